/*
 * A particle layer that spreads Bounds records over the visible area, moves them each frame and
 * draws them from one of two sprite strips chosen by the mode byte (1 or 3). At class load, it
 * decodes two image names and the constants string, builds the constants table and loads both
 * images. The constructor then builds the matching ImageStrip if it does not exist yet and seeds
 * the particles. Positions are stored scaled up by constants[1] and divided back down against the
 * World camera when they are tested or drawn. Mode 1 particles that leave the view respawn and may
 * create a BridgeImpl where they left; mode 3 particles wrap horizontally and get a camera-based
 * shift when drawn.
 */
package game18;

import javax.microedition.lcdui.Image;

public final class ParticleEffect extends Entity2 {
	private static String imageNameA;
	private static String imageNameB;
    private static String constantsSource;
    private static int constants[];

	/**
	 * These field initializers read constants, which works because class initialization fills the
	 * table before any instance is built.
	 */
	private byte mode = (byte) constants[0];
	private SyncVector particles;
	
	private static ImageStrip bigSprite;
	private static ImageStrip smallSprite;
	
	private static Image bigImage;
	private static Image smallImage;
    private int count = constants[0];

    static
    {
        initStatics();
        initConstants();
        new FlingScroller();
        smallImage = MainGameCanvas.loadImage(imageNameA);
        bigImage = MainGameCanvas.loadImage(imageNameB);
    }

	
	/**
	 * Mode 1 replaces the requested count with a fixed value, while mode 3 keeps it. Each sprite
	 * strip is built once and shared by later effects of the same mode.
	 */
	public ParticleEffect(byte mode, boolean colliding, int count) {
		particles = new SyncVector();
		this.mode = mode;
		this.count = count;
		switch (this.mode) {
			case 1:
				// Also overwrites the local count, so the seeding loop below uses the fixed value
				// as well.
				this.count = count = constants[1];
				if (bigSprite == null) bigSprite = new ImageStrip(bigImage, constants[2], constants[1]);
				break;
			case 3:
				if (smallSprite == null) smallSprite = new ImageStrip(smallImage, constants[3], constants[3]);
				break;
		}
		for (int i = constants[0]; i < count; ++i) {
			// The spawn x and y are the camera position, less an offset, plus a random number of
			// constants[3]-sized steps. The result is then scaled by constants[1] into the
			// fixed-point space used throughout this class.
			Bounds particle = new Bounds(
				(World.cameraX - constants[4] + Trig.randomBelow((MainGameCanvas.screenWidth + constants[5]) / constants[3]) * constants[3]) * constants[1]
				,
				(World.cameraY - constants[4] + Trig.randomBelow(MainGameCanvas.screenHeight / constants[3]) * constants[3]) * constants[1]
				
			);
			// height is used later as the mode 3 tile index and as part of each particle's bottom
			// limit.
			if (this.mode == constants[6]) particle.height = Trig.randomBelow(constants[6]);
			else particle.height = Trig.randomBelow(constants[7]);
			// depth is an animation period and limit is a random phase within it. render divides
			// limit by depth/constants[7] to pick the mode 1 frame.
			particle.depth = constants[2] + (Trig.randomBelow(constants[6]) << constants[8]);
			// width is the horizontal drift applied each frame in mode 1.
			particle.width = Trig.randomRange(constants[9], constants[10]);
			particle.limit = Trig.randomBelow(particle.depth);
			particles.addElement(particle);
		}
	}

