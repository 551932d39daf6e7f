package game14;

import javax.microedition.lcdui.Image;

/**
 * Static-only holder for the current map: grid size, tile values, per-cell flag bits and the
 * prerendered background.
 */
public final class TileMap
{
	public static int levelIndex;
	public static int mapWidth;
	public static TileSet tileSet;
	public static short animState;
	private static int[] constantPool;
	private static Object sharedObject;
	public static byte tileSize;
	/**
	 * One char per cell, stored row by row; valid cells run from 0 to mapWidth * mapHeight - 1.
	 */
	public static char[] tiles;
	/**
	 * Vertical strip of square tiles, each levelCount pixels wide and high, read by renderMap.
	 */
	private static Image tilesetImage;
	/**
	 * Set by renderMap from the last matching cell. It keeps its previous value if no cell
	 * matches.
	 */
	private static int specialTile;
	public static Image backgroundImage;
	public static int levelCount;
	private static int checkValue;
	public static int mapHeight2;
	/**
	 * Parallel to tiles: one int of bit flags per cell, filled by renderMap.
	 */
	public static int[] flags;
	public static int mapHeight;

	/**
	 * Builds per-cell flag bits for the current map, paints the whole map once into
	 * backgroundImage, then adds particle systems chosen by animState. Any Exception along the way
	 * ends the method in the catch, and whatever was already done (flags ORed, image assigned or
	 * partly drawn) stays as it is.
	 */
	public static void renderMap(int stage) {
		if (checkValue != checkValue) {
			int n2 = checkValue;
		}
		// Height of the map in pixels, e.g. mapHeight 12 with tileSize 16 gives 192.
		TileMap.mapHeight2 = TileMap.mapHeight * TileMap.tileSize;
		// levelIndex receives the map width in pixels, e.g. mapWidth 20 with tileSize 16 gives
		// 320.
		TileMap.levelIndex = TileMap.mapWidth * TileMap.tileSize;
		try {
			// Derive the flags of each tile from its tile type, per stage
			for (int i = constantPool[2]; i < TileMap.mapWidth * TileMap.mapHeight; ++i) {
				// The tileSet lookup key is the cell index in decimal, e.g. cell 37 looks up "37".
				// Any non-null value sets the same bit that the per-stage type lists set.
				if (TileMap.tileSet != null && TileMap.tileSet.getValue(String.valueOf(i)) != null) {
					TileMap.flags[i] |= constantPool[1];
				}
				// Each stage block is a separate if. Only blocks whose constant equals stage
				// apply, and a stage matching none of them gets only the tileSet bits above.
				if (stage == constantPool[5]) {
					if (TileMap.tiles[i] == constantPool[6] || TileMap.tiles[i] == constantPool[7] || TileMap.tiles[i] == constantPool[8] ||
					TileMap.tiles[i] == constantPool[9] || TileMap.tiles[i] == constantPool[10] || TileMap.tiles[i] == constantPool[11] ||
					TileMap.tiles[i] == constantPool[12] || TileMap.tiles[i] == constantPool[13] || TileMap.tiles[i] == constantPool[14] ||
					TileMap.tiles[i] == constantPool[15] || TileMap.tiles[i] == constantPool[16] || TileMap.tiles[i] == constantPool[17] ||
					TileMap.tiles[i] == constantPool[18] || TileMap.tiles[i] == constantPool[19] || TileMap.tiles[i] == constantPool[20] ||
					TileMap.tiles[i] == constantPool[21] || TileMap.tiles[i] == constantPool[22] || TileMap.tiles[i] == constantPool[23] ||
					TileMap.tiles[i] == constantPool[24] || TileMap.tiles[i] == constantPool[25] || TileMap.tiles[i] == constantPool[26]) {
						TileMap.flags[i] |= constantPool[1];
					}
					if (TileMap.tiles[i] == constantPool[6] || TileMap.tiles[i] == constantPool[24]) {
						TileMap.flags[i] |= constantPool[3];
					}
					if (TileMap.tiles[i] == constantPool[7] || TileMap.tiles[i] == constantPool[24]) {
						TileMap.flags[i] |= constantPool[8];
					}
					if (TileMap.tiles[i] == constantPool[27] || TileMap.tiles[i] == constantPool[28]) {
						TileMap.flags[i] |= constantPool[29];
					}
					if (TileMap.tiles[i] == constantPool[0] || TileMap.tiles[i] == constantPool[30]) {
						TileMap.flags[i] |= constantPool[31];
					}
				}
				if (stage == constantPool[3]) {
					if (TileMap.tiles[i] == constantPool[32] || TileMap.tiles[i] == constantPool[1] || TileMap.tiles[i] == constantPool[33] ||
					TileMap.tiles[i] == constantPool[3] || TileMap.tiles[i] == constantPool[5] || TileMap.tiles[i] == constantPool[6] ||
					TileMap.tiles[i] == constantPool[34] || TileMap.tiles[i] == constantPool[27] || TileMap.tiles[i] == constantPool[35] ||
					TileMap.tiles[i] == constantPool[36] || TileMap.tiles[i] == constantPool[30] || TileMap.tiles[i] == constantPool[37] ||
					TileMap.tiles[i] == constantPool[38] || TileMap.tiles[i] == constantPool[39] || TileMap.tiles[i] == constantPool[40] ||
					TileMap.tiles[i] == constantPool[10]) {
						TileMap.flags[i] |= constantPool[1];
					}
					if (TileMap.tiles[i] == constantPool[34] || TileMap.tiles[i] == constantPool[28]) {
						TileMap.flags[i] |= constantPool[3];
					}
					if (TileMap.tiles[i] == constantPool[27] || TileMap.tiles[i] == constantPool[0]) {
						TileMap.flags[i] |= constantPool[8];
					}
					if (TileMap.tiles[i] == constantPool[30] || TileMap.tiles[i] == constantPool[37]) {
						TileMap.flags[i] |= constantPool[41];
					}
					if (TileMap.tiles[i] == constantPool[42] || TileMap.tiles[i] == constantPool[22]) {
						TileMap.flags[i] |= constantPool[31];
						if (TileMap.tiles[i] == constantPool[23]) {
							TileMap.flags[i] |= constantPool[43];
						}
					}
				}
				if (stage == constantPool[32]) {
					if (TileMap.tiles[i] == constantPool[44]) {
						// Stores the tile value with the same offset used to pick the tileset row
						// when drawing, so specialTile uses the drawing numbering. If several
						// cells match, the last one in row-major order wins.
						specialTile = TileMap.tiles[i] - constantPool[32];
					}
					if ((TileMap.tiles[i] == constantPool[32]) || (TileMap.tiles[i] == constantPool[1]) || (TileMap.tiles[i] == constantPool[33]) ||
					(TileMap.tiles[i] == constantPool[3]) || (TileMap.tiles[i] == constantPool[5]) || (TileMap.tiles[i] == constantPool[6]) || (TileMap.tiles[i] == constantPool[7]) ||
					(TileMap.tiles[i] == constantPool[9]) || (TileMap.tiles[i] == constantPool[45]) || (TileMap.tiles[i] == constantPool[46]) ||
					(TileMap.tiles[i] == constantPool[47]) || (TileMap.tiles[i] == constantPool[48]) || (TileMap.tiles[i] == constantPool[49]) ||
					(TileMap.tiles[i] == constantPool[50]) || (TileMap.tiles[i] == constantPool[19]) || (TileMap.tiles[i] == constantPool[20]) ||
					(TileMap.tiles[i] == constantPool[51]) || (TileMap.tiles[i] == constantPool[52]) || (TileMap.tiles[i] == constantPool[53]) ||
					(TileMap.tiles[i] == constantPool[24]) || (TileMap.tiles[i] == constantPool[25]) || (TileMap.tiles[i] == constantPool[54]) ||
					(TileMap.tiles[i] == constantPool[55])) {
						TileMap.flags[i] |= constantPool[1];
					}
					if ((TileMap.tiles[i] == constantPool[1]) || (TileMap.tiles[i] == constantPool[33]) || (TileMap.tiles[i] == constantPool[3]) ||
					(TileMap.tiles[i] == constantPool[5]) || (TileMap.tiles[i] == constantPool[6]) || (TileMap.tiles[i] == constantPool[56]) ||
					(TileMap.tiles[i] == constantPool[57]) || (TileMap.tiles[i] == constantPool[44]) || (TileMap.tiles[i] == constantPool[58]) ||
					(TileMap.tiles[i] == constantPool[9]) || (TileMap.tiles[i] == constantPool[45]) || (TileMap.tiles[i] == constantPool[59]) ||
					(TileMap.tiles[i] == constantPool[60]) || (TileMap.tiles[i] == constantPool[55])) {
						TileMap.flags[i] |= constantPool[43];
					}
					if ((TileMap.tiles[i] == constantPool[8]) || (TileMap.tiles[i] == constantPool[34]) || (TileMap.tiles[i] == constantPool[27]) ||
					(TileMap.tiles[i] == constantPool[0]) || (TileMap.tiles[i] == constantPool[30]) || (TileMap.tiles[i] == constantPool[37]) ||
					(TileMap.tiles[i] == constantPool[61])) {
						TileMap.flags[i] |= constantPool[62];
					}
					if (TileMap.tiles[i] == constantPool[63]) {
						TileMap.flags[i] |= constantPool[29];
					}
					if (TileMap.tiles[i] == constantPool[64]) {
						TileMap.flags[i] |= constantPool[65];
					}
					if ((TileMap.tiles[i] == constantPool[45]) || (TileMap.tiles[i] == constantPool[59]) || (TileMap.tiles[i] == constantPool[55])) {
						TileMap.flags[i] |= constantPool[3];
					}
					if ((TileMap.tiles[i] == constantPool[9]) || (TileMap.tiles[i] == constantPool[60]) || (TileMap.tiles[i] == constantPool[55])) {
						TileMap.flags[i] |= constantPool[8];
					}
					if (TileMap.tiles[i] == constantPool[66]) {
						TileMap.flags[i] |= constantPool[31];
						// Copies one bit from the cell directly above (i - mapWidth). The loop
						// runs upward through the indices, so that row is already finished for
						// this pass. If this tile sits in the top row the index is negative, and
						// the exception abandons the rest of the method.
						if ((TileMap.flags[i - TileMap.mapWidth] & constantPool[43]) == constantPool[43]) {
							TileMap.flags[i] |= constantPool[43];
						}
					}
					if (TileMap.tiles[i] == constantPool[67]) {
						TileMap.flags[i] |= constantPool[68];
					}
					if (TileMap.tiles[i] == constantPool[7]) {
						TileMap.flags[i] |= constantPool[41];
					}
					if ((TileMap.tiles[i] == constantPool[29]) || (TileMap.tiles[i] == constantPool[69]) || (TileMap.tiles[i] == constantPool[70])) {
						TileMap.flags[i] |= constantPool[71];
					}
				}
				if (stage == constantPool[1]) {
					if ((TileMap.tiles[i] == constantPool[44]) || (TileMap.tiles[i] == constantPool[72]) ||
					(TileMap.tiles[i] == constantPool[73])) {
						specialTile = TileMap.tiles[i] - constantPool[32];
					}
					if ((TileMap.tiles[i] == constantPool[32]) || (TileMap.tiles[i] == constantPool[1]) || (TileMap.tiles[i] == constantPool[33]) ||
					(TileMap.tiles[i] == constantPool[3]) || (TileMap.tiles[i] == constantPool[5]) || (TileMap.tiles[i] == constantPool[6]) || (TileMap.tiles[i] == constantPool[7]) ||
					(TileMap.tiles[i] == constantPool[9]) || (TileMap.tiles[i] == constantPool[45]) || (TileMap.tiles[i] == constantPool[46]) ||
					(TileMap.tiles[i] == constantPool[55]) || (TileMap.tiles[i] == constantPool[19]) || (TileMap.tiles[i] == constantPool[42]) ||
					(TileMap.tiles[i] == constantPool[22]) || (TileMap.tiles[i] == constantPool[23]) || (TileMap.tiles[i] == constantPool[35]) ||
					(TileMap.tiles[i] == constantPool[74]) || (TileMap.tiles[i] == constantPool[75]) || (TileMap.tiles[i] == constantPool[52]) ||
					(TileMap.tiles[i] == constantPool[76]) || (TileMap.tiles[i] == constantPool[77]) || (TileMap.tiles[i] == constantPool[78]) ||
					(TileMap.tiles[i] == constantPool[72]) || (TileMap.tiles[i] == constantPool[79]) || (TileMap.tiles[i] == constantPool[80]) ||
					(TileMap.tiles[i] == constantPool[81]) || (TileMap.tiles[i] == constantPool[82]) || (TileMap.tiles[i] == constantPool[83]) ||
					(TileMap.tiles[i] == constantPool[53]) || (TileMap.tiles[i] == constantPool[24]) || (TileMap.tiles[i] == constantPool[84]) ||
					(TileMap.tiles[i] == constantPool[85]) ||
					(TileMap.tiles[i] == constantPool[86]) ||
					(TileMap.tiles[i] == constantPool[87]) ||
					(TileMap.tiles[i] == constantPool[26])) {
						TileMap.flags[i] |= constantPool[1];
					}
					if ((TileMap.tiles[i] == constantPool[32]) || (TileMap.tiles[i] == constantPool[33]) || (TileMap.tiles[i] == constantPool[3]) ||
					(TileMap.tiles[i] == constantPool[5]) || (TileMap.tiles[i] == constantPool[6]) || (TileMap.tiles[i] == constantPool[56]) ||
					(TileMap.tiles[i] == constantPool[57]) || (TileMap.tiles[i] == constantPool[44]) || (TileMap.tiles[i] == constantPool[58]) ||
					(TileMap.tiles[i] == constantPool[9]) || (TileMap.tiles[i] == constantPool[45]) || (TileMap.tiles[i] == constantPool[59]) ||
					(TileMap.tiles[i] == constantPool[60]) || (TileMap.tiles[i] == constantPool[12]) || (TileMap.tiles[i] == constantPool[80]) ||
					(TileMap.tiles[i] == constantPool[73]) || (TileMap.tiles[i] == constantPool[82]) || (TileMap.tiles[i] == constantPool[83]) ||
					(TileMap.tiles[i] == constantPool[88]) || (TileMap.tiles[i] == constantPool[89]) || (TileMap.tiles[i] == constantPool[53]) ||
					(TileMap.tiles[i] == constantPool[86]) || (TileMap.tiles[i] == constantPool[87]) || (TileMap.tiles[i] == constantPool[26])) {
						TileMap.flags[i] |= constantPool[43];
					}
					if ((TileMap.tiles[i] == constantPool[8]) || (TileMap.tiles[i] == constantPool[34]) || (TileMap.tiles[i] == constantPool[27]) ||
					(TileMap.tiles[i] == constantPool[0]) || (TileMap.tiles[i] == constantPool[30]) || (TileMap.tiles[i] == constantPool[37]) ||
					(TileMap.tiles[i] == constantPool[61]) || (TileMap.tiles[i] == constantPool[90])) {
						TileMap.flags[i] |= constantPool[62];
					}
					if (TileMap.tiles[i] == constantPool[63]) {
						TileMap.flags[i] |= constantPool[29];
					}
					if (TileMap.tiles[i] == constantPool[64]) {
						TileMap.flags[i] |= constantPool[65];
					}
					if ((TileMap.tiles[i] == constantPool[55]) || (TileMap.tiles[i] == constantPool[45]) || (TileMap.tiles[i] == constantPool[59]) ||
					(TileMap.tiles[i] == constantPool[86]) || (TileMap.tiles[i] == constantPool[26]) ||
					(TileMap.tiles[i] == constantPool[91])) {
						TileMap.flags[i] |= constantPool[3];
					}
					if ((TileMap.tiles[i] == constantPool[55]) || (TileMap.tiles[i] == constantPool[9]) || (TileMap.tiles[i] == constantPool[60]) ||
					(TileMap.tiles[i] == constantPool[86]) || (TileMap.tiles[i] == constantPool[87]) ||
					(TileMap.tiles[i] == constantPool[92])) {
						TileMap.flags[i] |= constantPool[8];
					}
					if (TileMap.tiles[i] == constantPool[66]) {
						TileMap.flags[i] |= constantPool[31];
						if ((TileMap.flags[i - TileMap.mapWidth] & constantPool[43]) == constantPool[43]) {
							TileMap.flags[i] |= constantPool[43];
						}
					}
					if (TileMap.tiles[i] == constantPool[93]) {
						TileMap.flags[i] |= constantPool[31];
						if ((TileMap.flags[i - TileMap.mapWidth] & constantPool[43]) == constantPool[43]) {
							TileMap.flags[i] |= constantPool[43];
						}
					}
					if (TileMap.tiles[i] == constantPool[67]) {
						TileMap.flags[i] |= constantPool[68];
					}
					if (TileMap.tiles[i] == constantPool[7]) {
						TileMap.flags[i] |= constantPool[41];
					}
					if ((TileMap.tiles[i] == constantPool[29]) || (TileMap.tiles[i] == constantPool[69]) || (TileMap.tiles[i] == constantPool[70])) {
						TileMap.flags[i] |= constantPool[71];
					}
					if ((TileMap.tiles[i] == constantPool[55]) || (TileMap.tiles[i] == constantPool[86])) {
						TileMap.flags[i] |= constantPool[94];
					}
				}
				if (stage == constantPool[33]) {
					if ((TileMap.tiles[i] == constantPool[0]) || (TileMap.tiles[i] == constantPool[11]) || (TileMap.tiles[i] == constantPool[95]) ||
					(TileMap.tiles[i] == constantPool[53]) || (TileMap.tiles[i] == constantPool[65])) {
						specialTile = TileMap.tiles[i] - constantPool[32];
					}
					if ((TileMap.tiles[i] == constantPool[80]) || (TileMap.tiles[i] == constantPool[81])) {
						// Unlike the other assignments, this stores the raw tile value with no
						// offset subtracted.
						specialTile = TileMap.tiles[i];
					}
					if ((TileMap.tiles[i] == constantPool[32]) || (TileMap.tiles[i] == constantPool[1]) || (TileMap.tiles[i] == constantPool[33]) ||
					(TileMap.tiles[i] == constantPool[3]) || (TileMap.tiles[i] == constantPool[5]) || (TileMap.tiles[i] == constantPool[6]) ||
					(TileMap.tiles[i] == constantPool[7]) || (TileMap.tiles[i] == constantPool[28]) || (TileMap.tiles[i] == constantPool[37]) ||
					(TileMap.tiles[i] == constantPool[63]) || (TileMap.tiles[i] == constantPool[38]) || (TileMap.tiles[i] == constantPool[11]) ||
					(TileMap.tiles[i] == constantPool[96]) || (TileMap.tiles[i] == constantPool[97]) || (TileMap.tiles[i] == constantPool[98]) ||
					(TileMap.tiles[i] == constantPool[17]) || (TileMap.tiles[i] == constantPool[99]) || (TileMap.tiles[i] == constantPool[100]) ||
					(TileMap.tiles[i] == constantPool[75]) || (TileMap.tiles[i] == constantPool[101]) || (TileMap.tiles[i] == constantPool[102]) ||
					(TileMap.tiles[i] == constantPool[103]) || (TileMap.tiles[i] == constantPool[47]) || (TileMap.tiles[i] == constantPool[50]) ||
					(TileMap.tiles[i] == constantPool[51]) || (TileMap.tiles[i] == constantPool[52]) || (TileMap.tiles[i] == constantPool[104]) ||
					(TileMap.tiles[i] == constantPool[105]) || (TileMap.tiles[i] == constantPool[73]) || (TileMap.tiles[i] == constantPool[83]) ||
					(TileMap.tiles[i] == constantPool[24]) || (TileMap.tiles[i] == constantPool[25]) || (TileMap.tiles[i] == constantPool[106]) ||
					(TileMap.tiles[i] == constantPool[84]) ||
					(TileMap.tiles[i] == constantPool[85]) ||
					(TileMap.tiles[i] == constantPool[87]) ||
					(TileMap.tiles[i] == constantPool[26]) ||
					(TileMap.tiles[i] == constantPool[91]) ||
					(TileMap.tiles[i] == constantPool[107]) ||
					(TileMap.tiles[i] == constantPool[108]) ||
					(TileMap.tiles[i] == constantPool[109]) ||
					(TileMap.tiles[i] == constantPool[110]) ||
					(TileMap.tiles[i] == constantPool[111])) {
						TileMap.flags[i] |= constantPool[1];
					}
					if ((TileMap.tiles[i] == constantPool[112]) || (TileMap.tiles[i] == constantPool[53]) || (TileMap.tiles[i] == constantPool[113]) ||
					(TileMap.tiles[i] == constantPool[39]) || (TileMap.tiles[i] == constantPool[0]) || (TileMap.tiles[i] == constantPool[4]) ||
					(TileMap.tiles[i] == constantPool[62]) || (TileMap.tiles[i] == constantPool[40]) || (TileMap.tiles[i] == constantPool[27]) ||
					(TileMap.tiles[i] == constantPool[34])) {
						TileMap.flags[i] |= constantPool[43];
					}
					if (TileMap.tiles[i] == constantPool[58]) {
						TileMap.flags[i] |= constantPool[29];
					}
					if (TileMap.tiles[i] == constantPool[114]) {
						TileMap.flags[i] |= constantPool[65];
					}
					if ((TileMap.tiles[i] == constantPool[6]) || (TileMap.tiles[i] == constantPool[4]) || (TileMap.tiles[i] == constantPool[11]) ||
					(TileMap.tiles[i] == constantPool[115]) || (TileMap.tiles[i] == constantPool[51]) ||
					(TileMap.tiles[i] == constantPool[104]) ||
					(TileMap.tiles[i] == constantPool[73]) ||
					(TileMap.tiles[i] == constantPool[113]) ||
					(TileMap.tiles[i] == constantPool[84]) ||
					(TileMap.tiles[i] == constantPool[109]) ||
					(TileMap.tiles[i] == constantPool[116])) {
						TileMap.flags[i] |= constantPool[3];
					}
					if ((TileMap.tiles[i] == constantPool[7]) || (TileMap.tiles[i] == constantPool[62]) || (TileMap.tiles[i] == constantPool[11]) ||
					(TileMap.tiles[i] == constantPool[117]) || (TileMap.tiles[i] == constantPool[52]) ||
					(TileMap.tiles[i] == constantPool[105]) ||
					(TileMap.tiles[i] == constantPool[73]) ||
					(TileMap.tiles[i] == constantPool[112]) ||
					(TileMap.tiles[i] == constantPool[85]) ||
					(TileMap.tiles[i] == constantPool[110]) ||
					(TileMap.tiles[i] == constantPool[118])) {
						TileMap.flags[i] |= constantPool[8];
					}
					if (TileMap.tiles[i] == constantPool[119]) {
						TileMap.flags[i] |= constantPool[31];
						if ((TileMap.flags[i - TileMap.mapWidth] & constantPool[43]) == constantPool[43]) {
							TileMap.flags[i] |= constantPool[43];
						}
					}
					if (TileMap.tiles[i] == constantPool[70]) {
						TileMap.flags[i] |= constantPool[68];
					}
					if (TileMap.tiles[i] == constantPool[63]) {
						TileMap.flags[i] |= constantPool[41];
					}
					if ((TileMap.tiles[i] == constantPool[69]) || (TileMap.tiles[i] == constantPool[72]) ||
					(TileMap.tiles[i] == constantPool[120]) ||
					(TileMap.tiles[i] == constantPool[121]) ||
					(TileMap.tiles[i] == constantPool[122]) ||
					(TileMap.tiles[i] == constantPool[69])) {
						TileMap.flags[i] |= constantPool[71];
					}
					if ((TileMap.tiles[i] == constantPool[11]) || (TileMap.tiles[i] == constantPool[73]) ||
					(TileMap.tiles[i] == constantPool[17])) {
						TileMap.flags[i] |= constantPool[94];
					}
					if ((TileMap.tiles[i] == constantPool[74]) || (TileMap.tiles[i] == constantPool[81]) ||
					(TileMap.tiles[i] == constantPool[123])) {
						TileMap.flags[i] |= constantPool[124];
					}
					if (TileMap.tiles[i] == constantPool[83]) {
						TileMap.flags[i] |= constantPool[125];
					}
					if (TileMap.tiles[i] == constantPool[111]) {
						TileMap.flags[i] |= constantPool[126];
					}
					if ((TileMap.tiles[i] == constantPool[127]) || (TileMap.tiles[i] == constantPool[128])) {
						TileMap.flags[i] |= constantPool[129];
					}
					if (TileMap.tiles[i] == constantPool[81]) {
						TileMap.flags[i] |= constantPool[130];
					}
					if (TileMap.tiles[i] == constantPool[123]) {
						TileMap.flags[i] |= constantPool[131];
					}
				}
			}
			// The image is allocated at device size, while all drawing below uses unscaled
			// coordinates through ScaledGraphics. Here levelCount, not tileSize, is the cell size.
			// Example: mapWidth 20, levelCount 16, scale 2 gives a 640-pixel-wide image.
			TileMap.backgroundImage = Image.createImage(TileMap.mapWidth * TileMap.levelCount *
			ScaledGraphics.scale, TileMap.mapHeight * TileMap.levelCount *
			ScaledGraphics.scale);
			final ScaledGraphics graphics = new ScaledGraphics(TileMap.backgroundImage.getGraphics());
			// The whole image is filled first, so any cell skipped below shows this fill instead
			// of undefined pixels.
			graphics.setColor(constantPool[2]);
			graphics.fillRect(constantPool[2], constantPool[2],
			TileMap.mapWidth * TileMap.levelCount,
			TileMap.mapHeight * TileMap.levelCount);
			// Outer loop over columns, inner loop over rows. The index j * mapWidth + i means
			// tiles is stored row by row.
			for (int i = constantPool[2]; i < TileMap.mapWidth; ++i) {
				for (int j = constantPool[2]; j < TileMap.mapHeight; ++j) {
					// Subtracting the same offset as the specialTile assignments turns a tile
					// value into a row in the tileset strip.
					final int n = TileMap.tiles[j * TileMap.mapWidth + i] - constantPool[32];
					// Cells whose shifted value equals this constant are not drawn and keep the
					// fill colour.
					if (n != constantPool[132]) {
						final Image image = TileMap.tilesetImage;
						final int n2 = constantPool[2];
						// The tileset is a single column of square tiles, so tile n starts at y =
						// n * levelCount. For example, n 5 with levelCount 16 starts at y 80.
						final int n3 = n * TileMap.levelCount;
						final int n4 = TileMap.levelCount;
						graphics.drawRegion(image, n2, n3, n4, n4, constantPool[2], i * TileMap.levelCount,
						j * TileMap.levelCount, constantPool[2]);
					}
				}
			}
			// While paused the map and background are still built, but no particle systems are
			// added. This return is inside the try, so the catch is not involved.
			if (GameScreen.paused) {
				return;
			}
			// The first particle type is chosen from these animState values and ranges. This test
			// and the next are independent, so one call can add both systems.
			if (TileMap.animState == 0 || TileMap.animState <= constantPool[3] ||
			(TileMap.animState >= constantPool[62] && TileMap.animState <= constantPool[64]) ||
			(TileMap.animState >= constantPool[114] && TileMap.animState <= constantPool[133]) ||
			TileMap.animState == constantPool[44] || TileMap.animState == constantPool[69] ||
			TileMap.animState == constantPool[70] || TileMap.animState == constantPool[59] || TileMap.animState == constantPool[14] ||
			TileMap.animState == constantPool[15] || TileMap.animState == constantPool[134] ||
			TileMap.animState == constantPool[17] ||
			(TileMap.animState >= constantPool[18] && TileMap.animState <= constantPool[21]) ||
			TileMap.animState == constantPool[135]) {
				// Each call appends a new system to ExtScreen.em and never removes earlier ones,
				// so calling this repeatedly adds more systems.
				ExtScreen.em.addElement(new ParticleSystem(
				(byte) constantPool[32], (constantPool[32] != 0), constantPool[27]));
			}
			if ((TileMap.animState >= constantPool[60] && TileMap.animState <= constantPool[39]) ||
			(TileMap.animState >= constantPool[136] && TileMap.animState <= constantPool[137]) ||
			TileMap.animState == constantPool[13] ||
			(TileMap.animState >= constantPool[138] && TileMap.animState <= constantPool[97])) {
				// Same as the first system but with a different type and a parameter drawn at
				// random from Trig.randomRange on every call.
				ExtScreen.em.addElement(new ParticleSystem(
				(byte) constantPool[33], (constantPool[32] != 0),
				Trig.randomRange(constantPool[139], constantPool[140])));
			}
		} catch (Exception e) {
			// Only Exception subclasses arrive here. Errors from image allocation or drawing pass
			// through uncaught.
			GameMidlet.instance.useAltControls();
		}
	}

}
