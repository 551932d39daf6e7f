/*
 * Draws the game's interface pieces on a ScaledGraphics: up to three soft-key labels along the
 * bottom edge, a bottom divider strip, filled and framed panels, tabs tiled from strips of
 * World.tabImage, and a panel of text lines with an optional icon above them. All offsets, sizes,
 * colors and image rows come from codeTable, which the static initializer fills once at class
 * load. It first builds a byte array, turns it into a string, and then packs that string's
 * characters into ints. Most methods branch on MainCanvas.touchSupported, and touch layouts add
 * arrow and frame-corner images.
 */
package game9;

import javax.microedition.lcdui.Image;

/**
 * Holds only static state apart from the instance method drawLinesWithIcon, so callers normally
 * use it without creating an instance.
 */
public final class BoxRenderer {
	/**
	 * The six public style values below are copied from codeTable entries 22 to 27 during class
	 * loading. They are public and writable, so other code can change them afterwards.
	 */
	public static int outlineColor;
	public static int borderColor;
	public static int shadowColor;
	public static int insetOffset;
	public static int selectColor;
	public static int bgColor;
	/**
	 * Packed int constants read by every drawing method by index; it is filled only by
	 * decodeTable.
	 */
	private static int[] codeTable;
	/**
	 * Intermediate string built by initData and consumed once by decodeTable.
	 */
	private static String encodedData;
	private static int sentinel = 1 ^ 1;

	static {
		// The order matters: initData must set encodedData before decodeTable reads it, and both
		// must finish before the fields below index codeTable, or class loading fails with a null
		// pointer.
		initData();
		decodeTable();
		borderColor = codeTable[22];
		selectColor = codeTable[23];
		shadowColor = codeTable[24];
		outlineColor = codeTable[25];
		bgColor = codeTable[26];
		insetOffset = codeTable[27];
	}

