/*
 * Edits game settings on one form: two single-item choice groups hold boolean flags, and text
 * fields hold string and numeric values, all filled from Settings' static fields in the
 * constructor. On save, commandAction writes each control back into Settings, parsing the numeric
 * fields with a fallback per field. It then persists the values with saveSettings and passes a
 * message to Settings2.names. Both commands then return the display to GameCanvas. Static
 * initialisation decodes the strings before unpacking the int table, and the super constructor
 * call and field initializers read both.
 */
package game11;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm3 extends Form implements CommandListener {
   private static int guard;
   private final ChoiceGroup enabledGroup;
   private final TextField hostField;
   private final TextField portField;
   private final TextField nameField;
   private final TextField timeoutField;
   private final TextField retryField;
   private final TextField delayField;
   private final TextField limitField;
   private final ChoiceGroup modeGroup;
   private final Command backCommand;
   /**
    * This initializer runs after super(titleText) and before the rest of the constructor body.
    */
   private final Command saveCommand = new Command(saveText, numbers[0], numbers[1]);
   private static int[] numbers;
   private static String titleText;
   private static String backText;
   private static String emptyItem;
   private static String hostLabel;
   private static String portLabel;
   private static String nameLabel;
   private static String timeoutLabel;
   private static String retryLabel;
   private static String delayLabel;
   private static String limitLabel;
   private static String saveText;
   private static String modeItem;
   private static String savedMessage;
   private static String numbersEncoded;
   static{initStrings();
   initNumbers();}

   public SettingsForm3() {
      super(titleText);
      this.backCommand = new Command(backText, numbers[2], numbers[3]);
      String[] enabledItems = new String[numbers[1]];
      enabledItems[numbers[4]] = emptyItem;
      ChoiceGroup group = new ChoiceGroup("", numbers[3], enabledItems, null);
      this.enabledGroup = group;
      group = this.enabledGroup;
      // Preselects the only item when the flag is set; otherwise the item is left as it is.
      if(Settings.enabled)group.setSelectedIndex(numbers[4], numbers[1] != 0);
      
      this.append(this.enabledGroup);
      // Null string settings are shown as empty text.
      TextField field = new TextField(hostLabel, orEmpty(Settings.account), numbers[5], numbers[4]);
      this.hostField = field;
      this.append(field);
      this.portField = field = new TextField(portLabel, orEmpty(Settings.primaryList), numbers[6], numbers[4]);
      this.append(field);
      this.nameField = field = new TextField(nameLabel, String.valueOf(Settings.volume), numbers[2], numbers[3]);
      this.append(field);
      this.timeoutField = field = new TextField(timeoutLabel, String.valueOf(Settings.difficulty), numbers[2], numbers[3]);
      this.append(field);
      this.retryField = field = new TextField(retryLabel, String.valueOf(Settings.startLevel), numbers[7], numbers[3]);
      this.append(field);
      this.delayField = field = new TextField(delayLabel, String.valueOf(Settings.lastLevel), numbers[7], numbers[3]);
      this.append(field);
      String[] modeItems = new String[numbers[1]];
      modeItems[numbers[4]] = modeItem;
      this.modeGroup = group = new ChoiceGroup("", numbers[3], modeItems, null);
      group = this.modeGroup;
      if(Settings.muted)group.setSelectedIndex(numbers[4], numbers[1] != 0);
      
      this.append(this.modeGroup);
      // Appended after the mode group, so on-screen order differs from field declaration order.
      this.limitField = field = new TextField(limitLabel, orEmpty(Settings.secondaryList), numbers[6], numbers[4]);
      this.append(field);
      this.addCommand(this.saveCommand);
      this.addCommand(this.backCommand);
      this.setCommandListener(this);
   }

   /**
    * Trims the text and parses it. Any failure, such as empty or non-numeric text, gives the
    * fallback: " 12 " gives 12, "abc" gives the fallback.
    */
   private static int readInt(TextField field, int fallback) {

      try {
         return Integer.parseInt(field.getString().trim());
      } catch (Exception e) {
         return fallback;
      }
   }

   @Override
   public void commandAction(Command command, Displayable displayable) {
      if(command == this.saveCommand) {
         // Reads each choice group at the same item index the constructor preselected.
         Settings.enabled = this.enabledGroup.isSelected(numbers[4]);
         Settings.muted = this.modeGroup.isSelected(numbers[4]);
         Settings.account = this.hostField.getString().trim();
         Settings.primaryList = this.portField.getString().trim();
         Settings.secondaryList = this.limitField.getString().trim();
         // Each numeric setting has its own fallback taken from the table.
         Settings.volume = readInt(this.nameField, numbers[4]);
         Settings.difficulty = readInt(this.timeoutField, numbers[4]);
         Settings.startLevel = readInt(this.retryField, numbers[8]);
         Settings.lastLevel = readInt(this.delayField, numbers[1]);
         // Persists only after every setting has been assigned.
         Settings.saveSettings();
         Settings2.names(savedMessage);
      }

      // Also reached for back, which leaves Settings unchanged because only save writes to it.
      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
   }

   // Unpacks four chars of the encoded string into each int.
   private static void initNumbers() {
      String encoded = numbersEncoded;
      // A trailing partial group of fewer than four characters is dropped.
      numbers = new int[encoded.length() / 4];

      for(int i = 0; i < numbers.length; ++i) {
         numbers[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
      }

   }

   /**
    * Turns null into an empty string so it can be shown as a text field's initial text.
    */
   private static String orEmpty(String value) {
      if(value == null) {
         value = "";
      }

      return value;
   }

   /**
    * Must complete before initNumbers, which unpacks numbersEncoded.
    */
   private static void initStrings() {
      titleText = decodeString(new byte[]{});
      saveText = decodeString(new byte[]{});
      backText = decodeString(new byte[]{});
      emptyItem = decodeString(new byte[]{});
      hostLabel = decodeString(new byte[]{});
      portLabel = decodeString(new byte[]{});
      nameLabel = decodeString(new byte[]{});
      timeoutLabel = decodeString(new byte[]{});
      retryLabel = decodeString(new byte[]{});
      delayLabel = decodeString(new byte[]{(byte)69, (byte)-16, (byte)42, (byte)-57, (byte)2, (byte)56, (byte)-55, (byte)-102, (byte)21, (byte)-33, (byte)86, (byte)115, (byte)27, (byte)-40, (byte)-64, (byte)27, (byte)-92, (byte)-34, (byte)0});
      modeItem = decodeString(new byte[]{});
      limitLabel = decodeString(new byte[]{});
      savedMessage = decodeString(new byte[]{});
      numbersEncoded = decodeString(new byte[]{});
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum, and "" is returned on mismatch.
   private static String decodeString(byte[] data) {
      // Same algorithm as EntryListScreen.decodeString: per-byte XOR and subtraction with the key,
      // then a 16-bit base-31 checksum compared against the last two bytes.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)((int)((char)((data[i] & 255 ^ i * 13 & 255) & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255)));
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if(checksum != expected) {
         return "";
      } else {
         try {
            String text = new String(decoded, 0, length, "UTF-8");
            return text;
         } catch (Exception e) {
            return "";
         }
      }
   }
}
