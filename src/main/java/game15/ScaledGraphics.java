/*
 * Lets drawing code work in logical units: each wrapper multiplies coordinates and sizes by the
 * shared static scale before passing them to the held MIDP Graphics, and divides by it on the way
 * back (image size, translation). A static initializer decodes a byte payload into text, packs
 * that text into an int table, and takes scale and the arc angles from that table. The graphics
 * field must be set, by constructor or directly, before any drawing call.
 */
package game15;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final public class ScaledGraphics {
    public Graphics graphics;

    /**
     * Filled once in the static initializer; entry 2 becomes scale, and entries 0 and 1 are the
     * angles used by drawArc.
     */
    private static int[] lookupTable;
    private static String encodedText;

    /**
     * Shared by every instance, so changing it rescales all wrappers at once.
     */
    public static int scale;

    static {
        // The order matters: initLookupTable reads encodedText, so the text must be decoded first,
        // and scale can only be read once the table exists.
        initEncodedText();
        initLookupTable();
        scale = lookupTable[2];
        // Builds a string from table entries that is never used
        char[] chars = new char[lookupTable[3]];
        chars[lookupTable[0]] = (char) lookupTable[4];
        chars[lookupTable[2]] = (char) lookupTable[5];
        chars[lookupTable[6]] = (char) lookupTable[5];
        chars[lookupTable[7]] = (char) lookupTable[8];
        chars[lookupTable[9]] = (char) lookupTable[10];
        chars[lookupTable[11]] = (char) lookupTable[12];
        chars[lookupTable[13]] = (char) lookupTable[12];
        chars[lookupTable[14]] = (char) lookupTable[15];
        chars[lookupTable[16]] = (char) lookupTable[15];
        chars[lookupTable[17]] = (char) lookupTable[18];
        chars[lookupTable[19]] = (char) lookupTable[20];
        chars[lookupTable[21]] = (char) lookupTable[15];
        chars[lookupTable[22]] = (char) lookupTable[23];
        chars[lookupTable[24]] = (char) lookupTable[25];
        chars[lookupTable[26]] = (char) lookupTable[27];
        chars[lookupTable[28]] = (char) lookupTable[29];
        chars[lookupTable[30]] = (char) lookupTable[31];
        chars[lookupTable[32]] = (char) lookupTable[5];
        chars[lookupTable[33]] = (char) lookupTable[34];
        chars[lookupTable[35]] = (char) lookupTable[36];
        chars[lookupTable[37]] = (char) lookupTable[27];
        chars[lookupTable[38]] = (char) lookupTable[29];
        chars[lookupTable[39]] = (char) lookupTable[40];
        chars[lookupTable[41]] = (char) lookupTable[20];
        chars[lookupTable[42]] = (char) lookupTable[25];
        chars[lookupTable[43]] = (char) lookupTable[44];
        chars[lookupTable[45]] = (char) lookupTable[31];
        chars[lookupTable[46]] = (char) lookupTable[47];
        chars[lookupTable[48]] = (char) lookupTable[12];
        chars[lookupTable[49]] = (char) lookupTable[50];
        chars[lookupTable[51]] = (char) lookupTable[8];
        chars[lookupTable[52]] = (char) lookupTable[40];
        chars[lookupTable[53]] = (char) lookupTable[54];
        chars[lookupTable[55]] = (char) lookupTable[15];
        chars[lookupTable[56]] = (char) lookupTable[34];
        chars[lookupTable[57]] = (char) lookupTable[58];
        chars[lookupTable[59]] = (char) lookupTable[25];
        chars[lookupTable[60]] = (char) lookupTable[5];
        chars[lookupTable[61]] = (char) lookupTable[58];
        chars[lookupTable[62]] = (char) lookupTable[5];
        new String(chars);
    }

    // Packs every four characters of the decoded text into one int
    private static void initLookupTable() {
        String s = encodedText;
        // Integer division drops any leftover characters, so a text of 10 characters yields 2
        // entries and ignores the last 2.
        lookupTable = new int[s.length()/4];
        for( int i = 0; i < lookupTable.length; i++ ){
            // Big-endian packing of four chars, each taken as 8 bits: chars 0x00, 0x01, 0x00, 0x03
            // give 0x00010003, which is 65539.
            lookupTable[i] = ((int)(s.charAt(i*4 + 0)) << 24) |
                             ((int)(s.charAt(i*4 + 1)) << 16) |
                             ((int)(s.charAt(i*4 + 2)) <<  8) |
                             ((int)(s.charAt(i*4 + 3)) <<  0);
        }
    }

    private static void initEncodedText() {
        byte[] buffer =
            {-127,-72,-128,-122,-44,-2,-78,82,36,-44,12,-32
            ,60,18,79,106,81,104,112,-2,-28,-82,-29,54,116,-28,-36
            ,49,-52,-62,127,65,33,24,32,-10,52,94,19,86,68,
            -76,-84,-119,-100,-14,-81,-81,-15,-56,16,89,68,14,67,100
            ,-108,68,124,-86,-84,-94,-33,92,-63,-8,-64,-50,-108,62
            ,115,49,-28,20,76,63,124,82,15,-56,-111,-88,-80,-62
            ,-92,-18,-93,-49,52,36,28,-57,12,2,63,-74,97,88
            ,96,-85,-12,-98,-45,124,4,-12,-20,53,-36,50,111
            ,-60,49,8,80,121,4,78,3,23,84,-124,-68,99,-20
            ,-30,-97,21,1,56,0,119,84,126,51,120,-92,84,-116
            ,-8,-68,-110,-49,-127,-47,-24,-16,115,100,46,99,22,-12
            ,100,92,-100,76,66,-1,-84,-95,-104,-96,112,-76,-34,-109
            ,-61,-60,52,44,-21,28,114,47,91,113,72,-112,21,-60
            ,-114,-61,-16,20,-60,-4,54,44,34,95,-41,65,120,64
            ,58,20,-66,-13,-83,100,-108,-52,-84,-4,-46,-113,52,17
            ,40,48,105,36,110,35,90,-76,-92,-100,-70,-116,-126,-65
            ,-29,-31,-40,-32,68,116,30,83,-9,-124,116,108,11,92
            ,-78,-17,-114,-79,-120,-48,-109,-124,-50,-125,-60,-44,4,60
            ,10,51,-112};
        // Runs once at class load, and only decodeText sees the byte buffer.
        encodedText = decodeText(buffer);
    }

    /**
     * Wraps the given Graphics; every drawing call forwards to it.
     */
    public ScaledGraphics(Graphics g2) {
        this.graphics = g2;
    }
    /**
     * Leaves graphics null, so the caller must assign the field before drawing.
     */
    public ScaledGraphics() {
    }

    /**
     * The offset is stored on the device Graphics in scaled pixels, and getOffsetX and getOffsetY
     * divide it back.
     */
    public final void translate(int x, int y) {
        this.graphics.translate(x*scale, y*scale);
    }

    public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        this.graphics.drawRoundRect(x*scale, y*scale, width*scale, height*scale, arcWidth*scale, arcHeight*scale);
    }

    public final void fillRect(int x, int y, int width, int height) {
        this.graphics.fillRect(x*scale, y*scale, width*scale, height*scale);
    }

    public final void setColor(int color) {
        this.graphics.setColor(color);
    }

    // The angle arguments are ignored; the angles come from the lookup table
    public final void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        this.graphics.drawArc(x*scale, y*scale, width*scale, height*scale, lookupTable[0], lookupTable[1]);
    }

    /**
     * Maps onto Graphics.drawRegion in parameter order: x, y, w and h are the source region and
     * are scaled; resX goes through as the transform; resY and resW are scaled and become the
     * destination x and y; resH is the anchor.
     */
    public final void drawImage(Image img, int x, int y, int w, int h,
                                int resX, int resY, int resW, int resH) {
        resY *= scale;
        resW *= scale;
        this.graphics.drawRegion(img, x*scale, y*scale, w*scale, h*scale,
                                 resX, resY, resW, resH);
    }

    public final void drawImage(Image img, int x, int y, int anchor) {
        x *= scale;
        y *= scale;
        this.graphics.drawImage(img, x, y, anchor);
    }

    /**
     * Integer division truncates, so a 41-pixel-wide image with scale 2 reports 20 logical units.
     */
    public static int getImageWidth(Image src) {
        return src.getWidth()/scale;
    }

    public static int getImageHeight(Image src) {
        return src.getHeight()/scale;
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        x1 *= scale;
        y1 *= scale;
        x2 *= scale;
        y2 *= scale;
        this.graphics.drawLine(x1, y1, x2, y2);
    }

    public final void fillRoundRect(int x, int y, int w, int h, int cw, int ch){
        x *= scale;
        y *= scale;
        w *= scale;
        h *= scale;
        cw *= scale;
        ch *= scale;
        this.graphics.fillRoundRect(x, y, w, h, cw, ch);
    }

    /**
     * The clip is set in device pixels, so it lines up with shapes drawn through the other scaled
     * methods.
     */
    public final void setClip(int x, int y, int width, int height) {
        this.graphics.setClip(x*scale, y*scale, width*scale, height*scale);
    }

    public final void drawRect(int x, int y, int width, int height) {
        this.graphics.drawRect(x*scale, y*scale, width*scale, height*scale);
    }

    /**
     * Undoes translate: translate(5, 0) with scale 2 stores 10, and this returns 5, while an odd
     * device offset such as 11 truncates to 5.
     */
    public final int getOffsetX() {
        return this.graphics.getTranslateX()/scale;
    }

    public final int getOffsetY() {
        return this.graphics.getTranslateY()/scale;
    }

    // Decodes the payload; the last two bytes hold a 16-bit checksum of the result
    private static String decodeText(byte[] b){
        // The last two bytes are the checksum and are left out of the decoded text.
        int length = b.length - 2;
        byte[] a2 = new byte[length];
        byte key[] = {  };
        for (int i3 = 0; i3 < length; i3++) {
            // Each byte is XORed with the low 8 bits of its index times 13 and with one key byte,
            // then has a second key byte subtracted, and the result is masked to 8 bits.
            a2[i3] = (byte)( ( ( ( b[i3]&0xFF ) ^ ((i3*13)&0xFF) ^ ( key[(i3*7+3)&0xF]&0xFF ) ) - ( key[i3&0xF]&0xFF ) ) & 0xFF );
        }
        int z = 0;
        for (int i3 = 0; i3 < length; i3++) {
            // A rolling hash kept to 16 bits: for decoded bytes 1 and 2 it gives 1 and then
            // 1*31+2=33.
            z = ( z*31+((int)( a2[i3]&0xFF )) )&0xFFFF;
        }
        // Compares the hash with the two trailing bytes read as a big-endian value, and returns an
        // empty string if they differ.
        if( z != ((((int)(b[length]&0xFF)) << 8) | ((int)(b[length+1]&0xFF))) ) return "";
        // Decoding errors are caught and also return an empty string.
        try{ return new String(a2,0,length,"UTF-8"); }
        catch(Exception e) {return "";}
    }

	public static int imagePath;

	// A region of the image, drawn at the scaled point.
	public int drawImageRegion(Image image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor) {
		// Always returns 0 after drawing, so the return value carries no result.
		drawRegion(image, srcX, srcY, width, height, transform, x, y, anchor);
		return 0;
	}

	/**
	 * Unlike the nine-argument drawImage, the source region stays in raw image pixels and only the
	 * destination point is scaled.
	 */
	public void drawRegion(Image image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor) {
		this.graphics.drawRegion(image, srcX, srcY, width, height, transform, x * scale, y * scale, anchor);
	}
}
