package game22;

public class WaitAtTargetTask extends BaseTask {
    private final int targetX;
    private final int targetY;
    private int state = CONSTANTS[ 0 ];
    private int retryCount;

    static {
        initStrings();
        initConstants();
    }

    public WaitAtTargetTask( int tx, int ty ) {
        retryCount = CONSTANTS[ 0 ];
        running = CONSTANTS[ 0 ] != 0;
        initTask();
        targetX = tx;
        targetY = ty;
        app = tx;
        defaultFrame = ty;
    }
    public volatile boolean running;

    @Override
    public String toString() {
        return TASK_NAME;
    }

    @Override
    protected void tick() {
        if ( shouldStop(Player.getLocalPlayer()) ) {
            setActive( CONSTANTS[ 0 ] != 0 );
            return;
        }
        switch ( state ) {
            case 0: moveToTarget(); break;

            case 1: handleAtTarget(); break;

            case 2: dispatchUnits(); break;
        }
    }

    private void moveToTarget() {
        if ( AssetTable.animState == targetX && AssetTable.fadeLevel == targetY )
            state = CONSTANTS[ 2 ];
        else
            travelTo(targetX, targetY, CONSTANTS[ 1 ], CONSTANTS[ 1 ] );
    }

    private void handleAtTarget() {
        if ( AssetTable.animState != targetX || AssetTable.fadeLevel != targetY ) {

            state = CONSTANTS[ 0 ];
            return;
        }

        if ( !SpriteTable.linked ) {
            return;
        }

        SpriteTable.current().linkIndex = CONSTANTS[0];
        SpriteTable.messageBuffer = new Message[CONSTANTS[3]];
        NetworkSender.getInstance().sendIntAndUnits(CONSTANTS[0], SpriteTable.messageBuffer);

        // 요청 단계를 올리고 응답 단계가 맞춰질 때까지 최대 10초 대기
        SpriteTable.current().requestStep = CONSTANTS[2];
        long waitStart2 = System.currentTimeMillis();
        while (SpriteTable.current().ackStep != CONSTANTS[2]) {
            Launcher.sleep(100);
            if (!SpriteTable.linked) return;
            if (System.currentTimeMillis() - waitStart2 > 10000) return;
        }

        // commandHG 전송 전 2초 대기
        long waitHG = System.currentTimeMillis();
        while (System.currentTimeMillis() - waitHG < 2000) {
            Launcher.sleep(100);
            if (!SpriteTable.linked) return;
        }

        NetworkSender.getInstance().sendCommandHG();
        SpriteTable.current().requestStep = CONSTANTS[4];
        // 연결이 끊길 때까지 최대 10초 대기
        long waitStart = System.currentTimeMillis();
        while (SpriteTable.linked) {
            Launcher.sleep(100);
            if (System.currentTimeMillis() - waitStart > 10000) break;
        }

        if (SpriteTable.linked) return;
        retryCount += CONSTANTS[2];
        Config.logLine(RETRY_MSG_PREFIX + retryCount + ")");
        if (GameSettings.vibrateEnabled) {
            running = CONSTANTS[2] != 0;
            state = CONSTANTS[4];
        }
    }

    private void dispatchUnits() {
        if ( AssetTable.animState != targetX || AssetTable.fadeLevel != targetY ) {
            running = CONSTANTS[ 0 ] != 0;
            state = CONSTANTS[ 0 ];
            return;
        }

        if ( !AssetTable.isBlocked( AssetTable.animState ) && !AssetTable.isSpecialNode( AssetTable.animState ) ) {
            running = CONSTANTS[ 0 ] != 0;
            state = CONSTANTS[ 2 ];
            return;
        }

        if ( SpriteTable.carried(CONSTANTS[5] ) != null ) {
            int dx = Math.abs( SpriteTable.carried(CONSTANTS[5] ).posX - Player.getLocalPlayer().posX );
            int dy = Math.abs( SpriteTable.carried(CONSTANTS[5] ).posY - Player.getLocalPlayer().posY );
            if ( dx > CONSTANTS[6] || dy > CONSTANTS[6] ) {
                Player.walkTo( SpriteTable.carried(CONSTANTS[5] ).posX, SpriteTable.carried(CONSTANTS[5] ).posY );
                return;
            }
        }

        SpriteTable.current().selectMode(CONSTANTS[7]);

        int[] bonusIds = GameSettings.getBonusIds();
        if ( Config.getItemCount() > 0 ) {
            Message[] slots = Player.getLocalPlayer().itemSlots;
            for ( int i = CONSTANTS[0]; i < slots.length; i++ ) {
                Message unit;
                if ( (unit = slots[i] ) != null ) {
                    if ( bonusIds.length == 0 || contains( unit.info.typeId, bonusIds ) ) {
                        NetworkSender.getInstance().sendByteN( unit.parentId );
                        Launcher.sleep( 10L );
                    }
                }
            }
        }
        Launcher.sleep( 1000L );

        running = CONSTANTS[ 0 ] != 0;
        state = CONSTANTS[ 2 ];
    }

    private static boolean contains( int value, int[] list ) {
        for ( int i = CONSTANTS[0]; i < list.length; i++ )
            if ( list[ i ] == value )
                return CONSTANTS[ 2 ] != 0;
        return CONSTANTS[ 0 ] != 0;
    }

    // ─── indexed integer constants ───
    private static int[] CONSTANTS;

    // 4글자씩 묶어 int 상수 하나로 변환
    private static void initConstants() {
        String s = CONSTANTS_DATA;
        int count = s.length() / 4;
        CONSTANTS = new int[ count ];
        for ( int k = 0; k < count; k++ )
            CONSTANTS[ k ] = s.charAt( k * 4 ) << 24 | s.charAt( k * 4 + 1 ) << 16
                    | s.charAt( k * 4 + 2 ) << 8 | s.charAt( k * 4 + 3 );
    }

    // 인코딩된 문자열 복원 (마지막 2바이트는 체크섬)
    private static String decode( byte[] data ) {
        int len = data.length - 2;
        byte[] result = new byte[ len ];
        byte[] mask = {};

        for ( int k = 0; k < len; k++ ) {
            result[ k ] = (byte) ((data[ k ] & 0xFF ^ k * 13 & 0xFF ^ mask[ k * 7 + 3 & 0xF ] & 0xFF) - (mask[ k & 0xF ] & 0xFF)
                    & 0xFF);
        }
        int sum = 0;
        for ( int k = 0; k < len; k++ )
            sum = sum * 31 + (result[ k ] & 0xFF) & 0xFFFF;
        if ( sum != ( (data[ len ] & 0xFF ) << 8 | data[ len + 1 ] & 0xFF ) )
            return "";
        try {
            return new String( result, 0, len, "UTF-8" );
        } catch ( Exception e ) {
            return "";
        }
    }

    // ─── encoded string constants ───
    private static String RETRY_MSG_PREFIX;
    private static String TASK_NAME;
    private static String CONSTANTS_DATA;

    private static void initStrings() {
        RETRY_MSG_PREFIX = decode( new byte[]{} );
        TASK_NAME = decode( new byte[]{} );
        CONSTANTS_DATA = decode( new byte[]{} );
    }
}
