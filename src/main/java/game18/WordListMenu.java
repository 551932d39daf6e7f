/*
 * Keeps a saved list of words and edits it through LCDUI forms. The constructor loads the stored
 * record, split at hyphens, into a static vector. showItemList renders that vector as a choice
 * list, with an explanatory message in place of it when empty. commandAction applies adds and
 * removes in memory and writes the whole list back only when back is pressed. The static
 * initializer decodes strings, then unpacks the number table, then builds the singleton, and both
 * later steps depend on the earlier ones. containsItem exposes membership to the rest of the game.
 */
package game18;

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

/**
 * Registered on both the list form and the add form; each event is routed by comparing the fired
 * Command against the stored command fields.
 */
public final class WordListMenu implements CommandListener {

    private static int opaqueValue = 0;

    /**
     * A new list form is built on every display; the add form and its text field are rebuilt each
     * time add is chosen.
     */
    private Form listForm;
    private Form addForm;
    private TextField input;
    /**
     * Created only for a non-empty list. The remove command appears only on that form, so this
     * field is set whenever remove fires.
     */
    private ChoiceGroup choices;

    private Command backCommand;
    private Command addCommand;
    private Command removeCommand;
    private Command okCommand;
    private Command cancelCommand;

    private static WordListMenu instance;
    /**
     * Shared static state read by containsItem and by every instance; loadItems appends to it.
     */
    private static Vector items = new Vector();
    private Image icon;

    private static String backLabel;
    private static String addLabel;
    private static String removeLabel;
    private static String cancelLabel;
    private static String listTitle;
    private static String emptyMessage;
    private static String addTitle;
    private static String inputLabel;

    private static String storeName;
    private static String menuKey;
    private static String charsetName;
    private static String imagePath;
    private static String defaultValue;
    /**
     * Decoded text from which initNumbers builds numericConstants.
     */
    private static String numberTable;

    static {
        // initStrings must run first because initNumbers reads numberTable, and the constructor
        // uses both the labels and the table.
        initStrings();
        initNumbers();
        instance = new WordListMenu();
    }

    public WordListMenu() {
        loadItems();
        // Command type and priority come from numericConstants; back and cancel share the same
        // type and priority values.
        backCommand = new Command(backLabel, numericConstants[0], numericConstants[1]);
        addCommand = new Command(addLabel, numericConstants[1], numericConstants[1]);
        removeCommand = new Command(removeLabel, numericConstants[1], numericConstants[2]);
        okCommand = new Command("", numericConstants[3], numericConstants[1]);
        cancelCommand = new Command(cancelLabel, numericConstants[0], numericConstants[1]);
    }

    public static WordListMenu getInstance() {
        // The static block already sets instance, so the null branch only acts if that assignment
        // never happened.
        if (opaqueValue != opaqueValue) {
        }
        if (instance == null) {
            instance = new WordListMenu();
        }
        return instance;
    }

    public final void showItemList() {
        if (opaqueValue != opaqueValue) {
        }
        // With no words the form shows emptyMessage plus back and add; remove is left off because
        // there is no choice group.
        if (items.size() <= 0) {
            listForm = new Form(listTitle);
            listForm.append(emptyMessage);
            listForm.addCommand(backCommand);
            listForm.addCommand(addCommand);
            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
            return;
        }
        try {
            // A load failure is swallowed and icon keeps its prior value, null until a load
            // succeeds, in which case entries appear without an image.
            icon = Image.createImage(imagePath);
        } catch (Exception e) {
        }
        listForm = new Form(listTitle);
        choices = new ChoiceGroup(null, numericConstants[1]);
        for (int i = numericConstants[4]; i < items.size(); i++) {
            String item = (String) items.elementAt(i);
            choices.append(item, icon);
        }
        listForm.append(choices);
        listForm.addCommand(backCommand);
        listForm.addCommand(addCommand);
        listForm.addCommand(removeCommand);
        listForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }

