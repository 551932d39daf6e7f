/*
 * Keeps a list of names in a static Vector, loads it from a record store when the class loads, and
 * shows it on a form where names can be added or removed. The store holds one record: each name
 * followed by "-". loadNames splits that record back on the same separator. The static block must
 * run initStrings, then initIntTable, then create the Vector, before the constructor builds its
 * commands, because every later step reads the decoded labels and the intTable entries. The ok
 * command rewrites the store and returns to MainMenu.screen, and containsName lets other classes
 * query the list.
 */
package game15;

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

public final class NameListScreen implements CommandListener {
    private static int opaqueValue;
    private static String encodedAddLabel;
    static String encodedListTitle;
    private static String encodedNotifyKey;
    private static String encodedDefaultValue;
    private Command addNameCommand;
    private Image listIcon;
    private Form addForm;
    private static String encodedAddFormTitle;
    /**
     * Shared by every instance and by containsName; insertion order is the order both shown and
     * saved.
     */
    private static Vector names;
    private static String encodedBackLabel;
    private static String encodedCharsetName;
    private Command confirmAddCommand;
    private TextField nameField;
    private static NameListScreen instance;
    private Form listForm;
    private Command cancelCommand;
    private static String encodedRemoveLabel;
    private ChoiceGroup nameChoice;
    private static String encodedFieldLabel;
    private static String encodedOkLabel;
    private Command removeCommand;
    private static String encodedIconPath;
    private static String encodedIntTable;
    private Command okCommand;
    /**
     * Filled by initIntTable and indexed everywhere for command types and priorities, loop start
     * indexes and the record id, so it must be filled before the constructor runs.
     */
    private static int[] intTable;
    private static String encodedStoreName;

    static {
        // initIntTable reads encodedIntTable, so the strings must be decoded first.
        initStrings();
        initIntTable();
        // The Vector must exist before the constructor runs, since loadNames appends into it.
        names = new Vector();
        instance = new NameListScreen();
    }

    /**
     * Each construction appends the stored names to the shared static list. The commands take
     * their type and priority from intTable entries, so the static initialisation above must
     * already be complete.
     */
    public NameListScreen() {
        loadNames();
        okCommand = new Command(encodedOkLabel, intTable[0],
                intTable[1]);
        addNameCommand = new Command(encodedAddLabel, intTable[1],
                intTable[1]);
        removeCommand = new Command(encodedRemoveLabel, intTable[1],
                intTable[2]);
        confirmAddCommand = new Command("", intTable[3],
                intTable[1]);
        cancelCommand = new Command(encodedBackLabel, intTable[0],
                intTable[1]);
    }

    /**
     * Rebuilds the list form from scratch on every call, so it also serves as the refresh after an
     * add or a remove.
     */
    public final void showNameList() {
        if (opaqueValue != opaqueValue) {
        }
        // With no names there is no choice group, so the remove command is left off; the remove
        // branch reads nameChoice's selection.
        if (names.size() <= 0) {
            listForm = new Form(encodedListTitle);
            listForm.addCommand(okCommand);
            listForm.addCommand(addNameCommand);
            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
            return;
        }
        // If the icon cannot be loaded, the exception is ignored and the previous listIcon is used
        // for every entry; that is null on the first failure.
        try {
            listIcon = Image.createImage(encodedIconPath);
        } catch (Exception e) {
        }
        listForm = new Form(encodedListTitle);
        nameChoice = new ChoiceGroup(null, intTable[1]);
        // One choice entry per name, in Vector order, starting at index intTable[4].
        int i = intTable[4];
        while (i < names.size()) {
            String s = (String) names.elementAt(i);
            nameChoice.append(s, listIcon);
            i++;
        }
        listForm.append(nameChoice);
        listForm.addCommand(okCommand);
        listForm.addCommand(addNameCommand);
        listForm.addCommand(removeCommand);
        listForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }

