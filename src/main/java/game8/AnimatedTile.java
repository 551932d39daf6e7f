/*
 * Turns a map tile into a creature that chooses and plays an overlay animation and draws itself. A
 * static initializer decodes a byte payload into text and packs it into keyTable, whose ints then
 * supply the indices, offsets and constants used in tick and render, so both static steps must
 * finish before any instance is used. tick picks currentAnim from the player's state, selection or
 * target slot and this tile's typeId, then defers to Creature.tick. render draws either one fixed
 * image or three grid sprites plus the overlay, and also advances animFrame, while resetAll clears
 * the overlay of every tile in World.animatedTiles.
 */
package game8;

public final class AnimatedTile extends Creature {
	/**
	 * Supplies typeId, the three grid indices and displayName; when it is null and rank is 0,
	 * render draws nothing.
	 */
	public TileInfo tileInfo;
	/**
	 * Shared lookup from tile type to TileInfo, indexed directly by the constructor, so it must be
	 * filled first and tileType must be in range or an ArrayIndexOutOfBoundsException is thrown.
	 */
	public static TileInfo[] tileInfos;

	public AnimatedTile(int spawnId, int action, int screenX, int screenY, int tileType) {
		this.screenX = screenX;
		this.screenY = screenY;
		this.action = action;
		this.tileInfo = tileInfos[tileType];
	}

	private static String encodedText;
	private static int opaqueFlag;

	private static int[] keyTable;

	static {
		initEncodedText();
		initKeyTable();
	}

	@Override
	public final void tick() {
		if (opaqueFlag != opaqueFlag)
			;
		// An animation is chosen only while none is set; once chosen it stays until resetAll sets
		// it back to null.
		if (this.currentAnim == null) {
			// tile type expected for each selection index
			byte[] table = new byte[keyTable[2]];
			table[keyTable[0]] = (byte) keyTable[1];
			table[keyTable[3]] = (byte) keyTable[4];
			table[keyTable[5]] = (byte) keyTable[4];
			table[keyTable[6]] = (byte) keyTable[7];
			table[keyTable[8]] = (byte) keyTable[7];
			table[keyTable[9]] = (byte) keyTable[10];
			table[keyTable[11]] = (byte) keyTable[10];
			byte[] slotTypes = table;
			// When stateCode lies in keyTable[4]..keyTable[7] inclusive and the selected slot
			// expects this tile's type: with no animator keyTable[13] starts at once; with one,
			// keyTable[12] starts only when frameIndex + keyTable[3] equals the frame count, and
			// otherwise nothing is set this tick.
			if (Creature.getInstance().stateCode >= keyTable[4] && Creature.getInstance().stateCode <= keyTable[7]
					&& Creature.getInstance().selection.index > 0
					&& slotTypes[Creature.getInstance().selection.index] == this.tileInfo.typeId) {
				if (Creature.getInstance().animator != null) {
					if (Creature.getInstance().animator != null
							&& Creature.getInstance().animator.frameIndex + keyTable[3] == Creature.getInstance().animator.frames.length) {
						this.currentAnim = World.animations[keyTable[12]];
						this.animFrame = keyTable[0];
					}
				} else {
					this.currentAnim = World.animations[keyTable[13]];
					this.animFrame = keyTable[0];
				}
			} else {
				// targetPhase is called before targetSlot reads the target's type; the rules then
				// mirror the branch above, except that with an animator a non-final frame picks
				// keyTable[13] instead of leaving the animation unset, and a type mismatch sets
				// nothing.
				World.targetPhase();
				byte readType = World.targetSlot();
				if (Creature.getInstance().animator != null || readType != this.tileInfo.typeId) {
					if (Creature.getInstance().animator != null && readType == this.tileInfo.typeId) {
						if (Creature.getInstance().animator.frameIndex + keyTable[3] == Creature.getInstance().animator.frames.length) {
							this.currentAnim = World.animations[keyTable[12]];
						} else {
							this.currentAnim = World.animations[keyTable[13]];
						}
						this.animFrame = keyTable[0];
					}
				} else {
					this.currentAnim = World.animations[keyTable[13]];
					this.animFrame = keyTable[0];
				}
			}
		}
		// The shared Creature update runs whether or not an animation was chosen.
		super.tick();
	}

