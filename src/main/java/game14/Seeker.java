/*
 * Moves a homing projectile each frame toward the unit held in World.units and removes it from
 * World.seekers on contact. While phase lies strictly between 0 and constants[0] it follows a
 * launch arc. Once speedY reaches constants[4], it changes phase and re-aims at the stored target.
 * Any other phase runs the homing branch. Every tuning number comes from constants, unpacked in
 * static setup from a decoded string, or from lookup, which is built from those constants.
 */
package game14;

public final class Seeker {
   private int y;
   private int x;
   private int targetY;
   private int phase;
   private int speedX;
   private int speedY;
   private int targetX;
   private int angle;
   private int frameCounter;
   private static String sourceString;
   private static int[] constants;
   private static int guard;
   private static int[] lookup;

   public final void update() {
      // Launch branch: position moves by the current speed, speedY grows by constants[1] each
      // frame, and speedX is nudged by constants[3] back into the range constants[2] to
      // constants[1].
      if (this.phase > 0 && this.phase < constants[0]) {
         this.x += this.speedX;
         this.y += this.speedY;
         this.speedY += constants[1];
         if (this.speedX < constants[2]) {
            this.speedX += constants[3];
         }

         if (this.speedX > constants[1]) {
            this.speedX -= constants[3];
         }

         // speedY is tested for exact equality, so the phase change happens only on the frame
         // where the repeated additions land exactly on constants[4].
         if (this.speedY == constants[4]) {
            if (this.phase == constants[1]) {
               this.phase = constants[5];
            } else {
               this.phase = constants[0];
            }

            this.angle = constants[6];
            this.speedX = Trig.scaledCos(Trig.atan2(this.targetX - this.x, this.targetY - this.y), this.angle);
            this.speedY = Trig.scaledSin(Trig.atan2(this.targetX - this.x, this.targetY - this.y), this.angle);
         }
      } else {
         // Home in on the first unit and disappear on contact
         Unit unit;
         this.targetX = (unit = (Unit)World.units.elementAt(constants[5])).posX;
         this.targetY = unit.posY - unit.drawY;
         this.x += this.speedX;
         this.y += this.speedY;
         // angle rises by constants[3] each frame and feeds the same Trig calls. Direction is
         // recomputed from the unit's current position, so the seeker keeps steering toward a
         // moving target.
         this.angle += constants[3];
         this.speedX = Trig.scaledCos(Trig.atan2(this.targetX - this.x, this.targetY - this.y), this.angle);
         this.speedY = Trig.scaledSin(Trig.atan2(this.targetX - this.x, this.targetY - this.y), this.angle);
         this.frameCounter += constants[3];
         // The == test means the wrap happens only when frameCounter lands exactly on
         // lookup[constants[5]].
         if (this.frameCounter == lookup[constants[5]]) {
            this.frameCounter = constants[5];
         }

         // The contact test uses the unit's drawX and drawY as half-widths of a box around the
         // target. The comparisons are strict, so a point on the edge does not count.
         if (this.x < this.targetX + unit.drawX && this.x > this.targetX - unit.drawX && this.y < this.targetY + unit.drawY && this.y > this.targetY - unit.drawY) {
            World.seekers.removeElement(this);
         }
      }

   }

   private static void initSourceString() {
      if (guard == guard) {
         sourceString = decodeString(new byte[]{(byte)74, (byte)47, (byte)2, (byte)-10, (byte)92, (byte)-119, (byte)65, (byte)-101, (byte)-57, (byte)-108, (byte)93, (byte)3, (byte)-77, (byte)119, (byte)-95, (byte)-57, (byte)-102, (byte)-1, (byte)-14, (byte)35, (byte)108, (byte)-39, (byte)17, (byte)-17, (byte)-22, (byte)-29, (byte)-50, (byte)18, (byte)0, (byte)-26, (byte)-34, (byte)90, (byte)-22, (byte)-113, (byte)-94, (byte)21, (byte)42, (byte)-118});
      }
   }

   private static void initConstants() {
      if (guard == guard) {
         constants = new int[(sourceString.length() / 4)];

         for(int idx = 0; idx < constants.length; ++idx) {
            // Four chars make one int; chars 0, 0, 1, 0 give 256. A char above 255 would spill
            // into the neighbouring byte.
            constants[idx] = sourceString.charAt(idx * 4) << 24 
               | sourceString.charAt(idx * 4 + 1) << 16 
               | sourceString.charAt(idx * 4 + 2) << 8 
               | sourceString.charAt(idx * 4 + 3);
         }
      }
   }

   // Decodes a string whose last two bytes hold a checksum; returns "" on mismatch
   private static String decodeString(byte[] bytes) {
      int len = bytes.length - 2;
      byte[] decoded = new byte[len];
      byte[] key = new byte[]{};

      for(int idx = 0; idx < len; ++idx) {
         decoded[idx] = (byte)((bytes[idx] & 255 ^ idx * 13 & 255 ^ key[idx * 7 + 3 & 15] & 255) - (key[idx & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int j = 0; j < len; ++j) {
         // Rolling 16-bit hash: decoded bytes 1, 2 give 1, then 1*31+2 = 33, which must equal the
         // last two input bytes read big-endian.
         checksum = (checksum * 31 + (decoded[j] & 255) & '\uffff');
      }

      if (checksum != ((bytes[len] & 255) << 8 | bytes[len + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   static {
      initSourceString();
      initConstants();
      int[] table;
      (table = new int[constants[7]])[constants[5]] = constants[0];
      table[constants[3]] = constants[3];
      table[constants[1]] = constants[0];
      lookup = table;
   }
}
