/*
 * Holds one map actor: its position and the spawn point it returns to, a small state machine,
 * frame choice, and drawing from the LevelData set indexed by its type. The constructor records
 * the home point, may register a Hotspot, and requests images once per type. setTarget picks a
 * starting frame index and state; updateMovement2 then chases a leader or target while animState
 * is zero and eases back home otherwise. Each draw method renders tiles of the current frame from
 * the first image of getAnimation(), clipping each source rectangle to it. Nearly every number
 * comes from the shared static constants array, so behaviour depends on its contents.
 */
package game17;

import javax.microedition.lcdui.Image;

public final class Unit extends RenderPanel {

    /**
     * Reseeded by every constructor call, and static, so each new unit replaces the value for all
     * units.
     */
    private static long lastTick;
    public int posX;
    public int posY;
    public int homeY;
    public int facing2 = constants[0];
    /**
     * Created empty here and never filled or read in the methods below.
     */
    private SyncVector actorDef = new SyncVector();
    public boolean visible;
    public short facing;
    public Player owner;
    private byte effectKind;
    private short soundId;
    /**
     * Must be non-null before a unit of type constants[7] is constructed, since the constructor
     * appends its Hotspot here.
     */
    public static SyncVector registry;
    /**
     * Must be filled before any Unit exists, because several field initializers index it (facing2,
     * frameIndex, dy, baseFrame, bitLimit, attackPending, justSpawned).
     */
    private static int[] constants;
    private boolean closed;
    public static Player defaultTarget;
    public int homeX;
    private int frameIndex = constants[1];
    private int dy = constants[0];
    public int hashSeed;
    private static byte[][] tableA;
    public short rank;
    public short attackType;
    public boolean dead;
    public int type;
    private long bitPosition = 0L;
    private int animIndex;
    public boolean alignedX;
    public boolean alignedY;
    private byte baseFrame = (byte) constants[2];
    private int speed;
    public int innerDepth;
    public int state;
    public boolean airborne;
    public boolean paused;
    public int captureCount;
    private static int sentinel;
    private int animState;
    /**
     * Cursor into getAnimation().data used by drawFlipped to step through frames; it wraps back to
     * constants[1] past the last entry.
     */
    private int bitLimit = constants[1];
    /**
     * Indexed by type, so type must be a valid index here for construction, movement and the
     * dead-unit frame logic.
     */
    public static LevelData[] animSets;
    private int animTimer;
    private static byte[][] tableB;
    private int frame;
    /**
     * Holds the Hotspot of the most recently constructed constants[7] unit; a later one replaces
     * it.
     */
    private static Hotspot context;
    private byte animSet;
    private Player anchor;
    private Player target;
    public boolean attackPending = constants[0] != 0;
    private int actionTick;
    public boolean justSpawned = constants[1] != 0;
    private Unit leader;
    /**
     * Rows are indexed by type minus constants[3]; see frameValue.
     */
    private static byte[][] frameTables;
    private Controller controller;

