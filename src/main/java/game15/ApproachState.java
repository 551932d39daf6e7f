/*
 * Drives the local player through a multi-phase approach routine: reach a target area, send an
 * item-transfer task for each listed id, wait for a named unit and walk up to it, then run an
 * item-use task on it for the first usable item. Each update call runs one step of the phase held
 * in the shared GameConfig.frameCount, and GameConfig.state serves as the index into the item list
 * in both item phases. Because the phase, index, tick count and timer all live in GameConfig, a
 * new instance resumes a run already in progress. finish reports the result, resets those fields
 * and hands control back to the action saved in GameConfig.currentScreen.
 */
package game15;

public class ApproachState extends ActionBase {
   private final int targetX;
   private final int targetY;
   private final String targetName;
   private final int[] itemIds;
   private static int opaqueFlag;
   private static String notFoundStatusPrefix;
   private static int[] intConstants;
   private static String notFoundStatusSuffix;
   private static String blankNameStatus;
   private static String encodedTable;
   private static String thresholdFinishStatus;
   private static String displayName;
   private static String timeoutStatusPrefix;
   private static String timeoutStatusSuffix;
   private static String defaultFinishStatus;
   static {
      initStrings();
      initIntConstants();
      
   }
   
   public ApproachState(int x, int y, String name, int[] items) {
      super.init();
      this.targetX = x;
      this.targetY = y;
      this.targetName = name;
      // A null item list becomes an empty-constructed array, so the item phases can index itemIds
      // without null checks.
      this.itemIds = items == null ? new int[intConstants[0]] : items;
      // A negative phase marks that no run is in progress, so only then are the shared phase,
      // index, tick count and timer reset; otherwise the saved phase is kept and continued.
      if (GameConfig.frameCount < 0) {
         GameConfig.frameCount = intConstants[0];
         GameConfig.state = intConstants[0];
         GameConfig.elapsedMs = System.currentTimeMillis();
         GameConfig.animTicks = intConstants[0];
         GameConfig.resetCounters();
      }

   }

   @Override
   protected void update() {
      if (opaqueFlag != opaqueFlag) {
      }

      // While the player is blocked, no phase runs and the action is marked with the same flag
      // value the constructors start from.
      if (this.isBlocked(Unit.getLocalPlayer())) {
         this.setFinished(intConstants[0] != 0);
      } else {
         // The case labels are literal phase numbers, while the handlers move between phases by
         // assigning values from intConstants.
         switch(GameConfig.frameCount) {
         case 0:
            this.checkArrived();
            return;
         case 1:
            this.moveAlongPath();
            return;
         case 2:
            this.approachTarget();
            return;
         case 3:
            this.collectItems();
            return;
         default:
            this.finish();
            return;
         }

      }
   }

   @Override
   public String toString() {
      if (opaqueFlag != opaqueFlag) {
      }

      return displayName;
   }

   // Unpacks four chars of the encoded table into each int constant.
   private static void initIntConstants() {
      if (opaqueFlag != opaqueFlag) {
      }

      String s = encodedTable;
      int count = s.length() / 4;
      intConstants = new int[count];

      for (int i = 0; i < count; ++i) {
         // Chars are packed big-endian, four per int: chars 0, 0, 1, 2 give 1<<8 | 2 = 258. They
         // are ORed without masking, so only chars up to 255 keep to their own byte, and any chars
         // past the last full group of four are ignored.
         intConstants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
      }

   }

   // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
   private static String decodeString(byte[] data) {
      if (opaqueFlag != opaqueFlag) {
      }

      int len = data.length - 2;
      byte[] key = new byte[len];
      byte[] sbox = new byte[]{};

      int ck;
      for (ck = 0; ck < len; ++ck) {
         // Each output byte is the input XORed with the low byte of ck * 13, XORed with one sbox
         // entry and then reduced by another, all modulo 256.
         int sk = data[ck] & 0xff ^ ck * 13 & 0xff;
         sk ^= sbox[ck * 7 + 3 & 0xf] & 0xff;
         key[ck] = (byte)((sk - (sbox[ck & 0xf] & 0xff)) & 0xff);
      }

      ck = 0;

      for (int i = 0; i < len; ++i) {
         // The checksum is a 16-bit rolling hash: for decoded bytes 1, 2 it is 1*31 + 2 = 33,
         // which must match the trailing pair 0, 33.
         ck = (ck * 31 + (key[i] & 0xff)) & 0xffff;
      }

      int sig = (data[len] & 0xff) << 8 | data[len + 1] & 0xff;
      if (ck != sig) {
         return "";
      } else {
         try {
            return new String(key, 0, len, "UTF-8");
         } catch (Exception n) {
            return "";
         }
      }
   }

   private static void initStrings() {
      if (opaqueFlag != opaqueFlag) {
      }

      blankNameStatus = decodeString(new byte[]{});
      notFoundStatusPrefix = decodeString(new byte[]{});
      notFoundStatusSuffix = decodeString(new byte[]{});
      timeoutStatusPrefix = decodeString(new byte[]{});
      timeoutStatusSuffix = decodeString(new byte[]{});
      thresholdFinishStatus = decodeString(new byte[]{});
      defaultFinishStatus = decodeString(new byte[]{});
      displayName = decodeString(new byte[]{75, -10, -104, -16, -103, 18, 77, 37, -40, -45, 121, -44, 65, 118, 120, 0});
      encodedTable = decodeString(new byte[]{});
   }

