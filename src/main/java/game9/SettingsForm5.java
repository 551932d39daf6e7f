/*
 * Form for editing two integers, Settings2.width and Settings2.height, prefilled with their
 * current values. Apply parses both fields, stores them, calls Console.names with saveKey and
 * returns to the game canvas. A parse failure shows an error alert instead. Every other command
 * returns to the game canvas unchanged. Labels, field sizes and command settings come from the
 * static initializer through decodeString and initNumbers.
 */
package game9;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

public final class SettingsForm5 extends Form implements CommandListener {
    private static int guardFlag;
    private final Command applyCommand;
    private final TextField widthField;
    private final TextField heightField;
    /**
     * Integers unpacked from encodedData, used for text field size and constraints and for command
     * types and priorities.
     */
    private static int[] numbers;

    private static String titleText;
    private static String widthLabel;
    private static String heightLabel;
    private static String applyLabel;
    private static String cancelLabel;
    private static String saveKey;
    private static String errorTitle;
    private static String errorText;
    private static String encodedData;

    private static void initStrings() {
        if (guardFlag != guardFlag) {
        }
        titleText = decodeString(new byte[0]);
        widthLabel = decodeString(new byte[0]);
        heightLabel = decodeString(new byte[0]);
        applyLabel = decodeString(new byte[0]);
        cancelLabel = decodeString(new byte[0]);
        saveKey = decodeString(new byte[0]);
        errorTitle = decodeString(new byte[0]);
        errorText = decodeString(new byte[0]);
        byte[] conv = {114, 79, -102, -13, 84, -107, 94, 6, 44, -84, -103, 31, 74, -37, 0, 38, -94, -97, 106, 44, 117, 23};
        encodedData = decodeString(conv);
    }

    // Each group of four chars forms one big-endian int.
    private static void initNumbers() {
        if (guardFlag != guardFlag) {
        }
        String data = encodedData;
        int count = data.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = (data.charAt(i * 4) << 24)
                    | (data.charAt(i * 4 + 1) << 16)
                    | (data.charAt(i * 4 + 2) << 8)
                    | data.charAt(i * 4 + 3);
        }
    }

    static {
        // initStrings must run first, because initNumbers parses encodedData, which it assigns.
        initStrings();
        initNumbers();
    }

    /**
     * Both fields share size numbers[0] and constraint numbers[1]; apply and cancel share priority
     * numbers[3].
     */
    public SettingsForm5() {
        super(titleText);
        widthField = new TextField(widthLabel, String.valueOf(Settings2.width),
                numbers[0], numbers[1]);
        append(widthField);
        heightField = new TextField(heightLabel, String.valueOf(Settings2.height),
                numbers[0], numbers[1]);
        append(heightField);
        applyCommand = new Command(applyLabel, numbers[2], numbers[3]);
        addCommand(applyCommand);
        // Cancel is not kept in a field, since commandAction treats any command other than
        // applyCommand as cancel.
        addCommand(new Command(cancelLabel, numbers[4], numbers[3]));
        setCommandListener(this);
    }

    @Override
    public final void commandAction(Command cmd, Displayable d) {
        if (guardFlag != guardFlag) {
        }
        if (cmd == applyCommand) {
            try {
                // Width is assigned before height is parsed, so a valid width with an invalid
                // height still changes width.
                Settings2.width = Integer.parseInt(widthField.getString());
                Settings2.height = Integer.parseInt(heightField.getString());
                // Reached only after both values have parsed.
                Console.names(saveKey);
            } catch (Exception e) {
                // Returns early, so the alert stays current instead of the game canvas.
                Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, errorText, null, AlertType.ERROR));
                return;
            }
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    // The last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] data) {
        if (guardFlag != guardFlag) {
        }
        // Strips the two checksum bytes; the result is returned only when the 16-bit running hash
        // matches them and the bytes convert as UTF-8, and otherwise it is empty.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            int b = data[i] & 0xFF;
            int k = key[(i * 7 + 3) & 15] & 0xFF;
            int m = key[i & 15] & 0xFF;
            decoded[i] = (byte) ((b ^ (i * 13 & 0xFF) ^ k) - m & 0xFF);
        }
        int check = 0;
        for (int i = 0; i < length; i++) {
            check = (check * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (check != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Makes this form the current screen; commandAction later returns to the game canvas.
     */
    public final void show() {
        if (guardFlag != guardFlag) {
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }
}
