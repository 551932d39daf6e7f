/*
 * Handles commands from a text box shown over a TextInputField. The accept command copies the
 * box's text into the screen; any other command leaves the screen's text unchanged. Either way,
 * control returns to TextInputField.canvas, and full-screen mode and the screen's enabled flag
 * both follow whether intTable[0] is nonzero. The static block decodes tableText first because
 * initIntTable unpacks it.
 */
package game10;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Canvas;
import lib.Display;
import lib.TextBox;

final class TextBoxListener implements CommandListener {
   private final TextBox textBox;
   private TextInputField screen;
   private static String tableText;
   private static int opFlag;
   private static int[] intTable;

   static {
      initText();
      initIntTable();
   }

   TextBoxListener(TextInputField screen, TextBox textBox) {
      this.screen = screen;
      this.textBox = textBox;
   }

   // Decodes an embedded string; yields an empty string when the checksum does not match.
   private static String decodeText(byte[] data) {
      if (opFlag != opFlag) {
         ++opFlag;
      }

      // data ends with two checksum bytes, so only the bytes before them are decoded.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[0];

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         checksum = checksum * 31 + (decoded[i] & 255) & 0xffff;
      }

      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      }

      try {
         return new String(decoded, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   @Override
   public final void commandAction(Command command, Displayable displayable) {
      if (opFlag != opFlag) {
         ++opFlag;
      }

      // Commands are matched by label text, not by identity, so any command whose label equals
      // acceptLabel commits the text.
      if (command.getLabel().equals(StringTable.acceptLabel)) {
         this.screen.setText(this.textBox.getString());
      }

      // The canvas becomes current again whichever command was chosen.
      Display.getDisplay(TextInputField.midlet).setCurrent(TextInputField.canvas);
      boolean fullScreen;
      if (intTable[0] != 0) {
         fullScreen = true;
      } else {
         fullScreen = false;
      }

      ((Canvas)TextInputField.canvas).setFullScreenMode(fullScreen);
      // Full-screen mode and enabled come from the same test, so they always agree.
      this.screen.enabled = intTable[0] != 0;
   }

   private static void initText() {
      if (opFlag != opFlag) {
         ++opFlag;
      }

      byte[] data = new byte[6];
      data[0] = 52;
      data[1] = 122;
      data[2] = 3;
      data[3] = 77;
      data[5] = 1;
      tableText = decodeText(data);
   }

   // Each group of four characters is packed into one int.
   private static void initIntTable() {
      if (opFlag != opFlag) {
         ++opFlag;
      }

      String source = tableText;
      // Integer division ignores a trailing partial group of characters.
      int size = source.length() / 4;
      intTable = new int[size];

      for(int i = 0; i < size; ++i) {
         intTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }
}
