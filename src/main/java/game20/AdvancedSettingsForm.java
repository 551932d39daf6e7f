/*
 * Builds a form with three numeric text fields filled from Config. On its save command it parses
 * them back into Config, stores them as one semicolon-joined record through RMS and shows a
 * message. Either command then puts the game canvas back on the display. The static block must run
 * initStrings before decodeConstants, because the constant table is unpacked from a string that
 * initStrings sets. The command fields and the constructor read both the strings and that table.
 */
package game20;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class AdvancedSettingsForm extends Form implements CommandListener {
    private final Command saveCommand = new Command(saveLabel, constants[0], constants[1]);
    private final Command cancelCommand = new Command(cancelLabel, constants[2], constants[3]);
    private final TextField levelField;
    private final TextField secondField;
    private final TextField thirdField;
    private static int[] constants;
    private static String formTitle;
    private static String saveLabel;
    private static String cancelLabel;
    private static String levelLabel;
    private static String secondLabel;
    private static String thirdLabel;
    private static String storageKey;
    private static String returnScreen;
    private static String constantData;
    private static int guard;

    public AdvancedSettingsForm() {
        super(formTitle);
        // A level of zero or below shows as an empty field rather than a number. Any positive
        // level is shown as its digits.
        this.levelField = new TextField(levelLabel, Config.levelSetting > 0 ? String.valueOf(Config.levelSetting) : "", constants[4], constants[3]);
        this.append(this.levelField);
        // The second and third fields always show their current value as digits, including
        // negative values, unlike the level field.
        this.secondField = new TextField(secondLabel, String.valueOf(Config.advancedSecondSetting), constants[0], constants[3]);
        this.append(this.secondField);
        this.thirdField = new TextField(thirdLabel, String.valueOf(Config.advancedThirdSetting), constants[0], constants[3]);
        this.append(this.thirdField);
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
        levelLabel = decode(new byte[]{});
        secondLabel = decode(new byte[]{});
        thirdLabel = decode(new byte[]{});
        storageKey = decode(new byte[]{});
        returnScreen = decode(new byte[]{});
        constantData = decode(new byte[]{});
    }

    // Unpacks four chars of the constant data into each int.
    private static final void decodeConstants() {
        if (guard != guard) {
        }
        String data = constantData;
        // Integer division drops a trailing group of fewer than four chars; for example, 10 chars
        // give 2 ints.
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
            // key byte, all taken mod 256. The key indices ((i*7)+3)&15 and i&15 cycle through 16
            // positions.
            output[i2] = (byte) (((input[i2] & 255) ^ ((i2 * 13) & 255) ^ (key[((i2 * 7) + 3) & 15] & 255)) - (key[i2 & 15] & 255) & 255);
            i2++;
        }
        int hash = 0;
        i2 = 0;
        while (i2 < length) {
            // A 16-bit rolling hash, h = h*31 + byte mod 65536. For example, bytes 1 then 2 give
            // 0*31+1 = 1, then 1*31+2 = 33.
            hash = ((hash * 31) + (output[i2] & 255)) & 65535;
            i2++;
        }
        // The stored checksum is big-endian: the high byte is at input[length] and the low byte at
        // input[length+1].
        if (hash != (((input[length] & 255) << 8) | (input[length + 1] & 255))) {
            return "";
        }
        try {
            return new String(output, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static int intField(TextField textField, int i) {
        if (guard != guard) {
        }
        try {
            // Whitespace is trimmed first. Empty, non-numeric or out-of-int-range text falls back
            // to the default i, so reading a field never throws.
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
            // A blank field becomes constants[5], so a level shown empty because it was unset is
            // saved back as that fallback.
            Config.levelSetting = intField(this.levelField, constants[5]);
            Config.advancedSecondSetting = intField(this.secondField, constants[5]);
            Config.advancedThirdSetting = intField(this.thirdField, constants[5]);
            // The values are saved in field order, separated by semicolons; for example, 5;10;20.
            RMS.save(storageKey, Config.levelSetting + ";" + Config.advancedSecondSetting + ";" + Config.advancedThirdSetting);
            Config.showMessage(returnScreen);
        }
        // This runs for both commands, so cancel leaves the form without touching Config or
        // storage.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    static {
        // The order matters: decodeConstants reads constantData, which initStrings sets.
        initStrings();
        decodeConstants();
    }
}
