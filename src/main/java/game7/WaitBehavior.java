package game7;

public final class WaitBehavior extends BaseTask {

    private long lastRetry = 0;
    private static String label;
    public boolean waiting;
    private boolean cleared;
    public int pendingItem;
    private long stateStart;

    private static boolean retreating;
    private static boolean armed;

    @Override
    protected final void update() {
        if (isBusy()) {
            if (MapRenderer.animationPhase != intTable[2]) {
                setActive(intTable[3] != 0);
            } else if (SettingsForm3.soundOn) {
            }
            return;
        }

        if (!armed && !retreating) {
            if (MapRenderer.animationPhase == intTable[4]) {
                armed = intTable[3] != 0;
                retreating = intTable[0] != 0;
                stateStart = System.currentTimeMillis();
                return;
            }
            if (MapRenderer.animationPhase != SettingsForm3.width || MapRenderer.direction != SettingsForm3.height) {
                boolean busy2 = MapRenderer.animationPhase == intTable[2]
                        || MapRenderer.animationPhase == intTable[5]
                        || MapRenderer.animationPhase == intTable[6];
                if (busy2) {
                    Session.sleepMs(1000L);
                    resetPosition();
                } else {
                    navigate(SettingsForm3.width, SettingsForm3.height, intTable[1], intTable[1]);
                }
                return;
            }
            if (!cleared) {
                GameState.interact(intTable[7], intTable[3], intTable[0]);
                boolean success = SignalGate.awaitSignal();
                if (success) {
                    cleared = intTable[3] != 0;
                    Session.sleepMs(1000L);
                }
            }
            if (pendingItem > 0) {
                PacketSender.getInstance().sendIntRequestV(pendingItem);
                pendingItem = intTable[1];
            }
            return;
        }

        if (armed && !retreating) {
            if (MapRenderer.animationPhase == intTable[2]) {
                armed = intTable[3] != 0;
                retreating = intTable[3] != 0;
                return;
            }
            if (MapRenderer.animationPhase == intTable[4]) {
                Actor a = GameState.findActor(intTable[0]);
                if (a != null && Actor.getLocalPlayer().posX == a.posX
                        && Actor.getLocalPlayer().posY == a.posY) {
                    boolean canRetry = System.currentTimeMillis() - lastRetry >= 2000L;
                    if (canRetry) {
                        PacketSender.getInstance().sendShortAndStringB(
                                (short) intTable[8], String.valueOf(SettingsForm3.delay));
                        MainGameCanvas.clearKeyReleased();
                        Session.sleepMs(3000L);
                        lastRetry = System.currentTimeMillis();
                    }
                    return;
                }
                if (a != null) {
                    Actor.walkTo(a.posX, a.posY);
                }
                Session.sleepMs(1000L);
                lastRetry = System.currentTimeMillis();
                return;
            }
            if (System.currentTimeMillis() - stateStart > 30000L) {
                armed = intTable[0] != 0;
                retreating = intTable[0] != 0;
                return;
            }
            return;
        }

        if (armed && retreating) {
            if (MapRenderer.animationPhase != intTable[2]) {
                armed = intTable[0] != 0;
                retreating = intTable[0] != 0;
                Session.sleepMs(1000L);
            }
            return;
        }
    }

    private static String decrypt(byte[] data) {
        int payloadLen = data.length - 2;
        byte[] result = new byte[payloadLen];
        byte[] mixKey = {};

        for (int i = 0; i < payloadLen; i++) {
            int byteVal = Integer.parseInt("" + data[i]) & 0xFF;

            int step1 = Integer.parseInt("" + ((i * 13) & 0xFF));
            int xored = byteVal ^ step1;

            int keyIdx = (i * 7 + 3) & 0xF;
            int keyVal = Integer.parseInt("" + mixKey[keyIdx]) & 0xFF;

            int afterXor = xored ^ keyVal;

            int posKeyIdx = i & 0xF;
            int posKeyVal = Integer.parseInt("" + mixKey[posKeyIdx]) & 0xFF;

            int result2 = (afterXor - posKeyVal) & 0xFF;
            result[i] = (byte) result2;
        }

        // The last two bytes hold a 16-bit checksum of the decoded payload.
        int checksum = 0;
        for (int i = 0; i < payloadLen; i++) {
            int byteVal = Integer.parseInt("" + result[i]) & 0xFF;
            checksum = (checksum * 31 + byteVal) & 0xFFFF;
        }
        int expectedHi = Integer.parseInt("" + data[payloadLen]) & 0xFF;
        int expectedLo = Integer.parseInt("" + data[payloadLen + 1]) & 0xFF;
        int expected = (expectedHi << 8) | expectedLo;

        if (checksum != expected) return "";

        try {
            return new String(result, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String toString() {
        return label;
    }

    private static void initStrings() {
        label = decrypt(new byte[]{});
        encodedLabel = decrypt(new byte[]{
                (byte)0xf1,(byte)0xb2,(byte)0x64,(byte)0x00,(byte)0x0d,
                (byte)0x97,(byte)0x94,(byte)0x2e,(byte)0xfe,(byte)0x1e,
                (byte)0xaa,(byte)0x49,(byte)0x66,(byte)0xeb,(byte)0xf2,
                (byte)0x8a,(byte)0x21,(byte)0x62,(byte)0x94,(byte)0xd1,
                (byte)0xfa,(byte)0x00,(byte)0x09,(byte)0xef,(byte)0x6b,
                (byte)0x69,(byte)0xbf,(byte)0x9c,(byte)0x17,(byte)0x3b,
                (byte)0xc2,(byte)0x2d,(byte)0x1f,(byte)0xff,(byte)0xc4,
                (byte)0xe0,(byte)0x2a,(byte)0xfd,(byte)0xf9,(byte)0x41,
                (byte)0x5b,(byte)0x3a,(byte)0x9a,(byte)0x4a
        });
    }

    @Override
    public final void reset() {
        super.reset();
        armed = intTable[0] != 0;
        retreating = intTable[0] != 0;
        pendingItem = intTable[1];
        waiting = intTable[0] != 0;
        cleared = intTable[0] != 0;
    }

    private static int[] intTable;

    // Each int is packed from four consecutive chars of the decoded string.
    private static void initIntTable() {
        String enc = encodedLabel;
        int n = enc.length() / 4;
        intTable = new int[n];
        for (int i = 0; i < n; i++) {
            intTable[i] = (enc.charAt(i * 4) << 24) | (enc.charAt(i * 4 + 1) << 16) | (enc.charAt(i * 4 + 2) << 8) | enc.charAt(i * 4 + 3);
        }
    }

    private static String encodedLabel;

    static {
        initStrings();
        initIntTable();
        armed = intTable[0] != 0;
        retreating = intTable[0] != 0;
    }
}
