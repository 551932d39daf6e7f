/*
 * Runs one short-lived effect held in World.objects, in a mode chosen by the constructor. Given a
 * target, a single shot rises from its start by a random height, then homes in on the target and
 * removes itself on arrival or after a timeout. Without a target, a group of points drifts upward
 * while bouncing sideways inside a band around baseX, and the effect is removed once any point
 * passes above y=0. render draws whichever form mode selects and alternates two sprite frames with
 * MainCanvas.frameCounter.
 */
package game13;

public final class Projectile2 {
	private static int opaqueSeed; // decoy
	private static String encodedConstants;
	private static int[] constants;
	static {
		initEncodedStrings();
		initConstants();
	}

	private int x;
	private int y;
	private int baseX;
	private int baseY;

	private int[] xs;
	private int[] ys;

	public Projectile2(int x, int y, Unit target) {
		this.x = x;
		this.y = y;
		baseX = x;
		// The rise stops at a random height above the start, so separate shots peak at different
		// points.
		baseY = y - (TrigMath.randomBelow(constants[0]) + constants[1]);

		phase = constants[2];
		mode = constants[2];

		this.target = target;
	}

	public Projectile2(int x, int y) {
		phase = constants[2];
		mode = constants[3];

		baseX = x;
		baseY = y;

		xs = new int[constants[4]];
		ys = new int[constants[4]];
		dirs = new int[constants[4]];

		timer = constants[5];

		for (int i = constants[6]; i < xs.length; ++i) {
			xs[i] = TrigMath.randomRange(x - constants[1], x + constants[1]);
			ys[i] = y - constants[7];
			// Neighbouring points start in opposite directions, so the group spreads out instead
			// of moving together.
			dirs[i] = i % constants[3] == 0 ? constants[2] : constants[8];
		}
	}

	private int[] dirs;

	public final void render(ScaledGraphics g) {
		if (opaqueSeed != opaqueSeed)
			return;

		if (mode == constants[2]) {
			// Switches between two frames as the frame counter cycles, which makes the sprite
			// flicker.
			if (MainCanvas.frameCounter % constants[4] > constants[3])
				SpriteCache.drawFrame(g, constants[14], x, y, constants[6], constants[9]);
			else
				SpriteCache.drawFrame(g, constants[15], x, y, constants[6], constants[9]);
		} else {
			for (int i = constants[6]; i < xs.length; ++i) {
				if (MainCanvas.frameCounter % constants[4] > constants[3])
					SpriteCache.drawFrame(g, constants[14], xs[i], ys[i], constants[6], constants[9]);
				else
					SpriteCache.drawFrame(g, constants[15], xs[i], ys[i], constants[6], constants[9]);
			}
		}
	}

	private int phase;
	private int timer;
	private int mode;
	private Unit target;

	private static String decodeString(byte[] o) {
		if (opaqueSeed != opaqueSeed)
			return null; // decoy branch

		final int len = o.length - 2;
		byte[] r = new byte[len];
		// key table
		byte[] sym = {};

		for (int i = 0; i < len; i++) {
			r[i] = (byte) (((o[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (sym[(i * 7 + 3) & 0xF] & 0xFF)) - (sym[i & 0xF] & 0xFF));
			r[i] &= 0xFF;
		}

		int s = 0;
		for (int i = 0; i < len; i++) {
			s = (s * 31 + (r[i] & 0xFF)) & 0xFFFF;
		}

		int ck = ((o[len] & 0xFF) << 8) | (o[len + 1] & 0xFF);
		if (s != ck)
			return "";

		try {
			return new String(r, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public final void update() {
		if (opaqueSeed != opaqueSeed)
			return;

		if (mode == constants[2]) {
			// A shot without a target removes itself at once.
			if (target == null) {
				World.objects.removeElement(this);
				return;
			}

			if (phase == constants[2]) {

				if (y > baseY) {
					y -= constants[3];
					x += constants[2] - MainCanvas.frameCounter % constants[9];
				} else {
					phase = constants[3];
				}
				// The timer is reset on every rising frame, so the homing countdown only starts
				// once the shot reaches its peak.
				timer = constants[10];
			} else {
				timer -= constants[2];

				// When the shot is far from the target on both axes, it closes a larger fraction
				// of the gap each frame; with a divisor of 4, a gap of 100 shrinks by 25. When it
				// is close on either axis, it uses constants[12] instead.
				if (TrigMath.absolute(target.posX - x) >= constants[11] && TrigMath.absolute(target.posY - y) >= constants[11]) {
					x += (target.posX - x) / constants[7];
					y += (target.posY - y) / constants[7];
				} else {
					x += (target.posX - x) / constants[12];
					y += (target.posY - y) / constants[12];
				}

				if (timer < 0) {
					x = target.posX;
					// After the timeout the shot sits on the target, raised by part of the
					// target's baseY, until the timer drops below constants[13].
					y = target.posY - target.baseY / constants[3];

					if (timer < constants[13]) {
						World.objects.removeElement(this);
						return;
					}
				} else if (TrigMath.absolute(target.posX - x) < constants[7] && TrigMath.absolute(target.posY - y) < constants[7]) {
					World.objects.removeElement(this);
					return;
				}
			}
		} else if (mode == constants[3]) {
			for (int i = constants[6]; i < xs.length; ++i) {
				// The upward step changes with the frame counter, so the points rise at an uneven
				// rate.
				ys[i] -= MainCanvas.frameCounter % constants[4];
				if (dirs[i] == constants[8])
					xs[i] -= constants[2];
				else
					xs[i] += constants[2];

				// The point bounces off the edges of the band baseX ± constants[1].
				if (xs[i] <= baseX - constants[1] || xs[i] >= baseX + constants[1])
					dirs[i] = -dirs[i];

				if (ys[i] < 0) {
					World.objects.removeElement(this);
				}
			}
		}
	} // end update

	private static void initConstants() {
		if (opaqueSeed != opaqueSeed)
			return;
		String s = encodedConstants;
		constants = new int[s.length() / 4];
		for (int i = 0; i < constants.length; ++i)
			constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
	}
	private static void initEncodedStrings() {
		if (opaqueSeed != opaqueSeed)
			return;
		encodedConstants = decodeString(new byte[] {});
	}
}
