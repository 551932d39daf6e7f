/*
 * A task that walks the player unit through a path of cells held per instance in xPath/yPath and
 * indexed by the static stepIndex. At each cell it claims hidden actors of type codeTable[11] at
 * the matching xKeys/yKeys cell. It moves to the next step only when the Unit.countActiveBullets
 * count rises above bestScore. Passing the path's end advances defaultFrame and calls setState.
 * Reaching the codeTable[12] count shows the fail text and drops the task. While app differs from
 * TileMap.animState, only the camera moves.
 */
package game14;

public class WaypointRunner extends Task {

   // actual code table
   private static int[] codeTable;

   // encoded string
   private static String encodedTable;
   private int[] xPath;
   private int[] yPath;

   // strings
   private static String failMessage;
   private static String displayName;
   private int[] xKeys;
   private int[] yKeys;
   private static int stepIndex;
   private static int bestScore;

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

   public WaypointRunner() {
      // All four arrays have codeTable[0] slots, with only the codeTable[1] and codeTable[3] slots
      // filled. yPath and yKeys share codeTable[5] in the first of those slots.
      int[] pathsx = new int[codeTable[0]];
      pathsx[codeTable[1]] = codeTable[2];pathsx[codeTable[3]] = codeTable[4];
      xPath = pathsx;
      int[] paths1 = new int[codeTable[0]];
      paths1[codeTable[1]] = codeTable[5];paths1[codeTable[3]] = codeTable[6];
      yPath = paths1;
      int[] paths2 = new int[codeTable[0]];
      paths2[codeTable[1]] = codeTable[7];paths2[codeTable[3]] = codeTable[8];
      xKeys = paths2;
      int[] paths3 = new int[codeTable[0]];
      paths3[codeTable[1]] = codeTable[5];paths3[codeTable[3]] = codeTable[9];
      yKeys = paths3;
   }

   public void run()
   {
      if (guardValue != guardValue) { }
      super.reset();
      app = codeTable[10];
      defaultFrame = codeTable[1];
      // Baseline for the count; tick() advances a step only after the count goes above it.
      bestScore = Unit.countActiveBullets(codeTable[11]);
   }

   @Override
   protected void tick() {
      if (guardValue != guardValue) { }
      if (Task.isFinished()) {
         finish(codeTable[3] != 0);
      } else if (app == TileMap.animState) {
         if (Unit.countActiveBullets(codeTable[11]) >= codeTable[12]) {
            Settings2.names(failMessage);
            Settings2.currentTask = null;
         } else if (Unit.getInstance().posX != xPath[stepIndex] ||
               Unit.getInstance().posY != yPath[stepIndex])
         {
            Unit.moveTo(xPath[stepIndex], yPath[stepIndex]);
         } else {
            // Claiming runs on every tick spent at the cell, not only when the step advances.
            claimMatchingActors();
            if (Unit.countActiveBullets(codeTable[11]) > bestScore) {
               bestScore = Unit.countActiveBullets(codeTable[11]);
               // stepIndex is static, so all instances share one position along their paths, and
               // run() does not rewind it.
               stepIndex += codeTable[3];
               // Past the end the index wraps to codeTable[1] and defaultFrame advances, itself
               // wrapping to codeTable[1] once above codeTable[13].
               if (stepIndex >= xPath.length) {
                  stepIndex = codeTable[1];
                  defaultFrame += codeTable[3];
                  if (defaultFrame > codeTable[13]) defaultFrame = codeTable[1];
                  setState(defaultFrame);
               }
            }
         }
      } else {
         moveCamera(codeTable[10], codeTable[14], codeTable[14], codeTable[14]);
      }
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
      // Unscrambles all but the last two bytes and checks them against the big-endian checksum
      // stored there, returning "" on a mismatch.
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

   @Override
   public String toString() {
      if (guardValue != guardValue) { }
      return displayName;
   }

   static {
      initStrings();
      initCodeTable();
      // Set after initCodeTable because it reads codeTable. Besides the wrap in tick(), this is
      // the only place stepIndex is reset.
      stepIndex = codeTable[1];
   }

   void claimMatchingActors() {
      if (guardValue != guardValue) { }
      // Each actor that is non-null, not visible, of type codeTable[11] and on the current key
      // cell has its kind sent to the server. If several match, the last one found stays as
      // chaseTarget.
      for (int i = codeTable[1]; i < World.entities.size(); i++) {
         Sprite2 actor;
         if ((actor = (Sprite2)World.entities.elementAt(i)) != null
               && !actor.visible && actor.def.typeId == codeTable[11]
               && actor.x == xKeys[stepIndex] && actor.y == yKeys[stepIndex])
         {
            Unit.getInstance().chaseTarget = actor;
            ServerSender.getInstance().sendShortZ(actor.kind);
         }
      }
   }
}
