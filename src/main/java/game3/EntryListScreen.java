/*
 * Keeps one list of text entries in a static vector, fills it from a record store when the class
 * loads, and lets the user edit it through LCDUI forms. The static initializer has to run in
 * order: first the string fields and the int table, then the empty vector, then the shared
 * instance, whose constructor parses the stored record into that vector and builds the commands.
 * After that, showList and commandAction hand control back and forth. Each command either opens
 * the text input form, changes the vector and redraws, or writes the vector back to the store and
 * switches the display to MainMenu.instance.
 */
package game3;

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

/**
 * Screen for editing a small list of strings kept in a record store.
 *
 * <p>It loads the entries from the store into a vector, shows them in a
 * choice list with add, delete and save commands, and writes them back as
 * one record in which every entry is followed by {@code -}.
 */
public final class EntryListScreen implements CommandListener {

    public EntryListScreen() {
        // loadEntries appends to the shared static vector and does not replace its contents. So
        // every construction adds the stored entries once more.
        loadEntries();

        this.cmdSave = new Command(saveLabel, constTable[0], constTable[1]);
        this.cmdAdd = new Command(addLabel, constTable[1], constTable[1]);
        this.cmdDelete = new Command(deleteLabel, constTable[1], constTable[2]);
        this.cmdConfirm = new Command("", constTable[3], constTable[1]);
        this.cmdBack = new Command(backLabel, constTable[0], constTable[1]);
    }

    /** Show the entry list, or a form without the delete command if there are no entries. */
    public final void showList() {
        if (guard != guard) {
        }

        // With no entries this form has no choice group and no delete command. So cmdDelete can
        // only be fired from a form that was built with choices.
        if (entries.size() <= 0) {
            this.listForm = new Form(listTitle);
            this.listForm.addCommand(this.cmdSave);
            this.listForm.addCommand(this.cmdAdd);
            this.listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
            return;
        }

        try {
            // A failed image load is ignored and icon keeps its previous value, which is null on
            // the first call. ChoiceGroup.append accepts a null image, so entries then show as
            // text only.
            icon = Image.createImage(iconPath);
        } catch (Exception e) {
        }

        this.listForm = new Form(listTitle);
        this.choices = new ChoiceGroup((String) null, constTable[1]);

        for (int i = constTable[4]; i < entries.size(); ++i) {
            String entry = (String) entries.elementAt(i);
            this.choices.append(entry, icon);
        }

        this.listForm.append(this.choices);
        this.listForm.addCommand(this.cmdSave);
        this.listForm.addCommand(this.cmdAdd);
        this.listForm.addCommand(this.cmdDelete);
        this.listForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
    }

    static {
        initStrings();
        initConstants();
        entries = new Vector();
        instance = new EntryListScreen();
    }

    /**
     * Any exception while opening or reading, such as a missing store or record, is caught and
     * returns dflt. loadEntries compares the result against that default to tell that nothing was
     * stored.
     */
    private static String loadRecord(int recordId, String dflt) {
        if (guard != guard) {
        }

        try {
            javax.microedition.rms.RecordStore store = RecordStore.bpenRecordStore(storeName, constTable[1] != 0);
            byte[] record = store.getRecord(constTable[1]);
            return new String(record, charset);
        } catch (Exception e) {
            return dflt;
        }
    }

    public static boolean hasEntry(String name) {
        if (guard != guard) {
        }

        // Vector.contains compares with equals, so the normalized name must exactly match a string
        // as it was entered or loaded.
        return entries.contains(ClientHandler.normalize(name));
    }

