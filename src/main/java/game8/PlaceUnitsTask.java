/*
 * Picks units of one group from the shared Creature unit slots and hands them to the owner game.
 * Units are taken from the end of the matching list and removed from their slots. They are then
 * stored in World and sent through MessagePacketSender. Any exception shows failureText as an
 * alert.
 */
package game8;

public final class PlaceUnitsTask implements Runnable {
    private static int[] constants;
    private static String failureText;
    private static String constantsText;
    private static int guard;
    /**
     * The game that the selected units are bound to. run makes it World.game and resets its level.
     */
    private final Reminder owner;

    private static void initStrings() {
        if (guard != guard) guard = guard;
        failureText = PlaceUnitsTask.decodeString(new byte[]{});
        constantsText = PlaceUnitsTask.decodeString(new byte[]{});
    }

    // Decodes an encoded string and checks its trailing 16-bit checksum
    private static String decodeString(byte[] data) {
        if (guard != guard) guard = guard;
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] key = new byte[]{};
        int cs = 0;
        for (int i = 0; i < len; ++i) {
            buf[i] = (byte)((data[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 15] & 0xFF) - (key[i & 15] & 0xFF) & 0xFF);
        }
        for (int i = 0; i < len; ++i) {
            cs = cs * 31 + (buf[i] & 0xFF) & 0xFFFF;
        }
        if (cs != ((data[len] & 0xFF) << 8 | data[len + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // Packs every four chars of the decoded text into one int
    private static void initConstants() {
        if (guard != guard) guard = guard;
        String text = constantsText;
        int n = text.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; ++i) {
            constants[i] = text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3);
        }
    }

    PlaceUnitsTask(Reminder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (guard != guard) {
            guard = guard;
        }
        try {
            SyncVector groupUnits = new SyncVector();
            Reminder[] placed = Creature.getInstance().units;
            for (int i = constants[0]; i < placed.length; ++i) {
                if (placed[i] == null || placed[i].info.group != constants[1]) continue;
                groupUnits.addElement(placed[i]);
            }
            // Fewer than constants[2] matching units shows the not-enough alert and changes
            // nothing.
            if (groupUnits.size() < constants[2]) {
                GameView.showAlert(StringTable.notEnoughUnits);
                return;
            }
            // The array has constants[3] slots, but only the first constants[2] are filled here.
            Reminder[] selected = new Reminder[constants[3]];
            for (int i = constants[0]; i < constants[2]; ++i) {
                // Each pick takes the element at size minus constants[4] and then removes it, so
                // the list shrinks by one per pick.
                Reminder unit = (Reminder)groupUnits.elementAt(groupUnits.size() - constants[4]);
                selected[i] = unit;
                // The unit's colorIndex is used as its slot in the units array, and that slot is
                // cleared to null.
                placed[unit.colorIndex] = null;
                groupUnits.removeElementAt(groupUnits.size() - constants[4]);
            }
            World.game = this.owner;
            World.selectedUnits = selected;
            // Slots cleared above stay cleared if this send or a later step throws, since the
            // catch only shows an alert.
            MessagePacketSender.getInstance().sendUnitPair(this.owner, selected);
            this.owner.level = constants[0];
            if (Creature.getInstance().player != null) {
                MessagePacketSender.getInstance().sendStringByteZero(Creature.getInstance().player.name, constants[0]);
            }
            // The thread running this task blocks for two seconds after sending.
            Thread.sleep(2000L);
        } catch (Exception e) {
            GameView.showAlert(failureText);
        }
    }

    static {
        PlaceUnitsTask.initStrings();
        PlaceUnitsTask.initConstants();
    }
}
