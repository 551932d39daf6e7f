/*
 * Form that edits Settings2.sizeX and sizeY through two text fields filled with the values current
 * at construction. Apply parses both fields, writes them, calls Settings2.logMessage with
 * settingsKey and returns to the game canvas. A parse failure shows an error alert and keeps the
 * form's text. If only the Y field fails, the new X has already been written. Every other command
 * returns to the canvas without changes.
 */
package game16;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

public final class SizeSettingsForm extends Form
        implements CommandListener {
    private final TextField xField;
    private final TextField yField;
    private final Command applyCommand;

    private static String formTitle;
    private static String xLabel;
    private static String yLabel;
    private static String applyLabel;
    private static String closeLabel;
    private static String settingsKey;
    private static String errorTitle;
    private static String errorMessage;

    public SizeSettingsForm() {
        super(formTitle);
        // The values are read only here, so showing the same form again displays the values from
        // construction rather than any later changes.
        this.xField = new TextField(xLabel, String.valueOf(Settings2.sizeX), numbers[0], numbers[1]);
        this.append(this.xField);
        this.yField = new TextField(yLabel, String.valueOf(Settings2.sizeY), numbers[0], numbers[1]);
        this.append(this.yField);
        this.applyCommand = new Command(applyLabel, numbers[2], numbers[3]);
        this.addCommand(this.applyCommand);
        // The close command is not kept, because commandAction treats any command other than apply
        // as close.
        this.addCommand(new Command(closeLabel, numbers[4], numbers[3]));
        this.setCommandListener(this);
    }

    public final void show() {
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }

    @Override
    public final void commandAction(Command command, Displayable screen) {
        if (command == this.applyCommand) {
            try {
                // X is assigned before Y is parsed, so a bad Y leaves the new X in place.
                Settings2.sizeX = Integer.parseInt(this.xField.getString());
                Settings2.sizeY = Integer.parseInt(this.yField.getString());
                Settings2.logMessage(settingsKey);
            } catch (Exception e) {
                Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, errorMessage, null, AlertType.ERROR));
                // Returning here keeps the alert on screen instead of switching to the canvas
                // below.
                return;
            }
        }

        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    static {
        // initStrings must set packedNumbers before initNumbers unpacks it.
        initStrings();
        initNumbers();
    }

    private static int[] numbers;

    // Unpacks four characters of the packed string into each int.
    private static void initNumbers() {
        String data = packedNumbers;
        int count = data.length() / 4;
        numbers = new int[count];

        for (int index = 0; index < count; ++index) {
            numbers[index] = data.charAt(index * 4) << 24 |
                    data.charAt(index * 4 + 1) << 16 |
                    data.charAt(index * 4 + 2) << 8 |
                    data.charAt(index * 4 + 3);
        }
    }

    private static void initStrings() {
        formTitle = decode(new byte[]{});
        xLabel = decode(new byte[]{});
        yLabel = decode(new byte[]{});
        applyLabel = decode(new byte[]{});
        closeLabel = decode(new byte[]{});
        settingsKey = decode(new byte[]{});
        errorTitle = decode(new byte[]{});
        errorMessage = decode(new byte[]{});
        packedNumbers = decode(new byte[]{114, 79, -102, -13, 84, -107, 94, 6, 44, -84, -103, 31, 74, -37, 0, 38, -94, -97, 106, 44, 117, 23});
    }

    // Decodes an obfuscated UTF-8 string; the last two bytes hold a checksum, "" is returned on mismatch.
    private static String decode(byte[] encoded) {
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};

        for (int index = 0; index < length; ++index) {
            int xor = (encoded[index] & 0xFF) ^ (index * 13 & 0xFF);
            xor ^= key[index * 7 + 3 & 15] & 0xFF;
            xor = (xor - (key[index & 15] & 0xFF)) & 0xFF;
            decoded[index] = (byte) xor;
        }

        int checksum = 0;
        for (int index = 0; index < length; ++index) {
            checksum = checksum * 31 + (decoded[index] & 0xFF) & 0xFFFF;
        }

        int expected = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }

        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static int guard;

    // Opaque predicate; the branch never runs.
    static {
        if (guard != guard) { 
        }
    }

    private static String packedNumbers;
}
