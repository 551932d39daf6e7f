package game20;

public class SweepTask extends AbstractTask {
    private static final int TARGET_APP = 0;
    private static final int START_FRAME = 1;
    private static final int TARGET_ITEM = 2;
    private static final int SWITCH_FLAG = 3;
    private static final int KEY_MAX = 4;
    private static final int POS_X = 5;
    private static final int POS_Y = 6;
    private static final int KEY_REF_1 = 7;
    private static final int TRAVEL_POS = 8;
    private static int[] config;
    private static String keyData;
    private static String alertMessage;
    private static boolean pendingSwitch;
    private static String label;
    private static int bestScore;

    static {
        initStrings();
        loadConfig();
    }

    @Override
    protected void update() {

        if (isBusy(Actor.getLocalPlayer())) {
            finish(config[SWITCH_FLAG] != 0);
            return;
        }

        if (app == TileMap2.cameraOffset) {

            if (Actor.countItems(config[TARGET_ITEM]) >= config[KEY_MAX]) {

                Config.showMessage(alertMessage);
                Config.currentTask = null;
                return;
            }

            if (Actor.getLocalPlayer().tileX == config[POS_X] && Actor.getLocalPlayer().tileY == config[POS_Y]) {

                if (pendingSwitch) {

                    PacketSender.getInstance().sendStringO(Actor.findPieceById(config[KEY_REF_1]).code);
                    AppController.sleepQuietly(1000L);
                    pendingSwitch = (config[START_FRAME] != 0);
                }

                if (Actor.countItems(config[TARGET_ITEM]) > bestScore) {
                    bestScore = Actor.countItems(config[TARGET_ITEM]);
                    pendingSwitch = config[SWITCH_FLAG] != 0;
                }
            } else {

                Actor.walkTo(config[POS_X], config[POS_Y]);
            }
        } else {

            moveTo(config[TARGET_APP], config[TRAVEL_POS], config[TRAVEL_POS],
                    config[TRAVEL_POS]);
        }
    }

    public void begin() {
        super.reset();

        app = config[TARGET_APP];
        defaultFrame = config[START_FRAME];

        bestScore = Actor.countItems(config[TARGET_ITEM]);
        pendingSwitch = config[SWITCH_FLAG] != 0;
    }

    // the last two bytes hold a checksum of the decoded text
    private static String decodeString(byte[] data) {
        byte[] ARRAY_A = {};
        int dataLen = data.length - 2;
        byte[] decoded = new byte[dataLen];
        int seed = 13;

        int OFFSET = 7;
        int mask = 0xF;

        int shift = 3;

        int modulo = 256;

        int i = 0;
        for (i = 0; i < dataLen; i++) {

            int val = data[i] & 0xFF;
            int mod = (i * seed) % modulo;
            int xor1 = val ^ mod;
            int xor2 = xor1 ^ (ARRAY_A[(i * OFFSET + shift) & mask] & 0xFF);
            int sub = (xor2 - (ARRAY_A[i & mask] & 0xFF)) % modulo;
            if (sub < 0) {
                sub += modulo;
            }
            decoded[i] = (byte) sub;
        }

        int computed = 0;
        i = 0;
        while (i < dataLen) {
            computed = (computed * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
            i++;
        }

        int expectedHigh = data[dataLen] & 0xFF;
        int expectedLow = data[dataLen + 1] & 0xFF;
        int expectedChecksum = (expectedHigh << 8) | expectedLow;

        if (computed != expectedChecksum) {
            return "";
        }

        try {
            String result = new String(decoded, 0, dataLen, "UTF-8");
            return result;
        } catch (Exception ex) {
            return "";
        }
    }

    private static void initStrings() {
        alertMessage = decodeString(new byte[]{});
        label = decodeString(new byte[]{});
        keyData = decodeString(new byte[]{});
    }

    // every four characters of the decoded string form one big-endian int
    private static void loadConfig() {
        String source = keyData;
        int arrayLen = source.length() / 4;
        config = new int[arrayLen];

        for (int i = 0; i < arrayLen; i++) {
            int idx = i * 4;
            int val = 0;
            val |= source.charAt(idx) << 24;
            val |= source.charAt(idx + 1) << 16;
            val |= source.charAt(idx + 2) << 8;
            val |= source.charAt(idx + 3);
            config[i] = val;
        }
    }

    @Override
    public String toString() {
        return label;
    }
}
