/*
 * Drives the local player's attack loop, one step per call to update. The static initializer
 * decodes the display and error text and a key table, then packs that table into the int array
 * keys, which supplies most of the constants below. setup records the unit, the mode and the
 * current TileMap state. Each update then completes, cancels, hits matching slots, sends a request
 * for the chosen unit, or travels back to the saved map. isTargetInRange and hitTargets apply the
 * same slot test, and the static activeSide is shared by every instance through findTarget and
 * act.
 */
package game15;

public class AttackAction extends ActionBase {
   /**
    * Static, so one value is shared by every instance; findTarget matches actor kind against it
    * and update passes it to act.
    */
   public static int activeSide;
   /**
    * Set by setup from its vTarget argument; update compares it with 0 and with keys[1].
    */
   private int mode;
   private int unitId;

            private static String keyTable;
            private static int[] keys;
            private static String errorText;
            private static String displayName;

            static {
                // initStrings must run first, because initKeys reads the keyTable string that it
                // decodes.
                initStrings();
                initKeys();
                new SyncVector();
            }

            // packs every four chars of keyTable into one int
            private static void initKeys() {
                // Each group of four chars becomes one int, high char first; for example chars 0,
                // 0, 1, 2 give 258. A group of fewer than four trailing chars is dropped by the
                // integer division.
                String s = keyTable;
                int count = s.length() / 4;
                keys = new int[count];
                for (int i = 0; i < count; i++) {
                    keys[i] = (s.charAt(i * 4) << 24)
         | (s.charAt(i * 4 + 1) << 16)
         | (s.charAt(i * 4 + 2) << 8)
         | s.charAt(i * 4 + 3);
                }
            }

            private static void initStrings() {
                byte[] data = new byte[] {};
                errorText = decodeString(data);
                data = new byte[] {};
                displayName = decodeString(data);
                data = new byte[] {};
                keyTable = decodeString(data);
            }

            // the last matching actor of the active side wins
            private static Actor findTarget() {
                // Scans from index keys[0] and keeps overwriting target. Actors whose state is 0
                // or keys[1] are skipped, and the result is null when nothing matches.
                Actor target = null;
                for (int i = keys[0]; i < World.actors.size(); i++) {
                    Actor t = (Actor)World.actors.elementAt(i);
                    if (t.state != 0 && t.state != keys[1]
         && t.kind == activeSide) {
                        target = t;
                    }
                }
                return target;
            }

