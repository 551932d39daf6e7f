package game24;

public class Unit extends Entity {

	private Path path;
	public static int sharedValue;
	public Binding binding;
	private int animIndex;
	public byte kind;
	private int accelX;
	public short typeId;
	public String label;
	private int[] cycleFrames;
	public short variantId;
	public int entityId;
	public Effect activeEffect;
	public Record[] slots;
	private long lastStamp;
	private short armor;
	public short intelligence;
	public int kills;
	private int animBase;
	public short defense;
	public static boolean sharedFlag;
	private long lastUpdate;
	private int frameStep;
	private int stepCount;
	private int x1;
	private int baseRange;
	private byte cycleIndex;
	public Army army;
	private int y2;
	public boolean climbing;
	public int speed;
	public Record[] backSprites;
	public int baseY;
	private Path destination;
	public short handSlot;
	private static int guard;
	private int animFrameB;
	public SyncVector ai;
	private int jumpStepX;
	public Record[] attackSlots;
	public static boolean sharedMark;
	private int moveCounter;
	public boolean attacking;
	public Record[] frontSprites;
	public short animationId;
	private int depth;
	public SyncVector waypoints;
	private static int[] numbers;
	private short[] animTable;
	public byte teamId;
	public short bootSlot;
	private int mpPerTick;
	private int x2;
	public static boolean sharedSwitch;
	public int score;
	public boolean inWater;
	private int danceTimer;
	private int frameCursor;
	public SyncVector hitTarget;
	private int frameBank;
	private boolean inRange;
	public int posY;
	public int halfWidth;
	public int lastState;
	public int heading;
	public int messageIndex;
	public int posX;
	private int pendingStep;
	public boolean isLocal;
	public int attackRangeY;
	public SyncVector carryTarget;
	private int animFrameE;
	public int durability;
	private int frameColumn;
	private byte tint;
	private int frameRow;
	private boolean flipped;
	public short attackRange3;
	private int zoneIndex;
	private byte cellSpan;
	private SyncVector children;
	public SyncVector aimTarget;
	private int itemCount;
	private int offsetY;
	private byte order;
	public int[] frameTable2;
	private boolean mirrored;
	private int alpha;
	private int[][] frameTable;
	public short ceilingOffset;
	private short spellSlot;
	public short skinId;
	public SyncVector activeActions;
	public short alphaLevel;
	private byte[] pixelData;
	public boolean isAggressive;
	public int state;
	public short serialNo;
	public int facing;
	public long createdAt;
	public int actionPoints;
	private short attackRange2;
	public boolean dead;
	private Path actorTarget;

