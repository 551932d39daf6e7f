/*
 * Game task whose step makes one decision per call. If the local player has no hits left, the task
 * finishes. Otherwise two slot lookups choose between setting a board tile and sending it, or
 * moving next to a board unit and sending a part's info text. If neither applies, it shows
 * stopMessage and clears GameState.current. The static initializer decodes the strings before
 * unpacking constants from them.
 */
package game4;

public class OpeningStage extends GameTask {
    private static int[] constants;
    private static String stopMessage;
    private static String taskName;
    private static String constantsData;

    @Override
    protected void step() {
        // Hits are checked first, so a player at zero or fewer hits finishes before any move or
        // send.
        if (Unit.getLocalPlayer().currentHits <= 0) {
            finish(constants[0] != 0);
        } else if (Unit.getLocalPlayer().findSlotOf(constants[1]) == constants[2]) {
            if (Unit.getLocalPlayer().findSlotOf(constants[3]) == constants[2]) {
                // The local tile change is sent with the same three values so both sides hold the
                // same value, and the one-second pause spaces out repeats.
                Board.setTile(constants[4], constants[5], constants[5]);
                PacketSender.getInstance().sendThreeBytesF(constants[4], constants[5], constants[5]);
                GameEngine.sleepQuietly(1000L);
            } else {
                // Moves to the position of unit constants[4], offset on Y by constants[6];
                // findUnit is called twice, and both calls must return a unit.
                Unit.moveTo(Board.findUnit(constants[4]).posX, Board.findUnit(constants[4]).posY + constants[6]);
                GameEngine.sleepQuietly(500L);
                // The pauses separate the move, the send and the next step.
                PacketSender.getInstance().sendStringO(Unit.findPartByType(constants[3]).infoText);
                GameEngine.sleepQuietly(2500L);
            }
        } else {
            GameScreen.showAlert(stopMessage);
            // After the alert the shared current state is cleared.
            GameState.current = null;
        }
    }

    @Override
    public String toString() {
        return taskName;
    }

    static {
        initStrings();  // init strings
        initConstants();  // init tables from strings
    }

    // Unpacks four chars of the table string into each int.
    private static void initConstants() {
        String s = constantsData;
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            constants[i] = s.charAt(i * 4) << 24
                 | s.charAt(i * 4 + 1) << 16
                 | s.charAt(i * 4 + 2) << 8
                 | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Delegates to GameTask.reset.
     */
    public final void halt() {
        super.reset();
    }

    private static void initStrings() {
        stopMessage = decode(new byte[]{});
        taskName = decode(new byte[]{});
        constantsData = decode(new byte[]{});
    }

    // Decodes an encoded string; returns "" when the trailing checksum does not match.
    private static String decode(byte[] a) {
        byte[] K = {};
        int dn = a.length - 2;
        byte[] T = new byte[dn];
        for (int i = 0; i < dn; i++) {
            int k = K[i * 7 + 3 & 15] & 0xFF;
            T[i] = (byte)((a[i] & 0xFF ^ (i * 13) & 0xFF ^ k) - (K[i & 15] & 0xFF) & 0xFF);
        }
        int s = 0;
        for (int i = 0; i < dn; i++) {
            s = (s * 31 + (T[i] & 0xFF)) & 0xFFFF;
        }
        int p = (a[dn] & 0xFF) << 8 | (a[dn + 1] & 0xFF);
        if (s != p) return "";
        try { return new String(T, 0, dn, "UTF-8"); }
        catch (Exception e) { return ""; }
    }
}
