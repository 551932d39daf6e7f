/*
 * A marker that eases its position toward its host's cursor or, failing that, the host's ally, and
 * draws a frame facing that target. The static block decodes a constants string, unpacks it into
 * ints, and builds three tables from them: sector angle bounds, a frame per sector and a draw
 * offset per sector. update picks the target, advances the position with carried velocity, and
 * calls reset once the marker is inside the target's box or its cooldown reaches zero. reset
 * clears the state and calls back into the host. draw turns the heading into a sector and draws
 * that sector's frame.
 */
package game5;

public final class TargetFollower {
    private static int[] constants;
    private static String constantsText;
    /**
     * Maps an angle sector index to an index into frames.values. Every assigned entry is one of
     * constants[0], [9] or [5].
     */
    private static byte[] frameIndices;
    /**
     * Consecutive entries bound one sector, which draw searches in order.
     */
    private static int[] angleBounds;
    /**
     * Per-sector value passed to SpriteCache.drawFrameAt. Its length, constants[10], is also the
     * limit draw applies to sector indices.
     */
    private static int[] offsets;
    private static int guard;
    public int posX;
    private int velocityX;
    public int posY;
    private int velocityY;
    /**
     * Counts down in update by constants[9] while positive. A value that steps past zero into the
     * negatives stays nonzero, after which only reaching the target box ends the follow.
     */
    public int cooldown = constants[0];
    private ActorFrames frames = null;
    private Unit host;
    private int targetX;
    private int targetY;
    private int deltaX;
    private int deltaY;

    static {
        // constantsText must be decoded before initConstants reads it. All three tables below take
        // both their indices and their values from constants.
        initConstantsText();
        initConstants();
        byte[] indices = new byte[constants[11]];
        indices[constants[0]] = (byte) constants[0];
        indices[constants[9]] = (byte) constants[9];
        indices[constants[5]] = (byte) constants[5];
        indices[constants[3]] = (byte) constants[9];
        indices[constants[1]] = (byte) constants[0];
        indices[constants[6]] = (byte) constants[9];
        indices[constants[12]] = (byte) constants[5];
        indices[constants[13]] = (byte) constants[9];
        indices[constants[14]] = (byte) constants[0];
        indices[constants[15]] = (byte) constants[9];
        indices[constants[16]] = (byte) constants[5];
        indices[constants[17]] = (byte) constants[9];
        indices[constants[18]] = (byte) constants[0];
        indices[constants[19]] = (byte) constants[9];
        indices[constants[20]] = (byte) constants[5];
        indices[constants[8]] = (byte) constants[9];
        indices[constants[10]] = (byte) constants[0];
        indices[constants[21]] = (byte) constants[9];
        indices[constants[22]] = (byte) constants[5];
        indices[constants[23]] = (byte) constants[9];
        indices[constants[24]] = (byte) constants[0];
        indices[constants[25]] = (byte) constants[9];
        indices[constants[26]] = (byte) constants[5];
        indices[constants[27]] = (byte) constants[9];
        indices[constants[28]] = (byte) constants[0];
        frameIndices = indices;

        int[] bounds = new int[constants[22]];
        bounds[constants[0]] = constants[0];
        bounds[constants[9]] = constants[8];
        bounds[constants[5]] = constants[29];
        bounds[constants[3]] = constants[30];
        bounds[constants[1]] = constants[31];
        bounds[constants[6]] = constants[32];
        bounds[constants[12]] = constants[33];
        bounds[constants[13]] = constants[34];
        bounds[constants[14]] = constants[35];
        bounds[constants[15]] = constants[36];
        bounds[constants[16]] = constants[37];
        bounds[constants[17]] = constants[38];
        bounds[constants[18]] = constants[39];
        bounds[constants[19]] = constants[40];
        bounds[constants[20]] = constants[41];
        bounds[constants[8]] = constants[42];
        bounds[constants[10]] = constants[43];
        bounds[constants[21]] = constants[44];
        angleBounds = bounds;

        int[] positions = new int[constants[10]];
        positions[constants[0]] = constants[0];
        positions[constants[9]] = constants[0];
        positions[constants[5]] = constants[0];
        positions[constants[3]] = constants[13];
        positions[constants[1]] = constants[12];
        positions[constants[6]] = constants[12];
        positions[constants[12]] = constants[12];
        positions[constants[13]] = constants[5];
        positions[constants[14]] = constants[5];
        positions[constants[15]] = constants[3];
        positions[constants[16]] = constants[3];
        positions[constants[17]] = constants[1];
        positions[constants[18]] = constants[6];
        positions[constants[19]] = constants[6];
        positions[constants[20]] = constants[6];
        positions[constants[8]] = constants[9];
        offsets = positions;
    }

