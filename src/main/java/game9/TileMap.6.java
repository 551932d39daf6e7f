/*
 * Holds a grid map as a flat row-major array of tile codes with a parallel array of bit flags, and
 * turns it into drawing calls and yes/no answers. The tests read pixel or tile coordinates into
 * those arrays and compare the result with entries of the shared constants pool, so a lookup that
 * falls outside the arrays gives a fixed fallback rather than an exception. drawMap walks the
 * visible tile rectangle set by GameView and tries a chain of mapMode-specific cases for each
 * tile. Each case draws and moves on to the next tile; anything left over gets plain drawing from
 * backgroundImage. loadThemeImages has to run after mapMode changes so that the images drawMap
 * reads match the mode.
 */
package game9;

import javax.microedition.lcdui.Image;

// This file holds part of the TileMap class: the tile lookups, the tile-flag tests and the
// map drawing. Members it uses but does not declare here:
//   private static int tileAt(int x, int y)
//   public static boolean isWalkable(int code)
public final class TileMap {

	/**
	 * Tile codes in row-major order, where the cell (x, y) is at y * mapWidth + x. drawMap
	 * subtracts constants[32] from each char before it uses the code.
	 */
	public static char[]			tiles;
	public static int				mapWidth;
	/**
	 * Bit flags per cell, indexed like tiles. A test passes only when every bit of the mask is
	 * set, not just any of them.
	 */
	public static int[]				tileFlags;

	/**
	 * Pixel size of a cell, used both to turn pixels into cells and to place each drawn cell. A
	 * zero here makes hasTileFlag's division throw, and that lands in its catch.
	 */
	public static byte				tileSize;
	private static Image			backgroundImage;
	private static Image			alternateImage;
	private static Image			edgeImage;
	private static Image			overlayImage;
	private static Image[]			backgroundThemes;
	private static Image[]			overlayThemes;

	/**
	 * Picks the theme slot in loadThemeImages and which special-case block drawMap runs.
	 */
	public static int				mapMode;

	/**
	 * The only input to isActionKey.
	 */
	public static short				portalState;

	private static short[]			savedPortalState;

	private static int[]			auxiliaryValues;

	// Pool of numeric constants used throughout the class
	private static int[]			constants;

	private static int				opaqueGuard;

	private static int				frameCounterTiles;

	private static int				parallaxX;

	/**
	 * Takes pixel coordinates, not cell coordinates. For example, x=37, y=50, tileSize=16,
	 * mapWidth=20 gives (50/16)*20 + 37/16 = 3*20 + 2 = 62. Every bit of flag has to be present. A
	 * null array, a zero tileSize or an index outside tileFlags is caught and answered like a
	 * miss. An x past the row end does not throw; it reads a cell in the next row.
	 */
	public static final boolean hasTileFlag(final int x, final int y, final int flag) {
		int idx = 0;

		try {
			idx = (y / tileSize) * mapWidth + (x / tileSize);
			if ((tileFlags[idx] & flag) == flag) {
				return constants[32] != 0;
			}
			return constants[2] != 0;
		} catch (Exception e) {
			return constants[2] != 0;
		}
	}

	/**
	 * Maps a tile code to a frame value only for codes that isWalkable accepts. Every other code,
	 * listed or not, gets constants[132], which is the value drawMap skips drawing.
	 */
	public static int getTileFrame(int tileType) {
		if (isWalkable(tileType)) {
			switch (tileType) {
				case 91 :
					return constants[48];

				case 92 :
					return constants[49];

				case 94 :
					return constants[115];

				case 95 :
					return constants[117];

				case 96 :
					return constants[51];

				case 105 :
					return constants[104];

				case 106 :
					return constants[105];

				case 107 :
					return constants[79];

				case 108 :
					return constants[80];

				case 114 :
					return constants[89];

				case 115 :
					return constants[53];

				case 125 :
					return constants[85];

				case 126 :
					return constants[86];

				case 127 :
					return constants[65];

				case 157 :
					return constants[157];

				case 158 :
					return constants[158];

				case 159 :
					return constants[156];

				default :
					break;
			}
		}

		// Otherwise:
		return constants[132];
	}

