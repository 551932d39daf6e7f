/*
 * Runs a layer of moving sprites in one of two modes, picked by the constructor's type argument (1
 * or 3). Each instance keeps its own list of Coord points, and all instances share the images and
 * sprite strips. update moves every point each tick, and render draws each one at its position
 * relative to Camera. A point that leaves a band around the camera is re-seeded by placeParticle;
 * in mode 1, leaving low enough also spawns an EventContext. Positions are stored multiplied by
 * numericConstants[1] and divided back before any comparison with camera or screen coordinates.
 */
package game6;

import javax.microedition.lcdui.Image;

public final class ParticleLayer extends Behavior {

	private static String assetPathA;
	private int count;
	private static SpriteStrip flameSprite;
	private static int[] numericConstants;
	private static Image flameImage;
	private static Image snowImage;
	private SyncedList particles;
	/**
	 * The static block has already filled numericConstants before any instance exists, so this
	 * initializer can read it.
	 */
	private byte mode = (byte) numericConstants[0];
	private static String assetPathB;
	private static int opaqueCheck;
	private static SpriteStrip snowSprite;
	private static String numberSource;

	
	
	
	static {
		
		// initStatics must run first, because initNumbers reads numberSource and the image loads
		// read the decoded paths.
		initStatics();
		initNumbers();
		new ScrollController(); 
		snowImage = World.loadImage(assetPathA);
		flameImage = World.loadImage(assetPathB);
	}

	/**
	 * count is first set to amount, but type 1 overrides both count and amount with
	 * numericConstants[1], so the caller's amount only matters for other types.
	 */
	public ParticleLayer(byte type, boolean flag, int amount) {
		this.count = numericConstants[0];
		this.particles = new SyncedList();
		this.mode = type;
		this.count = amount;
		switch (type) {
		case 1:
			this.count = amount = numericConstants[1];
			// The strips are static and are built only by the first instance of each mode; later
			// instances reuse them.
			if (flameSprite == null)
				flameSprite = new SpriteStrip(flameImage, numericConstants[2], numericConstants[1]);
			break;

		case 3:
			if (snowSprite == null)
				snowSprite = new SpriteStrip(snowImage, numericConstants[3], numericConstants[3]);
			break;
		}

		// Seeds amount points with the same placement rule as placeParticle, except that y is
		// offset by numericConstants[4] here instead of World.margin.
		for (int i = numericConstants[0]; i < amount; i++) {
			// Each coordinate is the camera scroll minus a pad, plus a random cell index times the
			// cell size numericConstants[3], then scaled. For example, with a cell size of 4 and a
			// span of 100, randomBelow(25) returning 7 puts the point 28 units past the padded
			// edge.
			Coord coord = new Coord(
					(Camera.scrollX - numericConstants[4]
							+ Trig.randomBelow((GameCanvas.screenWidth + numericConstants[5]) / numericConstants[3]) * numericConstants[3])
							* numericConstants[1],
					(Camera.scrollY - numericConstants[4]
							+ Trig.randomBelow(World.screenHeight / numericConstants[3]) * numericConstants[3])
							* numericConstants[1]);
			if (type == numericConstants[6])
				coord.dy = Trig.randomBelow(numericConstants[6]);
			else
				coord.dy = Trig.randomBelow(numericConstants[7]);
			// Gives each point its own animation period, and the random start value of limit
			// staggers the points so they don't animate in lockstep.
			coord.extent = numericConstants[2] + (Trig.randomBelow(numericConstants[6]) << numericConstants[8]);
			coord.dx = Trig.randomRange(numericConstants[9], numericConstants[10]);
			coord.limit = Trig.randomBelow(coord.extent);
			this.particles.addElement(coord);
		}
	}

	// Unpacks four chars of the decoded string into each int.
	private static void initNumbers() {
        
        
        String __s = numberSource;
        // Characters left over after the last full group of four are dropped. The first character
        // of a group becomes the top byte, so the chars 0, 0, 1, 2 give 258.
        int __count = __s.length() / 4;
        numericConstants = new int[__count];
        for (int __i = 0; __i < __count; __i++) {
            int __offset = __i * 4;
            numericConstants[__i] = (__s.charAt(__offset) << 24) | 
                                (__s.charAt(__offset + 1) << 16) | 
                                (__s.charAt(__offset + 2) << 8) | 
                                __s.charAt(__offset + 3);
        }
    }

