package game10;

import javax.microedition.lcdui.Image;

/**
 * A creature keeps its spawn point in originX/originY and moves away from and back to it. The
 * static tables, the cursor spot and randomValue are shared by every instance.
 */
public final class Creature extends SpriteList {

    /**
     * guard is only ever compared with itself. For an int that comparison is always true, so every
     * guarded body runs and the fallback return after it is never reached.
     */
    private static int guard;
    private static int[] constants;
    private Cell level;
    private Unit owner;
    private Unit anchor;
    public Unit target;
    private Creature parent;
    /**
     * Field initializers run before the constructor body, so constants must already be filled when
     * the first Creature is built.
     */
    public int facing = Creature.constants[0];
    private int delay;
    public int countCv;
    private int phase;
    private int moveCooldown;
    public int state;
    public int originX;
    public int originY;
    private SyncVector animList;
    public int spriteId;
    public int posX;
    public int posY;
    private short attackPower;
    public int health;
    private int currentFrame;
    private int animTimer;
    private int frame;
    private int frameIndex;
    private int sequenceIndex;
    private int size;
    private long lastTick;
    public int flags;
    public short stage;
    public short heightTiles;
    public short jitter;
    private byte byteFlag;
    private byte animSet;
    private static byte[][] frameTable;
    private static byte[][] frameData;
    private static byte[][] altFrameData;
    public boolean facingLeft;
    public boolean airborne;
    public boolean looping;
    public boolean enabledQ;
    public boolean grounded;
    public boolean blocked;
    private boolean enabledS;
    public boolean actionDone;
    public boolean dirty;
    public static SpriteSheet[] frameSets;
    public static SyncVector spotList;
    private byte phaseType;
    private static Spot cursor;
    private static long randomValue;

    public Creature(short jitter, boolean enabledQ, boolean airborne, boolean facingLeft,
                    boolean grounded, boolean blocked, int spriteId, int health, int countCv,
                    int stage, int flags, short posX, short posY, byte state,
                    byte heightTiles, boolean looping, boolean enabledS) {
        size = constants[0];
        animList = new SyncVector();
        lastTick = 0L;
        frameIndex = constants[1];
        actionDone = constants[0] != 0;
        dirty = constants[1] != 0;
        phaseType = (byte) constants[2];
        sequenceIndex = constants[1];
        this.enabledQ = enabledQ;
        this.airborne = airborne;
        this.facingLeft = facingLeft;
        this.grounded = grounded;
        this.blocked = blocked;
        this.health = health;
        this.jitter = jitter;
        this.spriteId = spriteId;
        this.countCv = countCv;
        this.stage = (short) stage;
        this.posX = posX;
        // The origin is fixed here. updateMovement measures the range limits and the return trip
        // against it.
        originX = posX;
        this.posY = posY;
        originY = posY;
        // For these five sprite ids the state argument is ignored.
        if (spriteId == constants[3] || spriteId == constants[4] || spriteId == constants[5]
                || spriteId == constants[6] || spriteId == constants[7]) {
            this.state = constants[8];
        } else {
            this.state = state;
        }
        this.flags = flags;
        this.heightTiles = (short) heightTiles;
        this.looping = looping;
        if (spriteId == constants[7]) {
            // cursor and Spot.current are static, so each new creature with this sprite id
            // replaces them. Every such creature still adds its own Spot to spotList.
            cursor = new Spot(originX, originY - constants[9]);
            spotList.addElement(cursor);
            Spot.current = this;
        }
        // The image array is allocated before loading. Later creatures with the same sprite id see
        // a non-null array and skip loadImages.
        if (frameSets[spriteId].images == null) {
            frameSets[spriteId].images = new Image[constants[1]];
            SpriteLoader.getInstance().loadImages(spriteId);
        }
        // randomValue is static, so each construction overwrites the value for all creatures.
        randomValue = TrigTables.randomRange(constants[10],
                constants[11]);
        this.enabledS = enabledS;
    }

