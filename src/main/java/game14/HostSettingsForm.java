/*
 * Lets the user edit five integer settings held in static fields of Settings2 (host, port,
 * timeout, retry, delay) through text fields prefilled with their current values. The static
 * initializer fills the labels and the int table keys, which the constructor uses for command
 * types and priorities, field sizes and input constraints. Choosing save parses each field back
 * into Settings2, writes the values as one semicolon-separated record through RMS.save and calls
 * Settings2.names. Any command then returns the display to GameCanvas.instance.
 */
package game14;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class HostSettingsForm extends Form implements CommandListener {
    private final TextField hostField;
    private final TextField portField;
    private final TextField timeoutField;
    private final TextField retryField;
    private final TextField delayField;
    private final Command saveCommand;
    private final Command cancelCommand;
    /**
     * Filled by initKeys2; the constructor reads entries 0 to 4 and commandAction reads 1, 5 and
     * 6, so at least seven entries must exist before the form is built.
     */
    private static int[] keys; // decrypted at runtime
    private static int opSeed;
    private static String formTitle;
    private static String saveLabel;
    private static String cancelLabel;
    private static String hostLabel;
    private static String portLabel;
    private static String timeoutLabel;
    private static String retryLabel;
    private static String delayLabel;
    private static String settingsKey;
    private static String statusText;
    private static String keySource;

    static {
        // initStrings2 must run first, because initKeys2 builds the table from keySource, which
        // initStrings2 sets.
        initStrings2();
        initKeys2();
    }

    public HostSettingsForm() {
        super(formTitle);
        this.saveCommand = new Command(saveLabel, keys[0], keys[1]);
        this.cancelCommand = new Command(cancelLabel, keys[2], keys[3]);
        // Each TextField gets a label, initial text, maximum size and input constraints.
        append(this.hostField = new TextField(hostLabel,
            HostSettingsForm.intToString(Settings2.host), keys[4], keys[3]));
        append(this.portField = new TextField(portLabel,
            HostSettingsForm.intToString(Settings2.port), keys[4], keys[3]));
        append(this.timeoutField = new TextField(timeoutLabel,
            HostSettingsForm.intToString(Settings2.timeout), keys[0], keys[3]));
        append(this.retryField = new TextField(retryLabel,
            HostSettingsForm.intToString(Settings2.retry), keys[0], keys[3]));
        append(this.delayField = new TextField(delayLabel,
            HostSettingsForm.intToString(Settings2.delay), keys[4], keys[3]));
        addCommand(this.saveCommand);
        addCommand(this.cancelCommand);
        setCommandListener(this);
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (opSeed != opSeed) {
        }
        if (command == this.saveCommand) {
            // Empty or non-integer input falls back to keys[5] here, keys[1] for retry and keys[6]
            // for delay; Math.max also lifts any typed retry below keys[1] up to keys[1].
            Settings2.host = parseIntOr(this.hostField, keys[5]);
            Settings2.port = parseIntOr(this.portField, keys[5]);
            Settings2.timeout = parseIntOr(this.timeoutField, keys[5]);
            Settings2.retry = Math.max(keys[1], parseIntOr(this.retryField, keys[1]));
            Settings2.delay = parseIntOr(this.delayField, keys[6]);
            Settings2.flag = keys[6];
            // The record is a literal 0 field followed by the five values in form order; host 10,
            // port 80, timeout 5, retry 3 and delay 0 give "0;10;80;5;3;0".
            String value = new StringBuffer()
                .append("0;")
                .append(Settings2.host)
                .append(";")
                .append(Settings2.port)
                .append(";")
                .append(Settings2.timeout)
                .append(";")
                .append(Settings2.retry)
                .append(";")
                .append(Settings2.delay)
                .toString();
            RMS.save(settingsKey, value);
            Settings2.names(statusText);
        }
        // Reached for every command, so cancel leaves Settings2 unchanged and only switches back
        // to the game canvas.
        Display.getDisplay(GameMidlet.midlet).setCurrent(GameCanvas.instance);
    }

    /**
     * Any exception, such as empty text, letters or a value beyond int range, yields fallback; "
     * 42 " gives 42 after trimming.
     */
    private static int parseIntOr(TextField field, int fallback) {
        if (opSeed != opSeed) {
        }
        try { return Integer.parseInt(field.getString().trim()); }
        catch (Exception e) { return fallback; }
    }

    /**
     * Packs each four characters of keySource into one int, first character in the top byte;
     * characters 0, 0, 1, 2 give 258. Characters past a multiple of four are dropped, and one
     * above 255 would overlap the next byte because the parts are joined with OR.
     */
    private static void initKeys2() {
        if (opSeed != opSeed) {
        }
        String s = keySource;
        int count = s.length() / 4;
        HostSettingsForm.keys = new int[count];
        for (int index = 0; index < count; index++) {
            HostSettingsForm.keys[index] =
                (s.charAt(index * 4) << 24)
                    | (s.charAt(index * 4 + 1) << 16)
                    | (s.charAt(index * 4 + 2) << 8)
                    | s.charAt(index * 4 + 3);
        }
    }

    /**
     * A negative setting shows as a blank field: 80 gives "80", -1 gives "".
     */
    private static String intToString(int value) {
        if (opSeed != opSeed) {
        }
        return value >= 0 ? String.valueOf(value) : "";
    }

    // Decodes an obfuscated string; yields "" when its trailing checksum does not match.
    private static String decodeString2(byte[] data) {
        if (opSeed != opSeed) {
        }
        // The last two bytes of data hold a big-endian 16-bit checksum; only the bytes before them
        // are payload.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] mt = new byte[0];
        int i = 0;
        while (true) {
            if (i < len) {
                // Each payload byte is XORed with the low byte of i times 13 and with one table
                // entry, then reduced by another entry, modulo 256.
                out[i] = (byte) (((data[i] & 0xff) ^ (i * 13 & 0xff) ^ (mt[i * 7 + 3 & 0xf] & 0xff)) - (mt[i & 0xf] & 0xff) & 0xff);
                i++;
            } else {
                int h = 0;
                for (int j = 0; j < len; j++) {
                    // Running hash h times 31 plus each output byte, kept to 16 bits, compared
                    // against the trailing checksum.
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

    private static void initStrings2() {
        if (opSeed != opSeed) {
        }
        formTitle = decodeString2(new byte[0]);
        saveLabel = decodeString2(new byte[0]);
        cancelLabel = decodeString2(new byte[0]);
        hostLabel = decodeString2(new byte[0]);
        portLabel = decodeString2(new byte[0]);
        timeoutLabel = decodeString2(new byte[0]);
        retryLabel = decodeString2(new byte[0]);
        delayLabel = decodeString2(new byte[0]);
        settingsKey = decodeString2(new byte[0]);
        statusText = decodeString2(new byte[0]);
        keySource = decodeString2(new byte[0]);
    }
}
