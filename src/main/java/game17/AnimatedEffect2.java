/*
 * Animated sprite effects that live in the shared activeList and either sit at a fixed point or
 * follow an Actor. The static factories create an effect in one of two modes: timed (a nonzero
 * expireTime) or counted (repeatsLeft passes through the frame list). Each update advances the
 * frame, removes the effect when its mode says it is done, and periodically drops effects whose
 * target has left the world. paint then draws the current frame, offset from the anchor and
 * mirrored horizontally when mirror is negative.
 */
package game17;

public final class AnimatedEffect2 extends Entity {
	/**
	 * Draw anchor; for effects with a target it is overwritten from the target's position on every
	 * paint.
	 */
	private int x;
	private int y;
	/**
	 * Multiplies each frame's dx in paint and also selects the sprite transform there.
	 */
	private int mirror = keys[0];
	private Actor target;
	private FrameGroup animation;
	private int frameIndex;
	/**
	 * Number of full passes through the frame list still to play in counted mode.
	 */
	private short repeatsLeft = (short) keys[1];
	/**
	 * Zero selects counted mode; any other value is the wall-clock deadline in milliseconds for
	 * timed mode.
	 */
	private long expireTime = 0L;

	public static void attachTimed(int effectId, Actor target, int duration) {
		AnimatedEffect2 effect = new AnimatedEffect2();
		effect.animation = World.effect[effectId];
		effect.target = target;
		// The duration is scaled by keys[2] before being added to the current time, so the
		// caller's units depend on that factor.
		effect.expireTime = System.currentTimeMillis() + duration * keys[2];
		activeList.addElement(effect);
	}

	@Override
	public final void update() {
		// Timed effects loop their frames until the deadline and ignore repeatsLeft; counted
		// effects ignore the clock.
		if (this.expireTime != 0L) {
			this.frameIndex += keys[0];

			if (this.frameIndex >= this.animation.members.length) {
				this.frameIndex = keys[1];
			}

			// Comparing the difference with zero rather than the two times directly.
			if (System.currentTimeMillis() - this.expireTime > 0L) {
				// Removing an effect of group keys[5] also resets the canvas shake flag, so that
				// group's lifetime controls the shaking.
				if (this.animation.groupId == keys[5]) {
					GameCanvas.shaking = keys[1] != 0;
				}

				activeList.removeElement(this);
			}
		} else {
			this.frameIndex += keys[0];

			if (this.frameIndex >= this.animation.members.length) {
				// Each time the index runs past the last frame one pass is used up: with
				// repeatsLeft 2, the first overrun leaves 1 and restarts, and the second leaves 0
				// and removes the effect.
				this.repeatsLeft -= keys[0];
				if (this.repeatsLeft <= 0) {
					if (this.animation.groupId == keys[5]) {
						GameCanvas.shaking = keys[1] != 0;
					}

					activeList.removeElement(this);
				} else {
					this.frameIndex = keys[1];
				}
			}
		}

		// Drop effects whose target is no longer in the world
		if (GameCanvas.frameCounter % keys[6] == 0 && this.target != null
				&& this.target != Actor.getInstance()
				&& !World.players.contains(this.target)) {
			// This runs only on frames where frameCounter is a multiple of keys[6], so an effect
			// can outlive its departed target by up to that many frames.
			activeList.removeElement(this);
		}
	}

	/**
	 * Like spawnAt, but the caller also supplies the mirror factor used for the frame offset and
	 * the transform choice.
	 */
	public static void spawnMirroredAt(int effectId, int x, int y, int repeats, byte mirror) {
		AnimatedEffect2 effect = new AnimatedEffect2();
		effect.animation = World.effect[effectId];
		effect.x = x;
		effect.y = y;
		effect.repeatsLeft = (short) repeats;
		effect.mirror = mirror;
		activeList.addElement(effect);
	}

	/**
	 * Counted effect that follows the target's position instead of a fixed point.
	 */
	public static void attachRepeating(int effectId, Actor target, int repeats) {
		AnimatedEffect2 effect = new AnimatedEffect2();
		effect.animation = World.effect[effectId];
		effect.target = target;
		effect.repeatsLeft = (short) repeats;
		activeList.addElement(effect);
	}

	/**
	 * Counted effect at a fixed world position that uses the default mirror value.
	 */
	public static void spawnAt(int effectId, int x, int y, int repeats) {
		AnimatedEffect2 effect = new AnimatedEffect2();
		effect.animation = World.effect[effectId];
		effect.x = x;
		effect.y = y;
		effect.repeatsLeft = (short) repeats;
		activeList.addElement(effect);
	}

	@Override
	public final void paint(ScaledGraphics graphics) {
		if (this.target != null) {
			this.x = this.target.posX;
			this.y = this.target.posY;
		}

		// The frame's dx is multiplied by mirror, so a negative mirror flips the offset to the
		// other side of the anchor.
		int drawX = this.x
				+ this.animation.members[this.frameIndex].dx * this.mirror;
		int drawY = this.y + this.animation.members[this.frameIndex].dy;
		// Frames whose offset point lies outside the view are skipped entirely.
		if (GameCanvas.isInsideView(drawX, drawY)) {
			SpriteCache.drawSpriteAt(graphics, this.animation.members[this.frameIndex].index, drawX, drawY,
					this.mirror == keys[0] ? keys[1] : keys[3], keys[4]);
		}
	}

	static {
		// encodedData must be decoded before initKeys reads it.
		initEncodedData();
		initKeys();
	}

	private static String decodeString(byte[] data) {
		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = {};

		for (int i = 0; i < length; ++i) {
			decoded[i] = (byte) (((((data[i] & 255) ^ (i * 13 & 255))
					^ (key[(i * 7 + 3) & 15] & 255))
					- (key[i & 15] & 255)) & 255);
		}

		// The last two bytes hold a checksum of the decoded text
		int checksum = 0;
		// Rolling 16-bit hash: for decoded bytes 65, 66 it goes 65, then 65*31+66 = 2081.
		for (int i = 0; i < length; ++i) {
			checksum = (checksum * 31 + (decoded[i] & 255)) & 0xffff;
		}

		// On a checksum mismatch an empty string is returned instead of the text.
		if (checksum != ((data[length] & 255) << 8
				| data[length + 1] & 255)) {
			return "";
		} else {
			try {
				return new String(decoded, 0, length, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}
	}

	// Every four chars of the decoded text pack one int
	private static void initKeys() {
		String data = encodedData;
		int count = data.length() / 4;
		keys = new int[count];

		for (int i = 0; i < count; ++i) {
			// Big-endian packing: the chars 0, 0, 1, 2 give 258.
			keys[i] = data.charAt(i * 4) << 24
					| data.charAt(i * 4 + 1) << 16
					| data.charAt(i * 4 + 2) << 8
					| data.charAt(i * 4 + 3);
		}
	}

	private static void initEncodedData() {
		encodedData = decodeString(new byte[] {});
	}

	private static String encodedData;
	private static int[] keys;

}
