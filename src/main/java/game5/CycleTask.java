/*
 * Runs a repeating routine at one target tile, with its progress in the instance's own state
 * field. Each tick checks whether the unit is blocked, then travels to the target, runs one server
 * exchange cycle, or sends entries from the unit's buffs. A cycle sends unit ids, polls the
 * current session for a response for up to 10 seconds, pauses 2 seconds, sends a signal and waits
 * up to 10 more seconds for World.running to turn false; only then does it count the cycle. The
 * volatile done flag lets other threads read this progress.
 */
package game5;

public class CycleTask extends BaseTask {
   private static int opaqueValue;
   private int cycles;
   private final int targetX;
   private final int targetY;
   public volatile boolean done;
   private static String description;
   private static String cycleMessagePrefix;
   private int state;
   private static String constantsData;
   private static int[] constants;

   /**
    * The counters and flag are set before super.initialize, and the inherited app and defaultFrame
    * fields are given the target coordinates.
    */
   public CycleTask(int targetX, int targetY) {
      this.state = constants[0];
      this.cycles = constants[0];
      this.done = constants[0] != 0;
      super.initialize();
      this.targetX = targetX;
      this.targetY = targetY;
      this.app = targetX;
      this.defaultFrame = targetY;
   }

   @Override
   protected void tick() {

      if (this.isBlocked(Unit.getInstance())) {
         this.onBlocked(constants[0] != 0);
      } else {
         // No default branch, so a state other than 0, 1 or 2 makes the tick do nothing.
         switch (this.state) {
            case 0:
               this.begin();
               break;
            case 1:
               this.runCycle();
               break;
            case 2:
               this.collectNearbyItems();
         }
      }

   }

   @Override
   public String toString() {

      return description;
   }

   private void begin() {

      if (TileMap.currentNode == this.targetX && TileMap.musicId == this.targetY) {
         this.state = constants[2];
      } else {
         this.navigateTo(this.targetX, this.targetY, constants[1], constants[1]);
      }
   }

   private void runCycle() {

      // Leaving the target tile puts the state back to constants[0] so begin navigates back.
      if (TileMap.currentNode == this.targetX && TileMap.musicId == this.targetY) {
         if (!World.running) {
            return;
         }

         World.currentSession().stage = constants[0];
         World.units = new Message[constants[3]];
         ServerSender.getInstance().sendUnitIds(constants[0], World.units);
         World.currentSession().request = constants[2];

         long start = System.currentTimeMillis();
         // Polls every 100 ms; stopping or 10000 ms without the response returns with state
         // unchanged, so a later tick repeats the whole sequence.
         while(World.currentSession().response != constants[2]) {
            Engine.sleepQuietly(100L);
            if (!World.running) {
               return;
            }

            if (System.currentTimeMillis() - start > 10000L) {
               return;
            }
         }

         long waitStart = System.currentTimeMillis();

         // A fixed 2000 ms pause that still aborts if World.running turns false.
         while(System.currentTimeMillis() - waitStart < 2000L) {
            Engine.sleepQuietly(100L);
            if (!World.running) {
               return;
            }
         }

         ServerSender.getInstance().sendSignalO();
         World.currentSession().request = constants[4];

         long deadline = System.currentTimeMillis();
         // Waits up to 10000 ms for World.running to turn false; if it is still true afterwards,
         // the cycle is not counted.
         while(World.running) {
            Engine.sleepQuietly(100L);
            if (System.currentTimeMillis() - deadline > 10000L) {
               break;
            }
         }

         if (World.running) {
            return;
         }

         this.cycles += constants[2];
         // The notice is the prefix, the cycle count and a closing parenthesis.
         Game.showNotice((new StringBuilder(cycleMessagePrefix)).append(this.cycles).append(")").toString());
         // With vibration enabled the task marks itself done and leaves the cycle state.
         if (GameSettings.vibrationEnabled) {
            this.done = constants[2] != 0;
            this.state = constants[4];
         }
      } else {
         this.state = constants[0];
      }
   }

