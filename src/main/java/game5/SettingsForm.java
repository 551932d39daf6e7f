/*
 * Builds a settings form with five integer fields, for X, Y, Z, level and extra, prefilled from
 * Settings2, and adds save and back commands handled by the form itself. On save each field is
 * parsed back into Settings2 with table defaults for bad input, the level gets a lower bound, and
 * extraMode is reset. The values are then written through RMS as one semicolon-joined record and
 * Settings2.showMessage is called. Every command returns the display to the game canvas. Labels,
 * the store name and the numeric constants are static fields filled when the class loads.
 */
package game5;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm extends Form implements CommandListener {
    private final TextField xField;
    private final TextField yField;
    private final TextField zField;
    private final TextField levelField;
    private final TextField extraField;
    private final Command saveCommand;
    private final Command backCommand;

    public SettingsForm() {
        super(formTitle);
        this.saveCommand = new Command(saveLabel, numbers[0], numbers[1]);
        this.backCommand = new Command(backLabel, numbers[2], numbers[3]);
        // intToString turns negative stored values into empty fields, so the user sees blanks
        // rather than negatives.
        this.append(this.xField = new TextField(titleX, intToString(Settings2.settingX), numbers[4], numbers[3]));
        this.append(this.yField = new TextField(titleY, intToString(Settings2.settingY), numbers[4], numbers[3]));
        this.append(this.zField = new TextField(titleZ, intToString(Settings2.settingZ), numbers[0], numbers[3]));
        this.append(this.levelField = new TextField(titleLevel, intToString(Settings2.level), numbers[0], numbers[3]));
        this.append(this.extraField = new TextField(titleExtra, intToString(Settings2.extra), numbers[4], numbers[3]));
        this.addCommand(this.saveCommand);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.saveCommand) {
            Settings2.settingX = parseIntField(this.xField, numbers[5]);
            Settings2.settingY = parseIntField(this.yField, numbers[5]);
            Settings2.settingZ = parseIntField(this.zField, numbers[5]);
            // numbers[1] serves both as the default for unparsable text and as the minimum, so a
            // lower entry is raised to it.
            Settings2.level = Math.max(numbers[1], parseIntField(this.levelField, numbers[1]));
            Settings2.extra = parseIntField(this.extraField, numbers[6]);
            // extraMode is reset on every save, whatever was typed into the extra field.
            Settings2.extraMode = numbers[6];
            // The record starts with a fixed "0;" and then the five values in field order, so X 3,
            // Y 4, Z 5, level 2 and extra 0 give "0;3;4;5;2;0".
            String encoded = "0;" + Settings2.settingX + ";" + Settings2.settingY + ";" + Settings2.settingZ + ";" + Settings2.level + ";" + Settings2.extra;
            RMS.save(storeName, encoded);
            Settings2.showMessage(refreshKey);
        }

        // This runs after saving too, and it is the only effect of the back command.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

    /**
     * The text is trimmed first, and empty or non-numeric text falls back to def instead of
     * raising an error.
     */
    private static int parseIntField(TextField field, int def) {
        try {
            return Integer.parseInt(field.getString().trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static String intToString(int value) {
        // A negative value gives "", so -1 shows as blank while 0 shows as "0".
        return value >= 0 ? String.valueOf(value) : "";
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] src) {
        byte[] key = new byte[]{
};
        int n = src.length - 2;
        byte[] decripted = new byte[n];

        for (int i = 0; i < n; i++) {
            // Each input byte is XORed with the low byte of i*13 and with key entry (i*7+3) mod
            // 16, then key entry i mod 16 is subtracted, modulo 256.
            decripted[i] = (byte) ((src[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }

        int sum = 0;
        for (int i = 0; i < n; i++) {
            // Each step multiplies by 31, adds the byte and keeps 16 bits, so the bytes 1, 2 yield
            // 33.
            sum = sum * 31 + (decripted[i] & 0xFF) & 0xFFFF;
        }
        // The expected hash sits in the last two bytes, high byte first, and those bytes are
        // excluded from the output.
        int crc = (src[n] & 0xFF) << 8 | src[n + 1] & 0xFF;
        if (sum != crc) {
            return "";
        } else {
            try {
                return new String(decripted, 0, n, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }
    /**
     * These initialise in textual order at class load, ahead of the static block that unpacks
     * numberPool.
     */
    private static String formTitle = decodeString(new byte[]{});
    private static String saveLabel = decodeString(new byte[]{});
    private static String backLabel = decodeString(new byte[]{});
    private static String titleX = decodeString(new byte[]{});
    private static String titleY = decodeString(new byte[]{});
    private static String titleZ = decodeString(new byte[]{});
    private static String titleLevel = decodeString(new byte[]{});
    private static String titleExtra = decodeString(new byte[]{});
    private static String storeName = decodeString(new byte[]{});
    private static String refreshKey = decodeString(new byte[]{});
    private static String numberPool = decodeString(new byte[]{});
    private static int[] numbers;

    // Unpacks the constant table, four chars per int.
    static {
        // Any leftover chars beyond a multiple of four are ignored.
        int arrayLength = numberPool.length() / 4;
        numbers = new int[arrayLength];
        for (int i = 0; i < arrayLength; i++) {
            numbers[i] = numberPool.charAt(i * 4) << 24 | numberPool.charAt(i * 4 + 1) << 16 | numberPool.charAt(i * 4 + 2) << 8 | numberPool.charAt(i * 4 + 3);
        }
    }

}
