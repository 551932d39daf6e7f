/*
 * Renders text from bitmap glyph images: each font pairs a glyph image with a binary metrics
 * resource that holds one x, y, w, h rectangle per glyph, and a character's position in the font's
 * character string picks its rectangle. A static initializer first decodes the character strings,
 * the resource paths and a shared int table, then builds the shared font instances, so numTable
 * must exist before any constructor runs. Measuring goes through stringWidth, which sums glyph
 * widths plus spacing. It drives anchoring in drawText and drawShadowedText, and line breaking in
 * wrapText, whose lines splitText copies into an array.
 */
package game3;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

// ============================================================================
// BITMAP FONT
// Glyph rectangles are read from a binary resource and drawn from the
// font's glyph image. Characters are mapped to glyphs by their position
// in the character string.
// ============================================================================

public final class BitmapFont {

    /**
     * Source image the glyph rectangles are cut from; it is null after unloadImage until loadImage
     * runs again, and drawShadowedText reads another font's copy of it for its shadow passes.
     */
    private Image glyphImage;
    private String glyphChars;    // maps char -> index
    private int[][] glyphMetrics; // [index][x,y,w,h]
    /**
     * Added after every glyph in stringWidth and in both draw loops, including after the last one,
     * so a measured width carries one trailing spacing.
     */
    private int charSpacing;
    /**
     * Set from the fourth short of each metrics row as rows are read, so it ends as the height of
     * the final row and stays 0 if no row was read.
     */
    private int lineHeight;
    /**
     * Kept so that loadImage can fetch the image again after unloadImage.
     */
    private String imagePath;

    /**
     * Shared fonts built once by the static block. Fonts given the same metrics path read
     * identical rectangles, so their glyph images need the same layout: fontRegular through
     * fontMono share mainMetricsPath, altFont1 to altFont8 share altMetricsPath, and fontAlert
     * through fontTooltip share uiCharset and uiMetricsPath.
     */
    public static BitmapFont fontRegular;
    public static BitmapFont fontBold;
    public static BitmapFont fontItalic;
    public static BitmapFont fontSerif;
    public static BitmapFont fontMono;
    public static BitmapFont altFont1;
    public static BitmapFont altFont2;
    public static BitmapFont altFont3;
    public static BitmapFont altFont4;
    public static BitmapFont altFont5;
    public static BitmapFont altFont6;
    public static BitmapFont altFont7;
    public static BitmapFont altFont8;
    /**
     * Reads its own metrics resource, and is the only shared font given numTable[5] as its spacing
     * instead of numTable[0].
     */
    public static BitmapFont fontCustomMetrics;
    public static BitmapFont fontAlert;
    public static BitmapFont fontPanel;
    public static BitmapFont fontStatus;
    public static BitmapFont fontMenu;
    public static BitmapFont fontTooltip;
    /**
     * Character string for the main and alternate fonts, copied from charsetSource once it is
     * decoded.
     */
    private static String charset;
    /**
     * Built from numTableSource by initIntTable. Its entries serve as array indices, shift counts,
     * offsets and character codes in every method, so changing one entry changes behaviour
     * wherever it is used.
     */
    private static int[] numTable;

    // Decoded resource strings
    private static String charsetSource;
    /**
     * Filled by initStrings through decodeString; an entry becomes an empty string when its
     * checksum does not match.
     */
    private static String regularImagePath;
    private static String mainMetricsPath;
    private static String boldImagePath;
    private static String italicImagePath;
    private static String serifImagePath;
    private static String monoImagePath;
    private static String extraImagePath;
    private static String altImagePath1;
    private static String altMetricsPath;
    private static String altImagePath2;
    private static String altImagePath3;
    private static String altImagePath4;
    private static String altImagePath5;
    private static String altImagePath6;
    private static String altImagePath7;
    private static String altImagePath8;
    private static String customImagePath;
    private static String customMetricsPath;
    private static String uiCharset;
    private static String alertImagePath;
    private static String uiMetricsPath;
    private static String panelImagePath;
    private static String statusImagePath;
    private static String menuImagePath;
    private static String tooltipImagePath;
    private static String numTableSource;

