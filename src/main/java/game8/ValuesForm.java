/*
 * Shows a form with a one-entry ChoiceGroup for Settings2.flag and numericTable[0] numeric text
 * fields for Settings2.values. Save parses every field, writes the flag and the values as one
 * semicolon-separated record under storeKey and passes returnKey to Session.names; both commands
 * then go back to the game canvas. Strings are decoded in the static block before initNumbers
 * reads numericData. No instance is cached, so each new form reads the current Settings2.
 */
package game8;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ValuesForm extends Form implements CommandListener {
   private static String title;
   private static String saveLabel;
   private static String cancelLabel;
   private static String choiceText;
   private static String labelPrefix;
   private static String labelSuffix;
   private static String returnKey;
   private static String storeKey;
   private final ChoiceGroup flagChoice;
   private final TextField[] textFields;
   private final Command saveCommand;
   private final Command cancelCommand;
   /**
    * Same four-chars-per-int table as in OptionsForm2; the field count, priorities, choice type,
    * index, default and field size all come from here.
    */
   private static int[] numericTable;
   private static String numericData;
   private static int guardValue;

   static {
      initStrings();
      initNumbers();
   }

   public ValuesForm() {
      super(title);
      this.textFields = new TextField[numericTable[0]];
      this.saveCommand = new Command(saveLabel, numericTable[1], numericTable[2]);
      this.cancelCommand = new Command(cancelLabel, numericTable[3], numericTable[4]);
      String[] choices = new String[numericTable[2]];
      choices[numericTable[5]] = choiceText;
      this.flagChoice = new ChoiceGroup("", numericTable[4], choices, null);
      if (Settings2.flag) {
         this.flagChoice.setSelectedIndex(numericTable[5], numericTable[2] != 0);
      }

      this.append(this.flagChoice);

      for(int i = numericTable[5]; i < numericTable[0]; ++i) {
         int value;
         // A null values array, or one shorter than the field count, fills the remaining fields
         // with numericTable[6].
         if (Settings2.values != null && i < Settings2.values.length) {
            value = Settings2.values[i];
         } else {
            value = numericTable[6];
         }

         // Labels count from the loop index plus numericTable[2], placed between labelPrefix and
         // labelSuffix.
         this.textFields[i] = new TextField(labelPrefix + (i + numericTable[2]) + labelSuffix, String.valueOf(value), numericTable[7], numericTable[4]);
         this.append(this.textFields[i]);
      }

      this.addCommand(this.saveCommand);
      this.addCommand(this.cancelCommand);
      this.setCommandListener(this);
   }

   @Override
   public void commandAction(Command command, Displayable displayable) {
      if (guardValue != guardValue) {
      }

      if (command == this.saveCommand) {
         Settings2.flag = this.flagChoice.isSelected(numericTable[5]);
         // The array is replaced only when it is null or too short, so a longer array keeps its
         // entries past the edited ones.
         if (Settings2.values == null || Settings2.values.length < numericTable[0]) {
            Settings2.values = new int[numericTable[0]];
         }

         // The record starts with the flag, and each value follows after a ";": flag on with
         // values 3 and 7 gives "1;3;7".
         StringBuffer sb = new StringBuffer(Settings2.flag ? "1" : "0");

         for(int i = numericTable[5]; i < numericTable[0]; ++i) {
            try {
               Settings2.values[i] = Integer.parseInt(this.textFields[i].getString().trim());
            } catch (Exception ex) {
               // An unparsable field stores numericTable[6], the same default the constructor
               // shows for missing values.
               Settings2.values[i] = numericTable[6];
            }

            sb.append(";").append(Settings2.values[i]);
         }

         RMS.save(storeKey, sb.toString());
         Session.names(returnKey);
      }

      // Cancel reaches here directly and leaves Settings2 and the stored record unchanged.
      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
   }

   // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
   private static String decodeString(byte[] encoded) {
      if (guardValue != guardValue) {
      }

      int n = encoded.length - 2;
      byte[] result = new byte[n];
      byte[] key = new byte[]{};

      for(int i = 0; i < n; ++i) {
         // Same per-byte transform as OptionsForm2.decodeString: an XOR with the i*13 mask and one
         // key byte, then a second key byte is subtracted.
         result[i] = (byte)((encoded[i] & 255 ^ (i * 13 & 255) ^ key[(i * 7 + 3) & 15] & 255) - (key[i & 15] & 255));
      }

      int checksum = 0;

      for(int i = 0; i < n; ++i) {
         checksum = (checksum * 31 + (result[i] & 255)) & 65535;
      }

      // A checksum mismatch returns "", so a bad encoding gives empty labels instead of an
      // exception.
      if (checksum != ((encoded[n] & 255) << 8 | encoded[n + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(result, 0, n, "UTF-8");
         } catch (Exception ex) {
            return "";
         }
      }
   }

   private static void initStrings() {
      if (guardValue != guardValue) {
      }

      title = decodeString(new byte[]{});
      saveLabel = decodeString(new byte[]{});
      cancelLabel = decodeString(new byte[]{});
      choiceText = decodeString(new byte[]{14, -14, 5, -35, -100, 44, -120, 16, 41, -8, 49, -16, -9, 5, 9, 51, 1, -31, -122, -110, 39, 0});
      labelPrefix = decodeString(new byte[]{});
      labelSuffix = decodeString(new byte[]{});
      storeKey = decodeString(new byte[]{});
      returnKey = decodeString(new byte[]{});
      numericData = decodeString(new byte[]{});
   }

   // Packs every four chars of numericData into one int.
   private static void initNumbers() {
      if (guardValue != guardValue) {
      }

      String data;
      // An empty numericData yields an empty table; leftover characters beyond a multiple of four
      // are ignored.
      numericTable = new int[(data = numericData).length() / 4];

      for(int i = 0; i < numericTable.length; ++i) {
         numericTable[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) | (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
      }
   }
}
