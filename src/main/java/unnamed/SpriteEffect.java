/*
 * Plays an animated effect from Game.effect as a Task on Task.activeTasks, either pinned to a
 * position or following a Mob. Each spawn method sets either a loop count or an expiry time.
 * update advances frames and removes the effect when its loops run out or its time passes, and
 * periodically when the followed mob has gone. draw offsets each frame by per-vertex values. All
 * tuning numbers come from a decoded int table built in the static block.
 */
package unnamed;

public final class SpriteEffect extends Task {
	private Mob actor;
	private int frameIndex;
	private int posX;
	private int posY;
	private Batch sprite;
	private short loopsLeft;
	/**
	 * Multiplies each frame's horizontal offset, so changing it mirrors the offset; its default
	 * comes from intConstants[0].
	 */
	private int direction;
	/**
	 * Zero means loop-count mode; a non-zero value switches update to timed mode.
	 */
	private long expireTime;
	private static String intTableSource;
	private static int[] intConstants;

	static {
		initStrings();
		initIntConstants();
	}

	public SpriteEffect() {
		this.direction = SpriteEffect.intConstants[0];
		this.loopsLeft = (short) SpriteEffect.intConstants[1];
		this.expireTime = 0L;
	}

	@Override
	public final void update() {
		// Timed mode cycles frames without counting loops and ends only once the current time
		// passes expireTime.
		if (this.expireTime != 0L) {
			this.frameIndex += SpriteEffect.intConstants[0];
			if (this.frameIndex >= this.sprite.vertices.length) {
				this.frameIndex = SpriteEffect.intConstants[1];
			}
			if (System.currentTimeMillis() - this.expireTime > 0L) {
				// Effects with one particular sprite id set GameCanvas.bonusRound when they end,
				// in both modes.
				if (this.sprite.id == SpriteEffect.intConstants[5]) {
					GameCanvas.bonusRound = (SpriteEffect.intConstants[1] != 0);
				}
				Task.activeTasks.removeElement(this);
			}
		} else {
			this.frameIndex += SpriteEffect.intConstants[0];
			// Loop mode uses up one loop each time the frame index runs past the last vertex; at
			// zero or below it removes itself instead of restarting.
			if (this.frameIndex >= this.sprite.vertices.length) {
				this.loopsLeft -= SpriteEffect.intConstants[0];
				if (this.loopsLeft <= 0) {
					if (this.sprite.id == SpriteEffect.intConstants[5]) {
						GameCanvas.bonusRound = (SpriteEffect.intConstants[1] != 0);
					}
					Task.activeTasks.removeElement(this);
				} else {
					this.frameIndex = SpriteEffect.intConstants[1];
				}
			}
		}
		// Every intConstants[6] animation ticks, a follower whose mob is neither the local player
		// nor still in Game.mobs is dropped, whatever its loops or time left.
		if (GameCanvas.animationTick % SpriteEffect.intConstants[6] == 0 && this.actor != null && this.actor != Mob.getLocalPlayer() && !Game.mobs.contains(this.actor)) {
			Task.activeTasks.removeElement(this);
		}
	}

	@Override
	public final void draw(final ScaledGraphics g) {
		// Following effects copy the mob's position on every draw, so the stored position is only
		// used when there is no actor.
		if (this.actor != null) {
			this.posX = this.actor.posX;
			this.posY = this.actor.posY;
		}
		// The vertex fields frame and x supply the horizontal and vertical offsets; frame is
		// scaled by direction.
		final int x = this.posX + this.sprite.vertices[this.frameIndex].frame * this.direction;
		final int y = this.posY + this.sprite.vertices[this.frameIndex].x;
		if (GameCanvas.isVisible(x, y)) {
			// The vertex's y field picks the image, and the flip argument depends on whether
			// direction still equals its default.
			SpriteCache2.drawFrame(g, this.sprite.vertices[this.frameIndex].y, x, y, (this.direction == SpriteEffect.intConstants[0]) ? SpriteEffect.intConstants[1] : SpriteEffect.intConstants[3], SpriteEffect.intConstants[4]);
		}
	}

	/**
	 * Follows the mob for a fixed number of passes through the frames.
	 */
	public static void spawnOnActor(final int index, final Mob actor, final int loops) {
		final SpriteEffect effect;
		(effect = new SpriteEffect()).sprite = Game.effect[index];
		effect.actor = actor;
		effect.loopsLeft = (short) loops;
		Task.activeTasks.addElement(effect);
	}

	public static void spawnOnActorTimed(final int index, final Mob actor, final int duration) {
		final SpriteEffect effect;
		(effect = new SpriteEffect()).sprite = Game.effect[index];
		effect.actor = actor;
		// The duration is scaled by intConstants[2] to get the time span added to the current
		// time.
		effect.expireTime = System.currentTimeMillis() + duration * SpriteEffect.intConstants[2];
		Task.activeTasks.addElement(effect);
	}

	/**
	 * Fixed-position effect with an explicit direction, which can mirror the frame offsets.
	 */
	public static void spawnAtPosition(final int index, final int x, final int y, final int loops, final byte direction) {
		final SpriteEffect effect;
		(effect = new SpriteEffect()).sprite = Game.effect[index];
		effect.posX = x;
		effect.posY = y;
		effect.loopsLeft = (short) loops;
		effect.direction = direction;
		Task.activeTasks.addElement(effect);
	}

	/**
	 * Like spawnAtPosition but keeps the constructor's default direction.
	 */
	public static void spawnAtPositionLooped(final int index, final int x, final int y, final int loops) {
		final SpriteEffect effect;
		(effect = new SpriteEffect()).sprite = Game.effect[index];
		effect.posX = x;
		effect.posY = y;
		effect.loopsLeft = (short) loops;
		Task.activeTasks.addElement(effect);
	}

	// Decodes an encoded string; returns "" when the trailing checksum does not match.
	private static String decodeString(final byte[] array) {
		int i = array.length - 2;
		final byte[] decoded = new byte[i];
		final byte[] key = {};
		int j = 0;
		while (j < i) {
			decoded[j] = (byte) ((array[j] & 255 ^ j * 13 & 255 ^ key[j * 7 + 3 & 15] & 255) - (key[j & 15] & 255) & 255);
			++j;
		}
		int checksum = 0;
		int n = 0;
		while (n < i) {
			checksum = (checksum * 31 + (decoded[n] & 255) & 65535);
			++n;
		}
		if (checksum != ((array[i] & 255) << 8 | (array[i + 1] & 255))) {
			return "";
		}
		try {
			return new String(decoded, 0, i, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initStrings() {
		SpriteEffect.intTableSource = decodeString(new byte[]{});
	}

	// Every four characters of the source string form one big-endian int.
	private static void initIntConstants() {
		final String intTableSource = SpriteEffect.intTableSource;
		final int n = intTableSource.length() / 4;
		SpriteEffect.intConstants = new int[n];
		for (int i = 0; i < n; ++i) {
			SpriteEffect.intConstants[i] = (intTableSource.charAt(i * 4) << 24 | (intTableSource.charAt(i * 4 + 1) << 16 | (intTableSource.charAt(i * 4 + 2) << 8 | intTableSource.charAt(i * 4 + 3))));
		}
	}

}
