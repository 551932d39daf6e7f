package game23;

public class SyncTask extends Task2 {
    private static String staleMessage;
    private static String failMessage;
    private static String description;
    private static int[] numbers;
    private static String numbersText;
    private static int opaque;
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

    /** Anchor number recorded when the task starts running; used by
      * {@link #update()} to detect that the player moved to another map. */
    private int savedAnchor;

    /**
     * Starts the task and records the current map anchor so that
     * {@link #tick()} can detect if the player navigated away.
     */
    public void run( ) {
        super.begin();
        savedAnchor = Unit.getInstance().anchorNum;
    }

    /**
     * Returns a human-readable description of this task.
     */
    @Override
    public String toString( ) {
        return description;
    }

    /**
     * Advances the task: finishes it when ready, otherwise travels to
     * the target map or selects the target once there.
     */
    @Override
    protected void update() {
        /**
         * Verify we are still on the same anchor map; if the player
         * navigated away, abort this task immediately.
         */
        if( Unit.getInstance().anchorNum != savedAnchor ) {
            Notifier.show( staleMessage );
            Notifier.current = null;
            return;
        }
        if( isReady() ) {
            finish( numbers[0] != 0 );
        } else {
            byte targetMap = World.targetMap( );
            byte targetIndex = World.targetIndex( );
            if( targetMap < 0 || targetIndex < 0 ) {
                /**
                 * No valid target -- report failure.
                 */
                Notifier.show( failMessage );
                Notifier.current = null;
            } else {
                /**
                 * Travel to the target map first; once there, select the
                 * target and notify the server.
                 */
                if( TileMap.tileId != targetMap ) {
                    travel( targetMap , numbers[1] , numbers[2] , numbers[2] );
                } else {
                    World.select( targetIndex , numbers[0] , numbers[0] );
                    ServerSender.getInstance( ).sendThreeBytes( targetIndex , numbers[0] , numbers[2] );
                    ThreadPause.waitAndFlag( );
                }
            }
        }
    }
    private static void initStrings() {
        staleMessage = decode(new byte[] {
        });
        failMessage = decode(new byte[] {
        });
        description = decode(new byte[] {
        });
        numbersText = decode(new byte[] {
        });
    }
}
