/*
 * Keeps a list of short text items in memory, shows it on a form, and saves it to or loads it from
 * a record store. Each item is saved as one string, with a "-" after every item. The static
 * initializer fills the string and integer pools, creates the shared vItem list and builds one
 * instance. That constructor loads the stored items into vItem. After that, commandAction handles
 * the save, add, delete, back and confirm commands. Every command that changes the list calls
 * showList, which rebuilds the form.
 */
package game4;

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

public final class NoteListScreen implements CommandListener {
    private Command saveCommand;
    private Command addItemCommand;
    private Command deleteCommand;
    private Command backCommand;
    private Command confirmCommand;

    private ChoiceGroup itemGroup;
    private Form listForm;
    private Form inputForm;
    private TextField inputField;
    private Image itemIcon;

    /**
     * Shared by every instance and by containsItem. Items stay in insertion order, and that order
     * is used both for display and for saving.
     */
    private static Vector vItem;
    private static NoteListScreen instance;

    private static int opaqueGuard;

    /**
     * Every label, the store name and the encoding are read from stringPool by fixed index, and
     * initStrings fills it. intPool holds the command types, priorities, indexes and limits used
     * below, and initConstants fills it from blob0.
     */
    private static String[] stringPool;
    private static int[] intPool;
    private static String blob0;

    /**
     * Each accessor returns one stringPool slot. They give valid results only after initStrings
     * has run in the static initializer.
     */
    private static final String saveLabel() { return stringPool[0]; }
    private static final String addLabel() { return stringPool[1]; }
    private static final String deleteLabel() { return stringPool[2]; }
    private static final String backLabel() { return stringPool[3]; }
    private static final String listTitle() { return stringPool[4]; }
    private static final String iconPath() { return stringPool[5]; }
    private static final String storeName() { return stringPool[6]; }
    private static final String savedMessage() { return stringPool[7]; }
    private static final String inputTitle() { return stringPool[8]; }
    private static final String inputLabel() { return stringPool[9]; }
    private static final String emptyMarker() { return stringPool[10]; }
    private static final String encoding() { return stringPool[11]; }

    /**
     * Calls loadItems first, so vItem holds the stored items before any form is built. The
     * commands are built from intPool entries, so initConstants must already have run.
     */
    public NoteListScreen() {
        loadItems();
        this.saveCommand = new Command(saveLabel(), intPool[0], intPool[1]);
        this.addItemCommand = new Command(addLabel(), intPool[1], intPool[1]);
        this.deleteCommand = new Command(deleteLabel(), intPool[1], intPool[2]);
        this.confirmCommand = new Command("", intPool[3], intPool[1]);
        this.backCommand = new Command(backLabel(), intPool[0], intPool[1]);
    }

