/*
 * Holds a shared list of strings, lets the user add and remove entries on forms, and saves the
 * list as one string with "-" after every entry. The static initializer sets up the strings and
 * the number table, then creates the list and the single instance, whose constructor reads the
 * stored entries. commandAction handles every command and calls showList to redraw; saving
 * rewrites the record and switches the display to GameCanvas2.instance. With an empty list, the
 * form shows only its title and commands.
 */
package game22;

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

// Editable text list with the same record store layout as ItemListScreen.
public final class ItemSetScreen implements CommandListener {
    /**
     * Shared by the instance and containsItem; edits stay in memory until save is chosen.
     */
    private static Vector items;

    private Form listForm;
    private Form addForm;
    private ChoiceGroup choices;
    private TextField entryField;
    private Image icon;

    private Command saveCommand;
    private Command addCommand;
    private Command removeCommand;
    private Command confirmCommand;
    private Command cancelCommand;

    private static ItemSetScreen instance;
    private static String saveLabel;
    private static String addLabel;
    private static String removeLabel;
    private static String cancelLabel;
    private static String listTitle;
    private static String iconPath;
    private static String recordStoreName;
    private static String trackKey;
    private static String addItemTitle;
    private static String entryHint;
    private static String defaultValue;
    private static String charsetName;

    private static String numberCodes;
    /**
     * The class reads indices 0 through 6, so the decoded table needs at least seven entries; they
     * serve as Command types and priorities, the ChoiceGroup type, TextField size and constraints,
     * loop starts, the record id and the end test of the split loop.
     */
    private static int[] commandNumbers;
    /**
     * Used both to join and to split; confirm refuses entries that contain it, since they would
     * not survive a save and reload.
     */
    private static final String separator = "-";

    /**
     * Each construction appends the stored entries to the static list, so a second instance would
     * duplicate them; labels and numbers must already be set.
     */
    public ItemSetScreen() {
        loadItems();
        saveCommand = new Command(saveLabel, commandNumbers[0], commandNumbers[1]);
        addCommand = new Command(addLabel, commandNumbers[1], commandNumbers[1]);
        removeCommand = new Command(removeLabel, commandNumbers[1], commandNumbers[2]);
        confirmCommand = new Command("", commandNumbers[3], commandNumbers[1]);
        cancelCommand = new Command(cancelLabel, commandNumbers[0], commandNumbers[1]);
    }

    public static ItemSetScreen getInstance() {
        if (instance == null) {
            instance = new ItemSetScreen();
        }
        return instance;
    }

    public void showList() {
        // With no entries there is no ChoiceGroup and no remove command, so remove never runs
        // against an empty group.
        if (items.size() <= 0) {
            listForm = new Form(listTitle);
            listForm.addCommand(saveCommand);
            listForm.addCommand(addCommand);
            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
            return;
        }

        // A failed image load leaves icon at its earlier value, possibly null, and the entries
        // still appear.
        try {
            icon = Image.createImage(iconPath);
        } catch (Exception ex) {
        }

        listForm = new Form(listTitle);
        choices = new ChoiceGroup(null, commandNumbers[1]);

        for (int i = commandNumbers[4]; i < items.size(); i++) {
            String item = (String) items.elementAt(i);
            choices.append(item, icon);
        }

        listForm.append(choices);
        listForm.addCommand(saveCommand);
        listForm.addCommand(addCommand);
        listForm.addCommand(removeCommand);
        listForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }

    /**
     * On a read failure loadItem returns defaultValue and nothing is added; otherwise each
     * "-"-terminated piece is appended after any existing entries.
     */
    private static void loadItems() {
        String serialized = loadItem(commandNumbers[1], defaultValue);
        if (!serialized.equals(defaultValue)) {
            Vector parts = new Vector();
            String nextValue = separator;

            // Makes the final piece end at a separator: "x-yz" becomes "x-yz-", and the last piece
            // is substring(2, 4), "yz".
            if (!serialized.endsWith(separator)) {
                serialized = serialized + separator;
            }

            int start = commandNumbers[4];
            int end = serialized.indexOf(separator);

            // Consecutive separators produce an empty piece, which is added like any other.
            while (end != commandNumbers[6]) {
                parts.addElement(serialized.substring(start, end));
                start = end + nextValue.length();
                end = serialized.indexOf(nextValue, start);
            }

            String[] parsed = new String[parts.size()];
            parts.copyInto(parsed);

            for (int j = commandNumbers[4]; j < parsed.length; j++) {
                items.addElement(parsed[j]);
            }
        }
    }

    /**
     * Any exception, from opening the store to encoding with charsetName, is caught, so a failed
     * save leaves no trace. The record written is id commandNumbers[1].
     */
    private static void saveItem(int key, String data) {
        try {
            RecordStore store = lib.RecordStore.vpenRecordStore(recordStoreName, commandNumbers[1] != 0);
            int count = store.getNumRecords();

            // A store with no records gets blank ones first, so setRecord has an existing id to
            // overwrite.
            if (count <= 0) {
                byte[] blank = new byte[commandNumbers[4]];
                for (int i = commandNumbers[4]; i < commandNumbers[1] - count; i++) {
                    store.addRecord(blank, commandNumbers[4], commandNumbers[4]);
                }
            }

            byte[] rawData = data.getBytes(charsetName);
            store.setRecord(commandNumbers[1], rawData, commandNumbers[4], rawData.length);
        } catch (Exception ex) {
        }
    }

