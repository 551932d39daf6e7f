/*
 * Builds a settings screen with one checkbox-style choice and a row of numeric text fields,
 * prefilled from Console.customValuesEnabled and Console.customValues. Labels, the record key and
 * the message text are decoded from byte arrays in one static block. A second static block then
 * packs the decoded key table into numericConstants, which supplies the counts, indices, command
 * types, sizes and defaults used below. On save, commandAction writes the flag and the parsed
 * values back into Console, stores them through RMS as one string, and shows a message; either
 * command then returns to the game canvas.
 */
package app.strings;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm4 extends Form implements CommandListener {

    private final Command saveCommand;
    private final Command cancelCommand;

    private final ChoiceGroup flagChoice;
    /**
     * Field i edits Console.customValues[i]; the array length numericConstants[0] also bounds the
     * save loop and the resize check.
     */
    private final TextField[] valueFields;

    public SettingsForm4() {
        super(titleText);

        this.valueFields = new TextField[numericConstants[0]];

        // Создаём команды
        this.saveCommand = new Command(saveLabel, numericConstants[1], numericConstants[2]);
        this.cancelCommand = new Command(cancelLabel, numericConstants[3], numericConstants[4]);

        // ChoiceGroup для флага
        int choiceType = numericConstants[4];
        String[] choiceLabels = new String[numericConstants[2]];
        choiceLabels[numericConstants[5]] = flagLabel;
        this.flagChoice = new ChoiceGroup("", choiceType, choiceLabels, null);
        if (Console.customValuesEnabled) {
            this.flagChoice.setSelectedIndex(numericConstants[5], numericConstants[2] != 0);
        }
        this.append(this.flagChoice);

        // текстовые поля для значений
        for (int i = numericConstants[5]; i < numericConstants[0]; i++) {
            // Falls back to numericConstants[6] when nothing is stored or the stored array is
            // shorter, e.g. stored length 2 and i = 3 gives the default.
            int val = (Console.customValues != null && i < Console.customValues.length) ? Console.customValues[i] : numericConstants[6];
            // The label number is i + numericConstants[2], so fields can be numbered from a base
            // other than the array index.
            this.valueFields[i] = new TextField(
                labelPrefix + (i + numericConstants[2]) + labelSuffix, String.valueOf(val), numericConstants[7], numericConstants[4]
            );
            this.append(this.valueFields[i]);
        }

        this.addCommand(this.saveCommand);
        this.addCommand(this.cancelCommand);
        // The form listens to itself, so both commands arrive at commandAction.
        this.setCommandListener(this);
    }

    // --- XOR+checksum decoder ---
    private static String decodeString(byte[] enc) {
        // All bytes except the last two are payload; the last two hold a 16-bit big-endian
        // checksum.
        int n = enc.length - 2;
        byte[] plain = new byte[n];
        byte[] key = new byte[]{};
        for (int i = 0; i < n; i++) {
            int x = (enc[i] & 0xFF) ^ ((i * 13) & 0xFF);
            x = x ^ (key[((i * 7) + 3) & 0x0F] & 0xFF);
            x = (x - (key[i & 0x0F] & 0xFF)) & 0xFF;
            plain[i] = (byte)x;
        }
        int cs = 0;
        for (int i = 0; i < n; i++) {
            // Rolling hash kept to 16 bits; payload bytes 1, 2 give cs = 1, then 1*31 + 2 = 33.
            cs = ((cs * 31) + (plain[i] & 0xFF)) & 0xFFFF;
        }
        int got = ((enc[n] & 0xFF) << 8) | (enc[n+1] & 0xFF);
        // A checksum mismatch yields an empty string instead of wrong text.
        if (cs != got) return "";
        try {
            return new String(plain, 0, n, new String(new byte[] {85, 84, 70, 45, 56}));
        } catch (Exception ex) {
            return "";
        }
    }

    private static String titleText;
    private static String saveLabel;
    private static String cancelLabel;
    private static String flagLabel;
    private static String labelPrefix;
    private static String labelSuffix;
    private static String saveKey;
    private static String afterSaveAction;
    private static String keyTable;

    static {
        // Runs before the numericConstants block because static blocks execute in textual order,
        // so keyTable is set before it is read.
        titleText = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        flagLabel = decodeString(new byte[]{14,-14,5,-35,-100,44,-120,16,41,-8,49,-16,-9,5,9,51,1,-31,-122,-110,39,0});
        labelPrefix = decodeString(new byte[]{});
        labelSuffix = decodeString(new byte[]{});
        saveKey = decodeString(new byte[]{});
        afterSaveAction = decodeString(new byte[]{});
        keyTable = decodeString(new byte[]{});
    }

    private static int[] numericConstants;
    static {
        String kt = keyTable;
        // Only complete groups of four chars count; a length of 10 gives 2 ints.
        int c = kt.length() / 4;
        numericConstants = new int[c];
        for (int i = 0; i < c; i++) {
            // Each char fills one byte slot, high to low; chars 0, 0, 1, 2 give 258.
            numericConstants[i] = (kt.charAt(i*4) << 24) | (kt.charAt(i*4+1) << 16) | (kt.charAt(i*4+2) << 8) | kt.charAt(i*4+3);
        }
    }

    /**
     * Any command other than save stores nothing and only switches the screen.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == this.saveCommand) {
            // Сохраняем флаг
            Console.customValuesEnabled = this.flagChoice.isSelected(numericConstants[5]);

            // Сохраняем числовые параметры
            if (Console.customValues == null || Console.customValues.length < numericConstants[0]) {
                // A missing or too-short array is replaced; the loop below then fills every index.
                Console.customValues = new int[numericConstants[0]];
            }

            // The stored string is the flag followed by ";value" per field, e.g. enabled with
            // values 5 and 7 gives "1;5;7".
            StringBuffer sb = new StringBuffer(Console.customValuesEnabled ? "1" : "0");
            for (int i = numericConstants[5]; i < numericConstants[0]; i++) {
                try {
                    int v = Integer.parseInt(this.valueFields[i].getString().trim());
                    Console.customValues[i] = v;
                } catch (Exception parseEx) {
                    // An empty or non-numeric field gets the default, and that default is what
                    // gets saved.
                    Console.customValues[i] = numericConstants[6];
                }
                sb.append(";").append(Console.customValues[i]);
            }

            RMS.saveString(saveKey, sb.toString());
            Console.showMessage(afterSaveAction);
        }
        // Reached after both save and cancel.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

}