    // Packs every four chars of the decoded table into one int.
    private static void initConstants()
    {
        // Packs each run of four chars into one int, high char first; the chars 0, 0, 1, 44 give
        // 300. A final group of fewer than four chars is dropped.
        String s = constantsSource;
        constants = new int[s.length() / 4];
        for(int i = 0; i < constants.length; i++)
            constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);

    }

	/**
	 * Undoes a position-keyed XOR-and-subtract transform and checks the result against the 16-bit
	 * hash (c*31 + b, masked to 0xFFFF) stored in the final two input bytes. It returns an empty
	 * string on a mismatch or an encoding failure.
	 */
	private static String decodeString( byte[] e ) {
		final byte[] key = { };
		final byte[] decoded = new byte[ e.length - 2 ];
		for( int i = 0; i < decoded.length; i++ ) {
			decoded[ i ] = (byte) (
				( (
					( e[ i ] & 0xFF ) ^
					( ( i * 13 ) & 0xFF ) ^
					( key[ ( i * 7 + 3 ) & 0xF ] & 0xFF )
				) & 0xFF ) -
				( key[ i & 0xF ] & 0xFF )
			);
		}
		// The last two bytes carry a checksum of the decoded text.
		int c = 0;
		for( int i = 0; i < decoded.length; i++ ) {
			c = c * 31 + ( decoded[ i ] & 0xFF );
			c &= 0xFFFF;
		}
		if( c != ( ( ( e[ e.length - 2 ] & 0xFF ) << 8 ) | ( e[ e.length - 1 ] & 0xFF ) ) ) return "";
		try {
			return new String( decoded, 0, decoded.length, "UTF-8" );
		} catch( Exception ex ) {}
		return "";
	}
	@Override
	public final void update() {
		switch (mode) {
			case 1:
				// Each particle falls by a fixed step and drifts by width, both in scaled units.
				// Its animation phase also advances and wraps back at depth.
				for (int i = constants[0]; i < count; ++i) {
					Bounds particle = (Bounds)particles.elementAt(i);
					particle.y += constants[1];
					particle.x += particle.width * constants[1];
					particle.limit += constants[10];
					if (particle.limit >= particle.depth) particle.limit = constants[0];
					// A particle is recycled once it passes a bottom limit that depends on its
					// height, or strays past either camera edge widened by
					// MainGameCanvas.halfWidth.
					if (particle.y / constants[1] > World.cameraY + MainGameCanvas.screenHeight - (constants[6] - particle.height) * constants[5] || particle.x / constants[1] < World.cameraX - MainGameCanvas.halfWidth || particle.x / constants[1] > World.cameraX + MainGameCanvas.screenWidth + MainGameCanvas.halfWidth) {
						// Only particles that exit beyond a fixed y create a BridgeImpl. Its
						// position is the unscaled coordinates plus the camera position.
						if (particle.y / constants[1] > constants[14]) {
							int x = particle.x / constants[1] + World.cameraX;
							int y = particle.y / constants[1] + World.cameraY;
							Bounds splash = new Bounds(x, y);
							splash.depth = constants[12];
							Trig.randomBelow(constants[7]);
							new BridgeImpl(this, splash, x, y);
						}
						resetParticle(particle);
					}
				}
				break;
			case 3:
				for (int i = constants[0]; i < count; ++i) {
					Bounds particle = (Bounds)particles.elementAt(i);
					// Speed grows with height on both axes, so particles with a higher height
					// value move faster.
					particle.y += (particle.height + constants[10]) * constants[3];
					particle.x += (particle.height + constants[10]) << constants[10];
					if (particle.y / constants[1] > World.cameraY + MainGameCanvas.screenHeight - (constants[6] - particle.height) * constants[15]) resetParticle(particle);
					// cameraComp shifts each particle by a share of cameraX proportional to
					// (constants[8] - height). The two tests below wrap x by the screen width plus
					// a margin when the shifted position leaves either side.
					int cameraComp = (World.cameraX * (constants[8] - particle.height) * constants[4]) / constants[13];
					if (particle.x / constants[1] + cameraComp < World.cameraX - constants[1]) particle.x += (MainGameCanvas.screenWidth + constants[4]) * constants[1];
					if (particle.x / constants[1] + cameraComp > World.cameraX + MainGameCanvas.screenWidth + constants[1]) particle.x -= (MainGameCanvas.screenWidth + constants[4]) * constants[1];
				}
				break;
		}
	}

	@Override
	public final void render(ScaledGraphics g) {
		// Removes any translation so particles draw in screen coordinates, then clips to the
		// screen width and to a band of height extended by constants[12].
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(constants[0], constants[11], MainGameCanvas.screenWidth, constants[12] + MainGameCanvas.screenHeight);
		switch (mode) {
			case 1:
				for (int i = constants[0]; i < count; ++i) {
					Bounds particle = (Bounds)particles.elementAt(i);
					bigSprite.drawTile(
						particle.limit / (particle.depth / constants[7])
						,
						particle.x / constants[1] - World.cameraX,
						particle.y / constants[1] - World.cameraY,
						constants[0],
						constants[6],
						g
					);
				}
				break;
			case 3:
				for (int i = constants[0]; i < count; ++i) {
					Bounds particle = (Bounds)particles.elementAt(i);
					// In mode 3, particles with height 0 are not drawn.
					if (particle.height > 0) {
						// World.advance is called once for each particle drawn, inside the draw
						// loop.
						World.advance();
						// The shared FlingScroller is created on demand so that its currentX can
						// be read for the shift below.
						if (FlingScroller.sharedInstance == null) FlingScroller.sharedInstance = new FlingScroller();
						// The draw-time shift uses the scroller's currentX, not the cameraX that
						// update uses. It then subtracts cameraX to move into screen space.
						int cameraComp = (FlingScroller.sharedInstance.currentX * (constants[8] - particle.height) * constants[4]) / constants[13] - World.cameraX;
						smallSprite.drawTile(particle.height, cameraComp + particle.x / constants[1], particle.y / constants[1] - World.cameraY, constants[8], constants[0], g);
					}
				}
				break;
		}
	}

	/**
	 * Re-rolls position and height the way the constructor does, except that y starts
	 * MainGameCanvas.halfHeight above the camera. depth, width and limit keep their current
	 * values.
	 */
	private void resetParticle(Bounds particle) {
		particle.x = (World.cameraX - constants[4] + Trig.randomBelow((MainGameCanvas.screenWidth + constants[5]) / constants[3]) * constants[3]) * constants[1];
		particle.y = (World.cameraY - MainGameCanvas.halfHeight + Trig.randomBelow(MainGameCanvas.screenHeight / constants[3]) * constants[3]) * constants[1];
		if (mode == constants[6]) particle.height = Trig.randomBelow(constants[6]);
		else particle.height = Trig.randomBelow(constants[7]);
	}

    /**
     * Decodes the two image names and the constants string. It must run before initConstants,
     * which reads constantsSource.
     */
    private static void initStatics()
    {
        imageNameA = decodeString(new byte[]{});
        imageNameB = decodeString(new byte[]{});
        constantsSource = decodeString(new byte[]{});
    }

}
