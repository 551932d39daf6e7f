/*
 * Runs a task that stays at the position recorded by resetState, attacking with the fixed id
 * constants[1] while it is there and moving back when it is not. Static setup decodes the label
 * and constantData, then unpacks constantData into the constants table that update reads.
 * chooseTarget may fire shots, then picks the creature at the unit's own position. resetState must
 * run before update, because update's move target comes from the fields it fills.
 */
package app.strings;

public class HudScreen extends Task {
    private static String label;
    private static String constantData;
    private static int[] constants;

    // Never differs from itself; the guard blocks below never run.
    private static int opaqueGuard;

    static {
        // initConstants reads constantData, which initFields assigns, so this order is required.
        initFields();
        initConstants();
    }

    private static void initFields() {
        if (opaqueGuard != opaqueGuard) {
        }

        label = deobfuscate(new byte[]{});
        constantData = deobfuscate(new byte[]{});
    }

    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
        }

        String blob = constantData;
        // Each group of four chars becomes one big-endian int, and any leftover chars are ignored.
        constants = new int[blob.length() / 4];
        for (int i = 0; i < constants.length; i++) {
            constants[i] = ((int) blob.charAt(i * 4) << 24)
                    | ((int) blob.charAt(i * 4 + 1) << 16)
                    | ((int) blob.charAt(i * 4 + 2) << 8)
                    | ((int) blob.charAt(i * 4 + 3));
        }
    }

    // Decodes an embedded string; the last two bytes hold a checksum, "" on mismatch.
    private static String deobfuscate(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }

        // The last two bytes hold the checksum and are not decoded.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] keyBase = new byte[16]; // placeholder key

        // Same per-byte scheme as elsewhere: XOR with (i*13)&0xFF, XOR one key byte, subtract
        // another, keep the low 8 bits.
        for (int i = 0; i < len; i++) {
            int dataByte = data[i] & 0xFF;
            int posNoise = (i * 13) & 0xFF;
            int idx1 = (i * 7 + 3) & 0xF;
            int idx2 = i & 0xF;
            int keyByte1 = keyBase[idx1] & 0xFF;
            int keyByte2 = keyBase[idx2] & 0xFF;

            int t = dataByte ^ posNoise;
            t ^= keyByte1;
            t -= keyByte2;
            out[i] = (byte) (t & 0xFF);
        }

        int calc = 0;
        for (int i = 0; i < len; i++) {
            // For decoded bytes {1, 2} this gives 33, which must equal the big-endian value of the
            // final two bytes.
            calc = (calc * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }

        int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (calc != stored) {
            return "";
        }

        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final String toString() {
        if (opaqueGuard != opaqueGuard) {
        }

        return label;
    }

    @Override
    protected final Creature chooseTarget(Unit self, int mode, int amount, Unit other, boolean flag) {
        if (opaqueGuard != opaqueGuard) {
        }

        if (Settings2.hasBullets && Settings2.bullets[TileMap.bottomState].size() > 0) {
            this.shoot(amount, flag);
            return Task.findCreatureAt(self.posX, self.posY);
        } else {
            return Task.findCreatureAt(self.posX, self.posY);
        }
    }

    /**
     * Records the current map state and the local player's x and y into colorTable and phaseT,
     * which update's else branch uses as its move target.
     */
    public final void resetState() {
        if (opaqueGuard != opaqueGuard) {
        }

        super.reset();
        this.app = TileMap.bottomState;
        this.defaultFrame = TileMap.modeByte;
        this.colorTable = Unit.getLocalPlayer().posX;
        this.phaseT = Unit.getLocalPlayer().posY;
    }

    @Override
    public final void update() {
        if (opaqueGuard != opaqueGuard) {
        }

        if (this.isBlocked(Unit.getLocalPlayer())) {
            if (Unit.activeFlag) {
                this.finish(constants[0] != 0);
            }
        } else if (!Unit.activeFlag || this.app == TileMap.bottomState && this.defaultFrame == TileMap.modeByte) {
            this.attack(constants[1], this.combatMode(Unit.debugDraw, Unit.enableT, Unit.enableU));
            this.commit(constants[1]);
        } else {
            this.moveTo(this.app, this.defaultFrame, this.colorTable, this.phaseT);
        }
    }
}
