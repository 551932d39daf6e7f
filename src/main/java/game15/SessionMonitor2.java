package game15;

public final class SessionMonitor2 extends ActionBase {
    private static String label;
    private static String encodedKeys;
    private static boolean phaseOne;
    private static boolean waiting;
    private static int[] constants;
    // Always equal to itself, so the guard blocks below never run.
    private static int opaqueGuard;
    private long lastSyncTime;
    private long lastRetryTime = 0;
    private long phaseStartTime;
    private long lastAlertTime;
    private long lastPushTime;

    @Override
    public void reset() {
        if (opaqueGuard != opaqueGuard) {
        }
        super.reset();
        phaseOne = constants[0] != 0;
        waiting = constants[0] != 0;
    }

    // Packs every four chars of the decoded text into one int constant.
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        String s = encodedKeys;
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16
                    | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
        }
    }

    @Override
    protected void update() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (!isActive()) {
            Unit u;
            if (!phaseOne && !waiting) {
                if (TileMap.animState == constants[3]) {
                    phaseOne = constants[2] != 0;
                    waiting = constants[0] != 0;
                    phaseStartTime = System.currentTimeMillis();
                    return;
                }
                if (TileMap.animState == GameConfig.portalId && TileMap.gridSize == GameConfig.extraValue) {
                    if ((u = World.findUnit(constants[0])) != null && Unit.getLocalPlayer().posX == u.posX && Unit.getLocalPlayer().posY == u.posY) {
                        for (int j = constants[0]; j < World.units.size(); j++) {
                            u = (Unit) World.units.elementAt(j);
                            if (SettingsForm4.isListed(u.displayName) && System.currentTimeMillis() - lastAlertTime >= 5000L) {
                                PacketSender.getInstance().sendShortAndString((short) constants[4], u.displayName);
                                GameScreen.resetFlags();
                                lastAlertTime = System.currentTimeMillis();
                                return;
                            }
                        }
                        return;
                    }
                    if (u != null) {
                        Unit.moveTo(u.posX, u.posY);
                    }
                    AppController.sleepFor(1000L);
                    return;
                }
                if (TileMap.animState != constants[1] && TileMap.animState != constants[5] && TileMap.animState != constants[6]) {
                    navigateTo(GameConfig.portalId, GameConfig.extraValue, constants[7], constants[7]);
                    return;
                }
                AppController.sleepFor(1000L);
                advance();
                return;
            }
            if (phaseOne && !waiting) {
                if (TileMap.animState == constants[1]) {
                    phaseOne = constants[2] != 0;
                    waiting = constants[2] != 0;
                    lastSyncTime = System.currentTimeMillis();
                    return;
                }
                if (TileMap.animState == constants[3]) {
                    if ((u = World.findUnit(constants[0])) == null || Unit.getLocalPlayer().posX != u.posX || Unit.getLocalPlayer().posY != u.posY) {
                        if (u != null) {
                            Unit.moveTo(u.posX, u.posY);
                        }
                        AppController.sleepFor(1000L);
                        lastRetryTime = System.currentTimeMillis();
                        return;
                    }
                    if (System.currentTimeMillis() - lastRetryTime < 3000L) return;
                    PacketSender.getInstance().sendShortAndString((short) constants[8], String.valueOf(GameConfig.baseValue));
                    GameScreen.resetFlags();
                    AppController.sleepFor(3000L);
                    lastRetryTime = System.currentTimeMillis();
                    return;
                }
                if (System.currentTimeMillis() - phaseStartTime > 30000L) {
                    phaseOne = constants[0] != 0;
                    waiting = constants[0] != 0;
                    return;
                }
            } else if (phaseOne && waiting) {
                if (TileMap.animState != constants[1]) {
                    phaseOne = constants[0] != 0;
                    waiting = constants[0] != 0;
                    lastSyncTime = System.currentTimeMillis();
                    AppController.sleepFor(2000L);
                    return;
                }
                if (System.currentTimeMillis() - lastSyncTime >= 59000L) {
                    u = null;
                    for (int j = constants[0]; j < World.units.size(); j++) {
                        Unit temp = (Unit) World.units.elementAt(j);
                        if (SettingsForm4.isListed(temp.displayName)) {
                            u = temp;
                            break;
                        }
                    }
                    if (u == null) {
                        if (System.currentTimeMillis() - lastSyncTime > 300000L) {
                            phaseOne = constants[0] != 0;
                            waiting = constants[0] != 0;
                            lastSyncTime = System.currentTimeMillis();
                            AppController.sleepFor(2000L);
                        }
                        return;
                    }
                    if (ActionBase.selected != null && u.health > 0) {
                        Unit3 party = ActionBase.selected;
                        Unit local = Unit.getLocalPlayer();
                        if (party.chunk.mode == constants[4]) {
                            PacketSender.getInstance().sendShortValue(party.chunk.unitIndex);
                            PacketSender.getInstance().sendRequestOpen();
                        } else {
                            if ((party.chunk.mode == constants[2] || party.chunk.mode == constants[8])
                                    && (Trig.absolute(local.posX - u.posX) > party.originY + constants[9]
                                    || Trig.absolute(local.posY - u.posY) > party.originX + constants[9])
                                    && System.currentTimeMillis() - lastPushTime > 1500L) {
                                chase(u, 50L);
                                lastPushTime = System.currentTimeMillis();
                            }
                            ActionBase.selectedIds.removeAllElements();
                            ActionBase.selectedUnits.removeAllElements();
                            ActionBase.selectedUnits.addElement(u);
                            PacketSender.getInstance().sendShortValue(party.chunk.unitIndex);
                            PacketSender.getInstance().sendTradeLists(ActionBase.selectedIds, ActionBase.selectedUnits, constants[4]);
                        }
                        if (System.currentTimeMillis() - party.startTime >= party.flashDuration + 50L) {
                            party.startTime = System.currentTimeMillis();
                            party.blinking = constants[2] != 0;
                            if (!Navigator2.disabled) {
                                local.init(World.mapState[party.chunk.unitIndex], constants[0]);
                            }
                        }
                        lastAttackTime = System.currentTimeMillis();
                    }
                    return;
                }
            }
        } else if (TileMap.animState != constants[1]) {
            applyState(constants[2] != 0);
        }
    }

    static {
        initStrings();
        initConstants();
        phaseOne = constants[0] != 0;
        waiting = constants[0] != 0;
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        label = decodeString(new byte[]{});
        encodedKeys = decodeString(new byte[]{});
    }

    // The last two bytes hold a checksum of the decoded payload.
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] keyRing = {};
        int i = 0;
        while (i < len) {
            out[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (keyRing[(i * 7 + 3) & 15] & 0xFF))
                    - (keyRing[i & 15] & 0xFF) & 0xFF);
            i++;
        }
        int k = 0;
        i = 0;
        while (i < len) {
            k = k * 31 + (out[i] & 0xFF) & 0xFFFF;
            i++;
        }
        if (k != ((data[len] & 0xFF) << 8 | data[len + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String toString() {
        if (opaqueGuard != opaqueGuard) {
        }
        return label;
    }

	public long lastAttackTime;

	// The task's next step.
	public void advance() {
		step++;
	}

	public int step;

	// Waits while the player fights, as long as the task runs.
	public void applyState(boolean wait) {
		while (wait && Unit.getLocalPlayer().target != null && isActive()) {
			AppController.sleep(100L);
		}
	}

	// Walks up to the unit and gives it the time to answer.
	public void chase(Unit unit, long millis) {
		if (unit != null) {
			Unit.moveTo(unit.posX, unit.posY);
			AppController.sleep(millis);
		}
	}
}
