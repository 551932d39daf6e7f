package game19;

public final class HuntTask extends Task {

    // Key table unpacked from encodedKeys, four chars per entry
    private static int[] keyTable;
    private static String encodedKeys;

    // Encoded string pools — decoded at class load via decodeString()
    private static String label;

    public int pendingItem;
    public boolean checkedIn;
    private boolean bonusCollected;
    private static boolean engaged;
    private static boolean waiting;
    private long lastActionTime = 0;
    private long stateStartTime;

    static {
        initStrings();
        initKeys();
        engaged = keyTable[0] != 0;
        waiting = keyTable[0] != 0;
    }

    // Per-tick state machine driven by the engaged/waiting pair
    @Override
    protected final void update() {
        if (isReturning()) {
            if (TileMap.cellCode == keyTable[2]) {
                if (SettingsForm3.soundFlag) {
                    boolean checked = checkedIn;
                }
            } else {
                returnToBase(keyTable[3] != 0);
                return;
            }
        } else {
            if (!engaged && !waiting) {
                if (TileMap.cellCode == keyTable[4]) {
                    engaged = keyTable[3] != 0;
                    waiting = keyTable[0] != 0;
                    stateStartTime = System.currentTimeMillis();
                    return;
                }

                if (TileMap.cellCode == SettingsForm3.levelA && TileMap.directionCode == SettingsForm3.levelB) {
                    if (!bonusCollected) {
                        World.interact(keyTable[7], keyTable[3], keyTable[0]);
                        boolean got = SignalGate.waitForSignal();
                        if (got) {
                            bonusCollected = keyTable[3] != 0;
                            SessionManager.pause(1000);
                        }
                    }

                    if (pendingItem > 0) {
                        PacketSender.getInstance().sendIntV(pendingItem);
                        pendingItem = keyTable[1];
                        return;
                    }
                } else if (TileMap.cellCode == keyTable[2] || TileMap.cellCode == keyTable[5]
                        || TileMap.cellCode == keyTable[6]) {
                    SessionManager.pause(1000);
                    moveOn();
                    return;
                } else {
                    // Travel toward the configured zone
                    moveTo(SettingsForm3.levelA, SettingsForm3.levelB, keyTable[1], keyTable[1]);
                    return;
                }
            } else if (engaged && !waiting) {
                if (TileMap.cellCode == keyTable[2]) {
                    engaged = keyTable[3] != 0;
                    waiting = keyTable[3] != 0;
                    return;
                }
                if (TileMap.cellCode == keyTable[4]) {
                    // Send only while standing on the waypoint
                    Actor wp = World.findActorById(keyTable[0]);
                    if (wp != null && Actor.getInstance().posX == wp.posX && Actor.getInstance().posY == wp.posY) {
                        if (System.currentTimeMillis() - lastActionTime >= 2000) {
                            PacketSender.getInstance().sendShortAndString((short) keyTable[8],
                                    String.valueOf(SettingsForm3.speed));
                            MainCanvas.resetAndRestart();
                            SessionManager.pause(3000);
                            lastActionTime = System.currentTimeMillis();
                        }
                        return;
                    }
                    // Not on the waypoint yet — move there
                    if (wp != null) {
                        Actor.moveTo(wp.posX, wp.posY);
                    }
                    SessionManager.pause(1000);
                    lastActionTime = System.currentTimeMillis();
                    return;
                } else if (System.currentTimeMillis() - stateStartTime > 30000L) {
                    // Timeout: reset to initial state
                    engaged = keyTable[0] != 0;
                    waiting = keyTable[0] != 0;
                    return;
                }
            } else if (engaged && waiting) {
                if (TileMap.cellCode != keyTable[2]) {
                    engaged = keyTable[0] != 0;
                    waiting = keyTable[0] != 0;
                    SessionManager.pause(1000);
                    return;
                }
            }
        }
    }

    // String decoder
    private static String decodeString(byte[] d) {
        int len = d.length - 2;
        byte[] b = new byte[len];
        byte[] k = {};

        for (int i = 0; i < len; i++) {
            b[i] = (byte) (((((int) d[i] & 0xFF) ^ (i * 13 & 0xFF) ^ ((int) k[(i * 7 + 3) & 0xF] & 0xFF))
                    - ((int) k[i & 0xF] & 0xFF)) & 0xFF);
        }

        int cs = 0;
        for (int i = 0; i < len; i++) {
            cs = (cs * 31 + (b[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((d[len] & 0xFF) << 8) | (d[len + 1] & 0xFF);
        if (cs != expected)
            return "";

        try {
            return new String(b, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Key decoder
    private static void initKeys() {
        String s = encodedKeys;
        int len = s.length() / 4;
        keyTable = new int[len];
        for (int i = 0; i < len; i++) {
            keyTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    // String pool init
    private static void initStrings() {
        label = decodeString(new byte[] {});
        encodedKeys = decodeString(new byte[] { -15, -78, 100, 0, 13, -105, -108, 46, -2, 30, -86, 73, 102, -21,
                -14, -118, 33, 98, -108, -47, -6, 0, 9, -17, 107, 105, -65, -100, 23, 59, -62, 45, 31, -1, -60, -32,
                42, -3, -7, 65, 91, 58, -102, 74 });
    }

    @Override
    public final String toString() {
        return label;
    }

    @Override
    public final void reset() {
        super.reset();
        engaged = keyTable[0] != 0;
        waiting = keyTable[0] != 0;
        pendingItem = keyTable[1];
        checkedIn = keyTable[0] != 0;
        bonusCollected = keyTable[0] != 0;
    }
}
