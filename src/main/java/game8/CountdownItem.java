/*
 * Represents one timed or static item on screen. The constructor fixes a deadline, updateExpired
 * marks the item done once that deadline passes, and draw renders either caption text or an icon
 * with text, using formatTime to turn the remaining seconds into a short clock string. Icons come
 * from the shared ImageCache2.entryCache: they are read from RMS on first use and requested from
 * the server when missing. Static setup decodes the text and the number table that draw,
 * updateExpired and formatTime index into, so both are ready before any instance is used.
 */
package game8;

public final class CountdownItem {
   /**
    * Absolute deadline in milliseconds for timed items; when mode is 0 it holds the raw seconds
    * value passed in instead.
    */
   long expireTime;
   /**
    * Selects how the item behaves; 0 skips the deadline conversion, and updateExpired and draw
    * compare it with numberTable[1].
    */
   private byte mode;
   public boolean expired;
   public String caption;
   public short itemId;
   public short itemType;
   /**
    * Filled once by initNumberTable from numberSource; the constants used in drawing, expiry and
    * formatting are read from it.
    */
   private static int[] numberTable;
   private static int opaqueGuard;
   private static String numberSource;
   private static String separator;

   public CountdownItem(short itemId, short itemType, long seconds, String caption, byte mode) {
      // Converts seconds to an absolute time, e.g. 30 seconds at a clock of 1,000,000 ms gives
      // 1,030,000.
      this.expireTime = System.currentTimeMillis() + seconds * 1000L;
      this.caption = caption;
      this.itemId = itemId;
      this.itemType = itemType;
      this.mode = mode;
      // Mode 0 overwrites that deadline and keeps the given value unchanged.
      if (this.mode == 0) {
         this.expireTime = seconds;
      }

   }

   public final void updateExpired() {
      if (opaqueGuard != opaqueGuard) {
      }
      // Only items whose mode equals numberTable[1] expire, and only once the current time has
      // reached expireTime.
      if (this.mode == numberTable[1] && System.currentTimeMillis() - this.expireTime >= 0L) {
         // This method can only set the flag; nothing here clears it again.
         this.expired = numberTable[1] != 0;
      }

   }

   private static void initNumberTable() {
      if (opaqueGuard != opaqueGuard) {
      }
      String source;
      // Any characters after the last full group of four are ignored.
      int count = (source = numberSource).length() / 4;
      numberTable = new int[count];

      // Every four characters of the decoded text form one 32-bit number
      for(int index = 0; index < count; ++index) {
         // Characters are not masked, so a value above 255 spills into the next byte; e.g. chars
         // 0, 0, 1, 2 give 258.
         numberTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
      }

   }

   private static void initStrings() {
      if (opaqueGuard != opaqueGuard) {
      }
      // Both strings must be decoded here before initNumberTable reads numberSource.
      separator = decodeString(new byte[]{});
      numberSource = decodeString(new byte[]{});
   }

