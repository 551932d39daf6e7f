/*
 * Shows a user-edited list of strings held in a shared static Vector and lets the user add, remove
 * and save entries through LCDUI forms. The static initializer decodes every label and the int
 * table, then creates the single instance, whose constructor loads the stored list and builds five
 * commands. The list is persisted as one string in a single record of a record store, with every
 * entry followed by "-". On load, that string is split on "-" again. Saving replaces the whole
 * store and returns to the main menu. containsItem tests a normalized string against the list.
 */
package game3;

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

public final class WordListScreen implements CommandListener {
    private static String emptyMessage;
    private static String iconPath;
    private static String storeName;
    private static String targetKey;
    private static String addTitle;
    private static String inputHint;
    /**
     * Built in the static initializer from intTableSource. It supplies command types and
     * priorities, loop starts, the search end marker, the record number and the text field size.
     */
    private static int[] intTable;
    private static String defaultValue;
    private static String intTableSource;
    private static String charset;
    private static String saveLabel;
    private static String addLabel2;
    private static String removeLabel;
    private static String cancelLabel;
    static String listTitle;
    /**
     * One vector shared by all instances, so every screen edits the same list.
     */
    private static Vector items;
    /**
     * Set by the static initializer; getInstance builds a new one only if this is null.
     */
    private static WordListScreen instance;
    private Form listScreen;
    private Form addScreen;
    private Command saveCommand;
    private Command addCommand;
    private Command removeCommand;
    private Command okCommand;
    private Command cancelCommand;
    private TextField input;
    private ChoiceGroup choices;
    private Image icon;

    // Decodes an encoded string; the last two bytes hold a 16-bit checksum of the decoded bytes.
    private static String decodeString(byte[] encoded) {
        // len excludes the two trailing checksum bytes.
        int len = encoded.length - 2;
        byte[] result = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with (i*13)&255 and with the key byte at ((i*7)+3)&15. The key
            // byte at i&15 is then subtracted, and the result is kept modulo 256.
            result[i] = (byte) ((((encoded[i] & 255) ^ ((i * 13) & 255) ^ (key[((i * 7) + 3) & 15] & 255)) - (key[i & 15] & 255)) & 255);
        }
        int sum = 0;
        for (int i2 = 0; i2 < len; i2++) {
            // Rolling hash sum = sum*31 + byte, kept to 16 bits; for example, bytes 1 and 2 give
            // 33.
            sum = ((sum * 31) + (result[i2] & 255)) & 65535;
        }
        // The checksum is read high byte first. A mismatch returns the empty string.
        if (sum != (((encoded[len] & 255) << 8) | (encoded[len + 1] & 255))) {
            return "";
        }
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static WordListScreen getInstance() {
        if (instance == null) {
            instance = new WordListScreen();
        }
        return instance;
    }

    /**
     * Each construction runs loadItems, which appends stored entries to the shared vector, so a
     * second instance adds them again.
     */
    public WordListScreen() {
        loadItems();
        this.saveCommand = new Command(saveLabel, intTable[0], intTable[1]);
        this.addCommand = new Command(addLabel2, intTable[1], intTable[1]);
        this.removeCommand = new Command(removeLabel, intTable[1], intTable[2]);
        // The OK command is given an empty label.
        this.okCommand = new Command("", intTable[3], intTable[1]);
        this.cancelCommand = new Command(cancelLabel, intTable[0], intTable[1]);
    }

