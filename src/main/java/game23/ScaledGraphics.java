/*
 * Wraps an lcdui Graphics and multiplies each coordinate and size passed to its drawing methods by
 * the static scale, so callers work in logical units while drawing lands on device pixels. Scale
 * comes from an int table built once at class load: loadPackedConstants turns a byte array into a
 * string, unpackConstants groups its characters four at a time into ints, and scale takes entry 2.
 * The getters and image-size helpers divide by scale to return to logical units. A Graphics must
 * be held in graphics before any drawing call.
 */
package game23;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScaledGraphics {
  /**
   * Shared by every instance and by the static image-size helpers; it is public and not final, so
   * assigning it changes all later drawing and size queries.
   */
  public static int scale;

  /**
   * Receives every call; stays null after the no-argument constructor until a caller assigns it.
   */
  public Graphics graphics;

  /**
   * Filled by loadPackedConstants and read by unpackConstants, both called only from the static
   * initializer.
   */
  private static String packedConstants;

  /**
   * Entry 2 becomes scale, and entries 0 and 1 are the fixed angles drawArc uses.
   */
  private static int[] constants;

  static {
    // Order matters: unpackConstants reads the string this call stores, and scale reads the table
    // unpackConstants builds. If decode's checksum fails, the table is empty and reading entry 2
    // throws, failing class initialization.
    loadPackedConstants();
    unpackConstants();
    scale = constants[2];
    // Builds a string that is never used.
    char[] chars = new char[constants[3]];
    chars[constants[0]] = (char) constants[4];
    chars[constants[2]] = (char) constants[5];
    chars[constants[6]] = (char) constants[5];
    chars[constants[7]] = (char) constants[8];
    chars[constants[9]] = (char) constants[10];
    chars[constants[11]] = (char) constants[12];
    chars[constants[13]] = (char) constants[12];
    chars[constants[14]] = (char) constants[15];
    chars[constants[16]] = (char) constants[15];
    chars[constants[17]] = (char) constants[18];
    chars[constants[19]] = (char) constants[20];
    chars[constants[21]] = (char) constants[15];
    chars[constants[22]] = (char) constants[23];
    chars[constants[24]] = (char) constants[25];
    chars[constants[26]] = (char) constants[27];
    chars[constants[28]] = (char) constants[29];
    chars[constants[30]] = (char) constants[31];
    chars[constants[32]] = (char) constants[5];
    chars[constants[33]] = (char) constants[34];
    chars[constants[35]] = (char) constants[36];
    chars[constants[37]] = (char) constants[27];
    chars[constants[38]] = (char) constants[29];
    chars[constants[39]] = (char) constants[40];
    chars[constants[41]] = (char) constants[20];
    chars[constants[42]] = (char) constants[25];
    chars[constants[43]] = (char) constants[44];
    chars[constants[45]] = (char) constants[31];
    chars[constants[46]] = (char) constants[47];
    chars[constants[48]] = (char) constants[12];
    chars[constants[49]] = (char) constants[50];
    chars[constants[51]] = (char) constants[8];
    chars[constants[52]] = (char) constants[40];
    chars[constants[53]] = (char) constants[54];
    chars[constants[55]] = (char) constants[15];
    chars[constants[56]] = (char) constants[34];
    chars[constants[57]] = (char) constants[58];
    chars[constants[59]] = (char) constants[25];
    chars[constants[60]] = (char) constants[5];
    chars[constants[61]] = (char) constants[58];
    chars[constants[62]] = (char) constants[5];
    new String(chars);
  }

  /**
   * Color passes through unchanged; only geometry is scaled.
   */
  public final void setColor(int color) {
    graphics.setColor(color);
  }

  /**
   * Only the anchor point is scaled; the image keeps its own pixel size and anchor passes through,
   * so with scale 2 a call at (5, 3) draws at (10, 6).
   */
  public final void drawImage(Image image, int x, int y, int anchor) {
    graphics.drawImage(image, x * scale, y * scale, anchor);
  }
  
  public final void drawLine(int x1, int y1, int x2, int y2) {
    graphics.drawLine(x1 * scale, y1 * scale, x2 * scale, y2 * scale);
  }
  
  /**
   * Translations build up on the wrapped Graphics in device pixels; getTranslateXScaled and
   * getTranslateYScaled divide to read them back.
   */
  public final void translate(int x, int y) {
    graphics.translate(x * scale, y * scale);
  }
  
  /**
   * Arc width and height are scaled along with the box so corners keep their shape at any scale.
   */
  public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
    graphics.fillRoundRect(x * scale, y * scale, width * scale, height * scale, arcWidth * scale, arcHeight * scale);
  }
  
  public final void drawRect(int x, int y, int width, int height) {
    graphics.drawRect(x * scale, y * scale, width * scale, height * scale);
  }
  
  public final void fillRect(int x, int y, int width, int height) {
    graphics.fillRect(x * scale, y * scale, width * scale, height * scale);
  }

  public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
    graphics.drawRoundRect(x * scale, y * scale, width * scale, height * scale, arcWidth * scale, arcHeight * scale);
  }
  
  // The given angles are ignored; fixed angles from the constant table are used.
  public final void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
    // Only the bounding box is scaled; the two table entries go to the Graphics as start and arc
    // angle in degrees unchanged.
    graphics.drawArc(x * scale, y * scale, width * scale, height * scale, constants[0], constants[1]);
  }

  /**
   * The source rectangle is scaled as well, so it is given in logical units of an image drawn at
   * full device size; transform and anchor pass through unchanged.
   */
  public final void drawRegion(Image image, int srcX, int srcY, int width, int height, int transform, int destX, int destY, int anchor) {
    graphics.drawRegion(image, srcX * scale, srcY * scale, width * scale, height * scale, transform, destX * scale, destY * scale, anchor);
  }

  /**
   * Integer division truncates toward zero: with scale 2 a device translation of 7 returns 3 and
   * -7 returns -3, so the round trip through translate is exact only for translations made through
   * this class.
   */
  public final int getTranslateXScaled() {
    return graphics.getTranslateX() / scale;
  }
  
  public final int getTranslateYScaled() {
    return graphics.getTranslateY() / scale;
  }
  
  /**
   * Replaces the current clip with the scaled rectangle rather than intersecting it.
   */
  public final void setClip(int x, int y, int width, int height) {
    graphics.setClip(x * scale, y * scale, width * scale, height * scale);
  }
  
  /**
   * Static and independent of any Graphics; height in logical units, truncated, so a 45-pixel
   * image at scale 2 reports 22.
   */
  public static int getImageHeight(Image image) {
    return image.getHeight() / scale;
  }
  
  public static int getImageWidth(Image image) {
    return image.getWidth() / scale;
  }

  /**
   * Keeps the given Graphics as is; drawing state such as color and clip stays with it.
   */
  public ScaledGraphics(Graphics graphics) {
    this.graphics = graphics;
  }
  
  // Decodes the payload; the last two bytes hold a checksum of the decoded bytes.
  private static String decode(byte[] encoded) {
    // The two trailing checksum bytes are left out of the output, so encoded needs at least two
    // bytes; a shorter array gives a negative size and this line throws.
    byte[] decoded = new byte[encoded.length - 2];
    byte[] key = new byte[0];
    for (int i = 0; i < decoded.length; i++)
      decoded[i] = (byte)(((encoded[i] & 0xFF) ^ ((i * 13 & 0xFF) ^ key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF); 
    // Rolling hash kept to 16 bits: each step multiplies by 31, adds the unsigned byte and masks
    // with 0xFFFF, so decoded bytes 1 then 2 give 1 and then 33.
    int checksum = 0;
    for (int i = 0; i < decoded.length; i++)
      checksum = checksum * 31 + (decoded[i] & 0xFF) & 0xFFFF; 
    // The stored checksum is big-endian, the first trailing byte being the high half; for the
    // bytes 1, 2 above the tail must be 0x00, 0x21. A mismatch returns an empty string instead of
    // throwing.
    if (checksum != ((encoded[decoded.length] & 0xFF) << 8 | encoded[decoded.length + 1] & 0xFF))
      return ""; 
    // An encoding failure also collapses to an empty string, so callers see one failure value.
    try {
      return new String(decoded, 0, decoded.length, "UTF-8");
    } catch (Exception exception) {
      return "";
    } 
  }
  
  // Packs every four characters of the decoded string into one int.
  private static void unpackConstants() {
    String packed = packedConstants;
    // Count truncates, so a trailing group of fewer than four characters is dropped; 10 characters
    // give 2 ints.
    int count = packed.length() / 4;
    constants = new int[count];
    // Characters combine big-endian: 'A', 'B', 'C', 'D' give 0x41424344. A char is 16 bits wide,
    // so one above 0xFF spills into the next slot's bits.
    for (int i = 0; i < count; i++)
      constants[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3); 
  }
  
  /**
   * Leaves graphics null; any drawing call before it is assigned throws NullPointerException.
   */
  public ScaledGraphics() {}
  
  /**
   * Fills a fixed 254-byte payload, whose last two bytes are the checksum decode compares against,
   * and stores the decoded text for unpackConstants.
   */
  private static void loadPackedConstants() {
    byte[] bytes = new byte[254];
    bytes[0] = -127;
    bytes[1] = -72;
    bytes[2] = -128;
    bytes[3] = -122;
    bytes[4] = -44;
    bytes[5] = -2;
    bytes[6] = -78;
    bytes[7] = 82;
    bytes[8] = 36;
    bytes[9] = -44;
    bytes[10] = 12;
    bytes[11] = -32;
    bytes[12] = 60;
    bytes[13] = 18;
    bytes[14] = 79;
    bytes[15] = 106;
    bytes[16] = 81;
    bytes[17] = 104;
    bytes[18] = 112;
    bytes[19] = -2;
    bytes[20] = -28;
    bytes[21] = -82;
    bytes[22] = -29;
    bytes[23] = 54;
    bytes[24] = 116;
    bytes[25] = -28;
    bytes[26] = -36;
    bytes[27] = 49;
    bytes[28] = -52;
    bytes[29] = -62;
    bytes[30] = 127;
    bytes[31] = 65;
    bytes[32] = 33;
    bytes[33] = 24;
    bytes[34] = 32;
    bytes[35] = -10;
    bytes[36] = 52;
    bytes[37] = 94;
    bytes[38] = 19;
    bytes[39] = 86;
    bytes[40] = 68;
    bytes[41] = -76;
    bytes[42] = -84;
    bytes[43] = -119;
    bytes[44] = -100;
    bytes[45] = -14;
    bytes[46] = -81;
    bytes[47] = -81;
    bytes[48] = -15;
    bytes[49] = -56;
    bytes[50] = 16;
    bytes[51] = 89;
    bytes[52] = 68;
    bytes[53] = 14;
    bytes[54] = 67;
    bytes[55] = 100;
    bytes[56] = -108;
    bytes[57] = 68;
    bytes[58] = 124;
    bytes[59] = -86;
    bytes[60] = -84;
    bytes[61] = -94;
    bytes[62] = -33;
    bytes[63] = 92;
    bytes[64] = -63;
    bytes[65] = -8;
    bytes[66] = -64;
    bytes[67] = -50;
    bytes[68] = -108;
    bytes[69] = 62;
    bytes[70] = 115;
    bytes[71] = 49;
    bytes[72] = -28;
    bytes[73] = 20;
    bytes[74] = 76;
    bytes[75] = 63;
    bytes[76] = 124;
    bytes[77] = 82;
    bytes[78] = 15;
    bytes[79] = -56;
    bytes[80] = -111;
    bytes[81] = -88;
    bytes[82] = -80;
    bytes[83] = -62;
    bytes[84] = -92;
    bytes[85] = -18;
    bytes[86] = -93;
    bytes[87] = -49;
    bytes[88] = 52;
    bytes[89] = 36;
    bytes[90] = 28;
    bytes[91] = -57;
    bytes[92] = 12;
    bytes[93] = 2;
    bytes[94] = 63;
    bytes[95] = -74;
    bytes[96] = 97;
    bytes[97] = 88;
    bytes[98] = 96;
    bytes[99] = -85;
    bytes[100] = -12;
    bytes[101] = -98;
    bytes[102] = -45;
    bytes[103] = 124;
    bytes[104] = 4;
    bytes[105] = -12;
    bytes[106] = -20;
    bytes[107] = 53;
    bytes[108] = -36;
    bytes[109] = 50;
    bytes[110] = 111;
    bytes[111] = -60;
    bytes[112] = 49;
    bytes[113] = 8;
    bytes[114] = 80;
    bytes[115] = 121;
    bytes[116] = 4;
    bytes[117] = 78;
    bytes[118] = 3;
    bytes[119] = 23;
    bytes[120] = 84;
    bytes[121] = -124;
    bytes[122] = -68;
    bytes[123] = 99;
    bytes[124] = -20;
    bytes[125] = -30;
    bytes[126] = -97;
    bytes[127] = 21;
    bytes[128] = 1;
    bytes[129] = 56;
    bytes[131] = 119;
    bytes[132] = 84;
    bytes[133] = 126;
    bytes[134] = 51;
    bytes[135] = 120;
    bytes[136] = -92;
    bytes[137] = 84;
    bytes[138] = -116;
    bytes[139] = -8;
    bytes[140] = -68;
    bytes[141] = -110;
    bytes[142] = -49;
    bytes[143] = -127;
    bytes[144] = -47;
    bytes[145] = -24;
    bytes[146] = -16;
    bytes[147] = 115;
    bytes[148] = 100;
    bytes[149] = 46;
    bytes[150] = 99;
    bytes[151] = 22;
    bytes[152] = -12;
    bytes[153] = 100;
    bytes[154] = 92;
    bytes[155] = -100;
    bytes[156] = 76;
    bytes[157] = 66;
    bytes[158] = -1;
    bytes[159] = -84;
    bytes[160] = -95;
    bytes[161] = -104;
    bytes[162] = -96;
    bytes[163] = 112;
    bytes[164] = -76;
    bytes[165] = -34;
    bytes[166] = -109;
    bytes[167] = -61;
    bytes[168] = -60;
    bytes[169] = 52;
    bytes[170] = 44;
    bytes[171] = -21;
    bytes[172] = 28;
    bytes[173] = 114;
    bytes[174] = 47;
    bytes[175] = 91;
    bytes[176] = 113;
    bytes[177] = 72;
    bytes[178] = -112;
    bytes[179] = 21;
    bytes[180] = -60;
    bytes[181] = -114;
    bytes[182] = -61;
    bytes[183] = -16;
    bytes[184] = 20;
    bytes[185] = -60;
    bytes[186] = -4;
    bytes[187] = 54;
    bytes[188] = 44;
    bytes[189] = 34;
    bytes[190] = 95;
    bytes[191] = -41;
    bytes[192] = 65;
    bytes[193] = 120;
    bytes[194] = 64;
    bytes[195] = 58;
    bytes[196] = 20;
    bytes[197] = -66;
    bytes[198] = -13;
    bytes[199] = -83;
    bytes[200] = 100;
    bytes[201] = -108;
    bytes[202] = -52;
    bytes[203] = -84;
    bytes[204] = -4;
    bytes[205] = -46;
    bytes[206] = -113;
    bytes[207] = 52;
    bytes[208] = 17;
    bytes[209] = 40;
    bytes[210] = 48;
    bytes[211] = 105;
    bytes[212] = 36;
    bytes[213] = 110;
    bytes[214] = 35;
    bytes[215] = 90;
    bytes[216] = -76;
    bytes[217] = -92;
    bytes[218] = -100;
    bytes[219] = -70;
    bytes[220] = -116;
    bytes[221] = -126;
    bytes[222] = -65;
    bytes[223] = -29;
    bytes[224] = -31;
    bytes[225] = -40;
    bytes[226] = -32;
    bytes[227] = 68;
    bytes[228] = 116;
    bytes[229] = 30;
    bytes[230] = 83;
    bytes[231] = -9;
    bytes[232] = -124;
    bytes[233] = 116;
    bytes[234] = 108;
    bytes[235] = 11;
    bytes[236] = 92;
    bytes[237] = -78;
    bytes[238] = -17;
    bytes[239] = -114;
    bytes[240] = -79;
    bytes[241] = -120;
    bytes[242] = -48;
    bytes[243] = -109;
    bytes[244] = -124;
    bytes[245] = -50;
    bytes[246] = -125;
    bytes[247] = -60;
    bytes[248] = -44;
    bytes[249] = 4;
    bytes[250] = 60;
    bytes[251] = 10;
    bytes[252] = 51;
    bytes[253] = -112;
    packedConstants = decode(bytes);
  }
}
