/*
 * Provides bitmap fonts that measure and draw text by looking each character up in a character
 * list and copying its glyph rectangle out of one shared image. The static initializer fills the
 * string fields through decode, unpacks the int table, then builds every shared font. The
 * constructors read both the strings and the table, so that order is required. Each font instance
 * loads its image, then reads a metrics resource into the glyph table. stringWidth, drawString and
 * drawShadowed all walk the text the same way, and wrap and wrapToArray build on stringWidth to
 * break text into lines.
 */
package game21;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class BitmapFont
{
    /**
     * Holds the glyph image. loadImage and releaseImage may replace or clear it later, while the
     * glyph metrics stay in place.
     */
    private Image image;
    /** Per glyph: x, y, width and height inside the font image. */
    private int[][] glyphs;
    /**
     * A character's position in this string is its row in glyphs, so the string and the metrics
     * resource must list glyphs in the same order.
     */
    private String chars;
    private String imagePath;
    /**
     * Extra horizontal gap added after every glyph, the last one included.
     */
    private int spacing;
    /**
     * Holds the height value of the last glyph read from the metrics resource.
     */
    private int glyphHeight;
    /**
     * These shared fonts are built once, in the static initializer below.
     */
    public static BitmapFont fontDefault;
    public static BitmapFont fontMedium;
    public static BitmapFont fontLarge;
    public static BitmapFont fontTiny;
    public static BitmapFont fontHeader;
    public static BitmapFont fontDigits;
    public static BitmapFont fontSymbols;
    public static BitmapFont fontAlt;
    public static BitmapFont fontBoldDigits;
    public static BitmapFont fontOutline;
    public static BitmapFont fontInverse;
    public static BitmapFont fontTitle;
    public static BitmapFont fontCaption;
    public static BitmapFont fontWide;
    public static BitmapFont fontWhite;
    public static BitmapFont fontGray;
    public static BitmapFont fontRed;
    public static BitmapFont fontGreen;
    public static BitmapFont fontBlue;
    private static String primaryGlyphs;
    private static String decodedPrimaryGlyphs;
    private static String secondaryGlyphs;
    private static String defaultImagePath;
    private static String mediumImagePath;
    private static String largeImagePath;
    private static String tinyImagePath;
    private static String headerImagePath;
    private static String unusedImagePath;
    private static String digitsImagePath;
    private static String symbolsImagePath;
    private static String altImagePath;
    private static String boldDigitsImagePath;
    private static String outlineImagePath;
    private static String inverseImagePath;
    private static String titleImagePath;
    private static String captionImagePath;
    private static String wideImagePath;
    private static String whiteImagePath;
    private static String grayImagePath;
    private static String redImagePath;
    private static String greenImagePath;
    private static String blueImagePath;
    private static String defaultMetricsPath;
    private static String digitsMetricsPath;
    private static String wideMetricsPath;
    private static String whiteMetricsPath;
    /**
     * Decoded text that initConstants unpacks into the int table, four characters per value.
     */
    private static String packedConstants;
    /**
     * The int table whose entries serve as loop starts, record sizes, slot indices, offsets, and
     * the characters that wrap compares against.
     */
    private static int[] constants;
    private static int opaque;
    
    static {
        // initStrings must come first, because initConstants reads packedConstants and every
        // constructor reads the decoded paths and character lists.
        initStrings();
        initConstants();
        primaryGlyphs = decodedPrimaryGlyphs;
        // The same table entry supplies both the spacing and the variant byte, and the constructor
        // does not store the variant.
        fontDefault = new BitmapFont(primaryGlyphs, defaultImagePath, defaultMetricsPath, constants[0], (byte)constants[0]);
        fontMedium = new BitmapFont(primaryGlyphs, mediumImagePath, defaultMetricsPath, constants[0], (byte)constants[0]);
        fontLarge = new BitmapFont(primaryGlyphs, largeImagePath, defaultMetricsPath, constants[0], (byte)constants[0]);
        fontTiny = new BitmapFont(primaryGlyphs, tinyImagePath, defaultMetricsPath, constants[0], (byte)constants[0]);
        fontHeader = new BitmapFont(primaryGlyphs, headerImagePath, defaultMetricsPath, constants[0], (byte)constants[0]);
        new BitmapFont(primaryGlyphs, unusedImagePath, defaultMetricsPath, constants[0], (byte)constants[0]);
        fontDigits = new BitmapFont(primaryGlyphs, digitsImagePath, digitsMetricsPath, constants[0], (byte)constants[0]);
        fontSymbols = new BitmapFont(primaryGlyphs, symbolsImagePath, digitsMetricsPath, constants[0], (byte)constants[0]);
        fontAlt = new BitmapFont(primaryGlyphs, altImagePath, digitsMetricsPath, constants[0], (byte)constants[0]);
        fontBoldDigits = new BitmapFont(primaryGlyphs, boldDigitsImagePath, digitsMetricsPath, constants[0], (byte)constants[0]);
        fontOutline = new BitmapFont(primaryGlyphs, outlineImagePath, digitsMetricsPath, constants[0], (byte)constants[0]);
        fontInverse = new BitmapFont(primaryGlyphs, inverseImagePath, digitsMetricsPath, constants[0], (byte)constants[0]);
        fontTitle = new BitmapFont(primaryGlyphs, titleImagePath, digitsMetricsPath, constants[0], (byte)constants[0]);
        fontCaption = new BitmapFont(primaryGlyphs, captionImagePath, digitsMetricsPath, constants[0], (byte)constants[0]);
        // fontWide differs from its neighbours only in taking its spacing from table entry 5.
        fontWide = new BitmapFont(primaryGlyphs, wideImagePath, wideMetricsPath, constants[5], (byte)constants[0]);
        // These fonts share the secondary character list and one metrics resource, so their glyph
        // rows line up with secondaryGlyphs rather than primaryGlyphs.
        fontWhite = new BitmapFont(secondaryGlyphs, whiteImagePath, whiteMetricsPath, constants[0], (byte)constants[0]);
        fontGray = new BitmapFont(secondaryGlyphs, grayImagePath, whiteMetricsPath, constants[0], (byte)constants[0]);
        fontRed = new BitmapFont(secondaryGlyphs, redImagePath, whiteMetricsPath, constants[0], (byte)constants[0]);
        fontGreen = new BitmapFont(secondaryGlyphs, greenImagePath, whiteMetricsPath, constants[0], (byte)constants[0]);
        fontBlue = new BitmapFont(secondaryGlyphs, blueImagePath, whiteMetricsPath, constants[0], (byte)constants[0]);
    }
    
    /**
     * Sets the fields, loads the image, then reads the metrics. Any exception in either the inner
     * or the outer try is swallowed, so a failing resource leaves glyphs null or only partly
     * filled with no error raised.
     */
    private BitmapFont(final String chars, final String imagePath, final String metricsPath, final int spacing, final byte variant) {
        try {
            this.chars = chars;
            this.spacing = spacing;
            this.imagePath = imagePath;
            DataInputStream in = null;
            this.loadImage();
            try {
                in = new DataInputStream(this.getClass().getResourceAsStream(metricsPath));
                // The metrics resource begins with a big-endian signed short giving the glyph
                // count. Four shorts per glyph follow, in the x, y, width, height order given on
                // the field.
                this.glyphs = new int[in.readShort()][];
                for (int n = constants[0]; n < this.glyphs.length; ++n) {
                    this.glyphs[n] = new int[constants[1]];
                    this.glyphs[n][constants[0]] = in.readShort();
                    this.glyphs[n][constants[2]] = in.readShort();
                    this.glyphs[n][constants[3]] = in.readShort();
                    this.glyphs[n][constants[4]] = in.readShort();
                    // This value is overwritten on each pass, so after the loop it reflects only
                    // the final glyph.
                    this.glyphHeight = this.glyphs[n][constants[4]];
                }
            }
            catch (Exception ex) {}
            finally {
                try {
                    in.close();
                }
                catch (IOException ex2) {}
            }
        }
        catch (Exception ex3) {}
    }
    
    /** Draws the text with the shadow font's glyphs offset right and down, then this font on top. */
    public final void drawShadowed(final ScaledGraphics scaledGraphics, final String text, int x, final int y, final int anchor, final BitmapFont shadowFont) {
        if (opaque != opaque) {
        }
        final int length = text.length();
        // Anchor 0 keeps x as the left edge. An anchor equal to table entry 2 subtracts the whole
        // string width, so x becomes the right edge. Any other anchor subtracts the width shifted
        // right by that same entry.
        if (anchor == 0) {
            x = x;
        }
        else if (anchor == constants[2]) {
            x = x - this.stringWidth(text);
        }
        else {
            x = x - (this.stringWidth(text) >> constants[2]);
        }
        for (int pos = constants[0]; pos < length; ++pos) {
            int index;
            // indexOf returns -1 for a character missing from the list. A result equal to table
            // entry 5 is replaced with entry 0, so that glyph row stands in for the character.
            if ((index = this.chars.indexOf(text.charAt(pos))) == constants[5]) {
                index = constants[0];
            }
            if (index >= 0) {
                // The shadow image is cut with this font's own glyph rectangles, so shadowFont's
                // image must share this font's layout. It is drawn twice, once shifted along x and
                // once along y by table entry 2, before this font's image is drawn on top.
                scaledGraphics.drawRegion(shadowFont.image, this.glyphs[index][constants[0]], this.glyphs[index][constants[2]], this.glyphs[index][constants[3]], this.glyphs[index][constants[4]], constants[0], x + constants[2], y, constants[6]);
                scaledGraphics.drawRegion(shadowFont.image, this.glyphs[index][constants[0]], this.glyphs[index][constants[2]], this.glyphs[index][constants[3]], this.glyphs[index][constants[4]], constants[0], x, y + constants[2], constants[6]);
                scaledGraphics.drawRegion(this.image, this.glyphs[index][constants[0]], this.glyphs[index][constants[2]], this.glyphs[index][constants[3]], this.glyphs[index][constants[4]], constants[0], x, y, constants[6]);
            }
            // The step to the next glyph uses this font's width slot plus spacing, so the shadow
            // adds nothing to the advance.
            x += this.glyphs[index][constants[3]] + this.spacing;
        }
    }
    
    /**
     * Uses the same anchor handling and character lookup as drawShadowed, but makes one pass with
     * this font's image only.
     */
    public final void drawString(final ScaledGraphics scaledGraphics, final String text, int x, final int y, final int anchor) {
        if (opaque != opaque) {
        }
        final int length = text.length();
        if (anchor == 0) {
            x = x;
        }
        else if (anchor == constants[2]) {
            x = x - this.stringWidth(text);
        }
        else {
            x = x - (this.stringWidth(text) >> constants[2]);
        }
        for (int pos = constants[0]; pos < length; ++pos) {
            int index;
            if ((index = this.chars.indexOf(text.charAt(pos))) == constants[5]) {
                index = constants[0];
            }
            if (index >= 0) {
                scaledGraphics.drawRegion(this.image, this.glyphs[index][constants[0]], this.glyphs[index][constants[2]], this.glyphs[index][constants[3]], this.glyphs[index][constants[4]], constants[0], x, y, constants[6]);
            }
            x += this.glyphs[index][constants[3]] + this.spacing;
        }
    }
    
    /**
     * Sums the width slot plus spacing for every character, including after the last one. For
     * example, three glyphs each 5 wide with spacing 1 give 18.
     */
    public final int stringWidth(final String text) {
        if (opaque != opaque) {
        }
        int width = constants[0];
        for (int pos = constants[0]; pos < text.length(); ++pos) {
            int index;
            if ((index = this.chars.indexOf(text.charAt(pos))) == constants[5]) {
                index = constants[0];
            }
            width += this.glyphs[index][constants[3]] + this.spacing;
        }
        return width;
    }
    
    /** Splits the text into lines no wider than the given width, breaking at line breaks and spaces. */
    public final SyncVector wrap(final String text, final int maxWidth) {
        if (opaque != opaque) {
        }
        // The text is consumed one character at a time into line. Each time a character is added,
        // the line is measured again with stringWidth.
        final SyncVector lines = new SyncVector();
        String line = "";
        for (int i = constants[0]; i < text.length(); ++i) {
            // Meeting the character held in table entry 7 ends the current line, even if that line
            // is empty.
            if (text.charAt(i) == constants[7]) {
                lines.addElement(line);
                line = "";
            }
            else {
                line += text.charAt(i);
                // Once the line grows past maxWidth, the code searches backwards for the last
                // occurrence of the character in table entry 8.
                if (this.stringWidth(line) > maxWidth) {
                    int breakAt;
                    for (breakAt = line.length() - constants[2]; breakAt >= 0 && line.charAt(breakAt) != constants[8]; --breakAt) {}
                    // With no such break character, the cut falls just before the final character,
                    // so the overflowing character is carried forward.
                    if (breakAt < 0) {
                        breakAt = line.length() - constants[2];
                        // the character left out starts the next line
                        if (breakAt > 0) {
                            --i;
                        }
                    }
                    // Everything before the break position becomes a line; the break character
                    // itself is left out.
                    lines.addElement(line.substring(constants[0], breakAt));
                    // Moves i back by the number of characters from the break onwards, so the
                    // characters after the break are read again as the start of the next line.
                    i -= line.length() - breakAt;
                    i += constants[2];
                    line = "";
                }
                // At the final character, any remaining text is emitted, unless it is empty or
                // made only of spaces.
                if (i == text.length() - constants[2] && !line.trim().equals("")) {
                    lines.addElement(line);
                }
            }
        }
        return lines;
    }
    
    /**
     * Copies the lines from wrap into an array in order, turning each element into a string.
     */
    public final String[] wrapToArray(final String text, final int maxWidth) {
        if (opaque != opaque) {
        }
        final SyncVector lines = this.wrap(text, maxWidth);
        final String[] array = new String[lines.size()];
        for (int line = constants[0]; line < lines.size(); ++line) {
            array[line] = lines.elementAt(line).toString();
        }
        return array;
    }
    
    private static String decode(final byte[] data) {
        if (opaque != opaque) {
        }
        // The last two bytes of the input form a 16-bit check value, and the bytes before them are
        // the payload.
        final int n = data.length - 2;
        final byte[] out = new byte[n];
        final byte[] key = {};
        for (int i = 0; i < n; ++i) {
            // Each output byte is the input byte XORed with the low byte of i*13 and a key byte,
            // minus a second key byte, with the result kept to 8 bits.
            out[i] = (byte)((data[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int j = 0; j < n; ++j) {
            // Builds a rolling hash over the output, multiplying by 31 and keeping the low 16
            // bits. It must equal the check value, stored high byte first.
            hash = hash * 31 + (out[j] & 0xFF) & 0xFFFF;
        }
        if (hash != ((data[n] & 0xFF) << 8 | (data[n + 1] & 0xFF))) {
            return "";
        }
        try {
            // The payload is read as UTF-8. A bad check value or a failed conversion both return
            // an empty string.
            return new String(out, 0, n, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    /**
     * Fetches the image again from the stored path, which lets drawing resume after releaseImage.
     */
    public final void loadImage() {
        if (opaque != opaque) {
        }
        this.image = GameScreen.loadImage(this.imagePath);
    }
    
    /**
     * Drops only the image; the glyph metrics and character list are kept. loadImage must run
     * again before any draw call.
     */
    public final void releaseImage() {
        if (opaque != opaque) {
        }
        this.image = null;
    }
    
    /**
     * Returns the height recorded from the last glyph in the metrics resource.
     */
    public final int getHeight() {
        if (opaque != opaque) {
        }
        return this.glyphHeight;
    }
    
    private static void initStrings() {
        if (opaque != opaque) {
        }
        // Each field gets its own encoded byte array, with its check value in the last two bytes.
        decodedPrimaryGlyphs = decodePrimaryGlyphs();
        defaultImagePath = decode(new byte[] {});
        defaultMetricsPath = decode(new byte[] {});
        mediumImagePath = decode(new byte[] {});
        largeImagePath = decode(new byte[] {});
        tinyImagePath = decode(new byte[] {});
        headerImagePath = decode(new byte[] {});
        unusedImagePath = decode(new byte[] {});
        digitsImagePath = decode(new byte[] {});
        digitsMetricsPath = decode(new byte[] {});
        symbolsImagePath = decode(new byte[] {});
        altImagePath = decode(new byte[] {});
        boldDigitsImagePath = decode(new byte[] {});
        outlineImagePath = decode(new byte[] {});
        inverseImagePath = decode(new byte[] {});
        titleImagePath = decode(new byte[] {});
        captionImagePath = decode(new byte[] {});
        wideImagePath = decode(new byte[] {});
        wideMetricsPath = decode(new byte[] {});
        secondaryGlyphs = decode(new byte[] {});
        whiteImagePath = decode(new byte[] {});
        whiteMetricsPath = decode(new byte[] {});
        grayImagePath = decode(new byte[] {});
        redImagePath = decode(new byte[] {});
        greenImagePath = decode(new byte[] {});
        blueImagePath = decode(new byte[] {});
        // packedConstants is filled last, and initConstants depends on it.
        packedConstants = decode(new byte[] {});
    }
    
    /**
     * Runs the primary character list's encoded bytes, check value last, through decode.
     */
    private static String decodePrimaryGlyphs() {
        return decode(new byte[] { -123, 95, -115, -33, 89, 72, 20, 101, -24, 44, 2, 102, -33, 4, 30, -18, 
                -110, -98, -128, 1, 80, -26, 78, 62, -126, 95, 22, -88, 56, -35, 21, -80, 
                -29, -127, -44, 53, -73, 18, -56, 118, -10, -41, 69, 24, -14, 109, 100, -62, 
                -76, -91, 109, -8, 94, -27, 97, 100, -26, 62, -100, -56, -62, 51, -14, -83, 
                -66, -84, 68, 18, -88, 59, 40, 41, -96, 85, -61, -88, 107, -12, -44, 100, 
                -1, -64, 13, 87, -107, -118, 122, 7, 101, -75, 62, -114, 83, -67, -39, -76, 
                15, 42, -35, 103, -61, 117, -15, -120, 84, 126, 74, 119, -87, -21, -68, 100, 
                116, 122, 11, -34, 49, 73, 88, -66, -56, 66, -100, -111, 115, 93, 126, -14, 
                113, 108, -125, -10, 104, 93, 104, 110, 60, -98, 80, -91, 31, -8, 80, -62, 
                -90, -110, 124, 126, 81, 55, 90, 20, -122, 31, -90, -50, 36, -101, 44, -92, 
                -28, -22, -53, 78, -127, -55, -56, -50, 104, 117, -96, -48, 102, -21, 2, 122, 
                -2, 28, 19, 82, 31, 67, -34, -96, 92, 69, 90, 102, 117, 74, -62, 101, 
                -10, 83, 9, -120, 38, 123, -48, -16, 44, 19, 78, 32, -21, 117, 102, 1, 
                101, 124, -77, -58, -1, -93, 50, 0, -4, 41, 58, 6, -23, 91, 108, -60, 
                75, -9, -91, -24, 67, -11, 114, 6, -10, 15, -4, -40, 45, 19, -62, -70, 
                -40, -91, -105, -66, -71, -59, -70, -61, -90, 126, -37, -82, -43, -69, -53, 87, 
                -39, -115, 61, 71, -36, 21, -111, -3, 86, -82, -101, -72, 82, -66, 98, 93, 
                59, 18, 44, -2, -42, -120, -72, -103, -53, -91, 83, 49, -37, 100, -101, -12, 
                79, 123, 60, 40, -120, -104, 31, -12, 20, 29, 40, 97, -117, 84, 123, 4, 
                -97, -69, -83, -9, 116, -53, -79, 32, -33, 58, -38, -26, 24, 123, 12, -11, 
                -124, -118, -102, 110, -95, 62, -59, -102, 57, -3, -56, -124, 5, 38, 34, -102, 
                13, -45, -58, 62, -111, -14, 17, 110, -19, -55, 39, 26, 117, -115, -12, 101, 
                36, 42, 48, 104, -101, 117, -14, 127, 84, 96, 74, 118, -104, -21, -68, 21, 
                116, 122, 58, -34, 49, 94, 88, -66, -7, -30, 85, 8, -99, 100, -78, -22, 
                -127, 108, -125, -29, -113, -77, 47, 48, -20, -42, -75, -120, 58, -35, 117, -80, 
                -74, -27, 107, 54, -65, -29, 117, 36, 73, 37, -48, -83, 54, -23, -46, -118, 
                -35, -52, 35, 55, 111, 19, -125, -112, -116, -70, -118, -74, 120, 48, -103, 28, 
                22, 88, 45, 112, -50, 101, -30, -11, 102, -65, 109, 72, 93, -114, -21, 78, 
                24, 1 });
    }
    
    /** Unpacks the int table from the decoded string, four chars per value. */
    private static void initConstants() {
        if (opaque != opaque) {
        }
        final String packed = packedConstants;
        // Integer division ignores any characters left over beyond a multiple of four.
        final int n = packed.length() / 4;
        constants = new int[n];
        for (int n2 = 0; n2 < n; ++n2) {
            // The four characters are packed big-endian into one int. For example, the characters
            // 0, 0, 1, 2 give (1 << 8) | 2 = 258.
            constants[n2] = (packed.charAt(n2 * 4) << 24 | packed.charAt(n2 * 4 + 1) << 16 | packed.charAt(n2 * 4 + 2) << 8 | packed.charAt(n2 * 4 + 3));
        }
    }
}
