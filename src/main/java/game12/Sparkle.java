/*
 * Runs two particle effects that remove themselves from World.objects when done. A follower rises
 * from its spawn point to a randomly raised height, then closes in on an Actor each tick by a
 * fraction of the gap until it arrives or its timer runs out. A rain effect lifts a set of points
 * while bouncing each sideways within a band around its start. draw reads the same positions and
 * switches between two sprites with GameView.frameTick.
 */
package game12;

public final class Sparkle {
	// Sparkle effect

	// type
	private int type;

	// position
	private int posX, posY; // current
	private int startPosX, startPosY; // start

	/**
	 * Follower phase: constants[2] while rising, constants[3] while following.
	 */
	private int state;

	// target
	private Actor targetObject;
	/**
	 * Held at constants[10] during the rise, then counted down each tick.
	 */
	private int timeCount;

	// Rain sparkle
	private int[] rainStartX, rainStartY;
	private int[] rainMove;
	private static int[] constants;

	static {
		// stringNum reads textBlob, so decoding comes first.
		decodeAscii();
		stringNum();
	}
	private static int opaqueFlag;

	/**
	 * No initializer, so the value set by the static block above is kept.
	 */
	private static String textBlob;

	public Sparkle(int x, int y, Actor target) {
		posX = x;
		posY = y;
		
		startPosX = x;
		// Rise height is constants[1] plus TrigLookup.randomBelow(constants[0]) above y.
		startPosY = y - (TrigLookup.randomBelow(constants[0]) + constants[1]);
		
		state = constants[2];
		type = constants[2];
		this.targetObject = target;
	}

	public Sparkle(int x, int y) {
		state = constants[2];
		type = constants[3];
		startPosX = x;
		startPosY = y;
		rainStartX = new int[constants[4]];
		rainStartY = new int[constants[4]];
		rainMove = new int[constants[4]];
		timeCount = constants[5];
		for (int i = constants[6]; i < rainStartX.length; i++) {
			// Each drop starts inside x ± constants[1], the band update bounces between.
			rainStartX[i] = TrigLookup.randomRange(x - constants[1],  x + constants[1]);
			rainStartY[i] = y - constants[7];
			// Every constants[3]-th drop gets constants[2], the rest constants[8]; update moves
			// the constants[8] ones left.
			rainMove[i] = (i % constants[3] == 0) ? constants[2] : constants[8];
		}
	}

	/** Draw sparkle */
	public final void draw(ScaledGraphics scgraphics) {
		if (opaqueFlag != opaqueFlag) {
		}
		// The sprite depends only on frameTick, so all drops switch together.
		if (type == constants[2]) {
			if ((GameView.frameTick % constants[4]) > constants[3])
				SpriteCache.drawSprite(scgraphics, constants[14], posX, posY, constants[6],
						constants[9]);
			else
				SpriteCache.drawSprite(scgraphics, constants[15], posX, posY, constants[6],
						constants[9]);
		} else {
			for (int i = constants[6]; i < rainStartX.length; i++) {
				if ((GameView.frameTick % constants[4]) > constants[3])
					SpriteCache.drawSprite(scgraphics, constants[14], rainStartX[i],
							rainStartY[i], constants[6], constants[9]);
				else
					SpriteCache.drawSprite(scgraphics, constants[15], rainStartX[i],
							rainStartY[i], constants[6], constants[9]);
			}
		}
	}

