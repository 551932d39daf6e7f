/*
 * Runs short frame animations from an ObjectGroup's point list, either fixed at a position or
 * following an actor, while they sit in the shared active list. The static spawn methods build an
 * instance, take the sprite from GameState.effect by id and append it to active. update advances
 * the frame and removes the effect when its deadline passes or its repeat count runs out, and draw
 * places the current frame relative to the effect's position. Every numeric setting is read from a
 * table built by the static initializer, so that table must be filled before any instance is made.
 */
package game7;

public final class Effect3 extends Effect2 {
	/**
	 * Filled once by initConstants; every index this class reads must exist in it.
	 */
	private static int[] constants;
	private static String encodedConstants;
	private int y;
	private int flip;
	private int x;
	private Actor owner;
	private ObjectGroup sprite;
	/**
	 * Zero means the effect is counted by repeats; any other value is a wall-clock deadline in
	 * milliseconds that selects timed mode in update.
	 */
	private long expiresAt;
	private int frameIndex;
	private short repeatsLeft;

	public static void spawnTimed(int effectId, Actor owner, int duration) {
		Effect3 effect;
		(effect = new Effect3()).sprite = GameState.effect[effectId];
		effect.owner = owner;
		// The duration is scaled by constants[2] in int arithmetic, and only the product is
		// widened to long before it is added to the current time.
		effect.expiresAt = System.currentTimeMillis() + (long) (duration * constants[2]);
		active.addElement(effect);
	}

	public static void spawnWithFlip(int effectId, int x, int y, int repeats, byte flip) {
		Effect3 effect;
		(effect = new Effect3()).sprite = GameState.effect[effectId];
		effect.x = x;
		effect.y = y;
		effect.repeatsLeft = (short) repeats;
		// Used in draw both as a multiplier on the horizontal frame offset and as the test that
		// picks the draw transform.
		effect.flip = flip;
		active.addElement(effect);
	}

	public static void spawnOnActor(int effectId, Actor owner, int repeats) {
		Effect3 effect;
		(effect = new Effect3()).sprite = GameState.effect[effectId];
		effect.owner = owner;
		effect.repeatsLeft = (short) repeats;
		active.addElement(effect);
	}

	public static void spawnAt(int effectId, int x, int y, int repeats) {
		Effect3 effect;
		(effect = new Effect3()).sprite = GameState.effect[effectId];
		effect.x = x;
		effect.y = y;
		effect.repeatsLeft = (short) repeats;
		active.addElement(effect);
	}

	public Effect3() {
		// These defaults leave expiresAt at zero, so a plain instance runs in repeat-counted mode
		// unless spawnTimed sets a deadline.
		this.flip = constants[0];
		this.repeatsLeft = (short) constants[1];
		this.expiresAt = 0L;
	}

	@Override
	public final void update() {
		// Timed mode loops the frames without counting repeats until the deadline has passed.
		if (this.expiresAt != 0L) {
			this.frameIndex += constants[0];
			if (this.frameIndex >= this.sprite.points.length) {
				this.frameIndex = constants[1];
			}

			// The effect is removed on the first update after the deadline.
			if (System.currentTimeMillis() - this.expiresAt > 0L) {
				// Only a sprite whose size equals constants[5] also writes
				// MainGameCanvas.isTransition when it ends.
				if (this.sprite.size == constants[5]) {
					MainGameCanvas.isTransition = constants[1] != 0;
				}

				active.removeElement(this);
			}
		} else {
			this.frameIndex += constants[0];
			if (this.frameIndex >= this.sprite.points.length) {
				// Repeat mode: each wrap past the last frame spends one repeat. At zero or below
				// the effect is removed, otherwise playback restarts.
				this.repeatsLeft -= constants[0];
				if (this.repeatsLeft <= 0) {
					if (this.sprite.size == constants[5]) {
						MainGameCanvas.isTransition = constants[1] != 0;
					}

					active.removeElement(this);
				} else {
					this.frameIndex = constants[1];
				}
			}
		}

		// Every constants[6] frames, an effect attached to an actor other than the local player is
		// dropped once that actor is no longer in GameState.activeObjects.
		if (MainGameCanvas.frameCounter % constants[6] == 0 && this.owner != null && this.owner != Actor.getLocalPlayer() && !GameState.activeObjects.contains(this.owner)) {
			active.removeElement(this);
		}

	}

	@Override
	public final void draw(ScaledGraphics graphics) {
		// An effect that follows an actor copies the owner's position at draw time, so its x and y
		// only hold the last drawn position.
		if (this.owner != null) {
			this.x = this.owner.posX;
			this.y = this.owner.posY;
		}

		// The frame's vx offset is multiplied by flip, so mirroring also mirrors the offset. vz
		// picks the sprite image that is drawn.
		int drawX = this.x + this.sprite.points[this.frameIndex].vx * this.flip;
		int drawY = this.y + this.sprite.points[this.frameIndex].vy;
		// Frames whose point falls outside the layer are not drawn.
		if (MainGameCanvas.isInsideLayer(drawX, drawY)) {
			SpriteCache.drawSprite(graphics, this.sprite.points[this.frameIndex].vz, drawX, drawY, this.flip == constants[0] ? constants[1] : constants[3], constants[4]);
		}

	}

	// the last two bytes of the input hold a checksum of the decoded text
	private static String decode(byte[] data) {
		// The last two bytes are excluded from the text and read as the expected checksum.
		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = {};
		// Each byte is XORed with a value from its position and a key byte, then another key byte
		// is subtracted, all kept to eight bits.
		for (int index = 0; index < length; index++) {
			decoded[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff)
					& 0xff);
		}
		int checksum = 0;
		for (int index = 0; index < length; index++) {
			// A 16-bit rolling hash with multiplier 31. Any mismatch with the stored value makes
			// decode return an empty string.
			checksum = checksum * 31 + (decoded[index] & 0xff) & 0xffff;
		}
		if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
			return "";
		}
		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initStrings() {
		encodedConstants = decode(new byte[0]);
	}

	// every four chars of the encoded string form one int constant
	private static void initConstants() {
		String encoded;
		// Characters left over after the last full group of four are ignored.
		int count = (encoded = encodedConstants).length() / 4;
		constants = new int[count];

		for (int index = 0; index < count; ++index) {
			// Characters are combined big-endian. For example, the characters 0, 0, 1, 2 give 1 <<
			// 8 | 2 = 258.
			constants[index] = encoded.charAt(index * 4) << 24 | encoded.charAt(index * 4 + 1) << 16 | encoded.charAt(index * 4 + 2) << 8 | encoded.charAt(index * 4 + 3);
		}

	}

	static {
		// Strings are decoded first because initConstants reads encodedConstants.
		initStrings();
		initConstants();
	}
}