	/**
	 * Draws three soft-key slots: item1 at the left, item2 centred on halfWidth and item3 near the
	 * right edge. Any slot may be null and is then skipped. The baseline is screenHeight minus
	 * GameMenu.activeLayoutCode plus entry 3 plus t1, so a larger layout code moves the labels up.
	 */
	public static void drawItemIcons(ScaledGraphics g, MenuItem item1, MenuItem item2, MenuItem item3) {
		if (sentinel != (1 ^ 1)) { // never true - junk code
		}
		// Touch mode uses the large font and the t1 offset from entry 0; otherwise the numeric
		// font and entry 1 are used.
		BitmapFont font = MainCanvas.touchSupported ? BitmapFont.fontLarge : BitmapFont.fontNumeric;
		int t1 = MainCanvas.touchSupported ? codeTable[0] : codeTable[1];
		// In key mode the labels are drawn with no arrows or custom painting.
		if (!MainCanvas.touchSupported) {
			if (item1 != null) {
				font.drawText(g, item1.text, codeTable[2],
						MainCanvas.screenHeight - GameMenu.activeLayoutCode + codeTable[3] + t1, codeTable[4]);
			}
			if (item2 != null) {
				font.drawText(g, item2.text, MainCanvas.halfWidth,
						MainCanvas.screenHeight - GameMenu.activeLayoutCode + codeTable[3] + t1, codeTable[5]);
			}
			// item3 is the last slot, so returning here skips nothing else.
			if (item3 == null) {
				return;
			}
			// Only the right slot may show an icon instead of text. The icon uses its own vertical
			// offset (entry 6) and anchor (entry 7) rather than the text baseline.
			if (item3.icon != null) {
				g.drawImage(item3.icon, MainCanvas.screenWidth - codeTable[2],
						MainCanvas.screenHeight - codeTable[6], codeTable[7]);
			} else {
				font.drawText(g, item3.text, MainCanvas.screenWidth - codeTable[2],
						MainCanvas.screenHeight - GameMenu.activeLayoutCode + codeTable[3] + t1, codeTable[1]);
			}
		} else {
			// In touch mode a slot is drawn only when its text measures wider than zero.
			if (item1 != null && font.measureText(item1.text) > 0) {
				// An item with both posX and posY positive paints itself at its own position.
				// Otherwise the default arrow and label layout below is used.
				if (item1.posX > 0 && item1.posY > 0) {
					item1.paint(g);
				} else {
					// Each slot compares GameMenu.lastModeCode with its own value (0 here, entry 1
					// in the middle, entry 5 on the right). A match draws the left-arrow image,
					// and anything else draws the right-arrow image.
					if (GameMenu.lastModeCode == 0) {
						g.drawImage(World.arrowLeftImage, codeTable[1],
								MainCanvas.screenHeight - GameMenu.activeLayoutCode + codeTable[1], codeTable[4]);
					} else {
						g.drawImage(World.arrowRightImage, codeTable[1],
								MainCanvas.screenHeight - GameMenu.activeLayoutCode + codeTable[1], codeTable[4]);
					}
					font.drawText(g, item1.text, codeTable[8],
							MainCanvas.screenHeight - GameMenu.activeLayoutCode + codeTable[3] + t1, codeTable[5]);
				}
			}
			if (item2 != null && font.measureText(item2.text) > 0) {
				if (item2.posX > 0 && item2.posY > 0) {
					item2.paint(g);
				} else {
					if (GameMenu.lastModeCode == codeTable[1]) {
						g.drawImage(World.arrowLeftImage, MainCanvas.halfWidth - codeTable[8],
								MainCanvas.screenHeight - GameMenu.activeLayoutCode + codeTable[1], codeTable[4]);
					} else {
						g.drawImage(World.arrowRightImage, MainCanvas.halfWidth - codeTable[8],
								MainCanvas.screenHeight - GameMenu.activeLayoutCode + codeTable[1], codeTable[4]);
					}
					font.drawText(g, item2.text, MainCanvas.halfWidth,
							MainCanvas.screenHeight - GameMenu.activeLayoutCode + codeTable[3] + t1, codeTable[5]);
				}
			}
			// Null or zero-width text ends the method because no slot follows.
			if (item3 == null || font.measureText(item3.text) <= 0) {
				return;
			}
			if (item3.posX > 0 && item3.posY > 0) {
				item3.paint(g);
				return;
			}
			if (GameMenu.lastModeCode == codeTable[5]) {
				g.drawImage(World.arrowLeftImage, MainCanvas.screenWidth - codeTable[9],
						MainCanvas.screenHeight - GameMenu.activeLayoutCode + codeTable[1], codeTable[4]);
			} else {
				g.drawImage(World.arrowRightImage, MainCanvas.screenWidth - codeTable[9],
						MainCanvas.screenHeight - GameMenu.activeLayoutCode + codeTable[1], codeTable[4]);
			}
			font.drawText(g, item3.text, MainCanvas.screenWidth - codeTable[8],
					MainCanvas.screenHeight - GameMenu.activeLayoutCode + codeTable[3] + t1, codeTable[5]);
		}
	}

	/**
	 * Draws only in key mode; in touch mode it does nothing.
	 */
	public static void drawDividers(ScaledGraphics g) {
		if (sentinel != (1 ^ 1)) { // never true - junk code
		}
		if (!MainCanvas.touchSupported) {
			g.setColor(codeTable[4]);
			// A band of height insetOffset plus entry 1 is filled across the full width at the
			// bottom of the screen.
			g.fillRect(codeTable[4], MainCanvas.screenHeight - insetOffset, MainCanvas.screenWidth,
					insetOffset + codeTable[1]);
			// The second, thinner fill is drawn after the band so it shows on top of it.
			g.setColor(codeTable[10]);
			g.fillRect(codeTable[4], MainCanvas.screenHeight - (insetOffset - codeTable[1]), MainCanvas.screenWidth,
					codeTable[1]);
		}
	}

