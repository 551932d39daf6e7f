package game11;

import javax.microedition.lcdui.Image;

/**
 * A creature in a level. It keeps its position together with its origin (originX, baseY), draws
 * itself from the static animations entry for its actionId, moves toward a leader or holder, and
 * then returns to its origin.
 */
public final class Creature extends ElementGroup
{
    private int idleFlag;

    private Target target;

    public int posX;

    private byte actionType;

    private Player holder;

    private static Sprite bubble;

    public boolean eraseFlag;

    public boolean blinking;

    public Player collision;

    private static long bitField;

    private int animIndex;

    public int state;

    private int frameIndex;

    public int inCount;

    public short tier;

    public boolean attackPending;

    public short badge;

    private boolean extraFlag;

    private Creature leader;

    public boolean chases;

    private static byte[][] frameOffsets;

    public int health;

    private int dirY;

    public boolean sideFlag;

    private byte auxMode;

    public static Player player;

    private int bodyHeight;

    private byte animKind;

    private int baseOffset;

    public boolean awake;

    private static byte[][] delayTable;

    /**
     * Field initializers run before the constructor body, so the static constants table must be
     * filled before the first Creature is built.
     */
    public int speedX = constants[0];

    public int originX;

    private static int[] constants;

    private long lastTime;

    private Player focus;

    public short jitter;

    /** 基准Y坐标（返回原位时使用） */
    public int baseY;

    public static SyncVector effects;

    private int moveCounter;

    private static int guard;

    private SyncVector ownEffects;

    /** 生物类型ID（对应 GameData 索引） */
    public int actionId;

    private int frame;

    public boolean featureFlag;

    private short actionKind;

    private int phase;

    public boolean blocked;

    private static byte[][] byteTable;

    public int posY;

    public int direction;

    public static GameData[] animations;

    public Creature(short jitter, boolean featureFlag, boolean blinking,
                    boolean sideFlag, boolean chases, boolean blocked,
                    int actionId, int direction, int health, int tier,
                    int inCount, short posX, short posY, byte state,
                    byte badge, boolean awake, boolean extraFlag)
    {
        this.dirY = constants[0];
        this.ownEffects = new SyncVector();
        this.lastTime = 0L;
        this.frameIndex = constants[1];
        this.attackPending = (constants[0] != 0);
        this.eraseFlag = (constants[1] != 0);
        this.auxMode = (byte) constants[2];
        this.bodyHeight = constants[1];
        this.featureFlag = featureFlag;
        this.blinking = blinking;
        this.sideFlag = sideFlag;
        this.chases = chases;
        this.blocked = blocked;
        this.direction = direction;
        this.jitter = jitter;
        this.actionId = actionId;
        this.health = health;
        this.tier = (short) tier;
        this.posX = posX;
        this.originX = posX;
        this.posY = posY;
        this.baseY = posY;
        // These ids ignore the state argument and always start in constants[8].
        if (actionId == constants[3] || actionId == constants[4] || actionId == constants[5] || actionId == constants[6] || actionId == constants[7])
        {
            this.state = constants[8];
        }
        else
        {
            this.state = state;
        }
        this.inCount = inCount;
        this.badge = (short) badge;
        this.awake = awake;
        if (actionId == constants[7])
        {
            // bubble is static, so each creature of this id replaces the reference, while earlier
            // bubbles stay in effects. Sprite.anchor likewise ends up on the newest such creature.
            bubble = new Sprite(this.originX, this.baseY - constants[9]);
            effects.addElement(bubble);
            Sprite.anchor = this;
        }
        // The animations table is static, so image arrays are shared per actionId. Only the first
        // creature of an id creates the array and calls sendTag; later ones find it non-null.
        if (animations[actionId].images == null)
        {
            animations[actionId].images = new Image[constants[1]];
            ServerCommands.getInstance().sendTag(actionId);
        }
        // bitField is static, so every construction redraws it for all creatures.
        bitField = TrigTables.randomRange(constants[10], constants[11]);
        this.extraFlag = extraFlag;
    }

