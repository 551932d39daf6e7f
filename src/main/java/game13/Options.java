package game13;

import java.util.Calendar;
import java.util.TimeZone;

public class Options extends Selection {
   private boolean paused;
   public static boolean stage1Active;
   public static boolean stage2Active;
   public static boolean stage3Active;
   public static boolean stage1Done;
   public static boolean stage2Done;
   public static boolean stage3Done;
   private long lastCheckTime;
   private long lastPromptTime;
   private long lastStageTime = 0L;
   private long startTime;
   public static boolean needsRefresh;
   public static boolean wasInitialized;
   public static boolean pendingSwitch;
   public static boolean debugEnabled;
   private static String timeZoneId;
   private static String messageA;
   private static String messageB;
   private static String messageC;
   private static String messageD;
   private static String labelPrefix;
   private static int[] constants;
   private static String packedConstants;
   // Only ever compared with itself, so the guarded branches never run.
   private static int unusedSentinel;
   public static boolean sessionOpen;

   public final void resetPaused() {
      if(unusedSentinel != unusedSentinel) {
         unusedSentinel = unusedSentinel;
      }

      this.paused = constants[0] != 0;
   }

   private static void log(String message) {
      if(unusedSentinel != unusedSentinel) {
         unusedSentinel = unusedSentinel;
      }

      boolean flag = Session.flag;
   }

   public void init() {
      if(unusedSentinel != unusedSentinel) {
         unusedSentinel = unusedSentinel;
      }

      super.start();
      this.targetCell = currentBand();
      this.clock = TileMap.isSpecialKey(currentBand());
      this.targetOffset = constants[20];
      wasInitialized = constants[1] != 0;
      this.startTime = System.currentTimeMillis();
      stage1Active = stage2Active = stage3Active = stage1Done = stage2Done = stage3Done = constants[1] != 0;
      if(sessionOpen) {
         sessionOpen = constants[1] != 0;
      }

      this.resetPaused();
   }

   // Integer square root of the squared distance, by Newton iteration.
   public static int distanceRoot(int x1, int y1, int x2, int y2) {
      if(unusedSentinel != unusedSentinel) {
         unusedSentinel = unusedSentinel;
      }

      int squared;
      if((squared = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) <= 0) {
         return constants[1];
      } else {
         int root = (squared + constants[0]) / constants[30];

         int previous;
         do {
            previous = root;
            root = root / constants[30] + squared / (root << constants[0]);
         } while(Math.abs(previous - root) > constants[0]);

         return root;
      }
   }

   private boolean shouldSkipTick() {
      if(unusedSentinel != unusedSentinel) {
         unusedSentinel = unusedSentinel;
      }

      if(!this.paused) {
         return constants[1] != 0;
      } else {
         this.paused = constants[1] != 0;
         if(!TileMap.isSpecialTile(TileMap.cellType) && !TileMap.isLinkTile(TileMap.cellType)) {
            Selection.cancelCurrent();
            return constants[0] != 0;
         } else {
            return constants[1] != 0;
         }
      }
   }

   public static boolean isTargetAge() {
      if(unusedSentinel != unusedSentinel) {
         unusedSentinel = unusedSentinel;
      }

      if(!SettingsScreen.autoSave) {
         return constants[1] != 0;
      } else {
         int age;
         if((age = Unit.getInstance().age) >= constants[2] && age <= constants[6]) {
            return constants[0] != 0;
         } else {
            return age >= constants[14] && age <= constants[15]?constants[0] != 0:constants[1] != 0;
         }
      }
   }

   private static boolean isEligibleOffer(Actor2 actor) {
      if(unusedSentinel != unusedSentinel) {
         unusedSentinel = unusedSentinel;
      }

      return actor != null && actor.health > 0 && actor.state != 0 && actor.state != constants[0] && !SettingsForm6.shouldAlert(actor)?(actor.typeId == constants[34] && actor.state == constants[35] || actor.typeId == constants[36]?constants[1] != 0:(actor.animated?constants[0] != 0:(actor.damage == 0?Unit.debugMode:(actor.damage == constants[0]?Unit.autoSave:(actor.damage == constants[30]?Unit.debugOverlay:constants[1] != 0))))):constants[1] != 0;
   }

