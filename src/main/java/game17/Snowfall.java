/*
 * Particle effect that scatters positions across the visible world, moves and recycles them each
 * update, and draws each one as a tile of a shared TileStrip. The mode is set at construction: 1
 * and 3 have behaviour, and any other mode does nothing. Coordinates are stored multiplied by
 * constants[1] and divided back before they are compared with World.scrollX/scrollY or drawn. In
 * mode 1, particles leaving the view past a threshold also spawn an ActionHandler at that spot.
 * The constants table and images come from static setup, so they exist before any instance is
 * built.
 */
package game17;

import javax.microedition.lcdui.Image;

public final class Snowfall extends Entity {

	/**
	 * count first takes constants[0], then particleCount. Mode 1 forces both count and the spawn
	 * limit to constants[1], so the caller's count is ignored there. The sprites are static and
	 * are built only by the first instance of each mode.
	 */
	public Snowfall(byte type, boolean flag, int particleCount) {
		count = constants[0];
		particles = new SyncVector();
		mode = type;
		count = particleCount;
		switch (type) {
		default:
			break;

		case 3: // '\003'
			if (modeThreeSprite == null)
				modeThreeSprite = new TileStrip(modeThreeImage,
						constants[3], constants[3]);
			break;

		case 1: // '\001'
			count = particleCount = constants[1];
			if (modeOneSprite == null)
				modeOneSprite = new TileStrip(modeOneImage,
						constants[2], constants[1]);
			break;
		}
		// Each particle starts on a grid of constants[3]-sized cells covering the screen plus a
		// margin, relative to the current scroll, and is then scaled into stored units by
		// constants[1].
		for (int j = constants[0]; j < particleCount; j++) {
			Position particle = new Position(
					(World.scrollX
							- constants[4]
							+ TrigMath.nextRandom((GameCanvas.screenWidth + constants[5])
									/ constants[3])
							* constants[3])
							* constants[1],
					(World.scrollY
							- constants[4]
							+ TrigMath.nextRandom(GameCanvas.screenHeight
									/ constants[3])
							* constants[3])
							* constants[1]);
			// offsetY is reused later: in mode 3 it sets the fall speed, the bottom cutoff, the
			// parallax and the tile index.
			if (type == constants[6])
				particle.offsetY = TrigMath.nextRandom(constants[6]);
			else
				particle.offsetY = TrigMath.nextRandom(constants[7]);
			// distance is the mode 1 animation cycle. radius counts up to it, and paint divides by
			// distance / constants[7], so distance must be at least constants[7] or that divisor
			// is zero.
			particle.distance = constants[2]
					+ (TrigMath.nextRandom(constants[6]) << constants[8]);
			particle.offsetX = TrigMath.randomInRange(constants[9],
					constants[10]);
			// The starting radius is drawn with distance as the bound, so particles do not all
			// begin on the same frame.
			particle.radius = TrigMath.nextRandom(particle.distance);
			particles.addElement(particle);
		}

	}

	/**
	 * Unpacks constantsData four chars at a time, big-endian, into one int each; for example chars
	 * 0x01,0x02,0x03,0x04 give 0x01020304. Chars past the last full group of four are ignored, and
	 * a char above 0xFF would overlap the bits of its neighbour.
	 */
	private static void initConstants() {
		if (guard != guard) {
			return;
		}
		{
			int pos = 0;
			String s = constantsData;
			int size = s.length() / 4;
			constants = new int[size];
			for (int index = 0; index < size; index++)
				constants[index] = (s.charAt(pos++) << 24)
						| (s.charAt(pos++) << 16) | (s.charAt(pos++) << 8)
						| s.charAt(pos++);

			return;
		}
	}

	static {
		// initStrings must run first, because initConstants reads the constantsData it sets. The
		// images load here from the decoded paths so that constructors can wrap them in
		// TileStrips.
		initStrings();
		initConstants();
		new ScrollController();
		modeThreeImage = GameCanvas.loadImage(Snowfall.imagePathThree);
		modeOneImage = GameCanvas.loadImage(Snowfall.imagePathOne);
	}

