/*
 * Manages a stored list of three-field text entries in two screens, held by one lazily created
 * singleton that listens to both. The list screen shows the first field of each `RecordStore3`
 * entry in a choice group. Its commands open a fresh add screen, delete the highlighted entry, or
 * return to `GameCanvas`. Saving a complete add form stores the entry, reloads the game's item
 * tables from a stored record, and rebuilds the list. Each rebuild replaces `listForm` and
 * `serverChoice`. The static block must fill the label strings and then the `constants` table
 * before any instance exists, because field initializers and constructors read `constants`.
 */
package game19;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ServerListForm implements CommandListener {
    private ChoiceGroup serverChoice;
    private final Command exitCommand;
    /**
     * Name of the stored record that `loadRecords` reads with `RMS.readBytes`.
     */
    private static String recordName;
    private TextField nameField;
    private static String nameLabel;
    private TextField extraField;
    private static String valueLabel;
    /**
     * Integer table unpacked from `constantsEncoded`; command types and priorities, text field
     * sizes and constraints, and several indices in this class all come from it.
     */
    private static int[] constants;
    private static int opaqueFlag;
    private static String saveLabel;
    private final Command deleteCommand;
    private static String newLabel;
    private static String cancelLabel;
    private Form addForm;
    private static String constantsEncoded;
    private static ServerListForm instance;
    private static String listTitle;
    private final Command newCommand;
    private TextField valueField;
    /**
     * Highlighted row remembered across rebuilds; `onListCommand` updates it and `buildList`
     * resets it when it falls outside the current list.
     */
    private int selectedIndex = constants[0];
    private Form listForm;
    private final Command cancelCommand;
    private static String exitLabel;
    private static String emptyText;
    private static String addTitle;
    private final Command saveCommand;
    private static String extraLabel;
    private static String deleteLabel;

    static {
        // `initStrings` must run first because `initConstants` unpacks `constantsEncoded`, which
        // `initStrings` sets.
        initStrings();
        initConstants();
    }

    private ServerListForm() {
        // `Command(label, commandType, priority)`: both numeric arguments come from the constant
        // table.
        this.newCommand = new Command(newLabel, constants[1], constants[1]);
        this.deleteCommand = new Command(deleteLabel, constants[1], constants[2]);
        this.exitCommand = new Command(exitLabel, constants[3], constants[3]);
        this.saveCommand = new Command(saveLabel, constants[4], constants[1]);
        this.cancelCommand = new Command(cancelLabel, constants[3], constants[2]);
    }

    /**
     * Builds a new add form on every call, so earlier input is discarded; the three fields are
     * kept in instance fields so `onAddCommand` can read them on save.
     */
    private void showAddForm() {
        if (opaqueFlag != opaqueFlag) {
            opaqueFlag = opaqueFlag;
        }
        this.addForm = new Form(addTitle);
        // `TextField(label, text, maxSize, constraints)`; each field starts empty.
        this.addForm.append(this.nameField = new TextField(nameLabel, "", constants[6], constants[5]));
        this.addForm.append(this.valueField = new TextField(valueLabel, "", constants[7], constants[5]));
        this.addForm.append(this.extraField = new TextField(extraLabel, "", constants[8], constants[2]));
        this.addForm.addCommand(this.saveCommand);
        this.addForm.addCommand(this.cancelCommand);
        this.addForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(this.addForm);
    }

    /**
     * Public entry point: refreshes `RecordStore3` from storage, then rebuilds and shows the list.
     * Until this runs, `listForm` is null and nothing is displayed.
     */
    public void reloadList() {
        if (opaqueFlag != opaqueFlag) {
            opaqueFlag = opaqueFlag;
        }
        RecordStore3.loadRecords();
        this.buildList();
        Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
    }

    // Decodes an obfuscated string; yields "" when the trailing 16-bit checksum does not match.
    private static String decodeString(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
            opaqueFlag = opaqueFlag;
        }
        // The last two bytes carry the checksum, so only the first `n` bytes are payload.
        int n = data.length - 2;
        byte[] decoded = new byte[n];
        byte[] key = new byte[]{};
        for (int i = 0; i < n; ++i) {
            // Each output byte mixes the input byte, its position times 13, and two `key` entries
            // whose indices are masked into 0..15.
            decoded[i] = (byte)((data[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int i = 0; i < n; ++i) {
            // Polynomial hash with multiplier 31, cut to 16 bits at every step; for payload bytes
            // 0x41, 0x42 it gives 65, then 65*31+66 = 2081 = 0x0821.
            hash = hash * 31 + (decoded[i] & 0xFF) & 0xFFFF;
        }
        // Big-endian pair: the checksum bytes 0x08, 0x21 give 0x0821, which matches the example
        // above.
        int checksum = (data[n] & 0xFF) << 8 | data[n + 1] & 0xFF;
        if (hash != checksum) {
            return "";
        }
        try {
            // An encoding failure also yields "", so callers see a single failure value.
            return new String(decoded, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Any command other than save, such as cancel, just returns to the list. A save with any field
     * blank after trimming also returns without storing anything.
     */
    private void onAddCommand(Command command) {
        if (opaqueFlag != opaqueFlag) {
            opaqueFlag = opaqueFlag;
        }
        if (command == this.saveCommand) {
            String name = this.nameField.getString().trim();
            String value = this.valueField.getString().trim();
            String extra = this.extraField.getString().trim();
            if (name.length() == 0 || value.length() == 0 || extra.length() == 0) {
                Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
                return;
            }
            RecordStore3.addRecord(name, value, extra);
            // Re-reads the item tables and merges them into the game before rebuilding, so the new
            // entry and the game state are refreshed together.
            this.loadRecords();
            this.buildList();
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
            return;
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
    }

    /**
     * Record layout: one count byte, then for each item two UTF strings, a short, a byte and an
     * int. All six `GameMidlet` arrays are replaced together so they share one length. A missing
     * or empty record leaves the arrays as they were but still merges. Any read error returns at
     * once: it skips the merge and can leave the arrays partly filled.
     */
    private void loadRecords() {
        if (opaqueFlag != opaqueFlag) {
            opaqueFlag = opaqueFlag;
        }
        try {
            byte[] data;
            if ((data = RMS.readBytes(recordName)) != null && data.length > 0) {
                DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
                // `readByte` is signed, so the value is masked with `constants[9]` before it
                // serves as an array length.
                int count = stream.readByte() & constants[9];
                GameMidlet.itemNames = new String[count];
                GameMidlet.itemTexts = new String[count];
                GameMidlet.itemIds = new short[count];
                GameMidlet.itemTypes = new byte[count];
                GameMidlet.itemCounts = new int[count];
                GameMidlet.itemFlags = new byte[count];
                for (int i = constants[5]; i < count; ++i) {
                    GameMidlet.itemNames[i] = stream.readUTF();
                    GameMidlet.itemTexts[i] = stream.readUTF();
                    GameMidlet.itemIds[i] = stream.readShort();
                    GameMidlet.itemTypes[i] = stream.readByte();
                    GameMidlet.itemCounts[i] = stream.readInt();
                    // Flags are not stored in the record; every loaded item gets the same value
                    // from the table.
                    GameMidlet.itemFlags[i] = (byte)constants[5];
                }
                stream.close();
            }
            RecordStore3.mergeIntoGame();
            MainMenu.restoreLevelSelection();
            return;
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public void commandAction(Command cmd, Displayable disp) {
        if (opaqueFlag != opaqueFlag) {
            opaqueFlag = opaqueFlag;
        }
        if (disp == this.listForm) {
            this.onListCommand(cmd);
            return;
        }
        if (disp == this.addForm) {
            this.onAddCommand(cmd);
            return;
        }
    }

    private void onListCommand(Command cmd) {
        if (opaqueFlag != opaqueFlag) {
            opaqueFlag = opaqueFlag;
        }
        // Reads the highlighted row before acting, so delete removes what the user sees. With no
        // choice group or no records it falls back to `constants[0]`, which is the field's initial
        // value.
        this.selectedIndex = this.serverChoice != null && RecordStore3.records.size() > 0 ? this.serverChoice.getSelectedIndex() : constants[0];
        if (cmd == this.exitCommand) {
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
        } else if (cmd == this.newCommand) {
            this.showAddForm();
        } else if (cmd == this.deleteCommand && this.selectedIndex >= 0 && this.selectedIndex < RecordStore3.records.size()) {
            RecordStore3.removeAt(this.selectedIndex);
            // Clamps the remembered row against the shrunken list, so removing the last row moves
            // the selection back instead of past the end.
            this.selectedIndex = Math.min(this.selectedIndex, RecordStore3.records.size() - constants[1]);
            this.loadRecords();
            this.buildList();
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
        }
    }

    /**
     * Creates the instance on first use only; the constructor builds commands but no forms.
     */
    public static ServerListForm getInstance() {
        if (opaqueFlag != opaqueFlag) {
            opaqueFlag = opaqueFlag;
        }
        if (instance == null) {
            instance = new ServerListForm();
        }
        return instance;
    }

    /**
     * Each label is decoded once at class load; a checksum mismatch leaves that label as "".
     */
    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
            opaqueFlag = opaqueFlag;
        }
        newLabel = ServerListForm.decodeString(new byte[]{});
        deleteLabel = ServerListForm.decodeString(new byte[]{});
        exitLabel = ServerListForm.decodeString(new byte[]{});
        saveLabel = ServerListForm.decodeString(new byte[]{});
        cancelLabel = ServerListForm.decodeString(new byte[]{});
        listTitle = ServerListForm.decodeString(new byte[]{});
        emptyText = ServerListForm.decodeString(new byte[]{-81, 51, -94, -117, -36, 107, -120, 0, -56, -38, -93, 32, -38, -77, 3, -79, -75, -66, 70, 70, -31, -53, -40, -127, 61, 26, -55, -50, 110, 33, -70});
        addTitle = ServerListForm.decodeString(new byte[]{});
        nameLabel = ServerListForm.decodeString(new byte[]{});
        valueLabel = ServerListForm.decodeString(new byte[]{});
        extraLabel = ServerListForm.decodeString(new byte[]{});
        recordName = ServerListForm.decodeString(new byte[]{});
        constantsEncoded = ServerListForm.decodeString(new byte[]{});
    }

    /**
     * Packs each group of four chars into one int, with the first char in the top byte; chars
     * 0,0,1,2 give (1<<8)|2 = 258. Trailing chars beyond a multiple of four are ignored.
     */
    private static void initConstants() {
        if (opaqueFlag != opaqueFlag) {
            opaqueFlag = opaqueFlag;
        }
        String s = constantsEncoded;
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; ++i) {
            ServerListForm.constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Builds a new form each time. When there are no records it shows only the empty text with new
     * and exit, and leaves `serverChoice` null, which `onListCommand` checks.
     */
    private void buildList() {
        if (opaqueFlag != opaqueFlag) {
            opaqueFlag = opaqueFlag;
        }
        this.listForm = new Form(listTitle);
        this.serverChoice = null;
        if (RecordStore3.records.size() == 0) {
            this.listForm.append(new StringItem(null, emptyText));
            this.listForm.addCommand(this.newCommand);
            this.listForm.addCommand(this.exitCommand);
            this.listForm.setCommandListener(this);
            return;
        }
        String[] labels = new String[RecordStore3.records.size()];
        for (int i = constants[5]; i < RecordStore3.records.size(); ++i) {
            // Each stored entry is a `String[]`; the label is taken from the element at
            // `constants[5]`.
            labels[i] = ((String[])RecordStore3.records.elementAt(i))[constants[5]];
        }
        this.serverChoice = new ChoiceGroup(null, constants[1], labels, null);
        if (this.selectedIndex < 0 || this.selectedIndex >= labels.length) {
            this.selectedIndex = constants[5];
        }
        // `setSelectedIndex(index, selected)` receives `constants[1] != 0` as the selected flag.
        this.serverChoice.setSelectedIndex(this.selectedIndex, constants[1] != 0);
        this.listForm.append(this.serverChoice);
        this.listForm.addCommand(this.newCommand);
        this.listForm.addCommand(this.deleteCommand);
        this.listForm.addCommand(this.exitCommand);
        this.listForm.setCommandListener(this);
    }
}
