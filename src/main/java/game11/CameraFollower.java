/*
 * Moves a follower point toward the owning actor's target and draws a directional sprite there;
 * the inventory takes priority over the follow target. Each update recomputes the target point and
 * eases posX and posY toward it with an integer spring. It also counts the cooldown down and calls
 * release when no target exists, when the cooldown is zero, or when the follower is inside the
 * target's box. Release zeroes all spring state and hands control back to the owner. Draw aims
 * from posX/posY toward the targetX/targetY left by the latest update. All numeric tuning comes
 * from a constants table built in the static initializer, which runs before any instance field
 * initializer reads it.
 */
package game11;

/**
 * Follows the owner's current target using simple spring physics and draws
 * an indicator pointing toward that target.
 */
public final class CameraFollower {

    private static int guard;
    /**
     * Counts down by constants[9] per update while positive; release is forced only when it is
     * exactly zero, so a value that starts negative never forces release on its own.
     */
    public int cooldown = constants[0];

    /**
     * Decoded text whose characters are packed four at a time into the constants table.
     */
    private static String encodedConstants;

    /**
     * Every numeric value this class uses, including array sizes and indexes; filled by
     * initConstants, so nothing may read it before the static initializer has run it.
     */
    private static int[] constants;
    /**
     * Maps a sector index chosen in draw to an entry of tileMap.table.
     */
    private static byte[] frameMap;
    /**
     * Sector boundaries for the angle in draw: sector i spans angleBounds[i] through angleBounds[i
     * + constants[9]] inclusive.
     */
    private static int[] angleBounds;
    /**
     * Per-sector frame value passed to SpriteCache.drawImage together with the frameMap entry.
     */
    private static int[] frameIndexes;

    /**
     * Actor whose inventory or followTarget supplies the target, and whose action is cleared on
     * release.
     */
    private Actor owner;

    private ActorFrames tileMap = null;

    // current follower position
    public int posX;
    public int posY;

    // spring state per axis
    private int deltaX;
    private int deltaY;
    /**
     * Velocities accumulate scaled offsets across updates and keep only the bits set in
     * constants[8] after each step.
     */
    private int velocityX;
    private int velocityY;
    /**
     * Kept between calls so draw can aim at the point computed by the most recent update.
     */
    private int targetX;
    private int targetY;

    static {
        // initConstants parses the string that initEncodedData produces, and every table below is
        // sized and filled from constants, so this order must hold.
        initEncodedData();
        initConstants();
        // Per-sector image table, sized by constants[11] and indexed through constants so its
        // entries line up with the sectors of angleBounds.
        byte[] temp = new byte[constants[11]];
        temp[constants[0]] = (byte) constants[0];
        temp[constants[9]] = (byte) constants[9];
        temp[constants[5]] = (byte) constants[5];
        temp[constants[3]] = (byte) constants[9];
        temp[constants[1]] = (byte) constants[0];
        temp[constants[6]] = (byte) constants[9];
        temp[constants[12]] = (byte) constants[5];
        temp[constants[13]] = (byte) constants[9];
        temp[constants[14]] = (byte) constants[0];
        temp[constants[15]] = (byte) constants[9];
        temp[constants[16]] = (byte) constants[5];
        temp[constants[17]] = (byte) constants[9];
        temp[constants[18]] = (byte) constants[0];
        temp[constants[19]] = (byte) constants[9];
        temp[constants[20]] = (byte) constants[5];
        temp[constants[8]] = (byte) constants[9];
        temp[constants[10]] = (byte) constants[0];
        temp[constants[21]] = (byte) constants[9];
        temp[constants[22]] = (byte) constants[5];
        temp[constants[23]] = (byte) constants[9];
        temp[constants[24]] = (byte) constants[0];
        temp[constants[25]] = (byte) constants[9];
        temp[constants[26]] = (byte) constants[5];
        temp[constants[27]] = (byte) constants[9];
        temp[constants[28]] = (byte) constants[0];
        frameMap = temp;
        // Sector boundary table searched by draw.
        int[] temp2 = new int[constants[22]];
        temp2[constants[0]] = constants[0];
        temp2[constants[9]] = constants[8];
        temp2[constants[5]] = constants[29];
        temp2[constants[3]] = constants[30];
        temp2[constants[1]] = constants[31];
        temp2[constants[6]] = constants[32];
        temp2[constants[12]] = constants[33];
        temp2[constants[13]] = constants[34];
        temp2[constants[14]] = constants[35];
        temp2[constants[15]] = constants[36];
        temp2[constants[16]] = constants[37];
        temp2[constants[17]] = constants[38];
        temp2[constants[18]] = constants[39];
        temp2[constants[19]] = constants[40];
        temp2[constants[20]] = constants[41];
        temp2[constants[8]] = constants[42];
        temp2[constants[10]] = constants[43];
        temp2[constants[21]] = constants[44];
        angleBounds = temp2;
        // Frame values for each sector index that draw can select.
        int[] temp3 = new int[constants[10]];
        temp3[constants[0]] = constants[0];
        temp3[constants[9]] = constants[0];
        temp3[constants[5]] = constants[0];
        temp3[constants[3]] = constants[13];
        temp3[constants[1]] = constants[12];
        temp3[constants[6]] = constants[12];
        temp3[constants[12]] = constants[12];
        temp3[constants[13]] = constants[5];
        temp3[constants[14]] = constants[5];
        temp3[constants[15]] = constants[3];
        temp3[constants[16]] = constants[3];
        temp3[constants[17]] = constants[1];
        temp3[constants[18]] = constants[6];
        temp3[constants[19]] = constants[6];
        temp3[constants[20]] = constants[6];
        temp3[constants[8]] = constants[9];
        frameIndexes = temp3;
    }

