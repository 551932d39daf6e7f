package game10;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Bitmap font renderer.
 *
 * <p>Loads a glyph-atlas image and a companion binary metadata file
 * to render text by drawing individual glyph regions from the atlas.</p>
 *
 * <h3>Binary metadata format</h3>
 * <pre>
 *   int16    numGlyphs;
 *   repeated numGlyphs times:
 *     int16  srcX;   // pixel x in atlas
 *     int16  srcY;   // pixel y in atlas
 *     int16  width;  // glyph width in pixels
 *     int16  height; // glyph height in pixels
 * </pre>
 *
 * <p>The strings of this class are stored encoded and are decoded when
 * the class is initialized.</p>
 */
public final class BitmapFont
{


    /**
     * The loaded glyph-atlas image.
     */
    private Image image;

    /**
     * File path of the glyph-atlas image.
     */
    private String imagePath;

    /**
     * Pixel-accurate glyph source rectangles: [glyph][x, y, w, h].
     */
    private int[][] glyphRects;

    /**
     * Character set -- each character maps to an index in {@link #glyphRects}.
     */
    private String charset;

    /**
     * Height of the last glyph read from the metadata file.
     */
    private int glyphHeight;

    /**
     * Horizontal space between characters.
     */
    private int charSpacing;

    // ---- Static numeric table -----------------------------------------------

    /** Integer constants decoded from {@link #packedConstants}. */
    private static int[] constants;

    /** Source string of {@link #constants}, four characters per value. */
    private static String packedConstants;

    /** Only ever compared with itself; the checks on it never pass. */
    private static int opaqueValue;

    // ---- Character sets -----------------------------------------------------

    /** Character set of the first group of fonts. */
    private static String mainCharset;

    /** Character set of the alternative fonts. */
    private static String altCharset;

    /**
     * Character set handed to the fonts built from {@link #mainCharset}.
     */
    private static String sharedCharset;

    // ---- Metadata file paths ------------------------------------------------

    private static String plainMetadataPath;

    private static String glyphMetadataPath;

    private static String outlineMetadataPath;

    private static String altMetadataPath;

    // ---- Image file paths ---------------------------------------------------

    private static String defaultImagePath;

    private static String mediumImagePath;

    private static String largeImagePath;

    private static String headingImagePath;

    private static String monoImagePath;

    private static String extraImagePath;

    private static String glyphGImagePath;

    private static String glyphHImagePath;

    private static String glyphIImagePath;

    private static String glyphJImagePath;

    private static String boldKImagePath;

    private static String smallImagePath;

    private static String boldMImagePath;

    private static String headingNImagePath;

    private static String outlineImagePath;

    private static String altPImagePath;

    private static String altIImagePath;

    private static String altRImagePath;

    private static String altSImagePath;

    private static String altTImagePath;


    // ---- Static pre-built instances -----------------------------------------

    public static BitmapFont fontDefault;
    public static BitmapFont fontMedium;
    public static BitmapFont fontLarge;
    public static BitmapFont fontHeading;
    public static BitmapFont fontMono;

    public static BitmapFont fontGlyphG;
    public static BitmapFont fontGlyphH;
    public static BitmapFont fontGlyphI;
    public static BitmapFont fontGlyphJ;
    public static BitmapFont fontBoldK;
    public static BitmapFont fontSmall;
    public static BitmapFont fontBoldM;
    public static BitmapFont fontHeadingN;
    public static BitmapFont fontOutline;
    public static BitmapFont fontAltP;
    public static BitmapFont fontAltI;
    public static BitmapFont fontAltR;
    public static BitmapFont fontAltS;
    public static BitmapFont fontAltT;

    // ---- Constructor --------------------------------------------------------

    /**
     * Create a bitmap font by loading an image file and its binary
     * metadata file.
     *
     * @param charset      string of supported characters
     * @param imagePath    path to the glyph-atlas image
     * @param metadataPath path to the binary metadata file
     * @param charSpacing  horizontal space between glyphs
     * @param reserved     unused
     */
    private BitmapFont(String charset, String imagePath, String metadataPath,
        int charSpacing, byte reserved
    ) {
        try {
            this.charset     = charset;
            this.charSpacing = charSpacing;
            this.imagePath   = imagePath;

            // ---- Load the image ------------------------------------------
            DataInputStream dis = null;
            loadImage();

            // ---- Load the metadata ---------------------------------------
            try {
                dis = new DataInputStream(getClass().getResourceAsStream(metadataPath));

                int numGlyphs = dis.readShort();
                glyphRects = new int[numGlyphs][];

                for (int i = constants[0]; i < glyphRects.length; i++) {
                    glyphRects[i] = new int[constants[1]];
                    glyphRects[i][constants[0]] = dis.readShort(); // srcX
                    glyphRects[i][constants[2]] = dis.readShort(); // srcY
                    glyphRects[i][constants[3]] = dis.readShort(); // width
                    glyphRects[i][constants[4]] = dis.readShort(); // height
                    glyphHeight = glyphRects[i][constants[4]];
                }
            } catch (Exception ex) {
                // Close the stream after a failed read
                try {
                    dis.close();
                } catch (IOException ex2) {
                    // Ignore
                }
            }
        } catch (Exception ex) {
            // Ignore -- the font stays partly initialized
        }
    }

