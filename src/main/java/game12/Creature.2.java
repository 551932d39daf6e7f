package game12;

import javax.microedition.lcdui.Image;

/**
 * Enemy or NPC on the map, built from a per-type template in blocks. The static constants, blocks
 * and effectList arrays must be filled before the first Creature is built, because field
 * initialisers and the constructor read them.
 */
public final class Creature extends Entity {
    private int hurtTimer;
    private Owner owner;
    public int posX;
    private byte attackKind;
    private Actor target;
    private static Zone player;
    public boolean retaliates;
    public boolean stationary;
    public Actor lastHitter;
    private static long spawnDelay;
    private int sequence;
    public int state;
    private int animStep;
    public int depth;
    public short group;
    public boolean engaged;
    public short iconType;
    private boolean special;
    private Creature invoker;
    public boolean canChase;
    private static byte[][] frameTable;
    public int health;
    private int mode;
    public boolean attacking;
    private byte aiMode;
    public static Actor selected;
    private int frameIndex;
    private byte attackSequence;
    private int knockback;
    public boolean animated;
    private static byte[][] pathTable;
    public int facing = Creature.constants[0];
    public int homeX;
    private static int[] constants;
    private long timestamp;
    private Actor attacker;
    public short kind;
    public int homeY;
    public static SyncVector effectList;
    private int recoil;
    private static int guard;
    private SyncVector children;
    public int type;
    private int frame;
    public boolean solid;
    private short projectileId;
    private int phase;
    public boolean canFollow;
    private static byte[][] jumpTable;
    public int posY;
    public int strength;
    public static GameData[] blocks;

    /**
     * Home position starts equal to the spawn position; later movement is bounded by homeX plus or
     * minus the template's kind value.
     */
    public Creature(short kind, boolean solid, boolean stationary, boolean attacking, boolean canChase,
            boolean canFollow, int type, int strength, int health, int group, int depth, short posX, short posY,
            byte state, byte iconType, boolean animated, boolean special) {
        mode = constants[0];
        children = new SyncVector();
        timestamp = 0L;
        animStep = constants[1];
        engaged = constants[0] != 0;
        retaliates = constants[1] != 0;
        aiMode = (byte) constants[2];
        frameIndex = constants[1];
        this.solid = solid;
        this.stationary = stationary;
        this.attacking = attacking;
        this.canChase = canChase;
        this.canFollow = canFollow;
        this.strength = strength;
        this.kind = kind;
        this.type = type;
        this.health = health;
        this.group = (short) group;
        this.posX = posX;
        homeX = posX;
        this.posY = posY;
        homeY = posY;

        // These five types ignore the state argument and always start in state constants[8].
        if (type != constants[3] && type != constants[4] && type != constants[5] && type != constants[6]
                && type != constants[7]) {
            this.state = state;
        } else {
            this.state = constants[8];
        }

        this.depth = depth;
        this.iconType = (short) iconType;
        this.animated = animated;

        // Only one creature of this type is tracked: each new one replaces the shared Zone and
        // Zone.player, and adds another Zone to effectList.
        if (type == constants[7]) {
            player = new Zone(homeX, homeY - constants[9]);
            effectList.addElement(player);
            Zone.player = this;
        }

        // A non-null images array marks the type as loaded, so the template loader runs only for
        // the first creature of each type.
        if (blocks[type].images == null) {
            blocks[type].images = new Image[constants[1]];
            ResourceLoader.getInstance().loadTemplate(type);
        }

        // spawnDelay is static, so every construction rerolls the one value shared by all
        // creatures.
        spawnDelay = TrigLookup.randomRange(constants[10], constants[11]);
        this.special = special;
    }

