/*
 * Finds an icon by short id, trying in order the in-memory iconCache, an RMS record under
 * rmsPrefix plus the id, a URL load through GameScreen for non-negative ids, and finally a server
 * request. The URL and server steps are throttled per entry by lastAccess in seconds. storeIcon is
 * the receiving end: it fills or creates the cache entry when icon bytes arrive. The static block
 * decodes the strings and unpacks intTable before creating the caches.
 */
package game23;

import javax.microedition.lcdui.Image;

public final class IconLoader {
   private static String rmsPrefix;
   private static String urlPrefix;
   private static String imageSuffix;
   public static ObjectMap iconCache;
   public static ObjectMap thumbCache;
   private static String intSource;
   private static int opaqueGuard;
   private static int[] intTable;

   public static CacheItem loadIcon(short id) {
      CacheItem item;
      try {
         // An entry that already holds an image is returned at once. Absent entries, and entries
         // whose image is still null, go through the reload path.
         if((item = (CacheItem)iconCache.get(String.valueOf(id))) == null || item != null && item.image == null) {
            if(item == null) {
               item = new CacheItem();
               iconCache.put(String.valueOf(id), item);
            }

            // The RMS read is retried on every call while the image is missing; only the URL and
            // server steps wait out the ten seconds.
            item.image = ImageCodec.createImage(RMS.load(rmsPrefix.concat(String.valueOf(id))));
            // retry the download at most every ten seconds
            if(item.image == null && System.currentTimeMillis() / 1000L - item.lastAccess > 10L) {
               // lastAccess holds whole seconds. With lastAccess 100, a call at 105 skips the
               // fetch and a call at 111 retries it.
               item.lastAccess = (int)(System.currentTimeMillis() / 1000L);
               // Negative ids skip the URL load and go straight to the server request.
               if(id >= 0) {
                  item.image = GameScreen.loadImage(urlPrefix + id + imageSuffix);
               }

               // The server is asked only while connected, and the time is stamped again after the
               // send.
               if(item.image == null && ServerConnection.getInstance().isConnected()) {
                  ServerSender.getInstance().sendShortG(id);
                  item.lastAccess = (int)(System.currentTimeMillis() / 1000L);
               }

            }
         }

         // The entry may still hold a null image, so callers must check it. Any exception yields
         // null instead.
         return item;
      } catch (Exception e) {
         return null;
      }
   }

   public static void storeIcon(short id, byte[] data) {
      CacheItem item;

      try {
         if((item = (CacheItem)iconCache.get(String.valueOf(id))) == null) {
            item = new CacheItem();
         }

         iconCache.put(String.valueOf(id), item);
         // Non-empty bytes become the entry's image. Empty data instead stamps lastAccess, so
         // loadIcon waits ten seconds before asking again. Decoding errors are swallowed and leave
         // the entry in the cache.
         if(data.length > 0) {
            item.image = Image.createImage(data, intTable[0], data.length);
         } else {
            item.lastAccess = (int)(System.currentTimeMillis() / 1000L);
         }

      } catch (Exception e) {
         ;
      }
   }

   static {
      // Strings are decoded before the table is unpacked, because initIntTable reads intSource.
      initStrings();
      initIntTable();
      iconCache = new ObjectMap();
      thumbCache = new ObjectMap();
   }

   // every four chars of the decoded string pack one int
   private static void initIntTable() {
      char[] chars = intSource.toCharArray();
      int[] table = new int[chars.length / 4];
      intTable = table;
      int count = table.length;

      for(int i = 0; i < count; ++i) {
         intTable[i] = chars[i * 4] << 24 | chars[i * 4 + 1] << 16 | chars[i * 4 + 2] << 8 | chars[i * 4 + 3];
      }

   }

   /**
    * Same decoding as in the other classes: XOR with position*13 and one key byte, subtract a
    * second key byte, then verify the trailing 16-bit 31-based hash; any mismatch or conversion
    * error gives "".
    */
   private static String decodeString(byte[] data) {
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};
      int position = 0;

      while(true) {
         if(position >= length) {
            // the last two bytes hold a 16-bit checksum of the decoded text
            int checksum = 0;

            for(int i = 0; i < length; ++i) {
               checksum = 31 * checksum + (decoded[i] & 255) & '\uffff';
            }

            if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
               return "";
            }

            try {
               return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
               return "";
            }
         }

         decoded[position] = (byte)((data[position] & 255 ^ position * 13 & 255 ^ key[position * 7 + 3 & 15] & 255) - (key[position & 15] & 255) & 255);
         ++position;
      }
   }

   private static void initStrings() {
      rmsPrefix = decodeString(new byte[0]);
      urlPrefix = decodeString(new byte[0]);
      imageSuffix = decodeString(new byte[0]);
      byte[] data = new byte[6];
      data[0] = (byte)110;
      data[1] = (byte)114;
      data[2] = (byte)102;
      data[3] = (byte)78;
      intSource = decodeString(data);
   }
}
