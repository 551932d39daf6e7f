/*
 * Shows an edit form with three numeric text fields prefilled from the extra values held in
 * Settings2. On save it parses each field, writes the three numbers back into Settings2, stores
 * them as one semicolon-separated record through RMS under recordKey, and calls Settings2.names
 * with screenKey. Save and cancel both hand the display back to the game canvas. The title,
 * labels, keys and command parameters come from strings decoded when the class loads and from an
 * int table unpacked from one of those strings.
 */
package game10;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ExtraSettingsForm extends Form implements CommandListener {
    private static int[] numbers;
    private static String title;
    private static String thirdLabel;
    /**
     * Instance initializers read the static numbers table, which the static block has filled
     * before any constructor runs; here numbers[0] and numbers[1] are the command type and
     * priority.
     */
    private final Command saveCommand = new Command(saveLabel, numbers[0], numbers[1]);
    private final TextField secondField;
    private static String cancelLabel;
    private static String recordKey;
    private static String secondLabel;
    private final Command cancelCommand = new Command(cancelLabel, numbers[2], numbers[3]);
    private static String saveLabel;
    private static String screenKey;
    private static String numbersBlob;
    private static int opaqueCheck;
    private static String firstLabel;
    private final TextField firstField;
    private final TextField thirdField;

    static {
        // The order is required: initNumbers unpacks numbersBlob, which initStrings assigns.
        initStrings();
        initNumbers();
    }

    public ExtraSettingsForm() {
        super(title);

        // The first field is left blank when its value is zero or negative, while the other two
        // always show their value, even zero.
        append(firstField = new TextField(firstLabel, Settings2.firstExtraValue > 0 ? String.valueOf(Settings2.firstExtraValue) : "", numbers[4], numbers[3]));
        append(secondField = new TextField(secondLabel, String.valueOf(Settings2.secondExtraValue), numbers[0], numbers[3]));
        append(thirdField = new TextField(thirdLabel, String.valueOf(Settings2.thirdExtraValue), numbers[0], numbers[3]));

        addCommand(saveCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    private static void initStrings() {
        if (opaqueCheck != opaqueCheck) {
        }
        title = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        firstLabel = decodeString(new byte[]{});
        secondLabel = decodeString(new byte[]{});
        thirdLabel = decodeString(new byte[]{});
        recordKey = decodeString(new byte[]{});
        screenKey = decodeString(new byte[]{});
        numbersBlob = decodeString(new byte[]{});
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        if (opaqueCheck != opaqueCheck) {
        }
        if (c == saveCommand) {
            // A field that is empty or not a whole number is saved as numbers[5] instead.
            Settings2.firstExtraValue = parseFieldOr(firstField, numbers[5]);
            Settings2.secondExtraValue = parseFieldOr(secondField, numbers[5]);
            Settings2.thirdExtraValue = parseFieldOr(thirdField, numbers[5]);

            // The three values are joined by ';', so 5, 0 and 12 are stored as "5;0;12".
            RMS.save(recordKey,
                    Settings2.firstExtraValue + ";" + Settings2.secondExtraValue + ";" + Settings2.thirdExtraValue);

            Settings2.names(screenKey);
        }
        // Runs for cancel as well, so leaving with cancel drops every edit made in the fields.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

    private static int parseFieldOr(TextField f, int def) {
        if (opaqueCheck != opaqueCheck) {
        }
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42; any exception, such as
            // NumberFormatException, yields def.
            return Integer.parseInt(f.getString().trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static String decodeString(byte[] bs) {
        if (opaqueCheck != opaqueCheck) {
        }
        int i = bs.length - 2; // The last two bytes hold the checksum
        byte[] bs1;
        bs1 = new byte[i];
        byte[] bs2;
        bs2 = new byte[0];

        byte[] bs3 = bs2;

        for (int i1 = 0; i1 < i; i1++) {
            // Each payload byte is XORed with (index * 13) and a key byte chosen by (index * 7 +
            // 3) & 15, then another key byte chosen by index & 15 is subtracted, all mod 256.
            bs1[i1] = (byte) ((bs[i1] & 0xFF ^ (i1 * 13) & 0xFF ^ bs3[(i1 * 7 + 3) & 0xF] & 0xFF) - (bs3[i1 & 0xF] & 0xFF) & 0xFF);
        }

        int i1 = 0;
        for (int i2 = 0; i2 < i; i2++) {
            // Rolling 16-bit hash h = h * 31 + b; payload bytes 65 then 66 give 65, then 65 * 31 +
            // 66 = 2081, which is 0x0821.
            i1 = i1 * 31 + (bs1[i2] & 0xFF) & 0xFFFF;
        }

        // The hash must equal the two trailing bytes read big-endian; on a mismatch the result is
        // an empty string.
        if (i1 != ((bs[i] & 0xFF) << 8 | bs[i + 1] & 0xFF)) {
            return "";
        }

        try {
            return new String(bs1, 0, i, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initNumbers() {
        if (opaqueCheck != opaqueCheck) {
        }
        String s = numbersBlob;
        int i = s.length() / 4;
        numbers = new int[i];
        for (int i1 = 0; i1 < i; i1++) {
            // Four chars pack one int with the first char in the top bits, so chars 0, 0, 1, 2
            // give 258; a length that is not a multiple of four drops the leftover chars.
            numbers[i1] = (s.charAt(i1 * 4) << 24) | (s.charAt(i1 * 4 + 1) << 16)
                    | (s.charAt(i1 * 4 + 2) << 8) | s.charAt(i1 * 4 + 3);
        }
    }
}