    /**
     * Draws only the parts whose tileFlags entry is zero; paintMirrored draws the others. offsetsY
     * supplies the horizontal offset and offsetsX the vertical one.
     */
    private void paintFrame(ScaledGraphics g) {
        if (guard != guard) {
            int value = guard;
        }
        try {
            Frame frameData = getTemplate().frames[frame];
            for (int i = constants[1]; i < frameData.offsetsY.length; i++) {
                if (frameData.tileFlags[i] == 0) {
                    GameData data = getTemplate();
                    byte tileId = frameData.tileIds[i];
                    Motion sprite;
                    int ex = (sprite = data.sprites[tileId]).x;
                    int ey = sprite.y;
                    int ew = sprite.speed;
                    int eh = sprite.kind;
                    int ox = frameData.offsetsY[i];
                    short oy = frameData.offsetsX[i];

                    // Clamp the source rectangle to the template image so drawRegion never reads
                    // outside it; a start past the edge falls back to constants[1].
                    if (ex > getTemplate().images[constants[1]].getWidth()) {
                        ex = constants[1];
                    }
                    if (ey > getTemplate().images[constants[1]].getHeight()) {
                        ey = constants[1];
                    }
                    if (ex + ew > getTemplate().images[constants[1]].getWidth()) {
                        ew = getTemplate().images[constants[1]].getWidth() - ex;
                    }
                    if (ey + eh > getTemplate().images[constants[1]].getHeight()) {
                        eh = getTemplate().images[constants[1]].getHeight() - ey;
                    }

                    int transform = frameData.scripts[i] == constants[0] ? constants[18] : constants[1];

                    // facing the other way swaps the mirroring of each part
                    if (facing == constants[0]) {
                        if (transform == constants[18]) {
                            transform = constants[1];
                            ox += ew;
                        } else {
                            transform = constants[18];
                            // The offset becomes the negated right edge, so the part lands at the
                            // matching spot on the other side of posX.
                            ox = -(ox + ew);
                        }
                    }

                    g.drawRegion(getTemplate().images[constants[1]], ex, ey, ew, eh,
                            transform, posX + ox, posY + oy, constants[1]);
                }
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Returns the integer distance between two points. The squared sum is int arithmetic, so a
     * zero sum or one that wrapped negative takes the early return and never reaches the division.
     */
    public static int distance(int x1, int y1, int x2, int y2) {
        if (guard != guard) {
            int value = guard;
        }
        int dx = x1 - x2;
        int dy = y1 - y2;
        int dist2;

        if ((dist2 = dx * dx + dy * dy) <= 0) {
            return constants[1];
        }

        // integer square root by Newton's iteration
        int x = (dist2 + constants[0]) / constants[18];
        int previous;
        do {
            previous = x;
            // The loop ends once two successive estimates differ by no more than constants[0], and
            // that last estimate is returned.
            x = x / constants[18] + dist2 / (x << constants[0]);
        } while (Math.abs(previous - x) > constants[0]);

        return x;
    }

    /**
     * Besides drawing, this advances the shared animation: every constants[18]-th frame tick,
     * unless state is constants[12], frameIndex steps through the template's pixels list and wraps
     * back to constants[1] after the last entry.
     */
    public final void paintMirrored(ScaledGraphics g, int x, int y) {
        if (guard != guard) {
            int value = guard;
        }
        try {
            if (GameView.frameTick % constants[18] == 0 && state != constants[12]) {
                frameIndex += constants[0];
                if (frameIndex > getTemplate().pixels.length - constants[0]) {
                    frameIndex = constants[1];
                }
                frame = getTemplate().pixels[frameIndex];
            }

            Frame frameData = getTemplate().frames[frame];
            for (int i = constants[1]; i < frameData.offsetsY.length; i++) {
                if (frameData.tileFlags[i] != 0) {
                    GameData data = getTemplate();
                    byte tileId = frameData.tileIds[i];
                    Motion sprite;
                    int ex = (sprite = data.sprites[tileId]).x;
                    int ey = sprite.y;
                    int ew = sprite.speed;
                    int eh = sprite.kind;
                    short ox = frameData.offsetsY[i];
                    short oy = frameData.offsetsX[i];

                    if (ex > getTemplate().images[constants[1]].getWidth()) {
                        ex = constants[1];
                    }
                    if (ey > getTemplate().images[constants[1]].getHeight()) {
                        ey = constants[1];
                    }
                    if (ex + ew > getTemplate().images[constants[1]].getWidth()) {
                        ew = getTemplate().images[constants[1]].getWidth() - ex;
                    }
                    if (ey + eh > getTemplate().images[constants[1]].getHeight()) {
                        eh = getTemplate().images[constants[1]].getHeight() - ey;
                    }

                    // Every part drawn here uses the same transform, and its offset is flipped
                    // about x.
                    g.drawRegion(getTemplate().images[constants[1]], ex, ey, ew, eh,
                            constants[18], x + -(ox + ew), y + oy,
                            constants[1]);
                }
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Draws the zero-flag parts at an explicit position with the same transform and flipped offset
     * as paintMirrored, but never advances the animation.
     */
    public final void paintNormal(ScaledGraphics g, int x, int y) {
        if (guard != guard) {
            int value = guard;
        }
        try {
            Frame frameData = getTemplate().frames[frame];
            for (int i = constants[1]; i < frameData.offsetsY.length; i++) {
                if (frameData.tileFlags[i] == 0) {
                    GameData data = getTemplate();
                    byte tileId = frameData.tileIds[i];
                    Motion sprite;
                    int ex = (sprite = data.sprites[tileId]).x;
                    int ey = sprite.y;
                    int ew = sprite.speed;
                    int eh = sprite.kind;
                    short ox = frameData.offsetsY[i];
                    short oy = frameData.offsetsX[i];

                    if (ex > getTemplate().images[constants[1]].getWidth()) {
                        ex = constants[1];
                    }
                    if (ey > getTemplate().images[constants[1]].getHeight()) {
                        ey = constants[1];
                    }
                    if (ex + ew > getTemplate().images[constants[1]].getWidth()) {
                        ew = getTemplate().images[constants[1]].getWidth() - ex;
                    }
                    if (ey + eh > getTemplate().images[constants[1]].getHeight()) {
                        eh = getTemplate().images[constants[1]].getHeight() - ey;
                    }

                    g.drawRegion(getTemplate().images[constants[1]], ex, ey, ew, eh,
                            constants[18], x + -(ox + ew), y + oy,
                            constants[1]);
                }
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    private void updateAnimation() {
        if (guard != guard) {
            int value = guard;
        }
        // While muted nothing below runs, including the hurt-timer countdown.
        if (Settings.isMuted()) {
            return;
        }

        // The template width picks a default frame; the chain below then overrides it for the
        // widths it lists.
        frame = animated
                ? (getTemplate().width == constants[92]
                ? constants[16]
                : getTemplate().width == constants[89]
                ? constants[16]
                : getTemplate().width == constants[71]
                ? constants[45]
                : getTemplate().width == constants[79]
                ? constants[54]
                : constants[43])
                : constants[18];

        if (getTemplate().width == constants[19] ||
            getTemplate().width == constants[20]) {
            frame = constants[12];
        } else if (getTemplate().width == constants[75]) {
            frame = constants[111];
        } else if (getTemplate().width == constants[107] ||
                   getTemplate().width == constants[33] ||
                   getTemplate().width == constants[108] ||
                   getTemplate().width == constants[109] ||
                   getTemplate().width == constants[110]) {
            frame = constants[12];
        } else if (getTemplate().width == constants[3] ||
                   getTemplate().width == constants[21] ||
                   getTemplate().width == constants[6] ||
                   getTemplate().width == constants[4] ||
                   getTemplate().width == constants[22]) {
            frame = constants[46];
        } else if (getTemplate().width == constants[31] ||
                   getTemplate().width == constants[32]) {
            frame = constants[44];
        } else if (getTemplate().width == constants[25] ||
                   getTemplate().width == constants[24] ||
                   getTemplate().width == constants[27] ||
                   getTemplate().width == constants[7]) {
            frame = constants[45];
        } else if (getTemplate().width == constants[42]) {
            frame = constants[43];
        } else if (getTemplate().width == constants[26]) {
            frame = constants[17];
        } else if (getTemplate().width == constants[5]) {
            frame = constants[8];
        }

        // The timer counts down once per call. While it is positive, a variant template still
        // inside its left bound returns early and keeps the hurt state.
        hurtTimer -= constants[0];
        if (hurtTimer > 0) {
            if (blocks[type].variant != 0 && posX > homeX - blocks[type].kind) {
                return;
            }
        } else {
            // When the timer runs out, a retaliating creature that was hit, or one with no health
            // left, switches to state constants[0] and takes knockback from the hitter's facing.
            if (lastHitter != null && retaliates || health == 0) {
                state = constants[0];
                knockback = lastHitter.facing << constants[12];
                phase = constants[112];
                recoil = constants[1];
            } else {
                state = constants[17];
                if (lastHitter != null) {
                    // Turn to face the hitter; if it stands closer than constants[47]
                    // horizontally, use state constants[18] instead.
                    facing = -lastHitter.facing;

                    if (TrigLookup.abs(posX - lastHitter.posX) < constants[47]) {
                        state = constants[18];
                    }
                }
                int zero = constants[1];
                recoil = zero;
                knockback = zero;
                phase = zero;
                hurtTimer = constants[1];
            }

            // Clearing the hitter means each hit is handled only once.
            lastHitter = null;
        }
    }

    /**
     * Rows of frameTable are indexed from type constants[3], and the index wraps around the row
     * length. A type below that offset, a missing row or an empty row (modulo by zero) all return
     * constants[1].
     */
    private int lookupFrame(int index) {
        if (guard != guard) {
            int value = guard;
        }
        try {
            int frameTableIndex = index % frameTable[type - constants[3]].length;
            return frameTable[type - constants[3]][frameTableIndex];
        } catch (Exception e) {
            return constants[1];
        }
    }

    public final void hurt() {
        if (guard != guard) {
            int value = guard;
        }
        // Creatures with no health ignore further hits.
        if (health > 0) {
            hurtTimer = constants[45];
            state = constants[46];
        }
    }

    /**
     * Phase 0 runs the attack animation and chases; phase constants[0] walks back home.
     */
    private void updateAttack() {
        if (guard != guard) {
            int value = guard;
        }
        if (phase == 0) {
            int targetX = constants[1];
            int targetY = constants[1];
            if (invoker != null) {
                targetX = invoker.posX;
                targetY = invoker.posY;
            }
            // A direct target overrides the invoker's position. With neither, the aim point is
            // constants[1], constants[1].
            if (target != null) {
                targetX = target.posX;
                targetY = target.posY;
            }
            sequence = attackSequence;
            facing = posX >= targetX ? constants[1] : constants[0];
            if (animated) {
                animStep += constants[0];
                // At the end of the sequence the attack finishes and both target references are
                // dropped. The launch test below then sees the reset step.
                if (animStep >= blocks[type].sequences[sequence].length) {
                    animStep = constants[1];
                    state = constants[18];
                    invoker = null;
                    target = null;
                    phase = constants[1];
                    knockback = constants[1];
                }
                // the shot leaves on the next-to-last step of the attack sequence
                if (animStep == blocks[type].sequences[sequence].length - constants[18]) {
                    if (attackKind == 0) {
                        Effect.spawn(projectileId == constants[2] ? constants[144] : (int) projectileId,
                                targetX, targetY, constants[0],
                                (byte) (facing == 0 ? constants[2] : constants[0]));
                    } else if (attackKind == constants[0] && projectileId >= 0) {
                        Missile.launch(projectileId, targetX, targetY, (byte) constants[0],
                                (short) constants[2], facing == 0 ? constants[2] : constants[0]);
                    }
                }
                frame = blocks[type].sequences[attackSequence][animStep];
            }
            if (blocks[type].variant != 0 && !stationary && canChase && canFollow) {
                // Closes a fixed fraction of the gap each call, so the steps shrink as the
                // creature nears the target.
                posX += (targetX - posX) / constants[12];
            }
            // Leaving the homeX plus or minus kind band ends the chase and starts the return
            // phase.
            if (posX > homeX + blocks[type].kind) {
                phase = constants[0];
            }
            if (posX < homeX - blocks[type].kind) {
                phase = constants[0];
                return;
            }
            return;
        }
        if (phase == constants[0]) {
            if (blocks[type].variant != 0 && !stationary && !canChase && !canFollow) {
                // Integer division makes the step zero once the gap is under constants[45], so
                // arrival depends on the threshold test below.
                posX += (homeX - posX) / constants[45];
                posY += (homeY - posY) / constants[45];
            }
            if (TrigLookup.abs(homeX - posX) < constants[17] && TrigLookup.abs(homeY - posY) < constants[17]) {
                state = constants[18];
                animStep = constants[1];
                phase = constants[1];
                knockback = constants[1];
            }
        }
    }

    /**
     * Keeps the last qualifying creature in Level.creatures, not the first or the nearest. Returns
     * null when none qualifies.
     */
    public static Creature pickTarget() {
        if (guard != guard) {
            int value = guard;
        }
        Creature found = null;
        for (int i = constants[1]; i < Level.creatures.size(); i++) {
            if (((Creature) Level.creatures.elementAt(i)).state != 0
                    && ((Creature) Level.creatures.elementAt(i)).state != constants[0]
                    && ((Creature) Level.creatures.elementAt(i)).health > 0
                    && ((Creature) Level.creatures.elementAt(i)).group != constants[12]) {
                found = (Creature) Level.creatures.elementAt(i);
            }
        }
        // Only creatures that are not animated get locked on, though any match is returned.
        if (found != null && !found.animated && found.group != constants[12]) {
            Targeting.lockOn(found);
        }
        return found;
    }

    /**
     * Abandons any running attack and enters state constants[12]. The type then decides which step
     * of the sequence the reaction starts from.
     */
    public final void onAttacked(Actor attacker) {
        if (guard != guard) {
            int value = guard;
        }
        engaged = constants[0] != 0;
        this.attacker = attacker;
        phase = constants[1];
        knockback = constants[1];
        state = constants[12];
        if (type != constants[19] && type != constants[20]) {
            if (type != constants[3] && type != constants[21] && type != constants[6] && type != constants[4]) {
                if (type != constants[107] && type != constants[108] && type != constants[109]
                        && type != constants[110]) {
                    if (type == constants[5]) {
                        animStep = constants[46];
                    } else if (type != constants[25] && type != constants[27] && type != constants[28]
                            && type != constants[30] && type != constants[29]) {
                        if (type != constants[26] && type != constants[33] && type != constants[41]) {
                            if (type != constants[40] && type != constants[3] && type != constants[5]
                                    && type != constants[21] && type != constants[4] && type != constants[42]) {
                                animStep = constants[1];
                            } else {
                                // These types start from a step chosen from the frame tick, so
                                // creatures hit together do not move in step.
                                animStep = pickStep(GameView.frameTick);
                            }
                        } else {
                            animStep = constants[45];
                        }
                    } else {
                        animStep = constants[12];
                    }
                } else {
                    animStep = constants[18];
                }
            } else {
                animStep = constants[44];
            }
        } else {
            animStep = constants[1];
        }
        sequence = constants[1];
    }
}
