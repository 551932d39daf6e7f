/*
 * Shows a settings form with a one-entry ChoiceGroup and two numeric text fields, and keeps their
 * values in Settings2. It loads and saves those three values as newline-separated text in a record
 * stored under storeKey, and it returns to the game canvas when either command fires. The static
 * block decodes the labels and keys, then packs numericData into numericTable, so initStrings must
 * run before initNumbers. The form is a lazily created single instance held in instance. The
 * instance is dropped after a command or after a non-empty record is read, so the next getInstance
 * rebuilds it from Settings2.
 */
package game8;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class OptionsForm2 extends Form implements CommandListener {
   private static String title;
   private static String choiceText;
   private static String xLabel;
   private static String yLabel;
   private static String applyLabel;
   private static String backLabel;
   private static String storeKey;
   private static String returnKey;
   private final ChoiceGroup optionChoice;
   private final TextField xField;
   private final TextField yField;
   private final Command applyCommand;
   private final Command backCommand;
   private static OptionsForm2 instance;
   /**
    * Ints packed four chars each from numericData; every command priority, choice type, field
    * size, index and fallback value below is read from this table.
    */
   private static int[] numericTable;
   private static String numericData;
   private static int guardValue;

   static {
      initStrings();
      initNumbers();
   }

   /**
    * Builds the controls from the current Settings2 values, so it must run after any loadSettings
    * call whose result should be shown.
    */
   private OptionsForm2() {
      super(title);
      this.applyCommand = new Command(applyLabel, numericTable[0], numericTable[1]);
      this.backCommand = new Command(backLabel, numericTable[2], numericTable[3]);
      // The array length comes from numericTable[1], and only the slot at numericTable[4] gets
      // text.
      String[] choices = new String[numericTable[1]];
      choices[numericTable[4]] = choiceText;
      this.optionChoice = new ChoiceGroup("", numericTable[3], choices, null);
      if (Settings2.enabled) {
         // The second argument is true whenever numericTable[1] is non-zero.
         this.optionChoice.setSelectedIndex(numericTable[4], numericTable[1] != 0);
      }

      this.append(this.optionChoice);
      // A negative stored value is shown as "0": xValue -1 starts the field as "0", while 25 shows
      // "25".
      this.append(this.xField = new TextField(xLabel, Settings2.xValue >= 0 ? String.valueOf(Settings2.xValue) : "0", numericTable[2], numericTable[3]));
      this.append(this.yField = new TextField(yLabel, Settings2.yValue >= 0 ? String.valueOf(Settings2.yValue) : "0", numericTable[2], numericTable[3]));
      this.addCommand(this.applyCommand);
      this.addCommand(this.backCommand);
      this.setCommandListener(this);
   }

   /**
    * Settings2 changes only when the record has at least numericTable[2] lines; with fewer lines
    * all three values stay as they were.
    */
   public static void loadSettings() {
      if (guardValue != guardValue) {
      }

      String data = RMS.readRecord(storeKey);
      if (data != null && data.length() != 0) {
         String[] parts = split(data, "\n");
         if (parts.length >= numericTable[2]) {
            // Only the exact text "1" enables the option; any other line, such as "true" or " 1",
            // disables it.
            Settings2.enabled = "1".equals(parts[numericTable[4]]);

            try {
               // A line that does not parse as an int falls back to numericTable[5] instead of
               // aborting the load.
               Settings2.xValue = Integer.parseInt(parts[numericTable[1]]);
            } catch (Exception ex) {
               Settings2.xValue = numericTable[5];
            }

            try {
               Settings2.yValue = Integer.parseInt(parts[numericTable[3]]);
            } catch (Exception ex) {
               Settings2.yValue = numericTable[5];
            }
         }

         // Drops the cached form so the next getInstance shows the loaded values; this happens for
         // any non-empty record, even one with too few lines.
         instance = null;
      }
   }

   @Override
   public void commandAction(Command command, Displayable displayable) {
      if (guardValue != guardValue) {
      }

      // Only apply stores the fields; both commands then return to GameCanvas.instance.
      if (command == this.applyCommand) {
         this.saveSettings();
      }

      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
      // Clearing instance means reopening rereads Settings2 instead of showing edited but
      // unapplied text.
      instance = null;
   }

   // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
   private static String decodeString(byte[] encoded) {
      if (guardValue != guardValue) {
      }

      // Input shorter than two bytes makes n negative, and the allocation throws
      // NegativeArraySizeException.
      int n = encoded.length - 2;
      byte[] result = new byte[n];
      byte[] key = new byte[]{};

      for(int i = 0; i < n; ++i) {
         // Each byte is XORed with the low byte of i*13 and with one key byte, then a second key
         // byte is subtracted; both key indexes wrap at 16 through & 15.
         result[i] = (byte)((encoded[i] & 255 ^ (i * 13 & 255) ^ key[(i * 7 + 3) & 15] & 255) - (key[i & 15] & 255));
      }

      int checksum = 0;

      for(int i = 0; i < n; ++i) {
         // Rolling hash kept to 16 bits: for bytes 65 and 66 it is 65, then 65*31+66 = 2081.
         checksum = (checksum * 31 + (result[i] & 255)) & 65535;
      }

      // The last two input bytes hold the expected checksum, high byte first.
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
      applyLabel = decodeString(new byte[]{});
      backLabel = decodeString(new byte[]{});
      choiceText = decodeString(new byte[]{});
      xLabel = decodeString(new byte[]{});
      yLabel = decodeString(new byte[]{});
      storeKey = decodeString(new byte[]{});
      returnKey = decodeString(new byte[]{});
      numericData = decodeString(new byte[]{});
   }

   // Packs every four chars of numericData into one int.
   private static void initNumbers() {
      if (guardValue != guardValue) {
      }

      String data;
      // Any characters after the last full group of four are dropped, so a 9-char string yields
      // two ints.
      numericTable = new int[(data = numericData).length() / 4];

      for(int i = 0; i < numericTable.length; ++i) {
         // With chars 0, 0, 1, 2 the result is 1<<8 | 2 = 258.
         numericTable[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) | (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
      }
   }

   public static OptionsForm2 getInstance() {
      if (guardValue != guardValue) {
      }

      if (instance == null) {
         instance = new OptionsForm2();
      }

      return instance;
   }

   /**
    * Text between adjacent delimiters is kept as an empty string, but text after the last
    * delimiter is added only when it is non-empty.
    */
   private static String[] split(String s, String delimiter) {
      if (guardValue != guardValue) {
      }

      SyncVector list = new SyncVector();
      int start = numericTable[4];

      int pos;
      while((pos = s.indexOf(delimiter, start)) != numericTable[5]) {
         list.addElement(s.substring(start, pos));
         // Skipping the full delimiter length lets multi-character delimiters split correctly.
         start = pos + delimiter.length();
      }

      if (start < s.length()) {
         list.addElement(s.substring(start));
      }

      String[] result = new String[list.size()];

      for(int i = numericTable[4]; i < list.size(); ++i) {
         result[i] = (String)list.elementAt(i);
      }

      return result;
   }

   /**
    * Writes flag, x and y in the same line order that loadSettings reads back, then sets
    * Settings2.pending and passes returnKey to Session.names.
    */
   private void saveSettings() {
      if (guardValue != guardValue) {
      }

      Settings2.enabled = this.optionChoice.isSelected(numericTable[4]);

      try {
         // Surrounding spaces are trimmed; a blank or non-numeric field throws and takes the
         // numericTable[5] fallback.
         Settings2.xValue = Integer.parseInt(this.xField.getString().trim());
      } catch (Exception ex) {
         Settings2.xValue = numericTable[5];
      }

      try {
         Settings2.yValue = Integer.parseInt(this.yField.getString().trim());
      } catch (Exception ex) {
         Settings2.yValue = numericTable[5];
      }

      RMS.save(storeKey, (Settings2.enabled ? "1" : "0") + "\n" + Settings2.xValue + "\n" + Settings2.yValue);
      Settings2.pending = numericTable[5];
      Session.names(returnKey);
   }
}