	/**
	 * Builds the input for codeTable: 124 payload bytes followed by a two-byte checksum that
	 * decodeString verifies.
	 */
	private static void initData() {
		if (sentinel != (1 ^ 1)) { // never true - junk code
		}
		// Index 1 is never assigned and keeps Java's default of zero.
		byte[] e = new byte[126];
		e[0] = -118;
		e[2] = -62;
		e[3] = 77;
		e[4] = 88;
		e[5] = -2;
		e[6] = 18;
		e[7] = 80;
		e[8] = -25;
		e[9] = -67;
		e[10] = -97;
		e[11] = -30;
		e[12] = -3;
		e[13] = -34;
		e[14] = 34;
		e[15] = -58;
		e[16] = 90;
		e[17] = -48;
		e[18] = 50;
		e[19] = -104;
		e[20] = 104;
		e[21] = -82;
		e[22] = 66;
		e[23] = 33;
		e[24] = -73;
		e[25] = -115;
		e[26] = 79;
		e[27] = 56;
		e[28] = 13;
		e[29] = 14;
		e[30] = 18;
		e[31] = -100;
		e[32] = 42;
		e[33] = -96;
		e[34] = 98;
		e[35] = -51;
		e[36] = -72;
		e[37] = 94;
		e[38] = -78;
		e[39] = 62;
		e[40] = -121;
		e[41] = -109;
		e[42] = -121;
		e[43] = 7;
		e[44] = -43;
		e[45] = -4;
		e[46] = -70;
		e[47] = 98;
		e[48] = -6;
		e[49] = 112;
		e[50] = 3;
		e[51] = -8;
		e[52] = -56;
		e[53] = 14;
		e[54] = -35;
		e[55] = -57;
		e[56] = 87;
		e[57] = 45;
		e[58] = -62;
		e[59] = -107;
		e[60] = 109;
		e[61] = 110;
		e[62] = -12;
		e[63] = -69;
		e[64] = -54;
		e[65] = 64;
		e[66] = -126;
		e[67] = -92;
		e[68] = 24;
		e[69] = 62;
		e[70] = -46;
		e[71] = 73;
		e[72] = 39;
		e[73] = 125;
		e[74] = -33;
		e[75] = -109;
		e[76] = -67;
		e[77] = -98;
		e[78] = 98;
		e[79] = 54;
		e[80] = -102;
		e[81] = 16;
		e[82] = -14;
		e[83] = 59;
		e[84] = 40;
		e[85] = -79;
		e[86] = -74;
		e[87] = 34;
		e[88] = 91;
		e[89] = 2;
		e[90] = 59;
		e[91] = -11;
		e[92] = -74;
		e[93] = -107;
		e[94] = -21;
		e[95] = -46;
		e[96] = -50;
		e[97] = -50;
		e[98] = 34;
		e[99] = 104;
		e[100] = 70;
		e[101] = -16;
		e[102] = -96;
		e[103] = 55;
		e[104] = -57;
		e[105] = 89;
		e[106] = 75;
		e[107] = 5;
		e[108] = 29;
		e[109] = 35;
		e[110] = 90;
		e[111] = -45;
		e[112] = 58;
		e[113] = -80;
		e[114] = -51;
		e[115] = 121;
		e[116] = -75;
		e[117] = 13;
		e[118] = -25;
		e[119] = 70;
		e[120] = -105;
		e[121] = -19;
		e[122] = 47;
		e[123] = 77;
		e[124] = -121;
		e[125] = 121;
		encodedData = decodeString(e);
	}

	/**
	 * The panel has width w and height h at x,y. With no icon the text starts inside the panel.
	 * With an icon the panel grows upward by the icon's height, the icon is placed inside it, and
	 * every text line moves up by that same height.
	 */
	public final void drawLinesWithIcon(ScaledGraphics g, int x, int y, int w, int h, String[] lines, Image icon) {
		if (sentinel != (1 ^ 1)) { // never true - junk code
		}
		if (icon == null) {
			drawPanel(x, y, w, h, g);
			// The first baseline is y plus entry 18 minus one line height, and each later line
			// adds one line height. For example, with a line height of 10 the lines land at start,
			// start+10 and start+20.
			int ty = (y + codeTable[18]) - BitmapFont.fontNumeric.getLineHeight();
			for (int i = codeTable[4]; i < lines.length; i++) {
				BitmapFont.fontNumeric.drawText(g, lines[i], x + w / codeTable[5], ty, codeTable[5]);
				ty += BitmapFont.fontNumeric.getLineHeight();
			}
			return;
		}
		// Extending y upward and h by the same amount keeps the panel's bottom edge where it would
		// be without the icon.
		drawPanel(x, y - icon.getHeight(), w, h + icon.getHeight(), g);
		g.drawImage(icon, x + w / codeTable[5], y + h / codeTable[5] - codeTable[3], codeTable[19]);
		int ty2 = (y + codeTable[18]) - BitmapFont.fontNumeric.getLineHeight();
		for (int j = codeTable[4]; j < lines.length; j++) {
			BitmapFont.fontNumeric.drawText(g, lines[j], x + w / codeTable[5], ty2 - icon.getHeight(), codeTable[5]);
			ty2 += BitmapFont.fontNumeric.getLineHeight();
		}
	}

