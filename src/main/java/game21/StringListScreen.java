/*
 * Keeps a list of strings in a static Vector, fills it from a record store when the class
 * initialises, and writes it back when asked. It shows the list on a form where entries can be
 * added or deleted. The static block must run in its order: labels first, then the int table built
 * from them, then the empty Vector, then the single instance, whose constructor loads stored
 * entries. Entries are saved in one record as a single string with "-" after each one, so typed
 * text containing "-" is refused.
 */
package game21;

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

public final class StringListScreen implements CommandListener {
    private ChoiceGroup choices;
    private TextField inputField;
    private Form listForm;
    private Form addForm;
    private Command saveCommand;
    private Command addCommand;
    private Command deleteCommand;
    private Command confirmCommand;
    private Command backCommand;
    /**
     * Shared by all instances and by containsItem; holds String entries in the order they are
     * shown and saved.
     */
    private static Vector items;
    private static StringListScreen instance;
    private static String saveLabel;
    private static String addLabel;
    private static String deleteLabel;
    private static String backLabel;
    private static String listTitle;
    private static String iconPath;
    private static String storeName;
    private static String menuKey;
    private static String addTitle;
    private static String inputLabel;
    private static String emptyValue;
    private static String encoding;
    private static String keyTable;
    /**
     * Filled by initConstants; its entries serve as command types and priorities, loop starts,
     * record ids and the value that ends the split loop in loadItems.
     */
    private static int[] constants;
    private Image icon;
    
    static {
        // initConstants reads keyTable, which initStrings sets, so this order is required.
        initStrings();
        initConstants();
        items = new Vector();
        // The constructor calls loadItems, which appends to items, so the Vector must exist first.
        instance = new StringListScreen();
    }
    
    /**
     * Appends the stored entries to the shared Vector, then builds the five commands; labels and
     * int values come from the static fields.
     */
    public StringListScreen() {
        loadItems();
        saveCommand = new Command(saveLabel, constants[0], constants[1]);
        addCommand = new Command(addLabel, constants[1], constants[1]);
        deleteCommand = new Command(deleteLabel, constants[1], constants[2]);
        confirmCommand = new Command("", constants[3], constants[1]);
        backCommand = new Command(backLabel, constants[0], constants[1]);
    }
    
    /**
     * With no entries the form gets only save and add, with no choice group and no delete command.
     */
    public final void showList() {
        if (items.size() <= 0) {
            listForm = new Form(listTitle);
            listForm.addCommand(saveCommand);
            listForm.addCommand(addCommand);
            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
            return;
        }
        // If the image cannot be loaded, the icon keeps its earlier value, which is null the first
        // time.
        try {
            icon = Image.createImage(iconPath);
        } catch (Exception ex) {
        }
        listForm = new Form(listTitle);
        choices = new ChoiceGroup((String) null, constants[1]);
        // The choice group is rebuilt from items on every call, so the screen always matches the
        // Vector's current contents.
        for (int i = constants[4]; i < items.size(); ++i) {
            String item = (String) items.elementAt(i);
            choices.append(item, icon);
        }
        listForm.append(choices);
        listForm.addCommand(saveCommand);
        listForm.addCommand(addCommand);
        listForm.addCommand(deleteCommand);
        listForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }
    
