/*
 * Renders text from glyph atlas images. Each font pairs a character set string with a table of
 * per-glyph rectangles read from a resource, plus an image loaded through MainCanvas. A
 * character's position in the charset selects its glyph row, which holds source coordinates, a
 * width and a height. stringWidth, both draw methods and wrapText all measure through that same
 * lookup plus a fixed per-font spacing, so their results agree. The static initializer decodes
 * resource names and character sets, then unpacks the shared integer table codeTable, then builds
 * the public fonts, and every instance method depends on codeTable already being filled. Images
 * can be dropped with unloadImage and restored with loadImage while each glyph table stays in
 * memory.
 */
package game11;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The constructor is private, so instances come only from the static initializer below, and
 * callers share the public static fonts.
 */
public final class BitmapFont
{
	private static String imagePathDefault;
	public static BitmapFont fontDefault;
	private static String charsetDefault;
	/**
	 * Used as the glyph data path for the first six fonts built in the static initializer.
	 */
	private static String emptyPath;
	
	private static String imagePathSmall;
	public static BitmapFont fontSmall;
	public static BitmapFont fontBold;
	private static String imagePathBold;
	public static BitmapFont fontLarge;
	private static String imagePathLarge;
	public static BitmapFont fontMenu;
	private static String imagePathMenu;
	private static String imagePathUnused;
	
	private static String imagePathSymbols;
	
	/**
	 * Glyph data resource shared by eight fonts, so each of their atlas images must place glyphs
	 * at the same rectangles.
	 */
	private static String glyphDataPath;
	
	private static String imagePathNumbers;
	
	private static String imagePathSubtitle;
	private static String imagePathCaption;
	private static String imagePathTag;
	
	public static BitmapFont fontSymbols;
	public static BitmapFont fontNumbers;
	public static BitmapFont fontSubtitle;
	public static BitmapFont fontCaption;
	public static BitmapFont fontTag;
	private static String imagePathSpecial;
	public static BitmapFont fontSpecial;
	
	private static String imagePathFooter;
	public static BitmapFont fontFooter;
	
	private static String imagePathHud;
	public static BitmapFont fontHud;
	
	private static String imagePathWide;
	
	public static BitmapFont fontScore;
	
	/**
	 * Passed as the character set, not as a path, for the last five fonts built; glyphDataAlt is
	 * the glyph data resource they share.
	 */
	private static String glyphDataGroup;
	private static String glyphDataCredits;
	private static String glyphDataAlt;
	
	public static BitmapFont fontCredits;
	
	private static String glyphDataHint;
	
	public static BitmapFont fontHint;
	
	private static String glyphDataNote;
	
	public static BitmapFont fontNote;
	
	private static String imagePathTitle;
	
	public static BitmapFont fontTitle;
	
	private static String glyphDataWarning;
	
	public static BitmapFont fontWarning;
	
