package game7;

import javax.microedition.lcdui.Image;

/**
 * Actor drawing, animation, movement and selection logic.
 */
public final class Actor3 extends SpriteRegistry {
    private int moveDelay;
    private Controller controller;
    public int posX;
    private byte attackMode;
    private Actor target;
    private static Companion companion;
    public boolean grounded;
    public boolean airborne;
    public Actor carried;
    private static long randomValue;
    private int animIndex;
    public int state;
    private int frameIndex3;
    public int layer;
    public short tier;
    public boolean attacked;
    public short variant;
    private boolean special;
    private Actor3 leader;
    public boolean flying;
    private static byte[][] offsetTable;
    public int health;
    private int moveSign;
    public boolean blocking;
    private byte effectType;
    public static Actor focused;
    private int cycleIndex;
    private byte animSet;
    private int speedScale;
    public boolean friendly;
    private static byte[][] moveTable;
    public int facing = constants[0];
    public int homeX;
    private static int[] constants;
    private long lastTime;
    private Actor aimTarget;
    public short actorId;
    public int homeY;
    public static SpriteList overlays;
    private int animStep;
    private static int opaqueGuard;
    private SpriteList attachments;
    public int kind;
    private int frameIndex2;
    public boolean enabled;
    private short cooldown;
    private int actionState;
    public boolean attacking;
    private static byte[][] hitTable;
    public int posY;
    public int reward;
    public static KindData[] frameSets;

    /**
     * Creates an actor of the given kind at the given home position.
     */
    public Actor3(short actorId, boolean enabled, boolean airborne, boolean blocking, boolean flying, boolean attacking,
            int kind, int reward, int health, int tier, int layer, short posX, short posY, byte state, byte variant,
            boolean friendly, boolean special) {
        moveSign = constants[0];
        attachments = new SpriteList();
        lastTime = 0L;
        frameIndex3 = constants[1];
        attacked = constants[0] != 0;
        grounded = constants[1] != 0;
        effectType = (byte) constants[2];
        cycleIndex = constants[1];
        this.enabled = enabled;
        this.airborne = airborne;
        this.blocking = blocking;
        this.flying = flying;
        this.attacking = attacking;
        this.reward = reward;
        this.actorId = actorId;
        this.kind = kind;
        this.health = health;
        this.tier = (short) tier;
        this.posX = posX;
        homeX = posX;
        this.posY = posY;
        homeY = posY;
        // These five kinds ignore the state argument and always start in constants[8].
        if (kind != constants[3] && kind != constants[4] && kind != constants[5] && kind != constants[6]
                && kind != constants[7]) {
            this.state = state;
        } else {
            this.state = constants[8];
        }
        this.layer = layer;
        this.variant = (short) variant;
        this.friendly = friendly;
        if (kind == constants[7]) {
            // companion and Companion.owner are static. Each actor of kind constants[7] adds
            // another overlay and becomes the new owner.
            companion = new Companion(homeX, homeY - constants[9]);
            overlays.addElement(companion);
            Companion.owner = this;
        }
        // Image slots of a kind are loaded on first use
        if (frameSets[kind].images == null) {
            frameSets[kind].images = new Image[constants[1]];
            ResourceLoader.getInstance().loadKind(kind);
        }
        // randomValue is shared by all actors and is redrawn by every construction.
        randomValue = TrigTables.randomBetween(constants[10], constants[11]);
        this.special = special;
    }

    // ===================================================================================
    // Animation, Movement, AI, and Effect Logic (Methods)
    // ===================================================================================