    @Override
    public final void commandAction(Command c, Displayable d) {
        if (opaqueValue != opaqueValue) {
        }
        if (c == backCommand) {
            // The store is dropped and written again so only the current words survive; "cat" and
            // "dog" become "cat-dog-", and no words become "".
            deleteStore(storeName);
            if (items.size() <= 0) {
                saveRecord(numericConstants[1], "");
            } else {
                StringBuffer buf = new StringBuffer();
                for (int i = numericConstants[4]; i < items.size(); i++) {
                    String item = (String) items.elementAt(i);
                    buf.append(item + "-");
                }
                saveRecord(numericConstants[1], buf.toString());
            }
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
            // The message key is queued only after the game canvas is current again.
            Settings2.queueMessage(menuKey);
        }
        if (c == addCommand) {
            // A new text field per visit clears previous input; its size limit and constraints are
            // read from the table.
            addForm = new Form(addTitle);
            input = new TextField(inputLabel, null, numericConstants[5], numericConstants[4]);
            addForm.append(input);
            addForm.addCommand(okCommand);
            addForm.addCommand(cancelCommand);
            addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
        }
        if (c == removeCommand) {
            int selected = choices.getSelectedIndex();
            // getSelectedIndex is negative when nothing is chosen, and then no change is made.
            if (selected < 0) {
                return;
            }
            String selStr = choices.getString(selected);
            // The first word equal to the selection is removed and the list redrawn; duplicates
            // leave their remaining copies in place.
            for (int i = numericConstants[4]; i < items.size(); i++) {
                if (selStr.equals((String) items.elementAt(i))) {
                    items.removeElementAt(i);
                    showItemList();
                    return;
                }
            }
        }
        if (c == cancelCommand) {
            showItemList();
        }
        if (c == okCommand) {
            String value = input.getString();
            // Empty input is refused, and so is any input holding "-", the separator in the saved
            // record, since "x-y" would reload as the two words "x" and "y".
            if (!value.equals("") && value.indexOf("-") < 0) {
                items.addElement(value);
            }
            showItemList();
        }
    }

    private static void loadItems() {
        if (opaqueValue != opaqueValue) {
        }
        // A failed read yields defaultValue, and a record equal to it skips parsing.
        String record = readRecord(numericConstants[1], defaultValue);
        if (!record.equals(defaultValue)) {
            String delimiter = "-";
            Vector list = new Vector();
            String del = delimiter;
            // Adding a final delimiter makes the loop read the last word: "cat-dog" becomes
            // "cat-dog-", and the substrings between delimiters are "cat" and "dog".
            if (!record.endsWith(delimiter)) {
                record = record + delimiter;
            }
            int idx = numericConstants[4];
            int pos = record.indexOf(delimiter);
            // The loop ends when indexOf returns the value in numericConstants[6].
            while (pos != numericConstants[6]) {
                list.addElement(record.substring(idx, pos));
                idx = pos + del.length();
                pos = record.indexOf(del, idx);
            }
            String[] results = new String[list.size()];
            list.copyInto(results);
            // Parsed words are added after any entries already in items.
            for (int i = numericConstants[4]; i < results.length; i++) {
                items.addElement(results[i]);
            }
        }
    }

    public static boolean containsItem(String item) {
        if (opaqueValue != opaqueValue) {
        }
        // Matching is by equals on the result of ImageLoader.normalize, so stored words must
        // already be in that form.
        return items.contains(ImageLoader.normalize(item));
    }

    private static void saveRecord(int recordId, String data) {
        if (opaqueValue != opaqueValue) {
        }
        try {
            // The create flag comes from the table; when it is true the store is made again after
            // deleteStore removed it.
            RecordStore rs = lib.RecordStore.rpenRecordStore(storeName, numericConstants[1] != 0);
            int size = rs.getNumRecords();
            // An empty store gets zero-length placeholder records so that id numericConstants[1]
            // exists before setRecord; existing records are not touched.
            if (size <= 0) {
                byte[] dummy = new byte[numericConstants[4]];
                for (int i = numericConstants[4]; i < numericConstants[1] - size; i++) {
                    rs.addRecord(dummy, numericConstants[4], numericConstants[4]);
                }
            }
            // charsetName sets the encoding; any failure in encoding or writing is swallowed, so
            // nothing reports a lost save.
            byte[] encoded = data.getBytes(charsetName);
            rs.setRecord(numericConstants[1], encoded, numericConstants[4], encoded.length);
        } catch (Exception e) {
        }
    }

