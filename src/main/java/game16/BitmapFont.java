/*
 * Renders text from sprite-sheet fonts. Each font pairs a charset string with an image and a table
 * of per-glyph source rectangles read from a resource, and draws a string by looking up each
 * character in the charset and blitting its rectangle. A static initializer first decodes the
 * charsets, resource paths and a packed string of small integers. It unpacks those integers into
 * metricTable, then builds the shared font instances, so most indexes and constants in the drawing
 * and measuring code come from that table. measureWidth sums glyph advances; drawText and
 * drawOutlinedText use it for alignment, and wrapText uses it for its overflow test, with
 * wrapLines turning the result into an array. Images can be dropped with unloadImage and reloaded
 * with loadImage, while rectangles stay in memory.
 */
package game16;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Instances come only from the private constructor called in the static block, so callers use the
 * public static font fields.
 */
public final class BitmapFont
{
	/**
	 * indexOf on this string gives the row in glyphRects, so its character order must match the
	 * order of rectangles in the glyph file.
	 */
	private String charset; //array of characters, 1st one is default
	/**
	 * It is added after every character including the last, so measured widths carry one trailing
	 * spacing.
	 */
	private int charSpacing;	//extra space added after each drawn character
	
	/**
	 * Kept so loadImage can fetch the sheet again after unloadImage.
	 */
	private String imagePath;
	private Image image; //sprite sheet holding all the characters

	/**
	 * Set from the fourth slot of each rectangle as it is read, so it ends as the last glyph's
	 * value, or zero if no rectangle was read.
	 */
	private int height;

	/**
	 * Each row holds four shorts read in file order into slots metricTable[0], [2], [3] and [4];
	 * slot [3] is also the advance width, and slot [4] feeds height.
	 */
	private int[][] glyphRects; //rectangles of each character on sprite sheet
	
	/**
	 * Shared fonts built once by the static initializer; a font is still assigned when its loading
	 * failed, because the constructor swallows the exception.
	 */
	public static BitmapFont fontDefault;
	public static BitmapFont fontBold;
	public static BitmapFont fontSmall;
	public static BitmapFont fontLarge;
	public static BitmapFont fontMono;
	public static BitmapFont fontGlyphs3;
	public static BitmapFont fontMenu;
	public static BitmapFont fontHud;
	public static BitmapFont fontTitle;
	public static BitmapFont fontStatus;
	public static BitmapFont fontLabel;
	public static BitmapFont fontScore;
	public static BitmapFont fontTimer;
	public static BitmapFont fontBig;
	public static BitmapFont fontAlt5;
	public static BitmapFont fontAltQ;
	public static BitmapFont fontAltR;
	public static BitmapFont fontAltS;
	public static BitmapFont fontAltT;
	
	/**
	 * Filled by initMetrics and read by most methods for loop starts, row slots, alignment codes
	 * and draw arguments, so it must be filled before any font is constructed.
	 */
	private static int[] metricTable;

	/**
	 * Loads the image before reading rectangles, then reads a short count followed by four shorts
	 * per glyph from glyphsPath, storing each rectangle in a new row of metricTable[1] ints. Any
	 * exception from loading or reading is caught, so the font keeps whatever fields were set
	 * before the failure.
	 */
	private BitmapFont (final String charset, final String imagePath, final String glyphsPath, final int charSpacing, final byte unused1)
	{

		try
		{
			this.charset = charset;
			this.charSpacing = charSpacing;

			this.imagePath = imagePath;

			DataInputStream dis = null;
			loadImage();
					
			try
			{
				dis = new DataInputStream(getClass().getResourceAsStream(glyphsPath));

				// The first short sizes the row array; a negative count throws and is swallowed by
				// the outer catch.
				glyphRects = new int[dis.readShort()][];

				for (int i = metricTable[0]; i < glyphRects.length; i++)
				{
					glyphRects[i] = new int[metricTable[1]];

					glyphRects[i][metricTable[0]] = dis.readShort();
					glyphRects[i][metricTable[2]] = dis.readShort();
					glyphRects[i][metricTable[3]] = dis.readShort();
					glyphRects[i][metricTable[4]] = dis.readShort();

					// Overwritten on each pass, so getHeight reports the fourth value of the last
					// glyph read.
					height = glyphRects[i][metricTable[4]];
				}
			}
			catch (final Exception e)
			{
				// On a read failure the stream is closed and loading stops, leaving the rows after
				// the failure point null.
				try { dis.close(); } catch (final IOException e2) {}
			}
		}
		catch (final Exception e)
		{
		}
	}

