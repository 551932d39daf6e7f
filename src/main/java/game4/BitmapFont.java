/*
 * Draws text from glyph rectangles cut out of one image per font. Each character is mapped to a
 * glyph by its position in the font's charset string. A static initializer first fills the string
 * fields with initStrings and then the integer table numberTable with initNumbers, and only after
 * that builds the shared font instances; most indices and constants in every method are read from
 * numberTable, so nothing here works before that order has run. drawText places glyphs left to
 * right from a start adjusted for alignment. measureWidth sums the same advances, and splitLines
 * and wrapLines use it to break text into lines no wider than a limit.
 */
package game4;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

// Bitmap font drawn from glyph rectangles of a single image.
public final class BitmapFont {

    /**
     * Loads the image before reading the metrics: a short holding the glyph count, then four
     * shorts per glyph, stored at slots numberTable[0], [2], [3] and [4] of a row sized
     * numberTable[1]. An exception at any step ends construction quietly, and fields not yet set
     * keep their defaults.
     */
    private BitmapFont(String charset, String res, String meta, int spacing, byte pad) {
        try {
            this.charset = charset;
            this.letterSpacing = spacing;
            // resourceName must be set before loadImage below, which reads it.
            this.resourceName = res;

            // Starts as null so the failure path can tell whether the stream was ever opened.
            DataInputStream dis = null;

            loadImage();

            try {
                dis = new DataInputStream(getClass().getResourceAsStream(meta));
                // The count sizes glyphRects, so a charset position can index a row only if it is
                // below this count.
                int num = dis.readShort();
                glyphRects = new int[num][];

                for(int i = numberTable[0]; i < glyphRects.length; ++i) {
                    glyphRects[i] = new int[numberTable[1]];
                    // The third stored value is also each glyph's horizontal advance, both here
                    // and in measureWidth.
                    glyphRects[i][numberTable[0]] = dis.readShort();
                    glyphRects[i][numberTable[2]] = dis.readShort();
                    glyphRects[i][numberTable[3]] = dis.readShort();
                    glyphRects[i][numberTable[4]] = dis.readShort();
                    // With a count of zero the loop never runs and lineHeight keeps its default of
                    // zero.
                    lineHeight = glyphRects[i][numberTable[4]];
                }

                return;
            } catch(Exception e) {
                // Closes the stream only if it was opened; an error while closing is ignored
                // because the method returns anyway.
                try {
                    if(dis != null) dis.close();
                } catch(IOException e2) {}

                return;
            }
        } catch(Exception e) {
            return;
        }
    }

    /**
     * Draws each glyph three times. The first copy comes from font.image, shifted right by
     * numberTable[2]; the second also comes from font.image, shifted down by the same amount; the
     * last comes from this font's own image at the exact spot, so it is painted over both copies.
     * The rectangles always come from this font's glyphRects, so font must use the same glyph
     * layout.
     */
    public final void drawText(ScaledGraphics g, String txt, int x, int y, int align, BitmapFont font) {

        int len = txt.length();
        // With align 0, x is the left edge. With align equal to numberTable[2], the whole measured
        // width is subtracted, so the text ends at x. Any other value subtracts the width shifted
        // right by numberTable[2].
        int cx = align == 0 ? x : (align == numberTable[2] 
                ? x - measureWidth(txt) : x - (measureWidth(txt)>>numberTable[2]));

        for(int i = numberTable[0]; i < len; ++i) {
            int idx = charset.indexOf(txt.charAt(i));
            // A charset index equal to numberTable[5] is replaced by the first glyph.
            if(idx == numberTable[5]) idx = numberTable[0];

            if(idx >= 0) {
                // draw shadow twice (offset) then the main glyph
                g.drawRegion(font.image, glyphRects[idx][numberTable[0]], glyphRects[idx][numberTable[2]],
                        glyphRects[idx][numberTable[3]], glyphRects[idx][numberTable[4]], numberTable[0],
                        cx + numberTable[2], y, numberTable[6]);
                g.drawRegion(font.image, glyphRects[idx][numberTable[0]], glyphRects[idx][numberTable[2]],
                        glyphRects[idx][numberTable[3]], glyphRects[idx][numberTable[4]], numberTable[0],
                        cx, y + numberTable[2], numberTable[6]);
                g.drawRegion(this.image, glyphRects[idx][numberTable[0]], glyphRects[idx][numberTable[2]],
                        glyphRects[idx][numberTable[3]], glyphRects[idx][numberTable[4]], numberTable[0], cx, y,
                        numberTable[6]);
            }

            // Advances by the glyph's third stored value plus letterSpacing, the same sum
            // measureWidth uses, so the aligned start matches what is drawn.
            cx += glyphRects[idx][numberTable[3]] + letterSpacing;
        }
    }

