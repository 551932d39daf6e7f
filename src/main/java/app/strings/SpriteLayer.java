/*
 * Particle layer that runs in one of two modes chosen at construction: mode 1 draws frames from
 * fireAnim and mode 3 from smokeAnim, while any other mode still creates particles that update and
 * draw leave untouched. The constructor scatters count Region particles on a grid around the
 * camera. Each frame, update moves every particle and recycles any that leave the view through
 * resetParticle, and draw paints them in screen space. The image sheets and TileSheets are static
 * and shared by all instances, and the class initializer sets up the strings, constants and images
 * before any constructor reads them.
 */
package app.strings;

import javax.microedition.lcdui.Image;

public final class SpriteLayer extends Actor {

    /**
     * Loop bound for update and draw; mode 1 replaces the constructor argument with constants[1].
     */
    private int count;
    /**
     * Holds Region objects whose fields are reused as particle state: x and y are positions scaled
     * by constants[1], minY is a random variant that mode 3 also uses as its frame index, minX is
     * a horizontal step, maxY is an animation period and maxX is a counter inside that period.
     */
    private SyncVector particles;
    private byte mode;
    private static Image smokeSheet;
    private static Image fireSheet;
    /**
     * Each TileSheet is built lazily by the first constructor of its mode and then shared; draw in
     * a mode expects that mode's sheet to exist.
     */
    private static TileSheet smokeAnim;
    private static TileSheet fireAnim;

