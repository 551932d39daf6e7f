/*
 * Runs a multi-step routine whose current step lives in the static GameState.stateFlag, which
 * update() reads on each call. The steps are: walk to a start tile, queue one ZoneTask per item,
 * find a named mob and walk up to it, queue a FollowTask for the first item Alert2 reports as
 * selected, then show an outcome message and reset. GameState also holds the item index
 * (spawnDelay), the search start time (elapsedMillis) and a retry counter (tickCount), so progress
 * outlives any single instance. Messages and numeric values are decoded once in the static block.
 */
package unnamed;

public class MiningTask extends BaseTask2 {

   private final int startX;
   private final int startY;
   private final String targetName;
   private final int[] items;
   /**
    * Numeric values used for every state change and comparison below, unpacked from
    * constantsSource by initConstants.
    */
   private static int[] constants;
   private static String text;
   private static String noTargetMessage;
   private static String waitingPrefix;
   private static String waitingSuffix;
   private static String timeoutPrefix;
   private static String timeoutSuffix;
   private static String doneMessage;
   private static String failMessage;
   private static String constantsSource;
   private static int guard;


   static {
      // initStrings must run first, because initConstants reads constantsSource, which initStrings
      // assigns.
      initStrings();
      initConstants();
   }

   public MiningTask(int x, int y, String name, int[] itemIds) {
      super.resetBase();
      this.startX = x;
      this.startY = y;
      this.targetName = name;
      // A null itemIds becomes a new array of length constants[0], so later code can read
      // items.length without a null check.
      this.items = itemIds == null?new int[constants[0]]:itemIds;
      // Shared progress is reset only when stateFlag is negative, so a task built while a run is
      // in progress carries on from the current step.
      if(GameState.stateFlag < 0) {
         GameState.stateFlag = constants[0];
         GameState.spawnDelay = constants[0];
         GameState.elapsedMillis = System.currentTimeMillis();
         GameState.tickCount = constants[0];
         GameState.resetPauseState();
      }

   }

   @Override
   protected void update() {
      // When the local player is gone, the task completes at once with the flag constants[0] != 0
      // and no step runs.
      if(isPlayerGone(Mob.getLocalPlayer())) {
         this.complete(constants[0] != 0);
      } else {
         // Cases match the raw stateFlag values 0 to 3, and any other value goes to finish().
         switch(GameState.stateFlag) {
         case 0:
            this.checkPosition();
            return;
         case 1:
            this.collectItems();
            return;
         case 2:
            this.moveToTarget();
            return;
         case 3:
            this.collectNext();
            return;
         default:
            this.finish();
         }
      }

   }

   @Override
   public String toString() {
      return text;
   }

