/*
 * Draws one cached image at a pixel position fixed in the constructor from a grid column and row.
 * The constructor scales col and row by a cell size and adds offsets, all taken from a static int
 * table. That table is decoded when the class loads from a checksummed byte array. paint looks the
 * image up in ImageCache.images under the id's decimal string, and draws nothing in reducedMode or
 * when no image is cached.
 */
package game6;

import javax.microedition.lcdui.Image;

public final class Sprite {
  private static int opaqueGuard;
  private int y;
  private static String encodedTable;
  private int x;
  public int id;
  private static int[] codeTable;

  static {
    initStatics();
    initCodeTable();
  }

  public Sprite(int col, int row) {
    // With entries 16, 4 and 2, col 3 and row 2 give x = 3*16+4 = 52 and y = 2*16+16+2 = 50; y
    // carries one extra cell.
    this.x = (col) * (codeTable[0]) + (codeTable[1]);
    this.y = (row) * (codeTable[0]) + (codeTable[0]) + (codeTable[2]);
  }

  private static void initStatics() {
    encodedTable = decodeString(new byte[] {
       
    });
  }

  private Object findCachedImage() {
    Object image;
    // Returns the map's value for the id's decimal string, or null.
    if ((image = ImageCache.images.get(String.valueOf(id))) != null) {
      return image;
    }
    return null;
  }

  /**
   * A checksum mismatch gives an empty string, which leaves codeTable with no entries.
   */
  private static String decodeString(byte[] data) {
    int length = (data.length) - 2;
    byte[] out = new byte[length];
    byte[] key = new byte[] {
       
    };
    for (int idx = 0; (idx) < (length); idx++) {
      out[idx] = (byte) (((byte) (((((data[idx] & 255) ^ (((idx * 13) & 255) ^ ((key[((idx * 7) + 3) & 15]) & 255)))) - ((key[(idx) & 15]) & 255))) & 255));
    }
    int hash = 0;
    for (int k = 0; (k) < (length); k++) {
      hash = (((hash * 31) + (out[k] & 255))) & 65535;
    }
    if ((hash) != (((((data[length] & 255)) << 8) | ((data[length + 1] & 255))))) {
      return "";
    }
    try {
      return new String(out, 0, length, "UTF-8");
    }
    catch (final java.lang.Exception _x) {
      return "";
    }
  }

  private static void initCodeTable() {
    String s = encodedTable;
    int count = (s.length()) / 4;
    codeTable = new int[count];
    // Four chars make one big-endian int; leftover chars past a multiple of four are ignored.
    for (int idx = 0; (idx) < (count); idx++) {
      codeTable[idx] = ((s.charAt(idx * 4)) << 24) | ((s.charAt(idx * 4 + 1)) << 16) | ((s
          .charAt(idx * 4 + 2)) << 8) | ((s.charAt(idx * 4 + 3)));
    }
  }

  public final void paint(ScaledGraphics g) {
    if ((!(GameCanvas.reducedMode)) && ((findCachedImage()) != null)) {
      // The image is looked up a second time for drawing; entry 3 goes as the last drawImage
      // argument.
      g.drawImage((Image) findCachedImage(), x, y, codeTable[3]);
    }
  }
}
