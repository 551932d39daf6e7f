/*
 * Builds an edit form for five integer settings held in Settings2, each prefilled through intText
 * so that negative values appear blank. On the save command each field is parsed back with its own
 * fallback, and the level is clamped to a minimum. settingsMode is then set, and the values are
 * stored as one semicolon-joined record through RMS before Settings2.names is called with
 * menuTarget. Either command then returns the display to GameScreen3.instance. The static
 * initializer decodes the labels, the record key and the source of the int table, and it finishes
 * before the command fields are initialized.
 */
package game7;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm extends Form implements CommandListener {
    private static int[] intTable;
    private static String title;
    private static String cancelLabel;
    private static String saveLabel;
    private static String hostLabel;
    private static String portLabel;
    private static String timeLabel;
    private static String levelLabel;
    private static String limitLabel;
    private static String recordKey;
    private static String menuTarget;
    private static String intTableSource;
    private final TextField hostField;
    private final TextField portField;
    private final TextField timeField;
    private final TextField levelField;
    private final TextField limitField;
    /**
     * These instance initializers read saveLabel, cancelLabel and intTable, which the static block
     * sets once before the first construction.
     */
    private final Command saveCommand = new Command(saveLabel, intTable[0], intTable[1]);
    private final Command cancelCommand = new Command(cancelLabel, intTable[2], intTable[3]);
    private static int guardValue;

    static {
        initStrings();
        initIntTable();
    }

    public SettingsForm() {
        super(title);
        // The host, port and limit fields get maximum size intTable[4], the time and level fields
        // get intTable[0], and all five share constraints intTable[3].
        this.hostField = new TextField(hostLabel, intText(Settings2.hostValue), intTable[4], intTable[3]);
        this.append(this.hostField);
        this.portField = new TextField(portLabel, intText(Settings2.portValue), intTable[4], intTable[3]);
        this.append(this.portField);
        this.timeField = new TextField(timeLabel, intText(Settings2.timeValue), intTable[0], intTable[3]);
        this.append(this.timeField);
        this.levelField = new TextField(levelLabel, intText(Settings2.levelValue), intTable[0], intTable[3]);
        this.append(this.levelField);
        this.limitField = new TextField(limitLabel, intText(Settings2.limitValue), intTable[4], intTable[3]);
        this.append(this.limitField);
        this.addCommand(this.saveCommand);
        this.addCommand(this.cancelCommand);
        this.setCommandListener(this);
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        String line;
        int guard = guardValue;
        if (guard != guardValue) {
            guardValue = guard;
        }
        if (command == this.saveCommand) {
            Settings2.hostValue = parseField(this.hostField, intTable[5]);
            Settings2.portValue = parseField(this.portField, intTable[5]);
            Settings2.timeValue = parseField(this.timeField, intTable[5]);
            // Math.max keeps the level at least intTable[1]: a smaller typed number is raised to
            // it, and unparsable text falls back to that same minimum.
            Settings2.levelValue = Math.max(intTable[1], parseField(this.levelField, intTable[1]));
            // The limit falls back to intTable[6], the same constant written to settingsMode
            // below; the host, port and time fields use intTable[5] instead.
            Settings2.limitValue = parseField(this.limitField, intTable[6]);
            Settings2.settingsMode = intTable[6];
            // The record begins with the literal field 0, followed by host, port, time, level and
            // limit, so values 1, 2, 30, 3 and 10 give 0;1;2;30;3;10.
            line = new StringBuilder("0;")
                .append(Settings2.hostValue)
                .append(";")
                .append(Settings2.portValue)
                .append(";")
                .append(Settings2.timeValue)
                .append(";")
                .append(Settings2.levelValue)
                .append(";")
                .append(Settings2.limitValue)
                .toString();
            RMS.save(recordKey, line);
            Settings2.names(menuTarget);
        }
        // The cancel command also runs this line, and it leaves Settings2 and the stored record
        // untouched.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameScreen3.instance);
    }

    // Negative values are shown as an empty field.
    private static String intText(int value) {
        int guard = guardValue;
        if (guard != guardValue) {
            guardValue = guard;
        }
        // Zero counts as a value and shows as 0; only negatives are blanked, so -1 becomes an
        // empty field.
        return value >= 0 ? String.valueOf(value) : "";
    }

    private static int parseField(TextField field, int fallback) {
        int guard = guardValue;
        if (guard != guardValue) {
            guardValue = guard;
        }
        try {
            return Integer.parseInt(field.getString().trim());
        } catch (Exception exception) {
            return fallback;
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] data) {
        int guard = guardValue;
        if (guard != guardValue) {
            guardValue = guard;
        }
        int length = data.length - 2;
        byte[] output = new byte[length];
        byte[] key = new byte[] {};
        for (int index = 0; index < length; index++) {
            // Each byte is XORed with the low byte of index*13 (26 at index 2) and with the key
            // byte at (index*7+3)&15; the key byte at index&15 is then subtracted modulo 256.
            output[index] = (byte) (((data[index] & 255) ^ ((index * 13) & 255) ^ (key[((index * 7) + 3) & 15] & 255)) - (key[index & 15] & 255) & 255);
        }
        int checksum = 0;
        for (int index = 0; index < length; index++) {
            checksum = (checksum * 31 + (output[index] & 255)) & 65535;
        }
        // The two trailing bytes form a big-endian 16-bit value that is compared with the hash; a
        // mismatch returns an empty string instead of throwing.
        int expected = ((data[length] & 255) << 8) | (data[length + 1] & 255);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(output, 0, length, "UTF-8");
        } catch (Exception exception) {
            return "";
        }
    }

    private static void initStrings() {
        int guard = guardValue;
        if (guard != guardValue) {
            guardValue = guard;
        }
        title = decodeString(new byte[] {});
        saveLabel = decodeString(new byte[] {});
        cancelLabel = decodeString(new byte[] {});
        hostLabel = decodeString(new byte[] {});
        portLabel = decodeString(new byte[] {});
        timeLabel = decodeString(new byte[] {});
        levelLabel = decodeString(new byte[] {});
        limitLabel = decodeString(new byte[] {});
        recordKey = decodeString(new byte[] {});
        menuTarget = decodeString(new byte[] {});
        intTableSource = decodeString(new byte[] {});
    }

    // Packs each group of four characters into one int constant.
    private static void initIntTable() {
        int guard = guardValue;
        if (guard != guardValue) {
            guardValue = guard;
        }
        String source = intTableSource;
        int count = source.length() / 4;
        intTable = new int[count];
        // Each entry takes four chars, high char first, so a source of 9 chars yields 2 entries
        // and drops the last char.
        for (int index = 0; index < count; index++) {
            intTable[index] = (source.charAt(index * 4) << 24)
                | (source.charAt(index * 4 + 1) << 16)
                | (source.charAt(index * 4 + 2) << 8)
                | source.charAt(index * 4 + 3);
        }
    }
}
