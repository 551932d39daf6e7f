/*
 * Mob drawn for a tile whose TileInfo is taken from the static tileTable by index. While
 * currentAnim is null, tick chooses an overlay animation from Game.animationSets by comparing the
 * tile's type with the player's cell or the game's pending id, and by checking how far along its
 * path the player is. resetAllFrames clears every choice so the next tick picks again. render
 * draws nothing unless isMouseOver() is true. It then shows Mob's own drawing, a single frame for
 * three special tile types, or three parts from Game.menuFlags placed by Mob.POINTS, followed by
 * the overlay and the name.
 */
package unnamed;

public final class TileSprite extends Mob {
	/**
	 * tileTable must already hold an entry at infoIndex before a sprite is built; the TileInfo
	 * reference is shared with the table, not copied.
	 */
	public TileSprite(int tileId, int state, int posX, int posY, int infoIndex) {
		this.posX = posX;
		this.posY = posY;
		this.actionState = state;
		this.tileInfo = tileTable[infoIndex];
	}

	@Override
	public final void tick() {
		if (opaqueFlag != opaqueFlag) {
		}
		// Runs only while no animation is chosen. Once set, currentAnim stays until resetAllFrames
		// clears it. If no case below matches, it stays null and the check repeats on the next
		// tick.
		if (this.currentAnim == null) {
			// Lookup from the player's cell tile index to a tile type. Indexes not set here stay
			// 0, which only a type-0 tile would match.
			byte[] t = new byte[constantTable[2]];
			t[constantTable[0]] = (byte) constantTable[1];
			t[constantTable[3]] = (byte) constantTable[4];
			t[constantTable[5]] = (byte) constantTable[4];
			t[constantTable[6]] = (byte) constantTable[7];
			t[constantTable[8]] = (byte) constantTable[7];
			t[constantTable[9]] = (byte) constantTable[10];
			t[constantTable[11]] = (byte) constantTable[10];
			byte[] tv = t;
			// First case: the player's mode lies in an inclusive range and the type mapped from
			// the player's cell equals this tile's type.
			if (Mob.getPlayer().mode >= constantTable[4]
					&& Mob.getPlayer().mode <= constantTable[7]
					&& Mob.getPlayer().mapCell.tileIndex > 0
					&& tv[Mob.getPlayer().mapCell.tileIndex] == this.tileInfo.type) {
				if (Mob.getPlayer().path != null) {
					if (Mob.getPlayer().path != null) {
						// Picks set constantTable[12] only when pathIndex plus constantTable[3]
						// equals steps.length; on earlier steps currentAnim stays null and the
						// test repeats.
						if (Mob.getPlayer().path.pathIndex + constantTable[3] == Mob.getPlayer().path.steps.length) {
							this.currentAnim = Game.animationSets[constantTable[12]];
							this.animIndex = constantTable[0];
						}
					}
				} else {
					this.currentAnim = Game.animationSets[constantTable[13]];
					this.animIndex = constantTable[0];
				}
			} else {
				Game.getTurn();
				// Otherwise the tile reacts to the game's pending id. With no path, a match picks
				// set constantTable[13]. With a path, a match picks set constantTable[12] when the
				// path index reaches its end offset, and set constantTable[13] before that.
				byte type = Game.getPendingId();
				if (Mob.getPlayer().path != null || type != this.tileInfo.type) {
					if (Mob.getPlayer().path != null && type == this.tileInfo.type) {
						if (Mob.getPlayer().path.pathIndex + constantTable[3] == Mob.getPlayer().path.steps.length) {
							this.currentAnim = Game.animationSets[constantTable[12]];
						} else {
							this.currentAnim = Game.animationSets[constantTable[13]];
						}
						this.animIndex = constantTable[0];
					}
				} else {
					this.currentAnim = Game.animationSets[constantTable[13]];
					this.animIndex = constantTable[0];
				}
			}
		}
		// Mob's own tick runs on every call, whatever was chosen above.
		super.tick();
	}

