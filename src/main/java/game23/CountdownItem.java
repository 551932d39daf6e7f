/*
 * A label shown on screen, drawn either as text or as an icon fetched by item id, optionally with
 * a countdown. The constructor fixes a deadline in milliseconds. checkExpired sets the expired
 * flag once that deadline passes, and draw renders the label each frame, adding the remaining time
 * through formatTime in countdown mode. Icons come from FrameCache.imageCache, falling back to RMS
 * and then to a throttled server request. The static block decodes the strings and unpacks
 * intTable before any instance can use them.
 */
package game23;

public final class CountdownItem {
   public short itemId;
   /**
    * Deadline in epoch milliseconds, compared against System.currentTimeMillis in checkExpired and
    * draw.
    */
   long expiresAt;
   public String label;
   public short kind;
   private byte mode;
   public boolean expired;
   private static String initString;
   private static int[] intTable;
   private static int opaqueGuard;
   private static String timePrefix;

   public CountdownItem(short itemId, short kind, long expiresAt, String label, byte mode) {
      // For non-zero modes the argument counts seconds from now, so 90 becomes now plus 90000 ms.
      this.expiresAt = System.currentTimeMillis() + expiresAt * 1000L;
      this.label = label;
      this.itemId = itemId;
      this.kind = kind;
      this.mode = mode;
      // mode 0 takes the given time as is
      if(this.mode == 0) {
         this.expiresAt = expiresAt;
      }

   }

   /**
    * Acts only in the countdown mode. The subtraction test is true from the exact deadline onward,
    * and this method only ever sets expired, never clears it.
    */
   public final void checkExpired() {
      if(this.mode == intTable[1]) {
         if(System.currentTimeMillis() - this.expiresAt >= 0L) {
            this.expired = intTable[1] != 0;
         }

      }
   }

   // every four chars of the decoded string pack one int
   private static void initIntTable() {
      char[] chars = initString.toCharArray();
      int[] table = new int[chars.length / 4];
      intTable = table;
      int count = table.length;

      for(int i = 0; i < count; ++i) {
         // Chars a, b, c, d give a<<24 | b<<16 | c<<8 | d. Any chars left over past a multiple of
         // four are ignored.
         intTable[i] = chars[i * 4] << 24 | chars[i * 4 + 1] << 16 | chars[i * 4 + 2] << 8 | chars[i * 4 + 3];
      }

   }

   private static void initStrings() {
      timePrefix = decodeString(new byte[0]);
      initString = decodeString(new byte[0]);
   }