    /**
     * Draws the parts whose tileFlags entry is 0, at the creature's own position, mirrored by
     * facing. This is the same set of parts that paintStatic draws at a caller-given point.
     */
    private void paintTiles(ScaledGraphics g) {
        if (Creature.guard == Creature.guard) {
            try {
                MapData def =
                        this.getTemplate().parts[currentFrame];
                for (int i = constants[1]; i < def.spriteOffsets.length; i++) {
                    if (def.tileFlags[i] == 0) {
                        SpriteSheet sheet = this.getTemplate();
                        byte tile = def.tiles[i];
                        Region region;
                        int srcX = (region = sheet.layers[tile]).x;
                        int srcY = region.y;
                        int width = region.width;
                        int height = region.height;
                        int offsetX = def.spriteOffsets[i];
                        short offsetY = def.spriteOffsetsY[i];
                        // The source rectangle is pulled back inside the sheet image. A start past
                        // the edge drops to constants[1], then width and height are cut so the
                        // rectangle ends at the image edge.
                        if (srcX > this.getTemplate().images[constants[1]].getWidth()) {
                            srcX = constants[1];
                        }
                        if (srcY > this.getTemplate().images[constants[1]].getHeight()) {
                            srcY = constants[1];
                        }
                        if (srcX + width > this.getTemplate().images[constants[1]].getWidth()) {
                            width = this.getTemplate().images[constants[1]].getWidth() - srcX;
                        }
                        if (srcY + height > this.getTemplate().images[constants[1]].getHeight()) {
                            height = this.getTemplate().images[constants[1]].getHeight() - srcY;
                        }
                        int transform = constants[1];
                        if (def.flipFlags[i] == constants[0]) {
                            transform = constants[18];
                        }
                        // mirror the tile when the creature faces the other way
                        if (facing == constants[0]) {
                            if (transform == constants[18]) {
                                transform = constants[1];
                                // A part that is already flipped in the frame data is drawn
                                // unflipped, and its start moves right by its width.
                                offsetX += width;
                            } else {
                                transform = constants[18];
                                // Reflects the part about the creature's x. A part spanning 4 to
                                // 14 (offsetX 4, width 10) is drawn from -14 to -4.
                                offsetX = -(offsetX + width);
                            }
                        }
                        g.drawRegion(this.getTemplate().images[constants[1]],
                                srcX, srcY, width, height, transform,
                                posX + offsetX, posY + offsetY, constants[1]);
                    }
                }
            } catch (Exception e) {
                // drawing errors are ignored
            }
        }
    }

    /**
     * Integer distance between two points, found by iterating a root estimate. The loop stops when
     * two successive estimates differ by no more than constants[0].
     */
    public static int distance(int x1, int y1, int x2, int y2) {
        if (Creature.guard == Creature.guard) {
            int dx = x1 - x2;
            int dy = y1 - y2;
            // This is int arithmetic, so a coordinate difference above 46340 overflows. A sum that
            // wraps negative takes the early return below.
            int squared = dx * dx + dy * dy;
            if (squared <= 0) {
                return constants[1];
            }
            // iterate the root estimate until it settles
            int root = (squared + constants[0]) / constants[18];
            int previous;
            do {
                previous = root;
                root = root / constants[18] + (squared / (root << constants[0]));
            } while (Math.abs(previous - root) > constants[0]);
            return root;
        }
        return constants[1];
    }

    /**
     * Advances the frame sequence on every constants[18]-th tick, unless state is constants[12],
     * which setTarget uses to hold the frame. It then draws only the parts with a non-zero
     * tileFlags entry, always mirrored, at the caller's x and y.
     */
    public final void paintLoop(ScaledGraphics g, int x, int y) {
        if (Creature.guard == Creature.guard) {
            try {
                if (GameCanvas.frameTick % constants[18] == 0 && state != constants[12]) {
                    sequenceIndex += constants[0];
                    // Wraps to the first sequence entry after the last one, so currentFrame always
                    // comes from the sequence.
                    if (sequenceIndex > this.getTemplate().frameSequence.length - constants[0]) {
                        sequenceIndex = constants[1];
                    }
                    currentFrame = this.getTemplate().frameSequence[sequenceIndex];
                }
                MapData def =
                        this.getTemplate().parts[currentFrame];
                for (int i = constants[1]; i < def.spriteOffsets.length; i++) {
                    if (def.tileFlags[i] != 0) {
                        SpriteSheet sheet = this.getTemplate();
                        byte tile = def.tiles[i];
                        Region region;
                        int srcX = (region = sheet.layers[tile]).x;
                        int srcY = region.y;
                        int width = region.width;
                        int height = region.height;
                        short offsetX = def.spriteOffsets[i];
                        short offsetY = def.spriteOffsetsY[i];
                        if (srcX > this.getTemplate().images[constants[1]].getWidth()) {
                            srcX = constants[1];
                        }
                        if (srcY > this.getTemplate().images[constants[1]].getHeight()) {
                            srcY = constants[1];
                        }
                        if (srcX + width > this.getTemplate().images[constants[1]].getWidth()) {
                            width = this.getTemplate().images[constants[1]].getWidth() - srcX;
                        }
                        if (srcY + height > this.getTemplate().images[constants[1]].getHeight()) {
                            height = this.getTemplate().images[constants[1]].getHeight() - srcY;
                        }
                        g.drawRegion(this.getTemplate().images[constants[1]],
                                srcX, srcY, width, height, constants[18],
                                x + -(offsetX + width), y + offsetY, constants[1]);
                    }
                }
            } catch (Exception e) {
                // drawing errors are ignored
            }
        }
    }

