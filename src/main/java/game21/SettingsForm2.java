/*
 * Builds and handles a settings form with one on/off choice and four numeric text fields,
 * prefilled from Settings2. Strings and a packed number table are filled once in the static
 * initializer, and the table supplies every command, field and default parameter. getInstance
 * builds the form once and then reuses it, so later displays keep whatever text the fields last
 * held. On save the four values are parsed and clamped, then stored in Settings2 and written to
 * the record store as one semicolon-separated record. Any dependent state is then updated, a
 * status message is shown, and the display returns to the game canvas.
 */
package game21;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/**
 * Settings form with an on/off option and four numeric fields,
 * saved to the record store on confirmation.
 */
public final class SettingsForm2 extends Form implements CommandListener {

    // ── Numeric lookup table (four characters per int) ──
    private static int[]  numberTable;
    /**
     * Read by initNumbers, which packs each four characters into one int of numberTable.
     */
    private static String numberTableData;

    private static String title;
    private static String saveLabel;
    private static String cancelLabel;

    private static String enabledLabel;

    private static String firstFieldLabel;
    private static String secondFieldLabel;
    private static String thirdFieldLabel;
    private static String fourthFieldLabel;

    private static String storeKey;
    private static String statusPrefix;
    private static String valuesPrefix;
    private static String valueSeparator;
    private static String disabledStatus;

    /**
     * This is never cleared, so the same form and its field contents are reused until the
     * application ends.
     */
    private static SettingsForm2 instance;

    private final ChoiceGroup enabledChoice;
    private final TextField   firstField;
    private final TextField   secondField;
    private final TextField   thirdField;
    private final TextField   fourthField;

    // ── Commands ──────────────────────────────────────────────────────────────
    private final Command saveCommand   = new Command(saveLabel,   numberTable[0], numberTable[1]);
    /**
     * Both commands take their type and priority from numberTable, which the static block fills
     * before any instance exists.
     */
    private final Command cancelCommand = new Command(cancelLabel, numberTable[2], numberTable[3]);

	/**
	 * initStrings must run first because initNumbers reads the numberTableData it sets.
	 */
	static
    {
        initStrings();
        initNumbers();
    }

