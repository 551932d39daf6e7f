package app.strings;

import javax.microedition.lcdui.Image;

// Static map state: builds the per-cell flags from the cell types and renders
// the map backdrop.
public final class TileMap {

	public static TileSet lookup;

	private static int[] constants;

	private static Object lock;

	/**
	 * Rebuilt by every renderMap call, and sized from mapWidth, mapHeight, initialCount and
	 * Graphics2.scale.
	 */
	public static Image backdrop;

	private static int guardValue;

	private static Image currentBackImage;

	/**
	 * One cell type per cell in row-major order. Its value minus constants[32] selects the source
	 * tile when drawing.
	 */
	public static char[] cellTypes;

	/**
	 * Map size in cells.
	 */
	public static int mapWidth, mapHeight;

	/**
	 * Map size in pixels, derived in renderMap as cells times tileSize.
	 */
	public static int mapWidth2, mapHeight2;

	/**
	 * Bit set per cell, parallel to cellTypes. renderMap only ever adds bits.
	 */
	public static int[] cellFlags;

	/**
	 * Set from the last matching cell type during renderMap. It is not reset when no cell matches.
	 */
	private static int bestTime;

	/**
	 * Signed byte, so tile sizes above 127 do not fit.
	 */
	public static byte tileSize;

	public static int initialCount;
	public static short bottomState;

