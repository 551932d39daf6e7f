/*
 * Builds an edit form for three integer settings (level, score and time), pre-filled from the
 * Settings fields, and handles its two commands. On save, each field is parsed back into Settings,
 * the three values are stored through RMS.save as one semicolon-joined string, and a notice is
 * shown. Either command then returns the display to GameCanvas.instance. All labels and numeric
 * parameters come from static tables that are filled in the class's static initializer, so they
 * are ready before any instance or command field is built.
 */
package game19;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ExtraSettingsForm extends Form implements CommandListener {
    private static int guardValue;

    private final TextField levelField;
    private final TextField scoreField;
    private final TextField timeField;

    private static String title;
    private static String saveLabel;
    private static String cancelLabel;
    private static String levelLabel;
    private static String scoreLabel;
    private static String timeLabel;
    /**
     * Command takes a label, a command type and a priority. Field initializers run after the
     * static block, so saveLabel and intTable are already set here.
     */
    private final Command saveCommand = new Command(saveLabel, intTable[0], intTable[1]);
    private final Command cancelCommand = new Command(cancelLabel, intTable[2], intTable[3]);

    /**
     * Trims the text before parsing, so " 12 " gives 12. Any exception, such as an empty field,
     * non-digits or a value beyond int range, returns defaultValue instead.
     */
    private static int parseIntField(TextField f, int defaultValue) {
        if (ExtraSettingsForm.guardValue != guardValue) {
        }
        try {
            return Integer.parseInt(f.getString().trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    static {
        // The order matters: initIntTable reads intSource, which initLabels assigns. Swapped,
        // src.length() would throw a NullPointerException.
        ExtraSettingsForm.initLabels();
        ExtraSettingsForm.initIntTable();
    }

    private static void initLabels() {
        // never true; left by the obfuscator
        if (ExtraSettingsForm.guardValue != guardValue) {
        }
        title = decodeString(new byte[] {});
        saveLabel = decodeString(new byte[] {});
        cancelLabel = decodeString(new byte[] {});
        levelLabel = decodeString(new byte[] {});
        scoreLabel = decodeString(new byte[] {});
        timeLabel = decodeString(new byte[] {});
        rmsKey = decodeString(new byte[] {});
        menuScreenId = decodeString(new byte[] {});
        intSource = decodeString(new byte[] {});
    }

    public ExtraSettingsForm() {
        super(title);
        // A level of zero or below is shown as an empty field, while score and time are always
        // shown as numbers. TextField gets intTable[4] or intTable[0] as its maximum size and
        // intTable[3] as its constraints.
        append((levelField = new TextField(levelLabel, (Settings.level > 0) ? String.valueOf(Settings.level) : "",
                intTable[4], intTable[3])));
        append((scoreField = new TextField(scoreLabel, String.valueOf(Settings.score), intTable[0], intTable[3])));
        append((timeField = new TextField(timeLabel, String.valueOf(Settings.time), intTable[0], intTable[3])));
        addCommand(saveCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    private static String menuScreenId;
    private static String rmsKey;
    private static String intSource;
    private static int[] intTable;

    // Packs every four chars of the decoded source into one int.
    private static void initIntTable() {
        if (ExtraSettingsForm.guardValue != guardValue) {
        }
        String src = intSource;
        int cnt = src.length() / 4;
        intTable = new int[cnt];
        for (int i = 0; i < cnt; i++) {
            // The division by four drops one to three leftover trailing chars. Example: chars with
            // codes 0, 0, 1, 2 give 258.
            intTable[i] = (src.charAt(i * 4) << 24) | (src.charAt(i * 4 + 1) << 16) | (src.charAt(i * 4 + 2) << 8)
                    | src.charAt(i * 4 + 3);
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" if it does not match.
    private static String decodeString(byte[] data) {
        if (ExtraSettingsForm.guardValue != guardValue) {
        }
        int len = data.length - 2;
        byte[] raw = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            raw[i] = (byte) ((((data[i] & 255) ^ ((i * 13) & 255)) ^ (key[((i * 7) + 3) & 15] & 255)) - (key[i & 15] & 255));
        }
        // A 16-bit rolling hash over the decoded bytes, compared with the last two input bytes
        // read big-endian. Example: raw bytes 1, 2 give h = 1, then 1*31+2 = 33, which matches the
        // trailing bytes 0x00, 0x21.
        int h = 0;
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

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (ExtraSettingsForm.guardValue != guardValue) {
        }
        // Only save writes anything. Cancel, or any other command, skips straight to the display
        // switch below.
        if (command == saveCommand) {
            Settings.level = parseIntField(levelField, intTable[5]);
            Settings.score = parseIntField(scoreField, intTable[5]);
            Settings.time = parseIntField(timeField, intTable[5]);
            // Stored as "level;score;time", for example "3;120;60".
            String extraCsv = Settings.level + ";" + Settings.score + ";" + Settings.time;
            RMS.save(rmsKey, extraCsv);
            Settings.showNotice(menuScreenId);
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }
}
