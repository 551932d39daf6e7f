package game18;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Canvas;
import lib.Display;
import lib.TextBox;

/**
 * Handles commands from a text box. On the OK command it copies the entered text into the owning
 * TextInputField. On any command it returns the display to the shared settings screen. Full-screen
 * mode and the owner's pending flag are both set from whether intTable[0] is non-zero. intTable is
 * unpacked in the static initializer from a decoded byte array.
 */
final class TextBoxListener implements CommandListener {
    private static String packedStrings;
    private static int[] intTable;
    private static int opaqueGuard;
    
    static {
        initStrings();
        initIntTable();
    }

  private TextInputField owner;
  private final TextBox textBox;
  
  TextBoxListener(TextInputField paramSettingField, TextBox paramTextBox)
  {
    this.owner = paramSettingField;
    this.textBox = paramTextBox;
  }
  
  @Override
  public final void commandAction(Command paramCommand, Displayable paramDisplayable)
  {
    if (opaqueGuard != opaqueGuard) {
    }
    // Labels are compared by string content, so a command whose label differs from
    // StringTable.okLabel closes the box without saving the text.
    if (paramCommand.getLabel().equals(StringTable.okLabel)) {
      this.owner.setText(this.textBox.getString());
    }
    // TextInputField.settings must be a lib.Canvas, since it is cast for the full-screen call
    // right after being shown.
    Display.getDisplay(TextInputField.midlet).setCurrent(TextInputField.settings);
    ((Canvas)TextInputField.settings).setFullScreenMode(intTable[0] != 0);
    this.owner.pending = (intTable[0] != 0);
  }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        byte[] raw = new byte[] {52, 122, 3, 77, 0, 1};
        packedStrings = decodeBytes(raw);
    }

    private static String decodeBytes(byte[] raw) {
        int expected;
        byte[] plain;
        byte[] key;
        if (opaqueGuard != opaqueGuard) {
        }
        expected = raw.length - 2;
        plain = new byte[expected];
        key = new byte[] {};
        for (int i = 0; i < expected; i++) {
            plain[i] = (byte) (((raw[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        {
            // The hash keeps 16 bits, e.g. bytes 1 then 2 give 1*31+2 = 33; a mismatch with the
            // trailing byte pair returns an empty string.
            int c = 0;
            for (int i = 0; i < expected; i++) {
                c = (c * 31 + (plain[i] & 0xFF)) & 0xFFFF;
            }
            if (c != (((raw[expected] & 0xFF) << 8) | (raw[expected + 1] & 0xFF))) return "";
            try {
                return new String(plain, 0, expected, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    private static void initIntTable() {
        if (opaqueGuard != opaqueGuard) {
        }
        String decoded = packedStrings;
        intTable = new int[decoded.length() / 4];
        for (int i = 0; i < intTable.length; i++) {
            intTable[i] = ((decoded.charAt(i * 4) << 24)
                | (decoded.charAt(i * 4 + 1) << 16)
                | (decoded.charAt(i * 4 + 2) << 8)
                | decoded.charAt(i * 4 + 3));
        }
    }
}
