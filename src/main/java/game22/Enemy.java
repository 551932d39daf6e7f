package game22;

import javax.microedition.lcdui.Image;

/**
 * An enemy sprite with a home point it returns to after chasing, a per-kind animation definition,
 * and three paint passes split by the layer's mapFlags. The static constants table must be filled
 * before the first instance is built, because the facing initializer reads it.
 */
public final class Enemy extends SpriteGroup {
    private int attackCooldown;
    private Behavior behavior;
    public int posX;
    private byte flagByte;
    private Player anchor3;
    private static TouchArea activeEffect;
    public boolean done;
    public boolean stunned;
    public Player target;
    private static long lastTime;
    private int aimMode;
    public int state;
    private int animFrame;
    public int level;
    public short category;
    public boolean attackPending;
    public short icon;
    private boolean dead;
    private Enemy chaseTarget;
    public boolean canChase;
    private static byte[][] animTables;
    public int health;
    private int step;
    public boolean passive;
    private byte attackMode;
    public static Player anchor2;
    private int bodyHeight;
    private byte attackIndex;
    private int knockback;
    public boolean dying;
    private static byte[][] frameData;
    /**
     * Field initializers run before the constructor body, so facing is already set when the
     * constructor starts.
     */
    public int facing = constants[0];
    public int homeX;
    private static int[] constants;
    private long createdAt;
    private Player anchor;
    public short jitter;
    public int homeY;
    public static SyncVector defaultPalette;
    private int delay;
    private static int guard;
    private SyncVector activePalette;
    public int kind;
    private int frameIndex;
    public boolean attacking;
    private short effectId;
    private int cooldown;
    public boolean blocked;
    private static byte[][] bufferTables;
    public int posY;
    public int counter;
    public static SpriteData2[] animations;

    public Enemy(short hp, boolean attacking, boolean stunned, boolean passive, boolean canChase, boolean block, int kind,
                 int counter, int health, int category, int level, short x, short y, byte state, byte icon,
                 boolean dying, boolean dead) {
        this.step = constants[0];
        this.activePalette = new SyncVector();
        this.createdAt = 0L;
        this.animFrame = constants[1];
        this.attackPending = constants[0] != 0;
        this.done = constants[1] != 0;
        this.attackMode = (byte) constants[2];
        this.bodyHeight = constants[1];
        this.attacking = attacking;
        this.stunned = stunned;
        this.passive = passive;
        this.canChase = canChase;
        this.blocked = block;
        this.counter = counter;
        this.jitter = hp;
        this.kind = kind;
        this.health = health;
        this.category = (short) category;
        this.posX = x;
        this.homeX = x;
        this.posY = y;
        this.homeY = y;
        // Five kinds ignore the state argument and always start in constants[8].
        if (kind != constants[3] && kind != constants[4] && kind != constants[5] && kind != constants[6] && kind != constants[7]) {
            this.state = state;
        } else {
            this.state = constants[8];
        }

        this.level = level;
        this.icon = (short) icon;
        this.dying = dying;
        if (kind == constants[7]) {
            // Only the most recent enemy of kind constants[7] stays in the static activeEffect and
            // TouchArea.target, because each new one overwrites both.
            activeEffect = new TouchArea(this.homeX, this.homeY - constants[9]);
            defaultPalette.addElement(activeEffect);
            TouchArea.target = this;
        }

//set up sprite data
        if (animations[kind].images == null) {
            animations[kind].images = new Image[constants[1]];
            NetworkSender.getInstance().requestImages(kind);
        }

        // lastTime is static, so every new enemy re-rolls the shared value.
        lastTime = FixedTrig.randomRange(constants[10], constants[11]);
        this.dead = dead;
    }

