/*
 * Edits a set of GameConfig values in one form. The constructor seeds two single-option choice
 * groups and seven text fields from the current configuration. On save, commandAction copies every
 * control back into GameConfig, parses the numeric fields with per-field defaults, persists with
 * GameConfig.save and logs a message. Save and back both return to the main menu, so back simply
 * discards the edits. As in the record menu, the static block decodes the labels and keyTable
 * before the first instance is constructed.
 */
package game6;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm2 extends Form implements CommandListener {
    private final Command backCommand;
    /**
     * As a field initializer this runs after super(titleText) and before the constructor body,
     * relying on the static block having filled keyTable and saveLabel.
     */
    private final Command saveCommand = new Command(saveLabel, keyTable[0], keyTable[1]);

    private final ChoiceGroup optionGroupA;
    private final TextField firstField;
    private final TextField secondField;
    private final TextField numberField1;
    private final TextField numberField2;
    private final TextField numberField3;
    private final TextField numberField4;
    private final ChoiceGroup optionGroupB;
    private final TextField extraField;

    public SettingsForm2() {
        super(titleText);
        backCommand = new Command(backLabel, keyTable[2], keyTable[3]);

        int modeFlags = keyTable[3];
        // The array has keyTable[1] slots but only slot keyTable[4] gets a label; the option is
        // pre-checked only when music is on.
        String[] labelsA = new String[keyTable[1]];
        labelsA[keyTable[4]] = optionALabel;
        optionGroupA = new ChoiceGroup("", modeFlags, labelsA, null);
        if (GameConfig.musicOn) {
            optionGroupA.setSelectedIndex(keyTable[4], keyTable[1] != 0);
        }
        append(optionGroupA);

        // nullToEmpty lets the field start blank when the config string is null instead of passing
        // null in.
        firstField = new TextField(firstFieldLabel, nullToEmpty(GameConfig.playerName), keyTable[5], keyTable[4]);
        append(firstField);

        secondField = new TextField(secondFieldLabel, nullToEmpty(GameConfig.listA), keyTable[6], keyTable[4]);
        append(secondField);

        // Numeric settings are shown as their decimal text; the maximum size and constraints come
        // from keyTable entries.
        numberField1 = new TextField(numberField1Label, String.valueOf(GameConfig.volume), keyTable[2], keyTable[3]);
        append(numberField1);

        numberField2 = new TextField(numberField2Label, String.valueOf(GameConfig.brightness), keyTable[2], keyTable[3]);
        append(numberField2);

        numberField3 = new TextField(numberField3Label, String.valueOf(GameConfig.difficulty), keyTable[7], keyTable[3]);
        append(numberField3);

        numberField4 = new TextField(numberField4Label, String.valueOf(GameConfig.speedLevel), keyTable[7], keyTable[3]);
        append(numberField4);

        modeFlags = keyTable[3];
        String[] labelsB = new String[keyTable[1]];
        labelsB[keyTable[4]] = optionBLabel;
        optionGroupB = new ChoiceGroup("", modeFlags, labelsB, null);
        // The second choice group mirrors the first, with its single option checked only when
        // vibration is on.
        if (GameConfig.vibrateOn) {
            optionGroupB.setSelectedIndex(keyTable[4], keyTable[1] != 0);
        }
        append(optionGroupB);

        extraField = new TextField(extraFieldLabel, nullToEmpty(GameConfig.listB), keyTable[6], keyTable[4]);
        append(extraField);

        addCommand(saveCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        if (c == saveCommand) {
            // Both flags are read from the same slot that the constructor labeled and may have
            // pre-checked.
            GameConfig.musicOn = optionGroupA.isSelected(keyTable[4]);
            GameConfig.vibrateOn = optionGroupB.isSelected(keyTable[4]);

            GameConfig.playerName = firstField.getString().trim();
            GameConfig.listA = secondField.getString().trim();
            GameConfig.listB = extraField.getString().trim();

            // Unparsable text falls back to a per-field default: "12 " trims to 12, while "abc" or
            // an empty field yields the keyTable value passed here.
            GameConfig.volume = parseIntField(numberField1, keyTable[4]);
            GameConfig.brightness = parseIntField(numberField2, keyTable[4]);
            GameConfig.difficulty = parseIntField(numberField3, keyTable[8]);
            GameConfig.speedLevel = parseIntField(numberField4, keyTable[1]);

            // Persists only after every field has been copied, so the saved state reflects the
            // whole form.
            GameConfig.save();

            Settings2.logMessage(savedText);
        }

        // Reached by both save and back; back skips the block above and leaves GameConfig
        // untouched.
        Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.screen);
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    private static int parseIntField(TextField field, int defaultValue) {
        try {
            // Integer.parseInt throws on empty, signed-only or non-digit text, and the catch turns
            // any such failure into the default.
            return Integer.parseInt(field.getString().trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private static int[] keyTable;
    private static String numberField4Label;
    private static String numberField1Label;
    private static String firstFieldLabel;
    private static String secondFieldLabel;
    private static String numberField3Label;
    private static String savedText;
    private static String titleText;
    private static String backLabel;
    private static String optionALabel;
    private static String optionBLabel;
    /**
     * Set by initStrings and read by initKeys; the static block keeps that order.
     */
    private static String keyTableData;
    private static String numberField2Label;
    private static String extraFieldLabel;
    private static String saveLabel;
    static { initStrings(); initKeys(); }

    // Packs every four chars of the key data into one int
    private static void initKeys() {
        String v = keyTableData;
        // Only whole groups of four characters count; the rest are dropped.
        int n = v.length() / 4;
        keyTable = new int[n];
        for (int i=0; i<n; i++) {
            // Characters 0x00, 0x00, 0x01, 0x00 pack to 0x00000100, that is 256.
            keyTable[i] = (int)v.charAt(i*4)<<24 | (int)v.charAt(i*4+1)<<16 | (int)v.charAt(i*4+2)<<8 | (int)v.charAt(i*4+3);
        }
    }

    private static void initStrings() {
        titleText = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        optionALabel = decodeString(new byte[]{});
        firstFieldLabel = decodeString(new byte[]{});
        secondFieldLabel = decodeString(new byte[]{});
        numberField1Label = decodeString(new byte[]{});
        numberField2Label = decodeString(new byte[]{});
        numberField3Label = decodeString(new byte[]{});
        numberField4Label = decodeString(new byte[]{69,-16,42,-57,2,56,-55,-102,21,-33,86,115,27,-40,-64,27,-92,-34,0});
        optionBLabel = decodeString(new byte[]{});
        extraFieldLabel = decodeString(new byte[]{});
        savedText = decodeString(new byte[]{});
        keyTableData = decodeString(new byte[]{});
    }

    // The last two bytes hold a checksum; a mismatch yields an empty string
    private static String decodeString(byte[] data) {
        // The final two bytes are a big-endian checksum over the decoded payload.
        int length = data.length - 2;
        byte[] result = new byte[length];
        byte[] xorKey = new byte[]{};

        for (int i = 0; i < length; i++) {
            // Undoes a position mask and two key lookups: XOR with (i*13)&0xFF and
            // xorKey[(i*7+3)&0x0F], then subtract xorKey[i&0x0F] modulo 256.
            int adjusted = ((data[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (xorKey[(i * 7 + 3) & 0x0F] & 0xFF);
            result[i] = (byte)((adjusted - (xorKey[i & 0x0F] & 0xFF)) & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // The hash wraps at 16 bits, so long payloads still compare against the two stored
            // bytes.
            checksum = checksum * 31 + (result[i] & 0xFF);
            checksum &= 0xFFFF;
        }

        int expected = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        // Any mismatch returns an empty label instead of corrupted text.
        if (checksum != expected)
            return "";

        try {
            return new String(result, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
