/*
 * Builds a text key for a scaled image and caches it per instance: getKey hands the ImageInfo's
 * base name, "#" and the scale text to GameUtils.replaceAll. The scale is written as thousandths
 * for type codes equal to any of the first three table ints, and as a whole number otherwise. The
 * static initializer decodes one packed string before it splits that string into the int table, so
 * initStaticData must run before initIntConstants.
 */
package game24;

public final class FrameKey {
// region obfuscation-init
    private static String initData;
    private static int[] intConstants;
    private static int opaqueInt;
    // endregion

    public ImageInfo source;
    public int scale;
    private String cachedName;

    private static void initStaticData() {

        byte[][] byteData = {new byte[]{}};
        initData = decodeString(byteData[0]);
    }

    /**
     * Undoes a per-byte transform over all but the last two bytes, which hold a big-endian 16-bit
     * checksum of the result; a mismatch or a failed UTF-8 conversion returns an empty string.
     */
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] result = new byte[len];

        byte[] keyA = {};

        int i = 0;
        while (i < len) {
            int encBase = data[i] & 0xFF;
            int shiftedIndex = (i * 13) & 0xFF;
            int keyIdx = ((i * 7) + 3) & 15;
            int keyVal = keyA[keyIdx] & 0xFF;
            int xorPart = encBase ^ shiftedIndex ^ keyVal;
            int subIdx = i & 15;
            int subVal = keyA[subIdx] & 0xFF;
            int decoded = (xorPart - subVal) & 0xFF;
            result[i] = (byte) decoded;
            i += 1;
        }


        int checksum = 0;
        int j = 0;
        while (j < len) {
            // Addition binds tighter than &, so this is (checksum * 31 + byte) mod 65536; bytes
            // 65, 66 give 65, then 2081, which trailer bytes 0x08, 0x21 would match.
            checksum = checksum * 31 + (result[j] & 0xFF) & 0xFFFF;
            j += 1;
        }

        int storedHigh = (data[len] & 0xFF) << 8;
        int storedLow = data[len + 1] & 0xFF;
        int storedChecksum = storedHigh | storedLow;

        if (checksum != storedChecksum) {
            return "";
        }
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initIntConstants() {
        int totalBytes = initData.length();
        // Four chars make one int, with the first char in the top byte; a length not divisible by
        // four drops the leftover chars, so ten chars give two ints.
        int intCount = totalBytes / 4;
        intConstants = new int[intCount];

        int idx = 0;
        while (idx < intCount) {
            int c0 = initData.charAt(idx * 4);
            int c1 = initData.charAt(idx * 4 + 1);
            int c2 = initData.charAt(idx * 4 + 2);
            int c3 = initData.charAt(idx * 4 + 3);
            intConstants[idx] = c0 << 24 | c1 << 16 | c2 << 8 | (int) c3;
            idx++;
        }
    }

    static {
        initStaticData();
        initIntConstants();
    }

    public final String getKey() {
        // cachedName is filled only once, so later changes to source or scale do not change the
        // returned key.
        if (this.cachedName == null) {
            if (source.typeCode != intConstants[0] && source.typeCode != intConstants[1] && source.typeCode != intConstants[2]) {
                this.cachedName = GameUtils.replaceAll(source.baseName, "#", String.valueOf(scale));
            } else {
                // A scale of 1500 becomes the float 1.5 and is written as "1.5"; on the other
                // branch it stays "1500".
                float scaledValue = (float) scale / 1000.0F;
                this.cachedName = GameUtils.replaceAll(source.baseName, "#", String.valueOf(scaledValue));
            }
        }
        return this.cachedName;
    }
}