   private Actor2 pickOffer() {
      if(unusedSentinel != unusedSentinel) {
         unusedSentinel = unusedSentinel;
      }

      Actor2 closestAnimated = null;
      Actor2 strongest = null;
      int closestDistance = constants[1];
      int strongestDistance = constants[1];
      Unit player = Unit.getInstance();

      for(int i = constants[1]; i < World.actors.size(); ++i) {
         Actor2 actor;
         if(isEligibleOffer(actor = (Actor2)World.actors.elementAt(i))) {
            int distance = player == null?constants[1]:TrigMath.distanceBetween(player.posX, player.posY, actor.homeX, actor.depth);
            if(actor.animated) {
               if(closestAnimated == null || distance < closestDistance) {
                  closestAnimated = actor;
                  closestDistance = distance;
               }
            } else if(strongest == null || actor.damage > strongest.damage || actor.damage == strongest.damage && distance < strongestDistance) {
               strongest = actor;
               strongestDistance = distance;
            }
         }
      }

      return closestAnimated != null?closestAnimated:strongest;
   }

   public static boolean hasCandidate() {
      if(unusedSentinel != unusedSentinel) {
         unusedSentinel = unusedSentinel;
      }

      for(int i = constants[1]; i < World.sprites.size(); ++i) {
         if(((Sprite)World.sprites.elementAt(i)).info.kind == constants[31]) {
            return constants[0] != 0;
         }
      }

      return constants[1] != 0;
   }

   public static boolean noActiveOffer() {
      if(unusedSentinel != unusedSentinel) {
         unusedSentinel = unusedSentinel;
      }

      return findOtherUser() == null?constants[0] != 0:constants[1] != 0;
   }

   public static void openBestCandidate() {
      if(unusedSentinel != unusedSentinel) {
         unusedSentinel = unusedSentinel;
      }

      int bestDistance = constants[32];
      Sprite best = null;
      Unit player = Unit.getInstance();
      int inStageCell = TileMap.cellType != constants[18] && TileMap.cellType != constants[23] && TileMap.cellType != constants[24]?constants[1]:constants[0];

      for(int i = constants[1]; i < World.sprites.size(); ++i) {
         Sprite sprite;
         int distance = distanceRoot(player.posX, player.posY, (sprite = (Sprite)World.sprites.elementAt(i)).x, sprite.y);
         int stageItem = inStageCell != 0 && sprite.info.kind == constants[31]?constants[0]:constants[1];
         if((bestDistance == constants[19] || distance < bestDistance) && (stageItem != 0 || Config.isAllowed(sprite.info) || player.animator.frame == constants[0] && sprite.info.category == constants[33]) && (Config.freeSlotCount() > constants[30] || sprite.info.kind == constants[31] || sprite.info.ranged && Config.hasCategory(sprite.info.category))) {
            bestDistance = distance;
            best = sprite;
         }
      }

      if(best != null) {
         PacketSender.getInstance().sendShortC(best.typeId);
      }

   }

   public static int getCalendarField(int field) {
      if(unusedSentinel != unusedSentinel) {
         unusedSentinel = unusedSentinel;
      }

      Calendar calendar;
      (calendar = Calendar.getInstance()).setTimeZone(TimeZone.getTimeZone(timeZoneId));
      return calendar.get(field);
   }

   public static void checkTimeSlot() {
      if(unusedSentinel != unusedSentinel) {
         unusedSentinel = unusedSentinel;
      }

      int slotValue = getCalendarField(constants[21]);
      int subSlotValue = getCalendarField(constants[22]);
      int targetSubSlot = (SettingsScreen.heightValue + constants[0]) % constants[11];
      int targetSlot = (SettingsScreen.widthValue + constants[0] + (SettingsScreen.heightValue + constants[0]) / constants[11]) % constants[29];
      if(pendingSwitch && !needsRefresh && slotValue == targetSlot && subSlotValue == targetSubSlot) {
         SyncVector selected;
         (selected = new SyncVector()).addElement(Unit.getInstance());
         PacketSender.getInstance().sendSelectionMode(new SyncVector(), selected, constants[30]);
         pendingSwitch = constants[1] != 0;
         Config.resetUi();
      }

   }

