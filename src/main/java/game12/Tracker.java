/*
 * Moves a point (posX, posY) toward the actor's target creature, or else its follow target, with
 * eased motion, and draws a sprite chosen by direction. The static block decodes the constant
 * table and then fills three lookup tables indexed by direction bucket: sprite indices into
 * tables.values, angle limits and draw transforms. update runs once per frame. It chases the aim
 * point until the point enters the target's box or the cooldown runs out, then calls reset. reset
 * clears the actor's effect and every coordinate, and asks the actor to refresh its attack
 * targets. draw turns the remaining vector into an angle, finds its bucket and draws that frame.
 */
package game12;

public final class Tracker {
    private Actor actor;
    private Tables tables = null;
    /**
     * Counts down by numbers[9] in update; while it is nonzero and the point is outside the target
     * box, tracking continues.
     */
    public int cooldown = Tracker.numbers[0];
    /**
     * Maps a direction bucket to an index into tables.values.
     */
    private static byte[] frameIndices;
    private int targetX;
    private int targetY;
    public int posX;
    public int posY;
    /**
     * Velocity accumulators carried between frames by the easing in update.
     */
    private int velX;
    private int velY;
    private int deltaX;
    private int deltaY;
    /**
     * Bucket limits that draw compares against the angle from TrigLookup.atan2Deg.
     */
    private static int[] angleBounds;
    /**
     * Per-bucket transform argument passed to SpriteCache.drawSprite.
     */
    private static int[] frameTransforms;
    private static int[] numbers;
    private static String numberText;
    private static int guard;

    static {
        // initEncoded must come first, because initNumbers reads the numberText it fills, and
        // every table below reads numbers.
        Tracker.initEncoded();
        Tracker.initNumbers();
        // Sized numbers[11]; the assignments below fill chosen slots, and any slot not assigned
        // stays 0.
        Tracker.frameIndices = new byte[Tracker.numbers[11]];
        Tracker.frameIndices[Tracker.numbers[0]] = (byte) Tracker.numbers[0];
        Tracker.frameIndices[Tracker.numbers[9]] = (byte) Tracker.numbers[9];
        Tracker.frameIndices[Tracker.numbers[5]] = (byte) Tracker.numbers[5];
        Tracker.frameIndices[Tracker.numbers[3]] = (byte) Tracker.numbers[9];
        Tracker.frameIndices[Tracker.numbers[1]] = (byte) Tracker.numbers[0];
        Tracker.frameIndices[Tracker.numbers[6]] = (byte) Tracker.numbers[9];
        Tracker.frameIndices[Tracker.numbers[12]] = (byte) Tracker.numbers[5];
        Tracker.frameIndices[Tracker.numbers[13]] = (byte) Tracker.numbers[9];
        Tracker.frameIndices[Tracker.numbers[14]] = (byte) Tracker.numbers[0];
        Tracker.frameIndices[Tracker.numbers[15]] = (byte) Tracker.numbers[9];
        Tracker.frameIndices[Tracker.numbers[16]] = (byte) Tracker.numbers[5];
        Tracker.frameIndices[Tracker.numbers[17]] = (byte) Tracker.numbers[9];
        Tracker.frameIndices[Tracker.numbers[18]] = (byte) Tracker.numbers[0];
        Tracker.frameIndices[Tracker.numbers[19]] = (byte) Tracker.numbers[9];
        Tracker.frameIndices[Tracker.numbers[20]] = (byte) Tracker.numbers[5];
        Tracker.frameIndices[Tracker.numbers[8]] = (byte) Tracker.numbers[9];
        Tracker.frameIndices[Tracker.numbers[10]] = (byte) Tracker.numbers[0];
        Tracker.frameIndices[Tracker.numbers[21]] = (byte) Tracker.numbers[9];
        Tracker.frameIndices[Tracker.numbers[22]] = (byte) Tracker.numbers[5];
        Tracker.frameIndices[Tracker.numbers[23]] = (byte) Tracker.numbers[9];
        Tracker.frameIndices[Tracker.numbers[24]] = (byte) Tracker.numbers[0];
        Tracker.frameIndices[Tracker.numbers[25]] = (byte) Tracker.numbers[9];
        Tracker.frameIndices[Tracker.numbers[26]] = (byte) Tracker.numbers[5];
        Tracker.frameIndices[Tracker.numbers[27]] = (byte) Tracker.numbers[9];
        Tracker.frameIndices[Tracker.numbers[28]] = (byte) Tracker.numbers[0];
        // Sized numbers[22]; draw reads each bound together with the one numbers[9] slots later.
        Tracker.angleBounds = new int[Tracker.numbers[22]];
        Tracker.angleBounds[Tracker.numbers[0]] = Tracker.numbers[0];
        Tracker.angleBounds[Tracker.numbers[9]] = Tracker.numbers[8];
        Tracker.angleBounds[Tracker.numbers[5]] = Tracker.numbers[29];
        Tracker.angleBounds[Tracker.numbers[3]] = Tracker.numbers[30];
        Tracker.angleBounds[Tracker.numbers[1]] = Tracker.numbers[31];
        Tracker.angleBounds[Tracker.numbers[6]] = Tracker.numbers[32];
        Tracker.angleBounds[Tracker.numbers[12]] = Tracker.numbers[33];
        Tracker.angleBounds[Tracker.numbers[13]] = Tracker.numbers[34];
        Tracker.angleBounds[Tracker.numbers[14]] = Tracker.numbers[35];
        Tracker.angleBounds[Tracker.numbers[15]] = Tracker.numbers[36];
        Tracker.angleBounds[Tracker.numbers[16]] = Tracker.numbers[37];
        Tracker.angleBounds[Tracker.numbers[17]] = Tracker.numbers[38];
        Tracker.angleBounds[Tracker.numbers[18]] = Tracker.numbers[39];
        Tracker.angleBounds[Tracker.numbers[19]] = Tracker.numbers[40];
        Tracker.angleBounds[Tracker.numbers[20]] = Tracker.numbers[41];
        Tracker.angleBounds[Tracker.numbers[8]] = Tracker.numbers[42];
        Tracker.angleBounds[Tracker.numbers[10]] = Tracker.numbers[43];
        Tracker.angleBounds[Tracker.numbers[21]] = Tracker.numbers[44];
        // Sized numbers[10], the same limit that draw's clamp uses, so frameTransforms[idx] stays
        // in range.
        Tracker.frameTransforms = new int[Tracker.numbers[10]];
        Tracker.frameTransforms[Tracker.numbers[0]] = Tracker.numbers[0];
        Tracker.frameTransforms[Tracker.numbers[9]] = Tracker.numbers[0];
        Tracker.frameTransforms[Tracker.numbers[5]] = Tracker.numbers[0];
        Tracker.frameTransforms[Tracker.numbers[3]] = Tracker.numbers[13];
        Tracker.frameTransforms[Tracker.numbers[1]] = Tracker.numbers[12];
        Tracker.frameTransforms[Tracker.numbers[6]] = Tracker.numbers[12];
        Tracker.frameTransforms[Tracker.numbers[12]] = Tracker.numbers[12];
        Tracker.frameTransforms[Tracker.numbers[13]] = Tracker.numbers[5];
        Tracker.frameTransforms[Tracker.numbers[14]] = Tracker.numbers[5];
        Tracker.frameTransforms[Tracker.numbers[15]] = Tracker.numbers[3];
        Tracker.frameTransforms[Tracker.numbers[16]] = Tracker.numbers[3];
        Tracker.frameTransforms[Tracker.numbers[17]] = Tracker.numbers[1];
        Tracker.frameTransforms[Tracker.numbers[18]] = Tracker.numbers[6];
        Tracker.frameTransforms[Tracker.numbers[19]] = Tracker.numbers[6];
        Tracker.frameTransforms[Tracker.numbers[20]] = Tracker.numbers[6];
        Tracker.frameTransforms[Tracker.numbers[8]] = Tracker.numbers[9];
    }

