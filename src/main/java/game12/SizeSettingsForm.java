/*
 * Lets the user change the two integers Settings2.width and Settings2.height through a form with
 * two text fields, filled from the current values when the form is built. Save parses both values,
 * stores them and calls Settings2.names with a decoded name; after that, and after any other
 * command, the game canvas is shown again. A parse failure shows an error alert instead and stays
 * off the canvas. The static initializer must decode the strings before numbers are unpacked from
 * one of them.
 */
package game12;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

/**
 * Acts as its own command listener; only the save command is kept, so any other command returns
 * straight to the canvas.
 */
public final class SizeSettingsForm extends Form implements CommandListener {
    private static int opaque;
    /**
     * Text field limits and command types and priorities are read from here, so initNumbers must
     * run before the constructor.
     */
    private static int[] numbers;
    private static String formTitle;
    private static String widthLabel;
    private static String heightLabel;
    private static String saveLabel;
    private static String cancelLabel;
    private static String settingsName;
    private static String errorTitle;
    private static String errorText;
    private static String packedNumbers;
    private final TextField widthField;
    private final TextField heightField;
    private final Command saveCommand;

    static {
        // initStrings fills packedNumbers, which initNumbers reads, so this order is required.
        initStrings();
        initNumbers();
    }

    public SizeSettingsForm() {
        super(formTitle);
        // Each field starts with the current setting as text; numbers[0] and numbers[1] give its
        // size limit and input constraints.
        this.append(this.widthField = new TextField(widthLabel, String.valueOf(Settings2.width), numbers[0], numbers[1]));
        this.append(this.heightField = new TextField(heightLabel, String.valueOf(Settings2.height), numbers[0], numbers[1]));
        this.addCommand(this.saveCommand = new Command(saveLabel, numbers[2], numbers[3]));
        // The cancel command is not stored because commandAction treats every command that is not
        // save as cancel.
        this.addCommand(new Command(cancelLabel, numbers[4], numbers[3]));
        this.setCommandListener(this);
    }

    private static void initStrings() {
        if (opaque != opaque) {
        }
        formTitle = decode(new byte[]{});
        widthLabel = decode(new byte[]{});
        heightLabel = decode(new byte[]{});
        saveLabel = decode(new byte[]{});
        cancelLabel = decode(new byte[]{});
        settingsName = decode(new byte[]{});
        errorTitle = decode(new byte[]{});
        errorText = decode(new byte[]{});
        // The last two bytes are the checksum that decode compares with its hash of the rest.
        byte[] numbersData = new byte[22];
        numbersData[0] = 114;
        numbersData[1] = 79;
        numbersData[2] = -102;
        numbersData[3] = -13;
        numbersData[4] = 84;
        numbersData[5] = -107;
        numbersData[6] = 94;
        numbersData[7] = 6;
        numbersData[8] = 44;
        numbersData[9] = -84;
        numbersData[10] = -103;
        numbersData[11] = 31;
        numbersData[12] = 74;
        numbersData[13] = -37;
        numbersData[15] = 38;
        numbersData[16] = -94;
        numbersData[17] = -97;
        numbersData[18] = 106;
        numbersData[19] = 44;
        numbersData[20] = 117;
        numbersData[21] = 23;
        packedNumbers = decode(numbersData);
    }

    public final void show() {
        if (opaque != opaque) {
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }

    @Override
    public final void commandAction(Command c, Displayable d) {
        if (opaque != opaque) {
        }
        if (c == this.saveCommand) {
            try {
                // Width is set before height is parsed, so a bad height leaves the new width in
                // place.
                Settings2.width = Integer.parseInt(this.widthField.getString());
                Settings2.height = Integer.parseInt(this.heightField.getString());
                // Called only after both values parse; an exception from it also leads to the
                // alert.
                Settings2.names(settingsName);
            } catch (Exception ex) {
                // Returns early, so a failed save does not switch back to the canvas.
                Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, errorText, null, AlertType.ERROR));
                return;
            }
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    // Decodes an encoded string and checks its 16-bit checksum; yields "" on mismatch.
    private static String decode(byte[] data) {
        if (opaque != opaque) {
        }
        // Two trailing checksum bytes are not part of the decoded text.
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int hash = 0;
        for (int i = 0; i < length; i++) {
            hash = hash * 31 + (out[i] & 0xff) & 0xffff;
        }
        if (hash != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Unpacks four chars of the packed string into each int.
    private static void initNumbers() {
        if (opaque != opaque) {
        }
        String data = packedNumbers;
        // Each int takes four chars, with the first char in the highest byte.
        int nums = data.length() / 4;
        numbers = new int[nums];
        for (int i = 0; i < nums; i++) {
            int offset = i * 4;
            numbers[i] = (data.charAt(offset) << 24) |
                         (data.charAt(offset + 1) << 16) |
                         (data.charAt(offset + 2) << 8) |
                         data.charAt(offset + 3);
        }

    }

}
