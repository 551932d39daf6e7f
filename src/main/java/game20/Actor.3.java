package game20;

/**
 * A drawable actor that keeps its animation indexes, frame tables, timers and the vectors of
 * actors, attackers and waypoints it tracks.
 */
public class Actor extends SpriteLayer {
    private FrameGroup owner;
    public static int globalCounter;
    public AnimatedSprite stats;
    private int cellIndex;
    public byte direction2;
    private int baseOffsetY;
    public short currentPose;
    public String label;
    private int[] effects2;
    public short facing3;
    public int aggression;
    public ChaseSprite cachedFrame;
    public Piece[] slots;
    private long lastUpdateTime;
    private short animIndexA;
    public short accessoryLayer;
    public int attackTile;
    private int cooldownCount;
    public short attackSlot;
    public static boolean debugEnabled;
    private long lastHitTime;
    private int frameColumn;
    private int cycleCount;
    private int bodyOffset;
    private int animPhase;
    private byte offsetYTiles;
    public Sprite3 appearance;
    private int offsetY;
    public boolean looping;
    public int repeatCount;
    public Piece[] cells;
    public int footOffset;
    private FrameGroup lastFrame;
    public short animIndexC;
    private static int guard;
    private int animTick;
    public SynchronizedVector actors;
    private int cycleIndex;
    public Piece[] backUnits;
    public static boolean debugFlag;
    private int altAnimIndex;
    public boolean airborne2;
    public Piece[] weapons;
    public short accessorySlot;
    private int frameIndexC;
    public SynchronizedVector waypoints;
    private static int[] constants;
    private short[] frameTable;
    public byte facing2;
    public short animIndexS;
    private int cycleStep;
    private int offsetX;
    public static boolean debugFlagB;
    public int maxHealth2;
    public boolean dead3;
    private int handOffsetX;
    private int frameIndexA2;
    public SynchronizedVector timerC;
    private int frameBase;
    private boolean Effect;
    public int tileY;
    public int boundsX;
    public int cycleLength;
    public int baseX;
    public int actionIndex;
    public int tileX;
    private int cycleLimit;
    public boolean isLocal;
    public int boundsY;
    public SynchronizedVector timerD;
    private int helmetFrame;
    public int counterTile;
    private int animDelay;
    private byte actionState2;
    private int frameRow;
    private boolean dirty;
    public short animIndexU;
    private int effectIndex;
    private byte byteFlag;
    private SynchronizedVector movementControl;
    public SynchronizedVector attackers2;
    private int pathLength;
    private int labelStep;
    private byte byteMode;
    public int[] frameIndices;
    private boolean flagB;
    private int cycleOffset;
    private int[][] animFrames;
    public short animIndexW;
    private short animIndexY;
    public short frameDelay;
    public SynchronizedVector attackers;
    public short animIndexB;
    private byte[] frameBytes;
    public boolean animated;
    public int actionState;
    public short frameDelayB;
    public int direction;
    public long lastRespawnTime;
    public int energyCur;
    private short animIndexX;
    public boolean fastForward;
    private FrameGroup lastSprite;