    public final void showList() {
        // With no entries, the form shows emptyMessage and offers only save and add. choices keeps
        // any group an earlier call built.
        if (items.size() <= 0) {
            this.listScreen = new Form(listTitle);
            this.listScreen.append(emptyMessage);
            this.listScreen.addCommand(this.saveCommand);
            this.listScreen.addCommand(this.addCommand);
            this.listScreen.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listScreen);
            return;
        }
        // A failed image load is ignored, and icon keeps its previous value, which is null if no
        // load has succeeded.
        try {
            this.icon = Image.createImage(iconPath);
        } catch (Exception e) {
        }
        this.listScreen = new Form(listTitle);
        this.choices = new ChoiceGroup(null, intTable[1]);
        // Entries are listed in vector order. Removal later matches by text, not by this position.
        for (int i = intTable[4]; i < items.size(); i++) {
            String str = (String) items.elementAt(i);
            this.choices.append(str, this.icon);
        }
        this.listScreen.append(this.choices);
        this.listScreen.addCommand(this.saveCommand);
        this.listScreen.addCommand(this.addCommand);
        this.listScreen.addCommand(this.removeCommand);
        this.listScreen.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(this.listScreen);
    }

    static {
        // Must come first: the table below is built from intTableSource, and the constructor needs
        // the labels and the table.
        initStrings();
        // Each int of the table is packed into four consecutive chars.
        String str = intTableSource;
        // Chars past the last full group of four are dropped; for example, 10 chars give 2 ints.
        int count = str.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (str.charAt(i * 4) << 24) | (str.charAt((i * 4) + 1) << 16) | (str.charAt((i * 4) + 2) << 8) | str.charAt((i * 4) + 3);
        }
        // Created before the instance because the constructor's loadItems appends to it.
        items = new Vector();
        instance = new WordListScreen();
    }

    /**
     * Splits the stored string into entries. When loadItem returns defaultValue, the list is left
     * as it is.
     */
    private static void loadItems() {
        String all = loadItem(intTable[1], defaultValue);
        if (!all.equals(defaultValue)) {
            String delimiter = "-";
            Vector parts = new Vector();
            // The added trailing "-" makes the loop capture the final segment. For example, "x-y"
            // becomes "x-y-" and yields "x" and "y", while "x--" yields "x" and "".
            if (!all.endsWith(delimiter)) {
                all = all + delimiter;
            }
            int start = intTable[4];
            int pos = all.indexOf(delimiter);
            // Stops when indexOf returns the value in intTable[6].
            while (pos != intTable[6]) {
                parts.addElement(all.substring(start, pos));
                start = pos + delimiter.length();
                pos = all.indexOf(delimiter, start);
            }
            String[] parts2 = new String[parts.size()];
            parts.copyInto(parts2);
            for (int i = intTable[4]; i < parts2.length; i++) {
                items.addElement(parts2[i]);
            }
        }
    }

    /**
     * The index argument is not used; the text is written to record intTable[1].
     */
    private static void saveItem(int index, String text) {
        try {
            RecordStore store = lib.RecordStore.bpenRecordStore(storeName, intTable[1] != 0);
            int numRecords = store.getNumRecords();
            // An empty store first gets placeholder records of length intTable[4] so that
            // setRecord has a record to overwrite.
            if (numRecords <= 0) {
                byte[] empty = new byte[intTable[4]];
                for (int i = intTable[4]; i < intTable[1] - numRecords; i++) {
                    store.addRecord(empty, intTable[4], intTable[4]);
                }
            }
            // Encoded with the charset named by charset. Any exception is swallowed, leaving
            // nothing written.
            byte[] data = text.getBytes(charset);
            store.setRecord(intTable[1], data, intTable[4], data.length);
        } catch (Exception ex) {
        }
    }

    /**
     * The index argument is not used. Any exception returns def, so a missing store reads the same
     * as the default value.
     */
    private static String loadItem(int index, String def) {
        try {
            RecordStore store = lib.RecordStore.bpenRecordStore(storeName, intTable[1] != 0);
            byte[] data = store.getRecord(intTable[1]);
            return new String(data, charset);
        } catch (Exception ex) {
            return def;
        }
    }

    /**
     * Errors are swallowed, so saving also works when the store does not exist.
     */
    private static void deleteStore(String name) {
        try {
            lib.RecordStore.beleteRecordStore(name);
        } catch (Exception ex) {
        }
    }

    public static boolean containsItem(String item) {
        Vector vector = items;
        // Only the argument is normalized. Stored entries are compared unchanged through
        // Vector.contains, which uses equals.
        String normalized = ImageLoader.normalize(item);
        return vector.contains(normalized);
    }

    @Override // javax.microedition.lcdui.CommandListener
    public final void commandAction(Command command, Displayable screen) {
        if (command == this.saveCommand) {
            // The store is deleted before writing so that it ends up holding exactly the current
            // list.
            deleteStore(storeName);
            if (items.size() <= 0) {
                saveItem(intTable[1], "");
            } else {
                StringBuffer sb = new StringBuffer();
                for (int i = intTable[4]; i < items.size(); i++) {
                    String item = (String) items.elementAt(i);
                    // Each entry is followed by "-"; for example, ["x","y"] becomes "x-y-", which
                    // loadItems splits back into the same two entries.
                    sb.append(item + "-");
                }
                saveItem(intTable[1], sb.toString());
            }
            // After saving, the main menu is shown and Settings shows the message for targetKey.
            Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
            Settings.showMessage(targetKey);
        }
        if (command == this.addCommand) {
            this.addScreen = new Form(addTitle);
            // The field's maximum length is intTable[5] and its constraints come from intTable[4].
            TextField textField = new TextField(inputHint, null, intTable[5], intTable[4]);
            this.input = textField;
            this.addScreen.append(textField);
            this.addScreen.addCommand(this.okCommand);
            this.addScreen.addCommand(this.cancelCommand);
            this.addScreen.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.addScreen);
        }
        if (command == this.removeCommand) {
            int index = this.choices.getSelectedIndex();
            // A value of -1 means nothing is selected, so removal is skipped.
            if (index < 0) {
                return;
            }
            String selectedString = this.choices.getString(index);
            // Removes only the first entry equal to the selected text. With no match, the list is
            // not redrawn.
            for (int i2 = intTable[4]; i2 < items.size(); i2++) {
                String item2 = (String) items.elementAt(i2);
                if (selectedString.equals(item2)) {
                    items.removeElementAt(i2);
                    showList();
                    return;
                }
            }
        }
        if (command == this.cancelCommand) {
            showList();
        }
        if (command == this.okCommand) {
            String text = this.input.getString();
            // Empty input and input containing "-" are discarded, since the delimiter would break
            // the entry into several on the next load.
            if (!text.equals("") && text.indexOf("-") < 0) {
                items.addElement(text);
            }
            showList();
        }
    }

    /**
     * Each string field is filled here. The int table is built from intTableSource only after this
     * method returns.
     */
    private static void initStrings() {
        saveLabel = decodeString(new byte[0]);
        addLabel2 = decodeString(new byte[0]);
        removeLabel = decodeString(new byte[0]);
        cancelLabel = decodeString(new byte[0]);
        byte[] data = new byte[22];
        data[0] = 91;
        data[1] = -21;
        data[2] = -54;
        data[3] = 122;
        data[4] = 110;
        data[5] = 65;
        data[6] = -115;
        data[7] = 103;
        data[9] = 113;
        data[10] = -55;
        data[11] = 94;
        data[12] = -104;
        data[13] = -31;
        data[14] = 10;
        data[15] = 82;
        data[16] = -32;
        data[17] = -103;
        data[18] = -2;
        data[19] = -84;
        data[20] = 92;
        data[21] = -118;
        listTitle = decodeString(data);
        emptyMessage = decodeString(new byte[0]);
        iconPath = decodeString(new byte[0]);
        storeName = decodeString(new byte[0]);
        targetKey = decodeString(new byte[0]);
        addTitle = decodeString(new byte[0]);
        inputHint = decodeString(new byte[0]);
        defaultValue = decodeString(new byte[0]);
        charset = decodeString(new byte[0]);
        intTableSource = decodeString(new byte[0]);
    }
}
