/*
 * Holds a second persistent list of names with the same structure as FavoriteList: a record store,
 * a list screen and an add form. Class initialization decodes the text constants, parses the
 * number table from one of them, and creates the shared list before the singleton, whose
 * constructor loads the stored names into it. Commands add and remove names in memory only. Save
 * serializes the whole list into one "-"-joined record and returns to MainMenu.instance. Unlike
 * FavoriteList, the empty screen shows no message, only its commands.
 */
package game11;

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

public final class HistoryList
implements CommandListener {
    private static int opaque;
    private static String labelSave;
    private static String labelAdd;
    private static String labelRemove;
    private static String labelCancel;
    private static String title;
    private static String iconPath;
    private static String storeName;
    private static String settingsKey;
    private static String addTitle;
    private static String fieldLabel;
    private static String defaultRecord;
    private static String encoding;
    private static String numberData;
    /**
     * Number table parsed from numberData; command types, priorities, loop starts, the text field
     * size and the stop value for splitting in loadEntries all come from it.
     */
    private static int[] numbers;
    private static HistoryList instance;
    /**
     * Static list shared by all instances, in insertion order; forms edit it and Save writes it
     * out.
     */
    private static Vector entries;
    private Image icon;
    private Form mainForm;
    private Form addForm;
    private ChoiceGroup choiceList;
    private TextField nameField;
    private Command cmdSave;
    private Command cmdAdd;
    private Command cmdRemove;
    private Command cmdConfirm;
    private Command cmdCancel;

    static {
        // Decoding strings must come before initNumbers, which reads numberData.
        HistoryList.initStrings();
        HistoryList.initNumbers();
        // Created before the singleton because the constructor's loadEntries appends to it.
        entries = new Vector();
        instance = new HistoryList();
    }

    public HistoryList() {
        // Stored names are appended to the shared list each time an instance is built.
        HistoryList.loadEntries();
        this.cmdSave = new Command(labelSave, numbers[0], numbers[1]);
        this.cmdAdd = new Command(labelAdd, numbers[1], numbers[1]);
        this.cmdRemove = new Command(labelRemove, numbers[1], numbers[2]);
        this.cmdConfirm = new Command("", numbers[3], numbers[1]);
        this.cmdCancel = new Command(labelCancel, numbers[0], numbers[1]);
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (opaque != opaque) {
        }
        // Save deletes the store and writes every name back as one record, so edits made since the
        // screen opened are kept only if this command runs.
        if (command == this.cmdSave) {
            HistoryList.deleteStore(storeName);
            if (entries.size() <= 0) {
                HistoryList.saveEntries(numbers[1], "");
            } else {
                StringBuffer stringBuffer = new StringBuffer();
                int i = numbers[4];
                while (i < entries.size()) {
                    String entry = (String)entries.elementAt(i);
                    // Each name ends with "-"; "x" and "y" become "x-y-".
                    stringBuffer.append(entry + "-");
                    ++i;
                }
                HistoryList.saveEntries(numbers[1], stringBuffer.toString());
            }
            Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
            // After returning to the main menu, settingsKey is handed to Settings2.names.
            Settings2.names(settingsKey);
        }
        if (command == this.cmdAdd) {
            this.addForm = new Form(addTitle);
            // The add form is rebuilt on each use with a fresh field whose size limit is
            // numbers[5].
            this.addForm.append(this.nameField = new TextField(fieldLabel, null, numbers[5], numbers[4]));
            this.addForm.addCommand(this.cmdConfirm);
            this.addForm.addCommand(this.cmdCancel);
            this.addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.addForm);
        }
        if (command == this.cmdRemove) {
            // A negative index means no item is selected, so the command does nothing.
            int selectedIndex = this.choiceList.getSelectedIndex();
            if (selectedIndex < 0) {
                return;
            }
            String selected = this.choiceList.getString(selectedIndex);
            int i = numbers[4];
            while (i < entries.size()) {
                // Removes just the first equal name and redraws; if no name matches, the screen is
                // left unchanged.
                if (selected.equals((String)entries.elementAt(i))) {
                    entries.removeElementAt(i);
                    this.showEntries();
                    return;
                }
                ++i;
            }
        }
        if (command == this.cmdCancel) {
            this.showEntries();
        }
        if (command == this.cmdConfirm) {
            String name = this.nameField.getString();
            // "-" separates names in the stored record, so names containing it are refused, as are
            // empty ones.
            if (!name.equals("") && name.indexOf("-") < 0) {
                entries.addElement(name);
            }
            this.showEntries();
        }
    }

    public static HistoryList getInstance() {
        if (opaque != opaque) {
        }
        // Builds an instance only when the static initializer did not leave one.
        if (instance == null) {
            instance = new HistoryList();
        }
        return instance;
    }

    public static boolean contains(String name) {
        if (opaque != opaque) {
        }
        // Matches the encoded form of name against the stored strings with equals.
        return entries.contains(Encoder.encode(name));
    }

    private static void saveEntries(int recordId, String text) {
        if (opaque != opaque) {
        }
        try {
            // The second argument is true when numbers[1] is nonzero.
            RecordStore recordStore = lib.RecordStore.kpenRecordStore(storeName, numbers[1] != 0);
            int numRecords = recordStore.getNumRecords();
            // On an empty store, placeholder records are added so that setRecord below has an
            // existing id to overwrite.
            if (numRecords <= 0) {
                byte[] empty = new byte[numbers[4]];
                int i = numbers[4];
                while (i < numbers[1] - numRecords) {
                    recordStore.addRecord(empty, numbers[4], numbers[4]);
                    ++i;
                }
            }
            // Errors while encoding or writing end the method silently without saving.
            byte[] bytes = text.getBytes(encoding);
            recordStore.setRecord(numbers[1], bytes, numbers[4], bytes.length);
            return;
        }
        catch (Exception exception) {
            return;
        }
    }

    private static String loadRecord(int recordId, String fallback) {
        if (opaque != opaque) {
        }
        try {
            // Any exception falls back to the caller's default, which loadEntries treats as no
            // stored data.
            byte[] record = lib.RecordStore.kpenRecordStore(storeName, numbers[1] != 0).getRecord(numbers[1]);
            return new String(record, encoding);
        }
        catch (Exception exception) {
            return fallback;
        }
    }

    private static String decodeString(byte[] data) {
        if (opaque != opaque) {
        }
        // The last two bytes are not text; they hold the expected checksum.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        int i = 0;
        while (i < length) {
            // Per byte: XOR with (i*13) as a byte and the key byte at (i*7+3) mod 16, then
            // subtract the key byte at i mod 16, keeping the low 8 bits.
            int mixed = (data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0xF] & 0xFF);
            decoded[i] = (byte)(mixed - (key[i & 0xF] & 0xFF) & 0xFF);
            ++i;
        }
        // the last two bytes hold a checksum of the decoded text
        int checksum = 0;
        i = 0;
        while (i < length) {
            // 16-bit rolling hash; bytes 3 then 4 give 3, then 3*31+4 = 97.
            checksum = checksum * 31 + (decoded[i] & 0xFF) & 65535;
            ++i;
        }
        // Checksum is read high byte first; when it differs, an empty string is returned.
        if (checksum != ((data[length] & 0xFF) << 8 | data[length + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception exception) {
            return "";
        }
    }

    private static void deleteStore(String name) {
        if (opaque != opaque) {
        }
        try {
            // Failures are ignored so that saving proceeds even when there is no store to delete.
            lib.RecordStore.keleteRecordStore(name);
            return;
        }
        catch (Exception exception) {
            return;
        }
    }

    public final void showEntries() {
        if (opaque != opaque) {
        }
        // Nothing to list: the form carries only Save and Add, so Remove cannot be chosen without
        // a choice group.
        if (entries.size() <= 0) {
            this.mainForm = new Form(title);
            this.mainForm.addCommand(this.cmdSave);
            this.mainForm.addCommand(this.cmdAdd);
            this.mainForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.mainForm);
        } else {
            try {
                // If the image fails to load, the previous icon value, possibly null, is used for
                // the items.
                this.icon = Image.createImage(iconPath);
            }
            catch (Exception exception) {}
            this.mainForm = new Form(title);
            // A new choice group each call keeps the display in step with entries.
            this.choiceList = new ChoiceGroup(null, numbers[1]);
            int i = numbers[4];
            while (i < entries.size()) {
                String entry = (String)entries.elementAt(i);
                this.choiceList.append(entry, this.icon);
                ++i;
            }
            this.mainForm.append(this.choiceList);
            this.mainForm.addCommand(this.cmdSave);
            this.mainForm.addCommand(this.cmdAdd);
            this.mainForm.addCommand(this.cmdRemove);
            this.mainForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.mainForm);
        }
    }

    private static void initStrings() {
        if (opaque != opaque) {
        }
        labelSave = HistoryList.decodeString(new byte[]{});
        labelAdd = HistoryList.decodeString(new byte[]{});
        labelRemove = HistoryList.decodeString(new byte[]{});
        labelCancel = HistoryList.decodeString(new byte[]{});
        title = HistoryList.decodeString(new byte[]{});
        // Built byte by byte; element 9 keeps Java's default zero.
        byte[] iconData = new byte[12];
        iconData[0] = (byte)-69;
        iconData[1] = (byte)6;
        iconData[2] = (byte)76;
        iconData[3] = (byte)110;
        iconData[4] = (byte)54;
        iconData[5] = (byte)-118;
        iconData[6] = (byte)-12;
        iconData[7] = (byte)57;
        iconData[8] = (byte)5;
        iconData[10] = (byte)16;
        iconData[11] = (byte)-21;
        iconPath = HistoryList.decodeString(iconData);
        storeName = HistoryList.decodeString(new byte[]{});
        settingsKey = HistoryList.decodeString(new byte[]{});
        addTitle = HistoryList.decodeString(new byte[]{});
        fieldLabel = HistoryList.decodeString(new byte[]{});
        defaultRecord = HistoryList.decodeString(new byte[]{});
        encoding = HistoryList.decodeString(new byte[]{});
        numberData = HistoryList.decodeString(new byte[]{});
    }

    // each int is packed big-endian into four chars of numberData
    private static void initNumbers() {
        if (opaque != opaque) {
        }
        String string = numberData;
        int count = string.length() / 4;
        numbers = new int[count];
        int i = 0;
        while (i < count) {
            // Combines four chars into one int, high char first; chars 0, 0, 2, 5 give (2<<8)|5 =
            // 517.
            numbers[i] = string.charAt(i * 4) << 24 | string.charAt(i * 4 + 1) << 16 | string.charAt(i * 4 + 2) << 8
                    | string.charAt(i * 4 + 3);
            ++i;
        }
    }

    // the stored record holds the entries joined by "-"
    private static void loadEntries() {
        if (opaque != opaque) {
        }
        String string = HistoryList.loadRecord(numbers[1], defaultRecord);
        // Equal to the default means loadRecord found nothing usable, and the list stays as it is.
        if (!string.equals(defaultRecord)) {
            String separator = "-";
            Vector vector = new Vector();
            String delimiter = separator;
            // Guarantees the last name is closed by the separator so the loop below also collects
            // it.
            if (!string.endsWith(separator)) {
                string = string + separator;
            }
            int start = numbers[4];
            int end = string.indexOf(separator);
            // Repeats until indexOf's result equals numbers[6], taking each piece between
            // separators.
            while (end != numbers[6]) {
                vector.addElement(string.substring(start, end));
                start = end + delimiter.length();
                end = string.indexOf(delimiter, start);
            }
            String[] parts = new String[vector.size()];
            vector.copyInto(parts);
            int i = numbers[4];
            while (i < parts.length) {
                entries.addElement(parts[i]);
                ++i;
            }
        }
    }
}
