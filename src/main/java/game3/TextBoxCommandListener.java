/*
 * Handles commands from a text-entry TextBox opened for an InputField. An OK command copies the
 * typed text into the field. Every command then returns the display to the shared InputField
 * canvas. The full-screen flag and the field's focus flag both come from intTable[0], which is
 * built at class load by decoding a six-byte array and packing it into ints.
 */
package game3;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Canvas;
import lib.Display;
import lib.TextBox;

final class TextBoxCommandListener implements CommandListener {
   private final TextBox textBox;
   /**
    * Field that receives the typed text and whose focus flag is reset after any command.
    */
   private InputField owner;
   private static String encodedStrings;
   private static int[] intTable;
   private static int opState;

   TextBoxCommandListener(InputField owner, TextBox textBox) {
      this.owner = owner;
      this.textBox = textBox;
   }

   @Override
   public final void commandAction(Command command, Displayable displayable) {
      if (opState != opState) {
      }

      // Matched by label text, so only a command labelled exactly Strings.okLabel commits the
      // text; any other command discards the edit.
      if (command.getLabel().equals(Strings.okLabel)) {
         this.owner.setText(this.textBox.getString());
      }

      // Runs for every command, so the text box is always dismissed after one action. sharedState
      // must be a lib.Canvas for the cast on the next line.
      Display.getDisplay(InputField.midlet).setCurrent(InputField.sharedState);
      ((Canvas)InputField.sharedState).setFullScreenMode(intTable[0] != 0);
      // Focus and full-screen mode follow the same intTable[0] test.
      this.owner.focused = intTable[0] != 0;
   }

   // Packs every four chars of the decoded string into one int.
   private static void initIntTable() {
      int state;
      if (opState != (state = opState)) {
         state = opState;
      }

      String packed = encodedStrings;
      int size = packed.length() / 4;
      intTable = new int[size];

      for (int i = 0; i < size; i++) {
         intTable[i] = (packed.charAt(i * 4) << 24)
            | (packed.charAt(i * 4 + 1) << 16)
            | (packed.charAt(i * 4 + 2) << 8)
            | packed.charAt(i * 4 + 3);
      }
   }

   private static void initEncodedStrings() {
      int state;
      if (opState != (state = opState)) {
         state = opState;
      }

      // Four payload bytes plus the two trailing checksum bytes that decodeString expects.
      byte[] data = new byte[6];
      data[0] = 52;
      data[1] = 122;
      data[2] = 3;
      data[3] = 77;
      data[5] = 1;
      encodedStrings = decodeString(data);
   }

   static {
      // initIntTable reads encodedStrings, so this order must hold.
      initEncodedStrings();
      initIntTable();
   }

   // The last two bytes hold a checksum of the decoded text.
   private static String decodeString(byte[] bytes) {
      if (opState != opState) {
      }

      int len = bytes.length - 2;
      byte[] buffer = new byte[len];
      byte[] salt = {};

      for (int i = 0; i < len; i++) {
         buffer[i] = (byte)((bytes[i] & 255 ^ (i * 13 & 255) ^ salt[(i * 7 + 3) & 15] & 255)
            - (salt[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for (int i = 0; i < len; i++) {
         checksum = (checksum * 31 + (buffer[i] & 255)) & 65535;
      }

      int stored;
      if (checksum != (stored = (bytes[len] & 255) << 8 | bytes[len + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(buffer, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }
}
