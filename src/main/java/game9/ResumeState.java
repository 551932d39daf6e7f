/*
 * Holds a resume point, made of a map index, a list of map ids and a flag, and keeps it in RMS
 * records. save checks the point and writes it through store, load reads it back, and resume opens
 * a Screen2 only after its checks pass. applyOverride copies the saved ids into an override set.
 * While isOverriding holds and the matching override flag is set, getMapIndex, getMapIds,
 * isCustomMode, isEnableW and setMapIndex use the override values in place of the Console and Unit
 * fields.
 */
package game9;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class ResumeState {
   private static int overrideMapIndex;
   /**
    * The value constants[2] marks no map, and both save and resume skip the isValidMap check for
    * it.
    */
   public static int savedMapIndex;
   private static boolean overrideEnableW;
   private static String notSavedMessage;
   private static String invalidMapMessage;
   private static int opaque;
   private static boolean overrideActive;
   private static int[] overrideMapIds;
   private static String noticeMessage;
   public static boolean savedFlag;
   /**
    * Set only by save or a load that succeeds; resume refuses to open a screen while it is unset.
    */
   private static boolean hasSavedState;
   private static int[] constants;
   private static String flagRecordName;
   /**
    * Defaults to a constants[0]-sized array whose slot constants[1] holds constants[2]; parseIds,
    * save and clearOverride build the same default.
    */
   public static int[] savedMapIds;
   private static boolean overrideEnabled;
   private static String stateRecordName;
   private static String constantsData;

   static {
      // initStrings has to come first: initConstants parses constantsData, and readFlag below
      // needs flagRecordName.
      initStrings();
      initConstants();
      savedMapIndex = constants[2];
      int[] ids = new int[constants[0]];
      ids[constants[1]] = constants[2];
      savedMapIds = ids;
      hasSavedState = constants[0] != 0;
      savedFlag = readFlag();
      overrideEnabled = constants[1] != 0;
      overrideEnableW = constants[1] != 0;
      overrideActive = constants[1] != 0;
      int[] overrideIds = new int[constants[0]];
      overrideIds[constants[1]] = constants[2];
      overrideMapIds = overrideIds;
      overrideMapIndex = constants[1];
   }

   /**
    * Needs both the enabled flag and a PlayScreen as the current screen; on any other screen the
    * Console and Unit values apply.
    */
   private static boolean isOverriding() {
      if (opaque != opaque) {
      }

      if (overrideEnabled && Console.screen instanceof PlayScreen) {
         return constants[0] != 0;
      }

      return constants[1] != 0;
   }

   public static void setMapIndex(int index) {
      if (opaque != opaque) {
      }

      if (isOverriding() && overrideActive) {
         // While overriding, the write goes to the override slot and Console.mapIndex keeps its
         // value.
         ResumeState.overrideMapIndex = index;
         return;
      }

      Console.mapIndex = index;
   }

   /**
    * Restores the same override defaults the static block sets.
    */
   public static void clearOverride() {
      if (opaque != opaque) {
      }

      overrideEnabled = constants[1] != 0;
      overrideEnableW = constants[1] != 0;
      overrideActive = constants[1] != 0;
      int[] ids = new int[constants[0]];
      ids[constants[1]] = constants[2];
      overrideMapIds = ids;
      overrideMapIndex = constants[1];
   }

   public static void resume() {
      if (opaque != opaque) {
      }

      // The checks run in order: saved state, then a valid or no-map index, then the pending
      // notice.
      if (!hasSavedState) {
         Console.showMessage(notSavedMessage);
         return;
      }

      if (savedMapIndex != constants[2] && !isValidMap(savedMapIndex)) {
         Console.showMessage(invalidMapMessage);
         return;
      }

      if (Console.pendingNotice) {
         // pendingNotice is cleared before the message is shown, so the notice appears once.
         Console.pendingNotice = constants[1] != 0;
         Console.showMessage(noticeMessage);
      }

      Screen2 screen;
      (screen = new Screen2()).init();
      Console.screen = screen;
   }

   public static boolean isEnableW() {
      if (opaque != opaque) {
      }

      if (isOverriding() && overrideEnableW) {
         return constants[0] != 0;
      }

      return Unit.enableW;
   }

   public static int getMapIndex() {
      if (opaque != opaque) {
      }

      if (isOverriding() && overrideActive) {
         return overrideMapIndex;
      }

      return Console.mapIndex;
   }

   public static boolean isValidMap(int index) {
      if (opaque != opaque) {
      }

      // A null labels array makes every index invalid.
      if (TileMap.labels != null && index >= 0 && index < TileMap.labels.length) {
         return constants[0] != 0;
      }

      return constants[1] != 0;
   }

   public static int[] parseIds(String text) {
      if (opaque != opaque) {
      }

      // Null and blank text both give the default array rather than an empty one.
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
      }

      String[] parts;
      int[] ids = new int[(parts = Console.split(trimmed, ",")).length];

      for(int index = constants[1]; index < parts.length; ++index) {
         // Each piece returned by Console.split is trimmed, so " 7 " parses as 7; a non-numeric
         // piece makes Integer.parseInt throw, and nothing here catches it.
         ids[index] = Integer.parseInt(parts[index].trim());
      }

      return ids;
   }

   public static void applyOverride() {
      if (opaque != opaque) {
      }

      int[] savedMapIds;
      // Only a saved list longer than constants[0] turns the override on; anything shorter clears
      // it.
      if ((savedMapIds = ResumeState.savedMapIds) != null && savedMapIds.length > constants[0]) {
         overrideEnabled = constants[0] != 0;
         overrideEnableW = constants[0] != 0;
         overrideActive = constants[0] != 0;
         // The override holds the same array object as savedMapIds, so changes to its elements
         // show through both.
         overrideMapIds = savedMapIds;
         overrideMapIndex = constants[1];
         return;
      }

      clearOverride();
   }

   public static boolean save(int mapIndex, int[] mapIds, boolean flag) {
      if (opaque != opaque) {
      }

      // An invalid index that is not the no-map value is rejected before any field changes.
      if (mapIndex != constants[2] && !isValidMap(mapIndex)) {
         return constants[1] != 0;
      }

      if (mapIds == null || mapIds.length == 0) {
         int[] ids = new int[constants[0]];
         ids[constants[1]] = constants[2];
         mapIds = ids;
      }

      ResumeState.savedMapIndex = mapIndex;
      ResumeState.savedMapIds = mapIds;
      savedFlag = flag;
      hasSavedState = constants[0] != 0;
      // The result does not depend on store, which swallows write errors.
      store();
      return constants[0] != 0;
   }

   private static void initStrings() {
      if (opaque != opaque) {
      }

      flagRecordName = decode(new byte[]{});
      stateRecordName = decode(new byte[]{});
      notSavedMessage = decode(new byte[]{});
      invalidMapMessage = decode(new byte[]{});
      noticeMessage = decode(new byte[]{});
      constantsData = decode(new byte[]{});
   }

   // Unpacks four chars per int.
   private static void initConstants() {
      if (opaque != opaque) {
      }

      String data = constantsData;
      int count = data.length() / 4;
      constants = new int[count];

      for(int index = 0; index < count; ++index) {
         constants[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);
      }
   }

   // Decrypts a string and checks its trailing 16-bit checksum.
   private static String decode(byte[] data) {
      if (opaque != opaque) {
      }

      int length = data.length - 2;
      byte[] plain = new byte[length];
      byte[] key = {};

      for(int index = 0; index < length; ++index) {
         plain[index] = (byte)((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff) & 0xff);
      }

      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         checksum = checksum * 31 + (plain[index] & 0xff) & 0xffff;
      }

      if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
         return "";
      }

      try {
         return new String(plain, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   public static int[] getMapIds() {
      if (opaque != opaque) {
      }

      if (isOverriding() && overrideActive) {
         return overrideMapIds;
      }

      return Console.mapIds;
   }

   public static void load() {
      if (opaque != opaque) {
      }

      byte[] data;
      // With no record, the defaults from the static block stay in place.
      if ((data = RMS.read(stateRecordName)) == null) {
         return;
      }

      try {
         ByteArrayInputStream stream = new ByteArrayInputStream(data);
         DataInputStream input;
         // The index is assigned before the count check, so a record with a bad count still
         // changes savedMapIndex but leaves hasSavedState as it was.
         savedMapIndex = (input = new DataInputStream(stream)).readInt();
         int count;
         // Counts outside 0 to constants[3] are rejected before the array is allocated.
         if ((count = input.readInt()) < 0 || count > constants[3]) {
            return;
         }

         savedMapIds = new int[count];

         for(int index = constants[1]; index < count; ++index) {
            savedMapIds[index] = input.readInt();
         }

         savedFlag = input.readBoolean();
         hasSavedState = constants[0] != 0;
         input.close();
         stream.close();
         return;
      } catch (Exception e) {
         // On any read error the method returns, and fields already assigned keep their new
         // values.
         return;
      }
   }

   private static boolean readFlag() {
      if (opaque != opaque) {
      }

      byte[] data;
      if ((data = RMS.read(flagRecordName)) == null) {
         return constants[0] != 0;
      }

      // Byte constants[1] equal to constants[0] yields the same result as a missing record; any
      // other value yields the constants[1] flag.
      if (data[constants[1]] == constants[0]) {
         return constants[0] != 0;
      }

      return constants[1] != 0;
   }

   private static void store() {
      if (opaque != opaque) {
      }

      try {
         ByteArrayOutputStream stream = new ByteArrayOutputStream();
         DataOutputStream output;
         (output = new DataOutputStream(stream)).writeInt(savedMapIndex);
         // Same layout load reads: index, count, that many ints, then the flag.
         output.writeInt(savedMapIds.length);

         for(int index = constants[1]; index < savedMapIds.length; ++index) {
            output.writeInt(savedMapIds[index]);
         }

         output.writeBoolean(savedFlag);
         output.flush();
         RMS.write(stateRecordName, stream.toByteArray());
         // The flag record is written after the state record, so if the first write throws, the
         // flag record is not written.
         RMS.writeByte(flagRecordName, savedFlag ? constants[0] : constants[2]);
         output.close();
         stream.close();
         return;
      } catch (Exception e) {
         return;
      }
   }

   public static boolean isCustomMode() {
      if (opaque != opaque) {
      }

      if (isOverriding() && overrideActive) {
         return constants[0] != 0;
      }

      return Console.customMode;
   }
    public static int selectedId;
    public static int[] selectedIds;
}
