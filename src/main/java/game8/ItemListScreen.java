/*
 * Keeps a shared list of text entries that is read from a record store when the class loads, shown
 * as a form with a choice group, and changed through add, remove and save commands. The static
 * block must run in this order: initStrings decodes the labels and tableData, initConstants turns
 * tableData into the numbers every command and loop reads, then the Vector is created, and only
 * then the instance, whose constructor appends stored entries to it. The commands go from the list
 * form to the add form and back. Save joins the entries with "-", writes them as one record and
 * returns to the game canvas.
 */
package game8;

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

public final class ItemListScreen implements CommandListener {

    private Command cmdSave;
    private Command cmdAdd;
    private Form listForm;
    private Command cmdRemove;
    private ChoiceGroup choices;
    private Image icon;
    private Form addForm;
    private Command cmdBack;
    private Command cmdOk;
    private TextField input;
    /**
     * The one screen built by the static block; getInstance builds another only if this is null.
     */
    private static ItemListScreen instance;
    private static String saveLabel;
    private static String addLabel;
    private static String removeLabel;
    private static String cancelLabel;
    private static String listTitle;
    private static String iconPath;
    private static String storeName;
    private static String statusKey;
    private static String addTitle;
    private static String inputLabel;
    private static String defaultValue;
    private static String charsetName;
    private static String tableData;
    /**
     * Command types, priorities, loop starts and the search sentinel in this class are all read
     * from here, so it must be filled before any constructor or load call.
     */
    private static int[] constants;
    /**
     * Entries shown in the choice group, edited by the commands and saved as one hyphen-joined
     * record.
     */
    private static Vector items;

    static {
        initStrings();
        initConstants();
        items = new Vector();
        instance = new ItemListScreen();
    }

    public ItemListScreen() {
        // loadItems appends to the static list without clearing it, so the list holds one copy of
        // the stored entries only while a single instance is built.
        loadItems();
        this.cmdSave = new Command(saveLabel, constants[0], constants[1]);
        this.cmdAdd = new Command(addLabel, constants[1], constants[1]);
        this.cmdRemove = new Command(removeLabel, constants[1], constants[2]);
        // The OK command has an empty label; its type and priority come from the constants.
        this.cmdOk = new Command("", constants[3], constants[1]);
        this.cmdBack = new Command(cancelLabel, constants[0], constants[1]);
    }

    public final void showList() {
        // An empty list gets a form with no choice group and no Remove command, so the remove
        // branch, which reads choices, can only be reached from the filled form.
        if (items.size() <= 0) {
            this.listForm = new Form(listTitle);
            this.listForm.addCommand(this.cmdSave);
            this.listForm.addCommand(this.cmdAdd);
            this.listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
        } else {
            try {
                // A failed image load is ignored; icon keeps its previous value, null the first
                // time, and the entries are appended with it.
                this.icon = Image.createImage(iconPath);
            } catch (Exception unused) { }

            this.listForm = new Form(listTitle);
            this.choices = new ChoiceGroup(null, constants[1]);
            for (int i = constants[4]; i < items.size(); i++) {
                String item = (String) items.elementAt(i);
                this.choices.append(item, this.icon);
            }
            this.listForm.append(this.choices);
            this.listForm.addCommand(this.cmdSave);
            this.listForm.addCommand(this.cmdAdd);
            this.listForm.addCommand(this.cmdRemove);
            this.listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
        }
    }

