/*
 * Bitmap fonts that draw text from glyph images: each instance pairs a character-set string with
 * an image and a table of per-glyph source rectangles read from a resource stream. The static
 * initializer decodes embedded strings for the charsets and resource paths, unpacks the integer
 * pool into numbers, and then builds the shared public font instances. Text is measured by adding
 * each glyph's advance plus spacing, drawn one glyph at a time through ScaledGraphics.drawImage,
 * and wrapped into lines by calling measureWidth again and again. Every method indexes arrays
 * through numbers, so initNumbers must run before any constructor or drawing call, and the static
 * block keeps that order.
 */
package game20;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The constructor is private, so instances come only from the static initializer, and callers
 * reach them through the public static fields below.
 */
public final class BitmapFont {
   /**
    * Each of these fields is assigned once in the static block; the constructor swallows load
    * errors, so a field can hold a font whose image or glyph table was not filled in.
    */
   public static BitmapFont fontRegular;
   public static BitmapFont fontBold;
   public static BitmapFont fontItalic;
   public static BitmapFont fontMono;
   public static BitmapFont fontSmall;
   public static BitmapFont fontCompact;
   public static BitmapFont fontLarge;
   public static BitmapFont fontHeading;
   public static BitmapFont fontSubtitle;
   public static BitmapFont fontCaption;
   public static BitmapFont fontLabel;
   public static BitmapFont fontDefault;
   public static BitmapFont fontSymbol;
   public static BitmapFont fontAccent;
   public static BitmapFont fontWide;
   public static BitmapFont fontTiny;
   public static BitmapFont fontOutline;
   public static BitmapFont fontShadow;
   public static BitmapFont fontHighlight;
   // Integer constants unpacked from numberPoolText, four chars per value.
   private static int[] numbers;
   /**
    * Set to primaryCharsetText in the static block and passed as the charset of every font up to
    * fontWide.
    */
   private static String defaultCharset;
   /**
    * Decoded from the embedded byte table at class load; decodeString yields an empty string if
    * the checksum does not match.
    */
   private static final String primaryCharsetText;
   /**
    * Charset shared by the last five fonts built, which also share secondaryGlyphDataPath.
    */
   private static final String secondaryCharset;
   private static final String regularImagePath;
   private static final String boldImagePath;
   private static final String italicImagePath;
   private static final String monoImagePath;
   private static final String smallImagePath;
   private static final String spareImagePath;
   private static final String largeImagePath;
   private static final String headingImagePath;
   private static final String subtitleImagePath;
   private static final String captionImagePath;
   private static final String labelImagePath;
   private static final String defaultImagePath;
   private static final String symbolImagePath;
   private static final String accentImagePath;
   private static final String wideImagePath;
   private static final String outlineImagePath;
   private static final String shadowImagePath;
   private static final String highlightImagePath;
   private static final String compactImagePath;
   private static final String tinyImagePath;
   /**
    * Glyph tables are shared: the base table serves six fonts, the large table eight, the wide
    * table one and the secondary table five, so fonts in a group need matching glyph layouts.
    */
   private static final String baseGlyphDataPath;
   private static final String largeGlyphDataPath;
   private static final String wideGlyphDataPath;
   private static final String secondaryGlyphDataPath;
   /**
    * Source text for initNumbers; its length divided by four gives the size of numbers.
    */
   private static final String numberPoolText;
   /**
    * Kept so that loadImage can reload the same image after unloadImage has dropped it.
    */
   private String imagePath;
   private Image glyphImage;
   /**
    * Added after every glyph's advance in measureWidth and in both draw methods, so measured
    * widths include spacing after the last character.
    */
   private int charSpacing;
   /**
    * One row per charset position; the entries at numbers[0], numbers[2], numbers[3] and
    * numbers[4] go to drawImage as the source rectangle, with numbers[3] also used as the advance
    * and numbers[4] as the line height.
    */
   private int[][] glyphRects;
   /**
    * Overwritten for every glyph read, so it ends up holding the last glyph's height value.
    */
   private int lineHeight;
   private String charset;

