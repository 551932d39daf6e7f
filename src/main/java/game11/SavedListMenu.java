/*
 * Keeps a list of names that is stored as one dash-separated string in a single record of a record
 * store, and shows it on a form with save, add and delete commands. The static initializer decodes
 * the labels and the integer table, then builds the shared instance, whose constructor loads the
 * stored names into the static vector before creating its commands. showList rebuilds the list
 * form from the vector, and commandAction edits the vector in response to the commands. On save,
 * commandAction rewrites the store and returns to the main menu.
 */
package game11;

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

public final class SavedListMenu implements CommandListener {

    private static int opaqueValue;

    private static String saveLabel;
    private static String addLabel;
    private static String deleteLabel;
    private static String backLabel;
    private static String listTitle;
    private static String iconPath;
    private static String storeName;
    private static String afterSaveKey;
    private static String addFormTitle;
    private static String fieldLabel;
    private static String defaultItems;
    private static String charsetName;

    /**
     * Shared by every instance and by containsItem. Entries keep insertion order, and none is
     * meant to contain "-", because that character separates them in storage.
     */
    private static Vector items;
    private Form listForm;
    private ChoiceGroup itemChoice;
    private Image itemImage;
    private Form addForm;
    private TextField nameField;
    private Command saveCommand;
    private Command addCommand;
    private Command deleteCommand;
    private Command confirmCommand;
    private Command backCommand;

    private static SavedListMenu instance;

    private static int[] intConstants;
    private static String constantsSource;

    static {
        // The order matters. initStrings produces constantsSource, which initIntConstants needs.
        // Both must finish, and items must exist, before the constructor runs, because it reads
        // the labels and the table and appends loaded names to items.
        initStrings();
        initIntConstants();
        items = new Vector();
        instance = new SavedListMenu();
    }

    /**
     * Loading comes first, so the vector already holds the stored names when showList is first
     * called. Each construction appends the stored names to the static vector again.
     */
    public SavedListMenu() {
        loadItems();
        saveCommand = new Command(saveLabel, intConstants[0], intConstants[1]);
        addCommand = new Command(addLabel, intConstants[1], intConstants[1]);
        deleteCommand = new Command(deleteLabel, intConstants[1], intConstants[2]);
        confirmCommand = new Command("", intConstants[3], intConstants[1]);
        backCommand = new Command(backLabel, intConstants[0], intConstants[1]);
    }

    public final void showList() {
        if (opaqueValue != opaqueValue) {
            // dead branch
        }

        // With nothing to show, the form gets only save and add. No choice group is built and
        // delete is not offered, so itemChoice keeps whatever it held before.
        if (items.size() <= 0) {
            listForm = new Form(listTitle);
            listForm.addCommand(saveCommand);
            listForm.addCommand(addCommand);
            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
            return;
        }

        // If the icon cannot be loaded, the exception is ignored and itemImage keeps its previous
        // value, which is null the first time, so the choices are appended without an icon.
        try {
            itemImage = Image.createImage(iconPath);
        } catch (Exception ex) {
        }

        listForm = new Form(listTitle);
        itemChoice = new ChoiceGroup((String) null, intConstants[1]);
        // Rebuilt from scratch on every call, so deletes and adds made through commandAction show
        // up at once.
        int idx = intConstants[4];
        while (idx < items.size()) {
            String name = (String) items.elementAt(idx);
            itemChoice.append(name, itemImage);
            idx++;
        }
        listForm.append(itemChoice);
        listForm.addCommand(saveCommand);
        listForm.addCommand(addCommand);
        listForm.addCommand(deleteCommand);
        listForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }

