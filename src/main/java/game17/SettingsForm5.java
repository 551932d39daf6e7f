/*
 * Shows a form with one on/off option and a row of numbered integer fields, and saves them to
 * Settings2 and to a stored record. The static block decodes the labels and record key, then
 * unpacks the numbers table from the decoded numberData. The field initializers, the constructor
 * and the command handler all index that table, so the static block must complete first. Each
 * construction copies Settings2.listEnabled and listValues into new items, and the save command
 * reads them back, fills Settings2 and writes one semicolon-separated record. No instance is
 * cached, so each construction yields a fresh form.
 */
package game17;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm5
extends Form
implements CommandListener {
    /**
     * Instance initializers run after super(title) and before the constructor body, and they read
     * the numbers set by the static block.
     */
    private final Command saveCommand = new Command(SettingsForm5.saveLabel, numbers[1], numbers[2]);
    private final Command backCommand = new Command(SettingsForm5.backLabel, numbers[3], numbers[4]);
    private final ChoiceGroup enabledChoice;
    /**
     * One slot per numbered field. Its length, numbers[0], also bounds the constructor and save
     * loops.
     */
    private final TextField[] valueFields = new TextField[numbers[0]];
    private static String title;
    private static String backLabel;
    private static String saveLabel;
    private static String choiceLabel;
    private static String reloadAction;
    private static String numberData;
    private static String recordKey;
    private static int sentinel;
    private static String fieldLabelPrefix;
    private static String fieldLabelSuffix;
    private static int[] numbers;

    static {
        // initStrings must come first, because initNumbers unpacks numberData, which initStrings
        // sets.
        SettingsForm5.initStrings();
        SettingsForm5.initNumbers();
    }

    public SettingsForm5() {
        super(title);
        int choiceType = numbers[4];
        String[] choices = new String[numbers[2]];
        choices[numbers[5]] = choiceLabel;
        this.enabledChoice = new ChoiceGroup("", choiceType, choices, null);
        if (Settings2.listEnabled) {
            this.enabledChoice.setSelectedIndex(numbers[5], numbers[2] != 0);
        }
        this.append(this.enabledChoice);
        int i = numbers[5];
        while (i < numbers[0]) {
            // Uses the stored value when listValues has an entry at i; a null or shorter array
            // gives numbers[6] instead.
            int value = Settings2.listValues != null && i < Settings2.listValues.length ? Settings2.listValues[i] : numbers[6];
            // Each label is fieldLabelPrefix, then i plus numbers[2], then fieldLabelSuffix, so
            // the shown number is offset from the array index by numbers[2].
            this.valueFields[i] = new TextField(new StringBuilder(fieldLabelPrefix).append(i + numbers[2]).append(fieldLabelSuffix).toString(), String.valueOf(value), numbers[7], numbers[4]);
            this.append(this.valueFields[i]);
            ++i;
        }
        this.addCommand(this.saveCommand);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
    }

    // Decodes an encoded string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] arrby) {
        String string;
        if (sentinel != sentinel) {
        }
        // Same scheme as in OptionsForm: the last two bytes are a big-endian checksum over the
        // decoded bytes.
        int n = arrby.length - 2;
        byte[] arrby2 = new byte[n];
        byte[] arrby3 = new byte[]{};
        int n2 = 0;
        while (n2 < n) {
            arrby2[n2] = (byte)((arrby[n2] & 255 ^ n2 * 13 & 255 ^ arrby3[n2 * 7 + 3 & 15] & 255) - (arrby3[n2 & 15] & 255) & 255);
            ++n2;
        }
        n2 = 0;
        int n5 = 0;
        while (n5 < n) {
            // Rolling hash h*31 + byte, kept to 16 bits, so the bytes 65 and 66 give 2081.
            n2 = n2 * 31 + (arrby2[n5] & 255) & 65535;
            ++n5;
        }
        if (n2 != ((arrby[n] & 255) << 8 | arrby[n + 1] & 255)) {
            return "";
        }
        try {
            string = new String(arrby2, 0, n, "UTF-8");
        }
        catch (Exception exception) {
            return "";
        }
        return string;
    }

    private static void initStrings() {
        if (sentinel != sentinel) {
        }
        SettingsForm5.title = SettingsForm5.decodeString(new byte[]{});
        SettingsForm5.saveLabel = SettingsForm5.decodeString(new byte[]{});
        SettingsForm5.backLabel = SettingsForm5.decodeString(new byte[]{});
        // choiceLabel's input is filled one element at a time before decoding, unlike the other
        // labels.
        byte[] arrby = new byte[22];
        arrby[0] = 14;
        arrby[1] = -14;
        arrby[2] = 5;
        arrby[3] = -35;
        arrby[4] = -100;
        arrby[5] = 44;
        arrby[6] = -120;
        arrby[7] = 16;
        arrby[8] = 41;
        arrby[9] = -8;
        arrby[10] = 49;
        arrby[11] = -16;
        arrby[12] = -9;
        arrby[13] = 5;
        arrby[14] = 9;
        arrby[15] = 51;
        arrby[16] = 1;
        arrby[17] = -31;
        arrby[18] = -122;
        arrby[19] = -110;
        arrby[20] = 39;
        SettingsForm5.choiceLabel = SettingsForm5.decodeString(arrby);
        SettingsForm5.fieldLabelPrefix = SettingsForm5.decodeString(new byte[]{});
        SettingsForm5.fieldLabelSuffix = SettingsForm5.decodeString(new byte[]{});
        SettingsForm5.recordKey = SettingsForm5.decodeString(new byte[]{});
        SettingsForm5.reloadAction = SettingsForm5.decodeString(new byte[]{});
        SettingsForm5.numberData = SettingsForm5.decodeString(new byte[]{});
    }

    // Unpacks four chars of numberData into each int.
    private static void initNumbers() {
        if (sentinel != sentinel) {
        }
        String string = numberData;
        int n2 = string.length() / 4;
        numbers = new int[n2];
        int n3 = 0;
        while (n3 < n2) {
            // Packs four chars big-endian into one int, as in OptionsForm.
            numbers[n3] = string.charAt(n3 * 4) << 24 | string.charAt(n3 * 4 + 1) << 16 | string.charAt(n3 * 4 + 2) << 8 | string.charAt(n3 * 4 + 3);
            ++n3;
        }
    }

    public void commandAction(Command command, Displayable displayable) {
        if (sentinel != sentinel) {
        }
        // Only the save command changes anything; every command ends on the main menu.
        if (command == this.saveCommand) {
            Settings2.listEnabled = this.enabledChoice.isSelected(numbers[5]);
            // The array is replaced when it is null or too short. A new array starts zeroed, and
            // every slot the loop reaches is overwritten below.
            if (Settings2.listValues == null || Settings2.listValues.length < numbers[0]) {
                Settings2.listValues = new int[numbers[0]];
            }
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(Settings2.listEnabled ? "1" : "0");
            int n = numbers[5];
            while (n < numbers[0]) {
                try {
                    // The trimmed text is parsed. Unparsable text stores numbers[6], the same
                    // default the constructor shows for a missing value.
                    Settings2.listValues[n] = Integer.parseInt(this.valueFields[n].getString().trim());
                }
                catch (Exception exception) {
                    Settings2.listValues[n] = numbers[6];
                }
                // Record format: the flag, then ";value" for each field, so enabled with 3 and 9
                // gives "1;3;9".
                stringBuffer.append(";").append(Settings2.listValues[n]);
                ++n;
            }
            RMS.saveRecord(recordKey, stringBuffer.toString());
            // Shows the reloadAction message after writing. Unlike OptionsForm, lastValue is not
            // reset here.
            Settings2.showMessage(reloadAction);
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
    }
}
