package game3;

import javax.microedition.lcdui.Image;

/**
 * A placed sprite unit that draws its frame parts, picks frames by type, attacks an aim point
 * within range of its spawn origin and then returns there.
 */
public final class Unit extends Entity {
    private ItemList pathBuffer;
    private int actionTick;
    private int actionTimer;
    private short retreatTimer;
    private int pauseCount;
    private int phase2;
    private long lastFrameTime;
    public int originX, originY;
    public static SpriteDef[] frameDefs;
    public short slot;
    public int kind;
    public boolean active;
    private int frameIndex;
    private int animIndex;
    public int state;
    private static int[] constants;
    public short phase;
    public int dirX = constants[0];
    private byte attackSet;
    private byte fireMode;
    public boolean moving;
    public int depth;
    private Player anchor;
    public short effectType;
    private Player target;
    private int bodyHeight;
    public int currentHealth;
    public static Player defaultMap;
    public int posX, posY;
    private static byte[][] altTable;
    private static byte[][] frameTables;
    private static byte[][] extraTable;

    private static int opaqueCheck;
    public Player ground;
    public static ItemList gameState;
    private byte animSet;
    public boolean animated;
    public boolean frozen;
    public boolean flagQ;
    public boolean onGround;
    public boolean done;
    public boolean airborne;
    public int energy;
    private static Effect cursorKind;
    private Unit parent;
    private int moveStep;
    private static long randomSeed;
    private Behavior controller;

    private int currentFrame;
    private boolean looping;