	public Unit()
	{
		baseRange = numbers[0];
		posX = numbers[1];
		posY = numbers[1];
		state = numbers[2];
		facing = numbers[3];
		frameTable2 = new int[numbers[4]];
		new SyncVector();
		label = "";
		speed = numbers[5];
		baseY = numbers[6];
		halfWidth = numbers[7];
		attackRangeY = numbers[8];
		climbing = numbers[3] != 0;
		attacking = numbers[0] != 0;
		isAggressive = numbers[0] != 0;
		flipped = numbers[0] != 0;
		inWater = numbers[0] != 0;
		ai = new SyncVector();
		carryTarget = new SyncVector();
		activeActions = new SyncVector();
		children = new SyncVector();
		inRange = numbers[3] != 0;
		backSprites = new Record[numbers[2]];
		attackSlots = new Record[numbers[2]];
		aimTarget = new SyncVector();
		kills = numbers[9];
		durability = numbers[9];
		lastStamp = 0L;
		hitTarget = new SyncVector();
		waypoints = new SyncVector();
		itemCount = numbers[0];
		createdAt = System.currentTimeMillis();
		lastState = numbers[0];
		lastUpdate = 0L;
		mirrored = numbers[0] != 0;
		skinId = (short) numbers[10];
		serialNo = (short) numbers[10];
		zoneIndex = numbers[10];
		messageIndex = numbers[10];
		destination = null;
		actorTarget = null;
		path = null;
		activeEffect = null;
		x1 = numbers[0];
		x2 = numbers[0];
		y2 = numbers[0];
		offsetY = numbers[0];
		accelX = numbers[0];
		jumpStepX = numbers[0];
		pendingStep = numbers[0];
		alpha = numbers[0];
		mpPerTick = numbers[0];

		// Only four of the numbers[4] entries are set; the rest stay zero.
		int[] stats = new int[numbers[4]];
		stats[numbers[0]] = numbers[11];
		stats[numbers[3]] = numbers[12];
		stats[numbers[13]] = numbers[14];
		stats[numbers[15]] = numbers[16];

		this.cycleFrames = stats;
		bootSlot = (short) numbers[10];
		animationId = (short) numbers[10];
		attackRange3 = (short) numbers[10];
		defense = (short) numbers[10];
		ceilingOffset = (short) numbers[10];
		attackRange2 = (short) numbers[10];
		spellSlot = (short) numbers[10];
		intelligence = (short) numbers[10];
		armor = (short) numbers[10];
		alphaLevel = (short) numbers[10];
		handSlot = (short) numbers[10];
		cellSpan = (byte) numbers[0];

		short[] animData = new short[numbers[17]];
		animData[numbers[0]] = (short) numbers[13];
		animData[numbers[3]] = (short) numbers[13];
		animData[numbers[13]] = (short) numbers[15];
		animData[numbers[15]] = (short) numbers[15];
		animData[numbers[4]] = (short) numbers[4];
		animData[numbers[2]] = (short) numbers[4];
		animData[numbers[18]] = (short) numbers[2];
		animData[numbers[19]] = (short) numbers[2];
		animData[numbers[20]] = (short) numbers[18];
		animData[numbers[21]] = (short) numbers[18];

		this.animTable = animData;
		animBase = numbers[0];
		danceTimer = numbers[0];
		order = (byte) numbers[13];

		// Rows have different lengths, and updateAnimState reads each row's length to wrap its
		// step counter.
		int[][] sheet = new int[numbers[18]][];

		int rowIndex0 = numbers[0];
		int[] row0 = new int[numbers[13]];
		row0[numbers[0]] = numbers[22];
		row0[numbers[3]] = numbers[23];
		sheet[rowIndex0] = row0;

		int rowIndex1 = numbers[3];
		int[] row1 = new int[numbers[18]];
		row1[numbers[0]] = numbers[24];
		row1[numbers[3]] = numbers[24];
		row1[numbers[13]] = numbers[25];
		row1[numbers[15]] = numbers[25];
		row1[numbers[4]] = numbers[26];
		row1[numbers[2]] = numbers[26];
		sheet[rowIndex1] = row1;

		int rowIndex2 = numbers[13];
		int[] row2 = new int[numbers[3]];
		row2[numbers[0]] = numbers[27];
		sheet[rowIndex2] = row2;

		int rowIndex3 = numbers[15];
		int[] row3 = new int[numbers[3]];
		row3[numbers[0]] = numbers[28];
		sheet[rowIndex3] = row3;

		int rowIndex4 = numbers[4];
		int[] row4 = new int[numbers[3]];
		row4[numbers[0]] = numbers[29];
		sheet[rowIndex4] = row4;

		int rowIndex5 = numbers[2];
		int[] row5 = new int[numbers[18]];
		row5[numbers[0]] = numbers[22];
		row5[numbers[3]] = numbers[22];
		row5[numbers[13]] = numbers[22];
		row5[numbers[15]] = numbers[23];
		row5[numbers[4]] = numbers[23];
		row5[numbers[2]] = numbers[23];
		sheet[rowIndex5] = row5;

		this.frameTable = sheet;
		// This overrides the state assigned near the top, so a new unit starts in state
		// numbers[18].
		state = numbers[18];
	}