    /**
     * 在自身位置绘制当前帧的普通部件
     */
    private void drawFrameParts(ScaledGraphics g)
    {
        if (guard != guard)
        {
            int copy = guard;
        }
        // Any exception, such as images not yet loaded or a frame or tile index out of range, ends
        // drawing at the failing part. Parts already drawn stay, and nothing propagates to the
        // caller.
        try
        {
            LevelData frameData = this.getAnimation().sprites[this.frame];
            for (int i = constants[1]; i < frameData.tileFlags.length; ++i)
            {
                if (frameData.tileAttrs[i] == 0)
                {
                    GameData data = this.getAnimation();
                    byte tileId = frameData.tileMap[i];
                    SpriteState part;
                    int srcX = (part = data.animations[tileId]).x;
                    int srcY = part.y;
                    int srcW = part.speed;
                    int srcH = part.variant;
                    int offsetX = frameData.tileFlags[i];
                    short offsetY = frameData.tileIndexes[i];
                    // Clamp the source rectangle to the first image so drawRegion never gets a
                    // region past its edges. An origin beyond an edge restarts at constants[1],
                    // and the width or height is cut to what remains.
                    if (srcX > this.getAnimation().images[constants[1]].getWidth())
                    {
                        srcX = constants[1];
                    }
                    if (srcY > this.getAnimation().images[constants[1]].getHeight())
                    {
                        srcY = constants[1];
                    }
                    if (srcX + srcW > this.getAnimation().images[constants[1]].getWidth())
                    {
                        srcW = this.getAnimation().images[constants[1]].getWidth() - srcX;
                    }
                    if (srcY + srcH > this.getAnimation().images[constants[1]].getHeight())
                    {
                        srcH = this.getAnimation().images[constants[1]].getHeight() - srcY;
                    }
                    int transform = frameData.tileSpecial[i] == constants[0] ? constants[18] : constants[1];
                    // Facing constants[0] mirrors the part about posX. A part already flipped by
                    // tileSpecial is unflipped and shifted right by its width. Otherwise it is
                    // flipped, and its left edge moves to -(offsetX + srcW).
                    if (this.speedX == constants[0])
                    {
                        if (transform == constants[18])
                        {
                            transform = constants[1];
                            offsetX += srcW;
                        }
                        else
                        {
                            transform = constants[18];
                            offsetX = -(offsetX + srcW);
                        }
                    }
                    g.drawRegion(this.getAnimation().images[constants[1]], srcX, srcY, srcW, srcH, transform, this.posX + offsetX, this.posY + offsetY, constants[1]);
                }
            }
            return;
        }
        catch (Exception e)
        {
            return;
        }
    }

    /**
     * 两点欧氏距离（牛顿迭代整数开方）
     */
    public static int distance(int x1, int y1, int x2, int y2)
    {
        if (guard != guard)
        {
            int copy = guard;
        }
        int dx = x1 - x2;
        int dy = y1 - y2;
        int squared;
        // dx*dx + dy*dy can overflow int for far-apart points. A wrapped negative sum takes this
        // exit, so the result is constants[1] rather than a distance.
        if ((squared = dx * dx + dy * dy) <= 0)
        {
            return constants[1];
        }
        int root = (squared + constants[0]) / constants[18];
        int previous;
        do
        {
            previous = root;
            root = root / constants[18] + squared / (root << constants[0]);
        }
        while (Math.abs(previous - root) > constants[0]);

        return root;
    }