	static
	{
		// initStrings has to come first because initCodeTable reads tableSource, and the
		// constructors below read codeTable. Several of these static fields are declared further
		// down the class; their values survive only because those declarations have no
		// initializers, which would run later in textual order and overwrite what is set here.
		initStrings();
		initCodeTable();
		// glyphCharset is the one charset shared by every font constructed from it below, so their
		// glyph tables must list glyphs in that character order.
		glyphCharset = charsetDefault;
		// Each construction loads its atlas image and reads its glyph table during class
		// initialization.
		fontDefault = new BitmapFont(BitmapFont.glyphCharset, imagePathDefault, emptyPath, BitmapFont.codeTable[0], (byte)BitmapFont.codeTable[0]);
		fontSmall = new BitmapFont(BitmapFont.glyphCharset, imagePathSmall, emptyPath, BitmapFont.codeTable[0], (byte)BitmapFont.codeTable[0]);
		fontBold = new BitmapFont(BitmapFont.glyphCharset, imagePathBold, emptyPath, BitmapFont.codeTable[0], (byte)BitmapFont.codeTable[0]);
		fontLarge = new BitmapFont(BitmapFont.glyphCharset, imagePathLarge, emptyPath, BitmapFont.codeTable[0], (byte)BitmapFont.codeTable[0]);
		fontMenu = new BitmapFont(BitmapFont.glyphCharset, imagePathMenu, emptyPath, BitmapFont.codeTable[0], (byte)BitmapFont.codeTable[0]);
		new BitmapFont(BitmapFont.glyphCharset, imagePathUnused, emptyPath, BitmapFont.codeTable[0], (byte)BitmapFont.codeTable[0]);
		fontSymbols = new BitmapFont(BitmapFont.glyphCharset, imagePathSymbols, glyphDataPath, BitmapFont.codeTable[0], (byte)BitmapFont.codeTable[0]);
		fontNumbers = new BitmapFont(BitmapFont.glyphCharset, imagePathNumbers, glyphDataPath, BitmapFont.codeTable[0], (byte)BitmapFont.codeTable[0]);
		fontSubtitle = new BitmapFont(BitmapFont.glyphCharset, imagePathSubtitle, glyphDataPath, BitmapFont.codeTable[0], (byte)BitmapFont.codeTable[0]);
		fontCaption = new BitmapFont(BitmapFont.glyphCharset, imagePathCaption, glyphDataPath, BitmapFont.codeTable[0], (byte)BitmapFont.codeTable[0]);
		fontTag = new BitmapFont(BitmapFont.glyphCharset, imagePathTag, glyphDataPath, BitmapFont.codeTable[0], (byte)BitmapFont.codeTable[0]);
		fontSpecial = new BitmapFont(BitmapFont.glyphCharset, imagePathSpecial, glyphDataPath, BitmapFont.codeTable[0], (byte)BitmapFont.codeTable[0]);
		fontFooter = new BitmapFont(BitmapFont.glyphCharset, imagePathFooter, glyphDataPath, BitmapFont.codeTable[0], (byte)BitmapFont.codeTable[0]);
		fontHud = new BitmapFont(BitmapFont.glyphCharset, imagePathHud, glyphDataPath, BitmapFont.codeTable[0], (byte)BitmapFont.codeTable[0]);
		// Unlike the fonts above, this one takes codeTable[5] as its per-character spacing and
		// reads its own glyph data resource.
		fontScore = new BitmapFont(BitmapFont.glyphCharset, imagePathWide, BitmapFont.glyphDataWide, BitmapFont.codeTable[5], (byte)BitmapFont.codeTable[0]);
		// These five fonts share the glyphDataGroup character set and the glyphDataAlt glyph data,
		// so their images must follow one glyph layout.
		fontCredits = new BitmapFont(glyphDataGroup, glyphDataCredits, glyphDataAlt, BitmapFont.codeTable[0], (byte)BitmapFont.codeTable[0]);
		fontHint = new BitmapFont(glyphDataGroup, glyphDataHint, glyphDataAlt, BitmapFont.codeTable[0], (byte)BitmapFont.codeTable[0]);
		fontNote = new BitmapFont(glyphDataGroup, glyphDataNote, glyphDataAlt, BitmapFont.codeTable[0], (byte)BitmapFont.codeTable[0]);
		fontTitle = new BitmapFont(glyphDataGroup, imagePathTitle, glyphDataAlt, BitmapFont.codeTable[0], (byte)BitmapFont.codeTable[0]);
		fontWarning = new BitmapFont(glyphDataGroup, glyphDataWarning, glyphDataAlt, BitmapFont.codeTable[0], (byte)BitmapFont.codeTable[0]);
	}
	
	/**
	 * Draws text with a two-copy shadow. For each character, the shadowFont image is drawn once
	 * shifted by codeTable[2] on x and once shifted on y. This font's image is drawn last, so it
	 * covers both copies. The source rectangles always come from this font's glyphTable, so
	 * shadowFont's image must place its glyphs at the same coordinates.
	 */
	public final void drawShadowed(ScaledGraphics g, String text, int posX, int posY, int align, BitmapFont shadowFont)
	{
        if(opaqueFlag != opaqueFlag)
        {
        }

		int m = text.length();
        int xx = 0;
		// An align of 0 starts the text at posX. An align equal to codeTable[2] subtracts the full
		// width so the text ends at posX. Any other value subtracts the width shifted right by
		// codeTable[2].
		if(align == 0)
			xx = posX;
		else
		if(align == codeTable[2])
			xx = posX - stringWidth(text);
		else
			xx = posX - (stringWidth(text) >> codeTable[2]);
		for(int n = codeTable[0]; n < m; n++)
        {
			int c;
            // A charset index equal to codeTable[5] falls back to glyph row codeTable[0]; any
            // other index is used as the row directly.
            if((c = charset.indexOf(text.charAt(n))) == codeTable[5])
				c = codeTable[0];
			if(c >= 0)
            {
				g.drawRegion(shadowFont.glyphImage, glyphTable[c][codeTable[0]], glyphTable[c][codeTable[2]], glyphTable[c][codeTable[3]], glyphTable[c][codeTable[4]], codeTable[0], xx + codeTable[2], posY, codeTable[6]);
				g.drawRegion(shadowFont.glyphImage, glyphTable[c][codeTable[0]], glyphTable[c][codeTable[2]], glyphTable[c][codeTable[3]], glyphTable[c][codeTable[4]], codeTable[0], xx, posY + codeTable[2], codeTable[6]);
				g.drawRegion(glyphImage, glyphTable[c][codeTable[0]], glyphTable[c][codeTable[2]], glyphTable[c][codeTable[3]], glyphTable[c][codeTable[4]], codeTable[0], xx, posY, codeTable[6]);
			}
			// The pen advances by the glyph's width entry plus charSpacing, the same amount
			// stringWidth adds, so the alignment offset above matches the drawn text.
			xx += glyphTable[c][codeTable[3]] + charSpacing;
		}

	}
	
