package game6;

public class Camp extends BaseTask {

    private static String encodedNumbers; private static int[] numbers;

    private static String msgGiveUp;
    private static String waitingPrefix;
    private static String waitingSuffix;
    private static String timeoutPrefix;
    private static String timeoutSuffix;
    private static String msgRetry;
    private static String noTargetMessage;
    private static String label;

    static {
        initStrings();
        initNumbers();
    }

    private final int targetX;
    private final int targetY;
    private final String targetName;
    private final int[] path;

    public Camp(int pointX, int pointY, String name, int[] route) {
        initTask();
        targetX = pointX;
        targetY = pointY;
        targetName = name;
        path = (route == null ? new int[numbers[0]] : route);
        if (GameConfig.connectionState < 0) {
            GameConfig.connectionState = numbers[0];
            GameConfig.sessionId = numbers[0];
            GameConfig.lastTick = System.currentTimeMillis();
            GameConfig.retryCount = numbers[0];
            GameConfig.resetPending();
        }
    }

    @Override
    protected void step() {
        Unit self = Unit.instance();
        if (isPlayerGone(self)) {
            endTask(numbers[0] != 0);
            return;
        }
        switch (GameConfig.connectionState) {
            case 0: walkToTarget(); break;
            case 1: walkPath();     break;
            case 2: waitForPlayer();break;
            case 3: collectItems(); break;
            default: finish();
        }
    }

    @Override
    public String toString() {
        return label;
    }

    // Unpacks four chars per int into the numbers table.
    private static void initNumbers() {
        String s = encodedNumbers;
        int count = s.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | (s.charAt(i * 4 + 3));
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        int decodedLen = data.length - 2;
        byte[] buf = new byte[decodedLen];
        byte[] key = {};
        for (int i = 0; i < decodedLen; i++) {
            int b = ((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF);
            buf[i] = (byte) (b & 0xFF);
        }
        int h = 0;
        for (int i = 0; i < decodedLen; i++) {
            h = (h * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[decodedLen] & 0xFF) << 8) | (data[decodedLen + 1] & 0xFF);
        if (h != expected) {
            return "";
        }
        try {
            return new String(buf, 0, decodedLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        noTargetMessage = decodeString(new byte[]{});
        waitingPrefix = decodeString(new byte[]{});
        waitingSuffix = decodeString(new byte[]{});
        timeoutPrefix = decodeString(new byte[]{});
        timeoutSuffix = decodeString(new byte[]{});
        msgGiveUp = decodeString(new byte[]{});
        msgRetry = decodeString(new byte[]{});
        label = decodeString(new byte[]{75, -10, -104, -16, -103, 18, 77, 37, -40, -45, 121, -44, 65, 118, 120, 0});
        encodedNumbers = decodeString(new byte[]{});
    }

    private void walkPath() {
        if (path.length == 0) {
            GameConfig.connectionState = numbers[3];
            return;
        }
        if (!TileMap.isHazardTile(TileMap.currentCell)) {
            if (!TileMap.isGateTile(TileMap.currentCell)) {
                GameConfig.connectionState = numbers[3];
                return;
            }
        }
        if (GameConfig.sessionId < path.length) {
            int dir = path[GameConfig.sessionId];
            GameConfig.sessionId += numbers[2];
            Settings.addTask(new ItemCollector(dir));
        } else {
            GameConfig.connectionState = numbers[3];
            GameConfig.sessionId = numbers[0];
        }
    }

    private void walkToTarget() {
        if (TileMap.currentCell == targetX && TileMap.alphaLevel == targetY) {
            GameConfig.connectionState = numbers[2];
            GameConfig.sessionId = numbers[0];
            return;
        }
        travelTo(targetX, targetY, numbers[1], numbers[1]);
    }

    private void finish() {
        if (GameConfig.pendingY >= numbers[3]) {
            Settings.logMessage(msgGiveUp);
        } else {
            Settings.logMessage(msgRetry);
        }
        GameConfig.connectionState = numbers[1];
        GameConfig.sessionId = numbers[0];
        GameConfig.retryCount = numbers[0];
        GameConfig.resetPending();

        BaseTask next = GameConfig.currentScene;
        GameConfig.currentScene = null;
        if (next != null) {
            Settings.nextTask = next;
        } else {
            Settings.nextTask = null;
        }
    }

    private void waitForPlayer() {
        if (GameConfig.retryCount == 0) {
            GameConfig.lastTick = System.currentTimeMillis();
        }
        if (targetName == null || targetName.trim().length() == 0) {
            Settings.logMessage(noTargetMessage);
            GameConfig.connectionState = numbers[4];
            return;
        }
        Unit u = GameEngine.findLevel(targetName);
        if (u == null) {
            GameConfig.retryCount = GameConfig.retryCount + numbers[2] ;
            if (GameConfig.retryCount % numbers[5] == numbers[2]) {
                Settings.logMessage(new StringBuilder(waitingPrefix).append(targetName).append(waitingSuffix).toString());
            }
            if (System.currentTimeMillis() - GameConfig.lastTick > 120000L) {
                Settings.logMessage(new StringBuilder(timeoutPrefix).append(targetName).append(timeoutSuffix).toString());
                GameConfig.connectionState = numbers[4];
                return;
            }
            GameEngine.sleepMillis(2000L);
        } else if (Math.abs(u.posX - Unit.instance().posX) <= numbers[6]
                && Math.abs(u.posY - Unit.instance().posY) <= numbers[6]) {
            GameConfig.connectionState = numbers[7];
            GameConfig.sessionId = numbers[0];
        } else {
            Unit.moveTo(u.posX, u.posY);
            GameEngine.sleepMillis(300L);
        }
    }

    private void collectItems() {
        if (GameConfig.pendingY >= numbers[3]) {
            GameConfig.connectionState = numbers[4];
            finish();
            return;
        }

        while (GameConfig.sessionId < path.length) {
            int itemId = path[GameConfig.sessionId];
            GameConfig.sessionId += numbers[2];
            if (Settings.canTake(itemId)) {
                Settings.addTask(new ItemTransfer(targetName, itemId));
                return;
            }
        }
        GameConfig.connectionState = numbers[4];
    }

}
