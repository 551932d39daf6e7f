/*
 * Edits a list of short text entries held in memory and saves them to a record store as one string
 * in which each entry ends with "-". Class setup decodes the labels and names, unpacks
 * keyTableSource into numericKeys, and then creates the singleton, whose constructor reads back
 * any saved list. A user moves between a list form with a choice group and an add form with a text
 * field. Each action in commandAction either rebuilds the list form or, for the save command,
 * writes items out and hands the screen back to GameCanvas.
 */
package game19;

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
 * 管理条目列表的编辑器，支持增、删、查，并持久化到 RMS
 */
public final class NoteEditor implements CommandListener {

    public NoteEditor() {
        // The saved entries are appended to the static items Vector, which the static block has
        // already created by the time this first runs.
        NoteEditor.loadItems();

        this.cmdShow = new Command(NoteEditor.labelShow, NoteEditor.numericKeys[0], NoteEditor.numericKeys[1]);
        this.cmdAdd = new Command(NoteEditor.labelAdd, NoteEditor.numericKeys[1], NoteEditor.numericKeys[1]);
        this.cmdDelete = new Command(NoteEditor.labelDelete, NoteEditor.numericKeys[1], NoteEditor.numericKeys[2]);
        // The confirm command carries no label text, and its type is taken from numericKeys[3].
        this.cmdConfirm = new Command("", NoteEditor.numericKeys[3], NoteEditor.numericKeys[1]);
        this.cmdRefresh = new Command(NoteEditor.labelRefresh, NoteEditor.numericKeys[0], NoteEditor.numericKeys[1]);
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {

        if (command == this.cmdShow) {
            // Dropping the whole store before writing means a removed entry cannot survive in
            // stale records.
            NoteEditor.deleteRecordStore(NoteEditor.storeName);

            if (NoteEditor.items.size() <= 0) {
                // An empty list still writes an empty string, so the recreated store holds a
                // record.
                NoteEditor.saveRecord(NoteEditor.numericKeys[1], "");
            } else {
                StringBuffer buffer = new StringBuffer();
                // Joining puts "-" after every entry, so "x" and "y" become "x-y-". That is the
                // form loadItems takes apart again.
                for (int i = NoteEditor.numericKeys[4]; i < NoteEditor.items.size(); i++) {
                    String item = (String) NoteEditor.items.elementAt(i);
                    buffer.append(item + "-");
                }

                String stringified = buffer.toString();
                NoteEditor.saveRecord(NoteEditor.numericKeys[1], stringified);
            }

            Display.getDisplay(GameMidlet.instance)
                    .setCurrent(GameCanvas.instance);
            // Shown once the game canvas is current again.
            Settings.showNotice(NoteEditor.namesKey);
        }

        if (command == this.cmdAdd) {
            this.addForm = new Form(NoteEditor.addFormTitle);

            // Maximum size from numericKeys[5], constraints from numericKeys[4].
            this.inputField = new TextField(NoteEditor.inputLabel, null, NoteEditor.numericKeys[5], NoteEditor.numericKeys[4]);
            this.addForm.append(this.inputField);
            // Both commands on the add form end in rebuildForm, so the user always returns to the
            // list.
            this.addForm.addCommand(this.cmdConfirm);
            this.addForm.addCommand(this.cmdRefresh);
            this.addForm.setCommandListener(this);

            Display.getDisplay(GameMidlet.instance)
                    .setCurrent(this.addForm);
        }

        if (command == this.cmdDelete) {
            // cmdDelete exists only on the non-empty list form, which is also the only place
            // itemChoice is created, so the group is present here.
            int selectedIndex = this.itemChoice.getSelectedIndex();

            // No selection gives a negative index, and the command then does nothing.
            if (selectedIndex < 0) {
                return;
            }

            String selectedItem = this.itemChoice.getString(selectedIndex);

            // The first entry equal to the selected text is removed. Later duplicates stay until
            // deleted one by one.
            for (int i = NoteEditor.numericKeys[4]; i < NoteEditor.items.size(); i++) {
                String item = (String) NoteEditor.items.elementAt(i);

                if (selectedItem.equals(item)) {
                    NoteEditor.items.removeElementAt(i);
                    this.rebuildForm();
                    return;
                }
            }
        } else {
            // Leaves the add form and discards whatever was typed.
            if (command == this.cmdRefresh) {
                this.rebuildForm();
            }

            if (command == this.cmdConfirm) {
                String text = this.inputField.getString();

                // Empty text and text with "-" are not stored, since the delimiter inside an entry
                // would break it apart when reloaded. The list is shown again either way.
                if (!text.equals("") && text.indexOf("-") < 0) {
                    NoteEditor.items.addElement(text);
                }

                this.rebuildForm();
            }
        }
    }

    public static NoteEditor getInstance() {
        if (NoteEditor.instance == null) {
            NoteEditor.instance = new NoteEditor();
        }
        return NoteEditor.instance;
    }

    /**
     * The name is normalized by ImageCodec.normalizeName, and the Vector is then searched with
     * equals for that exact form.
     */
    public static boolean contains(String name) {
        return NoteEditor.items.contains(ImageCodec.normalizeName(name));
    }

    private static void saveRecord(int offset, String record) {
        try {
            // The create flag comes from whether numericKeys[1] is non-zero.
            RecordStore recordStore = lib.RecordStore.spenRecordStore(NoteEditor.storeName,
                    NoteEditor.numericKeys[1] != 0);

            int numRecords = recordStore.getNumRecords();
            // Records can only be replaced with setRecord once they exist. An empty store, as
            // after deleteRecordStore, is given placeholder records built from padding first.
            if (numRecords <= 0) {
                byte[] padding = new byte[NoteEditor.numericKeys[4]];
                for (int i = NoteEditor.numericKeys[4]; i < NoteEditor.numericKeys[1] - numRecords; i++) {
                    recordStore.addRecord(padding, NoteEditor.numericKeys[4], NoteEditor.numericKeys[4]);
                }
            }

            // Encoded with the charset name in charset, matching loadRecord. Failures, such as an
            // unsupported name, are swallowed by the catch below.
            byte[] data = record.getBytes(NoteEditor.charset);
            recordStore.setRecord(NoteEditor.numericKeys[1], data, NoteEditor.numericKeys[4], data.length);
        } catch (Exception exception) {
        }
    }

    /**
     * A missing store, a missing record or a decoding error all return defaultValue, which
     * loadItems treats as an empty save.
     */
    private static String loadRecord(int offset, String defaultValue) {
        try {
            RecordStore recordStore = lib.RecordStore.spenRecordStore(NoteEditor.storeName,
                    NoteEditor.numericKeys[1] != 0);

            byte[] data = recordStore.getRecord(NoteEditor.numericKeys[1]);
            return new String(data, NoteEditor.charset);
        } catch (Exception exception) {
            return defaultValue;
        }
    }

    // 解码字符串，末两字节为校验和，校验失败返回空串
    private static String decodeString(byte[] encoded) {
        // The two trailing bytes hold the checksum and are not part of the payload.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];

        final byte[] keyData = new byte[]{};

        for (int i = 0; i < length; i++) {
            // Both indexes are masked to 0..15. At i = 3 the mixing index is 24 & 15 = 8 and the
            // subtract index is 3.
            byte mixByte = keyData[(i * 7 + 3) & 0xF];
            byte keyByte = keyData[i & 0xF];
            // Operator precedence makes this ((encoded ^ i*13) & 0xFF) ^ (mixByte & 0xFF). The
            // next line subtracts the other key byte modulo 256.
            decoded[i] = (byte) ((encoded[i] ^ (i * 13 & 0xFF)) & 0xFF ^ mixByte & 0xFF);
            decoded[i] = (byte) ((decoded[i] - (keyByte & 0xFF)) & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // A 16-bit rolling hash over the decoded bytes. For payload 1, 2 it is 1, then 31 + 2
            // = 33.
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        // The high byte comes first, so trailing bytes 0x00, 0x21 equal 33 and match that payload.
        int storedChecksum = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);
        if (checksum != storedChecksum) {
            return "";
        }

        try {
            // The payload is read as UTF-8 regardless of the charset used for records.
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void deleteRecordStore(String storeName) {
        try {
            // Exceptions are ignored, so saving still goes ahead when no store exists yet.
            lib.RecordStore.seleteRecordStore(storeName);
        } catch (Exception exception) {
        }
    }

    public final void rebuildForm() {
        // An empty list gets a form with only save and add commands and no choice group.
        if (NoteEditor.items.size() <= 0) {
            this.listForm = new Form(NoteEditor.listTitle);
            this.listForm.addCommand(this.cmdShow);
            this.listForm.addCommand(this.cmdAdd);
            this.listForm.setCommandListener(this);

            Display
                    .getDisplay(GameMidlet.instance)
                    .setCurrent(this.listForm);
        } else {
            try {
                // If the image cannot be created, icon keeps its earlier value (null until a load
                // succeeds), and entries are appended without one.
                this.icon = Image.createImage(NoteEditor.iconPath);
            } catch (Exception exception) {
            }

            this.listForm = new Form(NoteEditor.listTitle);

            // A fresh group is built on every call, so its order always follows items. The choice
            // type comes from numericKeys[1].
            this.itemChoice = new ChoiceGroup(null, NoteEditor.numericKeys[1]);
            for (int i = NoteEditor.numericKeys[4]; i < NoteEditor.items.size(); i++) {
                String item = (String) NoteEditor.items.elementAt(i);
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
     * Runs first in class setup. keyTableSource is assigned here and must be set before initKeys
     * unpacks it.
     */
    private static void initStrings() {
        NoteEditor.labelShow = NoteEditor.decodeString(new byte[]{});
        NoteEditor.labelAdd = NoteEditor.decodeString(new byte[]{});
        NoteEditor.labelDelete = NoteEditor.decodeString(new byte[]{});
        NoteEditor.labelRefresh = NoteEditor.decodeString(new byte[]{});
        NoteEditor.listTitle = NoteEditor.decodeString(new byte[]{});
        NoteEditor.iconPath = NoteEditor.decodeString(new byte[]{-69, 6, 76, 110, 54, -118, -12, 57, 5, 0, 16, -21});
        NoteEditor.storeName = NoteEditor.decodeString(new byte[]{});
        NoteEditor.namesKey = NoteEditor.decodeString(new byte[]{});
        NoteEditor.addFormTitle = NoteEditor.decodeString(new byte[]{});
        NoteEditor.inputLabel = NoteEditor.decodeString(new byte[]{});
        NoteEditor.defaultValue = NoteEditor.decodeString(new byte[]{});
        NoteEditor.charset = NoteEditor.decodeString(new byte[]{});
        NoteEditor.keyTableSource = NoteEditor.decodeString(new byte[]{});
    }

    private static void loadItems() {
        // Compared against defaultValue, which loadRecord returns on any failure. Only a different
        // string is parsed.
        String record = loadRecord(NoteEditor.numericKeys[1], NoteEditor.defaultValue);

        if (!record.equals(NoteEditor.defaultValue)) {
            String delimiter = "-";
            Vector vector = new Vector();
            // Appending a final "-" lets the last piece end like the rest. "a-bc" becomes "a-bc-",
            // and delimiters at 1 and 4 end "a" and "bc".
            if (!record.endsWith(delimiter)) {
                record = record + delimiter;
            }

            int startIndex = NoteEditor.numericKeys[4];
            int endIndex = record.indexOf(delimiter);

            // Iteration ends when indexOf returns the value held in numericKeys[6].
            while (endIndex != NoteEditor.numericKeys[6]) {
                vector.addElement(record.substring(startIndex, endIndex));
                startIndex = endIndex + delimiter.length();
                endIndex = record.indexOf(delimiter, startIndex);
            }

            String[] result = new String[vector.size()];
            vector.copyInto(result);

            // Pieces are added to items in the order they appear in the saved string.
            for (int i = NoteEditor.numericKeys[4]; i < result.length; i++) {
                String item = result[i];
                NoteEditor.items.addElement(item);
            }
        }
    }

    // 每四个字符拼成一个 int
    private static void initKeys() {
        String packed = NoteEditor.keyTableSource;
        // Integer division drops any trailing chars beyond a multiple of 4.
        NoteEditor.numericKeys = new int[packed.length() / 4];

        for (int i = 0; i < NoteEditor.numericKeys.length; i++) {
            // The four chars go in from high to low, so codes 0, 0, 1, 2 pack to 258.
            NoteEditor.numericKeys[i] =
                    packed.charAt(i * 4) << 24
                            | packed.charAt(i * 4 + 1) << 16
                            | packed.charAt(i * 4 + 2) << 8
                            | packed.charAt(i * 4 + 3);
        }
    }

    static {
        // The strings must come before the keys that are unpacked from them. The Vector must exist
        // before the constructor loads into it, and the constructor needs numericKeys for its
        // commands.
        NoteEditor.initStrings();
        NoteEditor.initKeys();
        NoteEditor.items = new Vector();
        NoteEditor.instance = new NoteEditor();
    }

    private Command cmdRefresh;
    private Command cmdConfirm;
    private Form addForm;
    private ChoiceGroup itemChoice;
    private TextField inputField;
    private Command cmdDelete;
    private Image icon;
    private Command cmdAdd;
    private Command cmdShow;
    /**
     * Replaced each time rebuildForm runs.
     */
    private Form listForm;

    /**
     * The editor handed out by getInstance.
     */
    private static NoteEditor instance;
    private static String labelShow;
    private static String labelAdd;
    private static String labelDelete;
    private static String labelRefresh;
    private static String listTitle;
    private static String iconPath;
    /**
     * Record store name used to open, write and delete the saved list.
     */
    private static String storeName;
    private static String namesKey;
    private static String addFormTitle;
    private static String inputLabel;
    private static String defaultValue;
    private static String charset;
    private static String keyTableSource;
    /**
     * Unpacked from keyTableSource. Slots 0 to 6 give command settings, record ids, loop starts,
     * field bounds and the split sentinel.
     */
    private static int[] numericKeys;

    /**
     * Shared across instances and written to the store only when the save command runs.
     */
    private static Vector items;
}
