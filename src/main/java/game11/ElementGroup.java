/*
 * Keeps a list of Animation objects in a SyncVector and drives them each frame. The two prune
 * methods call update on every entry, drop entries whose finished flag is set, and may clear the
 * whole list, while the two paint methods draw every entry at a shared x and y. At class load the
 * static block decodes a byte array into a string and packs it into the int table constants. Its
 * entries set the loop start, the vertical gap and the clearing triggers, so the table must be
 * filled before any instance method runs.
 */
package game11;

public class ElementGroup {

   /**
    * Public and read by every method; entries are cast to Animation, so anything else stored here
    * fails at the cast, while null entries are skipped.
    */
   public SyncVector elements = new SyncVector();

   private static String encodedConstants = null;
   private static int dummyMarker = 0;
   private static int[] constants = null;

   static {
      // Order matters: initConstants reads encodedConstants, which initEncodedConstants sets
      // first.
      initEncodedConstants();
      initConstants();
   }

   /**
    * Recovers text from a byte array whose last two bytes hold a checksum; it returns an empty
    * string when the checksum or UTF-8 decoding fails, so neither case reaches the caller as an
    * exception.
    */
   private static String decodeString(byte[] encoded) {
      // The guard compares the field with itself, so it always holds and the body always runs; the
      // same holds for every such guard in this class.
      if (dummyMarker == dummyMarker) {
         // decode XOR stream
         int len = encoded.length - 2;
         byte[] decoded = new byte[len];
         byte[] key = {};
         for (int i = 0; i < len; i++) {
            int unobscured = (encoded[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0xF] & 0xFF);
            // subtract key byte mod 256
            unobscured = (unobscured - (key[i & 0xF] & 0xFF)) & 0xFF;
            decoded[i] = (byte) unobscured;
         }
         // checksum
         int h = 0;
         for (int i = 0; i < len; i++) {
            h = (h * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
         }
         int cs = (encoded[len] & 0xFF) << 8 | (encoded[len + 1] & 0xFF);
         if (h != cs) return "";
         try {
            return new String(decoded, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
      return "";
   }

   private static void initEncodedConstants() {
      if (dummyMarker == dummyMarker) {
         byte[] bytes = {   };
         encodedConstants = decodeString(bytes);
      }
   }

   private static void initConstants() {
      if (dummyMarker == dummyMarker) {
         String encoded = encodedConstants;
         // Four chars make one int, so any chars left over past a multiple of four are dropped.
         int count = encoded.length() / 4;
         constants = new int[count];
         for (int i = 0; i < count; i++) {
            int idx = i * 4;
            int v = 0;
            // Chars are shifted by 24, 16, 8 and 0 and ORed together, so chars 0, 0, 1, 2 give
            // 258; a char above 255 spills into the next higher field.
            v |= (encoded.charAt(idx) << 24);
            v |= (encoded.charAt(idx + 1) << 16);
            v |= (encoded.charAt(idx + 2) << 8);
            v |= encoded.charAt(idx + 3);
            constants[i] = v;
         }
      }
   }

   /**
    * Updates each animation and removes it by object once it reports finished. It then empties the
    * list when (i, j) equals (0, constants[2]) or (constants[3], 0); pruneFinishedElements has the
    * same body.
    */
   public final void pruneFinished(byte i, int j) {
      if (dummyMarker == dummyMarker) {
         Animation animation;

         for (int k = constants[0]; k < this.elements.size(); ++k) {
            if ((animation = (Animation) this.elements.elementAt(k)) != null) {
               animation.update();
               if (animation.finished) {
                  this.elements.removeElement(animation);
               }
            }
         }

         if (i == 0 && j == constants[2]) {
            this.elements.removeAllElements();
         }

         if (i == constants[3] && j == 0) {
            this.elements.removeAllElements();
         }

      }
   }

   public final void pruneFinishedElements(byte i, int j) {
      if (dummyMarker == dummyMarker) {
         Animation animation;

         for (int k = constants[0]; k < this.elements.size(); ++k) {
            if ((animation = (Animation) this.elements.elementAt(k)) != null) {
               animation.update();
               if (animation.finished) {
                  this.elements.removeElement(animation);
               }
            }
         }

         if (i == 0 && j == constants[2]) {
            this.elements.removeAllElements();
         }

         if (i == constants[3] && j == 0) {
            this.elements.removeAllElements();
         }

      }
   }

   /**
    * Draws every non-null entry at x, moving shifted ones down by textHeight plus the gap in
    * constants[1]; paintShifted does the same but calls drawShifted.
    */
   public final void paint(ScaledGraphics g, int x, int y, int textHeight) {
      if (dummyMarker == dummyMarker) {
         Animation animation;

         for (int l = constants[0]; l < this.elements.size(); ++l) {
            if ((animation = (Animation) this.elements.elementAt(l)) != null) {
               int drawY = y;

               if (animation.shifted) {
                  drawY = y + textHeight + constants[1];
               }

               animation.draw(g, x, drawY);
            }
         }

      }
   }

   public final void paintShifted(ScaledGraphics g, int x, int y, int textHeight) {
      if (dummyMarker == dummyMarker) {
         Animation animation;

         for (int l = constants[0]; l < this.elements.size(); ++l) {
            if ((animation = (Animation) this.elements.elementAt(l)) != null) {
               int drawY = y;

               if (animation.shifted) {
                  drawY = y + textHeight + constants[1];
               }

               animation.drawShifted(g, x, drawY);
            }
         }

      }
   }
}
