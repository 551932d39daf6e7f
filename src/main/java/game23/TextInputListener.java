/*
 * Handles commands on a text-entry box for a TextInputField. On the confirm command it copies the
 * box's text into the field. On every command it switches the display back to
 * TextInputField.settings, then sets full-screen mode and the field's enabled flag. Both values
 * come from the first entry of a static int table, which is filled once at class load from text
 * decoded out of a six-byte array.
 */
package game23;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Canvas;
import lib.Display;
import lib.TextBox;

final class TextInputListener implements CommandListener {
   private final TextBox textBox;
   private TextInputField owner;
   private static String decodedText;
   private static int[] intTable;
   private static int guardFlag;

   static {
	   // initIntTable packs decodedText, so the strings have to be decoded first.
	   initStrings();
	   initIntTable();
   }

   private static String decodeString(byte[] data) {
	   // Decode the individual characters from the byte array
	   int len = data.length - 2; // The last two bytes hold the checksum
	   byte[] byteArray = new byte[len];

	   // Decoding key
	   byte[] decodingKey = {};

	   for (int i = 0; i < len; i++) {
		   byteArray[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (decodingKey[(i * 7 + 3) & 0x0F] & 0xFF)) - (decodingKey[i & 0x0F] & 0xFF));
	   }

	   // Verify checksum
	   int computed = 0;
	   for (int i = 0; i < len; i++) {
		   computed = (computed * 31 + (byteArray[i] & 0xFF)) & 0xFFFF;
	   }

	   int checksum = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
	   if (computed != checksum) {
		   return "";
	   }

	   // Convert byte array to string
	   try {
		   return new String(byteArray, 0, len, "UTF-8");
	   } catch (Exception e) {
		   return "";
	   }
   }

   TextInputListener(TextInputField owner, TextBox textBox) {
      this.owner = owner;
      this.textBox = textBox;
   }
   private static void initStrings() {
	   byte[] keyBytes = new byte[6];
	   keyBytes[0] = 52;
	   keyBytes[1] = 122;
	   keyBytes[2] = 3;
	   keyBytes[3] = 77;
	   // Bytes 4 and 5 form the big-endian checksum that decodeString checks, here 0 and 1; bytes
	   // 0 to 3 are the encoded payload.
	   keyBytes[5] = 1;
	   decodedText = decodeString(keyBytes);
   }
   // Packs every four characters of the decoded text into one int
   private static void initIntTable() {
      String source = decodedText;
      int count = source.length() / 4;
      intTable = new int[count];

      for(int index = 0; index < count; ++index) {
         intTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
      }
   }

   @Override
   public final void commandAction(Command command, Displayable displayable) {
      // Commands are matched by label text alone; any other command leaves the field's text
      // unchanged.
      if (command.getLabel().equals(EncodedStrings.confirmLabel)) {
         this.owner.setText(this.textBox.getString());
      }

      // This runs for every command, confirm or not, so the settings screen always returns.
      Display.getDisplay(TextInputField.midlet).setCurrent(TextInputField.settings);
      ((Canvas)TextInputField.settings).setFullScreenMode(intTable[0] != 0);
      // Full-screen mode and enabled both come from the same table entry and are true exactly when
      // that entry is non-zero.
      this.owner.enabled = intTable[0] != 0;
   }
}
