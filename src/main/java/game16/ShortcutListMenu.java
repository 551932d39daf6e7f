/*
 * Keeps a list of short text entries in a record store and lets the user view, add and delete them
 * on forms. Static setup decodes labels and numbers, then creates the shared vector and the
 * instance, whose constructor reads the saved list. showList builds the list form; commandAction
 * handles back, add, delete, cancel and confirm. Only back saves the list, as entries each
 * followed by "-", and then switches to GameCanvas. When the list is empty, the form shows only
 * its title and commands.
 */
package game16;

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

public final class ShortcutListMenu implements CommandListener {

    private static ShortcutListMenu instance;

    /**
     * Its characters become numTable four at a time, so initStrings must run before initIntTable.
     */
    private static String numberSpec;
    private static String storeName;
    private static String imagePath;
    private static String eventKey;
    private static String charset;
    /**
     * Values unpacked from numberSpec that serve as command types and priorities, the record id,
     * loop starts, text field settings and the split end marker.
     */
    private static int[] numTable;
    private static int opaqueDummy;
    private static String listTitle;
    private static String addTitle;
    private static String inputHint;
    private static String backLabel;
    private static String addLabel;
    private static String deleteLabel;
    private static String cancelLabel;
    private static String defaultValue;

    private Command backCommand;
    private Command addCommand;
    private Command addCancelCommand;
    private Command addOkCommand;
    private Command deleteCommand;
    private Form addForm;
    private Form listForm;
    private ChoiceGroup choiceList;
    private Image iconImage;
    private TextField nameInput;
    /**
     * One static list shared by containsItem and any instance; it lives in memory until back
     * writes it out.
     */
    private static Vector items;

    static {
        // initIntTable needs numberSpec from initStrings, and the constructor needs numTable and
        // an existing items vector.
        initStrings();
        initIntTable();
        items = new Vector();
        instance = new ShortcutListMenu();
    }

    public ShortcutListMenu() {
        // Appends saved entries to the static vector before the commands are created.
        loadItems();
        backCommand = new Command(backLabel, numTable[0], numTable[1]);
        addCommand = new Command(addLabel, numTable[1], numTable[1]);
        deleteCommand = new Command(deleteLabel, numTable[1], numTable[2]);
        // The add form's confirm command has an empty label and uses type numTable[3].
        addOkCommand = new Command("", numTable[3], numTable[1]);
        addCancelCommand = new Command(cancelLabel, numTable[0], numTable[1]);
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (opaqueDummy != opaqueDummy) {
        }

        String data;
        int index;
        if (command == backCommand) {
            // Dropping the store first means the rewritten record reflects only the current
            // entries; an empty list saves an empty string.
            deleteRecordStore(storeName);
            if (items.size() <= 0) {
                data = "";
                saveRecord(numTable[1], data);
            } else {
                StringBuffer buffer = new StringBuffer();

                for (index = numTable[4]; index < items.size(); ++index) {
                    String item = (String) items.elementAt(index);
                    // Entries are terminated rather than separated, so ["x","y"] becomes "x-y-",
                    // which loadItems splits back.
                    buffer.append(item + "-");
                }

                data = buffer.toString();
                saveRecord(numTable[1], data);
            }

            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
            // After switching to GameCanvas, eventKey is handed to Settings2.logMessage.
            Settings2.logMessage(eventKey);
        }

        if (command == addCommand) {
            addForm = new Form(addTitle);
            // Size limit numTable[5], constraints numTable[4]; its text is read when the confirm
            // command arrives.
            nameInput = new TextField(inputHint, (String) null, numTable[5], numTable[4]);
            addForm.append(nameInput);
            addForm.addCommand(addOkCommand);
            addForm.addCommand(addCancelCommand);
            addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
        }

        if (command == deleteCommand) {
            // A negative index means no selection, so nothing is removed.
            index = choiceList.getSelectedIndex();
            if (index < 0) {
                return;
            }

            String selected = choiceList.getString(index);

            // Removes only the first entry with equal text and redraws; with no match the form
            // stays as it is.
            for (int i = numTable[4]; i < items.size(); ++i) {
                if (selected.equals((String) items.elementAt(i))) {
                    items.removeElementAt(i);
                    showList();
                    break;
                }
            }
        } else {
            // Reached for every command except delete, so back and add pass through these tests
            // without effect.
            if (command == addCancelCommand) {
                showList();
            }

            if (command == addOkCommand) {
                String text = nameInput.getString();
                // Rejects empty text and text with "-", since "-" separates stored entries and
                // would split one entry into two on reload.
                if (!text.equals("") && text.indexOf("-") < 0) {
                    items.addElement(text);
                }

                showList();
            }
        }

    }

    public static ShortcutListMenu getInstance() {
        if (opaqueDummy != opaqueDummy) {
        }

        // The static block normally sets instance already, so a new one is built here only if it
        // is unset.
        if (instance == null) {
            instance = new ShortcutListMenu();
        }

        return instance;
    }

    public static boolean containsItem(String name) {
        if (opaqueDummy != opaqueDummy) {
        }

        // Compares the normalized argument with the stored strings using equals.
        return items.contains(ImageLoader.normalize(name));
    }

    private static void saveRecord(int recordId, String data) {
        if (opaqueDummy != opaqueDummy) {
        }

        try {
            // Whether the store is created if missing depends on numTable[1].
            RecordStore store = lib.RecordStore.ppenRecordStore(storeName, numTable[1] != 0);
            int numRecords = store.getNumRecords();
            int i;
            byte[] bytes;
            // An empty store gets zero-length records first, because setRecord fails on an id that
            // does not exist.
            if (numRecords <= 0) {
                bytes = new byte[numTable[4]];

                for (i = numTable[4]; i < numTable[1] - numRecords; ++i) {
                    store.addRecord(bytes, numTable[4], numTable[4]);
                }
            }

            // Errors such as an unsupported charset are swallowed, leaving the list unsaved.
            bytes = data.getBytes(charset);
            store.setRecord(numTable[1], bytes, numTable[4], bytes.length);
        } catch (Exception e) {
        }

    }

