/*
 * Handles the commands of a text entry box opened for a TextEditor. The OK command copies the
 * box's string into the editor, and every command switches the display back to the editor's
 * canvas. Full-screen mode and the editor's focused flag are both set from whether intTable[0] is
 * non-zero. The class-load setup builds that table from a checksummed byte string.
 */
package game24;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Canvas;
import lib.Display;
import lib.TextBox;

final class TextBoxListener implements CommandListener {
   private final TextBox textBox;
   private TextEditor owner;
   private static int opaqueSeed;
   private static String encodedString;
   private static int[] intTable;

   TextBoxListener(TextEditor owner, TextBox textBox) {
      this.owner = owner;
      this.textBox = textBox;
   }

   // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {

      // The final two bytes carry the checksum, so the decoded length is two less than the input
      // length.
      int len = data.length - 2;
      byte[] decoded = new byte[len];
      byte[] key = new byte[]{};

      for(int i = 0; i < len; ++i) {
         int dataByte = data[i] & 255;
         int indexByte = (i * 13) & 255;
         int keyByte = key[(i * 7 + 3) & 15] & 255;
         int mixed = dataByte ^ indexByte ^ keyByte;
         int keyOffset = key[i & 15] & 255;
         decoded[i] = (byte)((mixed - keyOffset) & 255);
      }

      int sum = 0;

      for(int i = 0; i < len; ++i) {
         // The 16-bit rolling hash must equal the stored pair, or the result is an empty string.
         sum = (sum * 31 + (decoded[i] & 255)) & 65535;
      }

      int checkHigh = data[len] & 255;
      int checkLow = data[len + 1] & 255;
      int expected = (checkHigh << 8) | checkLow;
      if(sum != expected) {
         return "";
      }

      try {
         return new String(decoded, 0, len, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   @Override
   public final void commandAction(Command command, Displayable displayable) {

      // Matching is by label text, so any command labelled StringTable.okLabel commits; other
      // commands close the box without applying the typed text.
      if(command.getLabel().equals(StringTable.okLabel)) {
         this.owner.setText(this.textBox.getString());
      }

      // Returns to the editor's display no matter which command fired.
      Display.getDisplay(TextEditor.midlet).setCurrent(TextEditor.display);
      ((Canvas)TextEditor.display).setFullScreenMode(intTable[0] != 0);
      this.owner.focused = intTable[0] != 0;
   }

   private static void initEncodedString() {

      // Four payload bytes followed by the high and low checksum bytes.
      byte[] tableBytes = new byte[]{52, 122, 3, 77, 0, 1};
      encodedString = decodeString(tableBytes);
   }

   // Packs every four characters of the table string into one int.
   private static void initIntTable() {

      String table = encodedString;
      int count = table.length() / 4;
      intTable = new int[count];

      for(int i = 0; i < count; ++i) {
         intTable[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16 | table.charAt(i * 4 + 2) << 8 | table.charAt(i * 4 + 3);
      }

   }

   static {
      // encodedString must be set before initIntTable packs it into ints.
      initEncodedString();
      initIntTable();
   }
}
