/*
 * Drives one animated map object: each update may choose an overlay animation from the player's
 * state, and each render draws the object as a fixed sprite or as a three-layer composite with a
 * caption. All numeric constants come from intTable, which the static block builds when the class
 * loads. initEncodedText must run before buildIntTable, because buildIntTable packs the string
 * that the decode step leaves in encodedText. updateState chooses currentAnimation and resets
 * attackStep, render draws that animation and advances attackStep, and resetAllFrames clears both
 * fields on every entry of World.tiles so the next update chooses again.
 */
package game11;

public final class AnimatedTile extends Actor
{
    private static int guardValue;
    /**
     * Output of decodeText and the only input of buildIntTable; it is the empty string when the
     * checksum fails.
     */
    private static String encodedText;
    /**
     * Holds the constants that every method indexes instead of literals; its length is the text
     * length divided by four, so an empty text gives an empty table and the first lookup throws.
     */
    private static int[] intTable;
    static 
    {
    	initEncodedText();
    	buildIntTable();
    }
    /**
     * Entry taken from tileInfos by the constructor; render reads its typeId, imageName and
     * tile-set indices, and updateState compares its typeId.
     */
    public TileInfo tileInfo;
    /**
     * Must be filled before any instance is built, since the constructor indexes it directly.
     */
    public static TileInfo[] tileInfos;
    
    /**
     * Copies position and state into the Actor fields and binds tileInfo by index; an index
     * outside tileInfos throws ArrayIndexOutOfBoundsException.
     */
    public AnimatedTile(final int typeId, final int state, final int posX, final int posY, final int tileInfoIndex) 
    {
    	super();
    	this.posX = posX;
    	this.posY = posY;
    	this.state = state;
    	tileInfo = tileInfos[tileInfoIndex];
    }
    
    /**
     * Acts only while no animation is set, so a chosen animation stays until resetAllFrames clears
     * it. The first path needs the player's tile row between intTable[4] and intTable[7], a
     * positive level index, and a lookup entry at that index equal to this typeId. Otherwise the
     * world is refreshed and the peeked tile must match. In both paths the effect layer decides
     * between animations intTable[12] and intTable[13].
     */
    @Override
    public final void updateState() 
    {
    	int tag = guardValue;
    	if (tag != guardValue)
		{
			tag++; // Nothing
		}
    	if (currentAnimation == null) {
            // Small lookup built on every call, keyed by level index; entries that are not
            // assigned stay 0, and pairs of slots share one value.
            final byte[] items = new byte[intTable[2]];
            items[intTable[0]] = (byte)intTable[1];
            items[intTable[3]] = (byte)intTable[4];
            items[intTable[5]] = (byte)intTable[4];
            items[intTable[6]] = (byte)intTable[7];
            items[intTable[8]] = (byte)intTable[7];
            items[intTable[9]] = (byte)intTable[10];
            items[intTable[11]] = (byte)intTable[10];
            // The index > 0 test comes before items[...], so a zero or negative level index never
            // reaches the array; an index at or past items.length would still throw.
            if (Actor.getInstance().tileRow >= intTable[4] && Actor.getInstance().tileRow <= intTable[7] && Actor.getInstance().levelData.index > 0 && items[Actor.getInstance().levelData.index] == tileInfo.typeId) {
                // With an effect layer present, this path sets an animation only when the layer
                // index plus intTable[3] equals slots.length; otherwise currentAnimation stays
                // null and the test runs again next update.
                if (Actor.getInstance().effectLayer != null) {
                    if (Actor.getInstance().effectLayer != null && Actor.getInstance().effectLayer.index + intTable[3] == Actor.getInstance().effectLayer.slots.length) {
                        currentAnimation = World.animations[intTable[12]];
                        attackStep = intTable[0];
                    }
                }
                else {
                    currentAnimation = World.animations[intTable[13]];
                    attackStep = intTable[0];
                }
            }
            else {
                // Fallback path: World.refresh runs on every update while nothing is chosen, and
                // nothing is chosen unless the peeked tile equals this typeId.
                World.refresh();
                final byte peekTile = World.peekTile();
                if (Actor.getInstance().effectLayer == null && peekTile == tileInfo.typeId) {
                    currentAnimation = World.animations[intTable[13]];
                    attackStep = intTable[0];
                }
                else if (Actor.getInstance().effectLayer != null && peekTile == tileInfo.typeId) {
                    if (Actor.getInstance().effectLayer.index + intTable[3] == Actor.getInstance().effectLayer.slots.length) {
                        currentAnimation = World.animations[intTable[12]];
                    }
                    else {
                        currentAnimation = World.animations[intTable[13]];
                    }
                    // Restarts the overlay at the same frame index that render wraps back to.
                    attackStep = intTable[0];
                }
            }
        }
        // Base update runs whether or not an animation was chosen.
        super.updateState();
    }
    
