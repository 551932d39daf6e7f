/*
 * Holds an array of integer settings and a form to edit them, persisted as an RMS record of ints.
 * values is static and shared: loadSettings fills it from the record, and saveSettings fills it
 * from the text fields and writes it back. refreshFields copies it into the fields, and
 * applyValues pushes each set id into the game world. The static block must run initStrings and
 * then initConfig before the defaults use configInts. The fields initializer also reads
 * configInts, which is ready because class initialization precedes any constructor.
 */
package game24;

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
    * Holds one int per slot. configInts[7] marks an empty slot, which applyValues skips and which
    * an unparsable field also becomes.
    */
   private static int[] values;
   private static String errorPrefix;
   private static String recordName;
   private static String label3;
   private static String saveFailedMessage;
   private static String label5;
   private static String label1;
   private static String savedMessage;
   private static SettingsForm7 instance;
   private static String configTable;
   private static int guard;
   private static String resetCaption;
   private static int[] configInts;
   private static String label2;
   private final TextField[] fields = new TextField[configInts[0]];
   private static String label4;
   private final String[] labels;
   private static String fieldSuffix;
   private static String title;
   private final Command saveCommand;
   private final Command resetCommand;
   private static String saveCaption;
   static {
      initStrings();
      initConfig();
      // Every slot assigned here starts as the empty marker configInts[7].
      int[] defaults = new int[configInts[0]];
      defaults[configInts[1]] = configInts[7];
      defaults[configInts[2]] = configInts[7];
      defaults[configInts[3]] = configInts[7];
      defaults[configInts[4]] = configInts[7];
      defaults[configInts[5]] = configInts[7];
      values = defaults;
   }

   /**
    * Private, so getInstance owns the single form. Labels use the same configInts indices as the
    * defaults. Each field shows its label plus fieldSuffix and the current value, with maximum
    * size configInts[6] and constraints configInts[3].
    */
   private SettingsForm7() {
      super(title);
      String[] fieldLabels = new String[configInts[0]];
      fieldLabels[configInts[1]] = label1;
      fieldLabels[configInts[2]] = label2;
      fieldLabels[configInts[3]] = label3;
      fieldLabels[configInts[4]] = label4;
      fieldLabels[configInts[5]] = label5;
      this.labels = fieldLabels;
      // Command types and priorities also come from configInts.
      this.saveCommand = new Command(saveCaption, configInts[5], configInts[2]);
      this.resetCommand = new Command(resetCaption, configInts[4], configInts[3]);

      for(int i = configInts[1]; i < configInts[0]; ++i) {
         this.fields[i] = new TextField(this.labels[i] + fieldSuffix, String.valueOf(values[i]), configInts[6], configInts[3]);
         this.append(this.fields[i]);
      }

      this.addCommand(this.saveCommand);
      this.addCommand(this.resetCommand);
      this.setCommandListener(this);
   }

   private static void initStrings() {

      title = decodeString(new byte[]{});
      label1 = decodeString(new byte[]{});
      label2 = decodeString(new byte[]{});
      label3 = decodeString(new byte[]{});
      label4 = decodeString(new byte[]{});
      label5 = decodeString(new byte[]{});
      saveCaption = decodeString(new byte[]{});
      resetCaption = decodeString(new byte[]{});
      fieldSuffix = decodeString(new byte[]{});
      recordName = decodeString(new byte[]{});
      errorPrefix = decodeString(new byte[]{});
      savedMessage = decodeString(new byte[]{});
      saveFailedMessage = decodeString(new byte[]{});
      configTable = decodeString(new byte[]{});
   }

   // Decodes an encoded string literal; returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] var0) {

      int var1 = var0.length - 2;
      byte[] var2 = new byte[var1];
      byte[] var3 = new byte[]{};

      int var4;
      for(var4 = 0; var4 < var1; ++var4) {
         byte var6 = var3[var4 * 7 + 3 & 15];
         byte var7 = var3[var4 & 15];
         var2[var4] = (byte)((var0[var4] & 255 ^ var4 * 13 & 255 ^ var6 & 255) - (var7 & 255) & 255);
      }

      var4 = 0;

      for(int var8 = 0; var8 < var1; ++var8) {
         var4 = var4 * 31 + (var2[var8] & 255) & '\uffff';
      }

      if(var4 != ((var0[var1] & 255) << 8 | var0[var1 + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(var2, 0, var1, "UTF-8");
         } catch (Exception var9) {
            return "";
         }
      }
   }

   /**
    * Creates the form on first use. Every call refreshes the fields from values, so edits that
    * were not saved are discarded.
    */
   public static SettingsForm7 getInstance() {

      if(instance == null) {
         instance = new SettingsForm7();
      }

      instance.refreshFields();
      return instance;
   }

   /**
    * A missing record keeps the current values. Ints are read in slot order, matching
    * saveSettings. A short record throws EOFException after the earlier slots were already
    * overwritten, and the error is posted with errorPrefix.
    */
   public static void loadSettings() {

      try {
         byte[] data = RMS.loadRMS(recordName);
         if(data == null) {
            return;
         }

         DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));

         for(int i = configInts[1]; i < configInts[0]; ++i) {
            values[i] = in.readInt();
         }

         // Keeps an already-built form in step with the loaded values.
         if(instance != null) {
            instance.refreshFields();
         }
      } catch (Exception e) {
         Notifier.post(new StringBuilder(errorPrefix).append(e.getMessage()).toString());
      }

   }

   @Override
   public void commandAction(Command command, Displayable displayable) {

      if(command == this.saveCommand) {
         this.saveSettings();
      }

      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
   }

   // Unpacks the table of ints, four chars per value.
   private static void initConfig() {

      String table = configTable;
      int count = table.length() / 4;
      configInts = new int[count];

      for(int i = 0; i < count; ++i) {
         configInts[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16 | table.charAt(i * 4 + 2) << 8 | table.charAt(i * 4 + 3);
      }

   }

   /**
    * Each field's trimmed text becomes its slot. Text that is not an integer, such as "abc" or an
    * empty field, stores the empty marker configInts[7].
    */
   private void saveSettings() {

      try {
         for(int i = configInts[1]; i < configInts[0]; ++i) {
            try {
               values[i] = Integer.parseInt(this.fields[i].getString().trim());
            } catch (Exception e) {
               values[i] = configInts[7];
            }
         }

         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(bytes);

         // Written in the same slot order that loadSettings reads.
         for(int i = configInts[1]; i < configInts[0]; ++i) {
            out.writeInt(values[i]);
         }

         out.flush();
         RMS.saveRMS(recordName, bytes.toByteArray());
         Notifier.post(savedMessage);
      } catch (Exception e) {
         // Values already parsed stay in memory even when the record write fails.
         Notifier.post(saveFailedMessage);
      }

   }

   /**
    * Needs a Unit with a carryTarget; otherwise it does nothing. For each set slot it looks the id
    * up in the unit. When the world's target for that slot is missing or has another id, it sends
    * HUD event configInts[8] with the entity and the slot number as a string.
    */
   public static void applyValues() {

      Unit unit = Unit.getInstance();
      if(unit != null && unit.carryTarget != null) {
         for(int slot = configInts[1]; slot < values.length; ++slot) {
            int id = values[slot];
            if(id != configInts[7]) {
               Sprite3 entity = unit.findEntityById(id);
               if(entity != null) {
                  Sprite3 current = World.findTarget(slot);
                  if(current == null || current.level.id != id) {
                     Object[] args = new Object[configInts[3]];
                     args[configInts[1]] = entity;
                     args[configInts[2]] = String.valueOf(slot);
                     World.getHud().onEvent(configInts[8], args);
                  }

                  // Slot 0 also drives the unit's army and queued state and BaseTask's active
                  // sprite and focus. All four are reassigned together if any of them differs.
                  if(slot == 0 && (unit.army == null || unit.army.level.id != id || BaseTask.activeSprite == null || BaseTask.activeSprite.level.id != id)) {
                     unit.army = entity;
                     unit.queuedState = entity;
                     BaseTask.activeSprite = entity;
                     BaseTask.focus = entity;
                  }
               }
            }
         }

      }
   }

   /**
    * Relies on the constructor having filled fields; it is called from getInstance and after
    * loading.
    */
   private void refreshFields() {

      for(int i = configInts[1]; i < configInts[0]; ++i) {
         this.fields[i].setString(String.valueOf(values[i]));
      }

   }
}
