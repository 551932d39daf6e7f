/*
 * Describes one text item by a kind, a size, a label, a duration, a visibility flag and a slot.
 * The constructor turns a type code into a kind constant taken from numericTable. The static block
 * builds numericTable by decoding a fixed byte array into stringTable and packing each group of
 * four chars into an int. Java runs that static block before the first constructor call, so the
 * table is ready whenever a type is mapped.
 */
package game19;

public final class TextBlock {
    private static int[] numericTable;
    /**
     * The constructor never sets slot, so it stays 0 until a caller assigns it.
     */
    public int slot;
    public int kind;
    public int width;
    public int height;
    public String label;
    public int duration;
    public boolean visible;
    private static String stringTable;
    private static int opaqueGuard;

    private static void initStrings() {
        int guard = opaqueGuard;
        if (opaqueGuard != guard) {
            guard = opaqueGuard;
        }
        // The 36 bytes are 34 payload bytes for decodeString plus a two-byte checksum; index 29 is
        // never assigned and keeps its default of zero.
        byte[] data = new byte[36];
        data[0] = 126;
        data[1] = 11;
        data[2] = 79;
        data[3] = 48;
        data[4] = 19;
        data[5] = 31;
        data[6] = 63;
        data[7] = 91;
        data[8] = -79;
        data[9] = 86;
        data[10] = 30;
        data[11] = -65;
        data[12] = -13;
        data[13] = -10;
        data[14] = -29;
        data[15] = 2;
        data[16] = -82;
        data[17] = -39;
        data[18] = -1;
        data[19] = 35;
        data[20] = -86;
        data[21] = 79;
        data[22] = 109;
        data[23] = 105;
        data[24] = -94;
        data[25] = -124;
        data[26] = -50;
        data[27] = 109;
        data[28] = -59;
        data[30] = -76;
        data[31] = 82;
        data[32] = -62;
        data[33] = 12;
        data[34] = 106;
        data[35] = 87;
        stringTable = TextBlock.decodeString(data);
    }

    // every four chars of the decoded string pack one int constant
    private static void initNumbers() {
        int guard = opaqueGuard;
        if (opaqueGuard != guard) {
            guard = opaqueGuard;
        }
        String table = stringTable;
        // The table holds one int for each complete group of four chars, and the constructor
        // indexes it up to position 6.
        numericTable = new int[table.length() / 4];
        int index = 0;
        while (index < numericTable.length) {
            // Packs four chars from high byte to low byte, so chars 0, 0, 0, 5 give 5.
            TextBlock.numericTable[index] = table.charAt(index * 4) << 24 | table.charAt(index * 4 + 1) << 16 | table.charAt(index * 4 + 2) << 8 | table.charAt(index * 4 + 3);
            ++index;
        }
    }

    public TextBlock(int type, int width, int height, String label, int duration, boolean visible) {
        // A type outside 0–6 matches no case and leaves kind at its default of 0; case 6 has no
        // break, but as the last case it simply ends the switch.
        switch (type) {
            case 0: {
                this.kind = numericTable[0];
                break;
            }
            case 1: {
                this.kind = numericTable[1];
                break;
            }
            case 2: {
                this.kind = numericTable[2];
                break;
            }
            case 3: {
                this.kind = numericTable[3];
                break;
            }
            case 4: {
                this.kind = numericTable[4];
                break;
            }
            case 5: {
                this.kind = numericTable[5];
                break;
            }
            case 6: {
                this.kind = numericTable[6];
            }
        }
        // The remaining arguments are stored as given, with no range or null checks, so a null
        // label or a negative size is kept unchanged.
        this.width = width;
        this.height = height;
        this.label = label;
        this.duration = duration;
        this.visible = visible;
    }

    // the last two bytes hold a checksum of the decoded text
    private static String decodeString(byte[] data) {
        int guard = opaqueGuard;
        if (opaqueGuard != guard) {
            guard = opaqueGuard;
        }
        // The last two bytes are excluded from decoding and read back below as the expected
        // checksum.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        int i = 0;
        while (i < length) {
            // The decode uses the same XOR-then-subtract rule and the same key index pattern as
            // the other decoders, wrapping each result into 0..255.
            decoded[i] = (byte)((data[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
            ++i;
        }
        int checksum = 0;
        int j = 0;
        while (j < length) {
            // Each step multiplies by 31, adds the unsigned byte and keeps the low 16 bits.
            checksum = checksum * 31 + (decoded[j] & 0xFF) & 0xFFFF;
            ++j;
        }
        int expected = (data[length] & 0xFF) << 8 | data[length + 1] & 0xFF;
        // Any mismatch yields an empty string, and initNumbers packs the result regardless.
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception exception) {
            return "";
        }
    }

    static {
        // The string must be decoded before initNumbers can split it into ints.
        TextBlock.initStrings();
        TextBlock.initNumbers();
    }
}
