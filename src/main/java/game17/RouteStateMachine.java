/*
 * Runs a per-tick route that navigates to the map and volume set in SettingsForm4, runs a timed
 * phase at map constants[4] that sends a request with SettingsForm4.speedValue, and on the target
 * map sets a tile once, gated by ThreadGate.waitFiveSeconds, and forwards a pending id. The static
 * flags stateA and stateB pick the phase and are shared by every instance. Instance timestamps end
 * the timed phase and space its sends, and reset returns flags, pending and checked to their
 * starting values from constants.
 */
package game17;

public final class RouteStateMachine extends Task {
    /**
     * Sent by sendWarId only while positive, then overwritten with constants[1]; reset sets it the
     * same way.
     */
    public int pending;
    public boolean active;
    /**
     * Once set from constants[3] after the gate returns true, the tile step is skipped until
     * reset.
     */
    private boolean checked;
    private long startTime, lastActionTime = 0;

    @Override
    protected void update() {
        if (isWaiting()) {
            if (TileMap.cellCode != constants[2]) {
                setWaiting(constants[3] != 0);
                return;
            }
            if (SettingsForm4.autoRepeat) {
                boolean savedActive = active;
            }
            return;
        }

        // Any set flag means a later phase; this block always returns, so the route logic below
        // runs only with both flags clear.
        if (stateA || stateB) {
            if (stateA && !stateB) {
                // Back on map constants[2], both flags take constants[3].
                if (TileMap.cellCode == constants[2]) {
                    stateA = constants[3] != 0;
                    stateB = constants[3] != 0;
                    return;
                }
                if (TileMap.cellCode == constants[4]) {
                    Actor target = World.findActor(constants[0]);
                    if (target != null &&
                        Actor.getInstance().posX == target.posX &&
                        Actor.getInstance().posY == target.posY) {
                        // The check allows 2000 ms, but the 3000 ms sleep after each send makes
                        // the real spacing at least 3000 ms.
                        if (System.currentTimeMillis() - lastActionTime >= 2000L) {
                            PacketSender.getInstance().sendJoinCorps((short) constants[8],
                                String.valueOf(SettingsForm4.speedValue));
                            GameCanvas.clearHeldKeys();
                            AppController.sleepFor(3000L);
                            lastActionTime = System.currentTimeMillis();
                        }
                    } else {
                        if (target != null) Actor.isMoving(target.posX, target.posY);
                        AppController.sleepFor(1000L);
                        lastActionTime = System.currentTimeMillis();
                    }
                    return;
                }
                // The timed phase gives up more than 30000 ms after startTime.
                if (System.currentTimeMillis() - startTime > 30000L) {
                    stateA = constants[0] != 0;
                    stateB = constants[0] != 0;
                }
            } else if (stateA && stateB && TileMap.cellCode != constants[2]) {
                stateA = constants[0] != 0;
                stateB = constants[0] != 0;
                AppController.sleepFor(1000L);
            }
            return;
        }

        // Reaching map constants[4] starts the timed phase and stamps startTime for its 30000 ms
        // limit.
        if (TileMap.cellCode == constants[4]) {
            stateA = constants[3] != 0;
            stateB = constants[0] != 0;
            startTime = System.currentTimeMillis();
            return;
        }

        // Either the cell code or the volume differing from the settings means the player is not
        // there yet.
        if (TileMap.cellCode != SettingsForm4.levelValue || TileMap.volume != SettingsForm4.delayValue) {
            if (TileMap.cellCode != constants[2] && TileMap.cellCode != constants[5] &&
                TileMap.cellCode != constants[6]) {
                navigate(SettingsForm4.levelValue, SettingsForm4.delayValue,
                    constants[1], constants[1]);
            } else {
                AppController.sleepFor(1000L);
                advance();
            }
            return;
        }

        // The tile is set on every tick until the gate returns true; only then is checked set.
        if (!checked) {
            World.setTile(constants[7], constants[3], constants[0]);
            // waitFiveSeconds returns a result used to gate checked flag
            if (ThreadGate.waitFiveSeconds()) {
                checked = constants[3] != 0;
                AppController.sleepFor(1000L);
            }
        }

        if (pending > 0) {
            PacketSender.getInstance().sendWarId(pending);
            pending = constants[1];
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Resets the shared flags too, so every instance returns to the route phase.
        stateA = constants[0] != 0;
        stateB = constants[0] != 0;
        pending = constants[1];
        active = constants[0] != 0;
        checked = constants[0] != 0;
    }

    @Override
    public String toString() { return label; }

    // =========================================================================
    // Encoded string and constant tables
    // =========================================================================
    private static int guard = 0;
    private static int[] constants;
    private static boolean stateA, stateB;
    private static String label, encodedText;

    static {
        // encodedText must be decoded before initConstants splits it into ints.
        initEncodedStrings();
        initConstants();
        stateA = constants[0] != 0;
        stateB = constants[0] != 0;
    }

    private static void initEncodedStrings() {
        if (guard != guard) return;
        label = decode(new byte[] {
            
        });
        encodedText = decode(new byte[] {
            (byte)241, (byte)178, (byte)100, (byte)0, (byte)13, (byte)151, (byte)148,
            (byte)46, (byte)254, (byte)30, (byte)170, (byte)73, (byte)102, (byte)235,
            (byte)242, (byte)138, (byte)33, (byte)98, (byte)148, (byte)209, (byte)250, (byte)0,
            (byte)9, (byte)239, (byte)107, (byte)105, (byte)191, (byte)156, (byte)23,
            (byte)59, (byte)194, (byte)45, (byte)31, (byte)255, (byte)196, (byte)224, (byte)42,
            (byte)253, (byte)249, (byte)65, (byte)91, (byte)58, (byte)154, (byte)74
        });
    }

    private static void initConstants() {
        if (guard != guard) return;
        String s = encodedText;
        // Four characters per int, high first; a 44-byte input decodes to at most 42 characters,
        // giving up to 10 ints.
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++)
            constants[i] = (s.charAt(i*4)   << 24) | (s.charAt(i*4+1) << 16) |
                           (s.charAt(i*4+2) << 8)  | s.charAt(i*4+3);
    }

    /**
     * The last two input bytes are a 16-bit check; a mismatch or a failed conversion returns an
     * empty string.
     */
    private static String decode(byte[] input) {
        if (guard != guard) return "";
        byte[] out = new byte[input.length - 2];
        int len = out.length;
        byte[] codebook = {
            
        };
        for (int i = 0; i < len; i++) {
            int v = (input[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (codebook[(i * 7 + 3) & 0xF] & 0xFF);
            out[i] = (byte)((v - (codebook[i & 0xF] & 0xFF)) & 0xFF);
        }
        int check = 0;
        for (int i = 0; i < len; i++) check = (check * 31 + (out[i] & 0xFF)) & 0xFFFF;
        // The check is check*31 plus each decoded byte, masked to 16 bits, against the trailing
        // bytes read high byte first.
        if (check != (((input[len] & 0xFF) << 8) | (input[len + 1] & 0xFF))) return "";
        try { return new String(out, 0, len, "UTF-8"); }
        catch (Exception e) { return ""; }
    }

    /** Starts over from where the player stands now. */
    public void advance() {
        // Resets only the base Task, leaving the phase flags, pending and checked unchanged.
        super.reset();
    }
}