	/**
	 * Draws each glyph three times: from the outline font's sheet shifted right by metricTable[2],
	 * then shifted down by the same amount, then from this font's own sheet at the unshifted spot
	 * on top. All three draws use this font's glyphRects, so outlineFont's sheet must place glyphs
	 * at the same positions.
	 */
	public final void drawOutlinedText (final ScaledGraphics g, final String text, final int x, final int y, final int halign, final BitmapFont outlineFont)
	{
		final int len = text.length();

		// halign 0 starts the text at x, halign equal to metricTable[2] ends it at x, and any
		// other value centres it by subtracting the width shifted right by metricTable[2]; with a
		// shift of one, a 40-pixel string at x 100 starts at 80.
		int cx;

		// align left, right or centre
		if (halign == 0)
			cx = x;

		else if (halign == metricTable[2])
			cx = x - measureWidth(text);

		else
			cx = x - (measureWidth(text) >> metricTable[2]);

		for (int i = metricTable[0]; i < len; i++)
		{
			// indexOf gives -1 for a character not in charset; an index equal to metricTable[5] is
			// remapped to metricTable[0] before the rectangle lookup.
			int index = charset.indexOf(text.charAt(i));

			if (index == metricTable[5]) index = metricTable[0];

			if (index >= 0)
			{
				g.drawRegion(outlineFont.image, glyphRects[index][metricTable[0]], glyphRects[index][metricTable[2]], glyphRects[index][metricTable[3]], glyphRects[index][metricTable[4]], metricTable[0], cx + metricTable[2], y, metricTable[6]);
				g.drawRegion(outlineFont.image, glyphRects[index][metricTable[0]], glyphRects[index][metricTable[2]], glyphRects[index][metricTable[3]], glyphRects[index][metricTable[4]], metricTable[0], cx, y + metricTable[2], metricTable[6]);
				g.drawRegion(image, glyphRects[index][metricTable[0]], glyphRects[index][metricTable[2]], glyphRects[index][metricTable[3]], glyphRects[index][metricTable[4]], metricTable[0], cx, y, metricTable[6]);
			}

			// The advance reads glyphRects[index] even when the draw was skipped, so index must
			// name a loaded row here; advancing by glyph width plus charSpacing keeps positions in
			// step with measureWidth.
			cx += glyphRects[index][metricTable[3]] + charSpacing;
		}
	}

	/**
	 * Uses the same alignment and advance as drawOutlinedText but makes one draw per glyph from
	 * this font's sheet, so text drawn by either method lines up.
	 */
	public final void drawText (final ScaledGraphics g, final String text, final int x, final int y, final int halign)
	{
		final int len = text.length();

		int cx;

		// align left, right or centre
		if (halign == 0)
			cx = x;

		else if (halign == metricTable[2])
			cx = x - measureWidth(text);

		else
			cx = x - (measureWidth(text) >> metricTable[2]);

		for (int i = metricTable[0]; i < len; i++)
		{
			int index = charset.indexOf(text.charAt(i));

			if (index == metricTable[5]) index = metricTable[0];

			if (index >= 0) g.drawRegion(image, glyphRects[index][metricTable[0]], glyphRects[index][metricTable[2]], glyphRects[index][metricTable[3]], glyphRects[index][metricTable[4]], metricTable[0], cx, y, metricTable[6]);

			cx += glyphRects[index][metricTable[3]] + charSpacing;
		}
	}
	
	/**
	 * Turns a byte array whose last two bytes are a checksum into a string. Each payload byte at
	 * position i is XORed with (i * 13) & 0xff and a key byte picked by (i * 7 + 3) & 0x0f, then a
	 * key byte picked by i & 0x0f is subtracted, and the result is masked to eight bits.
	 */
	private static String decodeString (final byte[] data)
	{
		String result;
		
		// the last two bytes hold a checksum of the decoded text
		final int resultLen = data.length - 2;
		
		final byte[] resultBuf = new byte[resultLen];
		
		final byte[] key = {};
		
		for (int i = 0; i < resultLen; i++)
		{
			resultBuf[i] = (byte) (((data[i] & 0xff) ^ ((i * 13) & 0xff) ^ (key[(i * 7 + 3) & 0x0f] & 0xff)) - (key[i & 0x0f] & 0xff) & 0xff);
		}

		// A base-31 rolling hash kept to 16 bits; for payload bytes 0x41 and 0x42 it goes 65, then
		// 65 * 31 + 66 = 2081.
		int resultHash = 0;
		
		for (int i = 0; i < resultLen; i++)
		{
			resultHash = (resultHash * 31 + (resultBuf[i] & 0xff)) & 0xffff;
		}

		// The checksum is stored high byte first, so bytes 0x08 and 0x21 give 2048 + 33 = 2081,
		// matching the example above.
		final int expectedHash = ((data[resultLen] & 0xff) << 8) | (data[resultLen + 1] & 0xff);
		
		// A mismatch or a failed UTF-8 decode yields an empty string instead of an exception, so
		// callers see bad data only as empty text.
		if (resultHash == expectedHash)
		{
			try
			{
				result = new String(resultBuf, 0, resultLen, "UTF-8");
			}
			catch (final Exception e)
			{
				result ="";
			}
		}
		else
			result = "";

		return result;
	}
	
