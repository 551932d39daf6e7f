package game20;

public class AutoBattleStep extends AbstractTask {
    private static final int STOP_FLAG = 0;
    private static final int FIRST_SLOT = 1;
    private static final int SLOT_VALUE = 2;
    private static final int SECOND_SLOT = 3;
    private static final int TARGET_ID = 4;
    private static final int ACTION_PARAM = 5;
    private static final int Y_OFFSET = 6;
    private static int[] config;
    private static String keyData;
    private static String alertMessage;
    private static String label;


    static {
        initStrings();
        loadConfig();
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
    protected void update() {


        if ((Actor.getLocalPlayer()).health <= 0) {
            finish(config[STOP_FLAG] != 0);
            return;
        }

        if (Actor.getLocalPlayer().findSlotIndex(config[FIRST_SLOT]) != config[SLOT_VALUE]) {
            Config.showMessage(alertMessage);
            Config.currentTask = null;


        } else {

            if (Actor.getLocalPlayer().findSlotIndex(config[SECOND_SLOT]) != config[SLOT_VALUE]) {

                Actor.walkTo(World.getObject(config[TARGET_ID]).tileX, World.getObject(config[TARGET_ID]).tileY + config[Y_OFFSET]);
                AppController.sleepQuietly(500L);


                PacketSender.getInstance().sendStringO(Actor.findPieceById(config[SECOND_SLOT]).code);
                AppController.sleepQuietly(2500L);

            } else {


                World.useObject(config[TARGET_ID], config[ACTION_PARAM], config[ACTION_PARAM]);

                PacketSender.getInstance().sendThreeByteF(config[TARGET_ID], config[ACTION_PARAM], config[ACTION_PARAM]);
                AppController.sleepQuietly(1000L);

            }
        }
    }

    public final void halt() {
        super.reset();
    }

    @Override
    public String toString() {
        return label;
    }

    private static void initStrings() {
        alertMessage = decodeString(new byte[]{});
        label = decodeString(new byte[]{});
        keyData = decodeString(new byte[]{});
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
}
