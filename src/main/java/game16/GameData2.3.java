package game16;

import javax.microedition.lcdui.Image;

public final class GameData2
{
        
	public static byte tileSize;
	public static int mapWidth, mapHeight;
        
        /** Dimensions of the map in pixels. */
	public static int mapWidth2, mapHeight2;
        
        /** Static layer, object database, cell flags array. */
	public static char[] cells; // Static layer    
        public static SyncMap bufferA; // Object database
        public static int[] cellFlags; // Multi-layer cell flags

        /** Rendered map image and the tile image it is drawn from. */
        public static Image background;
	private static Image backImage;

        /**
         * Every tile code, flag bit, colour and bound used by buildLayer is read from here;
         * nothing in this class assigns it.
         */
        private static int[] constants;
        
        private static int guardFlag;
        private static int bitmask;
        
        /** Size of one tile in the tile image, in pixels. */
        public static int maxCount;
        
	/** Decides which particle effects are added after the map is built. */
	public static short currentCell;
        
        private static Object lock;

        /**
         * Sets each map cell's flags from its tile code for the given step, then renders the whole
         * map into background and queues particle effects. Flags are only ORed in here, never
         * cleared, so calling again on the same cellFlags accumulates bits. cells and cellFlags
         * must hold at least mapWidth * mapHeight entries and constants must be filled first;
         * otherwise the exception is caught and reported, leaving flags and image partly built.
         */
        public static void buildLayer(int step)
	{
		// Never true; has no effect.
		if (guardFlag != guardFlag)
		{
			int copy = guardFlag;
		}

		// Set before the try, so these pixel sizes are updated even if the build below fails. They
		// use tileSize, not maxCount: 20 columns of 16-pixel tiles give mapWidth2 320.
		mapHeight2 = mapHeight * tileSize;
		mapWidth2 = mapWidth * tileSize;

		try
		{
			for (int i = constants[2]; i < mapWidth * mapHeight; i++)
			{
				// Object database entries are keyed by the cell index as a decimal string. Any
				// entry marks the cell with constants[1] whatever the step. A null bufferA just
				// skips this check.
				if (bufferA != null && bufferA.lookup(String.valueOf(i)) != null)
				{
					cellFlags[i] |= constants[1];
				}
				// The step checks are separate ifs, not else-if, so if two of these constants held
				// the same value, both flag sets would be applied in one call.
				if (step == constants[5])
				{
					if (cells[i] == constants[6] || cells[i] == constants[7]
							|| cells[i] == constants[8] || cells[i] == constants[9]
							|| cells[i] == constants[10] || cells[i] == constants[11]
							|| cells[i] == constants[12] || cells[i] == constants[13]
							|| cells[i] == constants[14] || cells[i] == constants[15]
							|| cells[i] == constants[16] || cells[i] == constants[17]
							|| cells[i] == constants[18] || cells[i] == constants[19]
							|| cells[i] == constants[20] || cells[i] == constants[21]
							|| cells[i] == constants[22] || cells[i] == constants[23]
							|| cells[i] == constants[24] || cells[i] == constants[25]
							|| cells[i] == constants[26])
					{
						cellFlags[i] |= constants[1];
					}
					if (cells[i] == constants[6] || cells[i] == constants[24])
					{
						cellFlags[i] |= constants[3];
					}
					if (cells[i] == constants[7] || cells[i] == constants[24])
					{
						cellFlags[i] |= constants[8];
					}
					if (cells[i] == constants[27] || cells[i] == constants[28])
					{
						cellFlags[i] |= constants[29];
					}
					if (cells[i] == constants[0] || cells[i] == constants[30])
					{
						cellFlags[i] |= constants[31];
					}
				}
				if (step == constants[3])
				{
					if (cells[i] == constants[32] || cells[i] == constants[1]
							|| cells[i] == constants[33] || cells[i] == constants[3]
							|| cells[i] == constants[5] || cells[i] == constants[6]
							|| cells[i] == constants[34] || cells[i] == constants[27]
							|| cells[i] == constants[35] || cells[i] == constants[36]
							|| cells[i] == constants[30] || cells[i] == constants[37]
							|| cells[i] == constants[38] || cells[i] == constants[39]
							|| cells[i] == constants[40] || cells[i] == constants[10])
					{
						cellFlags[i] |= constants[1];
					}
					if (cells[i] == constants[34] || cells[i] == constants[28])
					{
						cellFlags[i] |= constants[3];
					}
					if (cells[i] == constants[27] || cells[i] == constants[0])
					{
						cellFlags[i] |= constants[8];
					}
					if (cells[i] == constants[30] || cells[i] == constants[37])
					{
						cellFlags[i] |= constants[41];
					}
					if (cells[i] == constants[42] || cells[i] == constants[22])
					{
						cellFlags[i] |= constants[31];
						if (cells[i] == constants[23])
						{
							cellFlags[i] |= constants[43];
						}
					}
				}
				if (step == constants[32])
				{
					if (cells[i] == constants[44])
					{
						bitmask = cells[i] - constants[32];
					}
					if (cells[i] == constants[32] || cells[i] == constants[1]
							|| cells[i] == constants[33] || cells[i] == constants[3]
							|| cells[i] == constants[5] || cells[i] == constants[6]
							|| cells[i] == constants[7] || cells[i] == constants[9]
							|| cells[i] == constants[45] || cells[i] == constants[46]
							|| cells[i] == constants[47] || cells[i] == constants[48]
							|| cells[i] == constants[49] || cells[i] == constants[50]
							|| cells[i] == constants[19] || cells[i] == constants[20]
							|| cells[i] == constants[51] || cells[i] == constants[52]
							|| cells[i] == constants[53] || cells[i] == constants[24]
							|| cells[i] == constants[25] || cells[i] == constants[54]
							|| cells[i] == constants[55])
					{
						cellFlags[i] |= constants[1];
					}
					if (cells[i] == constants[1] || cells[i] == constants[33]
							|| cells[i] == constants[3] || cells[i] == constants[5]
							|| cells[i] == constants[6] || cells[i] == constants[56]
							|| cells[i] == constants[57] || cells[i] == constants[44]
							|| cells[i] == constants[58] || cells[i] == constants[9]
							|| cells[i] == constants[45] || cells[i] == constants[59]
							|| cells[i] == constants[60] || cells[i] == constants[55])
					{
						cellFlags[i] |= constants[43];
					}
					if (cells[i] == constants[8] || cells[i] == constants[34]
							|| cells[i] == constants[27] || cells[i] == constants[0]
							|| cells[i] == constants[30] || cells[i] == constants[37]
							|| cells[i] == constants[61])
					{
						cellFlags[i] |= constants[62];
					}
					if (cells[i] == constants[63])
					{
						cellFlags[i] |= constants[29];
					}
					if (cells[i] == constants[64])
					{
						cellFlags[i] |= constants[65];
					}
					if (cells[i] == constants[45] || cells[i] == constants[59]
							|| cells[i] == constants[55])
					{
						cellFlags[i] |= constants[3];
					}
					if (cells[i] == constants[9] || cells[i] == constants[60]
							|| cells[i] == constants[55])
					{
						cellFlags[i] |= constants[8];
					}
					if (cells[i] == constants[66])
					{
						cellFlags[i] |= constants[31];
						// Reads the flags of the cell directly above. Cells are visited in
						// ascending index order, so that cell was already flagged in this pass,
						// and the constants[43] bit carries down a vertical run of these cells. A
						// matching cell in the top row gives a negative index, which throws and
						// ends the whole build through the catch below.
						if ((cellFlags[i - mapWidth] & constants[43]) == constants[43])
						{
							cellFlags[i] |= constants[43];
						}
					}
					if (cells[i] == constants[67])
					{
						cellFlags[i] |= constants[68];
					}
					if (cells[i] == constants[7])
					{
						cellFlags[i] |= constants[41];
					}
					if (cells[i] == constants[29] || cells[i] == constants[69]
							|| cells[i] == constants[70])
					{
						cellFlags[i] |= constants[71];
					}
				}
				if (step == constants[1])
				{
					if (cells[i] == constants[44] || cells[i] == constants[72]
							|| cells[i] == constants[73])
					{
						bitmask = cells[i] - constants[32];
					}
					if (cells[i] == constants[32] || cells[i] == constants[1]
							|| cells[i] == constants[33] || cells[i] == constants[3]
							|| cells[i] == constants[5] || cells[i] == constants[6]
							|| cells[i] == constants[7] || cells[i] == constants[9]
							|| cells[i] == constants[45] || cells[i] == constants[46]
							|| cells[i] == constants[55] || cells[i] == constants[19]
							|| cells[i] == constants[42] || cells[i] == constants[22]
							|| cells[i] == constants[23] || cells[i] == constants[35]
							|| cells[i] == constants[74] || cells[i] == constants[75]
							|| cells[i] == constants[52] || cells[i] == constants[76]
							|| cells[i] == constants[77] || cells[i] == constants[78]
							|| cells[i] == constants[72] || cells[i] == constants[79]
							|| cells[i] == constants[80] || cells[i] == constants[81]
							|| cells[i] == constants[82] || cells[i] == constants[83]
							|| cells[i] == constants[53] || cells[i] == constants[24]
							|| cells[i] == constants[84] || cells[i] == constants[85]
							|| cells[i] == constants[86] || cells[i] == constants[87]
							|| cells[i] == constants[26])
					{
						cellFlags[i] |= constants[1];
					}
					if (cells[i] == constants[32] || cells[i] == constants[33]
							|| cells[i] == constants[3] || cells[i] == constants[5]
							|| cells[i] == constants[6] || cells[i] == constants[56]
							|| cells[i] == constants[57] || cells[i] == constants[44]
							|| cells[i] == constants[58] || cells[i] == constants[9]
							|| cells[i] == constants[45] || cells[i] == constants[59]
							|| cells[i] == constants[60] || cells[i] == constants[12]
							|| cells[i] == constants[80] || cells[i] == constants[73]
							|| cells[i] == constants[82] || cells[i] == constants[83]
							|| cells[i] == constants[88] || cells[i] == constants[89]
							|| cells[i] == constants[53] || cells[i] == constants[86]
							|| cells[i] == constants[87] || cells[i] == constants[26])
					{
						cellFlags[i] |= constants[43];
					}
					if (cells[i] == constants[8] || cells[i] == constants[34]
							|| cells[i] == constants[27] || cells[i] == constants[0]
							|| cells[i] == constants[30] || cells[i] == constants[37]
							|| cells[i] == constants[61] || cells[i] == constants[90])
					{
						cellFlags[i] |= constants[62];
					}
					if (cells[i] == constants[63])
					{
						cellFlags[i] |= constants[29];
					}
					if (cells[i] == constants[64])
					{
						cellFlags[i] |= constants[65];
					}
					if (cells[i] == constants[55] || cells[i] == constants[45]
							|| cells[i] == constants[59] || cells[i] == constants[86]
							|| cells[i] == constants[26] || cells[i] == constants[91])
					{
						cellFlags[i] |= constants[3];
					}
					if (cells[i] == constants[55] || cells[i] == constants[9]
							|| cells[i] == constants[60] || cells[i] == constants[86]
							|| cells[i] == constants[87] || cells[i] == constants[92])
					{
						cellFlags[i] |= constants[8];
					}
					if (cells[i] == constants[66])
					{
						cellFlags[i] |= constants[31];
						if ((cellFlags[i - mapWidth] & constants[43]) == constants[43])
						{
							cellFlags[i] |= constants[43];
						}
					}
					if (cells[i] == constants[93])
					{
						cellFlags[i] |= constants[31];
						if ((cellFlags[i - mapWidth] & constants[43]) == constants[43])
						{
							cellFlags[i] |= constants[43];
						}
					}
					if (cells[i] == constants[67])
					{
						cellFlags[i] |= constants[68];
					}
					if (cells[i] == constants[7])
					{
						cellFlags[i] |= constants[41];
					}
					if (cells[i] == constants[29] || cells[i] == constants[69]
							|| cells[i] == constants[70])
					{
						cellFlags[i] |= constants[71];
					}
					if (cells[i] == constants[55] || cells[i] == constants[86])
					{
						cellFlags[i] |= constants[94];
					}
				}
				if (step == constants[33])
				{
					if (cells[i] == constants[0] || cells[i] == constants[11]
							|| cells[i] == constants[95] || cells[i] == constants[53]
							|| cells[i] == constants[65])
					{
						bitmask = cells[i] - constants[32];
					}
					if (cells[i] == constants[80] || cells[i] == constants[81])
					{
						bitmask = cells[i];
					}
					if (cells[i] == constants[32] || cells[i] == constants[1]
							|| cells[i] == constants[33] || cells[i] == constants[3]
							|| cells[i] == constants[5] || cells[i] == constants[6]
							|| cells[i] == constants[7] || cells[i] == constants[28]
							|| cells[i] == constants[37] || cells[i] == constants[63]
							|| cells[i] == constants[38] || cells[i] == constants[11]
							|| cells[i] == constants[96] || cells[i] == constants[97]
							|| cells[i] == constants[98] || cells[i] == constants[17]
							|| cells[i] == constants[99] || cells[i] == constants[100]
							|| cells[i] == constants[75] || cells[i] == constants[101]
							|| cells[i] == constants[102] || cells[i] == constants[103]
							|| cells[i] == constants[47] || cells[i] == constants[50]
							|| cells[i] == constants[51] || cells[i] == constants[52]
							|| cells[i] == constants[104] || cells[i] == constants[105]
							|| cells[i] == constants[73] || cells[i] == constants[83]
							|| cells[i] == constants[24] || cells[i] == constants[25]
							|| cells[i] == constants[106] || cells[i] == constants[84]
							|| cells[i] == constants[85] || cells[i] == constants[87]
							|| cells[i] == constants[26] || cells[i] == constants[91]
							|| cells[i] == constants[107] || cells[i] == constants[108]
							|| cells[i] == constants[109] || cells[i] == constants[110]
							|| cells[i] == constants[111])
					{
						cellFlags[i] |= constants[1];
					}
					if (cells[i] == constants[112] || cells[i] == constants[53]
							|| cells[i] == constants[113] || cells[i] == constants[39]
							|| cells[i] == constants[0] || cells[i] == constants[4]
							|| cells[i] == constants[62] || cells[i] == constants[40]
							|| cells[i] == constants[27] || cells[i] == constants[34])
					{
						cellFlags[i] |= constants[43];
					}
					if (cells[i] == constants[58])
					{
						cellFlags[i] |= constants[29];
					}
					if (cells[i] == constants[114])
					{
						cellFlags[i] |= constants[65];
					}
					if (cells[i] == constants[6] || cells[i] == constants[4]
							|| cells[i] == constants[11] || cells[i] == constants[115]
							|| cells[i] == constants[51] || cells[i] == constants[104]
							|| cells[i] == constants[73] || cells[i] == constants[113]
							|| cells[i] == constants[84] || cells[i] == constants[109]
							|| cells[i] == constants[116])
					{
						cellFlags[i] |= constants[3];
					}
					if (cells[i] == constants[7] || cells[i] == constants[62]
							|| cells[i] == constants[11] || cells[i] == constants[117]
							|| cells[i] == constants[52] || cells[i] == constants[105]
							|| cells[i] == constants[73] || cells[i] == constants[112]
							|| cells[i] == constants[85] || cells[i] == constants[110]
							|| cells[i] == constants[118])
					{
						cellFlags[i] |= constants[8];
					}
					if (cells[i] == constants[119])
					{
						cellFlags[i] |= constants[31];
						if ((cellFlags[i - mapWidth] & constants[43]) == constants[43])
						{
							cellFlags[i] |= constants[43];
						}
					}
					if (cells[i] == constants[70])
					{
						cellFlags[i] |= constants[68];
					}
					if (cells[i] == constants[63])
					{
						cellFlags[i] |= constants[41];
					}
					if (cells[i] == constants[69] || cells[i] == constants[72]
							|| cells[i] == constants[120] || cells[i] == constants[121]
							|| cells[i] == constants[122] || cells[i] == constants[69])
					{
						cellFlags[i] |= constants[71];
					}
					if (cells[i] == constants[11] || cells[i] == constants[73]
							|| cells[i] == constants[17])
					{
						cellFlags[i] |= constants[94];
					}
					if (cells[i] == constants[74] || cells[i] == constants[81]
							|| cells[i] == constants[123])
					{
						cellFlags[i] |= constants[124];
					}
					if (cells[i] == constants[83])
					{
						cellFlags[i] |= constants[125];
					}
					if (cells[i] == constants[111])
					{
						cellFlags[i] |= constants[126];
					}
					if (cells[i] == constants[127] || cells[i] == constants[128])
					{
						cellFlags[i] |= constants[129];
					}
					if (cells[i] == constants[81])
					{
						cellFlags[i] |= constants[130];
					}
					if (cells[i] == constants[123])
					{
						cellFlags[i] |= constants[131];
					}
				}
			} // for
                        
			// The image is allocated at ScaledGraphics.scale times the unscaled map size, while
			// the fill and draws below pass unscaled coordinates to ScaledGraphics.
			background = Image.createImage(mapWidth * maxCount * ScaledGraphics.scale,
					mapHeight * maxCount * ScaledGraphics.scale);
			ScaledGraphics g = new ScaledGraphics(background.getGraphics());

			g.setColor(constants[2]);
			g.fillRect(constants[2], constants[2], mapWidth * maxCount,
					mapHeight * maxCount);

			int flag;
			for (int j = constants[2]; j < mapWidth; j++)
			{
				for (int k = constants[2]; k < mapHeight; k++)
				{
					// cells is row-major (index = row * mapWidth + column) even though the outer
					// loop walks columns; with mapWidth 20, column 5 of row 2 is index 45.
					// Subtracting constants[32] turns the tile code into a row of the tile image.
					flag = cells[k * mapWidth + j] - constants[32];
					// Cells whose code maps to constants[132] are not drawn and keep the fill
					// colour.
					if (flag != constants[132])
					{
						// The tile image is read as a single column of square tiles: row flag
						// starts at y = flag * maxCount, so flag 3 with maxCount 16 reads from y
						// 48. That square is drawn at the cell's position.
						g.drawImage(backImage, constants[2], flag * maxCount, maxCount,
								maxCount, constants[2], j * maxCount, k * maxCount, constants[2]);
					}
				}
			}

			// With noImages set, the background is still built but no particle effects are queued.
			if (GameScreen.noImages)
				return;

			// Add particle effects depending on currentCell
			if (GameData2.currentCell == 0
					|| GameData2.currentCell <= constants[3]
					|| (GameData2.currentCell >= constants[62]
							&& GameData2.currentCell <= constants[64])
					|| (GameData2.currentCell >= constants[114]
							&& GameData2.currentCell <= constants[133])
					|| GameData2.currentCell == constants[44]
					|| GameData2.currentCell == constants[69]
					|| GameData2.currentCell == constants[70]
					|| GameData2.currentCell == constants[59]
					|| GameData2.currentCell == constants[14]
					|| GameData2.currentCell == constants[15]
					|| GameData2.currentCell == constants[134]
					|| GameData2.currentCell == constants[17]
					|| (GameData2.currentCell >= constants[18]
							&& GameData2.currentCell <= constants[21])
					|| GameData2.currentCell == constants[135])
			{
				GameVector.active.addElement(new ParticleEffect(
						(byte) constants[32], (constants[32] != 0),
						constants[27]));
			}
			
			// The second effect is queued only when currentCell falls in one of these ranges or
			// equals constants[13]; it can be added on top of the first one.
			if ((GameData2.currentCell < constants[60] || GameData2.currentCell > constants[39])
				&& (GameData2.currentCell < constants[136] || GameData2.currentCell > constants[137])
				&& GameData2.currentCell != constants[13]
				&& (GameData2.currentCell < constants[138] || GameData2.currentCell > constants[97]))
			{
				return;
			}
			GameVector.active.addElement(new ParticleEffect(
				(byte) constants[33], (constants[32] != 0),
				TrigTable.randomRange(constants[139], constants[140])));
			return;
		} 
                catch (Exception e)
                {
                    // Any failure above, including index errors from short arrays or the top-row
                    // lookup, ends here; nothing is rethrown.
                    GameMidlet.app.reportFailure();
                    return;
                }
        }
}
