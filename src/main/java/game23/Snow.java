/*
 * Animates a particle effect in one of two modes chosen by constructor: a single particle that
 * moves y down to floorY and then homes in on a target Unit, or a group of particles swaying
 * between centerX - C[1] and centerX + C[1] until one of their y values drops below 0. update
 * advances the state each frame and removes the object from World.objects when done, and draw
 * picks one of two frames by the global frame counter.
 */
package game23;

public final class Snow {
	private int x;
	private int y;
	private int phase;
	private static String S;
	private static int T;
	private static int[] C;
	private int centerX;
	private int floorY;
	private int timer;
	/**
	 * Only the single-particle mode uses this; when it is null, update removes the object at once.
	 */
	private Unit target;
	private int[] xs;
	private int[] ys;
	private int[] dirs;
	private int mode;

	static {
		initStrings();
		initConstants();
	}

	public Snow(int x, int y, Unit target) {
		this.x = x;
		this.y = y;
		this.centerX = x;
		// The stopping height lies nextRandom(C[0]) + C[1] below the start y.
		this.floorY = y - (Trig.nextRandom(C[0]) + C[1]);
		this.phase = C[2];
		this.mode = C[2];
		this.target = target;
	}

	public Snow(int x, int y) {
		this.phase = C[2];
		this.mode = C[3];
		this.centerX = x;
		this.floorY = y;
		this.xs = new int[C[4]];
		this.ys = new int[C[4]];
		this.dirs = new int[C[4]];
		this.timer = C[5];
		for (int idx = C[6]; idx < this.xs.length; idx++) {
			this.xs[idx] = Trig.randomRange(x - C[1], x + C[1]);
			this.ys[idx] = y - C[7];
			// Every C[3]-th particle gets direction C[2] and the rest C[8]; update moves a
			// particle left when its direction equals C[8] and right otherwise.
			this.dirs[idx] = (idx % C[3] == 0) ? C[2] : C[8];
		}
	}

	public final void draw(ScaledGraphics graphics) {
		if (this.mode == C[2]) {
			// Comparing frameCounter % C[4] with C[3] switches between frames C[14] and C[15] as
			// the counter advances.
			if (GameScreen.frameCounter % C[4] > C[3]) {
				FrameCache.drawFrame(graphics, C[14], this.x, this.y, C[6], C[9]);
			} else {
				FrameCache.drawFrame(graphics, C[15], this.x, this.y, C[6], C[9]);
			}
		} else {
			for (int idx = C[6]; idx < this.xs.length; idx++) {
				if (GameScreen.frameCounter % C[4] > C[3]) {
					FrameCache.drawFrame(graphics, C[14], this.xs[idx], this.ys[idx], C[6], C[9]);
				} else {
					FrameCache.drawFrame(graphics, C[15], this.xs[idx], this.ys[idx], C[6], C[9]);
				}
			}
		}
	}

	public final void update() {
		if (this.mode == C[2]) {
			if (this.target == null) {
				World.objects.removeElement(this);
			} else if (this.phase == C[2]) {
				if (this.y > this.floorY) {
					this.y -= C[3];
					this.x = this.x + (C[2] - GameScreen.frameCounter % C[9]);
				} else {
					this.phase = C[3];
				}
				// The timer is reset on every frame of the first phase, so the countdown starts
				// only once floorY is reached.
				this.timer = C[10];
			} else {
				this.timer -= C[2];
				if (Trig.abs(this.target.posX - this.x) < C[11] || Trig.abs(this.target.posY - this.y) < C[11]) {
					// Each step covers a fraction of the remaining gap: with a gap of 40 and a
					// divisor of 4 it moves 10. Because of the ||, nearness on either axis picks
					// divisor C[12].
					this.x += (this.target.posX - this.x) / C[12];
					this.y += (this.target.posY - this.y) / C[12];
				} else {
					this.x += (this.target.posX - this.x) / C[7];
					this.y += (this.target.posY - this.y) / C[7];
				}
				// Once the timer runs out the particle snaps to the target, raised by attackRange
				// / C[3], and is removed after the timer drops below C[13].
				if (this.timer < 0) {
					this.x = this.target.posX;
					this.y = this.target.posY - (this.target.attackRange / C[3]);
					if (this.timer < C[13]) {
						World.objects.removeElement(this);
					}
				} else if (Trig.abs(this.target.posX - this.x) < C[7]
						&& Trig.abs(this.target.posY - this.y) < C[7]) {
					World.objects.removeElement(this);
				}
			}
		} else if (this.mode == C[3]) {
			for (int idx = C[6]; idx < this.xs.length; idx++) {
				this.ys[idx] = this.ys[idx] - GameScreen.frameCounter % C[4];
				if (this.dirs[idx] == C[8]) {
					this.xs[idx] = this.xs[idx] - C[2];
				} else {
					this.xs[idx] = this.xs[idx] + C[2];
				}
				if (this.xs[idx] <= this.centerX - C[1]
						|| this.xs[idx] >= this.centerX + C[1]) {
					this.dirs[idx] = -this.dirs[idx];
				}
				if (this.ys[idx] < 0) {
					// One particle passing y 0 removes the whole group; the loop still finishes
					// updating the rest.
					World.objects.removeElement(this);
				}
			}
		}
	}

	// Packs every four chars of the decoded string into one constant.
	private static void initConstants() {
		String joined = S;
		int count = joined.length() / 4;
		C = new int[count];
		for (int idx = 0; idx < count; idx++) {
			// Reads C from S, so initStrings must have run first.
			C[idx] = (joined.charAt(idx * 4) << 24) | (joined.charAt(idx * 4 + 1) << 16)
					| (joined.charAt(idx * 4 + 2) << 8) | joined.charAt(idx * 4 + 3);
		}
	}

	private static void initStrings() {
		S = decodeText(
				new byte[] {});
	}

	// The last two bytes of the source hold a checksum of the decoded text.
	private static String decodeText(byte[] source) {
		int len = source.length - 2;
		byte[] out = new byte[len];
		byte[] key = new byte[] {};
		for (int idx = 0; idx < len; idx++) {
			out[idx] = (byte) (((source[idx] & 0xFF) ^ (idx * 13 & 0xFF)
					^ (key[(idx * 7 + 3) & 0xF] & 0xFF)) - (key[idx & 0xF] & 0xFF));
		}
		int actualCrc = 0;
		for (int k = 0; k < len; k++) {
			actualCrc = actualCrc * 31 + (out[k] & 0xFF);
			actualCrc &= 0xFFFF;
		}
		int expectedCrc = ((source[len] & 0xFF) << 8) | (source[len + 1] & 0xFF);
		if (actualCrc != expectedCrc) {
			return "";
		}
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
