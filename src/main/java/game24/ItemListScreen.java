/*
 * Keeps a saved list of user-entered strings and shows it on a form where the user can add
 * entries, remove entries, or store the list and leave. A static initializer decodes the labels
 * and a packed number table, then creates the shared instance; its constructor loads the saved
 * list from a record store and builds the commands. refreshList shows either an empty-state form
 * or a ChoiceGroup form and registers this object as listener, and commandAction reacts to each
 * command. The clear command writes the list back as one dash-joined record, returns to the game
 * canvas and posts a notification. All methods share the static items Vector.
 */
package game24;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import lib.Display;
import lib.Form;

public final class ItemListScreen implements CommandListener {


    private static String clearLabel;
    private Command clearCommand;
    private static String addLabel;
    private Command addCommand;
    private static String removeLabel;
    private Command removeCommand;
    private Command saveCommand;
    private static String backLabel;
    private Command backCommand;
    private static String listTitle;
    private Form listForm;
    private ChoiceGroup choiceGroup;
    private TextField input;
    private static String emptyText;
    private static String addTitle;
    private Form addForm;
    private static String inputLabel;
    private Image image;
    private static String imagePath;
    /**
     * Entries kept in insertion order, which is the order shown in the ChoiceGroup and written to
     * storage; none contains a dash, since dashes separate entries in the stored record.
     */
    private static Vector items;
    private static String storeName;
    private static String nextScreenKey;
    private static ItemListScreen instance;
    private static String defaultValue;
    private static String charset;
    private static int opaqueInt;

