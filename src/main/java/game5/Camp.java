/*
 * Runs a multi-step routine whose progress lives in shared GameSettings fields rather than in the
 * object, so it carries across Camp instances. Each tick first checks whether the unit is blocked,
 * then dispatches on GameSettings.networkState: travel to a target tile, submit a ProbeTask per
 * id, find and approach a named player, submit CollectTask for collectable ids, and finally report
 * and restore the task that was active before. GameSettings.pendingMode serves as the cursor into
 * ids, pendingFlagA counts failed player lookups and pendingFlagC decides success. Message texts
 * and numeric constants are built once in the static initializer.
 */
package game5;

public class Camp extends BaseTask {
   private static int opaqueValue;
   /**
    * Ids walked by processNextId and then again by collectItems, each time from the cursor
    * GameSettings.pendingMode.
    */
   private final int[] ids;
   private final int targetX;
   private final int targetY;
   private final String playerName;
   private static String description;
   private static String timeoutMessagePrefix;
   private static String searchMessagePrefix;
   private static String searchMessageSuffix;
   private static String timeoutMessageSuffix;
   private static String noPlayerMessage;
   private static String successMessage;
   private static String failureMessage;
   private static String constantsData;
   private static int[] constants;

   /**
    * Shared progress is reset only when networkState is negative, so a Camp built while a run is
    * under way resumes it instead of starting over.
    */
   public Camp(int targetX, int targetY, String playerName, int[] ids) {
      super.initialize();
      this.targetX = targetX;
      this.targetY = targetY;
      this.playerName = playerName;
      // A null ids is replaced by a fresh array whose length is constants[0].
      this.ids = ids == null ? new int[constants[0]] : ids;
      if (GameSettings.networkState < 0) {
         GameSettings.networkState = constants[0];
         GameSettings.pendingMode = constants[0];
         GameSettings.timestamp = System.currentTimeMillis();
         GameSettings.pendingFlagA = constants[0];
         GameSettings.resetPending();
      }
   }

   @Override
   protected void tick() {

      // The blocked check comes before any step, so no state advances while the unit is blocked.
      if (this.isBlocked(Unit.getInstance())) {
         this.onBlocked(constants[0] != 0);
      } else {
         switch (GameSettings.networkState) {
            case 0:
               this.navigateToTarget();
               break;
            case 1:
               this.processNextId();
               break;
            case 2:
               this.approachPlayer();
               break;
            case 3:
               this.collectItems();
               break;
            case 4:
            default:
               this.finish();
         }
      }

   }

   @Override
   public String toString() {

      return description;
   }

   private void navigateToTarget() {

      // Arrival means both TileMap.currentNode and TileMap.musicId match the target; the cursor is
      // reset so the next step starts at the first id.
      if (TileMap.currentNode == this.targetX && TileMap.musicId == this.targetY) {
         GameSettings.networkState = constants[2];
         GameSettings.pendingMode = constants[0];
      } else {
         this.navigateTo(this.targetX, this.targetY, constants[1], constants[1]);
      }
   }

   private void processNextId() {

      if (this.ids.length == 0) {
         GameSettings.networkState = constants[3];
      } else if (TileMap.isSpecialTile(TileMap.currentNode) || TileMap.isPortal(TileMap.currentNode)) {
         // Submits one ProbeTask per tick; with three ids, ids[0], ids[1] and ids[2] go out on
         // three ticks, and the fourth tick moves on and resets the cursor.
         if (GameSettings.pendingMode < this.ids.length) {
            int id = this.ids[GameSettings.pendingMode];
            GameSettings.pendingMode += constants[2];
            Game.submit(new ProbeTask(id));
         } else {
            GameSettings.networkState = constants[3];
            GameSettings.pendingMode = constants[0];
         }
      } else {
         GameSettings.networkState = constants[3];
      }
   }

   private void approachPlayer() {

      // The timestamp restarts only while no failed lookup has been counted, so the timeout below
      // runs from the first failed search.
      if (GameSettings.pendingFlagA == 0) {
         GameSettings.timestamp = System.currentTimeMillis();
      }

      if (this.playerName != null && this.playerName.trim().length() != 0) {
         Unit target;
         if ((target = Engine.findProfile(this.playerName)) == null) {
            GameSettings.pendingFlagA += constants[2];
            // A search notice is shown once per constants[5] failed lookups, when the counter's
            // remainder equals constants[2].
            if (GameSettings.pendingFlagA % constants[5] == constants[2]) {
               Game.showNotice((new StringBuilder(searchMessagePrefix)).append(this.playerName).append(searchMessageSuffix).toString());
            }

            // Gives up after 120000 ms of failed searches; otherwise waits 2000 ms before the next
            // lookup on a later tick.
            if (System.currentTimeMillis() - GameSettings.timestamp > 120000L) {
               Game.showNotice((new StringBuilder(timeoutMessagePrefix)).append(this.playerName).append(timeoutMessageSuffix).toString());
               GameSettings.networkState = constants[4];
            } else {
               Engine.sleepQuietly(2000L);
            }
         } else if (Math.abs(target.posX - Unit.getInstance().posX) <= constants[6] && Math.abs(target.posY - Unit.getInstance().posY) <= constants[6]) {
            GameSettings.networkState = constants[7];
            GameSettings.pendingMode = constants[0];
         } else {
            Unit.moveTo(target.posX, target.posY);
            Engine.sleepQuietly(300L);
         }
      } else {
         Game.showNotice(noPlayerMessage);
         GameSettings.networkState = constants[4];
      }

   }

