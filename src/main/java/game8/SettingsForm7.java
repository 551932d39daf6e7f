/*
 * Settings form with one choice group for a mode and one for a level, plus apply and back commands
 * that the form handles itself. The constructor preselects both groups from GameData. When apply
 * is chosen, commandAction writes the choices back to GameData and reports them through
 * Session.showMessage and SessionManager.placeholder. After any command it hands the display back
 * to GameCanvas.instance. The labels and the numbers table are static fields that the static block
 * fills before any instance is built.
 */
package game8;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

public class SettingsForm7 extends Form implements CommandListener {
   private static String numberData;
   private static String customModeText;
   /**
    * The entry at index numbers[0] is the one preselected when GameData.customMode is false, and
    * applying it turns custom mode off.
    */
   private ChoiceGroup modeGroup;
   private static String positionPrefix;
   private static String levelLabel;
   private static String levelOptionFirst;
   private static String modeOnNoticePrefix;
   private static String levelOptionSecond;
   private static String firstLevelName;
   private static String modeLabel;
   private static String labelClearedLog;
   private static String formTitle;
   private static String mapPrefix;
   private ChoiceGroup levelGroup;
   private Command applyCommand;
   private static String secondLevelName;
   private static String applyText;
   private static String modeOnLogPrefix;
   private static String backText;
   private static String labelClearedNotice;
   private static String modeOffNotice;
   private static int[] numbers;
   private static int guard;
   private static String modeOffLog;

   public SettingsForm7() {
      // Reads static labels, which class initialization fills in the static block before this
      // constructor can run.
      super(formTitle);
      String modeTitle = modeLabel;
      int modeType = numbers[0];
      String[] modeItems = new String[numbers[1]];
      modeItems[numbers[2]] = modeLabel;
      modeItems[numbers[0]] = customModeText;
      this.modeGroup = new ChoiceGroup(modeTitle, modeType, modeItems, null);
      this.append(this.modeGroup);
      String levelTitle = levelLabel;
      int levelType = numbers[0];
      String[] levelItems = new String[numbers[1]];
      levelItems[numbers[2]] = levelOptionFirst;
      levelItems[numbers[0]] = levelOptionSecond;
      this.levelGroup = new ChoiceGroup(levelTitle, levelType, levelItems, null);
      this.append(this.levelGroup);
      // Apply's type and priority come from numbers[3] and numbers[2]; commandAction recognises
      // apply by reference, so this field must keep the same Command that was added.
      this.applyCommand = new Command(applyText, numbers[3], numbers[2]);
      this.addCommand(this.applyCommand);
      // Back is not stored, so it and any other command skip the apply branch and reach only the
      // display switch at the end of commandAction.
      this.addCommand(new Command(backText, numbers[4], numbers[2]));
      this.setCommandListener(this);
      // The selections are set only here, and getInstance reuses one form, so reopening it shows
      // the last choices made in the form rather than later changes to GameData.
      this.modeGroup.setSelectedIndex(GameData.customMode?numbers[2]:numbers[0], numbers[0] != 0);
      this.levelGroup.setSelectedIndex(GameData.levelIndex, numbers[0] != 0);
   }

   @Override
   public void commandAction(Command command, Displayable displayable) {
      if(guard != guard) {
         ;
      }

      if(command == this.applyCommand) {
         int modeIndex = this.modeGroup.getSelectedIndex();
         int levelIndex = this.levelGroup.getSelectedIndex();
         // Choosing this entry only turns custom mode off, and only if it was on; the level choice
         // is ignored in that case.
         if(modeIndex == numbers[0]) {
            if(GameData.customMode) {
               GameData.customMode = numbers[2] != 0;
               Session.showMessage(modeOffNotice);
               SessionManager.placeholder(modeOffLog);
            }
         } else {
            // Turning the mode on discards a pending ActionLabel first, with its own notice and
            // log entry.
            if(GameData.pendingLabel instanceof ActionLabel) {
               Session.showMessage(labelClearedNotice);
               GameData.pendingLabel = null;
               SessionManager.placeholder(labelClearedLog);
            }

            GameData.customMode = numbers[0] != 0;
            GameData.levelIndex = levelIndex;
            // Both elapsed counters reset and startedAt restarts on every apply in this branch,
            // even when the same level is chosen again.
            GameData.elapsedA = 0L;
            GameData.elapsedB = 0L;
            GameData.startedAt = System.currentTimeMillis();
            // Only index 0 maps to firstLevelName; every other index uses secondLevelName.
            String levelName = levelIndex == 0?firstLevelName:secondLevelName;
            Session.showMessage(modeOnNoticePrefix + levelName + ")");
            // The log entry also records TileMap.animPhase and the Creature instance's posX,posY
            // at the moment apply is chosen.
            SessionManager.placeholder(modeOnLogPrefix + levelName + mapPrefix + TileMap.animPhase + positionPrefix + Creature.getInstance().posX + "," + Creature.getInstance().posY + ")");
         }
      }

      // Runs for every command, back included, so each button press closes the form.
      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
   }

