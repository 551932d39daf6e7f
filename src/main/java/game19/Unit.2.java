package game19;

import javax.microedition.lcdui.Image;

public final class Unit extends Entity {
    private int timer;
    private Attachment attachment;
    public int posX;
    private byte mode;
    private Player target;
    private static Sprite defaultSprite;
    public boolean hasTarget;
    public boolean blocked;
    public Player ground;
    private static long seed;
    private int animIndex;
    public int state;
    private int animFrame;
    public int inputCount;
    public short tier;
    public boolean dirty;
    public short fireKind;
    private boolean dying;
    private Unit leader;
    public boolean blocked2;
    private static byte[][] frameTable;
    public int countValue;
    private int phase;
    public boolean attacking;
    private byte animSet;
    public static Player player;
    private int cycleStep;
    private byte attackSequence;
    private int bitOffset;
    public boolean aggressive;
    private static byte[][] altCodeTables;
    public int direction = Unit.constants[0];
    public int originX;
    private static int[] constants;
    private long bitPosition;
    private Player anchor;
    public short jitter;
    public int originY;
    public static SyncVector defaultCodec;
    private int cpuState;
    private static int opaqueGuard;
    private SyncVector codec;
    public int kind;
    private int frame;
    public boolean attacked;
    private short effectId;
    private int cpuFlags;
    public boolean grounded;
    private static byte[][] sequenceTables;
    public int posY;
    public int headerOffset;
    public static SpriteData2[] animations;

    public Unit(short jitter, boolean attacked, boolean blocked, boolean attacking, boolean blocked2,
            boolean grounded, int kind, int headerOffset, int countValue, int tier, int inputCount, short posX,
            short posY, byte state, byte fireKind, boolean aggressive, boolean dying) {
        phase = constants[0];
        codec = new SyncVector();
        bitPosition = 0L;
        animFrame = constants[1];
        dirty = constants[0] != 0;
        hasTarget = constants[1] != 0;
        animSet = (byte) constants[2];
        cycleStep = constants[1];
        this.attacked = attacked;
        this.blocked = blocked;
        this.attacking = attacking;
        this.blocked2 = blocked2;
        this.grounded = grounded;
        this.headerOffset = headerOffset;
        this.jitter = jitter;
        this.kind = kind;
        this.countValue = countValue;
        this.tier = (short) tier;
        this.posX = posX;
        originX = posX;
        this.posY = posY;
        originY = posY;
        // These five kinds ignore the state argument and always start in constants[8].
        if (kind != constants[3] && kind != constants[4] && kind != constants[5] && kind != constants[6]
                && kind != constants[7]) {
            this.state = state;
        } else {
            this.state = constants[8];
        }
        this.inputCount = inputCount;
        this.fireKind = (short) fireKind;
        this.aggressive = aggressive;
        // defaultSprite, Sprite.owner and seed are static, so each new unit of this kind replaces
        // what an earlier one set.
        if (kind == constants[7]) {
            defaultSprite = new Sprite(originX, originY - constants[9]);
            defaultCodec.addElement(defaultSprite);
            Sprite.owner = this;
        }
        // The images array is created as a placeholder before the request, so later units of the
        // same kind see a non-null array and do not request the sprite again. Until it is filled,
        // drawing throws and the catch blocks skip the frame.
        if (animations[kind].images == null) {
            animations[kind].images = new Image[constants[1]];
            PacketSender.getInstance().requestSprite(kind);
        }
        seed = TrigMath.randomRange(constants[10], constants[11]);
        this.dying = dying;
    }

