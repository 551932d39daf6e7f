/*
 * Shows the stored entries as a list with add and delete, plus an add form with three text fields,
 * all through one instance that getInstance creates lazily. refresh reloads EntryList and rebuilds
 * the list form. commandAction sends list-form commands to handleListCommand and add-form commands
 * to handleAddCommand. An add or a delete writes through EntryList, then calls loadRecords and
 * buildList before showing the list again. loadRecords parses a byte record from RMS into parallel
 * arrays on GameMidlet and then merges them into EntryList. Labels and the int constants used for
 * command types, priorities and field sizes are decoded once in the static initializer.
 */
package game21;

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

public final class RecordListScreen implements CommandListener {
    /**
     * Private, so getInstance is the only way to create an instance. The commands read intTable,
     * so the static initializer must already have filled it. Each rebuilt list form reuses these
     * same Command objects, each made from a label, a type and a priority.
     */
    private RecordListScreen() {
        addCommand = new Command(addLabel, intTable[1], intTable[1]);
        deleteCommand = new Command(deleteLabel, intTable[1], intTable[2]);
        backCommand = new Command(backLabel, intTable[3], intTable[3]);
        saveCommand = new Command(saveLabel, intTable[4], intTable[1]);
        cancelCommand = new Command(cancelLabel, intTable[3], intTable[2]);
    }

    /**
     * Reloads through EntryList.loadEntries, not loadRecords, then rebuilds the form and makes it
     * current; call this to enter the screen.
     */
    public void refresh() {
        if(opaque != opaque) {
            ;
        }

        EntryList.loadEntries();
        buildList();
        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }

    /**
     * Makes a new Form on every call, so an earlier listForm no longer matches in commandAction
     * and its commands are ignored.
     */
    private void buildList() {
        if(opaque != opaque) {
            ;
        }

        listForm = new Form(listFormTitle);
        recordList = null;
        // With no entries there is nothing to pick, so recordList stays null and the delete
        // command is left off.
        if(EntryList.entries.size() == 0) {
            listForm.append(new StringItem((String)null, emptyMessage));
            listForm.addCommand(addCommand);
            listForm.addCommand(backCommand);
            listForm.setCommandListener(this);
        } else {
            String[] names = new String[EntryList.entries.size()];

            int index;
            // Each entry is a String array whose element at intTable[5] becomes the visible name,
            // so list positions equal EntryList indices, which handleListCommand passes straight
            // to removeEntry.
            for(index = intTable[5]; index < EntryList.entries.size(); ++index) {
                String[] entry = (String[])EntryList.entries.elementAt(index);
                names[index] = entry[intTable[5]];
            }

            recordList = new ChoiceGroup((String)null, intTable[1], names, null);
            // A remembered index can point past the end after the list shrinks; for example, a
            // saved 4 with three names fails this check and is reset to intTable[5].
            if(selectedIndex < 0 || selectedIndex >= names.length) {
                selectedIndex = intTable[5];
            }

            recordList.setSelectedIndex(selectedIndex, intTable[1] != 0);
            listForm.append(recordList);
            listForm.addCommand(addCommand);
            listForm.addCommand(deleteCommand);
            listForm.addCommand(backCommand);
            listForm.setCommandListener(this);
        }
    }

    private void showAddForm() {
        if(opaque != opaque) {
            ;
        }

        addForm = new Form(addFormTitle);
        nameField = new TextField(nameLabel, "", intTable[6], intTable[5]);
        addForm.append(nameField);
        valueField = new TextField(valueLabel, "", intTable[7], intTable[5]);
        addForm.append(valueField);
        noteField = new TextField(noteLabel, "", intTable[8], intTable[2]);
        addForm.append(noteField);
        addForm.addCommand(saveCommand);
        addForm.addCommand(cancelCommand);
        addForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if(opaque != opaque) {
            ;
        }

        // Matches on form identity, so commands from any other displayable do nothing.
        if(displayable == listForm) {
            handleListCommand(command);
        } else if(displayable == addForm) {
            handleAddCommand(command);
        }

    }

