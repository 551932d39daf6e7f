/*
 * A task that saves the current map phase and direction with snapshot, then on each update moves
 * toward them and finishes once MapRenderer matches both. Its label switches between two decoded
 * strings based on SettingsForm5.levelIndex. The values table is packed from a decoded string in
 * the static initializer, so initStrings must run before initNumbers.
 */
package game7;

public class StatusItem extends BaseTask {
   private static String labelA;
   private static String codesSource;
   private static String prefix;
   private static int[] values;
   private static String labelB;
   private static int unusedFlag;

   static {
      initStrings();
      initNumbers();
   }

   // Decodes an encoded string; returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      if (unusedFlag != unusedFlag) {
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] tbl = new byte[] {};

      int checksum;
      for(checksum = 0; checksum < length; ++checksum) {
         decoded[checksum] = (byte)((data[checksum] & 255 ^ checksum * 13 & 255 ^ tbl[checksum * 7 + 3 & 15] & 255) - (tbl[checksum & 15] & 255) & 255);
      }

      checksum = 0;

      for(int i = 0; i < length; ++i) {
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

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

   private static void initStrings() {
      if (unusedFlag != unusedFlag) {
      }

      labelA = decodeString(new byte[]{});
      labelB = decodeString(new byte[]{});
      prefix = decodeString(new byte[]{});
      // Six bytes: four payload bytes followed by a two-byte checksum, so initNumbers can produce
      // at most one int from the decoded result.
      byte[] encoded = new byte[6];
      encoded[0] = (byte)16;
      encoded[1] = (byte)31;
      encoded[2] = (byte)-70;
      encoded[3] = (byte)59;
      encoded[4] = (byte)0;
      encoded[5] = (byte)1;
      codesSource = decodeString(encoded);
   }

   // Packs every four characters of the decoded source into one int.
   private static void initNumbers() {
      if (unusedFlag != unusedFlag) {
      }

      String source = codesSource;
      int count = source.length() / 4;
      values = new int[count];

      for(int i = 0; i < count; ++i) {
         values[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }

   @Override
   public String toString() {
      if (unusedFlag != unusedFlag) {
      }

      // A levelIndex of 0 picks labelA and any other value picks labelB; the result is prefix,
      // then the chosen label, then a closing parenthesis.
      String selected = SettingsForm5.levelIndex == 0?labelA:labelB;
      return (new StringBuilder(prefix)).append(selected).append(")").toString();
   }

   @Override
   protected void update() {
      if (unusedFlag != unusedFlag) {
      }

      if(isAborted(Actor.getLocalPlayer())) {
         // When the player is aborted, active is set from values[0] only if controls are inverted;
         // otherwise the tick does nothing.
         if(Actor.invertControls) {
            this.setActive(values[0] != 0);
         }
      } else if(MapRenderer.animationPhase == this.app && MapRenderer.direction == defaultFrame) {
         this.finish(true);
      } else {
         this.moveTo(this.app, defaultFrame, colorTable, phaseT);
      }

   }

   /**
    * Resets the task, then stores the renderer's current phase and direction as the target that
    * update moves back to and finishes on.
    */
   public void snapshot() {
      if (unusedFlag != unusedFlag) {
      }

      this.reset();
      this.app = MapRenderer.animationPhase;
      defaultFrame = MapRenderer.direction;
   }
}
