/*
 * Shows a form with three numeric text fields prefilled from Config's bonus values. On the save
 * command it parses them back into Config, stores them as one semicolon-joined record through RMS
 * and logs a message, and either command then returns the display to the game canvas. The static
 * block fills the label strings and then intTable before any instance exists, so the field
 * initializers and the constructor can read them.
 */
package game22;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class BonusSettingsForm extends Form implements CommandListener {
   private static int[] intTable;
   private static String titleText;
   private static String thirdLabel;
   private static String saveLabel;
   private static String backLabel;
   private static String recordName;
   private final TextField thirdField;
   /**
    * The second and third arguments are the Command type and priority; reading intTable here works
    * only because the static block has already filled it.
    */
   private final Command saveCommand = new Command(saveLabel, intTable[0], intTable[1]);
   private final Command backCommand = new Command(backLabel, intTable[2], intTable[3]);
   private static String savedText;
   private static String secondLabel;
   private static String numberData;
   private static int opFlag;
   private static String firstLabel;
   private final TextField firstField;
   private final TextField secondField;

   public BonusSettingsForm() {
      super(titleText);
      // The first field is left empty when the stored bonus is zero or negative, while the other
      // two always show their number; the third and fourth TextField arguments are the maximum
      // size and the input constraints.
      this.append(this.firstField = new TextField(firstLabel, Config.firstBonus > 0?String.valueOf(Config.firstBonus):"", intTable[4], intTable[3]));
      this.append(this.secondField = new TextField(secondLabel, String.valueOf(Config.secondBonus), intTable[0], intTable[3]));
      this.append(this.thirdField = new TextField(thirdLabel, String.valueOf(Config.thirdBonus), intTable[0], intTable[3]));
      this.addCommand(this.saveCommand);
      this.addCommand(this.backCommand);
      this.setCommandListener(this);
   }

   private static void initTexts() {

      titleText = decodeText(new byte[0]);
      saveLabel = decodeText(new byte[0]);
      backLabel = decodeText(new byte[0]);
      firstLabel = decodeText(new byte[0]);
      secondLabel = decodeText(new byte[0]);
      thirdLabel = decodeText(new byte[0]);
      recordName = decodeText(new byte[0]);
      savedText = decodeText(new byte[0]);
      numberData = decodeText(new byte[0]);
   }

   @Override
   public void commandAction(Command command, Displayable displayable) {

      if(command == this.saveCommand) {
         // All three fields fall back to the same intTable entry, so one unparsable field does not
         // stop the others from being saved.
         Config.firstBonus = parseField(this.firstField, intTable[5]);
         Config.secondBonus = parseField(this.secondField, intTable[5]);
         Config.thirdBonus = parseField(this.thirdField, intTable[5]);
         // Stored as first;second;third, for example 5;0;12 for bonuses 5, 0 and 12, so whatever
         // reads this record must split it in the same order.
         RMS.save(recordName, String.valueOf(Config.firstBonus) + ";" + Config.secondBonus + ";" + Config.thirdBonus);
         Config.logLine(savedText);
      }
      // Runs for both commands, so back leaves Config untouched and save returns here only after
      // storing.
      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
   }

   /**
    * Surrounding whitespace is trimmed, so " 42 " gives 42; empty text, a sign alone or letters
    * throw and yield defaultValue.
    */
   private static int parseField(TextField field, int defaultValue) {

      try {
         return Integer.parseInt(field.getString().trim());
      } catch (Exception e) {
         return defaultValue;
      }
   }

   // Decodes an embedded string; returns "" when the trailing checksum does not match.
   private static String decodeText(byte[] data) {

      // The last two bytes of data hold a big-endian 16-bit checksum and the bytes before them are
      // the encoded text. Each text byte is XORed with index*13 and one key byte, then a second
      // key byte is subtracted, all modulo 256.
      int dataLength = data.length - 2;
      byte[] result = new byte[dataLength];
      byte[] key = new byte[0];

      for (int index = 0; index < dataLength; ++index) {
         byte keyByte1 = key[(index * 7 + 3) & 15];
         byte keyByte2 = key[index & 15];
         result[index] = (byte) ((data[index] & 255 ^ index * 13 & 255 ^ keyByte1 & 255) - (keyByte2 & 255) & 255);
      }

      // Rolling hash kept to 16 bits: decoded bytes 65 then 66 give 0, then 65, then 65*31+66 =
      // 2081.
      int checksum = 0;
      for (int index = 0; index < dataLength; ++index) {
         checksum = checksum * 31 + (result[index] & 255) & '\uffff';
      }

      int dataChecksum = (data[dataLength] & 255) << 8 | data[dataLength + 1] & 255;

      if (checksum != dataChecksum) {
         return "";
      }

      try {
         return new String(result, 0, dataLength, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   // Packs every four chars of the decoded text into one int.
   private static void initNumbers() {

      String text;
      // Only whole groups of four chars are used, so a text of 10 chars yields two ints and the
      // last two chars are dropped; a char above 255 would spill into the bits of its neighbour.
      intTable = new int[(text = numberData).length() / 4];

      for(int index = 0; index < intTable.length; ++index) {
         intTable[index] = text.charAt(index * 4) << 24 | text.charAt(index * 4 + 1) << 16 | text.charAt(index * 4 + 2) << 8 | text.charAt(index * 4 + 3);
      }

   }

   static {
      // initTexts must run first because initNumbers reads numberData, which it sets.
      initTexts();
      initNumbers();
   }
}
