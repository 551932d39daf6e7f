/*
 * Drives a screen-wide particle layer of one of two kinds, chosen by the constructor byte: kinds 1
 * and 3 each have their own update and draw branch, and any other kind moves and draws nothing.
 * The constructor fills a SyncVector of Point2 particles at random spots around GameState's
 * camera, with coordinates stored multiplied by a table scale factor. update moves each particle
 * and sends it back through resetParticle once it leaves its zone. draw cancels the graphics
 * translation and renders relative to the camera. Class loading decodes the strings and constants,
 * then loads the two images used by the shared, lazily built sprite strips.
 */
package game7;

import javax.microedition.lcdui.Image;

public final class ParticleEffect extends Effect2
{
    /**
     * Selects the update and draw branch; only 1 and 3 have behaviour.
     */
    private byte kind;
    /**
     * Number of particles created and iterated; kind 1 replaces the caller's value with a table
     * entry.
     */
    private int count;
    private SyncVector particles;
    /**
     * Shared by every instance and built on the first kind-3 construction, from the drop image.
     */
    private static SpriteStrip sparkSprite;
    /**
     * Shared by every instance and built on the first kind-1 construction, from the flake image.
     */
    private static SpriteStrip flakeSprite;
    private static Image dropImage;
    private static Image flakeImage;
    
    static {
        // Must run first: initConstants reads stringC, and the image loads below use stringA and
        // stringB.
        initStrings();
        initConstants();
        new KineticScroller();
        ParticleEffect.dropImage = MainGameCanvas.loadImage(ParticleEffect.stringA);
        ParticleEffect.flakeImage = MainGameCanvas.loadImage(ParticleEffect.stringB);
    }
    
    public ParticleEffect(final byte b, final boolean b2, int n) {
        int gm = n;
        this.kind = (byte)ParticleEffect.constantTable[0];
        this.particles = new SyncVector();
        this.kind = b;
        this.count = gm;
        // Kinds 1 and 3 create their shared strip only if it is still null; any other kind keeps
        // the caller's count and builds no strip.
        switch (b) {
            case 3: {
                if (ParticleEffect.sparkSprite == null) {
                    ParticleEffect.sparkSprite = new SpriteStrip(ParticleEffect.dropImage, ParticleEffect.constantTable[3], ParticleEffect.constantTable[3]);
                    break;
                }
                break;
            }
            case 1: {
                // Kind 1 ignores the requested count, and the loop below bounds itself through gm,
                // which is set here as well.
                this.count = gm = ParticleEffect.constantTable[1];
                if (ParticleEffect.flakeSprite == null) {
                    ParticleEffect.flakeSprite = new SpriteStrip(ParticleEffect.flakeImage, ParticleEffect.constantTable[2], ParticleEffect.constantTable[1]);
                    break;
                }
                break;
            }
        }
        // Each particle starts at a random grid-aligned spot: x is the camera x minus a margin
        // plus a random multiple of the step (entry 3), y likewise across the screen height, both
        // multiplied by the scale (entry 1) so movement can use sub-pixel steps. For example, if
        // the step were 4, a random pick of 7 would place the particle 28 pixels past the margin.
        for (n = ParticleEffect.constantTable[0]; n < gm; ++n) {
            final Point2 point2 = new Point2((GameState.cameraX - ParticleEffect.constantTable[4] + TrigTables.nextRandomBelow((MainGameCanvas.screenWidth + ParticleEffect.constantTable[5]) / ParticleEffect.constantTable[3]) * ParticleEffect.constantTable[3]) * ParticleEffect.constantTable[1], (GameState.cameraY - ParticleEffect.constantTable[4] + TrigTables.nextRandomBelow(MainGameCanvas.screenHeight / ParticleEffect.constantTable[3]) * ParticleEffect.constantTable[3]) * ParticleEffect.constantTable[1]);
            // sizeY acts as a layer index: below entry 6 when the kind equals entry 6, otherwise
            // below entry 7; kind 3 uses it for speed, parallax and the sprite row.
            point2.sizeY = (b == ParticleEffect.constantTable[6] ? TrigTables.nextRandomBelow(ParticleEffect.constantTable[6]) : TrigTables.nextRandomBelow(ParticleEffect.constantTable[7]));
            // padding is the length of the animation cycle, a base plus a random amount shifted
            // left; maxLen below is a random starting phase inside that cycle.
            point2.padding = ParticleEffect.constantTable[2] + (TrigTables.nextRandomBelow(ParticleEffect.constantTable[6]) << ParticleEffect.constantTable[8]);
            // Horizontal drift in pixels per update, applied only by kind 1.
            point2.sizeX = TrigTables.randomInRange(ParticleEffect.constantTable[9], ParticleEffect.constantTable[10]);
            point2.maxLen = TrigTables.nextRandomBelow(point2.padding);
            this.particles.addElement(point2);
        }
    }
    
