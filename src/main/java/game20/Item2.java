/*
 * Holds one item's data, set in the constructor, plus many public fields that other code assigns,
 * and answers two tier checks by comparing the tier byte with integers from the class's static
 * codes table. The static initializer fills that table before any instance method runs: it decodes
 * a byte array into a string, then packs that string four characters at a time into ints. Both
 * tier methods depend on that setup.
 */
package game20;

public final class Item2 {
    public byte subtype;
    public short linkedId;
    public String description;
    public byte category;
    public short secondaryId;
    public boolean stackable;
    public byte tier;
    public String displayName;
    public short itemId;

    public Item2(short id, byte tier, byte subtype, String name, String description, byte category, short linkedId, short secondaryId, boolean stackable) {
        this.itemId = id;
        this.tier = tier;
        this.subtype = subtype;
        // The display name gets the numeric id in parentheses, so name "Sword" with id 12 gives
        // "Sword (12)". The plain name is not kept in any field here.
        this.displayName = name + " (" + this.itemId + ")";
        this.description = description;
        this.category = category;
        this.linkedId = linkedId;
        this.secondaryId = secondaryId;
        this.stackable = stackable;
    }

    public final boolean isLowTier() {
        // Tiers below zero or above codes[0] return the codes[2] answer, and tiers in that
        // inclusive range return the codes[1] answer. Each answer is true when its entry is
        // nonzero.
        if (this.tier < 0 || this.tier > this.codes[0]) {
            return (this.codes[2] != 0);
        }
        return (this.codes[1] != 0);
    }

    public final boolean isUpperTier() {
        // Tiers in the inclusive range codes[3] to codes[4] take the codes[1] answer, and all
        // others take the codes[2] answer.
        if (this.tier >= codes[3] && this.tier <= codes[4]) {
            return (codes[1] != 0);
        }
        return (codes[2] != 0);
    }

    private static String encoded;
    private static int[] codes;
static {
// initCodes reads encoded, so these two calls must run in this order.
initEncoded();
initCodes();
}
private static void initEncoded() {
encoded = decodeString(new byte[]{});
}
// Packs every four chars of the decoded string into one int.
private static void initCodes() {
String s = encoded;
// Integer division drops a trailing group of fewer than four characters.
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
    // Each byte is undone in three steps, all kept within 0..255: XOR with a mask from its
    // position (i*13), XOR with the key byte at (i*7+3) & 0xF, then subtract the key byte at i &
    // 0xF.
    int stage1 = (d[i] & 0xFF) ^ ((i*13) & 0xFF);
    int stage2 = stage1 ^ (KEY[(i*7+3) & 0xF] & 0xFF);
    s[i] = (byte)((stage2 - (KEY[i & 0xF] & 0xFF)) & 0xFF);
}
int h = 0;
for (int i2 = 0; i2 < n; i2++) {
    // A 16-bit rolling hash (times 31, plus the byte, low 16 bits kept) of the decoded bytes is
    // checked against the big-endian value in the two bytes after them.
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

    public int mapId;
    public int typeId;
    public int typeCode;
    public int type;
    public int kind;
    public int subCategory;
    public int group;
    public int slot;
    public int grade;
    public int key;
    public int styleId;
    public int paletteId;
    public short worldX;
    public boolean tradable;
    public boolean flagged;
    public String name;

    public int requiredLevel;
    public int poseId;
}