   private void collectItems() {

      // Once pendingFlagC reaches constants[3], collection is skipped and the run is finished at
      // once.
      if (GameSettings.pendingFlagC >= constants[3]) {
         GameSettings.networkState = constants[4];
         this.finish();
      } else {
         // Ids failing Game.canCollect are skipped; the cursor is advanced before submitting, so
         // each call hands over one CollectTask and the next call resumes after that id.
         while(GameSettings.pendingMode < this.ids.length) {
            int id = this.ids[GameSettings.pendingMode];
            GameSettings.pendingMode += constants[2];
            if (Game.canCollect(id)) {
               Game.submit(new CollectTask(this.playerName, id));
               return;
            }
         }

         GameSettings.networkState = constants[4];
      }

   }

   /**
    * Picks the message from pendingFlagC, clears all shared progress fields, then hands control
    * back to the task stored in GameSettings.currentState, if any.
    */
   private void finish() {

      if (GameSettings.pendingFlagC >= constants[3]) {
         Game.showNotice(successMessage);
      } else {
         Game.showNotice(failureMessage);
      }

      GameSettings.networkState = constants[1];
      GameSettings.pendingMode = constants[0];
      GameSettings.pendingFlagA = constants[0];
      GameSettings.resetPending();
      // currentState is cleared so the stored task is reinstated only once.
      BaseTask previous = GameSettings.currentState;
      GameSettings.currentState = null;
      if (previous != null) {
         Game.activeTask = previous;
      } else {
         Game.activeTask = null;
      }

   }

   // Unpacks four chars of the data string into each int
   private static void initConstants() {

      String data = constantsData;
      // Characters past the last full group of four are ignored.
      int count = data.length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         // Each char is shifted by a multiple of eight bits; for chars 0, 0, 1, 2 this gives 1 <<
         // 8 | 2 = 258.
         constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
      }

   }

   static {
      // Strings go first because initConstants reads constantsData.
      initStrings();
      initConstants();
   }

   // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields ""
   private static String decodeString(byte[] encoded) {

      // The last two bytes are the checksum, so only the bytes before them are decoded.
      int len = encoded.length - 2;
      byte[] b = new byte[len];
      byte[] key = new byte[]{};

      int cs;
      for(cs = 0; cs < len; ++cs) {
         // Each byte is XORed with its index times 13 and a key byte, then another key byte is
         // subtracted, all kept to eight bits; key positions wrap at 16.
         b[cs] = (byte)((encoded[cs] & 255 ^ cs * 13 & 255 ^ key[cs * 7 + 3 & 15] & 255) - (key[cs & 15] & 255) & 255);
      }

      cs = 0;

      int expect;
      for(expect = 0; expect < len; ++expect) {
         // Rolling checksum kept to 16 bits; for decoded bytes 1 and 2 it is 1, then 1 * 31 + 2 =
         // 33.
         cs = cs * 31 + (b[expect] & 255) & '\uffff';
      }

      // The stored checksum is read big-endian, high byte first.
      expect = (encoded[len] & 255) << 8 | encoded[len + 1] & 255;
      if (cs != expect) {
         return "";
      } else {
         try {
            return new String(b, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initStrings() {

      byte[] b = new byte[]{};
      noPlayerMessage = decodeString(b);
      b = new byte[]{};
      searchMessagePrefix = decodeString(b);
      b = new byte[]{};
      searchMessageSuffix = decodeString(b);
      b = new byte[]{};
      timeoutMessagePrefix = decodeString(b);
      b = new byte[]{};
      timeoutMessageSuffix = decodeString(b);
      b = new byte[]{};
      successMessage = decodeString(b);
      b = new byte[]{};
      failureMessage = decodeString(b);
      b = new byte[]{75, -10, -104, -16, -103, 18, 77, 37, -40, -45, 121, -44, 65, 118, 120, 0};
      description = decodeString(b);
      b = new byte[]{};
      constantsData = decodeString(b);
   }
}
