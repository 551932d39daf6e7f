/*
 * Keeps a user-edited list of text items in a record store and shows it on a form. The static
 * block sets the strings and number table, creates the shared item vector and builds the single
 * instance, whose constructor fills the vector through loadItems. showList displays the vector,
 * and commandAction changes it in memory: add, ok, back and delete just redraw, while save deletes
 * the whole store, writes the items back as one '-'-joined record and returns to the game canvas.
 * The static fields must be set in the static block's order before any instance exists, because
 * the constructor and the record helpers read them.
 */
package game9;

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
 * Listens for commands on both the list form and the add form, telling commands apart by reference
 * rather than by label.
 */
public final class SavedListScreen implements CommandListener {
    private Command saveCommand;
    private Command addCommand;
    private Command deleteCommand;
    private Command okCommand;
    private Command backCommand;
    
    private Form listForm;
    private Form addForm;
    private TextField inputField;
    private Image icon;
    private ChoiceGroup choiceGroup;
    
    /**
     * Shared across the class in load-then-insertion order; showList, commandAction and
     * containsItem all read this same vector.
     */
    private static Vector items;
    
    /**
     * Built eagerly in the static block, so getInstance normally returns it without constructing
     * another.
     */
    private static SavedListScreen instance;
    
    // Encoded string fields, decoded in initStrings
    private static String saveLabel;
    private static String addLabel;
    private static String deleteLabel;
    private static String backLabel;
    private static String title;
    private static String emptyMessage;
    private static String iconPath;
    private static String storeName;
    private static String trackKey;
    private static String addTitle;
    private static String inputLabel;
    private static String emptyDefault;
    private static String charset;
    private static String numberData;
    
    private static int[] numbers;
    
    static {
        // initStrings must run first because initNumbers reads numberData, and both must finish
        // before the constructor uses labels and numbers.
        initStrings();
        initNumbers();
        // The vector has to exist before the constructor runs, since loadItems appends to it.
        items = new Vector();
        instance = new SavedListScreen();
    }
    
    public SavedListScreen() {
        // loadItems appends to the static vector without clearing it, so each construction adds
        // the stored items again.
        loadItems();
        // Each Command's type and priority come from the number table, and several commands share
        // the same entries.
        saveCommand = new Command(saveLabel, numbers[0], numbers[1]);
        addCommand = new Command(addLabel, numbers[1], numbers[1]);
        deleteCommand = new Command(deleteLabel, numbers[1], numbers[2]);
        okCommand = new Command("", numbers[3], numbers[1]);
        backCommand = new Command(backLabel, numbers[0], numbers[1]);
    }
    