    /**
     * Every field is seeded from the static constants table, so that table must be filled before
     * the first Actor is built. Reading it while it is still null throws NullPointerException.
     */
    public Actor()
    {
        this.animPhase = constants[0];
        this.tileX = constants[1];
        this.tileY = constants[1];
        this.actionState = constants[2];
        this.direction = constants[3];
        this.frameIndices = new int[constants[4]];
        new SynchronizedVector();
        this.label = "";
        this.repeatCount = constants[5];
        this.footOffset = constants[6];
        this.boundsX = constants[7];
        this.boundsY = constants[8];
        this.looping = constants[3] != 0;
        this.airborne2 = constants[0] != 0;
        this.animated = constants[0] != 0;
        this.dirty = constants[0] != 0;
        this.dead3 = constants[0] != 0;
        this.actors = new SynchronizedVector();
        this.timerD = new SynchronizedVector();
        this.attackers = new SynchronizedVector();
        this.movementControl = new SynchronizedVector();
        this.Effect = constants[3] != 0;
        this.cells = new Piece[constants[2]];
        this.backUnits = new Piece[constants[2]];
        this.attackers2 = new SynchronizedVector();
        this.attackTile = constants[9];
        this.counterTile = constants[9];
        this.lastUpdateTime = 0L;
        this.timerC = new SynchronizedVector();
        this.waypoints = new SynchronizedVector();
        this.pathLength = constants[0];
        this.lastRespawnTime = System.currentTimeMillis();
        this.cycleLength = constants[0];
        this.lastHitTime = 0L;
        this.flagB = constants[0] != 0;
        this.frameDelayB = (short)constants[10];
        this.frameDelay = (short)constants[10];
        this.effectIndex = constants[10];
        this.actionIndex = constants[10];
        this.lastFrame = null;
        this.lastSprite = null;
        this.owner = null;
        this.cachedFrame = null;
        this.bodyOffset = constants[0];
        this.offsetX = constants[0];
        this.offsetY = constants[0];
        this.labelStep = constants[0];
        this.baseOffsetY = constants[0];
        this.cycleIndex = constants[0];
        this.cycleLimit = constants[0];
        this.cycleOffset = constants[0];
        this.cycleStep = constants[0];
        int[] effects = new int[constants[4]];
        effects[constants[0]] = constants[11];
        effects[constants[3]] = constants[12];
        effects[constants[13]] = constants[14];
        effects[constants[15]] = constants[16];
        this.effects2 = effects;
        this.animIndexS = (short)constants[10];
        this.accessorySlot = (short)constants[10];
        this.animIndexU = (short)constants[10];
        this.attackSlot = (short)constants[10];
        this.animIndexW = (short)constants[10];
        this.animIndexX = (short)constants[10];
        this.animIndexY = (short)constants[10];
        this.accessoryLayer = (short)constants[10];
        this.animIndexA = (short)constants[10];
        this.animIndexB = (short)constants[10];
        this.animIndexC = (short)constants[10];
        this.byteFlag = (byte)constants[0];
        // Slots are filled in pairs that share one value. getBaseY reads this table through
        // cellIndex, which must stay below the table length.
        this.frameTable = new short[constants[17]];
        this.frameTable[constants[0]] = (short)constants[13];
        this.frameTable[constants[3]] = (short)constants[13];
        this.frameTable[constants[13]] = (short)constants[15];
        this.frameTable[constants[15]] = (short)constants[15];
        this.frameTable[constants[4]] = (short)constants[4];
        this.frameTable[constants[2]] = (short)constants[4];
        this.frameTable[constants[18]] = (short)constants[2];
        this.frameTable[constants[19]] = (short)constants[2];
        this.frameTable[constants[20]] = (short)constants[18];
        this.frameTable[constants[21]] = (short)constants[18];
        this.cooldownCount = constants[0];
        this.handOffsetX = constants[0];
        this.byteMode = (byte)constants[13];
        // advanceFrame2 picks a row by frameRow. The constants[3] and constants[18] states use the
        // row at constants[0], and fastForward uses the row at constants[2]. The remaining states
        // use the rows at constants[3], constants[13], constants[15] and constants[4].
        this.animFrames = new int[constants[18]][];
        int idx0 = constants[0];
        int[] rowA = new int[constants[13]];
        rowA[constants[0]] = constants[22];
        rowA[constants[3]] = constants[23];
        this.animFrames[idx0] = rowA;
        int idx1 = constants[3];
        int[] rowB = new int[constants[18]];
        rowB[constants[0]] = constants[24];
        rowB[constants[3]] = constants[24];
        rowB[constants[13]] = constants[25];
        rowB[constants[15]] = constants[25];
        rowB[constants[4]] = constants[26];
        rowB[constants[2]] = constants[26];
        this.animFrames[idx1] = rowB;
        int idx2 = constants[13];
        int[] rowC = new int[constants[3]];
        rowC[constants[0]] = constants[27];
        this.animFrames[idx2] = rowC;
        int idx3 = constants[15];
        int[] rowD = new int[constants[3]];
        rowD[constants[0]] = constants[28];
        this.animFrames[idx3] = rowD;
        int idx4 = constants[4];
        int[] rowE = new int[constants[3]];
        rowE[constants[0]] = constants[29];
        this.animFrames[idx4] = rowE;
        int idx5 = constants[2];
        int[] rowF = new int[constants[18]];
        rowF[constants[0]] = constants[22];
        rowF[constants[3]] = constants[22];
        rowF[constants[13]] = constants[22];
        rowF[constants[15]] = constants[23];
        rowF[constants[4]] = constants[23];
        rowF[constants[2]] = constants[23];
        this.animFrames[idx5] = rowF;
        // This overrides the actionState set earlier in the constructor, so this is the state a
        // new actor starts in.
        this.actionState = constants[18];
    }