    /**
     * Draw text at the specified screen position with a shadow: two
     * shadow passes with the shadow font, then the main pass with this font.
     *
     * @param g           graphics context
     * @param text        the text string to draw
     * @param x           horizontal anchor position
     * @param y           vertical position (top of text)
     * @param anchor      0 for left-aligned, otherwise right- or center-aligned
     * @param shadowColor the font whose image is drawn as the shadow
     */
    public final void drawTextWithShadow(ScaledGraphics g, String text,
        int x, int y, int anchor, BitmapFont shadowColor
    ) {
        // Never true
        if (opaqueValue != opaqueValue) {
        }

        int textLength = text.length();

        // Determine starting X based on anchor
        if (anchor == 0) {
            // Left-aligned
            // nothing changes
        } else if (anchor == constants[2]) {
            // Right-aligned
            x = x - measureWidth(text);
        } else {
            // Center-aligned
            x = x - (measureWidth(text) >> constants[2]);
        }

        for (int i = constants[0]; i < textLength; i++) {
            int charIndex = charset.indexOf(text.charAt(i));
            if (charIndex == constants[5]) {
                charIndex = constants[0];
            }

            if (charIndex >= 0) {
                // Pass 1 -- draw shadow offset right
                g.drawRegion(
                    shadowColor.image,
                    glyphRects[charIndex][constants[0]],
                    glyphRects[charIndex][constants[2]],
                    glyphRects[charIndex][constants[3]],
                    glyphRects[charIndex][constants[4]],
                    constants[0],
                    x + constants[2], y,
                    constants[6]
                );

                // Pass 2 -- draw shadow offset down
                g.drawRegion(
                    shadowColor.image,
                    glyphRects[charIndex][constants[0]],
                    glyphRects[charIndex][constants[2]],
                    glyphRects[charIndex][constants[3]],
                    glyphRects[charIndex][constants[4]],
                    constants[0],
                    x, y + constants[2],
                    constants[6]
                );

                // Pass 3 -- draw main color at actual position
                g.drawRegion(
                    image,
                    glyphRects[charIndex][constants[0]],
                    glyphRects[charIndex][constants[2]],
                    glyphRects[charIndex][constants[3]],
                    glyphRects[charIndex][constants[4]],
                    constants[0],
                    x, y,
                    constants[6]
                );
            }

            // Advance to next character position
            x += glyphRects[charIndex][constants[3]] + charSpacing;
        }
    }

    /**
     * Draw text at the specified screen position.
     *
     * @param g      graphics context
     * @param text   the text string to draw
     * @param x      horizontal anchor position
     * @param y      vertical position (top of text)
     * @param anchor 0 for left-aligned, otherwise right- or center-aligned
     */
    public final void drawText(ScaledGraphics g, String text,
        int x, int y, int anchor
    ) {
        // Never true
        if (opaqueValue != opaqueValue) {
        }

        int textLength = text.length();

        // Determine starting X based on anchor
        if (anchor == 0) {
            // Left-aligned
            // nothing changes
        } else if (anchor == constants[2]) {
            // Right-aligned
            x = x - measureWidth(text);
        } else {
            // Center-aligned
            x = x - (measureWidth(text) >> constants[2]);
        }

        for (int i = constants[0]; i < textLength; i++) {
            int charIndex = charset.indexOf(text.charAt(i));
            if (charIndex == constants[5]) {
                charIndex = constants[0];
            }

            if (charIndex >= 0) {
                g.drawRegion(
                    image,
                    glyphRects[charIndex][constants[0]],
                    glyphRects[charIndex][constants[2]],
                    glyphRects[charIndex][constants[3]],
                    glyphRects[charIndex][constants[4]],
                    constants[0],
                    x, y,
                    constants[6]
                );
            }

            // Advance to next character position
            x += glyphRects[charIndex][constants[3]] + charSpacing;
        }
    }

