/*
 * Multiplies drawing coordinates by a shared static scale before passing them to a wrapped
 * Graphics, and divides image sizes and translation offsets by the same factor, so callers work in
 * unscaled units. The scale and the arc angles come from an int table built once in the static
 * initializer: a byte array is decoded into a string, then every four characters are packed into
 * one int. Each instance holds only its Graphics; scale and table are shared by all instances.
 */
package app.strings;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScaledGraphics
{
  /**
   * Target of every instance drawing call.
   */
  public Graphics graphics;
  /**
   * Read from table[2] in the static block; a zero here would make the division-based getters
   * throw ArithmeticException.
   */
  public static int scale;
  private static int[] table;
  /**
   * Must be assigned by initEncodedTable before initTable reads it.
   */
  private static String encodedTable;
  
  public ScaledGraphics(Graphics graphics)
  {
    this.graphics = graphics;
  }
  
  public final void translate(int x, int y)
  {
    // translate(2, 3) with a scale of 2 moves the origin by 4 and 6 device pixels.
    x *= scale;y *= scale;
    this.graphics.translate(x, y);
  }
  
  public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
  {
    // Arc sizes are scaled with position and size, so corner rounding keeps its proportion.
    x *= scale;y *= scale;width *= scale;height *= scale;
    arcWidth *= scale;arcHeight *= scale;
    this.graphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
  }
  
  public final void fillRect(int x, int y, int width, int height)
  {
    x *= scale;y *= scale;width *= scale;height *= scale;
    this.graphics.fillRect(x, y, width, height);
  }
  
  public final void setColor(int rgb)
  {
    // Color has no geometry, so it passes through unscaled.
    this.graphics.setColor(rgb);
  }
  
  // Packs every four characters of the decoded string into one int of the table.
  private static void initTable()
  {
    String str = encodedTable;
    // Integer division drops trailing characters: a 10-character string gives 2 ints and ignores
    // the last 2.
    int len = str.length() / 4;
    table = new int[len];
    int i = 0;
    while (i < len)
    {
      int idx = i * 4;
      // Chars are shifted by 24, 16, 8 and 0 bits and ORed, so 0x41, 0x42, 0x43, 0x44 pack to
      // 0x41424344; chars above 0xFF are not masked and would overlap higher bits.
      table[i] = (str.charAt(idx) << '\030' | str.charAt(idx + 1) << '\020' | str
        .charAt(idx + 2) << '\b' | str
        .charAt(idx + 3));
      i++;
    }
  }
  
  // Decodes the byte data; the last two bytes hold a checksum, and a mismatch yields an empty string.
  private static String decode(byte[] data)
  {
    // A 10-byte array yields 8 payload bytes; the last two are the checksum.
    int length = data.length - 2;
    byte[] decoded = new byte[length];
    byte[] PASSWORD = {};
    int i = 0;
    while (i < length)
    {
      // Each byte is XORed with the low byte of i*13 and a key byte chosen by (i*7+3)&15, then a
      // key byte chosen by i&15 is subtracted, all modulo 256.
      decoded[i] = ((byte)((data[i] & 0xFF ^ i * 13 & 0xFF ^ PASSWORD[(i * 7 + 3 & 0xF)] & 0xFF) - (PASSWORD[(i & 0xF)] & 0xFF) & 0xFF));
      i++;
    }
    int checksum = 0;
    i = 0;
    while (i < length)
    {
      // Rolling hash kept to 16 bits: decoded bytes 1 and 2 give 0*31+1 = 1, then 1*31+2 = 33.
      checksum = checksum * 31 + (decoded[i] & 0xFF) & 0xFFFF;
      i++;
    }
    // The stored checksum is big-endian, so 33 would be stored as 0 then 33.
    if ((checksum != ((data[length] & 0xFF) << 8 | data[(length + 1)] & 0xFF))) {
      return "";
    }
    try
    {
      // If the UTF-8 conversion throws, the exception is swallowed and the empty string below is
      // returned.
      return new String(decoded, 0, length, "UTF-8");
    }
    catch (Exception ignored) {}
    return "";
  }
  
  public final int getScaledTranslateX()
  {
    // Inverts translate; with scale 2 a device offset of 7 returns 3 because integer division
    // truncates.
    return this.graphics.getTranslateX() / scale;
  }
  
  public final int getScaledTranslateY()
  {
    return this.graphics.getTranslateY() / scale;
  }
  
  // The angles are taken from the table; the angle arguments are not used.
  public final void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle)
  {
    x *= scale;y *= scale;width *= scale;height *= scale;
    this.graphics.drawArc(x, y, width, height, table[0], table[1]);
  }
  
  public static int getImageWidth(Image image)
  {
    // Gives width in the same unscaled units callers pass to the draw methods.
    return image.getWidth() / scale;
  }
  
  public static int getImageHeight(Image image)
  {
    return image.getHeight() / scale;
  }
  
  public final void drawRegion(Image image, int xOffset, int yOffset, int width, int height, int transform, int x, int y, int anchor)
  {
    x *= scale;y *= scale;
    // Source offsets and size are scaled too, so the region is taken in the image's device pixels,
    // matching the division in getImageWidth.
    xOffset *= scale;yOffset *= scale;width *= scale;height *= scale;
    this.graphics.drawRegion(image, xOffset, yOffset, width, height, transform, x, y, anchor);
  }
  
  public final void drawImage(Image image, int x, int y, int anchor)
  {
    x *= scale;y *= scale;
    // Only the anchor point is scaled; the image itself is drawn at its own pixel size.
    this.graphics.drawImage(image, x, y, anchor);
  }
  
  private static void initEncodedTable()
  {
    // A failed checksum leaves encodedTable empty, and initTable then builds a zero-length table.
    encodedTable = decode(new byte[] { -127, -72, Byte.MIN_VALUE, -122, -44, -2, -78, 82, 36, -44, 12, -32, 60, 18, 79, 106, 81, 104, 112, -2, -28, -82, -29, 54, 116, -28, -36, 49, -52, -62, 127, 65, 33, 24, 32, -10, 52, 94, 19, 86, 68, -76, -84, -119, -100, -14, -81, -81, -15, -56, 16, 89, 68, 14, 67, 100, -108, 68, 124, -86, -84, -94, -33, 92, -63, -8, -64, -50, -108, 62, 115, 49, -28, 20, 76, 63, 124, 82, 15, -56, -111, -88, -80, -62, -92, -18, -93, -49, 52, 36, 28, -57, 12, 2, 63, -74, 97, 88, 96, -85, -12, -98, -45, 124, 4, -12, -20, 53, -36, 50, 111, -60, 49, 8, 80, 121, 4, 78, 3, 23, 84, -124, -68, 99, -20, -30, -97, 21, 1, 56, 0, 119, 84, 126, 51, 120, -92, 84, -116, -8, -68, -110, -49, -127, -47, -24, -16, 115, 100, 46, 99, 22, -12, 100, 92, -100, 76, 66, -1, -84, -95, -104, -96, 112, -76, -34, -109, -61, -60, 52, 44, -21, 28, 114, 47, 91, 113, 72, -112, 21, -60, -114, -61, -16, 20, -60, -4, 54, 44, 34, 95, -41, 65, 120, 64, 58, 20, -66, -13, -83, 100, -108, -52, -84, -4, -46, -113, 52, 17, 40, 48, 105, 36, 110, 35, 90, -76, -92, -100, -70, -116, -126, -65, -29, -31, -40, -32, 68, 116, 30, 83, -9, -124, 116, 108, 11, 92, -78, -17, -114, -79, -120, -48, -109, -124, -50, -125, -60, -44, 4, 60, 10, 51, -112 });
  }
  
  public final void drawLine(int x1, int y1, int x2, int y2)
  {
    // Endpoints are scaled, but line thickness is not.
    x1 *= scale;y1 *= scale;x2 *= scale;y2 *= scale;
    this.graphics.drawLine(x1, y1, x2, y2);
  }
  
  public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
  {
    x *= scale;y *= scale;width *= scale;height *= scale;
    arcWidth *= scale;arcHeight *= scale;
    this.graphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
  }
  
  public final void setClip(int x, int y, int width, int height)
  {
    // The clip is in device pixels, so it is scaled like the drawing calls it limits.
    x *= scale;y *= scale;width *= scale;height *= scale;
    this.graphics.setClip(x, y, width, height);
  }
  
  public final void drawRect(int x, int y, int width, int height)
  {
    x *= scale;y *= scale;width *= scale;height *= scale;
    this.graphics.drawRect(x, y, width, height);
  }
  
  static
  {
    // Order matters: initTable reads encodedTable, and the lines below read table.
    initEncodedTable();
    initTable();
    
    // Every scaled method and getter depends on this value, set once when the class loads.
    scale = table[2];
    // Fills a character array from the table; the resulting string is discarded.
    char[] chars = new char[table[3]];
    chars[table[0]] = ((char)table[4]);
    chars[table[2]] = ((char)table[5]);
    chars[table[6]] = ((char)table[5]);
    chars[table[7]] = ((char)table[8]);
    chars[table[9]] = ((char)table[10]);
    chars[table[11]] = ((char)table[12]);
    chars[table[13]] = ((char)table[12]);
    chars[table[14]] = ((char)table[15]);
    chars[table[16]] = ((char)table[15]);
    chars[table[17]] = ((char)table[18]);
    chars[table[19]] = ((char)table[20]);
    chars[table[21]] = ((char)table[15]);
    chars[table[22]] = ((char)table[23]);
    chars[table[24]] = ((char)table[25]);
    chars[table[26]] = ((char)table[27]);
    chars[table[28]] = ((char)table[29]);
    chars[table[30]] = ((char)table[31]);
    chars[table[32]] = ((char)table[5]);
    chars[table[33]] = ((char)table[34]);
    chars[table[35]] = ((char)table[36]);
    chars[table[37]] = ((char)table[27]);
    chars[table[38]] = ((char)table[29]);
    chars[table[39]] = ((char)table[40]);
    chars[table[41]] = ((char)table[20]);
    chars[table[42]] = ((char)table[25]);
    chars[table[43]] = ((char)table[44]);
    chars[table[45]] = ((char)table[31]);
    chars[table[46]] = ((char)table[47]);
    chars[table[48]] = ((char)table[12]);
    chars[table[49]] = ((char)table[50]);
    chars[table[51]] = ((char)table[8]);
    chars[table[52]] = ((char)table[40]);
    chars[table[53]] = ((char)table[54]);
    chars[table[55]] = ((char)table[15]);
    chars[table[56]] = ((char)table[34]);
    chars[table[57]] = ((char)table[58]);
    chars[table[59]] = ((char)table[25]);
    chars[table[60]] = ((char)table[5]);
    chars[table[61]] = ((char)table[58]);
    chars[table[62]] = ((char)table[5]);
    
    new String(chars);
  }
  
  /**
   * Leaves graphics null, so the field must be assigned before any instance drawing call.
   */
  public ScaledGraphics() {}

    // ---- members its callers use ----
    public int getTranslateX() {
        // Returns the origin in unscaled units, hiding the device-pixel translation from callers.
        return getScaledTranslateX();
    }
    public int getTranslateY() {
        return getScaledTranslateY();
    }
}
