/*
 * Command listener for a full-screen text box. On a command labelled like StringTable.okLabel it
 * copies the box's text into the host field. On every command it then hands the display back to
 * TextInputField's shared screen. Full-screen mode and the host's active flag both follow the
 * first entry of a static int table. The static block builds that table once per class load by
 * decoding a byte blob into text and packing the text four characters per int.
 */
package game6;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Canvas;
import lib.Display;
import lib.TextBox;

final class FullScreenCommandListener implements CommandListener {
   private TextInputField host;
   private final TextBox  textBox;

   FullScreenCommandListener(TextInputField host, TextBox textBox) {
      this.host = host;
      this.textBox = textBox;
   }

   // Decodes an obfuscated byte blob; yields "" when its trailing checksum does not match.
   private static String decodeString(byte[] data) {
      byte[] out = new byte[data.length - 2];
      byte[] key = new byte[]{};

      for (int i = 0; i < out.length; ++i) {
         out[i] = (byte) ((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for (int i = 0; i < out.length; ++i) {
         // Rolling base-31 hash kept to 16 bits; output bytes {1, 2} give 1*31+2 = 33.
         checksum = checksum * 31 + (out[i] & 255) & 0xffff;
      }

      // The two trailing input bytes hold the expected hash, high byte first, which is why out is
      // two bytes shorter than data.
      int expected = (data[out.length] & 255) << 8 | data[out.length + 1] & 255;
      if (checksum != expected) {
         return "";
      } else {
         try {
            return new String(out, 0, out.length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   @Override
   public final void commandAction(Command command, Displayable displayable) {
      // The label is compared, not the Command object, so any command with an equal label commits
      // the text; every other command returns without copying.
      if (command.getLabel().equals(StringTable.okLabel)) {
         this.host.setText(this.textBox.getString());
      }

      // Runs for every command, so confirming and cancelling both return to the same screen.
      Display.getDisplay(TextInputField.midlet).setCurrent(TextInputField.screen);
      ((Canvas)TextInputField.screen).setFullScreenMode(decodedInts[0] != 0);
      this.host.active = decodedInts[0] != 0;
   }

   static {
      // initText must run first, because initIntTable reads decodedText.
      initText();
      initIntTable();
   }

   /**
    * These static fields have no initializers, so although declared after the static block they
    * are not reset once it has run.
    */
   private static int    opaqueSeed;
   private static int[]  decodedInts;
   private static String decodedText;

   // Packs every four characters of the decoded text into one int.
   private static void initIntTable() {

      String text = decodedText;
      int size = text.length() / 4;
      decodedInts = new int[size];

      for (int i = 0; i < size; ++i) {
         decodedInts[i] = text.charAt(i * 4) << 24
            | text.charAt(i * 4 + 1) << 16
            | text.charAt(i * 4 + 2) << 8
            | text.charAt(i * 4 + 3);
      }
   }

   private static void initText() {

      decodedText = decodeString(new byte[]{52, 122, 3, 77, 0, 1});
   }
}