    static {
        // initStrings has to run first because initIntTable reads numTableSource, and both have to
        // finish before the constructors below, which index numTable.
        initStrings();
        initIntTable();

        charset = charsetSource;
        // The last argument is cast to byte for the lineHeightParam parameter; numTable[0] as
        // spacing is shared by all of these fonts except fontCustomMetrics.
        fontRegular = new BitmapFont(charset, regularImagePath, mainMetricsPath, numTable[0], (byte)numTable[0]);
        fontBold = new BitmapFont(charset, boldImagePath, mainMetricsPath, numTable[0], (byte)numTable[0]);
        fontItalic = new BitmapFont(charset, italicImagePath, mainMetricsPath, numTable[0], (byte)numTable[0]);
        fontSerif = new BitmapFont(charset, serifImagePath, mainMetricsPath, numTable[0], (byte)numTable[0]);
        fontMono = new BitmapFont(charset, monoImagePath, mainMetricsPath, numTable[0], (byte)numTable[0]);
        // not kept in a field
        new BitmapFont(charset, extraImagePath, mainMetricsPath, numTable[0], (byte)numTable[0]);
        altFont1 = new BitmapFont(charset, altImagePath1, altMetricsPath, numTable[0], (byte)numTable[0]);
        altFont2 = new BitmapFont(charset, altImagePath2, altMetricsPath, numTable[0], (byte)numTable[0]);
        altFont3 = new BitmapFont(charset, altImagePath3, altMetricsPath, numTable[0], (byte)numTable[0]);
        altFont4 = new BitmapFont(charset, altImagePath4, altMetricsPath, numTable[0], (byte)numTable[0]);
        altFont5 = new BitmapFont(charset, altImagePath5, altMetricsPath, numTable[0], (byte)numTable[0]);
        altFont6 = new BitmapFont(charset, altImagePath6, altMetricsPath, numTable[0], (byte)numTable[0]);
        altFont7 = new BitmapFont(charset, altImagePath7, altMetricsPath, numTable[0], (byte)numTable[0]);
        altFont8 = new BitmapFont(charset, altImagePath8, altMetricsPath, numTable[0], (byte)numTable[0]);
        fontCustomMetrics = new BitmapFont(charset, customImagePath, customMetricsPath, numTable[5], (byte)numTable[0]);
        // These five look characters up in uiCharset, so a given character can map to a different
        // glyph index than in the fonts above.
        fontAlert = new BitmapFont(uiCharset, alertImagePath, uiMetricsPath, numTable[0], (byte)numTable[0]);
        fontPanel = new BitmapFont(uiCharset, panelImagePath, uiMetricsPath, numTable[0], (byte)numTable[0]);
        fontStatus = new BitmapFont(uiCharset, statusImagePath, uiMetricsPath, numTable[0], (byte)numTable[0]);
        fontMenu = new BitmapFont(uiCharset, menuImagePath, uiMetricsPath, numTable[0], (byte)numTable[0]);
        fontTooltip = new BitmapFont(uiCharset, tooltipImagePath, uiMetricsPath, numTable[0], (byte)numTable[0]);
    }

