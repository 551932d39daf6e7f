/*
 * Keeps images in a static map keyed by the decimal text of a short id, and fills entries from the
 * record store, from bundled resources or from the server. getEntry reads and fills the map and
 * spaces out the resource and server steps for each entry using lastAccess in whole seconds.
 * storeImage writes image bytes, or an empty result, into the same map. The static initializer
 * decodes the strings and builds the int table before it creates both maps, which the two methods
 * need to be non-null.
 */
package game9;

import javax.microedition.lcdui.Image;

public final class ImageCache {
   public static ObjectMap bigEntryCache;
   public static ObjectMap entryCache;
   private static String   suffixText;
   private static String   tableSource;
   private static int      opaqueSeed;
   private static int[]    intTable;
   private static String   prefixText;
   private static String   pathPrefix;

   // Packs every four characters of the decoded table into one int.
   private static void initIntTable() {
      if (opaqueSeed != opaqueSeed) {
      }

      String source = tableSource;
      int count = tableSource.length() / 4;
      intTable = new int[count];

      for (int i = 0; i < count; i++) {
         intTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }
   }

   // Looks the image up in the cache, then in the record store, then in the resources,
   // and finally asks the server for it; retries are limited to one every 10 seconds.
   public static ImageEntry getEntry(short id) {
      if (opaqueSeed != opaqueSeed) {
      }

      try {
         ImageEntry entry;
         // Returns at once only when a cached entry already has an image; the condition reduces to
         // entry != null && entry.image != null.
         if ((entry = (ImageEntry)entryCache.get(String.valueOf(id))) != null && (entry == null || entry.image != null)) {
            System.currentTimeMillis();
         } else {
            if (entry == null) {
               entry = new ImageEntry();
               // The entry goes into the map before any load, so later calls reuse its lastAccess
               // stamp even when every load fails.
               entryCache.put(String.valueOf(id), entry);
            }

            // This record-store read repeats on every call while the image is missing; only the
            // resource and server steps below wait out the 10-second gap.
            entry.image = ImageDecoder.decode(RMS.read(pathPrefix.concat(String.valueOf(id))));
            // Times are compared in whole seconds: with lastAccess 1000, a current time of 1011
            // passes because 11 > 10, but 1010 does not.
            if (entry.image == null && System.currentTimeMillis() / 1000L - entry.lastAccess > 10L) {
               entry.lastAccess = (int) (System.currentTimeMillis() / 1000L);
               // A negative id skips the bundled resource, so its image can come only from the
               // record store or the server.
               if (id >= 0) {
                  entry.image = MainCanvas.loadImage(new StringBuilder(prefixText).append(id).append(suffixText).toString());
               }

               // The server is asked only while connected, and the stamp is refreshed after
               // sending, so the next request waits another 10 seconds.
               if (entry.image == null && ServerConnection.getInstance().isConnected()) {
                  PacketSender.getInstance().sendIntAn(id);
                  entry.lastAccess = (int) (System.currentTimeMillis() / 1000L);
               }

               System.currentTimeMillis();
            }
         }

         return entry;
      } catch (Exception e) {
         // Any exception, including one thrown by a loader or by the sender, gives the caller null
         // instead of an entry.
         return null;
      }
   }

   static {
      initStrings();
      initIntTable();
      entryCache = new ObjectMap();
      bigEntryCache = new ObjectMap();
   }

   private static void initStrings() {
      if (opaqueSeed != opaqueSeed) {
      }

      pathPrefix = decodeString(new byte[]{});
      prefixText = decodeString(new byte[]{});
      suffixText = decodeString(new byte[]{});
      byte[] encoded = new byte[] {110, 114, 102, 78, 0, 0};
      tableSource = decodeString(encoded);
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
   private static String decodeString(byte[] encoded) {
      while (true) {
         if (opaqueSeed == opaqueSeed) {
            int len = encoded.length - 2;
            byte[] xorKey = new byte[len];
            byte[] keyTable = new byte[]{};

            int checksum;
            for (checksum = 0; checksum < len; checksum++) {
               xorKey[checksum] = (byte)(
                  (encoded[checksum] & 255 ^ checksum * 13 & 255 ^ keyTable[checksum * 7 + 3 & 15] & 255) - (keyTable[checksum & 15] & 255) & 255
               );
            }

            int verifyHash = 0;

            for (checksum = 0; checksum < len; checksum++) {
               verifyHash = verifyHash * 31 + (xorKey[checksum] & 0xFF) & '\uffff';
            }

            checksum = (encoded[len] & 0xFF) << 8 | encoded[len + 1] & 0xFF;
            if (verifyHash != checksum) {
               return "";
            }

            try {
               return new String(xorKey, 0, len, "UTF-8");
            } catch (Exception e) {
            }

            return "";
         }
      }
   }

   public static void storeImage(short id, byte[] data) {
      if (opaqueSeed != opaqueSeed) {
      }

      try {
         ImageEntry entry;
         if ((entry = (ImageEntry)entryCache.get(String.valueOf(id))) == null) {
            entry = new ImageEntry();
         }

         // Reuses the existing entry or a new one, and always puts it back under the id key.
         entryCache.put(String.valueOf(id), entry);
         // Image bytes are decoded from the offset in intTable[0] up to data.length. Empty data
         // only stamps lastAccess with the current time, so getEntry waits more than 10 seconds
         // before it tries the resources or the server again.
         if (data.length > 0) {
            entry.image = Image.createImage(data, intTable[0], data.length);
         } else {
            entry.lastAccess = (int) (System.currentTimeMillis() / 1000L);
         }

         System.currentTimeMillis();
         return;
      } catch (Exception e) {
         // A null array or bytes that fail to decode are swallowed here, and any image the entry
         // already had stays in place.
         return;
      }
   }
}
