/*
 * Drives one battle step per call to update, which picks, in order, between toggling the active
 * state, opening a menu, sending band cards that match listed enemies, handling a queued offset by
 * phase, or restoring the saved view. setup must run first, because it stores the offset, the
 * phase and the TileMap tile and mode that update compares against on every call. All numeric
 * constants come from keys, which the static block builds from keySource after initStrings has set
 * it. hasTargetInRange and attackInRange use the same matching test over the unit's band items and
 * Notifier.enemies.
 */
package game23;

public class BattleScreen extends Task2 {
   /**
    * Chooses which queued-offset block runs in update; it is compared with 0 and with keys[1].
    */
   private int phase;
   /**
    * Offset from setup, used both to ask Notifier whether it is queued and to look up the card
    * whose slot is sent.
    */
   private int offsetZ;
   /**
    * Actor kind that findTarget matches, and also the action kind passed to setAction once a
    * target exists.
    */
   public static int targetKind;
   private static String noTargetMessage;
   private static String keySource;
   /**
    * Ints packed from keySource by initKeys; indices 0 to 3 serve as loop starts, boolean sources,
    * a remaining-count threshold and view coordinates.
    */
   private static int[] keys;
   private static String label;
   private static int guard;

   protected void update() {
      if (this.isActiveFor(Unit.getInstance())) {
         if (Unit.autoSave) {
            this.setActive(keys[0] != 0);
         }
      } else if (Unit.getInstance().locked && Unit.debugEnabled2) {
         this.openMenu();
      } else if (this.app == TileMap.tileId && this.defaultFrame == TileMap.modeByte) {
         // When Notifier.remaining() is at or below keys[2], the attack path replaces the phase
         // handling for this call.
         if (Notifier.remaining() <= keys[2]) {
            if (this.hasTargetInRange()) {
               this.attackInRange();
               Engine.sleep(200L);
            }

         } else {
            // In phase 0, the offset's card slot is sent only when no target actor exists; when
            // one exists, an action is set instead.
            if (this.phase == 0) {
               if (Notifier.isQueued(this.offsetZ)) {
                  Actor target = findTarget();
                  if (target == null) {
                     ServerSender.getInstance().sendByteO(Notifier.findCard(this.offsetZ).slot);
                     Engine.sleep(300L);
                  } else {
                     this.setAction(targetKind, this.chooseFrame(Unit.cheatMode, Unit.debugEnabled, Unit.shadowsEnabled));
                  }
               } else {
                  Notifier.showMessage(noTargetMessage);
                  Notifier.pendingTarget = null;
               }
            }

            // This is a separate if rather than an else-if, so when keys[1] is 0, a phase-0 call
            // also runs this block.
            if (this.phase == keys[1]) {
               if (Notifier.isQueued(this.offsetZ)) {
                  ServerSender.getInstance().sendByteO(Notifier.findCard(this.offsetZ).slot);
                  Engine.sleep(25L);
               } else {
                  Notifier.showMessage(noTargetMessage);
                  Notifier.pendingTarget = null;
               }
            }

         }
      } else {
         // Both restore coordinates use keys[3].
         this.restoreView(this.app, this.defaultFrame, keys[3], keys[3]);
      }
   }

   /**
    * Clears the inherited state first, then captures the tile and mode so that update can notice
    * when the view has been left.
    */
   public void setup(int offset, int phase) {
      super.clearState();
      this.offsetZ = offset;
      this.app = TileMap.tileId;
      this.defaultFrame = TileMap.modeByte;
      this.phase = phase;
   }

   /**
    * Returns keys[1] != 0 at the first match and keys[0] != 0 when nothing matches; a match is a
    * non-null, inactive card whose descriptor typeId equals a positive enemy entry, so for enemies
    * {0, 7} only a card of type 7 can match.
    */
   boolean hasTargetInRange() {
      Unit unit = Unit.getInstance();

      for(int i = keys[0]; i < unit.bandItems.length; ++i) {
         Card card = unit.bandItems[i];

         for(int j = keys[0]; j < Notifier.enemies.length; ++j) {
            if (card != null && Notifier.enemies[j] > 0 && card.descriptor.typeId == Notifier.enemies[j] && !card.active) {
               return keys[1] != 0;
            }
         }
      }

      return keys[0] != 0;
   }

   /**
    * Sends the slot once for every matching card and enemy entry pair, so a card whose type
    * appears twice in Notifier.enemies is sent twice, with a 50 ms pause after each send.
    */
   void attackInRange() {
      Unit unit = Unit.getInstance();

      for(int i = keys[0]; i < unit.bandItems.length; ++i) {
         Card card = unit.bandItems[i];

         for(int j = keys[0]; j < Notifier.enemies.length; ++j) {
            if (card != null && Notifier.enemies[j] > 0 && card.descriptor.typeId == Notifier.enemies[j] && !card.active) {
               ServerSender.getInstance().sendByteValue(card.slot);
               Engine.sleep(50L);
            }
         }
      }

   }

   public String toString() {
      return label;
   }

   static {
       // initKeys reads keySource, so initStrings must run before it.
       initStrings();
       initKeys();
       new SyncVector();
   }

   // packs every four characters of the key source into one int
   private static void initKeys() {
       // The count is rounded down, so 1 to 3 leftover characters are ignored; for example, 9
       // characters give 2 ints, and the shifts are not masked, so characters above 255 overlap
       // the bits of their neighbours.
       String source = keySource;
       int count = source.length() / 4;
       keys = new int[count];

       for(int i = 0; i < count; ++i) {
           keys[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
       }

   }

   // returns the last world actor with a non-zero action other than keys[1] and of the target kind
   private static Actor findTarget() {
	   // Scans the whole list and overwrites found on each match, so the last matching actor wins;
	   // returns null when none match.
	   int i = keys[0];
	   Actor found = null;
	   while(i < World.actors.size()) {
		   Actor actor = (Actor) World.actors.elementAt(i);
		   if (actor.action != 0 && actor.action != keys[1] && actor.kind == targetKind) {
			   found = actor;
		   }
		   ++i;
	   }
	   return found;
   }

   private static void initStrings() {
       noTargetMessage = decodeString(new byte[]{});
       label = decodeString(new byte[]{});
       keySource = decodeString(new byte[]{});
   }

   // decodes an obfuscated string; returns "" when the trailing checksum does not match
   private static String decodeString(byte[] blob) {
      // The last two bytes of the blob hold the expected checksum; each of the n data bytes is
      // XORed with (j * 13) and one key byte, then reduced by another key byte, all modulo 256.
      int n = blob.length - 2;
      byte[] out = new byte[n];
      byte[] key = new byte[0];

      for(int j = 0; j < n; ++j) {
          out[j] = (byte)((blob[j] & 255 ^ (j * 13 & 255) ^ key[j * 7 + 3 & 15] & 255) - (key[j & 15] & 255) & 255);
      }

      int sum = 0;

      for(int k = 0; k < n; ++k) {
         // Rolling hash kept to 16 bits: sum = (sum * 31 + byte) mod 65536.
         sum = sum * 31 + (out[k] & 255) & '\uffff';
      }

      // Big-endian read, so trailing bytes 0x01 and 0x02 give 258.
      int actual = ((blob[n] & 255) << 8) | (blob[n + 1] & 255);
      if (sum != actual) {
          return "";
      } else {
          try {
              return new String(out, 0, n, "UTF-8");
          } catch (Exception e) {
              return "";
          }
      }
   }
}
