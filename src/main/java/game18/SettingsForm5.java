/*
 * Shows a form for editing the two integers Network.posX and Network.posY and applies them when OK
 * is chosen. The constructor fills both text fields with the current values, and commandAction
 * parses them, stores them back and queues the message named by configKey. A parse failure shows
 * an error alert instead; a successful OK, like any other command, returns to the game canvas.
 * Labels and numbers come from the static initializer, which must finish before construction.
 */
package game18;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

public final class SettingsForm5 extends Form implements CommandListener {
    /**
     * Field sizes, constraints, command types and priorities, unpacked from numbersSource.
     */
    private static int[] numbers;
    private final TextField xField;
    private final TextField yField;
    private final Command okCommand;
    private static String configKey;
    private static String title;
    private static String xLabel;
    private static String yLabel;
    private static String okLabel;
    private static String cancelLabel;
    private static String alertTitle;
    private static String alertMessage;
    private static String numbersSource;

    /**
     * Both fields share the maximum size numbers[0] and the constraints numbers[1]; the cancel
     * command needs no field because every command other than OK takes the same path.
     */
    public SettingsForm5() {
        super(title);
        append(xField = new TextField(xLabel, String.valueOf(Network.posX), numbers[0], numbers[1]));
        append(yField = new TextField(yLabel, String.valueOf(Network.posY), numbers[0], numbers[1]));
        addCommand(okCommand = new Command(okLabel, numbers[2], numbers[3]));
        addCommand(new Command(cancelLabel, numbers[4], numbers[3]));
        setCommandListener(this);
    }

    public final void show() {
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }

    @Override
    public final void commandAction(Command command, Displayable dlg) {
        // Both values must parse before queueMessage runs; a NumberFormatException from either
        // skips the queue and shows the alert instead of leaving the form.
        if (command == okCommand) {
            try {
                Network.posX = Integer.parseInt(xField.getString());
                Network.posY = Integer.parseInt(yField.getString());
                Network.queueMessage(configKey);
            } catch (Exception e) {
                Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(alertTitle, alertMessage, null, AlertType.ERROR));
                return;
            }
        }

        // Reached on cancel and after a successful OK.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    // Unpacks four characters of the source string into each int.
    private static void initNumbers() {
        String s = numbersSource;
        int len = s.length() / 4;
        numbers = new int[len];
        // Characters combine big-endian, four per int, so the chars 0, 0, 1, 2 give 258.
        for (int i = 0; i < len; i++)
            numbers[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
    }

    static {
        // initStrings fills numbersSource, which initNumbers then reads, so this order is
        // required.
        initStrings();
        initNumbers();
    }

    private static void initStrings() {
        title = decodeString(new byte[]{});
        xLabel = decodeString(new byte[]{});
        yLabel = decodeString(new byte[]{});
        okLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        configKey = decodeString(new byte[]{});
        alertTitle = decodeString(new byte[]{});
        alertMessage = decodeString(new byte[]{});
        numbersSource = decodeString(new byte[]{114, 79, -102, -13, 84, -107, 94, 6, 44, -84, -103, 31, 74, -37, 0, 38, -94, -97, 106, 44, 117, 23});
    }

    // The last two bytes carry a checksum of the decoded text; a mismatch yields "".
    private static String decodeString(byte[] data) {
        // Uses the same scheme as ScreenController.decodeString: each byte is XORed and reduced
        // with key bytes, then a 16-bit hash with multiplier 31 is checked against the two
        // big-endian trailing bytes.
        int encodedLen = data.length - 2;
        byte[] decoded = new byte[encodedLen];
        byte[] key = {};
        for (int i = 0; i < encodedLen; i++) {
            int value = (data[i] & 0xff) ^ ((i * 13) & 0xff);
            value ^= key[(i * 7 + 3) & 0x0f] & (0xff);
            value -= key[i & 0x0f] & 0xff;
            decoded[i] = (byte) (value & 0xff);
        }

        int checksum = 0;
        for (int i = 0; i < encodedLen; i++)
            checksum = ((checksum * 31) + (decoded[i] & 0xff)) & 0xffff;

        int expected = ((data[encodedLen] & 0xff) << 8) | (data[encodedLen + 1] & 0xff);
        if (checksum != expected)
            return "";
        try {
            return new String(decoded, 0, encodedLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