	/**
	 * Takes the same arguments as the shadowed draw and only forwards to it, so output is
	 * identical.
	 */
	public final void drawString(ScaledGraphics g, String text, int posX, int posY, int align, BitmapFont shadowFont)
	{
		drawShadowed(g, text, posX, posY, align, shadowFont);
	}

	/**
	 * With no shadow font given, the font shadows itself, so each glyph is drawn three times from
	 * one image.
	 */
	public final void drawShadowed(ScaledGraphics g, String text, int posX, int posY, int align)
	{
		drawShadowed(g, text, posX, posY, align, this);
	}

	/**
	 * Draws without a shadow, using the same alignment and glyph lookup rules as drawShadowed but
	 * only one drawRegion per character.
	 */
	public final void drawString(ScaledGraphics g, String text, int posX, int posY, int align)
	{
        if(opaqueFlag != opaqueFlag)
        {
        }

        int n = text.length();
        int x = 0;
		if(align == 0)
			x = posX;
		else
		if(align == codeTable[2])
			x = posX - stringWidth(text);
		else
			x = posX - (stringWidth(text) >> codeTable[2]);
		for(int m = codeTable[0]; m < n; m++)
        {
			int c;
            if((c = charset.indexOf(text.charAt(m))) == codeTable[5])
				c = codeTable[0];
			if(c >= 0)
            {
				g.drawRegion(glyphImage, glyphTable[c][codeTable[0]], glyphTable[c][codeTable[2]], glyphTable[c][codeTable[3]], glyphTable[c][codeTable[4]], codeTable[0], x, posY, codeTable[6]);
			}
			x += glyphTable[c][codeTable[3]] + charSpacing;
		}
	}
	
	/**
	 * Returns the height entry of the last glyph the constructor read, not a maximum over all
	 * glyphs. It stays 0 when no glyph was read.
	 */
	public final int getHeight() {
        if(opaqueFlag != opaqueFlag)
        {
        }
        return lastGlyphHeight;
    }
	
	/**
	 * Fetches the atlas again from imagePath. The constructor calls this once; after unloadImage
	 * it must be called again before any drawing.
	 */
	public final void loadImage()
	{
        if(opaqueFlag != opaqueFlag)
        {
        }

        glyphImage = MainCanvas.loadImage(imagePath);
	}
	
	/**
	 * Sums each glyph's width entry plus charSpacing, so the spacing is also counted after the
	 * final character. For glyph widths 5 and 7 with spacing 1, the result is 5+1+7+1 = 14. The
	 * sum starts from codeTable[0], which is also the result for an empty string.
	 */
	public final int stringWidth(String s) {
        if(opaqueFlag != opaqueFlag)
        {
        }

        int i = codeTable[0];
		for(int j = codeTable[0]; j < s.length(); j++)
        {
			int k;
            // Uses the same fallback row as the draw methods, so measured and drawn widths stay
            // equal.
            if((k = charset.indexOf(s.charAt(j))) == codeTable[5])
				k = codeTable[0];
			i += glyphTable[k][codeTable[3]] + charSpacing;
		}

		return i;
	}
	
	/**
	 * Drops only the image reference. glyphTable and the metrics remain, so stringWidth and
	 * wrapText keep working, but drawing needs loadImage first.
	 */
	public final void unloadImage()
	{
        if(opaqueFlag != opaqueFlag)
        {
        }
		glyphImage = null;
	}
	
	/**
	 * Converts wrapText's result into an array in the same order, storing the toString of each
	 * element.
	 */
	public final String[] wrapLines(String s, int i)
	{
        if(opaqueFlag != opaqueFlag)
        {
        }

        SyncVector vector;
        String lines[] = new String[(vector = wrapText(s, i)).size()];
		for(int j = codeTable[0]; j < vector.size(); j++)
			lines[j] = vector.elementAt(j).toString();

		return lines;
	}
	
