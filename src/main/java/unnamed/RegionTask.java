/*
 * Runs a three-step routine with per-instance state read by update(). initState walks to
 * mapX/mapY. resetRegion sends a piece request, waits for the client's sync response, sends a
 * signal and waits for Game.running to turn false. collectPieces approaches a mob and sends the
 * priorities of matching inventory slots. The field done is volatile so other threads can read it,
 * and strings are decoded before constants because initConstants reads constantsSource.
 */
package unnamed;

public class RegionTask extends BaseTask2 {

   private final int mapX;
   private final int mapY;
   private int state;
   private int count;
   public volatile boolean done;
   private static int[] constants;
   private static String text;
   private static String roundMessage;
   private static String constantsSource;
   private static int guard;

   static {
      initStrings();
      initConstants();
   }

   /**
    * constants is already filled by the static block, so it can be read before resetBase; the
    * coordinates are also copied into the inherited app and defaultFrame fields.
    */
   public RegionTask(int x, int y) {
      this.state = constants[0];
      this.count = constants[0];
      this.done = constants[0] != 0;
      super.resetBase();
      this.mapX = x;
      this.mapY = y;
      this.app = x;
      this.defaultFrame = y;
   }

   // Decodes an encrypted string; the last two bytes hold a checksum, on mismatch an empty string is returned.
   private static String decodeString(byte[] data) {
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)(((data[i] & 255) ^ i * 13 & 255 ^ (key[i * 7 + 3 & 15] & 255)) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int j = 0; j < length; ++j) {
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

   /**
    * Runs three waits in order, each polling every 100 ms. It waits up to 10 s for syncResponse to
    * equal constants[2], pauses a fixed 2 s, then waits up to 10 s for Game.running to turn false.
    * A stop during the first two waits, or a game still running after the third, returns without
    * counting a round or changing state.
    */
   private void resetRegion() {
      if(TileMap.animMode == this.mapX && TileMap.modeByte == this.mapY) {
         if(!Game.running) {
            return;
         }

         Game.getClient().sessionMode = constants[0];
         // A new array of length constants[3] replaces Game.pieces before it is sent, so the
         // request is built from a fresh array.
         Game.pieces = new Message[constants[3]];
         GameSender.getInstance().sendPieceIdsWithCount(constants[0], Game.pieces);
         Game.getClient().syncFlag = constants[2];
         long startTime = System.currentTimeMillis();

         while(Game.getClient().syncResponse != constants[2]) {
            AppLauncher.sleepQuietly((long)100);
            if(!Game.running) {
               return;
            }

            if(System.currentTimeMillis() - startTime > (long)10000) {
               return;
            }
         }

         long waitStart = System.currentTimeMillis();

         while(System.currentTimeMillis() - waitStart < (long)2000) {
            AppLauncher.sleepQuietly((long)100);
            if(!Game.running) {
               return;
            }
         }

         GameSender.getInstance().sendSignalG();
         Game.getClient().syncFlag = constants[4];
         long leaveStart = System.currentTimeMillis();

         while(Game.running) {
            AppLauncher.sleepQuietly((long)100);
            if(System.currentTimeMillis() - leaveStart > (long)10000) {
               break;
            }
         }

         if(Game.running) {
            return;
         }

         this.count += constants[2];
         // With count 3, the message is roundMessage followed by "3)".
         Alert2.show((new StringBuilder()).append(roundMessage).append(this.count).append(")").toString());
         // Only with musicOn does the task mark itself done and move on; otherwise state stays put
         // and the next update runs another round.
         if(GameState.musicOn) {
            this.done = constants[2] != 0;
            this.state = constants[4];
         }

      } else {
         // Away from the map tile, state returns to constants[0] so that initState navigates back.
         this.state = constants[0];
      }
   }

   // Unpacks each group of four chars into one int.
   private static void initConstants() {
      String source = constantsSource;
      int count = source.length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         constants[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }

   private void collectPieces() {
      if(TileMap.animMode == this.mapX && TileMap.modeByte == this.mapY) {
         if(!TileMap.isPlainTile(TileMap.animMode) && !TileMap.isSpecialNode(TileMap.animMode)) {
            this.done = constants[0] != 0;
            this.state = constants[2];
         } else {
            // While the mob with id constants[5] exists and is farther than constants[6] on either
            // axis, the player moves toward it and the rest of the step waits for a later update.
            if(Game.findMob(constants[5]) != null && (Math.abs(Game.findMob(constants[5]).posX - Mob.getLocalPlayer().posX) > constants[6] || Math.abs(Game.findMob(constants[5]).posY - Mob.getLocalPlayer().posY) > constants[6])) {
               Mob.moveTo(Game.findMob(constants[5]).posX, Game.findMob(constants[5]).posY);
               return;
            }

            Game.getClient().setWait(constants[7]);
            int[] sessionIds = GameState.getSessionIds();
            // Slots are sent only when Alert2 has a selection, but the pause, the reset of done
            // and the move to constants[2] happen either way.
            if(Alert2.getSelectionCount() > 0) {
               Message[] slots = Mob.getLocalPlayer().slots;

               for(int i = constants[0]; i < slots.length; ++i) {
                  Message slot;
                  // An empty session id list means no filtering, so every non-null slot is sent,
                  // 10 ms apart.
                  if((slot = slots[i]) != null && (sessionIds.length == 0 || containsValue(slot.info.id, sessionIds))) {
                     GameSender.getInstance().sendByteN(slot.priority);
                     AppLauncher.sleepQuietly((long)10);
                  }
               }
            }

            AppLauncher.sleepQuietly((long)1000);
            this.done = constants[0] != 0;
            this.state = constants[2];
         }
      } else {
         this.done = constants[0] != 0;
         this.state = constants[0];
      }
   }

   @Override
   public String toString() {
      return text;
   }

   private static void initStrings() {
      roundMessage = decodeString(new byte[]{});
      text = decodeString(new byte[]{});
      byte[] sourceBytes = new byte[]{};
      constantsSource = decodeString(sourceBytes);
   }

   /**
    * Linear scan that returns constants[2] != 0 on the first match and constants[0] != 0 when
    * nothing matches.
    */
   private static boolean containsValue(int value, int[] values) {

      for(int i = constants[0]; i < values.length; ++i) {
         if(values[i] == value) {
            return constants[2] != 0;
         }
      }

      return constants[0] != 0;
   }

   @Override
   protected void update() {
      if(isPlayerGone(Mob.getLocalPlayer())) {
         this.complete(constants[0] != 0);
      } else {
         // Case 2 falls into an empty default, and a state outside 0 to 2 makes update do nothing.
         switch(this.state) {
         case 0:
            this.initState();
            return;
         case 1:
            this.resetRegion();
            return;
         case 2:
            this.collectPieces();
         default:
         }
      }
   }

   /**
    * Switches to constants[2] once on the map tile; otherwise it calls navigateTo again on each
    * update.
    */
   private void initState() {
      if(TileMap.animMode == this.mapX && TileMap.modeByte == this.mapY) {
         this.state = constants[2];
      } else {
         this.navigateTo(this.mapX, this.mapY, constants[1], constants[1]);
      }
   }

}
