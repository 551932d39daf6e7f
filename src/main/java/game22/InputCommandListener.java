/*
 * Handles commands from a TextBox used to edit a TextField2. A command whose label equals
 * StringTable.okLabel copies the box's text into the field. Every command then switches the
 * display back to TextField2.host. It also sets the host's full-screen mode and the field's
 * focused flag from whether intTable[0] is nonzero. The static block fills encodedText before
 * building intTable from it.
 */
package game22;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Canvas;
import lib.Display;
import lib.TextBox;

final class InputCommandListener implements CommandListener {
    private static int opaqueFlag;

    static {
        initStrings();
        initIntTable();
    }

    /**
     * The editor box whose text is copied on an OK command.
     */
    private final TextBox input;
    /**
     * The field that receives the text and whose focus flag is reset.
     */
    private TextField2 parent;

    InputCommandListener(TextField2 textField, TextBox textBox) {
        this.parent = textField;
        this.input = textBox;
    }
    private static int[] intTable;
    /**
     * Packs four chars of encodedText per int, first char highest; chars past a multiple of four
     * are dropped.
     */
    private static void initIntTable() {
        String s = encodedText;
        int n = s.length() / 4;
        intTable = new int[n];
        for (int i = 0; i < n; i++)
            intTable[i] = (s.charAt(i*4)<<24) | (s.charAt(i*4+1)<<16)
                    | (s.charAt(i*4+2)<<8) | s.charAt(i*4+3);
    }
    private static String encodedText;
    /**
     * Verifies a trailing two-byte big-endian checksum of the transformed body and returns "" on
     * mismatch or decoding failure.
     */
    private static String decodeString(byte[] enc) {
        int len = enc.length - 2;
        byte[] buf = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++)
            buf[i] = (byte)((((int)(enc[i] & 0xFF) ^ (i*0x0D) & 0xFF ^ (int)(key[(i*7+3) & 0x0F] & 0xFF)) - (int)(key[i & 0x0F] & 0xFF)) & 0xFF);
        int cs = 0;
        for (int i = 0; i < len; i++) cs = (cs*31 + (int)(buf[i] & 0xFF)) & 0xFFFF;
        if (cs != (int)(((enc[len] & 0xFF) << 8) | (enc[len+1] & 0xFF))) return "";
        try { return new String(buf, 0, len, "UTF-8"); } catch (Exception ex) { return ""; }
    }
    private static void initStrings() {
        encodedText = decodeString(new byte[] { 52, 122, 3, 77, 0, 1 });
    }
    /**
     * Any command, including one that is not OK, closes the editor and returns to the host canvas.
     */
    @Override
    public final void commandAction(Command command, Displayable displayable) {

        // Matching is by label text, not by Command identity, so any command carrying that label
        // commits the text.
        if (command.getLabel().equals(StringTable.okLabel)) {
            parent.setText(input.getString());
        }

        Display.getDisplay(TextField2.midlet).setCurrent(TextField2.host);
        ((Canvas) TextField2.host).setFullScreenMode(intTable[0] != 0);
        // Uses the same intTable[0] test as the full-screen call, so focus and full-screen mode
        // are always set alike.
        parent.focused = intTable[0] != 0;
    }
}
