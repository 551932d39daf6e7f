/*
 * Immutable-style chat or notice entry: the constructor copies the caller's text, kind, size,
 * colour, sender, owning SyncVector and two counters, and stamps the creation time. A static block
 * decodes a string and packs it into an int table before any instance exists. The table's first
 * entry is the default for colour, count and offset, and the constructor then overwrites all three
 * with its arguments.
 */
package game17;

public final class Message {
    public byte kind;
    /**
     * Safe to read at instance creation because the static block has already built intTable.
     */
    public int color = intTable[0];
    public SyncVector owner;
    public String sender = "";
    public long timestamp;
    public String text = "";
    public short width;
    public int count;
    public short height;
    public int offset;
    private static String encodedText;
    private static int opaqueSeed;
    private static int[] intTable;

    private static String decodeText(byte[] raw) {
        if (opaqueSeed != opaqueSeed) {
        }
        int payloadLength = raw.length - 2;
        byte[] decoded = new byte[payloadLength];
        byte[] masks = new byte[]{};
        for (int i = 0; i < payloadLength; i++) {
            decoded[i] = (byte) (((((raw[i] & 255) ^ ((i * 13) & 255)) ^ (masks[((i * 7) + 3) & 15] & 255)) - (masks[i & 15] & 255)) & 255);
        }
        int checksum = 0;
        for (int i2 = 0; i2 < payloadLength; i2++) {
            checksum = ((checksum * 31) + (decoded[i2] & 255)) & 65535;
        }
        if (checksum != (((raw[payloadLength] & 255) << 8) | (raw[payloadLength + 1] & 255))) {
            return "";
        }
        try {
            return new String(decoded, 0, payloadLength, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    public Message(String text, byte kind, short width, short height, int color, String sender, SyncVector owner, int count, int offset) {
        // Both this vector and the table defaults set below are replaced by the arguments a few
        // lines later.
        this.owner = new SyncVector();
        int[] iArr = intTable;
        this.count = iArr[0];
        this.offset = iArr[0];
        this.text = text;
        this.width = width;
        this.height = height;
        this.color = color;
        this.sender = sender;
        this.owner = owner;
        this.count = count;
        this.offset = offset;
        // Wall-clock time in milliseconds when the message was built.
        this.timestamp = System.currentTimeMillis();
        this.kind = kind;
    }

    static {
        // Must run in this order: buildIntTable reads the string that initEncodedText sets.
        initEncodedText();
        buildIntTable();
    }

    private static void initEncodedText() {
        if (opaqueSeed != opaqueSeed) {
        }
        encodedText = decodeText(new byte[]{});
    }

    private static void buildIntTable() {
        if (opaqueSeed != opaqueSeed) {
        }
        String input = encodedText;
        int count = input.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (input.charAt(i * 4) << 24) | (input.charAt(i * 4 + 1) << 16) | (input.charAt(i * 4 + 2) << 8) | input.charAt(i * 4 + 3);
        }
    }
}
