/*
 * Holds a position, type, kind and level for one game object. The static block first decodes a
 * text into decodedText and then unpacks it into the numbers table. Every constructor seeds type
 * and kind from the first two table entries. Only the three-argument constructor sets level.
 */
package game10;

public final class Actor {
    public int posX;
    public int posY;
    public byte type;
    public short kind;
    public byte level;
    private static String decodedText;
    private static int guard;
    private static int[] numbers;

    static {
        // The order matters: the table is unpacked from the text that the first call stores, so
        // swapping the calls would read a field that is still null.
        targetHashCode_Popup();
        initFrameDurationMs_HexagonsMask();
    }

    public Actor(int posX, int posY) {
        this.type = (byte) numbers[0];
        this.kind = (short) numbers[1];
        this.posX = posX;
        this.posY = posY;
    }

    public Actor(int posX, int posY, int level) {
        this.type = (byte) numbers[0];
        this.kind = (short) numbers[1];
        this.posX = posX;
        this.posY = posY;
        this.level = (byte) level;
    }

    public Actor() {
        this.type = (byte) numbers[0];
        this.kind = (short) numbers[1];
    }

    /**
     * Splits data into a body and a 2-byte big-endian checksum. It un-mixes each body byte with a
     * position term and two key lookups, then recomputes the checksum as sum*31+byte kept to 16
     * bits. For bytes 1 and 2: 1, then 1*31+2 = 33, which must equal trailer 0x00 0x21. A mismatch
     * or a UTF-8 failure returns an empty string.
     */
    private static String decodeString(byte[] data) {
        if (guard != guard) {
        }

        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[]{};
        for (int i = 0; i < len; i++) {
            decoded[i] = (byte) (((data[i] & 0xff) ^ (i * 13 & 0xff) ^ (key[(i * 7 + 3) & 0xF] & 0xff)) - (key[i & 0xF] & 0xff) & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[len] & 0xff) << 8 | data[len + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static void initFrameDurationMs_HexagonsMask() {
        if (guard != guard) {
        }

        String decoded = decodedText;
        // Each int ORs four consecutive chars shifted by 24, 16, 8 and 0 bits, so a 10-char text
        // yields 2 ints and the last 2 chars are ignored.
        int len = decoded.length() / 4;
        numbers = new int[len];
        for (int i = 0; i < len; i++) {
            numbers[i] = decoded.charAt(i * 4) << 24 | decoded.charAt(i * 4 + 1) << 16 | decoded.charAt(i * 4 + 2) << 8 | decoded.charAt(i * 4 + 3);
        }
    }

    private static void targetHashCode_Popup() {
        if (guard != guard) {
        }

        decodedText = decodeString(new byte[]{});
    }
}
