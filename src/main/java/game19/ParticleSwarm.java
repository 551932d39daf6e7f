/*
 * Drives a particle effect in one of two modes, chosen by the constructor. The three-argument form
 * makes a single particle that rises from its start point to a randomly offset height, then homes
 * in on an Actor until it gets close or its timer expires. The two-argument form scatters a row of
 * particles that climb and sway side to side. update advances the motion once per call and removes
 * this object from World.objects when the effect ends; draw renders either the single position or
 * every array entry.
 */
package game19;

public final class ParticleSwarm
{
	public ParticleSwarm(int startX, int startY, Actor actor)
	{
		posX = startX;
		posY = startY;
		homeX = startX;
		// The rise target sits above the start by a random amount: nextInt(constants[0]) plus the
		// fixed offset constants[1].
		homeY = startY - (TrigMath.nextInt(constants[0]) + constants[1]);
		state = constants[2];
		mode = constants[2];
		target = actor;
	}

	public ParticleSwarm(int x, int y) {
		state = constants[2];
		mode = constants[3];
		homeX = x;
		homeY = y;
		xs = new int[constants[4]];
		ys = new int[constants[4]];
		dirs = new int[constants[4]];
		timer = constants[5];
		// Particles start spread randomly across a band of width 2*constants[1] centred on x, and
		// their starting direction alternates by index.
		for (int i = constants[6]; i < xs.length; i++) {
			xs[i] = TrigMath.randomRange(x - constants[1], x + constants[1]);
			ys[i] = y - constants[7];
			dirs[i] = i % constants[3] == 0 ? constants[2] : constants[8];
		}
	}

	public final void draw(ScaledGraphics g) {
		if (opGuard != opGuard) {
		}
		if (mode == constants[2]) {
			// The sprite switches between two frames as frameCounter cycles, which makes it
			// flicker; the same choice is used in both modes.
			if (MainCanvas.frameCounter % constants[4] > constants[3]) {
				SpriteAtlas.drawFrame(g, constants[14], posX, posY,
						constants[6], constants[9]);
			} else {
				SpriteAtlas.drawFrame(g, constants[15], posX, posY,
						constants[6], constants[9]);
			}
		} else {
			for (int i = constants[6]; i < xs.length; i++) {
				if (MainCanvas.frameCounter % constants[4] > constants[3]) {
					SpriteAtlas.drawFrame(g, constants[14], xs[i],
							ys[i], constants[6], constants[9]);
				} else {
					SpriteAtlas.drawFrame(g, constants[15], xs[i],
							ys[i], constants[6], constants[9]);
				}
			}
		}
	}

	// / <summary>
	// / 解码
	// / </summary>
	private static String decodeText(byte[] raw)
	{
		if (opGuard != opGuard) { }

		int n = raw.length - 2;
		byte[] dec = new byte[n];
		byte[] key = new byte[] {};

		for (int i = 0; i < n; i++)
		{
			int k = (key[(i * 7 + 3) & 0x0F] & 0xFF);
			dec[i] = (byte)(((raw[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ k) - (key[i & 0x0F] & 0xFF));
		}

		// 校验和
		int sum = 0;
		for (int i = 0; i < n; i++)
			sum = (sum * 31 + (dec[i] & 0xFF)) & 0x0000FFFF;

		int got = ((raw[n] & 0xFF) << 8) | (raw[n + 1] & 0xFF);
		if (sum != got)
			return "";

		try
		{ return new String(dec, 0, n, "UTF-8"); }
		catch (Exception e)
		{ return ""; }
	}

	public final void update()
	{
		if (opGuard != opGuard) { }

		if (mode == constants[2])
		{
			if (target == null)
			{
				World.objects.removeElement(this);
				return;
			}
			if (state == constants[2])
			{
				if (posY > homeY)
				{
					posY -= constants[3];
					// While rising, the x position wobbles by an amount taken from frameCounter
					// modulo constants[9].
					posX += constants[2] - (MainCanvas.frameCounter % constants[9]);
				}
				else
					state = constants[3];
				// The timer is reset on every rising frame, so the chase countdown starts only
				// once the particle reaches homeY.
				timer = constants[10];
			}
			else
			{
				timer -= constants[2];
				// Each step covers a fraction of the remaining gap. Near the target on either axis
				// the gap is divided by constants[12], otherwise by constants[7]; a gap of 40 with
				// a divisor of 4 moves the particle 10.
				if (TrigMath.abs(target.posX - posX) < constants[11] || TrigMath.abs(target.posY - posY) < constants[11])
				{
					posX += (target.posX - posX) / constants[12];
					posY += (target.posY - posY) / constants[12];
				}
				else
				{
					posX += (target.posX - posX) / constants[7];
					posY += (target.posY - posY) / constants[7];
				}
				if (timer < 0)
				{
					posX = target.posX;
					// After the timer runs out, the particle sticks to the target, raised by
					// target.anchorX / constants[3], until the timer falls below constants[13].
					posY = target.posY - target.anchorX / constants[3];
					if (timer < constants[13])
					{
						World.objects.removeElement(this);
						return;
					}
				}
				else if (TrigMath.abs(target.posX - posX) < constants[7]
						&& TrigMath.abs(target.posY - posY) < constants[7])
				{
					World.objects.removeElement(this);
					return;
				}
			}
		}
		else if (mode == constants[3])
		{
			for (int i = constants[6]; i < xs.length; i++)
			{
				// The climb per step varies with frameCounter, so all particles rise in uneven
				// bursts.
				ys[i] -= MainCanvas.frameCounter % constants[4];
				if (dirs[i] == constants[8])
					xs[i] -= constants[2];
				else
					xs[i] += constants[2];
				// Reaching either edge of the band around homeX reverses that particle's
				// direction.
				if (xs[i] <= homeX - constants[1] || xs[i] >= homeX + constants[1])
					dirs[i] = -dirs[i];
				// The whole swarm is removed as soon as any one particle passes above y = 0, and
				// the loop still finishes the remaining particles.
				if (ys[i] < 0)
					World.objects.removeElement(this);
			}
		}
	}

	private int posX;
	private int state;

	private int posY;

	private int mode;

	private int[] xs;
	private int[] ys;
	private int[] dirs;
	private static int opGuard;

	private int homeX;
	private int homeY;
	private int timer;
	private Actor target;

	private static int[] constants;
	private static String constantsText;

	static {
		initConstantsText();
		initConstants();
	}

	private static void initConstants() {
		if (opGuard != opGuard) { }
		String s = constantsText;
		int n = s.length() / 4;
		constants = new int[n];
		// Every four characters pack into one int with the first character highest; any trailing
		// characters beyond a multiple of four are ignored.
		for (int j = 0; j < n; j++)
			constants[j] = (s.charAt(j * 4) << 24) | (s.charAt(j * 4 + 1) << 16) | (s.charAt(j * 4 + 2) << 8)
					| s.charAt(j * 4 + 3);
	}

	private static void initConstantsText() {
		if (opGuard != opGuard) { }
		byte[] raw = new byte[] {};
		constantsText = decodeText(raw);
	}
}
