/*
 * Holds one item's attributes, set once in the constructor, and answers two range questions about
 * its kind byte. The static initializer first decodes a byte array into a string, then packs that
 * string into an int table. The kind checks compare against entries of that table instead of
 * literals. Decoding reverses a per-position XOR and subtraction with a 16-byte key, then checks a
 * 16-bit checksum before the bytes are turned into a UTF-8 string.
 */
package unnamed;

public final class ItemDef {
    // ── opaque coded data ──
    private static int   opaqueGuard;
    private static int[] numTable;
    private static String encodedData;

    public short itemId;

    public byte kind;
    public byte tier;
    public String displayName;
    public String description;
    public byte category;
    public short attack;
    public short defense;
    public boolean stackable;
    static {
        initData();
        initNumbers();
    }

    public ItemDef(short id, byte kind, byte level, String name, String desc,
                   byte category, short attack, short defense, boolean stackable) {
        this.itemId = id;
        // id is a separate int field that gets the same value as itemId, widened from short.
        this.id = id;
        this.kind = kind;
        this.tier = level;
        // The id is appended in parentheses, so name "Sword" with id 12 gives "Sword (12)".
        this.displayName = name + " (" + this.itemId + ")";
        this.description = desc;
        this.category = category;
        this.attack = attack;
        this.defense = defense;
        this.stackable = stackable;
    }

    private static void initData() {
        if (opaqueGuard != opaqueGuard) {
        }
        final byte[] CODED_DATA = {
            };
        encodedData = decodeString(CODED_DATA);
    }

    public final boolean isBasicKind() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Both results come from numTable[1] and numTable[2] tested against zero. kind is a signed
        // byte, so a negative kind always takes the second branch.
        return kind >= 0 && kind <= numTable[0]
                ? numTable[1] != 0
                : numTable[2] != 0;
    }

    public final boolean isAdvancedKind() {
        if (opaqueGuard != opaqueGuard) {
        }
        // This uses the same result pattern as isBasicKind, with both bounds, numTable[3] and
        // numTable[4], inclusive.
        return kind >= numTable[3] && kind <= numTable[4]
                ? numTable[1] != 0
                : numTable[2] != 0;
    }

    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The last two bytes of data hold a big-endian checksum and are not part of the payload.
        int payloadLen = data.length - 2;
        byte[] buf = new byte[payloadLen];
        byte[] key = {
            };
        for (int i = 0; i < payloadLen; i++) {
            // Each byte is XORed with the low byte of i*13 and with the key byte at (i*7+3) mod
            // 16. For i = 2 that is 26 and key index 1.
            int decoded = (data[i] & 0xFF)
                    ^ (i * 13 & 0xFF)
                    ^ (key[(i * 7 + 3) & 0xF] & 0xFF);
            // After the XOR, the key byte at i mod 16 is subtracted modulo 256.
            buf[i] = (byte) ((decoded - (key[i & 0xF] & 0xFF)) & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < payloadLen; i++) {
            // This is a rolling base-31 hash kept to 16 bits, so it can be compared with the two
            // stored bytes.
            checksum = (checksum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }

        int expectedHi = (data[payloadLen] & 0xFF) << 8;
        int expectedLo = (data[payloadLen + 1] & 0xFF);
        // On a mismatch it returns an empty string, which leaves initNumbers with a zero-length
        // table.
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
    /**
     * Of these fields only id is assigned in this class; the others keep their default values
     * unless set from outside.
     */
    public int QueueDrainer;
    public int id;
    public int key;
    public String message;
    public int messageType;
    public boolean rare;
    public int subtype;
    public int type;
    public int typeId;
    public int zoneId;
}