    /**
     * Position, target and spring fields start at zero, the same state release restores.
     */
    public CameraFollower(Actor owner, ActorFrames tileMap) {
        super();
        this.owner = owner;
        this.tileMap = tileMap;
    }

    /**
     * Moves the follower toward the owner's target. The follower is released
     * when there is no target, when the cooldown has run out, or once it is
     * inside the target's bounds.
     */
    public final void update() {
        if (guard != guard) {
        }
        // With neither an inventory nor a follow target the whole block is skipped and the
        // follower is released immediately.
        if (owner.inventory != null || owner.followTarget != null) {
            // Take the target coordinates from the inventory or the follow target
            if (owner.inventory != null) {
                targetX = owner.inventory.posX;
                // Aims above the inventory's posY; e.g. height 40 with a divisor of 4 gives posY -
                // 10.
                targetY = owner.inventory.posY - owner.inventory.height / constants[1];
            } else if (owner.followTarget != null) {
                targetX = owner.followTarget.posX;
                // The follow target uses halfWidth, not height, for this vertical offset.
                targetY = owner.followTarget.posY - owner.followTarget.halfWidth / constants[1];
            }
            // Pick the smoothing shift from the distance to the target
            int dx = targetX - posX;
            int dy = targetY - posY;
            int force = constants[1];
            // dx + dy is a signed sum, not a distance, so a target up and to the left gives a
            // small or negative sum and picks the constants[3] shift. Sums below constants[4] pick
            // constants[5]; otherwise the shift stays constants[1].
            if (dx + dy < constants[2]) {
                force = constants[3];
            } else if (dx + dy < constants[4]) {
                force = constants[5];
            }
            // Apply spring physics for smooth following movement
            if (posX != targetX) {
                // A gap strictly between zero and constants[6], or between constants[7] and zero,
                // is closed in one step instead of by the spring.
                if (dx > 0 && dx < constants[6]) {
                    posX = targetX;
                } else if (dx < 0 && dx > constants[7]) {
                    posX = targetX;
                } else {
                    // Shift binds looser than minus, so this is (targetX - posX) << constants[5].
                    // E.g. offset 20, left shift 2 and force 3 add 80 to the velocity, which from
                    // rest moves posX by 80 >> 3 = 10.
                    deltaX = targetX - posX << constants[5];
                    velocityX += deltaX;
                    posX += velocityX >> force;
                    velocityX &= constants[8];
                }
            }
            if (posY != targetY) {
                if (dy > 0 && dy < constants[6]) {
                    posY = targetY;
                } else if (dy < 0 && dy > constants[7]) {
                    posY = targetY;
                } else {
                    // Same spring step as the horizontal axis, sharing the force chosen above.
                    deltaY = targetY - posY << constants[5];
                    velocityY += deltaY;
                    posY += velocityY >> force;
                    velocityY &= constants[8];
                }
            }
            // Bounds of the target, used to decide when to release
            int entryLeft = constants[0];
            int targetRight = constants[0];
            int zoneTop = constants[0];
            int zoneBottom = constants[0];
            if (owner.inventory != null) {
                entryLeft = targetX - owner.inventory.width / constants[1];
                targetRight = targetX + owner.inventory.width / constants[1];
                zoneTop = targetY - owner.inventory.height / constants[1];
                zoneBottom = targetY + owner.inventory.height / constants[1];
            } else if (owner.followTarget != null) {
                entryLeft = targetX - owner.followTarget.minFrame / constants[1];
                targetRight = targetX + owner.followTarget.minFrame / constants[1];
                zoneTop = targetY - owner.followTarget.halfWidth / constants[1];
                zoneBottom = targetY + owner.followTarget.halfWidth / constants[1];
            }
            // Count down the cooldown
            if (cooldown > 0) {
                // Decrements only while positive, so a cooldown at or below zero is left
                // unchanged.
                cooldown -= constants[9];
            }
            // Only a nonzero cooldown with the follower outside the box keeps it alive; every
            // other case falls through to release.
            if (cooldown != 0 && (posX < entryLeft || posX > targetRight || posY < zoneTop || posY > zoneBottom)) {
                return;
            }
        }
        release();
    }

