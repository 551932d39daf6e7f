package game4;

public class AutoWalker extends Avatar {
    private static int guardValue;
    private static String statusPrefix;
    private static String pauseMessage;
    private static String waitMessage;
    private static String activeLabel;
    private static String idleLabel;
    private static int[] numberTable;
    private static String numberTableSource;
    private int slot;
    private GameTask target;
    private boolean active;
    private long lastSeenTime;
    private boolean idle;
    private boolean waiting;
    private long waitStart;
    private long lastRetryTime;

    // Decodes an encoded string; returns "" when the trailing 16-bit checksum does not match.
    private static String decodeString(byte[] data) {
        int n = data.length - 2;
        byte[] decoded = new byte[n];
        byte[] keys = {};
        for (int i = 0; i < n; i++) {
            int k1 = keys[i & 0xF] & 0xFF;
            int k2 = keys[(i * 7 + 3) & 0xF] & 0xFF;
            int k3 = (i * 0x0D) & 0xFF;
            decoded[i] = (byte)((((data[i] & 0xFF) ^ k3 ^ k2) - k1) & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < n; i++) {
            sum = (sum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF);
        if (sum != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        statusPrefix = decodeString(new byte[]{});
        pauseMessage = decodeString(new byte[]{});
        waitMessage = decodeString(new byte[]{});
        activeLabel = decodeString(new byte[]{});
        idleLabel = decodeString(new byte[]{});
        numberTableSource = decodeString(new byte[]{});
    }

    static {
        initStrings();
        initNumbers();
    }

    private void sendStatusReport() {
        GameTask mob = target;
        GameState.refreshState();
        if (!SettingsForm3.optionFourEnabled || !GameTask.isEnabled()) {
            return;
        }
        if (Board.players.size() <= numberTable[3]) {
            return;
        }
        if (mob instanceof Avatar && ((Avatar) mob).app > 0) {
            GameEngine.sleepQuietly(3000L);
            Avatar avatar = (Avatar) mob;
            String statusMsg = new StringBuilder(statusPrefix).append(avatar.app).append(" ")
                    .append(avatar.defaultFrame).append(" ")
                    .append(avatar.extraInfo).toString();
            PacketSender.getInstance().sendStringK(statusMsg);
            GameScreen.showAlert(pauseMessage);
            GameEngine.sleepQuietly(500L);
            PacketSender.getInstance().sendStringK(statusMsg);
        }
    }

    @Override
    public String toString() {
        if (pixelTable) {
            return activeLabel;
        }
        return idleLabel;
    }

    @Override
    protected void update() {
        if (AlertMonitor.isInSpecialBand() && !active) {
            if (Board.players.size() > numberTable[3]) {
                PacketSender.getInstance().sendSignalQ();
                return;
            }
        }
        long currentTime = System.currentTimeMillis();
        short cell = TileMap.cellType;
        boolean gameKey = TileMap.isGameKey(cell);
        if (gameKey) {
            if (!active) {
                active = numberTable[3] != 0;
                GameEngine.sleepQuietly(2000L);
                app = cell;
                defaultFrame = TileMap.musicTrack;
                clock = numberTable[3] != 0;
            }
            lastSeenTime = currentTime;
        } else if (active && !idle && !waiting) {
            if (currentTime - lastSeenTime >= 2000L) {
                idle = numberTable[3] != 0;
                waiting = numberTable[3] != 0;
                waitStart = 0L;
            }
        }
        if (waiting) {
            checkTimeout(currentTime);
            return;
        }
        if (!active || gameKey) {
            super.update();
        }
    }

    // Unpacks four chars per int into the number table.
    private static void initNumbers() {
        String src = numberTableSource;
        int count = src.length() / 4;
        numberTable = new int[count];
        for (int i = 0; i < count; i++) {
            int base = i * 4;
            int val = (src.charAt(base) << 24)
                    | (src.charAt(base + 1) << 16)
                    | (src.charAt(base + 2) << 8)
                    | src.charAt(base + 3);
            numberTable[i] = val;
        }
    }

    private void checkTimeout(long now) {
        int retryMap = SettingsForm3.fifthValue > 0
                ? SettingsForm3.fifthValue : numberTable[4];
        int retryX = SettingsForm3.fifthValue > 0
                ? SettingsForm3.sixthValue : numberTable[5];
        if (TileMap.cellType != retryMap) {
            if (now - lastRetryTime < 3000L) {
                return;
            }
            lastRetryTime = now;
            moveToMap(retryMap,
                    retryX, numberTable[0],
                    numberTable[0]);
            return;
        }
        if (waitStart == 0L) {
            waitStart = now;
            if (SettingsForm3.optionFiveEnabled) {
                GameScreen.showAlert(waitMessage);
                Board.applySettings(numberTable[2], numberTable[6],
                        numberTable[2]);
                GameEngine.sleepQuietly(200L);
                PacketSender.getInstance().sendSignalIc();
            }
            return;
        }
        if (now - waitStart >= 10000L) {
            sendStatusReport();
        }
    }

    public void begin(int slot, GameTask target) {
        super.configure(numberTable[0],
                slot, numberTable[1]);
        pixelTable = AlertMonitor.isSpeedInBand();
        this.slot = slot;
        this.target = target;
        this.active = numberTable[2] != 0;
        this.lastSeenTime = 0L;
        this.idle = numberTable[2] != 0;
        this.waiting = numberTable[2] != 0;
        this.waitStart = 0L;
        this.lastRetryTime = 0L;
    }
}