    private void paintBack(ScaledGraphics gfx) {
        try {
            // Any exception here, such as a missing image or an out-of-range frame index, silently
            // skips the rest of this layer for this frame.
            LevelData layer = getDefinition().layers[frameIndex];
            for (int j = constants[1]; j < layer.spriteOffsets.length; ++j) {
                if (layer.mapFlags[j] == 0) {
                    Position region = getDefinition().frames[layer.mapTiles[j]];
                    int srcX = region.posX;
                    int srcY = region.posY;
                    int width = region.speed;
                    int height = region.frame;
                    int offsetX = layer.spriteOffsets[j];
                    short offsetY = layer.spriteIndices[j];

                    // These four checks keep the source rectangle inside images[constants[1]]. A
                    // start point past the edge resets to constants[1], and a width or height that
                    // runs past the edge is cut back to end exactly at it.
                    if (srcX > getDefinition().images[constants[1]].getWidth()) {
                        srcX = constants[1];
                    }

                    if (srcY > getDefinition().images[constants[1]].getHeight()) {
                        srcY = constants[1];
                    }

                    if (srcX + width > getDefinition().images[constants[1]].getWidth()) {
                        width = getDefinition().images[constants[1]].getWidth() - srcX;
                    }

                    if (srcY + height > getDefinition().images[constants[1]].getHeight()) {
                        height = getDefinition().images[constants[1]].getHeight() - srcY;
                    }

                    // When facing equals constants[0], the stored transform is swapped. The X
                    // offset is also mirrored about the anchor so the part stays on the opposite
                    // side.
                    int transform = layer.paletteData[j] == constants[0] ? constants[18] : constants[1];
                    if (facing == constants[0]) {
                        if (transform == constants[18]) {
                            transform = constants[1];
                            offsetX += width;
                        } else {
                            transform = constants[18];
                            offsetX = -(offsetX + width);
                        }
                    }

                    // Only parts with mapFlags equal to 0 are drawn here. paintOverlay draws the
                    // others.
                    gfx.drawRegion(getDefinition().images[constants[1]], srcX, srcY, width, height, transform, posX + offsetX, posY + offsetY, constants[1]);
                }
            }
        } catch (Exception ignored) {
        }
    }

    // integer square root of the squared distance, by Newton iteration
    public static int distance(int aX, int aY, int bX, int bY) {
        int dx = aX - bX;
        int dy = aY - bY;
        int sq;
        // dx*dx + dy*dy can wrap negative in int for far-apart points. That case takes this same
        // early return as zero distance.
        if ((sq = dx * dx + dy * dy) <= 0) {
            return constants[1];
        } else {
            int prev;
            int result = (sq + constants[0]) / constants[18];
            do {
                prev = result;
                // The Newton step is split into two separate divisions. The loop stops once two
                // successive estimates differ by no more than constants[0].
                result = result / constants[18] + sq / (result << constants[0]);
            } while (Math.abs(prev - result) > constants[0]);
            return result;
        }
    }