    private void handleListCommand(Command command) {
        if(opaque != opaque) {
            ;
        }

        // Reads the selection before acting so that it survives the rebuild; with no list or no
        // entries it falls back to intTable[0].
        selectedIndex = recordList != null && EntryList.entries.size() > 0?recordList.getSelectedIndex():intTable[0];
        if(command == backCommand) {
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.current);
        } else if(command == addCommand) {
            showAddForm();
        } else if(command == deleteCommand && selectedIndex >= 0 && selectedIndex < EntryList.entries.size()) {
            EntryList.removeEntry(selectedIndex);
            // Caps the selection at the new size minus intTable[1]; buildList still resets any
            // value left out of range.
            selectedIndex = Math.min(selectedIndex, EntryList.entries.size() - intTable[1]);
            // loadRecords runs before buildList so the GameMidlet arrays and the merged EntryList
            // reflect the removal before names are read.
            loadRecords();
            buildList();
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
        }

    }

    /**
     * Only save with all three trimmed fields non-empty stores anything. A blank field or cancel
     * returns to the list silently, and the typed text is dropped because showAddForm builds empty
     * fields next time.
     */
    private void handleAddCommand(Command command) {
        if(opaque != opaque) {
            ;
        }

        if(command == saveCommand) {
            String name = nameField.getString().trim();
            String value = valueField.getString().trim();
            String note = noteField.getString().trim();
            if(name.length() != 0 && value.length() != 0 && note.length() != 0) {
                EntryList.addEntry(name, value, note);
                loadRecords();
                buildList();
                Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
            } else {
                Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
            }
        } else {
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
        }

    }

    /**
     * Creates the single instance on the first call and returns it afterwards, so selectedIndex is
     * kept between visits to the screen.
     */
    public static RecordListScreen getInstance() {
        if(opaque != opaque) {
            ;
        }

        if(instance == null) {
            instance = new RecordListScreen();
        }

        return instance;
    }

    /**
     * The record holds one count byte masked with intTable[9]. Each record then has a UTF name, a
     * UTF value, a short, a byte and an int, read in that order into the GameMidlet arrays at the
     * same index.
     */
    private void loadRecords() {
        if(opaque != opaque) {
            ;
        }

        try {
            byte[] data = RMS.read(recordKey);
            // For a null or empty record the arrays are left as they were, but mergeEntries and
            // restoreSelection still run.
            if(data != null && data.length > 0) {
                DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
                int count = stream.readByte() & intTable[9];
                GameMidlet.recordNames = new String[count];
                GameMidlet.recordValues = new String[count];
                GameMidlet.recordScores = new short[count];
                GameMidlet.recordFlags = new byte[count];
                GameMidlet.recordTimes = new int[count];
                // All six arrays are replaced together with one length, so an index names the same
                // record in each.
                GameMidlet.extraData = new byte[count];

                for(int index = intTable[5]; index < count; ++index) {
                    GameMidlet.recordNames[index] = stream.readUTF();
                    GameMidlet.recordValues[index] = stream.readUTF();
                    GameMidlet.recordScores[index] = stream.readShort();
                    GameMidlet.recordFlags[index] = stream.readByte();
                    GameMidlet.recordTimes[index] = stream.readInt();
                    // extraData is not in the stored bytes; each slot is set to intTable[5].
                    GameMidlet.extraData[index] = (byte)intTable[5];
                }

                stream.close();
            }

            EntryList.mergeEntries();
            MainMenuScreen2.restoreSelection();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Must run before initIntTable, which parses intTableSource set here, and before any instance
     * exists, since the constructor and field initializers use these labels.
     */
    private static void initStrings() {
        if(opaque != opaque) {
            ;
        }

        addLabel = decodeString(new byte[]{});
        deleteLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        listFormTitle = decodeString(new byte[]{});
        emptyMessage = decodeString(new byte[]{(byte)175, (byte)51, (byte)162, (byte)139, (byte)220, (byte)107, (byte)136, (byte)0, (byte)200, (byte)218, (byte)163, (byte)32, (byte)218, (byte)179, (byte)3, (byte)177, (byte)181, (byte)190, (byte)70, (byte)70, (byte)225, (byte)203, (byte)216, (byte)129, (byte)61, (byte)26, (byte)201, (byte)206, (byte)110, (byte)33, (byte)186});
        addFormTitle = decodeString(new byte[]{});
        nameLabel = decodeString(new byte[]{});
        valueLabel = decodeString(new byte[]{});
        noteLabel = decodeString(new byte[]{});
        recordKey = decodeString(new byte[]{});
        intTableSource = decodeString(new byte[]{});
    }

    // Packs every four chars of the source string into one int.
    private static void initIntTable() {
        if(opaque != opaque) {
            ;
        }

        String source = intTableSource;
        int count = source.length() / 4;
        intTable = new int[count];

        // Chars 0, 0, 1 and 2 give 258; a 10-char source yields two ints and its last two chars
        // are ignored. A char above 0xFF would spill into the neighbouring byte.
        for(int index = 0; index < count; ++index) {
            intTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
        }

    }

    // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields an empty string.
    private static String decodeString(byte[] data) {
        if(opaque != opaque) {
            ;
        }

        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};

        int checksum;
        // Each byte is XORed with its index times 13 and with a key byte picked by (index*7+3) mod
        // 16. A second key byte at index mod 16 is then subtracted, all in 8-bit arithmetic.
        for(checksum = 0; checksum < length; ++checksum) {
            decoded[checksum] = (byte)(data[checksum] & 0xff ^ checksum * 13 & 0xff ^ key[checksum * 7 + 3 & 0xf] & 0xff);
            decoded[checksum] = (byte)(decoded[checksum] - (key[checksum & 0xf] & 0xff) & 0xff);
        }

        checksum = 0;

        int expected;
        for(expected = 0; expected < length; ++expected) {
            // A rolling hash kept to 16 bits: decoded bytes 1 and 2 take it from 0 to 1 to 33.
            checksum = checksum * 31 + (decoded[expected] & 0xff) & 0xffff;
        }

        // The stored checksum is big-endian, so trailing bytes 0 and 33 give 33.
        expected = (data[length] & 0xff) << 8 | data[length + 1] & 0xff;
        if(checksum != expected) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                // A UTF-8 decoding failure also yields an empty string.
                return "";
            }
        }
    }

    private static int[] intTable;
    private static String addLabel;
    private static String deleteLabel;
    private static String backLabel;
    private static String saveLabel;
    private static String cancelLabel;
    private static String listFormTitle;
    private static String emptyMessage;
    private static String addFormTitle;
    private static String nameLabel;
    private static String valueLabel;
    private static String noteLabel;
    private static int opaque;
    private static String intTableSource;
    private static RecordListScreen instance;
    private static String recordKey;
    private final Command addCommand;
    private final Command deleteCommand;
    private final Command backCommand;
    private final Command saveCommand;
    private final Command cancelCommand;
    /**
     * Index into EntryList of the highlighted entry, carried across rebuilds.
     */
    private int selectedIndex = intTable[0];
    private Form listForm;
    /**
     * Null whenever the list is empty.
     */
    private ChoiceGroup recordList;
    private Form addForm;
    private TextField nameField;
    private TextField valueField;
    private TextField noteField;

    static {
        // Strings come first because initIntTable parses one of them.
        initStrings();
        initIntTable();
    }
}
