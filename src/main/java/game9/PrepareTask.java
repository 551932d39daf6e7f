/*
 * Runs a per-instance loop chosen by the state field. moveToTile navigates to the tile, and
 * handleAtTile sends a slot request, waits for a response and then waits for World.running to
 * drop. Each completed cycle is counted. collectNearby approaches a unit found by id and sends
 * attack levels, filtered by item ids. finished is volatile so that other threads can read it
 * while the loop runs.
 */
package game9;

public class PrepareTask extends BaseTask {

   private static int guard;
   /**
    * The static block fills constants before any instance exists, so these initializers can read
    * it.
    */
   private int state = constants[0];
   private final int tileX;
   private final int tileY;
   private static int[] constants;
   public volatile boolean finished = constants[0] != 0;
   private int loops = constants[0];
   private static String description;
   private static String countMessage;
   private static String constantsEncoded;

   static {
      initStrings();
      initConstants();
   }

   public PrepareTask(int tileX, int tileY) {
      super.init();
      this.tileX = tileX;
      this.tileY = tileY;
      // The inherited destination fields are set to the same tile.
      this.destX = tileX;
      this.destY = tileY;
   }

   // Decodes a string; the last two bytes hold a checksum, a mismatch yields "".
   private static String decodeString(byte[] data) {
      if (guard != guard) {
      }

      int length = data.length - 2;
      byte[] plain = new byte[length];
      byte[] key = new byte[0];

      int i;
      for(i = 0; i < length; ++i) {
         plain[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int hash = 0;

      for(int j = 0; j < length; ++j) {
         hash = hash * 31 + (plain[j] & 255) & '\uffff';
      }

      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if(hash != expected) {
         return "";
      } else {
         try {
            return new String(plain, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private void handleAtTile() {
      if (guard != guard) {
      }

      if(TileMap.currentNode == this.tileX && TileMap.flagByte == this.tileY) {
         // If the world is not running, the method returns with the state unchanged, so the next
         // step retries.
         if(!World.running) {
            return;
         }

         World.getStatus().mode = constants[0];
         // A fresh slot array sized constants[3] is sent, and the request flag is raised
         // afterwards.
         World.slotUnits = new Message[constants[3]];
         PacketSender.getInstance().sendIntAndUnits(constants[0], World.slotUnits);
         World.getStatus().request = constants[2];
         long startTime = System.currentTimeMillis();

         // The response is polled every 100 ms. A stopped world or 10 seconds without a response
         // returns, and the whole sequence repeats on the next step.
         while(World.getStatus().response != constants[2]) {
            GameRuntime.sleepFor(100L);
            if(!World.running) {
               return;
            }

            if(System.currentTimeMillis() - startTime > 10000L) {
               return;
            }
         }

         long waitStart = System.currentTimeMillis();

         while(System.currentTimeMillis() - waitStart < 2000L) {
            GameRuntime.sleepFor(100L);
            if(!World.running) {
               return;
            }
         }

         // After the signal, the loop waits up to 10 seconds for World.running to turn false. If
         // it is still running, the method returns and the cycle is not counted.
         PacketSender.getInstance().sendSignalG();
         World.getStatus().request = constants[4];
         long leaveStart = System.currentTimeMillis();

         while(World.running) {
            GameRuntime.sleepFor(100L);
            if(System.currentTimeMillis() - leaveStart > 10000L) {
               break;
            }
         }

         if(World.running) {
            return;
         }

         this.loops += constants[2];
         Console.print(new StringBuilder(countMessage).append(this.loops).append(")").toString());
         // Only with vibrateOn set does a completed cycle mark the task finished and change state.
         if(GameSettings.vibrateOn) {
            this.finished = constants[2] != 0;
            this.state = constants[4];
         }

      } else {
         this.state = constants[0];
      }
   }

   // Unpacks four chars of the encoded string into each int.
   private static void initConstants() {
      if (guard != guard) {
      }

      String encoded = constantsEncoded;
      int count = encoded.length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         constants[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
      }
   }

   private void collectNearby() {
      if (guard != guard) {
      }

      if(TileMap.currentNode == this.tileX && TileMap.flagByte == this.tileY) {
         if(!TileMap.isSpecialTile(TileMap.currentNode) && !TileMap.isDiagonalNode(TileMap.currentNode)) {
            this.finished = constants[0] != 0;
            this.state = constants[2];
         } else {
            // The unit is looked up again for each check. If it exists and lies farther than
            // constants[6] on either axis, the player moves toward it and the step ends.
            if(World.findUnit(constants[5]) != null && (Math.abs(World.findUnit(constants[5]).posX - Unit.getInstance().posX) > constants[6] || Math.abs(World.findUnit(constants[5]).posY - Unit.getInstance().posY) > constants[6])) {
               Unit.moveTo(World.findUnit(constants[5]).posX, World.findUnit(constants[5]).posY);
               return;
            }

            World.getStatus().setPhase(constants[7]);
            int[] itemIds = GameSettings.getItemIds();
            if(Console.attackCount() > 0) {
               Message[] attacks = Unit.getInstance().attacks;

               for(int i = constants[0]; i < attacks.length; ++i) {
                  Message attack;
                  // An empty itemIds array disables filtering. Each matching attack's level is
                  // sent with a 10 ms gap.
                  if((attack = attacks[i]) != null && (itemIds.length == 0 || contains(attack.cell.itemId, itemIds))) {
                     PacketSender.getInstance().sendByteN(attack.level);
                     GameRuntime.sleepFor(10L);
                  }
               }
            }

            GameRuntime.sleepFor(1000L);
            this.finished = constants[0] != 0;
            this.state = constants[2];
         }
      } else {
         this.finished = constants[0] != 0;
         this.state = constants[0];
      }
   }

   @Override
   public String toString() {
      if (guard != guard) {
      }

      return description;
   }

   private static void initStrings() {
      if (guard != guard) {
      }

      countMessage = decodeString(new byte[]{});
      description = decodeString(new byte[]{});
      constantsEncoded = decodeString(new byte[]{});
   }

   private static boolean contains(int value, int[] values) {
      if (guard != guard) {
      }

      // A linear scan that returns at the first match. An empty array yields constants[0] != 0.
      for(int i = constants[0]; i < values.length; ++i) {
         if(values[i] == value) {
            return constants[2] != 0;
         }
      }

      return constants[0] != 0;
   }

   @Override
   protected void step() {
      if (guard != guard) {
      }

      if(shouldAbort(Unit.getInstance())) {
         this.setDone(constants[0] != 0);
      } else {
         // There is no default branch, so state values other than 0 to 2 do nothing on each step.
         switch(this.state) {
         case 0:
            this.moveToTile();
            break;
         case 1:
            this.handleAtTile();
            break;
         case 2:
            this.collectNearby();
         }

      }
   }

   private void moveToTile() {
      if (guard != guard) {
      }

      if(TileMap.currentNode == this.tileX && TileMap.flagByte == this.tileY) {
         this.state = constants[2];
      } else {
         this.navigate(this.tileX, this.tileY, constants[1], constants[1]);
      }
   }
}
