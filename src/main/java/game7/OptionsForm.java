/*
 * Builds an edit form for three integer settings kept in Settings2, each prefilled from its
 * current value. On the save command each field is parsed back, falling back to a table constant
 * when the text is not an integer. The three values are then written as one semicolon-joined
 * record through RMS, and Settings2.names is called with menuTarget. Save and cancel both return
 * the display to GameScreen3.instance. The static initializer sets the labels, the record key and
 * the int constants, and it finishes before any instance exists.
 */
package game7;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class OptionsForm
extends Form
implements CommandListener {
    private static int[] intTable;
    private static int guardValue;
    private final TextField limitField;
    private final TextField widthField;
    private final TextField heightField;
    private static String saveLabel;
    private static String cancelLabel;
    private static String limitLabel;
    private static String widthLabel;
    private static String heightLabel;
    private static String recordKey;
    private static String menuTarget;
    private static String titleText;
    /**
     * Instance initializers run after class initialization, so the labels and intTable they read
     * are already set when a form is built.
     */
    private final Command saveCommand = new Command(saveLabel, intTable[0], intTable[1]);
    private final Command cancelCommand = new Command(cancelLabel, intTable[2], intTable[3]);
    private static String intTableSource;

    static {
        // Order matters: initIntTable reads intTableSource, which initStrings assigns last.
        OptionsForm.initStrings();
        OptionsForm.initIntTable();
    }

    public OptionsForm() {
        super(titleText);
        // A limit of zero or below is shown as an empty field; in the MIDP TextField constructor
        // the third argument is the maximum size and the fourth the input constraints.
        this.limitField = new TextField(limitLabel, Settings2.optionLimit > 0 ? String.valueOf(Settings2.optionLimit) : "", intTable[4], intTable[3]);
        this.append(this.limitField);
        this.widthField = new TextField(widthLabel, String.valueOf(Settings2.optionWidth), intTable[0], intTable[3]);
        this.append(this.widthField);
        this.heightField = new TextField(heightLabel, String.valueOf(Settings2.optionHeight), intTable[0], intTable[3]);
        this.append(this.heightField);
        this.addCommand(this.saveCommand);
        this.addCommand(this.cancelCommand);
        this.setCommandListener(this);
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        int n = guardValue;
        if (n != guardValue) {
            guardValue = n;
        }
        if (command == this.saveCommand) {
            // A blank or non-numeric limit becomes intTable[5], so clearing the field does not
            // keep the old value.
            Settings2.optionLimit = OptionsForm.parseField(this.limitField, intTable[5]);
            Settings2.optionWidth = OptionsForm.parseField(this.widthField, intTable[5]);
            Settings2.optionHeight = OptionsForm.parseField(this.heightField, intTable[5]);
            // The record is limit;width;height, so 5, 240 and 320 give 5;240;320.
            RMS.save(recordKey, Settings2.optionLimit + ";" + Settings2.optionWidth + ";" + Settings2.optionHeight);
            Settings2.names(menuTarget);
        }
        // The cancel command also reaches this line, and it leaves Settings2 and the stored record
        // unchanged.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameScreen3.instance);
    }

    private static int parseField(TextField field, int fallback) {
        int n = guardValue;
        if (n != guardValue) {
            guardValue = n;
        }
        try {
            // Surrounding spaces are trimmed first, so " 42 " yields 42; anything parseInt
            // rejects, such as a blank field or letters, lands in the catch and returns fallback.
            return Integer.parseInt(field.getString().trim());
        }
        catch (Exception exception) {
            return fallback;
        }
    }

    private static void initStrings() {
        int n = guardValue;
        if (n != guardValue) {
            guardValue = n;
        }
        titleText = OptionsForm.decodeString(new byte[0]);
        saveLabel = OptionsForm.decodeString(new byte[0]);
        cancelLabel = OptionsForm.decodeString(new byte[0]);
        limitLabel = OptionsForm.decodeString(new byte[0]);
        widthLabel = OptionsForm.decodeString(new byte[0]);
        heightLabel = OptionsForm.decodeString(new byte[0]);
        recordKey = OptionsForm.decodeString(new byte[0]);
        menuTarget = OptionsForm.decodeString(new byte[0]);
        intTableSource = OptionsForm.decodeString(new byte[0]);
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] data) {
        int n = guardValue;
        if (n != guardValue) {
            guardValue = n;
        }
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = new byte[0];
        for (int index = 0; index < length; ++index) {
            out[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
        }
        int checksum = 0;
        for (int index = 0; index < length; ++index) {
            checksum = checksum * 31 + (out[index] & 255) & 65535;
        }
        int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        }
        catch (Exception exception) {
            return "";
        }
    }

    // Packs each group of four characters into one int constant.
    private static void initIntTable() {
        int n = guardValue;
        if (n != guardValue) {
            guardValue = n;
        }
        String source = intTableSource;
        int length = source.length() / 4;
        intTable = new int[length];
        for (int index = 0; index < length; ++index) {
            // Each char is shifted and ORed, so the four chars 0, 0, 1 and 2 give 1*256 + 2 = 258;
            // chars left over when the length is not a multiple of 4 are ignored.
            OptionsForm.intTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
        }
    }
}
