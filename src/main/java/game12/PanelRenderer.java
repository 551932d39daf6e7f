/*
 * Draws the game's framed UI pieces (filled panels, text boxes, tiled buttons, a three-slot action
 * bar and a bottom separator) onto a ScaledGraphics surface. Every offset, color, anchor,
 * transform and sprite-sheet row used here is read from constTable. The static initializer builds
 * that table once, by decoding a packed byte array into a string and packing each four characters
 * into an int, and then copies the public color and size fields out of it. Layout branches on
 * GameView.isLandscape: landscape adds HUD corner images to frames and arrow markers to menu
 * slots, while portrait draws plain text items and a separator.
 */
package game12;

import javax.microedition.lcdui.Image;

public final class PanelRenderer
{
	/**
	 * Shared lookup of every numeric constant the drawing methods use, filled once by
	 * initConstTable; all methods index it directly, so its entries must stay in the same order.
	 */
	private static int[] constTable;
	/**
	 * Decoded text holding the constants, four characters per entry; it is set by
	 * initEncodedString and read only by initConstTable.
	 */
	private static String encodedConstants;
	/**
	 * Public copies of table entries 22 to 27, made once at class load so other classes can read
	 * them without touching constTable.
	 */
	public static int primaryColor;
	public static int highlightColor;
	public static int accentColor;
	public static int shadowOffset;
	public static int lightColor;
	public static int borderWidth;

	/**
	 * The order is required: initConstTable reads encodedConstants, so initEncodedString must run
	 * first, and the field copies below need the finished table.
	 */
	static
	{
		initEncodedString();
		initConstTable();
		// Indices 22 to 27 must exist, so the table needs at least 28 entries; a 126-byte input
		// gives 124 decoded bytes and thus 31 entries.
		primaryColor = constTable[22];
		highlightColor = constTable[23];
		accentColor = constTable[24];
		shadowOffset = constTable[25];
		lightColor = constTable[26];
		borderWidth = constTable[27];
	}