	/**
	 * For each byte, XORs with (i*13)&0xff and one key byte, then subtracts another key byte
	 * modulo 256; at i=20, for example, the position mask is 260&0xff=4. The last two input bytes
	 * are a checksum, not payload.
	 */
	private static String decodeString(byte data[]) {
		if (guard != guard) {
		}
		int len = data.length - 2;
		byte out[] = new byte[len];
		byte key[] = {};
		for (int i = 0; i < len; i++) {
			int a = data[i] & 0xff;
			int b = (i * 13) & 0xff;
			int c = key[(i * 7 + 3) & 15] & 0xff;
			int mixed = a ^ b ^ c;
			int e = key[i & 15] & 0xff;
			out[i] = (byte) ((mixed - e) & 0xff);
		}
		// Rolling 16-bit checksum over the decoded bytes: for {2,3}, sum goes 2, then 2*31+3=65,
		// so the stored bytes must be 0x00,0x41.
		int sum = 0;
		for (int i = 0; i < len; i++)
			sum = (sum * 31 + (out[i] & 0xff)) & 0xffff;
		int stored = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
		// A checksum mismatch, like an encoding failure below, returns an empty string instead of
		// throwing.
		if (sum != stored) {
			return "";
		}
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * Advances every particle from index constants[0] up to count by one step, moving and wrapping
	 * or recycling it against the current scroll.
	 */
	@Override
	public final void update() {
		if (guard != guard) {
			return;
		}
		switch (mode) {
		default:
			break;

		case 3: // '\003'
			for (int i = constants[0]; i < count; i++) {
				Position particle = (Position) particles.elementAt(i);
				// In mode 3 the fall step and the sideways drift both grow with offsetY, so
				// particles with a higher offsetY move faster.
				particle.y += (particle.offsetY + constants[10])
						* constants[3];
				particle.x += (particle.offsetY + constants[10])
						<< constants[10];
				// Respawns once the particle, in world pixels, passes a bottom limit raised by
				// (constants[6] - offsetY) * constants[15], so each offsetY value has its own
				// cutoff.
				if (particle.y / constants[1] > World.scrollY
						+ GameCanvas.screenHeight
						- ((constants[6] - particle.offsetY) * constants[15]))
					resetParticle(particle);
				// j is a parallax shift proportional to scrollX and to (constants[8] - offsetY).
				// The wrap tests below include it, so particles wrap relative to their shifted
				// position.
				int j = (World.scrollX * (constants[8] - particle.offsetY)
						* constants[4] / constants[13]);
				// A particle more than constants[1] off either side jumps by the scaled screen
				// width plus margin to the opposite side; it keeps its depth and is not respawned.
				if (particle.x / constants[1] + j < World.scrollX
						- constants[1])
					particle.x += (GameCanvas.screenWidth + constants[4])
							* constants[1];
				if (particle.x / constants[1] + j > World.scrollX
						+ GameCanvas.screenWidth + constants[1])
					particle.x -= (GameCanvas.screenWidth + constants[4])
							* constants[1];
			}

			break;

		case 1: // '\001'
			for (int i = constants[0]; i < count; i++) {
				Position particle = (Position) particles.elementAt(i);
				// In mode 1 the particle falls one world pixel per tick, since stored values are
				// scaled by constants[1], and drifts sideways by the offsetX chosen at spawn.
				particle.y += constants[1];
				particle.x += particle.offsetX * constants[1];
				// radius cycles from constants[0] up to distance and wraps, which drives the frame
				// that paint chooses.
				particle.radius += constants[10];
				if (particle.radius >= particle.distance)
					particle.radius = constants[0];
				// A particle is recycled when it falls below its cutoff or moves more than half a
				// screen off either side.
				if (particle.y / constants[1] > (World.scrollY
						+ GameCanvas.screenHeight - (constants[6] - particle.offsetY)
						* constants[5])
						|| particle.x / constants[1] < World.scrollX
								- GameCanvas.halfWidth
						|| particle.x / constants[1] > World.scrollX
								+ GameCanvas.screenWidth
								+ GameCanvas.halfWidth) {
					// Only particles past constants[14] spawn an impact. The handler gets this
					// entity, an impact Position and coordinates found by adding the scroll to the
					// unscaled position.
					if (particle.y / constants[1] > constants[14]) {
						int spawnX = particle.x / constants[1]
								+ World.scrollX;
						int spawnY = particle.y / constants[1]
								+ World.scrollY;
						Position impact = new Position(spawnX, spawnY);
						impact.distance = constants[12];
						TrigMath.nextRandom(constants[7]);
						new ActionHandler(this, impact, spawnX, spawnY);
					}
					// The reset happens whether or not an impact was spawned.
					resetParticle(particle);
				}
			}

			break;
		}
	}

	/**
	 * Cancels any translation so that drawing uses screen coordinates, and clips to the screen
	 * width with vertical bounds from constants[11] and constants[12]. Stored positions are
	 * divided by constants[1] and have the scroll subtracted.
	 */
	@Override
	public final void paint(ScaledGraphics g) {
		if (guard != guard) {
			return;
		}
		g.translate(-g.getOriginX(), -g.getOriginY());
		g.setClip(constants[0], constants[11],
				GameCanvas.screenWidth, constants[12]
						+ GameCanvas.screenHeight);
		switch (mode) {
		default:
			break;

		case 3: // '\003'
			for (int i = constants[0]; i < count; i++) {
				Position particle = (Position) particles.elementAt(i);
				// Particles with offsetY of zero or less are skipped here, although update still
				// moves them.
				if (particle.offsetY <= 0)
					continue;
				// The camera is refreshed and ScrollController.current is created on demand before
				// the parallax shift, which reads its displayY.
				TileMap.updateCamera();
				if (ScrollController.current == null)
					ScrollController.current = new ScrollController();
				int j = -World.scrollX
						+ ScrollController.current.displayY
						* (constants[8] - particle.offsetY)
						* constants[4] / constants[13];
				modeThreeSprite.drawTile(particle.offsetY, j + particle.x
						/ constants[1], particle.y / constants[1]
						- World.scrollY, constants[8], constants[0],
						g);
			}

			break;

		case 1: // '\001'
			for (int i = constants[0]; i < count; i++) {
				Position particle = (Position) particles.elementAt(i);
				// The frame is radius / (distance / constants[7]). With distance 40, for example,
				// and constants[7] of 4, the divisor is 10, so a radius of 25 draws frame 2.
				modeOneSprite.drawTile(particle.radius
						/ (particle.distance / constants[7]), particle.x
						/ constants[1] - World.scrollX, particle.y
						/ constants[1] - World.scrollY, constants[0],
						constants[6], g);
			}

			break;
		}
	}

	/**
	 * Fills both image paths and the packed constants string from encoded bytes, before the static
	 * block reads them.
	 */
	private static void initStrings() {
		if (guard != guard) {
			return;
		}
		{
			imagePathThree = decodeString(new byte[] {});
			imagePathOne = decodeString(new byte[] {});
			constantsData = decodeString(new byte[] {});

			return;
		}
	}

	/**
	 * Shared table unpacked from constantsData; every index this class uses reads from it, so it
	 * is filled before any instance exists.
	 */
	private static int constants[];
	private static Image modeOneImage;
	/**
	 * Shared by all instances and created lazily by the first constructor of the matching mode.
	 */
	private static TileStrip modeThreeSprite;
	private byte mode;
	/**
	 * Bounds the loops in update and paint, so it must not exceed the size of particles or
	 * elementAt fails.
	 */
	private int count;
	private SyncVector particles;
	private static int guard;
	private static TileStrip modeOneSprite;
	private static String imagePathThree;
	private static Image modeThreeImage;
	private static String imagePathOne;
	private static String constantsData;

	/**
	 * Respawns by reusing the same object. x is set as in the constructor, but the y band starts
	 * half a screen above the top of the view, so recycled particles enter from above. offsetY is
	 * rerolled, while distance, radius and offsetX keep their values.
	 */
	private void resetParticle(Position particle) {
		if (guard != guard) {
			return;
		}
		particle.x = (World.scrollX
				- constants[4]
				+ TrigMath.nextRandom((GameCanvas.screenWidth + constants[5])
						/ constants[3])
				* constants[3])
				* constants[1];
		particle.y = (World.scrollY
				- GameCanvas.halfHeight
				+ TrigMath.nextRandom(GameCanvas.screenHeight
						/ constants[3])
				* constants[3])
				* constants[1];
		if (mode == constants[6])
			particle.offsetY = TrigMath.nextRandom(constants[6]);
		else
			particle.offsetY = TrigMath.nextRandom(constants[7]);
	}

}
