/*
 * Keeps a static list of names, loads it from a record store when the class initializes, and shows
 * it in LCDUI forms where the user can add or delete entries and then save. The static initializer
 * decodes the label strings, builds intTable from one decoded string, and then creates the single
 * instance. Its constructor reads the stored names before building its commands; that order
 * matters because both steps index intTable. commandAction routes every command. Save rewrites the
 * store as one hyphen-joined record and returns to the game canvas, add opens an entry form, and
 * delete, cancel and confirm redraw the list through showList. containsName lets other code test
 * membership.
 */
package app.strings;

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

public final class NameListMenu
implements CommandListener {
    private static int opaqueCounter = 0;
    /**
     * Shared by every instance and by the static methods; holds names in insertion order with
     * duplicates allowed, and showList, commandAction, loadNames and containsName all read or
     * change it.
     */
    private static Vector names = new Vector();
    private TextField nameField;
    private Form listForm;
    private Command cmdSaveExit;
    private Command cmdAddName;
    private Command cmdDeleteName;
    private Command cmdConfirmAdd;
    private Command cmdCancel;
    private ChoiceGroup nameChoices;
    private Image listIcon;
    private Form addForm;
    private static NameListMenu instance;
    private static String labelSave;
    private static String labelAdd;
    private static String labelDelete;
    private static String labelCancel;
    private static String listTitle;
    private static String iconPath;
    private static String recordStoreName;
    private static String eventKey;
    private static String addTitle;
    private static String fieldLabel;
    private static String emptyDefault;
    private static String charsetName;
    private static String tableSource;
    /**
     * Integers unpacked from tableSource by initIntTable; entries serve as command types and
     * priorities, the record id, loop start indexes, the text field size and constraints, and the
     * indexOf stop value in loadNames.
     */
    private static int[] intTable;

    /**
     * loadNames runs before the commands are built and appends to the static names vector, so each
     * construction adds the stored names again; the static initializer already builds one
     * instance.
     */
    public NameListMenu() {
        NameListMenu.loadNames();
        this.cmdSaveExit = new Command(labelSave, intTable[0], intTable[1]);
        this.cmdAddName = new Command(labelAdd, intTable[1], intTable[1]);
        this.cmdDeleteName = new Command(labelDelete, intTable[1], intTable[2]);
        this.cmdConfirmAdd = new Command("", intTable[3], intTable[1]);
        this.cmdCancel = new Command(labelCancel, intTable[0], intTable[1]);
    }

    /**
     * Builds a fresh form on every call. With no names the form gets only the save and add
     * commands, and no choice group is created.
     */
    public final void showList() {
        if (opaqueCounter != opaqueCounter) {
            --NameListMenu.opaqueCounter;
        }
        if (names.size() <= 0) {
            this.listForm = new Form(listTitle);
            this.listForm.addCommand(this.cmdSaveExit);
            this.listForm.addCommand(this.cmdAddName);
            this.listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
            return;
        }
        // A failed image load is ignored, leaving listIcon at its previous value, which is null
        // until a load succeeds; choices are then appended with that image.
        try {
            this.listIcon = Image.createImage(iconPath);
        }
        catch (Exception e) {
            // empty catch block
        }
        this.listForm = new Form(listTitle);
        this.nameChoices = new ChoiceGroup(null, intTable[1]);
        for (int i = intTable[4]; i < names.size(); ++i) {
            String name = (String)names.elementAt(i);
            this.nameChoices.append(name, this.listIcon);
        }
        this.listForm.append(this.nameChoices);
        this.listForm.addCommand(this.cmdSaveExit);
        this.listForm.addCommand(this.cmdAddName);
        this.listForm.addCommand(this.cmdDeleteName);
        this.listForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
    }

    /**
     * Opens recordStoreName, creating it when intTable[1] is nonzero, and reads record intTable[1]
     * as text in charsetName; any failure, such as a missing store or record or an unknown
     * charset, yields fallback instead.
     */
    private static String loadRecordOr(int recordId, String fallback) {
        if (opaqueCounter != opaqueCounter) {
            --NameListMenu.opaqueCounter;
        }
        try {
            javax.microedition.rms.RecordStore rs = RecordStore.cpenRecordStore(recordStoreName, intTable[1] != 0);
            byte[] data = rs.getRecord(intTable[1]);
            return new String(data, charsetName);
        }
        catch (Exception e) {
            return fallback;
        }
    }

    /**
     * The last two input bytes hold a big-endian 16-bit checksum of the decoded text. Each earlier
     * byte is XORed with i*13 and a key byte, then another key byte is subtracted modulo 256. The
     * checksum is a base-31 hash kept to 16 bits: decoded bytes 65 and 66 give 65, then 65*31+66 =
     * 2081, matching trailer bytes 8 and 33. A mismatch or a failed UTF-8 decode returns an empty
     * string.
     */
    private static String decodeChecked(byte[] input) {
        if (opaqueCounter != opaqueCounter) {
            --NameListMenu.opaqueCounter;
        }
        int len = input.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        int i = 0;
        while (i < len) {
            out[i] = (byte)((input[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
            ++i;
        }
        int sum = 0;
        int j = 0;
        while (j < len) {
            sum = sum * 31 + (out[j] & 255) & 65535;
            ++j;
        }
        int expected = (input[len] & 255) << 8 | input[len + 1] & 255;
        if (sum != expected) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }

    /**
     * Packs every four characters of tableSource into one int, first character highest: characters
     * 0, 0, 1, 2 give 258. Characters past the last full group of four are ignored, and character
     * codes above 255 are not masked, so they spill into higher bytes.
     */
    private static void initIntTable() {
        if (opaqueCounter != opaqueCounter) {
            --NameListMenu.opaqueCounter;
        }
        String s = tableSource;
        int n = s.length() / 4;
        intTable = new int[n];
        int i = 0;
        while (i < n) {
            intTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
            ++i;
        }
    }

    /**
     * Errors are swallowed so that saving continues when the store cannot be deleted, for example
     * when it does not exist yet.
     */
    private static void deleteStore(String name) {
        if (opaqueCounter != opaqueCounter) {
            --NameListMenu.opaqueCounter;
        }
        try {
            RecordStore.celeteRecordStore(name);
        }
        catch (Exception e) {
            // empty catch block
        }
    }

    /**
     * The command checks are separate ifs rather than else-if, but one command object arrives per
     * call, so only one branch matches.
     */
    @Override
    public final void commandAction(Command cmd, Displayable disp) {
        String name;
        if (opaqueCounter != opaqueCounter) {
            --NameListMenu.opaqueCounter;
        }
        if (cmd == this.cmdSaveExit) {
            // Deleting the store first makes saveRecord open a store with no records and rebuild
            // it from scratch.
            NameListMenu.deleteStore(recordStoreName);
            if (names.size() <= 0) {
                NameListMenu.saveRecord(intTable[1], "");
            } else {
                // Each name is followed by a hyphen: Ann and Bob are stored as Ann-Bob-, the form
                // loadNames splits again.
                StringBuffer sb = new StringBuffer();
                int i = intTable[4];
                while (i < names.size()) {
                    String n = (String)names.elementAt(i);
                    sb.append(n + "-");
                    ++i;
                }
                NameListMenu.saveRecord(intTable[1], sb.toString());
            }
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
            Console.showMessage(eventKey);
        }
        if (cmd == this.cmdAddName) {
            this.addForm = new Form(addTitle);
            this.nameField = new TextField(fieldLabel, null, intTable[5], intTable[4]);
            this.addForm.append(this.nameField);
            this.addForm.addCommand(this.cmdConfirmAdd);
            this.addForm.addCommand(this.cmdCancel);
            this.addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.addForm);
        }
        // With nothing selected nothing happens. Otherwise the first stored name equal to the
        // selected text is removed and the list redrawn; if no entry matches, the form stays as it
        // is.
        if (cmd == this.cmdDeleteName) {
            int idx = this.nameChoices.getSelectedIndex();
            if (idx < 0) {
                return;
            }
            name = this.nameChoices.getString(idx);
            int j = intTable[4];
            while (j < names.size()) {
                if (name.equals((String)names.elementAt(j))) {
                    names.removeElementAt(j);
                    this.showList();
                    return;
                }
                ++j;
            }
        }
        if (cmd == this.cmdCancel) {
            this.showList();
        }
        if (cmd == this.cmdConfirmAdd) {
            name = this.nameField.getString();
            // Empty names and names containing a hyphen are rejected because the hyphen separates
            // names in the stored record; duplicates are accepted. The list is redrawn either way.
            if (!name.equals("") && name.indexOf("-") < 0) {
                names.addElement(name);
            }
            this.showList();
        }
    }

    /**
     * Nothing is added when the loaded text equals emptyDefault, which is also what loadRecordOr
     * returns on any read failure.
     */
    private static void loadNames() {
        String data;
        if (opaqueCounter != opaqueCounter) {
            --NameListMenu.opaqueCounter;
        }
        if (!(data = NameListMenu.loadRecordOr(intTable[1], emptyDefault)).equals(emptyDefault)) {
            String delim = "-";
            Vector tokens = new Vector();
            String dlm = delim;
            // A trailing hyphen is added when missing so the final name is captured: Ann-Bob
            // becomes Ann-Bob- and yields Ann and Bob, while two adjacent hyphens yield an empty
            // name.
            if (!data.endsWith(dlm)) {
                data = data + dlm;
            }
            int fromIndex = intTable[4];
            int nextIndex = data.indexOf(delim);
            while (nextIndex != intTable[6]) {
                tokens.addElement(data.substring(fromIndex, nextIndex));
                fromIndex = nextIndex + dlm.length();
                nextIndex = data.indexOf(dlm, fromIndex);
            }
            String[] arr = new String[tokens.size()];
            tokens.copyInto(arr);
            int k = intTable[4];
            while (k < arr.length) {
                names.addElement(arr[k]);
                ++k;
            }
        }
    }

    /**
     * Writes content into record intTable[1] of recordStoreName, encoded with charsetName. When
     * the store has no records, blank records are added first so that the record id exists for
     * setRecord. Any failure is dropped silently, so a save can be lost without notice.
     */
    private static void saveRecord(int recordId, String content) {
        if (opaqueCounter != opaqueCounter) {
            --NameListMenu.opaqueCounter;
        }
        try {
            int k;
            javax.microedition.rms.RecordStore rs = RecordStore.cpenRecordStore(recordStoreName, intTable[1] != 0);
            int numRecords = rs.getNumRecords();
            if (numRecords <= 0) {
                byte[] blank = new byte[intTable[4]];
                k = intTable[4];
                while (k < intTable[1] - numRecords) {
                    rs.addRecord(blank, intTable[4], intTable[4]);
                    ++k;
                }
            }
            byte[] data = content.getBytes(charsetName);
            rs.setRecord(intTable[1], data, intTable[4], data.length);
            return;
        }
        catch (Exception e) {
            return;
        }
    }

    /**
     * The static initializer already sets instance, so this normally returns that object.
     */
    public static NameListMenu getInstance() {
        if (opaqueCounter != opaqueCounter) {
            --NameListMenu.opaqueCounter;
        }
        if (instance == null) {
            instance = new NameListMenu();
        }
        return instance;
    }

    /**
     * The argument goes through ImageLoader.normalize before the lookup, and Vector.contains
     * compares with equals, so the match is exact after normalizing.
     */
    public static boolean containsName(String name) {
        if (opaqueCounter != opaqueCounter) {
            --NameListMenu.opaqueCounter;
        }
        return names.contains(ImageLoader.normalize(name));
    }

    /**
     * tableSource must be set here before initIntTable runs, since the table is built from it.
     */
    private static void initStrings() {
        if (opaqueCounter != opaqueCounter) {
            --NameListMenu.opaqueCounter;
        }
        labelSave = NameListMenu.decodeChecked(new byte[]{});
        labelAdd = NameListMenu.decodeChecked(new byte[]{});
        labelDelete = NameListMenu.decodeChecked(new byte[]{});
        labelCancel = NameListMenu.decodeChecked(new byte[]{});
        listTitle = NameListMenu.decodeChecked(new byte[]{});
        iconPath = NameListMenu.decodeChecked(new byte[]{});
        recordStoreName = NameListMenu.decodeChecked(new byte[]{});
        eventKey = NameListMenu.decodeChecked(new byte[]{});
        addTitle = NameListMenu.decodeChecked(new byte[]{});
        fieldLabel = NameListMenu.decodeChecked(new byte[]{});
        emptyDefault = NameListMenu.decodeChecked(new byte[]{});
        charsetName = NameListMenu.decodeChecked(new byte[]{});
        tableSource = NameListMenu.decodeChecked(new byte[]{111, 78, 51, 65, 11, 53, -106, -110, 14, -22, 119, -23, 51, 95, -20, -107, -65, -98, -61, -102, 59, 101, -15, 35, -58, 31, -32, -2, 0, -56, 27, -118, -114, 111, -5});
    }

    static {
        // The strings and then intTable must exist before the instance is created, because the
        // constructor and loadNames read both.
        NameListMenu.initStrings();
        NameListMenu.initIntTable();
        instance = new NameListMenu();
    }
}
