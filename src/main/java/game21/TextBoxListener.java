/*
 * Command handler for a text-entry box that edits a TextInputField. On any command it returns the
 * display to TextInputField.canvas and resets full-screen mode and the field's focus from the
 * decoded table. Only the OK-labelled command copies the box's text into the field, so any other
 * command discards the edit. The table is decoded once at class load from a checksummed byte
 * string.
 */
package game21;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Canvas;
import lib.Display;
import lib.TextBox;

final class TextBoxListener implements CommandListener {
    private TextInputField screen;
    private final TextBox textBox;

    TextBoxListener(TextInputField screen, TextBox textBox) {
        this.screen = screen;
        this.textBox = textBox;
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Matching uses the label text against StringTable.okLabel, not command identity.
        if (command.getLabel().equals(StringTable.okLabel)) {
            this.screen.setText(this.textBox.getString());
        }
        // Runs for every command, so cancel also leaves the text box.
        Display.getDisplay(TextInputField.midlet).setCurrent(TextInputField.canvas);
        ((Canvas) TextInputField.canvas).setFullScreenMode(numbers[0] != 0);
        this.screen.focused = numbers[0] != 0;
    }

    /** Decodes a checksummed UTF-8 string; returns an empty string on checksum mismatch. */
    private static String decode(byte[] input) {
        // The trailing two bytes hold the checksum and are excluded from the output.
        int len = input.length - 2;
        byte[] result = new byte[len];
        byte[] key = "".getBytes();

        for (int i = 0; i < len; i++) {
            // Byte i is XORed with (i*13) & 0xFF and the key byte at (i*7+3) mod 16, then reduced
            // by the key byte at i mod 16.
            result[i] = (byte) ((
                    (input[i] & 0xFF)
                    ^ ((i * 13) & 0xFF)
                    ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)
            ) - (key[i & 0x0F] & 0xFF));
        }

        int computedChecksum = 0;
        for (int i = 0; i < len; i++) {
            // The checksum must match the big-endian value in the last two input bytes, otherwise
            // "" is returned.
            computedChecksum = (computedChecksum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }

        int expected = ((input[len] & 0xFF) << 8) | (input[len + 1] & 0xFF);
        if (computedChecksum != expected) {
            return "";
        }

        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static int[] numbers;

    // Unpacks the number table, four chars per entry.
    static {
        String val = decode(new byte[] {52, 122, 3, 77, 0, 1});
        // Any chars beyond a multiple of four are ignored.
        int count = val.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = (val.charAt(i * 4) << 24)
                 | (val.charAt(i * 4 + 1) << 16)
                 | (val.charAt(i * 4 + 2) << 8)
                 | val.charAt(i * 4 + 3);
        }
    }
}
