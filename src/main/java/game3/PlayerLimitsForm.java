/*
 * Edits a flag and a fixed-length array of integer limits in Settings, then stores them in RMS.
 * Static setup decodes labels and keys, then unpacks an int table whose entry 0 gives the number
 * of value fields. The constructor fills each field from Settings.values and uses intConstants[6]
 * wherever that array is null or too short. Saving parses every field back into Settings.values,
 * writes a record made of the flag followed by semicolon-separated values, and notifies with
 * refreshKey. Every command then shows the main menu.
 */
package game3;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class PlayerLimitsForm extends Form implements CommandListener {
    private static String title;
    private static String saveLabel;
    private static String cancelLabel;
    private static String choiceItemLabel;
    private static String fieldLabelPrefix;
    private static String fieldSuffix;
    private static String storageKey;
    private static String refreshKey;
    private static String constantsData;
    private static int[] intConstants;

    static {
        // The decoded constantsData must exist before initConstants unpacks it and before the
        // valueFields initializer reads intConstants[0].
        initStrings();
        initConstants();
    }

    private final TextField[] valueFields = new TextField[intConstants[0]];

    private final Command saveCommand;
    private final Command cancelCommand;
    private final ChoiceGroup flagChoice;

    public PlayerLimitsForm() {
        super(title);
        // The commands are built in the constructor body, after super(title), from the table
        // filled during static setup.
        this.saveCommand = new Command(saveLabel, intConstants[1], intConstants[2]);
        this.cancelCommand = new Command(cancelLabel, intConstants[3], intConstants[4]);

        int i = intConstants[4];
        String[] items = new String[intConstants[2]];
        items[intConstants[5]] = choiceItemLabel;
        this.flagChoice = new ChoiceGroup("", i, items, null);
        if (Settings.limitFlag) this.flagChoice
                .setSelectedIndex(
                        intConstants[5], (intConstants[2] != 0));
        append(this.flagChoice);
        int j;
        for (j = intConstants[5]; j < intConstants[0]; j++) {
            // A null or short Settings.values array makes that field start at the default
            // intConstants[6].
            int value = (Settings.values != null && j < Settings.values.length) ? Settings.values[j] : intConstants[6];

            // The label joins the prefix, j plus intConstants[2], and the suffix; if that entry is
            // 1, field 0 gets the number 1.
            this.valueFields[j] = new TextField((new StringBuffer(fieldLabelPrefix)).append((j + intConstants[2])).append(fieldSuffix).toString(),
                    String.valueOf(value), intConstants[7], i);
            append(this.valueFields[j]);
        }
        addCommand(this.saveCommand);
        addCommand(this.cancelCommand);
        setCommandListener(this);
    }

    // Decodes an obfuscated string; returns "" if the trailing checksum does not match.
    private static String decode(byte[] data) {
        // Same checksum layout as the settings form; for example a single payload byte 122 needs
        // trailing bytes 0x00 and 0x7A.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int pos = 0; pos < length; pos++) {
            decoded[pos] = (byte) ((data[pos] & 0xff ^ pos * 13 & 0xff ^ key[pos * 7 + 3 & 0xf] & 0xff) - (key[pos & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int pos = 0; pos < length; pos++) {
            checksum = checksum * 31 + (decoded[pos] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception exception) {
            return "";
        }
    }

    private static void initStrings() {
        title = decode(new byte[]{});
        saveLabel = decode(new byte[]{});
        cancelLabel = decode(new byte[]{});
        // Twenty payload bytes followed by two checksum bytes, with data[21] left at the array
        // default of 0.
        byte[] data = new byte[22];
        data[0] = 14;
        data[1] = -14;
        data[2] = 5;
        data[3] = -35;
        data[4] = -100;
        data[5] = 44;
        data[6] = -120;
        data[7] = 16;
        data[8] = 41;
        data[9] = -8;
        data[10] = 49;
        data[11] = -16;
        data[12] = -9;
        data[13] = 5;
        data[14] = 9;
        data[15] = 51;
        data[16] = 1;
        data[17] = -31;
        data[18] = -122;
        data[19] = -110;
        data[20] = 39;
        choiceItemLabel = decode(data);
        fieldLabelPrefix = decode(new byte[]{});
        fieldSuffix = decode(new byte[]{});
        storageKey = decode(new byte[]{});
        refreshKey = decode(new byte[]{});
        constantsData = decode(new byte[]{});
    }

    // Unpacks the int constants, four chars per value, big-endian.
    private static void initConstants() {
        String packed = constantsData;
        int count = packed.length() / 4;
        intConstants = new int[count];
        for (int index = 0; index < count; index++) {
            intConstants[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16 | packed.charAt(index * 4 + 2) << 8
                    | packed.charAt(index * 4 + 3);
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        StringBuffer stringBuffer;
        if (command == this.saveCommand) {
            Settings.limitFlag = this.flagChoice.isSelected(intConstants[5]);
            // The array is replaced only when it is missing or shorter than the field count; the
            // loop then overwrites every slot below that count, and any extra slots in a longer
            // array are kept.
            if (Settings.values == null || Settings.values.length < intConstants[0]) {
                Settings.values = new int[intConstants[0]];
            }

            // For example, a set flag with values 3 and 4 builds "1;3;4".
            stringBuffer = new StringBuffer(Settings.limitFlag ? "1" : "0");
            for (int i = intConstants[5]; i < intConstants[0]; i++) {
                try {
                    Settings.values[i] = Integer.parseInt(this.valueFields[i].getString().trim());
                } catch (Exception exception) {
                    // Text that is not a number is saved as intConstants[6], the same default the
                    // constructor shows.
                    Settings.values[i] = intConstants[6];
                }
                stringBuffer.append(";").append(Settings.values[i]);
            }

            RMS.write(storageKey, stringBuffer.toString());
            Settings.notifyChanged(refreshKey);
        }

        // Both save and cancel end here, and no cached instance is cleared, since this class keeps
        // none.
        Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
    }
}
