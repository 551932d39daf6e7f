/*
 * Shows a form with five numeric text fields prefilled from Config settings. A negative setting is
 * shown as an empty field. On save it parses each field into Config, with its own fallback value,
 * and raises the limit to a minimum. It then sets Config.settingsState, writes a six-part record
 * through RMS and logs a message. Both commands return the display to the game canvas. The static
 * block sets every label and intTable before any instance is built, which the command initializers
 * rely on.
 */
package game22;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class MainSettingsForm extends Form implements CommandListener {
   private final TextField rateField;
   private final TextField widthField;
   private final TextField speedField;
   private final TextField limitField;
   private final TextField bonusField;
   private static int[] intTable;
   private static String savedText;
   private static String rateLabel;
   private static String backLabel;
   private static String recordName;
   private static String titleText;
   /**
    * saveLabel is declared further down but is already set by the static block, so the textual
    * order of the static fields does not matter here.
    */
   private final Command saveCommand = new Command(saveLabel, intTable[0], intTable[1]);
   private final Command backCommand = new Command(backLabel, intTable[2], intTable[3]);
   private static String limitLabel;
   private static String widthLabel;
   private static String bonusLabel;
   private static String numberData;
   private static String saveLabel;
   private static String speedLabel;
   private static int opFlag;

   public MainSettingsForm() {
      super(titleText);
      // Width, rate and bonus use the size/constraint pair intTable[4] and intTable[3], while
      // speed and limit use intTable[0] and intTable[3].
      this.append(this.widthField = new TextField(widthLabel, intToText(Config.widthSetting), intTable[4], intTable[3]));
      this.append(this.rateField = new TextField(rateLabel, intToText(Config.rateSetting), intTable[4], intTable[3]));
      this.append(this.speedField = new TextField(speedLabel, intToText(Config.speedSetting), intTable[0], intTable[3]));
      this.append(this.limitField = new TextField(limitLabel, intToText(Config.limitSetting), intTable[0], intTable[3]));
      this.append(this.bonusField = new TextField(bonusLabel, intToText(Config.bonusSetting), intTable[4], intTable[3]));
      this.addCommand(this.saveCommand);
      this.addCommand(this.backCommand);
      this.setCommandListener(this);
   }

   @Override
   public void commandAction(Command command, Displayable displayable) {

      if(command == this.saveCommand) {
         Config.widthSetting = parseField(this.widthField, intTable[5]);
         Config.rateSetting = parseField(this.rateField, intTable[5]);
         Config.speedSetting = parseField(this.speedField, intTable[5]);
         // An unparsable limit falls back to intTable[1], and any smaller typed value is raised to
         // it, so the stored limit is never below intTable[1].
         Config.limitSetting = Math.max(intTable[1], parseField(this.limitField, intTable[1]));
         // The bonus has its own fallback, intTable[6], and settingsState is set to that same
         // entry on every save whatever was typed.
         Config.bonusSetting = parseField(this.bonusField, intTable[6]);
         Config.settingsState = intTable[6];
         String record;
         // The record starts with a fixed 0 followed by the five values, for example 0;3;2;1;10;4,
         // so a reader must skip the first part to reach width.
         RMS.save(recordName,
         record = "0;" + Config.widthSetting + ";" + Config.rateSetting + ";" + Config.speedSetting + ";" + Config.limitSetting + ";" + Config.bonusSetting);
         Config.logLine(savedText);
      }
      // Reached for both commands, so back discards any edits without touching Config.
      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
   }

   private static int parseField(TextField field, int defaultValue) {

      try {
         // Trimming lets " 7 " parse as 7; any parse failure, including an empty field, returns
         // defaultValue.
         return Integer.parseInt(field.getString().trim());
      } catch (Exception e) {
         return defaultValue;
      }
   }

   // Packs every four chars of the decoded text into one int.
   private static void initNumbers() {

      String text;
      intTable = new int[(text = numberData).length() / 4];

      for(int index = 0; index < intTable.length; ++index) {
         intTable[index] = text.charAt(index * 4) << 24 | text.charAt(index * 4 + 1) << 16 | text.charAt(index * 4 + 2) << 8 | text.charAt(index * 4 + 3);
      }

   }

   /**
    * Maps negatives to an empty field, so -1 shows as "" while 0 shows as "0".
    */
   private static String intToText(int value) {

      return value >= 0?String.valueOf(value):"";
   }

   // Decodes an embedded string; returns "" when the trailing checksum does not match.
   private static String decodeText(byte[] data) {

      // The final two bytes are the expected checksum; each earlier byte is XORed with index*13
      // and a key byte, then another key byte is subtracted modulo 256.
      int dataLength = data.length - 2;
      byte[] result = new byte[dataLength];
      byte[] key = new byte[]{};

      for(int index = 0; index < dataLength; ++index) {
         int keyByte1 = key[index * 7 + 3 & 15] & 255;
         int keyByte2 = key[index & 15] & 255;
         result[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ keyByte1) - keyByte2 & 255);
      }

      int checksum = 0;

      for(int index = 0; index < dataLength; ++index) {
         // Masking keeps the hash in 16 bits so it can be compared with the two stored checksum
         // bytes.
         checksum = checksum * 31 + (result[index] & 255) & '\uffff';
      }

      int dataChecksum = (data[dataLength] & 255) << 8 | data[dataLength + 1] & 255;
      if(checksum != dataChecksum) {
         return "";
      } else {
         try {
            return new String(result, 0, dataLength, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initTexts() {

      titleText = decodeText(new byte[0]);
      saveLabel = decodeText(new byte[0]);
      backLabel = decodeText(new byte[0]);
      widthLabel = decodeText(new byte[0]);
      rateLabel = decodeText(new byte[0]);
      speedLabel = decodeText(new byte[0]);
      limitLabel = decodeText(new byte[0]);
      bonusLabel = decodeText(new byte[0]);
      recordName = decodeText(new byte[0]);
      savedText = decodeText(new byte[0]);
      numberData = decodeText(new byte[0]);
   }

   static {
      // Texts are decoded first because initNumbers builds intTable from numberData.
      initTexts();
      initNumbers();
   }
}
