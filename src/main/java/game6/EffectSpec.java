/*
 * Holds one effect's frame count, speed, label, duration and looping flag, along with a category
 * taken from a static int table. The table is built once at class load: embedded bytes are
 * transformed and checked against a 16-bit checksum, then every four characters of the resulting
 * string are packed into one int.
 */
package game6;

public final class EffectSpec {

    private static int guard;
    private static String encodedTable;
    /**
     * Indexed by the constructor's type argument, from 0 to 6.
     */
    private static int[] table;
    public int frames;
    public int speed;
    public String label;
    public int duration;
    public boolean looping;
    public int priority;
    public int category;

    static {
        // initTable packs whatever string initEncodedTable stored, so the two calls must run in
        // this order.
        initEncodedTable();
        initTable();
    }

    public EffectSpec(int type, int frames, int speed, String label, int duration, boolean looping) {
        // A type outside 0–6 matches no case, and category keeps its default of 0.
        switch (type) {
            case 0:
                this.category = table[0];
                break;
            case 1:
                this.category = table[1];
                break;
            case 2:
                this.category = table[2];
                break;
            case 3:
                this.category = table[3];
                break;
            case 4:
                this.category = table[4];
                break;
            case 5:
                this.category = table[5];
                break;
            case 6:
                this.category = table[6];
                break;
        }

        this.frames = frames;
        this.speed = speed;
        this.label = label;
        this.duration = duration;
        this.looping = looping;
    }

    private static void initEncodedTable() {
        // The 36 bytes are 34 payload bytes followed by a 2-byte checksum. Since UTF-8 yields at
        // most 34 characters from them, the table holds at most 8 ints.
        byte[] data = new byte[]{(byte) 0x7E, (byte) 0x0B, (byte) 0x4F, (byte) 0x30, (byte) 0x13, (byte) 0x1F, (byte) 0x3F, (byte) 0x5B, (byte) 0xB1, (byte) 0x56, (byte) 0x1E, (byte) 0xBF, (byte) 0xF3, (byte) 0xF6, (byte) 0xE3, (byte) 0x02, (byte) 0xAE, (byte) 0xD9, (byte) 0xFF, (byte) 0x23, (byte) 0xAA, (byte) 0x4F, (byte) 0x6D, (byte) 0x69, (byte) 0xA2, (byte) 0x84, (byte) 0xCE, (byte) 0x6D, (byte) 0xC5, (byte) 0x00, (byte) 0xB4, (byte) 0x52, (byte) 0xC2, (byte) 0x0C, (byte) 0x6A, (byte) 0x57};
        encodedTable = decodeBytes(data);
    }

    // Packs every four characters of the decoded string into one int.
    private static void initTable() {
        String s = encodedTable;
        int len = s.length() / 4;
        table = new int[len];
        for (int i = 0; i < len; i++) {
            // Each character fills one byte lane, with the first character in the top byte.
            table[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    // Decodes an obfuscated constant; the last two bytes hold a checksum of the payload.
    private static String decodeBytes(byte[] data) {
        // The final two bytes are kept out of the payload and used only to compare against the
        // checksum.
        int payloadLen = data.length - 2;
        byte[] decoded = new byte[payloadLen];
        byte[] key = new byte[]{};
        // Key bytes are picked by (i*7+3)&15 and i&15, so both indexes repeat every 16 positions.
        for (int i = 0; i < payloadLen; i++) {
            int b0 = data[i] & 0xFF;
            int b1 = (i * 13) & 0xFF;
            int keyIdx = (i * 7 + 3) & 15;
            b0 ^= b1;
            b0 ^= key[keyIdx] & 0xFF;
            b0 -= key[i & 15] & 0xFF;
            decoded[i] = (byte) (b0 & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < payloadLen; i++) {
            // This matches the hash in EffectManager: the decoded bytes are multiplied by 31,
            // summed and masked to 0xFFFF.
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int storedHi = data[payloadLen] & 0xFF;
        int storedLo = data[payloadLen + 1] & 0xFF;
        // The stored checksum is big-endian, with its high byte before its low byte.
        if (checksum != ((storedHi << 8) | storedLo)) {
            return "";
        }
        try {
            // If the decoded bytes are not valid UTF-8, they become replacement characters instead
            // of an exception.
            return new String(decoded, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
