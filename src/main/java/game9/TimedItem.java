/*
 * A labelled item, drawn either as text alone or with an icon, that may count down to an expiry
 * time; each piece of text is drawn twice, in two fonts at slightly different positions. The
 * constructor sets expiresAt, checkExpiry raises the expired flag in the timed mode once that time
 * has passed, and drawItem shows the time left through formatTime. Icons come from the shared
 * TileSheet2.imageCache, which is filled from the record store or by requests to the server. The
 * static initializer decodes the strings before it builds the int table from one of them, and
 * every method reads that table.
 */
package game9;

public final class TimedItem {
   public String label;
   public boolean expired;
   public boolean crossDir;
   public short itemId;
   public short type;
   private byte mode;
   private static int[] intTable;
   private static String tableSource;
   private static int opaqueSeed;
   /**
    * An absolute time in milliseconds, except in mode 0, where it holds the raw duration passed to
    * the constructor.
    */
   long expiresAt;
   private static String separator;

   /**
    * Splits the count twice using intTable[5] as the base. With base b, 2*b*b + 3*b + 4 gives
    * "2:3" (seconds are dropped), 3*b + 4 gives "3:4", and 4 gives "4". Parts are not zero-padded.
    */
   private static String formatTime(int totalSeconds) {
      if (opaqueSeed != opaqueSeed) {
      }

      int seconds = totalSeconds % intTable[5];
      int totalMinutes = totalSeconds / intTable[5];
      int minutes = totalMinutes % intTable[5];
      int hours = totalMinutes / intTable[5];
      if (hours > 0) {
         return hours + ":" + minutes;
      } else {
         if (minutes > 0) {
            return minutes + ":" + seconds;
         }

         // Java's remainder keeps the sign of the input, so -5 (with a base above 5) gives seconds
         // -5 and the text "0:-5".
         if (seconds < 0) {
            return "0:".concat(String.valueOf(seconds));
         } else {
            return String.valueOf(seconds);
         }
      }
   }

   private static void initStrings() {
      if (opaqueSeed != opaqueSeed) {
      }

      byte[] encoded = new byte[] {};
      separator = decodeString(encoded);
      encoded = new byte[] {};
      tableSource = decodeString(encoded);
   }

