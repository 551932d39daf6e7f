/*
 * A task whose tick() ends it when the player unit's health is not positive, and otherwise acts on
 * two Unit.indexOfType lookups compared with codeTable[2]. When both match, it places at a World
 * position and sends the same three values to the server. When only the first matches, it walks
 * next to World unit codeTable[4], pauses and sends a piece name. When the first fails, it shows
 * the fail text and clears Settings2.currentTask. The static block decodes the strings first, then
 * builds codeTable from them.
 */
package game14;

public class ResultScreen extends Task {

   // actual code table
   private static int[] codeTable;

   // encoded string
   private static String encodedTable;

   // strings
   private static String failMessage;
   private static String displayName;

   // never assigned; only read by the unreachable guard checks
   private static int guardValue;

   // initialize code table from encoded string
   private static void initCodeTable()
   {
      if (guardValue != guardValue) { }
      String s = encodedTable;
      int len = s.length() / 4;
      codeTable = new int[len];
      for (int i = 0; i < len; i++) {
         codeTable[i] = ((int)s.charAt(i*4+0) << 24) | ((int)s.charAt(i*4+1) << 16) |
                        ((int)s.charAt(i*4+2) << 8) | ((int)s.charAt(i*4+3));
      }
   }

   @Override
   protected void tick() {
      if (guardValue != guardValue) { }
      if (Unit.getInstance().health <= 0) {
         finish(codeTable[0] != 0);
      } else if (Unit.getInstance().indexOfType(codeTable[1]) == codeTable[2]) {
         if (Unit.getInstance().indexOfType(codeTable[3]) == codeTable[2]) {
            // The local placement and the server message take identical arguments, with
            // codeTable[5] used for both of the last two.
            World.placeAt(codeTable[4], codeTable[5], codeTable[5]);
            ServerSender.getInstance().sendThreeBytes(codeTable[4], codeTable[5], codeTable[5]);
            RuntimeState.sleepQuietly(1000L);
         } else {
            // The target is offset from the World unit by codeTable[6] on y only. The 500 and 2500
            // ms sleeps block the calling thread, spacing the move, the send and the next tick.
            Unit.moveTo(World.getUnit(codeTable[4]).posX, World.getUnit(codeTable[4]).posY + codeTable[6]);
            RuntimeState.sleepQuietly(500L);
            ServerSender.getInstance().sendStringO(Unit.findPieceByType(codeTable[3]).name);
            RuntimeState.sleepQuietly(2500L);
         }
      } else {
         Settings2.names(failMessage);
         Settings2.currentTask = null;
      }
   }

   @Override
   public String toString() {
      if (guardValue != guardValue) { }
      return displayName;
   }

   private static void initStrings()
   {
      if (guardValue != guardValue) { }
      failMessage = decodeString(new byte[] {});
      displayName = decodeString(new byte[] {});
      encodedTable = decodeString(new byte[] {});
   }

   private static String decodeString(byte[] data)
   {
      if (guardValue != guardValue) { }
      // The last two bytes of data are the stored big-endian checksum; the rest is unscrambled and
      // hashed, and "" comes back on a mismatch.
      int len = data.length - 2;
      byte[] buf = new byte[len];
      byte[] seed = new byte[] {};
      for (int i = 0; i < len; i++) {
         int k = ((int)data[i] & 0xff) ^ ((i * 13) & 0xff);
         int j = ((int)seed[(i * 7 + 3) & 0x0f]) & 0xff;
         k ^= j;
         int m = ((int)seed[i & 0x0f]) & 0xff;
         buf[i] = (byte)((k - m) & 0xff);
      }
      int checksum = 0;
      for (int i = 0; i < len; i++) {
         checksum = (checksum * 31 + ((int)buf[i] & 0xff)) & 0xffff;
      }
      int stored = ((int)data[len] << 8 & 0xff00) | ((int)data[len + 1] & 0xff);
      if (checksum != stored) return "";
      try {
         return new String(buf, 0, len, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   /**
    * Only resets the inherited Task state; no field of this class is touched.
    */
   public final void finishLevel()
   {
      if (guardValue != guardValue) { }
      super.reset();
   }
   
   
   static {
      initStrings();
      initCodeTable();
   }

}
