/*
 * Repeats one server action up to repeatCount times, with the count supplied at construction. Each
 * pass sends Game.sendAction built from the decoded constants, resets Game.actionFlag, sends a
 * follow-up signal and then waits AutoState.repeatDelay milliseconds. The run returns early once
 * the pass index exceeds AutoState.repeatLimit. The static block decodes constantsData before
 * initConstants parses it.
 */
package unnamed;

public class RepeatRunner implements Runnable {

    /**
     * Upper bound for the pass index; a value at or below constants[0] makes run send nothing.
     */
    private int repeatCount;

    private static int[]  constants;
    private static int    opaqueKey;
    private static String constantsData;

    static {
        initStrings();
        initConstants();
    }

    public RepeatRunner(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    // Decodes an obfuscated string; returns "" when its checksum does not match.
    private static String decodeString(byte[] data) {
        if (opaqueKey != opaqueKey) {
            opaqueKey = opaqueKey;
        }
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            out[i] = (byte) ((((data[i] & 255) ^ (((i * 13) & 255) ^ (key[(i * 7 + 3) & 15] & 255))) - (key[i & 15] & 255)) & 255);
        }
        int hash = 0;
        for (int i2 = 0; i2 < len; i2++) {
            hash = ((hash * 31) + (out[i2] & 255)) & 65535;
        }
        if (hash != (((data[len] & 255) << 8) | (data[len + 1] & 255))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void run() {
        if (opaqueKey != opaqueKey) {
            opaqueKey = opaqueKey;
        }
        // The start index and the action's arguments all come from the decoded constants, so the
        // exact pass count depends on constants[0].
        for (int i = constants[0]; i < this.repeatCount; i++) {
            Game.sendAction(constants[1], constants[0], constants[0]);
            Game.actionFlag = constants[0];
            GameSender.getInstance().sendSignalIe();
            try {
                // The delay is read on every pass, so changing AutoState.repeatDelay takes effect
                // mid-run.
                Thread.sleep(AutoState.repeatDelay);
            } catch (InterruptedException e) {
            }
            // The limit is tested after the send and the wait, so if the loop reaches index 4 with
            // repeatLimit 3, that pass is still sent before run returns.
            if (i > AutoState.repeatLimit) {
                return;
            }
        }
    }

    // Each group of four chars forms one int constant.
    private static void initConstants() {
        if (opaqueKey != opaqueKey) {
            opaqueKey = opaqueKey;
        }
        String data = constantsData;
        // Leftover chars past a multiple of four are dropped.
        int count = data.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // Chars fill bytes from high to low: 0, 0, 0, 7 gives 7.
            constants[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) | (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        if (opaqueKey != opaqueKey) {
            opaqueKey = opaqueKey;
        }
        // Ten bytes leave eight payload bytes after the two checksum bytes, so at most eight chars
        // and at most two constants.
        byte[] bytes = new byte[10];
        bytes[0] = 102;
        bytes[1] = -42;
        bytes[2] = 33;
        bytes[3] = -92;
        bytes[4] = 109;
        bytes[5] = -103;
        bytes[6] = 21;
        bytes[7] = 89;
        bytes[9] = 30;
        constantsData = decodeString(bytes);
    }
}
