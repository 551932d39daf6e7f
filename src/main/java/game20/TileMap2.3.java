package game20;

import javax.microedition.lcdui.Image;

/**
 * Holds the current map and its per-tile state in static fields, so only one map is loaded at a
 * time and every caller shares it.
 */
public final class TileMap2 {

	// sprite attributes
	public static char[] sprites;
	/**
	 * One int of OR-ed flag bits per tile, with the same indexing as sprites. renderMap only sets
	 * bits and never clears them, so bits from an earlier call stay.
	 */
	public static int[] tileFlags;
	public static short cameraOffset;

	// map dimensions: in pixels and in tiles
	public static int pixelHeight, mapHeight2;
	public static int pixelWidth, mapWidth2;
	public static int gameSpeed;

	// map elements
	public static byte tileSize;
	public static Image mapImage;
	private static Image cursorImage;

	/**
	 * Keys are tile indices written as decimal strings (String.valueOf(i)). A present key marks
	 * that tile with the constants[1] bit.
	 */
	public static SynchronizedMap mapData;
	private static Object lock;
	private static int[] constants;
	private static int fallbackTile;

	private static int guard;

	/**
	 * Derives tileFlags from sprites for one layer, draws the whole map into mapImage, then queues
	 * particle effects chosen by cameraOffset. sprites and tileFlags need at least mapWidth2 *
	 * mapHeight2 entries, and constants and cursorImage must already be set. Any Exception on the
	 * way ends the game.
	 */
	public static void renderMap(int layer) {

		if (guard != guard) {
			int copy = guard;
		}

		// Size in pixels is tiles times tileSize. For example, 20 tiles of 16 gives 320.
		pixelHeight = mapHeight2 * tileSize;
		pixelWidth = mapWidth2 * tileSize;

		try {

			// derive per-tile flags from the tile ids for the given layer
			for (int i = constants[2]; i < mapWidth2 * mapHeight2; ++i) {
				if (mapData != null && mapData.lookup(String.valueOf(i)) != null)
					tileFlags[i] |= constants[1];
				// Only the branch whose constant equals layer adds bits. Each layer has its own
				// table of which ids get which flag bits.
				if (layer == constants[5]) {
					if (sprites[i] == constants[6] || sprites[i] == constants[7]
							|| sprites[i] == constants[8]
							|| sprites[i] == constants[9]
							|| sprites[i] == constants[10]
							|| sprites[i] == constants[11]
							|| sprites[i] == constants[12]
							|| sprites[i] == constants[13]
							|| sprites[i] == constants[14]
							|| sprites[i] == constants[15]
							|| sprites[i] == constants[16]
							|| sprites[i] == constants[17]
							|| sprites[i] == constants[18]
							|| sprites[i] == constants[19]
							|| sprites[i] == constants[20]
							|| sprites[i] == constants[21]
							|| sprites[i] == constants[22]
							|| sprites[i] == constants[23]
							|| sprites[i] == constants[24]
							|| sprites[i] == constants[25]
							|| sprites[i] == constants[26])
						tileFlags[i] |= constants[1];
					if (sprites[i] == constants[6]
							|| sprites[i] == constants[24])
						tileFlags[i] |= constants[3];
					if (sprites[i] == constants[7]
							|| sprites[i] == constants[24])
						tileFlags[i] |= constants[8];
					if (sprites[i] == constants[27]
							|| sprites[i] == constants[28])
						tileFlags[i] |= constants[29];
					if (sprites[i] == constants[0]
							|| sprites[i] == constants[30])
						tileFlags[i] |= constants[31];
				}
				if (layer == constants[3]) {
					if (sprites[i] == constants[32]
							|| sprites[i] == constants[1]
							|| sprites[i] == constants[33]
							|| sprites[i] == constants[3]
							|| sprites[i] == constants[5]
							|| sprites[i] == constants[6]
							|| sprites[i] == constants[34]
							|| sprites[i] == constants[27]
							|| sprites[i] == constants[35]
							|| sprites[i] == constants[36]
							|| sprites[i] == constants[30]
							|| sprites[i] == constants[37]
							|| sprites[i] == constants[38]
							|| sprites[i] == constants[39]
							|| sprites[i] == constants[40]
							|| sprites[i] == constants[10])
						tileFlags[i] |= constants[1];
					if (sprites[i] == constants[34]
							|| sprites[i] == constants[28])
						tileFlags[i] |= constants[3];
					if (sprites[i] == constants[27]
							|| sprites[i] == constants[0])
						tileFlags[i] |= constants[8];
					if (sprites[i] == constants[30]
							|| sprites[i] == constants[37])
						tileFlags[i] |= constants[41];
					if (sprites[i] == constants[42]
							|| sprites[i] == constants[22]) {
						tileFlags[i] |= constants[31];
						if (sprites[i] == constants[23])
							tileFlags[i] |= constants[43];
					}
				}
				if (layer == constants[32]) {
					// fallbackTile is overwritten by every matching tile, so the last match in
					// scan order wins. It keeps its old value if nothing matches.
					if (sprites[i] == constants[44])
						fallbackTile = sprites[i] - constants[32];
					if (sprites[i] == constants[32]
							|| sprites[i] == constants[1]
							|| sprites[i] == constants[33]
							|| sprites[i] == constants[3]
							|| sprites[i] == constants[5]
							|| sprites[i] == constants[6]
							|| sprites[i] == constants[7]
							|| sprites[i] == constants[9]
							|| sprites[i] == constants[45]
							|| sprites[i] == constants[46]
							|| sprites[i] == constants[47]
							|| sprites[i] == constants[48]
							|| sprites[i] == constants[49]
							|| sprites[i] == constants[50]
							|| sprites[i] == constants[19]
							|| sprites[i] == constants[20]
							|| sprites[i] == constants[51]
							|| sprites[i] == constants[52]
							|| sprites[i] == constants[53]
							|| sprites[i] == constants[24]
							|| sprites[i] == constants[25]
							|| sprites[i] == constants[54]
							|| sprites[i] == constants[55])
						tileFlags[i] |= constants[1];
					if (sprites[i] == constants[1]
							|| sprites[i] == constants[33]
							|| sprites[i] == constants[3]
							|| sprites[i] == constants[5]
							|| sprites[i] == constants[6]
							|| sprites[i] == constants[56]
							|| sprites[i] == constants[57]
							|| sprites[i] == constants[44]
							|| sprites[i] == constants[58]
							|| sprites[i] == constants[9]
							|| sprites[i] == constants[45]
							|| sprites[i] == constants[59]
							|| sprites[i] == constants[60]
							|| sprites[i] == constants[55])
						tileFlags[i] |= constants[43];
					if (sprites[i] == constants[8]
							|| sprites[i] == constants[34]
							|| sprites[i] == constants[27]
							|| sprites[i] == constants[0]
							|| sprites[i] == constants[30]
							|| sprites[i] == constants[37]
							|| sprites[i] == constants[61])
						tileFlags[i] |= constants[62];
					if (sprites[i] == constants[63])
						tileFlags[i] |= constants[29];
					if (sprites[i] == constants[64])
						tileFlags[i] |= constants[65];
					if (sprites[i] == constants[45]
							|| sprites[i] == constants[59]
							|| sprites[i] == constants[55])
						tileFlags[i] |= constants[3];
					if (sprites[i] == constants[9]
							|| sprites[i] == constants[60]
							|| sprites[i] == constants[55])
						tileFlags[i] |= constants[8];
					// This tile copies the constants[43] bit from the tile directly above it. If
					// such a tile sits in the top row, i - mapWidth2 is negative and the index
					// exception goes to the catch, which exits the game.
					if (sprites[i] == constants[66]) {
						tileFlags[i] |= constants[31];
						if ((tileFlags[i - mapWidth2] & constants[43]) == constants[43])
							tileFlags[i] |= constants[43];
					}
					if (sprites[i] == constants[67])
						tileFlags[i] |= constants[68];
					if (sprites[i] == constants[7])
						tileFlags[i] |= constants[41];
					if (sprites[i] == constants[29]
							|| sprites[i] == constants[69]
							|| sprites[i] == constants[70])
						tileFlags[i] |= constants[71];
				}
				if (layer == constants[1]) {
					if (sprites[i] == constants[44]
							|| sprites[i] == constants[72]
							|| sprites[i] == constants[73])
						fallbackTile = sprites[i] - constants[32];
					if (sprites[i] == constants[32]
							|| sprites[i] == constants[1]
							|| sprites[i] == constants[33]
							|| sprites[i] == constants[3]
							|| sprites[i] == constants[5]
							|| sprites[i] == constants[6]
							|| sprites[i] == constants[7]
							|| sprites[i] == constants[9]
							|| sprites[i] == constants[45]
							|| sprites[i] == constants[46]
							|| sprites[i] == constants[55]
							|| sprites[i] == constants[19]
							|| sprites[i] == constants[42]
							|| sprites[i] == constants[22]
							|| sprites[i] == constants[23]
							|| sprites[i] == constants[35]
							|| sprites[i] == constants[74]
							|| sprites[i] == constants[75]
							|| sprites[i] == constants[52]
							|| sprites[i] == constants[76]
							|| sprites[i] == constants[77]
							|| sprites[i] == constants[78]
							|| sprites[i] == constants[72]
							|| sprites[i] == constants[79]
							|| sprites[i] == constants[80]
							|| sprites[i] == constants[81]
							|| sprites[i] == constants[82]
							|| sprites[i] == constants[83]
							|| sprites[i] == constants[53]
							|| sprites[i] == constants[24]
							|| sprites[i] == constants[84]
							|| sprites[i] == constants[85]
							|| sprites[i] == constants[86]
							|| sprites[i] == constants[87]
							|| sprites[i] == constants[26])
						tileFlags[i] |= constants[1];
					if (sprites[i] == constants[32]
							|| sprites[i] == constants[33]
							|| sprites[i] == constants[3]
							|| sprites[i] == constants[5]
							|| sprites[i] == constants[6]
							|| sprites[i] == constants[56]
							|| sprites[i] == constants[57]
							|| sprites[i] == constants[44]
							|| sprites[i] == constants[58]
							|| sprites[i] == constants[9]
							|| sprites[i] == constants[45]
							|| sprites[i] == constants[59]
							|| sprites[i] == constants[60]
							|| sprites[i] == constants[12]
							|| sprites[i] == constants[80]
							|| sprites[i] == constants[73]
							|| sprites[i] == constants[82]
							|| sprites[i] == constants[83]
							|| sprites[i] == constants[88]
							|| sprites[i] == constants[89]
							|| sprites[i] == constants[53]
							|| sprites[i] == constants[86]
							|| sprites[i] == constants[87]
							|| sprites[i] == constants[26])
						tileFlags[i] |= constants[43];
					if (sprites[i] == constants[8]
							|| sprites[i] == constants[34]
							|| sprites[i] == constants[27]
							|| sprites[i] == constants[0]
							|| sprites[i] == constants[30]
							|| sprites[i] == constants[37]
							|| sprites[i] == constants[61]
							|| sprites[i] == constants[90])
						tileFlags[i] |= constants[62];
					if (sprites[i] == constants[63])
						tileFlags[i] |= constants[29];
					if (sprites[i] == constants[64])
						tileFlags[i] |= constants[65];
					if (sprites[i] == constants[55]
							|| sprites[i] == constants[45]
							|| sprites[i] == constants[59]
							|| sprites[i] == constants[86]
							|| sprites[i] == constants[26]
							|| sprites[i] == constants[91])
						tileFlags[i] |= constants[3];
					if (sprites[i] == constants[55]
							|| sprites[i] == constants[9]
							|| sprites[i] == constants[60]
							|| sprites[i] == constants[86]
							|| sprites[i] == constants[87]
							|| sprites[i] == constants[92])
						tileFlags[i] |= constants[8];
					if (sprites[i] == constants[66]) {
						tileFlags[i] |= constants[31];
						if ((tileFlags[i - mapWidth2] & constants[43]) == constants[43])
							tileFlags[i] |= constants[43];
					}
					if (sprites[i] == constants[93]) {
						tileFlags[i] |= constants[31];
						if ((tileFlags[i - mapWidth2] & constants[43]) == constants[43])
							tileFlags[i] |= constants[43];
					}
					if (sprites[i] == constants[67])
						tileFlags[i] |= constants[68];
					if (sprites[i] == constants[7])
						tileFlags[i] |= constants[41];
					if (sprites[i] == constants[29]
							|| sprites[i] == constants[69]
							|| sprites[i] == constants[70])
						tileFlags[i] |= constants[71];
					if (sprites[i] == constants[55]
							|| sprites[i] == constants[86])
						tileFlags[i] |= constants[94];
				}
				if (layer == constants[33]) {
					if (sprites[i] == constants[0]
							|| sprites[i] == constants[11]
							|| sprites[i] == constants[95]
							|| sprites[i] == constants[53]
							|| sprites[i] == constants[65])
						fallbackTile = sprites[i] - constants[32];
					// Unlike the other fallbackTile assignments, the id is stored without
					// subtracting constants[32].
					if (sprites[i] == constants[80]
							|| sprites[i] == constants[81])
						fallbackTile = sprites[i];
					if (sprites[i] == constants[32]
							|| sprites[i] == constants[1]
							|| sprites[i] == constants[33]
							|| sprites[i] == constants[3]
							|| sprites[i] == constants[5]
							|| sprites[i] == constants[6]
							|| sprites[i] == constants[7]
							|| sprites[i] == constants[28]
							|| sprites[i] == constants[37]
							|| sprites[i] == constants[63]
							|| sprites[i] == constants[38]
							|| sprites[i] == constants[11]
							|| sprites[i] == constants[96]
							|| sprites[i] == constants[97]
							|| sprites[i] == constants[98]
							|| sprites[i] == constants[17]
							|| sprites[i] == constants[99]
							|| sprites[i] == constants[100]
							|| sprites[i] == constants[75]
							|| sprites[i] == constants[101]
							|| sprites[i] == constants[102]
							|| sprites[i] == constants[103]
							|| sprites[i] == constants[47]
							|| sprites[i] == constants[50]
							|| sprites[i] == constants[51]
							|| sprites[i] == constants[52]
							|| sprites[i] == constants[104]
							|| sprites[i] == constants[105]
							|| sprites[i] == constants[73]
							|| sprites[i] == constants[83]
							|| sprites[i] == constants[24]
							|| sprites[i] == constants[25]
							|| sprites[i] == constants[106]
							|| sprites[i] == constants[84]
							|| sprites[i] == constants[85]
							|| sprites[i] == constants[87]
							|| sprites[i] == constants[26]
							|| sprites[i] == constants[91]
							|| sprites[i] == constants[107]
							|| sprites[i] == constants[108]
							|| sprites[i] == constants[109]
							|| sprites[i] == constants[110]
							|| sprites[i] == constants[111])
						tileFlags[i] |= constants[1];
					if (sprites[i] == constants[112]
							|| sprites[i] == constants[53]
							|| sprites[i] == constants[113]
							|| sprites[i] == constants[39]
							|| sprites[i] == constants[0]
							|| sprites[i] == constants[4]
							|| sprites[i] == constants[62]
							|| sprites[i] == constants[40]
							|| sprites[i] == constants[27]
							|| sprites[i] == constants[34])
						tileFlags[i] |= constants[43];
					if (sprites[i] == constants[58])
						tileFlags[i] |= constants[29];
					if (sprites[i] == constants[114])
						tileFlags[i] |= constants[65];
					if (sprites[i] == constants[6]
							|| sprites[i] == constants[4]
							|| sprites[i] == constants[11]
							|| sprites[i] == constants[115]
							|| sprites[i] == constants[51]
							|| sprites[i] == constants[104]
							|| sprites[i] == constants[73]
							|| sprites[i] == constants[113]
							|| sprites[i] == constants[84]
							|| sprites[i] == constants[109]
							|| sprites[i] == constants[116])
						tileFlags[i] |= constants[3];
					if (sprites[i] == constants[7]
							|| sprites[i] == constants[62]
							|| sprites[i] == constants[11]
							|| sprites[i] == constants[117]
							|| sprites[i] == constants[52]
							|| sprites[i] == constants[105]
							|| sprites[i] == constants[73]
							|| sprites[i] == constants[112]
							|| sprites[i] == constants[85]
							|| sprites[i] == constants[110]
							|| sprites[i] == constants[118])
						tileFlags[i] |= constants[8];
					if (sprites[i] == constants[119]) {
						tileFlags[i] |= constants[31];
						if ((tileFlags[i - mapWidth2] & constants[43]) == constants[43])
							tileFlags[i] |= constants[43];
					}
					if (sprites[i] == constants[70])
						tileFlags[i] |= constants[68];
					if (sprites[i] == constants[63])
						tileFlags[i] |= constants[41];
					if (sprites[i] == constants[69]
							|| sprites[i] == constants[72]
							|| sprites[i] == constants[120]
							|| sprites[i] == constants[121]
							|| sprites[i] == constants[122]
							|| sprites[i] == constants[69])
						tileFlags[i] |= constants[71];
					if (sprites[i] == constants[11]
							|| sprites[i] == constants[73]
							|| sprites[i] == constants[17])
						tileFlags[i] |= constants[94];
					if (sprites[i] == constants[74]
							|| sprites[i] == constants[81]
							|| sprites[i] == constants[123])
						tileFlags[i] |= constants[124];
					if (sprites[i] == constants[83])
						tileFlags[i] |= constants[125];
					if (sprites[i] == constants[111])
						tileFlags[i] |= constants[126];
					if (sprites[i] == constants[127]
							|| sprites[i] == constants[128])
						tileFlags[i] |= constants[129];
					if (sprites[i] == constants[81])
						tileFlags[i] |= constants[130];
					if (sprites[i] == constants[123])
						tileFlags[i] |= constants[131];
				}
			}
			// The image is sized in gameSpeed-sized cells, not tileSize, and multiplied by
			// ScaledGraphics.scale. Drawing below goes through ScaledGraphics in unscaled units.
			// For example, 20 tiles * 8 * 2 gives 320 pixels. Image.createImage rejects a zero
			// width or height, so an empty map lands in the catch and exits.
			mapImage = Image.createImage(mapWidth2 * gameSpeed
					* ScaledGraphics.scale, mapHeight2 * gameSpeed
					* ScaledGraphics.scale);
			ScaledGraphics tempg = new ScaledGraphics(mapImage.getGraphics());
			// Fills the whole image first, so cells skipped below keep this fill colour.
			tempg.setColor(constants[2]);
			tempg.fillRect(constants[2], constants[2], mapWidth2 * gameSpeed,
					mapHeight2 * gameSpeed);
			for (int x = constants[2]; x < mapWidth2; ++x) {
				for (int y = constants[2]; y < mapHeight2; ++y) {
					// The tile id minus constants[32] selects a cell in cursorImage. The source y
					// is i * gameSpeed, so the tile graphics sit stacked vertically in
					// gameSpeed-sized cells.
					int i = sprites[x + y * mapWidth2] - constants[32];
					// Ids that map to constants[132] are left undrawn.
					if (i == constants[132])
						continue;
					tempg.drawImage(cursorImage, constants[2], i * gameSpeed,
							gameSpeed, gameSpeed, constants[2], x * gameSpeed,
							y * gameSpeed, constants[2]);
				}
			}
			// Without pointer input the map is still built, but no particle effects are queued.
			if (MainCanvas.noPointer)
				return;
			// Each call appends new effects to Effect.secondary and never removes earlier ones, so
			// calling renderMap again for the same cameraOffset adds them again. Both tests can
			// match one value, which queues two effects.
			if (cameraOffset == 0 || cameraOffset <= constants[3]
					|| (cameraOffset >= constants[62] && cameraOffset <= constants[64])
					|| (cameraOffset >= constants[114] && cameraOffset <= constants[133])
					|| cameraOffset == constants[44]
					|| cameraOffset == constants[69]
					|| cameraOffset == constants[70]
					|| cameraOffset == constants[59]
					|| cameraOffset == constants[14]
					|| cameraOffset == constants[15]
					|| cameraOffset == constants[134]
					|| cameraOffset == constants[17]
					|| (cameraOffset >= constants[18] && cameraOffset <= constants[21])
					|| cameraOffset == constants[135]) {
				Effect.secondary.addElement(new ParticleEffect(
						(byte) constants[32], constants[32] != 0,
						constants[27]));
			}
			if ((cameraOffset >= constants[60] && cameraOffset <= constants[39])
					|| (cameraOffset >= constants[136] && cameraOffset <= constants[137])
					|| cameraOffset == constants[13]
					|| (cameraOffset >= constants[138] && cameraOffset <= constants[97]))
				Effect.secondary.addElement(new ParticleEffect(
						(byte) constants[33], constants[32] != 0,
						TrigMath.randomInRange(constants[139],
								constants[140])));
		} catch (Exception e) {
			// Any Exception in flag derivation, image creation or drawing exits the game rather
			// than leaving a partly built map in use.
			GameMidlet.instance.exitGame();
		}
	}
}
