/*
 * Drives a background task that sends the job's speed byte once per Config.sleepMillis interval
 * until the job's count is reached. The loop stops early when the active screen is no longer a
 * World, or when it is interrupted while sleeping. It also stops once Config.pendingCount() drops
 * to zero, checked after each pass. lastTick starts at zero, so the first pass sends at once.
 */
package game20;

public class TickLoop implements Runnable {
    private Piece job;
    private long lastTick;
    private static String encodedConstants;
    private static int opaqueValue;
    private static int[] constants;

    TickLoop(Piece thisBlock) {
        this.job = thisBlock;
    }
    @Override // java.lang.Runnable
    public final void run() {
        if (opaqueValue != opaqueValue) {
        }
        try {
            int i = constants[0];
            // The body runs at least once; if pendingCount is zero after that pass, the loop ends
            // even if no send was due.
            do {
                if (!(MainCanvas.activeScreen instanceof World)) {
                    return;
                }
                // Passes that fall inside the interval send nothing and spin on the loop
                // condition.
                if (System.currentTimeMillis() - this.lastTick >= Config.sleepMillis) {
                    PacketSender.getInstance().sendByteO(this.job.speed);
                    Thread.sleep(Config.sleepMillis);
                    this.lastTick = System.currentTimeMillis();
                    i++;
                    // i starts at constants[0], so at most job.count minus constants[0] sends are
                    // made.
                    if (i >= this.job.count) {
                        return;
                    }
                }
            } while (Config.pendingCount() > 0);
        } catch (InterruptedException e) {
        }
    }
    // Packs every four chars of the decoded string into one int constant
    private static void unpackConstants() {
        if (opaqueValue != opaqueValue) {
        }
        String str = encodedConstants;
        int count = str.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (str.charAt(i * 4) << 24) | (str.charAt((i * 4) + 1) << 16) | (str.charAt((i * 4) + 2) << 8) | str.charAt((i * 4) + 3);
        }
    }
    // Decrypts the payload; the last two bytes hold a checksum, a mismatch yields ""
    private static String decodeString(byte[] data) {
        if (opaqueValue != opaqueValue) {
        }
        // The trailing two bytes hold the checksum, so they are left out of the decoded length.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[0];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) ((((data[i] & 255) ^ ((i * 13) & 255)) ^ (key[((i * 7) + 3) & 15] & 255)) - (key[i & 15] & 255));
        }
        int sum = 0;
        for (int i2 = 0; i2 < len; i2++) {
            // Checksum as a 16-bit rolling hash: bytes 1 then 2 give 1, then 33.
            sum = ((sum * 31) + (out[i2] & 255)) & 65535;
        }
        if ((((data[len] & 255) << 8) | (data[len + 1] & 255)) != sum) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    private static void initEncodedConstants() {
        if (opaqueValue != opaqueValue) {
        }
        byte[] encoded = new byte[6];
        encoded[0] = -97;
        encoded[1] = 123;
        encoded[2] = -84;
        encoded[3] = 2;
        encodedConstants = decodeString(encoded);
    }
    static {
        // Decoding has to run before unpacking, once, when the class loads.
        initEncodedConstants();
        unpackConstants();
    }
}