	/**
	 * Fetches the sheet through GameScreen.loadImage from imagePath; the constructor calls it
	 * first, and callers must call it again after unloadImage before drawing.
	 */
	public final void loadImage ()
	{
		image = GameScreen.loadImage(imagePath);
	}
	
	/**
	 * Each character adds its glyph's slot-three width plus charSpacing to the starting value, so
	 * two glyphs of width 5 and 6 with spacing 1 add 13.
	 */
	public final int measureWidth (final String text)
	{
		int width = metricTable[0];

		final int len = text.length();

		for (int i = metricTable[0]; i < len; i++)
		{
			int index = charset.indexOf(text.charAt(i));

			// Same remap as in drawText, so measured and drawn widths agree character by
			// character.
			if (index == metricTable[5]) index = metricTable[0];

			width += glyphRects[index][metricTable[3]] + charSpacing;
		}

		return width;
	}

	/**
	 * Only the sheet is released; charset and glyphRects stay, so measureWidth and wrapText keep
	 * working while the image is unloaded.
	 */
	public final void unloadImage ()
	{
		image = null;
	}

	/**
	 * Copies the lines from wrapText into an array in the same order, converting each element with
	 * toString.
	 */
	public final String[] wrapLines (final String text, final int width)
	{
		final SyncVector lines = wrapText(text, width);

		final String[] result = new String[lines.size()];

		for (int i = metricTable[0]; i < lines.size(); i++)
		{
			result[i] = lines.elementAt(i).toString();
		}

		return result;
	}

	/**
	 * Builds lines by appending one character at a time and re-measuring the whole line. When the
	 * line exceeds width, it stores the part before the chosen break and rewinds i so the cut-off
	 * characters are scanned again.
	 */
	public final SyncVector wrapText (final String text, final int width)
	{
		final SyncVector lines = new SyncVector();

		String line = "";

		final int len = text.length();

		for (int i = metricTable[0]; i < len; i++)
		{
			// A character equal to metricTable[7] forces a break; the current line is stored even
			// when empty, so consecutive break characters give blank lines.
			if (text.charAt(i) == metricTable[7])
			{
				lines.addElement(line);

				line = "";
			}
			else
			{
				line += text.charAt(i);

				// Re-measuring after every append catches the first character that pushes the line
				// over width.
				if (measureWidth(line) > width)
				{
					// break at the last separator, or before the last character if there is none;
					// that character then starts the next line
					int p = line.length() - metricTable[2];

					while (p >= 0 && line.charAt(p) != metricTable[8]) p--;

					// With no separator found, the extra decrement when p > 0 moves the resume
					// point back one more character, so the rewind below re-reads the overflowing
					// character.
					if (p < 0)
					{
						p = line.length() - metricTable[2];
						if (p > 0) i--;
					}

					// The stored line ends before position p, so a separator found at p is left
					// out of it.
					lines.addElement(line.substring(metricTable[0], p));

					// Rewinding i by the characters that followed p, offset by metricTable[2],
					// lets the loop's increment feed them into the emptied line, so text cut from
					// this line is not lost.
					i = i - (line.length() - p) + metricTable[2];
					line = "";
				}

				// The tail is flushed only when i reaches len - metricTable[2]; a whitespace-only
				// tail is dropped, and a tail ending in a forced break was already stored by the
				// branch above.
				if (i == len - metricTable[2])
				{
					if (!line.trim().equals("")) lines.addElement(line);
				}
			}
		}

		return lines;
	}
	
	/**
	 * Filled by initEncodedStrings; the static block passes these strings to the constructor as
	 * charsets, image paths and rectangle-file paths.
	 */
	private static String charsetString;
	private static String defaultCharset;
	private static String nameDefault;
	private static String pathEmpty;
	private static String nameBoldAlt;
	private static String nameSmallAlt;
	private static String nameLargeAlt;
	private static String nameMonoAlt;
	private static String nameUnused;
	private static String nameGlyphs3;
	private static String pathGlyphs;
	private static String nameMenuAlt;
	private static String nameHudAlt;
	private static String nameTitleAlt;
	private static String nameStatusAlt;
	private static String nameLabelAlt;
	private static String nameScoreAlt;
	private static String nameTimerAlt;
	private static String nameBigAlt;
	private static String pathBig;
	private static String pathAlt;
	private static String nameAlt5;
	private static String pathAltFont;
	private static String nameAltQ;
	private static String nameAltR;
	private static String nameAltS;
	private static String nameAltT;
	/**
	 * Unpacked into metricTable by initMetrics.
	 */
	private static String metricsString;

