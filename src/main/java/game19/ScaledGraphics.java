/*
 * Wraps an LCDUI Graphics so callers draw in logical units. Positions and sizes passed in are
 * multiplied by the shared static scale before they reach the underlying graphics, and offsets and
 * image sizes that are read back are divided by it. The static initializer must finish first: it
 * builds encoded text from a byte array through initEncodedText and decodeString, unpacks it into
 * an int table with loadIntTable, and then takes scale from that table. The graphics field must be
 * set, through the one-argument constructor or directly, before any drawing call.
 */
package game19;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScaledGraphics {

	/**
	 * Each argument is multiplied by scale, so with scale 2, drawRect(3, 4, 10, 5) draws at device
	 * (6, 8) with a size of 20 by 10.
	 */
	public final void drawRect(int x, int y, int width, int height) {
		graphics.drawRect(x * scale, y * scale, width * scale, height * scale);
	}

	/**
	 * Corner arc sizes are scaled too, so the rounded corners keep their proportion to the
	 * rectangle.
	 */
	public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		graphics.drawRoundRect(x * scale, y * scale, width * scale, height * scale, arcWidth * scale, arcHeight * scale);
	}

	/**
	 * Scaled the same way as drawRect, so each logical unit fills a scale-by-scale block of device
	 * pixels.
	 */
	public final void fillRect(int x, int y, int width, int height) {
		graphics.fillRect(x * scale, y * scale, width * scale, height * scale);
	}

	public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		graphics.fillRoundRect(x * scale, y * scale, width * scale, height * scale, arcWidth * scale, arcHeight * scale);
	}

	/**
	 * Integer division truncates toward zero: with scale 2 and a device translation of 7, this
	 * returns 3.
	 */
	public final int getOffsetY() {
		return graphics.getTranslateY() / scale;
	}

	/**
	 * Uses the same truncating division as getOffsetY, applied to the horizontal translation.
	 */
	public final int getOffsetX() {
		return graphics.getTranslateX() / scale;
	}

	/**
	 * Replaces the current clip with the scaled rectangle, so later drawing is limited to it in
	 * device pixels.
	 */
	public final void setClip(int x, int y, int width, int height) {
		graphics.setClip(x * scale, y * scale, width * scale, height * scale);
	}

	/**
	 * Graphics translations add up, and each step here is a multiple of scale. Starting from zero,
	 * translate(3, 4) with scale 2 adds (6, 8), and getOffsetX then reports 3.
	 */
	public final void translate(int x, int y) {
		graphics.translate(x * scale, y * scale);
	}

	/**
	 * A color is not a position, so it passes through unscaled.
	 */
	public final void setColor(int color) {
		graphics.setColor(color);
	}

	/**
	 * Only the anchor point is scaled, and the image is drawn at its own pixel size. getImageWidth
	 * and getImageHeight divide by scale for that reason.
	 */
	public final void drawImage(Image image, int x, int y, int anchor) {
		graphics.drawImage(image, x * scale, y * scale, anchor);
	}

	/**
	 * The source region and the destination are both given in logical units and scaled into device
	 * pixels. The transform and anchor flags pass through unchanged.
	 */
	public final void drawRegion(Image imgA,
			int xSrc, int ySrc, int width, int height, int trans, int xDest, int yDest, int anchor) {
		graphics.drawRegion(imgA, xSrc * scale, ySrc * scale, width * scale, height * scale,
				trans, xDest * scale, yDest * scale, anchor);
	}

	/**
	 * Keeps the passed Graphics, and every drawing call goes straight to it.
	 */
	public ScaledGraphics(Graphics g) {
		graphics = g;
	}

	/**
	 * Leaves graphics null; drawing calls throw a NullPointerException until it is assigned.
	 */
	public ScaledGraphics() {
	}

	/**
	 * Reports width in logical units and truncates, so a 25-pixel-wide image at scale 2 reports
	 * 12.
	 */
	public static int getImageWidth(Image img) {
		return img.getWidth() / scale;
	}

	/**
	 * Height counterpart of getImageWidth, with the same truncation.
	 */
	public static int getImageHeight(Image img) {
		return img.getHeight() / scale;
	}

	/**
	 * Target of every drawing call; it is public, so it can be reassigned without creating a new
	 * wrapper.
	 */
	public Graphics graphics;
	/**
	 * Shared by all instances and by the static image-size helpers, and set once from the int
	 * table during class initialization. If it were zero, every division here would throw
	 * ArithmeticException.
	 */
	public static int scale;
	// The path prefix of the images; its text is hidden.
	public static String imagePath;

	/**
	 * Int table unpacked from encodedText. Its entries supply scale, the size, positions and
	 * values of the char array built in the initializer, and the drawArc angles.
	 */
	static private int[] numbers;
	/**
	 * Output of decodeString; only loadIntTable reads it.
	 */
	static private String encodedText;
	private static int guard;
	static {
		// Order matters: loadIntTable reads encodedText, so initEncodedText must run first, and
		// scale is read from numbers only after both have run.
		initEncodedText(); loadIntTable();
		scale = numbers[2];
		{ char[] c = new char[numbers[3]];
		c[numbers[0]] = (char) numbers[4];
		c[numbers[2]] = (char) numbers[5];
		c[numbers[6]] = (char) numbers[5];
		c[numbers[7]] = (char) numbers[8];
		c[numbers[9]] = (char) numbers[10];
		c[numbers[11]] = (char) numbers[12];
		c[numbers[13]] = (char) numbers[12];
		c[numbers[14]] = (char) numbers[15];
		c[numbers[16]] = (char) numbers[15];
		c[numbers[17]] = (char) numbers[18];
		c[numbers[19]] = (char) numbers[20];
		c[numbers[21]] = (char) numbers[15];
		c[numbers[22]] = (char) numbers[23];
		c[numbers[24]] = (char) numbers[25];
		c[numbers[26]] = (char) numbers[27];
		c[numbers[28]] = (char) numbers[29];
		c[numbers[30]] = (char) numbers[31];
		c[numbers[32]] = (char) numbers[5];
		c[numbers[33]] = (char) numbers[34];
		c[numbers[35]] = (char) numbers[36];
		c[numbers[37]] = (char) numbers[27];
		c[numbers[38]] = (char) numbers[29];
		c[numbers[39]] = (char) numbers[40];
		c[numbers[41]] = (char) numbers[20];
		c[numbers[42]] = (char) numbers[25];
		c[numbers[43]] = (char) numbers[44];
		c[numbers[45]] = (char) numbers[31];
		c[numbers[46]] = (char) numbers[47];
		c[numbers[48]] = (char) numbers[12];
		c[numbers[49]] = (char) numbers[50];
		c[numbers[51]] = (char) numbers[8];
		c[numbers[52]] = (char) numbers[40];
		c[numbers[53]] = (char) numbers[54];
		c[numbers[55]] = (char) numbers[15];
		c[numbers[56]] = (char) numbers[34];
		c[numbers[57]] = (char) numbers[58];
		c[numbers[59]] = (char) numbers[25];
		c[numbers[60]] = (char) numbers[5];
		c[numbers[61]] = (char) numbers[58];
		c[numbers[62]] = (char) numbers[5];
		new String(c);
		}
	}

	// Unpacks the decoded text into ints, four chars per value (big-endian).
	private static void loadIntTable() {
		if (guard != guard) {
		}
		String str = encodedText;
		// The length is divided by four, so one to three trailing chars are dropped.
		numbers = new int[str.length() / 4];
		int i = 0;
		for(; i < numbers.length; i++) {
			// The shifts step by eight bits, so four chars combine cleanly only when each fits in
			// a byte; a wider char would overlap its neighbour's bits. For example, chars 0, 0, 1,
			// 2 give 258.
			numbers[i] = str.charAt(i * 4) << 0x18 |
				str.charAt(i * 4 + 1) << 0x10 |
				str.charAt(i * 4 + 2) << 8 | str.charAt(i * 4 + 3);
		}
	}

	/**
	 * Fills a fixed 254-byte array entry by entry; decodeString treats the last two bytes as the
	 * checksum, which leaves 252 data bytes.
	 */
	static private void initEncodedText() {
		byte[] b = new byte[254];
		b[0] = (byte) 0x81; b[1] = (byte) 0xb8; b[2] = (byte) 0x80; b[3] = (byte) 0x86; b[4] = (byte) 0xd4;
		b[5] = (byte) 0xfe; b[6] = (byte) 0xb2; b[7] = 0x52; b[8] = 0x24; b[9] = (byte) 0xd4; b[10] = 0x0c;
		b[11] = (byte) 0xe0; b[12] = 0x3c; b[13] = 0x12; b[14] = 0x4f; b[15] = 0x6a; b[16] = 0x51;
		b[17] = 0x68; b[18] = 0x70; b[19] = (byte) 0xfe; b[20] = (byte) 0xe4; b[21] = (byte) 0xae;
		b[22] = (byte) 0xe3; b[23] = 0x36; b[24] = 0x74; b[25] = (byte) 0xe4; b[26] = (byte) 0xdc; b[27] = 0x31;
		b[28] = (byte) 0xcc; b[29] = (byte) 0xc2; b[30] = 0x7f; b[31] = 0x41; b[32] = 0x21;
		b[33] = 0x18; b[34] = 0x20; b[35] = (byte) 0xf6; b[36] = 0x34; b[37] = 0x5e; b[38] = 0x13; b[39] = 0x56;
		b[40] = 0x44; b[41] = (byte) 0xb4; b[42] = (byte) 0xac; b[43] = (byte) 0x89; b[44] = (byte) 0x9c;
		b[45] = (byte) 0xf2; b[46] = (byte) 0xaf; b[47] = (byte) 0xaf; b[48] = (byte) 0xf1; b[49] = (byte) 0xc8;
		b[50] = 0x10; b[51] = 0x59; b[52] = 0x44; b[53] = 0x0e; b[54] = 0x43; b[55] = 0x64; b[56] = (byte) 0x94;
		b[57] = 0x44; b[58] = 0x7c; b[59] = (byte) 0xaa; b[60] = (byte) 0xac; b[61] = (byte) 0xa2; b[62] = (byte) 0xdf;
		b[63] = 0x5c; b[64] = (byte) 0xc1; b[65] = (byte) 0xf8; b[66] = (byte) 0xc0; b[67] = (byte) 0xce;
		b[68] = (byte) 0x94; b[69] = 0x3e; b[70] = 0x73; b[71] = 0x31; b[72] = (byte) 0xe4; b[73] = 0x14; b[74] = 0x4c;
		b[75] = 0x3f; b[76] = 0x7c; b[77] = 0x52; b[78] = 0x0f; b[79] = (byte) 0xc8; b[80] = (byte) 0x91;
		b[81] = (byte) 0xa8; b[82] = (byte) 0xb0; b[83] = (byte) 0xc2; b[84] = (byte) 0xa4; b[85] = (byte) 0xee;
		b[86] = (byte) 0xa3; b[87] = (byte) 0xcf; b[88] = 0x34; b[89] = 0x24; b[90] = 0x1c; b[91] = (byte) 0xc7;
		b[92] = 0x0c; b[93] = 0x02; b[94] = 0x3f; b[95] = (byte) 0xb6; b[96] = 0x61; b[97] = 0x58; b[98] = 0x60;
		b[99] = (byte) 0xab; b[100] = (byte) 0xf4; b[101] = (byte) 0x9e; b[102] = (byte) 0xd3; b[103] = 0x7c;
		b[104] = 0x04; b[105] = (byte) 0xf4; b[106] = (byte) 0xec; b[107] = 0x35; b[108] = (byte) 0xdc; b[109] = 0x32;
		b[110] = 0x6f; b[111] = (byte) 0xc4; b[112] = 0x31; b[113] = 0x08; b[114] = 0x50; b[115] = 0x79;
		b[116] = 0x04; b[117] = 0x4e; b[118] = 0x03; b[119] = 0x17; b[120] = 0x54;
		b[121] = (byte) 0x84; b[122] = (byte) 0xbc; b[123] = 0x63; b[124] = (byte) 0xec;
		b[125] = (byte) 0xe2; b[126] = (byte) 0x9f; b[127] = 0x15; b[128] = 0x01; b[129] = 0x38;
		b[131] = 0x77; b[132] = 0x54; b[133] = 0x7e; b[134] = 0x33; b[135] = 0x78;
		b[136] = (byte) 0xa4; b[137] = 0x54; b[138] = (byte) 0x8c; b[139] = (byte) 0xf8; b[140] = (byte) 0xbc;
		b[141] = (byte) 0x92; b[142] = (byte) 0xcf; b[143] = (byte) 0x81; b[144] = (byte) 0xd1; b[145] = (byte) 0xe8;
		b[146] = (byte) 0xf0; b[147] = 0x73; b[148] = 0x64; b[149] = 0x2e; b[150] = 0x63; b[151] = 0x16;
		b[152] = (byte) 0xf4; b[153] = 0x64; b[154] = 0x5c; b[155] = (byte) 0x9c; b[156] = 0x4c;
		b[157] = 0x42; b[158] = (byte) 0xff; b[159] = (byte) 0xac; b[160] = (byte) 0xa1; b[161] = (byte) 0x98;
		b[162] = (byte) 0xa0; b[163] = 0x70; b[164] = (byte) 0xb4; b[165] = (byte) 0xde; b[166] = (byte) 0x93;
		b[167] = (byte) 0xc3; b[168] = (byte) 0xc4; b[169] = 0x34; b[170] = 0x2c; b[171] = (byte) 0xeb;
		b[172] = 0x1c; b[173] = 0x72; b[174] = 0x2f; b[175] = 0x5b; b[176] = 0x71; b[177] = 0x48; b[178] = (byte) 0x90;
		b[179] = 0x15; b[180] = (byte) 0xc4; b[181] = (byte) 0x8e; b[182] = (byte) 0xc3; b[183] = (byte) 0xf0;
		b[184] = 0x14; b[185] = (byte) 0xc4; b[186] = (byte) 0xfc; b[187] = 0x36; b[188] = 0x2c; b[189] = 0x22;
		b[190] = 0x5f; b[191] = (byte) 0xd7; b[192] = 0x41; b[193] = 0x78; b[194] = 0x40; b[195] = 0x3a;
		b[196] = 0x14; b[197] = (byte) 0xbe; b[198] = (byte) 0xf3; b[199] = (byte) 0xad; b[200] = 0x64;
		b[201] = (byte) 0x94; b[202] = (byte) 0xcc; b[203] = (byte) 0xac; b[204] = (byte) 0xfc; b[205] = (byte) 0xd2;
		b[206] = (byte) 0x8f; b[207] = 0x34; b[208] = 0x11; b[209] = 0x28; b[210] = 0x30; b[211] = 0x69;
		b[212] = 0x24; b[213] = 0x6e; b[214] = 0x23; b[215] = 0x5a; b[216] = (byte) 0xb4; b[217] = (byte) 0xa4;
		b[218] = (byte) 0x9c; b[219] = (byte) 0xba; b[220] = (byte) 0x8c; b[221] = (byte) 0x82; b[222] = (byte) 0xbf;
		b[223] = (byte) 0xe3; b[224] = (byte) 0xe1; b[225] = (byte) 0xd8; b[226] = (byte) 0xe0; b[227] = 0x44;
		b[228] = 0x74; b[229] = 0x1e; b[230] = 0x53; b[231] = (byte) 0xf7; b[232] = (byte) 0x84;
		b[233] = 0x74; b[234] = 0x6c; b[235] = 0x0b; b[236] = 0x5c; b[237] = (byte) 0xb2; b[238] = (byte) 0xef;
		b[239] = (byte) 0x8e; b[240] = (byte) 0xb1; b[241] = (byte) 0x88; b[242] = (byte) 0xd0; b[243] = (byte) 0x93;
		b[244] = (byte) 0x84; b[245] = (byte) 0xce; b[246] = (byte) 0x83; b[247] = (byte) 0xc4;
		b[248] = (byte) 0xd4; b[249] = 0x04; b[250] = 0x3c; b[251] = 0x0a; b[252] = 0x33; b[253] = (byte) 0x90;
		// The result is stored for loadIntTable, which the static initializer calls next.
		encodedText = decodeString(b);
	}

	// Decodes all but the last two bytes; those hold a 16-bit checksum of the result.
	// Returns "" when the checksum does not match.
	private static String decodeString(byte[] iA) {
		if (guard != guard) {
		}
		// i is the data length, and the checksum sits at iA[i] and iA[i + 1].
		int i = iA.length - 2;
		byte[] bA = new byte[i];
		byte[] k = new byte[] {};
		for(int j = 0; j < i; j++) {
			// Each byte is XORed with a position term and a key byte, then reduced by another key
			// byte, with every part masked to 8 bits. Key indexes are masked into 0 to 15. For j =
			// 20 the position term is 260 & 0xff = 4.
			bA[j] = (byte) (((iA[j] & 0xff) ^ (j * 13 & 0xff) ^ (k[(j * 7 + 3) & 0xf] & 0xff)) - (k[j & 0xf] & 0xff));
		}
		int ts0 = 0;
		// Rolling hash that multiplies by 31, adds the unsigned byte and keeps 16 bits; data bytes
		// 1 and 2 give 1 * 31 + 2 = 33.
		for(int j = 0; j < i; j++) ts0 = (ts0 * 31 + (bA[j] & 0xff)) & 0xffff;
		// The stored checksum is read big-endian, high byte first.
		int ts1 = (iA[i] & 0xff) << 8 | (iA[i + 1] & 0xff);
		if(ts0 != ts1) { return ""; }
		String s;
		// The catch also returns the empty result if UTF-8 decoding throws, so the caller gets a
		// String in every case.
		try { s = new String(bA, 0, i, "UTF-8"); }
		catch(Exception _e) { return ""; }
		return s;
	}

	/**
	 * The bounding box of the arc is scaled the same way as in drawRect.
	 */
	public final void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		if (guard != guard) {
		}
		graphics.drawArc(x * scale, y * scale, width * scale, height * scale, numbers[0], numbers[1]);
	}

	public final void drawLine(int x1, int y1, int x2, int y2) {
		if (guard != guard) {
		}
		// Both endpoints are scaled, so with scale 3 a line from (1, 1) to (4, 1) spans device x 3
		// to 12.
		graphics.drawLine(x1 * scale, y1 * scale, x2 * scale, y2 * scale);
	}
}
