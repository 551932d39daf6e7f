/*
 * Runs a hunt-and-rest loop for the player's actor, one step per update call. Each step first
 * checks experience progress against the current level's requirement; once progress passes the
 * limit, the task stops and hands control to nextTask or the menu. Otherwise fatigue and the sneak
 * flag choose between the hunt cell and the rest cell in the spot direction. The actor navigates
 * to that cell and walks to the saved spot coordinates. At the hunt spot it sends nearby living
 * actors to the server at most every 300 ms; at the rest spot it holds position.
 */
package game19;

public class AutoPlayer extends Task {
    /**
     * Ints unpacked from constantData; the static initializer fills this before any instance
     * exists, which matters because the sneak initializer reads constants[0].
     */
    private static int[] constants;
    private static String constantData;
    private boolean sneak = ((constants[0] != 0) ? true : false);
    /**
     * Task installed as Settings.activeTask when the progress limit stops this one; it is cleared
     * on use, so it takes over only once.
     */
    public static Task nextTask;
    private static String stopMessage;
    private static int guard;
    private static long lastSendTime;
    private static String title;

    public void init() {
        // Starts a fresh run aimed at the rest cell in the spot direction, so the first updates
        // lead toward resting.
        super.reset();
        targetCell = SettingsForm9.restCell;
        targetDirection = SettingsForm9.spotDirection;
    }

    @Override
    protected void update() {
        // Progress as a percent of the level requirement, using exp when it is positive and
        // expDebt otherwise; exp 200 with levelExp 1000 gives 20.
        long progRatio = (Actor.getInstance().exp > 0L ? Actor.getInstance().exp : Actor.getInstance().expDebt) * 100L / World.levelExp[Actor.getInstance().level];
        // The task continues only while positive exp stays within 15 percent, or while exp is zero
        // or below; the 20 from the example fails this and stops the task.
        if (!(Actor.getInstance()
                .exp > 0L && Math.abs(progRatio) <= 15L || Actor.getInstance().exp <= 0L && Math.abs(progRatio) >= 0L)) {
            PacketSender.getInstance().sendByteAi(constants[0]);
            Settings.showNotice(stopMessage);
            if (nextTask != null) {
                Settings.activeTask = nextTask;
                nextTask = null;
                return;
            }

            Settings.returnToMenu();
        } else {
            // The hunting branch runs only while fatigue is low and sneak is false; once sneak is
            // true, later updates stay in the rest branch until sneak is recomputed there.
            if (Actor.getInstance().fatigue <= constants[1] && !sneak) {
                if (isBlocked(Actor.getInstance())) {
                    runTurn(constants[2] != 0);
                } else if (TileMap.directionCode == SettingsForm9.spotDirection && TileMap.cellCode == SettingsForm9.huntCell) {
                    if (Actor.getInstance().posX == SettingsForm9.spotX && Actor.getInstance().posY == SettingsForm9.spotY) {
                        // lastSendTime starts at 0, so the first batch is never held back by the
                        // 300 ms spacing.
                        if (System.currentTimeMillis() - lastSendTime >= 300L) {
                            SyncVector an = new SyncVector();

                            for (int i = constants[0]; i < World.actors.size(); ++i) {
                                Actor player;
                                // Collects living actors within constants[3] cells on both axes;
                                // the size check stops adding once the list has grown past
                                // Constants.maxTargets.
                                if ((player = (Actor) World.actors.elementAt(i)).energy > 0 && Math.abs(Actor.getInstance().posX - player.posX) <= constants[3] && Math.abs(Actor.getInstance().posY - player.posY) <= constants[3] && an.size() <= Constants.maxTargets) {
                                    an.addElement(player);
                                    // This test repeats the outer one, so a send follows each
                                    // added actor, and each send carries every actor gathered so
                                    // far.
                                    if (player.energy > 0 && Math.abs(Actor.getInstance().posX - player.posX) <= constants[3] && Math.abs(Actor.getInstance().posY - player.posY) <= constants[3]) {
                                        PacketSender.getInstance().sendCellsAndUnits(new SyncVector(), an, constants[4]);
                                        lastSendTime = System.currentTimeMillis();
                                    }
                                }
                            }
                        }

                        // The pause happens on every call at the spot, whether or not a batch went
                        // out.
                        SessionManager.pause(100L);
                    } else {
                        PacketSender.getInstance().sendByteAi(constants[5]);
                        // Moves to the saved spot only when both coordinates differ from
                        // constants[6]; otherwise the current position becomes the spot.
                        if (SettingsForm9.spotX != constants[6] && SettingsForm9.spotY != constants[6]) {
                            Actor.moveTo(SettingsForm9.spotX, SettingsForm9.spotY);
                        } else {
                            SettingsForm9.spotX = Actor.getInstance().posX;
                            SettingsForm9.spotY = Actor.getInstance().posY;
                        }

                        SessionManager.pause(500L);
                    }
                } else {
                    navigate(SettingsForm9.spotDirection, SettingsForm9.huntCell, constants[6], constants[6]);
                }
            } else {
                // Re-derives sneak by comparing fatigue with constants[7]: above it, sneak takes
                // the low bit of constants[2], otherwise the low bit of constants[0].
                sneak = ((Actor.getInstance().fatigue > constants[7]) ? (constants[2] & 1) != 0 : (constants[0] & 1) != 0);
                if (isBlocked(Actor.getInstance())) {
                    runTurn(constants[2] != 0);
                } else if (TileMap.directionCode == SettingsForm9.spotDirection && TileMap.cellCode == SettingsForm9.restCell) {
                    if (Actor.getInstance().posX == SettingsForm9.spotX && Actor.getInstance().posY == SettingsForm9.spotY) {
                        Settings.holdPosition();
                    } else {
                        PacketSender.getInstance().sendByteAi(constants[5]);
                        if (SettingsForm9.spotX != constants[6] && SettingsForm9.spotY != constants[6]) {
                            Actor.moveTo(SettingsForm9.spotX, SettingsForm9.spotY);
                        } else {
                            SettingsForm9.spotX = Actor.getInstance().posX;
                            SettingsForm9.spotY = Actor.getInstance().posY;
                        }

                        SessionManager.pause(500L);
                    }
                } else {
                    navigate(SettingsForm9.spotDirection, SettingsForm9.restCell, constants[6], constants[6]);
                }
            }
        }
    }

