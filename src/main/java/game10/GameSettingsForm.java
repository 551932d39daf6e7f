/*
 * Shows an edit form with five numeric text fields prefilled from the game values in Settings2. On
 * save it parses every field with its own fallback, keeps the fourth value at or above numbers[1],
 * sets Settings2.gameValuesMarker, stores all five values in a semicolon-separated record through
 * RMS under recordKey, and calls Settings2.names with screenKey. Save and cancel both return the
 * display to the game canvas. Labels, keys and command parameters come from strings decoded when
 * the class loads and from an int table unpacked from one of them; the static block fills that
 * table before any instance field initializer reads it.
 */
package game10;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class GameSettingsForm extends Form implements CommandListener {
    private final Command saveCommand = new Command(saveLabel, numbers[0], numbers[1]);
    private static String screenKey;
    private static String secondLabel;
    private static String cancelLabel;
    private final TextField firstField;
    private static String recordKey;
    private static String title;
    private static int[] numbers;
    private static String fourthLabel;
    private static String firstLabel;
    private static String fifthLabel;
    private static String numbersBlob;
    private static String saveLabel;
    private static String thirdLabel;
    private final TextField thirdField;
    private final TextField fifthField;
    private final Command cancelCommand = new Command(cancelLabel, numbers[2], numbers[3]);
    private final TextField secondField;
    private static int opaqueCheck;
    private final TextField fourthField;

    static {
        // initNumbers reads numbersBlob, so it has to run after initStrings has assigned it.
        initStrings();
        initNumbers();
    }

    public GameSettingsForm() {
        super(title);

        // Negative values show as a blank field; zero and positive values show as digits.
        append(firstField = new TextField(firstLabel, formatOrEmpty(Settings2.firstGameValue), numbers[4], numbers[3]));
        append(secondField = new TextField(secondLabel, formatOrEmpty(Settings2.secondGameValue), numbers[4], numbers[3]));
        append(thirdField = new TextField(thirdLabel, formatOrEmpty(Settings2.thirdGameValue), numbers[0], numbers[3]));
        append(fourthField = new TextField(fourthLabel, formatOrEmpty(Settings2.fourthGameValue), numbers[0], numbers[3]));
        append(fifthField = new TextField(fifthLabel, formatOrEmpty(Settings2.fifthGameValue), numbers[4], numbers[3]));

        addCommand(saveCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        if (opaqueCheck != opaqueCheck) {
        }
        if (c == saveCommand) {
            // The first three fields fall back to numbers[5] when empty or not a whole number.
            Settings2.firstGameValue = parseFieldOr(firstField, numbers[5]);
            Settings2.secondGameValue = parseFieldOr(secondField, numbers[5]);
            Settings2.thirdGameValue = parseFieldOr(thirdField, numbers[5]);
            // A failed parse gives numbers[1], and a parsed value below numbers[1] is raised to
            // it, so the stored fourth value never drops below numbers[1].
            Settings2.fourthGameValue = Math.max(numbers[1], parseFieldOr(fourthField, numbers[1]));
            // The fifth field uses numbers[6] as its fallback, the same value written to the
            // marker on the next line.
            Settings2.fifthGameValue = parseFieldOr(fifthField, numbers[6]);
            Settings2.gameValuesMarker = numbers[6];

            // The record starts with a literal "0;" and then lists the five values, so 1, 2, 3, 4,
            // 5 are saved as "0;1;2;3;4;5".
            String s = new StringBuilder("0;").append(Settings2.firstGameValue).append(";")
                    .append(Settings2.secondGameValue).append(";")
                    .append(Settings2.thirdGameValue).append(";")
                    .append(Settings2.fourthGameValue).append(";")
                    .append(Settings2.fifthGameValue).toString();

            RMS.save(recordKey, s);

            Settings2.names(screenKey);
        }
        // Reached on cancel too, which leaves Settings2 and the stored record unchanged.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

    private static int parseFieldOr(TextField f, int def) {
        if (opaqueCheck != opaqueCheck) {
        }
        try {
            // Leading and trailing spaces are trimmed first; any exception from getString or
            // parseInt returns def.
            return Integer.parseInt(f.getString().trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static void initNumbers() {
        if (opaqueCheck != opaqueCheck) {
        }
        String s = numbersBlob;
        int i = s.length() / 4;
        numbers = new int[i];
        for (int i1 = 0; i1 < i; i1++) {
            // Each group of four chars becomes one int with the first char in the top bits, for
            // example chars 0, 0, 1, 2 give 258.
            numbers[i1] = (s.charAt(i1 * 4) << 24) | (s.charAt(i1 * 4 + 1) << 16)
                    | (s.charAt(i1 * 4 + 2) << 8) | s.charAt(i1 * 4 + 3);
        }
    }

    private static String formatOrEmpty(int v) {
        if (opaqueCheck != opaqueCheck) {
        }
        // Unlike the extra settings form, zero is shown here as "0"; only negative values are
        // blanked.
        if (v >= 0) {
            return String.valueOf(v);
        }
        return "";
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
            // Each payload byte is XORed with (index * 13) and with a key byte picked by (index *
            // 7 + 3) & 15, then a key byte picked by index & 15 is subtracted mod 256.
            bs1[i1] = (byte) ((bs[i1] & 0xFF ^ (i1 * 13) & 0xFF ^ bs3[(i1 * 7 + 3) & 0xF] & 0xFF) - (bs3[i1 & 0xF] & 0xFF) & 0xFF);
        }

        int i1 = 0;
        for (int i2 = 0; i2 < i; i2++) {
            // A 16-bit rolling hash h = h * 31 + b over the decoded bytes; bytes 65 and 66 give
            // 2081 (0x0821).
            i1 = i1 * 31 + (bs1[i2] & 0xFF) & 0xFFFF;
        }

        // The two trailing input bytes hold the expected hash, high byte first; if they differ, an
        // empty string is returned.
        if (i1 != ((bs[i] & 0xFF) << 8 | bs[i + 1] & 0xFF)) {
            return "";
        }

        try {
            return new String(bs1, 0, i, "UTF-8");
        } catch (Exception e) {
            return "";
        }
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
        fourthLabel = decodeString(new byte[]{});
        fifthLabel = decodeString(new byte[]{});
        recordKey = decodeString(new byte[]{});
        screenKey = decodeString(new byte[]{});
        numbersBlob = decodeString(new byte[]{});
    }
}
