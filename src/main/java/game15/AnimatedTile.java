/*
 * Represents a map object placed at tile coordinates, whose TileType is looked up by index in the
 * shared static types array. Until an overlay layer is chosen, each update compares the type's
 * kind with a code taken from the local player's active slot or from World, and picks World.effect
 * entry 12 or 13 of the constant table depending on the player's emoteSet. The code then always
 * defers to Unit.update. render draws only in state 0: a single fixed sprite for three special
 * kinds, otherwise a three-part sprite from World.tileLayers plus the looping overlay and a name
 * label. resetAnimations clears every tile's overlay so the next update picks again, and all
 * numeric constants come from a table unpacked at class initialization from a checksummed byte
 * array.
 */
package game15;

public final class AnimatedTile
  extends Unit
{
  /**
   * Resolved once in the constructor; update and render read its kind, name and part indexes.
   */
  public TileType type;
  /**
   * Must be filled before any tile is built: the constructor indexes it directly, so a null array
   * throws NullPointerException and an out-of-range type index throws
   * ArrayIndexOutOfBoundsException.
   */
  public static TileType[] types;
  
  /**
   * Fields not set here (state, animId, facingSign, animHeight, cloakEquip, attackCooldown2) keep
   * Java's default zero or null until other code assigns them.
   */
  public AnimatedTile(int id, int category, int tileX, int tileY, int type)
  {
    this.tileX = tileX;
    this.tileY = tileY;
    this.category = category;
    this.type = types[type];
  }
  
  @Override
  public final void update()
  {
    // Selection repeats on every update until a branch assigns a layer; after that it is skipped
    // until resetAnimations sets cloakEquip back to null.
    if (cloakEquip == null)
    {
      byte[] tiles = new byte[encodedStrings2intTable[2]];
      tiles[encodedStrings2intTable[0]] = ((byte)encodedStrings2intTable[1]);
      tiles[encodedStrings2intTable[3]] = ((byte)encodedStrings2intTable[4]);
      tiles[encodedStrings2intTable[5]] = ((byte)encodedStrings2intTable[4]);
      tiles[encodedStrings2intTable[6]] = ((byte)encodedStrings2intTable[7]);
      tiles[encodedStrings2intTable[8]] = ((byte)encodedStrings2intTable[7]);
      tiles[encodedStrings2intTable[9]] = ((byte)encodedStrings2intTable[10]);
      tiles[encodedStrings2intTable[11]] = ((byte)encodedStrings2intTable[10]);
      // Uses the slot lookup only when mapLevel lies in the inclusive range table[4]..table[7] and
      // the active slot index is positive; every other case, including a kind mismatch, falls to
      // the World code check below.
      if ((getLocalPlayer().mapLevel >= encodedStrings2intTable[4]) && (getLocalPlayer().mapLevel <= encodedStrings2intTable[7]) && (getLocalPlayer().activeSlot.index > 0) && (tiles[getLocalPlayer().activeSlot.index] == type.kind))
      {
        // Unlike the World branch, a non-null emoteSet that fails the end test assigns nothing
        // here, so selection is retried on the next update.
        if (getLocalPlayer().emoteSet != null)
        {
          if ((getLocalPlayer().emoteSet != null) && (getLocalPlayer().emoteSet.index + encodedStrings2intTable[3] == getLocalPlayer().emoteSet.slots.length))
          {
            cloakEquip = World.effect[encodedStrings2intTable[12]];
            // attackCooldown2 is the overlay frame index render draws, so choosing a layer also
            // restarts playback at frame table[0].
            attackCooldown2 = encodedStrings2intTable[0];
          }
        }
        else
        {
          cloakEquip = World.effect[encodedStrings2intTable[13]];
          attackCooldown2 = encodedStrings2intTable[0];
        }
      }
      else
      {
        // World is refreshed before currentCode is read, so the comparison uses the value after
        // the refresh.
        World.refreshTiles();
        byte tileCode = World.currentCode();
        if ((getLocalPlayer().emoteSet == null) && (tileCode == type.kind))
        {
          cloakEquip = World.effect[encodedStrings2intTable[13]];
          attackCooldown2 = encodedStrings2intTable[0];
        }
        else if ((getLocalPlayer().emoteSet != null) && (tileCode == type.kind))
        {
          // A match with a non-null emoteSet always assigns a layer: entry 12 when emoteSet.index
          // plus table[3] equals the slot count, entry 13 otherwise.
          if (getLocalPlayer().emoteSet.index + encodedStrings2intTable[3] == getLocalPlayer().emoteSet.slots.length) {
            cloakEquip = World.effect[encodedStrings2intTable[12]];
          } else {
            cloakEquip = World.effect[encodedStrings2intTable[13]];
          }
          attackCooldown2 = encodedStrings2intTable[0];
        }
      }
    }
    // Runs whether or not a layer was chosen on this call.
    super.update();
  }
  
  @Override
  public final void render(ScaledGraphics g)
  {
    // Nothing is drawn off screen or for the one category equal to table[14].
    if ((isOnScreen()) && (category != encodedStrings2intTable[14])) {
      // Any nonzero state hands the whole draw to Unit.render; the custom drawing below, including
      // overlay advancement, happens only in state 0.
      if (state != 0) {
        super.render(g);
      } else if (type != null) {
        // Kinds equal to table[15], table[19] and table[21] each draw one fixed sprite id at the
        // tile position instead of the three-part composition.
        if (type.kind == encodedStrings2intTable[15])
        {
          // The marker is drawn only while the local player's animation field is this tile, placed
          // animHeight plus table[3] above tileY.
          if ((getLocalPlayer().animation != null) && (getLocalPlayer().animation.equals(this))) {
            SpriteCache.drawFrameAt(g, encodedStrings2intTable[16], 
              tileX, tileY - animHeight - encodedStrings2intTable[3], encodedStrings2intTable[0], encodedStrings2intTable[17]);
          }
          SpriteCache.drawFrameAt(g, encodedStrings2intTable[18], tileX, tileY, encodedStrings2intTable[0], encodedStrings2intTable[17]);
          // Draws TileMap.gridSize as text above the sprite, lifted by table[7] plus table[5] plus
          // the fontVariantG3 line height.
          BitmapFont.fontVariantI.drawString(g, String.valueOf(TileMap.gridSize), tileX, tileY - encodedStrings2intTable[7] - encodedStrings2intTable[5] - BitmapFont.fontVariantG3.getHeight(), encodedStrings2intTable[5]);
        }
        else if (type.kind == encodedStrings2intTable[19])
        {
          if ((getLocalPlayer().animation != null) && (getLocalPlayer().animation.equals(this))) {
            SpriteCache.drawFrameAt(g, encodedStrings2intTable[16], 
              tileX, tileY - animHeight - encodedStrings2intTable[3], encodedStrings2intTable[0], encodedStrings2intTable[17]);
          }
          SpriteCache.drawFrameAt(g, encodedStrings2intTable[20], tileX, tileY, encodedStrings2intTable[0], encodedStrings2intTable[17]);
        }
        else if (type.kind == encodedStrings2intTable[21])
        {
          if ((getLocalPlayer().animation != null) && (getLocalPlayer().animation.equals(this))) {
            SpriteCache.drawFrameAt(g, encodedStrings2intTable[16], 
              tileX, tileY - animHeight - encodedStrings2intTable[3], encodedStrings2intTable[0], encodedStrings2intTable[17]);
          }
          SpriteCache.drawFrameAt(g, encodedStrings2intTable[22], tileX, tileY, encodedStrings2intTable[0], encodedStrings2intTable[17]);
        }
        else
        {
          // Any other kind is composed from three frames, one from each of the layers named by
          // partIndexA, partIndexB and partIndexC.
          TileMap2 tile0 = World.tileLayers[type.partIndexA];
          TileMap2 tile1 = World.tileLayers[type.partIndexB];
          TileMap2 tile2 = World.tileLayers[type.partIndexC];
          // When facingSign equals table[3], x shifts are added; any other value subtracts them
          // and passes different final arguments to drawFrameAt, while y is computed the same way
          // in both branches.
          if (facingSign == encodedStrings2intTable[3])
          {
            // frameOffsets[animId][part] gives, at entries table[0], table[3] and table[5], the
            // frame index in the layer, an x shift and a y shift; the frame's own offsetX and
            // offsetY are applied on top. For example, with tileX 100, an x shift of 4 and offsetX
            // 2, this branch draws at x 106 and the other branch at x 94.
            SpriteCache.drawFrameAt(g, tile0.tiles[Unit.frameOffsets[animId][encodedStrings2intTable[0]][encodedStrings2intTable[0]]].image, 
              tileX + 
              Unit.frameOffsets[animId][encodedStrings2intTable[0]][encodedStrings2intTable[3]] + 
              tile0.tiles[Unit.frameOffsets[animId][encodedStrings2intTable[0]][encodedStrings2intTable[0]]].offsetX, 
              tileY - 
              Unit.frameOffsets[animId][encodedStrings2intTable[0]][encodedStrings2intTable[5]] + 
              tile0.tiles[Unit.frameOffsets[animId][encodedStrings2intTable[0]][encodedStrings2intTable[0]]].offsetY, 
              encodedStrings2intTable[0], encodedStrings2intTable[0]);
            // Parts are drawn in order A, B, C, so where they overlap, later parts are painted
            // over earlier ones.
            SpriteCache.drawFrameAt(g, tile1.tiles[Unit.frameOffsets[animId][encodedStrings2intTable[3]][encodedStrings2intTable[0]]].image, 
              tileX + 
              Unit.frameOffsets[animId][encodedStrings2intTable[3]][encodedStrings2intTable[3]] + 
              tile1.tiles[Unit.frameOffsets[animId][encodedStrings2intTable[3]][encodedStrings2intTable[0]]].offsetX, 
              tileY - 
              Unit.frameOffsets[animId][encodedStrings2intTable[3]][encodedStrings2intTable[5]] + 
              tile1.tiles[Unit.frameOffsets[animId][encodedStrings2intTable[3]][encodedStrings2intTable[0]]].offsetY, 
              encodedStrings2intTable[0], encodedStrings2intTable[0]);
            SpriteCache.drawFrameAt(g, tile2.tiles[Unit.frameOffsets[animId][encodedStrings2intTable[5]][encodedStrings2intTable[0]]].image, 
              tileX + 
              Unit.frameOffsets[animId][encodedStrings2intTable[5]][encodedStrings2intTable[3]] + 
              tile2.tiles[Unit.frameOffsets[animId][encodedStrings2intTable[5]][encodedStrings2intTable[0]]].offsetX, 
              tileY - 
              Unit.frameOffsets[animId][encodedStrings2intTable[5]][encodedStrings2intTable[5]] + 
              tile2.tiles[Unit.frameOffsets[animId][encodedStrings2intTable[5]][encodedStrings2intTable[0]]].offsetY, 
              encodedStrings2intTable[0], encodedStrings2intTable[0]);
          }
          else
          {
            SpriteCache.drawFrameAt(g, tile0.tiles[Unit.frameOffsets[animId][encodedStrings2intTable[0]][encodedStrings2intTable[0]]].image, 
              tileX - 
              Unit.frameOffsets[animId][encodedStrings2intTable[0]][encodedStrings2intTable[3]] - 
              tile0.tiles[Unit.frameOffsets[animId][encodedStrings2intTable[0]][encodedStrings2intTable[0]]].offsetX, 
              tileY - 
              Unit.frameOffsets[animId][encodedStrings2intTable[0]][encodedStrings2intTable[5]] + 
              tile0.tiles[Unit.frameOffsets[animId][encodedStrings2intTable[0]][encodedStrings2intTable[0]]].offsetY, 
              encodedStrings2intTable[5], encodedStrings2intTable[23]);
            SpriteCache.drawFrameAt(g, tile1.tiles[Unit.frameOffsets[animId][encodedStrings2intTable[3]][encodedStrings2intTable[0]]].image, 
              tileX - 
              Unit.frameOffsets[animId][encodedStrings2intTable[3]][encodedStrings2intTable[3]] - 
              tile1.tiles[Unit.frameOffsets[animId][encodedStrings2intTable[3]][encodedStrings2intTable[0]]].offsetX, 
              tileY - 
              Unit.frameOffsets[animId][encodedStrings2intTable[3]][encodedStrings2intTable[5]] + 
              tile1.tiles[Unit.frameOffsets[animId][encodedStrings2intTable[3]][encodedStrings2intTable[0]]].offsetY, 
              encodedStrings2intTable[5], encodedStrings2intTable[23]);
            SpriteCache.drawFrameAt(g, tile2.tiles[Unit.frameOffsets[animId][encodedStrings2intTable[5]][encodedStrings2intTable[0]]].image, 
              tileX - 
              Unit.frameOffsets[animId][encodedStrings2intTable[5]][encodedStrings2intTable[3]] - 
              tile2.tiles[Unit.frameOffsets[animId][encodedStrings2intTable[5]][encodedStrings2intTable[0]]].offsetX, 
              tileY - 
              Unit.frameOffsets[animId][encodedStrings2intTable[5]][encodedStrings2intTable[5]] + 
              tile2.tiles[Unit.frameOffsets[animId][encodedStrings2intTable[5]][encodedStrings2intTable[0]]].offsetY, 
              encodedStrings2intTable[5], encodedStrings2intTable[23]);
          }
          // The overlay draws only after update chose a layer and while the frame index is
          // non-negative, which the value set by resetAnimations is tested against.
          if ((attackCooldown2 >= 0) && (cloakEquip != null) && (state == 0))
          {
            SpriteCache.drawFrameAt(g, cloakEquip.frames[attackCooldown2].image, 
              tileX + cloakEquip.frames[attackCooldown2].offsetX, tileY + cloakEquip.frames[attackCooldown2].offsetY, encodedStrings2intTable[0], encodedStrings2intTable[6]);
            // The frame index advances only on frames where frameCounter is divisible by table[5],
            // so each overlay frame is held for that many frames. Playback is driven by render
            // calls, not by update.
            if (GameScreen.frameCounter % encodedStrings2intTable[5] == 0)
            {
              attackCooldown2 += encodedStrings2intTable[3];
              // Wraps to table[0]; with a layer of 4 frames, the index returns to table[0] as soon
              // as it reaches 4.
              if (attackCooldown2 >= cloakEquip.frames.length) {
                attackCooldown2 = encodedStrings2intTable[0];
              }
            }
          }
          // While highlighted, the name is lifted by table[2] and the marker is drawn; otherwise
          // the name is lifted by table[6] and no marker appears.
          if ((getLocalPlayer().animation != null) && (getLocalPlayer().animation.equals(this)))
          {
            BitmapFont.fontVariantJ.drawStringWithFont(g, type.name, 
              tileX, tileY - animHeight - BitmapFont.fontVariantG3.getHeight() - encodedStrings2intTable[2], encodedStrings2intTable[5], BitmapFont.fontVariantK);
            SpriteCache.drawFrameAt(g, encodedStrings2intTable[16], 
              tileX, tileY - animHeight - encodedStrings2intTable[5], encodedStrings2intTable[0], encodedStrings2intTable[17]);
          }
          else
          {
            BitmapFont.fontVariantJ.drawStringWithFont(g, type.name, 
              tileX, tileY - animHeight - encodedStrings2intTable[6] - BitmapFont.fontVariantG3.getHeight(), encodedStrings2intTable[5], BitmapFont.fontVariantK);
          }
        }
      }
    }
  }
  
  /**
   * Forces every tile in World.animatedTiles to redo overlay selection on its next update; the
   * cast requires every element to be an AnimatedTile, otherwise ClassCastException.
   */
  public static void resetAnimations()
  {
    for (int i = encodedStrings2intTable[0]; i < World.animatedTiles.size(); i++)
    {
      AnimatedTile tile = (AnimatedTile)World.animatedTiles.elementAt(i);
      tile.cloakEquip = null;
      // Sets the frame index to table[1]; with cloakEquip null, render draws no overlay regardless
      // of this value.
      tile.attackCooldown2 = encodedStrings2intTable[1];
    }
  }
  
  // Unpacks the constant table, four chars per int.
  private static int[] initIntTable4()
  {
    String intString = encodedStrings2;
    int intCount = intString.length() / 4;
    int[] ints = new int[intCount];
    for (int i = 0; i < intCount; i++) {
      // Each int packs four consecutive chars from high to low; trailing chars beyond a multiple
      // of four are dropped, so a 10-char string yields 2 ints.
      ints[i] = (intString.charAt(i * 4) << 24 | intString.charAt(i * 4 + 1) << 16 | 
        intString.charAt(i * 4 + 2) << 8 | intString.charAt(i * 4 + 3));
    }
    return ints;
  }
  
  private static String encodedStrings2 = initEncodedStrings2();
  private static int guard;
  private static int[] encodedStrings2intTable = initIntTable4();
  
  // Decodes the packed bytes; yields an empty string when the trailing checksum does not match.
  private static String decodeString137(byte[] encodedBytes)
  {
    if (guard != guard) {
      guard = guard;
    }
    // The last two bytes are a big-endian 16-bit checksum and the rest is payload; input shorter
    // than two bytes gives a negative array size and throws.
    int textLen = encodedBytes.length - 2;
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
    
    byte[] tempBytes = new byte[textLen];
    for (int i = 0; i < tempBytes.length; i++) {
      // The first pass XORs each byte with the low byte of i*13 and key byte (i*7+3)&15; the
      // second pass subtracts key byte i&15 modulo 256.
      tempBytes[i] = ((byte)((encodedBytes[i] & 0xFF) ^ i * 13 & 0xFF ^ keyBytes[(i * 7 + 3 & 0xF)] & 0xFF));
    }
    for (int i = 0; i < tempBytes.length; i++) {
      tempBytes[i] = ((byte)((tempBytes[i] & 0xFF) - (keyBytes[(i & 0xF)] & 0xFF) & 0xFF));
    }
    int computedChecksum = 0;
    for (int i = 0; i < tempBytes.length; i++) {
      // A rolling hash kept to 16 bits at each step; payload bytes 1, 2 give 0*31+1 = 1, then
      // 1*31+2 = 33.
      computedChecksum = computedChecksum * 31 + (tempBytes[i] & 0xFF) & 0xFFFF;
    }
    // '\b' is the char value 8, so this is an 8-bit shift of the high checksum byte.
    int storedChecksum = (encodedBytes[textLen] & 0xFF) << '\b' | encodedBytes[(textLen + 1)] & 0xFF;
    // On a mismatch the constant table unpacks to zero ints, and any later table lookup in update
    // or render throws ArrayIndexOutOfBoundsException.
    if (computedChecksum != storedChecksum) {
      return "";
    }
    try
    {
      // UTF-8 is a charset every Java platform must support, so in practice only the checksum
      // decides between text and the empty result.
      return new String(tempBytes, 0, tempBytes.length, "UTF-8");
    }
    catch (Exception e) {}
    return "";
  }
  
  private static String initEncodedStrings2()
  {
    // 104 bytes: 102 payload bytes followed by the two checksum bytes.
    byte[] keyBytes = new byte[104];
    keyBytes[0] = 124;
    keyBytes[1] = 82;
    keyBytes[2] = -74;
    keyBytes[3] = 126;
    keyBytes[4] = -81;
    keyBytes[5] = -106;
    keyBytes[6] = 17;
    keyBytes[7] = 106;
    keyBytes[8] = 12;
    keyBytes[9] = 113;
    keyBytes[10] = 105;
    keyBytes[11] = -60;
    keyBytes[12] = -94;
    keyBytes[13] = -85;
    keyBytes[14] = 56;
    keyBytes[15] = 18;
    keyBytes[16] = -84;
    keyBytes[17] = -126;
    keyBytes[18] = 70;
    keyBytes[19] = -81;
    keyBytes[20] = 98;
    keyBytes[21] = 1;
    keyBytes[22] = -126;
    keyBytes[23] = 76;
    keyBytes[24] = -111;
    keyBytes[26] = -28;
    keyBytes[27] = -47;
    keyBytes[28] = 82;
    keyBytes[29] = 123;
    keyBytes[30] = 8;
    keyBytes[31] = -66;
    keyBytes[32] = -36;
    keyBytes[33] = -14;
    keyBytes[34] = 22;
    keyBytes[35] = 100;
    keyBytes[36] = -78;
    keyBytes[37] = -15;
    keyBytes[38] = 114;
    keyBytes[39] = -105;
    keyBytes[40] = -95;
    keyBytes[41] = 80;
    keyBytes[42] = -108;
    keyBytes[43] = -66;
    keyBytes[44] = 2;
    keyBytes[45] = 75;
    keyBytes[46] = -40;
    keyBytes[47] = -74;
    keyBytes[48] = 12;
    keyBytes[49] = 34;
    keyBytes[50] = 38;
    keyBytes[51] = 48;
    keyBytes[52] = -62;
    keyBytes[53] = -95;
    keyBytes[54] = 34;
    keyBytes[55] = 121;
    keyBytes[56] = 113;
    keyBytes[57] = -96;
    keyBytes[58] = 68;
    keyBytes[59] = 58;
    keyBytes[60] = 50;
    keyBytes[61] = 27;
    keyBytes[62] = -88;
    keyBytes[63] = -22;
    keyBytes[64] = 60;
    keyBytes[65] = 18;
    keyBytes[66] = -10;
    keyBytes[67] = -53;
    keyBytes[68] = 18;
    keyBytes[69] = -111;
    keyBytes[70] = 17;
    keyBytes[71] = -74;
    keyBytes[72] = -27;
    keyBytes[73] = -16;
    keyBytes[74] = 116;
    keyBytes[75] = 67;
    keyBytes[76] = -63;
    keyBytes[77] = -21;
    keyBytes[78] = 120;
    keyBytes[79] = 47;
    keyBytes[80] = 72;
    keyBytes[81] = 66;
    keyBytes[82] = -122;
    keyBytes[83] = 110;
    keyBytes[84] = 3;
    keyBytes[85] = 65;
    keyBytes[86] = -62;
    keyBytes[88] = -60;
    keyBytes[89] = -64;
    keyBytes[90] = 36;
    keyBytes[91] = 19;
    keyBytes[92] = -81;
    keyBytes[93] = -69;
    keyBytes[94] = 72;
    keyBytes[95] = -1;
    keyBytes[96] = 95;
    keyBytes[97] = 58;
    keyBytes[98] = 86;
    keyBytes[99] = 94;
    keyBytes[100] = 114;
    keyBytes[101] = 25;
    keyBytes[102] = 90;
    keyBytes[103] = -63;
    return decodeString137(keyBytes);
  }

	/**
	 * Vertical distance above tileY at which the marker and name label are placed.
	 */
	public int animHeight;
	/**
	 * Row of Unit.frameOffsets used for the three-part composition.
	 */
	public int animId;
	/**
	 * Current index into cloakEquip.frames; advanced in render, reset by update and
	 * resetAnimations.
	 */
	public int attackCooldown2;
	public int category;
	/**
	 * Overlay layer chosen from World.effect; null means update has not chosen one yet.
	 */
	public Layer cloakEquip;
	public int facingSign;
	/**
	 * Zero selects this class's own drawing; any other value defers to Unit.render.
	 */
	public int state;
	public int tileX;
	public int tileY;

	// Whether the tile stands within the camera's view.
	public boolean isOnScreen() {
		return Unit.isOnScreen(this);
	}
}
