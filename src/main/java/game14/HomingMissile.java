/*
 * Runs a steering projectile effect: a missile made by spawnWithOwner flies toward a Unit and
 * calls its onHomingHit on arrival, while one made by spawn flies toward the width and height
 * values of an ItemDef and sets its enabled flag. Each update turns the heading a bounded step
 * toward the goal, moves by a shifted sum of remaining distance and velocity, and removes the
 * missile from Effect.active once it is close enough or too old. Static state is shared by every
 * instance: the trail list, threatLevel set by the latest spawnWithOwner, and currentFrame picked
 * from bandTable in update and read by render. Class loading must unpack the constants before
 * building the lookup tables from them.
 */
package game14;

import java.util.Vector;

public final class HomingMissile extends Effect {
   /**
    * Trail sprites shared by all missiles; update appends and ages them, and render draws them
    * only for non-player missiles.
    */
   private static Vector trails;
   private int age;
   private int angle;
   /**
    * Indexed by the band found in update; the entry becomes the shared currentFrame passed to
    * drawRegion.
    */
   private static int[] bandTable;
   private boolean armed;
   private int animFrame;
   /**
    * Static, so every non-player missile renders with the value left by whichever missile last ran
    * the band lookup.
    */
   private static int currentFrame;
   private int damage;
   /**
    * Angle boundaries scanned pairwise in update: entries index and index+1 bracket band index.
    */
   private static int[] edgeTable;
   /**
    * Per-band value copied into animFrame, which the highest threat band multiplies by
    * constants[45] to offset the source row.
    */
   private static byte[] frameTable;
   private boolean fromPlayer;
   /**
    * Selects the goal in update: the owner constructor stores constants[2] and the target
    * constructor stores constants[3], which update matches for the target branch.
    */
   private int mode;
   private int phase;
   private int spawnType;
   private int tableIndex;
   /**
    * Written only by spawnWithOwner; its range picks the trail start frame and the missile image
    * region for every missile at once, and values of zero or below add no trail and draw no
    * missile image.
    */
   private static int threatLevel;
   private Unit owner;
   private short speed;
   private ItemDef targetEntity;
   private int variant;
   private int vx;
   private int vy;
   private int x;
   private int y;
   /**
    * Unpacked from encodedStrings by initConstants; the class reads its numbers from this table by
    * index.
    */
   private static int[] constants;
   /**
    * Set by initBytes; each group of four chars packs one constants entry.
    */
   private static String encodedStrings;

   // Homes in on the owner unit and reports the hit to it on arrival.
   private HomingMissile(int x, int y, boolean fromPlayer, short threat, int variant, int spawnType, int damage, Unit owner) {
      // speed must be set before setAngle below, which scales vx and vy by it.
      this.speed = (short)constants[1];
      this.armed = constants[2] != 0;
      this.phase = constants[3];
      this.animFrame = constants[2];
      this.mode = constants[2];
      this.x = x;
      this.y = y;
      this.fromPlayer = fromPlayer;
      this.variant = variant;
      this.spawnType = spawnType;
      this.damage = damage;
      this.owner = owner;
      if(fromPlayer) {
         // Player missiles take their launch angle from phase times constants[4]; phase then
         // advances and wraps back to constants[3] once it passes constants[5].
         this.setAngle(this.phase * constants[4]);
         this.phase += constants[3];
         if(this.phase > constants[5]) {
            this.phase = constants[3];
         }
      } else {
         // Other missiles launch at one of two fixed angles, depending on whether they start right
         // of the owner's posX.
         if(x > owner.posX) {
            this.setAngle(constants[6]);
         } else {
            this.setAngle(constants[7]);
         }

      }
   }

   // Homes in on the target entity and enables it on arrival.
   private HomingMissile(int x, int y, ItemDef target) {
      this.speed = (short)constants[1];
      this.armed = constants[2] != 0;
      this.phase = constants[3];
      this.animFrame = constants[2];
      this.mode = constants[3];
      this.x = x;
      this.y = y;
      this.targetEntity = target;
      // target.width is compared with x here, so it serves as the goal's horizontal coordinate, as
      // it does in update.
      if(x > target.width) {
         this.setAngle(constants[6]);
      } else {
         this.setAngle(constants[7]);
      }

      // The side-based heading is then replaced: angle is forced to constants[8] and vx, vy are
      // recomputed, so every target missile starts with the same velocity.
      this.speed = (short)constants[1];
      this.angle = constants[8];
      this.vx = this.speed * Trig.cosOf(this.angle) >> constants[0];
      this.vy = this.speed * Trig.sinOf(this.angle) >> constants[0];
   }

