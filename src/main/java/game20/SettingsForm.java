/*
 * Builds a form with five numeric fields filled from Config, where negative settings show as
 * blank. On save it parses the fields back into Config, resets sixthSetting, writes a
 * semicolon-joined record starting with a literal 0 through RMS, and shows a message. Both
 * commands then put the game canvas back on the display. The static block sets the strings before
 * unpacking the constant table from one of them, and each instance reads both.
 */
package game20;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm extends Form implements CommandListener {
    private final Command saveCommand = new Command(saveLabel, constants[0], constants[1]);
    private final Command cancelCommand = new Command(cancelLabel, constants[2], constants[3]);
    private final TextField firstField;
    private final TextField secondField;
    private final TextField thirdField;
    private final TextField scoreField;
    private final TextField fifthField;
    private static int[] constants;
    private static String formTitle;
    private static String saveLabel;
    private static String cancelLabel;
    private static String firstLabel;
    private static String secondLabel;
    private static String thirdLabel;
    private static String fourthLabel;
    private static String fifthLabel;
    private static String storageKey;
    private static String returnScreen;
    private static String constantData;
    private static int guard;

    public SettingsForm() {
        super(formTitle);
        // The first, second and fifth fields use constants[4] as their TextField maximum size,
        // while the third and score fields use constants[0].
        this.firstField = new TextField(firstLabel, formatOptional(Config.firstSetting), constants[4], constants[3]);
        this.append(this.firstField);
        this.secondField = new TextField(secondLabel, formatOptional(Config.secondSetting), constants[4], constants[3]);
        this.append(this.secondField);
        this.thirdField = new TextField(thirdLabel, formatOptional(Config.thirdSetting), constants[0], constants[3]);
        this.append(this.thirdField);
        this.scoreField = new TextField(fourthLabel, formatOptional(Config.scoreSetting), constants[0], constants[3]);
        this.append(this.scoreField);
        this.fifthField = new TextField(fifthLabel, formatOptional(Config.fifthSetting), constants[4], constants[3]);
        this.append(this.fifthField);
        this.addCommand(this.saveCommand);
        this.addCommand(this.cancelCommand);
        this.setCommandListener(this);
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        formTitle = decode(new byte[]{});
        saveLabel = decode(new byte[]{});
        cancelLabel = decode(new byte[]{});
        firstLabel = decode(new byte[]{});
        secondLabel = decode(new byte[]{});
        thirdLabel = decode(new byte[]{});
        fourthLabel = decode(new byte[]{});
        fifthLabel = decode(new byte[]{});
        storageKey = decode(new byte[]{});
        returnScreen = decode(new byte[]{});
        constantData = decode(new byte[]{});
    }

    // Unpacks four chars of the constant data into each int.
    private static final void decodeConstants() {
        if (guard != guard) {
        }
        String data = constantData;
        // Integer division drops a trailing group of fewer than four chars.
        constants = new int[data.length() / 4];
        int i2 = 0;
        while (i2 < constants.length) {
            // For example, chars with codes 0, 0, 1, 2 give (1 << 8) | 2 = 258.
            constants[i2] = (data.charAt(i2 * 4) << 24) | (data.charAt(i2 * 4 + 1) << 16) | (data.charAt(i2 * 4 + 2) << 8) | data.charAt(i2 * 4 + 3);
            i2++;
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
    private static final String decode(byte[] input) {
        if (guard != guard) {
        }
        int length = input.length - 2;
        byte[] output = new byte[length];
        byte[] key = new byte[]{};
        int i2 = 0;
        while (i2 < length) {
            // Each output byte is the input byte XORed with i*13 and one key byte, minus a second
            // key byte, mod 256. The key indices cycle through 16 positions.
            output[i2] = (byte) (((input[i2] & 255) ^ ((i2 * 13) & 255) ^ (key[((i2 * 7) + 3) & 15] & 255)) - (key[i2 & 15] & 255) & 255);
            i2++;
        }
        int hash = 0;
        i2 = 0;
        while (i2 < length) {
            // A 16-bit rolling hash. For example, bytes 1 then 2 give 1, then 1*31+2 = 33.
            hash = ((hash * 31) + (output[i2] & 255)) & 65535;
            i2++;
        }
        // The stored checksum is big-endian in the two bytes after the data.
        if (hash != (((input[length] & 255) << 8) | (input[length + 1] & 255))) {
            return "";
        }
        try {
            return new String(output, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static String formatOptional(int i) {
        if (guard != guard) {
        }
        // Zero counts as a set value and is shown: 0 gives "0", while -1 gives an empty field.
        return i >= 0 ? String.valueOf(i) : "";
    }

    private static int intField(TextField textField, int i) {
        if (guard != guard) {
        }
        try {
            // Trimmed text is parsed. Blank, non-numeric or overflowing input returns the default
            // i instead of throwing.
            return Integer.parseInt(textField.getString().trim());
        } catch (Exception e) {
            return i;
        }
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (guard != guard) {
        }
        if (command == this.saveCommand) {
            Config.firstSetting = intField(this.firstField, constants[5]);
            Config.secondSetting = intField(this.secondField, constants[5]);
            Config.thirdSetting = intField(this.thirdField, constants[5]);
            // The score is raised to at least constants[1], and a blank or invalid entry falls
            // back to that same minimum.
            Config.scoreSetting = Math.max(constants[1], intField(this.scoreField, constants[1]));
            // The fifth field falls back to constants[6], which is also the value sixthSetting is
            // reset to on every save.
            Config.fifthSetting = intField(this.fifthField, constants[6]);
            Config.sixthSetting = constants[6];
            // The record has six parts: a literal 0, then the five settings in form order, e.g.
            // 0;1;2;3;4;5. sixthSetting is not written.
            RMS.save(storageKey, new StringBuilder("0;").append(Config.firstSetting).append(";").append(Config.secondSetting).append(";").append(Config.thirdSetting).append(";").append(Config.scoreSetting).append(";").append(Config.fifthSetting).toString());
            Config.showMessage(returnScreen);
        }
        // This runs for both commands, so cancel leaves the form without changing Config or
        // storage.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    static {
        // The order matters: decodeConstants reads constantData, which initStrings sets.
        initStrings();
        decodeConstants();
    }
}
