package game22;

public class DeliverToPlayerTask extends BaseTask {
    private final int targetX;
    private final int targetY;
    private final String playerName;
    private final int[] itemIds;

    static {
        initStrings();
        initConstants();
    }

    public DeliverToPlayerTask( int tx, int ty, String name, int[] ids ) {
        initTask();
        targetX = tx;
        targetY = ty;
        playerName = name;
        itemIds = ids != null ? ids : new int[CONSTANTS[0]];
        if ( GameSettings.state < 0 ) {
            GameSettings.state = CONSTANTS[ 0 ];
            GameSettings.mode = CONSTANTS[ 0 ];
            GameSettings.lastSaveTime = System.currentTimeMillis();
            GameSettings.counterA = CONSTANTS[ 0 ];
            GameSettings.resetCounters();
        }
    }

    @Override
    protected void tick() {
        if ( shouldStop(Player.getLocalPlayer()) ) {
            setActive(CONSTANTS[ 0 ] != 0);
            return;
        }
        switch( GameSettings.state ) {
            case 0:
                walkToTarget();
                break;

            case 1:
                pickUpNextItem();
                break;

            case 2:
                waitForPlayer();
                return;

            case 3:
                interactWithItems();
                break;
            default:
                finishTask();
                break;
        }
    }

    private void waitForPlayer() {
        if ( GameSettings.counterA == 0 )
            GameSettings.lastSaveTime = System.currentTimeMillis();
        if ( playerName != null && playerName.trim().length() != 0 ) {
            Player carriedPlayer;
            if ( (carriedPlayer = Launcher.findByName( playerName )) == null ) {
                if ( (GameSettings.counterA += CONSTANTS[ 2 ]) % CONSTANTS[ 5 ] == CONSTANTS[ 2 ] )
                    Config.logLine( MSG_WAIT_PREFIX + playerName + MSG_WAIT_SUFFIX );

                // ★ 2분(120초) 경과 시 타임아웃
                if ( System.currentTimeMillis() - GameSettings.lastSaveTime > 120_000L ) {
                    Config.logLine( MSG_TIMEOUT_PREFIX + playerName + MSG_TIMEOUT_SUFFIX );
                    GameSettings.state = CONSTANTS[ 4 ];
                    return;
                }

                Launcher.sleep( 2000L );
                return;
            }
            int dx = Math.abs( carriedPlayer.posX - Player.getLocalPlayer().posX );
            int dy = Math.abs( carriedPlayer.posY - Player.getLocalPlayer().posY );
            if ( dx <= CONSTANTS[ 6 ] && dy <= CONSTANTS[ 6 ] ) {
                GameSettings.state = CONSTANTS[ 7 ];
                GameSettings.mode = CONSTANTS[ 0 ];
            } else {
                Player.walkTo( carriedPlayer.posX, carriedPlayer.posY );
                Launcher.sleep( 300L );
            }
        } else {
            Config.logLine( MSG_NO_NAME );
            GameSettings.state = CONSTANTS[ 4 ];
        }
    }

    private void interactWithItems() {
        if ( GameSettings.counterC >= CONSTANTS[ 3 ] ) {
            // 한도 초과 시 바로 종료 처리
            GameSettings.state = CONSTANTS[ 4 ];
            finishTask();
            return;
        }

        // 남은 아이템 ID 중 사용 가능한 첫 아이템으로 작업 전환
        while ( GameSettings.mode < itemIds.length ) {
            int id = itemIds[ GameSettings.mode ];
            GameSettings.mode += CONSTANTS[ 2 ];
            if ( Config.canUse( id ) ) {
                Config.submit( new AutoMoveTask( playerName, id ) );
                return;
            }
        }

        GameSettings.state = CONSTANTS[ 4 ];
    }


    private void walkToTarget() {
        if ( AssetTable.animState == targetX && AssetTable.fadeLevel == targetY ) {
            GameSettings.state = CONSTANTS[ 2 ];
            GameSettings.mode = CONSTANTS[ 0 ];
        } else {
            travelTo(targetX, targetY, CONSTANTS[ 1 ], CONSTANTS[ 1 ] );
        }
    }

    private void pickUpNextItem() {
        if ( itemIds.length == 0 ) {
            GameSettings.state = CONSTANTS[ 3 ];
            return;
        }
        if ( !AssetTable.isBlocked( AssetTable.animState ) && !AssetTable.isSpecialNode(AssetTable.animState ) ) {
            GameSettings.state = CONSTANTS[ 3 ];
            return;
        }
        if ( GameSettings.mode < itemIds.length ) {
            int id = itemIds[ GameSettings.mode ];
            GameSettings.mode += CONSTANTS[ 2 ];
            Config.submit(new ObjectSync(id) );
        } else {
            GameSettings.state = CONSTANTS[ 3 ];
            GameSettings.mode = CONSTANTS[ 0 ];
        }
    }

    private void finishTask() {
        if ( GameSettings.counterC >= CONSTANTS[ 3 ] )
            Config.logLine( MSG_FINISHED_LIMIT );
        else {

            Config.logLine( MSG_FINISHED );
        }
        GameSettings.state = CONSTANTS[ 1 ];
        GameSettings.mode = CONSTANTS[ 0 ];
        GameSettings.counterA = CONSTANTS[ 0 ];
        GameSettings.resetCounters();
        BaseTask previousScene = GameSettings.currentScene;
        GameSettings.currentScene = null;
        if ( previousScene != null )
            Config.currentTask = previousScene;
        else
            Config.currentTask = null;
    }


    @Override
    public String toString() {
        return TASK_NAME;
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
    private static String MSG_NO_NAME;
    private static String MSG_WAIT_PREFIX;
    private static String MSG_WAIT_SUFFIX;
    private static String MSG_TIMEOUT_PREFIX;
    private static String MSG_TIMEOUT_SUFFIX;
    private static String MSG_FINISHED_LIMIT;
    private static String MSG_FINISHED;
    private static String TASK_NAME;
    private static String CONSTANTS_DATA;

    private static void initStrings() {
        MSG_NO_NAME = decode( new byte[]{} );
        MSG_WAIT_PREFIX = decode( new byte[]{} );
        MSG_WAIT_SUFFIX = decode( new byte[]{} );
        MSG_TIMEOUT_PREFIX = decode( new byte[]{} );
        MSG_TIMEOUT_SUFFIX = decode( new byte[]{} );
        MSG_FINISHED_LIMIT = decode( new byte[]{} );
        MSG_FINISHED = decode( new byte[]{} );
        byte[] nameData = new byte[16];
        nameData[0] = 75;
        nameData[1] = -10;
        nameData[2] = -104;
        nameData[3] = -16;
        nameData[4] = -103;
        nameData[5] = 18;
        nameData[6] = 77;
        nameData[7] = 37;
        nameData[8] = -40;
        nameData[9] = -45;
        nameData[10] = 121;
        nameData[11] = -44;
        nameData[12] = 65;
        nameData[13] = 118;
        nameData[14] = 120;
        TASK_NAME = decode( nameData );
        CONSTANTS_DATA = decode( new byte[]{} );
    }
}
