package app.strings;

import javax.microedition.lcdui.Image;

/**
 * Creature entity placed at a spawn point (originX/originY) and moved and animated per tick.
 * Per-kind shared data lives in spriteTypes[kind]. The static fields (tailEffect, seed,
 * effectList, tables) are shared by every instance.
 */
public final class Creature extends Entity {

    private static int[] constants;
    private static int guard;
    private Controller controller;
    public boolean firstTick;
    public boolean grounded;
    public boolean falling;
    public boolean aggressive;
    /**
     * This instance initializer reads the static constants table, so constants must be filled
     * before the first Creature is built or construction throws.
     */
    public int facing = constants[0];
    public Unit lastMotion;
    private Unit home;
    private int movePhase;
    private int animFrame;
    private int frameStep;
    private int frameIndex2;
    private byte animSet;
    private int animDelay;
    private byte overlayIndex;
    private short moveDir;
    public boolean active;
    private int timerStart;
    private boolean dying;
    public int state;
    public int maxHp;
    private Creature parent;
    private Unit anchor;
    private int idleTimer;
    public int hp;
    public short phase;
    public boolean hasMarker;
    public boolean blocked;
    public boolean airborne;
    public short spawnIndex;
    public int posX;
    public int originX;
    public int posY;
    public int originY;
    public int kind;
    public short offsetY;
    private byte frameIndex;

    private int currentFrame;
    private static Sprite tailEffect;
    private int bodyHeight;
    public static ItemList effectList;

    private ItemList history;

    public static Unit defaultMotion;

    private static long seed;
    private long lastHitTime;

    private static byte[][] frameTable;
    private static byte[][] frameData;

    public int groupId;

    public static GameData[] spriteTypes;

    private static byte[][] tableData;

    public Creature(short phase, boolean hasMarker, boolean blocked, boolean airborne, boolean falling, boolean grounded, int kind, int groupId,
            int hp, int spawnIndex, int maxHp, short posX, short posY, byte state, byte offsetY, boolean aggressive,
            boolean dying) {
        timerStart = constants[0];
        this.history = new ItemList();
        this.lastHitTime = 0L;
        this.frameIndex2 = constants[1];
        this.active = constants[0] != 0;
        this.firstTick = constants[1] != 0;

        frameIndex = (byte) constants[2];
        this.bodyHeight = constants[1];
        this.hasMarker = hasMarker;
        this.blocked = blocked;
        this.airborne = airborne;
        this.falling = falling;
        this.grounded = grounded;
        this.groupId = groupId;
        this.phase = phase;
        this.kind = kind;
        this.hp = hp;
        this.spawnIndex = (short) spawnIndex;
        this.posX = posX;
        // The origin is kept apart from the position: updateMovement measures the leash range from
        // it and slides back to it.
        this.originX = posX;
        this.posY = posY;
        this.originY = posY;

        // Creatures of these kinds ignore the state argument and always start in the same fixed
        // state.
        if (kind != constants[3] && kind != constants[4]
                && kind != constants[5] && kind != constants[6] && kind != constants[7]) {
            this.state = state;
        } else {
            this.state = constants[8];
        }

        this.maxHp = maxHp;
        this.offsetY = (short) offsetY;
        this.aggressive = aggressive;

        // Each creature of this kind replaces the shared tailEffect and Sprite.selectedItem, so
        // only the last one built is referenced there. Earlier effect sprites stay in effectList.
        if (kind == constants[7]) {
            tailEffect = new Sprite(this.originX, this.originY - constants[9]);
            effectList.addElement(tailEffect);
            Sprite.selectedItem = this;
        }

        // Only the first creature of a kind allocates the image array and sends the code for that
        // kind. Until its slots are filled, every draw of this kind throws on getWidth, and the
        // draw methods' catch swallows that.
        if (spriteTypes[kind].images == null) {
            spriteTypes[kind].images = new Image[constants[1]];
            MessageSender.getInstance().sendCodeShort(kind);
        }

        // seed is static, so every construction overwrites the value left by earlier creatures.
        seed = TrigTable.randomRange(constants[10], constants[11]);
        this.dying = dying;
    }

