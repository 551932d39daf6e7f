/*
 * Builds one shared form for editing Navigator's alarm hour, minute and enabled flag, plus two
 * further values kept on this class, and writes the edits back. The constructor copies the current
 * values into the widgets once, when getInstance first creates the form. On save, the text is
 * parsed back through parseField and stored as a semicolon-separated record. Save then updates
 * either Navigator's alarm day or its active state, and passes a summary text to Settings2. Either
 * command then returns the display to GameCanvas2.instance.
 */
package game10;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/**
 * The daily alarm form of menu case 1807: the flag, the hour and minute that MainMenuScreen's alarm
 * check reads, and two more values. Its texts and numbers are hidden: they are declared with no values.
 */
public final class SettingsForm extends Form implements CommandListener {
    /**
     * Kept beside Navigator's hour and minute, and saved as the third and fourth parts of the
     * record.
     */
    public static int thirdValue;
    public static int fourthValue;

    private static SettingsForm instance;

    private static String title;
    private static String saveLabel;
    private static String backLabel;
    private static String enabledOption;
    private static String hourLabel;
    private static String minuteLabel;
    private static String thirdLabel;
    private static String fourthLabel;
    private static String recordKey;
    private static String messagePrefix;
    private static String enabledPrefix;
    private static String separatorText;
    private static String disabledText;
    private static int[] numTable;

    private final Command saveCommand;
    private final Command backCommand;
    private final ChoiceGroup enabledChoice;
    private final TextField hourField;
    private final TextField minuteField;
    private final TextField thirdField;
    private final TextField fourthField;

    private SettingsForm() {
        super(title);
        saveCommand = new Command(saveLabel, numTable[0], numTable[1]);
        backCommand = new Command(backLabel, numTable[2], numTable[3]);
        String[] options = new String[numTable[1]];
        options[numTable[4]] = enabledOption;
        enabledChoice = new ChoiceGroup("", numTable[3], options, null);
        // Only an enabled alarm pre-selects the option; otherwise the group keeps its initial
        // selection state.
        if (Navigator.alarmEnabled) {
            enabledChoice.setSelectedIndex(numTable[4], numTable[1] != 0);
        }
        append(enabledChoice);
        // formatValue is applied only to the hour and the third value, so only these two can show
        // blank; the minute and fourth value always show their number.
        append(hourField = new TextField(hourLabel, formatValue(Navigator.alarmHour), numTable[2], numTable[3]));
        append(minuteField = new TextField(minuteLabel, String.valueOf(Navigator.alarmMinute), numTable[2], numTable[3]));
        append(thirdField = new TextField(thirdLabel, formatValue(thirdValue), numTable[2], numTable[3]));
        append(fourthField = new TextField(fourthLabel, String.valueOf(fourthValue), numTable[2], numTable[3]));
        addCommand(saveCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    /**
     * Creates the form lazily, once; afterwards the widgets keep the user's last text, because
     * nothing copies Navigator's values into them again.
     */
    public static SettingsForm getInstance() {
        if (instance == null) {
            instance = new SettingsForm();
        }
        return instance;
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            // The hour and third value are stored as parsed, so a negative hour can reach the hour
            // check below, while the minute and fourth value are raised to at least numTable[4].
            Navigator.alarmHour = parseField(hourField, numTable[5]);
            Navigator.alarmMinute = Math.max(numTable[4], parseField(minuteField, numTable[4]));
            thirdValue = parseField(thirdField, numTable[5]);
            fourthValue = Math.max(numTable[4], parseField(fourthField, numTable[4]));
            Navigator.alarmEnabled = enabledChoice.isSelected(numTable[4]);
            // Record parts are in the fixed order hour;minute;third;fourth;flag, so hour 7, minute
            // 30, values 8 and 0, enabled gives 7;30;8;0;1.
            RMS.save(recordKey, Navigator.alarmHour + ";" + Navigator.alarmMinute + ";" + thirdValue + ";" + fourthValue + ";" + (Navigator.alarmEnabled ? "1" : "0"));
            if (Navigator.alarmEnabled) {
                // The alarm day is recomputed only when the alarm is enabled with a non-negative
                // hour; a disabled alarm instead sets alarmActive and AppController.paused from
                // the same numTable[4] test.
                if (Navigator.alarmHour >= 0) {
                    Navigator.alarmDay = Navigator.dayOf(Navigator.alarmHour, Navigator.alarmMinute);
                }
            } else {
                Navigator.alarmActive = numTable[4] != 0;
                AppController.paused = numTable[4] != 0;
            }
            // Hour and minute are joined with an empty string, so 7 and 30 appear as 730 in the
            // text; the third and fourth values are joined the same way.
            Settings2.names(messagePrefix + (Navigator.alarmEnabled ? enabledPrefix + Navigator.alarmHour + "" + Navigator.alarmMinute + separatorText + thirdValue + "" + fourthValue + ")" : disabledText));
        }
        // Reached by both commands, whether or not anything was saved.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

    // A negative value is shown as an empty field.
    private static String formatValue(int value) {
        return value >= 0 ? String.valueOf(value) : "";
    }

    /**
     * Blank text yields numTable[5] whatever the fallback, while text Integer.parseInt rejects
     * yields fallback, so "ab" in the minute field gives numTable[4]; a negative hour shown blank
     * by formatValue is saved back as numTable[5].
     */
    private static int parseField(TextField field, int fallback) {
        try {
            String text = field.getString().trim();
            if (text.length() == 0) {
                return numTable[5];
            }
            return Integer.parseInt(text);
        } catch (Exception e) {
            return fallback;
        }
    }
}
