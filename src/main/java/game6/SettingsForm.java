/*
 * A form that edits five integer settings from Settings: x, y, z, level and one extra value. The
 * constructor shows each current value through formatOptional, so negatives appear as blank
 * fields, and registers itself as the listener for its two commands. On saveCommand, commandAction
 * parses every field with a fallback and clamps level. It then writes the values back to Settings,
 * passes a semicolon-joined record to RMS.save and logs savedKey. Any command then returns to
 * GameCanvas2.instance. Static initialization decodes the labels and keys first, then unpacks the
 * integer constants from constantsData.
 */
package game6;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm extends Form implements CommandListener {

    /**
     * These commands are built from intConstants, which the static initializer fills before any
     * instance exists.
     */
    private final Command saveCommand = new Command(saveLabel, intConstants[0], intConstants[1]);
    private final Command backCommand = new Command(backLabel, intConstants[2], intConstants[3]);
    private final TextField xField;
    private final TextField yField;
    private final TextField zField;
    private final TextField levelField;
    private final TextField extraField;

    public SettingsForm() {
        super(screenTitle);
        append(this.xField = new TextField(xFieldLabel, formatOptional(Settings.xValue), intConstants[4], intConstants[3]));
        append(this.yField = new TextField(yFieldLabel, formatOptional(Settings.yValue), intConstants[4], intConstants[3]));
        append(this.zField = new TextField(zFieldLabel, formatOptional(Settings.zValue), intConstants[0], intConstants[3]));
        append(this.levelField = new TextField(levelFieldLabel, formatOptional(Settings.level), intConstants[0], intConstants[3]));
        append(this.extraField = new TextField(extraFieldLabel, formatOptional(Settings.extraSetting), intConstants[4], intConstants[3]));
        this.addCommand(this.saveCommand);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        int seed = opaqueSeed;
        if (opaqueSeed != seed) {
            seed = opaqueSeed;
        }
        // Any command other than saveCommand, backCommand included, skips storing and just leaves
        // the form.
        if (c == this.saveCommand) {
            Settings.xValue = parseIntField(this.xField, intConstants[5]);
            Settings.yValue = parseIntField(this.yField, intConstants[5]);
            Settings.zValue = parseIntField(this.zField, intConstants[5]);
            // The parse fallback and the lower bound are the same constant. A blank, invalid or
            // too-small level therefore all end up at intConstants[1].
            Settings.level = Math.max(intConstants[1], parseIntField(this.levelField, intConstants[1]));
            Settings.extraSetting = parseIntField(this.extraField, intConstants[6]);
            // On every save this is reset to the same constant that extraSetting falls back to.
            Settings.extraSettingState = intConstants[6];
            // The record always starts with a literal 0 field followed by five values. For
            // example, "0;1;2;3;4;5" stores x = 1, y = 2, z = 3, level = 4 and extra = 5.
            String packed = "0;" + Settings.xValue + ";" + Settings.yValue + ";" + Settings.zValue + ";" + Settings.level + ";" + Settings.extraSetting;
            RMS.save(storeKey, packed);
            Settings.logMessage(savedKey);
        }
        // This line is reached after either command.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

    private static int parseIntField(TextField field, int defaultValue) {
        int seed = opaqueSeed;
        if (opaqueSeed != seed) {
            seed = opaqueSeed;
        }
        try {
            // A field left blank by formatOptional fails to parse and yields defaultValue. A
            // negative stored value is therefore saved back as the fallback rather than as itself.
            return Integer.parseInt(field.getString().trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private static int opaqueSeed;
    private static int[] intConstants;
    private static String screenTitle;
    private static String saveLabel;
    private static String backLabel;
    private static String xFieldLabel;
    private static String yFieldLabel;
    private static String zFieldLabel;
    private static String levelFieldLabel;
    private static String extraFieldLabel;
    private static String storeKey;
    private static String savedKey;
    private static String constantsData;

    static {
        initStrings();
        // This must come after initStrings, which assigns constantsData.
        initIntConstants();
    }

    // Packs every four chars of the decoded string into one int.
    private static void initIntConstants() {
        int seed = opaqueSeed;
        if (opaqueSeed != seed) {
            seed = opaqueSeed;
        }
        String s = constantsData;
        // Chars beyond the last full group of four are ignored.
        int count = s.length() / 4;
        intConstants = new int[count];
        for (int j = 0; j < count; j++) {
            // For example, the chars 0, 0, 1, 2 become (1 << 8) | 2 = 258.
            intConstants[j] = (s.charAt(j * 4) << 24) | (s.charAt(j * 4 + 1) << 16) | (s.charAt(j * 4 + 2) << 8) | s.charAt(j * 4 + 3);
        }
    }

    // Negative values are shown as an empty field.
    private static String formatOptional(int value) {
        int seed = opaqueSeed;
        if (opaqueSeed != seed) {
            seed = opaqueSeed;
        }
        // Zero counts as a real value and shows as "0", while -1 shows as "".
        if (value >= 0) {
            return String.valueOf(value);
        }
        return "";
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] data) {
        int seed = opaqueSeed;
        if (opaqueSeed != seed) {
            seed = opaqueSeed;
        }
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] table = new byte[0];
        for (int j = 0; j < length; j++) {
            // The input byte is XORed with the low byte of j * 13 and with table entry (j * 7 + 3)
            // mod 16. Table entry j mod 16 is then subtracted, keeping the result within 0 to 255.
            out[j] = (byte) ((data[j] & 0xFF ^ (j * 13) & 0xFF ^ table[(j * 7 + 3) & 0x0F] & 0xFF) - (table[j & 0x0F] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int k = 0; k < length; k++) {
            // This is a 16-bit rolling hash; the bytes 1, 2 give 1 and then 33.
            checksum = ((checksum) * 31 + (out[k] & 0xFF)) & 0xFFFF;
        }
        // The hash is compared with the big-endian value of the two trailing bytes, which length
        // excludes from the payload.
        if (checksum != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF))) return "";
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        int seed = opaqueSeed;
        if (opaqueSeed != seed) {
            seed = opaqueSeed;
        }
        // Each string assigned here is read by the constructor, the command fields or
        // commandAction, so all must be set before any form is built.
        screenTitle = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        xFieldLabel = decodeString(new byte[]{});
        yFieldLabel = decodeString(new byte[]{});
        zFieldLabel = decodeString(new byte[]{});
        levelFieldLabel = decodeString(new byte[]{});
        extraFieldLabel = decodeString(new byte[]{});
        storeKey = decodeString(new byte[]{});
        savedKey = decodeString(new byte[]{});
        constantsData = decodeString(new byte[]{});
    }
}
