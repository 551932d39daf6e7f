/*
 * Holds a list of Animation items in elements and drives them each frame. Either reset method
 * updates every item, drops the ones that have finished, and can clear the whole list for two
 * particular code/value pairs. renderItems and paintItems then draw the remaining items at a
 * shared position, moving items flagged offsetBelow further down. The static initializer decodes a
 * string and packs it into intTable, so the index and offset constants every method reads are set
 * before any instance exists.
 */
package game15;

public class DisplayList {
   private static String encodedStrings;
   private static int[] intTable;

   public DisplayList() {
      this.elements = new SyncVector();
   }

   // Decodes an obfuscated byte array; the last two bytes hold a checksum of the decoded text
   private static String decodeString(byte[] data) {
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      // Each byte is XORed with i*13 and one key byte, then another key byte is subtracted modulo
      // 256.
      for(int i = 0; i < length; ++i) {
         int dataByte = data[i] & 255;
         int indexMask = i * 13 & 255;
         int mixByte = key[i * 7 + 3 & 15] & 255;
         int offsetByte = key[i & 15] & 255;
         decoded[i] = (byte)((dataByte ^ indexMask ^ mixByte) - offsetByte & 255);
      }

      // A 16-bit running hash (h*31+b) of the decoded bytes must equal the big-endian last two
      // input bytes; for decoded bytes {1,2} the hash is 1, then 33, so those bytes must be 0 and
      // 33. A mismatch or a UTF-8 failure returns an empty string.
      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            String text = new String(decoded, 0, length, "UTF-8");
            return text;
         } catch (Exception e) {
            return "";
         }
      }
   }

   public final void resetItemsByCode(byte code, int value) {
      // Calls update on each item first, and removes the item if its finished flag is set after
      // that update.
      for(int i = intTable[0]; i < this.elements.size(); ++i) {
         Animation item = (Animation)this.elements.elementAt(i);
         if (item != null) {
            item.update();
            if (item.finished) {
               this.elements.removeElement(item);
            }
         }
      }

      // Either matching pair empties the list after the update pass, regardless of the items' own
      // state.
      if (code == 0 && value == intTable[2]) {
         this.elements.removeAllElements();
      }

      if (code == intTable[3] && value == 0) {
         this.elements.removeAllElements();
      }
   }

   public final void renderItems(ScaledGraphics graphics, int x, int y, int offset) {
      for(int i = intTable[0]; i < this.elements.size(); ++i) {
         Animation item = (Animation)this.elements.elementAt(i);
         if (item != null) {
            int itemY = y;
            // Items flagged offsetBelow are drawn at y plus offset plus intTable[1]; all others
            // are drawn at y.
            if (item.offsetBelow) {
               itemY = y + offset + intTable[1];
            }

            item.render(graphics, x, itemY);
         }
      }
   }

   public final void resetItems(byte code, int value) {
      for(int i = intTable[0]; i < this.elements.size(); ++i) {
         Animation item = (Animation)this.elements.elementAt(i);
         if (item != null) {
            item.update();
            if (item.finished) {
               this.elements.removeElement(item);
            }
         }
      }

      if (code == 0 && value == intTable[2]) {
         this.elements.removeAllElements();
      }

      // Same clearing rule as resetItemsByCode, which runs an identical update pass.
      if (code == intTable[3] && value == 0) {
         this.elements.removeAllElements();
      }
   }

   static {
      // The order matters: initIntTable reads encodedStrings, so the decode has to run first.
      initEncodedStrings();
      initIntTable();
   }

   public SyncVector elements;

   // Packs every four characters of the decoded string into one int
   private static void initIntTable() {
      String source = encodedStrings;
      // Each int takes four characters, and any trailing characters past a multiple of four are
      // ignored; 10 characters give 2 entries.
      int count = source.length() / 4;
      intTable = new int[count];

      for(int i = 0; i < count; ++i) {
         // Characters 0, 0, 1 and 2 pack to 1<<8 | 2 = 258.
         intTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }
   }

   private static void initEncodedStrings() {
      byte[] data = new byte[0];
      encodedStrings = decodeString(data);
   }

   public final void paintItems(ScaledGraphics graphics, int x, int y, int offset) {
      for(int i = intTable[0]; i < this.elements.size(); ++i) {
         Animation item = (Animation)this.elements.elementAt(i);
         if (item != null) {
            int itemY = y;
            if (item.offsetBelow) {
               itemY = y + offset + intTable[1];
            }

            // Uses the same placement as renderItems but calls paint instead of render.
            item.paint(graphics, x, itemY);
         }
      }
   }
}
