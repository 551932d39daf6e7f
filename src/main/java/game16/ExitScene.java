/*
 * Drives one task step per tick: it ends when the player's unit has no health, acts on a world
 * unit while a slot lookup for one type gives the expected value, and otherwise shows a notice and
 * detaches itself. Static setup decodes the strings, then unpacks an integer table that supplies
 * every id, slot and offset used below.
 */
package game16;

public class ExitScene extends BaseTask {
    private static String label, notice, numberData;
    private static int[] numbers;

    static {
        // Must come first, because initNumbers reads numberData and only initStrings sets it.
        initStrings();
        initNumbers();
    }

    // Unpacks the decoded number string, four chars per int.
    private static void initNumbers() {
        String data = numberData;
        // Any chars past the last full group of four are ignored; a 10-char string yields two
        // ints.
        int count = data.length() / 4;
        numbers = new int[count];

        for (int i = 0; i < count; ++i) {
            // Big-endian packing: chars 0, 0, 1, 2 give 258.
            numbers[i] = (data.charAt(i * 4) << 24) |
                    (data.charAt(i * 4 + 1) << 16) |
                    (data.charAt(i * 4 + 2) << 8) |
                    (data.charAt(i * 4 + 3));
        }

    }

    @Override
    protected void tick() {
        if (Unit.getInstance().health <= 0) {
            finish(numbers[0] != 0);
            return;
        }

        if (Unit.getInstance().findSlotByType(numbers[1]) == numbers[2]) {

            if (Unit.getInstance().findSlotByType(numbers[3]) == numbers[2]) {
                // The local action and the packet carry the same three ints, and the task then
                // waits one second.
                World.applyAction(numbers[4], numbers[5], numbers[5]);
                PacketSender.getInstance().sendThreeInts(numbers[4], numbers[5], numbers[5]);
                SessionManager.sleepFor(1000L);
            } else {
                // The unit stands at the target unit's x and at its y offset by numbers[6] before
                // naming it in a packet.
                Unit.moveTo(World.findUnit(numbers[4]).posX, World.findUnit(numbers[4]).posY + numbers[6]);
                SessionManager.sleepFor(500L);
                PacketSender.getInstance().sendGameName(Unit.findByEntityId(numbers[3]).id);
                SessionManager.sleepFor(2500L);

            }
        } else {
            Analytics.showMessage(notice);
            Analytics.currentTask = null;
        }
    }

    @Override
    public String toString() {
        return label;
    }

    private static void initStrings() {
        notice = decode(new byte[] {});
        label = decode(new byte[] {});
        numberData = decode(new byte[] {});
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decode(byte[] data) {
        // Each byte is XORed with i*13 and with key[(i*7+3)&15], then key[i&15] is subtracted, all
        // modulo 256.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[] {
        };

        for (int i = 0; i < len; i++) {
            out[i] = (byte)(((data[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(i * 7 + 3) & 0x0F] & 0xFF) - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }

        // The last two bytes hold a big-endian 16-bit rolling hash (times 31 plus each byte) of
        // the decoded bytes.
        if (checksum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
            return "";
        }

        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void pause() {
        super.reset();
    }
}
