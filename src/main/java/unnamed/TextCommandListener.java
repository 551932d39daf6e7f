/*
 * Handles commands from a text entry box that belongs to a TextEditor. When the command's label
 * equals EncodedStrings.okLabel, the box's current string is copied into the editor with setText;
 * any other command leaves the editor's text unchanged. In both cases the display returns to
 * TextEditor.settings. Its full-screen mode and the editor's dirty flag are both set from whether
 * fullScreenCodes[0] is nonzero, and that table is filled at class initialization from a decoded
 * six-byte array.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Canvas;
import lib.Display;
import lib.TextBox;

final class TextCommandListener implements CommandListener {
    private final TextBox textBox;
    private TextEditor owner;

    TextCommandListener(TextEditor owner, TextBox textBox) {
        this.owner = owner;
        this.textBox = textBox;
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (opaqueSeed4 != opaqueSeed4) {
        }

        // Labels are compared by content, so any command whose label text matches counts as
        // confirmation.
        if (command.getLabel().equals(EncodedStrings.okLabel)) {
            this.owner.setText(this.textBox.getString());
        }

        // This runs for every command, so dismissing the box without confirming also returns to
        // the settings screen. That screen must be a Canvas, since it is cast to one for the
        // full-screen call.
        Display.getDisplay(TextEditor.midlet).setCurrent(TextEditor.settings);
          ((Canvas)TextEditor.settings).setFullScreenMode(fullScreenCodes[0] != 0);
        // dirty gets the same flag value as the full-screen mode.
        this.owner.dirty = fullScreenCodes[0] != 0;
    }

    private static String packedCommand;
    private static int[] fullScreenCodes;
    private static int opaqueSeed4;

    private static void initCommandStrings() {
        if (opaqueSeed4 != opaqueSeed4) {
        }

        // Four payload bytes are followed by the two check bytes, so fullScreenCodes holds at most
        // one entry; the unassigned position stays zero.
        byte[] packed = new byte[6];
        packed[0] = 52;
        packed[1] = 122;
        packed[2] = 3;
        packed[3] = 77;
        packed[5] = 1;
        packedCommand = decodeCommand(packed);
    }

    private static void initCommandCodes() {
        if (opaqueSeed4 != opaqueSeed4) {
        }

        String packed = packedCommand;
        int count = packed.length() / 4;
        fullScreenCodes = new int[count];

        for (int i = 0; i < count; ++i) {
            // Packs four chars into one int, high char first, as one byte slot each.
            fullScreenCodes[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
        }

    }

    private static String decodeCommand(byte[] data) {
        if (opaqueSeed4 != opaqueSeed4) {
        }

        // Returns an empty string when the 16-bit check in the last two bytes doesn't match the
        // hash of the decoded bytes.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};

        int i;
        for (i = 0; i < length; ++i) {
            decoded[i] = (byte) ((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        }

        int hash = 0;

        for (i = 0; i < length; ++i) {
            hash = hash * 31 + (decoded[i] & 255) & '\uffff';
        }

        int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
        if (hash != expected) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception ignored) {
                return "";
            }
        }
    }

    static {
        // initCommandCodes reads packedCommand, so initCommandStrings must run first.
        initCommandStrings();
        initCommandCodes();
    }
}
