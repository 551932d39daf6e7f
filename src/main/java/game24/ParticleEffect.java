/*
 * Runs a set of particles as a Scheduler, in world coordinates multiplied by a table scale factor;
 * the mode chosen at construction decides the behaviour. In mode 1, flame particles drift down and
 * sideways, step through animation frames, and respawn around the view when they leave it,
 * sometimes creating an OverlayPanel. In mode 3, layered particles fall at speeds set by their
 * layer, drift with a parallax offset, and wrap horizontally around the camera. Mode 2 and any
 * other mode do nothing in update or run. The static block decodes three strings, builds intTable
 * from the third and loads two images; each animation strip is created once and shared by all
 * instances.
 */
package game24;

import javax.microedition.lcdui.Image;

public final class ParticleEffect extends Scheduler {
    /**
     * Filled by the constructor; update and run read entries 0 to count-1 by index.
     */
    private SyncVector particles;
    private static Image flameImage;
    private static Image sparkImage;
    private static ImageStrip flameAnim;
    private static ImageStrip sparkAnim;
    /**
     * Number of live particles; mode 1 overrides the value passed in.
     */
    private int count;
    private byte mode;
    private static String flameText;
    private static String imageKey;
    private static String intKey;
    private static int opaqueFlag;
    private static int[] intTable;

    static {
        initStrings();
        initIntTable();
        new FlingScroller();
        // initStrings must run before these loads and before initIntTable, because both depend on
        // the decoded strings.
        sparkImage = GameScreen.loadImage(flameText);
        flameImage = GameScreen.loadImage(imageKey);
    }

    /**
     * flameAnim is built from flameImage and sparkAnim from sparkImage, each the first time its
     * mode is used.
     */
    public ParticleEffect(byte mode, boolean flag, int count) {
        this.mode = (byte) intTable[0];
        this.count = intTable[0];
        this.particles = new SyncVector();
        this.mode = mode;
        this.count = count;
        switch (mode) {
            case 1:
                // The parameter is overwritten as well, so the spawn loop below creates the mode 1
                // count of particles rather than the requested one.
                count = intTable[1];
                this.count = count;
                if (flameAnim == null) {
                    flameAnim = new ImageStrip(flameImage, intTable[2], intTable[1]);
                }
                break;
            case 3:
                if (sparkAnim == null) {
                    sparkAnim = new ImageStrip(sparkImage, intTable[3], intTable[3]);
                }
            case 2:
            default:
                break;
        }

        for (int i = intTable[0]; i < count; ++i) {
            // Spawn positions fall on a grid of table-sized cells across the view plus a margin,
            // then are scaled into world units.
            Point particle = new Point((World.cameraX - intTable[4] + TrigUtil.randomBelow((GameScreen.screenWidth + intTable[5]) / intTable[3]) * intTable[3]) * intTable[1],
                    (World.cameraY - intTable[4] + TrigUtil.randomBelow(GameScreen.screenHeight / intTable[3]) * intTable[3]) * intTable[1]);
            // dy acts as a layer index, with a smaller range in the mode equal to intTable[6].
            if (mode == intTable[6]) {
                particle.dy = TrigUtil.randomBelow(intTable[6]);
            } else {
                particle.dy = TrigUtil.randomBelow(intTable[7]);
            }

            // cost is the length of the animation cycle; limit starts at a random point below it
            // so the particles animate out of phase.
            particle.cost = intTable[2] + (TrigUtil.randomBelow(intTable[6]) << intTable[8]);
            particle.dx = TrigUtil.randomInRange(intTable[9], intTable[10]);
            particle.limit = TrigUtil.randomBelow(particle.cost);
            this.particles.addElement(particle);
        }

    }

    // Packs every four chars of the decoded string into one int.
    private static void initIntTable() {

        String source;
        int tableSize = (source = intKey).length() / 4;
        intTable = new int[tableSize];

        for (int i = 0; i < tableSize; ++i) {
            intTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
        }

    }

