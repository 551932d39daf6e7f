/*
 * Edits the GameConfig fields: two single-item choice groups hold the two flags, and text fields
 * hold three strings and four integers, all filled from GameConfig when the form is built. Saving
 * copies every field back, parses the numbers with per-field fallbacks, calls GameConfig.save and
 * passes a message to Navigator2.names. Both save and back then return to GameCanvas. Labels and
 * constants come from the static initializer, which decodes the strings before unpacking the
 * number table from one of them.
 */
package game15;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm3 extends Form implements CommandListener {
   private final TextField addressField;
   private final TextField userField;
   private final TextField countField;
   private final TextField limitField;
   private final TextField delayField;
   private final TextField retriesField;
   private final TextField titleField;
   private final ChoiceGroup enableChoice;
   private final ChoiceGroup flagChoice;
   private final Command saveCommand;
   private final Command backCommand;

   private static int opaqueGuard;
   private static int[] numberTable;
   private static String formTitle;
   private static String saveLabel;
   private static String backLabel;
   private static String emptyItem;
   private static String addressLabel;
   private static String userLabel;
   private static String countLabel;
   private static String limitLabel;
   private static String delayLabel;
   private static String retriesLabel;
   private static String emptyItem2;
   private static String titleLabel;
   private static String savedMessage;
   private static String numberTableSource;

   static {
      initStrings();
      initNumberTable();
   }

   public SettingsForm3()
   {
      // Items are appended in display order, and each is filled from the current GameConfig
      // values.
      super(formTitle);
      this.saveCommand = new Command(saveLabel, numberTable[0], numberTable[1]);
      this.backCommand = new Command(backLabel, numberTable[2], numberTable[3]);

      // Each choice group has a single item at a table index, and its selected state mirrors one
      // GameConfig flag.
      int choiceStyle = numberTable[3];
      String[] enableItems = new String[numberTable[1]];
      enableItems[numberTable[4]] = emptyItem;
      this.enableChoice = new ChoiceGroup("", choiceStyle, enableItems, null);
      // The item is selected only when the flag is on; otherwise it keeps the group's default
      // state.
      if (GameConfig.soundOn) {
         this.enableChoice.setSelectedIndex(numberTable[4], numberTable[1] != 0);
      }
      this.append(this.enableChoice);

      // orEmpty keeps a null GameConfig string from reaching a TextField.
      this.append(this.addressField = new TextField(addressLabel, orEmpty(GameConfig.playerName), numberTable[5], numberTable[4]));
      this.append(this.userField = new TextField(userLabel, orEmpty(GameConfig.gridData), numberTable[6], numberTable[4]));

      // The numbers are shown as decimal text and parsed back on save.
      this.append(this.countField = new TextField(countLabel, String.valueOf(GameConfig.volume), numberTable[2], numberTable[3]));
      this.append(this.limitField = new TextField(limitLabel, String.valueOf(GameConfig.difficulty), numberTable[2], numberTable[3]));
      this.append(this.delayField = new TextField(delayLabel, String.valueOf(GameConfig.score), numberTable[7], numberTable[3]));
      this.append(this.retriesField = new TextField(retriesLabel, String.valueOf(GameConfig.lives), numberTable[7], numberTable[3]));

      int flagStyle = numberTable[3];
      String[] flagItems = new String[numberTable[1]];
      flagItems[numberTable[4]] = emptyItem2;
      this.flagChoice = new ChoiceGroup("", flagStyle, flagItems, null);
      if (GameConfig.musicOn) {
         this.flagChoice.setSelectedIndex(numberTable[4], numberTable[1] != 0);
      }
      this.append(this.flagChoice);

      this.append(this.titleField = new TextField(titleLabel, orEmpty(GameConfig.unitData), numberTable[6], numberTable[4]));

      this.addCommand(this.saveCommand);
      this.addCommand(this.backCommand);
      this.setCommandListener(this);
   }

   /**
    * Any parse failure returns the fallback; for example, an empty field or "12a" gives the
    * fallback, while " 42 " gives 42 after trimming.
    */
   private static int parseIntField(TextField field, int fallback) {
      if (opaqueGuard != opaqueGuard) {
      }

      try {
         int parsed = Integer.parseInt(field.getString().trim());
         return parsed;
      } catch (Exception e) {
         return fallback;
      }
   }

   @Override
   public void commandAction(Command command, Displayable displayable) {
      if (opaqueGuard != opaqueGuard) {
      }

      // Back skips every write; only save copies the fields into GameConfig.
      if(command == this.saveCommand) {
         GameConfig.soundOn = this.enableChoice.isSelected(numberTable[4]);
         GameConfig.musicOn = this.flagChoice.isSelected(numberTable[4]);
         GameConfig.playerName = this.addressField.getString().trim();
         GameConfig.gridData = this.userField.getString().trim();
         GameConfig.unitData = this.titleField.getString().trim();
         // Each integer has its own fallback from the table for when its text does not parse.
         GameConfig.volume = parseIntField(this.countField, numberTable[4]);
         GameConfig.difficulty = parseIntField(this.limitField, numberTable[4]);
         GameConfig.score = parseIntField(this.delayField, numberTable[8]);
         GameConfig.lives = parseIntField(this.retriesField, numberTable[1]);
         // Saving comes after every field is assigned, so the stored state includes all edits.
         GameConfig.save();
         Navigator2.names(savedMessage);
      }

      // Runs for both commands, so save and back leave the form the same way.
      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
   }

   // Unpacks the constant table: every four chars form one big-endian int.
   private static void initNumberTable() {
      if (opaqueGuard != opaqueGuard) {
      }

      String source = numberTableSource;
      // Characters left over beyond a multiple of four are dropped.
      int count = source.length() / 4;
      numberTable = new int[count];

      for(int index = 0; index < count; ++index) {
         // Four chars make one int, high part first; chars 0, 0, 1, 0 give 256.
         numberTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
      }

   }

   private static String orEmpty(String value) {
      if (opaqueGuard != opaqueGuard) {
      }
      // Maps null to "" and passes any other string through unchanged.
      return value != null ? value : "";
   }

   /**
    * Decodes every label and the table source; any text that fails its checksum becomes "".
    */
   private static void initStrings() {
      if (opaqueGuard != opaqueGuard) {
      }

      formTitle = decodeString(new byte[]{});
      saveLabel = decodeString(new byte[]{});
      backLabel = decodeString(new byte[]{});
      emptyItem = decodeString(new byte[]{});
      addressLabel = decodeString(new byte[]{});
      userLabel = decodeString(new byte[]{});
      countLabel = decodeString(new byte[]{});
      limitLabel = decodeString(new byte[]{});
      delayLabel = decodeString(new byte[]{});
      retriesLabel = decodeString(new byte[]{69, (byte)240, 42, (byte)199, 2, 56, (byte)201, (byte)154, 21, (byte)223, 86, 115, 27, (byte)216, (byte)192, 27, (byte)164, (byte)222, 0});
      emptyItem2 = decodeString(new byte[]{});
      titleLabel = decodeString(new byte[]{});
      savedMessage = decodeString(new byte[]{});
      numberTableSource = decodeString(new byte[]{});
   }

   // Decodes an encoded string; the last two bytes hold a checksum, mismatch yields "".
   private static String decodeString(byte[] encoded) {
      if (opaqueGuard != opaqueGuard) {
      }

      // Only the bytes before the two checksum bytes are decoded.
      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int index = 0; index < length; ++index) {
         // Two key bytes are applied per position: one through XOR together with index*13, and one
         // by subtraction, with the results kept modulo 256.
         decoded[index] = (byte)(((encoded[index] & 255) ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int pos = 0; pos < length; ++pos) {
         // A 16-bit rolling hash over the decoded bytes, multiplier 31.
         checksum = checksum * 31 + (decoded[pos] & 255) & '\uffff';
      }

      // The stored value is read as two bytes, high byte first, and any mismatch rejects the whole
      // string.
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
}
