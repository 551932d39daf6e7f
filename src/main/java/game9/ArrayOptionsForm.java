/*
 * Shows a form with one on/off choice and a row of integer text fields, and on save copies them
 * into GameState and writes them out as one record. The static block decodes every label, the
 * storage key, the event name and a packed integer table. That table supplies the field count, the
 * command types and priorities, and the fallback value. The constructor fills the form from
 * GameState. commandAction reads it back, writes a semicolon-separated record through RMS.write,
 * calls Console.names, and returns to the game canvas.
 */
package game9;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ArrayOptionsForm extends Form implements CommandListener {

    private static String title;
    private static String saveLabel;
    private static String backLabel;
    private static String toggleLabel;
    private static String fieldLabelPrefix;
    private static String fieldLabelSuffix;
    private static String storageKey;
    private static String eventName;
    private static String encodedIntTable;
    /**
     * Filled by initConstants from encodedIntTable; the code reads indices up to 7, so the table
     * must unpack to at least eight ints.
     */
    private static int[] constants;
    /**
     * Sized from constants[0] while the instance is built, which works only because the static
     * block has already filled constants.
     */
    private final TextField[] fields = new TextField[constants[0]];
    private final ChoiceGroup toggle;
    private final Command saveCommand;
    private final Command backCommand;
    private static int opaqueGuard;

    static {
        // initStrings must run first, because initConstants unpacks encodedIntTable, which
        // initStrings sets.
        initStrings();
        initConstants();
    }

    public ArrayOptionsForm() {
        super(title);
        this.saveCommand = new Command(saveLabel, constants[1], constants[2]);
        this.backCommand = new Command(backLabel, constants[3], constants[4]);
        int selectType = constants[4];
        String[] toggleLabels = new String[constants[2]];
        // Only the slot at constants[5] gets a label; the same index is later passed to
        // setSelectedIndex and isSelected.
        toggleLabels[constants[5]] = toggleLabel;
        this.toggle = new ChoiceGroup("", selectType, toggleLabels, null);
        if (GameState.arrayOptionEnabled) {
            this.toggle.setSelectedIndex(constants[5], constants[2] != 0);
        }
        this.append(this.toggle);
        for (int i = constants[5]; i < constants[0]; i++) {
            // Falls back to constants[6] when no stored array exists or it is too short, e.g. a
            // stored length of 2 with four fields gives fields 2 and 3 the fallback.
            int value = GameState.arrayValues != null && i < GameState.arrayValues.length ? GameState.arrayValues[i] : constants[6];
            // The number in the label is the index offset by constants[2], placed between the
            // decoded prefix and suffix.
            this.fields[i] = new TextField(fieldLabelPrefix + (i + constants[2]) + fieldLabelSuffix, String.valueOf(value), constants[7], constants[4]);
            this.append(this.fields[i]);
        }
        this.addCommand(this.saveCommand);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The last two bytes are the stored checksum, so only the bytes before them are payload.
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            // Each payload byte is XORed with (i*13) and a key byte at (i*7+3) mod 16, then the
            // key byte at i mod 16 is subtracted, all kept within 0..255.
            decoded[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 0x0D) & 0xFF) ^ (key[(i * 0x07 + 3) & 0x0F] & 0xFF))
                    - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash: multiply by 31, add the byte, keep 16 bits. For decoded bytes 65 and
            // 66 this gives 65*31+66 = 2081 = 0x0821, so the stored bytes must be 0x08 and 0x21.
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        if (checksum != ((data[len] & 0xFF) << 8 | (data[len + 1] & 0xFF))) {
            return "";
        }
        try {
            // An unsupported-encoding failure also yields "" rather than throwing.
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        title = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        toggleLabel = decodeString(new byte[]{14, -14, 5, -35, -100, 44, -120, 16, 41, -8, 49, -16, -7 - 2, 5, 9, 51, 1, -31, -122, -110, 39, 0});
        fieldLabelPrefix = decodeString(new byte[]{});
        fieldLabelSuffix = decodeString(new byte[]{});
        storageKey = decodeString(new byte[]{});
        eventName = decodeString(new byte[]{});
        encodedIntTable = decodeString(new byte[]{});
    }

    // Each group of four chars packs one int, high byte first.
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        String s = encodedIntTable;
        // Characters beyond the last full group of four are ignored; chars 0,0,1,2 unpack to 258.
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    @Override
    public void commandAction(Command command, Displayable disp) {
        if (opaqueGuard != opaqueGuard) {
        }
        if (command == this.saveCommand) {
            GameState.arrayOptionEnabled = this.toggle.isSelected(constants[5]);
            // A longer existing array is kept as is; a missing or too-short one is replaced by a
            // fresh array.
            if (GameState.arrayValues == null || GameState.arrayValues.length < constants[0]) {
                GameState.arrayValues = new int[constants[0]];
            }
            // Record layout is the flag followed by ";value" per field, e.g. enabled with values 5
            // and 7 gives "1;5;7".
            StringBuffer sb = new StringBuffer(GameState.arrayOptionEnabled ? "1" : "0");
            for (int i = constants[5]; i < constants[0]; i++) {
                try {
                    // Empty or non-numeric text falls back to constants[6], so each field still
                    // contributes an integer to the record.
                    GameState.arrayValues[i] = Integer.parseInt(this.fields[i].getString().trim());
                } catch (Exception e) {
                    GameState.arrayValues[i] = constants[6];
                }
                sb.append(";").append(GameState.arrayValues[i]);
            }
            RMS.write(storageKey, sb.toString());
            Console.names(eventName);
        }
        // Save and back both return to the canvas; back leaves GameState untouched.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }
}
