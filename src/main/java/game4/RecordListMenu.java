/*
 * Shows stored entries as a list form and lets the user add an entry through a second form with
 * three text fields, delete the selected entry, or leave for the game canvas. One lazily created
 * instance listens to both forms, and commandAction routes each command by which form raised it.
 * Entries live in EntryStore, and after each change the list form is rebuilt and shown again.
 * After an add or delete, saveEntries reads a byte record from RMS into GameMidlet's parallel
 * record arrays, then re-initializes the midlet, publishes the entries and reloads the selected
 * level.
 */
package game4;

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

public final class RecordListMenu implements CommandListener {

    private static String addLabel;
    private static String deleteLabel;
    private static String exitLabel;
    private static String editLabel;
    private static String cancelLabel;
    private static String listTitle;
    private static String emptyListText;
    private static String editFormTitle;
    private static String nameLabel;
    private static String valueLabel;
    private static String extraLabel;
    private static String recordStoreName;
    private static String intTableData;
    /**
     * Holds the ints decoded from intTableData, four chars each, and supplies every command type,
     * priority, field size, constraint and index here; it must be filled before any instance field
     * initializer reads it.
     */
    private static int[] intTable;
    
    private static RecordListMenu instance;
    
    private final Command addCommand;
    private final Command deleteCommand;
    private final Command exitCommand;
    private final Command saveEntryCommand;
    private final Command cancelCommand;
    
    private Form listForm;
    private Form editForm;
    private ChoiceGroup listChoice;
    /**
     * The starting selection comes from the table, and handleListCommand and buildListForm later
     * overwrite or clamp it.
     */
    private int selectedIndex = intTable[0];
    private TextField nameField;
    private TextField valueField;
    private TextField extraField;

    static {
        initStrings();
        decodeIntTable();
    }

    /**
     * Each command's type and priority are drawn from the decoded table; the constructor is
     * private, so only getInstance creates the object.
     */
    private RecordListMenu() {
        addCommand = new Command(addLabel, intTable[1], intTable[1]);
        deleteCommand = new Command(deleteLabel, intTable[1], intTable[2]);
        exitCommand = new Command(exitLabel, intTable[3], intTable[3]);
        saveEntryCommand = new Command(editLabel, intTable[4], intTable[1]);
        cancelCommand = new Command(cancelLabel, intTable[3], intTable[2]);
    }
    
    /**
     * Creates the single instance on the first call and returns that same object afterward.
     */
    public static RecordListMenu getInstance() {
        if (instance == null) {
            instance = new RecordListMenu();
        }
        return instance;
    }

    public void refreshList() {
        // Reloads the store first so the rebuilt form shows its current content.
        EntryStore.loadEntries();
        buildListForm();
        Display.getDisplay(GameMidlet.app).setCurrent(listForm);
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        // Matches on the identity of the current forms; commands from any other displayable are
        // ignored, and a form that has since been replaced no longer matches.
        if (d == listForm) {
            handleListCommand(c);
        } else if (d == editForm) {
            handleEditCommand(c);
        }
    }

    private void handleListCommand(Command c) {
        // Reads the selection before acting so delete knows its row; with no choice group or an
        // empty store it falls back to the table default.
        selectedIndex = (listChoice == null || EntryStore.entries.size() <= 0) ? intTable[0] : listChoice.getSelectedIndex();
        
        if (c == exitCommand) {
            Display.getDisplay(GameMidlet.app).setCurrent(GameCanvas.instance);
        } else if (c == addCommand) {
            showEditForm();
        } else if (c == deleteCommand && selectedIndex >= 0 && selectedIndex < EntryStore.entries.size()) {
            EntryStore.removeEntry(selectedIndex);
            // Clamps the selection against the shrunken store size less intTable[1]; buildListForm
            // resets any index that is still out of range.
            selectedIndex = Math.min(selectedIndex, EntryStore.entries.size() - intTable[1]);
            // The record reload runs before the rebuild, so the list shown reflects the refreshed
            // state.
            saveEntries();
            buildListForm();
            Display.getDisplay(GameMidlet.app).setCurrent(listForm);
        }
    }

