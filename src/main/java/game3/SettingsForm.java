/*
 * Shows a form of five integer fields filled from Settings, with save and cancel commands that the
 * form itself handles. On save, each field is parsed into Settings, with per-field defaults and a
 * lower bound on one value. resetValue is reset, the values are written to RMS as one
 * semicolon-separated record, and a message is shown. Either command then returns to the main
 * menu. Labels, the storage key and the STRS table come from the static initializer, strings
 * first.
 */
package game3;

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
    private final TextField boundedField;
    private final TextField trailingField;
    private final Command saveCommand;
    private final Command cancelCommand;

    public SettingsForm() {
        super(formTitle);
        this.saveCommand = new Command(saveLabel, STRS[0], STRS[1]);
        this.cancelCommand = new Command(cancelLabel, STRS[2], STRS[3]);

        // intToString blanks negative stored values, so those fields open empty. x, y and trailing
        // take maximum size STRS[4], while z and bounded take STRS[0].
        xField = new TextField(xFieldLabel, intToString(Settings.xValue), STRS[4], STRS[3]);
        yField = new TextField(yFieldLabel, intToString(Settings.yValue), STRS[4], STRS[3]);
        zField = new TextField(zFieldLabel, intToString(Settings.zValue), STRS[0], STRS[3]);
        boundedField = new TextField(boundedFieldLabel, intToString(Settings.boundedValue), STRS[0], STRS[3]);
        trailingField = new TextField(trailingFieldLabel, intToString(Settings.trailingValue), STRS[4], STRS[3]);

        append(xField);
        append(yField);
        append(zField);
        append(boundedField);
        append(trailingField);
        addCommand(saveCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    @Override
    public void commandAction(Command cmd, Displayable d) {
        if (cmd == saveCommand) {
            Settings.xValue = parseIntField(xField, STRS[5]);
            Settings.yValue = parseIntField(yField, STRS[5]);
            Settings.zValue = parseIntField(zField, STRS[5]);
            // Clamped from below: both unparsable text and any number under STRS[1] end up as
            // STRS[1].
            Settings.boundedValue = Math.max(STRS[1], parseIntField(boundedField, STRS[1]));
            // A trailing field that cannot be parsed falls back to STRS[6], the same value that
            // resetValue receives on every save.
            Settings.trailingValue = parseIntField(trailingField, STRS[6]);
            Settings.resetValue = STRS[6];

            // The record starts with a literal 0 before the five values, so x=3, y=4, z=5,
            // bounded=6 and trailing=7 are stored as "0;3;4;5;6;7".
            String data = "0;" + Settings.xValue + ";" + Settings.yValue + ";" + Settings.zValue + ";" + Settings.boundedValue + ";" + Settings.trailingValue;
            RMS.write(storageKey, data);
            Settings.showMessage(nextScreenId);
        }
        // Reached after save and cancel alike, so any command returns to MainMenu.instance.
        Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
    }

    private static int parseIntField(TextField f, int def) {
        // Surrounding spaces are trimmed, and any parse failure, such as empty or non-numeric
        // text, yields the given default rather than an exception.
        try { return Integer.parseInt(f.getString().trim()); } catch (Exception e) { return def; }
    }

    private static int[] STRS;

    // Packs every four chars of the decoded table into one int.
    private static void initNumbers() {
        String v = numbersSource;
        int n = v.length() / 4; int[] a = new int[n];
        for (int i = 0; i < n; i++) {
            // Four characters form one big-endian int; a remainder of fewer than four is ignored,
            // so chars 0, 0, 1, 2 become 258.
            a[i] = v.charAt(i * 4) << 24 | v.charAt(i * 4 + 1) << 16
                  | v.charAt(i * 4 + 2) << 8 | v.charAt(i * 4 + 3);
        }
        STRS = a;
    }

    private static String intToString(int v) {
        // Zero still shows as "0" and only negatives become blank, so -1 gives "" and 7 gives "7".
        return v >= 0 ? String.valueOf(v) : "";
    }

    // Decodes an encoded string; the last two bytes hold a checksum, "" if it does not match.
    private static String decodeString(byte[] raw) {
        int len = raw.length - 2;
        byte[] data = new byte[len];
        byte[] keySeed = new byte[]{};
        for (int i = 0; i < len; i++) {
            // Undoes a position mask (i*13 mod 256) and a keySeed byte by XOR, then subtracts
            // another keySeed byte, keeping only the low 8 bits.
            int v = raw[i] & 0xff;
            int mask = (i * 13) & 0xff;
            int key = keySeed[(i * 7 + 3) & 0xf] & 0xff;
            int mask2 = keySeed[i & 0xf] & 0xff;
            data[i] = (byte) ((v ^ mask ^ key) - mask2 & 0xff);
        }
        int h = 0;
        // Checksum is h*31 plus each byte, kept to 16 bits, and is checked against the last two
        // input bytes read as a big-endian value; a mismatch yields an empty string.
        for (int i = 0; i < len; i++) h = (h * 31 + (data[i] & 0xff)) & 0xffff;
        int stored = ((raw[len] & 0xff) << 8) | (raw[len + 1] & 0xff);
        if (h != stored) return "";
        try { return new String(data, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }

    private static String formTitle;
    private static String saveLabel;
    private static String cancelLabel;
    private static String xFieldLabel;
    private static String yFieldLabel;
    private static String zFieldLabel;
    private static String boundedFieldLabel;
    private static String trailingFieldLabel;
    private static String storageKey;
    private static String nextScreenId;
    private static String numbersSource;

    private static void initStrings() {
        formTitle = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        xFieldLabel = decodeString(new byte[]{});
        yFieldLabel = decodeString(new byte[]{});
        zFieldLabel = decodeString(new byte[]{});
        boundedFieldLabel = decodeString(new byte[]{});
        trailingFieldLabel = decodeString(new byte[]{});
        storageKey = decodeString(new byte[]{});
        nextScreenId = decodeString(new byte[]{});
        numbersSource = decodeString(new byte[]{});
    }

    static {
        // Order matters: initNumbers unpacks numbersSource, which initStrings sets.
        initStrings();
        initNumbers();
    }
}
