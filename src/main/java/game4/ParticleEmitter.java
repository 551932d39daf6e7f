/*
 * Entity that scatters a pool of particles around the camera and, depending on type, moves and
 * draws them. Type 1 particles fall one unit per tick, drift by offsetX and cycle an animation
 * counter; type 3 particles fall and drift at an offsetY-based speed, with horizontal wrapping and
 * parallax. Positions are stored multiplied by constants[1] and divided back before they are
 * compared or drawn. The static initializer decodes names and constants, then loads two images;
 * the sprite strips cut from them are built on the first construction of each type and shared by
 * later emitters. Other type values spawn particles but neither move nor draw them.
 */
package game4;

import javax.microedition.lcdui.Image;

public final class ParticleEmitter extends Entity {

    // Fields
    private byte type;
    private int count;
    private SyncVector particles;

    // Static resources
    private static Image snowImage;
    private static Image flameImage;
    private static SpriteStrip snowSheet;
    private static SpriteStrip flameSheet;
    private static int[] constants;
    private static String sparkImageName;
    private static String iconImageName;
    private static String constantsText;
    private static int guard;

    // Static initializer
    static {
        initStrings();
        initConstants();
        new ScrollController();
        snowImage = GameScreen.loadImage(sparkImageName);
        flameImage = GameScreen.loadImage(iconImageName);
    }

    // Constructor
    public ParticleEmitter(byte type, boolean isGlobalN, int count) {
        this.type = (byte) constants[0];
        this.count = constants[0];
        this.particles = new SyncVector();
        this.type = type;
        this.count = count;

        switch (type) {
            case 1:
                // Flame particle setup
                count = constants[1];
                // Type 1 ignores the requested count; because the parameter is reassigned, the
                // spawn loop below also uses constants[1].
                this.count = count;
                int flameTileSize = constants[2];
                // Strips are static and created only once, so every emitter of this type shares
                // the first one built.
                if (flameSheet == null) {
                    flameSheet = new SpriteStrip(flameImage, flameTileSize, constants[1]);
                }
                break;

            case 3:
                // Snow particle setup
                int snowTileSize = constants[3];
                if (snowSheet == null) {
                    snowSheet = new SpriteStrip(snowImage, snowTileSize, constants[3]);
                }
                break;

            default:
                break;
        }

        // Spawn particles at random positions around the camera
        for (int i = constants[0]; i < count; i++) {
            // Spawn x lies on a grid of constants[3] steps spanning the screen width plus
            // constants[5], starting constants[4] left of the camera; y uses the screen height the
            // same way; both are then scaled by constants[1].
            Point2 point = new Point2(
                    (World.cameraX - constants[4]
                            + FastTrig.randomInt((GameScreen.screenWidth + constants[5]) / constants[3]) * constants[3])
                            * constants[1],
                    (World.cameraY - constants[4]
                            + FastTrig.randomInt(GameScreen.screenHeight / constants[3]) * constants[3]) * constants[1]
            );

            // offsetY acts as a depth layer; its range depends on whether the type equals
            // constants[6].
            if (type == constants[6]) {
                point.offsetY = FastTrig.randomInt(constants[6]);
            } else {
                point.offsetY = FastTrig.randomInt(constants[7]);
            }

            // The animation cycle length varies per particle, and a random starting pivot keeps
            // neighbouring particles out of phase.
            point.extent = constants[2] + (FastTrig.randomInt(constants[6]) << constants[8]);
            point.offsetX = FastTrig.randomRange(constants[9], constants[10]);
            point.pivot = FastTrig.randomInt(point.extent);
            particles.addElement(point);
        }
    }

    // Constant decoder
    private static void initConstants() {
        String decoded = constantsText;
        int length = decoded.length() / 4;
        constants = new int[length];
        for (int i = 0; i < length; i++) {
            constants[i] = decoded.charAt(i * 4) << 24 | decoded.charAt(i * 4 + 1) << 16 |
                    decoded.charAt(i * 4 + 2) << 8 | decoded.charAt(i * 4 + 3);
        }
    }

