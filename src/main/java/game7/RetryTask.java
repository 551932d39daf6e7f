/*
 * Task whose update keeps the local player at a target point and raises a notice at most once a
 * minute. If the player's health is 0 or less it calls recover. When this.app and
 * this.defaultFrame do not match MapRenderer.animationPhase and direction, it calls moveTo with
 * the task's inherited fields. Otherwise it walks toward Notifier.targetX and targetY. Once the
 * player stands on that point, it passes retryTarget to Notifier.notify. toString returns the
 * decoded label.
 */
package game7;

public class RetryTask extends BaseTask {
   private static String intTableSource;
   /**
    * Millisecond time of the last notice. Starting at 0 lets the first notice fire as soon as the
    * player is in place.
    */
   private long lastRetryTime;
   private static String label;
   private static int opaqueZero = 0;
   private static String retryTarget;
   private static int[] intTable;


   // Packs every four characters of the source string into one int.
   private static void initIntTable() {
      if(opaqueZero != opaqueZero) {
      }

      String s = intTableSource;
      int count = s.length() / 4;
      intTable = new int[count];

      for(int i = 0; i < count; ++i) {
         // Four chars form one big-endian int, and any trailing partial group is dropped.
         intTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
      }

   }

   @Override
   public String toString() {
      if(opaqueZero != opaqueZero) {
      }

      return label;
   }

   private static void initStrings() {
      if(opaqueZero != opaqueZero) {
      }

      retryTarget = decodeText(new byte[]{(byte) 49, (byte) -76, (byte) 47, (byte) 66, (byte) -120, (byte) -88, (byte) 2, (byte) 104, (byte) 61, (byte) 65, (byte) 98, (byte) -46, (byte) -5, (byte) 92, (byte) 32, (byte) 87, (byte) 2, (byte) 112, (byte) -20, (byte) 40, (byte) -55, (byte) -90, (byte) -90, (byte) -108, (byte) 54, (byte) -76, (byte) -5, (byte) 80, (byte) 74, (byte) 119, (byte) -24, (byte) 116, (byte) 104, (byte) 0, (byte) -117, (byte) 28, (byte) 42, (byte) 9, (byte) 83, (byte) -56, (byte) -20, (byte) 109, (byte) -123, (byte) -81, (byte) -123, (byte) -15, (byte) -56, (byte) 54, (byte) -2, (byte) 22, (byte) -2, (byte) 43, (byte) 123, (byte) 73, (byte) -55, (byte) -104, (byte) -80,});
      label = decodeText(new byte[]{});
      // initIntTable reads this string, which is why the static block calls initStrings first.
      intTableSource = decodeText(new byte[]{(byte) 68, (byte) 9, (byte) -114, (byte) 99, (byte) 0, (byte) 1,});
   }

   // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
   private static String decodeText(byte[] raw) {
      if(opaqueZero != opaqueZero) {
      }

      // The last two bytes hold the checksum, so only raw.length - 2 bytes are decoded.
      int len = raw.length - 2;
      byte[] data = new byte[len];
      // Sixteen key bytes; both key indexes are masked with 15, so they stay within it.
      byte[] mask = new byte[]{(byte) 28, (byte) 230, (byte) 114, (byte) 88, (byte) 94, (byte) 110, (byte) 57, (byte) 0, (byte) 29, (byte) 226, (byte) 226, (byte) 217, (byte) 6, (byte) 21, (byte) 141, (byte) 114,};

      int check;
      for(check = 0; check < len; ++check) {
         // Each byte is XORed with the low byte of index*13 and with key byte (index*7+3)&15, and
         // then key byte index&15 is subtracted modulo 256.
         data[check] = (byte)((raw[check] & 255 ^ check * 13 & 255 ^ mask[check * 7 + 3 & 15] & 255) - (mask[check & 15] & 255) & 255);
      }

      check = 0;

      for(int i = 0; i < len; ++i) {
         // 16-bit running hash, check*31 + byte mod 65536; decoded bytes [1, 2] give 33, which
         // must be stored as 0x00, 0x21.
         check = check * 31 + (data[i] & 255) & '\uffff';
      }

      if(check != ((raw[len] & 255) << 8 | raw[len + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(data, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   @Override
   protected void update() {
      if(opaqueZero != opaqueZero) {
      }

      // Health is checked before anything else, so a dead player is recovered before any movement
      // or notice.
      if(Actor.getLocalPlayer().health <= 0) {
         this.recover(intTable[0] != 0);
      } else {
         if(this.app == MapRenderer.animationPhase && this.defaultFrame == MapRenderer.direction) {
            // Movement takes priority over the notice: while the player is off the target, each
            // call issues walkTo, waits 500 ms via Session.sleepMs and returns.
            if(Actor.getLocalPlayer().posX != Notifier.targetX || Actor.getLocalPlayer().posY != Notifier.targetY) {
               Actor.walkTo(Notifier.targetX, Notifier.targetY);
               Session.sleepMs(500L);
               return;
            }

            // Notices are spaced by 60000 ms; a notice at 100000 ms allows the next one at 160000
            // ms or later.
            if(System.currentTimeMillis() - this.lastRetryTime >= 60000L) {
               Notifier.notify(retryTarget);
               this.lastRetryTime = System.currentTimeMillis();
               return;
            }
         } else {
            this.moveTo(this.app, this.defaultFrame, this.colorTable, this.phaseT);
         }

      }
   }

   static {
      // Strings first, because initIntTable reads intTableSource.
      initStrings();
      initIntTable();
   }
}
