/*
 * Runs a creature unit whose look comes from a shared definition table chosen when it is built.
 * update picks an overlay effect from Assets.effects once, using the local player's position,
 * battle state, sound and the next asset byte, then defers to Unit.update. draw either defers to
 * Unit.draw, shows a single sprite for three special kinds, or builds the body from three
 * frame-set parts that are mirrored by direction, with the overlay, a label and a marker when this
 * creature is the player's animator. resetAnimations clears the overlay on every creature so
 * update chooses again. The static block decodes packedData before it builds constants5, which
 * every index and size in the class comes from.
 */
package app.strings;

public final class Creature2 extends Unit {
   /**
    * Shared definitions indexed by the constructor's definitionIndex; it must be filled before any
    * Creature2 is built, or the constructor throws.
    */
   public static FrameData[] definitions;
   /**
    * The chosen definition: draw reads kind, the three part indexes and label from it, and update
    * compares kind to the player's state.
    */
   public FrameData info;
   private static String packedData;
   private static int unusedFlag;
   /**
    * Built once in the static block from packedData; every index, size and flag used below is read
    * from it, so it must have at least 24 entries.
    */
   private static int[] constants5;

   /**
    * id is accepted but not stored; definitionIndex must be in range for definitions.
    */
   public Creature2(int id, int state, int x, int y, int definitionIndex) {
      this.posX = x;
      this.posY = y;
      this.state = state;
      this.info = definitions[definitionIndex];
   }

   @Override
   public final void update() {
      if(unusedFlag != unusedFlag) {
      }

      if(this.topEffect == null) {
         // Lookup table from the player's battleState.index to a creature kind, rebuilt on each
         // call; pairs of slots share a value, so two indexes can map to the same kind.
         byte[] table = new byte[constants5[2]];
         table[constants5[0]] = (byte)constants5[1];
         table[constants5[3]] = (byte)constants5[4];
         table[constants5[5]] = (byte)constants5[4];
         table[constants5[6]] = (byte)constants5[7];
         table[constants5[8]] = (byte)constants5[7];
         table[constants5[9]] = (byte)constants5[10];
         table[constants5[11]] = (byte)constants5[10];
         byte[] kinds = table;
         // The first path needs the player's gridX to lie between constants5[4] and constants5[7]
         // inclusive, a positive battle index, and that index to map to this creature's kind.
         if(getLocalPlayer().gridX >= constants5[4] && getLocalPlayer().gridX <= constants5[7] && getLocalPlayer().battleState.index > 0 && kinds[getLocalPlayer().battleState.index] == this.info.kind) {
            if(getLocalPlayer().sound != null) {
               // With a sound playing, an effect is set only when the sound's index plus
               // constants5[3] equals its frame count; at any other position topEffect stays null
               // and the test repeats on the next update.
               if(getLocalPlayer().sound != null && getLocalPlayer().sound.index + constants5[3] == getLocalPlayer().sound.frames.length) {
                  this.topEffect = Assets.effects[constants5[12]];
                  this.effectFrame2 = constants5[0];
               }
            } else {
               this.topEffect = Assets.effects[constants5[13]];
               this.effectFrame2 = constants5[0];
            }
         } else {
            // Otherwise the asset stream is advanced and the next byte is peeked and compared to
            // this creature's kind.
            Assets.advance();
            byte peeked = Assets.peekByte();
            // Three cases: no sound and a matching byte set effect 13; a sound and a matching byte
            // set effect 12 at the sound's end position and effect 13 before it; a byte that does
            // not match sets nothing.
            if(getLocalPlayer().sound != null || peeked != this.info.kind) {
               if(getLocalPlayer().sound != null && peeked == this.info.kind) {
                  if(getLocalPlayer().sound.index + constants5[3] == getLocalPlayer().sound.frames.length) {
                     this.topEffect = Assets.effects[constants5[12]];
                  } else {
                     this.topEffect = Assets.effects[constants5[13]];
                  }

                  this.effectFrame2 = constants5[0];
               }
            } else {
               this.topEffect = Assets.effects[constants5[13]];
               this.effectFrame2 = constants5[0];
            }
         }
      }

      super.update();
   }

