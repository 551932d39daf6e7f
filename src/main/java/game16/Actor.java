/*
 * Models one game actor and holds the static registries and lookup tables that all actors share.
 * update runs once per frame as a state machine keyed on the integer state field. It first calls
 * showDamage for any pending hit, then dispatches to helpers (moveByType, chooseState,
 * updateMovement, updateAnimation), then calls moveToTarget for followed links and removes dead
 * active actors from World.actors. render is gated by isBusy and draws the body through
 * paintStatic, a kind-specific sprite path and paintAnimated, then a health bar, a label and
 * status overlays. Nearly every threshold, frame id and type code comes from the static constants
 * table, which the static initializer fills before any instance exists. Targets are set from
 * outside through setDestination, attach, setFollow and setMovement, and the static finders favour
 * the matching World.actors entry with the highest index.
 */
package game16;

import javax.microedition.lcdui.Image;


/**
 * pruneAll, called at the end of update, is not declared in this class and so is inherited through
 * DisplayList. The finders cast every element of World.actors to Actor, so that list must hold
 * only instances of this class.
 */
public final class Actor extends DisplayList {
    /**
     * Countdown that chooseState consumes: startCooldown loads it with constants[45], and each
     * chooseState call subtracts constants[0] and returns early while it stays positive. States 2,
     * 4, 5 and 6 and the off-world reset in state 1 store constants[1] into it.
     */
    private int cooldown2;
    /**
     * Current horizontal position; render draws at it and isBusy compares it with World.viewX and
     * viewWidth. homeX keeps the value it started from.
     */
    public int posX;
    /**
     * Chooses what finishing a follow or attack sequence spawns. A value of 0 calls Effect.spawnAt
     * or Effect.spawnFixed, while constants[0] combined with a non-negative effectId calls
     * Animation.spawn. Any other value spawns nothing. setAppearance sets it together with
     * effectId and animSet.
     */
    private byte actionMode;
    /**
     * Unit set by setMovement. In updateMovement it overrides partner as the target. moveToTarget
     * glides toward it and clears it once it is close or its actionState is constants[17] or
     * constants[118].
     */
    private Unit anchor;
    /**
     * Static, so it keeps only the HitZone of the most recently constructed actor of kind
     * constants[7]. Each such construction also appends its zone to hitZones and installs itself
     * as the static HitZone.owner.
     */
    private static HitZone hitZone;
    /**
     * Knock-back request. reset raises it only for a linked actor, and moveByType and chooseState
     * turn it into state constants[0] with a horizontal speed derived from linkedActor.facing.
     */
    public boolean hasTarget;
    /**
     * While set, the lunge and glide-home steps in updateMovement, updateAnimation and the attack
     * state are skipped, moveByType freezes the frame at constants[1], and render draws an
     * alternating overlay. State 1 clears it on every frame.
     */
    public boolean locked;
    /**
     * Source of the knock-back direction: its facing shifted left by constants[12] becomes
     * baseOffset in chooseState and moveByType. chooseState also turns this actor away from it and
     * clears it after each decision.
     */
    public Unit linkedActor;
    /**
     * Static delay drawn by every constructor from TrigTable.randomBetween(constants[10],
     * constants[11]). update's state 2 waits until the clock reaches lastActionTime plus this
     * value, so every actor uses the value from the latest construction.
     */
    private static long randomSeed;
    /**
     * Holds a copy of animSet while updateMovement or updateAnimation plays a palettes row. The
     * attack state also reads it to choose the target: 0 means backLayer, and constants[0] means
     * the grid position of the attached ItemInfo.
     */
    private int animFrame;
    /**
     * Key of the switch in update, which handles the literal values 1 to 9. A value of 0 stops
     * update entirely and decides the final result of isBusy. Other methods assign it from entries
     * of constants.
     */
    public int state;
    /**
     * Step within the current frame sequence: a palettes row in updateMovement and
     * updateAnimation, pixels in states 2 and 5 and in moveByType, and an attackFrames row in
     * state 3. Each place that advances it wraps it back to constants[1] past the end of its
     * sequence.
     */
    private int frameIndex2;
    /**
     * Divisor for the health bar percentage. render raises its local copy to health when health is
     * larger, so the bar never passes 100 percent. The off-world reset in state 1 restores health
     * from the type's maxHealth, not from this field.
     */
    public int maxHealth;
    /**
     * findActive skips actors whose slot equals constants[12]. Non-aggressive ranged hits also
     * pass slot to Missile.spawnShot, in the position where aggressive actors pass
     * alternateWeapon.
     */
    public short slot;
    /**
     * While set, and once state is no longer constants[12], update calls showDamage on backLayer
     * with hitOffsetX and hitOffsetY. It then drops backLayer and stores constants[1] != 0 here.
     * setDestination loads the flag when a Unit is targeted.
     */
    public boolean effectPending;
    /**
     * A positive value selects EncodedStrings.labels[alternateWeapon] as a caption above the
     * actor, with a font that depends on the value. It also makes update call
     * BaseTask.onActorRemoved when the actor is removed. Aggressive actors pass it to
     * Missile.spawnShot.
     */
    public short alternateWeapon;
    /**
     * Only actors constructed with this set are removed from World.actors by update once their
     * health is zero or below.
     */
    private boolean active;
    /**
     * Actor set by setFollow. moveToTarget glides toward it and fires the configured effect when
     * it is close or in state constants[0] or 0. updateMovement uses its position as the target
     * unless anchor is set.
     */
    private Actor partner;
    /**
     * Together with airborne it enables the lunge toward the target in the attack helpers.
     * moveByType performs no wandering while it is set, and render draws frame constants[132] at
     * the actor's feet. State 1 clears it.
     */
    public boolean walking;
    private static byte[][] lookupTable;
    public int health;
    /**
     * Vertical direction for hovering in moveByType, where posY changes by speed times phase. It
     * becomes constants[2] when posY passes homeY + constants[47], and constants[0] when posY
     * falls under a ceiling that moves with frameCounter.
     */
    private int phase;
    /**
     * Only drives the cycling four-frame overlay that render draws around the body. State 1 clears
     * it on every frame.
     */
    public boolean collidable;
    /**
     * Index into the bobbing offsets of {@link Unit#defaultBytes}.
     */
    private byte frameIndex;
    /**
     * Static Unit whose battle settings level, when both exist, decides how state 1 changes the
     * horizontal knock-back speed. When it is null, the battle of Unit.getInstance() is consulted
     * instead.
     */
    public static Unit focusActor;
    /**
     * Step index into getType().pixels. paintAnimated and render's animated path advance it and
     * copy the selected entry into currentFrame.
     */
    private int bodyHeight;
    /**
     * palettes row chosen through setAppearance. The attack helpers copy it into animFrame and
     * read currentFrame from that row.
     */
    private byte animSet;
    /**
     * In state 1 it is the horizontal speed added to posX each frame, seeded on knock-back from
     * facing or linkedActor.facing. The attack state reuses it as a step counter, and more than
     * constants[54] steps force the hit decision.
     */
    private int baseOffset;
    /**
     * Switches between two sprite models. Aggressive actors draw tiles from layers and animations
     * and step through palettes, pixels and attackFrames. Other actors draw the whole image
     * images[currentFrame]. render also pins width and height at constants[63] for aggressive
     * actors, and findByTypeId ignores them.
     */
    public boolean aggressive;
    private static byte[][] secondaryTable;
    /**
     * Direction sign and mirror flag. moveByType adds speed times facing to posX, and a facing
     * equal to constants[0] mirrors tiles in drawFrame and render. This initializer reads
     * constants, which the static block has already filled.
     */
    public int facing = Actor.constants[0];
    /**
     * Spawn point. Wandering and approaches are bounded by homeX plus or minus
     * actorTypes[kind].type, and return phases glide back here.
     */
    public int homeX;
    /**
     * Holds every threshold, frame id, colour and type code used by the class. initConstants fills
     * it in the static initializer, so it is ready before any instance field initializer runs.
     */
    private static int[] constants;
    /**
     * Time in milliseconds of the last reset, and 0 after construction. render's shrinking sprite
     * and state 1 for kinds constants[13] and constants[14] measure their 400, 800 and 1200 ms
     * windows from it.
     */
    private long elapsed;
    /**
     * Unit set by setDestination. The attack state tracks it and damages it through showDamage,
     * effects and missiles. The pending-damage step in update sets it back to null after
     * delivering.
     */
    private Unit backLayer;
    public short seed;
    public int homeY;
    /**
     * Static list that receives one HitZone for each actor of kind constants[7]. It must exist
     * before such an actor is constructed.
     */
    public static SyncVector hitZones;
    /**
     * Frames left before state 1 may bounce again off a flagged tile. A bounce sets it to
     * constants[49], and it then drops by constants[0] per frame while positive. Without it, one
     * tile could reverse the fall on consecutive frames.
     */
    private int cooldown;
    private static int dummy;
    private SyncVector behavior;
    /**
     * Index into actorTypes and the key that most branches compare with entries of constants. The
     * per-kind byte tables are indexed by kind - constants[3].
     */
    public int kind;
    /**
     * Frame chosen by the state logic. For aggressive actors it indexes getType().layers. For the
     * others it indexes images and is checked against palettes. render, paintStatic and drawFrame
     * draw whatever it holds.
     */
    private int currentFrame;
    /**
     * render draws the constants[127] marker above the label or bar while it is set. State 1
     * clears it.
     */
    public boolean boss;
    /**
     * Id spawned when a follow or attack completes. A negative value makes the attack state run
     * its built-in attack instead of updateAnimation. updateMovement and moveToTarget spawn
     * constants[144] when it equals constants[2].
     */
    private short effectId;
    /**
     * Sub-state and counter. In the attack helpers, 0 is the approach phase and constants[0] the
     * return home. In states 1 and 6 it is the fall speed added to posY. In states 2 and 4 it
     * counts the frames of a wait.
     */
    private int animationTick;
    /**
     * Combined with walking, it enables the lunge in the attack helpers. While it or locked is
     * set, moveByType freezes the frame, and render cycles a three-frame overlay above the head.
     * State 1 clears it.
     */
    public boolean airborne;
    /**
     * Per-kind rows that readFrameValue cycles through, indexed by kind - constants[3].
     */
    private static byte[][] frameTable;
    public int posY;
    /**
     * Only selects the fill colour of the health bar through getSpriteDirection.
     */
    public int spawnRange;
    /**
     * Static per-kind data indexed by kind. The constructor allocates a missing images array.
     * Other code reads from it the frame tables, the range (type), the speed (count), the movement
     * class (depth) and the type code (width).
     */
    public static GameData[] actorTypes;

    /**
     * The initial posX and posY also become homeX and homeY. actorTypes must already hold an entry
     * for kind, or the images check throws. hitZones must exist before an actor of kind
     * constants[7] is built.
     */
    public Actor(short seed, boolean boss, boolean locked, boolean collidable, boolean walking, boolean airborne,
            int kind, int spawnRange, int health, int slot, int maxHealth, short posX, short posY, byte state,
            byte alternateWeapon, boolean aggressive, boolean active) {
        // Counters start from entries of constants instead of Java defaults. facing has already
        // been set by its field initializer before this body runs.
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
        // Five kinds ignore the state argument and start in state constants[8]. isBusy treats that
        // state as hidden for kinds constants[4], constants[5] and constants[7].
        if (kind != constants[3] && kind != constants[4] && kind != constants[5] && kind != constants[6]
                && kind != constants[7]) {
            this.state = state;
        } else {
            this.state = constants[8];
        }
        this.maxHealth = maxHealth;
        this.alternateWeapon = (short) alternateWeapon;
        this.aggressive = aggressive;
        // The zone sits constants[9] above the home point. Because hitZone and HitZone.owner are
        // static, a later actor of this kind replaces both, while every zone remains in hitZones.
        if (kind == constants[7]) {
            hitZone = new HitZone(homeX, homeY - constants[9]);
            hitZones.addElement(hitZone);
            HitZone.owner = this;
        }
        // images of this actor type are loaded on first use
        if (actorTypes[kind].images == null) {
            actorTypes[kind].images = new Image[constants[1]];
            // This runs after the array is allocated, so the answer to the request fills that array. Later actors
            // of the same kind then skip loading.
            PacketSender.getInstance().sendCommand137With10((short) kind);
        }
        // Drawn again for every new actor, so the wait in state 2 uses the delay from the most
        // recent construction.
        randomSeed = TrigTable.randomBetween(constants[10], constants[11]);
        this.active = active;
    }

