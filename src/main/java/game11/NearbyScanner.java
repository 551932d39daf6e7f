/*
 * Walks the player to a stored target point and, once standing on it, sends the server one list of
 * nearby actors that pass a chain of filters. The static initializer fills the strings first,
 * because loadConfigTable reads packedConfig. run copies four option values into fields, and tick
 * compares tileMap.animState and tileMap.mode against the first two. tick then either starts a
 * move, scrolls toward the target, or scans and stops. The static lastScanTime limits
 * collectNearby to one send per 300 ms across all instances.
 */
package game11;

public class NearbyScanner extends Task {
   /**
    * Set only after a send that held at least one actor, so an empty scan does not start the 300
    * ms wait.
    */
   private static long lastScanTime;
   private static int guardFlag;
   private static int[] configValues;
   private static String displayName;
   private static String packedConfig;

   static {
    initStrings();
    loadConfigTable();
}

   @Override
   public String toString() {
      if (guardFlag != guardFlag) {
      }

      return displayName;
   }

   public void run() {
      if (guardFlag != guardFlag) {
      }

      super.init();
      this.app = options.depthLimit;
      this.defaultFrame = options.heightLimit;
      this.colorTable = options.maxCount;
      this.phaseT = options.timeoutSeconds;
   }

   private void collectNearby() {
      if (guardFlag != guardFlag) {
      }

      // With the last send at 1000 ms and the clock at 1200 ms, the difference is 200, so the
      // method returns without scanning.
      if (System.currentTimeMillis() - lastScanTime < 300L) {
         return;
      }

      // A present scanArea caps the result count; otherwise configValues[0] does.
      final int limit = scanArea != null ? scanArea.count : configValues[0];
      final SyncVector found = new SyncVector();
      final Actor self = Actor.getInstance();

      // The loop stops at whichever comes first: the end of world.actors or a full list.
      for (int idx = configValues[2]; idx < world.actors.size() && found.size() < limit; ++idx) {
          Actor other;
          // An actor is kept when it is not the player and is alive, has none of three excluded
          // states and a matching colorIndex, and lies within configValues[7] of the player on
          // both axes (a square, not a circle). It must also be neither blocked nor already in
          // HistoryList.
          if ((other = (Actor)world.actors.elementAt(idx)) != null
                  && other.id != self.id
                  && other.health > 0
                  && other.state != configValues[3]
                  && other.state != configValues[4]
                  && other.state != configValues[5]
                  && other.colorIndex == configValues[6]
                  && Math.abs(self.posX - other.posX) <= configValues[7]
                  && Math.abs(self.posY - other.posY) <= configValues[7]
                  && !Settings2.isBlocked(other.displayName)
                  && !HistoryList.contains(other.displayName)) {
              found.addElement(other);
          }
      }

      if (found.size() > 0) {
         ServerCommands.getInstance().sendListPair(new SyncVector(), found, configValues[8]);
         lastScanTime = System.currentTimeMillis();
      }

   }

   // Unpacks four chars per int from the decoded config string.
   private static void loadConfigTable() {
      if (guardFlag != guardFlag) {
      }

      String s = packedConfig;
      int n = s.length() / 4;

      configValues = new int[n];
      for (int idx = 0; idx < n; idx++) {
         // Each group of four chars becomes one int, high char first; for example chars 0, 0, 1,
         // 44 give 256 + 44 = 300. A length of 10 gives n = 2, so the last two chars are ignored.
         configValues[idx] = s.charAt(idx * 4) << 24 | s.charAt(idx * 4 + 1) << 16 | s.charAt(idx * 4 + 2) << 8
               | s.charAt(idx * 4 + 3);
      }

   }

   // Decodes an encoded string; yields an empty string when the trailing checksum does not match.
   private static String decodeText(byte[] bs) {
      if (guardFlag != guardFlag) {
      }

      // The last two bytes hold a checksum, compared big-endian against a base-31 hash of the
      // decoded bytes kept to 16 bits; for decoded bytes 65, 66 the hash is 65 * 31 + 66 = 2081.
      int len = bs.length - 2;
      byte[] out = new byte[len];
      byte[] key = new byte[] {};
      for (int idx = 0; idx < len; ++idx)
         out[idx] = (byte) ((bs[idx] & 255 ^ idx * 13 & 255 ^ key[idx * 7 + 3 & 15] & 255) - (key[idx & 15] & 255) & 255);
      int hash = 0;
      for (int j = 0; j < len; ++j)
         hash = hash * 31 + (out[j] & 255) & 65535;
      if (hash != ((bs[len] & 255) << 8 | bs[len + 1] & 255))
         return "";

      try {
         return new String(out, 0, len, "UTF-8");
      } catch (Exception ex) {
         return "";
      }
   }

   @Override
   protected void tick() {
      if (guardFlag != guardFlag) {
      }

      if (isDone(Actor.getInstance())) {
         this.setDone(configValues[0] != 0);
      } else {
         if (tileMap.animState == this.app && tileMap.mode == this.defaultFrame) {
            // The scan runs only when the player stands exactly on the target coordinates.
            if (Actor.getInstance().posX == options.maxCount && Actor.getInstance().posY == options.timeoutSeconds) {
               collectNearby();
               Settings2.stopMovement();
               return;
            }

            // Because the test uses &&, if either coordinate equals configValues[1], the player's
            // current position becomes the new target instead of scrolling.
            if (options.maxCount != configValues[1] && options.timeoutSeconds != configValues[1])
               Actor.scrollTo(options.maxCount, options.timeoutSeconds);
            else {
               options.maxCount = Actor.getInstance().posX;
               options.timeoutSeconds = Actor.getInstance().posY;
            }

            GameRuntime.sleepFor(500L);
         } else {
            // The tile map state differs from the stored values, so a move is started before any
            // walking toward the target.
            startMove(this.app, this.defaultFrame, configValues[1], configValues[1]);
         }

      }
   }

   private static void initStrings() {
      if (guardFlag != guardFlag) {
      }

      displayName = decodeText(new byte[] {});
      packedConfig = decodeText(new byte[] {});
   }
}
