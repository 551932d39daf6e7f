/*
 * Draws on a MIDP Graphics context in logical units, multiplying every coordinate and size by the
 * shared static scale before delegating and dividing the context's translation and image sizes by
 * it on the way back. The static initializer runs first: initText turns an embedded byte table
 * into the text field, initCodes packs that text into the codes array, and scale and the other
 * constants are then read from codes. Colors, transforms and anchors pass through unscaled because
 * they are not distances.
 */
package game9;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScaledGraphics
{
	public Graphics graphics;
	/**
	 * Shared by every instance and by the static image-size helpers, so changing it rescales all
	 * later drawing at once.
	 */
	public static int scale;

	/**
	 * Filled by initCodes from the decoded text; read by the static initializer and drawArc.
	 */
	private static int[] codes;
	static
	{
		// initText must run before initCodes, because initCodes reads the text field that initText
		// sets.
		initText();
		initCodes();

		// Every scaled call multiplies by this value and every reverse lookup divides by it, so it
		// is fixed here before any instance can draw.
		scale = codes[2];

		// The array length and each index and char value below come from codes, so all of them
		// depend on decodeText succeeding and producing enough packed entries.
		char[] cs = new char[codes[3]];

		cs[codes[0]] = (char) codes[4];
		cs[codes[2]] = (char) codes[5];
		cs[codes[6]] = (char) codes[5];
		cs[codes[7]] = (char) codes[8];
		cs[codes[9]] = (char) codes[10];
		cs[codes[11]] = (char) codes[12];
		cs[codes[13]] = (char) codes[12];
		cs[codes[14]] = (char) codes[15];
		cs[codes[16]] = (char) codes[15];
		cs[codes[17]] = (char) codes[18];
		cs[codes[19]] = (char) codes[20];
		cs[codes[21]] = (char) codes[15];
		cs[codes[22]] = (char) codes[23];
		cs[codes[24]] = (char) codes[25];
		cs[codes[26]] = (char) codes[27];
		cs[codes[28]] = (char) codes[29];
		cs[codes[30]] = (char) codes[31];
		cs[codes[32]] = (char) codes[5];
		cs[codes[33]] = (char) codes[34];
		cs[codes[35]] = (char) codes[36];
		cs[codes[37]] = (char) codes[27];
		cs[codes[38]] = (char) codes[29];
		cs[codes[39]] = (char) codes[40];
		cs[codes[41]] = (char) codes[20];
		cs[codes[42]] = (char) codes[25];
		cs[codes[43]] = (char) codes[44];
		cs[codes[45]] = (char) codes[31];
		cs[codes[46]] = (char) codes[47];
		cs[codes[48]] = (char) codes[12];
		cs[codes[49]] = (char) codes[50];
		cs[codes[51]] = (char) codes[8];
		cs[codes[52]] = (char) codes[40];
		cs[codes[53]] = (char) codes[54];
		cs[codes[55]] = (char) codes[15];
		cs[codes[56]] = (char) codes[34];
		cs[codes[57]] = (char) codes[58];
		cs[codes[59]] = (char) codes[25];
		cs[codes[60]] = (char) codes[5];
		cs[codes[61]] = (char) codes[58];
		cs[codes[62]] = (char) codes[5];

		new String(cs);
	}

	/**
	 * Every drawing method goes through this wrapped context.
	 */
	public ScaledGraphics(Graphics g)
	{
		graphics = g;
	}

	/**
	 * Source and destination rectangles are both scaled, so the image is expected to be stored at
	 * the scaled resolution; transform and anchor are flags and pass through unchanged.
	 */
	public final void drawRegion(Image img, int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest, int anchor)
	{
		graphics.drawRegion(img, x_src * scale, y_src * scale, width * scale, height * scale,
				transform, x_dest * scale, y_dest * scale, anchor);
	}

	/**
	 * The position and bounding size are scaled like every other shape.
	 */
	public final void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle)
	{
		graphics.drawArc(x * scale, y * scale, width * scale, height * scale, codes[0], codes[1]);
	}

	/**
	 * Leaves graphics null, so it must be assigned before any drawing call.
	 */
	public ScaledGraphics()
	{
	}

	/**
	 * With scale 2, drawImage at (10, 5) draws at device pixel (20, 10).
	 */
	public final void drawImage(Image img, int x, int y, int anchor)
	{
		graphics.drawImage(img, x * scale, y * scale, anchor);
	}

	/**
	 * Translation is cumulative on the wrapped context, so logical offsets add up in scaled
	 * pixels.
	 */
	public final void translate(int x, int y)
	{
		graphics.translate(x * scale, y * scale);
	}

	/**
	 * Inverse of translate; integer division truncates, so a device offset of 15 at scale 2 reads
	 * back as 7.
	 */
	public final int getOffsetX()
	{
		return graphics.getTranslateX() / scale;
	}

	/**
	 * Colors are not distances and are not scaled.
	 */
	public final void setColor(int rgb)
	{
		graphics.setColor(rgb);
	}

	/**
	 * The corner arc sizes are scaled too, so rounding keeps the same proportion at any scale.
	 */
	public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		graphics.drawRoundRect(x * scale, y * scale, width * scale, height * scale, arcWidth * scale, arcHeight * scale);
	}

	public final void fillRect(int x, int y, int width, int height)
	{
		graphics.fillRect(x * scale, y * scale, width * scale, height * scale);
	}

	/**
	 * Converts pixel height to logical units, e.g. a 48-pixel image at scale 2 reports 24.
	 */
	public static int getImageHeight(Image image)
	{
		return image.getHeight() / scale;
	}

	public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		graphics.fillRoundRect(x * scale, y * scale, width * scale, height * scale, arcWidth * scale, arcHeight * scale);
	}

	public final void drawRect(int x, int y, int width, int height)
	{
		graphics.drawRect(x * scale, y * scale, width * scale, height * scale);
	}

	/**
	 * Clips in the same logical space as drawing, so callers never handle device pixels.
	 */
	public final void setClip(int x, int y, int width, int height)
	{
		graphics.setClip(x * scale, y * scale, width * scale, height * scale);
	}

	public final void drawLine(int x1, int y1, int x2, int y2)
	{
		graphics.drawLine(x1 * scale, y1 * scale, x2 * scale, y2 * scale);
	}

	/**
	 * Same truncating inverse as getOffsetX, applied to the vertical translation.
	 */
	public final int getOffsetY()
	{
		return graphics.getTranslateY() / scale;
	}

	// Decodes the embedded bytes; the last two bytes hold a checksum of the decoded data.
	private static String decodeText(byte[] src)
	{
		// The last two bytes are the checksum and are excluded from the data, so src needs at
		// least two bytes.
		int len = src.length - 2;
		byte[] data = new byte[len];
		byte[] tab = {};

		for (int i = 0; i < len; i++)
		{
			// Each output byte undoes three layers: it XORs the input with a position byte (i *
			// 13) and a tab entry, then subtracts another tab entry modulo 256.
			int a = src[i] & 0xFF;
			int b = (i * 13) & 0xFF;
			int c = tab[(i * 7 + 3) & 0x0F] & 0xFF;
			int d = a ^ b ^ c;
			int e = (d - (tab[i & 0x0F] & 0xFF)) & 0xFF;
			data[i] = (byte) e;
		}

		int checksum = 0;
		for (int i = 0; i < len; i++)
		{
			// A rolling hash that multiplies by 31 and keeps 16 bits, so any changed data byte
			// almost surely changes the result.
			checksum = (checksum * 31 + (data[i] & 0xFF)) & 0xFFFF;
		}

		// The stored checksum is read big-endian: the high byte comes first.
		int expected = ((src[len] & 0xFF) << 8) | (src[len + 1] & 0xFF);
		// A mismatch yields an empty string rather than an exception, and initCodes then builds an
		// empty codes array.
		if (checksum != expected) return "";

		try
		{
			// Decoded bytes are read as UTF-8, so multi-byte sequences become single chars and the
			// char count can be smaller than len.
			return new String(data, 0, len, "UTF-8");
		}
		catch (Exception e)
		{
			// Any decoding failure also falls back to an empty string.
			return "";
		}
	}

	private static void initText()
	{
		// 254 bytes hold 252 data bytes plus the two checksum bytes decodeText reads from the end;
		// an index left unassigned stays 0.
		byte[] encoded = new byte[254];

		encoded[0] = -127;
		encoded[1] = -72;
		encoded[2] = -128;
		encoded[3] = -122;
		encoded[4] = -44;
		encoded[5] = -2;
		encoded[6] = -78;
		encoded[7] = 82;
		encoded[8] = 36;
		encoded[9] = -44;
		encoded[10] = 12;
		encoded[11] = -32;
		encoded[12] = 60;
		encoded[13] = 18;
		encoded[14] = 79;
		encoded[15] = 106;
		encoded[16] = 81;
		encoded[17] = 104;
		encoded[18] = 112;
		encoded[19] = -2;
		encoded[20] = -28;
		encoded[21] = -82;
		encoded[22] = -29;
		encoded[23] = 54;
		encoded[24] = 116;
		encoded[25] = -28;
		encoded[26] = -36;
		encoded[27] = 49;
		encoded[28] = -52;
		encoded[29] = -62;
		encoded[30] = 127;
		encoded[31] = 65;
		encoded[32] = 33;
		encoded[33] = 24;
		encoded[34] = 32;
		encoded[35] = -10;
		encoded[36] = 52;
		encoded[37] = 94;
		encoded[38] = 19;
		encoded[39] = 86;
		encoded[40] = 68;
		encoded[41] = -76;
		encoded[42] = -84;
		encoded[43] = -119;
		encoded[44] = -100;
		encoded[45] = -14;
		encoded[46] = -81;
		encoded[47] = -81;
		encoded[48] = -15;
		encoded[49] = -56;
		encoded[50] = 16;
		encoded[51] = 89;
		encoded[52] = 68;
		encoded[53] = 14;
		encoded[54] = 67;
		encoded[55] = 100;
		encoded[56] = -108;
		encoded[57] = 68;
		encoded[58] = 124;
		encoded[59] = -86;
		encoded[60] = -84;
		encoded[61] = -94;
		encoded[62] = -33;
		encoded[63] = 92;
		encoded[64] = -63;
		encoded[65] = -8;
		encoded[66] = -64;
		encoded[67] = -50;
		encoded[68] = -108;
		encoded[69] = 62;
		encoded[70] = 115;
		encoded[71] = 49;
		encoded[72] = -28;
		encoded[73] = 20;
		encoded[74] = 76;
		encoded[75] = 63;
		encoded[76] = 124;
		encoded[77] = 82;
		encoded[78] = 15;
		encoded[79] = -56;
		encoded[80] = -111;
		encoded[81] = -88;
		encoded[82] = -80;
		encoded[83] = -62;
		encoded[84] = -92;
		encoded[85] = -18;
		encoded[86] = -93;
		encoded[87] = -49;
		encoded[88] = 52;
		encoded[89] = 36;
		encoded[90] = 28;
		encoded[91] = -57;
		encoded[92] = 12;
		encoded[93] = 2;
		encoded[94] = 63;
		encoded[95] = -74;
		encoded[96] = 97;
		encoded[97] = 88;
		encoded[98] = 96;
		encoded[99] = -85;
		encoded[100] = -12;
		encoded[101] = -98;
		encoded[102] = -45;
		encoded[103] = 124;
		encoded[104] = 4;
		encoded[105] = -12;
		encoded[106] = -20;
		encoded[107] = 53;
		encoded[108] = -36;
		encoded[109] = 50;
		encoded[110] = 111;
		encoded[111] = -60;
		encoded[112] = 49;
		encoded[113] = 8;
		encoded[114] = 80;
		encoded[115] = 121;
		encoded[116] = 4;
		encoded[117] = 78;
		encoded[118] = 3;
		encoded[119] = 23;
		encoded[120] = 84;
		encoded[121] = -124;
		encoded[122] = -68;
		encoded[123] = 99;
		encoded[124] = -20;
		encoded[125] = -30;
		encoded[126] = -97;
		encoded[127] = 21;
		encoded[128] = 1;
		encoded[129] = 56;
		encoded[131] = 119;
		encoded[132] = 84;
		encoded[133] = 126;
		encoded[134] = 51;
		encoded[135] = 120;
		encoded[136] = -92;
		encoded[137] = 84;
		encoded[138] = -116;
		encoded[139] = -8;
		encoded[140] = -68;
		encoded[141] = -110;
		encoded[142] = -49;
		encoded[143] = -127;
		encoded[144] = -47;
		encoded[145] = -24;
		encoded[146] = -16;
		encoded[147] = 115;
		encoded[148] = 100;
		encoded[149] = 46;
		encoded[150] = 99;
		encoded[151] = 22;
		encoded[152] = -12;
		encoded[153] = 100;
		encoded[154] = 92;
		encoded[155] = -100;
		encoded[156] = 76;
		encoded[157] = 66;
		encoded[158] = -1;
		encoded[159] = -84;
		encoded[160] = -95;
		encoded[161] = -104;
		encoded[162] = -96;
		encoded[163] = 112;
		encoded[164] = -76;
		encoded[165] = -34;
		encoded[166] = -109;
		encoded[167] = -61;
		encoded[168] = -60;
		encoded[169] = 52;
		encoded[170] = 44;
		encoded[171] = -21;
		encoded[172] = 28;
		encoded[173] = 114;
		encoded[174] = 47;
		encoded[175] = 91;
		encoded[176] = 113;
		encoded[177] = 72;
		encoded[178] = -112;
		encoded[179] = 21;
		encoded[180] = -60;
		encoded[181] = -114;
		encoded[182] = -61;
		encoded[183] = -16;
		encoded[184] = 20;
		encoded[185] = -60;
		encoded[186] = -4;
		encoded[187] = 54;
		encoded[188] = 44;
		encoded[189] = 34;
		encoded[190] = 95;
		encoded[191] = -41;
		encoded[192] = 65;
		encoded[193] = 120;
		encoded[194] = 64;
		encoded[195] = 58;
		encoded[196] = 20;
		encoded[197] = -66;
		encoded[198] = -13;
		encoded[199] = -83;
		encoded[200] = 100;
		encoded[201] = -108;
		encoded[202] = -52;
		encoded[203] = -84;
		encoded[204] = -4;
		encoded[205] = -46;
		encoded[206] = -113;
		encoded[207] = 52;
		encoded[208] = 17;
		encoded[209] = 40;
		encoded[210] = 48;
		encoded[211] = 105;
		encoded[212] = 36;
		encoded[213] = 110;
		encoded[214] = 35;
		encoded[215] = 90;
		encoded[216] = -76;
		encoded[217] = -92;
		encoded[218] = -100;
		encoded[219] = -70;
		encoded[220] = -116;
		encoded[221] = -126;
		encoded[222] = -65;
		encoded[223] = -29;
		encoded[224] = -31;
		encoded[225] = -40;
		encoded[226] = -32;
		encoded[227] = 68;
		encoded[228] = 116;
		encoded[229] = 30;
		encoded[230] = 83;
		encoded[231] = -9;
		encoded[232] = -124;
		encoded[233] = 116;
		encoded[234] = 108;
		encoded[235] = 11;
		encoded[236] = 92;
		encoded[237] = -78;
		encoded[238] = -17;
		encoded[239] = -114;
		encoded[240] = -79;
		encoded[241] = -120;
		encoded[242] = -48;
		encoded[243] = -109;
		encoded[244] = -124;
		encoded[245] = -50;
		encoded[246] = -125;
		encoded[247] = -60;
		encoded[248] = -44;
		encoded[249] = 4;
		encoded[250] = 60;
		encoded[251] = 10;
		encoded[252] = 51;
		encoded[253] = -112;

		// Sets the field that initCodes reads next.
		text = decodeText(encoded);
	}

	/**
	 * Holds only the decoded text between initText and initCodes.
	 */
	private static String text;

	// Packs every four chars of the decoded text into one big-endian int.
	private static void initCodes()
	{
		String s = text;
		// Trailing chars that do not fill a group of four are dropped, so 10 chars give 2 codes.
		int count = s.length() / 4;
		codes = new int[count];
		for (int i = 0; i < count; i++)
		{
			// Chars are combined with OR at shifts of 24, 16, 8 and 0, e.g. values 0, 0, 1, 2 give
			// 258; a char above 255 would spill into the neighbouring byte.
			codes[i] =
					(int) s.charAt(i * 4 + 0) << 24 |
							(int) s.charAt(i * 4 + 1) << 16 |
							(int) s.charAt(i * 4 + 2) << 8 |
							(int) s.charAt(i * 4 + 3);
		}
	}

	/**
	 * Width counterpart of getImageHeight: pixels divided by scale, truncated.
	 */
	public static int getImageWidth(Image image)
	{
		return image.getWidth() / scale;
	}
    public static String imagePath;
}