	// Decodes the packed constant data; the last two bytes hold a checksum, and a mismatch yields "".
	private static String decodeConstants(byte[] encodedBytes)
	{
		int len = encodedBytes.length - 2;
		byte out[] = new byte[len];
		byte[] k1 = {};
		for (int i = 0; i < len; i++)
		{
			out[i] = (byte) (((encodedBytes[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k1[((i * 7) + 3) & 0xF] & 0xFF)) - (k1[i & 0xF] & 0xFF));
		}
		// Rolling hash over the decoded bytes, base 31 and kept to 16 bits; for decoded bytes 1
		// and 2 it gives 1, then 1*31+2 = 33.
		int h = 0;
		for (int i = 0; i < len; i++)
		{
			h = (h * 31 + (out[i] & 0xFF)) & 0xFFFF;
		}
		// The two trailing input bytes are read big-endian, so 33 would have to be stored as 0x00
		// then 0x21.
		int stored = ((encodedBytes[len] & 0xFF) << 8) | (encodedBytes[len + 1] & 0xFF);
		if (h != stored)
		{
			return "";
		}
		try
		{
			// A failure to build the string from the UTF-8 bytes is treated the same way as a
			// checksum mismatch.
			return new String(out, 0, len, "UTF-8");
		}
		catch (Exception e)
		{
			return "";
		}
	}

	// Every four characters of the decoded string form one int constant.
	private static void initConstTable()
	{
		String s = encodedConstants;
		// Integer division drops any trailing one to three characters that do not fill a whole
		// entry.
		int count = s.length() / 4;
		constTable = new int[count];
		for (int k = 0; k < count; k++)
		{
			// Characters are packed big-endian, so chars 0, 0, 1, 0 give 256; a char above 0xFF
			// would spill into the next byte because the parts are ORed, not masked.
			constTable[k] = ((s.charAt(k * 4) << 24) | (s.charAt(k * 4 + 1) << 16) | (s.charAt(k * 4 + 2) << 8) | s.charAt(k * 4 + 3));
		}
	}

	/**
	 * Draws a framed panel with text lines stacked downward from a fixed offset below y. When an
	 * image is given, the panel grows upward by the image height, the image is drawn inside it,
	 * and all text moves up by the same height.
	 */
	public final void drawTextLines(ScaledGraphics g, int x, int y, int width, int height, String[] lines, javax.microedition.lcdui.Image img) {
		if (img == null) {
			drawPanel(x, y, width, height, g);
			int currY = y + constTable[18];
			// The first line is raised by one glyph height, and each later line is one glyph
			// height lower than the one before it.
			currY -= BitmapFont.fontWide.getGlyphHeight();
			// Lines before index constTable[4] are skipped, and each line is positioned at x +
			// width / constTable[5].
			for (int i = constTable[4]; i < lines.length; i++) {
				BitmapFont.fontWide.drawString(g, lines[i], x + width / constTable[5], currY, constTable[5]);
				currY += BitmapFont.fontWide.getGlyphHeight();
			}
		} else {
			// The frame starts img.getHeight() higher and is that much taller, so its bottom edge
			// stays at y + height.
			drawPanel(x, y - img.getHeight(), width, height + img.getHeight(), g);
			g.drawImage(img, x + width / constTable[5], y + height / constTable[5] - constTable[3], constTable[19]);
			int currY = y + constTable[18];
			currY -= BitmapFont.fontWide.getGlyphHeight();
			for (int i = constTable[4]; i < lines.length; i++) {
				BitmapFont.fontWide.drawString(g, lines[i], x + width / constTable[5], currY - img.getHeight(), constTable[5]);
				currY += BitmapFont.fontWide.getGlyphHeight();
			}
		}
	}

	/**
	 * Draws up to three menu items along the bottom of the screen, at screenHeight -
	 * MenuScreen3.menuY plus offsets. A null item is skipped. Landscape uses the title font and
	 * shows an item only when its text has positive width. Portrait uses the wide font and draws
	 * any non-null item.
	 */
	public static void drawActionBar(ScaledGraphics g, MenuItem left, MenuItem center, MenuItem right)
	{
		BitmapFont font = GameView.isLandscape ? BitmapFont.fontTitle : BitmapFont.fontWide;
		int fontOffset = GameView.isLandscape ? constTable[0] : constTable[1];
		if (GameView.isLandscape)
		{
			if (left != null && font.measureWidth(left.text) > 0)
			{
				// An item that has a positive position of its own draws itself through paint, and
				// the built-in arrow and text layout is skipped.
				if (left.posX > 0 && left.posY > 0)
				{
					left.paint(g);
				}
				else
				{
					// The arrow is drawn in its active form only when selectedSlot matches this
					// item's slot; the slots compared are 0, constTable[1] and constTable[5] for
					// left, center and right.
					if (MenuScreen3.selectedSlot == 0)
					{
						g.drawImage(World.arrowActive, constTable[1], GameView.screenHeight - MenuScreen3.menuY + constTable[1], constTable[4]);
					}
					else
					{
						g.drawImage(World.arrowIdle, constTable[1], GameView.screenHeight - MenuScreen3.menuY + constTable[1], constTable[4]);
					}
					font.drawString(g, left.text, constTable[8], GameView.screenHeight - MenuScreen3.menuY + constTable[3] + fontOffset, constTable[5]);
				}
			}
			if (center != null && font.measureWidth(center.text) > 0)
			{
				if (center.posX > 0 && center.posY > 0)
				{
					center.paint(g);
				}
				else
				{
					if (MenuScreen3.selectedSlot == constTable[1])
					{
						g.drawImage(World.arrowActive, GameView.halfWidth - constTable[8], GameView.screenHeight - MenuScreen3.menuY + constTable[1], constTable[4]);
					}
					else
					{
						g.drawImage(World.arrowIdle, GameView.halfWidth - constTable[8], GameView.screenHeight - MenuScreen3.menuY + constTable[1], constTable[4]);
					}
					font.drawString(g, center.text, GameView.halfWidth, GameView.screenHeight - MenuScreen3.menuY + constTable[3] + fontOffset, constTable[5]);
				}
			}
			if (right != null && font.measureWidth(right.text) > 0)
			{
				if (right.posX > 0 && right.posY > 0)
				{
					right.paint(g);
				}
				else
				{
					if (MenuScreen3.selectedSlot == constTable[5])
					{
						g.drawImage(World.arrowActive, GameView.screenWidth - constTable[9], GameView.screenHeight - MenuScreen3.menuY + constTable[1], constTable[4]);
					}
					else
					{
						g.drawImage(World.arrowIdle, GameView.screenWidth - constTable[9], GameView.screenHeight - MenuScreen3.menuY + constTable[1], constTable[4]);
					}
					font.drawString(g, right.text, GameView.screenWidth - constTable[8], GameView.screenHeight - MenuScreen3.menuY + constTable[3] + fontOffset, constTable[5]);
				}
			}
		}
		else
		{
			if (left != null)
			{
				font.drawString(g, left.text, constTable[2], GameView.screenHeight - MenuScreen3.menuY + constTable[3] + fontOffset, constTable[4]);
			}
			if (center != null)
			{
				font.drawString(g, center.text, GameView.halfWidth, GameView.screenHeight - MenuScreen3.menuY + constTable[3] + fontOffset, constTable[5]);
			}
			if (right != null)
			{
				// In portrait the right item shows its focusImage, anchored near the bottom-right
				// corner, in place of its text whenever one is set.
				if (right.focusImage != null)
				{
					g.drawImage(right.focusImage, GameView.screenWidth - constTable[2], GameView.screenHeight - constTable[6], constTable[7]);
				}
				else
				{
					font.drawString(g, right.text, GameView.screenWidth - constTable[2], GameView.screenHeight - MenuScreen3.menuY + constTable[3] + fontOffset, constTable[1]);
				}
			}
		}
	}

	/**
	 * Portrait only: fills a band of height borderWidth + constTable[1] at the bottom of the
	 * screen, then draws a thinner strip in a second color inside that band. The second fill must
	 * come after the first or it would be painted over.
	 */
	public static void drawSeparator(ScaledGraphics g)
	{
		if (!GameView.isLandscape)
		{
			g.setColor(constTable[4]);
			g.fillRect(constTable[4], GameView.screenHeight - borderWidth, GameView.screenWidth, borderWidth + constTable[1]);
			g.setColor(constTable[10]);
			g.fillRect(constTable[4], GameView.screenHeight - (borderWidth - constTable[1]), GameView.screenWidth, constTable[1]);
		}
	}

	/**
	 * Builds the 126-byte packed input and decodes it; entries that are not assigned keep Java's
	 * default of zero.
	 */
	private static void initEncodedString()
	{
		byte[] encoded = new byte[126];
		encoded[0] = -118;
		encoded[2] = -62;
		encoded[3] = 77;
		encoded[4] = 88;
		encoded[5] = -2;
		encoded[6] = 18;
		encoded[7] = 80;
		encoded[8] = -25;
		encoded[9] = -67;
		encoded[10] = -97;
		encoded[11] = -30;
		encoded[12] = -3;
		encoded[13] = -34;
		encoded[14] = 34;
		encoded[15] = -58;
		encoded[16] = 90;
		encoded[17] = -48;
		encoded[18] = 50;
		encoded[19] = -104;
		encoded[20] = 104;
		encoded[21] = -82;
		encoded[22] = 66;
		encoded[23] = 33;
		encoded[24] = -73;
		encoded[25] = -115;
		encoded[26] = 79;
		encoded[27] = 56;
		encoded[28] = 13;
		encoded[29] = 14;
		encoded[30] = 18;
		encoded[31] = -100;
		encoded[32] = 42;
		encoded[33] = -96;
		encoded[34] = 98;
		encoded[35] = -51;
		encoded[36] = -72;
		encoded[37] = 94;
		encoded[38] = -78;
		encoded[39] = 62;
		encoded[40] = -121;
		encoded[41] = -109;
		encoded[42] = -121;
		encoded[43] = 7;
		encoded[44] = -43;
		encoded[45] = -4;
		encoded[46] = -70;
		encoded[47] = 98;
		encoded[48] = -6;
		encoded[49] = 112;
		encoded[50] = 3;
		encoded[51] = -8;
		encoded[52] = -56;
		encoded[53] = 14;
		encoded[54] = -35;
		encoded[55] = -57;
		encoded[56] = 87;
		encoded[57] = 45;
		encoded[58] = -62;
		encoded[59] = -107;
		encoded[60] = 109;
		encoded[61] = 110;
		encoded[62] = -12;
		encoded[63] = -69;
		encoded[64] = -54;
		encoded[65] = 64;
		encoded[66] = -126;
		encoded[67] = -92;
		encoded[68] = 24;
		encoded[69] = 62;
		encoded[70] = -46;
		encoded[71] = 73;
		encoded[72] = 39;
		encoded[73] = 125;
		encoded[74] = -33;
		encoded[75] = -109;
		encoded[76] = -67;
		encoded[77] = -98;
		encoded[78] = 98;
		encoded[79] = 54;
		encoded[80] = -102;
		encoded[81] = 16;
		encoded[82] = -14;
		encoded[83] = 59;
		encoded[84] = 40;
		encoded[85] = -79;
		encoded[86] = -74;
		encoded[87] = 34;
		encoded[88] = 91;
		encoded[89] = 2;
		encoded[90] = 59;
		encoded[91] = -11;
		encoded[92] = -74;
		encoded[93] = -107;
		encoded[94] = -21;
		encoded[95] = -46;
		encoded[96] = -50;
		encoded[97] = -50;
		encoded[98] = 34;
		encoded[99] = 104;
		encoded[100] = 70;
		encoded[101] = -16;
		encoded[102] = -96;
		encoded[103] = 55;
		encoded[104] = -57;
		encoded[105] = 89;
		encoded[106] = 75;
		encoded[107] = 5;
		encoded[108] = 29;
		encoded[109] = 35;
		encoded[110] = 90;
		encoded[111] = -45;
		encoded[112] = 58;
		encoded[113] = -80;
		encoded[114] = -51;
		encoded[115] = 121;
		encoded[116] = -75;
		encoded[117] = 13;
		encoded[118] = -25;
		encoded[119] = 70;
		encoded[120] = -105;
		encoded[121] = -19;
		encoded[122] = 47;
		encoded[123] = 77;
		encoded[124] = -121;
		encoded[125] = 121;
		encodedConstants = decodeConstants(encoded);
	}

	/**
	 * Fills the rectangle with primaryColor only, with no border.
	 */
	public static void fillBackground(int x, int y, int width, int height, ScaledGraphics g)
	{
		g.setColor(primaryColor);
		g.fillRect(x, y, width, height);
	}

	/**
	 * Same fill as fillBackground, but with highlightColor.
	 */
	public static void drawCell(int x, int y, int width, int height, ScaledGraphics g)
	{
		g.setColor(highlightColor);
		g.fillRect(x, y, width, height);
	}

	/**
	 * Draws three nested rectangle outlines, outermost first, in colors constTable[4], [20] and
	 * [21].
	 */
	public static void drawFrame(int x, int y, int width, int height, ScaledGraphics g)
	{
		g.setColor(constTable[4]);
		g.drawRect(x - constTable[5], y - constTable[5], width + constTable[0], height + constTable[0]);
		g.setColor(constTable[20]);
		g.drawRect(x - constTable[1], y - constTable[1], width + constTable[1], height + constTable[1]);
		g.setColor(constTable[21]);
		g.drawRect(x, y, width - constTable[1], height - constTable[1]);
		if (GameView.isLandscape)
		{
			// In landscape, the first HUD image is placed just outside each of the four corners:
			// the top-left as a whole image, the other three as the same source region with
			// different transforms and StateTables anchors. The second HUD image is centered above
			// the top edge.
			g.drawImage(GameView.hudImages[constTable[4]], x - constTable[3], y - constTable[0], constTable[18]);
			g.drawRegion(GameView.hudImages[constTable[4]], constTable[4], constTable[4], GameView.footerY, GameView.mainFrame, constTable[5], x + width + constTable[3], y - constTable[0], StateTables.initialState);
			g.drawRegion(GameView.hudImages[constTable[4]], constTable[4], constTable[4], GameView.footerY, GameView.mainFrame, constTable[1], x - constTable[3], y + height + constTable[0], StateTables.cellStride);
			g.drawRegion(GameView.hudImages[constTable[4]], constTable[4], constTable[4], GameView.footerY, GameView.mainFrame, constTable[0], x + width + constTable[3], y + height + constTable[0], StateTables.startMarker);
			g.drawImage(GameView.hudImages[constTable[1]], x + width / constTable[5], y - constTable[3], StateTables.tableRows);
		}
	}

	/**
	 * Builds a button from buttonSheet strips of constTable[12] width: a left cap at x, two
	 * right-hand pieces, then middle tiles from x + constTable[12]. The elevated flag changes only
	 * the source rows used.
	 */
	public static void drawLabelButton(ScaledGraphics g, boolean elevated, int x, int y, int width, int textX, int textY, String text)
	{
		g.setColor(constTable[4]);
		if (elevated)
		{
			g.drawRegion(World.buttonSheet, constTable[4], constTable[11], constTable[12], constTable[13], constTable[4], x, y, constTable[4]);
			g.drawRegion(World.buttonSheet, constTable[4], constTable[14], constTable[12], constTable[13], constTable[4], x + width - constTable[12], y, constTable[4]);
			g.drawRegion(World.buttonSheet, constTable[4], constTable[15], constTable[12], constTable[13], constTable[4], x + width - constTable[16], y, constTable[4]);
			// The tile count uses integer division. For example, with 50 pixels left and 16-pixel
			// tiles, 3 tiles are drawn and the last 2 pixels are not tiled.
			for (int i = constTable[4]; i < ((width - constTable[16]) / constTable[12]); i++)
			{
				g.drawRegion(World.buttonSheet, constTable[4], constTable[15], constTable[12], constTable[13], constTable[4], x + constTable[12] + i * constTable[12], y, constTable[4]);
			}
		}
		else
		{
			g.drawRegion(World.buttonSheet, constTable[4], constTable[4], constTable[12], constTable[13], constTable[4], x, y, constTable[4]);
			g.drawRegion(World.buttonSheet, constTable[4], constTable[17], constTable[12], constTable[13], constTable[4], x + width - constTable[12], y, constTable[4]);
			g.drawRegion(World.buttonSheet, constTable[4], constTable[13], constTable[12], constTable[13], constTable[4], x + width - constTable[16], y, constTable[4]);
			for (int i = constTable[4]; i < ((width - constTable[16]) / constTable[12]); i++)
			{
				g.drawRegion(World.buttonSheet, constTable[4], constTable[13], constTable[12], constTable[13], constTable[4], x + constTable[12] + i * constTable[12], y, constTable[4]);
			}
		}
		// The label is drawn at the caller's textX and textY, which are not derived from the
		// button bounds.
		BitmapFont.fontWide.drawString(g, text, textX, textY, constTable[4]);
	}

	/**
	 * Draws the same tiled button as drawLabelButton, then clips the label to an inset area so
	 * long text cannot draw past the edges.
	 */
	public static void drawTitledButton(ScaledGraphics g, boolean elevated, int x, int y, int width, int height, int textX, int textY, String text)
	{
		g.setColor(constTable[4]);
		if (elevated)
		{
			g.drawRegion(World.buttonSheet, constTable[4], constTable[11], constTable[12], constTable[13], constTable[4], x, y, constTable[4]);
			g.drawRegion(World.buttonSheet, constTable[4], constTable[14], constTable[12], constTable[13], constTable[4], x + width - constTable[12], y, constTable[4]);
			g.drawRegion(World.buttonSheet, constTable[4], constTable[15], constTable[12], constTable[13], constTable[4], x + width - constTable[16], y, constTable[4]);
			for (int i = constTable[4]; i < ((width - constTable[16]) / constTable[12]); i++)
			{
				g.drawRegion(World.buttonSheet, constTable[4], constTable[15], constTable[12], constTable[13], constTable[4], x + constTable[12] + i * constTable[12], y, constTable[4]);
			}
		}
		else
		{
			g.drawRegion(World.buttonSheet, constTable[4], constTable[4], constTable[12], constTable[13], constTable[4], x, y, constTable[4]);
			g.drawRegion(World.buttonSheet, constTable[4], constTable[17], constTable[12], constTable[13], constTable[4], x + width - constTable[12], y, constTable[4]);
			g.drawRegion(World.buttonSheet, constTable[4], constTable[13], constTable[12], constTable[13], constTable[4], x + width - constTable[16], y, constTable[4]);
			for (int i = constTable[4]; i < ((width - constTable[16]) / constTable[12]); i++)
			{
				g.drawRegion(World.buttonSheet, constTable[4], constTable[13], constTable[12], constTable[13], constTable[4], x + constTable[12] + i * constTable[12], y, constTable[4]);
			}
		}
		// The clip is not restored before returning, so callers must reset it before drawing
		// anything outside this button.
		g.setClip(x + constTable[0], y + constTable[1], width - constTable[3], height - constTable[3]);
		BitmapFont.fontWide.drawString(g, text, textX, textY, constTable[4]);
	}

	/**
	 * Repeats fillBackground followed by drawFrame line for line, so a change to either method
	 * must also be made here to keep panels and frames matching.
	 */
	public static void drawPanel(int x, int y, int width, int height, ScaledGraphics g)
	{
		g.setColor(primaryColor);
		g.fillRect(x, y, width, height);
		g.setColor(constTable[4]);
		g.drawRect(x - constTable[5], y - constTable[5], width + constTable[0], height + constTable[0]);
		g.setColor(constTable[20]);
		g.drawRect(x - constTable[1], y - constTable[1], width + constTable[1], height + constTable[1]);
		g.setColor(constTable[21]);
		g.drawRect(x, y, width - constTable[1], height - constTable[1]);
		if (GameView.isLandscape)
		{
			g.drawImage(GameView.hudImages[constTable[4]], x - constTable[3], y - constTable[0], constTable[18]);
			g.drawRegion(GameView.hudImages[constTable[4]], constTable[4], constTable[4], GameView.footerY, GameView.mainFrame, constTable[5], x + width + constTable[3], y - constTable[0], StateTables.initialState);
			g.drawRegion(GameView.hudImages[constTable[4]], constTable[4], constTable[4], GameView.footerY, GameView.mainFrame, constTable[1], x - constTable[3], y + height + constTable[0], StateTables.cellStride);
			g.drawRegion(GameView.hudImages[constTable[4]], constTable[4], constTable[4], GameView.footerY, GameView.mainFrame, constTable[0], x + width + constTable[3], y + height + constTable[0], StateTables.startMarker);
			g.drawImage(GameView.hudImages[constTable[1]], x + width / constTable[5], y - constTable[3], StateTables.tableRows);
		}
	}
}