   @Override
   public final void draw(ScaledGraphics graphics) {
      if(unusedFlag != unusedFlag) {
      }

      if(this.isOnScreen() && this.state != constants5[14]) {
         if(this.frameStep != 0) {
            super.draw(graphics);
         } else {
            if(this.info != null) {
               // The three special kinds each draw one fixed sprite, plus the marker sprite above
               // baseHeight2 when the local player's animator is this creature.
               if(this.info.kind == constants5[15]) {
                  if(getLocalPlayer().animator != null && getLocalPlayer().animator.equals(this)) {
                     SpriteCache.drawFrameSimple(graphics, constants5[16], this.posX, this.posY - this.baseHeight2 - constants5[3], constants5[0], constants5[17]);
                  }

                  SpriteCache.drawFrameSimple(graphics, constants5[18], this.posX, this.posY, constants5[0], constants5[17]);
                  // This kind also writes TileMap.modeByte as text above its sprite.
                  BitmapFont.fontItalic.drawText(graphics, String.valueOf(TileMap.modeByte), this.posX, this.posY - constants5[7] - constants5[5] - BitmapFont.fontGlyphThree.getHeight(), constants5[5]);
               } else if(this.info.kind == constants5[19]) {
                  if(getLocalPlayer().animator != null && getLocalPlayer().animator.equals(this)) {
                     SpriteCache.drawFrameSimple(graphics, constants5[16], this.posX, this.posY - this.baseHeight2 - constants5[3], constants5[0], constants5[17]);
                  }

                  SpriteCache.drawFrameSimple(graphics, constants5[20], this.posX, this.posY, constants5[0], constants5[17]);
               } else if(this.info.kind == constants5[21]) {
                  if(getLocalPlayer().animator != null && getLocalPlayer().animator.equals(this)) {
                     SpriteCache.drawFrameSimple(graphics, constants5[16], this.posX, this.posY - this.baseHeight2 - constants5[3], constants5[0], constants5[17]);
                  }

                  SpriteCache.drawFrameSimple(graphics, constants5[22], this.posX, this.posY, constants5[0], constants5[17]);
               } else {
                  // Any other kind is built from three frame sets; frameTable[animFrame][part]
                  // holds the cell index, an x offset and a y offset for the top, middle and
                  // bottom parts.
                  TileGrid top = Assets.frameSets[this.info.topPart];
                  TileGrid middle = Assets.frameSets[this.info.middlePart];
                  TileGrid bottom = Assets.frameSets[this.info.bottomPart];
                  // When direction is not constants5[3], the x offsets are subtracted, not added,
                  // and other draw flags are passed, which draws the body mirrored about posX.
                  if(this.direction == constants5[3]) {
                     SpriteCache.drawFrameSimple(graphics, top.cells[frameTable[this.animFrame][constants5[0]][constants5[0]]].imageId, this.posX + frameTable[this.animFrame][constants5[0]][constants5[3]] + top.cells[frameTable[this.animFrame][constants5[0]][constants5[0]]].offsetX, this.posY - frameTable[this.animFrame][constants5[0]][constants5[5]] + top.cells[frameTable[this.animFrame][constants5[0]][constants5[0]]].offsetY, constants5[0], constants5[0]);
                     SpriteCache.drawFrameSimple(graphics, middle.cells[frameTable[this.animFrame][constants5[3]][constants5[0]]].imageId, this.posX + frameTable[this.animFrame][constants5[3]][constants5[3]] + middle.cells[frameTable[this.animFrame][constants5[3]][constants5[0]]].offsetX, this.posY - frameTable[this.animFrame][constants5[3]][constants5[5]] + middle.cells[frameTable[this.animFrame][constants5[3]][constants5[0]]].offsetY, constants5[0], constants5[0]);
                     SpriteCache.drawFrameSimple(graphics, bottom.cells[frameTable[this.animFrame][constants5[5]][constants5[0]]].imageId, this.posX + frameTable[this.animFrame][constants5[5]][constants5[3]] + bottom.cells[frameTable[this.animFrame][constants5[5]][constants5[0]]].offsetX, this.posY - frameTable[this.animFrame][constants5[5]][constants5[5]] + bottom.cells[frameTable[this.animFrame][constants5[5]][constants5[0]]].offsetY, constants5[0], constants5[0]);
                  } else {
                     SpriteCache.drawFrameSimple(graphics, top.cells[frameTable[this.animFrame][constants5[0]][constants5[0]]].imageId, this.posX - frameTable[this.animFrame][constants5[0]][constants5[3]] - top.cells[frameTable[this.animFrame][constants5[0]][constants5[0]]].offsetX, this.posY - frameTable[this.animFrame][constants5[0]][constants5[5]] + top.cells[frameTable[this.animFrame][constants5[0]][constants5[0]]].offsetY, constants5[5], constants5[23]);
                     SpriteCache.drawFrameSimple(graphics, middle.cells[frameTable[this.animFrame][constants5[3]][constants5[0]]].imageId, this.posX - frameTable[this.animFrame][constants5[3]][constants5[3]] - middle.cells[frameTable[this.animFrame][constants5[3]][constants5[0]]].offsetX, this.posY - frameTable[this.animFrame][constants5[3]][constants5[5]] + middle.cells[frameTable[this.animFrame][constants5[3]][constants5[0]]].offsetY, constants5[5], constants5[23]);
                     SpriteCache.drawFrameSimple(graphics, bottom.cells[frameTable[this.animFrame][constants5[5]][constants5[0]]].imageId, this.posX - frameTable[this.animFrame][constants5[5]][constants5[3]] - bottom.cells[frameTable[this.animFrame][constants5[5]][constants5[0]]].offsetX, this.posY - frameTable[this.animFrame][constants5[5]][constants5[5]] + bottom.cells[frameTable[this.animFrame][constants5[5]][constants5[0]]].offsetY, constants5[5], constants5[23]);
                  }

                  // The overlay is drawn only after update has picked one and while effectFrame2
                  // is not negative.
                  if(this.effectFrame2 >= 0 && this.topEffect != null && this.frameStep == 0) {
                     SpriteCache.drawFrameSimple(graphics, this.topEffect.frames[this.effectFrame2].imageId, this.posX + this.topEffect.frames[this.effectFrame2].offsetX, this.posY + this.topEffect.frames[this.effectFrame2].offsetY, constants5[0], constants5[6]);
                     // The overlay frame advances once every constants5[5] canvas frames and wraps
                     // to constants5[0] after its last frame, so it loops.
                     if(MainCanvas.frameCounter % constants5[5] == 0) {
                        this.effectFrame2 += constants5[3];
                        if(this.effectFrame2 >= this.topEffect.frames.length) {
                           this.effectFrame2 = constants5[0];
                        }
                     }
                  }

                  // When this creature is the animator, the label is raised higher to leave room
                  // for the marker drawn under it.
                  if(getLocalPlayer().animator != null && getLocalPlayer().animator.equals(this)) {
                     BitmapFont.fontJumbo.drawTextShadow(graphics, this.info.label, this.posX, this.posY - this.baseHeight2 - BitmapFont.fontGlyphThree.getHeight() - constants5[2], constants5[5], BitmapFont.fontKeys);
                     SpriteCache.drawFrameSimple(graphics, constants5[16], this.posX, this.posY - this.baseHeight2 - constants5[5], constants5[0], constants5[17]);
                  } else {
                     BitmapFont.fontJumbo.drawTextShadow(graphics, this.info.label, this.posX, this.posY - this.baseHeight2 - constants5[6] - BitmapFont.fontGlyphThree.getHeight(), constants5[5], BitmapFont.fontKeys);
                  }
               }

            }
         }
      }
   }

