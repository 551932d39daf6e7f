package game4;

public class RepeatTask implements Runnable {
    private static int guardValue;
    private static String sourceString;
    private static int[] numberTable;
    private int count;

    public RepeatTask(int count) {
        this.count = count;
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

    @Override
    public void run() {
        for (int i = numberTable[0]; i < count; i++) {
            Board.applySettings(numberTable[1], numberTable[0],
                    numberTable[0]);
            Board.stepIndex = numberTable[0];
            PacketSender.getInstance().sendSignalIe();
            try {
                Thread.sleep(GameState.repeatDelay);
            } catch (InterruptedException e) {
            }
            if (i > GameState.maxRepeats) {
                break;
            }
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

    private static void initStrings() {
        sourceString = decodeString(new byte[]{
            102, -42, 33, -92, 109, -103, 21, 89, 0, 30
        });
    }

    static {
        initStrings();
        initNumbers();
    }
}