    public SpriteLayer(final byte type, final boolean flag, int count) {
        this.mode = (byte) constants[0];
        this.count = constants[0];
        this.particles = new SyncVector();
        // The defaults set above are replaced here, and count comes from the argument unless mode
        // 1 overrides it below.
        this.mode = type;
        this.count = count;
        switch (this.mode) {
            case 3: {
                if (SpriteLayer.smokeAnim == null) {
                    SpriteLayer.smokeAnim = new TileSheet(SpriteLayer.smokeSheet, constants[3], constants[3]);
                    break;
                }
                break;
            }
            case 1: {
                // Also assigns the local variable, so the seeding loop creates exactly
                // constants[1] particles, matching this.count.
                this.count = count = constants[1];
                if (SpriteLayer.fireAnim != null) {
                    break;
                }
                SpriteLayer.fireAnim = new TileSheet(SpriteLayer.fireSheet, constants[2], constants[1]);
                break;
            }
        }
        for (int i = constants[0]; i < count; ++i) {
            // Positions snap to a grid of constants[3] steps starting constants[4] left of and
            // above the camera, then are multiplied by constants[1] into stored scale; with a step
            // of 8, a roll of 5 lands 40 pixels past the start.
            final Region p = new Region((Assets.cameraX - constants[4] + TrigTable.randomInt((MainCanvas.screenWidth + constants[5]) / constants[3]) * constants[3]) * constants[1], (Assets.cameraY - constants[4] + TrigTable.randomInt(MainCanvas.screenHeight / constants[3]) * constants[3]) * constants[1]);
            if (type == constants[6]) {
                p.minY = TrigTable.randomInt(constants[6]);
            } else {
                p.minY = TrigTable.randomInt(constants[7]);
            }
            // maxY starts at constants[2] and grows in steps of 1 << constants[8]; maxX starts at
            // a random phase below it, so the particles do not animate in step.
            p.maxY = constants[2] + (TrigTable.randomInt(constants[6]) << constants[8]);
            p.minX = TrigTable.randomRange(constants[9], constants[10]);
            p.maxX = TrigTable.randomInt(p.maxY);
            this.particles.addElement(p);
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, an empty string is returned on mismatch.
    private static String decodeString(final byte[] encoded) {
        if (SpriteLayer.opaqueCheck != SpriteLayer.opaqueCheck) {
            SpriteLayer.opaqueCheck = SpriteLayer.opaqueCheck;
        }
        // The last two bytes are not decoded; they hold the expected checksum that is read after
        // the loop.
        final int dataLen = encoded.length - 2;
        final byte[] out = new byte[dataLen];
        final byte[] key = {};
        for (int i = 0; i < dataLen; ++i) {
            // Each byte is XORed with the low byte of i*13 and with one key byte, and then a
            // second key byte is subtracted; both key indexes are masked to 0..15.
            final int decoded = ((encoded[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF);
            out[i] = (byte) (decoded & 0xFF);
        }
        int sum = 0;
        for (int j = 0; j < dataLen; ++j) {
            // Rolling hash over the decoded bytes, cut to 16 bits at every step so it can match
            // the two stored bytes.
            sum = (31 * sum + (out[j] & 0xFF) & 0xFFFF);
        }
        // The stored checksum is big-endian, so the first trailing byte is the high half.
        final int stored = (encoded[dataLen] & 0xFF) << 8 | (encoded[dataLen + 1] & 0xFF);
        if (sum != stored) {
            return "";
        }
        // A failed UTF-8 conversion also returns the empty string instead of throwing.
        try {
            return new String(out, 0, dataLen, "UTF-8");
        }
        catch (final Exception ex) {
            return "";
        }
    }

    /**
     * Mode 1 particles move down by constants[1] and sideways by minX, advance maxX and wrap it at
     * maxY; once a particle passes a lower bound set by its minY, or drifts more than half a
     * screen past either side, it may spawn a FallbackEntry and is then reset. Mode 3 particles
     * fall and drift faster as minY grows, and they wrap horizontally.
     */
    @Override
    public final void update() {
        switch (this.mode) {
            case 1: {
                for (int i = constants[0]; i < this.count; ++i) {
                    final Region p = (Region) this.particles.elementAt(i);
                    p.y += constants[1];
                    p.x += p.minX * constants[1];
                    p.maxX += constants[10];
                    if (p.maxX >= p.maxY) {
                        p.maxX = constants[0];
                    }
                    if (p.y / constants[1] > Assets.cameraY + MainCanvas.screenHeight - (constants[6] - p.minY) * constants[5] || p.x / constants[1] < Assets.cameraX - MainCanvas.halfWidth || p.x / constants[1] > Assets.cameraX + MainCanvas.screenWidth + MainCanvas.halfWidth) {
                        // Only particles below row constants[14] spawn the extra entry; the
                        // FallbackEntry reference is not kept here and receives this layer and the
                        // new Region.
                        if (p.y / constants[1] > constants[14]) {
                            final int px = p.x / constants[1] + Assets.cameraX;
                            final int py = p.y / constants[1] + Assets.cameraY;
                            final Region r2 = new Region(px, py);
                            r2.maxY = constants[12];
                            TrigTable.randomInt(constants[7]);
                            new FallbackEntry(this, r2, px, py);
                        }
                        this.resetParticle(p);
                    }
                }
                break;
            }
            case 3: {
                for (int i = constants[0]; i < this.count; ++i) {
                    final Region p = (Region) this.particles.elementAt(i);
                    p.y += (p.minY + constants[10]) * constants[3];
                    p.x += p.minY + constants[10] << constants[10];
                    if (p.y / constants[1] > Assets.cameraY + MainCanvas.screenHeight - (constants[6] - p.minY) * constants[15]) {
                        this.resetParticle(p);
                    }
                    // dx is a parallax shift that grows with cameraX and shrinks as minY
                    // approaches constants[8]; the wrap tests compare the shifted position with
                    // the view edges.
                    final int dx = Assets.cameraX * (constants[8] - p.minY) * constants[4] / constants[13];
                    if (p.x / constants[1] + dx < Assets.cameraX - constants[1]) {
                        // Shifting by the screen width plus constants[4] brings the particle back
                        // in from the opposite edge.
                        p.x += (MainCanvas.screenWidth + constants[4]) * constants[1];
                    }
                    if (p.x / constants[1] + dx > Assets.cameraX + MainCanvas.screenWidth + constants[1]) {
                        p.x -= (MainCanvas.screenWidth + constants[4]) * constants[1];
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void draw(final ScaledGraphics g) {
        // Resets the translation to zero, because positions are turned into screen space by
        // subtracting the camera, and then clips to the full screen width starting at row
        // constants[11].
        g.translate(-g.getScaledTranslateX(), -g.getScaledTranslateY());
        g.setClip(constants[0], constants[11], MainCanvas.screenWidth, constants[12] + MainCanvas.screenHeight);
        switch (this.mode) {
            case 1: {
                for (int i = constants[0]; i < this.count; ++i) {
                    final Region p = (Region) this.particles.elementAt(i);
                    // frameIndex is maxX / (maxY / constants[7]), so as maxX runs from 0 toward
                    // maxY the frame climbs from 0 to about constants[7] - 1.
                    final int range = p.maxY / constants[7];
                    int frameIndex = p.maxX / range;
                    final int sx = p.x / constants[1] - Assets.cameraX;
                    final int sy = p.y / constants[1] - Assets.cameraY;
                    SpriteLayer.fireAnim.drawFrame(frameIndex, sx, sy, constants[0], constants[6], g);
                }
                break;
            }
            case 3: {
                for (int i = constants[0]; i < this.count; ++i) {
                    final Region p = (Region) this.particles.elementAt(i);
                    // Only particles with a positive minY are painted, and minY also selects the
                    // smokeAnim frame.
                    if (p.minY > 0) {
                        Assets.prepareFrame();
                        // The shared FlingScroller is created on first use, so the displayY read
                        // below has an instance to read from.
                        if (FlingScroller.shared == null) {
                            FlingScroller.shared = new FlingScroller();
                        }
                        final int dx = FlingScroller.shared.displayY * (constants[8] - p.minY) * constants[4] / constants[13];
                        final int sx = dx - Assets.cameraX + p.x / constants[1];
                        final int sy = p.y / constants[1] - Assets.cameraY;
                        SpriteLayer.smokeAnim.drawFrame(p.minY, sx, sy, constants[8], constants[0], g);
                    }
                }
                break;
            }
        }
    }

    /**
     * Re-rolls position and minY as the constructor does, except that y starts half a screen above
     * the camera; maxY, minX and maxX keep their values, so the animation period and drift carry
     * over.
     */
    private void resetParticle(final Region p) {
        p.x = (Assets.cameraX - constants[4] + TrigTable.randomInt((MainCanvas.screenWidth + constants[5]) / constants[3]) * constants[3]) * constants[1];
        p.y = (Assets.cameraY - MainCanvas.halfHeight + TrigTable.randomInt(MainCanvas.screenHeight / constants[3]) * constants[3]) * constants[1];
        if (this.mode == constants[6]) {
            p.minY = TrigTable.randomInt(constants[6]);
        } else {
            p.minY = TrigTable.randomInt(constants[7]);
        }
    }

    private static int opaqueCheck;

    private static int[] constants;

    private static String encodedA;

    // Unpacks four chars per int from the decoded constant string.
    private static void initConstants() {
        if (SpriteLayer.opaqueCheck != SpriteLayer.opaqueCheck) {
            SpriteLayer.opaqueCheck = SpriteLayer.opaqueCheck;
        }
        // Reads encodedC, so initStrings must have run first.
        final String packed = SpriteLayer.encodedC;
        // Chars past the last multiple of four are ignored; each char is shifted into one byte, so
        // chars above 0xFF would overlap their neighbours. For example, the chars 0, 0, 1, 2 pack
        // to 258.
        final int count = packed.length() / 4;
        SpriteLayer.constants = new int[count];
        for (int i = 0; i < count; ++i) {
            SpriteLayer.constants[i] = (packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3));
        }
    }

    private static String encodedB;

    private static String encodedC;

    /**
     * Fills the encoded fields: encodedA and encodedB are passed to MainCanvas.loadImage in the
     * static block, and encodedC feeds initConstants.
     */
    private static void initStrings() {
        if (SpriteLayer.opaqueCheck != SpriteLayer.opaqueCheck) {
            SpriteLayer.opaqueCheck = SpriteLayer.opaqueCheck;
        }
        SpriteLayer.encodedA = decodeString(new byte[] {
        });
        SpriteLayer.encodedB = decodeString(new byte[] {
        });
        SpriteLayer.encodedC = decodeString(new byte[] {
        });
    }

    static {
        // The order matters here: strings first, then constants, then the image loads that read
        // encodedA and encodedB.
        initStrings();
        initConstants();
        new FlingScroller();
        SpriteLayer.smokeSheet = MainCanvas.loadImage(SpriteLayer.encodedA);
        SpriteLayer.fireSheet = MainCanvas.loadImage(SpriteLayer.encodedB);
    }
}
