/*
 * Holds the playback settings, which are a selected label index, an int list and a boolean option,
 * and persists them in record-store entries. setup validates and stores new settings, load
 * restores them, and start checks that they exist and are valid before making a configured
 * PlaybackTask the current screen. applyOverride points an override layer at the stored list.
 * While GameMain.screen is a BaselineFull, getValue, getValues, setValue and isSettingEnabled use
 * that layer, and isFlagEnabled uses its own override flag; otherwise they read and write GameMain
 * and Unit directly. resetState returns the override fields to their defaults.
 */
package game5;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class SettingsStore {
   /**
    * Value served by getValue and written by setValue while the value override applies.
    */
   private static int overrideValue;
   public static int selectedIndex;
   /**
    * When set, with the override active, isFlagEnabled ignores Unit.flagEnabled.
    */
   private static boolean overrideFlag;
   private static String loadError;
   private static String invalidSlotError;
   // only read by the no-op guards at the top of each method
   private static int guard;
   /**
    * Gates getValue, setValue, getValues and isSettingEnabled.
    */
   private static boolean overrideValues;
   private static int[] overrideList;
   private static String resetError;
   public static boolean option;
   /**
    * Set by setup and by a fully read load; start refuses to run until it is set.
    */
   private static boolean configured;
   // integer constants unpacked from constantData
   private static int[] constants;
   private static String optionRecordName;
   public static int[] values;
   private static boolean overrideActive;
   private static String settingsRecordName;
   private static String constantData;

   static {
      initStrings();
      initConstants();
      selectedIndex = constants[2];
      // The default list has size constants[0], with constants[2] at slot constants[1];
      // resetState, parseList and setup build the same shape.
      int[] defaults = new int[constants[0]];
      defaults[constants[1]] = constants[2];
      values = defaults;
      configured = constants[0] != 0;
      // The saved option record is read during class initialization, before any call to load.
      option = loadOption();
      overrideActive = constants[1] != 0;
      overrideFlag = constants[1] != 0;
      overrideValues = constants[1] != 0;
      int[] overrideDefaults = new int[constants[0]];
      overrideDefaults[constants[1]] = constants[2];
      overrideList = overrideDefaults;
      overrideValue = constants[1];
   }

   /**
    * Override fields count only while GameMain.screen is a BaselineFull, so leaving that screen
    * restores normal reads without clearing them.
    */
   private static boolean isOverrideActive() {
      if (overrideActive && GameMain.screen instanceof BaselineFull) {
         return constants[0] != 0;
      }

      return constants[1] != 0;
   }

   /**
    * During an override, writes go to overrideValue and leave GameMain.currentValue untouched.
    */
   public static void setValue(int value) {
      if (isOverrideActive() && overrideValues) {
         overrideValue = value;
         return;
      }

      GameMain.currentValue = value;
   }

   public static void resetState() {
      overrideActive = constants[1] != 0;
      overrideFlag = constants[1] != 0;
      overrideValues = constants[1] != 0;
      int[] defaults = new int[constants[0]];
      defaults[constants[1]] = constants[2];
      overrideList = defaults;
      overrideValue = constants[1];
   }

   /**
    * Checks run in order: configured first, then the index (the constants[2] sentinel is exempt).
    * A pending notice is cleared and resetError shown, but start still proceeds.
    */
   public static void start() {
      if (!configured) {
         GameMain.showMessage(loadError);
         return;
      }

      if (selectedIndex != constants[2] && !isValidIndex(selectedIndex)) {
         GameMain.showMessage(invalidSlotError);
         return;
      }

      if (GameMain.noticePending) {
         GameMain.noticePending = constants[1] != 0;
         GameMain.showMessage(resetError);
      }

      PlaybackTask task;
      (task = new PlaybackTask()).configure();
      GameMain.screen = task;
   }

   public static boolean isFlagEnabled() {
      if (isOverrideActive() && overrideFlag) {
         return constants[0] != 0;
      }

      return Unit.flagEnabled;
   }

   public static int getValue() {
      if (isOverrideActive() && overrideValues) {
         return overrideValue;
      }

      return GameMain.currentValue;
   }

   /**
    * A null label table makes every index invalid.
    */
   public static boolean isValidIndex(int index) {
      if (TileMap.labels != null && index >= 0 && index < TileMap.labels.length) {
         return constants[0] != 0;
      }

      return constants[1] != 0;
   }

   /**
    * Null or blank input gives the default list. Otherwise the text is split on commas and each
    * part is trimmed and parsed, so " 3, 5 ,8" gives [3, 5, 8]; a non-numeric part throws
    * NumberFormatException to the caller.
    */
   public static int[] parseList(String text) {
      if (text == null) {
         int[] defaults = new int[constants[0]];
         defaults[constants[1]] = constants[2];
         return defaults;
      }

      String trimmed;
      if ((trimmed = text.trim()).length() == 0) {
         int[] defaults = new int[constants[0]];
         defaults[constants[1]] = constants[2];
         return defaults;
      }

      String[] parts;
      int[] result = new int[(parts = GameMain.split(trimmed, ",")).length];

      for(int index = constants[1]; index < parts.length; ++index) {
         result[index] = Integer.parseInt(parts[index].trim());
      }

      return result;
   }

   /**
    * Only a list longer than constants[0] turns the override on, and overrideList then refers to
    * that same array. Otherwise every override field is reset.
    */
   public static void applyOverride() {
      int[] list;
      if ((list = values) != null && list.length > constants[0]) {
         overrideActive = constants[0] != 0;
         overrideFlag = constants[0] != 0;
         overrideValues = constants[0] != 0;
         overrideList = list;
         overrideValue = constants[1];
         return;
      }

      resetState();
   }

   /**
    * Rejects an invalid index other than the constants[2] sentinel. A null or empty list is
    * replaced by the default, then everything is stored and persisted.
    */
   public static boolean setup(int index, int[] list, boolean enabled) {
      if (index != constants[2] && !isValidIndex(index)) {
         return constants[1] != 0;
      }

      if (list == null || list.length == 0) {
         int[] defaults = new int[constants[0]];
         defaults[constants[1]] = constants[2];
         list = defaults;
      }

      selectedIndex = index;
      values = list;
      option = enabled;
      configured = constants[0] != 0;
      store();
      return constants[0] != 0;
   }

   private static void initStrings() {
      optionRecordName = decode(new byte[]{});
      settingsRecordName = decode(new byte[]{});
      loadError = decode(new byte[]{});
      invalidSlotError = decode(new byte[]{});
      resetError = decode(new byte[]{});
      constantData = decode(new byte[]{});
   }

   private static void initConstants() {
      String data = constantData;
      int count = data.length() / 4;
      constants = new int[count];

      for(int index = 0; index < count; ++index) {
         constants[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);
      }
   }

   private static String decode(byte[] data) {
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};

      for(int index = 0; index < length; ++index) {
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      // the last two bytes hold a checksum of the decoded text
      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      }

      try {
         return new String(decoded, 0, length, "UTF-8");
      } catch (Exception exception) {
         return "";
      }
   }

   public static int[] getValues() {
      if (isOverrideActive() && overrideValues) {
         return overrideList;
      }

      return GameMain.currentValues;
   }

   /**
    * Reads an int index, an int count, count ints and a boolean. A count outside 0..constants[3]
    * aborts with selectedIndex already overwritten. A read failure partway leaves values partly
    * filled, and configured is set only after the whole record is read.
    */
   public static void load() {
      byte[] data;
      if ((data = RMS.load(settingsRecordName)) == null) {
         return;
      }

      try {
         ByteArrayInputStream stream = new ByteArrayInputStream(data);
         DataInputStream input;
         selectedIndex = (input = new DataInputStream(stream)).readInt();
         int count;
         if ((count = input.readInt()) < 0 || count > constants[3]) {
            return;
         }

         values = new int[count];

         for(int index = constants[1]; index < count; ++index) {
            values[index] = input.readInt();
         }

         option = input.readBoolean();
         configured = constants[0] != 0;
         input.close();
         stream.close();
      } catch (Exception exception) {
         return;
      }
   }

   /**
    * A missing record yields the constants[0] flag, as does a first byte equal to constants[0].
    */
   private static boolean loadOption() {
      byte[] data;
      if ((data = RMS.load(optionRecordName)) == null) {
         return constants[0] != 0;
      }

      if (data[constants[1]] == constants[0]) {
         return constants[0] != 0;
      }

      return constants[1] != 0;
   }

   /**
    * Writes the same layout that load reads, then saves the option separately; exceptions are
    * swallowed, so setup's result does not reflect whether saving succeeded.
    */
   private static void store() {
      try {
         ByteArrayOutputStream stream = new ByteArrayOutputStream();
         DataOutputStream output;
         (output = new DataOutputStream(stream)).writeInt(selectedIndex);
         output.writeInt(values.length);

         for(int index = constants[1]; index < values.length; ++index) {
            output.writeInt(values[index]);
         }

         output.writeBoolean(option);
         output.flush();
         RMS.saveBytes(settingsRecordName, stream.toByteArray());
         RMS.saveValue(optionRecordName, option ? constants[0] : constants[2]);
         output.close();
         stream.close();
      } catch (Exception exception) {
         return;
      }
   }

   /**
    * Gated by overrideValues rather than overrideFlag.
    */
   public static boolean isSettingEnabled() {
      if (isOverrideActive() && overrideValues) {
         return constants[0] != 0;
      }

      return GameMain.settingEnabled;
   }
}