	@Override
	public final void render(ScaledGraphics g) {
		if (opaqueFlag != opaqueFlag) {
		}
		// Nothing is drawn unless isMouseOver() is true and actionState differs from
		// constantTable[14].
		if (!this.isMouseOver() || this.actionState == constantTable[14]) {
			return;
		}
		// A nonzero type hands drawing to Mob and skips the label and overlay below.
		if (this.type != 0) {
			super.render(g);
			return;
		}
		if (this.tileInfo == null) {
			return;
		}
		// Three special tile types each draw one fixed frame, preceded by a marker above the
		// sprite when it is the player's target. The first also prints TileMap.modeByte above
		// itself. All three return before the part and label drawing.
		if (this.tileInfo.type == constantTable[15]) {
			if (Mob.getPlayer().target != null && Mob.getPlayer().target.equals(this)) {
				SpriteCache2.drawFrame(g, constantTable[16], this.posX,
						this.posY - this.spriteHeight - constantTable[3], constantTable[0], constantTable[17]);
			}
			SpriteCache2.drawFrame(g, constantTable[18], this.posX, this.posY, constantTable[0], constantTable[17]);
			BitmapFont.fontI.drawString(g, String.valueOf(TileMap.modeByte), this.posX,
					this.posY - constantTable[7] - constantTable[5] - BitmapFont.fontG.getHeight(), constantTable[5]);
			return;
		}
		if (this.tileInfo.type == constantTable[19]) {
			if (Mob.getPlayer().target != null && Mob.getPlayer().target.equals(this)) {
				SpriteCache2.drawFrame(g, constantTable[16], this.posX,
						this.posY - this.spriteHeight - constantTable[3], constantTable[0], constantTable[17]);
			}
			SpriteCache2.drawFrame(g, constantTable[20], this.posX, this.posY, constantTable[0], constantTable[17]);
			return;
		}
		if (this.tileInfo.type == constantTable[21]) {
			if (Mob.getPlayer().target != null && Mob.getPlayer().target.equals(this)) {
				SpriteCache2.drawFrame(g, constantTable[16], this.posX,
						this.posY - this.spriteHeight - constantTable[3], constantTable[0], constantTable[17]);
			}
			SpriteCache2.drawFrame(g, constantTable[22], this.posX, this.posY, constantTable[0], constantTable[17]);
			return;
		}
		// Other types are built from three sheets chosen by the TileInfo indexes, so each index
		// must be within Game.menuFlags.
		SpriteSheet leftSheet = Game.menuFlags[this.tileInfo.leftIndex];
		SpriteSheet rightSheet = Game.menuFlags[this.tileInfo.rightIndex];
		SpriteSheet bottomSheet = Game.menuFlags[this.tileInfo.bottomIndex];
		// Mob.POINTS[renderState][part] gives the frame index, x offset and y offset for each of
		// the three parts. In this direction the offsets are added to posX; in the other branch
		// they are subtracted and the frame is drawn with different final arguments, so the layout
		// is reflected about posX. Example: with a point x of 5 and a frame offsetX of 3, posX 100
		// gives 108 here and 92 there. posY always subtracts the point y and adds the frame
		// offsetY.
		if (this.directionIndex == constantTable[3]) {
			SpriteCache2.drawFrame(g, leftSheet.frames[Mob.POINTS[this.renderState][constantTable[0]][constantTable[0]]].image,
					this.posX
							+ Mob.POINTS[this.renderState][constantTable[0]][constantTable[3]]
							+ leftSheet.frames[Mob.POINTS[this.renderState][constantTable[0]][constantTable[0]]].offsetX,
					this.posY
							- Mob.POINTS[this.renderState][constantTable[0]][constantTable[5]]
							+ leftSheet.frames[Mob.POINTS[this.renderState][constantTable[0]][constantTable[0]]].offsetY,
					constantTable[0], constantTable[0]);
			SpriteCache2.drawFrame(g, rightSheet.frames[Mob.POINTS[this.renderState][constantTable[3]][constantTable[0]]].image,
					this.posX
							+ Mob.POINTS[this.renderState][constantTable[3]][constantTable[3]]
							+ rightSheet.frames[Mob.POINTS[this.renderState][constantTable[3]][constantTable[0]]].offsetX,
					this.posY
							- Mob.POINTS[this.renderState][constantTable[3]][constantTable[5]]
							+ rightSheet.frames[Mob.POINTS[this.renderState][constantTable[3]][constantTable[0]]].offsetY,
					constantTable[0], constantTable[0]);
			SpriteCache2.drawFrame(g, bottomSheet.frames[Mob.POINTS[this.renderState][constantTable[5]][constantTable[0]]].image,
					this.posX
							+ Mob.POINTS[this.renderState][constantTable[5]][constantTable[3]]
							+ bottomSheet.frames[Mob.POINTS[this.renderState][constantTable[5]][constantTable[0]]].offsetX,
					this.posY
							- Mob.POINTS[this.renderState][constantTable[5]][constantTable[5]]
							+ bottomSheet.frames[Mob.POINTS[this.renderState][constantTable[5]][constantTable[0]]].offsetY,
					constantTable[0], constantTable[0]);
		} else {
			SpriteCache2.drawFrame(g, leftSheet.frames[Mob.POINTS[this.renderState][constantTable[0]][constantTable[0]]].image,
					this.posX
							- Mob.POINTS[this.renderState][constantTable[0]][constantTable[3]]
							- leftSheet.frames[Mob.POINTS[this.renderState][constantTable[0]][constantTable[0]]].offsetX,
					this.posY
							- Mob.POINTS[this.renderState][constantTable[0]][constantTable[5]]
							+ leftSheet.frames[Mob.POINTS[this.renderState][constantTable[0]][constantTable[0]]].offsetY,
					constantTable[5], constantTable[23]);
			SpriteCache2.drawFrame(g, rightSheet.frames[Mob.POINTS[this.renderState][constantTable[3]][constantTable[0]]].image,
					this.posX
							- Mob.POINTS[this.renderState][constantTable[3]][constantTable[3]]
							- rightSheet.frames[Mob.POINTS[this.renderState][constantTable[3]][constantTable[0]]].offsetX,
					this.posY
							- Mob.POINTS[this.renderState][constantTable[3]][constantTable[5]]
							+ rightSheet.frames[Mob.POINTS[this.renderState][constantTable[3]][constantTable[0]]].offsetY,
					constantTable[5], constantTable[23]);
			SpriteCache2.drawFrame(g, bottomSheet.frames[Mob.POINTS[this.renderState][constantTable[5]][constantTable[0]]].image,
					this.posX
							- Mob.POINTS[this.renderState][constantTable[5]][constantTable[3]]
							- bottomSheet.frames[Mob.POINTS[this.renderState][constantTable[5]][constantTable[0]]].offsetX,
					this.posY
							- Mob.POINTS[this.renderState][constantTable[5]][constantTable[5]]
							+ bottomSheet.frames[Mob.POINTS[this.renderState][constantTable[5]][constantTable[0]]].offsetY,
					constantTable[5], constantTable[23]);
		}
		// A negative animIndex or no chosen set hides the overlay.
		if (this.animIndex >= 0 && this.currentAnim != null && this.type == 0) {
			SpriteCache2.drawFrame(g, this.currentAnim.frames[this.animIndex].imageIndex,
					this.posX + this.currentAnim.frames[this.animIndex].dx,
					this.posY + this.currentAnim.frames[this.animIndex].dy, constantTable[0], constantTable[6]);
			// The frame advances only on updates where updateCounter is a multiple of
			// constantTable[5], and only while render gets this far, so the overlay pauses
			// whenever an early return above applies. It wraps to constantTable[0] once it passes
			// the last frame.
			if (GameCanvas.updateCounter % constantTable[5] == 0) {
				this.animIndex += constantTable[3];
				if (this.animIndex >= this.currentAnim.frames.length) {
					this.animIndex = constantTable[0];
				}
			}
		}
		// The player's target gets its name drawn at a different height plus the marker frame;
		// other sprites get the name alone.
		if (Mob.getPlayer().target != null && Mob.getPlayer().target.equals(this)) {
			BitmapFont.fontJ.drawString(g, this.tileInfo.name, this.posX,
					this.posY - this.spriteHeight - BitmapFont.fontG.getHeight() - constantTable[2], constantTable[5],
					BitmapFont.fontK);
			SpriteCache2.drawFrame(g, constantTable[16], this.posX, this.posY - this.spriteHeight - constantTable[5],
					constantTable[0], constantTable[17]);
			return;
		}
		BitmapFont.fontJ.drawString(g, this.tileInfo.name, this.posX,
				this.posY - this.spriteHeight - constantTable[6] - BitmapFont.fontG.getHeight(), constantTable[5],
				BitmapFont.fontK);
	}

