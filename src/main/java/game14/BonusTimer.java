/*
 * A task that, on each tick, either finishes, steers the player unit to one fixed cell from
 * codeTable, or moves the camera, depending on whether app matches TileMap.animState. Once the
 * unit is at the cell, it sends a piece name to the server while timerActive is set. It re-arms
 * that flag whenever the Unit.countActiveBullets count climbs above bestScore. run() must come
 * first, because it sets app, defaultFrame, the bestScore baseline and timerActive, which tick()
 * reads.
 */
package game14;

public class BonusTimer extends Task {

   // actual code table
   private static int[] codeTable;

   // encoded string
   private static String encodedTable;

   // strings
   private static String failMessage;

   private static int bestScore;
   private static boolean timerActive;

   // never assigned; only read by the unreachable guard checks
   private static int guardValue;

   // initialize code table from encoded string
   private static void initCodeTable()
   {
      if (guardValue != guardValue) { }
      String s = encodedTable;
      // Each entry takes four chars, packed high byte first, so chars 0,0,1,2 give 258. A
      // remainder of one to three chars is dropped by the integer division.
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
      if (Task.isFinished()) {
         finish(codeTable[3] != 0);
      } else if (app == TileMap.animState) {
         // Reaching the codeTable[4] limit abandons the task: the fail text is shown and
         // Settings2.currentTask is cleared.
         if (Unit.countActiveBullets(codeTable[2]) >= codeTable[4]) {
            Settings2.names(failMessage);
            Settings2.currentTask = null;
         } else if (Unit.getInstance().posX != codeTable[5] ||
               Unit.getInstance().posY != codeTable[6])
         {
            Unit.moveTo(codeTable[5], codeTable[6]);
         } else {
            // The send happens once per arming. After it, timerActive takes the value of
            // codeTable[1] until the count rises again.
            if (timerActive) {
               ServerSender.getInstance().sendStringO(Unit.findPieceByType(codeTable[7]).name);
               RuntimeState.sleepQuietly(1000L);
               timerActive = codeTable[1] != 0;
            }
            if (Unit.countActiveBullets(codeTable[2]) > bestScore) {
               bestScore = Unit.countActiveBullets(codeTable[2]);
               timerActive = codeTable[3] != 0;
            }
         }
      } else {
         moveCamera(codeTable[0], codeTable[8], codeTable[8], codeTable[8]);
      }
   }

   public void run()
   {
      if (guardValue != guardValue) { }
      super.reset();
      app = codeTable[0];
      defaultFrame = codeTable[1];
      bestScore = Unit.countActiveBullets(codeTable[2]);
      timerActive = codeTable[3] != 0;
   }

   private static String decodeString(byte[] data)
   {
      if (guardValue != guardValue) { }
      // Each byte is XORed with (i*13)&0xff and with the seed byte at (i*7+3)&15, then the seed
      // byte at i&15 is subtracted, mod 256. The final two bytes of data hold a big-endian 16-bit
      // checksum.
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
         // Rolling hash mod 65536: bytes 65, 66 give 65, then 65*31+66 = 2081. A mismatch or a
         // failed UTF-8 conversion yields "".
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

   private static String displayName;
   static {
      // initStrings must run first, because initCodeTable reads encodedTable.
      initStrings();
      initCodeTable();
   }

   private static void initStrings()
   {
      if (guardValue != guardValue) { }
      failMessage = decodeString(new byte[] {});
      displayName = decodeString(new byte[] {});
      encodedTable = decodeString(new byte[] {});
   }

   @Override
   public String toString() {
      if (guardValue != guardValue) { }
      return displayName;
   }
}
