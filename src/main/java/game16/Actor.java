package game16;

import javax.microedition.lcdui.Image;

/**
 * An enemy or scenery actor with a position, a home point and health; it attacks toward a partner
 * or anchor and walks back home. Images are shared per kind through actorTypes, and every static
 * field is shared by all actors.
 */
public final class Actor extends DisplayList {
    private int cooldown2;
    private ItemInfo attachedItem;
    public int posX;
    private byte actionMode;
    private Unit anchor;
    private static HitZone hitZone;
    public boolean hasTarget;
    public boolean locked;
    public Unit linkedActor;
    private static long randomSeed;
    private int animFrame;
    public int state;
    private int frameIndex2;
    public int maxHealth;
    public short slot;
    public boolean effectPending;
    public short alternateWeapon;
    private boolean active;
    private Actor partner;
    public boolean walking;
    private static byte[][] lookupTable;
    public int health;
    private int phase;
    public boolean collidable;
    private byte frameIndex;
    public static Unit focusActor;
    private int bodyHeight;
    private byte animSet;
    private int baseOffset;
    public boolean aggressive;
    private static byte[][] secondaryTable;
    /**
     * This initializer runs before the constructor body, so constants must be filled before any
     * Actor is created.
     */
    public int facing = Actor.constants[0];
    public int homeX;
    private static int[] constants;
    private long elapsed;
    private Unit backLayer;
    public short seed;
    public int homeY;
    public static SyncVector hitZones;
    private int cooldown;
    private static int dummy;
    private SyncVector behavior;
    public int kind;
    private int currentFrame;
    public boolean boss;
    private short effectId;
    private int animationTick;
    public boolean airborne;
    private static byte[][] frameTable;
    public int posY;
    public int spawnRange;
    public static GameData[] actorTypes;

    public Actor(short seed, boolean boss, boolean locked, boolean collidable, boolean walking, boolean airborne,
            int kind, int spawnRange, int health, int slot, int maxHealth, short posX, short posY, byte state,
            byte alternateWeapon, boolean aggressive, boolean active) {
        phase = constants[0];
        behavior = new SyncVector();
        elapsed = 0L;
        frameIndex2 = constants[1];
        effectPending = constants[0] != 0;
        hasTarget = constants[1] != 0;
        frameIndex = (byte) constants[2];
        bodyHeight = constants[1];
        this.boss = boss;
        this.locked = locked;
        this.collidable = collidable;
        this.walking = walking;
        this.airborne = airborne;
        this.spawnRange = spawnRange;
        this.seed = seed;
        this.kind = kind;
        this.health = health;
        this.slot = (short) slot;
        this.posX = posX;
        homeX = posX;
        this.posY = posY;
        homeY = posY;
        // The kinds constants[3] to constants[7] ignore the state argument and always start in
        // state constants[8].
        if (kind != constants[3] && kind != constants[4] && kind != constants[5] && kind != constants[6]
                && kind != constants[7]) {
            this.state = state;
        } else {
            this.state = constants[8];
        }
        this.maxHealth = maxHealth;
        this.alternateWeapon = (short) alternateWeapon;
        this.aggressive = aggressive;
        if (kind == constants[7]) {
            // Kind constants[7] adds a hit zone constants[9] above its home point. hitZone and
            // HitZone.owner are static, so the most recently built actor of that kind owns them.
            hitZone = new HitZone(homeX, homeY - constants[9]);
            hitZones.addElement(hitZone);
            HitZone.owner = this;
        }
        // images of this actor type are loaded on first use
        if (actorTypes[kind].images == null) {
            actorTypes[kind].images = new Image[constants[1]];
            // This runs after the array is allocated, so the loader fills that array. Later actors
            // of the same kind then skip loading.
            ResourceLoader.getInstance().loadActorImages(kind);
        }
        // randomSeed is static, so each new actor rerolls the one value that all actors share.
        randomSeed = TrigTable.randomBetween(constants[10], constants[11]);
        this.active = active;
    }

