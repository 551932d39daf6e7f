/*
 * Holds a chosen id, an id list and a flag, and stores them in two RMS records. It also keeps an
 * override that can stand in for Config's values. load reads the selection record back.
 * setSelection validates the id, stores all three values and calls save, which writes that record
 * and a separate flag record. restoreState copies selectedIds into the override fields. The
 * getters then use init() together with an override flag to choose between those fields and Config
 * or Player values. openSession checks the stored selection and installs a fresh SyncTask as
 * Config.currentTask.
 */
package game22;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class SelectionStore {
   private static boolean overrideActive;
   private static boolean hasSelection;
   private static boolean overrideEnabled;
   /**
    * Steers getIds, getCurrentIndex and setCurrent toward the override fields when init() also
    * agrees.
    */
   private static boolean overrideSelection;
   private static int[] constants;
   public static boolean selectionFlag;
   /**
    * Name of the RMS record that mirrors selectionFlag on its own.
    */
   private static String flagRecordName;
   private static int opaqueFlag;
   public static int selectedId;
   /**
    * Name of the RMS record that holds the serialized selection.
    */
   private static String highlight;
   private static int[] overrideIdList;
   public static int[] selectedIds;
   private static String missingSelectionMessage;
   private static String invalidIdMessage;
   private static String resetMessage;
   private static String constantsSource;
   private static int overrideIndex;

   /**
    * Returns one flag when overrideEnabled is set and Config.currentTask is a NavigationTask, and
    * the other flag otherwise; every override getter tests this first.
    */
   private static boolean init() {

      if (overrideEnabled && Config.currentTask instanceof NavigationTask) {
         return constants[0] != 0;
      }

      return constants[1] != 0;
   }

   public static void setCurrent(int index) {

      if (init() && overrideSelection) {
         overrideIndex = index;
      } else {
         Config.storedIndex = index;
      }

   }

   /**
    * The fallback array built here and elsewhere has constants[0] elements, with constants[2] at
    * position constants[1].
    */
   public static void resetState() {

      overrideEnabled = constants[1] != 0;
      overrideActive = constants[1] != 0;
      overrideSelection = constants[1] != 0;
      int[] ids = new int[constants[0]];
      ids[constants[1]] = constants[2];
      overrideIdList = ids;
      overrideIndex = constants[1];
   }

   /**
    * Checks in order that a selection exists, then that the id is the constants[2] marker or
    * passes isValidId. Each failure logs its own message and returns. A pending reset is cleared
    * and logged before the task starts.
    */
   public static void openSession() {

      if (!hasSelection) {
         Config.logLine(missingSelectionMessage);
      } else if (selectedId != constants[2] && !isValidId(selectedId)) {
         Config.logLine(invalidIdMessage);
      } else {
         if (Config.resetPending) {
            Config.resetPending = constants[1] != 0;
            Config.logLine(resetMessage);
         }

         SyncTask task;
         (task = new SyncTask()).reload();
         Config.currentTask = task;
      }
   }

   public static boolean isActive() {

      if (init() && overrideActive) {
         return constants[0] != 0;
      } else {
         return Player.flagAW;
      }
   }

   public static int getCurrentIndex() {

      if (init() && overrideSelection) {
         return overrideIndex;
      } else {
         return Config.storedIndex;
      }
   }

   /**
    * The range test uses the bounds of AssetTable.labels; a null labels array sends every id down
    * the out-of-range branch.
    */
   public static boolean isValidId(int id) {

      if (AssetTable.labels != null && id >= 0 && id < AssetTable.labels.length) {
         return constants[0] != 0;
      }

      return constants[1] != 0;
   }

   /**
    * Null or blank text gives the same fallback array as setSelection. Otherwise it splits on
    * commas with Config.split and parses each trimmed part, and Integer.parseInt throws
    * NumberFormatException on a non-numeric part.
    */
   public static int[] parseIds(String text) {

      if (text == null) {
         int[] ids = new int[constants[0]];
         ids[constants[1]] = constants[2];
         return ids;
      }

      String trimmed;
      if ((trimmed = text.trim()).length() == 0) {
         int[] ids = new int[constants[0]];
         ids[constants[1]] = constants[2];
         return ids;
      } else {
         String[] parts = Config.split(trimmed, ",");
         int[] ids = new int[parts.length];

         for(int index = constants[1]; index < parts.length; ++index) {
            ids[index] = Integer.parseInt(parts[index].trim());
         }

         return ids;
      }
   }

   /**
    * Installs selectedIds as the override only when it holds more than constants[0] ids; otherwise
    * resetState clears the override.
    */
   public static void restoreState() {

      int[] ids;
      if ((ids = selectedIds) != null && ids.length > constants[0]) {
         overrideEnabled = constants[0] != 0;
         overrideActive = constants[0] != 0;
         overrideSelection = constants[0] != 0;
         overrideIdList = ids;
         overrideIndex = constants[1];
      } else {
         resetState();
      }
   }

   /**
    * The constants[2] marker is accepted without isValidId, as in openSession, and it is also the
    * id the static block starts with.
    */
   public static boolean setSelection(int id, int[] ids, boolean flag) {

      if (id == constants[2] || isValidId(id)) {
         if (ids == null || ids.length == 0) {
            int[] fallback = new int[constants[0]];
            fallback[constants[1]] = constants[2];
            ids = fallback;
         }

         selectedId = id;
         selectedIds = ids;
         selectionFlag = flag;
         hasSelection = constants[0] != 0;
         save();
         return constants[0] != 0;
      } else {
         return constants[1] != 0;
      }
   }

   private static void initStrings() {

      flagRecordName = decodeString(new byte[]{});
      highlight = decodeString(new byte[]{});
      missingSelectionMessage = decodeString(new byte[]{});
      invalidIdMessage = decodeString(new byte[]{});
      resetMessage = decodeString(new byte[]{});
      constantsSource = decodeString(new byte[]{});
   }

   // Every four characters of the source string form one big-endian int.
   private static void initConstants() {

      String source = constantsSource;
      int count = source.length() / 4;
      constants = new int[count];

      for(int index = 0; index < count; ++index) {
         constants[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
      }

   }

   // The last two bytes hold a checksum of the decoded text.
   private static String decodeString(byte[] data) {

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};

      for(int index = 0; index < length; ++index) {
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   public static int[] getIds() {

      if (init() && overrideSelection) {
         return overrideIdList;
      } else {
         return Config.defaultIds;
      }
   }

   /**
    * Reads the fields in the order save writes them. A count below zero or above constants[3]
    * returns early after selectedId has already been replaced. Any exception is swallowed, which
    * can leave the fields partly updated.
    */
   public static void load() {

      byte[] data;
      if ((data = RMS.read(highlight)) != null) {
         try {
            ByteArrayInputStream stream = new ByteArrayInputStream(data);
            DataInputStream input;
            selectedId = (input = new DataInputStream(stream)).readInt();
            int count;
            if ((count = input.readInt()) < 0 || count > constants[3]) {
               return;
            }

            selectedIds = new int[count];

            for(int index = constants[1]; index < count; ++index) {
               selectedIds[index] = input.readInt();
            }

            selectionFlag = input.readBoolean();
            hasSelection = constants[0] != 0;
            input.close();
            stream.close();
         } catch (Exception e) {
         }

      }
   }

   /**
    * A missing record takes the same branch as a stored byte equal to constants[0]; save writes
    * this record through RMS.writeFlag.
    */
   private static boolean readSavedFlag() {

      byte[] data;
      if ((data = RMS.read(flagRecordName)) == null) {
         return constants[0] != 0;
      } else if (data[constants[1]] == constants[0]) {
         return constants[0] != 0;
      } else {
         return constants[1] != 0;
      }
   }

   /**
    * Writes the int id, the int length, each id and then the boolean, matching the read order in
    * load. Both records are written before the streams close, and an exception skips the rest
    * without notice.
    */
   private static void save() {

      try {
         ByteArrayOutputStream stream = new ByteArrayOutputStream();
         DataOutputStream output;
         (output = new DataOutputStream(stream)).writeInt(selectedId);
         output.writeInt(selectedIds.length);

         for(int index = constants[1]; index < selectedIds.length; ++index) {
            output.writeInt(selectedIds[index]);
         }

         output.writeBoolean(selectionFlag);
         output.flush();
         RMS.write(highlight, stream.toByteArray());
         // This separate record lets the static block restore selectionFlag without parsing the
         // main record.
         RMS.writeFlag(flagRecordName, selectionFlag ? constants[0] : constants[2]);
         output.close();
         stream.close();
      } catch (Exception e) {
      }

   }

   public static boolean isReady() {

      if (init() && overrideSelection) {
         return constants[0] != 0;
      } else {
         return Config.remoteEnabled;
      }
   }

   static {
      // initStrings and initConstants must run first. selectionFlag comes from the flag record,
      // while selectedId and selectedIds keep their defaults until load is called.
      initStrings();
      initConstants();
      selectedId = constants[2];
      int[] ids = new int[constants[0]];
      ids[constants[1]] = constants[2];
      selectedIds = ids;
      hasSelection = constants[0] != 0;
      selectionFlag = readSavedFlag();
      overrideEnabled = constants[1] != 0;
      overrideActive = constants[1] != 0;
      overrideSelection = constants[1] != 0;
      int[] overrideIds = new int[constants[0]];
      overrideIds[constants[1]] = constants[2];
      overrideIdList = overrideIds;
      overrideIndex = constants[1];
   }
}