   /**
    * Adds a target-seeking missile to Effect.active; unlike spawnWithOwner it leaves threatLevel
    * as it is.
    */
   public static void spawn(int x, int y, ItemDef target) {
      Effect.active.addElement(new HomingMissile(x, y, target));
   }

   @Override
   public final void update() {
      int dx = 0;
      int dy = 0;
      // Appends one trail sprite per update at this missile's position; the start frame passed to
      // FrameSprite depends on which threatLevel band applies, checked from the highest down.
      if(threatLevel > constants[9]) {
         FrameSprite trail = new FrameSprite(this.x, this.y, constants[10]);
         trails.addElement(trail);
      } else if(threatLevel > constants[11] && threatLevel <= constants[9]) {
         FrameSprite trail = new FrameSprite(this.x, this.y, constants[12]);
         trails.addElement(trail);
      } else if(threatLevel > constants[13] && threatLevel <= constants[11]) {
         FrameSprite trail = new FrameSprite(this.x, this.y, constants[14]);
         trails.addElement(trail);
      } else if(threatLevel > 0 && threatLevel <= constants[13]) {
         FrameSprite trail = new FrameSprite(this.x, this.y, constants[5]);
         trails.addElement(trail);
      }

      // Owner-following steering plus the animation band lookup; skipped when owner is null, as it
      // is for target missiles.
      if(this.owner != null) {
         dx = this.owner.posX - this.x;
         // Aims at the owner's posY raised by baseHeight shifted right by constants[3].
         dy = this.owner.posY - (this.owner.baseHeight >> constants[3]) - this.y;
         // age also grows in the later branches, so a missile passing through both gains two
         // increments per update toward the constants[16] limit.
         this.age += constants[3];
         // Steers only while still outside the constants[15] box on some axis and not yet past the
         // age limit.
         if((Trig.absolute(dx) >= constants[15] || Trig.absolute(dy) >= constants[15]) && this.age <= constants[16]) {
            int heading = Trig.atan2(dx, dy);
            // Turns only when the heading error is under constants[4] or the squared distance
            // exceeds constants[17]; otherwise the heading is kept, so a close missile that is far
            // off course holds its line.
            if(Math.abs(heading - this.angle) < constants[4] || dx * dx + dy * dy > constants[17]) {
               // Small errors snap straight to the heading; larger ones rotate by constants[18]
               // per update in the direction given by the sign of the difference, with the
               // constants[19] test catching differences that wrap around.
               if(Math.abs(heading - this.angle) < constants[18]) {
                  this.angle = heading;
               } else if(heading - this.angle >= 0 && heading - this.angle < constants[8] || heading - this.angle < constants[19]) {
                  this.angle = Trig.normalizeAngle(this.angle + constants[18]);
               } else {
                  this.angle = Trig.normalizeAngle(this.angle - constants[18]);
               }
            }

            // Accelerates by constants[21] per update until reaching constants[20]; the cap is
            // checked before adding, so speed can end up to one increment above it.
            if(this.speed < constants[20]) {
               this.speed += constants[21];
            }

            this.vx = this.speed * Trig.cosOf(this.angle) >> constants[0];
            this.vy = this.speed * Trig.sinOf(this.angle) >> constants[0];
            // + binds tighter than >>, so the step is (dx + vx) shifted right by constants[0], a
            // fraction of the remaining distance plus velocity: a sum of 120 shifted by 2 moves
            // 30. The arithmetic shift rounds negative sums toward minus infinity.
            int stepX = dx + this.vx >> constants[0];
            this.x += stepX;
            int stepY = dy + this.vy >> constants[0];
            this.y += stepY;
            // The actual movement direction, with y flipped, feeds the animation band rather than
            // the steering.
            int moveAngle = Trig.atan2(stepX, -stepY);
            int index = constants[2];
            int band;

            // find the angle band the movement direction falls into
            while(true) {
               // No bracketing pair was found before the last edge, so the band falls back to
               // constants[2].
               if(index >= edgeTable.length - constants[3]) {
                  band = constants[2];
                  break;
               }

               if(moveAngle >= edgeTable[index] && moveAngle <= edgeTable[index + constants[3]]) {
                  // Indices at or past constants[15], the length of bandTable, also fall back so
                  // the table reads below stay in bounds.
                  band = index >= constants[15] ? constants[2] : index;
                  break;
               }

               index++;
            }

            this.tableIndex = band;
            // animFrame is per missile, but currentFrame is static and shared by all.
            this.animFrame = frameTable[this.tableIndex];
            currentFrame = bandTable[this.tableIndex];
         }
      }

      int targetDx = constants[2];
      int targetDy = constants[2];
      // mode constants[3] steers toward targetEntity and mode zero follows the owner; other
      // nonzero modes skip both branches.
      if(this.mode != 0) {
         if(this.mode == constants[3]) {
            targetDx = this.targetEntity.width - this.x;
            // Aims at targetEntity.height less constants[0].
            targetDy = this.targetEntity.height - constants[0] - this.y;
            this.age += constants[3];
            // Arrival when both offsets are inside the constants[15] box, or on timeout; either
            // way the entity's enabled flag is set from constants[3] and the missile leaves
            // Effect.active, and returning keeps the steps below from moving the removed missile.
            if(Trig.absolute(targetDx) < constants[15] && Trig.absolute(targetDy) < constants[15] || this.age > constants[16]) {
               this.targetEntity.enabled = constants[3] != 0;
               Effect.active.removeElement(this);
               return;
            }
         }
      } else {
         // Aims at posY less constants[0], a different offset from the baseHeight one used above.
         targetDx = this.owner.posX - this.x;
         targetDy = this.owner.posY - constants[0] - this.y;
         this.age += constants[3];
         // While the owner's actionState is constants[12] or constants[22], the missile is also
         // pulled 1/constants[10] of the way toward the owner; integer division truncates toward
         // zero, so small gaps stop closing this way.
         if(this.owner.actionState == constants[12] || this.owner.actionState == constants[22]) {
            this.x += (this.owner.posX - this.x) / constants[10];
            this.y += (this.owner.posY - this.y) / constants[10];
         }

         // On arrival or timeout, hands spawnType, damage, fromPlayer and variant to
         // owner.onHomingHit, then removes itself and returns before the trail pass.
         if(Trig.absolute(targetDx) < constants[15] && Trig.absolute(targetDy) < constants[15] || this.age > constants[16]) {
            this.owner.onHomingHit(this.spawnType, this.damage, this.fromPlayer, this.variant);
            Effect.active.removeElement(this);
            return;
         }
      }

      // Same bounded turn as above, but vx and vy are not recomputed here, so the step below uses
      // the velocity last set by setAngle, the constructor or the owner block.
      int heading = Trig.atan2(targetDx, targetDy);
      if(Math.abs(heading - this.angle) < constants[4] || targetDx * targetDx + targetDy * targetDy > constants[17]) {
         if(Math.abs(heading - this.angle) < constants[18]) {
            this.angle = heading;
         } else if(heading - this.angle >= 0 && heading - this.angle < constants[8] || heading - this.angle < constants[19]) {
            this.angle = Trig.normalizeAngle(this.angle + constants[18]);
         } else {
            this.angle = Trig.normalizeAngle(this.angle - constants[18]);
         }
      }

      // A second step toward this branch's goal; for owner missiles that ran the steering block,
      // it adds to the step already taken this update.
      int stepX = targetDx + this.vx >> constants[0];
      this.x += stepX;
      int stepY = targetDy + this.vy >> constants[0];
      this.y += stepY;

      // Ages every shared trail and drops those past frame constants[5]; i-- after a removal keeps
      // the next element, which shifts down into slot i, from being skipped. Each live missile
      // runs this pass, so trails advance once per missile per update.
      for(int i = constants[2]; i < trails.size(); ++i) {
         FrameSprite trail = (FrameSprite)trails.elementAt(i);
         trail.advance();
         if(trail.frame > constants[5]) {
            trails.removeElementAt(i--);
         }
      }

   }

