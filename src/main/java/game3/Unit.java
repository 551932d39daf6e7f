/*
 * Runs the game's units: each one moves, animates, attacks and draws itself through two per-frame
 * entry points, updateAi2 and draw. Most tunable numbers come from the static constants table. The
 * static initializer unpacks that table from encodedConstants before any instance exists, and
 * per-kind sprite and behaviour data comes from frameDefs indexed by kind. updateAi2 first checks
 * that the unit's sprite data can be used and delivers any pending hit. It then runs a switch on
 * state whose cases hand off to updateMovement2, updateAnimation or selectFrameSet, and afterwards
 * calls updateMovement and clearComponents. Callers set the aim beforehand with setTarget,
 * setOwner or setFollowed and the effect choice with setSpriteMode, while reset stamps
 * lastFrameTime for the timed fade that draw and state 1 read.
 */
package game3;

import javax.microedition.lcdui.Image;

public final class Unit extends ComponentManager {
    private SyncVector pathBuffer;
    /**
     * Countdown worked off by selectFrameSet. wake sets it to constants[45]. States 2, 4, 5 and 6
     * of updateAi2 and the out-of-bounds reset in state 1 clear it to constants[1]. selectFrameSet
     * lowers it by constants[0] per call and settles the unit's next state once it is no longer
     * positive.
     */
    private int actionTick;
    /**
     * Phase switch shared by updateMovement2 and updateAnimation, which test it only against 0
     * (approach the aim point) and constants[0] (walk back to originX, originY). Leaving the
     * frameDefs[kind].sub leash stores constants[0], and arriving home or finishing an attack
     * layer stores constants[1]. selectFrameSet, move and reset can also store constants[112].
     */
    private int actionTimer;
    /**
     * Effect id handed to TimedEffect and AnimatedEffect when an attack animation fires. It is set
     * only through setSpriteMode. updateMovement and updateMovement2 swap the value constants[2]
     * for constants[144] on their TimedEffect paths, and every AnimatedEffect path requires it to
     * be non-negative.
     */
    private short retreatTimer;
    private int pauseCount;
    private int phase2;
    /**
     * Wall-clock milliseconds: 0 from the constructor and the current time after reset. For kinds
     * constants[13] and constants[14], state 1 of updateAi2 waits 1200 ms from it. draw shrinks
     * their body in steps at 400, 800 and 1200 ms after it.
     */
    private long lastFrameTime;
    /**
     * Home position, copied from the constructor's x and y. Leash checks measure distance from
     * originX using frameDefs[kind].sub or range, and every return-home step closes part of the
     * remaining gap back to this point.
     */
    public int originX, originY;
    /**
     * Per-kind sprite and behaviour data, indexed directly by kind with no bounds check. The
     * constructor, getTypeDef, isVisible, draw and updateAi2 all read frameDefs[kind], so the
     * table must be filled and cover a unit's kind before that unit is built.
     */
    public static SpriteDef[] frameDefs;
    /**
     * A slot equal to constants[12] keeps the unit out of findActiveSprite, so it is neither
     * returned nor passed to Selection.select from there.
     */
    public short slot;
    public int kind;
    public boolean active;
    /**
     * Position inside frameDefs[kind].layers[animSet] for updateMovement2 and updateAnimation, and
     * inside pixelData for move. setTarget chooses its starting value by kind, and both layer
     * steppers wrap it to constants[1] at the layer's end.
     */
    private int frameIndex;
    /**
     * Layer whose length bounds frameIndex. Both animation steppers copy animSet into it before
     * comparing. setTarget resets it to constants[1] and setOwner(Target) sets it to constants[0].
     */
    private int animIndex;
    /**
     * Selector for the switch in updateAi2, which has cases only for the literal values 1 to 9. A
     * state of 0 fails updateAi2's readiness check like missing sprite data, and gives the same
     * isVisible result as a unit outside the view.
     */
    public int state;
    /**
     * Filled by initConstants from encodedConstants. Every index used in this class must stay
     * below constants.length, which is the encoded text length divided by 4.
     */
    private static int[] constants;
    static {
        // initEncodedConstants must run first because initConstants reads encodedConstants. Both
        // finish during class initialisation, before the dirX field initializer of any instance
        // reads constants[0].
        initEncodedConstants();
        initConstants();
    }
    /**
     * Per-unit number with two uses. findBySerial and findById match their id argument against it.
     * Remainders such as phase % constants[43], phase % constants[18] or phase % constants[17]
     * stagger waits and speeds between units of one type.
     */
    public short phase;
    /**
     * This initializer reads constants, so constants must be filled before the first Unit is constructed.
     * Otherwise construction fails.
     */
    public int dirX = constants[0];
    /**
     * Chooses the attack effect in updateMovement, updateMovement2 and updateAnimation: 0 spawns a
     * TimedEffect, constants[0] spawns an AnimatedEffect, and any other value spawns nothing. The
     * exception is updateAnimation's non-animated branch, which uses TimedEffect whatever this
     * holds.
     */
    private byte fireMode;
    public boolean moving;
    public int depth;
    /**
     * Creature stored by setTarget. updateAnimation aims at it without a null check, and
     * playTypeEffect makes some kinds' effects follow it. In state 3 a non-null anchor sends the
     * unit to selectFrameSet instead of the attack logic.
     */
    private Creature anchor;
    public short effectType;
    /**
     * Creature stored by setOwner(Creature). updateMovement walks a non-animated unit toward it
     * and fires once it is reached or its actionState is constants[17] or constants[118], then
     * clears it. updateMovement2 aims at it in preference to parent.
     */
    private Creature target;
    /**
     * Used as a position in frameDefs[kind].pixelData. paintMirrored and the animated branch of
     * draw step it by constants[0] on frames where frameCounter % constants[18] is 0, wrap it to
     * constants[1] after the last entry, then take currentFrame from that entry.
     */
    private int bodyHeight;
    public int currentHealth;
    public static Creature defaultMap;
    public int posX, posY;
    /**
     * Per-kind rows indexed by kind - constants[3]. readAltData, lookupTable and readData pick an
     * entry by a frame counter modulo the row length and return constants[1] on any failure, so a
     * kind below constants[3] or one without a row still gets a frame.
     */
    private static byte[][] altTable;
    private static byte[][] frameTables;
    private static byte[][] extraTable;

    private static int opaqueCheck;
    /**
     * Creature read by selectFrameSet and move. When selectFrameSet's countdown ends, its facing2
     * feeds phase2 (shifted) or, negated, dirX, and selectFrameSet then clears the field. reset
     * only raises done while it is present and leaves the state change to selectFrameSet.
     */
    public Creature ground;
    /**
     * Shared list that receives the MapMarker the constructor builds for kind constants[7]; it
     * must exist before such a unit is created.
     */
    public static SyncVector gameState;
    /**
     * Layer index chosen by setSpriteMode; the constructor starts it at constants[2].
     * updateMovement2 and updateAnimation read frames from layers[animSet].
     */
    private byte animSet;
    /**
     * Splits most paths in updateAi2, draw, isVisible and the movers. Animated units draw from
     * part lists, pixelData and attack sequences, while the others draw whole images from
     * frameDefs[kind].images[currentFrame].
     */
    public boolean animated;
    /**
     * Besides gating movement in move, updateMovement2 and updateAnimation, frozen, moving,
     * onGround and airborne each add a status icon in draw. State 1 of updateAi2 clears frozen
     * together with the other status flags.
     */
    public boolean frozen;
    public boolean flagQ;
    public boolean onGround;
    /**
     * Raised by reset while ground is set. selectFrameSet then chooses state constants[0] when its
     * countdown ends, and move applies the same state change on every call while it stays set.
     */
    public boolean done;
    public boolean airborne;
    /**
     * Only getPhaseCode reads it, to pick the fill colour of the health bar.
     */
    public int energy;
    /**
     * Holds the last MapMarker created by the constructor for kind constants[7].
     */
    private static MapMarker cursorKind;
    /**
     * Unit set by setFollowed. updateMovement walks toward it and fires on arrival, and
     * updateMovement2 aims at it when target is null. In state 3 a non-null parent sends the unit
     * to selectFrameSet.
     */
    private Unit parent;
    private int moveStep;
    /**
     * randomSeed is static and shared by every unit. A unit may start an attack only once
     * randomSeed has passed since its own lastAttackTime.
     */
    private static long randomSeed;
    /**
     * Target stored by setOwner(Target). When targetKind is constants[0], the attack logic in
     * state 3 aims at its x and y, then either marks a close hit through its hit flag or launches
     * a homing missile at it.
     */
    private Target controller;

    /**
     * Frame index read by isVisible, draw and the part painters. For units without animated it
     * indexes frameDefs[kind].images, and for animated units frameDefs[kind].frames or an entry
     * taken from pixelData.
     */
    private int currentFrame;
    private boolean looping;

    /**
     * Draws the parts of the current frame whose tileFlags entry is 0, taken from
     * images[constants[1]] and placed at posX, posY. Each source rectangle is clipped to the
     * sheet, and the part is mirrored when dirX equals constants[0]. draw calls this after drawing
     * the flagged parts of the same frame, so these parts land on top. Any exception, such as a
     * missing frame or part id, ends the drawing quietly.
     */
    private void paintParts(ScaledGraphics gr) {
        if (opaqueCheck != opaqueCheck) {
        }
        try {
            MapData f = getTypeDef().frames[currentFrame];
            for (int i = constants[1]; i < f.lengths.length; i++) {
                if (f.tileFlags[i] == 0) {
                    Coords c = getTypeDef().parts[f.tileIds[i]];
                    int x1 = c.x, y1 = c.y, w = c.speed, h = c.frame;
                    int dx = f.lengths[i], dy = f.offsets[i];
                    // The clip keeps drawRegion inside the sheet. A start beyond an edge moves to
                    // constants[1], and a rectangle running past the edge is cut: x1 90 with width
                    // 20 on a sheet 100 wide keeps width 10.
                    if (x1 > getTypeDef().images[constants[1]].getWidth())
                        x1 = constants[1];
                    if (y1 > getTypeDef().images[constants[1]].getHeight())
                        y1 = constants[1];
                    if (x1 + w > getTypeDef().images[constants[1]].getWidth())
                        w = getTypeDef().images[constants[1]].getWidth() - x1;
                    if (y1 + h > getTypeDef().images[constants[1]].getHeight())
                        h = getTypeDef().images[constants[1]].getHeight() - y1;
                    // extraBytes equal to constants[0] marks a part stored flipped. It starts with
                    // transform constants[18]; the others start with constants[1].
                    int trans = (f.extraBytes[i] == constants[0]) ? constants[18] : constants[1];
                    // facing the other way flips the part and mirrors its offset
                    if (dirX == constants[0]) {
                        // Both branches mirror the offset the same way and only toggle the
                        // transform, so an already flipped part comes out unflipped. For example,
                        // dx -6 with width 12 stays at -6.
                        if (trans == constants[18]) {
                            trans = constants[1];
                            dx = -(dx + w);
                        } else {
                            trans = constants[18];
                            dx = -(dx + w);
                        }
                    }
                    // Parts are placed from posY rather than the bobbed framePos that draw
                    // computes, so the Creature.buffer offset does not move them.
                    gr.drawRegion(getTypeDef().images[constants[1]], x1, y1, w, h, trans, posX + dx,
                            posY + dy, constants[1]);
                }
            }
        } catch (Exception e) {
        }
    }

    // integer square root of the squared distance, by Newton iteration
    public static int distanceBetween(int x1, int y1, int x2, int y2) {
        if (opaqueCheck != opaqueCheck) {
        }
        // The squared distance is summed in int. If the sum overflows and turns non-positive, the
        // early return below treats the points as coincident.
        int i6 = x1 - x2;
        int i7 = y1 - y2;
        int i8 = (i6 * i6) + (i7 * i7);
        // A non-positive sum returns constants[1] before the loop, whose divisor is built from the
        // running estimate.
        if (i8 <= 0) {
            return constants[1];
        }
        // The first estimate is (sum + constants[0]) / constants[18]. Each pass replaces it with
        // estimate / constants[18] + sum / (estimate << constants[0]).
        int i9 = (i8 + constants[0]) / constants[18];
        int i5;
        do {
            i5 = i9;
            i9 = (i9 / constants[18]) + (i8 / (i9 << constants[0]));
        } while (Math.abs(i5 - i9) > constants[0]);
        return i9;
    }

