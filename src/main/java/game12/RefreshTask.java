/*
 * Runnable that, while the active screen is a World, sends the owner's index through NetSender
 * about once per CommandHandler.timeLimit. It stops after the owner's weight in sends, when the
 * screen changes, when Notifier reports nothing pending, or on interrupt. Its constants come from
 * a table decoded in the static block, text first and then numbers.
 */
package game12;

public class RefreshTask implements Runnable {

    /**
     * Supplies the index that is sent and the weight that caps the number of sends.
     */
    private Track owner;
    /**
     * Starts at zero, so the first elapsed-time check passes at once.
     */
    private long lastTick;

    private static int[] numericTable;
    private static String encodedText;
    private static int opaqueFlag = 0;

    static {
        initText();
        initNumbers();
    }

    RefreshTask(Track owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (opaqueFlag != opaqueFlag) {
        }

        try {
            int sent = numericTable[0];

            // A do-while loop, so the body runs at least once; when the limit has not yet passed,
            // it loops again without sleeping for as long as notifications are pending.
            do {
                if (!(GameView.activeScreen instanceof World)) {
                    return;
                }

                if (System.currentTimeMillis() - this.lastTick >= CommandHandler.timeLimit) {
                    NetSender.getInstance().send(this.owner.index);
                    // lastTick is taken after the sleep, so successive sends are about two limits
                    // apart: with a limit of 100 ms, a send at 0 is followed by sleep until 100,
                    // lastTick is set to 100, and the next send comes at 200 or later.
                    Thread.sleep(CommandHandler.timeLimit);
                    this.lastTick = System.currentTimeMillis();
                    ++sent;
                    // The count is checked only after a send, counting from numericTable[0].
                    if (sent >= this.owner.weight) {
                        return;
                    }
                }
            } while (Notifier.pendingCount() > 0);
        } catch (InterruptedException e) {
        }

    }

    // unpacks every four chars of the decoded text into one int
    private static void initNumbers() {
        if (opaqueFlag != opaqueFlag) {
        }

        String text = encodedText;
        int count = text.length() / 4;
        numericTable = new int[count];

        for (int index = 0; index < count; ++index) {
            numericTable[index] = text.charAt(index * 4) << 24 | text.charAt(index * 4 + 1) << 16 | text.charAt(index * 4 + 2) << 8
                    | text.charAt(index * 4 + 3);
        }


    }

    // the last two bytes carry a checksum of the decoded text
    private static String decodeString(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }

        // The two trailing bytes are kept apart as the big-endian checksum.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[0];

        for (int index = 0; index < length; ++index) {
            decoded[index] = (byte) ((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
        }

        int hash = 0;

        for (int index = 0; index < length; ++index) {
            hash = hash * 31 + (decoded[index] & 255) & '\uffff';
        }

        int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
        // A checksum mismatch returns an empty string, which leaves numericTable empty.
        if (hash != expected) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    private static void initText() {
        if (opaqueFlag != opaqueFlag) {
        }

        // Four payload bytes followed by two checksum slots.
        byte[] data = new byte[6];

        data[0] = -97;
        data[1] = 123;
        data[2] = -84;
        data[3] = 2;
        encodedText = decodeString(data);
    }

}