   /**
    * Each constants entry packs four consecutive chars big-endian: chars with values 0, 0, 1 and 2
    * give 1 << 8 | 2 = 258. Leftover chars beyond a multiple of four are ignored, and no masking
    * is applied, so a char above 255 would spill into the next higher byte.
    */
   private static void initConstants() {
      String encoded = encodedStrings;
      int count = encoded.length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         constants[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
      }
   }

   @Override
   public final void render(ScaledGraphics g) {
      // Player missiles pick a sprite-sheet frame from a GameScreen.frameTick cycle chosen by
      // variant; the others draw a region of World.missileImage chosen by threatLevel band, plus
      // the shared trails.
      if(this.fromPlayer) {
         // For variant constants[24], tick cycles through constants[23] values and flips between
         // two frames; the other variants reset tick with their own modulus.
         int tick = GameScreen.frameTick % constants[23];
         if(this.variant == constants[24]) {
            if(tick < constants[14]) {
               SpriteSheet2.drawFrameAt(g, constants[25], this.x, this.y, constants[2], constants[5]);
            } else {
               SpriteSheet2.drawFrameAt(g, constants[26], this.x, this.y, constants[2], constants[5]);
            }
         } else if(this.variant == constants[27]) {
            // Each tick takes the frame of the first bound it is below, checked in the order
            // constants[14], constants[30], constants[32], constants[15]; a tick not below
            // constants[15] draws nothing.
            tick = GameScreen.frameTick % constants[28];
            if(tick < constants[14]) {
               SpriteSheet2.drawFrameAt(g, constants[29], this.x, this.y, constants[2], constants[5]);
            } else if(tick < constants[30]) {
               SpriteSheet2.drawFrameAt(g, constants[31], this.x, this.y, constants[2], constants[5]);
            } else if(tick < constants[32]) {
               SpriteSheet2.drawFrameAt(g, constants[29], this.x, this.y, constants[2], constants[5]);
            } else if(tick < constants[15]) {
               SpriteSheet2.drawFrameAt(g, constants[33], this.x, this.y, constants[2], constants[5]);
            }
         } else if(this.variant == constants[34]) {
            tick = GameScreen.frameTick % constants[35];
            if(tick < constants[14]) {
               SpriteSheet2.drawFrameAt(g, constants[36], this.x, this.y, constants[2], constants[5]);
            } else if(tick < constants[30]) {
               SpriteSheet2.drawFrameAt(g, constants[37], this.x, this.y, constants[2], constants[5]);
            } else if(tick < constants[32]) {
               SpriteSheet2.drawFrameAt(g, constants[38], this.x, this.y, constants[2], constants[5]);
            } else if(tick < constants[15]) {
               SpriteSheet2.drawFrameAt(g, constants[39], this.x, this.y, constants[2], constants[5]);
            }
         } else if(this.variant == constants[40]) {
            tick = GameScreen.frameTick % constants[28];
            if(tick < constants[14]) {
               SpriteSheet2.drawFrameAt(g, constants[41], this.x, this.y, constants[2], constants[5]);
            } else if(tick < constants[30]) {
               SpriteSheet2.drawFrameAt(g, constants[31], this.x, this.y, constants[2], constants[5]);
            } else if(tick < constants[32]) {
               SpriteSheet2.drawFrameAt(g, constants[42], this.x, this.y, constants[2], constants[5]);
            } else if(tick < constants[15]) {
               SpriteSheet2.drawFrameAt(g, constants[33], this.x, this.y, constants[2], constants[5]);
            }
         } else if(this.variant == constants[43] || this.variant == constants[44]) {
            tick = GameScreen.frameTick % constants[28];
            if(tick < constants[14]) {
               SpriteSheet2.drawFrameAt(g, constants[41], this.x, this.y, constants[2], constants[5]);
            } else if(tick < constants[30]) {
               SpriteSheet2.drawFrameAt(g, constants[31], this.x, this.y, constants[2], constants[5]);
            } else if(tick < constants[32]) {
               SpriteSheet2.drawFrameAt(g, constants[42], this.x, this.y, constants[2], constants[5]);
            } else if(tick < constants[15]) {
               SpriteSheet2.drawFrameAt(g, constants[33], this.x, this.y, constants[2], constants[5]);
            }
         }
      } else {
         // The highest band offsets the source row by animFrame times constants[45]; the lower
         // bands draw squares from the image origin with side constants[22] or constants[30], and
         // the two lowest bands are drawn identically.
         if(threatLevel > constants[9]) {
            g.drawRegion(World.missileImage, constants[2], this.animFrame * constants[45], constants[46], constants[45], currentFrame, this.x, this.y, constants[2]);
         } else if(threatLevel > constants[11] && threatLevel <= constants[9]) {
            g.drawRegion(World.missileImage, constants[2], constants[2], constants[22], constants[22], currentFrame, this.x, this.y, constants[2]);
         } else if(threatLevel > constants[13] && threatLevel <= constants[11]) {
            g.drawRegion(World.missileImage, constants[2], constants[2], constants[30], constants[30], currentFrame, this.x, this.y, constants[2]);
         } else if(threatLevel > 0 && threatLevel <= constants[13]) {
            g.drawRegion(World.missileImage, constants[2], constants[2], constants[30], constants[30], currentFrame, this.x, this.y, constants[2]);
         }

         // Trails are drawn only here, so trails that player missiles add in update appear only
         // through a non-player missile's render.
         for(int i = constants[2]; i < trails.size(); ++i) {
            FrameSprite trail = (FrameSprite)trails.elementAt(i);
            if(trail != null) {
               trail.draw(g);
            }
         }
      }

   }

