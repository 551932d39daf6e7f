/*
 * Edits the values held in Settings on one form: the constructor copies each value into a text
 * field or a one-item choice group. Save copies the widgets back, turns the numeric fields into
 * ints with fixed fallbacks, persists them through Settings.saveSettings and shows a message.
 * Every command, save or not, ends by showing GameCanvas.instance, so back simply drops the edits.
 * The static block decodes the labels and then unpacks the numbers table from one of them, which
 * the field initializers and the constructor read.
 */
package app.strings;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm2 extends Form implements CommandListener {
   private static int[] numbers;
   private static String savedMessage;
   private static String difficultyLabel;
   private static String playerNameLabel;
   private static String volumeLabel;
   private static String soundLabel;
   private static String levelIdsLabel;
   private static String livesLabel;
   private static String formTitle;
   private static int guard;
   private static String backLabel;
   private final TextField playerNameField;
   private final ChoiceGroup soundChoice;
   private final Command backCommand;
   private final TextField scoreIdsField;
   private static String scoreIdsLabel;
   private final TextField levelIdsField;
   /**
    * This field initializer runs after super(formTitle) and before the constructor body, so
    * numbers and saveLabel must already be set by the static block.
    */
   private final Command saveCommand = new Command(saveLabel, numbers[0], numbers[1]);
   private static String saveLabel;
   private static String musicLabel;
   private static String scoreLabel;
   private final TextField volumeField;
   private final TextField difficultyField;
   private final TextField livesField;
   private final TextField scoreField;
   private final ChoiceGroup musicChoice;
   private static String numberTable;


   /**
    * Each choice group holds one item at index numbers[4] and is checked only when its Settings
    * flag is on. Null text settings become empty strings, and numeric settings are shown as
    * decimal text.
    */
   public SettingsForm2() {
      super(formTitle);
      this.backCommand = new Command(backLabel, numbers[2], numbers[3]);
      int choiceType = numbers[3];
      String[] soundItems = new String[numbers[1]];
      soundItems[numbers[4]] = soundLabel;
      this.soundChoice = new ChoiceGroup("", choiceType, soundItems, null);
      if(Settings.soundEnabled) {
         this.soundChoice.setSelectedIndex(numbers[4], numbers[1] != 0);
      }

      this.append(this.soundChoice);
      this.playerNameField = new TextField(playerNameLabel, nonNull(Settings.playerName), numbers[5], numbers[4]);
      this.append(this.playerNameField);
      this.levelIdsField = new TextField(levelIdsLabel, nonNull(Settings.levelIds), numbers[6], numbers[4]);
      this.append(this.levelIdsField);
      this.volumeField = new TextField(volumeLabel, String.valueOf(Settings.volume), numbers[2], numbers[3]);
      this.append(this.volumeField);
      this.difficultyField = new TextField(difficultyLabel, String.valueOf(Settings.difficulty), numbers[2], numbers[3]);
      this.append(this.difficultyField);
      this.livesField = new TextField(livesLabel, String.valueOf(Settings.lives), numbers[7], numbers[3]);
      this.append(this.livesField);
      this.scoreField = new TextField(scoreLabel, String.valueOf(Settings.score), numbers[7], numbers[3]);
      this.append(this.scoreField);
      choiceType = numbers[3];
      String[] musicItems = new String[numbers[1]];
      musicItems[numbers[4]] = musicLabel;
      this.musicChoice = new ChoiceGroup("", choiceType, musicItems, null);
      if(Settings.musicEnabled) {
         this.musicChoice.setSelectedIndex(numbers[4], numbers[1] != 0);
      }

      this.append(this.musicChoice);
      this.scoreIdsField = new TextField(scoreIdsLabel, nonNull(Settings.scoreIds), numbers[6], numbers[4]);
      this.append(this.scoreIdsField);
      this.addCommand(this.saveCommand);
      this.addCommand(this.backCommand);
      this.setCommandListener(this);
   }

   // Falls back to the given value when the field does not hold a number.
   private static int parseField(TextField field, int fallback) {

      try {
         return Integer.parseInt(field.getString().trim());
      } catch (Exception e) {
         return fallback;
      }
   }


   /**
    * The settings are stored before the message is shown, and the screen switch below runs for
    * every command.
    */
   public final void commandAction(Command command, Displayable displayable) {
      if(command == this.saveCommand) {
         Settings.soundEnabled = this.soundChoice.isSelected(numbers[4]);
         Settings.musicEnabled = this.musicChoice.isSelected(numbers[4]);
         Settings.playerName = this.playerNameField.getString().trim();
         Settings.levelIds = this.levelIdsField.getString().trim();
         Settings.scoreIds = this.scoreIdsField.getString().trim();
         Settings.volume = parseField(this.volumeField, numbers[4]);
         Settings.difficulty = parseField(this.difficultyField, numbers[4]);
         Settings.lives = parseField(this.livesField, numbers[8]);
         Settings.score = parseField(this.scoreField, numbers[1]);
         Settings.saveSettings();
         Console.showMessage(savedMessage);
      }

      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
   }

   static {
      initStrings();
      initNumbers();
   }

   // Each group of four chars in the table packs one int.
   private static void initNumbers() {
      String table = numberTable;
      int count = table.length() / 4;
      numbers = new int[count];

      for(int i = 0; i < count; ++i) {
         numbers[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16 | table.charAt(i * 4 + 2) << 8 | table.charAt(i * 4 + 3);
      }

   }

   /**
    * Keeps a missing setting from reaching a TextField as null.
    */
   private static String nonNull(String value) {
      return value == null?"":value;
   }

   /**
    * Decodes every label once, before any instance is built.
    */
   private static void initStrings() {
      formTitle = decodeString(new byte[]{});
      saveLabel = decodeString(new byte[]{});
      backLabel = decodeString(new byte[]{});
      soundLabel = decodeString(new byte[]{});
      playerNameLabel = decodeString(new byte[]{});
      levelIdsLabel = decodeString(new byte[]{});
      volumeLabel = decodeString(new byte[]{});
      difficultyLabel = decodeString(new byte[]{});
      livesLabel = decodeString(new byte[]{});
      scoreLabel = decodeString(new byte[]{(byte)69, (byte)240, (byte)42, (byte)199, (byte)2, (byte)56, (byte)201, (byte)154, (byte)21, (byte)223, (byte)86, (byte)115, (byte)27, (byte)216, (byte)192, (byte)27, (byte)164, (byte)222, (byte)0});
      musicLabel = decodeString(new byte[]{});
      scoreIdsLabel = decodeString(new byte[]{});
      savedMessage = decodeString(new byte[]{});
      numberTable = decodeString(new byte[]{});
   }

   // The last two bytes hold a checksum of the decoded text.
   private static String decodeString(byte[] encoded) {
      int len = encoded.length - 2;
      byte[] buf = new byte[len];
      byte[] keys = {};

      int chk;
      for(chk = 0; chk < len; ++chk) {
         buf[chk] = (byte)(((encoded[chk] & 255 ^ chk * 13 & 255) ^ keys[chk * 7 + 3 & 15] & 255) - (keys[chk & 15] & 255));
      }

      chk = 0;

      for(int i = 0; i < len; ++i) {
         chk = chk * 31 + (buf[i] & 255) & '\uffff';
      }

      int expected = (encoded[len] & 255) << 8 | encoded[len + 1] & 255;
      if(chk != expected) {
         return "";
      } else {
         try {
            return new String(buf, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }
}
