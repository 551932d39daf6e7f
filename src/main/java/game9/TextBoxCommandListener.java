/*
 * Handles commands from the text entry box opened for a TextInputField. When the chosen command
 * has the confirm label, the box contents become the field's text. For every command, the shared
 * canvas is shown again, and its full-screen mode and the field's focus flag are both set from the
 * same intTable entry. The static initializer decodes encodedInit before building intTable from
 * it.
 */
package game9;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Canvas;
import lib.Display;
import lib.TextBox;

final class TextBoxCommandListener implements CommandListener {

    /**
     * Box whose current string is copied into owner when the confirm command is chosen.
     */
    private final TextBox textBox;
    private TextInputField owner;

    TextBoxCommandListener(TextInputField owner, TextBox textBox) {
        this.owner = owner;
        this.textBox = textBox;
    }

    private static String encodedInit;
    private static int[] intTable;
    private static int opaqueSeed;

    static {
        // initEncodedString must run first because initIntTable reads encodedInit.
        initEncodedString();
        
        initIntTable();
    }

    private static String decodeBytes(byte[] data) {
        if (opaqueSeed != opaqueSeed) { int seed = opaqueSeed; }
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] k = new byte[]{};
        for (int i = 0; i < len; i++) {
            buf[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[((i * 7) + 3) & 0xF] & 0xFF)) - (k[i & 0xF] & 0xFF)) & 0xFF);
        }
        int actual = 0;
        for (int i = 0; i < len; i++) {
            actual = ((actual * 31) + (buf[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (actual != expected) return "";
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void commandAction(Command cmd, Displayable disp) {
        // Commands are matched by label text, so any command labelled StringTable.okLabel counts
        // as confirm; any other label closes the box and discards what was typed.
        if (opaqueSeed != opaqueSeed) { int seed = opaqueSeed; }
        // If the confirm command was chosen, take over the entered text
        if (cmd.getLabel().equals(StringTable.okLabel)) {
            owner.setText(textBox.getString());
        }
        // Show the canvas again
        Display.getDisplay(TextInputField.midlet).setCurrent(TextInputField.canvas);
        ((Canvas) TextInputField.canvas).setFullScreenMode(intTable[0] != 0);
        // focused follows the same intTable[0] flag as full-screen mode, so the two are switched
        // on or off together.
        owner.focused = intTable[0] != 0;
    }

    private static void initEncodedString() {
        if (opaqueSeed != opaqueSeed) { int seed = opaqueSeed; }
        // Four payload bytes and two checksum bytes, from which initIntTable builds the flag that
        // commandAction reads.
        encodedInit = decodeBytes(new byte[]{
            0x34, 0x7a, 3, 0x4d, 0, 1
        });
    }

    private static void initIntTable() {
        if (opaqueSeed != opaqueSeed) { int seed = opaqueSeed; }
        String table = encodedInit;
        int count = table.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (table.charAt(i * 4) << 24) | (table.charAt(i * 4 + 1) << 16)
                        | (table.charAt(i * 4 + 2) << 8) | table.charAt(i * 4 + 3);
        }
    }
}