	private static String decodeText(final byte[] blob) {
		if (opaqueFlag != opaqueFlag) {
		}
		int length = blob.length - 2;
		final byte[] result = new byte[length];
		final byte[] key = {};
		for (int i = 0; i < length; i++) {
			int decrypted = (blob[i] & 0xFF) ^ (i * 13 & 0xFF)
					^ (key[i * 7 + 3 & 0xF] & 0xFF);
			result[i] = (byte) ((decrypted - (key[i & 15] & 0xFF)) & 0xFF);
		}
		int computedSum = 0;
		for (int i = 0; i < length; i++) {
			computedSum = (computedSum * 31 + (result[i] & 0xFF)) & 0xFFFF;
		}
		int storedSum = ((blob[length] & 0xFF) << 8) | (blob[length + 1] & 0xFF);
		if (computedSum != storedSum) {
			return "";
		}
		try {
			return new String(result, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** Sparkle move */
	public final void update() {
		if (opaqueFlag != opaqueFlag) {
		}
		if (type == constants[2]) {
			if (targetObject == null) {
				World.objects.removeElement(this);
				return;
			}
			// STATE: fly to up
			if (state == constants[2]) {
				// Rises constants[3] per tick, swaying x by constants[2] minus frameTick modulo
				// constants[9].
				if (posY > startPosY) {
					posY -= constants[3];
					posX += constants[2] - GameView.frameTick % constants[9];
				} else
					state = constants[3];

				// Time to live
				timeCount = constants[10];
			}
			// STATE: follow target
			else {
				timeCount -= constants[2];
				// Far from target on both axes
				if ((TrigLookup.abs(targetObject.posX - posX) >= constants[11])
						&& (TrigLookup.abs(targetObject.posY - posY) >= constants[11])) {
					// Integer division: a gap of 10 with divisor 4 moves 2, and a gap below the
					// divisor moves nothing.
					posX += (targetObject.posX - posX) / constants[7];
					posY += (targetObject.posY - posY) / constants[7];
				}
				// Near target
				else {
					// Taken when close on either axis, since the far branch needs both.
					posX += (targetObject.posX - posX) / constants[12];
					posY += (targetObject.posY - posY) / constants[12];
				}
				// Time out: stick to target
				if ((timeCount < 0)) {
					posX = targetObject.posX;
					// Lifted above the target by its elevation divided by constants[3].
					posY = targetObject.posY - targetObject.elevation / constants[3];
					// Until timeCount also drops below constants[13], it stays snapped to the
					// target each tick.
					if (timeCount < constants[13]) {
						// remove
						World.objects.removeElement(this);
						return;
					}
				} else {
					// remove if reach actor
					if ((TrigLookup.abs(targetObject.posX - posX) < constants[7])
							&& (TrigLookup.abs(targetObject.posY - posY) < constants[7])) {
						// remove
						World.objects.removeElement(this);
						return;
					}
				}
			}
		}
		// RAIN STATE
		else if (type == constants[3]) {
			// One drop passing above row 0 removes the whole effect.
			for (int i = constants[6]; i < rainStartX.length; i++) {
				// The rise amount is frameTick modulo constants[4], shared by all drops this tick.
				rainStartY[i] -= (GameView.frameTick % constants[4]);
				// move horizontal
				if (rainMove[i] == constants[8])
					rainStartX[i] -= constants[2];
				else
					rainStartX[i] += constants[2];
				// Reaching either band edge flips the sign of rainMove.
				if ((rainStartX[i] <= startPosX - constants[1])
						|| (rainStartX[i] >= (startPosX + constants[1]))) {
					// Move to opposite
					rainMove[i] = -rainMove[i]; // reverse move
				}
				// Reach top
				if (rainStartY[i] < 0)
					// remove
					World.objects.removeElement(this);
			}
		}
	}

	private static void stringNum() {
		if (opaqueFlag != opaqueFlag) {
		}
		final String str = textBlob;
		constants = new int[str.length() / 4];
		for (int i = 0; i < constants.length; i++) {
			int idx = i * 4;
			constants[i] = ((str.charAt(idx)) << 24)
					| ((str.charAt(idx + 1)) << 16)
					| ((str.charAt(idx + 2)) << 8) | (str.charAt(idx + 3));
		}
	}

	private static void decodeAscii() {
		if (opaqueFlag != opaqueFlag) {
		}
		textBlob = decodeText(new byte[] {
				});
	}
}
