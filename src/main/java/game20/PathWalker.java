package game20;

public class PathWalker extends AbstractTask {
    private static final int CYCLE_LENGTH = 0;
    private static final int START = 1;
    private static final int X_FIRST = 2;
    private static final int STEP = 3;
    private static final int X_SECOND = 4;
    private static final int SHARED_COORD = 5;
    private static final int Y_SECOND = 6;
    private static final int TARGET_X_FIRST = 7;
    private static final int TARGET_X_SECOND = 8;
    private static final int TARGET_Y_SECOND = 9;
    private static final int MAP_ID = 10;
    private static final int ITEM_TYPE = 11;
    private static final int ITEM_LIMIT = 12;
    private static final int MAX_ZONE = 13;
    private static final int TRAVEL_POS = 14;
    private static int[] config;
    private static String keyData;
    private static String alertMessage;
    private static String label;
    private static int pathIndex;
    private static int bestScore;
    private int[] xPositions;
    private int[] yPositions;
    private int[] targetX;
    private int[] targetY;

    {
        int[] xCoords = new int[config[CYCLE_LENGTH]];
        xCoords[config[START]] = config[X_FIRST];
        xCoords[config[STEP]] = config[X_SECOND];
        this.xPositions = xCoords;
        int[] yCoords = new int[config[CYCLE_LENGTH]];
        yCoords[config[START]] = config[SHARED_COORD];
        yCoords[config[STEP]] = config[Y_SECOND];
        this.yPositions = yCoords;
        int[] tX = new int[config[CYCLE_LENGTH]];
        tX[config[START]] = config[TARGET_X_FIRST];
        tX[config[STEP]] = config[TARGET_X_SECOND];
        this.targetX = tX;
        int[] tY = new int[config[CYCLE_LENGTH]];
        tY[config[START]] = config[SHARED_COORD];
        tY[config[STEP]] = config[TARGET_Y_SECOND];
        this.targetY = tY;
    }

    public PathWalker() {
    }

    static {
        initStrings();
        loadConfig();
        pathIndex = config[START];
    }

    public void begin() {
        super.reset();
        app = config[MAP_ID];
        defaultFrame = config[START];
        bestScore = Actor.countItems(config[ITEM_TYPE]);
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

    @Override
    protected void update() {

        if (isBusy(Actor.getLocalPlayer())) {
            finish(config[STEP] != 0);
            return;
        }

        if (app == TileMap2.cameraOffset) {
            if (Actor.countItems(config[ITEM_TYPE]) >= config[ITEM_LIMIT]) {
                Config.showMessage(alertMessage);
                Config.currentTask = null;
                return;
            }

            if (Actor.getLocalPlayer().tileX == xPositions[pathIndex]
                    && Actor.getLocalPlayer().tileY == yPositions[pathIndex]) {
                scanTargets();
                if (Actor.countItems(config[ITEM_TYPE]) > bestScore) {
                    bestScore = Actor.countItems(config[ITEM_TYPE]);
                    pathIndex += config[STEP];
                    if (pathIndex >= xPositions.length) {
                        pathIndex = config[START];
                        defaultFrame += config[STEP];
                        if (defaultFrame > config[MAX_ZONE]) {
                            defaultFrame = config[START];
                        }
                        switchZone(defaultFrame);
                        return;
                    }
                }
            } else {
                Actor.walkTo(xPositions[pathIndex], yPositions[pathIndex]);
            }
        } else {
            moveTo(config[MAP_ID], config[TRAVEL_POS], config[TRAVEL_POS],
                    config[TRAVEL_POS]);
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

    void scanTargets() {
        for (int i = config[START]; i < World.movers.size(); i++) {
            Mover entity = (Mover) World.movers.elementAt(i);
            if ((entity != null) && (!entity.visible)) {
                if (entity.data.kind == config[ITEM_TYPE]) {
                    int xPos = entity.x;
                    int yPos = entity.y;

                    if (xPos == targetX[pathIndex] && yPos == targetY[pathIndex]) {
                        Actor.getLocalPlayer().nearestProjectile = entity;
                        PacketSender.getInstance().sendShortZ(entity.typeId);
                    }
                }
            }
        }
    }
}