    @Override
    public final void update() {
        switch (this.kind) {
            case 1: {
                for (int i = ParticleEffect.constantTable[0]; i < this.count; ++i) {
                    final Point2 point2 = (Point2)this.particles.elementAt(i);
                    final Point2 point3 = point2;
                    // Adding one scale unit moves the particle down exactly one screen pixel per
                    // update.
                    point3.posY += ParticleEffect.constantTable[1];
                    final Point2 point4 = point2;
                    point4.posX += point2.sizeX * ParticleEffect.constantTable[1];
                    final Point2 point5 = point2;
                    // Advances the animation phase and wraps it back to zero once it reaches the
                    // cycle length in padding.
                    point5.maxLen += ParticleEffect.constantTable[10];
                    if (point2.maxLen >= point2.padding) {
                        point2.maxLen = ParticleEffect.constantTable[0];
                    }
                    // Respawns once the particle falls below a floor that sits higher for smaller
                    // sizeY, or drifts more than half a screen past either side of the view.
                    if (point2.posY / ParticleEffect.constantTable[1] > GameState.cameraY + MainGameCanvas.screenHeight - (ParticleEffect.constantTable[6] - point2.sizeY) * ParticleEffect.constantTable[5] || point2.posX / ParticleEffect.constantTable[1] < GameState.cameraX - MainGameCanvas.halfWidth || point2.posX / ParticleEffect.constantTable[1] > GameState.cameraX + MainGameCanvas.screenWidth + MainGameCanvas.halfWidth) {
                        // Only particles below a fixed height leave an OverlayEntry behind before
                        // being respawned.
                        if (point2.posY / ParticleEffect.constantTable[1] > ParticleEffect.constantTable[14]) {
                            final int n = point2.posX / ParticleEffect.constantTable[1] + GameState.cameraX;
                            final int n2 = point2.posY / ParticleEffect.constantTable[1] + GameState.cameraY;
                            final Point2 point6;
                            (point6 = new Point2(n, n2)).padding = ParticleEffect.constantTable[12];
                            TrigTables.nextRandomBelow(ParticleEffect.constantTable[7]);
                            new OverlayEntry(this, point6, n, n2);
                        }
                        // Reuses the same Point2, so a respawn allocates nothing.
                        this.resetParticle(point2);
                    }
                }
                break;
            }
            case 3: {
                for (int j = ParticleEffect.constantTable[0]; j < this.count; ++j) {
                    final Point2 point7 = (Point2)this.particles.elementAt(j);
                    final Point2 point8 = point7;
                    // Larger sizeY falls faster: y moves (sizeY + entry 10) grid steps, and x
                    // moves by (sizeY + entry 10) shifted left by entry 10, because + binds
                    // tighter than <<.
                    point8.posY += (point7.sizeY + ParticleEffect.constantTable[10]) * ParticleEffect.constantTable[3];
                    final Point2 point9 = point7;
                    point9.posX += point7.sizeY + ParticleEffect.constantTable[10] << ParticleEffect.constantTable[10];
                    // Same floor rule as kind 1, but the per-layer lift is scaled by entry 15.
                    if (point7.posY / ParticleEffect.constantTable[1] > GameState.cameraY + MainGameCanvas.screenHeight - (ParticleEffect.constantTable[6] - point7.sizeY) * ParticleEffect.constantTable[15]) {
                        this.resetParticle(point7);
                    }
                    // Parallax offset proportional to the camera x and to (entry 8 - sizeY), so
                    // layers with smaller sizeY shift further; here it only feeds the wrap tests.
                    final int n3 = GameState.cameraX * (ParticleEffect.constantTable[8] - point7.sizeY) * ParticleEffect.constantTable[4] / ParticleEffect.constantTable[13];
                    // Wraps x by a screen width plus margin in scaled units instead of respawning,
                    // keeping the particle's height and layer.
                    if (point7.posX / ParticleEffect.constantTable[1] + n3 < GameState.cameraX - ParticleEffect.constantTable[1]) {
                        final Point2 point10 = point7;
                        point10.posX += (MainGameCanvas.screenWidth + ParticleEffect.constantTable[4]) * ParticleEffect.constantTable[1];
                    }
                    if (point7.posX / ParticleEffect.constantTable[1] + n3 > GameState.cameraX + MainGameCanvas.screenWidth + ParticleEffect.constantTable[1]) {
                        final Point2 point11 = point7;
                        point11.posX -= (MainGameCanvas.screenWidth + ParticleEffect.constantTable[4]) * ParticleEffect.constantTable[1];
                    }
                }
                break;
            }
        }
    }
    
