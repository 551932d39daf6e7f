/*
 * Derives per-cell flag bits for a tile map and renders its static background into an off-screen
 * image. buildLayer first sets the pixel dimensions. It then walks the cells of charBuffer in
 * row-major order, ORing bits from the data table into tileFlags according to each cell's code and
 * the map type passed in. Next it draws each cell's slice of currentBackground into a newly
 * created backgroundImage, and finally queues Snowfall effects chosen by cellCode. mapWidth,
 * mapHeight, tileSize, charBuffer, tileFlags, stage and currentBackground must be set before the
 * call, and exceptions inside the main body go to GameMidlet.instance.handleException.
 */
package game17;

import javax.microedition.lcdui.Image;

public final class TileMap
{
	/**
	 * Number of cells per row; also the stride between vertically adjacent entries of charBuffer
	 * and tileFlags.
	 */
	public static int mapWidth;

	/**
	 * Number of rows; together with mapWidth it bounds the flag loop to mapWidth * mapHeight
	 * cells.
	 */
	public static int mapHeight;

	/**
	 * Map height in pixels, recomputed by buildLayer as mapHeight * tileSize; for example 20 rows
	 * of 16-pixel tiles give 320.
	 */
	public static int pixelHeight;

	public static int pixelWidth;

	/**
	 * One flag word per cell in row-major order; buildLayer only ORs bits into it, so bits left
	 * from an earlier build stay set unless cleared elsewhere.
	 */
	public static int[] tileFlags;

	/**
	 * Cell edge used for pixelWidth and pixelHeight, while the background drawing uses stage
	 * instead.
	 */
	public static byte tileSize;
	
	/**
	 * Selects which Snowfall effects buildLayer queues after drawing.
	 */
	public static short cellCode;

	/**
	 * Optional table; a cell is flagged with data[1] whenever it holds a non-null value under the
	 * cell's decimal index, e.g. key "64".
	 */
	public static SyncHashtable attributes;

	/**
	 * Constant table indexed throughout buildLayer for flag bits, tile codes and map-type
	 * selectors.
	 */
	private static int[] data;

	private static int guardValue;

	/**
	 * Edge in pixels of each cell, both in the source strip and in the drawn background.
	 */
	public static int stage;

	/**
	 * Source image for the background; tile code j is read from the stage-high slice starting at y
	 * = j * stage.
	 */
	private static Image currentBackground;

	/**
	 * Overwritten by each matching cell during the flag pass, so after the loop it holds the value
	 * from the last matching cell in row-major order.
	 */
	private static int currentTile;
	
	/**
	 * Output of buildLayer, replaced with a new image on each call that gets past image creation.
	 */
	public static Image backgroundImage;
	
	/**
	 * Tile code of each cell in row-major order at index row * mapWidth + column; must hold at
	 * least mapWidth * mapHeight entries.
	 */
	public static char[] charBuffer;
	
