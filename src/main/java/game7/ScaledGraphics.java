/*
 * Wraps an MIDP Graphics so that callers draw in logical units. Each coordinate and size is
 * multiplied by one static scale before it reaches the device graphics, and the origin and
 * image-size getters divide by that scale to convert back. All instances share the scale. It comes
 * from a table of ints that the static initializer builds once, on first use, by decoding a byte
 * array to text and packing that text into ints. The graphics field must be set, by the
 * one-argument constructor or directly, before any instance call.
 */
package game7;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScaledGraphics {
  public static int scale;          // scale factor, taken from the decoded code table

  private static String text;
  private static int[] codes;
  /**
   * Target of every forwarded call; the no-argument constructor leaves it null.
   */
  public Graphics graphics;

  public ScaledGraphics(Graphics graphics) {
    this.graphics = graphics;
  }

  public final void drawRect(int x, int y, int width, int height) {

    // Width and height scale along with the corner, so a 3x4 rectangle at (1,1) with scale 2
    // starts at device pixel (2,2) and covers 6x8.
    graphics.drawRect(x * scale, y * scale, width * scale, height * scale);
  }

  // the angles come from the code table; the passed ones are ignored
  public final void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {

    graphics.drawArc(x * scale, y * scale, width * scale, height * scale, codes[0], codes[1]);
  }

  public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {

    // Arc diameters scale too, which keeps the corner curvature in proportion to the rectangle.
    graphics.drawRoundRect(x * scale, y * scale, width * scale, height * scale, arcWidth * scale, arcHeight * scale);
  }

  public final void drawLine(int x1, int y1, int x2, int y2) {
    graphics.drawLine(x1 * scale, y1 * scale, x2 * scale, y2 * scale);
  }

  /**
   * Converts the device translation back to logical units. Integer division truncates, so with
   * scale 2 a device offset of 7 reads as 3, and a scale of 0 throws ArithmeticException.
   */
  public final int getOriginX() {
    return graphics.getTranslateX() / scale;
  }

  public final int getOriginY() {
    return graphics.getTranslateY() / scale;
  }

  public final void fillRect(int x, int y, int width, int height) {
    graphics.fillRect(x * scale, y * scale, width * scale, height * scale);
  }

  public final void drawImage(Image image, int x, int y, int anchor) {
    // Only the anchor point is scaled and the image is drawn at its own pixel size, so images are
    // expected at device resolution; getImageWidth and getImageHeight undo this for layout.
    graphics.drawImage(image, x * scale, y * scale, anchor);
  }

  public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
    graphics.fillRoundRect(x * scale, y * scale, width * scale, height * scale, arcWidth * scale, arcHeight * scale);
  }

  public final void drawRegion(Image src, int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest, int anchor) {
    // The source rectangle is scaled as well because it addresses pixels of the device-resolution
    // image, while transform and anchor are flags and pass through unchanged.
    graphics.drawRegion(src, x_src * scale, y_src * scale, width * scale, height * scale, transform, x_dest * scale, y_dest * scale, anchor);
  }

  public final void setColor(int rgb) {
    // Color is not a coordinate, so it passes through unscaled.
    graphics.setColor(rgb);
  }

  public final void setClip(int x, int y, int width, int height) {
    // The clip is set in device pixels like the drawing calls, so a clip and a fill given the same
    // logical rectangle line up exactly.
    graphics.setClip(x * scale, y * scale, width * scale, height * scale);
  }

  public final void translate(int x, int y) {
    // Translations accumulate on the wrapped graphics in device pixels, and getOriginX and
    // getOriginY read them back divided by scale.
    graphics.translate(x * scale, y * scale);
  }

  /**
   * Leaves graphics null, so the field must be assigned before any instance drawing call; the
   * static image-size helpers work without an instance.
   */
  public ScaledGraphics() {
  }

  public static int getImageWidth(Image image) {
    // Inverse of the scaling in drawImage: with scale 2, a 30-pixel-wide image reports 15 logical
    // units, and an odd width loses its remainder.
    return image.getWidth() / scale;
  }

  public static int getImageHeight(Image image) {
    return image.getHeight() / scale;
  }

  // decodes the code table, sets the scale and builds a string from table entries (result unused)
  static {
    // initText must run first because initCodes reads the text it stores, and scale is set here
    // before any drawing or getter call can use it.
    initText();
    initCodes();
    scale = codes[2];
    // Every codes entry used as an index below must be less than codes[3], and codes must hold at
    // least 63 entries; otherwise the class fails to load with ExceptionInInitializerError.
    char[] chars = new char[codes[3]];
    chars[codes[0]] = (char) codes[4];
    chars[codes[2]] = (char) codes[5];
    chars[codes[6]] = (char) codes[5];
    chars[codes[7]] = (char) codes[8];
    chars[codes[9]] = (char) codes[10];
    chars[codes[11]] = (char) codes[12];
    chars[codes[13]] = (char) codes[12];
    chars[codes[14]] = (char) codes[15];
    chars[codes[16]] = (char) codes[15];
    chars[codes[17]] = (char) codes[18];
    chars[codes[19]] = (char) codes[20];
    chars[codes[21]] = (char) codes[15];
    chars[codes[22]] = (char) codes[23];
    chars[codes[24]] = (char) codes[25];
    chars[codes[26]] = (char) codes[27];
    chars[codes[28]] = (char) codes[29];
    chars[codes[30]] = (char) codes[31];
    chars[codes[32]] = (char) codes[5];
    chars[codes[33]] = (char) codes[34];
    chars[codes[35]] = (char) codes[36];
    chars[codes[37]] = (char) codes[27];
    chars[codes[38]] = (char) codes[29];
    chars[codes[39]] = (char) codes[40];
    chars[codes[41]] = (char) codes[20];
    chars[codes[42]] = (char) codes[25];
    chars[codes[43]] = (char) codes[44];
    chars[codes[45]] = (char) codes[31];
    chars[codes[46]] = (char) codes[47];
    chars[codes[48]] = (char) codes[12];
    chars[codes[49]] = (char) codes[50];
    chars[codes[51]] = (char) codes[8];
    chars[codes[52]] = (char) codes[40];
    chars[codes[53]] = (char) codes[54];
    chars[codes[55]] = (char) codes[15];
    chars[codes[56]] = (char) codes[34];
    chars[codes[57]] = (char) codes[58];
    chars[codes[59]] = (char) codes[25];
    chars[codes[60]] = (char) codes[5];
    chars[codes[61]] = (char) codes[58];
    chars[codes[62]] = (char) codes[5];
    new String(chars);
  }

  // packs every four chars of the decoded text into one int
  private static void initCodes() {
    // Each int takes four consecutive chars, with the first char in the highest byte, so chars
    // 0,0,1,2 pack to 258. Chars beyond a multiple of four are dropped, and a char above 0xFF
    // would spill into the bits of the char before it.
    String s = text;
    codes = new int[s.length() / 4];
    for (int i = 0; i < codes.length; i++) {
      codes[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
    }
  }

  private static void initText() {
    // The last two of the 254 bytes are not text: decodeText reads them as a 16-bit checksum,
    // which leaves 252 bytes of content.
    byte[] data = new byte[254];
    data[0] = -127;
    data[1] = -72;
    data[2] = -128;
    data[3] = -122;
    data[4] = -44;
    data[5] = -2;
    data[6] = -78;
    data[7] = 82;
    data[8] = 36;
    data[9] = -44;
    data[10] = 12;
    data[11] = -32;
    data[12] = 60;
    data[13] = 18;
    data[14] = 79;
    data[15] = 106;
    data[16] = 81;
    data[17] = 104;
    data[18] = 112;
    data[19] = -2;
    data[20] = -28;
    data[21] = -82;
    data[22] = -29;
    data[23] = 54;
    data[24] = 116;
    data[25] = -28;
    data[26] = -36;
    data[27] = 49;
    data[28] = -52;
    data[29] = -62;
    data[30] = 127;
    data[31] = 65;
    data[32] = 33;
    data[33] = 24;
    data[34] = 32;
    data[35] = -10;
    data[36] = 52;
    data[37] = 94;
    data[38] = 19;
    data[39] = 86;
    data[40] = 68;
    data[41] = -76;
    data[42] = -84;
    data[43] = -119;
    data[44] = -100;
    data[45] = -14;
    data[46] = -81;
    data[47] = -81;
    data[48] = -15;
    data[49] = -56;
    data[50] = 16;
    data[51] = 89;
    data[52] = 68;
    data[53] = 14;
    data[54] = 67;
    data[55] = 100;
    data[56] = -108;
    data[57] = 68;
    data[58] = 124;
    data[59] = -86;
    data[60] = -84;
    data[61] = -94;
    data[62] = -33;
    data[63] = 92;
    data[64] = -63;
    data[65] = -8;
    data[66] = -64;
    data[67] = -50;
    data[68] = -108;
    data[69] = 62;
    data[70] = 115;
    data[71] = 49;
    data[72] = -28;
    data[73] = 20;
    data[74] = 76;
    data[75] = 63;
    data[76] = 124;
    data[77] = 82;
    data[78] = 15;
    data[79] = -56;
    data[80] = -111;
    data[81] = -88;
    data[82] = -80;
    data[83] = -62;
    data[84] = -92;
    data[85] = -18;
    data[86] = -93;
    data[87] = -49;
    data[88] = 52;
    data[89] = 36;
    data[90] = 28;
    data[91] = -57;
    data[92] = 12;
    data[93] = 2;
    data[94] = 63;
    data[95] = -74;
    data[96] = 97;
    data[97] = 88;
    data[98] = 96;
    data[99] = -85;
    data[100] = -12;
    data[101] = -98;
    data[102] = -45;
    data[103] = 124;
    data[104] = 4;
    data[105] = -12;
    data[106] = -20;
    data[107] = 53;
    data[108] = -36;
    data[109] = 50;
    data[110] = 111;
    data[111] = -60;
    data[112] = 49;
    data[113] = 8;
    data[114] = 80;
    data[115] = 121;
    data[116] = 4;
    data[117] = 78;
    data[118] = 3;
    data[119] = 23;
    data[120] = 84;
    data[121] = -124;
    data[122] = -68;
    data[123] = 99;
    data[124] = -20;
    data[125] = -30;
    data[126] = -97;
    data[127] = 21;
    data[128] = 1;
    data[129] = 56;
    data[131] = 119;
    data[132] = 84;
    data[133] = 126;
    data[134] = 51;
    data[135] = 120;
    data[136] = -92;
    data[137] = 84;
    data[138] = -116;
    data[139] = -8;
    data[140] = -68;
    data[141] = -110;
    data[142] = -49;
    data[143] = -127;
    data[144] = -47;
    data[145] = -24;
    data[146] = -16;
    data[147] = 115;
    data[148] = 100;
    data[149] = 46;
    data[150] = 99;
    data[151] = 22;
    data[152] = -12;
    data[153] = 100;
    data[154] = 92;
    data[155] = -100;
    data[156] = 76;
    data[157] = 66;
    data[158] = -1;
    data[159] = -84;
    data[160] = -95;
    data[161] = -104;
    data[162] = -96;
    data[163] = 112;
    data[164] = -76;
    data[165] = -34;
    data[166] = -109;
    data[167] = -61;
    data[168] = -60;
    data[169] = 52;
    data[170] = 44;
    data[171] = -21;
    data[172] = 28;
    data[173] = 114;
    data[174] = 47;
    data[175] = 91;
    data[176] = 113;
    data[177] = 72;
    data[178] = -112;
    data[179] = 21;
    data[180] = -60;
    data[181] = -114;
    data[182] = -61;
    data[183] = -16;
    data[184] = 20;
    data[185] = -60;
    data[186] = -4;
    data[187] = 54;
    data[188] = 44;
    data[189] = 34;
    data[190] = 95;
    data[191] = -41;
    data[192] = 65;
    data[193] = 120;
    data[194] = 64;
    data[195] = 58;
    data[196] = 20;
    data[197] = -66;
    data[198] = -13;
    data[199] = -83;
    data[200] = 100;
    data[201] = -108;
    data[202] = -52;
    data[203] = -84;
    data[204] = -4;
    data[205] = -46;
    data[206] = -113;
    data[207] = 52;
    data[208] = 17;
    data[209] = 40;
    data[210] = 48;
    data[211] = 105;
    data[212] = 36;
    data[213] = 110;
    data[214] = 35;
    data[215] = 90;
    data[216] = -76;
    data[217] = -92;
    data[218] = -100;
    data[219] = -70;
    data[220] = -116;
    data[221] = -126;
    data[222] = -65;
    data[223] = -29;
    data[224] = -31;
    data[225] = -40;
    data[226] = -32;
    data[227] = 68;
    data[228] = 116;
    data[229] = 30;
    data[230] = 83;
    data[231] = -9;
    data[232] = -124;
    data[233] = 116;
    data[234] = 108;
    data[235] = 11;
    data[236] = 92;
    data[237] = -78;
    data[238] = -17;
    data[239] = -114;
    data[240] = -79;
    data[241] = -120;
    data[242] = -48;
    data[243] = -109;
    data[244] = -124;
    data[245] = -50;
    data[246] = -125;
    data[247] = -60;
    data[248] = -44;
    data[249] = 4;
    data[250] = 60;
    data[251] = 10;
    data[252] = 51;
    data[253] = -112;
    text = decodeText(data);
  }


  // last two bytes of data hold a checksum of the decoded bytes; returns "" on mismatch
  private static String decodeText(byte[] data) {
    final byte[] KEY = {};
    // n excludes the two trailing checksum bytes, which are read after the loops through index i.
    int n = data.length - 2;
    byte[] b = new byte[n];
    for (int i = 0; i < n; ++i) {
      // Each byte is XOR-ed with a position mask (i*13 kept to 8 bits) and with a key byte chosen
      // by (i*7+3) mod 16, and then a key byte chosen by i mod 16 is subtracted. The mask of 15
      // makes the key cycle through 16 entries.
      int k = (data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (KEY[(i * 7 + 3) & 15] & 0xFF);
      k -= KEY[i & 15] & 0xFF;
      // Masking after the subtraction wraps negative results into 0..255, so 3 minus 5 becomes
      // 254.
      k &= 0xFF;
      b[i] = (byte) k;
    }
    int checksum = 0;
    for (int i = 0; i < n; ++i) {
      // Rolling hash over the decoded bytes, cut to 16 bits at each step; bytes 1 then 2 give
      // 31*1+2 = 33.
      checksum = 31 * checksum + (b[i] & 0xFF);
      checksum &= 0xFFFF;
    }
    int i = n;
    // The stored value is big-endian, with the high byte at data[n] and the low byte at data[n+1],
    // and i++ advances between the two reads.
    if (checksum != ((data[i++] & 0xFF) << 8 | (data[i++] & 0xFF))) return "";
    try {
      // The bytes are read as UTF-8, so a multi-byte sequence becomes one char, which initCodes
      // then treats as one packed byte.
      return new String(b, 0, n, "UTF-8");
    } catch (Exception uhe) {
      // Catches UnsupportedEncodingException, so an unavailable charset also ends with empty text.
      return "";
    }
  }
}
