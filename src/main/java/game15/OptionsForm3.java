/*
 * Options form with a mode ChoiceGroup, a sort ChoiceGroup, and apply and cancel commands. The
 * constructor preselects both groups from static GameScreen state. On apply, commandAction writes
 * the choices back to GameScreen, updates its names and hint, and resets its timers. Every
 * command, apply or cancel, then returns the display to GameCanvas. Entries of the constants array
 * serve as array sizes, slot indexes, the choice type, command types and priorities.
 */
package game15;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

public class OptionsForm3 extends Form implements CommandListener {

   private static String title;
   private static String modeLabel;
   private static String modeItemFirst;
   private static String sortLabel;
   private static String sortItemFirst;
   private static String sortItemSecond;
   private static String applyLabel;
   private static String cancelLabel;
   private static String modeNameA;
   private static String modeNameB;
   private static String resetNames;
   private static String resetHint;
   private static String clearNames;
   private static String clearHint;
   private static String namesPrefix;
   private static String hintPrefix;
   private static String hintSuffix;
   private static String animSuffix;
   private static String constantsText;
   private static int[] constants;
   private ChoiceGroup modeGroup;
   private ChoiceGroup sortGroup;
   private Command applyCommand;
   private static int opaque;

   static {
       // Must precede initConstants, which parses constantsText, and the constructor, which reads
       // both.
       initStrings();
       initConstants();
   }

   public OptionsForm3() {
      super(title);
      // constants[1] sets the item count; constants[0] and constants[2] pick slots, so both must
      // be below it.
      String[] modeItems = new String[constants[1]];
      // modeLabel is used both as the group's label and as one of its items.
      modeItems[constants[2]] = modeLabel;
      modeItems[constants[0]] = modeItemFirst;
      // constants[0] is reused here as the ChoiceGroup choice type as well as an item index.
      this.modeGroup = new ChoiceGroup(modeLabel, constants[0], modeItems, null);
      this.append(this.modeGroup);
      String[] sortItems = new String[constants[1]];
      sortItems[constants[2]] = sortItemSecond;
      sortItems[constants[0]] = sortItemFirst;
      this.sortGroup = new ChoiceGroup(sortLabel, constants[0], sortItems, null);
      this.append(this.sortGroup);
      // Command arguments are label, command type, then priority.
      this.applyCommand = new Command(applyLabel, constants[3], constants[2]);
      this.addCommand(this.applyCommand);
      // The cancel command is not kept in a field, so commandAction only recognizes it by its not
      // being applyCommand.
      this.addCommand(new Command(cancelLabel, constants[4], constants[2]));
      this.setCommandListener(this);
      // Custom mode maps to slot constants[2], and any other state maps to slot constants[0]; the
      // second argument marks the slot as selected when constants[0] is nonzero.
      this.modeGroup.setSelectedIndex(GameScreen.customMode?constants[2]:constants[0], constants[0] != 0);
      this.sortGroup.setSelectedIndex(GameScreen.sortIndex, constants[0] != 0);
   }

   private static void initStrings() {
      if(opaque != opaque) {
        opaque = opaque;
      }

      title = decodeString(new byte[]{});
      modeLabel = decodeString(new byte[]{});
      modeItemFirst = decodeString(new byte[]{});
      sortLabel = decodeString(new byte[]{});
      sortItemSecond = decodeString(new byte[]{});
      sortItemFirst = decodeString(new byte[]{-90, -11, 77, 84, 54, 75, -127, -40, -128, 7, -6, -33, 0, 115, 55, 18, -91, 59, -75, 77, 91, -29, -30, -103, -89, 52, 24, 92});
      applyLabel = decodeString(new byte[]{});
      cancelLabel = decodeString(new byte[]{});
      clearNames = decodeString(new byte[]{});
      clearHint = decodeString(new byte[]{});
      resetNames = decodeString(new byte[]{-95, 117, -127, 12, 98, 24, -76, 15, 0, 65, 84, -43, 0, 8, 45, -71, 24});
      resetHint = decodeString(new byte[]{});
      modeNameA = decodeString(new byte[]{});
      modeNameB = decodeString(new byte[]{});
      namesPrefix = decodeString(new byte[]{});
      hintPrefix = decodeString(new byte[]{});
      hintSuffix = decodeString(new byte[]{});
      animSuffix = decodeString(new byte[]{117, -28, 78, 64, 25, 0, -120, -65});
      constantsText = decodeString(new byte[]{});
   }