    /**
     * Draws the tiles of the current frame whose tileMeta is 0 at posX/posY, mirrored by facing.
     * Any exception, such as a missing image or a bad index, silently drops the remaining tiles
     * for this frame.
     */
    private void drawTiles(ScaledGraphics g) {
        try {
            MapData behavior = this.getBehavior().frames[this.currentFrame];

            for (int i = constants[1]; i < behavior.spriteY.length; ++i) {
                if (behavior.tileMeta[i] == 0) {
                    GameData data = this.getBehavior();
                    byte tileId = behavior.tileIds[i];
                    Cell cell = data.sprites[tileId];
                    int srcX = cell.posX;
                    int srcY = cell.posY;
                    int width = cell.speedX;
                    int height = cell.facing;
                    int offsetX = behavior.spriteY[i];
                    short tileOffsetY = behavior.spriteX[i];
                    // The source rectangle is pulled back inside the image, because drawRegion
                    // throws IllegalArgumentException for a region outside its image. For example,
                    // with image width 64, srcX 50 and width 20, width becomes 14.
                    if (srcX > this.getBehavior().images[constants[1]].getWidth()) {
                        srcX = constants[1];
                    }

                    if (srcY > this.getBehavior().images[constants[1]].getHeight()) {
                        srcY = constants[1];
                    }

                    if (srcX + width > this.getBehavior().images[constants[1]].getWidth()) {
                        width = this.getBehavior().images[constants[1]].getWidth() - srcX;
                    }

                    if (srcY + height > this.getBehavior().images[constants[1]].getHeight()) {
                        height = this.getBehavior().images[constants[1]].getHeight() - srcY;
                    }

                    // A nonzero tileAttrs value gives the unmirrored transform, while equality
                    // with constants[0] gives the mirrored one.
                    int transform = behavior.tileAttrs[i] == constants[0] ? constants[18] : constants[1];
                    // Mirror the tile when the creature faces the other way
                    if (this.facing == constants[0]) {
                        if (transform == constants[18]) {
                            transform = constants[1];
                            // Facing toggles the tile's mirror flag, and the x offset moves by the
                            // tile width so the tile lands on the other side of the anchor.
                            offsetX += width;
                        } else {
                            transform = constants[18];
                            // For example, offsetX 4 and width 10 give -14, covering
                            // posX-14..posX-4, the mirror image of posX+4..posX+14.
                            offsetX = -(offsetX + width);
                        }
                    }

                    g.drawRegion(this.getBehavior().images[constants[1]], srcX, srcY, width, height, transform, this.posX + offsetX,
                                      this.posY + tileOffsetY, constants[1]);
                }
            }
        } catch (Exception ignoreException) {
        }

    }

    /**
     * Integer Euclidean distance between two points. A squared sum of zero, or one that overflowed
     * int and went negative, returns constants[1] at once. This also keeps the Newton divisor away
     * from zero.
     */
    public static int distance(int x1, int y1, int x2, int y2) {
        int dx = x1 - x2;
        int dy = y1 - y2;
        int sum = dx * dx + dy * dy;

        if (sum <= 0) {
            return constants[1];
        }

        // Integer square root of the squared distance by Newton's method
        int estimate = (sum + constants[0]) / constants[18];
        int next;

        do {
            next = estimate;
            estimate = estimate / constants[18] + sum / (estimate << constants[0]);
        } while (Math.abs(next - estimate) > constants[0]);

        return estimate;
    }

