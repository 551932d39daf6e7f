/*
 * Picks an animation set for an Actor subtype during update, then draws it on each render. The
 * pick depends on the player Actor's map row, AI state and skin, or else on the tile kind read
 * back from World. Rendering delegates to Actor when team is nonzero. Otherwise it draws one fixed
 * sprite for three special kinds, or a body built from three Boards plus a cycling overlay and a
 * name label. Every constant comes from intTable, filled at class load. resetAnimations clears
 * each unit's choice so that the next update picks again.
 */
package game17;

public final class Tile2
  extends Actor {
  
  private static String encodedData;
  private static int opaqueFlag12;
  private static int[] intTable;
  public TileType tileType;
  /**
   * Shared lookup indexed by the constructor; it must be filled before any Tile2 is built, and an
   * out-of-range typeIndex throws.
   */
  public static TileType[] tileTypes;
  
  static {
    initEncodedData();
    initIntTable();
  }
  
  public Tile2(int id, int state, int posX, int posY, int typeIndex) {
    this.posX = posX;
    this.posY = posY;
    this.state = state;
    this.tileType = tileTypes[typeIndex];
  }
  
  @Override
  public final void update() {
    if (opaqueFlag12 != opaqueFlag12) {
    }
    
    // A choice is made only while animSet is null, so once set it stays until resetAnimations
    // clears it.
    if (animSet == null) {
      // tile kind looked up by the AI state index
      byte[] kindTable = new byte[intTable[2]];
      // The table is rebuilt on every call; slots not assigned here stay 0.
      kindTable[intTable[0]] = (byte) intTable[1];
      kindTable[intTable[3]] = (byte) intTable[4];
      kindTable[intTable[5]] = (byte) intTable[4];
      kindTable[intTable[6]] = (byte) intTable[7];
      kindTable[intTable[8]] = (byte) intTable[7];
      kindTable[intTable[9]] = (byte) intTable[10];
      kindTable[intTable[11]] = (byte) intTable[10];
      byte[] kinds = kindTable;
      // The first branch needs the player's mapRow between intTable[4] and intTable[7] inclusive,
      // a positive aiState index below the table length intTable[2], and a kind equal to this
      // tile's kind.
      if (Actor.getInstance().mapRow >= intTable[4] && Actor.getInstance().mapRow <= intTable[7] && Actor.getInstance().aiState.index > 0 && kinds[Actor.
          getInstance().aiState.index] == this.tileType.kind) {
        if (Actor.getInstance().skin != null) {
          // With a skin, a set is chosen only when frameIndex plus intTable[3] equals the
          // codeArray length; otherwise animSet stays null and the test repeats next update.
          if (Actor.getInstance().skin != null && Actor.getInstance().skin.frameIndex + intTable[3] == Actor.getInstance().skin.codeArray.length) {
            this.animSet = World.animSets[intTable[12]];
            this.bonusIndex = intTable[0];
          }
        } else {
          this.animSet = World.animSets[intTable[13]];
          this.bonusIndex = intTable[0];
        }
      } else {
        World.readTileX();
        byte currentKind = World.readTileY();
        // Cases: no skin with a matching kind picks animSets[intTable[13]]; a skin with a matching
        // kind picks entry 12 or 13 depending on the skin frame; a mismatched kind sets nothing.
        if (Actor.getInstance().skin != null || currentKind != this.tileType.kind) {
          if (Actor.getInstance().skin != null && currentKind == this.tileType.kind) {
            if (Actor.getInstance().skin.frameIndex + intTable[3] == Actor.getInstance().skin.codeArray.length) {
              this.animSet = World.animSets[intTable[12]];
            } else {
              this.animSet = World.animSets[intTable[13]];
            }
            this.bonusIndex = intTable[0];
          }
        } else {
          this.animSet = World.animSets[intTable[13]];
          this.bonusIndex = intTable[0];
        }
      }
    }
    
    // The parent update runs every frame, whether or not a set was chosen.
    super.update();
  }
  
  @Override
  public final void render(ScaledGraphics g) {
    if (opaqueFlag12 != opaqueFlag12) {
    }
    
    // Tiles out of view, or whose state equals intTable[14], draw nothing.
    if (this.isInView() && this.state != intTable[14]) {
      if (this.team != 0) {
        super.render(g);
      } else if (this.tileType != null) {
        // Three special kinds each draw one fixed sprite; the first also prints TileMap.volume
        // above it.
        if (this.tileType.kind == intTable[15]) {
          // The marker sprite is drawn above this tile only when it is the player's current sprite
          // target.
          if (Actor.getInstance().sprite != null && Actor.getInstance().sprite.equals(this)) {
            SpriteCache.drawSpriteAt(g, intTable[16], this.posX, this.posY - this.height - intTable[3], intTable[0], intTable[17]);
          }
          
          SpriteCache.drawSpriteAt(g, intTable[18], this.posX, this.posY, intTable[0], intTable[17]);
          BitmapFont.iFont.drawString(g, String.valueOf(TileMap.volume), this.posX, this.posY - intTable[7] - intTable[5] - BitmapFont.digitFont.getLineHeight(), intTable[5]);
        } else if (this.tileType.kind == intTable[19]) {
          if (Actor.getInstance().sprite != null && Actor.getInstance().sprite.equals(this)) {
            SpriteCache.drawSpriteAt(g, intTable[16], this.posX, this.posY - this.height - intTable[3], intTable[0], intTable[17]);
          }
          
          SpriteCache.drawSpriteAt(g, intTable[20], this.posX, this.posY, intTable[0], intTable[17]);
        } else if (this.tileType.kind == intTable[21]) {
          if (Actor.getInstance().sprite != null && Actor.getInstance().sprite.equals(this)) {
            SpriteCache.drawSpriteAt(g, intTable[16], this.posX, this.posY - this.height - intTable[3], intTable[0], intTable[17]);
          }
          
          SpriteCache.drawSpriteAt(g, intTable[22], this.posX, this.posY, intTable[0], intTable[17]);
        } else {
          // The three body parts come from the Boards named by the tile type's part indices.
          Board first = World.boards[this.tileType.firstPart];
          Board second = World.boards[this.tileType.secondPart];
          Board third = World.boards[this.tileType.thirdPart];
          // For each part, frameTable[animCounter][part] gives a cell index and an x and y shift.
          // x is added to posX, and y is subtracted from posY.
          if (this.facing == intTable[3]) {
            SpriteCache.drawSpriteAt(g, first.cells[Actor.frameTable[this.animCounter][intTable[0]][intTable[0]]].spriteId, this.posX + Actor.frameTable[this.animCounter][intTable[0]][intTable[3]] + first.cells[Actor.frameTable[this.animCounter][intTable[0]][intTable[0]]].offsetX, this.posY - Actor.frameTable[this.animCounter][intTable[0]][intTable[5]] + first.cells[Actor.frameTable[this.animCounter][intTable[0]][intTable[0]]].offsetY, intTable[0], intTable[0]);
            SpriteCache.drawSpriteAt(g, second.cells[Actor.frameTable[this.animCounter][intTable[3]][intTable[0]]].spriteId, this.posX + Actor.frameTable[this.animCounter][intTable[3]][intTable[3]] + second.cells[Actor.frameTable[this.animCounter][intTable[3]][intTable[0]]].offsetX, this.posY - Actor.frameTable[this.animCounter][intTable[3]][intTable[5]] + second.cells[Actor.frameTable[this.animCounter][intTable[3]][intTable[0]]].offsetY, intTable[0], intTable[0]);
            SpriteCache.drawSpriteAt(g, third.cells[Actor.frameTable[this.animCounter][intTable[5]][intTable[0]]].spriteId, this.posX + Actor.frameTable[this.animCounter][intTable[5]][intTable[3]] + third.cells[Actor.frameTable[this.animCounter][intTable[5]][intTable[0]]].offsetX, this.posY - Actor.frameTable[this.animCounter][intTable[5]][intTable[5]] + third.cells[Actor.frameTable[this.animCounter][intTable[5]][intTable[0]]].offsetY, intTable[0], intTable[0]);
          } else {
            // The other facing mirrors the body about posX by subtracting both the frame x shift
            // and the cell offsetX, and passes different final draw arguments.
            SpriteCache.drawSpriteAt(g, first.cells[Actor.frameTable[this.animCounter][intTable[0]][intTable[0]]].spriteId, this.posX - Actor.frameTable[this.animCounter][intTable[0]][intTable[3]] - first.cells[Actor.frameTable[this.animCounter][intTable[0]][intTable[0]]].offsetX, this.posY - Actor.frameTable[this.animCounter][intTable[0]][intTable[5]] + first.cells[Actor.frameTable[this.animCounter][intTable[0]][intTable[0]]].offsetY, intTable[5], intTable[23]);
            SpriteCache.drawSpriteAt(g, second.cells[Actor.frameTable[this.animCounter][intTable[3]][intTable[0]]].spriteId, this.posX - Actor.frameTable[this.animCounter][intTable[3]][intTable[3]] - second.cells[Actor.frameTable[this.animCounter][intTable[3]][intTable[0]]].offsetX, this.posY - Actor.frameTable[this.animCounter][intTable[3]][intTable[5]] + second.cells[Actor.frameTable[this.animCounter][intTable[3]][intTable[0]]].offsetY, intTable[5], intTable[23]);
            SpriteCache.drawSpriteAt(g, third.cells[Actor.frameTable[this.animCounter][intTable[5]][intTable[0]]].spriteId, this.posX - Actor.frameTable[this.animCounter][intTable[5]][intTable[3]] - third.cells[Actor.frameTable[this.animCounter][intTable[5]][intTable[0]]].offsetX, this.posY - Actor.frameTable[this.animCounter][intTable[5]][intTable[5]] + third.cells[Actor.frameTable[this.animCounter][intTable[5]][intTable[0]]].offsetY, intTable[5], intTable[23]);
          }
          
          // A negative bonusIndex turns the overlay off; resetAnimations sets it to intTable[1].
          if (this.bonusIndex >= 0 && this.animSet != null && this.team == 0) {
            SpriteCache.drawSpriteAt(g, this.animSet.members[this.bonusIndex].index, this.posX + this.animSet.members[this.bonusIndex].dx, this.posY + this.animSet.members[this.bonusIndex].dy, intTable[0], intTable[6]);
            // The overlay steps by intTable[3] only on frames where frameCounter divides evenly by
            // intTable[5]. It wraps to intTable[0] once past the last member.
            if (GameCanvas.frameCounter % intTable[5] == 0) {
              this.bonusIndex += intTable[3];
              if (this.bonusIndex >= this.animSet.members.length) {
                this.bonusIndex = intTable[0];
              }
            }
          }
          
          // When selected, the name sits higher and the marker is drawn as well; otherwise the
          // name uses a smaller offset.
          if (Actor.getInstance().sprite != null && Actor.getInstance().sprite.equals(this)) {
            BitmapFont.jFont.drawString(g, this.tileType.spriteName, this.posX, this.posY - this.height - BitmapFont.digitFont.getLineHeight() - intTable[2], intTable[5], BitmapFont.kFont);
            SpriteCache.drawSpriteAt(g, intTable[16], this.posX, this.posY - this.height - intTable[5], intTable[0], intTable[17]);
          } else {
            BitmapFont.jFont.drawString(
                  g,
                  this.tileType.spriteName,
                  this.posX, this.posY - this.height - intTable[6] - BitmapFont.digitFont.getLineHeight(),
                  intTable[5],
                  BitmapFont.kFont);
          }
        }
      }
    }
  }
  
  /**
   * Every element of World.units must be a Tile2, or the cast throws ClassCastException.
   */
  public static void resetAnimations() {
    if (opaqueFlag12 != opaqueFlag12) {
    }
    
    for (int i = intTable[0]; i < World.units.size(); i++) {
      Tile2 tile;
      (tile = (Tile2) World.units.elementAt(i)).animSet = null;
      tile.bonusIndex = intTable[1];
    }
  }
  
  private static void initIntTable() {
    if (opaqueFlag12 != opaqueFlag12) {
    }
    
    // every four chars of the decoded string form one int
    String data = encodedData;
    int count = data.length() / 4;
    intTable = new int[count];
    
    for (int i = 0; i < count; i++) {
      intTable[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8
          | data.charAt(i * 4 + 3);
    }
  }
  
  private static String decodeString157(byte[] encoded) {
    if (opaqueFlag12 != opaqueFlag12) {
    }
    
    // Inputs shorter than two bytes make the length negative, so the allocation throws
    // NegativeArraySizeException.
    int length = encoded.length - 2;
    byte[] decoded = new byte[length];
    byte[] keyBytes;
    (keyBytes = new byte[16])[1] = 48;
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
    
    for (int i = 0; i < length; i++) {
      // Each payload byte is XORed with i*13 and one key byte, then has a second key byte
      // subtracted, all modulo 256. Both key positions cycle through the 16-byte key; for example,
      // i=1 XORs with key[10] and subtracts key[1].
      decoded[i] = (byte) ((encoded[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
    }
    
    int hash = 0;
    
    for (int j = 0; j < length; j++) {
      // This is a rolling times-31 hash masked to 16 bits.
      hash = hash * 31 + (decoded[j] & 255) & '\uffff';
    }
    
    // the last two bytes hold a checksum of the decoded text
    if (hash != ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
      return "";
    } else {
      try {
        // A failed UTF-8 decode returns an empty string, just as a checksum mismatch does, which
        // leaves intTable empty.
        return new String(decoded, 0, length, "UTF-8");
      } catch (Exception e) {
        return "";
      }
    }
  }
  
  private static void initEncodedData() {
    if (opaqueFlag12 != opaqueFlag12) {
    }
    
    byte[] data;
    (data = new byte[104])[0] = 124;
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
    // Must run before initIntTable, which packs this string.
    encodedData = decodeString157(data);
  }

    public Object cachedImage;
    public Board info;
}
