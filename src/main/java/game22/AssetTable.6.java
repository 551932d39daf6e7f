package game22;

import javax.microedition.lcdui.Image;

public final class AssetTable {
	private static Image[] frameImages;
	private static Image baseTiles;
	private static Image altTiles;
	private static Image bannerImage;
	private static Image currentOverlay;
	private static Image[] tileImages;
	public static int mapWidth2;
	public static int[] tileFlags;
	public static short animState;
	public static byte tileSize;
	public static char[] charTable;
	private static int[] auxTable;
	private static short[] previous;
	private static int guard;
	// shared table of numeric constants
	private static int[] constants;
	private static int cursorY;
	private static int adjustedX;
	public static int layer;

	public static final boolean hasFlag(int tileX, int tileY, int flagMask) {
		try {
			// Pixel coordinates become a row-major tile index; all bits of flagMask must be set to
			// match. Any exception, such as an out-of-range index or a zero tileSize, gives the
			// same result as a miss.
			int flags = tileFlags[tileY / tileSize * mapWidth2 + tileX / tileSize];
			if ((flags & flagMask) == flagMask) {
				return constants[32] != 0;
			} else {
				return constants[2] != 0;
			}
		} catch (Exception e) {
			return constants[2] != 0;
		}
	}
	/**
	 * Key codes that are not game keys, and game keys not listed below, both map to
	 * constants[132].
	 */
	public static int remapTile(int keyCode) {
		if (!isGameKey(keyCode)) {
			return constants[132];
		}
		switch (keyCode) {
		case 91:
			return constants[48];
		case 92:
			return constants[49];
		case 94:
			return constants[115];
		case 95:
			return constants[117];
		case 96:
			return constants[51];
		case 105:
			return constants[104];
		case 106:
			return constants[105];
		case 107:
			return constants[79];
		case 108:
			return constants[80];
		case 114:
			return constants[89];
		case 115:
			return constants[53];
		case 125:
			return constants[85];
		case 126:
			return constants[86];
		case 127:
			return constants[65];
		case 157:
			return constants[157];
		case 158:
			return constants[158];
		case 159:
			return constants[156];
		default:
			break;
		}
		return constants[132];
	}
	/**
	 * Decided from animState alone, not from any map position.
	 */
	public static boolean isWalkable() {
		if (animState == constants[73] || (animState >= constants[54] && animState <= constants[112]) || (animState >= constants[76] && animState <= constants[72]) || animState == constants[174]) {
			return constants[32] != 0;
		} else {
			return constants[2] != 0;
		}
	}

	/**
	 * True only for the eight listed tile types; every other value returns the constants[2]
	 * result.
	 */
	public static boolean isBlocked(int tileType) {
		if (tileType != constants[27] && tileType != constants[63] && tileType != constants[44] && tileType != constants[29] && tileType != constants[59] && tileType != constants[38] && tileType != constants[137] && tileType != constants[109]) {
			return constants[2] != 0;
		} else {
			return constants[32] != 0;
		}
	}

	/**
	 * Takes tile coordinates, unlike hasFlag, which takes pixels. Out-of-range lookups, including
	 * the row above the top row, return constants[152] instead of throwing.
	 */
	private static int getTileFlags(int tileX, int tileY) {
		try {
			return tileFlags[tileY * mapWidth2 + tileX];
		} catch (Exception e) {
			return constants[152];
		}
	}

