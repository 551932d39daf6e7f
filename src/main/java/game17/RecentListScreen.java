/*
 * Keeps an in-memory list of text entries that is loaded from one record-store record when the
 * class initialises and is edited through two forms. The static initialiser decodes the labels and
 * the constant table first, because the constructor and loadItems index into constants and read
 * storeName, charset and defaultValue. showListScreen builds the list form from items, and
 * commandAction handles its commands: opening the add form, removing the selected entry or saving.
 * Saving deletes the store, joins the entries with "-" into one string, writes it back and returns
 * to the game canvas. containsItem lets other code test membership after normalising a name.
 */
package game17;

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

public final class RecentListScreen implements CommandListener {

    /**
     * Decoded text whose characters initConstants packs four at a time into constants, so it must
     * be set before that call.
     */
    private static String constantsSource;
    /**
     * Static, so the single instance and containsItem share the same entries; loadItems fills it
     * from the constructor.
     */
    private static Vector items;
    private static RecentListScreen instance;
    private Form listForm, addForm;
    private ChoiceGroup choiceGroup;
    private Image icon;
    private TextField inputField;
    private Command saveCommand, addCommand, removeCommand, confirmCommand, cancelCommand;
    private static String listTitle;
    private static String emptyText;
    private static String addTitle;
    private static String inputHint;
    private static String saveLabel;
    private static String addLabel;
    private static String removeLabel;
    private static String cancelLabel;
    private static String storeName;
    private static String defaultValue;
    private static String eventKey;
    private static String charset;
    private static String imagePath;
    /**
     * Integers unpacked from constantsSource and read by index for command types and priorities,
     * loop starts, text field settings and the search-end value in loadItems.
     */
    private static int[] constants;

    static {
        // Order matters: initConstants reads constantsSource, which initStrings sets, and the
        // constructor called below needs both plus an existing items vector.
        initStrings();
        initConstants();
        items = new Vector();
        instance = new RecentListScreen();
    }

