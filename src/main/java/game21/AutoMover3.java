/*
 * Runs a bot task that walks to a stored map node and then repeatedly sends the server a selection
 * of nearby units from other teams. setup copies four OptionsForm3 values into inherited fields.
 * Each update first checks the stop condition, then walks to the node, then moves to the stored
 * coordinates (or records the current ones), and only when standing on them calls
 * sendNearbyTargets. The sending is throttled by a static timestamp, so every instance shares it.
 * The static initialiser must set the texts before it unpacks the number table.
 */
package game21;

public class AutoMover3 extends BotTask {
   /**
    * Static, so the 300 ms throttle applies across all AutoMover3 instances together, not per
    * task.
    */
   private static long lastSendTime;
   private static int opaqueGuard;
   private static int[] num;
   private static String txtA;
   private static String txtB;

   static {
      // Order matters: initNumbers reads txtB, which is only assigned by initTexts.
      initTexts();
      initNumbers();
   }

   @Override
   public String toString() {
      if (opaqueGuard != opaqueGuard) {
      }

      return txtA;
   }

   public void setup() {
      if (opaqueGuard != opaqueGuard) {
      }

      super.reset();
      // update compares TileMap against these captured values, but reads the target coordinates
      // live from OptionsForm3, so later option changes affect only the coordinates.
      this.app = OptionsForm3.bombCount;
      this.defaultFrame = OptionsForm3.gridHeight;
      this.colorTable = OptionsForm3.timeLimit;
      this.phaseT = OptionsForm3.lives;
   }

   private void sendNearbyTargets() {
      if (opaqueGuard != opaqueGuard) {
      }

      // The timestamp is updated only when something is actually sent, so a scan that finds
      // nothing does not delay the next attempt.
      if (System.currentTimeMillis() - lastSendTime < 300L) {
         return;
      }

      // A task config, when present, overrides the table default for how many units one packet may
      // carry.
      int cap = this.config != null ? this.config.maxTargets : num[0];
      SyncVector best = new SyncVector();
      Unit me = Unit.getLocalPlayer();
      // The scan walks World.units in stored order and stops once cap units are collected, so the
      // first matches win rather than the nearest ones.
      for (int i = num[2]; i < World.units.size() && best.size() < cap; i++) {
         Unit u = (Unit) World.units.elementAt(i);
         if (u == null) continue;
         if (u.teamId == me.teamId) continue;
         if (u.energy <= 0) continue;
         if (u.actionType == num[3]) continue;
         if (u.actionType == num[4]) continue;
         if (u.actionType == num[5]) continue;
         if (u.effectFrame != num[6]) continue;
         // The range is a square: both the X and the Y distance must be within num[7].
         if (Math.abs(me.posX - u.posX) > num[7]) continue;
         if (Math.abs(me.posY - u.posY) > num[7]) continue;
         if (Settings2.isIgnored(u.displayName)) continue;
         if (SavedOptionMenu.containsItem(u.displayName)) continue;
         best.addElement(u);
      }

      if (best.size() > 0) {
         // The first vector is always empty; only the collected units are sent.
         PacketSender.getInstance().sendSelection(new SyncVector(), best, num[8]);
         lastSendTime = System.currentTimeMillis();
      }

   }

   // Unpacks four chars per int from the encoded number table.
   private static void initNumbers() {
      if (opaqueGuard != opaqueGuard) {
      }

      String s = txtB;
      // Integer division drops any 1 to 3 trailing chars. Each int packs four chars at shifts 24,
      // 16, 8 and 0, so chars 0, 0, 1, 44 give 256 + 44 = 300.
      int n = s.length() / 4;
      num = new int[n];

      for (int i = 0; i < n; i++) {
         num[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
      }

   }

   // Decodes an encoded string; returns an empty string if the trailing checksum does not match.
   private static String decode(byte[] data) {
      if (opaqueGuard != opaqueGuard) {
      }

      // The last two bytes hold a big-endian 16-bit checksum of the decoded bytes.
      int n = data.length - 2;
      byte[] key = new byte[]{};
      byte[] d = new byte[n];

      for (int i = 0; i < n; i++) {
         // Each byte is XORed with the low byte of i*13 and with one key byte, then has a second
         // key byte subtracted, modulo 256. Both key indices are masked with 15.
         d[i] = (byte) ((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int sum = 0;

      for (int i = 0; i < n; i++) {
         // A rolling hash kept to 16 bits; decoded bytes 1 and 2 give 1, then 31 + 2 = 33.
         sum = sum * 31 + (d[i] & 255) & '\uffff';
      }

      if (sum != ((data[n] & 255) << 8 | data[n + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(d, 0, n, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   @Override
   protected void update() {
      if (opaqueGuard != opaqueGuard) {
      }

      if (this.shouldStop(Unit.getLocalPlayer())) {
         this.complete(num[0] != 0);
      } else if (TileMap.currentNode == this.app && TileMap.fadeLevel == this.defaultFrame) {
         if (Unit.getLocalPlayer().posX == OptionsForm3.timeLimit && Unit.getLocalPlayer().posY == OptionsForm3.lives) {
            this.sendNearbyTargets();
            Gate.refresh();
         } else {
            // If either stored coordinate equals the num[1] marker, the player's current position
            // is recorded instead, so the next update treats it as the spot to stand on.
            if (OptionsForm3.timeLimit != num[1] && OptionsForm3.lives != num[1]) {
               Unit.moveTo(OptionsForm3.timeLimit, OptionsForm3.lives);
            } else {
               OptionsForm3.timeLimit = Unit.getLocalPlayer().posX;
               OptionsForm3.lives = Unit.getLocalPlayer().posY;
            }

            AppHost.sleepQuietly(500L);
         }
      } else {
         // When the task is not on the right node, it walks there first, passing num[1] for both
         // coordinates.
         this.walkTo(this.app, this.defaultFrame, num[1], num[1]);
      }
   }

   private static void initTexts() {
      if (opaqueGuard != opaqueGuard) {
      }

      txtA = decode(new byte[]{});
      txtB = decode(new byte[]{});
   }
}
