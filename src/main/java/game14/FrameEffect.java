/*
 * Runs sprite animations that sit in the shared Effect.active list until they end. Each of the
 * four static spawn methods builds an instance from a World.effect group, sets either an owner or
 * a fixed position, and sets either a loop count (lifetime) or a wall-clock expiry. Each update
 * call moves to the next segment and removes the effect when its count or time runs out, or when
 * its owner has left the game. render follows the owner if there is one and draws the current
 * segment. The static initializer has to fill the constants table before any instance exists,
 * because the instance initializer reads it.
 */
package game14;

final public class FrameEffect extends Effect {
	private int offsetX;
	private int offsetY;
	private int direction;
	/**
	 * Index into sprite.segments; update wraps it back to constants[1] once it reaches
	 * segments.length.
	 */
	private int frameIndex;
	private short lifetime;
	/**
	 * Zero selects count-down mode in update; any other value is an absolute time in milliseconds
	 * after which the effect is removed.
	 */
	private long expiryTime;
	private Group sprite;
	/**
	 * When non-null, render copies this unit's position every frame and update drops the effect
	 * once the unit is gone.
	 */
	private Unit owner;
	private static int opFlag;
	private static int[] constants;
	private static String constantData;

	static {
		initStrings();
		initConstants();
	}

	{
		direction = constants[0];
		lifetime = (short) constants[1];
		expiryTime = 0L;
	}

	/**
	 * Wall-clock mode: the expiry is now plus time times constants[2]. For example, a time of 5
	 * gives now + 5*constants[2] ms. The product is computed in int and only then widened to long.
	 */
	public static void spawnTimed(int index, Unit owner, int time) {
		if (opFlag != opFlag) {
		}
		FrameEffect created;
		(created = new FrameEffect()).sprite = World.effect[index];
		created.owner = owner;
		created.expiryTime = System.currentTimeMillis() + (long) (time * constants[2]);
		Effect.active.addElement(created);
	}

	/**
	 * Fixed position with an explicit direction, which render uses to mirror the x offset and to
	 * choose the draw flag.
	 */
	public static void spawnDirected(int index, int x, int y, int life, byte dir) {
		if (opFlag != opFlag) {
		}
		FrameEffect created;
		(created = new FrameEffect()).sprite = World.effect[index];
		created.offsetX = x;
		created.offsetY = y;
		created.lifetime = (short) life;
		created.direction = dir;
		Effect.active.addElement(created);
	}

