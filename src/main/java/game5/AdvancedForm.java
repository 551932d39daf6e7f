/*
 * Builds a form with three integer text fields prefilled from Settings2's primary, secondary and
 * tertiary values, plus save and back commands, and registers itself as the command listener.
 * Saving parses each field back into Settings2, using a table default for bad input, then writes
 * the three values as one semicolon-joined string through RMS and calls Settings2.showMessage.
 * Every command then returns the display to the game canvas. Labels and numeric constants come
 * from static fields that are filled once at class load.
 */
package game5;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class AdvancedForm extends Form implements CommandListener {
    private final TextField primaryField;
    private final TextField secondaryField;
    private final TextField tertiaryField;
    private final Command saveCommand;
    private final Command backCommand;

    public AdvancedForm() {
        super(formTitle);
        this.saveCommand = new Command(saveLabel, numbers[0], numbers[1]);
        this.backCommand = new Command(backLabel, numbers[2], numbers[3]);
        // The primary field is left blank when the stored value is zero or negative, while the
        // other two fields always show their value.
        this.append(this.primaryField = new TextField(labelPrimary, Settings2.primaryValue > 0 ? String.valueOf(Settings2.primaryValue) : "", numbers[4], numbers[3]));
        this.append(this.secondaryField = new TextField(labelSecondary, String.valueOf(Settings2.secondaryValue), numbers[0], numbers[3]));
        this.append(this.tertiaryField = new TextField(labelTertiary, String.valueOf(Settings2.tertiaryValue), numbers[0], numbers[3]));
        this.addCommand(this.saveCommand);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        // Any command other than save skips this block and only switches the screen back.
        if (command == this.saveCommand) {
             Settings2.primaryValue = parseIntField(this.primaryField, numbers[5]);
             Settings2.secondaryValue = parseIntField(this.secondaryField, numbers[5]);
             Settings2.tertiaryValue = parseIntField(this.tertiaryField, numbers[5]);
             // The values are joined in field order, so 5, 0 and 12 are stored as "5;0;12".
             String encoded = Settings2.primaryValue + ";" + Settings2.secondaryValue + ";" + Settings2.tertiaryValue;
            RMS.save(storeName, encoded);
             Settings2.showMessage(refreshKey);
        }

        // This runs for save as well, so the canvas returns right after the message call.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

    /**
     * The text is trimmed before parsing, so " 42 " gives 42, while empty text, "4x" or a number
     * outside the int range throws and returns def instead.
     */
    private static int parseIntField(TextField field, int def) { 
        try {
            return Integer.parseInt(field.getString().trim());
        } catch (Exception e) {
            return def;
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] src) {
        byte[] key = new byte[]{
};
        int n = src.length - 2;
        byte[] decripted = new byte[n];

        for (int i = 0; i < n; i++) {
            // Each input byte is XORed with the low byte of i*13 and with key entry (i*7+3) mod
            // 16, then key entry i mod 16 is subtracted, and the result is kept to eight bits.
            decripted[i] = (byte) ((src[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }

        int sum = 0;
        for (int i = 0; i < n; i++) {
            // The masking keeps the running hash to 16 bits at every step so it can match the two
            // trailing bytes. For example, bytes 1 and 2 give 0*31+1 = 1, then 1*31+2 = 33.
            sum = sum * 31 + (decripted[i] & 0xFF) & 0xFFFF;
        }
        // The last two source bytes hold the expected hash, high byte first.
        int crc = (src[n] & 0xFF) << 8 | src[n + 1] & 0xFF;
        if (sum != crc) {
            return "";
        } else {
            try {
                return new String(decripted, 0, n, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }
    /**
     * Static initialisers run in textual order, so numberPool is decoded before the static block
     * below reads it.
     */
    private static String formTitle = decodeString(new byte[]{});
    private static String saveLabel = decodeString(new byte[]{});
    private static String backLabel = decodeString(new byte[]{});
    private static String labelPrimary = decodeString(new byte[]{});
    private static String labelSecondary = decodeString(new byte[]{});
    private static String labelTertiary = decodeString(new byte[]{});
    private static String storeName = decodeString(new byte[]{});
    private static String refreshKey = decodeString(new byte[]{});
    private static String numberPool = decodeString(new byte[]{});
    private static int[] numbers;

    // Unpacks the constant table, four chars per int.
    static {
        // Integer division drops a trailing group of fewer than four chars, so a 10-char pool
        // yields 2 ints.
        int arrayLength = numberPool.length() / 4;
        numbers = new int[arrayLength];
        for (int i = 0; i < arrayLength; i++) {
            // The first char of each group becomes the highest byte, so the chars 0, 0, 1, 2 give
            // 258.
            numbers[i] = numberPool.charAt(i * 4) << 24 | numberPool.charAt(i * 4 + 1) << 16 | numberPool.charAt(i * 4 + 2) << 8 | numberPool.charAt(i * 4 + 3);
        }
    }

}