	/**
	 * Reports the constants[32] answer when portalState equals constants[73] or constants[174], or
	 * lies in either inclusive range [constants[54], constants[112]] or [constants[76],
	 * constants[72]]. Any other state gets the constants[2] answer.
	 */
	public static boolean isActionKey() {
		return (portalState != constants[73] && !(portalState >= constants[54] && portalState <= constants[112])
				&& !(portalState >= constants[76] && portalState <= constants[72])
				&& portalState != constants[174]) ? constants[2] != 0 : constants[32] != 0;
	}

	/**
	 * Both bounds are inclusive. constants[109] is also one of isSpecialTile's codes, so that
	 * value passes both tests.
	 */
	public static boolean isInCharRange(int tile) {
		if (tile >= constants[93] && tile <= constants[109])
			return constants[32] != 0;
		return constants[2] != 0;
	}

	public static boolean isSpecialTile(int tileType) {
		if (tileType == constants[27] || tileType == constants[63]
				|| tileType == constants[44] || tileType == constants[29]
				|| tileType == constants[59] || tileType == constants[38]
				|| tileType == constants[137] || tileType == constants[109])
			return constants[32] != 0;
		return constants[2] != 0;
	}

	/**
	 * Takes cell coordinates, unlike hasTileFlag. It returns constants[152] only when the flat
	 * index leaves the array, for example y - constants[32] on the first row. An x past the row
	 * end still reads the next row's cell.
	 */
	private static int getTileFlags(int x, int y) {
		try {
			return tileFlags[y * mapWidth + x];
		} catch (Exception e) {
			// Outside the map
		}
		return constants[152];
	}