    /**
     * Same layout and alignment as the other drawText, but draws each glyph only once, from this
     * font's own image.
     */
    public final void drawText(ScaledGraphics g, String txt, int x, int y, int align) {
        int len = txt.length();
        int cx = align == 0 ? x : (align == numberTable[2]
                ? x - measureWidth(txt) : x - (measureWidth(txt)>>numberTable[2]));

        for(int i = numberTable[0]; i < len; ++i) {
            int idx = charset.indexOf(txt.charAt(i));
            if(idx == numberTable[5]) idx = numberTable[0];

            if(idx >= 0) {
                g.drawRegion(this.image, glyphRects[idx][numberTable[0]], glyphRects[idx][numberTable[2]],
                        glyphRects[idx][numberTable[3]], glyphRects[idx][numberTable[4]], numberTable[0], cx, y,
                        numberTable[6]);
            }

            cx += glyphRects[idx][numberTable[3]] + letterSpacing;
        }
    }

    // Wrap text into broken lines for rendering.
    public final String[] wrapLines(String txt, int maxWidth) {

        // Each element is a String added by splitLines, so toString returns the line text.
        SyncVector lines = splitLines(txt, maxWidth);
        String[] arr = new String[lines.size()];

        for(int i = numberTable[0]; i < lines.size(); ++i) {
            arr[i] = lines.elementAt(i).toString();
        }

        return arr;
    }

    // Decode obfuscated string. Layout:
    // [0, len): encoded data
    // [len, len+2): 16-bit checksum
    // Returns "" if checksum fails.
    private static String decodeBytes(byte[] enc) {

        // The last two bytes hold a big-endian checksum, so the decoded length is two less than
        // the input.
        int dlen = enc.length - 2;
        byte[] dec = new byte[dlen];

        byte[] ks = {};

        // XOR with position and key bytes, then subtract a key byte.
        for(int i = 0; i < dlen; i++) {
            // Example for i = 2: the position term is 26, the XOR key byte sits at slot
            // (2*7+3)&0xf = 1, and the subtracted key byte at slot 2. Both key slots wrap modulo
            // 16.
            int r = (enc[i] & 0xff) ^ ((i * 13) & 0xff)
                    ^ (ks[(i * 7 + 3) & 0xf] & 0xff);
            // Masking with 0xff makes the subtraction wrap modulo 256 rather than go negative.
            dec[i] = (byte)((r - (ks[i & 0xf] & 0xff)) & 0xff);
        }

        int ck = 0;
        for(int i = 0; i < dlen; i++) {
            // Rolling hash kept to 16 bits. For decoded bytes 0x41, 0x42: ck = 65, then 65*31+66 =
            // 2081 = 0x0821, so the stored bytes must be 0x08, 0x21.
            ck = (ck * 31 + (dec[i] & 0xff)) & 0xffff;
        }

        int stored = ((enc[dlen] & 0xff) << 8) | (enc[dlen + 1] & 0xff);

        if(ck != stored) return "";

        try {
            // The checked bytes are read as UTF-8; if the encoding is rejected, the result is the
            // empty string.
            return new String(dec, 0, dlen, "UTF-8");
        } catch(Exception e) {
            return "";
        }
    }

    /**
     * Pairs with releaseImage: after a release, this must run again before the font is drawn.
     */
    public final void loadImage() {
        this.image = GameScreen.loadImage(resourceName);
    }

    /**
     * Sums advance plus letterSpacing for every character, including after the last one, starting
     * from numberTable[0]. For two glyphs with advances 5 and 6 and spacing 1, the sum grows by
     * 5+1+6+1 = 13. Characters are mapped to glyphs the same way drawText maps them.
     */
    public final int measureWidth(String txt) {

        int w = numberTable[0];

        for(int i = numberTable[0]; i < txt.length(); ++i) {
            int idx = charset.indexOf(txt.charAt(i));
            if(idx == numberTable[5]) idx = numberTable[0];
            w += glyphRects[idx][numberTable[3]] + letterSpacing;
        }

        return w;
    }