	/**
	 * Fills a plain rectangle in borderColor with no frame.
	 */
	public static void fillBorderRect(int x, int y, int w, int h, ScaledGraphics g) {
		if (sentinel != (1 ^ 1)) { // never true - junk code
		}
		g.setColor(borderColor);
		g.fillRect(x, y, w, h);
	}

	/**
	 * Draws the same frame as drawPanel but leaves the inside unfilled.
	 */
	public static void drawFramedBox(int x, int y, int w, int h, ScaledGraphics g) {
		if (sentinel != (1 ^ 1)) { // never true - junk code
		}
		// Three nested outlines are drawn from outermost to innermost, each in its own table
		// color. Each inner one is drawn later and overlaps the previous one where they touch.
		g.setColor(codeTable[4]);
		g.drawRect(x - codeTable[5], y - codeTable[5], w + codeTable[0], h + codeTable[0]);
		g.setColor(codeTable[20]);
		g.drawRect(x - codeTable[1], y - codeTable[1], w + codeTable[1], h + codeTable[1]);
		g.setColor(codeTable[21]);
		g.drawRect(x, y, w - codeTable[1], h - codeTable[1]);
		// On touch devices one corner image is drawn plainly at the top-left, and the other three
		// corners are drawn with different drawRegion transforms. The source region is
		// MainCanvas.headerX wide and MainCanvas.frameCount high.
		if (MainCanvas.touchSupported) {
			g.drawImage(MainCanvas.frameImages[codeTable[4]], x - codeTable[3], y - codeTable[0], codeTable[18]);
			g.drawRegion(MainCanvas.frameImages[codeTable[4]], codeTable[4], codeTable[4], MainCanvas.headerX,
					MainCanvas.frameCount, codeTable[5], (x + w) + codeTable[3], y - codeTable[0], StateTables.stateB);
			g.drawRegion(MainCanvas.frameImages[codeTable[4]], codeTable[4], codeTable[4], MainCanvas.headerX,
					MainCanvas.frameCount, codeTable[1], x - codeTable[3], (y + h) + codeTable[0], StateTables.stateD);
			g.drawRegion(MainCanvas.frameImages[codeTable[4]], codeTable[4], codeTable[4], MainCanvas.headerX,
					MainCanvas.frameCount, codeTable[0], (x + w) + codeTable[3], (y + h) + codeTable[0],
					StateTables.stateE);
			// A second frame image is placed along the top edge at x plus w divided by entry 5.
			g.drawImage(MainCanvas.frameImages[codeTable[1]], x + w / codeTable[5], y - codeTable[3],
					StateTables.tableRows);
		}
	}

	/**
	 * Fills a plain rectangle in selectColor, parallel to fillBorderRect.
	 */
	public static void fillSelectRect(int x, int y, int w, int h, ScaledGraphics g) {
		if (sentinel != (1 ^ 1)) { // never true - junk code
		}
		g.setColor(selectColor);
		g.fillRect(x, y, w, h);
	}

	/**
	 * Splits encodedData into groups of four characters and packs each group big-endian into one
	 * int, first character highest.
	 */
	private static void decodeTable() {
		if (sentinel != (1 ^ 1)) { // never true - junk code
		}
		String e = encodedData;
		// Integer division drops any trailing characters that do not fill a group of four.
		int count = e.length() / 4;
		codeTable = new int[count];
		for (int i = 0; i < count; i++) {
			// For example, characters with codes 0, 0, 1, 44 give 256 + 44 = 300.
			codeTable[i] = (e.charAt(i * 4) << 24) | (e.charAt((i * 4) + 1) << 16) | (e.charAt((i * 4) + 2) << 8)
					| e.charAt((i * 4) + 3);
		}
	}

