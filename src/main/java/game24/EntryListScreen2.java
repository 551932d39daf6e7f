/*
 * Manages a shared list of text entries that the user can browse, extend and trim on phone forms,
 * and saves it to a record store as one "-"-separated string. The static initializer decodes the
 * labels, store names and the text shown for an empty list, builds the number table that gives
 * command types, priorities and record ids, then creates the single instance, which loads the
 * saved entries. This object is the CommandListener for both the list form and the add form, so
 * commandAction alone handles moving between them. Saving writes the whole list, returns the
 * display to GameCanvas and posts a message. containsEntry checks a decoded value against the
 * list.
 */
package game24;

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

public final class EntryListScreen2 implements CommandListener {

    private static EntryListScreen2 instance;
    private Command saveCommand;
    private ChoiceGroup entryChoices;
    private Image itemImage;
    private Command removeCommand;
    private Command addItemCommand;
    private TextField entryField;
    private Command confirmAddCommand;
    private Command cancelCommand;
    private Form listForm;
    private Form addForm;

    private static String removeLabel;
    private static String entryLabel;
    private static String listTitle;
    private static String saveLabel;
    private static String addTitle;
    private static String storeName;
    private static String missingRecord;
    private static String savedMessage;
    private static String charsetName;
    private static String addLabel;
    private static String emptyMessage;
    private static String itemImagePath;
    private static int[] numbers;
    private static String cancelLabel;
    private static String numberTableData;

    /**
     * Shared static state. loadEntries fills it once from storage, and afterwards only the add and
     * remove commands change it.
     */
    private static Vector entries;

    static {
        // initStrings must come first, since initNumberTable parses numberTableData. entries must
        // be created before the instance, because the constructor appends loaded entries to it.
        initStrings();
        initNumberTable();
        entries = new Vector();
        instance = new EntryListScreen2();
    }

    // Decodes an encoded string literal; returns "" when its trailing checksum does not match
    private static String decodeString(byte[] data) {

        // The input ends in a two-byte checksum, so only the first length minus 2 bytes are
        // decoded. Each byte is XORed with (i*13)&0xFF and a key byte, then has another key byte
        // subtracted.
        int n = data.length - 2;
        byte[] out = new byte[n];
        byte[] key = {};
        for (int i = 0; i < n; i++) {
            out[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF));
        }

