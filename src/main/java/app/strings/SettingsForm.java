/*
 * Edits four integer settings and an on/off choice that live as static fields of MainCanvas. A
 * static block decodes the labels and a number table once, and the single form copies MainCanvas
 * values into its fields when first built. On save, commandAction parses and clamps the fields,
 * writes them back to MainCanvas, stores them under one key as a semicolon-separated record,
 * updates dependent MainCanvas state and shows a status line. Either command then returns the
 * display to GameCanvas.
 */
package app.strings;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm extends Form implements CommandListener {
    private static SettingsForm instance;
    private static int unusedCounter;
    private final Command saveCommand;
    private final Command cancelCommand;
    private final ChoiceGroup enabledChoice;
    private final TextField firstValueField;
    private final TextField secondValueField;
    private final TextField thirdValueField;
    private final TextField fourthValueField;
    private static String title;
    private static String saveLabel;
    private static String cancelLabel;
    private static String enabledLabel;
    private static String firstValueLabel;
    private static String secondValueLabel;
    private static String thirdValueLabel;
    private static String fourthValueLabel;
    private static String settingsStoreKey;
    private static String statusPrefix;
    private static String statusEnabledText;
    private static String statusSeparator;
    private static String statusDisabledText;
    private static String numberTableSource;
    /**
     * Integers built from numberTableSource; every command type, priority, array size, index and
     * default in this class is read from it.
     */
    private static int[] numbers;

    static {
        // initStrings must run first, because initNumbers reads numberTableSource, which only
        // initStrings assigns.
        initStrings();
        initNumbers();
    }

    private SettingsForm() {
        super(title);
        saveCommand = new Command(saveLabel, numbers[0], numbers[1]);
        cancelCommand = new Command(cancelLabel, numbers[2], numbers[3]);

        String[] enabledLabels = new String[numbers[1]];
        enabledLabels[numbers[4]] = enabledLabel;
        enabledChoice = new ChoiceGroup("", numbers[3], enabledLabels, null);
        if (MainCanvas.settingsEnabled) {
            enabledChoice.setSelectedIndex(numbers[4], numbers[1] != 0);
        }
        append(enabledChoice);

        // The first and third fields show an empty box for negative values, and saving an empty
        // box yields numbers[5] through parseField; the second and fourth fields show the raw
        // number.
        firstValueField = new TextField(firstValueLabel, formatNonNegative(MainCanvas.firstValue), numbers[2], numbers[3]);
        append(firstValueField);

        secondValueField = new TextField(secondValueLabel, String.valueOf(MainCanvas.secondValue), numbers[2], numbers[3]);
        append(secondValueField);

        thirdValueField = new TextField(thirdValueLabel, formatNonNegative(MainCanvas.thirdValue), numbers[2], numbers[3]);
        append(thirdValueField);

        fourthValueField = new TextField(fourthValueLabel, String.valueOf(MainCanvas.fourthValue), numbers[2], numbers[3]);
        append(fourthValueField);

        addCommand(saveCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    private static void initNumbers() {
        if (unusedCounter != unusedCounter) {
        }
        String table = numberTableSource;
        int count = table.length() / 4;
        numbers = new int[count];
        // Every four characters hold one int, high byte first.
        for (int i = 0; i < count; i++) {
            // Each char is expected to fit in eight bits, since a larger one would spill into the
            // neighbouring byte; for chars 0, 0, 1, 2 the result is 0x0102, which is 258.
            numbers[i] = (table.charAt(i * 4) << 24) |
                    (table.charAt(i * 4 + 1) << 16) |
                    (table.charAt(i * 4 + 2) << 8) |
                    table.charAt(i * 4 + 3);
        }
    }

    /**
     * Gives decimal text for zero and positive values, e.g. 7 gives "7", and an empty string for
     * negatives such as -1.
     */
    private static String formatNonNegative(int value) {
        if (unusedCounter != unusedCounter) {
        }
        return value >= 0 ? String.valueOf(value) : "";
    }

    /**
     * Returns numbers[5] for blank or whitespace-only text, the parsed int otherwise, and
     * defaultValue when parsing fails; e.g. " 42 " gives 42 and "4x" gives defaultValue.
     */
    private static int parseField(TextField field, int defaultValue) {
        if (unusedCounter != unusedCounter) {
        }
        try {
            String value = field.getString().trim();
            return value.length() == 0 ? numbers[5] : Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (unusedCounter != unusedCounter) {
        }
        if (command == saveCommand) {
            MainCanvas.firstValue = parseField(firstValueField, numbers[5]);
            // Second and fourth values are floored at numbers[4], and a bad entry falls back to
            // that same floor; first and third keep whatever parseField returns.
            MainCanvas.secondValue = Math.max(numbers[4], parseField(secondValueField, numbers[4]));
            MainCanvas.thirdValue = parseField(thirdValueField, numbers[5]);
            MainCanvas.fourthValue = Math.max(numbers[4], parseField(fourthValueField, numbers[4]));
            MainCanvas.settingsEnabled = enabledChoice.isSelected(numbers[4]);

            // Record order is first;second;third;fourth;flag, with the flag as 1 or 0, e.g. values
            // 5, 2, -1, 0 with the setting on give "5;2;-1;0;1".
            RMS.save(settingsStoreKey,
                    MainCanvas.firstValue + ";" + MainCanvas.secondValue + ";" + MainCanvas.thirdValue + ";"
                            + MainCanvas.fourthValue + ";" + (MainCanvas.settingsEnabled ? "1" : "0"));

            // The combined value is recomputed only when the setting is on and the first value is
            // non-negative; otherwise combinedValue keeps its earlier content.
            if (MainCanvas.settingsEnabled) {
                if (MainCanvas.firstValue >= 0) {
                    MainCanvas.combinedValue = MainCanvas.combineValues(MainCanvas.firstValue, MainCanvas.secondValue);
                }
            } else {
                MainCanvas.settingsActive = numbers[4] != 0;
                Delay.failed = numbers[4] != 0;
            }

            // The status line joins first with second, and third with fourth, with no separator
            // inside each pair, puts statusSeparator between the pairs and closes with a
            // parenthesis.
            String state = MainCanvas.settingsEnabled
                    ? statusEnabledText + MainCanvas.firstValue + "" + MainCanvas.secondValue + statusSeparator
                            + MainCanvas.thirdValue + "" + MainCanvas.fourthValue + ")"
                    : statusDisabledText;
            MainCanvas.showMessage(statusPrefix + state);
        }

        // Runs for every command, so cancel returns to the game without touching MainCanvas; since
        // the form is reused, its fields still hold the unsaved edits next time.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    private static String decodeString(byte[] encoded) {
        if (unusedCounter != unusedCounter) {
        }
        int length = encoded.length - 2;
        byte[] data = new byte[length];
        byte[] key = new byte[]{};

        for (int i = 0; i < length; i++) {
            int line = encoded[i] & 255;
            // Per byte i the mask is (i*13)&255, XORed with the key byte at (i*7+3)&15, then the
            // key byte at i&15 is subtracted modulo 256; e.g. i = 20 uses mask 4, key index 15 for
            // the XOR and 4 for the subtraction.
            int mask = (i * 13) & 255;
            int keyByte = key[(i * 7 + 3) & 15] & 255;
            int offset = key[i & 15] & 255;
            data[i] = (byte) ((line ^ mask ^ keyByte) - offset & 255);
        }

        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // Rolling hash kept to 16 bits: bytes 65 and 66 give 65, then 65*31+66 = 2081.
            checksum = (checksum * 31 + (data[i] & 255)) & 65535;
        }

        // The last two bytes carry the checksum of the decoded text.
        int expected = ((encoded[length] & 255) << 8) | (encoded[length + 1] & 255);
        // A mismatch yields an empty string, as does an encoding failure below.
        if (checksum != expected) {
            return "";
        }

        try {
            return new String(data, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Builds the form on the first call only, so its fields start from the MainCanvas values of
     * that moment; later calls return the same form with whatever the fields last contained.
     */
    public static SettingsForm getInstance() {
        if (unusedCounter != unusedCounter) {
        }
        if (instance == null) {
            instance = new SettingsForm();
        }
        return instance;
    }

    private static void initStrings() {
        if (unusedCounter != unusedCounter) {
        }
        title = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        enabledLabel = decodeString(new byte[]{});
        firstValueLabel = decodeString(new byte[]{});
        secondValueLabel = decodeString(new byte[]{});
        thirdValueLabel = decodeString(new byte[]{});
        fourthValueLabel = decodeString(new byte[]{});
        settingsStoreKey = decodeString(new byte[]{});
        statusPrefix = decodeString(new byte[]{});
        statusEnabledText = decodeString(new byte[]{});
        statusSeparator = decodeString(new byte[]{});
        statusDisabledText = decodeString(new byte[]{});
        numberTableSource = decodeString(new byte[]{});
    }
}