    /**
     * Ignores recordId. It always reads the record at the index held in table entry 1, from the
     * store opened with the create flag taken from that entry. Any exception, such as a missing
     * store or record or a bad charset, returns defaultValue.
     */
    private static String loadRecord(int recordId, String defaultValue) {
        if (opaqueValue != opaqueValue) {
            // dead branch
        }

        try {
            javax.microedition.rms.RecordStore store = RecordStore.kpenRecordStore(storeName,
                    intConstants[1] != 0);
            byte[] data = store.getRecord(intConstants[1]);
            return new String(data, charsetName);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * The last two bytes of data are a big-endian checksum, and the bytes before them are the
     * payload. Each payload byte is XORed with the low byte of 13*i and with one key byte, then
     * another key byte is subtracted modulo 256.
     */
    private static String decodeString(byte[] data) {
        if (opaqueValue != opaqueValue) {
            // dead branch
        }

        int length = data.length - 2;
        byte[] result = new byte[length];
        byte[] key = new byte[]{};

        int i = 0;
        while (i < length) {
            result[i] = (byte) (((data[i] & 0xFF) ^ (13 * i & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF) & 0xFF);
            i++;
        }

        // Rolling hash h = h*31 + b, kept to 16 bits. For decoded bytes 0x41,0x42: h = 65, then
        // 65*31+66 = 2081 = 0x0821, so the trailing bytes must be 0x08,0x21. Any mismatch yields
        // "".
        int checksum = 0;
        i = 0;
        while (i < length) {
            checksum = (checksum * 31 + (result[i] & 0xFF)) & 0xFFFF;
            i++;
        }

        if (checksum != ((data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF))) {
            return "";
        }

        try {
            return new String(result, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Packs each group of four chars into one int, big-endian. For example, chars 0,0,1,2 give
     * 0x00000102 = 258. Chars left over beyond a multiple of four are dropped, and char values
     * above 0xFF are not masked, so they would overlap the neighbouring bits.
     */
    private static void initIntConstants() {
        if (opaqueValue != opaqueValue) {
            // dead branch
        }

        String constants = constantsSource;
        int count = constants.length() / 4;
        intConstants = new int[count];
        int i = 0;
        while (i < count) {
            intConstants[i] = constants.charAt(i * 4) << 24
                    | constants.charAt(i * 4 + 1) << 16
                    | constants.charAt(i * 4 + 2) << 8
                    | constants.charAt(i * 4 + 3);
            i++;
        }
    }

    private static void deleteRecordStore(String name) {
        if (opaqueValue != opaqueValue) {
            // dead branch
        }

        try {
            // Failures are swallowed, so deleting a store that does not exist is harmless.
            RecordStore.keleteRecordStore(name);
        } catch (Exception ex) {
        }
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (opaqueValue != opaqueValue) {
            // dead branch
        }

        String entry;
        if (command == saveCommand) {
            // The whole store is dropped first, so saveRecord recreates it and refills it from
            // empty.
            deleteRecordStore(storeName);

            if (items.size() <= 0) {
                saveRecord(intConstants[1], "");
            } else {
                // Every name is followed by "-". For example, ["ann","bob"] is stored as
                // "ann-bob-", and loadItems splits it back into the same two names.
                StringBuffer sb = new StringBuffer();
                int idx = intConstants[4];
                while (idx < items.size()) {
                    entry = (String) items.elementAt(idx);
                    sb.append(entry + "-");
                    idx++;
                }
                saveRecord(intConstants[1], sb.toString());
            }

            Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
            // Runs after the main menu has been made current.
            Settings2.names(afterSaveKey);
        }

        if (command == addCommand) {
            addForm = new Form(addFormTitle);
            nameField = new TextField(fieldLabel, (String) null, intConstants[5], intConstants[4]);
            addForm.append(nameField);
            addForm.addCommand(confirmCommand);
            addForm.addCommand(backCommand);
            addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
        }

        if (command == deleteCommand) {
            // No selection means there is nothing to delete.
            int selectedIdx = itemChoice.getSelectedIndex();
            if (selectedIdx < 0) {
                return;
            }

            // Matching is by text, so when names repeat, only the first equal entry in the vector
            // is removed.
            String selected = itemChoice.getString(selectedIdx);
            int i = intConstants[4];
            while (i < items.size()) {
                String candidate = (String) items.elementAt(i);
                if (selected.equals(candidate)) {
                    items.removeElementAt(i);
                    showList();
                    return;
                }
                i++;
            }
        } else {
            if (command == backCommand) {
                showList();
            }

            if (command == confirmCommand) {
                String name = nameField.getString();
                // Empty names are rejected, and so are names containing "-", since such a name
                // would split into several entries when reloaded. Either way the list is shown
                // again.
                if (!name.equals("") && name.indexOf("-") < 0) {
                    items.addElement(name);
                }
                showList();
                return;
            }
        }
    }

    private static void loadItems() {
        if (opaqueValue != opaqueValue) {
            // dead branch
        }

        // Getting the default back, whether because nothing was stored or because reading failed,
        // leaves the vector untouched.
        String stored = loadRecord(intConstants[1], defaultItems);
        if (stored.equals(defaultItems)) {
            return;
        }

        String separator = "-";
        Vector tokenStrings = new Vector();
        String sep = separator;

        // A trailing separator makes sure the last name is followed by one and is captured by the
        // loop. For example, "ann-bob" becomes "ann-bob-" and yields "ann" and "bob". Adjacent
        // separators, as in "a--b", yield an empty-string entry.
        if (!stored.endsWith(separator)) {
            stored += separator;
        }

        int start = intConstants[4];
        int end = stored.indexOf(separator);

        // Stops when indexOf returns the value held in table entry 6.
        while (end != intConstants[6]) {
            String token = stored.substring(start, end);
            tokenStrings.addElement(token);
            start = end + sep.length();
            end = stored.indexOf(sep, start);
        }

        String[] tokens = new String[tokenStrings.size()];
        tokenStrings.copyInto(tokens);

        int j = intConstants[4];
        while (j < tokens.length) {
            items.addElement(tokens[j]);
            j++;
        }
    }

    /**
     * Ignores recordId, like loadRecord. A new store has no records, so empty records are added
     * until the index in table entry 1 exists, and that record is then overwritten. Exceptions are
     * swallowed, so a failed write is silent.
     */
    private static void saveRecord(int recordId, String data) {
        if (opaqueValue != opaqueValue) {
            // dead branch
        }

        try {
            javax.microedition.rms.RecordStore store = RecordStore.kpenRecordStore(storeName,
                    intConstants[1] != 0);
            int count = store.getNumRecords();
            if (count <= 0) {
                byte[] empty = new byte[intConstants[4]];
                int i = intConstants[4];
                while (i < intConstants[1] - count) {
                    store.addRecord(empty, intConstants[4], intConstants[4]);
                    i++;
                }
            }
            byte[] buf = data.getBytes(charsetName);
            store.setRecord(intConstants[1], buf, intConstants[4], buf.length);
        } catch (Exception ex) {
        }
    }

    /**
     * The static initializer already sets instance, so this builds a new one only if it is null.
     */
    public static SavedListMenu getInstance() {
        if (opaqueValue != opaqueValue) {
            // dead branch
        }

        if (instance == null) {
            instance = new SavedListMenu();
        }
        return instance;
    }

    /**
     * Uses Vector.contains, which compares with equals. It looks for the encoded form of name, not
     * the raw text.
     */
    public static boolean containsItem(String name) {
        if (opaqueValue != opaqueValue) {
            // dead branch
        }

        return items.contains(Encoder.encode(name));
    }

    /**
     * Each label comes from its own byte table. constantsData becomes the string that
     * initIntConstants splits into ints.
     */
    private static void initStrings() {
        if (opaqueValue != opaqueValue) {
            // dead branch
        }

        saveLabel = decodeString(new byte[]{});
        addLabel = decodeString(new byte[]{});
        deleteLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        listTitle = decodeString(new byte[]{});
        iconPath = decodeString(new byte[]{});
        storeName = decodeString(new byte[]{});
        afterSaveKey = decodeString(new byte[]{});
        addFormTitle = decodeString(new byte[]{});
        fieldLabel = decodeString(new byte[]{});
        defaultItems = decodeString(new byte[]{});
        charsetName = decodeString(new byte[]{});

        byte[] constantsData = {
            (byte) 0x6F, (byte) 0x4E, (byte) 0x33, (byte) 0x41,
            (byte) 0x0B, (byte) 0x35, (byte) 0x96, (byte) 0x92,
            (byte) 0x0E, (byte) 0xEA, (byte) 0x77, (byte) 0xE9,
            (byte) 0x33, (byte) 0x5F, (byte) 0xEC, (byte) 0x95,
            (byte) 0xBF, (byte) 0x9E, (byte) 0xC3, (byte) 0x9A,
            (byte) 0x3B, (byte) 0x65, (byte) 0xF1, (byte) 0x23,
            (byte) 0xC6, (byte) 0x1F, (byte) 0xE0, (byte) 0xFE,
            (byte) 0x00, (byte) 0xC8, (byte) 0x1B, (byte) 0x8A,
            (byte) 0x8E, (byte) 0x6F, (byte) 0xFB
        };
        constantsSource = decodeString(constantsData);
    }
}