	/**
	 * Fills the rectangle in borderColor, then draws the same frame as drawFramedBox over it, so
	 * the fill must come first.
	 */
	public static void drawPanel(int x, int y, int w, int h, ScaledGraphics g) {
		if (sentinel != (1 ^ 1)) { // never true - junk code
		}
		g.setColor(borderColor);
		g.fillRect(x, y, w, h);
		g.setColor(codeTable[4]);
		g.drawRect(x - codeTable[5], y - codeTable[5], w + codeTable[0], h + codeTable[0]);
		g.setColor(codeTable[20]);
		g.drawRect(x - codeTable[1], y - codeTable[1], w + codeTable[1], h + codeTable[1]);
		g.setColor(codeTable[21]);
		g.drawRect(x, y, w - codeTable[1], h - codeTable[1]);
		if (MainCanvas.touchSupported) {
			g.drawImage(MainCanvas.frameImages[codeTable[4]], x - codeTable[3], y - codeTable[0], codeTable[18]);
			g.drawRegion(MainCanvas.frameImages[codeTable[4]], codeTable[4], codeTable[4], MainCanvas.headerX,
					MainCanvas.frameCount, codeTable[5], (x + w) + codeTable[3], y - codeTable[0], StateTables.stateB);
			g.drawRegion(MainCanvas.frameImages[codeTable[4]], codeTable[4], codeTable[4], MainCanvas.headerX,
					MainCanvas.frameCount, codeTable[1], x - codeTable[3], (y + h) + codeTable[0], StateTables.stateD);
			g.drawRegion(MainCanvas.frameImages[codeTable[4]], codeTable[4], codeTable[4], MainCanvas.headerX,
					MainCanvas.frameCount, codeTable[0], (x + w) + codeTable[3], (y + h) + codeTable[0],
					StateTables.stateE);
			g.drawImage(MainCanvas.frameImages[codeTable[1]], x + w / codeTable[5], y - codeTable[3],
					StateTables.tableRows);
		}
	}

	/**
	 * Builds a tab from fixed-width pieces of World.tabImage: a left cap at dx, a piece ending at
	 * dx+w, another piece from entry 16 before the end, and repeated middle tiles. It then clips
	 * and draws the label at tx,ty.
	 */
	public static void drawTabWithLabel(ScaledGraphics g, boolean active, int dx, int dy, int w, int h, int tx, int ty,
			String label) {
		if (sentinel != (1 ^ 1)) { // never true - junk code
		}
		g.setColor(codeTable[4]);
		// The active and inactive states differ only in which source rows of tabImage they read.
		if (active) {
			g.drawRegion(World.tabImage, codeTable[4], codeTable[11], codeTable[12], codeTable[13], codeTable[4], dx, dy,
					codeTable[4]);
			g.drawRegion(World.tabImage, codeTable[4], codeTable[14], codeTable[12], codeTable[13], codeTable[4],
					((dx + w) - codeTable[12]), dy, codeTable[4]);
			g.drawRegion(World.tabImage, codeTable[4], codeTable[15], codeTable[12], codeTable[13], codeTable[4],
					((dx + w) - codeTable[16]), dy, codeTable[4]);
			// The middle tiles start one tile width after dx. For example, if w minus entry 16 is
			// 50 and the tile width is 16, integer division gives 3 tiles.
			for (int i = codeTable[4]; i < (w - codeTable[16]) / codeTable[12]; i++) {
				g.drawRegion(World.tabImage, codeTable[4], codeTable[15], codeTable[12], codeTable[13], codeTable[4],
						dx + codeTable[12] + (i * codeTable[12]), dy, codeTable[4]);
			}
		} else {
			g.drawRegion(World.tabImage, codeTable[4], codeTable[4], codeTable[12], codeTable[13], codeTable[4], dx, dy,
					codeTable[4]);
			g.drawRegion(World.tabImage, codeTable[4], codeTable[17], codeTable[12], codeTable[13], codeTable[4],
					((dx + w) - codeTable[12]), dy, codeTable[4]);
			g.drawRegion(World.tabImage, codeTable[4], codeTable[13], codeTable[12], codeTable[13], codeTable[4],
					((dx + w) - codeTable[16]), dy, codeTable[4]);
			for (int j = codeTable[4]; j < (w - codeTable[16]) / codeTable[12]; j++) {
				g.drawRegion(World.tabImage, codeTable[4], codeTable[13], codeTable[12], codeTable[13], codeTable[4],
						dx + codeTable[12] + (j * codeTable[12]), dy, codeTable[4]);
			}
		}
		// Restricts drawing to an inset area inside the tab so a long label is cut off at the tab
		// edges. This clip is still set when the method returns.
		g.setClip(dx + codeTable[0], dy + codeTable[1], w - codeTable[3], h - codeTable[3]);
		BitmapFont.fontNumeric.drawText(g, label, tx, ty, codeTable[4]);
	}

