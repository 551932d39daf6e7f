/*
 * Builds an image path for a sheet at a given scale by putting the scale in place of each "#" in
 * the sheet's path, and keeps the result on the instance. A static int table, filled once at class
 * load from a decoded string, lists the three sheet formats whose scale is read as thousandths.
 * The table must exist before getName runs.
 */
package game16;

public final class ImageRef {
    private static String emptyText;

    public SheetInfo sheet;
    public int scale;

    /**
     * Set on the first getName call and never cleared, so later changes to sheet or scale are not
     * seen.
     */
    private String cachedName;
    private static int[] intTable;

    static {
        // Strings come first because initInts reads emptyText.
        initStrings();
        initInts();
    }

    private static void initStrings() {
        emptyText = decodeString(new byte[]{});

    }

    /**
     * Undoes a per-byte mix of position mask and key bytes. It then checks a 16-bit hash of the
     * result against the last two bytes, read big-endian. On a mismatch or a UTF-8 failure it
     * returns an empty string.
     */
    private static String decodeString(byte[] data) {
        // Determine decoded length: total - 2 checksum bytes.
        int decodedLen = data.length - 2;
        byte[] decoded = new byte[decodedLen];
        byte[] keyBytes = {};
        int len = decodedLen;
        int i = 0;
        while(i < len) {
            int value = data[i] & 0xFF;
            int positionMask = (i * 13) & 0xFF;
            int keyMask = keyBytes[(i * 7 + 3) & 0xF] & 0xFF;
            int temp = value ^ positionMask ^ keyMask;
            temp -= keyBytes[i & 0xF] & 0xFF;
            decoded[i] = (byte) (temp & 0xFF);
            i++;
        }

        int checksum = 0;
        int idx = 0;
        while(idx < decodedLen) {
            int byteVal = decoded[idx] & 0xFF;
            // The hash keeps only the low 16 bits: bytes 1 then 2 give 1, then 1*31+2 = 33.
            checksum = (checksum * 31 + byteVal) & 0xFFFF;
            idx++;
        }

        int stored = ((data[decodedLen] & 0xFF) << 8) | (data[decodedLen + 1] & 0xFF);
        if(checksum != stored) {
            return "";
        }
        try {
            return new String(decoded, 0, decodedLen, "UTF-8");
        } catch(Exception e) {
            return "";
        }
    }

    // Packs every four chars of the source string into one int.
    private static void initInts() {
        String source = emptyText;
        int intCount = source.length() / 4;
        intTable = new int[intCount];
        for(int i = 0; i < intCount; i++) {
            intTable[i] =
                    source.charAt(i * 4) << 24
                    | source.charAt(i * 4 + 1) << 16
                    | source.charAt(i * 4 + 2) << 8
                    | source.charAt(i * 4 + 3);
        }
    }

    public ImageRef() {
    }

    public final String getName() {
        if(cachedName == null) {
            int format = sheet.format;
            if(format != intTable[0] && format != intTable[1] && format != intTable[2]) {
                String path3 = sheet.imagePath;
                String scaleStr3 = String.valueOf(scale);
                cachedName = GameUtil.replaceAll(path3, "#", scaleStr3);
            } else {
                // These formats store the scale in thousandths.
                float scaleValue = scale / 1000.0F;
                String path = sheet.imagePath;
                String scaleStr = String.valueOf(scaleValue);
                cachedName = GameUtil.replaceAll(path, "#", scaleStr);
            }
        }
        return cachedName;
    }
}
