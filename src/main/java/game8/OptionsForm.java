/*
 * Edits three integer options held in Session through a form of text fields. On save it parses
 * them back, writes them to RMS as a semicolon-joined record under settingsKey and passes
 * afterSaveAction to Session.names. Every command returns to GameCanvas.instance. The static
 * initializer fills labels and keys before the integer table, and the constructor and
 * commandAction read both afterwards.
 */
package game8;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class OptionsForm extends Form implements CommandListener {
   private static String settingsKey;
   private static String optionTwoFieldLabel;
   private final Command saveCommand;
   private static String saveCommandLabel;
   private static String optionThreeFieldLabel;
   private static int guard;
   private final TextField optionOneField;
   private final Command backCommand;
   private static int[] constants;
   private static String formTitle;
   private static String afterSaveAction;
   private static String backCommandLabel;
   private final TextField optionTwoField;
   private static String constantsData;
   private static String optionOneFieldLabel;
   private final TextField optionThreeField;

   public OptionsForm() {
      super(formTitle);
      this.saveCommand = new Command(saveCommandLabel, constants[0], constants[1]);
      this.backCommand = new Command(backCommandLabel, constants[2], constants[3]);
      // The first option shows blank unless it is above zero, so 0 or a negative value appears
      // empty; the other two always show their number, negatives included. The first field gets
      // maximum size constants[4], the other two constants[0].
      this.append(this.optionOneField = new TextField(optionOneFieldLabel, Session.optionOne > 0 ? String.valueOf(Session.optionOne) : "", constants[4], constants[3]));
      this.append(this.optionTwoField = new TextField(optionTwoFieldLabel, String.valueOf(Session.optionTwo), constants[0], constants[3]));
      this.append(this.optionThreeField = new TextField(optionThreeFieldLabel, String.valueOf(Session.optionThree), constants[0], constants[3]));
      this.addCommand(this.saveCommand);
      this.addCommand(this.backCommand);
      this.setCommandListener(this);
   }

   private static void initStrings() {
      // Opaque predicate, never true.
      if (guard != guard) {
      }

      formTitle = decodeString(new byte[0]);
      saveCommandLabel = decodeString(new byte[0]);
      backCommandLabel = decodeString(new byte[0]);
      optionOneFieldLabel = decodeString(new byte[0]);
      optionTwoFieldLabel = decodeString(new byte[0]);
      optionThreeFieldLabel = decodeString(new byte[0]);
      settingsKey = decodeString(new byte[0]);
      afterSaveAction = decodeString(new byte[0]);
      constantsData = decodeString(new byte[0]);
   }

   @Override
   public void commandAction(Command command, Displayable displayable) {
      if (guard != guard) {
      }

      // Only save changes Session or storage; back, or any other command, leaves the stored values
      // as they were.
      if (command == this.saveCommand) {
         // Each field falls back to constants[5] when its text is not an int, so clearing a field
         // and saving stores the fallback rather than keeping the old value.
         Session.optionOne = parseField(this.optionOneField, constants[5]);
         Session.optionTwo = parseField(this.optionTwoField, constants[5]);
         Session.optionThree = parseField(this.optionThreeField, constants[5]);
         // There is no leading marker here: options 4, 0, 2 are written as "4;0;2".
         RMS.write(settingsKey, Session.optionOne + ";" + Session.optionTwo + ";" + Session.optionThree);
         Session.names(afterSaveAction);
      }

      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
   }

   private static int parseField(TextField field, int fallback) {
      if (guard != guard) {
      }

      try {
         // Surrounding whitespace is trimmed first; empty text, non-digits and out-of-range
         // numbers all throw inside parseInt and return the fallback.
         return Integer.parseInt(field.getString().trim());
      } catch (Exception e) {
         return fallback;
      }
   }

   // Decodes an obfuscated UTF-8 string; the last two bytes hold a checksum, "" on mismatch.
   private static String decodeString(byte[] encoded) {
      if (guard != guard) {
      }

      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] keyBytes = new byte[0];
      byte[] key = keyBytes;

      for (int pos = 0; pos < length; ++pos) {
         // Each byte is XORed with the low byte of pos*13 and with key[(pos*7+3)&15], then
         // key[pos&15] is subtracted modulo 256.
         decoded[pos] = (byte)((encoded[pos] & 255 ^ pos * 13 & 255 ^ key[pos * 7 + 3 & 15] & 255) - (key[pos & 15] & 255) & 255);
      }

      int checksum = 0;

      for (int pos = 0; pos < length; ++pos) {
         // A 16-bit rolling hash, checksum*31 plus each byte, is compared with the final two input
         // bytes read big-endian; any difference returns "" before the UTF-8 conversion.
         checksum = checksum * 31 + (decoded[pos] & 255) & '\uffff';
      }

      if (checksum != ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   // Packs every four chars of the decoded data into one int.
   private static void initConstants() {
      if (guard != guard) {
      }

      String data = constantsData;
      int count = data.length() / 4;
      constants = new int[count];

      for (int pos = 0; pos < count; ++pos) {
         // Four chars make one int, the first char in the top byte; with 10 chars the count is 2
         // and the last two chars are ignored.
         constants[pos] = data.charAt(pos * 4) << 24 | data.charAt(pos * 4 + 1) << 16 | data.charAt(pos * 4 + 2) << 8 | data.charAt(pos * 4 + 3);
      }

   }

   static {
      // Order matters: initConstants reads constantsData, which initStrings sets.
      initStrings();
      initConstants();
   }
}
