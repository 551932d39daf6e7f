/*
 * A settings form that edits four numbers and one on/off choice held in Settings2, prefilled from
 * Settings2 when the single shared instance is first built. On save, commandAction parses each
 * field and raises the second and fourth values to a lower bound. It stores all five values in RMS
 * as one semicolon-separated record, then either recomputes Settings2.computedValue through
 * Session.computeTarget or sets the deferred and suspended flags, and shows a summary message. The
 * static initializer must decode every label and build numberTable before the constructor runs,
 * because the constructor reads both.
 */
package game8;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ConfigForm2 extends Form implements CommandListener {
   /**
    * Created lazily on the first getInstance call and then reused.
    */
   private static ConfigForm2 instance;
   private final ChoiceGroup enabledGroup;
   private final TextField firstField;
   private final TextField secondField;
   private final TextField thirdField;
   private final TextField fourthField;
   private final Command saveCommand;
   private final Command backCommand;
   private static String title;
   private static String saveLabel;
   private static String backLabel;
   private static String optionLabel;
   private static String firstLabel;
   private static String secondLabel;
   private static String thirdLabel;
   private static String fourthLabel;
   private static String storageKey;
   private static String messagePrefix;
   private static String enabledText;
   private static String separatorText;
   private static String disabledText;
   private static String numberTableData;
   private static int[] numberTable;
   private static int guard;

   /**
    * The fields are filled only in the constructor, so later calls show whatever text the user
    * last left in them, not values reloaded from Settings2.
    */
   public static ConfigForm2 getInstance() {
      if (guard != guard) {
      }

      if (instance == null) {
         instance = new ConfigForm2();
      }

      return instance;
   }

   private ConfigForm2() {
      super(title);
      this.saveCommand = new Command(saveLabel, numberTable[0], numberTable[1]);
      this.backCommand = new Command(backLabel, numberTable[2], numberTable[3]);
      String[] options = new String[numberTable[1]];
      options[numberTable[4]] = optionLabel;
      this.enabledGroup = new ChoiceGroup("", numberTable[3], options, null);
      // The single option starts checked only when the flag is set; otherwise it keeps the
      // ChoiceGroup's default state.
      if (Settings2.enabledFlag) {
         this.enabledGroup.setSelectedIndex(numberTable[4], numberTable[1] != 0);
      }

      this.append(this.enabledGroup);
      // intToText shows a negative first value as a blank field, while the second and fourth
      // fields use String.valueOf and show negatives as they are.
      this.append(this.firstField = new TextField(firstLabel, intToText(Settings2.firstValue), numberTable[2], numberTable[3]));
      this.append(this.secondField = new TextField(secondLabel, String.valueOf(Settings2.secondValue), numberTable[2], numberTable[3]));
      this.append(this.thirdField = new TextField(thirdLabel, intToText(Settings2.thirdValue), numberTable[2], numberTable[3]));
      this.append(this.fourthField = new TextField(fourthLabel, String.valueOf(Settings2.fourthValue), numberTable[2], numberTable[3]));
      this.addCommand(this.saveCommand);
      this.addCommand(this.backCommand);
      this.setCommandListener(this);
   }

   // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      if (guard != guard) {
      }

      // The last two bytes hold the expected checksum, so data must contain at least two bytes.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum;
      for(int i = checksum = 0; i < length; ++i) {
         // The checksum is a rolling hash kept to 16 bits, for example bytes 65 then 66 give 65,
         // then 65*31+66 = 2081.
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if (checksum != expected) {
         return "";
      } else {
         String result;
         try {
            // Any decoding failure also yields "", so callers receive either the whole text or an
            // empty string.
            result = new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }

         return result;
      }
   }

   private static void initStrings() {
      if (guard != guard) {
      }

      // Each label is decoded once at class load; numberTableData must be set here before
      // initNumberTable reads it.
      title = decodeString(new byte[]{});
      saveLabel = decodeString(new byte[]{});
      backLabel = decodeString(new byte[]{});
      optionLabel = decodeString(new byte[]{});
      firstLabel = decodeString(new byte[]{});
      secondLabel = decodeString(new byte[]{});
      thirdLabel = decodeString(new byte[]{});
      fourthLabel = decodeString(new byte[]{});
      storageKey = decodeString(new byte[]{});
      messagePrefix = decodeString(new byte[]{});
      enabledText = decodeString(new byte[]{});
      separatorText = decodeString(new byte[]{});
      disabledText = decodeString(new byte[]{});
      numberTableData = decodeString(new byte[]{});
   }

   // Builds the int table from the decoded string, four chars per value.
   private static void initNumberTable() {
      if (guard != guard) {
      }

      String data = numberTableData;
      int count = data.length() / 4;
      int[] table = numberTable = new int[count];

      for(int i = 0; i < count; ++i) {
         // Each value packs four consecutive chars from high to low, for example chars 0, 0, 1, 2
         // give (1 << 8) | 2 = 258, and leftover chars past a multiple of four are ignored.
         table[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
      }

   }

   static {
      initStrings();
      initNumberTable();
   }

   private static String intToText(int value) {
      if (guard != guard) {
      }

      // A blank field stands for a negative value; parseField turns blank text back into
      // numberTable[5].
      return value >= 0 ? String.valueOf(value) : "";
   }

   private static int parseField(TextField field, int fallback) {
      if (guard != guard) {
      }

      try {
         String text;
         // Blank text returns numberTable[5] and non-numeric text returns the fallback, so for the
         // first and third fields both cases give the same result.
         return (text = field.getString().trim()).length() == 0 ? numberTable[5] : Integer.parseInt(text);
      } catch (Exception e) {
         return fallback;
      }
   }

   @Override
   public void commandAction(Command command, Displayable displayable) {
      if (guard != guard) {
      }

      if (command == this.saveCommand) {
         Settings2.firstValue = parseField(this.firstField, numberTable[5]);
         // A typed value below numberTable[4] is raised to it before being stored, and unparsable
         // text falls back to that same bound.
         Settings2.secondValue = Math.max(numberTable[4], parseField(this.secondField, numberTable[4]));
         Settings2.thirdValue = parseField(this.thirdField, numberTable[5]);
         Settings2.fourthValue = Math.max(numberTable[4], parseField(this.fourthField, numberTable[4]));
         Settings2.enabledFlag = this.enabledGroup.isSelected(numberTable[4]);
         // The record is stored before any derived value is computed, in the form "5;2;-1;0;1"
         // with the flag last as 1 or 0.
         RMS.put(storageKey, Settings2.firstValue + ";" + Settings2.secondValue + ";" + Settings2.thirdValue + ";" + Settings2.fourthValue + ";" + (Settings2.enabledFlag ? "1" : "0"));
         if (Settings2.enabledFlag) {
            // When the flag is set but the first value is negative, computedValue keeps its
            // previous value.
            if (Settings2.firstValue >= 0) {
               Settings2.computedValue = Session.computeTarget(Settings2.firstValue, Settings2.secondValue);
            }
         } else {
            Settings2.deferredFlag = numberTable[4] != 0;
            SessionManager.suspended = numberTable[4] != 0;
         }

         Session.showMessage(messagePrefix + (Settings2.enabledFlag ? enabledText + Settings2.firstValue + "" + Settings2.secondValue + separatorText + Settings2.thirdValue + "" + Settings2.fourthValue + ")" : disabledText));
      }

      // Both commands return to the game canvas; Back leaves Settings2 unchanged but keeps the
      // edited text in the shared form.
      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
   }
}