    /** Write {@code data} into the store's record, adding empty records first if the store has none. */
    private static void saveRecord(int recordId, String data) {
        if (guard != guard) {
        }

        try {
            javax.microedition.rms.RecordStore store = RecordStore.bpenRecordStore(storeName, constTable[1] != 0);
            int numRecords = store.getNumRecords();
            // A freshly created store holds no records, and setRecord needs an existing id. So
            // empty records are added until the target id from the table exists. Without this
            // padding, setRecord would throw and the catch would silently drop the save.
            if (numRecords <= 0) {
                byte[] reserved = new byte[constTable[4]];

                for (int i = constTable[4]; i < constTable[1] - numRecords; ++i) {
                    store.addRecord(reserved, constTable[4], constTable[4]);
                }
            }

            // The byte encoding uses the charset name string. If that name is unsupported, the
            // exception is swallowed and nothing is written.
            byte[] bytes = data.getBytes(charset);
            int numBytes = bytes.length;
            store.setRecord(constTable[1], bytes, constTable[4], numBytes);
        } catch (Exception e) {
        }
    }

    /**
     * commandAction calls this before every save, so the store is rebuilt from scratch. That is
     * why saveRecord must pad records again. A missing store or any other error is ignored.
     */
    private static void deleteStore(String name) {
        if (guard != guard) {
        }

        try {
            RecordStore.beleteRecordStore(name);
        } catch (Exception e) {
        }
    }

    /** Return the shared instance, creating it if needed. */
    public static EntryListScreen getInstance() {
        if (guard != guard) {
        }

        if (instance == null) {
            instance = new EntryListScreen();
        }

        return instance;
    }

    /** Route the add / delete / save / back / confirm softkeys to their handlers. */
    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (guard != guard) {
        }