   public final void draw(ScaledGraphics g, int x, int y) {
      if(this.kind == intTable[0]) {
         if(this.mode == intTable[1]) {
            int remaining;
            // Whole seconds left, truncated. Nothing is drawn once this drops to zero, so the text
            // vanishes at the deadline.
            if((remaining = (int)((this.expiresAt - System.currentTimeMillis()) / 1000L)) > 0) {
               // The shadow copy is drawn first at an offset, then the text font is drawn over it
               // at the base position.
               BitmapFont.shadowFont.drawString(g, this.label + timePrefix + formatTime(remaining), x - intTable[2], y + intTable[1], intTable[1]);
               BitmapFont.textFont.drawString(g, this.label + timePrefix + formatTime(remaining), x - intTable[3], y, intTable[1]);
            }
         } else {
            BitmapFont.shadowFont.drawString(g, this.label, x + intTable[1], y + intTable[1], intTable[1]);
            BitmapFont.textFont.drawString(g, this.label, x, y, intTable[1]);
         }
      } else {
         // The cache key is the item id as a string. The entry is stored before its image loads,
         // so later frames find it and do not reload from RMS.
         CacheEntry entry = (CacheEntry)FrameCache.imageCache.get(String.valueOf(this.itemId));
         if(entry == null) {
            entry = new CacheEntry();
            FrameCache.imageCache.put(String.valueOf(this.itemId), entry);
            entry.image = ImageCodec.createImage(RMS.load(String.valueOf(this.itemId)));
            // RMS had no image, so the time is stamped and the server is asked once. The branch
            // below repeats the request only after a minute.
            if(entry.image == null) {
               entry.lastAccess = System.currentTimeMillis();
               ServerSender.getInstance().sendIntAn(this.itemId);
            }
         } else if(entry.image == null && System.currentTimeMillis() - entry.lastAccess > 60000L) {
            // ask the server again at most once a minute
            entry.lastAccess = System.currentTimeMillis();
            ServerSender.getInstance().sendIntAn(this.itemId);
         }

         if(entry != null && entry.image != null) {
            if(this.mode == 0) {
               int textWidth = BitmapFont.shadowFont.stringWidth(this.label + timePrefix);
               // Image and text are laid out leftward from x. Both start textWidth plus the
               // shifted image width before x, and the label is pushed right by the image's drawn
               // width so it follows the image.
               g.drawImage(entry.image, x - textWidth - (entry.image.getWidth() << intTable[1]), y + ScaledGraphics.getImageHeight(entry.image) / intTable[3], intTable[4]);
               BitmapFont.shadowFont.drawString(g, this.label, x - textWidth - (entry.image.getWidth() << intTable[1]) + intTable[1] + ScaledGraphics.getImageWidth(entry.image), y + intTable[1] + ScaledGraphics.getImageHeight(entry.image) / intTable[3], intTable[4]);
               BitmapFont.textFont.drawString(g, this.label, x - textWidth - (entry.image.getWidth() << intTable[1]) + ScaledGraphics.getImageWidth(entry.image), y + ScaledGraphics.getImageHeight(entry.image) / intTable[3], intTable[4]);
            } else if(this.mode == intTable[1]) {
               // Countdown-with-icon layout: the width is measured on the time plus a colon, and
               // timePrefix is drawn ahead of the time.
               int remaining = (int)((this.expiresAt - System.currentTimeMillis()) / 1000L);
               int textWidth = BitmapFont.shadowFont.stringWidth(formatTime(remaining) + ":");
               g.drawImage(entry.image, x - textWidth - (entry.image.getWidth() << intTable[1]), y + ScaledGraphics.getImageHeight(entry.image) / intTable[3], intTable[4]);
               BitmapFont.shadowFont.drawString(g, timePrefix + formatTime(remaining), x - textWidth - (entry.image.getWidth() << intTable[1]) + intTable[1] + ScaledGraphics.getImageWidth(entry.image), y + intTable[1] + ScaledGraphics.getImageHeight(entry.image) / intTable[3], intTable[4]);
               BitmapFont.textFont.drawString(g, timePrefix + formatTime(remaining), x - textWidth - (entry.image.getWidth() << intTable[1]) + ScaledGraphics.getImageWidth(entry.image), y + ScaledGraphics.getImageHeight(entry.image) / intTable[3], intTable[4]);
            }

         }
      }
   }

   /**
    * Splits the seconds by the table unit u. For example, 2u·u + 3u + 4 gives hours 2 and minutes
    * 3 and returns "2:3": seconds are dropped whenever hours are shown, and nothing is
    * zero-padded. Negative input falls through to the last branch, giving "0:" followed by the
    * negative remainder.
    */
   private static String formatTime(int totalSeconds) {
      int unit = intTable[5];
      int seconds = totalSeconds % unit;
      int minutesTotal = totalSeconds / unit;
      int minutes = minutesTotal % unit;
      int hours = minutesTotal / unit;
      if(hours > 0) {
         return hours + ":" + minutes;
      } else if(minutes > 0) {
         return minutes + ":" + seconds;
      } else {
         return seconds < 0?"0:".concat(String.valueOf(seconds)):String.valueOf(seconds);
      }
   }

   /**
    * The last two bytes are a checksum. Each earlier byte is XORed with position*13 and with
    * key[(p*7+3)&15], then key[p&15] is subtracted, all mod 256. The 31-based hash of the result,
    * cut to 16 bits, must equal the trailing big-endian pair; otherwise "" is returned, and "" is
    * also returned if the UTF-8 conversion throws.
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

   static {
      // initStrings must run first, because initIntTable packs its ints from the decoded
      // initString.
      initStrings();
      initIntTable();
   }
}
