/*
 * Runs a field of animated sprites that drift across the screen in world space and respawn when
 * they leave view, in one of two behaviours picked by the kind byte. Static setup decodes the
 * constant table and image names, then loads the images before any instance exists. The
 * constructor fills a shared-type vector of Rect records, update moves every record each frame,
 * and draw renders them relative to World.cameraX/cameraY. Positions are kept multiplied by
 * particleConstants[1] and divided by it again wherever pixels are needed.
 */
package game5;

import javax.microedition.lcdui.Image;

/**
 * Particle effect system.
 * <p>Manages a list of particles with position, velocity and animation
 * frame, and moves them through world space relative to the camera.</p>
 */
public final class ParticleSystem extends Effect {
    /** Particle storage */
    private SyncVector particles;
    /** Number of active particles */
    private int count = particleConstants[0];
    /** Particle type (1 or 3) */
    private byte kind = (byte)particleConstants[0];
    
    /** Animation strip for type 1 particles */
    private static TileStrip type1Anim;
    /** Animation strip for type 3 particles */
    private static TileStrip type3Anim;
    /** Loaded particle images */
    private static Image type3Image, type1Image;
    /**
     * Decoded integer table that every instance reads for counts, ranges, thresholds and offsets;
     * it must be filled before any field initializer or constructor runs.
     */
    private static int[] particleConstants;
    
    /**
     * Decoded image resource names, passed to GameCanvas.loadImage in the static block.
     */
    private static String encodedType3ImageName;
    private static String encodedType1ImageName;
    /**
     * Raw text that decodeParticleConstants unpacks, four chars per int.
     */
    private static String encodedParticleData;
    
    static {
        // Order matters: the constants are unpacked from a decoded string, and the images use
        // decoded names, so strings must be decoded first.
        decodeParticleStrings();
        decodeParticleConstants();
        // Creates a Scroller and discards the reference.
        new Scroller();
        type3Image = GameCanvas.loadImage(encodedType3ImageName);
        type1Image = GameCanvas.loadImage(encodedType1ImageName);
    }
    
    /**
     * Creates particle system.
     * @param type particle type (1 or 3)
     * @param dummy unused parameter
     * @param count number of particles to spawn
     */
    public ParticleSystem(byte type, boolean dummy, int count) {
        // Each instance owns its own particle list; the animation strips below are static and
        // shared.
        particles = new SyncVector();
        kind = type;
        this.count = count;
        
        // Initialize particle animation
        switch (type)
        {
            // Type 1 ignores the count argument and always spawns particleConstants[1] particles.
            case 1:
                count = particleConstants[1];
                this.count = count;
                // The strip is built once on first use and reused by later instances of the same
                // type.
                if (type1Anim == null) {
                    type1Anim = new TileStrip(
                        type1Image, particleConstants[2], particleConstants[1]);
                }
                break;
            // Type 3 keeps the caller's count.
            case 3:
                if (type3Anim == null) {
                    type3Anim = new TileStrip(
                        type3Image, particleConstants[3], particleConstants[3]);
                }
                break;
        }
        
        // Spawn initial particles
        for (int i = particleConstants[0]; i < count; i++) {
            // The start x is a random cell across the screen width plus a margin, snapped to
            // multiples of particleConstants[3], offset left of the camera, then scaled into
            // stored units; y is a random snapped cell within the screen height.
            Rect r = new Rect(
                (World.cameraX - particleConstants[4] + 
                    TrigTables.randomInt(
                        ((GameCanvas.screenWidth + particleConstants[5]) / particleConstants[3]))
                    * particleConstants[3])
                * particleConstants[1],
                (World.cameraY - particleConstants[4] + 
                    TrigTables.randomInt(
                        GameCanvas.screenHeight / particleConstants[3])
                    * particleConstants[3])
                * particleConstants[1]);
            // startCol serves as a depth layer here: one kind draws it from a smaller random range
            // than the other.
            if (type == particleConstants[6])
            {
                r.startCol = TrigTables.randomInt(particleConstants[6]);
            } else {
                r.startCol = TrigTables.randomInt(particleConstants[7]);
            }
            // span is the length of the animation cycle, a base length plus a random amount
            // shifted left by particleConstants[8].
            r.span = particleConstants[2] + (TrigTables.randomInt(particleConstants[6]) 
                << particleConstants[8]);
            // startRow is the per-frame horizontal drift used by type 1.
            r.startRow = 
                TrigTables.randomRange(particleConstants[9], particleConstants[10]);
            // pad is the current animation phase, started at a random point below span so
            // particles are out of step.
            r.pad = TrigTables.randomInt(r.span);
            particles.addElement(r);
        }
    }
    