	/**
	 * Visits the visible window, with start inclusive and end exclusive. Each layer's branches run
	 * first, and a continue ends the current tile. Tiles that match no branch fall through to the
	 * generic draws at the end.
	 */
	public static final void renderTiles(ScaledGraphics gfx) {
		for (int x = World.visibleStartX; x < World.visibleEndX; x++) {
			for (int y = World.visibleStartY; y < World.visibleEndY; y++) {
				// The map character minus constants[32] gives the source column in bannerImage.
				int entityType = charTable[y * mapWidth2 + x] - constants[32];
				// Tiles carrying the constants[71] flags are never drawn on any layer.
				if ((getTileFlags(x, y) & constants[71]) == constants[71]) {
					continue;
				}
				if (layer == constants[3] && (getTileFlags(x, y) & constants[31]) == constants[31]) {
					// This reassigns entityType to the tile one row up. The branch that does not
					// continue draws, then falls through with this reassigned value still in use
					// by the later checks.
					if ((entityType = charTable[(y - constants[32]) * mapWidth2 + x] - constants[32]) == constants[4]) {
						gfx.drawRegion(bannerImage, constants[2], constants[63] * tileSize, constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
						continue;
					} else if (entityType == constants[5]) {
						gfx.drawRegion(bannerImage, constants[2], constants[7] * tileSize, constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
						continue;
					} else if (entityType == constants[64] || entityType == constants[44] || entityType == constants[4]) {
						gfx.drawRegion(bannerImage, constants[2], constants[63] * tileSize, constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
						continue;
					} else if (entityType == constants[39] || entityType == constants[141] || entityType == constants[11]) {
						gfx.drawRegion(bannerImage, constants[2], constants[13] * tileSize, constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
						continue;
					} else if (entityType == constants[114] || entityType == constants[58] || entityType == constants[56] || entityType == constants[57] || entityType == constants[66] || entityType == constants[0] || entityType == constants[30]) {
						continue;
					} else if (entityType != constants[132]) {
						gfx.drawRegion(bannerImage, constants[2], entityType * tileSize, constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
					} else if (entityType == constants[132]) {
						continue;
					}
				}
				if (layer == constants[32]) {
					if ((getTileFlags(x, y) & constants[29]) == constants[29]) {
						// Animated tiles step through frames of baseTiles driven by
						// GameState.frameTime.
						gfx.drawRegion(baseTiles, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
						continue;
					} else if ((getTileFlags(x, y) & constants[31]) == constants[31] || (getTileFlags(x, y) & constants[68]) == constants[68]) {
						if ((getTileFlags(x, y - constants[32]) & constants[29]) == constants[29]) {
							gfx.drawRegion(baseTiles, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
							continue;
						}
						if ((getTileFlags(x, y - constants[32]) & constants[43]) == constants[43]) {
							gfx.drawRegion(bannerImage, constants[2], constants[142], constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
							continue;
						}
					}
				}
				if (layer == constants[1]) {
					if ((getTileFlags(x, y) & constants[29]) == constants[29]) {
						// Here the frame index is the modulo result shifted right, so it changes
						// at a different rate than the plain modulo used above.
						gfx.drawRegion(baseTiles, constants[2], constants[114] * (GameState.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
						continue;
					} else if (entityType == constants[63]) {
						gfx.drawRegion(altTiles, constants[2], constants[114] * (GameState.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
						continue;
					} else if (entityType == constants[107]) {
						gfx.drawRegion(bannerImage, constants[2], constants[92] * tileSize, constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
						continue;
					} else if ((getTileFlags(x, y) & constants[31]) == constants[31] || (getTileFlags(x, y) & constants[68]) == constants[68]) {
						if ((getTileFlags(x, y - constants[32]) & constants[29]) == constants[29]) {
							gfx.drawRegion(baseTiles, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
							continue;
						}
						if ((getTileFlags(x, y - constants[32]) & constants[43]) == constants[43]) {
							int adjacentTile;
							if ((adjacentTile = AssetTable.tileAt(x, y - constants[32])) == constants[12]) {
								adjacentTile = constants[46];
							} else if (adjacentTile == constants[66] || adjacentTile == constants[67]) {
								if ((adjacentTile = AssetTable.tileAt(x, y - constants[1])) == constants[12]) {
									adjacentTile = constants[46];
								} else if (adjacentTile < constants[127]) {
									adjacentTile = constants[57];
								}
							} else if (adjacentTile < constants[127]) {
								adjacentTile = constants[57];
							} else {
								adjacentTile = constants[81];
							}
							// The source offset is scaled by constants[114] instead of tileSize.
							gfx.drawRegion(bannerImage, constants[2], adjacentTile * constants[114], constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
							continue;
						}
					}
				}
				if (layer == constants[33]) {
					if ((getTileFlags(x, y) & constants[29]) == constants[29]) {
						gfx.drawRegion(baseTiles, constants[2], constants[114] * (GameState.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
						continue;
					} else if (entityType == constants[58]) {
						gfx.drawRegion(altTiles, constants[2], constants[114] * (GameState.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
						continue;
					} else if ((getTileFlags(x, y) & constants[31]) == constants[31] || (getTileFlags(x, y) & constants[68]) == constants[68]) {
						if ((getTileFlags(x, y - constants[32]) & constants[29]) == constants[29]) {
							gfx.drawRegion(baseTiles, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
							continue;
						}
						if ((getTileFlags(x, y - constants[32]) & constants[43]) == constants[43]) {
							int adjacentTile;
							if ((adjacentTile = AssetTable.tileAt(x, y - constants[32])) == constants[119]) {
								adjacentTile = AssetTable.tileAt(x, y - constants[1]);
							}
							if (adjacentTile == constants[40]) {
								adjacentTile = constants[39];
							}
							// adjacentTile is used one-based here, so it is reduced by one before
							// scaling.
							gfx.drawRegion(bannerImage, constants[2], (adjacentTile - 1) * constants[114], constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
							continue;
						}
					}
				}
				if ((getTileFlags(x, y) & constants[62]) == constants[62]) {
					// scaled horizontal position around the world's parallax anchor
					AssetTable.cursorY = x * tileSize - World.cameraX - World.parallaxAnchorX;
					adjustedX = (tileSize - constants[1]) * AssetTable.cursorY / tileSize + World.parallaxAnchorX;
					gfx.drawRegion(bannerImage, constants[2], entityType * tileSize, constants[114], constants[114], constants[2], adjustedX + World.cameraX, y * tileSize, constants[2]);
					continue;
				}
				if ((getTileFlags(x, y) & constants[143]) == constants[143]) {
					if (entityType != constants[132]) {
						// Split draw: a strip constants[32] high at the tile's top edge, then the
						// full tile shifted down by constants[32].
						gfx.drawRegion(bannerImage, constants[2], entityType * tileSize, constants[114], constants[32], constants[2], x * tileSize, y * tileSize, constants[2]);
						gfx.drawRegion(bannerImage, constants[2], entityType * tileSize, constants[114], constants[114], constants[2], x * tileSize, y * tileSize + constants[32], constants[2]);
					}
				} else {
					if (entityType == constants[132]) {
						continue;
					}
					gfx.drawRegion(bannerImage, constants[2], entityType * tileSize, constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
				}
			}
		}
	}

	public static boolean isSpecialTile(int key) {
		// True only when key lies in the inclusive range constants[93] to constants[109].
		return (key < constants[93] || key > constants[109]) ? constants[2] != 0 : constants[32] != 0;
	}

	public static void loadLayerImages() {
		// The old banner reference is dropped before System.gc() so the collector may reclaim it.
		bannerImage = null;
		System.gc();
		// layer must be a valid index into both frameImages and tileImages.
		bannerImage = frameImages[layer];
		currentOverlay = tileImages[layer];
	}

}
