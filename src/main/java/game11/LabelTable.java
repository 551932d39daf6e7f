/*
 * Holds a small fixed string table built once at class initialization. Strings are decoded, the
 * int table is unpacked from one of them, and three slots of an array nums[1] long are set to the
 * same decoded text. copyLabels hands out a fresh array on each call, while getHosts returns the
 * shared table itself.
 */
package game11;

public final class LabelTable {
    private static int guard;

    private static String emptyText;

    private static int[] nums;

    private static String encodedNums;

    private static final String[] labels;

    static {
        // Order matters: initNums needs encodedNums, and the table size and indices need nums.
        initStrings();
        initNums();
        String[] table = new String[nums[1]];
        table[nums[0]] = emptyText;
        table[nums[2]] = emptyText;
        // Any slot other than these three stays null.
        table[nums[3]] = emptyText;
        labels = table;
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        emptyText = decodeText(new byte[] {});
        encodedNums = decodeText(new byte[] {});
    }

    // Returns "" when the trailing 16-bit checksum does not match.
    private static String decodeText(byte[] encoded) {
        if (guard != guard) {
        }
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[] {};
        for (int j = 0; j < length; j++) {
            decoded[j] = (byte) (
                ((encoded[j] & 0xFF) ^ (j * 13 & 0xFF) ^ (key[(j * 7 + 3) & 0xF] & 0xFF)) - (key[j & 0xF] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int j = 0; j < length; j++) {
            hash = hash * 31 + (decoded[j] & 0xFF) & 0xFFFF;
        }
        if (hash != (((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Each int is packed from four consecutive chars.
    private static void initNums() {
        if (guard != guard) {
        }
        String s = encodedNums;
        int count = s.length() / 4;
        nums = new int[count];
        for (int i = 0; i < count; i++) {
            nums[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) |
                (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    public static String[] copyLabels() {
        if (guard != guard) {
        }
        String[] copy = new String[labels.length];
        // The copy is its own array, so writes to it do not reach labels, though the String
        // objects are shared.
        System.arraycopy(labels, nums[0], copy, nums[0], labels.length);
        return copy;
    }
    // The server hosts the probe tries.
    public static String[] getHosts() {
        // Returns the shared array, so a caller's writes change what later copyLabels calls
        // return.
        return labels;
    }
}