    /**
     * Skips drawing when out of view or when state equals intTable[14], and defers to Actor.render
     * while colorIndex is nonzero. Three typeIds draw one fixed sprite each; the first of them
     * also prints TileMap.mode. Any other type draws three layered cells, then the overlay
     * animation and the caption.
     */
    @Override
    public final void render(final ScaledGraphics scaledGraphics) {
    	int tag = guardValue;
    	if (tag != guardValue)
		{
			tag++; // Nothing
		}
        if (!this.isInView() || this.state == intTable[14]) {
            return;
        }
        if (colorIndex != 0) {
            super.render(scaledGraphics);
            return;
        }
        if (tileInfo != null) {
            if (tileInfo.typeId == intTable[15]) {
                // Marker above the sprite appears only when this object is the player's current
                // renderer.
                if (Actor.getInstance().renderer != null && Actor.getInstance().renderer.equals(this)) {
                    SpriteCache.drawImage(scaledGraphics, intTable[16], posX, posY - halfWidth - intTable[3], intTable[0], intTable[17]);
                }
                SpriteCache.drawImage(scaledGraphics, intTable[18], posX, posY, intTable[0], intTable[17]);
                BitmapFont.fontSubtitle.drawString(scaledGraphics, String.valueOf(TileMap.mode), posX, posY - intTable[7] - intTable[5] - BitmapFont.fontSymbols.getHeight(), intTable[5]);
                return;
            }
            if (tileInfo.typeId == intTable[19]) {
                if (Actor.getInstance().renderer != null && Actor.getInstance().renderer.equals(this)) {
                    SpriteCache.drawImage(scaledGraphics, intTable[16], posX, posY - halfWidth - intTable[3], intTable[0], intTable[17]);
                }
                SpriteCache.drawImage(scaledGraphics, intTable[20], posX, posY, intTable[0], intTable[17]);
                return;
            }
            if (tileInfo.typeId == intTable[21]) {
                if (Actor.getInstance().renderer != null && Actor.getInstance().renderer.equals(this)) {
                    SpriteCache.drawImage(scaledGraphics, intTable[16], posX, posY - halfWidth - intTable[3], intTable[0], intTable[17]);
                }
                SpriteCache.drawImage(scaledGraphics, intTable[22], posX, posY, intTable[0], intTable[17]);
                return;
            }
            // Layer order and tile sets are not in name order: layer one uses tileSetIndex1, layer
            // two uses tileSetIndex3, and layer three uses tileSetIndex2.
            final CellArray cellArray = World.tileSets[tileInfo.tileSetIndex1];
            final CellArray cellArray2 = World.tileSets[tileInfo.tileSetIndex3];
            final CellArray cellArray3 = World.tileSets[tileInfo.tileSetIndex2];
            // Each frameTable[currentFrame][layer] row gives a cell index, an x shift and a y
            // shift, read at intTable[0], intTable[3] and intTable[5]. The x shift and the cell's
            // offsetX are added, while the y shift is subtracted and offsetY is added. Later
            // layers paint over earlier ones.
            if (direction == intTable[3]) {
                SpriteCache.drawImage(scaledGraphics, cellArray.cells[Actor.frameTable[currentFrame][intTable[0]][intTable[0]]].image,
                        posX + Actor.frameTable[currentFrame][intTable[0]][intTable[3]]
                        + cellArray.cells[Actor.frameTable[currentFrame][intTable[0]][intTable[0]]].offsetX,
                        posY - Actor.frameTable[currentFrame][intTable[0]][intTable[5]]
                        + cellArray.cells[Actor.frameTable[currentFrame][intTable[0]][intTable[0]]].offsetY, intTable[0], intTable[0]);
                SpriteCache.drawImage(scaledGraphics, cellArray2.cells[Actor.frameTable[currentFrame][intTable[3]][intTable[0]]].image,
                        posX + Actor.frameTable[currentFrame][intTable[3]][intTable[3]]
                        + cellArray2.cells[Actor.frameTable[currentFrame][intTable[3]][intTable[0]]].offsetX,
                        posY - Actor.frameTable[currentFrame][intTable[3]][intTable[5]]
                        + cellArray2.cells[Actor.frameTable[currentFrame][intTable[3]][intTable[0]]].offsetY, intTable[0], intTable[0]);
                SpriteCache.drawImage(scaledGraphics, cellArray3.cells[Actor.frameTable[currentFrame][intTable[5]][intTable[0]]].image,
                        posX + Actor.frameTable[currentFrame][intTable[5]][intTable[3]]
                        + cellArray3.cells[Actor.frameTable[currentFrame][intTable[5]][intTable[0]]].offsetX,
                        posY - Actor.frameTable[currentFrame][intTable[5]][intTable[5]]
                        + cellArray3.cells[Actor.frameTable[currentFrame][intTable[5]][intTable[0]]].offsetY, intTable[0], intTable[0]);
            }
            else {
                // Mirrored branch: the x shift and offsetX are subtracted instead of added, the y
                // math is unchanged, and the last two drawImage arguments become intTable[5] and
                // intTable[23].
                SpriteCache.drawImage(scaledGraphics, cellArray.cells[Actor.frameTable[currentFrame][intTable[0]][intTable[0]]].image,
                        posX - Actor.frameTable[currentFrame][intTable[0]][intTable[3]]
                        - cellArray.cells[Actor.frameTable[currentFrame][intTable[0]][intTable[0]]].offsetX,
                        posY - Actor.frameTable[currentFrame][intTable[0]][intTable[5]]
                        + cellArray.cells[Actor.frameTable[currentFrame][intTable[0]][intTable[0]]].offsetY, intTable[5], intTable[23]);
                SpriteCache.drawImage(scaledGraphics, cellArray2.cells[Actor.frameTable[currentFrame][intTable[3]][intTable[0]]].image,
                        posX - Actor.frameTable[currentFrame][intTable[3]][intTable[3]]
                        - cellArray2.cells[Actor.frameTable[currentFrame][intTable[3]][intTable[0]]].offsetX,
                        posY - Actor.frameTable[currentFrame][intTable[3]][intTable[5]]
                        + cellArray2.cells[Actor.frameTable[currentFrame][intTable[3]][intTable[0]]].offsetY, intTable[5], intTable[23]);
                SpriteCache.drawImage(scaledGraphics, cellArray3.cells[Actor.frameTable[currentFrame][intTable[5]][intTable[0]]].image,
                        posX - Actor.frameTable[currentFrame][intTable[5]][intTable[3]]
                        - cellArray3.cells[Actor.frameTable[currentFrame][intTable[5]][intTable[0]]].offsetX,
                        posY - Actor.frameTable[currentFrame][intTable[5]][intTable[5]]
                        + cellArray3.cells[Actor.frameTable[currentFrame][intTable[5]][intTable[0]]].offsetY, intTable[5], intTable[23]);
            }
            // The overlay advances only on frames where MainCanvas.frameCounter divides evenly by
            // intTable[5]. Once the step reaches or passes frames.length, it wraps to intTable[0];
            // with four frames, for example, the step never leaves the range 0 to 3 when read.
            if (attackStep >= 0 && currentAnimation != null && colorIndex == 0) {
                SpriteCache.drawImage(scaledGraphics, currentAnimation.frames[attackStep].image, posX + currentAnimation.frames[attackStep].offsetX, posY + currentAnimation.frames[attackStep].offsetY, intTable[0], intTable[6]);
                if (MainCanvas.frameCounter % intTable[5] == 0) {
                    attackStep += intTable[3];
                    if (attackStep >= currentAnimation.frames.length) {
                        attackStep = intTable[0];
                    }
                }
            }
            // Caption is always drawn; when this object is the player's renderer, it is raised by
            // intTable[2] and a marker is drawn under it.
            if (Actor.getInstance().renderer != null && Actor.getInstance().renderer.equals(this)) {
                BitmapFont.fontCaption.drawShadowed(scaledGraphics, tileInfo.imageName, posX, posY - halfWidth - BitmapFont.fontSymbols.getHeight() - intTable[2], intTable[5], BitmapFont.fontTag);
                SpriteCache.drawImage(scaledGraphics, intTable[16], posX, posY - halfWidth - intTable[5], intTable[0], intTable[17]);
            }
            else {
                BitmapFont.fontCaption.drawShadowed(scaledGraphics, tileInfo.imageName, posX, posY - halfWidth - intTable[6] - BitmapFont.fontSymbols.getHeight(), intTable[5], BitmapFont.fontTag);
            }
        }
    }
    