	// Picks the frame table for the current state and returns the frame for the cursor.
	private byte getFrameIndex()
	{
		if (guard != guard) {
			int value = guard;
		}
		Sprite3 sprite;
		if ((sprite = obtainSprite(this.ceilingOffset, numbers[3] != 0)) != null && sprite.loaded) {
			// States numbers[3] and numbers[18] share the default frames, and so do numbers[13]
			// and numbers[17] for the move frames. Without a loaded sprite the method falls
			// through to frame numbers[0].
			if (this.state != numbers[3] && this.state != numbers[18]) {
				if (this.state != numbers[13] && this.state != numbers[17]) {
					if (this.state == numbers[4]) {
						this.pixelData = sprite.actionFrames;
					} else if (this.state == numbers[15]) {
						this.pixelData = sprite.altFrames;
					} else {
						this.pixelData = sprite.defaultFrames;
					}
				} else {
					this.pixelData = sprite.moveFrames;
				}
			} else {
				this.pixelData = sprite.defaultFrames;
			}
			// Past the end of the chosen table the last entry is reused, so a cursor that overruns
			// holds on the final frame. The byte cast wraps any sum outside -128..127.
			if (this.frameCursor >= this.pixelData.length) {
				return (byte) (this.pixelData[this.pixelData.length - numbers[3]] + this.frameBank * sprite.frameStride);
			}
			return (byte) (this.pixelData[this.frameCursor] + this.frameBank * sprite.frameStride);
		}
		return (byte) numbers[0];
	}

	private void drawSprite(ScaledGraphics graphics, int x, int y, int step)
	{
		if (guard != guard) {
			int value = guard;
		}
		Sprite3 sprite3 = obtainSprite(this.attackRange3, numbers[0] != 0);

		int j = numbers[0];
		// The vertical offset by heading applies only in states numbers[3] and numbers[18] and
		// only while heading is at most numbers[3].
		if ((this.state == numbers[3] || this.state == numbers[18]) && this.heading <= numbers[3]) {
			j = this.heading * step;
		}

		if (sprite3 != null)
		{
			// Both calls get the same position, frame and facing arguments. Nothing is drawn when
			// no sprite is available.
			sprite3.drawPart(graphics, x + getFrameOffset2(), y + j - getFaceIndex(), this.state != numbers[3] && this.state != numbers[18] ? numbers[2] + this.animFrameB * numbers[41] : computeOffset(), this.facing == numbers[3] ? numbers[0] : numbers[13]);
			sprite3.drawPartMirror(graphics, x + getFrameOffset2(), y + j - getFaceIndex(), this.state != numbers[3] && this.state != numbers[18] ? numbers[2] + this.animFrameB * numbers[41] : computeOffset(), this.facing == numbers[3] ? numbers[0] : numbers[13]);
		}
	}

	public final void attachTemplate(BoxSet boxes, int templateIndex)
	{
		if (guard != guard) {
			int value = guard;
		}
		long now = System.currentTimeMillis();
		// Only local units pay a cooldown and action cost; other units always run init.
		if (this.isLocal) {
			// Still cooling down: flash and ignore the request.
			if (now - this.army.startTime < this.army.duration) {
				this.army.flashing = numbers[3] != 0;
				return;
			}
			this.army.startTime = now;
			this.actionPoints -= this.army.actionCost;
			// The cost may exceed the remaining points; the balance is floored rather than left
			// negative.
			if (this.actionPoints < 0) {
				this.actionPoints = numbers[0];
			}
		}
		init(boxes, templateIndex);
	}

