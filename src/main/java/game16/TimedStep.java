/*
 * A task that walks to one fixed point in a target cell. Whenever the count of matching slots
 * rises, it sends one packet naming the entity for numbers[7] on a following tick and then waits a
 * second. It stops with a notice once that count reaches numbers[4]. pending and lastCount are
 * static, and run sets the baseline they compare against.
 */
package game16;

public class TimedStep extends BaseTask {
    private static String label, smallNoticeText, numberData;

    private static boolean pending;
    private static int[] numbers;
    private static int lastCount;

    static {
        // initStrings must run first, since initNumbers reads numberData.
        initStrings();
        initNumbers();
    }

    @Override
    protected void tick() {
        if (BaseTask.shouldAbort()) {
            finish(numbers[3] != 0);
            return;
        }
        if (targetCell == GameData2.currentCell) {
            if (Unit.countMatchingSlots(numbers[2]) >= numbers[4]) {
                Analytics.showMessage(smallNoticeText);
                Analytics.currentTask = null;
                return;
            }

            // Each move ends the tick, so packets go out only when the unit stands exactly on the
            // point.
            if (Unit.getInstance().posX != numbers[5] || Unit.getInstance().posY != numbers[6]) {
                Unit.moveTo(numbers[5], numbers[6]);
                return;
            }

            if (pending) {
                PacketSender.getInstance().sendGameName(Unit.findByEntityId(numbers[7]).id);
                SessionManager.sleepFor(1000L);
                // After sending, pending is reloaded from numbers[1], and only a later rise
                // reloads it from numbers[3].
                pending = numbers[1] != 0;

            }

            // The rise is recorded and the tick ends, so the packet goes out on a later tick.
            if (Unit.countMatchingSlots(numbers[2]) > lastCount) {
                lastCount = Unit.countMatchingSlots(numbers[2]);
                pending = numbers[3] != 0;
                return;
            }
        } else {
            goToCell(numbers[0], numbers[8], numbers[8], numbers[8]);
        }
    }

    public void run() {
        super.reset();
        targetCell = numbers[0];
        zone = numbers[1];
        // lastCount starts at the current count, so only slots gained after run count as a rise.
        lastCount = Unit.countMatchingSlots(numbers[2]);
        pending = numbers[3] != 0;
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decode(byte[] data) {
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[] {
        };

        for (int i = 0; i < len; i++) {
            // Each byte is XORed with i*13 and with key[(i*7+3)&15], then key[i&15] is subtracted,
            // all modulo 256.
            out[i] = (byte) (((data[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(i * 7 + 3) & 0x0F] & 0xFF) - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = ((checksum * 31) + (out[i] & 0xFF)) & 0xFFFF;
        }

        if (checksum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
            return "";
        }

        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        smallNoticeText = decode(new byte[] {});
        label = decode(new byte[] {});
        numberData = decode(new byte[] {});
    }

    // Unpacks the decoded number string, four chars per int.
    private static void initNumbers() {
        String js = numberData;
        int l = js.length() / 4;
        numbers = new int[l];

        for (int i = 0; i < l; i++) {
            numbers[i] = (js.charAt(i * 4) << 24) |
                    (js.charAt(i * 4 + 1) << 16) |
                    (js.charAt(i * 4 + 2) << 8) |
                    (js.charAt(i * 4 + 3));
        }

    }

    @Override
    public String toString() {
        return label;
    }
}
