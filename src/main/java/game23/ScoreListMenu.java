/*
 * Keeps a user-editable list of strings, shown as a choice list on a MIDP form and saved in a
 * record store as one record in which every entry ends with "-". Class setup decodes strings,
 * unpacks a numeric table, creates the shared list and the single instance, whose constructor
 * reads the saved entries. refreshScreen draws the list, and commandAction handles save, add,
 * remove, back and done. hasItem lets other classes test whether a normalized value is in the
 * list.
 */
package game23;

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

public final class ScoreListMenu implements CommandListener {
    private static ScoreListMenu instance;
    /**
     * The shared static list: filled at class setup, changed by remove and done, and written out
     * on save.
     */
    private static Vector items;
    private Form listForm;
    private Command selectCommand;
    private Command addCommand;
    private Command removeCommand;
    private ChoiceGroup choices;
    private Form addForm;
    private TextField nameField;
    private Command doneCommand;
    private Command backCommand;
    private Image icon;

    private static String saveStr;
    private static String addStr;
    private static String removeStr;
    private static String backStr;
    private static String profileMenuStr;
    private static String optionIcon;
    private static String dataStore;
    private static String refreshNotify;
    private static String addTitle;
    private static String recordText;
    private static String encoding;
    private static String loadStatus;
    private static int opaqueFlag = 0;

    static {
        // initStrings must run before initNumbers because it sets numberTable, and both must
        // finish, with items created, before the constructor calls loadItems.
        initStrings();
        initNumbers();
        items = new Vector();
        instance = new ScoreListMenu();
    }

    /**
     * No initializers here, so the assignments made in the earlier static block remain in place.
     */
    private static String numberTable;
    private static int[] numbers;

    public ScoreListMenu() {
        if (opaqueFlag != 0) opaqueFlag = 0;
        // Appends the stored entries to the shared static list.
        loadItems();
        selectCommand = new Command(saveStr, numbers[0], numbers[1]);
        addCommand = new Command(addStr, numbers[1], numbers[1]);
        removeCommand = new Command(removeStr, numbers[1], numbers[2]);
        doneCommand = new Command("", numbers[3], numbers[1]);
        backCommand = new Command(backStr, numbers[0], numbers[1]);
    }

    public static ScoreListMenu getInstance() {
        if (opaqueFlag != 0) opaqueFlag = 0;
        // instance is already set during class setup, so this lazy path runs only when it is null.
        if (instance == null) instance = new ScoreListMenu();
        return instance;
    }

    public final void refreshScreen() {
        if (opaqueFlag != 0) opaqueFlag = 0;
        // With an empty list the form shows only its title and the save and add commands, with no
        // message or remove command.
        if (items.size() <= 0) {
            listForm = new Form(profileMenuStr);
            listForm.addCommand(selectCommand);
            listForm.addCommand(addCommand);
            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
            return;
        }
        try {
            // If the image cannot be loaded, icon keeps its previous value, null at first, and
            // entries are shown as text only.
            icon = Image.createImage(optionIcon);
        } catch (Exception e) {}
        listForm = new Form(profileMenuStr);
        choices = new ChoiceGroup(null, numbers[1]);
        for (int i = numbers[4]; i < items.size(); i++) {
            String item = (String) items.elementAt(i);
            choices.append(item, icon);
        }
        listForm.append(choices);
        listForm.addCommand(selectCommand);
        listForm.addCommand(addCommand);
        listForm.addCommand(removeCommand);
        listForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }

