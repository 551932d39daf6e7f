/*
 * Wraps an LCDUI Graphics so callers can draw in logical units. Each coordinate, size and
 * translation is multiplied by the static scale before it reaches the real Graphics, and the
 * getters divide by it on the way back. A static initialiser sets scale and the arc angles from an
 * int table. To build that table, initEncodedBytes checks and decodes a byte array into a string,
 * and decodeIntTable then packs each group of four characters of that string into one int. The
 * Graphics must be supplied through the constructor or the public field before any drawing call is
 * made.
 */
package game14;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScaledGraphics
{
	/**
	 * Multiplier applied to every logical coordinate and size. It is set once from table entry 2
	 * during class initialisation, and the getters divide by it, so a zero value would throw
	 * ArithmeticException there.
	 */
	public static int scale;
	/** The folder the images are read from. */
	public static String imagePath;
	
	public ScaledGraphics(Graphics g)
	{
		graphics = g;
	}
	
	/**
	 * Leaves graphics null, so callers must assign the public field before drawing or each call
	 * throws NullPointerException.
	 */
	public ScaledGraphics()
	{
	}
	
	public final void setClip(int x, int y, int width, int height)
	{
		// With a scale of 2, setClip(10, 5, 20, 30) clips the device area (20, 10, 40, 60).
		graphics.setClip(x * scale, y * scale, width * scale, height * scale);
	}
	
	public final void setColor(int colour)
	{
		// Colours pass through unchanged because they are not measured in logical units.
		graphics.setColor(colour);
	}
	
	public final void fillRect(int x, int y, int width, int height)
	{
		graphics.fillRect(x * scale, y * scale, width * scale, height * scale);
	}
	
	public final void drawRect(int x, int y, int width, int height)
	{
		graphics.drawRect(x * scale, y * scale, width * scale, height * scale);
	}
	
	public final void drawLine(int x1, int y1, int x2, int y2)
	{
		graphics.drawLine(x1 * scale, y1 * scale, x2 * scale, y2 * scale);
	}
	
	public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		// The arc sizes are scaled along with the rectangle so rounded corners keep their
		// proportions at any scale.
		graphics.fillRoundRect(x * scale, y * scale, width * scale, height * scale, arcWidth * scale, arcHeight * scale);
	}
	
	public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		graphics.drawRoundRect(x * scale, y * scale, width * scale, height * scale, arcWidth * scale, arcHeight * scale);
	}
	
	public final void drawImage(Image img, int x, int y, int anchor)
	{
		// Only the position is scaled; the image keeps its pixel size, and the anchor is a flag
		// set, not a distance.
		graphics.drawImage(img, x * scale, y * scale, anchor);
	}
	
	public static int getImageWidth(Image image)
	{
		// Integer division truncates, so at scale 2 an image 33 pixels wide reports a width of 16
		// logical units.
		return (image.getWidth() / scale);
	}
	
	public static int getImageHeight(Image image)
	{
		return (image.getHeight() / scale);
	}
	
	public final void drawRegion(Image img, int x, int y, int width, int height, int transform, int tx, int ty, int anchor)
	{
		// The source region, the destination point and both sizes are scaled; transform and anchor
		// are flag values and stay as given.
		graphics.drawRegion(img, x * scale, y * scale, width * scale, height * scale, transform, tx * scale, ty * scale, anchor);
	}
	
	// The angle arguments are ignored; the angles come from the decoded table.
	public final void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle)
	{
		// The start and arc angles are read from table entries 0 and 1 as they stand, and they are
		// not scaled because they are degrees, not distances.
		graphics.drawArc(x * scale, y * scale, width * scale, height * scale, encodedInts[0], encodedInts[1]);
	}

	public final int getScaledTranslateX()
	{
		// Undoes the scaling applied in translate, so at scale 2 a translate(3, 0) reads back as
		// 3, while a device offset of 7 set elsewhere reads back as 3.
		return graphics.getTranslateX() / scale;
	}
	
	public final int getScaledTranslateY()
	{
		return graphics.getTranslateY() / scale;
	}
	
	public final void translate(int x, int y)
	{
		graphics.translate(x * scale, y * scale);
	}

	/**
	 * Built by decodeIntTable. Its entries supply the arc angles, the scale and the positions and
	 * values written in the static block.
	 */
	private static int[] encodedInts;

	static
	{
		// These two calls must run in this order, because initEncodedBytes stores the string that
		// decodeIntTable reads. If decodeString fails its check, the string is empty, the table
		// has no entries, and the next lookup throws during class initialisation.
		initEncodedBytes();
		decodeIntTable();
		// Assigned before any instance exists, so every drawing call sees the final scale.
		scale = encodedInts[2];
		// The array length comes from entry 3, and each following line takes a position and a
		// character value from paired table entries. A position outside that length would throw
		// and make the class fail to initialise.
		final char[] chars = new char[encodedInts[3]];
		chars[encodedInts[0]] = (char)encodedInts[4];
		chars[encodedInts[2]] = (char)encodedInts[5];
		chars[encodedInts[6]] = (char)encodedInts[5];
		chars[encodedInts[7]] = (char)encodedInts[8];
		chars[encodedInts[9]] = (char)encodedInts[10];
		chars[encodedInts[11]] = (char)encodedInts[12];
		chars[encodedInts[13]] = (char)encodedInts[12];
		chars[encodedInts[14]] = (char)encodedInts[15];
		chars[encodedInts[16]] = (char)encodedInts[15];
		chars[encodedInts[17]] = (char)encodedInts[18];
		chars[encodedInts[19]] = (char)encodedInts[20];
		chars[encodedInts[21]] = (char)encodedInts[15];
		chars[encodedInts[22]] = (char)encodedInts[23];
		chars[encodedInts[24]] = (char)encodedInts[25];
		chars[encodedInts[26]] = (char)encodedInts[27];
		chars[encodedInts[28]] = (char)encodedInts[29];
		chars[encodedInts[30]] = (char)encodedInts[31];
		chars[encodedInts[32]] = (char)encodedInts[5];
		chars[encodedInts[33]] = (char)encodedInts[34];
		chars[encodedInts[35]] = (char)encodedInts[36];
		chars[encodedInts[37]] = (char)encodedInts[27];
		chars[encodedInts[38]] = (char)encodedInts[29];
		chars[encodedInts[39]] = (char)encodedInts[40];
		chars[encodedInts[41]] = (char)encodedInts[20];
		chars[encodedInts[42]] = (char)encodedInts[25];
		chars[encodedInts[43]] = (char)encodedInts[44];
		chars[encodedInts[45]] = (char)encodedInts[31];
		chars[encodedInts[46]] = (char)encodedInts[47];
		chars[encodedInts[48]] = (char)encodedInts[12];
		chars[encodedInts[49]] = (char)encodedInts[50];
		chars[encodedInts[51]] = (char)encodedInts[8];
		chars[encodedInts[52]] = (char)encodedInts[40];
		chars[encodedInts[53]] = (char)encodedInts[54];
		chars[encodedInts[55]] = (char)encodedInts[15];
		chars[encodedInts[56]] = (char)encodedInts[34];
		chars[encodedInts[57]] = (char)encodedInts[58];
		chars[encodedInts[59]] = (char)encodedInts[25];
		chars[encodedInts[60]] = (char)encodedInts[5];
		chars[encodedInts[61]] = (char)encodedInts[58];
		chars[encodedInts[62]] = (char)encodedInts[5];
		// The resulting string is not kept.
		new String(chars);
	}
	
	/**
	 * Public so that callers can swap in another Graphics, for example a fresh one for each paint,
	 * without creating a new wrapper.
	 */
	public Graphics graphics;
	/**
	 * Holds the text decoded by initEncodedBytes; decodeIntTable is the only reader.
	 */
	private static String encodedString;
	
	/**
	 * Packs each group of four characters into one int, big-endian, so the characters 0, 0, 1, 2
	 * become 0x00000102, which is 258. This reads as bytes only while every character is below
	 * 256, since characters are shifted but not masked.
	 */
	private static void decodeIntTable()
	{
		final String encStr = ScaledGraphics.encodedString;
		// The division truncates, so one to three trailing characters beyond a multiple of four
		// are ignored.
		final int length = encStr.length() / 4;
		final int[] table = new int[length];
		for(int i = 0; i < length ; i++)
			table[i] = (encStr.charAt(i * 4) << 24) |
					(encStr.charAt(i * 4 + 1) << 16) |
					(encStr.charAt(i * 4 + 2) << 8) |
					(encStr.charAt(i * 4 + 3));
		ScaledGraphics.encodedInts = table;
	}
	
	// The last two bytes hold a checksum of the decoded data.
	private static String decodeString(final byte[] encString)
	{
		final int dataLength = encString.length - 2;
		final byte[] data = new byte[dataLength];
		
		final byte[] pass = new byte[] {};
		
		for(int i = 0; i < dataLength; i++)
		{
			// Each output byte is the input byte XORed with (i * 13) & 0xFF and with the key byte
			// at (i * 7 + 3) & 0xF, then reduced by the key byte at i & 0xF. The result is masked
			// back to the range 0 to 255, and both key indexes stay between 0 and 15.
			data[i] = (byte)((((encString[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (pass[(i * 7 + 3) & 0xF] & 0xFF)) - (pass[i & 0xF] & 0xFF)) & 0xFF);
		}
		
		int hash = 0;
		// A rolling hash with multiplier 31 is kept to 16 bits at each step; the data bytes 1 and
		// 2 give 1, then 1 * 31 + 2 = 33.
		for(int i = 0; i < dataLength; i++)
			hash = (hash * 31 + (data[i] & 0xFF)) & 0xFFFF;
			
		// The stored checksum is the final two bytes read high byte first. Any mismatch yields an
		// empty string instead of an exception.
		if(hash != (((encString[dataLength] & 0xFF) << 8) | (encString[dataLength + 1] & 0xFF)))
			return "";
		
		try
		{
			// Decodes the checked bytes as UTF-8. An unsupported-encoding error is caught and also
			// yields an empty string, so callers see a single failure value.
			final String returnString = new String(data, "UTF-8");
			return returnString;
		}
		catch(final Exception e)
		{
			return "";
		}
	}
	
	private static void initEncodedBytes()
	{
		// The length includes the two checksum bytes at the end that decodeString expects.
		final byte[] encodedBytes = new byte[254];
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
		
		// Stores the decoded text for decodeIntTable, which the static block calls next.
		final String decStr = decodeString(encodedBytes);
		ScaledGraphics.encodedString = decStr;
	}
}
