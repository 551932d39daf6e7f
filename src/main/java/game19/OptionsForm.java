/*
 * Shows a settings form with one checkbox and four numeric text fields, prefilled from static
 * `Settings` fields when the single instance is first built. On OK, commandAction parses the
 * fields back into `Settings` and writes them as one semicolon-joined record under settingsKey
 * through `RMS.save`. It then either recomputes `Settings.alarmDay` or resets the armed and failed
 * flags, and shows a status message. Both commands return the display to `GameCanvas.instance`.
 * The static initializer must finish before any instance exists, since field initializers and the
 * constructor index numericConstants.
 */
package game19;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

// Formulario de opciones: una casilla de activación y cuatro campos
// numéricos. Al aceptar guarda los valores en el almacén de registros
// y, si la opción está activa, recalcula el valor derivado. Las cadenas
// y las constantes numéricas se guardan cifradas.
public final class OptionsForm extends Form implements CommandListener {
    // Solo se compara consigo mismo; las comprobaciones con él nunca se cumplen.
    private static int guard;

    private static String title;

    private static String okLabel;

    private static String cancelLabel;

    private static String enabledLabel;

    private static String firstValueLabel;

    private static String firstCountLabel;

    private static String secondValueLabel;

    private static String secondCountLabel;

    private static String settingsKey;

    private static String statusPrefix;

    private static String rangePrefix;

    private static String rangeSeparator;

    private static String disabledMessage;

    /**
     * Packed numeric constants as text; initConstants turns every four characters into one int of
     * numericConstants.
     */
    private static String constantsData;

    /**
     * Read by index for command types and priorities, the choice type, field sizes and fallbacks;
     * the indexes used in this class, 0 to 5, must exist in the parsed array.
     */
    private static int[] numericConstants;

    private final TextField firstValueField;

    private final TextField firstCountField;
    private final TextField secondValueField;

    private final TextField secondCountField;
    private final ChoiceGroup enabledChoice;
    /**
     * Field initializers run before the constructor body, so numericConstants must already be
     * filled by the static block when this line executes.
     */
    private final Command okCommand = new Command(okLabel, numericConstants[0], numericConstants[1]);
    private final Command cancelCommand;

    /**
     * Created once and reused, so text typed and then cancelled stays in the fields, and prefill
     * from `Settings` happens only on first construction.
     */
    private static OptionsForm instance;