    /**
     * Casts every element of World.tiles to AnimatedTile, so a foreign element there throws
     * ClassCastException. Clearing currentAnimation makes the next updateState choose an animation
     * again.
     */
    public static void resetAllFrames() 
    {
    	int tag = guardValue;
    	if (tag != guardValue)
		{
			tag++; // Nothing
		}
        for (int index = intTable[0]; index < World.tiles.size(); ++index) {
            final Actor actor;
            (actor = (AnimatedTile)World.tiles.elementAt(index)).currentAnimation = null;
            actor.attackStep = intTable[1];
        }
    }
    
    // Packs every four characters of the decoded text into one int.
    private static void buildIntTable()
    {
    	int tag = guardValue;
    	if (tag != guardValue)
		{
			tag++; // Nothing
		}
    	final String text = encodedText;
    	// Characters past the last full group of four are dropped. Each character is shifted by
    	// whole bytes and then ORed, so a character above 255 overlaps its neighbour's bits. For
    	// example, the characters 0, 0, 1, 2 pack to 258.
    	final int n = text.length() / 4;
        intTable = new int[n];
        for (int i = 0; i < n; i++)
        {
        	intTable[i] = text.charAt(i * 4) << 24 | 
        			text.charAt(i * 4 + 1) << 16 | 
        			text.charAt(i * 4 + 2) << 8 | 
        			text.charAt(i * 4 + 3);
        }
    }
    
