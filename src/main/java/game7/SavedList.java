/*
 * Keeps a static list of names in a Vector, loaded from a record store as one "-"-joined string
 * and written back the same way. showList builds a form that lists the names in a ChoiceGroup, and
 * commandAction handles that form's commands and a second form with a text field: adding a name,
 * removing the selected one, or saving and returning to GameScreen3.instance. The static
 * initializer must run in order: strings are decoded first, then the int table is unpacked from
 * one of them, and only then is the shared instance built, because its constructor reads both.
 * containsItem lets other code test membership after passing its argument through
 * ImageDecoder.decode.
 */
package game7;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;
import lib.RecordStore;

public final class SavedList implements CommandListener {
    private static String cmdSaveText;
    private static String cmdAddText;
    private static String cmdRemoveText;
    private static String cmdCancelText;
    private static String listTitle;
    private static String iconPath;
    private static String storeName;
    private static String settingsName;
    private static String addTitle;
    private static String fieldLabel;
    private static String defaultValue;
    private static String charset;
    /**
     * Packed source of the numbers table, four characters per int; unpacked by initNumbers.
     */
    private static String encodedNumbers;
    /**
     * Int table read throughout in place of literal constants for command types, priorities,
     * record ids, loop starts and field limits.
     */
    private static int[] numbers;
    private Command cmdSave;
    private Command cmdAdd;
    private Command cmdRemove;
    private Command cmdConfirm;
    private Command cmdCancel;
    private Image icon;
    private ChoiceGroup choices;
    private TextField nameField;
    private Form listForm;
    private Form addForm;
    /**
     * Static, so every instance and the static helpers share one list; entries never contain "-",
     * since that character separates them in storage.
     */
    private static Vector items;
    private static SavedList instance;

    static {
        // Decoding the strings must come first: initNumbers reads encodedNumbers, and the
        // constructor below reads both the strings and numbers.
        initStrings();
        initNumbers();
        items = new Vector();
        instance = new SavedList();
    }

    /**
     * Fills the shared list from storage before creating the commands that showList and
     * commandAction compare against by identity.
     */
    public SavedList() {
        loadItems();
        this.cmdSave = new Command(cmdSaveText, numbers[0], numbers[1]);
        this.cmdAdd = new Command(cmdAddText, numbers[1], numbers[1]);
        this.cmdRemove = new Command(cmdRemoveText, numbers[1], numbers[2]);
        // The confirm command has an empty label; commandAction tells it apart by reference, not
        // by text.
        this.cmdConfirm = new Command("", numbers[3], numbers[1]);
        this.cmdCancel = new Command(cmdCancelText, numbers[0], numbers[1]);
    }

    /**
     * Builds a fresh Form on every call instead of updating the old one, so the screen always
     * reflects the current contents of items.
     */
    public final void showList() {
        // With no items there is nothing to select, so the form gets no choice group and no remove
        // command.
        if (items.size() <= 0) {
            this.listForm = new Form(listTitle);
            this.listForm.addCommand(this.cmdSave);
            this.listForm.addCommand(this.cmdAdd);
            this.listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
            return;
        }
        // A failed image load is ignored and icon keeps its previous value, so entries are shown
        // with that image or none.
        try {
            this.icon = Image.createImage(iconPath);
        }
        catch (Exception e) {
        }
        this.listForm = new Form(listTitle);
        this.choices = new ChoiceGroup(null, numbers[1]);
        for (int index = numbers[4]; index < items.size(); index++) {
            String item = (String) items.elementAt(index);
            this.choices.append(item, this.icon);
        }
        this.listForm.append(this.choices);
        this.listForm.addCommand(this.cmdSave);
        this.listForm.addCommand(this.cmdAdd);
        this.listForm.addCommand(this.cmdRemove);
        this.listForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
    }

