/*
 * Moves a sprite toward a target taken from its Player's bodyItem, or else its leader, using a
 * shift-damped velocity, and draws it with an image and frame chosen by heading. update is the
 * per-step driver: it recomputes the target, eases x and y toward it and counts the cooldown down.
 * It calls reset once there is no target, the cooldown reaches zero or the sprite enters the
 * target's box. reset clears the Player's equipment and all motion state, then refreshes the
 * Player. The static initializer decodes a constants table from embedded bytes and builds three
 * lookup tables from it, which draw indexes by direction sector.
 */
package game18;

public final class SpriteMover {
   public int x;
   public int y;
   /**
    * Source of sprite images; draw indexes its values array through imageIndex.
    */
   private ScrollDefaults view = null;
   private int deltaX;
   private int deltaY;
   /**
    * Accumulated velocities: each step adds the scaled gap, moves by velocity shifted right, then
    * masks the velocity with constants[8].
    */
   private int velX;
   private int velY;
   /**
    * Target point, refreshed from bodyItem or leader at the start of each tracking update.
    */
   private int targetX;
   private int targetY;
   private Player world;
   /**
    * Decreased by constants[9] per update while positive. While it is nonzero, the mover keeps
    * tracking outside the target box. The static initializer fills constants before any instance
    * exists, so this read is valid.
    */
   public int cooldown = constants[0];
   private static int unusedFlag;
   private static String constantsSource;
   private static int[] constants;
   /**
    * Index into view.values for each direction sector.
    */
   private static byte[] imageIndex;
   /**
    * Angle bounds; sector i covers rangeTable[i] through rangeTable[i+constants[9]].
    */
   private static int[] rangeTable;
   /**
    * Frame number for each sector, passed to drawFrameSimple.
    */
   private static int[] frameTable;

   /**
    * Neither argument is checked for null; update and reset read and change the Player, and draw
    * reads the view.
    */
   public SpriteMover(Player world, ScrollDefaults view) {
      this.world = world;
      this.view = view;
   }

