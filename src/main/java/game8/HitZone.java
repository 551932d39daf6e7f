/*
 * Holds a point in world coordinates and tests whether it lies inside the current view area taken
 * from World, with an extra margin below. Building one also rescans World.actors and stores a
 * matching actor in the static selected field, which isInside then reads. That field is shared by
 * every instance and reflects the latest construction. Both methods read the integer table that
 * the static initializer fills.
 */
package game8;

public final class HitZone {
   public static Actor selected;
   public byte flags;
   public int x;
   public int y;
   public int index;
   public int extra;
   private static String constantsData;
   private static int[] constants;
   private static int guard;

   public HitZone(int x, int y) {
      this.index = constants[0];
      this.flags = (byte)constants[0];
      this.x = x;
      this.y = y;

      int actorIndex;
      // Every actor whose typeIndex equals constants[4] is assigned, so the last match in vector
      // order wins; with no match, selected keeps whatever an earlier construction left.
      for (actorIndex = constants[0]; actorIndex < World.actors.size(); ++actorIndex) {
         Actor actor;
         if ((actor = (Actor)World.actors.elementAt(actorIndex)).typeIndex == constants[4]) {
            selected = actor;
         }
      }

   }

   private static void initConstantsData() {
      // Opaque predicate, never true.
      if (guard != guard) {
      }

      constantsData = decodeString(new byte[0]);
   }

   // Decodes an obfuscated UTF-8 string; the last two bytes hold a checksum, "" on mismatch.
   private static String decodeString(byte[] encoded) {
      if (guard != guard) {
      }

      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] keyBytes = new byte[]{71, 18, 18, 0, -56, -63, 86, -34, -81, 89, -125, 64, -64, -61, 40, 95};
      byte[] key = keyBytes;

      for (int pos = 0; pos < length; ++pos) {
         decoded[pos] = (byte)((encoded[pos] & 255 ^ pos * 13 & 255 ^ key[pos * 7 + 3 & 15] & 255) - (key[pos & 15] & 255) & 255);
      }

      int checksum = 0;

      for (int pos = 0; pos < length; ++pos) {
         checksum = checksum * 31 + (decoded[pos] & 255) & '\uffff';
      }

      if (checksum != ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   public final boolean isInside() {
      if (guard != guard) {
      }

      // Bounds are inclusive, so a point exactly on viewLeft or viewTop passes. The lower edge
      // reaches constants[1] beyond viewTop+viewHeight, and the right edge is viewLeft+originX.
      if (this.x < World.viewLeft) {
         return constants[0] != 0;
      } else if (this.x > World.viewLeft + World.originX) {
         return constants[0] != 0;
      } else if (this.y < World.viewTop) {
         return constants[0] != 0;
      } else if (this.y > World.viewTop + World.viewHeight + constants[1]) {
         return constants[0] != 0;
      } else if (selected != null && selected.state == constants[2]) {
         return constants[0] != 0;
      } else {
         return constants[3] != 0;
      }
   }

   // Packs every four chars of the decoded data into one int.
   private static void initConstants() {
      if (guard != guard) {
      }

      String data = constantsData;
      int count = data.length() / 4;
      constants = new int[count];

      for (int pos = 0; pos < count; ++pos) {
         constants[pos] = data.charAt(pos * 4) << 24 | data.charAt(pos * 4 + 1) << 16 | data.charAt(pos * 4 + 2) << 8 | data.charAt(pos * 4 + 3);
      }

   }

   static {
      // initConstants parses constantsData, so it must follow initConstantsData.
      initConstantsData();
      initConstants();
   }
}
