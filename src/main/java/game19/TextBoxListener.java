/*
 * Handles the commands of a lib TextBox used to edit a TextInputField. An OK command copies the
 * entered text into the field, and any command returns the display to TextInputField's shared
 * canvas. Full-screen mode and the field's dirty flag are then both set from the first entry of
 * the int table, which the static block builds from a decoded string.
 */
package game19;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Canvas;
import lib.Display;
import lib.TextBox;

final class TextBoxListener implements CommandListener {
  private final TextBox textBox;
  private TextInputField menu;
  private static String encodedKeys4;
  private static int opaqueSeed4; static {
    initStatics4();
    initKeyTable4(); }

  TextBoxListener(TextInputField menu, TextBox textBox) {
    this.menu = menu;
    this.textBox = textBox;
  }

  @Override
  public final void commandAction(Command command, Displayable displayable) {
    // Commands are matched by label, so any other label acts as a cancel and leaves the field's
    // text unchanged.
    if (command.getLabel().equals(EncodedStrings.okLabel)) {
      this.menu.setText(this.textBox.getString());
    }
    // This runs for every command, so the editor screen always closes.
    Display.getDisplay(TextInputField.midlet).setCurrent(TextInputField.canvas);
    ((Canvas)TextInputField.canvas).setFullScreenMode(keyTable4[0] != 0);
    // This is the same test as the full-screen flag, so both get the same boolean.
    this.menu.dirty = (keyTable4[0] != 0);
  }

  // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
  private static String decodeBytes3(byte[] data)
  {
    // The last two input bytes are a checksum, so len counts only the payload before them.
    int len = data.length - 2;
    byte[] decrypted = new byte[len];
    byte[] key = {};
    for (int i = 0; i < len; i++)
    {
      decrypted[i] = ((byte) (((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF));
    }

    int sum = 0;
    for (int i = 0; i < len; i++) {
      sum = sum * 31 + (decrypted[i] & 0xFF) & 0xFFFF;
    }

    int expected = (data[len] & 0xFF) << 8 | data[(len + 1)] & 0xFF;
    if (sum != expected) {
      return "";
    }
    try
    {
      return new String(decrypted, 0, len, "UTF-8");
    }
    catch (Exception ignored)
    {
    }return "";
  }

  private static void initStatics4()
  {
    // This must run before initKeyTable4, which reads encodedKeys4.
    encodedKeys4 = decodeBytes3(new byte[] { 52, 122, 3, 77, 0, 1 });
  }

  /**
   * Keep this without an initializer: one would run after the static block and overwrite the table
   * it built.
   */
  private static int[] keyTable4;
  // Packs each group of four chars into one int of the key table.
  private static void initKeyTable4()
  {
    String str = encodedKeys4;
    int count = str.length() / 4;
    keyTable4 = new int[count];
    for (int index = 0; index < count; index++)
    {
      // Four chars become one int, from the top byte down; chars 0,0,1,2 give 258.
      keyTable4[index] = ((str.charAt(index * 4) << '\030') | (str.charAt(index * 4 + 1) << '\020') | (str.charAt(index * 4 + 2) << '\b') | str.charAt(index * 4 + 3));
    }
  }
}
