/*
 * Shows a singleton list screen over the records in RecordCache, with an add form and a command
 * that removes the highlighted record. After every add or removal, loadEntries reads the record
 * named by storeName from RMS into the parallel entry arrays on GameMidlet, pushes the records
 * into the game, restores the level, and then the list form is rebuilt and shown again.
 * commandAction routes commands by which form raised them, and selectedIndex carries the
 * highlighted row from one rebuild to the next. The static block decodes every label and then
 * unpacks numberTable into numberValues, which supplies command types, priorities, field sizes and
 * indexes.
 */
package game18;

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

public final class EntryListScreen implements CommandListener {
    private static EntryListScreen instance;
    private final Command addCommand;
    private final Command selectCommand;
    private static String listTitle;
    private static String emptyMessage;
    private static String selectText;
    private static String backText;
    private Form listForm;
    /**
     * Name of the RMS record that loadEntries reads. It is package-visible, so other classes in
     * game18 can reach it.
     */
    static String storeName;
    private static String numberTable;
    private Form addForm;
    private static String addTitle;
    private static String nameLabel;
    private static String addressLabel;
    private static String detailLabel;
    private static String confirmText;
    private static String cancelText;
    private static String addText;
    private ChoiceGroup entryChoice;
    private final Command backCommand;
    private final Command confirmCommand;
    private final Command cancelCommand;
    private static int unusedFlag;
    /**
     * This initializer reads numberValues at construction time, so it depends on the static block
     * having filled the table first.
     */
    private int selectedIndex = numberValues[0];
    private static int[] numberValues;
    private TextField nameField;
    private TextField addressField;
    private TextField detailField;
    
    static {
        initStrings();
        initNumbers();
    }
    
    /**
     * Each Command takes its type and priority from the number table, so two commands can share a
     * type but differ in priority.
     */
    private EntryListScreen() {
        addCommand = new Command(addText, numberValues[1], numberValues[1]);
        selectCommand = new Command(selectText, numberValues[1], numberValues[2]);
        backCommand = new Command(backText, numberValues[3], numberValues[3]);
        confirmCommand = new Command(confirmText, numberValues[4], numberValues[1]);
        cancelCommand = new Command(cancelText, numberValues[3], numberValues[2]);
    }
    
    /**
     * The instance is created on the first call and reused afterwards, so selectedIndex and the
     * last built forms survive between visits.
     */
    public static EntryListScreen getInstance() {
        if (unusedFlag != unusedFlag) { }
        
        if (instance == null) {
            instance = new EntryListScreen();
        }
        return instance;
    }
    
    /**
     * A new Form is built on every call instead of editing the old one, and entryChoice is reset
     * so handleListCommand can tell the empty case apart.
     */
    private void buildListForm() {
        if (unusedFlag != unusedFlag) { }
        
        listForm = new Form(listTitle);
        entryChoice = null;
        
        // With no records only a message is shown and the select command is left off, so removal
        // cannot be requested on an empty list.
        if (RecordCache.entries.size() == 0) {
            listForm.append(new StringItem(null, emptyMessage));
            listForm.addCommand(addCommand);
            listForm.addCommand(backCommand);
            listForm.setCommandListener(this);
            return;
        }
        
        // Each row is labelled with one element of the record's String array, picked by table
        // entry 5.
        String[] items = new String[RecordCache.entries.size()];
        for (int i = numberValues[5]; i < items.length; i++) {
            items[i] = ((String[]) RecordCache.entries.elementAt(i))[numberValues[5]];
        }
        
        int choiceType = numberValues[1];
        entryChoice = new ChoiceGroup(null, choiceType, items, null);
        
        // A remembered index that no longer fits the shorter list is reset here, so
        // setSelectedIndex never gets an out-of-range row.
        if (selectedIndex < 0 || selectedIndex >= items.length) {
            selectedIndex = numberValues[5];
        }
        
        entryChoice.setSelectedIndex(selectedIndex, numberValues[1] != 0);
        listForm.append(entryChoice);
        listForm.addCommand(addCommand);
        listForm.addCommand(selectCommand);
        listForm.addCommand(backCommand);
        listForm.setCommandListener(this);
    }
    
