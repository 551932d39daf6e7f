/*
 * Keeps one int per settings slot in a static array shared by a singleton form, the record store
 * and the game state. The static block decodes the text, unpacks the number table, and fills every
 * slot with the default before anything else runs. The form shows one text field per slot. OK
 * parses the fields and writes them to the record store, and any command then returns to the game
 * canvas. loadValues reads the record back into the same array and refreshes an open form.
 * applyValues pushes each non-default slot value into the unit, the world and Task2.
 */
package game23;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm7 extends Form implements CommandListener {
   /**
    * Filled by initConstants from numberConsts. Every array size, slot index, command parameter
    * and default value in this class is read from it, so it must be set before the defaults or any
    * instance is built.
    */
   private static int[] numberConstValues;
   private static String formTitle;
   private static String labelFirst;
   private static String labelSecond;
   private static String labelThird;
   private static String labelFourth;
   private static String labelFifth;
   private static String okLabel;
   private static String closeLabel;
   private static String fieldSuffix;
   private static String storeKey;
   private static String loadErrorPrefix;
   private static String savedMessage;
   private static String saveFailMessage;
   private static String numberConsts;
   private static SettingsForm7 instance;
   /**
    * Shared by the form, loadValues, saveValues and applyValues. It holds one entry per slot, and
    * the static block sets each entry to numberConstValues[7] at first.
    */
   private static int[] values;
   private final String[] labels;
   /**
    * This field initializer reads numberConstValues while the constructor runs. That works because
    * the static block has finished before getInstance can create the instance.
    */
   private final TextField[] textFields = new TextField[numberConstValues[0]];
   private final Command okCommand;
   private final Command closeCommand;
   private static int opaqueGuard;

   // Decodes an encoded string constant; returns "" when the trailing checksum does not match.
   private static String decodeLabel(byte[] encoded) {

      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int index;
      for(index = 0; index < length; ++index) {
         byte value = (byte)(encoded[index] & 255);
         // Because & binds tighter than ^, only the low byte of index * 13 is mixed in. For
         // example, index 20 gives 260 & 255 = 4.
         value = (byte)(value ^ index * 13 & 255);
         // The key position is (index * 7 + 3) & 15. For example, index 2 gives 17 & 15 = 1.
         value = (byte)(value ^ key[index * 7 + 3 & 15] & 255);
         value = (byte)(value - (key[index & 15] & 255));
         decoded[index] = (byte)(value & 255);
      }

      int checksum = 0;

      for(index = 0; index < length; ++index) {
         // The sum is kept to 16 bits. For example, a running value of 3000 followed by byte 100
         // gives 93100, which masks to 93100 - 65536 = 27564.
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

      // The last two input bytes hold the expected checksum, high byte first. For decoded bytes
      // {1, 2} the sum is 1 * 31 + 2 = 33, which is stored as 0x00 0x21.
      if(checksum != ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initStrings() {

      formTitle = decodeLabel(new byte[]{});
      labelFirst = decodeLabel(new byte[]{});
      labelSecond = decodeLabel(new byte[]{});
      labelThird = decodeLabel(new byte[]{});
      labelFourth = decodeLabel(new byte[]{});
      labelFifth = decodeLabel(new byte[]{});
      okLabel = decodeLabel(new byte[]{});
      closeLabel = decodeLabel(new byte[]{});
      fieldSuffix = decodeLabel(new byte[]{});
      storeKey = decodeLabel(new byte[]{});
      loadErrorPrefix = decodeLabel(new byte[]{});
      savedMessage = decodeLabel(new byte[]{});
      saveFailMessage = decodeLabel(new byte[]{});
      numberConsts = decodeLabel(new byte[]{});
   }

   public static SettingsForm7 getInstance() {

      if(instance == null) {
         instance = new SettingsForm7();
      }

      // Runs on every call, even when the instance already exists, so any text left in the fields
      // from an earlier visit without OK is replaced by the stored values.
      instance.refreshFields();
      return instance;
   }

   @Override
   public void commandAction(Command command, Displayable displayable) {

      if(command == this.okCommand) {
         this.saveValues();
      }

      // Runs for every command, not only OK, so Close just leaves without saving.
      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.current);
   }

   // Packs every four chars of numberConsts into one int.
   private static void initConstants() {

      String source = numberConsts;
      int count = source.length() / 4;
      numberConstValues = new int[count];

      for(int index = 0; index < count; ++index) {
         // Each char gives one byte, and the first char is the most significant. For example, the
         // chars with codes 0, 0, 1, 2 pack to 1 << 8 | 2 = 258.
         numberConstValues[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
      }

   }

   private SettingsForm7() {
      // formTitle is already decoded here, because the static block runs before the first
      // construction.
      super(formTitle);
      String[] names = new String[numberConstValues[0]];
      names[numberConstValues[1]] = labelFirst;
      names[numberConstValues[2]] = labelSecond;
      names[numberConstValues[3]] = labelThird;
      names[numberConstValues[4]] = labelFourth;
      names[numberConstValues[5]] = labelFifth;
      this.labels = names;
      // The MIDP Command constructor takes a label, a command type and a priority, and both
      // commands take the last two from the number table.
      this.okCommand = new Command(okLabel, numberConstValues[5], numberConstValues[2]);
      this.closeCommand = new Command(closeLabel, numberConstValues[4], numberConstValues[3]);

      for(int index = numberConstValues[1]; index < numberConstValues[0]; ++index) {
         // The MIDP TextField constructor takes a label, initial text, maximum size and input
         // constraints. Each field starts with its slot's current value.
         this.textFields[index] = new TextField(this.labels[index] + fieldSuffix, String.valueOf(values[index]), numberConstValues[6], numberConstValues[3]);
         this.append(this.textFields[index]);
      }

      this.addCommand(this.okCommand);
      this.addCommand(this.closeCommand);
      this.setCommandListener(this);
   }

   static {
      // The order matters: initConstants unpacks numberConsts, which initStrings sets, and the
      // defaults array needs the unpacked table.
      initStrings();
      initConstants();
      int[] defaults = new int[numberConstValues[0]];
      defaults[numberConstValues[1]] = numberConstValues[7];
      defaults[numberConstValues[2]] = numberConstValues[7];
      defaults[numberConstValues[3]] = numberConstValues[7];
      defaults[numberConstValues[4]] = numberConstValues[7];
      defaults[numberConstValues[5]] = numberConstValues[7];
      values = defaults;
   }

   public static void loadValues() {

      try {
         byte[] data = RMS.loadRMS(storeKey);
         // When no record exists, the current values, which are the defaults at first, are kept.
         if(data == null) {
            return;
         }

         DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));

         for(int index = numberConstValues[1]; index < numberConstValues[0]; ++index) {
            // Values are read in the same slot order that saveValues writes them. If the record is
            // too short, readInt throws partway through, and the slots already read keep their new
            // values.
            values[index] = input.readInt();
         }

         if(instance != null) {
            instance.refreshFields();
         }
      } catch (Exception e) {
         // The exception message is added after the decoded prefix and posted.
         Notifier.post(new StringBuilder(loadErrorPrefix).append(e.getMessage()).toString());
      }

   }

   private void saveValues() {

      try {
         for(int index = numberConstValues[1]; index < numberConstValues[0]; ++index) {
            try {
               values[index] = Integer.parseInt(this.textFields[index].getString().trim());
            } catch (Exception e) {
               // Text that cannot be parsed, such as an empty field or letters, sets that slot
               // back to the default value instead of stopping the save.
               values[index] = numberConstValues[7];
            }
         }

         ByteArrayOutputStream buffer = new ByteArrayOutputStream();
         DataOutputStream output = new DataOutputStream(buffer);

         for(int index = numberConstValues[1]; index < numberConstValues[0]; ++index) {
            // Each value is written as a 4-byte big-endian int, the layout that readInt in
            // loadValues expects.
            output.writeInt(values[index]);
         }

         output.flush();
         RMS.saveRMS(storeKey, buffer.toByteArray());
         Notifier.post(savedMessage);
      } catch (Exception e) {
         // If writing fails, the values array still holds the newly parsed numbers, so the game
         // keeps using them until the next load.
         Notifier.post(saveFailMessage);
      }

   }

   // Puts each stored id back into its slot; slot 0 also becomes the active selection.
   public static void applyValues() {

      Unit unit = Unit.getInstance();
      if(unit != null && unit.effects != null) {
         for(int slot = numberConstValues[1]; slot < values.length; ++slot) {
            int effectId = values[slot];
            // Slots still at the default value are skipped and leave the world unchanged.
            if(effectId != numberConstValues[7]) {
               FlashEffect effect = unit.findEffect(effectId);
               if(effect != null) {
                  FlashEffect current = World.getSlotEffect(slot);
                  // An event is posted only when the slot holds nothing or holds a different id,
                  // so calling this again does not repeat events for slots that are already
                  // applied.
                  if(current == null || current.level.id != effectId) {
                     Object[] args = new Object[numberConstValues[3]];
                     args[numberConstValues[1]] = effect;
                     args[numberConstValues[2]] = String.valueOf(slot);
                     // The event arguments are the effect and the slot number as a string, placed
                     // at the table-given indexes.
                     World.getInstance().postEvent(numberConstValues[8], args);
                  }

                  // The four references are reassigned only when at least one of them is missing
                  // or points at a different id.
                  if(slot == 0 && (unit.activeEnemy == null || unit.activeEnemy.level.id != effectId || Task2.activeEffect == null || Task2.activeEffect.level.id != effectId)) {
                     unit.activeEnemy = effect;
                     unit.detailGrid = effect;
                     Task2.activeEffect = effect;
                     Task2.previousEffect = effect;
                  }
               }
            }
         }

      }
   }

   private void refreshFields() {

      for(int index = numberConstValues[1]; index < numberConstValues[0]; ++index) {
         // Overwrites whatever the user has typed with the values array. loadValues and
         // getInstance both rely on this.
         this.textFields[index].setString(String.valueOf(values[index]));
      }

   }
}
