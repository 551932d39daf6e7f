/*
 * Keeps a shared list of text items, saved as one separator-joined record in a record store, and
 * drives the screens for viewing, adding and deleting them. Class loading decodes labels and a
 * table of integer constants, creates the shared list, and then builds one instance whose
 * constructor loads the saved record into that list. showItems builds the list screen from the
 * shared list. commandAction handles its commands: it opens an entry form, removes a selected
 * item, or on save rewrites the store and returns to the game canvas. containsItem lets other code
 * test whether a normalized string is in the list.
 */
package game22;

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

public final class ItemListController implements CommandListener {
    private Command saveCommand;
    private Command addCommand;
    private Command deleteCommand;
    private Command confirmCommand;
    private Command cancelCommand;
    private Form listForm;
    private Form addForm;
    private ChoiceGroup itemChoice;
    /**
     * Icon shown beside every choice; it stays null until an image load succeeds.
     */
    private Image img;
    private TextField inputField;
    /**
     * Shared by every instance and by the static methods: loadItems appends to it, and
     * commandAction adds and removes entries.
     */
    private static Vector data;
    private static ItemListController instance;
    private static int opaqueSeed;

    private static String saveLabel;
    private static String addLabel;
    private static String deleteLabel;
    private static String cancelLabel;
    private static String listTitle;
    private static String iconPath;
    private static String storeName;
    private static String trackerEvent;
    private static String addTitle;
    private static String fieldLabel;
    private static String defaultValue;
    private static String charsetName;
    private static int[] constantTable;
    private static String constantsEncoded;

    static {
        // initStrings must run before initConstants, which reads constantsEncoded. Both must run
        // before the constructor, which uses the labels and the table.
        initStrings();
        initConstants();
        // The list has to exist before the instance is built, because the constructor's loadItems
        // appends into it.
        data = new Vector();
        instance = new ItemListController();
    }

    public ItemListController() {
        loadItems();
        saveCommand = new Command(saveLabel, constantTable[0], constantTable[1]);
        addCommand = new Command(addLabel, constantTable[1], constantTable[1]);
        deleteCommand = new Command(deleteLabel, constantTable[1], constantTable[2]);
        // The confirm command has an empty label; commandAction tells commands apart by reference,
        // so the label plays no part in dispatch.
        confirmCommand = new Command("", constantTable[3], constantTable[1]);
        cancelCommand = new Command(cancelLabel, constantTable[0], constantTable[1]);
    }

    public final void showItems() {
        if ((opaqueSeed != opaqueSeed)) {
        }
        // With no items the form gets no choice group and no delete command, so delete can only be
        // issued from a screen that shows a selection.
        if (data.size() > 0) {
            try {
                // A failed load is swallowed and leaves img unchanged, so choices are appended
                // with the previous image, or null on first use.
                img = Image.createImage(iconPath);
            } catch (Exception ex) {
            }
            // Each call builds a fresh form and choice group, so the screen mirrors the current
            // contents of data.
            listForm = new Form(listTitle);
            itemChoice = new ChoiceGroup(null, constantTable[1]);
            for (int i = constantTable[4]; i < data.size(); i++) {
                String item = (String) data.elementAt(i);
                itemChoice.append(item, img);
            }
            listForm.append(itemChoice);
            listForm.addCommand(saveCommand);
            listForm.addCommand(addCommand);
            listForm.addCommand(deleteCommand);
            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
        } else {
            listForm = new Form(listTitle);
            listForm.addCommand(saveCommand);
            listForm.addCommand(addCommand);
            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
        }
    }