   // Decodes an encoded text; the last two bytes hold a checksum of the result.
   private static String decodeText(byte[] data) {
      if (unusedFlag != unusedFlag) {
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int i;
      for (i = 0; i < length; ++i) {
         int dataByte = data[i] & 255;
         int indexMix = i * 13 & 255;
         // Same key schedule as the game screen's decoder: slots (7i+3) mod 16 and i mod 16 of the
         // key.
         int keyByte = key[i * 7 + 3 & 15] & 255;
         int mixed = keyByte ^ indexMix;
         decoded[i] = (byte)((mixed ^ dataByte) - (key[i & 15] & 255) & 255);
      }

      int hash = 0;

      for (i = 0; i < length; ++i) {
         // Sixteen-bit hash of the decoded bytes, compared with the big-endian pair stored after
         // the payload.
         hash = hash * 31 + (decoded[i] & 255) & 65535;
      }

      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      // A checksum mismatch returns an empty string instead of throwing.
      if (hash != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   // Unpacks the constant table, four characters per int.
   private static void initConstants() {
      if (unusedFlag != unusedFlag) {
      }

      String source = constantsSource;
      // Four characters make one entry; a remainder of one to three characters is dropped.
      int count = source.length() / 4;
      constants = new int[count];

      for (int i = 0; i < count; ++i) {
         constants[i] = source.charAt(i * 4) << 24
            | source.charAt(i * 4 + 1) << 16
            | source.charAt(i * 4 + 2) << 8
            | source.charAt(i * 4 + 3);
      }
   }

   private void reset() {
      if (unusedFlag != unusedFlag) {
      }

      this.world.equipment = null;
      // The chained assignment gives all eight position, target, delta and velocity fields the
      // same value, constants[0].
      this.velY = this.velX = this.deltaY = this.deltaX = this.targetY = this.targetX = this.y = this.x = constants[0];
      this.world.refreshState();
      // Only a local Player also gets its state timer updated.
      if (this.world.isLocal) {
         this.world.updateStateTimer();
      }
   }

   public final void update() {
      if (unusedFlag != unusedFlag) {
      }

      // With neither a bodyItem nor a leader, the whole tracking block is skipped and reset runs
      // at once.
      if (this.world.bodyItem != null || this.world.leader != null) {
         // bodyItem wins when both are present; the target sits above its center by height divided
         // by constants[1].
         if (this.world.bodyItem != null) {
            this.targetX = this.world.bodyItem.centerX;
            this.targetY = this.world.bodyItem.centerY - this.world.bodyItem.height / constants[1];
         } else if (this.world.leader != null) {
            this.targetX = this.world.leader.posX;
            this.targetY = this.world.leader.posY - this.world.leader.baseHeight / constants[1];
         }

         // dx and dy are signed, so their sum picks the shift: below constants[2] uses
         // constants[3], below constants[4] uses constants[5], otherwise constants[1]. A large
         // leftward or upward gap makes the sum negative and so takes the first branch.
         int dx = this.targetX - this.x;
         int dy = this.targetY - this.y;
         int shift = constants[1];
         if (dx + dy < constants[2]) {
            shift = constants[3];
         } else if (dx + dy < constants[4]) {
            shift = constants[5];
         }

         if (this.x != this.targetX) {
            // Inside the snap window (0 < dx < constants[6], or constants[7] < dx < 0), x jumps
            // straight to the target and velX is left unchanged.
            if (dx > 0 && dx < constants[6]) {
               this.x = this.targetX;
            } else if (dx < 0 && dx > constants[7]) {
               this.x = this.targetX;
            } else {
               // Otherwise the gap (targetX - x) is shifted left by constants[5], since
               // subtraction binds tighter than the shift, and added into velX. x then moves by
               // velX shifted right by the chosen shift, and the mask keeps only the bits of velX
               // set in constants[8].
               this.deltaX = this.targetX - this.x << constants[5];
               this.velX += this.deltaX;
               this.x += this.velX >> shift;
               this.velX &= constants[8];
            }
         }

         // The y axis follows the same snap-or-accelerate rule with its own velocity.
         if (this.y != this.targetY) {
            if (dy > 0 && dy < constants[6]) {
               this.y = this.targetY;
            } else if (dy < 0 && dy > constants[7]) {
               this.y = this.targetY;
            } else {
               this.deltaY = this.targetY - this.y << constants[5];
               this.velY += this.deltaY;
               this.y += this.velY >> shift;
               this.velY &= constants[8];
            }
         }

         // Box around the target point, extending the body or leader size divided by constants[1]
         // to each side.
         int left = constants[0];
         int top = constants[0];
         int right = constants[0];
         int bottom = constants[0];
         if (this.world.bodyItem != null) {
            left = this.targetX - this.world.bodyItem.width / constants[1];
            right = this.targetX + this.world.bodyItem.width / constants[1];
            top = this.targetY - this.world.bodyItem.height / constants[1];
            bottom = this.targetY + this.world.bodyItem.height / constants[1];
         } else if (this.world.leader != null) {
            left = this.targetX - this.world.leader.baseWidth / constants[1];
            right = this.targetX + this.world.leader.baseWidth / constants[1];
            top = this.targetY - this.world.leader.baseHeight / constants[1];
            bottom = this.targetY + this.world.leader.baseHeight / constants[1];
         }

         // The countdown runs only while positive, so a step larger than what remains leaves it
         // negative, which still counts as nonzero below.
         if (this.cooldown > 0) {
            this.cooldown -= constants[9];
         }

         // Tracking goes on only while the cooldown is nonzero and the sprite is still outside the
         // box; otherwise control falls through to reset.
         if (this.cooldown != 0 && (this.x < left || this.x > right || this.y < top || this.y > bottom)) {
            return;
         }
      }

      this.reset();
   }

   public final void draw(ScaledGraphics graphics) {
      if (unusedFlag != unusedFlag) {
      }

      // Heading from the sprite to its target, with the vertical difference negated before
      // Trig.atan2.
      int angle = Trig.atan2(this.targetX - this.x, -(this.targetY - this.y));
      // Stays constants[0] when no pair of bounds contains the angle.
      int sector = constants[0];

      // Picks the direction sector whose angle range contains the heading.
      for (int i = constants[0]; i < rangeTable.length - constants[9]; ++i) {
         if (angle >= rangeTable[i] && angle <= rangeTable[i + constants[9]]) {
            // The first matching pair wins, so an angle on a shared bound goes to the lower
            // sector; matches at constants[10] or above fold back to constants[0].
            sector = i >= constants[10] ? constants[0] : i;
            break;
         }
      }

      // Any exception while drawing, such as a sector past a table's end or a missing view entry,
      // is swallowed, and the sprite is not drawn on that call.
      try {
         SpriteCache2.drawFrameSimple(graphics, this.view.values[imageIndex[sector]], this.x, this.y, frameTable[sector], constants[3]);
      } catch (Exception e) {
      }
   }

   static {
      // Decoding comes first: initConstants reads constantsSource, and every table below is sized
      // and filled from constants.
      initSourceTexts();
      initConstants();
      // constants[11] slots, each set to constants[0], [9] or [5]; any slot not assigned here
      // stays 0.
      byte[] indices = new byte[constants[11]];
      indices[constants[0]] = (byte)constants[0];
      indices[constants[9]] = (byte)constants[9];
      indices[constants[5]] = (byte)constants[5];
      indices[constants[3]] = (byte)constants[9];
      indices[constants[1]] = (byte)constants[0];
      indices[constants[6]] = (byte)constants[9];
      indices[constants[12]] = (byte)constants[5];
      indices[constants[13]] = (byte)constants[9];
      indices[constants[14]] = (byte)constants[0];
      indices[constants[15]] = (byte)constants[9];
      indices[constants[16]] = (byte)constants[5];
      indices[constants[17]] = (byte)constants[9];
      indices[constants[18]] = (byte)constants[0];
      indices[constants[19]] = (byte)constants[9];
      indices[constants[20]] = (byte)constants[5];
      indices[constants[8]] = (byte)constants[9];
      indices[constants[10]] = (byte)constants[0];
      indices[constants[21]] = (byte)constants[9];
      indices[constants[22]] = (byte)constants[5];
      indices[constants[23]] = (byte)constants[9];
      indices[constants[24]] = (byte)constants[0];
      indices[constants[25]] = (byte)constants[9];
      indices[constants[26]] = (byte)constants[5];
      indices[constants[27]] = (byte)constants[9];
      indices[constants[28]] = (byte)constants[0];
      imageIndex = indices;
      // constants[22] bounds; draw walks them as consecutive pairs.
      int[] ranges = new int[constants[22]];
      ranges[constants[0]] = constants[0];
      ranges[constants[9]] = constants[8];
      ranges[constants[5]] = constants[29];
      ranges[constants[3]] = constants[30];
      ranges[constants[1]] = constants[31];
      ranges[constants[6]] = constants[32];
      ranges[constants[12]] = constants[33];
      ranges[constants[13]] = constants[34];
      ranges[constants[14]] = constants[35];
      ranges[constants[15]] = constants[36];
      ranges[constants[16]] = constants[37];
      ranges[constants[17]] = constants[38];
      ranges[constants[18]] = constants[39];
      ranges[constants[19]] = constants[40];
      ranges[constants[20]] = constants[41];
      ranges[constants[8]] = constants[42];
      ranges[constants[10]] = constants[43];
      ranges[constants[21]] = constants[44];
      rangeTable = ranges;
      // Sized constants[10], the same bound draw uses to fold high sectors back to constants[0].
      int[] frames = new int[constants[10]];
      frames[constants[0]] = constants[0];
      frames[constants[9]] = constants[0];
      frames[constants[5]] = constants[0];
      frames[constants[3]] = constants[13];
      frames[constants[1]] = constants[12];
      frames[constants[6]] = constants[12];
      frames[constants[12]] = constants[12];
      frames[constants[13]] = constants[5];
      frames[constants[14]] = constants[5];
      frames[constants[15]] = constants[3];
      frames[constants[16]] = constants[3];
      frames[constants[17]] = constants[1];
      frames[constants[18]] = constants[6];
      frames[constants[19]] = constants[6];
      frames[constants[20]] = constants[6];
      frames[constants[8]] = constants[9];
      frameTable = frames;
   }

   private static void initSourceTexts() {
      if (unusedFlag != unusedFlag) {
      }

      // Encoded bytes for the constants text; decodeText checks them against their trailing
      // two-byte checksum.
      byte[] data = new byte[]{
         92,
         44,
         89,
         29,
         -16,
         -89,
         13,
         -11,
         61,
         81,
         -60,
         112,
         66,
         23,
         -83,
         112,
         -116,
         -4,
         -87,
         -81,
         -64,
         -9,
         93,
         -121,
         109,
         97,
         20,
         105,
         -15,
         -122,
         -48,
         100,
         -71,
         -51,
         62,
         56,
         16,
         7,
         -83,
         66,
         93,
         49,
         100,
         29,
         -30,
         -9,
         77,
         -61,
         44,
         92,
         -55,
         -54,
         96,
         87,
         -3,
         123,
         -115,
         -63,
         -76,
         -53,
         -46,
         -89,
         61,
         -117,
         28,
         108,
         25,
         42,
         -80,
         103,
         -51,
         47,
         -3,
         -111,
         -124,
         -57,
         2,
         87,
         -19,
         -89,
         76,
         60,
         105,
         126,
         -128,
         -73,
         29,
         -45,
         45,
         -95,
         -44,
         -99,
         114,
         7,
         -35,
         113,
         -68,
         -52,
         -71,
         64,
         -48,
         -57,
         109,
         -123,
         29,
         113,
         36,
         105,
         -94,
         55,
         -115,
         13,
         -20,
         -100,
         -119,
         -108,
         32,
         23,
         -67,
         -119,
         77,
         1,
         116,
         41,
         -110,
         -25,
         125,
         63,
         -36,
         -84,
         -39,
         40,
         112,
         39,
         -115,
         8,
         -67,
         -47,
         68,
         -77,
         -62,
         -105,
         45,
         -79,
         -98,
         124,
         41,
         77,
         -126,
         42,
         -35,
         1,
         -19,
         46,
         23,
         -20,
         50,
         71,
         80,
         58,
         124,
         12,
         121,
         -80,
         120,
         -121,
         45,
         -47,
         0,
         114,
         -28,
         -100,
         99,
         -108,
         -51,
         83,
         -85,
         9,
         73,
         45,
         -31,
         41,
         125,
         -31,
         14,
         56,
         52,
         76,
         83,
         -79,
         66,
         51
      };
      constantsSource = decodeText(data);
   }
}
