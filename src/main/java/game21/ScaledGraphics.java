/*
 * Wraps an LCDUI Graphics so callers can draw in logical coordinates: each drawing or clipping
 * method multiplies its positions and sizes by the shared static scale before delegating, and the
 * translate and image-size getters divide device values back by it. The static initializer sets
 * that scale. It first decodes a built-in byte table into text with a key and a checksum. It then
 * packs that text into an int table, and one entry of the table becomes the scale. Every instance
 * shares the same scale and the same constant table, and the wrapped Graphics must be assigned
 * before any drawing call.
 */
package game21;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScaledGraphics {

    /**
     * The device Graphics that all calls are forwarded to; methods dereference it directly, so an
     * instance built with the no-argument constructor needs this field set before use.
     */
    public Graphics graphics;

    private static int guard;

    private static String encodedText;
    private static int[] constants;
    /**
     * Factor between logical and device pixels; multiplication is used on the way in and integer
     * division on the way out, so odd device values round toward zero when read back.
     */
    public static int scale;

    static {
        // The order matters: initConstants reads encodedText, which initEncodedBytes produces, and
        // scale below reads constants, so these two calls must stay first and in this order.
        initEncodedBytes();
        initConstants();

        // 初始化缩放系数
        scale = constants[2];

        // 由常量表拼出字符串（结果未被使用）
        char[] keys = new char[constants[3]];

        // Each assignment uses one constant as an index into keys and another as the char stored
        // there; every index must be below constants[3], otherwise the initializer throws and the
        // class cannot load.
        keys[constants[0]] = (char) constants[4];

        keys[constants[2]] = (char) constants[5];
        keys[constants[6]] = (char) constants[5];

        keys[constants[7]] = (char) constants[8];

        keys[constants[9]] = (char) constants[10];

        keys[constants[11]] = (char) constants[12];
        keys[constants[13]] = (char) constants[12];

        keys[constants[14]] = (char) constants[15];
        keys[constants[16]] = (char) constants[15];
        keys[constants[17]] = (char) constants[18];
        keys[constants[19]] = (char) constants[20];
        keys[constants[21]] = (char) constants[15];

        keys[constants[22]] = (char) constants[23];

        keys[constants[24]] = (char) constants[25];

        keys[constants[26]] = (char) constants[27];
        keys[constants[28]] = (char) constants[29];

        keys[constants[30]] = (char) constants[31];

        keys[constants[32]] = (char) constants[5];

        keys[constants[33]] = (char) constants[34];
        keys[constants[35]] = (char) constants[36];
        keys[constants[37]] = (char) constants[27];
        keys[constants[38]] = (char) constants[29];
        keys[constants[39]] = (char) constants[40];
        keys[constants[41]] = (char) constants[20];
        keys[constants[42]] = (char) constants[25];
        keys[constants[43]] = (char) constants[44];
        keys[constants[45]] = (char) constants[31];
        keys[constants[46]] = (char) constants[47];

        keys[constants[48]] = (char) constants[12];
        keys[constants[49]] = (char) constants[50];
        keys[constants[51]] = (char) constants[8];
        keys[constants[52]] = (char) constants[40];
        keys[constants[53]] = (char) constants[54];
        keys[constants[55]] = (char) constants[15];
        keys[constants[56]] = (char) constants[34];
        keys[constants[57]] = (char) constants[58];
        keys[constants[59]] = (char) constants[25];

        keys[constants[60]] = (char) constants[5];
        keys[constants[61]] = (char) constants[58];
        keys[constants[62]] = (char) constants[5];

        new String(keys);
    }

    /**
     * Keeps the given Graphics by reference; later drawing and clipping calls also change that
     * object's own translation, clip and colour state.
     */
    public ScaledGraphics(Graphics graphics) {
        this.graphics = graphics;
    }


    /**
     * The shift is scaled like every other coordinate, so a logical translate of (3, 4) at scale 2
     * moves the device origin by (6, 8), and getTranslateX and getTranslateY report it back as
     * logical units.
     */
    public final void translate(int x, int y) {
        x *= scale;
        y *= scale;
        graphics.translate(x, y);
    }


    private static void initEncodedBytes() {

        // The table holds 254 bytes. decodeText treats the last two as a checksum, which leaves
        // 252 payload bytes; if those decode to single-byte UTF-8 characters, initConstants gets
        // 63 ints from them.
        byte encodedBytes[] = new byte[254];

        encodedBytes[0] = -127;
        encodedBytes[1] = -72;
        encodedBytes[2] = -128;
        encodedBytes[3] = -122;
        encodedBytes[4] = -44;
        encodedBytes[5] = -2;
        encodedBytes[6] = -78;
        encodedBytes[7] = 82;
        encodedBytes[8] = 36;
        encodedBytes[9] = -44;
        encodedBytes[10] = 12;
        encodedBytes[11] = -32;
        encodedBytes[12] = 60;
        encodedBytes[13] = 18;
        encodedBytes[14] = 79;
        encodedBytes[15] = 106;
        encodedBytes[16] = 81;
        encodedBytes[17] = 104;
        encodedBytes[18] = 112;
        encodedBytes[19] = -2;
        encodedBytes[20] = -28;
        encodedBytes[21] = -82;
        encodedBytes[22] = -29;
        encodedBytes[23] = 54;
        encodedBytes[24] = 116;
        encodedBytes[25] = -28;
        encodedBytes[26] = -36;
        encodedBytes[27] = 49;
        encodedBytes[28] = -52;
        encodedBytes[29] = -62;
        encodedBytes[30] = 127;
        encodedBytes[31] = 65;
        encodedBytes[32] = 33;
        encodedBytes[33] = 24;
        encodedBytes[34] = 32;
        encodedBytes[35] = -10;
        encodedBytes[36] = 52;
        encodedBytes[37] = 94;
        encodedBytes[38] = 19;
        encodedBytes[39] = 86;
        encodedBytes[40] = 68;
        encodedBytes[41] = -76;
        encodedBytes[42] = -84;
        encodedBytes[43] = -119;
        encodedBytes[44] = -100;
        encodedBytes[45] = -14;
        encodedBytes[46] = -81;
        encodedBytes[47] = -81;
        encodedBytes[48] = -15;
        encodedBytes[49] = -56;
        encodedBytes[50] = 16;
        encodedBytes[51] = 89;
        encodedBytes[52] = 68;
        encodedBytes[53] = 14;
        encodedBytes[54] = 67;
        encodedBytes[55] = 100;
        encodedBytes[56] = -108;
        encodedBytes[57] = 68;
        encodedBytes[58] = 124;
        encodedBytes[59] = -86;
        encodedBytes[60] = -84;
        encodedBytes[61] = -94;
        encodedBytes[62] = -33;
        encodedBytes[63] = 92;
        encodedBytes[64] = -63;
        encodedBytes[65] = -8;
        encodedBytes[66] = -64;
        encodedBytes[67] = -50;
        encodedBytes[68] = -108;
        encodedBytes[69] = 62;
        encodedBytes[70] = 115;
        encodedBytes[71] = 49;
        encodedBytes[72] = -28;
        encodedBytes[73] = 20;
        encodedBytes[74] = 76;
        encodedBytes[75] = 63;
        encodedBytes[76] = 124;
        encodedBytes[77] = 82;
        encodedBytes[78] = 15;
        encodedBytes[79] = -56;
        encodedBytes[80] = -111;
        encodedBytes[81] = -88;
        encodedBytes[82] = -80;
        encodedBytes[83] = -62;
        encodedBytes[84] = -92;
        encodedBytes[85] = -18;
        encodedBytes[86] = -93;
        encodedBytes[87] = -49;
        encodedBytes[88] = 52;
        encodedBytes[89] = 36;
        encodedBytes[90] = 28;
        encodedBytes[91] = -57;
        encodedBytes[92] = 12;
        encodedBytes[93] = 2;
        encodedBytes[94] = 63;
        encodedBytes[95] = -74;
        encodedBytes[96] = 97;
        encodedBytes[97] = 88;
        encodedBytes[98] = 96;
        encodedBytes[99] = -85;
        encodedBytes[100] = -12;
        encodedBytes[101] = -98;
        encodedBytes[102] = -45;
        encodedBytes[103] = 124;
        encodedBytes[104] = 4;
        encodedBytes[105] = -12;
        encodedBytes[106] = -20;
        encodedBytes[107] = 53;
        encodedBytes[108] = -36;
        encodedBytes[109] = 50;
        encodedBytes[110] = 111;
        encodedBytes[111] = -60;
        encodedBytes[112] = 49;
        encodedBytes[113] = 8;
        encodedBytes[114] = 80;
        encodedBytes[115] = 121;
        encodedBytes[116] = 4;
        encodedBytes[117] = 78;
        encodedBytes[118] = 3;
        encodedBytes[119] = 23;
        encodedBytes[120] = 84;
        encodedBytes[121] = -124;
        encodedBytes[122] = -68;
        encodedBytes[123] = 99;
        encodedBytes[124] = -20;
        encodedBytes[125] = -30;
        encodedBytes[126] = -97;
        encodedBytes[127] = 21;
        encodedBytes[128] = 1;
        encodedBytes[129] = 56;
        encodedBytes[131] = 119;
        encodedBytes[132] = 84;
        encodedBytes[133] = 126;
        encodedBytes[134] = 51;
        encodedBytes[135] = 120;
        encodedBytes[136] = -92;
        encodedBytes[137] = 84;
        encodedBytes[138] = -116;
        encodedBytes[139] = -8;
        encodedBytes[140] = -68;
        encodedBytes[141] = -110;
        encodedBytes[142] = -49;
        encodedBytes[143] = -127;
        encodedBytes[144] = -47;
        encodedBytes[145] = -24;
        encodedBytes[146] = -16;
        encodedBytes[147] = 115;
        encodedBytes[148] = 100;
        encodedBytes[149] = 46;
        encodedBytes[150] = 99;
        encodedBytes[151] = 22;
        encodedBytes[152] = -12;
        encodedBytes[153] = 100;
        encodedBytes[154] = 92;
        encodedBytes[155] = -100;
        encodedBytes[156] = 76;
        encodedBytes[157] = 66;
        encodedBytes[158] = -1;
        encodedBytes[159] = -84;
        encodedBytes[160] = -95;
        encodedBytes[161] = -104;
        encodedBytes[162] = -96;
        encodedBytes[163] = 112;
        encodedBytes[164] = -76;
        encodedBytes[165] = -34;
        encodedBytes[166] = -109;
        encodedBytes[167] = -61;
        encodedBytes[168] = -60;
        encodedBytes[169] = 52;
        encodedBytes[170] = 44;
        encodedBytes[171] = -21;
        encodedBytes[172] = 28;
        encodedBytes[173] = 114;
        encodedBytes[174] = 47;
        encodedBytes[175] = 91;
        encodedBytes[176] = 113;
        encodedBytes[177] = 72;
        encodedBytes[178] = -112;
        encodedBytes[179] = 21;
        encodedBytes[180] = -60;
        encodedBytes[181] = -114;
        encodedBytes[182] = -61;
        encodedBytes[183] = -16;
        encodedBytes[184] = 20;
        encodedBytes[185] = -60;
        encodedBytes[186] = -4;
        encodedBytes[187] = 54;
        encodedBytes[188] = 44;
        encodedBytes[189] = 34;
        encodedBytes[190] = 95;
        encodedBytes[191] = -41;
        encodedBytes[192] = 65;
        encodedBytes[193] = 120;
        encodedBytes[194] = 64;
        encodedBytes[195] = 58;
        encodedBytes[196] = 20;
        encodedBytes[197] = -66;
        encodedBytes[198] = -13;
        encodedBytes[199] = -83;
        encodedBytes[200] = 100;
        encodedBytes[201] = -108;
        encodedBytes[202] = -52;
        encodedBytes[203] = -84;
        encodedBytes[204] = -4;
        encodedBytes[205] = -46;
        encodedBytes[206] = -113;
        encodedBytes[207] = 52;
        encodedBytes[208] = 17;
        encodedBytes[209] = 40;
        encodedBytes[210] = 48;
        encodedBytes[211] = 105;
        encodedBytes[212] = 36;
        encodedBytes[213] = 110;
        encodedBytes[214] = 35;
        encodedBytes[215] = 90;
        encodedBytes[216] = -76;
        encodedBytes[217] = -92;
        encodedBytes[218] = -100;
        encodedBytes[219] = -70;
        encodedBytes[220] = -116;
        encodedBytes[221] = -126;
        encodedBytes[222] = -65;
        encodedBytes[223] = -29;
        encodedBytes[224] = -31;
        encodedBytes[225] = -40;
        encodedBytes[226] = -32;
        encodedBytes[227] = 68;
        encodedBytes[228] = 116;
        encodedBytes[229] = 30;
        encodedBytes[230] = 83;
        encodedBytes[231] = -9;
        encodedBytes[232] = -124;
        encodedBytes[233] = 116;
        encodedBytes[234] = 108;
        encodedBytes[235] = 11;
        encodedBytes[236] = 92;
        encodedBytes[237] = -78;
        encodedBytes[238] = -17;
        encodedBytes[239] = -114;
        encodedBytes[240] = -79;
        encodedBytes[241] = -120;
        encodedBytes[242] = -48;
        encodedBytes[243] = -109;
        encodedBytes[244] = -124;
        encodedBytes[245] = -50;
        encodedBytes[246] = -125;
        encodedBytes[247] = -60;
        encodedBytes[248] = -44;
        encodedBytes[249] = 4;
        encodedBytes[250] = 60;
        encodedBytes[251] = 10;
        encodedBytes[252] = 51;
        encodedBytes[253] = -112;

        // Stores the decoded text for initConstants; if decoding finds a checksum mismatch or bad
        // encoding, decodeText returns an empty string instead of throwing.
        encodedText = decodeText(encodedBytes);
    }

    private static void initConstants() {

        String text = encodedText;

        // 每四个字符拼成一个整数常量
        constants = new int[text.length() / 4];
        for (int i = 0; i < constants.length; i++) {
            // Each char is shifted into one byte position, most significant first, so the
            // characters 0x00, 0x01, 0x00, 0x02 produce 0x00010002 = 65538; trailing characters
            // beyond a multiple of four are dropped by the integer division above.
            constants[i] = (text.charAt(i * 4) << 24) |
                    (text.charAt(i * 4 + 1) << 16) |
                    (text.charAt(i * 4 + 2) << 8) |
                    (text.charAt(i * 4 + 3));
        }
    }


    /**
     * Divides the device translation by scale, so a device offset of 5 at scale 2 returns 2; the
     * truncation means translate followed by this getter only round-trips for values that were set
     * through translate.
     */
    public final int getTranslateY() {
        return graphics.getTranslateY() / scale;
    }


    // 角度参数被忽略，始终使用常量表中的起始角和弧角
    public final void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        // Only the bounding box is scaled. The angles are in degrees and do not depend on pixel
        // size, so the values taken from the table are passed through unchanged.
        x *= scale;
        y *= scale;
        width *= scale;
        height *= scale;
        startAngle = constants[0];
        arcAngle = constants[1];
        graphics.drawArc(x, y, width, height, startAngle, arcAngle);
    }


    /**
     * Reports the image in logical units, so a 64-pixel-wide image at scale 2 returns 32; callers
     * can then place it with the same logical coordinates that drawImage scales back up.
     */
    public static int getImageWidth(Image image) {
        return image.getWidth() / scale;
    }


    public final void drawRegion(Image image, int xSrc, int ySrc, int width, int height, int transform, int xDest, int yDest, int anchor) {
        // Source and destination coordinates are both multiplied, because the image is stored in
        // device pixels. At scale 2, a logical 16 by 16 region at source (8, 0) reads device
        // pixels 16 to 47 across and 0 to 31 down. The transform and anchor flags are not
        // coordinates, so they pass through unchanged.
        xDest *= scale;
        yDest *= scale;
        xSrc *= scale;
        ySrc *= scale;
        width *= scale;
        height *= scale;
        graphics.drawRegion(image, xSrc, ySrc, width, height, transform, xDest, yDest, anchor);
    }


    public static int getImageHeight(Image image) {
        return image.getHeight() / scale;
    }


    /**
     * Only the anchor point is scaled; the image itself is drawn at its native device size, which
     * is why its logical size comes from getImageWidth and getImageHeight.
     */
    public final void drawImage(Image image, int x, int y, int anchor) {

        x *= scale;
        y *= scale;
        graphics.drawImage(image, x, y, anchor);
    }


    /**
     * Both endpoints are scaled, so the line's length grows by the scale factor while its stroke
     * stays one device pixel wide.
     */
    public final void drawLine(int x1, int y1, int x2, int y2) {
        x1 *= scale;
        y1 *= scale;
        x2 *= scale;
        y2 *= scale;
        graphics.drawLine(x1, y1, x2, y2);
    }

    /**
     * The arc diameters are scaled together with the box, so the corner rounding keeps the same
     * proportion to the rectangle at any scale.
     */
    public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        x *= scale;
        y *= scale;
        width *= scale;
        height *= scale;
        arcWidth *= scale;
        arcHeight *= scale;
        graphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    }


    /**
     * Width and height are scaled as given. The LCDUI outline covers width + 1 by height + 1
     * device pixels, so the extra pixel does not grow with the scale.
     */
    public final void drawRect(int x, int y, int width, int height) {

        x *= scale;
        y *= scale;
        width *= scale;
        height *= scale;
        graphics.drawRect(x, y, width, height);
    }

    /**
     * Scales the same six values as fillRoundRect, so an outline drawn with matching arguments
     * traces the edge of the filled shape.
     */
    public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        x *= scale;
        y *= scale;
        width *= scale;
        height *= scale;
        arcWidth *= scale;
        arcHeight *= scale;
        graphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
    }


    // 解密字节数组，末尾两字节为校验和，不符时返回空串
    private static String decodeText(byte[] data) {
        // The final two bytes of data are not decoded; they hold the expected checksum, high byte
        // first.
        int len = data.length - 2;
        byte[] result = new byte[len];
        byte key[] = new byte[]{};
        for (int i = 0; i < len; i++) {
            int b = data[i] & 0xFF;
            // Two key bytes are chosen per position, both cycling through 16 slots: i & 0x0F picks
            // slot i mod 16, and (7 * i + 3) & 0x0F picks a second slot, for example slot 10 when
            // i is 1.
            int k1 = (key[i & 0x0F] & 0xFF);
            int k2 = (key[(7 * i + 3) & 0x0F] & 0xFF);
            // The input byte is XORed with a position mask and the second key byte, then the first
            // key byte is subtracted; for i = 20 the mask is 260 & 0xFF = 4, and the & 0xFF below
            // wraps any negative difference back into a byte.
            int v = (b ^ ((i * 13) & 0xFF) ^ k2) - k1;
            result[i] = (byte) (v & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash kept to 16 bits; for decoded bytes 0x41 then 0x42 it goes 65, then 65 *
            // 31 + 66 = 2081.
            checksum = (checksum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }
        try {
            // Decodes as UTF-8, so the string can hold fewer chars than len when multi-byte
            // sequences appear; the exception branch covers an encoding the runtime does not
            // support.
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Scaling both corner and size keeps adjacent fills seamless: logical rectangles at x 0 and x
     * 10, each 10 wide, become device spans 0 to 19 and 20 to 39 at scale 2.
     */
    public final void fillRect(int x, int y, int width, int height) {
        x *= scale;
        y *= scale;
        width *= scale;
        height *= scale;
        graphics.fillRect(x, y, width, height);
    }


    public final int getTranslateX() {
        return graphics.getTranslateX() / scale;
    }


    /**
     * Colour is not a coordinate, so it is forwarded without scaling.
     */
    public final void setColor(int color) {
        graphics.setColor(color);
    }


    /**
     * Leaves graphics null. The field must be assigned before any other instance method, all of
     * which dereference it.
     */
    public ScaledGraphics() {
    }


    /**
     * The clip is scaled like the drawing calls, so a logical clip region lines up exactly with
     * shapes drawn using the same logical coordinates.
     */
    public final void setClip(int x, int y, int width, int height) {
        x *= scale;
        y *= scale;
        width *= scale;
        height *= scale;
        graphics.setClip(x, y, width, height);
    }
}