    /**
     * Advances the frame every constants[18]th canvas frame unless the state is constants[12].
     * bodyHeight serves as the cursor into palette and wraps to the start after the last entry. It
     * then draws only the tiles with nonzero tileMeta, always mirrored, at the given origin rather
     * than at posX/posY.
     */
    public final void drawAnimated(ScaledGraphics g, int originX, int originY) {
        try {
            if (MainCanvas.frameCounter % constants[18] == 0 && this.state != constants[12]) {
                this.bodyHeight += constants[0];
                if (this.bodyHeight > this.getBehavior().palette.length - constants[0]) {
                    this.bodyHeight = constants[1];
                }

                this.currentFrame = this.getBehavior().palette[this.bodyHeight];
            }

            MapData behavior = this.getBehavior().frames[this.currentFrame];

            for (int i = constants[1]; i < behavior.spriteY.length; ++i) {
                if (behavior.tileMeta[i] != 0) {
                    GameData data = this.getBehavior();
                    byte paletteIndex = behavior.tileIds[i];
                    Cell cell = data.sprites[paletteIndex];
                    int srcX = cell.posX;
                    int srcY = cell.posY;
                    int width = cell.speedX;
                    int height = cell.facing;
                    short offsetX = behavior.spriteY[i];
                    short tileOffsetY = behavior.spriteX[i];
                    if (srcX > this.getBehavior().images[constants[1]].getWidth()) {
                        srcX = constants[1];
                    }

                    if (srcY > this.getBehavior().images[constants[1]].getHeight()) {
                        srcY = constants[1];
                    }

                    if (srcX + width > this.getBehavior().images[constants[1]].getWidth()) {
                        width = this.getBehavior().images[constants[1]].getWidth() - srcX;
                    }

                    if (srcY + height > this.getBehavior().images[constants[1]].getHeight()) {
                        height = this.getBehavior().images[constants[1]].getHeight() - srcY;
                    }

                    g.drawRegion(this.getBehavior().images[constants[1]], srcX, srcY, width, height, constants[18],
                                      originX + -(offsetX + width), originY + tileOffsetY,
                                      constants[1]);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Same clamping and mirrored placement as drawAnimated, but for tiles whose tileMeta is 0. It
     * ignores facing and leaves the frame where it is.
     */
    public final void drawStatic(ScaledGraphics g, int originX, int originY) {
        try {
            MapData behavior = this.getBehavior().frames[this.currentFrame];

            for (int i = constants[1]; i < behavior.spriteY.length; ++i) {
                if (behavior.tileMeta[i] == 0) {
                    GameData data = this.getBehavior();
                    byte paletteIndex = behavior.tileIds[i];
                    Cell cell = data.sprites[paletteIndex];
                    int srcX = cell.posX;
                    int srcY = cell.posY;
                    int width = cell.speedX;
                    int height = cell.facing;
                    short offsetX = behavior.spriteY[i];
                    short tileOffsetY = behavior.spriteX[i];
                    if (srcX > this.getBehavior().images[constants[1]].getWidth()) {
                        srcX = constants[1];
                    }

                    if (srcY > this.getBehavior().images[constants[1]].getHeight()) {
                        srcY = constants[1];
                    }

                    if (srcX + width > this.getBehavior().images[constants[1]].getWidth()) {
                        width = this.getBehavior().images[constants[1]].getWidth() - srcX;
                    }

                    if (srcY + height > this.getBehavior().images[constants[1]].getHeight()) {
                        height = this.getBehavior().images[constants[1]].getHeight() - srcY;
                    }

                    g.drawRegion(this.getBehavior().images[constants[1]], srcX, srcY, width, height, constants[18],
                                      originX + -(offsetX + width), originY + tileOffsetY,
                                      constants[1]);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing while the console is paused. It first picks a frame from the behavior hash,
     * with later hash checks overriding the aggressive choice. Then it counts idleTimer down, and
     * at zero it applies any pending motion.
     */
    private void updateState() {
        if (!Console.isPaused()) {
            this.currentFrame = this.aggressive ? (this.getBehavior().hash == constants[92] ? constants[16] : (this.getBehavior().hash == constants[89] ? constants[16] : (this.getBehavior().hash == constants[71] ? constants[45] : (this.getBehavior().hash == constants[79] ? constants[54] : constants[43])))) : constants[18];
            if (this.getBehavior().hash != constants[19] && this.getBehavior().hash != constants[20]) {
                if (this.getBehavior().hash == constants[75]) {
                    this.currentFrame = constants[111];
                } else if (this.getBehavior().hash != constants[107] && this.getBehavior().hash != constants[33] && this.getBehavior().hash != constants[108] && this.getBehavior().hash != constants[109] && this.getBehavior().hash != constants[110]) {
                    if (this.getBehavior().hash != constants[3] && this.getBehavior().hash != constants[21] && this.getBehavior().hash != constants[6] && this.getBehavior().hash != constants[4] && this.getBehavior().hash != constants[22]) {
                        if (this.getBehavior().hash == constants[31] || this.getBehavior().hash == constants[32]) {
                            this.currentFrame = constants[44];
                        } else if (this.getBehavior().hash != constants[25] && this.getBehavior().hash != constants[24] && this.getBehavior().hash != constants[27] && this.getBehavior().hash != constants[7]) {
                            if (this.getBehavior().hash == constants[42]) {
                                this.currentFrame = constants[43];
                            } else if (this.getBehavior().hash == constants[26]) {
                                this.currentFrame = constants[17];
                            } else if (this.getBehavior().hash == constants[5]) {
                                this.currentFrame = constants[8];
                            }
                        } else {
                            this.currentFrame = constants[45];
                        }
                    } else {
                        this.currentFrame = constants[46];
                    }
                } else {
                    this.currentFrame = constants[12];
                }
            } else {
                this.currentFrame = constants[12];
            }

            this.idleTimer -= constants[0];
            if (this.idleTimer > 0) {
                if (spriteTypes[this.kind].flags != 0 && this.posX > this.originX - spriteTypes[this.kind].kind) {
                    return;
                }
            } else {
                if (this.lastMotion != null && this.firstTick || this.hp == 0) {
                    this.state = constants[0];
                    this.animDelay = this.lastMotion.direction << constants[12];
                    this.movePhase = constants[112];
                    this.frameStep = constants[1];
                } else {
                    // With no usable motion, the creature turns to face against the motion's
                    // direction. It switches to constants[18] when that motion is within
                    // constants[47] horizontally.
                    this.state = constants[17];
                    if (this.lastMotion != null) {
                        this.facing = -this.lastMotion.direction;
                        if (TrigTable.absValue(this.posX - this.lastMotion.posX) < constants[47]) {
                            this.state = constants[18];
                        }
                    }

                    this.frameStep = constants[1];
                    this.animDelay = this.frameStep;
                    this.movePhase = this.frameStep;
                    this.idleTimer = constants[1];
                }

                // The motion is consumed here, so each one is acted on at most once.
                this.lastMotion = null;
            }
        }
    }

    /**
     * The index wraps by the row length for this kind, rows being offset by constants[3]. A
     * negative index keeps its sign under %, throws, and yields constants[1]. So does a kind
     * without a row.
     */
    private int tableValue2(int index) {
        try {
            int wrapped = index % tableData[this.kind - constants[3]].length;
            return tableData[this.kind - constants[3]][wrapped];
        } catch (Exception ignoreException) {
            return constants[1];
        }
    }

    public final void resetCountdown() {
        // Dead creatures (hp 0 or below) keep their state and timer.
        if (this.hp > 0) {
            this.idleTimer = constants[45];
            this.state = constants[46];
        }

    }

    /**
     * movePhase 0 chases a target, and constants[0] walks back to the origin. The anchor overrides
     * the parent because it is read second. With neither, the target is (constants[1],
     * constants[1]).
     */
    private void updateMovement() {
        if (this.movePhase == 0) {
            int x = constants[1];
            int y = constants[1];
            if (this.parent != null) {
                x = this.parent.posX;
                y = this.parent.posY;
            }

            if (this.anchor != null) {
                x = this.anchor.posX;
                y = this.anchor.posY;
            }

            this.animFrame = this.animSet;

            this.facing = this.posX >= x ? constants[1] : constants[0];

            if (this.aggressive) {
                this.frameIndex2 += constants[0];

                // The wrap check runs before rawChunks is read at the end of this block, so
                // frameIndex2 is always in range there.
                if (this.frameIndex2 >= spriteTypes[this.kind].rawChunks[this.animFrame].length) {
                    this.frameIndex2 = constants[1];
                    this.state = constants[18];
                    this.parent = null;
                    this.anchor = null;
                    this.movePhase = constants[1];
                    this.animDelay = constants[1];
                }

                // Fires once per cycle, on the frame constants[18] before the end of the row.
                if (this.frameIndex2 == spriteTypes[this.kind].rawChunks[this.animFrame].length - constants[18]) {
                    if (this.overlayIndex == 0) {
                        // A moveDir equal to constants[2] is swapped for constants[144] before
                        // spawning.
                        AnimEffect.spawnWithDirection(
                            this.moveDir == constants[2] ? constants[144] : this.moveDir,
                            x,
                            y,
                            constants[0],
                            (byte) (this.facing == 0 ? constants[2] : constants[0]));
                    } else if (this.overlayIndex == constants[0] && this.moveDir >= 0) {
                        // Negative moveDir values spawn nothing for this overlay.
                        Animation2.spawn(
                            this.moveDir,
                            x,
                            y,
                            (byte) constants[0],
                            (short) constants[2],
                            this.facing == 0 ? constants[2] : constants[0]);
                    }
                }

                this.currentFrame = spriteTypes[this.kind].rawChunks[this.animSet][this.frameIndex2];

            }

            if (spriteTypes[this.kind].flags != 0 && !this.blocked && this.falling && this.grounded) {
                // The creature closes a fraction of the gap each tick. Because of integer division
                // the step becomes zero once the gap is below the divisor, so it stops short of
                // the target.
                this.posX += (x - this.posX) / constants[12];
            }

            // Leaving the leash range spriteTypes[kind].kind on either side of originX switches to
            // returning home.
            if (this.posX > this.originX + spriteTypes[this.kind].kind) {
                this.movePhase = constants[0];
            }

            if (this.posX < this.originX - spriteTypes[this.kind].kind) {
                this.movePhase = constants[0];
            }

        } else if (this.movePhase == constants[0]) {
            if (spriteTypes[this.kind].flags != 0 && !this.blocked && !this.falling && !this.grounded) {
                this.posX += (this.originX - this.posX) / constants[45];
                this.posY += (this.originY - this.posY) / constants[45];
            }

            // Returning ends within constants[17] of the origin on both axes. Integer steps never
            // close the last few units, so this tolerance is what ends the phase.
            if (TrigTable.absValue(this.originX - this.posX) < constants[17]
                && TrigTable.absValue(this.originY - this.posY) < constants[17]) {
                this.state = constants[18];
                this.frameIndex2 = constants[1];
                this.movePhase = constants[1];
                this.animDelay = constants[1];
            }
        }

    }

    /**
     * Returns the last creature in Assets.creatures that is alive, not in state 0 or constants[0],
     * and whose spawnIndex differs from constants[12]. A non-aggressive pick is registered with
     * Task.
     */
    public static Creature findTarget() {
        Creature target = null;

        for (int i = constants[1]; i < Assets.creatures.size(); ++i) {
            if (((Creature) Assets.creatures.elementAt(i)).state != 0
                && ((Creature) Assets.creatures.elementAt(i)).state != constants[0] &&
                ((Creature) Assets.creatures.elementAt(i)).hp > 0 && ((Creature) Assets.creatures.elementAt(i)).spawnIndex != constants[12]) {
                target = (Creature) Assets.creatures.elementAt(i);
            }
        }

        if (!target.aggressive && target.spawnIndex != constants[12]) {
            Task.register(target);
        }

        return target;
    }

    /**
     * Stores the motion as home, resets the movement phase and delay, and sets the kind's starting
     * frameIndex2. For some kinds that index is derived from the current frame counter.
     */
    public final void setMotion(Unit motion) {
        this.active = constants[0] != 0;
        this.home = motion;
        this.movePhase = constants[1];
        this.animDelay = constants[1];
        this.state = constants[12];
        if (this.kind == constants[19] || this.kind == constants[20]) {
            this.frameIndex2 = constants[1];
        } else if (this.kind != constants[3] && this.kind != constants[21] && this.kind != constants[6] && this.kind != constants[4]) {
            if (this.kind != constants[107] && this.kind != constants[108] && this.kind != constants[109] && this.kind != constants[110]) {
                if (this.kind == constants[5]) {
                    this.frameIndex2 = constants[46];
                } else if (this.kind != constants[25] && this.kind != constants[27] && this.kind != constants[28] && this.kind != constants[30] && this.kind != constants[29]) {
                    if (this.kind == constants[26] || this.kind == constants[33] || this.kind == constants[41]) {
                        this.frameIndex2 = constants[45];
                    } else if (this.kind != constants[40] && this.kind != constants[3] && this.kind != constants[5] && this.kind != constants[21] && this.kind != constants[4] && this.kind != constants[42]) {
                        this.frameIndex2 = constants[1];
                    } else {
                        this.frameIndex2 = this.pickConstant(MainCanvas.frameCounter);
                    }
                } else {
                    this.frameIndex2 = constants[12];
                }
            } else {
                this.frameIndex2 = constants[18];
            }
        } else {
            this.frameIndex2 = constants[44];
        }

        this.animFrame = constants[1];
    }
}