	/**
	 * Fills the static strings by passing byte tables to decodeString; it must run before
	 * initMetrics, which reads metricsString, and before any font is built.
	 */
	private static void initEncodedStrings ()
	{
		byte[] data;
		
		// The last two entries of this table are the checksum that decodeString compares against.
		data = new byte[450];
		data[0] = (byte) 0x85;
		data[1] = (byte) 0x5f;
		data[2] = (byte) 0x8d;
		data[3] = (byte) 0xdf;
		data[4] = (byte) 0x59;
		data[5] = (byte) 0x48;
		data[6] = (byte) 0x14;
		data[7] = (byte) 0x65;
		data[8] = (byte) 0xe8;
		data[9] = (byte) 0x2c;
		data[10] = (byte) 0x02;
		data[11] = (byte) 0x66;
		data[12] = (byte) 0xdf;
		data[13] = (byte) 0x04;
		data[14] = (byte) 0x1e;
		data[15] = (byte) 0xee;
		data[16] = (byte) 0x92;
		data[17] = (byte) 0x9e;
		data[18] = (byte) 0x80;
		data[19] = (byte) 0x01;
		data[20] = (byte) 0x50;
		data[21] = (byte) 0xe6;
		data[22] = (byte) 0x4e;
		data[23] = (byte) 0x3e;
		data[24] = (byte) 0x82;
		data[25] = (byte) 0x5f;
		data[26] = (byte) 0x16;
		data[27] = (byte) 0xa8;
		data[28] = (byte) 0x38;
		data[29] = (byte) 0xdd;
		data[30] = (byte) 0x15;
		data[31] = (byte) 0xb0;
		data[32] = (byte) 0xe3;
		data[33] = (byte) 0x81;
		data[34] = (byte) 0xd4;
		data[35] = (byte) 0x35;
		data[36] = (byte) 0xb7;
		data[37] = (byte) 0x12;
		data[38] = (byte) 0xc8;
		data[39] = (byte) 0x76;
		data[40] = (byte) 0xf6;
		data[41] = (byte) 0xd7;
		data[42] = (byte) 0x45;
		data[43] = (byte) 0x18;
		data[44] = (byte) 0xf2;
		data[45] = (byte) 0x6d;
		data[46] = (byte) 0x64;
		data[47] = (byte) 0xc2;
		data[48] = (byte) 0xb4;
		data[49] = (byte) 0xa5;
		data[50] = (byte) 0x6d;
		data[51] = (byte) 0xf8;
		data[52] = (byte) 0x5e;
		data[53] = (byte) 0xe5;
		data[54] = (byte) 0x61;
		data[55] = (byte) 0x64;
		data[56] = (byte) 0xe6;
		data[57] = (byte) 0x3e;
		data[58] = (byte) 0x9c;
		data[59] = (byte) 0xc8;
		data[60] = (byte) 0xc2;
		data[61] = (byte) 0x33;
		data[62] = (byte) 0xf2;
		data[63] = (byte) 0xad;
		data[64] = (byte) 0xbe;
		data[65] = (byte) 0xac;
		data[66] = (byte) 0x44;
		data[67] = (byte) 0x12;
		data[68] = (byte) 0xa8;
		data[69] = (byte) 0x3b;
		data[70] = (byte) 0x28;
		data[71] = (byte) 0x29;
		data[72] = (byte) 0xa0;
		data[73] = (byte) 0x55;
		data[74] = (byte) 0xc3;
		data[75] = (byte) 0xa8;
		data[76] = (byte) 0x6b;
		data[77] = (byte) 0xf4;
		data[78] = (byte) 0xd4;
		data[79] = (byte) 0x64;
		data[80] = (byte) 0xff;
		data[81] = (byte) 0xc0;
		data[82] = (byte) 0x0d;
		data[83] = (byte) 0x57;
		data[84] = (byte) 0x95;
		data[85] = (byte) 0x8a;
		data[86] = (byte) 0x7a;
		data[87] = (byte) 0x07;
		data[88] = (byte) 0x65;
		data[89] = (byte) 0xb5;
		data[90] = (byte) 0x3e;
		data[91] = (byte) 0x8e;
		data[92] = (byte) 0x53;
		data[93] = (byte) 0xbd;
		data[94] = (byte) 0xd9;
		data[95] = (byte) 0xb4;
		data[96] = (byte) 0x0f;
		data[97] = (byte) 0x2a;
		data[98] = (byte) 0xdd;
		data[99] = (byte) 0x67;
		data[100] = (byte) 0xc3;
		data[101] = (byte) 0x75;
		data[102] = (byte) 0xf1;
		data[103] = (byte) 0x88;
		data[104] = (byte) 0x54;
		data[105] = (byte) 0x7e;
		data[106] = (byte) 0x4a;
		data[107] = (byte) 0x77;
		data[108] = (byte) 0xa9;
		data[109] = (byte) 0xeb;
		data[110] = (byte) 0xbc;
		data[111] = (byte) 0x64;
		data[112] = (byte) 0x74;
		data[113] = (byte) 0x7a;
		data[114] = (byte) 0x0b;
		data[115] = (byte) 0xde;
		data[116] = (byte) 0x31;
		data[117] = (byte) 0x49;
		data[118] = (byte) 0x58;
		data[119] = (byte) 0xbe;
		data[120] = (byte) 0xc8;
		data[121] = (byte) 0x42;
		data[122] = (byte) 0x9c;
		data[123] = (byte) 0x91;
		data[124] = (byte) 0x73;
		data[125] = (byte) 0x5d;
		data[126] = (byte) 0x7e;
		data[127] = (byte) 0xf2;
		data[128] = (byte) 0x71;
		data[129] = (byte) 0x6c;
		data[130] = (byte) 0x83;
		data[131] = (byte) 0xf6;
		data[132] = (byte) 0x68;
		data[133] = (byte) 0x5d;
		data[134] = (byte) 0x68;
		data[135] = (byte) 0x6e;
		data[136] = (byte) 0x3c;
		data[137] = (byte) 0x9e;
		data[138] = (byte) 0x50;
		data[139] = (byte) 0xa5;
		data[140] = (byte) 0x1f;
		data[141] = (byte) 0xf8;
		data[142] = (byte) 0x50;
		data[143] = (byte) 0xc2;
		data[144] = (byte) 0xa6;
		data[145] = (byte) 0x92;
		data[146] = (byte) 0x7c;
		data[147] = (byte) 0x7e;
		data[148] = (byte) 0x51;
		data[149] = (byte) 0x37;
		data[150] = (byte) 0x5a;
		data[151] = (byte) 0x14;
		data[152] = (byte) 0x86;
		data[153] = (byte) 0x1f;
		data[154] = (byte) 0xa6;
		data[155] = (byte) 0xce;
		data[156] = (byte) 0x24;
		data[157] = (byte) 0x9b;
		data[158] = (byte) 0x2c;
		data[159] = (byte) 0xa4;
		data[160] = (byte) 0xe4;
		data[161] = (byte) 0xea;
		data[162] = (byte) 0xcb;
		data[163] = (byte) 0x4e;
		data[164] = (byte) 0x81;
		data[165] = (byte) 0xc9;
		data[166] = (byte) 0xc8;
		data[167] = (byte) 0xce;
		data[168] = (byte) 0x68;
		data[169] = (byte) 0x75;
		data[170] = (byte) 0xa0;
		data[171] = (byte) 0xd0;
		data[172] = (byte) 0x66;
		data[173] = (byte) 0xeb;
		data[174] = (byte) 0x02;
		data[175] = (byte) 0x7a;
		data[176] = (byte) 0xfe;
		data[177] = (byte) 0x1c;
		data[178] = (byte) 0x13;
		data[179] = (byte) 0x52;
		data[180] = (byte) 0x1f;
		data[181] = (byte) 0x43;
		data[182] = (byte) 0xde;
		data[183] = (byte) 0xa0;
		data[184] = (byte) 0x5c;
		data[185] = (byte) 0x45;
		data[186] = (byte) 0x5a;
		data[187] = (byte) 0x66;
		data[188] = (byte) 0x75;
		data[189] = (byte) 0x4a;
		data[190] = (byte) 0xC2;
		data[191] = (byte) 0x65;
		data[192] = (byte) 0xF6;
		data[193] = (byte) 0x53;
		data[194] = (byte) 0x09;
		data[195] = (byte) 0x88;
		data[196] = (byte) 0x26;
		data[197] = (byte) 0x7b;
		data[198] = (byte) 0xd0;
		data[199] = (byte) 0xf0;
		data[200] = (byte) 0x2c;
		data[201] = (byte) 0x13;
		data[202] = (byte) 0x4e;
		data[203] = (byte) 0x20;
		data[204] = (byte) 0xeb;
		data[205] = (byte) 0x75;
		data[206] = (byte) 0x66;
		data[207] = (byte) 0x01;
		data[208] = (byte) 0x65;
		data[209] = (byte) 0x7c;
		data[210] = (byte) 0xb3;
		data[211] = (byte) 0xC6;
		data[212] = (byte) 0xFF;
		data[213] = (byte) 0xA3;
		data[214] = (byte) 0x32;
		data[216] = (byte) 0xFC;
		data[217] = (byte) 0x29;
		data[218] = (byte) 0x3a;
		data[219] = (byte) 0x06;
		data[220] = (byte) 0xe9;
		data[221] = (byte) 0x5b;
		data[222] = (byte) 0x6c;
		data[223] = (byte) 0xc4;
		data[224] = (byte) 0x4b;
		data[225] = (byte) 0xf7;
		data[226] = (byte) 0xa5;
		data[227] = (byte) 0xe8;
		data[228] = (byte) 0x43;
		data[229] = (byte) 0xf5;
		data[230] = (byte) 0x72;
		data[231] = (byte) 0x06;
		data[232] = (byte) 0xf6;
		data[233] = (byte) 0x0f;
		data[234] = (byte) 0xfc;
		data[235] = (byte) 0xd8;
		data[236] = (byte) 0x2d;
		data[237] = (byte) 0x13;
		data[238] = (byte) 0xc2;
		data[239] = (byte) 0xba;
		data[240] = (byte) 0xd8;
		data[241] = (byte) 0xa5;
		data[242] = (byte) 0x97;
		data[243] = (byte) 0xbe;
		data[244] = (byte) 0xb9;
		data[245] = (byte) 0xc5;
		data[246] = (byte) 0xba;
		data[247] = (byte) 0xc3;
		data[248] = (byte) 0xa6;
		data[249] = (byte) 0x7e;
		data[250] = (byte) 0xdb;
		data[251] = (byte) 0xae;
		data[252] = (byte) 0xd5;
		data[253] = (byte) 0xbb;
		data[254] = (byte) 0xcb;
		data[255] = (byte) 0x57;
		data[256] = (byte) 0xD9;
		data[257] = (byte) 0x8D;
		data[258] = (byte) 0x3D;
		data[259] = (byte) 0x47;
		data[260] = (byte) 0xDC;
		data[261] = (byte) 0x15;
		data[262] = (byte) 0x91;
		data[263] = (byte) 0xFD;
		data[264] = (byte) 0x56;
		data[265] = (byte) 0xAE;
		data[266] = (byte) 0x9B;
		data[267] = (byte) 0xB8;
		data[268] = (byte) 0x52;
		data[269] = (byte) 0xBE;
		data[270] = (byte) 0x62;
		data[271] = (byte) 0x5D;
		data[272] = (byte) 0x3B;
		data[273] = (byte) 0x12;
		data[274] = (byte) 0x2C;
		data[275] = (byte) 0xFE;
		data[276] = (byte) 0xD6;
		data[277] = (byte) 0x88;
		data[278] = (byte) 0xB8;
		data[279] = (byte) 0x99;
		data[280] = (byte) 0xCB;
		data[281] = (byte) 0xA5;
		data[282] = (byte) 0x53;
		data[283] = (byte) 0x31;
		data[284] = (byte) 0xDB;
		data[285] = (byte) 0x64;
		data[286] = (byte) 0x9B;
		data[287] = (byte) 0xF4;
		data[288] = (byte) 0x4F;
		data[289] = (byte) 0x7B;
		data[290] = (byte) 0x3C;
		data[291] = (byte) 0x28;
		data[292] = (byte) 0x88;
		data[293] = (byte) 0x98;
		data[294] = (byte) 0x1F;
		data[295] = (byte) 0xF4;
		data[296] = (byte) 0x14;
		data[297] = (byte) 0x1D;
		data[298] = (byte) 0x28;
		data[299] = (byte) 0x61;
		data[300] = (byte) 0x8B;
		data[301] = (byte) 0x54;
		data[302] = (byte) 0x7B;
		data[303] = (byte) 0x04;
		data[304] = (byte) 0x9F;
		data[305] = (byte) 0xBB;
		data[306] = (byte) 0xAD;
		data[307] = (byte) 0xF7;
		data[308] = (byte) 0x74;
		data[309] = (byte) 0xCB;
		data[310] = (byte) 0xB1;
		data[311] = (byte) 0x20;
		data[312] = (byte) 0xDF;
		data[313] = (byte) 0x3A;
		data[314] = (byte) 0xDA;
		data[315] = (byte) 0xE6;
		data[316] = (byte) 0x18;
		data[317] = (byte) 0x7B;
		data[318] = (byte) 0x0C;
		data[319] = (byte) 0xF5;
		data[320] = (byte) 0x84;
		data[321] = (byte) 0x8A;
		data[322] = (byte) 0x9A;
		data[323] = (byte) 0x6E;
		data[324] = (byte) 0xA1;
		data[325] = (byte) 0x3E;
		data[326] = (byte) 0xC5;
		data[327] = (byte) 0x9A;
		data[328] = (byte) 0x39;
		data[329] = (byte) 0xFD;
		data[330] = (byte) 0xC8;
		data[331] = (byte) 0x84;
		data[332] = (byte) 0x05;
		data[333] = (byte) 0x26;
		data[334] = (byte) 0x22;
		data[335] = (byte) 0x9A;
		data[336] = (byte) 0x0D;
		data[337] = (byte) 0xD3;
		data[338] = (byte) 0xC6;
		data[339] = (byte) 0x3E;
		data[340] = (byte) 0x91;
		data[341] = (byte) 0xF2;
		data[342] = (byte) 0x11;
		data[343] = (byte) 0x6e;
		data[344] = (byte) 0xED;
		data[345] = (byte) 0xc9;
		data[346] = (byte) 0x27;
		data[347] = (byte) 0x1A;
		data[348] = (byte) 0x75;
		data[349] = (byte) 0x8D;
		data[350] = (byte) 0xF4;
		data[351] = (byte) 0x65;
		data[352] = (byte) 0x24;
		data[353] = (byte) 0x2A;
		data[354] = (byte) 0x30;
		data[355] = (byte) 0x68;
		data[356] = (byte) 0x9B;
		data[357] = (byte) 0x75;
		data[358] = (byte) 0xF2;
		data[359] = (byte) 0x7F;
		data[360] = (byte) 0x54;
		data[361] = (byte) 0x60;
		data[362] = (byte) 0x4A;
		data[363] = (byte) 0x76;
		data[364] = (byte) 0x98;
		data[365] = (byte) 0xEB;
		data[366] = (byte) 0xBC;
		data[367] = (byte) 0x15;
		data[368] = (byte) 0x74;
		data[369] = (byte) 0x7A;
		data[370] = (byte) 0x3A;
		data[371] = (byte) 0xDE;
		data[372] = (byte) 0x31;
		data[373] = (byte) 0x5E;
		data[374] = (byte) 0x58;
		data[375] = (byte) 0xBE;
		data[376] = (byte) 0xF9;
		data[377] = (byte) 0xE2;
		data[378] = (byte) 0x55;
		data[379] = (byte) 0x08;
		data[380] = (byte) 0x9D;
		data[381] = (byte) 0x64;
		data[382] = (byte) 0xB2;
		data[383] = (byte) 0xEA;
		data[384] = (byte) 0x81;
		data[385] = (byte) 0x6C;
		data[386] = (byte) 0x83;
		data[387] = (byte) 0xE3;
		data[388] = (byte) 0x8F;
		data[389] = (byte) 0xB3;
		data[390] = (byte) 0x2F;
		data[391] = (byte) 0x30;
		data[392] = (byte) 0xEC;
		data[393] = (byte) 0xD6;
		data[394] = (byte) 0xB5;
		data[395] = (byte) 0x88;
		data[396] = (byte) 0x3A;
		data[397] = (byte) 0xDD;
		data[398] = (byte) 0x75;
		data[399] = (byte) 0xB0;
		data[400] = (byte) 0xB6;
		data[401] = (byte) 0xE5;
		data[402] = (byte) 0x6B;
		data[403] = (byte) 0x36;
		data[404] = (byte) 0xBF;
		data[405] = (byte) 0xE3;
		data[406] = (byte) 0x75;
		data[407] = (byte) 0x24;
		data[408] = (byte) 0x49;
		data[409] = (byte) 0x25;
		data[410] = (byte) 0xD0;
		data[411] = (byte) 0xAD;
		data[412] = (byte) 0x36;
		data[413] = (byte) 0xE9;
		data[414] = (byte) 0xD2;
		data[415] = (byte) 0x8A;
		data[416] = (byte) 0xDD;
		data[417] = (byte) 0xCC;
		data[418] = (byte) 0x23;
		data[419] = (byte) 0x37;
		data[420] = (byte) 0x6F;
		data[421] = (byte) 0x13;
		data[422] = (byte) 0x83;
		data[423] = (byte) 0x90;
		data[424] = (byte) 0x8C;
		data[425] = (byte) 0xBA;
		data[426] = (byte) 0x8A;
		data[427] = (byte) 0xB6;
		data[428] = (byte) 0x78;
		data[429] = (byte) 0x30;
		data[430] = (byte) 0x99;
		data[431] = (byte) 0x1C;
		data[432] = (byte) 0x16;
		data[433] = (byte) 0x58;
		data[434] = (byte) 0x2D;
		data[435] = (byte) 0x70;
		data[436] = (byte) 0xCE;
		data[437] = (byte) 0x65;
		data[438] = (byte) 0xE2;
		data[439] = (byte) 0xF5;
		data[440] = (byte) 0x66;
		data[441] = (byte) 0xBF;
		data[442] = (byte) 0x6D;
		data[443] = (byte) 0x48;
		data[444] = (byte) 0x5D;
		data[445] = (byte) 0x8E;
		data[446] = (byte) 0xEB;
		data[447] = (byte) 0x4E;
		data[448] = (byte) 0x18;
		data[449] = (byte) 0x01;
		// Becomes defaultCharset, the charset of every font except the five built with pathAlt.
		charsetString = decodeString(data);
		
		data = new byte[0];
		nameDefault = decodeString(data);
		pathEmpty = decodeString(data);
		
		data = new byte[0];
		nameBoldAlt = decodeString(data);
		nameSmallAlt = decodeString(data);
		nameLargeAlt = decodeString(data);
		nameMonoAlt = decodeString(data);
		nameUnused = decodeString(data);
		nameGlyphs3 = decodeString(data);
		pathGlyphs = decodeString(data);
		nameMenuAlt = decodeString(data);
		nameHudAlt = decodeString(data);
		nameTitleAlt = decodeString(data);
		nameStatusAlt = decodeString(data);
		nameLabelAlt = decodeString(data);
		nameScoreAlt = decodeString(data);
		nameTimerAlt = decodeString(data);
		nameBigAlt = decodeString(data);
		pathBig = decodeString(data);
		
		data = new byte[0];
		pathAlt = decodeString(data);
		nameAlt5 = decodeString(data);
		pathAltFont = decodeString(data);
		nameAltQ = decodeString(data);
		nameAltR = decodeString(data);
		nameAltS = decodeString(data);
		nameAltT = decodeString(data);
		metricsString = decodeString(data);
	}
	
