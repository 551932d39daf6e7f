/*
 * Renders text with bitmap fonts. Each BitmapFont pairs an atlas image with a glyph table of
 * source rectangles and a string whose character positions select the table row. Class
 * initialization decodes checksummed byte arrays into the glyph strings, resource paths and a
 * table of int constants, then builds the public font instances. initStrings must finish before
 * initConstants, and both must finish before any constructor runs. Measuring and drawing share one
 * lookup: a character's index in glyphChars picks a rectangle, and textWidth, drawString,
 * drawStringWithFont and wrapLines all build on that rectangle's width plus spacing.
 */
package game15;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class BitmapFont {
    public static BitmapFont fontVariantL;
    /**
     * Glyph order used by the main-charset fonts; it is copied from mainGlyphs after decoding, so
     * it is ready before the first constructor receives it.
     */
    private static String charset;
    public static BitmapFont fontVariantF;
    private static String resourceC;
    private static String pathDefault;
    private static String resourceO6;
    private static String constantsData;
    private static String resourceS;
    private static int opaqueFlag;
    private static String resourceK;
    private static String resourceDiscard;
    public static BitmapFont fontVariantN;
    public static BitmapFont fontVariantD;
    private static String pathAlt;
    public static BitmapFont fontVariantB;
    private static String mainGlyphs;
    private static String resourceJ;
    public static BitmapFont fontVariantM;
    public static BitmapFont fontVariantK;
    private static String resourceI;
    private static String pathShared;
    /**
     * One row per glyph in file order, and row n belongs to the character at position n of
     * glyphChars; a row has constants[1] slots, of which constants[0], [2], [3] and [4] hold the
     * x, y, width and height read from the stream.
     */
    private int[][] glyphs;
    private static String pathO6;
    public static BitmapFont fontVariantJ;
    private static String resourceT;
    /**
     * Extra pixels added after every glyph, the last one included, both when measuring and when
     * advancing the pen.
     */
    private int spacing;
    public static BitmapFont fontVariantH;
    private static String resourceE;
    private static String resourceN;
    /**
     * Ints unpacked four characters at a time from constantsData; they serve as array indices,
     * alignment codes, special characters and offsets throughout the class, so the array must be
     * filled before any font is built.
     */
    private static int[] constants;
    private static String resourceQ;
    public static BitmapFont fontVariantO6;
    private static String altGlyphs;
    public static BitmapFont fontVariantS;
    private static String resourceB;
    private static String resourceP;
    public static BitmapFont fontVariantI;
    public static BitmapFont fontVariantE;
    /**
     * Image resource name, kept so that loadImage can fetch the atlas again after releaseImage.
     */
    private String resourcePath;
    public static BitmapFont fontVariantP;
    private static String resourceL;
    public static BitmapFont fontVariantR;
    public static BitmapFont fontVariantG3;
    private static String resourceM;
    /**
     * Height of the last glyph row read, not a maximum over all rows.
     */
    private int height;
    private static String resourceF;
    /**
     * Atlas that the glyph rectangles point into; it is null after releaseImage until loadImage
     * runs again.
     */
    private Image image;
    private static String resourceH;
    private static String resourceR;
    public static BitmapFont fontVariantC;
    private static String resourceD;
    /**
     * Lookups use indexOf, so if a character appears twice only its first position is ever chosen.
     */
    private String glyphChars;
    public static BitmapFont fontVariantT;
    private static String resourceG3;
    public static BitmapFont fontVariantQ;

    static {
        // initStrings sets constantsData, which initConstants reads, and every constructor below
        // reads constants, so these calls cannot be reordered.
        initStrings();
        initConstants();
        charset = mainGlyphs;
        // Each font gets a glyph string, its own image resource, a glyph-table path, a spacing and
        // a tag; the fonts in each path group read the same table, so their images must share one
        // layout.
        fontVariantC = new BitmapFont(charset, resourceC, pathDefault, constants[0], (byte) constants[0]);
        fontVariantB = new BitmapFont(charset, resourceB, pathDefault, constants[0], (byte) constants[0]);
        fontVariantD = new BitmapFont(charset, resourceD, pathDefault, constants[0], (byte) constants[0]);
        fontVariantE = new BitmapFont(charset, resourceE, pathDefault, constants[0], (byte) constants[0]);
        fontVariantF = new BitmapFont(charset, resourceF, pathDefault, constants[0], (byte) constants[0]);
        // The constructor still loads the image and reads the table, but the instance is not
        // stored in any field.
        new BitmapFont(charset, resourceDiscard, pathDefault, constants[0], (byte) constants[0]);
        fontVariantG3 = new BitmapFont(charset, resourceG3, pathShared, constants[0], (byte) constants[0]);
        fontVariantH = new BitmapFont(charset, resourceH, pathShared, constants[0], (byte) constants[0]);
        fontVariantI = new BitmapFont(charset, resourceI, pathShared, constants[0], (byte) constants[0]);
        fontVariantJ = new BitmapFont(charset, resourceJ, pathShared, constants[0], (byte) constants[0]);
        fontVariantK = new BitmapFont(charset, resourceK, pathShared, constants[0], (byte) constants[0]);
        fontVariantL = new BitmapFont(charset, resourceL, pathShared, constants[0], (byte) constants[0]);
        fontVariantM = new BitmapFont(charset, resourceM, pathShared, constants[0], (byte) constants[0]);
        fontVariantN = new BitmapFont(charset, resourceN, pathShared, constants[0], (byte) constants[0]);
        // The only font whose spacing is constants[5] rather than constants[0].
        fontVariantO6 = new BitmapFont(charset, resourceO6, pathO6, constants[5], (byte) constants[0]);
        // Fonts from here on use altGlyphs, so their rows follow a different character order from
        // the fonts above.
        fontVariantP = new BitmapFont(altGlyphs, resourceP, pathAlt, constants[0], (byte) constants[0]);
        fontVariantQ = new BitmapFont(altGlyphs, resourceQ, pathAlt, constants[0], (byte) constants[0]);
        fontVariantR = new BitmapFont(altGlyphs, resourceR, pathAlt, constants[0], (byte) constants[0]);
        fontVariantS = new BitmapFont(altGlyphs, resourceS, pathAlt, constants[0], (byte) constants[0]);
        fontVariantT = new BitmapFont(altGlyphs, resourceT, pathAlt, constants[0], (byte) constants[0]);
    }

    /**
     * Stores the settings, loads the atlas, then reads the glyph table from streamPath. Every
     * exception is swallowed. A table that fails before the count leaves glyphs null, and a
     * failure partway leaves the later rows null.
     */
    private BitmapFont(String glyphChars, String resourcePath, String streamPath, int spacing, byte tag) {
        try {
            this.glyphChars = glyphChars;
            this.spacing = spacing;
            this.resourcePath = resourcePath;
            DataInputStream stream = null;
            // The image is loaded before the table, so a table failure still leaves the image set.
            loadImage();
            try {
                // Glyph table: count, then x, y, width and height of each glyph
                stream = new DataInputStream(getClass().getResourceAsStream(streamPath));
                // The first short is the glyph count and sizes the outer array; a negative count
                // throws here and ends in the catch below with glyphs still null.
                glyphs = new int[stream.readShort()][];
                for (int glyph = constants[0]; glyph < glyphs.length; glyph++) {
                    // constants[1] must be larger than each of constants[0], [2], [3] and [4],
                    // because those are the slots written next.
                    glyphs[glyph] = new int[constants[1]];
                    glyphs[glyph][constants[0]] = stream.readShort();
                    glyphs[glyph][constants[2]] = stream.readShort();
                    glyphs[glyph][constants[3]] = stream.readShort();
                    glyphs[glyph][constants[4]] = stream.readShort();
                    // This is overwritten for every glyph, so the value that remains is the last
                    // glyph's height.
                    height = glyphs[glyph][constants[4]];
                }
            } catch (Exception ex) {
                try {
                    // Closes the stream only after a read failure; an exception other than
                    // IOException thrown here falls through to the outer catch.
                    stream.close();
                } catch (IOException e) {
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Draws text with a two-pass shadow. The font argument supplies only the image for the offset
     * copies, while rectangles, widths and spacing all come from this font, so that image must use
     * the same layout as this one.
     */
    public final void drawStringWithFont(ScaledGraphics graphics, String text, int x, int y, int align, BitmapFont font) {
        if (opaqueFlag != opaqueFlag) {
        }
        int length = text.length();
        int penX;
        // align 0 starts the text at x. align equal to constants[2] subtracts the full width, so
        // the trailing spacing counted by textWidth sits just before x. Any other value subtracts
        // textWidth shifted right by constants[2].
        if (align == 0) {
            penX = x;
        } else if (align == constants[2]) {
            penX = x - textWidth(text);
        } else {
            penX = x - (textWidth(text) >> constants[2]);
        }
        for (int index = constants[0]; index < length; index++) {
            int glyphIndex;
            // indexOf gives -1 for a character missing from glyphChars; when that equals
            // constants[5], row constants[0] is used instead.
            if ((glyphIndex = glyphChars.indexOf(text.charAt(index))) == constants[5]) {
                glyphIndex = constants[0];
            }
            if (glyphIndex >= 0) {
                // Shadow glyphs from the other font, offset right and down, then this font on top
                graphics.drawRegion(font.image, glyphs[glyphIndex][constants[0]], glyphs[glyphIndex][constants[2]], glyphs[glyphIndex][constants[3]], glyphs[glyphIndex][constants[4]], constants[0], penX + constants[2], y, constants[6]);
                graphics.drawRegion(font.image, glyphs[glyphIndex][constants[0]], glyphs[glyphIndex][constants[2]], glyphs[glyphIndex][constants[3]], glyphs[glyphIndex][constants[4]], constants[0], penX, y + constants[2], constants[6]);
                graphics.drawRegion(image, glyphs[glyphIndex][constants[0]], glyphs[glyphIndex][constants[2]], glyphs[glyphIndex][constants[3]], glyphs[glyphIndex][constants[4]], constants[0], penX, y, constants[6]);
            }
            // The pen advances by this font's glyph width plus spacing, the same amount textWidth
            // counts, so the alignment offset matches what is drawn.
            penX += glyphs[glyphIndex][constants[3]] + spacing;
        }
    }

    /** The font a blinking menu line is drawn in. */
    public static BitmapFont highlightFont;

    /**
     * Plain drawing from this font's own image; it passes everything to drawString.
     */
    public final void drawText(ScaledGraphics graphics, String text, int x, int y, int align) {
        drawString(graphics, text, x, y, align);
    }

    /**
     * Returns the same array as wrapText.
     */
    public final String[] splitLines(String text, int maxWidth) {
        return wrapText(text, maxWidth);
    }

    /**
     * Same alignment and lookup as drawStringWithFont, but with a single pass. The text is drawn
     * as one line: the wrapLines break character is looked up like any other character.
     */
    public final void drawString(ScaledGraphics graphics, String text, int x, int y, int align) {
        if (opaqueFlag != opaqueFlag) {
        }
        int length = text.length();
        int penX;
        if (align == 0) {
            penX = x;
        } else if (align == constants[2]) {
            penX = x - textWidth(text);
        } else {
            penX = x - (textWidth(text) >> constants[2]);
        }
        for (int index = constants[0]; index < length; index++) {
            int glyphIndex;
            if ((glyphIndex = glyphChars.indexOf(text.charAt(index))) == constants[5]) {
                glyphIndex = constants[0];
            }
            if (glyphIndex >= 0) {
                // Copies the glyph's rectangle from the atlas with transform constants[0] and
                // anchor constants[6], placing it at the pen position.
                graphics.drawRegion(image, glyphs[glyphIndex][constants[0]], glyphs[glyphIndex][constants[2]], glyphs[glyphIndex][constants[3]], glyphs[glyphIndex][constants[4]], constants[0], penX, y, constants[6]);
            }
            penX += glyphs[glyphIndex][constants[3]] + spacing;
        }
    }

    public final String[] wrapText(String text, int maxWidth) {
        if (opaqueFlag != opaqueFlag) {
        }
        SyncVector lines;
        // Wraps with wrapLines, then copies the lines into an array of the same size, in order,
        // converting each element with toString.
        String[] result = new String[(lines = wrapLines(text, maxWidth)).size()];
        for (int index = constants[0]; index < lines.size(); index++) {
            result[index] = lines.elementAt(index).toString();
        }
        return result;
    }

    // The last two bytes of the data hold a checksum of the decoded bytes
    private static String decodeString(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }
        // The payload is every byte before the final two.
        int len = data.length - 2;

        byte[] out = new byte[len];

        byte[] key = {};

        for (int i = 0; i < len; i++) {
            int dataByte = data[i] & 0xFF;
            // Each byte is XORed with (i * 13) & 0xFF and with a key byte chosen by (i * 7 + 3) &
            // 0x0F. A second key byte chosen by i & 0x0F is then subtracted, wrapping mod 256, so
            // the key positions repeat every 16 bytes.
            int constant = (i * 13) & 0xFF;
            int keyByte = key[(i * 7 + 3) & 0x0F] & 0xFF;

            out[i] = (byte) ((dataByte ^ constant ^ keyByte) - (key[i & 0x0F] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int i = 0; i < len; i++) {
            // A rolling hash times 31, kept to 16 bits; for decoded bytes 0x41 and 0x42 it goes
            // 65, then 65 * 31 + 66 = 2081 = 0x0821.
            hash = hash * 31 + (out[i] & 0xFF) & 0xFFFF;
        }

        // Big-endian, so a hash of 0x0821 needs last bytes 0x08 and 0x21; a mismatch returns an
        // empty string instead of throwing.
        int checksum = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (hash != checksum) {
            return "";
        }

        try {
            // The decoded bytes are read as UTF-8, so the String can be shorter than len when
            // multi-byte sequences occur.
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Fetches the atlas through GameScreen.loadImage using resourcePath; call this after
     * releaseImage and before drawing again.
     */
    public final void loadImage() {
        if (opaqueFlag != opaqueFlag) {
        }
        image = GameScreen.loadImage(resourcePath);
    }

    /**
     * Sums glyph width plus spacing over all characters, so the total includes one spacing after
     * the last glyph; with widths 5 and 6 and spacing 1, a two-character text measures 5 + 1 + 6 +
     * 1 = 13. Empty text measures constants[0].
     */
    public final int textWidth(String text) {
        if (opaqueFlag != opaqueFlag) {
        }
        int width = constants[0];
        for (int index = constants[0]; index < text.length(); index++) {
            int glyphIndex;
            if ((glyphIndex = glyphChars.indexOf(text.charAt(index))) == constants[5]) {
                glyphIndex = constants[0];
            }
            width += glyphs[glyphIndex][constants[3]] + spacing;
        }
        return width;
    }

    /**
     * Drops only the atlas. The glyph table, height and spacing remain, so textWidth and wrapLines
     * keep working while the image is released.
     */
    public final void releaseImage() {
        if (opaqueFlag != opaqueFlag) {
        }
        image = null;
    }

    /**
     * Greedy wrapping. Characters are appended one at a time and the line is measured after each
     * one. When the line grows wider than maxWidth, it is cut at the last break character or, if
     * there is none, near the end. The index is then rewound so that the characters after the cut
     * are read again for the next line.
     */
    public final SyncVector wrapLines(String text, int maxWidth) {
        if (opaqueFlag != opaqueFlag) {
        }
        SyncVector lines = new SyncVector();
        String line = "";
        for (int index = constants[0]; index < text.length(); index++) {
            // A character equal to constants[7] forces a break and is not kept; consecutive ones
            // add empty lines.
            if (text.charAt(index) == constants[7]) {
                lines.addElement(line);
                line = "";
            } else {
                line = line + text.charAt(index);
                if (textWidth(line) > maxWidth) {
                    int breakIndex;
                    // Scans backward from position line.length() - constants[2] for the last
                    // character equal to constants[8].
                    for (breakIndex = line.length() - constants[2]; breakIndex >= 0 && line.charAt(breakIndex) != constants[8]; breakIndex--) {
                    }
                    // With no break character, the cut falls at line.length() - constants[2], and
                    // index steps back by one when that cut is positive, which shifts where the
                    // rewind below lands.
                    if (breakIndex < 0) {
                        breakIndex = line.length() - constants[2];
                        if (breakIndex > 0) {
                            index--;
                        }
                    }
                    // The emitted line stops before the character at breakIndex.
                    lines.addElement(line.substring(constants[0], breakIndex));
                    // Moves index back over the characters after the cut so they are read again;
                    // the loop's own increment applies on top of the constants[2] added here.
                    index = index - (line.length() - breakIndex) + constants[2];
                    line = "";
                }
                // The tail is emitted only while processing the last character and only when it
                // has non-blank content, so text ending in whitespace or in a forced break adds no
                // extra line.
                if (index == text.length() - constants[2] && !line.trim().equals("")) {
                    lines.addElement(line);
                }
            }
        }
        return lines;
    }

    /**
     * Builds the encoded bytes for the main glyph string, then decodes every static string field;
     * constantsData must be set here because initConstants reads it next.
     */
    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
        }
        byte[] data = new byte[450];
        // Values above 0x7F are written minus 0x100 so they fit Java's signed byte; any index that
        // is not assigned keeps the default 0.
        data[0] = 0x85 - 0x100;
        data[1] = 0x5F;
        data[2] = 0x8D - 0x100;
        data[3] = 0xDF - 0x100;
        data[4] = 0x59;
        data[5] = 0x48;
        data[6] = 0x14;
        data[7] = 0x65;
        data[8] = 0xE8 - 0x100;
        data[9] = 0x2C;
        data[10] = 0x02;
        data[11] = 0x66;
        data[12] = 0xDF - 0x100;
        data[13] = 0x04;
        data[14] = 0x1E;
        data[15] = 0xEE - 0x100;
        data[16] = 0x92 - 0x100;
        data[17] = 0x9E - 0x100;
        data[18] = 0x80 - 0x100;
        data[19] = 0x01;
        data[20] = 0x50;
        data[21] = 0xE6 - 0x100;
        data[22] = 0x4E;
        data[23] = 0x3E;
        data[24] = 0x82 - 0x100;
        data[25] = 0x5F;
        data[26] = 0x16;
        data[27] = 0xA8 - 0x100;
        data[28] = 0x38;
        data[29] = 0xDD - 0x100;
        data[30] = 0x15;
        data[31] = 0xB0 - 0x100;
        data[32] = 0xE3 - 0x100;
        data[33] = 0x81 - 0x100;
        data[34] = 0xD4 - 0x100;
        data[35] = 0x35;
        data[36] = 0xB7 - 0x100;
        data[37] = 0x12;
        data[38] = 0xC8 - 0x100;
        data[39] = 0x76;
        data[40] = 0xF6 - 0x100;
        data[41] = 0xD7 - 0x100;
        data[42] = 0x45;
        data[43] = 0x18;
        data[44] = 0xF2 - 0x100;
        data[45] = 0x6D;
        data[46] = 0x64;
        data[47] = 0xC2 - 0x100;
        data[48] = 0xB4 - 0x100;
        data[49] = 0xA5 - 0x100;
        data[50] = 0x6D;
        data[51] = 0xF8 - 0x100;
        data[52] = 0x5E;
        data[53] = 0xE5 - 0x100;
        data[54] = 0x61;
        data[55] = 0x64;
        data[56] = 0xE6 - 0x100;
        data[57] = 0x3E;
        data[58] = 0x9C - 0x100;
        data[59] = 0xC8 - 0x100;
        data[60] = 0xC2 - 0x100;
        data[61] = 0x33;
        data[62] = 0xF2 - 0x100;
        data[63] = 0xAD - 0x100;
        data[64] = 0xBE - 0x100;
        data[65] = 0xAC - 0x100;
        data[66] = 0x44;
        data[67] = 0x12;
        data[68] = 0xA8 - 0x100;
        data[69] = 0x3B;
        data[70] = 0x28;
        data[71] = 0x29;
        data[72] = 0xA0 - 0x100;
        data[73] = 0x55;
        data[74] = 0xC3 - 0x100;
        data[75] = 0xA8 - 0x100;
        data[76] = 0x6B;
        data[77] = 0xF4 - 0x100;
        data[78] = 0xD4 - 0x100;
        data[79] = 0x64;
        data[80] = 0xFF - 0x100;
        data[81] = 0xC0 - 0x100;
        data[82] = 0x0D;
        data[83] = 0x57;
        data[84] = 0x95 - 0x100;
        data[85] = 0x8A - 0x100;
        data[86] = 0x7A;
        data[87] = 0x07;
        data[88] = 0x65;
        data[89] = 0xB5 - 0x100;
        data[90] = 0x3E;
        data[91] = 0x8E - 0x100;
        data[92] = 0x53;
        data[93] = 0xBD - 0x100;
        data[94] = 0xD9 - 0x100;
        data[95] = 0xB4 - 0x100;
        data[96] = 0x0F;
        data[97] = 0x2A;
        data[98] = 0xDD - 0x100;
        data[99] = 0x67;
        data[100] = 0xC3 - 0x100;
        data[101] = 0x75;
        data[102] = 0xF1 - 0x100;
        data[103] = 0x88 - 0x100;
        data[104] = 0x54;
        data[105] = 0x7E;
        data[106] = 0x4A;
        data[107] = 0x77;
        data[108] = 0xA9 - 0x100;
        data[109] = 0xEB - 0x100;
        data[110] = 0xBC - 0x100;
        data[111] = 0x64;
        data[112] = 0x74;
        data[113] = 0x7A;
        data[114] = 0x0B;
        data[115] = 0xDE - 0x100;
        data[116] = 0x31;
        data[117] = 0x49;
        data[118] = 0x58;
        data[119] = 0xBE - 0x100;
        data[120] = 0xC8 - 0x100;
        data[121] = 0x42;
        data[122] = 0x9C - 0x100;
        data[123] = 0x91 - 0x100;
        data[124] = 0x73;
        data[125] = 0x5D;
        data[126] = 0x7E;
        data[127] = 0xF2 - 0x100;
        data[128] = 0x71;
        data[129] = 0x6C;
        data[130] = 0x83 - 0x100;
        data[131] = 0xF6 - 0x100;
        data[132] = 0x68;
        data[133] = 0x5D;
        data[134] = 0x68;
        data[135] = 0x6E;
        data[136] = 0x3C;
        data[137] = 0x9E - 0x100;
        data[138] = 0x50;
        data[139] = 0xA5 - 0x100;
        data[140] = 0x1F;
        data[141] = 0xF8 - 0x100;
        data[142] = 0x50;
        data[143] = 0xC2 - 0x100;
        data[144] = 0xA6 - 0x100;
        data[145] = 0x92 - 0x100;
        data[146] = 0x7C;
        data[147] = 0x7E;
        data[148] = 0x51;
        data[149] = 0x37;
        data[150] = 0x5A;
        data[151] = 0x14;
        data[152] = 0x86 - 0x100;
        data[153] = 0x1F;
        data[154] = 0xA6 - 0x100;
        data[155] = 0xCE - 0x100;
        data[156] = 0x24;
        data[157] = 0x9B - 0x100;
        data[158] = 0x2C;
        data[159] = 0xA4 - 0x100;
        data[160] = 0xE4 - 0x100;
        data[161] = 0xEA - 0x100;
        data[162] = 0xCB - 0x100;
        data[163] = 0x4E;
        data[164] = 0x81 - 0x100;
        data[165] = 0xC9 - 0x100;
        data[166] = 0xC8 - 0x100;
        data[167] = 0xCE - 0x100;
        data[168] = 0x68;
        data[169] = 0x75;
        data[170] = 0xA0 - 0x100;
        data[171] = 0xD0 - 0x100;
        data[172] = 0x66;
        data[173] = 0xEB - 0x100;
        data[174] = 0x02;
        data[175] = 0x7A;
        data[176] = 0xFE - 0x100;
        data[177] = 0x1C;
        data[178] = 0x13;
        data[179] = 0x52;
        data[180] = 0x1F;
        data[181] = 0x43;
        data[182] = 0xDE - 0x100;
        data[183] = 0xA0 - 0x100;
        data[184] = 0x5C;
        data[185] = 0x45;
        data[186] = 0x5A;
        data[187] = 0x66;
        data[188] = 0x75;
        data[189] = 0x4A;
        data[190] = 0xC2 - 0x100;
        data[191] = 0x65;
        data[192] = 0xF6 - 0x100;
        data[193] = 0x53;
        data[194] = 0x09;
        data[195] = 0x88 - 0x100;
        data[196] = 0x26;
        data[197] = 0x7B;
        data[198] = 0xD0 - 0x100;
        data[199] = 0xF0 - 0x100;
        data[200] = 0x2C;
        data[201] = 0x13;
        data[202] = 0x4E;
        data[203] = 0x20;
        data[204] = 0xEB - 0x100;
        data[205] = 0x75;
        data[206] = 0x66;
        data[207] = 0x01;
        data[208] = 0x65;
        data[209] = 0x7C;
        data[210] = 0xB3 - 0x100;
        data[211] = 0xC6 - 0x100;
        data[212] = 0xFF - 0x100;
        data[213] = 0xA3 - 0x100;
        data[214] = 0x32;
        data[216] = 0xFC - 0x100;
        data[217] = 0x29;
        data[218] = 0x3A;
        data[219] = 0x06;
        data[220] = 0xE9 - 0x100;
        data[221] = 0x5B;
        data[222] = 0x6C;
        data[223] = 0xC4 - 0x100;
        data[224] = 0x4B;
        data[225] = 0xF7 - 0x100;
        data[226] = 0xA5 - 0x100;
        data[227] = 0xE8 - 0x100;
        data[228] = 0x43;
        data[229] = 0xF5 - 0x100;
        data[230] = 0x72;
        data[231] = 0x06;
        data[232] = 0xF6 - 0x100;
        data[233] = 0x0F;
        data[234] = 0xFC - 0x100;
        data[235] = 0xD8 - 0x100;
        data[236] = 0x2D;
        data[237] = 0x13;
        data[238] = 0xC2 - 0x100;
        data[239] = 0xBA - 0x100;
        data[240] = 0xD8 - 0x100;
        data[241] = 0xA5 - 0x100;
        data[242] = 0x97 - 0x100;
        data[243] = 0xBE - 0x100;
        data[244] = 0xB9 - 0x100;
        data[245] = 0xC5 - 0x100;
        data[246] = 0xBA - 0x100;
        data[247] = 0xC3 - 0x100;
        data[248] = 0xA6 - 0x100;
        data[249] = 0x7E;
        data[250] = 0xDB - 0x100;
        data[251] = 0xAE - 0x100;
        data[252] = 0xD5 - 0x100;
        data[253] = 0xBB - 0x100;
        data[254] = 0xCB - 0x100;
        data[255] = 0x57;
        data[256] = 0xD9 - 0x100;
        data[257] = 0x8D - 0x100;
        data[258] = 0x3D;
        data[259] = 0x47;
        data[260] = 0xDC - 0x100;
        data[261] = 0x15;
        data[262] = 0x91 - 0x100;
        data[263] = 0xFD - 0x100;
        data[264] = 0x56;
        data[265] = 0xAE - 0x100;
        data[266] = 0x9B - 0x100;
        data[267] = 0xB8 - 0x100;
        data[268] = 0x52;
        data[269] = 0xBE - 0x100;
        data[270] = 0x62;
        data[271] = 0x5D;
        data[272] = 0x3B;
        data[273] = 0x12;
        data[274] = 0x2C;
        data[275] = 0xFE - 0x100;
        data[276] = 0xD6 - 0x100;
        data[277] = 0x88 - 0x100;
        data[278] = 0xB8 - 0x100;
        data[279] = 0x99 - 0x100;
        data[280] = 0xCB - 0x100;
        data[281] = 0xA5 - 0x100;
        data[282] = 0x53;
        data[283] = 0x31;
        data[284] = 0xDB - 0x100;
        data[285] = 0x64;
        data[286] = 0x9B - 0x100;
        data[287] = 0xF4 - 0x100;
        data[288] = 0x4F;
        data[289] = 0x7B;
        data[290] = 0x3C;
        data[291] = 0x28;
        data[292] = 0x88 - 0x100;
        data[293] = 0x98 - 0x100;
        data[294] = 0x1F;
        data[295] = 0xF4 - 0x100;
        data[296] = 0x14;
        data[297] = 0x1D;
        data[298] = 0x28;
        data[299] = 0x61;
        data[300] = 0x8B - 0x100;
        data[301] = 0x54;
        data[302] = 0x7B;
        data[303] = 0x04;
        data[304] = 0x9F - 0x100;
        data[305] = 0xBB - 0x100;
        data[306] = 0xAD - 0x100;
        data[307] = 0xF7 - 0x100;
        data[308] = 0x74;
        data[309] = 0xCB - 0x100;
        data[310] = 0xB1 - 0x100;
        data[311] = 0x20;
        data[312] = 0xDF - 0x100;
        data[313] = 0x3A;
        data[314] = 0xDA - 0x100;
        data[315] = 0xE6 - 0x100;
        data[316] = 0x18;
        data[317] = 0x7B;
        data[318] = 0x0C;
        data[319] = 0xF5 - 0x100;
        data[320] = 0x84 - 0x100;
        data[321] = 0x8A - 0x100;
        data[322] = 0x9A - 0x100;
        data[323] = 0x6E;
        data[324] = 0xA1 - 0x100;
        data[325] = 0x3E;
        data[326] = 0xC5 - 0x100;
        data[327] = 0x9A - 0x100;
        data[328] = 0x39;
        data[329] = 0xFD - 0x100;
        data[330] = 0xC8 - 0x100;
        data[331] = 0x84 - 0x100;
        data[332] = 0x05;
        data[333] = 0x26;
        data[334] = 0x22;
        data[335] = 0x9A - 0x100;
        data[336] = 0x0D;
        data[337] = 0xD3 - 0x100;
        data[338] = 0xC6 - 0x100;
        data[339] = 0x3E;
        data[340] = 0x91 - 0x100;
        data[341] = 0xF2 - 0x100;
        data[342] = 0x11;
        data[343] = 0x6E;
        data[344] = 0xED - 0x100;
        data[345] = 0xC9 - 0x100;
        data[346] = 0x27;
        data[347] = 0x1A;
        data[348] = 0x75;
        data[349] = 0x8D - 0x100;
        data[350] = 0xF4 - 0x100;
        data[351] = 0x65;
        data[352] = 0x24;
        data[353] = 0x2A;
        data[354] = 0x30;
        data[355] = 0x68;
        data[356] = 0x9B - 0x100;
        data[357] = 0x75;
        data[358] = 0xF2 - 0x100;
        data[359] = 0x7F;
        data[360] = 0x54;
        data[361] = 0x60;
        data[362] = 0x4A;
        data[363] = 0x76;
        data[364] = 0x98 - 0x100;
        data[365] = 0xEB - 0x100;
        data[366] = 0xBC - 0x100;
        data[367] = 0x15;
        data[368] = 0x74;
        data[369] = 0x7A;
        data[370] = 0x3A;
        data[371] = 0xDE - 0x100;
        data[372] = 0x31;
        data[373] = 0x5E;
        data[374] = 0x58;
        data[375] = 0xBE - 0x100;
        data[376] = 0xF9 - 0x100;
        data[377] = 0xE2 - 0x100;
        data[378] = 0x55;
        data[379] = 0x08;
        data[380] = 0x9D - 0x100;
        data[381] = 0x64;
        data[382] = 0xB2 - 0x100;
        data[383] = 0xEA - 0x100;
        data[384] = 0x81 - 0x100;
        data[385] = 0x6C;
        data[386] = 0x83 - 0x100;
        data[387] = 0xE3 - 0x100;
        data[388] = 0x8F - 0x100;
        data[389] = 0xB3 - 0x100;
        data[390] = 0x2F;
        data[391] = 0x30;
        data[392] = 0xEC - 0x100;
        data[393] = 0xD6 - 0x100;
        data[394] = 0xB5 - 0x100;
        data[395] = 0x88 - 0x100;
        data[396] = 0x3A;
        data[397] = 0xDD - 0x100;
        data[398] = 0x75;
        data[399] = 0xB0 - 0x100;
        data[400] = 0xB6 - 0x100;
        data[401] = 0xE5 - 0x100;
        data[402] = 0x6B;
        data[403] = 0x36;
        data[404] = 0xBF - 0x100;
        data[405] = 0xE3 - 0x100;
        data[406] = 0x75;
        data[407] = 0x24;
        data[408] = 0x49;
        data[409] = 0x25;
        data[410] = 0xD0 - 0x100;
        data[411] = 0xAD - 0x100;
        data[412] = 0x36;
        data[413] = 0xE9 - 0x100;
        data[414] = 0xD2 - 0x100;
        data[415] = 0x8A - 0x100;
        data[416] = 0xDD - 0x100;
        data[417] = 0xCC - 0x100;
        data[418] = 0x23;
        data[419] = 0x37;
        data[420] = 0x6F;
        data[421] = 0x13;
        data[422] = 0x83 - 0x100;
        data[423] = 0x90 - 0x100;
        data[424] = 0x8C - 0x100;
        data[425] = 0xBA - 0x100;
        data[426] = 0x8A - 0x100;
        data[427] = 0xB6 - 0x100;
        data[428] = 0x78;
        data[429] = 0x30;
        data[430] = 0x99 - 0x100;
        data[431] = 0x1C;
        data[432] = 0x16;
        data[433] = 0x58;
        data[434] = 0x2D;
        data[435] = 0x70;
        data[436] = 0xCE - 0x100;
        data[437] = 0x65;
        data[438] = 0xE2 - 0x100;
        data[439] = 0xF5 - 0x100;
        data[440] = 0x66;
        data[441] = 0xBF - 0x100;
        data[442] = 0x6D;
        data[443] = 0x48;
        data[444] = 0x5D;
        data[445] = 0x8E - 0x100;
        data[446] = 0xEB - 0x100;
        data[447] = 0x4E;
        data[448] = 0x18;
        data[449] = 0x01;
        // The 450 bytes decode to a 448-byte payload once the two checksum bytes are removed.
        mainGlyphs = decodeString(data);
        resourceC = decodeString(new byte[]{});
        pathDefault = decodeString(new byte[]{});
        resourceB = decodeString(new byte[]{});
        resourceD = decodeString(new byte[]{});
        resourceE = decodeString(new byte[]{});
        resourceF = decodeString(new byte[]{});
        resourceDiscard = decodeString(new byte[]{});
        resourceG3 = decodeString(new byte[]{});
        pathShared = decodeString(new byte[]{});
        resourceH = decodeString(new byte[]{});
        resourceI = decodeString(new byte[]{});
        resourceJ = decodeString(new byte[]{});
        resourceK = decodeString(new byte[]{});
        resourceL = decodeString(new byte[]{});
        resourceM = decodeString(new byte[]{});
        resourceN = decodeString(new byte[]{});
        resourceO6 = decodeString(new byte[]{});
        pathO6 = decodeString(new byte[]{});
        altGlyphs = decodeString(new byte[]{});
        resourceP = decodeString(new byte[]{});
        pathAlt = decodeString(new byte[]{});
        resourceQ = decodeString(new byte[]{});
        resourceR = decodeString(new byte[]{});
        resourceS = decodeString(new byte[]{});
        resourceT = decodeString(new byte[]{});
        constantsData = decodeString(new byte[]{});
    }

    // Every four chars of the decoded string form one int constant
    private static void initConstants() {
        if (opaqueFlag != opaqueFlag) {
        }
        String text = constantsData;
        int count = text.length() / 4;
        constants = new int[count];
        // count is length / 4, so leftover characters are ignored. Each char fills one byte of the
        // int, highest first: chars 0, 0, 1 and 2 give 0x00000102 = 258. Nothing masks the chars,
        // so one above 0xFF would spill into the neighbouring byte.
        for (int idx = 0; idx < count; idx++) {
            constants[idx] = (text.charAt(idx * 4) << 24) | (text.charAt(idx * 4 + 1) << 16) | (text.charAt(idx * 4 + 2) << 8) | text.charAt(idx * 4 + 3);
        }
    }

    public final int getHeight() {
        if (opaqueFlag != opaqueFlag) {
        }
        // Holds the last table row's height, or 0 when no row was read.
        return height;
    }

	/**
	 * Public font slots with no assignment in this class; each stays null until other code sets
	 * it.
	 */
	public static BitmapFont bannerFont;
	public static BitmapFont defaultFont;
	public static BitmapFont headerFont;
	public static BitmapFont itemFont;
	public static BitmapFont mainFont;
	public static BitmapFont shadowFont;
}