   // Waits for the named unit to show up (up to two minutes), then walks next to it.
   private void approachTarget() {
      if (opaqueFlag != opaqueFlag) {
      }

      int threshold;
      // A tick count of zero means this is the first attempt of the phase, so the two-minute timer
      // starts here.
      if (GameConfig.animTicks == 0) {
         GameConfig.elapsedMs = System.currentTimeMillis();
      }

      if (this.targetName != null && this.targetName.trim().length() != 0) {
         Unit unit;
         if ((unit = AppController.findByName(this.targetName)) == null) {
            // Each failed lookup counts one tick, and the not-found status is only shown when the
            // count hits one residue of the modulus, which keeps it from repeating on every
            // attempt.
            GameConfig.animTicks += intConstants[2];
            if (GameConfig.animTicks % intConstants[5] == intConstants[2]) {
               Navigator2.showStatus(new StringBuilder(notFoundStatusPrefix).append(this.targetName).append(notFoundStatusSuffix).toString());
            }

            long elapsed = System.currentTimeMillis() - GameConfig.elapsedMs;
            // The timeout is measured from the first attempt; with a 2000 ms sleep per retry, that
            // is about 60 lookups before the phase is left.
            if (elapsed > 120000L) {
               Navigator2.showStatus(new StringBuilder(timeoutStatusPrefix).append(this.targetName).append(timeoutStatusSuffix).toString());
               GameConfig.frameCount = intConstants[4];
               return;
            }
            AppController.sleepFor(2000L);
            return;
         }

         threshold = intConstants[6];
         // The unit counts as reached when both axis distances are within the threshold, a square
         // around the player rather than a circle.
         if (Math.abs(unit.x - Unit.getLocalPlayer().x) <= threshold && Math.abs(unit.y - Unit.getLocalPlayer().y) <= threshold) {
            GameConfig.frameCount = intConstants[7];
            GameConfig.state = intConstants[0];
         } else {
            // Out of range, the player takes one step toward the unit's current position, so a
            // moving unit is followed over successive updates.
            Unit.moveTo(unit.x, unit.y);
            AppController.sleepFor(300L);
         }
      } else {
         Navigator2.showStatus(blankNameStatus);
         GameConfig.frameCount = intConstants[4];
      }

   }

   private void checkArrived() {
      if (opaqueFlag != opaqueFlag) {
      }

      // The tile map's animState and gridSize are compared against the target pair; until both
      // match, navigation is asked for again on each update.
      if (TileMap.animState == this.targetX && TileMap.gridSize == this.targetY) {
         GameConfig.frameCount = intConstants[2];
         GameConfig.state = intConstants[0];
      } else {
         navigateTo(this.targetX, this.targetY, intConstants[1], intConstants[1]);
      }
   }

   private void moveAlongPath() {
      if (opaqueFlag != opaqueFlag) {
      }

      if (this.itemIds.length == 0) {
         GameConfig.frameCount = intConstants[3];
      } else if (TileMap.isDoorCode(TileMap.animState) || TileMap.isPortal(TileMap.animState)) {
         // GameConfig.state is the index into itemIds and is advanced before the task is started,
         // so each update hands exactly one id to a transfer task and the next call moves on to
         // the next id.
         if (GameConfig.state < this.itemIds.length) {
            int objectId = this.itemIds[GameConfig.state];
            int entry = GameConfig.state;
            GameConfig.state += intConstants[2];
            Navigator2.runAction(new ItemTransferTask(objectId));
         } else {
            GameConfig.frameCount = intConstants[3];
            GameConfig.state = intConstants[0];
         }
      } else {
         // Outside door or portal areas the transfers are skipped entirely.
         GameConfig.frameCount = intConstants[3];
      }

   }

   private void collectItems() {
      if (opaqueFlag != opaqueFlag) {
      }
      // Once comboTicks reaches the threshold, the phase ends at once and finish reports the
      // threshold status.
      if (GameConfig.comboTicks >= intConstants[3]) {
         GameConfig.frameCount = intConstants[4];
         this.finish();
      } else {
         // Ids that are not usable are skipped, and their index is still consumed. The first
         // usable id starts an item-use task on the named target and returns, so the next call
         // resumes after it.
         while (GameConfig.state < this.itemIds.length) {
            int itemId = this.itemIds[GameConfig.state];
            int index = GameConfig.state;
            GameConfig.state += intConstants[2];
            if (Navigator2.isUsable(itemId)) {
               Navigator2.runAction(new ItemUseTask(this.targetName, itemId));
               return;
            }
         }
         // Reaching the end of the list without a usable id leaves this phase.
         GameConfig.frameCount = intConstants[4];
      }

   }

   // Reports the outcome, resets the shared state and restores the saved action.
   private void finish() {
      if (opaqueFlag != opaqueFlag) {
      }

      if (GameConfig.comboTicks >= intConstants[3]) {
         Navigator2.showStatus(thresholdFinishStatus);
      } else {
         Navigator2.showStatus(defaultFinishStatus);
      }
      // Resetting phase, index and tick count lets the next constructor or run start from a clean
      // shared state.
      GameConfig.frameCount = intConstants[1];
      GameConfig.state = intConstants[0];
      GameConfig.animTicks = intConstants[0];
      GameConfig.resetCounters();
      ActionBase previous = GameConfig.currentScreen;
      // currentScreen is cleared before its action is restored, so the saved action cannot be
      // handed back twice.
      GameConfig.currentScreen = null;
      if (previous != null) {
         Navigator2.currentAction = previous;
      } else {
         Navigator2.currentAction = null;
      }

   }
}
