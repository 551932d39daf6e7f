/*
 * Places a sprite on a grid and draws its image if one is registered. The constructor turns a
 * column and row into pixel coordinates, using a cell size and offsets from intTable. The static
 * block fills that table by decoding encodedText and packing four characters into each int. draw
 * looks the image up in TileMap.enemyBot under the id as a string and paints it through
 * ScaledGraphics with an anchor from intTable. It skips drawing when MainCanvas.noImages is set or
 * no image is found.
 */
package game3;

import javax.microedition.lcdui.Image;

public final class Sprite2 {
    /**
     * Key for the image lookup. It goes through String.valueOf, so id 7 looks up "7".
     */
    public int id;
    private int x;
    private int y;

    private static String encodedText;

    // Numeric constants unpacked from encodedText
    private static int[] intTable;

    private static int opaqueFlag;

    static {
        initEncodedText();
        initIntTable();
    }

    public Sprite2(int column, int row) {
        // x is column times the cell size plus intTable[1]. y adds one extra cell, so row 0
        // already sits one cell below the intTable[2] offset.
        this.x = column * intTable[0] + intTable[1];
        this.y = row * intTable[0] + intTable[0] + intTable[2];
    }

    private static void initEncodedText() {
        if (opaqueFlag != opaqueFlag) {
        }

        encodedText = decodeText(new byte[]{});
    }

    private Object loadImage() {
        if (opaqueFlag != opaqueFlag) {
        }

        Object image;
        // A missing entry returns null, the same as the fallback below.
        if ((image = TileMap.enemyBot.get(String.valueOf(this.id))) != null) {
            return image;
        }
        return null;
    }

    // Decodes the data with the key and returns "" when the trailing two-byte checksum does not match
    private static String decodeText(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }

        // Payload, then a big-endian two-byte checksum, as in Item2 and Rank.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};

        for (int index = 0; index < length; ++index) {
            decoded[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff)
                    & 0xff);
        }

        int checksum = 0;

        for (int index = 0; index < length; ++index) {
            // Keeps the low 16 bits at each step, so the result always fits the two stored bytes.
            checksum = checksum * 31 + (decoded[index] & 0xff) & 0xffff;
        }

        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    // Packs every four characters of encodedText into one int
    private static void initIntTable() {
        if (opaqueFlag != opaqueFlag) {
        }

        String text = encodedText;
        int count = text.length() / 4;
        intTable = new int[count];

        for (int index = 0; index < count; ++index) {
            intTable[index] = text.charAt(index * 4) << 24 | text.charAt(index * 4 + 1) << 16 | text.charAt(index * 4 + 2) << 8
                    | text.charAt(index * 4 + 3);
        }

    }

    public final void draw(ScaledGraphics graphics) {
        if (opaqueFlag != opaqueFlag) {
        }

        // loadImage runs twice, once for the test and once for the draw, and both calls do the
        // same map lookup.
        if (!MainCanvas.noImages && this.loadImage() != null) {
            graphics.drawImage((Image) this.loadImage(), this.x, this.y, intTable[3]);
        }

    }
}
