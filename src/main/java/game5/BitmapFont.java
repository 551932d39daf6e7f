/*
 * Renders text from bitmap glyph sheets. The static initializer decodes the character sets,
 * resource paths and the shared `numbers` table, then builds the public font instances. Each
 * constructor loads its sheet through `GameCanvas.loadImage` and reads a table of four-value glyph
 * rectangles from a resource stream. The text methods look up each character's position in the
 * glyph string and use it to index that table. `stringWidth` sums the advances and feeds both
 * alignment in the draw methods and line breaking in `wrapText` and `wrapLines`. Every constructor
 * and method indexes `numbers`, so `initEncodedStrings` and `initNumbers` must finish before the
 * first instance is built.
 */
package game5;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class BitmapFont
{
	private static String             plainImagePath;
	private static String             bImagePath;
	private static String             dImagePath;
	private static String             eImagePath;
	private static String             fImagePath;
	private static String             unusedPath;
	private static String             g3ImagePath;
	private static String             hImagePath;
	private static String             iImagePath;
	private static String             jImagePath;
	private static String             kImagePath;
	private static String             lImagePath;
	private static String             mImagePath;
	private static String             nImagePath;
	private static String             wideImagePath;
	private static String             pImagePath;
	private static String             qImagePath;
	private static String             rImagePath;
	private static String             sideImagePath;
	private static String             tImagePath;
	/**
	 * Built once in the static initializer and shared by all callers.
	 */
	public static BitmapFont          cFont;
	public static BitmapFont          bFont;
	public static BitmapFont          dFont;
	public static BitmapFont          e7Font;
	public static BitmapFont          smallFont;
	public static BitmapFont          g3Font;
	public static BitmapFont          hFont;
	public static BitmapFont          iFont;
	public static BitmapFont          jFont;
	public static BitmapFont          kFont;
	public static BitmapFont          lFont;
	public static BitmapFont          mFont;
	public static BitmapFont          nFont;
	public static BitmapFont          oFont;
	public static BitmapFont          pFont;
	public static BitmapFont          qFont;
	public static BitmapFont          rFont;
	public static BitmapFont          sFont;
	public static BitmapFont          tFont;
	private static String             charset;
	private static String             glyphPath;
	/**
	 * The characters this font can draw; a character's index in this string is its row in
	 * `glyphRects`.
	 */
	private String                    glyphChars;
	/**
	 * Extra pixels added after every glyph's advance, including the last one in a string.
	 */
	private int                       spacing;
	private String                    imagePath;
	private Image                     image;
	/**
	 * One row of four values per glyph, read from the resource stream in the constructor. The
	 * value at index `numbers[3]` is both passed to `drawRegion` and used as the horizontal
	 * advance.
	 */
	private int[][]                   glyphRects;
	private static String             wideGlyphPath;
	/**
	 * Holds the value at index `numbers[4]` of the last rectangle read, so it describes the final
	 * glyph in the table.
	 */
	private int                       glyphHeight;
	/**
	 * Shared integer table filled by `initNumbers`; every index and most constants in this class
	 * come from it.
	 */
	private static int[]              numbers;
	private static int                opaqueZero = 0;
	private static String             emptyPath;
	private static String             numbersEncoded;
	private static String             charsetData;
	private static String             resourceSuffix;
	private static String             bigPrefix;

	/**
	 * Fills the shared strings by passing each byte array through `decodeString`. It must run
	 * before `initNumbers`, because that method parses `numbersEncoded`, which is assigned here.
	 */
	private static void initEncodedStrings()
	{

		byte[] bytes = new byte[450];

		bytes[0] = -123;
		bytes[1] = 95;
		bytes[2] = -115;
		bytes[3] = -33;
		bytes[4] = 89;
		bytes[5] = 72;
		bytes[6] = 20;
		bytes[7] = 101;
		bytes[8] = -24;
		bytes[9] = 44;
		bytes[10] = 2;
		bytes[11] = 102;
		bytes[12] = -33;
		bytes[13] = 4;
		bytes[14] = 30;
		bytes[15] = -18;
		bytes[16] = -110;
		bytes[17] = -98;
		bytes[18] = -128;
		bytes[19] = 1;
		bytes[20] = 80;
		bytes[21] = -26;
		bytes[22] = 78;
		bytes[23] = 62;
		bytes[24] = -126;
		bytes[25] = 95;
		bytes[26] = 22;
		bytes[27] = -88;
		bytes[28] = 56;
		bytes[29] = -35;
		bytes[30] = 21;
		bytes[31] = -80;
		bytes[32] = -29;
		bytes[33] = -127;
		bytes[34] = -44;
		bytes[35] = 53;
		bytes[36] = -73;
		bytes[37] = 18;
		bytes[38] = -56;
		bytes[39] = 118;
		bytes[40] = -10;
		bytes[41] = -41;
		bytes[42] = 69;
		bytes[43] = 24;
		bytes[44] = -14;
		bytes[45] = 109;
		bytes[46] = 100;
		bytes[47] = -62;
		bytes[48] = -76;
		bytes[49] = -91;
		bytes[50] = 109;
		bytes[51] = -8;
		bytes[52] = 94;
		bytes[53] = -27;
		bytes[54] = 97;
		bytes[55] = 100;
		bytes[56] = -26;
		bytes[57] = 62;
		bytes[58] = -100;
		bytes[59] = -56;
		bytes[60] = -62;
		bytes[61] = 51;
		bytes[62] = -14;
		bytes[63] = -83;
		bytes[64] = -66;
		bytes[65] = -84;
		bytes[66] = 68;
		bytes[67] = 18;
		bytes[68] = -88;
		bytes[69] = 59;
		bytes[70] = 40;
		bytes[71] = 41;
		bytes[72] = -96;
		bytes[73] = 85;
		bytes[74] = -61;
		bytes[75] = -88;
		bytes[76] = 107;
		bytes[77] = -12;
		bytes[78] = -44;
		bytes[79] = 100;
		bytes[80] = -1;
		bytes[81] = -64;
		bytes[82] = 13;
		bytes[83] = 87;
		bytes[84] = -107;
		bytes[85] = -118;
		bytes[86] = 122;
		bytes[87] = 7;
		bytes[88] = 101;
		bytes[89] = -75;
		bytes[90] = 62;
		bytes[91] = -114;
		bytes[92] = 83;
		bytes[93] = -67;
		bytes[94] = -39;
		bytes[95] = -76;
		bytes[96] = 15;
		bytes[97] = 42;
		bytes[98] = -35;
		bytes[99] = 103;
		bytes[100] = -61;
		bytes[101] = 117;
		bytes[102] = -15;
		bytes[103] = -120;
		bytes[104] = 84;
		bytes[105] = 126;
		bytes[106] = 74;
		bytes[107] = 119;
		bytes[108] = -87;
		bytes[109] = -21;
		bytes[110] = -68;
		bytes[111] = 100;
		bytes[112] = 116;
		bytes[113] = 122;
		bytes[114] = 11;
		bytes[115] = -34;
		bytes[116] = 49;
		bytes[117] = 73;
		bytes[118] = 88;
		bytes[119] = -66;
		bytes[120] = -56;
		bytes[121] = 66;
		bytes[122] = -100;
		bytes[123] = -111;
		bytes[124] = 115;
		bytes[125] = 93;
		bytes[126] = 126;
		bytes[127] = -14;
		bytes[128] = 113;
		bytes[129] = 108;
		bytes[130] = -125;
		bytes[131] = -10;
		bytes[132] = 104;
		bytes[133] = 93;
		bytes[134] = 104;
		bytes[135] = 110;
		bytes[136] = 60;
		bytes[137] = -98;
		bytes[138] = 80;
		bytes[139] = -91;
		bytes[140] = 31;
		bytes[141] = -8;
		bytes[142] = 80;
		bytes[143] = -62;
		bytes[144] = -90;
		bytes[145] = -110;
		bytes[146] = 124;
		bytes[147] = 126;
		bytes[148] = 81;
		bytes[149] = 55;
		bytes[150] = 90;
		bytes[151] = 20;
		bytes[152] = -122;
		bytes[153] = 31;
		bytes[154] = -90;
		bytes[155] = -50;
		bytes[156] = 36;
		bytes[157] = -101;
		bytes[158] = 44;
		bytes[159] = -92;
		bytes[160] = -28;
		bytes[161] = -22;
		bytes[162] = -53;
		bytes[163] = 78;
		bytes[164] = -127;
		bytes[165] = -55;
		bytes[166] = -56;
		bytes[167] = -50;
		bytes[168] = 104;
		bytes[169] = 117;
		bytes[170] = -96;
		bytes[171] = -48;
		bytes[172] = 102;
		bytes[173] = -21;
		bytes[174] = 2;
		bytes[175] = 122;
		bytes[176] = -2;
		bytes[177] = 28;
		bytes[178] = 19;
		bytes[179] = 82;
		bytes[180] = 31;
		bytes[181] = 67;
		bytes[182] = -34;
		bytes[183] = -96;
		bytes[184] = 92;
		bytes[185] = 69;
		bytes[186] = 90;
		bytes[187] = 102;
		bytes[188] = 117;
		bytes[189] = 74;
		bytes[190] = -62;
		bytes[191] = 101;
		bytes[192] = -10;
		bytes[193] = 83;
		bytes[194] = 9;
		bytes[195] = -120;
		bytes[196] = 38;
		bytes[197] = 123;
		bytes[198] = -48;
		bytes[199] = -16;
		bytes[200] = 44;
		bytes[201] = 19;
		bytes[202] = 78;
		bytes[203] = 32;
		bytes[204] = -21;
		bytes[205] = 117;
		bytes[206] = 102;
		bytes[207] = 1;
		bytes[208] = 101;
		bytes[209] = 124;
		bytes[210] = -77;
		bytes[211] = -58;
		bytes[212] = -1;
		bytes[213] = -93;
		bytes[214] = 50;

		bytes[216] = -4;
		bytes[217] = 41;
		bytes[218] = 58;
		bytes[219] = 6;
		bytes[220] = -23;
		bytes[221] = 91;
		bytes[222] = 108;
		bytes[223] = -60;
		bytes[224] = 75;
		bytes[225] = -9;
		bytes[226] = -91;
		bytes[227] = -24;
		bytes[228] = 67;
		bytes[229] = -11;
		bytes[230] = 114;
		bytes[231] = 6;
		bytes[232] = -10;
		bytes[233] = 15;
		bytes[234] = -4;
		bytes[235] = -40;
		bytes[236] = 45;
		bytes[237] = 19;
		bytes[238] = -62;
		bytes[239] = -70;
		bytes[240] = -40;
		bytes[241] = -91;
		bytes[242] = -105;
		bytes[243] = -66;
		bytes[244] = -71;
		bytes[245] = -59;
		bytes[246] = -70;
		bytes[247] = -61;
		bytes[248] = -90;
		bytes[249] = 126;
		bytes[250] = -37;
		bytes[251] = -82;
		bytes[252] = -43;
		bytes[253] = -69;
		bytes[254] = -53;
		bytes[255] = 87;
		bytes[256] = -39;
		bytes[257] = -115;
		bytes[258] = 61;
		bytes[259] = 71;
		bytes[260] = -36;
		bytes[261] = 21;
		bytes[262] = -111;
		bytes[263] = -3;
		bytes[264] = 86;
		bytes[265] = -82;
		bytes[266] = -101;
		bytes[267] = -72;
		bytes[268] = 82;
		bytes[269] = -66;
		bytes[270] = 98;
		bytes[271] = 93;
		bytes[272] = 59;
		bytes[273] = 18;
		bytes[274] = 44;
		bytes[275] = -2;
		bytes[276] = -42;
		bytes[277] = -120;
		bytes[278] = -72;
		bytes[279] = -103;
		bytes[280] = -53;
		bytes[281] = -91;
		bytes[282] = 83;
		bytes[283] = 49;
		bytes[284] = -37;
		bytes[285] = 100;
		bytes[286] = -101;
		bytes[287] = -12;
		bytes[288] = 79;
		bytes[289] = 123;
		bytes[290] = 60;
		bytes[291] = 40;
		bytes[292] = -120;
		bytes[293] = -104;
		bytes[294] = 31;
		bytes[295] = -12;
		bytes[296] = 20;
		bytes[297] = 29;
		bytes[298] = 40;
		bytes[299] = 97;
		bytes[300] = -117;
		bytes[301] = 84;
		bytes[302] = 123;
		bytes[303] = 4;
		bytes[304] = -97;
		bytes[305] = -69;
		bytes[306] = -83;
		bytes[307] = -9;
		bytes[308] = 116;
		bytes[309] = -53;
		bytes[310] = -79;
		bytes[311] = 32;
		bytes[312] = -33;
		bytes[313] = 58;
		bytes[314] = -38;
		bytes[315] = -26;
		bytes[316] = 24;
		bytes[317] = 123;
		bytes[318] = 12;
		bytes[319] = -11;
		bytes[320] = -124;
		bytes[321] = -118;
		bytes[322] = -102;
		bytes[323] = 110;
		bytes[324] = -95;
		bytes[325] = 62;
		bytes[326] = -59;
		bytes[327] = -102;
		bytes[328] = 57;
		bytes[329] = -3;
		bytes[330] = -56;
		bytes[331] = -124;
		bytes[332] = 5;
		bytes[333] = 38;
		bytes[334] = 34;
		bytes[335] = -102;
		bytes[336] = 13;
		bytes[337] = -45;
		bytes[338] = -58;
		bytes[339] = 62;
		bytes[340] = -111;
		bytes[341] = -14;
		bytes[342] = 17;
		bytes[343] = 110;
		bytes[344] = -19;
		bytes[345] = -55;
		bytes[346] = 39;
		bytes[347] = 26;
		bytes[348] = 117;
		bytes[349] = -115;
		bytes[350] = -12;
		bytes[351] = 101;
		bytes[352] = 36;
		bytes[353] = 42;
		bytes[354] = 48;
		bytes[355] = 104;
		bytes[356] = -101;
		bytes[357] = 117;
		bytes[358] = -14;
		bytes[359] = 127;
		bytes[360] = 84;
		bytes[361] = 96;
		bytes[362] = 74;
		bytes[363] = 118;
		bytes[364] = -104;
		bytes[365] = -21;
		bytes[366] = -68;
		bytes[367] = 21;
		bytes[368] = 116;
		bytes[369] = 122;
		bytes[370] = 58;
		bytes[371] = -34;
		bytes[372] = 49;
		bytes[373] = 94;
		bytes[374] = 88;
		bytes[375] = -66;
		bytes[376] = -7;
		bytes[377] = -30;
		bytes[378] = 85;
		bytes[379] = 8;
		bytes[380] = -99;
		bytes[381] = 100;
		bytes[382] = -78;
		bytes[383] = -22;
		bytes[384] = -127;
		bytes[385] = 108;
		bytes[386] = -125;
		bytes[387] = -29;
		bytes[388] = -113;
		bytes[389] = -77;
		bytes[390] = 47;
		bytes[391] = 48;
		bytes[392] = -20;
		bytes[393] = -42;
		bytes[394] = -75;
		bytes[395] = -120;
		bytes[396] = 58;
		bytes[397] = -35;
		bytes[398] = 117;
		bytes[399] = -80;
		bytes[400] = -74;
		bytes[401] = -27;
		bytes[402] = 107;
		bytes[403] = 54;
		bytes[404] = -65;
		bytes[405] = -29;
		bytes[406] = 117;
		bytes[407] = 36;
		bytes[408] = 73;
		bytes[409] = 37;
		bytes[410] = -48;
		bytes[411] = -83;
		bytes[412] = 54;
		bytes[413] = -23;
		bytes[414] = -46;
		bytes[415] = -118;
		bytes[416] = -35;
		bytes[417] = -52;
		bytes[418] = 35;
		bytes[419] = 55;
		bytes[420] = 111;
		bytes[421] = 19;
		bytes[422] = -125;
		bytes[423] = -112;
		bytes[424] = -116;
		bytes[425] = -70;
		bytes[426] = -118;
		bytes[427] = -74;
		bytes[428] = 120;
		bytes[429] = 48;
		bytes[430] = -103;
		bytes[431] = 28;
		bytes[432] = 22;
		bytes[433] = 88;
		bytes[434] = 45;
		bytes[435] = 112;
		bytes[436] = -50;
		bytes[437] = 101;
		bytes[438] = -30;
		bytes[439] = -11;
		bytes[440] = 102;
		bytes[441] = -65;
		bytes[442] = 109;
		bytes[443] = 72;
		bytes[444] = 93;
		bytes[445] = -114;
		bytes[446] = -21;
		bytes[447] = 78;
		bytes[448] = 24;
		bytes[449] = 1;

		// Becomes the glyph string for the fonts of the first group built in the static
		// initializer.
		charsetData = decodeString(bytes);

		plainImagePath = decodeString(new byte[] {});
		emptyPath = decodeString(new byte[] {});
		bImagePath = decodeString(new byte[] {});
		dImagePath = decodeString(new byte[] {});
		eImagePath = decodeString(new byte[] {});
		fImagePath = decodeString(new byte[] {});
		unusedPath = decodeString(new byte[] {});
		g3ImagePath = decodeString(new byte[] {});
		glyphPath = decodeString(new byte[] {});
		hImagePath = decodeString(new byte[] {});
		iImagePath = decodeString(new byte[] {});
		jImagePath = decodeString(new byte[] {});
		kImagePath = decodeString(new byte[] {});
		lImagePath = decodeString(new byte[] {});
		mImagePath = decodeString(new byte[] {});
		nImagePath = decodeString(new byte[] {});
		wideImagePath = decodeString(new byte[] {});
		wideGlyphPath = decodeString(new byte[] {});

		bigPrefix = decodeString(new byte[] {});
		pImagePath = decodeString(new byte[] {});
		resourceSuffix = decodeString(new byte[] {});
		qImagePath = decodeString(new byte[] {});
		rImagePath = decodeString(new byte[] {});
		sideImagePath = decodeString(new byte[] {});
		tImagePath = decodeString(new byte[] {});

		// Decoded last and parsed into `numbers` by `initNumbers`.
		numbersEncoded = decodeString(new byte[] {});
	}

	/**
	 * Breaks `text` into lines no wider than `maxWidth`, as measured by `stringWidth`. A character
	 * equal to `numbers[7]` forces a break. When adding a character makes the line too wide, the
	 * cut is placed at the last character equal to `numbers[8]`. The text after the cut is then
	 * read again from the source, so it starts the next line.
	 */
	public final SyncVector wrapText(String text, int maxWidth)
	{

		SyncVector lines = new SyncVector();
		String currentLine = "";

		for (int i = numbers[0]; i < text.length(); i++)
		{
			// The forced-break character ends the current line and is not copied into any line. An
			// empty line is still added, so two forced breaks in a row produce a blank entry.
			if (text.charAt(i) == numbers[7])
			{
				lines.addElement(currentLine);
				currentLine = "";
			}
			else
			{
				currentLine += text.charAt(i);

				// Width is measured again after every appended character, so long inputs cost one
				// `stringWidth` pass per character.
				if (stringWidth(currentLine) > maxWidth)
				{
					int j;

					// search backwards for the last break character
					for (j = currentLine.length() - numbers[2]; j >= 0 && currentLine.charAt(j) != numbers[8]; j--)
					{
					}

					// No break character was found, so the cut falls just before the character
					// that overflowed.
					if (j < 0)
					{
						j = currentLine.length() - numbers[2];
						// no break character: the character that overflowed starts the next line
						if (j > 0)
						{
							i -= numbers[2];
						}
					}

					// Only the part before the cut is stored; the text from the cut onward is
					// rebuilt on later iterations.
					lines.addElement(currentLine.substring(numbers[0], j));
					// Moves `i` back by the length of the discarded tail, then forward by
					// `numbers[2]`, so that the loop increment resumes inside the text that was
					// cut off. For example, with a 10-character line and a cut at 6, `i` first
					// moves back by 4.
					i = i - (currentLine.length() - j) + numbers[2];
					currentLine = "";
				}

				// On the final source character the remaining text is flushed. A remainder that is
				// blank after `trim` is dropped, so trailing spaces do not create an extra line.
				if (i == text.length() - numbers[2])
				{
					if (!currentLine.trim().equals(""))
					{
						lines.addElement(currentLine);
					}
				}
			}
		}

		return lines;
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum of the decoded data.
	private static String decodeString(byte[] encoded)
	{

		// The last two bytes are a big-endian 16-bit check value, so only the bytes before them
		// are decoded.
		int dataLength = encoded.length - 2;
		byte[] decoded = new byte[dataLength];

		byte[] key = {};

		for (int i = 0; i < dataLength; i++)
		{
			// Each byte is XORed with its position times 13 and with a key byte chosen by
			// `(i*7+3)&15`, then the key byte at `i&15` is subtracted. Each step is masked to 8
			// bits.
			decoded[i] = (byte)((encoded[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff) & 0xff);
		}

		int checksum = 0;

		for (int i = 0; i < dataLength; i++)
		{
			// Computes a base-31 rolling hash truncated to 16 bits. For example, the decoded bytes
			// 65 and 66 give 65*31+66 = 2081 = 0x0821, so the stored check bytes would be 0x08 and
			// 0x21.
			checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
		}

		// On a mismatch the method returns the empty string instead of the decoded bytes, so
		// callers never receive unverified text.
		if (checksum != ((encoded[dataLength] & 0xff) << 8 | encoded[dataLength + 1] & 0xff))
		{
			return "";
		}

		try
		{
			// The decoded bytes are read as UTF-8; if the conversion throws, the result is again
			// the empty string.
			return new String(decoded, 0, dataLength, "UTF-8");
		}
		catch (Exception e)
		{
			return "";
		}
	}

	// Unpacks the numeric constants, four characters per int.
	private static void initNumbers()
	{

		// Packs each group of four characters into one int, from most to least significant byte.
		// For example, the characters 0, 0, 1, 2 give 258. Characters left over after the last
		// full group are ignored, and characters above 255 are not masked, so they spill into
		// higher bytes.
		String encoded = numbersEncoded;
		int count = encoded.length() / 4;
		numbers = new int[count];

		for (int i = 0; i < count; i++)
		{
			numbers[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
		}
	}

	/**
	 * Order matters here: strings first, then `numbers`, then fonts, because the constructors read
	 * all of them.
	 */
	static
	{
		initEncodedStrings();
		initNumbers();

		charset = charsetData;

		// Every font in this group shares `charset` and the `emptyPath` table, with spacing
		// `numbers[0]`; only the image differs.
		cFont = new BitmapFont(charset, plainImagePath, emptyPath, numbers[0], (byte)numbers[0]);
		bFont = new BitmapFont(charset, bImagePath, emptyPath, numbers[0], (byte)numbers[0]);
		dFont = new BitmapFont(charset, dImagePath, emptyPath, numbers[0], (byte)numbers[0]);
		e7Font = new BitmapFont(charset, eImagePath, emptyPath, numbers[0], (byte)numbers[0]);
		smallFont = new BitmapFont(charset, fImagePath, emptyPath, numbers[0], (byte)numbers[0]);
		// No reference is kept to this instance, but its constructor still loads the image and
		// reads the table.
		new BitmapFont(charset, unusedPath, emptyPath, numbers[0], (byte)numbers[0]);
		// This group shares `charset` but reads its rectangles from the `glyphPath` resource.
		g3Font = new BitmapFont(charset, g3ImagePath, glyphPath, numbers[0], (byte)numbers[0]);
		hFont = new BitmapFont(charset, hImagePath, glyphPath, numbers[0], (byte)numbers[0]);
		iFont = new BitmapFont(charset, iImagePath, glyphPath, numbers[0], (byte)numbers[0]);
		jFont = new BitmapFont(charset, jImagePath, glyphPath, numbers[0], (byte)numbers[0]);
		kFont = new BitmapFont(charset, kImagePath, glyphPath, numbers[0], (byte)numbers[0]);
		lFont = new BitmapFont(charset, lImagePath, glyphPath, numbers[0], (byte)numbers[0]);
		mFont = new BitmapFont(charset, mImagePath, glyphPath, numbers[0], (byte)numbers[0]);
		nFont = new BitmapFont(charset, nImagePath, glyphPath, numbers[0], (byte)numbers[0]);
		// Differs from the group above in both its table (`wideGlyphPath`) and its spacing
		// (`numbers[5]`).
		oFont = new BitmapFont(charset, wideImagePath, wideGlyphPath, numbers[5], (byte)numbers[0]);

		// These fonts use `bigPrefix` as their glyph string, and all of them share the
		// `resourceSuffix` table.
		pFont = new BitmapFont(bigPrefix, pImagePath, resourceSuffix, numbers[0], (byte)numbers[0]);
		qFont = new BitmapFont(bigPrefix, qImagePath, resourceSuffix, numbers[0], (byte)numbers[0]);
		rFont = new BitmapFont(bigPrefix, rImagePath, resourceSuffix, numbers[0], (byte)numbers[0]);
		sFont = new BitmapFont(bigPrefix, sideImagePath, resourceSuffix, numbers[0], (byte)numbers[0]);
		tFont = new BitmapFont(bigPrefix, tImagePath, resourceSuffix, numbers[0], (byte)numbers[0]);
	}

	/**
	 * Stores the glyph string, spacing and image path, then loads the image before reading the
	 * rectangle table. Any exception is caught, so a font whose table fails to load still exists,
	 * with `glyphRects` null or only partly filled.
	 */
	private BitmapFont(String chars, String path, String resource, int charSpacing, byte flag)
	{
		try
		{
			glyphChars = chars;
			spacing = charSpacing;
			imagePath = path;
			DataInputStream dis = null;
			loadImage();

			try
			{
				dis = new DataInputStream(getClass().getResourceAsStream(resource));
				// The stream begins with a short giving the glyph count, followed by four shorts
				// per glyph. A negative count throws and is absorbed by the catch below.
				glyphRects = new int[dis.readShort()][];

				for (int i = numbers[0]; i < glyphRects.length; i++)
				{
					glyphRects[i] = new int[numbers[1]];
					glyphRects[i][numbers[0]] = dis.readShort();
					glyphRects[i][numbers[2]] = dis.readShort();
					glyphRects[i][numbers[3]] = dis.readShort();
					glyphRects[i][numbers[4]] = dis.readShort();
					glyphHeight = glyphRects[i][numbers[4]];
				}
			}
			catch (Exception e)
			{
				// When the stream could not be opened, `dis` is still null, so `close` throws too
				// and the outer catch absorbs that.
				try
				{
					dis.close();
				}
				catch (IOException ioe)
				{
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Returns zero if the table could not be read, since the field is then never assigned.
	 */
	public final int getGlyphHeight()
	{

		return glyphHeight;
	}

	/**
	 * Reloads the sheet from the stored path; this pairs with `releaseImage`, so a font can drop
	 * its bitmap and get it back later.
	 */
	public final void loadImage()
	{

		image = GameCanvas.loadImage(imagePath);
	}

	/**
	 * Until `loadImage` runs again, the draw methods pass a null image to `drawRegion`.
	 */
	public final void releaseImage()
	{

		image = null;
	}

	/**
	 * Draws `str` with a shadow taken from `font`'s image. An `alignment` of 0 starts the text at
	 * `anchorX`, `numbers[2]` right-aligns it, and any other value centres it using a right shift
	 * by `numbers[2]`. For example, right-aligning a string 40 wide at an anchor of 100 starts it
	 * at 60.
	 */
	public final void drawStringShadow(ScaledGraphics comp, String str, int anchorX, int anchorY, int alignment,
			BitmapFont font)
	{

		int len = str.length();
		int xOff = 0;

		if (alignment == 0)
		{
			xOff = anchorX;
		}
		else if (alignment == numbers[2])
		{
			xOff = anchorX - stringWidth(str);
		}
		else
		{
			xOff = anchorX - (stringWidth(str) >> numbers[2]);
		}

		for (int i = numbers[0]; i < len; i++)
		{
			// Characters missing from the glyph string get -1 from `indexOf`. An index equal to
			// `numbers[5]` is redirected to row `numbers[0]`.
			int idx = glyphChars.indexOf(str.charAt(i));

			if (idx == numbers[5])
			{
				idx = numbers[0];
			}

			if (idx >= 0)
			{
				// shadow glyphs from the other font, then the glyph itself on top
				comp.drawRegion(font.image, glyphRects[idx][numbers[0]], glyphRects[idx][numbers[2]],
						glyphRects[idx][numbers[3]], glyphRects[idx][numbers[4]], numbers[0], xOff + numbers[2], anchorY,
						numbers[6]);
				comp.drawRegion(font.image, glyphRects[idx][numbers[0]], glyphRects[idx][numbers[2]],
						glyphRects[idx][numbers[3]], glyphRects[idx][numbers[4]], numbers[0], xOff,
						anchorY + numbers[2], numbers[6]);
				comp.drawRegion(image, glyphRects[idx][numbers[0]], glyphRects[idx][numbers[2]],
						glyphRects[idx][numbers[3]], glyphRects[idx][numbers[4]], numbers[0], xOff, anchorY,
						numbers[6]);
			}

			// The pen advances by the glyph's `numbers[3]` value plus `spacing`, the same sum
			// `stringWidth` uses, so the alignment offsets stay consistent with what is drawn.
			xOff += glyphRects[idx][numbers[3]] + spacing;
		}
	}

	/**
	 * Follows the same alignment, lookup and advance rules as `drawStringShadow`, but makes one
	 * draw per glyph from this font's own image.
	 */
	public final void drawString(ScaledGraphics comp, String str, int anchorX, int anchorY, int alignment)
	{

		int len = str.length();
		int xOff = 0;

		if (alignment == 0)
		{
			xOff = anchorX;
		}
		else if (alignment == numbers[2])
		{
			xOff = anchorX - stringWidth(str);
		}
		else
		{
			xOff = anchorX - (stringWidth(str) >> numbers[2]);
		}

		for (int i = numbers[0]; i < len; i++)
		{
			int idx = glyphChars.indexOf(str.charAt(i));

			if (idx == numbers[5])
			{
				idx = numbers[0];
			}

			if (idx >= 0)
			{
				comp.drawRegion(image, glyphRects[idx][numbers[0]], glyphRects[idx][numbers[2]],
						glyphRects[idx][numbers[3]], glyphRects[idx][numbers[4]], numbers[0], xOff, anchorY,
						numbers[6]);
			}

			xOff += glyphRects[idx][numbers[3]] + spacing;
		}
	}

	/**
	 * Starts at `numbers[0]` and adds each glyph's `numbers[3]` value plus `spacing`. For example,
	 * glyphs of widths 5, 6 and 5 with spacing 1 add 19, so the trailing spacing after the last
	 * glyph is counted too.
	 */
	public final int stringWidth(String str)
	{

		int totalWidth = numbers[0];

		for (int i = numbers[0]; i < str.length(); i++)
		{
			int idx = glyphChars.indexOf(str.charAt(i));

			if (idx == numbers[5])
			{
				idx = numbers[0];
			}

			totalWidth += glyphRects[idx][numbers[3]] + spacing;
		}

		return totalWidth;
	}

	/**
	 * Runs `wrapText` and copies the resulting vector into an array, converting each element with
	 * `toString`.
	 */
	public final String[] wrapLines(String str, int maxWidth)
	{

		SyncVector lines = wrapText(str, maxWidth);
		String[] result = new String[lines.size()];

		for (int i = numbers[0]; i < lines.size(); i++)
		{
			result[i] = lines.elementAt(i).toString();
		}

		return result;
	}

    /**
     * This class assigns none of the fields from here down, so each keeps its default until set
     * elsewhere.
     */
    public static BitmapFont defaultFont;
    public static BitmapFont bubbleFont;
    public static BitmapFont mainFont;
    public static BitmapFont pointerFont;
    public static BitmapFont shadowFont;
    public static BitmapFont overlayFont;
    public static BitmapFont largeFont;
    public static BitmapFont chatFont;
    public static BitmapFont textFont;
    public static BitmapFont highlightFont;
    public static BitmapFont listFont;
    public static int alertFont;
    public static BitmapFont labelFont;
    public static BitmapFont fFont;
    public static BitmapFont titleFont;
}
