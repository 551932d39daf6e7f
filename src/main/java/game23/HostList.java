/*
 * Builds, at class load, one array of host strings whose length and filled slots come from a
 * decoded integer table, and hands out fresh copies of it. The static block decodes the text
 * fields, unpacks them into numbers, then fills three slots with the single decoded default host.
 */
package game23;

/**
 * Static utility that holds a fixed list of host strings
 * and hands out copies of it.
 */
public final class HostList {

    /** Hosts String array */
    private static final String[] hosts;
    private static int[] numbers;
    private static int opaque;
    private static String numbersText;
    private static String defaultHost;
    static {
        // Strings must be decoded first because initNumbers reads numbersText.
        initStrings();
        initNumbers();
        // Slots not indexed by numbers[0], numbers[2] or numbers[3] stay null.
        String[] h = new String[numbers[1]];
        h[numbers[0]] = defaultHost;
        h[numbers[2]] = defaultHost;
        h[numbers[3]] = defaultHost;
        hosts = h;
    }
    private static void initStrings() {
        defaultHost = decode(new byte[] {
        });
        numbersText = decode(new byte[] {
        });
    }
    private static String decode(byte[] ct) {
        int h = 0;
        int i = ct.length - 2;
        byte out[] = new byte[i];
        byte keyStr[] = new byte[] {
        };
        for(int j = 0; j < i; ++j) {
            out[j] = (byte)(((((ct[j] & 0xFF) ^ ((j * 13) & 0xFF)) ^ (keyStr[(j * 7 + 3) & 0xF] & 0xFF)) - (keyStr[j & 0xF] & 0xFF)) & 0xFF);
        }
        for(int j = 0; j < i; ++j) {
            // Rolling 16-bit hash of the decoded bytes, compared with the big-endian value in the
            // last two input bytes; bytes 1 then 2 give 1, then 33.
            h = (h * 31 + (out[j] & 0xFF)) & 0xFFFF;
        }
        int exp = ((ct[i] & 0xFF) << 8) | (ct[i+1] & 0xFF);
        if(h != exp) return "";
        try {
            return new String(out, 0, i, "UTF-8");
        } catch(Exception e) {
            return "";
        }
    }
    private static void initNumbers() {
        String s = numbersText;
        int n = s.length() / 4;
        numbers = new int[n];
        for(int i = 0; i < n; i++) {
            // Each group of four chars packs into one int, first char highest; chars after the
            // last full group are dropped.
            numbers[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16) | (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
        }
    }

    /**
     * Returns a defensive copy of the pre-configured host array.
     */
    public static String[] copyHosts( ) {
        final String[] contents = new String[hosts.length];
        System.arraycopy( hosts , numbers[0] , contents , numbers[0] , hosts.length);
        return contents;
    }
}
