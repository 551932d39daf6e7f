/*
 * Holds bitmap fonts that draw text by copying per-character rectangles out of an image. The
 * static initializer builds every public font at class load, each pairing a character string, an
 * image path and a glyph-table resource. Drawing, measuring and wrapping all turn a character into
 * a row of the glyph table through its position in the character string. All methods read their
 * indices and constants from the shared static numbers table, so initEncodedBytes, then
 * initNumbers, must finish before any font is constructed or used.
 */
package game7;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class BitmapFont {
    /**
     * Extra horizontal gap added after every glyph, including the last one of a string, by both
     * the draw methods and stringWidth.
     */
    private int charSpacing;
    /**
     * Lookup string: the position of a char in it selects the matching row of glyphs, so the two
     * must list characters in the same order.
     */
    private String characters;
    /**
     * One row per character, each with numbers[1] ints read from the resource; the slot at
     * numbers[3] is the advance width and the slot at numbers[4] feeds height.
     */
    private int[][] glyphs;
    private int height;
    private String imagePath;
    /**
     * Null after releaseImage until loadImage runs again.
     */
    private Image image;
    public static BitmapFont fontL;
    public static BitmapFont defaultFont;
    public static BitmapFont fontK;
    public static BitmapFont fontR;
    public static BitmapFont fontE;
    public static BitmapFont fontG;
    public static BitmapFont fontP;
    public static BitmapFont fontB;
    public static BitmapFont fontO;
    public static BitmapFont fontS;
    public static BitmapFont fontH;
    public static BitmapFont fontD;
    public static BitmapFont fontJ;
    public static BitmapFont fontN;
    public static BitmapFont fontQ;
    /**
     * Shared constant table filled by initNumbers; every index, alignment code and separator
     * character in this class is read from it.
     */
    private static int[] numbers;
    public static BitmapFont fontF;
    public static BitmapFont fontM;
    private static int guardValue;
    public static BitmapFont fontI;
    public static BitmapFont fontT;

    private static String encodedI;
    private static String encodedA;
    private static String encodedB;
    private static String encodedT;
    private static String encodedK;
    private static String encodedP;
    private static String encodedX;
    private static String encodedG;
    private static String encodedAA;
    private static String encodedM;
    private static String encodedY;
    private static String encodedL;
    private static String encodedJ;
    private static String encodedF;
    private static String encodedV;
    private static String encodedW;
    private static String encodedQ;
    private static String encodedC;
    private static String encodedN;
    private static String encodedS;
    private static String encodedU;
    private static String encodedR;
    private static String encodedE;
    private static String encodedO;
    private static String encodedD;
    private static String encodedH;
    private static String encodedZ;
    private static String sharedCharset;

    static {
        // Order matters: initNumbers unpacks encodedD, so the strings must be decoded first, and
        // every constructor below indexes numbers.
        initEncodedBytes();
        initNumbers();
        sharedCharset = encodedI;
        // Fonts up to fontN share one character string and one glyph table (encodedB or encodedM)
        // and differ only in image, so a text measures the same in each of them.
        defaultFont = new BitmapFont(sharedCharset, encodedA, encodedB, numbers[0], (byte) numbers[0]);
        fontB = new BitmapFont(sharedCharset, encodedT, encodedB, numbers[0], (byte) numbers[0]);
        fontD = new BitmapFont(sharedCharset, encodedK, encodedB, numbers[0], (byte) numbers[0]);
        fontE = new BitmapFont(sharedCharset, encodedP, encodedB, numbers[0], (byte) numbers[0]);
        fontF = new BitmapFont(sharedCharset, encodedX, encodedB, numbers[0], (byte) numbers[0]);
        new BitmapFont(sharedCharset, encodedG, encodedB, numbers[0], (byte) numbers[0]);
        fontG = new BitmapFont(sharedCharset, encodedAA, encodedM, numbers[0], (byte) numbers[0]);
        fontH = new BitmapFont(sharedCharset, encodedY, encodedM, numbers[0], (byte) numbers[0]);
        fontI = new BitmapFont(sharedCharset, encodedL, encodedM, numbers[0], (byte) numbers[0]);
        fontJ = new BitmapFont(sharedCharset, encodedJ, encodedM, numbers[0], (byte) numbers[0]);
        fontK = new BitmapFont(sharedCharset, encodedF, encodedM, numbers[0], (byte) numbers[0]);
        fontL = new BitmapFont(sharedCharset, encodedV, encodedM, numbers[0], (byte) numbers[0]);
        fontM = new BitmapFont(sharedCharset, encodedW, encodedM, numbers[0], (byte) numbers[0]);
        fontN = new BitmapFont(sharedCharset, encodedQ, encodedM, numbers[0], (byte) numbers[0]);
        // fontO is the only font built with numbers[5] as its character spacing.
        fontO = new BitmapFont(sharedCharset, encodedC, encodedN, numbers[5], (byte) numbers[0]);
        // The last five fonts use a second character string with their own glyph table.
        fontP = new BitmapFont(encodedS, encodedU, encodedH, numbers[0], (byte) numbers[0]);
        fontQ = new BitmapFont(encodedS, encodedR, encodedH, numbers[0], (byte) numbers[0]);
        fontR = new BitmapFont(encodedS, encodedZ, encodedH, numbers[0], (byte) numbers[0]);
        fontS = new BitmapFont(encodedS, encodedE, encodedH, numbers[0], (byte) numbers[0]);
        fontT = new BitmapFont(encodedS, encodedO, encodedH, numbers[0], (byte) numbers[0]);
    }

    /**
     * imagePath must be set before loadImage runs. The glyph resource then starts with a short
     * glyph count, followed by four shorts per glyph stored in slots numbers[0], numbers[2],
     * numbers[3] and numbers[4]. A read failure makes the inner handler close the stream, and the
     * outer handler swallows anything else, so a failed font is still built with whatever glyphs
     * were filled.
     */
    private BitmapFont(String characters, String imagePath, String resourcePath, int charSpacing, byte unused) {
        try {
            this.characters = characters;
            this.charSpacing = charSpacing;
            this.imagePath = imagePath;
            DataInputStream inputStream = null;
            loadImage();
            try {
                inputStream = new DataInputStream(getClass().getResourceAsStream(resourcePath));
                glyphs = new int[inputStream.readShort()][];
                for (int index = numbers[0]; index < glyphs.length; index++) {
                    glyphs[index] = new int[numbers[1]];
                    glyphs[index][numbers[0]] = inputStream.readShort();
                    glyphs[index][numbers[2]] = inputStream.readShort();
                    glyphs[index][numbers[3]] = inputStream.readShort();
                    glyphs[index][numbers[4]] = inputStream.readShort();
                    // Overwritten on every pass, so height ends up holding the last glyph's value
                    // and stays 0 when the count is 0.
                    height = glyphs[index][numbers[4]];
                }
            } catch (Exception exception) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Draws each glyph twice from font.image, shifted by numbers[2] along x and then along y, and
     * then once from this font's image at the true position. The glyph rectangles always come from
     * this font's table, so font.image must use the same layout as this font's image.
     */
    public final void drawShadowed(ScaledGraphics graphics, String text, int x, int y, int align, BitmapFont font) {
        // Compares an int with itself, so the empty branch is never taken; the same test opens
        // every method here.
        if (guardValue != guardValue) {
        }
        int length = text.length();
        int drawX;
        // align 0 starts at x. align equal to numbers[2] ends the text at x by subtracting the
        // full width. Any other value subtracts the width shifted right by numbers[2].
        if (align == 0) {
            drawX = x;
        } else if (align == numbers[2]) {
            drawX = x - stringWidth(text);
        } else {
            drawX = x - (stringWidth(text) >> numbers[2]);
        }
        for (int idx = numbers[0]; idx < length; idx++) {
            // indexOf returns -1 for a char missing from the lookup string, and a result equal to
            // numbers[5] is remapped to numbers[0].
            int charIndex = characters.indexOf(text.charAt(idx));
            if (charIndex == numbers[5]) {
                charIndex = numbers[0];
            }
            if (charIndex >= 0) {
                graphics.drawRegion(font.image, glyphs[charIndex][numbers[0]], glyphs[charIndex][numbers[2]],
                        glyphs[charIndex][numbers[3]], glyphs[charIndex][numbers[4]], numbers[0], drawX + numbers[2],
                        y, numbers[6]);
                graphics.drawRegion(font.image, glyphs[charIndex][numbers[0]], glyphs[charIndex][numbers[2]],
                        glyphs[charIndex][numbers[3]], glyphs[charIndex][numbers[4]], numbers[0], drawX, y + numbers[2],
                        numbers[6]);
                graphics.drawRegion(image, glyphs[charIndex][numbers[0]], glyphs[charIndex][numbers[2]],
                        glyphs[charIndex][numbers[3]], glyphs[charIndex][numbers[4]], numbers[0], drawX, y, numbers[6]);
            }
            // The pen moves by the glyph's width slot plus charSpacing, so the placement of the
            // next char matches the sum stringWidth uses for alignment.
            drawX += glyphs[charIndex][numbers[3]] + charSpacing;
        }
    }

    /**
     * Single-pass form of drawShadowed using only this font's image, with the same alignment and
     * lookup rules.
     */
    public final void drawString(ScaledGraphics graphics, String text, int x, int y, int align) {
        if (guardValue != guardValue) {
        }
        int length = text.length();
        int drawX;
        if (align == 0) {
            drawX = x;
        } else if (align == numbers[2]) {
            drawX = x - stringWidth(text);
        } else {
            drawX = x - (stringWidth(text) >> numbers[2]);
        }
        for (int idx = numbers[0]; idx < length; idx++) {
            int charIndex = characters.indexOf(text.charAt(idx));
            if (charIndex == numbers[5]) {
                charIndex = numbers[0];
            }
            if (charIndex >= 0) {
                graphics.drawRegion(image, glyphs[charIndex][numbers[0]], glyphs[charIndex][numbers[2]],
                        glyphs[charIndex][numbers[3]], glyphs[charIndex][numbers[4]], numbers[0], drawX, y,
                        numbers[6]);
            }
            drawX += glyphs[charIndex][numbers[3]] + charSpacing;
        }
    }

    /**
     * Runs wrapText and copies its lines into an array in the same order, calling toString on each
     * element.
     */
    public final String[] splitLines(String text, int maxWidth) {
        if (guardValue != guardValue) {
        }
        SyncVector wrapped = wrapText(text, maxWidth);
        String[] out = new String[wrapped.size()];
        for (int idx = numbers[0]; idx < wrapped.size(); idx++) {
            out[idx] = wrapped.elementAt(idx).toString();
        }
        return out;
    }

    // Decodes a protected string; the last two bytes hold a checksum of the decoded text.
    private static String decodeText(byte[] data) {
        if (guardValue != guardValue) {
        }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] tmpKey = new byte[] {};
        for (int idx = 0; idx < length; idx++) {
            decoded[idx] = (byte) ((((data[idx] & 0xFF) ^ ((idx * 13) & 0xFF) ^ (tmpKey[(idx * 7 + 3) & 15] & 0xFF)) - (tmpKey[idx & 15] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // Rolling hash kept to 16 bits: decoded bytes 1 and 2 give 0*31+1=1, then 1*31+2=33,
            // so the trailing bytes must be 0x00 and 0x21.
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        // The last two bytes are read big-endian; a mismatch returns an empty string instead of
        // throwing.
        int expected = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (checksum != expected) return "";
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Fetches the image through MainGameCanvas.loadImage; call it again after releaseImage and
     * before drawing.
     */
    public final void loadImage() {
        if (guardValue != guardValue) {
        }
        image = MainGameCanvas.loadImage(imagePath);
    }

    /**
     * Adds width slot plus charSpacing for every char. Two glyphs of widths 5 and 6 with spacing 1
     * give 5+1+6+1=13, so the result includes one trailing gap.
     */
    public final int stringWidth(String text) {
        if (guardValue != guardValue) {
        }
        int width = numbers[0];
        for (int idx = numbers[0]; idx < text.length(); idx++) {
            int charIndex = characters.indexOf(text.charAt(idx));
            if (charIndex == numbers[5]) {
                charIndex = numbers[0];
            }
            width += glyphs[charIndex][numbers[3]] + charSpacing;
        }
        return width;
    }

    /**
     * Drops only the image reference; glyph data, characters and spacing stay, so loadImage
     * restores a drawable font.
     */
    public final void releaseImage() {
        if (guardValue != guardValue) {
        }
        image = null;
    }

    /**
     * Builds lines one char at a time. A char equal to numbers[7] ends the current line, even an
     * empty one. When adding a char pushes the width past maxWidth, the line is cut and the loop
     * index is moved back so the chars after the cut are read again.
     */
    public final SyncVector wrapText(String text, int maxWidth) {
        if (guardValue != guardValue) {
        }
        SyncVector lines = new SyncVector();
        String currentLine = "";
        for (int idx = numbers[0]; idx < text.length(); idx++) {
            if (text.charAt(idx) == numbers[7]) {
                lines.addElement(currentLine);
                currentLine = "";
            } else {
                currentLine = currentLine + text.charAt(idx);
                // Width is measured with this font's own stringWidth, so the same text can wrap
                // differently in fonts with other glyph tables.
                if (stringWidth(currentLine) > maxWidth) {
                    int breakIndex;
                    // Searches backward from position length - numbers[2] for a char equal to
                    // numbers[8], the preferred break point.
                    for (breakIndex = currentLine.length() - numbers[2]; breakIndex >= 0; breakIndex--) {
                        if (currentLine.charAt(breakIndex) == numbers[8]) {
                            break;
                        }
                    }
                    // With no break char in the line, it is cut at length - numbers[2], and idx is
                    // stepped back one more place when that cut is past position 0.
                    if (breakIndex < 0) {
                        breakIndex = currentLine.length() - numbers[2];
                        if (breakIndex > 0) {
                            idx--;
                        }
                    }
                    // substring excludes the char at breakIndex, so a break char found by the
                    // search is not kept at the end of the line.
                    lines.addElement(currentLine.substring(numbers[0], breakIndex));
                    // Moves idx back by the number of chars from breakIndex to the end of the
                    // line, then forward by numbers[2]; the loop's idx++ then resumes the scan at
                    // the chars that did not fit.
                    idx = idx - (currentLine.length() - breakIndex) + numbers[2];
                    currentLine = "";
                }
                // At the last char of the text the remaining line is flushed, but only if it holds
                // more than whitespace, so a blank tail adds no line.
                if (idx == text.length() - numbers[2] && !currentLine.trim().equals("")) {
                    lines.addElement(currentLine);
                }
            }
        }
        return lines;
    }

    /**
     * Fills every static string used by the initializer; encodedI becomes sharedCharset and
     * encodedD becomes the source of numbers.
     */
    private static void initEncodedBytes() {
        if (guardValue != guardValue) {
        }
        byte[] seg1 = new byte[] { (byte) -123, (byte) 95, (byte) -115, (byte) -33, (byte) 89, (byte) 72, (byte) 20, (byte) 101, (byte) -24, (byte) 44, (byte) 2, (byte) 102, (byte) -33, (byte) 4, (byte) 30, (byte) -18, (byte) -110, (byte) -98, (byte) -128, (byte) 1, (byte) 80, (byte) -26, (byte) 78, (byte) 62, (byte) -126, (byte) 95, (byte) 22, (byte) -88, (byte) 56, (byte) -35, (byte) 21, (byte) -80, (byte) -29, (byte) -127, (byte) -44, (byte) 53, (byte) -73, (byte) 18, (byte) -56, (byte) 118, (byte) -10, (byte) -41, (byte) 69, (byte) 24, (byte) -14, (byte) 109, (byte) 100, (byte) -62, (byte) -76, (byte) -91, (byte) 109, (byte) -8, (byte) 94, (byte) -27, (byte) 97, (byte) 100, (byte) -26, (byte) 62, (byte) -100, (byte) -56, (byte) -62, (byte) 51, (byte) -14, (byte) -83, (byte) -66, (byte) -84, (byte) 68, (byte) 18, (byte) -88, (byte) 59, (byte) 40, (byte) 41, (byte) -96, (byte) 85, (byte) -61, (byte) -88, (byte) 107, (byte) -12, (byte) -44, (byte) 100, (byte) -1, (byte) -64, (byte) 13, (byte) 87, (byte) -107, (byte) -118, (byte) 122, (byte) 7, (byte) 101, (byte) -75, (byte) 62, (byte) -114, (byte) 83, (byte) -67, (byte) -39, (byte) -76, (byte) 15, (byte) 42, (byte) -35, (byte) 103, (byte) -61, (byte) 117, (byte) -15, (byte) -120, (byte) 84, (byte) 126, (byte) 74, (byte) 119, (byte) -87, (byte) -21, (byte) -68, (byte) 100, (byte) 116, (byte) 122, (byte) 11, (byte) -34, (byte) 49, (byte) 73, (byte) 88, (byte) -66, (byte) -56, (byte) 66, (byte) -100, (byte) -111, (byte) 115, (byte) 93, (byte) 126, (byte) -14, (byte) 113, (byte) 108, (byte) -125, (byte) -10, (byte) 104, (byte) 93, (byte) 104, (byte) 110, (byte) 60, (byte) -98, (byte) 80, (byte) -91, (byte) 31, (byte) -8, (byte) 80, (byte) -62, (byte) -90, (byte) -110, (byte) 124, (byte) 126, (byte) 81, (byte) 55, (byte) 90, (byte) 20, (byte) -122, (byte) 31, (byte) -90, (byte) -50, (byte) 36, (byte) -101, (byte) 44, (byte) -92, (byte) -28, (byte) -22, (byte) -53, (byte) 78, (byte) -127, (byte) -55, (byte) -56, (byte) -50, (byte) 104, (byte) 117, (byte) -96, (byte) -48, (byte) 102, (byte) -21, (byte) 2, (byte) 122, (byte) -2, (byte) 28, (byte) 19, (byte) 82, (byte) 31, (byte) 67, (byte) -34, (byte) -96, (byte) 92, (byte) 69, (byte) 90, (byte) 102, (byte) 117, (byte) 74, (byte) -62, (byte) 101, (byte) -10, (byte) 83, (byte) 9, (byte) -120, (byte) 38, (byte) 123, (byte) -48, (byte) -16, (byte) 44, (byte) 19, (byte) 78, (byte) 32, (byte) -21, (byte) 117, (byte) 102, (byte) 1, (byte) 101, (byte) 124, (byte) -77, (byte) -58, (byte) -1, (byte) -93, (byte) 50, (byte) 0, (byte) -4, (byte) 41, (byte) 58, (byte) 6, (byte) -23, (byte) 91, (byte) 108, (byte) -60, (byte) 75, (byte) -9, (byte) -91, (byte) -24, (byte) 67, (byte) -11, (byte) 114, (byte) 6, (byte) -10, (byte) 15, (byte) -4, (byte) -40, (byte) 45, (byte) 19, (byte) -62, (byte) -70, (byte) -40, (byte) -91, (byte) -105, (byte) -66, (byte) -71, (byte) -59, (byte) -70, (byte) -61, (byte) -90, (byte) 126, (byte) -37, (byte) -82, (byte) -43, (byte) -69, (byte) -53, (byte) 87, (byte) -39, (byte) -115, (byte) 61, (byte) 71, (byte) -36, (byte) 21, (byte) -111, (byte) -3, (byte) 86, (byte) -82, (byte) -101, (byte) -72, (byte) 82, (byte) -66, (byte) 98, (byte) 93, (byte) 59, (byte) 18, (byte) 44, (byte) -2, (byte) -42, (byte) -120, (byte) -72, (byte) -103, (byte) -53, (byte) -91, (byte) 83, (byte) 49, (byte) -37, (byte) 100, (byte) -101, (byte) -12, (byte) 79, (byte) 123, (byte) 60, (byte) 40, (byte) -120, (byte) -104, (byte) 31, (byte) -12, (byte) 20, (byte) 29, (byte) 40, (byte) 97, (byte) -117, (byte) 84, (byte) 123, (byte) 4, (byte) -97, (byte) -69, (byte) -83, (byte) -9, (byte) 116, (byte) -53, (byte) -79, (byte) 32, (byte) -33, (byte) 58, (byte) -38, (byte) -26, (byte) 24, (byte) 123, (byte) 12, (byte) -11, (byte) -124, (byte) -118, (byte) -102, (byte) 110, (byte) -95, (byte) 62, (byte) -59, (byte) -102, (byte) 57, (byte) -3, (byte) -56, (byte) -124, (byte) 5, (byte) 38, (byte) 34, (byte) -102, (byte) 13, (byte) -45, (byte) -58, (byte) 62, (byte) -111, (byte) -14, (byte) 17, (byte) 110, (byte) -19, (byte) -55, (byte) 39, (byte) 26, (byte) 117, (byte) -115, (byte) -12, (byte) 101, (byte) 36, (byte) 42, (byte) 48, (byte) 104, (byte) -101, (byte) 117, (byte) -14, (byte) 127, (byte) 84, (byte) 96, (byte) 74, (byte) 118, (byte) -104, (byte) -21, (byte) -68, (byte) 21, (byte) 116, (byte) 122, (byte) 58, (byte) -34, (byte) 49, (byte) 94, (byte) 88, (byte) -66, (byte) -7, (byte) -30, (byte) 85, (byte) 8, (byte) -99, (byte) 100, (byte) -78, (byte) -22, (byte) -127, (byte) 108, (byte) -125, (byte) -29, (byte) -113, (byte) -77, (byte) 47, (byte) 48, (byte) -20, (byte) -42, (byte) -75, (byte) -120, (byte) 58, (byte) -35, (byte) 117, (byte) -80, (byte) -74, (byte) -27, (byte) 107, (byte) 54, (byte) -65, (byte) -29, (byte) 117, (byte) 36, (byte) 73, (byte) 37, (byte) -48, (byte) -83, (byte) 54, (byte) -23, (byte) -46, (byte) -118, (byte) -35, (byte) -52, (byte) 35, (byte) 55, (byte) 111, (byte) 19, (byte) -125, (byte) -112, (byte) -116, (byte) -70, (byte) -118, (byte) -74, (byte) 120, (byte) 48, (byte) -103, (byte) 28, (byte) 22, (byte) 88, (byte) 45, (byte) 112, (byte) -50, (byte) 101, (byte) -30, (byte) -11, (byte) 102, (byte) -65, (byte) 109, (byte) 72, (byte) 93, (byte) -114, (byte) -21, (byte) 78, (byte) 24, (byte) 1 };
        encodedI = decodeText(seg1);
        encodedA = decodeText(new byte[] {});
        encodedB = decodeText(new byte[] {});
        encodedT = decodeText(new byte[] {});
        encodedK = decodeText(new byte[] {});
        encodedP = decodeText(new byte[] {});
        encodedX = decodeText(new byte[] {});
        encodedG = decodeText(new byte[] {});
        encodedAA = decodeText(new byte[] {});
        encodedM = decodeText(new byte[] {});
        encodedY = decodeText(new byte[] {});
        encodedL = decodeText(new byte[] {});
        encodedJ = decodeText(new byte[] {});
        encodedF = decodeText(new byte[] {});
        encodedV = decodeText(new byte[] {});
        encodedW = decodeText(new byte[] {});
        encodedQ = decodeText(new byte[] {});
        encodedC = decodeText(new byte[] {});
        encodedN = decodeText(new byte[] {});
        encodedS = decodeText(new byte[] {});
        encodedU = decodeText(new byte[] {});
        encodedH = decodeText(new byte[] {});
        encodedR = decodeText(new byte[] {});
        encodedZ = decodeText(new byte[] {});
        encodedE = decodeText(new byte[] {});
        encodedO = decodeText(new byte[] {});
        encodedD = decodeText(new byte[] {});
    }

    // Unpacks the decoded text into ints, four chars per value.
    private static void initNumbers() {
        if (guardValue != guardValue) {
        }
        // Packs four chars into one int, big-endian: chars with values 0, 0, 1, 2 give (1<<8)|2 =
        // 258. Each char must fit in 8 bits, since a wider char overlaps the bits of the char
        // before it, and a trailing remainder of fewer than four chars is ignored.
        String raw = encodedD;
        int len = raw.length() / 4;
        numbers = new int[len];
        for (int idx = 0; idx < len; idx++) {
            numbers[idx] = raw.charAt(idx * 4) << 24 | raw.charAt(idx * 4 + 1) << 16 | raw.charAt(idx * 4 + 2) << 8 | raw.charAt(idx * 4 + 3);
        }
    }

    /**
     * Returns the height slot of the last glyph the constructor read, or 0 when no glyph was read.
     */
    public final int getHeight() {
        if (guardValue != guardValue) {
        }
        return height;
    }
}
