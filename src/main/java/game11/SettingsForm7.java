/*
 * Holds a set of filter settings in static fields: a master flag, three per-category flags and
 * three percentage thresholds. The class lets the user edit them on a form, stores them in a
 * record store and answers per-creature filter queries. The static initializer decodes all text
 * and the integer table first, then sets defaults. loadSettings can then replace those defaults
 * from the store, and the constructor copies the current values into widgets. The save command
 * reads the widgets back, writes the fields in the same order loadSettings reads them, and returns
 * to the game canvas.
 */
package game11;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm7 extends Form implements CommandListener {
   private static String formTitle;
   private ChoiceGroup modeChoice;
   private ChoiceGroup enabledChoices;
   private TextField firstField;
   private TextField secondField;
   private TextField thirdField;
   /**
    * These public statics are the single copy of the settings, shared by shouldFilter,
    * loadSettings and the form; a new form shows whatever they hold at construction.
    */
   public static boolean filterEnabled;
   public static boolean firstEnabled;
   public static boolean secondEnabled;
   public static boolean thirdEnabled;
   public static int firstThreshold;
   public static int secondThreshold;
   public static int thirdThreshold;
   private Command saveCommand;
   private static String modeGroupLabel;
   private static String secondModeOption;
   private static String firstModeOption;
   private static String choiceGroupLabel;
   private static String firstChoiceOption;
   private static String secondChoiceOption;
   private static String thirdChoiceOption;
   private static String firstThresholdLabel;
   private static String secondThresholdLabel;
   private static String thirdThresholdLabel;
   private static String saveLabel;
   private static String cancelLabel;
   private static String settingsStoreName;
   private static String savedMessage;
   /**
    * Every option slot, array size, text-field size and constraint, command type and priority, and
    * default used here comes from this table.
    */
   private static int[] intTable;
   private static String packedTable;

   /**
    * Each slot index used to fill the option arrays is reused by the selection calls below and by
    * commandAction, so the three places must stay in step.
    */
   public SettingsForm7() {
      super(formTitle);
      String[] modeOptions = new String[intTable[1]];
      modeOptions[intTable[2]] = firstModeOption;
      modeOptions[intTable[0]] = secondModeOption;
      this.append(
         this.modeChoice
            = new ChoiceGroup(
               modeGroupLabel,
               intTable[0],
               modeOptions,
               null
            )
      );
      String[] choiceOptions = new String[intTable[3]];
      choiceOptions[intTable[2]] = firstChoiceOption;
      choiceOptions[intTable[0]] = secondChoiceOption;
      choiceOptions[intTable[1]] = thirdChoiceOption;
      this.append(
         this.enabledChoices
            = new ChoiceGroup(
               choiceGroupLabel,
               intTable[1],
               choiceOptions,
               null
            )
      );
      // Each field starts with the current threshold as text; commandAction later parses it back
      // with Integer.parseInt.
      this.append(this.firstField = new TextField(firstThresholdLabel, String.valueOf(firstThreshold), intTable[3], intTable[1]));
      this.append(this.secondField = new TextField(secondThresholdLabel, String.valueOf(secondThreshold), intTable[3], intTable[1]));
      this.append(this.thirdField = new TextField(thirdThresholdLabel, String.valueOf(thirdThreshold), intTable[3], intTable[1]));
      // The save command is kept in a field so commandAction can tell it apart; the cancel command
      // is not stored, so it only reaches the final screen switch.
      this.addCommand(this.saveCommand = new Command(saveLabel, intTable[4], intTable[5]));
      this.addCommand(new Command(cancelLabel, intTable[6], intTable[5]));
      this.setCommandListener(this);
      this.modeChoice.setSelectedIndex(filterEnabled ? intTable[2] : intTable[0], intTable[0] != 0);
      this.enabledChoices.setSelectedIndex(intTable[2], firstEnabled);
      this.enabledChoices.setSelectedIndex(intTable[0], secondEnabled);
      this.enabledChoices.setSelectedIndex(intTable[1], thirdEnabled);
   }

   // The last two bytes hold a checksum of the decoded text; a mismatch yields an empty string.
   private static String decodeString(byte[] encoded) {
      // The two trailing checksum bytes are excluded from the decoded length.
      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for (int index = 0; index < length; index++) {
         // Each output byte is the input XORed with an index mask and one key byte, minus another
         // key byte; for index 2 the mask is 26, the XOR key slot is 17 & 15 = 1 and the subtract
         // slot is 2.
         int indexMask = index * 13 & 0xFF;
         int subtractKey = key[index & 0xF] & 0xFF;
         int xorKey = key[index * 7 + 3 & 0xF] & 0xFF;
         decoded[index] = (byte)((encoded[index] & 0xFF ^ indexMask ^ xorKey) - subtractKey);
      }

      int checksum = 0;

      for (int index = 0; index < length; index++) {
         // Rolling hash kept to 16 bits at each step; decoded bytes 1 then 2 give 1, then 31 + 2 =
         // 33.
         checksum = checksum * 31 + (decoded[index] & 0xFF) & 65535;
      }

      // The stored checksum is read as a big-endian 16-bit value from the last two bytes.
      if (checksum != ((encoded[length] & 0xFF) << 8 | encoded[length + 1] & 0xFF)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   /**
    * With no stored record the defaults from the static initializer stay. If reading fails
    * partway, fields read before the failure keep their new values and the rest keep their old
    * ones.
    */
   static void loadSettings() {
      byte[] data;
      if ((data = RMS.read(settingsStoreName)) != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
         DataInputStream dataStream = new DataInputStream(byteStream);

         try {
            filterEnabled = dataStream.readBoolean();
            firstEnabled = dataStream.readBoolean();
            secondEnabled = dataStream.readBoolean();
            thirdEnabled = dataStream.readBoolean();
            firstThreshold = dataStream.readInt();
            secondThreshold = dataStream.readInt();
            thirdThreshold = dataStream.readInt();
            dataStream.close();
            byteStream.close();
         } catch (Exception e) {
         }
      }
   }

   static {
      // initStrings must run first because initIntTable parses packedTable, and the defaults below
      // index into the resulting table.
      initStrings();
      initIntTable();
      filterEnabled = intTable[2] != 0;
      firstEnabled = intTable[0] != 0;
      secondEnabled = intTable[0] != 0;
      thirdEnabled = intTable[0] != 0;
      firstThreshold = intTable[7];
      secondThreshold = intTable[7];
      thirdThreshold = intTable[7];
   }

   private static void initStrings() {
      formTitle = decodeString(new byte[]{});
      modeGroupLabel = decodeString(
            new byte[]{-49, -45, -118, 16, 16, -105, 0, 69, -81, -84, -47, 84}
         );
      firstModeOption = decodeString(new byte[]{});
      secondModeOption = decodeString(new byte[]{});
      choiceGroupLabel = decodeString(new byte[]{});
      firstChoiceOption = decodeString(new byte[]{});
      secondChoiceOption = decodeString(new byte[]{});
      thirdChoiceOption = decodeString(new byte[]{});
      firstThresholdLabel = decodeString(new byte[]{});
      secondThresholdLabel = decodeString(new byte[]{});
      thirdThresholdLabel = decodeString(new byte[]{});
      saveLabel = decodeString(new byte[]{});
      cancelLabel = decodeString(new byte[]{});
      settingsStoreName = decodeString(new byte[]{});
      savedMessage = decodeString(new byte[]{});
      packedTable = decodeString(new byte[]{});
   }

   // Every four characters of the packed string form one big-endian int.
   private static void initIntTable() {
      String packed = packedTable;
      intTable = new int[packed.length() / 4];

      for (int index = 0; index < intTable.length; index++) {
         intTable[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16 | packed.charAt(index * 4 + 2) << 8 | packed.charAt(index * 4 + 3);
      }
   }

   /**
    * A creature matches when its badge selects one of three categories, that category is enabled,
    * and its health is at or below the category's percentage of inCount. A null creature or a
    * cleared master flag gives the non-match result.
    */
   public static boolean shouldFilter(Creature creature) {
      if (creature != null && filterEnabled) {
         // The threshold is divided as a double, so 50 with inCount 200 gives a limit of 100.0,
         // and health 90 matches.
         if (creature.badge == 0 && firstEnabled && creature.health <= creature.inCount * (firstThreshold / 100.0)) {
            return intTable[0] != 0;
         } else if (creature.badge == intTable[0] && secondEnabled && creature.health <= creature.inCount * (secondThreshold / 100.0)) {
            return intTable[0] != 0;
         } else {
            return creature.badge == intTable[1] && thirdEnabled && creature.health <= creature.inCount * (thirdThreshold / 100.0) ? intTable[0] != 0 : intTable[2] != 0;
         }
      } else {
         return intTable[2] != 0;
      }
   }

   @Override
   public void commandAction(Command command, Displayable displayable) {
      if (command == this.saveCommand) {
         ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
         DataOutputStream dataStream = new DataOutputStream(byteStream);

         try {
            // The first mode option maps to the low bit of one table entry, and any other
            // selection maps to the low bit of another.
            filterEnabled = this.modeChoice.getSelectedIndex() == 0 ? (intTable[0] & 1) != 0 : (intTable[2] & 1) != 0;
            firstEnabled = this.enabledChoices.isSelected(intTable[2]);
            secondEnabled = this.enabledChoices.isSelected(intTable[0]);
            thirdEnabled = this.enabledChoices.isSelected(intTable[1]);
            // A non-numeric field makes parseInt throw, which skips the write. Statics assigned
            // before the failing line keep their new values until the next load.
            firstThreshold = Integer.parseInt(this.firstField.getString());
            secondThreshold = Integer.parseInt(this.secondField.getString());
            thirdThreshold = Integer.parseInt(this.thirdField.getString());
            dataStream.writeBoolean(filterEnabled);
            dataStream.writeBoolean(firstEnabled);
            dataStream.writeBoolean(secondEnabled);
            dataStream.writeBoolean(thirdEnabled);
            dataStream.writeInt(firstThreshold);
            dataStream.writeInt(secondThreshold);
            dataStream.writeInt(thirdThreshold);
            RMS.write(settingsStoreName, byteStream.toByteArray());
            dataStream.flush();
            byteStream.flush();
            // The saved message is passed on only after RMS.write returns without throwing.
            Settings2.names(savedMessage);
         } catch (Exception e) {
         }
      }

      // This runs for every command, including cancel and a failed save, so the form always closes
      // back to the game canvas.
      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
   }
}
