/*
 * Runs an on-screen particle effect in mode 1 or mode 3. Each particle is a Vector2 held in a
 * SyncVector, and its coordinates are stored multiplied by constants[1]. The static initializer
 * first decodes two image names and a packed string, then unpacks that string into the constants
 * table, then loads both images. That table must exist before any instance is built, because the
 * field initializers and the constructor read it. The constructor places particles at random
 * around the camera, update moves and recycles them, and render draws them through a TileStrip
 * that all instances share. A type other than 1 or 3 still creates particles, but they are never
 * moved or drawn.
 */
package game14;

import javax.microedition.lcdui.Image;

public final class ParticleSystem extends Effect {

	/**
	 * Only indices below count are read, so count must not exceed the number of particles added.
	 */
	private SyncVector particles;
	/**
	 * This initializer can read constants only because the static block has already filled the
	 * table; the constructor then replaces the value with the requested type.
	 */
	private byte mode = (byte) constants[0];
	private int count;

	private static String encodedNameA;
	private static String encodedNameB;
	/**
	 * Loaded from the second decoded name, and used to build flashSprite.
	 */
	private static Image smokeImage;
	/**
	 * Loaded from the first decoded name, and used to build bubbleSprite.
	 */
	private static Image sparkImage;
	private static TileStrip flashSprite;
	private static TileStrip bubbleSprite;
	private static String packedText;
	private static int[] constants;
	private static int guard;
	
	static { initEncodedNames(); initConstants(); new Scroller(); sparkImage = GameScreen.loadImage(encodedNameA); smokeImage = GameScreen.loadImage(encodedNameB);}	

	public ParticleSystem(byte type, boolean isForeground, int particleCount) {
		count = constants[0];
		particles = new SyncVector();
		mode = type;
		count = particleCount;
		switch(type) {
			case 1: 
				// Mode 1 ignores the requested count and uses constants[1]; setting particleCount
				// too makes the loop below create exactly that many particles. The strip is built
				// only once and then shared by every later instance.
				count = particleCount = constants[1];				if(flashSprite == null) {
					flashSprite = new TileStrip(smokeImage, constants[2], constants[1]);
				}
				break;
			case 3:
				// The mode 3 strip is built lazily in the same way and is shared by all instances.
				if(bubbleSprite == null) {
					bubbleSprite = new TileStrip(sparkImage, constants[3], constants[3]);
				}
				break;
			}
        for(int k = constants[0]; k < particleCount; k++) {
			// X is a random cell times constants[3], starting constants[4] left of the camera
			// across (screenWidth + constants[5]) / constants[3] cells, then scaled up by
			// constants[1]; y uses the same grid starting from cameraY.
			Vector2 p = new Vector2((World.cameraX - constants[4] + Trig.nextRandom((GameScreen.screenWidth + constants[5]) / constants[3]) * constants[3]) * constants[1], (World.cameraY - constants[4] + Trig.nextRandom(GameScreen.screenHeight / constants[3]) * constants[3]) * constants[1]);
			// offsetY is the particle's layer; when type equals constants[6] it comes from a
			// different random range than other types.
			if(type == constants[6]) {
				p.offsetY = Trig.nextRandom(constants[6]);
			} else {
				p.offsetY = Trig.nextRandom(constants[7]);
			}
			// p.count is this particle's animation cycle length, and p.limit below is a random
			// starting phase inside it so that particles don't animate in step.
			p.count = constants[2] + (Trig.nextRandom(constants[6]) << constants[8]);
			p.offsetX = Trig.randomRange(constants[9], constants[10]);
			p.limit = Trig.nextRandom(p.count);
			particles.addElement(p);
	    }
	}

	// Unpacks four characters of the decoded string into each int constant.
	private static void initConstants() {
		if(guard != guard) { }
		String hexString = packedText;
		int arrayLength = hexString.length() / 4;
		constants = new int[arrayLength];
		for(int hexIndex = 0; hexIndex < arrayLength; hexIndex++) {
			constants[hexIndex] = (hexString.charAt(hexIndex * 4) << 24) | (hexString.charAt(hexIndex * 4 + 1) << 16) | (hexString.charAt(hexIndex * 4 + 2) << 8) | (hexString.charAt(hexIndex * 4 + 3));
		}
	}

