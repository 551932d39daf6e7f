/*
 * Runs a task that, once the game's current cell matches stored values, stands on a saved spot and
 * periodically sends one request naming nearby units of a given team. The static block fills the
 * text fields and the integer table before any instance exists. onInit copies four settings into
 * fields, and tick compares app and defaultFrame against TileMap. Each tick either finishes,
 * travels to the cell, walks to the spot, or attacks. A static timestamp limits sends to one per
 * 300 ms across all instances.
 */
package game6;

public class AutoAttack extends BaseTask {
   /**
    * Static, so the throttle is shared by every instance; starting at zero lets the first call
    * pass, since the current time minus zero far exceeds 300.
    */
   private static long lastActionTime = 0L;
   /**
    * Filled once by initIntTable; its entries serve as fixed constants in every comparison below.
    */
   private static int[] intTable;
   private static String textA;
   private static String textB;
   private static int opaqueFlag;

   @Override
   public String toString() {

      return textA;
   }

   public void onInit() {

      super.init();
      // These copies must exist before tick runs, because tick compares app and defaultFrame with
      // TileMap on every call.
      this.app = SettingsForm11.speedLimit;
      this.defaultFrame = SettingsForm11.gridHeight;
      this.colorTable = SettingsForm11.lives;
      this.phaseT = SettingsForm11.bombCount;
   }

   // Picks living units of the expected team near the local unit, skipping ignored names, and sends them in one request.
   private void attackNearby() {

      // For example, a send at time 1000 and a call at 1200 give 200, which is under 300, so
      // nothing is scanned.
      if (System.currentTimeMillis() - lastActionTime < 300L) {
         return;
      } else {
         // A null config falls back to the first table entry as the target cap.
         int limit = this.config != null ? this.config.maxTargets : intTable[0];
         SyncedList ids = new SyncedList();
         Unit localUnit = Unit.instance();
         int i = intTable[2];

         // The scan ends at the list's end or once the cap is reached, so a cap of 3 sends at most
         // three units even if more qualify.
         while(i < GameScreen.units.size() && ids.size() < limit) {
            Unit unit;
            // A unit qualifies only if it is non-null, is not the local unit's sprite, has
            // positive health, is in none of three excluded action states, is on the expected
            // team, lies within the table distance on both axes separately, and is neither ignored
            // nor listed in ItemListView.
            if ((unit = (Unit)GameScreen.units.elementAt(i)) != null && unit.spriteId != localUnit.spriteId && unit.health > 0 && unit.actionState != intTable[3] && unit.actionState != intTable[4] && unit.actionState != intTable[5] && unit.team == intTable[6] && Math.abs(localUnit.posX - unit.posX) <= intTable[7] && Math.abs(localUnit.posY - unit.posY) <= intTable[7] && !Settings.isIgnored(unit.displayName) && !ItemListView.containsItem(unit.displayName)) {
               ids.addElement(unit);
            }

            ++i;
         }

         // The timestamp moves only after a real send, so an empty scan can retry on the very next
         // tick.
         if (ids.size() > 0) {
            PacketSender.getInstance().sendItemsAndPlayers(new SyncedList(), ids, intTable[8]);
            lastActionTime = System.currentTimeMillis();
         }

      }
   }

   static {
      // initTexts must run first because initIntTable reads textB.
      initTexts();
      initIntTable();
   }

   // Unpacks four chars of the encoded table into each int.
   private static void initIntTable() {

      String s = textB;
      int count = s.length() / 4;
      intTable = new int[count];

      for(int i = 0; i < count; ++i) {
         intTable[i] = s.charAt(i * 4 + 0) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
      }

   }

   // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields an empty string.
   private static String decodeString(byte[] encoded) {

      int payloadLen = encoded.length - 2;
      byte[] decoded = new byte[payloadLen];
      byte[] mask = new byte[]{};

      for(int i = 0; i < payloadLen; ++i) {
         int v = encoded[i] & 255;
         // Each byte is XORed with its position times 13, then XORed with one mask byte, and
         // another mask byte is subtracted; masking indices with 15 makes the mask repeat every 16
         // bytes.
         v ^= i * 13 & 255;
         v ^= mask[i * 7 + 3 & 15] & 255;
         v -= mask[i & 15] & 255;
         decoded[i] = (byte)(v & 255);
      }

      int sum = 0;

      for(int i = 0; i < payloadLen; ++i) {
         // Rolling hash: multiply by 31, add the byte, and keep the low 16 bits.
         sum = (sum * 31 + (decoded[i] & 255)) & '\uffff';
      }

      // The two trailing bytes form the expected sum, high byte first.
      int expected = (encoded[payloadLen] & 255) << 8 | encoded[payloadLen + 1] & 255;
      if (sum != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, payloadLen, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   @Override
   protected void tick() {

      // Completion is checked before any movement, so a finished task never walks or attacks
      // again.
      if (this.isDone(Unit.instance())) {
         this.finish(intTable[0] != 0);
      } else {
         if (TileMap.currentCell == this.app && TileMap.alphaLevel == this.defaultFrame) {
            // Standing exactly on the saved spot is the only state in which attacks are sent.
            if (Unit.instance().posX == SettingsForm11.lives && Unit.instance().posY == SettingsForm11.bombCount) {
               this.attackNearby();
               Settings.flushState();
            } else {
               // Both saved coordinates must differ from the table value to walk; if either equals
               // it, the current position becomes the new spot.
               if (SettingsForm11.lives != intTable[1] && SettingsForm11.bombCount != intTable[1]) {
                  Unit.moveTo(SettingsForm11.lives, SettingsForm11.bombCount);
               } else {
                  SettingsForm11.lives = Unit.instance().posX;
                  SettingsForm11.bombCount = Unit.instance().posY;
               }

               // The pause gives movement time to take effect before the next position check.
               GameEngine.sleepMillis(500L);
            }
         } else {
            // Outside the expected cell, the task travels there, passing the table value for both
            // coordinates.
            this.goTo(this.app, this.defaultFrame, intTable[1], intTable[1]);
         }

      }
   }

   private static void initTexts() {

      textA = decodeString(new byte[]{});
      textB = decodeString(new byte[]{});
   }

    public int app;
    public int colorTable;
    public Section config;
    public int defaultFrame;
    public int phaseT;
}