    /**
     * Drops the last two bytes, then transforms each remaining byte using its position (XOR with
     * (i*13)&0xFF and with one key byte, minus another key byte). The result is returned only if
     * its checksum matches the trailing two bytes; a mismatch or a failed UTF-8 decode returns an
     * empty string.
     */
    private static String decodeString(byte[] ciphertext) {
        int totalLen = ciphertext.length;
        int headerLen = 2;
        int dataLen = totalLen - headerLen;
        byte[] intermediate = new byte[dataLen];
        // key bytes are not included
        byte[] key = new byte[0];
        for (int i = 0; i < dataLen; i++) {
            int c = ciphertext[i] & 0xFF;
            int ks = key[i & 0xF] & 0xFF;
            int ksi = key[(i * 7 + 3) & 0xF] & 0xFF;
            intermediate[i] = (byte) ((c ^ ((i * 13) & 0xFF) ^ ksi) - ks & 0xFF);
        }
        int expectedCrc = 0;
        // Rolling 16-bit checksum, hash*31 + byte, masked to 0xFFFF; for bytes 1 and 2 it gives 1,
        // then 1*31+2 = 33.
        for (int i = 0; i < dataLen; i++) {
            expectedCrc = (expectedCrc * 31 + (intermediate[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is big-endian: high byte first, then low byte.
        int storedCrc = ((ciphertext[dataLen] & 0xFF) << 8) | (ciphertext[dataLen + 1] & 0xFF);
        if (expectedCrc != storedCrc) {
            return "";
        }
        try {
            return new String(intermediate, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

	
	static {
		// The order matters: initNumberPool reads numberTable set by initStrings, and the
		// constructor needs the labels, numberPool and an existing items Vector to load into.
		initStrings();
		initNumberPool();
		items = new Vector();
		instance = new ItemListScreen();
	}

	public ItemListScreen() {
		// Stored entries are appended to the shared Vector before the commands are built; the save
		// command gets an empty label.
		loadItems();
		clearCommand = new Command(clearLabel, numberPool[0], numberPool[1]);
		addCommand = new Command(addLabel, numberPool[1], numberPool[1]);
	    removeCommand = new Command(removeLabel, numberPool[1], numberPool[2]);
		saveCommand = new Command("",numberPool[3], numberPool[1]);
		backCommand = new Command(backLabel, numberPool[0], numberPool[1]);
	}

    private static int[] numberPool;
    private static String numberTable;

    @Override
    public final void commandAction(Command cmd, Displayable items2) {
        if (cmd == clearCommand) {
            // The whole store is deleted and then rewritten as one record with a trailing dash
            // after each entry, so "a" and "b" become "a-b-"; an empty list writes an empty
            // string.
            deleteStore(storeName);
            if (items.size() <= 0) {
                saveRecord(numberPool[1], "");
            } else {
                StringBuffer sb = new StringBuffer();
                for (int i = numberPool[4]; i < items.size(); i++) {
                    String str = (String) items.elementAt(i);
                    sb.append(str + "-");
                }
                saveRecord(numberPool[1], sb.toString());
            }
            // After storing, control goes back to the game canvas and nextScreenKey is posted
            // through Notifier.
            lib.Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
            Notifier.post(nextScreenKey);
        }
        if (cmd == addCommand) {
            // A new input form is built on every add, carrying the save and back commands that
            // this same listener handles.
            this.addForm = new lib.Form(addTitle);
	        this.input = new TextField(inputLabel, null, numberPool[5], numberPool[4]);
            this.addForm.append(this.input);
            this.addForm.addCommand(this.saveCommand);
            this.addForm.addCommand(this.backCommand);
            this.addForm.setCommandListener(this);
            lib.Display.getDisplay(GameMidlet.instance).setCurrent(this.addForm);
        }
        if (cmd == this.removeCommand) {
            int sindex = this.choiceGroup.getSelectedIndex();
            // With nothing selected the command does nothing.
            if (sindex < 0) {
                return;
            }
            String str = this.choiceGroup.getString(sindex);
            int j = numberPool[4];
            // Only the first entry equal to the selected text is removed, and only in memory; it
            // reaches storage only when clear runs.
            while (j < items.size()) {
                if (!str.equals((String) items.elementAt(j))) {
                    j++;
                } else {
                    items.removeElementAt(j);
                    refreshList();
                    return;
                }
            }
            return;
        }
        if (cmd == this.backCommand) {
            refreshList();
        }
        if (cmd == this.saveCommand) {
            String str2 = this.input.getString();
            // Empty text or text with a dash is dropped without a message, since a dash would
            // split the entry on the next load; in both cases the list form is shown again.
            if (!str2.equals("") && str2.indexOf("-") < 0) {
                items.addElement(str2);
            }
            refreshList();
        }
    }


    /**
     * Opens the store and, if it has no records yet, adds empty records so the target record
     * exists, then overwrites that record with the text encoded in charset. Any exception ends the
     * write silently.
     */
    private static void saveRecord(int recordId, String data) {
        try {
            RecordStore rs = lib.RecordStore.xpenRecordStore(storeName, numberPool[1] != 0);
            int existing = rs.getNumRecords();
            if (existing <= 0) {
                byte[] pad = new byte[numberPool[4]];
                for (int i = numberPool[4]; i < numberPool[1] - existing; i++) {
                    rs.addRecord(pad, numberPool[4], numberPool[4]);
                }
            }
            byte[] bytes = data.getBytes(charset);
            rs.setRecord(numberPool[1], bytes, numberPool[4], bytes.length);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * The value loadRecord returns on failure means nothing is loaded. Otherwise a dash is
     * appended if missing and the text is cut at each dash: "a-b" becomes "a-b-", giving "a" then
     * "b". Two dashes in a row give an empty entry.
     */
    private static void loadItems() {
        String raw = loadRecord(numberPool[1], defaultValue);
        if (!raw.equals(defaultValue)) {
            String delim = "-";
            Vector parts = new Vector();
            String raw2 = delim;
            if (!raw.endsWith(delim)) raw = raw + delim;
            int start = numberPool[4];
            int offset = raw.indexOf(delim);
            while (offset != numberPool[6]) {
                String element = raw.substring(start, offset);
                parts.addElement(element);
                start = offset + raw2.length();
                offset = raw.indexOf(raw2, start);
            }
            String[] itemArray = new String[parts.size()];
            parts.copyInto(itemArray);
            for (int i = numberPool[4]; i < itemArray.length; i++) {
                items.addElement(itemArray[i]);
            }
        }
    }

    public static ItemListScreen getInstance() {
        // The static initializer has already set instance, so the usual path returns it unchanged.
        if (instance == null) instance = new ItemListScreen();
        return instance;
    }

    /**
     * Any failure, such as a missing store or record, returns defaultVal, which loadItems treats
     * as no saved list.
     */
    private static String loadRecord(int recordId, String defaultVal) {
        try {
            RecordStore rs = lib.RecordStore.xpenRecordStore(storeName, numberPool[1] != 0);
            byte[] data = rs.getRecord(numberPool[1]);
            return new String(data, charset);
        } catch (Exception e) {
            return defaultVal;
        }
    }
    public final void refreshList() {
        // The empty layout has no remove command, so removeCommand can only fire when choiceGroup
        // has been built.
        if (items.size() <= 0) {
            this.listForm = new lib.Form(listTitle);
            this.listForm.append(emptyText);
            this.listForm.addCommand(this.clearCommand);
            this.listForm.addCommand(this.addCommand);
            this.listForm.setCommandListener(this);
            lib.Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
        } else {
            try {
                // If the image cannot be loaded, the previous image is kept (null at first) and
                // entries are added with it.
                this.image = Image.createImage(imagePath);
            } catch (Exception e) {
            }
            this.listForm = new lib.Form(listTitle);
            this.choiceGroup = new ChoiceGroup((String) null, numberPool[1]);
            int i = numberPool[4];
            while (i < items.size()) {
                String str = (String) items.elementAt(i);
                this.choiceGroup.append(str, this.image);
                i++;
            }
            this.listForm.append(this.choiceGroup);
            this.listForm.addCommand(this.clearCommand);
            this.listForm.addCommand(this.addCommand);
            this.listForm.addCommand(this.removeCommand);
            this.listForm.setCommandListener(this);
            lib.Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
        }
    }

    public static boolean containsItem(String Key) {
        // The key is passed through ImageDecoder.decode before the Vector's equals-based
        // membership test.
        return items.contains(ImageDecoder.decode(Key));
    }

    private static void initNumberPool() {
        // Each four characters form one int, high-order character first: chars 0,0,1,2 give
        // 0x00000102 = 258. Characters left over past a multiple of four are ignored.
        String packed = numberTable;
        int groups = packed.length() / 4;
        numberPool = new int[groups];
        for (int i = 0; i < groups; i++) {
            numberPool[i] = (packed.charAt(i * 4) << 24) |
                            (packed.charAt(i * 4 + 1) << 16) |
                            (packed.charAt(i * 4 + 2) << 8) |
                            (packed.charAt(i * 4 + 3));
        }
    }

    private static void deleteStore(String name) {
        try {
            // Failures, such as the store not existing, are ignored so that clear always goes on
            // to rewrite the store.
            lib.RecordStore.xeleteRecordStore(name);
        } catch (Exception e) {
        }
    }

    private static void initStrings() {
    	// Every label, path, store name, charset and the number table are produced by
    	// decodeString; a failed checksum leaves the field as an empty string.
    	clearLabel = decodeString(new byte[]{});
    	addLabel = decodeString(new byte[]{});
    	removeLabel = decodeString(new byte[]{});
    	backLabel = decodeString(new byte[]{});
    	listTitle = decodeString(new byte[]{});
    	emptyText = decodeString(new byte[]{});
    	imagePath = decodeString(new byte[]{});
    	storeName = decodeString(new byte[]{});
    	nextScreenKey = decodeString(new byte[]{});
    	addTitle = decodeString(new byte[]{0x54, (byte) 0xd5, (byte) 0x89, (byte) 0x94, 0x61, 0x2c, 0x25, 0x65, (byte) 0x81, 0x00, (byte) 0xd5, (byte) 0x81, (byte) 0xcc, (byte) 0x98, (byte) 0xcd, 0x13, 0x51, 0x03, 0x14, (byte) 0x8d, 0x5a, 0x3f, 0x26, (byte) 0xde, (byte) 0xd6, 0x10, 0x08});
    	inputLabel = decodeString(new byte[]{});
    	defaultValue = decodeString(new byte[]{});
    	charset = decodeString(new byte[]{});
    	numberTable = decodeString(new byte[]{});
    }
}