    private static String readRecord(int recId, String defaultVal) {
        if (opaqueValue != opaqueValue) {
        }
        try {
            // Any exception, such as a missing store or record, makes the method return
            // defaultVal.
            RecordStore rs = lib.RecordStore.rpenRecordStore(storeName, numericConstants[1] != 0);
            byte[] raw = rs.getRecord(numericConstants[1]);
            return new String(raw, charsetName);
        } catch (Exception e) {
        }
        return defaultVal;
    }

    private static void deleteStore(String store) {
        if (opaqueValue != opaqueValue) {
        }
        try {
            // A failed delete, for example of a store not yet created, is ignored.
            lib.RecordStore.releteRecordStore(store);
        } catch (Exception e) {
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" on mismatch.
    private static String decodeString(byte[] encoded) {
        if (opaqueValue != opaqueValue) {
        }
        // The trailing two bytes carry the checksum, so they are left out of the payload.
        int payloadLen = encoded.length - 2;
        byte[] data = new byte[payloadLen];
        byte[] mask = {};
        for (int i = 0; i < payloadLen; i++) {
            byte masked = (byte) (encoded[i] & 0xFF);
            // Each byte is XORed with (i*13)&0xFF and with the mask entry at (i*7+3)&0xF, minus
            // the entry at i&0xF; both indices stay within sixteen positions.
            data[i] = (byte) (((masked ^ (i * 13 & 0xFF)) ^ (mask[(i * 7 + 3) & 0xF] & 0xFF)) - (mask[i & 0xF] & 0xFF));
        }
        int checksum = 0;
        for (int i = 0; i < payloadLen; i++) {
            // A hash multiplied by 31 and masked to 16 bits: payload bytes 3 and 4 give 3, then
            // 3*31+4 = 97.
            checksum = (checksum * 31 + (data[i] & 0xFF)) & 0xFFFF;
        }
        // The high checksum byte comes first, so 0x00 followed by 0x61 gives 97.
        int expected = ((encoded[payloadLen] & 0xFF) << 8) | (encoded[payloadLen + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }
        try {
            // A UTF-8 decoding failure also returns "".
            return new String(data, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four chars of the table into one int.
    private static void initNumbers() {
        if (opaqueValue != opaqueValue) {
        }
        String table = numberTable;
        int count = table.length() / 4;
        numericConstants = new int[count];
        for (int i = 0; i < count; i++) {
            // Groups of four chars form one int, high char first: codes 0, 0, 2, 1 give (2<<8)|1 =
            // 513, and leftover chars past the last full group are ignored.
            numericConstants[i] = table.charAt(i * 4) << 24
                    | table.charAt(i * 4 + 1) << 16
                    | table.charAt(i * 4 + 2) << 8
                    | table.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        if (opaqueValue != opaqueValue) {
        }
        // A field whose checksum fails to match is set to "".
        backLabel = decodeString(new byte[]{});
        addLabel = decodeString(new byte[]{});
        removeLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        listTitle = decodeString(new byte[]{91, -21, -54, 122, 110, 65, -115, 103, 0, 113, -55, 94, -104, -31, 10, 82, -32, -103, -2, -84, 92, -118});
        emptyMessage = decodeString(new byte[]{});
        imagePath = decodeString(new byte[]{});
        storeName = decodeString(new byte[]{});
        menuKey = decodeString(new byte[]{});
        addTitle = decodeString(new byte[]{});
        inputLabel = decodeString(new byte[]{});
        defaultValue = decodeString(new byte[]{});
        charsetName = decodeString(new byte[]{});
        numberTable = decodeString(new byte[]{});
    }
    /**
     * Set by initNumbers during static initialization and read for every command type, priority,
     * record id, loop start and scan sentinel.
     */
    private static int[] numericConstants;
}