    /**
     * Renders the unflagged layer of the current frame, flipped by facing.
     */
    private void drawBack(ScaledGraphics g) {
        if (opaqueGuard != opaqueGuard){ int guard = opaqueGuard; }
        // Any bad index or unloaded image ends the whole frame silently. Pieces already drawn stay
        // on screen.
        try {
            TileData sr = getKind().actions[this.frameIndex2];
            for (int i = constants[1]; i < sr.spriteY.length; ++i) {
                if (sr.tileTypes[i] != 0) {
                    continue;
                }
                Point4 r1 = getKind().entities[sr.tileIds[i]];
                int x1 = r1.posX;
                int y1 = r1.posY;
                int w1 = r1.speed;
                int h1 = r1.depth;
                int mx = sr.spriteY[i];
                int my = sr.spriteX[i];

                // Clamp the source rectangle to the sheet. An origin past the edge restarts at
                // constants[1], and a width is cut to end at the edge. For example, with a sheet
                // 64 wide, x1 60 and w1 10 draw only 4 columns.
                if (x1 > getKind().images[constants[1]].getWidth()) x1 = constants[1];
                if (y1 > getKind().images[constants[1]].getHeight()) y1 = constants[1];
                if ((x1 + w1) > getKind().images[constants[1]].getWidth()) w1 = getKind().images[constants[1]].getWidth() - x1;
                if ((y1 + h1) > getKind().images[constants[1]].getHeight()) h1 = getKind().images[constants[1]].getHeight() - y1;

                int transform = sr.flags[i] == constants[0] ? constants[18] : constants[1];
                // Facing constants[0] mirrors the frame around posX. An unflipped piece spanning
                // mx to mx + w1 moves to -(mx + w1) to -mx. For example, 3..13 becomes -13..-3.
                if (this.facing == constants[0]) {
                    if (transform == constants[18]) {
                        transform = constants[1];
                        mx += w1;
                    } else {
                        transform = constants[18];
                        mx = -(mx + w1);
                    }
                }
                g.drawRegion(getKind().images[constants[1]], x1, y1, w1, h1,
                        transform, this.posX + mx, this.posY + my, constants[1]);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Calculates an approximate distance between two 2D points using squared distances and integer sqrt.
     */
    public static int approxDistance(int x1, int y1, int x2, int y2) {
        if (opaqueGuard != opaqueGuard){ int guard = opaqueGuard; }
        int dx = x1 - x2;
        int dy = y1 - y2;
        int d = dx * dx + dy * dy;
        // Equal points give d of 0. Very large offsets can overflow the int sum to a negative
        // value, and those also return constants[1].
        if (d <= 0) return constants[1];

        // Integer square root by repeated averaging: each pass combines the current estimate with
        // d divided by a multiple of it. The loop stops once two successive estimates differ by no
        // more than constants[0], so the result is approximate.
        int x = (d + constants[0]) / constants[18];
        int xn;
        do {
            xn = x;
            x = x / constants[18] + d / (x << constants[0]);
        } while (Math.abs(xn - x) > constants[0]);
        return x;
    }

    /**
     * Advances the idle frame cycle and renders the flagged layer mirrored at the given position.
     */
    public final void drawMirrored(ScaledGraphics g, int x, int y) {
        if (opaqueGuard != opaqueGuard){ int guard = opaqueGuard; }
        try {
            // The idle cycle advances only on frames divisible by constants[18] and never in the
            // hit state constants[12]. cycleIndex wraps to constants[1] after the last paletteData
            // entry.
            if (MainGameCanvas.frameCounter % constants[18] == 0 && this.state != constants[12]) {
                this.cycleIndex += constants[0];
                if (this.cycleIndex > getKind().paletteData.length - constants[0]) {
                    this.cycleIndex = constants[1];
                }
                this.frameIndex2 = getKind().paletteData[this.cycleIndex];
            }

            TileData sr = getKind().actions[this.frameIndex2];
            for (int i = constants[1]; i < sr.spriteY.length; ++i) {
                if (sr.tileTypes[i] == 0) {
                    continue;
                }
                Point4 r1 = getKind().entities[sr.tileIds[i]];
                int x1 = r1.posX;
                int y1 = r1.posY;
                int w1 = r1.speed;
                int h1 = r1.depth;
                int mx = sr.spriteY[i];
                int my = sr.spriteX[i];

                if (x1 > getKind().images[constants[1]].getWidth()) x1 = constants[1];
                if (y1 > getKind().images[constants[1]].getHeight()) y1 = constants[1];
                if ((x1 + w1) > getKind().images[constants[1]].getWidth()) w1 = getKind().images[constants[1]].getWidth() - x1;
                if ((y1 + h1) > getKind().images[constants[1]].getHeight()) h1 = getKind().images[constants[1]].getHeight() - y1;

                // Unlike drawBack, facing is ignored here. Pieces are always drawn with transform
                // constants[18] and mirrored around x.
                g.drawRegion(getKind().images[constants[1]], x1, y1, w1, h1,
                        constants[18], (x + (-(mx + w1))), (y + my), constants[1]);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Renders the unflagged layer of the current frame mirrored at the given position.
     */
    public final void drawSolid(ScaledGraphics g, int x, int y) {
        if (opaqueGuard != opaqueGuard){ int guard = opaqueGuard; }
        try {
            TileData sr = getKind().actions[this.frameIndex2];
            for (int i = constants[1]; i < sr.spriteY.length; ++i) {
                if (sr.tileTypes[i] != 0) {
                    continue;
                }
                Point4 r1 = getKind().entities[sr.tileIds[i]];
                int x1 = r1.posX;
                int y1 = r1.posY;
                int w1 = r1.speed;
                int h1 = r1.depth;
                int mx = sr.spriteY[i];
                int my = sr.spriteX[i];

                if (x1 > getKind().images[constants[1]].getWidth()) x1 = constants[1];
                if (y1 > getKind().images[constants[1]].getHeight()) y1 = constants[1];
                if ((x1 + w1) > getKind().images[constants[1]].getWidth()) w1 = getKind().images[constants[1]].getWidth() - x1;
                if ((y1 + h1) > getKind().images[constants[1]].getHeight()) h1 = getKind().images[constants[1]].getHeight() - y1;

                g.drawRegion(getKind().images[constants[1]], x1, y1, w1, h1,
                        constants[18], (x + (-(mx + w1))), (y + my), constants[1]);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Selects and sets the current animation frame based on the actor's kind and state.
     */
    private void chooseAnimation() {
        if (opaqueGuard != opaqueGuard){ int guard = opaqueGuard; }
        // While muted nothing changes, not even the moveDelay countdown, so a carried actor stays
        // carried.
        if (Notifier.isMuted()) {
            return;
        }
        // The friendly choice is only a default. The chain below overwrites it for every matching
        // height, friendly or not.
        frameIndex2 = friendly
                ? (getKind().height != constants[92] ? (getKind().height != constants[89] ? (getKind().height != constants[71] ? (getKind().height != constants[79] ? constants[43] : constants[54]) : constants[45]) : constants[16]) : constants[16])
                : constants[18];

        // The first matching branch wins, so a height listed twice keeps its earlier frame.
        if (getKind().height == constants[19] || getKind().height == constants[20]) {
            frameIndex2 = constants[12];
        } else if (getKind().height == constants[75]) {
            frameIndex2 = constants[111];
        } else if (getKind().height == constants[107] || getKind().height == constants[33] || getKind().height == constants[108] || getKind().height == constants[109] || getKind().height == constants[110]) {
            frameIndex2 = constants[12];
        } else if (getKind().height == constants[3] || getKind().height == constants[21] || getKind().height == constants[6] || getKind().height == constants[4] || getKind().height == constants[22]) {
            frameIndex2 = constants[46];
        } else if (getKind().height == constants[31] || getKind().height == constants[32]) {
            frameIndex2 = constants[44];
        } else if (getKind().height == constants[25] || getKind().height == constants[24] || getKind().height == constants[27] || getKind().height == constants[7]) {
            frameIndex2 = constants[45];
        } else if (getKind().height == constants[42]) {
            frameIndex2 = constants[43];
        } else if (getKind().height == constants[26]) {
            frameIndex2 = constants[17];
        } else if (getKind().height == constants[5]) {
            frameIndex2 = constants[8];
        }

        // moveDelay counts down once per call. At zero or below, the actor leaves the carried
        // state.
        this.moveDelay -= constants[0];
        if (this.moveDelay > 0) {
            if (frameSets[this.kind].version != 0) {
                if (this.posX > (this.homeX - frameSets[this.kind].flags)) {
                    frameSets[this.kind].getClass();
                }
            }
        } else {
            // && binds tighter than ||, so this branch runs when a carrier exists and the actor is
            // grounded, or whenever health is 0.
            if (this.carried != null && this.grounded || this.health == 0) {
                this.state = constants[0];
                this.speedScale = (this.carried.facing << constants[12]);
                this.actionState = constants[112];
                this.animStep = constants[1];
            } else {
                this.state = constants[17];
                int zero = constants[1];
                this.animStep = zero;
                this.speedScale = zero;
                this.actionState = zero;
                this.moveDelay = constants[1];

                if (this.carried != null) {
                    // The released actor faces away from its carrier. It switches to state
                    // constants[18] when still within constants[47] horizontally.
                    this.facing = -this.carried.facing;
                    if (TrigTables.abs(this.posX - this.carried.posX) < constants[47]) {
                        this.state = constants[18];
                    }
                }
            }
            // Cleared on both release paths, so the next countdown expiry starts without a
            // carrier.
            this.carried = null;
        }
    }

    /**
     * Reads an offset value from the offset table.
     */
    private int readOffset(int value) {
        if (opaqueGuard != opaqueGuard){ int guard = opaqueGuard; }
        try {
            // Each kind from constants[3] up owns a row, and value wraps by the row's length. A
            // negative value or a kind below constants[3] indexes out of range and yields
            // constants[1].
            int idx = value % offsetTable[this.kind - constants[3]].length;
            return offsetTable[this.kind - constants[3]][idx];
        } catch (Exception ignored) {
            return constants[1];
        }
    }

    /**
     * Wakes the actor and resets its movement delay and state.
     */
    public final void wake() {
        if (opaqueGuard != opaqueGuard){ int guard = opaqueGuard; }
        // Actors with health 0 or below are not woken.
        if (this.health > 0) {
            this.moveDelay = constants[45];
            this.state = constants[46];
        }
    }

    /**
     * Moves the actor towards its target and back home, playing the attack animation on the way.
     */
    private void updateMovement2() {
        if (opaqueGuard != opaqueGuard){ int guard = opaqueGuard; }
        if (this.actionState == 0) {
            int targetX = constants[1];
            int targetY = constants[1];

            // The target wins over the leader. With neither, the actor aims at (constants[1],
            // constants[1]).
            if (this.leader != null) {
                targetX = this.leader.posX;
                targetY = this.leader.posY;
            }
            if (this.target != null) {
                targetX = this.target.posX;
                targetY = this.target.posY;
            }

            this.animIndex = this.animSet;
            this.facing = this.posX >= targetX ? constants[1] : constants[0];

            if (this.friendly) {
                this.frameIndex3 += constants[0];
                // When the attack animation runs out, the actor drops leader and target and
                // returns to state constants[18].
                if (this.frameIndex3 >= frameSets[this.kind].masks[this.animIndex].length) {
                    this.frameIndex3 = constants[1];
                    this.state = constants[18];
                    this.leader = null;
                    this.target = null;
                    this.actionState = constants[1];
                    this.speedScale = constants[1];
                }
                // The effect fires once per pass, on the frame constants[18] steps before the end
                // of the mask row.
                if (this.frameIndex3 == frameSets[this.kind].masks[this.animIndex].length - constants[18]) {
                    if (this.attackMode == 0) {
                        // A cooldown of constants[2] is mapped to effect kind constants[144]. Any
                        // other value is used directly as the effect kind.
                        int effectKind = this.cooldown == constants[2] ? constants[144] : this.cooldown;
                        Effect3.spawnWithFlip(effectKind, targetX, targetY, constants[0], (byte) (this.facing == 0 ? constants[2] : constants[0]));
                    } else if (this.attackMode == constants[0] && this.cooldown >= 0) {
                        Animator.spawn(this.cooldown, targetX, targetY, (byte) constants[0], (short) constants[2], this.facing == 0 ? constants[2] : constants[0]);
                    }
                }
                this.frameIndex2 = frameSets[this.kind].masks[this.animIndex][this.frameIndex3];
            }

            if (frameSets[this.kind].version != 0) {
                if (!this.airborne && this.flying && this.attacking) {
                    // Moves a fraction of the remaining gap each tick. Integer division stops
                    // movement once the gap is smaller than the divisor.
                    this.posX += (targetX - this.posX) / constants[12];
                }
            }

            // Straying more than flags from homeX on either side switches to the return phase.
            if (this.posX > (this.homeX + frameSets[this.kind].flags)) {
                this.actionState = constants[0];
            }
            if (this.posX < (this.homeX - frameSets[this.kind].flags)) {
                this.actionState = constants[0];
            }

        } else if (this.actionState == constants[0]) {
            if (frameSets[this.kind].version != 0) {
                if (!this.airborne && !this.flying && !this.attacking) {
                    this.posX += (this.homeX - this.posX) / constants[45];
                    this.posY += (this.homeY - this.posY) / constants[45];
                }
            }

            // Home counts as reached within constants[17] on both axes. Only then does the actor
            // go back to state constants[18] and the first phase.
            if (TrigTables.abs(this.homeX - this.posX) < constants[17]
                    && TrigTables.abs(this.homeY - this.posY) < constants[17]) {
                this.state = constants[18];
                this.frameIndex3 = constants[1];
                this.actionState = constants[1];
                this.speedScale = constants[1];
            }
        }
    }

    /**
     * Finds the last living actor in an active state and selects it when it is hostile.
     */
    public static Actor3 findActiveTarget() {
        if (opaqueGuard != opaqueGuard){ int guard = opaqueGuard; }
        Actor3 found = null;
        for (int i = constants[1]; i < GameState.actors.size(); ++i) {
            // Every element of GameState.actors is cast to Actor3. The last qualifying actor in
            // list order wins.
            if (((Actor3) GameState.actors.elementAt(i)).state != 0
                    && ((Actor3) GameState.actors.elementAt(i)).state != constants[0]
                    && ((Actor3) GameState.actors.elementAt(i)).health > 0
                    && ((Actor3) GameState.actors.elementAt(i)).tier != constants[12]) {
                found = (Actor3) GameState.actors.elementAt(i);
            }
        }
        // A friendly result is still returned but is never selected.
        if (found != null && !found.friendly && found.tier != constants[12]) {
            BaseTask.select(found);
        }
        return found;
    }

    /**
     * Puts this actor into the hit state caused by the given actor and picks the hit animation frame.
     */
    public final void attach(Actor actor) {
        if (opaqueGuard != opaqueGuard){ int guard = opaqueGuard; }
        // The attacker becomes the aim target. Movement phase and speed reset before the per-kind
        // hit frame is picked.
        this.attacked = constants[0] != 0;
        this.aimTarget = actor;
        this.actionState = constants[1];
        this.speedScale = constants[1];
        this.state = constants[12];

        if (this.kind == constants[19] || this.kind == constants[20]) {
            this.frameIndex3 = constants[1];
        } else if (this.kind == constants[3] || this.kind == constants[21] || this.kind == constants[6] || this.kind == constants[4]) {
            this.frameIndex3 = constants[44];
        } else if (this.kind == constants[107] || this.kind == constants[108] || this.kind == constants[109] || this.kind == constants[110]) {
            this.frameIndex3 = constants[18];
        } else if (this.kind == constants[5]) {
            this.frameIndex3 = constants[46];
        } else if (this.kind == constants[25] || this.kind == constants[27] || this.kind == constants[28] || this.kind == constants[30] || this.kind == constants[29]) {
            this.frameIndex3 = constants[12];
        } else if (this.kind == constants[26] || this.kind == constants[33] || this.kind == constants[41]) {
            this.frameIndex3 = constants[45];
        } else if (this.kind == constants[40] || this.kind == constants[3] || this.kind == constants[5] || this.kind == constants[21] || this.kind == constants[4] || this.kind == constants[42]) {
            this.frameIndex3 = lookupStep(MainGameCanvas.frameCounter);
        } else {
            this.frameIndex3 = constants[1];
        }
        this.animIndex = constants[1];
    }

}
