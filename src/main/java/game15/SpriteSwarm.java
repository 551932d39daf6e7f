/*
 * Runs a particle effect in one of two behaviours chosen by kind, 1 or 3; other kinds still build
 * particles but never move or draw them. Static setup decodes three strings, unpacks the third
 * into intTable2 and loads the two images from the first two, so initStrings2 must run before
 * initIntTable2. The constructor fills a SyncVector with GridPoint particles around the camera.
 * Each tick, update moves them and recycles any that leave the view through resetParticle, and
 * paint draws them with a shared SpriteSheet. Positions are stored multiplied by intTable2[1] and
 * are divided back before every comparison or draw.
 */
package game15;

import javax.microedition.lcdui.Image;

public final class SpriteSwarm extends Effect {

	private static String initialStringA;
	private byte kind;
	private static SpriteSheet animB;
	private SyncVector particles;
	private int count;

	private static int[] intTable2;

	private static Image imageA;
	private static SpriteSheet animA;
	private static String initialStringB;
	private static String initialStringC;
	
	private static Image imageB;
	private static int opaqueCheck2;

	static {
		initStrings2();
		initIntTable2();
		new ScrollPhysics();
		imageB = GameScreen.loadImage(initialStringA);
		imageA = GameScreen.loadImage(initialStringB);
	}

	// Packs every four chars of the decoded string into one int.
	private static void initIntTable2() {
		// Chars are packed big-endian, with the first of each group in the top byte; a tail of
		// fewer than four chars is dropped by the integer division.
		String str = initialStringC;
		int numInts = str.length() / 0x4;
		intTable2 = new int[numInts];
		int i = 0x0;
		while (i < numInts) {
			intTable2[i] = (str.charAt(i*0x4) << 0x18) | (str.charAt(i*0x4+0x1) << 0x10) | (str.charAt(i*0x4+0x2) << 0x8) | str.charAt(i*0x4+0x3);
			i++;
		}
	}

