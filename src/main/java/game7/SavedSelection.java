/*
 * Stores a selection id, an id list and a flag in RMS, and routes the live selection either to
 * overlay copies or to Settings2 fields. The record under dataKey holds selectionId, the list
 * length, each id and the flag, in that order; persistState writes it and loadState reads it in
 * the same order. A separate one-byte record under flagKey holds the flag alone and is read once
 * at class load. While inOverlay() and useStoredFlag both hold, the getters and setSelection use
 * activeSelection and activeIds; otherwise they use Settings2. restoreState, called after
 * loadState, fills the overlay copies from the stored list.
 */
package game7;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class SavedSelection {
   public static int selectionId;
   public static int[] selectedIds;
   public static boolean storedFlag;
   private static boolean overlayActive;
   private static int activeSelection;
   private static boolean hasExtra;
   private static int[] activeIds;
   private static boolean useStoredFlag;
   private static boolean hasStoredData;
   private static int guardValue;
   private static String flagKey;
   private static String dataKey;
   private static String notAvailableMessage;
   private static String invalidIdMessage;
   private static String clearedMessage;
   private static String constantsData;
   private static int[] constants;

   /**
    * True outcome needs overlayActive and a current screen that is a Screen2; the two outcomes map
    * to the flags from constants[0] and constants[1].
    */
   private static boolean inOverlay() {
      if (guardValue != guardValue) {
      }

      return overlayActive && Settings2.currentScreen instanceof Screen2 ? constants[0] != 0 : constants[1] != 0;
   }

   public static boolean isEnabled() {
      if (guardValue != guardValue) {
      }

      // Outside the overlay case, or when hasExtra is off, the answer falls through to
      // Actor.debugMode2.
      return inOverlay() && hasExtra ? constants[0] != 0 : Actor.debugMode2;
   }

   public static boolean isCustomEnabled() {
      if (guardValue != guardValue) {
      }

      return inOverlay() && useStoredFlag ? constants[0] != 0 : Settings2.customEnabled;
   }

   public static int getActiveSelection() {
      if (guardValue != guardValue) {
      }

      // Reads from the same place setSelection writes, so the two stay paired whichever mode is
      // active.
      return inOverlay() && useStoredFlag ? activeSelection : Settings2.selectedIndex;
   }

   public static int[] getActiveIds() {
      if (guardValue != guardValue) {
      }

      return inOverlay() && useStoredFlag ? activeIds : Settings2.selectedIds;
   }

   public static void setSelection(int id) {
      if (guardValue != guardValue) {
      }

      if (inOverlay() && useStoredFlag) {
         activeSelection = id;
      } else {
         Settings2.selectedIndex = id;
      }
   }

   /**
    * The default list built here matches the one used by the static initializer, saveSelection and
    * parseIds: length constants[0], with index constants[1] set to constants[2].
    */
   public static void resetState() {
      if (guardValue != guardValue) {
      }

      overlayActive = constants[1] != 0;
      hasExtra = constants[1] != 0;
      useStoredFlag = constants[1] != 0;
      int[] defaults = new int[constants[0]];
      defaults[constants[1]] = constants[2];
      activeIds = defaults;
      activeSelection = constants[1];
   }

   public static void restoreState() {
      if (guardValue != guardValue) {
      }

      // The stored list is used only when it is longer than constants[0]; otherwise the overlay
      // state falls back to defaults.
      if (selectedIds != null && selectedIds.length > constants[0]) {
         overlayActive = constants[0] != 0;
         hasExtra = constants[0] != 0;
         useStoredFlag = constants[0] != 0;
         // activeIds and selectedIds then refer to the same array, so changes through either are
         // seen by both.
         activeIds = selectedIds;
         activeSelection = constants[1];
      } else {
         resetState();
      }
   }

   /**
    * Missing data leaves every field unchanged, and read errors are swallowed.
    */
   public static void loadState() {
      if (guardValue != guardValue) {
      }

      byte[] data;
      if ((data = RMS.read(dataKey)) != null) {
         try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream in = new DataInputStream(bais);
            // selectionId is assigned before the count is checked, so an early return keeps the
            // new id but not the list or flag.
            selectionId = in.readInt();
            int count;
            if ((count = in.readInt()) < 0 || count > constants[3]) {
               return;
            }

            selectedIds = new int[count];

            for(int i = constants[1]; i < count; ++i) {
               selectedIds[i] = in.readInt();
            }

            storedFlag = in.readBoolean();
            hasStoredData = constants[0] != 0;
            in.close();
            bais.close();
         } catch (Exception e) {
         }
      }
   }

   /**
    * Refuses to start without stored data or when the stored id is neither the special
    * constants[2] value nor a valid index, showing a message through Settings2.names. Otherwise it
    * may show the cleared notice once, then loads a fresh WorkerTask and makes it the current
    * screen.
    */
   public static void startSession() {
      if (guardValue != guardValue) {
      }

      if (!hasStoredData) {
         Settings2.names(notAvailableMessage);
      } else if (selectionId != constants[2] && !isValidId(selectionId)) {
         Settings2.names(invalidIdMessage);
      } else {
         if (Settings2.noticePending) {
            // The pending flag is cleared before the message is shown, so the notice appears only
            // once.
            Settings2.noticePending = constants[1] != 0;
            Settings2.names(clearedMessage);
         }

         WorkerTask screen;
         (screen = new WorkerTask()).loadState();
         Settings2.currentScreen = screen;
      }
   }

   /**
    * Accepts the special constants[2] id or any valid index, and replaces a null or empty list
    * with the default list. On success it marks data as stored and writes it to RMS.
    */
   public static boolean saveSelection(int id, int[] idList, boolean storedCustom) {
      if (guardValue != guardValue) {
      }

      if (id == constants[2] || isValidId(id)) {
         if (idList == null || idList.length == 0) {
            int[] defaults = new int[constants[0]];
            defaults[constants[1]] = constants[2];
            idList = defaults;
         }

         selectionId = id;
         selectedIds = idList;
         storedFlag = storedCustom;
         hasStoredData = constants[0] != 0;
         persistState();
         return constants[0] != 0;
      } else {
         return constants[1] != 0;
      }
   }

   public static boolean isValidId(int id) {
      if (guardValue != guardValue) {
      }

      // An id is valid when it indexes MapRenderer.textLines; a null table rejects every id.
      return MapRenderer.textLines != null && id >= 0 && id < MapRenderer.textLines.length ? constants[0] != 0 : constants[1] != 0;
   }

   /**
    * Null or blank text gives the default list. Otherwise each part from GameUtils.split is
    * trimmed and parsed, and a non-numeric part throws NumberFormatException to the caller.
    */
   public static int[] parseIds(String text) {
      if (guardValue != guardValue) {
      }

      if (text == null) {
         int[] defaults = new int[constants[0]];
         defaults[constants[1]] = constants[2];
         return defaults;
      } else if ((text = text.trim()).length() == 0) {
         int[] defaults = new int[constants[0]];
         defaults[constants[1]] = constants[2];
         return defaults;
      } else {
         String[] parts = GameUtils.split(text, ",");
         int[] out = new int[parts.length];

         for(int i = constants[1]; i < parts.length; ++i) {
            out[i] = Integer.parseInt(parts[i].trim());
         }

         return out;
      }
   }

   /**
    * Any exception is swallowed, so a failed write leaves the in-memory fields updated but the
    * stored records unchanged.
    */
   private static void persistState() {
      if (guardValue != guardValue) {
      }

      try {
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(baos);
         out.writeInt(selectionId);
         out.writeInt(selectedIds.length);

         for(int i = constants[1]; i < selectedIds.length; ++i) {
            out.writeInt(selectedIds[i]);
         }

         out.writeBoolean(storedFlag);
         out.flush();
         RMS.write(dataKey, baos.toByteArray());
         // The flag is also written as a single byte, either constants[0] or constants[2], which
         // readStoredFlag reads back at the next class load.
         RMS.write(flagKey, new byte[] {(byte) (storedFlag ? constants[0] : constants[2])});
         out.close();
         baos.close();
      } catch (Exception e) {
      }
   }

   /**
    * A missing record gives the constants[0] flag. Otherwise the first byte is compared with
    * constants[0], the byte persistState writes when storedFlag is set.
    */
   private static boolean readStoredFlag() {
      if (guardValue != guardValue) {
      }

      byte[] data;
      if ((data = RMS.read(flagKey)) == null) {
         return constants[0] != 0;
      }

      return data[constants[1]] == constants[0] ? constants[0] != 0 : constants[1] != 0;
   }

   private static void initStrings() {
      if (guardValue != guardValue) {
      }

      flagKey = decodeString(new byte[]{});
      dataKey = decodeString(new byte[]{});
      notAvailableMessage = decodeString(new byte[]{});
      invalidIdMessage = decodeString(new byte[]{});
      clearedMessage = decodeString(new byte[]{});
      constantsData = decodeString(new byte[]{});
   }

   private static void initConstants() {
      if (guardValue != guardValue) {
      }

      String data = constantsData;
      int count = data.length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
      }

   }

   // Decodes an obfuscated string; the last two bytes hold a checksum, "" on mismatch
   private static String decodeString(byte[] data) {
      if (guardValue != guardValue) {
      }

      int len = data.length - 2;
      byte[] payload = new byte[len];
      byte[] key = new byte[]{};

      for(int i = 0; i < len; ++i) {
         payload[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < len; ++i) {
         checksum = checksum * 31 + (payload[i] & 255) & '\uffff';
      }

      if (checksum != ((data[len] & 255) << 8 | data[len + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(payload, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   static {
      // initStrings must come before initConstants, which parses constantsData. storedFlag is read
      // from RMS here, so that storage is touched the first time the class is used.
      initStrings();
      initConstants();
      selectionId = constants[2];

      int[] defaults = new int[constants[0]];
      defaults[constants[1]] = constants[2];
      selectedIds = defaults;
      hasStoredData = constants[0] != 0;
      storedFlag = readStoredFlag();
      overlayActive = constants[1] != 0;
      hasExtra = constants[1] != 0;
      useStoredFlag = constants[1] != 0;
      defaults = new int[constants[0]];
      defaults[constants[1]] = constants[2];
      activeIds = defaults;
      activeSelection = constants[1];
   }
}
