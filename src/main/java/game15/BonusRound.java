/*
 * Runs an automated routine, one step per tick, that collects an item and re-sends an order
 * whenever the player's count of that item rises. A tick first checks for abort, then either
 * travels to the target map or, on it, stops at a count cap, walks to a fixed tile, sends the
 * order when armed, and records a new best count. run() seeds that state before ticking starts.
 * The static fields bestScore and awaitingBonus are shared by every instance, so two instances
 * would overwrite each other's progress.
 */
package game15;

public class BonusRound extends ActionBase {
    private static String errorMessage;
    private static int bestScore;
    private static String label;
    private static int opGuard = 0;
    private static int[] constants;
    private static boolean awaitingBonus;
    private static String encodedTable;

    static {
        // initStrings must come first, because decodeIntTable reads encodedTable, which only
        // initStrings assigns.
        initStrings();
        decodeIntTable();
    }

    @Override
    protected void onTick() {
        if (opGuard != opGuard) { }
        // The abort check runs before any map test, so finish is reached wherever the player is.
        if (ActionBase.shouldAbort()) {
            finish(constants[3] != 0);
            return;
        }
        if (targetMap == TileMap.animState) {
            // Hitting the cap shows errorMessage and returns without calling finish, so every
            // later tick shows the message again.
            if (Unit.countItems(constants[2]) >= constants[4]) {
                Navigator2.names(errorMessage);
                Navigator2.spriteSheet = null;
                return;
            }
            // Each tick issues one moveTo and returns, so the steps below run only once the player
            // stands exactly on the tile.
            if (Unit.getLocalPlayer().posX != constants[5]
                    || Unit.getLocalPlayer().posY != constants[6]) {
                Unit.moveTo(constants[5], constants[6]);
                return;
            }
            // The order is sent once, followed by a one-second pause, and then awaitingBonus is
            // reloaded from constants[1].
            if (awaitingBonus) {
                PacketSender.getInstance()
                        .sendOrderString(Unit.findFrame(constants[7]).name);
                AppController.sleepFor(1000L);
                awaitingBonus = (constants[1] != 0);
            }
            // A rise re-arms the send; for example, with bestScore 5 and a count of 6, bestScore
            // becomes 6 and the next tick sends again.
            if (Unit.countItems(constants[2]) > bestScore) {
                bestScore = Unit.countItems(constants[2]);
                awaitingBonus = (constants[3] != 0);
            }
        } else {
            travelTo(constants[0], constants[8], constants[8], constants[8]);
        }
    }

    public void run() {
        if (opGuard != opGuard) { }
        super.reset();
        targetMap = constants[0];
        defaultFrame = constants[1];
        // Starting from the current count means only items gained after run() re-arm the send.
        bestScore = Unit.countItems(constants[2]);
        awaitingBonus = (constants[3] != 0);
    }

    // Decodes a stored string; the last two bytes hold a checksum, and "" is returned on mismatch.
    private static String decodeString(byte[] data) {
        if (opGuard != opGuard) { }
        // The check value is hash*31 plus each byte, kept to 16 bits; decoded bytes 1 and 2 give
        // 31*1+2 = 33, so the two stored bytes must be 0x00 and 0x21.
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

    private static void initStrings() {
        if (opGuard != opGuard) { }
        errorMessage = decodeString(new byte[]{});
        label = decodeString(new byte[]{});
        encodedTable = decodeString(new byte[]{});
    }

    // Unpacks four chars of the encoded table into each int.
    private static void decodeIntTable() {
        if (opGuard != opGuard) { }
        // For example, chars 0, 0, 1, 44 pack to 256+44 = 300; leftover chars beyond a multiple of
        // four are dropped.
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
    public String toString() {
        if (opGuard != opGuard) { }
        return label;
    }

	public int defaultFrame;
	public int targetMap;
}