	// The last two bytes hold a checksum; a mismatch yields an empty string.
	private static String decodeString2(byte[] src) {
		// Each byte is XORed with (index*13)&0xFF and the key byte at (index*7+3)&15, then has the
		// key byte at index&15 subtracted, wrapping to a byte.
		int len = src.length - 2;
		byte[] decoded = new byte[len];
		byte[] key = new byte[]{};
		for (int x = 0; x < len; x++) {
			decoded[x] = (byte)(((src[x] & 0xFF) ^ ((x * 0xD) & 0xFF) ^ (key[(x * 0x7 + 0x3) & 0xF] & 0xFF)) - (key[x & 0xF] & 0xFF));
		}
		int hash = 0;
		for (int x = 0; x < len; x++) { hash = (hash * 0x1F + (decoded[x] & 0xFF)) & 0xFFFF; }
		int stored = ((src[len] & 0xFF) << 0x8) | (src[len+1] & 0xFF);
		if (hash != stored) {
			return "";
		}
		try {
			return new String(decoded, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public final void update() {
		SpriteSwarm self;
		GridPoint pt;
		int spawn;

		switch (kind) {
			case 0x1:
				self = this;
				// In kind 1, a particle falls one unscaled unit per tick and drifts sideways by
				// its width, while depth counts animation time and wraps back once it reaches
				// extra.
				for (int i3 = intTable2[0]; i3 < self.count; i3++) {
					pt = (GridPoint)self.particles.elementAt(i3);
					pt.y += intTable2[1];
					pt.x += pt.width * intTable2[1];
					pt.depth += intTable2[10];
					if (pt.depth >= pt.extra) pt.depth = intTable2[0];

					// A particle is recycled once it passes the screen bottom less
					// (intTable2[6]-height)*intTable2[5], or lies more than half a screen width
					// beyond either side of the view.
					if (((pt.y / intTable2[1] > (World.cameraY + GameScreen.screenHeight) - ((intTable2[6] - pt.height) * intTable2[5])) || (pt.x / intTable2[1] < World.cameraX - GameScreen.halfWidth)) || (pt.x / intTable2[1] > (World.cameraX + GameScreen.screenWidth + GameScreen.halfWidth))) {
						// Only particles leaving below intTable2[14] spawn a Burst at their
						// camera-offset position; the point is reused afterwards, so the vector
						// size never changes.
						if (pt.y / intTable2[1] > intTable2[14]) {
							spawn = pt.x / intTable2[1] + World.cameraX;
							int particlePosY = pt.y / intTable2[1] + World.cameraY;
							GridPoint burstPoint = new GridPoint(spawn, particlePosY);
							burstPoint.extra = intTable2[12];
							Trig.randomBelow(intTable2[7]);
							new Burst(self, burstPoint, spawn, particlePosY);
						}
						self.resetParticle(pt);
					}
				}
				return;
			case 0x3:
				self = this;
				// In kind 3, speed on both axes grows with height; x shifts left by intTable2[10]
				// where y multiplies by intTable2[3].
				for (int i6 = intTable2[0]; i6 < self.count; i6++) {
					pt = (GridPoint)self.particles.elementAt(i6);
					pt.y += (pt.height + intTable2[10]) * intTable2[3];
					pt.x += (pt.height + intTable2[10]) << intTable2[10];
					if (pt.y / intTable2[1] > (World.cameraY + GameScreen.screenHeight) - ((intTable2[6] - pt.height) * intTable2[15])) self.resetParticle(pt);
					// Despite its name, chance is a horizontal offset: cameraX scaled by
					// (intTable2[8]-height)*intTable2[4]/intTable2[13], so a larger height gives a
					// smaller offset.
					int chance = ((World.cameraX * (intTable2[8] - pt.height)) * intTable2[4]) / intTable2[13];
					// Counting that offset, a particle more than intTable2[1] units outside the
					// view jumps screenWidth+intTable2[4] units to the other side.
					if ((pt.x / intTable2[1]) + chance < World.cameraX - intTable2[1]) pt.x += (GameScreen.screenWidth + intTable2[4]) * intTable2[1];
					if ((pt.x / intTable2[1]) + chance > (World.cameraX + GameScreen.screenWidth) + intTable2[1]) pt.x -= (GameScreen.screenWidth + intTable2[4]) * intTable2[1];
				}
		}
	}

	@Override
	public final void paint(ScaledGraphics graphics) {
		if (SpriteSwarm.opaqueCheck2 != SpriteSwarm.opaqueCheck2) {
		}
		graphics.translate(-graphics.getOffsetX(), -graphics.getOffsetY());
		graphics.setClip(intTable2[0], intTable2[11], GameScreen.screenWidth, intTable2[12] + GameScreen.screenHeight);
		switch (kind) {
			case 0x1:
				{
					SpriteSwarm self = this;
					for (int idx = intTable2[0]; idx < self.count; idx++) {
						GridPoint point = (GridPoint)self.particles.elementAt(idx);
						// The frame index is depth divided by extra/intTable2[7], so frames
						// advance as depth grows. The position is the unscaled coordinate minus
						// the camera.
						animA.drawFrame(point.depth / (point.extra / intTable2[7]), point.x / intTable2[1] - World.cameraX, point.y / intTable2[1] - World.cameraY, intTable2[0], intTable2[6], graphics);
					}
				}
				return;
			case 0x3:
				for (int i4 = intTable2[0]; i4< count; i4++)  {
					GridPoint pt2 = (GridPoint)particles.elementAt(i4);
					if (pt2.height > 0) {
						World.prepareCamera();
						// Here the offset uses ScrollPhysics.instance.crossPosition rather than
						// the cameraX used in update, creating the instance on first use.
						if (ScrollPhysics.instance == null) ScrollPhysics.instance = new ScrollPhysics();
						animB.drawFrame(pt2.height, (((ScrollPhysics.instance.crossPosition * (intTable2[8] - pt2.height)) * intTable2[4]) / intTable2[13] - World.cameraX) + (pt2.x / intTable2[1]), pt2.y / intTable2[1] - World.cameraY, intTable2[8], intTable2[0], graphics);
					}
				}
		}
	}

	private static void initStrings2() {
		initialStringA = decodeString2(new byte[]{});
		initialStringB = decodeString2(new byte[]{});
		initialStringC = decodeString2(new byte[]{});
	}

	public SpriteSwarm(byte kind, boolean overworld, int num) {
		this.kind = (byte) intTable2[0];

		count = intTable2[0];
		particles = new SyncVector();

		this.kind = kind;

		count = num;

		// Kind 1 forces the count to intTable2[1] and ignores num. Each sheet is built once and
		// shared by every swarm.
		switch (kind) {
			case 0x1:
				count = num = intTable2[1];
				if (animA == null) animA = new SpriteSheet(imageA, intTable2[2], intTable2[1]);
				break;
			case 0x3:
				if (animB == null)
					animB = new SpriteSheet(imageB, intTable2[3], intTable2[3]);
		}

		// Spawn points snap to intTable2[3]-unit cells, starting intTable2[4] left of and above
		// the camera. They span the screen width plus intTable2[5] across and the screen height
		// down, then are scaled by intTable2[1].
		for (int i6 = intTable2[0]; i6 < num; i6++) {
			GridPoint
				point = new GridPoint((World.cameraX - intTable2[4] + Trig.randomBelow((GameScreen.screenWidth + intTable2[5]) / intTable2[3]) * intTable2[3]) * intTable2[1],
						(World.cameraY - intTable2[4] + Trig.randomBelow(GameScreen.screenHeight / intTable2[3]) * intTable2[3]) * intTable2[1]);
			if (kind == intTable2[6]) point.height = Trig.randomBelow(intTable2[6]);
			else point.height = Trig.randomBelow(intTable2[7]);
			
			// Depth starts at a random value below this period, so particles don't animate in
			// lockstep.
			point.extra = intTable2[2] + (Trig.randomBelow(intTable2[6]) << intTable2[8]);
			point.width = Trig.randomRange(intTable2[9], intTable2[10]);
			point.depth = Trig.randomBelow(point.extra);
			
			particles.addElement(point);
		}
	}

	/**
	 * Gives a fresh grid position and height as the constructor does, except that y starts half a
	 * screen above the camera; width, extra and depth keep their old values.
	 */
	private void resetParticle(GridPoint pt) {
		pt.x = (World.cameraX - intTable2[4] + Trig.randomBelow((GameScreen.screenWidth + intTable2[5]) / intTable2[3]) * intTable2[3]) * intTable2[1];
		pt.y = (World.cameraY - GameScreen.halfHeight + Trig.randomBelow(GameScreen.screenHeight / intTable2[3]) * intTable2[3]) * intTable2[1];
		if (kind == intTable2[6]) pt.height = Trig.randomBelow(intTable2[6]);
		else pt.height = Trig.randomBelow(intTable2[7]);
	}
}
