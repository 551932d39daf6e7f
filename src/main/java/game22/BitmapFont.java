/*
 * Builds a set of shared bitmap fonts and draws, measures and wraps text with them. The static
 * block first calls initStrings, which sets every static string through decodeString, then
 * initConstants, which packs one decoded string into the constants table; every constructor and
 * method indexes that table, so this order must hold before any font is built. Each instance pairs
 * a character string with an atlas image and a table of four values per glyph read from a
 * resource, and a character's position in that string selects its row. drawString and
 * getStringWidth walk a string the same way, advancing by each glyph's advance entry plus spacing,
 * and splitLines and wrapLines use getStringWidth to break text at a maximum width. unloadImage
 * drops the atlas until loadImage fetches it again from the stored path.
 */
package game22;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class BitmapFont
{

    /**
     * Shared instances, each assigned once in the static block below; fonts built from the same
     * table resource share glyph geometry and differ only in their atlas image.
     */
    public static BitmapFont basicFont;
    public static BitmapFont smallFont;
    public static BitmapFont monoFont;
    public static BitmapFont tooltipFont;
    public static BitmapFont menuFont;
    public static BitmapFont tinyFont;
    public static BitmapFont buttonFont;
    public static BitmapFont hudFont;
    public static BitmapFont titleFont;
    public static BitmapFont tinyBoldFont;
    public static BitmapFont tinyItalicFont;
    public static BitmapFont headerFont;
    public static BitmapFont scoreFont;
    public static BitmapFont tinyLargeFont;
    public static BitmapFont noticeFont;
    public static BitmapFont labelFont;
    public static BitmapFont tinyHeaderFont;
    public static BitmapFont largeFont;
    public static BitmapFont captionFont;
    /**
     * Extra pixels added after every glyph's advance, both when drawing and when measuring, so
     * drawn and measured widths agree.
     */
    private int spacing;
    /**
     * Atlas that glyph regions are cut from; it is null after unloadImage until loadImage runs
     * again.
     */
    private Image image;
    private static String imagePathMono;
    /**
     * Kept per instance so loadImage can fetch the atlas again after unloadImage.
     */
    private String imagePath;
    private static String charsetAlt;
    private static String imagePathTinyHeader;
    private static String imagePathLabel;
    private static String imagePathNotice;
    private static String imagePathTitle;
    private static String resourcePathDefault;
    /**
     * One row per glyph, indexed by the character's position in charset2; each row holds the four
     * values read from the table resource, with slot constants[3] used as the advance and slot
     * constants[4] as the height.
     */
    private int[][] glyphs;
    /**
     * Per-instance character string; its order must match the row order of the glyph table,
     * because indexOf on it is the only lookup from a character to a row.
     */
    private String charset2;
    /**
     * Left holding the height slot of the last glyph row read, and stays 0 when no row is read.
     */
    private int height;
    private static String imagePathBasic;
    private static String imagePathMenu;
    private static String resourcePathMono;
    private static String imagePathTinyBold;
    private static String imagePathTinyLarge;
    private static String imagePathUnused;
    private static String imagePathTooltip;
    private static String imagePathTiny;
    private static String charset;
    private static String imagePathHud;
    private static String imagePathSmall;
    private static String imagePathCaption;
    private static String resourcePathTiny;
    private static String imagePathButton;
    private static String resourcePathSecondary;
    /**
     * Filled by initConstants from encodedConstants; its entries serve as array indices, loop
     * starts, alignment codes and draw arguments throughout, so it must exist before any
     * constructor runs.
     */
    private static int[] constants;
    private static String imagePathLarge;
    /**
     * Source for initConstants, which reads four chars per int.
     */
    private static String encodedConstants;
    private static String imagePathHeader;
    private static String imagePathScore;
    private static String charsetText;
    private static String imagePathTinyItalic;
	static {
		initStrings();
		initConstants();
		// charset must be set before the first constructor call below, which passes it as the
		// character string.
		charset = charsetText;
		basicFont = new BitmapFont(charset, imagePathBasic, resourcePathDefault, constants[0], (byte)constants[0]);
		smallFont = new BitmapFont(charset, imagePathSmall, resourcePathDefault, constants[0], (byte)constants[0]);
		largeFont = new BitmapFont(charset, imagePathLarge, resourcePathDefault, constants[0], (byte)constants[0]);
		headerFont = new BitmapFont(charset, imagePathHeader, resourcePathDefault, constants[0], (byte)constants[0]);
		titleFont = new BitmapFont(charset, imagePathTitle, resourcePathDefault, constants[0], (byte)constants[0]);
		// This instance is built and not stored; its construction still loads an image and reads a
		// table.
		new BitmapFont(charset, imagePathUnused, resourcePathDefault, constants[0], (byte)constants[0]);
		menuFont = new BitmapFont(charset, imagePathMenu, resourcePathSecondary, constants[0], (byte)constants[0]);
		hudFont = new BitmapFont(charset, imagePathHud, resourcePathSecondary, constants[0], (byte)constants[0]);
		scoreFont = new BitmapFont(charset, imagePathScore, resourcePathSecondary, constants[0], (byte)constants[0]);
		labelFont = new BitmapFont(charset, imagePathLabel, resourcePathSecondary, constants[0], (byte)constants[0]);
		buttonFont = new BitmapFont(charset, imagePathButton, resourcePathSecondary, constants[0], (byte)constants[0]);
		tooltipFont = new BitmapFont(charset, imagePathTooltip, resourcePathSecondary, constants[0], (byte)constants[0]);
		noticeFont = new BitmapFont(charset, imagePathNotice, resourcePathSecondary, constants[0], (byte)constants[0]);
		captionFont = new BitmapFont(charset, imagePathCaption, resourcePathSecondary, constants[0], (byte)constants[0]);
		// Passes constants[5] as the spacing, where every other font passes constants[0], so this
		// font's advance per glyph differs from the rest by that amount.
		monoFont = new BitmapFont(charset, imagePathMono, resourcePathMono, constants[5], (byte)constants[0]);
		// The tiny fonts pair charsetAlt with the resourcePathTiny table, so their glyph rows
		// follow charsetAlt's order rather than charset's.
		tinyFont = new BitmapFont(charsetAlt, imagePathTiny, resourcePathTiny, constants[0], (byte)constants[0]);
		tinyBoldFont = new BitmapFont(charsetAlt, imagePathTinyBold, resourcePathTiny, constants[0], (byte)constants[0]);
		tinyItalicFont = new BitmapFont(charsetAlt, imagePathTinyItalic, resourcePathTiny, constants[0], (byte)constants[0]);
		tinyLargeFont = new BitmapFont(charsetAlt, imagePathTinyLarge, resourcePathTiny, constants[0], (byte)constants[0]);
		tinyHeaderFont = new BitmapFont(charsetAlt, imagePathTinyHeader, resourcePathTiny, constants[0], (byte)constants[0]);
	}

    /**
     * Stores the character string, spacing and image path, loads the atlas, then reads the glyph
     * table from the resource; the final byte argument is not read. Any exception leaves the
     * instance built but with whatever fields were set before it.
     */
    private BitmapFont(String chars, String imagePath, String resourcePath, int spacing, byte unused) {
        try {
            charset2 = chars;
            this.spacing = spacing;
            this.imagePath = imagePath;
            DataInputStream stream = (DataInputStream) null;
            // The atlas is loaded before the table, so it is present even when the table read
            // fails.
            loadImage();
            try {
                // Glyph table: a count, then four shorts per glyph; the fourth one is kept as the font height
                stream = new DataInputStream(getClass().getResourceAsStream(resourcePath));
                // The leading short gives the row count; rows are then filled strictly in file
                // order, matching charset2 positions.
                glyphs = new int[stream.readShort()][];
                for (int j = constants[0]; j < glyphs.length; j++) {
                    glyphs[j] = new int[constants[1]];
                    glyphs[j][constants[0]] = stream.readShort();
                    glyphs[j][constants[2]] = stream.readShort();
                    glyphs[j][constants[3]] = stream.readShort();
                    glyphs[j][constants[4]] = stream.readShort();
                    // Overwritten for every row, so the font height ends up as the last glyph's
                    // height slot, not the tallest glyph's.
                    height = glyphs[j][constants[4]];
                }
            } catch (Exception exception) {
                try {
                    stream.close();
                } catch (IOException closeException) {
                    return;
                }
                return;
            }
        } catch (Exception exception) {
            return;
        }
    }

    /**
     * Draws s with a two-copy shadow taken from shadowFont's atlas but cut with this font's glyph
     * rectangles, so both fonts must share a glyph table. k selects the alignment: 0 starts at i,
     * constants[2] ends the text at i by subtracting the full width, and any other value subtracts
     * the width shifted right by constants[2] bits. With k as 0, i as 10 and a first glyph advance
     * of 6, the second glyph starts at 16 plus spacing.
     */
    public final void drawString(ScaledGraphics graphics, String s, int i, int j, int k, BitmapFont shadowFont) {
        int length = s.length();
        int drawX;
        if (k == 0) {
            drawX = i;
        } else if (k == constants[2]) {
            drawX = i - getStringWidth(s);
        } else {
            drawX = i - (getStringWidth(s) >> constants[2]);
        }
        for (int n = constants[0]; n < length; n++) {
            int glyph;
            // A character that indexOf reports as constants[5] falls back to the glyph row
            // constants[0] instead of being skipped.
            if ((glyph = charset2.indexOf(s.charAt(n))) == constants[5]) {
                glyph = constants[0];
            }
            // Only a non-negative index is drawn, but the advance below still runs for every
            // character.
            if (glyph >= 0) {
                // Two offset copies in the shadow font, then the glyph itself on top
                graphics.drawRegion(shadowFont.image, glyphs[glyph][constants[0]], glyphs[glyph][constants[2]], glyphs[glyph][constants[3]], glyphs[glyph][constants[4]], constants[0], drawX + constants[2], j, constants[6]);
                graphics.drawRegion(shadowFont.image, glyphs[glyph][constants[0]], glyphs[glyph][constants[2]], glyphs[glyph][constants[3]], glyphs[glyph][constants[4]], constants[0], drawX, j + constants[2], constants[6]);
                // Drawn last so the glyph sits on top of both shadow copies; the source rectangle
                // comes from the glyph row, the transform argument is constants[0] and the anchor
                // is constants[6].
                graphics.drawRegion(image, glyphs[glyph][constants[0]], glyphs[glyph][constants[2]], glyphs[glyph][constants[3]], glyphs[glyph][constants[4]], constants[0], drawX, j, constants[6]);
            }
            // The pen moves by the glyph's advance slot plus spacing, the same sum getStringWidth
            // adds, so right and centre alignment line up with what is drawn.
            drawX += glyphs[glyph][constants[3]] + spacing;
        }
    }

    /**
     * Same alignment, lookup and advance as the shadowed overload, but draws each glyph once from
     * this font's own atlas.
     */
    public final void drawString(ScaledGraphics graphics, String s, int i, int j, int k) {
        int length = s.length();
        int drawX;
        if (k == 0) {
            drawX = i;
        } else if (k == constants[2]) {
            drawX = i - getStringWidth(s);
        } else {
            drawX = i - (getStringWidth(s) >> constants[2]);
        }
        for (int n = constants[0]; n < length; n++) {
            int glyph;
            if ((glyph = charset2.indexOf(s.charAt(n))) == constants[5]) {
                glyph = constants[0];
            }
            if (glyph >= 0) {
                graphics.drawRegion(image, glyphs[glyph][constants[0]], glyphs[glyph][constants[2]], glyphs[glyph][constants[3]], glyphs[glyph][constants[4]], constants[0], drawX, j, constants[6]);
            }
            drawX += glyphs[glyph][constants[3]] + spacing;
        }
    }

    /**
     * Runs splitLines and copies its lines into an array of the same size, calling toString on
     * each element; an empty text gives an empty array.
     */
    public final String[] wrapLines(String text, int maxWidth) {
        SyncVector lines;
        String result[] = new String[(lines = splitLines(text, maxWidth)).size()];
        for (int j = constants[0]; j < lines.size(); j++) {
            result[j] = lines.elementAt(j).toString();
        }
        return result;
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match
    private static String decodeString(byte data[]) {
        // The last two bytes hold the checksum and are not part of the decoded text.
        int length = data.length - 2;
        byte decoded[] = new byte[length];
        byte key[] = new byte[0];
        for (int j = 0; j < length; j++) {
            // Each byte is XORed with its index times 13 and a key byte chosen by (j*7+3) masked
            // to four bits, then the key byte at j masked to four bits is subtracted, with every
            // step kept to eight bits.
            decoded[j] = (byte) (((data[j] & 0xFF) ^ ((j * 13) & 0xFF) ^ (key[(j * 7 + 3) & 0xf] & 0xFF)) - (key[j & 0xf] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int l = 0; l < length; l++) {
            // Multiplies by 31 and adds each byte, masking to 16 bits after every step so the sum
            // fits the two-byte checksum.
            hash = (hash * 31 + (decoded[l] & 0xFF)) & 0xFFFF;
        }
        // The checksum is read big-endian, with the first trailing byte as the high half.
        if (hash != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            // The body is read as UTF-8; any decoding exception also yields an empty string.
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception exception) {
            return "";
        }
    }

    /**
     * Fetches the atlas again from the stored path; drawString needs it, so call this after
     * unloadImage before drawing.
     */
    public final void loadImage() {
        image = GameCanvas.loadImage(imagePath);
    }

    /**
     * Adds each character's advance slot plus spacing, using the same fallback to row constants[0]
     * as drawString. The total includes spacing after the last glyph, so two glyphs of advance 5
     * with spacing 1 measure 12, and an empty string measures constants[0].
     */
    public final int getStringWidth(String text) {
        int width = constants[0];
        for (int j = constants[0]; j < text.length(); j++) {
            int k;
            if ((k = charset2.indexOf(text.charAt(j))) == constants[5]) {
                k = constants[0];
            }
            width += glyphs[k][constants[3]] + spacing;
        }
        return width;
    }

    /**
     * Frees the atlas only; the glyph table stays, so getStringWidth and splitLines keep working
     * while drawString does not.
     */
    public final void unloadImage() {
        image = null;
    }

    /**
     * Builds lines by adding one character at a time and measuring after each. A character equal
     * to constants[7] ends the line without being kept; when the line grows past maxWidth it is
     * cut at the last constants[8] character, or one character back if there is none, and the
     * index j is rewound so the cut-off characters are read again into the next line.
     */
    public final SyncVector splitLines(String text, int maxWidth) {
        SyncVector lines = new SyncVector();
        String line = "";
        int j = constants[0];
        for (; j < text.length(); j++) {
            // The break character closes the current line even if it is empty, so consecutive
            // breaks give empty lines.
            if (text.charAt(j) == constants[7]) {
                lines.addElement(line);
                line = "";
            } else {
                line += text.charAt(j);
                // The width check runs after every appended character, so only the newest
                // character can push the line over maxWidth.
                if (getStringWidth(line) > maxWidth) {
                    // Break at the last separator, or before the last character if there is none;
                    // that character then starts the next line
                    int k;
                    // The scan starts one position before the end, moved by constants[2], and runs
                    // back to the first separator it meets, or past the start.
                    for (k = line.length() - constants[2]; k >= 0 && line.charAt(k) != constants[8]; k--) {
                    }
                    // With no separator, the cut falls just before the newest character, and j
                    // steps back so that character is read again and starts the next line.
                    if (k < 0) {
                        k = line.length() - constants[2];
                        if (k > 0) {
                            j--;
                        }
                    }
                    // The text before the cut becomes a line; the separator at the cut position
                    // itself is not copied into it.
                    lines.addElement(line.substring(constants[0], k));
                    // Moves j back by the number of characters left after the cut, then forward by
                    // constants[2], so after the loop's own increment reading resumes at the first
                    // character that was not kept.
                    j = (j - (line.length() - k)) + constants[2];
                    line = "";
                }
                // At the final character, whatever remains is added unless it is blank after
                // trimming, so trailing spaces never form a last line.
                if (j == text.length() - constants[2] && !line.trim().equals("")) {
                    lines.addElement(line);
                }
            }
        }
        return lines;
    }

    /**
     * Sets every static string through decodeString before the static block reads them;
     * charsetText is decoded from the array built here.
     */
    private static void initStrings() {
        byte charsetBytes[] = new byte[450];
        charsetBytes[0] = -123;
        charsetBytes[1] = 95;
        charsetBytes[2] = -115;
        charsetBytes[3] = -33;
        charsetBytes[4] = 89;
        charsetBytes[5] = 72;
        charsetBytes[6] = 20;
        charsetBytes[7] = 101;
        charsetBytes[8] = -24;
        charsetBytes[9] = 44;
        charsetBytes[10] = 2;
        charsetBytes[11] = 102;
        charsetBytes[12] = -33;
        charsetBytes[13] = 4;
        charsetBytes[14] = 30;
        charsetBytes[15] = -18;
        charsetBytes[16] = -110;
        charsetBytes[17] = -98;
        charsetBytes[18] = -128;
        charsetBytes[19] = 1;
        charsetBytes[20] = 80;
        charsetBytes[21] = -26;
        charsetBytes[22] = 78;
        charsetBytes[23] = 62;
        charsetBytes[24] = -126;
        charsetBytes[25] = 95;
        charsetBytes[26] = 22;
        charsetBytes[27] = -88;
        charsetBytes[28] = 56;
        charsetBytes[29] = -35;
        charsetBytes[30] = 21;
        charsetBytes[31] = -80;
        charsetBytes[32] = -29;
        charsetBytes[33] = -127;
        charsetBytes[34] = -44;
        charsetBytes[35] = 53;
        charsetBytes[36] = -73;
        charsetBytes[37] = 18;
        charsetBytes[38] = -56;
        charsetBytes[39] = 118;
        charsetBytes[40] = -10;
        charsetBytes[41] = -41;
        charsetBytes[42] = 69;
        charsetBytes[43] = 24;
        charsetBytes[44] = -14;
        charsetBytes[45] = 109;
        charsetBytes[46] = 100;
        charsetBytes[47] = -62;
        charsetBytes[48] = -76;
        charsetBytes[49] = -91;
        charsetBytes[50] = 109;
        charsetBytes[51] = -8;
        charsetBytes[52] = 94;
        charsetBytes[53] = -27;
        charsetBytes[54] = 97;
        charsetBytes[55] = 100;
        charsetBytes[56] = -26;
        charsetBytes[57] = 62;
        charsetBytes[58] = -100;
        charsetBytes[59] = -56;
        charsetBytes[60] = -62;
        charsetBytes[61] = 51;
        charsetBytes[62] = -14;
        charsetBytes[63] = -83;
        charsetBytes[64] = -66;
        charsetBytes[65] = -84;
        charsetBytes[66] = 68;
        charsetBytes[67] = 18;
        charsetBytes[68] = -88;
        charsetBytes[69] = 59;
        charsetBytes[70] = 40;
        charsetBytes[71] = 41;
        charsetBytes[72] = -96;
        charsetBytes[73] = 85;
        charsetBytes[74] = -61;
        charsetBytes[75] = -88;
        charsetBytes[76] = 107;
        charsetBytes[77] = -12;
        charsetBytes[78] = -44;
        charsetBytes[79] = 100;
        charsetBytes[80] = -1;
        charsetBytes[81] = -64;
        charsetBytes[82] = 13;
        charsetBytes[83] = 87;
        charsetBytes[84] = -107;
        charsetBytes[85] = -118;
        charsetBytes[86] = 122;
        charsetBytes[87] = 7;
        charsetBytes[88] = 101;
        charsetBytes[89] = -75;
        charsetBytes[90] = 62;
        charsetBytes[91] = -114;
        charsetBytes[92] = 83;
        charsetBytes[93] = -67;
        charsetBytes[94] = -39;
        charsetBytes[95] = -76;
        charsetBytes[96] = 15;
        charsetBytes[97] = 42;
        charsetBytes[98] = -35;
        charsetBytes[99] = 103;
        charsetBytes[100] = -61;
        charsetBytes[101] = 117;
        charsetBytes[102] = -15;
        charsetBytes[103] = -120;
        charsetBytes[104] = 84;
        charsetBytes[105] = 126;
        charsetBytes[106] = 74;
        charsetBytes[107] = 119;
        charsetBytes[108] = -87;
        charsetBytes[109] = -21;
        charsetBytes[110] = -68;
        charsetBytes[111] = 100;
        charsetBytes[112] = 116;
        charsetBytes[113] = 122;
        charsetBytes[114] = 11;
        charsetBytes[115] = -34;
        charsetBytes[116] = 49;
        charsetBytes[117] = 73;
        charsetBytes[118] = 88;
        charsetBytes[119] = -66;
        charsetBytes[120] = -56;
        charsetBytes[121] = 66;
        charsetBytes[122] = -100;
        charsetBytes[123] = -111;
        charsetBytes[124] = 115;
        charsetBytes[125] = 93;
        charsetBytes[126] = 126;
        charsetBytes[127] = -14;
        charsetBytes[128] = 113;
        charsetBytes[129] = 108;
        charsetBytes[130] = -125;
        charsetBytes[131] = -10;
        charsetBytes[132] = 104;
        charsetBytes[133] = 93;
        charsetBytes[134] = 104;
        charsetBytes[135] = 110;
        charsetBytes[136] = 60;
        charsetBytes[137] = -98;
        charsetBytes[138] = 80;
        charsetBytes[139] = -91;
        charsetBytes[140] = 31;
        charsetBytes[141] = -8;
        charsetBytes[142] = 80;
        charsetBytes[143] = -62;
        charsetBytes[144] = -90;
        charsetBytes[145] = -110;
        charsetBytes[146] = 124;
        charsetBytes[147] = 126;
        charsetBytes[148] = 81;
        charsetBytes[149] = 55;
        charsetBytes[150] = 90;
        charsetBytes[151] = 20;
        charsetBytes[152] = -122;
        charsetBytes[153] = 31;
        charsetBytes[154] = -90;
        charsetBytes[155] = -50;
        charsetBytes[156] = 36;
        charsetBytes[157] = -101;
        charsetBytes[158] = 44;
        charsetBytes[159] = -92;
        charsetBytes[160] = -28;
        charsetBytes[161] = -22;
        charsetBytes[162] = -53;
        charsetBytes[163] = 78;
        charsetBytes[164] = -127;
        charsetBytes[165] = -55;
        charsetBytes[166] = -56;
        charsetBytes[167] = -50;
        charsetBytes[168] = 104;
        charsetBytes[169] = 117;
        charsetBytes[170] = -96;
        charsetBytes[171] = -48;
        charsetBytes[172] = 102;
        charsetBytes[173] = -21;
        charsetBytes[174] = 2;
        charsetBytes[175] = 122;
        charsetBytes[176] = -2;
        charsetBytes[177] = 28;
        charsetBytes[178] = 19;
        charsetBytes[179] = 82;
        charsetBytes[180] = 31;
        charsetBytes[181] = 67;
        charsetBytes[182] = -34;
        charsetBytes[183] = -96;
        charsetBytes[184] = 92;
        charsetBytes[185] = 69;
        charsetBytes[186] = 90;
        charsetBytes[187] = 102;
        charsetBytes[188] = 117;
        charsetBytes[189] = 74;
        charsetBytes[190] = -62;
        charsetBytes[191] = 101;
        charsetBytes[192] = -10;
        charsetBytes[193] = 83;
        charsetBytes[194] = 9;
        charsetBytes[195] = -120;
        charsetBytes[196] = 38;
        charsetBytes[197] = 123;
        charsetBytes[198] = -48;
        charsetBytes[199] = -16;
        charsetBytes[200] = 44;
        charsetBytes[201] = 19;
        charsetBytes[202] = 78;
        charsetBytes[203] = 32;
        charsetBytes[204] = -21;
        charsetBytes[205] = 117;
        charsetBytes[206] = 102;
        charsetBytes[207] = 1;
        charsetBytes[208] = 101;
        charsetBytes[209] = 124;
        charsetBytes[210] = -77;
        charsetBytes[211] = -58;
        charsetBytes[212] = -1;
        charsetBytes[213] = -93;
        charsetBytes[214] = 50;
        charsetBytes[216] = -4;
        charsetBytes[217] = 41;
        charsetBytes[218] = 58;
        charsetBytes[219] = 6;
        charsetBytes[220] = -23;
        charsetBytes[221] = 91;
        charsetBytes[222] = 108;
        charsetBytes[223] = -60;
        charsetBytes[224] = 75;
        charsetBytes[225] = -9;
        charsetBytes[226] = -91;
        charsetBytes[227] = -24;
        charsetBytes[228] = 67;
        charsetBytes[229] = -11;
        charsetBytes[230] = 114;
        charsetBytes[231] = 6;
        charsetBytes[232] = -10;
        charsetBytes[233] = 15;
        charsetBytes[234] = -4;
        charsetBytes[235] = -40;
        charsetBytes[236] = 45;
        charsetBytes[237] = 19;
        charsetBytes[238] = -62;
        charsetBytes[239] = -70;
        charsetBytes[240] = -40;
        charsetBytes[241] = -91;
        charsetBytes[242] = -105;
        charsetBytes[243] = -66;
        charsetBytes[244] = -71;
        charsetBytes[245] = -59;
        charsetBytes[246] = -70;
        charsetBytes[247] = -61;
        charsetBytes[248] = -90;
        charsetBytes[249] = 126;
        charsetBytes[250] = -37;
        charsetBytes[251] = -82;
        charsetBytes[252] = -43;
        charsetBytes[253] = -69;
        charsetBytes[254] = -53;
        charsetBytes[255] = 87;
        charsetBytes[256] = -39;
        charsetBytes[257] = -115;
        charsetBytes[258] = 61;
        charsetBytes[259] = 71;
        charsetBytes[260] = -36;
        charsetBytes[261] = 21;
        charsetBytes[262] = -111;
        charsetBytes[263] = -3;
        charsetBytes[264] = 86;
        charsetBytes[265] = -82;
        charsetBytes[266] = -101;
        charsetBytes[267] = -72;
        charsetBytes[268] = 82;
        charsetBytes[269] = -66;
        charsetBytes[270] = 98;
        charsetBytes[271] = 93;
        charsetBytes[272] = 59;
        charsetBytes[273] = 18;
        charsetBytes[274] = 44;
        charsetBytes[275] = -2;
        charsetBytes[276] = -42;
        charsetBytes[277] = -120;
        charsetBytes[278] = -72;
        charsetBytes[279] = -103;
        charsetBytes[280] = -53;
        charsetBytes[281] = -91;
        charsetBytes[282] = 83;
        charsetBytes[283] = 49;
        charsetBytes[284] = -37;
        charsetBytes[285] = 100;
        charsetBytes[286] = -101;
        charsetBytes[287] = -12;
        charsetBytes[288] = 79;
        charsetBytes[289] = 123;
        charsetBytes[290] = 60;
        charsetBytes[291] = 40;
        charsetBytes[292] = -120;
        charsetBytes[293] = -104;
        charsetBytes[294] = 31;
        charsetBytes[295] = -12;
        charsetBytes[296] = 20;
        charsetBytes[297] = 29;
        charsetBytes[298] = 40;
        charsetBytes[299] = 97;
        charsetBytes[300] = -117;
        charsetBytes[301] = 84;
        charsetBytes[302] = 123;
        charsetBytes[303] = 4;
        charsetBytes[304] = -97;
        charsetBytes[305] = -69;
        charsetBytes[306] = -83;
        charsetBytes[307] = -9;
        charsetBytes[308] = 116;
        charsetBytes[309] = -53;
        charsetBytes[310] = -79;
        charsetBytes[311] = 32;
        charsetBytes[312] = -33;
        charsetBytes[313] = 58;
        charsetBytes[314] = -38;
        charsetBytes[315] = -26;
        charsetBytes[316] = 24;
        charsetBytes[317] = 123;
        charsetBytes[318] = 12;
        charsetBytes[319] = -11;
        charsetBytes[320] = -124;
        charsetBytes[321] = -118;
        charsetBytes[322] = -102;
        charsetBytes[323] = 110;
        charsetBytes[324] = -95;
        charsetBytes[325] = 62;
        charsetBytes[326] = -59;
        charsetBytes[327] = -102;
        charsetBytes[328] = 57;
        charsetBytes[329] = -3;
        charsetBytes[330] = -56;
        charsetBytes[331] = -124;
        charsetBytes[332] = 5;
        charsetBytes[333] = 38;
        charsetBytes[334] = 34;
        charsetBytes[335] = -102;
        charsetBytes[336] = 13;
        charsetBytes[337] = -45;
        charsetBytes[338] = -58;
        charsetBytes[339] = 62;
        charsetBytes[340] = -111;
        charsetBytes[341] = -14;
        charsetBytes[342] = 17;
        charsetBytes[343] = 110;
        charsetBytes[344] = -19;
        charsetBytes[345] = -55;
        charsetBytes[346] = 39;
        charsetBytes[347] = 26;
        charsetBytes[348] = 117;
        charsetBytes[349] = -115;
        charsetBytes[350] = -12;
        charsetBytes[351] = 101;
        charsetBytes[352] = 36;
        charsetBytes[353] = 42;
        charsetBytes[354] = 48;
        charsetBytes[355] = 104;
        charsetBytes[356] = -101;
        charsetBytes[357] = 117;
        charsetBytes[358] = -14;
        charsetBytes[359] = 127;
        charsetBytes[360] = 84;
        charsetBytes[361] = 96;
        charsetBytes[362] = 74;
        charsetBytes[363] = 118;
        charsetBytes[364] = -104;
        charsetBytes[365] = -21;
        charsetBytes[366] = -68;
        charsetBytes[367] = 21;
        charsetBytes[368] = 116;
        charsetBytes[369] = 122;
        charsetBytes[370] = 58;
        charsetBytes[371] = -34;
        charsetBytes[372] = 49;
        charsetBytes[373] = 94;
        charsetBytes[374] = 88;
        charsetBytes[375] = -66;
        charsetBytes[376] = -7;
        charsetBytes[377] = -30;
        charsetBytes[378] = 85;
        charsetBytes[379] = 8;
        charsetBytes[380] = -99;
        charsetBytes[381] = 100;
        charsetBytes[382] = -78;
        charsetBytes[383] = -22;
        charsetBytes[384] = -127;
        charsetBytes[385] = 108;
        charsetBytes[386] = -125;
        charsetBytes[387] = -29;
        charsetBytes[388] = -113;
        charsetBytes[389] = -77;
        charsetBytes[390] = 47;
        charsetBytes[391] = 48;
        charsetBytes[392] = -20;
        charsetBytes[393] = -42;
        charsetBytes[394] = -75;
        charsetBytes[395] = -120;
        charsetBytes[396] = 58;
        charsetBytes[397] = -35;
        charsetBytes[398] = 117;
        charsetBytes[399] = -80;
        charsetBytes[400] = -74;
        charsetBytes[401] = -27;
        charsetBytes[402] = 107;
        charsetBytes[403] = 54;
        charsetBytes[404] = -65;
        charsetBytes[405] = -29;
        charsetBytes[406] = 117;
        charsetBytes[407] = 36;
        charsetBytes[408] = 73;
        charsetBytes[409] = 37;
        charsetBytes[410] = -48;
        charsetBytes[411] = -83;
        charsetBytes[412] = 54;
        charsetBytes[413] = -23;
        charsetBytes[414] = -46;
        charsetBytes[415] = -118;
        charsetBytes[416] = -35;
        charsetBytes[417] = -52;
        charsetBytes[418] = 35;
        charsetBytes[419] = 55;
        charsetBytes[420] = 111;
        charsetBytes[421] = 19;
        charsetBytes[422] = -125;
        charsetBytes[423] = -112;
        charsetBytes[424] = -116;
        charsetBytes[425] = -70;
        charsetBytes[426] = -118;
        charsetBytes[427] = -74;
        charsetBytes[428] = 120;
        charsetBytes[429] = 48;
        charsetBytes[430] = -103;
        charsetBytes[431] = 28;
        charsetBytes[432] = 22;
        charsetBytes[433] = 88;
        charsetBytes[434] = 45;
        charsetBytes[435] = 112;
        charsetBytes[436] = -50;
        charsetBytes[437] = 101;
        charsetBytes[438] = -30;
        charsetBytes[439] = -11;
        charsetBytes[440] = 102;
        charsetBytes[441] = -65;
        charsetBytes[442] = 109;
        charsetBytes[443] = 72;
        charsetBytes[444] = 93;
        charsetBytes[445] = -114;
        charsetBytes[446] = -21;
        charsetBytes[447] = 78;
        charsetBytes[448] = 24;
        charsetBytes[449] = 1;
        // charset is copied from this value in the static block, so it must be set before any
        // constructor that passes charset.
        charsetText = decodeString(charsetBytes);
        imagePathBasic = decodeString(new byte[0]);
        resourcePathDefault = decodeString(new byte[0]);
        imagePathSmall = decodeString(new byte[0]);
        imagePathLarge = decodeString(new byte[0]);
        imagePathHeader = decodeString(new byte[0]);
        imagePathTitle = decodeString(new byte[0]);
        imagePathUnused = decodeString(new byte[0]);
        imagePathMenu = decodeString(new byte[0]);
        resourcePathSecondary = decodeString(new byte[0]);
        imagePathHud = decodeString(new byte[0]);
        imagePathScore = decodeString(new byte[0]);
        imagePathLabel = decodeString(new byte[0]);
        imagePathButton = decodeString(new byte[0]);
        imagePathTooltip = decodeString(new byte[0]);
        imagePathNotice = decodeString(new byte[0]);
        imagePathCaption = decodeString(new byte[0]);
        imagePathMono = decodeString(new byte[0]);
        resourcePathMono = decodeString(new byte[0]);
        charsetAlt = decodeString(new byte[0]);
        imagePathTiny = decodeString(new byte[0]);
        resourcePathTiny = decodeString(new byte[0]);
        imagePathTinyBold = decodeString(new byte[0]);
        imagePathTinyItalic = decodeString(new byte[0]);
        imagePathTinyLarge = decodeString(new byte[0]);
        imagePathTinyHeader = decodeString(new byte[0]);
        // Must be set before initConstants runs, which the static block ensures by calling
        // initStrings first.
        encodedConstants = decodeString(new byte[0]);
    }

    // Packs every four chars of the encoded string into one int
    private static void initConstants() {
        String s = encodedConstants;
        // Any chars beyond a multiple of four are dropped, so a string of 10 chars gives 2 ints.
        int i = s.length() / 4;
        constants = new int[i];
        for (int j = 0; j < i; j++)
            constants[j] = s.charAt(j * 4) << 24 | s.charAt(j * 4 + 1) << 16 | s.charAt(j * 4 + 2) << 8 | s.charAt(j * 4 + 3);
    }

    /**
     * Returns the height slot of the last glyph row read, which every row sets in turn, or 0 when
     * the table read no rows.
     */
    public final int getHeight() {
        return height;
    }
}