    // Decodes the data bytes; the last two bytes hold a checksum, on mismatch an empty string is returned.
    private static String decodeText(final byte[] encodedArray)
    {
    	int tag = guardValue;
    	if (tag != guardValue)
		{
			tag++; // Nothing
		}
        // An input shorter than two bytes gives a negative length and throws
        // NegativeArraySizeException.
        final int len = encodedArray.length - 2;
        final byte[] textBytes = new byte[len];
        final byte[] keyBytes = new byte[16];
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
        final byte[] decodeKey = keyBytes;
        for (int i = 0; i < len; i++)
        {
        	// Each byte is XORed with the low byte of i*13 and with the key byte at (i*7+3)&15.
        	// The key byte at i&15 is then subtracted, and only the low 8 bits are kept. For
        	// example, i = 2 uses key positions 1 and 2.
        	textBytes[i] = (byte)(((encodedArray[i] & 255) ^ ((i * 13) & 255) ^ (decodeKey[(i * 7 + 3) & 15] & 255)) - (decodeKey[i & 15] & 255) & 255);
    	}
        int checkSum = 0;
        for (int i = 0; i < len; i++)
        {
            // Rolling hash over the decoded bytes: multiply by 31, add the byte, and keep the low
            // 16 bits.
            checkSum = (checkSum * 31 + (textBytes[i] & 255) & 65535);
        }
        // The two trailing bytes are read big-endian, with the high byte first.
        final int storedChecksum = ((encodedArray[len] & 255) << 8) | (encodedArray[len + 1] & 255);
        if (checkSum != storedChecksum)
        {
            return "";
        }
        try
        {
            // Invalid UTF-8 sequences are replaced by the String constructor; only an exception
            // leads to the empty result.
            return new String(textBytes, "UTF-8");
        }
        catch (Exception ex)
        {
            return "";
        }
    }
    