    /**
     * Drops the reference to the image but keeps the metrics, so measuring and wrapping still work
     * without the image.
     */
    public final void releaseImage() {
        image = null;
    }

    /**
     * Scans the text one character at a time. A character equal to numberTable[7] closes the
     * current line, even an empty one. Any other character is appended and the line is measured
     * again. Once it is wider than maxWidth, the scan searches backward for a character equal to
     * numberTable[8] and emits the text before it.
     */
    public final SyncVector splitLines(String txt, int maxWidth) {

        SyncVector res = new SyncVector();
        String line = "";
        int i = numberTable[0];

        while(i < txt.length()) {
            // The break character itself is never copied into a line.
            if(txt.charAt(i) == numberTable[7]) {
                res.addElement(line);
                line = "";
            } else {
                line += txt.charAt(i);

                if(measureWidth(line) > maxWidth) {
                    int lb = line.length() - numberTable[2];
                    // The search starts at the character just appended and moves toward the line
                    // start, so the break point chosen is the last one that fits.
                    while(lb >= 0 && line.charAt(lb) != numberTable[8]) {
                        lb--;
                    }
                    if(lb < 0) {
                        lb = line.length() - numberTable[2];
                        // no separator: the character that overflowed starts the next line
                        if(lb > 0) i -= numberTable[2];
                    }

                    // The substring ends before lb, so a break character found there is left out
                    // of the emitted line.
                    res.addElement(line.substring(numberTable[0], lb));
                    // rewind by the number of characters not consumed
                    // so the remainder of this line is carried to next
                    i -= line.length() - lb;
                    i += numberTable[2];
                    line = "";
                }

                // Flushes what is left at the last character. A leftover that is only whitespace
                // is dropped, and text that ends in a forced break adds no trailing empty line.
                // Empty input gives an empty result.
                if(i == txt.length() - numberTable[2]) {
                    if(!line.trim().equals("")) {
                        res.addElement(line);
                    }
                }
            }

            i++;
        }

        return res;
    }

    /**
     * Filled by initNumbers from numberSource. The constructor, drawing, measuring and wrapping
     * all read it for indices and constants, so it must exist before any instance is built.
     */
    private static int[] numberTable;

    /**
     * Set by loadImage and cleared by releaseImage.
     */
    private Image image;
    private String resourceName;
    /**
     * A character's position in this string is its row in glyphRects.
     */
    private String charset;
    public static BitmapFont defaultFont;
    public static BitmapFont boldFont;
    public static BitmapFont titleFont;
    public static BitmapFont menuFont;
    public static BitmapFont hintFont;
    public static BitmapFont digitFont;
    public static BitmapFont scoreFont;
    public static BitmapFont timerFont;
    public static BitmapFont lifeFont;
    public static BitmapFont levelFont;
    public static BitmapFont debugFont;
    public static BitmapFont statusFont;
    public static BitmapFont infoFont;
    public static BitmapFont bigFont;
    public static BitmapFont keyFont;
    public static BitmapFont valueFont;
    public static BitmapFont labelFont;
    public static BitmapFont warningFont;
    public static BitmapFont outlineFont;

    /**
     * One row per glyph, indexed by charset position and filled from the metrics resource in the
     * constructor.
     */
    private int[][] glyphRects;

    public int getLineHeight() {
        return lineHeight;
    }

    /**
     * Added after every glyph, so measured widths include one trailing gap.
     */
    private int letterSpacing;

    // height of the last glyph read from the metrics
    private int lineHeight;

