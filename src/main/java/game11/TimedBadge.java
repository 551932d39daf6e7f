/*
 * Shows a labelled badge for an item id, either as text or as an item image followed by text,
 * optionally with a countdown. mode decides how expiresAt is read: in mode 0 it holds the raw
 * duration, otherwise an absolute deadline in milliseconds that checkExpired and draw compare with
 * the clock. Item images come from SpriteCache.entryCache, then RMS, then a server request
 * repeated at most once a minute. The static block decodes separator and the table source before
 * initIntTable packs the table that supplies the type, mode, offset and divisor constants.
 */
package game11;

public final class TimedBadge {
   /**
    * Mode 0 keeps the raw duration in expiresAt; checkExpired and the countdown branches act only
    * when mode equals intTable[1].
    */
   private byte mode;
   public short itemId;
   public short type;
   /**
    * When mode is not 0, this is a wall-clock deadline in milliseconds: duration 30 at time T
    * gives T + 30000.
    */
   long expiresAt;
   public String label;
   /**
    * Set only by checkExpired; nothing in this class clears it.
    */
   public boolean expired;
   private static String intTableSource;
   private static String separator;
   private static int opaqueGuard;
   private static int[] intTable;

   static {
      initStrings();
      initIntTable();
   }

   public TimedBadge(short itemId, short type, long duration, String label, byte mode) {
      this.expiresAt = System.currentTimeMillis() + duration * 1000L;
      this.label = label;
      this.itemId = itemId;
      this.type = type;
      this.mode = mode;
      // Mode 0 replaces the computed deadline with the raw duration value.
      if (this.mode == 0) {
         this.expiresAt = duration;
      }
   }

   public final void checkExpired() {
      if (opaqueGuard != opaqueGuard) {
      }

      if (this.mode == intTable[1]) {
         long now = System.currentTimeMillis() - this.expiresAt;
         if (now >= 0L) {
            // The flag takes intTable[1] != 0 rather than a literal.
            this.expired = intTable[1] != 0;
         }
      }
   }

   // Packs every four characters of the source string into one int.
   private static void initIntTable() {
      if (opaqueGuard != opaqueGuard) {
      }

      String source = intTableSource;
      int len = source.length() / 4;
      intTable = new int[len];

      for (int i = 0; i < len; i++) {
         intTable[i] = source.charAt(i * 4) << 24
            | source.charAt(i * 4 + 1) << 16
            | source.charAt(i * 4 + 2) << 8
            | source.charAt(i * 4 + 3);
      }
   }

   private static void initStrings() {
      if (opaqueGuard != opaqueGuard) {
      }

      byte[] data = new byte[]{};
      separator = decodeString(data);
      data = new byte[]{};
      intTableSource = decodeString(data);
   }