   // Unpacks each group of four chars into one int.
   private static void initConstants() {
      String source = constantsSource;
      int count = source.length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         // The shifts are 8 bits apart, so four chars with values 0, 0, 1, 2 give (1 << 8) | 2 =
         // 258, while a char above 255 spills into the bits of its neighbour.
         constants[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }

   // Decodes an encrypted string; the last two bytes hold a checksum, on mismatch an empty string is returned.
   private static String decodeString(byte[] data) {
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         // Each output byte XORs the input byte with i * 13 and one key byte, then subtracts a
         // second key byte, all masked to 0-255.
         decoded[i] = (byte)(((data[i] & 255) ^ i * 13 & 255 ^ (key[i * 7 + 3 & 15] & 255)) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int j = 0; j < length; ++j) {
         // A rolling hash with multiplier 31, kept to 16 bits; decoded bytes 1, 2 give (0 * 31 +
         // 1) * 31 + 2 = 33, which is then compared with the last two input bytes read big-endian.
         checksum = checksum * 31 + (decoded[j] & 255) & '\uffff';
      }

      int expected = ((data[length] & 255) << 8 | data[length + 1] & 255);
      if(checksum != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initStrings() {
      noTargetMessage = decodeString(new byte[]{});
      waitingPrefix = decodeString(new byte[]{});
      waitingSuffix = decodeString(new byte[]{});
      timeoutPrefix = decodeString(new byte[]{});
      timeoutSuffix = decodeString(new byte[]{});
      doneMessage = decodeString(new byte[]{});
      failMessage = decodeString(new byte[]{});
      byte[] textBytes = new byte[]{(byte)75, (byte)-10, (byte)-104, (byte)-16, (byte)-103, (byte)18, (byte)77, (byte)37, (byte)-40, (byte)-45, (byte)121, (byte)-44, (byte)65, (byte)118, (byte)120, (byte)0};
      text = decodeString(textBytes);
      constantsSource = decodeString(new byte[]{});
   }

   /**
    * Queues at most one ZoneTask per call, using spawnDelay as the index into items, and ends the
    * step once the index reaches items.length. An empty list, or a current tile that is neither
    * plain nor special, skips straight to constants[3].
    */
   private void collectItems() {
      if(this.items.length == 0) {
         GameState.stateFlag = constants[3];
      } else if(!TileMap.isPlainTile(TileMap.animMode) && !TileMap.isSpecialNode(TileMap.animMode)) {
         GameState.stateFlag = constants[3];
      } else {
         if(GameState.spawnDelay < this.items.length) {
            int itemId = this.items[GameState.spawnDelay];
            int previousIndex = GameState.spawnDelay;
            GameState.spawnDelay += constants[2];
            Alert2.addTask(new ZoneTask(itemId));
         } else {
            GameState.stateFlag = constants[3];
            GameState.spawnDelay = constants[0];
         }

      }
   }

   /**
    * Arrival means TileMap.animMode and modeByte both equal the start coordinates; until then
    * navigateTo is called on each update and arrival is checked again on the next call.
    */
   private void checkPosition() {
      if(TileMap.animMode == this.startX && TileMap.modeByte == this.startY) {
         GameState.stateFlag = constants[2];
         GameState.spawnDelay = constants[0];
      } else {
         this.navigateTo(this.startX, this.startY, constants[1], constants[1]);
      }
   }

   private void finish() {
      // The outcome message is chosen by comparing pauseEnd with constants[3], the same test
      // collectNext uses to end early.
      if(GameState.pauseEnd >= constants[3]) {
         Alert2.show(doneMessage);
      } else {
         Alert2.show(failMessage);
      }

      GameState.stateFlag = constants[1];
      GameState.spawnDelay = constants[0];
      GameState.tickCount = constants[0];
      GameState.resetPauseState();
      // The saved screen is taken out of GameState before being handed to Alert2.selection, so it
      // is not handed over a second time.
      BaseTask2 previousScreen = GameState.currentScreen;
      GameState.currentScreen = null;
      if(previousScreen != null) {
         Alert2.selection = previousScreen;
      } else {
         Alert2.selection = null;
      }

   }

   private void moveToTarget() {
      // The search clock starts only while tickCount is 0, so the timeout below measures from the
      // first attempt and not from the latest one.
      if(GameState.tickCount == 0) {
         GameState.elapsedMillis = System.currentTimeMillis();
      }

      if(this.targetName != null && this.targetName.trim().length() != 0) {
         Mob target = AppLauncher.findMobByName(this.targetName);
         if(target == null) {
            GameState.tickCount += constants[2];
            // The waiting message appears only when tickCount modulo constants[5] equals
            // constants[2], not on every failed lookup.
            if(GameState.tickCount % constants[5] == constants[2]) {
               Alert2.show((new StringBuilder()).append(waitingPrefix).append(this.targetName).append(waitingSuffix).toString());
            }

            // After 120000 ms without finding the mob, the timeout message is shown and the task
            // moves to constants[4].
            if(System.currentTimeMillis() - GameState.elapsedMillis > (long)120000) {
               Alert2.show((new StringBuilder()).append(timeoutPrefix).append(this.targetName).append(timeoutSuffix).toString());
               GameState.stateFlag = constants[4];
               return;
            }

            AppLauncher.sleepQuietly((long)2000);
         } else if(Math.abs(target.posX - Mob.getLocalPlayer().posX) <= constants[6] && Math.abs(target.posY - Mob.getLocalPlayer().posY) <= constants[6]) {
            GameState.stateFlag = constants[7];
            GameState.spawnDelay = constants[0];
         } else {
            Mob.moveTo(target.posX, target.posY);
            // The 300 ms pause lets movement progress before the distance is measured again.
            AppLauncher.sleepQuietly((long)300);
         }

      } else {
         Alert2.show(noTargetMessage);
         GameState.stateFlag = constants[4];
      }
   }

   /**
    * Ends through finish() when pauseEnd reaches constants[3]. Otherwise it scans from spawnDelay
    * and queues a FollowTask for the first item that Alert2 reports as selected. The index is
    * advanced before the check, so the next call resumes after that item; once the list is used
    * up, the step becomes constants[4].
    */
   private void collectNext() {
      if(GameState.pauseEnd >= constants[3]) {
         GameState.stateFlag = constants[4];
         this.finish();
      } else {
         while(GameState.spawnDelay < this.items.length) {
            int itemId = this.items[GameState.spawnDelay];
            int previousIndex = GameState.spawnDelay;
            GameState.spawnDelay += constants[2];
            if(Alert2.isSelected(itemId)) {
               Alert2.addTask(new FollowTask(this.targetName, itemId));
               return;
            }
         }

         GameState.stateFlag = constants[4];
      }
   }
}
