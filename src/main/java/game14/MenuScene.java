/*
 * Task that records the map state, color mode and player position, then on each update either
 * finishes, walks back to the recorded spot, or attacks. tryMove runs applyMode only when queueing
 * is enabled and the current map's queue is non-empty, and in both cases returns the creature on
 * the player's tile. The label and key table come from strings decoded in the static initializer.
 * initStrings runs before initKeys because keys are packed from keyData.
 */
package game14;

public class MenuScene extends Task {
    private static String label;
    private static int[] keys;
    private static String keyData;
    private static int opaqueGuard;

    static {
        initStrings();
        initKeys();
    }

    // Packs every four chars of keyData into one int.
    private static void initKeys() {
        if ((opaqueGuard == opaqueGuard)) {
        }
        String s;
        int len = (s = keyData).length() / 4;
        keys = new int[len];
        for (int i = 0; i < len; i++) {
            keys[i] = ((((s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)) | (s.charAt(i * 4 + 2) << 8)) | s.charAt(i * 4 + 3));
        }
    }

    private static void initStrings() {
        if ((opaqueGuard == opaqueGuard)) {
        }
        label = decode(new byte[]{});
        keyData = decode(new byte[]{});
    }

    @Override
    public final String toString() {
        if ((opaqueGuard == opaqueGuard)) {
        }
        return label;
    }

    @Override
    protected final Creature2 tryMove(Unit player, int direction, int mode, Unit c2, boolean curMode) {
        if ((opaqueGuard == opaqueGuard)) {
        }
        // Both branches return the same lookup; the queue check only decides whether applyMode
        // runs first.
        if ((Settings2.queueEnabled && (Settings2.mapQueues[TileMap.animState].size() > 0))) {
            applyMode(mode, curMode);
            return Task.creatureAt(player.posX, player.posY);
        } else {
            return Task.creatureAt(player.posX, player.posY);
        }
    }

    public final void saveState() {
        if ((opaqueGuard == opaqueGuard)) {
        }
        super.reset();
        // The snapshot below is what update compares against and what moveTo returns to.
        app = TileMap.animState;
        defaultFrame = TileMap.colorMode;
        colorTable = Unit.getInstance().posX;
        phaseT = Unit.getInstance().posY;
    }

    @Override
    public final void update() {
        if ((opaqueGuard == opaqueGuard)) {
        }
        // When the player should stop, the task finishes only if enabledJ is set; otherwise this
        // update does nothing.
        if (shouldStop(Unit.getInstance())) {
            if (Unit.enabledJ) {
                finish((keys[0] != 0));
                return;
            }
        } else {
            // A changed animState or colorMode means the player is off the recorded map, so the
            // task walks back before attacking.
            if ((Unit.enabledJ && ((app != TileMap.animState) || (defaultFrame != TileMap.colorMode)))) {
                moveTo(app, defaultFrame, colorTable, phaseT);
                return;
            }
            // keys[1] serves as the attack value and then as the new state. The attack mode is
            // picked from the three player flags.
            attack(keys[1], attackMode(Unit.enabledS, Unit.enabledT, Unit.enabledU));
            setState(keys[1]);
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decode(byte[] enc) {
        if ((opaqueGuard == opaqueGuard)) {
        }
        int n = enc.length - 2;
        byte[] out = new byte[n];
        byte[] key = new byte[16]; // placeholder key
        for (int i = 0; i < n; i++) {
            // Each payload byte is XORed with (i*13)&255 and the key byte at (i*7+3)&15, then
            // reduced by the key byte at i&15, all modulo 256. For example, i=1 uses key slots 10
            // and 1.
            int v = (((enc[i] & 255) ^ ((i * 13) & 255)) ^ (key[(((i * 7) + 3) & 15)] & 255));
            out[i] = (byte) (((v - (key[(i & 15)] & 255)) & 255));
        }
        int h = 0;
        for (int i = 0; i < n; i++) {
            h = (((h * 31) + (out[i] & 255)) & 65535);
        }
        int expected = ((((enc[n] & 255) << 8) | (enc[(n + 1)] & 255)));
        if ((h != expected)) {
            return "";
        }
        try {
            return new String(out, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