    /**
     * Draws the parts with tileFlags 0, always mirrored, at the caller's point. It never advances
     * the sequence; it draws whatever currentFrame paintLoop or chooseFrame last set.
     */
    public final void paintStatic(ScaledGraphics g, int x, int y) {
        if (Creature.guard == Creature.guard) {
            try {
                MapData def =
                        this.getTemplate().parts[currentFrame];
                for (int i = constants[1]; i < def.spriteOffsets.length; i++) {
                    if (def.tileFlags[i] == 0) {
                        SpriteSheet sheet = this.getTemplate();
                        byte tile = def.tiles[i];
                        Region region;
                        int srcX = (region = sheet.layers[tile]).x;
                        int srcY = region.y;
                        int width = region.width;
                        int height = region.height;
                        short offsetX = def.spriteOffsets[i];
                        short offsetY = def.spriteOffsetsY[i];
                        if (srcX > this.getTemplate().images[constants[1]].getWidth()) {
                            srcX = constants[1];
                        }
                        if (srcY > this.getTemplate().images[constants[1]].getHeight()) {
                            srcY = constants[1];
                        }
                        if (srcX + width > this.getTemplate().images[constants[1]].getWidth()) {
                            width = this.getTemplate().images[constants[1]].getWidth() - srcX;
                        }
                        if (srcY + height > this.getTemplate().images[constants[1]].getHeight()) {
                            height = this.getTemplate().images[constants[1]].getHeight() - srcY;
                        }
                        g.drawRegion(this.getTemplate().images[constants[1]],
                                srcX, srcY, width, height, constants[18],
                                x + -(offsetX + width), y + offsetY, constants[1]);
                    }
                }
            } catch (Exception e) {
                // drawing errors are ignored
            }
        }
    }

