/*
 * Form for editing the two integers Settings2.ex and Settings2.ey. The constructor prefills two
 * text fields from the current values and adds Apply and Back commands, and show puts the form on
 * screen. Apply parses both fields, stores them and calls Settings2.names with strSettingsKey,
 * showing an error alert if anything throws; Back or a successful Apply returns to GameCanvas.
 */
package game14;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

public final class SizeForm extends Form implements CommandListener {

    private final TextField xField;
    private final TextField yField;
    private final Command saveCommand;
    private static String strBackCmd;
    private static String strApplyLabel;
    private static String strFormTitle;
    private static String strXLabel, strYLabel;
    private static String strSettingsKey;
    private static String strErrorTitle, strErrorMessage;
    private static String strEncodedInit;
    private static int[] intTable;

    static {
        {
            initStrings();
        }
        {
            strEncodedInit = decodeString(new byte[]{114, 79, -102, -13, 84, -107, 94, 6, 44, -84, -103, 31, 74, -37, 0, 38, -94, -97, 106, 44, 117, 23});
        }
        // Must run after strEncodedInit is decoded, because the table is unpacked from it; the
        // constructor reads intTable, so no instance can be built before this block completes.
        initIntTable();
    }

    /**
     * Text field size and constraints, and both commands' type and priority, come from intTable.
     */
    public SizeForm() {
        super(strFormTitle);
        this.append(xField = new TextField(strXLabel, String.valueOf(Settings2.ex), intTable[0], intTable[1]));
        this.append(yField = new TextField(strYLabel, String.valueOf(Settings2.ey), intTable[0], intTable[1]));
        this.addCommand(saveCommand = new Command(strApplyLabel, intTable[2], intTable[3]));
        this.addCommand(new Command(strBackCmd, intTable[4], intTable[3]));
        this.setCommandListener(this);
    }

    private static void initStrings() {
        strFormTitle = decodeString(new byte[]{});
        strXLabel = decodeString(new byte[]{});
        strYLabel = decodeString(new byte[]{});
        strApplyLabel = decodeString(new byte[]{});
        strBackCmd = decodeString(new byte[]{});
        strSettingsKey = decodeString(new byte[]{});
        strErrorTitle = decodeString(new byte[]{});
        strErrorMessage = decodeString(new byte[]{});
    }

    /**
     * Same scheme as PageEditor.decodeString: XOR with i*13 and a mask byte, subtract a second
     * mask byte, then compare a 16-bit base-31 checksum with the last two bytes, returning an
     * empty string on mismatch or decoding failure.
     */
    private static String decodeString(byte[] encoded) {
        int payloadLength = encoded.length - 2;
        byte[] decoded = new byte[payloadLength];
        byte[] mask = {};
        for (int i = 0; i < payloadLength; i++) {
            decoded[i] = (byte) ((encoded[i] & 0xFF ^ i * 13 & 0xFF ^ mask[i * 7 + 3 & 0xF] & 0xFF) - (mask[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < payloadLength; i++) {
            checksum = checksum * 31 + (decoded[i] & 0xFF) & 0xFFFF;
        }
        int expected = (encoded[payloadLength] & 0xFF) << 8 | encoded[payloadLength + 1] & 0xFF;
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, payloadLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void show() {
        {
            Display.getDisplay(GameMidlet.instance).setCurrent(this);
        }
    }

    /**
     * Packs every four chars into one int, high char first; a length not divisible by four leaves
     * the extra chars unused.
     */
    private static void initIntTable() {
        String s = strEncodedInit;
        int count = s.length() / 4;
        intTable = new int[count];
        // Each int is packed from four consecutive chars
        for (int i = 0; i < count; i++) {
            int j = i * 4;
            intTable[i] = s.charAt(j) << 24 | s.charAt(j + 1) << 16 | s.charAt(j + 2) << 8 | s.charAt(j + 3);
        }
    }

    @Override
    public final void commandAction(Command cmd, Displayable d) {
        // Only the Apply command saves; every other command falls through to the canvas.
        if (cmd == saveCommand) {
            try {
                // ex is assigned before ey is parsed, so a bad second field still leaves the new
                // ex in Settings2.
                Settings2.ex = Integer.parseInt(xField.getString());
                Settings2.ey = Integer.parseInt(yField.getString());
                Settings2.names(strSettingsKey);
            } catch (Exception e) {
                // On failure the alert replaces the form and the method returns before the canvas
                // is shown.
                Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(strErrorTitle, strErrorMessage, null, AlertType.ERROR));
                return;
            }
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }
}