    @Override
    public final void commandAction(Command cmd, Displayable displayable) {
        if (opaqueFlag != 0) opaqueFlag = 0;
        // The store is deleted before writing, so saveToRecord sees zero records and adds
        // placeholders. Entries are joined with "-" after each, so "x" and "y" become "x-y-". The
        // main menu is then shown and Settings2 is sent refreshNotify.
        if (cmd == selectCommand) {
            deleteStore(dataStore);
            if (items.size() <= 0) {
                saveToRecord(numbers[1], "");
            } else {
                StringBuffer buffer = new StringBuffer();
                for (int i = numbers[4]; i < items.size(); i++) {
                    String item = (String) items.elementAt(i);
                    buffer.append(item + "-");
                }
                saveToRecord(numbers[1], buffer.toString());
            }
            Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.current);
            Settings2.post(refreshNotify);
        }
        if (cmd == addCommand) {
            addForm = new Form(addTitle);
            // A new text field is built for each add, with maximum size and constraints taken from
            // the table.
            nameField = new TextField(loadStatus, null, numbers[5], numbers[4]);
            addForm.append(nameField);
            addForm.addCommand(doneCommand);
            addForm.addCommand(backCommand);
            addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
        }
        if (cmd == removeCommand) {
            int selectedIndex = choices.getSelectedIndex();
            // With no selection nothing is removed and the screen stays as it is.
            if (selectedIndex < 0) return;
            String selectedItem = choices.getString(selectedIndex);
            // Only the first entry equal to the selected text is removed, and the method returns
            // before continuing the loop over shifted indices.
            for (int i = numbers[4]; i < items.size(); i++) {
                if (selectedItem.equals((String) items.elementAt(i))) {
                    items.removeElementAt(i);
                    refreshScreen();
                    return;
                }
            }
        }
        if (cmd == backCommand) refreshScreen();
        if (cmd == doneCommand) {
            String name = nameField.getString();
            // A "-" ends each stored entry, so names containing it, and empty names, are
            // discarded. The list is redrawn in both cases.
            if (!name.equals("") && name.indexOf("-") < 0) items.addElement(name);
            refreshScreen();
        }
    }

    // The saved list is stored as one record of "-"-terminated entries.
    private static void loadItems() {
        if (opaqueFlag != 0) opaqueFlag = 0;
        // recordText is returned on any load failure and then means there is nothing to parse.
        String data = loadFromRecord(numbers[1], recordText);
        if (!data.equals(recordText)) {
            String sep = "-";
            Vector vector = new Vector();
            // With a final "-" in place, every entry, including the last, ends at a "-" that the
            // loop can find.
            if (!data.endsWith(sep)) data = data + sep;
            int start = numbers[4];
            int end = data.indexOf(sep);
            // Each pass takes the text from start to the next "-" and moves start past it. For
            // "p-q", extended to "p-q-", the search from index 2 finds the "-" at 3, giving "q".
            while (end != numbers[6]) {
                vector.addElement(data.substring(start, end));
                start = end + sep.length();
                end = data.indexOf(sep, start);
            }
            String[] array = new String[vector.size()];
            vector.copyInto(array);
            for (int i = numbers[4]; i < array.length; i++) {
                items.addElement(array[i]);
            }
        }
    }

    public static boolean hasItem(String value) {
        if (opaqueFlag != 0) opaqueFlag = 0;
        // Vector.contains uses equals against the result of ImageLoader.normalize.
        return items.contains(ImageLoader.normalize(value));
    }

    private static void saveToRecord(int recordId, String data) {
        if (opaqueFlag != 0) opaqueFlag = 0;
        try {
            RecordStore store = lib.RecordStore.wpenRecordStore(dataStore, recordId != 0);
            int count = store.getNumRecords();
            // An empty store, as after deleteStore, gets empty records added until recordId
            // exists, because setRecord cannot create one.
            if (count <= 0) {
                byte[] empty = new byte[numbers[4]];
                for (int i = numbers[4]; i < recordId - count; i++) {
                    store.addRecord(empty, numbers[4], numbers[4]);
                }
            }
            byte[] bytes = data.getBytes(encoding);
            store.setRecord(recordId, bytes, numbers[4], bytes.length);
        } catch (Exception e) {}
    }

    private static String loadFromRecord(int recordId, String fallback) {
        if (opaqueFlag != 0) opaqueFlag = 0;
        try {
            RecordStore store = lib.RecordStore.wpenRecordStore(dataStore, recordId != 0);
            byte[] bytes = store.getRecord(recordId);
            return new String(bytes, encoding);
        } catch (Exception e) {
            return fallback;
        }
    }

    // The last two bytes hold a checksum of the decoded data; a mismatch yields "".
    private static String decodeString(byte[] encoded) {
        if (opaqueFlag != 0) opaqueFlag = 0;
        int checksumIdx = encoded.length - 2;
        int dataLen = checksumIdx;
        byte[] decoded = new byte[dataLen];
        byte[] key = new byte[0];
        // For each data byte: XOR with (i*13 & 0xFF) and the key byte at (i*7+3) & 0x0F, then
        // subtract the key byte at i & 0x0F.
        for (int i = 0; i < dataLen; i++) {
            int k = (i * 7 + 3) & 0x0F;
            int v = (encoded[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[k] & 0xFF);
            decoded[i] = (byte)(v - (key[i & 0x0F] & 0xFF));
        }
        int checksum = 0;
        for (int i = 0; i < dataLen; i++) {
            // Rolling hash kept to 16 bits; for decoded bytes 3 and 4 it gives 3, then 3*31+4 =
            // 97.
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        // Big-endian: the first of the two trailing bytes is the high byte.
        int expectedChecksum = ((encoded[checksumIdx] & 0xFF) << 8) | (encoded[checksumIdx + 1] & 0xFF);
        if (checksum != expectedChecksum) return "";
        try {
            return new String(decoded, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void deleteStore(String storeName) {
        if (opaqueFlag != 0) opaqueFlag = 0;
        try {
            // A failed delete, such as when no store exists yet, is ignored so saving can
            // continue.
            lib.RecordStore.weleteRecordStore(storeName);
        } catch (Exception e) {}
    }

    private static void initStrings() {
        if (opaqueFlag != 0) opaqueFlag = 0;
        saveStr = decodeString(new byte[]{});
        addStr = decodeString(new byte[]{});
        removeStr = decodeString(new byte[]{});
        backStr = decodeString(new byte[]{});
        profileMenuStr = decodeString(new byte[]{});
        // Resource name that refreshScreen passes to Image.createImage for the entry icon.
        optionIcon = decodeString(new byte[]{(byte)0xBB, (byte)0x06, (byte)0x4C, (byte)0x6E, (byte)0x36, (byte)0x8A, (byte)0xF4, (byte)0x39, (byte)0x05, (byte)0x00, (byte)0x10, (byte)0xEB});
        dataStore = decodeString(new byte[]{});
        refreshNotify = decodeString(new byte[]{});
        addTitle = decodeString(new byte[]{});
        loadStatus = decodeString(new byte[]{});
        recordText = decodeString(new byte[]{});
        encoding = decodeString(new byte[]{});
        // Set last, because initNumbers unpacks it next.
        numberTable = decodeString(new byte[]{});
    }

    // Unpacks four chars of the table into each int.
    private static void initNumbers() {
        if (opaqueFlag != 0) opaqueFlag = 0;
        String table = numberTable;
        // Trailing chars that do not fill a group of four are dropped. Example: chars 0x00, 0x00,
        // 0x00, 0x07 become 7.
        int count = table.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            int j = i * 4;
            numbers[i] = ((int)table.charAt(j) << 24) |
                         ((int)table.charAt(j + 1) << 16) |
                         ((int)table.charAt(j + 2) << 8) |
                         ((int)table.charAt(j + 3));
        }
    }
}
