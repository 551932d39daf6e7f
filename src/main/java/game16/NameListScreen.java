/*
 * Keeps one shared list of names, read from a record store when an instance is built, shown as a
 * choice group, changed in memory by the add and delete commands, and written back as one
 * hyphen-joined record when the player saves. The static initializer unpacks the labels and the
 * number table and then creates the shared instance, and the constructor needs both of those.
 * commandAction listens to both the list form and the add form, so every screen change passes
 * through it and usually ends in showList. Saving deletes the store, writes the joined text and
 * returns the display to the game canvas.
 */
package game16;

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

/* Shows a list of saved names and lets the player edit them.
 * It can save, add, and delete names.
 */
public final class NameListScreen implements CommandListener {
    private static int sentinel;
    private static String addLabel;
    private static String listTitle;
    private static String listEventName;
    private static String defaultValue;
    private Command addCommand;
    private Image icon;
    private Form addForm;
    private static String addTitle;
    /**
     * Shared by every instance: loadNames appends to it, the add and delete commands change it,
     * and the save command writes out whatever it holds at that moment.
     */
    private static Vector names;
    private static String cancelLabel;
    private static String charsetName;
    private Command okCommand;
    private TextField nameField;
    /**
     * Created in the static initializer, after the strings and numbers it depends on are ready.
     */
    private static NameListScreen instance;
    private Form listForm;
    private Command backCommand;
    private static String deleteLabel;
    private ChoiceGroup choices;
    private static String nameFieldLabel;
    private static String saveLabel;
    private Command deleteCommand;
    private static String imagePath;
    private static String numberTableString;
    private Command saveCommand;
    /**
     * Filled by initNumbers with four characters per entry; every command type, priority, record
     * id, index and size limit in this class is read from here.
     */
    private static int[] numberTable;
    private static String storeName;
    static {
        initStrings();
        initNumbers();
        names = new Vector<>();
        instance = new NameListScreen();
    }

