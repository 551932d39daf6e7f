/*
 * Runs a singleton screen controller with two forms. The list form shows EntryStore.items in a
 * ChoiceGroup with new, delete and back commands. The add form collects three text values for a
 * new entry. commandAction routes each command by the form it came from. After an add or delete,
 * loadRecords rebuilds the GameMidlet record arrays from RMS and buildListForm recreates the list,
 * so the forms are new objects each time. The static initializer fills every label and keyTable
 * before any instance exists, which the field initializer and the constructor depend on.
 */
package game6;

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
    private Form listForm;
    private Form addForm;

    private final Command backCommand;
    private final Command newCommand;
    private final Command deleteCommand;
    private final Command confirmCommand;
    private final Command cancelCommand;

    private ChoiceGroup listGroup;
    private TextField nameField;
    private TextField valueField;
    private TextField otherField;

    /**
     * The initial selection comes from keyTable, so the static block must already have run; class
     * loading guarantees that before the first instance is created.
     */
    private int selectedIndex = keyTable[0];
    private static RecordMenu instance;

    /**
     * Creates the instance lazily on first call, with no synchronization; later calls return the
     * same object.
     */
    public static RecordMenu getInstance() {
        if (instance == null)
            instance = new RecordMenu();
        return instance;
    }

    private RecordMenu() {
        // Each Command takes its type and priority from keyTable entries, per the (label,
        // commandType, priority) constructor; handlers compare by identity, so these five objects
        // are reused on every rebuilt form.
        newCommand = new Command(newLabel, keyTable[1], keyTable[1]);
        deleteCommand = new Command(deleteLabel, keyTable[1], keyTable[2]);
        backCommand = new Command(backLabel, keyTable[3], keyTable[3]);
        confirmCommand = new Command(confirmLabel, keyTable[4], keyTable[1]);
        cancelCommand = new Command(cancelLabel, keyTable[3], keyTable[2]);
    }

    public void reloadAndShow() {
        // Entries are reloaded before the list is built, because buildListForm reads
        // EntryStore.items directly.
        EntryStore.loadEntries();
        buildListForm();
        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }

    private void handleAddCommand(Command cmd) {
        if (cmd == confirmCommand) {
            String n = nameField.getString().trim();
            String v = valueField.getString().trim();
            String o = otherField.getString().trim();

            // If any of the three fields is blank after trimming, nothing is stored and the list
            // is shown again; the half-filled add form is simply abandoned.
            if (n.length() == 0 || v.length() == 0 || o.length() == 0) {
                Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
                return;
            }

            EntryStore.addEntry(n, v, o);
            // The order matters: loadRecords refreshes the game arrays, then buildListForm
            // recreates the list from the updated store so the new entry appears.
            loadRecords();
            buildListForm();
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
            return;
        }

        // Any command other than confirm, in practice cancel, returns to the list unchanged.
        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }

    private void showAddForm() {
        // A fresh form and fresh fields are built on each call, so handleAddCommand always reads
        // the fields of the most recent add form.
        addForm = new Form(addFormTitle);

        addForm.append(nameField = new TextField(nameFieldLabel, "", keyTable[6], keyTable[5]));
        addForm.append(valueField = new TextField(valueFieldLabel, "", keyTable[7], keyTable[5]));
        addForm.append(otherField = new TextField(otherFieldLabel, "", keyTable[8], keyTable[2]));

        addForm.addCommand(confirmCommand);
        addForm.addCommand(cancelCommand);
        addForm.setCommandListener(this);

        Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
    }

    private void handleListCommand(Command cmd) {
        // The highlighted row is captured before dispatch so delete acts on what the user sees;
        // with no group or an empty store the index falls back to keyTable[0].
        if (listGroup != null && EntryStore.items.size() > 0)
            selectedIndex = listGroup.getSelectedIndex();
        else
            selectedIndex = keyTable[0];

        if (cmd == backCommand) {
            Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.screen);
            return;
        }

        if (cmd == newCommand) {
            showAddForm();
            return;
        }

        if (cmd == deleteCommand) {
            // The range check guards the removal; an index outside the store leaves everything as
            // it was and the current screen stays.
            if (selectedIndex >= 0 && selectedIndex < EntryStore.items.size()) {
                EntryStore.removeEntry(selectedIndex);
                // Clamps the selection against the shrunken size; if it drops below zero after
                // removing the last entry, buildListForm either shows the empty text or resets it
                // at its own range check.
                selectedIndex = Math.min(selectedIndex, EntryStore.items.size() - keyTable[1]);
                loadRecords();
                buildListForm();
                Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
            }
        }
    }

    @Override
    public void commandAction(Command cmd, Displayable s) {
        // Sources are matched by identity against the current forms; a command from an older,
        // replaced form instance matches neither and is ignored.
        if (s == listForm) {
            handleListCommand(cmd);
            return;
        }
        if (s == addForm) {
            handleAddCommand(cmd);
        }
    }

    private void buildListForm() {
        listForm = new Form(listTitle);
        // Cleared so handleListCommand never reads a group left over from an earlier, non-empty
        // list.
        listGroup = null;

        // An empty store gets a text item and only new and back commands, since there is nothing
        // to delete.
        if (EntryStore.items.size() == 0) {
            listForm.append(new StringItem(null, emptyListText));
            listForm.addCommand(newCommand);
            listForm.addCommand(backCommand);
            listForm.setCommandListener(this);
            return;
        }

        String[] labels = new String[EntryStore.items.size()];
        // Each stored entry is a String[]; its element at index keyTable[5] becomes the row label.
        for (int i = keyTable[5]; i < EntryStore.items.size(); i++)
            labels[i] = ((String[]) EntryStore.items.elementAt(i))[keyTable[5]];

        listGroup = new ChoiceGroup(null, keyTable[1], labels, null);

        // Repairs a stale or clamped index, for example one left over from a longer list, before
        // it is applied to the group.
        if (selectedIndex < 0 || selectedIndex >= labels.length)
            selectedIndex = keyTable[5];

        // The second argument is the selected flag of ChoiceGroup.setSelectedIndex, here true
        // exactly when keyTable[1] is non-zero.
        listGroup.setSelectedIndex(selectedIndex, keyTable[1] != 0);

        listForm.append(listGroup);
        listForm.addCommand(newCommand);
        listForm.addCommand(deleteCommand);
        listForm.addCommand(backCommand);
        listForm.setCommandListener(this);
    }

    private void loadRecords() {
        try {
            // Reads one byte blob from the record store; a null or empty result skips parsing but
            // still runs the two calls after it.
            byte[] data = RMS.readBytes(recordStoreName);
            if (data != null && data.length > 0) {
                DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
                // The first byte, masked with keyTable[9], gives the record count and sizes all
                // six parallel arrays.
                int count = stream.readByte() & keyTable[9];

                GameMidlet.recordNames = new String[count];
                GameMidlet.recordOwners = new String[count];
                GameMidlet.recordScores = new short[count];
                GameMidlet.recordLevels = new byte[count];
                GameMidlet.recordTimes = new int[count];
                GameMidlet.recordFlags = new byte[count];

                for (int i = keyTable[5]; i < count; i++) {
                    // Each record is read in a fixed order: two UTF strings, a short, a byte and
                    // an int; the flag byte is not read from the stream but set to keyTable[5].
                    GameMidlet.recordNames[i] = stream.readUTF();
                    GameMidlet.recordOwners[i] = stream.readUTF();
                    GameMidlet.recordScores[i] = stream.readShort();
                    GameMidlet.recordLevels[i] = stream.readByte();
                    GameMidlet.recordTimes[i] = stream.readInt();
                    GameMidlet.recordFlags[i] = (byte) keyTable[5];
                }
                stream.close();
            }
            // Runs after parsing so the store's entries are added on top of the freshly rebuilt
            // arrays, then the world selection is restored against them.
            EntryStore.appendToGameArrays();
            WorldSelectScreen.restoreSelection();
        } catch (Exception e) {
        }
    }

    private static String recordStoreName;
    private static String emptyListText;
    private static String addFormTitle;
    private static int[] keyTable;
    private static String listTitle;
    private static String deleteLabel;
    private static String cancelLabel;
    private static String nameFieldLabel;
    /**
     * Written by initStrings and read by initKeys, so the static block must call them in that
     * order, as it does.
     */
    private static String keyTableData;
    private static String valueFieldLabel;
    private static String backLabel;
    private static String newLabel;
    private static String confirmLabel;
    private static String otherFieldLabel;
    static { initStrings(); initKeys(); }

    // Packs every four chars of the key data into one int
    private static void initKeys() {
        String v = keyTableData;
        // Trailing characters that do not fill a group of four are dropped, so ten characters
        // yield two ints.
        int n = v.length() / 4;
        keyTable = new int[n];
        for (int i=0; i<n; i++) {
            // Characters 0x01, 0x02, 0x03, 0x04 pack to 0x01020304, with the first character in
            // the high byte.
            keyTable[i] = (int)v.charAt(i*4)<<24 | (int)v.charAt(i*4+1)<<16 | (int)v.charAt(i*4+2)<<8 | (int)v.charAt(i*4+3);
        }
    }

    /**
     * Each label is decoded once at class load and shared by all instances.
     */
    private static void initStrings() {
        newLabel = decodeString(new byte[]{});
        deleteLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        confirmLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        listTitle = decodeString(new byte[]{});
        emptyListText = decodeString(new byte[]{-81,51,-94,-117,-36,107,-120,0,-56,-38,-93,32,-38,-77,3,-79,-75,-66,70,70,-31,-53,-40,-127,61,26,-55,-50,110,33,-70});
        addFormTitle = decodeString(new byte[]{});
        nameFieldLabel = decodeString(new byte[]{});
        valueFieldLabel = decodeString(new byte[]{});
        otherFieldLabel = decodeString(new byte[]{});
        recordStoreName = decodeString(new byte[]{});
        keyTableData = decodeString(new byte[]{});
    }

    // The last two bytes hold a checksum; a mismatch yields an empty string
    private static String decodeString(byte[] data) {
        // Everything but the last two bytes is payload; a four-byte input yields two result bytes.
        int length = data.length - 2;
        byte[] result = new byte[length];
        byte[] key = new byte[]{};

        for (int i = 0; i < length; i++) {
            // Each byte is XORed with (i*13)&0xFF and with the key byte at (i*7+3)&0x0F, then the
            // key byte at i&0x0F is subtracted modulo 256; at i = 2 that uses mask 26, key index
            // 1, then key index 2.
            int adjusted = ((data[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF);
            result[i] = (byte)((adjusted - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // A base-31 rolling hash kept to 16 bits: result bytes 1 and 2 give 1, then 1*31+2 =
            // 33.
            checksum = checksum * 31 + (result[i] & 0xFF);
            checksum &= 0xFFFF;
        }

        // The stored checksum is big-endian: the high byte comes first, then the low byte.
        int expected = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (checksum != expected)
            return "";

        try {
            // The checked bytes are read as UTF-8; an encoding failure also gives an empty string.
            return new String(result, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

}
