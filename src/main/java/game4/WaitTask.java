package game4;

public class WaitTask extends GameTask {

    private static int _mix;
    private static String title;
    private static int[] numbers;
    private static String numberData;

    // Packs every four chars of numberData into one int.
    private static void _ld() {
        int[] t = new int[numberData.length() / "\u0000\u0000\u0000\u0000".length()];
        for (int i = 0; i < t.length; i++) {
            t[i] = (numberData.charAt(i * "\u0000\u0000\u0000\u0000".length()    ) << 24)
                 | (numberData.charAt(i * "\u0000\u0000\u0000\u0000".length() + 1) << 16)
                 | (numberData.charAt(i * "\u0000\u0000\u0000\u0000".length() + 2) <<  8)
                 | (numberData.charAt(i * "\u0000\u0000\u0000\u0000".length() + 3));
        }
        numbers = t;
    }
    static {
        _init();
        _ld();
    }

    WaitTask() {
        super.initTask();
        targetMap = TileMap.cellType;
        targetArea = TileMap.musicTrack;
    }

    @Override
    protected void step() {
        if (isUnitDead(Unit.getInstance())) {
            setActive(numbers[0] != 0);
        } else if (targetMap == TileMap.cellType && targetArea == TileMap.musicTrack) {
            if (Board.open) {
                Board.getInstance().page = numbers[0];
                Board.posts = new Post[numbers[1]];
                PacketSender.getInstance().sendIntAndUnits(numbers[0], Board.posts);
                long deadline;
                Board.getInstance().requestState = numbers[2];
                while (Board.getInstance().replyState != numbers[2]) {
                    GameEngine.sleepQuietly(100L);
                    if (!Board.open) {
                        return;
                    }
                }
                deadline = System.currentTimeMillis();
                while (System.currentTimeMillis() - deadline < 5000L) {
                    GameEngine.sleepQuietly(100L);
                    if (!Board.open) {
                        return;
                    }
                }
                PacketSender.getInstance().sendSignalG();
                Board.getInstance().requestState = numbers[3];
                while (Board.open) {
                    GameEngine.sleepQuietly(100L);
                }
            }
        } else {
            moveTo(targetMap, targetArea, numbers[4], numbers[4]);
        }
    }

    @Override
    public String toString() {
        return title;
    }

    private static void _init() {
        title = _s(new byte[] { });
        numberData = _s(new byte[] { });
    }

    // Decodes a string; the last two bytes hold a checksum, a mismatch yields "".
    private static String _s(byte[] key) {
        int realLen = key.length - 2;
        byte[] data = new byte[realLen];
        byte[] k2 = new byte[] { };
        for (int i = 0; i < realLen; i++) {
            int a = key[i] & 0xff;
            int b = (i * 13) & 0xff;
            int c = (k2[(i * 7 + 3) & 0xf] & 0xff);
            int d = (k2[i & 0xf] & 0xff);
            data[i] = (byte) ((a ^ b ^ c) - d);
        }
        int sum = 0;
        for (int i = 0; i < realLen; i++) {
            sum = (sum * 31 + (data[i] & 0xff)) & 0xffff;
        }
        int sigHi = key[realLen] & 0xff;
        int sigLo = key[realLen + 1] & 0xff;
        if (sum != ((sigHi << 8) | sigLo)) {
            return "";
        }
        try {
            return new String(data, 0, realLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