   /**
    * The fields are set first, then the image is loaded, and then the stream gives a glyph count
    * followed by four shorts per glyph.
    */
   private BitmapFont(String charset, String imagePath, String dataPath, int spacing, byte flags) {
      try {
         this.charset = charset;
         this.charSpacing = spacing;
         this.imagePath = imagePath;
         DataInputStream stream = null;
         // Loading the image before reading the table means glyphImage is set even if the data
         // read later fails.
         this.loadImage();

         try {
            stream = new DataInputStream(this.getClass().getResourceAsStream(dataPath));
            // The first short is the glyph count; any charset position at or beyond it has no row.
            this.glyphRects = new int[stream.readShort()][];

            for(int i = numbers[0]; i < this.glyphRects.length; ++i) {
               this.glyphRects[i] = new int[numbers[1]];
               this.glyphRects[i][numbers[0]] = stream.readShort();
               this.glyphRects[i][numbers[2]] = stream.readShort();
               this.glyphRects[i][numbers[3]] = stream.readShort();
               this.glyphRects[i][numbers[4]] = stream.readShort();
               // Assigned on every pass, so only the final row's value survives the loop.
               this.lineHeight = this.glyphRects[i][numbers[4]];
            }
         } catch (Exception e) {
            try {
               stream.close();
            } catch (IOException closeError) {
            }
         }
      } catch (Exception ignored) {
      }
   }

   public final void loadImage() {
      this.glyphImage = MainCanvas.loadImage(this.imagePath);
   }

   /**
    * Drops the image reference; loadImage must be called again before this font is drawn.
    */
   public final void unloadImage() {
      this.glyphImage = null;
   }

   /**
    * Starting from numbers[0], each character adds its glyph's advance plus charSpacing. For
    * example, two glyphs with advances 5 and 6 and a spacing of 1 add 13.
    */
   public final int measureWidth(String text) {
      int width = numbers[0];

      for(int i = numbers[0]; i < text.length(); ++i) {
         int glyph;
         // A lookup result equal to numbers[5] falls back to the glyph at numbers[0], so measuring
         // and drawing pick the same substitute.
         if ((glyph = this.charset.indexOf(text.charAt(i))) == numbers[5]) {
            glyph = numbers[0];
         }

         width += this.glyphRects[glyph][numbers[3]] + this.charSpacing;
      }

      return width;
   }

   /**
    * With align 0 the text starts at x. With align equal to numbers[2] it starts at x minus the
    * full measured width, so it ends at x. Any other value shifts it left by the width shifted
    * right by numbers[2] bits.
    */
   public final void drawText(ScaledGraphics graphics, String text, int x, int y, int align) {
      int length = text.length();
      int penX;
      if (align == 0) {
         penX = x;
      } else if (align == numbers[2]) {
         penX = x - this.measureWidth(text);
      } else {
         penX = x - (this.measureWidth(text) >> numbers[2]);
      }

      for(int i = numbers[0]; i < length; ++i) {
         int glyph;
         if ((glyph = this.charset.indexOf(text.charAt(i))) == numbers[5]) {
            glyph = numbers[0];
         }

         if (glyph >= 0) {
            // Copies the glyph's rectangle from glyphImage to the pen position, using numbers[0]
            // as the transform and numbers[6] as the anchor.
            graphics.drawImage(this.glyphImage, this.glyphRects[glyph][numbers[0]], this.glyphRects[glyph][numbers[2]], this.glyphRects[glyph][numbers[3]], this.glyphRects[glyph][numbers[4]], numbers[0], penX, y, numbers[6]);
         }

         // Advances by the same amount measureWidth adds, so the offsets chosen for alignment
         // match the width actually drawn.
         penX += this.glyphRects[glyph][numbers[3]] + this.charSpacing;
      }

   }

   /**
    * Uses the same layout as drawText, but outlineFont supplies only its image while the
    * rectangles come from this font, so both images must place glyphs at the same coordinates.
    */
   public final void drawTextOutlined(ScaledGraphics graphics, String text, int x, int y, int align, BitmapFont outlineFont) {
      int length = text.length();
      int penX;
      if (align == 0) {
         penX = x;
      } else if (align == numbers[2]) {
         penX = x - this.measureWidth(text);
      } else {
         penX = x - (this.measureWidth(text) >> numbers[2]);
      }

      for(int i = numbers[0]; i < length; ++i) {
         int glyph;
         if ((glyph = this.charset.indexOf(text.charAt(i))) == numbers[5]) {
            glyph = numbers[0];
         }

         if (glyph >= 0) {
            // Two offset copies from the outline font's image, then the glyph itself on top.
            graphics.drawImage(outlineFont.glyphImage, this.glyphRects[glyph][numbers[0]], this.glyphRects[glyph][numbers[2]], this.glyphRects[glyph][numbers[3]], this.glyphRects[glyph][numbers[4]], numbers[0], penX + numbers[2], y, numbers[6]);
            graphics.drawImage(outlineFont.glyphImage, this.glyphRects[glyph][numbers[0]], this.glyphRects[glyph][numbers[2]], this.glyphRects[glyph][numbers[3]], this.glyphRects[glyph][numbers[4]], numbers[0], penX, y + numbers[2], numbers[6]);
            // Drawn last so that this font's glyph covers the two outline copies drawn before it.
            graphics.drawImage(this.glyphImage, this.glyphRects[glyph][numbers[0]], this.glyphRects[glyph][numbers[2]], this.glyphRects[glyph][numbers[3]], this.glyphRects[glyph][numbers[4]], numbers[0], penX, y, numbers[6]);
         }

         penX += this.glyphRects[glyph][numbers[3]] + this.charSpacing;
      }

   }