   public final void drawItem(ScaledGraphics g, int x, int y) {
      if (opaqueSeed != opaqueSeed) {
      }

      if (this.type == intTable[0]) {
         // Any mode other than intTable[1] draws the bare label: first the italic pass, offset by
         // intTable[1] on both axes, then the condensed pass at x, y over it.
         if (this.mode != intTable[1]) {
            BitmapFont.fontItalic.drawText(g, this.label, x + intTable[1], y + intTable[1], intTable[1]);
            BitmapFont.fontCondensed.drawText(g, this.label, x, y, intTable[1]);
            return;
         }

         // The milliseconds left are truncated to whole seconds; once the result is zero or below,
         // nothing is drawn.
         int remaining = (int) ((this.expiresAt - System.currentTimeMillis()) / 1000L);
         if (remaining > 0) {
            BitmapFont.fontItalic.drawText(g, this.label + separator + formatTime(remaining), x - intTable[2], y + intTable[1], intTable[1]);
            BitmapFont.fontCondensed.drawText(g, this.label + separator + formatTime(remaining), x - intTable[3], y, intTable[1]);
            return;
         }

         return;
      }

      // Icon lookup: cache, then record store, then a server request at most once a minute.
      CachedImage cached;
      // The key is the decimal item id, and the record store is read under that same key with no
      // prefix.
      if ((cached = (CachedImage)TileSheet2.imageCache.get(String.valueOf(this.itemId))) == null) {
         cached = new CachedImage();
         TileSheet2.imageCache.put(String.valueOf(this.itemId), cached);
         cached.image = ImageDecoder.decode(RMS.read(String.valueOf(this.itemId)));
         // A new entry that has no image is stamped and requested from the server straight away.
         if (cached.image == null) {
            cached.lastAccess = System.currentTimeMillis();
            PacketSender.getInstance().sendIntAn(this.itemId);
         }
      } else if (cached.image == null && System.currentTimeMillis() - cached.lastAccess > 60000L) {
         // An existing entry without an image is not read from the record store again; only the
         // server request repeats, at most once every 60000 ms.
         cached.lastAccess = System.currentTimeMillis();
         PacketSender.getInstance().sendIntAn(this.itemId);
      }

      // Until an icon is available, items of this type draw nothing.
      if (cached != null && cached.image != null) {
         if (this.mode == 0) {
            // The icon sits to the left of the text: its x moves back by the text width plus the
            // image width shifted left by intTable[1], and its y moves down by the scaled image
            // height divided by intTable[3].
            int textWidth = BitmapFont.fontItalic.measureText(this.label + separator);
            g.drawImage(
               cached.image,
               x - textWidth - (cached.image.getWidth() << intTable[1]),
               y + ScaledGraphics.getImageHeight(cached.image) / intTable[3],
               intTable[4]
            );
            BitmapFont.fontItalic.drawText(
               g,
               this.label,
               x - textWidth - (cached.image.getWidth() << intTable[1]) + intTable[1] + ScaledGraphics.getImageWidth(cached.image),
               y + intTable[1] + ScaledGraphics.getImageHeight(cached.image) / intTable[3],
               intTable[4]
            );
            BitmapFont.fontCondensed.drawText(
               g,
               this.label,
               x - textWidth - (cached.image.getWidth() << intTable[1]) + ScaledGraphics.getImageWidth(cached.image),
               y + ScaledGraphics.getImageHeight(cached.image) / intTable[3],
               intTable[4]
            );
            return;
         }

         // The placement width is measured on the time followed by ":", while the string drawn is
         // the separator followed by the time.
         if (this.mode == intTable[1]) {
            int remaining = (int) ((this.expiresAt - System.currentTimeMillis()) / 1000L);
            int textWidth = BitmapFont.fontItalic.measureText(formatTime(remaining) + ":");
            g.drawImage(
               cached.image,
               x - textWidth - (cached.image.getWidth() << intTable[1]),
               y + ScaledGraphics.getImageHeight(cached.image) / intTable[3],
               intTable[4]
            );
            BitmapFont.fontItalic
               .drawText(
                  g,
                  new StringBuilder(separator).append(formatTime(remaining)).toString(),
                  x - textWidth - (cached.image.getWidth() << intTable[1]) + intTable[1] + ScaledGraphics.getImageWidth(cached.image),
                  y + intTable[1] + ScaledGraphics.getImageHeight(cached.image) / intTable[3],
                  intTable[4]
               );
            BitmapFont.fontCondensed.drawText(
               g,
               new StringBuilder(separator).append(formatTime(remaining)).toString(),
               x - textWidth - (cached.image.getWidth() << intTable[1]) + ScaledGraphics.getImageWidth(cached.image),
               y + ScaledGraphics.getImageHeight(cached.image) / intTable[3],
               intTable[4]
            );
         }
      }
   }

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

   public final void checkExpiry() {
      if (opaqueSeed != opaqueSeed) {
      }

      // Only the timed mode can expire, and only once the current time reaches expiresAt; nothing
      // here sets the flag back to false.
      if (this.mode == intTable[1] && System.currentTimeMillis() - this.expiresAt >= 0L) {
         this.expired = intTable[1] != 0;
      }
   }

   public TimedItem(short itemId, short type, long duration, String label, byte mode) {
      // Turns a duration in seconds into an absolute deadline: a duration of 30 at a current time
      // of 1000000 ms gives 1030000.
      this.expiresAt = System.currentTimeMillis() + duration * 1000L;
      this.label = label;
      this.itemId = itemId;
      this.type = type;
      this.mode = mode;
      if (this.mode == 0) {
         // Mode 0 replaces the deadline with the raw duration, left unconverted.
         this.expiresAt = duration;
      }
   }

   static {
      // initStrings has to run first because initIntTable reads tableSource.
      initStrings();
      initIntTable();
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
}
