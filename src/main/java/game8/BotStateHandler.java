package game8;

public final class BotStateHandler extends BaseHandler {

    private static int[] intTable;
    
    private static String label;

    public boolean resting;
    private long lastHealTime = 0;
    private static int opaqueGuard;

    private long stateStartTime;
    private static String encodedData;
    public int pendingId;
    private boolean attempted;
    private static boolean busy;
    private static boolean waiting;
    
    static {
        initEncodedStrings();
        initConstants();
        busy = intTable[0] != 0;
        waiting = intTable[0] != 0;
    }

    @Override
    public final String toString() {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        return label;
    }

    @Override
    public final void refresh() {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        super.refresh();
        busy = intTable[0] != 0;
        waiting = intTable[0] != 0;
        pendingId = intTable[1];
        resting = intTable[0] != 0;
        attempted = intTable[0] != 0;
    }
    
    /** @noinspection SuspiciousNameCombination*/
    @Override
    protected final void update() {
        boolean done;
        
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        if (hasPending()) {
            if (TileMap.animPhase != intTable[2]) {
                setWaiting(intTable[3] != 0);
                return;
            }
            if (SettingsForm2.hintsOn) {
            }
        } else if (!busy && !waiting) {
            if (TileMap.animPhase == intTable[4]) {
                busy = intTable[3] != 0;
                waiting = intTable[0] != 0;
                stateStartTime = System.currentTimeMillis();
                return;
            }
            if (TileMap.animPhase == SettingsForm2.countLimit && TileMap.fadeAlpha == SettingsForm2.timeLimit) {
            	if (!attempted){
            		World.requestAction(intTable[7], intTable[3], intTable[0]);
            		done = SyncGate.awaitExit();
            		if (done) {
                		attempted = intTable[3] != 0;
                    	SessionManager.sleepFor(1000);
            		}
            	}
            	if (pendingId > 0) {
            		MessagePacketSender.getInstance().sendIntV(pendingId);
            		pendingId = intTable[1];
            	}
                return;
            }
            if ((TileMap.animPhase == intTable[2]) || (TileMap.animPhase == intTable[5]) || (TileMap.animPhase == intTable[6])) {
                SessionManager.sleepFor(1000);
                resetPending();
                return;
            }
            searchFor(SettingsForm2.countLimit, SettingsForm2.timeLimit, intTable[1], intTable[1]);
            return;
        } else if (busy && !waiting) {
            if (TileMap.animPhase == intTable[2]) {
                busy = intTable[3] != 0;
                waiting = intTable[3] != 0;
                return;
            }
            if (TileMap.animPhase == intTable[4]) {
                Creature creature;
                if ((creature = World.findCreature(intTable[0])) != null) {
                    if ((Creature.getInstance().posX != creature.posX) || (Creature.getInstance().posY != creature.posY)) {
                        if (creature != null) {
                        	Creature.moveTo(creature.posX, creature.posY);
                        }
                        SessionManager.sleepFor(1000);
                        lastHealTime = System.currentTimeMillis();
                        return;
                    }
                    if (System.currentTimeMillis() - lastHealTime >= 2000L) {
                        MessagePacketSender.getInstance().sendShortString((short) intTable[8], String.valueOf(SettingsForm2.delay));
                        GameView.clearNewKeys();
                        SessionManager.sleepFor(3000);
                        lastHealTime = System.currentTimeMillis();
                    }
                	return;
                }
                SessionManager.sleepFor(1000);
                lastHealTime = System.currentTimeMillis();
                return;
            }
            if (System.currentTimeMillis() - stateStartTime > 30000L) {
                busy = intTable[0] != 0;
                waiting = intTable[0] != 0;
                return;
            }
        } else if (busy && waiting) {
            if (TileMap.animPhase != intTable[2]) {
                busy = intTable[0] != 0;
                waiting = intTable[0] != 0;
                SessionManager.sleepFor(1000);
                return;
            }
        }
    }

    // Packs every four chars of the decoded data into one int.
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        final String s = encodedData;
        final int intCount = s.length() / 4;
        intTable = new int[intCount];

        for (int idx = 0; idx < intCount; idx++) {
            intTable[idx] =
                ((int) s.charAt(idx * 4) << 24) |
                ((int) s.charAt(idx * 4 + 1) << 16) |
                ((int) s.charAt(idx * 4 + 2) << 8) |
                ((int) s.charAt(idx * 4 + 3));
        }
    }

    private static void initEncodedStrings() {
    	
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
    	
        label = decodeString(new byte[] {});
        encodedData = decodeString(new byte[] {-15, -78, 100, 0, 13, -105, -108, 46, -2, 30, -86, 73, 102, -21, -14, -118, 33, 98, -108, -47, -6, 0, 9, -17, 107, 105, -65, -100, 23, 59, -62, 45, 31, -1, -60, -32, 42, -3, -7, 65, 91, 58, -102, 74});
    }

    // The last two bytes hold a checksum; a mismatch yields an empty string.
    private static String decodeString(byte[] encoded) {
    	if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        final int len = encoded.length - 2; 
        final byte[] decoded = new byte[len];
        final byte[] key = {};

        for (int i = 0; i < len; i++) {
            decoded[i] = (byte)((((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ 
                                ((key[(i * 7 + 3) & 0x0F]) & 0xFF)) - 
                                (key[i & 0x0F] & 0xFF)) & 0xFF);
        }

        int check = 0;
        for (int i = 0; i < len; i++) {
            check = ((check * 31) + (decoded[i] & 0xFF)) & 0xFFFF;
        }

        final int stored = ((((int)encoded[len]) & 0xFF) << 8) | (((int)encoded[len + 1]) & 0xFF);
        if (check != stored) return "";

        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    
}