   // Unpacks four characters of the encoded string into each int.
   private static void initNumericConstants() {
      if(guard != guard) {
         ;
      }

      String data = numberData;
      // Integer division drops any trailing characters that do not fill a whole int.
      int count = data.length() / 4;
      numbers = new int[count];

      for(int index = 0; index < count; ++index) {
         numbers[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);
      }

   }

   private static void initStrings() {
      if(guard != guard) {
         ;
      }

      // Each label is decoded once during class initialization; the constructor and commandAction
      // only read the results.
      formTitle = decodeString(new byte[0]);
      modeLabel = decodeString(new byte[0]);
      customModeText = decodeString(new byte[0]);
      levelLabel = decodeString(new byte[0]);
      levelOptionFirst = decodeString(new byte[0]);
      levelOptionSecond = decodeString(new byte[]{(byte)166, (byte)245, (byte)77, (byte)84, (byte)54, (byte)75, (byte)129, (byte)216, (byte)128, (byte)7, (byte)250, (byte)223, (byte)0, (byte)115, (byte)55, (byte)18, (byte)165, (byte)59, (byte)181, (byte)77, (byte)91, (byte)227, (byte)226, (byte)153, (byte)167, (byte)52, (byte)24, (byte)92});
      applyText = decodeString(new byte[0]);
      backText = decodeString(new byte[0]);
      modeOffNotice = decodeString(new byte[0]);
      modeOffLog = decodeString(new byte[0]);
      labelClearedNotice = decodeString(new byte[]{(byte)161, (byte)117, (byte)129, (byte)12, (byte)98, (byte)24, (byte)180, (byte)15, (byte)0, (byte)65, (byte)84, (byte)213, (byte)0, (byte)8, (byte)45, (byte)185, (byte)24});
      labelClearedLog = decodeString(new byte[0]);
      firstLevelName = decodeString(new byte[0]);
      secondLevelName = decodeString(new byte[0]);
      modeOnNoticePrefix = decodeString(new byte[0]);
      modeOnLogPrefix = decodeString(new byte[0]);
      mapPrefix = decodeString(new byte[0]);
      positionPrefix = decodeString(new byte[]{(byte)117, (byte)228, (byte)78, (byte)64, (byte)25, (byte)0, (byte)136, (byte)191});
      // numberData is set last, and initNumericConstants unpacks it, which the static block calls
      // next.
      numberData = decodeString(new byte[0]);
   }

   // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields "".
   private static String decodeString(byte[] data) {
      if(guard != guard) {
         ;
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int index = 0; index < length; ++index) {
         // Each byte is XORed with index*13 and one key byte, and then a second key byte is
         // subtracted, modulo 256.
         decoded[index] = (byte)(((data[index] & 255 ^ index * 13 & 255 ^ key[(index * 7 + 3 & 15)] & 255) - (key[index & 15] & 255)) & 255);
      }

      int hash = 0;

      for(int index = 0; index < length; ++index) {
         // Hash with multiplier 31, kept to 16 bits to match the two-byte checksum, which is read
         // high byte first.
         hash = hash * 31 + (decoded[index] & 255) & '\uffff';
      }

      int checksum = (data[length] & 255) << 8 | data[length + 1] & 255;
      if(hash != checksum) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   static {
      // initStrings must come first, because it sets numberData for initNumericConstants and the
      // labels the constructor reads.
      initStrings();
      initNumericConstants();
   }
    private static SettingsForm7 instance;

    public static Displayable getInstance() {
        // Builds the form on the first call and returns that same form on every later call.
        if (instance == null) {
            instance = new SettingsForm7();
        }
        return instance;
    }
}
