/*
 * Turns a page number and a PageSpec into display text by putting the number in place of each "#"
 * in the spec's name. describe picks a format by matching the spec code against groups of entries
 * in the static codes table, and for those groups adds a bracketed range. formatPage gives only
 * the substituted name. The static initializer builds codes before any method can use it.
 */
package game20;

public final class Page {
    public byte kind;
    public int pageNumber;
    public PageSpec spec;

    public Page() {
    }

    /**
     * The index must be valid for World.pageSpecs. Only this constructor sets spec, and describe
     * and formatPage both read it.
     */
    public Page(int specIndex, int number) {
        this.pageNumber = number;
        this.spec = World.pageSpecs[specIndex];
    }

    public final String describe() {
        if (this.spec.code == 0 || this.spec.code == codes[3] || this.spec.code == codes[4] || this.spec.code == codes[5] || this.spec.code == codes[6] || this.spec.code == codes[7] || this.spec.code == codes[8] || this.spec.code == codes[9]) {
            // The range shown runs from codes[3] + (pageNumber - codes[27]) up to pageNumber. The
            // next three groups differ only in which entry is subtracted: codes[2], codes[17] or
            // codes[15].
            return GameUtil.replaceAll(spec.name, "#", String.valueOf(pageNumber)) + " (" + (codes[3] + (pageNumber - codes[27])) + "-" + pageNumber + ")";
        }
        if (this.spec.code == codes[10] || this.spec.code == codes[11] || this.spec.code == codes[12] || this.spec.code == codes[0] || this.spec.code == codes[13]) {
            return GameUtil.replaceAll(spec.name, "#", String.valueOf(pageNumber)) + " (" + (codes[3] + (pageNumber - codes[2])) + "-" + pageNumber + ")";
        }
        // Each branch returns, so a code that appears in more than one group is handled by the
        // first group that matches.
        if (this.spec.code == codes[14] || this.spec.code == codes[15] || this.spec.code == codes[16] || this.spec.code == codes[17] || this.spec.code == codes[2] || this.spec.code == codes[18] || this.spec.code == codes[19] || this.spec.code == codes[20] || this.spec.code == codes[21] || this.spec.code == codes[22] || this.spec.code == codes[23] || this.spec.code == codes[24] || this.spec.code == codes[25]) {
            return GameUtil.replaceAll(spec.name, "#", String.valueOf(pageNumber)) + " (" + (codes[3] + (pageNumber - codes[17])) + "-" + pageNumber + ")";
        }
        if (this.spec.code == codes[26]) {
            return GameUtil.replaceAll(spec.name, "#", String.valueOf(pageNumber)) + " (" + (codes[3] + (pageNumber - codes[15])) + "-" + pageNumber + ")";
        } else if (this.spec.type == codes[0]) {
            return GameUtil.replaceAll(spec.name, "#", formatNumber(pageNumber));
        } else {
            return GameUtil.replaceAll(spec.name, "#", String.valueOf(pageNumber));
        }
    }

    private static String formatNumber(int n) {
        // With A = codes[1] and B = codes[2], n prints as just n/A when A divides n. Otherwise it
        // prints as n/A, then ".", then (n%A)/B, then n%B.
        if (n % codes[1] == 0) {
            return String.valueOf(n / codes[1]);
        } else if (n % codes[2] == 0) {
            // Here n%B is zero, so the trailing digit is left off.
            return n / codes[1] + "." + (n % codes[1]) / codes[2];
        } else {
            // The last term is appended as text, not added to the one before it, because the
            // expression is already a String by that point.
            return n / codes[1] + "." + (n % codes[1]) / codes[2] + n % codes[2];
        }
    }

    public final String formatPage() {
        // This gives the same result as the last two branches of describe, without the range.
        if (this.spec.type == codes[0]) {
            return GameUtil.replaceAll(spec.name, "#", formatNumber(pageNumber));
        } else {
            return GameUtil.replaceAll(spec.name, "#", String.valueOf(pageNumber));
        }
    }

    private static String encoded;
    private static int[] codes;
static {
initEncoded();
initCodes();
}
private static void initEncoded() {
encoded = decodeString(new byte[]{});
}
// Packs every four chars of the decoded string into one int.
private static void initCodes() {
String s = encoded;
codes = new int[s.length()/4];
for (int i = 0; i < codes.length; i++) {
codes[i] = (s.charAt(i*4)<<24) | (s.charAt(i*4+1)<<16) | (s.charAt(i*4+2)<<8) | s.charAt(i*4+3);
}
}
// Decodes the data; the last two bytes hold a checksum, on mismatch "" is returned.
private static String decodeString(byte[] d) {
int n = d.length - 2;
byte[] s = new byte[n];
final byte[] KEY = new byte[]{};
for (int i = 0; i < n; i++) {
    int stage1 = (d[i] & 0xFF) ^ ((i*13) & 0xFF);
    int stage2 = stage1 ^ (KEY[(i*7+3) & 0xF] & 0xFF);
    s[i] = (byte)((stage2 - (KEY[i & 0xF] & 0xFF)) & 0xFF);
}
int h = 0;
for (int i2 = 0; i2 < n; i2++) {
    h = (h * 31 + (s[i2] & 0xFF)) & 0xFFFF;
}
int stored = ((d[n] & 0xFF) << 8) | (d[n + 1] & 0xFF);
if (h != stored) return "";
try {
return new String(s, 0, n, "UTF-8");
} catch (Exception e) {
return "";
}
}

    public Item2 info;
}
