/*
 * Runs a record list screen and an entry editor on the device display, both backed by RecordStore3
 * and the GameMidlet record arrays. show() loads the stored records and builds a fresh list Form,
 * and commandAction routes each command by checking which of the two current forms raised it. New
 * opens a three-field editor, and Save adds a record only when every field has text. After any
 * change, loadRecords rereads a stored blob into parallel GameMidlet arrays, and buildList
 * rebuilds the list so the screen matches the store. Labels and numeric constants come from static
 * fields set in the class's static initializer.
 */
package game13;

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
 * One shared instance listens for commands from both the list and the edit form.
 */
public final class RecordMenu implements CommandListener {
    private static RecordMenu instance;

    /**
     * Both forms are recreated on every rebuild, so commandAction compares against whichever
     * objects these fields hold now.
     */
    private Form listForm;
    private Form editForm;
    private ChoiceGroup entryGroup;
    /**
     * Kept across list rebuilds so the highlighted entry survives a delete or save; n is already
     * filled here because the static initializer runs before any instance exists.
     */
    private int selectedIndex = n[0];

    private TextField nameField;
    private TextField valueField;
    private TextField detailField;

    private final Command newCommand;
    private final Command deleteCommand;
    private final Command backCommand;
    private final Command saveCommand;
    private final Command cancelCommand;

    /**
     * Commands are built once and added again to each newly built form.
     */
    private RecordMenu() {
        newCommand = new Command(newLabel, n[1], n[1]);
        deleteCommand = new Command(deleteLabel, n[1], n[2]);
        backCommand = new Command(backLabel, n[3], n[3]);
        saveCommand = new Command(saveLabel, n[4], n[1]);
        cancelCommand = new Command(cancelLabel, n[3], n[2]);
    }

    /**
     * The object is created on the first call, and later calls return the same one, which keeps
     * selectedIndex between visits.
     */
    public static RecordMenu getInstance() {
        if (instance == null) {
            instance = new RecordMenu();
        }
        return instance;
    }

    public void show() {
        // Records must be loaded first, because buildList reads RecordStore3.records to size and
        // fill its labels.
        RecordStore3.loadRecords();
        buildList();
        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }

    @Override
    public void commandAction(Command command, Displayable d) {
        // Dispatch is by reference, so a Displayable that is neither current form is ignored.
        if (d == listForm) {
            handleListCommand(command);
        } else if (d == editForm) {
            handleEditCommand(command);
        }
    }

    private void buildList() {
        listForm = new Form(listTitle);
        // Cleared so handleListCommand can tell that no choice group exists on an empty list.
        entryGroup = null;
        // With no records, the form shows only a message and offers New and Back, with no Delete.
        if (RecordStore3.records.size() == 0) {
            listForm.append(new StringItem(null, emptyMessage));
            listForm.addCommand(newCommand);
            listForm.addCommand(backCommand);
            listForm.setCommandListener(this);
            return;
        }

        String[] labels = new String[RecordStore3.records.size()];
        for (int i = n[5]; i < RecordStore3.records.size(); i++) {
            // Each record is stored as a String[], and its element n[5] becomes the visible label.
            labels[i] = ((String[]) RecordStore3.records.elementAt(i))[n[5]];
        }

        entryGroup = new ChoiceGroup(null, n[1], labels, null);
        // A remembered index left out of range, for example after records shrank, is reset before
        // it is applied.
        if (selectedIndex < 0 || selectedIndex >= labels.length) {
            selectedIndex = n[5];
        }
        entryGroup.setSelectedIndex(selectedIndex, n[1] != 0);

        listForm.append(entryGroup);
        listForm.addCommand(newCommand);
        listForm.addCommand(deleteCommand);
        listForm.addCommand(backCommand);
        listForm.setCommandListener(this);
    }

    private void handleListCommand(Command command) {
        // The selection is captured before acting, so Back and New also keep the cursor position
        // for the next visit.
        selectedIndex = entryGroup == null || RecordStore3.records.size() <= 0 ? n[0] : entryGroup.getSelectedIndex();
        if (command == backCommand) {
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
        } else if (command == newCommand) {
            showEditForm();
        } else if (command == deleteCommand && selectedIndex >= 0 && selectedIndex < RecordStore3.records.size()) {
            RecordStore3.removeRecord(selectedIndex);
            // The index is pulled back toward the new last entry so the rebuilt list still
            // highlights a valid row.
            selectedIndex = Math.min(selectedIndex, RecordStore3.records.size() - n[1]);
            // The stored blob is reread and the list rebuilt before the list form is shown again.
            loadRecords();
            buildList();
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
        }
    }

    private void showEditForm() {
        // A new, blank editor is built each time, so no text carries over from an earlier edit.
        editForm = new Form(editTitle);
        nameField = new TextField(nameLabel, "", n[6], n[5]);
        editForm.append(nameField);
        valueField = new TextField(valueLabel, "", n[7], n[5]);
        editForm.append(valueField);
        detailField = new TextField(detailLabel, "", n[8], n[2]);
        editForm.append(detailField);
        editForm.addCommand(saveCommand);
        editForm.addCommand(cancelCommand);
        editForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(editForm);
    }