    /**
     * Draws the tiles of layer currentFrame whose tileFlags entry is zero, cutting each region
     * from type.scripts out of the type's first image. Tiles are placed relative to posX and posY,
     * with the horizontal offset taken from heights[i] and the vertical offset from widths[i].
     * render calls it after its own animated tile pass.
     */
    private void drawFrame(ScaledGraphics g) {
        if (dummy != dummy) {
        }
        try {
            // An exception anywhere in the loop, such as a missing layer, region or image, is
            // caught below and ends the pass. Tiles already drawn stay on screen.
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
                    // The source rectangle is clamped to the image. An origin past the edge falls
                    // back to constants[1], and then the size is cut to what remains. Example: an
                    // image 64 wide with srcX 50 and srcWidth 20 gives srcWidth 14.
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
                    // Per-tile flip: a scripts entry equal to constants[0] asks for transform
                    // constants[18], and anything else asks for constants[1]. The facing test
                    // below swaps between these two.
                    int transform = tileData.scripts[i] == constants[0] ? constants[18] : constants[1];
                    // facing the other way mirrors the tile and its offset
                    if (facing == constants[0]) {
                        if (transform == constants[18]) {
                            transform = constants[1];
                            offsetX = -(offsetX + srcWidth);
                        } else {
                            transform = constants[18];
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
        }
        // The squares are computed in int, so large differences overflow. A sum that wraps to zero
        // or below takes the early return, as does a zero distance.
        int dx = x1 - x2, dy = y1 - y2;
        int distSq = dx * dx + dy * dy;
        if (distSq <= 0) {
            return constants[1];
        }
        // Both the first estimate and each step depend on constants[0] and constants[18]. The loop
        // stops when two successive estimates differ by no more than constants[0], so the result
        // is an integer approximation.
        int r = (distSq + constants[0]) / constants[18];
        int diff;
        do {
            diff = r;
            r = r / constants[18] + distSq / (r << constants[0]);
        } while (Math.abs(diff - r) > constants[0]);
        return r;
    }

    /**
     * Draws only the tiles whose tileFlags entry is non-zero, at the given point and always
     * mirrored. It also advances the pose, so every later draw of this actor uses the new
     * currentFrame. render calls it last, so these tiles sit on top of the body.
     */
    public final void paintAnimated(ScaledGraphics g, int x, int y) {
        if (dummy != dummy) {
        }
        try {
            // The pose advances only on frames where frameCounter % constants[18] is 0, and never
            // in state constants[12]. bodyHeight wraps to constants[1] after the last pixels
            // entry.
            if (GameScreen.frameCounter % constants[18] == 0 && state != constants[12]) {
                bodyHeight += constants[0];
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
                    // Each tile is placed at x - (offsetX + srcWidth), its mirror image about x,
                    // with transform constants[18], regardless of facing.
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
     * Uses the same clamping as drawFrame and draws the zero-flag tiles, but at the given point
     * and always mirrored, ignoring facing. render calls it first, at posX and the bobbed y, so
     * later layers cover it.
     */
    public final void paintStatic(ScaledGraphics g, int x, int y) {
        if (dummy != dummy) {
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

    /**
     * Handles state 7 of update. It returns at once while Analytics.isEnabled() holds. Otherwise
     * it picks a pose from the type code getType().width and then either waits out cooldown2,
     * starts a knock-back, or sends the actor to an idle state.
     */
    private void chooseState() {
        if (dummy != dummy) {
        }
        if (Analytics.isEnabled()) {
            return;
        }
        // Starting pose: aggressive actors choose by type code among four codes, falling back to
        // constants[43], and the others use constants[18]. The if-chain below then overrides the
        // pose for the codes it lists.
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
        // cooldown2 drops by constants[0] on each call. While it stays positive the method returns
        // before touching state or linkedActor, so the wait armed by startCooldown lasts that many
        // calls.
        cooldown2 -= constants[0];
        if (cooldown2 > 0) {
            if ((actorTypes[kind].depth == 0 || posX <= homeX - actorTypes[kind]
                    .type)) {
                return;
            }
            actorTypes[kind].getClass();
            return;
        } else if (linkedActor != null && hasTarget || health == 0) {
            state = constants[0];
            // Knock-back speed is linkedActor.facing shifted left by constants[12], or, with no
            // link, the reversed own facing shifted left by constants[18]. animationTick starts at
            // constants[112] and cooldown at constants[1].
            baseOffset = linkedActor != null ? linkedActor.facing << constants[12] : -facing << constants[18];
            animationTick = constants[112];
            cooldown = constants[1];
        } else {
            // Otherwise the actor faces away from its link and goes to state constants[17], or to
            // constants[18] when it is within constants[47] of the link horizontally. All counters
            // restart.
            state = constants[17];
            if (linkedActor != null) {
                facing = -linkedActor.facing;
                if (TrigTable.abs(posX - linkedActor.posX) < constants[47]) {
                    state = constants[18];
                }
            }
            cooldown = baseOffset = animationTick = constants[1];
            cooldown2 = constants[1];
        }
        // The link serves one decision only; the early return above is the only path that keeps
        // it.
        linkedActor = null;
    }

    /**
     * Returns the entry of lookupTable row kind - constants[3] at index modulo the row length.
     * Passing a growing frameCounter therefore cycles through the row: a row of 6 with index 20
     * gives entry 2. Any exception, including one from a negative index or a kind below
     * constants[3], yields constants[1].
     */
    private int lookupFrame(int index) {
        if (dummy != dummy) {
        }
        try {
            int mapped = index % lookupTable[kind - constants[3]].length;
            return lookupTable[kind - constants[3]][mapped];
        } catch (Exception e) {
            return constants[1];
        }
    }

    /**
     * Does nothing when health is zero or below. Otherwise it loads cooldown2 with constants[45],
     * the countdown that chooseState consumes, and sets state constants[46].
     */
    public final void startCooldown() {
        if (dummy != dummy) {
        }
        if (health > 0) {
            cooldown2 = constants[45];
            state = constants[46];
        }
    }

    /**
     * Runs in the attack state when partner or anchor is set. With animationTick 0 it faces the
     * target, plays the palettes row for animSet, lunges, and switches to the return phase on
     * leaving homeX ± type. With animationTick constants[0] it glides home and goes to idle state
     * constants[18] once within constants[17] on both axes.
     */
    private void updateMovement() {
        if (dummy != dummy) {
        }
        if (animationTick == 0) {
            // With neither link the target stays at constants[1] on both axes. anchor is read
            // second, so it wins over partner.
            int tx = constants[1];
            int ty = constants[1];
            if (partner != null) {
                tx = partner.posX;
                ty = partner.posY;
            }
            if (anchor != null) {
                tx = anchor.posX;
                ty = anchor.posY;
            }
            animFrame = animSet;
            // Faces constants[1] when posX is at or beyond the target's x, and constants[0]
            // otherwise.
            facing = posX >= tx ? constants[1] : constants[0];
            if (aggressive) {
                frameIndex2 += constants[0];
                // Running past the row ends the sequence: frameIndex2 returns to constants[1],
                // state becomes idle constants[18] and both links are dropped. tx and ty were
                // captured above, so the effect below still uses the old target.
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
                    if (actionMode == 0) {
                        // effectId constants[2] is replaced by constants[144]. The direction
                        // argument is constants[2] when facing is 0 and constants[0] otherwise.
                        Effect.spawnAt(effectId == constants[2] ? constants[144] : (int) effectId, tx, ty,
                                constants[0], (byte) (facing == 0 ? constants[2] : constants[0]));
                    } else if (actionMode == constants[0] && effectId >= 0) {
                        Animation.spawn(effectId, tx, ty, (byte) constants[0], (short) constants[2],
                                facing == 0 ? constants[2] : constants[0]);
                    }
                }
                // animFrame was just copied from animSet, so this reads the same row whose length
                // was checked above.
                currentFrame = actorTypes[kind].palettes[animSet][frameIndex2];
            }
            // The lunge covers 1/constants[12] of the remaining horizontal gap. It applies only to
            // types with a non-zero depth that are walking and airborne and not locked.
            if (actorTypes[kind].depth != 0 && !locked && walking && airborne) {
                posX += (tx - posX) / constants[12];
            }
            // Passing either edge of the range homeX ± type starts the return phase. Both branches
            // end the call here.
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
                // Each return step covers 1/constants[45] of the remaining distance, so the glide
                // slows near home. Arrival requires both axes to be within constants[17].
                posX += (homeX - posX) / constants[45];
                posY += (homeY - posY) / constants[45];
            }
            if (TrigTable.abs(homeX - posX) < constants[17] && TrigTable.abs(homeY - posY) < constants[17]) {
                state = constants[18];
                frameIndex2 = constants[1];
                animationTick = constants[1];
                baseOffset = constants[1];
            }
        }
    }

    /**
     * Scans every element of World.actors and keeps the last one by index that has a state other
     * than 0 and constants[0], positive health, and a slot other than constants[12]. A
     * non-aggressive match is handed to BaseTask.schedule. The method returns the match, or null
     * when nothing qualifies.
     */
    public static Actor findActive() {
        if (dummy != dummy) {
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
        if (actor != null && !actor.aggressive && actor.slot != constants[12]) {
            BaseTask.schedule(actor);
        }
        return actor;
    }

    /**
     * Targets a Unit for an attack. It stores the Unit in backLayer, restarts the approach
     * counters, enters state constants[12] and chooses the first step of the sequence by kind.
     * Once the state changes, update delivers the pending damage to this Unit.
     */
    public final void setDestination(Unit unit) {
        if (dummy != dummy) {
        }
        // effectPending takes the same constants[0] test the constructor uses. update acts on the
        // flag once state is no longer constants[12].
        effectPending = constants[0] != 0;
        backLayer = unit;
        animationTick = constants[1];
        baseOffset = constants[1];
        state = constants[12];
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
                // These kinds start from a frame chosen by pickCode from frameCounter, so actors
                // targeted at different times begin at different steps.
                frameIndex2 = pickCode(GameScreen.frameCounter);
            } else {
                frameIndex2 = constants[1];
            }
        }
        // animFrame is set to constants[1] here, while attach stores constants[0]. That difference
        // decides whether the attack state heads for backLayer or for the attached item.
        animFrame = constants[1];
    }

   private ActorController controller;
   private static ActorResource resources;
   /**
    * Unit that moveByType chases for depth-4 kinds at or above constants[113]. While it is null
    * those kinds do not move.
    */
   public Unit layer;
   /**
    * Object height value.
    */
   public int height;
   /**
    * Object width value.
    */
   public int width;
   private boolean weaponFlag;

   /**
    * Renders the actor on-screen together with its status bar and effects.
    *
    * @param l the ScaledGraphics object for drawing.
    */
   public final void render(ScaledGraphics l) {
      // never true
      if (dummy != dummy) {
      }

      // Nothing at all is drawn unless isBusy accepts the actor, which requires it to be inside
      // the view and drawable.
      if (isBusy()) {
         int y = posY;
         // Four kinds bob: each render advances frameIndex through Unit.defaultBytes and wraps it.
         // moveByType can set frameIndex to constants[2], and the bob is added only while
         // frameIndex is non-negative.
         if (kind == constants[114] || kind == constants[115] || kind == constants[116] || kind == constants[117]) {
            frameIndex += constants[0];

            if (frameIndex > Unit.defaultBytes.length - constants[0]) {
               frameIndex = (byte) constants[1];
            }
         }

         if (frameIndex >= 0) {
            y += Unit.defaultBytes[frameIndex];
         }

         GameData bs = actorTypes[kind];

         // A size of 0 means unknown, so non-aggressive actors measure the first image once and
         // keep the result. Both branches then draw the zero-flag tiles through paintStatic before
         // the body.
         if (!aggressive) {
            if (width == 0) {
               width = ScaledGraphics.getImageWidth(bs.images[constants[1]]);
            }

            if (height == 0) {
               height = ScaledGraphics.getImageHeight(bs.images[constants[1]]);
            }

            paintStatic(l, posX, y);
         } else {
            width = constants[63];
            height = constants[63];

            paintStatic(l, posX, y);
         }

         try {
            // Flip for whole-image sprites: none when facing is positive, constants[18] otherwise.
            // Kind constants[119] is never flipped.
            int flag = facing > 0 ? constants[1] : constants[18];

            if (kind == constants[119]) {
               flag = constants[1];
            }

            // Kinds constants[13] and constants[14] in state constants[0] take the shrinking path
            // in the else branch. Every other case draws the normal body.
            if ((kind != constants[13] && kind != constants[14]) || state != constants[0]) {
               if (aggressive) {
                  if (getType().layers != null) {
                     // Kinds below constants[113] draw every tile of the layer from the animations
                     // regions. The transform and anchor follow facing (constants[52] or
                     // constants[47]), and each tile is raised by constants[0].
                     if (kind < constants[113]) {
                        // Índice da cadeia de poses
                        TileData fl = getType().layers[currentFrame];

                        for (int j = constants[1]; j < fl.heights.length; j++) {
                           Motion aw = getType().animations[fl.tileIds[j]];

                           if (facing > 0) {
                              l.drawRegion(getType().images[constants[1]], aw.x, aw.y, aw.speed, aw.phase, constants[1], posX + fl.heights[j], y + fl.widths[j] - constants[0], constants[52]);
                           } else {
                              l.drawRegion(getType().images[constants[1]], aw.x, aw.y, aw.speed, aw.phase, constants[18], posX - fl.heights[j], y + fl.widths[j] - constants[0], constants[47]);
                           }
                        }
                     } else {
                        try {
                           if ((GameScreen.frameCounter % constants[18]) == 0 && state != constants[12]) {
                              bodyHeight += constants[0];

                              if (bodyHeight > getType().pixels.length - constants[0]) {
                                 bodyHeight = constants[1];
                              }

                              currentFrame = getType().pixels[bodyHeight];
                           }

                           // Índice da cadeia de poses
                           TileData fl = getType().layers[currentFrame];

                           for (int k = constants[1]; k < fl.heights.length; k++) {
                              // This pass selects tiles with the flags array rather than
                              // tileFlags, and it places them at posX and posY rather than at the
                              // bobbed y.
                              if (fl.flags[k] != 0) {
                                 Motion aw = getType().animations[fl.tileIds[k]];

                                 int srcX = aw.x;
                                 int srcY = aw.y;
                                 int srcWidth = aw.speed;
                                 int srcHeight = aw.phase;
                                 int offsetX = fl.heights[k];
                                 int offsetY = fl.widths[k];

                                 // keep the source region inside the image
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

                                 // Same per-tile flip as in drawFrame: scripts entry constants[0]
                                 // picks transform constants[18], and the facing test below swaps
                                 // it.
                                 int transform = fl.scripts[k] == constants[0] ? constants[18] : constants[1];

                                 // When facing equals constants[0], each tile is mirrored about
                                 // posX: a tile spanning offsetX 4 with srcWidth 10, i.e.
                                 // 4..14, moves to -14..-4.
                                 if (facing == constants[0]) {
                                    if (transform == constants[18]) {
                                       transform = constants[1];
                                       offsetX = -(offsetX + srcWidth);
                                    } else {
                                       transform = constants[18];
                                       offsetX = -(offsetX + srcWidth);
                                    }
                                 }

                                 l.drawRegion(getType().images[constants[1]], srcX, srcY, srcWidth, srcHeight, transform, posX + offsetX, posY + offsetY, constants[1]);
                              }
                           }
                        } catch (Exception e) {
                           // ignore exception
                        }

                        // drawFrame then adds the tiles whose tileFlags entry is zero, also at
                        // posX and posY.
                        drawFrame(l);
                     }
                  }
               } else {
                  if (kind == constants[3] && state != constants[8]) {
                     l.drawRegion(bs.images[currentFrame], constants[1], constants[1], ScaledGraphics.getImageWidth(bs.images[currentFrame]), ScaledGraphics.getImageHeight(bs.images[currentFrame]), flag, posX, y, RenderSettings.defaultAnchor);
                  } else {
                     l.drawRegion(bs.images[currentFrame], constants[1], constants[1], ScaledGraphics.getImageWidth(bs.images[currentFrame]), ScaledGraphics.getImageHeight(bs.images[currentFrame]), flag, posX, y, RenderSettings.defaultAnchor);
                  }
               }
            } else {
               // Timing starts at reset. After 1200 ms no body is drawn; update sets the state of
               // these kinds to constants[1] at the same point.
               long now = System.currentTimeMillis();

               // the sprite shrinks over time after the reset
               if (now - elapsed < 400L) {
                  l.drawRegion(bs.images[currentFrame], constants[1], constants[1], ScaledGraphics.getImageWidth(bs.images[currentFrame]), ScaledGraphics.getImageHeight(bs.images[currentFrame]), flag, posX, y, RenderSettings.defaultAnchor);
               } else if (now - elapsed < 800L) {
                  // The second window draws constants[12]/constants[17] of the image height, and
                  // the third draws height / constants[12]. The width stays full and the top-left
                  // source stays fixed.
                  l.drawRegion(bs.images[currentFrame], constants[1], constants[1], ScaledGraphics.getImageWidth(bs.images[currentFrame]), constants[12] * ScaledGraphics.getImageHeight(bs.images[currentFrame]) / constants[17], flag, posX, y, RenderSettings.defaultAnchor);
               } else if (now - elapsed < 1200L) {
                  l.drawRegion(bs.images[currentFrame], constants[1], constants[1], ScaledGraphics.getImageWidth(bs.images[currentFrame]), ScaledGraphics.getImageHeight(bs.images[currentFrame]) / constants[12], flag, posX, y, RenderSettings.defaultAnchor);
               }

               // An overlay cycles frames constants[120], constants[121] and constants[122] by
               // frameCounter % constants[8]. Outside the three ranges no overlay is drawn.
               if ((GameScreen.frameCounter % constants[8]) < constants[18]) {
                  SpriteCache2.drawFrameSimple(l, constants[120], posX, y, constants[1], RenderSettings.defaultAnchor);
               } else if ((GameScreen.frameCounter % constants[8]) < constants[45]) {
                  SpriteCache2.drawFrameSimple(l, constants[121], posX, y, constants[1], RenderSettings.defaultAnchor);
               } else if ((GameScreen.frameCounter % constants[8]) < constants[44]) {
                  SpriteCache2.drawFrameSimple(l, constants[122], posX, y, constants[1], RenderSettings.defaultAnchor);
               }
            }

            // desenha label
            paintAnimated(l, posX, y);

         } catch (Exception e) {
            // ignore exception
         }

         // y2 is the base for the bar, label and boss marker. It is lifted by constants[52] for
         // kinds constants[73] and constants[79].
         int y2 = y;

         // The bar is shown only for the actor the player Unit holds in currentAnim, and not in
         // state constants[0]. Other actors get just their label and boss marker, placed relative
         // to y with different heights.
         if (Unit.getInstance().currentAnim != null && Unit.getInstance().currentAnim.equals(this) && state != constants[0]) {
            if (aggressive) {
               int maxhealth = this.maxHealth;

               if (maxhealth < health) {
                  maxhealth = health;
               }

               // Calcula % de vida que o objeto possui
               int progbar = (int) (health * 100L / maxhealth);

               // largura base da barra
               int barWidth = this.width;

               // altura base da barra
               int barHeight = constants[45];

               // Labelled actors (alternateWeapon constants[0], constants[18] or constants[12])
               // get height constants[44] and a width grown by width / constants[18]. Inside this
               // branch aggressive already holds, so the taller bar is always used.
               if (alternateWeapon == constants[0] || alternateWeapon == constants[18] || alternateWeapon == constants[12] || aggressive) {
                  barHeight = constants[44];
                  barWidth += barWidth / constants[18];
               }

               // inclui margem lateral da barra
               barWidth += 2;

               // calcula largura conforme % de vida
               int actualwidth = barWidth * progbar / constants[9];

               // limita largura minima da barra de status
               if (actualwidth < constants[18]) {
                  actualwidth = constants[18];
               }

               if (kind == constants[73] || kind == constants[79]) {
                  y2 = y - constants[52];
               }

               // Kinds constants[57] and constants[85] show sprite constants[124] instead of the
               // bar. The bar is drawn as background colour constants[123], a fill from
               // getSpriteDirection and a border in constants[1], all starting barWidth /
               // constants[18] + constants[0] left of posX and constants[54] above the top of the
               // body.
               if (kind != constants[57] && kind != constants[85]) {
                  // desenha objeto que serve de fundo para a barra de status
                  l.setColor(constants[123]);
                  l.fillRect(posX - barWidth / constants[18] - constants[0], y2 - height - constants[54], barWidth, barHeight);

                  // desenha barra de status
                  l.setColor(getSpriteDirection());
                  l.fillRect(posX - barWidth / constants[18] - constants[0], y2 - height - constants[54], actualwidth, barHeight);

                  // desenha borda da barra
                  l.setColor(constants[1]);
                  l.drawRect(posX - barWidth / constants[18] - constants[0], y2 - height - constants[54], barWidth, barHeight);
               } else {
                  SpriteCache2.drawFrameSimple(l, constants[124], posX, y2 - height, constants[1], constants[125]);
               }
            } else {
               int maxhealth = this.maxHealth;

               if (maxhealth < health) {
                  maxhealth = health;
               }

               // Calcula % de vida que o objeto possui
               int progbar = (int) (health * 100L / maxhealth);

               // largura base da barra
               int barWidth = this.width;

               // Non-aggressive kinds above constants[56] start from width / constants[18] instead
               // of the full width.
               if (kind > constants[56]) {
                  barWidth = this.width / constants[18];
               }

               // altura base da barra
               int barHeight = constants[45];

               if (alternateWeapon == constants[0] || alternateWeapon == constants[18] || alternateWeapon == constants[12] || aggressive) {
                  barHeight = constants[44];
                  barWidth += barWidth / constants[18];
               }

               // inclui margem lateral da barra
               barWidth += 2;

               // calcula largura conforme % de vida
               int actualwidth = barWidth * progbar / constants[9];

               // limita largura minima da barra de status
               if (actualwidth < constants[18]) {
                  actualwidth = constants[18];
               }

               if (kind == constants[73] || kind == constants[79]) {
                  y2 = y - constants[52];
               }

               if (kind != constants[57] && kind != constants[85]) {
                  // desenha objeto que serve de fundo para a barra de status
                  l.setColor(constants[123]);
                  l.fillRect(posX - barWidth / constants[18] - constants[0], y2 - height - constants[54], barWidth, barHeight);

                  // desenha barra de status
                  l.setColor(getSpriteDirection());
                  l.fillRect(posX - barWidth / constants[18] - constants[0], y2 - height - constants[54], actualwidth, barHeight);

                  // desenha borda da barra
                  l.setColor(constants[1]);
                  l.drawRect(posX - barWidth / constants[18] - constants[0], y2 - height - constants[54], barWidth, barHeight);
               } else {
                  SpriteCache2.drawFrameSimple(l, constants[124], posX, y2 - height, constants[1], constants[125]);
               }
            }

            // The caption text is EncodedStrings.labels[alternateWeapon]. Values constants[0] and
            // constants[18] use fontTitle, constants[12] uses fontMenu, and other positive values
            // draw no text. With a bar it sits constants[126] above the top of the body.
            if (alternateWeapon > 0) {
               if (alternateWeapon == constants[0]) {
                  BitmapFont.fontTitle.drawOutlinedText(l, EncodedStrings.labels[alternateWeapon], posX, y2 - height - constants[126], constants[18], BitmapFont.fontStatus);
               } else if (alternateWeapon == constants[18]) {
                  BitmapFont.fontTitle.drawOutlinedText(l, EncodedStrings.labels[alternateWeapon], posX, y2 - height - constants[126], constants[18], BitmapFont.fontStatus);
               } else if (alternateWeapon == constants[12]) {
                  BitmapFont.fontMenu.drawOutlinedText(l, EncodedStrings.labels[alternateWeapon], posX, y2 - height - constants[126], constants[18], BitmapFont.fontStatus);
               }

               // The boss marker moves up by constants[128] when a label is present, and by
               // constants[53] without one.
               if (boss) {
                  SpriteCache2.drawFrameSimple(l, constants[127], posX, y2 - height - constants[128], constants[1], constants[125]);
               }
            } else if (boss) {
               SpriteCache2.drawFrameSimple(l, constants[127], posX, y2 - height - constants[53], constants[1], constants[125]);
            }
         } else if (alternateWeapon > 0) {
            if (alternateWeapon == constants[0]) {
               BitmapFont.fontTitle.drawOutlinedText(l, EncodedStrings.labels[alternateWeapon], posX, y - height - constants[52], constants[18], BitmapFont.fontStatus);
            } else if (alternateWeapon == constants[18]) {
               BitmapFont.fontTitle.drawOutlinedText(l, EncodedStrings.labels[alternateWeapon], posX, y - height - constants[52], constants[18], BitmapFont.fontStatus);
            } else if (alternateWeapon == constants[12]) {
               BitmapFont.fontMenu.drawOutlinedText(l, EncodedStrings.labels[alternateWeapon], posX, y - height - constants[52], constants[18], BitmapFont.fontStatus);
            }

            if (boss) {
               SpriteCache2.drawFrameSimple(l, constants[127], posX, y - height - constants[129], constants[1], constants[125]);
            }
         } else if (boss) {
            SpriteCache2.drawFrameSimple(l, constants[127], posX, y - height - constants[17], constants[1], constants[125]);
         }

         // locked alternates between frames constants[130] and constants[131] by frameCounter %
         // constants[18], drawn halfway up the body.
         if (locked) {
            if ((GameScreen.frameCounter % constants[18]) == 0) {
               SpriteCache2.drawFrameSimple(l, constants[130], posX, y - height / constants[18], constants[1], constants[12]);
            } else {
               SpriteCache2.drawFrameSimple(l, constants[131], posX, y - height / constants[18], constants[1], constants[12]);
            }
         }

         if (walking) {
            SpriteCache2.drawFrameSimple(l, constants[132], posX, y, constants[1], constants[125]);
         }

         if (airborne) {
            // Three frames constants[135], constants[134] and constants[133] cycle above the head
            // by frameCounter % constants[44]. Each frame is shown for the two values listed in
            // its test.
            int blink = GameScreen.frameCounter % constants[44];

            if ((blink == 0) || (blink == constants[0])) {
               SpriteCache2.drawFrameSimple(l, constants[135], posX, y - height - constants[17], constants[1], constants[12]);
            } else if ((blink == constants[18]) || (blink == constants[12])) {
               SpriteCache2.drawFrameSimple(l, constants[134], posX, y - height - constants[17], constants[1], constants[12]);
            } else if ((blink == constants[45]) || (blink == constants[17])) {
               SpriteCache2.drawFrameSimple(l, constants[133], posX, y - height - constants[17], constants[1], constants[12]);
            }
         }

         if (collidable) {
            // fx = frameCounter % constants[49] steps through frames constants[136] to
            // constants[139] at one spot, then repeats them at three others: left near the top,
            // right at the top, left at the feet, and right just above the feet.
            int fx = GameScreen.frameCounter % constants[49];

            if (fx == 0) {
               SpriteCache2.drawFrameSimple(l, constants[136], posX - this.width / constants[18], y - height + (height / constants[45]), constants[1], constants[12]);
            } else if (fx == constants[0]) {
               SpriteCache2.drawFrameSimple(l, constants[137], posX - this.width / constants[18], y - height + (height / constants[45]), constants[1], constants[12]);
            } else if (fx == constants[18]) {
               SpriteCache2.drawFrameSimple(l, constants[138], posX - this.width / constants[18], y - height + (height / constants[45]), constants[1], constants[12]);
            } else if (fx == constants[12]) {
               SpriteCache2.drawFrameSimple(l, constants[139], posX - this.width / constants[18], y - height + (height / constants[45]), constants[1], constants[12]);
            } else if (fx == constants[45]) {
               SpriteCache2.drawFrameSimple(l, constants[136], posX + this.width / constants[18], y - height, constants[1], constants[12]);
            } else if (fx == constants[17]) {
               SpriteCache2.drawFrameSimple(l, constants[137], posX + this.width / constants[18], y - height, constants[1], constants[12]);
            } else if (fx == constants[44]) {
               SpriteCache2.drawFrameSimple(l, constants[138], posX + this.width / constants[18], y - height, constants[1], constants[12]);
            } else if (fx == constants[46]) {
               SpriteCache2.drawFrameSimple(l, constants[139], posX + this.width / constants[18], y - height, constants[1], constants[12]);
            } else if (fx == constants[8]) {
               SpriteCache2.drawFrameSimple(l, constants[136], posX - this.width / constants[18], y, constants[1], constants[12]);
            } else if (fx == constants[16]) {
               SpriteCache2.drawFrameSimple(l, constants[137], posX - this.width / constants[18], y, constants[1], constants[12]);
            } else if (fx == constants[43]) {
               SpriteCache2.drawFrameSimple(l, constants[138], posX - this.width / constants[18], y, constants[1], constants[12]);
            } else if (fx == constants[140]) {
               SpriteCache2.drawFrameSimple(l, constants[139], posX - this.width / constants[18], y, constants[1], constants[12]);
            } else if (fx == constants[54]) {
               SpriteCache2.drawFrameSimple(l, constants[136], posX + this.width / constants[18], y - height / constants[45], constants[1], constants[12]);
            } else if (fx == constants[111]) {
               SpriteCache2.drawFrameSimple(l, constants[137], posX + this.width / constants[18], y - height / constants[45], constants[1], constants[12]);
            } else if (fx == constants[118]) {
               SpriteCache2.drawFrameSimple(l, constants[138], posX + this.width / constants[18], y - height / constants[45], constants[1], constants[12]);
            } else if (fx == constants[53]) {
               SpriteCache2.drawFrameSimple(l, constants[139], posX + this.width / constants[18], y - height / constants[45], constants[1], constants[12]);
            }
         }
      }
   }

   /**
    * Resets the health, timer and state of the actor.
    */
   public final void reset() {
      // never true
      if (dummy != dummy) {
      }

      // health is set to constants[1] and elapsed to now, which starts render's shrinking windows
      // and the 1200 ms timer in state 1. A linked actor only raises hasTarget, leaving
      // chooseState or moveByType to launch the knock-back. An unlinked actor enters state
      // constants[0] at once with speed -facing shifted left by constants[18].
      this.health = constants[1];
      elapsed = System.currentTimeMillis();

      if (linkedActor != null) {
         hasTarget = constants[0] != 0;
      } else {
         hasTarget = constants[0] != 0;
         health = constants[1];
         state = constants[0];
         animationTick = constants[112];
         baseOffset = -facing << constants[18];
         cooldown = constants[1];
      }
   }
    /**
     * Item stored by attach. The attack state heads for its gridX and gridY. Close by it sets
     * animator.enabled; from range it launches a homing missile at the item.
     */
    private ItemInfo animator;
    /**
     * Text produced by decodeString; initConstants packs it into ints, four chars per entry.
     */
    private static String encodedConstants;
    /**
     * Per-kind rows for readFrameByte, indexed by kind - constants[3].
     */
    private static byte[][] lookupTableD;

    /**
     * Targets an ItemInfo instead of a Unit. It sets state constants[12] and animFrame
     * constants[0], which makes the attack state read the item's grid position. backLayer is left
     * unchanged.
     */
    public final void attach(ItemInfo item) {
        if (dummy != dummy) {
        }
        animator = item;
        animationTick = constants[1];
        baseOffset = constants[1];
        state = constants[12];
        animFrame = constants[0];
    }

    /**
     * Works like lookupFrame but over lookupTableD. Kinds constants[84], constants[86] to
     * constants[89] and constants[92] always get constants[1]. The modulo is taken before the kind
     * test, so a missing row also ends in the catch with constants[1].
     */
    private int readFrameByte(int index) {
        if (dummy != dummy) {
        }
        try {
            int safeIdx = index % lookupTableD[this.kind - constants[3]].length;
            if (this.kind != constants[84] && this.kind != constants[86] && this.kind != constants[87]
                    && this.kind != constants[88] && this.kind != constants[89] && this.kind != constants[92]) {
                return lookupTableD[this.kind - constants[3]][safeIdx];
            }
            return constants[1];
        } catch (Exception e) {
            return constants[1];
        }
    }

    /**
     * Maps index % constants[17] to a frame for seven kinds. Any other kind, any unmatched
     * remainder, and the negative remainder of a negative index return constants[1]. Callers pass
     * frameCounter, so the choice changes over time. The local slot hides the field of the same
     * name.
     */
    private int pickCode(int index) {
        if (dummy != dummy) {
        }
        int slot = index % constants[17];
        if (this.kind == constants[24]) {
            switch (slot) {
                case 0:
                    return constants[17];
                case 1:
                    return constants[44];
                case 2:
                    return constants[46];
                case 3:
                    return constants[8];
            }
        } else if (this.kind == constants[3]) {
            switch (slot) {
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
        } else if (this.kind == constants[4]) {
            switch (slot) {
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
        } else if (this.kind == constants[5]) {
            switch (slot) {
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
        } else if (this.kind == constants[21]) {
            switch (slot) {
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
        } else if (this.kind == constants[6]) {
            switch (slot) {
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
        } else if (this.kind == constants[42]) {
            switch (slot) {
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

    static {
        // Order matters here: initConstants reads encodedConstants, and the facing initializer and
        // every method read constants, so both must be filled here before any instance exists.
        initEncodedConstants();
        initConstants();
    }

    private static void initEncodedConstants() {
        if (dummy != dummy) {
        }
        // Stores the output of decodeString, which must be in place before initConstants runs.
        encodedConstants = decodeString(new byte[]{});
    }

    /**
     * Runs in every update after the state switch. An aggressive actor with a partner or anchor
     * only switches to state constants[12]. A non-aggressive one glides 1/constants[45] of the gap
     * and faces the target. Once it is close, or the target reaches a finishing state, it spawns
     * the configured effect there and drops the link.
     */
    private void moveToTarget() {
        if (dummy != dummy) {
        }
        if (this.partner != null) {
            if (this.aggressive) {
                this.state = constants[12];
            } else {
                // The gap is measured before the step, so the closeness test below, constants[52]
                // on both axes, uses the distance at the start of this frame.
                int dx = this.partner.posX - this.posX;
                int dy = this.partner.posY - this.posY;
                this.posX += dx / constants[45];
                this.posY += dy / constants[45];
                this.facing = (this.posX < this.partner.posX) ? constants[0] : constants[1];
                // A partner counts as finished in state constants[0] or 0. The anchor test below
                // uses actionState constants[17] or constants[118] instead.
                if (this.partner.state == constants[0] || this.partner.state == 0
                        || (TrigTable.abs(dx) < constants[52] && TrigTable.abs(dy) < constants[52])) {
                    if (this.actionMode == 0) {
                        Effect.spawnFixed((this.effectId == constants[2]) ? constants[144] : (int) this.effectId, this.partner.posX, this.partner.posY,
                                (this.facing == 0) ? constants[2] : constants[0]);
                    } else if (this.actionMode == constants[0] && this.effectId >= 0) {
                        Animation.spawn(this.effectId, this.partner.posX, this.partner.posY, (byte) constants[0], (short) constants[2],
                                (this.facing == 0) ? constants[2] : constants[0]);
                    }
                    this.partner = null;
                }
            }
        }
        // Only the anchor branch returns for an aggressive actor. The partner branch falls
        // through, so both links are examined in one call.
        if (this.anchor != null) {
            if (this.aggressive) {
                this.state = constants[12];
                return;
            }

            int dx = this.anchor.posX - this.posX;
            int dy = this.anchor.posY - this.posY;
            this.posX += dx / constants[45];
            this.posY += dy / constants[45];
            this.facing = (this.posX < this.anchor.posX) ? constants[0] : constants[1];
            if (this.anchor.actionState == constants[17] || this.anchor.actionState == constants[118]
                    || (TrigTable.abs(dx) < constants[52] && TrigTable.abs(dy) < constants[52])) {
                if (this.actionMode == 0) {
                    Effect.spawnFixed((this.effectId == constants[2]) ? constants[144] : (int) this.effectId, this.anchor.posX, this.anchor.posY,
                            (this.facing == 0) ? constants[2] : constants[0]);
                } else if (this.actionMode == constants[0] && this.effectId >= 0) {
                    Animation.spawn(this.effectId, this.anchor.posX, this.anchor.posY, (byte) constants[0], (short) constants[2],
                            (this.facing == 0) ? constants[2] : constants[0]);
                }
                this.anchor = null;
            }
        }
    }

    /**
     * Reads only the player Unit: it yields the constants[1] flag while minWait is positive and
     * actionState is neither constants[118] nor constants[17], and the constants[0] flag
     * otherwise. No actor list is consulted.
     */
    protected static boolean anyMonsterAlive() {
        if (dummy != dummy) {
        }
        if (Unit.getInstance().minWait > 0
                && Unit.getInstance().actionState != constants[118]
                && Unit.getInstance().actionState != constants[17]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    /**
     * Walks World.actors from index size() - constants[0] down to 0 and returns the first match
     * from the end, that is the highest-index actor whose seed equals tag. Null entries are
     * skipped, and null is returned when nothing matches.
     */
    public static Actor findByTag(int tag) {
        if (dummy != dummy) {
        }
        for (int i = World.actors.size() - constants[0]; i >= 0; i--) {
            Actor a = (Actor) World.actors.elementAt(i);
            if (a != null && a.seed == tag) return a;
        }
        return null;
    }

    /**
     * Configures what finishing a follow or attack spawns: the effect or animation id, the
     * palettes row, and the mode that chooses between Effect and Animation.
     */
    public final void setAppearance(short effectId, byte animSet, byte actionMode) {
        if (dummy != dummy) {
        }
        this.effectId = effectId;
        this.animSet = animSet;
        this.actionMode = actionMode;
    }

    /**
     * Spawns one owned effect chosen by kind. Most kinds attach it to the player Unit; kinds
     * constants[81], constants[82] and constants[55] attach it to backLayer. The third argument is
     * constants[18] for kinds constants[73] and constants[74] and constants[0] for the rest.
     * Unlisted kinds spawn nothing.
     */
    public final void playAnimation() {
        if (dummy != dummy) {
        }
        if (this.kind == constants[64]) {
            Effect.spawnOwned(constants[96], Unit.getInstance(), constants[0]);
        } else if (this.kind == constants[61]) {
            Effect.spawnOwned(constants[62], Unit.getInstance(), constants[0]);
        } else if (this.kind == constants[68]) {
            Effect.spawnOwned(constants[70], Unit.getInstance(), constants[0]);
        } else if (this.kind == constants[71]) {
            Effect.spawnOwned(constants[72], Unit.getInstance(), constants[0]);
        } else if (this.kind == constants[73] || this.kind == constants[74]) {
            Effect.spawnOwned(constants[105], Unit.getInstance(), constants[18]);
        } else if (this.kind == constants[75] || this.kind == constants[76]) {
            Effect.spawnOwned(constants[104], Unit.getInstance(), constants[0]);
        } else if (this.kind == constants[77] || this.kind == constants[78]) {
            Effect.spawnOwned(constants[104], Unit.getInstance(), constants[0]);
        } else if (this.kind == constants[79]) {
            Effect.spawnOwned(constants[99], Unit.getInstance(), constants[0]);
        } else if (this.kind == constants[81] || this.kind == constants[82]) {
            Effect.spawnOwned(constants[103], this.backLayer, constants[0]);
        } else if (this.kind == constants[55]) {
            Effect.spawnOwned(constants[145], this.backLayer, constants[0]);
        } else if (this.kind == constants[55]) {
            Effect.spawnOwned(constants[146], this.backLayer, constants[0]);
        }
    }

    /**
     * Throws when kind lies outside actorTypes, and returns null for an unset entry.
     */
    public final GameData getType() {
        if (dummy != dummy) {
        }
        return actorTypes[this.kind];
    }

    /**
     * Once partner is set, the attack state runs updateMovement, and moveToTarget glides toward
     * the partner every frame.
     */
    public final void setFollow(Actor t) {
        if (dummy != dummy) {
        }
        this.partner = t;
    }

    /**
     * Cycles through frameTable row kind - constants[3] by index modulo the row length. Any
     * exception yields constants[1]. standFrame is the caller.
     */
    private int readFrameValue(int index) {
        if (dummy != dummy) {
        }
        try {
            int safeIdx = index % frameTable[this.kind - constants[3]].length;
            return frameTable[this.kind - constants[3]][safeIdx];
        } catch (Exception e) {
            return constants[1];
        }
    }

    /**
     * Attack helper for state 3 when no link exists and effectId is non-negative. In the approach
     * phase backLayer must be non-null. Unlike updateMovement it turns only when the type's count
     * is positive, fires at length - constants[0], and passes effectId unchanged. A non-aggressive
     * actor spawns the effect on every approach frame.
     */
    private void updateAnimation() {
        if (dummy != dummy) {
        }
        if (this.animationTick == 0) {
            int ox = this.backLayer.posX;
            int oy = this.backLayer.posY;

            this.animFrame = this.animSet;

            if (actorTypes[this.kind].count > 0) {
                this.facing = (this.posX < ox) ? constants[0] : constants[1];
            }

            if (this.aggressive) {
                this.frameIndex2 += constants[0];
                if (this.frameIndex2 >= actorTypes[this.kind].palettes[this.animFrame].length) {
                    this.frameIndex2 = constants[1];
                    this.state = constants[18];
                    this.partner = null;
                    this.anchor = null;
                    this.animationTick = constants[1];
                    this.baseOffset = constants[1];
                }

                // The effect is released when frameIndex2 reaches length - constants[0] of the
                // row, one step later than in updateMovement.
                if (this.frameIndex2 == actorTypes[this.kind].palettes[this.animFrame].length - constants[0]) {
                    if (this.actionMode == 0) {
                        Effect.spawnAt(this.effectId, ox, oy, constants[0], (byte) ((this.facing == 0) ? constants[2] : constants[0]));
                    } else if (this.actionMode == constants[0] && this.effectId >= 0) {
                        Animation.spawn(this.effectId, ox, oy, (byte) constants[0], (short) constants[2], (this.facing == 0) ? constants[2] : constants[0]);
                    }
                }

                this.currentFrame = actorTypes[this.kind].palettes[this.animSet][this.frameIndex2];
            } else {
                // Non-aggressive actors have no sequence here, so the effect is spawned on every
                // call while animationTick is 0.
                Effect.spawnAt(this.effectId, ox, oy, constants[0], (byte) ((this.facing == 0) ? constants[2] : constants[0]));
            }

            if (actorTypes[this.kind].depth != 0 && !this.locked && this.walking && this.airborne) {
                this.posX += (ox - this.posX) / constants[12];
            }

            if (this.posX > this.homeX + actorTypes[this.kind].type) {
                this.animationTick = constants[0];
            }

            if (this.posX < this.homeX - actorTypes[this.kind].type) {
                this.animationTick = constants[0];
            }
        } else if (this.animationTick == constants[0]) {
            if (actorTypes[this.kind].depth != 0 && !this.locked && !this.walking && !this.airborne) {
                this.posX += (this.homeX - this.posX) / constants[45];
                this.posY += (this.homeY - this.posY) / constants[45];
            }

            if (TrigTable.abs(this.homeX - this.posX) < constants[17] && TrigTable.abs(this.homeY - this.posY) < constants[17]) {
                this.state = constants[18];
                this.frameIndex2 = constants[1];
                this.animationTick = constants[1];
                this.baseOffset = constants[1];
            }
        }
    }
    /**
     * Offsets passed with every hit to showDamage and Missile.spawnShot.
     */
    public int hitOffsetX;
    /**
     * Stamped by moveByType when a walker randomly pauses. State 2 waits until the clock reaches
     * this time plus randomSeed.
     */
    private long lastActionTime;
    public int hitOffsetY;

    // Per-frame update of this actor's state machine.
    public final void update() {
        if (dummy != dummy) {
        }
        // ready gates the whole update. The type and its palettes must exist, a non-aggressive
        // actor's currentFrame must index a non-null palettes row, and state must be non-zero. An
        // actor that fails any test is frozen: no state logic, no moveToTarget and no removal.
        int ready;
        if (actorTypes[this.kind] == null) {
            ready = constants[1];
        } else if (actorTypes[this.kind].palettes == null) {
            ready = constants[1];
        } else if (!aggressive) {
            if (currentFrame >= actorTypes[this.kind].palettes.length) {
                ready = constants[1];
            } else if (actorTypes[this.kind].palettes[currentFrame] == null) {
                ready = constants[1];
            } else {
                ready = state != 0 ? constants[0] : constants[1];
            }
        } else {
            ready = state != 0 ? constants[0] : constants[1];
        }
        if (ready != 0) {
            // Kinds constants[3], constants[4] and constants[5] without a backLayer are put into
            // state constants[8] on every frame.
            if (this.backLayer == null && (this.kind == constants[3] || this.kind == constants[4] || this.kind == constants[5])) {
                state = constants[8];
            }
            if (behavior != null || actorTypes[this.kind].type == 0) {
                // Pending damage is delivered once the state has left constants[12]. showDamage
                // runs on backLayer with the hit offsets, backLayer is dropped, and the flag takes
                // constants[1] != 0.
                if (state != constants[12] && effectPending) {
                    if (this.backLayer != null) {
                        this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                        this.backLayer = null;
                    }
                    effectPending = constants[1] != 0;
                }
                // Any non-positive health forces state constants[0] unless seed equals
                // constants[2]. This runs before the switch, so it overrides the state chosen on
                // earlier frames.
                if (health <= 0 && seed != constants[2]) {
                    state = constants[0];
                }
                switch (state) {
                    // State 1 is a knock-back fall for most kinds and a 1200 ms timer for kinds
                    // constants[13] and constants[14]. All five status flags are cleared on every
                    // frame in this state.
                    case 1:
                        boss = constants[1] != 0;
                        locked = constants[1] != 0;
                        collidable = constants[1] != 0;
                        walking = constants[1] != 0;
                        airborne = constants[1] != 0;
                        if (this.kind != constants[13] && this.kind != constants[14]) {
                            // animationTick grows by constants[0] each frame and is added to posY,
                            // so the vertical speed keeps increasing until a bounce or the world
                            // edge.
                            animationTick += constants[0];
                            posY += animationTick;
                            // Horizontal speed: in battles above level constants[15], every
                            // constants[16]th frame adds constants[17] above constants[0] and
                            // subtracts it below constants[2]. Otherwise every constants[18]th
                            // frame subtracts constants[0] above and adds it below. focusActor's
                            // battle takes precedence over the player's.
                            if (focusActor != null) {
                                if (focusActor.battle != null) {
                                    if (focusActor.battle.settings.level > constants[15]) {
                                        if (GameScreen.frameCounter % constants[16] == 0) {
                                            if (baseOffset > constants[0]) {
                                                baseOffset += constants[17];
                                            } else if (baseOffset < constants[2]) {
                                                baseOffset -= constants[17];
                                            }
                                        }
                                    } else if (GameScreen.frameCounter % constants[18] == 0) {
                                        if (baseOffset > constants[0]) {
                                            baseOffset -= constants[0];
                                        } else if (baseOffset < constants[2]) {
                                            baseOffset += constants[0];
                                        }
                                    }
                                }
                            } else if (Unit.getInstance() != null && Unit.getInstance().battle != null) {
                                if (Unit.getInstance().battle.settings.level > constants[15]) {
                                    if (GameScreen.frameCounter % constants[16] == 0) {
                                        if (baseOffset > constants[0]) {
                                            baseOffset += constants[17];
                                        } else if (baseOffset < constants[2]) {
                                            baseOffset -= constants[17];
                                        }
                                    }
                                } else if (GameScreen.frameCounter % constants[18] == 0) {
                                    if (baseOffset > constants[0]) {
                                        baseOffset -= constants[0];
                                    } else if (baseOffset < constants[2]) {
                                        baseOffset += constants[0];
                                    }
                                }
                            }
                            posX += baseOffset;
                            Actor self;
                            int frame;
                            // Selects the falling pose by kind group, with constants[43] or
                            // constants[18] as the fallback depending on aggressive.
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
                                                frame = constants[8];
                                            } else if (this.kind != constants[33] && this.kind != constants[34]
                                                    && this.kind != constants[35] && this.kind != constants[36]
                                                    && this.kind != constants[37] && this.kind != constants[38]
                                                    && this.kind != constants[39]) {
                                                if (this.kind == constants[40]) {
                                                    self = this;
                                                    frame = constants[16];
                                                } else if (this.kind == constants[41]) {
                                                    self = this;
                                                    frame = constants[17];
                                                } else if (this.kind == constants[42]) {
                                                    self = this;
                                                    frame = constants[43];
                                                } else {
                                                    self = this;
                                                    frame = aggressive ? constants[43] : constants[18];
                                                }
                                            } else {
                                                self = this;
                                                frame = constants[12];
                                            }
                                        } else {
                                            self = this;
                                            frame = constants[44];
                                        }
                                    } else {
                                        self = this;
                                        frame = constants[45];
                                    }
                                } else {
                                    self = this;
                                    frame = constants[46];
                                }
                            } else {
                                self = this;
                                frame = constants[44];
                            }
                            self.currentFrame = frame;
                            // Inside the world, whose edges are scaled by constants[47], a tile
                            // whose value has the constants[18] bits set reverses the fall.
                            // animationTick becomes constants[48] if it exceeded constants[45] and
                            // its negation otherwise, and cooldown then blocks another bounce for
                            // constants[49] frames.
                            if (posY <= World.bottomEdge * constants[47] && posX >= World.leftEdge * constants[47]
                                    && posX <= World.rightEdge * constants[47]) {
                                if (cooldown == 0 && (GameData2.tileAt(posX, posY) & constants[18]) == constants[18]) {
                                    animationTick = animationTick > constants[45] ? constants[48] : -animationTick;
                                    cooldown = constants[49];
                                }
                                if (cooldown > 0) {
                                    cooldown -= constants[0];
                                }
                                break;
                            }
                            // Passing the bottom edge or either side edge resets the actor:
                            // position constants[1], health from the type's maxHealth, state
                            // constants[1], and a starting frame. The return skips moveToTarget,
                            // removal and pruneAll for this frame.
                            animationTick = constants[1];
                            baseOffset = constants[1];
                            posX = posY = constants[1];
                            health = getType().maxHealth;
                            state = constants[1];
                            if (this.kind < constants[3]) {
                                currentFrame = constants[1];
                            } else {
                                currentFrame = pickCode(GameScreen.frameCounter);
                            }
                            cooldown2 = constants[1];
                            return;
                        }
                        // Kinds constants[13] and constants[14] do not move and switch to state
                        // constants[1] once 1200 ms have passed since elapsed, the same moment
                        // render stops drawing their body.
                        if (System.currentTimeMillis() - elapsed > 1200L) {
                            state = constants[1];
                        }
                        break;
                    // State 2 is an idle wait. It ends in state constants[17] after more than
                    // constants[43] + seed % constants[43] frames, and only once the clock reaches
                    // lastActionTime + randomSeed, so different seeds stagger actors of one type.
                    case 2:
                        cooldown2 = constants[1];
                        // Aggressive kinds above constants[20] cycle their pixels table here.
                        // Without pixels they stay in this state untouched and skip the depth
                        // logic.
                        if (aggressive && this.kind > constants[20]) {
                            if (actorTypes[this.kind].pixels != null) {
                                animationTick += constants[0];
                                if (GameScreen.frameCounter % constants[18] == 0) {
                                    frameIndex2 += constants[0];
                                }
                                if (frameIndex2 >= actorTypes[this.kind].pixels.length) {
                                    frameIndex2 = constants[1];
                                }
                                currentFrame = actorTypes[this.kind].pixels[frameIndex2];
                                if (animationTick > constants[43] + seed % constants[43]
                                        && System.currentTimeMillis() - (lastActionTime + randomSeed) >= 0L) {
                                    state = constants[17];
                                    animationTick = constants[1];
                                }
                            }
                            break;
                        }
                        // Otherwise the pose depends on depth. Depths 0 to 3 use kind-specific
                        // frames and the two-part timeout, and aggressive actors blink by
                        // frameCounter % constants[50]. Depths 4 and 5 leave after more than seed
                        // % constants[12] frames. Other depths never leave this state here.
                        switch (actorTypes[this.kind].depth) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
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
                                                int kind = this.kind;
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
                                animationTick += constants[0];
                                if (animationTick > constants[43] + seed % constants[43]
                                        && System.currentTimeMillis() - (lastActionTime + randomSeed) >= 0L) {
                                    state = constants[17];
                                }
                                if (aggressive) {
                                    currentFrame = GameScreen.frameCounter % constants[50] > constants[0] ? constants[1] : constants[0];
                                }
                                break;
                            case 4:
                            case 5:
                                if (!aggressive) {
                                    if (this.kind < constants[3]) {
                                        currentFrame = GameScreen.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
                                    } else {
                                        currentFrame = standFrame(GameScreen.frameCounter);
                                    }
                                } else {
                                    currentFrame = actorTypes[this.kind].pixels[frameIndex2];
                                }
                                animationTick += constants[0];
                                if (animationTick > seed % constants[12]) {
                                    state = constants[17];
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 3:
                        // Only an unlinked actor runs the attack logic. With an effect id set it
                        // runs updateAnimation instead, and with a partner or anchor it follows that
                        // link (updateMovement).
                        if (partner == null && anchor == null) {
                            // A negative effectId selects the built-in attack.
                            if (effectId < 0) {
                                // Aggressive kinds above constants[20] that have attackFrames play
                                // row constants[0] while far on both axes (at least constants[51]
                                // and constants[43]) and row constants[1] otherwise. Wrapping a
                                // row ends the approach. This branch only animates and returns
                                // home; it deals no damage.
                                if (aggressive && this.kind > constants[20]) {
                                    if (actorTypes[this.kind].attackFrames != null) {
                                        if (animationTick == 0) {
                                            int targetX = constants[1];
                                            int targetY = constants[1];
                                            // Target: backLayer when animFrame is 0, and the
                                            // attached item's grid position when it is
                                            // constants[0]. Any other value leaves both
                                            // coordinates at constants[1].
                                            if (animFrame == 0) {
                                                targetX = this.backLayer.posX;
                                                targetY = this.backLayer.posY;
                                            } else if (animFrame == constants[0]) {
                                                targetX = animator.gridX;
                                                targetY = animator.gridY;
                                            }
                                            if (GameScreen.frameCounter % constants[18] == 0) {
                                                frameIndex2 += constants[0];
                                            }
                                            // Distance is tested on both axes, so a target that is
                                            // close on either axis uses row constants[1].
                                            if (MathUtil.abs(targetX - posX) >= constants[51] && MathUtil.abs(targetY - posY) >= constants[43]) {
                                                if (frameIndex2 >= actorTypes[this.kind].attackFrames[constants[0]].length) {
                                                    animationTick = constants[0];
                                                    frameIndex2 = constants[1];
                                                }
                                                currentFrame = actorTypes[this.kind].attackFrames[constants[0]][frameIndex2];
                                                break;
                                            }
                                            if (frameIndex2 >= actorTypes[this.kind].attackFrames[constants[1]].length) {
                                                animationTick = constants[0];
                                                frameIndex2 = constants[1];
                                            }
                                            currentFrame = actorTypes[this.kind].attackFrames[constants[1]][frameIndex2];
                                            break;
                                        }
                                        if (animationTick == constants[0]) {
                                            if (actorTypes[this.kind].depth != 0 && !locked && !walking && !airborne) {
                                                posX += (this.homeX - posX) / constants[45];
                                                posY += (homeY - posY) / constants[45];
                                            }
                                            if (MathUtil.abs(this.homeX - posX) < constants[17] && MathUtil.abs(homeY - posY) < constants[17]) {
                                                state = constants[18];
                                                frameIndex2 = constants[1];
                                                animationTick = constants[1];
                                                baseOffset = constants[1];
                                            }
                                        }
                                    }
                                    break;
                                }
                                // Remaining actors choose an approach pose by kind. In the
                                // approach phase they then step the sequence, move, and decide on
                                // the hit.
                                Actor self;
                                int frame;
                                if (this.kind != constants[19] && this.kind != constants[20]) {
                                    if (this.kind != constants[21] && this.kind != constants[6]
                                            && this.kind != constants[4]) {
                                        if (this.kind == constants[5]) {
                                            self = this;
                                            frame = constants[46];
                                        } else if (this.kind != constants[22] && this.kind != constants[25]
                                                && this.kind != constants[26] && this.kind != constants[32]
                                                && this.kind != constants[31] && this.kind != constants[28]
                                                && this.kind != constants[29] && this.kind != constants[30]
                                                && this.kind != constants[7]) {
                                            if (this.kind == constants[41]) {
                                                self = this;
                                                frame = constants[45];
                                            } else if (this.kind != constants[40] && this.kind != constants[3]
                                                    && this.kind != constants[5] && this.kind != constants[21]
                                                    && this.kind != constants[4] && this.kind != constants[42]) {
                                                self = this;
                                                frame = GameScreen.frameCounter % constants[45] > constants[0]
                                                        ? actorTypes[this.kind].depth == constants[17] ? constants[12]
                                                        : constants[1] : constants[0];
                                            } else {
                                                self = this;
                                                frame = pickCode(GameScreen.frameCounter);
                                            }
                                        } else {
                                            self = this;
                                            frame = constants[12];
                                        }
                                    } else {
                                        self = this;
                                        frame = constants[44];
                                    }
                                } else {
                                    self = this;
                                    frame = constants[44];
                                }
                                self.currentFrame = frame;
                                if (animationTick == 0) {
                                    int targetX = constants[1];
                                    int targetY = constants[1];
                                    if (animFrame == 0) {
                                        targetX = this.backLayer.posX;
                                        targetY = this.backLayer.posY;
                                    } else if (animFrame == constants[0]) {
                                        targetX = animator.gridX;
                                        targetY = animator.gridY;
                                    }
                                    // Being close horizontally, or having a depth-0 type that does
                                    // not move, switches to the strike pose for the kind. Kinds
                                    // with exactly constants[12] palettes use frame constants[1].
                                    if (MathUtil.abs(targetX - posX) < constants[47] || MathUtil.abs(targetX - posX) < constants[17]
                                            || actorTypes[this.kind].depth == 0) {
                                        Actor actor;
                                        int nearFrame;
                                        if (this.kind != constants[3] && this.kind != constants[21]
                                                && this.kind != constants[6] && this.kind != constants[4]) {
                                            if (this.kind == constants[5]) {
                                                actor = this;
                                                nearFrame = constants[46];
                                            } else if (this.kind != constants[22] && this.kind != constants[25]
                                                    && this.kind != constants[26] && this.kind != constants[32]
                                                    && this.kind != constants[31] && this.kind != constants[7]) {
                                                if (this.kind == constants[40] || this.kind == constants[3]
                                                        || this.kind == constants[4] || this.kind == constants[42]) {
                                                    actor = this;
                                                    nearFrame = pickCode(GameScreen.frameCounter);
                                                } else {
                                                    actor = this;
                                                    if (actorTypes[this.kind].palettes.length == constants[12]) {
                                                        nearFrame = constants[1];
                                                    } else {
                                                        nearFrame = constants[12];
                                                    }
                                                }
                                            } else {
                                                actor = this;
                                                nearFrame = constants[12];
                                            }
                                        } else {
                                            actor = this;
                                            nearFrame = constants[44];
                                        }
                                        actor.currentFrame = nearFrame;
                                    }
                                    // Aggressive actors that are close, or whose type has depth 0,
                                    // take frame constants[1] or constants[12] from the palette
                                    // count. The attackFrames rows then override that frame while
                                    // frameIndex2 advances.
                                    if (aggressive && (MathUtil.abs(targetX - posX) < constants[51] || MathUtil.abs(targetX - posX) < constants[43]
                                            || actorTypes[this.kind].depth == 0)) {
                                        currentFrame = actorTypes[this.kind].palettes.length == constants[12] ? constants[1] : constants[12];
                                    }
                                    if (aggressive) {
                                        frameIndex2 += constants[0];
                                        if (MathUtil.abs(targetX - posX) >= constants[51] && MathUtil.abs(targetY - posY) >= constants[43]) {
                                            if (frameIndex2 >= actorTypes[this.kind].attackFrames[constants[0]].length) {
                                                frameIndex2 = constants[1];
                                            }
                                            currentFrame = actorTypes[this.kind].attackFrames[constants[0]][frameIndex2];
                                        } else {
                                            if (frameIndex2 >= actorTypes[this.kind].attackFrames[constants[1]].length) {
                                                frameIndex2 = constants[1];
                                            }
                                            currentFrame = actorTypes[this.kind].attackFrames[constants[1]][frameIndex2];
                                        }
                                    }
                                    // Reaching one of the strike frames constants[12],
                                    // constants[44] or constants[46] ends the approach.
                                    if (currentFrame == constants[12] || currentFrame == constants[44] || currentFrame == constants[46]) {
                                        animationTick = constants[0];
                                    }
                                    if (actorTypes[this.kind].depth != 0 && !locked && walking && airborne) {
                                        posX += (targetX - posX) / constants[12];
                                    }
                                    if (posX > this.homeX + actorTypes[this.kind].type) {
                                        animationTick = constants[0];
                                    }
                                    if (posX < this.homeX - actorTypes[this.kind].type) {
                                        animationTick = constants[0];
                                    }
                                    // Types of depth constants[45] or constants[17] also close
                                    // 1/constants[52] of the vertical gap.
                                    if ((actorTypes[this.kind].depth == constants[45] || actorTypes[this.kind].depth == constants[17]) && !locked) {
                                        posY += (targetY - posY) / constants[52];
                                    }
                                    // baseOffset counts approach steps. More than constants[54]
                                    // steps forces the hit decision below, so a target that cannot
                                    // be reached does not hold the actor here indefinitely.
                                    baseOffset += constants[0];
                                    // && binds tighter than ||, so the hit fires on any of these:
                                    // aggressive and within constants[51] by constants[53]; within
                                    // constants[54] on both axes; more than constants[54] steps;
                                    // already returning; or, for type codes constants[55] and
                                    // constants[56], the attackFrames row constants[1] at index
                                    // length - constants[18].
                                    if (aggressive && MathUtil.abs(targetX - posX) < constants[51] && MathUtil.abs(targetY - posY) < constants[53]
                                            || MathUtil.abs(targetX - posX) < constants[54] && MathUtil.abs(targetY - posY) < constants[54]
                                            || baseOffset > constants[54] || animationTick == constants[0] || actorTypes != null
                                            && actorTypes[this.kind].attackFrames != null
                                            && frameIndex2 == actorTypes[this.kind].attackFrames[constants[1]].length - constants[18]
                                            && (getType().width == constants[55] || getType().width == constants[56])) {
                                        // Every hit sends the actor home next by setting
                                        // animationTick to constants[0].
                                        animationTick = constants[0];
                                        if (animFrame == 0) {
                                            // Melee: an aggressive actor close enough damages
                                            // backLayer immediately and plays effects chosen by
                                            // the type code getType().width. Several codes also
                                            // raise World.playerHitFlag and reset
                                            // World.playerHitTimer when backLayer is the player
                                            // Unit.
                                            if (aggressive && MathUtil.abs(targetX - posX) < constants[51] && MathUtil.abs(targetY - posY) < constants[53]) {
                                                this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                effectPending = constants[1] != 0;
                                                if (getType().width == constants[20]) {
                                                    if (this.backLayer.posX > posX) {
                                                        Effect.spawnFixed(constants[57], posX, posY, constants[0]);
                                                    } else {
                                                        Effect.spawnAt(constants[57], posX, posY, constants[0],
                                                                (byte) constants[2]);
                                                    }
                                                } else if (getType().width == constants[19]) {
                                                    if (this.backLayer.posX > posX) {
                                                        Effect.spawnFixed(constants[58], posX, posY, constants[0]);
                                                    } else {
                                                        Effect.spawnAt(constants[58], posX, posY, constants[0],
                                                                (byte) constants[2]);
                                                    }
                                                } else if (getType().width == constants[59]) {
                                                    Effect.spawnOwned(constants[60], this.backLayer, constants[12]);
                                                } else if (getType().width == constants[61]) {
                                                    if (this.backLayer == Unit.getInstance()) {
                                                        // For this code the timer is reset even when the
                                                        // target is not the player; only the flag depends on
                                                        // it.
                                                        World.playerHitFlag = constants[0];
                                                    }
                                                    World.playerHitTimer = constants[1];
                                                    // Three copies of the effect are placed at the
                                                    // target and constants[63] to each side, all at the
                                                    // ground line homeY + tileSize.
                                                    Effect.spawnFixed(constants[62], this.backLayer.posX, homeY + GameData2.tileSize, constants[18]);
                                                    Effect.spawnFixed(constants[62], this.backLayer.posX - constants[63], homeY + GameData2.tileSize,
                                                            constants[18]);
                                                    Effect.spawnFixed(constants[62], this.backLayer.posX + constants[63], homeY + GameData2.tileSize,
                                                            constants[18]);
                                                } else if (getType().width == constants[64]) {
                                                    if (this.backLayer == Unit.getInstance()) {
                                                        World.playerHitFlag = constants[0];
                                                        World.playerHitTimer = constants[1];
                                                    }
                                                    if (this.backLayer.posX > posX) {
                                                        Effect.spawnFixed(constants[65], posX,
                                                                posY - height / constants[18] + constants[17],
                                                                constants[0]);
                                                    } else {
                                                        Effect.spawnFixed(constants[66], posX,
                                                                posY - height / constants[18] + constants[17],
                                                                constants[0]);
                                                    }
                                                    Effect.spawnFixed(constants[67], this.backLayer.posX,
                                                            this.backLayer.posY - this.backLayer.baseHeight / constants[18], constants[18]);
                                                    Effect.spawnFixed(constants[67], this.backLayer.posX - constants[63],
                                                            this.backLayer.posY - this.backLayer.baseHeight / constants[18], constants[18]);
                                                    Effect.spawnFixed(constants[67], this.backLayer.posX + constants[63],
                                                            this.backLayer.posY - this.backLayer.baseHeight / constants[18], constants[18]);
                                                } else if (getType().width == constants[68]) {
                                                    if (this.backLayer.posX > posX) {
                                                        Effect.spawnFixed(constants[69], posX + width / constants[18],
                                                                posY - height / constants[18] - constants[17],
                                                                constants[0]);
                                                    } else {
                                                        Effect.spawnAt(constants[69], posX - width / constants[18],
                                                                posY - height / constants[18] - constants[17],
                                                                constants[0], (byte) constants[2]);
                                                    }
                                                    Effect.spawnOwned(constants[70], this.backLayer, constants[18]);
                                                } else if (getType().width == constants[71]) {
                                                    if (this.backLayer == Unit.getInstance()) {
                                                        World.playerHitFlag = constants[0];
                                                        World.playerHitTimer = constants[1];
                                                    }
                                                    Effect.spawnOwned(constants[72], this.backLayer, constants[18]);
                                                } else if (getType().width != constants[73] && getType().width != constants[74]) {
                                                    if (getType().width != constants[75] && getType().width != constants[76]) {
                                                        if (getType().width != constants[77] && getType().width != constants[78]) {
                                                            if (getType().width == constants[79]) {
                                                                if (this.backLayer.posX > posX) {
                                                                    Effect.spawnFixed(constants[80], posX + width / constants[18],
                                                                            posY - constants[17], constants[0]);
                                                                } else {
                                                                    Effect.spawnAt(constants[80], posX - width / constants[18],
                                                                            posY - constants[17], constants[0],
                                                                            (byte) constants[2]);
                                                                }
                                                                Effect.spawnOwned(constants[72], this.backLayer, constants[0]);
                                                            } else if (getType().width != constants[81]
                                                                    && getType().width != constants[82]) {
                                                                if (getType().width == constants[56]) {
                                                                    if (this.backLayer.posX > posX) {
                                                                        Effect.spawnFixed(constants[83], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        Effect.spawnAt(constants[83], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getType().width == constants[55]) {
                                                                    if (this.backLayer.posX > posX) {
                                                                        Effect.spawnFixed(constants[58], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        Effect.spawnAt(constants[58], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getType().width == constants[84]) {
                                                                    if (this.backLayer.posX > posX) {
                                                                        Effect.spawnFixed(constants[85], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        Effect.spawnAt(constants[85], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getType().width == constants[86]) {
                                                                    if (this.backLayer.posX > posX) {
                                                                        Effect.spawnFixed(constants[77], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        Effect.spawnAt(constants[77], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getType().width == constants[87]) {
                                                                    if (this.backLayer.posX > posX) {
                                                                        Effect.spawnFixed(constants[57], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        Effect.spawnAt(constants[57], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getType().width == constants[88]) {
                                                                    if (this.backLayer.posX > posX) {
                                                                        Effect.spawnFixed(constants[77], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        Effect.spawnAt(constants[77], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getType().width == constants[89]) {
                                                                    if (this.backLayer.posX > posX) {
                                                                        Effect.spawnFixed(constants[90], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                        Effect.spawnFixed(constants[91], this.backLayer.posX, this.backLayer.posY,
                                                                                constants[0]);
                                                                    } else {
                                                                        Effect.spawnAt(constants[90], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                        Effect.spawnFixed(constants[91], this.backLayer.posX, this.backLayer.posY,
                                                                                constants[2]);
                                                                    }
                                                                } else if (getType().width == constants[92]) {
                                                                    if (this.backLayer.posX > posX) {
                                                                        Effect.spawnFixed(constants[90], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                        Effect.spawnFixed(constants[31], this.backLayer.posX, this.backLayer.posY,
                                                                                constants[0]);
                                                                    } else {
                                                                        Effect.spawnAt(constants[90], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                        Effect.spawnFixed(constants[31], this.backLayer.posX, this.backLayer.posY,
                                                                                constants[2]);
                                                                    }
                                                                }
                                                            } else {
                                                                if (this.backLayer.posX > posX) {
                                                                    Effect.spawnFixed(constants[83], posX + width / constants[18], posY,
                                                                            constants[0]);
                                                                } else {
                                                                    Effect.spawnAt(constants[83], posX - width / constants[18], posY,
                                                                            constants[0], (byte) constants[2]);
                                                                }
                                                                Effect.spawnOwned(constants[70], this.backLayer, constants[0]);
                                                            }
                                                        } else {
                                                            if (this.backLayer == Unit.getInstance()) {
                                                                World.playerHitFlag = constants[0];
                                                                World.playerHitTimer = constants[1];
                                                            }
                                                            Effect.spawnOwned(constants[93], this.backLayer, constants[18]);
                                                            Effect.spawnFixed(constants[94], this.backLayer.posX - constants[63],
                                                                    this.backLayer.posY - constants[63], constants[0]);
                                                            Effect.spawnFixed(constants[94], this.backLayer.posX + constants[63],
                                                                    this.backLayer.posY - constants[63], constants[0]);
                                                            Effect.spawnFixed(constants[94], this.backLayer.posX - constants[52],
                                                                    this.backLayer.posY, constants[18]);
                                                            Effect.spawnFixed(constants[94], this.backLayer.posX + constants[52],
                                                                    this.backLayer.posY, constants[18]);
                                                        }
                                                    } else {
                                                        if (this.backLayer.posX > posX) {
                                                            Effect.spawnFixed(constants[58], posX + width / constants[18], posY,
                                                                    constants[0]);
                                                        } else {
                                                            Effect.spawnAt(constants[58], posX - width / constants[18], posY,
                                                                    constants[0], (byte) constants[2]);
                                                        }
                                                        Effect.spawnAt(constants[95], posX, posY, constants[0], (byte) facing);
                                                        Effect.spawnOwned(constants[72], this.backLayer, constants[0]);
                                                    }
                                                } else {
                                                    if (this.backLayer == Unit.getInstance()) {
                                                        World.playerHitFlag = constants[0];
                                                        World.playerHitTimer = constants[1];
                                                    }
                                                    Effect.spawnOwned(constants[93], this.backLayer, constants[18]);
                                                    Effect.spawnFixed(constants[94], this.backLayer.posX - constants[63],
                                                            this.backLayer.posY - constants[63], constants[0]);
                                                    Effect.spawnFixed(constants[94], this.backLayer.posX + constants[63],
                                                            this.backLayer.posY - constants[63], constants[0]);
                                                    Effect.spawnFixed(constants[94], this.backLayer.posX - constants[52], this.backLayer.posY,
                                                            constants[18]);
                                                    Effect.spawnFixed(constants[94], this.backLayer.posX + constants[52], this.backLayer.posY,
                                                            constants[18]);
                                                }
                                            } else if (MathUtil.abs(targetX - posX) >= constants[47]
                                                    || MathUtil.abs(targetY - posY) >= constants[53]) {
                                                if (aggressive) {
                                                    if (getType().width == constants[20]) {
                                                        if (this.backLayer.posX > posX) {
                                                            Effect.spawnFixed(constants[24], this.backLayer.posX, this.backLayer.posY, constants[0]);
                                                        } else {
                                                            Effect.spawnAt(constants[24], this.backLayer.posX, this.backLayer.posY, constants[0],
                                                                    (byte) constants[2]);
                                                        }
                                                    } else if (getType().width == constants[19]) {
                                                        if (this.backLayer.posX > posX) {
                                                            Effect.spawnFixed(constants[4], this.backLayer.posX, this.backLayer.posY, constants[0]);
                                                        } else {
                                                            Effect.spawnAt(constants[4], this.backLayer.posX, this.backLayer.posY, constants[0],
                                                                    (byte) constants[2]);
                                                        }
                                                    } else if (getType().width != constants[59] && getType().width != constants[61]) {
                                                        if (getType().width == constants[64]) {
                                                            Effect.spawnOwned(constants[96], this.backLayer, constants[18]);
                                                            effectPending = constants[1] != 0;
                                                            this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                        } else if (getType().width == constants[68]) {
                                                            if (this.backLayer == Unit.getInstance()) {
                                                                World.playerHitFlag = constants[0];
                                                                World.playerHitTimer = constants[1];
                                                            }
                                                            Effect.spawnOwned(constants[97], this.backLayer, constants[18]);
                                                            effectPending = constants[1] != 0;
                                                            this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                        } else if (getType().width == constants[71]) {
                                                            Missile.spawnShot(posX + (facing - constants[0]) * constants[98],
                                                                    posY - constants[98], aggressive, alternateWeapon, getType().width, hitOffsetX, hitOffsetY, this.backLayer);
                                                        } else if (getType().width != constants[73] && getType().width != constants[74]) {
                                                            if (getType().width != constants[75] && getType().width != constants[76]) {
                                                                if (getType().width != constants[77] && getType().width != constants[78]) {
                                                                    if (getType().width == constants[79]) {
                                                                        Effect.spawnOwned(constants[99], this.backLayer, constants[18]);
                                                                        effectPending = constants[1] != 0;
                                                                        this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                                    } else if (getType().width != constants[81]
                                                                            && getType().width != constants[82]) {
                                                                        if (getType().width == constants[56]) {
                                                                            Effect.spawnFixed(constants[93], this.backLayer.posX + constants[17],
                                                                                    this.backLayer.posY, constants[0]);
                                                                            Effect.spawnFixed(constants[93], this.backLayer.posX - constants[17],
                                                                                    this.backLayer.posY, constants[0]);
                                                                            Effect.spawnOwned(constants[93], this.backLayer, constants[0]);
                                                                            effectPending = constants[1] != 0;
                                                                            this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                                        } else if (getType().width == constants[55]) {
                                                                            Effect.spawnFixed(constants[100],
                                                                                    this.backLayer.posX + constants[17], this.backLayer.posY,
                                                                                    constants[0]);
                                                                            Effect.spawnFixed(constants[100],
                                                                                    this.backLayer.posX - constants[17], this.backLayer.posY,
                                                                                    constants[0]);
                                                                            Effect.spawnOwned(constants[100], this.backLayer, constants[0]);
                                                                            effectPending = constants[1] != 0;
                                                                            this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                                        } else if (getType().width == constants[84]) {
                                                                            Effect.spawnFixed(constants[57], this.backLayer.posX + constants[17],
                                                                                    this.backLayer.posY, constants[0]);
                                                                            Effect.spawnFixed(constants[57], this.backLayer.posX - constants[17],
                                                                                    this.backLayer.posY, constants[0]);
                                                                            Effect.spawnOwned(constants[57], this.backLayer, constants[0]);
                                                                            effectPending = constants[1] != 0;
                                                                            this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                                        } else if (getType().width == constants[86]) {
                                                                            Effect.spawnFixed(constants[85], this.backLayer.posX + constants[17],
                                                                                    this.backLayer.posY, constants[0]);
                                                                            Effect.spawnFixed(constants[85], this.backLayer.posX - constants[17],
                                                                                    this.backLayer.posY, constants[0]);
                                                                            Effect.spawnOwned(constants[85], this.backLayer, constants[0]);
                                                                            effectPending = constants[1] != 0;
                                                                            this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                                        } else if (getType().width == constants[87]) {
                                                                            Effect.spawnFixed(constants[77], this.backLayer.posX + constants[17],
                                                                                    this.backLayer.posY, constants[0]);
                                                                            Effect.spawnFixed(constants[77], this.backLayer.posX - constants[17],
                                                                                    this.backLayer.posY, constants[0]);
                                                                            Effect.spawnOwned(constants[77], this.backLayer, constants[0]);
                                                                            effectPending = constants[1] != 0;
                                                                            this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                                        } else if (getType().width == constants[88]) {
                                                                            Effect.spawnFixed(constants[58], this.backLayer.posX + constants[17],
                                                                                    this.backLayer.posY, constants[0]);
                                                                            Effect.spawnFixed(constants[58], this.backLayer.posX - constants[17],
                                                                                    this.backLayer.posY, constants[0]);
                                                                            Effect.spawnOwned(constants[58], this.backLayer, constants[0]);
                                                                            effectPending = constants[1] != 0;
                                                                            this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                                        } else if (getType().width == constants[89]) {
                                                                            Effect.spawnFixed(constants[101],
                                                                                    this.backLayer.posX + constants[17], this.backLayer.posY,
                                                                                    constants[0]);
                                                                            Effect.spawnFixed(constants[101],
                                                                                    this.backLayer.posX - constants[17], this.backLayer.posY,
                                                                                    constants[0]);
                                                                            Effect.spawnOwned(constants[101], this.backLayer, constants[0]);
                                                                            Effect.spawnOwned(constants[91], this.backLayer, constants[0]);
                                                                            effectPending = constants[1] != 0;
                                                                            this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                                        } else if (getType().width == constants[92]) {
                                                                            Effect.spawnFixed(constants[102],
                                                                                    this.backLayer.posX + constants[17], this.backLayer.posY,
                                                                                    constants[0]);
                                                                            Effect.spawnFixed(constants[102],
                                                                                    this.backLayer.posX - constants[17], this.backLayer.posY,
                                                                                    constants[0]);
                                                                            Effect.spawnOwned(constants[102], this.backLayer, constants[0]);
                                                                            Effect.spawnOwned(constants[31], this.backLayer, constants[0]);
                                                                            effectPending = constants[1] != 0;
                                                                            this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                                        }
                                                                    } else {
                                                                        Effect.spawnOwned(constants[103], this.backLayer, constants[0]);
                                                                        effectPending = constants[1] != 0;
                                                                        this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                                    }
                                                                } else {
                                                                    Missile.spawnShot(posX + (facing - constants[0]) * constants[53],
                                                                            posY - constants[52], aggressive, alternateWeapon, getType().width, hitOffsetX, hitOffsetY,
                                                                            this.backLayer);
                                                                }
                                                            } else {
                                                                if (this.backLayer == Unit.getInstance()) {
                                                                    World.playerHitFlag = constants[0];
                                                                    World.playerHitTimer = constants[1];
                                                                }
                                                                Effect.spawnOwned(constants[104], this.backLayer, constants[0]);
                                                                effectPending = constants[1] != 0;
                                                                this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                            }
                                                        } else {
                                                            if (this.backLayer == Unit.getInstance()) {
                                                                World.playerHitFlag = constants[0];
                                                                World.playerHitTimer = constants[1];
                                                            }
                                                            Effect.spawnOwned(constants[105], this.backLayer, constants[18]);
                                                            Effect.spawnFixed(constants[106], this.backLayer.posX - constants[52],
                                                                    this.backLayer.posY, constants[18]);
                                                            Effect.spawnFixed(constants[106], this.backLayer.posX + constants[52],
                                                                    this.backLayer.posY, constants[18]);
                                                            effectPending = constants[1] != 0;
                                                            this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                        }
                                                    } else {
                                                        Missile.spawnShot(posX + (facing - constants[0]) * constants[53],
                                                                posY - constants[52], aggressive, alternateWeapon, getType().width, hitOffsetX, hitOffsetY, this.backLayer);
                                                    }
                                                } else {
                                                    // Non-aggressive ranged hits always fire a shot from
                                                    // posX - constants[17], offset vertically by facing,
                                                    // passing slot.
                                                    Missile.spawnShot(posX - constants[17], posY + facing * constants[43], aggressive, slot, getType().width,
                                                            hitOffsetX, hitOffsetY, this.backLayer);
                                                }
                                                // effectPending takes constants[1] != 0, the same
                                                // value update stores once pending damage has been
                                                // delivered.
                                                effectPending = constants[1] != 0;
                                            } else {
                                                // Neither melee reach nor ranged distance: damage is
                                                // applied directly, without any effect.
                                                this.backLayer.showDamage(hitOffsetX, hitOffsetY, aggressive, getType().width);
                                                effectPending = constants[1] != 0;
                                            }
                                        } else if (animFrame == constants[0]) {
                                            // Item target: within constants[47] by constants[53],
                                            // the item's enabled flag takes constants[0] != 0.
                                            // Otherwise a homing missile is launched at it,
                                            // starting constants[52] higher for aggressive actors.
                                            if (MathUtil.abs(targetX - posX) < constants[47] && MathUtil.abs(targetY - posY) < constants[53]) {
                                                animator.enabled = constants[0] != 0;
                                            } else if (aggressive) {
                                                Missile.spawnHoming(posX - constants[17], posY + facing * constants[43] - constants[52], animator);
                                            } else {
                                                Missile.spawnHoming(posX - constants[17], posY + facing * constants[43], animator);
                                            }
                                            effectPending = constants[1] != 0;
                                        }
                                    }
                                    // Facing is refreshed toward the target after every approach
                                    // frame.
                                    facing = posX < targetX ? constants[0] : constants[2];
                                    break;
                                }
                                // The return phase glides home as in updateMovement, except that
                                // frameIndex2 is left unchanged.
                                if (animationTick == constants[0]) {
                                    if (actorTypes[this.kind].depth != 0 && !locked && !walking && !airborne) {
                                        posX += (this.homeX - posX) / constants[45];
                                        posY += (homeY - posY) / constants[45];
                                    }
                                    if (MathUtil.abs(this.homeX - posX) < constants[17] && MathUtil.abs(homeY - posY) < constants[17]) {
                                        state = constants[18];
                                        animationTick = constants[1];
                                        baseOffset = constants[1];
                                    }
                                }
                                break;
                            }
                            updateAnimation();
                            break;
                        }
                        updateMovement();
                        break;
                    case 4:
                        // State 4 waits more than constants[63] + seed % constants[17] frames on
                        // frame constants[1], then lifts posY by constants[18] and moves to state
                        // constants[17].
                        cooldown2 = constants[1];
                        currentFrame = constants[1];
                        animationTick += constants[0];
                        if (animationTick > constants[63] + seed % constants[17]) {
                            posY -= constants[18];
                            state = constants[17];
                            animationTick = constants[1];
                        }
                        break;
                    case 5:
                        // Any exception while stepping the frame, such as a missing pixels table,
                        // is ignored. moveByType still runs every frame in this state.
                        try {
                            // frameIndex2 steps only for aggressive actors, on frames where
                            // frameCounter % constants[45] is 0, and wraps past the last pixels
                            // entry.
                            if (GameScreen.frameCounter % constants[45] == 0 && aggressive) {
                                frameIndex2 += constants[0];
                                if (frameIndex2 > actorTypes[this.kind].pixels.length - constants[0]) {
                                    frameIndex2 = constants[1];
                                }
                            }
                        } catch (Exception e) {}
                        cooldown2 = constants[1];
                        moveByType();
                        break;
                    case 6:
                        // State 6 falls with a speed that grows by constants[0] each frame until
                        // posY reaches homeY, where posY is clamped, the speed cleared and the
                        // state set to constants[17]. A negative starting speed first carries the
                        // actor upward.
                        cooldown2 = constants[1];
                        animationTick += constants[0];
                        posY += animationTick;
                        if (posY >= homeY) {
                            posY = homeY;
                            animationTick = constants[1];
                            state = constants[17];
                        }
                        break;
                    case 7:
                        // State 7 delegates to chooseState, which may keep the state while
                        // cooldown2 lasts.
                        chooseState();
                        break;
                    case 8:
                        currentFrame = constants[1];
                        break;
                    case 9:
                        // State 9 plays the kind's lookupTable row by frameCounter until frame
                        // constants[0] comes up, then switches to state constants[8].
                        currentFrame = lookupFrame(GameScreen.frameCounter);
                        if (currentFrame == constants[0]) {
                            state = constants[8];
                        }
                        break;
                    default:
                        break;
                }
                // moveToTarget runs in every state, so partner and anchor links keep gliding
                // outside the attack state as well.
                moveToTarget();
                // Only actors built as active are removed. Inactive ones stay in World.actors at
                // zero health and are forced into state constants[0] each frame.
                if (active && health <= 0) {
                    World.actors.removeElement(this);
                    if (alternateWeapon > 0) {
                        BaseTask.onActorRemoved(this);
                    }
                }
                pruneAll((byte) constants[0], state);
            }
        }
    }
    /**
     * moveByType sets these when the chased layer is in actionState constants[0] or constants[44]
     * and the actor has reached an edge of its range. As fields they keep forcing facing on later
     * frames until the layer leaves those states, which clears both.
     */
    private boolean movingNegative;
    private boolean movingPositive;
    /**
     * Key that findByTypeId matches against.
     */
    public short typeId;

    /**
     * Packs each group of four chars into one int, with the first char in the top byte. A trailing
     * group of fewer than four chars is dropped by the integer division.
     */
    private static void initConstants() {
        if (dummy != dummy) {
        }
        String thisString = encodedConstants;
        int count = thisString.length() / 4;
        constants = new int[count];
        // each entry is four chars, big-endian
        for (int a = 0; a < count; a++) {
            // Example: the chars 0, 0, 1 and 44 give 1 << 8 | 44 = 300.
            constants[a] = thisString.charAt(a * 4) << 24 | thisString.charAt(a * 4 + 1) << 16
                    | thisString.charAt(a * 4 + 2) << 8 | thisString.charAt(a * 4 + 3);
        }
    }

    /**
     * Returns the value that render passes to setColor for the health bar fill. It gives
     * constants[141] for spawnRange up to constants[0] and for any unlisted value, constants[142]
     * for constants[18], and constants[143] for constants[12].
     */
    public final int getSpriteDirection() {
        if (dummy != dummy) {
        }
        if (spawnRange <= constants[0]) {
            return constants[141];
        } else if (spawnRange == constants[18]) {
            return constants[142];
        } else if (spawnRange == constants[12]) {
            return constants[143];
        } else {
            return constants[141];
        }
    }

    /**
     * All but the last two bytes are payload. Byte i is XORed with (i * 13) & 0xFF and with the
     * key entry at (i * 7 + 3) & 0x0F, and then the key entry at i & 0x0F is subtracted. The
     * result is read as UTF-8.
     */
    private static String decodeString(byte[] buffer) {
        if (dummy != dummy) {
        }
        int length = buffer.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            int v = (buffer[i] & 0xFF);
            int k1 = (i * 13) & 0xFF;
            int k2 = key[(i * 7 + 3) & 0x0F] & 0xFF;
            decoded[i] = (byte) ((v ^ k1 ^ k2) - (key[i & 0x0F] & 0xFF));
        }
        // last two bytes hold a checksum of the decoded text
        int sum = 0;
        for (int i = 0; i < length; i++) {
            // Rolling hash kept to 16 bits. Example: decoded bytes 1 then 2 give 0 * 31 + 1 = 1,
            // then 1 * 31 + 2 = 33, so the trailer must be 0x00 0x21.
            sum = (sum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int cs = ((buffer[length] & 0xFF) << 8) | (buffer[length + 1] & 0xFF);
        // A checksum mismatch or a decoding failure yields the empty string instead of throwing.
        if (sum != cs) return "";
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Once anchor is set, it takes precedence over partner in updateMovement, and moveToTarget
     * glides toward it.
     */
    public final void setMovement(Unit sprite) {
        if (dummy != dummy) {
        }
        anchor = sprite;
    }

    /**
     * Searches World.actors from the end and returns the highest-index non-aggressive actor whose
     * typeId matches. Aggressive actors and null entries are skipped, and null means no match.
     */
    public static Actor findByTypeId(int type) {
        if (dummy != dummy) {
        }
        for (int i = World.actors.size() - constants[0]; i >= 0; i--) {
            Actor item;
            if ((item = (Actor) World.actors.elementAt(i)) != null && item.typeId == type && !item.aggressive) {
                return item;
            }
        }
        return null;
    }


    /**
     * Movement for state 5, chosen by actorTypes[kind].depth: 0 stands still, 1 to 3 walk and
     * pause at random, 4 hovers or chases layer, and 5 flies and may land. Nothing happens while
     * Analytics.isPaused() holds. Exceptions are swallowed, keeping any changes already made.
     */
    private void moveByType() {
        if (dummy != dummy) {
        }
        try {
            if (Analytics.isPaused()) {
                return;
            }
            // A pending knock-back request sets state constants[0] here but does not return, so
            // the movement below still runs unless walking stops it.
            if (hasTarget) {
                state = constants[0];
                baseOffset = linkedActor != null ? linkedActor.facing << constants[12] : -facing << constants[18];
                animationTick = constants[112];
                cooldown = constants[1];
            }
            if (walking) {
                return;
            }
            // locked or airborne freezes the actor on frame constants[1] without moving it.
            if (locked || airborne) {
                currentFrame = constants[1];
                return;
            }

            switch (actorTypes[kind].depth) {
                case 0:
                    // Depth 0 does not move, and kind constants[21] switches to state
                    // constants[16].
                    if (kind == constants[21]) {
                        state = constants[16];
                    }
                    currentFrame = constants[1];
                    break;
                case 4: {
                    // Kinds below constants[113] patrol at the type's count plus seed %
                    // constants[18], truncated to a byte and applied along facing.
                    if (kind < constants[113]) {
                        byte movementSpeed = (byte) (actorTypes[kind].count + seed % constants[18]);
                        posX += movementSpeed * facing;

                        // On frames where frameCounter % constants[43] exceeds constants[18],
                        // kinds that do not bob drift vertically by speed times phase. frameIndex
                        // takes constants[2], which render uses as a bob index only when it is
                        // non-negative.
                        if (GameScreen.frameCounter % constants[43] > constants[18]
                                && kind != constants[114] && kind != constants[115]
                                && kind != constants[116] && kind != constants[117]) {
                            frameIndex = (byte) constants[2];
                            posY += movementSpeed * phase;
                        }

                        // Past homeX + type the actor turns to constants[2], and past homeX - type
                        // to constants[0]. Kinds constants[4] and constants[5] also switch to
                        // state constants[16].
                        if (posX > (homeX + actorTypes[kind].type)) {
                            facing = constants[2];
                            if (kind == constants[4] || kind == constants[5]) {
                                state = constants[16];
                            }
                            animationTick = constants[1];
                        } else if (posX < (homeX - actorTypes[kind].type)) {
                            facing = constants[0];
                            if (kind == constants[4] || kind == constants[5]) {
                                state = constants[16];
                            }
                            animationTick = constants[1];
                        }

                        // posY beyond homeY + constants[47] sets phase constants[2]. posY under
                        // homeY - (constants[52] + frameCounter % constants[43]) sets
                        // constants[0], and that ceiling moves every frame, so the hover height
                        // varies.
                        if (posY > (homeY + constants[47])) {
                            phase = constants[2];
                        } else if (posY < (homeY - (constants[52] + GameScreen.frameCounter % constants[43]))) {
                            phase = constants[0];
                        }

                        if (aggressive) {
                            currentFrame = actorTypes[kind].pixels[frameIndex2];
                            break;
                        }
                        if (kind < constants[3]) {
                            currentFrame = (GameScreen.frameCounter % constants[45]) > constants[0] ? constants[1] : constants[0];
                        } else {
                            currentFrame = readFrameByte(GameScreen.frameCounter);
                        }
                        break;
                    }
                    // non-standard NPC behaviour
                    if (layer == null) {
                        break;
                    }
                    byte xBoost = actorTypes[kind].count;
                    byte yBoost = actorTypes[kind].count;
                    // Follows target, pursuit and movement

                    if (layer.actionState != constants[0] && layer.actionState != constants[44]
                            && distance(posX, posY, layer.posX, layer.posY) > actorTypes[kind].type) {
                        // Distance scales move speed
                        xBoost = (byte) (actorTypes[kind].count + constants[18]);
                    }

                    byte movementSpeed = (byte) (xBoost + (seed % constants[18]));
                    byte movementSpeedY = (byte) (yBoost + (seed % constants[18]));

                    // While layer is in another state, the actor bounces inside its range as in
                    // the patrol. When layer is in constants[0] or constants[44], the moving flags
                    // are set at the range edges and keep steering facing.
                    if (layer.actionState != constants[0] && layer.actionState != constants[44]) {
                        movingNegative = constants[1] != 0;
                        movingPositive = constants[1] != 0;
                        if (posX > (homeX + actorTypes[kind].type)) {
                            facing = constants[2];
                            if (kind == constants[4] || kind == constants[5]) {
                                state = constants[16];
                            }
                            animationTick = constants[1];
                        } else if (posX < (homeX - actorTypes[kind].type)) {
                            facing = constants[0];
                            if (kind == constants[4] || kind == constants[5]) {
                                state = constants[16];
                            }
                            animationTick = constants[1];
                        }
                    } else if ((posX - homeX) >= actorTypes[kind].type) {
                        movingPositive = constants[0] != 0;
                        movingNegative = constants[1] != 0;
                    } else if ((homeX - posX) >= actorTypes[kind].type) {
                        movingNegative = constants[0] != 0;
                        movingPositive = constants[1] != 0;
                    }

                    if (movingPositive) {
                        facing = constants[2];
                    }
                    if (movingNegative) {
                        facing = constants[0];
                    }

                    posX += movementSpeed * facing;

                    if (GameScreen.frameCounter % constants[43] > constants[18]
                            && kind != constants[114] && kind != constants[115]
                            && kind != constants[116] && kind != constants[117]) {
                        frameIndex = (byte) constants[2];
                        posY += movementSpeedY * phase;
                    }

                    if (posY > (homeY + constants[47])) {
                        phase = constants[2];
                    } else if (posY < (homeY - (constants[52] + GameScreen.frameCounter % constants[43]))) {
                        phase = constants[0];
                    }

                    if (!aggressive) {
                        if (kind < constants[3]) {
                            currentFrame = (GameScreen.frameCounter % constants[45]) > constants[0] ? constants[1] : constants[0];
                        } else {
                            currentFrame = readFrameByte(GameScreen.frameCounter);
                        }
                    }
                    break;
                }
                case 1:
                case 2:
                case 3: {
                    // Depths 1 to 3 walk. A speed equal to constants[0] skips movement on frames
                    // where frameCounter % constants[18] is constants[0]. Speeds above
                    // constants[18] add seed % constants[18]. Any other speed drops by
                    // constants[0] on those frames.
                    byte movementSpeed = actorTypes[kind].count;
                    if (movementSpeed == constants[0]) {
                        if ((GameScreen.frameCounter % constants[18]) == constants[0]) {
                            break;
                        }
                    } else {
                        if (movementSpeed > constants[18]) {
                            movementSpeed += seed % constants[18];
                        } else {
                            if ((GameScreen.frameCounter % constants[18]) == constants[0]
                                    && actorTypes[kind].count != 0) {
                                movementSpeed -= constants[0];
                            }
                        }
                    }

                    posX += movementSpeed * facing;

                    // When a random draw in the range constants[1] to type hits type /
                    // constants[12], the walker pauses: state becomes constants[18] and
                    // lastActionTime is set to now, which the wait in state 2 reads.
                    if (MathUtil.randomRange(constants[1], actorTypes[kind].type) == actorTypes[kind].type / constants[12]) {
                        state = constants[18];
                        lastActionTime = System.currentTimeMillis();
                    }

                    // Only kinds constants[3] and constants[6] change state at the range edges;
                    // all others just turn.
                    if (posX > (homeX + actorTypes[kind].type)) {
                        facing = constants[2];
                        if (kind == constants[3] || kind == constants[6]) {
                            state = constants[16];
                            animationTick = constants[1];
                        }
                    } else if (posX < (homeX - actorTypes[kind].type)) {
                        facing = constants[0];
                        if (kind == constants[3] || kind == constants[6]) {
                            state = constants[16];
                            animationTick = constants[1];
                        }
                    }
                    if (!aggressive) {
                        if (kind < constants[3]) {
                            currentFrame = (GameScreen.frameCounter % constants[45]) > constants[0] ? constants[1] : constants[0];
                        } else {
                            currentFrame = readFrameByte(GameScreen.frameCounter);
                        }
                    } else {
                        currentFrame = actorTypes[kind].pixels[frameIndex2];
                    }
                    break;
                }
                case 5: {
                    // Depth 5 moves horizontally at count + seed % constants[18]. Its vertical
                    // speed adds (frameCounter + seed) % constants[18] and applies on frames where
                    // frameCounter % constants[43] exceeds constants[18].
                    byte movementSpeedX = (byte) (actorTypes[kind].count + (seed % constants[18]));
                    posX += movementSpeedX * facing;
                    byte movementSpeedY = (byte) (movementSpeedX + ((GameScreen.frameCounter + seed) % constants[18]));
                    if ((GameScreen.frameCounter % constants[43]) > constants[18]) {
                        posY += movementSpeedY * phase;
                    }
                    // At the range edges, kinds constants[4] and constants[5] go to state
                    // constants[16] and all others to constants[18].
                    if (posX > (homeX + actorTypes[kind].type)) {
                        facing = constants[2];
                        if (kind == constants[4] || kind == constants[5]) {
                            state = constants[16];
                        } else {
                            state = constants[18];
                        }
                        animationTick = constants[1];
                    } else if (posX < (homeX - actorTypes[kind].type)) {
                        facing = constants[0];
                        if (kind == constants[4] || kind == constants[5]) {
                            state = constants[16];
                        } else {
                            state = constants[18];
                        }
                        animationTick = constants[1];
                    }
                    if (posY > (homeY + constants[47])) {
                        phase = constants[2];
                    } else if (posY < (homeY - (constants[52] + GameScreen.frameCounter % constants[43]))) {
                        phase = constants[0];
                    }
                    // Over a tile with flag constants[18] the actor is given phase constants[2].
                    // On frames where frameCounter % constants[43] exceeds constants[17], it also
                    // snaps posY to the grid and enters state constants[45].
                    if (GameData2.hasFlag(posX, posY, constants[18])) {
                        if ((GameScreen.frameCounter % constants[43]) > constants[17]) {
                            posY = GameData2.alignToGrid(posY);
                            state = constants[45];
                            animationTick = constants[1];
                        }
                        phase = constants[2];
                    }
                    if (!aggressive) {
                        if (kind < constants[3]) {
                            // Kinds below constants[3] alternate between frames constants[12] and
                            // constants[0] here, whereas the other depths use constants[1] and
                            // constants[0].
                            currentFrame = (GameScreen.frameCounter % constants[45]) > constants[0] ? constants[12] : constants[0];
                        } else {
                            currentFrame = readFrameByte(GameScreen.frameCounter);
                        }
                    } else {
                        currentFrame = actorTypes[kind].pixels[frameIndex2];
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Gate for render. It returns the constants[1] flag when posX lies outside viewX to viewX +
     * viewWidth, when posY lies outside viewY to viewY + viewHeight + constants[98], or when the
     * type is missing. It does the same when a non-aggressive actor's image is missing or hidden
     * by the kind rules. Otherwise the result follows state != 0.
     */
    public final boolean isBusy() {
        if (dummy != dummy) {
        }
        // outside the visible area
        if (posX < World.viewX) return constants[1] != 0;
        if (posX > (World.viewX + World.viewWidth)) return constants[1] != 0;
        if (posY < World.viewY) return constants[1] != 0;
        if (posY > (World.viewY + World.viewHeight + constants[98])) return constants[1] != 0;
        if (actorTypes[kind] == null) return constants[1] != 0;
        if (!aggressive) {
            // Checked only for non-aggressive actors, because only they draw the whole image
            // images[currentFrame].
            if (currentFrame >= actorTypes[kind].images.length) return constants[1] != 0;
            if (actorTypes[kind].images[currentFrame] == null) return constants[1] != 0;
            // Kinds constants[4], constants[5] and constants[7] are hidden in state constants[8],
            // and kind constants[21] is hidden on frame constants[0] or 0.
            if (kind == constants[4] || kind == constants[5] || kind == constants[7]) {
                if (state == constants[8]) return constants[1] != 0;
            } else if (kind == constants[21]) {
                if (currentFrame == constants[0] || currentFrame == 0) {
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
    public int level;
    public int priority;
    /**
     * Public wrapper around readFrameValue. In state 2, depth 4 and 5 actors of kind constants[3]
     * and above use it for their pose.
     */
    public int standFrame(int index) {
        return readFrameValue(index);
    }
}