    static {
        // initStrings must run first because it sets numberSource, which initNumbers unpacks; both
        // must finish before any constructor call below reads numberTable.
        initStrings();
        initNumbers();

        final String SHARED_CS = BitmapFont.glyphOrder;

        // Several fonts pair different image names with the same metrics path, so they share glyph
        // rectangles, which the shadowed drawText needs when it is passed a second font.
        defaultFont = new BitmapFont(SHARED_CS, BitmapFont.cFontName, BitmapFont.defaultMetricsPath,
            numberTable[0], (byte) numberTable[0]);
        boldFont = new BitmapFont(SHARED_CS, BitmapFont.bFontName, BitmapFont.defaultMetricsPath,
            numberTable[0], (byte) numberTable[0]);
        titleFont = new BitmapFont(SHARED_CS, BitmapFont.d7FontName, BitmapFont.defaultMetricsPath,
            numberTable[0], (byte) numberTable[0]);
        menuFont = new BitmapFont(SHARED_CS, BitmapFont.eFontName, BitmapFont.defaultMetricsPath,
            numberTable[0], (byte) numberTable[0]);
        hintFont = new BitmapFont(SHARED_CS, BitmapFont.fFontName, BitmapFont.defaultMetricsPath,
            numberTable[0], (byte) numberTable[0]);
        new BitmapFont(SHARED_CS, BitmapFont.nFontName, BitmapFont.defaultMetricsPath,
            numberTable[0], (byte) numberTable[0]);

        // From here the fonts switch to a separate metrics resource while keeping the shared glyph
        // order.
        digitFont = new BitmapFont(SHARED_CS, BitmapFont.g3FontName, BitmapFont.digitMetricsPath,
            numberTable[0], (byte) numberTable[0]);
        scoreFont = new BitmapFont(SHARED_CS, BitmapFont.hFontName, BitmapFont.digitMetricsPath,
            numberTable[0], (byte) numberTable[0]);
        timerFont = new BitmapFont(SHARED_CS, BitmapFont.iFontName, BitmapFont.digitMetricsPath,
            numberTable[0], (byte) numberTable[0]);
        lifeFont = new BitmapFont(SHARED_CS, BitmapFont.jFontName, BitmapFont.digitMetricsPath,
            numberTable[0], (byte) numberTable[0]);
        levelFont = new BitmapFont(SHARED_CS, BitmapFont.kFontName, BitmapFont.digitMetricsPath,
            numberTable[0], (byte) numberTable[0]);
        debugFont = new BitmapFont(SHARED_CS, BitmapFont.lFontName, BitmapFont.digitMetricsPath,
            numberTable[0], (byte) numberTable[0]);
        statusFont = new BitmapFont(SHARED_CS, BitmapFont.mFontName, BitmapFont.digitMetricsPath,
            numberTable[0], (byte) numberTable[0]);
        infoFont = new BitmapFont(SHARED_CS, BitmapFont.nFontPath, BitmapFont.digitMetricsPath,
            numberTable[0], (byte) numberTable[0]);
        // The only font built with letter spacing numberTable[5] instead of numberTable[0], and
        // the only one using its own metrics path.
        bigFont = new BitmapFont(SHARED_CS, BitmapFont.oFontName, BitmapFont.oFontPath,
            numberTable[5], (byte) numberTable[0]);
        // The remaining fonts use a different charset and their own metrics resource.
        keyFont = new BitmapFont(BitmapFont.keyCharset, BitmapFont.pFontName, BitmapFont.keyMetricsPath,
            numberTable[0], (byte) numberTable[0]);
        valueFont = new BitmapFont(BitmapFont.keyCharset, BitmapFont.qFontName, BitmapFont.keyMetricsPath,
            numberTable[0], (byte) numberTable[0]);
        labelFont = new BitmapFont(BitmapFont.keyCharset, BitmapFont.rFontName, BitmapFont.keyMetricsPath,
            numberTable[0], (byte) numberTable[0]);
        warningFont = new BitmapFont(BitmapFont.keyCharset, BitmapFont.sFontName, BitmapFont.keyMetricsPath,
            numberTable[0], (byte) numberTable[0]);
        outlineFont = new BitmapFont(BitmapFont.keyCharset, BitmapFont.tFontName, BitmapFont.keyMetricsPath,
            numberTable[0], (byte) numberTable[0]);
    }

    /**
     * Charset shared by the fonts built from the first two metrics resources.
     */
    private static String glyphOrder;

    private static String cFontName;

    private static String defaultMetricsPath;

    private static String bFontName;

    private static String d7FontName;

    private static String eFontName;

    private static String fFontName;

    private static String nFontName;

    private static String g3FontName;

    private static String digitMetricsPath;

    private static String hFontName;

    private static String iFontName;

    private static String jFontName;

    private static String kFontName;

    private static String lFontName;

    private static String mFontName;

    private static String nFontPath;

    private static String oFontName;

    private static String oFontPath;

    private static String keyCharset;

    private static String pFontName;

    private static String keyMetricsPath;

    private static String qFontName;