    /**
     * Nothing changes while Navigator reports busy.
     */
    private void chooseFrame() {
        if (Creature.guard == Creature.guard) {
            if (!Navigator.isBusy()) {
                currentFrame = looping ? (this.getTemplate().typeId == (constants[92])
                        ? constants[16]
                        : (this.getTemplate().typeId == (constants[89])
                        ? constants[16]
                        : (this.getTemplate().typeId == (constants[71])
                        ? constants[45]
                        : (this.getTemplate().typeId == constants[79]
                        ? constants[54]
                        : constants[43])))) :
                        constants[18];
                // For the type ids listed below, these assignments replace the looping-based
                // choice above. Only other types keep it.
                if (this.getTemplate().typeId == constants[19]
                        || this.getTemplate().typeId == constants[20]) {
                    currentFrame = constants[12];
                } else if (this.getTemplate().typeId == constants[75]) {
                    currentFrame = constants[111];
                } else if (this.getTemplate().typeId == constants[107]
                        || this.getTemplate().typeId == constants[33]
                        || this.getTemplate().typeId == constants[108]
                        || this.getTemplate().typeId == constants[109]
                        || this.getTemplate().typeId == constants[110]) {
                    currentFrame = constants[12];
                } else if (this.getTemplate().typeId == constants[3]
                        || this.getTemplate().typeId == constants[21]
                        || this.getTemplate().typeId == constants[6]
                        || this.getTemplate().typeId == constants[4]
                        || this.getTemplate().typeId == constants[22]) {
                    currentFrame = constants[46];
                } else if (this.getTemplate().typeId == constants[31]
                        || this.getTemplate().typeId == constants[32]) {
                    currentFrame = constants[44];
                } else if (this.getTemplate().typeId == constants[25]
                        || this.getTemplate().typeId == constants[24]
                        || this.getTemplate().typeId == constants[27]
                        || this.getTemplate().typeId == constants[7]) {
                    currentFrame = constants[45];
                } else if (this.getTemplate().typeId == constants[42]) {
                    currentFrame = constants[43];
                } else if (this.getTemplate().typeId == constants[26]) {
                    currentFrame = constants[17];
                } else if (this.getTemplate().typeId == constants[5]) {
                    currentFrame = constants[8];
                }
                // The timer keeps counting down every call. The branch below runs on each call
                // once it is at or below zero, not only once.
                animTimer -= constants[0];
                if (animTimer > 0) {
                    if (frameSets[spriteId].kind != 0
                            && posX > originX - frameSets[spriteId].variant) {
                        return;
                    }
                } else {
                    // With a dirty target, or no countCv left, the creature takes state
                    // constants[0]. Otherwise it turns away from the target's facing and takes
                    // state constants[18] when it is within constants[47] horizontally.
                    if ((this.target != null && this.dirty)
                            || countCv == 0) {
                        state = constants[0];
                        moveCooldown = target.facing << constants[12];
                        phase = constants[112];
                        delay = constants[1];
                    } else {
                        state = constants[17];
                        if (this.target != null) {
                            facing = -this.target.facing;
                            if (TrigTables.absValue(posX - this.target.posX)
                                    < constants[47]) {
                                state = constants[18];
                            }
                        }
                        delay = moveCooldown = phase = constants[1];
                        animTimer = constants[1];
                    }
                    // The target is dropped after one decision, so a new target must be set for
                    // this branch to act on one again.
                    target = null;
                }
            }
        }
    }

    /**
     * Picks an entry from this sprite's row cyclically by tick. The row is found by spriteId minus
     * constants[3].
     */
    private int lookupFrame(int tick) {
        if (Creature.guard == Creature.guard) {
            try {
                int index = tick % frameTable[spriteId -
                        constants[3]].length;
                return frameTable[spriteId -
                        constants[3]][index];
            } catch (Exception e) {
                return constants[1];
            }
        }
        return constants[1];
    }

    /**
     * Only creatures with countCv above zero are started. chooseFrame then counts animTimer down.
     */
    public final void activate() {
        if (Creature.guard == Creature.guard) {
            if (countCv > 0) {
                animTimer = constants[45];
                state = constants[46];
            }
        }
    }

