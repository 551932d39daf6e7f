package game3;

/**
 * A short-lived visual animation, either attached to a creature or pinned
 * to a fixed position.
 *
 * <p>
 * A {@code TimedEffect} can be spawned in four ways:
 * </p>
 *
 * <ul>
 * <li><b>Attached to a creature</b> ({@link #spawnTimed}) – follows the target,
 * animates for a fixed duration, and checks target lifetime to auto-despawn.</li>
 * <li><b>Pinned to a world position</b> ({@link #spawnAt}) – loops a given
 * number of cycles in a fixed direction, then despawns.</li>
 * <li><b>Following a creature for a given number of loops</b> ({@link #spawnFollowing}).</li>
 * <li><b>Pinned to a world position with the default direction</b> ({@link #spawnFixed}).</li>
 * </ul>
 *
 * <p>
 * Each effect carries a reference parent {@link PartList} with:
 * </p>
 * <ul>
 * <li>{@code parts[i].frame} — horizontal offset from the anchor base, scaled by the direction</li>
 * <li>{@code parts[i].x} — vertical offset from the anchor base</li>
 * <li>{@code parts[i].y} — sprite passed to the renderer</li>
 * </ul>
 *
 * <p>
 * Rendering is based on the current creature position (if attached to
 * a creature) or a manually set base position.
 * </p>
 *
 * @see Actor
 * @see PartList
 * @see Coords
 * @see MainCanvas#inBounds(int, int)
 * @see Creature
 */
public final class TimedEffect extends Actor {

	/** The parent frame/part sequence template for all animation instances of this effect. */
	private PartList template;

	/** The creature to which this effect is attached, or {@code null} if world-positioned. */
	private Creature target;

	/** Millisecond timestamp. If non-zero, the effect expires at this time. */
	private long expireTime = 0L;
	/** Base world X coordinate when the effect is not attached to a creature. */
	private int baseX;
	
	/** Base world Y coordinate when the effect is not attached to a creature. */
	private int baseY;

	/** Remaining animation loop count for fixed-position or frame-based effects. */
	private short remainingLoops;

	/** Current index into the parent {@link PartList}’ parts. */
	private int frameIndex;

	/**
	 * Horizontal mirror factor applied to the part offsets.
	 */
	private int direction;

	private static int opaqueFlag;
	private static String strings;
	private static int[] keyTable;
	static {
	     initStrings();
	     initKeyTable();
	}

	/**
	 * Default constructor. Sets the initial direction and loop count. The
	 * actual animation mode and target are configured by the static
	 * {@code spawnXxx} factory methods.
	 */
	public TimedEffect() {
		this.direction = keyTable[0];
		this.remainingLoops =(short) keyTable[1];
	}

	/**
	 * Spawns a one-shot effect following a specific creature.
	 *
	 * <p>
	 * The creature is tracked each frame. After the given duration,
	 * the effect is removed.
	 * </p>
	 *
	 * @param templateIndex index into {@link World#effect}
	 * @param creature the target creature
	 * @param durationSec duration the effect remains active
	 * @see World#effect
	 * @see Creature
	 */
	public static void spawnTimed(int templateIndex,
			Creature creature,
			int durationSec) {
		if(opaqueFlag != opaqueFlag) opaqueFlag = -1;
		TimedEffect fx = new TimedEffect();
		fx.template = World.effect[templateIndex];
		fx.target = creature;
		fx.expireTime = System.currentTimeMillis() +
		                durationSec * keyTable[2];
		Actor.active.addElement(fx);
	}

	/**
	 * Spawns an effect at an explicit world position.
	 *
	 * <p>Loops visually {@code loops} times, then removes itself.</p>
	 *
	 * <p><b>Direction</b> is defined per call, not per instance —
	 * unlike {@link #spawnTimed} and {@link #spawnFollowing}, which use the
	 * default direction.</p>
	 *
	 * @param templateIndex index into {@link World#effect}
	 * @param worldX base world X coordinate
	 * @param worldY base world Y coordinate
	 * @param loops number of animation loop repetitions
	 * @param direction horizontal mirror factor
	 */
	public static void spawnAt(int templateIndex,
			int worldX, int worldY,
			int loops, byte direction) {
		if(opaqueFlag != opaqueFlag) opaqueFlag = -1;
		TimedEffect fx = new TimedEffect();
		fx.template = World.effect[templateIndex];
		fx.baseX = worldX;
		fx.baseY = worldY;
		fx.remainingLoops = (short) loops;
		fx.direction = direction;
		Actor.active.addElement(fx);
	}

	/**
	 * Spawns an effect attached to a creature for a given number of loops.
	 *
	 * @param templateIndex index into {@link World#effect}
	 * @param creature the follow target
	 * @param loops number of loops before the effect is removed
	 * @see #update()
	 */
	public static void spawnFollowing(int templateIndex,
			Creature creature,
			int loops) {
		if(opaqueFlag != opaqueFlag) opaqueFlag = -1;
		TimedEffect fx = new TimedEffect();
		fx.template = World.effect[templateIndex];
		fx.target = creature;
		fx.remainingLoops = (short) loops;
		Actor.active.addElement(fx);
	}