   public static void finishSession() {
      if(unusedSentinel != unusedSentinel) {
         unusedSentinel = unusedSentinel;
      }

      if(needsRefresh && !pendingSwitch) {
         Config.resetUi();
         Session.sleepQuietly(1000L);
         Session.updateState();
         needsRefresh = constants[1] != 0;
      }

   }

   private void runAwaitingPhase() {
      if(unusedSentinel != unusedSentinel) {
         unusedSentinel = unusedSentinel;
      }

      log(messageA);
      int slotValue = getCalendarField(constants[21]);
      int subSlotValue = getCalendarField(constants[22]);
      if((TileMap.cellType == constants[18] || TileMap.cellType == constants[23] || TileMap.cellType == constants[24]) && Unit.coins == 0 && (stage1Active || stage2Active || stage3Active || stage1Done || stage2Done || stage3Done)) {
         stage1Active = stage2Active = stage3Active = stage1Done = stage2Done = stage3Done = constants[1] != 0;
         this.targetCell = constants[18];
      }

      if(!stage1Active && !stage2Active && !stage3Active) {
         if(TileMap.cellType != constants[18]) {
            this.moveTo(constants[18], constants[20], constants[19], constants[19]);
            return;
         }

         if(!hasCandidate() && stage1Done) {
            stage1Active = constants[0] != 0;
            Session.sleepQuietly(250L);
            return;
         }

         if(!stage1Done && !hasCandidate()) {
            this.interact(constants[25], constants[19]);
            return;
         }

         if(hasCandidate()) {
            stage1Done = constants[0] != 0;
            openBestCandidate();
            return;
         }
      } else if(stage1Active && !stage2Active && !stage3Active) {
         if(TileMap.cellType != constants[23]) {
            this.moveTo(constants[23], constants[20], constants[19], constants[19]);
            return;
         }

         if(!hasCandidate() && stage2Done) {
            stage2Active = constants[0] != 0;
            Session.sleepQuietly(250L);
            return;
         }

         if(!stage2Done && !hasCandidate()) {
            this.interact(constants[26], constants[19]);
            return;
         }

         if(hasCandidate()) {
            stage2Done = constants[0] != 0;
            openBestCandidate();
            return;
         }
      } else if(stage1Active && stage2Active && !stage3Active) {
         if(TileMap.cellType != constants[24]) {
            this.moveTo(constants[24], constants[20], constants[19], constants[19]);
            return;
         }

         if(stage3Done && !hasCandidate()) {
            stage3Active = constants[0] != 0;
            Session.sleepQuietly(250L);
            return;
         }

         if(!stage3Done && !hasCandidate()) {
            if(slotValue != SettingsScreen.widthValue && (slotValue != SettingsScreen.widthValue + constants[0] || subSlotValue >= SettingsScreen.heightValue)) {
               this.interact(constants[27], constants[19]);
            } else {
               if(Unit.coins < constants[28]) {
                  this.interact(constants[27], constants[19]);
                  return;
               }

               if(System.currentTimeMillis() - this.lastCheckTime >= 30000L) {
                  Config.names(messageB);
                  this.lastCheckTime = System.currentTimeMillis();
                  checkTimeSlot();
                  finishSession();
               }
            }
         }

         if(hasCandidate()) {
            stage3Done = constants[0] != 0;
            openBestCandidate();
            return;
         }
      } else if(stage1Active && stage2Active && stage3Active) {
         if(TileMap.cellType != constants[18] && TileMap.cellType != constants[23] && TileMap.cellType != constants[24]) {
            this.moveTo(constants[18], constants[20], constants[19], constants[19]);
            return;
         }

         if(System.currentTimeMillis() - this.lastCheckTime >= 30000L) {
            Config.names(messageB);
            this.lastCheckTime = System.currentTimeMillis();
            checkTimeSlot();
            finishSession();
            return;
         }
      }

   }

