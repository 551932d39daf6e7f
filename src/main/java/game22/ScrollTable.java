/*
 * Holds an int array whose length comes from the class's decoded constant table. The static block
 * decodes a fixed byte sequence into a string and packs it four chars per int; the constructor
 * reads constants[0], so both steps must finish first, which class initialization guarantees.
 */
package game22;

public final class ScrollTable {
    public int[] values;
    private static int guardValue;
    private static String constantsString;
    private static int[] constants;

    public ScrollTable() {
        this.values = new int[constants[0]];
    }

    private static void initConstantsString() {
        // The first four bytes are the payload and the last two the big-endian check value that
        // decodeString compares its hash against; unset entries stay zero.
        byte[] data = new byte[6];
        data[0] = 35;
        data[1] = 35;
        data[2] = 39;
        data[3] = 3;
        data[5] = 3;
        ScrollTable.constantsString = decodeString(data);
    }

    private static String decodeString(final byte[] data) {
        final int length = data.length - 2;
        final byte[] array = new byte[length];
        final byte[] array2 = new byte[0];
        for (int i = 0; i < length; ++i) {
            array[i] = (byte) ((((data[i] & 0xFF) ^ (i * 13 & 0xFF)) ^ (array2[i * 7 + 3 & 0xF] & 0xFF)) - (array2[i & 0xF] & 0xFF) & 0xFF);
        }
        int n = 0;
        for (int j = 0; j < length; ++j) {
            n = n * 31 + (array[j] & 0xFF) & 0xFFFF;
        }
        if (n != ((data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(array, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // Packs every four chars of the decoded string into one int.
    private static void initConstants() {
        // Leftover chars past a full group of four are ignored.
        String s = ScrollTable.constantsString;
        int n = s.length() / 4;
        ScrollTable.constants = new int[n];
        for (int i = 0; i < n; i++) {
            ScrollTable.constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    static {
        initConstantsString();
        initConstants();
    }
}