    /**
     * Derives frame from the animation's offset, then runs the actionTick countdown and, when it
     * expires, picks the next state from owner.
     */
    private void chooseFrame() {
        if (sentinel != sentinel) {
            int l = sentinel;
        }
        if (Settings2.isSuspended()) {
            return;
        }
        // Dead units pick among four special offsets, living units get constants[18]; the chain
        // below still overrides this for any offset it lists.
        frame = dead ? (getAnimation().offset == constants[92] ? constants[16]
                : (getAnimation().offset == constants[89] ? constants[16]
                : (getAnimation().offset == constants[71] ? constants[45]
                : (getAnimation().offset == constants[79] ? constants[54]
                : constants[43])))) : constants[18];
        if (getAnimation().offset == constants[19]
                || getAnimation().offset == constants[20]) {
            frame = constants[12];
        } else if (getAnimation().offset == constants[75]) {
            frame = constants[111];
        } else if (getAnimation().offset == constants[107]
                || getAnimation().offset == constants[33]
                || getAnimation().offset == constants[108]
                || getAnimation().offset == constants[109]
                || getAnimation().offset == constants[110]) {
            frame = constants[12];
        } else if (getAnimation().offset == constants[3]
                || getAnimation().offset == constants[21]
                || getAnimation().offset == constants[6]
                || getAnimation().offset == constants[4]
                || getAnimation().offset == constants[22]) {
            frame = constants[46];
        } else if (getAnimation().offset == constants[31]
                || getAnimation().offset == constants[32]) {
            frame = constants[44];
        } else if (getAnimation().offset == constants[25]
                || getAnimation().offset == constants[24]
                || getAnimation().offset == constants[27]
                || getAnimation().offset == constants[7]) {
            frame = constants[45];
        } else if (getAnimation().offset == constants[42]) {
            frame = constants[43];
        } else if (getAnimation().offset == constants[26]) {
            frame = constants[17];
        } else if (getAnimation().offset == constants[5]) {
            frame = constants[8];
        }
        // Counts down the value set by resetState; until it drops to zero or below the method
        // stops here and state is left alone.
        actionTick -= constants[0];
        if (actionTick > 0) {
            if (animSets[type].count != 0
                    && posX > homeX - animSets[type].depth) {
                animSets[type].getClass();
            }
            return;
        }
        // A just-spawned owner, or a unit with no captures, takes speed from the owner's facing2
        // shifted left by constants[12], so the sign follows the owner's direction.
        if (owner != null && (justSpawned || captureCount == 0)) {
            state = constants[0];
            speed = owner.facing2 << constants[12];
            animState = constants[112];
            animTimer = constants[1];
        } else {
            // Default next state; a present owner also makes this unit face the opposite way, and
            // one closer than constants[47] horizontally selects constants[18] instead.
            state = constants[17];
            if (owner != null) {
                facing2 = -owner.facing2;
                if (TrigMath.abs(posX - owner.posX) < constants[47]) {
                    state = constants[18];
                }
            }
            animTimer = speed = animState = constants[1];
            actionTick = constants[1];
        }
        // Clearing owner means the owner-driven branch fires once per assignment; later expiries
        // fall into the else branch.
        owner = null;
    }

    /**
     * Every argument is stored directly, except that state is overridden for five types and
     * posX/posY are also saved as the home point that updateMovement2 returns to.
     */
    public Unit(short facing, boolean visible, boolean paused,
            boolean airground, boolean alignedX, boolean alignedY, int type,
            int hashSeed, int captureCount, int rank, int innerDepth, short posX,
            short posY, byte state, byte attackType, boolean dead, boolean closed) {
        this.visible = visible;
        this.paused = paused;
        this.airborne = airground;
        this.alignedX = alignedX;
        this.alignedY = alignedY;
        this.hashSeed = hashSeed;
        this.facing = facing;
        this.type = type;
        this.captureCount = captureCount;
        this.rank = (short) rank;
        this.posX = posX;
        homeX = posX;
        this.posY = posY;
        homeY = posY;
        if (type == constants[3] || type == constants[4]
                || type == constants[5] || type == constants[6]
                || type == constants[7]) {
            this.state = constants[8];
        } else {
            this.state = state;
        }
        this.innerDepth = innerDepth;
        this.attackType = (short) attackType;
        this.dead = dead;
        // The Hotspot sits constants[9] above home, and this unit becomes Hotspot.target,
        // replacing any earlier unit of this type.
        if (type == constants[7]) {
            context = new Hotspot(homeX, homeY - constants[9]);
            registry.addElement(context);
            Hotspot.target = this;
        }
        // A null images array marks a type not yet requested; storing a new array first means
        // later units of the same type skip the PacketSender call.
        if (animSets[type].images == null) {
            animSets[type].images = new Image[constants[1]];
            PacketSender.getInstance().sendShortJ(type);
        }
        lastTick = TrigMath.randomInRange(constants[10], constants[11]);
        this.closed = closed;
    }

