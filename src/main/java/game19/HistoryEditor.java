/*
 * Keeps a list of text entries in a static Vector and shows it on a phone form where the user can
 * add or remove entries, then save them to a record store as one "-"-joined string. Class setup
 * decodes the label strings first, then unpacks one of them into the int table zero, which
 * supplies command types, priorities, record ids, loop starts and a loop sentinel. After that it
 * builds the Vector and an instance whose constructor loads the saved entries. commandAction
 * drives every screen change: add, confirm, refresh and delete come back through rebuildForm,
 * while the save command writes the store and returns the display to GameCanvas. Edits stay in
 * memory until that save.
 */
package game19;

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

public final class HistoryEditor implements CommandListener {

    public HistoryEditor() {
        // Loading appends to the shared static Vector instead of replacing it, so the static block
        // must create the Vector before this constructor first runs.
        HistoryEditor.loadItems();

        this.cmdShow = new Command(HistoryEditor.thisshow, HistoryEditor.zero[0], HistoryEditor.zero[1]);
        this.cmdAdd = new Command(HistoryEditor.set, HistoryEditor.zero[1], HistoryEditor.zero[1]);
        this.cmdDelete = new Command(HistoryEditor.deleteLabel, HistoryEditor.zero[1], HistoryEditor.zero[2]);
        // The confirm command has an empty label, and its type comes from zero[3] rather than the
        // slots the other commands use.
        this.cmdConfirm = new Command("", HistoryEditor.zero[3], HistoryEditor.zero[1]);
        this.cmdRefresh = new Command(HistoryEditor.refreshLabel, HistoryEditor.zero[0], HistoryEditor.zero[1]);
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {

        if (command == this.cmdShow) {
            // The whole store is removed and rebuilt from the in-memory list, so a save reflects
            // exactly the current entries, deletions included.
            HistoryEditor.deleteRecordStore(HistoryEditor.record);

            if (HistoryEditor.results.size() <= 0) {
                // With no entries an empty string is still written, so the store holds a record
                // again after the delete above.
                HistoryEditor.saveRecord(HistoryEditor.zero[1], "");
            } else {
                StringBuffer buffer = new StringBuffer();
                // Each entry is followed by "-", so entries "a" and "b" are saved as "a-b-".
                // loadItems splits on the same character, which is why confirm refuses text that
                // contains it.
                for (int i = HistoryEditor.zero[4]; i < HistoryEditor.results.size(); i++) {
                    String item = (String) HistoryEditor.results.elementAt(i);
                    buffer.append(item + "-");
                }

                String stringified = buffer.toString();
                HistoryEditor.saveRecord(HistoryEditor.zero[1], stringified);
            }

            Display.getDisplay(GameMidlet.instance)
                    .setCurrent(GameCanvas.instance);
            // The notice appears after the display has switched back to the game canvas.
            Settings.showNotice(HistoryEditor.key8);
        }

        if (command == this.cmdAdd) {
            this.addForm = new Form(HistoryEditor.addFormTitle);

            // The field's size limit and input constraints come from zero[5] and zero[4].
            this.inputField = new TextField(HistoryEditor.inputLabel, null, HistoryEditor.zero[5], HistoryEditor.zero[4]);
            this.addForm.append(this.inputField);
            // Confirm and refresh are the add form's only commands, and both lead back to the list
            // through rebuildForm.
            this.addForm.addCommand(this.cmdConfirm);
            this.addForm.addCommand(this.cmdRefresh);
            this.addForm.setCommandListener(this);

            Display.getDisplay(GameMidlet.instance)
                    .setCurrent(this.addForm);
        }

        if (command == this.cmdDelete) {
            // itemChoice is only built when the list is non-empty, and cmdDelete is only added to
            // that form, so a delete reads the choice group from the latest rebuild.
            int selectedIndex = this.itemChoice.getSelectedIndex();

            // A negative index means nothing is selected, so the list is left alone and no rebuild
            // happens.
            if (selectedIndex < 0) {
                return;
            }

            String selectedItem = this.itemChoice.getString(selectedIndex);

            // Removal matches by string equality and stops at the first hit, so with duplicate
            // entries only the earliest copy goes.
            for (int i = HistoryEditor.zero[4]; i < HistoryEditor.results.size(); i++) {
                String item = (String) HistoryEditor.results.elementAt(i);

                if (selectedItem.equals(item)) {
                    HistoryEditor.results.removeElementAt(i);
                    this.rebuildForm();
                    return;
                }
            }
        } else {
            // Refresh leaves the add form without storing the typed text.
            if (command == this.cmdRefresh) {
                this.rebuildForm();
            }

            if (command == this.cmdConfirm) {
                String text = this.inputField.getString();

                // Blank input and text containing "-" are dropped without notice, because a "-"
                // inside an entry would split it in two on the next load. The list is redrawn
                // either way.
                if (!text.equals("") && text.indexOf("-") < 0) {
                    HistoryEditor.results.addElement(text);
                }

                this.rebuildForm();
            }
        }
    }

    public static HistoryEditor getInstance() {
        if (HistoryEditor.dancePositionX == null) {
            HistoryEditor.dancePositionX = new HistoryEditor();
        }
        return HistoryEditor.dancePositionX;
    }

    /**
     * The name goes through ImageCodec.normalizeName before the lookup. Vector.contains compares
     * with equals, so only an exact match of the normalized form counts.
     */
    public static boolean contains(String name) {
        return HistoryEditor.results.contains(ImageCodec.normalizeName(name));
    }

    /**
     * Any failure, such as a missing store or record, returns defaultVal. loadItems reads that
     * value as "nothing saved".
     */
    private static String loadRecord(int index, String defaultVal) {
        try {
            javax.microedition.rms.RecordStore store = RecordStore.spenRecordStore(HistoryEditor.record, HistoryEditor.zero[1] != 0);
            byte[] data = store.getRecord(HistoryEditor.zero[1]);
            // Bytes are decoded with the charset name held in GB2312, the same name saveRecord
            // encodes with.
            return new String(data, HistoryEditor.GB2312);
        } catch (Exception e) {
            return defaultVal;
        }
    }

    /**
     * Every exception is caught and ignored here, including an unknown charset name, so the caller
     * gets no signal that the save failed.
     */
    private static void saveRecord(int index, String value) {
        try {
            javax.microedition.rms.RecordStore store = RecordStore.spenRecordStore(HistoryEditor.record, HistoryEditor.zero[1] != 0);

            int numRecords = store.getNumRecords();
            // setRecord only overwrites a record that already exists. A fresh store, such as the
            // one left by deleteRecordStore, is therefore first filled with placeholder records
            // from padding until the target id exists.
            if (numRecords <= 0) {
                byte[] padding = new byte[HistoryEditor.zero[4]];
                for (int i = HistoryEditor.zero[4]; i < HistoryEditor.zero[1] - numRecords; i++) {
                    store.addRecord(padding, HistoryEditor.zero[4], HistoryEditor.zero[4]);
                }
            }

            byte[] bytes = value.getBytes(HistoryEditor.GB2312);
            store.setRecord(HistoryEditor.zero[1], bytes, HistoryEditor.zero[4], bytes.length);
        } catch (Exception e) {
        }
    }

    private static void deleteRecordStore(String storeName) {
        try {
            // Errors are ignored so that a save still goes ahead when no store exists yet.
            RecordStore.seleteRecordStore(storeName);
        } catch (Exception e) {
        }
    }

    // 解码字符串，末两字节为校验和，校验失败返回空串
    private static String decodeString(byte[] data) {
        // The last two bytes are the checksum, which leaves length minus two payload bytes.
        int countryProvinceKey2 = data.length - 2;
        byte[] decoded = new byte[countryProvinceKey2];
        byte[] weed = new byte[]{};
        for (int i = 0; i < countryProvinceKey2; i++) {
            // Each byte is undone in three steps: XOR with i*13 (multiplication binds first), XOR
            // with one key byte, then subtract another. Both key indexes are masked with 0xf, so
            // they cycle over 16 slots; at i = 2 the XOR index is 17 & 15 = 1 and the subtract
            // index is 2.
            decoded[i] = (byte) (data[i] ^ i * 13);
            decoded[i] = (byte) (decoded[i] ^ weed[i * 7 + 3 & 0xf]);
            decoded[i] = (byte) (decoded[i] - weed[i & 0xf]);
        }

        int sum = 0;
        for (int i = 0; i < countryProvinceKey2; i++) {
            // A rolling hash kept to 16 bits. Payload bytes 1 and 2 give 1, then 1*31+2 = 33.
            sum = (sum * 31 + (decoded[i] & 0xff)) & 0xFFFF;
        }
        // The stored checksum is big-endian, so trailing bytes 0x00 and 0x21 read as 33 and would
        // accept that payload.
        int countryProvinceKey = ((data[countryProvinceKey2] & 0xff) << 8) | (data[countryProvinceKey2 + 1] & 0xff);
        if (sum != countryProvinceKey) {
            return "";
        }

        try {
            // The payload is read as UTF-8, unlike the saved records, which use the decoded
            // charset name.
            return new String(decoded, 0, countryProvinceKey2, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void rebuildForm() {
        // With no entries the form gets neither a choice group nor a delete command, so cmdDelete
        // can never reach a missing selection.
        if (HistoryEditor.results.size() <= 0) {
            this.listForm = new Form(HistoryEditor.dayUI);
            this.listForm.addCommand(this.cmdShow);
            this.listForm.addCommand(this.cmdAdd);
            this.listForm.setCommandListener(this);

            Display
                    .getDisplay(GameMidlet.instance)
                    .setCurrent(this.listForm);
        } else {
            try {
                // A failed load leaves icon as it was, null at first, and the entries are then
                // listed without a picture.
                this.icon = Image.createImage(HistoryEditor.imageDir);
            } catch (Exception exception) {
            }

            this.listForm = new Form(HistoryEditor.dayUI);

            // A new group is made on every rebuild so that it mirrors the Vector in order. Its
            // choice type comes from zero[1].
            this.itemChoice = new ChoiceGroup(null, HistoryEditor.zero[1]);
            for (int i = HistoryEditor.zero[4]; i < HistoryEditor.results.size(); i++) {
                String item = (String) HistoryEditor.results.elementAt(i);
                this.itemChoice.append(item, this.icon);
            }
            this.listForm.append(this.itemChoice);
            this.listForm.addCommand(this.cmdShow);
            this.listForm.addCommand(this.cmdAdd);
            this.listForm.addCommand(this.cmdDelete);
            this.listForm.setCommandListener(this);

            Display.getDisplay(GameMidlet.instance)
                    .setCurrent(this.listForm);
        }
    }

    /**
     * Fills every label, name and key string at class setup. packedKeys must be set here before
     * initKeys reads it.
     */
    private static void initStrings() {
        HistoryEditor.thisshow = HistoryEditor.decodeString(new byte[]{});
        HistoryEditor.set = HistoryEditor.decodeString(new byte[]{});
        HistoryEditor.deleteLabel = HistoryEditor.decodeString(new byte[]{});
        HistoryEditor.refreshLabel = HistoryEditor.decodeString(new byte[]{});
        HistoryEditor.dayUI = HistoryEditor.decodeString(new byte[]{});
        HistoryEditor.imageDir = HistoryEditor.decodeString(new byte[]{});
        HistoryEditor.record = HistoryEditor.decodeString(new byte[]{});
        HistoryEditor.key8 = HistoryEditor.decodeString(new byte[]{});
        HistoryEditor.addFormTitle = HistoryEditor.decodeString(new byte[]{});
        HistoryEditor.inputLabel = HistoryEditor.decodeString(new byte[]{});
        HistoryEditor.data = HistoryEditor.decodeString(new byte[]{});
        HistoryEditor.GB2312 = HistoryEditor.decodeString(new byte[]{});
        HistoryEditor.packedKeys = HistoryEditor.decodeString(new byte[]{111, 78, 51, 65, 11, 53, -106, -110, 14, -22, 119, -23, 51, 95, -20, -107, -65, -98, -61, -102, 59, 101, -15, 35, -58, 31, -32, -2, 0, -56, 27, -118, -114, 111, -5});
    }

    private static void loadItems() {
        // Unless the saved string equals the default from data, it is split on "-" and each piece
        // is appended to results in order.
        String record = loadRecord(HistoryEditor.zero[1], HistoryEditor.data);

        if (!record.equals(HistoryEditor.data)) {
            String delimiter = "-";
            Vector vector = new Vector();
            // A trailing delimiter is forced so that the last piece ends like the others.
            // "red-blue" becomes "red-blue-", and its delimiters at 3 and 8 close "red" and
            // "blue".
            if (!record.endsWith(delimiter)) {
                record = record + delimiter;
            }

            int startIndex = HistoryEditor.zero[4];
            int endIndex = record.indexOf(delimiter);

            // The loop stops once indexOf's result equals zero[6].
            while (endIndex != HistoryEditor.zero[6]) {
                vector.addElement(record.substring(startIndex, endIndex));
                startIndex = endIndex + delimiter.length();
                endIndex = record.indexOf(delimiter, startIndex);
            }

            String[] result = new String[vector.size()];
            vector.copyInto(result);

            for (int i = HistoryEditor.zero[4]; i < result.length; i++) {
                String item = result[i];
                HistoryEditor.results.addElement(item);
            }
        }
    }

    // 每四个字符拼成一个 int
    private static void initKeys() {
        // Four chars make one int, highest first, so chars with codes 0, 0, 1, 2 give 1<<8 | 2 =
        // 258. A length that is not a multiple of 4 drops the leftover chars.
        String packed = HistoryEditor.packedKeys;
        HistoryEditor.zero = new int[packed.length() / 4];

        for (int i = 0; i < HistoryEditor.zero.length; i++) {
            HistoryEditor.zero[i] =
                    packed.charAt(i * 4) << 24
                            | packed.charAt(i * 4 + 1) << 16
                            | packed.charAt(i * 4 + 2) << 8
                            | packed.charAt(i * 4 + 3);
        }
    }

    static {
        // Order matters here: initKeys reads the packedKeys set by initStrings, the constructor
        // reads zero for its commands, and loadItems needs results to exist.
        HistoryEditor.initStrings();
        HistoryEditor.initKeys();
        HistoryEditor.results = new Vector();
        HistoryEditor.dancePositionX = new HistoryEditor();
    }

    private Form addForm;
    private Command cmdRefresh;
    private TextField inputField;
    private Command cmdAdd;
    private Image icon;
    private Command cmdConfirm;
    private ChoiceGroup itemChoice;
    private Command cmdDelete;
    /**
     * Replaced on every rebuildForm call.
     */
    private Form listForm;
    private Command cmdShow;

    /**
     * The shared editor returned by getInstance.
     */
    private static HistoryEditor dancePositionX;
    private static String thisshow;
    private static String set;
    private static String deleteLabel;
    private static String refreshLabel;
    private static String dayUI;
    private static String imageDir;
    /**
     * Name of the record store that is opened, written and deleted.
     */
    private static String record;
    private static String key8;
    private static String addFormTitle;
    private static String inputLabel;
    private static String data;
    private static String GB2312;
    private static String packedKeys;
    /**
     * Unpacked from packedKeys. Slots 0 to 6 supply command settings, record ids, loop starts,
     * field bounds and the split sentinel.
     */
    private static int[] zero;
    /**
     * Shared by all instances and written to the store only by the save command.
     */
    private static Vector results;
}