    /**
     * Opens the store with the create flag numbers[1] != 0 and reads record numbers[1]; any
     * failure, such as a missing record or an unsupported charset, returns the fallback.
     */
    private static String readRecord(int recordId, String fallback) {
        try {
            byte[] record = RecordStore.gpenRecordStore(storeName, numbers[1] != 0).getRecord(numbers[1]);
            return new String(record, charset);
        }
        catch (Exception e) {
            return fallback;
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeBytes(byte[] data) {
        // The last two bytes hold a big-endian 16-bit checksum; each output byte mixes the input
        // byte, its index times 13 and two key bytes chosen by index.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int index = 0; index < length; index++) {
            decoded[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int index = 0; index < length; index++) {
            // Rolling hash kept to 16 bits; for decoded bytes 1 and 2 it runs 0*31+1 = 1, then
            // 1*31+2 = 33, so the trailing pair must be 0x00 and 0x21.
            checksum = checksum * 31 + (decoded[index] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }

    // Unpacks four characters into each int.
    private static void initNumbers() {
        // Characters left over after the last full group of four are ignored.
        String packed = encodedNumbers;
        int count = packed.length() / 4;
        numbers = new int[count];
        for (int index = 0; index < count; index++) {
            // Each int takes four characters from high to low; for example characters 0, 0, 1, 2
            // give 1<<8 | 2 = 258.
            numbers[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16 | packed.charAt(index * 4 + 2) << 8
                    | packed.charAt(index * 4 + 3);
        }
    }

    private static void deleteRecordStore(String name) {
        try {
            // Errors, such as the store not existing yet, are swallowed so a save can always go on
            // to writeRecord.
            RecordStore.geleteRecordStore(name);
        }
        catch (Exception e) {
        }
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.cmdSave) {
            // The whole store is removed before writing, so writeRecord always starts from an
            // empty store and must create its record again.
            deleteRecordStore(storeName);
            if (items.size() <= 0) {
                writeRecord(numbers[1], "");
            } else {
                StringBuffer buffer = new StringBuffer();
                for (int index = numbers[4]; index < items.size(); index++) {
                    String item = (String) items.elementAt(index);
                    // Every item gets a trailing "-", so ["a", "b"] is stored as "a-b-"; loadItems
                    // splits on the same separator.
                    buffer.append(item + "-");
                }
                writeRecord(numbers[1], buffer.toString());
            }
            // After saving, control returns to GameScreen3.instance and Notifier.show is called
            // with settingsName.
            Display.getDisplay(GameMidlet.instance).setCurrent(GameScreen3.instance);
            Notifier.show(settingsName);
        }
        if (command == this.cmdAdd) {
            this.addForm = new Form(addTitle);
            // Maximum size and input constraints for the name come from numbers[5] and numbers[4].
            this.nameField = new TextField(fieldLabel, null, numbers[5], numbers[4]);
            this.addForm.append(this.nameField);
            this.addForm.addCommand(this.cmdConfirm);
            this.addForm.addCommand(this.cmdCancel);
            this.addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.addForm);
        }
        if (command != this.cmdRemove) {
            if (command == this.cmdCancel) {
                this.showList();
            }
            if (command == this.cmdConfirm) {
                String name = this.nameField.getString();
                // Empty names and names containing "-" are dropped without a message, since a "-"
                // would split one name into two on the next load; the list is shown again either
                // way.
                if (!name.equals("") && name.indexOf("-") < 0) {
                    items.addElement(name);
                }
                this.showList();
                return;
            }
        } else {
            // Nothing is removed when no entry is selected.
            int selectedIndex = this.choices.getSelectedIndex();
            if (selectedIndex < 0) {
                return;
            }
            String selected = this.choices.getString(selectedIndex);
            for (int index = numbers[4]; index < items.size(); index++) {
                // Removal matches by text, so only the first equal entry goes when the list holds
                // duplicates.
                if (selected.equals((String) items.elementAt(index))) {
                    items.removeElementAt(index);
                    this.showList();
                    return;
                }
            }
        }
    }

    // Splits the stored "-"-separated record into the item list.
    private static void loadItems() {
        String stored;
        // An unreadable record also yields defaultValue through readRecord, so a missing store
        // leaves items unchanged.
        if ((stored = readRecord(numbers[1], defaultValue)).equals(defaultValue)) {
            return;
        }
        String separator = "-";
        Vector vector = new Vector();
        String searchSeparator = separator;
        // Appending a final separator lets the loop treat the last name like the others: "x-y"
        // becomes "x-y-" and yields "x" and "y".
        if (!stored.endsWith(separator)) {
            stored = stored + separator;
        }
        int start = numbers[4];
        // Each pass takes the text between start and the next separator and moves start just past
        // it; the loop ends when indexOf returns numbers[6]. Two adjacent separators produce an
        // empty name.
        for (int end = stored.indexOf(separator); end != numbers[6]; end = stored.indexOf(searchSeparator, start)) {
            vector.addElement(stored.substring(start, end));
            start = end + searchSeparator.length();
        }
        String[] parts = new String[vector.size()];
        vector.copyInto(parts);
        // Parsed names are appended after whatever items already holds.
        for (int index = numbers[4]; index < parts.length; index++) {
            items.addElement(parts[index]);
        }
    }

    private static void writeRecord(int recordId, String value) {
        try {
            // The store is opened with the create flag numbers[1] != 0, so it exists even right
            // after deleteRecordStore.
            javax.microedition.rms.RecordStore recordStore = RecordStore.gpenRecordStore(storeName, numbers[1] != 0);
            int numRecords = recordStore.getNumRecords();
            // setRecord needs an existing id, so an empty store first gets placeholder records
            // until record numbers[1] exists.
            if (numRecords <= 0) {
                byte[] empty = new byte[numbers[4]];
                for (int index = numbers[4]; index < numbers[1] - numRecords; index++) {
                    recordStore.addRecord(empty, numbers[4], numbers[4]);
                }
            }
            byte[] bytes = value.getBytes(charset);
            recordStore.setRecord(numbers[1], bytes, numbers[4], bytes.length);
            return;
        }
        catch (Exception e) {
            return;
        }
    }

    public static SavedList getInstance() {
        // The static initializer normally sets instance already; this only builds one if it is
        // still null.
        if (instance == null) {
            instance = new SavedList();
        }
        return instance;
    }

    public static boolean containsItem(String s) {
        return items.contains(ImageDecoder.decode(s));
    }

    /**
     * Each string is the decoded form of its byte array; a checksum mismatch in decodeBytes leaves
     * the field as "".
     */
    private static void initStrings() {
        cmdSaveText = decodeBytes(new byte[0]);
        cmdAddText = decodeBytes(new byte[0]);
        cmdRemoveText = decodeBytes(new byte[0]);
        cmdCancelText = decodeBytes(new byte[0]);
        listTitle = decodeBytes(new byte[0]);
        iconPath = decodeBytes(new byte[0]);
        storeName = decodeBytes(new byte[0]);
        settingsName = decodeBytes(new byte[0]);
        addTitle = decodeBytes(new byte[0]);
        fieldLabel = decodeBytes(new byte[0]);
        defaultValue = decodeBytes(new byte[0]);
        charset = decodeBytes(new byte[0]);
        // Thirty-three payload bytes followed by the two checksum bytes that decodeBytes checks.
        byte[] data = new byte[35];
        data[0] = 111;
        data[1] = 78;
        data[2] = 51;
        data[3] = 65;
        data[4] = 11;
        data[5] = 53;
        data[6] = -106;
        data[7] = -110;
        data[8] = 14;
        data[9] = -22;
        data[10] = 119;
        data[11] = -23;
        data[12] = 51;
        data[13] = 95;
        data[14] = -20;
        data[15] = -107;
        data[16] = -65;
        data[17] = -98;
        data[18] = -61;
        data[19] = -102;
        data[20] = 59;
        data[21] = 101;
        data[22] = -15;
        data[23] = 35;
        data[24] = -58;
        data[25] = 31;
        data[26] = -32;
        data[27] = -2;
        data[29] = -56;
        data[30] = 27;
        data[31] = -118;
        data[32] = -114;
        data[33] = 111;
        data[34] = -5;
        encodedNumbers = decodeBytes(data);
    }
}
