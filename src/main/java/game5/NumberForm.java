/*
 * Builds and handles a settings form for the number feature: an enable toggle and four text fields
 * for start, step, count and limit, all filled from GameState. The form is a lazily created
 * singleton, so its items are filled from GameState once, when it is first built, and edits left
 * after a cancel are still there next time. On apply, the fields are parsed into GameState, step
 * and limit get a lower bound, and the five values are saved to RMS as one semicolon-separated
 * record. The current number is then recomputed or the feature is stopped, a summary message is
 * shown, and display returns to GameCanvas2 for either command.
 */
package game5;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/** Form for the number settings and their enable toggle, stored through RMS. */
public final class NumberForm extends Form implements CommandListener {

    /**
     * Created on the first getInstance call and reused after that; SourceForm, by contrast, builds
     * a new form on each show.
     */
    private static NumberForm instance;

    /**
     * Integer constants unpacked by initNumbers from numberTable; the constructor and every parse
     * fallback index into it.
     */
    private static int[] numbers;
    private static String title, applyLabel, cancelLabel;
    private static String emptyChoiceLabel, startLabel, stepLabel, countLabel, limitLabel;
    private static String settingsKey;
    private static String messagePrefix, messageBody, messageSeparator, messageElse;

    private final ChoiceGroup enabledGroup;
    private final TextField startField;
    private final TextField stepField;
    private final TextField countField;
    private final TextField limitField;

    private final Command applyCommand;
    private final Command cancelCommand;