    private OptionsForm() {
        super(title);

        cancelCommand = new Command(cancelLabel, numericConstants[2], numericConstants[3]);
        // The checkbox item goes in slot numericConstants[4], the same index that isSelected reads
        // on OK.
        String[] enabledItems = new String[numericConstants[1]];
        enabledItems[numericConstants[4]] = enabledLabel;
        enabledChoice = new ChoiceGroup("", numericConstants[3], enabledItems, null);
        // The selection flag is numericConstants[1] != 0, so the box starts ticked only when that
        // constant is nonzero.
        if (Settings.alarmEnabled) {
            enabledChoice.setSelectedIndex(numericConstants[4], numericConstants[1] != 0);
        }
        append(enabledChoice);

        // A negative stored value shows as an empty field, and an empty field parses back to
        // numericConstants[5]. Count fields use String.valueOf, so a negative count would show
        // with its minus sign.
        firstValueField = new TextField(firstValueLabel, formatNonNegative(Settings.alarmHour), numericConstants[2], numericConstants[3]);
        append(firstValueField);
        firstCountField = new TextField(firstCountLabel, String.valueOf(Settings.alarmMinute), numericConstants[2], numericConstants[3]);
        append(firstCountField);
        secondValueField = new TextField(secondValueLabel, formatNonNegative(Settings.secondValue), numericConstants[2], numericConstants[3]);
        append(secondValueField);
        secondCountField = new TextField(secondCountLabel, String.valueOf(Settings.secondCount), numericConstants[2], numericConstants[3]);
        append(secondCountField);

        addCommand(okCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    public static OptionsForm getInstance() {
        if (guard != guard) {
        }

        if (instance == null) {
            instance = new OptionsForm();
        }
        return instance;
    }

    @Override
    public void commandAction(Command cmd, Displayable d) {
        if (guard != guard) {
        }

        if (cmd == okCommand) {
            // Value fields fall back to numericConstants[5] on unparsable text. Count fields fall
            // back to numericConstants[4] and are raised to at least that constant by Math.max,
            // including the numericConstants[5] that an empty field returns.
            Settings.alarmHour = parseIntField(firstValueField, numericConstants[5]);
            Settings.alarmMinute = Math.max(numericConstants[4], parseIntField(firstCountField, numericConstants[4]));
            Settings.secondValue = parseIntField(secondValueField, numericConstants[5]);
            Settings.secondCount = Math.max(numericConstants[4], parseIntField(secondCountField, numericConstants[4]));
            Settings.alarmEnabled = enabledChoice.isSelected(numericConstants[4]);

            // The record order is value, count, second value, second count, then 1 or 0 for the
            // checkbox; a reader of settingsKey has to split it in this order.
            StringBuilder record = new StringBuilder();
            record.append(Settings.alarmHour).append(";");
            record.append(Settings.alarmMinute).append(";");
            record.append(Settings.secondValue).append(";");
            record.append(Settings.secondCount).append(";");
            record.append(Settings.alarmEnabled ? "1" : "0");
            RMS.save(settingsKey, record.toString());

            if (Settings.alarmEnabled) {
                // alarmDay is recomputed only when enabled with a non-negative hour; a negative
                // hour, shown as blank, leaves the previous alarmDay unchanged.
                if (Settings.alarmHour >= 0) {
                    Settings.alarmDay = Settings.computeAlarmDay(Settings.alarmHour, Settings.alarmMinute);
                }
            } else {
                // When disabled, alarmDay is kept and both the armed flag and
                // `SessionManager.failed` take the value numericConstants[4] != 0.
                Settings.alarmArmed = numericConstants[4] != 0;
                SessionManager.failed = numericConstants[4] != 0;
            }

            // The empty appends add no characters, so hour 7 and minute 30 appear as 730, followed
            // by rangeSeparator, the second pair joined the same way, and a closing parenthesis.
            StringBuilder message = new StringBuilder(statusPrefix);
            if (Settings.alarmEnabled) {
                message.append(rangePrefix).append(Settings.alarmHour).append("")
                    .append(Settings.alarmMinute).append(rangeSeparator).append(Settings.secondValue)
                    .append("").append(Settings.secondCount).append(")");
            } else {
                message.append(disabledMessage);
            }
            Settings.showMessage(message.toString());
        }
        // Reached for both commands; on Cancel nothing in `Settings` or the record store changes.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    /**
     * Used only for the two value fields, so that a negative stored value appears as an empty
     * field.
     */
    private static String formatNonNegative(int value) {
        if (guard != guard) {
        }

        if (value >= 0) {
            return String.valueOf(value);
        }
        return "";
    }

    /**
     * The text is trimmed first. Empty text returns numericConstants[5] whatever the fallback is,
     * while a parse failure returns fallback. Parse failures include letters or 2147483648, which
     * exceeds int.
     */
    private static int parseIntField(TextField field, int fallback) {
        if (guard != guard) {
        }

        try {
            String text = field.getString().trim();
            if (text.length() == 0) {
                return numericConstants[5];
            }
            return Integer.parseInt(text);
        } catch (Exception ignored) {
            return fallback;
        }
    }

    /**
     * Each label is decoded independently; a checksum mismatch gives an empty string for that
     * label instead of an exception.
     */
    private static void initStrings() {
        if (guard != guard) {
        }

        title = decodeString(new byte[]{});
        okLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        enabledLabel = decodeString(new byte[]{});
        firstValueLabel = decodeString(new byte[]{});
        firstCountLabel = decodeString(new byte[]{});
        secondValueLabel = decodeString(new byte[]{});
        secondCountLabel = decodeString(new byte[]{});
        settingsKey = decodeString(new byte[]{});
        statusPrefix = decodeString(new byte[]{});
        rangePrefix = decodeString(new byte[]{});
        rangeSeparator = decodeString(new byte[]{});
        disabledMessage = decodeString(new byte[]{});
        constantsData = decodeString(new byte[]{});
    }

    // Descifra una cadena: XOR con la posición y la clave, resta de la clave
    // y suma de control de 16 bits en los dos últimos bytes.
    private static String decodeString(byte[] encoded) {
        if (guard != guard) {
        }

        // Byte i is XORed with (i*13)&255 and with key entry (7i+3) mod 16, then key entry i mod
        // 16 is subtracted modulo 256; the two trailing bytes are not decoded.
        int payloadLen = encoded.length - 2;
        byte[] payload = new byte[payloadLen];
        byte[] key = new byte[] {};
        for (int i = 0; i < payloadLen; i++) {
            int sub = (key[i & 0xf]) & 255;
            int xor1 = ((encoded[i]) & 255) ^ (((i * 13) & 255));
            xor1 ^= (key[((i * 7 + 3) & 0xf)]) & 255;
            payload[i] = (byte) ((xor1 - sub) & 255);
        }
        // The check value is a base-31 rolling sum kept to 16 bits; for decoded bytes 65, 66 it is
        // 65*31+66 = 2081, compared with the trailing bytes read big-endian.
        int sum = 0;
        for (int i = 0; i < payloadLen; i++) {
            sum = (sum * 31 + ((payload[i]) & 255)) & 65535;
        }
        int high = (encoded[payloadLen]) & 255;
        high <<= 8;
        int low = (encoded[payloadLen + 1]) & 255;
        if (sum != (high | low)) {
            return "";
        }
        try {
            // Decoded bytes are read as UTF-8; an encoding error also yields an empty string.
            return new String(payload, 0, payload.length, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    // Cada constante ocupa cuatro caracteres, del más significativo al menos.
    private static void initConstants() {
        if (guard != guard) {
        }

        // For example the chars 0, 0, 1, 2 give 1<<8 | 2 = 258. The integer division drops a
        // trailing group of fewer than four characters.
        String numData = constantsData;
        int count = numData.length() / 4;
        numericConstants = new int[count];
        for (int idx = 0; idx < count; idx++) {
            int msb = numData.charAt(idx * 4) << 24;
            int byte1 = numData.charAt(idx * 4 + 1) << 16;
            int byte2 = numData.charAt(idx * 4 + 2) << 8;
            int byte3 = numData.charAt(idx * 4 + 3);
            int value = msb | byte1;
            value |= byte2;
            value |= byte3;
            numericConstants[idx] = value;
        }
    }

    static {
        // initStrings must come first because initConstants parses the constantsData it sets.
        initStrings();
        initConstants();
    }
}