    /**
     * Packs each group of four chars into one int, big-endian; chars 0, 0, 1, 2 give 258. Trailing
     * chars that do not fill a group of four are dropped.
     */
    private static void decodeParticleConstants() {
        String data = encodedParticleData;
        int count = data.length() / 4;
        particleConstants = new int[count];
        for (int i = 0; i < count; i++) {
            particleConstants[i] = (data.charAt(i * 4)     << 24) |
                                    (data.charAt(i * 4 + 1) << 16) |
                                    (data.charAt(i * 4 + 2) << 8)  |
                                     data.charAt(i * 4 + 3);
        }
    }
    
    /**
     * The last two bytes of data hold a big-endian 16-bit checksum; the rest is decoded byte by
     * byte with a position-derived XOR, a key XOR and a key subtraction.
     */
    private static String decodeString(byte[] data) {
        int dataLen = data.length - 2;
        byte[] decoded = new byte[dataLen];
        byte[] keyArray = {};
        
        for (int i = 0; i < dataLen; i++) {
            int b1 = (i * 13) & 0xFF, b2 = b1 ^ (data[i] & 0xFF);
            int k1 = (i * 7 + 3) & 0x0F, k2 = keyArray[k1] & 0xFF;
            b1 = b2 ^ k2;
            k2 = keyArray[i & 0x0F] & 0xFF;
            decoded[i] = (byte)((b1 - k2) & 0xFF);
        }
        
        // Rolling hash: h = (h * 31 + byte) mod 65536, so decoded bytes 1, 2 give 1 and then 33.
        int checksum = 0;
        for (int i = 0; i < dataLen; i++) {
            checksum = ((checksum * 31) + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        
        int expected = ((data[dataLen] & 0xFF) << 8) | (data[dataLen + 1] & 0xFF);
        // A mismatch yields an empty string instead of throwing, so callers get empty names and an
        // empty constant table.
        if (checksum != expected) {
            return "";
        }
        
        try {
            return new String(decoded, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    
    /** {@inheritDoc} */
    @Override
    public final void update() {
        switch (kind)
        {
            // Type 1: each particle falls one pixel per frame and drifts sideways by startRow
            // pixels, while its phase cycles through span.
            case 1:
                for (int i = particleConstants[0]; i < count; i++) {
                    Rect r = (Rect)particles.elementAt(i);
                    (r = r).y += particleConstants[1];
                    (r = r).x += (r = r).startRow * particleConstants[1];
                    r.pad += particleConstants[10];
                    // Wraps the phase back to the start value once it reaches span, keeping it
                    // inside the frame range that draw maps it to.
                    if (r.pad >= r.span) {
                        r.pad = particleConstants[0];
                    }
                    // A particle counts as gone when it passes a floor line that rises for lower
                    // startCol values, or when it strays more than centerX pixels past either side
                    // of the view.
                    if ((r.y / particleConstants[1]) > 
                        (World.cameraY + GameCanvas.screenHeight 
                            - (particleConstants[6] - r.startCol)
                            * particleConstants[5])
                        || ((r.x / particleConstants[1]) <
                            World.cameraX - GameCanvas.centerX)
                        || ((r.x / particleConstants[1]) >
                            World.cameraX + GameCanvas.screenWidth
                            + GameCanvas.centerX))
                    {
                        // Only particles that fall past the depth threshold in
                        // particleConstants[14] leave a PanelView behind at their pixel position.
                        if ((r.y / particleConstants[1]) > particleConstants[14]) {
                            int x = r.x / particleConstants[1] + World.cameraX;
                            int y = r.y / particleConstants[1] + World.cameraY;
                            Rect spawned;
                            (spawned = new Rect(x, y)).span = particleConstants[12];
                            TrigTables.randomInt(particleConstants[7]);
                            new PanelView(this, spawned, x, y);
                        }
                        // The same Rect is reused instead of allocating a new particle, so count
                        // and list size stay fixed.
                        respawn(r);
                    }
                }
                break;
            // Type 3: fall and sideways speed both grow with startCol, so higher layers move
            // faster.
            case 3:
                for (int i = particleConstants[0]; i < count; i++) {
                    Rect r = (Rect)particles.elementAt(i);
                    (r = r).y += (r.startCol + particleConstants[10])
                                    * particleConstants[3];
                    (r = r).x += ((r.startCol + particleConstants[10]) <<
                                    (particleConstants[10]));
                    if ((r.y / particleConstants[1]) >
                        (World.cameraY + GameCanvas.screenHeight
                            - (particleConstants[6] - r.startCol)
                            * particleConstants[15]))
                    {
                        respawn(r);
                    }
                    // Parallax offset: the camera x is scaled by a factor that falls as startCol
                    // rises, so each layer scrolls at a different rate.
                    int xOff = (World.cameraX *
                                (particleConstants[8] - r.startCol)
                                * particleConstants[4]) /
                                particleConstants[13];
                    // Wraps the particle to the other side by a full screen width plus margin when
                    // its parallax-adjusted position leaves the view, so the layer tiles
                    // horizontally.
                    if (((r.x / particleConstants[1]) + xOff) <
                        World.cameraX - particleConstants[1])
                    {
                        (r = r).x += (GameCanvas.screenWidth
                                        + particleConstants[4]) * particleConstants[1];
                    }
                    if (((r.x / particleConstants[1]) + xOff) >
                         World.cameraX + GameCanvas.screenWidth + particleConstants[1])
                    {
                        (r = r).x -= (GameCanvas.screenWidth
                                        + particleConstants[4]) * particleConstants[1];
                    }
                }
                break;
        }
    }
    
    /** {@inheritDoc} */
    @Override
    public final void draw(ScaledGraphics g) {
        // Cancels any current translation so the coordinates below are plain screen pixels.
        g.translate(-g.getOriginX(), -g.getOriginY());
        // Clips to the screen width, with the vertical range set by particleConstants[11] and
        // [12].
        g.setClip(particleConstants[0], particleConstants[11], 
            GameCanvas.screenWidth, 
            particleConstants[12] + GameCanvas.screenHeight);
        switch (kind)
        {
            case 1:
                for (int c = particleConstants[0]; c < count; c++) {
                    Rect pt = (Rect)particles.elementAt(c);
                    // The frame index is phase divided by span / particleConstants[7], which maps
                    // the whole cycle onto particleConstants[7] frames.
                    type1Anim.drawTile(
                        (pt.pad / (pt.span / particleConstants[7])),
                        (pt.x / particleConstants[1]) - World.cameraX,
                        (pt.y / particleConstants[1]) - World.cameraY,
                        particleConstants[0], particleConstants[6], g);
                }
                break;
            case 3:
                for (int c = particleConstants[0]; c < count; c++) {
                    Rect pt = (Rect)particles.elementAt(c);
                    // Layer 0 particles of type 3 are moved by update but never drawn.
                    if (pt.startCol > 0) {
                        // Refreshes the camera and makes sure Scroller.current exists before its
                        // displayY is read for the parallax offset.
                        TileMap.updateCamera();
                        if (Scroller.current == null) {
                            Scroller.current = new Scroller();
                        }
                        int xOff = ((Scroller.current.displayY *
                                    (particleConstants[8] - pt.startCol)
                                    * particleConstants[4]) /
                                    particleConstants[13]) - World.cameraX;
                        // The tile index is the layer itself, so each depth gets its own image
                        // cell.
                        type3Anim.drawTile(pt.startCol,
                            (pt.x / particleConstants[1]) + xOff,
                            (pt.y / particleConstants[1]) - World.cameraY,
                            particleConstants[8], particleConstants[0], g);
                    }
                }
                break;
        }
    }
    
    /**
     * Decodes the three embedded strings that the static block and decodeParticleConstants depend
     * on.
     */
    private static void decodeParticleStrings() {
        encodedType3ImageName = decodeString(new byte[]{});
        encodedType1ImageName = decodeString(new byte[]{});
        encodedParticleData = decodeString(new byte[]{});
    }
    
    /** Respawns particle at new position */
    private void respawn(Rect rect) {
        // x uses the same snapped random spread as the constructor; y is placed relative to
        // centerY rather than the constructor's offset.
        rect.x = (World.cameraX - particleConstants[4] + TrigTables.randomInt(
            ((GameCanvas.screenWidth + particleConstants[5]) / 
                particleConstants[3])) * particleConstants[3])
            * particleConstants[1];
        rect.y = (World.cameraY - GameCanvas.centerY + 
            TrigTables.randomInt(GameCanvas.screenHeight / particleConstants[3])
            * particleConstants[3])
            * particleConstants[1];
        // Only the layer is re-randomized; span, startRow and phase carry over from the previous
        // life.
        if (kind == particleConstants[6])
        {
            rect.startCol = TrigTables.randomInt(particleConstants[6]);
        } else {
            rect.startCol = TrigTables.randomInt(particleConstants[7]);
        }
    }
}