   public final void draw(ScaledGraphics graphics, int x, int y) {
      if (opaqueGuard != opaqueGuard) {
      }
      // Items of type numberTable[0] are drawn as text only; all others get an icon.
      if (this.itemType == numberTable[0]) {
         if (this.mode != numberTable[1]) {
            // The fontDigits copy is drawn first, offset by numberTable[1] on both axes, so the
            // fontNormal copy at x, y lies on top of it.
            BitmapFont.fontDigits.drawText(graphics, this.caption, x + numberTable[1], y + numberTable[1], numberTable[1]);
            BitmapFont.fontNormal.drawText(graphics, this.caption, x, y, numberTable[1]);
         } else {
            int remaining;
            // Remaining whole seconds, truncated; once this reaches 0 or less, nothing is drawn
            // for the item.
            if ((remaining = (int)((this.expireTime - System.currentTimeMillis()) / 1000L)) > 0) {
               BitmapFont.fontDigits.drawText(graphics, this.caption + separator + formatTime(remaining), x - numberTable[2], y + numberTable[1], numberTable[1]);
               BitmapFont.fontNormal.drawText(graphics, this.caption + separator + formatTime(remaining), x - numberTable[3], y, numberTable[1]);
            }
         }

      } else {
         ImageEntry icon;
         // Icons are cached under the item id as a string, in a map shared through ImageCache2.
         if ((icon = (ImageEntry)ImageCache2.entryCache.get(String.valueOf(this.itemId))) == null) {
            icon = new ImageEntry();
            // The entry is cached before decoding, so a failed load is remembered and storage is
            // not read again on every frame.
            ImageCache2.entryCache.put(String.valueOf(this.itemId), icon);
            icon.image = ImageDecoder.decodeImage(RMS.load(String.valueOf(this.itemId)));
            if (icon.image == null) {
               icon.lastAccess = System.currentTimeMillis();
               // Asks the server for the missing icon and stamps the request time.
               MessagePacketSender.getInstance().sendIntAn(this.itemId);
            }
         } else if (icon.image == null && System.currentTimeMillis() - icon.lastAccess > 60000L) {
            icon.lastAccess = System.currentTimeMillis();
            MessagePacketSender.getInstance().sendIntAn(this.itemId);
         }

         if (icon != null && icon.image != null) {
            int textWidth;
            if (this.mode == 0) {
               // The icon is placed left of x by the caption width plus a shifted image width, and
               // both text copies follow it.
               textWidth = BitmapFont.fontDigits.stringWidth(this.caption + separator);
               graphics.drawImage(icon.image, x - textWidth - (icon.image.getWidth() << numberTable[1]), y + ScaledGraphics.imageHeight(icon.image) / numberTable[3], numberTable[4]);
               BitmapFont.fontDigits.drawText(graphics, this.caption, x - textWidth - (icon.image.getWidth() << numberTable[1]) + numberTable[1] + ScaledGraphics.imageWidth(icon.image), y + numberTable[1] + ScaledGraphics.imageHeight(icon.image) / numberTable[3], numberTable[4]);
               BitmapFont.fontNormal.drawText(graphics, this.caption, x - textWidth - (icon.image.getWidth() << numberTable[1]) + ScaledGraphics.imageWidth(icon.image), y + ScaledGraphics.imageHeight(icon.image) / numberTable[3], numberTable[4]);
            } else if (this.mode == numberTable[1]) {
               int remaining = (int)((this.expireTime - System.currentTimeMillis()) / 1000L);
               textWidth = BitmapFont.fontDigits.stringWidth(formatTime(remaining) + ":");
               graphics.drawImage(icon.image, x - textWidth - (icon.image.getWidth() << numberTable[1]), y + ScaledGraphics.imageHeight(icon.image) / numberTable[3], numberTable[4]);
               BitmapFont.fontDigits.drawText(graphics, (new StringBuilder(separator)).append(formatTime(remaining)).toString(), x - textWidth - (icon.image.getWidth() << numberTable[1]) + numberTable[1] + ScaledGraphics.imageWidth(icon.image), y + numberTable[1] + ScaledGraphics.imageHeight(icon.image) / numberTable[3], numberTable[4]);
               BitmapFont.fontNormal.drawText(graphics, (new StringBuilder(separator)).append(formatTime(remaining)).toString(), x - textWidth - (icon.image.getWidth() << numberTable[1]) + ScaledGraphics.imageWidth(icon.image), y + ScaledGraphics.imageHeight(icon.image) / numberTable[3], numberTable[4]);
            }
         }

      }
   }

   private static String formatTime(int total) {
      if (opaqueGuard != opaqueGuard) {
      }
      // Splits total into three places in base numberTable[5]: low, middle and the remaining top
      // value.
      int low = total % numberTable[5];
      int middle = (total /= numberTable[5]) % numberTable[5];
      total /= numberTable[5];
      // Only the two highest non-zero places are shown, without zero-padding, e.g. middle 5 and
      // low 3 give "5:3".
      if (total > 0) {
         return total + ":" + middle;
      } else if (middle > 0) {
         return middle + ":" + low;
      } else if (low < 0) {
         return (new String()).concat("0:").concat(String.valueOf(low));
      } else {
         return String.valueOf(low);
      }
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum of the result
   private static String decodeString(byte[] data) {
      if (opaqueGuard != opaqueGuard) {
      }
      // The data must hold at least the two trailing bytes; otherwise length is negative and the
      // allocation throws.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int index = 0; index < length; ++index) {
         // Each byte is XORed with its index times 13 and with one key byte, then another key byte
         // is subtracted, wrapping modulo 256.
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int hash = 0;

      for(int index = 0; index < length; ++index) {
         // Rolling hash with multiplier 31, kept to 16 bits by the mask.
         hash = hash * 31 + (decoded[index] & 255) & '\uffff';
      }

      // The expected value is read big-endian from the last two bytes; any mismatch yields an
      // empty string.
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

   static {
      // Order matters: initNumberTable reads numberSource, which initStrings sets.
      initStrings();
      initNumberTable();
   }
}
