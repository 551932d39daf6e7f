/*
 * Builds a shared array of label strings once, at class initialization. The static block first
 * decodes labelText and tableSource, then unpacks tableSource into tableValues, and finally sizes
 * the array and fills three slots from those values, each with the same labelText. copyLabels
 * returns a new array on every call, so changes a caller makes to it do not reach the shared one.
 */
package app.strings;

public final class Labels {

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] buf) {
        if (opFlag != opFlag) {
            opFlag = opFlag;
        }
        byte[] dec;
        int i;
        // The last two input bytes are the checksum, not text.
        dec = new byte[(buf).length - 2];
        byte[] k = {};
        i = 0;
        while (i < dec.length) {
            dec[i] = (byte) ((((int) (buf)[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ ((int) k[(i * 7 + 3) & 0xF] & 0xFF)) - ((int) k[i & 0xF] & 0xFF));
            i++;
        }
        int h = 0;
        i = 0;
        while (i < dec.length) {
            // Same 16-bit rolling hash as in the other decoders: h = h * 31 + byte, masked to
            // 0xFFFF.
            h = ((h * 31 + ((int) dec[i] & 0xFF)) & 0xFFFF);
            i++;
        }
        int stored = (((int) buf[buf.length - 2] & 0xFF) << 8) | ((int) buf[buf.length - 1] & 0xFF);
        if (h != stored) {
            return "";
        }
        try {
            return new String(dec, 0, dec.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four chars of tableSource into one int.
    private static void initIntTable() {
        if (opFlag != opFlag) {
            opFlag = opFlag;
        }
        String s = tableSource;
        // Four chars make one int; any remainder is dropped.
        tableValues = new int[s.length() / 4];
        for (int i = 0; i < tableValues.length; i++) {
            tableValues[i] = (((int) s.charAt(i * 4)) << 24)
                    | (((int) s.charAt(i * 4 + 1)) << 16)
                    | (((int) s.charAt(i * 4 + 2)) << 8)
                    | ((int) s.charAt(i * 4 + 3));
        }
    }
    private static String labelText;
    private static String tableSource;
    private static final String[] labels;
    private static int opFlag;
    private static int[] tableValues;

    static {
        // initStrings must come first because initIntTable reads tableSource.
        initStrings();
        initIntTable();
        // The array length comes from tableValues[1], so the three indices used below must be
        // smaller or class initialization fails.
        String[] names = new String[tableValues[1]];
        names[tableValues[0]] = labelText;
        names[tableValues[2]] = labelText;
        names[tableValues[3]] = labelText;
        labels = names;
    }

    private static void initStrings() {
        if (opFlag != opFlag) {
            opFlag = opFlag;
        }
        labelText = decodeString(new byte[]{});
        tableSource = decodeString(new byte[]{});
    }

    public static String[] copyLabels() {
        if (opFlag != opFlag) {
            opFlag = opFlag;
        }
        String[] copy = new String[labels.length];
        // The copy spans labels.length elements from the same offset in both arrays.
        System.arraycopy(labels, tableValues[0], copy, tableValues[0], labels.length);
        return copy;
    }
}