    private static void initNumbers() {
        // Packs each group of four characters into one int, high-order first, so characters
        // 0,0,1,2 give (1<<8)|2 = 258; leftover characters past a multiple of four are dropped,
        // since ten characters give two ints.
        String data = numberData;
        int count = data.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            int base = i * 4;
            numbers[i] = (data.charAt(base) << 24) | 
                         (data.charAt(base + 1) << 16) | 
                         (data.charAt(base + 2) << 8) | 
                         data.charAt(base + 3);
        }
    }
    
    private static void initStrings() {
        saveLabel = decodeBytes(new byte[] {});
        
        addLabel = decodeBytes(new byte[] {});
        
        deleteLabel = decodeBytes(new byte[] {});
        
        backLabel = decodeBytes(new byte[] {});
        
        title = decodeBytes(new byte[] { 91, -21, -54, 122, 110, 65, -115, 103, 0, 113, -55, 94, -104, -31, 10, 82, -32, -103, -2, -84, 92, -118 });
        
        emptyMessage = decodeBytes(new byte[] {});
        
        iconPath = decodeBytes(new byte[] {});
        
        storeName = decodeBytes(new byte[] {});
        
        trackKey = decodeBytes(new byte[] {});
        
        addTitle = decodeBytes(new byte[] {});
        
        inputLabel = decodeBytes(new byte[] {});
        
        emptyDefault = decodeBytes(new byte[] {});
        
        charset = decodeBytes(new byte[] {});
        
        numberData = decodeBytes(new byte[] {});
    }
    
    // The last two bytes hold a checksum; an empty string is returned if it does not match.
    private static String decodeBytes(byte[] data) {
        int len = data.length - 2;
        byte[] result = new byte[len];
        byte[] key = new byte[] {};
        
        for (int i = 0; i < len; i++) {
            int a = data[i] & 0xFF;
            int b = (i * 13) & 0xFF;
            int c = key[(i * 7 + 3) & 0x0F] & 0xFF;
            int d = key[i & 0x0F] & 0xFF;
            result[i] = (byte)((a ^ b ^ c) - d & 0xFF);
        }
        
        int hash = 0;
        for (int i = 0; i < len; i++) {
            int b = result[i] & 0xFF;
            hash = (hash * 31 + b) & 0xFFFF;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        
        if (hash != expected) {
            return "";
        }
        
        // A decoding failure also yields the empty string, so callers see the same result as a
        // checksum mismatch.
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    
    /**
     * Fallback creation in case the eager instance is absent.
     */
    public static SavedListScreen getInstance() {
        if (instance == null) {
            instance = new SavedListScreen();
        }
        return instance;
    }
    
    /**
     * Builds a new form on every call, replacing listForm and choiceGroup, which the delete
     * handler reads; with no items only save and add are offered, since delete needs a selection.
     */
    public final void showList() {
        if (items.size() <= 0) {
            listForm = new Form(title);
            listForm.append(emptyMessage);
            listForm.addCommand(saveCommand);
            listForm.addCommand(addCommand);
            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
        } else {
            try {
                // If the image cannot be loaded the error is ignored and icon keeps its previous
                // value, null before any successful load.
                icon = Image.createImage(iconPath);
            } catch (Exception e) {
            }
            listForm = new Form(title);
            choiceGroup = new ChoiceGroup(null, numbers[1]);
            for (int i = numbers[4]; i < items.size(); i++) {
                String item = (String)items.elementAt(i);
                choiceGroup.append(item, icon);
            }
            listForm.append(choiceGroup);
            listForm.addCommand(saveCommand);
            listForm.addCommand(addCommand);
            listForm.addCommand(deleteCommand);
            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
        }
    }
    
    // Items are stored in a single record, each one followed by '-'
    private static void loadItems() {
        // When the read fails loadRecord hands back emptyDefault, and in that case nothing is
        // added.
        String data = loadRecord(numbers[1], emptyDefault);
        if (!data.equals(emptyDefault)) {
            String separator = "-";
            Vector tempItems = new Vector();
            // A trailing separator lets the last item be cut by the same indexOf step as the
            // others.
            if (!data.endsWith(separator)) {
                data = data + separator;
            }
            int startIndex = numbers[4];
            int endIndex = data.indexOf(separator);
            // The loop ends once indexOf's result equals numbers[6].
            while (endIndex != numbers[6]) {
                tempItems.addElement(data.substring(startIndex, endIndex));
                startIndex = endIndex + separator.length();
                endIndex = data.indexOf(separator, startIndex);
            }
            String[] arr = new String[tempItems.size()];
            tempItems.copyInto(arr);
            for (int i = numbers[4]; i < arr.length; i++) {
                items.addElement(arr[i]);
            }
        }
    }
    
    /**
     * Opens the store, pads it with empty records only when it has none, then overwrites a fixed
     * record with the value encoded in charset; every exception is swallowed and nothing is
     * reported.
     */
    private static void saveRecord(int recordNum, String value) {
        try {
            RecordStore rs = lib.RecordStore.ipenRecordStore(storeName, numbers[1] != 0);
            int numRecords = rs.getNumRecords();
            if (numRecords <= 0) {
                byte[] empty = new byte[numbers[4]];
                for (int i = numbers[4]; i < numbers[1] - numRecords; i++) {
                    rs.addRecord(empty, numbers[4], numbers[4]);
                }
            }
            byte[] data = value.getBytes(charset);
            rs.setRecord(numbers[1], data, numbers[4], data.length);
        } catch (Exception e) {
        }
    }
    
    @Override
    public final void commandAction(Command cmd, Displayable displayable) {
        // The store is deleted first so the write goes to a freshly created store.
        if (cmd == saveCommand) {
            deleteStore(storeName);
            if (items.size() <= 0) {
                // An empty list is written as an empty string.
                saveRecord(numbers[1], "");
            } else {
                StringBuffer sb = new StringBuffer();
                for (int i = numbers[4]; i < items.size(); i++) {
                    String item = (String)items.elementAt(i);
                    sb.append(item + "-");
                }
                saveRecord(numbers[1], sb.toString());
            }
            // After writing, control returns to the game canvas before Console.names is called
            // with trackKey.
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
            Console.names(trackKey);
        }
        if (cmd == addCommand) {
            addForm = new Form(addTitle);
            // Input length is capped by numbers[5], and numbers[4] sets the field's constraints.
            inputField = new TextField(inputLabel, null, numbers[5], numbers[4]);
            addForm.append(inputField);
            addForm.addCommand(okCommand);
            addForm.addCommand(backCommand);
            addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
        }
        if (cmd == deleteCommand) {
            // getSelectedIndex gives -1 when nothing is selected, so the handler returns without
            // changes.
            int index = choiceGroup.getSelectedIndex();
            if (index < 0) {
                return;
            }
            String selectedItem = choiceGroup.getString(index);
            // Only the first item equal to the selected text is removed, so duplicates stay in the
            // list.
            for (int i = numbers[4]; i < items.size(); i++) {
                String item = (String)items.elementAt(i);
                if (selectedItem.equals(item)) {
                    items.removeElementAt(i);
                    showList();
                    return;
                }
            }
        }
        if (cmd == backCommand) {
            showList();
        }
        if (cmd == okCommand) {
            String input = inputField.getString();
            // Empty input and input containing '-' are refused, because '-' is the stored
            // separator and would split the item on the next load.
            if (!input.equals("") && input.indexOf("-") < 0) {
                items.addElement(input);
            }
            showList();
        }
    }
    
    /**
     * Any failure, such as a missing store or record or an unsupported charset, returns
     * defaultValue.
     */
    private static String loadRecord(int recordNum, String defaultValue) {
        try {
            RecordStore rs = lib.RecordStore.ipenRecordStore(storeName, numbers[1] != 0);
            byte[] data = rs.getRecord(numbers[1]);
            return new String(data, charset);
        } catch (Exception e) {
            return defaultValue;
        }
    }
    
    private static void deleteStore(String name) {
        try {
            // Errors are ignored, so saving proceeds even when no store existed yet.
            lib.RecordStore.ieleteRecordStore(name);
        } catch (Exception e) {
        }
    }
    
    public static boolean containsItem(String item) {
        // The lookup uses the key from ImageDecoder.keyOf rather than the raw argument, and is
        // true only if that key equals a stored item.
        return items.contains(ImageDecoder.keyOf(item));
    }
}