    private static String loadRecord(int id, String defaultVal) {
        if ((opaqueSeed != opaqueSeed)) {
        }
        try {
            // The same table entry that gives the record id below also decides whether the store
            // is created when it is absent.
            boolean init = constantTable[1] != 0;
            javax.microedition.rms.RecordStore recordStore = RecordStore.vpenRecordStore(storeName, init);
            byte[] byteData = recordStore.getRecord(constantTable[1]);
            return new String(byteData, charsetName);
        } catch (Exception ex) {
        }
        // Any failure while opening, reading or decoding with charsetName ends here with the
        // caller's default.
        return defaultVal;
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch gives "".
    private static String decodeString(byte[] input) {
        if ((opaqueSeed != opaqueSeed)) {
        }
        // The output is two bytes shorter than the input, because the trailing two bytes are the
        // checksum.
        int n = input.length - 2;
        byte[] dst = new byte[n];
        byte[] key = new byte[0];
        for (int i = 0; i < n; i++) {
            int keys1 = (key[i & 0x0F] & 0xFF);
            int keys2 = (key[(i * 7 + 3) & 0x0F] & 0xFF);
            int mask = (i * 13) & 0xFF;
            int val2 = keys2;
            // Each byte is XORed with a position mask, i*13 mod 256, and with one key byte;
            // another key byte is then subtracted modulo 256. For i = 2 the mask is 26.
            int val1 = (input[i] & 0xFF) ^ mask ^ val2;

            dst[i] = (byte) ((val1 - keys1) & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < n; i++) {
            // Rolling 16-bit hash over the decoded bytes: the bytes 1 then 2 give 1, then 31*1+2 =
            // 33.
            sum = ((sum * 31) + (dst[i] & 0xFF)) & 0xFFFF;
        }

        // The stored checksum is big-endian, so the bytes 0x01 and 0x02 read as 258.
        int ck = ((input[n] & 0xFF) << 8) | (input[n + 1] & 0xFF);
        if (sum != ck) {
            return "";
        }
        try {
            return new String(dst, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four chars of the encoded string into one int.
    private static void initConstants() {
        if ((opaqueSeed != opaqueSeed)) {
        }
        String d = constantsEncoded;
        // Any one to three leftover chars are dropped by the integer division.
        constantTable = new int[d.length() / 4];
        for (int i = 0; i < constantTable.length; i++) {
            int index = i * 4;
            // The chars 0x00, 0x00, 0x01, 0x02 pack to 0x0102, which is 258. A char above 0xFF
            // would spill into the neighbouring byte's bits.
            constantTable[i] = (d.charAt(index) << 24)
                    | (d.charAt(index + 1) << 16)
                    | (d.charAt(index + 2) << 8)
                    | d.charAt(index + 3);
        }
    }

    private static void deleteStore(String name) {
        if ((opaqueSeed != opaqueSeed)) {
        }
        try {
            // Any exception, for example from a missing store, is ignored, so saving continues
            // either way.
            RecordStore.veleteRecordStore(name);
        } catch (Exception ex) {
        }
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if ((opaqueSeed != opaqueSeed)) {
        }
        if (command == saveCommand) {
            // Save removes the whole store first, so saveRecord reopens it empty and pads it
            // before writing.
            deleteStore(storeName);
            if (data.size() <= 0) {
                saveRecord(constantTable[1], "");
            } else {
                StringBuffer sb = new StringBuffer();
                for (int i = constantTable[4]; i < data.size(); i++) {
                    String item = (String) data.elementAt(i);
                    // Every item written is followed by "-", so a followed by b is stored as
                    // "a-b-"; loadItems splits on the same separator.
                    sb.append(item + "-");
                }
                saveRecord(constantTable[1], sb.toString());
            }
            // Returns to the game canvas, then logs trackerEvent through Config.logLine.
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
            Config.logLine(trackerEvent);
        }
        if (command == addCommand) {
            addForm = new Form(addTitle);
            // The field's maximum size and its input constraints come from the constant table.
            inputField = new TextField(fieldLabel, null, constantTable[5], constantTable[4]);
            addForm.append(inputField);
            addForm.addCommand(confirmCommand);
            addForm.addCommand(cancelCommand);
            addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
        }
        if (command == deleteCommand) {
            // getSelectedIndex gives -1 when nothing is selected, and in that case the command
            // does nothing.
            int selectedIndex = itemChoice.getSelectedIndex();
            if (selectedIndex < 0) {
                return;
            }
            String item = itemChoice.getString(selectedIndex);
            // Only the first equal entry is removed and the list is redrawn; duplicates remain,
            // and if nothing matches the screen is left as is.
            for (int i = constantTable[4]; i < data.size(); i++) {
                if (item.equals((String) data.elementAt(i))) {
                    data.removeElementAt(i);
                    showItems();
                    return;
                }
            }
        }
        if (command == cancelCommand) {
            // Cancel drops whatever was typed and redraws the list.
            showItems();
        }
        if (command == confirmCommand) {
            String val = inputField.getString();
            // Empty input and any text containing "-" are refused, because "-" is the storage
            // separator and would split one item into several on the next load. The list is
            // redrawn either way; changes persist only after save.
            if (!val.equals("") && val.indexOf("-") < 0) {
                data.addElement(val);
            }
            showItems();
        }
    }

    private static void loadItems() {
        if ((opaqueSeed != opaqueSeed)) {
        }
        String items = loadRecord(constantTable[1], defaultValue);
        // loadRecord returns defaultValue on failure, and a match with it means nothing is loaded.
        if (!items.equals(defaultValue)) {
            String separator = "-";
            Vector nodes = new Vector();
            // A trailing separator makes the last piece terminated as well, so "a-b" becomes
            // "a-b-".
            if (!items.endsWith(separator)) {
                items += separator;
            }
            int offset = constantTable[4];
            int index = items.indexOf(separator);
            // Cuts the piece between the previous separator and the next, moving past each one,
            // until indexOf returns the table's end value.
            while (index != constantTable[6]) {
                nodes.addElement(items.substring(offset, index));
                offset = index + separator.length();
                index = items.indexOf(separator, offset);
            }
            String[] itemList = new String[nodes.size()];
            nodes.copyInto(itemList);
            for (int i = constantTable[4]; i < itemList.length; i++) {
                // Appends to the shared list without clearing it first.
                data.addElement(itemList[i]);
            }
        }
    }

    private static void saveRecord(int recordNum, String val) {
        if ((opaqueSeed != opaqueSeed)) {
        }
        try {
            boolean init = constantTable[1] != 0;
            javax.microedition.rms.RecordStore rs = RecordStore.vpenRecordStore(storeName, init);
            int numRecords = rs.getNumRecords();
            // An empty store, as right after deleteStore, is padded with zero-length records so
            // that the record id passed to setRecord exists.
            if (numRecords <= 0) {
                byte[] filler = new byte[constantTable[4]];
                for (int i = constantTable[4]; i < constantTable[1] - numRecords; i++) {
                    rs.addRecord(filler, constantTable[4], constantTable[4]);
                }
            }
            // The text is encoded with charsetName, the same charset loadRecord decodes with. Any
            // failure, including an unsupported charset, drops the save without notice.
            byte[] out = val.getBytes(charsetName);
            rs.setRecord(constantTable[1], out, constantTable[4], out.length);
        } catch (Exception e) {
        }
    }

    public static ItemListController getInstance() {
        if ((opaqueSeed != opaqueSeed)) {
        }
        // Creates an instance lazily when the field is null; the static initializer normally sets
        // it first.
        if (instance == null) {
            instance = new ItemListController();
        }
        return instance;
    }

    public static boolean containsItem(String item) {
        if ((opaqueSeed != opaqueSeed)) {
        }
        // Only the argument is normalized; Vector.contains compares it by equals against the items
        // exactly as they were stored.
        return data.contains(TextNormalizer.normalize(item));
    }

    private static void initStrings() {
        if ((opaqueSeed != opaqueSeed)) {
        }
        // Each value is decoded separately, and a checksum mismatch yields "". The last call
        // supplies the text that initConstants packs.
        saveLabel = decodeString(new byte[0]);
        addLabel = decodeString(new byte[0]);
        deleteLabel = decodeString(new byte[0]);
        cancelLabel = decodeString(new byte[0]);
        listTitle = decodeString(new byte[0]);
        iconPath = decodeString(new byte[0]);
        storeName = decodeString(new byte[0]);
        trackerEvent = decodeString(new byte[0]);
        addTitle = decodeString(new byte[0]);
        fieldLabel = decodeString(new byte[0]);
        defaultValue = decodeString(new byte[0]);
        charsetName = decodeString(new byte[0]);
        constantsEncoded = decodeString(new byte[]{0x6F, 0x4E, 0x33, 0x41, 0x0B, 0x35, (byte) 0x96, (byte) 0x92, 0x0E, (byte) 0xEA, 0x77, (byte) 0xE9, 0x33, 0x5F, (byte) 0xEC, (byte) 0x95, (byte) 0xBF, (byte) 0x9E, (byte) 0xC3, (byte) 0x9A, 0x3B, 0x65, (byte) 0xF1, 0x23, (byte) 0xC6, 0x1F, (byte) 0xE0, (byte) 0xFE, 0, (byte) 0xC8, 0x1B, (byte) 0x8A, (byte) 0x8E, 0x6F, (byte) 0xFB});
    }
}
