/*
 * Holds a mutable position together with the y it was created at, an enabled flag and a phase,
 * whose starting values come from the numbers2 table. The static block decodes dataString and
 * packs it into numbers2 before any constructor runs, so the phase initializer and the constructor
 * can read it.
 */
package game9;

public final class Point {
    
    public int x;
    public int y;
    
    public int phase = numbers2[0];
    public boolean enabled;
    
    /**
     * Set from y at construction so the starting height stays available after y changes.
     */
    public int originalY;
    
    private static String dataString;
    private static int[] numbers2;
    private static int guard2;
    
    /**
     * Initialize a point at the given position.
     *
     */
    public Point(final int x, final int y) {
        this.x = x;
        this.y = y;
        originalY = y;
        enabled = numbers2[1] != 0;
    }
    
    /**
     * Decode obfuscated string.
     */
    private static String decodeString2(final byte[] data) {
        // Uses the same scheme as the menu decoder but with this 16-entry key: masks of & 0x0F
        // pick the key bytes. The 16-bit trailer is checked before the bytes are read as UTF-8.
        if (guard2 != guard2) guard2 = ~guard2;
        final int len = data.length - 2;
        final byte[] decoded = new byte[len];
        final byte[] k = new byte[] {-98, -2, 126, 120, 1, -102, -62, 98, -39,
                67, -18, 0, -6, -40, 36, 22};
        for (int i = 0; i < len; i++) {
            decoded[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) 
                ^ (k[((i * 7) + 3) & 0x0F] & 0xFF))
                    - (k[i & 0x0F] & 0xFF) & 0xFF);
        }
        
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = checksum * 31 + (decoded[i] & 0xFF) & 0xFFFF;
        }
        if (checksum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
            return "";
        }
        
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    
    private static void initTable2() {
        if (guard2 != guard2) guard2 = ~guard2;
        // Four chars form one big-endian int; chars beyond the last multiple of four are dropped.
        int i = 0, n = dataString.length() / 4;
        numbers2 = new int[n];
        for (int b = 0; i < n; i++, b += 4) {
            numbers2[i] = (dataString.charAt(b) << 24)
                | (dataString.charAt(b + 1) << 16)
                | (dataString.charAt(b + 2) << 8)
                | dataString.charAt(b + 3);
        }
    }
    
    private static void initStrings2() {
        if (guard2 != guard2) guard2 = ~guard2;
        dataString = decodeString2(new byte[] { });
    }
    
    static {
        // initStrings2 must run first because initTable2 reads dataString.
        Point.initStrings2();
        Point.initTable2();
    }
}
