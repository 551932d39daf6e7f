/*
 * Describes one part with an Asset, an integer scaleCode and a lazily built label, plus image and
 * offset fields. The static initializer fills intConstants from encodedText before any getLabel
 * call. getLabel compares the asset's revision against the first three table entries to choose how
 * scaleCode is formatted, then substitutes it for each # in the asset path and caches the result.
 */
package game9;

public final class Part {

    public Asset asset;
    public int scaleCode;
    private String label;

    private static String encodedText;
    private static int[] intConstants;

    static {
        initStrings();
        initNumbers();
    }

    private static void initStrings() {
        encodedText = decodeString(new byte[]{});
    }

    // The last two bytes hold a checksum; a mismatch yields an empty string.
    private static String decodeString(byte[] enc) {
        int len = enc.length - 2;
        byte[] dec = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            dec[i] = (byte) ((enc[i] & 0xff ^ ((i * 13) & 0xff) ^ key[(i * 7 + 3) & 0xf] & 0xff) - (key[i & 0xf] & 0xff));
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (dec[i] & 0xff)) & 0xffff;
        }
        if (sum == (((enc[len] & 0xff) << 8) | (enc[len + 1] & 0xff))) {
            try {
                return new String(dec, 0, len, "UTF-8");
            } catch (Exception e) {
            }
        }
        return "";
    }

    // Packs every four characters of the decoded string into one int.
    private static void initNumbers() {
        String s = encodedText;
        int n = s.length() / 4;
        intConstants = new int[n];
        for (int i = 0; i < n; i++) {
            intConstants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    public String getLabel() {
        // The label is cached after the first call, so later changes to asset or scaleCode are not
        // reflected.
        if (label == null) {
            // for these revisions the value is shown in thousandths
            if (asset.revision == intConstants[0] || asset.revision == intConstants[1]
                    || asset.revision == intConstants[2]) {
                // Example: scaleCode 1500 becomes 1.5 and puts "1.5" into the path, while other
                // revisions insert the raw "1500".
                float scale = scaleCode / 1000.0F;
                label = GameUtils.replaceAll(asset.path, "#", String.valueOf(scale));
            } else {
                label = GameUtils.replaceAll(asset.path, "#", String.valueOf(scaleCode));
            }
        }
        return label;
    }
    public int image;
    public int dx;
    public int dy;
}
