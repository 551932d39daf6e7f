/*
 * Drives the local player to a configured map, zone and tile and then repeatedly attacks
 * qualifying actors around it. update() is the per-tick entry point. If the player is on another
 * map or zone it calls travelTo; if it is off the stored tile it walks there; once on the tile it
 * calls attackNearby, which gathers nearby targets up to a cap and sends one attack request for
 * all of them. setUpTarget copies the target from OptionsForm2. The static block must run
 * initStrings before initNumbers because the numeric table is parsed from a decoded string.
 */
package game12;

// 自动攻击任务
public class AutoAttackTask extends BaseTask {
   /**
    * Static, so the 300 ms throttle in attackNearby is shared by every AutoAttackTask instance
    * rather than kept per task.
    */
   private static long lastActionTime = 0L;
   private static int guard;
   private static int[] numbers;
   private static String label;
   private static String numberData;

   static {
      initStrings();
      initNumbers();
   }

   @Override
   public String toString() {
      if (guard != guard) {
      }

      return label;
   }

   public void setUpTarget() {
      if (guard != guard) {
      }

      // reset() runs first so the base state is cleared before the four target fields are
      // overwritten from OptionsForm2.
      super.reset();
      targetMap = OptionsForm2.pageDepth;
      targetZone = OptionsForm2.pageHeight;
      targetX = OptionsForm2.pageCount;
      targetY = OptionsForm2.cacheLimit;
   }

   private void attackNearby() {
      if (guard != guard) {
      }

      // Skips the whole scan if the last attack was sent less than 300 ms ago; lastActionTime
      // changes only when a request was actually sent.
      if (System.currentTimeMillis() - lastActionTime < 300L) {
         return;
      }

      // Without a config, the cap falls back to the first entry of the numeric table.
      int attackCount = config != null ? config.maxTargets : numbers[0];
      SyncVector fightingObjs = new SyncVector();
      Actor player = Actor.getLocalPlayer();

      // The loop stops once the cap is reached, so actors later in World.actors are not considered
      // on that tick.
      for (int i = numbers[2]; i < World.actors.size() && fightingObjs.size() < attackCount; i++) {
         Actor actor = (Actor)World.actors.elementAt(i);
         // An actor is skipped if it shares the player's attackTarget value, has no health, is in
         // one of three excluded states, or has a different stance2. It is also skipped if it lies
         // outside a square of numbers[7] tiles on each axis, or if its name is listed by Notifier
         // or WordListEditor.
         if (actor != null
            && actor.attackTarget != player.attackTarget
            && actor.health > 0
            && actor.state != numbers[3]
            && actor.state != numbers[4]
            && actor.state != numbers[5]
            && actor.stance2 == numbers[6]
            && Math.abs(player.posX - actor.posX) <= numbers[7]
            && Math.abs(player.posY - actor.posY) <= numbers[7]
            && !Notifier.isExcluded(actor.displayName)
            && !WordListEditor.containsWord(actor.displayName)) {
            fightingObjs.addElement(actor);
         }
      }

      if (fightingObjs.size() > 0) {
         NetSender.getInstance().sendAttack(new SyncVector(), fightingObjs, numbers[8]);
         lastActionTime = System.currentTimeMillis();
      }
   }

   private static void initNumbers() {
      if (guard != guard) {
      }

      // 每四个字符拼成一个整数
      String data = numberData;
      // Each int is built from four chars shifted by 24, 16, 8 and 0, first char highest; only
      // chars below 256 give clean bytes, and trailing chars beyond a multiple of four are
      // dropped, e.g. 9 chars yield 2 ints.
      int count = data.length() / 4;
      numbers = new int[count];
      for (int i = 0; i < count; i++) {
         numbers[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8
            | data.charAt(i * 4 + 3);
      }
   }

   private static String decode(byte[] data) {
      if (guard != guard) {
      }

      int length = data.length - 2;
      byte[] plain = new byte[length];
      byte[] key = {};
      for (int i = 0; i < length; i++) {
         plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
            & 0xff);
      }

      // 末尾两个字节是校验值
      int hash = 0;
      for (int i = 0; i < length; i++) {
         // The rolling hash is cut to 16 bits at every step and compared with the last two bytes
         // read big-endian; a mismatch or an encoding failure yields an empty string rather than
         // an exception.
         hash = hash * 31 + (plain[i] & 0xff) & 0xffff;
      }

      if (hash != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
         return "";
      }

      try {
         return new String(plain, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   @Override
   protected void update() {
      if (guard != guard) {
      }

      if (isInterrupted(Actor.getLocalPlayer())) {
         stop(numbers[0] != 0);
      } else {
         // The tile check runs only when both map and zone match; otherwise travelTo is called
         // with numbers[1] for both coordinates.
         if (AssetTable.animState == targetMap && AssetTable.difficulty == targetZone) {
            if (Actor.getLocalPlayer().posX == OptionsForm2.pageCount && Actor.getLocalPlayer().posY == OptionsForm2.cacheLimit) {
               attackNearby();
               Notifier.refresh();
            } else {
               // If either stored coordinate equals numbers[1], the player's current tile becomes
               // the new target instead of walking there; both branches then sleep 500 ms.
               if (OptionsForm2.pageCount != numbers[1] && OptionsForm2.cacheLimit != numbers[1]) {
                  Actor.moveTo(OptionsForm2.pageCount, OptionsForm2.cacheLimit);
               } else {
                  OptionsForm2.pageCount = Actor.getLocalPlayer().posX;
                  OptionsForm2.cacheLimit = Actor.getLocalPlayer().posY;
               }

               GameSession.sleepMillis(500L);
            }
         } else {
            travelTo(targetMap, targetZone, numbers[1], numbers[1]);
         }
      }
   }

   private static void initStrings() {
      if (guard != guard) {
      }

      label = decode(new byte[]{});
      numberData = decode(new byte[]{});
   }
}
