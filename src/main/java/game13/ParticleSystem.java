/*
 * Keeps a list of Point2 particles for one Actor and, depending on mode, moves them each frame and
 * draws them as rows of a TileStrip. Static setup fills three strings, packs one of them into the
 * numbers table that every formula reads, and loads two images by the other two names. Positions
 * are stored multiplied by numbers[1] and divided again wherever they meet the camera or the
 * screen. Modes 1 and 3 each have their own strip, motion and respawn rule; other modes create
 * particles that update and draw leave untouched.
 */
package game13;

import javax.microedition.lcdui.Image;

public final class ParticleSystem extends Actor {
    /**
     * Selects the branch in update and draw; the constructor always overwrites this initial value,
     * which is readable because the static block has already run.
     */
    private byte mode = (byte) numbers[0];
    /**
     * Both loops read particles by index up to this count, so it must not exceed the list size.
     */
    private int count = numbers[0];
    private SyncVector particles = new SyncVector();

    /**
     * Built by the first mode-1 constructor and then shared by every instance, as is the mode-3
     * strip below.
     */
    private static TileStrip bigSprite;
    private static TileStrip smallSpriteFrames;

    private static Image smallSprite;
    private static String smallSpriteName = "";
    private static Image spriteImage;
    private static String spriteImageName = "";
    private static String numbersText = "";
    private static int[] numbers;

    private static int opGuard;

    static {
        // Order matters: the strings must exist before initNumbers packs numbersText and before
        // the images are loaded by name.
        initStrings();
        initNumbers();
        new ScrollPhysics();
        smallSprite = MainCanvas.loadImage(smallSpriteName);
        spriteImage = MainCanvas.loadImage(spriteImageName);
    }

    public ParticleSystem(byte mode2, boolean flipX, int count2) {
        int index;
        Point2 particle;
        this.mode = mode2;
        this.count = count2;
        switch (mode2) {
            case 1:
                // count2 is overwritten too, so the creation loop uses the replaced count.
                this.count = count2 = numbers[1];
                if (bigSprite == null) {
                    bigSprite = new TileStrip(spriteImage, numbers[2], numbers[1]);
                }
                break;

            case 3:
                if (smallSpriteFrames == null) {
                    smallSpriteFrames = new TileStrip(smallSprite, numbers[3], numbers[3]);
                }
                break;
        }
        index = numbers[0];
        while (index < count2) {
            // x starts numbers[4] left of the camera and steps in multiples of numbers[3] across
            // the screen width plus numbers[5]; y steps the same way down the screen height; both
            // are then scaled by numbers[1].
            particle = new Point2(
                (World.cameraX - numbers[4] + TrigMath.randomBelow((MainCanvas.screenWidth + numbers[5]) / numbers[3])
                    * numbers[3]) * numbers[1],
                (World.cameraY - numbers[4] + TrigMath.randomBelow(MainCanvas.screenHeight / numbers[3])
                    * numbers[3]) * numbers[1]);
            if (mode2 == numbers[6]) {
                particle.height = TrigMath.randomBelow(numbers[6]);
            } else {
                particle.height = TrigMath.randomBelow(numbers[7]);
            }
            // radius starts as a random value bounded by depth; mode 1 later advances it and wraps
            // it back once it reaches depth.
            particle.depth = numbers[2] + (TrigMath.randomBelow(numbers[6]) << numbers[8]);
            particle.width = TrigMath.randomRange(numbers[9], numbers[10]);
            particle.radius = TrigMath.randomBelow(particle.depth);
            this.particles.addElement(particle);
            index++;
        }
    }

    // Packs every four chars of the decoded text into one int.
    private static void initNumbers() {
        if (opGuard != opGuard) {
        }
        int idx = 0;
        String data = numbersText;
        int count = data.length() / 4;
        numbers = new int[count];
        while (idx < count) {
            // Chars are packed big-endian, first char in the top byte: codes 0, 0, 1, 2 give 258.
            // A trailing group of fewer than four chars is dropped.
            numbers[idx] = (data.charAt(idx * 4) << 24) | (data.charAt((idx * 4) + 1) << 16)
                | (data.charAt((idx * 4) + 2) << 8) | data.charAt((idx * 4) + 3);
            idx++;
        }
    }