    /**
     * Fills charsetSource, the resource paths, uiCharset and numTableSource, each decoded by
     * decodeString from its own byte array.
     */
    private static void initStrings() {
        // Filled in order through ci; decodeString treats the final two bytes of the array as a
        // checksum over everything before them.
        byte[] cs = new byte[450];
        int ci = 0;

        // Encoded glyph character string of the main fonts
        cs[ci++] = (byte)-123; cs[ci++] = (byte)95;   cs[ci++] = (byte)-115; cs[ci++] = (byte)-33;
        cs[ci++] = (byte)89;   cs[ci++] = (byte)72;   cs[ci++] = (byte)20;   cs[ci++] = (byte)101;
        cs[ci++] = (byte)-24;  cs[ci++] = (byte)44;   cs[ci++] = (byte)2;    cs[ci++] = (byte)102;
        cs[ci++] = (byte)-33;  cs[ci++] = (byte)4;    cs[ci++] = (byte)30;   cs[ci++] = (byte)-18;
        cs[ci++] = (byte)-110; cs[ci++] = (byte)-98;  cs[ci++] = (byte)-128; cs[ci++] = (byte)1;
        cs[ci++] = (byte)80;   cs[ci++] = (byte)-26;  cs[ci++] = (byte)78;   cs[ci++] = (byte)62;
        cs[ci++] = (byte)-126; cs[ci++] = (byte)95;   cs[ci++] = (byte)22;   cs[ci++] = (byte)-88;
        cs[ci++] = (byte)56;   cs[ci++] = (byte)-35;  cs[ci++] = (byte)21;   cs[ci++] = (byte)-80;
        cs[ci++] = (byte)-29;  cs[ci++] = (byte)-127; cs[ci++] = (byte)-44;  cs[ci++] = (byte)53;
        cs[ci++] = (byte)-73;  cs[ci++] = (byte)18;   cs[ci++] = (byte)-56;  cs[ci++] = (byte)118;
        cs[ci++] = (byte)-10;  cs[ci++] = (byte)-41;  cs[ci++] = (byte)69;   cs[ci++] = (byte)24;
        cs[ci++] = (byte)-14;  cs[ci++] = (byte)109;  cs[ci++] = (byte)100;  cs[ci++] = (byte)-62;
        cs[ci++] = (byte)-76;  cs[ci++] = (byte)-91;  cs[ci++] = (byte)109;  cs[ci++] = (byte)-8;
        cs[ci++] = (byte)94;   cs[ci++] = (byte)-27;  cs[ci++] = (byte)97;   cs[ci++] = (byte)100;
        cs[ci++] = (byte)-26;  cs[ci++] = (byte)62;   cs[ci++] = (byte)-100; cs[ci++] = (byte)-56;
        cs[ci++] = (byte)-62;  cs[ci++] = (byte)51;   cs[ci++] = (byte)-14;  cs[ci++] = (byte)-83;
        cs[ci++] = (byte)-66;  cs[ci++] = (byte)-84;  cs[ci++] = (byte)68;   cs[ci++] = (byte)18;
        cs[ci++] = (byte)-88;  cs[ci++] = (byte)59;   cs[ci++] = (byte)40;   cs[ci++] = (byte)41;
        cs[ci++] = (byte)-96;  cs[ci++] = (byte)85;   cs[ci++] = (byte)-61;  cs[ci++] = (byte)-88;
        cs[ci++] = (byte)107;  cs[ci++] = (byte)-12;  cs[ci++] = (byte)-44;  cs[ci++] = (byte)100;
        cs[ci++] = (byte)-1;   cs[ci++] = (byte)-64;  cs[ci++] = (byte)13;   cs[ci++] = (byte)87;
        cs[ci++] = (byte)-107; cs[ci++] = (byte)-118; cs[ci++] = (byte)122;  cs[ci++] = (byte)7;
        cs[ci++] = (byte)101;  cs[ci++] = (byte)-75;  cs[ci++] = (byte)62;   cs[ci++] = (byte)-114;
        cs[ci++] = (byte)83;   cs[ci++] = (byte)-67;  cs[ci++] = (byte)-39;  cs[ci++] = (byte)-76;
        cs[ci++] = (byte)15;   cs[ci++] = (byte)42;   cs[ci++] = (byte)-35;  cs[ci++] = (byte)103;
        cs[ci++] = (byte)-61;  cs[ci++] = (byte)117;  cs[ci++] = (byte)-15;  cs[ci++] = (byte)-120;
        cs[ci++] = (byte)84;   cs[ci++] = (byte)126;  cs[ci++] = (byte)74;   cs[ci++] = (byte)119;
        cs[ci++] = (byte)-87;  cs[ci++] = (byte)-21;  cs[ci++] = (byte)-68;  cs[ci++] = (byte)100;
        cs[ci++] = (byte)116;  cs[ci++] = (byte)122;  cs[ci++] = (byte)11;   cs[ci++] = (byte)-34;
        cs[ci++] = (byte)49;   cs[ci++] = (byte)73;   cs[ci++] = (byte)88;   cs[ci++] = (byte)-66;
        cs[ci++] = (byte)-56;  cs[ci++] = (byte)66;   cs[ci++] = (byte)-100; cs[ci++] = (byte)-111;
        cs[ci++] = (byte)115;  cs[ci++] = (byte)93;   cs[ci++] = (byte)126;  cs[ci++] = (byte)-14;
        cs[ci++] = (byte)113;  cs[ci++] = (byte)108;  cs[ci++] = (byte)-125; cs[ci++] = (byte)-10;
        cs[ci++] = (byte)104;  cs[ci++] = (byte)93;   cs[ci++] = (byte)104;  cs[ci++] = (byte)110;
        cs[ci++] = (byte)60;   cs[ci++] = (byte)-98;  cs[ci++] = (byte)80;   cs[ci++] = (byte)-91;
        cs[ci++] = (byte)31;   cs[ci++] = (byte)-8;   cs[ci++] = (byte)80;   cs[ci++] = (byte)-62;
        cs[ci++] = (byte)-90;  cs[ci++] = (byte)-110; cs[ci++] = (byte)124;  cs[ci++] = (byte)126;
        cs[ci++] = (byte)81;   cs[ci++] = (byte)55;   cs[ci++] = (byte)90;   cs[ci++] = (byte)20;
        cs[ci++] = (byte)-122; cs[ci++] = (byte)31;   cs[ci++] = (byte)-90;  cs[ci++] = (byte)-50;
        cs[ci++] = (byte)36;   cs[ci++] = (byte)-101; cs[ci++] = (byte)44;   cs[ci++] = (byte)-92;
        cs[ci++] = (byte)-28;  cs[ci++] = (byte)-22;  cs[ci++] = (byte)-53;  cs[ci++] = (byte)78;
        cs[ci++] = (byte)-127; cs[ci++] = (byte)-55;  cs[ci++] = (byte)-56;  cs[ci++] = (byte)-50;
        cs[ci++] = (byte)104;  cs[ci++] = (byte)117;  cs[ci++] = (byte)-96;  cs[ci++] = (byte)-48;
        cs[ci++] = (byte)102;  cs[ci++] = (byte)-21;  cs[ci++] = (byte)2;    cs[ci++] = (byte)122;
        cs[ci++] = (byte)-2;   cs[ci++] = (byte)28;   cs[ci++] = (byte)19;   cs[ci++] = (byte)82;
        cs[ci++] = (byte)31;   cs[ci++] = (byte)67;   cs[ci++] = (byte)-34;  cs[ci++] = (byte)-96;
        cs[ci++] = (byte)92;   cs[ci++] = (byte)69;   cs[ci++] = (byte)90;   cs[ci++] = (byte)102;
        cs[ci++] = (byte)117;  cs[ci++] = (byte)74;   cs[ci++] = (byte)-62;  cs[ci++] = (byte)101;
        cs[ci++] = (byte)-10;  cs[ci++] = (byte)83;   cs[ci++] = (byte)9;    cs[ci++] = (byte)-120;
        cs[ci++] = (byte)38;   cs[ci++] = (byte)123;  cs[ci++] = (byte)-48;  cs[ci++] = (byte)-16;
        cs[ci++] = (byte)44;   cs[ci++] = (byte)19;   cs[ci++] = (byte)78;   cs[ci++] = (byte)32;
        cs[ci++] = (byte)-21;  cs[ci++] = (byte)117;  cs[ci++] = (byte)102;  cs[ci++] = (byte)1;
        cs[ci++] = (byte)101;  cs[ci++] = (byte)124;  cs[ci++] = (byte)-77;  cs[ci++] = (byte)-58;
        cs[ci++] = (byte)-1;   cs[ci++] = (byte)-93;  cs[ci++] = (byte)50;   cs[ci++] = (byte)0;
        cs[ci++] = (byte)-4;   cs[ci++] = (byte)41;   cs[ci++] = (byte)58;   cs[ci++] = (byte)6;
        cs[ci++] = (byte)-23;  cs[ci++] = (byte)91;   cs[ci++] = (byte)108;  cs[ci++] = (byte)-60;
        cs[ci++] = (byte)75;   cs[ci++] = (byte)-9;   cs[ci++] = (byte)-91;  cs[ci++] = (byte)-24;
        cs[ci++] = (byte)67;   cs[ci++] = (byte)-11;  cs[ci++] = (byte)114;  cs[ci++] = (byte)6;
        cs[ci++] = (byte)-10;  cs[ci++] = (byte)15;   cs[ci++] = (byte)-4;   cs[ci++] = (byte)-40;
        cs[ci++] = (byte)45;   cs[ci++] = (byte)19;   cs[ci++] = (byte)-62;  cs[ci++] = (byte)-70;
        cs[ci++] = (byte)-40;  cs[ci++] = (byte)-91;  cs[ci++] = (byte)-105; cs[ci++] = (byte)-66;
        cs[ci++] = (byte)-71;  cs[ci++] = (byte)-59;  cs[ci++] = (byte)-70;  cs[ci++] = (byte)-61;
        cs[ci++] = (byte)-90;  cs[ci++] = (byte)126;  cs[ci++] = (byte)-37;  cs[ci++] = (byte)-82;
        cs[ci++] = (byte)-43;  cs[ci++] = (byte)-69;  cs[ci++] = (byte)-53;  cs[ci++] = (byte)87;
        cs[ci++] = (byte)-39;  cs[ci++] = (byte)-115; cs[ci++] = (byte)61;   cs[ci++] = (byte)71;
        cs[ci++] = (byte)-36;  cs[ci++] = (byte)21;   cs[ci++] = (byte)-111; cs[ci++] = (byte)-3;
        cs[ci++] = (byte)86;   cs[ci++] = (byte)-82;  cs[ci++] = (byte)-101; cs[ci++] = (byte)-72;
        cs[ci++] = (byte)82;   cs[ci++] = (byte)-66;  cs[ci++] = (byte)98;   cs[ci++] = (byte)93;
        cs[ci++] = (byte)59;   cs[ci++] = (byte)18;   cs[ci++] = (byte)44;   cs[ci++] = (byte)-2;
        cs[ci++] = (byte)-42;  cs[ci++] = (byte)-120; cs[ci++] = (byte)-72;  cs[ci++] = (byte)-103;
        cs[ci++] = (byte)-53;  cs[ci++] = (byte)-91;  cs[ci++] = (byte)83;   cs[ci++] = (byte)49;
        cs[ci++] = (byte)-37;  cs[ci++] = (byte)100;  cs[ci++] = (byte)-101; cs[ci++] = (byte)-12;
        cs[ci++] = (byte)79;   cs[ci++] = (byte)123;  cs[ci++] = (byte)60;   cs[ci++] = (byte)40;
        cs[ci++] = (byte)-120; cs[ci++] = (byte)-104; cs[ci++] = (byte)31;   cs[ci++] = (byte)-12;
        cs[ci++] = (byte)20;   cs[ci++] = (byte)29;   cs[ci++] = (byte)40;   cs[ci++] = (byte)97;
        cs[ci++] = (byte)-117; cs[ci++] = (byte)84;   cs[ci++] = (byte)123;  cs[ci++] = (byte)4;
        cs[ci++] = (byte)-97;  cs[ci++] = (byte)-69;  cs[ci++] = (byte)-83;  cs[ci++] = (byte)-9;
        cs[ci++] = (byte)116;  cs[ci++] = (byte)-53;  cs[ci++] = (byte)-79;  cs[ci++] = (byte)32;
        cs[ci++] = (byte)-33;  cs[ci++] = (byte)58;   cs[ci++] = (byte)-38;  cs[ci++] = (byte)-26;
        cs[ci++] = (byte)24;   cs[ci++] = (byte)123;  cs[ci++] = (byte)12;   cs[ci++] = (byte)-11;
        cs[ci++] = (byte)-124; cs[ci++] = (byte)-118; cs[ci++] = (byte)-102; cs[ci++] = (byte)110;
        cs[ci++] = (byte)-95;  cs[ci++] = (byte)62;   cs[ci++] = (byte)-59;  cs[ci++] = (byte)-102;
        cs[ci++] = (byte)57;   cs[ci++] = (byte)-3;   cs[ci++] = (byte)-56;  cs[ci++] = (byte)-124;
        cs[ci++] = (byte)5;    cs[ci++] = (byte)38;   cs[ci++] = (byte)34;   cs[ci++] = (byte)-102;
        cs[ci++] = (byte)13;   cs[ci++] = (byte)-45;  cs[ci++] = (byte)-58;  cs[ci++] = (byte)62;
        cs[ci++] = (byte)-111; cs[ci++] = (byte)-14;  cs[ci++] = (byte)17;   cs[ci++] = (byte)110;
        cs[ci++] = (byte)-19;  cs[ci++] = (byte)-55;  cs[ci++] = (byte)39;   cs[ci++] = (byte)26;
        cs[ci++] = (byte)117;  cs[ci++] = (byte)-115; cs[ci++] = (byte)-12;  cs[ci++] = (byte)101;
        cs[ci++] = (byte)36;   cs[ci++] = (byte)42;   cs[ci++] = (byte)48;   cs[ci++] = (byte)104;
        cs[ci++] = (byte)-101; cs[ci++] = (byte)117;  cs[ci++] = (byte)-14;  cs[ci++] = (byte)127;
        cs[ci++] = (byte)84;   cs[ci++] = (byte)96;   cs[ci++] = (byte)74;   cs[ci++] = (byte)118;
        cs[ci++] = (byte)-104; cs[ci++] = (byte)-21;  cs[ci++] = (byte)-68;  cs[ci++] = (byte)21;
        cs[ci++] = (byte)116;  cs[ci++] = (byte)122;  cs[ci++] = (byte)58;   cs[ci++] = (byte)-34;
        cs[ci++] = (byte)49;   cs[ci++] = (byte)94;   cs[ci++] = (byte)88;   cs[ci++] = (byte)-66;
        cs[ci++] = (byte)-7;   cs[ci++] = (byte)-30;  cs[ci++] = (byte)85;   cs[ci++] = (byte)8;
        cs[ci++] = (byte)-99;  cs[ci++] = (byte)100;  cs[ci++] = (byte)-78;  cs[ci++] = (byte)-22;
        cs[ci++] = (byte)-127; cs[ci++] = (byte)108;  cs[ci++] = (byte)-125; cs[ci++] = (byte)-29;
        cs[ci++] = (byte)-113; cs[ci++] = (byte)-77;  cs[ci++] = (byte)47;   cs[ci++] = (byte)48;
        cs[ci++] = (byte)-20;  cs[ci++] = (byte)-42;  cs[ci++] = (byte)-75;  cs[ci++] = (byte)-120;
        cs[ci++] = (byte)58;   cs[ci++] = (byte)-35;  cs[ci++] = (byte)117;  cs[ci++] = (byte)-80;
        cs[ci++] = (byte)-74;  cs[ci++] = (byte)-27;  cs[ci++] = (byte)107;  cs[ci++] = (byte)54;
        cs[ci++] = (byte)-65;  cs[ci++] = (byte)-29;  cs[ci++] = (byte)117;  cs[ci++] = (byte)36;
        cs[ci++] = (byte)73;   cs[ci++] = (byte)37;   cs[ci++] = (byte)-48;  cs[ci++] = (byte)-83;
        cs[ci++] = (byte)54;   cs[ci++] = (byte)-23;  cs[ci++] = (byte)-46;  cs[ci++] = (byte)-118;
        cs[ci++] = (byte)-35;  cs[ci++] = (byte)-52;  cs[ci++] = (byte)35;   cs[ci++] = (byte)55;
        cs[ci++] = (byte)111;  cs[ci++] = (byte)19;   cs[ci++] = (byte)-125; cs[ci++] = (byte)-112;
        cs[ci++] = (byte)-116; cs[ci++] = (byte)-70;  cs[ci++] = (byte)-118; cs[ci++] = (byte)-74;
        cs[ci++] = (byte)120;  cs[ci++] = (byte)48;   cs[ci++] = (byte)-103; cs[ci++] = (byte)28;
        cs[ci++] = (byte)22;   cs[ci++] = (byte)88;   cs[ci++] = (byte)45;   cs[ci++] = (byte)112;
        cs[ci++] = (byte)-50;  cs[ci++] = (byte)101;  cs[ci++] = (byte)-30;  cs[ci++] = (byte)-11;
        cs[ci++] = (byte)102;  cs[ci++] = (byte)-65;  cs[ci++] = (byte)109;  cs[ci++] = (byte)72;
        cs[ci++] = (byte)93;   cs[ci++] = (byte)-114; cs[ci++] = (byte)-21;  cs[ci++] = (byte)78;
        cs[ci++] = (byte)24;   cs[ci++] = (byte)1;

        // A checksum failure here gives an empty string, which then becomes charset for the main
        // and alternate fonts.
        charsetSource = decodeString(cs);

        byte[] sb = new byte[0];
        regularImagePath = decodeString(sb);
        sb = new byte[0];
        mainMetricsPath = decodeString(sb);
        sb = new byte[0];
        boldImagePath = decodeString(sb);
        sb = new byte[0];
        italicImagePath = decodeString(sb);
        sb = new byte[0];
        serifImagePath = decodeString(sb);
        sb = new byte[0];
        monoImagePath = decodeString(sb);
        sb = new byte[0];
        extraImagePath = decodeString(sb);
        sb = new byte[0];
        altImagePath1 = decodeString(sb);
        sb = new byte[0];
        altMetricsPath = decodeString(sb);
        sb = new byte[0];
        altImagePath2 = decodeString(sb);
        sb = new byte[0];
        altImagePath3 = decodeString(sb);
        sb = new byte[0];
        altImagePath4 = decodeString(sb);
        sb = new byte[0];
        altImagePath5 = decodeString(sb);
        sb = new byte[0];
        altImagePath6 = decodeString(sb);
        sb = new byte[0];
        altImagePath7 = decodeString(sb);
        sb = new byte[0];
        altImagePath8 = decodeString(sb);
        sb = new byte[0];
        customImagePath = decodeString(sb);
        sb = new byte[0];
        customMetricsPath = decodeString(sb);
        sb = new byte[0];
        uiCharset = decodeString(sb);
        sb = new byte[0];
        alertImagePath = decodeString(sb);
        sb = new byte[0];
        uiMetricsPath = decodeString(sb);
        sb = new byte[0];
        panelImagePath = decodeString(sb);
        sb = new byte[0];
        statusImagePath = decodeString(sb);
        sb = new byte[0];
        menuImagePath = decodeString(sb);
        sb = new byte[0];
        tooltipImagePath = decodeString(sb);
        sb = new byte[0];
        // Decoded last because only initIntTable reads it, four characters at a time.
        numTableSource = decodeString(sb);
    }

