/*
 * Builds a settings screen with one check option and two numeric fields, and keeps Config.enabled,
 * Config.firstValue and Config.secondValue in step with a record store entry. loadSettings reads
 * the newline-separated record into Config. The form, obtained through getInstance, starts from
 * those Config values, and saving copies the widgets back into Config and rewrites the record in
 * the same layout. Both commands return the display to GameCanvas2.instance and drop the cached
 * form, so the next getInstance call builds a fresh one from current Config. All labels, the
 * record name and the numeric constants are decoded once in the static initializer.
 */
package game22;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ConfigForm extends Form implements CommandListener {

    /**
     * Constants unpacked by initNumbers; one entry can serve several roles, e.g. numbers[3] is a
     * Command priority, the ChoiceGroup type and the TextField constraints.
     */
    private static int[] numbers;
    /**
     * Form cached by getInstance; set to null after a command or a non-empty load so stale widgets
     * are not reused.
     */
    private static ConfigForm instance;
    private static String secondLabel;
    private static String recordName;
    private static String changeTag;
    private static int guard;
    private static String numberData;
    private static String saveLabel;
    private static String flagLabel;
    private static String cancelLabel;
    private static String firstLabel;
    private static String titleText;

    private final Command saveCommand;
    private final Command cancelCommand;
    private final ChoiceGroup flagGroup;
    private final TextField firstField;
    private final TextField secondField;

    static {
        // initStrings must run first, because initNumbers reads numberData, which only initStrings
        // fills in.
        initStrings();
        initNumbers();
    }

    private ConfigForm() {
        super(titleText);

        saveCommand = new Command(saveLabel, numbers[0], numbers[1]);
        cancelCommand = new Command(cancelLabel, numbers[2], numbers[3]);

        // The flag label sits at index numbers[4], and the group's selection at that index mirrors
        // Config.enabled.
        String[] labels = new String[numbers[1]];
        labels[numbers[4]] = flagLabel;
        flagGroup = new ChoiceGroup("", numbers[3], labels, null);
        if (Config.enabled) {
            flagGroup.setSelectedIndex(numbers[4], numbers[1] != 0);
        }
        append(flagGroup);

        // A negative stored value is shown as "0"; numbers[2] is the field's maximum size and
        // numbers[3] its input constraints.
        append(firstField = new TextField(firstLabel, Config.firstValue >= 0 ? String.valueOf(Config.firstValue) : "0", numbers[2], numbers[3]));
        append(secondField = new TextField(secondLabel, Config.secondValue >= 0 ? String.valueOf(Config.secondValue) : "0", numbers[2], numbers[3]));

        addCommand(saveCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    public static void loadSettings() {
        String stored = RMS.readString(recordName);
        if (stored == null || stored.length() == 0) {
            return;
        }

        String[] tokens = split(stored, "\n");
        // A record with fewer than numbers[2] lines leaves Config untouched; a value that fails to
        // parse falls back to numbers[5], the same fallback saveSettings uses.
        if (tokens.length >= numbers[2]) {
            Config.enabled = "1".equals(tokens[numbers[4]]);
            try {
                Config.firstValue = Integer.parseInt(tokens[numbers[1]]);
            } catch (Exception e) {
                Config.firstValue = numbers[5];
            }
            try {
                Config.secondValue = Integer.parseInt(tokens[numbers[3]]);
            } catch (Exception e) {
                Config.secondValue = numbers[5];
            }
        }
        // Reached only for a non-empty record, so a cached form still showing old values is
        // rebuilt on the next getInstance call.
        instance = null;
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            saveSettings();
        }

        // Save and cancel both return to the game canvas; clearing instance discards the form, so
        // edits abandoned by cancel do not reappear.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
        instance = null;
    }

    private static void initStrings() {
        titleText = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        flagLabel = decodeString(new byte[]{});
        firstLabel = decodeString(new byte[]{});
        secondLabel = decodeString(new byte[]{});
        recordName = decodeString(new byte[]{});
        changeTag = decodeString(new byte[]{});
        numberData = decodeString(new byte[]{});
    }

    // Decodes an encoded string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        // The last two bytes hold a big-endian 16-bit checksum; each earlier byte is XORed with
        // i*13 and the key byte at (i*7+3)&0xf, then the key byte at i&0xf is subtracted modulo
        // 256.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // Rolling hash that multiplies by 31, adds the byte and keeps the low 16 bits; bytes 1
            // then 2 give 0*31+1 = 1, then 1*31+2 = 33.
            checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Unpacks the numeric constants, four characters per int.
    private static void initNumbers() {
        String data = numberData;
        // Each int is built big-endian from four consecutive chars, the first forming the top
        // byte; chars left over beyond a multiple of four are ignored.
        int count = data.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8
                    | data.charAt(i * 4 + 3);
        }
    }

    /**
     * Splits on every occurrence of delimiter from index numbers[4] on; empty segments between
     * adjacent delimiters are kept, but an empty remainder after the last delimiter adds no
     * element.
     */
    private static String[] split(String source, String delimiter) {
        SyncVector vector = new SyncVector();
        int start = numbers[4];
        int index;
        while ((index = source.indexOf(delimiter, start)) != numbers[5]) {
            vector.addElement(source.substring(start, index));
            start = index + delimiter.length();
        }
        if (start < source.length()) {
            vector.addElement(source.substring(start));
        }
        String[] result = new String[vector.size()];
        for (int i = numbers[4]; i < vector.size(); i++) {
            result[i] = (String) vector.elementAt(i);
        }
        return result;
    }

    /**
     * Parsed values go into Config before the write, so unparsable input is stored as the fallback
     * numbers[5], in the flag, first, second newline layout loadSettings reads back.
     */
    private void saveSettings() {
        Config.enabled = flagGroup.isSelected(numbers[4]);
        try {
            Config.firstValue = Integer.parseInt(firstField.getString().trim());
        } catch (Exception e) {
            Config.firstValue = numbers[5];
        }
        try {
            Config.secondValue = Integer.parseInt(secondField.getString().trim());
        } catch (Exception e) {
            Config.secondValue = numbers[5];
        }

        RMS.write(recordName, (Config.enabled ? "1" : "0") + "\n" + Config.firstValue + "\n" + Config.secondValue);
        // Every save resets Config.pending to numbers[5] and logs changeTag.
        Config.pending = numbers[5];
        Config.logLine(changeTag);
    }

    public static ConfigForm getInstance() {
        if (instance == null) {
            instance = new ConfigForm();
        }
        return instance;
    }
}
