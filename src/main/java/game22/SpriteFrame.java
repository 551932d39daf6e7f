/*
 * Builds a frame's offsets and duration from a Message. The offsets come from one of three
 * SpriteTable array pairs, picked by the message's kind, and the duration from
 * SpriteTable.durations; all are indexed by msg.level. A small table decoded once at class load
 * supplies the offset used when no kind matches.
 */
package game22;

public final class SpriteFrame {
   int offsetX;
   int offsetY;
   int duration;
   private static String tableData;
   private static int[] constants;
   private static int opaque;


   /**
    * The tests run in order, so a message that is both not-standard and special gets the
    * not-standard offsets. msg.level must be a valid index into whichever arrays are used.
    */
   public SpriteFrame(Message msg) {
      if(msg.isNotStandard()) {
         this.offsetX = SpriteTable.notStandardOffsetX[msg.level];
         this.offsetY = SpriteTable.notStandardOffsetY[msg.level];
      } else if(msg.isSpecial()) {
         this.offsetX = SpriteTable.specialOffsetX[msg.level];
         this.offsetY = SpriteTable.specialOffsetY[msg.level];
      } else if(msg.isFirst()) {
         this.offsetX = SpriteTable.firstOffsetX[msg.level];
         this.offsetY = SpriteTable.firstOffsetY[msg.level];
      } else {
         this.offsetX = constants[0];
         this.offsetY = constants[0];
      }

      // Taken for every kind, including the fallback.
      this.duration = SpriteTable.durations[msg.level];
   }

   private static String decodeString(byte[] bytes) {

      int originalLen = bytes.length - 2;   // last 2 bytes hold a big-endian checksum
      byte[] plain = new byte[originalLen];
      byte[] key = {};

      int i;
      for(i = 0; i < originalLen; ++i) {
         plain[i] = (byte)(((bytes[i] & 255) ^ (i * 13 & 255) ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255) & 255);
      }

      i = 0;

      for(int j = 0; j < originalLen; ++j) {
         i = (i * 31 + (plain[j] & 255)) & '\uffff';
      }

      int expected = (bytes[originalLen] & 255) << 8 | bytes[originalLen + 1] & 255;
      if(i != expected) {
         return "";
      } else {
         try {
            return new String(plain, 0, originalLen, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   static {
      initStrings();
      initTables();
   }

   // ==== String extraction ====
   private static void initStrings() {
      // Four payload bytes followed by the two checksum bytes.
      tableData = decodeString(new byte[]{-114,-70,69,8,0,0});
   }

   // ==== Table initialization ====
   private static void initTables() {

      String packed = tableData;
      int count = packed.length() / 4;
      constants = new int[count];

      // every four chars form one big-endian int
      for(int i = 0; i < count; ++i) {
         constants[i] = packed.charAt(i * 4) << 24
            | packed.charAt(i * 4 + 1) << 16
            | packed.charAt(i * 4 + 2) << 8
            | packed.charAt(i * 4 + 3);
      }

   }
}