    private void handleEditCommand(Command c) {
        // An entry is added only when all three trimmed fields are non-empty; a name of only
        // spaces trims to "" and nothing is stored. Cancel and rejected saves just return to the
        // existing list form.
        if (c == saveEntryCommand) {
            String name = nameField.getString().trim();
            String value = valueField.getString().trim();
            String extra = extraField.getString().trim();
            
            if (name.length() != 0 && value.length() != 0 && extra.length() != 0) {
                EntryStore.addEntry(name, value, extra);
                saveEntries();
                buildListForm();
                Display.getDisplay(GameMidlet.app).setCurrent(listForm);
            } else {
                Display.getDisplay(GameMidlet.app).setCurrent(listForm);
            }
        } else {
            Display.getDisplay(GameMidlet.app).setCurrent(listForm);
        }
    }

    private void showEditForm() {
        // A new form and new fields are made on each call, so the fields start empty; they are
        // kept in fields so handleEditCommand can read them.
        editForm = new Form(editFormTitle);
        nameField = new TextField(nameLabel, "", intTable[6], intTable[5]);
        editForm.append(nameField);
        valueField = new TextField(valueLabel, "", intTable[7], intTable[5]);
        editForm.append(valueField);
        extraField = new TextField(extraLabel, "", intTable[8], intTable[2]);
        editForm.append(extraField);
        editForm.addCommand(saveEntryCommand);
        editForm.addCommand(cancelCommand);
        editForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.app).setCurrent(editForm);
    }

    private void buildListForm() {
        listForm = new Form(listTitle);
        // Resetting to null lets handleListCommand use its fallback when the store is empty.
        listChoice = null;
        
        // With no entries, the form shows a message and offers only add and exit, so delete cannot
        // be chosen.
        if (EntryStore.entries.size() == 0) {
            listForm.append(new StringItem(null, emptyListText));
            listForm.addCommand(addCommand);
            listForm.addCommand(exitCommand);
            listForm.setCommandListener(this);
            return;
        }
        
        String[] items = new String[EntryStore.entries.size()];
        for (int i = intTable[5]; i < EntryStore.entries.size(); ++i) {
            // Each row's text is element intTable[5] of that entry's String array.
            items[i] = ((String[]) EntryStore.entries.elementAt(i))[intTable[5]];
        }
        
        listChoice = new ChoiceGroup(null, intTable[1], items, null);
        // Resets an index left out of range, for example after deletions, before it is applied to
        // the choice group.
        if (selectedIndex < 0 || selectedIndex >= items.length) {
            selectedIndex = intTable[5];
        }
        listChoice.setSelectedIndex(selectedIndex, intTable[1] != 0);
        listForm.append(listChoice);
        listForm.addCommand(addCommand);
        listForm.addCommand(deleteCommand);
        listForm.addCommand(exitCommand);
        listForm.setCommandListener(this);
    }

    /**
     * Expects one count byte, then for each record two UTF strings, a short, a byte and an int;
     * flags are set from the table, not read. A missing or empty record leaves the arrays
     * unchanged, but the later calls still run.
     */
    private void saveEntries() {
        try {
            byte[] data = RMS.readBytes(recordStoreName);
            if (data != null && data.length > 0) {
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
                // The signed byte is masked with intTable[9] before it is used as the array
                // length.
                int count = dis.readByte() & intTable[9];
                GameMidlet.recordNames = new String[count];
                GameMidlet.recordValues = new String[count];
                GameMidlet.recordIds = new short[count];
                GameMidlet.recordKinds = new byte[count];
                GameMidlet.recordSizes = new int[count];
                GameMidlet.recordFlags = new byte[count];
                
                for (int i = intTable[5]; i < count; ++i) {
                    GameMidlet.recordNames[i] = dis.readUTF();
                    GameMidlet.recordValues[i] = dis.readUTF();
                    GameMidlet.recordIds[i] = dis.readShort();
                    GameMidlet.recordKinds[i] = dis.readByte();
                    GameMidlet.recordSizes[i] = dis.readInt();
                    GameMidlet.recordFlags[i] = (byte) intTable[5];
                }
                dis.close();
            }
            // These calls run only after the arrays are replaced, so they see the new data; any
            // exception, such as truncated data, skips them silently.
            GameMidlet.initialize();
            EntryStore.publishEntries();
            LevelMenu.loadSelectedLevel();
        } catch (Exception e) {
        }
    }

    // Packs every four chars of the decoded table string into one int.
    private static void decodeIntTable() {
        // Builds big-endian ints from chars i*4 to i*4+3, and each char fills one byte lane when
        // it is below 256. Trailing chars beyond a multiple of four are dropped, so a ten-char
        // string yields two ints.
        String encoded = intTableData;
        int count = encoded.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; ++i) {
            intTable[i] = (encoded.charAt(i * 4) << 24) 
                        | (encoded.charAt(i * 4 + 1) << 16)
                        | (encoded.charAt(i * 4 + 2) << 8) 
                        | encoded.charAt(i * 4 + 3);
        }
    }

    /**
     * Runs first in the static initializer and fills every label and the int-table source string.
     */
    private static void initStrings() {
        addLabel = decodeString(new byte[] {});
        deleteLabel = decodeString(new byte[] {});
        exitLabel = decodeString(new byte[] {});
        editLabel = decodeString(new byte[] {});
        cancelLabel = decodeString(new byte[] {});
        listTitle = decodeString(new byte[] {});
        emptyListText = decodeString(new byte[] 
            {(byte) 0xaf, (byte) 0x33, (byte) 0xa2, (byte) 0x8b, (byte) 0xdc, (byte) 0x6b, (byte) 0x88, (byte) 0x00, 
             (byte) 0xc8, (byte) 0xda, (byte) 0xa3, (byte) 0x20, (byte) 0xda, (byte) 0xb3, (byte) 0x03, (byte) 0xb1, 
             (byte) 0xb5, (byte) 0xbe, (byte) 0x46, (byte) 0x46, (byte) 0xe1, (byte) 0xcb, (byte) 0xd8, (byte) 0x81, 
             (byte) 0x3d, (byte) 0x1a, (byte) 0xc9, (byte) 0xce, (byte) 0x6e, (byte) 0x21, (byte) 0xba});
        editFormTitle = decodeString(new byte[] {});
        nameLabel = decodeString(new byte[] {});
        valueLabel = decodeString(new byte[] {});
        extraLabel = decodeString(new byte[] {});
        recordStoreName = decodeString(new byte[] {});
        intTableData = decodeString(new byte[] {});
    }

    // Unmasks the bytes and returns them as UTF-8 text if the trailing two-byte checksum matches.
    private static String decodeString(byte[] data) {
        // The last two bytes hold the checksum, so the payload is two bytes shorter than the
        // input.
        int length = data.length - 2;
        byte[] result = new byte[length];
        byte[] mask = new byte[] {};
        
        for (int i = 0; i < result.length; ++i) {
            // Each byte is XORed with i*13 and with one mask byte, then another mask byte is
            // subtracted; "& 15" keeps both mask indexes in 0..15, so i=1 uses mask positions 10
            // and 1.
            result[i] = (byte) (((data[i] ^ i * 13) ^ mask[i * 7 + 3 & 15]) - mask[i & 15]);
        }
        
        int checksum;
        // A base-31 rolling hash over the unsigned payload bytes, truncated to 16 bits on the next
        // line.
        for (int i = checksum = 0; i < result.length; checksum = 31 * checksum + (result[i] & 255), ++i) {
        }
        checksum &= 65535;
        // The stored checksum is read big-endian from the two trailing bytes.
        int expected = ((data[length] & 255) << 8) | (data[length + 1] & 255);
        // A mismatch yields an empty string instead of throwing.
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(result, 0, result.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
