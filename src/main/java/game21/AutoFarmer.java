/*
 * Runs an automated play loop for the local player. The update override checks the current map
 * node and the task's flags, then hands off to travelling (handleMove), fighting (updateTarget,
 * which calls selectTarget or engageNearby), returning (handleIdle) or stopping (disable). Integer
 * parameters come from constants, which are unpacked from encodedTable, and messages come from
 * decodeString; the static block must therefore run initStrings before initConstants, and
 * constants must be filled before any instance exists. State is shared through static fields
 * (enabled, retryPending, fallbackKey, buckets) and through instance fields that init, clearFlags
 * and resetState reset. Actors recorded per node by enqueue are checked by containsEntry, so
 * selectTarget skips actors standing at remembered positions.
 */
package game21;

public class AutoFarmer extends BotTask {
   /**
    * Every tuning value is read from here by index. The recentSuccess field initializer uses
    * constants[0] as its array length, so this table must be filled during class initialization,
    * before any constructor runs.
    */
   private static int[] constants;
   private static boolean enabled;
   /**
    * Time the last on-screen hint was shown; each hint path waits 10 seconds from this before
    * showing another.
    */
   private long lastHintTime;
   /**
    * Public and static, so code outside this class can set it. In handleMove, a negative value
    * sends the player to the preferred map and zone; any other value is used as the zone on node
    * constants[4]. init and the static block reset it to constants[3].
    */
   public static int fallbackKey;
   /**
    * Compared with an actor's projectileDir after a cast to short, so only its low 16 bits take
    * part in matching.
    */
   private int subPhase;
   /**
    * Cleared whenever the player stands on a target node. While it is set, leaving a target node
    * counts as a retry in update instead of clearing the flags.
    */
   public static boolean retryPending;
   /**
    * Actor kind that engageNearby hunts for. The switch there moves it on from 198, 199 or 200 to
    * constants[2], constants[13] or constants[14].
    */
   private int phase;
   /**
    * Time of the last skill use or travel request; it drives the one-second travel throttle and
    * the five-second target refresh.
    */
   private long lastActionTime;
   private static String holdMessage;
   private static String attackMessage;
   private static String waitMessage;
   /**
    * Time the last retry began; zero means none is running. update gives up after 90 seconds
    * without returning to a target node.
    */
   private long retryTime;
   private static String groupInfoPrefix;
   private static String activeLabel;
   private static String fullHpMessage;
   /**
    * Number of retries since the player was last on a target node, capped at constants[0].
    */
   private int retryCount;
   /**
    * When set, update sends control to handleIdle instead of fighting or moving.
    */
   private boolean retreating;
   private long lastStatTime;
   private long lastWarnTime;
   private long lastHoldTime;
   /**
    * Time the player was last seen on a target node; leaving is handled only after a 2-second
    * grace period from this.
    */
   private long lastFoundTime;
   private long lastMoveTime;
   /**
    * Node the fight should happen on; zero means unset, and updateTarget then adopts the current
    * node.
    */
   private int targetKey;
   private static String groupInfoSuffix;
   private static String retryCountPrefix;
   private static String searchMessage;
   private static String retryMessage;
   private static String timeoutMessage;
   private static String statusPrefix;
   /**
    * Chooses which branch handleIdle takes on the three bucket nodes, and whether it sends the
    * deal on arrival.
    */
   private boolean wasNearby;
   /**
    * Zero means the idle wait has not started. handleIdle calls resetState once 10 seconds have
    * passed from it.
    */
   private long idleSince;
   /**
    * Once clearFlags sets this, later calls to clearFlags do nothing; only init clears it again.
    */
   private boolean paused;
   private boolean warned;
   private static String idleLabel;
   /**
    * Start of the wait at the preferred spot in handleMove; zero means the wait has not started.
    */
   private long noTargetSince;
   private static String targetPrefix;
   /**
    * A value of constants[8] makes the next update call disable. update forces it to constants[7]
    * on a target node, and the retry logic requires that value.
    */
   private int state;
   private static String defaultTargetLabel;
   /**
    * Set on reaching a target node. A retry clears it, so each absence from the target nodes
    * triggers at most one retry.
    */
   private boolean armed;
   private static String targetNameSuffix;
   /**
    * One flag per slot, where the slot is phase minus constants[14]. When slots constants[1],
    * constants[7] and constants[8] are all set, engageNearby switches to retreating.
    */
   private boolean[] recentSuccess = new boolean[constants[0]];
   // Never assigned, so comparing it with itself never passes.
   private static int guard;
   /**
    * One vector of recorded actors per node index, with constants[35] slots, created in the static
    * block.
    */
   private static SyncVector[] buckets;
   // Packed table the integer constants are read from, four chars per value.
   private static String encodedTable;

