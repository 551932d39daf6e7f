/*
 * Repeats one step up to count times. Each step resets World's selection, sends an HP signal
 * packet and sleeps for Settings.tickDelay ms. Settings.repeatLimit is read after every sleep, so
 * changing it ends a running loop early. The loop's start index and the reset value both come from
 * constants decoded when the class loads.
 */
package game19;

public class RepeatTicker implements Runnable {

    private static int[] constants;

    private int count;
    private static String numbersEncoded;

    static {
        // initConstants reads numbersEncoded, so the two calls must stay in this order.
        initStrings();
        initConstants();
    }

    public RepeatTicker(int count) {
        this.count = count;
    }

    @Override
    public void run() {
        int index = constants[0];
        int offset = constants[1];
        // The same constant is the start index and the value written into both selection arguments
        // and selectionIndex.
        int resetValue = constants[0];
        while (index < count) {
            World.setSelection(offset, resetValue, resetValue);
            World.selectionIndex = resetValue;
            PacketSender.getInstance().sendSignalHP();
            try {
                Thread.sleep(Settings.tickDelay);
            } catch (InterruptedException ignored) {
            }
            // The check comes after the send. The last packet is therefore sent at index
            // repeatLimit+1 (or count-1 if that is lower), so one more packet goes out than
            // repeatLimit alone suggests.
            if (index > Settings.repeatLimit) {
                break;
            }
            index++;
        }
    }

    // Packs every four chars of the encoded string into one int.
    private static void initConstants() {
        String s = numbersEncoded;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // Four chars make one big-endian int; trailing chars that do not fill a group of four
            // are ignored.
            constants[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | (s.charAt(i * 4 + 3));
        }
    }

    private static void initStrings() {
        {
            numbersEncoded = decodeString(new byte[] { 102, -42, 33, -92, 109, -103, 21, 89, 0, 30 });
        }
    }

    // Decodes an obfuscated UTF-8 string; the last two bytes hold a checksum.
    private static String decodeString(byte[] data) {
        int n = data.length - 2;
        byte[] result = new byte[n];
        byte[] key = {};
        for (int i = 0; i < n; i++) {
            int b = data[i] & 0xFF;
            int mask1 = (i * 13) & 0xFF;
            int mask2 = key[(i * 7 + 3) & 15] & 0xFF;
            int mask3 = key[i & 15] & 0xFF;
            result[i] = (byte) (((b ^ mask1 ^ mask2) - mask3) & 0xFF);
        }
        int expected = 0;
        for (int i = 0; i < n; i++) {
            // Base-31 hash kept to 16 bits; it must equal the big-endian value in the last two
            // bytes, or the result is "".
            expected = (expected * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF);
        if (expected != stored) {
            return "";
        }
        try {
            return new String(result, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