    @Override
    public final void draw(final ScaledGraphics scaledGraphics) {
        // Cancels any current translation so the coordinates below are raw screen pixels; the clip
        // then starts at y = entry 11 and extends entry 12 pixels beyond the screen height.
        scaledGraphics.translate(-scaledGraphics.getOriginX(), -scaledGraphics.getOriginY());
        scaledGraphics.setClip(ParticleEffect.constantTable[0], ParticleEffect.constantTable[11], MainGameCanvas.screenWidth, ParticleEffect.constantTable[12] + MainGameCanvas.screenHeight);
        switch (this.kind) {
            case 1: {
                for (int i = ParticleEffect.constantTable[0]; i < this.count; ++i) {
                    final Point2 point2 = (Point2)this.particles.elementAt(i);
                    // The sprite row is the phase divided by one entry-7th of the cycle, so the
                    // row steps entry 7 times per cycle; for example, with a cycle of 40 split
                    // into 4, phase 25 gives row 25 / 10 = 2.
                    ParticleEffect.flakeSprite.drawRow(point2.maxLen / (point2.padding / ParticleEffect.constantTable[7]), point2.posX / ParticleEffect.constantTable[1] - GameState.cameraX, point2.posY / ParticleEffect.constantTable[1] - GameState.cameraY, ParticleEffect.constantTable[0], ParticleEffect.constantTable[6], scaledGraphics);
                }
                break;
            }
            case 3: {
                for (int j = ParticleEffect.constantTable[0]; j < this.count; ++j) {
                    final Point2 point3 = (Point2)this.particles.elementAt(j);
                    // Particles on layer 0 keep moving in update but are never drawn.
                    if (point3.sizeY > 0) {
                        GameState.getInstance();
                        // Creates the scroller on demand so secondaryPos can be read even if no
                        // instance exists yet.
                        if (KineticScroller.instance == null) {
                            KineticScroller.instance = new KineticScroller();
                        }
                        // Applies the same parallax factor as update, but scaled from the
                        // scroller's secondaryPos, then subtracts the camera x to get a screen
                        // position.
                        final int n = KineticScroller.instance.secondaryPos * (ParticleEffect.constantTable[8] - point3.sizeY) * ParticleEffect.constantTable[4] / ParticleEffect.constantTable[13] - GameState.cameraX;
                        ParticleEffect.sparkSprite.drawRow(point3.sizeY, n + point3.posX / ParticleEffect.constantTable[1], point3.posY / ParticleEffect.constantTable[1] - GameState.cameraY, ParticleEffect.constantTable[8], ParticleEffect.constantTable[0], scaledGraphics);
                    }
                }
                break;
            }
        }
    }
    
