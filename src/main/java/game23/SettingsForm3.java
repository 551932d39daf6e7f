/*
 * Edits the two integers Settings2.ex and Settings2.ey. The constructor fills two text fields with
 * their current values and adds an OK command and a cancel command. On OK, commandAction parses
 * both fields, stores them and calls Settings2.post with a decoded key. A parse failure shows an
 * error alert and returns early; otherwise, and for any other command, the display goes back to
 * GameCanvas.current. Labels and constants come from static fields that the static initializer
 * fills.
 */
package game23;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

public final class SettingsForm3 extends Form implements CommandListener
{
    private final TextField exField;
    private final TextField eyField;
    private final Command okCommand;

    private static int[] constants;
    private static int guard = 0;
    private static String title;
    private static String exLabel;
    private static String eyLabel;
    private static String okLabel;
    private static String cancelLabel;
    private static String saveKey;
    private static String errorTitle;
    private static String errorMessage;

    public SettingsForm3()
    {
        super(title);
        // The arguments after label and text are the maximum size and the input constraints, both
        // read from constants.
        this.append(this.exField = new TextField(exLabel, String.valueOf(Settings2.ex), constants[0], constants[1]));
        this.append(this.eyField = new TextField(eyLabel, String.valueOf(Settings2.ey), constants[0], constants[1]));
        this.addCommand(this.okCommand = new Command(okLabel, constants[2], constants[3]));
        // The cancel command is not kept in a field; commandAction treats any command other than
        // okCommand as cancel.
        this.addCommand(new Command(cancelLabel, constants[4], constants[3]));
        this.setCommandListener(this);
    }

    private static void initStrings() {
        title = decode(new byte[] {});
        exLabel = decode(new byte[] {});
        eyLabel = decode(new byte[] {});
        okLabel = decode(new byte[] {});
        cancelLabel = decode(new byte[] {});
        saveKey = decode(new byte[] {});
        errorTitle = decode(new byte[] {});
        errorMessage = decode(new byte[] {});
        // Sets constantsData here so initConstants can unpack it next.
        constantsData = decode(
            new byte[] { 
                114, 79, -102, -13, 84, -107, 94, 6,
                 44, -84, -103, 31, 74, -37, 0, 38, 
                 -94, -97, 106, 44, 117, 23 });
    }

    // Decodes an encoded string; returns "" when the trailing checksum does not match.
    private static String decode(byte[] data) {
        // The same trailer layout as above: the last two bytes are the big-endian checksum of the
        // decoded bytes.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[] {};

        int n;
        for (n = 0; n < length; ++n) {
            int value = (data[n] & 255) ^ (n * 13 & 255) ^ (key[n * 7 + 3 & 15] & 255);
            value -= key[n & 15] & 255;
            decoded[n] = (byte)(value & 255);
        }

        n = 0;

        for (int i = 0; i < length; ++i) {
            n = n * 31 + (decoded[i] & 255) & '\uffff';
        }

        int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
        if (n != expected) {
            return "";
        } else {
            try {
                String result = new String(decoded, 0, length, "UTF-8");
                return result;
            } catch (Exception ex) {
                return "";
            }
        }
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.okCommand) {
            try {
                // ex is assigned before ey is parsed, so a bad ey still leaves the new ex in
                // Settings2, but without post being called.
                Settings2.ex = Integer.parseInt(this.exField.getString());
                Settings2.ey = Integer.parseInt(this.eyField.getString());
                Settings2.post(saveKey);
            } catch (Exception ex) {
                Display.getDisplay(GameMidlet.instance).setCurrent(
                    new Alert(errorTitle, errorMessage, null, AlertType.ERROR));
                // Returns without switching to the game canvas, leaving the alert on screen.
                return;
            }
        }

        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.current);
    }

    public final void show() {
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }

    // Unpacks four characters of the constants string into each int.
    private static void initConstants() {
        String data = constantsData;
        int count = data.length() / 4;
        constants = new int[count];

        for (int i = 0; i < count; ++i) {
            constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
        }

    }

    /**
     * Set only by initStrings and read only by initConstants.
     */
    private static String constantsData;

    static {
        // initStrings must run first because it sets constantsData.
        initStrings();
        initConstants();
    }
}
