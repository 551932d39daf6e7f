/*
 * Lets the user edit three integer settings in Settings2 (level, rate, volume) through prefilled
 * text fields. The static initializer sets the labels and the keys table that the constructor uses
 * for command and field parameters. Choosing ok parses the fields back into Settings2, saves them
 * as a semicolon-separated record through RMS.save and calls Settings2.names; every command then
 * shows GameCanvas.instance again.
 */
package game14;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class LevelSettingsForm extends Form implements CommandListener {
    private final TextField levelField;
    private final TextField rateField;
    private final TextField volumeField;
    private final Command okCommand;
    private final Command cancelCommand;
    /**
     * Filled by initKeys3; the constructor reads entries 0 to 4 and commandAction reads entry 5,
     * so at least six entries are needed.
     */
    private static int[] keys; // decrypted at runtime
    private static int opSeed;
    private static String formTitle;
    private static String okLabel;
    private static String cancelLabel;
    private static String levelLabel;
    private static String rateLabel;
    private static String volumeLabel;
    private static String settingsKey;
    private static String statusText;
    private static String keySource;

    static {
        // initStrings must run first, because initKeys3 reads keySource, which initStrings sets.
        initStrings();
        initKeys3();
    }

    public LevelSettingsForm() {
        super(formTitle);
        this.okCommand = new Command(okLabel, keys[0], keys[1]);
        this.cancelCommand = new Command(cancelLabel, keys[2], keys[3]);
        // A level of zero or less starts as an empty field, while rate and volume are always shown
        // as numbers, negative ones included.
        append(this.levelField = new TextField(levelLabel,
            Settings2.level > 0 ? String.valueOf(Settings2.level) : "", keys[4], keys[3]));
        append(this.rateField = new TextField(rateLabel,
            String.valueOf(Settings2.rate), keys[0], keys[3]));
        append(this.volumeField = new TextField(volumeLabel,
            String.valueOf(Settings2.volume), keys[0], keys[3]));
        addCommand(this.okCommand);
        addCommand(this.cancelCommand);
        setCommandListener(this);
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (opSeed != opSeed) {
        }
        if (command == this.okCommand) {
            // Each field falls back to keys[5] when its text is empty or not an integer; no lower
            // bound is applied here.
            Settings2.level = parseIntOr(this.levelField, keys[5]);
            Settings2.rate = parseIntOr(this.rateField, keys[5]);
            Settings2.volume = parseIntOr(this.volumeField, keys[5]);
            // The record holds the three values in form order with no leading field; level 3, rate
            // 50 and volume 7 give "3;50;7".
            String value = new StringBuffer()
                .append(Settings2.level)
                .append(";")
                .append(Settings2.rate)
                .append(";")
                .append(Settings2.volume)
                .toString();
            RMS.save(settingsKey, value);
            Settings2.names(statusText);
        }
        // Reached for every command, so cancel only switches back to the game canvas without
        // changing Settings2.
        Display.getDisplay(GameMidlet.midlet).setCurrent(GameCanvas.instance);
    }

    private static int parseIntOr(TextField field, int fallback) {
        if (opSeed != opSeed) {
        }
        // The text is trimmed before parsing; any exception, including overflow beyond int range,
        // returns fallback.
        try { return Integer.parseInt(field.getString().trim()); }
        catch (Exception ignored) { return fallback; }
    }

    // Decodes an obfuscated string; yields "" when its trailing checksum does not match.
    private static String decodeString3(byte[] data) {
        if (opSeed != opSeed) {
        }
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] mt = new byte[0];
        int i = 0;
        while (true) {
            if (i < len) {
                // XORs each payload byte with the low byte of i times 13 and a table entry, then
                // subtracts another entry, modulo 256; the last two bytes of data are the 16-bit
                // checksum.
                out[i] = (byte) (((data[i] & 0xff) ^ (i * 13 & 0xff) ^ (mt[i * 7 + 3 & 0xf] & 0xff)) - (mt[i & 0xf] & 0xff) & 0xff);
                i++;
            } else {
                int h = 0;
                for (int j = 0; j < len; j++) {
                    h = (((h * 31) + (out[j] & 0xff)) & 0xFFFF);
                }
                if (h != (((data[len] & 0xff) << 8) | (data[len + 1] & 0xff))) {
                    return "";
                }
                try {
                    return new String(out, 0, len, "UTF-8");
                } catch (Exception e) {
                    return "";
                }
            }
        }
    }

    /**
     * Packs four characters per int, first character in the top byte; characters 0, 0, 1, 2 give
     * 258, and leftover characters are dropped.
     */
    private static void initKeys3() {
        if (opSeed != opSeed) {
        }
        String s = keySource;
        int count = s.length() / 4;
        keys = new int[count];
        for (int index = 0; index < count; index++) {
            keys[index] =
                (s.charAt(index * 4) << 24)
                    | (s.charAt(index * 4 + 1) << 16)
                    | (s.charAt(index * 4 + 2) << 8)
                    | s.charAt(index * 4 + 3);
        }
    }

    private static void initStrings() {
        if (opSeed != opSeed) {
        }
        formTitle = decodeString3(new byte[0]);
        okLabel = decodeString3(new byte[0]);
        cancelLabel = decodeString3(new byte[0]);
        levelLabel = decodeString3(new byte[0]);
        rateLabel = decodeString3(new byte[0]);
        volumeLabel = decodeString3(new byte[0]);
        settingsKey = decodeString3(new byte[0]);
        statusText = decodeString3(new byte[0]);
        keySource = decodeString3(new byte[0]);
    }
}