    /**
     * Draws the current frame's tiles whose flag is zero, relative to posX and posY. Any exception
     * ends the frame quietly, so a bad index drops the rest of the tiles.
     */
    private void drawFrame(ScaledGraphics g) {
        if (dummy != dummy) {
            int copy = dummy;
        }
        try {
            TileData tileData = getType().layers[currentFrame];
            for (int i = constants[1]; i < tileData.heights.length; i++) {
                if (tileData.tileFlags[i] == 0) {
                    GameData type = getType();
                    byte regionIndex = tileData.tileIds[i];
                    Region region = type.scripts[regionIndex];
                    int srcX = region.x;
                    int srcY = region.y;
                    int srcWidth = region.width;
                    int srcHeight = region.height;
                    int offsetX = tileData.heights[i];
                    short offsetY = tileData.widths[i];
                    // An origin past the image edge restarts at constants[1], and width and height
                    // are trimmed so the region stays inside the image.
                    if (srcX > getType().images[constants[1]].getWidth()) {
                        srcX = constants[1];
                    }
                    if (srcY > getType().images[constants[1]].getHeight()) {
                        srcY = constants[1];
                    }
                    if (srcX + srcWidth > getType().images[constants[1]].getWidth()) {
                        srcWidth = getType().images[constants[1]].getWidth() - srcX;
                    }
                    if (srcY + srcHeight > getType().images[constants[1]].getHeight()) {
                        srcHeight = getType().images[constants[1]].getHeight() - srcY;
                    }
                    // The tile's own flag chooses the mirrored transform constants[18]; otherwise
                    // it draws untransformed.
                    int transform = tileData.scripts[i] == constants[0] ? constants[18] : constants[1];
                    // facing the other way mirrors the tile and its offset
                    if (facing == constants[0]) {
                        if (transform == constants[18]) {
                            transform = constants[1];
                            // An already mirrored tile is drawn plain, shifted right by its width.
                            offsetX += srcWidth;
                        } else {
                            transform = constants[18];
                            // The tile is mirrored around posX. Offset 4 with width 10 becomes
                            // -14, so the tile covers -14..-4 instead of 4..14.
                            offsetX = -(offsetX + srcWidth);
                        }
                    }
                    g.drawRegion(getType().images[constants[1]], srcX, srcY, srcWidth, srcHeight, transform,
                            posX + offsetX, posY + offsetY, constants[1]);
                }
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    // integer square root of the squared distance, by Newton iteration
    public static int distance(int x1, int y1, int x2, int y2) {
        if (dummy != dummy) {
            int copy = dummy;
        }
        // Coordinates must keep dx*dx + dy*dy within int range. A sum that overflows to a negative
        // value takes the early return.
        int dx = x1 - x2, dy = y1 - y2;
        int distSq = dx * dx + dy * dy;
        // Equal points return here before any division, so r is never used as a zero divisor.
        if (distSq <= 0) {
            return constants[1];
        }
        int r = (distSq + constants[0]) / constants[18];
        int diff;
        do {
            diff = r;
            r = r / constants[18] + distSq / (r << constants[0]);
        } while (Math.abs(diff - r) > constants[0]);
        return r;
    }

    /**
     * Advances the animation only on every constants[18]-th frame and never in state
     * constants[12]. It draws only flagged tiles, always mirrored, at x and y instead of posX and
     * posY.
     */
    public final void paintAnimated(ScaledGraphics g, int x, int y) {
        if (dummy != dummy) {
            int copy = dummy;
        }
        try {
            if (GameScreen.frameCounter % constants[18] == 0 && state != constants[12]) {
                bodyHeight += constants[0];
                // bodyHeight steps through the pixels sequence and wraps back to its start after
                // the last entry.
                if (bodyHeight > getType().pixels.length - constants[0]) {
                    bodyHeight = constants[1];
                }
                currentFrame = getType().pixels[bodyHeight];
            }
            TileData tileData = getType().layers[currentFrame];
            for (int i = constants[1]; i < tileData.heights.length; i++) {
                if (tileData.tileFlags[i] != 0) {
                    GameData type = getType();
                    byte regionIndex = tileData.tileIds[i];
                    Region region = type.scripts[regionIndex];
                    int srcX = region.x;
                    int srcY = region.y;
                    int srcWidth = region.width;
                    int srcHeight = region.height;
                    short offsetX = tileData.heights[i];
                    short offsetY = tileData.widths[i];
                    if (srcX > getType().images[constants[1]].getWidth()) {
                        srcX = constants[1];
                    }
                    if (srcY > getType().images[constants[1]].getHeight()) {
                        srcY = constants[1];
                    }
                    if (srcX + srcWidth > getType().images[constants[1]].getWidth()) {
                        srcWidth = getType().images[constants[1]].getWidth() - srcX;
                    }
                    if (srcY + srcHeight > getType().images[constants[1]].getHeight()) {
                        srcHeight = getType().images[constants[1]].getHeight() - srcY;
                    }
                    g.drawRegion(getType().images[constants[1]], srcX, srcY, srcWidth, srcHeight, constants[18],
                            x + -(offsetX + srcWidth), y + offsetY, constants[1]);
                }
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Same drawing as paintAnimated, but without advancing the frame, and it draws the tiles whose
     * flag is zero.
     */
    public final void paintStatic(ScaledGraphics g, int x, int y) {
        if (dummy != dummy) {
            int copy = dummy;
        }
        try {
            TileData tileData = getType().layers[currentFrame];
            for (int i = constants[1]; i < tileData.heights.length; i++) {
                if (tileData.tileFlags[i] == 0) {
                    GameData type = getType();
                    byte regionIndex = tileData.tileIds[i];
                    Region region = type.scripts[regionIndex];
                    int srcX = region.x;
                    int srcY = region.y;
                    int srcWidth = region.width;
                    int srcHeight = region.height;
                    short offsetX = tileData.heights[i];
                    short offsetY = tileData.widths[i];
                    if (srcX > getType().images[constants[1]].getWidth()) {
                        srcX = constants[1];
                    }
                    if (srcY > getType().images[constants[1]].getHeight()) {
                        srcY = constants[1];
                    }
                    if (srcX + srcWidth > getType().images[constants[1]].getWidth()) {
                        srcWidth = getType().images[constants[1]].getWidth() - srcX;
                    }
                    if (srcY + srcHeight > getType().images[constants[1]].getHeight()) {
                        srcHeight = getType().images[constants[1]].getHeight() - srcY;
                    }
                    g.drawRegion(getType().images[constants[1]], srcX, srcY, srcWidth, srcHeight, constants[18],
                            x + -(offsetX + srcWidth), y + offsetY, constants[1]);
                }
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    private void chooseState() {
        if (dummy != dummy) {
            int copy = dummy;
        }
        // While analytics is enabled, the actor's state and frame are left untouched.
        if (Analytics.isEnabled()) {
            return;
        }
        // Aggressive actors pick a frame by type width, others use constants[18]. The chain below
        // then overrides this for the listed widths.
        currentFrame = aggressive ? (getType().width == constants[92] ? constants[16] : getType().width ==
                constants[89] ? constants[16] : getType().width == constants[71] ? constants[45] :
                getType().width == constants[79] ? constants[54] : constants[43]) : constants[18];
        if (getType().width == constants[19] || getType().width == constants[20]) {
            currentFrame = constants[12];
        } else if (getType().width == constants[75]) {
            currentFrame = constants[111];
        } else if (getType().width == constants[107] || getType().width == constants[33] || getType()
                .width == constants[108] || getType().width == constants[109] || getType().width ==
                constants[110]) {
            currentFrame = constants[12];
        } else if (getType().width == constants[3] || getType().width == constants[21] || getType()
                .width == constants[6] || getType().width == constants[4] || getType().width ==
                constants[22]) {
            currentFrame = constants[46];
        } else if (getType().width == constants[31] || getType().width == constants[32]) {
            currentFrame = constants[44];
        } else if (getType().width == constants[25] || getType().width == constants[24] || getType
                ().width == constants[27] || getType().width == constants[7]) {
            currentFrame = constants[45];
        } else if (getType().width == constants[42]) {
            currentFrame = constants[43];
        } else if (getType().width == constants[26]) {
            currentFrame = constants[17];
        } else if (getType().width == constants[5]) {
            currentFrame = constants[8];
        }
        // This counts down once per call. While it stays positive, the method returns before
        // changing state.
        cooldown2 -= constants[0];
        if (cooldown2 > 0) {
            if ((actorTypes[kind].depth == 0 || posX <= homeX - actorTypes[kind]
                    .type)) {
                return;
            }
            // This call has no effect except throwing NullPointerException if the entry is null.
            actorTypes[kind].getClass();
            return;
        } else if (linkedActor != null && hasTarget || health == 0) {
            state = constants[0];
            baseOffset = linkedActor.facing << constants[12];
            animationTick = constants[112];
            cooldown = constants[1];
        } else {
            state = constants[17];
            if (linkedActor != null) {
                // Turns opposite to the linked actor's facing. Within constants[47] of it, state
                // switches to constants[18].
                facing = -linkedActor.facing;
                if (TrigTable.abs(posX - linkedActor.posX) < constants[47]) {
                    state = constants[18];
                }
            }
            cooldown = baseOffset = animationTick = constants[1];
            cooldown2 = constants[1];
        }
        // The link is cleared on every call, so it must be set again before the next call.
        linkedActor = null;
    }

    private int lookupFrame(int index) {
        if (dummy != dummy) {
            int copy = dummy;
        }
        try {
            // Kinds are offset by constants[3] to index lookupTable, and the index wraps around
            // the row. A missing row or a negative index falls into the catch and yields
            // constants[1].
            int mapped = index % lookupTable[kind - constants[3]].length;
            return lookupTable[kind - constants[3]][mapped];
        } catch (Exception e) {
            return constants[1];
        }
    }

    /**
     * Only living actors are affected. chooseState skips its state change until this countdown
     * runs out.
     */
    public final void startCooldown() {
        if (dummy != dummy) {
            int copy = dummy;
        }
        if (health > 0) {
            cooldown2 = constants[45];
            state = constants[46];
        }
    }

    /**
     * animationTick 0 is the attack phase and constants[0] is the walk home. Frames advance only
     * in the attack phase.
     */
    private void updateMovement() {
        if (dummy != dummy) {
            int copy = dummy;
        }
        if (animationTick == 0) {
            int tx = constants[1];
            int ty = constants[1];
            if (partner != null) {
                tx = partner.posX;
                ty = partner.posY;
            }
            // An anchor overrides a partner. With neither set, the target is (constants[1],
            // constants[1]).
            if (anchor != null) {
                tx = anchor.posX;
                ty = anchor.posY;
            }
            animFrame = animSet;
            facing = posX >= tx ? constants[1] : constants[0];
            if (aggressive) {
                frameIndex2 += constants[0];
                // At the end of the attack sequence the actor resets to state constants[18] and
                // drops its partner and anchor.
                if (frameIndex2 >= actorTypes[kind].palettes[animFrame].length) {
                    frameIndex2 = constants[1];
                    state = constants[18];
                    partner = null;
                    anchor = null;
                    animationTick = constants[1];
                    baseOffset = constants[1];
                }
                // the effect is released one frame before the attack sequence ends
                if (frameIndex2 == actorTypes[kind].palettes[animFrame].length - constants[18]) {
                    // Mode 0 spawns an Effect, with effectId constants[2] replaced by
                    // constants[144]. Mode constants[0] spawns an Animation, and only for a
                    // non-negative id.
                    if (actionMode == 0) {
                        Effect.spawnAt(effectId == constants[2] ? constants[144] : (int) effectId, tx, ty,
                                constants[0], (byte) (facing == 0 ? constants[2] : constants[0]));
                    } else if (actionMode == constants[0] && effectId >= 0) {
                        Animation.spawn(effectId, tx, ty, (byte) constants[0], (short) constants[2],
                                facing == 0 ? constants[2] : constants[0]);
                    }
                }
                currentFrame = actorTypes[kind].palettes[animSet][frameIndex2];
            }
            if (actorTypes[kind].depth != 0 && !locked && walking && airborne) {
                // Integer division makes the step zero once the gap is below constants[12], so
                // that last gap is never closed.
                posX += (tx - posX) / constants[12];
            }
            // Leaving the home range of plus or minus type switches to the return phase.
            if (posX > homeX + actorTypes[kind].type) {
                animationTick = constants[0];
            }
            if (posX < homeX - actorTypes[kind].type) {
                animationTick = constants[0];
                return;
            }
            return;
        }
        if (animationTick == constants[0]) {
            if (actorTypes[kind].depth != 0 && !locked && !walking && !airborne) {
                posX += (homeX - posX) / constants[45];
                posY += (homeY - posY) / constants[45];
            }
            // Being within constants[17] of home on both axes ends the return and resets the
            // attack counters.
            if (TrigTable.abs(homeX - posX) < constants[17] && TrigTable.abs(homeY - posY) < constants[17]) {
                state = constants[18];
                frameIndex2 = constants[1];
                animationTick = constants[1];
                baseOffset = constants[1];
            }
        }
    }

    /**
     * Returns the last actor in World.actors that is alive, in neither state 0 nor constants[0],
     * and not in slot constants[12]. A non-aggressive result is also scheduled.
     */
    public static Actor findActive() {
        if (dummy != dummy) {
            int copy = dummy;
        }
        Actor actor = null;
        int i = constants[1];
        while (i < World.actors.size()) {
            if (((Actor) World.actors.elementAt(i)).state != 0 && ((Actor) World.actors.elementAt
                    (i)).state != constants[0] && ((Actor) World.actors.elementAt(i)).health >
                    0 && ((Actor) World.actors.elementAt(i)).slot != constants[12]) {
                actor = (Actor) World.actors.elementAt(i);
            }
            i++;
        }
        if (!actor.aggressive && actor.slot != constants[12]) {
            BaseTask.schedule(actor);
        }
        return actor;
    }

    public final void setDestination(Unit unit) {
        if (dummy != dummy) {
            int copy = dummy;
        }
        effectPending = constants[0] != 0;
        backLayer = unit;
        animationTick = constants[1];
        baseOffset = constants[1];
        // State constants[12] also stops paintAnimated from advancing frames.
        state = constants[12];
        // The starting attack frame depends on kind. The first matching branch wins.
        if (kind == constants[19] || kind == constants[20]) {
            frameIndex2 = constants[1];
        } else if (kind == constants[3] || kind == constants[21] || kind == constants[6
                ] || kind == constants[4]) {
            frameIndex2 = constants[44];
        } else if (kind == constants[107] || kind == constants[108] || kind ==
                constants[109] || kind == constants[110]) {
            frameIndex2 = constants[18];
        } else if (kind == constants[5]) {
            frameIndex2 = constants[46];
        } else if (kind == constants[25] || kind == constants[27] || kind == constants[28
                ] || kind == constants[30] || kind == constants[29]) {
            frameIndex2 = constants[12];
        } else if (kind == constants[26] || kind == constants[33] || kind == constants[41]
                ) {
            frameIndex2 = constants[45];
        } else {
            if (kind == constants[40] || kind == constants[3] || kind == constants[5
                    ] || kind == constants[21] || kind == constants[4] || kind == constants[42])
                {
                frameIndex2 = pickCode(GameScreen.frameCounter);
            } else {
                frameIndex2 = constants[1];
            }
        }
        animFrame = constants[1];
    }
}
