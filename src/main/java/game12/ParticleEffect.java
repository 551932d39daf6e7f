/*
 * Particle layer task holding Point2 particles scattered around the camera view, which update
 * moves each frame and draw paints, for kind 1 with the large sprite strip and kind 3 with the
 * small one; other kinds do nothing. The static block decodes the image names and the numbers
 * table before loading both images, so any constructor already sees them. Particle coordinates are
 * stored multiplied by numbers[1] and divided back before being compared with the camera or drawn.
 * Particles leaving their band are re-seeded by resetParticle, and kind 1 particles deep enough
 * may spawn a Splash first.
 */
package game12;

import javax.microedition.lcdui.Image;

public final class ParticleEffect
        extends Task {
    private static String smallImageName;
    private int count;
    private SyncVector particles;
    private static ImageStrip largeSprite;
    private static int[] numbers;
    private static Image largeImage;
    private static Image smallImage;
    private byte kind;
    private static String largeImageName;
    // Always equal to itself, so the blocks it guards never run.
    private static int guard;
    private static ImageStrip smallSprite;
    private static String numbersData;

    static {
        // Must precede initNumbers, which reads numbersData set here.
        initStrings();
        initNumbers();
        new Scroller();
        smallImage = GameView.loadImage(smallImageName);
        largeImage = GameView.loadImage(largeImageName);
    }

    public ParticleEffect(byte kind2, boolean flipX, int count2) {
        this.kind = (byte) numbers[0];
        this.count = numbers[0];
        this.particles = new SyncVector();
        this.kind = kind2;
        this.count = count2;
        // Kind 1 replaces the requested count with numbers[1], and the spawn loop below uses that
        // replaced value.
        switch (kind2) {
            case 1: {
                count2 = numbers[1];
                this.count = count2;
                // Sprite strips are static, so the first instance of each kind builds one that
                // every later instance shares.
                if (largeSprite == null) {
                    ParticleEffect.largeSprite = new ImageStrip(largeImage, numbers[2], numbers[1]);
                }
                break;
            }
            case 3: {
                if (smallSprite != null) break;
                ParticleEffect.smallSprite = new ImageStrip(smallImage, numbers[3], numbers[3]);
                break;
            }
            default:
                break;
        }
        for (int i = numbers[0]; i < count2; i++) {
            // Each coordinate picks a random cell of size numbers[3], so spawn points snap to that
            // grid, then is scaled by numbers[1].
            Point2 p = new Point2((World.cameraX - numbers[4] + TrigLookup.randomBelow((GameView.screenWidth + numbers[5]) / numbers[3]) * numbers[3]) * numbers[1], (World.cameraY - numbers[4] + TrigLookup.randomBelow(GameView.screenHeight / numbers[3]) * numbers[3]) * numbers[1]);
            // offsetX acts as a depth value: update uses it in the bottom limit and the parallax
            // shift, and kind 3 draws it as the tile index.
            if (kind2 == numbers[6]) {
                p.offsetX = TrigLookup.randomBelow(numbers[6]);
            } else {
                p.offsetX = TrigLookup.randomBelow(numbers[7]);
            }
            // extra is the length of the animation cycle, and capacity below is the phase counter
            // inside it.
            p.extra = numbers[2] + (TrigLookup.randomBelow(numbers[6]) << numbers[8]);
            // offsetY is horizontal drift, added to x on every kind 1 update.
            p.offsetY = TrigLookup.randomRange(numbers[9], numbers[10]);
            // A random starting phase in [0, extra) keeps particles from animating in step.
            p.capacity = TrigLookup.randomBelow(p.extra);
            this.particles.addElement(p);
        }
    }

    // Packs every four chars of the decoded text into one int.
    private static void initNumbers() {
        if (guard != guard) {
        }
        String data2 = numbersData;
        // Integer division drops any trailing one to three chars that do not make a full group.
        int count = data2.length() / 4;
        ParticleEffect.numbers = new int[count];
        for (int i = 0; i < count; i++) {
            ParticleEffect.numbers[i] = (data2.charAt(i * 4) << 24) | (data2.charAt(i * 4 + 1) << 16) | (data2.charAt(i * 4 + 2) << 8) | data2.charAt(i * 4 + 3);
        }
    }

    // Decodes a byte string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] buf) {
        if (guard != guard) {
        }
        // The last two bytes hold a 16-bit checksum, high byte first, and are not decoded.
        int len = buf.length - 2;
        byte[] result = new byte[len];
        byte[] keys = {};
        // Each byte is XORed with (i*13)&255 and with the key at (i*7+3)&15, then has the key at
        // i&15 subtracted, all kept to 8 bits.
        for (int i = 0; i < len; i++) {
            result[i] = (byte) ((((buf[i] & 255) ^ ((i * 13) & 255)) ^ (keys[((i * 7) + 3) & 15] & 255)) - (keys[i & 15] & 255) & 255);
        }
        int hash = 0;
        int i2 = 0;
        while (i2 < len) {
            // Rolling hash with multiplier 31 kept to 16 bits; bytes 1,2 give 1, then 1*31+2 = 33.
            hash = ((hash * 31) + (result[i2] & 255)) & 65535;
            i2++;
        }
        int storedHash = ((buf[len] & 255) << 8) | (buf[len + 1] & 255);
        if (hash != storedHash) {
            return "";
        }
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void update() {
        if (guard != guard) {
        }
        switch (this.kind) {
            case 1: {
                // Only the first count elements are visited, the count fixed by the constructor.
                for (int i = numbers[0]; i < this.count; i++) {
                    Point2 p = (Point2) this.particles.elementAt(i);
                    // Adding numbers[1] to a scaled coordinate moves the particle one unscaled
                    // unit per update.
                    p.y += numbers[1];
                    p.x += p.offsetY * numbers[1];
                    // The phase advances by numbers[10] and wraps to numbers[0] once it reaches
                    // extra, and draw turns it into a frame.
                    p.capacity += numbers[10];
                    if (p.capacity >= p.extra) {
                        p.capacity = numbers[0];
                    }
                    // Recycled when below a bottom limit that rises with lower offsetX, or more
                    // than halfWidth outside either side of the view.
                    if (p.y / numbers[1] > World.cameraY + GameView.screenHeight - (numbers[6] - p.offsetX) * numbers[5] || p.x / numbers[1] < World.cameraX - GameView.halfWidth || p.x / numbers[1] > World.cameraX + GameView.screenWidth + GameView.halfWidth) {
                        // Only particles past numbers[14] leave a Splash, and it is placed at the
                        // unscaled x and y with the camera offset added.
                        if (p.y / numbers[1] > numbers[14]) {
                            int splashX = p.x / numbers[1] + World.cameraX;
                            int splashY = p.y / numbers[1] + World.cameraY;
                            Point2 origin = new Point2(splashX, splashY);
                            origin.extra = numbers[12];
                            TrigLookup.randomBelow(numbers[7]);
                            new Splash(this, origin, splashX, splashY);
                        }
                        resetParticle(p);
                    }
                }
                return;
            }
            case 3: {
                for (int i = numbers[0]; i < this.count; i++) {
                    Point2 p = (Point2) this.particles.elementAt(i);
                    // Both axes advance by offsetX + numbers[10], so a higher offsetX falls and
                    // drifts faster.
                    p.y += (p.offsetX + numbers[10]) * numbers[3];
                    p.x += (p.offsetX + numbers[10]) << numbers[10];
                    if (p.y / numbers[1] > World.cameraY + GameView.screenHeight - (numbers[6] - p.offsetX) * numbers[15]) {
                        resetParticle(p);
                    }
                    // Parallax shift: cameraX scaled by (numbers[8] - offsetX) * numbers[4] /
                    // numbers[13], so each depth value moves at its own rate.
                    int receiver = (World.cameraX * (numbers[8] - p.offsetX) * numbers[4]) / numbers[13];
                    // Particles drifting past either side are moved by a whole screen width plus
                    // numbers[4], wrapping them to the other side.
                    if (p.x / numbers[1] + receiver < World.cameraX - numbers[1]) {
                        p.x += (GameView.screenWidth + numbers[4]) * numbers[1];
                    }
                    if (p.x / numbers[1] + receiver > World.cameraX + GameView.screenWidth + numbers[1]) {
                        p.x -= (GameView.screenWidth + numbers[4]) * numbers[1];
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        smallImageName = decodeString(new byte[]{});
        largeImageName = decodeString(new byte[]{});
        ParticleEffect.numbersData = decodeString(new byte[]{});
    }

    @Override
    public final void draw(ScaledGraphics g) {
        if (guard != guard) {
        }
        // Cancels the current translation so the coordinates below are screen coordinates.
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.setClip(numbers[0], numbers[11], GameView.screenWidth, numbers[12] + GameView.screenHeight);
        switch (this.kind) {
            case 1: {
                for (int i = numbers[0]; i < this.count; i++) {
                    Point2 p = (Point2) this.particles.elementAt(i);
                    // Frame index is the phase divided by extra / numbers[7], mapping one cycle
                    // onto that many frames, at the position relative to the camera.
                    largeSprite.drawTile(p.capacity / (p.extra / numbers[7]), p.x / numbers[1] - World.cameraX, p.y / numbers[1] - World.cameraY, numbers[0], numbers[6], g);
                }
                return;
            }
            case 3: {
                for (int i = numbers[0]; i < this.count; i++) {
                    Point2 p;
                    // Particles with offsetX of zero or less are skipped.
                    if ((p = (Point2) this.particles.elementAt(i)).offsetX > 0) {
                        // The shared Scroller is refreshed, and created if absent, before its
                        // secondaryDisplay is read.
                        AssetTable.updateScroll();
                        if (Scroller.sharedInstance == null) {
                            Scroller.sharedInstance = new Scroller();
                        }
                        // The same parallax formula as update, but driven by secondaryDisplay and
                        // offset by cameraX.
                        int rain = (Scroller.sharedInstance.secondaryDisplay * (numbers[8] - p.offsetX) * numbers[4]) / numbers[13] - World.cameraX;
                        smallSprite.drawTile(p.offsetX, rain + p.x / numbers[1], p.y / numbers[1] - World.cameraY, numbers[8], numbers[0], g);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Re-seeds only position and depth, like the constructor except that y starts from cameraY
     * minus halfHeight; phase, cycle length and drift are kept.
     */
    private void resetParticle(Point2 p) {
        if (guard != guard) {
        }
        p.x = (World.cameraX - numbers[4] + TrigLookup.randomBelow((GameView.screenWidth + numbers[5]) / numbers[3]) * numbers[3]) * numbers[1];
        p.y = (World.cameraY - GameView.halfHeight + TrigLookup.randomBelow(GameView.screenHeight / numbers[3]) * numbers[3]) * numbers[1];
        if (this.kind == numbers[6]) {
            p.offsetX = TrigLookup.randomBelow(numbers[6]);
        } else {
            p.offsetX = TrigLookup.randomBelow(numbers[7]);
        }
    }
}