	/**
	 * Turns an encoded byte array into a string. Every byte except the final two is transformed by
	 * its position, mixing the index with the key array. A rolling hash of the result is then
	 * compared with the final two bytes. A hash mismatch or a failed UTF-8 conversion returns an
	 * empty string.
	 */
	private static String decodeBytes(byte encoded[]) {
        if(opaqueFlag != opaqueFlag)
        {
        }

        int i = encoded.length - 2;
        byte decoded[] = new byte[i];
		byte key[] = {};
        for(int j = 0; j < i; j++)
			decoded[j] = (byte)((encoded[j] & 0xFF ^ j * 13 & 0xFF ^ key[j * 7 + 3 & 0xf] & 0xFF) - (key[j & 0xf] & 0xFF) & 0xff);

        // the last two bytes hold a checksum of the decoded text
        int k = 0;
		for(int l = 0; l < i; l++)
			k = (k * 31 + (decoded[l] & 0xFF)) & 0xffff;

		// The two trailing bytes are combined high byte first, so the hash 33 would need trailing
		// bytes 0 and 33.
		if(k != ((encoded[i] & 0xFF) << 8 | encoded[i + 1] & 0xFF))
			return "";
		try
        {
			return new String(decoded, 0, i, "UTF-8");
		}
		catch(Exception exception)
        {
			return "";
		}
	}
	
	/**
	 * Added after every glyph, both in stringWidth and in the pen advance of the draw methods.
	 */
	private int charSpacing;
	private String imagePath;
	/**
	 * Maps characters to glyph rows by position: the character at index n of this string uses
	 * glyphTable[n].
	 */
	private String charset;
	private static String glyphCharset;
	/**
	 * Holds one row per glyph, as read from the data resource. The entries at codeTable[0], [2],
	 * [3] and [4] are passed to drawRegion in that order. The codeTable[3] entry also serves as
	 * the advance width, and the codeTable[4] entry as the height.
	 */
	private int glyphTable[][];
	private Image glyphImage;
	private static String glyphDataWide;
	
	/**
	 * Overwritten for every glyph read, so it ends up holding the final glyph's height.
	 */
	private int lastGlyphHeight;
	
	/**
	 * Stores the charset, spacing and image path, loads the image, then reads the glyph data. The
	 * data is a big-endian short glyph count followed by four big-endian shorts per glyph. Every
	 * exception is swallowed, so a missing or short resource leaves glyphTable null or with
	 * unfilled rows, and later lookups through it then fail.
	 */
	private BitmapFont(String chars, String imageName, String dataPath, int spacing, byte reserved)
	{
		try
        {
			charset = chars;
			charSpacing = spacing;
			imagePath = imageName;
			DataInputStream stream = null;
			// imagePath has to be assigned before this call because loadImage reads it.
			loadImage();
			try
            {
				stream = new DataInputStream(getClass().getResourceAsStream(dataPath));
				glyphTable = new int[stream.readShort()][];
				for(int j = codeTable[0]; j < glyphTable.length; j++)
                {
					// Each row gets codeTable[1] slots, which must be larger than each of the four
					// indices written below, or the read throws and is swallowed.
					glyphTable[j] = new int[codeTable[1]];
					glyphTable[j][codeTable[0]] = stream.readShort();
					glyphTable[j][codeTable[2]] = stream.readShort();
					glyphTable[j][codeTable[3]] = stream.readShort();
					glyphTable[j][codeTable[4]] = stream.readShort();
					lastGlyphHeight = glyphTable[j][codeTable[4]];
				}

			}
			catch(Exception readError)
            {
				// After a failed read the stream is closed here, and an error while closing is
				// ignored.
				try
                {
					stream.close();
				}
				catch(IOException closeError)
                {
				}
			}
		}
		catch(Exception error)
        {
		}
	}
	
