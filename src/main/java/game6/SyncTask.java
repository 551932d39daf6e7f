package game6;

public class SyncTask extends BaseTask {

    private static String encodedNumbers; private static int[] numbers;

    static {
        initStrings();
        initNumbers();
    }

    private static String progressPrefix;
    private static String label;
    private int attempts;
    private final int targetX;
    private final int targetY;
    private int state;
    public volatile boolean done;

    public SyncTask(int x, int y) {
        this.attempts = numbers[0];
        this.done = numbers[0] != 0;
        this.state = numbers[0];
        initTask();
        targetX = x;
        targetY = y;
        tileX = x;
        tileY = y;
    }

    @Override
    protected void step() {
        Unit self = Unit.instance();
        if (isPlayerGone(self)) { endTask(numbers[0] != 0); return; }
        switch (state) {
            case 0: approachTarget(); break;
            case 1: runTimedSession();break;
            case 2: syncItems();
        }
    }

    private void approachTarget() {
        if (TileMap.currentCell == targetX && TileMap.alphaLevel == targetY) {
            state = numbers[2];
        } else {
            travelTo(targetX, targetY, numbers[1], numbers[1]);
        }
    }

    private void runTimedSession() {
        if (TileMap.currentCell != targetX || TileMap.alphaLevel != targetY) { state = numbers[0]; return; }
        if (!World.running) return;

        World.worldState().status = numbers[0];
        Unit2[] sentUnits = new Unit2[numbers[3]];
        PacketSender.getInstance().sendIntWithUnits(numbers[0], sentUnits);
        World.worldState().request  = numbers[2];
        long startTime = System.currentTimeMillis();
        while (World.worldState().reply != numbers[2]) {
            GameEngine.sleepMillis(100L);
            if (!World.running) return;
            if (System.currentTimeMillis() - startTime > 10000L) return;
        }
        long phaseStart = System.currentTimeMillis();
        while (System.currentTimeMillis() - phaseStart < 2000L) {
            GameEngine.sleepMillis(100L);
            if (!World.running) return;
        }
        PacketSender.getInstance().sendEventOmicron();
        World.worldState().request  = numbers[4];
        long commitStart = System.currentTimeMillis();
        while (World.running) {
            GameEngine.sleepMillis(100L);
            if (System.currentTimeMillis() - commitStart > 10000L) break;
        }
        if (!World.running) { attempts += numbers[2]; Settings.logMessage(new StringBuilder(progressPrefix).append(attempts).append(")").toString()); if (GameConfig.vibrateOn) { done = numbers[2]!=0; state = numbers[4]; } }
    }

    private void syncItems() {
        if (TileMap.currentCell != targetX || TileMap.alphaLevel != targetY) {
            done  = numbers[0]!=0;
            state = numbers[0];
            return;
        }
        if (!TileMap.isHazardTile(TileMap.currentCell) && !TileMap.isGateTile(TileMap.currentCell)) {
            done  = numbers[0]!=0;
            state = numbers[2];
            return;
        }
        if (World.findUnit(numbers[5]) != null) {
            if (Math.abs(World.findUnit(numbers[5]).posX - Unit.instance().posX) > numbers[6]
                    || Math.abs(World.findUnit(numbers[5]).posY - Unit.instance().posY) > numbers[6]) {
                Unit.moveTo(World.findUnit(numbers[5]).posX, World.findUnit(numbers[5]).posY);
                return;
            }
        }

        World.worldState().setMode(numbers[7]);
        int[] whitelist = GameConfig.getListB();
        if (Settings.countItems() > 0) {
            Unit2[] slots = Unit.instance().equipSlots;
            for (int i = numbers[0]; i < slots.length; i++) {
                Unit2 m;
                if ((m = slots[i]) != null) {
                    if (whitelist.length != 0 && !containsValue(m.template.kind, whitelist)) continue;
                    PacketSender.getInstance().sendByteRequestD(m.slot);
                    GameEngine.sleepMillis(10L);
                }
            }
        }
        GameEngine.sleepMillis(1000L);
        done  = numbers[0]!=0 ;
        state = numbers[2];
    }

    @Override
    public String toString() {
        return label;
    }

    // Unpacks four chars per int into the numbers table.
    private static void initNumbers() {
        String s = encodedNumbers;
        numbers = new int[s.length() / 4];
        for (int i = 0; i < numbers.length; i++) {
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
        progressPrefix = decodeString(new byte[]{});
        label = decodeString(new byte[]{});
        encodedNumbers = decodeString(new byte[]{});
    }

    private static boolean containsValue(int value, int[] list) {
        for (int i = numbers[0]; i < list.length; i++) {
            if (list[i] == value) return numbers[2]!=0;
        }
        return numbers[0]!=0;
    }

    public int tileX;
    public int tileY;
}