    private byte getFrameByte()
    {
        if(Actor.guard != Actor.guard)
        {
            int i = Actor.guard;
        }
        Animation _frame = null;
        _frame = getAnimation(this.animIndexW, constants[3] != 0);
        if(_frame != null && _frame.loaded)
        {
            // Action states are handled in pairs that share one frame list. Any other state falls
            // back to framesA.
            if(this.actionState == constants[3] || this.actionState == constants[18])
            {
                this.frameBytes = _frame.framesA;
            }
            else if(this.actionState == constants[13] || this.actionState == constants[17])
            {
                this.frameBytes = _frame.framesB;
            }
            else if(this.actionState == constants[4])
            {
                this.frameBytes = _frame.framesD;
            }
            else if(this.actionState == constants[15])
            {
                this.frameBytes = _frame.framesC;
            }
            else
            {
                this.frameBytes = _frame.framesA;
            }

            // An index past the end repeats the last frame instead of throwing.
            if(this.frameIndexA2 >= this.frameBytes.length)
            {
                // The sum is narrowed to a byte, so a total above 127 wraps to a negative number.
                // For example, entry 5 with frameBase 2 and stride 10 gives 25.
                return (byte)(this.frameBytes[this.frameBytes.length - constants[3]] + this.frameBase * _frame.frameStride);
            }
            return (byte)(this.frameBytes[this.frameIndexA2] + this.frameBase * _frame.frameStride);
        }
        // Returned when the animation is missing or not yet loaded.
        return (byte)constants[0];
    }

    private void drawLayers(ScaledGraphics g, int x, int y, int pathIndex)
    {
        if(Actor.guard != Actor.guard)
        {
            int i = Actor.guard;
        }
        Animation _frame = null;
        _frame = getAnimation(this.animIndexU, constants[0] != 0);
        int i2 = constants[0];
        // The vertical shift applies only in the constants[3] and constants[18] states, and only
        // when baseX is at most constants[3].
        if((this.actionState == constants[3] || this.actionState == constants[18]) && this.baseX <= constants[3])
        {
            i2 = this.baseX * pathIndex;
        }


        if(_frame != null)
        {
            // Back is drawn before front so the front layer covers it. Both calls use the same
            // position, frame and mirror flag.
            _frame.drawBack(g, x + this.getAnimationOffset(), y + i2 - this.getPriority(), (this.actionState != constants[3] && this.actionState != constants[18])?(constants[2] + this.animTick * constants[41]):(this.getDrawOffset()), (this.direction == constants[3])?constants[0]:constants[13]);
            _frame.drawFront(g, x + this.getAnimationOffset(), y + i2 - this.getPriority(), (this.actionState != constants[3] && this.actionState != constants[18])?(constants[2] + this.animTick * constants[41]):(this.getDrawOffset()), (this.direction == constants[3])?constants[0]:constants[13]);
        }
    }