	/**
	 * Builds cellFlags from cellTypes for the given mode, draws the backdrop from
	 * currentBackImage, and may queue entries on GameObject.removeQueue depending on bottomState.
	 * It needs cellTypes, cellFlags, constants and currentBackImage set, plus mapWidth and
	 * mapHeight in cells.
	 */
	public static void renderMap(int mode) {
		if (guardValue != guardValue) {
			int guard = guardValue;
		}
		// Pixel extents use tileSize, while the backdrop below is sized with initialCount. These
		// are computed before the try so they are set even if the rest fails.
		mapHeight2 = mapHeight * tileSize;
		mapWidth2 = mapWidth * tileSize;

		try {
			// Walks the cells in row-major order, so cell (x, y) is index y * mapWidth + x. Flags
			// are only ever OR'd in and never cleared, so cellFlags must hold at least mapWidth *
			// mapHeight entries and be reset before each call. Otherwise bits from an earlier map
			// stay set.
			for (int index = constants[2]; index < mapWidth * mapHeight; index++) {
				// The lookup entry is keyed by the cell index as a decimal string, e.g. "37" for x
				// 5, y 2 on a 16-wide map. It applies in every mode. A null lookup skips this
				// step.
				if (lookup != null&&lookup.getEntry(String.valueOf(index)) != null)
					cellFlags[index] |= constants[1];
				// The mode blocks are separate ifs, not else-if. If two of the compared constants
				// held the same value, both blocks would add their flags to the same cell.
				if (mode == constants[5]) {
					if (cellTypes[index] == constants[6]
							|| cellTypes[index] == constants[7]
							|| cellTypes[index] == constants[8]
							|| cellTypes[index] == constants[9]
							|| cellTypes[index] == constants[10]
							|| cellTypes[index] == constants[11]
							|| cellTypes[index] == constants[12]
							|| cellTypes[index] == constants[13]
							|| cellTypes[index] == constants[14]
							|| cellTypes[index] == constants[15]
							|| cellTypes[index] == constants[16]
							|| cellTypes[index] == constants[17]
							|| cellTypes[index] == constants[18]
							|| cellTypes[index] == constants[19]
							|| cellTypes[index] == constants[20]
							|| cellTypes[index] == constants[21]
							|| cellTypes[index] == constants[22]
							|| cellTypes[index] == constants[23]
							|| cellTypes[index] == constants[24]
							|| cellTypes[index] == constants[25]
							|| cellTypes[index] == constants[26])
						cellFlags[index] |= constants[1];

					if (cellTypes[index] == constants[6]
							|| cellTypes[index] == constants[24])
						cellFlags[index] |= constants[3];
					if (cellTypes[index] == constants[7]
							|| cellTypes[index] == constants[24])
						cellFlags[index] |= constants[8];
					if (cellTypes[index] == constants[27]
							|| cellTypes[index] == constants[28])
						cellFlags[index] |= constants[29];
					if (cellTypes[index] == constants[0]
							|| cellTypes[index] == constants[30])
						cellFlags[index] |= constants[31];
				}
				if (mode == constants[3]) {
					if (cellTypes[index] == constants[32]
							|| cellTypes[index] == constants[1]
							|| cellTypes[index] == constants[33]
							|| cellTypes[index] == constants[3]
							|| cellTypes[index] == constants[5]
							|| cellTypes[index] == constants[6]
							|| cellTypes[index] == constants[34]
							|| cellTypes[index] == constants[27]
							|| cellTypes[index] == constants[35]
							|| cellTypes[index] == constants[36]
							|| cellTypes[index] == constants[30]
							|| cellTypes[index] == constants[37]
							|| cellTypes[index] == constants[38]
							|| cellTypes[index] == constants[39]
							|| cellTypes[index] == constants[40]
							|| cellTypes[index] == constants[10])
						cellFlags[index] |= constants[1];
					if (cellTypes[index] == constants[34]
							|| cellTypes[index] == constants[28])
						cellFlags[index] |= constants[3];
					if (cellTypes[index] == constants[27]
							|| cellTypes[index] == constants[0])
						cellFlags[index] |= constants[8];
					if (cellTypes[index] == constants[30]
							|| cellTypes[index] == constants[37])
						cellFlags[index] |= constants[41];
					if (cellTypes[index] == constants[42]
							|| cellTypes[index] == constants[22]) {
						cellFlags[index] |= constants[31];
						if (cellTypes[index] == constants[23])
							cellFlags[index] |= constants[43];
					}
				}
				if (mode == constants[32]) {
					// bestTime is overwritten by each matching cell, so the last match in
					// row-major order decides it.
					if (cellTypes[index] == constants[44])
						bestTime = cellTypes[index] - constants[32];
					if (cellTypes[index] == constants[32]
							|| cellTypes[index] == constants[1]
							|| cellTypes[index] == constants[33]
							|| cellTypes[index] == constants[3]
							|| cellTypes[index] == constants[5]
							|| cellTypes[index] == constants[6]
							|| cellTypes[index] == constants[7]
							|| cellTypes[index] == constants[9]
							|| cellTypes[index] == constants[45]
							|| cellTypes[index] == constants[46]
							|| cellTypes[index] == constants[47]
							|| cellTypes[index] == constants[48]
							|| cellTypes[index] == constants[49]
							|| cellTypes[index] == constants[50]
							|| cellTypes[index] == constants[19]
							|| cellTypes[index] == constants[20]
							|| cellTypes[index] == constants[51]
							|| cellTypes[index] == constants[52]
							|| cellTypes[index] == constants[53]
							|| cellTypes[index] == constants[24]
							|| cellTypes[index] == constants[25]
							|| cellTypes[index] == constants[54]
							|| cellTypes[index] == constants[55])
						cellFlags[index] |= constants[1];
					if (cellTypes[index] == constants[1]
							|| cellTypes[index] == constants[33]
							|| cellTypes[index] == constants[3]
							|| cellTypes[index] == constants[5]
							|| cellTypes[index] == constants[6]
							|| cellTypes[index] == constants[56]
							|| cellTypes[index] == constants[57]
							|| cellTypes[index] == constants[44]
							|| cellTypes[index] == constants[58]
							|| cellTypes[index] == constants[9]
							|| cellTypes[index] == constants[45]
							|| cellTypes[index] == constants[59]
							|| cellTypes[index] == constants[60]
							|| cellTypes[index] == constants[55])
						cellFlags[index] |= constants[43];
					if (cellTypes[index] == constants[8]
							|| cellTypes[index] == constants[34]
							|| cellTypes[index] == constants[27]
							|| cellTypes[index] == constants[0]
							|| cellTypes[index] == constants[30]
							|| cellTypes[index] == constants[37]
							|| cellTypes[index] == constants[61])
						cellFlags[index] |= constants[62];
					if (cellTypes[index] == constants[63])
						cellFlags[index] |= constants[29];
					if (cellTypes[index] == constants[64])
						cellFlags[index] |= constants[65];
					if (cellTypes[index] == constants[45]
							|| cellTypes[index] == constants[59]
							|| cellTypes[index] == constants[55])
						cellFlags[index] |= constants[3];
					if (cellTypes[index] == constants[9]
							|| cellTypes[index] == constants[60]
							|| cellTypes[index] == constants[55])
						cellFlags[index] |= constants[8];
					// inherits the flag of the cell directly above
					if (cellTypes[index] == constants[66]) {
						cellFlags[index] |= constants[31];
						// Reads the flag of the cell one row up. That cell is already final for
						// this pass because the loop runs in ascending index order. On the top row
						// (index < mapWidth) the index is negative and throws, which ends the
						// whole method through the catch below.
						if ((cellFlags[index - mapWidth] & constants[43]) == constants[43])
							cellFlags[index] |= constants[43];
					}
					if (cellTypes[index] == constants[67])
						cellFlags[index] |= constants[68];
					if (cellTypes[index] == constants[7])
						cellFlags[index] |= constants[41];
					if (cellTypes[index] == constants[29]
							|| cellTypes[index] == constants[69]
							|| cellTypes[index] == constants[70])
						cellFlags[index] |= constants[71];
				}
				if (mode == constants[1]) {
					if (cellTypes[index] == constants[44]
							|| cellTypes[index] == constants[72]
							|| cellTypes[index] == constants[73])
						bestTime = cellTypes[index] - constants[32];
					if (cellTypes[index] == constants[32]
							|| cellTypes[index] == constants[1]
							|| cellTypes[index] == constants[33]
							|| cellTypes[index] == constants[3]
							|| cellTypes[index] == constants[5]
							|| cellTypes[index] == constants[6]
							|| cellTypes[index] == constants[7]
							|| cellTypes[index] == constants[9]
							|| cellTypes[index] == constants[45]
							|| cellTypes[index] == constants[46]
							|| cellTypes[index] == constants[55]
							|| cellTypes[index] == constants[19]
							|| cellTypes[index] == constants[42]
							|| cellTypes[index] == constants[22]
							|| cellTypes[index] == constants[23]
							|| cellTypes[index] == constants[35]
							|| cellTypes[index] == constants[74]
							|| cellTypes[index] == constants[75]
							|| cellTypes[index] == constants[52]
							|| cellTypes[index] == constants[76]
							|| cellTypes[index] == constants[77]
							|| cellTypes[index] == constants[78]
							|| cellTypes[index] == constants[72]
							|| cellTypes[index] == constants[79]
							|| cellTypes[index] == constants[80]
							|| cellTypes[index] == constants[81]
							|| cellTypes[index] == constants[82]
							|| cellTypes[index] == constants[83]
							|| cellTypes[index] == constants[53]
							|| cellTypes[index] == constants[24]
							|| cellTypes[index] == constants[84]
							|| cellTypes[index] == constants[85]
							|| cellTypes[index] == constants[86]
							|| cellTypes[index] == constants[87]
							|| cellTypes[index] == constants[26])
						cellFlags[index] |= constants[1];
					if (cellTypes[index] == constants[32]
							|| cellTypes[index] == constants[33]
							|| cellTypes[index] == constants[3]
							|| cellTypes[index] == constants[5]
							|| cellTypes[index] == constants[6]
							|| cellTypes[index] == constants[56]
							|| cellTypes[index] == constants[57]
							|| cellTypes[index] == constants[44]
							|| cellTypes[index] == constants[58]
							|| cellTypes[index] == constants[9]
							|| cellTypes[index] == constants[45]
							|| cellTypes[index] == constants[59]
							|| cellTypes[index] == constants[60]
							|| cellTypes[index] == constants[12]
							|| cellTypes[index] == constants[80]
							|| cellTypes[index] == constants[73]
							|| cellTypes[index] == constants[82]
							|| cellTypes[index] == constants[83]
							|| cellTypes[index] == constants[88]
							|| cellTypes[index] == constants[89]
							|| cellTypes[index] == constants[53]
							|| cellTypes[index] == constants[86]
							|| cellTypes[index] == constants[87]
							|| cellTypes[index] == constants[26])
						cellFlags[index] |= constants[43];
					if (cellTypes[index] == constants[8]
							|| cellTypes[index] == constants[34]
							|| cellTypes[index] == constants[27]
							|| cellTypes[index] == constants[0]
							|| cellTypes[index] == constants[30]
							|| cellTypes[index] == constants[37]
							|| cellTypes[index] == constants[61]
							|| cellTypes[index] == constants[90])
						cellFlags[index] |= constants[62];
					if (cellTypes[index] == constants[63])
						cellFlags[index] |= constants[29];
					if (cellTypes[index] == constants[64])
						cellFlags[index] |= constants[65];
					if (cellTypes[index] == constants[55]
							|| cellTypes[index] == constants[45]
							|| cellTypes[index] == constants[59]
							|| cellTypes[index] == constants[86]
							|| cellTypes[index] == constants[26]
							|| cellTypes[index] == constants[91])
						cellFlags[index] |= constants[3];
					if (cellTypes[index] == constants[55]
							|| cellTypes[index] == constants[9]
							|| cellTypes[index] == constants[60]
							|| cellTypes[index] == constants[86]
							|| cellTypes[index] == constants[87]
							|| cellTypes[index] == constants[92])
						cellFlags[index] |= constants[8];
					if (cellTypes[index] == constants[66]) {
						cellFlags[index] |= constants[31];
						// Same row-above inheritance as the earlier mode. A cell of this type in
						// the top row indexes below zero and aborts the method.
						if ((cellFlags[index - mapWidth] & constants[43]) == constants[43])
							cellFlags[index] |= constants[43];
					}
					if (cellTypes[index] == constants[93]) {
						cellFlags[index] |= constants[31];
						// A second cell type with the same row-above inheritance. It also must not
						// sit in the top row.
						if ((cellFlags[index - mapWidth] & constants[43]) == constants[43])
							cellFlags[index] |= constants[43];
					}
					if (cellTypes[index] == constants[67])
						cellFlags[index] |= constants[68];
					if (cellTypes[index] == constants[7])
						cellFlags[index] |= constants[41];
					if (cellTypes[index] == constants[29]
							|| cellTypes[index] == constants[69]
							|| cellTypes[index] == constants[70])
						cellFlags[index] |= constants[71];
					if (cellTypes[index] == constants[55]
							|| cellTypes[index] == constants[86])
						cellFlags[index] |= constants[94];
				}
				if (mode == constants[33]) {
					// Either this assignment or the one below may set bestTime, depending on the
					// cell type. Across the map, the last matching cell wins.
					if (cellTypes[index] == constants[0]
							|| cellTypes[index] == constants[11]
							|| cellTypes[index] == constants[95]
							|| cellTypes[index] == constants[53]
							|| cellTypes[index] == constants[65])
						bestTime = cellTypes[index] - constants[32];
					if (cellTypes[index] == constants[80]
							|| cellTypes[index] == constants[81])
						bestTime = cellTypes[index];
					if (cellTypes[index] == constants[32]
							|| cellTypes[index] == constants[1]
							|| cellTypes[index] == constants[33]
							|| cellTypes[index] == constants[3]
							|| cellTypes[index] == constants[5]
							|| cellTypes[index] == constants[6]
							|| cellTypes[index] == constants[7]
							|| cellTypes[index] == constants[28]
							|| cellTypes[index] == constants[37]
							|| cellTypes[index] == constants[63]
							|| cellTypes[index] == constants[38]
							|| cellTypes[index] == constants[11]
							|| cellTypes[index] == constants[96]
							|| cellTypes[index] == constants[97]
							|| cellTypes[index] == constants[98]
							|| cellTypes[index] == constants[17]
							|| cellTypes[index] == constants[99]
							|| cellTypes[index] == constants[100]
							|| cellTypes[index] == constants[75]
							|| cellTypes[index] == constants[101]
							|| cellTypes[index] == constants[102]
							|| cellTypes[index] == constants[103]
							|| cellTypes[index] == constants[47]
							|| cellTypes[index] == constants[50]
							|| cellTypes[index] == constants[51]
							|| cellTypes[index] == constants[52]
							|| cellTypes[index] == constants[104]
							|| cellTypes[index] == constants[105]
							|| cellTypes[index] == constants[73]
							|| cellTypes[index] == constants[83]
							|| cellTypes[index] == constants[24]
							|| cellTypes[index] == constants[25]
							|| cellTypes[index] == constants[106]
							|| cellTypes[index] == constants[84]
							|| cellTypes[index] == constants[85]
							|| cellTypes[index] == constants[87]
							|| cellTypes[index] == constants[26]
							|| cellTypes[index] == constants[91]
							|| cellTypes[index] == constants[107]
							|| cellTypes[index] == constants[108]
							|| cellTypes[index] == constants[109]
							|| cellTypes[index] == constants[110]
							|| cellTypes[index] == constants[111])
						cellFlags[index] |= constants[1];
					if (cellTypes[index] == constants[112]
							|| cellTypes[index] == constants[53]
							|| cellTypes[index] == constants[113]
							|| cellTypes[index] == constants[39]
							|| cellTypes[index] == constants[0]
							|| cellTypes[index] == constants[4]
							|| cellTypes[index] == constants[62]
							|| cellTypes[index] == constants[40]
							|| cellTypes[index] == constants[27]
							|| cellTypes[index] == constants[34])
						cellFlags[index] |= constants[43];
					if (cellTypes[index] == constants[58])
						cellFlags[index] |= constants[29];
					if (cellTypes[index] == constants[114])
						cellFlags[index] |= constants[65];
					if (cellTypes[index] == constants[6]
							|| cellTypes[index] == constants[4]
							|| cellTypes[index] == constants[11]
							|| cellTypes[index] == constants[115]
							|| cellTypes[index] == constants[51]
							|| cellTypes[index] == constants[104]
							|| cellTypes[index] == constants[73]
							|| cellTypes[index] == constants[113]
							|| cellTypes[index] == constants[84]
							|| cellTypes[index] == constants[109]
							|| cellTypes[index] == constants[116])
						cellFlags[index] |= constants[3];
					if (cellTypes[index] == constants[7]
							|| cellTypes[index] == constants[62]
							|| cellTypes[index] == constants[11]
							|| cellTypes[index] == constants[117]
							|| cellTypes[index] == constants[52]
							|| cellTypes[index] == constants[105]
							|| cellTypes[index] == constants[73]
							|| cellTypes[index] == constants[112]
							|| cellTypes[index] == constants[85]
							|| cellTypes[index] == constants[110]
							|| cellTypes[index] == constants[118])
						cellFlags[index] |= constants[8];
					if (cellTypes[index] == constants[119]) {
						cellFlags[index] |= constants[31];
						// Row-above inheritance for this mode. It relies on the cell above having
						// been processed earlier in this loop, and it fails on the top row.
						if ((cellFlags[index - mapWidth] & constants[43]) == constants[43])
							cellFlags[index] |= constants[43];
					}

					if (cellTypes[index] == constants[70])
						cellFlags[index] |= constants[68];
					if (cellTypes[index] == constants[63])
						cellFlags[index] |= constants[41];
					if (cellTypes[index] == constants[69]
							|| cellTypes[index] == constants[72]
							|| cellTypes[index] == constants[120]
							|| cellTypes[index] == constants[121]
							|| cellTypes[index] == constants[122]
							|| cellTypes[index] == constants[69])
						cellFlags[index] |= constants[71];
					if (cellTypes[index] == constants[11]
							|| cellTypes[index] == constants[73]
							|| cellTypes[index] == constants[17])
						cellFlags[index] |= constants[94];
					if (cellTypes[index] == constants[74]
							|| cellTypes[index] == constants[81]
							|| cellTypes[index] == constants[123])
						cellFlags[index] |= constants[124];
					if (cellTypes[index] == constants[83])
						cellFlags[index] |= constants[125];
					if (cellTypes[index] == constants[111])
						cellFlags[index] |= constants[126];
					if (cellTypes[index] == constants[127]
							|| cellTypes[index] == constants[128])
						cellFlags[index] |= constants[129];
					if (cellTypes[index] == constants[81])
						cellFlags[index] |= constants[130];
					if (cellTypes[index] == constants[123])
						cellFlags[index] |= constants[131];
				}
			}
			// The image is allocated at mapWidth * initialCount * Graphics2.scale wide. For
			// example, 20 cells, initialCount 8 and scale 2 give 320 pixels. The fill and draw
			// calls below pass unscaled cell coordinates. A width or height of zero makes
			// createImage throw, which lands in the catch.
			backdrop = Image.createImage(
					mapWidth * initialCount * Graphics2.scale, mapHeight
							* initialCount * Graphics2.scale);

			Graphics2 graphics = new Graphics2(backdrop.getGraphics());
			graphics.setColor(constants[2]);
			graphics.fillRect(constants[2], constants[2], mapWidth
					* initialCount, mapHeight * initialCount);
			// x is the outer loop here, unlike the flag pass, but each cell is still addressed as
			// y * mapWidth + x.
			for (int x = constants[2]; x < mapWidth; x++) {
				for (int y = constants[2]; y < mapHeight; y++) {
					int tileIndex;
					// Source tiles are stacked vertically in currentBackImage, so tile n starts at
					// y = n * initialCount. With initialCount 16, tileIndex 3 reads from y 48.
					// Cells whose index equals constants[132] are not drawn and keep the fill
					// colour.
					if ((tileIndex = cellTypes[y * mapWidth + x]
							- constants[32]) != constants[132])
						graphics.drawRegion(currentBackImage, constants[2],
								tileIndex * initialCount, initialCount,
								initialCount, constants[2], x * initialCount, y
										* initialCount, constants[2]);
				}
			}

			// In low-memory mode the backdrop is still built and the flags still set. Only the
			// queue additions below are skipped.
			if (GameState.lowMemory)
				return;

			// The comparisons widen bottomState, a short, to int before checking it against the
			// table values.
			if (bottomState == 0
					|| bottomState <= constants[3]
					|| (bottomState >= constants[62] && bottomState <= constants[64])
					|| (bottomState >= constants[114] && bottomState <= constants[133])
					|| bottomState == constants[44]
					|| bottomState == constants[69]
					|| bottomState == constants[70]
					|| bottomState == constants[59]
					|| bottomState == constants[14]
					|| bottomState == constants[15]
					|| bottomState == constants[134]
					|| bottomState == constants[17]
					|| (bottomState >= constants[18] && bottomState <= constants[21])
					|| bottomState == constants[135])

				GameObject.removeQueue
						.addElement(new Context(
								(byte) constants[32],
								constants[32] != 0,
								constants[27]));

			// This test is independent of the one above. A bottomState matching both ranges queues
			// two entries.
			if ((bottomState >= constants[60] && bottomState <= constants[39])
					|| (bottomState >= constants[136] 
							&& bottomState <= constants[137])
					|| bottomState == constants[13]
					|| (bottomState >= constants[138] && bottomState <= constants[97]))

				GameObject.removeQueue
						.addElement(new Context(
								(byte) constants[33],
								constants[32] != 0,
								MathUtil.randomRange(
										constants[139],
										constants[140])));
		} catch (Exception e) {
			GameMidlet.instance.handleException();
		}
	}

}
