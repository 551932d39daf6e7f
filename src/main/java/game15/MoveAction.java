/*
 * Returns the local player to the map and position captured by start. The static initializer
 * decodes the display name and a key table and packs the table into keys. start records
 * TileMap.animState, TileMap.gridSize and the player's coordinates. update completes on arrival
 * and travels back once movement is finished on a changed map; otherwise it acts and finishes with
 * keys[1]. pickTile returns the actor at the given unit's position whichever branch it takes.
 */
package game15;

public class MoveAction extends ActionBase {
   private static String displayName;

   private static String keyTable;
   private static int[] keys;

            static {
                // initKeys reads the keyTable that initStrings decodes, so the order is fixed.
                initStrings();
                initKeys();
            }

            private static void initStrings() {
                byte[] data = new byte[] {};
                displayName = decodeString(data);
                data = new byte[] {};
                keyTable = decodeString(data);
            }

            // packs every four chars of keyTable into one int
            private static void initKeys() {
                // Four chars per int, high char first; for example chars 0, 0, 0, 7 give 7.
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

            // returns "" when the trailing two-byte checksum does not match
            private static String decodeString(byte[] data) {
                // The last two bytes are the expected checksum; the text is the first len decoded
                // bytes.
                int len = data.length - 2;
                byte[] buf = new byte[len];
                byte[] key = {};
                for (int i = 0; i < len; i++) {
                    int k2 = i * 7 + 3 & 0xF;
                    int k1 = i & 0xF;
                    buf[i] = (byte)((((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[k2] & 0xFF)) - (key[k1] & 0xFF)) & 0xFF);
                }
                int checksum = 0;
                for (int i = 0; i < len; i++) {
                    checksum = (checksum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
                }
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
   public final String toString() {
      return displayName;
   }

   @Override
   protected final Actor pickTile(Unit unit, int start, int index, Unit other, boolean flag) {
      // lists is indexed by TileMap.animState, so that state must be a valid index whenever active
      // is true. start and other are not used.
      if(Navigator2.active && Navigator2.lists[TileMap.animState].size() > 0) {
         pick(index, flag);
         return ActionBase.actorAt(unit.posX, unit.posY);
      }
      return ActionBase.actorAt(unit.posX, unit.posY);
   }

   public final void start() {
      // reset runs before capture, so update compares against the state and position of this start
      // call.
      super.reset();
      this.savedState = TileMap.animState;
      this.savedGridSize = TileMap.gridSize;
      this.savedX = Unit.getLocalPlayer().posX;
      this.savedY = Unit.getLocalPlayer().posY;
   }

   @Override
   public final void update() {
      Unit local = Unit.getLocalPlayer();
      // Arrival completes the action only once Unit.finished is set.
      if(this.hasReached(local)) {
         if(Unit.finished) {
            this.complete(keys[0] != 0);
         }
      } else if(Unit.finished && (this.savedState != TileMap.animState || this.savedGridSize != TileMap.gridSize)) {
         this.travelTo(this.savedState, this.savedGridSize, this.savedX, this.savedY);
      } else {
         // act and finishAction both receive keys[1], and they run in this order.
         this.act(keys[1], this.resolveTarget(Unit.debugEnabled, Unit.flagT, Unit.flagU));
         this.finishAction(keys[1]);
      }

   }


	// Does nothing: a pick leaves the map's lists as they are.
	public void pick(int a0, boolean a1) {
	}
}