    /**
     * 推进动画并在指定位置绘制动画部件
     */
    public final void drawAnimated(ScaledGraphics g, int x, int y)
    {
        if (guard != guard)
        {
            int copy = guard;
        }
        try
        {
            // The frame advances only on every constants[18]-th tick, and never while state is
            // constants[12], which resetState sets. bodyHeight wraps to constants[1] after the
            // last palette entry.
            if (MainCanvas.frameTick % constants[18] == 0 && this.state != constants[12])
            {
                this.bodyHeight += constants[0];
                if (this.bodyHeight > this.getAnimation().palette.length - constants[0])
                {
                    this.bodyHeight = constants[1];
                }
                this.frame = this.getAnimation().palette[this.bodyHeight];
            }

            LevelData frameData = this.getAnimation().sprites[this.frame];
            // Only parts with nonzero tileAttrs are drawn here, while drawOverlay and
            // drawFrameParts draw the zero ones. This method and drawOverlay always use transform
            // constants[18] with a negated offset, regardless of speedX.
            for (int i = constants[1]; i < frameData.tileFlags.length; ++i)
            {
                if (frameData.tileAttrs[i] != 0)
                {
                    GameData data = this.getAnimation();
                    byte tileId = frameData.tileMap[i];
                    SpriteState part;
                    int srcX = (part = data.animations[tileId]).x;
                    int srcY = part.y;
                    int srcW = part.speed;
                    int srcH = part.variant;
                    short offsetX = frameData.tileFlags[i];
                    short offsetY = frameData.tileIndexes[i];
                    if (srcX > this.getAnimation().images[constants[1]].getWidth())
                    {
                        srcX = constants[1];
                    }
                    if (srcY > this.getAnimation().images[constants[1]].getHeight())
                    {
                        srcY = constants[1];
                    }
                    if (srcX + srcW > this.getAnimation().images[constants[1]].getWidth())
                    {
                        srcW = this.getAnimation().images[constants[1]].getWidth() - srcX;
                    }
                    if (srcY + srcH > this.getAnimation().images[constants[1]].getHeight())
                    {
                        srcH = this.getAnimation().images[constants[1]].getHeight() - srcY;
                    }
                    g.drawRegion(this.getAnimation().images[constants[1]], srcX, srcY, srcW, srcH, constants[18], x + -(offsetX + srcW), y + offsetY, constants[1]);
                }
            }
            return;
        }
        catch (Exception e)
        {
            return;
        }
    }

    /**
     * 在指定位置绘制当前帧的普通部件
     */
    public final void drawOverlay(ScaledGraphics g, int x, int y)
    {
        if (guard != guard)
        {
            int copy = guard;
        }
        try
        {
            LevelData frameData = this.getAnimation().sprites[this.frame];

            for (int i = constants[1]; i < frameData.tileFlags.length; ++i)
            {
                if (frameData.tileAttrs[i] == 0)
                {
                    GameData data = this.getAnimation();
                    byte tileId = frameData.tileMap[i];
                    SpriteState part;
                    int imgX = (part = data.animations[tileId]).x;
                    int imgY = part.y;
                    int srcW = part.speed;
                    int srcH = part.variant;
                    short offsetX = frameData.tileFlags[i];
                    short anchorIdx = frameData.tileIndexes[i];
                    if (imgX > this.getAnimation().images[constants[1]].getWidth())
                    {
                        imgX = constants[1];
                    }
                    if (imgY > this.getAnimation().images[constants[1]].getHeight())
                    {
                        imgY = constants[1];
                    }
                    if (imgX + srcW > this.getAnimation().images[constants[1]].getWidth())
                    {
                        srcW = this.getAnimation().images[constants[1]].getWidth() - imgX;
                    }
                    if (imgY + srcH > this.getAnimation().images[constants[1]].getHeight())
                    {
                        srcH = this.getAnimation().images[constants[1]].getHeight() - imgY;
                    }
                    g.drawRegion(this.getAnimation().images[constants[1]], imgX, imgY, srcW, srcH, constants[18], x + -(offsetX + srcW), y + anchorIdx, constants[1]);
                }
            }
            return;
        }
        catch (Exception e)
        {
            return;
        }
    }