   @Override
   public void commandAction(Command command, Displayable screen) {
      if(opaque != opaque) {
        opaque = opaque;
      }

      if(command == this.applyCommand) {
         // Both selections are read before branching, so the sort choice is ignored unless the
         // other mode slot is chosen.
         int mode = this.modeGroup.getSelectedIndex();
         int sort = this.sortGroup.getSelectedIndex();
         // Choosing slot constants[0] leaves custom mode, but names and hint are cleared only if
         // custom mode was active.
         if(mode == constants[0]) {
            if(GameScreen.customMode) {
               GameScreen.customMode = constants[2]!=0;
               GameScreen.names(clearNames);
               GameScreen.setHint(clearHint);
            }
         } else {
            // When a MenuScreen is showing, its names and hint are reset, and it is dropped before
            // custom mode starts.
            if(GameScreen.current instanceof MenuScreen) {
               GameScreen.names(resetNames);
               GameScreen.current = null;
               GameScreen.setHint(resetHint);
            }

            GameScreen.customMode = constants[0]!=0;
            GameScreen.sortIndex = sort;
            // Zeroing both timestamps and stamping lastUpdate restarts timing for the new mode.
            GameScreen.startedAt = 0L;
            GameScreen.endedAt = 0L;
            GameScreen.lastUpdate = System.currentTimeMillis();
            // Sort index 0 picks modeNameA; any other index picks modeNameB.
            String modeName = sort == 0?modeNameA:modeNameB;
            // The names line is namesPrefix, then the mode name, then a closing parenthesis.
            GameScreen.names((new StringBuilder(namesPrefix)).append(modeName).append(")").toString());
            // The hint embeds TileMap.animState and the local player's position; posX 3 and posY 7
            // end the text with "3,7)". getLocalPlayer is called once for each coordinate.
            GameScreen.setHint((new StringBuilder(hintPrefix)).append(modeName).append(hintSuffix).append(TileMap.animState).append(animSuffix).append(Unit.getLocalPlayer().posX).append(",").append(Unit.getLocalPlayer().posY).append(")").toString());
         }
      }

      // Runs for every command, so cancel just returns to the canvas without touching GameScreen.
      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
   }

   // Unpacks four characters of the decoded text into each int.
   private static void initConstants() {
      if(opaque != opaque) {
        opaque = opaque;
      }

      String encoded = constantsText;
      int count = encoded.length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         // Packs four characters into each int, from the high byte down; any trailing characters
         // short of four are ignored.
         constants[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
      }

   }

   // Decodes a string; the last two bytes hold a checksum, a mismatch yields "".
   private static String decodeString(byte[] buffer) {
      if(opaque != opaque) {
        opaque = opaque;
      }

      // Payload length, that is the buffer size minus the two checksum bytes.
      int i = buffer.length - 2;
      byte[] result = new byte[i];
      byte[] key = {};

      for(int j = 0; j < i; ++j) {
         result[j] = (byte)((buffer[j] & 0xFF ^ j * 13 & 0xFF ^ key[j * 7 + 3 & 0xF] & 0xFF) - (key[j & 0xF] & 0xFF) & 0xFF);
      }

      int hash = 0;

      for(int index = 0; index < i; ++index) {
         // Each step multiplies by 31, adds the byte and keeps the low 16 bits.
         hash = (hash * 31 + (result[index] & 0xFF)) & 0xFFFF;
      }

      // The last two buffer bytes form the expected value, high byte first.
      if(hash != ((buffer[i] & 0xFF) << 8 | buffer[i + 1] & 0xFF)) {
         return "";
      } else {
         try {
            return new String(result, 0, i, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }
}
