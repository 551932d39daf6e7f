/*
 * Runs a field of particles with one of two behaviours chosen by kind. Kind 1 animates sprites
 * that drift and fall and may spawn a Burst when they leave the view; kind 3 moves frames that
 * wrap sideways with a parallax offset. The static block decodes the image names and an int table
 * and loads both images once, and the constructor builds each shared ImageStrip lazily. The
 * constructor seeds positions around the camera, update moves and recycles particles, and render
 * draws them. Positions are stored multiplied by constants[1] and divided back to pixels for tests
 * and drawing.
 */
package game20;

import javax.microedition.lcdui.Image;

public final class ParticleEffect extends Effect {

    /**
     * Holds one Vec2 per particle; update and render index it up to count, so it must hold at
     * least count elements.
     */
    private SynchronizedVector particles;
    /**
     * Loop bound for every pass; for kind 1 the constructor replaces the requested count with
     * constants[1].
     */
    private int count;
    private byte kind;
    /**
     * Shared by all instances and built only by the first constructor call of the matching kind.
     */
    private static ImageStrip flakeSprite;
    private static ImageStrip bubbleSprite;
    private static Image flakeImage;
    private static Image bubbleImage;
    private static String flakeImageName;
    private static String bubbleImageName;
    private static int guard;
    /**
     * Unpacked from constantsEncoded; every tuning value in this class is read from it by index.
     */
    private static int[] constants;
    private static String constantsEncoded;

    static {
        // initStrings must run first, because initConstants reads the constantsEncoded value it
        // sets.
        initStrings();
        initConstants();
        new ScrollController();
        // The images are loaded before any instance exists, so the lazily built ImageStrips always
        // have a source.
        flakeImage = MainCanvas.loadImage(flakeImageName);
        bubbleImage = MainCanvas.loadImage(bubbleImageName);
    }

    public ParticleEffect(byte kind, boolean flag, int count) {
        this.kind = (byte) constants[0];
        this.count = constants[0];
        this.particles = new SynchronizedVector();



        // Overwrites the defaults assigned just above with the caller's values.
        this.kind = kind;
        this.count = count;
        switch (kind) {
            case 1: {
                // Assigning the parameter as well keeps the seeding loop below in step with the
                // overridden count.
                this.count = count = constants[1];
                if (bubbleSprite == null) {
                    bubbleSprite = new ImageStrip(bubbleImage, constants[2], constants[1]);
                }
                break;
            }
            case 3: {
                if (flakeSprite == null) {
                    flakeSprite = new ImageStrip(flakeImage, constants[3], constants[3]);
                }
                break;
            }
        }
        // Each particle starts on a grid of constants[3] cells across screenWidth + constants[5],
        // shifted left of the camera by constants[4]; for example a cell of 8 and a random pick of
        // 5 puts x at cameraX - constants[4] + 40 pixels before scaling.
        for (int i = constants[0]; i < count; ++i) {
            Vec2 particle = new Vec2((World.cameraX - constants[4] + TrigMath.randomBelow((MainCanvas.screenWidth + constants[5]) / constants[3]) * constants[3]) * constants[1], (World.cameraY - constants[4] + TrigMath.randomBelow(MainCanvas.screenHeight / constants[3]) * constants[3]) * constants[1]);
            // width later serves as the frame index and parallax depth for kind 3, and as a depth
            // in the kind 1 bottom bound.
            if (kind == constants[6]) {
                particle.width = TrigMath.randomBelow(constants[6]);
            } else {
                particle.width = TrigMath.randomBelow(constants[7]);
            }
            // stride is the length of the animation cycle, and cap starts at a random phase below
            // it so particles do not animate in step.
            particle.stride = constants[2] + (TrigMath.randomBelow(constants[6]) << constants[8]);
            particle.height = TrigMath.randomInRange(constants[9], constants[10]);
            particle.cap = TrigMath.randomBelow(particle.stride);
            particles.addElement(particle);
        }
    }

