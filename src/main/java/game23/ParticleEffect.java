/*
 * Runs a screen-space particle field of kind 1 or kind 3, and each kind has its own shared image
 * strip. The static block decodes the image paths and a packed integer table, then loads both
 * images. Every instance and method reads that table, so the static block must finish first. The
 * constructor scatters particles around the camera, update moves and recycles them each tick, and
 * render draws them in screen coordinates. Positions are stored multiplied by numbers[1] and are
 * divided by it again whenever they are compared or drawn.
 */
package game23;

import javax.microedition.lcdui.Image;

public final class ParticleEffect extends Layer {
	private SyncVector particles;
	private byte kind = (byte)numbers[0];
	private static String sparkPath;
	private int count = numbers[0];
	
	private static ImageStrip smokeAnim, sparkAnim;
	
	private static int[] numbers;
	private static Image smokeImage, sparkImage;
	private static String smokePath;
	private static int opGuard;
	private static String numbersText;

	static {
		// initTexts must run first, because loadNumbers reads numbersText and the image loads
		// below need the decoded paths.
		initTexts();
		loadNumbers();
		new Scroller();
	   	sparkImage = GameScreen.loadImage(sparkPath);
	   	smokeImage = GameScreen.loadImage(smokePath);
	}
	
	public ParticleEffect(byte type, boolean burst, int cnt) {
		particles = new SyncVector();
		kind = type;
		count = cnt;
		switch (type) {
		case 1:
			// Kind 1 ignores the requested count and always uses numbers[1] particles.
			cnt = numbers[1];
			count = cnt;
			// The strips are static, so the first instance of each kind builds its strip and later
			// instances reuse it.
			if (smokeAnim == null) {
				smokeAnim = new ImageStrip(smokeImage, numbers[2], numbers[1]);
			}
			break;
		case 3:
			if (sparkAnim == null) {
				sparkAnim = new ImageStrip(sparkImage, numbers[3], numbers[3]);
			}
			break;
		default:
			break;
		}

		for (int i = numbers[0]; i < cnt; i++) {
			// X and y each pick a random cell of size numbers[3] across a span offset from the
			// camera, then scale by numbers[1] into stored units.
			Point4 p = new Point4((World.cameraX - numbers[4] + Trig.nextRandom((
					GameScreen.screenWidth + numbers[5]) / numbers[3]) * numbers[3]) * numbers[1], (World.cameraY - numbers[4] + Trig
					.nextRandom(GameScreen.screenHeight / numbers[3]) * numbers[3]) * numbers[1]);
			// minY acts as a depth layer, and it later sets the fall floor, the spark speed and
			// the parallax.
			if (type == numbers[6]) {
				p.minY = Trig.nextRandom(numbers[6]);
			} else {
				p.minY = Trig.nextRandom(numbers[7]);
			}
			// maxY is the animation period, and maxX is a running counter that starts at a random
			// point inside it, so particles do not animate in step.
			p.maxY = numbers[2] + (Trig.nextRandom(numbers[6]) << numbers[8]);
			p.minX = Trig.randomRange(numbers[9], numbers[10]);
			p.maxX = Trig.nextRandom(p.maxY);
			
			particles.addElement(p);
		}
	}