    public final void update(FrameSet frameSet, int clipIndex) {
        if(Actor.guard != Actor.guard)
        {
            int i = Actor.guard;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Only local actors are throttled by the appearance timer. Other actors always go straight
        // to setClipInfo.
        if(this.isLocal) {
            // Still cooling down: flag it and skip this update
            if(currentTimeMillis - this.appearance.startTime < this.appearance.duration)
            {
                this.appearance.blinking = constants[3] != 0;
                return;
            }
            // The timer restarts only when a step goes through, so calls made during the cooldown
            // do not extend it. With duration 500 and startTime 1000, a call at 1300 is skipped
            // and one at 1500 proceeds.
            this.appearance.startTime = currentTimeMillis;
            this.energyCur -= this.appearance.offsetX;

            // Energy is never left negative: an overdrain is reset to constants[0].
            if(this.energyCur < 0)
            {
                this.energyCur = constants[0];
            }
        }

        this.setClipInfo(frameSet, clipIndex);
    }

    public final int[] getPalette()
    {
        if(Actor.guard != Actor.guard)
        {
            int i = Actor.guard;
        }
        int[] palette = null;
        int paletteId = constants[10];
        // A local actor takes its palette id from the item in slot constants[53]. The constructor
        // does not set slots, so it must be assigned before this runs. An empty slot leaves the id
        // at the no-palette value.
        if(this.isLocal)
        {
            if(this.slots[constants[53]] != null)
            {
                paletteId = this.slots[constants[53]].info.paletteId;
            }
        }
        else
        {
            paletteId = this.frameDelay;
        }
        // Null is returned when there is no palette id, or when the id matches none of the three
        // cases below.
        if(paletteId == constants[10])
        {
            return palette;
        }

        if(paletteId == constants[99])
        {
            // Each id has two colour sets: one for a plain actor, and one used when animated,
            // airborne2 or dead3 is set. The second and fourth entries always match. A new array
            // is built on every call.
            if(!(this.animated) && !(this.airborne2) && !(this.dead3))
            {
                int[] colors = new int[constants[4]];
                colors[constants[0]] = constants[100];
                colors[constants[3]] = constants[101];
                colors[constants[13]] = constants[102];
                colors[constants[15]] = constants[101];
                palette = colors;
            }
            else
            {
                int[] colors = new int[constants[4]];
                colors[constants[0]] = constants[103];
                colors[constants[3]] = constants[104];
                colors[constants[13]] = constants[105];
                colors[constants[15]] = constants[104];
                palette = colors;
            }
        }
        else if(paletteId == constants[106])
        {
            if(!(this.animated) && !(this.airborne2) && !(this.dead3))
            {
                int[] colors = new int[constants[4]];
                colors[constants[0]] = constants[107];
                colors[constants[3]] = constants[108];
                colors[constants[13]] = constants[109];
                colors[constants[15]] = constants[108];
                palette = colors;
            }
            else {
                int[] colors = new int[constants[4]];
                colors[constants[0]] = constants[110];
                colors[constants[3]] = constants[111];
                colors[constants[13]] = constants[112];
                colors[constants[15]] = constants[111];
                palette = colors;
            }
        }
        else if(paletteId == constants[113])
        {
            if(!(this.animated) && !(this.airborne2) && !(this.dead3))
            {
                int[] colors = new int[constants[4]];
                colors[constants[0]] = constants[114];
                colors[constants[3]] = constants[115];
                colors[constants[13]] = constants[116];
                colors[constants[15]] = constants[115];
                palette = colors;
            }
            else
            {
                int[] colors = new int[constants[4]];
                colors[constants[0]] = constants[117];
                colors[constants[3]] = constants[118];
                colors[constants[13]] = constants[119];
                colors[constants[15]] = constants[118];
                palette = colors;
            }
        }
        return palette;
    }

    private void advanceFrame2()
    {
        if(Actor.guard != Actor.guard)
        {
            int i = Actor.guard;
        }
        // This runs only when animIndexW selects no animation, dead3 is set, and the frame rows
        // exist.
        if(this.animIndexW >= 0 || !this.dead3 || this.animFrames == null)
        {
            return;
        }

        this.frameColumn += constants[3];

        if(this.fastForward)
        {
            this.frameRow = constants[2];
        }
        else if(this.actionState != constants[3] && this.actionState != constants[18])
        {
            if(this.actionState == constants[13] || this.actionState == constants[17])
            {
                this.frameRow = constants[3];
                // animDelay records which segment frameColumn is in. The three ranges are: below
                // segment, below segment shifted left by constants[3], and beyond that.
                int segment = this.animFrames[this.frameRow].length / constants[15];
                if(this.frameColumn < segment)
                {
                    this.animDelay = constants[0];
                }
                else if(this.frameColumn < segment << constants[3])
                {
                    this.animDelay = constants[3];
                }
                else
                {
                    this.animDelay = constants[13];
                }
            }
            else if(this.actionState == constants[15])
            {
                this.frameRow = constants[13];
            }
            else if(this.actionState == constants[4])
            {
                this.frameRow = constants[15];
            }
            else if(this.actionState == constants[48])
            {
                this.frameRow = constants[4];
            }
        }
        else
        {
            this.frameRow = constants[0];
            // The column follows the shared MainCanvas.frameCounter, so all actors in these states
            // switch frames together. A non-negative accessorySlot pins the column to baseX
            // instead.
            this.frameColumn = MainCanvas.frameCounter % constants[37] > constants[53]?constants[3]:constants[0];

            if(this.accessorySlot >= 0)
            {
                this.frameColumn = this.baseX;
            }
            this.animDelay = this.frameColumn;
        }

        // The column wraps back to the start once it passes the last entry of the chosen row.
        if(this.frameColumn > this.animFrames[this.frameRow].length - constants[3])
        {
            this.frameColumn = constants[0];
        }
    }

    public final void release() {
        if(Actor.guard != Actor.guard)
        {
            int i = Actor.guard;
        }
        // Only local actors own stats. The back-reference is cleared before the field, so the
        // sprite no longer points at this actor. A second call finds stats null and does nothing.
        if(this.isLocal && this.stats != null)
        {
            this.stats.parent = null;
            this.stats = null;
        }
    }

    public final void paint(ScaledGraphics g, int x, int y) {
        if(Actor.guard != Actor.guard)
        {
            int i = Actor.guard;
        }
        int[] frames = null;
        if((frames = this.getFrameTable()) != null)
        {
            int phase;
            // The frame is picked from the shared frame counter, so all actors cycle in step, and
            // each later frame is nudged by a few pixels. Nothing is drawn when there is no frame
            // table.
            if((phase = MainCanvas.frameCounter % constants[54]) > constants[21])
            {
                ImageFrameCache.draw(g, frames[constants[0]], x, y, constants[0], constants[80]);
            }
            else if(phase > constants[18])
            {
                ImageFrameCache.draw(g, frames[constants[3]], x, y + constants[13], constants[0], constants[80]);
            }
            else if(phase > constants[15])
            {
                ImageFrameCache.draw(g, frames[constants[13]], x - constants[13], y + constants[3], constants[0], constants[80]);
            }
            else
            {
                ImageFrameCache.draw(g, frames[constants[15]], x - constants[13], y, constants[0], constants[80]);
            }
        }
    }

    private int getFrameOffset()
    {
        if(Actor.guard != Actor.guard)
        {
            int i = Actor.guard;
        }
        Animation _frame = null;
        // With a loaded animation, the offset is its base plus the entry for the current frame
        // byte. Otherwise it depends only on the state flags.
        if(this.animIndexW >= 0 && (_frame = getAnimation(this.animIndexW, constants[3] != 0)) != null && _frame.loaded)
        {
            return _frame.baseOffset + _frame.frameOffsets[this.getFrameByte()];
        }
        if(!(this.animated) && !(this.airborne2) && !(this.dead3))
        {
            return constants[0];
        }
        return constants[53];
    }

    private int scaleX(int value)
    {
        if(Actor.guard != Actor.guard)
        {
            int i = Actor.guard;
        }
        // Shifts the value by altAnimIndex steps of constants[41].
        return value + this.altAnimIndex * constants[41];
    }

    private int getBaseY()
    {
        if(Actor.guard != Actor.guard)
        {
            int i = Actor.guard;
        }
        // Flagged actors outside the constants[3] and constants[18] states take their base from
        // frameTable at cellIndex.
        if(this.airborne2 || this.animated || this.dead3)
        {
            if((this.actionState == constants[3] || this.actionState == constants[18]))
            {
                return this.baseX + this.helmetFrame * constants[41];
            }
            return this.frameTable[this.cellIndex] + this.helmetFrame * constants[41];
        }

        return this.baseX + this.helmetFrame * constants[41];
    }

    private static boolean isActiveFor(Actor actor)
    {
        if(Actor.guard != Actor.guard)
        {
            int i = Actor.guard;
        }
        // Returns true on the first unit whose group equals the actor's aggression, and false for
        // an empty list. Every element must be a Unit, or the cast throws.
        for(int i = constants[0]; i < World.units.size(); i++)
        {
            Unit unit = (Unit)World.units.elementAt(i);
            if(actor.aggression == unit.group)
            {
                return constants[3] != 0;
            }
        }
        return constants[0] != 0;
    }

    private int scaleY(int value)
    {
        if(Actor.guard != Actor.guard)
        {
            int i = Actor.guard;
        }
        // Shifts the value by offsetYTiles steps of constants[41].
        return value + this.offsetYTiles * constants[41];
    }


}