	public final int[] buildPalette()
	{
		if (guard != guard) {
			int value = guard;
		}
		int[] palette2 = null;
		int skinIndex = numbers[10];
		// A local unit takes its skin from slot numbers[53]. If that slot is empty, the skin stays
		// numbers[10] and no palette is built.
		if (this.isLocal) {
			if (this.slots[numbers[53]] != null) {
				skinIndex = this.slots[numbers[53]].meta.mode;
			}
		} else {
			skinIndex = this.skinId;
		}

		// Both this default value and any skin index not matched below give null.
		if (skinIndex == numbers[10]) {
			return null;
		}
		if (skinIndex == numbers[99]) {
			// Every palette has four entries with the second and fourth equal. The alternate set
			// applies while aggressive, attacking or in water.
			if (!this.isAggressive && !this.attacking && !this.inWater) {
				int[] colors = new int[numbers[4]];
				colors[numbers[0]] = numbers[100];
				colors[numbers[3]] = numbers[101];
				colors[numbers[13]] = numbers[102];
				colors[numbers[15]] = numbers[101];
				palette2 = colors;
			} else {
				int[] colors = new int[numbers[4]];
				colors[numbers[0]] = numbers[103];
				colors[numbers[3]] = numbers[104];
				colors[numbers[13]] = numbers[105];
				colors[numbers[15]] = numbers[104];
				palette2 = colors;
			}
		} else if (skinIndex == numbers[106]) {
			if (!this.isAggressive && !this.attacking && !this.inWater) {
				int[] colors = new int[numbers[4]];
				colors[numbers[0]] = numbers[107];
				colors[numbers[3]] = numbers[108];
				colors[numbers[13]] = numbers[109];
				colors[numbers[15]] = numbers[108];
				palette2 = colors;
			} else {
				int[] colors = new int[numbers[4]];
				colors[numbers[0]] = numbers[110];
				colors[numbers[3]] = numbers[111];
				colors[numbers[13]] = numbers[112];
				colors[numbers[15]] = numbers[111];
				palette2 = colors;
			}
		} else if (skinIndex == numbers[113]) {
			if (!this.isAggressive && !this.attacking && !this.inWater) {
				int[] colors = new int[numbers[4]];
				colors[numbers[0]] = numbers[114];
				colors[numbers[3]] = numbers[115];
				colors[numbers[13]] = numbers[116];
				colors[numbers[15]] = numbers[115];
				palette2 = colors;
			} else {
				int[] colors = new int[numbers[4]];
				colors[numbers[0]] = numbers[117];
				colors[numbers[3]] = numbers[118];
				colors[numbers[13]] = numbers[119];
				colors[numbers[15]] = numbers[118];
				palette2 = colors;
			}
		}

		return palette2;
	}

	private void updateAnimState()
	{
		if (guard != guard) {
			int value = guard;
		}
		// The frame animation only advances under all three conditions; otherwise frameStep,
		// frameRow and frameColumn keep their last values.
		if (this.ceilingOffset < 0 && this.inWater && this.frameTable != null) {
			this.frameStep += numbers[3];

			// Death is checked before state, so a dead unit always uses row numbers[2] whatever
			// its state.
			if (this.dead) {
				this.frameRow = numbers[2];
			} else if (this.state != numbers[3] && this.state != numbers[18]) {
				// A state not matched in this chain leaves frameRow as it was.
				if (this.state != numbers[13] && this.state != numbers[17]) {
					if (this.state == numbers[15]) {
						this.frameRow = numbers[13];
					} else if (this.state == numbers[4]) {
						this.frameRow = numbers[15];
					} else if (this.state == numbers[48]) {
						this.frameRow = numbers[4];
					}
				} else {
					this.frameRow = numbers[3];
					// The row is split into equal segments; the column follows the segment reached.
					int segment = this.frameTable[this.frameRow].length / numbers[15];
					if (this.frameStep < segment) {
						this.frameColumn = numbers[0];
					} else if (this.frameStep < segment << numbers[3]) {
						this.frameColumn = numbers[3];
					} else {
						this.frameColumn = numbers[13];
					}
				}
			} else {
				this.frameRow = numbers[0];
				// While idle the step is set from the global tick count rather than incremented,
				// so idle units stay in phase. A non-negative animationId replaces it with
				// heading.
				this.frameStep = Clock.ticks % numbers[37] > numbers[53] ? numbers[3] : numbers[0];
				if (this.animationId >= 0) {
					this.frameStep = this.heading;
				}
				this.frameColumn = this.frameStep;
			}
			// The step wraps once it passes the last index of the current row, so the next call
			// starts the row again.
			if (this.frameStep > this.frameTable[this.frameRow].length - numbers[3]) {
				this.frameStep = numbers[0];
			}
		}
	}

