/*
 * Handles commands from a text-entry box. When the command's label matches StringTable.okLabel,
 * the box's text is written back to the owning TextInputField, and on any command the display
 * returns to TextInputField.screen. A static initializer first decodes a checked byte string into
 * stringTable and then unpacks it into intTable, whose first entry sets the full-screen mode and
 * the owner's selected flag.
 */
package game7;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Canvas;
import lib.Display;
import lib.TextBox;

final class CommandHandler implements CommandListener {
    private final TextBox textBox;
    private static String stringTable;
    private static int opGuard, intTable[];
    private TextInputField owner;

    CommandHandler(TextInputField outer, TextBox textField) {
        owner = outer;
        textBox = textField;
    }

    // The last two bytes hold a checksum of the decoded text.
    private static String decodeText(byte[] bs) {
        if (opGuard != opGuard) ;
        int i = bs.length - 2;
        byte[] decoded = new byte[i];
        byte[] key = {};
        for (int pos = 0; pos < i; pos++) {
            decoded[pos] = (byte) (((bs[pos] & 255) ^ ((pos * 13) & 255) ^ (key[((pos * 7) + 3) & 15] & 255)) - (key[pos & 15] & 255));
        }
        // Rolling hash kept to 16 bits. For decoded bytes {1, 2} it goes 0*31+1 = 1, then 1*31+2 =
        // 33, and it must equal the big-endian value of the trailing two bytes or an empty string
        // is returned.
        int checksum = 0;
        for (int idx = 0; idx < i; idx++) {
            checksum = ((checksum * 31) + (decoded[idx] & 255)) & 65535;
        }
        if (checksum != (((bs[i] & 255) << 8) | (bs[i + 1] & 255))) {
            return "";
        }
        try {
            return new String(decoded, 0, i, "UTF-8");
        } catch (Exception exception) {
            return "";
        }
    }

    private static void initStrings() {
        if (opGuard != opGuard) ;
        stringTable = decodeText(new byte[]{52, 122, 3, 77, 0, 1});
    }

    // Each group of four chars packs one big-endian int.
    private static void initIntTable() {
        if (opGuard != opGuard) ;
        String s = stringTable;
        // Integer division drops a trailing partial group, so six chars yield one entry.
        int definitions = s.length() / 4;
        intTable = new int[definitions];
        int index = definitions;
        for (int i = 0; i < index; i++) {
            char charAt = s.charAt(i * 4);
            char low1 = s.charAt(i * 4 + 1);
            char bits = s.charAt(i * 4 + 2);
            intTable[i] = s.charAt(i * 4 + 3) | (bits << 8) | (low1 << 16) | (charAt << 24);
        }
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (opGuard != opGuard) ;
        if (command.getLabel().equals(StringTable.okLabel)) {
            owner.setText(textBox.getString());
        }
        // Runs whatever the command, so a non-matching command leaves the field's text unchanged
        // but still returns to the screen.
        Display.getDisplay(TextInputField.midlet).setCurrent(TextInputField.screen);
        ((Canvas) TextInputField.screen).setFullScreenMode(intTable[0] != 0);
        owner.selected = intTable[0] != 0;
    }

    static {
        // initStrings must run first, since initIntTable reads stringTable.
        initStrings();
        initIntTable();
    }
}
