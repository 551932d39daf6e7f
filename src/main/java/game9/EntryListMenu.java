/*
 * Shows the stored records as a menu where the user can add a three-field record, delete the
 * selected one, or go back to the game canvas. A single instance comes from getInstance.
 * reloadList fills RecordCache, builds the list form and shows it, and then commandAction routes
 * each command by the form that raised it. Adding and deleting both go through RecordCache, then
 * loadStoredEntries rereads the record store into GameMidlet's arrays and buildListForm replaces
 * the form. The selected row is kept in selectedIndex across every rebuild, and the static block
 * must fill the labels and constant table before the constructor reads them.
 */
package game9;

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

public final class EntryListMenu implements CommandListener {
    private static String addLabel;
    private static String deleteLabel;
    private static String backLabel;
    private static String saveAddLabel;
    private static String cancelAddLabel;
    private static String listTitle;
    private static String emptyMessage;
    private static String addTitle;
    private static String keyLabel;
    private static String valueLabel;
    private static String noteLabel;
    private static String recordStoreName;
    private static String intTable;
    private static int[] intConstants;
    private static EntryListMenu instance;
    private final Command addCommand;
    private final Command deleteCommand;
    private final Command backCommand;
    private final Command saveAddCommand;
    private final Command cancelAddCommand;
    /**
     * Row kept between rebuilds of the list form; handleListCommand copies the choice group's
     * selection into it before acting, and buildListForm puts it back into range.
     */
    private int selectedIndex;
    private Form listForm;
    /**
     * Replaced on each buildListForm call and left null while there are no records, which
     * handleListCommand checks before asking for a selection.
     */
    private ChoiceGroup entryGroup;
    /**
     * Created by showAddForm; the key, value and note fields belong to it and are read only when
     * its save command fires.
     */
    private Form addForm;
    private TextField keyField;
    private TextField valueField;
    private TextField noteField;

    private EntryListMenu() {
        // Starts from the same value handleListCommand falls back to when no choice group exists.
        this.selectedIndex = intConstants[0];
        // Add and delete share command type intConstants[1] and differ only in priority, while
        // back and cancel share type intConstants[3].
        this.addCommand = new Command(addLabel, intConstants[1], intConstants[1]);
        this.deleteCommand = new Command(deleteLabel, intConstants[1], intConstants[2]);
        this.backCommand = new Command(backLabel, intConstants[3], intConstants[3]);
        this.saveAddCommand = new Command(saveAddLabel, intConstants[4], intConstants[1]);
        this.cancelAddCommand = new Command(cancelAddLabel, intConstants[3], intConstants[2]);
    }

    private void showAddForm() {
        // A new form and new fields are built on each call, so earlier input is lost once the add
        // screen is left.
        this.addForm = new Form(addTitle);
        this.keyField = new TextField(keyLabel, "", intConstants[6], intConstants[5]);
        this.addForm.append(this.keyField);
        this.valueField = new TextField(valueLabel, "", intConstants[7], intConstants[5]);
        this.addForm.append(this.valueField);
        // The note field takes its constraint from intConstants[2], while the key and value fields
        // share intConstants[5].
        this.noteField = new TextField(noteLabel, "", intConstants[8], intConstants[2]);
        this.addForm.append(this.noteField);
        this.addForm.addCommand(this.saveAddCommand);
        this.addForm.addCommand(this.cancelAddCommand);
        this.addForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(this.addForm);
    }

    public void reloadList() {
        // Records are loaded before the form is built, because buildListForm reads
        // RecordCache.records for its rows.
        RecordCache.loadRecords();
        this.buildListForm();
        Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        // Commands are told apart by which form raised them, so a form replaced by an earlier
        // rebuild matches neither branch and its commands do nothing.
        if(displayable == this.listForm) {
            this.handleListCommand(command);
        } else if(displayable == this.addForm) {
            this.handleAddCommand(command);
        }

    }