    /**
     * Opens storeName and reads record constants[1], decoding it with the stored encoding name;
     * any exception, such as a missing store, record or encoding, returns defaultValue.
     */
    private static String loadRecord(final int recordId, final String defaultValue) {
        try {
            final javax.microedition.rms.RecordStore store = RecordStore.upenRecordStore(storeName, constants[1] != 0);
            final byte[] data = store.getRecord(constants[1]);
            return new String(data, encoding);
        } catch (Exception ex) {
            return defaultValue;
        }
    }
    
    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeBytes(final byte[] data) {
        // The last two bytes hold a big-endian 16-bit checksum and the bytes before them are the
        // payload, so input needs at least two bytes.
        final int len = data.length - 2;
        final byte[] plain = new byte[len];
        final byte[] mk = {};
        for (int i = 0; i < len; ++i) {
            // Each byte is XORed with (i*13)&0xFF and one key entry, then another key entry is
            // subtracted, keeping the low eight bits; key indices are masked to 0..15.
            plain[i] = (byte) ((((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (mk[(i * 7 + 3) & 0xF] & 0xFF)) - (mk[i & 0xF] & 0xFF)) & 0xFF);
        }
        int cs = 0;
        for (int i = 0; i < len; ++i) {
            // Rolling hash kept to 16 bits: plain bytes 65 then 66 give 65, then 65*31+66 = 2081,
            // which must match trailing bytes 0x08, 0x21.
            cs = (cs * 31 + (plain[i] & 0xFF)) & 0xFFFF;
        }
        final int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        // A mismatch yields "" instead of throwing, so a bad input becomes an empty string.
        if (cs != expected) return "";
        try {
            return new String(plain, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
    
    // Packs every four chars of the key table into one int.
    private static void initConstants() {
        final String table = keyTable;
        // Chars beyond the last full group of four are ignored; a 30-char table gives 7 ints.
        constants = new int[table.length() / 4];
        for (int i = 0; i < constants.length; ++i) {
            constants[i] = ((table.charAt(i * 4) << 24) | (table.charAt(i * 4 + 1) << 16) | (table.charAt(i * 4 + 2) << 8) | table.charAt(i * 4 + 3));
        }
    }
    
    /**
     * Errors, such as deleting a store that does not exist, are ignored.
     */
    private static void deleteStore(final String name) {
        try {
            RecordStore.ueleteRecordStore(name);
        } catch (Exception ex) {
        }
    }
    
    @Override
    public final void commandAction(final Command c, final Displayable d) {
        if (c == saveCommand) {
            // The whole store is deleted first, so saveRecord rebuilds it from scratch and no old
            // content remains.
            deleteStore(storeName);
            if (items.size() <= 0) {
                saveRecord(constants[1], "");
            } else {
                final StringBuffer sb = new StringBuffer();
                int i = constants[4];
                while (i < items.size()) {
                    final String item = (String) items.elementAt(i);
                    // Each entry gets a trailing "-", so ["ab","cd"] is stored as "ab-cd-".
                    sb.append(item + "-");
                    ++i;
                }
                saveRecord(constants[1], sb.toString());
            }
            // Returns to GameCanvas.current and then calls Settings2.showMessage with menuKey.
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.current);
            Settings2.showMessage(menuKey);
        }
        if (c == addCommand) {
            addForm = new Form(addTitle);
            // A new form and field are built on each add; the field's maximum size is constants[5]
            // and its constraints are constants[4].
            inputField = new TextField(inputLabel, (String)null, constants[5], constants[4]);
            addForm.append(inputField);
            addForm.addCommand(confirmCommand);
            addForm.addCommand(backCommand);
            addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
        }
        // Only one branch acts, because c is identical to at most one command.
        if (c == deleteCommand) {
            // choices exists only after showList has run with entries, which is the only form that
            // carries the delete command.
            final int selected = choices.getSelectedIndex();
            if (selected < 0) {
                return;
            }
            final String selectedItem = choices.getString(selected);
            // Only the first equal entry is removed, so duplicates go one at a time; the screen is
            // redrawn only on a match.
            for (int i = constants[4]; i < items.size(); ++i) {
                if (selectedItem.equals((String) items.elementAt(i))) {
                    items.removeElementAt(i);
                    showList();
                    return;
                }
            }
        } else if (c == backCommand) {
            // Leaves the add form without using its text.
            showList();
        } else if (c == confirmCommand) {
            final String input = inputField.getString();
            // Empty text or text containing the "-" separator is dropped without notice; changes
            // stay in memory until save.
            if (!input.equals("") && input.indexOf("-") < 0) {
                items.addElement(input);
            }
            showList();
        }
    }
    
    // Splits the stored "-"-separated record into the item list.
    private static void loadItems() {
        // A read failure returns emptyValue, so nothing is added in that case, just as for a
        // stored value equal to it.
        final String data = loadRecord(constants[1], emptyValue);
        if (!data.equals(emptyValue)) {
            final String delimiter = "-";
            Vector parts = new Vector();
            String text = data;
            // A trailing "-" is added so the last segment is also captured: "ab-cd" becomes
            // "ab-cd-" and yields "ab" and "cd".
            if (!text.endsWith(delimiter)) {
                text += delimiter;
            }
            int pos = constants[4];
            int nextPos = text.indexOf(delimiter);
            while (nextPos != constants[6]) {
                // Adjacent separators such as "--" produce an empty entry.
                parts.addElement(text.substring(pos, nextPos));
                pos = nextPos + delimiter.length();
                nextPos = text.indexOf(delimiter, pos);
            }
            final String[] result = new String[parts.size()];
            parts.copyInto(result);
            // Entries are appended after any already in items, not put in their place.
            for (int i = constants[4]; i < result.length; ++i) {
                items.addElement(result[i]);
            }
        }
    }
    
    /**
     * If the store has no records, empty records are added so that record id constants[1] exists
     * before setRecord overwrites it. Errors are ignored, so a failed save gives no sign.
     */
    private static void saveRecord(final int recordId, final String data) {
        try {
            final javax.microedition.rms.RecordStore store = RecordStore.upenRecordStore(storeName, constants[1] != 0);
            final int count = store.getNumRecords();
            if (count <= 0) {
                final byte[] empty = new byte[constants[4]];
                // Adds constants[1] - count empty records; count is zero in this branch.
                for (int i = constants[4]; i < constants[1] - count; ++i) {
                    store.addRecord(empty, constants[4], constants[4]);
                }
            }
            final byte[] bytes = data.getBytes(encoding);
            store.setRecord(constants[1], bytes, constants[4], bytes.length);
        } catch (Exception ex) {
        }
    }
    
    /**
     * The static block already sets instance, so a new one is built only if it is null.
     */
    public static StringListScreen getInstance() {
        if (instance == null) {
            instance = new StringListScreen();
        }
        return instance;
    }
    
    /**
     * Uses equals on the Vector's elements against the value ImageLoader.keyOf returns for item.
     */
    public static boolean containsItem(final String item) {
        return items.contains(ImageLoader.keyOf(item));
    }
    
    /**
     * A checksum mismatch leaves the field as "".
     */
    private static void initStrings() {
        saveLabel = decodeBytes(new byte[]{});
        addLabel = decodeBytes(new byte[]{});
        deleteLabel = decodeBytes(new byte[]{});
        backLabel = decodeBytes(new byte[]{});
        listTitle = decodeBytes(new byte[]{});
        iconPath = decodeBytes(new byte[]{});
        storeName = decodeBytes(new byte[]{});
        menuKey = decodeBytes(new byte[]{});
        addTitle = decodeBytes(new byte[]{});
        inputLabel = decodeBytes(new byte[]{});
        emptyValue = decodeBytes(new byte[]{});
        encoding = decodeBytes(new byte[]{});
        // keyTable is set last; initConstants, which runs next, turns it into the int table.
        keyTable = (decodeBytes(new byte[]{111, 'N', '3', 'A', 11, '5', -106, -110, 14, -22, 119, -23, '3', '_', -20, -107, -65, -98, -61, -102, ';', 'e', -15, '#', -58, 31, -32, -2, 0, (byte)200, 27, -118, -114, 111, -5}));
    }
}
