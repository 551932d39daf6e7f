/*
 * Models a moving game unit that patrols or chases around a home point, and reports whether it
 * should be drawn. Every tuning number comes from the shared int table that initConstants fills
 * from constantsData, so that table must be filled before any other method runs. updateState
 * advances one tick: it picks a movement mode from animSets[type].count, changes posX/posY, flips
 * dx/dy at the edges of a band around homeX/homeY, and picks frame. isOnScreen checks the result
 * against the World view rectangle and the images of animSets[type]. Static findAliveById finds
 * units in World.units, and getAnimationSpeed maps hashSeed to a table value.
 */
package game17;

public final class Unit extends RenderPanel {

    private ItemEntry level;

    public int posX;

    public int posY;

    /**
     * Assigned only by setPath.
     */
    private Actor target;

    /**
     * While true, updateState resets state, speed, animState and animTimer at the start of every
     * call, because updateState never clears the flag.
     */
    public boolean justSpawned;

    public boolean paused;

    /**
     * When true, updateState returns before any movement or frame change.
     */
    public boolean alignedX;

    public boolean alignedY;

    /**
     * Its facing is read when justSpawned is set; a null owner then raises an exception that
     * updateState swallows, so that tick does nothing more.
     */
    public Actor owner;

    public int state;

    public boolean dead;

    /**
     * Stamped with System.currentTimeMillis() when the random roll in updateState hits.
     */
    private long deadline;

    private long savedTime;

    /**
     * Added to step sizes as facing % constants[18]; Java's remainder keeps the sign, so a
     * negative facing shrinks the step.
     */
    public short facing;

    /**
     * Vertical direction multiplier, switched between constants[0] and constants[2] at the limits
     * of the vertical band around homeY.
     */
    private int dy;

    public int hashSeed;

    private byte baseFrame;

    /**
     * Index into animSets[type].data that gives the frame of a dead unit.
     */
    private int frameIndex;

    private int speed;

    public short id;

    /**
     * Walks World.units from index size - constants[0] down to 0, casting each element to Unit,
     * and returns the first non-null live unit whose short id equals the argument. Because the
     * scan runs backwards, a duplicate id resolves to the highest scanned index. An int id outside
     * the short range never matches. A non-Unit element throws ClassCastException, which is not
     * caught here.
     */
    public static Unit findAliveById(int id) {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        for (int i = World.units.size() - constants[0]; i >= 0; i--) {
            Unit unit;
            if ((unit = (Unit) World.units.elementAt(i)) != null && unit.id == id && !unit.dead) {
                return unit;
            }
        }
        return null;
    }

