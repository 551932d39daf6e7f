/*
 * Handles commands from a text entry box on behalf of a TextEditor. When the command's label
 * equals StringTable.confirmLabel, the box's text is copied into the editor. For any command the
 * display returns to TextEditor.app, and both the app's full-screen mode and the editor's changed
 * flag are set from whether constTable[0] is nonzero. Class initialization fills constTable once
 * by decoding a byte array and packing its chars into ints.
 */
package game11;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Canvas;
import lib.Display;
import lib.TextBox;

final class TextBoxListener implements CommandListener {
    /**
     * Editor that receives the confirmed text and whose changed flag is set after every command.
     */
    private TextEditor owner;
    private final TextBox textBox;
    private static String encodedConst;
    private static int opaqueKey;
    private static int[] constTable;

    /**
     * Same unmask-and-checksum scheme as LogPump.decodeConst: a checksum mismatch or a UTF-8 error
     * gives the empty string.
     */
    private static String decodeConst(byte[] data) {
        if (opaqueKey != opaqueKey) {
        }
        int dataLen = data.length - 2; // Last 2 bytes are checksum
        byte[] result = new byte[dataLen];
        byte[] dummyKeys = new byte[] {};

        // Step 1: De-obfuscate bytes
        for (int i = 0; i < dataLen; i++) {
            int dataVal = data[i] & 0xFF;
            int xorVal = (i * 13) & 0xFF;
            int keyVal = dummyKeys[(i * 7 + 3) & 0xF] & 0xFF;
            int keyVal2 = dummyKeys[i & 0xF] & 0xFF;

            int stage1 = dataVal ^ xorVal ^ keyVal;
            int stage2 = stage1 - keyVal2;
            result[i] = (byte) (stage2 & 0xFF);
        }

        // Step 2: Checksum
        int sum = 0;
        for (int i = 0; i < dataLen; i++) {
            sum = (sum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }

        int expectedChecksum = ((data[dataLen] & 0xFF) << 8) | (data[dataLen + 1] & 0xFF);

        if (sum != expectedChecksum) {
            return "";
        }

        // Convert to UTF-8 String
        try {
            return new String(result, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        // initStatics must come first, because initConstTable reads the encodedConst that
        // initStatics sets.
        initStatics();
        initConstTable();
    }

    TextBoxListener(TextEditor owner, TextBox textBox) {
        this.owner = owner;
        this.textBox = textBox;
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (opaqueKey != opaqueKey) {
        }
        // Only a command whose label equals the confirm label commits the text; any other command
        // discards the edit but still returns to the app.
        if (command.getLabel().equals(StringTable.confirmLabel)) {
            owner.setText(textBox.getString());
        }
        // Returns to the app screen; the full-screen and changed-flag updates that follow both use
        // the same test on constTable[0].
        Display.getDisplay(TextEditor.midlet).setCurrent(TextEditor.app);
        ((Canvas) TextEditor.app).setFullScreenMode(constTable[0] != 0);
        owner.changed = constTable[0] != 0;
    }

    private static void initStatics() {
        if (opaqueKey != opaqueKey) {
        }
        byte[] data = new byte[] {
            (byte) 0x34,
            (byte) 0x7a,
            (byte) 0x03,
            (byte) 0x4d,
            (byte) 0x00,
            (byte) 0x01,
        };

        // The decoded string is stored for initConstTable, which runs next in the static block.
        encodedConst = decodeConst(data);
    }

    /**
     * Packs four chars per int, high byte first; any chars left over past a multiple of four are
     * dropped.
     */
    private static void initConstTable() {
        if (opaqueKey != opaqueKey) {
        }
        String table = encodedConst;
        int count = table.length() / 4;
        constTable = new int[count];
        for (int i = 0; i < count; ++i) {
            constTable[i] = (table.charAt(i * 4) << 24) |
                    (table.charAt(i * 4 + 1) << 16) |
                    (table.charAt(i * 4 + 2) << 8) |
                    table.charAt(i * 4 + 3);
        }
    }
}
