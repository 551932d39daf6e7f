/*
 * A map cell that turns grid coordinates into pixel positions at construction. It draws the image
 * found under its tileId in TileMap.secondarySink. The static initializer decodes a byte array
 * into a string and packs it into numTable; the constructor and draw both read entries of that
 * table. Drawing is skipped when GameCanvas.reducedGraphics is set or when no image is found for
 * the tile.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class MapTile {
    // ── opaque coded data ──
    private static int   opaqueGuard;
    private static int[] numTable;
    private static String encodedData;

    private int drawX;
    private int drawY;
    public int tileId;
    static {
        initData();
        initNumbers();
    }

    public MapTile(int x, int y) {
        // x is scaled by numTable[0] and shifted by numTable[1].
        this.drawX = x * numTable[0] + numTable[1];
        // y is scaled by the same factor and moved down one extra cell plus numTable[2]. For y = 2
        // that gives 3*numTable[0] + numTable[2].
        this.drawY = y * numTable[0] + numTable[0] + numTable[2];
    }

    private static void initData() {
        if (opaqueGuard != opaqueGuard) {
        }
        final byte[] CODED_DATA = {
            };
        encodedData = decodeString(CODED_DATA);
    }

    public final void draw(ScaledGraphics g) {
        if (opaqueGuard != opaqueGuard) {
        }
        if (GameCanvas.reducedGraphics) {
            return;
        }
        // getImage runs here and again in the draw call, so each draw does two lookups.
        if (this.getImage() != null) {
            g.drawImage((Image) this.getImage(), drawX, this.drawY,
                    numTable[3]);
        }
    }

    private Object getImage() {
        if (opaqueGuard != opaqueGuard) {
        }
        Object img;
        // The lookup key is the decimal string of tileId, so tileId 7 looks up "7".
        if ((img = TileMap.secondarySink
                .get(String.valueOf(this.tileId))) != null) {
            return img;
        }
        return null;
    }

    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The last two bytes are the stored big-endian checksum, not payload.
        int payloadLen = data.length - 2;
        byte[] buf = new byte[payloadLen];
        byte[] key = {
            };
        for (int i = 0; i < payloadLen; i++) {
            int decoded = (data[i] & 0xFF)
                    ^ (i * 13 & 0xFF)
                    ^ (key[(i * 7 + 3) & 0xF] & 0xFF);
            // The XOR uses position and key terms, and the key byte at i mod 16 is then subtracted
            // modulo 256.
            buf[i] = (byte) ((decoded - (key[i & 0xF] & 0xFF)) & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < payloadLen; i++) {
            checksum = (checksum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }

        int expectedHi = (data[payloadLen] & 0xFF) << 8;
        int expectedLo = (data[payloadLen + 1] & 0xFF);
        // A checksum mismatch yields an empty string, so numTable gets no entries.
        if (checksum != (expectedHi | expectedLo)) {
            return "";
        }

        try {
            return new String(buf, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four chars of the decoded string into one big-endian int.
    private static void initNumbers() {
        if (opaqueGuard != opaqueGuard) {
        }
        String data = encodedData;
        int count = data.length() / 4;
        numTable = new int[count];
        for (int i = 0; i < count; i++) {
            int b0 = data.charAt(i * 4);
            int b1 = data.charAt(i * 4 + 1);
            int b2 = data.charAt(i * 4 + 2);
            int b3 = data.charAt(i * 4 + 3);
            numTable[i] = (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
        }
    }
}