	public static void resetAllFrames() {
		if (opaqueFlag != opaqueFlag) {
		}
		// Every element of Game.mobs is cast to TileSprite, so any other Mob in that list makes
		// this throw ClassCastException.
		for (int i = constantTable[0]; i < Game.mobs.size(); ++i) {
			TileSprite sprite;
			(sprite = (TileSprite) Game.mobs.elementAt(i)).currentAnim = null;
			// Until tick picks a new set, animIndex holds constantTable[1]; tick sets it to
			// constantTable[0] when it picks one.
			sprite.animIndex = constantTable[1];
		}
	}
	private static String encodedText;
	private static int opaqueFlag;
	private static int[] constantTable;

	// Unpacks four chars of the decoded text into each table entry.
	private static void initConstantTable() {
	    if (opaqueFlag != opaqueFlag) {
	    }
		String s = encodedText;
		int[] table = new int[(s.length()/ 4)];
		for(int k = 0; k < table.length; k++) {
			// Each char is shifted into one byte lane and ORed in; for example, chars 0, 0, 1, 2
			// give 258. Chars above 0xFF spill into neighbouring lanes, and a trailing group of
			// fewer than four chars is dropped.
			table[k] = s.charAt(k * 4) << 24 | s.charAt(k * 4 + 1) << 16
					| s.charAt(k * 4 + 2) << 8
					| s.charAt(k * 4 + 3);
		}
		constantTable = table;
	}

