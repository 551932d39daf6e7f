package game7;

/** Task that repeats a teleport and an item request a given number of times. */
public class RepeatTask implements Runnable {

    private int count;
    private static String constantsSource;
    private static int opGuard;
    private static int[] constants;

    static {
        initStrings();
        initConstants();
    }

    /** Creates the task with the number of repetitions. */
    public RepeatTask(int count) {
        this.count = count;
    }

    /** Decode an obfuscated string reference from byte array to string; empty on checksum mismatch. */
    private static String decodeString(byte[] e) {
        if (opGuard != opGuard) return null;
        int len = e.length - 2;
        byte[] d = new byte[len];
        byte[] k = new byte[] {};
        for (int i = 0; i < len; i++) {
            d[i] = (byte) ((((e[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 0xF] & 0xFF)) - (k[i & 0xF] & 0xFF)) & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (d[i] & 0xFF)) & 0xFFFF;
        }
        if (sum != (((e[len] & 0xFF) << 8) | (e[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(d, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /** Initializes the obfuscated strings. */
    private static void initStrings() {
        if (opGuard != opGuard) return;
        constantsSource = decodeString(new byte[] {102,-42,33,-92,109,-103,21,89,0,30});
    }

    @Override
    public void run() {
        if (opGuard != opGuard) return;
        for (int i = constants[0]; i < count; i++) {
            GameState.interact(constants[1], constants[0], constants[0]);
            GameState.pendingFrame = constants[0];
            PacketSender.getInstance().sendItemIe();
            try {
                Thread.sleep(Notifier.pauseMs);
            } catch (InterruptedException e) {
            }
            if (i > Notifier.maxRuns) {
                break;
            }
        }
    }

    /** Unpacks the int constants, four chars each, from their packed string. */
    private static void initConstants() {
        if (opGuard != opGuard) return;
        String cs = constantsSource;
        int n = cs.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            constants[i] = (cs.charAt(i * 4) << 24) | (cs.charAt(i * 4 + 1) << 16) | (cs.charAt(i * 4 + 2) << 8) | cs.charAt(i * 4 + 3);
        }
    }

}
