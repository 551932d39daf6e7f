/*
 * Shows a menu of records held by EntryTable: a list form that can add a record through a second
 * form or remove the selected one. Both forms send their commands to commandAction, which picks a
 * handler by which form is showing. Each change goes through EntryTable, then loadRecords re-reads
 * the stored table into GameMidlet's arrays and buildList rebuilds the list form from scratch.
 * Labels and the small integers used for indices, command types and field sizes are unpacked once,
 * in the static block, before any instance exists. showList must run before any command can
 * arrive, since it creates the first list form.
 */
package game7;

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

public final class RecordMenu implements CommandListener {
    /**
     * Single instance, created lazily by getInstance.
     */
    private static RecordMenu instance;
    private static String addLabel;
    private static String openLabel;
    private static String backLabel;
    private static String saveLabel;
    private static String cancelLabel;
    private static String listTitle;
    private static String emptyListMessage;
    private static String addFormTitle;
    private static String titleLabel;
    private static String valueLabel;
    private static String urlLabel;
    private static String storageKey;
    /**
     * Filled by initIntConstants from constantTable; every index, command type, field size and
     * mask in this class is read from it.
     */
    private static int[] intConstants;

    private final Command addCommand;
    private final Command openCommand;
    private final Command backCommand;
    private final Command saveCommand;
    private final Command cancelCommand;
    /**
     * Assigned in initStrings and consumed by initIntConstants, so it must be set before that
     * method runs.
     */
    private static String constantTable;

    /**
     * Replaced by every buildList call; commandAction compares by identity, so commands from an
     * older list form are ignored.
     */
    private Form listForm;
    /**
     * Left null when the list is empty; handleListCommand checks this before asking for a
     * selection.
     */
    private ChoiceGroup recordList;
    private Form addForm;
    private TextField titleField;
    private TextField valueField;
    private TextField urlField;
    /**
     * Kept across rebuilds so the list can reselect the same position; buildList resets it when
     * out of range.
     */
    private int selectedIndex = intConstants[0];

    @Override
    public void commandAction(Command c, Displayable d) {
        // The same listener serves both forms, so the source Displayable decides which handler
        // runs; other sources are ignored.
        if (d == listForm) {
            handleListCommand(c);
        } else if (d == addForm) {
            handleAddCommand(c);
        }
    }

    private void handleAddCommand(Command c) {
        String title;
        String value;
        String url;
        if (c == saveCommand) {
            title = titleField.getString().trim();
            value = valueField.getString().trim();
            url = urlField.getString().trim();
            // A blank field after trimming (for example a title of only spaces) cancels the add
            // silently and returns to the list.
            if (title.length() == 0 || value.length() == 0 || url.length() == 0) {
                Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
                return;
            }
            EntryTable.addEntry(title, value, url);
            // Reloading before buildList makes the new list reflect the table just written.
            loadRecords();
            buildList();
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
        } else {
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
        }
    }

    private void handleListCommand(Command c) {
        // Read before dispatch, so every command sees the current selection; with no list or no
        // entries it falls back to intConstants[0].
        selectedIndex = (recordList == null || EntryTable.entries.size() <= 0) ? intConstants[0] : recordList.getSelectedIndex();
        if (c == backCommand) {
            Display.getDisplay(GameMidlet.instance).setCurrent(GameScreen3.instance);
            return;
        }
        if (c == addCommand) {
            showAddForm();
            return;
        }
        // The open command removes the selected entry rather than showing it; the range check
        // guards against a stale index.
        if (c == openCommand && selectedIndex >= 0 && selectedIndex < EntryTable.entries.size()) {
            EntryTable.removeEntry(selectedIndex);
            // Pulls the selection back when the last row was removed, so it stays within the
            // shrunken table.
            selectedIndex = Math.min(selectedIndex, EntryTable.entries.size() - intConstants[1]);
            loadRecords();
            buildList();
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
        }
    }

    // Reads the stored record table into GameMidlet's arrays; failures are ignored
    private void loadRecords() {
        byte[] bytes;
        try {
            bytes = RMS.load(storageKey);
            // Null or empty data skips parsing, but the three follow-up calls below still run.
            if (bytes != null && bytes.length > 0) {
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
                // The count comes from a single byte masked by intConstants[9], which caps how
                // many records can be read.
                int count = dis.readByte() & intConstants[9];
                GameMidlet.entryNames = new String[count];
                GameMidlet.entryTexts = new String[count];
                GameMidlet.entryIds = new short[count];
                GameMidlet.entryKinds = new byte[count];
                GameMidlet.entryValues = new int[count];
                GameMidlet.entryFlags = new byte[count];
                // Each record is read in a fixed order: two UTF strings, a short, a byte and an
                // int; writers must use the same order.
                for (int i = intConstants[5]; i < count; i++) {
                    GameMidlet.entryNames[i] = dis.readUTF();
                    GameMidlet.entryTexts[i] = dis.readUTF();
                    GameMidlet.entryIds[i] = dis.readShort();
                    GameMidlet.entryKinds[i] = dis.readByte();
                    GameMidlet.entryValues[i] = dis.readInt();
                    // Flags are not stored; every loaded record starts with intConstants[5].
                    GameMidlet.entryFlags[i] = (byte) intConstants[5];
                }
                dis.close();
            }
            // If reading throws partway, the new arrays already replaced GameMidlet's, partly
            // filled, and these three calls are skipped.
            GameMidlet.applyItems();
            EntryTable.mergeEntries();
            LevelSelectScreen.loadSelectedLevel();
        } catch (Exception ex) {
        }
    }