	// Decodes an obfuscated byte array; the last two bytes hold a checksum, "" is returned on mismatch.
	private static String decodeString(byte[] encodedData) {
		if(guard != guard) { }
		// The input must hold at least two bytes, otherwise this length is negative and the array
		// allocation throws.
		int dataLength = encodedData.length - 2;
		byte[] decodeBuffer = new byte[dataLength];
		byte[] keySchedule = {};
		// Each byte is XORed with the low byte of index * 13 and with a key byte chosen by (index
		// * 7 + 3) & 0xF, then another key byte chosen by index & 0xF is subtracted, modulo 256.
		for(int decodeIndex = 0; decodeIndex < dataLength; decodeIndex++)
			decodeBuffer[decodeIndex] = (byte) ((encodedData[decodeIndex] & 0xFF ^ decodeIndex * 13 & 0xFF ^ keySchedule[decodeIndex * 7 + 3 & 0xF] & 0xFF) - (keySchedule[decodeIndex & 0xF] & 0xFF) & 0xFF);
		int checksum = 0;
		// The checksum is a 16-bit rolling hash with multiplier 31: decoded bytes {1, 2} give 1
		// and then 1 * 31 + 2 = 33, so the two trailing bytes must be 0x00 and 0x21.
		for(int chkIndex = 0; chkIndex < dataLength; chkIndex++)
			checksum = checksum * 31 + (decodeBuffer[chkIndex] & 0xFF) & 0xFFFF;
		if(checksum != (((encodedData[dataLength] & 0xFF) << 8) | (encodedData[dataLength + 1] & 0xFF))) {
			return "";
		}
		try {
			// An encoding failure also falls through and returns an empty string.
			return new String(decodeBuffer, 0, dataLength, "UTF-8");
		}
		catch(Exception unused) {
		}
		return "";
	}

	@Override
	public final void update() {
		if(guard != guard) { }
        switch(mode) {
			case 1:
				for(int k = constants[0]; k < count; k++) {
					Vector2 p = (Vector2)particles.elementAt(k);
					// Adding constants[1] to a scaled coordinate moves the particle down one whole
					// pixel; x drifts by offsetX pixels.
					p.y += constants[1];
					p.x += p.offsetX * constants[1];
					// The phase advances each tick and wraps to constants[0] once it reaches the
					// particle's cycle length, which drives the frame chosen in render.
					p.limit += constants[10];					if(p.limit >= p.count) {						
						p.limit = constants[0];
					}					if(p.y / constants[1] > World.cameraY + GameScreen.screenHeight - (constants[6] - p.offsetY) * constants[5] || p.x / constants[1] < World.cameraX - GameScreen.centerX || p.x / constants[1] > World.cameraX + GameScreen.screenWidth + GameScreen.centerX) {
						// A particle recycles when it falls past a bottom line that depends on its
						// layer, or strays more than centerX beyond either side of the view; if it
						// is still below constants[14], it first leaves a CompactRecord at its
						// position shifted by the camera.
						if(p.y / constants[1] > constants[14]) {
							 int px = p.x / constants[1] + World.cameraX;
							 int py = p.y / constants[1] + World.cameraY;
							 Vector2 sp = new Vector2(px, py);
							 sp.count = constants[12];
							 Trig.nextRandom(constants[7]);
							 // The record is given this effect and the spawn point; the object is
							 // not kept here.
							 new CompactRecord(this, sp, px, py);
						}
						// The particle object is reused in place, so the list size and count stay
						// the same.
						resetParticle(p);
					}
				}
				break;
			case 3:
				for(int k = constants[0]; k < count; k++) {
					Vector2 bp = (Vector2)particles.elementAt(k);
					// In mode 3, a larger offsetY gives faster fall and sideways drift, so each
					// layer moves at its own speed.
					bp.y += (bp.offsetY + constants[10]) * constants[3];
					bp.x += ((bp.offsetY + constants[10]) << constants[10]);					if(bp.y / constants[1] > World.cameraY + GameScreen.screenHeight - (constants[6] - bp.offsetY) * constants[15]) {
						resetParticle(bp);
					}
					 // sx is a parallax shift that shrinks as offsetY grows; a particle more than
					 // constants[1] past either side is moved by a span of screenWidth +
					 // constants[4], which keeps the layer tiled across the view.
					 int sx = (World.cameraX * (constants[8] - bp.offsetY) * constants[4]) / constants[13];					if(bp.x / constants[1] + sx < World.cameraX - constants[1]) {
						bp.x += (GameScreen.screenWidth + constants[4]) * constants[1];
					}					if(bp.x / constants[1] + sx > World.cameraX + GameScreen.screenWidth + constants[1]) {
						bp.x -= (GameScreen.screenWidth + constants[4]) * constants[1];
					}
				}
				break;
		}
	}