            // returns "" when the trailing two-byte checksum does not match
            private static String decodeString(byte[] data) {
                // The last two bytes of data are a big-endian checksum, so only the first len
                // bytes carry text.
                int len = data.length - 2;
                byte[] buf = new byte[len];
                byte[] key = {};
                for (int i = 0; i < len; i++) {
                    // For i = 2: i*13 = 26, k2 = 17 & 15 = 1 and k1 = 2, so the byte is xored with
                    // 26 and key[1], then key[2] is subtracted, wrapping within 0..255.
                    int k2 = i * 7 + 3 & 0xF;
                    int k1 = i & 0xF;
                    buf[i] = (byte)((((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[k2] & 0xFF)) - (key[k1] & 0xFF)) & 0xFF);
                }
                int checksum = 0;
                for (int i = 0; i < len; i++) {
                    // Rolling hash kept to 16 bits: bytes 1 then 2 give 1, then 1*31+2 = 33.
                    checksum = (checksum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
                }
                // Bytes 0x01, 0x21 give 289; any mismatch with the computed hash yields "".
                int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
                if (checksum != expected) {
                    return "";
                }
                try {
                    return new String(buf, 0, len, "UTF-8");
                } catch (Exception e) {
                    return "";
                }
            }

   @Override
   protected void update() {
      Unit local = Unit.getLocalPlayer();
      // Reaching the target ends the action only once Unit.finished is set; otherwise this call
      // does nothing.
      if(this.hasReached(local)) {
         if(Unit.finished) {
            this.complete(keys[0] != 0);
         }
      } else if(local.isShown && Unit.debug) {
         this.cancel();
      } else if(this.savedState == TileMap.animState && this.savedGridSize == TileMap.gridSize) {
         // When remaining() is at or below keys[2], matching slots are hit instead of new requests
         // being sent; the 200 ms pause follows only an actual hit.
         if(Navigator2.remaining() <= keys[2]) {
            if(this.isTargetInRange()) {
               this.hitTargets();
               AppController.sleepFor(200L);
            }

         } else {
            // In mode 0, a request is sent only when findTarget finds no live actor of the active
            // side; otherwise act runs against that side.
            if(this.mode == 0) {
               if(Navigator2.isValid(this.unitId)) {
                  if(findTarget() == null) {
                     PacketSender con = PacketSender.getInstance();
                     con.sendOpenInt(Navigator2.get(this.unitId).priority);
                     AppController.sleepFor(300L);
                  } else {
                     this.act(activeSide, this.resolveTarget(Unit.debugEnabled, Unit.flagT, Unit.flagU));
                  }
               } else {
                  // An invalid unit id shows the error and clears the pending entry.
                  Navigator2.showError(errorText);
                  Navigator2.pending = null;
               }
            }

            // This is a separate if, not an else, so when keys[1] is 0 both blocks run in the same
            // call. This mode sends the request without checking findTarget and waits only 25 ms.
            if(this.mode == keys[1]) {
               if(Navigator2.isValid(this.unitId)) {
                  PacketSender con = PacketSender.getInstance();
                  con.sendOpenInt(Navigator2.get(this.unitId).priority);
                  AppController.sleepFor(25L);
               } else {
                  Navigator2.showError(errorText);
                  Navigator2.pending = null;
               }
            }

         }
      } else {
         // keys[3] is passed as both coordinates.
         this.travelTo(savedState, savedGridSize, keys[3], keys[3]);
      }
   }

   /**
    * Returns keys[1] != 0 at the first non-null, unselected slot whose terrain id equals a
    * positive entry of Navigator2.ids, and keys[0] != 0 when there is none.
    */
   boolean isTargetInRange() {
      Unit attacker = Unit.getLocalPlayer();

      for(int i = keys[0]; i < attacker.slots.length; ++i) {
         MessageItem targetSlot = attacker.slots[i];

         for(int j = keys[0]; j < Navigator2.ids.length; ++j) {
            if(targetSlot != null && Navigator2.ids[j] > 0 && targetSlot.terrain.id == Navigator2.ids[j] && !targetSlot.selected) {
               return keys[1] != 0;
            }
         }
      }

      return keys[0] != 0;
   }

   public void setup(int unitId, int vTarget) {
      // reset runs before the fields are captured, so the new unit, mode and map state are what
      // later update calls compare against.
      super.reset();
      this.unitId = unitId;
      this.savedState = TileMap.animState;
      this.savedGridSize = TileMap.gridSize;
      this.mode = vTarget;
   }

   /**
    * Same test as isTargetInRange, but it sends every match with a 50 ms pause after each. A slot
    * that equals two entries of ids is sent twice.
    */
   void hitTargets() {
      Unit attacker = Unit.getLocalPlayer();

      for(int i = keys[0]; i < attacker.slots.length; ++i) {
         MessageItem targetSlot = attacker.slots[i];

         for(int j = keys[0]; j < Navigator2.ids.length; ++j) {
            if(targetSlot != null && Navigator2.ids[j] > 0 && targetSlot.terrain.id == Navigator2.ids[j] && !targetSlot.selected) {
               PacketSender.getInstance().sendByteValue(targetSlot.priority);
               AppController.sleepFor(50L);
            }
         }
      }

   }

   @Override
   public String toString() {
      return displayName;
   }

	/**
	 * Written by setup and compared by update against TileMap.gridSize and TileMap.animState.
	 */
	public int savedGridSize;
	public int savedState;
}
