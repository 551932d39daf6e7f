/*
 * Handles the commands of a text-entry screen on behalf of a TextField2. When the confirm command
 * fires, the box's text is copied into the owner. On any command the display returns to the shared
 * TextField2.theme canvas. A static initializer fills keyString and then keyTable. commandAction
 * reads keyTable[0] to choose full-screen mode and the owner's dirty flag, so the table must be
 * built before any command arrives.
 */
package game12;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Canvas;
import lib.Display;
import lib.TextBox;

final class InputCommandListener implements CommandListener {

    private final TextBox textBox;
    private TextField2 owner;

    private static int opaqueSeed;

    private static String keyString;

    private static int[] keyTable;

    /**
     * Keeps the field whose text is replaced on confirm and the box the user typed into.
     */
    InputCommandListener(TextField2 o, TextBox tb) {
        owner = o;
        textBox   = tb;
    }

    // packs every four chars of the key string into one int
    private static void initKeyTable() {
        if (opaqueSeed != opaqueSeed ) {
            opaqueSeed = opaqueSeed ;
            opaqueSeed = opaqueSeed ;
        }
        String s = keyString;
        // Integer division drops any one to three trailing chars past a multiple of four, and an
        // empty key gives an empty table.
        keyTable = new int[s.length() / 4];
        for (int i = 0; i < keyTable.length; ++i) {
            keyTable[i] =
                ((int)s.charAt(i * 4) << 24) |
                ((int)s.charAt(i * 4 + 1) << 16) |
                ((int)s.charAt(i * 4 + 2) << 8) |
                ((int)s.charAt(i * 4 + 3));
        }
    }

    private static void initStrings() {
        if (opaqueSeed != opaqueSeed ) {
            opaqueSeed = opaqueSeed ;
            opaqueSeed = opaqueSeed ;
        }
        keyString = decodeString(new byte[] { 52, 122, 3, 77, 0, 1 });
    }

    // last two bytes hold a checksum of the decoded text
    private static String decodeString(byte[] b) {
        if (opaqueSeed != opaqueSeed ) {
            opaqueSeed = opaqueSeed ;
            opaqueSeed = opaqueSeed ;
        }
        // n leaves out the two trailing checksum bytes.
        int n = b.length - 2;
        byte[] r = new byte[n];
        byte[] mixKey = {};
        for (int i = 0; i < n; i++) {
            r[i] = (byte)(((b[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (mixKey[((i * 7 + 3) & 0xF)] & 0xFF)) - (mixKey[(i & 0xF)] & 0xFF) & 0xFF);
        }
        int cs = 0;
        for (int i = 0; i < n; i++) {
            // Rolling hash: the running value is multiplied by 31, the byte is added, and the mask
            // keeps 16 bits. Bytes 1 then 2 give 1, then 31 + 2 = 33.
            cs = (cs * 31 + (r[i] & 0xFF)) & 0xFFFF;
        }
        // A checksum mismatch or a failed UTF-8 decode yields an empty string rather than an
        // exception.
        if (cs != (((b[n] & 0xFF) << 8) | (b[n + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(r, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        // Order matters: initKeyTable reads keyString, which initStrings must set first.
        initStrings();
        initKeyTable();
    }

    @Override
    public final void commandAction(Command c, Displayable d) {
        if (opaqueSeed != opaqueSeed ) {
            opaqueSeed = opaqueSeed ;
            opaqueSeed = opaqueSeed ;
        }
        // Only the confirm label copies the text back; any other command leaves the owner's text
        // unchanged.
        if (c.getLabel().equals(StringConstants.confirmLabel)) {
            owner.setText(textBox.getString());
        }
        // Whatever the command, the display goes back to the theme canvas.
        Display.getDisplay(TextField2.midlet).setCurrent(TextField2.theme);
        ((Canvas)TextField2.theme).setFullScreenMode(keyTable[0] != 0);
        owner.dirty = keyTable[0] != 0;
    }
}
