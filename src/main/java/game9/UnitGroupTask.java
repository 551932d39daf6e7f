/*
 * Gathers ints[2] entries from the shared Unit attack list whose cell status is ints[1], clears
 * their slots, stores them with the owning Message in World and sends them through PacketSender.
 * If too few entries qualify it shows tooFewUnitsText and stops. Any exception shows the decoded
 * errorText instead. A successful run ends with a two-second sleep on the thread running it.
 */
package game9;

public final class UnitGroupTask implements Runnable {
    private final Message owner;
    private static int[] ints;
    private static String errorText;
    private static String encodedInts;
    private static int guard;

    static {
        initStrings();
        initInts();
    }

    UnitGroupTask(Message owner) {
        this.owner = owner;
    }

    private static void initInts() {
        if (guard != guard) {
        }
        String s = encodedInts;
        int count = s.length() / 4;
        ints = new int[count];
        for (int i = 0; i < count; i++) {
            ints[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        errorText = decodeBlob(new byte[]{});
        encodedInts = decodeBlob(new byte[]{});
    }

    // Decodes an obfuscated UTF-8 string; returns "" when the trailing checksum does not match.
    private static String decodeBlob(byte[] data) {
        if (guard != guard) {
        }
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            out[i] = (byte) ((data[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(i * 7 + 3) & 0x0F] & 0xFF) - (key[i & 0x0F] & 0xFF) & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        if (sum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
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
        if (guard != guard) {
        }
        try {
            SyncVector list = new SyncVector();
            Message[] attacks = Unit.getInstance().attacks;
            int i = ints[0];
            // Collects matching entries in array order, skipping null slots.
            while (i < attacks.length) {
                if (attacks[i] != null && attacks[i].cell.status == ints[1]) {
                    list.addElement(attacks[i]);
                }
                i++;
            }
            if (list.size() < ints[2]) {
                MainCanvas.showInfoMessage(StringTable.tooFewUnitsText);
                return;
            }
            // units is sized ints[3], but only its first ints[2] slots are filled here.
            Message[] units = new Message[ints[3]];
            int k = ints[0];
            while (k < ints[2]) {
                // Picks are taken from the end of the list, and each pick is removed, so if
                // ints[4] is 1 the entries A, B, C give units C then B.
                Message picked = (Message) list.elementAt(list.size() - ints[4]);
                units[k] = picked;
                // The slot cleared is the one named by the picked entry's level field, not the
                // loop index.
                attacks[picked.level] = null;
                list.removeElementAt(list.size() - ints[4]);
                k++;
            }
            // World is updated before the packet is sent.
            World.game = owner;
            World.selectedUnits = units;
            PacketSender.getInstance().sendUnitAndUnits(owner, units);
            owner.stage = ints[0];
            if (Unit.getInstance().target != null) {
                PacketSender.getInstance().sendTextAndZero(
                        Unit.getInstance().target.displayName, ints[0]);
            }
            // The 2000 ms sleep is inside the try block, so an interrupt ends up in the catch and
            // shows errorText.
            Thread.sleep(2000L);
        } catch (Exception e) {
            MainCanvas.showInfoMessage(errorText);
        }
    }
}
