/*
 * Lets the user edit the two integer coordinates held in Console and store them. The constructor
 * prefills two text fields from Console.coordX and Console.coordY. commandAction parses the
 * fields, writes the values back to Console and calls Console.saveSettings. The static block
 * decodes every label and the packed intTableData string, then unpacks intTableData into intTable.
 * Both steps must finish before any instance is built, because the constructor reads the labels
 * and intTable.
 */
package app.strings;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

public final class CoordinateForm
extends Form
implements CommandListener {
    private final TextField xField;
    private final TextField yField;
    private final Command cmdSave;
    private static int[] intTable;
    private static int guard;
    private static String formTitle;
    private static String xLabel;
    private static String yLabel;
    private static String labelSave;
    private static String labelBack;
    private static String saveKey;
    private static String errorTitle;
    private static String errorText;
    private static String intTableData;

    public CoordinateForm() {
        super(formTitle);
        // intTable[0] and intTable[1] are passed as the TextField maximum size and input
        // constraints, and both fields use the same pair.
        this.append(this.xField = new TextField(xLabel, String.valueOf(Console.coordX), intTable[0], intTable[1]));
        this.append(this.yField = new TextField(yLabel, String.valueOf(Console.coordY), intTable[0], intTable[1]));
        // Only cmdSave is kept in a field, because commandAction recognises it by identity; the
        // back command falls through to the return to the game canvas.
        this.addCommand(this.cmdSave = new Command(labelSave, intTable[2], intTable[3]));
        this.addCommand(new Command(labelBack, intTable[4], intTable[3]));
        this.setCommandListener((CommandListener)this);
    }

    public void show() {
        if (guard != guard) {
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (guard != guard) {
        }
        if (command == this.cmdSave) {
            try {
                // coordX is assigned before coordY is parsed, so a bad Y value leaves the new X in
                // Console and skips saveSettings.
                Console.coordX = Integer.parseInt(this.xField.getString());
                Console.coordY = Integer.parseInt(this.yField.getString());
                Console.saveSettings(saveKey);
            }
            catch (Exception e) {
                Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, errorText, null, AlertType.ERROR));
                return;
            }
        }
        // Reached after a successful save and for every command other than save.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    static {
        // Strings are decoded first because initIntTable reads intTableData, which initStrings
        // sets.
        CoordinateForm.initStrings();
        CoordinateForm.initIntTable();
    }

    private static void initIntTable() {
        if (guard != guard) {
        }
        String data = intTableData;
        intTable = new int[data.length() / 4];
        for (int i = 0; i < intTable.length; ++i) {
            // Packs four consecutive chars into one int, most significant first; for example chars
            // 0, 0, 1, 2 give 258. Chars after the last full group of four are ignored because the
            // array length rounds down.
            CoordinateForm.intTable[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        formTitle = CoordinateForm.decodeString(new byte[]{});
        xLabel = CoordinateForm.decodeString(new byte[]{});
        yLabel = CoordinateForm.decodeString(new byte[]{});
        labelSave = CoordinateForm.decodeString(new byte[]{});
        labelBack = CoordinateForm.decodeString(new byte[]{});
        saveKey = CoordinateForm.decodeString(new byte[]{});
        errorTitle = CoordinateForm.decodeString(new byte[]{});
        errorText = CoordinateForm.decodeString(new byte[]{});
        byte[] byArray = new byte[22];
        byArray[0] = 114;
        byArray[1] = 79;
        byArray[2] = -102;
        byArray[3] = -13;
        byArray[4] = 84;
        byArray[5] = -107;
        byArray[6] = 94;
        byArray[7] = 6;
        byArray[8] = 44;
        byArray[9] = -84;
        byArray[10] = -103;
        byArray[11] = 31;
        byArray[12] = 74;
        byArray[13] = -37;
        byArray[15] = 38;
        byArray[16] = -94;
        byArray[17] = -97;
        byArray[18] = 106;
        byArray[19] = 44;
        byArray[20] = 117;
        byArray[21] = 23;
        intTableData = CoordinateForm.decodeString(byArray);
    }

    private static String decodeString(byte[] data) {
        if (guard != guard) {
        }
        // The input must hold at least two bytes: the last two are the checksum and everything
        // before them is the encoded text.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        for (int i = 0; i < length; ++i) {
            // Each byte is XORed with the low byte of i*13 and with the key byte at (i*7+3) mod
            // 16, then the key byte at i mod 16 is subtracted; both lookups wrap within the first
            // 16 key bytes.
            decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255));
        }
        // the last two bytes hold a checksum of the decoded text
        int checksum = 0;
        for (int i = 0; i < length; ++i) {
            // This is a 16-bit rolling hash: decoded bytes 65, 66 give 65, then 65*31+66 = 2081,
            // which the trailer must hold as high byte 8 and low byte 33.
            checksum = checksum * 31 + (decoded[i] & 255) & 65535;
        }
        // On a checksum mismatch the method returns the empty string without building a String.
        if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }
}
