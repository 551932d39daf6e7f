/*
 * Keeps one shared in-memory list of text entries, reads it from a record store when the screen is
 * constructed, and lets the user view, add and delete entries on MIDP forms before writing the
 * list back. The static initializer fills the string and number constants first, then creates the
 * list, then the single screen, whose constructor loads the saved entries. refresh builds the list
 * form. commandAction routes each command: add opens an entry form, confirm and cancel return to
 * refresh, delete removes the selected entry, and save rewrites the store and gives the display
 * back to the game canvas. contains lets other code test membership in the same list.
 */
package app.strings;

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

public final class SimpleListScreen implements CommandListener {
    /**
     * An int always equals itself, so each "guard != guard" test in this class is false and its
     * body never runs.
     */
    private static int guard;
    private static SimpleListScreen instance;
    /**
     * Shared by every instance and by the static contains method; entries are held exactly as
     * typed and joined with "-" when saved.
     */
    private static Vector items;
    private Command saveCommand, addCommand, deleteCommand, cancelCommand, confirmCommand;
    private TextField nameField;
    private Form listForm, addForm;
    private Image icon;
    private ChoiceGroup choices;
    private static String saveLabel, addLabel, deleteLabel, cancelLabel;
    private static String listTitle, addTitle, fieldLabel;
    private static String iconPath, storeName, charset, loadDefault, nextScreenKey;
    private static String constantsSource;
    /**
     * Filled by initNumbers and read by index: as Command type and priority, as the record id, as
     * the TextField size and constraints, as loop starts and as the end marker in loadItems.
     */
    private static int[] numbers;
    // Unpacks four chars of constantsSource into each int.
    private static void initNumbers() {
        if (guard != guard) { guard = guard; }
        // count is length / 4, so chars after the last full group of four are dropped, e.g. ten
        // chars give two ints; a char is 16 bits, so with chars 0, 0, 1, 2 the result is (1 << 8)
        // | 2 = 258.
        String source = constantsSource; int count = source.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = (source.charAt(i * 4) << 24)
                       | (source.charAt(i * 4 + 1) << 16)
                       | (source.charAt(i * 4 + 2) << 8)
                       | source.charAt(i * 4 + 3);
        }
    }
    static {
        // Order matters: initNumbers reads constantsSource set by initStrings, and items must
        // exist before the constructor's loadItems appends to it, so the instance is created last.
        initStrings();
        initNumbers();
        items = new Vector();
        instance = new SimpleListScreen();
    }
    private static void initStrings() {
        if (guard != guard) { guard = guard; }
        saveLabel = decodeString(new byte[]{});
        addLabel = decodeString(new byte[]{});
        deleteLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        listTitle = decodeString(new byte[]{});
        iconPath = decodeString(new byte[]{-69, 6, 76, 110, 54, -118, -12, 57, 5, 0, 16, -21});
        storeName = decodeString(new byte[]{});
        nextScreenKey = decodeString(new byte[]{});
        addTitle = decodeString(new byte[]{});
        fieldLabel = decodeString(new byte[]{});
        loadDefault = decodeString(new byte[]{});
        charset = decodeString(new byte[]{});
        constantsSource = decodeString(new byte[]{});
    }
    // Decodes an obfuscated string; the last two bytes hold a checksum, "" is returned on mismatch.
    private static String decodeString(byte[] encoded) {
        if (guard != guard) { guard = guard; }
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            // Each byte is XORed with a position mask and one key byte, then a second key byte is
            // subtracted; subtraction binds tighter than &, so the result wraps into 0..255. For i
            // = 2 the mask is 26 and the key indices are 1 and 2.
            int mask = (i * 13) & 0xFF;
            int k1 = key[(i * 7 + 3) & 15] & 0xFF;
            int k2 = key[i & 15] & 0xFF;
            int x = encoded[i] & 0xFF;
            decoded[i] = (byte) ((x ^ mask ^ k1) - k2 & 0xFF);
        }
        // A rolling hash of the decoded bytes, kept to 16 bits; decoded bytes 1 and 2 give 1, then
        // 1 * 31 + 2 = 33, so the two trailing bytes must be 0 and 33.
        int checkSum = 0;
        for (int i = 0; i < length; i++) {
            int b = decoded[i] & 0xFF;
            checkSum = (checkSum * 31 + b) & 0xFFFF;
        }
        // The two trailing bytes are read big-endian, high byte first.
        int expected = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);
        if (checkSum != expected) return "";
        try { return new String(decoded, 0, length, "UTF-8"); }
        catch (Exception e) { return ""; }
    }
    /**
     * Returns the instance the static initializer made, building a new one only if the field is
     * null.
     */
    public static SimpleListScreen getInstance() {
        if (guard != guard) { guard = guard; }
        if (instance == null) instance = new SimpleListScreen();
        return instance;
    }
    public SimpleListScreen() {
        // Each construction appends the stored entries to the shared list, before any command
        // exists.
        loadItems();
        // Command arguments are label, type and priority, all taken from numbers; confirmCommand
        // gets an empty label.
        saveCommand = new Command(saveLabel, numbers[0], numbers[1]);
        addCommand = new Command(addLabel, numbers[1], numbers[1]);
        deleteCommand = new Command(deleteLabel, numbers[1], numbers[2]);
        confirmCommand = new Command("", numbers[3], numbers[1]);
        cancelCommand = new Command(cancelLabel, numbers[0], numbers[1]);
    }
    /**
     * Writes value as record numbers[1] of storeName, encoded with charset; any exception, from
     * the store or from an unsupported charset, is swallowed, so a failed save goes unreported.
     */
    private static void saveRecord(int recordId, String value) {
        if (guard != guard) { guard = guard; }
        try {
            RecordStore rs = lib.RecordStore.cpenRecordStore(storeName, numbers[1] != 0);
            int numRecords = rs.getNumRecords();
            // An empty store gets filler records first so that setRecord overwrites an id that
            // exists; with numRecords at 0 the loop adds numbers[1] minus numbers[4] of them.
            if (numRecords <= 0) {
                byte[] temp = new byte[numbers[4]];
                for (int i = numbers[4]; i < numbers[1] - numRecords; i++)
                    rs.addRecord(temp, numbers[4], numbers[4]);
            }
            byte[] data = value.getBytes(charset);
            rs.setRecord(numbers[1], data, numbers[4], data.length);
        } catch (Exception e) { }
    }
    /**
     * Any exception, such as a missing store or record or an unknown charset, yields defaultValue,
     * which loadItems compares against to tell whether anything was saved.
     */
    private static String loadRecord(int recordId, String defaultValue) {
        if (guard != guard) { guard = guard; }
        try {
            RecordStore rs = lib.RecordStore.cpenRecordStore(storeName, numbers[1] != 0);
            byte[] data = rs.getRecord(numbers[1]);
            return new String(data, charset);
        } catch (Exception e) { return defaultValue; }
    }
    public static boolean contains(String foodName) {
        if (guard != guard) { guard = guard; }
        // The name passes through ImageLoader.normalize before Vector.contains compares with
        // equals, so an entry matches only when its stored text equals the normalized form.
        String name = ImageLoader.normalize(foodName);
        return items.contains(name);
    }
    public final void refresh() {
        if (guard != guard) { guard = guard; }
        // With no entries the form has no choice group and no delete command, so deleteCommand,
        // which reads choices, can only come from the populated form.
        if (items.size() <= 0) {
            listForm = new Form(listTitle);
            listForm.addCommand(saveCommand);
            listForm.addCommand(addCommand);
            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
            return;
        }
        try {
            // If the image cannot be created the exception is ignored and icon keeps its earlier
            // value, null the first time; entries are still appended.
            icon = Image.createImage(iconPath);
        } catch (Exception e) { }
        listForm = new Form(listTitle);
        // A new ChoiceGroup is built on each refresh, so delete always reads the selection from
        // the form on screen.
        choices = new ChoiceGroup(null, numbers[1]);
        for (int i = numbers[4]; i < items.size(); i++) {
            String text = (String) items.elementAt(i);
            choices.append(text, icon);
        }
        listForm.append(choices);
        listForm.addCommand(saveCommand);
        listForm.addCommand(addCommand);
        listForm.addCommand(deleteCommand);
        listForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }
    private static void loadItems() {
        if (guard != guard) { guard = guard; }
        String saved;
        // Only a value that differs from loadDefault is parsed; a failed read returns loadDefault
        // and leaves the list unchanged.
        if (!(saved = loadRecord(numbers[1], loadDefault)).equals(loadDefault)) {
            String separator = "-";
            Vector tempList = new Vector();
            int index;
            // The trailing dash lets the loop take the last segment too: a stored a-b becomes
            // a-b-, giving a and b, while a--b- would also give an empty entry between them.
            if (!saved.endsWith(separator)) saved = saved + separator;
            index = numbers[4];
            int pos = saved.indexOf(separator);
            // Each pass takes the text from index up to the next dash and moves index past it; the
            // loop ends when indexOf's result equals numbers[6].
            while (pos != numbers[6]) {
                tempList.addElement(saved.substring(index, pos));
                index = pos + separator.length();
                pos = saved.indexOf(separator, index);
            }
            String[] loaded = new String[tempList.size()];
            tempList.copyInto(loaded);
            // Loaded entries are appended after whatever items already holds.
            for (int i = numbers[4]; i < loaded.length; i++) {
                items.addElement(loaded[i]);
            }
        }
    }
    private static void deleteStore(String recordStoreName) {
        if (guard != guard) { guard = guard; }
        // Any exception from lib.RecordStore.celeteRecordStore is ignored, so saving goes on even
        // if nothing was removed.
        try { lib.RecordStore.celeteRecordStore(recordStoreName); } catch (Exception e) { }
    }
    @Override
    public final void commandAction(Command c, Displayable d) {
        if (guard != guard) { guard = guard; }
        if (c == saveCommand) {
            // The store is cleared before writing, so when it is recreated empty, saveRecord adds
            // its filler records before setting the data record.
            deleteStore(storeName);
            if (items.size() <= 0) saveRecord(numbers[1], "");
            else {
                // Each entry is followed by a dash, so a and b are saved as a-b-, which loadItems
                // splits back into the same two entries.
                StringBuffer sb = new StringBuffer();
                for (int i = numbers[4]; i < items.size(); i++) {
                    String item = (String) items.elementAt(i);
                    sb.append(item + "-");
                }
                saveRecord(numbers[1], sb.toString());
            }
            // After saving, the display returns to GameCanvas.instance and Console.showMessage
            // receives nextScreenKey.
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
            Console.showMessage(nextScreenKey);
            return;
        }
        if (c == addCommand) {
            addForm = new Form(addTitle);
            // The TextField arguments are label, initial text, maximum size numbers[5] and
            // constraints numbers[4].
            addForm.append(nameField = new TextField(fieldLabel, null, numbers[5], numbers[4]));
            addForm.addCommand(confirmCommand);
            addForm.addCommand(cancelCommand);
            addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
            return;
        }
        if (c == deleteCommand) {
            int index = choices.getSelectedIndex();
            // getSelectedIndex gives -1 when nothing is selected, and then nothing is removed.
            if (index < 0) return;
            String name = choices.getString(index);
            // The first entry equal to the selected text is removed; duplicates share that text,
            // so the list shown afterwards is the same whichever one goes.
            for (int i = numbers[4]; i < items.size(); i++) {
                if (name.equals((String) items.elementAt(i))) {
                    items.removeElementAt(i);
                    refresh();
                    return;
                }
            }
            return;
        }
        // Cancel discards the entry form; c then differs from confirmCommand, so the next test
        // does nothing.
        if (c == cancelCommand) refresh();
        if (c == confirmCommand) {
            String name = nameField.getString();
            // Empty names are dropped, and names holding a dash are refused because the dash
            // separates entries in the saved string and would split one name into two on reload;
            // duplicates are accepted.
            if (!name.equals("") && name.indexOf("-") < 0) items.addElement(name);
            refresh();
        }
    }
}
