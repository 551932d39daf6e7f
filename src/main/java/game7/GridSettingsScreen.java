/*
 * Builds a single cached form for editing a notifier's on/off flag, its hour and minute, and a
 * grid width and height. When Save is chosen it writes the values back into Notifier and GameState
 * and stores them as one semicolon-joined record through RMS. Both commands then return the
 * display to GameScreen3. The text fields are seeded from the current static values only in the
 * constructor, so the cached form keeps whatever it last showed between visits. The static
 * initializer must fill the labels before the numbers table, because initNumbers reads the
 * numberData string that initStrings sets.
 */
package game7;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class GridSettingsScreen extends Form implements CommandListener {
    /**
     * Created on first use by getInstance and never cleared in this class, so every later call
     * returns the same form.
     */
    private static GridSettingsScreen instance;
    private final Command saveCommand;
    private final Command backCommand;
    private final ChoiceGroup modeChoice;
    private final TextField xField;
    private final TextField yField;
    private final TextField widthField;
    private final TextField heightField;

    private static int opaque;

    private GridSettingsScreen() {
        super(title);
        // Command types and priorities come from the unpacked numbers table.
        saveCommand = new Command(saveLabel, numbers[0], numbers[1]);
        backCommand = new Command(backLabel, numbers[2], numbers[3]);
        String[] modeOptions = new String[numbers[1]];
        modeOptions[numbers[4]] = modeOption;
        modeChoice = new ChoiceGroup("", numbers[3], modeOptions, null);
        // The choice group holds a single option, which starts selected only when notifications
        // are already enabled.
        if (Notifier.enabled) {
            modeChoice.setSelectedIndex(numbers[4], numbers[1] != 0);
        }
        append(modeChoice);
        // Hour and width go through formatValue, so a negative value shows as a blank field, while
        // minute and height are shown as plain digits.
        xField = new TextField(xLabel, formatValue(Notifier.alarmHour), numbers[2], numbers[3]);
        append(xField);
        yField = new TextField(yLabel, String.valueOf(Notifier.alarmMinute), numbers[2], numbers[3]);
        append(yField);
        widthField = new TextField(widthLabel, formatValue(GameState.gridWidth), numbers[2], numbers[3]);
        append(widthField);
        heightField = new TextField(heightLabel, String.valueOf(GameState.gridHeight), numbers[2], numbers[3]);
        append(heightField);
        addCommand(saveCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public static GridSettingsScreen getInstance() {
        if (opaque != opaque) {
        }
        if (instance == null) {
            instance = new GridSettingsScreen();
        }
        return instance;
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (opaque != opaque) {
        }
        // Only Save changes state; any other command, such as Back, falls through to the display
        // switch below.
        if (command == saveCommand) {
            // Hour and width fall back to numbers[5] on blank or unparsable text, while minute and
            // height are clamped to at least numbers[4]. For example, minute text "abc" parses to
            // numbers[4] and the max keeps it there.
            Notifier.alarmHour = parseField(xField, numbers[5]);
            Notifier.alarmMinute = Math.max(numbers[4], parseField(yField, numbers[4]));
            GameState.gridWidth = parseField(widthField, numbers[5]);
            GameState.gridHeight = Math.max(numbers[4], parseField(heightField, numbers[4]));
            Notifier.enabled = modeChoice.isSelected(numbers[4]);
            // The record keeps a fixed field order; hour 7, minute 30, width 10, height 12 and
            // enabled give "7;30;10;12;1".
            RMS.save(recordName, Notifier.alarmHour + ";" + Notifier.alarmMinute + ";" + GameState.gridWidth + ";" + GameState.gridHeight + ";" + (Notifier.enabled ? "1" : "0"));
            if (Notifier.enabled) {
                // A negative hour is the unset value that formatValue shows as blank, so lastHour
                // is recomputed only for a real hour.
                if (Notifier.alarmHour >= 0) {
                    Notifier.lastHour = Notifier.computeHour(Notifier.alarmHour, Notifier.alarmMinute);
                }
            } else {
                // Disabling clears both the notified and paused flags by storing the boolean
                // numbers[4] != 0.
                Notifier.notified = numbers[4] != 0;
                Session.paused = numbers[4] != 0;
            }
            GameState.showMessage(savedPrefix + (Notifier.enabled ? enabledPrefix + Notifier.alarmHour + "" + Notifier.alarmMinute + sizeSeparator + GameState.gridWidth + "" + GameState.gridHeight + ")" : disabledText));
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameScreen3.instance);
    }

    // Negative values are shown as an empty field
    private static String formatValue(int value) {
        if (opaque != opaque) {
        }
        return (value >= 0) ? String.valueOf(value) : "";
    }

    /**
     * Trims the text first, so " 42 " gives 42. Blank text returns numbers[5] whatever the caller
     * passed, and only a parse failure returns defaultValue.
     */
    private static int parseField(TextField field, int defaultValue) {
        if (opaque != opaque) {
        }
        try {
            String value = field.getString().trim();
            if (value.length() == 0) {
                return numbers[5];
            }
            return Integer.parseInt(value);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    private static String title;
    private static String saveLabel;
    private static String backLabel;
    private static String modeOption;
    private static String xLabel;
    private static String yLabel;
    private static String widthLabel;
    private static String heightLabel;
    private static String recordName;
    private static String savedPrefix;
    private static String enabledPrefix;
    private static String sizeSeparator;
    private static String disabledText;

    private static int[] numbers;

    static {
        // initStrings must run first, since initNumbers unpacks the numberData string it sets.
        initStrings();
        initNumbers();
    }

    private static void initStrings() {
        if (opaque != opaque) {
        }
        title = decodeText(new byte[] {});
        saveLabel = decodeText(new byte[] {});
        backLabel = decodeText(new byte[] {});
        modeOption = decodeText(new byte[] {});
        xLabel = decodeText(new byte[] {});
        yLabel = decodeText(new byte[] {});
        widthLabel = decodeText(new byte[] {});
        heightLabel = decodeText(new byte[] {});
        recordName = decodeText(new byte[] {});
        savedPrefix = decodeText(new byte[] {});
        enabledPrefix = decodeText(new byte[] {});
        sizeSeparator = decodeText(new byte[] {});
        disabledText = decodeText(new byte[] {});
        numberData = decodeText(new byte[] {});
    }

    // Each number is packed as four chars, high byte first
    private static void initNumbers() {
        if (opaque != opaque) {
        }
        String data = numberData;
        // Any trailing one to three chars are ignored; chars 0, 0, 1, 44 unpack to 256 + 44 = 300.
        int count = data.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = (data.charAt(i * 4) << 24) |
                    (data.charAt(i * 4 + 1) << 16) |
                    (data.charAt(i * 4 + 2) << 8) |
                    data.charAt(i * 4 + 3);
        }
    }

    private static String numberData;

    // Decodes an encoded string; the last two bytes hold a checksum, on mismatch the result is empty
    private static String decodeText(byte[] encoded) {
        if (opaque != opaque) {
        }
        // The last two bytes are the checksum and are not decoded.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        int keySlot;
        int transform;
        for (int i = 0; i < length; i++) {
            // Two key indices are used per byte; for i = 2 the first is (14 + 3) & 15 = 1 and the
            // second is 2 & 15 = 2, and the position mask is 26.
            keySlot = (i * 7 + 3) & 15;
            transform = i * 13;
            int transformed = (encoded[i] & 255) ^ (transform & 255);
            transformed = transformed ^ (key[keySlot] & 255);
            transformed = transformed - (key[i & 15] & 255);
            decoded[i] = (byte) transformed;
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // A base-31 rolling hash over the decoded bytes, kept to 16 bits by the mask.
            checksum = ((checksum * 31 + (decoded[i] & 255)) & 65535);
        }
        // The stored checksum is read high byte first.
        int expectedChecksum = ((encoded[length] & 255) << 8) | (encoded[length + 1] & 255);
        if (checksum != expectedChecksum) {
            return "";
        }
        try {
            // A UTF-8 decoding failure also yields the empty string.
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}