   public final void draw(ScaledGraphics g, int x, int y) {
      if (opaqueGuard != opaqueGuard) {
      }

      // Types equal to intTable[0] draw text only; any other type draws the item image followed by
      // text.
      if (this.type == intTable[0]) {
         if (this.mode != intTable[1]) {
            // Each string is drawn twice: fontSymbols shifted by intTable[1] on both axes, and
            // fontSubtitle at the base point.
            BitmapFont
               .fontSymbols
               .drawString(g, this.label, x + intTable[1], y + intTable[1], intTable[1]);
            BitmapFont.fontSubtitle.drawString(g, this.label, x, y, intTable[1]);
         } else {
            // Whole seconds left, truncated toward zero; nothing is drawn once this is zero or
            // less.
            int remaining = (int)((this.expiresAt - System.currentTimeMillis()) / 1000L);
            if (remaining > 0) {
               BitmapFont
                  .fontSymbols
                  .drawString(g, this.label + separator + formatTime(remaining), x - intTable[2], y + intTable[1], intTable[1]);
               BitmapFont
                  .fontSubtitle
                  .drawString(g, this.label + separator + formatTime(remaining), x - intTable[3], y, intTable[1]);
            }
         }
      } else {
         TimedImage entry = (TimedImage)SpriteCache.entryCache.get(String.valueOf(this.itemId));
         if (entry == null) {
            // The entry is cached before the RMS read, so a failed load takes the throttled retry
            // path on later frames.
            entry = new TimedImage();
            SpriteCache.entryCache.put(String.valueOf(this.itemId), entry);
            entry.image = Encoder.decodeImage(RMS.readBytes(String.valueOf(this.itemId)));
            if (entry.image == null) {
               // Stamping the first request starts the one-minute wait before the next.
               entry.lastAccess = System.currentTimeMillis();
               ServerCommands.getInstance().requestImage(this.itemId);
            }
         } else if (entry.image == null) {
            long now = System.currentTimeMillis();
            // Request a missing image again at most once a minute
            if (now - entry.lastAccess > 60000L) {
               entry.lastAccess = now;
               ServerCommands.getInstance().requestImage(this.itemId);
            }
         }

         // entry is non-null here, so the image check alone decides whether anything is drawn this
         // frame.
         if (entry != null && entry.image != null) {
            if (this.mode == 0) {
               // The width includes the separator, even though only the label is drawn.
               int textWidth = BitmapFont.fontSymbols.stringWidth(this.label + separator);
               // Horizontal placement uses the raw getWidth shifted by intTable[1], while the text
               // after the image uses ScaledGraphics.getImageWidth.
               g.drawImage(
                  entry.image,
                  x - textWidth - (entry.image.getWidth() << intTable[1]),
                  y + ScaledGraphics.getImageHeight(entry.image) / intTable[3],
                  intTable[4]
               );
               BitmapFont
                  .fontSymbols
                  .drawString(
                     g,
                     this.label,
                     x - textWidth - (entry.image.getWidth() << intTable[1]) + intTable[1] + ScaledGraphics.getImageWidth(entry.image),
                     y + intTable[1] + ScaledGraphics.getImageHeight(entry.image) / intTable[3],
                     intTable[4]
                  );
               BitmapFont
                  .fontSubtitle
                  .drawString(
                     g,
                     this.label,
                     x - textWidth - (entry.image.getWidth() << intTable[1]) + ScaledGraphics.getImageWidth(entry.image),
                     y + ScaledGraphics.getImageHeight(entry.image) / intTable[3],
                     intTable[4]
                  );
            } else if (this.mode == intTable[1]) {
               // There is no remaining > 0 check here, so a passed deadline keeps drawing through
               // formatTime's handling of negative seconds.
               int remaining = (int)((this.expiresAt - System.currentTimeMillis()) / 1000L);
               // The width is measured with ':' appended rather than the separator, and the label
               // itself is not drawn in this mode.
               int textWidth = BitmapFont.fontSymbols.stringWidth(formatTime(remaining) + ":");
               g.drawImage(
                  entry.image,
                  x - textWidth - (entry.image.getWidth() << intTable[1]),
                  y + ScaledGraphics.getImageHeight(entry.image) / intTable[3],
                  intTable[4]
               );
               BitmapFont
                  .fontSymbols
                  .drawString(
                     g,
                     separator + formatTime(remaining),
                     x - textWidth - (entry.image.getWidth() << intTable[1]) + intTable[1] + ScaledGraphics.getImageWidth(entry.image),
                     y + intTable[1] + ScaledGraphics.getImageHeight(entry.image) / intTable[3],
                     intTable[4]
                  );
               BitmapFont
                  .fontSubtitle
                  .drawString(
                     g,
                     separator + formatTime(remaining),
                     x - textWidth - (entry.image.getWidth() << intTable[1]) + ScaledGraphics.getImageWidth(entry.image),
                     y + ScaledGraphics.getImageHeight(entry.image) / intTable[3],
                     intTable[4]
                  );
            }
         }
      }
   }

   /**
    * Splits seconds using intTable[5] as the divisor at both steps; with a divisor of 100, 12345
    * gives 45 s, 23 min and 1 h and returns "1:23". Only two units appear, led by the largest
    * positive one, without zero padding.
    */
   private static String formatTime(int secs) {
      if (opaqueGuard != opaqueGuard) {
      }

      int sec = secs % intTable[5];
      int min = (secs /= intTable[5]) % intTable[5];
      int hr = secs /= intTable[5];
      if (hr > 0) {
         return hr + ":" + min;
      } else if (min > 0) {
         return min + ":" + sec;
      } else {
         // Java remainders keep the sign, so negative input reaches this branch and gets a "0:"
         // prefix: -5 returns "0:-5".
         return sec < 0 ? "0:" + sec : String.valueOf(sec);
      }
   }

   // Decodes the payload and checks it against the trailing 16-bit checksum.
   private static String decodeString(byte[] encoded) {
      if (opaqueGuard != opaqueGuard) {
      }

      // The two trailing bytes are the checksum, so the text is two bytes shorter than the input.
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
}