	/**
	 * Splits s into lines no wider than i as measured by stringWidth. A character equal to
	 * codeTable[7] ends the current line, storing it even when it is empty. When appending a
	 * character makes the line too wide, the line is cut at its last character equal to
	 * codeTable[8]. An empty s yields an empty vector.
	 */
	public final SyncVector wrapText(String s, int i) {
        if(opaqueFlag != opaqueFlag)
        {
        }

        SyncVector vector = new SyncVector();
        String line = "";
		for(int j = codeTable[0]; j < s.length(); j++)
			if(s.charAt(j) == codeTable[7])
            {
				vector.addElement(line);
				line = "";
			}
            else
            {
				line += s.charAt(j);
				// The whole line is measured again after every appended character, so the cost
				// grows with line length.
				if(stringWidth(line) > i)
                {
					// break at the last separator, or before the last character if there is none;
					// that character then starts the next line
					int k;
					// The scan starts at index line.length() minus codeTable[2] and walks left
					// until it finds a codeTable[8] character. k below 0 means the line has none.
					for(k = line.length() - codeTable[2]; k >= 0 && line.charAt(k) != codeTable[8]; k--);
					if(k < 0)
                    {
						k = line.length() - codeTable[2];
						if(k > 0)
							j--;
					}
					// The stored line stops before index k, so the break character itself belongs
					// to neither line. The rest of the tail is not stored here; j is moved back by
					// that tail's length so the loop reads those characters again into the next
					// line.
					vector.addElement(line.substring(codeTable[0], k));
					j = j - (line.length() - k) + codeTable[2];
					line = "";
				}
				// A final partial line is stored only when the index has reached s.length() minus
				// codeTable[2] and the line is not blank. Whitespace-only text at the end is
				// therefore dropped, and text ending in the codeTable[7] character adds no extra
				// empty line.
				if(j == s.length() - codeTable[2] && !line.trim().equals(""))
					vector.addElement(line);
			}

		return vector;
	}

	/**
	 * Shared integer constants that every instance method uses for indices, offsets and
	 * comparisons; filled once by initCodeTable.
	 */
	private static int[] codeTable;
    /**
     * Source text for codeTable, assigned by initStrings.
     */
    private static String tableSource;
    private static int opaqueFlag;

    private static void initCodeTable()
    {
        if(opaqueFlag != opaqueFlag)
        {
        }

        // every four characters of the source string pack one int
        String s = tableSource;
        // The length is the character count divided by four, so one to three trailing characters
        // are ignored. Each int is built high character first: characters with codes 0, 0, 1 and 2
        // give 256+2 = 258.
        codeTable = new int[s.length() / 4];
        for(int k = 0; k < codeTable.length; k++)
            codeTable[k] = s.charAt(k * 4) << 24 | s.charAt(k * 4 + 1) << 16 | s.charAt(k * 4 + 2) << 8 | s.charAt(k * 4 + 3);
    }
    
    /**
     * Decodes every resource name and character set, plus tableSource, through decodeBytes. It
     * runs before initCodeTable and before any font exists, because both read what it sets.
     */
    private static void initStrings()
    {
        if(opaqueFlag != opaqueFlag)
        {
        }

        // The 450 bytes hold 448 encoded text bytes followed by the two hash bytes that
        // decodeBytes compares against.
        byte bytes[] = new byte[450];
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
        // charsetDefault becomes the shared glyphCharset, so its character order must match the
        // row order of every glyph table used with it.
        charsetDefault = decodeBytes(bytes);
        imagePathDefault = decodeBytes(new byte[] {});
        emptyPath = decodeBytes(new byte[] {});
        imagePathSmall = decodeBytes(new byte[] {});
        imagePathBold = decodeBytes(new byte[] {});
        imagePathLarge = decodeBytes(new byte[] {});
        imagePathMenu = decodeBytes(new byte[] {});
        imagePathUnused = decodeBytes(new byte[] {});
        imagePathSymbols = decodeBytes(new byte[] {});
        glyphDataPath = decodeBytes(new byte[] {});
        imagePathNumbers = decodeBytes(new byte[] {});
        imagePathSubtitle = decodeBytes(new byte[] {});
        imagePathCaption = decodeBytes(new byte[] {});
        imagePathTag = decodeBytes(new byte[] {});
        imagePathSpecial = decodeBytes(new byte[] {});
        imagePathFooter = decodeBytes(new byte[] {});
        imagePathHud = decodeBytes(new byte[] {});
        imagePathWide = decodeBytes(new byte[] {});
        glyphDataWide = decodeBytes(new byte[] {});
        glyphDataGroup = decodeBytes(new byte[] {});
        glyphDataCredits = decodeBytes(new byte[] {});
        glyphDataAlt = decodeBytes(new byte[] {});
        glyphDataHint = decodeBytes(new byte[] {});
        glyphDataNote = decodeBytes(new byte[] {});
        imagePathTitle = decodeBytes(new byte[] {});
        glyphDataWarning = decodeBytes(new byte[] {});
        tableSource = decodeBytes(new byte[] {});
    }
}