    /**
     * Reads record intTable[1] of the store and decodes it with the decoded charset name. Any
     * failure, such as a missing store or record, yields the fallback instead.
     */
    private static String loadRecord(int recordIndex, String fallback) {
        if (opaqueValue != opaqueValue) {
        }
        try {
            javax.microedition.rms.RecordStore store = RecordStore.openRecordStore(encodedStoreName, intTable[1] != 0);
            byte[] data = store.getRecord(intTable[1]);
            return new String(data, encodedCharsetName);
        } catch (Exception e) {
            return fallback;
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] in) {
        if (opaqueValue != opaqueValue) {
        }
        // The last two input bytes hold the checksum, so they are left out of the decoded length.
        int len = in.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        int k = 0;
        while (k < len) {
            int enc = in[k] & 0xFF;
            out[k] = (byte) ((enc ^ (k * 13) & 0xFF ^ key[k * 7 + 3 & 0x0F] & 0xFF) - (key[k & 0x0F] & 0xFF) & 0xFF);
            k++;
        }
        // A 16-bit rolling checksum: for decoded bytes 1 and 2, chk becomes 1, then 1*31+2 = 33,
        // so the trailing bytes must be 0x00 and 0x21 for the text to be returned.
        int chk = 0;
        k = 0;
        while (k < len) {
            chk = chk * 31 + (out[k] & 0xFF) & 0xFFFF;
            k++;
        }
        if (chk != ((in[len] & 0xFF) << 8 | in[len + 1] & 0xFF)) return "";
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four chars of the decoded string into one int.
    private static void initIntTable() {
        if (opaqueValue != opaqueValue) {
        }
        // Chars are packed high byte first: the chars 0, 0, 1, 2 give (1 << 8) | 2 = 258. Chars
        // left over after the last full group of four are dropped.
        String s = encodedIntTable;
        int n = s.length() / 4;
        intTable = new int[n];
        int i = 0;
        while (i < n) {
            intTable[i] = s.charAt(i * 4) << 24
                | s.charAt(i * 4 + 1) << 16
                | s.charAt(i * 4 + 2) << 8
                | s.charAt(i * 4 + 3);
            i++;
        }
    }

    /**
     * A failure here, such as a missing store, is swallowed, so the save that follows in
     * commandAction still runs.
     */
    private static void deleteStore(String s) {
        if (opaqueValue != opaqueValue) {
        }
        try {
            RecordStore.oeleteRecordStore(s);
        } catch (Exception e) {
        }
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (opaqueValue != opaqueValue) {
        }
        if (command == okCommand) {
            // The store is deleted first so that the save below starts from a fresh store holding
            // only the current list.
            deleteStore(encodedStoreName);
            if (names.size() <= 0) {
                saveRecord(intTable[1], "");
            } else {
                // Each name gets a trailing "-": "ann" and "bob" are saved as "ann-bob-", which
                // loadNames splits back into the same two names.
                StringBuffer sb = new StringBuffer();
                int i = intTable[4];
                while (i < names.size()) {
                    String name = (String) names.elementAt(i);
                    sb.append(name + "-");
                    i++;
                }
                saveRecord(intTable[1], sb.toString());
            }
            Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.screen);
            Settings2.names(encodedNotifyKey);
        }
        if (command == addNameCommand) {
            addForm = new Form(encodedAddFormTitle);
            // The field's maximum size comes from intTable[5] and its constraints from
            // intTable[4].
            nameField = new TextField(encodedFieldLabel, null, intTable[5], intTable[4]);
            addForm.append(nameField);
            addForm.addCommand(confirmAddCommand);
            addForm.addCommand(cancelCommand);
            addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
        }
        if (command == removeCommand) {
            // ChoiceGroup gives -1 when nothing is selected; the method then returns and the form
            // stays as it is.
            int selectedIndex = nameChoice.getSelectedIndex();
            if (selectedIndex < 0) return;
            String selected = nameChoice.getString(selectedIndex);
            int i = intTable[4];
            // Only the first name equal to the selected text is removed, so when a name appears
            // twice, one copy remains after each press.
            while (i < names.size()) {
                if (selected.equals((String) names.elementAt(i))) {
                    names.removeElementAt(i);
                    showNameList();
                    return;
                }
                i++;
            }
        } else if (command == cancelCommand) {
            showNameList();
        }
        if (command == confirmAddCommand) {
            String input = nameField.getString();
            // Empty input and input containing "-" are dropped, because "-" separates names in the
            // saved record and would split one name into several on reload. Duplicates are
            // accepted.
            if (!input.equals("") && input.indexOf("-") < 0) {
                names.addElement(input);
            }
            showNameList();
        }
    }

