/*
 * runStep chooses one action per call from the local player's team counts. A mismatch on team
 * config[1] queues warning and clears Settings2.current. A mismatch on team config[3] walks to
 * entity config[4] and sends a unit's handshake text. Otherwise it sets and sends a region for
 * that entity. Health at or below zero ends the task through setDone before any count is checked.
 */
package game18;

/**
 * While the local player is alive, either sets a region and sends it or walks
 * to an entity and sends a unit's text, depending on the team counts; otherwise
 * shows a warning.
 */
public class RetryTask extends BaseTask {

    private static String warning;
    private static String description;
    private static String configData;
    private static int[] config;

    private static int opaqueFlag;

    static {
        initStrings();
        initConfig();
    }

    /**
     * Runs only the base preparation and sets no fields of its own.
     */
    public final void finish() {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }
        super.prepare();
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
    protected void runStep() {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }

        if(Player.getLocalPlayer().currentHealth <= 0) {
            setDone(config[0] != 0);
            return;
        }

        if(Player.getLocalPlayer().countOfTeam(config[1]) != config[2]) {
            Settings2.queueMessage(warning);
            Settings2.current = null;
        } else {
            if(Player.getLocalPlayer().countOfTeam(config[3]) != config[2]) {
                // The entity is looked up once per coordinate, and the target tile is offset
                // vertically by config[6].
                Player.moveTo(World.findEntity(config[4]).posX, World.findEntity(config[4]).posY + config[6]);
                // Fixed Scheduler.sleep pauses of 500 and 2500 separate the move, the send and the
                // next step.
                Scheduler.sleep(500);
                NetworkSender.getInstance().sendTextO(
                        Player.findUnitByType(config[3]).handshakeText);
                Scheduler.sleep(2500);
            } else {
                // The same three values go to World.setRegion and to sendByteTriple.
                World.setRegion(config[4], config[5], config[5]);
                NetworkSender.getInstance().sendByteTriple(config[4], config[5], config[5]);
                Scheduler.sleep(1000);
            }
        }
    }

    @Override
    public String toString() {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }
        return description;
    }

    private static void initStrings() {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }
        warning = decodeText(new byte[]{});
        description = decodeText(new byte[]{});
        configData = decodeText(new byte[]{});
    }

    private static String decodeText(byte[] e) {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }
        // Same scheme as in the other tasks: the last two bytes hold a 16-bit checksum, and a
        // mismatch returns an empty string.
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

}