   /**
    * Stores the angle and converts it to velocity through the Trig lookups, shifted right by
    * constants[0]; relies on speed already being set.
    */
   private void setAngle(int angle) {
      this.angle = angle;
      this.vx = this.speed * Trig.cosOf(angle) >> constants[0];
      this.vy = this.speed * Trig.sinOf(angle) >> constants[0];
   }

   /**
    * threatLevel is static and is set before construction, so this spawn changes the trail and
    * image bands of all missiles already in flight.
    */
   public static void spawnWithOwner(int x, int y, boolean fromPlayer, short threat, int variant, int spawnType, int damage, Unit owner) {
      threatLevel = threat;
      Effect.active.addElement(new HomingMissile(x, y, fromPlayer, threat, variant, spawnType, damage, owner));
   }

   /**
    * Treats the last two bytes as a big-endian checksum and the rest as payload; returns the empty
    * string when the hash of the decoded bytes disagrees or UTF-8 decoding throws.
    */
   private static String decodeString(byte[] data) {
      int len = data.length - 2;
      byte[] result = new byte[len];
      byte[] key = {};
      for (int i = 0; i < len; i++) {
         int d = data[i] & 0xFF;
         // Each byte is first XORed with its position times 13, kept to one byte: position 3 uses
         // 39, and position 20 uses 260 & 0xFF = 4.
         d ^= (i * 13) & 0xFF;
         d ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
         d -= key[i & 0x0F] & 0xFF;
         result[i] = (byte)(d & 0xFF);
      }
      // Rolling hash h = h * 31 + byte, kept to 16 bits: bytes 65 then 66 give 65 * 31 + 66 =
      // 2081.
      int hash = 0;
      for (int j = 0; j < len; j++) {
         hash = (hash * 31 + (result[j] & 0xFF)) & 0xFFFF;
      }
      // Check bytes 0x08 then 0x21 form 2081, which would match that example.
      int check = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
      if (hash != check) return "";
      try {
         return new String(result, 0, len, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   /**
    * Builds the fixed payload plus its two checksum bytes and decodes them into encodedStrings,
    * which initConstants reads next.
    */
   private static void initBytes() {
      byte[] data = new byte[310];
      data[0] = 0x5C; data[1] = (byte)0xDB; data[2] = (byte)0xA3; data[3] = 0x64; data[4] = 0x07; data[5] = (byte)0x8F; data[6] = 0x72; data[7] = 0x27; data[8] = 0x69; data[9] = 0x3E; data[10] = (byte)0xA6; data[11] = (byte)0x9F; data[12] = (byte)0xDF; data[13] = 0x50; data[14] = (byte)0xBC; data[15] = (byte)0xCC; data[16] = (byte)0x8C; data[17] = 0x0B; data[18] = 0x53; data[19] = 0x64; data[20] = 0x37; data[21] = (byte)0xDF; data[22] = 0x23; data[23] = 0x58; data[24] = 0x39; data[25] = 0x0E; data[26] = 0x76; data[27] = (byte)0x90; data[28] = (byte)0xDF; data[29] = (byte)0x80; data[30] = (byte)0x8C; data[31] = (byte)0x9C; data[32] = (byte)0xA8; data[33] = 0x7B; data[34] = 0x03; data[35] = (byte)0x8A; data[36] = 0x21; data[37] = (byte)0xF3; data[38] = (byte)0xD3; data[39] = (byte)0x87; data[40] = 0x09; data[41] = 0x32; data[42] = 0x06; data[43] = 0x3F; data[44] = 0x7F; data[45] = (byte)0xBE; data[46] = 0x5C; data[47] = 0x6F; data[48] = 0x2C; data[49] = 0x79; data[50] = 0x33; data[51] = (byte)0xDA; data[52] = (byte)0x97; data[53] = 0x72; data[54] = (byte)0x83; data[55] = (byte)0xB7; data[56] = (byte)0xD9; data[57] = (byte)0x8C; data[58] = (byte)0xD6; data[59] = (byte)0xEF; data[60] = 0x4F; data[61] = (byte)0xEC; data[62] = 0x2C; data[63] = 0x3F; data[64] = 0x1C; data[65] = 0x6B; data[66] = (byte)0xE3; data[67] = 0x2A; data[68] = 0x47; data[69] = 0x0B; data[70] = (byte)0xB3; data[71] = (byte)0xE7; data[72] = (byte)0xB9; data[73] = (byte)0xFE; data[74] = (byte)0xE6; data[75] = (byte)0xDF; data[76] = (byte)0x9F; data[77] = 0x01; data[78] = (byte)0xC3; data[79] = (byte)0xCE; data[80] = (byte)0xB3; data[81] = (byte)0x8C; data[82] = (byte)0xCE; data[83] = 0x39; data[84] = 0x0B; data[85] = (byte)0x9F; data[86] = 0x63; data[87] = (byte)0xF7; data[88] = 0x79; data[89] = (byte)0xCE; data[90] = (byte)0xB6; data[91] = (byte)0x93; data[92] = (byte)0xEF; data[93] = 0x40; data[94] = (byte)0xCC; data[95] = (byte)0xDF; data[96] = (byte)0x8E; data[97] = 0x3B; data[98] = 0x43; data[99] = 0x4A; data[100] = 0x1C; data[101] = (byte)0xEF; data[102] = 0x13; data[103] = 0x47; data[104] = (byte)0xC7; data[105] = 0x1E; data[106] = 0x46; data[107] = 0x62; data[108] = 0x22; data[109] = 0x70; data[110] = (byte)0x9C; data[111] = (byte)0xA8; data[112] = (byte)0xCB; data[113] = 0x6B; data[114] = 0x73; data[115] = (byte)0x9A; data[116] = 0x40; data[117] = 0x3F; data[118] = (byte)0xC3; data[119] = 0x77; data[120] = 0x35; data[121] = 0x6E; data[122] = 0x16; data[123] = 0x32; data[124] = (byte)0xA2; data[125] = (byte)0xA0; data[126] = 0x6C; data[127] = 0x7F; data[128] = (byte)0xE4; data[129] = 0x5B; data[130] = 0x23; data[131] = (byte)0xEF; data[132] = (byte)0xE3; data[133] = 0x0F; data[134] = (byte)0xF3; data[135] = (byte)0xA7; data[136] = (byte)0xFD; data[137] = (byte)0xBE; data[138] = 0x26; data[139] = 0x02; data[140] = (byte)0xF1; data[141] = (byte)0xD0; data[142] = 0x3C; data[143] = 0x4F; data[144] = (byte)0x80; data[145] = (byte)0x8B; data[146] = (byte)0xD3; data[147] = 0x3A; data[148] = (byte)0x86; data[149] = 0x5F; data[150] = (byte)0xA3; data[151] = (byte)0xDA; data[152] = 0x30; data[153] = (byte)0x8E; data[154] = (byte)0xF6; data[155] = (byte)0xD2; data[156] = 0x17; data[158] = 0x0C; data[159] = 0x18; data[160] = (byte)0xF5; data[161] = (byte)0xFB; data[162] = (byte)0x83; data[163] = 0x0F; data[164] = (byte)0xE9; data[165] = (byte)0xAF; data[166] = 0x53; data[167] = 0x07; data[168] = 0x57; data[169] = 0x49; data[170] = (byte)0x86; data[171] = (byte)0xBF; data[172] = (byte)0xF0; data[173] = 0x7E; data[174] = 0x13; data[175] = (byte)0xEF; data[176] = (byte)0xAC; data[177] = 0x26; data[178] = (byte)0xF1; data[179] = (byte)0xEF; data[180] = 0x17; data[181] = (byte)0xFF; data[182] = 0x03; data[183] = 0x79; data[184] = (byte)0xC9; data[185] = 0x2E; data[186] = 0x56; data[187] = 0x6F; data[188] = 0x0D; data[189] = (byte)0xCD; data[190] = (byte)0xAC; data[191] = (byte)0xBF; data[192] = (byte)0x9C; data[193] = (byte)0xE4; data[194] = 0x63; data[195] = (byte)0xAA; data[196] = (byte)0xC7; data[197] = (byte)0xA8; data[198] = 0x33; data[199] = 0x67; data[200] = 0x29; data[201] = 0x67; data[202] = 0x66; data[203] = 0x5F; data[204] = 0x1F; data[205] = (byte)0x9A; data[206] = 0x7C; data[207] = (byte)0x8F; data[208] = (byte)0xCC; data[209] = 0x42; data[210] = 0x13; data[211] = (byte)0xFA; data[212] = (byte)0xF7; data[213] = 0x14; data[214] = (byte)0xE3; data[215] = (byte)0x97; data[216] = (byte)0xF9; data[217] = 0x5B; data[218] = 0x36; data[219] = 0x0F; data[220] = 0x6F; data[221] = (byte)0xDE; data[222] = 0x4C; data[223] = 0x5F; data[224] = 0x3C; data[225] = 0x48; data[226] = (byte)0xC3; data[227] = (byte)0xCA; data[228] = (byte)0xA7; data[229] = 0x12; data[230] = (byte)0x93; data[231] = (byte)0xC7; data[232] = (byte)0xC9; data[233] = (byte)0x84; data[234] = (byte)0xC6; data[235] = (byte)0xFF; data[236] = (byte)0xBF; data[237] = (byte)0xE8; data[238] = 0x1C; data[239] = 0x2F; data[240] = 0x6C; data[241] = 0x06; data[242] = (byte)0xF3; data[243] = 0x1A; data[244] = 0x57; data[245] = (byte)0xE3; data[246] = 0x43; data[247] = (byte)0xF7; data[248] = (byte)0x99; data[249] = (byte)0xB9; data[250] = (byte)0x96; data[251] = (byte)0xAF; data[252] = (byte)0x8F; data[253] = (byte)0xD7; data[254] = (byte)0xEC; data[255] = (byte)0xFF; data[256] = 0x5C; data[257] = 0x5C; data[258] = (byte)0xA3; data[259] = 0x6A; data[260] = 0x07; data[261] = 0x4D; data[262] = 0x01; data[263] = 0x27; data[264] = 0x69; data[265] = 0x3E; data[266] = 0x60; data[267] = 0x22; data[268] = (byte)0xDF; data[269] = 0x50; data[270] = (byte)0xBC; data[271] = 0x0A; data[272] = 0x33; data[273] = 0x0B; data[274] = 0x53; data[275] = (byte)0xBA; data[276] = (byte)0xF0; data[277] = 0x26; data[278] = 0x23; data[279] = 0x57; data[280] = 0x39; data[281] = (byte)0xC1; data[282] = (byte)0x9E; data[283] = 0x4F; data[284] = 0x2F; data[285] = (byte)0x80; data[286] = (byte)0xB3; data[287] = 0x5E; data[288] = (byte)0xFC; data[289] = 0x7B; data[291] = (byte)0x97; data[292] = (byte)0xE7; data[293] = 0x2F; data[294] = (byte)0xD2; data[295] = 0x78; data[296] = 0x09; data[297] = 0x5E; data[298] = 0x07; data[299] = 0x61; data[300] = 0x7F; data[301] = (byte)0xB0; data[302] = 0x5D; data[303] = (byte)0xC4; data[304] = 0x2C; data[305] = (byte)0xAB; data[306] = 0x30; data[307] = 0x2C; data[308] = 0x17; data[309] = 0x44;
      encodedStrings = decodeString(data);
   }

   static {
      // Order matters: the bytes are decoded before initConstants unpacks them, and every table
      // below indexes constants, so the tables come last.
      initBytes();
      initConstants();
      trails = new Vector();
      currentFrame = constants[2];
      // frameTable has constants[47] slots; each assignment stores a constants value at a
      // constants-indexed slot, and unassigned slots stay zero.
      byte[] frames = new byte[constants[47]];
      frames[constants[2]] = (byte)constants[2];
      frames[constants[3]] = (byte)constants[3];
      frames[constants[10]] = (byte)constants[10];
      frames[constants[5]] = (byte)constants[3];
      frames[constants[14]] = (byte)constants[2];
      frames[constants[12]] = (byte)constants[3];
      frames[constants[48]] = (byte)constants[10];
      frames[constants[23]] = (byte)constants[3];
      frames[constants[30]] = (byte)constants[2];
      frames[constants[49]] = (byte)constants[3];
      frames[constants[0]] = (byte)constants[10];
      frames[constants[50]] = (byte)constants[3];
      frames[constants[32]] = (byte)constants[2];
      frames[constants[51]] = (byte)constants[3];
      frames[constants[22]] = (byte)constants[10];
      frames[constants[18]] = (byte)constants[3];
      frames[constants[15]] = (byte)constants[2];
      frames[constants[35]] = (byte)constants[3];
      frames[constants[52]] = (byte)constants[10];
      frames[constants[53]] = (byte)constants[3];
      frames[constants[28]] = (byte)constants[2];
      frames[constants[54]] = (byte)constants[3];
      frames[constants[55]] = (byte)constants[10];
      frames[constants[45]] = (byte)constants[3];
      frames[constants[56]] = (byte)constants[2];
      frameTable = frames;
      // bandTable length is constants[15], the same bound update uses to clamp the band index.
      int[] bands = new int[constants[15]];
      bands[constants[2]] = constants[2];
      bands[constants[3]] = constants[2];
      bands[constants[10]] = constants[2];
      bands[constants[5]] = constants[23];
      bands[constants[14]] = constants[48];
      bands[constants[12]] = constants[48];
      bands[constants[48]] = constants[48];
      bands[constants[23]] = constants[10];
      bands[constants[30]] = constants[10];
      bands[constants[49]] = constants[5];
      bands[constants[0]] = constants[5];
      bands[constants[50]] = constants[14];
      bands[constants[32]] = constants[12];
      bands[constants[51]] = constants[12];
      bands[constants[22]] = constants[12];
      bands[constants[18]] = constants[3];
      bandTable = bands;
      // edgeTable has constants[52] entries; update reads index and index+1 and stops before the
      // last entry.
      int[] edges = new int[constants[52]];
      edges[constants[2]] = constants[2];
      edges[constants[3]] = constants[18];
      edges[constants[10]] = constants[57];
      edges[constants[5]] = constants[58];
      edges[constants[14]] = constants[59];
      edges[constants[12]] = constants[60];
      edges[constants[48]] = constants[61];
      edges[constants[23]] = constants[62];
      edges[constants[30]] = constants[63];
      edges[constants[49]] = constants[64];
      edges[constants[0]] = constants[65];
      edges[constants[50]] = constants[66];
      edges[constants[32]] = constants[67];
      edges[constants[51]] = constants[68];
      edges[constants[22]] = constants[69];
      edges[constants[18]] = constants[70];
      edges[constants[15]] = constants[71];
      edges[constants[35]] = constants[72];
      edgeTable = edges;
   }
}