	// The last two bytes hold a checksum of the decoded text; a mismatch yields "".
	private static String decodeString209(byte[] encoded) {
	    if (opaqueFlag != opaqueFlag) {
	    }
		int length = encoded.length - 2;
		byte[] decoded = new byte[length];
		byte[] keyBytes = new byte[16];
		keyBytes[1] = (byte) 48;
		keyBytes[2] = (byte) -100;
		keyBytes[3] = (byte) 124;
		keyBytes[4] = (byte) 31;
		keyBytes[5] = (byte) -116;
		keyBytes[6] = (byte) -100;
		keyBytes[7] = (byte) 111;
		keyBytes[8] = (byte) 37;
		keyBytes[9] = (byte) -39;
		keyBytes[10] = (byte) 111;
		keyBytes[11] = (byte) -116;
		keyBytes[12] = (byte) 81;
		keyBytes[14] = (byte) 2;
		keyBytes[15] = (byte) 121;
		byte[] key = keyBytes;
		// Each byte is XORed with i*13 and with the key byte at (i*7+3)&15, then has key[i&15]
		// subtracted, all modulo 256. For i = 2 that is an XOR with 26 and key[1], minus key[2].
		// The key repeats every 16 bytes.
		for (int i = 0; i < length; i++) {
			byte mixed = (byte) ((encoded[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF));
			byte offset = key[i & 0xF];
			mixed = (byte) ((mixed & 0xFF) - (offset & 0xFF));
			decoded[i] = (byte) (mixed & 0xFF);
		}
		int checksum = 0;
		// Rolling hash multiplied by 31 and kept to 16 bits. Decoded bytes 1, 2 give 1 then 33,
		// which must match the pair 0x00, 0x21 stored after them, high byte first.
		for(int j = 0; j < length; j++)
			checksum = (checksum * 31 + (decoded[j] & 0xFF)) & 0xFFFF;
		if (checksum != (((encoded[length] & 0xFF) << 8 | encoded[length+1] & 0xFF))) {
			return "";
		}
		try {
			// A failure while building the UTF-8 string falls back to the same empty result as a
			// checksum mismatch.
			return new String(decoded, 0, length, "UTF-8");
		}
		catch(Exception exception) {
			return "";
		}
	}
	private static void initEncodedText() {
	    if (opaqueFlag != opaqueFlag) {
	    }
		// 'h' sizes the array at 104 bytes: 102 of payload and the two checksum bytes. Elements
		// not assigned below stay 0.
		byte[] b = new byte['h'];
		b[0] = (byte) 124;
		b[1] = (byte) 82;
		b[2] = (byte) -74;
		b[3] = (byte) 126;
		b[4] = (byte) -81;
		b[5] = (byte) -106;
		b[6] = (byte) 17;
		b[7] = (byte) 106;
		b[8] = (byte) 12;
		b[9] = (byte) 113;
		b[10] = (byte) 105;
		b[11] = (byte) -60;
		b[12] = (byte) -94;
		b[13] = (byte) -85;
		b[14] = (byte) 56;
		b[15] = (byte) 18;
		b[16] = (byte) -84;
		b[17] = (byte) -126;
		b[18] = (byte) 70;
		b[19] = (byte) -81;
		b[20] = (byte) 98;
		b[21] = (byte) 1;
		b[22] = (byte) -126;
		b[23] = (byte) 76;
		b[24] = (byte) -111;
		b[26] = (byte) -28;
		b[27] = (byte) -47;
		b[28] = (byte) 82;
		b[29] = (byte) 123;
		b[30] = (byte) 8;
		b[31] = (byte) -66;
		b[32] = (byte) -36;
		b[33] = (byte) -14;
		b[34] = (byte) 22;
		b[35] = (byte) 100;
		b[36] = (byte) -78;
		b[37] = (byte) -15;
		b[38] = (byte) 114;
		b[39] = (byte) -105;
		b[40] = (byte) -95;
		b[41] = (byte) 80;
		b[42] = (byte) -108;
		b[43] = (byte) -66;
		b[44] = (byte) 2;
		b[45] = (byte) 75;
		b[46] = (byte) -40;
		b[47] = (byte) -74;
		b[48] = (byte) 12;
		b[49] = (byte) 34;
		b[50] = (byte) 38;
		b[51] = (byte) 48;
		b[52] = (byte) -62;
		b[53] = (byte) -95;
		b[54] = (byte) 34;
		b[55] = (byte) 121;
		b[56] = (byte) 113;
		b[57] = (byte) -96;
		b[58] = (byte) 68;
		b[59] = (byte) 58;
		b[60] = (byte) 50;
		b[61] = (byte) 27;
		b[62] = (byte) -88;
		b[63] = (byte) -22;
		b[64] = (byte) 60;
		b[65] = (byte) 18;
		b[66] = (byte) -10;
		b[67] = (byte) -53;
		b[68] = (byte) 18;
		b[69] = (byte) -111;
		b[70] = (byte) 17;
		b[71] = (byte) -74;
		b[72] = (byte) -27;
		b[73] = (byte) -16;
		b[74] = (byte) 116;
		b[75] = (byte) 67;
		b[76] = (byte) -63;
		b[77] = (byte) -21;
		b[78] = (byte) 120;
		b[79] = (byte) 47;
		b[80] = (byte) 72;
		b[81] = (byte) 66;
		b[82] = (byte) -122;
		b[83] = (byte) 110;
		b[84] = (byte) 3;
		b[85] = (byte) 65;
		b[86] = (byte) -62;
		b[88] = (byte) -60;
		b[89] = (byte) -64;
		b[90] = (byte) 36;
		b[91] = (byte) 19;
		b[92] = (byte) -81;
		b[93] = (byte) -69;
		b[94] = (byte) 72;
		b[95] = (byte) -1;
		b[96] = (byte) 95;
		b[97] = (byte) 58;
		b[98] = (byte) 86;
		b[99] = (byte) 94;
		b[100] = (byte) 114;
		b[101] = (byte) 25;
		b[102] = (byte) 90;
		b[103] = (byte) -63;
		encodedText = decodeString209(b);
	}
	static {
		// encodedText must exist before initConstantTable reads it, so this order cannot be
		// swapped. Both run once, when the class is initialized, before any sprite method uses
		// constantTable.
		initEncodedText();
		initConstantTable();
	}
	/**
	 * A null value stops render before any type-0 drawing.
	 */
	public TileInfo tileInfo;
	/**
	 * Shared by all sprites; it must hold an entry for each infoIndex passed to the constructor.
	 */
	public static TileInfo[] tileTable;
}