    private SettingsForm2()
	{
        super(title);

        // ── Option and value fields ───────────────────────────────────────
        enabledChoice = new ChoiceGroup("", numberTable[3], new String[]{ enabledLabel }, null);
        // The choice is selected only when the setting is on; otherwise it keeps its default
        // state.
        if (Settings2.alarmEnabled) enabledChoice.setSelectedIndex(numberTable[4], numberTable[1] != 0);
        append(enabledChoice);

        // The first and third values go through intToText, so a negative value shows as blank. The
        // second and fourth use String.valueOf and show negatives as digits.
        firstField = new TextField(firstFieldLabel, intToText(Settings2.alarmHour), numberTable[2], numberTable[3]);
        append(firstField);

        secondField = new TextField(secondFieldLabel, String.valueOf(Settings2.alarmMinute), numberTable[2], numberTable[3]);
        append(secondField);

        thirdField = new TextField(thirdFieldLabel, intToText(Settings2.thirdValue), numberTable[2], numberTable[3]);
        append(thirdField);

        fourthField = new TextField(fourthFieldLabel, String.valueOf(Settings2.fourthValue), numberTable[2], numberTable[3]);
        append(fourthField);

        addCommand(saveCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    private static void initNumbers()
    {
        String t = numberTableData;
        numberTable = new int[t.length() / 4];
        for (int i = 0; i < numberTable.length; i++) {
            // Characters with codes 0, 0, 1, 2 pack to 258, with the first character in the high
            // byte.
            numberTable[i] = (t.charAt(i*4)   << 24) |
                             (t.charAt(i*4+1) << 16) |
                             (t.charAt(i*4+2) << 8)  |
                              t.charAt(i*4+3);
        }
    }

    // ── Static factory (returns single cached instance) ──────────────────────

	public static SettingsForm2 getInstance()
    {
        // The first call builds the form; every later call returns the same object without
        // rereading Settings2.
        if (instance == null) instance = new SettingsForm2();
        return instance;
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    /** Shows negative values as an empty field. */
    private static String intToText(int v) { return v >= 0 ? String.valueOf(v) : ""; }

    /** Parses a form field: empty text gives the table's default, invalid text the fallback. */
    private static int parseFieldValue(TextField f, int fallback)
	{
        try
		{
            String s = f.getString().trim();
            // Text is trimmed first, so " 7 " parses as 7. Empty or all-blank text returns
            // numberTable[5], and unparseable text such as "x" returns the fallback.
            if (s.length() == 0) return numberTable[5];
            return Integer.parseInt(s);
        }
		catch (Exception e)
		{
            return fallback;
        }
    }

    // ── Command handling ──────────────────────────────────────────────────────

    public void commandAction(Command cmd, Displayable d)
    {
        if (cmd == saveCommand)
		{
            // For the first and third fields, the fallback matches the empty-text default, so
            // empty and invalid input end up the same.
            Settings2.alarmHour = parseFieldValue(firstField,  numberTable[5]);
            // For the second and fourth fields, the result is clamped to at least numberTable[4],
            // whether it was parsed, defaulted or fell back.
            Settings2.alarmMinute = Math.max(numberTable[4], parseFieldValue(secondField, numberTable[4]));
            Settings2.thirdValue = parseFieldValue(thirdField,  numberTable[5]);
            Settings2.fourthValue = Math.max(numberTable[4], parseFieldValue(fourthField, numberTable[4]));
            Settings2.alarmEnabled = enabledChoice.isSelected(numberTable[4]);

            // The record holds the four values and then 1 or 0 for the choice, so 7, 30, -1, 5
            // with the choice on is stored as "7;30;-1;5;1".
            RMS.write(storeKey,
                Settings2.alarmHour + ";" + Settings2.alarmMinute + ";" + Settings2.thirdValue + ";" + Settings2.fourthValue + ";"
                + (Settings2.alarmEnabled ? "1" : "0"));

            // When enabled, lastDay is recomputed only if the first value is zero or more. When
            // disabled, alarmArmed and AppHost.paused are both set from the same table entry.
            if (Settings2.alarmEnabled)
			{
                // Recompute when the first value is set
                if (Settings2.alarmHour >= 0) Settings2.lastDay = Settings2.computeAlarmDay(Settings2.alarmHour, Settings2.alarmMinute);
            }
			else
			{
                Settings2.alarmArmed = numberTable[4] != 0;
                AppHost.paused = numberTable[4] != 0;
            }

            // The two value pairs are concatenated with an empty string between them, and the
            // separator and a closing parenthesis frame the second pair.
            Settings2.showMessage(statusPrefix + (Settings2.alarmEnabled
                ? valuesPrefix + Settings2.alarmHour + "" + Settings2.alarmMinute + valueSeparator
                  + Settings2.thirdValue + "" + Settings2.fourthValue + ")"
                : disabledStatus));
        }
        // This runs for both save and cancel; the cached form stays in instance for the next
        // getInstance call.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.current);
   }

    private static void initStrings()
    {
        title            = decodeString(new byte[]{});
        saveLabel        = decodeString(new byte[]{});
        cancelLabel      = decodeString(new byte[]{});
        enabledLabel     = decodeString(new byte[]{});
        firstFieldLabel  = decodeString(new byte[]{});
        secondFieldLabel = decodeString(new byte[]{});
        thirdFieldLabel  = decodeString(new byte[]{});
        fourthFieldLabel = decodeString(new byte[]{});
        storeKey         = decodeString(new byte[]{});
        statusPrefix     = decodeString(new byte[]{});
        valuesPrefix     = decodeString(new byte[]{});
        valueSeparator   = decodeString(new byte[]{});
        disabledStatus   = decodeString(new byte[]{});
        numberTableData = decodeString(new byte[]{});
    }

    private static String decodeString(byte[] data)
    {
        // The last two input bytes hold the checksum; the bytes before them are transformed with
        // position and key terms.
        int n = data.length - 2;
        byte[] dec = new byte[n];
        byte[] k = {};
        for (int i = 0; i < n; i++) dec[i] = (byte)(((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 0xF] & 0xFF)) - (k[i & 0xF] & 0xFF));
        int cs = 0; for (int i = 0; i < n; i++) cs = (cs * 31 + (dec[i] & 0xFF)) & 0xFFFF;
        // The stored checksum is read big-endian from the trailing pair. A mismatch, or an
        // encoding failure below, yields an empty string.
        if (cs != (((data[n] & 0xFF) << 8) | (data[n+1] & 0xFF))) return "";
        try { return new String(dec, 0, n, "UTF-8"); } catch (Exception e) { return ""; }
    }

}