    private NumberForm() {
        super(title);

        applyCommand = new Command(applyLabel, numbers[0], numbers[1]);
        cancelCommand = new Command(cancelLabel, numbers[2], numbers[3]);

        // The array's length comes from numbers[1], but only the slot at numbers[4] gets a label.
        String[] enabledChoices = new String[numbers[1]];
        enabledChoices[numbers[4]] = emptyChoiceLabel;
        enabledGroup = new ChoiceGroup("", numbers[3], enabledChoices, null);
        // The toggle is set only when the feature is enabled; otherwise it keeps the ChoiceGroup's
        // default state.
        if (GameState.numbersEnabled) {
            enabledGroup.setSelectedIndex(numbers[4], numbers[1] != 0);
        }
        append(enabledGroup);

        // Start and count go through intToString, so a negative value shows as an empty field,
        // while step and limit are shown as they are.
        startField = new TextField(startLabel, intToString(GameState.numberStart), numbers[2], numbers[3]);
        append(startField);

        stepField = new TextField(stepLabel, String.valueOf(GameState.numberStep), numbers[2], numbers[3]);
        append(stepField);

        countField = new TextField(countLabel, intToString(GameState.numberCount), numbers[2], numbers[3]);
        append(countField);

        limitField = new TextField(limitLabel, String.valueOf(GameState.numberLimit), numbers[2], numbers[3]);
        append(limitField);

        addCommand(applyCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    public static NumberForm getInstance() {
        if (instance == null) {
            instance = new NumberForm();
        }
        return instance;
    }

    /**
     * Shows negative values as an empty field, for example -1 gives "" and 7 gives "7".
     */
    private static String intToString(int value) {
        return (value >= 0) ? String.valueOf(value) : "";
    }

    /**
     * An empty or all-blank field returns numbers[5] whatever fallback is passed; only text that
     * Integer.parseInt rejects returns the fallback.
     */
    private static int parseField(TextField field, int fallback) {
        try {
            String s = field.getString().trim();
            if (s.length() == 0) {
                return numbers[5];
            }
            return Integer.parseInt(s);
        } catch (Exception e) {
            return fallback;
        }
    }

    @Override
    public void commandAction(Command cmd, Displayable d) {
        if (cmd == applyCommand) {
            GameState.numberStart = parseField(startField, numbers[5]);
            // Step is parsed with numbers[4] as its fallback and then raised to at least
            // numbers[4]; limit is handled the same way below.
            GameState.numberStep = Math.max(numbers[4], parseField(stepField, numbers[4]));
            GameState.numberCount = parseField(countField, numbers[5]);
            GameState.numberLimit = Math.max(numbers[4], parseField(limitField, numbers[4]));
            GameState.numbersEnabled = enabledGroup.isSelected(numbers[4]);

            // The record holds start, step, count, limit and 1 or 0 for the toggle, so 3, 2, 10,
            // 50 with the toggle on saves "3;2;10;50;1".
            RMS.save(settingsKey,
                    GameState.numberStart + ";" + GameState.numberStep + ";"
                    + GameState.numberCount + ";" + GameState.numberLimit + ";"
                    + (GameState.numbersEnabled ? "1" : "0"));

            if (GameState.numbersEnabled) {
                // A negative start, such as the value from an empty field shown by intToString,
                // leaves currentNumber unchanged.
                if (GameState.numberStart >= 0) {
                    GameState.currentNumber = GameState.computeNumber(GameState.numberStart, GameState.numberStep);
                }
            } else {
                // When disabled, numberActive and Engine.paused both get the same value, the
                // result of numbers[4] != 0.
                GameState.numberActive = (numbers[4] != 0);
                Engine.paused = (numbers[4] != 0);
            }

            GameState.showMessage(messagePrefix
                    + (GameState.numbersEnabled
                    ? messageBody + GameState.numberStart + "" + GameState.numberStep + messageSeparator
                    + GameState.numberCount + "" + GameState.numberLimit + ")"
                    : messageElse));
        }

        // Reached for any command; cancel just skips the block above, so GameState and the RMS
        // record stay unchanged.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

    static {
        // initStrings has to run first, because it fills numberTable and initNumbers reads it;
        // both finish before the constructor uses the labels and numbers.
        initStrings();
        initNumbers();
    }

    private static void initStrings() {
        title          = decodeString(new byte[]{});
        applyLabel     = decodeString(new byte[]{});
        cancelLabel    = decodeString(new byte[]{});
        emptyChoiceLabel = decodeString(new byte[]{});
        startLabel     = decodeString(new byte[]{});
        stepLabel      = decodeString(new byte[]{});
        countLabel     = decodeString(new byte[]{});
        limitLabel     = decodeString(new byte[]{});
        settingsKey    = decodeString(new byte[]{});
        messagePrefix  = decodeString(new byte[]{});
        messageBody    = decodeString(new byte[]{});
        messageSeparator = decodeString(new byte[]{});
        messageElse    = decodeString(new byte[]{});

        numberTable    = decodeString(new byte[]{});
    }

    /**
     * This field has no initializer, and it must stay that way. Because it is declared after the
     * static block, an initializer here would run later and overwrite the value initStrings set.
     */
    private static String numberTable;

    /** Every four chars of the table make one int, high char first. */
    private static void initNumbers() {
        String t = numberTable;
        // Any trailing characters beyond a multiple of four are ignored.
        int n = t.length() / 4;
        numbers = new int[n];
        for (int i = 0; i < n; i++) {
            // Each character is 16 bits wide but is shifted only 8 bits past its neighbour, so
            // values above 255 overlap. For example, the characters 0, 0, 1, 2 give (1 << 8) | 2 =
            // 258.
            numbers[i] = (t.charAt(i << 2) << 24)
                    | (t.charAt((i << 2) + 1) << 16)
                    | (t.charAt((i << 2) + 2) << 8)
                    | t.charAt((i << 2) + 3);
        }
    }

    /**
     * The input's last two bytes are a big-endian 16-bit checksum. Each earlier byte is XORed with
     * (i * 13) & 255 and with a key byte, then a second key byte is subtracted, wrapping modulo
     * 256. Key indexes are masked with 15, so they cycle through 16 positions.
     */
    private static String decodeString(byte[] b) {
        int dataLen = b.length - 2;
        byte[] data = new byte[dataLen];
        byte[] keys = new byte[0];
        for (int i = 0; i < dataLen; i++) {
            int k1 = (i * 13) & 255;
            int k2 = keys[(i * 7 + 3) & 15] & 255;
            data[i] = (byte) ((((b[i] & 255) ^ k1 ^ k2) - (keys[i & 15] & 255)) & 255);
        }
        int chk = 0;
        for (int i = 0; i < dataLen; i++) {
            // Rolling hash of the decoded bytes kept to 16 bits; a mismatch with the stored
            // checksum returns an empty string instead of the text.
            chk = (chk * 31 + (data[i] & 255)) & 65535;
        }
        if (chk != (((b[dataLen] & 255) << 8) | (b[dataLen + 1] & 255))) {
            return "";
        }
        try {
            return new String(data, 0, dataLen, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}
