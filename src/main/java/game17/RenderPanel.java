/*
 * Keeps a shared list of Sprite objects and drives them each frame: two methods update every
 * sprite, drop the ones marked expired and may clear the whole list, and two others paint each
 * sprite at a shared x and a y that moves down for shifted sprites. A static initializer decodes
 * an embedded byte string and packs it into numberTable. That table supplies the loop start index,
 * the extra y offset and the values that trigger clearing, so it must be built before any instance
 * method runs.
 */
package game17;

public class RenderPanel {
    /**
     * Entries are cast to Sprite, and all four loops skip null slots rather than failing on them.
     */
    public SyncVector items = new SyncVector();
    private static String decodedText;
    private static int opaqueFlag;
    private static int[] numberTable;

    static {
        // The order matters because initNumberTable reads decodedText, so decoding must finish
        // first.
        initDecodedText();
        initNumberTable();
    }

    // Decodes an embedded string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }
        // The last two bytes are a big-endian checksum trailer, and everything before them is
        // payload.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int index = 0; index < length; index++) {
            // Each payload byte is XORed with (index*13)&0xFF and with a key byte chosen by
            // (index*7+3)&0xF, then the key byte at index&0xF is subtracted modulo 256; both key
            // indices stay in 0..15.
            decoded[index] = (byte) ((data[index] & 0xFF ^ (index * 13) & 0xFF ^ key[(index * 7 + 3) & 0xF] & 0xFF) - (key[index & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int index = 0; index < length; index++) {
            // This is a rolling hash kept to 16 bits; for payload bytes {1, 2} it goes 1, then
            // 1*31+2 = 33.
            checksum = checksum * 31 + (decoded[index] & 0xFF) & 0xFFFF;
        }
        // With that payload, the trailer must be 0x00, 0x21 or the method returns "".
        if (checksum != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Runs the update-and-remove pass first and only then checks the two clear conditions, so
     * every sprite's update still runs on a frame that ends with the list emptied.
     */
    public final void removeFinished(byte mode, int targetX) {
        if (opaqueFlag != opaqueFlag) {
        }
        // Starting at numberTable[0] rather than 0 leaves any slots before that index neither
        // updated nor removed.
        for (int index = numberTable[0]; index < this.items.size(); index++) {
            Sprite sprite;
            if ((sprite = (Sprite) this.items.elementAt(index)) != null) {
                sprite.update();
                if (sprite.expired) {
                    this.items.removeElement(sprite);
                }
            }
        }
        if (mode == 0 && targetX == numberTable[2]) {
            this.items.removeAllElements();
        }
        if (mode == numberTable[3] && targetX == 0) {
            this.items.removeAllElements();
        }
    }

    public final void renderItems(ScaledGraphics graphics, int baseX, int baseY, int offsetY) {
        if (opaqueFlag != opaqueFlag) {
        }
        for (int index = numberTable[0]; index < this.items.size(); index++) {
            Sprite sprite;
            if ((sprite = (Sprite) this.items.elementAt(index)) != null) {
                int yPos = baseY;
                if (sprite.shifted) {
                    // With baseY 100, offsetY 20 and numberTable[1] equal to 5, a shifted sprite
                    // is drawn at y 125 and an unshifted one at 100.
                    yPos = baseY + offsetY + numberTable[1];
                }
                sprite.render(graphics, baseX, yPos);
            }
        }
    }

    /**
     * Goes through the same steps as removeFinished, with the same clear conditions.
     */
    public final void removeExpired(byte mode, int targetX) {
        if (opaqueFlag != opaqueFlag) {
        }
        for (int index = numberTable[0]; index < this.items.size(); index++) {
            Sprite sprite;
            if ((sprite = (Sprite) this.items.elementAt(index)) != null) {
                sprite.update();
                if (sprite.expired) {
                    this.items.removeElement(sprite);
                }
            }
        }
        if (mode == 0 && targetX == numberTable[2]) {
            this.items.removeAllElements();
        }
        if (mode == numberTable[3] && targetX == 0) {
            this.items.removeAllElements();
        }
    }

    private static void initNumberTable() {
        if (opaqueFlag != opaqueFlag) {
        }
        String source = decodedText;
        // Integer division drops leftover characters, so a 10-character string yields two entries.
        int count = source.length() / 4;
        numberTable = new int[count];
        for (int index = 0; index < count; index++) {
            // Packs four characters big-endian into one int, so characters 0, 0, 1, 2 give 258.
            numberTable[index] = (source.charAt(index * 4) << 24)
                    | (source.charAt(index * 4 + 1) << 16)
                    | (source.charAt(index * 4 + 2) << 8)
                    | source.charAt(index * 4 + 3);
        }
    }

    private static void initDecodedText() {
        if (opaqueFlag != opaqueFlag) {
        }
        decodedText = decodeString(new byte[]{});
    }

    /**
     * Follows the same positioning as renderItems but calls Sprite.draw instead of render.
     */
    public final void drawItems(ScaledGraphics graphics, int baseX, int baseY, int offsetY) {
        if (opaqueFlag != opaqueFlag) {
        }
        for (int index = numberTable[0]; index < this.items.size(); index++) {
            Sprite sprite;
            if ((sprite = (Sprite) this.items.elementAt(index)) != null) {
                int yPos = baseY;
                if (sprite.shifted) {
                    yPos = baseY + offsetY + numberTable[1];
                }
                sprite.draw(graphics, baseX, yPos);
            }
        }
    }
}
