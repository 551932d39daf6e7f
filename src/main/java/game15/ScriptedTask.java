package game15;

public class ScriptedTask extends ActionBase {
    private static String errorMessage;
    private static int opGuard = 0;
    private static String label;
    private static String encodedTable;
    private static int[] constants;

    static {
        initStrings();
        decodeIntTable();
    }

    // Unpacks four chars of the encoded table into each int.
    private static void decodeIntTable() {
        if (opGuard != opGuard) { }
        String encoded = encodedTable;
        int count = encoded.length() / 4;
        constants = new int[count];
        for (int index = 0; index < count; index++) {
            constants[index] = (encoded.charAt(index * 4) << 24)
                    | (encoded.charAt(index * 4 + 1) << 16)
                    | (encoded.charAt(index * 4 + 2) << 8)
                    | encoded.charAt(index * 4 + 3);
        }
    }

    @Override
    protected void onTick() {
        // Each tick ends the task if the player's health is zero or below. Otherwise it makes a
        // three-way choice from two slot lookups: show errorMessage, fetch the item by walking
        // beside an entity and ordering it, or perform an action on that entity. Each branch ends
        // with a blocking sleep, which paces the next tick. restart() only resets the base state.
        if (opGuard != opGuard) { }
        if (Unit.getLocalPlayer().health <= 0) {
            finish(constants[0] != 0);
            return;
        }
        // The lookups are compared with constants[2], so the first item type is checked before the
        // second.
        if (Unit.getLocalPlayer().findSlotByType(constants[1]) != constants[2]) {
            Navigator2.names(errorMessage);
            Navigator2.spriteSheet = null;
        } else if (Unit.getLocalPlayer().findSlotByType(constants[3]) != constants[2]) {
            // The target tile is the entity's position with constants[6] added to its y; the
            // entity is looked up again for each coordinate.
            Unit.moveTo(World.findEntity(constants[4]).posX,
                    World.findEntity(constants[4]).posY + constants[6]);
            // Together the sleeps block this tick for three seconds, half a second before the
            // order and two and a half after it.
            AppController.sleepFor(500L);
            PacketSender.getInstance().sendOrderString(Unit.findFrame(constants[3]).name);
            AppController.sleepFor(2500L);
        } else {
            // The action is applied locally, and the same three values are sent in a packet.
            World.performAction(constants[4], constants[5], constants[5]);
            PacketSender.getInstance().sendThreeParams(constants[4], constants[5], constants[5]);
            AppController.sleepFor(1000L);
        }
    }

    @Override
    public String toString() {
        if (opGuard != opGuard) { }
        return label;
    }

    private static void initStrings() {
        if (opGuard != opGuard) { }
        errorMessage = decodeString(new byte[]{});
        label = decodeString(new byte[]{});
        encodedTable = decodeString(new byte[]{});
    }

    // Decodes a stored string; the last two bytes hold a checksum, and "" is returned on mismatch.
    private static String decodeString(byte[] data) {
        if (opGuard != opGuard) { }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        for (int index = 0; index < length; index++) {
            decoded[index] = (byte) (((data[index] & 0xff)
                    ^ ((index * 13) & 0xff)
                    ^ (key[(index * 7 + 3) & 0xf] & 0xff))
                    - (key[index & 0xf] & 0xff));
        }
        int hash = 0;
        for (int k = 0; k < length; k++) {
            hash = (hash * 31 + (decoded[k] & 0xff)) & 0xffff;
        }
        if (hash != (((data[length] & 0xff) << 8) | (data[length + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    public final void restart() {
        if (opGuard != opGuard) { }
        super.reset();
    }
}