    /**
     * Draws only the parts whose tileFlags entry is zero, at posX/posY, mirrored by direction.
     * paintAnimated draws the flagged parts instead. Any exception, such as images not loaded yet,
     * silently skips the whole frame.
     */
    private void drawFrame(Graphics2 graphics) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        try {
            LevelData frameData = getAnimation().frames[frame];
            for (int i = constants[1]; i < frameData.xOffsets.length; i++) {
                if (frameData.tileFlags[i] == 0) {
                    SpriteData2 animation = getAnimation();
                    byte partIndex = frameData.tileIds[i];
                    Vec part = animation.parts[partIndex];
                    int srcX = part.x;
                    int srcY = part.y;
                    int width = part.width;
                    int height = part.height;
                    int offsetX = frameData.xOffsets[i];
                    short offsetY = frameData.yOffsets[i];
                    if (srcX > getAnimation().images[constants[1]].getWidth()) {
                        srcX = constants[1];
                    }
                    if (srcY > getAnimation().images[constants[1]].getHeight()) {
                        srcY = constants[1];
                    }
                    // The source rectangle is clamped to the bounds of images[constants[1]] so
                    // drawRegion is never asked for pixels outside the sheet. A start past the
                    // edge is first reset to constants[1].
                    if (srcX + width > getAnimation().images[constants[1]].getWidth()) {
                        width = getAnimation().images[constants[1]].getWidth() - srcX;
                    }
                    if (srcY + height > getAnimation().images[constants[1]].getHeight()) {
                        height = getAnimation().images[constants[1]].getHeight() - srcY;
                    }
                    int transform = frameData.attributes[i] == constants[0] ? constants[18] : constants[1];
                    // Facing the other way: mirror the part and its offset
                    if (direction == constants[0]) {
                        if (transform == constants[18]) {
                            transform = constants[1];
                            offsetX += width;
                        } else {
                            transform = constants[18];
                            offsetX = -(offsetX + width);
                        }
                    }
                    graphics.drawRegion(getAnimation().images[constants[1]], srcX, srcY, width, height, transform,
                            posX + offsetX, posY + offsetY, constants[1]);
                }
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    public static int distance(int x1, int y1, int x2, int y2) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        int dx = x1 - x2;
        int dy = y1 - y2;
        int squared;
        // A squared distance of zero or below means coincident points or a sum that overflowed int
        // to a non-positive value; both return constants[1] rather than entering the Newton loop.
        if ((squared = dx * dx + dy * dy) <= 0) {
            return constants[1];
        }
        // Integer square root by Newton's iteration
        int root = (squared + constants[0]) / constants[18];
        int previous;
        do {
            previous = root;
            root = root / constants[18] + squared / (root << constants[0]);
        } while (Math.abs(previous - root) > constants[0]);
        return root;
    }

    public final void paintAnimated(Graphics2 graphics, int x, int y) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        try {
            // The frame advances only on every constants[18]-th canvas tick and is held while
            // state is constants[12]. cycleStep wraps to constants[1] after the last paletteData
            // entry.
            if (MainCanvas.frameCounter % constants[18] == 0 && state != constants[12]) {
                cycleStep += constants[0];
                if (cycleStep > getAnimation().paletteData.length - constants[0]) {
                    cycleStep = constants[1];
                }
                frame = getAnimation().paletteData[cycleStep];
            }
            LevelData frameData = getAnimation().frames[frame];
            for (int i = constants[1]; i < frameData.xOffsets.length; i++) {
                if (frameData.tileFlags[i] != 0) {
                    SpriteData2 animation = getAnimation();
                    byte partIndex = frameData.tileIds[i];
                    Vec part = animation.parts[partIndex];
                    int srcX = part.x;
                    int srcY = part.y;
                    int width = part.width;
                    int height = part.height;
                    short offsetX = frameData.xOffsets[i];
                    short offsetY = frameData.yOffsets[i];
                    if (srcX > getAnimation().images[constants[1]].getWidth()) {
                        srcX = constants[1];
                    }
                    if (srcY > getAnimation().images[constants[1]].getHeight()) {
                        srcY = constants[1];
                    }
                    if (srcX + width > getAnimation().images[constants[1]].getWidth()) {
                        width = getAnimation().images[constants[1]].getWidth() - srcX;
                    }
                    if (srcY + height > getAnimation().images[constants[1]].getHeight()) {
                        height = getAnimation().images[constants[1]].getHeight() - srcY;
                    }
                    // Always drawn mirrored with transform constants[18], whatever the unit's
                    // direction, so offsets are reflected around x.
                    graphics.drawRegion(getAnimation().images[constants[1]], srcX, srcY, width, height,
                            constants[18], x + -(offsetX + width), y + offsetY, constants[1]);
                }
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Same part filter as drawFrame, but drawn at the given x/y, always mirrored, and without
     * advancing the frame.
     */
    public final void paintStatic(Graphics2 graphics, int x, int y) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        try {
            LevelData frameData = getAnimation().frames[frame];
            for (int i = constants[1]; i < frameData.xOffsets.length; i++) {
                if (frameData.tileFlags[i] == 0) {
                    SpriteData2 animation = getAnimation();
                    byte partIndex = frameData.tileIds[i];
                    Vec part = animation.parts[partIndex];
                    int srcX = part.x;
                    int srcY = part.y;
                    int width = part.width;
                    int height = part.height;
                    short offsetX = frameData.xOffsets[i];
                    short offsetY = frameData.yOffsets[i];
                    if (srcX > getAnimation().images[constants[1]].getWidth()) {
                        srcX = constants[1];
                    }
                    if (srcY > getAnimation().images[constants[1]].getHeight()) {
                        srcY = constants[1];
                    }
                    if (srcX + width > getAnimation().images[constants[1]].getWidth()) {
                        width = getAnimation().images[constants[1]].getWidth() - srcX;
                    }
                    if (srcY + height > getAnimation().images[constants[1]].getHeight()) {
                        height = getAnimation().images[constants[1]].getHeight() - srcY;
                    }
                    graphics.drawRegion(getAnimation().images[constants[1]], srcX, srcY, width, height,
                            constants[18], x + -(offsetX + width), y + offsetY, constants[1]);
                }
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Does nothing while Settings reports suspended. Otherwise it picks an idle frame from the
     * animation's pivot, then counts timer down; when timer runs out it decides the next state
     * from ground.
     */
    private void chooseFrame() {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        if (!Settings.isSuspended()) {
            frame = aggressive ? getAnimation().pivot == constants[92] ? constants[16]
                    : getAnimation().pivot == constants[89] ? constants[16]
                    : getAnimation().pivot == constants[71] ? constants[45]
                    : getAnimation().pivot == constants[79] ? constants[54] : constants[43] : constants[18];
            if (getAnimation().pivot != constants[19] && getAnimation().pivot != constants[20]) {
                if (getAnimation().pivot == constants[75]) {
                    frame = constants[111];
                } else if (getAnimation().pivot != constants[107] && getAnimation().pivot != constants[33]
                        && getAnimation().pivot != constants[108] && getAnimation().pivot != constants[109]
                        && getAnimation().pivot != constants[110]) {
                    if (getAnimation().pivot != constants[3] && getAnimation().pivot != constants[21]
                            && getAnimation().pivot != constants[6] && getAnimation().pivot != constants[4]
                            && getAnimation().pivot != constants[22]) {
                        if (getAnimation().pivot != constants[31] && getAnimation().pivot != constants[32]) {
                            if (getAnimation().pivot != constants[25] && getAnimation().pivot != constants[24]
                                    && getAnimation().pivot != constants[27] && getAnimation().pivot != constants[7]) {
                                if (getAnimation().pivot == constants[42]) {
                                    frame = constants[43];
                                } else if (getAnimation().pivot == constants[26]) {
                                    frame = constants[17];
                                } else if (getAnimation().pivot == constants[5]) {
                                    frame = constants[8];
                                }
                            } else {
                                frame = constants[45];
                            }
                        } else {
                            frame = constants[44];
                        }
                    } else {
                        frame = constants[46];
                    }
                } else {
                    frame = constants[12];
                }
            } else {
                frame = constants[12];
            }
            timer -= constants[0];
            if (timer > 0) {
                if (animations[kind].kind != 0 && posX > originX - animations[kind].spacing) {
                    return;
                }
            } else {
                // Taking this branch with countValue at zero still reads ground.direction, so
                // ground must be set whenever countValue can be zero.
                if (ground != null && hasTarget || countValue == 0) {
                    state = constants[0];
                    bitOffset = ground.direction << constants[12];
                    cpuFlags = constants[112];
                    cpuState = constants[1];
                } else {
                    state = constants[17];
                    if (ground != null) {
                        direction = -ground.direction;
                        if (TrigMath.abs(posX - ground.posX) < constants[47]) {
                            state = constants[18];
                        }
                    }
                    int zero = constants[1];
                    cpuState = zero;
                    bitOffset = zero;
                    cpuFlags = zero;
                    timer = constants[1];
                }
                // ground is cleared whichever branch ran, so the next expiry needs ground set
                // again.
                ground = null;
            }
        }
    }

    /**
     * The row is chosen by kind offset from constants[3], and tick wraps modulo the row length.
     * Any failure, such as no row for this kind or an empty row, returns constants[1].
     */
    private int frameValue(int tick) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        try {
            int index = tick % frameTable[kind - constants[3]].length;
            return frameTable[kind - constants[3]][index];
        } catch (Exception e) {
            return constants[1];
        }
    }

    public final void resetTimer() {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        // Only units with a positive countValue are restarted.
        if (countValue > 0) {
            timer = constants[45];
            state = constants[46];
        }
    }

    /**
     * Two phases keyed on cpuFlags. At zero the unit faces and eases toward its target, playing
     * the attack sequence if aggressive. At constants[0] it eases back to originX/originY.
     */
    private void updateMovement() {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        if (cpuFlags == 0) {
            int targetX = constants[1];
            int targetY = constants[1];
            if (leader != null) {
                targetX = leader.posX;
                targetY = leader.posY;
            }
            // target takes precedence over leader. With neither set, the aim point stays at
            // constants[1], constants[1].
            if (target != null) {
                targetX = target.posX;
                targetY = target.posY;
            }
            animIndex = attackSequence;
            direction = posX >= targetX ? constants[1] : constants[0];
            if (aggressive) {
                animFrame += constants[0];
                // The wrap check runs before the effect check. On the pass that wraps, animFrame
                // is already reset, and the frame below is read from the start of the sequence.
                if (animFrame >= animations[kind].imageData[animIndex].length) {
                    animFrame = constants[1];
                    state = constants[18];
                    leader = null;
                    target = null;
                    cpuFlags = constants[1];
                    bitOffset = constants[1];
                }
                // The hit effect fires once per cycle, constants[18] frames before the sequence
                // ends, at the aim point.
                if (animFrame == animations[kind].imageData[animIndex].length - constants[18]) {
                    if (mode == 0) {
                        AnimationEffect.play(effectId == constants[2] ? constants[144] : (int) effectId, targetX,
                                targetY, constants[0], (byte) (direction == 0 ? constants[2] : constants[0]));
                    } else if (mode == constants[0] && effectId >= 0) {
                        Animation2.spawn(effectId, targetX, targetY, (byte) constants[0], (short) constants[2],
                                direction == 0 ? constants[2] : constants[0]);
                    }
                }
                frame = animations[kind].imageData[attackSequence][animFrame];
            }
            if (animations[kind].kind != 0 && !blocked && blocked2 && grounded) {
                // Moves a fixed fraction of the remaining gap each call, so the step shrinks as
                // the unit closes in.
                posX += (targetX - posX) / constants[12];
            }
            // Straying more than spacing from the origin on either side switches to the return
            // phase.
            if (posX > originX + animations[kind].spacing) {
                cpuFlags = constants[0];
            }
            if (posX < originX - animations[kind].spacing) {
                cpuFlags = constants[0];
                return;
            }
            return;
        }
        if (cpuFlags == constants[0]) {
            if (animations[kind].kind != 0 && !blocked && !blocked2 && !grounded) {
                // The return step is also a fraction of the remaining gap. The snap below ends the
                // phase once both axes are within constants[17], since fractional steps may never
                // reach zero exactly.
                posX += (originX - posX) / constants[45];
                posY += (originY - posY) / constants[45];
            }
            if (TrigMath.abs(originX - posX) < constants[17] && TrigMath.abs(originY - posY) < constants[17]) {
                state = constants[18];
                animFrame = constants[1];
                cpuFlags = constants[1];
                bitOffset = constants[1];
            }
        }
    }

    /**
     * The scan does not stop early, so the last matching unit in World.units wins. Only a
     * non-aggressive result gets a scheduled task.
     */
    public static Unit findActive() {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        Unit found = null;
        for (int i = constants[1]; i < World.units.size(); i++) {
            if (((Unit) World.units.elementAt(i)).state != 0 && ((Unit) World.units.elementAt(i)).state != constants[0]
                    && ((Unit) World.units.elementAt(i)).countValue > 0
                    && ((Unit) World.units.elementAt(i)).tier != constants[12]) {
                found = (Unit) World.units.elementAt(i);
            }
        }
        if (found != null && !found.aggressive && found.tier != constants[12]) {
            Task.schedule(found);
        }
        return found;
    }

    /**
     * Puts the unit into state constants[12] with the movement phase cleared. This also freezes
     * the frame cycling in paintAnimated. The starting animFrame depends on kind, and some kinds
     * take a value derived from the current canvas tick.
     */
    public final void setAnchor(Player anchor) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        dirty = constants[0] != 0;
        this.anchor = anchor;
        cpuFlags = constants[1];
        bitOffset = constants[1];
        state = constants[12];
        if (kind != constants[19] && kind != constants[20]) {
            if (kind != constants[3] && kind != constants[21] && kind != constants[6] && kind != constants[4]) {
                if (kind != constants[107] && kind != constants[108] && kind != constants[109]
                        && kind != constants[110]) {
                    if (kind == constants[5]) {
                        animFrame = constants[46];
                    } else if (kind != constants[25] && kind != constants[27] && kind != constants[28]
                            && kind != constants[30] && kind != constants[29]) {
                        if (kind != constants[26] && kind != constants[33] && kind != constants[41]) {
                            if (kind != constants[40] && kind != constants[3] && kind != constants[5]
                                    && kind != constants[21] && kind != constants[4] && kind != constants[42]) {
                                animFrame = constants[1];
                            } else {
                                animFrame = pickFrame(MainCanvas.frameCounter);
                            }
                        } else {
                            animFrame = constants[45];
                        }
                    } else {
                        animFrame = constants[12];
                    }
                } else {
                    animFrame = constants[18];
                }
            } else {
                animFrame = constants[44];
            }
        } else {
            animFrame = constants[1];
        }
        animIndex = constants[1];
    }
}
