/*
 * Builds a settings screen with one check option and numbers[0] numeric fields, and writes edits
 * back to Config.flag, Config.values and a record store entry. The constructor fills each field
 * from Config.values, or from a default when that array is missing or short. Saving parses the
 * fields into Config.values and stores the flag and values as one semicolon-separated record. Both
 * commands return the display to GameCanvas2.instance. Unlike ConfigForm, no instance is cached,
 * so each construction reflects current Config.
 */
package game22;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class LevelSettingsForm extends Form implements CommandListener {

    private static String recordName;
    private static String titleText;
    private static String saveLabel;
    private static int guard;
    private static String fieldLabelSuffix;
    private static String numberData;
    private static int[] numbers;
    private static String fieldLabelPrefix;
    private static String changeTag;
    private static String cancelLabel;
    private static String flagLabel;

    private final Command saveCommand;
    private final Command cancelCommand;
    private final ChoiceGroup flagGroup;
    /**
     * One field per index below numbers[0]; commandAction reads them back by the same index.
     */
    private final TextField[] valueFields;

    static {
        // Order matters: initNumbers reads numberData, which initStrings decodes.
        initStrings();
        initNumbers();
    }

    public LevelSettingsForm() {
        super(titleText);
        valueFields = new TextField[numbers[0]];

        saveCommand = new Command(saveLabel, numbers[1], numbers[2]);
        cancelCommand = new Command(cancelLabel, numbers[3], numbers[4]);

        String[] labels = new String[numbers[2]];
        labels[numbers[5]] = flagLabel;
        flagGroup = new ChoiceGroup("", numbers[4], labels, null);
        if (Config.flag) {
            flagGroup.setSelectedIndex(numbers[5], numbers[2] != 0);
        }
        append(flagGroup);

        for (int i = numbers[5]; i < numbers[0]; i++) {
            // Falls back to numbers[6] when Config.values is null or shorter than the field count,
            // the same value a failed parse stores on save.
            int value = (Config.values != null && i < Config.values.length) ? Config.values[i] : numbers[6];
            // Field labels count from numbers[2] by adding it to the index; numbers[7] is the
            // maximum size and numbers[4] the constraints.
            valueFields[i] = new TextField(fieldLabelPrefix + (i + numbers[2]) + fieldLabelSuffix, String.valueOf(value), numbers[7], numbers[4]);
            append(valueFields[i]);
        }

        addCommand(saveCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    // Decodes an encoded string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        // Same scheme as ConfigForm.decodeString: two trailing checksum bytes, a per-byte XOR with
        // i*13 and a key byte, then a key byte subtracted modulo 256.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        titleText = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        // The flag label's encoded bytes are filled in one by one; decodeString treats the array's
        // final two bytes as its checksum.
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
        flagLabel = decodeString(data);
        fieldLabelPrefix = decodeString(new byte[]{});
        fieldLabelSuffix = decodeString(new byte[]{});
        recordName = decodeString(new byte[]{});
        changeTag = decodeString(new byte[]{});
        numberData = decodeString(new byte[]{});
    }

    // Unpacks the numeric constants, four characters per int.
    private static void initNumbers() {
        String data = numberData;
        // Chars beyond a multiple of four are ignored; the first char of each group of four forms
        // the top byte.
        int count = data.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8
                    | data.charAt(i * 4 + 3);
        }
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            Config.flag = flagGroup.isSelected(numbers[5]);
            // A missing or shorter array is replaced by a fresh one, so its old entries are
            // dropped, though every index below numbers[0] is refilled below; a longer array keeps
            // its entries past numbers[0].
            if (Config.values == null || Config.values.length < numbers[0]) {
                Config.values = new int[numbers[0]];
            }

            // The record holds the flag digit followed by ";value" per field, e.g. flag on with
            // fields 3 and 7 gives "1;3;7".
            StringBuffer buffer = new StringBuffer(Config.flag ? "1" : "0");
            for (int i = numbers[5]; i < numbers[0]; i++) {
                try {
                    Config.values[i] = Integer.parseInt(valueFields[i].getString().trim());
                } catch (Exception ignore) {
                    Config.values[i] = numbers[6];
                }
                buffer.append(";").append(Config.values[i]);
            }

            RMS.write(recordName, buffer.toString());
            Config.logLine(changeTag);
        }

        // Reached for cancel too, which leaves Config and the record unchanged.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }
}