    /**
     * 按类型选择帧并更新待机计时与状态
     */
    private void updateFrameState()
    {
        if (guard != guard)
        {
            int copy = guard;
        }
        // Nothing updates while paused, including the idle countdown.
        if (!Settings2.isPaused())
        {
            if (this.awake)
            {
                this.frame = this.getAnimation().width == constants[92] ? constants[16]
                             : (this.getAnimation().width == constants[89] ? constants[16]
                                : (this.getAnimation().width == constants[71] ? constants[45]
                                   : (this.getAnimation().width == constants[79] ? constants[54] : constants[43])));
            }
            else
            {
                this.frame = constants[18];
            }

            // This width chain runs after the awake choice and overrides it for every width it
            // lists.
            if (this.getAnimation().width == constants[19] || this.getAnimation().width == constants[20])
            {
                this.frame = constants[12];
            }
            else if (this.getAnimation().width == constants[75])
            {
                this.frame = constants[111];
            }
            else if (this.getAnimation().width == constants[107] || this.getAnimation().width == constants[33] || this.getAnimation().width == constants[108] || this.getAnimation().width == constants[109] || this.getAnimation().width == constants[110])
            {
                this.frame = constants[12];
            }
            else if (this.getAnimation().width == constants[3] || this.getAnimation().width == constants[21] || this.getAnimation().width == constants[6] || this.getAnimation().width == constants[4] || this.getAnimation().width == constants[22])
            {
                this.frame = constants[46];
            }
            else if (this.getAnimation().width == constants[31] || this.getAnimation().width == constants[32])
            {
                this.frame = constants[44];
            }
            else if (this.getAnimation().width == constants[25] || this.getAnimation().width == constants[24] || this.getAnimation().width == constants[27] || this.getAnimation().width == constants[7])
            {
                this.frame = constants[45];
            }
            else if (this.getAnimation().width == constants[42])
            {
                this.frame = constants[43];
            }
            else if (this.getAnimation().width == constants[26])
            {
                this.frame = constants[17];
            }
            else if (this.getAnimation().width == constants[5])
            {
                this.frame = constants[8];
            }

            // idleFlag counts down once per update, and startRecovery reloads it. While it is
            // positive and the creature, with flags set, is still right of originX - depth, no
            // state changes.
            this.idleFlag -= constants[0];
            if (this.idleFlag > 0)
            {
                if (animations[this.actionId].flags != 0 && this.posX > this.originX - animations[this.actionId].depth)
                {
                    return;
                }
            }
            else
            {
                if (this.collision != null && this.eraseFlag || this.health == 0)
                {
                    this.state = constants[0];
                    this.baseOffset = this.collision.direction << constants[12];
                    this.phase = constants[112];
                    this.moveCounter = constants[1];
                }
                else
                {
                    this.state = constants[17];
                    if (this.collision != null)
                    {
                        this.speedX = -this.collision.direction;
                        if (TrigTables.abs(this.posX - this.collision.posX) < constants[47])
                        {
                            this.state = constants[18];
                        }
                    }
                    this.moveCounter = this.baseOffset = this.phase = constants[1];
                    this.idleFlag = constants[1];
                }
                // collision is cleared after either branch, so one collision is acted on only
                // once.
                this.collision = null;
            }
        }
    }

    private int lookupFrameValue(int index)
    {
        if (guard != guard)
        {
            int copy = guard;
        }
        try
        {
            // An empty row makes the modulo throw. A negative index, or an actionId below
            // constants[3], gives a negative or out-of-range subscript. Each case is caught and
            // yields constants[1].
            int wrapped = index % frameOffsets[this.actionId - constants[3]].length;
            return frameOffsets[this.actionId - constants[3]][wrapped];
        }
        catch (Exception e)
        {
            return constants[1];
        }
    }

    /**
     * 生命值大于 0 时进入恢复状态
     */
    public final void startRecovery()
    {
        if (guard != guard)
        {
            int copy = guard;
        }
        // With health at or below zero this call has no effect.
        if (this.health > 0)
        {
            this.idleFlag = constants[45];
            this.state = constants[46];
        }
    }