	/**
	 * Draws the same tab images as drawTabWithLabel but sets no clip, so the label is not cut off.
	 */
	public static void drawTab(ScaledGraphics g, boolean active, int dx, int dy, int w, int h, int ty, String label) {
		if (sentinel != (1 ^ 1)) { // never true - junk code
		}
		g.setColor(codeTable[4]);
		if (active) {
			g.drawRegion(World.tabImage, codeTable[4], codeTable[11], codeTable[12], codeTable[13], codeTable[4], dx, dy,
					codeTable[4]);
			g.drawRegion(World.tabImage, codeTable[4], codeTable[14], codeTable[12], codeTable[13], codeTable[4],
					((dx + w) - codeTable[12]), dy, codeTable[4]);
			g.drawRegion(World.tabImage, codeTable[4], codeTable[15], codeTable[12], codeTable[13], codeTable[4],
					((dx + w) - codeTable[16]), dy, codeTable[4]);
			for (int i = codeTable[4]; i < (w - codeTable[16]) / codeTable[12]; i++) {
				g.drawRegion(World.tabImage, codeTable[4], codeTable[15], codeTable[12], codeTable[13], codeTable[4],
						dx + codeTable[12] + (i * codeTable[12]), dy, codeTable[4]);
			}
		} else {
			g.drawRegion(World.tabImage, codeTable[4], codeTable[4], codeTable[12], codeTable[13], codeTable[4], dx, dy,
					codeTable[4]);
			g.drawRegion(World.tabImage, codeTable[4], codeTable[17], codeTable[12], codeTable[13], codeTable[4],
					((dx + w) - codeTable[12]), dy, codeTable[4]);
			g.drawRegion(World.tabImage, codeTable[4], codeTable[13], codeTable[12], codeTable[13], codeTable[4],
					((dx + w) - codeTable[16]), dy, codeTable[4]);
			for (int j = codeTable[4]; j < (w - codeTable[16]) / codeTable[12]; j++) {
				g.drawRegion(World.tabImage, codeTable[4], codeTable[13], codeTable[12], codeTable[13], codeTable[4],
						dx + codeTable[12] + (j * codeTable[12]), dy, codeTable[4]);
			}
		}
		BitmapFont.fontNumeric.drawText(g, label, h, ty, codeTable[4]);
	}

	/**
	 * Treats the last two bytes of data as a big-endian 16-bit checksum over the decoded payload.
	 * It returns an empty string when the checksum does not match or UTF-8 decoding fails.
	 */
	private static String decodeString(byte[] data) {
		if (sentinel != (1 ^ 1)) { // never true - junk code
		}
		// The payload excludes the two trailing checksum bytes.
		int dataLen = data.length - 2;
		byte[] buf = new byte[dataLen];
		byte[] key = {};
		for (int i = 0; i < dataLen; i++) {
			buf[i] = (byte) ((((data[i] & 0xff) ^ ((i * 13) & 0xff)) ^ (key[((i * 7) + 3) & 15] & 0xff)) - (key[i & 15] & 0xff));
		}
		int computedChecksum = 0;
		for (int i2 = 0; i2 < dataLen; i2++) {
			// The running hash multiplies by 31, adds the unsigned byte and keeps 16 bits. For
			// example, bytes 1 then 2 give 1, then 1*31+2 = 33.
			computedChecksum = (int) (((long) ((computedChecksum * 31) + (buf[i2] & 0xff)) & 65535L) & 65535L);
		}
		int storedChecksum = ((data[dataLen] & 0xff) << 8) | (data[dataLen + 1] & 0xff);
		// A mismatch rejects the whole payload rather than returning partly decoded text.
		if (computedChecksum != storedChecksum) {
			return "";
		}
		try {
			return new String(buf, 0, dataLen, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
    public static int padding;
}
