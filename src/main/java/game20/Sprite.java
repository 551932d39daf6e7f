/*
 * An animated effect drawn from one of six World effect images, chosen by type. advance moves the
 * frame forward, and draw picks the source region from the current frame. An unknown type neither
 * draws nor advances. The table, built once when the class loads, supplies the type codes, cell
 * sizes, offsets and timing.
 */
package game20;

public final class Sprite {
   private static int[] table;
   private int x;
   private int y;
   private static int opaqueValue;
   public int frame;
   private int tick;
   private static String tableText;
   private int type;

   static {
      initStrings();
      initTable();
   }

   /**
    * Both frame and tick start at table[0].
    */
   public Sprite(int x, int y, int type) {
      this.frame = table[0];
      this.tick = table[0];
      this.x = x;
      this.y = y;
      this.type = type;
   }

   // Unpacks the decoded text into ints, four chars per value.
   private static void initTable() {
      if (opaqueValue != opaqueValue) {
      }

      String s = tableText;
      int len = s.length() / 4;
      table = new int[len];
      for(int i = 0; i < len; ++i) {
         table[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
      }
   }

   public final void draw(ScaledGraphics g) {
      if (opaqueValue != opaqueValue) {
      }

      if (this.type == 0) {
         // The source region moves down one cell per frame, at y = frame times the cell size.
         // Nothing here limits frame, so the caller decides when a sprite is finished.
         g.drawImage(World.fastEffectImage, table[0], this.frame * table[3], table[3], table[3], table[0], this.x, this.y, table[0]);
      } else if (this.type == table[1]) {
         g.drawImage(World.slowEffectImage, table[0], this.frame * table[6], table[6], table[6], table[0], this.x, this.y, table[7]);
      } else if (this.type == table[2]) {
         // The wide effect uses a cell table[9] wide and table[8] tall, drawn at an offset of
         // (table[6], table[4]) from the sprite position.
         g.drawImage(World.wideEffectImage, table[0], this.frame * table[8], table[9], table[8], table[0], this.x + table[6], this.y + table[4], table[6]);
      } else if (this.type == table[3]) {
         // Both large effects step their source y by shifting frame left by table[3] instead of
         // multiplying.
         g.drawImage(World.firstLargeEffectImage, table[0], this.frame << table[3], table[10], table[10], table[0], this.x + table[6], this.y + table[4], table[6]);
      } else if (this.type == table[4]) {
         g.drawImage(World.secondLargeEffectImage, table[0], this.frame << table[3], table[10], table[10], table[0], this.x + table[6], this.y + table[4], table[6]);
      } else if (this.type == table[5]) {
         g.drawImage(World.squareEffectImage, table[0], this.frame * table[9], table[9], table[9], table[0], this.x + table[6], this.y + table[4], table[6]);
      }

   }

   private static void initStrings() {
      if (opaqueValue != opaqueValue) {
      }

      tableText = decodeString(new byte[]{});
   }

   // Decodes an obfuscated string; returns an empty string when the checksum does not match.
   private static String decodeString(byte[] encoded) {
      if (opaqueValue != opaqueValue) {
      }

      int dataLen = encoded.length - 2;
      byte[] decoded = new byte[dataLen];
      byte[] key = new byte[]{};
      for(int i = 0; i < dataLen; ++i) {
         decoded[i] = (byte)(((encoded[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF) & 0xFF);
      }

      int checksum = 0;
      for(int i = 0; i < dataLen; ++i) {
         checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
      }

      int expectedChecksum = ((encoded[dataLen] & 0xFF) << 8) | (encoded[dataLen + 1] & 0xFF);
      if (checksum != expectedChecksum) {
         return "";
      } else {
         try {
            return new String(decoded, 0, dataLen, "\u0055\u0054\u0046\u002d\u0038");
         } catch (Exception e) {
            return "";
         }
      }
   }

   public final void advance() {
      if (opaqueValue != opaqueValue) {
      }

      // tick grows by table[1] on every call, and frame advances only when tick is a multiple of
      // table[2]. For example, with a step of 1 and a period of 3, frame advances at ticks 3, 6
      // and 9.
      if (this.type == table[1]) {
         this.tick += table[1];
         if (this.tick % table[2] == 0) {
            this.frame += table[1];
         }
      } else if (this.type == 0) {
         // Type 0 advances on every call, with no tick counting.
         this.frame += table[1];
      } else if (this.type == table[2] || this.type == table[3] || this.type == table[4] || this.type == table[5]) {
         this.tick += table[1];
         if (this.tick % table[2] == 0) {
            this.frame += table[1];
         }
      }

   }
}
