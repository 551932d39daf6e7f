/*
 * Animates a fixed pool of particles of one of two kinds around the camera. The constructor
 * scatters them on a grid just beyond the view, update moves them each frame, and render draws
 * each one with a shared sprite strip. Positions are stored in Bounds objects scaled by
 * intTable[1], so screen coordinates come from dividing by it and subtracting the camera. Bounds
 * fields are reused: dy as a depth or variant, height as frame cycle length, width as age and dx
 * as velocity. Images load once in the static block, and each strip is built by the first instance
 * of its kind.
 */
package game16;

import javax.microedition.lcdui.Image;

/**
 * Pool of particles of one kind. Particles that leave the view are
 * reset to a new random position instead of being removed.
 */
public final class ParticleEffect extends Entity {
    /**
     * Every tuning constant in this class is read from here, and the static block fills it before
     * any instance field initializer runs.
     */
    private static int[] intTable; // decoded from encodedTextC at class init
    /**
     * Built by the first fire instance and shared by all later ones; sparkSprite follows the same
     * rule for sparkles.
     */
    private static ImageStrip flameSprite;
    private static ImageStrip sparkSprite;
    private static Image flameImage;
    private static Image sparkImage;
    private static String encodedTextA;
    private static String encodedTextB;
    private static String encodedTextC;
    // Particle types
    private static final byte PTYPE_FIRE = 1;
    private static final byte PTYPE_SPARKLE = 3;


    /**
     * Holds count Bounds entries that update and render index directly by position.
     */
    private SyncVector particles;
    /**
     * Placeholders only: the constructor overwrites kind and count before anything reads them.
     */
    private byte kind = (byte) intTable[0];
    private int count = intTable[0];

    static {
        initStrings();
        initIntTable();
        new ScrollPhysics(); // instance discarded
        // The decoded strings A and B serve as the names of the images to load.
        sparkImage = GameScreen.loadImage(encodedTextA);
        flameImage = GameScreen.loadImage(encodedTextB);
    }

    /**
     * For fire, particleCount is replaced by intTable[1] before the loop, so every fire pool has
     * that size. Other kinds keep the caller's count.
     */
    public ParticleEffect(byte type, boolean followCamera, int particleCount) {
        this.kind = type;
        this.count = particleCount;
        particles = new SyncVector();
        // Set up sprite strips for different particle types
        switch (type) {
            case PTYPE_FIRE:
                this.count = particleCount = intTable[1];
                if (flameSprite == null) flameSprite = new ImageStrip(flameImage, intTable[2], intTable[1]);
                break;
            case PTYPE_SPARKLE:
                if (sparkSprite == null) sparkSprite = new ImageStrip(sparkImage, intTable[3], intTable[3]);
                break;
        }
        for (int i = intTable[0]; i < particleCount; i++) {
            // x snaps to a grid: a random cell index times intTable[3], offset from cameraX by
            // intTable[4], then scaled. For example, cameraX 100, offset 16, cell 5 of width 4 and
            // scale 256 give (100 - 16 + 20) * 256 = 26624.
            int px = ((GameData2.cameraX - intTable[4] + TrigTable.randomInt((GameScreen.screenWidth + intTable[5]) / intTable[3]) * intTable[3]) * intTable[1]);
            int py = ((GameData2.cameraY - intTable[4] + TrigTable.randomInt(GameScreen.screenHeight / intTable[3]) * intTable[3]) * intTable[1]);
            Bounds p = new Bounds(px, py);
            // dy later sets the recycle margin and, for sparkles, the sprite row and parallax
            // depth.
            if (type == intTable[6])
                p.dy = TrigTable.randomInt(intTable[6]);
            else
                p.dy = TrigTable.randomInt(intTable[7]);
            p.height = intTable[2] + (TrigTable.randomInt(intTable[6]) << intTable[8]); // frame cycle length
            p.dx = TrigTable.randomRange(intTable[9], intTable[10]); // velocity
            // A random starting age within the cycle keeps the particles from animating in step.
            p.width = TrigTable.randomInt(p.height); // current age
            particles.addElement(p);
        }
    }

