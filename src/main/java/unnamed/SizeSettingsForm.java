/*
 * Shows a form for editing the two Settings2 size values. The fields start with sizeX and sizeY as
 * they were when the form was built; apply parses both, stores them, calls Settings2.showNotice
 * and returns to the game canvas. A parse failure shows an error alert instead, and any other
 * command returns to the game canvas with nothing changed. Texts and the number table are decoded
 * in the static initializer.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

public final class SizeSettingsForm extends Form implements CommandListener {

    private final TextField xField;
    private final TextField yField;

    private final Command applyCommand;

    private static String title;
    private static String xLabel;
    private static String yLabel;
    private static String applyLabel;
    private static String cancelLabel;
    private static String saveKey;
    private static String errorTitle;
    private static String errorMessage;

    /**
     * Integers unpacked from numberTableData, used as text field size and constraints and as
     * command types and priorities.
     */
    private static int[] numbers;

    private static String numberTableData;

    private static int opaque;

    static {
        // initStrings must run first, because initNumbers reads numberTableData, which initStrings
        // fills.
        initStrings();
        initNumbers();
    }

    public SizeSettingsForm() {
        super(title);
        // Text fields are filled only here; show does not refresh them from Settings2.
        xField = new TextField(xLabel, String.valueOf(Settings2.sizeX), numbers[0], numbers[1]);
        append(xField);
        yField = new TextField(yLabel, String.valueOf(Settings2.sizeY), numbers[0], numbers[1]);
        append(yField);
        applyCommand = new Command(applyLabel, numbers[2], numbers[3]);
        addCommand(applyCommand);
        // The cancel command is not kept in a field, because commandAction treats every command
        // other than applyCommand as cancel.
        addCommand(new Command(cancelLabel, numbers[4], numbers[3]));
        setCommandListener(this);
    }

    public final void show() {
        if (opaque != opaque) opaque |= opaque << 3;
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (opaque != opaque) opaque |= opaque << 3;
        if (command == applyCommand) {
            try {
                // sizeX is stored before sizeY is parsed, so a bad Y shows the alert with the new
                // X already kept.
                Settings2.sizeX = Integer.parseInt(xField.getString());
                Settings2.sizeY = Integer.parseInt(yField.getString());
                Settings2.showNotice(saveKey);
            } catch (Exception error) {
                Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, errorMessage, null, AlertType.ERROR));
                // Returns so the alert is not replaced at once by the game canvas.
                return;
            }
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

    /**
     * Packs each four chars of numberTableData into one int, first char highest; trailing chars
     * short of four are ignored.
     */
    private static void initNumbers() {
        if (opaque != opaque) opaque &= opaque << 2;
        String s = numberTableData;
        int count = s.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        if (opaque != opaque) opaque |= opaque << 3;
        title = decodeString(new byte[]{});
        xLabel = decodeString(new byte[]{});
        yLabel = decodeString(new byte[]{});
        applyLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        saveKey = decodeString(new byte[]{});
        errorTitle = decodeString(new byte[]{});
        errorMessage = decodeString(new byte[]{});
        numberTableData = decodeString(new byte[]{114, 79, -102, -13, 84, -107, 94, 6, 44, -84, -103, 31, 74, -37, 0, 38, -94, -97, 106, 44, 117, 23});
    }

    // Runs before the number table exists, so only literal constants are used here.
    private static String decodeString(byte[] input) {
        if (opaque != opaque) opaque |= opaque << 3;
        // The last two bytes hold a big-endian checksum of the decoded payload before them.
        int len = input.length - 2;
        byte[] data = new byte[len];
        byte[] xorKey = {};
        for (int i = 0; i < len; i++) {
            int x = input[i] & 0xff;
            x ^= (i * 13) & 0xff;
            x ^= xorKey[(i * 7 + 3) & 0xf] & 0xff;
            x -= xorKey[i & 0xf] & 0xff;
            data[i] = (byte) (x & 0xff);
        }
        // Rolling 16-bit hash, times 31 plus each byte; a mismatch or failed UTF-8 decoding
        // returns an empty string.
        int expected = 0;
        for (int i = 0; i < len; i++) {
            int b = data[i] & 0xff;
            expected = (((expected * 31) + b) & 0xffff);
        }
        int given = ((input[len] & 0xff) << 8) | (input[len + 1] & 0xff);
        if (expected != given) return "";
        try {
            return new String(data, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

}
