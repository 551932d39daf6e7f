/*
 * A Runnable that repeats an action count times: it sets the World mode and selectedIndex from
 * constants, sends a signal, and sleeps Console.repeatDelay ms. It stops early once the loop index
 * passes Console.repeatLimit. The constants come from a string that initStrings decodes before
 * initNumbers unpacks it.
 */
package game9;

public class RepeatTask implements Runnable {
    private static int[] constants;
    private static int guardValue;
    /**
     * Number of repetitions requested by the caller; the loop can end sooner because of
     * Console.repeatLimit.
     */
    private int count;
    private static String numberData;

    static {
        initStrings();
        initNumbers();
    }

    public RepeatTask(int repeatCount) {
        count = repeatCount;
    }

    // Decodes an encrypted string; the last two bytes hold a checksum, a mismatch yields ""
    private static String decodeString(byte[] data) {
        if (guardValue != guardValue) {
        }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        if (checksum != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void run() {
        if (guardValue != guardValue) {
        }
        // The loop index starts at constants[0], which the body also uses as the mode and
        // selection arguments.
        for (int i = constants[0]; i < count; i++) {
            World.setMode(constants[1], constants[0], constants[0]);
            World.selectedIndex = constants[0];
            PacketSender.getInstance().sendSignalIe();
            try {
                Thread.sleep(Console.repeatDelay);
            } catch (InterruptedException e) {
                // An interrupt is swallowed, which cuts that pause short and lets the loop carry
                // on.
                ;
            }
            // The limit is checked after sending, so with a limit of 2 the pass with i=3 still
            // sends before the break.
            if (i > Console.repeatLimit) {
                break;
            }
        }
    }

    // Unpacks the number table, four chars per int
    private static void initNumbers() {
        if (guardValue != guardValue) {
        }
        String data = numberData;
        // Trailing characters beyond a multiple of four are dropped.
        int total = data.length() / 4;
        constants = new int[total];
        for ( int i = 0; i < total; i++) {
            constants[i] = (data.charAt(i * 4) << 24)
                    | (data.charAt(i * 4 + 1) << 16)
                    | (data.charAt(i * 4 + 2) << 8)
                    | data.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        if (guardValue != guardValue) {
        }
        byte[] encoded = new byte[10];
        encoded[0] = 102;
        encoded[1] = -42;
        encoded[2] = 33;
        encoded[3] = -92;
        encoded[4] = 109;
        encoded[5] = -103;
        encoded[6] = 21;
        encoded[7] = 89;
        encoded[9] = 30;
        numberData = decodeString(encoded);
    }
}
