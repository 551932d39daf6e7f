/*
 * Builds the display text for a resource by replacing each "#" in its name with the scale value.
 * For kinds that match the first three entries of a static int table, scale is divided by 1000
 * first. The static block decodes the table string and then unpacks it into ints. getText builds
 * the result once and caches it.
 */
package game21;

public final class Caption {
    private static int guardValue;
    private static int[] intTable;
    private static String tableSource;




	static {
        // Must run first, because initIntTable reads tableSource.
        initStrings();
        initIntTable();
    }



    public Resource resource;
    public int scale;

    /**
     * Filled on the first getText call, so later changes to scale or resource are not reflected.
     */
    private String cachedText;


private static void initStrings() {
        if (guardValue != guardValue) { }

        tableSource = decodeText
                (new byte[] {  });
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeText(byte[] encoded) {
        if (guardValue != guardValue) { }
        int len = encoded.length - 2;
        byte[] data = new byte[len];
        byte[] key = new byte[] {  };
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with (i*13)&0xFF and the key byte at (i*7+3)&0x0F, then the key
            // byte at i&0x0F is subtracted, so only 16 key entries are ever read.
            data[i] = (byte)
                    (((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF))
                            - (key[i & 0x0F] & 0xFF));
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // Polynomial hash over the decoded bytes, kept to 16 bits.
            checksum = (checksum * 31 + (data[i] & 0xFF)) & 0xFFFF;
        }
        // The checksum is stored big-endian in the two trailing bytes.
        int stored = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (checksum != stored) {
            return "";
        }
        try {
            return new String(data, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
public final String getText() {
        if (guardValue != guardValue) { }
        if (cachedText == null) {
            // Some kinds store the value in thousandths.
            if (resource.kind == intTable[0] || resource.kind == intTable[1] || resource.kind == intTable[2]) {
                // Float division, so scale 1500 becomes 1.5 and "#" is replaced by "1.5".
                float displayValue = (float) scale / 1000;
                cachedText = GameUtil.replaceAll(resource.name, "#", String.valueOf(displayValue));
            } else {
                cachedText = GameUtil.replaceAll(resource.name, "#", String.valueOf(scale));
            }
        }
        return cachedText;
    }

    // Unpacks the table string into ints, four chars per value.
    private static void initIntTable() {
            if (guardValue != guardValue) { }
            String s = tableSource;
            int n = s.length() / 4;
            intTable = new int[n];
            for (int i = 0; i < n; i++) {
                // First char goes highest, so chars 0,0,1,2 give 258; chars left over past a
                // multiple of four are dropped.
                intTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                                            | (s.charAt(i * 4 + 2) <<  8) | s.charAt(i * 4 + 3);
            }
        }}
