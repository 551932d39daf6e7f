/*
 * Holds the six numeric settings and five on/off options, shows them in an LCDUI form, and keeps
 * them in RMS. When the class loads, it decodes its labels and keys, builds an integer table from
 * one decoded string, and reads the saved option flags back. The Save command copies the form back
 * into the static fields and then calls saveSettings. saveSettings writes each flag under its own
 * key plus two ';'-joined summary records; toDisplayString also goes out through PacketSender
 * while BotTask runs. applyValues lets other code set every value at once and persist it through
 * the same path.
 */
package game21;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm6 extends Form implements CommandListener {
    /**
     * Option flags shared with the rest of the package; the form shows them as indices
     * intConstants[2], [5], [7] and [8] of the choice group, and index [4] holds
     * Settings2.enabledFlag.
     */
    public static boolean optionTwo;
    public static boolean optionThree;
    public static boolean optionFour;
    public static boolean optionFive;

    private static String optionTwoKey;
    private static String optionThreeKey;
    private static String optionFourKey;
    private static String optionFiveKey;
    private static String stateKey;
    private static String intTableSource;
    /**
     * Built from intTableSource by initIntConstants and used for every index, size, default and
     * stored flag value below, so nothing in this class can run before it is filled.
     */
    private static int[] intConstants;
    private static String formTitle;
    private static String optionGroupTitle;
    private static String optionLabelZero;
    private static String optionLabelOne;
    private static String optionLabelTwo;
    private static String optionLabelThree;
    private static String optionLabelFour;
    private static String saveLabel;
    private static String cancelLabel;

    private static int opGuard;
    static {
        // The order matters: initStrings sets intTableSource, initIntConstants needs it, and the
        // RMS reads below need both the keys and the table.
        initStrings();
        initIntConstants();
        fourthValue = intConstants[11];
        thirdValue = intConstants[5];
        // The stored int for option two becomes a boolean: entry [3] maps to the low bit of entry
        // [4], entry [2] to the low bit of entry [2], and any other value, including a missing
        // record, to the low bit of entry [4].
        optionTwo = RMS.readInt(optionTwoKey) == intConstants[3] ? (intConstants[4] & 1) != 0
                : (RMS.readInt(optionTwoKey) == intConstants[2] ? (intConstants[2] & 1) != 0
                : (intConstants[4] & 1) != 0);
        // Only entry [2] gives the low bit of entry [2]; every other stored value gives the low
        // bit of entry [4].
        optionThree = RMS.readInt(optionThreeKey) == intConstants[2] ? (intConstants[2] & 1) != 0 : (intConstants[4] & 1) != 0;
        // Entries [3] and [2] both map to the low bit of entry [2]; saveSettings writes entry [4]
        // when this option is off, which falls to the last branch.
        optionFour = RMS.readInt(optionFourKey) == intConstants[3] ? (intConstants[2] & 1) != 0
                : (RMS.readInt(optionFourKey) == intConstants[2] ? (intConstants[2] & 1) != 0
                : (intConstants[4] & 1) != 0);
        optionFive = RMS.readInt(optionFiveKey) == intConstants[2] ? (intConstants[2] & 1) != 0 : (intConstants[4] & 1) != 0;
        fifthValue = intConstants[0];
        sixthValue = intConstants[1];
    }

    /**
     * These fields are set by initStrings and by the static block above even though they are
     * declared later; adding an initializer such as "= 0" or "= null" to any of them would
     * overwrite that value when initialization reaches the declaration.
     */
    private static String firstInputLabel;
    private static String secondInputLabel;
    private static String thirdInputLabel;
    private static String fourthInputLabel;
    private static String fifthInputLabel;
    private static String sixthInputLabel;

    /**
     * firstValue and secondValue start at zero; the others get table defaults in the static block,
     * and fifth and sixth are never saved as zero or less.
     */
    public static int firstValue;
    public static int secondValue;
    public static int thirdValue;
    public static int fourthValue;
    public static int fifthValue;
    public static int sixthValue;

    private static String preferencesFlagKey;

    private static String storageLinePrefix;

    private static String displaySummaryPrefix;

    private static String storageSummaryKey;

    private static String legacySummaryKey;

    private ChoiceGroup optionGroup;
    private TextField firstInput;
    private TextField secondInput;
    private TextField thirdInput;
    private TextField fourthInput;
    private TextField fifthInput;
    private TextField sixthInput;
    private Command saveCommand;

    public SettingsForm6() {
        super(formTitle);

        // Ячейки выбора
        String[] labels = new String[intConstants[6]];
        // The five option labels go into an array sized by entry [6], at the same indices the
        // constructor and commandAction use to read and set selection.
        labels[intConstants[4]] = optionLabelZero;
        labels[intConstants[2]] = optionLabelOne;
        labels[intConstants[5]] = optionLabelTwo;
        labels[intConstants[7]] = optionLabelThree;
        labels[intConstants[8]] = optionLabelFour;
        // Entry [5] is passed as the ChoiceGroup type, which decides whether several options can
        // be checked at once.
        optionGroup = new ChoiceGroup(optionGroupTitle, intConstants[5], labels, null);
        append(optionGroup);

        // Поля для ввода чисел
        firstInput = new TextField(firstInputLabel, String.valueOf(firstValue), intConstants[9], intConstants[5]);
        append(firstInput);
        // Every input field, including the first one above, uses entry [9] as its maximum size and
        // entry [5] as its input constraints; LCDUI rejects an initial value longer than that
        // size.
        secondInput = new TextField(secondInputLabel, String.valueOf(secondValue), intConstants[9], intConstants[5]);
        append(secondInput);
        thirdInput = new TextField(thirdInputLabel, String.valueOf(thirdValue), intConstants[9], intConstants[5]);
        append(thirdInput);
        fourthInput = new TextField(fourthInputLabel, String.valueOf(fourthValue), intConstants[9], intConstants[5]);
        append(fourthInput);
        fifthInput = new TextField(fifthInputLabel, String.valueOf(fifthValue), intConstants[9], intConstants[5]);
        append(fifthInput);
        sixthInput = new TextField(sixthInputLabel, String.valueOf(sixthValue), intConstants[9], intConstants[5]);
        append(sixthInput);

        // Команды
        saveCommand = new Command(saveLabel, intConstants[8], intConstants[4]);
        // Save is the only command the listener tells apart; the cancel command just falls through
        // to switching the screen back.
        addCommand(saveCommand);
        addCommand(new Command(cancelLabel, intConstants[10], intConstants[4]));
        setCommandListener(this);

        // Устанавливаем сохранённое состояние галочек
        optionGroup.setSelectedIndex(intConstants[4], Settings2.enabledFlag);
        // The checkboxes show the static values as they are at construction time, so a form built
        // before applyValues runs shows the older state.
        optionGroup.setSelectedIndex(intConstants[2], optionTwo);
        optionGroup.setSelectedIndex(intConstants[5], optionThree);
        optionGroup.setSelectedIndex(intConstants[7], optionFour);
        optionGroup.setSelectedIndex(intConstants[8], optionFive);
    }

    /**
     * Packs each group of four characters into one int, high character first, and drops any
     * trailing characters that do not fill a group.
     */
    private static void initIntConstants() {
        if (opGuard != SettingsForm6.opGuard) {
            return;
        }
        String table = intTableSource;
        int count = table.length() / 4;
        intConstants = new int[count];
        for (int i = 0; i < count; i++) {
            // For example, characters 0, 0, 1, 2 give (1 << 8) | 2 = 258; a character above 255
            // overlaps the bits of its neighbour, because a char is 16 bits wide.
            intConstants[i] = table.charAt(i * 4) << 24
                    | table.charAt(i * 4 + 1) << 16
                    | table.charAt(i * 4 + 2) << 8
                    | table.charAt(i * 4 + 3);
        }
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        if (opGuard != SettingsForm6.opGuard) {
            return;
        }
        if (c == saveCommand) {
            try {
                // The fields are parsed in order, so if the fourth one is not a number, the first
                // three keep their new values while the flags, RMS and the message are left
                // unchanged.
                firstValue = Integer.parseInt(firstInput.getString());
                secondValue = Integer.parseInt(secondInput.getString());
                thirdValue = Integer.parseInt(thirdInput.getString());
                fourthValue = Integer.parseInt(fourthInput.getString());
                fifthValue = Integer.parseInt(fifthInput.getString());
                sixthValue = Integer.parseInt(sixthInput.getString());

                // The selection is read only after all six numbers parse, so a bad number leaves
                // every option as it was.
                Settings2.enabledFlag = optionGroup.isSelected(intConstants[4]);   // вкл/выкл
                optionTwo = optionGroup.isSelected(intConstants[2]);
                optionThree = optionGroup.isSelected(intConstants[5]);
                optionFour = optionGroup.isSelected(intConstants[7]);
                optionFive = optionGroup.isSelected(intConstants[8]);
                // saveSettings writes this same flag again under the same key.
                RMS.writeInt(preferencesFlagKey, Settings2.enabledFlag ? intConstants[2] : intConstants[3]);

                // записываем значения выбранных ячеек в RMS
                saveSettings();
                // The display summary is sent only while the bot task runs; otherwise the change
                // stays local until something else sends it.
                if (BotTask.isRunning()) {
                    PacketSender.getInstance().sendName(toDisplayString());
                }

                // Shows a message only on a successful save.
                Settings2.showMessage(stateKey);
            } catch (NumberFormatException e) {
                // некорректный ввод → игнорируем без сообщения
            }
        }


        // Runs after Save (successful or not) and after Cancel, so the form always returns to the
        // current game canvas.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.current);
    }

    // Метод для показа формы настроек
    public void show() {
        if (opGuard != SettingsForm6.opGuard) {
            return;
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }

    // Метод, для сохранения значений выбранных ячеек в RMS
    public static void saveSettings() {
        if (opGuard != SettingsForm6.opGuard) {
            return;
        }
        // Zero or negative values fall back to the same table defaults the static block uses, so
        // the stored summaries never carry them.
        if (fifthValue <= 0) fifthValue = intConstants[0];
        if (sixthValue <= 0) sixthValue = intConstants[1];
        RMS.writeInt(preferencesFlagKey, Settings2.enabledFlag ? intConstants[2] : intConstants[3]);
        // Each flag is written as an int: entry [2] when on and entry [3] when off; the static
        // block reads these back.
        RMS.writeInt(optionTwoKey, optionTwo ? intConstants[2] : intConstants[3]);
        RMS.writeInt(optionThreeKey, optionThree ? intConstants[2] : intConstants[3]);
        // Option four uses entry [4] rather than [3] for off.
        RMS.writeInt(optionFourKey, optionFour ? intConstants[2] : intConstants[4]);
        RMS.writeInt(optionFiveKey, optionFive ? intConstants[2] : intConstants[3]);
        // Both summaries are rebuilt from the fields just normalised above.
        RMS.write(storageSummaryKey, toStorageString());
        RMS.write(legacySummaryKey, toLegacyString());
    }

    public static String toDisplayString() {
        if (opGuard != SettingsForm6.opGuard) {
            return "";
        }
        // Values are joined by single spaces in the same order as applyValues' parameters;
        // booleans appear as "true" or "false".
        return new StringBuilder(displaySummaryPrefix)
                .append(firstValue).append(' ')
                .append(secondValue).append(' ')
                .append(thirdValue).append(' ')
                .append(fourthValue).append(' ')
                .append(fifthValue).append(' ')
                .append(sixthValue).append(' ')
                .append(optionTwo).append(' ')
                .append(optionThree).append(' ')
                .append(Settings2.enabledFlag).append(' ')
                .append(optionFour).append(' ')
                .append(optionFive)
                .toString();
    }

    public static String toStorageString() {
        if (opGuard != SettingsForm6.opGuard) {
            return "";
        }
        // Same order as toDisplayString, separated by ';' and preceded by its own prefix.
        StringBuilder sb = new StringBuilder(storageLinePrefix);
        sb.append(firstValue).append(';').append(secondValue).append(';').append(thirdValue).append(';');
        sb.append(fourthValue).append(';').append(fifthValue).append(';').append(sixthValue).append(';');
        sb.append(optionTwo).append(';').append(optionThree).append(';').append(Settings2.enabledFlag).append(';');
        sb.append(optionFour).append(';').append(optionFive);
        return sb.toString();
    }

    public static String toLegacyString() {
        if (opGuard != SettingsForm6.opGuard) {
            return "";
        }
        // With values 1 to 6 and all flags off this gives
        // "1;2;3;4;5;6;false;false;false;false;false"; it matches toStorageString without the
        // prefix.
        return firstValue + ";" + secondValue + ";" + thirdValue + ";"
                + fourthValue + ";" + fifthValue + ";" + sixthValue + ";"
                + optionTwo + ";" + optionThree + ";" + Settings2.enabledFlag + ";"
                + optionFour + ";" + optionFive;
    }

    /**
     * Parameters follow the order of the summary strings, so a parsed summary can be passed
     * straight in; the call also writes everything to RMS.
     */
    public static void applyValues(int v1, int v2, int v3, int v4, int v5, int v6,
                                   boolean opt2, boolean opt3, boolean enabled,
                                   boolean opt4, boolean opt5) {
        if (opGuard != SettingsForm6.opGuard) {
            return;
        }
        firstValue = v1;
        secondValue = v2;
        thirdValue = v3;
        fourthValue = v4;
        // As in saveSettings, non-positive values fall back to entries [0] and [1].
        fifthValue = v5 > 0 ? v5 : intConstants[0];
        sixthValue = v6 > 0 ? v6 : intConstants[1];
        optionTwo = opt2;
        optionThree = opt3;
        Settings2.enabledFlag = enabled;
        optionFour = opt4;
        optionFive = opt5;
        saveSettings();
    }

    private static void initStrings() {
        if (opGuard != SettingsForm6.opGuard) {
            return;
        }
        // Must run before initIntConstants, since intTableSource is assigned here.
        storageLinePrefix = decodeText(new byte[] {});
        displaySummaryPrefix = decodeText(new byte[] {});
        preferencesFlagKey = decodeText(new byte[] {});
        optionTwoKey = decodeText(new byte[] {});
        optionThreeKey = decodeText(new byte[] {-112,-81,-44,25,-62,-75,102,-15,-66,-44,0,45,-58});
        optionFourKey = decodeText(new byte[] {-93,-40,35,25,-72,-79,86,-16,-67,-44,0,113,-123});
        optionFiveKey = decodeText(new byte[] {-85,-61,-33,60,-41,-82,87,-6,-67,-44,0,123,-6});
        storageSummaryKey = decodeText(new byte[] {});
        legacySummaryKey = decodeText(new byte[] {});
        formTitle = decodeText(new byte[] {});
        optionGroupTitle = decodeText(new byte[] {});
        optionLabelZero = decodeText(new byte[] {});
        optionLabelOne = decodeText(new byte[] {});
        optionLabelTwo = decodeText(new byte[] {});
        optionLabelThree = decodeText(new byte[] {});
        optionLabelFour = decodeText(new byte[] {});
        firstInputLabel = decodeText(new byte[] {});
        secondInputLabel = decodeText(new byte[] {});
        thirdInputLabel = decodeText(new byte[] {});
        fourthInputLabel = decodeText(new byte[] {});
        fifthInputLabel = decodeText(new byte[] {});
        sixthInputLabel = decodeText(new byte[] {});
        saveLabel = decodeText(new byte[] {});
        cancelLabel = decodeText(new byte[] {});
        stateKey = decodeText(new byte[] {-117,126,-24,-29,-118,-70,-126,61,-73,28,-32,-74,-18,-19,50,94,-121,124,-48,125,58,-1,9,-51,-31,67,0,-69,-108,27,-1});
        intTableSource = decodeText(new byte[] {});
    }

    /**
     * Expects the encoded bytes followed by a two-byte checksum; returns "" when the checksum does
     * not match or UTF-8 decoding fails, so callers cannot tell a bad record from an empty text.
     */
    private static String decodeText(byte[] data) {
        if (opGuard != SettingsForm6.opGuard) {
            return "";
        }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] mask = new byte[] {};
        for (int i = 0; i < length; i++) {
            // Each byte is XORed with (i * 13) & 0xff and with a mask byte picked by (i * 7 + 3) &
            // 15; then another mask byte, picked by i & 15, is subtracted modulo 256.
            int value = (data[i] & 0xff) ^ ((i * 13) & 0xff) ^ (mask[(i * 7 + 3) & 0x0f] & 0xff);
            decoded[i] = (byte) ((value - (mask[i & 0x0f] & 0xff)) & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // A base-31 hash kept to 16 bits; for decoded bytes 65 and 66 it goes 65, then 65 * 31
            // + 66 = 2081.
            checksum = (checksum * 31 + (decoded[i] & 0xff)) & 0xffff;
        }
        // The last two input bytes hold the expected checksum, high byte first.
        int stored = ((data[length] & 0xff) << 8) | (data[length + 1] & 0xff);
        if (checksum != stored) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Members that callers in the package use.
    public static int preferredMap;
    public static int preferredZone;
}
