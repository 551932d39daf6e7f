package game23;

public final class PhaseController extends Task2 {
    public boolean ready;
    private long lastActionTime = 0L;
    private boolean done;
    private long stateStartTime;
    private static int[] constants;
    private static String label;
    public int pendingCount;
    private static boolean phaseTwo;
    private static boolean phaseOne;
    private static String encodedData;
    private static int guard;

    static {
        initStrings();
        initConstants();
        phaseOne = constants[0] != 0;
        phaseTwo = constants[0] != 0;
    }

    @Override
    protected final void update() {

        if (isBusy()) {
            if (TileMap.tileId != constants[2]) {
                handleBlocked(constants[3] != 0);
                return;
            }

            if (SettingsForm2.flagP) {
                boolean isReady = ready;
                return;
            }
        } else {
            if (!phaseOne && !phaseTwo) {
                if (TileMap.tileId == constants[4]) {
                    phaseOne = constants[3] != 0;
                    phaseTwo = constants[0] != 0;
                    stateStartTime = System.currentTimeMillis();
                    return;
                }

                if (TileMap.tileId != SettingsForm2.valueF || TileMap.modeByte != SettingsForm2.valueG) {
                    if (TileMap.tileId != constants[2] && TileMap.tileId != constants[5] && TileMap.tileId != constants[6]) {
                        moveToTarget(SettingsForm2.valueF, SettingsForm2.valueG, constants[1], constants[1]);
                        return;
                    }

                    Engine.sleep(1000L);
                    advance();
                    return;
                }

                if (!done) {
                    World.requestOption(constants[7], constants[3], constants[0]);
                    if (SignalGate.awaitEvent()) {
                        done = constants[3] != 0;
                        Engine.sleep(1000L);
                    }
                }

                if (pendingCount > 0) {
                    ServerSender.getInstance().sendIntV(pendingCount);
                    pendingCount = constants[1];
                    return;
                }
            } else if (phaseOne && !phaseTwo) {
                if (TileMap.tileId == constants[2]) {
                    phaseOne = constants[3] != 0;
                    phaseTwo = constants[3] != 0;
                    return;
                }

                if (TileMap.tileId == constants[4]) {
                    Unit target;
                    if ((target = World.findUnit(constants[0])) != null && Unit.getInstance().posX == target.posX && Unit.getInstance().posY == target.posY) {
                        if (System.currentTimeMillis() - lastActionTime >= 2000L) {
                            ServerSender.getInstance().sendShortAndString((short) constants[8], String.valueOf(SettingsForm2.valueJ));
                            GameScreen.clearKeyStates();
                            Engine.sleep(3000L);
                            lastActionTime = System.currentTimeMillis();
                        }

                        return;
                    }

                    if (target != null) {
                        Unit.moveTo(target.posX, target.posY);
                    }

                    Engine.sleep(1000L);
                    lastActionTime = System.currentTimeMillis();
                    return;
                }

                if (System.currentTimeMillis() - stateStartTime > 30000L) {
                    phaseOne = constants[0] != 0;
                    phaseTwo = constants[0] != 0;
                    return;
                }
            } else if (phaseOne && phaseTwo) {
                if (TileMap.tileId != constants[2]) {
                    phaseOne = constants[0] != 0;
                    phaseTwo = constants[0] != 0;
                    Engine.sleep(1000L);
                }
            }
        }
    }

    private static void initStrings() {

        label = decodeString(new byte[] { });
        encodedData = decodeString(new byte[] { -15, -78, 100, 0, 13, -105, -108, 46, -2, 30, -86, 73, 102, -21, -14, -118, 33, 98, -108, -47, -6, 0, 9, -17, 107, 105, -65, -100, 23, 59, -62, 45, 31, -1, -60, -32, 42, -3, -7, 65, 91, 58, -102, 74 });
    }

    @Override
    public final String toString() {

        return label;
    }

    @Override
    public final void reset() {

        super.reset();
        phaseOne = constants[0] != 0;
        phaseTwo = constants[0] != 0;
        pendingCount = constants[1];
        ready = constants[0] != 0;
        done = constants[0] != 0;
    }

    // Packs every four chars of the decoded string into one int.
    private static void initConstants() {

        String s = encodedData;
        int i = s.length() / 4;
        constants = new int[i];

        for (int j = 0; j < i; j++) {
            constants[j] = s.charAt(j * 4) << 24 | s.charAt(j * 4 + 1) << 16 | s.charAt(j * 4 + 2) << 8 | s.charAt(j * 4 + 3);
        }
    }

    // The last two bytes hold a checksum of the decoded payload; a mismatch yields "".
    private static String decodeString(byte[] bs) {

        int i = bs.length - 2;
        byte[] bs1 = new byte[i];
        byte[] bs2 = new byte[]{};

        for (int j = 0; j < i; j++) {
            bs1[j] = (byte) ((bs[j] & 0xff ^ (j * 13) & 0xff ^ bs2[(j * 7 + 3) & 0x0f] & 0xff) - (bs2[j & 0x0f] & 0xff) & 0xff);
        }

        int checksum = 0;
        for (int k = 0; k < i; k++) {
            checksum = checksum * 31 + (bs1[k] & 0xff) & 0xffff;
        }

        if (checksum != ((bs[i] & 0xff) << 8 | bs[i + 1] & 0xff)) {
            return "";
        }

        try {
            return new String(bs1, 0, i, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
