package game23;

/**
 * Runnable task that navigates the tile map to a target anchor,
 * runs a garbage collection, refreshes the session when connected
 * and finally sets the paused flag.
 */
public class NavigateTask implements Runnable {

    /** Anchor index to navigate to. */
    private final int target;

    private static int opaque;
    private static int[] numbers;
    private static String numbersText;
    static {
        initStrings();
        initNumbers();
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
            numbers[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16) | (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
        }
    }

    /**
     * Creates a new navigation task to the given anchor index.
     *
     * @param anchorNum the target map anchor number
     */
    NavigateTask( int anchorNum ) {
        target = anchorNum;
    }

    /**
     * Performs the navigation: loads the anchor map (ignoring failures),
     * collects garbage, refreshes the session when connected and
     * clears the input fields.
     */
    @Override
    public final void run( ) {
        try {
            TileMap.navigateTo( target );
        } catch( Exception e ) {
        }
        System.gc( );
        if( ServerConnection.getInstance( ).connected ) {
            World.getSession( ).refresh( );
        }
        GameScreen.clearInputFields( );
        GameScreen.pausedFlag = numbers[0] != 0;
    }
    private static void initStrings() {
        byte[] _ns = new byte[] {
            (byte)0x82,(byte)0xED,(byte)0xB4,(byte)0x92,(byte)0x00,(byte)0x00
        };
        numbersText = decode(_ns);
    }
}
