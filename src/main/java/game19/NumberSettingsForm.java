/*
 * Edits two integer settings through a form with two text fields, seeded from Settings.x and
 * Settings.y. The static initializer fills the labels, save key and alert texts through decode,
 * and fills numbers, which gives the field sizes, constraints, command types and priorities. Apply
 * parses both fields, writes them back to Settings and saves. A failure shows an error alert,
 * while cancel and a successful apply return to the game canvas.
 */
package game19;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

public final class NumberSettingsForm extends Form implements CommandListener {
    private final Command applyCommand;
    private static String settingsTitle;
    private static String xLabel;
    private static String yLabel;
    private static String applyLabel;
    private static String cancelLabel;
    private static String saveKey;
    private static String errorTitle;
    private static String errorMessage;
    private static String numbersPacked;
    private static int[] numbers;

    static {
        // initStrings must run first, because unpackNumbers reads numbersPacked, which initStrings
        // sets.
        initStrings();
        unpackNumbers();
    }

    public NumberSettingsForm() {
        super(settingsTitle);
        // Each TextField gets numbers[0] as its maximum size and numbers[1] as its input
        // constraints, and the final xField or yField is assigned inside the append call.
        this.append(this.xField = new TextField(xLabel, String.valueOf(Settings.x), numbers[0], numbers[1]));
        this.append(this.yField = new TextField(yLabel, String.valueOf(Settings.y), numbers[0], numbers[1]));
        // Both commands share numbers[3] as priority; numbers[2] and numbers[4] give their command
        // types.
        this.addCommand(this.applyCommand = new Command(applyLabel, numbers[2], numbers[3]));
        this.addCommand(new Command(cancelLabel, numbers[4], numbers[3]));
        this.setCommandListener(this);
    }

    private static void initStrings() {
        settingsTitle = decode(new byte[]{});
        xLabel = decode(new byte[]{});
        yLabel = decode(new byte[]{});
        applyLabel = decode(new byte[]{});
        cancelLabel = decode(new byte[]{});
        saveKey = decode(new byte[]{});
        errorTitle = decode(new byte[]{});
        errorMessage = decode(new byte[]{});
        numbersPacked = decode(new byte[]{114, 79, -102, -13, 84, -107, 94, 6, 44, -84, -103, 31, 74, -37, 0, 38, -94,
                -97, 106, 44, 117, 23});
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.applyCommand) {
            try {
                // If the y field fails to parse, Settings.x keeps the value already assigned here.
                Settings.x = Integer.parseInt(this.xField.getString());
                Settings.y = Integer.parseInt(this.yField.getString());
                Settings.save(saveKey);
            } catch (Exception e) {
                Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, errorMessage, null, AlertType.ERROR));
                // Returning skips the switch to the game canvas below.
                return;
            }
        }

        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    private final TextField xField;

    private final TextField yField;

    // Decodes a stored string; the last two bytes hold a checksum of the decoded bytes.
    private static String decode(byte[] data) {
        int length = data.length - 2;
        byte[] plain = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            // Each byte is XOR-ed with i*13 and with the key byte at (i*7+3)&15, has the key byte
            // at i&15 subtracted, and is kept to 8 bits.
            plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // This is a rolling 16-bit hash: decoded bytes 1 and 2 give 1, then 1*31+2 = 33.
            checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
        }
        // The last two input bytes hold the expected hash, high byte first, and a mismatch returns
        // an empty string.
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void show() {
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }

    // Each group of four chars in the packed string forms one int.
    private static void unpackNumbers() {
        String packed = numbersPacked;
        int count = packed.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            // Chars are OR-ed at shifts of 24, 16, 8 and 0, so codes 0, 0, 1 and 2 give 258; chars
            // past the last full group of four are ignored.
            numbers[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8
                    | packed.charAt(i * 4 + 3);
        }
    }
}
