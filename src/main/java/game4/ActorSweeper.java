package game4;

public class ActorSweeper extends GameTask {
    private static int guardValue;
    private static String sourceString;
    private static int[] numberTable;
    private static String label;
    private int typeId;

    public ActorSweeper(int typeId) {
        reset();
        this.typeId = typeId;
    }

    private static void initStrings() {
        label = decodeString(new byte[]{});
        sourceString = decodeString(new byte[]{
            -38, -76, -119, -36, 0, 25, -12, -15, -55,
            108, -79, 121, 21, -61, 62, -43, -49, 39, 52,
            77, -3, -114, -25, 75, 24, -113
        });
    }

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

    // Unpacks four chars per int into the number table.
    private static void initNumbers() {
        String src = sourceString;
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

    static {
        initStrings();
        initNumbers();
    }

    @Override
    public String toString() {
        return label;
    }

    @Override
    protected void update() {
        if (hasFinished(
                Unit.getLocalPlayer())) {
            setRunning(numberTable[0] != 0);
            return;
        }
        if (Board.findById(
                numberTable[1]) != null
                && (Math.abs(Board.findById(
                        numberTable[1]).posX - Unit.getLocalPlayer().posX) > numberTable[2]
                || Math.abs(Board.findById(
                        numberTable[1]).posY - Unit.getLocalPlayer().posY) > numberTable[2])) {
            Unit.moveTo(
                    Board.findById(
                            numberTable[1]).posX,
                    Board.findById(
                            numberTable[1]).posY);
        }
        Board.getInstance().openPanel(numberTable[3]);
        if (GameState.selectedCount() > 0) {
            for (int x = numberTable[0]; x < Unit.getLocalPlayer().blocks.length; x++) {
                Post item = Unit.getLocalPlayer().blocks[x];
                if (typeId == numberTable[4]) {
                    if (item != null) {
                        PacketSender.getInstance().sendByteM(item.weight);
                        GameEngine.sleepQuietly(10L);
                    }
                } else if (item != null && item.category.type == typeId) {
                    PacketSender.getInstance().sendByteM(item.weight);
                    GameEngine.sleepQuietly(10L);
                }
            }
        }
        GameEngine.sleepQuietly(1000L);

        GameState.current = null;
    }
}
