/*
 * Draws one image at a fixed screen position, looking it up in TileMap2.buffer under its index
 * written as a string. The constructor turns grid coordinates into pixel positions using the
 * static codes table, which the static initializer builds. draw does nothing when
 * MainCanvas.noPointer is set or no image is found.
 */
package game20;

import javax.microedition.lcdui.Image;

public final class Sprite2 {
    public int index;
    private int posX;
    private int posY;

    public Sprite2(int x, int y) {
        // x and y are scaled by the same factor, codes[0]. y also gets one extra codes[0] plus
        // codes[2], shifting rows down compared with columns.
        this.posX = codes[0] * x + codes[1];
        this.posY = codes[0] * y + codes[0] + codes[2];
    }

    private Object findImage() {
        Object im;
        // index is read each time a lookup runs, so changing it after construction changes which
        // image is drawn.
        if((im = TileMap2.buffer.get(String.valueOf(this.index))) != null) {
            return im;
        }

        return null;
    }

    public final void draw(ScaledGraphics g) {
        // findImage runs twice: once to test for an image and once to fetch it for drawing.
        // codes[3] is passed as the last argument to drawImage.
        if(!MainCanvas.noPointer && this.findImage() != null)
            g.drawImage((Image)this.findImage(), this.posX, this.posY, codes[3]);
    }



    private static String encoded;
    private static int[] codes;
static {
initEncoded();
initCodes();
}
private static void initEncoded() {
encoded = decodeString(new byte[]{});
}
// Packs every four chars of the decoded string into one int.
private static void initCodes() {
String s = encoded;
codes = new int[s.length()/4];
for (int i = 0; i < codes.length; i++) {
codes[i] = (s.charAt(i*4)<<24) | (s.charAt(i*4+1)<<16) | (s.charAt(i*4+2)<<8) | s.charAt(i*4+3);
}
}
// Decodes the data; the last two bytes hold a checksum, on mismatch "" is returned.
private static String decodeString(byte[] d) {
int n = d.length - 2;
byte[] s = new byte[n];
final byte[] KEY = new byte[]{};
for (int i = 0; i < n; i++) {
    int stage1 = (d[i] & 0xFF) ^ ((i*13) & 0xFF);
    int stage2 = stage1 ^ (KEY[(i*7+3) & 0xF] & 0xFF);
    s[i] = (byte)((stage2 - (KEY[i & 0xF] & 0xFF)) & 0xFF);
}
int h = 0;
for (int i2 = 0; i2 < n; i2++) {
    h = (h * 31 + (s[i2] & 0xFF)) & 0xFFFF;
}
int stored = ((d[n] & 0xFF) << 8) | (d[n + 1] & 0xFF);
if (h != stored) return "";
try {
return new String(s, 0, n, "UTF-8");
} catch (Exception e) {
return "";
}
}
}
