package game15;

public final class SessionController extends ActionBase {
    private boolean notified;
    private long lastActionTime = 0;
    private long phaseStartTime;
    public int pending;
    public boolean ready;
    private static String label;
    private static String encodedText;
    private static int[] constants;
    private static boolean phaseOne;
    private static boolean phaseTwo;
    // Always equal to itself, so the guard blocks below never run.
    private static int opaqueGuard;

    @Override
    protected void update() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (!isActive()) {
            if (!phaseOne && !phaseTwo) {
                if (TileMap.animState == constants[4]) {
                    phaseOne = constants[3] != 0;
                    phaseTwo = constants[0] != 0;
                    phaseStartTime = System.currentTimeMillis();
                    return;
                }
                if (TileMap.animState != GameConfig.portalId || TileMap.gridSize != GameConfig.extraValue) {
                    if (TileMap.animState != constants[2] && TileMap.animState != constants[5] && TileMap.animState != constants[6]) {
                        navigateTo(GameConfig.portalId, GameConfig.extraValue, constants[1], constants[1]);
                        return;
                    }
                    AppController.sleepFor(1000L);
                    advance();
                    return;
                }
                if (!notified) {
                    World.setWorldState(constants[7], constants[3], constants[0]);
                    if (ThreadSignals.waitFor5s()) {
                        notified = constants[3] != 0;
                        AppController.sleepFor(1000L);
                    }
                }
                if (pending > 0) {
                    PacketSender.getInstance().sendCreateInt(pending);
                    pending = constants[1];
                    return;
                }
            } else if (phaseOne && !phaseTwo) {
                Unit u;
                if (TileMap.animState == constants[2]) {
                    phaseOne = constants[3] != 0;
                    phaseTwo = constants[3] != 0;
                    return;
                }
                if (TileMap.animState == constants[4]) {
                    if ((u = World.findUnit(constants[0])) == null || Unit.getLocalPlayer().posX != u.posX || Unit.getLocalPlayer().posY != u.posY) {
                        if (u != null) {
                            Unit.moveTo(u.posX, u.posY);
                        }
                        AppController.sleepFor(1000L);
                        lastActionTime = System.currentTimeMillis();
                        return;
                    }
                    if (System.currentTimeMillis() - lastActionTime < 2000L) return;
                    PacketSender.getInstance().sendShortAndString((short) constants[8], String.valueOf(GameConfig.baseValue));
                    GameScreen.resetFlags();
                    AppController.sleepFor(3000L);
                    lastActionTime = System.currentTimeMillis();
                    return;
                }
                if (System.currentTimeMillis() - phaseStartTime > 30000L) {
                    phaseOne = constants[0] != 0;
                    phaseTwo = constants[0] != 0;
                    return;
                }
            } else if (phaseOne && phaseTwo) {
                if (TileMap.animState != constants[2]) {
                    phaseOne = constants[0] != 0;
                    phaseTwo = constants[0] != 0;
                    AppController.sleepFor(1000L);
                }
            }
        } else if (TileMap.animState != constants[2]) {
            applyState(constants[3] != 0);
        } else if (SettingsForm4.flagA) {
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        label = decodeString(new byte[]{});
        byte[] b = new byte[44];
        b[0] = -15;
        b[1] = -78;
        b[2] = 100;
        b[3] = 0;
        b[4] = 13;
        b[5] = -105;
        b[6] = -108;
        b[7] = 46;
        b[8] = -2;
        b[9] = 30;
        b[10] = -86;
        b[11] = 73;
        b[12] = 102;
        b[13] = -21;
        b[14] = -14;
        b[15] = -118;
        b[16] = 33;
        b[17] = 98;
        b[18] = -108;
        b[19] = -47;
        b[20] = -6;
        b[21] = 0;
        b[22] = 9;
        b[23] = -17;
        b[24] = 107;
        b[25] = 105;
        b[26] = -65;
        b[27] = -100;
        b[28] = 23;
        b[29] = 59;
        b[30] = -62;
        b[31] = 45;
        b[32] = 31;
        b[33] = -1;
        b[34] = -60;
        b[35] = -32;
        b[36] = 42;
        b[37] = -3;
        b[38] = -7;
        b[39] = 65;
        b[40] = 91;
        b[41] = 58;
        b[42] = -102;
        b[43] = 74;
        encodedText = decodeString(b);
    }

    @Override
    public String toString() {
        if (opaqueGuard != opaqueGuard) {
        }
        return label;
    }

    @Override
    public void reset() {
        if (opaqueGuard != opaqueGuard) {
        }
        super.reset();
        phaseOne = constants[0] != 0;
        phaseTwo = constants[0] != 0;
        pending = constants[1];
        ready = constants[0] != 0;
        notified = constants[0] != 0;
    }

    static {
        initStrings();
        initConstants();
        phaseOne = constants[0] != 0;
        phaseTwo = constants[0] != 0;
    }

    // Packs every four chars of the decoded text into one int constant.
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        String s = encodedText;
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16
                    | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
        }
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
}
