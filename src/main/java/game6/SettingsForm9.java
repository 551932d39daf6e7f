/*
 * Settings screen with a mode choice, a level choice and two commands; the constructor preselects
 * entries from the current Settings and registers the form as its own command listener. On the
 * start command it either switches out of custom mode, or else drops a saved Screen2, stores the
 * chosen level, restarts the timers and writes log and info messages that name the level and the
 * player's cell and position. Every command then returns the display to GameCanvas2. Labels and
 * integer constants all come from strings decoded in the static block.
 */
package game6;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

public class SettingsForm9 extends Form implements CommandListener {
   /**
    * Each text field below is set once by initStrings and stays null until the static block has
    * run.
    */
   private static String titleString = null;
   private static String modeLabel = null;
   private static String modeFirst = null;
   private static String levelLabel = null;
   private static String levelFirst = null;
   private static String levelSecond = null;
   private static String okLabel = null;
   private static String backLabel = null;
   private static String keepName = null;
   private static String keepInfo = null;
   private static String resetName = null;
   private static String resetInfo = null;
   private static String levelNameA = null;
   private static String levelNameB = null;
   private static String namePrefix = null;
   private static String infoPrefix = null;
   private static String infoMid = null;
   private static String infoSuffix = null;
   /**
    * Supplies the choice type, command types, priority and selection indexes passed to the LCDUI
    * calls below.
    */
   private static int[] intTable = null;
   private static String encodedIntTable = null;

   private ChoiceGroup modeChoice;
   private ChoiceGroup levelChoice;
   /**
    * Kept so commandAction can tell the start command apart from the back command, which is not
    * stored.
    */
   private Command startCommand;

   // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
   private static String decodeString(byte[] encoded) {
      // The last two bytes carry the checksum, so the payload is everything before them.
      int len = encoded.length - 2;
      byte[] decoded = new byte[len];
      byte[] pad = new byte[]{};
      byte padLen = 16;

      for(int i = 0; i < decoded.length; ++i) {
         decoded[i] = (byte)((encoded[i] & 255 ^ i * 13 & 255 ^ pad[i * 7 + 3 & padLen - 1] & 255) - (pad[i & padLen - 1] & 255) & 255);
      }

      int hash = 0;
      int mask = 65535;

      for(int i = 0; i < decoded.length; ++i) {
         hash = hash * 31 + (decoded[i] & 255) & mask;
      }

      if (hash != ((encoded[len] & 255) << 8 | encoded[len + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, decoded.length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initStrings() {
      titleString = decodeString(new byte[]{});
      modeLabel = decodeString(new byte[]{});
      modeFirst = decodeString(new byte[]{});
      levelLabel = decodeString(new byte[]{});
      levelFirst = decodeString(new byte[]{});
      levelSecond = decodeString(new byte[]{-90, -11, 77, 84, 54, 75, -127, -40, -128, 7, -6, -33, 0, 115, 55, 18, -91, 59, -75, 77, 91, -29, -30, -103, -89, 52, 24, 92});
      okLabel = decodeString(new byte[]{});
      backLabel = decodeString(new byte[]{});
      keepName = decodeString(new byte[]{});
      keepInfo = decodeString(new byte[]{});
      resetName = decodeString(new byte[]{-95, 117, -127, 12, 98, 24, -76, 15, 0, 65, 84, -43, 0, 8, 45, -71, 24});
      resetInfo = decodeString(new byte[]{});
      levelNameA = decodeString(new byte[]{});
      levelNameB = decodeString(new byte[]{});
      namePrefix = decodeString(new byte[]{});
      infoPrefix = decodeString(new byte[]{});
      infoMid = decodeString(new byte[]{});
      infoSuffix = decodeString(new byte[]{117, -28, 78, 64, 25, 0, -120, -65});
      encodedIntTable = decodeString(new byte[]{});
   }

   // Packs every four characters of the decoded string into one int.
   private static void initIntTable() {
      String s = encodedIntTable;
      int count = s.length() / 4;
      intTable = new int[count];

      for(int i = 0; i < count; ++i) {
         intTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
      }
   }

   public SettingsForm9() {
      // titleString is already decoded here because the static block runs before any constructor.
      super(titleString);
      // The first mode entry reuses modeLabel as its text, beside modeFirst.
      this.append(this.modeChoice = new ChoiceGroup(modeLabel, intTable[0], new String[]{modeLabel, modeFirst}, null));
      this.append(this.levelChoice = new ChoiceGroup(levelLabel, intTable[0], new String[]{levelFirst, levelSecond}, null));
      this.addCommand(this.startCommand = new Command(okLabel, intTable[3], intTable[2]));
      this.addCommand(new Command(backLabel, intTable[4], intTable[2]));
      this.setCommandListener(this);
      // Mirrors Settings: custom mode preselects the entry indexed by table entry 2, otherwise the
      // one indexed by entry 0.
      this.modeChoice.setSelectedIndex(Settings.customMode ? intTable[2] : intTable[0], intTable[0] != 0);
      // levelIndex must be 0 or 1 to fit the two level entries; ChoiceGroup rejects any other
      // index.
      this.levelChoice.setSelectedIndex(Settings.levelIndex, intTable[0] != 0);
   }

   @Override
   public void commandAction(Command cmd, Displayable d) {
      if (cmd == this.startCommand) {
         // Both selections are read before Settings is changed, so the chosen level is what gets
         // stored below.
         int mode = this.modeChoice.getSelectedIndex();
         int level = this.levelChoice.getSelectedIndex();
         // For this mode only a switch out of custom mode is logged; if customMode is already off,
         // nothing changes.
         if (mode == intTable[0]) {
            if (Settings.customMode) {
               Settings.customMode = intTable[2] != 0;
               Settings.logMessage(keepName);
               Settings.setInfo(keepInfo);
            }
         } else {
            // A saved Screen2 is discarded before custom mode starts, and that reset is logged
            // only when one existed.
            if (Settings.savedScreen instanceof Screen2) {
               Settings.logMessage(resetName);
               Settings.savedScreen = null;
               Settings.setInfo(resetInfo);
            }

            Settings.customMode = intTable[0] != 0;
            Settings.levelIndex = level;
            // Both time totals restart at zero and sessionStart marks now, so timing for the new
            // level starts here.
            Settings.playTime = 0L;
            Settings.totalTime = 0L;
            Settings.sessionStart = System.currentTimeMillis();
            // Level 0 uses levelNameA; any other index uses levelNameB.
            String levelName = level == 0 ? levelNameA : levelNameB;
            Settings.logMessage((new StringBuilder(namePrefix)).append(levelName).append(")").toString());
            // The info text also records TileMap.currentCell and the Unit instance position as
            // "x,y".
            Settings.setInfo((new StringBuilder(infoPrefix)).append(levelName).append(infoMid).append(TileMap.currentCell).append(infoSuffix).append(Unit.instance().posX).append(",").append(Unit.instance().posY).append(")").toString());
         }
      }

      // Runs for every command, so both the start and the back command leave the form.
      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
   }

   static {
      // Order matters: initIntTable reads encodedIntTable, which initStrings sets.
      initStrings();
      initIntTable();
   }
}
