/*
 * Draws and lays out text using bitmap fonts. Each font pairs a string of characters with an image
 * and a table of per-glyph rectangles read from a resource stream, and a character's position in
 * that string picks its row in the table. The static initializer must first decode the shared
 * strings, then unpack the integer constants, and only then build the public font instances,
 * because every method indexes constantTable. measureText sums glyph widths plus spacing: drawText
 * and drawOutlinedText use it to shift the start for alignment, and splitLines uses it to break
 * text into lines that fit a width. The image can be dropped with unloadImage and restored with
 * loadImage.
 */
package game9;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class BitmapFont {
	public static BitmapFont fontRegular;
	public static BitmapFont fontBold;
	/**
	 * A character's index in this string is its row in glyphMetrics, so the order here must match
	 * the order of rows in the metrics resource.
	 */
	private String glyphChars;
	private Image image;
	/**
	 * One row per glyph, filled by the constructor. Columns constantTable[0], [2], [3] and [4]
	 * hold the four shorts read for that glyph, in stream order. They are passed as the four
	 * region arguments of drawRegion, and column [3] is also the horizontal advance.
	 */
	private int[][] glyphMetrics;
	/**
	 * Added after every glyph in both measureText and the draw loops, so measured width and drawn
	 * width agree, trailing spacing included.
	 */
	private int charSpacing;
	private String imagePath;
	/**
	 * Reassigned on every metrics row, so it ends up as the height column of the last glyph. It
	 * stays 0 if the count read is zero.
	 */
	private int lineHeight;
	// Integer constants unpacked from constantsString, four chars per value
	private static int[] constantTable;
	private static int opaqueFlag;
	public static BitmapFont fontDialog;
	private static String condensedImagePath;
	private static String mediumImagePath;
	public static BitmapFont fontLarge;
	private static String dialogImagePath;
	public static BitmapFont fontNumeric;
	private static String boldImagePath;
	private static String regularImagePath;
	private static String headingImagePath;
	private static String titleImagePath;
	public static BitmapFont fontShadow;
	/**
	 * Copied from charsetString in the static block after decoding, and shared by the first group
	 * of fonts.
	 */
	private static String defaultCharset;
	private static String constantsString;
	private static String menuImagePath;
	private static String numericImagePath;
	private static String altCharset;
	public static BitmapFont fontSmall;
	public static BitmapFont fontHud;
	private static String largeImagePath;
	private static String hudImagePath;
	private static String smallImagePath;
	public static BitmapFont fontCaption;
	public static BitmapFont fontHeading;
	private static String emptyResourcePath;
	private static String shadowImagePath;
	public static BitmapFont fontItalic;
	private static String unusedImagePath;
	private static String numericResourcePath;
	private static String statusImagePath;
	public static BitmapFont fontMono;
	public static BitmapFont fontOutline;
	public static BitmapFont fontCondensed;
	public static BitmapFont fontMedium;
	private static String italicImagePath;
	private static String outlineImagePath;
	public static BitmapFont fontStatus;
	private static String hudResourcePath;
	private static String charsetString;
	private static String monoImagePath;
	private static String captionImagePath;
	public static BitmapFont fontMenu;
	public static BitmapFont fontTooltip;
	private static String fontResourcePath;
	private static String tooltipImagePath;
	public static BitmapFont fontTitle;
	
	static {
		// Decoding must come first because initConstants reads constantsString, and constantTable
		// must exist before any constructor runs, since constructors and all methods index it.
		initEncodedStrings();
		initConstants();
		defaultCharset = charsetString;
		// These fonts share defaultCharset and spacing constantTable[0]. They read metrics from
		// emptyResourcePath, while the next group reads from fontResourcePath, and fontNumeric
		// uses its own resource and spacing constantTable[5].
		BitmapFont.fontRegular = new BitmapFont(BitmapFont.defaultCharset, BitmapFont.regularImagePath, BitmapFont.emptyResourcePath, BitmapFont.constantTable[0], (byte) BitmapFont.constantTable[0]);
		BitmapFont.fontSmall = new BitmapFont(BitmapFont.defaultCharset, BitmapFont.smallImagePath, BitmapFont.emptyResourcePath, BitmapFont.constantTable[0], (byte) BitmapFont.constantTable[0]);
		BitmapFont.fontMedium = new BitmapFont(BitmapFont.defaultCharset, BitmapFont.mediumImagePath, BitmapFont.emptyResourcePath, BitmapFont.constantTable[0], (byte) BitmapFont.constantTable[0]);
		BitmapFont.fontLarge = new BitmapFont(BitmapFont.defaultCharset, BitmapFont.largeImagePath, BitmapFont.emptyResourcePath, BitmapFont.constantTable[0], (byte) BitmapFont.constantTable[0]);
		BitmapFont.fontBold = new BitmapFont(BitmapFont.defaultCharset, BitmapFont.boldImagePath, BitmapFont.emptyResourcePath, BitmapFont.constantTable[0], (byte) BitmapFont.constantTable[0]);
		new BitmapFont(BitmapFont.defaultCharset, BitmapFont.unusedImagePath, BitmapFont.emptyResourcePath, BitmapFont.constantTable[0], (byte) BitmapFont.constantTable[0]);
		BitmapFont.fontItalic = new BitmapFont(BitmapFont.defaultCharset, BitmapFont.italicImagePath, BitmapFont.fontResourcePath, BitmapFont.constantTable[0], (byte) BitmapFont.constantTable[0]);
		BitmapFont.fontMono = new BitmapFont(BitmapFont.defaultCharset, BitmapFont.monoImagePath, BitmapFont.fontResourcePath, BitmapFont.constantTable[0], (byte) BitmapFont.constantTable[0]);
		BitmapFont.fontCondensed = new BitmapFont(BitmapFont.defaultCharset, BitmapFont.condensedImagePath, BitmapFont.fontResourcePath, BitmapFont.constantTable[0], (byte) BitmapFont.constantTable[0]);
		BitmapFont.fontOutline = new BitmapFont(BitmapFont.defaultCharset, BitmapFont.outlineImagePath, BitmapFont.fontResourcePath, BitmapFont.constantTable[0], (byte) BitmapFont.constantTable[0]);
		BitmapFont.fontShadow = new BitmapFont(BitmapFont.defaultCharset, BitmapFont.shadowImagePath, BitmapFont.fontResourcePath, BitmapFont.constantTable[0], (byte) BitmapFont.constantTable[0]);
		BitmapFont.fontTitle = new BitmapFont(BitmapFont.defaultCharset, BitmapFont.titleImagePath, BitmapFont.fontResourcePath, BitmapFont.constantTable[0], (byte) BitmapFont.constantTable[0]);
		BitmapFont.fontHeading = new BitmapFont(BitmapFont.defaultCharset, BitmapFont.headingImagePath, BitmapFont.fontResourcePath, BitmapFont.constantTable[0], (byte) BitmapFont.constantTable[0]);
		BitmapFont.fontCaption = new BitmapFont(BitmapFont.defaultCharset, BitmapFont.captionImagePath, BitmapFont.fontResourcePath, BitmapFont.constantTable[0], (byte) BitmapFont.constantTable[0]);
		BitmapFont.fontNumeric = new BitmapFont(BitmapFont.defaultCharset, BitmapFont.numericImagePath, BitmapFont.numericResourcePath, BitmapFont.constantTable[5], (byte) BitmapFont.constantTable[0]);
		// This group uses altCharset with the metrics in hudResourcePath, so their glyph rows
		// follow the order of altCharset rather than defaultCharset.
		BitmapFont.fontHud = new BitmapFont(BitmapFont.altCharset, BitmapFont.hudImagePath, BitmapFont.hudResourcePath, BitmapFont.constantTable[0], (byte) BitmapFont.constantTable[0]);
		BitmapFont.fontMenu = new BitmapFont(BitmapFont.altCharset, BitmapFont.menuImagePath, BitmapFont.hudResourcePath, BitmapFont.constantTable[0], (byte) BitmapFont.constantTable[0]);
		BitmapFont.fontDialog = new BitmapFont(BitmapFont.altCharset, BitmapFont.dialogImagePath, BitmapFont.hudResourcePath, BitmapFont.constantTable[0], (byte) BitmapFont.constantTable[0]);
		BitmapFont.fontTooltip = new BitmapFont(BitmapFont.altCharset, BitmapFont.tooltipImagePath, BitmapFont.hudResourcePath, BitmapFont.constantTable[0], (byte) BitmapFont.constantTable[0]);
		BitmapFont.fontStatus = new BitmapFont(BitmapFont.altCharset, BitmapFont.statusImagePath, BitmapFont.hudResourcePath, BitmapFont.constantTable[0], (byte) BitmapFont.constantTable[0]);
	}
	
	/**
	 * Stores the charset, spacing and image path, loads the image, then reads the metrics stream.
	 * Any exception is caught, and the font keeps whatever was set before the failure.
	 */
	private BitmapFont(final String glyphChars, final String imagePath, final String resourcePath, final int charSpacing, final byte b) {
		try {
			this.glyphChars = glyphChars;
			this.charSpacing = charSpacing;
			this.imagePath = imagePath;
			DataInputStream inputStream = null;
			// The image is loaded before the metrics, so it is present even when reading the
			// metrics stream fails.
			this.loadImage();
			try {
				inputStream = new DataInputStream(this.getClass().getResourceAsStream(resourcePath));
				// The stream starts with a short glyph count that sizes the outer array, followed
				// by four shorts per glyph.
				this.glyphMetrics = new int[inputStream.readShort()][];
				// Each row gets constantTable[1] ints. For example, a count of 2 followed by eight
				// shorts fills two rows, four values each.
				for (int i = BitmapFont.constantTable[0]; i < this.glyphMetrics.length; ++i) {
					(this.glyphMetrics[i] = new int[BitmapFont.constantTable[1]])[BitmapFont.constantTable[0]] = inputStream.readShort();
					this.glyphMetrics[i][BitmapFont.constantTable[2]] = inputStream.readShort();
					this.glyphMetrics[i][BitmapFont.constantTable[3]] = inputStream.readShort();
					this.glyphMetrics[i][BitmapFont.constantTable[4]] = inputStream.readShort();
					this.lineHeight = this.glyphMetrics[i][BitmapFont.constantTable[4]];
				}
			} catch (Exception ex) {
				try {
					inputStream.close();
				} catch (IOException ex2) {}
			}
		} catch (Exception ex3) {}
	}
	
	/**
	 * n is the x position and n2 the y position. An n3 of 0 keeps x as the left edge,
	 * constantTable[2] makes x the right edge, and any other value centres the text by subtracting
	 * the width shifted right by constantTable[2]. Each glyph is drawn twice from bitmapFont's
	 * image, offset by constantTable[2] in x and then in y. This font's own image is drawn on top
	 * at the base point. The source rectangle comes from this font's metrics for all three draws,
	 * so the two images must share a glyph layout.
	 */
	public final void drawOutlinedText(final ScaledGraphics scaledGraphics, final String s, int n, final int n2, final int n3, final BitmapFont bitmapFont) {
		final int length = s.length();
		if (n3 == 0) {
			n = n;
		} else if (n3 == BitmapFont.constantTable[2]) {
			n -= this.measureText(s);
		} else {
			n -= this.measureText(s) >> BitmapFont.constantTable[2];
		}
		for (int i = BitmapFont.constantTable[0]; i < length; ++i) {
			int index;
			// An indexOf result equal to constantTable[5] is redirected to row constantTable[0],
			// so characters matching that case draw as that glyph instead of being skipped.
			if ((index = this.glyphChars.indexOf(s.charAt(i))) == BitmapFont.constantTable[5]) {
				index = BitmapFont.constantTable[0];
			}
			if (index >= 0) {
				scaledGraphics.drawRegion(bitmapFont.image, this.glyphMetrics[index][BitmapFont.constantTable[0]], this.glyphMetrics[index][BitmapFont.constantTable[2]], this.glyphMetrics[index][BitmapFont.constantTable[3]], this.glyphMetrics[index][BitmapFont.constantTable[4]], BitmapFont.constantTable[0], n + BitmapFont.constantTable[2], n2, BitmapFont.constantTable[6]);
				scaledGraphics.drawRegion(bitmapFont.image, this.glyphMetrics[index][BitmapFont.constantTable[0]], this.glyphMetrics[index][BitmapFont.constantTable[2]], this.glyphMetrics[index][BitmapFont.constantTable[3]], this.glyphMetrics[index][BitmapFont.constantTable[4]], BitmapFont.constantTable[0], n, n2 + BitmapFont.constantTable[2], BitmapFont.constantTable[6]);
				scaledGraphics.drawRegion(this.image, this.glyphMetrics[index][BitmapFont.constantTable[0]], this.glyphMetrics[index][BitmapFont.constantTable[2]], this.glyphMetrics[index][BitmapFont.constantTable[3]], this.glyphMetrics[index][BitmapFont.constantTable[4]], BitmapFont.constantTable[0], n, n2, BitmapFont.constantTable[6]);
			}
			// The advance matches measureText exactly, which keeps the alignment offset computed
			// above consistent with what is drawn.
			n += this.glyphMetrics[index][BitmapFont.constantTable[3]] + this.charSpacing;
		}
	}
	
	/**
	 * Same alignment rules and glyph lookup as drawOutlinedText, but each glyph is drawn once from
	 * this font's image.
	 */
	public final void drawText(final ScaledGraphics scaledGraphics, final String s, int n, final int n2, final int n3) {
		final int length = s.length();
		if (n3 == 0) {
			n = n;
		} else if (n3 == BitmapFont.constantTable[2]) {
			n -= this.measureText(s);
		} else {
			n -= this.measureText(s) >> BitmapFont.constantTable[2];
		}
		for (int i = BitmapFont.constantTable[0]; i < length; ++i) {
			int index;
			if ((index = this.glyphChars.indexOf(s.charAt(i))) == BitmapFont.constantTable[5]) {
				index = BitmapFont.constantTable[0];
			}
			if (index >= 0) {
				scaledGraphics.drawRegion(this.image, this.glyphMetrics[index][BitmapFont.constantTable[0]], this.glyphMetrics[index][BitmapFont.constantTable[2]], this.glyphMetrics[index][BitmapFont.constantTable[3]], this.glyphMetrics[index][BitmapFont.constantTable[4]], BitmapFont.constantTable[0], n, n2, BitmapFont.constantTable[6]);
			}
			n += this.glyphMetrics[index][BitmapFont.constantTable[3]] + this.charSpacing;
		}
	}
	
	/**
	 * Runs splitLines with the same width and copies each element's toString into an array of the
	 * same size and order.
	 */
	public final String[] wrapLines(final String s, final int n) {
		SyncVector splitLines;
		final String[] array = new String[(splitLines = this.splitLines(s, n)).size()];
		for (int i = BitmapFont.constantTable[0]; i < splitLines.size(); ++i) {
			array[i] = splitLines.elementAt(i).toString();
		}
		return array;
	}
	
	// Decodes an obfuscated UTF-8 string; the last two bytes hold a checksum, mismatch yields ""
	private static String decodeString(final byte[] array) {
		final int n = array.length - 2;
		final byte[] array2 = new byte[n];
		final byte[] bytes = {};
		for (int i = 0; i < n; ++i) {
			array2[i] = (byte) ((((array[i] & 0xFF) ^ i * 13 & 0xFF ^ (bytes[i * 7 + 3 & 0xF] & 0xFF)) - (bytes[i & 0xF] & 0xFF)) & 0xFF);
		}
		int n2 = 0;
		for (int j = 0; j < n; ++j) {
			// A rolling hash over the decoded bytes, kept to 16 bits. For payload bytes 1 and 2 it
			// gives 1, then 1*31+2 = 33.
			n2 = (n2 * 31 + (array2[j] & 0xFF) & 0xFFFF);
		}
		// The last two input bytes form a big-endian 16-bit value. In the example above they must
		// be 0x00 and 0x21, otherwise the result is "".
		if (n2 != ((array[n] & 0xFF) << 8 | (array[n + 1] & 0xFF))) {
			return "";
		}
		try {
			// A failure while building the string also yields "", the same as a checksum mismatch.
			return new String(array2, 0, n, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}
	
	/**
	 * Reloads the image from the stored path through MainCanvas.loadImage. The draw methods pass
	 * this.image straight to drawRegion, so it must be loaded before drawing.
	 */
	public final void loadImage() {
		if (BitmapFont.opaqueFlag != BitmapFont.opaqueFlag) {}
		this.image = MainCanvas.loadImage(this.imagePath);
	}
	
	/**
	 * Adds the width column plus charSpacing for each character, using the same lookup as the draw
	 * methods. With widths 5 and 6 and spacing 1, "ab" measures 5+1+6+1 = 13. An empty string
	 * gives constantTable[0].
	 */
	public final int measureText(final String s) {
		int n = BitmapFont.constantTable[0];
		for (int i = BitmapFont.constantTable[0]; i < s.length(); ++i) {
			int index;
			if ((index = this.glyphChars.indexOf(s.charAt(i))) == BitmapFont.constantTable[5]) {
				index = BitmapFont.constantTable[0];
			}
			n += this.glyphMetrics[index][BitmapFont.constantTable[3]] + this.charSpacing;
		}
		return n;
	}
	
	/**
	 * Clears the image reference. Drawing afterwards passes a null image until loadImage runs
	 * again.
	 */
	public final void unloadImage() {
		if (BitmapFont.opaqueFlag != BitmapFont.opaqueFlag) {}
		this.image = null;
	}
	
	public final int getLineHeight() {
		if (BitmapFont.opaqueFlag != BitmapFont.opaqueFlag) {}
		return this.lineHeight;
	}
	
	/**
	 * Breaks text greedily into lines no wider than n. A character equal to constantTable[7] ends
	 * the current line. Otherwise characters are appended one at a time, and the whole line is
	 * re-measured after each append.
	 */
	public final SyncVector splitLines(final String s, final int n) {
		final SyncVector syncVector = new SyncVector();
		String s2 = "";
		for (int i = BitmapFont.constantTable[0]; i < s.length(); ++i) {
			if (s.charAt(i) == BitmapFont.constantTable[7]) {
				syncVector.addElement(s2);
				s2 = "";
			} else {
				s2 += s.charAt(i);
				// Once the line is too wide, the search walks back from index length minus
				// constantTable[2] to the nearest character equal to constantTable[8], which
				// becomes the break point.
				if (this.measureText(s2) > n) {
					int n2;
					for (n2 = s2.length() - BitmapFont.constantTable[2]; n2 >= 0 && s2.charAt(n2) != BitmapFont.constantTable[8]; --n2) {
					}
					// With no break character in the line, it breaks before the newest character.
					// When that leaves a non-empty line, i is decremented so the newest character
					// is read again.
					if (n2 < 0) {
						n2 = s2.length() - BitmapFont.constantTable[2];
						if (n2 > 0) {
							--i;
						}
					}
					// The emitted line excludes the break character itself.
					syncVector.addElement(s2.substring(BitmapFont.constantTable[0], n2));
					// i is moved back by the number of characters dropped from s2 and then forward
					// by constantTable[2], so the dropped characters are appended again on later
					// passes to start the next line.
					i = i - (s2.length() - n2) + BitmapFont.constantTable[2];
					s2 = "";
				}
				// After the final character, leftover text is emitted unless it is only
				// whitespace. A trailing constantTable[7] character therefore adds no empty last
				// line.
				if (i == s.length() - BitmapFont.constantTable[2] && !s2.trim().equals("")) {
					syncVector.addElement(s2);
				}
			}
		}
		return syncVector;
	}
	
	/**
	 * Fills every string field through decodeString, including the charset and the constants
	 * string that the rest of the static initializer depends on.
	 */
	private static void initEncodedStrings() {
		BitmapFont.charsetString = decodeString(new byte[] { -123, 95, -115, -33, 89, 72, 20, 101, -24, 44, 2, 102, -33, 4, 30, -18, -110, -98, -128, 1, 80, -26, 78, 62, -126, 95, 22, -88, 56, -35, 21, -80, -29, -127, -44, 53, -73, 18, -56, 118, -10, -41, 69, 24, -14, 109, 100, -62, -76, -91, 109, -8, 94, -27, 97, 100, -26, 62, -100, -56, -62, 51, -14, -83, -66, -84, 68, 18, -88, 59, 40, 41, -96, 85, -61, -88, 107, -12, -44, 100, -1, -64, 13, 87, -107, -118, 122, 7, 101, -75, 62, -114, 83, -67, -39, -76, 15, 42, -35, 103, -61, 117, -15, -120, 84, 126, 74, 119, -87, -21, -68, 100, 116, 122, 11, -34, 49, 73, 88, -66, -56, 66, -100, -111, 115, 93, 126, -14, 113, 108, -125, -10, 104, 93, 104, 110, 60, -98, 80, -91, 31, -8, 80, -62, -90, -110, 124, 126, 81, 55, 90, 20, -122, 31, -90, -50, 36, -101, 44, -92, -28, -22, -53, 78, -127, -55, -56, -50, 104, 117, -96, -48, 102, -21, 2, 122, -2, 28, 19, 82, 31, 67, -34, -96, 92, 69, 90, 102, 117, 74, -62, 101, -10, 83, 9, -120, 38, 123, -48, -16, 44, 19, 78, 32, -21, 117, 102, 1, 101, 124, -77, -58, -1, -93, 50, 0, -4, 41, 58, 6, -23, 91, 108, -60, 75, -9, -91, -24, 67, -11, 114, 6, -10, 15, -4, -40, 45, 19, -62, -70, -40, -91, -105, -66, -71, -59, -70, -61, -90, 126, -37, -82, -43, -69, -53, 87, -39, -115, 61, 71, -36, 21, -111, -3, 86, -82, -101, -72, 82, -66, 98, 93, 59, 18, 44, -2, -42, -120, -72, -103, -53, -91, 83, 49, -37, 100, -101, -12, 79, 123, 60, 40, -120, -104, 31, -12, 20, 29, 40, 97, -117, 84, 123, 4, -97, -69, -83, -9, 116, -53, -79, 32, -33, 58, -38, -26, 24, 123, 12, -11, -124, -118, -102, 110, -95, 62, -59, -102, 57, -3, -56, -124, 5, 38, 34, -102, 13, -45, -58, 62, -111, -14, 17, 110, -19, -55, 39, 26, 117, -115, -12, 101, 36, 42, 48, 104, -101, 117, -14, 127, 84, 96, 74, 118, -104, -21, -68, 21, 116, 122, 58, -34, 49, 94, 88, -66, -7, -30, 85, 8, -99, 100, -78, -22, -127, 108, -125, -29, -113, -77, 47, 48, -20, -42, -75, -120, 58, -35, 117, -80, -74, -27, 107, 54, -65, -29, 117, 36, 73, 37, -48, -83, 54, -23, -46, -118, -35, -52, 35, 55, 111, 19, -125, -112, -116, -70, -118, -74, 120, 48, -103, 28, 22, 88, 45, 112, -50, 101, -30, -11, 102, -65, 109, 72, 93, -114, -21, 78, 24, 1 });
		BitmapFont.regularImagePath = decodeString(new byte[0]);
		BitmapFont.emptyResourcePath = decodeString(new byte[0]);
		BitmapFont.smallImagePath = decodeString(new byte[0]);
		BitmapFont.mediumImagePath = decodeString(new byte[0]);
		BitmapFont.largeImagePath = decodeString(new byte[0]);
		BitmapFont.boldImagePath = decodeString(new byte[0]);
		BitmapFont.unusedImagePath = decodeString(new byte[0]);
		BitmapFont.italicImagePath = decodeString(new byte[0]);
		BitmapFont.fontResourcePath = decodeString(new byte[0]);
		BitmapFont.monoImagePath = decodeString(new byte[0]);
		BitmapFont.condensedImagePath = decodeString(new byte[0]);
		BitmapFont.outlineImagePath = decodeString(new byte[0]);
		BitmapFont.shadowImagePath = decodeString(new byte[0]);
		BitmapFont.titleImagePath = decodeString(new byte[0]);
		BitmapFont.headingImagePath = decodeString(new byte[0]);
		BitmapFont.captionImagePath = decodeString(new byte[0]);
		BitmapFont.numericImagePath = decodeString(new byte[0]);
		BitmapFont.numericResourcePath = decodeString(new byte[0]);
		BitmapFont.altCharset = decodeString(new byte[0]);
		BitmapFont.hudImagePath = decodeString(new byte[0]);
		BitmapFont.hudResourcePath = decodeString(new byte[0]);
		BitmapFont.menuImagePath = decodeString(new byte[0]);
		BitmapFont.dialogImagePath = decodeString(new byte[0]);
		BitmapFont.tooltipImagePath = decodeString(new byte[0]);
		BitmapFont.statusImagePath = decodeString(new byte[0]);
		BitmapFont.constantsString = decodeString(new byte[0]);
	}
	
	private static void initConstants() {
		final String constantsString = BitmapFont.constantsString;
		BitmapFont.constantTable = new int[constantsString.length() / 4];
		for (int i = 0; i < BitmapFont.constantTable.length; ++i) {
			// The first char of each group of four becomes the highest byte. For example, chars
			// with codes 0, 0, 1 and 2 give 258. Any chars left over when the length is not a
			// multiple of four are ignored.
			BitmapFont.constantTable[i] = (constantsString.charAt(i * 4) << 24 | constantsString.charAt(i * 4 + 1) << 16 | constantsString.charAt(i * 4 + 2) << 8 | constantsString.charAt(i * 4 + 3));
		}
	}
}