    /**
     * Opens storeName and decodes the record whose id is constants[1] with charsetName; any
     * exception, such as a missing store or record, returns defaultVal, which loadItems treats as
     * nothing stored.
     */
    private static String loadValue(int index, String defaultVal) {
        try {
            javax.microedition.rms.RecordStore rs = RecordStore.hpenRecordStore(storeName, constants[1] != 0);
            byte[] data = rs.getRecord(constants[1]);
            return new String(data, charsetName);
        } catch (Exception e) {
            return defaultVal;
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] enc) {
        // The last two bytes are a big-endian 16-bit checksum and the rest is payload; for payload
        // bytes 1,2 the checksum is 1*31+2 = 33, so the trailer must be 0x00,0x21.
        int encLen = enc.length - 2;
        byte[] dec = new byte[encLen];
        byte[] key = new byte[]{};
        // Each byte is undone by XOR with the position mask (i*13)&0xFF and one key byte, then by
        // subtracting a second key byte; the & 15 keeps key indexes in 0..15.
        for (int i = 0; i < encLen; i++) {
            int k = key[(i * 7 + 3) & 15] & 0xFF;
            int b = enc[i] & 0xFF;
            b ^= (i * 13) & 0xFF;
            b ^= k;
            b -= key[i & 15] & 0xFF;
            dec[i] = (byte) (b & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < encLen; i++) {
            // A rolling hash kept to 16 bits by the mask, matching the width of the trailer.
            checksum = (checksum * 31 + (dec[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((enc[encLen] & 0xFF) << 8) | (enc[encLen + 1] & 0xFF);
        if (checksum != expected) return "";
        try {
            return new String(dec, 0, encLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four chars of tableData into one int.
    private static void initConstants() {
        String s = tableData;
        // Characters past the last full group of four are ignored; a 10-character string gives 2
        // ints.
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++)
            constants[i] = (int)((s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16) | (s.charAt(i*4+2) << 8) | s.charAt(i*4+3));
    }

    private static void deleteStore(String name) {
        try {
            RecordStore.heleteRecordStore(name);
        } catch (Exception e) {}
    }


    @Override
    public final void commandAction(Command cmd, Displayable d) {
        if (cmd == this.cmdSave) {
            // The whole store is deleted first, so saveValue always meets a store with no records
            // and rebuilds it.
            deleteStore(storeName);
            if (items.size() <= 0) {
                saveValue(constants[1], "");
            } else {
                StringBuffer sb = new StringBuffer();
                for (int i = constants[4]; i < items.size(); i++) {
                    String item = (String) items.elementAt(i);
                    // Every entry is followed by "-", so ["a","b"] is stored as "a-b-"; this is
                    // why the OK branch rejects input containing "-".
                    sb.append(item + "-");
                }
                saveValue(constants[1], sb.toString());
            }
            // After the record is written, the display goes back to the game canvas and
            // Session.names is called with statusKey.
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
            Session.names(statusKey);
        }

        if (cmd == this.cmdAdd) {
            this.addForm = new Form(addTitle);
            // The maximum length and the input constraints both come from the constants.
            this.input = new TextField(inputLabel, null, constants[5], constants[4]);
            this.addForm.append(this.input);
            this.addForm.addCommand(this.cmdOk);
            this.addForm.addCommand(this.cmdBack);
            this.addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.addForm);
        }

        if (cmd == this.cmdRemove) {
            int selectedIndex = this.choices.getSelectedIndex();
            // getSelectedIndex gives -1 when nothing is selected, so there is nothing to remove.
            if (selectedIndex < 0) {
                return;
            }
            String selectedString = this.choices.getString(selectedIndex);
            int i = constants[4];
            while (i < items.size()) {
                String item = (String) items.elementAt(i);
                // Entries are matched by text and the first equal one is removed, so duplicate
                // entries go one per Remove command.
                if (selectedString.equals(item)) {
                    items.removeElementAt(i);
                    this.showList();
                    return;
                }
                i++;
            }
        }
        if (cmd == this.cmdBack) {
            // Back drops the add form and rebuilds the list form from the current entries.
            this.showList();
        }

        if (cmd == this.cmdOk) {
            String str;
            // Empty input and input with "-" are dropped without notice, because "-" is the stored
            // delimiter and would split one entry into two on the next load; the list is shown
            // again either way.
            if (!(str = this.input.getString()).equals("") && str.indexOf("-") < 0) {
                items.addElement(str);
            }
            this.showList();
        }
    }

    private static void loadItems() {
        String str;
        // A loaded value equal to defaultValue means nothing is stored, and the list stays as it
        // is.
        if (!(str = loadValue(constants[1], defaultValue)).equals(defaultValue)) {
            String delimiter = "-";
            Vector vec = new Vector();
            // A trailing delimiter is added so that the last piece is found by the loop; "a-b"
            // becomes "a-b-" and yields "a" and "b".
            if (!str.endsWith(delimiter)) {
                str = str + delimiter;
            }
            int start = constants[4];
            // Each pass cuts from start to the next "-" and moves start past it; the loop ends
            // when indexOf returns constants[6].
            for (int end = str.indexOf(delimiter); end != constants[6]; end = str.indexOf(delimiter, start)) {
                vec.addElement(str.substring(start, end));
                start = end + delimiter.length();
            }
            String[] tmp = new String[vec.size()];
            vec.copyInto(tmp);

            // The pieces are appended to the shared list in their stored order.
            for (int i = constants[4]; i < tmp.length; i++) {
                items.addElement(tmp[i]);
            }
        }
    }

    private static void saveValue(int index, String value) {
        try {
            javax.microedition.rms.RecordStore rs = RecordStore.hpenRecordStore(storeName, constants[1] != 0);
            int numRecords = rs.getNumRecords();
            // An empty store is padded with zero-length records, their count bounded by the
            // constants, so that setRecord on id constants[1] has a record to overwrite.
            if (numRecords <= 0) {
                byte[] buf = new byte[constants[4]];
                for (int i = constants[4]; i < constants[1] - numRecords; i++) {
                    rs.addRecord(buf, constants[4], constants[4]);
                }
            }
            byte[] data = value.getBytes(charsetName);
            // Any failure is ignored, so a failed save leaves the store as commandAction deleted
            // it.
            rs.setRecord(constants[1], data, constants[4], data.length);
        } catch (Exception e) {}
    }

    /**
     * Builds an instance only when none exists; the static block normally has set it already.
     */
    public static ItemListScreen getInstance() {
        if (instance == null) instance = new ItemListScreen();
        return instance;
    }

    public static boolean containsItem(String item) {
        // The argument is normalized by ImageLoader.normalize before an equals-based lookup, so
        // stored entries match only if they are already in that form.
        return items.contains(ImageLoader.normalize(item));
    }

    /**
     * Every label, the icon path, the store name and the charset are decoded here; tableData must
     * be decoded too, because initConstants reads it next.
     */
    private static void initStrings() {
        saveLabel = decodeString(new byte[]{});
        addLabel = decodeString(new byte[]{});
        removeLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        listTitle = decodeString(new byte[]{});
        iconPath = decodeString(new byte[]{});
        storeName = decodeString(new byte[]{});
        statusKey = decodeString(new byte[]{});
        addTitle = decodeString(new byte[]{});
        inputLabel = decodeString(new byte[]{});
        defaultValue = decodeString(new byte[]{});
        charsetName = decodeString(new byte[]{});
        tableData = decodeString(new byte[]{
                (byte)111, (byte)78, (byte)51, (byte)65, (byte)11, (byte)53, (byte)-106, (byte)-110, (byte)14, (byte)-22,
                (byte)119, (byte)-23, (byte)51, (byte)95, (byte)-20, (byte)-107, (byte)-65, (byte)-98, (byte)-61, (byte)-102,
                (byte)59, (byte)101, (byte)-15, (byte)35, (byte)-58, (byte)31, (byte)-32, (byte)-2, (byte)0, (byte)-56,
                (byte)27, (byte)-118, (byte)-114, (byte)111, (byte)-5
        });
    }

}