   // Splits text into lines no wider than maxWidth, breaking at newlines and preferably at spaces.
   public final SynchronizedVector wrapToList(String text, int maxWidth) {
      // Lines are collected in order; when text ends in a break character the collected line is
      // added at the break itself.
      SynchronizedVector lines = new SynchronizedVector();
      String line = "";

      for(int index = numbers[0]; index < text.length(); ++index) {
         // A character equal to numbers[7] closes the current line even if it is empty, so
         // consecutive breaks give empty entries.
         if (text.charAt(index) == numbers[7]) {
            lines.addElement(line);
            line = "";
         } else {
            line += text.charAt(index);
            // Each added character triggers a fresh measurement of the whole line, so the cost
            // grows with line length.
            if (this.measureWidth(line) > maxWidth) {
               int breakAt;
               // Scans back from the position at line length minus numbers[2] for a character
               // equal to numbers[8], stopping at -1 if there is none.
               for(breakAt = line.length() - numbers[2]; breakAt >= 0 && line.charAt(breakAt) != numbers[8]; --breakAt) {
               }

               if (breakAt < 0) {
                  // no separator: the last character starts the next line
                  breakAt = line.length() - numbers[2];
                  // Steps index back one more place when the fallback break is past the first
                  // character, so the character at breakAt is reread into the next line.
                  if (breakAt > 0) {
                     --index;
                  }
               }

               // Emits only the text before breakAt; the separator itself is not part of the
               // emitted line.
               lines.addElement(line.substring(numbers[0], breakAt));
               // Moves index back by the number of characters from breakAt to the end of the line,
               // then forward by numbers[2]; the loop's increment then resumes reading there. For
               // example, a line of length 5 broken at 2 moves back 3 before the adjustment.
               index = index - (line.length() - breakAt) + numbers[2];
               line = "";
            }

            // At the last character, any remaining line is emitted unless it is blank after
            // trimming, so trailing whitespace alone adds no line.
            if (index == text.length() - numbers[2] && !line.trim().equals("")) {
               lines.addElement(line);
            }
         }
      }

      return lines;
   }

   /**
    * Copies the wrapped lines into an array through toString, keeping the order of wrapToList.
    */
   public final String[] splitLines(String text, int maxWidth) {
      SynchronizedVector lines;
      String[] result = new String[(lines = this.wrapToList(text, maxWidth)).size()];

      for(int i = numbers[0]; i < lines.size(); ++i) {
         result[i] = lines.elementAt(i).toString();
      }

      return result;
   }

   /**
    * Returns the height value of the last glyph row read in the constructor.
    */
   public final int getLineHeight() {
      return this.lineHeight;
   }