    /**
     * Packs each group of four chars into one int, most significant first; for example chars 0, 0,
     * 1, 2 give 258. Chars left over after the last whole group are ignored.
     */
    private static void initConstants() {

        String s = constantsEncoded;
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            constants[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Undoes a per-byte XOR with a position term and key bytes and then subtracts a key byte. It
     * then checks a rolling 16-bit checksum (times 31) against the last two input bytes. It
     * returns an empty string on a mismatch or an encoding failure.
     */
    private static String decodeString(byte[] enc) {

        int len = enc.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            decoded[i] = (byte) (((enc[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF) & 0xFF);
        }
        int cs = 0;
        for (int j = 0; j < len; j++) {
            cs = (cs * 31 + (decoded[j] & 0xFF)) & 0xFFFF;
        }
        int expected = ((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF);
        if (cs != expected) return "";
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void update() {


        switch (this.kind) {
            case 1: {
                for (int i = constants[0]; i < this.count; ++i) {
                    final Vec2 p = (Vec2) this.particles.elementAt(i);
                    // Moving by constants[1] scaled units is one pixel per tick, and height acts
                    // as a sideways pixel velocity.
                    p.y += constants[1];
                    p.x += p.height * constants[1];
                    // cap advances by constants[10] each tick and wraps back once it reaches
                    // stride, so the animation repeats.
                    p.cap += constants[10];
                    if (p.cap >= p.stride) {
                        p.cap = constants[0];
                    }
                    // A particle is recycled below the view, whose bottom bound rises as
                    // constants[6] - width grows, or once it passes centerX beyond either side.
                    if (p.y / constants[1] > World.cameraY + MainCanvas.screenHeight - (constants[6] - p.width) * constants[5]
                            || p.x / constants[1] < World.cameraX - MainCanvas.centerX || p.x / constants[1] > World.cameraX + MainCanvas.screenWidth + MainCanvas.centerX) {
                        // Only particles whose pixel y exceeds constants[14] spawn a Burst before
                        // being recycled.
                        if (p.y / constants[1] > constants[14]) {
                            final int x = p.x / constants[1] + World.cameraX;
                            final int y = p.y / constants[1] + World.cameraY;
                            final Vec2 burst = new Vec2(x, y);
                            burst.stride = constants[12];
                            TrigMath.randomBelow(constants[7]);
                            new Burst(this, burst, x, y);
                        }
                        // resetParticle rerolls position and width, but stride, height and cap
                        // carry over.
                        this.resetParticle(p);
                    }
                }
                break;
            }
            case 3: {
                for (int i = constants[0]; i < this.count; ++i) {
                    final Vec2 p = (Vec2) this.particles.elementAt(i);
                    // Both speeds grow with width; in the x line the shift binds looser than +, so
                    // it is (width + constants[10]) shifted by constants[10].
                    p.y += (p.width + constants[10]) * constants[3];
                    p.x += p.width + constants[10] << constants[10];
                    if (p.y / constants[1] > World.cameraY + MainCanvas.screenHeight - (constants[6] - p.width) * constants[15]) {
                        this.resetParticle(p);
                    }
                    // The parallax term shrinks as width nears constants[8]. The wrap tests use
                    // the same term, so a particle leaving either side jumps by a full screenWidth
                    // + constants[4] pixels.
                    final int offset = World.cameraX * (constants[8] - p.width) * constants[4] / constants[13];
                    if (p.x / constants[1] + offset < World.cameraX - constants[1]) {
                        p.x += (MainCanvas.screenWidth + constants[4]) * constants[1];
                    }
                    if (p.x / constants[1] + offset > World.cameraX + MainCanvas.screenWidth + constants[1]) {
                        p.x -= (MainCanvas.screenWidth + constants[4]) * constants[1];
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void render(ScaledGraphics g) {

        // Cancels any graphics translation so drawing uses screen coordinates, then clips to the
        // screen width with constants[12] added to the height.
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.setClip(constants[0], constants[11], MainCanvas.screenWidth, constants[12] + MainCanvas.screenHeight);
        switch (this.kind) {
            case 1: {
                for (int i = constants[0]; i < this.count; ++i) {
                    final Vec2 p = (Vec2) this.particles.elementAt(i);
                    // The frame is cap divided by stride / constants[7], which spreads one cycle
                    // over constants[7] frames; for example a stride of 40 with 4 frames shows
                    // frame 2 at cap 20.
                    ParticleEffect.bubbleSprite.drawFrame(p.cap / (p.stride / constants[7]), p.x / constants[1] - World.cameraX, p.y / constants[1] - World.cameraY, constants[0], constants[6], g);
                }
                break;
            }
            case 3: {
                for (int i = constants[0]; i < this.count; ++i) {
                    final Vec2 p = (Vec2) this.particles.elementAt(i);
                    // Particles with width 0 are skipped in kind 3.
                    if (p.width > 0) {
                        World.refreshWorld();
                        // Created on demand so the curY read below never hits null.
                        if (ScrollController.current == null) {
                            ScrollController.current = new ScrollController();
                        }
                        final int offset = ScrollController.current.curY * (constants[8] - p.width) * constants[4] / constants[13] - World.cameraX;
                        // width picks the frame, so it ties the frame to the parallax depth.
                        ParticleEffect.flakeSprite.drawFrame(p.width, offset + p.x / constants[1], p.y / constants[1] - World.cameraY, constants[8], constants[0], g);
                    }
                }
                break;
            }
        }
    }

    /**
     * Each call decodes one embedded byte array into a static string used by the static block.
     */
    private static void initStrings() {
        flakeImageName = decodeString(new byte[]{});
        bubbleImageName = decodeString(new byte[]{});
        constantsEncoded = decodeString(new byte[]{});
    }

    /**
     * Re-seeds like the constructor, except that y starts centerY above the camera instead of
     * constants[4].
     */
    private void resetParticle(Vec2 v) {
        v.x = (World.cameraX - constants[4] + TrigMath.randomBelow((MainCanvas.screenWidth + constants[5]) / constants[3]) * constants[3]) * constants[1];
        v.y = (World.cameraY - MainCanvas.centerY + TrigMath.randomBelow(MainCanvas.screenHeight / constants[3]) * constants[3]) * constants[1];
        if (this.kind == constants[6]) {
            v.width = TrigMath.randomBelow(constants[6]);
        } else {
            v.width = TrigMath.randomBelow(constants[7]);
        }
    }
}
