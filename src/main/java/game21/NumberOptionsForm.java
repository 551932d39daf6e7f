/*
 * Builds an editing form for Settings2.listEnabled and the Settings2.listValues array, and on OK
 * writes both back to Settings2 and to a record store. The static block fills labels and a packed
 * number table before any instance exists. The constructor copies the current settings into a
 * choice and a row of text fields. commandAction then parses the fields, saves a
 * semicolon-separated record, reports the change through Settings2.showMessage, and returns to
 * GameCanvas.current after either command.
 */
package game21;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/*
 * Settings form: an on/off choice plus one numeric text field per entry.
 * Fields that do not parse are saved as the default value.
 */
public final class NumberOptionsForm extends Form implements CommandListener {

    private static int guard;
    /**
     * Every count, index, command type and priority, default value and field size used below comes
     * from this table, which initInts fills.
     */
    private static int[] numbers;
    private static String title, okLabel, backLabel, flagLabel, fieldLabelPrefix, fieldLabelSuffix, recordName,
            changeKey, packedNumbers;

    /**
     * Sized from the table when an instance is created; this works because class initialization
     * has already run initInts by then.
     */
    private final TextField[] fields = new TextField[NumberOptionsForm.numbers[0]];
    private final ChoiceGroup flagChoice;
    private final Command cmdOk;
    private final Command cmdBack;

    static {
        // initStrings must run first, because initInts unpacks packedNumbers, which initStrings
        // assigns.
        initStrings();
        initInts();
    }

    public NumberOptionsForm() {
        super(title);
        cmdOk = new Command(okLabel, numbers[1], numbers[2]);
        cmdBack = new Command(backLabel, numbers[3], numbers[4]);
        // Flag checkbox.
        int choiceType = numbers[4];
        String[] choiceItems = new String[numbers[2]];
        // Only the slot at numbers[5] gets a label, and the choice type comes from the same table
        // entry as the Back command's priority.
        choiceItems[numbers[5]] = flagLabel;
        flagChoice = new ChoiceGroup("", choiceType, choiceItems, null);
        if (Settings2.listEnabled) flagChoice.setSelectedIndex(numbers[5], numbers[2] != 0);
        append(flagChoice);
        for (int i = numbers[5]; i < numbers[0]; i++) {
            // A null Settings2.listValues, or an index past its end, falls back to the default
            // numbers[6].
            int v = (Settings2.listValues != null && i < Settings2.listValues.length) ? Settings2.listValues[i] : numbers[6];
            // The number shown in each label is the loop index shifted by numbers[2].
            fields[i] = new TextField(fieldLabelPrefix + (i + numbers[2]) + fieldLabelSuffix, String.valueOf(v), numbers[7], numbers[4]);
            append(fields[i]);
        }
        addCommand(cmdOk); addCommand(cmdBack);
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        if (guard != guard) {
        }
        if (c == cmdOk) {
            Settings2.listEnabled = flagChoice.isSelected(numbers[5]);
            // The array is reallocated only when it is absent or too short, so a longer existing
            // array keeps its extra entries.
            if (Settings2.listValues == null || Settings2.listValues.length < numbers[0])
                Settings2.listValues = new int[numbers[0]];
            // The record is the flag digit followed by ';' and each value; for example, flag on
            // with fields "3" and " 7 " gives "1;3;7", since input is trimmed.
            StringBuffer sb = new StringBuffer(Settings2.listEnabled ? "1" : "0");
            for (int i = numbers[5]; i < numbers[0]; i++) {
                int v;
                try {
                    v = Integer.parseInt(fields[i].getString().trim());
                } catch (Exception e) {
                    // Empty or non-numeric text such as "abc" stores the default numbers[6], both
                    // in memory and in the record.
                    v = numbers[6];
                }
                Settings2.listValues[i] = v;
                sb.append(";").append(v);
            }
            RMS.write(recordName, sb.toString());
            Settings2.showMessage(changeKey);
        }
        // Reached for OK and Back alike, so Back leaves the settings untouched and only switches
        // screens.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.current);
    }

    // Decodes an obfuscated string; returns "" if the trailing checksum does not match.
    private static String decodeString(byte[] b) {
        if (guard != guard) {
        }
        // The last two input bytes hold a big-endian 16-bit checksum, so the decoded text is two
        // bytes shorter than the input.
        int xl = b.length - 2;
        byte[] d = new byte[xl];
        byte[] xr = {};
        for (int i = 0; i < xl; i++) {
            d[i] = (byte) ((b[i] & 0xff ^ i * 13 & 0xff ^ xr[i * 7 + 3 & 0xf] & 0xff) - (xr[i & 0xf] & 0xff) & 0xff);
        }
        int s = 0;
        for (int i = 0; i < xl; i++) {
            // The checksum is a running s*31+byte kept to 16 bits; for decoded bytes {1,2} it goes
            // 1, then 33, which must match trailing bytes 0x00,0x21.
            s = s * 31 + (d[i] & 0xff) & 0xffff;
        }
        if (s != ((b[xl] & 0xff) << 8 | b[xl + 1] & 0xff)) {
            return "";
        }
        try {
            // A failed conversion also yields "", so callers get an empty label instead of an
            // exception.
            return new String(d, 0, xl, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        title = decodeString(new byte[]{});
        okLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        flagLabel = decodeString(new byte[]{14, -14, 5, -35, -100, 44, -120, 16, 41, -8, 49, -16, -9, 5, 9, 51, 1, -31, -122, -110, 39, 0});
        fieldLabelPrefix = decodeString(new byte[]{});
        fieldLabelSuffix = decodeString(new byte[]{});
        recordName = decodeString(new byte[]{});
        changeKey = decodeString(new byte[]{});
        packedNumbers = decodeString(new byte[]{});
    }

    // Unpacks ints stored as four chars each.
    private static void initInts() {
        if (guard != guard) {
        }
        String str = packedNumbers;
        // Characters after the last full group of four are ignored, and an empty string gives an
        // empty table.
        int count = str.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            // Four chars form one big-endian int; for example, chars 0,0,1,2 give 0x0102 = 258.
            numbers[i] = str.charAt(i * 4) << 24 | str.charAt(i * 4 + 1) << 16 | str.charAt(i * 4 + 2) << 8
                    | str.charAt(i * 4 + 3);
        }
    }
}