    /**
     * Split a string into soft-wrapped lines.
     *
     * @param text      the text to wrap
     * @param maxWidth  the maximum pixel width per line
     * @return   array of wrapped line strings
     */
    public final String[] wrapLines(String text, int maxWidth) {
        if (opaqueValue != opaqueValue) {
        }

        SyncVector vec = layoutLines(text, maxWidth);

        String[] result = new String[vec.size()];
        for (int i = constants[0]; i < vec.size(); i++) {
            result[i] = vec.elementAt(i).toString();
        }

        return result;
    }

    /**
     * String decoder.
     *
     * <p>Decodes byte data by XOR-ing with the byte index and a key table
     * and subtracting a further key byte, then validates a 16-bit checksum
     * before decoding the payload as UTF-8.</p>
     *
     * @param data  encoded byte data with a trailing 2-byte checksum
     * @return   the decoded UTF-8 string, or empty string on checksum failure
     */
    private static String decodeData(byte[] data) {
        if (opaqueValue != opaqueValue) {
        }

        // Last 2 bytes are the checksum
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};

        for (int i = 0; i < len; i++) {
            decoded[i] = (byte) ((
                (data[i] & 0xff) ^ (i * 0xD & 0xff)
                ^ (key[i * 0x7 + 0x3 & 0xf] & 0xff))
                - (key[i & 0xf] & 0xff)
            );
        }

