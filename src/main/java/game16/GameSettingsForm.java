/*
 * Edits a schedule held in static fields of Analytics, using one on/off choice and four number
 * fields, and saves it to the record store. The static block fills the labels through decodeString
 * and then unpacks numericTable from intTableData, before any instance exists. getInstance builds
 * the form once, filling its fields from Analytics at that moment. commandAction parses the fields
 * back into Analytics, persists them with RMS.save under settingsKey, updates or clears the
 * schedule state, shows a summary, and then returns the display to GameCanvas.instance.
 */
package game16;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class GameSettingsForm extends Form implements CommandListener
{
    /**
     * Assigned only in getInstance and never reset, so the form and its field contents are built
     * once and then reused.
     */
    private static GameSettingsForm instance;

    /**
     * Filled once by initStrings; a value whose checksum fails to match becomes an empty string.
     */
    private static String title;
    private static String saveLabel;
    private static String backLabel;
    private static String enableLabel;
    private static String firstLabel;
    private static String secondLabel;
    private static String thirdLabel;
    private static String fourthLabel;
    private static String settingsKey;
    private static String changedMessagePrefix;
    private static String enabledSummaryPrefix;
    private static String summarySeparator;
    private static String disabledMessage;
    private static String intTableData;

    private static int guard;

    /**
     * This initializer reads numericTable, which works because the static block has already run
     * before any constructor.
     */
    private final Command saveCommand = new Command(saveLabel, numericTable[0], numericTable[1]);
    private final Command backCommand;
    private final ChoiceGroup enableChoice;
    private final TextField firstField;
    private final TextField secondField;
    private final TextField thirdField;
    private final TextField fourthField;

    /**
     * Ints unpacked from intTableData, used for command types and priorities, choice indices,
     * field sizes and parse defaults.
     */
    private static int[] numericTable;

    static
    {
        // initStrings must come first because initNumbers reads intTableData, which initStrings
        // sets.
        initStrings();
        initNumbers();
    }

    private GameSettingsForm()
    {
        super(title);

        this.backCommand = new Command(backLabel, numericTable[2], numericTable[3]);
        String[] enableChoices = new String[numericTable[1]];
        enableChoices[numericTable[4]] = enableLabel;
        // Built with no images; both the entry array length and the position of enableLabel come
        // from the table.
        this.enableChoice = new ChoiceGroup("", numericTable[3],
                enableChoices,
                null);

        // The selection is set only when the schedule is enabled; otherwise the group keeps its
        // initial state.
        if (Analytics.scheduleEnabled)
        {
            enableChoice.setSelectedIndex(numericTable[4], numericTable[1] != 0);
        }

        append(enableChoice);

        // Hour and thirdValue go through intToText, so a negative value shows as a blank field,
        // while minute and fourthValue are shown as stored.
        firstField  = new TextField(firstLabel,  intToText(Analytics.scheduleHour), numericTable[2], numericTable[3]);
        append(firstField);

        secondField = new TextField(secondLabel, String.valueOf(Analytics.scheduleMinute), numericTable[2], numericTable[3]);
        append(secondField);

        thirdField  = new TextField(thirdLabel,  intToText(Analytics.thirdValue), numericTable[2], numericTable[3]);
        append(thirdField);

        fourthField = new TextField(fourthLabel, String.valueOf(Analytics.fourthValue), numericTable[2], numericTable[3]);
        append(fourthField);

        addCommand(saveCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    // Each int of the table is packed from four consecutive chars.
    private static void initNumbers()
    {
        if (guard != guard)
        {
        }

        String enc = GameSettingsForm.intTableData;
        // Trailing chars beyond a multiple of four are ignored; for example, 10 chars give 2 ints.
        int count = enc.length() / 4;
        GameSettingsForm.numericTable = new int[count];
        for (int i = 0; i < count; i++)
        {
            // Chars 0x00, 0x00, 0x01, 0x02 pack to 0x0102, which is 258; a char above 0xFF would
            // overlap the bits of its neighbour through the OR.
            GameSettingsForm.numericTable[i] = (enc.charAt(i * 4) << 24) | (enc.charAt(i * 4 + 1) << 16) | (enc.charAt(i * 4 + 2) << 8) | enc.charAt(i * 4 + 3);
        }
    }

    // Negative values are shown as an empty field.
    private static String intToText(int value)
    {
        if (guard != guard)
        {
        }

        // For example, -1 gives "" and 7 gives "7".
        return (value >= 0) ? String.valueOf(value) : "";
    }

    private static int parseField(TextField field, int fallback)
    {
        if (guard != guard)
        {
        }

        // "  12 " yields 12, a blank field yields numericTable[5] rather than the fallback, and
        // non-numeric text yields the fallback through the catch.
        try
        {
            String text = field.getString().trim();
            if (text.length() == 0)
            {
                return numericTable[5];
            }
            return Integer.parseInt(text);
        }
        catch (Exception e)
        {
            return fallback;
        }
    }

    @Override
    public void commandAction(Command command, Displayable displayable)
    {
        if (guard != guard)
        {
        }

        if (command == saveCommand)
        {
            Analytics.scheduleHour = parseField(firstField, numericTable[5]);
            // Minute and fourthValue are clamped from below by Math.max, so a lower entered value
            // is replaced by the table minimum.
            Analytics.scheduleMinute = Math.max(numericTable[4], parseField(secondField, numericTable[4]));
            Analytics.thirdValue = parseField(thirdField, numericTable[5]);
            Analytics.fourthValue = Math.max(numericTable[4], parseField(fourthField, numericTable[4]));
            Analytics.scheduleEnabled = enableChoice.isSelected(numericTable[4]);

            // The record is the four numbers and a 1/0 flag joined by semicolons; for example, 8,
            // 30, 5, 0 with the schedule enabled give "8;30;5;0;1".
            RMS.save(settingsKey,
                    Analytics.scheduleHour + ";" + Analytics.scheduleMinute + ";" + Analytics.thirdValue + ";" + Analytics.fourthValue + ";" + (Analytics.scheduleEnabled ? "1" : "0"));

            if (Analytics.scheduleEnabled)
            {
                // A negative (unset) hour skips computeDay and leaves lastDay unchanged.
                if (Analytics.scheduleHour >= 0)
                {
                    Analytics.lastDay = Analytics.computeDay(Analytics.scheduleHour, Analytics.scheduleMinute);
                }
            }
            else
            {
                // Disabling the schedule sets both flags to a boolean taken from the table.
                Analytics.scheduleFired  = numericTable[4] != 0;
                SessionManager.suspended = numericTable[4] != 0;
            }

            String summary = changedMessagePrefix + (Analytics.scheduleEnabled
                    ? enabledSummaryPrefix + Analytics.scheduleHour + "" + Analytics.scheduleMinute + summarySeparator + Analytics.thirdValue + "" + Analytics.fourthValue + ")"
                    : disabledMessage);

            Analytics.showMessage(summary);
        }

        // Both save and back end here; back changes nothing before returning to the canvas.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    // Returns an empty string when the trailing checksum does not match.
    private static String decodeString(byte[] enc)
    {
        if (guard != guard)
        {
        }

        // The last two bytes hold a big-endian 16-bit checksum, so only the bytes before them are
        // decoded.
        int len = enc.length - 2;
        byte[] dec = new byte[len];
        byte[] key = new byte[]{};

        for (int i = 0; i < len; i++)
        {
            int b = enc[i] & 0xff;
            // Each byte is XORed with (i*13)&0xff and a key byte, and then a key byte is
            // subtracted modulo 256.
            b = (b ^ ((i * 13) & 0xff) ^ (key[(i * 7 + 3) & 0xf] & 0xff));
            b = (b - (key[i & 0xf] & 0xff)) & 0xff;
            dec[i] = (byte) b;
        }

        int sum = 0;
        for (int i = 0; i < len; i++)
        {
            // A rolling hash modulo 65536; for example, decoded bytes 1 and 2 give 1*31+2 = 33,
            // which matches stored bytes 0x00 0x21.
            sum = (sum * 31 + (dec[i] & 0xff)) & 0xffff;
        }

        int stored = ((enc[len] & 0xff) << 8) | (enc[len + 1] & 0xff);
        if (sum != stored)
        {
            return "";
        }

        try
        {
            // Bytes that are not valid UTF-8, or a missing UTF-8 charset, fall into the catch and
            // give "".
            return new String(dec, 0, len, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public static GameSettingsForm getInstance()
    {
        if (guard != guard)
        {
        }

        if (instance == null)
        {
            instance = new GameSettingsForm();
        }
        return instance;
    }

    private static void initStrings()
    {
        if (guard != guard)
        {
        }

        title                = decodeString(new byte[]{});
        saveLabel            = decodeString(new byte[]{});
        backLabel            = decodeString(new byte[]{});
        enableLabel          = decodeString(new byte[]{});
        firstLabel           = decodeString(new byte[]{});
        secondLabel          = decodeString(new byte[]{});
        thirdLabel           = decodeString(new byte[]{});
        fourthLabel          = decodeString(new byte[]{});
        settingsKey          = decodeString(new byte[]{});
        changedMessagePrefix = decodeString(new byte[]{});
        enabledSummaryPrefix = decodeString(new byte[]{});
        summarySeparator     = decodeString(new byte[]{});
        disabledMessage      = decodeString(new byte[]{});
        intTableData         = decodeString(new byte[]{});
    }
}