	/**
	 * Packs each run of four chars into one int, with the first char in the highest position. A
	 * length of 10 yields 2 ints, and the last 2 chars are dropped.
	 */
	private static void loadNumbers() {
		String data = numbersText;
		int count = data.length() / 4;
		numbers = new int[count];
		for (int k = 0; k < count; k++) {
		    numbers[k] = (data.charAt(k * 4) << 24) |
		        (data.charAt(k * 4 + 1) << 16) |
		        (data.charAt(k * 4 + 2) << 8) |
		        data.charAt(k * 4 + 3);
		}
	}

	
	/**
	 * Transforms all but the last two bytes by XORing each with its index times 13 and with one
	 * key byte, then subtracting another key byte. The last two bytes hold a big-endian 16-bit
	 * hash, built at 31 per byte, of the result. A hash mismatch or a failed UTF-8 decode returns
	 * the empty string instead of text.
	 */
	private static String decodeText(byte[] data) {
		int len = data.length - 2;
		byte[] r = new byte[len];
		byte[] k = new byte[]{};
		for (int i = 0; i < len; i++) {
			r[i] = (byte)(((data[i] & 0xff) ^ ((i * 13) & 0xff) ^ (k[(i * 7 + 3) & 0xF] & 0xff)) - (k[i & 0x0F] & 0xff));
		}
		int hash = 0;
		for (int i = 0; i < len; i++) {
			hash = (hash * 31 + (r[i] & 0xff)) & 0xffff;
		}
		int expected = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
		if (hash != expected) {
			return "";
		}
		try {
			return new String(r, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initTexts() {
		sparkPath = decodeText(new byte[]{});
		smokePath = decodeText(new byte[]{});
		numbersText = decodeText(new byte[]{});
	}

	@Override
	public final void update() {
		switch (kind) {
		case 1:
			for (int i = numbers[0]; i < count; i++) {
				Point4 p = (Point4) particles.elementAt(i);
				Point4 p_ = p;
				// Adding numbers[1] moves exactly one unit after the division used for drawing, so
				// smoke falls one pixel per tick and drifts minX pixels sideways.
				p.posY += numbers[1];
				p_.posX += p_.minX * numbers[1];
				// maxX counts up through the period maxY and wraps to numbers[0]; this counter
				// drives the frame choice in render.
				p_.maxX += numbers[10];
				
				if (p_.maxX >= p_.maxY) {
					p_.maxX = numbers[0];
				}
				
				// A particle is recycled once it falls past a floor that rises for deeper layers,
				// or once it drifts more than half a screen beyond either side.
				if (p_.posY / numbers[1] > World.cameraY + GameScreen.screenHeight - (numbers[6] - p_.minY)
						* numbers[5] || p_.posX / numbers[1] < World.cameraX - GameScreen.halfWidth
						|| p_.posX / numbers[1] > World.cameraX + GameScreen.screenWidth + GameScreen.halfWidth) {
					// Only particles below numbers[14] leave an OverlayStub at their last spot
					// before they are reset.
					if (p_.posY / numbers[1] > numbers[14]) {
						int x = p_.posX / numbers[1] + World.cameraX;
						int y = p_.posY / numbers[1] + World.cameraY;
						Point4 spawn;
						(spawn = new Point4(x, y)).maxY = numbers[12];
						Trig.nextRandom(numbers[7]);
						new OverlayStub(this, spawn, x, y);
					}
					resetParticle(p_);
				}
			}
			break;
		case 3:
			for (int i = numbers[0]; i < count; i++) {
				Point4 p = (Point4) particles.elementAt(i);
				Point4 p_ = p;
				// Sparks fall faster, and drift further right, the larger their minY layer.
				p.posY += (p_.minY + numbers[10]) * numbers[3];
				p_.posX += (((p_.minY + numbers[10]) << numbers[10]));
				if (p_.posY / numbers[1] > World.cameraY + GameScreen.screenHeight - (numbers[6] - p_.minY) * numbers[15]) {
					resetParticle(p_);
				}
				// parallax offset: deeper layers follow the camera less
				int camOff = World.cameraX * (numbers[8] - p_.minY) * numbers[4] / numbers[13];
				
				// Wrapping by the screen width plus numbers[4] keeps sparks circulating
				// horizontally without re-rolling their layer.
				if (p_.posX / numbers[1] + camOff < World.cameraX - numbers[1]) {
					p_.posX += (GameScreen.screenWidth + numbers[4]) * numbers[1];
				}
				if (p_.posX / numbers[1] + camOff > World.cameraX + GameScreen.screenWidth + numbers[1]) {
					p_.posX -= (GameScreen.screenWidth + numbers[4]) * numbers[1];
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void render(ScaledGraphics g) {
		// Undoing the current translation puts drawing in screen coordinates, which the camera
		// subtractions below assume.
		g.translate(-g.getTranslateXScaled(), -g.getTranslateYScaled());
		g.setClip(numbers[0], numbers[11], GameScreen.screenWidth, numbers[12] + GameScreen.screenHeight);
		switch (kind) {
		case 1:
			for (int i = numbers[0]; i < count; i++) {
				Point4 p = (Point4) particles.elementAt(i);
				// The frame index divides the counter by maxY/numbers[7]. For example, maxY 12 and
				// numbers[7] at 4 give a segment of 3, so a counter of 7 draws frame 2.
				smokeAnim.drawRow(p.maxX / (p.maxY / numbers[7]),
						p.posX / numbers[1] - World.cameraX, p.posY / numbers[1] - World.cameraY, numbers[0], numbers[6], g);
			}
			break;
		case 3:
			for (int i = numbers[0]; i < count; i++) {
				Point4 p;
				// Sparks in layer 0 are not drawn.
				if ((p = (Point4) particles.elementAt(i)).minY > 0) {
					TileMap.updateScroll();
					
					// Scroller.shared is created on first use so that its offsetY can drive the
					// parallax.
					if (Scroller.shared == null) {
						Scroller.shared = new Scroller();
					}
					
					int camOff = (Scroller.shared.offsetY * (numbers[8] - p.minY) * numbers[4] / numbers[13]) - World.cameraX;
					sparkAnim.drawRow(p.minY, camOff + p.posX / numbers[1],
							p.posY / numbers[1] - World.cameraY, numbers[8], numbers[0], g);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Re-rolls the position around the camera and the layer while keeping the speed and animation
	 * fields, so a recycled particle reappears in view.
	 */
	private void resetParticle(Point4 p) {
		p.posX = (World.cameraX - numbers[4] + Trig.nextRandom((GameScreen.screenWidth + numbers[5]) / numbers[3]) * numbers[3]) * numbers[1]; 
		p.posY = (World.cameraY - GameScreen.halfHeight + Trig.nextRandom(GameScreen.screenHeight / numbers[3])
				* numbers[3]) * numbers[1];
		if (kind == numbers[6]) {
			p.minY = Trig.nextRandom(numbers[6]);
		} else {
			p.minY = Trig.nextRandom(numbers[7]);
		}
	}
}