    /**
     * Uses the same four-char, high-first packing as Dialog's table.
     */
    private static void initIntTable() {
        String s = encodedTextC;
        intTable = new int[s.length() / 4];
        for (int i = 0; i < intTable.length; i++) {
            intTable[i] = s.charAt(i * 4) << 24
                        | s.charAt(i * 4 + 1) << 16
                        | s.charAt(i * 4 + 2) << 8
                        | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Same scheme as Dialog.decodeString: unmask each byte, check the trailing 16-bit hash, and on
     * any failure return an empty string.
     */
    private static String decodeString(byte[] p) {
        int n = p.length - 2;
        byte[] d = new byte[n];
        byte[] k = new byte[] {};
        for (int i = 0; i < n; i++) {
            int a = p[i] & 0xFF;
            int b = (i * 13) & 0xFF;
            int c = k[(i * 7 + 3) & 0xF] & 0xFF;
            int e = k[i & 0xF] & 0xFF;
            d[i] = (byte) ((((a ^ b) ^ c) - e) & 0xFF);
        }
        int h = 0;
        for (int i = 0; i < n; i++) {
            h = ((h * 31) + (d[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((p[n] & 0xFF) << 8) | (p[n + 1] & 0xFF);
        if (h != stored) return "";
        try {
            return new String(d, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void update() {
        switch (kind) {
            case PTYPE_FIRE:
                for (int i = intTable[0]; i < count; i++) {
                    Bounds p = (Bounds) particles.elementAt(i);
                    // Since positions are scaled by intTable[1], this moves a flame one screen
                    // unit down per frame, while dx sways it sideways.
                    p.y += intTable[1];
                    p.x += p.dx * intTable[1]; // waver left/right
                    // Age advances by intTable[10] and wraps to intTable[0] at the cycle length,
                    // which restarts the flame animation.
                    p.width += intTable[10];
                    if (p.width >= p.height) p.width = intTable[0]; // reset when lifetime expires
                    // Recycle when off-screen
                    if (p.y / intTable[1] > GameData2.cameraY + GameScreen.screenHeight - (intTable[6] - p.dy) * intTable[5]
                            || p.x / intTable[1] < GameData2.cameraX - GameScreen.centerX
                            || p.x / intTable[1] > GameData2.cameraX + GameScreen.screenWidth + GameScreen.centerX) {
                        // A flame passing below the view by a dy-dependent margin, or more than
                        // centerX past either side, is recycled. Only those past intTable[14]
                        // first spawn an OverlayPage at the camera-offset point.
                        if (p.y / intTable[1] > intTable[14]) {
                            int sx = p.x / intTable[1] + GameData2.cameraX;
                            int sy = p.y / intTable[1] + GameData2.cameraY;
                            Bounds o = new Bounds(sx, sy);
                            o.height = intTable[12];
                            TrigTable.randomInt(intTable[7]);
                            new OverlayPage(this, o, sx, sy);
                        }
                        // Recycling reuses the same Bounds, so the pool size and list order never
                        // change.
                        resetParticle(p);
                    }
                }
                break;

            case PTYPE_SPARKLE:
                for (int i = intTable[0]; i < count; i++) {
                    Bounds p = (Bounds) particles.elementAt(i);
                    // Both the fall speed and the sideways drift grow with dy.
                    p.y += (p.dy + intTable[10]) * intTable[3];
                    p.x += (p.dy + intTable[10]) << intTable[10];
                    // Recycle when below screen
                    if (p.y / intTable[1] > GameData2.cameraY + GameScreen.screenHeight - (intTable[6] - p.dy) * intTable[15]) {
                        // Recycled once it falls below the view, with the margin scaled by
                        // intTable[6] minus dy.
                        resetParticle(p);
                    }
                    // Drift with camera parallax
                    int driftX = ((GameData2.cameraX) * (intTable[8] - p.dy) * intTable[4] / intTable[13]);
                    if (p.x / intTable[1] + driftX < GameData2.cameraX - intTable[1]) {
                        // Wrapping by the whole span of screen width plus intTable[4] moves a
                        // sparkle to the opposite edge, which keeps density even while the camera
                        // pans.
                        p.x += (GameScreen.screenWidth + intTable[4]) * intTable[1];
                    }
                    if (p.x / intTable[1] + driftX > GameData2.cameraX + GameScreen.screenWidth + intTable[1]) {
                        p.x -= (GameScreen.screenWidth + intTable[4]) * intTable[1];
                    }
                }
                break;
        }
    }

    @Override
    public void render(ScaledGraphics g) {
        // Clears any translation so drawing uses raw screen coordinates before the clip is set.
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClip(intTable[0], intTable[11], GameScreen.screenWidth, intTable[12] + GameScreen.screenHeight);
        switch (kind) {
            case PTYPE_FIRE:
                for (int i = intTable[0]; i < count; i++) {
                    Bounds p = (Bounds) particles.elementAt(i);
                    // Age divided by the frame length steps through intTable[7] frames per cycle;
                    // for example, cycle 40, 4 frames and age 25 give frame 2.
                    int lifeFrame = p.width / (p.height / intTable[7]);
                    flameSprite.drawRow(lifeFrame, p.x / intTable[1] - GameData2.cameraX,
                            p.y / intTable[1] - GameData2.cameraY,
                            intTable[0], intTable[6], g);
                }
                break;

            case PTYPE_SPARKLE: // sprite position depends on the scroll position
                for (int i = intTable[0]; i < count; i++) {
                    Bounds p = (Bounds) particles.elementAt(i);
                    // Sparkles with dy of zero or less are skipped here but still move in update.
                    if (p.dy <= 0) continue;
                    World.updateCamera();
                    // Created on first need so its currentScrollCross can drive the parallax
                    // below.
                    if (ScrollPhysics.current == null) ScrollPhysics.current = new ScrollPhysics();
                    ScrollPhysics sp = ScrollPhysics.current;
                    // Same parallax formula as update, but driven by currentScrollCross instead of
                    // cameraX.
                    int driftX = (sp.currentScrollCross) * (intTable[8] - p.dy) * intTable[4] / intTable[13] - GameData2.cameraX;
                    // dy selects the strip row, so each depth is drawn with its own sprite.
                    sparkSprite.drawRow(p.dy, driftX + p.x / intTable[1],
                            p.y / intTable[1] - GameData2.cameraY,
                            intTable[8], intTable[0], g);
                }
                break;
        }
    }
    private static void initStrings() {
        encodedTextA = decodeString(new byte[] {});
        encodedTextB = decodeString(new byte[] {});
        encodedTextC = decodeString(new byte[] {});
    }

    /**
     * Respawns on the grid as the constructor does, but offsets y by centerY instead of
     * intTable[4] and redraws only dy, keeping age, cycle and velocity.
     */
    private void resetParticle(Bounds p) {
        p.x = (GameData2.cameraX - intTable[4] + TrigTable.randomInt((GameScreen.screenWidth + intTable[5]) / intTable[3]) * intTable[3]) * intTable[1];
        p.y = (GameData2.cameraY - GameScreen.centerY + TrigTable.randomInt(GameScreen.screenHeight / intTable[3]) * intTable[3]) * intTable[1];
        if (kind == intTable[6]) {
            p.dy = TrigTable.randomInt(intTable[6]);
            return;
        }
        p.dy = TrigTable.randomInt(intTable[7]);
    }
}
