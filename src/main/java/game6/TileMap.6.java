package game6;

import javax.microedition.lcdui.Image;

public final class TileMap {

	private static int[] tileCache;
	public static int mapWidth;
	private static int colorCode;
	private static Image[] cachedImages;
	private static Image currentImage;
	public static short animState;
	private static Image borderImage;
	private static int[] constants;
	private static Image overlayImage;
	private static Image[] tileImages;
	public static byte tileSize;
	public static char[] glyphChars;
	private static short[] previousNode;
	private static Image bgImage;
	private static int guard;
	public static int animationPhase;
	private static int queueSize;
	public static int[] tileFlags;

	/**
	 * Takes pixel coordinates and divides them by tileSize to find the cell. It is true only if
	 * every bit of flag is set there. Any exception, such as an index outside tileFlags, gives the
	 * constants[2] result.
	 */
	public static final boolean hasTileFlag(int characterX, int characterY, int flag) {
		if (guard != guard) {
			int l = guard;
		}

		try {
			if ((tileFlags[characterY / tileSize * mapWidth + characterX / tileSize] & flag) == flag) {
				return constants[32] != 0;
			}
			return constants[2] != 0;
		} catch (Exception e) {
			return constants[2] != 0;
		}
	}

	/**
	 * Only tiles that pass isPlainKey and match a listed id get their own sprite. Every other tile
	 * falls back to constants[132].
	 */
	public static int getSpriteIndex(final int tile) {
		if (guard != guard) {
			final int l = guard;
		}

		if (isPlainKey(tile)) {
			switch (tile) {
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
		}

		return constants[132];
	}

	/**
	 * True when animState equals constants[73] or constants[174], or lies in the inclusive range
	 * [constants[54], constants[112]] or [constants[76], constants[72]].
	 */
	public static boolean isPassableCell() {
		if (guard != guard) {
			final int l = guard;
		}

		if (animState != constants[73] && (animState < constants[54] || animState > constants[112])
				&& (animState < constants[76] || animState > constants[72]) && animState != constants[174]) {
			return constants[2] != 0;
		}
		return constants[32] != 0;
	}

	/**
	 * True only for the eight tile ids listed below.
	 */
	public static boolean isHazardTile(final int tile) {
		if (guard != guard) {
			final int l = guard;
		}

		if (tile != constants[27] && tile != constants[63] && tile != constants[44]
				&& tile != constants[29] && tile != constants[59] && tile != constants[38]
				&& tile != constants[137] && tile != constants[109]) {
			return constants[2] != 0;
		}
		return constants[32] != 0;
	}

	/**
	 * Callers pass j - 1 for the row above. On the top row that index is negative, so the catch
	 * returns constants[152] instead of throwing.
	 */
	private static int tileFlagAt(final int tileX, final int tileY) {
		if (guard != guard) {
			final int l = guard;
		}

		try {
			return tileFlags[tileY * mapWidth + tileX];
		} catch (Exception e) {
			return constants[152];
		}
	}

	public static final void drawMap(final ScaledGraphics graphics) {
		if (guard != guard) {
			final int l = guard;
		}

		// Only the visible window from World is drawn; cells are addressed row-major as row *
		// mapWidth + column, like the other lookups here.
		for (int i = World.startCol; i < World.endCol; i++) {
			for (int j = World.startRow; j < World.endRow; j++) {
				int tile = glyphChars[j * mapWidth + i] - constants[32];

				// A cell whose flags contain every bit of constants[71] is never drawn.
				if ((tileFlagAt(i, j) & constants[71]) != constants[71]) {
					// The phase-specific branches run before the generic draw at the end; each
					// "continue" replaces the generic draw for that cell, so their order decides
					// which graphic wins.
					if (animationPhase == constants[3] && (tileFlagAt(i, j) & constants[31]) == constants[31]) {
						// the graphic depends on the tile above
						int above = j - constants[32];
						// This lookup indexes glyphChars directly, unlike tileFlagAt, so an
						// out-of-range index here is not caught.
						if ((tile = glyphChars[above * mapWidth + i] - constants[32]) == constants[4]) {
							graphics.drawRegion(currentImage, constants[2], constants[63] * tileSize,
									constants[114], constants[114], constants[2], i * tileSize, j * tileSize,
									constants[2]);
							continue;
						}
						if (tile == constants[5]) {
							graphics.drawRegion(currentImage, constants[2], constants[7] * tileSize,
									constants[114], constants[114], constants[2], i * tileSize, j * tileSize,
									constants[2]);
							continue;
						}
						if (tile == constants[64] || tile == constants[44] || tile == constants[4]) {
							graphics.drawRegion(currentImage, constants[2], constants[63] * tileSize,
									constants[114], constants[114], constants[2], i * tileSize, j * tileSize,
									constants[2]);
							continue;
						}
						if (tile == constants[39] || tile == constants[141] || tile == constants[11]) {
							graphics.drawRegion(currentImage, constants[2], constants[13] * tileSize,
									constants[114], constants[114], constants[2], i * tileSize, j * tileSize,
									constants[2]);
							continue;
						}
						// These tiles above draw nothing in this cell, not even the cell's own
						// graphic.
						if (tile == constants[114] || tile == constants[58] || tile == constants[56]
								|| tile == constants[57] || tile == constants[66] || tile == constants[0]
								|| tile == constants[30]) {
							continue;
						}
						if (tile != constants[132]) {
							graphics.drawRegion(currentImage, constants[2], tile * tileSize, constants[114],
									constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
						} else if (tile == constants[132]) {
							continue;
						}
					}

					if (animationPhase == constants[32]) {
						if ((tileFlagAt(i, j) & constants[29]) == constants[29]) {
							graphics.drawRegion(overlayImage, constants[2],
									constants[114] * (GameClock.ticks % constants[3]), constants[114],
									constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
							continue;
						}
						if ((tileFlagAt(i, j) & constants[31]) == constants[31]
								|| (tileFlagAt(i, j) & constants[68]) == constants[68]) {
							if ((tileFlagAt(i, j - constants[32]) & constants[29]) == constants[29]) {
								graphics.drawRegion(overlayImage, constants[2],
										constants[114] * (GameClock.ticks % constants[3]), constants[114],
										constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
								continue;
							}
							if ((tileFlagAt(i, j - constants[32]) & constants[43]) == constants[43]) {
								graphics.drawRegion(currentImage, constants[2], constants[142],
										constants[114], constants[114], constants[2], i * tileSize,
										j * tileSize, constants[2]);
								continue;
							}
						}
					}

					if (animationPhase == constants[1]) {
						if ((tileFlagAt(i, j) & constants[29]) == constants[29]) {
							// The % is applied before the >>, so the frame is (ticks %
							// constants[8]) shifted right by constants[32]; the overlay frame
							// advances once every few ticks.
							graphics.drawRegion(overlayImage, constants[2],
									constants[114] * (GameClock.ticks % constants[8] >> constants[32]),
									constants[114], constants[114], constants[2], i * tileSize, j * tileSize,
									constants[2]);
							continue;
						}
						if (tile == constants[63]) {
							graphics.drawRegion(borderImage, constants[2],
									constants[114] * (GameClock.ticks % constants[8] >> constants[32]),
									constants[114], constants[114], constants[2], i * tileSize, j * tileSize,
									constants[2]);
							continue;
						}
						if (tile == constants[107]) {
							graphics.drawRegion(currentImage, constants[2], constants[92] * tileSize,
									constants[114], constants[114], constants[2], i * tileSize, j * tileSize,
									constants[2]);
							continue;
						}
						if ((tileFlagAt(i, j) & constants[31]) == constants[31]
								|| (tileFlagAt(i, j) & constants[68]) == constants[68]) {
							if ((tileFlagAt(i, j - constants[32]) & constants[29]) == constants[29]) {
								graphics.drawRegion(overlayImage, constants[2],
										constants[114] * (GameClock.ticks % constants[3]), constants[114],
										constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
								continue;
							}
							if ((tileFlagAt(i, j - constants[32]) & constants[43]) == constants[43]) {
								int aboveTile;
								int tempThing;
								if ((aboveTile = tileAt(i, j - constants[32])) == constants[12]) {
									tempThing = constants[46];
								} else if (aboveTile != constants[66] && aboveTile != constants[67]) {
									if (aboveTile < constants[127]) {
										tempThing = constants[57];
									} else {
										tempThing = constants[81];
									}
								} else if ((tempThing = tileAt(i, j - constants[1])) == constants[12]) {
									tempThing = constants[46];
								} else if (tempThing < constants[127]) {
									tempThing = constants[57];
								}
								graphics.drawRegion(currentImage, constants[2], tempThing * constants[114],
										constants[114], constants[114], constants[2], i * tileSize, j * tileSize,
										constants[2]);
								continue;
							}
						}
					}

					if (animationPhase == constants[33]) {
						if ((tileFlagAt(i, j) & constants[29]) == constants[29]) {
							graphics.drawRegion(overlayImage, constants[2],
									constants[114] * (GameClock.ticks % constants[8] >> constants[32]),
									constants[114], constants[114], constants[2], i * tileSize, j * tileSize,
									constants[2]);
							continue;
						}
						if (tile == constants[58]) {
							graphics.drawRegion(borderImage, constants[2],
									constants[114] * (GameClock.ticks % constants[8] >> constants[32]),
									constants[114], constants[114], constants[2], i * tileSize, j * tileSize,
									constants[2]);
							continue;
						}
						if ((tileFlagAt(i, j) & constants[31]) == constants[31]
								|| (tileFlagAt(i, j) & constants[68]) == constants[68]) {
							if ((tileFlagAt(i, j - constants[32]) & constants[29]) == constants[29]) {
								graphics.drawRegion(overlayImage, constants[2],
										constants[114] * (GameClock.ticks % constants[3]), constants[114],
										constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
								continue;
							}
							if ((tileFlagAt(i, j - constants[32]) & constants[43]) == constants[43]) {
								int theTile;
								if ((theTile = tileAt(i, j - constants[32])) == constants[119]) {
									theTile = tileAt(i, j - constants[1]);
								}
								if (theTile == constants[40]) {
									theTile = constants[39];
								}
								// The source frame is one column before the resolved tile id.
								theTile--;
								graphics.drawRegion(currentImage, constants[2], theTile * constants[114],
										constants[114], constants[114], constants[2], i * tileSize, j * tileSize,
										constants[2]);
								continue;
							}
						}
					}

					if ((tileFlagAt(i, j) & constants[62]) == constants[62]) {
						// shifted horizontally relative to the view
						colorCode = i * tileSize - World.viewX - World.scrollX;
						// Multiplying before dividing by tileSize keeps the fraction of the scaled
						// offset; doing the division first would truncate it to whole tiles. The
						// result is shifted back by scrollX, and viewX is added at draw time.
						queueSize = (tileSize - constants[1]) * colorCode / tileSize + World.scrollX;
						graphics.drawRegion(currentImage, constants[2], tile * tileSize, constants[114],
								constants[114], constants[2], queueSize + World.viewX, j * tileSize, constants[2]);
					} else if ((tileFlagAt(i, j) & constants[143]) == constants[143]) {
						if (tile != constants[132]) {
							// Drawn in two parts: a strip constants[32] high at the cell top, then
							// the full frame shifted down by constants[32].
							graphics.drawRegion(currentImage, constants[2], tile * tileSize, constants[114],
									constants[32], constants[2], i * tileSize, j * tileSize, constants[2]);
							graphics.drawRegion(currentImage, constants[2], tile * tileSize, constants[114],
									constants[114], constants[2], i * tileSize, j * tileSize + constants[32],
									constants[2]);
						}
					} else if (tile != constants[132]) {
						graphics.drawRegion(currentImage, constants[2], tile * tileSize, constants[114],
								constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
					}
				}
			}
		}
	}

	public static boolean isLadderTile(final int tile) {
		if (guard != guard) {
			final int l = guard;
		}

		// The range is inclusive at both ends.
		if (tile >= constants[93] && tile <= constants[109]) {
			return constants[32] != 0;
		}
		return constants[2] != 0;
	}

	/**
	 * animationPhase indexes both cachedImages and tileImages. If it is outside either array, the
	 * exception leaves currentImage null.
	 */
	public static void loadLevelImages() {
		if (guard != guard) {
			final int l = guard;
		}

		// The current image reference is cleared before System.gc() is requested, then the phase's
		// image is loaded.
		currentImage = null;
		System.gc();
		currentImage = cachedImages[animationPhase];
		bgImage = TileMap.tileImages[animationPhase];
	}
}
