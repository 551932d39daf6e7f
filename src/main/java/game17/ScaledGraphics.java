/*
 * Wraps an LCDUI Graphics so callers draw in logical units, which are multiplied by a static scale
 * factor before they reach the device. The class initializer first turns a byte table into text,
 * packs that text into an int table, and takes the scale from entry 2 of that table. drawArc also
 * reads its angles from entries 0 and 1. Drawing methods scale positions and sizes, while the two
 * origin getters and the two image-size helpers divide by the scale to get back to logical units.
 */
package game17;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScaledGraphics {
	/**
	 * Filled once by initConstants, then read by the initializer and by drawArc.
	 */
	private static int[] constants;
	/**
	 * Set by initEncodedText and read only by initConstants, so it must be assigned first.
	 */
	private static String encodedText;

	// Builds the constant table from the encoded text, then reads the scale from it
	static {
		// Order matters: initConstants reads encodedText and the scale assignment reads constants,
		// so these three steps cannot be swapped.
		initEncodedText();
		initConstants();
		// scale has no initializer at its declaration further down, so this assignment survives;
		// giving that field an initializer would overwrite this value, because static initializers
		// run in textual order.
		scale = constants[2];
		// The array length and every index and character pair come from the table, so the table
		// needs entries through index 62, and each index it names must be below the length held in
		// entry 3.
		char[] c = new char[constants[3]];
		c[constants[0]] = (char) constants[4];
		c[constants[2]] = (char) constants[5];
		c[constants[6]] = (char) constants[5];
		c[constants[7]] = (char) constants[8];
		c[constants[9]] = (char) constants[10];
		c[constants[11]] = (char) constants[12];
		c[constants[13]] = (char) constants[12];
		c[constants[14]] = (char) constants[15];
		c[constants[16]] = (char) constants[15];
		c[constants[17]] = (char) constants[18];
		c[constants[19]] = (char) constants[20];
		c[constants[21]] = (char) constants[15];
		c[constants[22]] = (char) constants[23];
		c[constants[24]] = (char) constants[25];
		c[constants[26]] = (char) constants[27];
		c[constants[28]] = (char) constants[29];
		c[constants[30]] = (char) constants[31];
		c[constants[32]] = (char) constants[5];
		c[constants[33]] = (char) constants[34];
		c[constants[35]] = (char) constants[36];
		c[constants[37]] = (char) constants[27];
		c[constants[38]] = (char) constants[29];
		c[constants[39]] = (char) constants[40];
		c[constants[41]] = (char) constants[20];
		c[constants[42]] = (char) constants[25];
		c[constants[43]] = (char) constants[44];
		c[constants[45]] = (char) constants[31];
		c[constants[46]] = (char) constants[47];
		c[constants[48]] = (char) constants[12];
		c[constants[49]] = (char) constants[50];
		c[constants[51]] = (char) constants[8];
		c[constants[52]] = (char) constants[40];
		c[constants[53]] = (char) constants[54];
		c[constants[55]] = (char) constants[15];
		c[constants[56]] = (char) constants[34];
		c[constants[57]] = (char) constants[58];
		c[constants[59]] = (char) constants[25];
		c[constants[60]] = (char) constants[5];
		c[constants[61]] = (char) constants[58];
		c[constants[62]] = (char) constants[5];
		new String(c);
	}

	// Packs every four characters of the encoded text into one int
	private static void initConstants() {
		String s = encodedText;
		// Integer division drops one to three trailing characters; for example, 10 characters give
		// 2 ints.
		int len = s.length() / 4;
		int[] a = new int[len];
		for (int i = 0; i < len; i++)
			a[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
		constants = a;
	}

	private static void initEncodedText() {
		byte[] a = new byte[254];
		a[0] = -127;
		a[1] = -72;
		a[2] = -128;
		a[3] = -122;
		a[4] = -44;
		a[5] = -2;
		a[6] = -78;
		a[7] = 82;
		a[8] = 36;
		a[9] = -44;
		a[10] = 12;
		a[11] = -32;
		a[12] = 60;
		a[13] = 18;
		a[14] = 79;
		a[15] = 106;
		a[16] = 81;
		a[17] = 104;
		a[18] = 112;
		a[19] = -2;
		a[20] = -28;
		a[21] = -82;
		a[22] = -29;
		a[23] = 54;
		a[24] = 116;
		a[25] = -28;
		a[26] = -36;
		a[27] = 49;
		a[28] = -52;
		a[29] = -62;
		a[30] = 127;
		a[31] = 65;
		a[32] = 33;
		a[33] = 24;
		a[34] = 32;
		a[35] = -10;
		a[36] = 52;
		a[37] = 94;
		a[38] = 19;
		a[39] = 86;
		a[40] = 68;
		a[41] = -76;
		a[42] = -84;
		a[43] = -119;
		a[44] = -100;
		a[45] = -14;
		a[46] = -81;
		a[47] = -81;
		a[48] = -15;
		a[49] = -56;
		a[50] = 16;
		a[51] = 89;
		a[52] = 68;
		a[53] = 14;
		a[54] = 67;
		a[55] = 100;
		a[56] = -108;
		a[57] = 68;
		a[58] = 124;
		a[59] = -86;
		a[60] = -84;
		a[61] = -94;
		a[62] = -33;
		a[63] = 92;
		a[64] = -63;
		a[65] = -8;
		a[66] = -64;
		a[67] = -50;
		a[68] = -108;
		a[69] = 62;
		a[70] = 115;
		a[71] = 49;
		a[72] = -28;
		a[73] = 20;
		a[74] = 76;
		a[75] = 63;
		a[76] = 124;
		a[77] = 82;
		a[78] = 15;
		a[79] = -56;
		a[80] = -111;
		a[81] = -88;
		a[82] = -80;
		a[83] = -62;
		a[84] = -92;
		a[85] = -18;
		a[86] = -93;
		a[87] = -49;
		a[88] = 52;
		a[89] = 36;
		a[90] = 28;
		a[91] = -57;
		a[92] = 12;
		a[93] = 2;
		a[94] = 63;
		a[95] = -74;
		a[96] = 97;
		a[97] = 88;
		a[98] = 96;
		a[99] = -85;
		a[100] = -12;
		a[101] = -98;
		a[102] = -45;
		a[103] = 124;
		a[104] = 4;
		a[105] = -12;
		a[106] = -20;
		a[107] = 53;
		a[108] = -36;
		a[109] = 50;
		a[110] = 111;
		a[111] = -60;
		a[112] = 49;
		a[113] = 8;
		a[114] = 80;
		a[115] = 121;
		a[116] = 4;
		a[117] = 78;
		a[118] = 3;
		a[119] = 23;
		a[120] = 84;
		a[121] = -124;
		a[122] = -68;
		a[123] = 99;
		a[124] = -20;
		a[125] = -30;
		a[126] = -97;
		a[127] = 21;
		a[128] = 1;
		a[129] = 56;
		a[131] = 119;
		a[132] = 84;
		a[133] = 126;
		a[134] = 51;
		a[135] = 120;
		a[136] = -92;
		a[137] = 84;
		a[138] = -116;
		a[139] = -8;
		a[140] = -68;
		a[141] = -110;
		a[142] = -49;
		a[143] = -127;
		a[144] = -47;
		a[145] = -24;
		a[146] = -16;
		a[147] = 115;
		a[148] = 100;
		a[149] = 46;
		a[150] = 99;
		a[151] = 22;
		a[152] = -12;
		a[153] = 100;
		a[154] = 92;
		a[155] = -100;
		a[156] = 76;
		a[157] = 66;
		a[158] = -1;
		a[159] = -84;
		a[160] = -95;
		a[161] = -104;
		a[162] = -96;
		a[163] = 112;
		a[164] = -76;
		a[165] = -34;
		a[166] = -109;
		a[167] = -61;
		a[168] = -60;
		a[169] = 52;
		a[170] = 44;
		a[171] = -21;
		a[172] = 28;
		a[173] = 114;
		a[174] = 47;
		a[175] = 91;
		a[176] = 113;
		a[177] = 72;
		a[178] = -112;
		a[179] = 21;
		a[180] = -60;
		a[181] = -114;
		a[182] = -61;
		a[183] = -16;
		a[184] = 20;
		a[185] = -60;
		a[186] = -4;
		a[187] = 54;
		a[188] = 44;
		a[189] = 34;
		a[190] = 95;
		a[191] = -41;
		a[192] = 65;
		a[193] = 120;
		a[194] = 64;
		a[195] = 58;
		a[196] = 20;
		a[197] = -66;
		a[198] = -13;
		a[199] = -83;
		a[200] = 100;
		a[201] = -108;
		a[202] = -52;
		a[203] = -84;
		a[204] = -4;
		a[205] = -46;
		a[206] = -113;
		a[207] = 52;
		a[208] = 17;
		a[209] = 40;
		a[210] = 48;
		a[211] = 105;
		a[212] = 36;
		a[213] = 110;
		a[214] = 35;
		a[215] = 90;
		a[216] = -76;
		a[217] = -92;
		a[218] = -100;
		a[219] = -70;
		a[220] = -116;
		a[221] = -126;
		a[222] = -65;
		a[223] = -29;
		a[224] = -31;
		a[225] = -40;
		a[226] = -32;
		a[227] = 68;
		a[228] = 116;
		a[229] = 30;
		a[230] = 83;
		a[231] = -9;
		a[232] = -124;
		a[233] = 116;
		a[234] = 108;
		a[235] = 11;
		a[236] = 92;
		a[237] = -78;
		a[238] = -17;
		a[239] = -114;
		a[240] = -79;
		a[241] = -120;
		a[242] = -48;
		a[243] = -109;
		a[244] = -124;
		a[245] = -50;
		a[246] = -125;
		a[247] = -60;
		a[248] = -44;
		a[249] = 4;
		a[250] = 60;
		a[251] = 10;
		a[252] = 51;
		a[253] = -112;
		// The table ends with two checksum bytes, so 252 bytes are decoded.
		encodedText = decodeText(a);
	}

	// The last two bytes hold a checksum of the decoded text; a mismatch yields ""
	private static String decodeText(byte[] a) {
		int len = a.length - 2;
		byte[] b = new byte[len];
		byte[] key = {};
		for (int i = 0; i < len; i++) {
			b[i] = (byte) (((a[i] & 0xff) ^ ((i * 13) & 0xff) ^ (key[(i * 7 + 3) & 15] & 0xff)) - (key[i & 15] & 0xff));
		}
		int expect = 0;
		for (byte by : b) {
			// A rolling hash kept to 16 bits: bytes 1 then 2 give 1, then 1*31+2 = 33.
			expect = ((expect * 31) + (by & 0xff)) & 0xffff;
		}
		// Read big-endian from the two trailing bytes, so 0x01 followed by 0x21 gives 289.
		int actual = ((a[len] & 0xff) << 8) | (a[len + 1] & 0xff);
		if (actual != expect) {
			return "";
		}
		try {
			// The decoded bytes are read as UTF-8; a failure falls back to the same empty string
			// as a checksum mismatch.
			return new String(b, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Device pixels per logical unit, shared by every instance; it must be nonzero, or the
	 * dividing methods throw ArithmeticException.
	 */
	public static int scale;
	/**
	 * Public, and set only by the one-argument constructor here; every drawing and origin method
	 * dereferences it.
	 */
	public Graphics graphics;

	public ScaledGraphics(Graphics g) {
		graphics = g;
	}

	/**
	 * Leaves graphics null, so a caller must assign the field before any drawing or origin call.
	 */
	public ScaledGraphics() {
	}

	public final int getOriginX() {
		// Divides the accumulated device translation back to logical units, truncating; with scale
		// 2, a translation of 7 pixels reads as 3.
		return graphics.getTranslateX() / scale;
	}

	public final int getOriginY() {
		return graphics.getTranslateY() / scale;
	}

	public final void setColor(int color) {
		graphics.setColor(color);
	}

	public final void setClip(int x, int y, int w, int h) {
		// Every argument is multiplied, so with scale 2 a clip of (3, 4, 10, 5) covers device area
		// (6, 8, 20, 10).
		graphics.setClip(x * scale, y * scale, w * scale, h * scale);
	}

	public final void fillRect(int x, int y, int w, int h) {
		graphics.fillRect(x * scale, y * scale, w * scale, h * scale);
	}

	public final void fillRoundRect(int x, int y, int w, int h, int r, int b) {
		// The corner arc width and height are scaled too, which keeps the rounding proportional to
		// the box.
		graphics.fillRoundRect(x * scale, y * scale, w * scale, h * scale, r * scale, b * scale);
	}

	public final void drawLine(int x1, int y1, int x2, int y2) {
		// Both endpoints are scaled; the stroke itself is not widened.
		graphics.drawLine(x1 * scale, y1 * scale, x2 * scale, y2 * scale);
	}

	public final void drawRect(int x, int y, int w, int h) {
		graphics.drawRect(x * scale, y * scale, w * scale, h * scale);
	}

	public final void drawRoundRect(int x, int y, int w, int h, int r, int b) {
		graphics.drawRoundRect(x * scale, y * scale, w * scale, h * scale, r * scale, b * scale);
	}

	// The arc angles come from the constant table; p and r are ignored
	public final void drawArc(int x, int y, int w, int h, int p, int r) {
		graphics.drawArc(x * scale, y * scale, w * scale, h * scale, constants[0], constants[1]);
	}

	public final void drawImage(Image img, int x, int y, int pos) {
		// Only the anchor point is scaled; the image is drawn at its own pixel size, and pos
		// passes through as the anchor flags.
		graphics.drawImage(img, x * scale, y * scale, pos);
	}

	public final void translate(int x, int y) {
		// The translation accumulates in the wrapped Graphics, and getOriginX and getOriginY
		// divide it back; starting from 0, translate(5, 0) at scale 2 sets a device offset of 10,
		// which getOriginX reports as 5.
		graphics.translate(x * scale, y * scale);
	}

	public final void drawRegion(Image src, int a, int b, int w, int h, int p, int c, int d, int g) {
		// The source rectangle and the destination point are scaled, while the transform p and the
		// anchor g pass through unchanged.
		graphics.drawRegion(src, a * scale, b * scale, w * scale, h * scale, p, c * scale, d * scale, g);
	}

	public static int getImageWidth(Image img) {
		// Uses truncating division: a 51-pixel-wide image at scale 2 reports 25 logical units.
		return img.getWidth() / scale;
	}

	public static int getImageHeight(Image img) {
		return img.getHeight() / scale;
	}
}