    /**
     * Draws only the parts whose tileFlags entry is nonzero. Each uses transform constants[18] and
     * has its offset mirrored about ox as ox - (dx + w), with sy for height. Before drawing, it
     * advances the looping pixelData animation on frames where frameCounter % constants[18] is 0,
     * unless state is constants[12]. Source rectangles are clipped to images[constants[1]] as in
     * paintParts, and any exception stops drawing quietly.
     */
    public final void paintMirrored(ScaledGraphics gr, int ox, int sy) {
        if (opaqueCheck != opaqueCheck) {
        }
        try {
            // No step happens in state constants[12], which setTarget and setOwner(Target) enter,
            // so the frame holds still there.
            if (MainCanvas.frameCounter % constants[18] == 0 && state != constants[12]) {
                bodyHeight += constants[0];
                if (bodyHeight > getTypeDef().pixelData.length - constants[0])
                    bodyHeight = constants[1];
                currentFrame = getTypeDef().pixelData[bodyHeight];
            }
            MapData f = getTypeDef().frames[currentFrame];
            for (int i = constants[1]; i < f.lengths.length; i++) {
                if (f.tileFlags[i] != 0) {
                    Coords c = getTypeDef().parts[f.tileIds[i]];
                    int x1 = c.x, y1 = c.y, w = c.speed, h = c.frame;
                    int dx = f.lengths[i], dy = f.offsets[i];
                    if (x1 > getTypeDef().images[constants[1]].getWidth())
                        x1 = constants[1];
                    if (y1 > getTypeDef().images[constants[1]].getHeight())
                        y1 = constants[1];
                    if (x1 + w > getTypeDef().images[constants[1]].getWidth())
                        w = getTypeDef().images[constants[1]].getWidth() - x1;
                    if (y1 + h > getTypeDef().images[constants[1]].getHeight())
                        h = getTypeDef().images[constants[1]].getHeight() - y1;
                    gr.drawRegion(getTypeDef().images[constants[1]], x1, y1, w, h, constants[18],
                            ox + -(dx + w), sy + dy, constants[1]);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Draws the parts of the current frame whose tileFlags entry is 0, all mirrored about ox with
     * transform constants[18], without advancing any animation. draw calls it before the body, so
     * these parts lie beneath everything else drawn for the unit.
     */
    public final void paintBackParts(ScaledGraphics gr, int ox, int sy) {
        if (opaqueCheck != opaqueCheck) {
        }
        try {
            MapData f = getTypeDef().frames[currentFrame];
            for (int i = constants[1]; i < f.lengths.length; i++) {
                if (f.tileFlags[i] == 0) {
                    Coords c = getTypeDef().parts[f.tileIds[i]];
                    int x1 = c.x, y1 = c.y, w = c.speed, h = c.frame;
                    int dx = f.lengths[i], dy = f.offsets[i];
                    if (x1 > getTypeDef().images[constants[1]].getWidth())
                        x1 = constants[1];
                    if (y1 > getTypeDef().images[constants[1]].getHeight())
                        y1 = constants[1];
                    if (x1 + w > getTypeDef().images[constants[1]].getWidth())
                        w = getTypeDef().images[constants[1]].getWidth() - x1;
                    if (y1 + h > getTypeDef().images[constants[1]].getHeight())
                        h = getTypeDef().images[constants[1]].getHeight() - y1;
                    gr.drawRegion(getTypeDef().images[constants[1]], x1, y1, w, h, constants[18],
                            ox + -(dx + w), sy + dy, constants[1]);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing while the game is paused. It sets currentFrame from the type's weight, then
     * counts actionTick down and, once it runs out, chooses the next state from ground, done and
     * health. In state 3 of updateAi2 this is the whole update while parent or anchor is set.
     */
    private void selectFrameSet() {
        if (opaqueCheck != opaqueCheck) {
        }
        if (!Settings.isPaused()) {
            // The first choice depends on animated and, for animated units, on four weights; a
            // unit without animated starts from constants[18]. The chain below then overrides it
            // for every weight it lists, whatever animated is.
            currentFrame = ((animated ? ((getTypeDef().weight == constants[92]) ? constants[16]
                    : ((getTypeDef().weight == constants[89]) ? constants[16]
                            : ((getTypeDef().weight == constants[71]) ? constants[45]
                                    : ((getTypeDef().weight == constants[79]) ? constants[54]
                                            : constants[43]))))
                    : constants[18]));
            if ((getTypeDef().weight == constants[19])
                    || (getTypeDef().weight == constants[20]))
                currentFrame = constants[12];
            else if (getTypeDef().weight == constants[75]) {
                currentFrame = constants[111];
            } else if (((getTypeDef().weight == constants[107])
                    || (getTypeDef().weight == constants[33]))
                    || (((getTypeDef().weight == constants[108])
                            || (getTypeDef().weight == constants[109]))
                            || (getTypeDef().weight == constants[110])))
                currentFrame = constants[12];
            else if (((getTypeDef().weight == constants[3])
                    || (getTypeDef().weight == constants[21]))
                    || (getTypeDef().weight == constants[6])
                    || (getTypeDef().weight == constants[4])
                    || (getTypeDef().weight == constants[22]))
                currentFrame = constants[46];
            else if ((getTypeDef().weight == constants[31])
                    || (getTypeDef().weight == constants[32]))
                currentFrame = constants[44];
            else if ((getTypeDef().weight == constants[25])
                    || (getTypeDef().weight == constants[24])) {
                currentFrame = constants[45];
            } else if (getTypeDef().weight == constants[27])
                currentFrame = constants[45];
            else if (getTypeDef().weight == constants[7]) {
                currentFrame = constants[45];
            } else if (getTypeDef().weight == constants[42])
                currentFrame = constants[43];
            else if (getTypeDef().weight == constants[26]) {
                currentFrame = constants[17];
            } else if (getTypeDef().weight == constants[5]) {
                currentFrame = constants[8];
            }
            // actionTick falls by constants[0] per call. While it is still positive after that,
            // the state is left as it is.
            actionTick -= constants[0];
            if (actionTick > 0) {
                if ((frameDefs[kind].level != 0) && (posX > originX - frameDefs[kind].sub)) {
                    return;
                }
            } else {
                // When the countdown ends, a unit with ground and done both set, or with health
                // exactly 0, goes to state constants[0]. It gets actionTimer constants[112], and
                // phase2 is taken from ground.facing2 shifted left by constants[12] when ground
                // exists.
                if (((ground != null) && done) || (currentHealth == 0)) {
                    state = constants[0];
                    if (ground != null) {
                        phase2 = ground.facing2 << constants[12];
                    }
                    actionTimer = constants[112];
                    pauseCount = constants[1];
                } else {
                    // Otherwise the unit takes state constants[17] and faces against ground's
                    // facing2, or takes state constants[18] when within constants[47] of ground
                    // horizontally. Its timers and actionTick return to constants[1].
                    state = constants[17];
                    if (ground != null) {
                        dirX = -ground.facing2;
                        if (MathUtil.abs(posX - ground.posX) < constants[47]) {
                            state = constants[18];
                        }
                    }
                    pauseCount = phase2 = actionTimer = constants[1];
                    actionTick = constants[1];
                }
                // ground is cleared in both outcomes, so a later expiry without a new ground
                // decides on health alone.
                ground = null;
            }
        }
    }

    /**
     * Returns this kind's frameTables entry at i modulo the row length, so a frame counter cycles
     * through the row: a row of length 4 gives entry 2 at counter 10. A kind below constants[3], a
     * missing or empty row (the modulo throws), or a negative i whose remainder stays negative all
     * throw inside the try and yield constants[1].
     */
    private int lookupTable(int i) {
        if (opaqueCheck != opaqueCheck) {
        }
        try {
            int i2 = i % frameTables[kind - constants[3]].length;
            return frameTables[kind - constants[3]][i2];
        } catch (Exception e) {
            return constants[1];
        }
    }

    /**
     * Only a unit with health above 0 reacts. It gets state constants[46] and an actionTick of
     * constants[45], the countdown that selectFrameSet works off.
     */
    public final void wake() {
        if (opaqueCheck != opaqueCheck) {
        }
        if (currentHealth > 0) {
            actionTick = constants[45];
            state = constants[46];
        }
    }

    /**
     * Two-phase attack step chosen by actionTimer. In phase 0 the unit faces and may lunge at its
     * aim point, steps its attack layer and fires once per pass. In phase constants[0] it walks
     * back home. updateAi2 calls it in state 5, and in state 3 when there is no parent or anchor
     * and waitTicks is not negative.
     */
    private void updateMovement2() {
        if (opaqueCheck != opaqueCheck) {
        }
        if (actionTimer == 0) {
            int i = constants[1];
            int i2 = constants[1];
            // The aim starts at constants[1], constants[1], then moves to parent and then to
            // target, so target wins when both are set.
            if (parent != null) {
                i = parent.posX;
                i2 = parent.posY;
            }
            if (target != null) {
                i = target.posX;
                i2 = target.posY;
            }
            // animIndex takes animSet first so the length check below and the frame lookup read
            // the same layer.
            this.animIndex = animSet;
            // dirX becomes constants[1] when the unit is at or beyond the aim in x, and
            // constants[0] when it is short of it.
            dirX = posX >= i ? constants[1] : constants[0];
            if (animated) {
                // frameIndex advances by constants[0] per call. At the layer's end it wraps to
                // constants[1], the unit drops parent and target, returns to state constants[18]
                // and clears both timers. The frame lookup below then reads the wrapped index.
                frameIndex += constants[0];
                if (frameIndex >= frameDefs[kind].layers[animIndex].length) {
                    frameIndex = constants[1];
                    state = constants[18];
                    parent = null;
                    target = null;
                    actionTimer = constants[1];
                    phase2 = constants[1];
                }
                // The shot fires at one fixed frame near the end of the layer, once per pass;
                // fireMode 0 uses TimedEffect.spawnAt, fireMode constants[0] uses AnimatedEffect.spawn and
                // only for a non-negative retreatTimer.
                if (frameIndex == (frameDefs[kind].layers[animIndex].length - constants[18])) {
                    if (fireMode == 0) {
                        TimedEffect.spawnAt((retreatTimer == constants[2]) ? constants[144] : retreatTimer, i, i2,
                                constants[0], (byte) ((dirX == 0) ? constants[2] : constants[0]));
                    } else if ((fireMode == constants[0]) && (retreatTimer >= 0)) {
                        AnimatedEffect.spawn(retreatTimer, i, i2, (byte) constants[0], (short) constants[2],
                                (dirX == 0) ? constants[2] : constants[0]);
                    }
                }
                currentFrame = frameDefs[kind].layers[animSet][frameIndex];
            }
            // The lunge moves posX by (aim - posX) / constants[12], truncated toward zero. It
            // needs a nonzero level, frozen clear, and both moving and onGround set.
            if ((frameDefs[kind].level != 0) && !frozen && moving && onGround) {
                posX += (i - posX) / constants[12];
            }
            // Passing originX plus or minus sub switches to the return phase from the next call
            // on.
            if (posX > originX + frameDefs[kind].sub) {
                actionTimer = constants[0];
            }
            if (posX < originX - frameDefs[kind].sub) {
                actionTimer = constants[0];
            }
            return;
        }
        if (actionTimer == constants[0]) {
            // The walk home moves both axes by the gap divided by constants[45] only when level is
            // nonzero and frozen, moving and onGround are all clear. Without it, the phase ends
            // only if the unit is already near home.
            if (frameDefs[kind].level != 0 && !frozen && !moving && !onGround) {
                posX += (originX - posX) / constants[45];
                posY += (originY - posY) / constants[45];
            }
            // Within constants[17] of the origin on both axes counts as home: state becomes
            // constants[18] and the frame and timers restart.
            if ((MathUtil.abs(originX - posX) < constants[17]) && (MathUtil.abs(originY - posY) < constants[17])) {
                state = constants[18];
                frameIndex = constants[1];
                actionTimer = constants[1];
                phase2 = constants[1];
            }
        }
    }

    /**
     * Scans World.units for units whose state is neither 0 nor constants[0], with health above 0
     * and slot other than constants[12], and returns the last such unit, or null. Selection.select
     * is called only when that unit is not animated, so an animated result comes back unselected.
     */
    public static Unit findActiveSprite() {
        if (opaqueCheck != opaqueCheck) {
        }
        Unit found = null;
        for (int i = constants[1]; i < World.units.size(); i++) {
            // Later matches overwrite earlier ones, so the last qualifying unit in
            // World.units is returned.
            if (((Unit) World.units.elementAt(i)).state != 0
                    && ((Unit) World.units.elementAt(i)).state != constants[0]
                    && ((Unit) World.units.elementAt(i)).currentHealth > 0
                    && ((Unit) World.units.elementAt(i)).slot != constants[12]) {
                found = (Unit) World.units.elementAt(i);
            }
        }
        // found stays null when no unit qualifies.
        if (found != null && (!found.animated) && (found.slot != constants[12]))
            Selection.select(found);
        return found;
    }

    /**
     * Stores player as anchor and puts the unit into state constants[12] with active set and both
     * timers cleared, then chooses a starting frameIndex by kind. Branches are tried in order, so
     * a kind listed in several groups takes the earliest one. Only a kind missed by every earlier
     * group reaches the lookupCode branch, which picks by frame counter; kinds in no group start
     * at constants[1].
     */
    public final void setTarget(Creature player) {
        if (opaqueCheck != opaqueCheck) {
        }
        active = (constants[0] != 0);
        this.anchor = player;
        actionTimer = constants[1];
        phase2 = constants[1];
        state = constants[12];
        if ((kind == constants[19]) || (kind == constants[20])) {
            frameIndex = constants[1];
        } else if ((kind == constants[3]) || (kind == constants[21]) || (kind == constants[6])
                || (kind == constants[4])) {
            frameIndex = constants[44];
        } else if ((kind == constants[107]) || (kind == constants[108]) || (kind == constants[109])
                || (kind == constants[110])) {
            frameIndex = constants[18];
        } else if (kind == constants[5]) {
            frameIndex = constants[46];
        } else if ((kind == constants[25]) || (kind == constants[27]) || (kind == constants[28])
                || (kind == constants[30]) || (kind == constants[29])) {
            frameIndex = constants[12];
        } else if ((kind == constants[26]) || (kind == constants[33]) || (kind == constants[41])) {
            frameIndex = constants[45];
        } else if ((kind == constants[40]) || (kind == constants[3]) || (kind == constants[5])
                || (kind == constants[21]) || (kind == constants[4]) || (kind == constants[42])) {
            frameIndex = lookupCode(MainCanvas.frameCounter);
        } else {
            frameIndex = constants[1];
        }
        animIndex = constants[1];
    }

    /**
     * Field initializers, including dirX = constants[0], run before this body. kind must index a
     * non-null frameDefs entry, because the body reads frameDefs[kind].images. health becomes
     * currentHealth, and depth later serves draw as the baseline maximum for the health bar.
     */
    public Unit(short phase, boolean flagQ, boolean frozen, boolean airborne, boolean moving, boolean onGround,
            int kind, int energy, int health, int slot, int depth, short x, short y, byte initialState,
            byte effect, boolean animated, boolean looping) {
        moveStep = constants[0];
        pathBuffer = new SyncVector();
        lastFrameTime = 0L;
        frameIndex = constants[1];
        active = (constants[0] != 0);
        done = (constants[1] != 0);
        animSet = (byte) constants[2];
        bodyHeight = constants[1];
        this.flagQ = flagQ;
        this.frozen = frozen;
        this.airborne = airborne;
        this.moving = moving;
        this.onGround = onGround;
        this.energy = energy;
        this.phase = phase;
        this.kind = kind;
        currentHealth = health;
        this.slot = (short) slot;
        posX = originX = x;
        posY = originY = y;
        // Kinds equal to constants[3], constants[4], constants[5], constants[6] or constants[7]
        // ignore initialState and start in state constants[8]. For constants[3], constants[4] and
        // constants[5], updateAi2 also forces that state while there is no targetPlayer.
        if ((kind == constants[3]) || (kind == constants[4]) || (kind == constants[5]) || (kind == constants[6])
                || (kind == constants[7])) {
            state = constants[8];
        } else {
            state = initialState;
        }
        this.depth = depth;
        effectType = (short) effect;
        this.animated = animated;
        // MapMarker.anchor is static, so the most recently built unit of this kind owns the cursor
        // effect.
        if (kind == constants[7]) {
            // The marker is placed constants[9] above the origin and added to gameState, which
            // must therefore be set before such a unit is created.
            cursorKind = new MapMarker(originX, originY - constants[9]);
            gameState.addElement(cursorKind);
            MapMarker.anchor = this;
        }
        // sprite images are loaded on first use of this kind
        if (frameDefs[kind].images == null) {
            // Once images is non-null, later units of this kind skip Resources.loadImages.
            frameDefs[kind].images = new Image[constants[1]];
            Resources.getInstance().loadImages(kind);
        }
        // Each construction draws a new randomSeed between constants[10] and constants[11] through
        // MathUtil.randomRange. Because the field is static, this changes the attack delay of
        // every existing unit too.
        randomSeed = MathUtil.randomRange(constants[10], constants[11]);
        this.looping = looping;
    }

	private static byte[][] dataRows;
	private static String encodedConstants;

	// Moves toward the followed unit or the target and plays the effect once it is reached.
	private void updateMovement() {
		if (opaqueCheck != opaqueCheck) {
		}

		// Runs every frame after the state switch. An animated unit with a parent only has its
		// state forced to constants[12]. A non-animated one moves by the gap divided by
		// constants[45], truncated toward zero, so gaps smaller than that stop shrinking on that
		// axis.
		if (parent != null) {
			if (animated == true) {
				state = constants[12];
			}
			else {
				int dx = parent.posX - posX;
				int dy = parent.posY - posY;

				posX += dx / constants[45];
				posY += dy / constants[45];
				// Facing is decided after the step, from the new posX, while the arrival test uses
				// dx and dy measured before it.
				dirX = (posX >= parent.posX) ? constants[1] : constants[0];
				// Arrival means within constants[52] on both axes; a parent in state 0 or
				// constants[0] also ends the chase. The effect spawns at the parent's position and
				// parent is cleared, so it fires only once.
				if (parent.state == constants[0] || parent.state == 0 || (MathUtil.abs(dx) < constants[52] && MathUtil.abs(dy) < constants[52])) {
					if (fireMode == 0) {
						// This path uses TimedEffect.spawnFixed, where updateMovement2 and
						// updateAnimation use spawnAt with an extra argument.
						TimedEffect.spawnFixed((retreatTimer == constants[2])
							? constants[144]
							: retreatTimer, parent.posX, parent.posY,
							(dirX == 0)
							? constants[2]
							: constants[0]);
					}
					else if (fireMode == constants[0] && retreatTimer >= 0) {
						AnimatedEffect.spawn(retreatTimer, parent.posX,
							parent.posY, (byte) constants[0],
							(short) constants[2],
							(dirX == 0)
							? constants[2]
							: constants[0]);
					}
					parent = null;
				}
			}
		}

		// The target branch runs even after the parent branch in the same frame. An animated unit
		// with a target is forced to state constants[12], and the method returns before any
		// movement.
		if (target != null) {
			if (animated == true) {
				state = constants[12];
				return;
			}

			int dx = target.posX - posX;
			int dy = target.posY - posY;

			posX += dx / constants[45];
			posY += dy / constants[45];
			dirX = (posX >= target.posX) ? constants[1] : constants[0];

			// A target whose actionState is constants[17] or constants[118] ends the chase as if
			// reached. In every finishing case the effect spawns at the target and target is
			// cleared.
			if (target.actionState == constants[17]
				|| target.actionState == constants[118]
				|| (MathUtil.abs(dx) < constants[52]
				&& MathUtil.abs(dy) < constants[52])) {

				if (fireMode == 0) {
					TimedEffect.spawnFixed((retreatTimer == constants[2])
									 ? constants[144]
									 : retreatTimer, target.posX,
						target.posY, (dirX == 0)
						? constants[2]
						: constants[0]);
				}
				else if (fireMode == constants[0] && retreatTimer >= 0) {
					AnimatedEffect.spawn(retreatTimer, target.posX,
						target.posY, (byte) constants[0],
						(short) constants[2], (dirX == 0)
						? constants[2]
						: constants[0]);
				}

				target = null;
			}
		}
	}

	/**
	 * Looks at the player from Creature.getInstance(). The result is constants[1] != 0 when the
	 * player has health above 0 and an actionState other than constants[118] and constants[17],
	 * the same two values that end a chase in updateMovement, and constants[0] != 0 otherwise.
	 */
	protected static boolean hasActiveTarget() {
		if (opaqueCheck != opaqueCheck) {
		}

		return (Creature.getInstance().health > 0 && Creature.getInstance().actionState != constants[118] && Creature.getInstance().actionState != constants[17]) ? constants[1] != 0 : constants[0] != 0;
	}

	/**
	 * Matches id against phase, scanning World.units from the end, so the most recently added
	 * match wins. Null entries are skipped, null is returned when nothing matches, and unlike
	 * findById animated units are included.
	 */
	public static Unit findBySerial(int id) {
		Unit unit;
		if (opaqueCheck != opaqueCheck) {
		}

		for (int i = ((World.units.size() - constants[0])); i >= 0; i--) {
			unit = (Unit) ((World.units.elementAt(i)));

			if (unit != null && unit.phase == id) {
				return unit;
			}
		}

		return null;
	}

	/**
	 * Same lookup as lookupTable but over dataRows. The kinds listed below get constants[1], and
	 * so does any failure, such as a kind below constants[3], a missing row or a negative index
	 * from a frame counter that has wrapped.
	 */
	private int readData(int index) {
		if (opaqueCheck != opaqueCheck) {
		}

		try {
			// The modulo runs before the kind test, so an empty row throws into the catch even for
			// a listed kind, with the same constants[1] result.
			int i = index % dataRows[kind - constants[3]].length;
			if (kind == constants[84]
				|| kind == constants[86]
				|| kind == constants[87]
				|| kind == constants[88]
				|| kind == constants[89]
				|| kind == constants[92]) {
				return constants[1];
			}

			return dataRows[kind - constants[3]][i];
		}
		catch (Exception e) {
			return constants[1];
		}
	}

	/**
	 * Maps index modulo constants[17] to frame values for the kinds tested below, first match
	 * wins. A remainder without a case, and every kind not tested, falls through to constants[1];
	 * kind constants[24] has no case 4.
	 */
	private int lookupCode(int index) {
		if (opaqueCheck != opaqueCheck) {
		}

		// Java's % keeps the sign of the dividend, so a negative index gives a negative remainder
		// that matches no case and falls through.
		int i = index % constants[17];
		if (kind == constants[24]) {
			switch(i) {
				case 0:
					return constants[17];
				case 1:
					return constants[44];
				case 2:
					return constants[46];
				case 3:
					return constants[8];
			}
		}
		else if (kind == constants[3]) {
			switch(i) {
				case 0:
					return constants[0];
				case 1:
					return constants[18];
				case 2:
					return constants[12];
				case 3:
					return constants[45];
				case 4:
					return constants[17];
			}
		}
		else if (kind == constants[4]) {
			switch(i) {
				case 0:
					return constants[1];
				case 1:
					return constants[18];
				case 2:
					return constants[12];
				case 3:
					return constants[45];
				case 4:
					return constants[17];
			}
		}
		else if (kind == constants[5]) {
			switch(i) {
				case 0:
					return constants[1];
				case 1:
					return constants[18];
				case 2:
					return constants[12];
				case 3:
					return constants[45];
				case 4:
					return constants[17];
			}
		}
		else if (kind == constants[21]) {
			switch(i) {
				case 0:
					return constants[18];
				case 1:
					return constants[12];
				case 2:
					return constants[45];
				case 3:
					return constants[17];
				case 4:
					return constants[44];
			}
		}
		else if (kind == constants[6]) {
			switch(i) {
				case 0:
					return constants[0];
				case 1:
					return constants[18];
				case 2:
					return constants[12];
				case 3:
					return constants[45];
				case 4:
					return constants[17];
			}
		}
		else if (kind == constants[42]) {
			switch(i) {
				case 0:
					return constants[17];
				case 1:
					return constants[44];
				case 2:
					return constants[46];
				case 3:
					return constants[8];
				case 4:
					return constants[16];
			}
		}

		return constants[1];
	}

	/**
	 * Decodes the packed constant text once; the static block calls it before initConstants, which
	 * reads the result.
	 */
	private static void initEncodedConstants() {
		if (opaqueCheck != opaqueCheck) {
		}

		encodedConstants = decodeString(new byte[]{  });
	}

	/**
	 * Aims the unit at a Target: stores it as controller, clears both timers, enters state
	 * constants[12] and sets animIndex to constants[0]. The state-3 attack logic reads controller
	 * only when targetKind is constants[0].
	 */
	public final void setOwner(Target input_anchor) {
		if (opaqueCheck != opaqueCheck) {
		}

		this.controller = input_anchor;
		this.actionTimer = constants[1];
		this.phase2 = constants[1];
		this.state = constants[12];
		this.animIndex = constants[0];
	}

	/**
	 * Sets the three values the attack animations consult when they fire: the effect id in
	 * retreatTimer, the layer in animSet, and fireMode, which picks TimedEffect, AnimatedEffect or
	 * neither.
	 */
	public final void setSpriteMode(short input_animNum, byte input_animType, byte input_fxType) {
		if (opaqueCheck != opaqueCheck) {
		}

		this.retreatTimer = input_animNum;
		this.animSet = input_animType;
		this.fireMode = input_fxType;
	}
	/**
	 * Spawns a follow-up TimedEffect chosen by kind and returns at the first matching kind; kinds
	 * not listed spawn nothing. Most effects follow the player from Creature.getInstance(). Kinds
	 * constants[81], constants[82] and constants[55] follow anchor instead, so for them setTarget
	 * has to have stored one.
	 */
	public final void playTypeEffect() {
		if (opaqueCheck != opaqueCheck) {
		}

		if (kind == constants[64]) {
			TimedEffect.spawnFollowing(constants[96],
								 Creature.getInstance(), constants[0]);
			return;
		}

		if (kind == constants[61]) {
			TimedEffect.spawnFollowing(constants[62],
								 Creature.getInstance(), constants[0]);
			return;
		}

		if (kind == constants[68]) {
			TimedEffect.spawnFollowing(constants[70],
								 Creature.getInstance(), constants[0]);
			return;
		}

		if (kind == constants[71]) {
			TimedEffect.spawnFollowing(constants[72],
								 Creature.getInstance(), constants[0]);
			return;
		}

		if (kind == constants[73]
			|| kind == constants[74]) {
			// Kinds constants[73] and constants[74] pass constants[18] as the last argument, where
			// the other kinds pass constants[0].
			TimedEffect.spawnFollowing(constants[105],
								 Creature.getInstance(), constants[18]);
			return;
		}

		if (kind == constants[75]
			|| kind == constants[76]) {
			TimedEffect.spawnFollowing(constants[104],
								 Creature.getInstance(), constants[0]);
			return;
		}

		if (kind == constants[77]
			|| kind == constants[78]) {
			TimedEffect.spawnFollowing(constants[104],
								 Creature.getInstance(), constants[0]);
			return;
		}

		if (kind == constants[79]) {
			TimedEffect.spawnFollowing(constants[99],
								 Creature.getInstance(), constants[0]);
			return;
		}

		if (kind == constants[81]
			|| kind == constants[82]) {
			TimedEffect.spawnFollowing(constants[103], anchor,
								 constants[0]);
			return;
		}

		if (kind == constants[55]) {
			TimedEffect.spawnFollowing(constants[145], anchor,
								 constants[0]);
			return;
		}

		if (kind == constants[55]) {
			TimedEffect.spawnFollowing(constants[146], anchor,
								 constants[0]);
			return;
		}
	}
	/**
	 * Returns frameDefs[kind] with no range check, so an out-of-range kind throws
	 * ArrayIndexOutOfBoundsException at the caller.
	 */
	public final SpriteDef getTypeDef() {
		if (opaqueCheck != opaqueCheck) {
		}

		return frameDefs[kind];
	}
	/**
	 * Only stores parent. updateMovement and updateMovement2 pick it up on their next calls, and a
	 * non-null parent also routes state 3 to selectFrameSet.
	 */
	public final void setFollowed(Unit input_boss) {
		if (opaqueCheck != opaqueCheck) {
		}

		this.parent = input_boss;
	}

	/**
	 * Like lookupTable but over altTable. updateAi2 uses it for the restart frame when a state-1
	 * unit leaves the world bounds; failures give constants[1].
	 */
	private int readAltData(int index) {
		if (opaqueCheck != opaqueCheck) {
		}

		try {
			int i = index % altTable[kind - constants[3]].length;
			return altTable[kind - constants[3]][i];
		}
		catch (Exception e) {
			return constants[1];
		}
	}

	// Steps the attack animation toward the anchor, then returns to the origin.
	private void updateAnimation() {
		if (opaqueCheck != opaqueCheck) {
		}

		// Works like updateMovement2, but the aim is anchor's position, which must be non-null.
		// Facing is updated only when frameDefs[kind].kind is positive. The shot fires at index
		// length - constants[0] rather than length - constants[18], with no constants[144] swap.
		if (actionTimer == 0) {
			int x = anchor.posX;
			int y = anchor.posY;

			animIndex = animSet;
			if (frameDefs[kind].kind > 0) {
				dirX = posX >= x ? constants[1] : constants[0];
			}

			if (animated) {
				frameIndex += constants[0];
				if (frameIndex >= frameDefs[kind].layers[animIndex].length) {
					frameIndex = constants[1];
					state = constants[18];

					parent = null;
					target = null;

					actionTimer = constants[1];
					phase2 = constants[1];
				}

				if (frameIndex == frameDefs[kind].layers[animIndex].length - constants[0])
				{
					if (fireMode == 0) {
						TimedEffect.spawnAt(retreatTimer, x, y,
							constants[0], (byte) (dirX == 0 ? constants[2] : constants[0]));
					}
					else if (fireMode == constants[0] && retreatTimer >= 0) {
						AnimatedEffect.spawn(retreatTimer, x, y,
							(byte) constants[0], (short) constants[2],
							dirX == 0 ? constants[2] : constants[0]);
					}
				}

				currentFrame = frameDefs[kind].layers[animSet][frameIndex];
			}
			else {
				// A unit without animated spawns a TimedEffect on every call in this phase, not
				// once per pass, regardless of fireMode.
				TimedEffect.spawnAt(retreatTimer, x, y,
						constants[0], (byte) (dirX == 0 ? constants[2] : constants[0]));
			}

			// Lunging needs a nonzero level, frozen clear, and both moving and onGround set; it
			// closes the x gap divided by constants[12].
			if (frameDefs[kind].level != 0 && !frozen) {
				if (moving && onGround) {
					posX += (x - posX) / constants[12];
				}
			}

			if (posX > originX + frameDefs[kind].sub) {
				actionTimer = constants[0];
			}

			if (posX < originX - frameDefs[kind].sub) {
				actionTimer = constants[0];
			}
		}
		else if (actionTimer == constants[0]) {
			// The gating matches updateMovement2: home is approached only with moving and onGround
			// both clear.
			if (frameDefs[kind].level != 0 && !frozen && !moving && !onGround) {
				posX += (originX - posX) / constants[45];
				posY += (originY - posY) / constants[45];
			}

			if (MathUtil.abs(originX - posX) < constants[17]
				&& MathUtil.abs(originY - posY) < constants[17]) {
				state = constants[18];
				frameIndex = constants[1];

				actionTimer = constants[1];
				phase2 = constants[1];
			}
		}
	}
	/**
	 * Creature that move's moveType 4 path follows for kinds not below constants[113]. While its
	 * actionState is neither constants[0] nor constants[44], the unit patrols its leash and may
	 * speed up; when it is null those kinds do not move.
	 */
	public Creature secondaryMap;
	/**
	 * Index into Creature.buffer whose entry draw adds to posY when the index is non-negative.
	 * draw cycles it for kinds constants[114], constants[115], constants[116] and constants[117],
	 * and move sets it to constants[2].
	 */
	private byte animFrame;
	/**
	 * Turn requests latched by move's secondaryMap path. As fields, a flag set at one leash edge
	 * keeps forcing dirX on later calls until the opposite edge or an active secondaryMap clears
	 * it.
	 */
	private boolean turnLeft, turnRight;
	/**
	 * baseTime stores the wall-clock time when move's random check switches the unit to state
	 * constants[18].
	 */
	private long baseTime, startTime;
    /**
     * Vertical direction for move's bobbing paths. It becomes constants[2] once posY passes
     * originY + constants[47], and constants[0] beyond the moving upper bound.
     */
    private int dirY;

	/**
	 * Same reverse scan as findBySerial, matching id against phase, but skips animated units.
	 */
	public static Unit findById(int id) {
		for (int i = World.units.size() - constants[0]; i >= 0; i--) {
			Unit o = (Unit) World.units.elementAt(i);
			if ((o != null) && (o.phase == id) && !o.animated) {
				return o;
			}

		}
		return null;
	}

	/**
	 * Culls units outside the view rectangle, which reaches constants[98] further down than
	 * World.viewHeight. Every failing check returns the same value as a unit in state 0. The image
	 * checks for non-animated units keep draw's images[currentFrame] lookup in range.
	 */
	public final boolean isVisible() {
		if (posX < World.viewX)
			return constants[1] != 0;
		if (posX > World.viewX + World.viewWidth)
			return constants[1] != 0;
		if (posY < World.viewY)
			return constants[1] != 0;
		if (posY > World.viewY + World.viewHeight + constants[98])
			return constants[1] != 0;
		if (frameDefs[kind] == null)
			return constants[1] != 0;
		if (!animated) {
			if (currentFrame >= frameDefs[kind].images.length)
				return constants[1] != 0;
			if (frameDefs[kind].images[currentFrame] == null)
				return constants[1] != 0;
			// Kinds constants[4], constants[5] and constants[7] in state constants[8] get the
			// culled result, and so does kind constants[21] on frame constants[0] or 0.
			if (kind == constants[4] || kind == constants[5] || kind == constants[7]) {
				if (state == constants[8]) {
					return constants[1] != 0;
				}
			} else if (kind == constants[21]) {
				if ((currentFrame == constants[0]) || (currentFrame == 0)) {
					return constants[1] != 0;
				}
			}
		}
		if (state != 0) {
			return constants[0] != 0;
		} else {
			return constants[1] != 0;
		}

	}
	private static int opaqueGuard;

	// Packs every four chars of the encoded text into one int of the constants table.
	private static void initConstants() {
		final String text = encodedConstants;
		// One to three characters left after the last full group of four are ignored; text of
		// length 10 yields two ints.
		final int count = text.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++) {
			// The first character of a group fills the top byte: characters with values 0, 0, 1
			// and 2 pack to 258.
			constants[i] =
				(text.charAt(i * 4) << 24)
					| (text.charAt(i * 4 + 1) << 16)
					| (text.charAt(i * 4 + 2) << 8)
					| text.charAt(i * 4 + 3);
		}
	}

	// The last two bytes hold a checksum of the decoded text; a mismatch yields "".
	private static String decodeString(byte[] e) {
		// The last two bytes of e are not decoded; l counts only the payload before them.
		int l = e.length - 2;
		byte[] d = new byte[l];
		byte[] k = new byte[] {};
		for (int i = 0; i < l; i++) {
			// Each payload byte is XORed with (i * 13) & 255 and with the key byte at (i * 7 + 3)
			// & 15. The key byte at i & 15 is then subtracted, keeping only the low 8 bits.
			d[i] = (byte)(((e[i]&255)^((i*13)&255)^k[(i*7+3)&15]&255)-
				k[(i)&15]&255);
		}
		int s = 0;
		for (int i = 0; i < l; i++) {
			// The checksum multiplies by 31 and adds each decoded byte, kept to 16 bits: decoded
			// bytes 1 and 2 give 1 and then 33.
			s = (s * 31 + (d[i] & 255))&65535;
		}
		// The stored checksum is big-endian, with e[l] as the high byte and e[l + 1] as the low
		// byte.
		boolean ok = s == (((e[l] & 255) << 8) | ((e[l + 1] & 255)));
		if (!ok) {
			return "";
		}
		try {
			// An unsupported-encoding exception also ends in the fallback result.
			return new String(d, 0, l, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * Only stores target. Unlike setOwner(Target), it leaves state, timers and animIndex alone, so
	 * the chase in updateMovement runs from whatever state the unit is in.
	 */
	public final void setOwner(Creature pi) {
		this.target = pi;
	}
	
	// Advances position, direction and animation frame according to the sprite's movement type.
	private void move() {
		// The whole body sits in a try that swallows every exception. A failure partway, such as a
		// null ground while done is set, ends the call with the fields changed so far.
		try {
			if(Settings.isPaused()) return;
			// done forces state constants[0] with the same timer values selectFrameSet uses, but
			// does not return, so the movement below still runs.
			if (done) {
				state = constants[0];
				phase2 = ground.facing2 << constants[12];
				actionTimer = constants[112];
				pauseCount = constants[1];
			}
			// A moving unit gets no movement or frame change from this method.
			if (moving)  {

			} else {
				if (!frozen && !onGround) {
					// moveType picks the pattern: 0 stands still, 1 to 3 walk the leash
					// horizontally, 4 adds vertical bobbing or patrols for secondaryMap, and 5
					// bobs with a tile check. Other values do nothing.
					switch (frameDefs[kind].moveType) {
						case 0 :
							if (kind == constants[21]) {
								state = constants[16];
							}
							currentFrame = constants[1];
							break;
						case 1 :
						case 2 :
						case 3 :
							// pp, read from frameDefs[kind].kind, is the horizontal step. A pp of
							// constants[0] skips every frame where frameCounter % constants[18]
							// equals constants[0]. Values above constants[18] add phase %
							// constants[18]. Other values lose constants[0] on those same frames
							// while the type's kind is nonzero.
							byte pp = frameDefs[kind].kind;
							if (pp == constants[0]) {
								if ((MainCanvas.frameCounter%constants[18]) == constants[0])
									return;
							} else {
								if ((pp > constants[18])) {
									pp += (phase % constants[18]);
								} else {
									if ((MainCanvas.frameCounter%constants[18]) == constants[0]
										&&(frameDefs[kind].kind!=0))
										pp -= constants[0];
								}
							}
							posX += (pp * dirX);
							// A random draw from constants[1] to frameDefs[kind].sub that hits sub
							// / constants[12] sends the unit to state constants[18] and stamps
							// baseTime, so a wider leash makes this rarer.
							if (MathUtil.randomRange(constants[1], frameDefs[kind].sub) 
								== frameDefs[kind].sub / constants[12]) {
								state = constants[18];
								baseTime = System.currentTimeMillis();
							}
							// Past either leash edge the unit turns back toward home. Kinds
							// constants[3] and constants[6] also switch to state constants[16] and
							// reset actionTimer.
							if (posX > (originX + frameDefs[kind].sub)) {
								dirX = constants[2];
								if (kind == constants[3]||kind==constants[6]) {
									state = constants[16];
									actionTimer = constants[1];
								}
							} else if (posX < (originX - frameDefs[kind].sub)) {
								dirX = constants[0];
								if (kind == constants[3]||kind==constants[6]) {
									state = constants[16];
									actionTimer = constants[1];
								}
							}
							// Non-animated kinds below constants[3] blink between two frames on
							// frameCounter % constants[45], and higher kinds read dataRows through
							// readData. Animated units take pixelData[frameIndex].
							if (!animated) {
								if (kind < constants[3]) {
									currentFrame = ((MainCanvas.frameCounter%constants[45]) > constants[0]) ? constants[1] : constants[0];
								} else {
									currentFrame = readData(MainCanvas.frameCounter);
								}
							} else {
								currentFrame = frameDefs[kind].pixelData[frameIndex];
							}
							break;
						case 4 :
							// Kinds below constants[113] bob around their origin. The others
							// follow secondaryMap and do nothing when it is null.
							if (kind < constants[113]) {
								pp = (byte) (frameDefs[kind].kind +(phase % constants[18]));
								posX += (pp * dirX);
								// Vertical steps happen only on frames where frameCounter %
								// constants[43] exceeds constants[18], and not for the four kinds
								// constants[114] to constants[117] listed here.
								if ((MainCanvas.frameCounter
									% constants[43]) > constants[18]
									&& kind != constants[114] && kind != constants[115] && kind != constants[116]
									&& kind != constants[117]) {
									animFrame = (byte) constants[2];
									posY += (pp * dirY);
								}
								if (posX > (originX + frameDefs[kind].sub)) {
									dirX = constants[2];
									if (kind == constants[4] || kind == constants[5]) {
										state = constants[16];
									}
									actionTimer = constants[1];
								} else if (posX < (originX - frameDefs[kind].sub)) {
									dirX = constants[0];
									if (kind == constants[4] || kind == constants[5]) {
										state = constants[16];
									}
									actionTimer = constants[1];
								}
								// The upper bound shifts with frameCounter % constants[43], so the
								// height reached by each bob varies.
								if (posY > (originY + constants[47])) {
									dirY = constants[2];
								} else if (posY < (originY - (constants[52] + (MainCanvas.frameCounter%constants[43])))) {
									dirY = constants[0];
								}
								if (!animated) {
									if (kind < constants[3]) {
										currentFrame = ((MainCanvas.frameCounter%constants[45]) > constants[0]) ? constants[1] : constants[0];
									} else {
										currentFrame = readData(MainCanvas.frameCounter);
									}
								} else {
									currentFrame = frameDefs[kind].pixelData[frameIndex];
								}
							} else if (secondaryMap != null) {
								byte pp2 = frameDefs[kind].kind;
								byte ty = frameDefs[kind].kind;
								// Speed up while the followed player is active and out of range.
								if ((secondaryMap.actionState != constants[0]&&secondaryMap.actionState!=constants[44])
									&& distanceBetween(posX, posY, secondaryMap.posX,
										secondaryMap.posY) > frameDefs[kind].sub) {
									pp2 = (byte) (frameDefs[kind].kind + constants[18]);
								}
								// pp1 carries any boost into the horizontal step, while pp0 keeps
								// the base value for the vertical step.
								byte pp1 = (byte) (pp2 + (phase % constants[18]));
								byte pp0 = (byte) (ty + (phase % constants[18]));
								// While secondaryMap is active the leash is enforced directly and
								// both latches are cleared. Otherwise the latches are set at the
								// leash edges and keep steering on later calls.
								if ((secondaryMap.actionState != constants[0]&&secondaryMap.actionState!=constants[44])) {
									turnLeft = constants[1] != 0;
									turnRight = constants[1] != 0;
									if ((posX) > (originX + frameDefs[kind].sub)) {
										dirX = constants[2];
										if (kind == constants[4] || kind == constants[5]) {
											state = constants[16];
										}
										actionTimer = constants[1];
									} else if (posX < (originX - frameDefs[kind].sub)) {
										dirX = constants[0];
										if (kind == constants[4] || kind == constants[5]) {
											state = constants[16];
										}
										actionTimer = constants[1];
									}
								} else {
									if ((posX - originX) >= frameDefs[kind].sub) {
										turnRight = constants[0] != 0;
										turnLeft = constants[1] != 0;
									} else if ((originX - posX) >= frameDefs[kind].sub) {
										turnLeft = constants[0] != 0;
										turnRight = constants[1] != 0;
									}
								}
								if (turnRight) {
									dirX = constants[2];
								}
								if (turnLeft) {
									dirX = constants[0];
								}
								posX += (pp1 * dirX);
								if ((MainCanvas.frameCounter
									% constants[43]) > constants[18]
									&& kind != constants[114] && kind != constants[115] && kind != constants[116]
									&& kind != constants[117]) {
									animFrame = (byte) constants[2];
									posY += (pp0 * dirY);
								}
								if (posY > (originY + constants[47])) {
									dirY = constants[2];
								} else if (posY < (originY - (constants[52] + ((MainCanvas.frameCounter%constants[43]))))) {
									dirY = constants[0];
								}
								// There is no animated frame path here, so an animated unit keeps
								// its previous currentFrame.
								if (!animated) {
									if (kind < constants[3]) {
										currentFrame = ((MainCanvas.frameCounter%constants[45]) > constants[0]) ? constants[1] : constants[0];
									} else {
										currentFrame = readData(MainCanvas.frameCounter);
									}
								}

							} 
							break;
						case 5 :
							// Unlike case 4, the vertical step adds (frameCounter + phase) %
							// constants[18] to pp. Leash hits set state constants[18] for kinds
							// other than constants[4] and constants[5].
							pp = (byte) (frameDefs[kind].kind +(phase % constants[18]));
							posX += (pp * dirX);
							byte pp3 = (byte) (pp + ((MainCanvas.frameCounter + phase)%constants[18]));
							if ((MainCanvas.frameCounter % constants[43])> constants[18]) {
								posY += (pp3 * dirY);
							}
							if (posX > (originX + frameDefs[kind].sub)) {
								dirX = constants[2];
								if (kind == constants[4] || kind == constants[5]) {
									state = constants[16];
								} else {
									state = constants[18];
								}
								actionTimer = constants[1];
							} else if (posX < (originX - frameDefs[kind].sub)) {
								dirX = constants[0];
								if (kind == constants[4] || kind == constants[5]) {
									state = constants[16];
								} else {
									state = constants[18];
								}
								actionTimer = constants[1];
							}
							if (posY > (originY + constants[47])) {
								dirY = constants[2];
							} else if (posY < (originY - (constants[52] + (MainCanvas.frameCounter%constants[43])))) {
								dirY = constants[0];
							}
							// Touching a tile flagged constants[18] sends the unit back with dirY
							// constants[2]. On frames where frameCounter % constants[43] exceeds
							// constants[17], posY also snaps to the tile and the state becomes
							// constants[45].
							if (TileMap.hasTileFlag(posX, posY, constants[18])) {
								if ((MainCanvas.frameCounter % constants[43])> constants[17]) {
									posY = TileMap.snapToTile(posY);
									state = constants[45];
									actionTimer = constants[1];
								}
								dirY = constants[2];
							}
							if (!animated) {
								if (kind < constants[3]) {
									// This blink uses frame constants[12] where the other patterns
									// use constants[1].
									currentFrame = ((MainCanvas.frameCounter%constants[45]) > constants[0]) ? constants[12] : constants[0];
								} else {
									currentFrame = readData(MainCanvas.frameCounter);
								}
							} else {
								currentFrame = frameDefs[kind].pixelData[frameIndex];
							}
							break;
						default :
							break;
					}
				} else {
					// Frozen or onGround units hold frame constants[1].
					currentFrame = constants[1];
				}
			}
		} catch (Exception ee) {

		}
	}
	
	/**
	 * Maps energy to the fill colour draw uses for the health bar. The tests run in order: energy
	 * at or below constants[0] gives constants[141], constants[18] gives constants[142],
	 * constants[12] gives constants[143], and any other value falls back to constants[141].
	 */
	public final int getPhaseCode() {
		if (energy <= constants[0]) {
			return constants[141];
		} else if (energy == constants[18]) {
			return constants[142];
		} else if (energy == constants[12]) {
			return constants[143];
		}
		return constants[141];
	}
    public Creature attacker;
    /**
     * attackPower and attackBonus are passed unchanged into showDamage and every Missile.launch
     * call; these methods only read them.
     */
    public int attackPower;
    /**
     * 0 targets targetPlayer's position and constants[0] targets owner's. Any other value makes the unit
     * aim at constants[1], constants[1].
     */
    private int targetKind;
    /**
     * Position in specialFrames or attackSequences. States 2, 3 and 5 advance it at different
     * rates and wrap it to constants[1] at the end of the list in use.
     */
    private int sequenceIndex;
    /**
     * Missile type for non-animated ranged attacks; animated units use altShotType instead.
     */
    public short shotType;
    public boolean attackPending;
    /**
     * Missile type for animated ranged attacks. A positive value also makes a unit removed on
     * death release its Selection entry.
     */
    public short altShotType;
    /**
     * Sprite size cached by draw. Non-animated units measure it once from images[constants[1]]
     * while it is still 0; animated units are set to constants[63] on every draw. Effects, labels
     * and the health bar are placed from these sizes.
     */
    public int height;
    /**
     * When set, updateAi2 removes the unit from World.units once currentHealth is 0 or less.
     */
    private boolean removeOnDeath;
    /**
     * rooted and slowed block the walk home in state 3. State 1 clears them together with
     * poisoned, frozen and burning.
     */
    public boolean rooted;
    public boolean burning;
    /**
     * When set, this is checked before Creature.getInstance() to find the stage level that controls
     * drift.
     */
    public static Creature localPlayer;
    private int frameHeight;
    private int driftX;
    /**
     * Creature that state 3 aims at and damages when targetKind is 0. It is dereferenced there
     * without a null check, and the pending-hit step at the top of updateAi2 clears it after
     * delivery.
     */
    private Creature targetPlayer;
    public static Graphic sharedGraphic;
    private int bounceCooldown;
    /**
     * updateAi2 runs its state machine only when graphic is set or the type's range is 0.
     */
    private Graphic graphic;
    public int width;
    private long lastAttackTime;
    public int attackBonus;
    public boolean poisoned;
    /**
     * In state 3 with no parent or anchor, a negative value runs the approach and attack logic,
     * and any other value hands the frame to updateMovement2.
     */
    private short waitTicks;
    /**
     * Per-state step counter: the growing fall speed in states 1 and 6, the wait in states 2 and
     * 4, and in state 3 a phase flag, 0 while approaching and constants[0] while returning home.
     */
    private int counter;
    public boolean slowed;

    // Runs one frame of the unit's state machine: picks the frame to draw, moves the unit
    // and spawns the effects of its attacks.
    public final void updateAi2() {
        if (opaqueCheck != opaqueCheck) {
        }
        // The unit is updated only when its type and frame list exist, its state is nonzero and,
        // for non-elite units, currentFrame is a valid non-null entry of frames. Elite units skip the
        // frame check, so their currentFrame may lie outside frames here.
        int ready;
        // kind is used as an index into frameDefs with no range check. frameDefs must be non-null
        // and kind must be a valid index for every unit that reaches this method.
        if (frameDefs[this.kind] == null) {
            ready = constants[1];
        } else if (frameDefs[this.kind].frames == null) {
            ready = constants[1];
        } else if (!animated) {
            if (currentFrame >= frameDefs[this.kind].frames.length) {
                ready = constants[1];
            } else if (frameDefs[this.kind].frames[currentFrame] == null) {
                ready = constants[1];
            } else {
                ready = state != 0 ? constants[0] : constants[1];
            }
        } else {
            ready = state != 0 ? constants[0] : constants[1];
        }
        // A unit that fails the readiness check gets nothing this frame, not even updateMovement
        // or clearComponents.
        if (ready != 0) {
            // This runs every frame before the switch, so these three kinds never enter the switch
            // without a targetPlayer unless they are already in state constants[8].
            if (this.targetPlayer == null && (this.kind == constants[3] || this.kind == constants[4] || this.kind == constants[5])) {
                state = constants[8];
            }
            // Without a graphic, a type with nonzero range is also skipped entirely this frame.
            if (graphic != null || frameDefs[this.kind].range == 0) {
                // A pending hit lands once the unit leaves its attack state
                if (state != constants[12] && attackPending) {
                    if (this.targetPlayer != null) {
                        this.targetPlayer.showDamage(attackPower, attackBonus, animated, getTypeDef().attackType);
                        // Clearing targetPlayer makes the delivery happen only once. On the next
                        // frame the check at the top forces kinds constants[3], constants[4] and constants[5] into state
                        // constants[8].
                        this.targetPlayer = null;
                    }
                    attackPending = constants[1] != 0;
                }
                // This runs after the pending-hit step, so that step sees the state the unit had
                // when the frame started. A phase equal to constants[2] exempts the unit from this
                // override.
                if (currentHealth <= 0 && phase != constants[2]) {
                    state = constants[0];
                }
                // Only the literal states 1 to 9 have cases. Any other state does nothing in the
                // switch, though updateMovement, the removal check and clearComponents still run.
                switch (state) {
                    case 1:
                        // Being in state 1 clears all five status flags on every frame.
                        poisoned = constants[1] != 0;
                        frozen = constants[1] != 0;
                        burning = constants[1] != 0;
                        rooted = constants[1] != 0;
                        slowed = constants[1] != 0;
                        // Kinds constants[13] and constants[14] do not move in this state. They only wait out the
                        // delay checked below.
                        if (this.kind != constants[13] && this.kind != constants[14]) {
                            // counter grows every frame and posY grows by counter, so the
                            // vertical movement speeds up each frame instead of staying constant.
                            counter += constants[0];
                            posY += counter;
                            // The stage level is read from localPlayer when it is set, and
                            // otherwise from Creature.getInstance(). If neither has a world, driftX
                            // is left unchanged this frame. Both copies of the drift rules must be
                            // kept in step.
                            if (localPlayer != null) {
                                // A localPlayer whose world is null does not fall back to
                                // Creature.getInstance(); driftX just stays as it is.
                                if (localPlayer.world != null) {
                                    // Above stage level constants[15], a drift outside the neutral
                                    // band grows by constants[17] every constants[16] frames in
                                    // its own direction. At or below that level it shrinks by
                                    // constants[0] every constants[18] frames.
                                    if (localPlayer.world.stage.level > constants[15]) {
                                        if (MainCanvas.frameCounter % constants[16] == 0) {
                                            // Any driftX from constants[2] to constants[0] inclusive matches
                                            // neither branch and is never changed here. Only a
                                            // drift already outside that range is adjusted.
                                            if (driftX > constants[0]) {
                                                driftX += constants[17];
                                            } else if (driftX < constants[2]) {
                                                driftX -= constants[17];
                                            }
                                        }
                                    } else if (MainCanvas.frameCounter % constants[18] == 0) {
                                        if (driftX > constants[0]) {
                                            driftX -= constants[0];
                                        } else if (driftX < constants[2]) {
                                            driftX += constants[0];
                                        }
                                    }
                                }
                            } else if (Creature.getInstance() != null && Creature.getInstance().world != null) {
                                if (Creature.getInstance().world.stage.level > constants[15]) {
                                    if (MainCanvas.frameCounter % constants[16] == 0) {
                                        if (driftX > constants[0]) {
                                            driftX += constants[17];
                                        } else if (driftX < constants[2]) {
                                            driftX -= constants[17];
                                        }
                                    }
                                } else if (MainCanvas.frameCounter % constants[18] == 0) {
                                    if (driftX > constants[0]) {
                                        driftX -= constants[0];
                                    } else if (driftX < constants[2]) {
                                        driftX += constants[0];
                                    }
                                }
                            }
                            // driftX is applied to posX after any adjustment, including on frames
                            // where it was left unchanged.
                            posX += driftX;
                            Unit self;
                            int nextFrame;
                            // The frame for this state depends only on kind. Kinds not listed fall
                            // back to constants[43] when elite and to constants[18] otherwise.
                            if (this.kind != constants[19] && this.kind != constants[20]) {
                                if (this.kind != constants[3] && this.kind != constants[21] && this.kind != constants[6]
                                        && this.kind != constants[4] && this.kind != constants[22]
                                        && this.kind != constants[23]) {
                                    if (this.kind != constants[24] && this.kind != constants[25]
                                            && this.kind != constants[26] && this.kind != constants[27]
                                            && this.kind != constants[28] && this.kind != constants[29]
                                            && this.kind != constants[30]) {
                                        if (this.kind != constants[31] && this.kind != constants[32]) {
                                            if (this.kind == constants[5]) {
                                                self = this;
                                                nextFrame = constants[8];
                                            } else if (this.kind != constants[33] && this.kind != constants[34]
                                                    && this.kind != constants[35] && this.kind != constants[36]
                                                    && this.kind != constants[37] && this.kind != constants[38]
                                                    && this.kind != constants[39]) {
                                                if (this.kind == constants[40]) {
                                                    self = this;
                                                    nextFrame = constants[16];
                                                } else if (this.kind == constants[41]) {
                                                    self = this;
                                                    nextFrame = constants[17];
                                                } else if (this.kind == constants[42]) {
                                                    self = this;
                                                    nextFrame = constants[43];
                                                } else {
                                                    self = this;
                                                    nextFrame = animated ? constants[43] : constants[18];
                                                }
                                            } else {
                                                self = this;
                                                nextFrame = constants[12];
                                            }
                                        } else {
                                            self = this;
                                            nextFrame = constants[44];
                                        }
                                    } else {
                                        self = this;
                                        nextFrame = constants[45];
                                    }
                                } else {
                                    self = this;
                                    nextFrame = constants[46];
                                }
                            } else {
                                self = this;
                                nextFrame = constants[44];
                            }
                            self.currentFrame = nextFrame;
                            // The World edges are multiplied by constants[47] before they are compared
                            // with world coordinates. Only the bottom edge limits posY here.
                            if (posY <= World.bottomEdge * constants[47] && posX >= World.leftEdge * constants[47]
                                    && posX <= World.rightEdge * constants[47]) {
                                // Bounce off a solid tile, then wait before bouncing again
                                if (bounceCooldown == 0 && (TileMap.getTileFlags2(posX, posY) & constants[18]) == constants[18]) {
                                    // A fast movement (counter above constants[45]) is replaced by constants[48].
                                    // A slower one is mirrored by negation. Either way the
                                    // cooldown blocks an immediate second bounce on the same tile.
                                    counter = counter > constants[45] ? constants[48] : -counter;
                                    bounceCooldown = constants[49];
                                }
                                // The cooldown ticks down only while the unit is inside the
                                // bounds, and the frame that starts it already takes one step off.
                                if (bounceCooldown > 0) {
                                    bounceCooldown -= constants[0];
                                }
                                // Inside the bounds the frame ends here for moving kinds, so the
                                // 1200 ms check below is reached only by kinds constants[13] and
                                // constants[14].
                                break;
                            }
                            // Leaving the scaled world bounds resets the unit. Its motion and
                            // position go back to constants[1], health refills from the type's maxHealth,
                            // and state becomes constants[1]. The early return then skips updateMovement,
                            // the removal check and updateSprite for this frame.
                            counter = constants[1];
                            driftX = constants[1];
                            posX = posY = constants[1];
                            currentHealth = getTypeDef().maxHealth;
                            state = constants[1];
                            // Kinds below constants[3] restart on a fixed frame. The others take a frame
                            // from readAltData for the current frameCount.
                            if (this.kind < constants[3]) {
                                currentFrame = constants[1];
                            } else {
                                currentFrame = readAltData(MainCanvas.frameCounter);
                            }
                            actionTick = constants[1];
                            return;
                        }
                        // The delay is measured in wall-clock milliseconds from lastFrameTime, not in
                        // frames, so it does not depend on the frame rate.
                        if (System.currentTimeMillis() - lastFrameTime > 1200L) {
                            state = constants[1];
                        }
                        break;
                    case 2:
                        // actionTick is cleared on every frame in this state, so a countdown from
                        // wake does not survive it.
                        actionTick = constants[1];
                        // Elite units with a kind above constants[20] only play their specialFrames loop
                        // here. If specialFrames is null they stay in this state without counting
                        // toward an attack.
                        if (animated && this.kind > constants[20]) {
                            if (frameDefs[this.kind].specialFrames != null) {
                                counter += constants[0];
                                if (MainCanvas.frameCounter % constants[18] == 0) {
                                    // sequenceIndex advances once every constants[18] frames, while
                                    // counter advances every frame. Animation speed and attack
                                    // timing are therefore independent.
                                    sequenceIndex += constants[0];
                                }
                                // The wrap check runs after the increment, so an index left past
                                // the end by another state is also brought back to constants[1].
                                if (sequenceIndex >= frameDefs[this.kind].specialFrames.length) {
                                    sequenceIndex = constants[1];
                                }
                                currentFrame = frameDefs[this.kind].specialFrames[sequenceIndex];
                                // phase spreads the wait between units of the same type. Because
                                // Java's % keeps the sign of the dividend, a negative phase
                                // shortens the wait below constants[43].
                                if (counter > constants[43] + phase % constants[43]
                                        && System.currentTimeMillis() - (lastAttackTime + randomSeed) >= 0L) {
                                    state = constants[17];
                                    counter = constants[1];
                                }
                            }
                            break;
                        }
                        // Waiting for non-animated units, and for animated units of kind
                        // constants[20] or below, depends on moveType; any other moveType only
                        // ends the frame.
                        switch (frameDefs[this.kind].moveType) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                // The first list sends kinds constants[19], constants[20] and ten
                                // more to frame constants[0]. Of the remaining kinds, one equal to
                                // constants[3] or constants[4] gets constants[44], constants[42]
                                // gets constants[45], and all others get constants[1].
                                if (this.kind != constants[19] && this.kind != constants[20]) {
                                    if (this.kind != constants[31] && this.kind != constants[5]
                                            && this.kind != constants[21] && this.kind != constants[6]
                                            && this.kind != constants[4] && this.kind != constants[22]
                                            && this.kind != constants[25] && this.kind != constants[26]
                                            && this.kind != constants[32] && this.kind != constants[27]) {
                                        if (this.kind != constants[3] && this.kind != constants[4]) {
                                            if (this.kind == constants[42]) {
                                                currentFrame = constants[45];
                                            } else {
                                                currentFrame = constants[1];
                                            }
                                        } else {
                                            currentFrame = constants[44];
                                        }
                                    } else {
                                        currentFrame = constants[0];
                                    }
                                } else {
                                    currentFrame = constants[0];
                                }
                                // counter counts waiting frames. The attack starts once it exceeds
                                // constants[43] + phase % constants[43] and randomSeed
                                // milliseconds have passed since lastAttackTime.
                                counter += constants[0];
                                if (counter > constants[43] + phase % constants[43]
                                        && System.currentTimeMillis() - (lastAttackTime + randomSeed) >= 0L) {
                                    state = constants[17];
                                }
                                if (animated) {
                                    // Elite units alternate between two frames based on frameCount
                                    // % constants[50], whatever kind they are.
                                    currentFrame = MainCanvas.frameCounter % constants[50] > constants[0] ? constants[1] : constants[0];
                                }
                                break;
                            case 4:
                            case 5:
                                // Kinds below constants[3] alternate their frame from frameCount. Higher
                                // kinds take it from readData.
                                if (!animated) {
                                    if (this.kind < constants[3]) {
                                        currentFrame = MainCanvas.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
                                    } else {
                                        currentFrame = readData(MainCanvas.frameCounter);
                                    }
                                } else {
                                    // Elite units with a kind above constants[20] already left this state
                                    // earlier, so this line only serves elite units of kind constants[20]
                                    // or below. Their type must have specialFrames.
                                    currentFrame = frameDefs[this.kind].specialFrames[sequenceIndex];
                                }
                                counter += constants[0];
                                // This wait uses phase % constants[12] and has no randomSeed check.
                                // Units with moveType 4 or 5 can therefore start a new attack
                                // without waiting for randomSeed.
                                if (counter > phase % constants[12]) {
                                    state = constants[17];
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 3:
                        // State 3 has three routes. With parent or anchor set it only runs
                        // selectFrameSet. With neither and waitTicks not negative it runs
                        // updateMovement2. With neither and waitTicks negative it runs the
                        // approach and attack logic below.
                        if (parent == null && anchor == null) {
                            if (waitTicks < 0) {
                                if (animated && this.kind > constants[20]) {
                                    // In this path counter is 0 while the attack sequence plays
                                    // and constants[0] while the unit walks home. Elite units of these
                                    // kinds without attackSequences do nothing in this state.
                                    if (frameDefs[this.kind].attackSequences != null) {
                                        if (counter == 0) {
                                            int targetX = constants[1];
                                            int targetY = constants[1];
                                            // targetKind 0 aims at targetPlayer and constants[0] aims at
                                            // owner. Any other value leaves the target at constants[1],
                                            // constants[1].
                                            if (targetKind == 0) {
                                                targetX = this.targetPlayer.posX;
                                                targetY = this.targetPlayer.posY;
                                            } else if (targetKind == constants[0]) {
                                                targetX = controller.x;
                                                targetY = controller.y;
                                            }
                                            if (MainCanvas.frameCounter % constants[18] == 0) {
                                                sequenceIndex += constants[0];
                                            }
                                            // Sequence constants[0] is chosen only when the target is far
                                            // on both axes (at least constants[51] in x and constants[43] in y).
                                            // Being near on either axis selects sequence constants[1].
                                            if (MathUtil.abs(targetX - posX) >= constants[51] && MathUtil.abs(targetY - posY) >= constants[43]) {
                                                // Finishing a sequence sets counter to constants[0]. The
                                                // unit then stops attacking and heads home on the
                                                // next frame.
                                                if (sequenceIndex >= frameDefs[this.kind].attackSequences[constants[0]].length) {
                                                    counter = constants[0];
                                                    sequenceIndex = constants[1];
                                                }
                                                currentFrame = frameDefs[this.kind].attackSequences[constants[0]][sequenceIndex];
                                                break;
                                            }
                                            if (sequenceIndex >= frameDefs[this.kind].attackSequences[constants[1]].length) {
                                                counter = constants[0];
                                                sequenceIndex = constants[1];
                                            }
                                            currentFrame = frameDefs[this.kind].attackSequences[constants[1]][sequenceIndex];
                                            break;
                                        }
                                        if (counter == constants[0]) {
                                            // Each frame moves the unit by the remaining gap
                                            // divided by constants[45], truncated toward zero. A gap
                                            // smaller than constants[45] on an axis produces no further
                                            // movement on that axis.
                                            if (frameDefs[this.kind].moveType != 0 && !frozen && !rooted && !slowed) {
                                                posX += (this.originX - posX) / constants[45];
                                                posY += (originY - posY) / constants[45];
                                            }
                                            // The unit counts as home when it is within constants[17] on
                                            // both axes. Arrival resets the sequence, the counter
                                            // and driftX, so the next attack starts fresh.
                                            if (MathUtil.abs(this.originX - posX) < constants[17] && MathUtil.abs(originY - posY) < constants[17]) {
                                                state = constants[18];
                                                sequenceIndex = constants[1];
                                                counter = constants[1];
                                                driftX = constants[1];
                                            }
                                        }
                                    }
                                    break;
                                }
                                Unit self;
                                int nextFrame;
                                // The frame chosen here is provisional. The approach code below
                                // may replace it when the target is close in x, when the unit is
                                // animated, or from the attack sequence.
                                if (this.kind != constants[19] && this.kind != constants[20]) {
                                    if (this.kind != constants[21] && this.kind != constants[6]
                                            && this.kind != constants[4]) {
                                        if (this.kind == constants[5]) {
                                            self = this;
                                            nextFrame = constants[46];
                                        } else if (this.kind != constants[22] && this.kind != constants[25]
                                                && this.kind != constants[26] && this.kind != constants[32]
                                                && this.kind != constants[31] && this.kind != constants[28]
                                                && this.kind != constants[29] && this.kind != constants[30]
                                                && this.kind != constants[7]) {
                                            if (this.kind == constants[41]) {
                                                self = this;
                                                nextFrame = constants[45];
                                            } else if (this.kind != constants[40] && this.kind != constants[3]
                                                    && this.kind != constants[5] && this.kind != constants[21]
                                                    && this.kind != constants[4] && this.kind != constants[42]) {
                                                self = this;
                                                // frameCount % constants[45] picks between two frames. In
                                                // the upper case, moveType constants[17] uses constants[12] where
                                                // the others use constants[1].
                                                nextFrame = MainCanvas.frameCounter % constants[45] > constants[0]
                                                        ? frameDefs[this.kind].moveType == constants[17] ? constants[12]
                                                        : constants[1] : constants[0];
                                            } else {
                                                self = this;
                                                nextFrame = lookupCode(MainCanvas.frameCounter);
                                            }
                                        } else {
                                            self = this;
                                            nextFrame = constants[12];
                                        }
                                    } else {
                                        self = this;
                                        nextFrame = constants[44];
                                    }
                                } else {
                                    self = this;
                                    nextFrame = constants[44];
                                }
                                self.currentFrame = nextFrame;
                                if (counter == 0) {
                                    // targetPlayer or controller is dereferenced without a null
                                    // check, so the one selected by targetKind must be set before
                                    // the unit reaches this branch.
                                    int targetX = constants[1];
                                    int targetY = constants[1];
                                    if (targetKind == 0) {
                                        targetX = this.targetPlayer.posX;
                                        targetY = this.targetPlayer.posY;
                                    } else if (targetKind == constants[0]) {
                                        targetX = controller.x;
                                        targetY = controller.y;
                                    }
                                    // Being within constants[47] or constants[17] of the target in
                                    // x, or having moveType 0, swaps in a close-range frame chosen
                                    // by kind.
                                    if (MathUtil.abs(targetX - posX) < constants[47] || MathUtil.abs(targetX - posX) < constants[17]
                                            || frameDefs[this.kind].moveType == 0) {
                                        Unit current;
                                        int chosenFrame;
                                        if (this.kind != constants[3] && this.kind != constants[21]
                                                && this.kind != constants[6] && this.kind != constants[4]) {
                                            if (this.kind == constants[5]) {
                                                current = this;
                                                chosenFrame = constants[46];
                                            } else if (this.kind != constants[22] && this.kind != constants[25]
                                                    && this.kind != constants[26] && this.kind != constants[32]
                                                    && this.kind != constants[31] && this.kind != constants[7]) {
                                                if (this.kind == constants[40] || this.kind == constants[3]
                                                        || this.kind == constants[4] || this.kind == constants[42]) {
                                                    current = this;
                                                    chosenFrame = lookupCode(MainCanvas.frameCounter);
                                                } else {
                                                    current = this;
                                                    // A type with exactly constants[12] frames would have no
                                                    // index constants[12], so constants[1] is used for it.
                                                    if (frameDefs[this.kind].frames.length == constants[12]) {
                                                        chosenFrame = constants[1];
                                                    } else {
                                                        chosenFrame = constants[12];
                                                    }
                                                }
                                            } else {
                                                current = this;
                                                chosenFrame = constants[12];
                                            }
                                        } else {
                                            current = this;
                                            chosenFrame = constants[44];
                                        }
                                        current.currentFrame = chosenFrame;
                                    }
                                    if (animated && (MathUtil.abs(targetX - posX) < constants[51] || MathUtil.abs(targetX - posX) < constants[43]
                                            || frameDefs[this.kind].moveType == 0)) {
                                        // Elite units use a wider x range, constants[51] or constants[43], for the
                                        // same frame choice. The same frames-length guard keeps
                                        // the index inside frames.
                                        currentFrame = frameDefs[this.kind].frames.length == constants[12] ? constants[1] : constants[12];
                                    }
                                    // Here the elite sequence advances every frame, not every
                                    // constants[18] frames as in the path above. This elite path also
                                    // requires attackSequences to be non-null.
                                    if (animated) {
                                        sequenceIndex += constants[0];
                                        if (MathUtil.abs(targetX - posX) >= constants[51] && MathUtil.abs(targetY - posY) >= constants[43]) {
                                            if (sequenceIndex >= frameDefs[this.kind].attackSequences[constants[0]].length) {
                                                sequenceIndex = constants[1];
                                            }
                                            currentFrame = frameDefs[this.kind].attackSequences[constants[0]][sequenceIndex];
                                        } else {
                                            if (sequenceIndex >= frameDefs[this.kind].attackSequences[constants[1]].length) {
                                                sequenceIndex = constants[1];
                                            }
                                            currentFrame = frameDefs[this.kind].attackSequences[constants[1]][sequenceIndex];
                                        }
                                    }
                                    // Reaching one of these frames ends the approach. The attack
                                    // check below then fires because counter equals constants[0].
                                    if (currentFrame == constants[12] || currentFrame == constants[44] || currentFrame == constants[46]) {
                                        counter = constants[0];
                                    }
                                    if (frameDefs[this.kind].moveType != 0 && !frozen && rooted && slowed) {
                                        posX += (targetX - posX) / constants[12];
                                    }
                                    // Moving more than the type's range away from originX on either
                                    // side ends the approach. This keeps the unit leashed to its
                                    // home position.
                                    if (posX > this.originX + frameDefs[this.kind].range) {
                                        counter = constants[0];
                                    }
                                    if (posX < this.originX - frameDefs[this.kind].range) {
                                        counter = constants[0];
                                    }
                                    // Only moveTypes constants[45] and constants[17] follow the target vertically.
                                    // They close 1/constants[52] of the y gap per frame, truncated toward
                                    // zero.
                                    if ((frameDefs[this.kind].moveType == constants[45] || frameDefs[this.kind].moveType == constants[17]) && !frozen) {
                                        posY += (targetY - posY) / constants[52];
                                    }
                                    // In this state driftX is not a drift. It counts the frames
                                    // spent approaching the target, and once it passes constants[54] the
                                    // attack below fires regardless of distance. It is cleared
                                    // again when the unit gets back home.
                                    driftX += constants[0];
                                    // The attack lands when the target is close, the wait runs out or the sequence ends
                                    if (animated && MathUtil.abs(targetX - posX) < constants[51] && MathUtil.abs(targetY - posY) < constants[53]
                                            || MathUtil.abs(targetX - posX) < constants[54] && MathUtil.abs(targetY - posY) < constants[54]
                                            || driftX > constants[54] || counter == constants[0] || frameDefs != null
                                            && frameDefs[this.kind].attackSequences != null
                                            && sequenceIndex == frameDefs[this.kind].attackSequences[constants[1]].length - constants[18]
                                            && (getTypeDef().attackType == constants[55] || getTypeDef().attackType == constants[56])) {
                                        // counter becomes constants[0] before any damage or effects.
                                        // However the attack is delivered, the unit starts
                                        // returning home from the next frame.
                                        counter = constants[0];
                                        // Hits on targetPlayer split three ways. Animated units
                                        // that are close strike in melee with attackType effects.
                                        // Units far on either axis attack at range. Everything
                                        // else applies showDamage directly.
                                        if (targetKind == 0) {
                                            // The elite close-range hit applies damage at once and
                                            // then spawns effects chosen by attackType. Branches
                                            // that check the target's side use spawnFixed on the
                                            // right and spawnAt with (byte) constants[2] on the left, with
                                            // the same effect id on both sides.
                                            if (animated && MathUtil.abs(targetX - posX) < constants[51] && MathUtil.abs(targetY - posY) < constants[53]) {
                                                this.targetPlayer.showDamage(attackPower, attackBonus, animated, getTypeDef().attackType);
                                                attackPending = constants[1] != 0;
                                                if (getTypeDef().attackType == constants[20]) {
                                                    if (this.targetPlayer.posX > posX) {
                                                        TimedEffect.spawnFixed(constants[57], posX, posY, constants[0]);
                                                    } else {
                                                        TimedEffect.spawnAt(constants[57], posX, posY, constants[0],
                                                                (byte) constants[2]);
                                                    }
                                                } else if (getTypeDef().attackType == constants[19]) {
                                                    if (this.targetPlayer.posX > posX) {
                                                        TimedEffect.spawnFixed(constants[58], posX, posY, constants[0]);
                                                    } else {
                                                        TimedEffect.spawnAt(constants[58], posX, posY, constants[0],
                                                                (byte) constants[2]);
                                                    }
                                                } else if (getTypeDef().attackType == constants[59]) {
                                                    TimedEffect.spawnFollowing(constants[60], this.targetPlayer, constants[12]);
                                                } else if (getTypeDef().attackType == constants[61]) {
                                                    // In this branch only shakeActive depends on the
                                                    // target being Creature.getInstance(). shakeTicks is
                                                    // reset for any target, unlike in the other shaking
                                                    // branches.
                                                    if (this.targetPlayer == Creature.getInstance()) {
                                                        World.shakeActive = constants[0];
                                                    }
                                                    World.shakeTicks = constants[1];
                                                    // These effects sit at this unit's originY plus one
                                                    // tile, not at the target's height. They spread
                                                    // constants[63] to either side of the target's x.
                                                    TimedEffect.spawnFixed(constants[62], this.targetPlayer.posX, originY + TileMap.tileSize, constants[18]);
                                                    TimedEffect.spawnFixed(constants[62], this.targetPlayer.posX - constants[63], originY + TileMap.tileSize,
                                                            constants[18]);
                                                    TimedEffect.spawnFixed(constants[62], this.targetPlayer.posX + constants[63], originY + TileMap.tileSize,
                                                            constants[18]);
                                                } else if (getTypeDef().attackType == constants[64]) {
                                                    if (this.targetPlayer == Creature.getInstance()) {
                                                        World.shakeActive = constants[0];
                                                        World.shakeTicks = constants[1];
                                                    }
                                                    if (this.targetPlayer.posX > posX) {
                                                        TimedEffect.spawnFixed(constants[65], posX,
                                                                posY - height / constants[18] + constants[17],
                                                                constants[0]);
                                                    } else {
                                                        TimedEffect.spawnFixed(constants[66], posX,
                                                                posY - height / constants[18] + constants[17],
                                                                constants[0]);
                                                    }
                                                    // The three constants[67] effects sit at the
                                                    // target's x and constants[63] to either side,
                                                    // raised by half the target's height.
                                                    TimedEffect.spawnFixed(constants[67], this.targetPlayer.posX,
                                                            this.targetPlayer.posY - this.targetPlayer.height / constants[18], constants[18]);
                                                    TimedEffect.spawnFixed(constants[67], this.targetPlayer.posX - constants[63],
                                                            this.targetPlayer.posY - this.targetPlayer.height / constants[18], constants[18]);
                                                    TimedEffect.spawnFixed(constants[67], this.targetPlayer.posX + constants[63],
                                                            this.targetPlayer.posY - this.targetPlayer.height / constants[18], constants[18]);
                                                } else if (getTypeDef().attackType == constants[68]) {
                                                    if (this.targetPlayer.posX > posX) {
                                                        TimedEffect.spawnFixed(constants[69], posX + width / constants[18],
                                                                posY - height / constants[18] - constants[17],
                                                                constants[0]);
                                                    } else {
                                                        TimedEffect.spawnAt(constants[69], posX - width / constants[18],
                                                                posY - height / constants[18] - constants[17],
                                                                constants[0], (byte) constants[2]);
                                                    }
                                                    TimedEffect.spawnFollowing(constants[70], this.targetPlayer, constants[18]);
                                                } else if (getTypeDef().attackType == constants[71]) {
                                                    if (this.targetPlayer == Creature.getInstance()) {
                                                        World.shakeActive = constants[0];
                                                        World.shakeTicks = constants[1];
                                                    }
                                                    TimedEffect.spawnFollowing(constants[72], this.targetPlayer, constants[18]);
                                                } else if (getTypeDef().attackType != constants[73] && getTypeDef().attackType != constants[74]) {
                                                    if (getTypeDef().attackType != constants[75] && getTypeDef().attackType != constants[76]) {
                                                        if (getTypeDef().attackType != constants[77] && getTypeDef().attackType != constants[78]) {
                                                            if (getTypeDef().attackType == constants[79]) {
                                                                if (this.targetPlayer.posX > posX) {
                                                                    TimedEffect.spawnFixed(constants[80], posX + width / constants[18],
                                                                            posY - constants[17], constants[0]);
                                                                } else {
                                                                    TimedEffect.spawnAt(constants[80], posX - width / constants[18],
                                                                            posY - constants[17], constants[0],
                                                                            (byte) constants[2]);
                                                                }
                                                                TimedEffect.spawnFollowing(constants[72], this.targetPlayer, constants[0]);
                                                            } else if (getTypeDef().attackType != constants[81]
                                                                    && getTypeDef().attackType != constants[82]) {
                                                                if (getTypeDef().attackType == constants[56]) {
                                                                    if (this.targetPlayer.posX > posX) {
                                                                        TimedEffect.spawnFixed(constants[83], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        TimedEffect.spawnAt(constants[83], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getTypeDef().attackType == constants[55]) {
                                                                    if (this.targetPlayer.posX > posX) {
                                                                        TimedEffect.spawnFixed(constants[58], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        TimedEffect.spawnAt(constants[58], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getTypeDef().attackType == constants[84]) {
                                                                    if (this.targetPlayer.posX > posX) {
                                                                        TimedEffect.spawnFixed(constants[85], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        TimedEffect.spawnAt(constants[85], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getTypeDef().attackType == constants[86]) {
                                                                    if (this.targetPlayer.posX > posX) {
                                                                        TimedEffect.spawnFixed(constants[77], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        TimedEffect.spawnAt(constants[77], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getTypeDef().attackType == constants[87]) {
                                                                    if (this.targetPlayer.posX > posX) {
                                                                        TimedEffect.spawnFixed(constants[57], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        TimedEffect.spawnAt(constants[57], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getTypeDef().attackType == constants[88]) {
                                                                    if (this.targetPlayer.posX > posX) {
                                                                        TimedEffect.spawnFixed(constants[77], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        TimedEffect.spawnAt(constants[77], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getTypeDef().attackType == constants[89]) {
                                                                    // For constants[89] and constants[92], a second
                                                                    // effect is also placed on the target, passing
                                                                    // constants[2] when the target is on the left.
                                                                    if (this.targetPlayer.posX > posX) {
                                                                        TimedEffect.spawnFixed(constants[90], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                        TimedEffect.spawnFixed(constants[91], this.targetPlayer.posX, this.targetPlayer.posY,
                                                                                constants[0]);
                                                                    } else {
                                                                        TimedEffect.spawnAt(constants[90], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                        TimedEffect.spawnFixed(constants[91], this.targetPlayer.posX, this.targetPlayer.posY,
                                                                                constants[2]);
                                                                    }
                                                                } else if (getTypeDef().attackType == constants[92]) {
                                                                    if (this.targetPlayer.posX > posX) {
                                                                        TimedEffect.spawnFixed(constants[90], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                        TimedEffect.spawnFixed(constants[31], this.targetPlayer.posX, this.targetPlayer.posY,
                                                                                constants[0]);
                                                                    } else {
                                                                        TimedEffect.spawnAt(constants[90], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                        TimedEffect.spawnFixed(constants[31], this.targetPlayer.posX, this.targetPlayer.posY,
                                                                                constants[2]);
                                                                    }
                                                                }
                                                            } else {
                                                                if (this.targetPlayer.posX > posX) {
                                                                    TimedEffect.spawnFixed(constants[83], posX + width / constants[18], posY,
                                                                            constants[0]);
                                                                } else {
                                                                    TimedEffect.spawnAt(constants[83], posX - width / constants[18], posY,
                                                                            constants[0], (byte) constants[2]);
                                                                }
                                                                TimedEffect.spawnFollowing(constants[70], this.targetPlayer, constants[0]);
                                                            }
                                                        } else {
                                                            if (this.targetPlayer == Creature.getInstance()) {
                                                                World.shakeActive = constants[0];
                                                                World.shakeTicks = constants[1];
                                                            }
                                                            TimedEffect.spawnFollowing(constants[93], this.targetPlayer, constants[18]);
                                                            TimedEffect.spawnFixed(constants[94], this.targetPlayer.posX - constants[63],
                                                                    this.targetPlayer.posY - constants[63], constants[0]);
                                                            TimedEffect.spawnFixed(constants[94], this.targetPlayer.posX + constants[63],
                                                                    this.targetPlayer.posY - constants[63], constants[0]);
                                                            TimedEffect.spawnFixed(constants[94], this.targetPlayer.posX - constants[52],
                                                                    this.targetPlayer.posY, constants[18]);
                                                            TimedEffect.spawnFixed(constants[94], this.targetPlayer.posX + constants[52],
                                                                    this.targetPlayer.posY, constants[18]);
                                                        }
                                                    } else {
                                                        if (this.targetPlayer.posX > posX) {
                                                            TimedEffect.spawnFixed(constants[58], posX + width / constants[18], posY,
                                                                    constants[0]);
                                                        } else {
                                                            TimedEffect.spawnAt(constants[58], posX - width / constants[18], posY,
                                                                    constants[0], (byte) constants[2]);
                                                        }
                                                        TimedEffect.spawnAt(constants[95], posX, posY, constants[0], (byte) dirX);
                                                        TimedEffect.spawnFollowing(constants[72], this.targetPlayer, constants[0]);
                                                    }
                                                } else {
                                                    if (this.targetPlayer == Creature.getInstance()) {
                                                        World.shakeActive = constants[0];
                                                        World.shakeTicks = constants[1];
                                                    }
                                                    TimedEffect.spawnFollowing(constants[93], this.targetPlayer, constants[18]);
                                                    TimedEffect.spawnFixed(constants[94], this.targetPlayer.posX - constants[63],
                                                            this.targetPlayer.posY - constants[63], constants[0]);
                                                    TimedEffect.spawnFixed(constants[94], this.targetPlayer.posX + constants[63],
                                                            this.targetPlayer.posY - constants[63], constants[0]);
                                                    TimedEffect.spawnFixed(constants[94], this.targetPlayer.posX - constants[52], this.targetPlayer.posY,
                                                            constants[18]);
                                                    TimedEffect.spawnFixed(constants[94], this.targetPlayer.posX + constants[52], this.targetPlayer.posY,
                                                            constants[18]);
                                                }
                                            } else if (MathUtil.abs(targetX - posX) >= constants[47]
                                                    || MathUtil.abs(targetY - posY) >= constants[53]) {
                                                // This ranged branch needs the target at least
                                                // constants[47] away in x or constants[53] in y.
                                                // Units without animated launch a shotType missile.
                                                // Animated units pick by attackType, and only some
                                                // of those branches call showDamage at once.
                                                if (animated) {
                                                    // attackTypes constants[20] and constants[19] only
                                                    // place an effect on the target here; this branch
                                                    // calls no showDamage for them.
                                                    if (getTypeDef().attackType == constants[20]) {
                                                        if (this.targetPlayer.posX > posX) {
                                                            TimedEffect.spawnFixed(constants[24], this.targetPlayer.posX, this.targetPlayer.posY, constants[0]);
                                                        } else {
                                                            TimedEffect.spawnAt(constants[24], this.targetPlayer.posX, this.targetPlayer.posY, constants[0],
                                                                    (byte) constants[2]);
                                                        }
                                                    } else if (getTypeDef().attackType == constants[19]) {
                                                        if (this.targetPlayer.posX > posX) {
                                                            TimedEffect.spawnFixed(constants[4], this.targetPlayer.posX, this.targetPlayer.posY, constants[0]);
                                                        } else {
                                                            TimedEffect.spawnAt(constants[4], this.targetPlayer.posX, this.targetPlayer.posY, constants[0],
                                                                    (byte) constants[2]);
                                                        }
                                                    } else if (getTypeDef().attackType != constants[59] && getTypeDef().attackType != constants[61]) {
                                                        // Routing by negated tests: constants[59] and
                                                        // constants[61] launch an altShotType missile.
                                                        // constants[73] and constants[74] shake and spawn
                                                        // constants[105] with two constants[106].
                                                        // constants[75] and constants[76] shake and follow
                                                        // with constants[104]. constants[77] and
                                                        // constants[78] launch a missile. constants[81] and
                                                        // constants[82] follow with constants[103].
                                                        if (getTypeDef().attackType == constants[64]) {
                                                            TimedEffect.spawnFollowing(constants[96], this.targetPlayer, constants[18]);
                                                            attackPending = constants[1] != 0;
                                                            this.targetPlayer.showDamage(attackPower, attackBonus, animated, getTypeDef().attackType);
                                                        } else if (getTypeDef().attackType == constants[68]) {
                                                            if (this.targetPlayer == Creature.getInstance()) {
                                                                World.shakeActive = constants[0];
                                                                World.shakeTicks = constants[1];
                                                            }
                                                            TimedEffect.spawnFollowing(constants[97], this.targetPlayer, constants[18]);
                                                            attackPending = constants[1] != 0;
                                                            this.targetPlayer.showDamage(attackPower, attackBonus, animated, getTypeDef().attackType);
                                                        } else if (getTypeDef().attackType == constants[71]) {
                                                            // This missile carries attackPower and attackBonus,
                                                            // so its damage is not applied here. Its start is
                                                            // offset in x by (dirX - constants[0]) * constants[98].
                                                            Missile.launch(posX + (dirX - constants[0]) * constants[98],
                                                                    posY - constants[98], animated, altShotType, getTypeDef().attackType, attackPower, attackBonus, this.targetPlayer);
                                                        } else if (getTypeDef().attackType != constants[73] && getTypeDef().attackType != constants[74]) {
                                                            if (getTypeDef().attackType != constants[75] && getTypeDef().attackType != constants[76]) {
                                                                if (getTypeDef().attackType != constants[77] && getTypeDef().attackType != constants[78]) {
                                                                    if (getTypeDef().attackType == constants[79]) {
                                                                        TimedEffect.spawnFollowing(constants[99], this.targetPlayer, constants[18]);
                                                                        attackPending = constants[1] != 0;
                                                                        this.targetPlayer.showDamage(attackPower, attackBonus, animated, getTypeDef().attackType);
                                                                    } else if (getTypeDef().attackType != constants[81]
                                                                            && getTypeDef().attackType != constants[82]) {
                                                                        if (getTypeDef().attackType == constants[56]) {
                                                                            TimedEffect.spawnFixed(constants[93], this.targetPlayer.posX + constants[17],
                                                                                    this.targetPlayer.posY, constants[0]);
                                                                            TimedEffect.spawnFixed(constants[93], this.targetPlayer.posX - constants[17],
                                                                                    this.targetPlayer.posY, constants[0]);
                                                                            TimedEffect.spawnFollowing(constants[93], this.targetPlayer, constants[0]);
                                                                            attackPending = constants[1] != 0;
                                                                            this.targetPlayer.showDamage(attackPower, attackBonus, animated, getTypeDef().attackType);
                                                                        } else if (getTypeDef().attackType == constants[55]) {
                                                                            TimedEffect.spawnFixed(constants[100],
                                                                                    this.targetPlayer.posX + constants[17], this.targetPlayer.posY,
                                                                                    constants[0]);
                                                                            TimedEffect.spawnFixed(constants[100],
                                                                                    this.targetPlayer.posX - constants[17], this.targetPlayer.posY,
                                                                                    constants[0]);
                                                                            TimedEffect.spawnFollowing(constants[100], this.targetPlayer, constants[0]);
                                                                            attackPending = constants[1] != 0;
                                                                            this.targetPlayer.showDamage(attackPower, attackBonus, animated, getTypeDef().attackType);
                                                                        } else if (getTypeDef().attackType == constants[84]) {
                                                                            TimedEffect.spawnFixed(constants[57], this.targetPlayer.posX + constants[17],
                                                                                    this.targetPlayer.posY, constants[0]);
                                                                            TimedEffect.spawnFixed(constants[57], this.targetPlayer.posX - constants[17],
                                                                                    this.targetPlayer.posY, constants[0]);
                                                                            TimedEffect.spawnFollowing(constants[57], this.targetPlayer, constants[0]);
                                                                            attackPending = constants[1] != 0;
                                                                            this.targetPlayer.showDamage(attackPower, attackBonus, animated, getTypeDef().attackType);
                                                                        } else if (getTypeDef().attackType == constants[86]) {
                                                                            TimedEffect.spawnFixed(constants[85], this.targetPlayer.posX + constants[17],
                                                                                    this.targetPlayer.posY, constants[0]);
                                                                            TimedEffect.spawnFixed(constants[85], this.targetPlayer.posX - constants[17],
                                                                                    this.targetPlayer.posY, constants[0]);
                                                                            TimedEffect.spawnFollowing(constants[85], this.targetPlayer, constants[0]);
                                                                            attackPending = constants[1] != 0;
                                                                            this.targetPlayer.showDamage(attackPower, attackBonus, animated, getTypeDef().attackType);
                                                                        } else if (getTypeDef().attackType == constants[87]) {
                                                                            TimedEffect.spawnFixed(constants[77], this.targetPlayer.posX + constants[17],
                                                                                    this.targetPlayer.posY, constants[0]);
                                                                            TimedEffect.spawnFixed(constants[77], this.targetPlayer.posX - constants[17],
                                                                                    this.targetPlayer.posY, constants[0]);
                                                                            TimedEffect.spawnFollowing(constants[77], this.targetPlayer, constants[0]);
                                                                            attackPending = constants[1] != 0;
                                                                            this.targetPlayer.showDamage(attackPower, attackBonus, animated, getTypeDef().attackType);
                                                                        } else if (getTypeDef().attackType == constants[88]) {
                                                                            TimedEffect.spawnFixed(constants[58], this.targetPlayer.posX + constants[17],
                                                                                    this.targetPlayer.posY, constants[0]);
                                                                            TimedEffect.spawnFixed(constants[58], this.targetPlayer.posX - constants[17],
                                                                                    this.targetPlayer.posY, constants[0]);
                                                                            TimedEffect.spawnFollowing(constants[58], this.targetPlayer, constants[0]);
                                                                            attackPending = constants[1] != 0;
                                                                            this.targetPlayer.showDamage(attackPower, attackBonus, animated, getTypeDef().attackType);
                                                                        } else if (getTypeDef().attackType == constants[89]) {
                                                                            TimedEffect.spawnFixed(constants[101],
                                                                                    this.targetPlayer.posX + constants[17], this.targetPlayer.posY,
                                                                                    constants[0]);
                                                                            TimedEffect.spawnFixed(constants[101],
                                                                                    this.targetPlayer.posX - constants[17], this.targetPlayer.posY,
                                                                                    constants[0]);
                                                                            TimedEffect.spawnFollowing(constants[101], this.targetPlayer, constants[0]);
                                                                            TimedEffect.spawnFollowing(constants[91], this.targetPlayer, constants[0]);
                                                                            attackPending = constants[1] != 0;
                                                                            this.targetPlayer.showDamage(attackPower, attackBonus, animated, getTypeDef().attackType);
                                                                        } else if (getTypeDef().attackType == constants[92]) {
                                                                            TimedEffect.spawnFixed(constants[102],
                                                                                    this.targetPlayer.posX + constants[17], this.targetPlayer.posY,
                                                                                    constants[0]);
                                                                            TimedEffect.spawnFixed(constants[102],
                                                                                    this.targetPlayer.posX - constants[17], this.targetPlayer.posY,
                                                                                    constants[0]);
                                                                            TimedEffect.spawnFollowing(constants[102], this.targetPlayer, constants[0]);
                                                                            TimedEffect.spawnFollowing(constants[31], this.targetPlayer, constants[0]);
                                                                            attackPending = constants[1] != 0;
                                                                            this.targetPlayer.showDamage(attackPower, attackBonus, animated, getTypeDef().attackType);
                                                                        }
                                                                    } else {
                                                                        TimedEffect.spawnFollowing(constants[103], this.targetPlayer, constants[0]);
                                                                        attackPending = constants[1] != 0;
                                                                        this.targetPlayer.showDamage(attackPower, attackBonus, animated, getTypeDef().attackType);
                                                                    }
                                                                } else {
                                                                    Missile.launch(posX + (dirX - constants[0]) * constants[53],
                                                                            posY - constants[52], animated, altShotType, getTypeDef().attackType, attackPower, attackBonus,
                                                                            this.targetPlayer);
                                                                }
                                                            } else {
                                                                if (this.targetPlayer == Creature.getInstance()) {
                                                                    World.shakeActive = constants[0];
                                                                    World.shakeTicks = constants[1];
                                                                }
                                                                TimedEffect.spawnFollowing(constants[104], this.targetPlayer, constants[0]);
                                                                attackPending = constants[1] != 0;
                                                                this.targetPlayer.showDamage(attackPower, attackBonus, animated, getTypeDef().attackType);
                                                            }
                                                        } else {
                                                            if (this.targetPlayer == Creature.getInstance()) {
                                                                World.shakeActive = constants[0];
                                                                World.shakeTicks = constants[1];
                                                            }
                                                            TimedEffect.spawnFollowing(constants[105], this.targetPlayer, constants[18]);
                                                            TimedEffect.spawnFixed(constants[106], this.targetPlayer.posX - constants[52],
                                                                    this.targetPlayer.posY, constants[18]);
                                                            TimedEffect.spawnFixed(constants[106], this.targetPlayer.posX + constants[52],
                                                                    this.targetPlayer.posY, constants[18]);
                                                            attackPending = constants[1] != 0;
                                                            this.targetPlayer.showDamage(attackPower, attackBonus, animated, getTypeDef().attackType);
                                                        }
                                                    } else {
                                                        Missile.launch(posX + (dirX - constants[0]) * constants[53],
                                                                posY - constants[52], animated, altShotType, getTypeDef().attackType, attackPower, attackBonus, this.targetPlayer);
                                                    }
                                                } else {
                                                    // Non-animated shots start constants[17] to the left
                                                    // of posX, shifted vertically by dirX *
                                                    // constants[43].
                                                    Missile.launch(posX - constants[17], posY + dirX * constants[43], animated, shotType, getTypeDef().attackType,
                                                            attackPower, attackBonus, this.targetPlayer);
                                                }
                                                // Every ranged attack ends by setting attackPending
                                                // to constants[1] != 0, whichever branch ran above.
                                                attackPending = constants[1] != 0;
                                            } else {
                                                // Within constants[47] in x and constants[53] in y,
                                                // outside the animated melee case, damage is applied
                                                // directly with no effect.
                                                this.targetPlayer.showDamage(attackPower, attackBonus, animated, getTypeDef().attackType);
                                                attackPending = constants[1] != 0;
                                            }
                                        } else if (targetKind == constants[0]) {
                                            // An owner target close enough is marked through
                                            // owner.hit instead of showDamage. Farther targets get
                                            // a homing missile, which elite units launch constants[52]
                                            // higher.
                                            if (MathUtil.abs(targetX - posX) < constants[47] && MathUtil.abs(targetY - posY) < constants[53]) {
                                                controller.hit = constants[0] != 0;
                                            } else if (animated) {
                                                Missile.launchHoming(posX - constants[17], posY + dirX * constants[43] - constants[52], controller);
                                            } else {
                                                Missile.launchHoming(posX - constants[17], posY + dirX * constants[43], controller);
                                            }
                                            attackPending = constants[1] != 0;
                                        }
                                    }
                                    // Facing is recomputed from the aim after every approach
                                    // frame, whether or not an attack fired.
                                    dirX = posX < targetX ? constants[0] : constants[2];
                                    break;
                                }
                                if (counter == constants[0]) {
                                    if (frameDefs[this.kind].moveType != 0 && !frozen && !rooted && !slowed) {
                                        posX += (this.originX - posX) / constants[45];
                                        posY += (originY - posY) / constants[45];
                                    }
                                    if (MathUtil.abs(this.originX - posX) < constants[17] && MathUtil.abs(originY - posY) < constants[17]) {
                                        state = constants[18];
                                        counter = constants[1];
                                        driftX = constants[1];
                                    }
                                }
                                break;
                            }
                            // With waitTicks not negative, updateMovement2 handles the frame
                            // instead of the attack logic.
                            updateMovement2();
                            break;
                        }
                        // With parent or anchor set, state 3 only runs selectFrameSet; the chase
                        // itself happens in updateMovement after the switch.
                        selectFrameSet();
                        break;
                    case 4:
                        actionTick = constants[1];
                        currentFrame = constants[1];
                        counter += constants[0];
                        // The wait here is constants[63] plus phase % constants[17] frames. When it ends, posY
                        // is lifted by constants[18] before switching to state constants[17].
                        if (counter > constants[63] + phase % constants[17]) {
                            posY -= constants[18];
                            state = constants[17];
                            counter = constants[1];
                        }
                        break;
                    case 5:
                        try {
                            // Only elite units advance this sequence, once every constants[45] frames. The
                            // index wraps to constants[1] after the last entry.
                            if (MainCanvas.frameCounter % constants[45] == 0 && animated) {
                                sequenceIndex += constants[0];
                                if (sequenceIndex > frameDefs[this.kind].specialFrames.length - constants[0]) {
                                    sequenceIndex = constants[1];
                                }
                            }
                        } catch (Exception e) {}
                        actionTick = constants[1];
                        // updateMovement2 runs on every frame in this state, whether or not the
                        // sequence advanced.
                        updateMovement2();
                        break;
                    case 6:
                        actionTick = constants[1];
                        counter += constants[0];
                        // This is the same accelerating step as in state 1. The clamp to originY
                        // stops an overshoot when counter has grown larger than the remaining gap.
                        posY += counter;
                        if (posY >= originY) {
                            posY = originY;
                            counter = constants[1];
                            state = constants[17];
                        }
                        break;
                    case 7:
                        // updateAnimation dereferences anchor, which setTarget stores, so a unit
                        // must not enter this state without one.
                        updateAnimation();
                        break;
                    case 8:
                        // State 8 holds frame constants[1]. Kinds constants[3], constants[4] and
                        // constants[5] are kept here while they lack a targetPlayer.
                        currentFrame = constants[1];
                        break;
                    case 9:
                        currentFrame = lookupTable(MainCanvas.frameCounter);
                        // The lookup returning constants[0] ends this animation and moves the unit to
                        // state constants[8].
                        if (currentFrame == constants[0]) {
                            state = constants[8];
                        }
                        break;
                    default:
                        break;
                }
                // updateMovement runs after every state, so a chase set up through setFollowed or
                // setOwner(Creature) progresses whatever the state.
                updateMovement();
                // Removal happens inside the unit's own update. An altShotType above 0 also
                // releases the unit's Selection entry.
                if (removeOnDeath && currentHealth <= 0) {
                    World.units.removeElement(this);
                    if (altShotType > 0) {
                        Selection.release(this);
                    }
                }
                // clearComponents from ComponentManager receives the state as it stands at the end
                // of this frame.
                clearComponents((byte) constants[0], state);
            }
        }
    }
    public int amount;
    public int category;

    private Creature holder;
    private Behavior behavior;

    /**
     * Paints the unit only if isVisible allows it. paintBackParts runs first, then the body for
     * the unit's kind and mode, then paintMirrored inside a try. Outside that try come the health
     * bar, labels and status icons. framePos is posY plus a bob taken from Creature.buffer, and
     * most of these positions use it.
     */
    public final void draw(ScaledGraphics graphics) {
        if (opaqueCheck != opaqueCheck);

        if (isVisible()) {
            int framePos = this.posY;
            // Only these four kinds advance animFrame here, one entry per draw, wrapping after
            // Creature.buffer's last entry.
            if (this.kind == constants[114] || this.kind == constants[115] || this.kind == constants[116] || this.kind == constants[117]) {
                this.animFrame += constants[0];
                if (this.animFrame > Creature.buffer.length - constants[0]) {
                    this.animFrame = (byte) constants[1];
                }
            }

            // Any unit with a non-negative animFrame gets the buffer offset, including one whose
            // animFrame was set by move.
            if (this.animFrame >= 0) {
                framePos += Creature.buffer[this.animFrame];
            }

            SpriteDef typeDef = frameDefs[this.kind];
            if (!this.animated) {
                // Non-animated size is measured once from the first image and cached while still
                // 0; animated units take constants[63] on every draw.
                if (this.width == 0) {
                    this.width = ScaledGraphics.imageWidth(typeDef.images[constants[1]]);
                }

                if (this.height == 0) {
                    this.height = ScaledGraphics.imageHeight(typeDef.images[constants[1]]);
                }
            } else {
                this.width = constants[63];
                this.height = constants[63];
            }

            this.paintBackParts(graphics, this.posX, framePos);

            // Exceptions from body, part or overlay drawing are swallowed, so the health bar and
            // status icons below are still drawn. paintMirrored is skipped if an earlier step throws.
            try {
                // Whole-image bodies face through transform: constants[1] for positive dirX,
                // constants[18] otherwise. Kind constants[119] keeps constants[1].
                int transform = this.dirX > 0 ? constants[1] : constants[18];

                if (this.kind == constants[119]) {
                    transform = constants[1];
                }

                // Kinds constants[13] and constants[14] in state constants[0] take the timed fade
                // below; every other unit draws its normal body.
                if (this.kind != constants[13] && this.kind != constants[14] || this.state != constants[0]) {
                    if (this.animated) {
                        if (this.getTypeDef().frames != null) {
                            // Animated kinds below constants[113] draw every part of the frame
                            // without clipping. The anchor is constants[52] or constants[47]
                            // depending on facing, with a y offset of -constants[0].
                            if (this.kind < constants[113]) {
                                MapData frame = this.getTypeDef().frames[this.currentFrame];

                                for (int part = constants[1]; part < frame.lengths.length; part++) {
                                    SpriteDef partDef = this.getTypeDef();
                                    byte tileId = frame.tileIds[part];
                                    Coords region = partDef.parts[tileId];
                                    if (this.dirX > 0) {
                                        graphics.drawRegion(this.getTypeDef().images[constants[1]], region.x, region.y, region.speed, region.frame, constants[1], this.posX + frame.lengths[part], framePos + frame.offsets[part] - constants[0], constants[52]);
                                    } else {
                                        graphics.drawRegion(this.getTypeDef().images[constants[1]], region.x, region.y, region.speed, region.frame, constants[18], this.posX - frame.lengths[part], framePos + frame.offsets[part] - constants[0], constants[47]);
                                    }
                                }
                            } else {
                                // Animated kinds at or above constants[113] draw their flagged
                                // parts here and the unflagged ones through paintParts afterwards.
                                Unit actor = this;

                                try {
                                    // advance the looping animation every other tick
                                    if (MainCanvas.frameCounter % constants[18] == 0 && actor.state != constants[12]) {
                                        actor.bodyHeight += constants[0];
                                        if (actor.bodyHeight > actor.getTypeDef().pixelData.length - constants[0]) {
                                            actor.bodyHeight = constants[1];
                                        }

                                        actor.currentFrame = actor.getTypeDef().pixelData[actor.bodyHeight];
                                    }

                                    MapData frame = actor.getTypeDef().frames[actor.currentFrame];

                                    for (int part = constants[1]; part < frame.lengths.length; part++) {
                                        if (frame.tileFlags[part] != 0) {
                                            SpriteDef partDef = actor.getTypeDef();
                                            byte tileId = frame.tileIds[part];
                                            Coords region = partDef.parts[tileId];
                                            int srcX = region.x;
                                            int srcY = region.y;
                                            int srcWidth = region.speed;
                                            int srcHeight = region.frame;
                                            int offsetX = frame.lengths[part];
                                            short offsetY = frame.offsets[part];
                                            // clip the source region to the sheet bounds
                                            if (srcX > actor.getTypeDef().images[constants[1]].getWidth()) {
                                                srcX = constants[1];
                                            }

                                            if (srcY > actor.getTypeDef().images[constants[1]].getHeight()) {
                                                srcY = constants[1];
                                            }

                                            if (srcX + srcWidth > actor.getTypeDef().images[constants[1]].getWidth()) {
                                                srcWidth = actor.getTypeDef().images[constants[1]].getWidth() - srcX;
                                            }

                                            if (srcY + srcHeight > actor.getTypeDef().images[constants[1]].getHeight()) {
                                                srcHeight = actor.getTypeDef().images[constants[1]].getHeight() - srcY;
                                            }

                                            int flip = frame.extraBytes[part] == constants[0] ? constants[18] : constants[1];

                                            // Facing constants[0] mirrors each part about posX. A
                                            // part drawn flipped is drawn unflipped, an unflipped
                                            // part is flipped, and either way its span
                                            // [offsetX, offsetX + srcWidth] becomes
                                            // [-(offsetX + srcWidth), -offsetX]. For example,
                                            // offset 4 with width 10 is drawn at -14.
                                            if (actor.dirX == constants[0]) {
                                                if (flip == constants[18]) {
                                                    flip = constants[1];
                                                    offsetX = -(offsetX + srcWidth);
                                                } else {
                                                    flip = constants[18];
                                                    offsetX = -(offsetX + srcWidth);
                                                }
                                            }

                                            // These parts use actor.posY, not framePos, so the bob
                                            // offset does not move them.
                                            graphics.drawRegion(actor.getTypeDef().images[constants[1]], srcX, srcY, srcWidth, srcHeight, flip, actor.posX + offsetX, actor.posY + offsetY, constants[1]);
                                        }
                                    }
                                } catch (Exception ignored) {
                                }

                                // paintParts sits outside the inner try, but it catches its own
                                // exceptions.
                                this.paintParts(graphics);
                            }
                        }
                    } else if (this.kind == constants[3] && this.state != constants[8]) {
                        // Whole-image bodies draw images[currentFrame] at full size; isVisible has
                        // already checked that this entry exists.
                        graphics.drawRegion(typeDef.images[this.currentFrame], constants[1], constants[1], ScaledGraphics.imageWidth(typeDef.images[this.currentFrame]), ScaledGraphics.imageHeight(typeDef.images[this.currentFrame]), transform, this.posX, framePos, LookupTable.stepCount);
                    } else {
                        graphics.drawRegion(typeDef.images[this.currentFrame], constants[1], constants[1], ScaledGraphics.imageWidth(typeDef.images[this.currentFrame]), ScaledGraphics.imageHeight(typeDef.images[this.currentFrame]), transform, this.posX, framePos, LookupTable.stepCount);
                    }
                } else {
                    long now;
                    // The fade is timed from the lastFrameTime set by reset. Under 400 ms the full
                    // height is drawn, under 800 ms constants[12] / constants[17] of it, under
                    // 1200 ms height / constants[12], and after that no body. At 500 ms, for
                    // example, the middle step applies.
                    if ((now = System.currentTimeMillis()) - this.lastFrameTime < 400L) {
                        graphics.drawRegion(typeDef.images[this.currentFrame], constants[1], constants[1], ScaledGraphics.imageWidth(typeDef.images[this.currentFrame]), ScaledGraphics.imageHeight(typeDef.images[this.currentFrame]), transform, this.posX, framePos, LookupTable.stepCount);
                    } else if (now - this.lastFrameTime < 800L) {
                        graphics.drawRegion(typeDef.images[this.currentFrame], constants[1], constants[1], ScaledGraphics.imageWidth(typeDef.images[this.currentFrame]), constants[12] * ScaledGraphics.imageHeight(typeDef.images[this.currentFrame]) / constants[17], transform, this.posX, framePos, LookupTable.stepCount);
                    } else if (now - this.lastFrameTime < 1200L) {
                        graphics.drawRegion(typeDef.images[this.currentFrame], constants[1], constants[1], ScaledGraphics.imageWidth(typeDef.images[this.currentFrame]), ScaledGraphics.imageHeight(typeDef.images[this.currentFrame]) / constants[12], transform, this.posX, framePos, LookupTable.stepCount);
                    }

                    // An overlay sprite follows, chosen by frameCounter % constants[8]: three
                    // bands pick constants[120], constants[121] or constants[122], and the rest of
                    // the cycle draws none.
                    if (MainCanvas.frameCounter % constants[8] < constants[18]) {
                        ImageCache2.drawSpriteSimple(graphics, constants[120], this.posX, framePos, constants[1], LookupTable.stepCount);
                    } else if (MainCanvas.frameCounter % constants[8] < constants[45]) {
                        ImageCache2.drawSpriteSimple(graphics, constants[121], this.posX, framePos, constants[1], LookupTable.stepCount);
                    } else if (MainCanvas.frameCounter % constants[8] < constants[44]) {
                        ImageCache2.drawSpriteSimple(graphics, constants[122], this.posX, framePos, constants[1], LookupTable.stepCount);
                    }
                }

                // paintMirrored runs after the body, so its flagged parts are drawn over it.
                this.paintMirrored(graphics, this.posX, framePos);
            } catch (Exception ignored) {
            }

            int barY = framePos;
            // health bar for the currently selected actor
            if (Creature.getInstance().appearance != null && Creature.getInstance().appearance.equals(this) && this.state != constants[0]) {
                if (this.animated) {
                    int maxHealth;
                    // maxHealth is depth, raised to currentHealth when health exceeds it: health
                    // 30 with depth 120 gives 25 percent, and health 150 with depth 120 gives 100.
                    // depth and currentHealth must not both be 0, or the division below throws
                    // outside any try.
                    if ((maxHealth = this.depth) < this.currentHealth) {
                        maxHealth = this.currentHealth;
                    }

                    // The product is formed in long, so large health values cannot overflow before
                    // the division.
                    int percent = (int) (this.currentHealth * 100L / maxHealth);
                    int barWidth = this.width;
                    int barHeight = constants[45];
                    if (this.effectType == constants[0] || this.effectType == constants[18] || this.effectType == constants[12] || this.animated) {
                        barHeight = constants[44];
                        // Inside this animated branch the test always passes, so the bar is
                        // constants[44] tall and widened by barWidth / constants[18].
                        barWidth += barWidth / constants[18];
                    }

                    // The bar is 2 wider than the computed width, and the fill is kept at least
                    // constants[18] wide even at zero or negative health.
                    barWidth += 2;
                    int fillWidth;
                    if ((fillWidth = barWidth * percent / constants[9]) < constants[18]) {
                        fillWidth = constants[18];
                    }

                    // Kinds constants[73] and constants[79] raise the bar by constants[52].
                    if (this.kind == constants[73] || this.kind == constants[79]) {
                        barY = framePos - constants[52];
                    }

                    // Kinds constants[57] and constants[85] show a sprite in place of the bar. The
                    // bar itself is drawn as background, then fill in getPhaseCode's colour, then
                    // outline, with its left edge at posX - barWidth / constants[18] -
                    // constants[0].
                    if (this.kind != constants[57] && this.kind != constants[85]) {
                        graphics.setColor(constants[123]);
                        graphics.fillRect(this.posX - barWidth / constants[18] - constants[0], barY - this.height - constants[54], barWidth, barHeight);
                        graphics.setColor(this.getPhaseCode());
                        graphics.fillRect(this.posX - barWidth / constants[18] - constants[0], barY - this.height - constants[54], fillWidth, barHeight);
                        graphics.setColor(constants[1]);
                        graphics.drawRect(this.posX - barWidth / constants[18] - constants[0], barY - this.height - constants[54], barWidth, barHeight);
                    } else {
                        ImageCache2.drawSpriteSimple(graphics, constants[124], this.posX, barY - this.height, constants[1], constants[125]);
                    }
                } else {
                    int maxHealth;
                    if ((maxHealth = this.depth) < this.currentHealth) {
                        maxHealth = this.currentHealth;
                    }

                    int percent = (int) (this.currentHealth * 100L / maxHealth);
                    int barWidth = this.width;
                    // Non-animated kinds above constants[56] start from width / constants[18]
                    // before the effect-type widening.
                    if (this.kind > constants[56]) {
                        barWidth = this.width / constants[18];
                    }

                    int barHeight = constants[45];
                    if (this.effectType == constants[0] || this.effectType == constants[18] || this.effectType == constants[12] || this.animated) {
                        barHeight = constants[44];
                        barWidth += barWidth / constants[18];
                    }

                    barWidth += 2;
                    int fillWidth;
                    if ((fillWidth = barWidth * percent / constants[9]) < constants[18]) {
                        fillWidth = constants[18];
                    }

                    if (this.kind == constants[73] || this.kind == constants[79]) {
                        barY = framePos - constants[52];
                    }

                    if (this.kind != constants[57] && this.kind != constants[85]) {
                        graphics.setColor(constants[123]);
                        graphics.fillRect(this.posX - barWidth / constants[18] - constants[0], barY - this.height - constants[54], barWidth, barHeight);
                        graphics.setColor(this.getPhaseCode());
                        graphics.fillRect(this.posX - barWidth / constants[18] - constants[0], barY - this.height - constants[54], fillWidth, barHeight);
                        graphics.setColor(constants[1]);
                        graphics.drawRect(this.posX - barWidth / constants[18] - constants[0], barY - this.height - constants[54], barWidth, barHeight);
                    } else {
                        ImageCache2.drawSpriteSimple(graphics, constants[124], this.posX, barY - this.height, constants[1], constants[125]);
                    }
                }

                // With the bar shown, the label for effect types constants[0], constants[18] and
                // constants[12] sits constants[126] above the sprite top, and the flag icon sits
                // constants[128] above it. Without a label, the flag uses constants[53].
                if (this.effectType > 0) {
                    if (this.effectType == constants[0]) {
                        BitmapFont.altFont4.drawShadowedText(graphics, StringTable.effectLabels[this.effectType], this.posX, barY - this.height - constants[126], constants[18], BitmapFont.altFont5);
                    } else if (this.effectType == constants[18]) {
                        BitmapFont.altFont4.drawShadowedText(graphics, StringTable.effectLabels[this.effectType], this.posX, barY - this.height - constants[126], constants[18], BitmapFont.altFont5);
                    } else if (this.effectType == constants[12]) {
                        BitmapFont.altFont2.drawShadowedText(graphics, StringTable.effectLabels[this.effectType], this.posX, barY - this.height - constants[126], constants[18], BitmapFont.altFont5);
                    }

                    if (this.flagQ) {
                        ImageCache2.drawSpriteSimple(graphics, constants[127], this.posX, barY - this.height - constants[128], constants[1], constants[125]);
                    }
                } else if (this.flagQ) {
                    ImageCache2.drawSpriteSimple(graphics, constants[127], this.posX, barY - this.height - constants[53], constants[1], constants[125]);
                }
            } else if (this.effectType > 0) {
                // Without the bar, the label sits constants[52] above the top and the flag
                // constants[129]; a lone flag uses constants[17].
                if (this.effectType == constants[0]) {
                    BitmapFont.altFont4.drawShadowedText(graphics, StringTable.effectLabels[this.effectType], this.posX, framePos - this.height - constants[52], constants[18], BitmapFont.altFont5);
                } else if (this.effectType == constants[18]) {
                    BitmapFont.altFont4.drawShadowedText(graphics, StringTable.effectLabels[this.effectType], this.posX, framePos - this.height - constants[52], constants[18], BitmapFont.altFont5);
                } else if (this.effectType == constants[12]) {
                    BitmapFont.altFont2.drawShadowedText(graphics, StringTable.effectLabels[this.effectType], this.posX, framePos - this.height - constants[52], constants[18], BitmapFont.altFont5);
                }

                if (this.flagQ) {
                    ImageCache2.drawSpriteSimple(graphics, constants[127], this.posX, framePos - this.height - constants[129], constants[1], constants[125]);
                }
            } else if (this.flagQ) {
                ImageCache2.drawSpriteSimple(graphics, constants[127], this.posX, framePos - this.height - constants[17], constants[1], constants[125]);
            }

            // The frozen icon alternates between two sprites from frame to frame, placed at half
            // the sprite's height.
            if (this.frozen) {
                if (MainCanvas.frameCounter % constants[18] == 0) {
                    ImageCache2.drawSpriteSimple(graphics, constants[130], this.posX, framePos - this.height / constants[18], constants[1], constants[12]);
                } else {
                    ImageCache2.drawSpriteSimple(graphics, constants[131], this.posX, framePos - this.height / constants[18], constants[1], constants[12]);
                }
            }

            if (this.moving) {
                ImageCache2.drawSpriteSimple(graphics, constants[132], this.posX, framePos, constants[1], constants[125]);
            }

            if (this.onGround) {
                // The onGround icon cycles over constants[44] ticks, two ticks per sprite; ticks
                // not listed draw nothing.
                int tick = MainCanvas.frameCounter % constants[44];
                if (tick == 0 || tick == constants[0]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[135], this.posX, framePos - this.height - constants[17], constants[1], constants[12]);
                } else if (tick == constants[18] || tick == constants[12]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[134], this.posX, framePos - this.height - constants[17], constants[1], constants[12]);
                } else if (tick == constants[45] || tick == constants[17]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[133], this.posX, framePos - this.height - constants[17], constants[1], constants[12]);
                }
            }

            if (this.airborne) {
                // The airborne icon cycles over constants[49] ticks, moving four sprites through
                // four positions around the body with one sprite per listed tick. Ticks not listed
                // draw nothing.
                int tick = MainCanvas.frameCounter % constants[49];
                if (tick == 0) {
                    ImageCache2.drawSpriteSimple(graphics, constants[136], this.posX - this.width / constants[18], framePos - this.height + this.height / constants[45], constants[1], constants[12]);
                } else if (tick == constants[0]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[137], this.posX - this.width / constants[18], framePos - this.height + this.height / constants[45], constants[1], constants[12]);
                } else if (tick == constants[18]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[138], this.posX - this.width / constants[18], framePos - this.height + this.height / constants[45], constants[1], constants[12]);
                } else if (tick == constants[12]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[139], this.posX - this.width / constants[18], framePos - this.height + this.height / constants[45], constants[1], constants[12]);
                } else if (tick == constants[45]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[136], this.posX + this.width / constants[18], framePos - this.height, constants[1], constants[12]);
                } else if (tick == constants[17]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[137], this.posX + this.width / constants[18], framePos - this.height, constants[1], constants[12]);
                } else if (tick == constants[44]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[138], this.posX + this.width / constants[18], framePos - this.height, constants[1], constants[12]);
                } else if (tick == constants[46]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[139], this.posX + this.width / constants[18], framePos - this.height, constants[1], constants[12]);
                } else if (tick == constants[8]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[136], this.posX - this.width / constants[18], framePos, constants[1], constants[12]);
                } else if (tick == constants[16]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[137], this.posX - this.width / constants[18], framePos, constants[1], constants[12]);
                } else if (tick == constants[43]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[138], this.posX - this.width / constants[18], framePos, constants[1], constants[12]);
                } else if (tick == constants[140]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[139], this.posX - this.width / constants[18], framePos, constants[1], constants[12]);
                } else if (tick == constants[54]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[136], this.posX + this.width / constants[18], framePos - this.height / constants[45], constants[1], constants[12]);
                } else if (tick == constants[111]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[137], this.posX + this.width / constants[18], framePos - this.height / constants[45], constants[1], constants[12]);
                } else if (tick == constants[118]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[138], this.posX + this.width / constants[18], framePos - this.height / constants[45], constants[1], constants[12]);
                } else if (tick == constants[53]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[139], this.posX + this.width / constants[18], framePos - this.height / constants[45], constants[1], constants[12]);
                }
            }

        }
    }

    /**
     * Drops health to constants[1] and stamps lastFrameTime with the current time, which times
     * draw's fade for kinds constants[13] and constants[14] and the state 1 delay. With ground
     * set, only done is raised and selectFrameSet completes the change when its countdown ends.
     * Without ground, the state switches to constants[0] at once, with actionTimer constants[112]
     * and phase2 taken from -dirX.
     */
    public final void reset() {
        if (opaqueCheck != opaqueCheck);

        this.currentHealth = constants[1];
        this.lastFrameTime = System.currentTimeMillis();
        if (this.ground != null) {
            this.done = constants[0] != 0;
        } else {
            this.done = constants[0] != 0;
            this.currentHealth = constants[1];
            this.state = constants[0];
            this.actionTimer = constants[112];
            this.phase2 = -this.dirX << constants[18];
            this.pauseCount = constants[1];
        }

    }
    public int row;
}
