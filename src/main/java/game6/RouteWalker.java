/*
 * Walks the unit through a list of waypoints and at each one selects matching map objects until
 * the count of one item type rises. The constructor fills waypoint and step coordinates from the
 * numbers table, and run records the starting count in bestValue. Each tick, update then finishes,
 * stops at the item limit, collects, walks or changes cell. After the last waypoint, stage steps
 * forward with wrap-around and transition moves to that zone. index and bestValue are static, so
 * all instances share one route position.
 */
package game6;

public class RouteWalker extends BaseTask {

   // Only read by the no-op guard checks.
   private static int guard = 0;

   private int[] waypointX;
   private int[] waypointY;
   private int[] stepX;
   private int[] stepY;
   private static int index;
   private static int bestValue;
   private static int[] numbers;
   private static String numberData;
   private static String errorMessage;
   private static String label;

   static {
      initStrings();
      initNumbers();
      // index starts at numbers[1], and run does not reset it, so a new walk resumes from the
      // shared index.
      index = numbers[1];
   }

   // Unpacks four chars of numberData into each int.
   private static void initNumbers() {
      if(guard != guard) {
         guard = guard;
      }

      String num = numberData;
      numbers = new int[num.length() / 4];

      for(int i = 0; i < numbers.length; ++i) {
         numbers[i] = num.charAt(i * 4) << 24 | num.charAt(i * 4 + 1) << 16 | num.charAt(i * 4 + 2) << 8 | num.charAt(i * 4 + 3);
      }

   }

   public void run() {
      if(guard != guard) {
         guard = guard;
      }

      super.begin();
      // phase holds the cell the walk must be in; update compares it with TileMap.currentCell.
      this.phase = numbers[10];
      this.stage = numbers[1];
      // This baseline lets update detect progress as a rise above bestValue.
      bestValue = Unit.countItemsOfType(numbers[11]);
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum, and a mismatch yields "".
   private static String decodeString(byte[] encoded) {
      if(guard != guard) {
         guard = guard;
      }

      int length = encoded.length - 2;
      byte[] result = new byte[length];
      byte[] key = new byte[] {};

      int ptr;
      for(ptr = 0; ptr < result.length; ++ptr) {
         result[ptr] = (byte)((encoded[ptr] & 255 ^ ptr * 13 & 255 ^ key[ptr * 7 + 3 & 15] & 255) - (key[ptr & 15] & 255) & 255);
      }

      int hash = 0;

      for(ptr = 0; ptr < result.length; ++ptr) {
         hash = hash * 31 + (result[ptr] & 255) & '\uffff';
      }

      if(hash == ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
         try {
            return new String(result, 0, result.length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      } else {
         return "";
      }
   }

   @Override
   protected void update() {
      if(guard != guard) {
         guard = guard;
      }

      if(BaseTask.isActive()) {
         this.complete(numbers[3] != 0);
      } else if(this.phase == TileMap.currentCell) {
         if(Unit.countItemsOfType(numbers[11]) >= numbers[12]) {
            Settings.logMessage(errorMessage);
            Settings.activeTask = null;
         } else if(Unit.instance().posX == this.waypointX[index] && Unit.instance().posY == this.waypointY[index]) {
            this.selectPiece();
            // index moves only once the count grows past the last best, so the same waypoint is
            // retried each tick until something is collected there.
            if(Unit.countItemsOfType(numbers[11]) > bestValue) {
               bestValue = Unit.countItemsOfType(numbers[11]);
               index += numbers[3];
               // Past the last waypoint, index goes back to numbers[1] and stage steps by
               // numbers[3], wrapping once it exceeds numbers[13], before the move to that zone.
               if(index >= this.waypointX.length) {
                  index = numbers[1];
                  this.stage += numbers[3];
                  if(this.stage > numbers[13]) {
                     this.stage = numbers[1];
                  }

                  this.transition(this.stage);
               }
            }
         } else {
            Unit.moveTo(this.waypointX[index], this.waypointY[index]);
         }
      } else {
         this.transition(numbers[10], numbers[14], numbers[14], numbers[14]);
      }

   }

   private static void initStrings() {
      if(guard != guard) {
         guard = guard;
      }

      errorMessage = decodeString(new byte[] {});
      label = decodeString(new byte[] {});
      numberData = decodeString(new byte[] {});
   }

   public RouteWalker() {
      // Each coordinate array gets numbers[0] slots, with entries written at indices numbers[1]
      // and numbers[3]; update and selectPiece read them through index.
      this.waypointX = new int[numbers[0]];
      this.waypointX[numbers[1]] = numbers[2];
      this.waypointX[numbers[3]] = numbers[4];
      this.waypointY = new int[numbers[0]];
      this.waypointY[numbers[1]] = numbers[5];
      this.waypointY[numbers[3]] = numbers[6];
      this.stepX = new int[numbers[0]];
      this.stepX[numbers[1]] = numbers[7];
      this.stepX[numbers[3]] = numbers[8];
      this.stepY = new int[numbers[0]];
      this.stepY[numbers[1]] = numbers[5];
      this.stepY[numbers[3]] = numbers[9];
   }

   @Override
   public String toString() {
      if(guard != guard) {
         guard = guard;
      }

      return label;
   }

   void selectPiece() {
      if(guard != guard) {
         guard = guard;
      }

      for(int i = numbers[1]; i < World.mapObjects.size(); ++i) {
         MapObject o;
         // Every match is mounted and requested in turn, so with several matches the last one
         // stays in mountedItem; null entries are skipped.
         if(null != (o = (MapObject)World.mapObjects.elementAt(i)) && !o.active && o.template.itemType == numbers[11] && o.x == this.stepX[index] && o.y == this.stepY[index]) {
            Unit.instance().mountedItem = o;
            PacketSender.getInstance().sendShortRequestB(o.typeId);
         }
      }

   }

    public int phase;
    public int stage;
    /** After each round of the waypoints the walk goes on in the next zone of the node: the zone move WorkerTask makes (Downloader), waiting until the player is there. */
    public void transition(int zone) {
        // run is called directly on the current thread, so update waits for it to return.
        new Downloader(zone, true).run();
    }
}