    // Decodes the bytes and checks them against the trailing 16-bit checksum; returns "" on mismatch.
    private static String decodeString(byte[] data) {
        if (opGuard != opGuard) {
        }
        int k;
        int j;
        int len = data.length - 2;
        byte[] tmp = new byte[len];
        byte[] key = new byte[]{};
        int next = 0;
        while (true) {
            k = next;
            if (k >= len) {
                break;
            }
            j = k * 13;
            // Each payload byte is XORed with the low byte of k * 13 and a key byte at (k * 7 + 3)
            // & 15, then the key byte at k & 15 is subtracted; the cast keeps eight bits.
            tmp[k] = (byte) ((((data[k] & 255) ^ (j & 255)) ^ (key[((k * 7) + 3) & 15] & 255))
                - (key[k & 15] & 255));
            next = k + 1;
        }
        k = 0;
        j = 0;
        while (j < len) {
            // Rolling hash over the unsigned payload bytes with multiplier 31, masked to 16 bits
            // each step; it must equal the big-endian value in the last two bytes.
            k = ((k * 31) + (tmp[j] & 255)) & 65535;
            j++;
        }
        j = ((data[len] & 255) << 8) | (data[len + 1] & 255);
        if (k != j) {
            return "";
        }
        try {
            return new String(tmp, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void update() {
        if (opGuard != opGuard) {
        }
        switch (this.mode) {
            case 1:
                ParticleSystem self = this;
                int index = numbers[0];
                while (index < self.count) {
                    Point2 particle = (Point2) self.particles.elementAt(index);
                    Point2 p = particle;
                    // Adding numbers[1] to a scaled coordinate moves it one unit on screen, so y
                    // falls one unit per frame and x drifts by width units.
                    particle.y += numbers[1];
                    p.x += p.width * numbers[1];
                    p.radius += numbers[10];
                    if (p.radius >= p.depth) {
                        p.radius = numbers[0];
                    }
                    // A particle is out once it passes the screen bottom, raised by (numbers[6] -
                    // height) * numbers[5], or strays more than half a screen width past either
                    // side.
                    if (p.y / numbers[1] > (World.cameraY + MainCanvas.screenHeight) - ((numbers[6] - p.height) * numbers[5])
                        || p.x / numbers[1] < World.cameraX - MainCanvas.halfWidth
                        || p.x / numbers[1] > (World.cameraX + MainCanvas.screenWidth) + MainCanvas.halfWidth) {
                        if (p.y / numbers[1] > numbers[14]) {
                            int burstX = p.x / numbers[1] + World.cameraX;
                            int burstY = p.y / numbers[1] + World.cameraY;
                            Point2 burstParticle = new Point2(burstX, burstY);
                            burstParticle.depth = numbers[12];
                            TrigMath.randomBelow(numbers[7]);
                            new SubComponent(self, burstParticle, burstX, burstY);
                        }
                        self.resetParticle(p);
                    }
                    index++;
                }
                return;

            case 3:
                int i3 = numbers[0];
                while (i3 < this.count) {
                    Point2 particle = (Point2) this.particles.elementAt(i3);
                    Point2 p = particle;
                    // Speed grows with height: both axes move by height + numbers[10], y
                    // multiplied by numbers[3] and x shifted left by numbers[10].
                    particle.y += (p.height + numbers[10]) * numbers[3];
                    p.x += (p.height + numbers[10]) << numbers[10];
                    if (p.y / numbers[1] > (World.cameraY + MainCanvas.screenHeight)
                        - ((numbers[6] - p.height) * numbers[15])) {
                        resetParticle(p);
                    }
                    // Parallax offset from camera x, weighted by numbers[8] - height, so each
                    // height layer shifts by a different amount.
                    int deltaX = (World.cameraX * (numbers[8] - p.height) * numbers[4])
                        / numbers[13];
                    // Leaving by more than numbers[1] on one side moves x across by the screen
                    // width plus numbers[4], so the layer wraps instead of respawning.
                    if ((p.x / numbers[1]) + deltaX < World.cameraX - numbers[1]) {
                        p.x += (MainCanvas.screenWidth + numbers[4]) * numbers[1];
                    }
                    if ((p.x / numbers[1]) + deltaX > (World.cameraX + MainCanvas.screenWidth) + numbers[1]) {
                        p.x -= (MainCanvas.screenWidth + numbers[4]) * numbers[1];
                    }
                    i3++;
                }
                return;

            default:
                return;
        }
    }

    @Override
    public final void draw(ScaledGraphics g) {
        if (opGuard != opGuard) {
        }
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.setClip(numbers[0], numbers[11], MainCanvas.screenWidth, MainCanvas.screenHeight + numbers[12]);
        switch (this.mode) {
            case 1:
                ParticleSystem self = this;
                int index = numbers[0];
                while (index < self.count) {
                    Point2 particle = (Point2) self.particles.elementAt(index);
                    Point2 p = particle;
                    // Row is radius / (depth / numbers[7]), so as radius climbs from numbers[0] to
                    // depth the row steps through about numbers[7] values.
                    bigSprite.drawRow(p.radius / (p.depth / numbers[7]), (p.x / numbers[1]) - World.cameraX,
                        (p.y / numbers[1]) - World.cameraY, numbers[0], numbers[6], g);
                    index++;
                }
                return;

            case 3:
                int i3 = numbers[0];
                while (i3 < this.count) {
                    Point2 particle = (Point2) this.particles.elementAt(i3);
                    if (particle.height > 0) {
                        World.syncCamera();
                        // The instance is created on first use, so the parallax below never reads
                        // a null ScrollPhysics.instance.
                        if (ScrollPhysics.instance == null) {
                            ScrollPhysics.instance = new ScrollPhysics();
                        }
                        int deltaX = (ScrollPhysics.instance.offsetY * (numbers[8] - particle.height) * numbers[4])
                            / numbers[13];
                        int drawX = deltaX - World.cameraX;
                        smallSpriteFrames.drawRow(particle.height,
                            drawX + particle.x / numbers[1],
                            particle.y / numbers[1] - World.cameraY,
                            numbers[8], numbers[0], g);
                    }
                    i3++;
                }
                return;

            default:
                return;
        }
    }

    private static void initStrings() {
        if (opGuard != opGuard) {
        }
        smallSpriteName = decodeString(new byte[]{});
        spriteImageName = decodeString(new byte[]{});
        numbersText = decodeString(new byte[]{});
    }

    /**
     * Respawns a particle: x uses the constructor's formula, y starts a quarter screen width above
     * the camera, and height is rolled again; depth, width and radius keep their values.
     */
    private void resetParticle(Point2 particle) {
        if (opGuard != opGuard) {
        }
        particle.x = (World.cameraX - numbers[4]
            + TrigMath.randomBelow((MainCanvas.screenWidth + numbers[5]) / numbers[3]) * numbers[3])
            * numbers[1];
        particle.y = ((World.cameraY - MainCanvas.quarterWidth)
            + TrigMath.randomBelow(MainCanvas.screenHeight / numbers[3]) * numbers[3])
            * numbers[1];
        if (this.mode == numbers[6]) {
            particle.height = TrigMath.randomBelow(numbers[6]);
        } else {
            particle.height = TrigMath.randomBelow(numbers[7]);
        }
    }
}
