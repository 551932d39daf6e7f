/*
 * Runs an automatic hunting loop over three maps, where tick() checks the player's state and then
 * either moves toward a spot or hunts on the current map. Per-kind records in recentHits lead to a
 * waiting phase, and then to restart() and a stop. Static state is shared by all instances, and
 * init() sets it up for a run: the per-map groups, the enabled and active flags, and idleTicks. On
 * a hunting map, handleNearbyTarget() chooses between attackNearest() and selectTarget(), and both
 * pick a skill through findTarget() and send casts through PacketSender. Every table value comes
 * from intConstants, which the static block unpacks from a decoded string.
 */
package game7;

public class FarmBot extends BaseTask {
   /** Whether the full-screen mode was on when the bot was set up. */
   private boolean fullScreenMode;

   private static int[] intConstants;
   private static String enabledText;
   private long noticeTime;
   /**
    * The map phase to hunt on. Zero means unset, and handleNearbyTarget() then takes the phase the
    * player is on.
    */
   private int targetGroup;
   private static String disabledText;
   private static String statsPrefix;
   private static String statsNotice;
   private boolean waitingMode;
   /**
    * Per-map lists of Actor3 entries, indexed by map phase. addTargetToGroup() fills them, and
    * isTargetGrouped() matches against them, so attackNearest() passes over targets recorded here.
    */
   private static SyncVector[] groups;
   private static String idleNotice;
   private long lastAttack;
   private long lastSay;
   private static String waitNotice;
   private long lastStatus;
   /**
    * Counts exits from a farming map while armed. After it reaches constant 0, tick() resets the
    * run instead of retrying again.
    */
   private int retryCount;
   private static String directionPrefix;
   private static String targetPrefix;
   private static String noTargetText;
   private boolean stopped;
   private boolean ghost;
   private static int guard;
   private static String waitingText;
   /**
    * Zone used for followers. The static block and init() set it from constant 3. moveToSpot()
    * sends a non-leader to map constant 4 at this zone while the value is zero or more, and to the
    * configured spot while it is negative.
    */
   public static int idleTicks;
   /**
    * Time of the last switch to map constant 4. In full-screen mode, tick() holds off hunting for
    * 15000 ms after it.
    */
   private long switchTime;
   private int stage;
   /**
    * Last time tick() ran on a farming map. Being away for 2000 ms or more starts the retry
    * branch.
    */
   private long lastSeen;
   /**
    * Time of the latest retry, with zero meaning none is pending. It drives the 90000 ms timeout
    * in tick().
    */
   private long retryStart;
   private static String levelCodePrefix;
   private static String pauseNotice;
   private boolean warned;
   private static String resetMessage;
   private static String retryPrefix;
   /**
    * Takes the constant-7 value on arrival on a farming map and the constant-1 value on each
    * retry, so a single exit is not counted again on later ticks.
    */
   private boolean armed;
   private static String timeoutMessage;
   private static String waitingNotice;
   private long lastMove;
   /**
    * The Actor3 kind that selectTarget() hunts. The switch there moves it from one farming kind to
    * the next.
    */
   private int cursorKind;
   private static String encodedTable;
   /**
    * One slot per target kind, indexed by cursorKind minus constant 14. It is sized from the
    * table, so it can only be built after the static block has filled intConstants.
    */
   private boolean[] recentHits = new boolean[intConstants[0]];
   private long waitStart;
   /**
    * The tier a target must match along with cursorKind. It stays zero until the first rotation
    * from kind 198 fills it.
    */
   private int iconKind;
   public static boolean active;
   /**
    * Start of the current stay at the spot. Zero means not started, and moveToSpot() measures
    * 90000 ms from it.
    */
   private long noOpponentSince;
   private static boolean enabled;

   static {
      // initStrings() must come first, because initConstants() reads encodedTable, which
      // initStrings() fills, and every later line reads intConstants.
      initStrings();
      initConstants();
      groups = new SyncVector[intConstants[35]];
      // Both flags take the same table value here. init() later sets enabled from constant 7
      // instead.
      enabled = intConstants[1] != 0;
      active = intConstants[1] != 0;

      // Slots below the index in constant 1 stay null, which is why addTargetToGroup() and
      // isTargetGrouped() check for null.
      for(int i = intConstants[1]; i < groups.length; ++i) {
         groups[i] = new SyncVector();
      }

      idleTicks = intConstants[3];
   }

   /**
    * Records the target in the list for the current map. This happens only while enabled, for a
    * non-null target, and when the phase is one of map constants 4, 5 or 6. A missing list is
    * created on demand, and a phase outside the array is ignored.
    */
   public static void addTargetToGroup(Actor3 target) {
      if(guard != guard) {
         ;
      }

      if(enabled && target != null) {
         short phase;
         if((phase = MapRenderer.animationPhase) != intConstants[4] && phase != intConstants[5] && phase != intConstants[6]) {
            return;
         } else {
            if(phase >= 0 && phase < groups.length) {
               if(groups[phase] == null) {
                  groups[phase] = new SyncVector();
               }

               groups[phase].addElement(target);
               return;
            }

         }
      }
   }

   /**
    * Does nothing when already stopped, or when waiting outside ghost mode. Otherwise it sets the
    * stopped, waiting and ghost flags from constant 7 together and clears lastAttack, so the
    * one-second and five-second checks start fresh.
    */
   public void reset() {
      if(guard != guard) {
         ;
      }

      if(this.stopped) {
         return;
      } else if(this.waitingMode && !this.ghost) {
         return;
      } else {
         this.stopped = intConstants[7] != 0;
         this.waitingMode = intConstants[7] != 0;
         this.ghost = intConstants[7] != 0;
         this.lastAttack = 0L;
      }
   }

