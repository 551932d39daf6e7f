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
      int[] var0 = new int[configInts[0]];
      var0[configInts[1]] = configInts[7];
      var0[configInts[2]] = configInts[7];
      var0[configInts[3]] = configInts[7];
      var0[configInts[4]] = configInts[7];
      var0[configInts[5]] = configInts[7];
      values = var0;
   }

   private SettingsForm7() {
      super(title);
      String[] var1 = new String[configInts[0]];
      var1[configInts[1]] = label1;
      var1[configInts[2]] = label2;
      var1[configInts[3]] = label3;
      var1[configInts[4]] = label4;
      var1[configInts[5]] = label5;
      this.labels = var1;
      this.saveCommand = new Command(saveCaption, configInts[5], configInts[2]);
      this.resetCommand = new Command(resetCaption, configInts[4], configInts[3]);

      for(int var2 = configInts[1]; var2 < configInts[0]; ++var2) {
         this.fields[var2] = new TextField(this.labels[var2] + fieldSuffix, String.valueOf(values[var2]), configInts[6], configInts[3]);
         this.append(this.fields[var2]);
      }

      this.addCommand(this.saveCommand);
      this.addCommand(this.resetCommand);
      this.setCommandListener(this);
   }

   private static void initStrings() {
      if(guard != guard) {
         int var0 = guard;
      }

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
      if(guard != guard) {
         int var5 = guard;
      }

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

   public static SettingsForm7 getInstance() {
      if(guard != guard) {
         int var0 = guard;
      }

      if(instance == null) {
         instance = new SettingsForm7();
      }

      instance.refreshFields();
      return instance;
   }

   public static void loadSettings() {
      if(guard != guard) {
         int var5 = guard;
      }

      try {
         byte[] var0 = RMS.loadRMS(recordName);
         if(var0 == null) {
            return;
         }

         DataInputStream var1 = new DataInputStream(new ByteArrayInputStream(var0));

         for(int var2 = configInts[1]; var2 < configInts[0]; ++var2) {
            values[var2] = var1.readInt();
         }

         if(instance != null) {
            instance.refreshFields();
         }
      } catch (Exception var3) {
         Notifier.names(new StringBuilder(errorPrefix).append(var3.getMessage()).toString());
      }

   }

   @Override
   public void commandAction(Command var1, Displayable var2) {
      if(guard != guard) {
         int var3 = guard;
      }

      if(var1 == this.saveCommand) {
         this.saveSettings();
      }

      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
   }

   // Unpacks the table of ints, four chars per value.
   private static void initConfig() {
      if(guard != guard) {
         int var3 = guard;
      }

      String var0 = configTable;
      int var1 = var0.length() / 4;
      configInts = new int[var1];

      for(int var2 = 0; var2 < var1; ++var2) {
         configInts[var2] = var0.charAt(var2 * 4) << 24 | var0.charAt(var2 * 4 + 1) << 16 | var0.charAt(var2 * 4 + 2) << 8 | var0.charAt(var2 * 4 + 3);
      }

   }

   private void saveSettings() {
      if(guard != guard) {
         int var6 = guard;
      }

      try {
         for(int var1 = configInts[1]; var1 < configInts[0]; ++var1) {
            try {
               values[var1] = Integer.parseInt(this.fields[var1].getString().trim());
            } catch (Exception var3) {
               values[var1] = configInts[7];
            }
         }

         ByteArrayOutputStream var4 = new ByteArrayOutputStream();
         DataOutputStream var5 = new DataOutputStream(var4);

         for(int var2 = configInts[1]; var2 < configInts[0]; ++var2) {
            var5.writeInt(values[var2]);
         }

         var5.flush();
         RMS.saveRMS(recordName, var4.toByteArray());
         Notifier.names(savedMessage);
      } catch (Exception var7) {
         Notifier.names(saveFailedMessage);
      }

   }

   public static void applyValues() {
      if(guard != guard) {
         int var10 = guard;
      }

      Unit var0 = Unit.getInstance();
      if(var0 != null && var0.carryTarget != null) {
         for(int var1 = configInts[1]; var1 < values.length; ++var1) {
            int var2 = values[var1];
            if(var2 != configInts[7]) {
               Sprite3 var3 = var0.findEntityById(var2);
               if(var3 != null) {
                  Sprite3 var4 = World.findTarget(var1);
                  if(var4 == null || var4.level.id != var2) {
                     Object[] var5 = new Object[configInts[3]];
                     var5[configInts[1]] = var3;
                     var5[configInts[2]] = String.valueOf(var1);
                     World.getHud().onEvent(configInts[8], var5);
                  }

                  if(var1 == 0 && (var0.army == null || var0.army.level.id != var2 || BaseTask.activeSprite == null || BaseTask.activeSprite.level.id != var2)) {
                     var0.army = var3;
                     var0.queuedState = var3;
                     BaseTask.activeSprite = var3;
                     BaseTask.focus = var3;
                  }
               }
            }
         }

      }
   }

   private void refreshFields() {
      if(guard != guard) {
         int var3 = guard;
      }

      for(int var1 = configInts[1]; var1 < configInts[0]; ++var1) {
         this.fields[var1].setString(String.valueOf(values[var1]));
      }

   }
}