    private static String rFontName;

    private static String sFontName;

    private static String tFontName;

    /**
     * Holds four characters per integer of numberTable.
     */
    private static String numberSource;

    static private int OPACITY;

    /**
     * Each string field is produced by decodeBytes; any input whose checksum does not match leaves
     * that field as the empty string.
     */
    private static void initStrings() {

        final byte[] CIPHER = {
            (byte)0x85, (byte)0x5f, (byte)0x8d, (byte)0xdf, (byte)0x59, (byte)0x48, (byte)0x14, (byte)0x65,
            (byte)0xe8, (byte)0x2c, (byte)0x02, (byte)0x66, (byte)0xdf, (byte)0x04, (byte)0x1e, (byte)0xee,
            (byte)0x92, (byte)0x9e, (byte)0x80, (byte)0x01, (byte)0x50, (byte)0xe6, (byte)0x4e, (byte)0x3e,
            (byte)0x82, (byte)0x5f, (byte)0x16, (byte)0xa8, (byte)0x38, (byte)0xdd, (byte)0x15, (byte)0xb0,
            (byte)0xe3, (byte)0x81, (byte)0xd4, (byte)0x35, (byte)0xb7, (byte)0x12, (byte)0xc8, (byte)0x76,
            (byte)0xf6, (byte)0xd7, (byte)0x45, (byte)0x18, (byte)0xf2, (byte)0x6d, (byte)0x64, (byte)0xc2,
            (byte)0xb4, (byte)0xa5, (byte)0x6d, (byte)0xf8, (byte)0x5e, (byte)0xe5, (byte)0x61, (byte)0x64,
            (byte)0xe6, (byte)0x3e, (byte)0x9c, (byte)0xc8, (byte)0xc2, (byte)0x33, (byte)0xf2, (byte)0xad,
            (byte)0xbe, (byte)0xac, (byte)0x44, (byte)0x12, (byte)0xa8, (byte)0x3b, (byte)0x28, (byte)0x29,
            (byte)0xa0, (byte)0x55, (byte)0xc3, (byte)0xa8, (byte)0x6b, (byte)0xf4, (byte)0xd4, (byte)0x64,
            (byte)0xff, (byte)0xc0, (byte)0x0d, (byte)0x57, (byte)0x95, (byte)0x8a, (byte)0x7a, (byte)0x07,
            (byte)0x65, (byte)0xb5, (byte)0x3e, (byte)0x8e, (byte)0x53, (byte)0xbd, (byte)0xd9, (byte)0xb4,
            (byte)0x0f, (byte)0x2a, (byte)0xdd, (byte)0x67, (byte)0xc3, (byte)0x75, (byte)0xf1, (byte)0x88,
            (byte)0x54, (byte)0x7e, (byte)0x4a, (byte)0x77, (byte)0xa9, (byte)0xeb, (byte)0xbc, (byte)0x64,
            (byte)0x74, (byte)0x7a, (byte)0x0b, (byte)0xde, (byte)0x31, (byte)0x49, (byte)0x58, (byte)0xbe,
            (byte)0xc8, (byte)0x42, (byte)0x9c, (byte)0x91, (byte)0x73, (byte)0x5d, (byte)0x7e, (byte)0xf2,
            (byte)0x71, (byte)0x6c, (byte)0x83, (byte)0xf6, (byte)0x68, (byte)0x5d, (byte)0x68, (byte)0x6e,
            (byte)0x3c, (byte)0x9e, (byte)0x50, (byte)0xa5, (byte)0x1f, (byte)0xf8, (byte)0x50, (byte)0xc2,
            (byte)0xa6, (byte)0x92, (byte)0x7c, (byte)0x7e, (byte)0x51, (byte)0x37, (byte)0x5a, (byte)0x14,
            (byte)0x86, (byte)0x1f, (byte)0xa6, (byte)0xce, (byte)0x24, (byte)0x9b, (byte)0x2c, (byte)0xa4,
            (byte)0xe4, (byte)0xea, (byte)0xcb, (byte)0x4e, (byte)0x81, (byte)0xc9, (byte)0xc8, (byte)0xce,
            (byte)0x68, (byte)0x75, (byte)0xa0, (byte)0xd0, (byte)0x66, (byte)0xeb, (byte)0x02, (byte)0x7a,
            (byte)0xfe, (byte)0x1c, (byte)0x13, (byte)0x52, (byte)0x1f, (byte)0x43, (byte)0xde, (byte)0xa0,
            (byte)0x5c, (byte)0x45, (byte)0x5a, (byte)0x66, (byte)0x75, (byte)0x4a, (byte)0xc2, (byte)0x65,
            (byte)0xf6, (byte)0x53, (byte)0x09, (byte)0x88, (byte)0x26, (byte)0x7b, (byte)0xd0, (byte)0xf0,
            (byte)0x2c, (byte)0x13, (byte)0x4e, (byte)0x20, (byte)0xeb, (byte)0x75, (byte)0x66, (byte)0x01,
            (byte)0x65, (byte)0x7c, (byte)0xb3, (byte)0xc6, (byte)0xff, (byte)0xa3, (byte)0x32, (byte)0x00,
            (byte)0xfc, (byte)0x29, (byte)0x3a, (byte)0x06, (byte)0xe9, (byte)0x5b, (byte)0x6c, (byte)0xc4,
            (byte)0x4b, (byte)0xf7, (byte)0xa5, (byte)0xe8, (byte)0x43, (byte)0xf5, (byte)0x72, (byte)0x06,
            (byte)0xf6, (byte)0x0f, (byte)0xfc, (byte)0xd8, (byte)0x2d, (byte)0x13, (byte)0xc2, (byte)0xba,
            (byte)0xd8, (byte)0xa5, (byte)0x97, (byte)0xbe, (byte)0xb9, (byte)0xc5, (byte)0xba, (byte)0xc3,
            (byte)0xa6, (byte)0x7e, (byte)0xdb, (byte)0xae, (byte)0xd5, (byte)0xbb, (byte)0xcb, (byte)0x57,
            (byte)0xd9, (byte)0x8d, (byte)0x3d, (byte)0x47, (byte)0xdc, (byte)0x15, (byte)0x91, (byte)0xfd,
            (byte)0x56, (byte)0xae, (byte)0x9b, (byte)0xb8, (byte)0x52, (byte)0xbe, (byte)0x62, (byte)0x5d,
            (byte)0x3b, (byte)0x12, (byte)0x2c, (byte)0xfe, (byte)0xd6, (byte)0x88, (byte)0xb8, (byte)0x99,
            (byte)0xcb, (byte)0xa5, (byte)0x53, (byte)0x31, (byte)0xdb, (byte)0x64, (byte)0x9b, (byte)0xf4,
            (byte)0x4f, (byte)0x7b, (byte)0x3c, (byte)0x28, (byte)0x88, (byte)0x98, (byte)0x1f, (byte)0xf4,
            (byte)0x14, (byte)0x1d, (byte)0x28, (byte)0x61, (byte)0x8b, (byte)0x54, (byte)0x7b, (byte)0x04,
            (byte)0x9f, (byte)0xbb, (byte)0xad, (byte)0xf7, (byte)0x74, (byte)0xcb, (byte)0xb1, (byte)0x20,
            (byte)0xdf, (byte)0x3a, (byte)0xda, (byte)0xe6, (byte)0x18, (byte)0x7b, (byte)0x0c, (byte)0xf5,
            (byte)0x84, (byte)0x8a, (byte)0x9a, (byte)0x6e, (byte)0xa1, (byte)0x3e, (byte)0xc5, (byte)0x9a,
            (byte)0x39, (byte)0xfd, (byte)0xc8, (byte)0x84, (byte)0x05, (byte)0x26, (byte)0x22, (byte)0x9a,
            (byte)0x0d, (byte)0xd3, (byte)0xc6, (byte)0x3e, (byte)0x91, (byte)0xf2, (byte)0x11, (byte)0x6e,
            (byte)0xed, (byte)0xc9, (byte)0x27, (byte)0x1a, (byte)0x75, (byte)0x8d, (byte)0xf4, (byte)0x65,
            (byte)0x24, (byte)0x2a, (byte)0x30, (byte)0x68, (byte)0x9b, (byte)0x75, (byte)0xf2, (byte)0x7f,
            (byte)0x54, (byte)0x60, (byte)0x4a, (byte)0x76, (byte)0x98, (byte)0xeb, (byte)0xbc, (byte)0x15,
            (byte)0x74, (byte)0x7a, (byte)0x3a, (byte)0xde, (byte)0x31, (byte)0x5e, (byte)0x58, (byte)0xbe,
            (byte)0xf9, (byte)0xe2, (byte)0x55, (byte)0x08, (byte)0x9d, (byte)0x64, (byte)0xb2, (byte)0xea,
            (byte)0x81, (byte)0x6c, (byte)0x83, (byte)0xe3, (byte)0x8f, (byte)0xb3, (byte)0x2f, (byte)0x30,
            (byte)0xec, (byte)0xd6, (byte)0xb5, (byte)0x88, (byte)0x3a, (byte)0xdd, (byte)0x75, (byte)0xb0,
            (byte)0xb6, (byte)0xe5, (byte)0x6b, (byte)0x36, (byte)0xbf, (byte)0xe3, (byte)0x75, (byte)0x24,
            (byte)0x49, (byte)0x25, (byte)0xd0, (byte)0xad, (byte)0x36, (byte)0xe9, (byte)0xd2, (byte)0x8a,
            (byte)0xdd, (byte)0xcc, (byte)0x23, (byte)0x37, (byte)0x6f, (byte)0x13, (byte)0x83, (byte)0x90,
            (byte)0x8c, (byte)0xba, (byte)0x8a, (byte)0xb6, (byte)0x78, (byte)0x30, (byte)0x99, (byte)0x1c,
            (byte)0x16, (byte)0x58, (byte)0x2d, (byte)0x70, (byte)0xce, (byte)0x65, (byte)0xe2, (byte)0xf5,
            (byte)0x66, (byte)0xbf, (byte)0x6d, (byte)0x48, (byte)0x5d, (byte)0x8e, (byte)0xeb, (byte)0x4e,
            (byte)0x18, (byte)0x01
        };
        // Sets the charset shared by most fonts built in the static block.
        glyphOrder = decodeBytes(CIPHER);
        cFontName = decodeBytes(new byte[]{});
        defaultMetricsPath = decodeBytes(new byte[]{});
        bFontName = decodeBytes(new byte[]{});
        d7FontName = decodeBytes(new byte[]{});
        eFontName = decodeBytes(new byte[]{});
        fFontName = decodeBytes(new byte[]{});
        nFontName = decodeBytes(new byte[]{});
        g3FontName = decodeBytes(new byte[]{});
        digitMetricsPath = decodeBytes(new byte[]{});
        hFontName = decodeBytes(new byte[]{});
        iFontName = decodeBytes(new byte[]{});
        jFontName = decodeBytes(new byte[]{});
        kFontName = decodeBytes(new byte[]{});
        lFontName = decodeBytes(new byte[]{});
        mFontName = decodeBytes(new byte[]{});
        nFontPath = decodeBytes(new byte[]{});
        oFontName = decodeBytes(new byte[]{});
        oFontPath = decodeBytes(new byte[]{});
        keyCharset = decodeBytes(new byte[]{});
        pFontName = decodeBytes(new byte[]{});
        keyMetricsPath = decodeBytes(new byte[]{});
        qFontName = decodeBytes(new byte[]{});
        rFontName = decodeBytes(new byte[]{});
        sFontName = decodeBytes(new byte[]{});
        tFontName = decodeBytes(new byte[]{});
        // Set last; initNumbers reads it next.
        numberSource = decodeBytes(new byte[]{});
    }

    /**
     * Each group of four characters becomes one int, first character highest. The characters are
     * ORed without masking, so each must be below 256 to stay in its byte. For the chars 0, 0, 1,
     * 2 the value is (1<<8)|2 = 258. Characters left over beyond a multiple of four are ignored,
     * and an empty source gives an empty table.
     */
    private static void initNumbers() {

        String packed = numberSource;

        int n = packed.length() / 4;

        numberTable = new int[n];

        for(int i = 0; i < n; i++) {
            numberTable[i] = (packed.charAt(i*4)<<24) | (packed.charAt(i*4+1)<<16)
                    | (packed.charAt(i*4+2)<<8) | packed.charAt(i*4+3);
        }
    }
    public static BitmapFont chat;
    public static BitmapFont damage;
    public static BitmapFont gold;
    public static BitmapFont header;
    public static BitmapFont heal;
    public static BitmapFont large;
    public static BitmapFont medium;
    public static BitmapFont shadowColor;
    public static BitmapFont small;
    public static BitmapFont system;


}
