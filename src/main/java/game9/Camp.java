/*
 * Runs a multi-stage errand as a state machine whose progress lives in shared GameSettings fields
 * instead of the instance. On each step call, sessionCounter picks the stage, and lastScreen
 * serves as a cursor into the path array. The stages reach a tile, queue follow tasks for path
 * entries, then search for and approach a named unit. Next they hand path entries to that unit as
 * item orders, and the errand ends by printing a result and restoring the saved task as
 * Console.current. pendingCount and timestamp throttle the search messages and enforce the search
 * time limit.
 */
package game9;

public class Camp extends BaseTask {

   private static int guard;
   private static String description;
   private final int tileX;
   private final int tileY;
   private final String targetName;
   /**
    * Serves as walk steps in walkPath and as item ids in useItems, both read through the shared
    * GameSettings.lastScreen cursor.
    */
   private final int[] path;
   private static String noTargetMessage;
   private static String primaryMessage;
   private static String fallbackMessage;
   private static String searchPrefix;
   private static String searchSuffix;
   private static String timeoutPrefix;
   private static String timeoutSuffix;
   private static String constantsEncoded;
   private static int[] constants;
   static {
      initStrings();
      initConstants();
   }

   public Camp(int tileX, int tileY, String targetName, int[] path) {
      super.init();
      this.tileX = tileX;
      this.tileY = tileY;
      this.targetName = targetName;
      // A null path becomes an array sized constants[0], so later length checks never meet null.
      this.path = path == null ? new int[constants[0]] : path;
      // A negative sessionCounter means no errand is in progress, so the counters, cursor and
      // timer are seeded. Otherwise an ongoing errand's shared progress is kept.
      if(GameSettings.sessionCounter < 0) {
         GameSettings.sessionCounter = constants[0];
         GameSettings.lastScreen = constants[0];
         GameSettings.timestamp = System.currentTimeMillis();
         GameSettings.pendingCount = constants[0];
         GameSettings.resetSession();
      }

   }

   @Override
   protected void step() {
      if (guard != guard) {
      }

      // The abort check runs before any stage. When it passes, setDone receives constants[0] != 0.
      if(shouldAbort(Unit.getInstance())) {
         this.setDone(constants[0] != 0);
      } else {
         // Counter values other than 0 to 3 all fall into finish.
         switch(GameSettings.sessionCounter) {
         case 0:
            this.checkArrived();
            break;
         case 1:
            this.walkPath();
            break;
         case 2:
            this.seekTarget();
            break;
         case 3:
            this.useItems();
            break;
         default:
            this.finish();
         }

      }
   }

   @Override
   public String toString() {
      if (guard != guard) {
      }

      return description;
   }

   // Unpacks four chars of the encoded string into each int.
   private static void initConstants() {
      if (guard != guard) {
      }

      String encoded = constantsEncoded;
      int count = encoded.length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         // Each char supplies one byte position, high first; for example chars 0, 0, 1, 2 give
         // 258. Trailing chars beyond a multiple of four are ignored.
         constants[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
      }

   }

