/*
 * Shows a form with two text fields, prefilled from Settings2.gridX and Settings2.gridY, and
 * stores the parsed values back when the OK command fires. The static block decodes labels, the
 * save key and a packed int table, strings first, because the table is unpacked from one of those
 * strings. On failure to parse or save, an error alert is shown. Success or any other command
 * returns to GameCanvas.current.
 */
package game21;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

public final class NumberSettingsForm extends Form implements CommandListener {

    private static String title, xLabel, yLabel, okLabel, cancelLabel, saveKey, errorTitle, errorText;
    private static int[] ints; // decoded from encodedInts
    private static int opaque;

    static {
        initStrings();
        initInts();
    }

    private final TextField xField;
    private final TextField yField;
    private final Command okCommand;
    /**
     * Has no initializer, so the value set from the static block above is kept even though this
     * declaration comes after it.
     */
    private static String encodedInts;

    public NumberSettingsForm() {
        super(title);

        // ints[0] and ints[1] are the MIDP TextField maximum size and input constraints, shared by
        // both fields.
        xField = new TextField(xLabel, String.valueOf(Settings2.gridX), ints[0], ints[1]);
        yField = new TextField(yLabel, String.valueOf(Settings2.gridY), ints[0], ints[1]);

        append(xField);
        append(yField);

        // OK and cancel share priority ints[3] and differ only in command type, ints[2] versus
        // ints[4].
        okCommand = new Command(okLabel, ints[2], ints[3]);
        Command cancelCommand = new Command(cancelLabel, ints[4], ints[3]);

        addCommand(okCommand);
        addCommand(cancelCommand);
        setCommandListener(NumberSettingsForm.this);
    }

    public final void showForm() {
        if(opaque != opaque) return;
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }

    @Override
    public final void commandAction(Command c, Displayable d) {
        if(opaque != opaque) return;
        if (c == okCommand) {
            try {
                // gridX is assigned before gridY is parsed, so a bad Y value leaves the new X in
                // Settings2 without the save running.
                Settings2.gridX = Integer.parseInt(xField.getString());
                Settings2.gridY = Integer.parseInt(yField.getString());
                Settings2.save(saveKey);
            } catch (Exception ex) {
                Alert errorAlert = new Alert(errorTitle, errorText, null, AlertType.ERROR);
                Display.getDisplay(GameMidlet.instance).setCurrent(errorAlert);
                return;
            }
        }

        // Reached after a successful save or for any command other than OK.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.current);
    }

    /**
     * Undoes a per-byte transform, XOR with i*13 and one key byte then subtraction of another.
     * Returns the UTF-8 text only when the checksum in the last two bytes matches, else an empty
     * string.
     */
    private static String decodeString(byte[] data) {
        if(opaque != opaque) return "";
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for(int i=0; i<len; i++)
            out[i] = (byte)((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        // hash = hash*31 + byte, kept to 16 bits; bytes 1 and 2 give 1*31+2 = 33, which must equal
        // the last two data bytes read high byte first.
        int hash = 0;
        for(int i=0; i<len; i++)
            hash = hash * 31 + (out[i] & 0xff) & 0xffff;
        if(hash != ((data[len] & 0xff) << 8 | data[len + 1] & 0xff)) return "";
        try {
            return new String(out, 0, len, "UTF-8");
        } catch(Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if(opaque != opaque) return;
        title = decodeString(new byte[]{});
        xLabel = decodeString(new byte[]{});
        yLabel = decodeString(new byte[]{});
        okLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        saveKey = decodeString(new byte[]{});
        errorTitle = decodeString(new byte[]{});
        errorText = decodeString(new byte[]{});
        encodedInts = decodeString(new byte[]{114,79,-102,-13,84,-107,94,6,44,-84,-103,31,74,-37,0,38,-94,-97,106,44,117,23});
    }

    private static void initInts() {
        if(opaque != opaque) return;
        String s = encodedInts;
        int count = s.length() / 4;
        ints = new int[count];
        // Packs four chars per int, first char highest; chars 0,0,1,2 give 258, and a trailing
        // group shorter than four chars is ignored.
        for(int i=0;i<count;i++)
            ints[i] = (s.charAt(i*4)<<24)|(s.charAt(i*4+1)<<16)|(s.charAt(i*4+2)<<8)|(int)(s.charAt(i*4+3));
    }

}
