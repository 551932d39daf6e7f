/*
 * Form for editing two integers, Config.xValue and Config.yValue, as text fields prefilled with
 * their current values. The static initializer fills labels, keys and numberData, and initNumbers
 * then unpacks numberData into numbers, which sets field sizes and command types; both have to run
 * before the constructor. Save parses both fields, calls Config.showMessage with settingsKey, and
 * returns to the game canvas. A parse failure shows an error alert instead. Every other command
 * goes straight back to the canvas.
 */
package game20;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

public final class SettingsForm5 extends Form implements CommandListener {

    private static String title;
    private static String saveLabel;
    private final TextField xField;
    private final TextField yField;
    private final Command saveCommand;
    private static String backLabel;
    private static String xLabel;
    private static String yLabel;
    private static String settingsKey;
    private static String errorTitle;
    private static String errorText;
    private static String numberData;
    // integer constants unpacked from numberData, four chars per value
    private static int[] numbers;

    static {
        SettingsForm5.initStrings();
        SettingsForm5.initNumbers();
    }

    /**
     * Makes this form the current screen.
     */
    public final void showScreen() {
        Display.getDisplay(GameMidlet.instance).setCurrent((Displayable) this);
    }

    public SettingsForm5() {
        super(SettingsForm5.title);
        // numbers[0] sets the field's maximum size and numbers[1] its input constraints.
        this.xField = new TextField(SettingsForm5.xLabel, String.valueOf(Config.xValue), numbers[0], numbers[1]);
        this.append(this.xField);
        this.yField = new TextField(SettingsForm5.yLabel, String.valueOf(Config.yValue), numbers[0], numbers[1]);
        this.append(this.yField);
        this.saveCommand = new Command(SettingsForm5.saveLabel, numbers[2], numbers[3]);
        this.addCommand(this.saveCommand);
        // The back command is kept in no field, so commandAction treats every command other than
        // saveCommand as Back.
        this.addCommand(new Command(SettingsForm5.backLabel, numbers[4], numbers[3]));
        this.setCommandListener((CommandListener) this);
    }

    // decodes an encoded string; returns "" when the trailing checksum does not match
    private static String decodeString(byte[] data) {
        // The last two bytes hold a 16-bit checksum; on a mismatch the result is "".
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] key = new byte[]{};
        for (int i = 0; i < len; ++i) {
            buf[i] = (byte) (((data[i] & 255) ^ (i * 13 & 255) ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255));
        }
        int chk = 0;
        for (int i = 0; i < len; ++i) {
            chk = chk * 31 + (buf[i] & 255) & '\uffff';
        }
        int storedChk = (data[len] & 255) << 8 | (data[len + 1] & 255);
        if (chk != storedChk) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * numberData is decoded last, and initNumbers unpacks it in the static initializer right after
     * this call.
     */
    private static void initStrings() {
        SettingsForm5.title = SettingsForm5.decodeString(new byte[]{});
        SettingsForm5.xLabel = SettingsForm5.decodeString(new byte[]{});
        SettingsForm5.yLabel = SettingsForm5.decodeString(new byte[]{});
        SettingsForm5.saveLabel = SettingsForm5.decodeString(new byte[]{});
        SettingsForm5.backLabel = SettingsForm5.decodeString(new byte[]{});
        SettingsForm5.settingsKey = SettingsForm5.decodeString(new byte[]{});
        SettingsForm5.errorTitle = SettingsForm5.decodeString(new byte[]{});
        SettingsForm5.errorText = SettingsForm5.decodeString(new byte[]{});
        SettingsForm5.numberData = SettingsForm5.decodeString(new byte[]{114, 79, -102, -13, 84, -107, 94, 6, 44, -84, -103, 31, 74, -37, 0, 38, -94, -97, 106, 44, 117, 23});
    }

    @Override
    public final void commandAction(Command cmd, Displayable d) {
        // x is assigned before y is parsed, so a bad y still leaves the new x in Config when the
        // alert appears.
        if (cmd == this.saveCommand) {
            try {
                Config.xValue = Integer.parseInt(this.xField.getString());
                Config.yValue = Integer.parseInt(this.yField.getString());
                Config.showMessage(SettingsForm5.settingsKey);
            } catch (Exception ex) {
                // The early return skips the switch back to the game canvas, so the alert is shown
                // in its place.
                Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(SettingsForm5.errorTitle, SettingsForm5.errorText, null, AlertType.ERROR));
                return;
            }
        }
        Display.getDisplay(GameMidlet.instance).setCurrent((Displayable) GameCanvas.instance);
    }

    /**
     * Every four chars are packed big-endian into one int, as in EntryListScreen; chars left over
     * beyond a multiple of four are ignored.
     */
    private static void initNumbers() {
        String s = SettingsForm5.numberData;
        int n = s.length() / 4;
        numbers = new int[n];
        for (int j = 0; j < n; ++j) {
            numbers[j] = s.charAt(j * 4) << 24 | s.charAt(j * 4 + 1) << 16 | s.charAt(j * 4 + 2) << 8 | s.charAt(j * 4 + 3);
        }
    }
}
