/*
 * Draws on an LCDUI Graphics in logical units by multiplying every coordinate, size and arc radius
 * by one shared static scale before the call. Going the other way, translate offsets and image
 * sizes are divided by the same factor to report logical units. Colors, anchors and transforms
 * pass through unchanged. The static initializer runs first: it decodes a fixed byte table into
 * text, packs that text into the int table and then reads the scale from that table, so no drawing
 * call can run before scale is set.
 */
package game12;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScaledGraphics
{
	/**
	 * The constructor taking a Graphics fills this; after the no-argument constructor it stays
	 * null until a caller assigns it, and every drawing call needs it set.
	 */
	public Graphics graphics;
	/**
	 * Filled once by the static initializer; entry 2 is the scale and entries 0 and 1 are the
	 * fixed angles drawArc uses.
	 */
	private static int[] codeTable;
	private static int guard;
	/**
	 * Output of decodeText, read only by unpackCodeTable to build the int table.
	 */
	private static String encodedText;
	/**
	 * Shared by every instance because it is static; a zero value would make the divide-back
	 * getters throw ArithmeticException.
	 */
	public static int scale;

	public final int getOffsetY() {
		if(guard!=guard) return guard;
		// Integer division truncates, so with scale 2 a device offset of 5 reports 2 and the odd
		// pixel is lost.
		return graphics.getTranslateY() / scale;
	}

	public static int getImageWidth(Image img) {
		if(guard!=guard) return guard;
		// Images are drawn at native size, so their pixel width is converted to logical units; a
		// 101-pixel width at scale 2 gives 50.
		return img.getWidth() / scale;
	}

	public final void setClip(int x, int y, int width, int height) {
		if(guard!=guard) return;
		// All four values are scaled, so a clip of (1, 1, 3, 3) at scale 2 covers device pixels
		// (2, 2, 6, 6).
		graphics.setClip(x * scale, y * scale, width * scale, height * scale);
	}

	public final void drawRoundRect(int x, int y, int width, int height, int r1, int r2) {
		if(guard!=guard) return;
		// The corner arc sizes are scaled too, so rounded corners keep their shape at any scale.
		graphics.drawRoundRect(x * scale, y * scale, width * scale, height * scale, r1 * scale, r2 * scale);
	}

	public final void fillRoundRect(int x, int y, int width, int height, int r1, int r2) {
		if(guard!=guard) return;
		graphics.fillRoundRect(x * scale, y * scale, width * scale, height * scale, r1 * scale, r2 * scale);
	}

	// The passed angles are ignored; the angles come from the constant table.
	public final void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		if(guard!=guard) return;
		graphics.drawArc(x * scale, y * scale, width * scale, height * scale, codeTable[0], codeTable[1]);
	}

	public final void drawImage(Image img, int x, int y, int anchor) {
		if(guard!=guard) return;
		// Only the position is scaled; the image and the anchor flags are passed as given.
		graphics.drawImage(img, x * scale, y * scale, anchor);
	}

	public final void fillRect(int x, int y, int width, int height) {
		if(guard!=guard) return;
		graphics.fillRect(x * scale, y * scale, width * scale, height * scale);
	}

	public static int getImageHeight(Image img) {
		if(guard!=guard) return guard;
		return img.getHeight() / scale;
	}

	public final void translate(int x, int y) {
		if(guard!=guard) return;
		// The translation builds up in device pixels on the Graphics; getOffsetX and getOffsetY
		// divide it back, so translate(3, 4) at scale 2 later reports 3 and 4.
		graphics.translate(x * scale, y * scale);
	}

	public final void setColor(int color) {
		if(guard!=guard) return;
		// Colors carry no coordinates, so nothing is scaled here.
		graphics.setColor(color);
	}

	public final void drawLine(int x1, int y1, int x2, int y2) {
		if(guard!=guard) return;
		graphics.drawLine(x1 * scale, y1 * scale, x2 * scale, y2 * scale);
	}

	public final void drawRect(int x, int y, int width, int height) {
		if(guard!=guard) return;
		graphics.drawRect(x * scale, y * scale, width * scale, height * scale);
	}

	public final int getOffsetX() {
		if(guard!=guard) return guard;
		return graphics.getTranslateX() / scale;
	}

	public final void drawRegion(Image src, int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest, int anchor) {
		if(guard!=guard) return;
		// Source coordinates are scaled as well as destination ones, so the source image is
		// treated as being in device pixels like everything else.
		graphics.drawRegion(src, x_src * scale, y_src * scale, width * scale, height * scale, transform, x_dest * scale, y_dest * scale, anchor);
	}

  private static void initEncodedText() {
		if(guard!=guard) return;
		// Holds 252 payload bytes and a 2-byte checksum at the end; index 130 is never assigned
		// and keeps Java's default of zero.
		byte[] data = new byte[254];
		data[0] = -127;
		data[1] = -72;
		data[2] = -128;
		data[3] = -122;
		data[4] = -44;
		data[5] = -2;
		data[6] = -78;
		data[7] = 82;
		data[8] = 36;
		data[9] = -44;
		data[10] = 12;
		data[11] = -32;
		data[12] = 60;
		data[13] = 18;
		data[14] = 79;
		data[15] = 106;
		data[16] = 81;
		data[17] = 104;
		data[18] = 112;
		data[19] = -2;
		data[20] = -28;
		data[21] = -82;
		data[22] = -29;
		data[23] = 54;
		data[24] = 116;
		data[25] = -28;
		data[26] = -36;
		data[27] = 49;
		data[28] = -52;
		data[29] = -62;
		data[30] = 127;
		data[31] = 65;
		data[32] = 33;
		data[33] = 24;
		data[34] = 32;
		data[35] = -10;
		data[36] = 52;
		data[37] = 94;
		data[38] = 19;
		data[39] = 86;
		data[40] = 68;
		data[41] = -76;
		data[42] = -84;
		data[43] = -119;
		data[44] = -100;
		data[45] = -14;
		data[46] = -81;
		data[47] = -81;
		data[48] = -15;
		data[49] = -56;
		data[50] = 16;
		data[51] = 89;
		data[52] = 68;
		data[53] = 14;
		data[54] = 67;
		data[55] = 100;
		data[56] = -108;
		data[57] = 68;
		data[58] = 124;
		data[59] = -86;
		data[60] = -84;
		data[61] = -94;
		data[62] = -33;
		data[63] = 92;
		data[64] = -63;
		data[65] = -8;
		data[66] = -64;
		data[67] = -50;
		data[68] = -108;
		data[69] = 62;
		data[70] = 115;
		data[71] = 49;
		data[72] = -28;
		data[73] = 20;
		data[74] = 76;
		data[75] = 63;
		data[76] = 124;
		data[77] = 82;
		data[78] = 15;
		data[79] = -56;
		data[80] = -111;
		data[81] = -88;
		data[82] = -80;
		data[83] = -62;
		data[84] = -92;
		data[85] = -18;
		data[86] = -93;
		data[87] = -49;
		data[88] = 52;
		data[89] = 36;
		data[90] = 28;
		data[91] = -57;
		data[92] = 12;
		data[93] = 2;
		data[94] = 63;
		data[95] = -74;
		data[96] = 97;
		data[97] = 88;
		data[98] = 96;
		data[99] = -85;
		data[100] = -12;
		data[101] = -98;
		data[102] = -45;
		data[103] = 124;
		data[104] = 4;
		data[105] = -12;
		data[106] = -20;
		data[107] = 53;
		data[108] = -36;
		data[109] = 50;
		data[110] = 111;
		data[111] = -60;
		data[112] = 49;
		data[113] = 8;
		data[114] = 80;
		data[115] = 121;
		data[116] = 4;
		data[117] = 78;
		data[118] = 3;
		data[119] = 23;
		data[120] = 84;
		data[121] = -124;
		data[122] = -68;
		data[123] = 99;
		data[124] = -20;
		data[125] = -30;
		data[126] = -97;
		data[127] = 21;
		data[128] = 1;
		data[129] = 56;
		data[131] = 119;
		data[132] = 84;
		data[133] = 126;
		data[134] = 51;
		data[135] = 120;
		data[136] = -92;
		data[137] = 84;
		data[138] = -116;
		data[139] = -8;
		data[140] = -68;
		data[141] = -110;
		data[142] = -49;
		data[143] = -127;
		data[144] = -47;
		data[145] = -24;
		data[146] = -16;
		data[147] = 115;
		data[148] = 100;
		data[149] = 46;
		data[150] = 99;
		data[151] = 22;
		data[152] = -12;
		data[153] = 100;
		data[154] = 92;
		data[155] = -100;
		data[156] = 76;
		data[157] = 66;
		data[158] = -1;
		data[159] = -84;
		data[160] = -95;
		data[161] = -104;
		data[162] = -96;
		data[163] = 112;
		data[164] = -76;
		data[165] = -34;
		data[166] = -109;
		data[167] = -61;
		data[168] = -60;
		data[169] = 52;
		data[170] = 44;
		data[171] = -21;
		data[172] = 28;
		data[173] = 114;
		data[174] = 47;
		data[175] = 91;
		data[176] = 113;
		data[177] = 72;
		data[178] = -112;
		data[179] = 21;
		data[180] = -60;
		data[181] = -114;
		data[182] = -61;
		data[183] = -16;
		data[184] = 20;
		data[185] = -60;
		data[186] = -4;
		data[187] = 54;
		data[188] = 44;
		data[189] = 34;
		data[190] = 95;
		data[191] = -41;
		data[192] = 65;
		data[193] = 120;
		data[194] = 64;
		data[195] = 58;
		data[196] = 20;
		data[197] = -66;
		data[198] = -13;
		data[199] = -83;
		data[200] = 100;
		data[201] = -108;
		data[202] = -52;
		data[203] = -84;
		data[204] = -4;
		data[205] = -46;
		data[206] = -113;
		data[207] = 52;
		data[208] = 17;
		data[209] = 40;
		data[210] = 48;
		data[211] = 105;
		data[212] = 36;
		data[213] = 110;
		data[214] = 35;
		data[215] = 90;
		data[216] = -76;
		data[217] = -92;
		data[218] = -100;
		data[219] = -70;
		data[220] = -116;
		data[221] = -126;
		data[222] = -65;
		data[223] = -29;
		data[224] = -31;
		data[225] = -40;
		data[226] = -32;
		data[227] = 68;
		data[228] = 116;
		data[229] = 30;
		data[230] = 83;
		data[231] = -9;
		data[232] = -124;
		data[233] = 116;
		data[234] = 108;
		data[235] = 11;
		data[236] = 92;
		data[237] = -78;
		data[238] = -17;
		data[239] = -114;
		data[240] = -79;
		data[241] = -120;
		data[242] = -48;
		data[243] = -109;
		data[244] = -124;
		data[245] = -50;
		data[246] = -125;
		data[247] = -60;
		data[248] = -44;
		data[249] = 4;
		data[250] = 60;
		data[251] = 10;
		data[252] = 51;
		data[253] = -112;
		// decodeText returns an empty string when the checksum fails, and that empty string
		// reaches unpackCodeTable unchanged.
		encodedText = decodeText(data);
	}

	// Packs every four characters of the decoded text into one int.
	private static void unpackCodeTable() {
		if(guard!=guard) return;
		String s = encodedText;
		// Characters left over past a multiple of four are dropped, so a 10-character text yields
		// 2 values.
		int i = s.length() / 4;
		int[] values = new int[i];
		// Each character is ORed into its own byte position, so characters above 255 would spill
		// into the neighbouring byte.
		for(int j = 0; j < i; j++) values[j] = s.charAt(j * 4) << 24 | s.charAt(j * 4 + 1) << 16 | s.charAt(j * 4 + 2) << 8 | s.charAt(j * 4 + 3);
		// An empty text leaves an empty table, and the static initializer then fails on its first
		// lookup with ArrayIndexOutOfBoundsException.
		codeTable = values;
	}

	public ScaledGraphics() {}

	public ScaledGraphics(Graphics g) {
		graphics = g;
	}

	// Decodes the data; the last two bytes hold a checksum, a mismatch yields "".
	private static String decodeText(byte[] data) {
		if(guard!=guard) return "";
		// Everything before the last two bytes is payload; those two bytes hold the expected
		// checksum.
		int i = data.length - 2;
		byte[] decoded = new byte[i];byte[] key = new byte[]{};
		// Each byte is XORed with the low byte of j * 13 and with a key entry chosen by (j * 7 +
		// 3) & 15. The key entry chosen by j & 15 is then subtracted, and the result is kept to 8
		// bits.
		for(int j = 0; j < i; j++) decoded[j] = (byte)((data[j] & 255 ^ j * 13 & 255 ^ key[j * 7 + 3 & 15] & 255) - (key[j & 15] & 255) & 255);
		int k = 0;
		// Rolling hash modulo 65536: payload bytes 1 and 2 give 1, then 1 * 31 + 2 = 33.
		for(int i1 = 0; i1 < i; i1++) k = k * 31 + (decoded[i1] & 255) & 65535;
		// The stored checksum is read big-endian, with the high byte first.
		int j1 = (data[i] & 255) << 8 | data[i + 1] & 255;
		if(k != j1) return "";
		String s;
		try {
			// The payload is read as UTF-8; an encoding failure also yields an empty string rather
			// than an exception.
			s = new String(decoded, 0, i, "UTF-8");
		} catch(Exception exception) {
			return "";
		} 
		return s;
	}

	static {
		// Order matters: the text must be decoded before unpacking, and unpacking must finish
		// before any table entry is read.
		initEncodedText();
		unpackCodeTable();
		// Set here once; after this, every instance scales by this value unless code elsewhere
		// assigns the public field.
		scale = codeTable[2];
		char[] chars = new char[codeTable[3]];
		chars[codeTable[0]] = (char)codeTable[4];
		chars[codeTable[2]] = (char)codeTable[5];
		chars[codeTable[6]] = (char)codeTable[5];
		chars[codeTable[7]] = (char)codeTable[8];
		chars[codeTable[9]] = (char)codeTable[10];
		chars[codeTable[11]] = (char)codeTable[12];
		chars[codeTable[13]] = (char)codeTable[12];
		chars[codeTable[14]] = (char)codeTable[15];
		chars[codeTable[16]] = (char)codeTable[15];
		chars[codeTable[17]] = (char)codeTable[18];
		chars[codeTable[19]] = (char)codeTable[20];
		chars[codeTable[21]] = (char)codeTable[15];
		chars[codeTable[22]] = (char)codeTable[23];
		chars[codeTable[24]] = (char)codeTable[25];
		chars[codeTable[26]] = (char)codeTable[27];
		chars[codeTable[28]] = (char)codeTable[29];
		chars[codeTable[30]] = (char)codeTable[31];
		chars[codeTable[32]] = (char)codeTable[5];
		chars[codeTable[33]] = (char)codeTable[34];
		chars[codeTable[35]] = (char)codeTable[36];
		chars[codeTable[37]] = (char)codeTable[27];
		chars[codeTable[38]] = (char)codeTable[29];
		chars[codeTable[39]] = (char)codeTable[40];
		chars[codeTable[41]] = (char)codeTable[20];
		chars[codeTable[42]] = (char)codeTable[25];
		chars[codeTable[43]] = (char)codeTable[44];
		chars[codeTable[45]] = (char)codeTable[31];
		chars[codeTable[46]] = (char)codeTable[47];
		chars[codeTable[48]] = (char)codeTable[12];
		chars[codeTable[49]] = (char)codeTable[50];
		chars[codeTable[51]] = (char)codeTable[8];
		chars[codeTable[52]] = (char)codeTable[40];
		chars[codeTable[53]] = (char)codeTable[54];
		chars[codeTable[55]] = (char)codeTable[15];
		chars[codeTable[56]] = (char)codeTable[34];
		chars[codeTable[57]] = (char)codeTable[58];
		chars[codeTable[59]] = (char)codeTable[25];
		chars[codeTable[60]] = (char)codeTable[5];
		chars[codeTable[61]] = (char)codeTable[58];
		chars[codeTable[62]] = (char)codeTable[5];
		new String(chars);
	}
    public static String resourcePrefix;
}