   // Decodes an embedded string; the last two bytes hold a checksum of the decoded text.
   private static String decodeString(byte[] data) {
      // The checksum is kept to 16 bits by the mask applied at each step.
      int checksum = 0;
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         // Each output byte comes from the input byte mixed with the low byte of i times 13 and
         // one key byte, minus another key byte chosen by i & 15, all kept within 8 bits.
         decoded[i] = (byte)(((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255));
      }

      for(int i = 0; i < length; ++i) {
         // Polynomial hash with base 31: decoded bytes 1 and 2 give 1 and then 1*31+2 = 33.
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      // The two trailing bytes are read big-endian, so stored bytes 0 and 33 match the checksum 33
      // above.
      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            // Valid decoded bytes are turned into text as UTF-8, and any conversion failure also
            // yields an empty string.
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception ignored) {
            return "";
         }
      }
   }

   /**
    * Packs each group of four chars into one int, shifting them by 24, 16, 8 and 0 bits; chars 0,
    * 0, 1 and 2 give 258. Integer division drops any trailing chars that do not fill a group of
    * four.
    */
   private static void initNumbers() {
      String text = numberPoolText;
      int count = text.length() / 4;
      numbers = new int[count];

      for(int i = 0; i < count; ++i) {
         numbers[i] = text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3);
      }

   }

   static {
      // Runs once at class load: it decodes the strings first, unpacks numbers next, and builds
      // the fonts last, because the constructors and the glyph index constants all read numbers.
      byte[] charsetData = new byte[]{
         (byte)-123, (byte)95, (byte)-115, (byte)-33, (byte)89, (byte)72, (byte)20, (byte)101, (byte)-24, (byte)44,
         (byte)2, (byte)102, (byte)-33, (byte)4, (byte)30, (byte)-18, (byte)-110, (byte)-98, (byte)-128, (byte)1,
         (byte)80, (byte)-26, (byte)78, (byte)62, (byte)-126, (byte)95, (byte)22, (byte)-88, (byte)56, (byte)-35,
         (byte)21, (byte)-80, (byte)-29, (byte)-127, (byte)-44, (byte)53, (byte)-73, (byte)18, (byte)-56, (byte)118,
         (byte)-10, (byte)-41, (byte)69, (byte)24, (byte)-14, (byte)109, (byte)100, (byte)-62, (byte)-76, (byte)-91,
         (byte)109, (byte)-8, (byte)94, (byte)-27, (byte)97, (byte)100, (byte)-26, (byte)62, (byte)-100, (byte)-56,
         (byte)-62, (byte)51, (byte)-14, (byte)-83, (byte)-66, (byte)-84, (byte)68, (byte)18, (byte)-88, (byte)59,
         (byte)40, (byte)41, (byte)-96, (byte)85, (byte)-61, (byte)-88, (byte)107, (byte)-12, (byte)-44, (byte)100,
         (byte)-1, (byte)-64, (byte)13, (byte)87, (byte)-107, (byte)-118, (byte)122, (byte)7, (byte)101, (byte)-75,
         (byte)62, (byte)-114, (byte)83, (byte)-67, (byte)-39, (byte)-76, (byte)15, (byte)42, (byte)-35, (byte)103,
         (byte)-61, (byte)117, (byte)-15, (byte)-120, (byte)84, (byte)126, (byte)74, (byte)119, (byte)-87, (byte)-21,
         (byte)-68, (byte)100, (byte)116, (byte)122, (byte)11, (byte)-34, (byte)49, (byte)73, (byte)88, (byte)-66,
         (byte)-56, (byte)66, (byte)-100, (byte)-111, (byte)115, (byte)93, (byte)126, (byte)-14, (byte)113, (byte)108,
         (byte)-125, (byte)-10, (byte)104, (byte)93, (byte)104, (byte)110, (byte)60, (byte)-98, (byte)80, (byte)-91,
         (byte)31, (byte)-8, (byte)80, (byte)-62, (byte)-90, (byte)-110, (byte)124, (byte)126, (byte)81, (byte)55,
         (byte)90, (byte)20, (byte)-122, (byte)31, (byte)-90, (byte)-50, (byte)36, (byte)-101, (byte)44, (byte)-92,
         (byte)-28, (byte)-22, (byte)-53, (byte)78, (byte)-127, (byte)-55, (byte)-56, (byte)-50, (byte)104, (byte)117,
         (byte)-96, (byte)-48, (byte)102, (byte)-21, (byte)2, (byte)122, (byte)-2, (byte)28, (byte)19, (byte)82,
         (byte)31, (byte)67, (byte)-34, (byte)-96, (byte)92, (byte)69, (byte)90, (byte)102, (byte)117, (byte)74,
         (byte)-62, (byte)101, (byte)-10, (byte)83, (byte)9, (byte)-120, (byte)38, (byte)123, (byte)-48, (byte)-16,
         (byte)44, (byte)19, (byte)78, (byte)32, (byte)-21, (byte)117, (byte)102, (byte)1, (byte)101, (byte)124,
         (byte)-77, (byte)-58, (byte)-1, (byte)-93, (byte)50, (byte)0, (byte)-4, (byte)41, (byte)58, (byte)6,
         (byte)-23, (byte)91, (byte)108, (byte)-60, (byte)75, (byte)-9, (byte)-91, (byte)-24, (byte)67, (byte)-11,
         (byte)114, (byte)6, (byte)-10, (byte)15, (byte)-4, (byte)-40, (byte)45, (byte)19, (byte)-62, (byte)-70,
         (byte)-40, (byte)-91, (byte)-105, (byte)-66, (byte)-71, (byte)-59, (byte)-70, (byte)-61, (byte)-90, (byte)126,
         (byte)-37, (byte)-82, (byte)-43, (byte)-69, (byte)-53, (byte)87, (byte)-39, (byte)-115, (byte)61, (byte)71,
         (byte)-36, (byte)21, (byte)-111, (byte)-3, (byte)86, (byte)-82, (byte)-101, (byte)-72, (byte)82, (byte)-66,
         (byte)98, (byte)93, (byte)59, (byte)18, (byte)44, (byte)-2, (byte)-42, (byte)-120, (byte)-72, (byte)-103,
         (byte)-53, (byte)-91, (byte)83, (byte)49, (byte)-37, (byte)100, (byte)-101, (byte)-12, (byte)79, (byte)123,
         (byte)60, (byte)40, (byte)-120, (byte)-104, (byte)31, (byte)-12, (byte)20, (byte)29, (byte)40, (byte)97,
         (byte)-117, (byte)84, (byte)123, (byte)4, (byte)-97, (byte)-69, (byte)-83, (byte)-9, (byte)116, (byte)-53,
         (byte)-79, (byte)32, (byte)-33, (byte)58, (byte)-38, (byte)-26, (byte)24, (byte)123, (byte)12, (byte)-11,
         (byte)-124, (byte)-118, (byte)-102, (byte)110, (byte)-95, (byte)62, (byte)-59, (byte)-102, (byte)57, (byte)-3,
         (byte)-56, (byte)-124, (byte)5, (byte)38, (byte)34, (byte)-102, (byte)13, (byte)-45, (byte)-58, (byte)62,
         (byte)-111, (byte)-14, (byte)17, (byte)110, (byte)-19, (byte)-55, (byte)39, (byte)26, (byte)117, (byte)-115,
         (byte)-12, (byte)101, (byte)36, (byte)42, (byte)48, (byte)104, (byte)-101, (byte)117, (byte)-14, (byte)127,
         (byte)84, (byte)96, (byte)74, (byte)118, (byte)-104, (byte)-21, (byte)-68, (byte)21, (byte)116, (byte)122,
         (byte)58, (byte)-34, (byte)49, (byte)94, (byte)88, (byte)-66, (byte)-7, (byte)-30, (byte)85, (byte)8,
         (byte)-99, (byte)100, (byte)-78, (byte)-22, (byte)-127, (byte)108, (byte)-125, (byte)-29, (byte)-113, (byte)-77,
         (byte)47, (byte)48, (byte)-20, (byte)-42, (byte)-75, (byte)-120, (byte)58, (byte)-35, (byte)117, (byte)-80,
         (byte)-74, (byte)-27, (byte)107, (byte)54, (byte)-65, (byte)-29, (byte)117, (byte)36, (byte)73, (byte)37,
         (byte)-48, (byte)-83, (byte)54, (byte)-23, (byte)-46, (byte)-118, (byte)-35, (byte)-52, (byte)35, (byte)55,
         (byte)111, (byte)19, (byte)-125, (byte)-112, (byte)-116, (byte)-70, (byte)-118, (byte)-74, (byte)120, (byte)48,
         (byte)-103, (byte)28, (byte)22, (byte)88, (byte)45, (byte)112, (byte)-50, (byte)101, (byte)-30, (byte)-11,
         (byte)102, (byte)-65, (byte)109, (byte)72, (byte)93, (byte)-114, (byte)-21, (byte)78, (byte)24, (byte)1};
      // Every later string comes from the same decodeString, so a checksum mismatch leaves that
      // string empty instead of failing.
      primaryCharsetText = decodeString(charsetData);
      regularImagePath = decodeString(new byte[0]);
      baseGlyphDataPath = decodeString(new byte[0]);
      boldImagePath = decodeString(new byte[0]);
      italicImagePath = decodeString(new byte[0]);
      monoImagePath = decodeString(new byte[0]);
      smallImagePath = decodeString(new byte[0]);
      spareImagePath = decodeString(new byte[0]);
      largeImagePath = decodeString(new byte[0]);
      largeGlyphDataPath = decodeString(new byte[0]);
      headingImagePath = decodeString(new byte[0]);
      subtitleImagePath = decodeString(new byte[0]);
      captionImagePath = decodeString(new byte[0]);
      labelImagePath = decodeString(new byte[0]);
      defaultImagePath = decodeString(new byte[0]);
      symbolImagePath = decodeString(new byte[0]);
      accentImagePath = decodeString(new byte[0]);
      wideImagePath = decodeString(new byte[0]);
      wideGlyphDataPath = decodeString(new byte[0]);
      secondaryCharset = decodeString(new byte[0]);
      outlineImagePath = decodeString(new byte[0]);
      secondaryGlyphDataPath = decodeString(new byte[0]);
      shadowImagePath = decodeString(new byte[0]);
      highlightImagePath = decodeString(new byte[0]);
      compactImagePath = decodeString(new byte[0]);
      tinyImagePath = decodeString(new byte[0]);
      numberPoolText = decodeString(new byte[0]);
      // Must come before any BitmapFont is constructed, since the constructor loop and every
      // argument below index numbers.
      initNumbers();
      // Assigned only after decoding, so each font up to fontWide gets the decoded charset.
      defaultCharset = primaryCharsetText;
      // The first group shares baseGlyphDataPath, so each of these fonts reads its own copy of the
      // same table.
      fontRegular = new BitmapFont(defaultCharset, regularImagePath, baseGlyphDataPath, numbers[0], (byte)numbers[0]);
      fontBold = new BitmapFont(defaultCharset, boldImagePath, baseGlyphDataPath, numbers[0], (byte)numbers[0]);
      fontItalic = new BitmapFont(defaultCharset, italicImagePath, baseGlyphDataPath, numbers[0], (byte)numbers[0]);
      fontMono = new BitmapFont(defaultCharset, monoImagePath, baseGlyphDataPath, numbers[0], (byte)numbers[0]);
      fontSmall = new BitmapFont(defaultCharset, smallImagePath, baseGlyphDataPath, numbers[0], (byte)numbers[0]);
      new BitmapFont(defaultCharset, spareImagePath, baseGlyphDataPath, numbers[0], (byte)numbers[0]);
      // From here to fontAccent, every font reads largeGlyphDataPath, so their images must follow
      // that table's glyph layout.
      fontLarge = new BitmapFont(defaultCharset, largeImagePath, largeGlyphDataPath, numbers[0], (byte)numbers[0]);
      fontHeading = new BitmapFont(defaultCharset, headingImagePath, largeGlyphDataPath, numbers[0], (byte)numbers[0]);
      fontSubtitle = new BitmapFont(defaultCharset, subtitleImagePath, largeGlyphDataPath, numbers[0], (byte)numbers[0]);
      fontCaption = new BitmapFont(defaultCharset, captionImagePath, largeGlyphDataPath, numbers[0], (byte)numbers[0]);
      fontLabel = new BitmapFont(defaultCharset, labelImagePath, largeGlyphDataPath, numbers[0], (byte)numbers[0]);
      fontDefault = new BitmapFont(defaultCharset, defaultImagePath, largeGlyphDataPath, numbers[0], (byte)numbers[0]);
      fontSymbol = new BitmapFont(defaultCharset, symbolImagePath, largeGlyphDataPath, numbers[0], (byte)numbers[0]);
      fontAccent = new BitmapFont(defaultCharset, accentImagePath, largeGlyphDataPath, numbers[0], (byte)numbers[0]);
      // The only font built with numbers[5] as its character spacing; every other font passes
      // numbers[0].
      fontWide = new BitmapFont(defaultCharset, wideImagePath, wideGlyphDataPath, numbers[5], (byte)numbers[0]);
      // The last five fonts switch to secondaryCharset and secondaryGlyphDataPath, so text for
      // them is looked up in a different character order.
      fontOutline = new BitmapFont(secondaryCharset, outlineImagePath, secondaryGlyphDataPath, numbers[0], (byte)numbers[0]);
      fontShadow = new BitmapFont(secondaryCharset, shadowImagePath, secondaryGlyphDataPath, numbers[0], (byte)numbers[0]);
      fontHighlight = new BitmapFont(secondaryCharset, highlightImagePath, secondaryGlyphDataPath, numbers[0], (byte)numbers[0]);
      fontCompact = new BitmapFont(secondaryCharset, compactImagePath, secondaryGlyphDataPath, numbers[0], (byte)numbers[0]);
      fontTiny = new BitmapFont(secondaryCharset, tinyImagePath, secondaryGlyphDataPath, numbers[0], (byte)numbers[0]);
   }
}