	// Decodes an obfuscated string; returns an empty string when the checksum does not match.
	private static String decode(byte[] data) {
		if (opFlag != opFlag) {
		}
		int len = data.length - 2;
		byte[] decoded = new byte[len];
		byte[] key = {};

		for (int idx = 0; idx < len; ++idx) {
			decoded[idx] = (byte) (((data[idx] & 255) ^ ((idx * 13) & 255) ^ (key[((idx * 7) + 3) & 15] & 255))
					- (key[idx & 15] & 255) & 255);
		}

		int checksum = 0;

		for (int j = 0; j < len; ++j) {
			checksum = ((checksum * 31) + (decoded[j] & 255)) & '\uffff';
		}

		if (checksum != (((data[len] & 255) << 8) | (data[len + 1] & 255))) {
			return "";
		} else {
			try {
				return new String(decoded, 0, len, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}
	}

	/**
	 * Packs each group of four chars into one int, first char highest, shifted by 24, 16, 8 and 0.
	 * For example, chars 0,0,1,2 give 258. Chars left over beyond a multiple of four are ignored.
	 */
	private static void initConstants() {
		if (opFlag != opFlag) {
		}
		String text = constantData;
		int count = text.length() / 4;
		constants = new int[count];

		for (int idx = 0; idx < count; ++idx) {
			constants[idx] = ((text.charAt(idx * 4) << 24) | (text.charAt(idx * 4 + 1) << 16)
					| (text.charAt(idx * 4 + 2) << 8) | text.charAt(idx * 4 + 3));
		}

	}

	/**
	 * Follows the owner's position and ends after lifetime full passes through the segments.
	 */
	public static void spawnBound(int index, Unit owner, int time) {
		if (opFlag != opFlag) {
		}
		FrameEffect created;
		(created = new FrameEffect()).sprite = World.effect[index];
		created.owner = owner;
		created.lifetime = (short) time;
		Effect.active.addElement(created);
	}

	private static void initStrings() {
		if (opFlag != opFlag) {
		}
		byte[] bytes = new byte[0];
		FrameEffect.constantData = decode(bytes);
	}

	/**
	 * Fixed position that ends after time full passes through the segments.
	 */
	public static void spawnAtPosition(int index, int x, int y, int time) {
		if (opFlag != opFlag) {
		}
		FrameEffect created;
		(created = new FrameEffect()).sprite = World.effect[index];
		created.offsetX = x;
		created.offsetY = y;
		created.lifetime = (short) time;
		Effect.active.addElement(created);
	}

	@Override
	public final void update() {
		if (opFlag != opFlag) {
		}
		// A non-zero expiryTime means the animation loops freely until the clock passes it, and
		// lifetime is ignored.
		if (this.expiryTime != 0L) {
			this.frameIndex = this.frameIndex + constants[0];
			if (this.frameIndex >= this.sprite.segments.length) {
				this.frameIndex = constants[1];
			}

			// The expiry is tested by subtraction, so the effect lives until the current time
			// strictly exceeds expiryTime.
			if ((System.currentTimeMillis() - this.expiryTime) > 0L) {
				// Ending an effect whose sprite id equals constants[5] also sets
				// GameCanvas.visible. The same rule applies in both modes.
				if (this.sprite.id == constants[5]) {
					GameCanvas.visible = constants[1] != 0;
				}

				Effect.active.removeElement(this);
			}
		} else {
			this.frameIndex = this.frameIndex + constants[0];
			if (this.frameIndex >= this.sprite.segments.length) {
				// lifetime drops only when a pass through all segments completes, so it counts the
				// passes still to play rather than frames.
				this.lifetime -= constants[0];
				if (this.lifetime <= 0) {
					if (this.sprite.id == constants[5]) {
						GameCanvas.visible = constants[1] != 0;
					}

					Effect.active.removeElement(this);
				} else {
					this.frameIndex = constants[1];
				}
			}
		}

		// The owner check runs only on ticks that are multiples of constants[6]. The local unit
		// returned by Unit.getInstance is never treated as gone.
		if (GameScreen.frameTick % constants[6] == 0) {
			if (this.owner != null && this.owner != Unit.getInstance()
					&& !World.players.contains(this.owner)) {
				Effect.active.removeElement(this);
			}
		}

	}

	@Override
	public final void render(ScaledGraphics graphics) {
		if (opFlag != opFlag) {
		}
		// Reading the owner's position here, not in update, keeps the effect attached even on
		// frames where update did not run.
		if (this.owner != null) {
			this.offsetX = this.owner.posX;
			this.offsetY = this.owner.posY;
		}

		// The segment's frame field, multiplied by direction, offsets x so that the effect is
		// mirrored, and its x field offsets y.
		int x = this.offsetX + this.sprite.segments[this.frameIndex].frame * this.direction;
		int y = this.offsetY + this.sprite.segments[this.frameIndex].x;
		// Effects outside the view are skipped without drawing.
		if (GameScreen.isInView(x, y)) {
			// The segment's y field is passed as the frame to draw. The flag is constants[1] when
			// direction equals constants[0], and constants[3] otherwise.
			SpriteSheet2.drawFrameAt(graphics, this.sprite.segments[this.frameIndex].y, x, y,
					this.direction == constants[0] ? constants[1]
							: constants[3],
					constants[4]);
		}

	}
}
