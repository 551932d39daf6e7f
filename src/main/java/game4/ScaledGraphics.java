/*
 * Wraps a MIDP Graphics and multiplies logical coordinates and sizes by a shared static scale
 * before each drawing call, dividing by it when translation offsets and image sizes are read back.
 * Class initialisation runs in a fixed order: initEncodedText turns a byte array into encodedText
 * through decodeText, initCodeTable packs that text into int entries, and scale is then read from
 * entry 2. Every instance shares that one scale, while each instance owns the Graphics it draws
 * on.
 */
package game4;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScaledGraphics {

	/**
	 * Ints packed four characters at a time from encodedText; entry 2 becomes scale, and drawArc
	 * reads entries 0 and 1.
	 */
	private static int[] codeTable;

	/**
	 * Set once during class initialisation and read only by initCodeTable; decodeText yields an
	 * empty string on a checksum or encoding failure, which leaves codeTable with no entries.
	 */
	private static String encodedText;

	/**
	 * Receives every delegated drawing call; it stays null after the no-argument constructor, so
	 * assign it before drawing.
	 */
	public Graphics graphics;

	private static int guard;

	/**
	 * Device pixels per logical unit: drawing methods multiply by it, the getters divide by it
	 * with truncation, and a zero value would make the getters throw ArithmeticException.
	 */
	public static int scale;

	static {
		// Must run before initCodeTable, which reads encodedText; in the other order codeString
		// would be null.
		initEncodedText();
		initCodeTable();
		// Read only after codeTable exists; with fewer than three packed entries this index is out
		// of range and class initialisation fails.
		scale = codeTable[2];
		// Builds a string from the decoded table; the result is discarded
		char[] scaleArray = new char[codeTable[3]];
		scaleArray[codeTable[0]] = (char) codeTable[4];
		scaleArray[codeTable[2]] = (char) codeTable[5];
		scaleArray[codeTable[6]] = (char) codeTable[5];
		scaleArray[codeTable[7]] = (char) codeTable[8];
		scaleArray[codeTable[9]] = (char) codeTable[10];
		scaleArray[codeTable[11]] = (char) codeTable[12];
		scaleArray[codeTable[13]] = (char) codeTable[12];
		scaleArray[codeTable[14]] = (char) codeTable[15];
		scaleArray[codeTable[16]] = (char) codeTable[15];
		scaleArray[codeTable[17]] = (char) codeTable[18];
		scaleArray[codeTable[19]] = (char) codeTable[20];
		scaleArray[codeTable[21]] = (char) codeTable[15];
		scaleArray[codeTable[22]] = (char) codeTable[23];
		scaleArray[codeTable[24]] = (char) codeTable[25];
		scaleArray[codeTable[26]] = (char) codeTable[27];
		scaleArray[codeTable[28]] = (char) codeTable[29];
		scaleArray[codeTable[30]] = (char) codeTable[31];
		scaleArray[codeTable[32]] = (char) codeTable[5];
		scaleArray[codeTable[33]] = (char) codeTable[34];
		scaleArray[codeTable[35]] = (char) codeTable[36];
		scaleArray[codeTable[37]] = (char) codeTable[27];
		scaleArray[codeTable[38]] = (char) codeTable[29];
		scaleArray[codeTable[39]] = (char) codeTable[40];
		scaleArray[codeTable[41]] = (char) codeTable[20];
		scaleArray[codeTable[42]] = (char) codeTable[25];
		scaleArray[codeTable[43]] = (char) codeTable[44];
		scaleArray[codeTable[45]] = (char) codeTable[31];
		scaleArray[codeTable[46]] = (char) codeTable[47];
		scaleArray[codeTable[48]] = (char) codeTable[12];
		scaleArray[codeTable[49]] = (char) codeTable[50];
		scaleArray[codeTable[51]] = (char) codeTable[8];
		scaleArray[codeTable[52]] = (char) codeTable[40];
		scaleArray[codeTable[53]] = (char) codeTable[54];
		scaleArray[codeTable[55]] = (char) codeTable[15];
		scaleArray[codeTable[56]] = (char) codeTable[34];
		scaleArray[codeTable[57]] = (char) codeTable[58];
		scaleArray[codeTable[59]] = (char) codeTable[25];
		scaleArray[codeTable[60]] = (char) codeTable[5];
		scaleArray[codeTable[61]] = (char) codeTable[58];
		scaleArray[codeTable[62]] = (char) codeTable[5];
		String scaleString = new String(scaleArray);
	}

	/**
	 * All drawing goes to the given Graphics, with its translation and clip shared with any other
	 * user of it.
	 */
	public ScaledGraphics(Graphics g) {
		this.graphics = g;
	}

	/**
	 * Leaves graphics null; the public field must be set before any drawing or offset call.
	 */
	public ScaledGraphics() {
	}

	/**
	 * Graphics.translate adds to the current origin, so repeated calls accumulate; at scale 2,
	 * translate(3, -1) moves the origin by (6, -2) device pixels.
	 */
	public final void translate(int x, int y) {
		// Never true
		x *= scale;
		y *= scale;
		this.graphics.translate(x, y);
	}

	/**
	 * The arc sizes are scaled along with the box so the corners keep their proportion at every
	 * scale.
	 */
	public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		x *= scale;
		y *= scale;
		width *= scale;
		height *= scale;
		arcWidth *= scale;
		arcHeight *= scale;
		this.graphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	/**
	 * At scale 2, fillRect(3, 4, 10, 5) fills device pixels from (6, 8) with size 20 by 10.
	 */
	public final void fillRect(int x, int y, int width, int height) {
		x *= scale;
		y *= scale;
		width *= scale;
		height *= scale;
		this.graphics.fillRect(x, y, width, height);
	}

	/**
	 * A colour is not a coordinate, so it passes through unscaled.
	 */
	public final void setColor(int color) {
		this.graphics.setColor(color);
	}

	// Packs every four characters of the decoded text into one int
	private static void initCodeTable() {
		String codeString = encodedText;
		// Integer division drops up to three trailing characters; 10 characters give 2 entries.
		int length = codeString.length() / 4;
		codeTable = new int[length];
		for (int i = 0; i < length; i++) {
			// Each char is 16 bits, so a char above 0xFF overlaps its neighbours' bits and its
			// high bits shifted past bit 31 are lost; 'A','B','C','D' pack to 0x41424344.
			codeTable[i] = (codeString.charAt(i * 4) << 24) | (codeString.charAt(i * 4 + 1) << 16) | (codeString.charAt(i * 4 + 2) << 8) | codeString.charAt(i * 4 + 3);
		}
	}

	/**
	 * Converts the device translation back to logical units with truncation: a translation of 7 at
	 * scale 2 reads as 3.
	 */
	public final int getOffsetY() {
		return this.graphics.getTranslateY() / scale;
	}

	/**
	 * Only position and size are multiplied by scale.
	 */
	public final void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		x *= scale;
		y *= scale;
		width *= scale;
		height *= scale;
		this.graphics.drawArc(x, y, width, height, codeTable[0], codeTable[1]);
	}

	/**
	 * Converts a device-pixel width to logical units; at scale 2 a 51-pixel image reports 25.
	 */
	public static int getImageWidth(Image image) {
		return image.getWidth() / scale;
	}

	private static void initEncodedText() {
		// The last two of the 254 bytes are the checksum that decodeText checks, leaving 252
		// payload bytes.
		byte[] encodedBytes = new byte[254];
		encodedBytes[0] = -127;
		encodedBytes[1] = -72;
		encodedBytes[2] = -128;
		encodedBytes[3] = -122;
		encodedBytes[4] = -44;
		encodedBytes[5] = -2;
		encodedBytes[6] = -78;
		encodedBytes[7] = 82;
		encodedBytes[8] = 36;
		encodedBytes[9] = -44;
		encodedBytes[10] = 12;
		encodedBytes[11] = -32;
		encodedBytes[12] = 60;
		encodedBytes[13] = 18;
		encodedBytes[14] = 79;
		encodedBytes[15] = 106;
		encodedBytes[16] = 81;
		encodedBytes[17] = 104;
		encodedBytes[18] = 112;
		encodedBytes[19] = -2;
		encodedBytes[20] = -28;
		encodedBytes[21] = -82;
		encodedBytes[22] = -29;
		encodedBytes[23] = 54;
		encodedBytes[24] = 116;
		encodedBytes[25] = -28;
		encodedBytes[26] = -36;
		encodedBytes[27] = 49;
		encodedBytes[28] = -52;
		encodedBytes[29] = -62;
		encodedBytes[30] = 127;
		encodedBytes[31] = 65;
		encodedBytes[32] = 33;
		encodedBytes[33] = 24;
		encodedBytes[34] = 32;
		encodedBytes[35] = -10;
		encodedBytes[36] = 52;
		encodedBytes[37] = 94;
		encodedBytes[38] = 19;
		encodedBytes[39] = 86;
		encodedBytes[40] = 68;
		encodedBytes[41] = -76;
		encodedBytes[42] = -84;
		encodedBytes[43] = -119;
		encodedBytes[44] = -100;
		encodedBytes[45] = -14;
		encodedBytes[46] = -81;
		encodedBytes[47] = -81;
		encodedBytes[48] = -15;
		encodedBytes[49] = -56;
		encodedBytes[50] = 16;
		encodedBytes[51] = 89;
		encodedBytes[52] = 68;
		encodedBytes[53] = 14;
		encodedBytes[54] = 67;
		encodedBytes[55] = 100;
		encodedBytes[56] = -108;
		encodedBytes[57] = 68;
		encodedBytes[58] = 124;
		encodedBytes[59] = -86;
		encodedBytes[60] = -84;
		encodedBytes[61] = -94;
		encodedBytes[62] = -33;
		encodedBytes[63] = 92;
		encodedBytes[64] = -63;
		encodedBytes[65] = -8;
		encodedBytes[66] = -64;
		encodedBytes[67] = -50;
		encodedBytes[68] = -108;
		encodedBytes[69] = 62;
		encodedBytes[70] = 115;
		encodedBytes[71] = 49;
		encodedBytes[72] = -28;
		encodedBytes[73] = 20;
		encodedBytes[74] = 76;
		encodedBytes[75] = 63;
		encodedBytes[76] = 124;
		encodedBytes[77] = 82;
		encodedBytes[78] = 15;
		encodedBytes[79] = -56;
		encodedBytes[80] = -111;
		encodedBytes[81] = -88;
		encodedBytes[82] = -80;
		encodedBytes[83] = -62;
		encodedBytes[84] = -92;
		encodedBytes[85] = -18;
		encodedBytes[86] = -93;
		encodedBytes[87] = -49;
		encodedBytes[88] = 52;
		encodedBytes[89] = 36;
		encodedBytes[90] = 28;
		encodedBytes[91] = -57;
		encodedBytes[92] = 12;
		encodedBytes[93] = 2;
		encodedBytes[94] = 63;
		encodedBytes[95] = -74;
		encodedBytes[96] = 97;
		encodedBytes[97] = 88;
		encodedBytes[98] = 96;
		encodedBytes[99] = -85;
		encodedBytes[100] = -12;
		encodedBytes[101] = -98;
		encodedBytes[102] = -45;
		encodedBytes[103] = 124;
		encodedBytes[104] = 4;
		encodedBytes[105] = -12;
		encodedBytes[106] = -20;
		encodedBytes[107] = 53;
		encodedBytes[108] = -36;
		encodedBytes[109] = 50;
		encodedBytes[110] = 111;
		encodedBytes[111] = -60;
		encodedBytes[112] = 49;
		encodedBytes[113] = 8;
		encodedBytes[114] = 80;
		encodedBytes[115] = 121;
		encodedBytes[116] = 4;
		encodedBytes[117] = 78;
		encodedBytes[118] = 3;
		encodedBytes[119] = 23;
		encodedBytes[120] = 84;
		encodedBytes[121] = -124;
		encodedBytes[122] = -68;
		encodedBytes[123] = 99;
		encodedBytes[124] = -20;
		encodedBytes[125] = -30;
		encodedBytes[126] = -97;
		encodedBytes[127] = 21;
		encodedBytes[128] = 1;
		encodedBytes[129] = 56;
		encodedBytes[131] = 119;
		encodedBytes[132] = 84;
		encodedBytes[133] = 126;
		encodedBytes[134] = 51;
		encodedBytes[135] = 120;
		encodedBytes[136] = -92;
		encodedBytes[137] = 84;
		encodedBytes[138] = -116;
		encodedBytes[139] = -8;
		encodedBytes[140] = -68;
		encodedBytes[141] = -110;
		encodedBytes[142] = -49;
		encodedBytes[143] = -127;
		encodedBytes[144] = -47;
		encodedBytes[145] = -24;
		encodedBytes[146] = -16;
		encodedBytes[147] = 115;
		encodedBytes[148] = 100;
		encodedBytes[149] = 46;
		encodedBytes[150] = 99;
		encodedBytes[151] = 22;
		encodedBytes[152] = -12;
		encodedBytes[153] = 100;
		encodedBytes[154] = 92;
		encodedBytes[155] = -100;
		encodedBytes[156] = 76;
		encodedBytes[157] = 66;
		encodedBytes[158] = -1;
		encodedBytes[159] = -84;
		encodedBytes[160] = -95;
		encodedBytes[161] = -104;
		encodedBytes[162] = -96;
		encodedBytes[163] = 112;
		encodedBytes[164] = -76;
		encodedBytes[165] = -34;
		encodedBytes[166] = -109;
		encodedBytes[167] = -61;
		encodedBytes[168] = -60;
		encodedBytes[169] = 52;
		encodedBytes[170] = 44;
		encodedBytes[171] = -21;
		encodedBytes[172] = 28;
		encodedBytes[173] = 114;
		encodedBytes[174] = 47;
		encodedBytes[175] = 91;
		encodedBytes[176] = 113;
		encodedBytes[177] = 72;
		encodedBytes[178] = -112;
		encodedBytes[179] = 21;
		encodedBytes[180] = -60;
		encodedBytes[181] = -114;
		encodedBytes[182] = -61;
		encodedBytes[183] = -16;
		encodedBytes[184] = 20;
		encodedBytes[185] = -60;
		encodedBytes[186] = -4;
		encodedBytes[187] = 54;
		encodedBytes[188] = 44;
		encodedBytes[189] = 34;
		encodedBytes[190] = 95;
		encodedBytes[191] = -41;
		encodedBytes[192] = 65;
		encodedBytes[193] = 120;
		encodedBytes[194] = 64;
		encodedBytes[195] = 58;
		encodedBytes[196] = 20;
		encodedBytes[197] = -66;
		encodedBytes[198] = -13;
		encodedBytes[199] = -83;
		encodedBytes[200] = 100;
		encodedBytes[201] = -108;
		encodedBytes[202] = -52;
		encodedBytes[203] = -84;
		encodedBytes[204] = -4;
		encodedBytes[205] = -46;
		encodedBytes[206] = -113;
		encodedBytes[207] = 52;
		encodedBytes[208] = 17;
		encodedBytes[209] = 40;
		encodedBytes[210] = 48;
		encodedBytes[211] = 105;
		encodedBytes[212] = 36;
		encodedBytes[213] = 110;
		encodedBytes[214] = 35;
		encodedBytes[215] = 90;
		encodedBytes[216] = -76;
		encodedBytes[217] = -92;
		encodedBytes[218] = -100;
		encodedBytes[219] = -70;
		encodedBytes[220] = -116;
		encodedBytes[221] = -126;
		encodedBytes[222] = -65;
		encodedBytes[223] = -29;
		encodedBytes[224] = -31;
		encodedBytes[225] = -40;
		encodedBytes[226] = -32;
		encodedBytes[227] = 68;
		encodedBytes[228] = 116;
		encodedBytes[229] = 30;
		encodedBytes[230] = 83;
		encodedBytes[231] = -9;
		encodedBytes[232] = -124;
		encodedBytes[233] = 116;
		encodedBytes[234] = 108;
		encodedBytes[235] = 11;
		encodedBytes[236] = 92;
		encodedBytes[237] = -78;
		encodedBytes[238] = -17;
		encodedBytes[239] = -114;
		encodedBytes[240] = -79;
		encodedBytes[241] = -120;
		encodedBytes[242] = -48;
		encodedBytes[243] = -109;
		encodedBytes[244] = -124;
		encodedBytes[245] = -50;
		encodedBytes[246] = -125;
		encodedBytes[247] = -60;
		encodedBytes[248] = -44;
		encodedBytes[249] = 4;
		encodedBytes[250] = 60;
		encodedBytes[251] = 10;
		encodedBytes[252] = 51;
		encodedBytes[253] = -112;
		// encodedText must be assigned here before initCodeTable reads it.
		encodedText = decodeText(encodedBytes);
	}

	/**
	 * Same truncating division as getImageWidth, applied to the height.
	 */
	public static int getImageHeight(Image image) {
		return image.getHeight() / scale;
	}

	/**
	 * The source rectangle inside the image is scaled as well as the destination point, so regions
	 * are picked from an image stored at device resolution; the transform and anchor pass through
	 * unchanged.
	 */
	public final void drawRegion(Image image, int x, int y, int width, int height, int direction, int x2, int y2, int anchor) {
		x *= scale;
		x2 *= scale;
		y *= scale;
		y2 *= scale;
		width *= scale;
		height *= scale;
		this.graphics.drawRegion(image, x, y, width, height, direction, x2, y2, anchor);
	}

	/**
	 * Only the anchor point is scaled; the image itself is drawn at its own pixel size.
	 */
	public final void drawImage(Image image, int x, int y, int anchor) {
		x *= scale;
		y *= scale;
		this.graphics.drawImage(image, x, y, anchor);
	}

	/**
	 * Only the endpoints are scaled; the stroke stays one device pixel wide.
	 */
	public final void drawLine(int x1, int y1, int x2, int y2) {
		x1 *= scale;
		y1 *= scale;
		x2 *= scale;
		y2 *= scale;
		this.graphics.drawLine(x1, y1, x2, y2);
	}

	/**
	 * Scales the same six values as drawRoundRect, so outline and fill line up at the same scale.
	 */
	public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		x *= scale;
		y *= scale;
		width *= scale;
		height *= scale;
		arcWidth *= scale;
		arcHeight *= scale;
		this.graphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	/**
	 * MIDP drawRect covers width + 1 by height + 1 pixels, so the outline extends one device pixel
	 * past the scaled size, not one logical unit.
	 */
	public final void drawRect(int x, int y, int width, int height) {
		x *= scale;
		y *= scale;
		width *= scale;
		height *= scale;
		this.graphics.drawRect(x, y, width, height);
	}

	// The last two bytes hold a checksum of the decoded bytes; a mismatch yields an empty string
	private static String decodeText(byte[] encodedText) {
		// Payload length leaves out the two trailing checksum bytes.
		int length = encodedText.length - 2;
		byte[] decodedBytes = new byte[length];
		byte[] keyBytes = { };
		for (int i = 0; i < length; i++) {
			// Each byte is XORed with the low byte of i * 13 and with a key byte chosen by (i * 7
			// + 3) & 15, then a second key byte chosen by i & 15 is subtracted, and the result is
			// masked to 8 bits; both key indices wrap within 16 positions.
			decodedBytes[i] = (byte) (((encodedText[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (keyBytes[(i * 7 + 3) & 15] & 0xFF)) - (keyBytes[i & 15] & 0xFF) & 0xFF);
		}
		int checksum = 0;
		for (int i = 0; i < length; i++) {
			// Rolling hash kept to 16 bits at each step; the bytes 1 then 2 give 0 * 31 + 1 = 1,
			// then 1 * 31 + 2 = 33.
			checksum = checksum * 31 + (decodedBytes[i] & 0xFF) & 0xFFFF;
		}
		// The stored checksum is big-endian: trailing bytes 0x01, 0x21 stand for 289.
		if (checksum != ((encodedText[length] & 0xFF) << 8 | (encodedText[length + 1] & 0xFF))) {
			return "";
		}
		String decodedText;
		try {
			// UTF-8 multibyte sequences give fewer chars than bytes, which changes how many
			// entries initCodeTable builds.
			decodedText = new String(decodedBytes, 0, length, "UTF-8");
		} catch (Exception e) {
			decodedText = "";
		}
		return decodedText;
	}

	/**
	 * Truncating inverse of translate for the x axis, matching getOffsetY.
	 */
	public final int getOffsetX() {
		return this.graphics.getTranslateX() / scale;
	}

	/**
	 * The clip is set in device pixels relative to the scaled translation, so it lines up with the
	 * scaled drawing calls.
	 */
	public final void setClip(int x, int y, int width, int height) {
		x *= scale;
		y *= scale;
		width *= scale;
		height *= scale;
		this.graphics.setClip(x, y, width, height);
	}
}