    /**
     * Data is 102 payload bytes followed by 2 checksum bytes, and entries that are not assigned
     * stay 0. Editing any payload byte without updating the checksum makes decodeText return an
     * empty string, which leaves intTable empty.
     */
    private static void initEncodedText() 
    {
    	int tag = guardValue;
    	if (tag != guardValue)
		{
			tag++; // Nothing
		}
        final byte[] dataBytes = new byte[104];
        dataBytes[0] = 124;
        dataBytes[1] = 82;
        dataBytes[2] = -74;
        dataBytes[3] = 126;
        dataBytes[4] = -81;
        dataBytes[5] = -106;
        dataBytes[6] = 17;
        dataBytes[7] = 106;
        dataBytes[8] = 12;
        dataBytes[9] = 113;
        dataBytes[10] = 105;
        dataBytes[11] = -60;
        dataBytes[12] = -94;
        dataBytes[13] = -85;
        dataBytes[14] = 56;
        dataBytes[15] = 18;
        dataBytes[16] = -84;
        dataBytes[17] = -126;
        dataBytes[18] = 70;
        dataBytes[19] = -81;
        dataBytes[20] = 98;
        dataBytes[21] = 1;
        dataBytes[22] = -126;
        dataBytes[23] = 76;
        dataBytes[24] = -111;
        dataBytes[26] = -28;
        dataBytes[27] = -47;
        dataBytes[28] = 82;
        dataBytes[29] = 123;
        dataBytes[30] = 8;
        dataBytes[31] = -66;
        dataBytes[32] = -36;
        dataBytes[33] = -14;
        dataBytes[34] = 22;
        dataBytes[35] = 100;
        dataBytes[36] = -78;
        dataBytes[37] = -15;
        dataBytes[38] = 114;
        dataBytes[39] = -105;
        dataBytes[40] = -95;
        dataBytes[41] = 80;
        dataBytes[42] = -108;
        dataBytes[43] = -66;
        dataBytes[44] = 2;
        dataBytes[45] = 75;
        dataBytes[46] = -40;
        dataBytes[47] = -74;
        dataBytes[48] = 12;
        dataBytes[49] = 34;
        dataBytes[50] = 38;
        dataBytes[51] = 48;
        dataBytes[52] = -62;
        dataBytes[53] = -95;
        dataBytes[54] = 34;
        dataBytes[55] = 121;
        dataBytes[56] = 113;
        dataBytes[57] = -96;
        dataBytes[58] = 68;
        dataBytes[59] = 58;
        dataBytes[60] = 50;
        dataBytes[61] = 27;
        dataBytes[62] = -88;
        dataBytes[63] = -22;
        dataBytes[64] = 60;
        dataBytes[65] = 18;
        dataBytes[66] = -10;
        dataBytes[67] = -53;
        dataBytes[68] = 18;
        dataBytes[69] = -111;
        dataBytes[70] = 17;
        dataBytes[71] = -74;
        dataBytes[72] = -27;
        dataBytes[73] = -16;
        dataBytes[74] = 116;
        dataBytes[75] = 67;
        dataBytes[76] = -63;
        dataBytes[77] = -21;
        dataBytes[78] = 120;
        dataBytes[79] = 47;
        dataBytes[80] = 72;
        dataBytes[81] = 66;
        dataBytes[82] = -122;
        dataBytes[83] = 110;
        dataBytes[84] = 3;
        dataBytes[85] = 65;
        dataBytes[86] = -62;
        dataBytes[88] = -60;
        dataBytes[89] = -64;
        dataBytes[90] = 36;
        dataBytes[91] = 19;
        dataBytes[92] = -81;
        dataBytes[93] = -69;
        dataBytes[94] = 72;
        dataBytes[95] = -1;
        dataBytes[96] = 95;
        dataBytes[97] = 58;
        dataBytes[98] = 86;
        dataBytes[99] = 94;
        dataBytes[100] = 114;
        dataBytes[101] = 25;
        dataBytes[102] = 90;
        dataBytes[103] = -63;
        encodedText = decodeText(dataBytes);
    }
    /**
     * Row of Actor.frameTable that render draws; it must be a valid index into that table.
     */
    public int currentFrame;
}