    // Unpacks four chars of the constant string into each int
    private static void initConstants() {
        String s = constantData;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // Each int is built from chars shifted into bytes 3..0; chars 0, 0, 1, 44 give 300.
            // Chars above 255 would overlap neighbouring bytes, and chars past the last multiple
            // of four are dropped.
            constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        stopMessage = decodeString(new byte[]{});
        title = decodeString(new byte[]{});
        constantData = decodeString(new byte[]{});
    }

    // Decodes an encoded string; the last two bytes hold a checksum, mismatch yields ""
    private static String decodeString(byte[] encoded) {
        int len = encoded.length - 2;
        byte[] out = new byte[len];
        byte[] xk = new byte[]{};
        for (int i = 0; i < len; i++) {
            int b = encoded[i] & 0xFF;
            // Each byte goes through three steps, all modulo 256: XOR with i*13, XOR with key byte
            // (i*7+3)&15, then subtraction of key byte i&15.
            int a = (b ^ ((i * 13) & 0xFF)) & 0xFF;
            int k = xk[(i * 7 + 3) & 0xF] & 0xFF;
            a = (a ^ k) & 0xFF;
            int mask = xk[i & 0xF] & 0xFF;
            int decoded = (a - mask) & 0xFF;
            out[i] = (byte) decoded;
        }

        int chk = 0;
        for (int i = 0; i < len; i++) {
            // Rolling 16-bit checksum; the bytes 65, 66 give 65, then 65*31+66 = 2081.
            chk = ((chk * 31) + (out[i] & 0xFF)) & 0xFFFF;
        }

        // The expected checksum is stored big-endian in the two trailing bytes.
        int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (chk != expected) {
            return "";
        }

        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String toString() {
        return title;
    }

    static {
        // initStrings must run first, because initConstants parses constantData, which initStrings
        // sets.
        initStrings();
        initConstants();
        lastSendTime = 0L;
    }
}