   private static void initStrings() {
      if(unusedSentinel != unusedSentinel) {
         unusedSentinel = unusedSentinel;
      }

      byte[] packedBytes = new byte[]{108, -38, -77, 51, 53, -30, 0, -73, -124, 52, -67, 60, 100, -99, 111, -113, -68, 10, 67, 89, 5, -78, 80, 47, -44, 4, 109, -7, -108, 77, 95, -32, -52, 122, 19, 0, -43, 66, -96, -52, -28, 84, 29, -63, -60, 125, -113, 50, 28, -86, 35, 79, -91, 18, -16, -75, 52, -92, -51, 52, -12, 45, -1, 77, 44, -102, -13, -9, 117, 34, -64, -51, 68, -12, -3, -104, -119, 18, -20, -21, -77, -107, -62, 97, -126, -73, 95, -60, -43, 11, 108, -41, -102, -115, 31, -58, -73, 58, 83, 18, 33, -126, 96, -41, -26, -10, 93, -6, -124, 115, -84, -74, -36, 106, 46, 77, -27, 82, -80, -92, 124, 100, 13, -86, 119, -25, -65, 102, -20, -97, 51, -78, -75, -118, -128, 55, 4, -70, 61, -102, -28, 2, -17, 86, 60, 5, -61, 98, -123, 119, 122, 71, 84, -124, 40, -48, 20, -51, -33, 62, 76, -6, -109, 17, -12, 67, 99, -56, 33, 23, 88, -5, 15, 17};
      timeZoneId = decodeString(new byte[]{});
      messageA = decodeString(new byte[]{});
      messageB = decodeString(new byte[]{});
      messageC = decodeString(new byte[]{});
      messageD = decodeString(new byte[]{});
      labelPrefix = decodeString(new byte[]{});
      packedConstants = decodeString(packedBytes);
   }

   // Every four chars of the packed string form one int, high byte first.
   private static void unpackConstants() {
      if(unusedSentinel != unusedSentinel) {
         unusedSentinel = unusedSentinel;
      }

      String packed = packedConstants;
      int count = packed.length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         constants[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
      }

   }