    // Decodes the bytes; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] data) {

        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[0];

        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte) ((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        }

        int checksum = 0;

        for (int i = 0; i < length; ++i) {
            checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
        }

        if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    @Override
    public final void update() {

        switch (this.mode) {
            case 1:
                ParticleEffect self = this;

                for (int i = intTable[0]; i < self.count; ++i) {
                    Point element = (Point) self.particles.elementAt(i);
                    Point particle;
                    (particle = element).y += intTable[1];
                    particle.x += particle.dx * intTable[1];
                    particle.limit += intTable[10];
                    if (particle.limit >= particle.cost) {
                        particle.limit = intTable[0];
                    }

                    // A particle respawns once it passes a bottom line that depends on its layer,
                    // or once it is more than half a screen outside either side of the view.
                    if (particle.y / intTable[1] > World.cameraY + GameScreen.screenHeight - (intTable[6] - particle.dy) * intTable[5] || particle.x / intTable[1] < World.cameraX - GameScreen.halfWidth
                            || particle.x / intTable[1] > World.cameraX + GameScreen.screenWidth + GameScreen.halfWidth) {
                        // Only particles past a table height leave an OverlayPanel behind, at a
                        // point built from the particle's position plus the camera offset, with a
                        // table cost.
                        if (particle.y / intTable[1] > intTable[14]) {
                            int spawnX = particle.x / intTable[1] + World.cameraX;
                            int spawnY = particle.y / intTable[1] + World.cameraY;
                            (element = new Point(spawnX, spawnY)).cost = intTable[12];
                            TrigUtil.randomBelow(intTable[7]);
                            new OverlayPanel(self, element, spawnX, spawnY);
                        }

                        self.resetParticle(particle);
                    }
                }

                return;
            case 2:
            default:
                break;
            case 3:
                self = this;

                for (int i = intTable[0]; i < self.count; ++i) {
                    Point element = (Point) self.particles.elementAt(i);
                    Point particle;
                    (particle = element).y += (particle.dy + intTable[10]) * intTable[3];
                    particle.x += particle.dy + intTable[10] << intTable[10];
                    // A particle goes back to a random position only when it passes its layer's
                    // bottom line; horizontal escapes are handled below by wrapping.
                    if (particle.y / intTable[1] > World.cameraY + GameScreen.screenHeight - (intTable[6] - particle.dy) * intTable[15]) {
                        self.resetParticle(particle);
                    }

                    // Horizontal parallax offset depending on the particle's layer.
                    int parallax = World.cameraX * (intTable[8] - particle.dy) * intTable[4] / intTable[13];
                    // Adding or subtracting the screen width plus a margin moves the particle to
                    // the opposite side of the view, so the field keeps covering the screen as the
                    // camera moves.
                    if (particle.x / intTable[1] + parallax < World.cameraX - intTable[1]) {
                        particle.x += (GameScreen.screenWidth + intTable[4]) * intTable[1];
                    }

                    if (particle.x / intTable[1] + parallax > World.cameraX + GameScreen.screenWidth + intTable[1]) {
                        particle.x -= (GameScreen.screenWidth + intTable[4]) * intTable[1];
                    }
                }
        }

    }

    @Override
    public final void run(ScaledGraphics g) {

        // The translation is cleared so that world minus camera yields screen coordinates
        // directly.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(intTable[0], intTable[11], GameScreen.screenWidth, intTable[12] + GameScreen.screenHeight);
        Point particle;
        switch (this.mode) {
            case 1:
                ParticleEffect self = this;

                for (int i = intTable[0]; i < self.count; ++i) {
                    Point flame = (Point) self.particles.elementAt(i);
                    // limit divided by one part of cost picks the frame, so one full limit cycle
                    // steps through the strip's frames in order.
                    flameAnim.drawRow(flame.limit / (flame.cost / intTable[7]), flame.x / intTable[1] - World.cameraX, flame.y / intTable[1] - World.cameraY, intTable[0], intTable[6], g);
                }

                return;
            case 2:
            default:
                break;
            case 3:
                for (int i = intTable[0]; i < this.count; ++i) {
                    // Particles on layer 0 are kept and moved but never drawn.
                    if ((particle = (Point) this.particles.elementAt(i)).dy > 0) {
                        TileMap.updateCameraTarget();
                        // The shared FlingScroller is created on demand so that offsetY can be
                        // read here.
                        if (FlingScroller.sharedInstance == null) {
                            FlingScroller.sharedInstance = new FlingScroller();
                        }

                        // The draw-time parallax uses the shared scroller's offsetY, while update
                        // measures wrapping with the camera-based parallax.
                        int offsetX = FlingScroller.sharedInstance.offsetY * (intTable[8] - particle.dy) * intTable[4] / intTable[13] - World.cameraX;
                        sparkAnim.drawRow(particle.dy, offsetX + particle.x / intTable[1], particle.y / intTable[1] - World.cameraY, intTable[8], intTable[0], g);
                    }
                }
        }

    }

    private static void initStrings() {

        // intKey feeds intTable; the other two strings name the images loaded in the static block.
        flameText = decodeString(new byte[]{});
        imageKey = decodeString(new byte[]{});
        intKey = decodeString(new byte[]{});
    }

    // Places the particle at a new random position around the view.
    private void resetParticle(Point particle) {

        particle.x = (World.cameraX - intTable[4] + TrigUtil.randomBelow((GameScreen.screenWidth + intTable[5]) / intTable[3]) * intTable[3]) * intTable[1];
        particle.y = (World.cameraY - GameScreen.halfHeight + TrigUtil.randomBelow(GameScreen.screenHeight / intTable[3]) * intTable[3]) * intTable[1];
        if (this.mode == intTable[6]) {
            particle.dy = TrigUtil.randomBelow(intTable[6]);
        } else {
            particle.dy = TrigUtil.randomBelow(intTable[7]);
        }
    }
}
