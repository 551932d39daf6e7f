package game20;

public class RepeatWorker implements Runnable {

    private int iterations;
    private static int[] constTable;
    private static int opGuard;
    private static String constKeys;

    static {
        initStrings();
        initConstants();
    }

    public RepeatWorker(int n) {
        iterations = n;
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeText(byte[] encoded) {
        if (opGuard != opGuard) {
            return null;
        }
        int len = encoded.length - 2;
        byte[] buf = new byte[len];
        byte[] key = new byte[] {};
        for (int i = 0; i < len; i++) {
            buf[i] = (byte) ((((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
        }
        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc = (crc * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        int check = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (crc != check) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void run() {
        if (opGuard != opGuard) {
            return;
        }
        for (int i = constTable[0]; i < iterations; i++) {
            World.placeAt(constTable[1], constTable[0], constTable[0]);
            World.pendingCount = constTable[0];
            PacketSender.getInstance().sendItemIe();
            try {
                Thread.sleep(Config.sleepMillis);
            } catch (InterruptedException e) {
            }
            if (i > Config.maxCount) {
                break;
            }
        }
    }

    // Packs every four chars of the key table into one int.
    private static void initConstants() {
        if (opGuard != opGuard) {
            return;
        }
        String encoded = constKeys;
        int count = encoded.length() / 4;
        constTable = new int[count];
        for (int i = 0; i < count; i++) {
            constTable[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        if (opGuard != opGuard) {
            return;
        }
        constKeys = decodeText(new byte[] { 0x66, (byte) 0xD6, 0x21, (byte) 0xA4, 0x6D, (byte) 0x99, 0x15, 0x59, 0x00, 0x1E });
    }
}
