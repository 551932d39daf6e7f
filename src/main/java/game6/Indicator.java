/*
 * Holds one timed on-screen indicator: a sprite frame for its stage plus a bar that shrinks while
 * a timer runs from startTime for duration milliseconds. Class setup decodes one embedded string
 * and packs it into intTable, and most constants read by the constructor and the drawing and flag
 * methods come from that table, so the static block must finish before any instance is built.
 * Width and height use the base sizes unless Settings turns on an override, and drawAnimated
 * clears visible once the timer has run out.
 */
package game6;

public final class Indicator {
   public short key;
   public int index;
   public Stage stage;
   public int rowIndex;
   public long startTime;
   public int duration;
   public int baseWidth;
   public int baseHeight;
   public int delay;
   public boolean visible;
   public Readout[] labels;
   public int frameIndex;
   /**
    * Filled by the static block; isFlashing reads entry 7, so the table must hold at least eight
    * entries.
    */
   private static int[] intTable = null;
   private static String encodedString = null;

   // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
   private static String decodeString(byte[] encoded) {
      // The last two bytes carry the checksum, so the payload is everything before them.
      int len = encoded.length - 2;
      byte[] decoded = new byte[len];
      byte[] pad = new byte[]{};
      byte padLen = 16;

      for (int i = 0; i < decoded.length; ++i) {
         decoded[i] = (byte)((encoded[i] & 255 ^ i * 13 & 255 ^ pad[i * 7 + 3 & padLen - 1] & 255) - (pad[i & padLen - 1] & 255) & 255);
      }

      // A rolling hash kept to 16 bits by the mask, compared below with the checksum bytes read
      // high byte first.
      int hash = 0;
      int mask = 65535;

      for (int i = 0; i < decoded.length; ++i) {
         hash = hash * 31 + (decoded[i] & 255) & mask;
      }

      if (hash != ((encoded[len] & 255) << 8 | encoded[len + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(
               decoded,
               0,
               decoded.length,
               "UTF-8"
            );
         } catch (Exception e) {
            return "";
         }
      }
   }

   public final boolean isFlashing() {
      // While the timer runs the result comes from table entry 7, afterwards from entry 0; each is
      // turned into a boolean by testing for nonzero.
      return System.currentTimeMillis() - this.startTime < (long)this.duration ? intTable[7] != 0 : intTable[0] != 0;
   }

   /**
    * The Settings value is used only while its flag is on; otherwise the indicator's own base size
    * is returned.
    */
   public final int getWidth() {
      return Settings.overrideWidthOn ? Settings.overrideWidth : this.baseWidth;
   }

   public final int getHeight() {
      return Settings.overrideHeightOn ? Settings.overrideHeight : this.baseHeight;
   }

   public Indicator() {
      this.visible = intTable[0] != 0;
   }

   public final void drawAnimated(int px, int py, ScaledGraphics g) {
      SpriteSheet.drawFrame(g, this.stage.id, px, py, intTable[0], CodeTable.countM);
      long elapsed;
      // The bar is drawn only while the time since startTime is still below duration.
      if ((elapsed = System.currentTimeMillis() - this.startTime) < (long)this.duration) {
         g.setColor(intTable[1]);
         // The colour flips on frameTicks modulo a table entry, so a visible indicator alternates
         // colours across frames.
         if (this.visible && GameCanvas.frameTicks % intTable[2] > intTable[3]) {
            g.setColor(intTable[4]);
         }

         // Bar shrinks from the top as the duration elapses.
         int h;
         // Offset h grows from 0 toward 18 as elapsed approaches duration; for example, 500 ms of
         // a 1000 ms duration gives h = 9, so the fill starts 9 pixels lower and is 9 pixels
         // shorter.
         g.fillRect(px - intTable[5], py - intTable[5] + (h = (int)(elapsed * 18L / (long)this.duration)), intTable[6], intTable[6] - h);
      } else {
         // Once the timer has expired visible is reset, which also stops the colour flip above.
         this.visible = intTable[0] != 0;
      }

   }

   private static void initStrings() {
      encodedString = decodeString(new byte[]{});
   }

   // Packs every four characters of the decoded string into one int.
   private static void initIntTable() {
      String s = encodedString;
      int count = s.length() / 4;
      intTable = new int[count];

      for (int i = 0; i < count; ++i) {
         intTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
      }
   }

   static {
      // Order matters: initIntTable reads encodedString, which initStrings sets.
      initStrings();
      initIntTable();
   }

    public Stage item;
    public Section stats;
}