	// Decodes the data; the last two bytes hold a checksum, a mismatch gives "".
	private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] plain = new byte[len];
        byte[] k = {};
        for (int i = 0; i < len; i++) {
            plain[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 0xF] & 0xFF)) - (k[i & 0xF] & 0xFF) & 0xFF);
        }
        // Rolling 16-bit hash: multiply by 31, add the next plain byte, then keep the low 16 bits.
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = ((sum * 31 + (plain[i] & 0xFF)) & 0xFFFF);
        }
        // The last two input bytes hold the stored hash in big-endian order.
        int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (sum != stored)
            return "";
        try {
            return new String(plain, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
	@Override
	public final void update() {
        
		switch (mode) {
		case 1:
			ParticleLayer layer = this;
			for (int i = numericConstants[0]; i < layer.count; i++) {
				Coord coord = (Coord) layer.particles.elementAt(i);
				Coord p = coord;
				// Falls one unscaled unit per tick and drifts sideways by dx; limit cycles from
				// zero up to extent and drives the frame choice in render.
				p.y += numericConstants[1];
				p.x += p.dx * numericConstants[1];
				p.limit += numericConstants[10];
				if (p.limit >= p.extent)
					p.limit = numericConstants[0];
				// A point is recycled once it sinks below a bottom line that depends on its dy, or
				// strays more than World.width outside either side of the view.
				if ((p.y / numericConstants[1] > Camera.scrollY + World.screenHeight
						- (numericConstants[6] - p.dy) * numericConstants[5])
						|| (p.x / numericConstants[1] < Camera.scrollX - World.width)
						|| (p.x / numericConstants[1] > Camera.scrollX + GameCanvas.screenWidth + World.width)) {
					// Only a point that was low enough when it left creates an EventContext,
					// placed at its position shifted by the camera scroll.
					if (p.y / numericConstants[1] > numericConstants[14]) {
						int x = p.x / numericConstants[1] + Camera.scrollX;
						int y = p.y / numericConstants[1] + Camera.scrollY;
						Coord effect;
						(effect = new Coord(x, y)).extent = numericConstants[12];
						Trig.randomBelow(numericConstants[7]);
						new EventContext(layer, effect, x, y);
					}
					layer.placeParticle(p);
				}
			}
			break;

		case 3:
			layer = this;
			for (int i = numericConstants[0]; i < layer.count; i++) {
				Coord coord = (Coord) layer.particles.elementAt(i);
				Coord p = coord;
				p.y += (p.dy + numericConstants[10]) * numericConstants[3];
				p.x += p.dy + numericConstants[10] << numericConstants[10];
				if (p.y / numericConstants[1] > Camera.scrollY + World.screenHeight
						- (numericConstants[6] - p.dy) * numericConstants[15])
					layer.placeParticle(p);
				// Parallax offset: scrollX is weighted by (numericConstants[8] - dy), so each
				// depth level shifts by a different amount. The two checks that follow wrap the
				// point across the screen width plus the pad, so points on screen are never
				// re-seeded when they cross the sides.
				int offset = Camera.scrollX * (numericConstants[8] - p.dy) * numericConstants[4] / numericConstants[13];
				if (p.x / numericConstants[1] + offset < Camera.scrollX - numericConstants[1])
					p.x += (GameCanvas.screenWidth + numericConstants[4]) * numericConstants[1];
				if (p.x / numericConstants[1] + offset > Camera.scrollX + GameCanvas.screenWidth + numericConstants[1])
					p.x -= (GameCanvas.screenWidth + numericConstants[4]) * numericConstants[1];
			}
		}
	}

	@Override
	public final void render(ScaledGraphics gfx) {
        
		// Cancels any translation already on the graphics, so the drawing below works in absolute
		// screen coordinates.
		int tx = -gfx.getOriginX();
		int ty = -gfx.getOriginY();
		gfx.translate(tx, ty);
		gfx.setClip(numericConstants[0], numericConstants[11], GameCanvas.screenWidth,
				numericConstants[12] + World.screenHeight);
		switch (mode) {
		case 1:
			ParticleLayer layer = this;
			for (int i = numericConstants[0]; i < layer.count; i++) {
				Coord coord = (Coord) layer.particles.elementAt(i);
				// The frame index is limit divided by the period's share per frame. With extent 40
				// and a divisor of 4, limit 25 gives frame 2.
				flameSprite.drawFrame(coord.limit / (coord.extent / numericConstants[7]),
						coord.x / numericConstants[1] - Camera.scrollX, coord.y / numericConstants[1] - Camera.scrollY,
						numericConstants[0], numericConstants[6], gfx);
			}
			break;

		case 3:
			for (int i = numericConstants[0]; i < this.count; i++) {
				Coord p;
				// Only points with a positive dy are drawn, and dy also picks the frame. The
				// offset here comes from ScrollController.current.offsetV, which is created on
				// first use, while update uses Camera.scrollX.
				if ((p = (Coord) this.particles.elementAt(i)).dy > 0) {
					Camera.refresh();
					if (ScrollController.current == null)
						ScrollController.current = new ScrollController();
					int offset = ScrollController.current.offsetV * (numericConstants[8] - p.dy) * numericConstants[4]
							/ numericConstants[13] - Camera.scrollX;
					snowSprite.drawFrame(p.dy, offset + p.x / numericConstants[1], p.y / numericConstants[1] - Camera.scrollY,
							numericConstants[8], numericConstants[0], gfx);
				}
			}
		}
	}

	private static void initStatics() {
        
        
        // Fills the three static strings that the rest of the static block depends on.
        ParticleLayer.assetPathA = decodeString(new byte[] {});
        ParticleLayer.assetPathB = decodeString(new byte[] {});
        ParticleLayer.numberSource = decodeString(new byte[] {});
    }

	/**
	 * Moves an existing Coord to a new random spot near the camera and redraws its dy. dx, extent
	 * and limit keep their old values.
	 */
	private void placeParticle(Coord coord) {
		
        
		coord.x = (Camera.scrollX - numericConstants[4]
				+ Trig.randomBelow((GameCanvas.screenWidth + numericConstants[5]) / numericConstants[3]) * numericConstants[3])
				* numericConstants[1];
		coord.y = (Camera.scrollY - World.margin
				+ Trig.randomBelow(World.screenHeight / numericConstants[3]) * numericConstants[3])
				* numericConstants[1];
		// Matches the constructor: one mode takes dy from the numericConstants[6] range, the other
		// from the numericConstants[7] range.
		if (this.mode == numericConstants[6]) {
			coord.dy = Trig.randomBelow(numericConstants[6]);
			return;
		}
		coord.dy = Trig.randomBelow(numericConstants[7]);
	}
}
