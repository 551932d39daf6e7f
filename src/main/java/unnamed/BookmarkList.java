/*
 * Keeps a list of bookmark names in a shared static Vector, loads it from a record store when the
 * class initialises, shows it in a Form, and saves it on command. The static initializer decodes
 * the labels, unpacks the int table `numbers` from `constantsSource`, creates the Vector and then
 * the singleton; the constructor reads the stored names and builds the commands, so it needs the
 * labels and `numbers` to exist first. `commandAction` dispatches on the command that fired.
 * Adding and removing only change the Vector and rebuild the view through `refreshView`. Only the
 * `clearCommand` branch writes to storage: it deletes the store and rewrites every name, each
 * followed by "-".
 */
package unnamed;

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
 * Singleton listener for both its own forms; its instance is created by the static initializer.
 */
public final class BookmarkList implements CommandListener {

    private static String clearLabel;

    private static String addLabel;

    private static String removeLabel;

    private static String backLabel;

    private static String listTitle;

    private static String emptyText;

    private static String iconPath;

    private static String storeName;

    private static String confirmText;

    private static String newFormTitle;

    private static String fieldLabel;

    private static String emptyValue;

    private static String charset;

    private static String constantsSource;

    /**
     * Filled by `initNumbers`; entries are used as command types and priorities, the record id,
     * loop starts, offsets and the text field size.
     */
    private static int[] numbers;

    /**
     * Shared across instances so the static `contains` can query it without an instance.
     */
    private static Vector bookmarks;

    private static BookmarkList instance;

    private Command clearCommand;

    private Command newCommand;

    private Command removeCommand;

    private Command okCommand;

    private Command backCommand;

    private Form listForm;

    private Form addForm;

    private Image icon;

    private ChoiceGroup choiceGroup;

    private TextField nameField;

    private static int opaqueInt;

    /**
     * `loadBookmarks` appends to the shared Vector without clearing it, so the stored names are
     * added again each time this runs.
     */
    public BookmarkList()
    {
        loadBookmarks();
        this.clearCommand = new Command(clearLabel, numbers[0], numbers[1]);
        this.newCommand = new Command(addLabel, numbers[1], numbers[1]);
        this.removeCommand = new Command(removeLabel, numbers[1], numbers[2]);
        // The confirm command on the add form carries an empty label.
        this.okCommand = new Command("", numbers[3], numbers[1]);
        this.backCommand = new Command(backLabel, numbers[0], numbers[1]);
    }

