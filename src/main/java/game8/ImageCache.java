/*
 * Keeps decoded images per short id in a shared map and fills missing ones from local record
 * storage, a URL load or a server request. getImage reads the cache and, when an image is absent,
 * tries those sources, waiting 10 seconds between remote attempts. putImage stores server replies;
 * when a reply is empty it stamps the time, so the next request waits. Static setup decodes the
 * key prefix, the URL parts and the number table before the maps are created.
 */
package game8;

import javax.microedition.lcdui.Image;

public final class ImageCache {
   public static ObjectMap imageCache;
   public static ObjectMap loadQueue;
   private static String recordKeyPrefix;
   private static String urlPrefix;
   private static String urlSuffix;
   private static String numberSource;
   private static int[] numberTable;
   private static int opaqueGuard;

   // Decodes an obfuscated string; the last two bytes hold a checksum of the result
   private static String decodeString(byte[] data) {
      if (opaqueGuard != opaqueGuard) {
      }
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int index = 0; index < length; ++index) {
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int hash = 0;

      for(int index = 0; index < length; ++index) {
         hash = hash * 31 + (decoded[index] & 255) & '\uffff';
      }

      if (hash != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initNumberTable() {
      if (opaqueGuard != opaqueGuard) {
      }
      String source;
      int count = (source = numberSource).length() / 4;
      numberTable = new int[count];

      // Every four characters of the decoded text form one 32-bit number
      for(int index = 0; index < count; ++index) {
         numberTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
      }

   }

   public static ImageSlot getImage(short id) {
      if (opaqueGuard != opaqueGuard) {
      }
      try {
         ImageSlot slot;
         // A cached slot that has an image is returned at once; a missing slot, or one without an
         // image, goes on to reload.
         if ((slot = (ImageSlot)imageCache.get(String.valueOf(id))) != null && (slot == null || slot.image != null)) {
            System.currentTimeMillis();
         } else {
            if (slot == null) {
               slot = new ImageSlot();
               // The new slot is stored before loading, so its lastAccess persists across calls
               // that keep failing.
               imageCache.put(String.valueOf(id), slot);
            }

            // Local storage is read again on every miss, before the time check.
            slot.image = ImageDecoder.decodeImage(RMS.load(recordKeyPrefix.concat(String.valueOf(id))));
            // lastAccess is kept in whole seconds; remote sources are tried only when more than 10
            // seconds have passed since the last attempt.
            if (slot.image == null && System.currentTimeMillis() / 1000L - slot.lastAccess > 10L) {
               slot.lastAccess = (int)(System.currentTimeMillis() / 1000L);
               // Negative ids skip the URL load and can only be requested from the server.
               if (id >= 0) {
                  slot.image = GameView.loadImage((new StringBuilder(urlPrefix)).append(id).append(urlSuffix).toString());
               }

               if (slot.image == null && GameConnection.getInstance().isConnected()) {
                  // The server is asked only while the connection is up; the timestamp then
                  // restarts the 10-second wait.
                  MessagePacketSender.getInstance().sendShortG(id);
                  slot.lastAccess = (int)(System.currentTimeMillis() / 1000L);
               }

               System.currentTimeMillis();
            }
         }

         return slot;
      } catch (Exception e) {
         return null;
      }
   }

   private static void initStrings() {
      if (opaqueGuard != opaqueGuard) {
      }
      recordKeyPrefix = decodeString(new byte[]{});
      urlPrefix = decodeString(new byte[]{});
      urlSuffix = decodeString(new byte[]{});
      byte[] encoded = new byte[]{(byte)110, (byte)114, (byte)102, (byte)78, (byte)0, (byte)0};
      // Must be set before initNumberTable reads numberSource in the static block.
      numberSource = decodeString(encoded);
   }

   public static void putImage(short id, byte[] data) {
      if (opaqueGuard != opaqueGuard) {
      }
      try {
         ImageSlot slot;
         if ((slot = (ImageSlot)imageCache.get(String.valueOf(id))) == null) {
            slot = new ImageSlot();
         }

         imageCache.put(String.valueOf(id), slot);
         // The slot is already stored at this point; any error from decoding is swallowed and the
         // slot keeps its previous image.
         if (data.length > 0) {
            // Decodes the bytes from offset numberTable[0] up to the array length.
            slot.image = Image.createImage(data, numberTable[0], data.length);
         } else {
            // An empty reply only stamps the time, so getImage waits 10 seconds before asking
            // again.
            slot.lastAccess = (int)(System.currentTimeMillis() / 1000L);
         }

         System.currentTimeMillis();
      } catch (Exception e) {
      }
   }

   static {
      // Strings and numbers must be ready before any lookup builds a key or decodes an image.
      initStrings();
      initNumberTable();
      imageCache = new ObjectMap();
      loadQueue = new ObjectMap();
   }
    public static void clearCache() {
        // Replaces both maps rather than emptying them, so code still holding the old map keeps
        // its entries.
        imageCache = new ObjectMap();
        loadQueue = new ObjectMap();
    }
}
