/*
 * Steers a cursor sprite toward the player's action target, or otherwise its follow target, and
 * draws it pointing along the remaining direction. Class loading decodes the integer pool and
 * builds three lookup tables from it: frame slots into the animation values, angle boundaries, and
 * per-frame rotations. update runs once per tick and eases currentX/currentY toward the target
 * with fixed-point velocity. It calls reset when there is no target, when the cooldown has run
 * out, or when the cursor sits inside the target's box. paint reads the same fields, so it draws
 * the state left by the latest update.
 */
package game22;

// ============================================================
// Cursor/target animation
// ============================================================

public final class SpriteTracker {
    private static int[] numbers;
    private static String numberData;
    /**
     * Maps the frame number chosen in paint to an index into anim.values.
     */
    private static byte[] frameIndices;
    /**
     * Angle boundaries; paint picks the first consecutive pair that encloses the arcAngle result.
     */
    private static int[] thresholds;
    private static int[] rotations;

    public int currentX;
    public int currentY;
    private ScrollTable anim = null;
    /**
     * Fixed-point accumulators: only the bits kept by the mask in update carry over to the next
     * tick as a remainder.
     */
    private int velocityX;
    private int velocityY;
    private int deltaX;
    private int deltaY;
    private int targetX;
    private int targetY;
    /**
     * Ticks left before update may stop tracking; it is public, so other classes can set it, and
     * update counts it down by a pool step only while it is positive.
     */
    public int cooldown = numbers[0];
    private Player game;

    static {
        // initStrings must run before initNumbers, and both must run before the tables, because
        // every size and index below comes from the pool.
        initStrings();
        initNumbers();
        byte[] frames = new byte[numbers[11]];
        frames[numbers[0]] = (byte) numbers[0];
        frames[numbers[9]] = (byte) numbers[9];
        frames[numbers[5]] = (byte) numbers[5];
        frames[numbers[3]] = (byte) numbers[9];
        frames[numbers[1]] = (byte) numbers[0];
        frames[numbers[6]] = (byte) numbers[9];
        frames[numbers[12]] = (byte) numbers[5];
        frames[numbers[13]] = (byte) numbers[9];
        frames[numbers[14]] = (byte) numbers[0];
        frames[numbers[15]] = (byte) numbers[9];
        frames[numbers[16]] = (byte) numbers[5];
        frames[numbers[17]] = (byte) numbers[9];
        frames[numbers[18]] = (byte) numbers[0];
        frames[numbers[19]] = (byte) numbers[9];
        frames[numbers[20]] = (byte) numbers[5];
        frames[numbers[8]] = (byte) numbers[9];
        frames[numbers[10]] = (byte) numbers[0];
        frames[numbers[21]] = (byte) numbers[9];
        frames[numbers[22]] = (byte) numbers[5];
        frames[numbers[23]] = (byte) numbers[9];
        frames[numbers[24]] = (byte) numbers[0];
        frames[numbers[25]] = (byte) numbers[9];
        frames[numbers[26]] = (byte) numbers[5];
        frames[numbers[27]] = (byte) numbers[9];
        frames[numbers[28]] = (byte) numbers[0];
        frameIndices = frames;
        int[] bounds = new int[numbers[22]];
        bounds[numbers[0]] = numbers[0];
        bounds[numbers[9]] = numbers[8];
        bounds[numbers[5]] = numbers[29];
        bounds[numbers[3]] = numbers[30];
        bounds[numbers[1]] = numbers[31];
        bounds[numbers[6]] = numbers[32];
        bounds[numbers[12]] = numbers[33];
        bounds[numbers[13]] = numbers[34];
        bounds[numbers[14]] = numbers[35];
        bounds[numbers[15]] = numbers[36];
        bounds[numbers[16]] = numbers[37];
        bounds[numbers[17]] = numbers[38];
        bounds[numbers[18]] = numbers[39];
        bounds[numbers[19]] = numbers[40];
        bounds[numbers[20]] = numbers[41];
        bounds[numbers[8]] = numbers[42];
        bounds[numbers[10]] = numbers[43];
        bounds[numbers[21]] = numbers[44];
        thresholds = bounds;
        int[] turns = new int[numbers[10]];
        turns[numbers[0]] = numbers[0];
        turns[numbers[9]] = numbers[0];
        turns[numbers[5]] = numbers[0];
        turns[numbers[3]] = numbers[13];
        turns[numbers[1]] = numbers[12];
        turns[numbers[6]] = numbers[12];
        turns[numbers[12]] = numbers[12];
        turns[numbers[13]] = numbers[5];
        turns[numbers[14]] = numbers[5];
        turns[numbers[15]] = numbers[3];
        turns[numbers[16]] = numbers[3];
        turns[numbers[17]] = numbers[1];
        turns[numbers[18]] = numbers[6];
        turns[numbers[19]] = numbers[6];
        turns[numbers[20]] = numbers[6];
        turns[numbers[8]] = numbers[9];
        rotations = turns;
    }

    public SpriteTracker(Player game, ScrollTable anim) {
        this.game = game;
        this.anim = anim;
    }

