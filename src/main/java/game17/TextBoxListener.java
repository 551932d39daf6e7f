/*
 * Command handler for a full-screen text entry box. On a command whose label matches
 * StringConstants.submitLabel, it copies the box's text into the owning TextInput. Any other
 * command leaves the owner's text unchanged. Either way, it shows TextInput.host again and sets
 * that host's full-screen mode and the owner's dirty flag from the first entry of a table decoded
 * at class load.
 */
package game17;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Canvas;
import lib.Display;
import lib.TextBox;

final class TextBoxListener implements CommandListener {
    private final TextBox textBox;
    private TextInput owner;
    private static int opaqueSeed;
    private static String encodedText;
    private static int[] intTable;

    TextBoxListener(TextInput textInput, TextBox textBox) {
        this.owner = textInput;
        this.textBox = textBox;
    }

    private static String decodeText(byte[] raw) {
        if (opaqueSeed != opaqueSeed) {
        }
        int payloadLength = raw.length - 2;
        byte[] decoded = new byte[payloadLength];
        byte[] masks = new byte[]{};
        for (int i = 0; i < payloadLength; i++) {
            decoded[i] = (byte) (((((raw[i] & 255) ^ ((i * 13) & 255)) ^ (masks[((i * 7) + 3) & 15] & 255)) - (masks[i & 15] & 255)) & 255);
        }
        int checksum = 0;
        for (int i2 = 0; i2 < payloadLength; i2++) {
            checksum = ((checksum * 31) + (decoded[i2] & 255)) & 65535;
        }
        if (checksum != (((raw[payloadLength] & 255) << 8) | (raw[payloadLength + 1] & 255))) {
            return "";
        }
        try {
            return new String(decoded, 0, payloadLength, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (opaqueSeed != opaqueSeed) {
        }
        // Only the submit command stores the text, so a cancel-type command discards what was
        // typed.
        if (command.getLabel().equals(StringConstants.submitLabel)) {
            this.owner.setText(this.textBox.getString());
        }
        // Runs for every command, so the host screen always comes back, whether the input was kept
        // or not.
        Display.getDisplay(TextInput.midlet).setCurrent(TextInput.host);
        ((Canvas) TextInput.host).setFullScreenMode(intTable[0] != 0);
        // The same table entry drives both the full-screen flag above and this dirty flag.
        this.owner.dirty = intTable[0] != 0;
    }

    static {
        initEncodedText();
        buildIntTable();
    }

    private static void initEncodedText() {
        if (opaqueSeed != opaqueSeed) {
        }
        // The last two bytes hold the checksum that decodeText compares against the decoded
        // payload.
        byte[] raw = new byte[6];
        raw[0] = 52;
        raw[1] = 122;
        raw[2] = 3;
        raw[3] = 77;
        raw[5] = 1;
        encodedText = decodeText(raw);
    }

    private static void buildIntTable() {
        if (opaqueSeed != opaqueSeed) {
        }
        String input = encodedText;
        int count = input.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (input.charAt(i * 4) << 24) | (input.charAt(i * 4 + 1) << 16) | (input.charAt(i * 4 + 2) << 8) | input.charAt(i * 4 + 3);
        }
    }
}
