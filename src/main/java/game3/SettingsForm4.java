/*
 * Shows a form with two text fields prefilled from Settings.ex and Settings.ey. Save parses both
 * as integers, stores them into Settings, calls Settings.showMessage with saveKey and returns to
 * MainMenu. If either parse fails, an error Alert is shown instead and the method returns; ex is
 * already stored when only ey fails. Any other command returns to MainMenu directly. Labels, the
 * key and the numbers used for field sizes, constraints and command types are set up in the static
 * initializer, which decodes the strings before unpacking the numbers.
 */
package game3;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

public final class SettingsForm4 extends Form implements CommandListener {

    private static String title;
    private static String labelX;
    private static String labelY;
    private static String labelSave;
    private static String labelCancel;
    private static String saveKey;
    private static String errorTitle;
    private static String errorMessage;
    private static String numbersData;
    /**
     * Supplies the TextField size and constraints and the Command types and priorities, so it must
     * be filled before any instance is built.
     */
    private static int[] numbers;

    /**
     * Order matters here: unpackNumbers reads numbersData, which initStrings sets.
     */
    static
    {
        initStrings();
        unpackNumbers();
    }

    private final TextField xField;
    private final TextField yField;
    private final Command cmdSave;

    public SettingsForm4()
    {
        super(title);
        this.append(this.xField = new TextField(labelX, String.valueOf(Settings.ex), numbers[0], numbers[1]));
        this.append(this.yField = new TextField(labelY, String.valueOf(Settings.ey), numbers[0], numbers[1]));
        this.addCommand(this.cmdSave = new Command(labelSave, numbers[2], numbers[3]));
        // The cancel command is not kept in a field, because commandAction treats every command
        // other than cmdSave as cancel.
        this.addCommand(new Command(labelCancel, numbers[4], numbers[3]));
        this.setCommandListener(this);
    }

    private static void initStrings()
    {
        title = decode(new byte[]{});
        labelX = decode(new byte[]{});
        labelY = decode(new byte[]{});
        labelSave = decode(new byte[]{});
        labelCancel = decode(new byte[]{});
        saveKey = decode(new byte[]{});
        errorTitle = decode(new byte[]{});
        errorMessage = decode(new byte[]{});
        byte[] bs = new byte[22];
        bs[0] = 114;
        bs[1] = 79;
        bs[2] = -102;
        bs[3] = -13;
        bs[4] = 84;
        bs[5] = -107;
        bs[6] = 94;
        bs[7] = 6;
        bs[8] = 44;
        bs[9] = -84;
        bs[10] = -103;
        bs[11] = 31;
        bs[12] = 74;
        bs[13] = -37;
        bs[15] = 38;
        bs[16] = -94;
        bs[17] = -97;
        bs[18] = 106;
        bs[19] = 44;
        bs[20] = 117;
        bs[21] = 23;
        numbersData = decode(bs);
    }

    @Override
    public final void commandAction(Command command, Displayable displayable)
    {
        if (command == this.cmdSave) {
            try {
                // Parsed in order, so a bad Y value leaves the new X already stored.
                Settings.ex = Integer.parseInt(this.xField.getString());
                Settings.ey = Integer.parseInt(this.yField.getString());
                Settings.showMessage(saveKey);
            } catch (Exception e) {
                // Returning here skips the switch back to MainMenu, so the Alert stays current.
                Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, errorMessage, null, AlertType.ERROR));
                return;
            }
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the result.
    private static String decode(byte[] data)
    {
        int length = data.length - 2;
        byte[] result = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            // The same transform as the other decode: XOR with i*13 and the key byte at
            // (i*7+3)&15, then subtract the key byte at i&15, modulo 256.
            result[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int hash = 0;
        for (int i = 0; i < length; i++) {
            hash = hash * 31 + (result[i] & 0xff) & 0xffff;
        }
        // The trailing two bytes, read big-endian, must equal the 16-bit hash*31+byte checksum of
        // the result. Otherwise the empty string is returned.
        if (hash != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(result, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void show()
    {
        // The form is built once in the constructor, so reopening shows the values as last typed
        // rather than re-reading Settings.
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }

    // Each number is packed into four chars, high byte first.
    private static void unpackNumbers()
    {
        String data = numbersData;
        int count = data.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            // Groups of four chars form one int, high byte first, and any chars left over after
            // the last full group are ignored.
            numbers[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8
                    | data.charAt(i * 4 + 3);
        }
    }

}
