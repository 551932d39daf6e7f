/*
 * Holds the alert settings for three actor types and lets the player edit them in a form. The
 * static fields are shared state. The static block sets their defaults, loadSettings overwrites
 * them from the record store, and the constructor copies them into the form's widgets. The save
 * command copies the widgets back into the statics and writes the record. shouldAlert reads the
 * same statics to decide, from an actor's health and alternateWeapon value, whether to alert.
 * Every ChoiceGroup type, index, field size and command setting comes from the constants table,
 * which is filled once when the class loads.
 */
package game16;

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

public class SettingsForm5
extends Form
implements CommandListener {

   private static int unusedFlag = 0;
   /**
    * Ints unpacked from constantsSource. The shouldAlert results, the default flags and every
    * index used below come from these entries, so the table must be filled before any other member
    * runs.
    */
   private static int[] constants;
   private static String constantsSource;
   public static boolean alertEnabled;
   private static String modeGroupLabel;
   private static String modeItemZeroLabel;
   private static String modeItemOneLabel;
   private static String zoneGroupLabel;
   private static String zoneItemZeroLabel;
   private static String zoneItemOneLabel;
   private static String zoneItemTwoLabel;
   private static String typeZeroFieldLabel;
   private static String typeOneFieldLabel;
   private static String typeTwoFieldLabel;
   private static String saveCommandLabel;
   private static String secondCommandLabel;
   private static String title;
   private ChoiceGroup modeChoice;
   private ChoiceGroup typeChoices;
   private TextField typeZeroField;
   private TextField typeOneField;
   private TextField typeTwoField;
   /**
    * The flags and percents are static, so a new form shows exactly what was last loaded or saved.
    * Each enabled flag and percent pair belongs to one alternateWeapon case in shouldAlert.
    */
   public static boolean typeZeroEnabled;
   public static boolean typeOneEnabled;
   public static boolean typeTwoEnabled;
   public static int typeZeroPercent;
   public static int typeOnePercent;
   public static int typeTwoPercent;
   /**
    * The same key is used by RMS.load in loadSettings and RMS.save in commandAction, so both read
    * and write one record.
    */
   private static String settingsStoreName;
   private static String nextScreenKey;
   private Command saveCommand;

   /**
    * Each string goes through decodeString, so a string that fails its checksum becomes empty
    * rather than throwing. constantsSource is set here, which is why this must run before
    * initConstants.
    */
   private static void initStrings() {
      if (unusedFlag != unusedFlag) {
      }
      SettingsForm5.title = SettingsForm5.decodeString(new byte[]{});
      byte[] byArray = new byte[12];
      byArray[0] = -49;
      byArray[1] = -45;
      byArray[2] = -118;
      byArray[3] = 16;
      byArray[4] = 16;
      byArray[5] = -105;
      byArray[7] = 69;
      byArray[8] = -81;
      byArray[9] = -84;
      byArray[10] = -47;
      byArray[11] = 84;
      SettingsForm5.modeGroupLabel = SettingsForm5.decodeString(byArray);
      SettingsForm5.modeItemOneLabel = SettingsForm5.decodeString(new byte[]{});
      SettingsForm5.modeItemZeroLabel = SettingsForm5.decodeString(new byte[]{});
      SettingsForm5.zoneGroupLabel = SettingsForm5.decodeString(new byte[]{});
      SettingsForm5.zoneItemOneLabel = SettingsForm5.decodeString(new byte[]{});
      SettingsForm5.zoneItemZeroLabel = SettingsForm5.decodeString(new byte[]{});
      SettingsForm5.zoneItemTwoLabel = SettingsForm5.decodeString(new byte[]{});
      SettingsForm5.typeZeroFieldLabel = SettingsForm5.decodeString(new byte[]{});
      SettingsForm5.typeOneFieldLabel = SettingsForm5.decodeString(new byte[]{});
      SettingsForm5.typeTwoFieldLabel = SettingsForm5.decodeString(new byte[]{});
      SettingsForm5.saveCommandLabel = SettingsForm5.decodeString(new byte[]{});
      SettingsForm5.secondCommandLabel = SettingsForm5.decodeString(new byte[]{});
      SettingsForm5.settingsStoreName = SettingsForm5.decodeString(new byte[]{});
      SettingsForm5.nextScreenKey = SettingsForm5.decodeString(new byte[]{});
      SettingsForm5.constantsSource = SettingsForm5.decodeString(new byte[]{});
   }

   // Packs every four chars of the source string into one int constant.
   private static void initConstants() {
      if (unusedFlag != unusedFlag) {
      }
      String string = constantsSource;
      int n = string.length() / 4;
      SettingsForm5.constants = new int[n];
      int n2 = 0;
      while (n2 < n) {
         SettingsForm5.constants[n2] = string.charAt(n2 * 4) << 24 | string.charAt(n2 * 4 + 1) << 16 | string.charAt(n2 * 4 + 2) << 8 | string.charAt(n2 * 4 + 3);
         ++n2;
      }
   }

   /**
    * Builds the widgets from the current statics, so loadSettings must run first for stored values
    * to appear. Otherwise the static-block defaults are shown.
    */
   public SettingsForm5() {
      super(title);
      final String modeLabel = modeGroupLabel;
      final int modeType = constants[0];
      final String[] modeItems = new String[constants[1]];
      modeItems[constants[2]] = modeItemOneLabel;
      modeItems[constants[0]] = modeItemZeroLabel;
      this.modeChoice = new ChoiceGroup(modeLabel, modeType, modeItems, null);
      this.append(this.modeChoice);
      final String zoneLabel = zoneGroupLabel;
      final int zoneType = constants[1];
      final String[] zoneItems = new String[constants[3]];
      zoneItems[constants[2]] = zoneItemOneLabel;
      zoneItems[constants[0]] = zoneItemZeroLabel;
      zoneItems[constants[1]] = zoneItemTwoLabel;
      this.typeChoices = new ChoiceGroup(zoneLabel, zoneType, zoneItems, null);
      this.append(this.typeChoices);
      // Each percent is shown as plain decimal text. Its maximum size and input constraints come
      // from the constants table.
      this.typeZeroField = new TextField(typeZeroFieldLabel, String.valueOf(typeZeroPercent), constants[3], constants[1]);
      this.append(this.typeZeroField);
      this.typeOneField = new TextField(typeOneFieldLabel, String.valueOf(typeOnePercent), constants[3], constants[1]);
      this.append(this.typeOneField);
      this.typeTwoField = new TextField(typeTwoFieldLabel, String.valueOf(typeTwoPercent), constants[3], constants[1]);
      this.append(this.typeTwoField);
      this.saveCommand = new Command(saveCommandLabel, constants[4], constants[5]);
      this.addCommand(this.saveCommand);
      this.addCommand(new Command(secondCommandLabel, constants[6], constants[5]));
      this.setCommandListener(this);
      // The two-item group gets one selection chosen from alertEnabled. The three-item group then
      // gets three separate calls, each setting one item's state from its own flag.
      this.modeChoice.setSelectedIndex(alertEnabled ? constants[2] : constants[0], constants[0] != 0);
      this.typeChoices.setSelectedIndex(constants[2], typeZeroEnabled);
      this.typeChoices.setSelectedIndex(constants[0], typeOneEnabled);
      this.typeChoices.setSelectedIndex(constants[1], typeTwoEnabled);
   }

   static void loadSettings() {
      if (unusedFlag != unusedFlag) {
      }
      // A null result means no record exists, and the statics keep their current values.
      byte[] byArray = RMS.load(settingsStoreName);
      if (byArray != null) {
         ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byArray);
         DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
         try {
            // Fields are read in the order commandAction writes them: four booleans, then three
            // ints. If the record is short, fields read before the failure keep their new values
            // and the rest stay unchanged.
            alertEnabled = dataInputStream.readBoolean();
            typeZeroEnabled = dataInputStream.readBoolean();
            typeOneEnabled = dataInputStream.readBoolean();
            typeTwoEnabled = dataInputStream.readBoolean();
            typeZeroPercent = dataInputStream.readInt();
            typeOnePercent = dataInputStream.readInt();
            typeTwoPercent = dataInputStream.readInt();
            dataInputStream.close();
            byteArrayInputStream.close();
         }
         catch (Exception exception) {
            // empty catch block
         }
      }
   }

   public static boolean shouldAlert(Actor actor) {
      if (unusedFlag != unusedFlag) {
      }
      if (actor != null && alertEnabled) {
         // The percent is divided by 100.0, not 100, so it is not truncated to zero. For example,
         // with maxHealth 200 and percent 25 the limit is 50.0: health 50 alerts and health 51
         // does not.
         if (actor.alternateWeapon == 0 && typeZeroEnabled && actor.health <= actor.maxHealth * (typeZeroPercent / 100.0)) {
            return constants[0] != 0;
         }
         if (actor.alternateWeapon == constants[0] && typeOneEnabled && actor.health <= actor.maxHealth * (typeOnePercent / 100.0)) {
            return constants[0] != 0;
         }
         if (actor.alternateWeapon == constants[1] && typeTwoEnabled && actor.health <= actor.maxHealth * (typeTwoPercent / 100.0)) {
            return constants[0] != 0;
         }
      }
      // This covers a null actor, alerts turned off, and an actor whose type is disabled or above
      // its limit.
      return constants[2] != 0;
   }

   // Decodes a string whose last two bytes hold a checksum; returns "" on mismatch.
   private static String decodeString(byte[] byArray) {
      if (unusedFlag != unusedFlag) {
      }
      // The last two bytes are a big-endian checksum, so the array must hold at least those two
      // bytes.
      int n = byArray.length - 2;
      byte[] byArray2 = new byte[n];
      byte[] nArray = new byte[]{};
      int n2 = 0;
      while (n2 < n) {
         byArray2[n2] = (byte)((byArray[n2] & 255 ^ n2 * 13 & 255 ^ nArray[n2 * 7 + 3 & 15] & 255) - (nArray[n2 & 15] & 255) & 255);
         ++n2;
      }
      n2 = 0;
      int n3 = 0;
      while (n3 < n) {
         // This is a 16-bit rolling hash. For decoded bytes {1, 2}: 1, then 1*31+2 = 33, so the
         // stored pair must be 0x00, 0x21.
         n2 = n2 * 31 + (byArray2[n3] & 255) & 65535;
         ++n3;
      }
      if (n2 != ((byArray[n] & 255) << 8 | byArray[n + 1] & 255)) {
         return "";
      }
      try {
         return new String(byArray2, 0, n, "UTF-8");
      }
      catch (Exception exception) {
      }
      return "";
   }

   @Override
   public void commandAction(Command command, Displayable displayable) {
      if (unusedFlag != unusedFlag) {
      }
      if (command == this.saveCommand) {
         ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
         DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
         try {
            // Index 0 maps to the low bit of one constant and any other index maps to the low bit
            // of another.
            alertEnabled = this.modeChoice.getSelectedIndex() == 0 ? (constants[0] & 1) != 0 : (constants[2] & 1) != 0;
            typeZeroEnabled = this.typeChoices.isSelected(constants[2]);
            typeOneEnabled = this.typeChoices.isSelected(constants[0]);
            typeTwoEnabled = this.typeChoices.isSelected(constants[1]);
            // A field that is not an integer throws here. Flags already assigned stay changed in
            // memory, but nothing is written, because the exception is caught before RMS.save.
            typeZeroPercent = Integer.parseInt(this.typeZeroField.getString());
            typeOnePercent = Integer.parseInt(this.typeOneField.getString());
            typeTwoPercent = Integer.parseInt(this.typeTwoField.getString());
            dataOutputStream.writeBoolean(alertEnabled);
            dataOutputStream.writeBoolean(typeZeroEnabled);
            dataOutputStream.writeBoolean(typeOneEnabled);
            dataOutputStream.writeBoolean(typeTwoEnabled);
            dataOutputStream.writeInt(typeZeroPercent);
            dataOutputStream.writeInt(typeOnePercent);
            dataOutputStream.writeInt(typeTwoPercent);
            // The buffer is complete once the last writeInt returns, so the record holds all seven
            // fields.
            RMS.save(settingsStoreName, byteArrayOutputStream.toByteArray());
            dataOutputStream.flush();
            byteArrayOutputStream.flush();
            Settings2.logMessage(nextScreenKey);
         }
         catch (Exception exception) {
            // empty catch block
         }
      }
      Display.getDisplay(GameMidlet.midlet).setCurrent(GameCanvas.instance);
   }

   static {
      // The order matters: initConstants needs constantsSource from initStrings, and the defaults
      // below need constants.
      SettingsForm5.initStrings();
      SettingsForm5.initConstants();
      SettingsForm5.typeZeroEnabled = constants[0] != 0;
      SettingsForm5.typeOneEnabled = constants[0] != 0;
      SettingsForm5.typeTwoEnabled = constants[0] != 0;
      SettingsForm5.alertEnabled = constants[2] != 0;
      SettingsForm5.typeZeroPercent = constants[7];
      SettingsForm5.typeOnePercent = constants[7];
      SettingsForm5.typeTwoPercent = constants[7];
   }
}
