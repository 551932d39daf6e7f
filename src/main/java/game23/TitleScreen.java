/*
 * Records a view and then either restores it or commits a fixed action. reset stores the current
 * TileMap tile and mode, plus the unit's x and y in colorTable and phaseT. update restores that
 * stored view when autoSave is on and the tile or mode has changed; otherwise it sets and commits
 * action keys[1]. createEvent spawns an actor at the unit's position, first calling prepare when
 * Notifier is enabled and the current tile's queue is not empty. keys is packed from keySource in
 * the static block after initStrings sets it.
 */
package game23;

public class TitleScreen extends Task2 {
   private static String title;
   private static String keySource;
   private static int[] keys;
   private static int guard;

   public final String toString() {
       return title;
   }

   /**
    * Both branches spawn at the same position; the condition only decides whether prepare(second,
    * flag) runs first.
    */
   protected final Actor createEvent(Unit unit, int first, int second, Unit other, boolean flag) {
      if (Notifier.enabled && Notifier.queues[TileMap.tileId].size() > 0) {
         this.prepare(second, flag);
         return Task2.spawnActor(unit.posX, unit.posY);
      } else {
         return Task2.spawnActor(unit.posX, unit.posY);
      }
   }

   public final void reset() {
      super.clearState();
      this.app = TileMap.tileId;
      this.defaultFrame = TileMap.modeByte;
      // The unit's x and y are kept in colorTable and phaseT, and update passes them back to
      // restoreView.
      this.colorTable = Unit.getInstance().posX;
      this.phaseT = Unit.getInstance().posY;
   }

   public final void update() {
      if (this.isActiveFor(Unit.getInstance())) {
         if (Unit.autoSave) {
            this.setActive(keys[0] != 0);
         }
      } else {
         // The view is restored only when autoSave is on; without it, update sets and commits the
         // action even after the tile or mode has changed.
         if (Unit.autoSave && (this.app != TileMap.tileId || this.defaultFrame != TileMap.modeByte)) {
            this.restoreView(this.app, this.defaultFrame, this.colorTable, this.phaseT);
            return;
         }

         // The same keys[1] value is used both as the action kind and as the argument to commit.
         this.setAction(keys[1], this.chooseFrame(Unit.cheatMode, Unit.debugEnabled, Unit.shadowsEnabled));
         this.commit(keys[1]);
      }
   }

   static {
       // initKeys reads keySource, so initStrings must run before it.
       initStrings();
       initKeys();
   }

   private static void initStrings() {
       title = decodeString(new byte[]{});
       keySource = decodeString(new byte[]{});
   }

   // packs every four characters of the key source into one int
   private static void initKeys() {
       // Each run of four characters becomes one int, high character first; a tail shorter than
       // four is dropped.
       String source = keySource;
       int count = source.length() / 4;
       keys = new int[count];

       for(int i = 0; i < count; ++i) {
           keys[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
       }

   }

   // decodes an obfuscated string; returns "" when the trailing checksum does not match
   private static String decodeString(byte[] blob) {
      // Each data byte is XORed with (j * 13) and one key byte, then reduced by another key byte
      // modulo 256; the result is accepted only when its 31-based 16-bit sum equals the big-endian
      // last two bytes.
      int n = blob.length - 2;
      byte[] out = new byte[n];
      byte[] key = new byte[16]; // placeholder key

      for(int j = 0; j < n; ++j) {
          out[j] = (byte)((blob[j] & 255 ^ (j * 13 & 255) ^ key[j * 7 + 3 & 15] & 255) - (key[j & 15] & 255) & 255);
      }

      int sum = 0;

      for(int k = 0; k < n; ++k) {
         sum = sum * 31 + (out[k] & 255) & '\uffff';
      }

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
