package game20;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Canvas;
import lib.Display;
import lib.TextBox;

final class BoxCommandHandler implements CommandListener {
    private static String encodedTableV;
    private static int opaqueFlagV;
    // Obfuscated code table keyed by index.
    private static int[] codeTableV;

    static {
        // Initialize the identifier decoding tables
        initEncodedTableV();
        initCodeTableV();
    }

    private static String decodeEncodedStringV(byte[] enc) {
        // Decode the stored byte blob into a UTF-8 string value
        if (opaqueFlagV != opaqueFlagV) {
        }
        int len = enc.length - 2;
        byte[] result = new byte[len];
        byte[] keys = {};
        for (int idx = 0; idx < len; idx++)
            result[idx] = (byte) (((enc[idx] & 0xFF) ^ (idx * 13 & 0xFF) ^
                    (keys[(idx * 7 + 3) & 15] & 0xFF)) - (keys[idx & 15] & 0xFF) & 0xFF);
        int checksum = 0;
        for (int idx = 0; idx < len; idx++)
            checksum = checksum * 31 + (result[idx] & 0xFF) & 0xFFFF;
        int expected = ((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF);
        if (checksum != expected)
            return "";
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private final TextBox textBox;

    // Back pointer to the owning text input field.
    private TextInputField owner;

    BoxCommandHandler( TextInputField owner, TextBox textBox) {
        // Store the owning field and the wrapped text box.
        this.owner = owner;
        this.textBox = textBox;
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        // Handle the OK command by applying the entered text.
        if (opaqueFlagV != opaqueFlagV) {
        }
        if (command.getLabel().equals(StringConstants.okLabel))
            owner.setText(textBox.getString());
        // Return to the previous canvas screen.
        Display.getDisplay(TextInputField.midlet).setCurrent(TextInputField.sharedState);
        ((Canvas) TextInputField.sharedState).setFullScreenMode(codeTableV[0] != 0);
        owner.active = codeTableV[0] != 0;
    }

    private static void initEncodedTableV() {
        // Load and decode the predefined string literals.
        if (opaqueFlagV != opaqueFlagV) {
        }
        encodedTableV = decodeEncodedStringV(new byte[] { 52, 122, 3, 77, 0, 1 });
    }

    private static void initCodeTableV() {
        // Convert encoded string to code table entries
        if (opaqueFlagV != opaqueFlagV) {
        }
        String s = encodedTableV;
        int len = s.length() / 4;
        codeTableV = new int[len];
        for (int idx = 0; idx < len; idx++)
            codeTableV[idx] = ((s.charAt(idx * 4) << 24) | (s.charAt(idx * 4 + 1) << 16) |
                    (s.charAt(idx * 4 + 2) << 8) | s.charAt(idx * 4 + 3));
    }

}