    /**
     * Builds a new form on every call and does not reuse the old one, so the shown list always
     * matches vItem after an add or a delete.
     */
    public final void showList() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = 0;
        // With no items, the form gets no choice group and no delete command, so deleting can only
        // start when itemGroup has been rebuilt from a list that is not empty.
        if (vItem.size() <= 0) {
            this.listForm = new Form(listTitle());
            this.listForm.addCommand(this.saveCommand);
            this.listForm.addCommand(this.addItemCommand);
            this.listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.midlet).setCurrent(this.listForm);
            return;
        }
        // If the icon cannot be loaded, the exception is ignored, itemIcon keeps its earlier value
        // (null the first time), and the items are added without an image.
        try {
            this.itemIcon = Image.createImage(iconPath());
        } catch (Exception ex) {
        }
        this.listForm = new Form(listTitle());
        this.itemGroup = new ChoiceGroup((String) null, intPool[1]);
        for (int i = intPool[4]; i < vItem.size(); i++) {
            String item = (String) vItem.elementAt(i);
            this.itemGroup.append(item, this.itemIcon);
        }
        this.listForm.append(this.itemGroup);
        this.listForm.addCommand(this.saveCommand);
        this.listForm.addCommand(this.addItemCommand);
        this.listForm.addCommand(this.deleteCommand);
        this.listForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.midlet).setCurrent(this.listForm);
    }

    /**
     * Opens the store by name and reads record intPool[1] as text in the pooled encoding. Any
     * failure, such as a missing store, a missing record or a bad encoding, returns the fallback.
     */
    private static String loadData(int recordId, String fallback) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = 0;
        try {
            javax.microedition.rms.RecordStore store = RecordStore.dpenRecordStore(storeName(), intPool[1] != 0);
            byte[] data = store.getRecord(intPool[1]);
            return new String(data, encoding());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static String decodeBytes(byte[] input) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = 0;
        // The last two input bytes are not data, so the output is two bytes shorter than the
        // input.
        int i = input.length - 2;
        byte[] decoded = new byte[i];
        byte[] key = {};
        for (int j = 0; j < i; j++) {
            int value = input[j] & 0xff;
            int mask1 = (j * 13) & 0xff;
            int mask2 = key[(j * 7 + 3) & 0xf] & 0xff;
            int sub = key[j & 0xf] & 0xff;
            decoded[j] = (byte) (((value ^ mask1 ^ mask2) - sub) & 0xff);
        }
        // the last two input bytes hold a checksum of the decoded bytes
        int sum = 0;
        // This is a running hash, sum = sum * 31 + byte, kept to 16 bits. For decoded bytes {1,
        // 2}: 0*31+1 = 1, then 1*31+2 = 33, so the trailer must be 0x00, 0x21.
        for (int j = 0; j < i; j++) {
            sum = sum * 31 + (decoded[j] & 0xff);
            sum &= 0xffff;
        }
        // The two trailer bytes are read big-endian, high byte first. On a mismatch the method
        // returns "" and does not return text that might be corrupt.
        int expected = ((input[i] & 0xff) << 8) | (input[i + 1] & 0xff);
        if (sum != expected) return "";
        try {
            return new String(decoded, 0, i, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Packs each group of four chars from blob0 into one int, first char highest. For example,
     * chars 0, 0, 0, 5 give 5. Chars left over after the last full group of four are ignored.
     */
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = 0;
        String s = blob0;
        int count = s.length() / 4;
        intPool = new int[count];
        for (int i = 0; i < count; i++) {
            intPool[i] = (s.charAt(i * 4) << 24) |
                    (s.charAt(i * 4 + 1) << 16) |
                    (s.charAt(i * 4 + 2) << 8) |
                    s.charAt(i * 4 + 3);
        }
    }

    /**
     * Any failure, including a store that does not exist, is ignored, so a save works the same on
     * first use.
     */
    private static void deleteStore(String name) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = 0;
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
        }
    }

    /**
     * The command checks are separate if statements, not else-if, but each command object matches
     * at most one of them.
     */
    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = 0;
        String message;
        if (command == this.saveCommand) {
            // The old store is deleted before writing, so the saved text replaces the old text
            // completely.
            deleteStore(storeName());
            if (vItem.size() <= 0) {
                saveData(intPool[1], "");
            } else {
                // Each item is followed by "-". For items "a" and "b" this gives "a-b-". The
                // trailing delimiter is expected by loadItems.
                StringBuffer sb = new StringBuffer();
                for (int i = intPool[4]; i < vItem.size(); i++) {
                    sb.append((String) vItem.elementAt(i) + "-");
                }
                saveData(intPool[1], sb.toString());
            }
            Display.getDisplay(GameMidlet.midlet).setCurrent(GameCanvas.instance);
            GameScreen.showAlert(savedMessage());
        }
        if (command == this.addItemCommand) {
            this.inputForm = new Form(inputTitle());
            // The text length limit and the input constraints come from intPool[5] and intPool[4].
            this.inputField = new TextField(inputLabel(), null, intPool[5], intPool[4]);
            this.inputForm.append(this.inputField);
            this.inputForm.addCommand(this.confirmCommand);
            this.inputForm.addCommand(this.backCommand);
            this.inputForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.midlet).setCurrent(this.inputForm);
        }
        if (command == this.deleteCommand) {
            // getSelectedIndex returns a negative value when nothing is selected, and then the
            // command does nothing.
            int index = this.itemGroup.getSelectedIndex();
            if (index < 0) return;
            message = this.itemGroup.getString(index);
            int i = intPool[4];
            // Only the first item equal to the selected text is removed, so with duplicates one
            // copy stays.
            while (i < vItem.size()) {
                String item = (String) vItem.elementAt(i);
                if (message.equals(item)) {
                    vItem.removeElementAt(i);
                    showList();
                    break;
                }
                i++;
            }
        }
        if (command == this.backCommand) showList();
        if (command == this.confirmCommand) {
            String text = this.inputField.getString();
            // Empty text is rejected. So is text containing "-", because "-" separates items when
            // saved and would split one item into several on the next load.
            if (!text.equals("") && text.indexOf("-") < 0) vItem.addElement(text);
            showList();
        }
    }

    /**
     * Reads the saved text. If it equals the empty marker (no store, or a read failure), the list
     * stays empty. Otherwise the text is split on "-" and each part is appended to vItem.
     */
    private static void loadItems() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = 0;
        String separator;
        String data = loadData(intPool[1], emptyMarker());
        if (!data.equals(emptyMarker())) {
            // stored items are joined with "-"
            String delim = "-";
            Vector parts = new Vector();
            separator = delim;
            // Adds a trailing delimiter if it is missing, so the last item ends with "-" like the
            // others. Saved text "a-b-" stays as it is, while "a-b" becomes "a-b-".
            if (!data.endsWith(delim)) {
                data = data + delim;
            }
            int start = intPool[4];
            int idx = data.indexOf(delim);
            // Each pass takes the text from start up to the next "-". Then it moves start past
            // that delimiter and searches again. So "a-b-" gives "a" and then "b", and "" becomes
            // "-" and gives one empty item.
            while (idx != intPool[6]) {
                String token = data.substring(start, idx);
                parts.addElement(token);
                start = idx + separator.length();
                idx = data.indexOf(separator, start);
            }
            String[] strings = new String[parts.size()];
            parts.copyInto(strings);
            for (int i = intPool[4]; i < strings.length; i++) {
                vItem.addElement(strings[i]);
            }
        }
    }

    /**
     * Any exception is ignored, so a failed save leaves no error and the store may be left
     * unwritten.
     */
    private static void saveData(int recordId, String text) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = 0;
        try {
            javax.microedition.rms.RecordStore store = RecordStore.dpenRecordStore(storeName(), intPool[1] != 0);
            int recordCount;
            // setRecord needs the record to exist already. When the store is empty, placeholder
            // empty records are added until record intPool[1] exists.
            if ((recordCount = store.getNumRecords()) <= 0) {
                byte[] dummy = new byte[intPool[4]];
                int toAdd = intPool[1] - recordCount;
                for (int j = intPool[4]; j < toAdd; j++) {
                    store.addRecord(dummy, intPool[4], intPool[4]);
                }
            }
            byte[] data = text.getBytes(encoding());
            store.setRecord(intPool[1], data, intPool[4], data.length);
        } catch (Exception ex) {
        }
    }

    /**
     * The static initializer already creates the instance, so this normally returns that one. The
     * null check only matters if it has been cleared.
     */
    public static NoteListScreen getInstance() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = 0;
        if (instance == null) {
            instance = new NoteListScreen();
        }
        return instance;
    }

    /**
     * The name is normalized first, and then matched with equals against the stored items, so
     * matching depends on what ImageLoader.normalize produces.
     */
    public static boolean containsItem(String name) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = 0;
        name = ImageLoader.normalize(name);
        return vItem.contains(name);
    }

    /**
     * Fills the twelve slots in the order the accessors above expect. It then decodes b0 into
     * blob0, which initConstants reads next.
     */
    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = 0;
        stringPool = new String[12];
        stringPool[0] = decodeBytes(new byte[]{});
        stringPool[1] = decodeBytes(new byte[]{});
        stringPool[2] = decodeBytes(new byte[]{});
        stringPool[3] = decodeBytes(new byte[]{});
        stringPool[4] = decodeBytes(new byte[]{});
        stringPool[5] = decodeBytes(new byte[]{});
        stringPool[6] = decodeBytes(new byte[]{});
        stringPool[7] = decodeBytes(new byte[]{});
        stringPool[8] = decodeBytes(new byte[]{});
        stringPool[9] = decodeBytes(new byte[]{});
        stringPool[10] = decodeBytes(new byte[]{});
        stringPool[11] = decodeBytes(new byte[]{});
        /* encoded integer constants */
        byte[] b0 = new byte[35];
        b0[0] = 0x6F; b0[1] = 0x4E; b0[2] = 0x33; b0[3] = 0x41; b0[4] = 0x0B;
        b0[5] = 0x35; b0[6] = (byte)0x96; b0[7] = (byte)0x92; b0[8] = 0x0E; b0[9] = (byte)0xEA;
        b0[10] = 0x77; b0[11] = (byte)0xE9; b0[12] = 0x33; b0[13] = 0x5F; b0[14] = (byte)0xEC;
        b0[15] = (byte)0x95; b0[16] = (byte)0xBF; b0[17] = (byte)0x9E; b0[18] = (byte)0xC3; b0[19] = (byte)0x9A;
        b0[20] = 0x3B; b0[21] = 0x65; b0[22] = (byte)0xF1; b0[23] = 0x23; b0[24] = (byte)0xC6;
        b0[25] = 0x1F; b0[26] = (byte)0xE0; b0[27] = (byte)0xFE; b0[29] = (byte)0xC8; b0[30] = 0x1B;
        b0[31] = (byte)0x8A; b0[32] = (byte)0x8E; b0[33] = 0x6F; b0[34] = (byte)0xFB;
        blob0 = decodeBytes(b0);
    }

    static {
        // The order matters. initConstants needs blob0 from initStrings. vItem must exist before
        // the constructor runs loadItems, and the constructor also reads intPool.
        initStrings();
        initConstants();
        vItem = new Vector();
        instance = new NoteListScreen();
    }
}