	/**
	 * Spawns a cyclic effect at a fixed world position.
	 *
	 * @param templateIndex index into {@link World#effect}
	 * @param worldX pinned world X coordinate
	 * @param worldY pinned world Y coordinate
	 * @param loops number of animation cycles before removal
	 * @see #spawnAt(int, int, int, int, byte)
	 */
	public static void spawnFixed(int templateIndex,
			int worldX, int worldY,
			int loops) {
		if(opaqueFlag != opaqueFlag) opaqueFlag = -1;
		TimedEffect fx = new TimedEffect();
		fx.template = World.effect[templateIndex];
		fx.baseX = worldX;
		fx.baseY = worldY;
		fx.remainingLoops = (short) loops;
		Actor.active.addElement(fx);
	}

	/**
	 * Updates animation progression, lifetime handling, loop counters,
	 * and target validation checks.
	 *
	 * <p>
	 * Behavior depends on the effect mode:
	 * </p>
	 *
	 * <ul>
	 * <li>time-based: uses {@link #expireTime}</li>
	 * <li>loop-based: uses {@link #remainingLoops}</li>
	 * <li>target invalidation: removes effect if target disappeared</li>
	 * </ul>
	 *
	 * <p>
	 * On expiration, {@link MainCanvas#inGameTimer} is reset
	 * when the template's count matches the table value.
	 * </p>
	 *
	 * @see Actor#active
	 * @see MainCanvas#inGameTimer
	 */
	@Override
	public final void update() {
		if(opaqueFlag != opaqueFlag) opaqueFlag = -1;
		if (expireTime != 0L) {
			frameIndex += keyTable[0];
			if (frameIndex >= template.parts.length) {
				frameIndex = keyTable[1];
			}

			if ((System.currentTimeMillis() - expireTime) > 0L) {
				if (template.count == keyTable[5]) {
					MainCanvas.inGameTimer = (keyTable[1] != 0);
				}
				Actor.active.removeElement(this);
			}
		} else {
			frameIndex += keyTable[0];
			if (frameIndex >= template.parts.length) {
				remainingLoops = (short) (remainingLoops - keyTable[0]);
				if (remainingLoops <= 0) {
					if (template.count == keyTable[5]) {
						MainCanvas.inGameTimer = (keyTable[1] != 0);
					}
					Actor.active.removeElement(this);
				} else {
					frameIndex = keyTable[1];
				}
			}
		}

		if ((MainCanvas.frameCounter % keyTable[6] == 0) &&
				(target != null)) {
			Creature player = Creature.getInstance();
			if (target != player && !World.players.contains(target)) {
				Actor.active.removeElement(this);
			}
		}
	}

	/**
	 * Renders the current part of the animation at the appropriate world or
	 * creature-bound position.
	 *
	 * <p>
	 * Rendering is delegated to
	 * {@link ImageCache2#drawSpriteSimple(ScaledGraphics, int, int, int, int, int, int)}
	 * when the position is within bounds.
	 * </p>
	 *
	 * @param g scaled graphics context
	 * @see ScaledGraphics
	 * @see ImageCache2
	 */
	@Override
	public final void render(ScaledGraphics g) {
		if(opaqueFlag != opaqueFlag) opaqueFlag = -1;
		if (target != null) {
			baseX = target.posX;
			baseY = target.posY;
		}

		int partX = baseX + template.parts[frameIndex].frame * direction;
		int partY = baseY + template.parts[frameIndex].x;

		if (MainCanvas.isOnScreen(partX, partY)) {
			ImageCache2.drawSpriteSimple(g,
					template.parts[frameIndex].y,
					partX, partY,
					(direction == keyTable[0])
							? keyTable[1]
							: keyTable[3],
					keyTable[4]);
		}
	}
	
	
	private static void initKeyTable() {
		if(opaqueFlag != opaqueFlag) opaqueFlag = -1;
		String str = strings;
		int len = str.length() / 4;
		keyTable = new int[len];
		for (int i = 0; i < len; i++) {
			char c0 = str.charAt(i * 4);
			char c1 = str.charAt(i * 4 + 1);
			char c2 = str.charAt(i * 4 + 2);
			char c3 = str.charAt(i * 4 + 3);
			keyTable[i] = (c0 << 24) | (c1 << 16) | (c2 << 8) | c3;
		}
	}

	private static void initStrings() {
		if(opaqueFlag != opaqueFlag) opaqueFlag = -1;
		byte[] enc = new byte[] {

		};
		strings = decodeString(enc);
	}

	private static String decodeString(byte[] raw) {
		if(opaqueFlag != opaqueFlag) opaqueFlag = -1;
		int len = raw.length - 2;
		byte[] buf = new byte[len];
		byte[] k = {};
		for (int i = 0; i < len; i++) {
			int lenB = i * 13 & 0xFF;
			buf[i] = (byte) ((raw[i] & 255 ^ lenB ^ k[i * 7 + 3 & 0xF] & 0xFF) - (k[i & 0xF] & 255) & 0xFF);
		}
		int sum = 0;
		for (int j = 0; j < len; j++) {
			sum = (sum * 31 + (buf[j] & 0xFF) & 0xFFFF);
		}
		int expected = ((raw[len] & 0xFF) << 8 | (raw[len + 1] & 0xFF) & 0xFFFF);
		if (sum != expected) {
			return "";
		}
		try {
			return new String(buf, 0, len, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}
}