    /**
     * Falls back on any failure to open, read or decode the record.
     */
    private static String loadItem(int key, String fallback) {
        try {
            RecordStore store = lib.RecordStore.vpenRecordStore(recordStoreName, commandNumbers[1] != 0);
            byte[] rawData = store.getRecord(commandNumbers[1]);
            return new String(rawData, charsetName);
        } catch (Exception ex) {
            return fallback;
        }
    }

    /**
     * Ignored failures let save run even when no store exists yet.
     */
    private static void deleteStore(String name) {
        try {
            lib.RecordStore.veleteRecordStore(name);
        } catch (Exception ex) {
        }
    }

    @Override
    public void commandAction(Command command, Displayable d) {
        if (command == saveCommand) {
            // Deleting first means the rewritten store holds exactly one fresh copy of the list.
            deleteStore(recordStoreName);

            if (items.size() <= 0) {
                saveItem(commandNumbers[1], "");
            } else {
                // A separator follows every entry: ["p", "q"] gives "p-q-".
                StringBuffer buffer = new StringBuffer();
                for (int i = commandNumbers[4]; i < items.size(); i++) {
                    String item = (String) items.elementAt(i);
                    buffer.append(item + separator);
                }
                saveItem(commandNumbers[1], buffer.toString());
            }

            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
            Settings2.logLine(trackKey);
        }

        if (command == addCommand) {
            addForm = new Form(addItemTitle);
            entryField = new TextField(entryHint, null, commandNumbers[5], commandNumbers[4]);
            addForm.append(entryField);
            addForm.addCommand(confirmCommand);
            addForm.addCommand(cancelCommand);
            addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
        }

        // With nothing selected it returns without redrawing; only the first matching entry is
        // removed, since confirm does not reject duplicates.
        if (command == removeCommand) {
            int selectedIndex = choices.getSelectedIndex();
            if (selectedIndex < 0) {
                return;
            }

            String selected = choices.getString(selectedIndex);
            for (int i = commandNumbers[4]; i < items.size(); i++) {
                if (selected.equals((String) items.elementAt(i))) {
                    items.removeElementAt(i);
                    showList();
                    return;
                }
            }
        }

        if (command == cancelCommand) {
            showList();
        }

        // Empty input and input containing the separator are dropped without notice; either way
        // the list form is redrawn.
        if (command == confirmCommand) {
            String entry = entryField.getString();
            if (!entry.equals("") && entry.indexOf(separator) < 0) {
                items.addElement(entry);
            }
            showList();
        }
    }

    /**
     * The argument is normalized before the lookup; stored entries are matched with String.equals
     * as they are.
     */
    public static boolean containsItem(String value) {
        return items.contains(TextNormalizer.normalize(value));
    }



    // ============================================================================
    // INTERNAL ENCODED ASSETS - CLASS INIT
    // ============================================================================

    private static void initStrings() {
        addLabel = decodeString(new byte[] {
        });

        removeLabel = decodeString(new byte[] {
        });

        saveLabel = decodeString(new byte[] {
        });

        cancelLabel = decodeString(new byte[] {
        });

        listTitle = decodeString(new byte[] {
        });

        iconPath = decodeString(new byte[] {
            (byte) 0xbb, (byte) 0x6, (byte) 0x4c, (byte) 0x6e, (byte) 0x36, (byte) 0x8a, (byte) 0xf4, (byte) 0x39,
            (byte) 0x5, (byte) 0x00, (byte) 0x10, (byte) 0xeb
        });

        recordStoreName = decodeString(new byte[] {
        });

        trackKey = decodeString(new byte[] {
        });

        addItemTitle = decodeString(new byte[] {
        });

        entryHint = decodeString(new byte[] {
        });

        defaultValue = decodeString(new byte[] {
        });

        charsetName = decodeString(new byte[] {
        });

        numberCodes = decodeString(new byte[] {
        });
    }

    /**
     * Undoes a per-byte XOR with j * 13 and a pad byte plus a pad subtraction, all modulo 256,
     * then checks a 16-bit hash (times 31 per byte) against the last two bytes, high byte first. A
     * mismatch or a UTF-8 failure yields "".
     */
    private static String decodeString(byte[] encoded) {
        byte[] pad = new byte[0];
        byte[] buffer = new byte[encoded.length - 2];

        for (int j = 0; j < buffer.length; j++) {
            int a = (encoded[j] & 0xFF) ^ (j * 13 & 0xFF) ^ (pad[(j * 7 + 3) & 15] & 0xFF);
            buffer[j] = (byte) ((a - (pad[j & 15] & 0xFF)) & 0xFF);
        }

        int checksum = 0;
        for (int j = 0; j < buffer.length; j++) {
            checksum = (checksum * 31 + (buffer[j] & 0xFF)) & 0xFFFF;
        }

        int expected = ((encoded[encoded.length - 2] & 0xFF) << 8) | (encoded[encoded.length - 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }

        try {
            return new String(buffer, 0, buffer.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Packs each group of four chars into an int, first char in the top byte; chars beyond a
     * multiple of four are dropped.
     */
    private static void initNumbers() {
        // Command constants packed four chars per number.
        int count = numberCodes.length() / 4;
        commandNumbers = new int[count];

        for (int i = 0; i < count; i++) {
            commandNumbers[i] = (numberCodes.charAt(i * 4) << 24)
                    | (numberCodes.charAt(i * 4 + 1) << 16)
                    | (numberCodes.charAt(i * 4 + 2) << 8)
                    | numberCodes.charAt(i * 4 + 3);
        }
    }

    static {
        // initStrings must run before initNumbers, which parses numberCodes, and items must exist
        // before the constructor calls loadItems.
        initStrings();
        initNumbers();
        items = new Vector();
        instance = new ItemSetScreen();
    }
}