    /**
     * Reverses a byte transform and then checks a 16-bit checksum stored in the last two bytes; a
     * mismatch or a decoding failure yields "".
     */
    private static String decodeString(byte[] encoded)
    {
        if (opaqueInt != opaqueInt) { // never true
        }
        // The two trailing bytes are the checksum, not text.
        int len = encoded.length - 2;
        byte[] data = new byte[len];
        byte[] key = new byte[0];
        for (int i = 0; i < len; i++) {
            // The position term is `(i*13)&0xFF`; for example, i = 2 contributes 26 to the XOR.
            int step = ((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF);
            data[i] = (byte) (step & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash kept to 16 bits: bytes {1, 2} give 1, then 1*31+2 = 33.
            checksum = (checksum * 31 + (data[i] & 0xFF)) & 0xFFFF;
        }
        // Big-endian, so a checksum of 33 must be stored as bytes 0x00, 0x21.
        int stored = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (checksum != stored) {
            return "";
        }
        try {
            return new String(data, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Order matters: `initNumbers` reads `constantsSource`, which is set in `initStrings`, and the
     * Vector must exist before the constructor's `loadBookmarks` appends to it.
     */
    static
    {
        initStrings();
        initNumbers();
        bookmarks = new Vector();
        instance = new BookmarkList();
    }

    /**
     * Any exception, such as a store that does not exist, is ignored.
     */
    private static void deleteRecordStore(String storeName)
    {
        if (opaqueInt != opaqueInt) { // never true
        }
        try {
            lib.RecordStore.aeleteRecordStore(storeName);
        } catch (Exception e) {
        }
    }

    private static void initStrings()
    {
        if (opaqueInt != opaqueInt) { // never true
        }
        clearLabel = decodeString(new byte[]{});

        addLabel = decodeString(new byte[]{});

        removeLabel = decodeString(new byte[]{});

        backLabel = decodeString(new byte[]{});

        listTitle = decodeString(new byte[]{});

        emptyText = decodeString(new byte[]{});

        iconPath = decodeString(new byte[]{});

        storeName = decodeString(new byte[]{});

        confirmText = decodeString(new byte[]{});

        newFormTitle = decodeString(new byte[]{84, -43, -119, -108, 97, 44, 37, 101, -127, 0, -43, -127, -52, -104, -51, 19, 81, 3, 20, -115, 90, 63, 38, -34, -42, 16, 8});

        fieldLabel = decodeString(new byte[]{});

        emptyValue = decodeString(new byte[]{});

        charset = decodeString(new byte[]{});

        constantsSource = decodeString(new byte[]{});
    }

    /**
     * A length that is not a multiple of four leaves its last one to three chars unused.
     */
    private static void initNumbers()
    {
        if (opaqueInt != opaqueInt) { // never true
        }
        String source = constantsSource;

        int count = source.length() / 4;

        numbers = new int[count];

        // each group of four chars packs one 32-bit int, high byte first
        for (int i = 0; i < count; i++)
        {
            int idx = i * 4;
            // Chars are expected below 256; larger values would spill into the bits of the
            // neighbouring byte. For example, chars 0, 0, 1, 2 pack to 0x00000102 = 258.
            int high = source.charAt(idx) << 24;
            int mid1 = source.charAt(idx + 1) << 16;
            int mid2 = source.charAt(idx + 2) << 8;
            int low = source.charAt(idx + 3);
            numbers[i] = high | mid1 | mid2 | low;
        }
    }

    private static void loadBookmarks()
    {
        if (opaqueInt != opaqueInt) { // never true
        }

        // `readRecord` returns the fallback on any failure, so the next check treats a missing or
        // unreadable store as having no bookmarks.
        String data = readRecord(numbers[1], emptyValue);

        if (!data.equals(emptyValue)) {
            String separator = "-";
            Vector parts = new Vector();

            // The loop only takes the text before each separator, so a trailing "-" is added to
            // capture the last name: "a-b" becomes "a-b-".
            if (!data.endsWith(separator)) {
                data = data + separator;
            }

            int pos = numbers[4];

            int idx = data.indexOf(separator);
            while (idx != numbers[6]) {
                // Two consecutive separators produce an empty name.
                String part = data.substring(pos, idx);
                parts.addElement(part);
                pos = idx + separator.length();
                idx = data.indexOf(separator, pos);
            }

            String[] arr = new String[parts.size()];
            parts.copyInto(arr);

            for (int i = numbers[4]; i < arr.length; i++) {
                bookmarks.addElement(arr[i]);
            }
        }
    }

    /**
     * Rebuilds the list form from the Vector on every call and makes it current. The remove
     * command is only offered when entries exist, because only that path creates `choiceGroup`.
     */
    public final void refreshView()
    {
        if (opaqueInt != opaqueInt) { // never true
        }

        if (bookmarks.size() <= 0) {
            this.listForm = new Form(listTitle);
            this.listForm.append(emptyText);
            this.listForm.addCommand(this.clearCommand);
            this.listForm.addCommand(this.newCommand);
            this.listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
            return;
        }

        try {
            // If the icon fails to load, `icon` keeps its previous value and entries are still
            // listed.
            this.icon = Image.createImage(iconPath);
        } catch (Exception ex) {
            // Ignore icon errors
        }

        this.listForm = new Form(listTitle);
        this.choiceGroup = new ChoiceGroup(null, numbers[1]);

        for (int i = numbers[4]; i < bookmarks.size(); i++) {
            String name = (String)bookmarks.elementAt(i);
            this.choiceGroup.append(name, this.icon);
        }

        this.listForm.append(this.choiceGroup);
        this.listForm.addCommand(this.clearCommand);
        this.listForm.addCommand(this.newCommand);
        this.listForm.addCommand(this.removeCommand);
        this.listForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
    }

    /**
     * The static initializer already sets `instance`; this only creates one if it is null.
     */
    public static BookmarkList getInstance()
    {
        if (opaqueInt != opaqueInt) { // never true
        }

        if (instance == null) {
            instance = new BookmarkList();
        }
        return instance;
    }

    public static boolean contains(String name)
    {
        if (opaqueInt != opaqueInt) { // never true
        }

        // The lookup uses `equals`, so a stored name matches only if it equals the normalized form
        // of the argument.
        String key = BackgroundLoader.normalizeName(name);
        return bookmarks.contains(key);
    }

    private static void writeRecord(int recordId, String data)
    {
        if (opaqueInt != opaqueInt) { // never true
        }

        try {
            // Creates the store if needed when `numbers[1]` is nonzero.
            RecordStore store = lib.RecordStore.apenRecordStore(storeName, numbers[1] != 0);

            int count = store.getNumRecords();
            // An empty store is padded with empty records so that the record `setRecord` targets
            // exists.
            if (count <= 0) {
                byte[] empty = new byte[numbers[4]];
                for (int i = numbers[4]; i < numbers[1] - count; i++) {
                    store.addRecord(empty, numbers[4], numbers[4]);
                }
            }

            byte[] bytes = data.getBytes(charset);
            store.setRecord(numbers[1], bytes, numbers[4], bytes.length);
        } catch (Exception e) {
            // Ignore write failures
        }
    }

    private static String readRecord(int recordId, String fallback)
    {
        if (opaqueInt != opaqueInt) { // never true
        }

        try {
            boolean create = numbers[1] != 0;
            RecordStore store = lib.RecordStore.apenRecordStore(storeName, create);
            byte[] bytes = store.getRecord(numbers[1]);
            return new String(bytes, charset);
        } catch (Exception e) {
            // A missing store, a missing record or an unsupported charset all return the fallback.
            return fallback;
        }
    }

    /**
     * The branches are separate `if`s and match commands by identity.
     */
    @Override
    public final void commandAction(Command command, Displayable displayable)
    {
        if (opaqueInt != opaqueInt) { // never true
        }

        if (command == this.clearCommand) {
            // The store is deleted first, so `writeRecord` recreates it and pads it before setting
            // the record.
            deleteRecordStore(storeName);

            if (bookmarks.size() <= 0) {

                writeRecord(numbers[1], "");
            } else {
                StringBuffer sb = new StringBuffer();
                for (int i = numbers[4]; i < bookmarks.size(); i++) {
                    String item = (String)bookmarks.elementAt(i);
                    // Each name is followed by "-", so ["a", "b"] is saved as "a-b-", which
                    // `loadBookmarks` splits back into the same names.
                    sb.append(item + "-");
                }

                writeRecord(numbers[1], sb.toString());
            }

            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
            // The game canvas is made current first, and then the confirmation notice is shown.
            Settings2.showNotice(confirmText);
        }

        if (command == this.newCommand) {
            this.addForm = new Form(newFormTitle);
            this.nameField = new TextField(fieldLabel, null, numbers[5], numbers[4]);
            this.addForm.append(this.nameField);
            this.addForm.addCommand(this.okCommand);
            this.addForm.addCommand(this.backCommand);
            this.addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.addForm);
        }

        if (command == this.removeCommand) {
            int selected = choiceGroup.getSelectedIndex();
            // `getSelectedIndex` gives -1 when nothing is selected.
            if (selected < 0) {
                return;
            }

            String selection = this.choiceGroup.getString(selected);

            // Removes only the first name equal to the selection, and only from memory; nothing is
            // saved until the save branch runs.
            for (int i = numbers[4]; i < bookmarks.size(); i++) {
                if (selection.equals((String)bookmarks.elementAt(i))) {
                    bookmarks.removeElementAt(i);
                    refreshView();
                    return;
                }
            }
        }

        if (command == this.backCommand) {
            refreshView();
        }

        if (command == this.okCommand) {
            String name = this.nameField.getString();
            // Empty names are rejected, and so are names containing "-", because "-" separates
            // names in the stored record. The view is rebuilt either way.
            if (!name.equals("") && name.indexOf("-") < 0) {
                bookmarks.addElement(name);
            }
            refreshView();
            return;
        }
    }
}
