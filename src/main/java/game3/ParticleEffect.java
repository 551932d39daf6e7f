/*
 * Runs a screen-wide layer of particles tied to the world camera: kind 1 uses the star image's
 * tile strip and kind 3 the snow image's tile strip with per-layer parallax. Each particle is a
 * Point in a SyncVector whose cellX and cellY hold the world position multiplied by constants[1];
 * indexB picks a layer, extent and limit form an animation cycle, and indexA is a horizontal
 * drift. The static block decodes names and constants and loads both images, so the first
 * constructor of each kind can build its strip. update moves and recycles particles, render draws
 * them relative to the camera.
 */
package game3;

import javax.microedition.lcdui.Image;

public final class ParticleEffect extends Actor {
    private static String snowImageName;
    private static String starImageName;
    private static String constantData;
    private static int[] constants;
    /**
     * Both strips are shared by every effect and built at most once, on the first construction of
     * their kind.
     */
    private static TileStrip starSprite;
    private static TileStrip snowSprite;
    private static Image starImage;
    private static Image snowImage;
    /**
     * Holds Point particles; count sets how many of them update and render iterate.
     */
    private SyncVector particles;
    private int count;
    private byte kind;
    
    public ParticleEffect(byte kind, boolean isSplit, int count) {
        // These defaults are overwritten by the arguments just below.
        this.kind = (byte) constants[0];
        this.count = constants[0];
        this.particles = new SyncVector();
        this.kind = kind;
        this.count = count;
        switch (kind) {
            case 1:
                // Kind 1 replaces the count argument with a fixed count from the table, and the
                // loop below uses that replaced value.
                count = constants[1];
                this.count = count;
                if (starSprite == null) {
                    starSprite = new TileStrip(starImage, constants[2], constants[1]);
                    break;
                }
                break;
            case 3:
                if (snowSprite == null) {
                    snowSprite = new TileStrip(snowImage, constants[3], constants[3]);
                    break;
                }
                break;
        }
        // Each particle starts at a random spot on a grid around the camera, snapped to multiples
        // of constants[3], and is stored scaled by constants[1]; e.g. a step of 4 gives x offsets
        // 0, 4, 8 and so on.
        for (int particleIndex = constants[0]; particleIndex < count; particleIndex++) {
            Point point = new Point((World.cameraX - constants[4] + MathUtil.randomInt((MainCanvas.screenWidth + constants[5]) / constants[3]) * constants[3]) * constants[1], (World.cameraY - constants[4] + MathUtil.randomInt(MainCanvas.screenHeight / constants[3]) * constants[3]) * constants[1]);
            // The layer range depends on kind; resetParticle repeats the same choice on respawn.
            if (kind == constants[6]) point.indexB = MathUtil.randomInt(constants[6]);
            else point.indexB = MathUtil.randomInt(constants[7]);
            // extent sets the cycle length, and limit starts at a random phase below it so
            // particles do not animate in step.
            point.extent = constants[2] + (MathUtil.randomInt(constants[6]) << constants[8]);
            // indexA is a random per-frame horizontal drift, applied only by kind 1.
            point.indexA = MathUtil.randomRange(constants[9], constants[10]);
            point.limit = MathUtil.randomInt(point.extent);
            this.particles.addElement(point);
        }
    }

    // Unpacks four chars of the decoded constant string into each int.
    private static void initConstants() {
        String data = constantData;
        int size = data.length() / 4;
        constants = new int[size];
        for (int i = 0; i < size; i++) {
            constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8
                    | data.charAt(i * 4 + 3);
        }
    }

