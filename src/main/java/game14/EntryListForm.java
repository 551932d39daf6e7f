/*
 * Shows the entries held in EntryStore as a selectable list with add, delete and back commands,
 * plus a second form of three text fields for adding an entry. One shared instance from
 * getInstance listens to both forms, and commandAction routes each command by which form raised
 * it. onReturn reloads EntryStore and builds the list before showing it, which is what makes
 * listForm non-null for the add and cancel paths. After each add or delete, the entries are reread
 * from the record store into GameMidlet's parallel arrays and the list form is rebuilt from
 * scratch.
 */
package game14;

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

public final class EntryListForm
implements CommandListener {
    private static String cancelLabel;
    private static EntryListForm instance;
    private static int opaqueFlag;
    private static String backLabel;
    private final Command deleteCommand;
    private static String nameHint;
    private static String addTitle;
    private static String recordStoreName;
    /**
     * Packed text that initKeys turns into numericKeys; initStrings has to decode it before
     * initKeys runs.
     */
    private static String encodedKeyTable;
    private final Command addSaveCommand;
    private TextField extraField;
    /**
     * Null whenever the list is empty or not yet built; handleListCommand reads the selection only
     * when it is non-null.
     */
    private ChoiceGroup entryList;
    private static String extraHint;
    private final Command addCancelCommand;
    private static String emptyMessage;
    private static String valueHint;
    private final Command backCommand;
    private static String selectLabel;
    private static int[] numericKeys;
    private TextField valueField;
    private static String addLabel;
    /**
     * Index of the highlighted entry, kept across rebuilds of the list form; this initializer
     * reads numericKeys, which the static block has filled before any instance exists.
     */
    private int selectedIndex = numericKeys[0];
    private Form listForm;
    private TextField nameField;
    private final Command addCommand;
    private Form addForm;
    private static String deleteLabel;
    private static String listTitle;

    static {
        // initStrings must come first, since initKeys unpacks encodedKeyTable, which initStrings
        // sets.
        EntryListForm.initStrings();
        EntryListForm.initKeys();
    }

    private EntryListForm() {
        // Command types and priorities are taken from numericKeys, so the table must be unpacked
        // before the constructor runs.
        this.addCommand = new Command(addLabel, numericKeys[1], numericKeys[1]);
        this.deleteCommand = new Command(deleteLabel, numericKeys[1], numericKeys[2]);
        this.backCommand = new Command(selectLabel, numericKeys[3], numericKeys[3]);
        this.addSaveCommand = new Command(backLabel, numericKeys[4], numericKeys[1]);
        this.addCancelCommand = new Command(cancelLabel, numericKeys[3], numericKeys[2]);
    }

    private void showAddForm() {
        if (opaqueFlag == opaqueFlag) {
            // empty if block
        }
        // A fresh form and fresh empty fields are built on every call, so text typed into an
        // earlier add form is not kept.
        this.addForm = new Form(addTitle);
        this.nameField = new TextField(nameHint, "", numericKeys[6], numericKeys[5]);
        this.addForm.append(this.nameField);
        this.valueField = new TextField(valueHint, "", numericKeys[7], numericKeys[5]);
        this.addForm.append(this.valueField);
        this.extraField = new TextField(extraHint, "", numericKeys[8], numericKeys[2]);
        this.addForm.append(this.extraField);
        this.addForm.addCommand(this.addSaveCommand);
        this.addForm.addCommand(this.addCancelCommand);
        this.addForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.midlet).setCurrent(this.addForm);
    }

    public void onReturn() {
        if (opaqueFlag == opaqueFlag) {
            // empty if block
        }
        // Public entry point: refreshes EntryStore, rebuilds the list form and shows it.
        EntryStore.loadRecords();
        this.buildListForm();
        Display.getDisplay(GameMidlet.midlet).setCurrent(this.listForm);
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" on mismatch.
    private static String decodeString(byte[] data) {
        if (opaqueFlag == opaqueFlag) {
            // empty if block
        }
        // The last two bytes of data are the checksum, so only the bytes before them are decoded.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        int i = 0;
        while (i < length) {
            // Each byte is XORed with the low byte of i*13 and with key[(i*7+3) & 15], then key[i
            // & 15] is subtracted modulo 256, so the key positions cycle over 16 slots.
            decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
            ++i;
        }
        // A 16-bit rolling hash over the decoded bytes; for decoded bytes 1 and 2 it goes 0, then
        // 1, then 1*31+2 = 33.
        int hash = 0;
        int j = 0;
        while (j < length) {
            hash = hash * 31 + (decoded[j] & 255) & 65535;
            ++j;
        }
        // The stored checksum is big-endian: bytes 0x00 and 0x21 give 33, matching the example
        // hash above.
        int checksum = (data[length] & 255) << 8 | data[length + 1] & 255;
        if (hash == checksum) {
            try {
                return new String(decoded, 0, length, "UTF-8");
            }
            catch (Exception exception) {
                return "";
            }
        }
        return "";
    }

    private void handleAddCommand(Command command) {
        if (opaqueFlag == opaqueFlag) {
            // empty if block
        }
        // Saving requires all three trimmed fields to be non-empty; otherwise the list is shown
        // again with nothing stored, the same as cancelling.
        if (command == this.addSaveCommand) {
            String name = this.nameField.getString().trim();
            String value = this.valueField.getString().trim();
            String extra = this.extraField.getString().trim();
            if (name.length() != 0 && value.length() != 0 && extra.length() != 0) {
                EntryStore.addRecord(name, value, extra);
                // Reloading from the record store after addRecord brings GameMidlet's arrays up to
                // date before the list is rebuilt.
                this.loadRecords();
                this.buildListForm();
                Display.getDisplay(GameMidlet.midlet).setCurrent(this.listForm);
            } else {
                Display.getDisplay(GameMidlet.midlet).setCurrent(this.listForm);
            }
        } else {
            Display.getDisplay(GameMidlet.midlet).setCurrent(this.listForm);
        }
    }

    private void loadRecords() {
        if (opaqueFlag == opaqueFlag) {
            // empty if block
        }
        try {
            // A null or empty store leaves the GameMidlet arrays untouched, but the three calls
            // after the if still run.
            byte[] data = RMS.read(recordStoreName);
            if (data != null && data.length > 0) {
                DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(data));
                // The first byte is the record count, masked with numericKeys[9] before it is used
                // as the array length.
                int count = dataInputStream.readByte() & numericKeys[9];
                GameMidlet.recordNames = new String[count];
                GameMidlet.recordOwners = new String[count];
                GameMidlet.recordLevels = new short[count];
                GameMidlet.recordFlags = new byte[count];
                GameMidlet.recordCoins = new int[count];
                GameMidlet.recordMarks = new byte[count];
                int i = numericKeys[5];
                while (i < count) {
                    // Each record is read in the fixed order UTF name, UTF owner, short, byte,
                    // int; the mark is not read from the stream and is set from numericKeys[5]
                    // instead.
                    GameMidlet.recordNames[i] = dataInputStream.readUTF();
                    GameMidlet.recordOwners[i] = dataInputStream.readUTF();
                    GameMidlet.recordLevels[i] = dataInputStream.readShort();
                    GameMidlet.recordFlags[i] = dataInputStream.readByte();
                    GameMidlet.recordCoins[i] = dataInputStream.readInt();
                    GameMidlet.recordMarks[i] = (byte)numericKeys[5];
                    ++i;
                }
                dataInputStream.close();
            }
            // These calls come after the read so that the game data and the level selection are
            // rebuilt from the freshly loaded arrays.
            GameMidlet.initData();
            EntryStore.appendToGameData();
            LevelSelectScreen2.restoreSelection();
        }
        catch (Exception exception) {}
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (opaqueFlag == opaqueFlag) {
            // empty if block
        }
        // Only commands from the two forms this class built are handled; any other displayable is
        // ignored.
        if (displayable == this.listForm) {
            this.handleListCommand(command);
        } else if (displayable == this.addForm) {
            this.handleAddCommand(command);
        }
    }

    private void handleListCommand(Command command) {
        if (opaqueFlag == opaqueFlag) {
            // empty if block
        }
        // The selection is captured before any branch, so a delete acts on the entry that was
        // highlighted when the command was chosen.
        this.selectedIndex = this.entryList != null && EntryStore.records.size() > 0 ? this.entryList.getSelectedIndex() : numericKeys[0];
        if (command == this.backCommand) {
            Display.getDisplay(GameMidlet.midlet).setCurrent(GameCanvas.instance);
            return;
        }
        if (command == this.addCommand) {
            this.showAddForm();
            return;
        }
        // Delete does nothing when the index is outside the current record range.
        if (command == this.deleteCommand && this.selectedIndex >= 0 && this.selectedIndex < EntryStore.records.size()) {
            EntryStore.removeRecord(this.selectedIndex);
            // Clamps the remembered selection to the new size so that removing the last entry
            // moves the highlight onto the new last one; buildListForm resets any index still out
            // of range.
            this.selectedIndex = Math.min(this.selectedIndex, EntryStore.records.size() - numericKeys[1]);
            this.loadRecords();
            this.buildListForm();
            Display.getDisplay(GameMidlet.midlet).setCurrent(this.listForm);
        }
    }

    public static EntryListForm getInstance() {
        if (opaqueFlag == opaqueFlag) {
            // empty if block
        }
        // Created on the first call and reused afterwards, so the selection and both forms survive
        // between visits.
        if (instance == null) {
            instance = new EntryListForm();
        }
        return instance;
    }

    private static void initStrings() {
        if (opaqueFlag == opaqueFlag) {
            // empty if block
        }
        addLabel = EntryListForm.decodeString(new byte[]{});
        deleteLabel = EntryListForm.decodeString(new byte[]{});
        selectLabel = EntryListForm.decodeString(new byte[]{});
        backLabel = EntryListForm.decodeString(new byte[]{});
        cancelLabel = EntryListForm.decodeString(new byte[]{});
        listTitle = EntryListForm.decodeString(new byte[]{});
        emptyMessage = EntryListForm.decodeString(new byte[]{-81, 51, -94, -117, -36, 107, -120, 0, -56, -38, -93, 32, -38, -77, 3, -79, -75, -66, 70, 70, -31, -53, -40, -127, 61, 26, -55, -50, 110, 33, -70});
        addTitle = EntryListForm.decodeString(new byte[]{});
        nameHint = EntryListForm.decodeString(new byte[]{});
        valueHint = EntryListForm.decodeString(new byte[]{});
        extraHint = EntryListForm.decodeString(new byte[]{});
        recordStoreName = EntryListForm.decodeString(new byte[]{});
        encodedKeyTable = EntryListForm.decodeString(new byte[]{});
    }

    // Unpacks the constant table: every four chars form one int.
    private static void initKeys() {
        if (opaqueFlag == opaqueFlag) {
            // empty if block
        }
        String packed = encodedKeyTable;
        // Trailing chars beyond a multiple of four are ignored, so a 10-char table yields two
        // ints.
        int count = packed.length() / 4;
        numericKeys = new int[count];
        int i = 0;
        while (i < count) {
            // Each char is shifted into one byte position, highest first: chars with codes 0, 0,
            // 1, 2 give (1 << 8) | 2 = 258.
            EntryListForm.numericKeys[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
            ++i;
        }
    }

    private void buildListForm() {
        if (opaqueFlag == opaqueFlag) {
            // empty if block
        }
        // The form is rebuilt from scratch each time, so its items reflect the current EntryStore
        // contents.
        this.listForm = new Form(listTitle);
        this.entryList = null;
        // With no entries the form shows only the empty message and offers add and back, leaving
        // entryList null and offering no delete command.
        if (EntryStore.records.size() == 0) {
            this.listForm.append(new StringItem(null, emptyMessage));
            this.listForm.addCommand(this.addCommand);
            this.listForm.addCommand(this.backCommand);
            this.listForm.setCommandListener(this);
            return;
        }
        String[] labels = new String[EntryStore.records.size()];
        int i = numericKeys[5];
        while (i < EntryStore.records.size()) {
            // Each record is a String array; its label is the element at index numericKeys[5].
            labels[i] = ((String[])EntryStore.records.elementAt(i))[numericKeys[5]];
            ++i;
        }
        this.entryList = new ChoiceGroup(null, numericKeys[1], labels, null);
        // A stale or negative selection, for example after the list shrank, is reset to the index
        // in numericKeys[5].
        if (this.selectedIndex < 0 || this.selectedIndex >= labels.length) {
            this.selectedIndex = numericKeys[5];
        }
        this.entryList.setSelectedIndex(this.selectedIndex, numericKeys[1] != 0);
        this.listForm.append(this.entryList);
        this.listForm.addCommand(this.addCommand);
        this.listForm.addCommand(this.deleteCommand);
        this.listForm.addCommand(this.backCommand);
        this.listForm.setCommandListener(this);
    }
}