   private void handleNearbyTarget() {
      if(guard != guard) {
         ;
      }

      // An unset group falls back to the map the player is standing on.
      if(this.targetGroup == 0) {
         this.targetGroup = MapRenderer.animationPhase;
      }

      int progress = Actor.progress;
      int group;
      // Example: on map constant 5, getGroupIndex() gives constant 22. Any progress from there up
      // to constant 9 is mapped to a group by getGroupForY(), and a zero result leaves the group
      // unchanged.
      if(progress >= getGroupIndex(MapRenderer.animationPhase) && progress <= intConstants[9] && (group = getGroupForY(progress)) != 0) {
         this.targetGroup = group;
      }

      // Off the group's map, travel goes out only toward one of the three maps and at most once
      // per 1000 ms. For example, lastAttack 4000 and now 4600 give 600, so nothing is sent. On
      // the map, progress below constant 9 means hunting any foe; otherwise the set kind is
      // hunted.
      if(this.targetGroup == 0 || MapRenderer.animationPhase != this.targetGroup) {
         if((this.targetGroup == intConstants[4] || this.targetGroup == intConstants[5] || this.targetGroup == intConstants[6]) && System.currentTimeMillis() - this.lastAttack >= 1000L) {
            travelTo(this.targetGroup, intConstants[3], intConstants[10], intConstants[10]);
            this.lastAttack = System.currentTimeMillis();
         }
      } else if(progress < intConstants[9]) {
         this.attackNearest();
      } else {
         this.selectTarget();
      }

   }

   /**
    * Compares home coordinates rather than identity, so a new Actor3 object at a recorded home
    * spot counts as grouped. A null target, a phase outside the array or a missing list give the
    * constant-1 result, and a match gives the constant-7 result.
    */
   private boolean isTargetGrouped(Actor3 target) {
      if(guard != guard) {
         ;
      }

      if(target == null) {
         return intConstants[1] != 0;
      } else {
         short phase;
         if((phase = MapRenderer.animationPhase) >= 0 && phase < groups.length && groups[phase] != null) {
            SyncVector group = groups[phase];

            for(int i = intConstants[1]; i < group.size(); ++i) {
               Actor3 other;
               if((other = (Actor3)group.elementAt(i)) != null && other.homeX == target.homeX && other.homeY == target.homeY) {
                  return intConstants[7] != 0;
               }
            }

            return intConstants[1] != 0;
         } else {
            return intConstants[1] != 0;
         }
      }
   }

   @Override
   public String toString() {
      if(guard != guard) {
         ;
      }

      // The label follows the current option, not the fullScreenMode value saved in init().
      return OptionsForm2.fullScreenEnabled?enabledText:disabledText;
   }