        // A 16-bit hash, multiplied by 31 at each step. Bytes 65, 66 give 65*31+66 = 2081 =
        // 0x0821, which must equal the last two input bytes read big-endian, or "" is returned.
        int sum = 0;
        for (int i = 0; i < n; i++) {
            sum = (sum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        int cs = ((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF);
        if (sum != cs) {
            return "";
        }
        try {
            return new String(out, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public EntryListScreen2() {
        loadEntries();

        // Create commands
        saveCommand = new Command(saveLabel, numbers[0], numbers[1]);

        addItemCommand = new Command(addLabel, numbers[1], numbers[1]);
        removeCommand = new Command(removeLabel, numbers[1], numbers[2]);

        confirmAddCommand = new Command("", numbers[3], numbers[1]);

        cancelCommand = new Command(cancelLabel, numbers[0], numbers[1]);
    }

    // Returns the shared instance, creating it if needed
    public static EntryListScreen2 getInstance() {

        // The static initializer has normally created instance already. A new object, which
        // reloads entries, is built here only if instance is null.
        if (instance == null) {
            instance = new EntryListScreen2();
        }
        return instance;
    }

    // Display the list form
    public final void showEntryList() {

        // For an empty list, a text item replaces the ChoiceGroup and no remove command is added.
        // This keeps the remove handler from running on this form.
        if (entries.size() <= 0) {
            listForm = new Form(listTitle);
            listForm.append(emptyMessage);
            listForm.addCommand(saveCommand);
            listForm.addCommand(addItemCommand);
            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
            return;
        }
        // Load image if available
        try {
            // The image is loaded again on each call. A failed load leaves itemImage at its
            // earlier value, so entries show as text only until some load succeeds.
            itemImage = Image.createImage(itemImagePath);
        } catch (Exception e) {
            // Image not found, will use text only
        }

        listForm = new Form(listTitle);

        // Create ChoiceGroup for entries
        entryChoices = new ChoiceGroup(null, numbers[1]);
        for (int i = numbers[4]; i < entries.size(); i++) {
            String entry = (String) entries.elementAt(i);
            if (itemImage != null) {
                entryChoices.append(entry, itemImage);
            } else {
                entryChoices.append(entry, null);
            }
        }

        listForm.append(entryChoices);
        listForm.addCommand(saveCommand);
        listForm.addCommand(addItemCommand);
        listForm.addCommand(removeCommand);
        listForm.setCommandListener(this);

        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }

    // Load entries stored as a "-" separated list
    private static void loadEntries() {

        String data = readRecord(numbers[1], missingRecord);
        // readRecord returns missingRecord on any failure, so an unreadable or absent store leaves
        // the list empty.
        if (!data.equals(missingRecord)) {
            String separator = "-";
            Vector entriesList = new Vector();
            String sep = separator;
            // Without a trailing separator the final piece would have no "-" after it and the loop
            // below would miss it.
            if (!data.endsWith(sep)) {
                data = data + sep;
            }
            int start = numbers[4];
            int idx = data.indexOf(sep);
            // The loop ends when indexOf returns the value in numbers[6]. Empty pieces are kept,
            // so "x--y" yields "x", "", "y".
            while (idx != numbers[6]) {
                String entry = data.substring(start, idx);
                entriesList.addElement(entry);
                start = idx + sep.length();
                idx = data.indexOf(sep, start);
            }
            String[] result = new String[entriesList.size()];
            entriesList.copyInto(result);
            for (int i = numbers[4]; i < result.length; i++) {
                entries.addElement(result[i]);
            }
        }
    }

    private static void initStrings() {

        removeLabel = decodeString(new byte[]{});

        entryLabel = decodeString(new byte[]{});

        listTitle = decodeString(new byte[]{91, -21, -54, 122, 110, 65, -115, 103, 0, 113, -55, 94, -104, -31, 10, 82, -32, -103, -2, -84, 92, -118});

        saveLabel = decodeString(new byte[]{});

        addTitle = decodeString(new byte[]{});

        storeName = decodeString(new byte[]{});

        savedMessage = decodeString(new byte[]{});

        missingRecord = decodeString(new byte[]{});

        charsetName = decodeString(new byte[]{});

        itemImagePath = decodeString(new byte[]{});

        cancelLabel = decodeString(new byte[]{});

        // numberTableData is decoded here so that initNumberTable, which the static initializer
        // calls next, can parse it.
        numberTableData = decodeString(new byte[]{});

        emptyMessage = decodeString(new byte[]{});

        addLabel = decodeString(new byte[]{});
    }

    private static void writeRecord(int id, String data) {

        try {
            // The store is created if needed when numbers[1] is nonzero. Any exception in this
            // method is swallowed, so a failed save is not reported.
            RecordStore rs = lib.RecordStore.xpenRecordStore(storeName, numbers[1] != 0);
            int numRecords = rs.getNumRecords();
            // On an empty store, zero-length records are added until the target id numbers[1]
            // exists, because setRecord needs a record it can overwrite.
            if (numRecords <= 0) {
                byte[] dummy = new byte[numbers[4]];
                for (int i = numbers[4]; i < numbers[1] - numRecords; i++) {
                    rs.addRecord(dummy, numbers[4], numbers[4]);
                }
            }
            byte[] dataBytes = data.getBytes(charsetName);
            rs.setRecord(numbers[1], dataBytes, numbers[4], dataBytes.length);
        } catch (Exception e) {
            // write failures are ignored
        }
    }

    // Command handler
    @Override
    public final void commandAction(Command c, Displayable d) {

        // Save button
        if (c == saveCommand) {
            // Save entries and return
            deleteRecordStore(storeName);
            if (entries.size() <= 0) {
                writeRecord(numbers[1], "");
            } else {
                StringBuffer result = new StringBuffer();
                // Every entry is followed by "-", so ["x","y"] is stored as "x-y-", which
                // loadEntries splits back into two entries.
                for (int i = numbers[4]; i < entries.size(); i++) {
                    String entry = (String) entries.elementAt(i);
                    result.append(entry + "-");
                }
                writeRecord(numbers[1], result.toString());
            }
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
            Notifier.post(savedMessage);
        }

        // Add item button
        if (c == addItemCommand) {
            addForm = new Form(addTitle);
            // A fresh form and text field are built each time the add command is chosen.
            entryField = new TextField(entryLabel, null, numbers[5], numbers[4]);
            addForm.append(entryField);
            addForm.addCommand(confirmAddCommand);
            addForm.addCommand(cancelCommand);
            addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
        }

        // Remove button
        if (c == removeCommand) {
            int selectedIndex = entryChoices.getSelectedIndex();
            if (selectedIndex < 0) {
                return;
            }
            String selectedEntry = entryChoices.getString(selectedIndex);

            // Remove from list
            for (int i = numbers[4]; i < entries.size(); i++) {
                String entry = (String) entries.elementAt(i);
                if (selectedEntry.equals(entry)) {
                    entries.removeElementAt(i);
                    showEntryList();
                    break;
                }
            }
            return;
        }

        // Confirm button
        if (c == confirmAddCommand) {
            String entry = entryField.getString();
            // Input that is empty or contains "-" is silently dropped, because "-" would split it
            // into several entries when the list is loaded again.
            if (!entry.equals("") && entry.indexOf("-") < 0) {
                entries.addElement(entry);
            }
            showEntryList();
            return;
        }

        // Cancel button
        if (c == cancelCommand) {
            // Cancel discards the text field and rebuilds the list form from entries.
            showEntryList();
        }
    }

    // Unpacks four chars into each int of the number table
    private static void initNumberTable() {

        String s = numberTableData;
        // Only whole groups of four chars are used. Chars 0,0,1,2 pack to 258, since each char is
        // shifted into its own byte, highest first.
        int len = s.length() / 4;
        int[] tbl = new int[len];
        for (int i = 0; i < len; i++) {
            tbl[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
        numbers = tbl;
    }

    private static String readRecord(int id, String defaultValue) {

        try {
            RecordStore rs = lib.RecordStore.xpenRecordStore(storeName, numbers[1] != 0);
            byte[] record = rs.getRecord(numbers[1]);
            // The record bytes are read back with charsetName, matching writeRecord. Any failure
            // gives defaultValue.
            return new String(record, charsetName);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private static void deleteRecordStore(String storeName) {

        try {
            lib.RecordStore.xeleteRecordStore(storeName);
        } catch (Exception e) {
            // RecordStore doesn't exist or can't be deleted
        }
    }

    public static boolean containsEntry(String entry) {

        // The argument is passed through ImageDecoder.decode and then compared with each entry
        // using equals.
        return entries.contains(ImageDecoder.decode(entry));
    }
}
