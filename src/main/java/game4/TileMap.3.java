package game4;

import javax.microedition.lcdui.Image;

/**
 * Holds the current map as static state: tile codes, derived per-cell flags and the prerendered
 * background. Only one map exists at a time.
 */
public final class TileMap {
	public static int pixelWidth;
	public static int bestScore;
	public static SyncTable mainBuffer;
	public static short cellType;
	// Lookup table of the integer constants used by this class
	private static int[] numberPool;
	private static Object lock;
	public static byte tileSize;
	public static char[] tiles;
	private static Image cursorImage;
	private static int markerTile;
	public static Image background;
	public static int cellScale;
	private static int guard;
	public static int pixelHeight;
	public static int[] cellFlags;
	public static int height;

	// Derives the per-cell flags from the tile layout of the given layer, then renders the background image.
	public static void buildBaseMap(int layer) {
		if(guard != guard) {
			int unused = guard;
		}
		// Pixel extents use tileSize, while the background image below uses cellScale. For
		// example, height 15 and tileSize 16 give pixelHeight 240.
		pixelHeight = height * tileSize;
		pixelWidth = bestScore * tileSize;

		try {
			// Visits every cell in row-major order, with i = y * bestScore + x, so bestScore acts
			// as the map width in cells and tiles and cellFlags need at least bestScore * height
			// entries.
			for(int i = numberPool[2]; i < bestScore * height; i++) {
				// Flags are only ever OR-ed in, never cleared, so cellFlags must be reset before
				// each call or bits from a previous map remain. This bit is set for any layer when
				// mainBuffer has an entry keyed by the cell index as a decimal string.
				if(mainBuffer != null && mainBuffer.fetch(String.valueOf(i)) != null)
					cellFlags[i] |= numberPool[1];

				// Each block below runs only when layer equals its numberPool entry, and each tile
				// code can set several flag bits at once.
				if(layer == numberPool[5]) {
					if(tiles[i] == numberPool[6] || tiles[i] == numberPool[7] || tiles[i] == numberPool[8] || tiles[i] == numberPool[9] || tiles[i] == numberPool[10] || tiles[i] == numberPool[11] || tiles[i] == numberPool[12] || tiles[i] == numberPool[13] || tiles[i] == numberPool[14] || tiles[i] == numberPool[15] || tiles[i] == numberPool[16] || tiles[i] == numberPool[17] || tiles[i] == numberPool[18] || tiles[i] == numberPool[19] || tiles[i] == numberPool[20] || tiles[i] == numberPool[21] || tiles[i] == numberPool[22] || tiles[i] == numberPool[23] || tiles[i] == numberPool[24] || tiles[i] == numberPool[25] || tiles[i] == numberPool[26]) cellFlags[i] |= numberPool[1];
					if(tiles[i] == numberPool[6] || tiles[i] == numberPool[24]) cellFlags[i] |= numberPool[3];
					if(tiles[i] == numberPool[7] || tiles[i] == numberPool[24]) cellFlags[i] |= numberPool[8];
					if(tiles[i] == numberPool[27] || tiles[i] == numberPool[28]) cellFlags[i] |= numberPool[29];
					if(tiles[i] == numberPool[0] || tiles[i] == numberPool[30]) cellFlags[i] |= numberPool[31];
				}

				if(layer == numberPool[3]) {
					if(tiles[i] == numberPool[32] || tiles[i] == numberPool[1] || tiles[i] == numberPool[33] || tiles[i] == numberPool[3] || tiles[i] == numberPool[5] || tiles[i] == numberPool[6] || tiles[i] == numberPool[34] || tiles[i] == numberPool[27] || tiles[i] == numberPool[35] || tiles[i] == numberPool[36] || tiles[i] == numberPool[30] || tiles[i] == numberPool[37] || tiles[i] == numberPool[38] || tiles[i] == numberPool[39] || tiles[i] == numberPool[40] || tiles[i] == numberPool[10]) cellFlags[i] |= numberPool[1];
					if(tiles[i] == numberPool[34] || tiles[i] == numberPool[28]) cellFlags[i] |= numberPool[3];
					if(tiles[i] == numberPool[27] || tiles[i] == numberPool[0]) cellFlags[i] |= numberPool[8];
					if(tiles[i] == numberPool[30] || tiles[i] == numberPool[37]) cellFlags[i] |= numberPool[41];
					if(tiles[i] == numberPool[42] || tiles[i] == numberPool[22]) {cellFlags[i] |= numberPool[31];
						if(tiles[i] == numberPool[23]) cellFlags[i] |= numberPool[43];
					}
				}

				if(layer == numberPool[32]) {
					// markerTile keeps the last matching cell in scan order, so with several such
					// tiles the lowest, rightmost one wins.
					if(tiles[i] == numberPool[44]) markerTile = tiles[i] - numberPool[32];
					if(tiles[i] == numberPool[32] || tiles[i] == numberPool[1] || tiles[i] == numberPool[33] || tiles[i] == numberPool[3] || tiles[i] == numberPool[5] || tiles[i] == numberPool[6] || tiles[i] == numberPool[7] || tiles[i] == numberPool[9] || tiles[i] == numberPool[45] || tiles[i] == numberPool[46] || tiles[i] == numberPool[47] || tiles[i] == numberPool[48] || tiles[i] == numberPool[49] || tiles[i] == numberPool[50] || tiles[i] == numberPool[19] || tiles[i] == numberPool[20] || tiles[i] == numberPool[51] || tiles[i] == numberPool[52] || tiles[i] == numberPool[53] || tiles[i] == numberPool[24] || tiles[i] == numberPool[25] || tiles[i] == numberPool[54] || tiles[i] == numberPool[55]) cellFlags[i] |= numberPool[1];
					if(tiles[i] == numberPool[1] || tiles[i] == numberPool[33] || tiles[i] == numberPool[3] || tiles[i] == numberPool[5] || tiles[i] == numberPool[6] || tiles[i] == numberPool[56] || tiles[i] == numberPool[57] || tiles[i] == numberPool[44] || tiles[i] == numberPool[58] || tiles[i] == numberPool[9] || tiles[i] == numberPool[45] || tiles[i] == numberPool[59] || tiles[i] == numberPool[60] || tiles[i] == numberPool[55]) cellFlags[i] |= numberPool[43];
					if(tiles[i] == numberPool[8] || tiles[i] == numberPool[34] || tiles[i] == numberPool[27] || tiles[i] == numberPool[0] || tiles[i] == numberPool[30] || tiles[i] == numberPool[37] || tiles[i] == numberPool[61]) cellFlags[i] |= numberPool[62];
					if(tiles[i] == numberPool[63]) cellFlags[i] |= numberPool[29];
					if(tiles[i] == numberPool[64]) cellFlags[i] |= numberPool[65];
					if(tiles[i] == numberPool[45] || tiles[i] == numberPool[59] || tiles[i] == numberPool[55]) cellFlags[i] |= numberPool[3];
					if(tiles[i] == numberPool[9] || tiles[i] == numberPool[60] || tiles[i] == numberPool[55]) cellFlags[i] |= numberPool[8];
					if(tiles[i] == numberPool[66]) {cellFlags[i] |= numberPool[31];
						// Reads the flags of the cell one row up, which the scan has already
						// finished, so the upward bit carries down a column. A tile of this kind
						// in the top row indexes below zero, which throws and ends in reportError
						// with no background built.
						if((cellFlags[i - bestScore] & numberPool[43]) == numberPool[43]) {cellFlags[i] |= numberPool[43];}
					}
					if(tiles[i] == numberPool[67]) cellFlags[i] |= numberPool[68];
					if(tiles[i] == numberPool[7]) cellFlags[i] |= numberPool[41];
					if(tiles[i] == numberPool[29] || tiles[i] == numberPool[69] || tiles[i] == numberPool[70]) cellFlags[i] |= numberPool[71];
				}

				if(layer == numberPool[1]) {
					if(tiles[i] == numberPool[44] || tiles[i] == numberPool[72] || tiles[i] == numberPool[73]) markerTile = tiles[i] - numberPool[32];
					if(tiles[i] == numberPool[32] || tiles[i] == numberPool[1] || tiles[i] == numberPool[33] || tiles[i] == numberPool[3] || tiles[i] == numberPool[5] || tiles[i] == numberPool[6] || tiles[i] == numberPool[7] || tiles[i] == numberPool[9] || tiles[i] == numberPool[45] || tiles[i] == numberPool[46] || tiles[i] == numberPool[55] || tiles[i] == numberPool[19] || tiles[i] == numberPool[42] || tiles[i] == numberPool[22] || tiles[i] == numberPool[23] || tiles[i] == numberPool[35] || tiles[i] == numberPool[74] || tiles[i] == numberPool[75] || tiles[i] == numberPool[52] || tiles[i] == numberPool[76] || tiles[i] == numberPool[77] || tiles[i] == numberPool[78] || tiles[i] == numberPool[72] || tiles[i] == numberPool[79] || tiles[i] == numberPool[80] || tiles[i] == numberPool[81] || tiles[i] == numberPool[82] || tiles[i] == numberPool[83] || tiles[i] == numberPool[53] || tiles[i] == numberPool[24] || tiles[i] == numberPool[84] || tiles[i] == numberPool[85] || tiles[i] == numberPool[86] || tiles[i] == numberPool[87] || tiles[i] == numberPool[26]) cellFlags[i] |= numberPool[1];
					if(tiles[i] == numberPool[32] || tiles[i] == numberPool[33] || tiles[i] == numberPool[3] || tiles[i] == numberPool[5] || tiles[i] == numberPool[6] || tiles[i] == numberPool[56] || tiles[i] == numberPool[57] || tiles[i] == numberPool[44] || tiles[i] == numberPool[58] || tiles[i] == numberPool[9] || tiles[i] == numberPool[45] || tiles[i] == numberPool[59] || tiles[i] == numberPool[60] || tiles[i] == numberPool[12] || tiles[i] == numberPool[80] || tiles[i] == numberPool[73] || tiles[i] == numberPool[82] || tiles[i] == numberPool[83] || tiles[i] == numberPool[88] || tiles[i] == numberPool[89] || tiles[i] == numberPool[53] || tiles[i] == numberPool[86] || tiles[i] == numberPool[87] || tiles[i] == numberPool[26]) cellFlags[i] |= numberPool[43];
					if(tiles[i] == numberPool[8] || tiles[i] == numberPool[34] || tiles[i] == numberPool[27] || tiles[i] == numberPool[0] || tiles[i] == numberPool[30] || tiles[i] == numberPool[37] || tiles[i] == numberPool[61] || tiles[i] == numberPool[90]) cellFlags[i] |= numberPool[62];
					if(tiles[i] == numberPool[63]) cellFlags[i] |= numberPool[29];
					if(tiles[i] == numberPool[64]) cellFlags[i] |= numberPool[65];
					if(tiles[i] == numberPool[55] || tiles[i] == numberPool[45] || tiles[i] == numberPool[59] || tiles[i] == numberPool[86] || tiles[i] == numberPool[26] || tiles[i] == numberPool[91]) cellFlags[i] |= numberPool[3];
					if(tiles[i] == numberPool[55] || tiles[i] == numberPool[9] || tiles[i] == numberPool[60] || tiles[i] == numberPool[86] || tiles[i] == numberPool[87] || tiles[i] == numberPool[92]) cellFlags[i] |= numberPool[8];
					if(tiles[i] == numberPool[66]) {cellFlags[i] |= numberPool[31];
						// The same one-row-up rule applies here, so this tile must also not sit in
						// the top row.
						if((cellFlags[i - bestScore] & numberPool[43]) == numberPool[43]) {cellFlags[i] |= numberPool[43];}
					}
					if(tiles[i] == numberPool[93]) {cellFlags[i] |= numberPool[31];
						// A second tile code follows the same one-row-up rule.
						if((cellFlags[i - bestScore] & numberPool[43]) == numberPool[43]) {cellFlags[i] |= numberPool[43];}
					}
					if(tiles[i] == numberPool[67]) cellFlags[i] |= numberPool[68];
					if(tiles[i] == numberPool[7]) cellFlags[i] |= numberPool[41];
					if(tiles[i] == numberPool[29] || tiles[i] == numberPool[69] || tiles[i] == numberPool[70]) cellFlags[i] |= numberPool[71];
					if(tiles[i] == numberPool[55] || tiles[i] == numberPool[86]) cellFlags[i] |= numberPool[94];
				}

				if(layer == numberPool[33]) {
					if(tiles[i] == numberPool[0] || tiles[i] == numberPool[11] || tiles[i] == numberPool[95] || tiles[i] == numberPool[53] || tiles[i] == numberPool[65]) markerTile = tiles[i] - numberPool[32];
					// Unlike the line above, this stores the raw tile code without subtracting the
					// offset, so markerTile holds two kinds of value depending on the tile.
					if(tiles[i] == numberPool[80] || tiles[i] == numberPool[81]) markerTile = tiles[i];
					if(tiles[i] == numberPool[32] || tiles[i] == numberPool[1] || tiles[i] == numberPool[33] || tiles[i] == numberPool[3] || tiles[i] == numberPool[5] || tiles[i] == numberPool[6] || tiles[i] == numberPool[7] || tiles[i] == numberPool[28] || tiles[i] == numberPool[37] || tiles[i] == numberPool[63] || tiles[i] == numberPool[38] || tiles[i] == numberPool[11] || tiles[i] == numberPool[96] || tiles[i] == numberPool[97] || tiles[i] == numberPool[98] || tiles[i] == numberPool[17] || tiles[i] == numberPool[99] || tiles[i] == numberPool[100] || tiles[i] == numberPool[75] || tiles[i] == numberPool[101] || tiles[i] == numberPool[102] || tiles[i] == numberPool[103] || tiles[i] == numberPool[47] || tiles[i] == numberPool[50] || tiles[i] == numberPool[51] || tiles[i] == numberPool[52] || tiles[i] == numberPool[104] || tiles[i] == numberPool[105] || tiles[i] == numberPool[73] || tiles[i] == numberPool[83] || tiles[i] == numberPool[24] || tiles[i] == numberPool[25] || tiles[i] == numberPool[106] || tiles[i] == numberPool[84] || tiles[i] == numberPool[85] || tiles[i] == numberPool[87] || tiles[i] == numberPool[26] || tiles[i] == numberPool[91] || tiles[i] == numberPool[107] || tiles[i] == numberPool[108] || tiles[i] == numberPool[109] || tiles[i] == numberPool[110] || tiles[i] == numberPool[111]) cellFlags[i] |= numberPool[1];
					if(tiles[i] == numberPool[112] || tiles[i] == numberPool[53] || tiles[i] == numberPool[113] || tiles[i] == numberPool[39] || tiles[i] == numberPool[0] || tiles[i] == numberPool[4] || tiles[i] == numberPool[62] || tiles[i] == numberPool[40] || tiles[i] == numberPool[27] || tiles[i] == numberPool[34]) cellFlags[i] |= numberPool[43];
					if(tiles[i] == numberPool[58]) cellFlags[i] |= numberPool[29];
					if(tiles[i] == numberPool[114]) cellFlags[i] |= numberPool[65];
					if(tiles[i] == numberPool[6] || tiles[i] == numberPool[4] || tiles[i] == numberPool[11] || tiles[i] == numberPool[115] || tiles[i] == numberPool[51] || tiles[i] == numberPool[104] || tiles[i] == numberPool[73] || tiles[i] == numberPool[113] || tiles[i] == numberPool[84] || tiles[i] == numberPool[109] || tiles[i] == numberPool[116]) cellFlags[i] |= numberPool[3];
					if(tiles[i] == numberPool[7] || tiles[i] == numberPool[62] || tiles[i] == numberPool[11] || tiles[i] == numberPool[117] || tiles[i] == numberPool[52] || tiles[i] == numberPool[105] || tiles[i] == numberPool[73] || tiles[i] == numberPool[112] || tiles[i] == numberPool[85] || tiles[i] == numberPool[110] || tiles[i] == numberPool[118]) cellFlags[i] |= numberPool[8];
					if(tiles[i] == numberPool[119]) {cellFlags[i] |= numberPool[31];
						// The one-row-up read applies here too, so the scan order must stay top to
						// bottom.
						if((cellFlags[i - bestScore] & numberPool[43]) == numberPool[43]) {cellFlags[i] |= numberPool[43];}
					}
					if(tiles[i] == numberPool[70]) cellFlags[i] |= numberPool[68];
					if(tiles[i] == numberPool[63]) cellFlags[i] |= numberPool[41];
					if(tiles[i] == numberPool[69] || tiles[i] == numberPool[72] || tiles[i] == numberPool[120] || tiles[i] == numberPool[121] || tiles[i] == numberPool[122] || tiles[i] == numberPool[69]) cellFlags[i] |= numberPool[71];
					if(tiles[i] == numberPool[11] || tiles[i] == numberPool[73] || tiles[i] == numberPool[17]) cellFlags[i] |= numberPool[94];
					if(tiles[i] == numberPool[74] || tiles[i] == numberPool[81] || tiles[i] == numberPool[123]) cellFlags[i] |= numberPool[124];
					if(tiles[i] == numberPool[83]) cellFlags[i] |= numberPool[125];
					if(tiles[i] == numberPool[111]) cellFlags[i] |= numberPool[126];
					if(tiles[i] == numberPool[127] || tiles[i] == numberPool[128]) cellFlags[i] |= numberPool[129];
					if(tiles[i] == numberPool[81]) cellFlags[i] |= numberPool[130];
					if(tiles[i] == numberPool[123]) cellFlags[i] |= numberPool[131];
				}
			}

			// The image is allocated in device pixels, cells times cellScale times
			// ScaledGraphics.scale, while every draw call below uses unscaled cell units. For
			// example, 20 cells, cellScale 16 and scale 2 give 640 pixels.
			background = Image.createImage(bestScore * cellScale * ScaledGraphics.scale, height * cellScale * ScaledGraphics.scale);

			ScaledGraphics g;
			g = new ScaledGraphics(background.getGraphics());
			g.setColor(numberPool[2]);
			// Clears the whole image in cell units before the tiles are drawn over it.
			g.fillRect(numberPool[2], numberPool[2], bestScore * cellScale, height * cellScale);

			// The drawing loop is column-major, but the index is still row-major, y * bestScore +
			// x, to match the flag scan.
			for(int x = numberPool[2]; x < bestScore; x++)
				for(int y = numberPool[2]; y < height; y++)
				{
					// The tile code minus the offset selects a frame in a vertical strip in
					// cursorImage. For example, tileID 3 with cellScale 16 reads the source
					// rectangle at y 48.
					int tileID = tiles[y * bestScore + x] - numberPool[32];
					// This tile ID marks an empty cell, which keeps the cleared colour.
					if(tileID != numberPool[132])
						g.drawRegion(cursorImage, numberPool[2], tileID * cellScale, cellScale,
							cellScale, numberPool[2], x * cellScale, y * cellScale, numberPool[2]);
				}

			// On low memory the ambient particle emitters are skipped, but the flags and
			// background are already complete.
			if(GameScreen.lowMemory) return;

			// Picks an ambient emitter from cellType. This check and the next are independent, so
			// one map can queue both emitters.
			if(cellType == 0 || cellType <= numberPool[3] || (cellType >= numberPool[62] && cellType <= numberPool[64]) || (cellType >= numberPool[114] && cellType <= numberPool[133]) || cellType == numberPool[44] || cellType == numberPool[69] || cellType == numberPool[70] || cellType == numberPool[59] || cellType == numberPool[14] || cellType == numberPool[15] || cellType == numberPool[134] || cellType == numberPool[17] || (cellType >= numberPool[18] && cellType <= numberPool[21]) || cellType == numberPool[135])
				Entity.retired.addElement(new ParticleEmitter((byte) numberPool[32], numberPool[32] != 0, numberPool[27]));

			// The second emitter gets a random value from FastTrig.randomRange, so it differs
			// between loads.
			if((cellType >= numberPool[60] && cellType <= numberPool[39]) || (cellType >= numberPool[136] && cellType <= numberPool[137]) || cellType == numberPool[13] || (cellType >= numberPool[138] && cellType <= numberPool[97]))
				Entity.retired.addElement(new ParticleEmitter((byte) numberPool[33], numberPool[32] != 0, FastTrig.randomRange(numberPool[139], numberPool[140])));
		} catch(Exception e) {
			// Any exception, including an out-of-range index in the scans above, lands here.
			// Fields assigned before the failure, such as pixel sizes, flags or markerTile, keep
			// their partial values.
			GameMidlet.instance.reportError();
		}
	}
}