    /**
     * tables supplies the sprite array that frameIndices indexes in draw.
     */
    public Tracker(Actor game, Tables battleAnim) {
        this.actor = game;
        this.tables = battleAnim;
    }

    // Decodes an obfuscated UTF-8 string; the last two bytes hold a checksum.
    private static String decodeString(byte[] data) {
        if (guard != guard) {
        }
        // Same scheme as GameScreen.decodeString: the last two bytes are a big-endian 16-bit
        // checksum of the decoded payload.
        int n = data.length - 2;
        byte[] b = new byte[n];
        byte[] key = {};
        for (int i = 0; i < n; i++) {
            b[i] = (byte) (((data[i] & 0xff) ^ ((i * 13) & 0xff) ^ (key[(i * 7 + 3) & 0xf] & 0xff)) - (key[i & 0xf] & 0xff) & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < n; i++) {
            checksum = (checksum * 31 + (b[i] & 0xff)) & 0xffff;
        }
        // On a checksum mismatch this returns "", which leaves initNumbers with an empty table.
        if (checksum != (((data[n] & 0xff) << 8) | (data[n + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(b, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initNumbers() {
        if (guard != guard) {
        }
        String s = Tracker.numberText;
        // Packs four characters per int, big-endian; any trailing partial group is dropped.
        int count = s.length() / 4;
        Tracker.numbers = new int[count];
        for (int i = 0; i < count; i++) {
            Tracker.numbers[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | (s.charAt(i * 4 + 3));
        }
    }

    private static void initEncoded() {
        if (guard != guard) {
        }
        // Payload followed by its two-byte checksum, decoded into numberText.
        byte[] data = {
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
        Tracker.numberText = decodeString(data);
    }

    private void reset() {
        if (guard != guard) {
        }
        // Clears the actor's effect and zeroes every coordinate, velocity and delta, so the next
        // chase starts from rest.
        this.actor.effect = null;
        int value = numbers[0];
        posX = value;
        posY = value;
        targetX = value;
        targetY = value;
        deltaY = value;
        deltaX = value;
        velX = value;
        velY = value;
        // Attack targets are refreshed after clearing; the pending-state check runs only for a
        // selected actor.
        actor.updateAttackTargets();
        if (actor.selected) {
            actor.checkPendingState();
        }
    }

    public final void update() {
        if (guard != guard) {
        }
        // A target creature takes priority over a follow target; with neither, control falls
        // straight to reset.
        if (actor.targetCreature != null || actor.followTarget != null) {
            if (actor.targetCreature != null) {
                this.targetX = actor.targetCreature.x;
                // The aim point sits height / numbers[1] above the creature's y, and elevation /
                // numbers[1] above for a follow target.
                this.targetY = actor.targetCreature.y - actor.targetCreature.height / numbers[1];
            } else if (actor.followTarget != null) {
                this.targetX = actor.followTarget.posX;
                this.targetY = actor.followTarget.posY - actor.followTarget.elevation / numbers[1];
            }

            int dx = targetX - posX;
            int dy = targetY - posY;

            // Easing shift depends on the remaining distance
            int shiftAmount = numbers[1];
            // The test uses the signed sum dx + dy, so the chosen shift depends on direction as
            // well as on distance.
            if (dx + dy < numbers[2]) {
                shiftAmount = numbers[3];
            } else if (dx + dy < numbers[4]) {
                shiftAmount = numbers[5];
            }
            // X Axis
            if (posX != targetX) {
                // A gap of the same sign as dx that lies strictly between 0 and numbers[6] (or
                // between numbers[7] and 0) snaps the point onto the target instead of easing.
                if (dx > 0 && dx < numbers[6]) {
                    posX = targetX;
                } else if (dx < 0 && dx > numbers[7]) {
                    posX = targetX;
                } else {
                    // The gap is shifted left by numbers[5] and added into velX. The point moves
                    // by velX >> shiftAmount, and velX is then masked with numbers[8] before the
                    // next frame.
                    deltaX = (targetX - posX) << numbers[5];
                    velX += deltaX;
                    posX += (velX >> shiftAmount);
                    velX &= numbers[8];
                }
            }

            // Y Axis
            if (posY != targetY) {
                if (dy > 0 && dy < numbers[6]) {
                    posY = targetY;
                } else if (dy < 0 && dy > numbers[7]) {
                    posY = targetY;
                } else {
                    deltaY = (targetY - posY) << numbers[5];
                    velY += deltaY;
                    posY += (velY >> shiftAmount);
                    velY &= numbers[8];
                }
            }

            // Bounds of the target area
            int minX = numbers[0];
            int minY = numbers[0];
            int maxX = numbers[0];
            int maxY = numbers[0];

            // The box is centred on the aim point, with half-sizes of width / numbers[1] and
            // height (or elevation) / numbers[1].
            if (actor.targetCreature != null) {
                minX = targetX - actor.targetCreature.width / numbers[1];
                maxX = targetX + actor.targetCreature.width / numbers[1];
                minY = targetY - actor.targetCreature.height / numbers[1];
                maxY = targetY + actor.targetCreature.height / numbers[1];
            } else if (actor.followTarget != null) {
                minX = targetX - actor.followTarget.width / numbers[1];
                maxX = targetX + actor.followTarget.width / numbers[1];
                minY = targetY - actor.followTarget.elevation / numbers[1];
                maxY = targetY + actor.followTarget.elevation / numbers[1];
            }

            // The cooldown is decremented only while it is positive.
            if (cooldown > 0) {
                cooldown -= numbers[9];
            }

            // Keep tracking while the cooldown runs and the position is outside the target area
            if (cooldown != 0 && (posX < minX || posX > maxX || posY < minY || posY > maxY)) {
                return;
            }
        }
        // Reached when there is no target, when the cooldown is 0, or when the point lies inside
        // the target box.
        reset();
    }

    public final void draw(ScaledGraphics g) {
        if (guard != guard) {
        }
        // The y difference is negated, so a target above the point (smaller y) gives a positive
        // vertical component.
        int angle = TrigLookup.atan2Deg(targetX - posX, -(targetY - posY));
        int idx = numbers[0];
        // The loop stops numbers[9] slots before the end, so the look-ahead bound
        // angleBounds[index + numbers[9]] stays in range.
        for (int index = numbers[0]; index < angleBounds.length - numbers[9]; index++) {
            if (angle >= angleBounds[index] && angle <= angleBounds[index + numbers[9]]) {
                // Buckets at or beyond numbers[10], the length of frameTransforms, fall back to
                // numbers[0]; if no bucket matches, idx also stays numbers[0].
                idx = index >= numbers[10] ? numbers[0] : index;
                break;
            }
        }
        // Any exception while looking up or drawing the sprite is swallowed, so that frame draws
        // nothing.
        try {
            SpriteCache.drawSprite(g, this.tables.values[frameIndices[idx]], this.posX, this.posY, frameTransforms[idx], numbers[3]);
        } catch (Exception e) {
        }
    }
}