    private void handleEditCommand(Command command) {
        if (command == saveCommand) {
            String name = nameField.getString().trim();
            String value = valueField.getString().trim();
            String detail = detailField.getString().trim();
            // Trimmed text is checked, so a field holding only spaces counts as empty.
            if (name.length() != 0 && value.length() != 0 && detail.length() != 0) {
                RecordStore3.addRecord(name, value, detail);
                loadRecords();
                buildList();
                Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
            } else {
                // Incomplete input is dropped silently and the unchanged list is shown again
                // without a rebuild.
                Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
            }
        } else {
            // Cancel, or any other command, returns to the list without saving.
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
        }
    }

    /**
     * Reads the blob stored under recordKey and replaces all six GameMidlet arrays with new ones
     * sized from its first byte.
     */
    private void loadRecords() {
        try {
            byte[] data = RMS.load(recordKey);
            if (data != null && data.length > 0) {
                DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));
                // The count byte is masked with n[9] before use, so it is read as a non-negative
                // number.
                int length = input.readByte() & n[9];
                GameMidlet.recordNames = new String[length];
                GameMidlet.recordValues = new String[length];
                GameMidlet.recordScores = new short[length];
                GameMidlet.recordFlags = new byte[length];
                GameMidlet.recordIds = new int[length];
                GameMidlet.recordLevels = new byte[length];

                for (int i = n[5]; i < length; i++) {
                    // Each entry is read as UTF name, UTF value, short score, byte flag and int
                    // id, so this order must match the bytes the writer produced.
                    GameMidlet.recordNames[i] = input.readUTF();
                    GameMidlet.recordValues[i] = input.readUTF();
                    GameMidlet.recordScores[i] = input.readShort();
                    GameMidlet.recordFlags[i] = input.readByte();
                    GameMidlet.recordIds[i] = input.readInt();
                    // Levels are not in the stream; every entry gets n[5].
                    GameMidlet.recordLevels[i] = (byte) n[5];
                }
                input.close();
            }
            // These calls sit outside the data check, so they also run when nothing is stored.
            RecordStore3.appendRecords();
            LevelMenu.restoreSelection();
        } catch (Exception ignored) {
        }
    }

    private static String newLabel;
    private static String deleteLabel;
    private static String backLabel;
    private static String saveLabel;
    private static String cancelLabel;
    private static String listTitle;
    private static String emptyMessage;
    private static String editTitle;
    private static String nameLabel;
    private static String valueLabel;
    private static String detailLabel;
    private static String recordKey;
    private static String numberData;
    /**
     * Numeric constants used throughout the class, filled by initNumberPool.
     */
    private static int[] n;

    static {
        // initStrings must run first, because initNumberPool reads numberData.
        initStrings();
        initNumberPool();
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" on mismatch.
    private static String decodeString(byte[] encoded) {
        // The last two bytes are excluded from the text and read later as the checksum.
        int length = encoded.length - 2;
        byte[] buffer = new byte[length];
        byte[] key = {};
        for (int i = 0; i < buffer.length; i++) {
            int value = (encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF);
            // Each output byte combines its position term and key bytes, and the result is kept
            // within 0 to 255.
            buffer[i] = (byte) ((value - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < buffer.length; i++) {
            // The checksum is a 16-bit rolling hash: for bytes 0x41, 0x42 it is 65, then 65*31+66
            // = 2081.
            checksum = (checksum * 31 + (buffer[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is read big-endian, with the high byte first.
        if (checksum != (((encoded[encoded.length - 2] & 0xFF) << 8) | (encoded[encoded.length - 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(buffer, 0, buffer.length, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    private static void initStrings() {
        newLabel = decodeString(new byte[] {});
        deleteLabel = decodeString(new byte[] {});
        backLabel = decodeString(new byte[] {});
        saveLabel = decodeString(new byte[] {});
        cancelLabel = decodeString(new byte[] {});
        listTitle = decodeString(new byte[] {});
        emptyMessage = decodeString(new byte[] {-81, 51, -94, -117, -36, 107, -120, 0, -56, -38, -93, 32, -38, -77, 3,
                -79, -75, -66, 70, 70, -31, -53, -40, -127, 61, 26, -55, -50, 110, 33, -70});
        editTitle = decodeString(new byte[] {});
        nameLabel = decodeString(new byte[] {});
        valueLabel = decodeString(new byte[] {});
        detailLabel = decodeString(new byte[] {});
        recordKey = decodeString(new byte[] {});
        numberData = decodeString(new byte[] {});
    }

    // Packs every four chars of the number data into one int.
    private static void initNumberPool() {
        String data = numberData;
        // Any trailing characters beyond a multiple of four are ignored.
        int count = data.length() / 4;
        n = new int[count];
        for (int i = 0; i < n.length; i++) {
            // The first of each four characters goes into the top bits, so characters 0, 0, 1, 2
            // give 258.
            n[i] = (data.charAt(i * 4) << 24)
                    | (data.charAt(i * 4 + 1) << 16)
                    | (data.charAt(i * 4 + 2) << 8)
                    | data.charAt(i * 4 + 3);
        }
    }
}