   /**
    * Clears every creature's overlay so its next update picks one again; each element of
    * Assets.creatures is cast to Creature2, so any other type there throws.
    */
   public static void resetAnimations() {
      if(unusedFlag != unusedFlag) {
      }

      for(int i = constants5[0]; i < Assets.creatures.size(); ++i) {
         Unit creature;
         (creature = (Creature2)Assets.creatures.elementAt(i)).topEffect = null;
         // effectFrame2 is set to constants5[1]; draw shows the overlay only while this value is
         // not negative.
         creature.effectFrame2 = constants5[1];
      }

   }

   static {
      // Order matters: initConstants reads packedData, so packedData must be decoded first.
      initPackedData();
      initConstants();
   }

   // Packs every four chars of the decoded string into one int.
   private static void initConstants() {
      if(unusedFlag != unusedFlag) {
      }

      String packed = packedData;
      // Four chars make one int, so a length that is not a multiple of four drops the chars left
      // over.
      constants5 = new int[packed.length() / 4];

      for(int i = 0; i < constants5.length; ++i) {
         // The first char of each group is shifted highest, by 24, and the last is not shifted.
         constants5[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
      }

   }

   // Decodes the payload and checks it against the trailing two-byte checksum.
   private static String decryptString(byte[] data) {
      if(unusedFlag != unusedFlag) {
      }

      // The last two bytes hold the checksum; data shorter than two bytes gives a negative size
      // and the next line throws.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] keyBytes = new byte[16];
      keyBytes[1] = 48;
      keyBytes[2] = -100;
      keyBytes[3] = 124;
      keyBytes[4] = 31;
      keyBytes[5] = -116;
      keyBytes[6] = -100;
      keyBytes[7] = 111;
      keyBytes[8] = 37;
      keyBytes[9] = -39;
      keyBytes[10] = 111;
      keyBytes[11] = -116;
      keyBytes[12] = 81;
      keyBytes[14] = 2;
      keyBytes[15] = 121;
      byte[] key = keyBytes;

      int i;
      for(i = 0; i < length; ++i) {
         // Each byte is XORed with the low byte of i*13 and with key[(i*7+3)&15], then key[i&15]
         // is subtracted, wrapping to 0..255; for i=1 this uses key[10] and key[1].
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int hash = 0;

      for(int j = 0; j < length; ++j) {
         // A multiply-by-31 hash of the decoded bytes, kept to 16 bits after each step.
         hash = hash * 31 + (decoded[j] & 255) & '\uffff';
      }

      // The stored checksum is big-endian, high byte first; a mismatch returns an empty string in
      // place of the decoded text.
      if(hash != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            // Any failure while decoding the bytes as UTF-8 also gives an empty string.
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initPackedData() {
      if(unusedFlag != unusedFlag) {
      }

      // 102 payload bytes followed by the 2 checksum bytes.
      byte[] data = new byte[104];
      data[0] = 124;
      data[1] = 82;
      data[2] = -74;
      data[3] = 126;
      data[4] = -81;
      data[5] = -106;
      data[6] = 17;
      data[7] = 106;
      data[8] = 12;
      data[9] = 113;
      data[10] = 105;
      data[11] = -60;
      data[12] = -94;
      data[13] = -85;
      data[14] = 56;
      data[15] = 18;
      data[16] = -84;
      data[17] = -126;
      data[18] = 70;
      data[19] = -81;
      data[20] = 98;
      data[21] = 1;
      data[22] = -126;
      data[23] = 76;
      data[24] = -111;
      data[26] = -28;
      data[27] = -47;
      data[28] = 82;
      data[29] = 123;
      data[30] = 8;
      data[31] = -66;
      data[32] = -36;
      data[33] = -14;
      data[34] = 22;
      data[35] = 100;
      data[36] = -78;
      data[37] = -15;
      data[38] = 114;
      data[39] = -105;
      data[40] = -95;
      data[41] = 80;
      data[42] = -108;
      data[43] = -66;
      data[44] = 2;
      data[45] = 75;
      data[46] = -40;
      data[47] = -74;
      data[48] = 12;
      data[49] = 34;
      data[50] = 38;
      data[51] = 48;
      data[52] = -62;
      data[53] = -95;
      data[54] = 34;
      data[55] = 121;
      data[56] = 113;
      data[57] = -96;
      data[58] = 68;
      data[59] = 58;
      data[60] = 50;
      data[61] = 27;
      data[62] = -88;
      data[63] = -22;
      data[64] = 60;
      data[65] = 18;
      data[66] = -10;
      data[67] = -53;
      data[68] = 18;
      data[69] = -111;
      data[70] = 17;
      data[71] = -74;
      data[72] = -27;
      data[73] = -16;
      data[74] = 116;
      data[75] = 67;
      data[76] = -63;
      data[77] = -21;
      data[78] = 120;
      data[79] = 47;
      data[80] = 72;
      data[81] = 66;
      data[82] = -122;
      data[83] = 110;
      data[84] = 3;
      data[85] = 65;
      data[86] = -62;
      data[88] = -60;
      data[89] = -64;
      data[90] = 36;
      data[91] = 19;
      data[92] = -81;
      data[93] = -69;
      data[94] = 72;
      data[95] = -1;
      data[96] = 95;
      data[97] = 58;
      data[98] = 86;
      data[99] = 94;
      data[100] = 114;
      data[101] = 25;
      data[102] = 90;
      data[103] = -63;
      packedData = decryptString(data);
   }
}