    private void buildList() {
        listForm = new Form(listTitle);
        recordList = null;
        // With no entries the form shows a message and offers only add and back, so open cannot
        // fire on an empty table.
        if (EntryTable.entries.size() == 0) {
            listForm.append(new StringItem(null, emptyListMessage));
            listForm.addCommand(addCommand);
            listForm.addCommand(backCommand);
            listForm.setCommandListener(this);
            return;
        }
        String[] items = new String[EntryTable.entries.size()];
        for (int i = intConstants[5]; i < EntryTable.entries.size(); i++) {
            // Each entry is a String array; element intConstants[5] supplies the row text.
            items[i] = ((String[]) EntryTable.entries.elementAt(i))[intConstants[5]];
        }
        recordList = new ChoiceGroup(null, intConstants[1], items, null);
        // For example, with three items a stored index of 3 is out of range and resets to
        // intConstants[5].
        if (selectedIndex < 0 || selectedIndex >= items.length) {
            selectedIndex = intConstants[5];
        }
        // The boolean is derived from intConstants[1] rather than written as a literal.
        recordList.setSelectedIndex(selectedIndex, intConstants[1] != 0);
        listForm.append(recordList);
        listForm.addCommand(addCommand);
        listForm.addCommand(openCommand);
        listForm.addCommand(backCommand);
        listForm.setCommandListener(this);
    }

    private void showAddForm() {
        addForm = new Form(addFormTitle);
        // Three fresh fields on each call, so the form always opens blank; sizes and input
        // constraints come from intConstants[6], [7], [8], [5] and [2].
        titleField = new TextField(titleLabel, "", intConstants[6], intConstants[5]);
        valueField = new TextField(valueLabel, "", intConstants[7], intConstants[5]);
        urlField = new TextField(urlLabel, "", intConstants[8], intConstants[2]);
        addForm.append(titleField);
        addForm.append(valueField);
        addForm.append(urlField);
        addForm.addCommand(saveCommand);
        addForm.addCommand(cancelCommand);
        addForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
    }

    public void showList() {
        // Public entry point: loads the table, builds the list and shows it.
        EntryTable.loadEntries();
        buildList();
        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }

    private RecordMenu() {
        // Labels, command types and priorities all come from the static tables, which are ready
        // because class initialization finishes first.
        this.addCommand = new Command(addLabel, intConstants[1], intConstants[1]);
        this.openCommand = new Command(openLabel, intConstants[1], intConstants[2]);
        this.backCommand = new Command(backLabel, intConstants[3], intConstants[3]);
        this.saveCommand = new Command(saveLabel, intConstants[4], intConstants[1]);
        this.cancelCommand = new Command(cancelLabel, intConstants[3], intConstants[2]);
    }

    public static RecordMenu getInstance() {
        // Lazy creation; the first call builds the commands, later calls reuse them.
        if (instance == null) {
            instance = new RecordMenu();
        }
        return instance;
    }

    private static void initStrings() {
        // Each label comes from decodeString, which returns an empty string whenever its checksum
        // does not match.
        addLabel = decodeString(new byte[]{});
        openLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        listTitle = decodeString(new byte[]{});
        emptyListMessage = decodeString(new byte[]{-81, 51, -94, -117, -36, 107, -120, 0, -56, -38, -93, 32, -38, -77, 3, -79, -75, -66, 70, 70, -31, -53, -40, -127, 61, 26, -55, -50, 110, 33, -70});
        addFormTitle = decodeString(new byte[]{});
        titleLabel = decodeString(new byte[]{});
        valueLabel = decodeString(new byte[]{});
        urlLabel = decodeString(new byte[]{});
        storageKey = decodeString(new byte[]{});
        constantTable = decodeString(new byte[]{});
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch gives ""
    private static String decodeString(byte[] encoded) {
        // The last two bytes are not data, so the output is two bytes shorter; each data byte is
        // XORed with (i * 13) & 255 and a table byte at (i * 7 + 3) & 15, then reduced by the
        // table byte at i & 15, all modulo 256; for i = 2 that is stream 26, mask index 1, key
        // index 2.
        byte[] input = new byte[encoded.length - 2];
        byte[] nibbleTable = new byte[]{};
        for (int i = 0; i < input.length; i++) {
            int mask = nibbleTable[(i * 7 + 3) & 15] & 255;
            int stream = (i * 13) & 255;
            int data = encoded[i] & 255;
            int key = nibbleTable[i & 15] & 255;
            input[i] = (byte) (((data ^ stream ^ mask) - key) & 255);
        }
        int checksum = 0;
        for (int i = 0; i < input.length; i++) {
            // A rolling hash kept to 16 bits; for output bytes 1 and 2 it gives 1 * 31 + 2 = 33.
            checksum = (checksum * 31 + (input[i] & 255)) & 65535;
        }
        // The two trailer bytes form a big-endian 16-bit value; 33 would be stored as 0 then 33.
        int expected = ((encoded[input.length] & 255) << 8) | (encoded[input.length + 1] & 255);
        if (checksum != expected) return "";
        try {
            return new String(input, 0, input.length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // Unpacks four chars of constantTable into each int
    private static void initIntConstants() {
        String src = constantTable;
        // Chars beyond a multiple of four are dropped; a length of 10 yields 2 ints.
        int count = src.length() / 4;
        intConstants = new int[count];
        for (int i = 0; i < count; i++) {
            // The four chars are combined high to low; chars 0, 0, 1, 2 give 258.
            intConstants[i] = (src.charAt(i * 4) << 24)
                    | (src.charAt(i * 4 + 1) << 16)
                    | (src.charAt(i * 4 + 2) << 8)
                    | src.charAt(i * 4 + 3);
        }
    }

    static {
        // Strings first, because initIntConstants reads constantTable, which initStrings sets.
        initStrings();
        initIntConstants();
    }
}