    public final void paintOverlay(ScaledGraphics gfx, int x, int y) {
        try {
            // The body cycle advances only on every constants[18]-th frame tick and freezes while
            // state equals constants[12]. The frameIndex written here is also what paintBack and
            // paintUnderlay draw.
            if (GameCanvas.frameTick % constants[18] == 0 && state != constants[12]) {
                bodyHeight += constants[0];
                // Wraps to constants[1] after the last palette entry, so bodyHeight always stays a
                // valid index into palette.
                if (bodyHeight > getDefinition().palette.length - constants[0]) {
                    bodyHeight = constants[1];
                }

                frameIndex = getDefinition().palette[bodyHeight];
            }

            LevelData layer = getDefinition().layers[frameIndex];
            for (int j = constants[1]; j < layer.spriteOffsets.length; ++j) {
                if (layer.mapFlags[j] != 0) {
                    Position region = getDefinition().frames[layer.mapTiles[j]];
                    int srcX = region.posX;
                    int srcY = region.posY;
                    int width = region.speed;
                    int height = region.frame;
                    short offsetX = layer.spriteOffsets[j];
                    short offsetY = layer.spriteIndices[j];

                    if (srcX > getDefinition().images[constants[1]].getWidth()) {
                        srcX = constants[1];
                    }

                    if (srcY > getDefinition().images[constants[1]].getHeight()) {
                        srcY = constants[1];
                    }

                    if (srcX + width > getDefinition().images[constants[1]].getWidth()) {
                        width = getDefinition().images[constants[1]].getWidth() - srcX;
                    }

                    if (srcY + height > getDefinition().images[constants[1]].getHeight()) {
                        height = getDefinition().images[constants[1]].getHeight() - srcY;
                    }

                    // The transform is always constants[18] here, with the offset mirrored as
                    // -(offsetX + width) whatever the facing.
                    gfx.drawRegion(getDefinition().images[constants[1]], srcX, srcY, width, height, constants[18], x + -(offsetX + width), y + (int) offsetY, constants[1]);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public final void paintUnderlay(ScaledGraphics gfx, int x, int y) {
        try {
            LevelData layer = getDefinition().layers[frameIndex];
            for (int j = constants[1]; j < layer.spriteOffsets.length; ++j) {
                if (layer.mapFlags[j] == 0) {
                    Position region = getDefinition().frames[layer.mapTiles[j]];
                    int srcX = region.posX;
                    int srcY = region.posY;
                    int width = region.speed;
                    int height = region.frame;
                    short offsetX = layer.spriteOffsets[j];
                    short offsetY = layer.spriteIndices[j];

                    if (srcX > getDefinition().images[constants[1]].getWidth()) {
                        srcX = constants[1];
                    }

                    if (srcY > getDefinition().images[constants[1]].getHeight()) {
                        srcY = constants[1];
                    }

                    if (srcX + width > getDefinition().images[constants[1]].getWidth()) {
                        width = getDefinition().images[constants[1]].getWidth() - srcX;
                    }

                    if (srcY + height > getDefinition().images[constants[1]].getHeight()) {
                        height = getDefinition().images[constants[1]].getHeight() - srcY;
                    }

                    gfx.drawRegion(getDefinition().images[constants[1]], srcX, srcY, width, height, constants[18], x + -(offsetX + width), y + (int) offsetY, constants[1]);
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void chooseFrame() {
        // Nothing at all changes while Config.isEnabled() returns true.
        if (!Config.isEnabled()) {
            frameIndex = this.dying ? (this.getDefinition().height == constants[92] ? constants[16] : (this.getDefinition().height == constants[89] ? constants[16] : (this.getDefinition().height == constants[71] ? constants[45] : (this.getDefinition().height == constants[79] ? constants[54] : constants[43])))) : constants[18];
            if (this.getDefinition().height != constants[19] && this.getDefinition().height != constants[20]) {
                if (this.getDefinition().height == constants[75]) {
                    frameIndex =  constants[111];
                } else if (this.getDefinition().height != constants[107] && this.getDefinition().height != constants[33] && this.getDefinition().height != constants[108] && this.getDefinition().height != constants[109] && this.getDefinition().height != constants[110]) {
                    if (this.getDefinition().height != constants[3] && this.getDefinition().height != constants[21] && this.getDefinition().height != constants[6] && this.getDefinition().height != constants[4] && this.getDefinition().height != constants[22]) {
                        if (this.getDefinition().height != constants[31] && this.getDefinition().height != constants[32]) {
                            if (this.getDefinition().height != constants[25] && this.getDefinition().height != constants[24] && this.getDefinition().height != constants[27] && this.getDefinition().height != constants[7]) {
                                if (this.getDefinition().height == constants[42]) {
                                    frameIndex = constants[43];
                                } else if (this.getDefinition().height == constants[26]) {
                                    frameIndex = constants[17];
                                } else if (this.getDefinition().height == constants[5]) {
                                    frameIndex = constants[8];
                                }
                            } else {
                                frameIndex =  constants[45];
                            }
                        } else {
                            frameIndex =  constants[44];
                        }
                    } else {
                        frameIndex = constants[46];
                    }
                } else {
                    frameIndex =  constants[12];
                }
            } else {
                frameIndex =  constants[12];
            }

            // attackCooldown counts down once per call. The block below runs only once it reaches
            // zero or below.
            this.attackCooldown -= constants[0];
            if (this.attackCooldown > 0) {
                if (animations[this.kind].version == 0 || this.posX <= this.homeX - animations[this.kind].kind) {
                    return;
                }
            } else {
                if (this.target != null && this.done || this.health == 0) {
                    this.state = constants[0];
                    this.knockback = this.target.facing << constants[12];
                    this.cooldown = constants[112];
                    this.delay = constants[1];
                } else {
                    this.state = constants[17];
                    if (this.target != null) {
                        // The enemy turns opposite to the target's facing. A horizontal gap under
                        // constants[47] switches it to the close state.
                        this.facing = -this.target.facing;
                        if (FixedTrig.abs(this.posX - this.target.posX) < constants[47]) {
                            this.state = constants[18];
                        }
                    }

                    int cleared = constants[1];
                    this.delay = cleared;
                    this.knockback = cleared;
                    this.cooldown = cleared;
                    this.attackCooldown =  constants[1];
                }

                // The target is dropped after every expiry, so it must be set again before the
                // next countdown ends.
                this.target = null;
            }
        }

    }

    private int sampleTable(int n) {
        try {
            // Kinds are offset by constants[3] into animTables. For example, a negative n gives a
            // negative remainder, which throws and returns constants[1], the same result as a kind
            // below the table range.
            int slot = n % animTables[this.kind - constants[3]].length;
            return animTables[this.kind - constants[3]][slot];
        } catch (Exception e) {
            return constants[1];
        }
    }

    public final void reset() {
        // Dead enemies keep their state and cooldown.
        if (health > 0) {
            this.attackCooldown = constants[45];
            this.state = constants[46];
        }
    }

    private void updateMovement3() {
        // cooldown 0 is the approach phase, and cooldown constants[0] is the return-home phase.
        if (this.cooldown == 0) {
            int tx = constants[1];
            int ty = constants[1];
            if (chaseTarget != null) {
                tx = chaseTarget.posX;
                ty = chaseTarget.posY;
            }
            // anchor3 is checked second, so it wins over chaseTarget when both are set. With
            // neither set, the aim point stays at (constants[1], constants[1]).
            if ( anchor3 != null) {
                tx = anchor3.posX;
                ty = anchor3.posY;
            }
            aimMode = attackIndex;
            facing = posX >= tx ? constants[1] : constants[0];
            if (this.dying) {
                // The frame counter resets before the spawn check below, so on a wrap that check
                // sees frame constants[1].
                ++animFrame;
                if (animFrame >= animations[kind].chunkOffsets[aimMode].length) {
                    animFrame = constants[1];
                    this.state = constants[18];
                    chaseTarget = null;
                    anchor3 = null;
                    cooldown = constants[1];
                    knockback = constants[1];
                }

                // The effect fires once per cycle, when the frame reaches the sequence length
                // minus constants[18].
                if (animFrame == animations[kind].chunkOffsets[aimMode].length - constants[18]) {
                    if (flagByte == 0) {
                        AnimatedEffect.spawnDirected(
                                effectId == constants[2] ? constants[144] : (int) effectId, tx, ty,
                                constants[0], (byte) (facing == 0 ? constants[2] : constants[0])
                        );
                    }
                    else if (this.flagByte == constants[0] && this.effectId >= 0) {
                        AnimatedSprite.start(this.effectId, tx, ty, (byte) constants[0], (short) constants[2], this.facing == 0 ? constants[2] : constants[0]);
                    }
                }
                frameIndex = animations[kind].chunkOffsets[attackIndex][animFrame];
            }
            if (animations[this.kind].version != 0 && !this.stunned && this.canChase && this.blocked) {
                // Each call closes 1/constants[12] of the horizontal gap in integer steps, so a
                // gap smaller than constants[12] no longer moves the enemy.
                this.posX += (tx - this.posX) / constants[12];
            }

            // Leaving the leash of homeX plus or minus animations[kind].kind starts the return
            // phase.
            if (posX > homeX + animations[kind].kind) {
                this.cooldown = constants[0];
            }

            if (posX < homeX - animations[kind].kind) {
                this.cooldown = constants[0];
            }
        } else if (this.cooldown == constants[0]) {
            if (animations[this.kind].version != 0 && !this.stunned && !this.canChase && !this.blocked) {
                this.posX += (this.homeX - this.posX) / constants[45];
                this.posY += (this.homeY - this.posY) / constants[45];
            }

            // Arrival counts once both axes are within constants[17] of home, because integer
            // easing may never land exactly on it.
            if (FixedTrig.abs(this.homeX - this.posX) < constants[17] && FixedTrig.abs(this.homeY - this.posY) < constants[17]) {
                this.state = constants[18];
                this.animFrame = constants[1];
                this.cooldown = constants[1];
                this.knockback = constants[1];
            }
        }
    }

    /**
     * Despite the name, this returns the last qualifying entry in table order, not the closest
     * one. Every entry is cast to Enemy, so the table must hold only enemies.
     */
    public static Enemy findNearest() {
        Enemy nearest = null;
        // scan sprite table for alive enemies
        for (int i = constants[1]; i < SpriteTable.entries.size(); i++) {
            if (((Enemy) SpriteTable.entries.elementAt(i)).state != 0
                    && ((Enemy) SpriteTable.entries.elementAt(i)).state != constants[0]
                    && ((Enemy) SpriteTable.entries.elementAt(i)).health > 0
                    && ((Enemy) SpriteTable.entries.elementAt(i)).category != constants[12]) {
                nearest = (Enemy) SpriteTable.entries.elementAt(i);
            }
        }

        // A dying enemy is still returned but not handed to BaseTask.
        if (nearest != null && !nearest.dying && nearest.category != constants[12]) {
            BaseTask.setTarget(nearest);
        }

        return nearest;
    }

    public final void setGoal(Player goal) {
        this.attackPending = constants[0] != 0;
        this.anchor = goal;
        this.cooldown = constants[1];
        this.knockback = constants[1];
        // State constants[12] also freezes the body cycle in paintOverlay.
        this.state = constants[12];
        if (this.kind != constants[19] && this.kind != constants[20]) {
            if (this.kind != constants[3] && this.kind != constants[21] && this.kind != constants[6] && this.kind != constants[4]) {
                if (this.kind != constants[107] && this.kind != constants[108] && this.kind != constants[109] && this.kind != constants[110]) {
                    if (this.kind == constants[5]) {
                        this.animFrame = constants[46];
                    } else if (this.kind != constants[25] && this.kind != constants[27] && this.kind != constants[28] && this.kind != constants[30] && this.kind != constants[29]) {
                        if (this.kind != constants[26] && this.kind != constants[33] && this.kind != constants[41]) {
                            if (this.kind != constants[40] && this.kind != constants[3] && this.kind != constants[5] && this.kind != constants[21] && this.kind != constants[4] && this.kind != constants[42]) {
                                this.animFrame = constants[1];
                            } else {
                                // For these kinds, the starting frame depends on the current frame
                                // tick, so enemies given a goal on different ticks start out of
                                // step.
                                this.animFrame = mapFrameSlot(GameCanvas.frameTick);
                            }
                        } else {
                            this.animFrame =  constants[45];
                        }
                    } else {
                        this.animFrame =  constants[12];
                    }
                } else {
                    this.animFrame =  constants[18];
                }
            } else {
                this.animFrame = constants[44];
            }
        } else {
            this.animFrame =  constants[1];
        }
        aimMode = constants[1];
    }
}
