/*
 * A task that acts on sprites filtered by a team id. On each update it finishes at once if
 * shouldStop is true for the player's actor. Otherwise it moves the actor toward the actor found
 * by id constants[1] when that actor is too far away, and selects constants[3]. While Settings
 * reports pending items, it sends an O signal carrying the depth of each matching sprite. The
 * update then pauses for one second and clears Settings.activeTask.
 */
package game19;

public class ZoneTask extends Task {

    private static int[] constants;

    private static String name;
    private static String numbersEncoded;

    static {
        initStrings();
        initConstants();
    }

    /**
     * Matched against each sprite's settings.slot; the value constants[4] matches every non-null
     * sprite.
     */
    private int teamId;

    public ZoneTask(int teamId) {
        // reset runs before teamId is assigned, so a reset that touched teamId would be
        // overwritten.
        reset();
        this.teamId = teamId;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    protected void update() {
        if (shouldStop(Actor.getInstance())) {
            // This early return skips clearing Settings.activeTask at the end of update.
            finish(constants[0] != 0);
            return;
        }
        // The distance is checked on each axis separately. For example, with a limit of 3, an
        // offset of dx 5 and dy 1 triggers the move.
        if (World.findActorById(constants[1]) != null
                && (Math.abs(World.findActorById(constants[1]).posX
                - Actor.getInstance().posX) > constants[2]
                || Math.abs(World.findActorById(constants[1]).posY
                - Actor.getInstance().posY) > constants[2])) {
            Actor.moveTo(World.findActorById(constants[1]).posX,
                    World.findActorById(constants[1]).posY);
        }
        World.getInstance().select(constants[3]);
        if (Settings.pendingCount() > 0) {
            // The scan starts at constants[0] and skips null slots.
            for (int i = constants[0]; i < Actor.getInstance().sprites.length; i++) {
                Post post = Actor.getInstance().sprites[i];
                if (teamId == constants[4]) {
                    if (post != null) {
                        PacketSender.getInstance().sendSignalO(post.depth);
                        // A 10 ms pause follows each send, so n matching sprites add about n*10 ms
                        // to the update.
                        SessionManager.pause(10L);
                    }
                } else if (post != null
                        && post.settings.slot == teamId) {
                    PacketSender.getInstance().sendSignalO(post.depth);
                    SessionManager.pause(10L);
                }
            }
        }
        SessionManager.pause(1000L);
        // Every update that does not finish clears the active task after its one-second pause.
        Settings.activeTask = null;
    }

    // Packs every four chars of the encoded string into one int.
    private static void initConstants() {
        String s = numbersEncoded;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // Four chars make one big-endian int; trailing chars that do not fill a group of four
            // are dropped.
            constants[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | (s.charAt(i * 4 + 3));
        }
    }

    private static void initStrings() {
        {
            name = decodeString(new byte[] {});
        }
        {
            numbersEncoded = decodeString(new byte[] { -38, -76, -119, -36, 0, 25, -12, -15, -55, 108, -79, 121, 21, -61, 62, -43, -49, 39, 52, 77, -3, -114, -25, 75, 24, -113 });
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
            // Base-31 hash kept to 16 bits; if it differs from the stored big-endian value, the
            // result is "".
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