   // The last two bytes hold a 16-bit hash of the decoded text; a mismatch yields "".
   private static String decodeString(byte[] data) {
      if(unusedSentinel != unusedSentinel) {
         unusedSentinel = unusedSentinel;
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int hash = 0;

      for(int i = 0; i < length; ++i) {
         hash = hash * 31 + (decoded[i] & 255) & '\uffff';
      }

      if(hash != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   static {
      initStrings();
      unpackConstants();
      wasInitialized = constants[1] != 0;
   }

   @Override
   public String toString() {
      if(unusedSentinel != unusedSentinel) {
         unusedSentinel = unusedSentinel;
      }

      return labelPrefix + ageBandLabel();
   }

   public static boolean isEarlyAge() {
      if(unusedSentinel != unusedSentinel) {
         unusedSentinel = unusedSentinel;
      }

      if(!SettingsScreen.autoSave) {
         return constants[0] != 0;
      } else {
         int age;
         return (age = Unit.getInstance().age) >= constants[11] && age <= constants[12]?constants[0] != 0:constants[1] != 0;
      }
   }

   public static boolean isOutOfBand() {
      if(unusedSentinel != unusedSentinel) {
         unusedSentinel = unusedSentinel;
      }

      int[] range = bandRange();
      if(range == null) {
         return constants[1] != 0;
      } else if(World.members.size() <= constants[0]) {
         return constants[1] != 0;
      } else {
         Unit3.refreshOwners();
         int ownId = Unit.getInstance().typeId;

         for(int i = constants[1]; i < World.members.size(); ++i) {
            Unit3 member;
            if((member = (Unit3)World.members.elementAt(i)) != null && member.id != ownId && member.owner != null) {
               int age;
               if((age = member.owner.age) > 0 && (age < range[constants[1]] || age > range[constants[0]])) {
                  return constants[0] != 0;
               }
            }
         }

         return constants[1] != 0;
      }
   }

   @Override
   protected void onTick() {
      if(unusedSentinel != unusedSentinel) {
         unusedSentinel = unusedSentinel;
      }

      if(Config.resetPending) {
         Selection.handleReset();
      }

      if(this.isFinished(Unit.getInstance())) {
         this.finish(constants[1] != 0);
      } else if(!this.shouldSkipTick()) {
         if(!SettingsScreen.autoSave && World.members.size() > constants[0]) {
            PacketSender.getInstance().sendEmptyA();
         }

         if(currentBand() == constants[18]) {
            if(wasInitialized) {
               this.runStateMachine();
            } else {
               this.runAwaitingPhase();
            }

         } else if(TileMap.cellType == this.targetCell) {
            this.interact(constants[19], constants[19]);
         } else {
            this.moveTo(this.targetCell, this.targetOffset, constants[19], constants[19]);
         }
      }
   }

   private void runStateMachine() {
      if(unusedSentinel != unusedSentinel) {
         unusedSentinel = unusedSentinel;
      }

      log("");
      if((TileMap.cellType == constants[18] || TileMap.cellType == constants[23] || TileMap.cellType == constants[24]) && Unit.coins == 0 && (stage1Active || stage2Active || stage3Active || stage1Done || stage2Done || stage3Done)) {
         stage1Active = stage2Active = stage3Active = stage1Done = stage2Done = stage3Done = constants[1] != 0;
      }

      if(!stage1Active && !stage2Active && !stage3Active) {
         if(TileMap.cellType != constants[18]) {
            this.moveTo(constants[18], constants[20], constants[19], constants[19]);
            return;
         }

         if(!hasCandidate() && stage1Done) {
            stage1Active = constants[0] != 0;
            Session.sleepQuietly(250L);
            return;
         }

         if(!stage1Done && !hasCandidate()) {
            this.interact(constants[25], constants[19]);
            return;
         }

         if(hasCandidate()) {
            stage1Done = constants[0] != 0;
            openBestCandidate();
            return;
         }
      } else if(stage1Active && !stage2Active) {
         if(TileMap.cellType != constants[23]) {
            this.moveTo(constants[23], constants[20], constants[19], constants[19]);
            return;
         }

         if(!hasCandidate() && stage2Done) {
            stage2Active = constants[0] != 0;
            Session.sleepQuietly(250L);
            return;
         }

         if(!stage2Done && !hasCandidate()) {
            this.interact(constants[26], constants[19]);
            return;
         }

         if(hasCandidate()) {
            stage2Done = constants[0] != 0;
            openBestCandidate();
            return;
         }
      } else if(stage1Active && stage2Active && !stage3Active) {
         if(TileMap.cellType != constants[24]) {
            this.moveTo(constants[24], constants[20], constants[19], constants[19]);
            return;
         }

         if(stage3Done && !hasCandidate()) {
            stage3Active = constants[0] != 0;
            Session.sleepQuietly(250L);
            return;
         }

         if(!stage3Done && !hasCandidate()) {
            this.interact(constants[27], constants[19]);
            return;
         }

         if(hasCandidate()) {
            stage3Done = constants[0] != 0;
            openBestCandidate();
            return;
         }
      } else if(stage1Active && stage2Active && stage3Active) {
         long now = System.currentTimeMillis();
         if(TileMap.cellType != constants[18] && TileMap.cellType != constants[23] && TileMap.cellType != constants[24]) {
            if(!SettingsScreen.autoSave) {
               if(World.members.size() > constants[0]) {
                  PacketSender.getInstance().sendEmptyA();
               }

               if(now - this.lastCheckTime >= 30000L) {
                  Config.names(messageD);
                  this.lastCheckTime = now;
                  checkTimeSlot();
                  finishSession();
               }

               return;
            }

            int targetCellId = SettingsScreen.livesValue > 0?SettingsScreen.livesValue:constants[18];
            int targetOffsetId = SettingsScreen.livesValue > 0?SettingsScreen.refreshRate:constants[20];
            if(TileMap.cellType != targetCellId) {
               this.moveTo(targetCellId, targetOffsetId, constants[19], constants[19]);
               return;
            }

            if(noActiveOffer()) {
               stage1Active = stage2Active = stage3Active = stage1Done = stage2Done = stage3Done = constants[1] != 0;
               this.lastPromptTime = now;
               this.moveTo(constants[18], constants[20], constants[19], constants[19]);
               return;
            }

            if(now - this.lastPromptTime >= 10000L) {
               Config.names(messageC);
               this.lastPromptTime = now;
               return;
            }

            return;
         }

         if(now - this.lastStageTime < 3000L) {
            return;
         }

         if(hasCandidate()) {
            openBestCandidate();
            return;
         }

         Actor2 offer;
         if((offer = this.pickOffer()) != null) {
            this.selectActor(offer);
            this.interact(constants[19], constants[19]);
            return;
         }

         int nextCell = TileMap.cellType == constants[18]?constants[23]:(TileMap.cellType == constants[23]?constants[24]:constants[18]);
         this.lastStageTime = now;
         this.moveTo(nextCell, constants[20], constants[19], constants[19]);
      }

   }

   public static int currentBand() {
      if(unusedSentinel != unusedSentinel) {
         unusedSentinel = unusedSentinel;
      }

      return ageToBand(Unit.getInstance().age);
   }

   public static int ageToBand(int age) {
      if(unusedSentinel != unusedSentinel) {
         unusedSentinel = unusedSentinel;
      }

      return age >= constants[2] && age <= constants[3]?constants[4]:(age >= constants[5] && age <= constants[6]?constants[7]:(age >= constants[8] && age <= constants[9]?constants[10]:(age >= constants[11] && age <= constants[12]?constants[13]:(age >= constants[14] && age <= constants[15]?constants[16]:(age >= constants[17]?constants[18]:constants[19])))));
   }

   public static String ageBandLabel() {
      if(unusedSentinel != unusedSentinel) {
         unusedSentinel = unusedSentinel;
      }

      return Unit.getInstance().age >= constants[2] && Unit.getInstance().age <= constants[3]?"35":(Unit.getInstance().age >= constants[5] && Unit.getInstance().age <= constants[6]?"45":(Unit.getInstance().age >= constants[8] && Unit.getInstance().age <= constants[9]?"55":(Unit.getInstance().age >= constants[11] && Unit.getInstance().age <= constants[12]?"65":(Unit.getInstance().age >= constants[14] && Unit.getInstance().age <= constants[15]?"75":(Unit.getInstance().age >= constants[17]?"95":"")))));
   }

   public static String findOtherUser() {
      if(unusedSentinel != unusedSentinel) {
         unusedSentinel = unusedSentinel;
      }

      if(World.members.size() <= constants[0]) {
         return null;
      } else {
         String ownName = Unit.getInstance().displayName;

         for(int i = constants[1]; i < World.members.size(); ++i) {
            Unit3 member;
            if((member = (Unit3)World.members.elementAt(i)) != null && member.name != null && member.name.length() != 0 && !member.name.equals(ownName)) {
               int found = constants[1];

               for(int j = constants[1]; j < World.units.size(); ++j) {
                  Unit unit;
                  if((unit = (Unit)World.units.elementAt(j)) != null && unit.displayName != null && unit.displayName.equals(member.name)) {
                     found = constants[0];
                     break;
                  }
               }

               if(found == 0) {
                  return member.name;
               }
            }
         }

         return null;
      }
   }

   public static int[] bandRange() {
      if(unusedSentinel != unusedSentinel) {
         unusedSentinel = unusedSentinel;
      }

      int age;
      if((age = Unit.getInstance().age) >= constants[2] && age <= constants[3]) {
         int[] range;
         (range = new int[constants[30]])[constants[1]] = constants[2];
         range[constants[0]] = constants[3];
         return range;
      } else if(age >= constants[5] && age <= constants[6]) {
         int[] range;
         (range = new int[constants[30]])[constants[1]] = constants[5];
         range[constants[0]] = constants[6];
         return range;
      } else if(age >= constants[8] && age <= constants[9]) {
         int[] range;
         (range = new int[constants[30]])[constants[1]] = constants[8];
         range[constants[0]] = constants[9];
         return range;
      } else if(age >= constants[11] && age <= constants[12]) {
         int[] range;
         (range = new int[constants[30]])[constants[1]] = constants[11];
         range[constants[0]] = constants[12];
         return range;
      } else if(age >= constants[14] && age <= constants[15]) {
         int[] range;
         (range = new int[constants[30]])[constants[1]] = constants[14];
         range[constants[0]] = constants[15];
         return range;
      } else if(age >= constants[17]) {
         int[] range;
         (range = new int[constants[30]])[constants[1]] = constants[17];
         range[constants[0]] = constants[37];
         return range;
      } else {
         return null;
      }
   }
}