    /**
     * Draws the frame's parts with a zero tileFlag at the unit's position, flipped to match dirX.
     */
    private void paintParts(Graphics2 gr) {
        if (opaqueCheck != opaqueCheck) {
            int check = opaqueCheck;
        }
        // Any exception, such as a part index outside parts, silently ends drawing of this frame;
        // parts already drawn stay.
        try {
            Frame f = getTypeDef().frames[currentFrame];
            for (int i = constants[1]; i < f.lengths.length; i++) {
                if (f.tileFlags[i] == 0) {
                    Coords c = getTypeDef().parts[f.tileIds[i]];
                    int x1 = c.x, y1 = c.y, w = c.speed, h = c.frame;
                    int dx = f.lengths[i], dy = f.offsets[i];
                    // The source rectangle is clamped to the first image: an origin past the edge
                    // restarts at constants[1] and the size is cut so the region ends at the edge.
                    if (x1 > getTypeDef().images[constants[1]].getWidth())
                        x1 = constants[1];
                    if (y1 > getTypeDef().images[constants[1]].getHeight())
                        y1 = constants[1];
                    if (x1 + w > getTypeDef().images[constants[1]].getWidth())
                        w = getTypeDef().images[constants[1]].getWidth() - x1;
                    if (y1 + h > getTypeDef().images[constants[1]].getHeight())
                        h = getTypeDef().images[constants[1]].getHeight() - y1;
                    int trans = (f.extraBytes[i] == constants[0]) ? constants[18] : constants[1];
                    // facing the other way flips the part and mirrors its offset
                    if (dirX == constants[0]) {
                        // A part already flipped by its frame is drawn unflipped when facing this
                        // way, and the reverse; a flipped part's offset is mirrored, so dx 5 and w
                        // 10 (spanning 5 to 15) becomes -15 (spanning -15 to -5).
                        if (trans == constants[18]) {
                            trans = constants[1];
                            dx += w;
                        } else {
                            trans = constants[18];
                            dx = -(dx + w);
                        }
                    }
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
            int check = opaqueCheck;
        }
        int i6 = x1 - x2;
        int i7 = y1 - y2;
        int i8 = (i6 * i6) + (i7 * i7);
        // Covers zero distance, and also a sum of squares that wraps past the int range to a
        // negative value; both return constants[1] without iterating.
        if (i8 <= 0) {
            return constants[1];
        }
        int i9 = (i8 + constants[0]) / constants[18];
        int i5;
        // Stops once two successive estimates differ by no more than constants[0].
        do {
            i5 = i9;
            i9 = (i9 / constants[18]) + (i8 / (i9 << constants[0]));
        } while (Math.abs(i5 - i9) > constants[0]);
        return i9;
    }

    public final void paintMirrored(Graphics2 gr, int ox, int sy) {
        if (opaqueCheck != opaqueCheck) {
            int check = opaqueCheck;
        }
        try {
            // The frame advances only on ticks where frameTime is a multiple of constants[18],
            // never while state is constants[12], and wraps to index constants[1] after the last
            // pixelData entry.
            if (GameState.frameTime % constants[18] == 0 && state != constants[12]) {
                bodyHeight += constants[0];
                if (bodyHeight > getTypeDef().pixelData.length - constants[0])
                    bodyHeight = constants[1];
                currentFrame = getTypeDef().pixelData[bodyHeight];
            }
            Frame f = getTypeDef().frames[currentFrame];
            for (int i = constants[1]; i < f.lengths.length; i++) {
                // paintMirrored draws only parts with a nonzero tileFlag and paintBackParts only
                // those with zero, so calling both covers each part of the frame once.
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
                    // Every part gets transform constants[18] and an offset mirrored around ox,
                    // whatever dirX is.
                    gr.drawRegion(getTypeDef().images[constants[1]], x1, y1, w, h, constants[18],
                            ox + -(dx + w), sy + dy, constants[1]);
                }
            }
        } catch (Exception e) {
        }
    }

    public final void paintBackParts(Graphics2 gr, int ox, int sy) {
        if (opaqueCheck != opaqueCheck) {
            int check = opaqueCheck;
        }
        try {
            Frame f = getTypeDef().frames[currentFrame];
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
     * Per-tick update, skipped while paused: picks the idle frame by type weight and counts
     * actionTick down.
     */
    private void selectFrameSet() {
        if (opaqueCheck != opaqueCheck) {
            int check = opaqueCheck;
        }
        if (!Settings2.isPaused()) {
            // The frame chosen here from animated and weight is only a default; any weight matched
            // in the chain below overrides it.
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
            actionTick -= constants[0];
            if (actionTick > 0) {
                if ((frameDefs[kind].level != 0) && (posX > originX - frameDefs[kind].sub)) {
                    return;
                }
            } else {
                // When actionTick runs out the unit reacts once to ground, and ground is cleared
                // at the end of either branch.
                if (((ground != null) && done) || (currentHealth == 0)) {
                    state = constants[0];
                    phase2 = ground.facing2 << constants[12];
                    actionTimer = constants[112];
                    pauseCount = constants[1];
                } else {
                    state = constants[17];
                    // The unit turns against the ground's facing and takes state constants[18]
                    // when within constants[47] of it horizontally.
                    if (ground != null) {
                        dirX = -ground.facing2;
                        if (MathUtil.abs(posX - ground.posX) < constants[47]) {
                            state = constants[18];
                        }
                    }
                    pauseCount = phase2 = actionTimer = constants[1];
                    actionTick = constants[1];
                }
                ground = null;
            }
        }
    }

    private int lookupTable(int i) {
        if (opaqueCheck != opaqueCheck) {
            int check = opaqueCheck;
        }
        try {
            // The table is picked by kind relative to constants[3] and the index wraps by its
            // length; a kind with no table, an empty table or a negative i throws, and the catch
            // returns constants[1] instead.
            int i2 = i % frameTables[kind - constants[3]].length;
            return frameTables[kind - constants[3]][i2];
        } catch (Exception e) {
            return constants[1];
        }
    }

    /**
     * Only a unit with health left is woken.
     */
    public final void wake() {
        if (opaqueCheck != opaqueCheck) {
            int check = opaqueCheck;
        }
        if (currentHealth > 0) {
            actionTick = constants[45];
            state = constants[46];
        }
    }

    private void updateMovement2() {
        if (opaqueCheck != opaqueCheck) {
            int check = opaqueCheck;
        }
        // actionTimer 0 is the approach phase and constants[0] the return to the origin; any other
        // value leaves the unit in place.
        if (actionTimer == 0) {
            int i = constants[1];
            int i2 = constants[1];
            // The aim point is the parent's position, replaced by the target's when both are set,
            // and constants[1] on both axes when neither is.
            if (parent != null) {
                i = parent.posX;
                i2 = parent.posY;
            }
            if (target != null) {
                i = target.posX;
                i2 = target.posY;
            }
            // animIndex takes attackSet first so the length check below and the frame lookup read
            // the same layer.
            this.animIndex = attackSet;
            dirX = posX >= i ? constants[1] : constants[0];
            if (animated) {
                frameIndex += constants[0];
                // Running past the end of the layer ends the attack: parent and target are dropped
                // and state becomes constants[18].
                if (frameIndex >= frameDefs[kind].layers[animIndex].length) {
                    frameIndex = constants[1];
                    state = constants[18];
                    parent = null;
                    target = null;
                    actionTimer = constants[1];
                    phase2 = constants[1];
                }
                // The shot fires at one fixed frame near the end of the layer, once per pass;
                // fireMode 0 uses Sound.spawnAt, fireMode constants[0] uses EffectPlayer.spawn and
                // only for a non-negative retreatTimer.
                if (frameIndex == (frameDefs[kind].layers[animIndex].length - constants[18])) {
                    if (fireMode == 0) {
                        Sound.spawnAt((retreatTimer == constants[2]) ? constants[144] : retreatTimer, i, i2,
                                constants[0], (byte) ((dirX == 0) ? constants[2] : constants[0]));
                    } else if ((fireMode == constants[0]) && (retreatTimer >= 0)) {
                        EffectPlayer.spawn(retreatTimer, i, i2, (byte) constants[0], (short) constants[2],
                                (dirX == 0) ? constants[2] : constants[0]);
                    }
                }
                currentFrame = frameDefs[kind].layers[attackSet][frameIndex];
            }
            // Each tick closes a fraction of the gap to the aim, only for a unit with a nonzero
            // level that is moving, on the ground and not frozen.
            if ((frameDefs[kind].level != 0) && !frozen && moving && onGround) {
                posX += (i - posX) / constants[12];
            }
            // Straying further than sub from originX on either side ends the approach and starts
            // the return.
            if (posX > originX + frameDefs[kind].sub) {
                actionTimer = constants[0];
            }
            if (posX < originX - frameDefs[kind].sub) {
                actionTimer = constants[0];
            }
            return;
        }
        if (actionTimer == constants[0]) {
            // Easing back happens only for a unit with a nonzero level that is neither frozen,
            // moving nor on the ground.
            if (frameDefs[kind].level != 0 && !frozen && !moving && !onGround) {
                posX += (originX - posX) / constants[45];
                posY += (originY - posY) / constants[45];
            }
            // The return ends within constants[17] of the origin on both axes, resetting frame and
            // timers.
            if ((MathUtil.abs(originX - posX) < constants[17]) && (MathUtil.abs(originY - posY) < constants[17])) {
                state = constants[18];
                frameIndex = constants[1];
                actionTimer = constants[1];
                phase2 = constants[1];
            }
        }
    }

    public static Unit findActiveSprite() {
        if (opaqueCheck != opaqueCheck) {
            int check = opaqueCheck;
        }
        Unit found = null;
        for (int i = constants[1]; i < ChavesException.units.size(); i++) {
            // Later matches overwrite earlier ones, so the last qualifying unit in
            // ChavesException.units is returned.
            if (((Unit) ChavesException.units.elementAt(i)).state != 0
                    && ((Unit) ChavesException.units.elementAt(i)).state != constants[0]
                    && ((Unit) ChavesException.units.elementAt(i)).currentHealth > 0
                    && ((Unit) ChavesException.units.elementAt(i)).slot != constants[12]) {
                found = (Unit) ChavesException.units.elementAt(i);
            }
        }
        // At least one unit must qualify, since found is dereferenced here.
        if ((!found.animated) && (found.slot != constants[12]))
            Selection.select(found);
        return found;
    }

    /**
     * Makes the player the anchor, resets the timers, enters state constants[12] and picks the
     * start frame by kind.
     */
    public final void setTarget(Player player) {
        if (opaqueCheck != opaqueCheck) {
            int check = opaqueCheck;
        }
        active = (constants[0] != 0);
        this.anchor = player;
        actionTimer = constants[1];
        phase2 = constants[1];
        state = constants[12];
        // Only the first matching branch sets the start frame, so a kind listed in two branches
        // takes the earlier value.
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
            frameIndex = lookupCode(GameState.frameTime);
        } else {
            frameIndex = constants[1];
        }
        animIndex = constants[1];
    }

    public Unit(short phase, boolean flagQ, boolean frozen, boolean airborne, boolean moving, boolean onGround,
            int kind, int energy, int health, int slot, int depth, short x, short y, byte initialState,
            byte effect, boolean animated, boolean looping) {
        moveStep = constants[0];
        pathBuffer = new ItemList();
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
        // originX and originY keep the spawn point; updateMovement2 measures its range from it and
        // eases back to it.
        posX = originX = x;
        posY = originY = y;
        // These kinds start in state constants[8] whatever initialState says.
        if ((kind == constants[3]) || (kind == constants[4]) || (kind == constants[5]) || (kind == constants[6])
                || (kind == constants[7])) {
            state = constants[8];
        } else {
            state = initialState;
        }
        this.depth = depth;
        effectType = (short) effect;
        this.animated = animated;
        // Effect.anchor is static, so the most recently built unit of this kind owns the cursor
        // effect.
        if (kind == constants[7]) {
            cursorKind = new Effect(originX, originY - constants[9]);
            gameState.addElement(cursorKind);
            Effect.anchor = this;
        }
        // sprite images are loaded on first use of this kind
        if (frameDefs[kind].images == null) {
            // Assigning the array before loading marks the kind as loaded, so later units of the
            // same kind skip loadImages.
            frameDefs[kind].images = new Image[constants[1]];
            Resources.getInstance().loadImages(kind);
        }
        // randomSeed is static, so each new unit reseeds the value shared by all units.
        randomSeed = MathUtil.randomRange(constants[10], constants[11]);
        this.looping = looping;
    }
}
