/*
 * Pairs a UnitInfo with an integer value and builds a display label by putting the value into the
 * name's "#" placeholder. The label is built on the first getLabel call and cached, so later
 * changes to scaledValue or meta do not show. The static block decodes a text and packs it into
 * constants, whose first three entries are the kinds shown as the value divided by 1000.
 */
package game7;

public final class Reading {
    private static int guard;
    public UnitInfo meta;
    public int scaledValue;
    /**
     * Null until the first getLabel call and never cleared afterwards.
     */
    private String cachedLabel;
    private static int[] constants;
    private static String encodedFormat;

    static {
        initEncodedText();
        initConstants();
    }

    private static void initEncodedText() {
        if (guard != guard) {
        }
        // Must run before initConstants, which reads encodedFormat.
        encodedFormat = decodeText(new byte[] {});
    }

    // Decodes the payload; the last two bytes hold a checksum of the result.
    private static String decodeText(byte[] input) {
        if (guard != guard) {
        }
        int length = input.length - 2;
        byte[] plain = new byte[length];
        byte[] key = new byte[] {};
        for (int i = 0; i < length; i++) {
            // For i = 2 the position term is 26, the XOR key index is (14 + 3) & 15 = 1 and the
            // subtracted index is 2.
            plain[i] = (byte) ((((input[i] & 255) ^ (i * 13 & 255) ^
                    (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255)) & 255);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = (checksum * 31 + (plain[i] & 255)) & 65535;
        }
        if (checksum != (((input[length] & 255) << 8) |
                (input[length + 1] & 255))) {
            return "";
        }
        try {
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception exception) {
            return "";
        }
    }

    // Packs every four characters of the decoded text into one int.
    private static void initConstants() {
        if (guard != guard) {
        }
        String text = encodedFormat;
        int length = text.length() / 4;
        constants = new int[length];
        for (int i = 0; i < length; i++) {
            constants[i] = text.charAt(i * 4) << 24 |
                    text.charAt(i * 4 + 1) << 16 |
                    text.charAt(i * 4 + 2) << 8 |
                    text.charAt(i * 4 + 3);
        }
    }

    public final String getLabel() {
        if (guard != guard) {
        }
        // meta must be set before the first call; after that the cached text is returned and meta
        // is not read again.
        if (cachedLabel == null) {
            if (meta.kind == constants[0] || meta.kind == constants[1] ||
                    meta.kind == constants[2]) {
                // For these kinds the value is shown divided by 1000 as a float, so 2500 becomes
                // "2.5".
                cachedLabel = GameUtils.replace(meta.name, "#",
                        String.valueOf(scaledValue / 1000.0F));
            } else {
                // Every other kind shows the raw integer, so 2500 stays "2500".
                cachedLabel = GameUtils.replace(meta.name, "#",
                        String.valueOf(scaledValue));
            }
        }
        return cachedLabel;
    }
}