    // String decoder
    private static String decodeString(byte[] encoded) {
        // Same unmixing and trailing 16-bit base-31 hash check as the dialog decoder; a mismatch
        // or a failed decode returns an empty string.
        int lenStart = encoded.length - 2;
        byte[] decoded = new byte[lenStart];
        byte[] key = new byte[]{};
        for (int i = 0; i < lenStart; i++) {
            decoded[i] = (byte) (((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < lenStart; j++) {
            checksum = checksum * 31 + (decoded[j] & 0xFF) & 0xFFFF;
        }
        if (checksum != ((encoded[lenStart] & 0xFF) << 8 | encoded[lenStart + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(decoded, 0, lenStart, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Update particle positions and lifecycle
    @Override
    public final void update() {
        switch (this.type) {
            case 1:
                // Flame movement
                for (int i = constants[0]; i < this.count; i++) {
                    Point2 point = (Point2) this.particles.elementAt(i);
                    // Adding constants[1] moves the particle down exactly one screen unit per
                    // tick, since positions are divided by constants[1].
                    point.y += constants[1]; // Update top position
                    point.x += point.offsetX * constants[1]; // Update left position
                    // pivot wraps to constants[0] on reaching extent, so it stays inside the range
                    // that render divides into frames.
                    point.pivot += constants[10]; // Increment frame
                    if (point.pivot >= point.extent) {
                        point.pivot = constants[0];
                    }

                    // A particle is recycled when it falls below a depth-dependent cutoff near the
                    // view bottom, or strays more than centerX beyond either side of the view.
                    if (point.y / constants[1] > World.cameraY + GameScreen.screenHeight - (constants[6] - point.offsetY) * constants[5]
                            || point.x / constants[1] < World.cameraX - GameScreen.centerX
                            || point.x / constants[1] > World.cameraX + GameScreen.screenWidth + GameScreen.centerX) {
                        // Only particles lower than constants[14] leave a Burst behind before
                        // being recycled.
                        if (point.y / constants[1] > constants[14]) {
                            int spawnX = point.x / constants[1] + World.cameraX;
                            int spawnY = point.y / constants[1] + World.cameraY;
                            Point2 burstPoint = new Point2(spawnX, spawnY);
                            burstPoint.extent = constants[12];
                            FastTrig.randomInt(constants[7]); // result unused
                            new Burst(this, burstPoint, spawnX, spawnY);
                        }
                        respawn(point);
                    }
                }
                break;

            case 3:
                // Snow movement
                for (int i = constants[0]; i < this.count; i++) {
                    Point2 point = (Point2) this.particles.elementAt(i);
                    point.y += (point.offsetY + constants[10]) * constants[3]; // Update top position
                    // The shift binds looser than addition, so the whole sum offsetY +
                    // constants[10] is shifted.
                    point.x += point.offsetY + constants[10] << constants[10]; // Update left position
                    if (point.y / constants[1] > World.cameraY + GameScreen.screenHeight - (constants[6] - point.offsetY) * constants[15]) {
                        respawn(point);
                    }

                    // Parallax offset, proportional to camera x and scaled by constants[8] minus
                    // offsetY, so each layer scrolls at its own rate.
                    int offset = World.cameraX * (constants[8] - point.offsetY) * constants[4] / constants[13];
                    // Wraps a particle that leaves the band by the band width, the screen plus
                    // constants[4], which keeps it near the view without respawning it.
                    if (point.x / constants[1] + offset < World.cameraX - constants[1]) {
                        point.x += (GameScreen.screenWidth + constants[4]) * constants[1];
                    }
                    if (point.x / constants[1] + offset > World.cameraX + GameScreen.screenWidth + constants[1]) {
                        point.x -= (GameScreen.screenWidth + constants[4]) * constants[1];
                    }
                }
        }
    }

    // Render particles
    @Override
    public final void render(ScaledGraphics graphics) {
        // Undoes any translation so particles draw in screen coordinates, computed as world
        // position minus camera.
        graphics.translate(-graphics.getOffsetX(), -graphics.getOffsetY());
        graphics.setClip(constants[0], constants[11], GameScreen.screenWidth, constants[12] + GameScreen.screenHeight);

        switch (this.type) {
            case 1:
                // Render flames
                for (int i = constants[0]; i < this.count; i++) {
                    Point2 point = (Point2) this.particles.elementAt(i);
                    // The frame index is pivot divided by extent / constants[7], which maps the
                    // pivot's cycle onto the strip's frames.
                    flameSheet.drawFrame(
                            point.pivot / (point.extent / constants[7]),
                            point.x / constants[1] - World.cameraX,
                            point.y / constants[1] - World.cameraY,
                            constants[0],
                            constants[6],
                            graphics
                    );
                }
                break;

            case 3:
                // Render snow
                for (int i = constants[0]; i < this.count; i++) {
                    Point2 point = (Point2) this.particles.elementAt(i);
                    // Particles with offsetY 0 are skipped; the rest use offsetY directly as their
                    // frame index.
                    if (point.offsetY > 0) {
                        World.refreshView();
                        // Created on demand; drawing reads its crossPos where update used camera x
                        // for the parallax offset.
                        if (ScrollController.instance == null) {
                            ScrollController.instance = new ScrollController();
                        }
                        int scrollOffset = ScrollController.instance.crossPos * (constants[8] - point.offsetY) * constants[4] / constants[13]
                                - World.cameraX;
                        snowSheet.drawFrame(
                                point.offsetY,
                                scrollOffset + point.x / constants[1],
                                point.y / constants[1] - World.cameraY,
                                constants[8],
                                constants[0],
                                graphics
                        );
                    }
                }
        }
    }

    // String initializer
    private static void initStrings() {
        sparkImageName = decodeString(new byte[]{});
        iconImageName = decodeString(new byte[]{});
        constantsText = decodeString(new byte[]{});
    }

    // Respawn a particle at a random position
    private void respawn(Point2 point) {
        // Uses the same x grid as the constructor, but the y range is shifted up by centerY
        // compared with the initial spawn.
        point.x = (World.cameraX - constants[4] + FastTrig.randomInt((GameScreen.screenWidth + constants[5]) / constants[3]) * constants[3]) * constants[1];
        point.y = (World.cameraY - GameScreen.centerY + FastTrig.randomInt(GameScreen.screenHeight / constants[3]) * constants[3]) * constants[1];
        if (this.type == constants[6]) {
            point.offsetY = FastTrig.randomInt(constants[6]);
        } else {
            point.offsetY = FastTrig.randomInt(constants[7]);
        }
    }

}
