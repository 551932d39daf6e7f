/*
 * Builds a form with one toggle and `intConstants[0]` numbered text fields that edit
 * `Settings.valuesEnabled` and `Settings.values`. The static initializer decodes the labels and
 * store key, then unpacks `intConstants` from the last decoded string; every constructor and
 * handler path reads that table. No instance is cached, so each new form shows the current
 * `Settings`. On save, `commandAction` parses the fields, writes a semicolon-joined record through
 * `RMS` and calls `Settings.names`. Every command then switches the display back to
 * `GameScreen3.instance`.
 */
package game7;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ValuesForm extends Form implements CommandListener {
    private static int guard;
    private static String fieldLabelPrefix;
    private static String fieldSuffix;
    private static String valuesStoreKey;
    private static String afterSaveAction;
    private static String title;
    private static String saveLabel;
    private static String cancelLabel;
    private static String toggleLabel;
    private static String intTableData;

    private final ChoiceGroup enabledToggle;
    /**
     * Holds one field per stored value, indexed the same as `Settings.values`.
     */
    private final TextField[] valueFields;
    private final Command saveCommand;
    private final Command cancelCommand;

    public ValuesForm() {
        super(title);
        this.valueFields = new TextField[intConstants[0]];
        this.saveCommand = new Command(saveLabel, intConstants[1], intConstants[2]);
        this.cancelCommand = new Command(cancelLabel, intConstants[3], intConstants[4]);
        String[] toggleItems = new String[intConstants[2]];
        // Only slot `intConstants[5]` is filled; `commandAction` reads that same slot back.
        toggleItems[intConstants[5]] = toggleLabel;
        this.enabledToggle = new ChoiceGroup("", intConstants[4], toggleItems, null);

        if (Settings.valuesEnabled) {
            this.enabledToggle.setSelectedIndex(intConstants[5], intConstants[2] != 0);
        }

        this.append(this.enabledToggle);

        // A value missing from `Settings.values`, because the array is null or too short, is shown
        // as `intConstants[6]`.
        for (int i = intConstants[5]; i < intConstants[0]; ++i) {
            int current = (Settings.values != null && i < Settings.values.length) ? Settings.values[i] : intConstants[6];
            // The visible number is the index shifted by `intConstants[2]`, placed between the
            // prefix and the suffix.
            this.valueFields[i] = new TextField(fieldLabelPrefix + (i + intConstants[2]) + fieldSuffix, String.valueOf(current), intConstants[7], intConstants[4]);
            this.append(this.valueFields[i]);
        }

        this.addCommand(this.saveCommand);
        this.addCommand(this.cancelCommand);
        this.setCommandListener(this);
    }

    @Override
    public void commandAction(final Command command, final Displayable displayable) {
        if (guard != guard) ++guard;
        if (command == this.saveCommand) {
            Settings.valuesEnabled = this.enabledToggle.isSelected(intConstants[5]);
            // A longer existing array is kept; its extra entries stay untouched and are not
            // written to the record.
            if (Settings.values == null || Settings.values.length < intConstants[0]) {
                Settings.values = new int[intConstants[0]];
            }

            // The record starts with the flag, followed by each value after a semicolon, so an
            // enabled form with the values 3 and 7 writes "1;3;7".
            StringBuffer buffer = new StringBuffer(Settings.valuesEnabled ? "1" : "0");
            for (int i = intConstants[5]; i < intConstants[0]; ++i) {
                try {
                    Settings.values[i] = Integer.parseInt(this.valueFields[i].getString().trim());
                } catch (Exception e) {
                    // Uses the same fallback that the constructor shows for a missing value, so a
                    // field left empty reappears with that value.
                    Settings.values[i] = intConstants[6];
                }
                buffer.append(";").append(Settings.values[i]);
            }
            RMS.save(valuesStoreKey, buffer.toString());
            Settings.names(afterSaveAction);
        }

        // Runs whether or not the command saved.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameScreen3.instance);
    }

    private static int[] intConstants;
    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(final byte[] encoded) {
        if (guard != guard) ++guard;
        // The two final bytes are excluded here and kept for the checksum comparison.
        final int length = encoded.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = new byte[0];
        for (int i = 0; i < length; i++) {
            // Position-derived XOR and key bytes are mixed in, then the result is masked to one
            // byte.
            decoded[i] = (byte)(((encoded[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < length; j++) {
            // 16-bit rolling hash: the decoded bytes 1 and 2 give 33.
            checksum = checksum * 31 + (decoded[j] & 0xFF) & 0xFFFF;
        }
        // The checksum is read big-endian from the last two bytes.
        if (checksum != (((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, decoded.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (guard != guard) {
            ++guard;
        }
        title = decodeString(new byte[] { });
        saveLabel = decodeString(new byte[] { });
        cancelLabel = decodeString(new byte[] { });
        // Only indices 0 to 20 are assigned below, so the final byte of the 22 stays 0 and is read
        // as the low checksum byte.
        byte[] temp = new byte[22];
        temp[0] = 14;
        temp[1] = -14;
        temp[2] = 5;
        temp[3] = -35;
        temp[4] = -100;
        temp[5] = 44;
        temp[6] = -120;
        temp[7] = 16;
        temp[8] = 41;
        temp[9] = -8;
        temp[10] = 49;
        temp[11] = -16;
        temp[12] = -9;
        temp[13] = 5;
        temp[14] = 9;
        temp[15] = 51;
        temp[16] = 1;
        temp[17] = -31;
        temp[18] = -122;
        temp[19] = -110;
        temp[20] = 39;
        toggleLabel = decodeString(temp);
        fieldLabelPrefix = decodeString(new byte[] { });
        fieldSuffix = decodeString(new byte[] { });
        valuesStoreKey = decodeString(new byte[] { });
        afterSaveAction = decodeString(new byte[] { });
        intTableData = decodeString(new byte[] { });
    }

    // Unpacks the constant table: every four chars form one int, high byte first.
    private static void initIntConstants() {
        if (guard != guard) {
            ++guard;
        }
        String data = intTableData;
        // Trailing characters that do not fill a group of four are dropped.
        int count = data.length() / 4;
        intConstants = new int[count];
        for (int i = 0; i < count; i++) {
            // The characters 0, 0, 1, 2 combine to 258.
            intConstants[i] = (data.charAt(i * 4) << 24) |
                    (data.charAt(i * 4 + 1) << 16) |
                    (data.charAt(i * 4 + 2) << 8) |
                    data.charAt(i * 4 + 3);
        }
    }

    static {
        // The int table depends on `intTableData`, so the strings must be decoded first.
        initStrings();
        initIntConstants();
    }
}