   private void collectNearbyItems() {

      if (TileMap.currentNode == this.targetX && TileMap.musicId == this.targetY) {
         // Off a special or portal tile the buff step is skipped, done is cleared and the state
         // switches to the value in constants[2].
         if (!TileMap.isSpecialTile(TileMap.currentNode) && !TileMap.isPortal(TileMap.currentNode)) {
            this.done = constants[0] != 0;
            this.state = constants[2];
         } else {
            // If entity constants[5] exists and lies beyond constants[6] on either axis, the unit
            // moves toward it and the rest waits for a later tick.
            if (World.findEntity(constants[5]) != null && (Math.abs(World.findEntity(constants[5]).posX - Unit.getInstance().posX) > constants[6] || Math.abs(World.findEntity(constants[5]).posY - Unit.getInstance().posY) > constants[6])) {
               Unit.moveTo(World.findEntity(constants[5]).posX, World.findEntity(constants[5]).posY);
               return;
            }

            World.currentSession().setMode(constants[7]);
            int[] cleared = GameSettings.getClearedIds();
            // Buffs are sent only while Game.pendingCount is positive.
            if (Game.pendingCount() > 0) {
               Message[] b = Unit.getInstance().buffs;

               for(int i = constants[0]; i < b.length; ++i) {
                  Message m;
                  // An empty cleared list sends every non-null buff; otherwise only buffs whose
                  // info.timestamp is in the list, 10 ms apart.
                  if ((m = b[i]) != null && (cleared.length == 0 || containsId(m.info.timestamp, cleared))) {
                     ServerSender.getInstance().sendByteE(m.width);
                     Engine.sleepQuietly(10L);
                  }
               }
            }

            Engine.sleepQuietly(1000L);
            this.done = constants[0] != 0;
            this.state = constants[2];
         }
      } else {
         this.done = constants[0] != 0;
         this.state = constants[0];
      }
   }

   /**
    * Linear scan returning on the first match; both results come from comparing constants with
    * zero.
    */
   private static boolean containsId(int id, int[] ids) {

      for(int i = constants[0]; i < ids.length; ++i) {
         if (ids[i] == id) {
            return constants[2] != 0;
         }
      }

      return constants[0] != 0;
   }

   // Unpacks four chars of the data string into each int
   private static void initConstants() {

      String data = constantsData;
      // Four chars make one int; any remainder is dropped.
      int count = data.length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
      }

   }

   static {
      // initConstants depends on constantsData, so strings are built first.
      initStrings();
      initConstants();
   }

   // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields ""
   private static String decodeString(byte[] encoded) {

      int len = encoded.length - 2;
      byte[] b = new byte[len];
      byte[] key = new byte[]{};

      int cs;
      for(cs = 0; cs < len; ++cs) {
         // Same per-byte transform as the other tasks: XOR with index times 13 and a key byte,
         // minus a key byte, kept to eight bits.
         b[cs] = (byte)((encoded[cs] & 255 ^ cs * 13 & 255 ^ key[cs * 7 + 3 & 15] & 255) - (key[cs & 15] & 255) & 255);
      }

      cs = 0;

      int expect;
      for(expect = 0; expect < len; ++expect) {
         // Rolling checksum cs * 31 + byte, kept to 16 bits.
         cs = cs * 31 + (b[expect] & 255) & '\uffff';
      }

      // Expected checksum is the trailing two bytes, high byte first; any mismatch or decoding
      // error yields an empty string.
      expect = (encoded[len] & 255) << 8 | encoded[len + 1] & 255;
      if (cs != expect) {
         return "";
      } else {
         try {
            return new String(b, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initStrings() {

      byte[] b = new byte[]{};
      cycleMessagePrefix = decodeString(b);
      b = new byte[]{};
      description = decodeString(b);
      b = new byte[]{};
      constantsData = decodeString(b);
   }
}