	public final void releaseBinding()
	{
		if (guard != guard) {
			int value = guard;
		}
		// The binding's target is cleared before the reference is dropped so the binding no longer
		// points at this unit. Non-local units keep their binding.
		if (this.isLocal && this.binding != null) {
			this.binding.target = null;
			this.binding = null;
		}
	}

	public final void drawIcon(ScaledGraphics g, int x, int y)
	{
		if (guard != guard) {
			int value = guard;
		}
		int[] table;
		// If buildTable gives null, nothing is drawn.
		if ((table = buildTable()) != null) {
			int phase;
			// The phase cycles with the global tick count, and thresholds are tested from highest
			// to lowest. Each band draws one of four entries with its own small position shift.
			if ((phase = Clock.ticks % numbers[54]) > numbers[21]) {
				SpriteCache.drawFrame(g, table[numbers[0]], x, y, numbers[0], numbers[80]);
			} else if (phase > numbers[18]) {
				SpriteCache.drawFrame(g, table[numbers[3]], x, y + numbers[13], numbers[0], numbers[80]);
			} else if (phase > numbers[15]) {
				SpriteCache.drawFrame(g, table[numbers[13]], x - numbers[13], y + numbers[3], numbers[0], numbers[80]);
			} else {
				SpriteCache.drawFrame(g, table[numbers[15]], x - numbers[13], y, numbers[0], numbers[80]);
			}
		}
	}

	private int getFrameOffset3()
	{
		if (guard != guard) {
			int value = guard;
		}
		Sprite3 sprite;
		if (this.ceilingOffset >= 0 && (sprite = obtainSprite(this.ceilingOffset, numbers[3] != 0)) != null && sprite.loaded) {
			// The byte from getFrameIndex is used directly as an index, so entry plus bank offset
			// must stay inside frameOffsets.
			return sprite.frameBase + sprite.frameOffsets[getFrameIndex()];
		}

		return this.isAggressive || this.attacking || this.inWater ? numbers[53] : numbers[0];
	}

	private int offsetX(int i)
	{
		if (guard != guard) {
			int value = guard;
		}
		return i + this.moveCounter * numbers[41];
	}

	private int getBaseY()
	{
		if (guard != guard) {
			int value = guard;
		}
		if (!this.attacking && !this.isAggressive && !this.inWater) {
			return this.heading + this.animFrameE * numbers[41];
		}
		// animTable is consulted only when a flag is set and the unit is outside states numbers[3]
		// and numbers[18]. animIndex must then lie within its numbers[17] entries.
		if (this.state != numbers[3] && this.state != numbers[18]) {
			return this.animTable[this.animIndex] + this.animFrameE * numbers[41];
		}
		return this.heading + this.animFrameE * numbers[41];
	}

	private static boolean isLinked(Unit unit)
	{
		if (guard != guard) {
			int value = guard;
		}
		// Linear scan over all registered units, comparing entityId with uid. Every element is
		// cast to UnitEntry, so any other element type would throw ClassCastException.
		for (int i = numbers[0]; i < World.units.size(); i++) {
			UnitEntry entry = (UnitEntry) World.units.elementAt(i);
			if (unit.entityId == entry.uid) {
				return numbers[3] != 0;
			}
		}

		return numbers[0] != 0;
	}

	private int offsetY(int i)
	{
		if (guard != guard) {
			int value = guard;
		}
		return i + this.cycleIndex * numbers[41];
	}
}