    /**
     * Stores the given player as anchor, zeroes speed and animState via constants[1], sets state
     * constants[12], and chooses the starting frameIndex from type.
     */
    public final void setTarget(Player enemyDefBattle) {
        if (sentinel != sentinel) {
            int l = sentinel;
        }
        attackPending = constants[0] != 0;
        anchor = enemyDefBattle;
        speed = constants[1];
        animState = constants[1];
        state = constants[12];
        if (type == constants[19] || type == constants[20]) {
            frameIndex = constants[1];
        } else if (type == constants[3] || type == constants[21]
                || type == constants[6] || type == constants[4]) {
            frameIndex = constants[44];
        } else if (type == constants[107] || type == constants[108]
                || type == constants[109] || type == constants[110]) {
            frameIndex = constants[18];
        } else if (type == constants[5]) {
            frameIndex = constants[46];
        } else if (type == constants[25] || type == constants[27]
                || type == constants[28] || type == constants[30]
                || type == constants[29]) {
            frameIndex = constants[12];
        } else if (type == constants[26] || type == constants[33]
                || type == constants[41]) {
            frameIndex = constants[45];
        } else if (type == constants[40] || type == constants[3]
                || type == constants[5] || type == constants[21]
                || type == constants[4] || type == constants[42]) {
            frameIndex = findIndexById(
                    GameCanvas.frameCounter);
        } else {
            frameIndex = constants[1];
        }
        animIndex = constants[1];
    }

    // Integer square root of the squared distance, by Newton iteration.
    public static int distance(int x, int y, int x2, int y2) {

        if (sentinel != sentinel) {
            int l = sentinel;
        }
        int dx = x - x2;
        int dy = y - y2;
        // The squared sum is reused in x; zero distance, or a sum that wraps negative on overflow,
        // returns constants[1] without iterating.
        if ((x = (dx * dx + dy * dy)) <= 0) {
            return constants[1];
        }
        // Initial guess from the squared sum; the loop stops once two successive estimates differ
        // by no more than constants[0].
        dx = (x + constants[0]) / constants[18];
        do {
            dy = dx;
            dx = dx / constants[18] + (x / (dx << constants[0]));
        } while (Math.abs(dy - dx) > constants[0]);
        return dx;
    }

    /**
     * With animState zero the unit turns toward and may move to its aim point; leaving the band of
     * animSets[type].depth around homeX switches to the return phase, which eases back home.
     */
    private void updateMovement2() {
        if (sentinel != sentinel) {
            int l = sentinel;
        }
        int id, px, py;

        if (animState == 0) {
            // Aim point defaults to constants[1]; target is read after leader, so it wins when
            // both are set.
            px = py = constants[1];
            if (leader != null) {
                px = leader.posX;
                py = leader.posY;
            }

            if (target != null) {
                px = target.posX;
                py = target.posY;
            }
            id = animIndex = animSet;
            facing2 = (posX < px) ? constants[0] : constants[1];
            if (dead) {
                // Dead units step through the mask row for animSet; running past its end resets to
                // idle state constants[18] and drops leader and target.
                frameIndex += constants[0];
                if (frameIndex >= animSets[type].maskRows[id].length) {
                    frameIndex = constants[1];
                    state = constants[18];
                    leader = null;
                    target = null;
                    animState = constants[1];
                    speed = constants[1];
                }
                // One step before the row's last entry, an effect is spawned at the aim point:
                // effectKind zero spawns a mirrored effect with soundId constants[2] replaced by
                // constants[144], and effectKind constants[0] spawns only for a non-negative
                // soundId.
                if (frameIndex == animSets[type].maskRows[id].length - constants[18]) {
                    if (effectKind == 0) {
                        AnimatedEffect2.spawnMirrored((soundId == constants[2]
                                ? constants[144] : soundId), px, py,
                                constants[0], (byte) (facing2 == 0
                                ? constants[2] : constants[0]));
                    } else if (effectKind == constants[0]) {
                        if (soundId >= 0) {
                            AnimatedEffect.spawn(
                                    soundId, px, py,
                                    (byte) constants[0], (short) constants[2],
                                    facing2 == 0
                                    ? constants[2] : constants[0]);
                        }
                    }
                }
                frame = animSets[type].maskRows[animSet][frameIndex];
            }
            if (animSets[type].count != 0 && !paused) {
                // Horizontal chase only happens when both aligned flags are set, moving a
                // constants[12]-th of the remaining gap per call.
                if (alignedX && alignedY) {
                    posX += (px - posX) / constants[12];
                }
            }
            if (posX > homeX + animSets[type].depth) {
                animState = constants[0];
            }
            if (posX < homeX - animSets[type].depth) {
                animState = constants[0];
            }
        } else if (animState == constants[0]) {
            // The return path is the opposite case: it moves only when neither aligned flag is
            // set, closing a constants[45]-th of the gap on each axis.
            if (animSets[type].count != 0 && !paused && !alignedX && !alignedY) {
                posX += (homeX - posX) / constants[45];
                posY += (homeY - posY) / constants[45];
            }
            // Within constants[17] of home on both axes the unit goes idle and both phase counters
            // reset.
            if (TrigMath.abs(homeX - posX) < constants[17] && TrigMath.abs(homeY - posY) < constants[17]) {
                state = constants[18];
                frameIndex = constants[1];
                animState = constants[1];
                speed = constants[1];
            }
        }
    }

