/*
 * Lazily builds a single settings form that edits four integer values and an on/off flag kept in
 * static fields of Settings. The constructor copies the current Settings into a checkbox and four
 * text fields once. On save, commandAction parses the fields back into Settings, stores them as
 * one semicolon-joined record through RMS, updates derived state and shows a summary. Any command
 * then returns the display to MainMenu. The labels and the int table numbers are filled by the
 * static initializer, which must decode the strings before unpacking the number pool.
 */
package game3;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm2 extends Form implements CommandListener {

    /**
     * Created once and never reset, so fields show the Settings values from the first call of
     * getInstance, not later ones.
     */
    private static SettingsForm2 instance;

    /**
     * These initializers read numbers, which the static block has already filled by the time any
     * instance is built.
     */
    private final Command saveCommand = new Command(saveLabel, numbers[0], numbers[1]);
    private final Command cancelCommand = new Command(cancelLabel, numbers[2], numbers[3]);

    private final ChoiceGroup enableChoice;
    private final TextField firstField;
    private final TextField secondField;
    private final TextField thirdField;
    private final TextField fourthField;

    private SettingsForm2() {
        super(title);
        // The option array is sized by numbers[1] and only slot numbers[4] is filled, so that
        // index is the checkbox read back in commandAction.
        String[] enableOptions = new String[numbers[1]];
        enableOptions[numbers[4]] = enableLabel;
        enableChoice = new ChoiceGroup("", numbers[3], enableOptions, null);
        // The choice starts unselected and is only ticked when customEnabled is set.
        if (Settings.customEnabled) enableChoice.setSelectedIndex(numbers[4], numbers[1] != 0);
        append(enableChoice);

        // First and third values go through intToText, so a negative value shows as a blank field;
        // second and fourth are shown as is.
        firstField = new TextField(firstLabel, intToText(Settings.firstValue), numbers[2], numbers[3]);
        append(firstField);
        secondField = new TextField(secondLabel, String.valueOf(Settings.secondValue), numbers[2], numbers[3]);
        append(secondField);
        thirdField = new TextField(thirdLabel, intToText(Settings.thirdValue), numbers[2], numbers[3]);
        append(thirdField);
        fourthField = new TextField(fourthLabel, String.valueOf(Settings.fourthValue), numbers[2], numbers[3]);
        append(fourthField);

        addCommand(saveCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    public static SettingsForm2 getInstance() {
        if (instance == null) instance = new SettingsForm2();
        return instance;
    }

    /**
     * Any negative value becomes an empty string: -1 gives "" and 42 gives "42".
     */
    private static String intToText(int value) {
        return value >= 0 ? String.valueOf(value) : "";
    }

    /**
     * Trims the text; blank input returns numbers[5] whatever the fallback, while text that
     * Integer.parseInt rejects ends in the catch and returns fallback. For example " 12 " gives 12
     * and "x" gives fallback.
     */
    private static int parseField(TextField field, int fallback) {
        try {
            String s = field.getString().trim();
            if (s.length() == 0) return numbers[5];
            return Integer.parseInt(s);
        } catch (Exception e) {
            return fallback;
        }
    }

    @Override
    public void commandAction(Command cmd, Displayable d) {
        if (cmd == saveCommand) {
            // Second and fourth are clamped with Math.max so any parsed value below numbers[4] is
            // stored as numbers[4].
            Settings.firstValue = parseField(firstField, numbers[5]);
            Settings.secondValue = Math.max(numbers[4], parseField(secondField, numbers[4]));
            Settings.thirdValue = parseField(thirdField, numbers[5]);
            Settings.fourthValue = Math.max(numbers[4], parseField(fourthField, numbers[4]));
            Settings.customEnabled = enableChoice.isSelected(numbers[4]);
            // The record is first;second;third;fourth;flag with the flag as "1" or "0", e.g.
            // "5;2;-1;0;1".
            RMS.write(settingsKey, Settings.firstValue + ";" + Settings.secondValue
                    + ";" + Settings.thirdValue + ";" + Settings.fourthValue
                    + ";" + (Settings.customEnabled ? "1" : "0"));
            // When enabled, computedKey is recomputed only for a non-negative first value;
            // otherwise the previous key stays.
            if (Settings.customEnabled) {
                if (Settings.firstValue >= 0)
                    Settings.computedKey = Settings.compute(Settings.firstValue, Settings.secondValue);
            } else {
                Settings.paused = numbers[4] != 0;
                SessionManager.finished = numbers[4] != 0;
            }
            // Values are concatenated with no separator inside each pair, and the active text ends
            // with ")".
            String result = messagePrefix + (Settings.customEnabled
                    ? messageActiveText + Settings.firstValue + "" + Settings.secondValue
                        + messageSeparator + Settings.thirdValue + "" + Settings.fourthValue + ")"
                    : messageInactiveText);
            Settings.showMessage(result);
        }
        // Reached for every command, so cancel returns to the menu leaving Settings untouched.
        Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
    }

    private static String title;
    private static String saveLabel;
    private static String cancelLabel;
    private static String enableLabel;
    private static String firstLabel;
    private static String secondLabel;
    private static String thirdLabel;
    private static String fourthLabel;
    private static String settingsKey;
    private static String messagePrefix;
    private static String messageActiveText;
    private static String messageSeparator;
    private static String messageInactiveText;
    private static String numberPool;
    private static int guard;

    /** Unpacks the number pool: every four chars form one int. */
    private static void initNumbers() {
        if (guard != guard) guard = guard;
        String n = numberPool;
        // Each int takes four chars, each shifted into its own byte position; chars 0, 0, 1, 2
        // give (1 << 8) | 2 = 258. Leftover chars past a multiple of four are ignored.
        int l = n.length() / 4;
        numbers = new int[l];
        for (int i = 0; i < l; i++)
            numbers[i] = (n.charAt(i * 4) << 24) | (n.charAt(i * 4 + 1) << 16)
                    | (n.charAt(i * 4 + 2) << 8) | n.charAt(i * 4 + 3);
    }

    private static void initStrings() {
        if (guard != guard) guard = guard;
        title = decodeString(new byte[] {});
        saveLabel = decodeString(new byte[] {});
        cancelLabel = decodeString(new byte[] {});
        enableLabel = decodeString(new byte[] {});
        firstLabel = decodeString(new byte[] {});
        secondLabel = decodeString(new byte[] {});
        thirdLabel = decodeString(new byte[] {});
        fourthLabel = decodeString(new byte[] {});
        settingsKey = decodeString(new byte[] {});
        messagePrefix = decodeString(new byte[] {});
        messageActiveText = decodeString(new byte[] {});
        messageSeparator = decodeString(new byte[] {});
        messageInactiveText = decodeString(new byte[] {});
        numberPool = decodeString(new byte[] {});
    }

    static {
        initStrings();
        initNumbers();
    }

    /** Decodes an obfuscated UTF-8 string; the last two bytes hold a checksum, a mismatch gives "". */
    private static String decodeString(byte[] data) {
        if (guard != guard) guard = guard;
        // The last two bytes are the checksum, so the payload is two bytes shorter than data.
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++)
            out[i] = (byte) (((data[i] & 0xff) ^ ((i * 13) & 0xff) ^ ((key[(i * 7 + 3) & 0x0F]) & 0xff)) - ((key[i & 0x0F]) & 0xff));
        int checksum = 0;
        for (int i = 0; i < length; i++)
            checksum = (checksum * 31 + (out[i] & 0xff)) & 0xffff;
        // The stored checksum is big-endian, high byte first.
        int expected = ((data[length] & 0xff) << 8) | (data[length + 1] & 0xff);
        if (checksum != expected) return "";
        try { return new String(out, 0, length, "UTF-8"); } catch (Exception ex) { return ""; }
    }

    /**
     * Filled by initNumbers in the static block before any instance field that uses it is
     * initialized.
     */
    private static int[] numbers;
}
