/*
 * Holds a width and a height, plus a current height that starts equal to the height, and a delay
 * and an active flag that are both set from the constants table. That table is built once when the
 * class loads: initStrings decodes encodedTable, then initIntTable packs its characters four to an
 * int.
 */
package game19;

public final class Size {

    /** 높이(생성자의 두 번째 인자). */
    public int height;

    /** 상수 테이블의 첫 값으로 초기화된다. */
    public int delay = constants[0];

    /** 생성 시 {@link #height}로 초기화되는 현재 높이. */
    public int currentHeight;
    public int width;

    /** 생성 시 상수 테이블 값으로 정해지는 상태 플래그. */
    public boolean active;

    private static int opaqueFlag;

    /** 인코딩된 문자열 테이블에서 복원한 정수 상수 배열. */
    private static int[] constants;

    private static String encodedTable;

    static {
        initStrings();
        initIntTable();
    }

    /**
     * Static initialization finishes before any constructor runs, so the table is ready here;
     * active is true when the second table value is non-zero.
     */
    public Size(int width, int height) {
        this.width = width;
        this.height = height;
        this.currentHeight = height;
        this.active = constants[1] != 0;
    }

    /**
     * Uses the same XOR, subtract and 16-bit checksum rule as MenuScreen.decodeString, here with a
     * sixteen-entry key array.
     */
    private static String decodeString(byte[] data) {
        if (opaqueFlag != 0) opaqueFlag = 0;
        final int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] keys = new byte[16];
        keys[0] = -98;
        keys[1] = -2;
        keys[2] = 126;
        keys[3] = 120;
        keys[4] = 1;
        keys[5] = -102;
        keys[6] = -62;
        keys[7] = 98;
        keys[8] = -39;
        keys[9] = 67;
        keys[10] = -18;
        keys[12] = -6;
        keys[13] = -40;
        keys[14] = 36;
        keys[15] = 22;
        byte[] table = keys;
        int i = 0;
        while (i < len) {
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ table[i * 7 + 3 & 0xf] & 0xff) - (table[i & 0xf] & 0xff)
                    & 0xff);
            ++i;
        }
        int crc = 0;
        i = 0;
        while (i < len) {
            crc = (crc * 31 + (out[i] & 255)) & 65535;
            ++i;
        }
        if (crc != (((data[len] & 255) << 8) | (data[len + 1] & 255))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initIntTable() {
        if (opaqueFlag != 0) opaqueFlag = 0;
        String encoded = encodedTable;
        // Characters past the last full group of four are dropped.
        int count = encoded.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        if (opaqueFlag != 0) opaqueFlag = 0;
        encodedTable = decodeString(new byte[]{});
    }
}
