/*
 * Keeps a persistent list of short text items, shown on LCDUI forms where the user can add or
 * remove entries, and saved as a single record. On class load the string constants are decoded,
 * the numbers table is unpacked, the shared vector is created, and one instance is built that
 * loads the stored list and creates its commands. showItems renders the list, and commandAction
 * dispatches save, add, remove, cancel and confirm, each ending on a form or the main menu. Items
 * are stored joined with a trailing "-" after each, which is why typed text containing "-" is
 * refused.
 */
package game6;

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

public final class ItemListView implements CommandListener {
    /**
     * Unpacked from encodedNumbers by initNumbers. It provides the command types and priorities,
     * the record id, loop start indices and text-field limits, so it must exist before the
     * constructor runs.
     */
    private static int[] numbers;
    private static String encodedNumbers;
    private static String notifyKey;
    private static String removeLabel;
    private static String cancelLabel;
    private static String saveLabel;
    private static String storeName;
    private static String defaultValue;
    private static String inputLabel;
    private static String listTitle;
    private static String addLabel;
    private static String addFormTitle;
    private static String charsetName;
    private static String iconPath;
    private static ItemListView instance;
    private Command removeCommand;
    private Form listForm;
    private Command confirmCommand;
    /**
     * Static and shared, so every instance and containsItem see the same entries. Because loading
     * splits on "-" and confirm rejects it, no entry ever contains "-".
     */
    private static Vector items;
    private ChoiceGroup itemChoices;
    private Image icon;
    private TextField inputField;
    private Command saveCommand;
    private Command addCommand;
    private Form inputForm;
    private Command cancelCommand;
    private static int guardValue;

    /**
     * Recreates the form on each call. When the list is empty the form has no choice group and no
     * remove command, so remove is offered only alongside a freshly filled itemChoices.
     */
    public final void showItems() {
        Display display;
        if (items.size() <= 0) {
            listForm = new Form(listTitle);
            listForm.addCommand(saveCommand);
            listForm.addCommand(addCommand);
            listForm.setCommandListener(this);
            display = Display.getDisplay(GameMidlet.instance);
            display.setCurrent(listForm);
        } else {
            // Image loading errors are ignored. icon keeps whatever it held before, which is null
            // at first, so entries may be appended with no image.
            try {
				icon = Image.createImage(iconPath);
            } catch (Exception e) {
                // empty catch block
            }
            listForm = new Form(listTitle);
            // The choice type is taken from numbers[1]. A new group replaces the old one so that
            // it holds only the current items.
            itemChoices = new ChoiceGroup(null, numbers[1]);
            int n = numbers[4];
			while (n < items.size()) {
                String string = (String)items.elementAt(n);
                itemChoices.append(string, icon);
				n++;
            }
            listForm.append(itemChoices);
            listForm.addCommand(saveCommand);
            listForm.addCommand(addCommand);
            listForm.addCommand(removeCommand);
            listForm.setCommandListener(this);
            display = Display.getDisplay(GameMidlet.instance);
            display.setCurrent(listForm);
        }
    }

    /**
     * loadItems runs first and appends the stored entries to the static vector, so each new
     * instance adds them again. The commands take their type and priority from numbers, and
     * confirmCommand gets an empty label.
     */
    public ItemListView() {
        ItemListView.loadItems();
        saveCommand = new Command(saveLabel, numbers[0], numbers[1]);
        addCommand = new Command(addLabel, numbers[1], numbers[1]);
        removeCommand = new Command(removeLabel, numbers[1], numbers[2]);
        confirmCommand = new Command("", numbers[3], numbers[1]);
        cancelCommand = new Command(cancelLabel, numbers[0], numbers[1]);
    }