    /**
     * Moves a particle to a fresh random grid spot as the constructor does, except y starts half a
     * screen height above the camera, and re-rolls its layer by the same rule; padding, sizeX and
     * phase are kept.
     */
    private void resetParticle(final Point2 point2) {
        point2.posX = (GameState.cameraX - ParticleEffect.constantTable[4] + TrigTables.nextRandomBelow((MainGameCanvas.screenWidth + ParticleEffect.constantTable[5]) / ParticleEffect.constantTable[3]) * ParticleEffect.constantTable[3]) * ParticleEffect.constantTable[1];
        point2.posY = (GameState.cameraY - MainGameCanvas.halfHeight + TrigTables.nextRandomBelow(MainGameCanvas.screenHeight / ParticleEffect.constantTable[3]) * ParticleEffect.constantTable[3]) * ParticleEffect.constantTable[1];
        if (this.kind == ParticleEffect.constantTable[6]) {
            point2.sizeY = TrigTables.nextRandomBelow(ParticleEffect.constantTable[6]);
            return;
        }
        point2.sizeY = TrigTables.nextRandomBelow(ParticleEffect.constantTable[7]);
    }
    
    /**
     * All four are filled once during class initialisation, before any constructor, update or draw
     * can run.
     */
    private static String stringA;
    private static String stringB;
    private static String stringC;
    private static int[] constantTable;
    
    private static void initStrings() {
        final String s = "";
        ParticleEffect.stringA = decodeString(s.getBytes());
        final String s2 = "";
        ParticleEffect.stringB = decodeString(s2.getBytes());
        final String s3 = "";
        ParticleEffect.stringC = decodeString(s3.getBytes());
    }
    
    /**
     * Takes an encoded payload followed by a two-byte big-endian checksum. Each payload byte is
     * XORed with (i*13) and a key byte, then has a second key byte subtracted, with the key
     * indexes masked to 0..15. The result is returned only if a rolling hash of the decoded bytes
     * (multiplier 31, kept to 16 bits) equals the checksum; otherwise, or if UTF-8 decoding fails,
     * an empty string comes back.
     */
    private static String decodeString(final byte[] array) {
        final int n = array.length - 2;
        final byte[] array2 = new byte[n];
        final byte[] array3 = {};
        for (int i = 0; i < n; ++i) {
            final byte b = array3[(i * 7 + 3 & 0xF)];
            array2[i] = (byte)((array[i] & 0xFF ^ (i * 13 & 0xFF) ^ (b & 0xFF)) - (array3[(i & 0xF)] & 0xFF));
        }
        int n2 = 0;
        for (int j = 0; j < n; ++j) {
            // Masking each step keeps the hash in 0..0xFFFF to match the two checksum bytes; for
            // example, decoded bytes 1 and 2 give (1 * 31) + 2 = 33.
            n2 = (n2 * 31 + (array2[j] & 0xFF) & 0xFFFF);
        }
        final int n3 = (array[n] & 0xFF) << 8 | (array[n + 1] & 0xFF);
        if (n2 != n3) {
            return "";
        }
        try {
            return new String(array2, 0, n, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    private static void initConstants() {
        // Each constant is packed as four chars of the decoded table string
        final String obfuscated = ParticleEffect.stringC;
        // Any characters beyond the last full group of four are ignored.
        final int[] constantTable = new int[obfuscated.length() / 4];
        for (int i = 0; i < constantTable.length; ++i) {
            // Each char fills one byte position, the first being the most significant; for
            // example, chars 0, 0, 1, 2 give (1 << 8) | 2 = 258.
            constantTable[i] = (obfuscated.charAt(i * 4) << 24 | obfuscated.charAt(i * 4 + 1) << 16 | obfuscated.charAt(i * 4 + 2) << 8 | obfuscated.charAt(i * 4 + 3));
        }
        ParticleEffect.constantTable = constantTable;
    }
}