    /**
     * 更新移动逻辑
     */
    private void updateMovement()
    {
        if (guard != guard)
        {
            int copy = guard;
        }
        if (this.phase == 0)
        {
            int targetX = constants[1];
            int targetY = constants[1];
            if (this.leader != null)
            {
                targetX = this.leader.posX;
                targetY = this.leader.posY;
            }
            // holder is checked after leader, so holder wins when both are set. With neither set,
            // the target is (constants[1], constants[1]).
            if (this.holder != null)
            {
                targetX = this.holder.posX;
                targetY = this.holder.posY;
            }

            this.animIndex = this.animKind;
            this.speedX = this.posX >= targetX ? constants[1] : constants[0];
            if (this.awake)
            {
                this.frameIndex += constants[0];
                // Running past the last frame ends the action: the frame counter, target links,
                // phase and offset all reset together.
                if (this.frameIndex >= animations[this.actionId].bitmaps[this.animIndex].length)
                {
                    this.frameIndex = constants[1];
                    this.state = constants[18];
                    this.leader = null;
                    this.holder = null;
                    this.phase = constants[1];
                    this.baseOffset = constants[1];
                }

                // The effect spawns on exactly one frame index, so once per run of the animation.
                if (this.frameIndex == animations[this.actionId].bitmaps[this.animIndex].length - constants[18])
                {
                    if (this.actionType == 0)
                    {
                        SpriteEffect.spawnAt(this.actionKind == constants[2] ? constants[144] : (int) this.actionKind, targetX, targetY, constants[0],
                                             (byte) (this.speedX == 0 ? constants[2] : constants[0]));
                    }
                    else if (this.actionType == constants[0] && this.actionKind >= 0)
                    {
                        AnimationEffect.spawn(this.actionKind, targetX, targetY, (byte) constants[0], (short) constants[2], this.speedX == 0 ? constants[2] : constants[0]);
                    }
                }

                this.frame = animations[this.actionId].bitmaps[this.animKind][this.frameIndex];
            }

            if (animations[this.actionId].flags != 0 && !this.blinking && this.chases && this.blocked)
            {
                // Each update covers a fraction of the remaining gap. Integer division makes the
                // step zero once the gap is below the divisor.
                this.posX += (targetX - this.posX) / constants[12];
            }

            // Leaving the band of ±depth around originX switches to the return phase.
            if (this.posX > this.originX + animations[this.actionId].depth)
            {
                this.phase = constants[0];
            }

            if (this.posX < this.originX - animations[this.actionId].depth)
            {
                this.phase = constants[0];
                return;
            }
            return;
        }
        if (this.phase == constants[0])
        {
            if (animations[this.actionId].flags != 0 && !this.blinking && !this.chases && !this.blocked)
            {
                // This step also stalls at zero for small gaps, so the return completes only
                // through the distance check below. That check's threshold must cover the stalled
                // gap.
                this.posX += (this.originX - this.posX) / constants[45];
                this.posY += (this.baseY - this.posY) / constants[45];
            }

            if (TrigTables.abs(this.originX - this.posX) < constants[17] && TrigTables.abs(this.baseY - this.posY) < constants[17])
            {
                this.state = constants[18];
                this.frameIndex = constants[1];
                this.phase = constants[1];
                this.baseOffset = constants[1];
            }
        }
    }

    /**
     * 查找最后一个处于活动状态且存活的生物
     */
    public static Creature findActiveActor()
    {
        if (guard != guard)
        {
            int copy = guard;
        }
        Creature actor = null;

        // The loop scans the whole list and keeps the last match, so later creatures take
        // precedence.
        for (int i = constants[1]; i < Level2.creatures.size(); ++i)
        {
            if (((Creature) Level2.creatures.elementAt(i)).state != 0 && ((Creature) Level2.creatures.elementAt(i)).state != constants[0] && ((Creature) Level2.creatures.elementAt(i)).health > 0 && ((Creature) Level2.creatures.elementAt(i)).tier != constants[12])
            {
                actor = (Creature) Level2.creatures.elementAt(i);
            }
        }

        if (!actor.awake && actor.tier != constants[12])
        {
            Task.handleActor(actor);
        }

        return actor;
    }

    /**
     * 重置对象状态
     */
    public final void resetState(Player focus)
    {
        if (guard != guard)
        {
            int copy = guard;
        }
        this.attackPending = (constants[0] != 0);
        this.focus = focus;
        this.phase = constants[1];
        this.baseOffset = constants[1];
        // Setting state to constants[12] also halts frame advance in drawAnimated.
        this.state = constants[12];
        if (this.actionId != constants[19] && this.actionId != constants[20])
        {
            if (this.actionId == constants[3] || this.actionId == constants[21] || this.actionId == constants[6] || this.actionId == constants[4])
            {
                this.frameIndex = constants[44];
            }
            else if (this.actionId == constants[107] || this.actionId == constants[108] || this.actionId == constants[109] || this.actionId == constants[110])
            {
                this.frameIndex = constants[18];
            }
            else if (this.actionId == constants[5])
            {
                this.frameIndex = constants[46];
            }
            else if (this.actionId == constants[25] || this.actionId == constants[27] || this.actionId == constants[28] || this.actionId == constants[30] || this.actionId == constants[29])
            {
                this.frameIndex = constants[12];
            }
            else if (this.actionId == constants[26] || this.actionId == constants[33] || this.actionId == constants[41])
            {
                this.frameIndex = constants[45];
            }
            else if (this.actionId != constants[40] && this.actionId != constants[3] && this.actionId != constants[5] && this.actionId != constants[21] && this.actionId != constants[4] && this.actionId != constants[42])
            {
                this.frameIndex = constants[1];
            }
            else
            {
                this.frameIndex = pickConstant(MainCanvas.frameTick);
            }
        }
        else
        {
            this.frameIndex = constants[1];
        }

        this.animIndex = constants[1];
    }
}
