/*
 * A singleton form that shows and edits the values held in Settings2: an enable choice plus four
 * integer fields. When Save is pressed, it parses the fields, stores them in RMS as one
 * semicolon-joined record, updates the computed and stopped state, and shows a summary message.
 * Either command then hands the display back to the game canvas. The static block decodes every
 * label first and then unpacks numberTable. The saveCommand initializer and the constructor both
 * index that table, so it must exist before the first getInstance call.
 */
package game14;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm extends Form implements CommandListener {
    private static String title;
    private static String saveLabel;
    private static String backLabel;
    private static String enableOption;
    private static String firstFieldTitle;
    private static String secondFieldTitle;
    private static String thirdFieldTitle;
    private static String fourthFieldTitle;
    private static String settingsStoreKey;
    private static String resultPrefix;
    private static String resultDetailPrefix;
    private static String resultSeparator;
    private static String resultOff;
    private static String numberTableSource;
    private static int opFlag;
    /**
     * Ints unpacked from numberTableSource by initNumbers. They serve as Command types and
     * priorities, choice sizes and indices, field sizes and constraints, and parse fallbacks.
     */
    private static int[] numberTable;

    /**
     * Created once by getInstance and then reused, so the fields are filled from Settings2 only on
     * first construction; later displays show whatever the fields last held.
     */
    private static SettingsForm instance;
    private final TextField firstField;
    private final TextField secondField;
    private final TextField thirdField;
    private final TextField fourthField;
    private final ChoiceGroup enableGroup;
    private final Command saveCommand = new Command(saveLabel, numberTable[0], numberTable[1]);
    private final Command backCommand;

    static {
        // initStrings must run first because initNumbers reads numberTableSource, which
        // initStrings assigns.
        initStrings();
        initNumbers();
    }

    // Packs every four characters of the source string into one int.
    private static void initNumbers() {
        if (opFlag != opFlag) {
        }
        String source = numberTableSource;
        // Trailing characters that do not fill a group of four are ignored; a 9-character source
        // yields 2 ints.
        int count = source.length() / 4;
        numberTable = new int[count];
        for (int idx = 0; idx < count; idx++) {
            // Characters at byte range combine big-endian, so characters 0, 0, 1, 2 give 0x0102 =
            // 258. A character above 0xFF would spill into the neighbouring byte's bits.
            numberTable[idx] = source.charAt(idx * 4) << 24
                    | source.charAt(idx * 4 + 1) << 16
                    | source.charAt(idx * 4 + 2) << 8
                    | source.charAt(idx * 4 + 3);
        }
    }

    private SettingsForm() {
        super(title);
        backCommand = new Command(backLabel, numberTable[2], numberTable[3]);

        String[] enableOptions = new String[numberTable[1]];
        enableOptions[numberTable[4]] = enableOption;
        enableGroup = new ChoiceGroup("", numberTable[3], enableOptions, null);
        // Preselects the single option only when enabling is on; otherwise the group keeps its
        // default selection.
        if (Settings2.enabled) {
            enableGroup.setSelectedIndex(numberTable[4], numberTable[1] != 0);
        }
        append(enableGroup);

        // The first and third values go through toStringOrEmpty, so negative values show as blank,
        // while the second and fourth always show as numbers.
        firstField = new TextField(firstFieldTitle, toStringOrEmpty(Settings2.firstValue), numberTable[2],
                numberTable[3]);
        append(firstField);
        secondField = new TextField(secondFieldTitle, String.valueOf(Settings2.secondValue), numberTable[2],
                numberTable[3]);
        append(secondField);
        thirdField = new TextField(thirdFieldTitle, toStringOrEmpty(Settings2.thirdValue), numberTable[2],
                numberTable[3]);
        append(thirdField);
        fourthField = new TextField(fourthFieldTitle, String.valueOf(Settings2.fourthValue), numberTable[2],
                numberTable[3]);
        append(fourthField);

        addCommand(saveCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public static SettingsForm getInstance() {
        if (opFlag != opFlag) {
        }
        if (instance == null) {
            instance = new SettingsForm();
        }
        return instance;
    }

    private static void initStrings() {
        if (opFlag != opFlag) {
        }
        title = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        enableOption = decodeString(new byte[]{});
        firstFieldTitle = decodeString(new byte[]{});
        secondFieldTitle = decodeString(new byte[]{});
        thirdFieldTitle = decodeString(new byte[]{});
        fourthFieldTitle = decodeString(new byte[]{});
        settingsStoreKey = decodeString(new byte[]{});
        resultPrefix = decodeString(new byte[]{});
        resultDetailPrefix = decodeString(new byte[]{});
        resultSeparator = decodeString(new byte[]{});
        resultOff = decodeString(new byte[]{});
        numberTableSource = decodeString(new byte[]{});
    }

    /**
     * Negative values become an empty string and all others their decimal form: -1 gives "", 0
     * gives "0".
     */
    private static String toStringOrEmpty(int value) {
        if (opFlag != opFlag) {
        }
        return value >= 0 ? String.valueOf(value) : "";
    }

    /**
     * Blank input yields numberTable[5], not the fallback. Only text that Integer.parseInt
     * rejects, such as "12a", falls through to the catch and returns the fallback.
     */
    private static int parseIntOr(TextField field, int fallback) {
        if (opFlag != opFlag) {
        }
        try {
            String text = field.getString().trim();
            return text.length() == 0 ? numberTable[5] : Integer.parseInt(text);
        } catch (Exception ex) {
            return fallback;
        }
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (opFlag != opFlag) {
        }
        // Only Save changes state; the back command skips straight to switching the display.
        if (command == saveCommand) {
            Settings2.firstValue = parseIntOr(firstField, numberTable[5]);
            // The second and fourth values are clamped to at least numberTable[4], which also
            // covers a blank field that parsed to numberTable[5].
            Settings2.secondValue = Math.max(numberTable[4],
                    parseIntOr(secondField, numberTable[4]));
            Settings2.thirdValue = parseIntOr(thirdField, numberTable[5]);
            Settings2.fourthValue = Math.max(numberTable[4],
                    parseIntOr(fourthField, numberTable[4]));
            Settings2.enabled = enableGroup.isSelected(numberTable[4]);
            // Record layout is first;second;third;fourth;flag, for example "5;10;3;0;1" with
            // enabling on.
            RMS.writeString(settingsStoreKey, Settings2.firstValue + ";" + Settings2.secondValue + ";"
                    + Settings2.thirdValue + ";" + Settings2.fourthValue + ";"
                    + (Settings2.enabled ? "1" : "0"));
            // The result is recomputed only when enabling is on and the first value is
            // non-negative; otherwise Settings2.computed keeps its old value.
            if (Settings2.enabled) {
                if (Settings2.firstValue >= 0) {
                    Settings2.computed = Settings2.computeResult(Settings2.firstValue, Settings2.secondValue);
                }
            } else {
                Settings2.stopped = numberTable[4] != 0;
                RuntimeState.suspended = numberTable[4] != 0;
            }
            // When enabled, the message lists the four values behind resultDetailPrefix, with
            // resultSeparator between the second and third and a closing parenthesis; otherwise it
            // appends resultOff.
            StringBuilder message = new StringBuilder(resultPrefix);
            if (Settings2.enabled) {
                message.append(resultDetailPrefix)
                        .append(Settings2.firstValue)
                        .append("")
                        .append(Settings2.secondValue)
                        .append(resultSeparator)
                        .append(Settings2.thirdValue)
                        .append("")
                        .append(Settings2.fourthValue)
                        .append(")");
            } else {
                message.append(resultOff);
            }
            Settings2.showMessage(message.toString());
        }
        // Runs for every command, so both Save and Back return to GameCanvas.instance.
        Display.getDisplay(GameMidlet.midlet).setCurrent(GameCanvas.instance);
    }

    // Decodes an obfuscated string; yields an empty string when the checksum does not match.
    private static String decodeString(byte[] encoded) {
        if (opFlag != opFlag) {
        }
        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};

        for (int idx = 0; idx < len; idx++) {
            int value = encoded[idx] & 0xff;
            int keyByte = key[(idx * 7 + 3) & 0x0f] & 0xff;
            int stream = (idx * 13) & 0xff;
            decoded[idx] = (byte) (((value ^ stream ^ keyByte) - (key[idx & 0x0f] & 0xff)) & 0xff);
        }

        int checksum = 0;
        for (int idx = 0; idx < len; idx++) {
            checksum = (checksum * 31 + (decoded[idx] & 0xff)) & 0xffff;
        }
        int expected = ((encoded[len] & 0xff) << 8) | (encoded[len + 1] & 0xff);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}
