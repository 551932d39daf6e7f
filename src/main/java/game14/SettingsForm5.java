/*
 * Form with two choice groups plus apply and back commands, used to edit GameState's auto-play
 * flag and mode. The constructor builds both groups from static labels, registers itself as the
 * command listener and preselects entries from GameState.autoPlay and autoPlayMode. commandAction
 * changes state only for the apply command, then for every command returns the display to
 * GameCanvas.instance. Labels and the ints used for indices, choice type and command types are
 * unpacked in the static initializer, which runs before any constructor.
 */
package game14;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

public class SettingsForm5 extends Form implements CommandListener {
   private ChoiceGroup toggleGroup;
   private ChoiceGroup modeGroup;
   private Command applyCommand;
   private static String formTitle;
   private static String toggleTitle;
   private static String emptyChoiceLabel;
   private static String modeTitle;
   private static String modeOffLabel;
   private static String modeOnLabel;
   private static String applyLabel;
   private static String backLabel;
   private static String enabledMessage;
   private static String enabledStatus;
   private static String disconnectMessage;
   private static String disconnectedStatus;
   private static String firstModeLabel;
   private static String secondModeLabel;
   private static String statusPrefix;
   private static String connectedPrefix;
   private static String closingText;
   private static String separatorText;
   private static String encodedNumbers;
   private static int opaqueFlag;
   private static int[] numbers;

   public SettingsForm5() {
      super(formTitle);
      String label = toggleTitle;
      int choiceType = numbers[0];
      // The array is sized from numbers[1], and slots numbers[2] and numbers[0] are filled, so
      // both of those indices must be below numbers[1].
      String[] choices = new String[numbers[1]];
      choices[numbers[2]] = toggleTitle;
      choices[numbers[0]] = emptyChoiceLabel;
      this.toggleGroup = new ChoiceGroup(label, choiceType, choices, null);
      this.append(this.toggleGroup);
      label = modeTitle;
      choiceType = numbers[0];
      choices = new String[numbers[1]];
      choices[numbers[2]] = modeOffLabel;
      choices[numbers[0]] = modeOnLabel;
      this.modeGroup = new ChoiceGroup(label, choiceType, choices, null);
      this.append(this.modeGroup);
      // MIDP Command takes label, command type and priority. The apply command is kept in a field
      // so commandAction can tell it apart by identity, while the back command is not stored and
      // simply falls through to closing the form.
      this.addCommand(this.applyCommand = new Command(applyLabel, numbers[3], numbers[2]));
      this.addCommand(new Command(backLabel, numbers[4], numbers[2]));
      this.setCommandListener(this);
      // Selects entry numbers[2] when auto-play is on and numbers[0] otherwise, which mirrors the
      // index test used in commandAction.
      this.toggleGroup.setSelectedIndex(GameState.autoPlay?numbers[2]:numbers[0], numbers[0] != 0);
      // autoPlayMode is used directly as the index, so it must stay within the mode group's two
      // entries.
      this.modeGroup.setSelectedIndex(GameState.autoPlayMode, numbers[0] != 0);
   }

   @Override
   public void commandAction(Command command, Displayable displayable) {
      if(opaqueFlag != opaqueFlag) {
      }

      if(command == this.applyCommand) {
         int toggleIndex = this.toggleGroup.getSelectedIndex();
         int modeIndex = this.modeGroup.getSelectedIndex();
         // In this branch GameState changes only if autoPlay is currently true, so applying again
         // with the same choice shows no second message.
         if(toggleIndex == numbers[0]) {
            if(GameState.autoPlay) {
               GameState.autoPlay = numbers[2] != 0;
               GameScreen.showMessage(enabledMessage);
               Settings2.names(enabledStatus);
            }
         } else {
            // An active Mob controller is cleared and reported before auto-play is set, so the two
            // never stay active together after an apply.
            if(Settings2.currentController instanceof Mob) {
               GameScreen.showMessage(disconnectMessage);
               Settings2.currentController = null;
               Settings2.names(disconnectedStatus);
            }

            GameState.autoPlay = numbers[0] != 0;
            GameState.autoPlayMode = modeIndex;
            // Resets the counters and stamps the start time so any later totals count from this
            // apply.
            GameState.autoPlayCount = 0L;
            GameState.autoPlayTotal = 0L;
            GameState.autoPlayStartTime = System.currentTimeMillis();
            // Mode index 0 picks firstModeLabel, and any other index picks secondModeLabel.
            String modeLabel = modeIndex == 0?firstModeLabel:secondModeLabel;
            GameScreen.showMessage((new StringBuilder(statusPrefix)).append(modeLabel).append(")").toString());
            // Status line: connectedPrefix, mode label, closingText, TileMap.animState,
            // separatorText, then the unit's position as "x,y" and ")". With posX 12 and posY 40
            // it ends in "12,40)".
            Settings2.names((new StringBuilder(connectedPrefix)).append(modeLabel).append(closingText).append(TileMap.animState).append(separatorText).append(Unit.getInstance().posX).append(",").append(Unit.getInstance().posY).append(")").toString());
         }
      }

      // Runs for every command, including back, so the form always closes after any command.
      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
   }

   // Decodes an obfuscated UTF-8 string; yields "" when the trailing two-byte checksum does not match.
   private static String decodeString(byte[] data) {
      if(opaqueFlag != opaqueFlag) {
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int index = 0; index < length; ++index) {
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

      // A checksum mismatch yields "" rather than an exception, so a label may come out empty but
      // class loading still goes on.
      if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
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
      // Every string is decoded before the int table, and the constructor reads all of them, so
      // this block must finish before any form is built.
      formTitle = decodeString(new byte[]{});
      toggleTitle = decodeString(new byte[]{});
      emptyChoiceLabel = decodeString(new byte[]{});
      modeTitle = decodeString(new byte[]{});
      modeOffLabel = decodeString(new byte[]{});
      modeOnLabel = decodeString(new byte[]{-90, -11, 77, 84, 54, 75, -127, -40, -128, 7, -6, -33, 0, 115, 55, 18, -91, 59, -75, 77, 91, -29, -30, -103, -89, 52, 24, 92});
      applyLabel = decodeString(new byte[]{});
      backLabel = decodeString(new byte[]{});
      enabledMessage = decodeString(new byte[]{});
      enabledStatus = decodeString(new byte[]{});
      disconnectMessage = decodeString(new byte[]{-95, 117, -127, 12, 98, 24, -76, 15, 0, 65, 84, -43, 0, 8, 45, -71, 24});
      disconnectedStatus = decodeString(new byte[]{});
      firstModeLabel = decodeString(new byte[]{});
      secondModeLabel = decodeString(new byte[]{});
      statusPrefix = decodeString(new byte[]{});
      connectedPrefix = decodeString(new byte[]{});
      closingText = decodeString(new byte[]{});
      separatorText = decodeString(new byte[]{117, -28, 78, 64, 25, 0, -120, -65});
      encodedNumbers = decodeString(new byte[]{});
      // Every four chars of the decoded text pack one int constant.
      numbers = new int[encodedNumbers.length() / 4];

      for(int index = 0; index < numbers.length; ++index) {
         numbers[index] = encodedNumbers.charAt(index * 4) << 24 | encodedNumbers.charAt(index * 4 + 1) << 16 | encodedNumbers.charAt(index * 4 + 2) << 8 | encodedNumbers.charAt(index * 4 + 3);
      }

   }
}