        // Compute 16-bit checksum
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 0x1F + (decoded[i] & 0xff)) & 0xffff;
        }

        // Compare against stored checksum
        int stored = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
        if (checksum != stored) {
            return "";
        }

        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception ue) {
            return "";
        }
    }

    /**
     * Load the glyph-atlas image of this font.
     */
    public final void loadImage() {
        if (opaqueValue != opaqueValue) {
        }

        image = GameCanvas.loadImage(imagePath);
    }

    /**
     * Compute the pixel width of a string as rendered with this font.
     *
     * @param text  the text string to measure
     * @return   the width in pixels
     */
    public final int measureWidth(String text) {
        if (opaqueValue != opaqueValue) {
        }

        int totalWidth = constants[0];

        for (int i = constants[0]; i < text.length(); i++) {
            int charIndex = charset.indexOf(text.charAt(i));
            if (charIndex == constants[5]) {
                charIndex = constants[0];
            }

            totalWidth += glyphRects[charIndex][constants[3]] + charSpacing;
        }

        return totalWidth;
    }

    /**
     * Release this font's image.
     */
    public final void releaseImage() {
        if (opaqueValue != opaqueValue) {
        }

        image = null;
    }

    /**
     * Word-wrap a string into a vector of line strings.
     *
     * @param text      the text to wrap
     * @param maxWidth  the maximum pixel width per line
     * @return   a vector of line strings
     */
    public final SyncVector layoutLines(String text, int maxWidth) {
        if (opaqueValue != opaqueValue) {
        }

        SyncVector lines = new SyncVector();
        String currentLine = "";

        for (int i = constants[0]; i < text.length(); i++) {
            if (text.charAt(i) == constants[7]) {
                // Line break character -- flush current line
                lines.addElement(currentLine);
                currentLine = "";
            } else {
                currentLine += text.charAt(i);

                if (measureWidth(currentLine) > maxWidth) {
                    // Line too wide -- backtrack to the last break character
                    int breakAt;
                    for (breakAt = currentLine.length() - constants[2];
                         breakAt >= 0 && currentLine.charAt(breakAt) != constants[8];
                         breakAt--) {
                        // scan back to the break character
                    }
                    if (breakAt < 0) {
                        // No break character: the last character starts the next line
                        breakAt = currentLine.length() - constants[2];
                        if (breakAt > 0) {
                            i--;
                        }
                    }

                    lines.addElement(currentLine.substring(constants[0], breakAt));
                    i = i - (currentLine.length() - breakAt) + constants[2];
                    currentLine = "";
                }

                // Flush on last character
                if (i == text.length() - constants[2]) {
                    if (!currentLine.trim().equals("")) {
                        lines.addElement(currentLine);
                    }
                }
            }
        }

        return lines;
    }

    // =========================================================================
    //  String and constant tables
    // =========================================================================

    /**
     * Decode the encoded string fields.
     *
     * <p>Each string field is decoded from a byte array through
     * {@link #decodeData(byte[])}.</p>
     */
    private static void initByteTable() {
        if (opaqueValue != opaqueValue) {
        }

        mainCharset = decodeData(new byte[]{
            -123, 95, -115, -33, 89, 72, 20, 101, -24, 44,
            2, 102, -33, 4, 30, -18, -110, -98, -128, 1,
            80, -26, 78, 62, -126, 95, 22, -88, 56, -35,
            21, -80, -29, -127, -44, 53, -73, 18, -56, 118,
            -10, -41, 69, 24, -14, 109, 100, -62, -76, -91,
            109, -8, 94, -27, 97, 100, -26, 62, -100, -56,
            -62, 51, -14, -83, -66, -84, 68, 18, -88, 59,
            40, 41, -96, 85, -61, -88, 107, -12, -44, 100,
            -1, -64, 13, 87, -107, -118, 122, 7, 101, -75,
            62, -114, 83, -67, -39, -76, 15, 42, -35, 103,
            -61, 117, -15, -120, 84, 126, 74, 119, -87, -21,
            -68, 100, 116, 122, 11, -34, 49, 73, 88, -66,
            -56, 66, -100, -111, 115, 93, 126, -14, 113, 108,
            -125, -10, 104, 93, 104, 110, 60, -98, 80, -91,
            31, -8, 80, -62, -90, -110, 124, 126, 81, 55,
            90, 20, -122, 31, -90, -50, 36, -101, 44, -92,
            -28, -22, -53, 78, -127, -55, -56, -50, 104, 117,
            -96, -48, 102, -21, 2, 122, -2, 28, 19, 82,
            31, 67, -34, -96, 92, 69, 90, 102, 117, 74,
            -62, 101, -10, 83, 9, -120, 38, 123, -48, -16,
            44, 19, 78, 32, -21, 117, 102, 1, 101, 124,
            -77, -58, -1, -93, 50, 0, -4, 41, 58, 6,
            -23, 91, 108, -60, 75, -9, -91, -24, 67, -11,
            114, 6, -10, 15, -4, -40, 45, 19, -62, -70,
            -40, -91, -105, -66, -71, -59, -70, -61, -90, 126,
            -37, -82, -43, -69, -53, 87, -39, -115, 61, 71,
            -36, 21, -111, -3, 86, -82, -101, -72, 82, -66,
            98, 93, 59, 18, 44, -2, -42, -120, -72, -103,
            -53, -91, 83, 49, -37, 100, -101, -12, 79, 123,
            60, 40, -120, -104, 31, -12, 20, 29, 40, 97,
            -117, 84, 123, 4, -97, -69, -83, -9, 116, -53,
            -79, 32, -33, 58, -38, -26, 24, 123, 12, -11,
            -124, -118, -102, 110, -95, 62, -59, -102, 57, -3,
            -56, -124, 5, 38, 34, -102, 13, -45, -58, 62,
            -111, -14, 17, 110, -19, -55, 39, 26, 117, -115,
            -12, 101, 36, 42, 48, 104, -101, 117, -14, 127,
            84, 96, 74, 118, -104, -21, -68, 21, 116, 122,
            58, -34, 49, 94, 88, -66, -7, -30, 85, 8,
            -99, 100, -78, -22, -127, 108, -125, -29, -113, -77,
            47, 48, -20, -42, -75, -120, 58, -35, 117, -80,
            -74, -27, 107, 54, -65, -29, 117, 36, 73, 37,
            -48, -83, 54, -23, -46, -118, -35, -52, 35, 55,
            111, 19, -125, -112, -116, -70, -118, -74, 120, 48,
            -103, 28, 22, 88, 45, 112, -50, 101, -30, -11,
            102, -65, 109, 72, 93, -114, -21, 78, 24, 1
        });
        defaultImagePath = decodeData(new byte[]{});
        plainMetadataPath = decodeData(new byte[]{});
        mediumImagePath = decodeData(new byte[]{});
        largeImagePath = decodeData(new byte[]{});
        headingImagePath = decodeData(new byte[]{});
        monoImagePath = decodeData(new byte[]{});
        extraImagePath = decodeData(new byte[]{});
        glyphGImagePath = decodeData(new byte[]{});
        glyphMetadataPath = decodeData(new byte[]{});
        glyphHImagePath = decodeData(new byte[]{});
        glyphIImagePath = decodeData(new byte[]{});
        glyphJImagePath = decodeData(new byte[]{});
        boldKImagePath = decodeData(new byte[]{});
        smallImagePath = decodeData(new byte[]{});
        boldMImagePath = decodeData(new byte[]{});
        headingNImagePath = decodeData(new byte[]{});
        outlineImagePath = decodeData(new byte[]{});
        outlineMetadataPath = decodeData(new byte[]{});
        altCharset = decodeData(new byte[]{});
        altPImagePath = decodeData(new byte[]{});
        altMetadataPath = decodeData(new byte[]{});
        altIImagePath = decodeData(new byte[]{});
        altRImagePath = decodeData(new byte[]{});
        altSImagePath = decodeData(new byte[]{});
        altTImagePath = decodeData(new byte[]{});
        packedConstants = decodeData(new byte[]{});
    }

    /**
     * Initialize decoded integer constants table.
     *
     * <p>Splits the decoded string into 4-character groups and reconstructs
     * each integer via bit-shifting. The values are used throughout the
     * class in place of integer literals.</p>
     */
    private static void initNumericTable() {
        if (opaqueValue != opaqueValue) {
        }

        String encoded = packedConstants;
        int count = encoded.length() / 4;
        constants = new int[count];

        for (int i = 0; i < count; i++) {
            constants[i] = (encoded.charAt(i * 4) << 24)
                        | (encoded.charAt(i * 4 + 1) << 16)
                        | (encoded.charAt(i * 4 + 2) << 8)
                        | encoded.charAt(i * 4 + 3);
        }
    }

    /**
     * Return the pixel height of this font's glyphs.
     *
     * @return   glyph pixel height
     */
    public final int getLineHeight() {
        if (opaqueValue != opaqueValue) {
        }

        return glyphHeight;
    }

    // =========================================================================
    //  Static initializer
    // =========================================================================

    static {
        // Decode the shared string and integer tables.
        initByteTable();
        initNumericTable();

        // Populate static font instances.
        sharedCharset = mainCharset;
        fontDefault = new BitmapFont(
            sharedCharset, defaultImagePath, plainMetadataPath, constants[0], (byte) constants[0]
        );
        fontMedium = new BitmapFont(
            sharedCharset, mediumImagePath, plainMetadataPath, constants[0], (byte) constants[0]
        );
        fontLarge = new BitmapFont(
            sharedCharset, largeImagePath, plainMetadataPath, constants[0], (byte) constants[0]
        );
        fontHeading = new BitmapFont(
            sharedCharset, headingImagePath, plainMetadataPath, constants[0], (byte) constants[0]
        );
        fontMono = new BitmapFont(
            sharedCharset, monoImagePath, plainMetadataPath, constants[0], (byte) constants[0]
        );
        // Built but not kept
        new BitmapFont(
            sharedCharset, extraImagePath, plainMetadataPath, constants[0], (byte) constants[0]
        );
        fontGlyphG = new BitmapFont(
            sharedCharset, glyphGImagePath, glyphMetadataPath, constants[0], (byte) constants[0]
        );
        fontGlyphH = new BitmapFont(
            sharedCharset, glyphHImagePath, glyphMetadataPath, constants[0], (byte) constants[0]
        );
        fontGlyphI = new BitmapFont(
            sharedCharset, glyphIImagePath, glyphMetadataPath, constants[0], (byte) constants[0]
        );
        fontGlyphJ = new BitmapFont(
            sharedCharset, glyphJImagePath, glyphMetadataPath, constants[0], (byte) constants[0]
        );
        fontBoldK = new BitmapFont(
            sharedCharset, boldKImagePath, glyphMetadataPath, constants[0], (byte) constants[0]
        );
        fontSmall = new BitmapFont(
            sharedCharset, smallImagePath, glyphMetadataPath, constants[0], (byte) constants[0]
        );
        fontBoldM = new BitmapFont(
            sharedCharset, boldMImagePath, glyphMetadataPath, constants[0], (byte) constants[0]
        );
        fontHeadingN = new BitmapFont(
            sharedCharset, headingNImagePath, glyphMetadataPath, constants[0], (byte) constants[0]
        );
        fontOutline = new BitmapFont(
            sharedCharset, outlineImagePath, outlineMetadataPath, constants[5], (byte) constants[0]
        );
        fontAltP = new BitmapFont(
            altCharset, altPImagePath, altMetadataPath, constants[0], (byte) constants[0]
        );
        fontAltI = new BitmapFont(
            altCharset, altIImagePath, altMetadataPath, constants[0], (byte) constants[0]
        );
        fontAltR = new BitmapFont(
            altCharset, altRImagePath, altMetadataPath, constants[0], (byte) constants[0]
        );
        fontAltS = new BitmapFont(
            altCharset, altSImagePath, altMetadataPath, constants[0], (byte) constants[0]
        );
        fontAltT = new BitmapFont(
            altCharset, altTImagePath, altMetadataPath, constants[0], (byte) constants[0]
        );
    }

    public static BitmapFont fontAltQ;
    public static BitmapFont labelFont;
    public static BitmapFont lastLabelFont;
    public static BitmapFont shadowFont;
    public static BitmapFont textFont;
    public static BitmapFont titleFont;
}