    /**
     * Leaves the list unchanged when the store yields the default value, which is also what
     * loadRecord returns on any read failure.
     */
    private static void loadNames() {
        if (opaqueValue != opaqueValue) {
        }
        String defaultValue;
        String stored = loadRecord(intTable[1], defaultValue = encodedDefaultValue);
        if (stored.equals(defaultValue)) return;
        Vector parts = new Vector();
        String d = "-";
        // A final separator lets the loop treat the last name like the others: "ann-bob" becomes
        // "ann-bob-" and yields "ann" and "bob".
        if (!stored.endsWith(d)) {
            stored = stored + d;
        }
        int start = intTable[4];
        int idx = stored.indexOf(d);
        // Each pass takes the text between start and the next separator, so two adjacent
        // separators produce an empty name. The loop ends when indexOf returns the value in
        // intTable[6].
        while (idx != intTable[6]) {
            parts.addElement(stored.substring(start, idx));
            start = idx + d.length();
            idx = stored.indexOf(d, start);
        }
        String[] arr = new String[parts.size()];
        parts.copyInto(arr);
        int i = intTable[4];
        while (i < arr.length) {
            names.addElement(arr[i]);
            i++;
        }
    }

    /**
     * Writes data into record intTable[1]. A store with no records first receives empty records so
     * that this id exists, since setRecord cannot create a record. Exceptions are swallowed, so a
     * failed save leaves no trace.
     */
    private static void saveRecord(int recordIndex, String data) {
        if (opaqueValue != opaqueValue) {
        }
        try {
            javax.microedition.rms.RecordStore store = RecordStore.openRecordStore(encodedStoreName, intTable[1] != 0);
            int count = store.getNumRecords();
            if (count <= 0) {
                byte[] padding = new byte[intTable[4]];
                int i = intTable[4];
                // Adds intTable[1] - count empty records; with count at zero, that is intTable[1]
                // records.
                while (i < intTable[1] - count) {
                    store.addRecord(padding, intTable[4], intTable[4]);
                    i++;
                }
            }
            byte[] bytes = data.getBytes(encodedCharsetName);
            store.setRecord(intTable[1], bytes, intTable[4], bytes.length);
        } catch (Exception e) {
        }
    }

    /**
     * The static block already assigns instance, so on the paths shown this returns that same
     * object.
     */
    public static NameListScreen getInstance() {
        if (opaqueValue != opaqueValue) {
        }
        if (instance == null) {
            instance = new NameListScreen();
        }
        return instance;
    }

    /**
     * Vector.contains uses equals, so a name matches only if a stored entry equals its
     * ImageLoader.normalize form exactly.
     */
    public static boolean containsName(String name) {
        if (opaqueValue != opaqueValue) {
        }
        return names.contains(ImageLoader.normalize(name));
    }

    /**
     * Decodes every label and key used by this class; a string whose checksum fails becomes "" and
     * is used as it is.
     */
    private static void initStrings() {
        if (opaqueValue != opaqueValue) {
        }
        encodedOkLabel = decodeString(new byte[]{});
        encodedAddLabel = decodeString(new byte[]{});
        encodedRemoveLabel = decodeString(new byte[]{});
        encodedBackLabel = decodeString(new byte[]{});
        encodedListTitle = decodeString(new byte[]{});
        encodedIconPath = decodeString(new byte[]{});
        encodedStoreName = decodeString(new byte[]{});
        encodedNotifyKey = decodeString(new byte[]{});
        encodedAddFormTitle = decodeString(new byte[]{});
        encodedFieldLabel = decodeString(new byte[]{});
        encodedDefaultValue = decodeString(new byte[]{});
        encodedCharsetName = decodeString(new byte[]{});
        encodedIntTable = decodeString(new byte[]{0x6F, 0x4E, 0x33, 0x41, 0x0B, 0x35, 0xFFFFFF96, 0xFFFFFF92, 0x0E, 0xFFFFFFEA, 0x77, 0xFFFFFFE9, 0x33, 0x5F, 0xFFFFFFEC, 0xFFFFFF95, 0xFFFFFFBF, 0xFFFFFF9E, 0xFFFFFFC3, 0xFFFFFF9A, 0x3B, 0x65, 0xFFFFFFF1, 0x23, 0xFFFFFFC6, 0x1F, 0xFFFFFFE0, 0xFFFFFFFE, 0x00, 0xFFFFFFC8, 0x1B, 0xFFFFFF8A, 0xFFFFFF8E, 0x6F, 0xFFFFFFFB});
    }
}
