/*
 * Edits a set of integer item values and an enabled flag held in Settings2, then persists them
 * through RMS. The static block first decodes every label and key, then builds intTable, whose
 * entries serve as the field count, loop start, fallback value and the Command, ChoiceGroup and
 * TextField parameters. The constructor fills one text field per value from Settings2.itemValues.
 * commandAction writes the edited values back only on save, and every command then returns the
 * display to GameCanvas2.instance.
 */
package game10;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ItemValuesForm extends Form implements CommandListener {
    private static String saveLabel = null;
    private static String cancelLabel = null;
    private static String enabledChoiceLabel = null;
    private static String labelPrefix = null;
    private static String labelSuffix = null;
    private static String title = null;
    private static String valuesRecordKey = null;
    private static String afterSaveKey = null;
    private static String intTableSource = null;

    /**
     * Index 0 is the number of value fields, index 5 is both the first loop index and the enabled
     * choice's position, and index 6 is the fallback value for missing or unparsable entries.
     */
    private static int[] intTable = null;

    private final ChoiceGroup enabledChoice;
    private final TextField[] valueFields;
    private final Command saveCommand;
    private final Command cancelCommand;

    static {
        // Order matters: initIntTable reads intTableSource, which initStrings sets; reversed,
        // source would be null.
        initStrings();
        initIntTable();
    }

    public ItemValuesForm() {
        super(title);
        // intTable[0] also bounds the fill loop here and the save loop in commandAction, so both
        // always cover the same fields.
        valueFields = new TextField[intTable[0]];
        saveCommand = new Command(saveLabel, intTable[1], intTable[2]);
        cancelCommand = new Command(cancelLabel, intTable[3], intTable[4]);
        String[] choiceLabels = new String[intTable[2]];
        // Only the slot at intTable[5] gets a label.
        choiceLabels[intTable[5]] = enabledChoiceLabel;
        enabledChoice = new ChoiceGroup("", intTable[4], choiceLabels, null);

        if (Settings2.itemValuesEnabled) {
            enabledChoice.setSelectedIndex(intTable[5], intTable[2] != 0);
        }

        super.append(enabledChoice);

        // Slots below intTable[5] are never created and stay null.
        for (int i = intTable[5]; i < intTable[0]; i++) {
            int defaultValue = intTable[6];
            // The saved value is used only when the stored array reaches index i; for example,
            // with three stored values, fields from index 3 on show intTable[6].
            if (Settings2.itemValues != null && i < Settings2.itemValues.length) {
                defaultValue = Settings2.itemValues[i];
            }
            valueFields[i] = new TextField(
                    labelPrefix + (i + intTable[2]) + labelSuffix,
                    String.valueOf(defaultValue),
                    intTable[7],
                    intTable[4]
            );
            super.append(valueFields[i]);
        }

        super.addCommand(saveCommand);
        super.addCommand(cancelCommand);
        super.setCommandListener(this);
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields an empty string.
    private static String decodeString(byte[] encoded) {
        byte[] data = encoded;
        byte[] key = {};
        // The last two bytes are excluded from the output because they carry the expected
        // checksum.
        byte[] decoded = new byte[data.length - 2];

        for (int i = 0; i < decoded.length; i++) {
            // Each byte is XORed with (i*13)&0xff and a key byte, then a second key byte is
            // subtracted modulo 256.
            int mixed = (data[i] & 0xff) ^ ((i * 13) & 0xff) ^ (key[(i * 7 + 3) & 15] & 0xff);
            int value = (mixed - (key[i & 15] & 0xff)) & 0xff;
            decoded[i] = (byte) value;
        }

        int checksum = 0;
        for (int i = 0; i < decoded.length; i++) {
            // A 16-bit rolling hash with multiplier 31; for example, bytes 1 and 2 give 1, then
            // 1*31+2 = 33.
            checksum = (checksum * 31 + (decoded[i] & 0xff)) & 0xffff;
        }

        // Big-endian read: trailing bytes 0x00 and 0x21 give 33, which would match the example
        // above.
        int expected = ((data[data.length - 2] & 0xff) << 8) | (data[data.length - 1] & 0xff);
        if (checksum != expected) {
            return "";
        }

        try {
            return new String(decoded, 0, decoded.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        title = decodeString(new byte[] {});
        saveLabel = decodeString(new byte[] {});
        cancelLabel = decodeString(new byte[] {});
        enabledChoiceLabel = decodeString(new byte[] {
                14, -14, 5, -35, -100, 44, -120, 16, 41, -8, 49, -16, -9, 5, 9, 51, 1, -31, -122, -110, 39, 0
        });
        labelPrefix = decodeString(new byte[] {});
        labelSuffix = decodeString(new byte[] {});
        valuesRecordKey = decodeString(new byte[] {});
        afterSaveKey = decodeString(new byte[] {});
        intTableSource = decodeString(new byte[] {});
    }

    // Packs every four characters of the source string into one int.
    private static void initIntTable() {
        String source = intTableSource;
        // Characters beyond a multiple of four are dropped; nine characters give two ints.
        intTable = new int[source.length() / 4];

        for (int i = 0; i < intTable.length; i++) {
            // Characters with values 0, 0, 1 and 2 pack to 1*256+2 = 258.
            intTable[i] = (source.charAt(i * 4) << 24)
                    | (source.charAt(i * 4 + 1) << 16)
                    | (source.charAt(i * 4 + 2) << 8)
                    | source.charAt(i * 4 + 3);
        }
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            Settings2.itemValuesEnabled = enabledChoice.isSelected(intTable[5]);
            // The array is replaced only when it is missing or shorter than the field count; a
            // longer array keeps its extra entries untouched.
            if (Settings2.itemValues == null || Settings2.itemValues.length < intTable[0]) {
                Settings2.itemValues = new int[intTable[0]];
            }

            // The record starts with the flag, then ";value" per field; enabled with fields 5 and
            // 7 gives "1;5;7".
            StringBuffer buffer = new StringBuffer(Settings2.itemValuesEnabled ? "1" : "0");
            for (int i = intTable[5]; i < intTable[0]; i++) {
                try {
                    Settings2.itemValues[i] = Integer.parseInt(valueFields[i].getString().trim());
                } catch (Exception e) {
                    // Empty or non-numeric text stores, and also saves, the fallback intTable[6].
                    Settings2.itemValues[i] = intTable[6];
                }
                buffer.append(";").append(Settings2.itemValues[i]);
            }

            // Saving happens before Settings2.names is called with afterSaveKey.
            RMS.save(valuesRecordKey, buffer.toString());
            Settings2.names(afterSaveKey);
        }

        // Runs for cancel as well as save, so both leave the form.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }
}