	private static void initMetrics()
	{
		// every four characters of the string pack one int, high byte first
		final String metricStr = metricsString;
		// Integer division drops trailing characters that do not fill a group of four.
		metricTable = new int [metricStr.length() / 4];
		for (int ti = 0; ti < metricTable.length; ti++)
		{
			// Characters with codes 0, 0, 1 and 44 give (1 << 8) | 44 = 300; nothing masks each
			// character, so a code above 255 would overlap the next byte's bits.
			metricTable[ti] = (metricStr.charAt(ti * 4) << 24) | (metricStr.charAt(ti * 4 + 1) << 16) | (metricStr.charAt(ti * 4 + 2) << 8) | metricStr.charAt(ti * 4 + 3);
		}
	}
	
	/**
	 * Order matters: strings are decoded, then metricTable is filled, and only then are fonts
	 * constructed, because the constructor and drawing code index metricTable.
	 */
	static
	{
		initEncodedStrings();
		
		initMetrics();
		
		defaultCharset = charsetString;
		
		// This group reads its rectangles from pathEmpty with charSpacing metricTable[0]; the
		// group starting at fontGlyphs3 shares pathGlyphs instead.
		fontDefault = new BitmapFont(defaultCharset, nameDefault, pathEmpty, metricTable[0], (byte) metricTable[0]);
		fontBold = new BitmapFont(defaultCharset, nameBoldAlt, pathEmpty, metricTable[0], (byte) metricTable[0]);
		fontSmall = new BitmapFont(defaultCharset, nameSmallAlt, pathEmpty, metricTable[0], (byte) metricTable[0]);
		fontLarge = new BitmapFont(defaultCharset, nameLargeAlt, pathEmpty, metricTable[0], (byte) metricTable[0]);

		fontMono = new BitmapFont(defaultCharset, nameMonoAlt, pathEmpty, metricTable[0], (byte) metricTable[0]);

		new BitmapFont(defaultCharset, nameUnused, pathEmpty, metricTable[0], (byte) metricTable[0]);

		fontGlyphs3 = new BitmapFont(defaultCharset, nameGlyphs3, pathGlyphs, metricTable[0], (byte) metricTable[0]);
		fontMenu = new BitmapFont(defaultCharset, nameMenuAlt, pathGlyphs, metricTable[0], (byte) metricTable[0]);
		fontHud = new BitmapFont(defaultCharset, nameHudAlt, pathGlyphs, metricTable[0], (byte) metricTable[0]);
		fontTitle = new BitmapFont(defaultCharset, nameTitleAlt, pathGlyphs, metricTable[0], (byte) metricTable[0]);
		fontStatus = new BitmapFont(defaultCharset, nameStatusAlt, pathGlyphs, metricTable[0], (byte) metricTable[0]);
		fontLabel = new BitmapFont(defaultCharset, nameLabelAlt, pathGlyphs, metricTable[0], (byte) metricTable[0]);
		fontScore = new BitmapFont(defaultCharset, nameScoreAlt, pathGlyphs, metricTable[0], (byte) metricTable[0]);
		fontTimer = new BitmapFont(defaultCharset, nameTimerAlt, pathGlyphs, metricTable[0], (byte) metricTable[0]);

		// fontBig alone takes metricTable[5] as its charSpacing and pathBig as its rectangle file.
		fontBig = new BitmapFont(defaultCharset, nameBigAlt, pathBig, metricTable[5], (byte) metricTable[0]);

		// These fonts use pathAlt as their charset and share pathAltFont, so their sheets must
		// follow that string's character order.
		fontAlt5 = new BitmapFont(pathAlt, nameAlt5, pathAltFont, metricTable[0], (byte) metricTable[0]);
		fontAltQ = new BitmapFont(pathAlt, nameAltQ, pathAltFont, metricTable[0], (byte) metricTable[0]);
		fontAltR = new BitmapFont(pathAlt, nameAltR, pathAltFont, metricTable[0], (byte) metricTable[0]);
		fontAltS = new BitmapFont(pathAlt, nameAltS, pathAltFont, metricTable[0], (byte) metricTable[0]);
		fontAltT = new BitmapFont(pathAlt, nameAltT, pathAltFont, metricTable[0], (byte) metricTable[0]);
	}

	/**
	 * Returns the fourth slot of the last glyph read, or zero if no rectangle was read.
	 */
	public final int getHeight ()
	{
		return height;
	}
    public static BitmapFont statusFont;
    /**
     * Forwards to drawText unchanged, so alignment and spacing are identical.
     */
    public void drawString(ScaledGraphics p0, String text, int x, int y, int halign) {
        drawText(p0, text, x, y, halign);
    }
}