    /**
     * Advances the frame every constants[18]-th tick of the global counter unless state is
     * constants[12], then draws only the tiles whose tileTypes entry is non-zero, mirrored around
     * px.
     */
    public final void drawFlipped(ScaledGraphics canvas, int px, int py) {
        if (sentinel != sentinel) {
            int l = sentinel;
        }

        int w, h, ax, ay;
        try {
            if (GameCanvas.frameCounter % constants[18] == 0 && state != constants[12]) {
                bitLimit += constants[0];
                if (bitLimit > getAnimation().data.length - constants[0]) {
                    bitLimit = constants[1];
                }
                frame = getAnimation().data[bitLimit];
            }

            TileData r = getAnimation().frames[frame];
            int x, y, i;
            for (i = constants[1]; i < r.yOffsets.length; ++i) {
                if (r.tileTypes[i] == 0) {
                    continue;
                }
                Motion b = getAnimation().sprites[r.tileIndices[i]];
                x = b.x;
                y = b.y;
                w = b.speed;
                h = b.kind;
                ax = r.yOffsets[i];
                ay = r.xOffsets[i];
                // Each source rectangle is clamped to the first image so drawRegion is not given a
                // region outside it.
                if (x > getAnimation().images[constants[1]].getWidth()) {x = constants[1];
                }
                if (y > getAnimation().images[constants[1]].getHeight()) {y = constants[1];
                }
                if (x + w > getAnimation().images[constants[1]].getWidth()) {w = getAnimation().images[constants[1]].getWidth() - x;
                }
                if (y + h > getAnimation().images[constants[1]].getHeight()) {h = getAnimation().images[constants[1]].getHeight() - y;
                }
                // Any exception, such as a bad frame or sprite index, silently abandons the rest
                // of this frame's tiles.
                canvas.drawRegion(getAnimation().images[constants[1]], x, y, w, h,
                        constants[18], px + -(ax + w),
                        py + ay, constants[1]);
            } // for
        } catch (Exception ex) {
        }
    }

    /**
     * Draws only the tiles with tileTypes zero, the complement of drawFlipped, at the given point
     * with no frame advance.
     */
    public final void draw(ScaledGraphics canvas, int px, int py) {
        if (sentinel != sentinel) {
            int l = sentinel;
        }

        int w, h, ax, ay,
                x, y, i;
        try {
            TileData r = getAnimation().frames[frame];
            for (i = constants[1]; i < r.yOffsets.length; ++i) {
                if (r.tileTypes[i] != 0) {
                    continue;
                }
                Motion b = getAnimation().sprites[r.tileIndices[i]];
                x = b.x;
                y = b.y;
                w = b.speed;
                h = b.kind;
                ax = r.yOffsets[i];
                ay = r.xOffsets[i];
                if (x > getAnimation().images[constants[1]].getWidth()) {x = constants[1];
                }
                if (y > getAnimation().images[constants[1]].getHeight()) {y = constants[1];
                }
                if (x + w > getAnimation().images[constants[1]].getWidth()) {w = getAnimation().images[constants[1]].getWidth() - x;
                }
                if (y + h > getAnimation().images[constants[1]].getHeight()) {h = getAnimation().images[constants[1]].getHeight() - y;
                }
                canvas.drawRegion(getAnimation().images[constants[1]], x, y, w, h,
                        constants[18], px + -(ax + w),
                        py + ay, constants[1]);
            } // for
        } catch (Exception ex) {
        }
    }