   /**
    * Works out the node to fight on from the player's level, then fights if the player is standing
    * on it or travels there otherwise. mapKey gives the lowest level allowed on the current node
    * and mapRange maps a level to a node. The level override applies only when the level is at
    * least that minimum, no more than constants[9], and mapRange gives a nonzero node.
    */
   private void updateTarget() {
      if(guard != guard) {
      }

      // An unset key falls back to the node the player stands on, so the first call treats the
      // current node as the target.
      if(this.targetKey == 0) {
         this.targetKey = TileMap.currentNode;
      }

      int level = Unit.currentLevel;
      int mapped;
      if(level >= mapKey(TileMap.currentNode) && level <= constants[9] && (mapped = mapRange(level)) != 0) {
         this.targetKey = mapped;
      }

      // Below constants[9] any suitable actor can be picked, the nearest winning. At or above it,
      // engageNearby hunts only actors whose kind matches phase.
      if(this.targetKey != 0 && TileMap.currentNode == this.targetKey) {
         if(level < constants[9]) {
            this.selectTarget();
         } else {
            this.engageNearby();
         }

      } else {
         // Travel is requested only toward the three bucket nodes and at most once per second, so
         // repeated ticks do not queue repeated travel.
         if((this.targetKey == constants[4] || this.targetKey == constants[5] || this.targetKey == constants[6]) && System.currentTimeMillis() - this.lastActionTime >= 1000L) {
            this.travelTo(this.targetKey, constants[3], constants[10], constants[10]);
            this.lastActionTime = System.currentTimeMillis();
         }

      }
   }

   @Override
   public String toString() {
      if(guard != guard) {
      }

      // The label depends only on the optionFour setting.
      if(SettingsForm6.optionFour) {
         return activeLabel;
      }

      return idleLabel;
   }

   /**
    * Splits encodedTable into groups of four chars and packs each group into one int, first char
    * highest. For example, chars 0, 0, 1, 2 give 1 << 8 | 2 = 258. Trailing chars that do not fill
    * a whole group are dropped by the integer division.
    */
   private static void initConstants() {
      if(guard != guard) {
      }

      String table = encodedTable;
      int count = table.length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         // A char is 16 bits wide, so a char above 255 overlaps the next-higher byte when ORed in;
         // the packing is exact only for chars in the 0 to 255 range.
         constants[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16 | table.charAt(i * 4 + 2) << 8 | table.charAt(i * 4 + 3);
      }

   }