    /**
     * Uses the same scheme as the splash screen decoder; a checksum mismatch yields an empty
     * string, which gives initNumbers a zero-length pool.
     */
    private static String decodeText(byte[] data) {
        int length = data.length - 2;
        byte[] arr = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            arr[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // For example, {65} gives 65, so the trailer would be 0x00, 0x41; the mask keeps the
            // hash below 65536.
            checksum = checksum * 31 + (arr[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(arr, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // Unpacks four chars per int from the decoded pool text
    private static void initNumbers() {
        String data = numberData;
        int count = data.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8
                    | data.charAt(i * 4 + 3);
        }
    }

    /**
     * Clears the player's animator and zeroes every motion field, then refreshes the player's
     * targets; the view target is refreshed only for the local player.
     */
    private void reset() {
        game.animator = null;
        velocityY = velocityX = deltaY = deltaX
                = targetY = targetX = currentY = currentX = numbers[0];

        game.updateTargets();
        if (game.isLocal) {
            game.updateViewTarget();
        }
    }

    private static void initStrings() {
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
        numberData = decodeText(data);
    }

    public final void update() {
        // With neither target present, the tracker resets straight away.
        if (game.actionTarget != null || game.followTarget2 != null) {
            if (game.actionTarget != null) {
                // The action target wins over the follow target; the Y aim sits above the anchor
                // by the target's velocityY divided by the pool divisor.
                targetX = game.actionTarget.anchorX;
                targetY = game.actionTarget.anchorY - game.actionTarget.velocityY / numbers[1];
            } else if (game.followTarget2 != null) {
                targetX = game.followTarget2.posX;
                targetY = game.followTarget2.posY - game.followTarget2.baseHeight2 / numbers[1];
            }

            // This is a signed sum of both offsets, not an absolute distance, so a target up and
            // to the left gives a negative value and takes the first branch.
            int diff = (targetY - currentY) + (targetX - currentX);
            int precision = numbers[1];
            if (diff < numbers[2]) {
                precision = numbers[3];
            } else if (diff < numbers[4]) {
                precision = numbers[5];
            }

            if (currentX != targetX) {
                // Offsets inside the open window between the two pool bounds snap straight to the
                // target, which avoids many tiny eased steps near the end.
                if (targetX - currentX > 0 && targetX - currentX < numbers[6]) {
                    currentX = targetX;
                } else if (targetX - currentX < 0 && targetX - currentX > numbers[7]) {
                    currentX = targetX;
                } else {
                    // The offset is scaled up and added to velocity, and the shifted velocity
                    // moves the cursor; the mask then drops the high bits, keeping only the
                    // remainder.
                    deltaX = (targetX - currentX) << numbers[5];
                    velocityX += deltaX;
                    currentX += velocityX >> precision;
                    velocityX &= numbers[8];
                }
            }

            if (currentY != targetY) {
                if (targetY - currentY > 0 && targetY - currentY < numbers[6]) {
                    currentY = targetY;
                } else if (targetY - currentY < 0 && targetY - currentY > numbers[7]) {
                    currentY = targetY;
                } else {
                    deltaY = (targetY - currentY) << numbers[5];
                    velocityY += deltaY;
                    currentY += velocityY >> precision;
                    velocityY &= numbers[8];
                }
            }

            // Box around the target: the first pair bounds X and the second bounds Y, each
            // spanning the target's extent divided by the pool divisor on either side.
            int centerYMin = numbers[0];
            int centerYMax = numbers[0];
            int lockRangeMin = numbers[0];
            int lockRangeMax = numbers[0];

            if (game.actionTarget != null) {
                centerYMin = targetX - game.actionTarget.flagAE / numbers[1];
                centerYMax = targetX + game.actionTarget.flagAE / numbers[1];
                lockRangeMin = targetY - game.actionTarget.velocityY / numbers[1];
                lockRangeMax = targetY + game.actionTarget.velocityY / numbers[1];
            } else if (game.followTarget2 != null) {
                centerYMin = targetX - game.followTarget2.widthUnits / numbers[1];
                centerYMax = targetX + game.followTarget2.widthUnits / numbers[1];
                lockRangeMin = targetY - game.followTarget2.baseHeight2 / numbers[1];
                lockRangeMax = targetY + game.followTarget2.baseHeight2 / numbers[1];
            }

            // Counted down only while positive, so once it reaches 0 the early return below no
            // longer applies.
            if (cooldown > 0) {
                cooldown -= numbers[9];
            }

            // keep moving while the cooldown runs and the target box is not reached yet
            if (cooldown != 0 && (currentX < centerYMin || currentX > centerYMax
                    || currentY < lockRangeMin || currentY > lockRangeMax)) {
                return;
            }
        }
        // Reached when there is no target, the cooldown is 0, or the cursor is inside the box.
        reset();
    }

    public final void paint(ScaledGraphics g) {
        int diffX = targetX - currentX;
        // The Y difference is negated so the angle is measured with Y increasing upward, since
        // screen Y grows downward.
        int diffY = -(targetY - currentY);
        int angle = FixedTrig.arcAngle(diffX, diffY);

        int frame = numbers[0];
        // The upper bound keeps boundPos plus the step inside thresholds; if no pair encloses the
        // angle, frame stays numbers[0].
        for (int boundPos = numbers[0]; boundPos < thresholds.length - numbers[9]; boundPos++) {
            if (angle >= thresholds[boundPos] && angle <= thresholds[boundPos + numbers[9]]) {
                // Matches at or beyond numbers[10] fold back to numbers[0], which keeps frame a
                // valid index into rotations, whose length is numbers[10].
                frame = boundPos >= numbers[10] ? numbers[0] : boundPos;
                break;
            }
        }

        // Any exception while drawing, such as a missing animation or a bad image index, is
        // swallowed and that frame is skipped.
        try {
            SpriteCache.drawSpriteSimple(g, anim.values[frameIndices[frame]],
                    currentX, currentY, rotations[frame], numbers[3]);
        } catch (Exception ex) { }
    }
}
