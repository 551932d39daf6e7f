/*
 * Holds a list of Sprite entries that it draws or paints at a given position and advances each
 * tick, dropping sprites once they report finished. Sprites flagged offsetBelow are drawn lower,
 * by the given height plus a table offset. A sweep can also clear the whole list for two mode and
 * code pairings. A static block builds the int table that sets the loop start index and these
 * values. The class also carries many unit-style fields, a sprite lookup through the units' cache
 * and an integer distance helper.
 */
package game23;

public class EntryManager {
   public SyncVector entries = new SyncVector();

   /**
    * Draws each non-null entry from index intTable[0] onward. With y 10 and height 20, an
    * offsetBelow sprite is drawn at 30 plus intTable[1].
    */
   public final void renderEntries(ScaledGraphics graphics, int x, int y, int height) {

      for(int index = intTable[0]; index < this.entries.size(); ++index) {
         Sprite sprite = (Sprite)this.entries.elementAt(index);
         if(sprite != null) {
            int drawY = y;
            if(sprite.offsetBelow) {
               drawY = y + height + intTable[1];
            }

            sprite.draw(graphics, x, drawY);
         }
      }

   }

   /**
    * Updates every entry first and removes the finished ones. Only after that can the whole list
    * be cleared, so sprites still see one last update in the call that clears them.
    */
   public final void sweepEntries(byte mode, int code) {

      for(int index = intTable[0]; index < this.entries.size(); ++index) {
         Sprite sprite = (Sprite)this.entries.elementAt(index);
         if(sprite != null) {
            sprite.update();
            if(sprite.finished) {
               this.entries.removeElement(sprite);
               // Removal shifts later elements down one slot, so stepping back keeps the next
               // sprite from being skipped.
               --index;
            }
         }
      }

      if(mode == 0 && code == intTable[2]) {
         this.entries.removeAllElements();
      }

      if(mode == intTable[3] && code == 0) {
         this.entries.removeAllElements();
      }

   }

   /**
    * Same placement rule as renderEntries, but calls paint rather than draw.
    */
   public final void paintEntries(ScaledGraphics graphics, int x, int y, int height) {

      for(int index = intTable[0]; index < this.entries.size(); ++index) {
         Sprite sprite = (Sprite)this.entries.elementAt(index);
         if(sprite != null) {
            int drawY = y;
            if(sprite.offsetBelow) {
               drawY = y + height + intTable[1];
            }

            sprite.paint(graphics, x, drawY);
         }
      }

   }

   /**
    * Same body as sweepEntries: update, remove finished, then clear on either pairing.
    */
   public final void sweepAll(byte mode, int code) {

      for(int index = intTable[0]; index < this.entries.size(); ++index) {
         Sprite sprite = (Sprite)this.entries.elementAt(index);
         if(sprite != null) {
            sprite.update();
            if(sprite.finished) {
               this.entries.removeElement(sprite);
               --index;
            }
         }
      }

      if(mode == 0 && code == intTable[2]) {
         this.entries.removeAllElements();
      }

      if(mode == intTable[3] && code == 0) {
         this.entries.removeAllElements();
      }

   }

   private static int guard;
   /**
    * Filled once by the static block and read by every loop and test above.
    */
   private static int[] intTable;
   private static String encodedString;

   // Packs every four chars of the decoded string into one int.
   private static void initIntTable() {

      String source = encodedString;
      // Integer division drops a tail of one to three chars, so a 10-char string gives 2 ints.
      int count = source.length() / 4;
      intTable = new int[count];

      for(int index = 0; index < count; ++index) {
         intTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
      }

   }

   private static void initEncodedString() {

      byte[] data = new byte[0];
      // The result must be stored before initIntTable reads encodedString.
      encodedString = decodeString(data);
   }

   // Decodes the payload; the last two bytes hold a checksum, a mismatch yields "".
   private static String decodeString(byte[] data) {

      // The final two bytes are the checksum, not payload.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int checksum;
      for(checksum = 0; checksum < length; ++checksum) {
         // Each byte is XORed with the low byte of index*13 and with a key byte, then has another
         // key byte subtracted, all kept to 8 bits. Key indexes wrap through & 15.
         decoded[checksum] = (byte)((data[checksum] & 255 ^ checksum * 13 & 255 ^ key[checksum * 7 + 3 & 15] & 255) - (key[checksum & 15] & 255) & 255);
      }

      checksum = 0;

      for(int index = 0; index < length; ++index) {
         // Rolling hash kept to 16 bits, for example bytes 1 then 2 give 1, then 1*31+2 = 33.
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

      // The stored checksum is big-endian: the high byte is data[length].
      if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   static {
      // Order matters, because the table is built from the decoded string.
      initEncodedString();
      initIntTable();
   }
    public int anchorNum;
    public QuestProgress animation2;
    public static int bandSpan;
    public int baseEdge;
    public int bodyWidth;
    public int coins;
    public int gems;
    public FlashEffect currentEffect;
    public int dir;
    public int drawX;
    /**
     * The only field here given a starting object. The others start null, zero or false.
     */
    public java.util.Vector effects = new java.util.Vector();
    public Unit hitBy;
    public java.util.Vector lineRenderer;
    public int mapX;
    public int mapY;
    public int oOrigin;
    public Object outline;
    public int rank;
    public static boolean ready;
    public int startSlot;
    public static CompanionTemplate[] templates;
    public int type;
    public int width;
    /** The sprite of the id from the units' cache: made and cached on first use, loaded again when let go. */
    public Sprite acquire(short id, boolean a1) {
        // The cache key is the decimal text of id, so equal ids share one entry.
        String key = String.valueOf(id);
        Sprite sprite = (Sprite) Unit.cache.get(key);
        if (sprite == null) {
            sprite = new Sprite(id, a1);
            Unit.cache.put(key, sprite);
            // A new sprite stamps lastAccess in seconds, while a cache hit stamps lastUsed in
            // milliseconds.
            sprite.lastAccess = (int) (System.currentTimeMillis() / 1000L);
        } else {
            sprite.lastUsed = System.currentTimeMillis();
            if (!sprite.loaded) {
                sprite.reload();
            }
        }
        return sprite;
    }
    /** The straight distance between the points x1, y1 and x2, y2. */
    public static int distance(int x1, int y1, int x2, int y2) {
        // Long math keeps large differences from overflowing when squared. The cast truncates, so
        // (0,0) to (1,1) gives 1, and (0,0) to (3,4) gives 5.
        long dx = x1 - x2;
        long dy = y1 - y2;
        return (int) Math.sqrt((double) (dx * dx + dy * dy));
    }
    public int getSpeed() { return 0;
    }
    public boolean isRemoved() { return false;
    }
}