    /**
     * In phase 0 the creature heads for its owner, or if there is none its parent, or else the
     * point constants[1],constants[1], and plays animation animSet. In phase constants[0] it eases
     * back to its origin.
     */
    private void updateMovement() {
        if (Creature.guard == Creature.guard) {
            if (phase == 0) {
                int targetX = constants[1];
                int targetY = constants[1];
                if (parent != null) {
                    targetX = parent.posX;
                    targetY = parent.posY;
                }
                if (owner != null) {
                    targetX = owner.posX;
                    targetY = owner.posY;
                }
                frame = this.animSet;
                facing = (posX >= targetX ? constants[1] : constants[0]);
                if (looping) {
                    frameIndex += constants[0];
                    // The wrap is checked before frameIndex is used below, so it never indexes
                    // past the animation.
                    if (frameIndex >=
                            frameSets[spriteId].animations[frame].length) {
                        frameIndex = constants[1];
                        state = constants[18];
                        parent = null;
                        owner = null;
                        phase = constants[1];
                        moveCooldown = constants[1];
                    }
                    // The hit effect spawns once per pass, on the second-to-last frame step, at
                    // the target point taken before owner and parent are cleared.
                    if (frameIndex ==
                            frameSets[spriteId].animations[frame].length -
                                    constants[18]) {
                        if (byteFlag == 0) {
                            AnimatedEffect.spawnAt(
                                    (attackPower == constants[2]
                                            ? constants[144]
                                            : (int) attackPower),
                                    targetX, targetY, constants[0],
                                    (byte) (facing == 0
                                            ? constants[2]
                                            :
                                            constants[0]));
                        } else if (byteFlag == constants[0]
                                && attackPower >= 0) {
                            AnimatedSprite.spawn(
                                    attackPower, targetX, targetY,
                                    (byte) constants[0],
                                    (short) constants[2],
                                    (facing == 0
                                            ? constants[2]
                                            :
                                            constants[0]));
                        }
                    }
                    currentFrame = frameSets[spriteId].animations[
                            this.animSet][frameIndex];
                }
                if (frameSets[spriteId].kind != 0 && !airborne && grounded && blocked) {
                    // Each call moves 1/constants[12] of the remaining gap, using integer
                    // division. The step is zero once the gap is smaller than constants[12].
                    posX += (targetX - posX) / constants[12];
                }
                // Leaving the range of origin plus or minus variant ends the approach.
                if (posX > originX + frameSets[spriteId].variant) {
                    phase = constants[0];
                }
                if (posX < originX - frameSets[spriteId].variant) {
                    phase = constants[0];
                    return;
                }
                return;
            }
            if (phase == constants[0]) {
                // Returning needs the opposite grounded and blocked flags from the approach, so
                // one set of flags never moves the creature both ways.
                if (frameSets[spriteId].kind != 0 && !airborne && !grounded && !blocked) {
                    posX += (originX - posX) / constants[45];
                    posY += (originY - posY) / constants[45];
                }
                // Arrival is judged within constants[17] on both axes. The position is not snapped
                // to the origin.
                if (TrigTables.absValue(originX - posX) < constants[17] &&
                        TrigTables.absValue(originY - posY) < constants[17]) {
                    state = constants[18];
                    frameIndex = constants[1];
                    phase = constants[1];
                    moveCooldown = constants[1];
                }
            }
        }
    }

    /**
     * Returns the last qualifying creature in Board.creatures, or null when none qualifies or the
     * list is empty. Only a non-looping result is handed to Tracker.
     */
    public static Creature findActive() {
        if (Creature.guard == Creature.guard) {
            Creature found = null;
            for (int i = constants[1];
                 i < Board.creatures.size(); i++) {
                if (((Creature) Board.creatures.elementAt(i)).state != 0
                    && ((Creature) Board.creatures.elementAt(i)).state != constants[0]
                    && ((Creature) Board.creatures.elementAt(i)).countCv > 0
                    && ((Creature) Board.creatures.elementAt(i)).stage != constants[12]
                    ) {
                    found = (Creature) Board.creatures.elementAt(i);
                }
            }
            if (found != null && !found.looping &&
                found.stage != constants[12]) {
                Tracker.track(found);
            }
            return found;
        }
        return null;
    }

    /**
     * The unit is kept in anchor, not in target. Setting state to constants[12] stops paintLoop
     * from advancing the frame sequence.
     */
    public final void setTarget(Unit unit) {
        if (Creature.guard == Creature.guard) {
            actionDone = constants[0] != 0;
            anchor = unit;
            phase = constants[1];
            moveCooldown = constants[1];
            state = constants[12];
            if (spriteId == constants[19]
                    || spriteId == constants[20]) {
                frameIndex = constants[1];
            } else if (spriteId == constants[3]
                       || spriteId == constants[21]
                       || spriteId == constants[6]
                       || spriteId == constants[4]) {
                frameIndex = constants[44];
            } else if (spriteId == constants[107]
                       || spriteId == constants[108]
                       || spriteId == constants[109]
                       || spriteId == constants[110]) {
                frameIndex = constants[18];
            } else if (spriteId == constants[5]) {
                frameIndex = constants[46];
            } else if (spriteId == constants[25]
                       || spriteId == constants[27]
                       || spriteId == constants[28]
                       || spriteId == constants[30]
                       || spriteId == constants[29]) {
                frameIndex = constants[12];
            } else if (spriteId == constants[26]
                       || spriteId == constants[33]
                       || spriteId == constants[41]) {
                frameIndex = constants[45];
            } else {
                if (spriteId == constants[40]
                    || spriteId == constants[3]
                    || spriteId == constants[5]
                    || spriteId == constants[21]
                    || spriteId == constants[4]
                    || spriteId == constants[42]) {
                    frameIndex =
                            mapFrame(GameCanvas.frameTick);
                } else {
                    frameIndex = constants[1];
                }
            }
            frame = constants[1];
        }
    }

}
