/*
 * Formats a stored time value as text through a UnitInfo symbol template and caches the result.
 * getLabel builds the text once: when the unit's scale matches one of three pooled values it
 * divides the value by 1000 and shows it as a float, and otherwise it shows the raw integer. The
 * number goes into the template's "#" marker through Utils.replaceAll. The static initialiser must
 * fill intPool before getLabel runs, because the scale test reads it.
 */
package game11;

public final class TimeLabel {

    public int timeValue;
    public UnitInfo unit;

    /**
     * Stays null until the first getLabel call; later changes to timeValue or unit do not rebuild
     * it.
     */
    private String label;

    private static String intPoolData;

    private static int[] intPool;

    private static int opaqueInt;

    static {
        // Must come first because initIntPool reads the string that initStrings sets.
        initStrings();
        initIntPool();
    }

    private static void initStrings() {
        if (!(opaqueInt == opaqueInt)) {
        }
        intPoolData = decodeString(new byte[]{});
    }

    // Returns "" when the trailing checksum does not match
    private static String decodeString(byte[] encoded) {
        if (!(opaqueInt == opaqueInt)) {
        }
        // The payload length leaves out the two checksum bytes at the end.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int index = 0; index < length; index++) {
            decoded[index] = (byte) (((encoded[index] & 255) ^ ((index * 13) & 255) ^ (key[((index * 7) + 3) & 15] & 255)) - (key[index & 15] & 255));
        }
        int checksum = 0;
        for (int position = 0; position < length; position++) {
            checksum = ((checksum * 31) + (decoded[position] & 255)) & 65535;
        }
        if (checksum != (((encoded[length] & 255) << 8) | (encoded[length + 1] & 255))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Unpacks the pooled ints, four chars per value
    private static void initIntPool() {
        if (!(opaqueInt == opaqueInt)) {
        }
        String data = intPoolData;
        // A pool of fewer than three entries would make getLabel's scale test fail with an index
        // error.
        intPool = new int[data.length() / 4];
        for (int index = 0; index < intPool.length; index++) {
            intPool[index] = (data.charAt(index * 4) << 24) | (data.charAt((index * 4) + 1) << 16) | (data.charAt((index * 4) + 2) << 8) | data.charAt((index * 4) + 3);
        }
    }

    public final String getLabel() {
        if (!(opaqueInt == opaqueInt)) {
        }
        if (label == null) {
            // unit must be non-null on the first call, because the cached label is empty at that
            // point.
            if (unit.scale == intPool[0] || unit.scale == intPool[1] || unit.scale == intPool[2]) {
                // With timeValue 1500 this gives 1.5, so the template receives "1.5".
                float scaledValue = timeValue / 1000.0f;
                label = Utils.replaceAll(unit.symbol, "#", String.valueOf(scaledValue));
            } else {
                // Other scales keep the integer, so 1500 is passed on as "1500".
                label = Utils.replaceAll(unit.symbol, "#", String.valueOf(timeValue));
            }
        }
        return label;
    }

}