    /**
     * Loads the stored entries, then creates the commands with types and priorities taken from
     * constants; confirmCommand gets an empty label.
     */
    public RecentListScreen() {
        loadItems();

        saveCommand = new Command(saveLabel, constants[0], constants[1]);
        addCommand = new Command(addLabel, constants[1], constants[1]);
        removeCommand = new Command(removeLabel, constants[1], constants[2]);
        confirmCommand = new Command("", constants[3], constants[1]);
        cancelCommand = new Command(cancelLabel, constants[0], constants[1]);
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] encoded) {
        byte[] key = {};
        // The last two bytes hold the checksum, so only the bytes before them are decoded.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        // Each byte is XORed with a position offset (i*13 kept to one byte, e.g. 26 for i=2) and a
        // key byte, then another key byte is subtracted, all modulo 256.
        for (int i = 0; i < length; ++i) {
            int value = encoded[i] & 255;
            byte mix = key[i * 7 + 3 & 15];
            int offset = i * 13 & 255;
            value ^= offset;
            value ^= mix & 255;
            value -= key[i & 15] & 255;
            decoded[i] = (byte) (value & 255);
        }
        // Rolling 16-bit hash: multiply by 31, add the byte, keep the low 16 bits; decoded bytes 1
        // then 2 give 1*31+2 = 33.
        int checksum = 0;
        for (int i = 0; i < length; ++i) {
            checksum = checksum * 31 + (decoded[i] & 255);
            checksum &= 65535;
        }
        // The stored checksum is big-endian, high byte first.
        int expected = (encoded[length] & 255) << 8 | encoded[length + 1] & 255;
        if (checksum != expected) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * Returns the instance built by the static initialiser and constructs a new one only if it is
     * null.
     */
    public static RecentListScreen getInstance() {
        if (instance == null) {
            instance = new RecentListScreen();
        }
        return instance;
    }

    /**
     * Builds a new form on each call, so the screen shows items as they stand after an add or
     * remove.
     */
    public final void showListScreen() {
        // With no entries the form shows emptyText and offers only save and add, since there is
        // nothing to select for removal.
        if (items.size() <= 0) {
            listForm = new Form(listTitle);
            listForm.append(emptyText);

            listForm.addCommand(saveCommand);
            listForm.addCommand(addCommand);

            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
        } else {
            try {
                // A failed image load is ignored, and every entry is then appended with whatever
                // icon is already held, possibly null.
                icon = Image.createImage(imagePath);
            } catch (Exception e) {
            }
            listForm = new Form(listTitle);
            choiceGroup = new ChoiceGroup((String) null, constants[1]);
            for (int i = constants[4]; i < items.size(); ++i) {
                String item = (String) items.elementAt(i);
                choiceGroup.append(item, icon);
            }

            listForm.append(choiceGroup);

            listForm.addCommand(saveCommand);
            listForm.addCommand(addCommand);
            listForm.addCommand(removeCommand);

            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
        }
    }

    /**
     * Packs each group of four chars into one int, first char in the top byte; chars 0,0,1,2 give
     * 258. Chars left over beyond a multiple of four are ignored.
     */
    private static void initConstants() {
        String source = constantsSource;
        int count = source.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; ++i) {
            constants[i] = (source.charAt(i * 4) << 24) | (source.charAt(i * 4 + 1) << 16) | (source.charAt(i * 4 + 2) << 8) | source.charAt(i * 4 + 3);
        }
    }

    /**
     * Reads record constants[1]; unless the text equals defaultValue, which is also what
     * readRecord returns on failure, it is split on "-" and each piece is appended to items.
     */
    private static void loadItems() {
        String stored = readRecord(constants[1], defaultValue);
        String separator;
        if (!stored.equals(defaultValue)) {
            separator = "-";
            Vector parts = new Vector();
            String delimiter = separator;
            // A trailing separator makes the last piece end at a separator so the loop captures
            // it: "a-b" becomes "a-b-" and yields "a" and "b".
            if (!stored.endsWith(separator)) {
                stored = stored + separator;
            }

            int start = constants[4];

            // Each piece runs from start up to the next separator, so "a--b-" also yields an empty
            // piece between the two dashes; the loop stops when indexOf returns constants[6].
            for (int index = stored.indexOf(separator); index != constants[6]; index = stored.indexOf(delimiter, start)) {
                parts.addElement(stored.substring(start, index));
                start = index + delimiter.length();
            }

            String[] values = new String[parts.size()];
            parts.copyInto(values);
            for (int i = constants[4]; i < values.length; ++i) {
                items.addElement(values[i]);
            }
        }
    }

    /**
     * Opens storeName, adds empty records to a store that has none so that record constants[1]
     * exists, then overwrites that record with value encoded in charset. Any failure is swallowed.
     */
    private static void writeRecord(int recordId, String value) {
        RecordStore store = null;
        try {
            store = lib.RecordStore.qpenRecordStore(storeName, constants[1] != 0);
            int numRecords = store.getNumRecords();
            if (numRecords <= 0) {
                byte[] empty = new byte[constants[4]];

                // Adds constants[1] minus numRecords zero-length records, giving setRecord a
                // record to overwrite.
                for (int i = constants[4]; i < constants[1] - numRecords; ++i) {
                    store.addRecord(empty, constants[4], constants[4]);
                }
            }

            byte[] bytes = value.getBytes(charset);
            store.setRecord(constants[1], bytes, constants[4], bytes.length);
        } catch (Exception e) {
        }
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        // Deletes the store first so writeRecord finds it empty and pads it again before writing;
        // each entry is followed by "-", so "a" and "b" are stored as "a-b-".
        if (command == saveCommand) {
            deleteStore(storeName);
            if (items.size() <= 0) {
                // An empty list is stored as an empty string rather than as defaultValue.
                writeRecord(constants[1], "");
            } else {
                StringBuffer buffer = new StringBuffer();

                for (int i = constants[4]; i < items.size(); ++i) {
                    String item = (String) items.elementAt(i);
                    buffer.append(item + "-");
                }

                writeRecord(constants[1], buffer.toString());
            }

            // Leaves the list for the game canvas and then shows the message keyed by eventKey.
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
            Settings2.showMessage(eventKey);
        }

        if (command == addCommand) {
            addForm = new Form(addTitle);
            // Text field maximum size comes from constants[5] and constraints from constants[4].
            inputField = new TextField(inputHint, (String) null, constants[5], constants[4]);
            addForm.append(inputField);

            // Confirm and cancel are handled by this same listener and both lead back to the list
            // screen.
            addForm.addCommand(confirmCommand);
            addForm.addCommand(cancelCommand);
            addForm.setCommandListener(this);

            Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
        }

        // Nothing happens when no entry is selected; otherwise only the first entry equal to the
        // selected text is removed, so a duplicated entry loses one copy per command.
        if (command == removeCommand) {
            int selectedIndex = choiceGroup.getSelectedIndex();
            if (selectedIndex < 0) {
                return;
            }

            String selected = choiceGroup.getString(selectedIndex);
            for (int i = constants[4]; i < items.size(); ++i) {
                if (selected.equals((String) items.elementAt(i))) {
                    items.removeElementAt(i);
                    showListScreen();
                    // Returns right after removing, since the list is rebuilt and later indices
                    // have shifted.
                    return;
                }
            }
        } else {
            if (command == cancelCommand) {
                showListScreen();
            }

            if (command == confirmCommand) {
                String text = inputField.getString();
                // Rejects empty text and text containing "-", because "-" separates entries in the
                // stored record and would split one entry into two on the next load.
                if (!text.equals("") && text.indexOf("-") < 0) {
                    items.addElement(text);
                }

                showListScreen();
            }
        }
    }

    /**
     * Returns record constants[1] decoded with charset, or fallback if opening or reading throws.
     */
    private static String readRecord(int recordId, String fallback) {
        RecordStore store = null;
        try {
            store = lib.RecordStore.qpenRecordStore(storeName, constants[1] != 0);
            byte[] record = store.getRecord(constants[1]);
            return new String(record, charset);
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * Any deletion error is ignored so saving still goes on to write the record.
     */
    private static void deleteStore(String name) {
        try {
            lib.RecordStore.qeleteRecordStore(name);
        } catch (Exception e) {
            ;
        }
    }


    /**
     * Decodes all labels, paths, the store name, charset and the constants text once at class
     * initialisation; a checksum mismatch leaves that value as an empty string.
     */
    private static void initStrings() {
        saveLabel = decodeString(new byte[]{});
        addLabel = decodeString(new byte[]{});
        removeLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        listTitle = decodeString(
                new byte[]{91, -21, -54, 122, 110, 65, -115, 103, 0, 113, -55, 94, -104, -31, 10, 82, -32, -103, -2, -84, 92, -118}
        );
        emptyText = decodeString(
                new byte[]{}
        );
        imagePath = decodeString(
                new byte[]{}
        );

        storeName = decodeString(
                new byte[]{}
        );

        eventKey = decodeString(
                new byte[]{}
        );

        addTitle = decodeString(
                new byte[]{}
        );

        inputHint = decodeString(
                new byte[]{}
        );
        defaultValue = decodeString(
                new byte[]{}
        );

        charset = decodeString(
                new byte[]{}
        );
        constantsSource = decodeString(
                new byte[]{}
        );
    }

    /**
     * Normalises the name with ImageDecoder.normalize before an exact equals lookup; calling it
     * first initialises the class, which loads items, so it works before the screen is ever shown.
     */
    public static boolean containsItem(String name) {
        return items.contains(ImageDecoder.normalize(name));
    }
}