    /**
     * The add form is rebuilt each time, so its fields always start empty and earlier input is
     * dropped.
     */
    private void showAddForm() {
        if (unusedFlag != unusedFlag) { }
        
        addForm = new Form(addTitle);
        addForm.append(nameField = new TextField(nameLabel, "", numberValues[6], numberValues[5]));
        addForm.append(addressField = new TextField(addressLabel, "", numberValues[7], numberValues[5]));
        addForm.append(detailField = new TextField(detailLabel, "", numberValues[8], numberValues[2]));
        addForm.addCommand(confirmCommand);
        addForm.addCommand(cancelCommand);
        addForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.app).setCurrent(addForm);
    }
    
    /**
     * The first byte is a count. Each entry then holds two UTF strings, a short, a byte and an
     * int, read in that order.
     */
    private void loadEntries() {
        if (unusedFlag != unusedFlag) { }
        
        try {
            byte[] data = RMS.readRecord(storeName);
            
            // A missing or empty record leaves the GameMidlet arrays as they were, but the records
            // are still applied and the level restored.
            if (data != null && data.length > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
                // The count byte is read as a signed byte and then masked with a table value
                // before it is used as an array size.
                int count = in.readByte() & numberValues[9];
                GameMidlet.entryNames = new String[count];
                GameMidlet.entryValues = new String[count];
                GameMidlet.entryIds = new short[count];
                GameMidlet.entryTypes = new byte[count];
                GameMidlet.entryScores = new int[count];
                GameMidlet.entryFlags = new byte[count];
                
                // The arrays are replaced before the loop starts, so a read that throws partway
                // leaves them partly filled, and the exception is swallowed before
                // applyRecordsToGame runs.
                for (int i = numberValues[5]; i < count; i++) {
                    GameMidlet.entryNames[i] = in.readUTF();
                    GameMidlet.entryValues[i] = in.readUTF();
                    GameMidlet.entryIds[i] = in.readShort();
                    GameMidlet.entryTypes[i] = in.readByte();
                    GameMidlet.entryScores[i] = in.readInt();
                    // Flags are not stored. Each one is reset to the same table value on every
                    // load.
                    GameMidlet.entryFlags[i] = (byte) numberValues[5];
                }
                
                in.close();
            }
            
            RecordCache.applyRecordsToGame();
            LevelSelectScreen.restoreLevel();
        } catch (Exception e) {
        }
    }
    
    /**
     * Reloads the cache and redisplays the list without calling loadEntries, so the GameMidlet
     * entry arrays are left untouched.
     */
    public void refreshAfterChange() {
        if (unusedFlag != unusedFlag) { }
        
        RecordCache.loadRecords();
        buildListForm();
        Display.getDisplay(GameMidlet.app).setCurrent(listForm);
    }
    
    /**
     * Forms are compared by identity, so a command from any other displayable, or from a form that
     * has since been replaced, is ignored.
     */
    @Override
    public void commandAction(Command c, Displayable d) {
        if (unusedFlag != unusedFlag) { }
        
        if (d == listForm) {
            handleListCommand(c);
        } else if (d == addForm) {
            handleAddCommand(c);
        }
    }
    
    private void handleListCommand(Command c) {
        if (unusedFlag != unusedFlag) { }
        
        // The highlighted row is recorded before any action, so even Back or Add keeps it for the
        // next rebuild.
        if (entryChoice != null && RecordCache.entries.size() > 0) {
            selectedIndex = entryChoice.getSelectedIndex();
        } else {
            selectedIndex = numberValues[0];
        }
        
        if (c == backCommand) {
            Display.getDisplay(GameMidlet.app).setCurrent(GameCanvas.instance);
        } else if (c == addCommand) {
            showAddForm();
        } else if (c == selectCommand && selectedIndex >= 0 && selectedIndex < RecordCache.entries.size()) {
            RecordCache.removeAt(selectedIndex);
            // After a removal the index is held within the shorter list, and buildListForm resets
            // it if it still ends up out of range.
            selectedIndex = Math.min(selectedIndex, RecordCache.entries.size() - numberValues[1]);
            loadEntries();
            buildListForm();
            Display.getDisplay(GameMidlet.app).setCurrent(listForm);
        }
    }
    
    /**
     * Confirm saves only when all three trimmed fields are non-empty. Otherwise, and for Cancel,
     * the list returns without a message.
     */
    private void handleAddCommand(Command c) {
        if (unusedFlag != unusedFlag) { }
        
        if (c == confirmCommand) {
            String name = nameField.getString().trim();
            String address = addressField.getString().trim();
            String detail = detailField.getString().trim();
            
            if (name.length() == 0 || address.length() == 0 || detail.length() == 0) {
                Display.getDisplay(GameMidlet.app).setCurrent(listForm);
                return;
            }
            
            RecordCache.addRecord(name, address, detail);
            loadEntries();
            buildListForm();
            Display.getDisplay(GameMidlet.app).setCurrent(listForm);
        } else {
            Display.getDisplay(GameMidlet.app).setCurrent(listForm);
        }
    }
    
    /**
     * Each label comes from decodeText, which returns an empty string when the checksum or the
     * charset fails.
     */
    private static void initStrings() {
        if (unusedFlag != unusedFlag) { }
        
        addText = decodeText(new byte[] {});
        selectText = decodeText(new byte[] {});
        backText = decodeText(new byte[] {});
        confirmText = decodeText(new byte[] {});
        cancelText = decodeText(new byte[] {});
        listTitle = decodeText(new byte[] {});
        emptyMessage = decodeText(new byte[] {
            -81, 51, -94, -117, -36, 107, -120, 0, -56, -38, -93, 32, -38, -77, 3, -79, -75, -66, 70, 70, -31, -53, -40, -127, 61, 26, -55, -50, 110, 33, -70
        });
        addTitle = decodeText(new byte[] {});
        nameLabel = decodeText(new byte[] {});
        addressLabel = decodeText(new byte[] {});
        detailLabel = decodeText(new byte[] {});
        storeName = decodeText(new byte[] {});
        numberTable = decodeText(new byte[] {});
    }
    
    // Packs every four characters of the table into one int.
    private static void initNumbers() {
        if (unusedFlag != unusedFlag) { }
        
        String table = numberTable;
        // Characters that do not fill a whole group are ignored. A ten-character table gives two
        // ints.
        int count = table.length() / 4;
        numberValues = new int[count];
        
        // Each character is shifted into its own byte position. For example, the characters 0, 0,
        // 1, 2 give 1<<8 | 2 = 258.
        for (int i = 0; i < count; i++) {
            int value = table.charAt(i * 4) << 24 |
                table.charAt(i * 4 + 1) << 16 |
                table.charAt(i * 4 + 2) << 8 |
                table.charAt(i * 4 + 3);
            numberValues[i] = value;
        }
    }
    
    // The last two bytes of the input hold a 16-bit checksum of the decoded text.
    private static String decodeText(byte[] encoded) {
        if (unusedFlag != unusedFlag) { }
        
        // Two trailing bytes are held back for the checksum, so only encoded.length - 2 bytes are
        // decoded.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[] {};
        int data = 0;
        
        for (int i = 0; i < length; i++) {
            int val = encoded[i] & 0xFF;
            // Because * binds tighter than & and & tighter than ^, this XORs with the low byte of
            // i*13. For i = 2 that is 26.
            val = val ^ i * 13 & 0xFF;
            // The key index is (i*7+3) & 0xF, so it cycles through sixteen slots. For i = 2, 17 &
            // 15 gives 1.
            val = val ^ key[i * 7 + 3 & 0xF] & 0xFF;
            // The subtraction is masked back to 0..255, so a value that goes below zero wraps
            // around instead of staying negative.
            val = (val - (key[i & 0xF] & 0xFF)) & 0xFF;
            decoded[i] = (byte) val;
        }
        
        // Rolling hash kept to 16 bits at each step. The bytes 65, 66 give 65, then 65*31+66 =
        // 2081.
        for (int i = 0; i < length; i++) {
            data = data * 31 + (decoded[i] & 0xFF) & 0xFFFF;
        }
        
        // The checksum is stored big-endian, high byte first.
        int stored = (encoded[length] & 0xFF) << 8 | encoded[length + 1] & 0xFF;
        
        if (data != stored) {
            return "";
        }
        
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
