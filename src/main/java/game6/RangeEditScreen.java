/*
 * Builds a form that edits a pair of range settings kept in static fields of Settings: an enabled
 * flag plus a value and a maximum for each of two entries. The static initializer decodes every
 * label and a packed integer table before any instance exists. The constructor fills one choice
 * group and four text fields from those labels, table entries and the current Settings values.
 * getInstance builds the form once and returns it on later calls, so the fields are filled from
 * Settings only on that first build. On save, commandAction parses the fields back into Settings,
 * stores them through RMS as one semicolon-joined record, updates derived range state and returns
 * the display to GameCanvas2.instance.
 */
package game6;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class RangeEditScreen
extends Form
implements CommandListener {
    private final Command saveCommand;
    private final ChoiceGroup enabledChoice;
    private final TextField secondValueField;
    private static int[] numbers;
    private static int opaque;
    private static String firstMaxLabel;
    private static String saveLabel;
    private final Command backCommand;
    private static String disabledMessage;
    private static String numbersData;
    private static String title;
    private static String secondValueLabel;
    private static String settingsKey;
    private static String messagePrefix;
    private static RangeEditScreen instance;
    private static String backLabel;
    private static String secondMaxLabel;
    private static String rangePrefix;
    private final TextField firstValueField;
    private final TextField secondMaxField;
    private static String firstValueLabel;
    private static String rangeSeparator;
    private final TextField firstMaxField;
    private static String enabledOption;

    static {
        // initStrings must run first: initNumbers reads numbersData, which initStrings sets, and
        // the constructor reads both the labels and the table.
        RangeEditScreen.initStrings();
        RangeEditScreen.initNumbers();
    }

    private RangeEditScreen() {
        super(title);
        saveCommand = new Command(saveLabel, numbers[0], numbers[1]);
        backCommand = new Command(backLabel, numbers[2], numbers[3]);


        // The choice type, the Command types and priorities, and the text field sizes all come
        // from the numbers table, so their meaning is set by the packed data rather than by
        // constants here.
        int choiceType = numbers[3];

        // The array length and the index of its one filled option both come from the table;
        // commandAction later calls isSelected with the same numbers[4], so the two uses must stay
        // equal.
        String[] options = new String[numbers[1]];
        options[numbers[4]] = enabledOption;
        enabledChoice = new ChoiceGroup("", choiceType, options, null);
        // The option starts selected only when Settings.rangeEnabled is true; otherwise the
        // ChoiceGroup's default selection applies.
        if (Settings.rangeEnabled) {
            enabledChoice.setSelectedIndex(numbers[4], numbers[1] != 0);
        }
        this.append(enabledChoice);
        // Value fields go through intToText, so a negative stored value shows as an empty field,
        // while the max fields always show the number.
        this.append(firstValueField = new TextField(firstValueLabel, RangeEditScreen.intToText(Settings.rangeFirstValue), numbers[2], numbers[3]));
        this.append(firstMaxField = new TextField(firstMaxLabel, String.valueOf(Settings.rangeFirstMax), numbers[2], numbers[3]));
        this.append(secondValueField = new TextField(secondValueLabel, RangeEditScreen.intToText(Settings.rangeSecondValue), numbers[2], numbers[3]));
        this.append(secondMaxField = new TextField(secondMaxLabel, String.valueOf(Settings.rangeSecondMax), numbers[2], numbers[3]));


        this.addCommand(saveCommand);
        this.addCommand(backCommand);
        this.setCommandListener(this);
    }

    // Unpacks the constant table: every four chars form one int.
    private static void initNumbers() {
        String data = numbersData;
        // Integer division drops any chars past the last full group of four.
        int count = data.length() / 4;
        numbers = new int[count];
        int index = 0;
        while (index < count) {
            // Chars are combined high byte first, so the char at index*4 lands in the top byte;
            // each char has to fit in 8 bits, because a wider char would overlap the neighbouring
            // shifted ones. Example: chars 0, 0, 1, 2 give 1<<8 | 2 = 258.
            RangeEditScreen.numbers[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);

            ++index;
        }
    }

    /**
     * Negative values mark "no value" in these settings and display as an empty string; 0 and
     * above are shown as digits.
     */
    private static String intToText(int value) {
        if (value >= 0) {
            return String.valueOf(value);
        }
        return "";
    }

    /**
     * Returns numbers[5] for blank or whitespace-only input, the parsed int for valid text, and
     * fallback when parsing throws, for example on "abc" or a number outside int range. The blank
     * result and the fallback are separate, so callers may give them different values.
     */
    private static int parseField(TextField textField, int fallback) {
        try {
            String text = textField.getString().trim();
            if (text.length() == 0) {
                return numbers[5];
            }
            return Integer.parseInt(text);
        }
        catch (Exception exception) {
            return fallback;
        }
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            // Value fields use numbers[5] for both blank and bad input, while max fields pass
            // through Math.max, so a blank, negative or unparsable max is raised to at least
            // numbers[4].
            Settings.rangeFirstValue = RangeEditScreen.parseField(firstValueField, numbers[5]);
            Settings.rangeFirstMax = Math.max(numbers[4], RangeEditScreen.parseField(firstMaxField, numbers[4]));
            Settings.rangeSecondValue = RangeEditScreen.parseField(secondValueField, numbers[5]);
            Settings.rangeSecondMax = Math.max(numbers[4], RangeEditScreen.parseField(secondMaxField, numbers[4]));
            Settings.rangeEnabled = enabledChoice.isSelected(numbers[4]);
            // The record order is firstValue;firstMax;secondValue;secondMax;flag, with the flag
            // written as 1 or 0, and any reader of settingsKey must split it in that order.
            // Example: 3, 10, -1, 5 and enabled give "3;10;-1;5;1".
            RMS.save(settingsKey, Settings.rangeFirstValue + ";" + Settings.rangeFirstMax + ";" + Settings.rangeSecondValue + ";" + Settings.rangeSecondMax + ";" + (Settings.rangeEnabled ? "1" : "0"));
            if (Settings.rangeEnabled) {
                // The target is recomputed only when the range is enabled and the first value is
                // non-negative; otherwise the previous rangeTarget is left unchanged.
                if (Settings.rangeFirstValue >= 0) {
                    Settings.rangeTarget = Settings.computeRangeTarget(Settings.rangeFirstValue, Settings.rangeFirstMax);
                }
            } else {
                boolean active;
                // When disabled, rangeActive and GameEngine.pauseRequested both receive the same
                // flag, which is whether numbers[4] is non-zero.
                Settings.rangeActive = active = numbers[4] != 0;
                GameEngine.pauseRequested = active;
            }
            // The summary appends an empty string between each value and its max, puts
            // rangeSeparator between the two pairs and closes with a parenthesis; when disabled,
            // disabledMessage replaces the whole range part.
            Settings.showMessage(new StringBuilder(messagePrefix).append(Settings.rangeEnabled ? new StringBuilder(rangePrefix).append(Settings.rangeFirstValue).append("").append(Settings.rangeFirstMax).append(rangeSeparator).append(Settings.rangeSecondValue).append("").append(Settings.rangeSecondMax).append(")").toString() : disabledMessage).toString());
        }
        // Both save and back reach this line, so any command returns to the game canvas, and the
        // cached form stays alive for the next getInstance call.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

    // Decodes an encoded string; the last two bytes hold a checksum of the result.
    private static String decodeString(byte[] data) {
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        int index = 0;
        while (index < length) {
            // Each output byte XORs the input byte with the low byte of index*13 and with
            // key[(index*7+3) & 15], then subtracts key[index & 15], wrapping to one byte; the &
            // 15 masks read the key as a 16-byte cycle.
            decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);

            ++index;
        }
        int hash = 0;
        int position = 0;
        while (position < length) {
            // The rolling hash stays below 65536, so it can be compared with the two-byte value
            // stored after the payload, read high byte first.
            hash = (hash * 31 + (decoded[position] & 255)) % 65536;

            ++position;
        }
        int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
        // A checksum mismatch or a failed UTF-8 conversion returns an empty string instead of
        // throwing, so callers never receive null.
        if (hash != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception exception) {
            return "";
        }
    }

    /**
     * Creates the form on first use only; later calls return the same object without rereading
     * Settings.
     */
    public static RangeEditScreen getInstance() {
        if (instance == null) {
            instance = new RangeEditScreen();
        }
        return instance;
    }

    /**
     * Fills every label and numbersData; numbersData must be set here before initNumbers unpacks
     * it.
     */
    private static void initStrings() {
        title = RangeEditScreen.decodeString(new byte[] {});
        saveLabel = RangeEditScreen.decodeString(new byte[] {});
        backLabel = RangeEditScreen.decodeString(new byte[] {});
        enabledOption = RangeEditScreen.decodeString(new byte[] {});
        firstValueLabel = RangeEditScreen.decodeString(new byte[] {});
        firstMaxLabel = RangeEditScreen.decodeString(new byte[] {});
        secondValueLabel = RangeEditScreen.decodeString(new byte[] {});
        secondMaxLabel = RangeEditScreen.decodeString(new byte[] {});
        settingsKey = RangeEditScreen.decodeString(new byte[] {});
        messagePrefix = RangeEditScreen.decodeString(new byte[] {});
        rangePrefix = RangeEditScreen.decodeString(new byte[] {});
        rangeSeparator = RangeEditScreen.decodeString(new byte[] {});
        disabledMessage = RangeEditScreen.decodeString(new byte[] {});
        numbersData = RangeEditScreen.decodeString(new byte[] {});
    }


}