	@Override
	public final void render(ScaledGraphics g) {
		if (opaqueFlag != opaqueFlag)
			;
		// Nothing draws off screen or when action equals keyTable[14]; a nonzero rank hands
		// drawing to Creature.render instead of the tile sprites.
		if (this.isOnScreen() && this.action != keyTable[14]) {
			if (this.rank != 0) {
				super.render(g);
			} else if (this.tileInfo != null) {
				// The three typeIds keyTable[15], [19] and [21] each draw one cached image, with
				// the keyTable[16] marker above the sprite when this tile is the player's target;
				// only the first also prints TileMap.fadeAlpha above itself.
				if (this.tileInfo.typeId == keyTable[15]) {
					if (Creature.getInstance().target != null && Creature.getInstance().target.equals(this)) {
						ImageCache2.drawCached(g, keyTable[16], this.screenX,
								this.screenY - this.spriteHeight - keyTable[3], keyTable[0], keyTable[17]);
					}
					ImageCache2.drawCached(g, keyTable[18], this.screenX, this.screenY, keyTable[0], keyTable[17]);
					BitmapFont.fontNormal.drawText(g, String.valueOf(TileMap.fadeAlpha), this.screenX,
							this.screenY - keyTable[7] - keyTable[5] - BitmapFont.fontDigits.getGlyphHeight(), keyTable[5]);
				} else if (this.tileInfo.typeId == keyTable[19]) {
					if (Creature.getInstance().target != null && Creature.getInstance().target.equals(this)) {
						ImageCache2.drawCached(g, keyTable[16], this.screenX,
								this.screenY - this.spriteHeight - keyTable[3], keyTable[0], keyTable[17]);
					}
					ImageCache2.drawCached(g, keyTable[20], this.screenX, this.screenY, keyTable[0], keyTable[17]);
				} else if (this.tileInfo.typeId == keyTable[21]) {
					if (Creature.getInstance().target != null && Creature.getInstance().target.equals(this)) {
						ImageCache2.drawCached(g, keyTable[16], this.screenX,
								this.screenY - this.spriteHeight - keyTable[3], keyTable[0], keyTable[17]);
					}
					ImageCache2.drawCached(g, keyTable[22], this.screenX, this.screenY, keyTable[0], keyTable[17]);
				} else {
					// Other types are composed from three grids chosen by tileInfo; for part p,
					// frameOffsets[poseIndex][p] holds the cell index at slot keyTable[0] and the
					// x and y offsets at keyTable[3] and keyTable[5], and each cell adds its own
					// offsetX and offsetY.
					CellGrid leftGrid = World.cellGrids[this.tileInfo.leftIndex];
					CellGrid rightGrid = World.cellGrids[this.tileInfo.rightIndex];
					CellGrid bottomGrid = World.cellGrids[this.tileInfo.bottomIndex];
					// When facing equals keyTable[3] the x offsets are added; otherwise they are
					// subtracted to mirror around screenX and the last two arguments switch to
					// keyTable[5] and keyTable[23], while y is computed the same way in both
					// branches.
					if (this.facing == keyTable[3]) {
						ImageCache2.drawCached(g,
								leftGrid.cells[Creature.frameOffsets[this.poseIndex][keyTable[0]][keyTable[0]]].image,
								this.screenX + Creature.frameOffsets[this.poseIndex][keyTable[0]][keyTable[3]]
										+ leftGrid.cells[Creature.frameOffsets[this.poseIndex][keyTable[0]][keyTable[0]]].offsetX,
								this.screenY - Creature.frameOffsets[this.poseIndex][keyTable[0]][keyTable[5]]
										+ leftGrid.cells[Creature.frameOffsets[this.poseIndex][keyTable[0]][keyTable[0]]].offsetY,
								keyTable[0], keyTable[0]);
						ImageCache2.drawCached(g,
								rightGrid.cells[Creature.frameOffsets[this.poseIndex][keyTable[3]][keyTable[0]]].image,
								this.screenX + Creature.frameOffsets[this.poseIndex][keyTable[3]][keyTable[3]]
										+ rightGrid.cells[Creature.frameOffsets[this.poseIndex][keyTable[3]][keyTable[0]]].offsetX,
								this.screenY - Creature.frameOffsets[this.poseIndex][keyTable[3]][keyTable[5]]
										+ rightGrid.cells[Creature.frameOffsets[this.poseIndex][keyTable[3]][keyTable[0]]].offsetY,
								keyTable[0], keyTable[0]);
						ImageCache2.drawCached(g,
								bottomGrid.cells[Creature.frameOffsets[this.poseIndex][keyTable[5]][keyTable[0]]].image,
								this.screenX + Creature.frameOffsets[this.poseIndex][keyTable[5]][keyTable[3]]
										+ bottomGrid.cells[Creature.frameOffsets[this.poseIndex][keyTable[5]][keyTable[0]]].offsetX,
								this.screenY - Creature.frameOffsets[this.poseIndex][keyTable[5]][keyTable[5]]
										+ bottomGrid.cells[Creature.frameOffsets[this.poseIndex][keyTable[5]][keyTable[0]]].offsetY,
								keyTable[0], keyTable[0]);
					} else {
						ImageCache2.drawCached(g,
								leftGrid.cells[Creature.frameOffsets[this.poseIndex][keyTable[0]][keyTable[0]]].image,
								this.screenX - Creature.frameOffsets[this.poseIndex][keyTable[0]][keyTable[3]]
										- leftGrid.cells[Creature.frameOffsets[this.poseIndex][keyTable[0]][keyTable[0]]].offsetX,
								this.screenY - Creature.frameOffsets[this.poseIndex][keyTable[0]][keyTable[5]]
										+ leftGrid.cells[Creature.frameOffsets[this.poseIndex][keyTable[0]][keyTable[0]]].offsetY,
								keyTable[5], keyTable[23]);
						ImageCache2.drawCached(g,
								rightGrid.cells[Creature.frameOffsets[this.poseIndex][keyTable[3]][keyTable[0]]].image,
								this.screenX - Creature.frameOffsets[this.poseIndex][keyTable[3]][keyTable[3]]
										- rightGrid.cells[Creature.frameOffsets[this.poseIndex][keyTable[3]][keyTable[0]]].offsetX,
								this.screenY - Creature.frameOffsets[this.poseIndex][keyTable[3]][keyTable[5]]
										+ rightGrid.cells[Creature.frameOffsets[this.poseIndex][keyTable[3]][keyTable[0]]].offsetY,
								keyTable[5], keyTable[23]);
						ImageCache2.drawCached(g,
								bottomGrid.cells[Creature.frameOffsets[this.poseIndex][keyTable[5]][keyTable[0]]].image,
								this.screenX - Creature.frameOffsets[this.poseIndex][keyTable[5]][keyTable[3]]
										- bottomGrid.cells[Creature.frameOffsets[this.poseIndex][keyTable[5]][keyTable[0]]].offsetX,
								this.screenY - Creature.frameOffsets[this.poseIndex][keyTable[5]][keyTable[5]]
										+ bottomGrid.cells[Creature.frameOffsets[this.poseIndex][keyTable[5]][keyTable[0]]].offsetY,
								keyTable[5], keyTable[23]);
					}
					// animFrame advances by keyTable[3] only when frameCounter is a multiple of
					// keyTable[5] and wraps to keyTable[0] past the last frame, so playback speed
					// follows how often render is called.
					if (this.animFrame >= 0 && this.currentAnim != null && this.rank == 0) {
						ImageCache2.drawCached(g, this.currentAnim.frames[this.animFrame].image,
								this.screenX + this.currentAnim.frames[this.animFrame].offsetX,
								this.screenY + this.currentAnim.frames[this.animFrame].offsetY, keyTable[0], keyTable[6]);
						if (GameView.frameCounter % keyTable[5] == 0) {
							this.animFrame += keyTable[3];
							if (this.animFrame >= this.currentAnim.frames.length) {
								this.animFrame = keyTable[0];
							}
						}
					}
					// For the targeted tile the name rises by keyTable[2] to make room for the
					// marker drawn under it; otherwise it sits keyTable[6] above the sprite.
					if (Creature.getInstance().target != null && Creature.getInstance().target.equals(this)) {
						BitmapFont.fontItalic.drawOutlined(g, this.tileInfo.displayName, this.screenX,
								this.screenY - this.spriteHeight - BitmapFont.fontDigits.getGlyphHeight() - keyTable[2],
								keyTable[5], BitmapFont.fontBoldSmall);
						ImageCache2.drawCached(g, keyTable[16], this.screenX, this.screenY - this.spriteHeight - keyTable[5],
								keyTable[0], keyTable[17]);
					} else {
						BitmapFont.fontItalic.drawOutlined(g, this.tileInfo.displayName, this.screenX,
								this.screenY - this.spriteHeight - keyTable[6] - BitmapFont.fontDigits.getGlyphHeight(), keyTable[5],
								BitmapFont.fontBoldSmall);
					}
				}
			}
		}
	}