   // Decodes a string; the last two bytes hold a checksum, a mismatch yields "".
   private static String decodeString(byte[] data) {
      if (guard != guard) {
      }

      int length = data.length - 2;
      byte[] plain = new byte[length];
      byte[] key = new byte[0];

      int i;
      for(i = 0; i < length; ++i) {
         plain[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int hash = 0;

      for(int j = 0; j < length; ++j) {
         // A base-31 polynomial kept to 16 bits; for bytes 1 and 2 the hash is 1, then 1 * 31 + 2
         // = 33.
         hash = hash * 31 + (plain[j] & 255) & '\uffff';
      }

      // The two trailing bytes form the expected hash, high byte first.
      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if(hash != expected) {
         return "";
      } else {
         try {
            return new String(plain, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initStrings() {
      if (guard != guard) {
      }

      noTargetMessage = decodeString(new byte[]{});
      searchPrefix = decodeString(new byte[]{});
      searchSuffix = decodeString(new byte[]{});
      timeoutPrefix = decodeString(new byte[]{});
      timeoutSuffix = decodeString(new byte[]{});
      primaryMessage = decodeString(new byte[]{});
      fallbackMessage = decodeString(new byte[]{});
      description = decodeString(new byte[]{75, -10, -104, -16, -103, 18, 77, 37, -40, -45, 121, -44, 65, 118, 120, 0});
      constantsEncoded = decodeString(new byte[]{});
   }

   private void walkPath() {
      if (guard != guard) {
      }

      // An empty path, or a current node that is neither special nor diagonal, skips walking to
      // the next stage without touching the cursor.
      if(this.path.length == 0) {
         GameSettings.sessionCounter = constants[3];
      } else if(!TileMap.isSpecialTile(TileMap.currentNode) && !TileMap.isDiagonalNode(TileMap.currentNode)) {
         GameSettings.sessionCounter = constants[3];
      } else if(GameSettings.lastScreen < this.path.length) {
         int step = this.path[GameSettings.lastScreen];
         // The cursor advances before the task is queued, so the next step reads the following
         // entry.
         GameSettings.lastScreen += constants[2];
         Console.enqueue(new TargetFollower2(step));
      } else {
         GameSettings.sessionCounter = constants[3];
         // The cursor is reset so that useItems scans the path again from its start.
         GameSettings.lastScreen = constants[0];
      }
   }

   private void checkArrived() {
      if (guard != guard) {
      }

      // Arrival means that currentNode equals tileX and flagByte equals tileY. Until then,
      // navigate is called again on every step.
      if(TileMap.currentNode == this.tileX && TileMap.flagByte == this.tileY) {
         GameSettings.sessionCounter = constants[2];
         GameSettings.lastScreen = constants[0];
      } else {
         this.navigate(this.tileX, this.tileY, constants[1], constants[1]);
      }
   }

   private void finish() {
      if (guard != guard) {
      }

      // The failCount threshold chooses which closing message is printed.
      if(GameSettings.failCount >= constants[3]) {
         Console.print(primaryMessage);
      } else {
         Console.print(fallbackMessage);
      }

      GameSettings.sessionCounter = constants[1];
      GameSettings.lastScreen = constants[0];
      GameSettings.pendingCount = constants[0];
      GameSettings.resetSession();
      // The saved task becomes Console.current and the saved slot is cleared. Both branches below
      // have the same effect as assigning previous directly.
      BaseTask previous = GameSettings.currentScreen;
      GameSettings.currentScreen = null;
      if(previous != null) {
         Console.current = previous;
      } else {
         Console.current = null;
      }

   }

   private void seekTarget() {
      if (guard != guard) {
      }

      // A zero pendingCount marks the first lookup, which starts the timer for the limit below.
      if(GameSettings.pendingCount == 0) {
         GameSettings.timestamp = System.currentTimeMillis();
      }

      if(this.targetName != null && this.targetName.trim().length() != 0) {
         Unit target;
         if((target = GameRuntime.findByName(this.targetName)) == null) {
            GameSettings.pendingCount += constants[2];
            // A search message is printed only when pendingCount modulo constants[5] equals
            // constants[2], so it is not repeated on every failed lookup.
            if(GameSettings.pendingCount % constants[5] == constants[2]) {
               Console.print(new StringBuilder(searchPrefix).append(this.targetName).append(searchSuffix).toString());
            }

            // 120000 ms is two minutes since the first lookup. After that, the errand skips to the
            // state in constants[4].
            if(System.currentTimeMillis() - GameSettings.timestamp > 120000L) {
               Console.print(new StringBuilder(timeoutPrefix).append(this.targetName).append(timeoutSuffix).toString());
               GameSettings.sessionCounter = constants[4];
               return;
            }

            GameRuntime.sleepFor(2000L);
         } else {
            // Being within constants[6] on both axes counts as reached. For example, offsets of 2
            // and 1 pass when the limit is at least 2.
            if(Math.abs(target.posX - Unit.getInstance().posX) <= constants[6] && Math.abs(target.posY - Unit.getInstance().posY) <= constants[6]) {
               GameSettings.sessionCounter = constants[7];
               GameSettings.lastScreen = constants[0];
               return;
            }

            // Otherwise the unit moves toward the target and pauses 300 ms before the next step
            // checks again.
            Unit.moveTo(target.posX, target.posY);
            GameRuntime.sleepFor(300L);
         }

      } else {
         Console.print(noTargetMessage);
         GameSettings.sessionCounter = constants[4];
      }
   }

   private void useItems() {
      if (guard != guard) {
      }

      if(GameSettings.failCount >= constants[3]) {
         GameSettings.sessionCounter = constants[4];
         this.finish();
      } else {
         // Unusable entries are skipped. The first usable one becomes a single UnitOrder per step,
         // and the cursor is left past it.
         while(GameSettings.lastScreen < this.path.length) {
            int item = this.path[GameSettings.lastScreen];
            GameSettings.lastScreen += constants[2];
            if(Console.canUse(item)) {
               Console.enqueue(new UnitOrder(this.targetName, item));
               return;
            }
         }

         // No usable entries remain, so the errand moves on.
         GameSettings.sessionCounter = constants[4];
      }
   }
}
