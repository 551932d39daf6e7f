/*
 * Builds a part's display name by putting its numeric code in place of each '#' in its kind's key,
 * caching the result on first use. For kinds whose level matches one of the first three table
 * constants, the code is shown in thousandths. That table is built in the class initializer, which
 * runs initStrings before initConstants because initConstants reads the string initStrings sets.
 */
package game19;

public final class Part {

    /**
     * Set once by getName and never cleared in this class, so later changes to kind or code do not
     * alter the returned name.
     */
    private String cachedName;
    public PartKind kind;
    public int code;
    private static int[] constants;
    private static String nameTemplate;

    public String getName() {
        if (cachedName == null) {
            // 特定の種別では値を 1/1000 の小数で表示する
            if (kind.level == constants[0] || kind.level == constants[1] || kind.level == constants[2]) {
                // For example, code 2500 becomes 2.5, so a key of "x#" yields "x2.5".
                float num = code / 1000F;
                cachedName = GameUtil.replaceAll(kind.key, "#", String.valueOf(num));
            } else {
                cachedName = GameUtil.replaceAll(kind.key, "#", String.valueOf(code));
            }
        }
        return cachedName;
    }

    // 定数テーブルを文字列から復元する (1要素 = 4文字)
    private static void initConstants() {
        String source = nameTemplate;
        // Whole groups of four characters only, so a 10-character source yields 2 ints and the
        // last 2 characters are dropped.
        int length = source.length() / 4;
        constants = new int[length];
        for (int i = 0; i < length; i++) {
            // The first character goes in the high byte; chars are OR-ed in unmasked, so one stays
            // in its own byte only up to 255. Chars 0,0,1,2 give 258.
            constants[i] = (source.charAt(i * 4) << 24) | (source.charAt(i * 4 + 1) << 16) | (source.charAt(i * 4 + 2) << 8) | source.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        nameTemplate = decodeString(new byte[]{});
    }

    // 暗号化された文字列を復号する。末尾2バイトのチェックサムが合わなければ空文字
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            // Each input byte is XOR-ed with i*13 and the key byte at (i*7+3)&15, then has the key
            // byte at i&15 subtracted; the cast wraps the result to a byte.
            out[i] = (byte)(((data[i] & 0xff) ^ (i * 13 & 0xff) ^ (key[(i * 7 + 3) & 15] & 0xff)) - (key[i & 15] & 0xff));
        }
        int checkVal = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash h = h*31 + b, kept to 16 bits; bytes 1 and 2 give 1*31+2 = 33.
            checkVal = (checkVal * 31 + (out[i] & 0xff)) & 0xffff;
        }
        // The last two input bytes hold the expected hash, high byte first, and are not part of
        // the text.
        int expectedVal = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
        if (checkVal != expectedVal) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        initStrings();
        initConstants();
    }
}
