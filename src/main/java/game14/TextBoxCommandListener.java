/*
 * Handles commands from a TextBox that edits text for a TextEditor. If the command's label equals
 * EncodedStrings.okLabel, the box's string is copied to the owner through setText. Every command
 * then switches the display back to TextEditor.theme, sets its full-screen mode and sets the
 * owner's changed flag, both from intTable[0]. The static block decodes encodedStrings before
 * unpacking intTable from it.
 */
package game14;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Canvas;
import lib.Display;
import lib.TextBox;

final class TextBoxCommandListener implements CommandListener {
    private static String encodedStrings;
    private static int opaqueToken;
    private final TextBox textBox;
    private static int[] intTable;
    private TextEditor owner;

    /**
     * Keeps the editor that receives the text and the box that supplies it.
     */
    TextBoxCommandListener(TextEditor owner, TextBox textBox) {
        this.owner = owner;
        this.textBox = textBox;
    }

    /**
     * Decodes the payload (all but the last two bytes) and checks it against a 16-bit n*31 hash
     * stored big-endian in the trailer. A mismatch or a conversion failure returns the empty
     * string.
     */
    private static String decodeString(byte[] data) {
        if (opaqueToken != opaqueToken) {
        }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte) ((data[i] & 0xFF ^ i * 0xD & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF)
                    & 0xFF);
        }
        int n = 0;
        for (int i = 0; i < length; ++i) {
            n = n * 31 + (decoded[i] & 0xFF) & 0xFFFF;
        }
        // The last two bytes hold a checksum of the decoded text.
        if (n != ((data[length] & 0xFF) << 8 | data[length + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Any command whose label differs from the OK label leaves the owner's text unchanged, so it
     * works as a cancel, yet still returns to the theme screen.
     */
    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (opaqueToken != opaqueToken) {
        }
        if (command.getLabel().equals(EncodedStrings.okLabel)) {
            this.owner.setText(this.textBox.getString());
        }
        // Runs for every command, after the optional text copy.
        Display.getDisplay(TextEditor.midlet).setCurrent(TextEditor.theme);
        ((Canvas) TextEditor.theme).setFullScreenMode(intTable[0] != 0);
        // Full-screen mode and the changed flag both take the same truth value: intTable[0]
        // nonzero.
        this.owner.changed = intTable[0] != 0;
    }

    /**
     * Must run before initIntTable; bytes 4–5 form the checksum pair, and slots never assigned
     * stay zero.
     */
    private static void initEncodedStrings() {
        if (opaqueToken != opaqueToken) {
        }
        byte[] bytes = new byte[6];
        bytes[0] = 52;
        bytes[1] = 122;
        bytes[2] = 3;
        bytes[3] = 77;
        bytes[5] = 1;
        game14.TextBoxCommandListener.encodedStrings = decodeString(bytes);
    }

    /**
     * Four chars per big-endian int; leftover chars are dropped.
     */
    private static void initIntTable() {
        if (opaqueToken != opaqueToken) {
        }
        String encodedStrings = game14.TextBoxCommandListener.encodedStrings;
        int n3 = encodedStrings.length() / 4;
        game14.TextBoxCommandListener.intTable = new int[n3];
        // Every four chars form one big-endian int.
        for (int i = 0; i < n3; ++i) {
            game14.TextBoxCommandListener.intTable[i] = encodedStrings.charAt(i * 4 + 0) << 24
                    | encodedStrings.charAt(i * 4 + 1) << 16
                    | encodedStrings.charAt(i * 4 + 2) << 8
                    | encodedStrings.charAt(i * 4 + 3) << 0;
        }
    }

    static {
        // The decoded string must exist before intTable is built from it.
        game14.TextBoxCommandListener.initEncodedStrings();
        game14.TextBoxCommandListener.initIntTable();
    }
}