    /**
     * Every rejecting check returns the same constants[1]-based result. Only a unit that passes
     * all of them gets a result that depends on state.
     */
    public final boolean isOnScreen() {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        // The comparisons are strict, so a unit exactly on a view edge passes. The bottom edge is
        // extended by a margin of constants[98].
        if (posX < World.viewX) {
            return constants[1] != 0;
        }
        if (posX > World.viewX + World.viewWidth) {
            return constants[1] != 0;
        }
        if (posY < World.viewY) {
            return constants[1] != 0;
        }
        if (posY > World.viewY + World.viewHeight + constants[98]) {
            return constants[1] != 0;
        }
        // The null check must come before any indexing into images.
        if (animSets[type] == null) {
            return constants[1] != 0;
        }
        // Dead units skip the frame checks and go straight to the state test.
        if (!dead) {
            // The range check must come before images[frame], or an out-of-range frame would
            // throw.
            if (frame >= animSets[type].images.length) {
                return constants[1] != 0;
            }
            if (animSets[type].images[frame] == null) {
                return constants[1] != 0;
            }
            // Types constants[4], [5] and [7] are rejected while state equals constants[8]. Type
            // constants[21] is rejected on frame 0 or frame constants[0].
            if (!(type == constants[4] || type == constants[5] || type == constants[7])) {
                if (type == constants[21]) {
                    if (frame == constants[0] || frame == 0) {
                        return constants[1] != 0;
                    }
                }
            }
            else if (state == constants[8]) {
                return constants[1] != 0;
            }
        }
        // Reached only after every check passed; the result is then constants[0] != 0 when state
        // is non-zero, else constants[1] != 0.
        if (state != 0) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    /**
     * Index into animSets; it picks the movement mode and the images, and several branches single
     * out particular type values.
     */
    public int type;

    /**
     * Horizontal direction multiplier; updateState switches it to constants[2] past the right edge
     * of the patrol band and back to constants[0] past the left edge.
     */
    public int dx = constants[0];

    private int frame;

    private int animState;

    private int animTimer;

    private static String constantsData;
    private static int sentinel;

    // Unpacks the constant table: every four chars of the string form one int.
    private static void initConstants() {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        String text = constantsData;
        // Integer division drops any one to three trailing chars. Each char is shifted and ORed,
        // so chars 0,0,1,2 give (1<<8)|2 = 258; a char above 255 overlaps the next field's bits.
        int count = text.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3);
        }
    }

    private static int[] constants;

    /**
     * Per-type data read by this class: count selects the movement mode, kind the base step, depth
     * the patrol half-width and roll range, data the dead frames, images the drawable frames.
     */
    public static LevelData[] animSets;

    // Decodes a string; the last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] bytes) {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        // The output is two bytes shorter than the input. An input shorter than two bytes makes a
        // negative array size, which throws out of this method.
        int dataLen = bytes.length - 2;
        byte[] out = new byte[dataLen];
        byte[] key = {};

        for (int idx = 0; idx < dataLen; idx++) {
            // Each byte is XORed with idx*13 and with one key byte, then has a second key byte
            // subtracted. Both key positions are masked to 0..15.
            out[idx] = (byte) ((bytes[idx] & 255 ^ idx * 13 & 255 ^ key[idx * 7 + 3 & 15] & 255) - (key[idx & 15] & 255) & 255);
        }

        int checksum = 0;
        // A 16-bit rolling hash: decoded bytes 1,2 give 1, then 1*31+2 = 33, so the trailer must
        // read 0x00,0x21.
        for (int idx = 0; idx < dataLen; idx++) {
            checksum = checksum * 31 + (out[idx] & 255) & 65535;
        }
        if (checksum != ((bytes[dataLen] & 255) << 8 | bytes[dataLen + 1] & 255)) {
            return "";
        }
        try {
            // Bytes that are invalid UTF-8, like a checksum mismatch, make the method return "".
            return new String(out, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void setPath(Actor actor) {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        target = actor;
    }

    /**
     * Runs one movement tick unless the game is suspended. Any exception thrown inside is
     * swallowed, so fields already written in that tick keep their new values.
     */
    private void updateState() {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        try {
            if (GameState.isSuspended()) {
                return;
            }

            if (justSpawned) {
                state = constants[0];
                // speed is owner.facing shifted left by constants[12].
                speed = owner.facing << constants[12];
                animState = constants[112];
                animTimer = constants[1];
            }
            if (alignedX) {
                return;
            }
            if ((paused || alignedY)) {
                frame = constants[1];
                return;
            }

            // The mode number picks the movement: 0 stays idle, 1 to 3 patrol horizontally, 4
            // patrols with a vertical bob or chases scratch, and 5 moves on both axes and can
            // settle on a flagged tile. Any other count leaves the unit untouched.
            switch (animSets[type].count) {
                case 0:
                    if (type == constants[21]) {
                        state = constants[16];
                    }
                    frame = constants[1];
                    break;
                case 1:
                case 2:
                case 3:
                    byte step;
                    // A step equal to constants[0] skips the whole move on ticks where
                    // frameCounter % constants[18] equals constants[0]. A step above constants[18]
                    // gets the facing term added. Otherwise a non-zero kind loses constants[0] on
                    // those ticks.
                    if ((step = animSets[type].kind) == constants[0]) {
                        if (GameCanvas.frameCounter % constants[18] == constants[0]) {
                            break;
                        }
                    }
                    else if (step > constants[18]) {
                        step = (byte) (step + (facing % constants[18]));
                    }
                    else if ((GameCanvas.frameCounter % constants[18] == constants[0]) &&
                        (animSets[type].kind != 0)) {
                        step = (byte) (step - constants[0]);
                    }
                    posX += step * dx;
                    // When the roll between constants[1] and depth equals depth / constants[12],
                    // state becomes constants[18] and deadline is stamped.
                    if (TrigMath.randomInRange(constants[1], animSets[type].depth) == (animSets[type].depth / constants[12])) {
                        state = constants[18];
                        deadline = System.currentTimeMillis();
                    }
                    // The band is homeX ± depth with strict limits: for homeX 100 and depth 20,
                    // posX 121 turns the unit left and posX 120 does not.
                    if (posX > (homeX + animSets[type].depth)) {
                        dx = constants[2];
                        if (type == constants[3] || type == constants[6]) {
                            state = constants[16];
                            animState = constants[1];
                        }
                    }
                    else if (posX < (homeX - animSets[type].depth)) {
                        dx = constants[0];
                        if (type == constants[3] || type == constants[6]) {
                            state = constants[16];
                            animState = constants[1];
                        }
                    }
                    // Live units of a type below constants[3] alternate between two frames on
                    // frameCounter % constants[45]. Other live units take readTableA, and dead
                    // units take data[frameIndex].
                    if (!dead) {
                        if (type < constants[3]) {
                            frame = ((GameCanvas.frameCounter % constants[45]) > constants[0]) ? constants[1] : constants[0];
                            break;
                        }
                        frame = readTableA(GameCanvas.frameCounter);
                        break;
                    }
                    frame = animSets[type].data[frameIndex];
                    break;
                case 4:
                    // Types below constants[113] patrol; all other types steer by scratch.
                    if (type < constants[113]) {
                        byte move = (byte) (animSets[type].kind + (facing % constants[18]));
                        posX += move * dx;
                        // The vertical step happens only on ticks where frameCounter %
                        // constants[43] exceeds constants[18], and never for the four excluded
                        // types; baseFrame is set when it happens.
                        if ((((GameCanvas.frameCounter % constants[43]) > constants[18] &&
                            type != constants[114] && type != constants[115] && type != constants[116] && type != constants[117]))) {
                            baseFrame = (byte) constants[2];
                            posY += move * dy;
                        }
                        if (posX > (homeX + animSets[type].depth)) {
                            dx = constants[2];
                            if (type == constants[4] || type == constants[5]) {
                                state = constants[16];
                            }
                            animState = constants[1];
                        }
                        else if (posX < (homeX - animSets[type].depth)) {
                            dx = constants[0];
                            if (type == constants[4] || type == constants[5]) {
                                state = constants[16];
                            }
                            animState = constants[1];
                        }
                        // The upper limit moves with frameCounter % constants[43], so the top of
                        // the vertical band changes from tick to tick.
                        if (posY > (homeY + constants[47])) {
                            dy = constants[2];
                        }
                        else if (posY < (homeY - (constants[52] + (GameCanvas.frameCounter % constants[43])))) {
                            dy = constants[0];
                        }
                        if (dead) {
                            frame = animSets[type].data[frameIndex];
                            break;
                        }
                        if (type < constants[3]) {
                            frame = ((GameCanvas.frameCounter % constants[45]) > constants[0]) ? constants[1] : constants[0];
                            break;
                        }
                        frame = readTableA(GameCanvas.frameCounter);
                        break;
                    }
                    // Without scratch, this mode leaves the unit untouched for the tick.
                    if (scratch != null) {
                        byte maxDist = animSets[type].kind;
                        byte maxDistY = animSets[type].kind;
                        // A scratch not in state constants[0] or [44] and farther away than depth
                        // makes the unit speed up by constants[18].
                        if (!(scratch.state == constants[0] || scratch.state == constants[44]) &&
                            distance(posX, posY, scratch.posX, scratch.posY) > animSets[type].depth) {
                            maxDist = (byte) (animSets[type].kind + constants[18]);
                        }
                        byte move = (byte) (maxDist + (facing % constants[18]));
                        byte moveY = (byte) (maxDistY + (facing % constants[18]));
                        // In those two scratch states, the set/goal pair is assigned from
                        // constants[0] != 0 and constants[1] != 0, in opposite orders for the two
                        // sides of the band, and keeps its values between ticks. In any other
                        // state both flags are reassigned and the ordinary edge flip applies.
                        if (scratch.state == constants[0] || scratch.state == constants[44]) {
                            if (posX - homeX >= animSets[type].depth) {
                                set = constants[0] != 0;
                                goal = constants[1] != 0;
                            }
                            else if (homeX - posX >= animSets[type].depth) {
                                goal = constants[0] != 0;
                                set = constants[1] != 0;
                            }
                        }
                        else {
                            goal = constants[1] != 0;
                            set = constants[1] != 0;
                            if (posX > homeX + animSets[type].depth) {
                                dx = constants[2];
                                if (type == constants[4] || type == constants[5]) {
                                    state = constants[16];
                                }
                                animState = constants[1];
                            }
                            else if (posX < homeX - animSets[type].depth) {
                                dx = constants[0];
                                if (type == constants[4] || type == constants[5]) {
                                    state = constants[16];
                                }
                                animState = constants[1];
                            }
                        }
                        if (set) {
                            dx = constants[2];
                        }
                        // goal is applied after set, so dx ends at constants[0] when both flags
                        // hold.
                        if (goal) {
                            dx = constants[0];
                        }
                        posX += move * dx;
                        if (((GameCanvas.frameCounter % constants[43]) > constants[18] &&
                            type != constants[114] && type != constants[115] && type != constants[116] && type != constants[117])) {
                            baseFrame = (byte) constants[2];
                            posY += moveY * dy;
                        }
                        if (posY > (homeY + constants[47])) {
                            dy = constants[2];
                        }
                        else if (posY < (homeY - (constants[52] + (GameCanvas.frameCounter % constants[43])))) {
                            dy = constants[0];
                        }
                        // A dead chasing unit keeps its current frame.
                        if (!dead) {
                            if (type < constants[3]) {
                                frame = ((GameCanvas.frameCounter % constants[45]) > constants[0]) ? constants[1] : constants[0];
                                break;
                            }
                            frame = readTableA(GameCanvas.frameCounter);
                        }
                    }
                    break;
                case 5:
                    byte move = (byte) (animSets[type].kind + (facing % constants[18]));
                    posX += move * dx;
                    // The vertical step adds (frameCounter + facing) % constants[18], so it varies
                    // from tick to tick.
                    byte moveY = (byte) (move + ((GameCanvas.frameCounter + facing) % constants[18]));
                    if ((GameCanvas.frameCounter % constants[43]) > constants[18]) {
                        posY += moveY * dy;
                    }
                    // At either edge, types constants[4] and [5] take state constants[16] and
                    // every other type takes constants[18].
                    if (posX > (homeX + animSets[type].depth)) {
                        dx = constants[2];
                        if (type == constants[4] || type == constants[5]) {
                            state = constants[16];
                        }
                        else {
                            state = constants[18];
                        }
                        animState = constants[1];
                    }
                    else if (posX < (homeX - animSets[type].depth)) {
                        dx = constants[0];
                        if (type == constants[4] || type == constants[5]) {
                            state = constants[16];
                        }
                        else {
                            state = constants[18];
                        }
                        animState = constants[1];
                    }
                    if (posY > (homeY + constants[47])) {
                        dy = constants[2];
                    }
                    else if (posY < (homeY - (constants[52] + (GameCanvas.frameCounter % constants[43])))) {
                        dy = constants[0];
                    }
                    // On a tile with flag constants[18], dy becomes constants[2]. Only on ticks
                    // where frameCounter % constants[43] exceeds constants[17] is posY also
                    // snapped to the tile and state set to constants[45].
                    if (TileMap.hasTileFlag(posX, posY, constants[18])) {
                        if ((GameCanvas.frameCounter % constants[43]) > constants[17]) {
                            posY = TileMap.snapToTile(posY);
                            state = constants[45];
                            animState = constants[1];
                        }
                        dy = constants[2];
                    }
                    if (dead) {
                        frame = animSets[type].data[frameIndex];
                        break;
                    }
                    if (type < constants[3]) {
                        // Unlike the other modes, this mode alternates between frames
                        // constants[12] and constants[0].
                        frame = ((GameCanvas.frameCounter % constants[45]) > constants[0]) ? constants[12] : constants[0];
                        break;
                    }
                    frame = readTableA(GameCanvas.frameCounter);
                    break;
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * set and goal are written only in the chase branch of mode 4. Their values carry over to
     * later ticks and force dx there.
     */
    private boolean set;

    private boolean goal;

    /**
     * Checks run in order: hashSeed <= constants[0] gives constants[141], then equality with
     * constants[18] gives [142], then with constants[12] gives [143]. Any other value falls back
     * to [141]. If constants[18] or [12] is not above constants[0], the first check wins for it.
     */
    public final int getAnimationSpeed() {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        if (hashSeed <= constants[0]) {
            return constants[141];
        }
        if (hashSeed == constants[18]) {
            return constants[142];
        }
        if (hashSeed == constants[12]) {
            return constants[143];
        }
        return constants[141];
    }

    /**
     * Centre of the patrol bands; dx flips past homeX ± depth and dy flips at the vertical limits
     * around homeY.
     */
    public int homeX;

    public int homeY;

    /**
     * The actor read by mode 4's chase branch; its state and position decide both the direction
     * and the speed-up.
     */
    public Actor scratch;

}