    private static String loadRecord(int recordId, String fallback) {
        if (opaqueDummy != opaqueDummy) {
        }

        try {
            RecordStore store = lib.RecordStore.ppenRecordStore(storeName, numTable[1] != 0);
            // Any failure to open the store or read id numTable[1] returns the fallback.
            byte[] record = store.getRecord(numTable[1]);
            return new String(record, charset);
        } catch (Exception e) {
            return fallback;
        }
    }

    // Decodes an encrypted string; the last two bytes hold a checksum of the plain text.
    private static String decodeString(byte[] data) {
        if (opaqueDummy != opaqueDummy) {
        }

        // Each output byte is the input byte XORed with its position times 13 and with one key
        // byte, minus a second key byte, modulo 256.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};

        int value;
        for (value = 0; value < length; ++value) {
            decoded[value] = (byte) ((data[value] & 255 ^ value * 13 & 255 ^ key[value * 7 + 3 & 15] & 255) - (key[value & 15] & 255) & 255);
        }

        value = 0;

        // 16-bit rolling hash: for bytes 3 and 4 the value is 3, then 3*31+4 = 97, so the trailer
        // would have to be 0x00 0x61.
        for (int i = 0; i < length; ++i) {
            value = value * 31 + (decoded[i] & 255) & '\uffff';
        }

        // A mismatch or an encoding error returns an empty string.
        if (value != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    private static void deleteRecordStore(String name) {
        if (opaqueDummy != opaqueDummy) {
        }

        try {
            // A missing store throws here, which is ignored so the save can continue.
            lib.RecordStore.peleteRecordStore(name);
        } catch (Exception e) {
        }

    }

    public final void showList() {
        if (opaqueDummy != opaqueDummy) {
        }

        // With no entries the delete command is never added, so choiceList is only read after a
        // non-empty list has built it.
        if (items.size() <= 0) {
            listForm = new Form(listTitle);
            listForm.addCommand(backCommand);
            listForm.addCommand(addCommand);
            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
        } else {
            try {
                // If loading fails, entries use the previous iconImage, which is null at first.
                iconImage = Image.createImage(imagePath);
            } catch (Exception e) {
            }

            listForm = new Form(listTitle);
            // Rebuilt on every call, so selection indices correspond to items only until the list
            // changes.
            choiceList = new ChoiceGroup((String) null, numTable[1]);

            int i;
            for (i = numTable[4]; i < items.size(); ++i) {
                String item = (String) items.elementAt(i);
                choiceList.append(item, iconImage);
            }

            listForm.append(choiceList);
            listForm.addCommand(backCommand);
            listForm.addCommand(addCommand);
            listForm.addCommand(deleteCommand);
            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
        }
    }

    private static void initStrings() {
        if (opaqueDummy != opaqueDummy) {
        }

        // All fields are decoded before any other setup reads them; a bad checksum leaves one as
        // an empty string.
        backLabel = decodeString(new byte[]{});
        addLabel = decodeString(new byte[]{});
        deleteLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        listTitle = decodeString(new byte[]{});
        imagePath = decodeString(new byte[]{-69, 6, 76, 110, 54, -118, -12, 57, 5, 0, 16, -21});
        storeName = decodeString(new byte[]{});
        eventKey = decodeString(new byte[]{});
        addTitle = decodeString(new byte[]{});
        inputHint = decodeString(new byte[]{});
        defaultValue = decodeString(new byte[]{});
        charset = decodeString(new byte[]{});
        numberSpec = decodeString(new byte[]{});
    }

    // Items are stored in one record, each followed by "-".
    private static void loadItems() {
        if (opaqueDummy != opaqueDummy) {
        }

        // If the read fails, defaultValue comes back and items stay empty.
        String stored = loadRecord(numTable[1], defaultValue);
        if (!stored.equals(defaultValue)) {
            String separator = "-";
            Vector parts = new Vector();
            String delimiter = separator;
            // Adds a final "-" so that the last entry is found too: "x-y" becomes "x-y-", with
            // matches at 1 and 3 giving "x" and "y".
            if (!stored.endsWith(separator)) {
                stored = stored + separator;
            }

            int start = numTable[4];

            // Collects the text between consecutive separators until indexOf returns numTable[6].
            for (int end = stored.indexOf(separator); end != numTable[6]; end = stored.indexOf(delimiter, start)) {
                parts.addElement(stored.substring(start, end));
                start = end + delimiter.length();
            }

            String[] array = new String[parts.size()];
            parts.copyInto(array);

            for (int i = numTable[4]; i < array.length; ++i) {
                items.addElement(array[i]);
            }
        }

    }

    // Builds the number table from four chars per int of the decoded spec string.
    private static void initIntTable() {
        if (opaqueDummy != opaqueDummy) {
        }

        String spec = numberSpec;
        // Trailing characters that do not fill a group of four are dropped; in each group the
        // first char is the highest byte, so 0,0,1,0 gives 256.
        int count = spec.length() / 4;
        numTable = new int[count];

        for (int i = 0; i < count; ++i) {
            numTable[i] = spec.charAt(i * 4) << 24 | spec.charAt(i * 4 + 1) << 16 | spec.charAt(i * 4 + 2) << 8 | spec.charAt(i * 4 + 3);
        }

    }
}
