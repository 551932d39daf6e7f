/*
 * Shows the entries held in EntryCache as a selectable list and lets the user add an entry through
 * a three-field form or remove the selected one. A single shared instance, from getInstance,
 * listens to both forms, and commandAction routes each command by the form it came from. After an
 * add or a remove, loadRecords rereads the record store into the GameMidlet arrays, merges them
 * into EntryCache, and buildList rebuilds the list form before it is shown again. All captions and
 * the integer table used for command types, sizes and indexes are decoded once, in the static
 * initializer, before any instance exists.
 */
package game16;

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

/**
 * Экран списка записей с добавлением и удалением.
 */
public final class RecordManager
        implements CommandListener {
    /**
     * Created lazily by getInstance and reused afterwards, so the list form and selection survive
     * between visits to the screen.
     */
    private static RecordManager instance;
    /**
     * Instance initializers run after the static block, so the captions and intTable are already
     * filled in when these commands are built.
     */
    private final Command addCommand = new Command(addCaption, intTable[1], intTable[1]);
    private final Command removeCommand = new Command(removeCaption, intTable[1], intTable[2]);
    private final Command backCommand = new Command(backCaption, intTable[3], intTable[3]);
    private final Command saveCommand = new Command(saveCaption, intTable[4], intTable[1]);
    private final Command cancelCommand = new Command(cancelCaption, intTable[3], intTable[2]);
    private Form listForm;
    private ChoiceGroup entryGroup;
    private Form addForm;
    private TextField keyField;
    private TextField valueField;
    private TextField extraField;
    /**
     * Remembered across rebuilds so that buildList can reselect the same row after an add or a
     * remove.
     */
    private int selectedIndex = intTable[0];
    private static String addCaption;
    private static String removeCaption;
    private static String backCaption;
    private static String saveCaption;
    private static String cancelCaption;
    private static String listTitle;
    private static String emptyMessage;
    private static String addTitle;
    private static String keyLabel;
    private static String valueLabel;
    private static String extraLabel;
    private static String recordStoreName;

    private RecordManager() {
    }

    /**
     * Builds a new form and new fields on every call, so text typed during an earlier visit is not
     * carried over; the fields are read back in handleAddCommand.
     */
    private void showAddForm() {
        int n = dummyFlag;
        if (n != 0) {
            n = dummyFlag;
        }
        addForm = new Form(addTitle);
        keyField = new TextField(keyLabel, "", intTable[6], intTable[5]);
        addForm.append(keyField);
        valueField = new TextField(valueLabel, "", intTable[7], intTable[5]);
        addForm.append(valueField);
        extraField = new TextField(extraLabel, "", intTable[8], intTable[2]);
        addForm.append(extraField);
        addForm.addCommand(saveCommand);
        addForm.addCommand(cancelCommand);
        addForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.midlet).setCurrent(addForm);
    }

    /**
     * Public entry point. It must run before any list command can be routed, because commandAction
     * matches the displayable against listForm, which buildList creates.
     */
    public void reloadList() {
        int n = dummyFlag;
        if (n != 0) {
            n = dummyFlag;
        }
        EntryCache.loadEntries();
        this.buildList();
        Display.getDisplay(GameMidlet.midlet).setCurrent(listForm);
    }

    // Последние два байта хранят контрольную сумму расшифрованного текста.
    private static String decodeString(byte[] byArray) {
        int n2 = dummyFlag;
        if (n2 != 0) {
            n2 = dummyFlag;
        }
        // The last two bytes are a checksum trailer, so the decoded text is two bytes shorter than
        // the input.
        int n3 = byArray.length - 2;
        byte[] byArray3 = new byte[n3];
        byte[] byArray4 = {};
        // Each output byte is the input byte XORed with i*13 and with one key entry chosen by
        // (i*7+3)&15, minus a second key entry chosen by i&15, and the result is kept to 8 bits.
        for (int i = 0; i < n3; i++) {
            byArray3[i] = (byte) ((byArray[i] & 255 ^ i * 13 & 255 ^ byArray4[i * 7 + 3 & 15] & 255) - (byArray4[i & 15] & 255) & 255);
        }
        // The checksum is a 31-based rolling hash kept to 16 bits; for decoded bytes 1,2 it gives
        // 0*31+1 = 1, then 1*31+2 = 33, which matches a trailer of 0x00,0x21.
        int hash = 0;
        for (int i = 0; i < n3; i++) {
            hash = hash * 31 + (byArray3[i] & 255) & 65535;
        }
        // The trailer is read big-endian; on a mismatch the caller gets an empty string rather
        // than garbled text.
        if (hash != ((byArray[n3] & 255) << 8 | byArray[n3 + 1] & 255)) {
            return "";
        }
        try {
            return new String(byArray3, 0, n3, "UTF-8");
        } catch (Exception exception) {
            return "";
        }
    }

    /**
     * Only the save command stores anything. Every other command, and a save with missing input,
     * just goes back to the list form, which already exists because this form is opened only from
     * it.
     */
    private void handleAddCommand(Command command) {
        int n = dummyFlag;
        if (n != 0) {
            n = dummyFlag;
        }
        if (command == saveCommand) {
            String key = keyField.getString().trim();
            String value = valueField.getString().trim();
            String extra = extraField.getString().trim();
            // All three fields must be non-empty after trimming; text made only of spaces counts
            // as empty, and nothing is saved.
            if (key.length() == 0 || value.length() == 0 || extra.length() == 0) {
                Display.getDisplay(GameMidlet.midlet).setCurrent(listForm);
            } else {
                EntryCache.addEntry(key, value, extra);
                // Rereads the store and merges it after the add, so the list built next reflects
                // EntryCache after that merge.
                this.loadRecords();
                this.buildList();
                Display.getDisplay(GameMidlet.midlet).setCurrent(listForm);
            }
        } else {
            Display.getDisplay(GameMidlet.midlet).setCurrent(listForm);
        }
    }

    /**
     * Replaces the six parallel GameMidlet record arrays from the stored record, then refreshes
     * EntryCache and the save-slot selection. The arrays always share one length, the count byte.
     */
    private void loadRecords() {
        int n = dummyFlag;
        if (n != 0) {
            n = dummyFlag;
        }
        try {
            byte[] data = RMS.readRecord(recordStoreName);
            // With no record or an empty one, the arrays keep their earlier contents, but the
            // merge and selection reload below still run.
            if (data != null && data.length > 0) {
                DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(data));
                // The count comes from a single byte masked by a table value, so it can never
                // exceed 255.
                int count = dataInputStream.readByte() & intTable[9];
                GameMidlet.recordNames = new String[count];
                GameMidlet.recordOwners = new String[count];
                GameMidlet.recordScores = new short[count];
                GameMidlet.recordRanks = new byte[count];
                GameMidlet.recordTimes = new int[count];
                GameMidlet.recordKinds = new byte[count];
                // Each record is read in a fixed order: name and owner as modified UTF, then score
                // as a short, rank as a byte and time as an int; the kind is not stored and is set
                // from the table.
                for (n = intTable[5]; n < count; ++n) {
                    GameMidlet.recordNames[n] = dataInputStream.readUTF();
                    GameMidlet.recordOwners[n] = dataInputStream.readUTF();
                    GameMidlet.recordScores[n] = dataInputStream.readShort();
                    GameMidlet.recordRanks[n] = dataInputStream.readByte();
                    GameMidlet.recordTimes[n] = dataInputStream.readInt();
                    GameMidlet.recordKinds[n] = (byte) intTable[5];
                }
                dataInputStream.close();
            }
            EntryCache.mergeEntries();
            SaveSlotMenu.loadSelection();
            return;
        } catch (Exception exception) {
            return;
        }
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        int n = dummyFlag;
        if (n != 0) {
            n = dummyFlag;
        }
        // Because buildList replaces listForm, commands from an older list form no longer match
        // either branch and are ignored.
        if (displayable == listForm) {
            this.handleListCommand(command);
        } else if (displayable == addForm) {
            this.handleAddCommand(command);
        }
    }

    private void handleListCommand(Command command) {
        int n = dummyFlag;
        if (n != 0) {
            n = dummyFlag;
        }
        // The selection is captured before the command is handled, so a remove acts on the
        // highlighted row; with no choice group or an empty cache the table default is used.
        this.selectedIndex = this.entryGroup != null && EntryCache.entries.size() > 0 ? this.entryGroup.getSelectedIndex() : intTable[0];
        if (command == backCommand) {
            Display.getDisplay(GameMidlet.midlet).setCurrent(GameCanvas.instance);
        } else if (command == addCommand) {
            this.showAddForm();
        } else if (command == removeCommand && this.selectedIndex >= 0 && this.selectedIndex < EntryCache.entries.size()) {
            EntryCache.removeEntry(this.selectedIndex);
            // Clamps the saved index against the shrunken list so that removing the last row keeps
            // the selection near the end; buildList resets any index that is still out of range.
            this.selectedIndex = Math.min(this.selectedIndex, EntryCache.entries.size() - intTable[1]);
            this.loadRecords();
            this.buildList();
            Display.getDisplay(GameMidlet.midlet).setCurrent(listForm);
        }
    }

    /**
     * Returns the same instance on every call after the first.
     */
    public static RecordManager getInstance() {
        int n = dummyFlag;
        if (n != 0) {
            n = dummyFlag;
        }
        if (instance == null) {
            instance = new RecordManager();
        }
        return instance;
    }

    /**
     * Fills every caption and encodedTable. It must run before decodeIntTable, which reads
     * encodedTable.
     */
    private static void initStrings() {
        int n = dummyFlag;
        if (n != 0) {
            n = dummyFlag;
        }
        addCaption = RecordManager.decodeString(new byte[]{});
        removeCaption = RecordManager.decodeString(new byte[]{});
        backCaption = RecordManager.decodeString(new byte[]{});
        saveCaption = RecordManager.decodeString(new byte[]{});
        cancelCaption = RecordManager.decodeString(new byte[]{});
        listTitle = RecordManager.decodeString(new byte[]{});
        emptyMessage = RecordManager.decodeString(new byte[]{-81, 51, -94, -117, -36, 107, -120, 0, -56, -38, -93, 32, -38, -77, 3, -79, -75, -66, 70, 70, -31, -53, -40, -127, 61, 26, -55, -50, 110, 33, -70});
        addTitle = RecordManager.decodeString(new byte[]{});
        keyLabel = RecordManager.decodeString(new byte[]{});
        valueLabel = RecordManager.decodeString(new byte[]{});
        extraLabel = RecordManager.decodeString(new byte[]{});
        recordStoreName = RecordManager.decodeString(new byte[]{});
        encodedTable = RecordManager.decodeString(new byte[]{});
    }

    // Каждые четыре символа строки складываются в одно число таблицы.
    private static void decodeIntTable() {
        int n2 = dummyFlag;
        if (n2 != 0) {
            n2 = dummyFlag;
        }
        String string = encodedTable;
        // Four characters make one int, and any one to three leftover characters at the end are
        // ignored.
        int n3 = string.length() / 4;
        intTable = new int[n3];
        for (int i = 0; i < n3; i++) {
            // Characters are packed big-endian, so the characters 0,0,1,2 give 1<<8 | 2 = 258; a
            // character above 255 would overlap the bits of its neighbour.
            RecordManager.intTable[i] = string.charAt(i * 4) << 24 | string.charAt(i * 4 + 1) << 16 | string.charAt(i * 4 + 2) << 8 | string.charAt(i * 4 + 3);
        }
    }

    private static String encodedTable;
    private static int[] intTable;
    private static int dummyFlag;

    /**
     * Builds a new form every time instead of editing the old one; entryGroup is cleared first so
     * that handleListCommand sees no group when the list is empty.
     */
    private void buildList() {
        int n = dummyFlag;
        if (n != 0) {
            n = dummyFlag;
        }
        this.listForm = new Form(listTitle);
        this.entryGroup = null;
        // An empty list gets a message and only the add and back commands, so remove cannot be
        // chosen there.
        if (EntryCache.entries.size() == 0) {
            this.listForm.append(new StringItem(null, emptyMessage));
            this.listForm.addCommand(addCommand);
            this.listForm.addCommand(backCommand);
            this.listForm.setCommandListener(this);
        } else {
            String[] labels = new String[EntryCache.entries.size()];
            int i = intTable[5];
            while (true) {
                if (i >= EntryCache.entries.size()) {
                    this.entryGroup = new ChoiceGroup(null, intTable[1], labels, null);
                    // A remembered index outside the new label count is reset to the table default
                    // and saved back into selectedIndex.
                    if (this.selectedIndex >= 0 && this.selectedIndex < labels.length) {
                        n = this.selectedIndex;
                    } else {
                        n = intTable[5];
                        this.selectedIndex = n;
                    }
                    this.entryGroup.setSelectedIndex(n, intTable[1] != 0);
                    this.listForm.append(this.entryGroup);
                    this.listForm.addCommand(addCommand);
                    this.listForm.addCommand(removeCommand);
                    this.listForm.addCommand(backCommand);
                    this.listForm.setCommandListener(this);
                    break;
                }
                // Each cache entry is a String array, and the element at the table index becomes
                // the visible label.
                labels[i] = ((String[]) EntryCache.entries.elementAt(i))[intTable[5]];
                ++i;
            }
        }
    }

    static {
        // initStrings must come first because decodeIntTable reads the encodedTable it sets, and
        // the instance field initializers need both results.
        RecordManager.initStrings();
        RecordManager.decodeIntTable();
    }
}
