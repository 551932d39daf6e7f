/*
 * Places an icon image on a grid and draws it. The constructor turns a column and row into a pixel
 * position using entries of the static numbers table. That table is built once, when the class
 * loads: decode produces poolText, and buildNumbers packs it into ints. draw looks up the cached
 * image for the current frame each time it is called.
 */
package game19;

import javax.microedition.lcdui.Image;

public final class Icon {
    private int posX;
    private int posY;
    public int frame;
    /**
     * Static initialisers run top to bottom, so poolText must stay declared before numbers,
     * because buildNumbers reads it.
     */
    private static String poolText = loadPoolText();
    private static int[] numbers = buildNumbers();

    public Icon(int column, int row) {
        // For column 2, x is twice numbers[0] plus numbers[1]. y adds one more numbers[0], so row
        // 0 already sits one step down.
        this.posX = column * numbers[0] + numbers[1];
        this.posY = row * numbers[0] + numbers[0] + numbers[2];
    }

    private static String loadPoolText() {
        return decode(new byte[0]);
    }

    private Object getImage() {
        Object image;
        // The frame number is used as a decimal string key, so frame 7 looks up "7". A missing
        // entry gives null.
        return (image = SpriteAtlas.entryCache.get(String.valueOf(this.frame))) != null ? image : null;
    }

    // Decodes an encoded byte string; the last two bytes hold a checksum, and a mismatch yields "".
    private static String decode(byte[] data) {
        int length = data.length - 2;
        byte[] output = new byte[length];
        byte[] key = {};
        int checksum = 0;

        int index;
        for (index = 0; index < length; ++index) {
            // Each output byte is the data byte XOR (index*13) XOR one key byte, minus a second
            // key byte, wrapped into 0-255.
            output[index] = (byte) ((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
        }

        for (index = 0; index < length; ++index) {
            // A rolling hash with multiplier 31, kept to 16 bits by the 0xFFFF mask.
            checksum = checksum * 31 + (output[index] & 255) & '\uffff';
        }

        // The stored checksum is big-endian: the byte at length is the high half.
        if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        } else {
            try {
                return new String(output, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    // Packs each group of four chars of the decoded text into one int.
    private static int[] buildNumbers() {
        String text;
        int[] result = new int[(text = poolText).length() / 4];

        for (int index = 0; index < result.length; ++index) {
            // The first char of each group goes to bits 24-31. The count is length/4, so trailing
            // chars beyond a full group are ignored.
            result[index] = text.charAt(index * 4) << 24 | text.charAt(index * 4 + 1) << 16 | text.charAt(index * 4 + 2) << 8 | text.charAt(index * 4 + 3);
        }

        return result;
    }

    public final void draw(ScaledGraphics graphics) {
        // Nothing is drawn when images are disabled or the frame has no cached image. numbers[3]
        // is passed as drawImage's last argument.
        if (!MainCanvas.imagesDisabled && this.getImage() != null) {
            graphics.drawImage((Image) this.getImage(), this.posX, this.posY, numbers[3]);
        }
    }
}
