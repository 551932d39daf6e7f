/*
 * Works on the level held in app: it walks the player to one fixed tile, sends a unit's handshake
 * text when a send is pending, and re-arms that send each time the count of type config[2] rises
 * past bestScore. run must be called first, because it records the level, frame, starting count
 * and pending flag that runStep reads. Reaching config[4] items queues failMessage and clears
 * Settings2.current.
 */
package game18;

/**
 * Waits at a fixed spot, sending a unit's text whenever the item count rises,
 * and stops once the count reaches the configured limit.
 */
public class ItemTask extends BaseTask {

    private static String failMessage;
    private static String description;
    private static String configData;
    private static int[] config;

    private static int opaqueFlag;

    /**
     * Static, so every ItemTask instance shares this flag and bestScore.
     */
    private static boolean pendingAction;
    private static int bestScore; // last observed Player.countOfType count

    static {
        initStrings();
        initConfig();
    }

    @Override
    protected void runStep() {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }

        if(isDone()) {
            setDone(config[3] != 0);
            return;
        }

        if(app == TileMap.levelIndex) {
            // Checked before moving, so the limit ends the task even when the player is away from
            // the tile.
            if(Player.countOfType(config[2]) >= config[4]) {
                Settings2.queueMessage(failMessage);
                Settings2.current = null;
                return;
            }

            // Only one moveTo per step; later steps return here until the player stands exactly on
            // the tile.
            if(Player.getLocalPlayer().posX != config[5] ||
               Player.getLocalPlayer().posY != config[6]) {
                Player.moveTo(config[5], config[6]);
                return;
            }

            if(pendingAction) {
                NetworkSender.getInstance().sendTextO(
                        Player.findUnitByType(config[7]).handshakeText);
                Scheduler.sleep(1000);
                // Reset from config[1] after sending, so the text goes out once per rise in the
                // count.
                pendingAction = config[1] != 0;
            }

            // A rise above the snapshot re-arms the send for the next step.
            if(Player.countOfType(config[2]) > bestScore) {
                bestScore = Player.countOfType(config[2]);
                pendingAction = config[3] != 0;
            }
        } else {
            // Off the target level, the step only calls setStatus with config[0] and config[8].
            setStatus(config[0], config[8], config[8], config[8]);
        }
    }

    public void run() {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }

        super.prepare();

        app = config[0];
        defaultFrame = config[1];
        // Snapshot taken at start, so only items gained afterwards count as rises.
        bestScore = Player.countOfType(config[2]);
        pendingAction = config[3] != 0;
    }

    private static String decodeText(byte[] e) {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }
        int len = e.length - 2;
        byte[] d = new byte[len];
        byte[] kb = new byte[]{};
        for(int i = 0; i < len; i++) {
            d[i] = (byte)((e[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (kb[(i * 7 + 3) & 0xF] & 0xFF));
            d[i] = (byte)((d[i] & 0xFF) - (kb[i & 0xF] & 0xFF));
        }
        int ck = 0;
        for(int i = 0; i < len; i++) ck = (ck * 31 + (d[i] & 0xFF)) & 0xFFFF;
        if(ck != (((e[len] & 0xFF) << 8) | (e[len + 1] & 0xFF))) return "";
        try { return new String(d, 0, len, "UTF-8"); } catch(Exception ex) { return ""; }
    }

    private static void initStrings() {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }
        failMessage = decodeText(new byte[]{});
        description = decodeText(new byte[]{});
        configData = decodeText(new byte[]{});
    }

    private static void initConfig() {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }

        // each int is packed into four chars of configData
        String s = configData;
        int count = s.length() / 4;
        config = new int[count];
        for(int i = 0; i < count; i++) {
            config[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    @Override
    public String toString() {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }
        return description;
    }
}
