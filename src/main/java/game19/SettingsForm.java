/*
 * Builds an edit form for five integer settings (width, height, gap, limit and count), pre-filled
 * from Settings. On save it parses them back, clamps the limit, marks the configuration state and
 * persists the values through RMS.save as a semicolon-joined string with a leading "0" field.
 * Either command then shows GameCanvas.instance. The static initializer must finish filling the
 * label strings and intTable before the instance fields and constructor use them, and class
 * initialization guarantees that.
 */
package game19;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm extends Form implements CommandListener {
    private static int guardValue;

    private final TextField widthField;
    private final TextField heightField;
    private final TextField gapField;
    private final TextField limitField;
    private final TextField countField;

    private static String title;
    private static String saveLabel;
    private static String backLabel;
    private static String widthLabel;
    private static String heightLabel;
    private static String gapLabel;
    private static String limitLabel;
    private static String countLabel;
    private final Command saveCommand = new Command(saveLabel, intTable[0], intTable[1]);
    private final Command backCommand = new Command(backLabel, intTable[2], intTable[3]);

    /**
     * Only negative values become an empty field: -1 gives "", while 0 gives "0".
     */
    private static String formatOrEmpty(int v) {
        if (SettingsForm.guardValue != guardValue) {
        }
        return (v >= 0) ? String.valueOf(v) : "";
    }

    private static int parseIntField(TextField f, int defaultValue) {
        if (SettingsForm.guardValue != guardValue) {
        }
        try {
            // Leading and trailing spaces are removed before parsing. Empty text, non-digits or an
            // int overflow all fall back to defaultValue.
            return Integer.parseInt(f.getString().trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    static {
        // initIntTable depends on intSource, which initLabels sets, so this order cannot be
        // swapped.
        SettingsForm.initLabels();
        SettingsForm.initIntTable();
    }

    private static void initLabels() {
        // never true; left by the obfuscator
        if (SettingsForm.guardValue != guardValue) {
        }
        title = decodeString(new byte[] {});
        saveLabel = decodeString(new byte[] {});
        backLabel = decodeString(new byte[] {});
        widthLabel = decodeString(new byte[] {});
        heightLabel = decodeString(new byte[] {});
        gapLabel = decodeString(new byte[] {});
        limitLabel = decodeString(new byte[] {});
        countLabel = decodeString(new byte[] {});
        rmsKey = decodeString(new byte[] {});
        menuScreenId = decodeString(new byte[] {});
        intSource = decodeString(new byte[] {});
    }

    private static String menuScreenId;
    private static String rmsKey;
    private static String intSource;
    private static int[] intTable;

    // Packs every four chars of the decoded source into one int.
    private static void initIntTable() {
        if (SettingsForm.guardValue != guardValue) {
        }
        String src = intSource;
        int cnt = src.length() / 4;
        intTable = new int[cnt];
        for (int i = 0; i < cnt; i++) {
            // Any one to three chars left after the last full group of four are ignored. Chars
            // with codes 0, 0, 1, 2 pack to 258.
            intTable[i] = (src.charAt(i * 4) << 24) | (src.charAt(i * 4 + 1) << 16) | (src.charAt(i * 4 + 2) << 8)
                    | src.charAt(i * 4 + 3);
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" if it does not match.
    private static String decodeString(byte[] data) {
        if (SettingsForm.guardValue != guardValue) {
        }
        int len = data.length - 2;
        byte[] raw = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            raw[i] = (byte) ((((data[i] & 255) ^ ((i * 13) & 255)) ^ (key[((i * 7) + 3) & 15] & 255)) - (key[i & 15] & 255));
        }
        int h = 0;
        // The checksum is kept to 16 bits and must equal the final two data bytes read high byte
        // first. Otherwise the method returns "".
        for (int i2 = 0; i2 < len; i2++) {
            h = (((h * 31) + (raw[i2] & 255)) & 65535);
        }
        if (h != (((data[len] & 255) << 8) | (data[len + 1] & 255)))
            return "";
        try {
            return new String(raw, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public SettingsForm() {
        super(title);
        // Width, height and count use intTable[4] as their maximum length, while gap and limit use
        // intTable[0]. All five share intTable[3] as constraints.
        append((widthField = new TextField(widthLabel, formatOrEmpty(Settings.width), intTable[4], intTable[3])));
        append((heightField = new TextField(heightLabel, formatOrEmpty(Settings.height), intTable[4], intTable[3])));
        append((gapField = new TextField(gapLabel, formatOrEmpty(Settings.gap), intTable[0], intTable[3])));
        append((limitField = new TextField(limitLabel, formatOrEmpty(Settings.limit), intTable[0], intTable[3])));
        append((countField = new TextField(countLabel, formatOrEmpty(Settings.count), intTable[4], intTable[3])));
        addCommand(saveCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (SettingsForm.guardValue != guardValue) {
        }
        // Only the save command updates Settings and storage. The back command just falls through
        // to the display switch.
        if (command == saveCommand) {
            Settings.width = parseIntField(widthField, intTable[5]);
            Settings.height = parseIntField(heightField, intTable[5]);
            Settings.gap = parseIntField(gapField, intTable[5]);
            // Limit is never stored below intTable[1]: an unparsable entry defaults to
            // intTable[1], and a smaller number is raised to it by Math.max.
            Settings.limit = Math.max(intTable[1], parseIntField(limitField, intTable[1]));
            Settings.count = parseIntField(countField, intTable[6]);
            // configState is set to intTable[6] on every save, whatever was entered.
            Settings.configState = intTable[6];
            // Produces "0;width;height;gap;limit;count", for example "0;10;8;2;5;3".
            String settingsCsv = new StringBuilder("0;").append(Settings.width).append(";")
                    .append(Settings.height).append(";").append(Settings.gap).append(";").append(Settings.limit).append(";")
                    .append(Settings.count).toString();
            RMS.save(rmsKey, settingsCsv);
            Settings.showNotice(menuScreenId);
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }
}
