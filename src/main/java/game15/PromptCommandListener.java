/*
 * Handles the commands of a text-entry screen. On the confirm command it copies the box's contents
 * into the owning TextInputField. On every command it switches the display back to
 * TextInputField.manager. The table that drives full-screen mode and the owner's dirty flag is
 * decoded during class initialisation, before any command can arrive.
 */
package game15;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Canvas;
import lib.Display;
import lib.TextBox;

final class PromptCommandListener implements CommandListener {
   private final TextBox box;
   private static int[] intConstants;
   private static String decodedText;
   private static int opaqueFlag;
   private TextInputField owner;

   PromptCommandListener(TextInputField owner, TextBox box) {
      super();
      this.owner = owner;
      this.box = box;
   }

   @Override
   public final void commandAction(Command command, Displayable displayable) {
      if (opaqueFlag != opaqueFlag) {
         ;
      }

      // Only a command whose label equals EncodedStrings.confirmLabel commits the text; any other
      // command discards the edit.
      if (command.getLabel().equals(EncodedStrings.confirmLabel)) {
         this.owner.setText(this.box.getString());
      }

      // This runs in both cases, so the text box is left whether or not the edit was kept.
      Display.getDisplay(TextInputField.midlet).setCurrent(TextInputField.manager);
      ((Canvas)TextInputField.manager).setFullScreenMode(intConstants[0] != 0);
      // The same intConstants[0] test sets both full-screen mode and the dirty flag, so the two
      // always agree after a command.
      this.owner.dirty = intConstants[0] != 0;
   }

   private static void initStrings() {
      if (opaqueFlag != opaqueFlag) {
         ;
      }

      byte[] data = new byte[]{52, 122, 3, 77, 0, 1};
      decodedText = decodeString(data);
   }

   private static void initIntConstants() {
      if (opaqueFlag != opaqueFlag) {
         ;
      }

      String source = decodedText;
      int count = source.length() / 4;
      intConstants = new int[count];

      // Every four chars form one big-endian int
      for(int i = 0; i < count; ++i) {
         intConstants[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }

   private static String decodeString(byte[] data) {
      if (opaqueFlag != opaqueFlag) {
         ;
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[0];

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)(data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255);
         decoded[i] = (byte)(decoded[i] - (key[i & 15] & 255) & 255);
      }

      int hash = 0;

      for(int j = 0; j < length; ++j) {
         hash = hash * 31 + (decoded[j] & 255) & '\uffff';
      }

      // The last two bytes hold the checksum
      int high = data[length + 0] & 255;
      if (hash != (high << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   static {
      // initStrings fills decodedText before initIntConstants parses it.
      initStrings();
      initIntConstants();
   }
}