    /**
     * Draws the indicator; its frame is chosen from the angle toward the target.
     *
     * @param g graphics to draw on
     */
    public final void draw(ScaledGraphics g) {
        if (guard != guard) {
        }
        // Find the angle range that contains the direction to the target
        int angle = TrigTables.atan2(targetX - posX, -(targetY - posY));
        int spriteIdx;
        int i = constants[0];
        while (true) {
            // When no sector contains the angle, sector constants[0] is used.
            if (i >= angleBounds.length - constants[9]) {
                spriteIdx = constants[0];
                break;
            }
            if (angle >= angleBounds[i] && angle <= angleBounds[i + constants[9]]) {
                // Sectors at or past constants[10] reuse the frame of sector constants[0].
                spriteIdx = i >= constants[10] ? constants[0] : i;
                break;
            }
            i++;
        }
        // Any exception, such as a null tileMap or an index outside tileMap.table, skips drawing
        // for this call.
        try {
            int frameIdx = frameMap[spriteIdx];
            int frameOffset = frameIndexes[spriteIdx];
            SpriteCache.drawImage(g, tileMap.table[frameIdx], posX, posY, frameOffset, constants[3]);
        } catch (Exception e) {
            // missing frames are skipped
        }
    }

    // Clears the owner's action, resets all follower state and refreshes the owner
    private void release() {
        if (guard != guard) {
        }
        owner.action = null;
        // Position, target and spring fields all return to zero, so the next update starts the
        // spring from the origin.
        int zero = constants[0];
        velocityY = zero;
        velocityX = zero;
        deltaY = zero;
        deltaX = zero;
        targetY = zero;
        targetX = zero;
        posY = zero;
        posX = zero;
        owner.updateOrders();
        // only when the owner may roam
        if (owner.canRoam) {
            owner.checkRoomChange();
        }
    }

    // Decodes the packed constants string
    private static void initEncodedData() {
        if (guard != guard) {
        }
        byte[] encoded = new byte[]{92, 44, 89, 29, -16, -89, 13, -11, 61, 81, -60, 112, 66, 23, -83, 112, -116, -4, -87, -81, -64, -9, 93, -121,
                109, 97, 20, 105, -15, -122, -48, 100, -71, -51, 62, 56, 16, 7, -83, 66, 93, 49, 100, 29, -30, -9, 77, -61, 44, 92, -55, -54,
                96, 87, -3, 123, -115, -63, -76, -53, -46, -89, 61, -117, 28, 108, 25, 42, -80, 103, -51, 47, -3, -111, -124, -57, 2, 87, -19,
                -89, 76, 60, 105, 126, -128, -73, 29, -45, 45, -95, -44, -99, 114, 7, -35, 113, -68, -52, -71, 64, -48, -57, 109, -123, 29,
                113, 36, 105, -94, 55, -115, 13, -20, -100, -119, -108, 32, 23, -67, -119, 77, 1, 116, 41, -110, -25, 125, 63, -36, -84, -39,
                40, 112, 39, -115, 8, -67, -47, 68, -77, -62, -105, 45, -79, -98, 124, 41, 77, -126, 42, -35, 1, -19, 46, 23, -20, 50, 71, 80,
                58, 124, 12, 121, -80, 120, -121, 45, -47, 0, 114, -28, -100, 99, -108, -51, 83, -85, 9, 73, 45, -31, 41, 125, -31, 14, 56, 52,
                76, 83, -79, 66, 51};
        // Must finish before initConstants reads encodedConstants.
        encodedConstants = decodeString(encoded);
    }

    // Unpacks four chars of the decoded string into each int constant
    private static void initConstants() {
        if (guard != guard) {
        }
        String s = encodedConstants;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // Builds each int big-endian from four chars; e.g. chars 0, 0, 1, 44 give 1 << 8 | 44
            // = 300. Chars left over after the last full group of four are ignored.
            constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
        }
    }

    // Decodes the bytes and checks the trailing 16-bit checksum
    private static String decodeString(byte[] b) {
        if (guard != guard) {
        }
        // The last two bytes hold the checksum; only the bytes before them are decoded.
        int len = b.length - 2;
        byte[] d = new byte[len];
        byte[] k = new byte[]{};
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with i * 13 and one key byte, then has another key byte
            // subtracted, keeping the low eight bits.
            d[i] = (byte) ((b[i] ^ i * 13 ^ k[i * 7 + 3 & 15]) - k[i & 15] & 255);
        }
        int c = 0;
        for (int i = 0; i < len; i++) {
            // Rolling checksum c = c * 31 + byte, kept to 16 bits; e.g. bytes 1 then 2 give 1,
            // then 33.
            c = (c * 31 + (d[i] & 255)) & 65535;
        }
        int stored = (b[len] & 255) << 8 | (b[len + 1] & 255);
        // On a checksum mismatch the decoded bytes are discarded and an empty string is returned.
        if (c != stored) {
            return "";
        }
        try {
            return new String(d, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
