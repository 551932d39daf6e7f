/*
 * Wraps an MIDP Graphics so callers draw in logical units: positions, sizes and corner arcs are
 * multiplied by the shared static scale before reaching the device, and getOriginX/Y and
 * getImageWidth/Height divide back by it. The static initializer decodes a byte table into a
 * packed string, unpacks that into an int table, and only then reads scale from the table, so the
 * table must be loaded before any scaled call. Each instance holds only its wrapped Graphics,
 * while scale and the table are shared by all instances.
 */
package game16;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScaledGraphics
{
	/**
	 * Factor between logical and device pixels, read from index 2 of the table during class
	 * initialization. With scale 2, fillRect(3, 4, 10, 5) reaches the device as fillRect(6, 8, 20,
	 * 10). It must be nonzero, since several getters divide by it.
	 */
	public static int scale;
	/**
	 * The wrapped device context; every drawing call dereferences it, so it has to be set before
	 * use when the no-arg constructor is chosen.
	 */
	public Graphics graphics;
	
	/**
	 * Int table unpacked from packedConstants; index 2 gives scale, index 3 gives the length of
	 * the char array built below, and drawArc reads indexes 0 and 1 for its angles.
	 */
	private static int[] constants;
	private static String packedConstants;
	
	static
	{
		// Order matters: unpackConstants reads packedConstants, and the next line reads constants,
		// so each step needs the one before it.
		initPackedConstants();
		unpackConstants();
		scale = constants[2];
		
		// Each following assignment writes the value found at one table index into the slot named
		// by another index; any slot left unassigned keeps the zero char.
		char[] chars = new char[constants[3]];
		chars[constants[0]] = (char) constants[4];
		chars[constants[2]] = (char) constants[5];
		chars[constants[6]] = (char) constants[5];
		chars[constants[7]] = (char) constants[8];
		chars[constants[9]] = (char) constants[10];
		chars[constants[11]] = (char) constants[12];
		chars[constants[13]] = (char) constants[12];
		chars[constants[14]] = (char) constants[15];
		chars[constants[16]] = (char) constants[15];
		chars[constants[17]] = (char) constants[18];
		chars[constants[19]] = (char) constants[20];
		chars[constants[21]] = (char) constants[15];
		chars[constants[22]] = (char) constants[23];
		chars[constants[24]] = (char) constants[25];
		chars[constants[26]] = (char) constants[27];
		chars[constants[28]] = (char) constants[29];
		chars[constants[30]] = (char) constants[31];
		chars[constants[32]] = (char) constants[5];
		chars[constants[33]] = (char) constants[34];
		chars[constants[35]] = (char) constants[36];
		chars[constants[37]] = (char) constants[27];
		chars[constants[38]] = (char) constants[29];
		chars[constants[39]] = (char) constants[40];
		chars[constants[41]] = (char) constants[20];
		chars[constants[42]] = (char) constants[25];
		chars[constants[43]] = (char) constants[44];
		chars[constants[45]] = (char) constants[31];
		chars[constants[46]] = (char) constants[47];
		chars[constants[48]] = (char) constants[12];
		chars[constants[49]] = (char) constants[50];
		chars[constants[51]] = (char) constants[8];
		chars[constants[52]] = (char) constants[40];
		chars[constants[53]] = (char) constants[54];
		chars[constants[55]] = (char) constants[15];
		chars[constants[56]] = (char) constants[34];
		chars[constants[57]] = (char) constants[58];
		chars[constants[59]] = (char) constants[25];
		chars[constants[60]] = (char) constants[5];
		chars[constants[61]] = (char) constants[58];
		chars[constants[62]] = (char) constants[5];
		
		new String(chars);
	}
	
	public ScaledGraphics(Graphics graphics)
	{
		this.graphics = graphics;
	}
	
	/**
	 * Leaves graphics null, so the caller has to assign the public field before drawing.
	 */
	public ScaledGraphics()
	{
		
	}
	
	// The angles always come from the constant table; the passed ones are ignored.
	public final void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle)
    {
		graphics.drawArc(x * ScaledGraphics.scale, y * ScaledGraphics.scale, width * ScaledGraphics.scale, height * ScaledGraphics.scale, constants[0], constants[1]);
    }
	
	public final void drawImage(Image img, int x, int y, int anchor)
    {
		// Only the anchor point is scaled; the image is drawn at its own pixel size, so artwork
		// must already be prepared at device scale.
		graphics.drawImage(img, x * ScaledGraphics.scale, y * ScaledGraphics.scale, anchor);
    }
	
	public final void fillRect(int x, int y, int width, int height)
    {
		graphics.fillRect(x * ScaledGraphics.scale, y * ScaledGraphics.scale, width * ScaledGraphics.scale, height * ScaledGraphics.scale);
    }
	
	public final void translate(int x, int y)
    {
		graphics.translate(x * ScaledGraphics.scale, y * ScaledGraphics.scale);
    }

	/**
	 * Converts the device translation back to logical units with integer division, so a device
	 * offset of 7 at scale 2 reads as 3; getTranslateX below returns the unscaled value instead.
	 */
	public final int getOriginX()
	{
		return graphics.getTranslateX() / ScaledGraphics.scale;
	}
	
	public final int getOriginY()
	{
		return graphics.getTranslateY() / ScaledGraphics.scale;
	}
	
	public final void setClip(int x, int y, int width, int height)
    {
		graphics.setClip(x * ScaledGraphics.scale, y * ScaledGraphics.scale, width * ScaledGraphics.scale, height * ScaledGraphics.scale);
    }

	public final void drawLine(int x1, int y1, int x2, int y2)
    {
		graphics.drawLine(x1 * ScaledGraphics.scale, y1 * ScaledGraphics.scale, x2 * ScaledGraphics.scale, y2 * ScaledGraphics.scale);
    }
	
	public final void drawRect(int x, int y, int width, int height)
    {
		graphics.drawRect(x * ScaledGraphics.scale, y * ScaledGraphics.scale, width * ScaledGraphics.scale, height * ScaledGraphics.scale);
    }
	
	/**
	 * Colors pass through unchanged, since they are not coordinates.
	 */
	public final void setColor(int argb)
	{
		graphics.setColor(argb);
	}
	
	public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
    {
		// Arc width and height are scaled as well, so the corners keep their logical shape at any
		// scale.
		graphics.fillRoundRect(x * ScaledGraphics.scale, y * ScaledGraphics.scale, width * ScaledGraphics.scale, height * ScaledGraphics.scale, arcWidth * ScaledGraphics.scale, arcHeight * ScaledGraphics.scale);
    }
	
	public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
    {
		graphics.drawRoundRect(x * ScaledGraphics.scale, y * ScaledGraphics.scale, width * ScaledGraphics.scale, height * ScaledGraphics.scale, arcWidth * ScaledGraphics.scale, arcHeight * ScaledGraphics.scale);
    }
	
	public final void drawRegion(Image src, int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest, int anchor)
    {
		// Both the source rectangle and the destination point are scaled, treating the image as
		// laid out in logical units; transform and anchor are flags and pass through untouched.
		graphics.drawRegion(src, x_src * ScaledGraphics.scale, y_src * ScaledGraphics.scale, width * ScaledGraphics.scale, height * ScaledGraphics.scale, transform, x_dest * ScaledGraphics.scale, y_dest * ScaledGraphics.scale, anchor);
    }
	
	public static int getImageWidth(Image image)
    {
		// Native pixel width divided by scale, truncating: a 25-pixel image at scale 2 counts as
		// 12 logical units wide.
		return image.getWidth() / ScaledGraphics.scale;
    }
	
	public static int getImageHeight(Image image)
    {
		return image.getHeight() / ScaledGraphics.scale;
    }
	
	// Every four chars of the packed string form one big-endian int.
	private static void unpackConstants()
	{
		String packed = packedConstants;
		// Any one to three trailing chars beyond a multiple of four are dropped.
		int count = packed.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++)
		{
			// The four fields stay apart only while each char is below 256; chars 0, 0, 1, 2 give
			// 258.
			constants[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
		}
	}
	
	private static void initPackedConstants()
	{
		// The 254 bytes are 252 of payload followed by the two checksum bytes that decode expects;
		// slot 130 is not assigned and keeps its default zero.
		byte[] encoded = new byte[254];
		encoded[0] = -127;encoded[1] = -72;encoded[2] = -128;encoded[3] = -122;encoded[4] = -44;
		encoded[5] = -2;encoded[6] = -78;encoded[7] = 82;encoded[8] = 36;encoded[9] = -44;
		encoded[10] = 12;encoded[11] = -32;encoded[12] = 60;encoded[13] = 18;encoded[14] = 79;
		encoded[15] = 106;encoded[16] = 81;encoded[17] = 104;encoded[18] = 112;encoded[19] = -2;
		encoded[20] = -28;encoded[21] = -82;encoded[22] = -29;encoded[23] = 54;encoded[24] = 116;
		encoded[25] = -28;encoded[26] = -36;encoded[27] = 49;encoded[28] = -52;encoded[29] = -62;
		encoded[30] = 127;encoded[31] = 65;encoded[32] = 33;encoded[33] = 24;encoded[34] = 32;
		encoded[35] = -10;encoded[36] = 52;encoded[37] = 94;encoded[38] = 19;encoded[39] = 86;
		encoded[40] = 68;encoded[41] = -76;encoded[42] = -84;encoded[43] = -119;encoded[44] = -100;
		encoded[45] = -14;encoded[46] = -81;encoded[47] = -81;encoded[48] = -15;encoded[49] = -56;
		encoded[50] = 16;encoded[51] = 89;encoded[52] = 68;encoded[53] = 14;encoded[54] = 67;
		encoded[55] = 100;encoded[56] = -108;encoded[57] = 68;encoded[58] = 124;encoded[59] = -86;
		encoded[60] = -84;encoded[61] = -94;encoded[62] = -33;encoded[63] = 92;encoded[64] = -63;
		encoded[65] = -8;encoded[66] = -64;encoded[67] = -50;encoded[68] = -108;encoded[69] = 62;
		encoded[70] = 115;encoded[71] = 49;encoded[72] = -28;encoded[73] = 20;encoded[74] = 76;
		encoded[75] = 63;encoded[76] = 124;encoded[77] = 82;encoded[78] = 15;encoded[79] = -56;
		encoded[80] = -111;encoded[81] = -88;encoded[82] = -80;encoded[83] = -62;encoded[84] = -92;
		encoded[85] = -18;encoded[86] = -93;encoded[87] = -49;encoded[88] = 52;encoded[89] = 36;
		encoded[90] = 28;encoded[91] = -57;encoded[92] = 12;encoded[93] = 2;encoded[94] = 63;
		encoded[95] = -74;encoded[96] = 97;encoded[97] = 88;encoded[98] = 96;encoded[99] = -85;
		encoded[100] = -12;encoded[101] = -98;encoded[102] = -45;encoded[103] = 124;encoded[104] = 4;
		encoded[105] = -12;encoded[106] = -20;encoded[107] = 53;encoded[108] = -36;encoded[109] = 50;
		encoded[110] = 111;encoded[111] = -60;encoded[112] = 49;encoded[113] = 8;encoded[114] = 80;
		encoded[115] = 121;encoded[116] = 4;encoded[117] = 78;encoded[118] = 3;encoded[119] = 23;
		encoded[120] = 84;encoded[121] = -124;encoded[122] = -68;encoded[123] = 99;encoded[124] = -20;
		encoded[125] = -30;encoded[126] = -97;encoded[127] = 21;encoded[128] = 1;encoded[129] = 56;
		encoded[131] = 119;encoded[132] = 84;encoded[133] = 126;encoded[134] = 51;encoded[135] = 120;
		encoded[136] = -92;encoded[137] = 84;encoded[138] = -116;encoded[139] = -8;encoded[140] = -68;
		encoded[141] = -110;encoded[142] = -49;encoded[143] = -127;encoded[144] = -47;encoded[145] = -24;
		encoded[146] = -16;encoded[147] = 115;encoded[148] = 100;encoded[149] = 46;encoded[150] = 99;
		encoded[151] = 22;encoded[152] = -12;encoded[153] = 100;encoded[154] = 92;encoded[155] = -100;
		encoded[156] = 76;encoded[157] = 66;encoded[158] = -1;encoded[159] = -84;encoded[160] = -95;
		encoded[161] = -104;encoded[162] = -96;encoded[163] = 112;encoded[164] = -76;encoded[165] = -34;
		encoded[166] = -109;encoded[167] = -61;encoded[168] = -60;encoded[169] = 52;encoded[170] = 44;
		encoded[171] = -21;encoded[172] = 28;encoded[173] = 114;encoded[174] = 47;encoded[175] = 91;
		encoded[176] = 113;encoded[177] = 72;encoded[178] = -112;encoded[179] = 21;encoded[180] = -60;
		encoded[181] = -114;encoded[182] = -61;encoded[183] = -16;encoded[184] = 20;encoded[185] = -60;
		encoded[186] = -4;encoded[187] = 54;encoded[188] = 44;encoded[189] = 34;encoded[190] = 95;
		encoded[191] = -41;encoded[192] = 65;encoded[193] = 120;encoded[194] = 64;encoded[195] = 58;
		encoded[196] = 20;encoded[197] = -66;encoded[198] = -13;encoded[199] = -83;encoded[200] = 100;
		encoded[201] = -108;encoded[202] = -52;encoded[203] = -84;encoded[204] = -4;encoded[205] = -46;
		encoded[206] = -113;encoded[207] = 52;encoded[208] = 17;encoded[209] = 40;encoded[210] = 48;
		encoded[211] = 105;encoded[212] = 36;encoded[213] = 110;encoded[214] = 35;encoded[215] = 90;
		encoded[216] = -76;encoded[217] = -92;encoded[218] = -100;encoded[219] = -70;encoded[220] = -116;
		encoded[221] = -126;encoded[222] = -65;encoded[223] = -29;encoded[224] = -31;encoded[225] = -40;
		encoded[226] = -32;encoded[227] = 68;encoded[228] = 116;encoded[229] = 30;encoded[230] = 83;
		encoded[231] = -9;encoded[232] = -124;encoded[233] = 116;encoded[234] = 108;encoded[235] = 11;
		encoded[236] = 92;encoded[237] = -78;encoded[238] = -17;encoded[239] = -114;encoded[240] = -79;
		encoded[241] = -120;encoded[242] = -48;encoded[243] = -109;encoded[244] = -124;encoded[245] = -50;
		encoded[246] = -125;encoded[247] = -60;encoded[248] = -44;encoded[249] = 4;encoded[250] = 60;
		encoded[251] = 10;encoded[252] = 51;encoded[253] = -112;
		// decode returns the empty string on a checksum or charset failure, in which case
		// unpackConstants builds an empty table.
		packedConstants = decode(encoded);
	}
	
	// The last two bytes hold a checksum of the decoded text; a mismatch yields an empty string.
	private static String decode(byte[] encoded)
	{
		// The final two bytes are excluded from the payload and are read later as the expected
		// checksum.
		int len = encoded.length - 2;
		byte[] data = new byte[len];
		byte[] keys = {};
		for (int i = 0; i < len; i++)
		{
			// Each payload byte is XORed with the low byte of i times 13 and with the key byte at
			// index (i*7+3) mod 16, then the key byte at index i mod 16 is subtracted, wrapping
			// modulo 256.
			data[i] = (byte) ((encoded[i] & 0xff ^ i * 13 & 0xff ^ keys[i * 7 + 3 & 0xf] & 0xff) - (keys[i & 0xf] & 0xff) & 0xff);
		}
		
		int hash = 0;
		for (int i = 0; i < len; i++)
		{
			// Rolling hash: times 31 plus each unsigned byte, cut to 16 bits at every step; bytes
			// 1 then 2 give 1, then 31 + 2 = 33.
			hash = hash * 31 + (data[i] & 0xff) & 0xffff;
		}
		// The expected value is the big-endian pair of trailing bytes, so a hash of 33 would be
		// stored as 0 followed by 33.
		if (hash != ((encoded[len] & 0xff) << 8 | encoded[len + 1] & 0xff)) return "";
		
		try
		{
			// UTF-8 decoding can yield fewer chars than bytes, which changes how many ints
			// unpackConstants finds.
			return new String(data, 0, len, "UTF-8");
		}
		catch (Exception e)
		{
			return "";
		}
	}
    public static String pathPrefix;
    /**
     * Raw device offset, unlike getOriginX, which divides by scale.
     */
    public int getTranslateX() {
        return graphics.getTranslateX();
    }
    public int getTranslateY() {
        return graphics.getTranslateY();
    }
    /**
     * Unscaled pixel height, with a null image treated as 0 instead of being read.
     */
    public static int heightOf(Image image) {
        return image == null ? 0 : image.getHeight();
    }
    public static int widthOf(Image image) {
        return image == null ? 0 : image.getWidth();
    }
}