    private void handleListCommand(Command command) {
        int index;
        // With no records entryGroup is null, so the index falls back to intConstants[0] instead
        // of coming from the choice group.
        if(this.entryGroup != null && RecordCache.records.size() > 0) {
            index = this.entryGroup.getSelectedIndex();
        } else {
            index = intConstants[0];
        }

        this.selectedIndex = index;
        if(command == this.backCommand) {
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
        } else if(command == this.addCommand) {
            this.showAddForm();
        } else if(command == this.deleteCommand && this.selectedIndex >= 0 && this.selectedIndex < RecordCache.records.size()) {
            RecordCache.removeAt(this.selectedIndex);
            // Caps the selection at the new size minus intConstants[1] so it does not point past
            // the shortened list; buildListForm resets any value still out of range.
            this.selectedIndex = Math.min(this.selectedIndex, RecordCache.records.size() - intConstants[1]);
            // Rereads the record store before rebuilding, so the new form is built after
            // RecordCache.appendRecords and GameSelectScreen.restoreSelection have run.
            this.loadStoredEntries();
            this.buildListForm();
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
        }

    }

    private void handleAddCommand(Command command) {
        if(command == this.saveAddCommand) {
            // All three fields are trimmed first, so input made only of spaces counts as empty.
            String key = this.keyField.getString().trim();
            String value = this.valueField.getString().trim();
            String note = this.noteField.getString().trim();
            // A record is added only when key, value and note are all non-empty; otherwise the
            // user returns to the current list form with nothing stored and no rebuild.
            if(key.length() != 0 && value.length() != 0 && note.length() != 0) {
                RecordCache.add(key, value, note);
                this.loadStoredEntries();
                this.buildListForm();
                Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
                return;
            }

            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
        } else {
            // Cancel, or any other command on the add form, returns to the list unchanged.
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
        }

    }

    // Reads the stored entries into the midlet's arrays; any error is ignored.
    private void loadStoredEntries() {
        try {
            // A null or empty result skips parsing and leaves GameMidlet's arrays as they were,
            // but appendRecords and restoreSelection still run.
            byte[] data = RMS.read(recordStoreName);
            if(data != null && data.length > 0) {
                DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
                // The count comes from one byte masked with intConstants[9], and all six arrays
                // are allocated at that size before any record is read.
                int count = stream.readByte() & intConstants[9];
                GameMidlet.saveNames = new String[count];
                GameMidlet.saveTypes = new String[count];
                GameMidlet.saveShorts = new short[count];
                GameMidlet.saveBytes = new byte[count];
                GameMidlet.saveInts = new int[count];
                GameMidlet.extraBytes = new byte[count];

                // Each record is read in a fixed order, two UTF strings, a short, a byte and an
                // int, which must match how the data was written; extraBytes is not in the stream
                // and is set from intConstants[5].
                for(int i = intConstants[5]; i < count; ++i) {
                    GameMidlet.saveNames[i] = stream.readUTF();
                    GameMidlet.saveTypes[i] = stream.readUTF();
                    GameMidlet.saveShorts[i] = stream.readShort();
                    GameMidlet.saveBytes[i] = stream.readByte();
                    GameMidlet.saveInts[i] = stream.readInt();
                    GameMidlet.extraBytes[i] = (byte) intConstants[5];
                }

                stream.close();
            }

            // If the data ends early, the read throws, the catch below swallows it, the arrays
            // stay partly filled, and these two calls are skipped.
            RecordCache.appendRecords();
            GameSelectScreen.restoreSelection();
        } catch (Exception ignored) {
        }

    }

    public static EntryListMenu getInstance() {
        // Created on the first call and reused afterwards, so selectedIndex and the last built
        // forms carry over between visits to the menu.
        if(instance == null) {
            instance = new EntryListMenu();
        }

        return instance;
    }

