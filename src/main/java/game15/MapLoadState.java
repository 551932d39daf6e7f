/*
 * Moves the player to a target area, then repeats a load cycle there: it sends an item request,
 * waits for its response, sends a get request and waits for the world to stop running. Once a
 * cycle completes while musicOn is set, it collects selected slot items near a unit. Unlike the
 * approach routine, its phase is kept in the instance field step, so each instance tracks its own
 * progress. Each update call runs one step. The loading step blocks the calling thread with sleeps
 * for up to roughly 22 seconds per call.
 */
package game15;

public class MapLoadState extends ActionBase {
   private final int targetX;
   private final int targetY;
   private int step;
   /**
    * Volatile, so writes made by update are visible to other threads that read the flag.
    */
   public volatile boolean finished;
   private int cycles;
   private static int opaqueFlag;
   private static int[] intConstants;
   private static String logMessagePrefix;
   private static String encodedTable;
   private static String displayName;

   static {
      initStrings();
      initIntConstants();
   }

   public MapLoadState(int x, int y) {
      this.step = intConstants[0]; 
      this.cycles = intConstants[0];
      this.finished = intConstants[0] != 0;
      super.init();
      this.targetX = x;
      this.targetY = y;

      // The inherited area fields get the same target as this state's own navigation.
      this.areaX = x;
      this.areaY = y;
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
   private static String decodeString(byte[] data) {
      if (opaqueFlag != opaqueFlag) {
      }

      int len = data.length - 2;
      byte[] key = new byte[len];
      byte[] sbox = new byte[]{};

      int ck;
      for (ck = 0; ck < len; ++ck) { 
         int sk = data[ck] & 0xff ^ ck * 13 & 0xff;
         sk ^= sbox[ck * 7 + 3 & 0xf] & 0xff;
         key[ck] = (byte)((sk - (sbox[ck & 0xf] & 0xff)) & 0xff);
      }

      ck = 0;

      for (int i = 0; i < len; ++i) {
         ck = (ck * 31 + (key[i] & 0xff)) & 0xffff;
      }
      int sig = (data[len] & 0xff) << 8 | data[len + 1] & 0xff;
      if (ck != sig) {
         return "";
      } else {
         try {
            return new String(key, 0, len, "UTF-8");
         } catch (Exception n) {
            return "";
         }
      }
   }

   private static void initStrings() {
      if (opaqueFlag != opaqueFlag) {
      }

      logMessagePrefix = decodeString(new byte[]{});
      displayName = decodeString(new byte[]{});
      encodedTable = decodeString(new byte[]{});
   }

   // Unpacks four chars of the encoded table into each int constant.
   private static void initIntConstants() {
      if (opaqueFlag != opaqueFlag) {
      }

      String s = encodedTable;
      int count = s.length() / 4;
      intConstants = new int[count];

      for (int i = 0; i < count; ++i) {
         intConstants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
      }

   }

   
   private static boolean containsInt(int value, int[] values) {
      if (opaqueFlag != opaqueFlag) {
      }

      // A linear scan; the first match returns the match value, and an empty array falls straight
      // through to the no-match value.
      for (int i = intConstants[0]; i < values.length; ++i) {
         if (values[i] == value) {
            return intConstants[2] != 0;
         }
      }

      return intConstants[0] != 0;
   }

   @Override
   protected void update() {
      if (opaqueFlag != opaqueFlag) {
      }

      if (this.isBlocked(Unit.getLocalPlayer())) {
         this.setFinished(intConstants[0] != 0);
      } else {
         // Any step value outside the three handled ones makes update do nothing, so the state
         // idles once it is moved past them.
         switch(this.step) {
         case 0:
            this.enterState();
            return;
         case 1:
            this.loadZone();
            return;
         case 2:
            this.pickupItems();
            break;
         default:
            return;
         }
      }
   }

   private void enterState() {
      if (opaqueFlag != opaqueFlag) {
      }

      // The current area is compared with the target on both axes; until both match, navigation is
      // requested again each call.
      if (TileMap.animState == this.targetX && TileMap.gridSize == this.targetY) {
         this.step = intConstants[2];
      } else {
         navigateTo(this.targetX, this.targetY, intConstants[1], intConstants[1]);
      }
   }

   // Sends the item request, waits for its response, then waits (at most ten seconds) for the world to stop running.
   private void loadZone() {
      if (opaqueFlag != opaqueFlag) {
      }

      if (TileMap.animState == this.targetX && TileMap.gridSize == this.targetY) {
         // If the world is not running, the call returns and the whole sequence is retried on a
         // later update.
         if (!World.running) {
            return;
         } else {
            World.getLoadState().readyFlag = intConstants[0];
            World.items = new MessageItem[intConstants[3]];
            PacketSender.getInstance().sendIdAndItems(intConstants[0], World.items);
            World.getLoadState().requestPhase = intConstants[2];
            long waitStart = System.currentTimeMillis();

            // Polls every 100 ms for the response phase to be set. It gives up after ten seconds,
            // or at once if the world stops, and leaves step unchanged so the request is sent
            // again later.
            while (World.getLoadState().responsePhase != intConstants[2]) {
               AppController.sleepFor(100L);
               if (!World.running) {
                  return;
               }

               if (System.currentTimeMillis() - waitStart > 10000L) {
                  return;
               }
            }

            long pauseStart = System.currentTimeMillis();

            // A fixed two-second pause, cut short only if the world stops running.
            while (System.currentTimeMillis() - pauseStart < 2000L) {
               AppController.sleepFor(100L);
               if (!World.running) {
                  return;
               }
            }

            PacketSender.getInstance().sendRequestGet();
            World.getLoadState().requestPhase = intConstants[4];
            long stopWaitStart = System.currentTimeMillis();

            // Waits up to ten seconds for the world to stop running; if it is still running
            // afterwards, the cycle is abandoned and retried on the next update.
            while (World.running) {
               AppController.sleepFor(100L);
               if (System.currentTimeMillis() - stopWaitStart > 10000L) {
                  break;
               }
            }

            if (World.running) {
               return; 
            } else {
               // Each completed cycle is counted and shown as the prefix followed by the count and
               // a closing parenthesis.
               this.cycles += intConstants[2];
               Navigator2.showStatus(new StringBuilder(logMessagePrefix).append(this.cycles).append(")").toString());
               
               // Without musicOn, step stays the same, so the next update waits for the world to
               // run again and repeats the load cycle.
               if (GameConfig.musicOn) {
                  this.finished = intConstants[2] != 0;
                  this.step = intConstants[4];
               }

            }
         }
      } else {
         // Leaving the target area sends the state back to its initial navigation step.
         this.step = intConstants[0];
      }
   }

   private void pickupItems() {
      if (opaqueFlag != opaqueFlag) {
      }

      if (TileMap.animState == this.targetX && TileMap.gridSize == this.targetY) {
         if (TileMap.isDoorCode(TileMap.animState) || TileMap.isPortal(TileMap.animState)) {
            
            // Walk to the unit first when it is present but out of range.
            if (World.findUnitByIndex(intConstants[5]) != null && (Math.abs(World.findUnitByIndex(intConstants[5]).x - Unit.getLocalPlayer().x) > intConstants[6] || Math.abs(World.findUnitByIndex(intConstants[5]).y - Unit.getLocalPlayer().y) > intConstants[6])) {
               // The unit is fetched again for its coordinates, and the step is retried on the
               // next update once the player has moved.
               Unit.moveTo(World.findUnitByIndex(intConstants[5]).x, World.findUnitByIndex(intConstants[5]).y);
               return;
            }
            World.select(intConstants[7]);
            int[] values = GameConfig.getUnitValues();
            if (Navigator2.getItemCount() > 0) {
               MessageItem[] buttons = Unit.getLocalPlayer().slots;
               
               for (int i = intConstants[0]; i < buttons.length; ++i) {
                  MessageItem button;
                  // An empty value list means no filter, so every non-null slot is sent. Otherwise
                  // only slots whose terrain id appears in the list are sent, with 10 ms between
                  // sends.
                  if ((button = buttons[i]) != null && (values.length == 0 || containsInt(button.terrain.id, values))) {
                     PacketSender.getInstance().sendNumByte(button.priority);
                     AppController.sleepFor(10L);
                  }
               }
            }

            // After the sends, finished is set back to the value the constructor gives it.
            AppController.sleepFor(1000L);
            this.finished = intConstants[0] != 0;
            this.step = intConstants[2];
         } else {
            this.finished = intConstants[0] != 0;
            this.step = intConstants[2];
         }
      } else {
         // Outside the target area the state goes back to the initial navigation step.
         this.finished = intConstants[0] != 0;
         this.step = intConstants[0];
      }
   }

   @Override
   public String toString() {
      if (opaqueFlag != opaqueFlag) {
      }

      return displayName;
   }
}
