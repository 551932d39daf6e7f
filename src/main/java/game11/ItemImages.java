/*
 * Caches item images by item type, keyed by the type's decimal string. loadItem returns a cached
 * image when there is one. Otherwise it decodes bytes read from RMS under rmsPrefix plus the type,
 * and then, at most every ten seconds, it tries a URL load and finally sends the type to the
 * server when connected. storeImage builds an image from supplied bytes into the same entry. The
 * static block runs initStrings before initIntTable, because the table is packed from a decoded
 * string.
 */
package game11;

import javax.microedition.lcdui.Image;

public final class ItemImages {
   /**
    * Values are ImageRef entries; an entry stays cached without an image so that its retry time is
    * remembered.
    */
   public static ObjectStore itemCache;
   private static String rmsPrefix;
   private static String urlPrefix;
   private static String urlSuffix;
   private static String intTableSource;
   private static int opaqueGuard;
   private static int[] intTable;
   public static ObjectStore spriteCache;

   // Decodes the payload and checks it against the trailing 16-bit checksum.
   private static String decodeString(byte[] encoded) {
      if (opaqueGuard != opaqueGuard) {
      }

      // The last two bytes hold a big-endian checksum, so the text is two bytes shorter than the
      // input.
      int outLen = encoded.length - 2;
      byte[] output = new byte[outLen];
      byte[] key = new byte[]{};
      int i = 0;

      while (i < outLen) {
         output[i] = (byte)
            (((encoded[i] & 255 ^ i * 13 & 255) ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
         i++;
      }

      int chk1 = 0;

      for (int j = 0; j < outLen; j++) {
         // Rolling hash h = h * 31 + b, kept to 16 bits; e.g. bytes 1 and 2 give 1 * 31 + 2 = 33.
         chk1 = chk1 * 31 + (output[j] & 255) & '\uffff';
      }

      int chk2 = ((encoded[outLen] & 255) << 8) | (encoded[outLen + 1] & 255);
      if (chk1 != chk2) {
         return "";
      } else {
         try {
            return new String(output, 0, outLen, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   // Packs every four characters of the source string into one int.
   private static void initIntTable() {
      if (opaqueGuard != opaqueGuard) {
      }

      String source = intTableSource;
      // The length is rounded down to whole groups of four, so a 10-character source gives two
      // entries.
      int len = source.length() / 4;
      intTable = new int[len];

      for (int i = 0; i < len; i++) {
         // The first character fills the top byte: chars 1, 2, 3, 4 pack to 0x01020304.
         intTable[i] = source.charAt(i * 4) << 24
            | source.charAt(i * 4 + 1) << 16
            | source.charAt(i * 4 + 2) << 8
            | source.charAt(i * 4 + 3);
      }
   }

   static {
      initStrings();
      initIntTable();
      itemCache = new ObjectStore();
      spriteCache = new ObjectStore();
   }

   public static ImageRef loadItem(short itemType) {
      if (opaqueGuard != opaqueGuard) {
      }

      try {
         ImageRef entry = (ImageRef)itemCache.get(String.valueOf(itemType));
         // Reduces to entry != null && entry.image != null, so a loaded image is returned
         // untouched.
         if (entry != null && (entry == null || entry.image != null)) {
            System.currentTimeMillis();
         } else {
            if (entry == null) {
               entry = new ImageRef();
               itemCache.put(String.valueOf(itemType), entry);
            }

            // The RMS read happens on every miss; only the URL load and the server request are
            // throttled.
            entry.image = Encoder.decodeImage(RMS.readBytes(rmsPrefix + itemType));
            if (entry.image == null) {
               // lastAccess holds whole seconds; with lastAccess 100, a miss at 105 s skips the
               // retry and one at 111 s retries.
               long nowSecs = System.currentTimeMillis() / 1000L;
               // Retry a missing image at most every ten seconds
               if (nowSecs - entry.lastAccess > 10L) {
                  entry.lastAccess = (int)nowSecs;
                  // Negative types skip the URL load and can be fetched only from the server.
                  if (itemType >= 0) {
                     entry.image = MainCanvas.loadImage(urlPrefix + itemType + urlSuffix);
                  }

                  if (entry.image == null && ServerConnection.getInstance().isConnected()) {
                     ServerCommands.getInstance().sendShort(itemType);
                     entry.lastAccess = (int)(System.currentTimeMillis() / 1000L);
                  }

                  nowSecs = System.currentTimeMillis() / 1000L;
               }
            }
         }

         return entry;
      } catch (Exception e) {
         return null;
      }
   }

   private static void initStrings() {
      if (opaqueGuard != opaqueGuard) {
      }

      byte[] data = new byte[]{};
      rmsPrefix = decodeString(data);
      data = new byte[]{};
      urlPrefix = decodeString(data);
      data = new byte[]{};
      urlSuffix = decodeString(data);
      data = new byte[6];
      data[0] = 110;
      data[1] = 114;
      data[2] = 102;
      data[3] = 78;
      intTableSource = decodeString(data);
   }

   public static void storeImage(short itemType, byte[] imageData) {
      if (opaqueGuard != opaqueGuard) {
      }

      try {
         ImageRef entry = (ImageRef)itemCache.get(String.valueOf(itemType));
         if (entry == null) {
            entry = new ImageRef();
         }

         itemCache.put(String.valueOf(itemType), entry);
         // Empty data stamps lastAccess instead, which holds off loadItem's next retry for ten
         // seconds.
         if (imageData.length > 0) {
            entry.image = Image.createImage(imageData, intTable[0], imageData.length);
         } else {
            entry.lastAccess = (int)(System.currentTimeMillis() / 1000L);
         }

         System.currentTimeMillis();
      } catch (Exception e) {
      }
   }
}
