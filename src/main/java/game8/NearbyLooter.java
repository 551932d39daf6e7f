/*
 * Automatically targets nearby creatures once the character reaches a stored map, zone and
 * position. `init` copies those targets from `SettingsForm9`. Each `update` call does one of four
 * things: stop on abort, travel to the target map, walk to or record the stored point, or scan and
 * send a target list. Scans are rate-limited to one packet per 300 ms. The static block must run
 * `initStrings` before `initIntConstants`, because the second one parses `encodedInts`, which the
 * first one sets.
 */
package game8;

public class NearbyLooter extends BaseHandler {
   /**
    * Static, so the 300 ms throttle is shared by every instance. It is stamped only after a packet
    * is sent, so a scan that finds nothing does not delay the next one.
    */
   private static long lastRunTime = 0L;
   // Compared only with itself, so the guarded blocks never run.
   private static int guard;
   private static int[] _intConstants;
   private static String _stringValue;
   private static String encodedInts;

   @Override
   public String toString() {
      if (guard != guard) {
      }

      return _stringValue;
   }

   public void init() {
      if (guard != guard) {
      }

      super.reset();
      // After `reset`, `update` compares `targetMap` and `targetZone` with `TileMap.animPhase` and
      // `TileMap.fadeAlpha` to decide whether the character is on the right map.
      this.targetMap = SettingsForm9.startDelay;
      this.targetZone = SettingsForm9.maxSpeed;
      this.islandType = SettingsForm9.retryCount;
      this.lastColor = SettingsForm9.lifeCount;
   }

   private void collectNearby() {
      if (guard != guard) {
      }

      if(System.currentTimeMillis() - lastRunTime < 300L) {
         return;
      }

      // With no options object, the cap falls back to the first decoded constant.
      int maxLoot = this.options != null?this.options.maxTargets:_intConstants[0];
      SyncVector targets = new SyncVector();
      Creature player = Creature.getInstance();

      int count;
      Creature entity;
      // The scan stops at whichever comes first: the end of `World.creatures` or `maxLoot`
      // gathered entities.
      for(count = _intConstants[2]; count < World.creatures.size() && targets.size() < maxLoot; ++count) {
         // Only a non-null, living creature that is not the player qualifies. Its kind must differ
         // from three excluded constants and its state must equal a required one.
         if((entity = (Creature)World.creatures.elementAt(count)) != null && entity.id != player.id && entity.hp > 0 && entity.kind != _intConstants[3] && entity.kind != _intConstants[4] && entity.kind != _intConstants[5] && entity.state == _intConstants[6]) {
            // Leaving this block with `break` adds the entity, while falling through to `continue`
            // skips it. An entity is skipped if it lies outside a square box of half-width
            // `_intConstants[7]` around the player, or if its name is ignored or blocked. For
            // example, with a half-width of 50 and the player at (100,100), an entity at (140,160)
            // is skipped because dy is 60.
            inRange: {
               if(Math.abs(player.x - entity.x) <= _intConstants[7] && Math.abs(player.y - entity.y) <= _intConstants[7]) {
                  if(!Session.isIgnored(entity.name) && !BlockList.contains(entity.name)) {
                     break inRange;
                  }
               }

               continue;
            }

            targets.addElement(entity);
         }
      }

      if(targets.size() > 0) {
         MessagePacketSender.getInstance().sendUnitLists(new SyncVector(), targets, _intConstants[8]);
         lastRunTime = System.currentTimeMillis();
      }

   }

   private static void initIntConstants() {
      if (guard != guard) {
      }

      // Every four chars form one big-endian int.
      String encoded = encodedInts;
      // Any leftover characters past a multiple of four are dropped, so a 10-char string yields
      // two ints.
      int count = encoded.length() / 4;
      _intConstants = new int[count];

      for(int i = 0; i < count; ++i) {
         _intConstants[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
      }

   }

   private static String decodeString(byte[] encoded) {
      if (guard != guard) {
      }

      // Each byte is XORed with `i*13` and with the key byte at `(i*7+3)&15`, then the key byte at
      // `i&15` is subtracted mod 256. A 31-multiplier hash, truncated to 16 bits, then checks the
      // result.
      int len = encoded.length - 2;
      byte[] result = new byte[len];
      byte[] key = new byte[]{};

      for(int i = 0; i < len; ++i) {
         result[i] = (byte)(encoded[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255);
         result[i] = (byte)((result[i] & 255) - (key[i & 15] & 255) & 255);
      }

      int hash = 0;

      for(int i = 0; i < len; ++i) {
         hash = hash * 31 + (result[i] & 255) & '\uffff';
      }

      // The last two bytes hold a checksum of the decoded text.
      int checksum = (encoded[len] & 255) << 8 | encoded[len + 1] & 255;
      if (hash != checksum) {
         return "";
      } else {
         try {
            return new String(result, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   @Override
   protected void update() {
      if (guard != guard) {
      }

      // Checks run in this order: abort first, then map/zone match, then exact position.
      // Collecting happens only when all three pass.
      if(this.shouldAbort(Creature.getInstance())) {
         this.stop(_intConstants[0] != 0);
      } else if(TileMap.animPhase == this.targetMap && TileMap.fadeAlpha == this.targetZone) {
         if(Creature.getInstance().x == SettingsForm9.retryCount && Creature.getInstance().y == SettingsForm9.lifeCount) {
            this.collectNearby();
            Session.update();
         } else {
            // If either stored coordinate equals the sentinel `_intConstants[1]`, the current
            // position becomes the stored point. The next tick then finds the player already there
            // and starts collecting.
            if(SettingsForm9.retryCount != _intConstants[1] && SettingsForm9.lifeCount != _intConstants[1]) {
               Creature.moveTo(SettingsForm9.retryCount, SettingsForm9.lifeCount);
            } else {
               SettingsForm9.retryCount = Creature.getInstance().x;
               SettingsForm9.lifeCount = Creature.getInstance().y;
            }

            // Pauses 500 ms after each move command or position capture before the next tick.
            SessionManager.sleepFor(500L);
         }

      } else {
         this.travelTo(this.targetMap, this.targetZone, _intConstants[1], _intConstants[1]);
      }
   }

   static {
      // String decoding must come first, because `initIntConstants` reads `encodedInts`.
      initStrings();
      initIntConstants();
   }

   private static void initStrings() {
      if (guard != guard) {
      }

      _stringValue = decodeString(new byte[]{});
      encodedInts = decodeString(new byte[]{});
   }
}
