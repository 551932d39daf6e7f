/*
 * A settings form with one on/off choice and four numeric text fields, filled from Settings2 and
 * GameState when the single cached instance is first built. Save parses the fields back into those
 * static values, stores them as one semicolon-separated record through RMS.save, then either
 * recomputes Settings2.lastDay or clears the alarm and finish flags, and shows a status alert.
 * Both commands then return the display to GameCanvas.instance. Every label, the storage key and
 * the numTable constants come from the static initializer, which runs before any instance exists,
 * so field initializers and the constructor can use them.
 */
package game4;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class GameParamsForm extends Form implements CommandListener
{
    /**
     * This initializer reads numTable at construction time, which works because the static block
     * has already filled it.
     */
    private final Command saveCommand = new Command(saveLabel, numTable[0], numTable[1]);
    private final Command cancelCommand;

    private final ChoiceGroup enableGroup;
    private final TextField firstField;
    private final TextField secondField;
    private final TextField thirdField;
    private final TextField fourthField;

    private GameParamsForm()
    {
        super(title);
        cancelCommand = new Command(cancelLabel, numTable[2], numTable[3]);

        String[] toggleChoices = new String[numTable[1]];
        toggleChoices[numTable[4]] = toggleLabel;
        enableGroup = new ChoiceGroup("", numTable[3], toggleChoices, null);
        // The choice starts unselected and is ticked only when the clock is already enabled.
        if (Settings2.clockEnabled) enableGroup.setSelectedIndex(numTable[4], numTable[1] != 0);
        append(enableGroup);

        // Negative hour and third values appear as empty fields; the minute and fourth values are
        // shown as they are.
        append(firstField  = new TextField(firstValueLabel,  formatValue(Settings2.alarmHour), numTable[2], numTable[3]));
        append(secondField = new TextField(secondValueLabel, String.valueOf(Settings2.alarmMinute), numTable[2], numTable[3]));
        append(thirdField  = new TextField(thirdValueLabel,  formatValue(GameState.thirdValue), numTable[2], numTable[3]));
        append(fourthField = new TextField(fourthValueLabel, String.valueOf(GameState.fourthValue), numTable[2], numTable[3]));

        addCommand(saveCommand);  addCommand(cancelCommand);
        setCommandListener(this);
    }

    // Значение поля: пусто для отрицательного значения.
    private static String formatValue(int value)
    {
        // Pairs with parseField: a negative value shown as empty is read back as numTable[5] on
        // save.
        return (value >= 0) ? String.valueOf(value) : "";
    }

    // Читает целое из поля; пустое поле → numTable[5], некорректное → fallback.
    private static int parseField(TextField field, int fallback)
    {
        try
        {
            String s = field.getString().trim();
            // The trim means " 07 " parses as 7; a blank field returns numTable[5] before parseInt
            // runs, and any parse exception returns the caller's fallback instead.
            return (s.length() == 0) ? numTable[5] : Integer.parseInt(s);
        }
        catch (Exception e) { return fallback; }
    }

    @Override
    public void commandAction(Command c, Displayable d)
    {
        if (c == saveCommand)
        {
            // For the hour and third value an invalid entry and an empty entry both end up as
            // numTable[5].
            Settings2.alarmHour = parseField(firstField,  numTable[5]);
            // Math.max puts a floor of numTable[4] under the minute and the fourth value, whether
            // typed, empty or invalid.
            Settings2.alarmMinute = Math.max(numTable[4], parseField(secondField, numTable[4]));
            GameState.thirdValue = parseField(thirdField,  numTable[5]);
            GameState.fourthValue = Math.max(numTable[4], parseField(fourthField, numTable[4]));
            Settings2.clockEnabled  = enableGroup.isSelected(numTable[4]);

            // The record order is hour;minute;third;fourth;flag, so hour 7, minute 30, third 8,
            // fourth 0 with the clock on is stored as "7;30;8;0;1".
            RMS.save(rmsKey, Settings2.alarmHour + ";" + Settings2.alarmMinute + ";" + GameState.thirdValue + ";" + GameState.fourthValue + ";" + (Settings2.clockEnabled ? "1" : "0"));
            if (Settings2.clockEnabled)
            {
                // lastDay is recomputed only for a non-negative hour; a negative hour leaves the
                // previous lastDay in place.
                if (Settings2.alarmHour >= 0) Settings2.lastDay = Settings2.computeDay(Settings2.alarmHour, Settings2.alarmMinute);
            }
            else
            {
                // Turning the clock off also resets Settings2.alarmArmed and GameEngine.finished
                // to the boolean numTable[4] != 0.
                Settings2.alarmArmed = numTable[4] != 0;
                GameEngine.finished = numTable[4] != 0;
            }

            // When enabled, the status lists the four saved values with rangeSeparator between the
            // second and third; when disabled it shows offMessage after the prefix.
            String status = statusPrefix + (Settings2.clockEnabled
                ? rangeTextPrefix + Settings2.alarmHour + "" + Settings2.alarmMinute + rangeSeparator + GameState.thirdValue + "" + GameState.fourthValue + ")" : offMessage);
            GameScreen.showAlert(status);
        }
        // Cancel also arrives here and changes no stored value, but the cached form keeps whatever
        // text was typed into its fields.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    // ---- Обфусцированный UTF-8: {@code [UTF-8…][checksum16 BE]}, key[i*7+3 & 0xF] → key[i & 0xF]. ----
    private static String decodeString(byte[] raw)
    {
        // The last two bytes of raw hold a big-endian 16-bit checksum; the rest is the encoded
        // text.
        int len = raw.length - 2;
        byte[] utf8 = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++)
        {
            // Each byte is XORed with the low byte of i*13 and with one key byte, then another key
            // byte is subtracted, all modulo 256.
            utf8[i] = (byte) ((((raw[i] & 0xff) ^ ((i * 13) & 0xff)
                                                ^ (key[(i * 7 + 3) & 0xf] & 0xff))
                              - (key[i & 0xf] & 0xff)) & 0xff);
        }
        int sum = 0;
        // The checksum folds the decoded bytes as sum*31 + byte, kept to 16 bits; for bytes 0x41,
        // 0x42 it gives 65*31+66 = 2081 = 0x0821.
        for (int i = 0; i < len; i++) sum = (sum * 31 + (utf8[i] & 0xff)) & 0xffff;
        int check = ((raw[len] & 0xff) << 8) | (raw[len + 1] & 0xff);
        // A checksum mismatch or a failed UTF-8 conversion yields an empty string rather than an
        // exception.
        if (sum != check) return "";
        try { return new String(utf8, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }
    public static GameParamsForm getInstance()
    {
        // The form is created only once, so its fields show the values read at that first
        // creation.
        if (instance == null) instance = new GameParamsForm();
        return instance;
    }
    private static GameParamsForm instance;
    // Строки в защищённом хранении.
    private static String title;
    private static String saveLabel;
    private static String cancelLabel;
    private static String toggleLabel;
    private static String firstValueLabel;
    private static String secondValueLabel;
    private static String thirdValueLabel;
    private static String fourthValueLabel;
    private static String rmsKey;
    private static String statusPrefix;
    private static String rangeTextPrefix;
    private static String rangeSeparator;
    private static String offMessage;
    private static void initStrings()
    {
        title = decodeString(new byte[] {});
        saveLabel = decodeString(new byte[] {});
        cancelLabel = decodeString(new byte[] {});
        toggleLabel = decodeString(new byte[] {});
        firstValueLabel = decodeString(new byte[] {});
        secondValueLabel = decodeString(new byte[] {});
        thirdValueLabel = decodeString(new byte[] {});
        fourthValueLabel = decodeString(new byte[] {});
        rmsKey = decodeString(new byte[] {});
        statusPrefix = decodeString(new byte[] {});
        rangeTextPrefix = decodeString(new byte[] {});
        rangeSeparator = decodeString(new byte[] {});
        offMessage = decodeString(new byte[] {});
        numTableText = decodeString(new byte[] {});
        // numTableText must be decoded before initNumTable runs, since that method reads it.
        initNumTable();
    }
    // Числовые константы: каждые четыре символа строки дают одно int.
    private static void initNumTable()
    {
        String s = numTableText;
        // Characters past the last full group of four are ignored.
        int count = s.length() / 4;
        numTable = new int[count];
        for (int i = 0; i < count; i++)
        {
            numTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }
    private static int[] numTable;
    private static String numTableText;
    static { initStrings(); }
}
