/*
 * Describes one texture by its kind code, size, label, limit and an enabled flag. The kind comes
 * from codeTable, which the static initializer builds by decoding a 36-byte embedded array into
 * text and packing that text four characters per int. If the checksum fails, the text is empty and
 * codeTable has no entries, so constructing with types 0 to 6 would throw
 * ArrayIndexOutOfBoundsException.
 */
package game17;

public final class TextureInfo {
    /**
     * Filled once at class load and read only by the constructor.
     */
    private static int[] codeTable;
    public int limit;
    private static String textData;
    public int kind;
    public int depth;
    public boolean enabled;
    private static int opaqueFlag2;
    public int width;
    public int height;
    public String label;

    static {
        // initCodeTable reads textData, so the text must be decoded first.
        initTextData();
        initCodeTable();
    }

    /**
     * Types 0 to 6 copy codeTable at the same index, which needs at least seven entries, meaning
     * 28 decoded characters; any other type leaves kind at its default of 0.
     */
    public TextureInfo(int type, int width, int height, String label, int limit, boolean enabled) {
        switch (type) {
            case 0:
                this.kind = codeTable[0];
                break;
            case 1:
                this.kind = codeTable[1];
                break;
            case 2:
                this.kind = codeTable[2];
                break;
            case 3:
                this.kind = codeTable[3];
                break;
            case 4:
                this.kind = codeTable[4];
                break;
            case 5:
                this.kind = codeTable[5];
                break;
            case 6:
                this.kind = codeTable[6];
                break;
            default:
                break;
        }
        this.width = width;
        this.height = height;
        this.label = label;
        this.limit = limit;
        this.enabled = enabled;
    }

    private static void initTextData() {
        if (opaqueFlag2 != opaqueFlag2) {
        }
        // There are 34 payload bytes followed by the 2-byte checksum trailer that decodeText
        // expects at the end.
        byte[] encoded = new byte[36];
        encoded[0] = 126;
        encoded[1] = 11;
        encoded[2] = 79;
        encoded[3] = 48;
        encoded[4] = 19;
        encoded[5] = 31;
        encoded[6] = 63;
        encoded[7] = 91;
        encoded[8] = -79;
        encoded[9] = 86;
        encoded[10] = 30;
        encoded[11] = -65;
        encoded[12] = -13;
        encoded[13] = -10;
        encoded[14] = -29;
        encoded[15] = 2;
        encoded[16] = -82;
        encoded[17] = -39;
        encoded[18] = -1;
        encoded[19] = 35;
        encoded[20] = -86;
        encoded[21] = 79;
        encoded[22] = 109;
        encoded[23] = 105;
        encoded[24] = -94;
        encoded[25] = -124;
        encoded[26] = -50;
        encoded[27] = 109;
        encoded[28] = -59;
        encoded[30] = -76;
        encoded[31] = 82;
        encoded[32] = -62;
        encoded[33] = 12;
        encoded[34] = 106;
        encoded[35] = 87;
        textData = decodeText(encoded);
    }

    private static void initCodeTable() {
        if (opaqueFlag2 != opaqueFlag2) {
        }
        String source = textData;
        // Characters left over beyond a multiple of four are ignored.
        int count = source.length() / 4;
        codeTable = new int[count];
        for (int index = 0; index < count; index++) {
            // Each character is shifted into its own byte position and ORed in, so characters 0,
            // 0, 0, 7 give 7.
            codeTable[index] = (source.charAt(index * 4) << 24)
                    | (source.charAt(index * 4 + 1) << 16)
                    | (source.charAt(index * 4 + 2) << 8)
                    | source.charAt(index * 4 + 3);
        }
    }

    // Decodes an embedded string; returns "" when the trailing checksum does not match.
    private static String decodeText(byte[] data) {
        if (opaqueFlag2 != opaqueFlag2) {
        }
        // The payload length excludes the two trailer bytes, so the 36-byte array here decodes 34
        // bytes.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int index = 0; index < length; index++) {
            // Applies the same XOR-then-subtract step as RenderPanel.decodeString, with key
            // indices kept in 0..15 by the & 0xF masks.
            decoded[index] = (byte) ((data[index] & 0xFF ^ (index * 13) & 0xFF ^ key[(index * 7 + 3) & 0xF] & 0xFF) - (key[index & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int index = 0; index < length; index++) {
            checksum = checksum * 31 + (decoded[index] & 0xFF) & 0xFFFF;
        }
        // The trailer is read big-endian, and a mismatch returns "", which leaves codeTable empty.
        if (checksum != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
