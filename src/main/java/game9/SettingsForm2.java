/*
 * Presents a form for editing four integer settings held in GameLogic plus one on/off choice, and
 * writes them back when the apply command is chosen. The static initializer fills the label
 * strings and then unpacks the numbers table from one of them, so every command, option index and
 * field constraint used by the constructor depends on that order. getInstance builds the form
 * lazily and returns the same object afterwards. commandAction parses the fields, clamps two of
 * them, stores a semicolon-joined record through RMS.save, updates derived GameLogic state, shows
 * a summary and returns the display to GameCanvas.instance.
 */
package game9;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm2 extends Form implements CommandListener {
    /**
     * Built once by getInstance; the text fields are filled only in the constructor, so a reused
     * form shows whatever was last typed, even after cancel, rather than re-reading GameLogic.
     */
    private static SettingsForm2 instance;
    private final ChoiceGroup enabledGroup;
    private final TextField firstValueField;
    private final TextField secondValueField;
    private final TextField thirdValueField;
    private final TextField fourthValueField;
    /**
     * Field initializers run after the static initializer, so applyLabel and numbers are already
     * set here; the arguments follow Command(label, type, priority).
     */
    private final Command applyCommand = new Command(SettingsForm2.applyLabel, SettingsForm2.numbers[0], SettingsForm2.numbers[1]);
    private final Command cancelCommand;
    /**
     * Filled by initNumbers from packedNumbers and used only by position, never by name.
     */
    private static int[] numbers;
    private static String titleText;
    private static String applyLabel;
    private static String cancelLabel;
    private static String enabledOption;
    private static String firstValueLabel;
    private static String secondValueLabel;
    private static String thirdValueLabel;
    private static String fourthValueLabel;
    private static String recordName;
    private static String savedMessagePrefix;
    private static String enabledSummaryPrefix;
    private static String summarySeparator;
    private static String disabledSummary;
    private static String packedNumbers;
    private static int opaqueGuard;

    private SettingsForm2() {
        super(titleText);
        this.cancelCommand = new Command(cancelLabel, numbers[2], numbers[3]);
        String[] options = new String[numbers[1]];
        // The option at index numbers[4] is the enabled choice that commandAction later reads back
        // with isSelected(numbers[4]).
        options[numbers[4]] = enabledOption;
        this.enabledGroup = new ChoiceGroup("", numbers[3], options, null);
        // Only pre-selects when the flag is already on; otherwise the ChoiceGroup keeps its
        // default state.
        if (GameLogic.valuesEnabled) {
            this.enabledGroup.setSelectedIndex(numbers[4], numbers[1] != 0);
        }
        this.append(this.enabledGroup);
        // First and third fields go through formatValue so a negative value shows as an empty
        // field, and parseField turns an empty field back into numbers[5]; numbers[2] is the
        // TextField maximum size and numbers[3] its constraints.
        this.append(this.firstValueField = new TextField(firstValueLabel, formatValue(GameLogic.firstValue), numbers[2], numbers[3]));
        this.append(this.secondValueField = new TextField(secondValueLabel, String.valueOf(GameLogic.secondValue), numbers[2], numbers[3]));
        this.append(this.thirdValueField = new TextField(thirdValueLabel, formatValue(GameLogic.thirdValue), numbers[2], numbers[3]));
        this.append(this.fourthValueField = new TextField(fourthValueLabel, String.valueOf(GameLogic.fourthValue), numbers[2], numbers[3]));
        this.addCommand(this.applyCommand);
        this.addCommand(this.cancelCommand);
        this.setCommandListener(this);
    }

    // Unpacks the numeric constants, four chars per int, big-endian.
    private static void initNumbers() {
        if (opaqueGuard != opaqueGuard) {
        }
        String packed = packedNumbers;
        // Integer division drops a trailing partial group, so a 10-char string yields 2 ints and
        // its last 2 chars are ignored.
        int count = packed.length() / 4;
        numbers = new int[count];
        for (int index = 0; index < count; index++) {
            // The chars are not masked, so each must be at most 0xFF to stay inside its own byte
            // of the result.
            numbers[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16 | packed.charAt(index * 4 + 2) << 8
                    | packed.charAt(index * 4 + 3);
        }
    }

    private static String formatValue(final int n) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Negative values become an empty field, while zero and positives print as digits, for
        // example -1 gives "" and 0 gives "0".
        return (n >= 0) ? String.valueOf(n) : "";
    }

    /**
     * Blank text after trimming yields numbers[5] rather than the fallback n; text that
     * Integer.parseInt rejects, such as "12a", is caught and yields n, while "  7 " yields 7.
     */
    private static int parseField(final TextField textField, final int n) {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            final String trim;
            if ((trim = textField.getString().trim()).length() == 0) {
                return numbers[5];
            }
            return Integer.parseInt(trim);
        }
        catch (Exception ex) {
            return n;
        }
    }

    @Override
    public void commandAction(final Command command, final Displayable displayable) {
        if (opaqueGuard != opaqueGuard) {
        }
        if (command == this.applyCommand) {
            GameLogic.firstValue = parseField(this.firstValueField, numbers[5]);
            // Second and fourth values are clamped to at least numbers[4], which is also their
            // fallback for unparsable text.
            GameLogic.secondValue = Math.max(numbers[4], parseField(this.secondValueField, numbers[4]));
            GameLogic.thirdValue = parseField(this.thirdValueField, numbers[5]);
            GameLogic.fourthValue = Math.max(numbers[4], parseField(this.fourthValueField, numbers[4]));
            GameLogic.valuesEnabled = this.enabledGroup.isSelected(numbers[4]);
            // Saved before the derived state below is changed; with values 5, 2, 7, 0 and the
            // choice on, the record is "5;2;7;0;1".
            RMS.save(recordName, GameLogic.firstValue + ";" + GameLogic.secondValue + ";" + GameLogic.thirdValue + ";" + GameLogic.fourthValue + ";" + (GameLogic.valuesEnabled ? "1" : "0"));
            if (GameLogic.valuesEnabled) {
                // combinedValue is recomputed only when the choice is on and firstValue is
                // non-negative; otherwise it keeps its previous value.
                if (GameLogic.firstValue >= 0) {
                    GameLogic.combinedValue = GameLogic.combine(GameLogic.firstValue, GameLogic.secondValue);
                }
            }
            else {
                GameLogic.valuesActive = (numbers[4] != 0);
                GameRuntime.closed = (numbers[4] != 0);
            }
            // First and second values are joined with nothing between them, so 5 and 2 appear as
            // "52"; third and fourth are joined the same way after summarySeparator.
            Console.showMessage(savedMessagePrefix + (GameLogic.valuesEnabled ? (enabledSummaryPrefix + GameLogic.firstValue + "" + GameLogic.secondValue + summarySeparator + GameLogic.thirdValue + "" + GameLogic.fourthValue + ")") : disabledSummary));
        }
        // Reached for apply, cancel and any other command, so every command leaves the form.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    // Decrypts an embedded string; returns "" when the trailing 16-bit checksum does not match.
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The last two bytes hold the checksum, high byte first; an array shorter than two bytes
        // gives a negative length and the array allocation throws.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int index = 0; index < length; index++) {
            // Each byte is XORed with the low byte of index*13 and with the key byte at
            // (index*7+3)&15, then the key byte at index&15 is subtracted, all kept to 8 bits.
            decoded[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int index = 0; index < length; index++) {
            // Rolling hash multiplies by 31 and adds each decoded byte, truncated to 16 bits at
            // every step.
            checksum = checksum * 31 + (decoded[index] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            // A decoding failure is reported the same way as a checksum mismatch, by returning "".
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static SettingsForm2 getInstance() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (SettingsForm2.instance == null) {
            instance = new SettingsForm2();
        }
        return instance;
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        titleText = decodeString(new byte[]{});
        applyLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        enabledOption = decodeString(new byte[]{});
        firstValueLabel = decodeString(new byte[]{});
        secondValueLabel = decodeString(new byte[]{});
        thirdValueLabel = decodeString(new byte[]{});
        fourthValueLabel = decodeString(new byte[]{});
        recordName = decodeString(new byte[]{});
        savedMessagePrefix = decodeString(new byte[]{});
        enabledSummaryPrefix = decodeString(new byte[]{});
        summarySeparator = decodeString(new byte[]{});
        disabledSummary = decodeString(new byte[]{});
        // Decoded last because initNumbers reads it right after this method returns.
        packedNumbers = decodeString(new byte[]{});
    }

    static {
        // initStrings must run first, since initNumbers reads packedNumbers and the instance field
        // initializers need both labels and numbers.
        initStrings();
        initNumbers();
    }
}