    // Decrypts a packed string; the last two bytes hold a checksum of the plain text.
    private static String decode(byte[] data) {
        int length = data.length - 2;
        byte[] plain = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        // Same 16-bit rolling hash with multiplier 31 as MessageBox, compared with the last two
        // bytes high byte first.
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            // A checksum mismatch returns an empty string instead of throwing.
            return "";
        }
        try {
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    
    @Override
    public final void update() {
        switch (this.kind) {
            case 3:
                // Kind 3: each particle moves on both axes by amounts that grow with its layer
                // indexB, so the layers move at different speeds.
                for (int particleIndex = constants[0]; particleIndex < this.count; particleIndex++) {
                    final Point point;
                    (point = (Point)this.particles.elementAt(particleIndex)).cellY += (point.indexB + constants[10]) * constants[3];
                    point.cellX += point.indexB + constants[10] << constants[10];
                    // Once past the bottom edge less a layer-dependent margin, the particle is
                    // respawned.
                    if (point.cellY / constants[1] > World.cameraY + MainCanvas.screenHeight - (constants[6] - point.indexB) * constants[15]) this.resetParticle(point);
                    // The parallax offset is a layer-dependent fraction of the camera x; the side
                    // checks use the shifted position and wrap the particle by one screen width
                    // plus a margin instead of respawning it.
                    int parallaxOffset = World.cameraX * (constants[8] - point.indexB) * constants[4] / constants[13];
                    if (point.cellX / constants[1] + parallaxOffset < World.cameraX - constants[1]) {
                        point.cellX += (MainCanvas.screenWidth + constants[4]) * constants[1];
                    }
                    if (point.cellX / constants[1] + parallaxOffset > World.cameraX + MainCanvas.screenWidth + constants[1]) {
                        point.cellX -= (MainCanvas.screenWidth + constants[4]) * constants[1];
                    }
                }
                return;
            case 1:
                for (int particleIndex = constants[0]; particleIndex < this.count; particleIndex++) {
                    final Point point;
                    (point = (Point)this.particles.elementAt(particleIndex)).cellY += constants[1];
                    point.cellX += point.indexA * constants[1];
                    point.limit += constants[10];
                    if (point.limit >= point.extent) point.limit = constants[0];
                    // A particle is recycled when it goes past the bottom margin or more than half
                    // a screen beyond either side.
                    if (point.cellY / constants[1] > World.cameraY + MainCanvas.screenHeight - (constants[6] - point.indexB) * constants[5] || point.cellX / constants[1] < World.cameraX - MainCanvas.halfWidth || point.cellX / constants[1] > World.cameraX + MainCanvas.screenWidth + MainCanvas.halfWidth) {
                        if (point.cellY / constants[1] > constants[14]) {
                            // Past a set depth, a Point at the particle's position plus the camera
                            // offset is passed with this effect to a new OverlayState before
                            // recycling.
                            final int spawnX = point.cellX / constants[1] + World.cameraX;
                            final int spawnY = point.cellY / constants[1] + World.cameraY;
                            final Point point2;
                            (point2 = new Point(spawnX, spawnY)).extent = constants[12];
                            MathUtil.randomInt(constants[7]);
                            new OverlayState(this, point2, spawnX, spawnY);
                        }
                        this.resetParticle(point);
                    }
                }
                return;
        }
    }
    
    @Override
    public final void render(ScaledGraphics gfx) {
        // Removes the current translation so positions, taken as world position minus camera, are
        // drawn in screen space.
        gfx.translate(-gfx.getScaledTranslateX(), -gfx.getScaledTranslateY());
        // The clip spans the full screen width, with its height extended by a constant.
        gfx.setClip(constants[0], constants[11], MainCanvas.screenWidth, constants[12] + MainCanvas.screenHeight);
        switch (this.kind) {
            case 1:
                for (int particleIndex = constants[0]; particleIndex < this.count; particleIndex++) {
                    final Point point;
                    // The tile index is limit divided by extent/constants[7], mapping the phase
                    // onto strip frames; e.g. extent 40 and a divisor of 4 show each tile for 10
                    // steps.
                    ParticleEffect.starSprite.drawTile(
                        (point = (Point)this.particles.elementAt(particleIndex)).limit / (point.extent / constants[7]),
                        point.cellX / constants[1] - World.cameraX,
                        point.cellY / constants[1] - World.cameraY,
                        constants[0],
                        constants[6],
                        gfx
                    );
                }
                return;
            case 3:
                for (int particleIndex = constants[0]; particleIndex < this.count; particleIndex++) {
                    final Point point;
                    // Layer 0 particles are not drawn, though update still moves them.
                    if ((point = (Point)this.particles.elementAt(particleIndex)).indexB > 0) {
                        // Before each draw the camera is refreshed and a ScrollController is
                        // created if absent, because the parallax offset here is taken from its
                        // posY.
                        World.updateCamera();
                        if (ScrollController.instance == null) ScrollController.instance = new ScrollController();
                        final int parallaxOffset;
                        ParticleEffect.snowSprite.drawTile(point.indexB, (parallaxOffset = ScrollController.instance.posY * (constants[8] - point.indexB) * constants[4] / constants[13] - World.cameraX) + point.cellX / constants[1], point.cellY / constants[1] - World.cameraY, constants[8], constants[0], gfx);
                    }
                }
                return;
        }
    }
    
    static {
        // Decoding runs first since initConstants and both image loads read the decoded fields;
        // loading here lets constructors build the tile strips.
        initStrings();
        initConstants();
        new ScrollController();
        ParticleEffect.snowImage = MainCanvas.loadImage(snowImageName);
        ParticleEffect.starImage = MainCanvas.loadImage(starImageName);
    }

    private static void initStrings() {
        snowImageName = decode(new byte[]{});
        starImageName = decode(new byte[]{});
        constantData = decode(new byte[]{});
    }
    
    /**
     * Respawns a particle at a random grid spot around the camera, with y starting half a screen
     * above the camera's y, and rerolls its layer; extent, limit and indexA are kept.
     */
    private void resetParticle(Point point) {
        point.cellX = (World.cameraX - constants[4] + MathUtil.randomInt((MainCanvas.screenWidth + constants[5]) / constants[3]) * constants[3]) * constants[1];
        point.cellY = (World.cameraY - MainCanvas.halfHeight + MathUtil.randomInt(MainCanvas.screenHeight / constants[3]) * constants[3]) * constants[1];
        if (this.kind == constants[6]) point.indexB = MathUtil.randomInt(constants[6]);
        else point.indexB = MathUtil.randomInt(constants[7]);
    }
}
