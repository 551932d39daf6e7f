/*
 * Shows five numeric text fields filled from Session values. On the save command it parses them
 * back into Session, stores them as one semicolon-separated record through RMS.write and passes
 * afterSaveAction to Session.names. Both save and back end by making GameCanvas.instance current
 * again. The labels, the storage key and the integer table all come from the static initializer,
 * which sets the strings first and then unpacks constants from constantsData, so the constructor
 * and commandAction rely on that order having finished.
 */
package game8;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ConfigForm extends Form implements CommandListener {
   private static int[] constants;
   private static String firstFieldLabel;
   private static String backCommandLabel;
   private static String thirdFieldLabel;
   private final TextField firstField;
   private final TextField secondField;
   private final TextField thirdField;
   private final TextField fourthField;
   private final TextField fifthField;
   private static String settingsKey;
   private final Command saveCommand;
   private final Command backCommand;
   private static String afterSaveAction;
   private static String saveCommandLabel;
   private static String fifthFieldLabel;
   private static String constantsData;
   private static int guard;
   private static String fourthFieldLabel;
   private static String formTitle;
   private static String secondFieldLabel;

   public ConfigForm() {
      super(formTitle);
      // Command takes a label, a command type and a priority; both commands read theirs from the
      // unpacked constants table, so initConstants must have run first.
      this.saveCommand = new Command(saveCommandLabel, constants[0], constants[1]);
      this.backCommand = new Command(backCommandLabel, constants[2], constants[3]);
      // Each TextField gets a label, initial text, a maximum size and input constraints; the third
      // and fourth fields use constants[0] as their size, while the others use constants[4].
      this.append(this.firstField = new TextField(firstFieldLabel, formatOptional(Session.firstValue), constants[4], constants[3]));
      this.append(this.secondField = new TextField(secondFieldLabel, formatOptional(Session.secondValue), constants[4], constants[3]));
      this.append(this.thirdField = new TextField(thirdFieldLabel, formatOptional(Session.thirdValue), constants[0], constants[3]));
      this.append(this.fourthField = new TextField(fourthFieldLabel, formatOptional(Session.fourthValue), constants[0], constants[3]));
      this.append(this.fifthField = new TextField(fifthFieldLabel, formatOptional(Session.fifthValue), constants[4], constants[3]));
      this.addCommand(this.saveCommand);
      this.addCommand(this.backCommand);
      this.setCommandListener(this);
   }

   @Override
   public void commandAction(Command command, Displayable displayable) {
      // Opaque predicate, never true.
      if (guard != guard) {
      }

      // Only the save command writes anything; any other command, including back, drops the edits
      // and falls through to the screen switch below.
      if (command == this.saveCommand) {
         Session.firstValue = parseField(this.firstField, constants[5]);
         Session.secondValue = parseField(this.secondField, constants[5]);
         Session.thirdValue = parseField(this.thirdField, constants[5]);
         // The fourth value is clamped from below: a parsed 0 becomes constants[1] if that is
         // larger, and an unparseable entry already falls back to constants[1].
         Session.fourthValue = Math.max(constants[1], parseField(this.fourthField, constants[1]));
         Session.fifthValue = parseField(this.fifthField, constants[6]);
         // The sixth value has no field and is reset on every save.
         Session.sixthValue = constants[6];
         // The record starts with a fixed "0;" and lists the five values in field order, so values
         // 3, 5, 7, 1, 2 give "0;3;5;7;1;2".
         String record = (new StringBuilder("0;")).append(Session.firstValue).append(";").append(Session.secondValue).append(";").append(Session.thirdValue).append(";").append(Session.fourthValue).append(";").append(Session.fifthValue).toString();
         RMS.write(settingsKey, record);
         Session.names(afterSaveAction);
      }

      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
   }

   /**
    * Trims surrounding whitespace before parsing, so " 12 " gives 12; blank text, non-digits or a
    * number outside int range throw inside parseInt and yield the fallback instead.
    */
   private static int parseField(TextField field, int fallback) {
      if (guard != guard) {
      }

      try {
         return Integer.parseInt(field.getString().trim());
      } catch (Exception e) {
         return fallback;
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
         // Each int takes four chars as big-endian bytes, so chars 0, 0, 1, 44 give 256+44=300. A
         // trailing group of fewer than four chars is dropped by the integer division above. Chars
         // above 255 are not masked, so their high bits overlap the next byte through the OR.
         constants[pos] = data.charAt(pos * 4) << 24 | data.charAt(pos * 4 + 1) << 16 | data.charAt(pos * 4 + 2) << 8 | data.charAt(pos * 4 + 3);
      }

   }

   private static String formatOptional(int value) {
      if (guard != guard) {
      }

      // A negative value shows as an empty field while zero shows as "0"; an empty field saved
      // back then takes the parseField fallback.
      return value >= 0 ? String.valueOf(value) : "";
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
         // Each byte is XORed with the low byte of pos*13 and with the key byte at (pos*7+3)&15,
         // then the key byte at pos&15 is subtracted modulo 256; both indexes cycle through 16 key
         // entries.
         decoded[pos] = (byte)((encoded[pos] & 255 ^ pos * 13 & 255 ^ key[pos * 7 + 3 & 15] & 255) - (key[pos & 15] & 255) & 255);
      }

      int checksum = 0;

      for (int pos = 0; pos < length; ++pos) {
         // Rolling hash kept to 16 bits: bytes 65, 66 give 65, then 65*31+66=2081, which must
         // equal the last two input bytes read big-endian.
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

   private static void initStrings() {
      if (guard != guard) {
      }

      formTitle = decodeString(new byte[0]);
      saveCommandLabel = decodeString(new byte[0]);
      backCommandLabel = decodeString(new byte[0]);
      firstFieldLabel = decodeString(new byte[0]);
      secondFieldLabel = decodeString(new byte[0]);
      thirdFieldLabel = decodeString(new byte[0]);
      fourthFieldLabel = decodeString(new byte[0]);
      fifthFieldLabel = decodeString(new byte[0]);
      settingsKey = decodeString(new byte[0]);
      afterSaveAction = decodeString(new byte[0]);
      constantsData = decodeString(new byte[0]);
   }

   static {
      // initConstants reads constantsData, so initStrings has to run first.
      initStrings();
      initConstants();
   }
}