    /**
     * Reads record numbers[1] from storeName, creating the store if numbers[1] is nonzero, and
     * converts it with charsetName. Any failure returns the passed fallback, whose name hides the
     * static defaultValue.
     */
    private static String readRecord(int n, String defaultValue) {
        try {
            byte[] recordBytes = null;
            boolean createIfMissing = numbers[1] != 0;
            RecordStore recordStore = lib.RecordStore.fpenRecordStore(storeName, createIfMissing);
            recordBytes = recordStore.getRecord(numbers[1]);
            return new String(recordBytes, charsetName);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @Override
	public final void commandAction(Command command, Displayable displayable) {
        Display display;
        if (command == saveCommand) {
            // The whole store is removed before writing, which forces saveRecord to recreate the
            // record. An empty list is saved as an empty string rather than skipped.
            ItemListView.deleteStore(storeName);
            if (items.size() <= 0) {
                saveRecord(numbers[1], "");
            } else {
                StringBuffer stringBuffer = new StringBuffer();
				// Produces item text each followed by "-", for example "x-y-" for items "x" and
				// "y", the form loadItems expects.
				for (int i = numbers[4]; i < items.size(); i++) {
                    String string = (String)items.elementAt(i);
                    String string2 = string + "-";
                    stringBuffer.append(string2);
                }
                saveRecord(numbers[1], stringBuffer.toString());
            }
            display = Display.getDisplay(GameMidlet.instance);
            display.setCurrent(MainMenu.screen);
            // The main menu is shown first, then notifyKey is passed to Settings2.logMessage.
            Settings2.logMessage(notifyKey);
        }
        if (command == addCommand) {
            inputForm = new Form(addFormTitle);
            // The field starts empty because of the null text. Its size limit is numbers[5] and
            // its constraints are numbers[4].
            inputField = new TextField(inputLabel, null, numbers[5], numbers[4]);
            inputForm.append(inputField);
            inputForm.addCommand(confirmCommand);
            inputForm.addCommand(cancelCommand);
            inputForm.setCommandListener(this);
            display = Display.getDisplay(GameMidlet.instance);
            display.setCurrent(inputForm);
        }
        if (command == removeCommand) {
            int n = itemChoices.getSelectedIndex();
            // A negative index means no selection, so nothing is removed.
            if (n < 0) {
                return;
            }
            String string = itemChoices.getString(n);
			// Removes only the first entry whose text equals the selection, then redraws and
			// returns at once, without continuing over the shifted vector.
			for (int i = numbers[4]; i < items.size(); i++) {
                if (!string.equals((String)items.elementAt(i))) continue;
                items.removeElementAt(i);
                showItems();
                return;
            }
        }
        if (command == cancelCommand) {
            showItems();
        }
        if (command == confirmCommand) {
            String string = inputField.getString();
            // Input is ignored when empty or when it contains "-", since that character would
            // split it on reload. Duplicates are allowed, and the list is redrawn whether or not
            // anything was added.
            if (!string.equals("") && string.indexOf("-") < 0) {
                items.addElement(string);
            }
            showItems();
        }
    }

    static {
        // initStrings must run first because initNumbers reads encodedNumbers. Both must finish,
        // and items must exist, before the constructor indexes numbers and loads into items.
        ItemListView.initStrings();
        ItemListView.initNumbers();
        items = new Vector();
        instance = new ItemListView();
    }

    /**
     * instance is set during class loading, so this usually returns it. If it is null, a new
     * object is built and its loadItems call appends the stored entries to items again.
     */
    public static ItemListView getInstance() {
        if (instance == null) {
            instance = new ItemListView();
        }
        return instance;
    }

    public static boolean containsItem(String string) {
        // The argument is normalized with ImageLoader.normalize before an equals-based lookup, so
        // stored entries match only in that exact form.
        string = ImageLoader.normalize(string);
        return items.contains(string);
    }

    /**
     * When the opened store is empty, it appends empty records for i from numbers[4] below
     * numbers[1] so that record id numbers[1] exists for setRecord, relying on MIDP numbering a
     * new store's records from 1. Every exception is swallowed.
     */
    private static void saveRecord(int n, String string) {
        int n2;
        RecordStore recordStore;
        try {
            boolean createIfMissing = numbers[1] != 0;
            recordStore = lib.RecordStore.fpenRecordStore(storeName, createIfMissing);
            n2 = recordStore.getNumRecords();
            if (n2 <= 0) {
                for (int i = numbers[4]; i < numbers[1] - n2; i++) {
                    byte[] emptyBuffer = new byte[numbers[4]];
                    recordStore.addRecord(emptyBuffer, numbers[4], numbers[4]);
                }
            }
            byte[] data = string.getBytes(charsetName);
            recordStore.setRecord(numbers[1], data, numbers[4], data.length);
        } catch (Exception exception) {
            // empty catch block
        }
    }

    // Decodes an encoded string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] _e) {
        String _ret = "";
        // The two trailing bytes carry a big-endian checksum and are not decoded.
        int _len = _e.length - 2;
        byte[] _d = new byte[_len];
        byte[] _key = {};
        for (int i = 0; i < _len; ++i) {
            // Per byte, the code XORs with (i*13)&255 and with the key at (i*7+3)&15, then
            // subtracts the key at i&15, all modulo 256.
            _d[i] = (byte)(((_e[i] & 255) ^ i * 13 & 255 ^ _key[i * 7 + 3 & 15] & 255) - (_key[i & 15] & 255) & 255);
        }
        int checksum = 0;
        for (int i = 0; i < _len; ++i) {
            // Rolling hash modulo 65536. Decoded bytes 3, 4 give 3, then 3*31+4 = 97, which must
            // equal the trailer read as a high byte and a low byte.
            checksum = checksum * 31 + (_d[i] & 0xFF) & 0xFFFF;
        }
        if (checksum != ((_e[_len] & 255) << 8 | _e[_len + 1] & 255)) {
            return _ret;
        }
        try {
            return new String(_d, 0, _len, "UTF-8");
        } catch (Exception _x) {
            return _ret;
        }
    }

    private static void deleteStore(String string) {
        try {
            lib.RecordStore.feleteRecordStore(string);
        } catch (Exception exception) {
            // empty catch block
        }
    }

    /**
     * Sets each label, title, path, store name and charset, and the packed text that initNumbers
     * unpacks next.
     */
    private static void initStrings() {
        saveLabel = decodeString(new byte[]{});
        addLabel = decodeString(new byte[]{});
        removeLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        listTitle = decodeString(new byte[]{});
        byte[] iconPathEncoded = new byte[12];
        iconPathEncoded[0] = -69;
        iconPathEncoded[1] = 6;
        iconPathEncoded[2] = 76;
        iconPathEncoded[3] = 110;
        iconPathEncoded[4] = 54;
        iconPathEncoded[5] = -118;
        iconPathEncoded[6] = -12;
        iconPathEncoded[7] = 57;
        iconPathEncoded[8] = 5;
        iconPathEncoded[10] = 16;
        iconPathEncoded[11] = -21;
        iconPath = ItemListView.decodeString(iconPathEncoded);
        storeName = decodeString(new byte[]{});
        notifyKey = decodeString(new byte[]{});
        addFormTitle = decodeString(new byte[]{});
        inputLabel = decodeString(new byte[]{});
        defaultValue = decodeString(new byte[]{});
        charsetName = decodeString(new byte[]{});
        encodedNumbers = decodeString(new byte[]{});
    }

    // Reads the stored "-"-separated item list into items.
    private static void loadItems() {
        String itemsString = ItemListView.readRecord(numbers[1], defaultValue);
        // A value equal to defaultValue counts as no stored list, and items stays as it was.
        if (!itemsString.equals(defaultValue)) {
            String separator = "-";
            Vector tempVector = new Vector();
            // A trailing separator is added if missing, so that the last item is also closed by
            // "-" and collected by the loop.
            if (!itemsString.endsWith(separator)) {
                itemsString = itemsString + separator;
            }
            int startIdx = numbers[4];
            int endIdx = itemsString.indexOf(separator);
            // For "x-y-", indexOf returns 1 and then 3, giving "x" and "y", and -1 once no
            // separator remains. The loop stops when endIdx equals numbers[6]. Two adjacent
            // separators produce an empty entry.
            while (endIdx != numbers[6]) {
                String token = itemsString.substring(startIdx, endIdx);
                tempVector.addElement(token);
                startIdx = endIdx + separator.length();
                endIdx = itemsString.indexOf(separator, startIdx);
            }
            // The tokens are copied to an array and then appended after any entries already
            // present in items.
            String[] itemsArray = new String[tempVector.size()];
            tempVector.copyInto(itemsArray);
			int i = numbers[4];
			while (i < itemsArray.length) {
                items.addElement(itemsArray[i]);
				i++;
            }
        }
    }

    // Unpacks the number table, four chars per int.
    private static void initNumbers() {
        String string = encodedNumbers;
        int count = string.length() / 4;
        numbers = new int[count];
		int i = 0;
		while (i < count) {
            // High byte first, one byte per char: chars 0, 0, 2, 5 give (2 << 8) | 5 = 517. A
            // leftover tail shorter than four chars is dropped by the integer division.
            numbers[i] = string.charAt(i * 4) << 24 | string.charAt(i * 4 + 1) << 16 | string.charAt(i * 4 + 2) << 8 | string.charAt(i * 4 + 3);
			i++;
        }
    }
}