    // Builds the number table: every 4 chars of the source string form one int
    private static void initIntTable() {
        // Characters after the last full group of four are ignored by the integer division.
        String src = numTableSource;
        int count = src.length() / 4;
        numTable = new int[count];
        for (int i = 0; i < count; i++) {
            // Each character is shifted in as one byte, high byte first: characters 0, 0, 1, 2
            // give (1 << 8) | 2 = 258. The parts are ORed without masking, so this only holds for
            // characters up to 255.
            numTable[i] = (src.charAt(i * 4) << 24)
                        | (src.charAt(i * 4 + 1) << 16)
                        | (src.charAt(i * 4 + 2) << 8)
                        | src.charAt(i * 4 + 3);
        }
    }

    /**
     * Loads the image first, then reads the metrics resource: a short row count, then four shorts
     * per row. Any exception is caught, leaving the font with whatever fields were set before it,
     * so glyphMetrics or the image can stay null.
     */
    private BitmapFont(String chars, String imgPath, String dataPath, int spacing, byte lineHeightParam) {
        try {
            this.glyphChars = chars;
            this.charSpacing = spacing;
            this.imagePath = imgPath;

            DataInputStream dis = null;
            // loadImage reads imagePath, which is why that field is assigned above this call.
            loadImage();

            try {
                dis = new DataInputStream(getClass().getResourceAsStream(dataPath));
                // readShort is signed, so a count above 32767 comes back negative and the array
                // allocation throws, landing in the catch below.
                int count = dis.readShort();
                glyphMetrics = new int[count][];

                // Rows below index numTable[0] are left null; the loop fills the rest in file
                // order.
                for (int i = numTable[0]; i < glyphMetrics.length; i++) {
                    // Each row has numTable[1] slots, which must be larger than each of
                    // numTable[0], [2], [3] and [4] for the four writes to fit.
                    glyphMetrics[i] = new int[numTable[1]];
                    glyphMetrics[i][numTable[0]] = dis.readShort(); // x
                    glyphMetrics[i][numTable[2]] = dis.readShort(); // y
                    glyphMetrics[i][numTable[3]] = dis.readShort(); // w
                    glyphMetrics[i][numTable[4]] = dis.readShort(); // h
                    // Overwritten on each row, so only the last row's height survives.
                    lineHeight = glyphMetrics[i][numTable[4]];
                }
            } catch (Exception e) {
                // the stream is only closed when loading fails
                try {
                    // An exception from this close other than IOException reaches the outer catch
                    // and is swallowed there.
                    dis.close();
                } catch (IOException ioe) {
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Draws each glyph three times: two shadow passes from shadowFont's image, one shifted
     * numTable[2] right and one numTable[2] down, then the glyph from this font's image at the
     * exact position. All three passes use this font's glyphMetrics, so shadowFont's image must
     * share this font's glyph layout.
     */
    public final void drawShadowedText(ScaledGraphics gr, String text, int x, int y,
                                  int anchor, BitmapFont shadowFont) {
        int len = text.length();
        int drawX = x;

        // Anchor 0 starts the text at x, anchor numTable[2] makes it end at x, and any other
        // anchor moves the start left by stringWidth(text) shifted right by numTable[2] bits.
        if (anchor == 0)
           drawX = x;
        else if (anchor == numTable[2])
            drawX = x - stringWidth(text);
        else
            drawX = x - (stringWidth(text) >> numTable[2]);

        for (int i = numTable[0]; i < len; i++) {
            // indexOf gives -1 for a character not in glyphChars; a result equal to numTable[5] is
            // sent to glyph numTable[0] instead.
            int ci = glyphChars.indexOf(text.charAt(i));
            if (ci == numTable[5])
               ci = numTable[0];

            // Only non-negative indices are drawn, while the advance below runs for every
            // character.
            if (ci >= 0) {
                gr.drawRegion(shadowFont.glyphImage, glyphMetrics[ci][numTable[0]],
                    glyphMetrics[ci][numTable[2]], glyphMetrics[ci][numTable[3]],
                    glyphMetrics[ci][numTable[4]], numTable[0],
                    drawX + numTable[2], y, numTable[6]);

                gr.drawRegion(shadowFont.glyphImage, glyphMetrics[ci][numTable[0]],
                    glyphMetrics[ci][numTable[2]], glyphMetrics[ci][numTable[3]],
                    glyphMetrics[ci][numTable[4]], numTable[0],
                    drawX, y + numTable[2], numTable[6]);

                gr.drawRegion(glyphImage, glyphMetrics[ci][numTable[0]],
                    glyphMetrics[ci][numTable[2]], glyphMetrics[ci][numTable[3]],
                    glyphMetrics[ci][numTable[4]], numTable[0],
                    drawX, y, numTable[6]);
            }

            // Advances by the glyph width plus spacing, the same amount stringWidth adds per
            // character, so the anchor offset matches the drawn text.
            drawX += glyphMetrics[ci][numTable[3]] + charSpacing;
        }
    }

    /**
     * Same anchoring, lookup and advance as drawShadowedText, with a single pass from this font's
     * own image.
     */
    public final void drawText(ScaledGraphics gr, String text, int x, int y, int anchor) {
        int len = text.length();
        int drawX = x;

        if (anchor == 0)
            drawX = x;
        else if (anchor == numTable[2])
            drawX = x - stringWidth(text);
        else
            drawX = x - (stringWidth(text) >> numTable[2]);

        for (int i = numTable[0]; i < len; i++) {
            int ci = glyphChars.indexOf(text.charAt(i));
            if (ci == numTable[5])
               ci = numTable[0];

            if (ci >= 0) {
                gr.drawRegion(glyphImage, glyphMetrics[ci][numTable[0]],
                    glyphMetrics[ci][numTable[2]], glyphMetrics[ci][numTable[3]],
                    glyphMetrics[ci][numTable[4]], numTable[0],
                    drawX, y, numTable[6]);
            }

            drawX += glyphMetrics[ci][numTable[3]] + charSpacing;
        }
    }

    /**
     * Copies wrapText's lines into an array in the order they were added, calling toString on each
     * element.
     */
    public final String[] splitText(String text, int maxWidth) {
        SyncVector lines = wrapText(text, maxWidth);
        String[] result = new String[lines.size()];
        for (int i = numTable[0]; i < lines.size(); i++)
            result[i] = lines.elementAt(i).toString();
        return result;
    }

    /**
     * Reverses a byte transform: each byte is XORed with (i * 13) & 255 and with a key byte at (i
     * * 7 + 3) & 15, then the key byte at i & 15 is subtracted, all masked to eight bits. The last
     * two bytes of data are not decoded; they hold a big-endian checksum of the result.
     */
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] key = {};

        for (int i = 0; i < len; i++)
            buf[i] = (byte) ((((data[i] & 255) ^ ((i * 13) & 255) ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255)) & 255);

        // Verify checksum
        int checksum = 0;
        // A rolling hash kept to 16 bits: bytes 65 and 66 give 65, then 65 * 31 + 66 = 2081, which
        // must match trailing bytes 0x08 and 0x21 (8 * 256 + 33).
        for (int i = 0; i < len; i++)
            checksum = (checksum * 31 + (buf[i] & 255)) & 65535;

        int expected = ((data[len] & 255) << 8) | (data[len + 1] & 255);
        // A mismatch returns an empty string rather than throwing, so a bad array only shows up
        // later as an empty path or character string.
        if (checksum != expected)
           return "";

        try {
            // The decoded bytes are read as UTF-8, so one character can take several bytes and the
            // string can be shorter than len.
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

	/**
	 * Fetches glyphImage through MainCanvas.loadImage from the stored imagePath; after unloadImage
	 * this has to be called again before drawing.
	 */
	public final void loadImage() {
		glyphImage = MainCanvas.loadImage(imagePath);
	}

    /**
     * Sums each character's glyph width plus charSpacing, starting from numTable[0], so spacing
     * follows the last glyph as well: widths 5, 6 and 5 with spacing 1 add 19.
     */
    public final int stringWidth(String text) {
        int w = numTable[0];
        for (int i = numTable[0]; i < text.length(); i++) {
            // Uses the same lookup and numTable[5] redirect as the draw methods, so measurement
            // and drawing agree.
            int ci = glyphChars.indexOf(text.charAt(i));
            if (ci == numTable[5])
               ci = numTable[0];

            w += glyphMetrics[ci][numTable[3]] + charSpacing;
        }

        return w;
    }

	/**
	 * Drops only the image reference; glyphChars and glyphMetrics stay, so stringWidth and
	 * wrapText keep working.
	 */
	public final void unloadImage() {
		glyphImage = null;
	}

    /**
     * Builds lines one character at a time: a character equal to numTable[7] ends the current
     * line, and once the line's width exceeds maxWidth it is cut and the loop index is moved back,
     * so the cut-off characters are read again into the next line. The width is measured again
     * over the whole line for every character added.
     */
    public final SyncVector wrapText(String text, int maxWidth) {
        SyncVector lines = new SyncVector();
        String line = "";
        int i;

        for (i = numTable[0]; i < text.length(); i++) {
            // The break character itself is never added, and two in a row produce an empty line.
            if (text.charAt(i) == numTable[7]) {
                lines.addElement(line);
                line = "";
            } else {
                line += text.charAt(i);
                if (stringWidth(line) > maxWidth) {
                    // break at the last separator character
                    int li = line.length() - numTable[2];
                    while (li >= 0 && line.charAt(li) != numTable[8]) li--;
                    if (li < 0) {
                        li = line.length() - numTable[2];
                        // no separator: the character that overflowed starts the next line
                        if (li > 0) i -= numTable[2];
                    }
                    // Only the characters before li are kept here; the character at li and
                    // everything after it are left out of this line.
                    lines.addElement(line.substring(numTable[0], li));
                    // Rewinds i by the number of characters left out after li, then adds
                    // numTable[2]; together with the loop's own increment this sets where reading
                    // resumes.
                    i -= line.length() - li;
                    i += numTable[2];
                    line = "";
                }
                // The last line is only added when the current index is the text's final one and
                // the line holds non-whitespace content, so trailing blank text produces no line.
                if (i == text.length() - numTable[2] && !line.trim().equals("")) {
                   lines.addElement(line);
                }
            }
        }

        return lines;
    }

    // Returns the height of the last loaded glyph
    public final int getLineHeight() {
        // Not a fixed line height for the font: other glyphs can be taller than the one read last.
        return lineHeight;
    }
}