    private void buildListForm() {
        // A new form is built on each call rather than editing the old one, so its commands and
        // listener are attached again each time.
        this.listForm = new Form(listTitle);
        this.entryGroup = null;
        // With no records the form shows emptyMessage and offers only add and back, since there is
        // nothing to delete.
        if(RecordCache.records.size() == 0) {
            this.listForm.append(new StringItem(null, emptyMessage));
            this.listForm.addCommand(this.addCommand);
            this.listForm.addCommand(this.backCommand);
            this.listForm.setCommandListener(this);
        } else {
            String[] names = new String[RecordCache.records.size()];

            for(int i = intConstants[5]; i < RecordCache.records.size(); ++i) {
                // Each record is a String array, and its element at intConstants[5] becomes the
                // row text.
                names[i] = ((String[])RecordCache.records.elementAt(i))[intConstants[5]];
            }

            this.entryGroup = new ChoiceGroup(null, intConstants[1], names, null);
            // An index left over from a longer list, or a negative one, is reset to
            // intConstants[5] before the choice group is asked to select it.
            if(this.selectedIndex < 0 || this.selectedIndex >= names.length) {
                this.selectedIndex = intConstants[5];
            }

            this.entryGroup.setSelectedIndex(this.selectedIndex, intConstants[1] != 0);
            this.listForm.append(this.entryGroup);
            this.listForm.addCommand(this.addCommand);
            this.listForm.addCommand(this.deleteCommand);
            this.listForm.addCommand(this.backCommand);
            this.listForm.setCommandListener(this);
        }

    }

    static {
        // initStrings must run first, because initIntConstants parses intTable, which initStrings
        // decodes.
        initStrings();
        initIntConstants();
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] data) {
        // The last two bytes of data are the checksum, so only the bytes before them are decoded.
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = new byte[]{};

        int i;
        for (i = 0; i < length; ++i) {
            // Because & binds tighter than ^, each byte is XORed with 13*i masked to 8 bits and
            // with key byte (i*7+3)&15, then key byte i&15 is subtracted and the result wrapped to
            // 8 bits; both key positions stay within 0 to 15.
            out[i] = (byte) (((data[i] & 255) ^ 13 * i & 255 ^ key[(i * 7 + 3) & 15] & 255) - (key[i & 0x000F] & 255) & 255);
        }

        int hash = 0;

        int j;
        for (j = 0; j < length; ++j) {
            // Rolling hash with multiplier 31, kept to 16 bits; for decoded bytes 1 and 2 it goes
            // from 0 to 1 to 33.
            hash = hash * 31 + (out[j] & 0xFF) & 0xFFFF;
        }

        // The stored checksum is read big-endian, so a hash of 33 must be stored as the bytes 0
        // and 33.
        if (hash != ((data[length] & 0xFF) << 8 | data[length + 1] & 0xFF)) {
            return "";
        } else {
            try {
                return new String(out, 0, length, "UTF-8");
            } catch (Exception ignored) {
                return "";
            }
        }
    }

    // Each group of four chars in the table packs one int constant.
    private static void initIntConstants() {
        String table = EntryListMenu.intTable;
        // Characters past the last full group of four are ignored.
        int count = table.length() / 4;
        EntryListMenu.intConstants = new int[count];

        for(int i = 0; i < count; ++i) {
            // Characters are combined from high byte to low, so the group 0, 0, 1, 2 gives 258.
            EntryListMenu.intConstants[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16 | table.charAt(i * 4 + 2) << 8 | table.charAt(i * 4 + 3);
        }

    }

    private static void initStrings() {
        addLabel = decodeString(new byte[]{});
        deleteLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        saveAddLabel = decodeString(new byte[]{});
        cancelAddLabel = decodeString(new byte[]{});
        listTitle = decodeString(new byte[]{});
        emptyMessage = decodeString(new byte[]{(byte)175, (byte)51, (byte)162, (byte)139, (byte)220, (byte)107, (byte)136, (byte)0, (byte)200, (byte)218, (byte)163, (byte)32, (byte)218, (byte)179, (byte)3, (byte)177, (byte)181, (byte)190, (byte)70, (byte)70, (byte)225, (byte)203, (byte)216, (byte)129, (byte)61, (byte)26, (byte)201, (byte)206, (byte)110, (byte)33, (byte)186});
        addTitle = decodeString(new byte[]{});
        keyLabel = decodeString(new byte[]{});
        valueLabel = decodeString(new byte[]{});
        noteLabel = decodeString(new byte[]{});
        recordStoreName = decodeString(new byte[]{});
        intTable = decodeString(new byte[]{});
    }
}