    /**
     * host and frames are kept as given and used without null checks in update, reset and draw.
     */
    public TargetFollower(Unit host, ActorFrames frames) {
        this.host = host;
        this.frames = frames;
    }

    /**
     * Same scheme as the string decoding elsewhere in the game: an XOR with (i * 13) and key
     * bytes, minus a key byte, all masked to 8 bits, followed by a checksum test.
     */
    private static String decodeString(byte[] encoded) {
        if (guard != guard) {
            guard = guard;
        }
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[0];
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) (((((encoded[i]) & 0xFF)
                    ^ ((i * 13) & 0xFF)
                    ^ ((key[(i * 7 + 3) & 0x0F]) & 0xFF))
                    - ((key[i & 0x0F]) & 0xFF)) & 0xFF);
        }
        // the last two bytes hold a checksum of the decoded text
        int hash = 0;
        for (int i = 0; i < length; i++) {
            hash = (hash * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        if (hash != (((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF))) return "";
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Packs four chars per int, high char first. Chars 0, 0, 0, 5 give 5. A trailing partial group
     * is ignored.
     */
    private static void initConstants() {
        if (guard != guard) {
            guard = guard;
        }
        String s = constantsText;
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            constants[i] = (s.charAt(i * 4) << 24) |
                    (s.charAt(i * 4 + 1) << 16) |
                    (s.charAt(i * 4 + 2) << 8) |
                    s.charAt(i * 4 + 3);
        }
    }

    /**
     * Clears the host's effect and zeroes every position, target and velocity, so the next follow
     * starts from constants[0] rather than from where the marker stopped. It then advances the
     * host and retargets it only when the host is active.
     */
    private void reset() {
        if (guard != guard) {
            guard = guard;
        }
        host.effect = null;
        posX = posY = targetX = targetY = deltaX = deltaY = velocityX = velocityY = constants[0];
        host.subStep();
        if (host.active) host.updateTarget();
    }

    private static void initConstantsText() {
        if (guard != guard) {
            guard = guard;
        }
        byte[] encoded = new byte[]{
                92, 44, 89, 29, -16, -89, 13, -11, 61, 81, -60, 112, 66, 23, -83, 112,
                -116, -4, -87, -81, -64, -9, 93, -121, 109, 97, 20, 105, -15, -122, -48, 100,
                -71, -51, 62, 56, 16, 7, -83, 66, 93, 49, 100, 29, -30, -9, 77, -61,
                44, 92, -55, -54, 96, 87, -3, 123, -115, -63, -76, -53, -46, -89, 61, -117,
                28, 108, 25, 42, -80, 103, -51, 47, -3, -111, -124, -57, 2, 87, -19, -89,
                76, 60, 105, 126, -128, -73, 29, -45, 45, -95, -44, -99, 114, 7, -35, 113,
                -68, -52, -71, 64, -48, -57, 109, -123, 29, 113, 36, 105, -94, 55, -115, 13,
                -20, -100, -119, -108, 32, 23, -67, -119, 77, 1, 116, 41, -110, -25, 125, 63,
                -36, -84, -39, 40, 112, 39, -115, 8, -67, -47, 68, -77, -62, -105, 45, -79,
                -98, 124, 41, 77, -126, 42, -35, 1, -19, 46, 23, -20, 50, 71, 80, 58,
                124, 12, 121, -80, 120, -121, 45, -47, 0, 114, -28, -100, 99, -108, -51, 83,
                -85, 9, 73, 45, -31, 41, 125, -31, 14, 56, 52, 76, 83, -79, 66, 51
        };
        // If the checksum fails, decodeString returns "", constants ends up with length 0, and the
        // static block's first table index fails.
        constantsText = decodeString(encoded);
    }

    public final void update() {
        if (guard != guard) {
            guard = guard;
        }
        // With nothing to follow, the state is reset on every call.
        if (host.cursor == null && host.ally == null) {
            reset();
            return;
        }
        // The cursor takes precedence over the ally. The aim point is raised by half the target's
        // height.
        if (host.cursor != null) {
            targetX = host.cursor.posX;
            targetY = host.cursor.posY - host.cursor.frameFormat / constants[1];
        } else if (host.ally != null) {
            targetX = host.ally.posX;
            targetY = host.ally.posY - host.ally.baseY / constants[1];
        }

        int dx = targetX - posX;
        int dy = targetY - posY;

        // eases the position toward the target, faster when the distance is larger
        {
            int shift = constants[1];
            // The test uses the signed sum dx + dy, so a target up and to the left gives a
            // negative sum and takes the first branch.
            if (dx + dy < constants[2]) {
                shift = constants[3];
            } else if (dx + dy < constants[4]) {
                shift = constants[5];
            }
            if (posX != targetX) {
                // Within the open range (constants[7], constants[6]) the axis snaps straight to
                // the target instead of easing.
                if (dx > 0 && dx < constants[6]) {
                    posX = targetX;
                } else if (dx < 0 && dx > constants[7]) {
                    posX = targetX;
                } else {
                    // The scaled distance is added to a running velocity, and the position moves
                    // by that velocity shifted right by shift. Right shift rounds toward negative
                    // infinity for negative values. For example, with a scale shift of 2 and shift
                    // 4, a distance of 10 adds 40 and moves 40 >> 4 = 2.
                    deltaX = (targetX - posX) << constants[5];
                    velocityX += deltaX;
                    posX += velocityX >> shift;
                    // Masking with constants[8] keeps only the bits it allows, and those carry
                    // into the next step's sum.
                    velocityX &= constants[8];
                }
            }
            if (posY != targetY) {
                if (dy > 0 && dy < constants[6]) {
                    posY = targetY;
                } else if (dy < 0 && dy > constants[7]) {
                    posY = targetY;
                } else {
                    deltaY = (targetY - posY) << constants[5];
                    velocityY += deltaY;
                    posY += velocityY >> shift;
                    velocityY &= constants[8];
                }
            }
        }

        int leftTarget = constants[0];
        int rightTarget = constants[0];
        int topTarget = constants[0];
        int bottomTarget = constants[0];
        // The box is centred on the raised aim point, using half the cursor's accumulator and
        // frameFormat, or half the ally's maxWidth and baseY.
        if (host.cursor != null) {
            leftTarget = targetX - host.cursor.accumulator / constants[1];
            rightTarget = targetX + host.cursor.accumulator / constants[1];
            topTarget = targetY - host.cursor.frameFormat / constants[1];
            bottomTarget = targetY + host.cursor.frameFormat / constants[1];
        } else if (host.ally != null) {
            leftTarget = targetX - host.ally.maxWidth / constants[1];
            rightTarget = targetX + host.ally.maxWidth / constants[1];
            topTarget = targetY - host.ally.baseY / constants[1];
            bottomTarget = targetY + host.ally.baseY / constants[1];
        }
        if (cooldown > 0) cooldown -= constants[9];
        // The method returns early only while the cooldown is nonzero and the marker is outside
        // the box. Reaching the box, or a cooldown of exactly zero, ends the follow through reset.
        if (cooldown != 0 &&
                (posX < leftTarget || posX > rightTarget || posY < topTarget || posY > bottomTarget)) return;
        reset();
    }

    public final void draw(ScaledGraphics g) {
        if (guard != guard) {
            guard = guard;
        }
        // The Y difference is negated so the angle is measured with screen Y pointing up.
        int angle = MathUtil.atan2(targetX - posX, -(targetY - posY));
        int index = constants[0];
        // Sector i covers angleBounds[i] to angleBounds[i + 1] inclusive at both ends, so an angle
        // on a shared bound matches the lower sector first. With no match, index keeps
        // constants[0].
        for (int i = constants[0]; i < angleBounds.length - constants[9]; i++) {
            if (angle >= angleBounds[i] && angle <= angleBounds[i + constants[9]]) {
                // A sector at or past constants[10], the length of offsets, falls back to
                // constants[0].
                index = (i >= constants[10]) ? constants[0] : i;
                break;
            }
        }
        // Any exception while drawing, such as a missing frame, is swallowed, so that frame is
        // simply not drawn.
        try {
            SpriteCache.drawFrameAt(g,
                    frames.values[frameIndices[index]],
                    posX, posY,
                    offsets[index],
                    constants[3]);
        } catch (Exception ignored) {
        }
    }
}