	@Override
	public final void render(ScaledGraphics graphics) {
		if(guard != guard) { }
		graphics.translate(-graphics.getScaledTranslateX(),
				-graphics.getScaledTranslateY());
		graphics.setClip(constants[0] , constants[11] , GameScreen.screenWidth, constants[12] + GameScreen.screenHeight);

		switch(mode) {
			case 1:
				for(int k = constants[0]; k < count; k++) {
					Vector2 p = (Vector2)particles.elementAt(k);
					// The frame is phase divided by (count / constants[7]): with a count of 40 and
					// constants[7] of 4, each frame lasts 10 phase units, so a phase of 25 draws
					// frame 2.
					flashSprite.drawFrame(p.limit / (p.count / constants[7]), p.x / constants[1] - World.cameraX, p.y / constants[1] - World.cameraY, constants[0], constants[6], graphics);
				}
				break;
			case 3:				for(int k = constants[0]; k < count; k++) {
					// Particles in layer 0 are skipped. Scroller.active is created on demand
					// before its posV is read.
					Vector2 bp = (Vector2)particles.elementAt(k);					if(bp.offsetY > 0) {						World.refresh();						if(Scroller.active == null) {
							Scroller.active = new Scroller();
						}						 int off = (Scroller.active.posV * (constants[8] - bp.offsetY) * constants[4]) / constants[13] - World.cameraX;
						// The layer number doubles as the frame index, and the parallax here uses
						// Scroller.active.posV where update uses cameraX.
						bubbleSprite.drawFrame(bp.offsetY, off + bp.x / constants[1], bp.y / constants[1] - World.cameraY, constants[8], constants[0], graphics);
					}
				}
				break;
		}
	}
	
	/**
	 * Must run before initConstants, which reads packedText, and before the images load, which use
	 * the two names.
	 */
	private static void initEncodedNames() {
		if(guard != guard) { }
		encodedNameA = decodeString(new byte[] {  });
		encodedNameB = decodeString(new byte[] {  });
		packedText = decodeString(new byte[] {  });
	}

	/**
	 * Horizontally this uses the same grid as the constructor, but vertically it starts centerY
	 * above the camera. Only position and layer are chosen again; the cycle length, phase and
	 * offsetX are kept.
	 */
	private void resetParticle(Vector2 p) {
		if(guard != guard) { }
		p.x = (World.cameraX - constants[4] + Trig.nextRandom((GameScreen.screenWidth + constants[5]) / constants[3]) * constants[3]) * constants[1];
		p.y = (World.cameraY - GameScreen.centerY + Trig.nextRandom(GameScreen.screenHeight / constants[3]) * constants[3]) * constants[1];
		if(mode == constants[6]) {
			p.offsetY = Trig.nextRandom(constants[6]);
		} else {
			p.offsetY = Trig.nextRandom(constants[7]);
		}
	}
}