    /**
     * Unlike draw, places tiles at the unit's own posX and posY and takes each tile's transform
     * from its sizes entry.
     */
    private void drawSprite(ScaledGraphics canvas) {
        if (sentinel != sentinel) {
            int l = sentinel;
        }
        int w, h, ax, ay,
                x, y, i;
        try {
            TileData r = getAnimation().frames[frame];

            for (i = constants[1]; i < r.yOffsets.length; ++i) {
                if (r.tileTypes[i] != 0) {
                    continue;
                }
                Motion b = getAnimation().sprites[r.tileIndices[i]];
                x = b.x;
                y = b.y;
                w = b.speed;
                h = b.kind;
                ax = r.yOffsets[i];
                ay = r.xOffsets[i];
                if (x > getAnimation().images[constants[1]].getWidth()) {x = constants[1];
                }
                if (y > getAnimation().images[constants[1]].getHeight()) {y = constants[1];
                }
                if (x + w > getAnimation().images[constants[1]].getWidth()) {w = getAnimation().images[constants[1]].getWidth() - x;
                }
                if (y + h > getAnimation().images[constants[1]].getHeight()) {h = getAnimation().images[constants[1]].getHeight() - y;
                }
                int transMod = (r.sizes[i] == constants[0])
                        ? constants[18] : constants[1];
                // Facing flips each tile's mirroring: a pre-mirrored tile is drawn plain, a plain
                // tile is mirrored, and either way ax is mirrored about posX, so an ax of 3 with w
                // of 10 becomes -13.
                if (facing2 == constants[0]) {
                    if (transMod == constants[18]) {
                        transMod = constants[1];
                        ax = -(ax + w);
                    } else {
                        transMod = constants[18];
                        ax = -(ax + w);
                    }
                }
                canvas.drawRegion(getAnimation().images[constants[1]], x, y, w, h,
                        transMod, posX + ax, posY + ay, constants[1]);
            } // for
        } catch (Exception ex) {
        }
    }

    /**
     * Looks up entry i of this type's row, wrapping i by the row length; types below constants[3],
     * missing rows or a negative i throw and fall back to constants[1].
     */
    private int frameValue(int i) {
        if (sentinel != sentinel) {
            int l = sentinel;
        }
        try {
            return frameTables[type - constants[3]][i % frameTables[type - constants[3]].length];
        } catch (Exception ex) {
        }
        return constants[1];
    }

    /**
     * Only units with captures start the countdown that chooseFrame decrements, with state
     * constants[46].
     */
    public final void resetState() {
        if (sentinel != sentinel) {
            int l = sentinel;
        }
        if (captureCount > 0) {
            actionTick = constants[45];
            state = constants[46];
        }
    }

    /**
     * Scans World.units, each element cast to Unit, for units whose state is neither 0 nor
     * constants[0], with captures and rank other than constants[12]; a later match overwrites an
     * earlier one, so the last match wins.
     */
    public static Unit findSprite() {
        if (sentinel != sentinel) {
            int l = sentinel;
        }
        Unit result = null;
        for (int i = constants[1]; i < World.units.size(); ++i) {
            if (((Unit) World.units.elementAt(i)).state != 0
                    && ((Unit) World.units.elementAt(i)).state != constants[0]
                    && ((Unit) World.units.elementAt(i)).captureCount > 0
                    && ((Unit) World.units.elementAt(i)).rank != constants[12]) {
                result = ((Unit) World.units.elementAt(i));
            }
        }
        // A dead match is still returned but is not passed to Task.schedule.
        if (result != null && !result.dead && result.rank != constants[12]) {
            Task.schedule(result);
        }
        return result;
    }
}
