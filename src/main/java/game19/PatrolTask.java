package game19;

public final class PatrolTask extends Task {

    // Key table unpacked from encodedKeys, four chars per entry
    private static int[] keyTable;
    private static String encodedKeys;
    private static String name;
    private long lastChatTime = 0;
    private long lastSweepTime;
    private long stateStartTime;
    private static boolean engaged;
    private static boolean waiting;
    private long lastAlertTime;
    private long lastPushTime;

    static {
        initStrings();
        initKeys();
        engaged = keyTable[0] != 0;
        waiting = keyTable[0] != 0;
    }

    // String pool init
    private static void initStrings() {
        name = decodeString(new byte[] {});
        encodedKeys = decodeString(new byte[] {});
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

    @Override
    public final String toString() {
        return name;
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

    @Override
    public final void reset() {
        super.reset();
        engaged = keyTable[0] != 0;
        waiting = keyTable[0] != 0;
    }

    // Per-tick state machine: patrol, alert on listed names, attack cycle
    @Override
    protected final void update() {
        if (isReturning()) {
            if (TileMap.cellCode == keyTable[1]) {
            } else {
                returnToBase(keyTable[2] != 0);
                return;
            }
        } else {
            if (!engaged && !waiting) {
                if (TileMap.cellCode == keyTable[3]) {
                    engaged = keyTable[2] != 0;
                    waiting = keyTable[0] != 0;
                    stateStartTime = System.currentTimeMillis();
                    return;
                }

                if (TileMap.cellCode == SettingsForm3.levelA && TileMap.directionCode == SettingsForm3.levelB) {
                    Actor wp = World.findActorById(keyTable[0]);
                    if (wp != null && Actor.getInstance().posX == wp.posX
                            && Actor.getInstance().posY == wp.posY) {
                        // At waypoint — scan for a listed name
                        for (int idx = keyTable[0]; idx < World.players.size(); idx++) {
                            Actor enemy = (Actor) World.players.elementAt(idx);
                            if (SettingsForm3.isInList(enemy.name)
                                    && System.currentTimeMillis() - lastAlertTime >= 5000L) {
                                PacketSender.getInstance().sendShortAndString((short) keyTable[4], enemy.name);
                                MainCanvas.resetAndRestart();
                                lastAlertTime = System.currentTimeMillis();
                                return;
                            }
                        }
                        return;
                    } else {
                        if (wp != null) {
                            Actor.moveTo(wp.posX, wp.posY);
                        }
                        SessionManager.pause(1000);
                        return;
                    }
                } else if (TileMap.cellCode == keyTable[1] || TileMap.cellCode == keyTable[5]
                        || TileMap.cellCode == keyTable[6]) {
                    SessionManager.pause(1000);
                    moveOn();
                    return;
                } else {
                    // Travel toward the configured zone
                    moveTo(SettingsForm3.levelA, SettingsForm3.levelB, keyTable[7], keyTable[7]);
                    return;
                }
            } else if (engaged && !waiting) {
                if (TileMap.cellCode == keyTable[1]) {
                    engaged = keyTable[2] != 0;
                    waiting = keyTable[2] != 0;
                    lastSweepTime = System.currentTimeMillis();
                    return;
                } else {
                    if (TileMap.cellCode == keyTable[3]) {
                        // Send only while standing on the waypoint
                        Actor wp = World.findActorById(keyTable[0]);
                        if (wp != null && Actor.getInstance().posX == wp.posX
                                && Actor.getInstance().posY == wp.posY) {
                            if (System.currentTimeMillis() - lastChatTime >= 3000L) {
                                PacketSender.getInstance().sendShortAndString((short) keyTable[8],
                                        String.valueOf(SettingsForm3.speed));
                                MainCanvas.resetAndRestart();
                                SessionManager.pause(3000);
                                lastChatTime = System.currentTimeMillis();
                            }
                            return;
                        }
                        // Not on the waypoint yet — move there
                        if (wp != null) {
                            Actor.moveTo(wp.posX, wp.posY);
                        }
                        SessionManager.pause(1000);
                        lastChatTime = System.currentTimeMillis();
                        return;
                    } else if (System.currentTimeMillis() - stateStartTime > 30000L) {
                        // Timeout: reset to initial state
                        engaged = keyTable[0] != 0;
                        waiting = keyTable[0] != 0;
                        return;
                    }
                }
            } else if (engaged && waiting) {
                if (TileMap.cellCode != keyTable[1]) {
                    engaged = keyTable[0] != 0;
                    waiting = keyTable[0] != 0;
                    lastSweepTime = System.currentTimeMillis();
                    SessionManager.pause(2000);
                    return;
                }

                if (System.currentTimeMillis() - lastSweepTime >= 59000L) {
                    // Sweep timer expired — find target, attack, or give up
                    Actor target = null;
                    for (int idx = keyTable[0]; idx < World.players.size(); idx++) {
                        Actor e = (Actor) World.players.elementAt(idx);
                        if (SettingsForm3.isInList(e.name)) {
                            target = e;
                            break;
                        }
                    }

                    if (target == null) {
                        long waitMs = 300000L; // 5 minutes
                        if (System.currentTimeMillis() - lastSweepTime > waitMs) {
                            engaged = keyTable[0] != 0;
                            waiting = keyTable[0] != 0;
                            lastSweepTime = System.currentTimeMillis();
                            SessionManager.pause(2000);
                        }
                    } else {
                        if (Task.selectedSprite != null && target.energy > 0) {
                            Sprite3 s = Task.selectedSprite;
                            Actor me = Actor.getInstance();

                            if (s.template.type == keyTable[4]) {
                                PacketSender.getInstance().sendShortJ(s.template.id);
                                PacketSender.getInstance().sendSignalHO();
                            } else {
                                if (s.template.type == keyTable[2] || s.template.type == keyTable[8]) {
                                    if (TrigMath.abs(me.posX - target.posX) > s.x + keyTable[9]
                                            || TrigMath.abs(me.posY - target.posY) > s.y + keyTable[9]) {
                                        if (System.currentTimeMillis() - lastPushTime > 1500L) {
                                            approach(target, 50L);
                                            lastPushTime = System.currentTimeMillis();
                                        }
                                    }
                                }
                                Task.mobTargets.removeAllElements();
                                Task.playerTargets.removeAllElements();
                                Task.playerTargets.addElement(target);
                                PacketSender.getInstance().sendShortJ(s.template.id);
                                PacketSender.getInstance().sendCellsAndUnits(Task.mobTargets, Task.playerTargets, keyTable[4]);
                            }

                            if (System.currentTimeMillis() - s.startTime >= s.duration + 50L) {
                                s.startTime = System.currentTimeMillis();
                                s.visible = keyTable[2] != 0;
                                if (!Settings.hideEffects) {
                                    me.showEffect(World.skillTable[s.template.id], keyTable[0]);
                                }
                            }
                            lastAttackTime = System.currentTimeMillis();
                        }
                    }
                    return;
                }
            }
        }
    }
}