	/**
	 * Forces each tile to choose again on its next tick; every element of World.animatedTiles must
	 * be an AnimatedTile, or the cast throws ClassCastException.
	 */
	public static void resetAll() {
		if (opaqueFlag != opaqueFlag)
			;
		for (int i = keyTable[0]; i < World.animatedTiles.size(); ++i) {
			Creature tile;
			(tile = (AnimatedTile) World.animatedTiles.elementAt(i)).currentAnim = null;
			tile.animFrame = keyTable[1];
		}
	}

	// packs every four chars of the decoded text into one int
	private static void initKeyTable() {
		if (opaqueFlag != opaqueFlag)
			;
		String text = encodedText;
		int count = text.length() / 4;
		keyTable = new int[count];

		for (int i = 0; i < count; ++i) {
			// Each char fills one byte position without masking, so a char above 255 spills into
			// the next byte; chars 0, 0, 1, 2 give 258, and chars beyond the last multiple of four
			// are dropped.
			keyTable[i] = text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16
					| text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3);
		}
	}

	// decodes the payload; the last two bytes hold a checksum of the result
	private static String decodeText(byte[] data) {
		if (opaqueFlag != opaqueFlag)
			;
		// The two trailing checksum bytes are excluded from the output; data shorter than two
		// bytes gives a negative array size and throws.
		int length = data.length - 2;
		byte[] out = new byte[length];
		// Index 0 and 13 stay zero; every read below masks with & 15, so the index stays within
		// these sixteen bytes.
		byte[] key = new byte[16];
		key[1] = 48;
		key[2] = -100;
		key[3] = 124;
		key[4] = 31;
		key[5] = -116;
		key[6] = -100;
		key[7] = 111;
		key[8] = 37;
		key[9] = -39;
		key[10] = 111;
		key[11] = -116;
		key[12] = 81;
		key[14] = 2;
		key[15] = 121;
		byte[] keyBytes = key;

		int i;
		// Each byte is XORed with the low byte of i*13 and with key[(i*7+3) & 15], then key[i &
		// 15] is subtracted mod 256; at i = 1 that is mask 13, key[10] and key[1].
		for (i = 0; i < length; ++i) {
			out[i] = (byte) ((data[i] & 255 ^ i * 13 & 255
					^ keyBytes[i * 7 + 3 & 15] & 255) - (keyBytes[i & 15] & 255) & 255);
		}

		int checksum = 0;
		// A 16-bit rolling hash, checksum*31 + byte, compared with the big-endian value of the
		// last two data bytes; bytes 1 and 2 give 1*31 + 2 = 33.
		for (i = 0; i < length; ++i) {
			checksum = checksum * 31 + (out[i] & 255) & '\uffff';
		}
		if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
			return "";
		}
		// Malformed UTF-8 is replaced rather than thrown by this constructor, so the catch covers
		// an unsupported charset name.
		try {
			return new String(out, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Slots 25 and 87 are never assigned and stay zero; the last two of the 104 bytes are the
	 * checksum, leaving 102 bytes of text.
	 */
	private static void initEncodedText() {
		if (opaqueFlag != opaqueFlag)
			;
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
		encodedText = decodeText(data);
	}
}