   // The last two bytes hold a checksum of the decoded text; a mismatch gives an empty string.
   private static String decodeString(byte[] data) {
      if(guard != guard) {
      }

      // The payload is everything except the two trailing checksum bytes.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[0];

      for(int i = 0; i < length; ++i) {
         // Each payload byte is XORed with the low byte of i * 13 and with a key byte, then a
         // second key byte is subtracted, and the result wraps modulo 256.
         decoded[i] = (byte)(((data[i] & 255) ^ (i * 13 & 255) ^ key[(i * 7 + 3) % 16] & 255) - (key[i % 16] & 255) & 255);
      }

      int hash = 0;

      for(int i = 0; i < length; ++i) {
         // Rolling hash with multiplier 31, kept to 16 bits. For example, bytes 1 and 2 give 1,
         // then 1 * 31 + 2 = 33.
         hash = hash * 31 + (decoded[i] & 255) & '\uffff';
      }

      // The two trailing bytes are read as a big-endian unsigned 16-bit value and compared with
      // the hash.
      if(hash != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            // Decoding failures also give an empty string, so callers cannot tell a bad checksum
            // from a bad encoding.
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   /**
    * Returns constants[7] != 0 for the three bucket nodes and constants[1] != 0 for every other
    * node; update uses the result as atTarget.
    */
   private static boolean isTargetKey(int key) {
      if(guard != guard) {
      }

      if(key != constants[4] && key != constants[5] && key != constants[6]) {
         return constants[1] != 0;
      }

      return constants[7] != 0;
   }

   /**
    * Fights actors whose kind equals phase and whose projectileDir equals subPhase. When none are
    * left, it records the phase as done and either starts the retreat or moves on to the next
    * phase and node.
    */
   private void engageNearby() {
      if(guard != guard) {
      }

      Unit player = Unit.getLocalPlayer();
      this.handleMoveTarget();
      Actor target;
      TimedEffect effect;
      // The current target is kept unless it has died, stopped animating, no longer matches phase
      // and subPhase, or more than 5 seconds have passed since the last action. Otherwise the
      // first matching live actor in the list is taken.
      if((target = player.target) == null || target.health == 0 || !target.animating || target.kind != this.phase || target.projectileDir != (short)this.subPhase || System.currentTimeMillis() - this.lastActionTime > 5000L) {
         target = null;

         for(int i = constants[1]; i < World.actors.size(); ++i) {
            Actor actor;
            if((actor = (Actor)World.actors.elementAt(i)) != null && actor.health > 0 && actor.state != 0 && actor.state != constants[7] && actor.kind == this.phase && actor.projectileDir == (short)this.subPhase) {
               target = actor;
               break;
            }
         }
      }

      // With no match, the code waits one second from the last action and then checks whether any
      // live actor of any kind remains.
      if(target == null) {
         if(System.currentTimeMillis() - this.lastActionTime < 1000L) {
            return;
         }

         int found = constants[1];

         for(int i = constants[1]; i < World.actors.size(); ++i) {
            Actor actor;
            if((actor = (Actor)World.actors.elementAt(i)) != null && actor.health > 0 && actor.state != 0 && actor.state != constants[7]) {
               found = constants[7];
               break;
            }
         }

         // found still holds constants[1] only when no live actor was seen. The range check leaves
         // recentSuccess untouched when phase minus constants[14] falls outside 0 up to
         // constants[0].
         if(found == 0) {
            int slot;
            if((slot = this.phase - constants[14]) >= 0 && slot < constants[0]) {
               this.recentSuccess[slot] = constants[7] != 0;
            }

            // Once all three tracked slots are done, the task retreats. optionFive chooses
            // wasNearby from the low bit of constants[1] or constants[7], and idleSince is cleared
            // so handleIdle starts a fresh wait.
            if(this.recentSuccess[constants[1]] && this.recentSuccess[constants[7]] && this.recentSuccess[constants[8]]) {
               this.retreating = constants[7] != 0;
               if(!SettingsForm6.optionFive) {
                  this.wasNearby = (constants[7] & 1) != 0;
               } else {
                  this.wasNearby = (constants[1] & 1) != 0;
               }

               this.idleSince = 0L;
               return;
            }
         }

         // Moves on to the next phase and its node. Phase 198 becomes constants[2] on node
         // constants[4] and gives subPhase constants[20] if it is still zero. Phase 199 becomes
         // constants[13] on constants[5]. Phase 200 becomes constants[14] on constants[6] and
         // falls through to the return. Any other phase is left unchanged.
         switch (this.phase) {
            case 198:
               this.phase = constants[2];
               this.targetKey = constants[4];
               if(this.subPhase == 0) {
                  this.subPhase = constants[20];
               }

               return;
            case 199:
               this.phase = constants[13];
               this.targetKey = constants[5];
               return;
            case 200:
               this.phase = constants[14];
               this.targetKey = constants[6];
            default:
               return;
         }
      } else if((effect = this.findTargetFor(player)) != null && effect.owner != null) {
         if(TrigTables.absValue(player.posX - target.anchorX) <= effect.heightBase + constants[18] && TrigTables.absValue(player.posY - target.anchorY) <= effect.widthBase + constants[18]) {
            // The effect is still cooling down, so this tick does nothing.
            if(System.currentTimeMillis() - effect.startTime < effect.duration) {
               return;
            }

            // Skills of type constants[8] are sent with the player's own id instead of a group,
            // followed by a 500 ms pause.
            if(effect.owner.skillType == constants[8]) {
               PacketSender.getInstance().sendShortValue(effect.owner.skillId);
               PacketSender.getInstance().sendSelfId();
               effect.startTime = System.currentTimeMillis();
               AppHost.sleepQuietly(500L);
               this.lastActionTime = System.currentTimeMillis();
               return;
            }

            // Builds a group of at most effect.index actors: the target first, then other live
            // actors within plus or minus constants[9] horizontally and plus or minus
            // constants[19] vertically of the target's anchor.
            SyncVector group;
            (group = new SyncVector()).addElement(target);
            player.target = target;

            for(int i = constants[1]; i < World.actors.size() && group.size() < effect.index; ++i) {
               Actor actor;
               if((actor = (Actor)World.actors.elementAt(i)) != null && actor != target && actor.health != 0 && actor.state != constants[7] && target.anchorX - constants[9] <= actor.anchorX && actor.anchorX <= target.anchorX + constants[9] && target.anchorY - constants[19] <= actor.anchorY && actor.anchorY <= target.anchorY + constants[19]) {
                  group.addElement(actor);
               }
            }

            PacketSender.getInstance().sendShortValue(effect.owner.skillId);
            PacketSender.getInstance().sendSelection(group, new SyncVector(), constants[7]);
            effect.startTime = System.currentTimeMillis();
            // Unless stayInPlace is set, the player moves to the position that World.skillTargets
            // gives for the skill used.
            if(!Settings2.stayInPlace) {
               player.setDestination(World.skillTargets[effect.owner.skillId], constants[1]);
            }

            this.lastActionTime = System.currentTimeMillis();
         } else {
            this.approach(target);
         }
      }

   }

   @Override
   protected void update() {
      if(guard != guard) {
      }

      this.readFlag();
      if(Settings2.pendingAction) {
         BotTask.runPendingAction();
      }

      // The ping is sent only when optionFour is off and the group has more than constants[7]
      // members.
      if(!SettingsForm6.optionFour && World.members.size() > constants[7]) {
         PacketSender.getInstance().sendPing();
      }

      long now;
      short node;
      boolean atTarget;
      // When isBusy reports the local player busy, stop is called and nothing else runs this tick.
      if(isBusy(Unit.getLocalPlayer())) {
         stop(constants[7] != 0);
      } else {
         now = System.currentTimeMillis();
         // On a target node, retry state is cleared, armed is set and lastFoundTime is refreshed.
         // With optionFour on and broadcasting allowed, targetPrefix followed by the fade level is
         // sent at most once every 2 seconds.
         if(atTarget = isTargetKey(node = TileMap.currentNode)) {
            retryPending = constants[1] != 0;
            this.retryCount = constants[1];
            this.retryTime = 0L;
            if(!this.armed) {
               this.armed = constants[7] != 0;
            }

            this.lastFoundTime = now;
            if(SettingsForm6.optionFour && BotTask.canBroadcast() && now - this.lastWarnTime >= 2000L) {
               PacketSender.getInstance().sendName((new StringBuilder(targetPrefix)).append(TileMap.fadeLevel).toString());
               this.lastWarnTime = now;
            }
         } else if(this.state == constants[7] && this.armed && node > 0 && !this.paused && !this.retreating && now - this.lastFoundTime >= 2000L) {
            if(retryPending) {
               retryPending = constants[1] != 0;
               if(this.retryCount >= constants[0]) {
                  AppHost.onStatus(retryMessage);
                  this.clearFlags();
               } else {
                  this.retryCount += constants[7];
                  this.retryTime = now;
                  this.armed = constants[1] != 0;
                  AppHost.onStatus((new StringBuilder(retryCountPrefix)).append(this.retryCount).toString());
               }
            } else {
               this.clearFlags();
            }
         }

         if(!atTarget) {
            // A retry that has not brought the player back to a target node within 90 seconds is
            // abandoned by calling clearFlags.
            if(this.retryTime > 0L && now - this.retryTime > 90000L && !this.paused && !this.retreating) {
               AppHost.onStatus(timeoutMessage);
               this.retryTime = 0L;
               this.clearFlags();
            }

            if(this.state == constants[8]) {
               this.disable();
            } else if(this.retreating) {
               this.handleIdle();
            } else {
               this.handleMove();
            }
         } else if(!SettingsForm6.optionFour || now - this.lastHoldTime > 15000L) {
            // Marks that a target node was reached, which the retry branch above requires, while
            // keeping constants[8] so that disable still runs.
            if(this.state != constants[8]) {
               this.state = constants[7];
            }

            // A nearby mover of type constants[11] makes the scheduler reposition the player
            // before any fighting.
            if(this.isNearbyItem()) {
               BattleScheduler.moveToBestCandidate();
            }

            if(this.state == constants[8]) {
               this.disable();
            } else if(this.retreating) {
               this.handleIdle();
            } else {
               this.updateTarget();
            }
         } else {
            if(System.currentTimeMillis() - this.lastHintTime >= 10000L) {
               Settings2.showMessage(holdMessage);
               this.lastHintTime = System.currentTimeMillis();
            }

         }
      }
   }

   private static int getPreferredMap() {
      if(guard != guard) {
      }

      // Uses the setting when it is positive and falls back to constants[25] otherwise.
      return SettingsForm6.preferredMap > 0?SettingsForm6.preferredMap:constants[25];
   }

   private static int getPreferredZone() {
      if(guard != guard) {
      }

      // Uses the setting when it is positive and falls back to constants[34] otherwise.
      return SettingsForm6.preferredZone > 0?SettingsForm6.preferredZone:constants[34];
   }

   /**
    * Picks the destination when the player is off the target nodes. It writes the targetMap,
    * targetZone and targetIgnored fields inherited from BotTask before calling travelTo.
    */
   private void handleMove() {
      if(guard != guard) {
      }

      targetMap = getPreferredMap();
      targetZone = getPreferredZone();
      // Without optionFour, the preferred map and zone are overridden by constants[4] and
      // constants[3].
      if(!SettingsForm6.optionFour) {
         targetMap = constants[4];
         targetZone = constants[3];
      }

      targetIgnored = TileMap.isSpecialNode(targetMap);
      // With optionFour on but broadcasting unavailable: a negative fallbackKey sends the player
      // to the preferred spot to wait with a hint. Otherwise the player heads to node
      // constants[4], zone fallbackKey, and lastHoldTime is reset so update holds there for 15
      // seconds.
      if(SettingsForm6.optionFour && !BotTask.canBroadcast()) {
         if(fallbackKey < 0) {
            if(TileMap.currentNode == targetMap && TileMap.fadeLevel == targetZone) {
               if(System.currentTimeMillis() - this.lastHintTime >= 10000L) {
                  Settings2.showMessage(waitMessage);
                  this.lastHintTime = System.currentTimeMillis();
               }

               return;
            }

            this.travelTo(targetMap, targetZone, constants[10], constants[10]);
         } else {
            this.state = constants[7];
            targetMap = constants[4];
            targetZone = fallbackKey;
            targetIgnored = constants[7] != 0;
            this.lastHoldTime = System.currentTimeMillis();
            this.travelTo(constants[4], fallbackKey, constants[10], constants[10]);
         }

      } else if(TileMap.currentNode == targetMap && TileMap.fadeLevel == targetZone) {
         long now = System.currentTimeMillis();
         // Starts the 90-second wait clock on the first tick at the preferred spot.
         if(this.noTargetSince == 0L) {
            this.noTargetSince = now;
         }

         int safe = !BattleScheduler.hasUnsafePlayer()?constants[7]:constants[1];
         boolean alone = BattleScheduler.noOtherPlayer();
         int waitedLong = now - this.noTargetSince >= 90000L?constants[7]:constants[1];
         // The player leaves for constants[4] and constants[3] when no unsafe player is present
         // and either no other player is around or 90 seconds have passed. fullHpMessage is shown
         // only once per run, because only init clears warned.
         if(safe != 0 && (alone || waitedLong != 0)) {
            if(!this.warned) {
               Settings2.showMessage(fullHpMessage);
               AppHost.sleepQuietly(2000L);
               this.warned = constants[7] != 0;
            }

            this.noTargetSince = 0L;
            this.state = constants[7];
            targetMap = constants[4];
            targetZone = constants[3];
            targetIgnored = constants[7] != 0;
            this.lastHoldTime = System.currentTimeMillis();
            this.travelTo(constants[4], constants[3], constants[10], constants[10]);
            return;
         }

         // While broadcasting, the settings text and the level code are sent at most every 3
         // seconds, with 150 ms between the two sends.
         if(SettingsForm6.optionFour && BotTask.canBroadcast() && now - this.lastStatTime >= 3000L) {
            PacketSender.getInstance().sendName(SettingsForm6.toDisplayString());
            AppHost.sleepQuietly(150L);
            PacketSender.getInstance().sendName((new StringBuilder(statusPrefix)).append(BattleScheduler.getLevelCode()).toString());
            this.lastStatTime = now;
         }

         if(now - this.lastHintTime >= 10000L) {
            String otherName = BattleScheduler.findOtherPlayerName();
            // With no unsafe player, the hint names another player if one is found and shows the
            // default label otherwise; with an unsafe player present, it shows searchMessage.
            Settings2.showMessage(safe != 0?(otherName != null?targetNameSuffix + otherName:defaultTargetLabel):searchMessage);
            this.lastHintTime = now;
         }
      } else {
         this.travelTo(targetMap, targetZone, constants[10], constants[10]);
      }

   }

   private void disable() {
      if(guard != guard) {
      }

      // stopBot is called only while enabled is true, and enabled is reassigned from constants[1]
      // before the call.
      if(enabled) {
         enabled = constants[1] != 0;
         Settings2.stopBot();
      }
   }

   /**
    * Resets the per-run fields and the shared scheduler flags. Calling it before update starts the
    * 15-second hold at the current time and empties the three node buckets.
    */
   public void init() {
      if(guard != guard) {
      }

      super.prepare();
      this.state = constants[1];
      this.phase = constants[2];
      this.subPhase = constants[1];
      this.recentSuccess = new boolean[constants[0]];
      this.targetKey = constants[1];
      this.lastHoldTime = System.currentTimeMillis();
      this.lastActionTime = 0L;
      this.lastHintTime = 0L;
      this.idleSince = 0L;
      this.retreating = constants[1] != 0;
      this.wasNearby = constants[1] != 0;
      this.lastMoveTime = 0L;
      this.armed = constants[1] != 0;
      this.lastFoundTime = 0L;
      this.paused = constants[1] != 0;
      fallbackKey = constants[3];
      this.lastWarnTime = 0L;
      this.noTargetSince = 0L;
      this.warned = constants[1] != 0;
      this.lastStatTime = 0L;
      optionFourMode = SettingsForm6.optionFour;
      targetMap = getPreferredMap();
      targetZone = getPreferredZone();
      targetIgnored = TileMap.isSpecialNode(targetMap);
      // New vectors drop every actor that enqueue recorded on these nodes during an earlier run.
      buckets[constants[4]] = new SyncVector();
      buckets[constants[5]] = new SyncVector();
      buckets[constants[6]] = new SyncVector();
      enabled = constants[7] != 0;
      retryPending = constants[1] != 0;
      this.retryCount = constants[1];
      this.retryTime = 0L;
      BattleScheduler.optionFiveEnabled = SettingsForm6.optionFive;
      BattleScheduler.spare = constants[1] != 0;
      BattleScheduler.phase1Done = constants[1] != 0;
      BattleScheduler.phase2Done = constants[1] != 0;
      BattleScheduler.phase3Done = constants[1] != 0;
      BattleScheduler.phase4Done = constants[1] != 0;
      BattleScheduler.phase5Done = constants[1] != 0;
      BattleScheduler.phase6Done = constants[1] != 0;
      if(BattleScheduler.inProgress) {
         BattleScheduler.inProgress = constants[1] != 0;
      }

   }

   /**
    * Runs the retreat. Away from the three bucket nodes, it travels to the preferred spot and
    * waits there. On those nodes, it either heads back to the preferred spot or clears the area
    * and cycles between the nodes.
    */
   private void handleIdle() {
      if(guard != guard) {
      }

      long now = System.currentTimeMillis();
      short node;
      if((node = TileMap.currentNode) != constants[4] && node != constants[5] && node != constants[6]) {
         int map = SettingsForm6.preferredMap > 0?SettingsForm6.preferredMap:constants[25];
         // Unlike getPreferredZone, the zone setting is used whenever a preferred map is set, even
         // if the zone setting itself is zero.
         int zone = SettingsForm6.preferredMap > 0?SettingsForm6.preferredZone:constants[34];
         if(TileMap.currentNode != map) {
            this.travelTo(map, zone, constants[10], constants[10]);
         } else {
            // On arrival the idle clock starts. Unless wasNearby is set, an attack message is
            // shown, an action is requested and a deal is sent, all only on that first tick. After
            // 10 seconds, resetState ends the run.
            if(this.idleSince == 0L) {
               this.idleSince = now;
               if(!this.wasNearby) {
                  Settings2.showMessage(attackMessage);
                  World.requestAction(constants[1], constants[8], constants[1]);
                  AppHost.sleepQuietly(200L);
                  PacketSender.getInstance().sendDeal();
               }
            } else if(now - this.idleSince >= 10000L) {
               this.resetState();
            }

         }
      } else if(this.wasNearby) {
         // Travel requests are spaced at least 3 seconds apart.
         if(now - this.lastMoveTime < 3000L) {
            return;
         }

         int map = SettingsForm6.preferredMap > 0?SettingsForm6.preferredMap:constants[25];
         int zone = SettingsForm6.preferredMap > 0?SettingsForm6.preferredZone:constants[34];
         this.lastMoveTime = now;
         this.travelTo(map, zone, constants[10], constants[10]);
      } else {
         if(now - this.lastMoveTime < 3000L) {
            return;
         }

         if(BattleScheduler.hasEnemyNearby()) {
            BattleScheduler.moveToBestCandidate();
            return;
         }

         int found = constants[1];

         for(int i = constants[1]; i < World.actors.size(); ++i) {
            Actor actor;
            if((actor = (Actor)World.actors.elementAt(i)) != null && actor.health > 0 && actor.state != constants[7]) {
               found = constants[7];
               break;
            }
         }

         // While any live actor is left, the player walks instead of leaving the node.
         if(found != 0) {
            this.walkTo(constants[10], constants[10]);
            return;
         }

         // Cycles through the nodes: on constants[4] it moves to constants[5], on constants[5] to
         // constants[6], and on any other node to constants[4].
         int nextMap = node == constants[4]?constants[5]:(node == constants[5]?constants[6]:constants[4]);
         this.lastMoveTime = now;
         this.travelTo(nextMap, constants[3], constants[10], constants[10]);
      }

   }

   /**
    * Ends a run. It clears the retreat flags and recentSuccess, and sets state to constants[8] so
    * that the next update calls disable whether or not the player is on a target node. It then
    * shows group info through showInfo.
    */
   protected void resetState() {
      if(guard != guard) {
      }

      this.retreating = constants[1] != 0;
      this.wasNearby = constants[1] != 0;
      this.recentSuccess = new boolean[constants[0]];
      this.state = constants[8];
      this.idleSince = 0L;
      enabled = constants[1] != 0;
      BattleScheduler.phase1Done = constants[1] != 0;
      BattleScheduler.phase2Done = constants[1] != 0;
      BattleScheduler.phase3Done = constants[1] != 0;
      BattleScheduler.phase4Done = constants[1] != 0;
      BattleScheduler.phase5Done = constants[1] != 0;
      BattleScheduler.phase6Done = constants[1] != 0;
      this.showInfo();
   }

   /**
    * Returns constants[7] != 0 when any mover of type constants[11] is heading to a point within
    * constants[12] of the player; with no local player it returns constants[1] != 0.
    */
   private boolean isNearbyItem() {
      if(guard != guard) {
      }

      Unit player;
      if((player = Unit.getLocalPlayer()) == null) {
         return constants[1] != 0;
      } else {
         for(int i = constants[1]; i < World.movers.size(); ++i) {
            Mover mover;
            if((mover = (Mover)World.movers.elementAt(i)) != null && mover.data.typeId == constants[11] && BattleScheduler.isqrtDistance(player.posX, player.posY, mover.targetX, mover.targetY) < constants[12]) {
               return constants[7] != 0;
            }
         }

         return constants[1] != 0;
      }
   }

   private void selectTarget() {
      if(guard != guard) {
      }

      Unit player = Unit.getLocalPlayer();
      this.handleMoveTarget();
      Actor target;
      // Actors are excluded when dead, in state constants[7], animating, of the phase kinds
      // constants[2], constants[13] or constants[14], at a remembered position, of kind
      // constants[15] in state constants[16], of kind constants[17], or flagged by
      // isBelowThreshold.
      if((target = player.target) == null || target.health == 0 || target.state == constants[7] || target.animating || target.kind == constants[2] || target.kind == constants[13] || target.kind == constants[14] || this.containsEntry(target) || System.currentTimeMillis() - this.lastActionTime > 5000L) {
         target = null;
         // This starting value is never compared, because the first candidate is taken whenever
         // target is still null.
         int bestDistance = constants[1];

         for(int i = constants[1]; i < World.actors.size(); ++i) {
            Actor actor;
            if((actor = (Actor)World.actors.elementAt(i)) != null && actor.health != 0 && actor.state != constants[7] && !actor.animating && actor.kind != constants[2] && actor.kind != constants[13] && actor.kind != constants[14] && !this.containsEntry(actor) && (actor.kind != constants[15] || actor.state != constants[16]) && actor.kind != constants[17] && !OptionsForm2.isBelowThreshold(actor)) {
               int distance = TrigTables.distance(player.posX, player.posY, actor.anchorX, actor.anchorY);
               // The strict comparison keeps the earlier actor in the list when two distances are
               // equal.
               if(target == null || distance < bestDistance) {
                  target = actor;
                  bestDistance = distance;
               }
            }
         }
      }

      if(target != null) {
         TimedEffect effect;
         if((effect = this.findTargetFor(player)) != null && effect.owner != null) {
            boolean flag = AppHost.pendingFlag;
            if(TrigTables.absValue(player.posX - target.anchorX) <= effect.heightBase + constants[18] && TrigTables.absValue(player.posY - target.anchorY) <= effect.widthBase + constants[18]) {
               if(System.currentTimeMillis() - effect.startTime < effect.duration) {
                  return;
               }

               if(effect.owner.skillType == constants[8]) {
                  PacketSender.getInstance().sendShortValue(effect.owner.skillId);
                  PacketSender.getInstance().sendSelfId();
                  effect.startTime = System.currentTimeMillis();
                  AppHost.sleepQuietly(500L);
                  this.lastActionTime = System.currentTimeMillis();
                  return;
               }

               SyncVector group;
               (group = new SyncVector()).addElement(target);
               player.target = target;

               // The group gets the same reach limits as in engageNearby and the same exclusions
               // as the target search, so phase-kind and remembered actors are never selected.
               for(int i = constants[1]; i < World.actors.size() && group.size() < effect.index; ++i) {
                  Actor actor;
                  if((actor = (Actor)World.actors.elementAt(i)) != null && actor != target && actor.health != 0 && actor.state != constants[7] && !actor.animating && actor.kind != constants[2] && actor.kind != constants[13] && actor.kind != constants[14] && !this.containsEntry(actor) && target.anchorX - constants[9] <= actor.anchorX && actor.anchorX <= target.anchorX + constants[9] && target.anchorY - constants[19] <= actor.anchorY && actor.anchorY <= target.anchorY + constants[19]) {
                     group.addElement(actor);
                  }
               }

               PacketSender.getInstance().sendShortValue(effect.owner.skillId);
               PacketSender.getInstance().sendSelection(group, new SyncVector(), constants[7]);
               effect.startTime = System.currentTimeMillis();
               if(!Settings2.stayInPlace) {
                  player.setDestination(World.skillTargets[effect.owner.skillId], constants[1]);
               }

               this.lastActionTime = System.currentTimeMillis();
            } else {
               this.approach(target);
            }
         }
      }
   }

   private void readFlag() {
      if(guard != guard) {
      }

      boolean flag = AppHost.pendingFlag;
   }

   private void showInfo() {
      if(guard != guard) {
      }

      // subTask is read before stopBot is called.
      BotTask task = this.subTask;
      int show;
      // navigator is null unless show is nonzero, and it is used only inside that branch.
      Navigator navigator = (show = SettingsForm6.optionFour && BotTask.canBroadcast() && World.members.size() > constants[7] && task instanceof Navigator && ((Navigator)task).targetMap > 0 ? constants[7] : constants[1]) != 0 ? (Navigator)task : null;
      Settings2.stopBot();
      if(show != 0) {
         AppHost.sleepQuietly(3000L);
         // The info text is the navigator's target map, target zone and map index separated by
         // spaces; it is sent twice, with a hint and a 500 ms pause between the sends.
         String info = (new StringBuilder(groupInfoPrefix)).append(navigator.targetMap).append(" ").append(navigator.targetZone).append(" ").append(navigator.mapIndex).toString();
         PacketSender.getInstance().sendName(info);
         Settings2.showMessage(groupInfoSuffix);
         AppHost.sleepQuietly(500L);
         PacketSender.getInstance().sendName(info);
      }

   }

   /**
    * Returns player.battle, or null when it has no owner. With showMap set, it scans player.cell
    * for effects that are ready or within 300 ms of being ready and that match the rule for the
    * player's mode type; the last match in the list wins.
    */
   private TimedEffect findTargetFor(Unit player) {
      if(guard != guard) {
      }

      TimedEffect effect;
      if((effect = player.battle) != null && effect.owner != null) {
         if(!Unit.showMap) {
            return effect;
         } else {
            int mode = player.mode.type;
            long now = System.currentTimeMillis();

            for(int i = constants[1]; i < player.cell.size(); ++i) {
               TimedEffect candidate;
               // Readiness example: with a duration of 1000 ms and a start 800 ms ago, 800 is at
               // least 700, so the effect qualifies. Each mode value selects by skill type or by
               // specific skill ids.
               if((candidate = (TimedEffect)player.cell.elementAt(i)) != null && candidate.owner != null && now - candidate.startTime >= candidate.duration - 300L && (mode == constants[23] && candidate.owner.skillType == constants[8] && (candidate.owner.skillId < constants[24] || candidate.owner.skillId > constants[25]) || mode == constants[20] && candidate.owner.skillType == constants[8] && candidate.owner.skillType != constants[26] || mode == constants[0] && candidate.owner.skillId == constants[27] || mode == constants[8] && (candidate.owner.skillId == constants[28] || candidate.owner.skillId == constants[29]) || mode == constants[7] && candidate.owner.skillId == constants[30] || mode == constants[31] && (candidate.owner.skillId == constants[32] || candidate.owner.skillId == constants[33]) ? constants[7] : constants[1]) != 0) {
                  effect = candidate;
               }
            }

            return effect;
         }
      } else {
         return effect;
      }
   }

   /**
    * Matches on anchor coordinates rather than identity, so any actor standing at a recorded spot
    * counts as remembered. A null actor, an out-of-range node or a missing bucket returns
    * constants[1] != 0.
    */
   private boolean containsEntry(Actor actor) {
      if(guard != guard) {
      }

      if(actor == null) {
         return constants[1] != 0;
      } else {
         short node;
         if((node = TileMap.currentNode) >= 0 && node < buckets.length && buckets[node] != null) {
            SyncVector bucket = buckets[node];

            for(int i = constants[1]; i < bucket.size(); ++i) {
               Actor entry;
               if((entry = (Actor)bucket.elementAt(i)) != null && entry.anchorX == actor.anchorX && entry.anchorY == actor.anchorY) {
                  return constants[7] != 0;
               }
            }

            return constants[1] != 0;
         } else {
            return constants[1] != 0;
         }
      }
   }

   /**
    * Records an actor in the current node's bucket, but only while enabled and only on the three
    * bucket nodes. The bounds check guards the array index, and a missing bucket is created before
    * use.
    */
   public static void enqueue(Actor actor) {
      if(guard != guard) {
      }

      if(enabled && actor != null) {
         short node;
         if((node = TileMap.currentNode) == constants[4] || node == constants[5] || node == constants[6]) {
            if(node >= 0 && node < buckets.length) {
               if(buckets[node] == null) {
                  buckets[node] = new SyncVector();
               }

               buckets[node].addElement(actor);
            }
         }
      }
   }

   /**
    * Sets paused, retreating and wasNearby together. It returns early once paused is set, so it
    * acts at most once between calls to init. It also returns early while retreating without
    * wasNearby, so an ongoing area-clearing retreat is not redirected.
    */
   public void clearFlags() {
      if(guard != guard) {
      }

      if(this.paused) {
         return;
      }

      if(this.retreating && !this.wasNearby) {
         return;
      }

      this.paused = constants[7] != 0;
      this.retreating = constants[7] != 0;
      this.wasNearby = constants[7] != 0;
      this.idleSince = 0L;
   }

   /**
    * Levels from constants[21] up to but not including constants[22] map to node constants[5].
    * Levels from constants[22] up to but not including constants[9] map to constants[6]. Exactly
    * constants[9] maps to constants[4], and any other level gives constants[1].
    */
   private static int mapRange(int level) {
      if(guard != guard) {
      }

      if(level >= constants[21] && level < constants[22]) {
         return constants[5];
      } else if(level >= constants[22] && level < constants[9]) {
         return constants[6];
      } else {
         return level == constants[9]?constants[4]:constants[1];
      }
   }

   /**
    * The reverse lookup: gives each bucket node's lowest allowed level, and constants[1] for any
    * other node.
    */
   private static int mapKey(int key) {
      if(guard != guard) {
      }

      return key == constants[4]?constants[21]:(key == constants[5]?constants[22]:(key == constants[6]?constants[9]:constants[1]));
   }

   static {
      // Must come first, because initConstants reads encodedTable, which initStrings sets.
      initStrings();
      initConstants();
      // The bucket count comes from the table, so this can only follow initConstants.
      buckets = new SyncVector[constants[35]];
      enabled = constants[1] != 0;
      retryPending = constants[1] != 0;

      // Every slot starts with an empty vector, so containsEntry finds a bucket for every in-range
      // node.
      for(int i = constants[1]; i < buckets.length; ++i) {
         buckets[i] = new SyncVector();
      }

      fallbackKey = constants[3];
   }

   /**
    * Decodes each message into its static field, including encodedTable, which initConstants
    * unpacks afterwards.
    */
   private static void initStrings() {
      if(guard != guard) {
      }

      targetPrefix = decodeString(new byte[]{});
      retryMessage = decodeString(new byte[]{});
      retryCountPrefix = decodeString(new byte[]{});
      timeoutMessage = decodeString(new byte[]{-13, -65, -58, -56, -46, -121, -112, -59, 37, -66, 42, -35, -24, -99, -64, 10, 5, -121, -57, -15, -49, -38, 113, -67, 115, -1, 0, -8, 22, -110, 52, -109, 63, 2, 66, 126, 41, 24, -1, 27, 57, -115, -118, -107, -95, -109, 1, -68, 21, -87});
      holdMessage = decodeString(new byte[]{});
      waitMessage = decodeString(new byte[]{});
      statusPrefix = decodeString(new byte[]{});
      targetNameSuffix = decodeString(new byte[]{});
      defaultTargetLabel = decodeString(new byte[]{});
      searchMessage = decodeString(new byte[]{});
      fullHpMessage = decodeString(new byte[]{});
      groupInfoPrefix = decodeString(new byte[]{});
      groupInfoSuffix = decodeString(new byte[]{});
      attackMessage = decodeString(new byte[]{});
      activeLabel = decodeString(new byte[]{});
      idleLabel = decodeString(new byte[]{});
      encodedTable = decodeString(new byte[]{12, 7, -126, 62, 106, 34, -80, 91, -124, 47, 74, -118, -50, -25, 95, -115, -97, 18, -77, -82, 28, 114, -32, 43, -106, 124, -102, -103, -71, 52, 14, 24, -84, -89, -32, 66, -118, -126, 16, -8, -28, 79, -22, -21, -23, -62, 64, 76, 59, -74, -41, -14, -73, 17, 13, -118, 52, -65, 58, 10, -39, -110, 48, 13, 76, 71, -62, 62, -94, -30, 112, -101, 7, -107, 10, 9, 9, -89, 106, -120, 28, 23, -70, 17, 26, 50, -19, 8, -108, -33, 90, 127, 121, 50, -48, 46, -20, -25, 98, 29, 74, 66, -48, -42, -92, 15, -86, -26, -87, 2, -128, 50, -68, -73, 82, 14, -70, -110, 0, -61, -12, 127, -6, -34, -103, -46, 112, -105, -116, -121, 2, -76, -22, -94, 48, 43, 4, -81, -54, -58, -55, -94, 32, -45, 92, 87, -14, -121, -38, -14, 96, 126, 84, -97, 26, 39, 57, 114, 19, 93, -124, 125, -73});
   }
}