	/**
	 * The order of checks matters: invisibility first, then one block for the current mapMode,
	 * then the parallax, split and plain draws. Each drawing branch ends with continue, so a cell
	 * is drawn at most once by the blocks that end that way.
	 */
	public static final void drawMap(final ScaledGraphics g) {
		for (int x = GameView.firstTileX; x < GameView.lastTileX; x++) {
			for (int y = GameView.firstTileY; y < GameView.lastTileY; y++) {
				// This code is what the later branches and the fallback draws use, unless the
				// constants[3] block replaces it.
				int tileType = tiles[y * mapWidth + x] - constants[32];

				if ((getTileFlags(x, y) & constants[71]) == constants[71]) {
					// Invisible tile - skip drawing
					continue;
				}

				// In this mode a cell with the constants[31] flag shows the tile above it.
				// tileType is overwritten, and that new value carries into the fallback draws
				// below.
				if (mapMode == constants[3] && (getTileFlags(x, y) & constants[31]) == constants[31]) {
					// Take the tile of the row above instead
					final int rowAbove = y - constants[32];
					tileType = tiles[rowAbove * mapWidth + x] - constants[32];
					if (tileType == constants[4]) {
						g.drawRegion(backgroundImage, constants[2], constants[63] * tileSize, constants[114],
								constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
						continue;
					} else if (tileType == constants[5]) {
						g.drawRegion(backgroundImage, constants[2], constants[7] * tileSize, constants[114],
								constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
						continue;
					} else if ((tileType == constants[64]) || (tileType == constants[44])
							|| (tileType == constants[4])) {
						g.drawRegion(backgroundImage, constants[2], constants[63] * tileSize, constants[114],
								constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
						continue;
					} else if ((tileType == constants[39]) || (tileType == constants[141])
							|| (tileType == constants[11])) {
						g.drawRegion(backgroundImage, constants[2], constants[13] * tileSize, constants[114],
								constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
						continue;
					} else if ((tileType == constants[114]) || (tileType == constants[58])
							|| (tileType == constants[56])
							|| (tileType == constants[57])
							|| (tileType == constants[66])
							|| (tileType == constants[0]) || (tileType == constants[30])) {
						// None
						continue;
					}
					// A tile above that matches none of the listed cases is drawn here without
					// continue. Control then reaches the later checks with the replaced tileType,
					// so that tile can be drawn a second time.
					if (tileType == constants[132]) {
						continue;
					}
					g.drawRegion(backgroundImage, constants[2], tileType * tileSize, constants[114],
							constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
				}

				if (mapMode == constants[32]) {
					if ((getTileFlags(x, y) & constants[29]) == constants[29]) {
						// The source offset is constants[114] times (frameCounter % constants[3]),
						// so the animation frame cycles through constants[3] steps as frameCounter
						// advances.
						g.drawRegion(edgeImage, constants[2], constants[114]
								* (Sword7_MainMIDlet.frameCounter % constants[3]), constants[114], constants[114],
								constants[2], x * tileSize, y * tileSize, constants[2]);
						continue;
					} else if ((getTileFlags(x, y) & constants[31]) == constants[31]
							|| (getTileFlags(x, y) & constants[68]) == constants[68]) {
						// A flagged cell copies its look from the cell above when that cell
						// carries the constants[29] or constants[43] flag.
						if ((getTileFlags(x, y - constants[32]) & constants[29]) == constants[29]) {
							g.drawRegion(edgeImage, constants[2], constants[114]
									* (Sword7_MainMIDlet.frameCounter % constants[3]), constants[114],
									constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
							continue;
						} else if ((getTileFlags(x, y - constants[32]) & constants[43]) == constants[43]) {
							g.drawRegion(backgroundImage, constants[2], constants[142], constants[114],
									constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
							continue;
						}
					}
				}

				if (mapMode == constants[1]) {
					if ((getTileFlags(x, y) & constants[29]) == constants[29]) {
						// % binds tighter than >>, so this is (frameCounter % constants[8]) >>
						// constants[32]. Each frame is held for several ticks instead of changing
						// every tick.
						g.drawRegion(edgeImage, constants[2], constants[114] * (Sword7_MainMIDlet.frameCounter
								% constants[8] >> constants[32]), constants[114],
								constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
						continue;
					} else if (tileType == constants[63]) {
						g.drawRegion(alternateImage, constants[2], constants[114] * (Sword7_MainMIDlet.frameCounter
								% constants[8] >> constants[32]), constants[114],
								constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
						continue;
					} else if (tileType == constants[107]) {
						g.drawRegion(backgroundImage, constants[2], constants[92] * tileSize, constants[114],
								constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
						continue;
					} else if ((getTileFlags(x, y) & constants[31]) == constants[31]
							|| (getTileFlags(x, y) & constants[68]) == constants[68]) {
						if ((getTileFlags(x, y - constants[32]) & constants[29]) == constants[29]) {
							g.drawRegion(edgeImage, constants[2], constants[114]
									* (Sword7_MainMIDlet.frameCounter % constants[3]), constants[114],
									constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
							continue;
						} else if ((getTileFlags(x, y - constants[32]) & constants[43]) == constants[43]) {
							int sprite;
							// The sprite comes from the tile code above. constants[12] maps to
							// constants[46], and codes below constants[127] map to constants[57].
							// The codes constants[66] and constants[67] make the code look two
							// rows up.
							int tileAbove = tileAt(x, y - constants[32]);
							if (tileAbove == constants[12]) {
								sprite = constants[46];
							} else if ((tileAbove != constants[66])
									&& (tileAbove != constants[67])) {
								if (tileAbove < constants[127]) {
									sprite = constants[57];
								} else {
									sprite = constants[81];
								}
							} else {
								// When the tile two rows up is neither constants[12] nor below
								// constants[127], the raw tile code itself becomes the sprite
								// index.
								sprite = tileAt(x, y - constants[1]);
								if (sprite == constants[12]) {
									sprite = constants[46];
								} else if (sprite < constants[127]) {
									sprite = constants[57];
								}
							}
							// Unlike the other draws, this one scales the sprite by constants[114]
							// rather than tileSize.
							g.drawRegion(backgroundImage, constants[2], sprite * constants[114], constants[114],
									constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
							continue;
						}
					}
				}

				if (mapMode == constants[33]) {
					if ((getTileFlags(x, y) & constants[29]) == constants[29]) {
						g.drawRegion(edgeImage, constants[2], constants[114] * (Sword7_MainMIDlet.frameCounter
								% constants[8] >> constants[32]), constants[114],
								constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
						continue;
					}
					if (tileType == constants[58]) {
						g.drawRegion(alternateImage, constants[2], constants[114] * (Sword7_MainMIDlet.frameCounter
								% constants[8] >> constants[32]), constants[114],
								constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
						continue;
					} else if ((getTileFlags(x, y) & constants[31]) == constants[31]
							|| (getTileFlags(x, y) & constants[68]) == constants[68]) {
						if ((getTileFlags(x, y - constants[32]) & constants[29]) == constants[29]) {
							g.drawRegion(edgeImage, constants[2], constants[114]
									* (Sword7_MainMIDlet.frameCounter % constants[3]), constants[114],
									constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
							continue;
						} else if ((getTileFlags(x, y - constants[32]) & constants[43]) == constants[43]) {
							// A constants[119] tile above makes the code look one row higher, and
							// constants[40] is treated as constants[39]. The code is then reduced
							// by one, so a constants[40] above ends up drawing index constants[39]
							// - 1.
							int tileType2 = tileAt(x, y - constants[32]);
							if (tileType2 == constants[119]) {
								tileType2 = tileAt(x, y - constants[1]);
							}
							if (tileType2 == constants[40]) {
								tileType2 = constants[39];
							}
							tileType2--;
							g.drawRegion(backgroundImage, constants[2], tileType2 * constants[114], constants[114],
									constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
							continue;
						}
					}
				}
				// Cells with this flag move at a reduced rate relative to the camera. With
				// tileSize=16, a screen offset of 64 gives (16 - constants[1]) * 64 / 16 = (16 -
				// constants[1]) * 4, plus clipX. Integer division truncates toward zero, so
				// negative offsets round toward the camera.
				if ((getTileFlags(x, y) & constants[62]) == constants[62]) {
					// Shifted horizontally relative to the camera
					frameCounterTiles = x * tileSize - GameView.cameraX - GameView.clipX;
					parallaxX = (tileSize - constants[1]) * frameCounterTiles / tileSize + GameView.clipX;
					g.drawRegion(backgroundImage, constants[2], tileType * tileSize, constants[114], constants[114],
							constants[2], parallaxX + GameView.cameraX, y * tileSize, constants[2]);
					continue;
				}
				// Cells with this flag are drawn twice. The first call passes constants[32] where
				// the other draws pass constants[114]. The second call is drawn constants[32]
				// pixels lower.
				if ((getTileFlags(x, y) & constants[143]) == constants[143]) {
					if (tileType == constants[132])
						continue;
					g.drawRegion(backgroundImage, constants[2], tileType * tileSize, constants[114], constants[32],
							constants[2], x * tileSize, y * tileSize, constants[2]);
					g.drawRegion(backgroundImage, constants[2], tileType * tileSize, constants[114], constants[114],
							constants[2], x * tileSize, y * tileSize + constants[32], constants[2]);
				} else {
					if (tileType == constants[132])
						continue;
					g.drawRegion(backgroundImage, constants[2], tileType * tileSize, constants[114], constants[114],
							constants[2], x * tileSize, y * tileSize, constants[2]);
				}
			}
		}
	}

	/**
	 * mapMode indexes both theme arrays, so it has to be a valid slot or the array access throws.
	 * edgeImage and alternateImage are not set here.
	 */
	public static void loadThemeImages() {

		// Dropping the old background reference before System.gc() lets it be collected before the
		// new one is held. overlayImage is replaced without this step.
		backgroundImage = null;
		System.gc();

		backgroundImage = backgroundThemes[mapMode];
		overlayImage = overlayThemes[mapMode];
	}
}