	private static Object storedObject;

	
	// Computes the per-tile flags for the given map type, renders the background layer and adds weather effects
	public static void buildLayer(int paramInteger)
	{
		if(guardValue != guardValue)
		{
			int copy = guardValue;
		}
		// Both pixel sizes are set before the try block, so they are updated even if the later
		// steps throw.
		pixelHeight = mapHeight * tileSize;
		pixelWidth = mapWidth * tileSize;
		try
		{
	 		// Single row-major pass, so the flags of the row above are complete before a cell is
	 		// examined; the above-cell checks further down depend on this.
	 		for(int i = data[2]; i < mapWidth * mapHeight; i++)
			{
	 			// Marking from attributes does not depend on map type and happens before the
	 			// code-based rules.
	 			if(attributes != null && attributes.getValue("" + i) != null)
				{
					tileFlags[i] |= data[1];
				}
				// The map-type blocks are separate ifs rather than else-ifs, and every rule ORs
				// into the same cell, so rules add up and none removes a bit.
				if(paramInteger == data[5])
				{
					if(charBuffer[i] == data[6] || charBuffer[i] == data[7] || charBuffer[i] == data[8] || charBuffer[i] == data[9] || charBuffer[i] == data[10] || charBuffer[i] == data[11] || charBuffer[i] == data[12] || charBuffer[i] == data[13] || charBuffer[i] == data[14] || charBuffer[i] == data[15] || charBuffer[i] == data[16] || charBuffer[i] == data[17] || charBuffer[i] == data[18] || charBuffer[i] == data[19] || charBuffer[i] == data[20] || charBuffer[i] == data[21] || charBuffer[i] == data[22] || charBuffer[i] == data[23] || charBuffer[i] == data[24] || charBuffer[i] == data[25] || charBuffer[i] == data[26])
					{
						tileFlags[i] |= data[1];
					}
					if(charBuffer[i] == data[6] || charBuffer[i] == data[24])
					{
						tileFlags[i] |= data[3];
					}
					if(charBuffer[i] == data[7] || charBuffer[i] == data[24])
					{
						tileFlags[i] |= data[8];
					}
					if(charBuffer[i] == data[27] || charBuffer[i] == data[28])
					{
						tileFlags[i] |= data[29];
					}
					if(charBuffer[i] == data[0] || charBuffer[i] == data[30])
					{
						tileFlags[i] |= data[31];	
					}
				} if(paramInteger == data[3])
				{
					if(charBuffer[i] == data[32] || charBuffer[i] == data[1] || charBuffer[i] == data[33] || charBuffer[i] == data[3] || charBuffer[i] == data[5] || charBuffer[i] == data[6] || charBuffer[i] == data[34] || charBuffer[i] == data[27] || charBuffer[i] == data[35] || charBuffer[i] == data[36] || charBuffer[i] == data[30] || charBuffer[i] == data[37] || charBuffer[i] == data[38] || charBuffer[i] == data[39] || charBuffer[i] == data[40] || charBuffer[i] == data[10])
					{
						tileFlags[i] |= data[1];
					}
					if(charBuffer[i] == data[34] || charBuffer[i] == data[28])
					{
						tileFlags[i] |= data[3];
					}
					if(charBuffer[i] == data[27] || charBuffer[i] == data[0])
					{
						tileFlags[i] |= data[8];
					}
					if(charBuffer[i] == data[30] || charBuffer[i] == data[37])
					{
						tileFlags[i] |= data[41];
					}
					if(charBuffer[i] == data[42] || charBuffer[i] == data[22])
					{
						tileFlags[i] |= data[31];
					if(charBuffer[i] == data[23])
						{
							tileFlags[i] |= data[43];
						}
					}
				} if(paramInteger == data[32])
				{
						if(charBuffer[i] == data[44]) 
						{
							currentTile = charBuffer[i] - data[32];
						}
						if(charBuffer[i] == data[32] || charBuffer[i] == data[1] || charBuffer[i] == data[33] || charBuffer[i] == data[3] || charBuffer[i] == data[5] || charBuffer[i] == data[6] || charBuffer[i] == data[7] || charBuffer[i] == data[9] || charBuffer[i] == data[45] || charBuffer[i] == data[46] || charBuffer[i] == data[47] || charBuffer[i] == data[48] || charBuffer[i] == data[49] || charBuffer[i] == data[50] || charBuffer[i] == data[19] || charBuffer[i] == data[20] || charBuffer[i] == data[51] || charBuffer[i] == data[52] || charBuffer[i] == data[53] || charBuffer[i] == data[24] || charBuffer[i] == data[25] || charBuffer[i] == data[54] || charBuffer[i] == data[55])
						{
							tileFlags[i] |= data[1];
						}
						if(charBuffer[i] == data[1] || charBuffer[i] == data[33] || charBuffer[i] == data[3] || charBuffer[i] == data[5] || charBuffer[i] == data[6] || charBuffer[i] == data[56] || charBuffer[i] == data[57] || charBuffer[i] == data[44] || charBuffer[i] == data[58] || charBuffer[i] == data[9] || charBuffer[i] == data[45] || charBuffer[i] == data[59] || charBuffer[i] == data[60] || charBuffer[i] == data[55])
						{
							tileFlags[i] |= data[43];
						}
						if(charBuffer[i] == data[8] || charBuffer[i] == data[34] || charBuffer[i] == data[27] || charBuffer[i] == data[0] || charBuffer[i] == data[30] || charBuffer[i] == data[37] || charBuffer[i] == data[61])
						{
							tileFlags[i] |= data[62];
						}
						if(charBuffer[i] == data[63])
						{
							tileFlags[i] |= data[29];
						}
						if(charBuffer[i] == data[64])
						{
							tileFlags[i] |= data[65];
						}
						if(charBuffer[i] == data[45] || charBuffer[i] == data[59] || charBuffer[i] == data[55])
						{
							tileFlags[i] |= data[3];
						}
						if(charBuffer[i] == data[9] || charBuffer[i] == data[60] || charBuffer[i] == data[55])
						{
							tileFlags[i] |= data[8];
						}
						if(charBuffer[i] == data[66])
						{
							tileFlags[i] |= data[31];
							// Cell i - mapWidth is directly above; with mapWidth 30, cell 64 looks
							// at cell 34. Because rows are processed top to bottom, a data[43] bit
							// on the top cell of a vertical run of these tiles is carried down the
							// whole run. The i >= mapWidth test keeps the first row from reading a
							// negative index.
							if(i >= mapWidth && (tileFlags[i - mapWidth] & data[43]) == data[43])
							{
								tileFlags[i] |= data[43];
							}
						}
						if(charBuffer[i] == data[67])
						{
							tileFlags[i] |= data[68];
						}
						if(charBuffer[i] == data[7])
						{
							tileFlags[i] |= data[41];
						}
						if(charBuffer[i] == data[29] || charBuffer[i] == data[69] || charBuffer[i] == data[70])
						{
							tileFlags[i] |= data[71];     
						}
					} if(paramInteger == data[1])
					{
						if(charBuffer[i] == data[44] || charBuffer[i] == data[72] || charBuffer[i] == data[73])
						{
							currentTile = charBuffer[i] - data[32];
						}
						if(charBuffer[i] == data[32] || charBuffer[i] == data[1] || charBuffer[i] == data[33] || charBuffer[i] == data[3] || charBuffer[i] == data[5] || charBuffer[i] == data[6] || charBuffer[i] == data[7] || charBuffer[i] == data[9] || charBuffer[i] == data[45] || charBuffer[i] == data[46] || charBuffer[i] == data[55] || charBuffer[i] == data[19] || charBuffer[i] == data[42] || charBuffer[i] == data[22] || charBuffer[i] == data[23] || charBuffer[i] == data[35] || charBuffer[i] == data[74] || charBuffer[i] == data[75] || charBuffer[i] == data[52] || charBuffer[i] == data[76] || charBuffer[i] == data[77] || charBuffer[i] == data[78] || charBuffer[i] == data[72] || charBuffer[i] == data[79] || charBuffer[i] == data[80] || charBuffer[i] == data[81] || charBuffer[i] == data[82] || charBuffer[i] == data[83] || charBuffer[i] == data[53] || charBuffer[i] == data[24] || charBuffer[i] == data[84] || charBuffer[i] == data[85] || charBuffer[i] == data[86] || charBuffer[i] == data[87] || charBuffer[i] == data[26])
						{
							tileFlags[i] |= data[1];
						}
						if(charBuffer[i] == data[32] || charBuffer[i] == data[33] || charBuffer[i] == data[3] || charBuffer[i] == data[5] || charBuffer[i] == data[6] || charBuffer[i] == data[56] || charBuffer[i] == data[57] || charBuffer[i] == data[44] || charBuffer[i] == data[58] || charBuffer[i] == data[9] || charBuffer[i] == data[45] || charBuffer[i] == data[59] || charBuffer[i] == data[60] || charBuffer[i] == data[12] || charBuffer[i] == data[80] || charBuffer[i] == data[73] || charBuffer[i] == data[82] || charBuffer[i] == data[83] || charBuffer[i] == data[88] || charBuffer[i] == data[89] || charBuffer[i] == data[53] || charBuffer[i] == data[86] || charBuffer[i] == data[87] || charBuffer[i] == data[26])
						{
							tileFlags[i] |= data[43];
						}
						if(charBuffer[i] == data[8] || charBuffer[i] == data[34] || charBuffer[i] == data[27] || charBuffer[i] == data[0] || charBuffer[i] == data[30] || charBuffer[i] == data[37] || charBuffer[i] == data[61] || charBuffer[i] == data[90])
						{
							tileFlags[i] |= data[62];
						}
						if(charBuffer[i] == data[63])
						{
							tileFlags[i] |= data[29];
						}
						if(charBuffer[i] == data[64])
						{
							tileFlags[i] |= data[65];
						}
						if(charBuffer[i] == data[55] || charBuffer[i] == data[45] || charBuffer[i] == data[59] || charBuffer[i] == data[86] || charBuffer[i] == data[26] || charBuffer[i] == data[91])
						{
							tileFlags[i] |= data[3];
						}
						if(charBuffer[i] == data[55] || charBuffer[i] == data[9] || charBuffer[i] == data[60] || charBuffer[i] == data[86] || charBuffer[i] == data[87] || charBuffer[i] == data[92])
						{
							tileFlags[i] |= data[8];
						}
						if(charBuffer[i] == data[66]) 
						{
							tileFlags[i] |= data[31];
							// Same downward carry of data[43] as in the previous map type; here it
							// is applied to two tile codes.
							if(i >= mapWidth && (tileFlags[i - mapWidth] & data[43]) == data[43])
							{
								tileFlags[i] |= data[43]; 
							} 
						}
						if(charBuffer[i] == data[93])
						{
							tileFlags[i] |= data[31];
							if(i >= mapWidth && (tileFlags[i - mapWidth] & data[43]) == data[43])
							{
								tileFlags[i] |= data[43];
							} 
						}
						if(charBuffer[i] == data[67])
						{
							tileFlags[i] |= data[68];
						}
						if(charBuffer[i] == data[7])
						{
							tileFlags[i] |= data[41];
						}
						if(charBuffer[i] == data[29] || charBuffer[i] == data[69] || charBuffer[i] == data[70])
						{
							tileFlags[i] |= data[71];
						}
						if(charBuffer[i] == data[55] || charBuffer[i] == data[86])
						{
							tileFlags[i] |= data[94];
						}
				} if(paramInteger == data[33])
				{
					// These matches store the code offset by data[32], while the two codes tested
					// next store the raw code instead.
					if(charBuffer[i] == data[0] || charBuffer[i] == data[11] || charBuffer[i] == data[95] || charBuffer[i] == data[53] || charBuffer[i] == data[65])
					{
						currentTile = charBuffer[i] - data[32];
					}
					if(charBuffer[i] == data[80] || charBuffer[i] == data[81])
					{
						currentTile = charBuffer[i];
					}
					if(charBuffer[i] == data[32] || charBuffer[i] == data[1] || charBuffer[i] == data[33] || charBuffer[i] == data[3] || charBuffer[i] == data[5] || charBuffer[i] == data[6] || charBuffer[i] == data[7] || charBuffer[i] == data[28] || charBuffer[i] == data[37] || charBuffer[i] == data[63] || charBuffer[i] == data[38] || charBuffer[i] == data[11] || charBuffer[i] == data[96] || charBuffer[i] == data[97] || charBuffer[i] == data[98] || charBuffer[i] == data[17] || charBuffer[i] == data[99] || charBuffer[i] == data[100] || charBuffer[i] == data[75] || charBuffer[i] == data[101] || charBuffer[i] == data[102] || charBuffer[i] == data[103] || charBuffer[i] == data[47] || charBuffer[i] == data[50] || charBuffer[i] == data[51] || charBuffer[i] == data[52] || charBuffer[i] == data[104] || charBuffer[i] == data[105] || charBuffer[i] == data[73] || charBuffer[i] == data[83] || charBuffer[i] == data[24] || charBuffer[i] == data[25] || charBuffer[i] == data[106] || charBuffer[i] == data[84] || charBuffer[i] == data[85] || charBuffer[i] == data[87] || charBuffer[i] == data[26] || charBuffer[i] == data[91] || charBuffer[i] == data[107] || charBuffer[i] == data[108] || charBuffer[i] == data[109] || charBuffer[i] == data[110] || charBuffer[i] == data[111])
					{
						tileFlags[i] |= data[1];
					}
					if(charBuffer[i] == data[112] || charBuffer[i] == data[53] || charBuffer[i] == data[113] || charBuffer[i] == data[39] || charBuffer[i] == data[0] || charBuffer[i] == data[4] || charBuffer[i] == data[62] || charBuffer[i] == data[40] || charBuffer[i] == data[27] || charBuffer[i] == data[34])
					{
						tileFlags[i] |= data[43];
					}
					if(charBuffer[i] == data[58])
					{
						tileFlags[i] |= data[29]; 
					}
					if(charBuffer[i] == data[114])
					{
						tileFlags[i] |= data[65];
					}
					if(charBuffer[i] == data[6] || charBuffer[i] == data[4] || charBuffer[i] == data[11] || charBuffer[i] == data[115] || charBuffer[i] == data[51] || charBuffer[i] == data[104] || charBuffer[i] == data[73] || charBuffer[i] == data[113] || charBuffer[i] == data[84] || charBuffer[i] == data[109] || charBuffer[i] == data[116])
					{
						tileFlags[i] |= data[3]; 
					}
					if(charBuffer[i] == data[7] || charBuffer[i] == data[62] || charBuffer[i] == data[11] || charBuffer[i] == data[117] || charBuffer[i] == data[52] || charBuffer[i] == data[105] || charBuffer[i] == data[73] || charBuffer[i] == data[112] || charBuffer[i] == data[85] || charBuffer[i] == data[110] || charBuffer[i] == data[118])
					{
						tileFlags[i] |= data[8];
					}
					if(charBuffer[i] == data[119])
					{
						tileFlags[i] |= data[31];
						if(i >= mapWidth && (tileFlags[i - mapWidth] & data[43]) == data[43])
						{
							tileFlags[i] |= data[43];
						}
					}
					if(charBuffer[i] == data[70])
					{
						tileFlags[i] |= data[68];
					}
					if(charBuffer[i] == data[63])
					{
						tileFlags[i] |= data[41];
					}
					if(charBuffer[i] == data[69] || charBuffer[i] == data[72] || charBuffer[i] == data[120] || charBuffer[i] == data[121] || charBuffer[i] == data[122] || charBuffer[i] == data[69])
					{
						tileFlags[i] |= data[71];
					}
					if(charBuffer[i] == data[11] || charBuffer[i] == data[73] || charBuffer[i] == data[17])
					{
						tileFlags[i] |= data[94];
					}
					if(charBuffer[i] == data[74] || charBuffer[i] == data[81] || charBuffer[i] == data[123])
					{
						tileFlags[i] |= data[124];
					}
					if(charBuffer[i] == data[83])
					{
						tileFlags[i] |= data[125];
					}
					if(charBuffer[i] == data[111])
					{
						tileFlags[i] |= data[126];
					}
					if(charBuffer[i] == data[127] || charBuffer[i] == data[128])
					{
						tileFlags[i] |= data[129];
					}
					if(charBuffer[i] == data[81])
					{
						tileFlags[i] |= data[130];
					}
					if(charBuffer[i] == data[123]) 
					{
						tileFlags[i] |= data[131];
				}
			}
		}
		// The image is sized with ScaledGraphics.scale, while the fill and draw calls below pass
		// unscaled stage units through the ScaledGraphics wrapper.
		backgroundImage = Image.createImage(mapWidth * stage * ScaledGraphics.scale, mapHeight * stage * ScaledGraphics.scale);
		ScaledGraphics scaledGraphics = new ScaledGraphics(backgroundImage.getGraphics());
		scaledGraphics.setColor(data[2]);
		// The whole map area is painted first, so cells skipped in the loop below still show the
		// fill colour.
		scaledGraphics.fillRect(data[2], data[2], mapWidth * stage, mapHeight * stage);
		// Column-outer, row-inner traversal; order does not matter because each cell draws only to
		// its own stage-sized square.
		for(int i = data[2]; i < mapWidth; i++) {
			for(int row = data[2]; row < mapHeight; row++) {
				int j;
				// j is the tile code shifted by data[32]; a cell whose shifted code equals
				// data[132] is not drawn and keeps the fill.
				if((j = charBuffer[row * mapWidth + i] - data[32]) != data[132]) {
					// Copies a stage-by-stage slice from y = j * stage in the source to x = i *
					// stage, y = row * stage; with stage 16, code 3 at column 4, row 2 reads
					// source y 48 and lands at (64, 32).
					scaledGraphics.drawRegion(currentBackground, data[2], j * stage, stage, stage, data[2],i * stage, row * stage, data[2]);
				}
			}
		}
		// Weather effects are skipped entirely in low-memory mode, but the flags and background
		// are still built.
		if(!GameCanvas.lowMemory) {
			// The trailing == false inverts the test, so a Snowfall is added when cellCode is 0,
			// is not above data[3], or falls in one of the listed excluded values or ranges.
			if((cellCode != 0 && cellCode > data[3] && ((cellCode < data[62] || cellCode > data[64]) && (cellCode < data[114] || cellCode > data[133]) && cellCode != data[44] && cellCode != data[69] && cellCode != data[70] && cellCode != data[59] && cellCode != data[14] && cellCode != data[15] && cellCode != data[134] && cellCode != data[17] && (cellCode < data[18] || cellCode > data[21]) && cellCode != data[135])) == false) {
				Entity.secondaryList.addElement(new Snowfall((byte) data[32], data[32] != 0, data[27]));                                     
			}
			// Separate from the first test, so both Snowfall effects can be added for the same
			// cellCode; this one takes a random value from TrigMath.randomInRange(data[139],
			// data[140]).
			if((cellCode >= data[60] && cellCode <= data[39]) || (cellCode >= data[136] && cellCode <= data[137]) || cellCode == data[13] || (cellCode >= data[138] && cellCode <= data[97])) {
				Entity.secondaryList.addElement(new Snowfall((byte) data[33], data[32] != 0, TrigMath.randomInRange(data[139], data[140])));
			}   
		}
		} catch(Exception e) {
			// A failure in the flag pass, image creation or drawing skips the rest of the method;
			// by then backgroundImage may already have been replaced.
			GameMidlet.instance.handleException();
		}
		}
	}