   private void stopFarming() {
      if(guard != guard) {
         ;
      }

      // Clears enabled from constant 1 before calling stopAuto(). A later call while enabled is
      // off returns at once.
      if(!enabled) {
         return;
      } else {
         enabled = intConstants[1] != 0;
         Notifier.stopAuto();
      }
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
   private static String decodeText(byte[] data) {
      if(guard != guard) {
         ;
      }

      // The length leaves out the two trailing check bytes, so data must hold at least two bytes.
      int length = data.length - 2;
      byte[] plain = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         plain[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      // The check is a 16-bit rolling hash, h = h*31 + b masked to 0xFFFF, compared big-endian
      // with the trailer. Example: plain bytes 65 and 66 give 65, then 65*31+66 = 2081, so the
      // trailer must be 0x08, 0x21.
      int hash = 0;

      for(int i = 0; i < length; ++i) {
         hash = hash * 31 + (plain[i] & 255) & '\uffff';
      }

      if(hash != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            // A failed UTF-8 conversion also falls back to an empty string.
            return new String(plain, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   /**
    * Fills every text field in one pass. encodedTable is set here because initConstants() runs
    * next and reads it.
    */
   private static void initStrings() {
      if(guard != guard) {
         ;
      }

      directionPrefix = decodeText(new byte[]{});
      resetMessage = decodeText(new byte[]{});
      retryPrefix = decodeText(new byte[]{});
      timeoutMessage = decodeText(new byte[]{(byte)243, (byte)191, (byte)198, (byte)200, (byte)210, (byte)135, (byte)144, (byte)197, (byte)37, (byte)190, (byte)42, (byte)221, (byte)232, (byte)157, (byte)192, (byte)10, (byte)5, (byte)135, (byte)199, (byte)241, (byte)207, (byte)218, (byte)113, (byte)189, (byte)115, (byte)255, (byte)0, (byte)248, (byte)22, (byte)146, (byte)52, (byte)147, (byte)63, (byte)2, (byte)66, (byte)126, (byte)41, (byte)24, (byte)255, (byte)27, (byte)57, (byte)141, (byte)138, (byte)149, (byte)161, (byte)147, (byte)1, (byte)188, (byte)21, (byte)169});
      waitingNotice = decodeText(new byte[]{});
      idleNotice = decodeText(new byte[]{});
      levelCodePrefix = decodeText(new byte[]{});
      targetPrefix = decodeText(new byte[]{});
      noTargetText = decodeText(new byte[]{});
      waitingText = decodeText(new byte[]{});
      pauseNotice = decodeText(new byte[]{});
      statsPrefix = decodeText(new byte[]{});
      statsNotice = decodeText(new byte[]{});
      waitNotice = decodeText(new byte[]{});
      enabledText = decodeText(new byte[]{});
      disabledText = decodeText(new byte[]{});
      encodedTable = decodeText(new byte[]{(byte)12, (byte)7, (byte)130, (byte)62, (byte)106, (byte)34, (byte)176, (byte)91, (byte)132, (byte)47, (byte)74, (byte)138, (byte)206, (byte)231, (byte)95, (byte)141, (byte)159, (byte)18, (byte)179, (byte)174, (byte)28, (byte)114, (byte)224, (byte)43, (byte)150, (byte)124, (byte)154, (byte)153, (byte)185, (byte)52, (byte)14, (byte)24, (byte)172, (byte)167, (byte)224, (byte)66, (byte)138, (byte)130, (byte)16, (byte)248, (byte)228, (byte)79, (byte)234, (byte)235, (byte)233, (byte)194, (byte)64, (byte)76, (byte)59, (byte)182, (byte)215, (byte)242, (byte)183, (byte)17, (byte)13, (byte)138, (byte)52, (byte)191, (byte)58, (byte)10, (byte)217, (byte)146, (byte)48, (byte)13, (byte)76, (byte)71, (byte)194, (byte)62, (byte)162, (byte)226, (byte)112, (byte)155, (byte)7, (byte)149, (byte)10, (byte)9, (byte)9, (byte)167, (byte)106, (byte)136, (byte)28, (byte)23, (byte)186, (byte)17, (byte)26, (byte)50, (byte)237, (byte)8, (byte)148, (byte)223, (byte)90, (byte)127, (byte)121, (byte)50, (byte)208, (byte)46, (byte)236, (byte)231, (byte)98, (byte)29, (byte)74, (byte)66, (byte)208, (byte)214, (byte)164, (byte)15, (byte)170, (byte)230, (byte)169, (byte)2, (byte)128, (byte)50, (byte)188, (byte)183, (byte)82, (byte)14, (byte)186, (byte)146, (byte)0, (byte)195, (byte)244, (byte)127, (byte)250, (byte)222, (byte)153, (byte)210, (byte)112, (byte)151, (byte)140, (byte)135, (byte)2, (byte)180, (byte)234, (byte)162, (byte)48, (byte)43, (byte)4, (byte)175, (byte)202, (byte)198, (byte)201, (byte)162, (byte)32, (byte)211, (byte)92, (byte)87, (byte)242, (byte)135, (byte)218, (byte)242, (byte)96, (byte)126, (byte)84, (byte)159, (byte)26, (byte)39, (byte)57, (byte)114, (byte)19, (byte)93, (byte)132, (byte)125, (byte)183});
   }

   @Override
   protected void tick() {
      if(guard != guard) {
         ;
      }

      this.readSessionFlag();
      // A pending interrupt is handled first, so the rest of the tick works on the reset targets
      // and position.
      if(Notifier.interruptRequested) {
         handleInterrupt();
      }

      // Outside full-screen mode, with more party members than constant 7, the Q action is sent on
      // every tick, whatever follows.
      if(!OptionsForm2.fullScreenEnabled && GameState.partyList.size() > intConstants[7]) {
         PacketSender.getInstance().sendSimpleActionQ();
      }

      // A downed player only triggers recover(), with no movement or hunting on that tick.
      if(isPlayerDown(Actor.getLocalPlayer())) {
         this.recover(intConstants[7] != 0);
      } else {
         long now = System.currentTimeMillis();
         short phase;
         boolean onGroupMap;
         // While isGroupMap() accepts the phase, retry state is cleared and lastSeen is refreshed,
         // so an exit is measured from the last tick spent on the map.
         if(onGroupMap = isGroupMap(phase = MapRenderer.animationPhase)) {
            active = intConstants[1] != 0;
            this.retryCount = intConstants[1];
            this.retryStart = 0L;
            if(!this.armed) {
               this.armed = intConstants[7] != 0;
            }

            this.lastSeen = now;
            // The leader sends its direction at most every 2000 ms. For example, lastSay 10000 and
            // now 11999 give 1999, so nothing is sent until 12000.
            if(OptionsForm2.fullScreenEnabled && isLeader() && now - this.lastSay >= 2000L) {
               PacketSender.getInstance().sendStringRequestK(new StringBuilder(directionPrefix).append(MapRenderer.direction).toString());
               this.lastSay = now;
            }
         } else if(this.stage == intConstants[7] && this.armed && phase > 0 && !this.stopped && !this.waitingMode && now - this.lastSeen >= 2000L) {
            // Reached after 2000 ms or more away from the farming maps while armed, in stage
            // constant 7, and neither stopped nor waiting. When active is set, one retry is used
            // up; otherwise the run is reset straight away.
            if(active) {
               active = intConstants[1] != 0;
               if(this.retryCount >= intConstants[0]) {
                  Session.hook(resetMessage);
                  this.reset();
               } else {
                  // Disarming stops this same exit from being counted again until the player
                  // returns to a farming map.
                  this.retryCount += intConstants[7];
                  this.retryStart = now;
                  this.armed = intConstants[1] != 0;
                  Session.hook(new StringBuilder(retryPrefix).append(this.retryCount).toString());
               }
            } else {
               this.reset();
            }
         }

         if(!onGroupMap) {
            // If the player has not returned 90000 ms after a retry began, the run is reset. For
            // example, retryStart 20000 and now 110001 give 90001, which is past the limit.
            if(this.retryStart > 0L && now - this.retryStart > 90000L && !this.stopped && !this.waitingMode) {
               Session.hook(timeoutMessage);
               this.retryStart = 0L;
               this.reset();
            }

            // Stage constant 8, which restart() sets, ends the run before any movement.
            if(this.stage == intConstants[8]) {
               this.stopFarming();
               return;
            }

            if(this.waitingMode) {
               this.handleIdle();
               return;
            }

            this.moveToSpot();
         } else {
            // After a switch in full-screen mode, hunting is held for 15000 ms, with the notice
            // shown at most every 10000 ms.
            if(OptionsForm2.fullScreenEnabled && now - this.switchTime <= 15000L) {
               if(System.currentTimeMillis() - this.noticeTime >= 10000L) {
                  Notifier.show(waitingNotice);
                  this.noticeTime = System.currentTimeMillis();
               }

               return;
            }

            // Arriving moves the stage to constant 7 unless restart() has already set constant 8.
            if(this.stage != intConstants[8]) {
               this.stage = intConstants[7];
            }

            // A nearby sprite of type constant 11 makes StateController take the closest target in
            // the same tick as the hunt.
            if(this.hasNearbyEnemy()) {
               StateController.dispatchClosestTarget();
            }

            if(this.stage == intConstants[8]) {
               this.stopFarming();
               return;
            }

            if(this.waitingMode) {
               this.handleIdle();
               return;
            }

            this.handleNearbyTarget();
         }

      }
   }

   // True when the phase is one of the three farming maps.
   private static boolean isGroupMap(int phase) {
      if(guard != guard) {
         ;
      }

      // Yields the constant-7 flag for map constants 4, 5 and 6, and the constant-1 flag for every
      // other phase.
      return phase != intConstants[4] && phase != intConstants[5] && phase != intConstants[6]?intConstants[1] != 0:intConstants[7] != 0;
   }

   private void selectTarget() {
      if(guard != guard) {
         ;
      }

      Actor player = Actor.getLocalPlayer();
      refreshTargets();
      Actor3 target;
      // The current path target is kept while it has health, is friendly, matches the wanted kind
      // and tier, and was attacked within 5000 ms. Otherwise the first actor in list order with
      // health, a state other than 0 and constant 7, and the wanted kind and tier is taken.
      if((target = player.path) == null || target.health == 0 || !target.friendly || target.kind != this.cursorKind || target.tier != (short)this.iconKind || System.currentTimeMillis() - this.lastAttack > 5000L) {
         target = null;

         for(int i = intConstants[1]; i < GameState.actorList.size(); ++i) {
            Actor3 candidate;
            if((candidate = (Actor3)GameState.actorList.elementAt(i)) != null && candidate.health > 0 && candidate.state != 0 && candidate.state != intConstants[7] && candidate.kind == this.cursorKind && candidate.tier == (short)this.iconKind) {
               target = candidate;
               break;
            }
         }
      }

      if(target == null) {
         // Without a target, a cast in the last 1000 ms holds off both the kind record and the
         // rotation below.
         if(System.currentTimeMillis() - this.lastAttack < 1000L) {
            return;
         }

         boolean anyAlive = intConstants[1] != 0;

         for(int i = intConstants[1]; i < GameState.actorList.size(); ++i) {
            Actor3 candidate;
            if((candidate = (Actor3)GameState.actorList.elementAt(i)) != null && candidate.health > 0 && candidate.state != 0 && candidate.state != intConstants[7]) {
               anyAlive = intConstants[7] != 0;
               break;
            }
         }

         // A kind is recorded only when no live actor in an active state remains. For example, a
         // cursorKind of constant 14 plus 2 writes slot 2, and an index outside 0 to constant 0
         // minus 1 is skipped.
         if(!anyAlive) {
            int hitIndex;
            if((hitIndex = this.cursorKind - intConstants[14]) >= 0 && hitIndex < intConstants[0]) {
               this.recentHits[hitIndex] = intConstants[7] != 0;
            }

            // Once slots 1, 7 and 8 (by constant) are all set, waiting mode is set from constant
            // 7. The ghost flag takes the low bit of constant 7 without the key lock, and of
            // constant 1 with it.
            if(this.recentHits[intConstants[1]] && this.recentHits[intConstants[7]] && this.recentHits[intConstants[8]]) {
               this.waitingMode = intConstants[7] != 0;
               this.ghost = !OptionsForm2.keyLockEnabled?(intConstants[7] & 1) != 0:(intConstants[1] & 1) != 0;
               this.lastAttack = 0L;
               return;
            }
         }

         // Literal kind 198 moves to the kind in constant 2 and map constant 4, and fills iconKind
         // from constant 20 if it is zero. Kind 199 moves to constant 13 and map 5, and 200 moves
         // to constant 14 and map 6. Any other kind stays as it is.
         switch(this.cursorKind) {
         case 198:
            this.cursorKind = intConstants[2];
            this.targetGroup = intConstants[4];
            if(this.iconKind == 0) {
               this.iconKind = intConstants[20];
            }
            break;
         case 199:
            this.cursorKind = intConstants[13];
            this.targetGroup = intConstants[5];
            break;
         case 200:
            this.cursorKind = intConstants[14];
            this.targetGroup = intConstants[6];
         }

      } else {
         Actor4 skill;
         if((skill = this.findTarget(player)) != null && skill.type != null) {
            // Reach is a box, not a circle: each axis distance to the target's home must fit
            // within the skill's posX or posY plus constant 18.
            if(TrigTables.abs(player.posX - target.homeX) <= skill.posX + intConstants[18] && TrigTables.abs(player.posY - target.homeY) <= skill.posY + intConstants[18]) {
               // Cooldown check. For example, lastHitTime 1000, flashDuration 800 and now 1700
               // give 700, so the cast waits.
               if(System.currentTimeMillis() - skill.lastHitTime < skill.flashDuration) {
                  return;
               }

               // Cast mode constant 8 sends the skill and an O action with no target list, then
               // sleeps 500 ms before stamping lastAttack.
               if(skill.type.castMode == intConstants[8]) {
                  PacketSender.getInstance().sendShortRequestP(skill.type.skillId);
                  PacketSender.getInstance().sendSimpleActionO();
                  skill.lastHitTime = System.currentTimeMillis();
                  Session.sleepMs(500L);
                  this.lastAttack = System.currentTimeMillis();
                  return;
               }

               SyncVector batch;
               (batch = new SyncVector()).addElement(target);
               player.path = target;

               for(int i = intConstants[1]; i < GameState.actorList.size() && batch.size() < skill.slot; ++i) {
                  Actor3 candidate;
                  if((candidate = (Actor3)GameState.actorList.elementAt(i)) != null && candidate != target && candidate.health != 0 && candidate.state != intConstants[7] && target.homeX - intConstants[9] <= candidate.homeX && candidate.homeX <= target.homeX + intConstants[9] && target.homeY - intConstants[19] <= candidate.homeY && candidate.homeY <= target.homeY + intConstants[19]) {
                     batch.addElement(candidate);
                  }
               }

               PacketSender.getInstance().sendShortRequestP(skill.type.skillId);
               PacketSender.getInstance().sendItemListsWithMode(batch, new SyncVector(), intConstants[7]);
               skill.lastHitTime = System.currentTimeMillis();
               // Only the player's visual setup depends on this option; the requests have already
               // been sent.
               if(!Notifier.effectsDisabled) {
                  player.setup(GameState.skillTable[skill.type.skillId], intConstants[1]);
               }

               this.lastAttack = System.currentTimeMillis();
            } else {
               // Out of reach, the player moves toward the target, and the cast happens on a later
               // tick.
               this.approach(target);
            }
         }
      }
   }

   private void handleIdle() {
      if(guard != guard) {
         ;
      }

      long now = System.currentTimeMillis();
      short phase;
      if((phase = MapRenderer.animationPhase) != intConstants[4] && phase != intConstants[5] && phase != intConstants[6]) {
         // When retryDelay is set, its pair pauseTime is used as given, even zero; otherwise
         // constants 25 and 34 apply.
         int map = OptionsForm2.retryDelay > 0?OptionsForm2.retryDelay:intConstants[25];
         int zone = OptionsForm2.retryDelay > 0?OptionsForm2.pauseTime:intConstants[34];
         if(MapRenderer.animationPhase != map) {
            travelTo(map, zone, intConstants[10], intConstants[10]);
            return;
         }

         // The first tick at the waiting spot starts the wait and, outside ghost mode, interacts
         // and sends the Ic action 200 ms later. After 10000 ms from waitStart, restart() runs.
         if(this.waitStart == 0L) {
            this.waitStart = now;
            if(!this.ghost) {
               Notifier.show(waitNotice);
               GameState.interact(intConstants[1], intConstants[8], intConstants[1]);
               Session.sleepMs(200L);
               PacketSender.getInstance().sendSimpleActionIc();
            }

            return;
         }

         if(now - this.waitStart >= 10000L) {
            this.restart();
         }

         return;
      }

      // In ghost mode, travel back toward the waiting map happens at most every 3000 ms.
      if(this.ghost) {
         if(now - this.lastMove < 3000L) {
            return;
         }

         int map = OptionsForm2.retryDelay > 0?OptionsForm2.retryDelay:intConstants[25];
         int zone = OptionsForm2.retryDelay > 0?OptionsForm2.pauseTime:intConstants[34];
         this.lastMove = now;
         travelTo(map, zone, intConstants[10], intConstants[10]);
         return;
      }

      // Only map switches and ghost travel update lastMove, so wandering and pending calls run on
      // every tick once 3000 ms have passed since then.
      if(now - this.lastMove < 3000L) {
         return;
      }

      if(StateController.hasPendingCall()) {
         StateController.dispatchClosestTarget();
         return;
      }

      boolean anyAlive = intConstants[1] != 0;

      for(int i = intConstants[1]; i < GameState.actorList.size(); ++i) {
         Actor3 candidate;
         if((candidate = (Actor3)GameState.actorList.elementAt(i)) != null && candidate.health > 0 && candidate.state != intConstants[7]) {
            anyAlive = intConstants[7] != 0;
            break;
         }
      }

      // Any live actor outside state constant 7 means the map still has targets, so the player
      // wanders instead of switching maps.
      if(anyAlive) {
         wanderNearby(intConstants[10], intConstants[10]);
         return;
      }

      // Cycles the maps: constant 4 goes to 5, 5 goes to 6, and 6 (or any other phase) goes back
      // to 4.
      int nextMap = phase == intConstants[4]?intConstants[5]:(phase == intConstants[5]?intConstants[6]:intConstants[4]);
      this.lastMove = now;
      travelTo(nextMap, intConstants[3], intConstants[10], intConstants[10]);
   }

   private static int getTargetY() {
      if(guard != guard) {
         ;
      }

      // A zero or negative pauseTime falls back to constant 34.
      return OptionsForm2.pauseTime > 0?OptionsForm2.pauseTime:intConstants[34];
   }

   private boolean hasNearbyEnemy() {
      if(guard != guard) {
         ;
      }

      Actor player;
      // A missing player gives the constant-1 result. Otherwise the first sprite of type constant
      // 11 closer than constant 12 gives the constant-7 result.
      if((player = Actor.getLocalPlayer()) == null) {
         return intConstants[1] != 0;
      } else {
         for(int i = intConstants[1]; i < GameState.spriteList.size(); ++i) {
            Sprite2 sprite;
            if((sprite = (Sprite2)GameState.spriteList.elementAt(i)) != null && sprite.cell.typeCode == intConstants[11] && StateController.distance(player.posX, player.posY, sprite.posX, sprite.posY) < intConstants[12]) {
               return intConstants[7] != 0;
            }
         }

         return intConstants[1] != 0;
      }
   }

   private void showGhostInfo() {
      if(guard != guard) {
         ;
      }

      BaseTask linked = this.activeTask;
      // The report needs a leader in full-screen mode, a party larger than constant 7, and a
      // Screen2 task with a positive targetMap. Notifier.stopAuto() runs either way.
      boolean shouldReport = OptionsForm2.fullScreenEnabled && isLeader() && GameState.partyList.size() > intConstants[7] && linked instanceof Screen2 && ((Screen2)linked).targetMap > 0?intConstants[7] != 0:intConstants[1] != 0;
      Screen2 screen = shouldReport?(Screen2)linked:null;
      Notifier.stopAuto();
      if(shouldReport) {
         // After a 3000 ms pause, the same message is sent twice, 500 ms apart, with the notice
         // shown between the two sends.
         Session.sleepMs(3000L);
         String message = (new StringBuilder(statsPrefix)).append(screen.targetMap).append(" ").append(screen.targetZone).append(" ").append(screen.targetIndex).toString();
         PacketSender.getInstance().sendStringRequestK(message);
         Notifier.show(statsNotice);
         Session.sleepMs(500L);
         PacketSender.getInstance().sendStringRequestK(message);
      }

   }

   private void moveToSpot() {
      if(guard != guard) {
         ;
      }

      this.targetMap = getTargetX();
      this.targetZone = getTargetY();
      // Outside full-screen mode, the configured spot is replaced by map constant 4, zone constant
      // 3.
      if(!OptionsForm2.fullScreenEnabled) {
         this.targetMap = intConstants[4];
         this.targetZone = intConstants[3];
      }

      this.targetIsGameKey = MapRenderer.isGameKey(this.targetMap);
      // A follower in full-screen mode with a negative idleTicks goes to, or waits at, the
      // configured spot. Otherwise it switches to map constant 4 at zone idleTicks and stamps
      // switchTime for the hold in tick().
      if(OptionsForm2.fullScreenEnabled && !isLeader()) {
         if(idleTicks < 0) {
            if(MapRenderer.animationPhase == this.targetMap && MapRenderer.direction == this.targetZone) {
               if(System.currentTimeMillis() - this.noticeTime >= 10000L) {
                  Notifier.show(idleNotice);
                  this.noticeTime = System.currentTimeMillis();
               }
            } else {
               travelTo(this.targetMap, this.targetZone, intConstants[10], intConstants[10]);
            }

         } else {
            this.stage = intConstants[7];
            this.targetMap = intConstants[4];
            this.targetZone = idleTicks;
            this.targetIsGameKey = intConstants[7] != 0;
            this.switchTime = System.currentTimeMillis();
            travelTo(intConstants[4], idleTicks, intConstants[10], intConstants[10]);
         }
      } else if(MapRenderer.animationPhase == this.targetMap && MapRenderer.direction == this.targetZone) {
         long now = System.currentTimeMillis();
         // The 90000 ms count starts on the first tick at the spot. For example, a start at 5000
         // and now 95000 give 90000, which is enough.
         if(this.noOpponentSince == 0L) {
            this.noOpponentSince = now;
         }

         int opponentInRange = !StateController.isOpponentOutsideRange()?intConstants[7]:intConstants[1];
         boolean noOpponent = StateController.hasNoCurrentOpponent();
         int waitedLong = now - this.noOpponentSince >= 90000L?intConstants[7]:intConstants[1];
         // The player leaves when an opponent is in range and either there is no current opponent
         // or the wait is long enough. warned takes the constant-7 value after the first notice
         // and is set back only in init().
         if(opponentInRange != 0 && (noOpponent || waitedLong != 0)) {
            if(!this.warned) {
               Notifier.show(pauseNotice);
               Session.sleepMs(2000L);
               this.warned = intConstants[7] != 0;
            }

            this.noOpponentSince = 0L;
            this.stage = intConstants[7];
            this.targetMap = intConstants[4];
            this.targetZone = intConstants[3];
            this.targetIsGameKey = intConstants[7] != 0;
            this.switchTime = System.currentTimeMillis();
            travelTo(intConstants[4], intConstants[3], intConstants[10], intConstants[10]);
         } else {
            // While staying, the leader sends the options and then the level code every 3000 ms,
            // 150 ms apart.
            if(OptionsForm2.fullScreenEnabled && isLeader() && now - this.lastStatus >= 3000L) {
               PacketSender.getInstance().sendStringRequestK(OptionsForm2.toSpacedString());
               Session.sleepMs(150L);
               PacketSender.getInstance().sendStringRequestK((new StringBuilder(levelCodePrefix)).append(StateController.getLevelCode()).toString());
               this.lastStatus = now;
            }

            if(now - this.noticeTime >= 10000L) {
               String opponentName = StateController.findOpponentName();
               // The notice names the opponent when one is in range and has a name, gives the
               // no-target text when in range without a name, and shows the waiting text
               // otherwise.
               Notifier.show(opponentInRange != 0?(opponentName != null?targetPrefix.concat(String.valueOf(opponentName)):noTargetText):waitingText);
               this.noticeTime = now;
            }

         }
      } else {
         // Off the spot, travel is requested on every tick until the player arrives.
         travelTo(this.targetMap, this.targetZone, intConstants[10], intConstants[10]);
      }
   }

   private static int getGroupForY(int progress) {
      if(guard != guard) {
         ;
      }

      // Progress in [constant 21, constant 22) maps to map 5, progress in [constant 22, constant
      // 9) maps to map 6, exactly constant 9 maps to map 4, and anything else gives constant 1.
      // getGroupIndex() returns each map's range start, so handleNearbyTarget() only follows
      // progress at or past the current map's start.
      return progress >= intConstants[21] && progress < intConstants[22]?intConstants[5]:(progress >= intConstants[22] && progress < intConstants[9]?intConstants[6]:(progress == intConstants[9]?intConstants[4]:intConstants[1]));
   }

   private static int getTargetX() {
      if(guard != guard) {
         ;
      }

      // A zero or negative retryDelay falls back to constant 25.
      return OptionsForm2.retryDelay > 0?OptionsForm2.retryDelay:intConstants[25];
   }

   // Unpacks the constant table, four chars per int.
   private static void initConstants() {
      if(guard != guard) {
         ;
      }

      String table = encodedTable;
      int count = table.length() / 4;
      intConstants = new int[count];

      for(int i = 0; i < count; ++i) {
         // Each int is built big-endian from four chars. For example, chars 0x00, 0x01, 0x02 and
         // 0x03 give 0x00010203, which is 66051. Chars past the last full group of four are
         // dropped.
         intConstants[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16 | table.charAt(i * 4 + 2) << 8 | table.charAt(i * 4 + 3);
      }

   }

   /**
    * Brings every per-run field back to its start value and replaces the three map lists with
    * empty ones. It also sets enabled from constant 7 and clears StateController's phase and retry
    * flags, so a new run does not inherit state from the last one.
    */
   public void init() {
      if(guard != guard) {
         ;
      }

      super.resetState();
      this.stage = intConstants[1];
      this.cursorKind = intConstants[2];
      this.iconKind = intConstants[1];
      this.recentHits = new boolean[intConstants[0]];
      this.targetGroup = intConstants[1];
      this.switchTime = System.currentTimeMillis();
      this.lastAttack = 0L;
      this.noticeTime = 0L;
      this.waitStart = 0L;
      this.waitingMode = intConstants[1] != 0;
      this.ghost = intConstants[1] != 0;
      this.lastMove = 0L;
      this.armed = intConstants[1] != 0;
      this.lastSeen = 0L;
      this.stopped = intConstants[1] != 0;
      idleTicks = intConstants[3];
      this.lastSay = 0L;
      this.noOpponentSince = 0L;
      this.warned = intConstants[1] != 0;
      this.lastStatus = 0L;
      // Records the mode at start only; the rest of the code reads OptionsForm2 directly.
      this.fullScreenMode = OptionsForm2.fullScreenEnabled;
      this.targetMap = getTargetX();
      this.targetZone = getTargetY();
      this.targetIsGameKey = MapRenderer.isGameKey(this.targetMap);
      groups[intConstants[4]] = new SyncVector();
      groups[intConstants[5]] = new SyncVector();
      groups[intConstants[6]] = new SyncVector();
      enabled = intConstants[7] != 0;
      active = intConstants[1] != 0;
      this.retryCount = intConstants[1];
      this.retryStart = 0L;
      StateController.useAdvancedMode = OptionsForm2.keyLockEnabled;
      StateController.ready = intConstants[1] != 0;
      StateController.phase1Done = intConstants[1] != 0;
      StateController.phase2Done = intConstants[1] != 0;
      StateController.phase3Done = intConstants[1] != 0;
      StateController.retryOne = intConstants[1] != 0;
      StateController.retryTwo = intConstants[1] != 0;
      StateController.retryThree = intConstants[1] != 0;
      if(StateController.resetRequested) {
         StateController.resetRequested = intConstants[1] != 0;
      }

   }

   /**
    * Without the shielded flag, the player's appearance skill is used as it is. With it, the
    * component list is scanned, and the last entry that is ready and fits the rule for the
    * player's collision category replaces it. Ready means within 300 ms of the cooldown end:
    * flashDuration 1000, lastHitTime 5000 and now 5700 give 700, which meets 1000 minus 300.
    */
   private Actor4 findTarget(Actor player) {
      if(guard != guard) {
         ;
      }

      Actor4 skill;
      if((skill = player.appearance) != null && skill.type != null) {
         if(!Actor.shielded) {
            return skill;
         } else {
            int category = player.collision.category;
            long now = System.currentTimeMillis();

            for(int i = intConstants[1]; i < player.componentList.size(); ++i) {
               Actor4 candidate;
               if((candidate = (Actor4)player.componentList.elementAt(i)) != null && candidate.type != null && now - candidate.lastHitTime >= candidate.flashDuration - 300L && ((category == intConstants[23] && candidate.type.castMode == intConstants[8] && (candidate.type.skillId < intConstants[24] || candidate.type.skillId > intConstants[25]) || category == intConstants[20] && candidate.type.castMode == intConstants[8] && candidate.type.castMode != intConstants[26] || category == intConstants[0] && candidate.type.skillId == intConstants[27] || category == intConstants[8] && (candidate.type.skillId == intConstants[28] || candidate.type.skillId == intConstants[29]) || category == intConstants[7] && candidate.type.skillId == intConstants[30] || category == intConstants[31] && (candidate.type.skillId == intConstants[32] || candidate.type.skillId == intConstants[33]))?intConstants[7]:intConstants[1]) != 0) {
                  skill = candidate;
               }
            }

            return skill;
         }
      } else {
         return skill;
      }
   }

   private void readSessionFlag() {
      if(guard != guard) {
         ;
      }

      boolean flag = Session.standby;
   }

   /**
    * Ends the waiting phase. It clears waiting and ghost, empties recentHits and sets stage
    * constant 8, so the next tick() reaches stopFarming(). It then clears StateController's flags
    * and hands over to showGhostInfo().
    */
   private void restart() {
      if(guard != guard) {
         ;
      }

      this.waitingMode = intConstants[1] != 0;
      this.ghost = intConstants[1] != 0;
      this.recentHits = new boolean[intConstants[0]];
      this.stage = intConstants[8];
      this.waitStart = 0L;
      enabled = intConstants[1] != 0;
      StateController.phase1Done = intConstants[1] != 0;
      StateController.phase2Done = intConstants[1] != 0;
      StateController.phase3Done = intConstants[1] != 0;
      StateController.retryOne = intConstants[1] != 0;
      StateController.retryTwo = intConstants[1] != 0;
      StateController.retryThree = intConstants[1] != 0;
      this.showGhostInfo();
   }

   private void attackNearest() {
      if(guard != guard) {
         ;
      }

      Actor player = Actor.getLocalPlayer();
      refreshTargets();
      Actor3 target;
      // The current target is dropped if it is dead, in state constant 7, friendly, of one of the
      // three farming kinds, already grouped, or not attacked within 5000 ms.
      if((target = player.path) == null || target.health == 0 || target.state == intConstants[7] || target.friendly || target.kind == intConstants[2] || target.kind == intConstants[13] || target.kind == intConstants[14] || this.isTargetGrouped(target) || System.currentTimeMillis() - this.lastAttack > 5000L) {
         target = null;
         // bestDistance is only read once a target exists, because the first candidate is taken
         // through target == null. Ties keep the earlier actor because the comparison is strict.
         int bestDistance = intConstants[1];

         for(int i = intConstants[1]; i < GameState.actorList.size(); ++i) {
            Actor3 candidate;
            // Candidates also leave out kind constant 17, kind constant 15 in state constant 16,
            // and any actor that triggers an AlarmSettingsForm alert.
            if((candidate = (Actor3)GameState.actorList.elementAt(i)) != null && candidate.health != 0 && candidate.state != intConstants[7] && !candidate.friendly && candidate.kind != intConstants[2] && candidate.kind != intConstants[13] && candidate.kind != intConstants[14] && !this.isTargetGrouped(candidate) && (candidate.kind != intConstants[15] || candidate.state != intConstants[16]) && candidate.kind != intConstants[17] && !AlarmSettingsForm.isAlertTriggered(candidate)) {
               int distance = TrigTables.distance(player.posX, player.posY, candidate.homeX, candidate.homeY);
               if(target == null || distance < bestDistance) {
                  target = candidate;
                  bestDistance = distance;
               }
            }
         }
      }

      if(target == null) {
         return;
      } else {
         Actor4 skill;
         if((skill = this.findTarget(player)) != null && skill.type != null) {
            boolean flag = Session.standby;
            if(TrigTables.abs(player.posX - target.homeX) <= skill.posX + intConstants[18] && TrigTables.abs(player.posY - target.homeY) <= skill.posY + intConstants[18]) {
               if(System.currentTimeMillis() - skill.lastHitTime < skill.flashDuration) {
                  return;
               }

               if(skill.type.castMode == intConstants[8]) {
                  PacketSender.getInstance().sendShortRequestP(skill.type.skillId);
                  PacketSender.getInstance().sendSimpleActionO();
                  skill.lastHitTime = System.currentTimeMillis();
                  Session.sleepMs(500L);
                  this.lastAttack = System.currentTimeMillis();
                  return;
               }

               SyncVector batch;
               (batch = new SyncVector()).addElement(target);
               player.path = target;

               for(int i = intConstants[1]; i < GameState.actorList.size() && batch.size() < skill.slot; ++i) {
                  Actor3 candidate;
                  // Unlike in selectTarget(), batch members here must pass the same hostile and
                  // not-grouped filters as the main target.
                  if((candidate = (Actor3)GameState.actorList.elementAt(i)) != null && candidate != target && candidate.health != 0 && candidate.state != intConstants[7] && !candidate.friendly && candidate.kind != intConstants[2] && candidate.kind != intConstants[13] && candidate.kind != intConstants[14] && !this.isTargetGrouped(candidate) && target.homeX - intConstants[9] <= candidate.homeX && candidate.homeX <= target.homeX + intConstants[9] && target.homeY - intConstants[19] <= candidate.homeY && candidate.homeY <= target.homeY + intConstants[19]) {
                     batch.addElement(candidate);
                  }
               }

               PacketSender.getInstance().sendShortRequestP(skill.type.skillId);
               PacketSender.getInstance().sendItemListsWithMode(batch, new SyncVector(), intConstants[7]);
               skill.lastHitTime = System.currentTimeMillis();
               if(!Notifier.effectsDisabled) {
                  player.setup(GameState.skillTable[skill.type.skillId], intConstants[1]);
               }

               this.lastAttack = System.currentTimeMillis();
            } else {
               this.approach(target);
            }
         }
      }
   }

   private static int getGroupIndex(int phase) {
      if(guard != guard) {
         ;
      }

      // Gives the lower bound of each map's progress range, and constant 1 for any other phase.
      return phase == intConstants[4]?intConstants[21]:(phase == intConstants[5]?intConstants[22]:(phase == intConstants[6]?intConstants[9]:intConstants[1]));
   }

   /** An interruption was asked for: the flag is taken, the targets are let go and the spot is taken anew. */
   private void handleInterrupt() {
      Notifier.interruptRequested = false;
      BaseTask.resetAll();
      resetPosition();
   }

   private static boolean isPlayerDown(Actor player) {
      // A missing player counts as not down.
      return player != null && player.health <= 0;
   }

   /** Whether the local player leads the party: it stands first in the party list. */
   private static boolean isLeader() {
      // An empty party has no leader. The first entry counts either as the player object itself or
      // as a Unit whose target is the player.
      if (GameState.partyList.size() == 0) {
         return false;
      }
      Object first = GameState.partyList.elementAt(0);
      Actor player = Actor.getLocalPlayer();
      return first == player || (first instanceof Unit && ((Unit) first).target == player);
   }

   /** Lists anew the foes on the map that are not chosen yet as the ones waiting. */
   private void refreshTargets() {
      // Clearing first makes pending hold only this pass. Foes already in selectedTargets are left
      // out.
      pending.removeAllElements();
      for (int i = 0; i < GameState.actors.size(); i++) {
         Object o = GameState.actors.elementAt(i);
         if (o instanceof Actor3 && ((Actor3) o).health > 0 && !((Actor3) o).friendly && !selectedTargets.contains(o)) {
            pending.addElement(o);
         }
      }
   }

   /** Walks to a spot picked at random within the distances given of where the task started. */
   private void wanderNearby(int dx, int dy) {
      // Offsets apply to startX and startY, not to the current position, so repeated calls stay
      // around one point.
      Actor.walkTo(this.startX + GameUtils.randomBetween(-dx, dx), this.startY + GameUtils.randomBetween(-dy, dy));
   }
}