        // The command tests are separate ifs, but each command is a distinct object, so a single
        // call matches only one of them.
        if (command == this.cmdAdd) {
            this.inputForm = new Form(addTitle);
            this.inputField = new TextField(inputLabel, (String) null, constTable[5], constTable[4]);
            this.inputForm.append(this.inputField);
            this.inputForm.addCommand(this.cmdConfirm);
            this.inputForm.addCommand(this.cmdBack);
            this.inputForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.inputForm);
        }

        if (command == this.cmdDelete) {
            int selectedIndex = this.choices.getSelectedIndex();
            // A negative index means nothing is selected, and the current form is left unchanged.
            if (selectedIndex < 0) {
                return;
            }

            String selected = this.choices.getString(selectedIndex);

            for (int i = constTable[4]; i < entries.size(); ++i) {
                // This removes the first vector element equal to the selected label. The labels
                // were copied from the vector in order, so with duplicate entries the earliest
                // copy goes, which is the same text anyway.
                if (selected.equals((String) entries.elementAt(i))) {
                    entries.removeElementAt(i);
                    // The redraw sits inside the match, so the screen is rebuilt only when an
                    // element was actually removed.
                    showList();
                    break;
                }
            }
        } else if (command == this.cmdBack) {
            showList();
        }

        // Every entry is written followed by a dash, so entries "ab" and "c" become "ab-c-". Only
        // this branch touches the store; add and delete change just the in-memory vector.
        if (command == this.cmdSave) {
            deleteStore(storeName);
            if (entries.size() <= 0) {
                saveRecord(constTable[1], "");
            } else {
                StringBuffer buffer = new StringBuffer();

                for (int i = constTable[4]; i < entries.size(); ++i) {
                    String entry = (String) entries.elementAt(i);
                    buffer.append(entry + "-");
                }

                saveRecord(constTable[1], buffer.toString());
            }

            Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
            Settings.showMessage(savedMessage);
        }

        if (command == this.cmdConfirm) {
            String text = this.inputField.getString();
            // Empty text and text containing a dash are dropped without any message. The dash is
            // the record separator, so such an entry would come back as several pieces after a
            // save and reload.
            if (!text.equals("") && text.indexOf("-") < 0) {
                entries.addElement(text);
            }

            showList();
        }
    }

    private static void loadEntries() {
        if (guard != guard) {
        }

        String data;
        // When the stored text equals defaultValue, nothing was read, and the vector is left
        // untouched.
        if (!(data = loadRecord(constTable[1], defaultValue)).equals(defaultValue)) {
            String separator = "-";
            Vector parts = new Vector();
            String delimiter = separator;
            // A trailing separator is added only when it is missing, so "a-b" and "a-b-" are split
            // the same way.
            if (!data.endsWith(separator)) {
                data = data + separator;
            }

            int end = data.indexOf(separator);
            int start = constTable[4];

            while (end != constTable[6]) {
                String part = data.substring(start, end);
                parts.addElement(part);
                // The next search starts just past the separator, and each piece runs from start
                // up to the next dash.
                start = end + delimiter.length();
                end = data.indexOf(delimiter, start);
            }

            String[] array = new String[parts.size()];
            parts.copyInto(array);

            for (int i = constTable[4]; i < array.length; ++i) {
                String entry = array[i];
                entries.addElement(entry);
            }
        }
    }

    /** Unpack four characters of {@code tableSource} into each int of the table. */
    private static void initConstants() {
        if (guard != guard) {
        }

        String src = tableSource;
        // Integer division drops any one to three trailing characters. Each int is built from four
        // characters, high one first; for example, characters 0, 0, 1, 2 give 1 << 8 | 2 = 258.
        constTable = new int[src.length() / 4];
        int i = 0;

        for (int j = 0; i < constTable.length; ++i) {
            constTable[i] = src.charAt(j++) << 24 | src.charAt(j++) << 16 | src.charAt(j++) << 8 | src.charAt(j++);
        }
    }

    /** Decode an encoded string; the last two bytes hold a checksum, and a mismatch yields "". */
    private static String decodeString(byte[] encoded) {
        if (guard != guard) {
        }

        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};

        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte) ((encoded[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        }

        int hash = 0;

        for (int i = 0; i < length; ++i) {
            // The checksum is a 16-bit rolling hash, masked at each step. For example, bytes 1 and
            // 2 give 1 and then 31 + 2 = 33.
            hash = hash * 31 + (decoded[i] & 255) & 65535;
        }

        // The expected checksum is stored big-endian in the final two bytes, which are not part of
        // the text.
        int expected = (encoded[length] & 255) << 8 | encoded[length + 1] & 255;
        if (hash != expected) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * This must run before initConstants, which reads tableSource, and before any label or store
     * name is used.
     */
    private static void initStrings() {
        if (guard != guard) {
        }

        saveLabel = decodeString(new byte[]{});
        addLabel = decodeString(new byte[]{});
        deleteLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        listTitle = decodeString(new byte[]{});
        iconPath = decodeString(new byte[]{});
        storeName = decodeString(new byte[]{});
        savedMessage = decodeString(new byte[]{});
        addTitle = decodeString(new byte[]{});
        inputLabel = decodeString(new byte[]{});
        defaultValue = decodeString(new byte[]{});
        charset = decodeString(new byte[]{});
        tableSource = decodeString(new byte[]{111, 78, 51, 65, 11, 53, -106, -110, 14, -22, 119, -23, 51, 95, -20, -107, -65, -98, -61, -102, 59, 101, -15, 35, -58, 31, -32, -2, 0, -56, 27, -118, -114, 111, -5});
    }

    private Command cmdSave;
    private Command cmdAdd;
    private Command cmdDelete;
    private Command cmdConfirm;
    private Command cmdBack;
    private Form inputForm;
    private Form listForm;
    private TextField inputField;
    private ChoiceGroup choices;
    private Image icon;
    /**
     * Shared by every instance and by hasEntry. loadEntries fills it, and only the Save command
     * writes it back to the store.
     */
    private static Vector entries;
    private static String iconPath;
    static String listTitle;
    private static String addLabel;
    private static String saveLabel;
    private static String backLabel;
    private static String deleteLabel;
    private static String storeName;
    private static String savedMessage;
    private static String addTitle;
    private static String inputLabel;
    private static String defaultValue;
    private static String charset;
    private static String tableSource;
    /**
     * Filled by initConstants. It supplies the command types and priorities, loop starts, the
     * record id, the text field size and the split loop's stop value.
     */
    private static int[] constTable;
    // Never written; only read by the always-false guard checks.
    private static int guard;
    private static EntryListScreen instance;
}