    /**
     * Loads the stored names into the shared list before building the commands, so the first
     * showList already sees them; the OK command gets an empty label.
     */
    public NameListScreen() {
        NameListScreen.loadNames();
        this.saveCommand = new Command(saveLabel, numberTable[0], numberTable[1]);
        this.addCommand = new Command(addLabel, numberTable[1], numberTable[1]);
        this.deleteCommand = new Command(deleteLabel, numberTable[1], numberTable[2]);
        this.okCommand = new Command("", numberTable[3], numberTable[1]);
        this.backCommand = new Command(cancelLabel, numberTable[0], numberTable[1]);
    }
    /**
     * Builds a new list form on every call. With no names it shows only Save and Add, so Delete is
     * never offered on an empty list.
     */
    public final void showList() {
        if (sentinel != sentinel) {
        }
        if (names.size() <= 0) {
            this.listForm = new Form(listTitle);
            this.listForm.addCommand(this.saveCommand);
            this.listForm.addCommand(this.addCommand);
            this.listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
        } else {
            try {
                // If the image cannot be loaded the error is ignored and the icon keeps its
                // previous value, which is null on the first failure, and the entries are appended
                // with it.
                this.icon = Image.createImage(imagePath);
            }
            catch (Exception exception) {}
            this.listForm = new Form(listTitle);
            // The names are appended in list order, so a choice index matches a position in names
            // at the time the form is built.
            this.choices = new ChoiceGroup(null, numberTable[1]);
            int i = numberTable[4];
            while (i < names.size()) {
                String name = (String)names.elementAt(i);
                this.choices.append(name, this.icon);
                ++i;
            }
            this.listForm.append(this.choices);
            this.listForm.addCommand(this.saveCommand);
            this.listForm.addCommand(this.addCommand);
            this.listForm.addCommand(this.deleteCommand);
            this.listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
        }
    }
    /**
     * Opens the store named storeName, reads the record whose id is numberTable[1] and decodes it
     * with charsetName; any failure, such as a missing store or record or an unknown charset,
     * returns the fallback instead.
     */
    private static String loadText(int n, String fallback) {
        String text;
        if (sentinel != sentinel) {
        }
        try {
            javax.microedition.rms.RecordStore recordStore = RecordStore.ppenRecordStore(storeName, numberTable[1] != 0);
            byte[] bytes = recordStore.getRecord(numberTable[1]);
            text = new String(bytes, charsetName);
        }
        catch (Exception exception) {
            text = fallback;
        }
        return text;
    }
    /**
     * The last two bytes hold a big-endian 16-bit checksum. Each earlier byte is turned back
     * through its index and a key table, and the result is kept only if the rolling hash of the
     * turned bytes matches that checksum; otherwise, or if UTF-8 decoding fails, the method
     * returns an empty string.
     */
    private static String unpackString(byte[] byArray) {
        if (sentinel != sentinel) {
        }
        int n = byArray.length - 2;
        byte[] byArray2 = new byte[n];
        byte[] byArray3 = new byte[0];
        int n2 = 0;
        while (n2 < n) {
            int n3 = byArray[n2] & 0xFF;
            int n4 = n2 * 13 & 0xFF;
            int n5 = byArray3[n2 * 7 + 3 & 0xF] & 0xFF;
            int n6 = byArray3[n2 & 0xF] & 0xFF;
            byArray2[n2] = (byte)(0xFF & (n3 ^ n4 ^ n5) - n6);
            ++n2;
        }
        n2 = 0;
        int n7 = 0;
        while (n2 < n) {
            // Rolling hash kept to 16 bits: decoded bytes 1 then 2 give 1, then 31*1+2 = 33.
            n7 = 31 * n7 + (byArray2[n2] & 0xFF) & 0xFFFF;
            ++n2;
        }
        // With the decoded bytes 1 and 2 above, the two trailing bytes would have to be 0x00 and
        // 0x21 for the check to pass.
        int n8 = (byArray[n] & 0xFF) << 8 | byArray[n + 1] & 0xFF;
        if (n7 != n8) {
            return "";
        }
        try {
            return new String(byArray2, 0, n, "UTF-8");
        }
        catch (Exception exception) {
            return "";
        }
    }
    /**
     * Packs each group of four characters into one int, with the first character as the highest
     * byte, so the characters 0, 0, 1, 2 give 258; any one to three trailing characters are
     * ignored.
     */
    private static void initNumbers() {
        if (sentinel != sentinel) {
        }
        String string = numberTableString;
        int n = string.length() / 4;
        numberTable = new int[n];
        int n2 = 0;
        while (n2 < n) {
            NameListScreen.numberTable[n2] = string.charAt(n2 * 4) << 24 | string.charAt(n2 * 4 + 1) << 16 | string.charAt(n2 * 4 + 2) << 8 | string.charAt(n2 * 4 + 3);
            ++n2;
        }
    }
    /**
     * Any error, including a store that does not exist, is ignored, so saving carries on after it.
     */
    private static void deleteStore(String name) {
        if (sentinel != sentinel) {
        }
        try {
            RecordStore.peleteRecordStore(name);
        }
        catch (Exception exception) {
        }
    }
    @Override
    public final void commandAction(Command command, Displayable displayable) {
        int i;
        String name;
        StringBuffer stringBuffer;
        String entry;
        if (sentinel != sentinel) {
        }
        if (command == this.saveCommand) {
            // The old store is deleted first, so the write below starts from an empty store.
            NameListScreen.deleteStore(storeName);
            if (names.size() <= 0) {
                NameListScreen.saveText(numberTable[1], "");
            } else {
                // Each name, including the last, is followed by "-", so ["ann","bo"] becomes
                // "ann-bo-"; loadNames splits on the same character, which is why names containing
                // "-" are rejected when added.
                stringBuffer = new StringBuffer();
                i = numberTable[4];
                while (i < names.size()) {
                    entry = (String)names.elementAt(i);
                    stringBuffer.append(entry + "-");
                    ++i;
                }
                NameListScreen.saveText(numberTable[1], stringBuffer.toString());
            }
            // The game canvas is shown again and the event is logged even if the write failed,
            // because saveText ignores its own errors.
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
            Analytics.log(listEventName);
        }
        if (command == this.addCommand) {
            // A new add form is built each time; the text field's maximum size and constraints
            // come from numberTable[5] and numberTable[4].
            this.addForm = new Form(addTitle);
            this.nameField = new TextField(nameFieldLabel, null, numberTable[5], numberTable[4]);
            this.addForm.append(this.nameField);
            this.addForm.addCommand(this.okCommand);
            this.addForm.addCommand(this.backCommand);
            this.addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.addForm);
        }
        if (command == this.deleteCommand) {
            // A negative index means nothing is selected, and then the command does nothing.
            int selectedIndex = this.choices.getSelectedIndex();
            if (selectedIndex < 0) {
                return;
            }
            // The entry is removed by matching its text, not its position, so with ["a","b","a"]
            // choosing the last "a" removes the first one; only one entry is removed per command.
            entry = this.choices.getString(selectedIndex);
            i = numberTable[4];
            while (i < names.size()) {
                name = (String)names.elementAt(i);
                if (entry.equals(name)) {
                    names.removeElementAt(i);
                    this.showList();
                    return;
                }
                ++i;
            }
        }
        if (command == this.backCommand) {
            this.showList();
        }
        if (command == this.okCommand) {
            // An empty name or one containing "-" is dropped without a message, and the list is
            // shown again either way; duplicates are accepted.
            name = this.nameField.getString();
            if (!name.equals("") && name.indexOf("-") < 0) {
                names.addElement(name);
            }
            this.showList();
        }
    }
    /**
     * Reads the saved text with defaultValue as the fallback, so a missing store and a stored
     * defaultValue both leave the list unchanged. The parsed names are appended after any names
     * already in the shared list.
     */
    private static void loadNames() {
        String saved;
        if (sentinel != sentinel) {
        }
        if (!(saved = NameListScreen.loadText(numberTable[1], defaultValue)).equals(defaultValue)) {
            String separator = "-";
            Vector<String> parts = new Vector<String>();
            String delimiter = separator;
            String text = saved;
            // A separator is added when the text lacks a trailing one, so "ann-bo" becomes
            // "ann-bo-" and the last name is closed like the others.
            if (!text.endsWith(delimiter)) {
                text = text + delimiter;
            }
            int start = numberTable[4];
            int end = text.indexOf(separator);
            // Each pass takes the text between the current start and the next separator, then
            // moves start past that separator; the loop stops when indexOf returns the value
            // stored in numberTable[6].
            while (end != numberTable[6]) {
                parts.addElement(text.substring(start, end));
                start = end + separator.length();
                end = text.indexOf(delimiter, start);
            }
            String[] entries = new String[parts.size()];
            parts.copyInto(entries);
            int i = numberTable[4];
            while (i < entries.length) {
                names.addElement(entries[i]);
                ++i;
            }
        }
    }
    /**
     * Opens the store, and if it has no records, adds empty records so that the record id
     * numberTable[1] exists before setRecord writes it. Any failure is ignored, so the caller gets
     * no signal that nothing was saved.
     */
    private static void saveText(int n, String text) {
        javax.microedition.rms.RecordStore recordStore;
        if (sentinel != sentinel) {
        }
        try {
            recordStore = RecordStore.ppenRecordStore(storeName, numberTable[1] != 0);
            int count = recordStore.getNumRecords();
            if (count <= 0) {
                byte[] bytes = new byte[numberTable[4]];
                int i = numberTable[4];
                while (i < numberTable[1] - count) {
                    recordStore.addRecord(bytes, numberTable[4], numberTable[4]);
                    ++i;
                }
            }
            // Uses the same charsetName that loadText uses to decode, so the stored bytes read
            // back as the same text.
            byte[] bytes = text.getBytes(charsetName);
            recordStore.setRecord(numberTable[1], bytes, numberTable[4], bytes.length);
        }
        catch (Exception exception) {
        }
    }
    /**
     * The static initializer has already set instance, so this normally returns that object; it
     * builds one only if instance is null.
     */
    public static NameListScreen getInstance() {
        if (sentinel != sentinel) {
        }
        if (instance == null) {
            instance = new NameListScreen();
        }
        return instance;
    }
    /**
     * The argument goes through ImageDecoder.decode before the lookup, and the match is an exact,
     * case-sensitive equals against the shared list.
     */
    public static boolean containsName(String name) {
        if (sentinel != sentinel) {
        }
        return names.contains(ImageDecoder.decode(name));
    }
    /**
     * Unpacks every label, the image path, the store name, the event name, the fallback text and
     * the charset, and then the number table string from the byte array below.
     */
    private static void initStrings() {
        if (sentinel != sentinel) {
        }
        saveLabel = NameListScreen.unpackString(new byte[0]);
        addLabel = NameListScreen.unpackString(new byte[0]);
        deleteLabel = NameListScreen.unpackString(new byte[0]);
        cancelLabel = NameListScreen.unpackString(new byte[0]);
        listTitle = NameListScreen.unpackString(new byte[0]);
        imagePath = NameListScreen.unpackString(new byte[0]);
        storeName = NameListScreen.unpackString(new byte[0]);
        listEventName = NameListScreen.unpackString(new byte[0]);
        addTitle = NameListScreen.unpackString(new byte[0]);
        nameFieldLabel = NameListScreen.unpackString(new byte[0]);
        defaultValue = NameListScreen.unpackString(new byte[0]);
        charsetName = NameListScreen.unpackString(new byte[0]);
        // The last two of these 35 bytes are the checksum that unpackString compares against.
        byte[] byArray = new byte[35];
        byArray[0] = (byte)111;
        byArray[1] = (byte)78;
        byArray[2] = (byte)51;
        byArray[3] = (byte)65;
        byArray[4] = (byte)11;
        byArray[5] = (byte)53;
        byArray[6] = (byte)-106;
        byArray[7] = (byte)-110;
        byArray[8] = (byte)14;
        byArray[9] = (byte)-22;
        byArray[10] = (byte)119;
        byArray[11] = (byte)-23;
        byArray[12] = (byte)51;
        byArray[13] = (byte)95;
        byArray[14] = (byte)-20;
        byArray[15] = (byte)-107;
        byArray[16] = (byte)-65;
        byArray[17] = (byte)-98;
        byArray[18] = (byte)-61;
        byArray[19] = (byte)-102;
        byArray[20] = (byte)59;
        byArray[21] = (byte)101;
        byArray[22] = (byte)-15;
        byArray[23] = (byte)35;
        byArray[24] = (byte)-58;
        byArray[25] = (byte)31;
        byArray[26] = (byte)-32;
        byArray[27] = (byte)-2;
        byArray[29] = (byte)-56;
        byArray[30] = (byte)27;
        byArray[31] = (byte)-118;
        byArray[32] = (byte)-114;
        byArray[33] = (byte)111;
        byArray[34] = (byte)-5;
        numberTableString = NameListScreen.unpackString(byArray);
    }
}
