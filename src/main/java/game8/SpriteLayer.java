/*
 * Animates a screen-wide field of particles whose kind is chosen by the type byte. Kind 1 drifts
 * down and sideways, steps through frames of a shared strip, and spawns a Burst when it leaves the
 * view low enough. Kind 3 falls at a speed set by its height, shifts with parallax and wraps
 * around the view edges. Each particle is a Coord in particles, with x and y kept multiplied by
 * intConstants[1]. The constructor spawns the particles, update moves them and render draws them;
 * other type bytes get particles that neither move nor draw.
 */
package game8;

import javax.microedition.lcdui.Image;

public final class SpriteLayer extends Updatable {
    private static String constantsKey;
    private static String spriteNameB;
    /**
     * Built once by the first kind-1 layer from sheetOne, then shared by every later one.
     */
    private static TileStrip animationA;
    private static Image sheetOne;
    private static Image sheetTwo;
    private static int opaqueFlag;
    private static int[] intConstants;
    private static String spriteNameA;
    /**
     * Built once by the first kind-3 layer from sheetTwo, then shared.
     */
    private static TileStrip animationB;
    /**
     * Only 1 and 3 have cases in update and render.
     */
    private byte type;
    /**
     * One Coord per particle, read back by index up to count.
     */
    private SyncVector particles;
    private int count;

    static {
        // Order matters: initConstants reads constantsKey, and the image loads need the names that
        // initStrings fills.
        initStrings();
        initConstants();
        // Constructed here and not kept.
        new ScrollController();
        sheetTwo = GameView.loadImage(spriteNameA);
        sheetOne = GameView.loadImage(spriteNameB);
    }

    public SpriteLayer(byte type, boolean strip, int count) {
        this.type = (byte) SpriteLayer.intConstants[0];
        this.count = SpriteLayer.intConstants[0];
        this.particles = new SyncVector();
        this.type = type;
        this.count = count;
        switch (type) {
            case 1: {
                // Kind 1 ignores the passed count and uses intConstants[1]; the loop below uses
                // this replaced value.
                this.count = count = SpriteLayer.intConstants[1];
                if (SpriteLayer.animationA == null) {
                     SpriteLayer.animationA = new TileStrip(SpriteLayer.sheetOne, SpriteLayer.intConstants[2], SpriteLayer.intConstants[1]);
                    break;
                }
                break;
            }
            case 3: {
                if ( SpriteLayer.animationB == null) {
                     SpriteLayer.animationB = new TileStrip(SpriteLayer.sheetTwo, SpriteLayer.intConstants[3], SpriteLayer.intConstants[3]);
                    break;
                }
                break;
            }
        }
        int n = SpriteLayer.intConstants[0];
        int cores = n;
        while (cores < count) {
            // Spawns on a grid: x starts intConstants[4] left of the camera and steps by
            // intConstants[3] across the view width plus intConstants[5]. y steps the same way
            // down the view height. Both are then scaled by intConstants[1].
            Coord coord = new Coord((World.cameraX - SpriteLayer.intConstants[4] + Trig.randomBelow((GameView.viewWidth + SpriteLayer.intConstants[5]) / SpriteLayer.intConstants[3]) * SpriteLayer.intConstants[3]) * SpriteLayer.intConstants[1], (World.cameraY - SpriteLayer.intConstants[4] + Trig.randomBelow(GameView.viewHeight / SpriteLayer.intConstants[3]) * SpriteLayer.intConstants[3]) * SpriteLayer.intConstants[1]);
            // Comparing the type with intConstants[6] picks the range for height, which later sets
            // speed, the bottom limit and the strip column.
            if (type == SpriteLayer.intConstants[6]) {
                coord.height = Trig.randomBelow(SpriteLayer.intConstants[6]);
            } else {
                coord.height = Trig.randomBelow(SpriteLayer.intConstants[7]);
            }
            // layer is the length of one animation cycle; starting depth at a random point inside
            // it staggers the particles' frames.
            coord.layer = SpriteLayer.intConstants[2] + (Trig.randomBelow(SpriteLayer.intConstants[6]) << SpriteLayer.intConstants[8]);
            // For kind 1, width is the sideways speed in unscaled units per update.
            coord.width = Trig.randomRange(SpriteLayer.intConstants[9], SpriteLayer.intConstants[10]);
            coord.depth = Trig.randomBelow(coord.layer);
            this.particles.addElement(coord);
            ++cores;
        }
    }

    // Packs every four chars of the constants string into one int constant.
    private static void initConstants() {
        if (opaqueFlag != opaqueFlag) {
        }
        // Reads constantsKey, so initStrings must have run; any chars past a multiple of four are
        // dropped, and chars 0, 0, 1 and 44 pack to 300.
        String str = constantsKey;
        int length = str.length() / 4;
        intConstants = new int[length];
        int n3 = length;
        int j = 0;
        while (j < n3) {
            intConstants[j] = str.charAt(j * 4) << 24 | str.charAt(j * 4 + 1) << 16 | str.charAt(j * 4 + 2) << 8 | str.charAt(j * 4 + 3);
            ++j;
        }
    }

    // Decodes an obfuscated string; returns an empty string on checksum mismatch.
    private static String decodeString(byte[] encoded) {
        if (opaqueFlag != opaqueFlag) {
        }
        // The last two bytes hold a big-endian 16-bit checksum of the decoded payload.
        int resultLen = encoded.length - 2;
        byte[] decoded = new byte[resultLen];
        byte[] mask = {};
        for (int i = 0; i < resultLen; ++i) {
            int byteVal = encoded[i] & 0xFF;
            int seed = i * 13 & 0xFF;
            int maskVal = mask[(i * 7 + 3 & 0xF)] & 0xFF;
            int xored = byteVal ^ seed ^ maskVal;
            int salt = mask[i & 0xF] & 0xFF;
            decoded[i] = (byte) (xored - salt & 0xFF);
        }
        int hash = 0;
        int k = 0;
        while (k < resultLen) {
            int b = decoded[k] & 0xFF;
            hash = hash * 31 + b & 0xFFFF;
            ++k;
        }
        int storedHashHigh = encoded[resultLen] & 0xFF;
        // This byte is read signed, so it is masked to 0–255 when combined.
        int storedHashLow = encoded[resultLen + 1];
        int storedHash = storedHashHigh << 8 | (storedHashLow & 0xFF);
        if (hash != storedHash) {
            return "";
        }
        try {
            String n6 =  new String(decoded, 0, resultLen, "UTF-8");
            return n6;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Moves each particle one step; kind 1 recycles particles that leave the view, and kind 3
     * wraps them around.
     */
    @Override
    public final void update() {
        if (opaqueFlag != opaqueFlag) {
        }
        switch (this.type) {
            case 1: {
                int n2 = SpriteLayer.intConstants[0];
                int particleCount = n2;
                while (particleCount < this.count) {
                     Coord coord = (Coord)this.particles.elementAt(particleCount);
                     Coord coord2 = coord;
                    // Falls one unscaled unit per update and moves sideways by width unscaled
                    // units.
                    coord.y += SpriteLayer.intConstants[1];
                    coord2.x += coord2.width * SpriteLayer.intConstants[1];
                    // depth is the animation clock; it wraps back to intConstants[0] on reaching
                    // layer, and render turns it into a frame.
                    coord2.depth += SpriteLayer.intConstants[10];
                    if (coord2.depth >= coord2.layer) {
                        coord2.depth = SpriteLayer.intConstants[0];
                    }
                    // Recycled when it falls below a bottom line raised by (intConstants[6] -
                    // height) times intConstants[5], or moves more than GameView.margin past
                    // either side.
                    if (coord2.y / SpriteLayer.intConstants[1] > World.cameraY + GameView.viewHeight - (SpriteLayer.intConstants[6] - coord2.height) * SpriteLayer.intConstants[5] || coord2.x / SpriteLayer.intConstants[1] < World.cameraX - GameView.margin || coord2.x / SpriteLayer.intConstants[1] > World.cameraX + GameView.viewWidth + GameView.margin) {
                        // Only particles lower than intConstants[14], in unscaled y, leave a
                        // Burst. Its position adds the camera offset to the unscaled coordinates.
                        if (coord2.y / SpriteLayer.intConstants[1] > SpriteLayer.intConstants[14]) {
                            int newX = coord2.x / SpriteLayer.intConstants[1] + World.cameraX;
                            int newY = coord2.y / SpriteLayer.intConstants[1] + World.cameraY;
                             Coord selfRef;
                            (selfRef = new Coord(newX, newY)).layer = SpriteLayer.intConstants[12];
                            int burstType = Trig.randomBelow(SpriteLayer.intConstants[7]);
                            // The Burst is not kept here; its constructor gets this layer and the
                            // new Coord.
                            new Burst(this, selfRef, newX, newY);
                        }
                        // Recycling happens after the Burst is built, so the Burst sees the old
                        // position.
                        this.resetSprite(coord2);
                    }
                    ++particleCount;
                }
                return;
            }
            case 3: {
                int n6 = SpriteLayer.intConstants[0];
                int multiCount = n6;
                while (multiCount < this.count) {
                     Coord coord3 = (Coord)this.particles.elementAt(multiCount);
                     Coord coord4 = coord3;
                    // Speed grows with height: y rises by (height + intConstants[10]) times
                    // intConstants[3], and x by the same sum shifted left by intConstants[10].
                    coord3.y += (coord4.height + SpriteLayer.intConstants[10]) * SpriteLayer.intConstants[3];
                    coord4.x += (coord4.height + SpriteLayer.intConstants[10]) << SpriteLayer.intConstants[10];
                    // Same bottom test as kind 1, but scaled by intConstants[15].
                    if (coord4.y / SpriteLayer.intConstants[1] > World.cameraY + GameView.viewHeight - (SpriteLayer.intConstants[6] - coord4.height) * SpriteLayer.intConstants[15]) {
                        this.resetSprite(coord4);
                    }
                    // Parallax offset: camera x times (intConstants[8] - height), so a greater
                    // height shifts less. render uses the same form with the scroll controller's
                    // currentY.
                    int scrollFactor = World.cameraX * (SpriteLayer.intConstants[8] - coord4.height) * SpriteLayer.intConstants[4] / SpriteLayer.intConstants[13];
                    // Wraps by one view width plus intConstants[4] once the shifted x is more than
                    // intConstants[1] units past either edge, which keeps the field around the
                    // camera.
                    if (coord4.x / SpriteLayer.intConstants[1] + scrollFactor < World.cameraX - SpriteLayer.intConstants[1]) {
                        coord4.x += (GameView.viewWidth + SpriteLayer.intConstants[4]) * SpriteLayer.intConstants[1];
                    }
                    if (coord4.x / SpriteLayer.intConstants[1] + scrollFactor > World.cameraX + GameView.viewWidth + SpriteLayer.intConstants[1]) {
                        coord4.x -= (GameView.viewWidth + SpriteLayer.intConstants[4]) * SpriteLayer.intConstants[1];
                    }
                    ++multiCount;
                }
            }
        }
    }

    /**
     * Draws in view coordinates after dropping any translation already on the graphics.
     */
    @Override
    public final void render(ScaledGraphics g) {
        if (opaqueFlag != opaqueFlag) {
        }
        // Translating by the negative current offset brings the origin back to zero, so
        // camera-relative positions land in the view.
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        // Clip starts at y intConstants[11] and spans intConstants[12] more than the view height.
        g.setClip(SpriteLayer.intConstants[0], SpriteLayer.intConstants[11], GameView.viewWidth, SpriteLayer.intConstants[12] + GameView.viewHeight);
        switch (this.type) {
            case 1: {
                int n2 = SpriteLayer.intConstants[0];
                int depthIdx = n2;
                while (depthIdx < this.count) {
                     Coord coord2 = (Coord)this.particles.elementAt(depthIdx);
                     Coord coord3 = coord2;
                    // layer divided by intConstants[7] is the width of one frame band; for
                    // example, a band of 10 puts depth 25 in frame 2.
                    int tileRow = coord3.depth / (coord3.layer / SpriteLayer.intConstants[7]);
                    int drawX = coord3.x / SpriteLayer.intConstants[1] - World.cameraX;
                    int drawY = coord3.y / SpriteLayer.intConstants[1] - World.cameraY;
                    SpriteLayer.animationA.drawTile(tileRow, drawX, drawY, SpriteLayer.intConstants[0], SpriteLayer.intConstants[6], g);
                    ++depthIdx;
                }
                return;
            }
            case 3: {
                int n5 = SpriteLayer.intConstants[0];
                int batchIdx = n5;
                while (batchIdx < this.count) {
                   Coord coord5;
                	Coord coord = coord5 = (Coord)this.particles.elementAt(batchIdx);
                    // Particles with height zero are skipped; for the rest, height also picks the
                    // strip column.
                    if (coord5.height > 0) {
                        // Runs for each drawn particle, before the scroll position is read.
                        TileMap.updateCamera();
                        // Created on demand so that currentY can be read.
                        if (ScrollController.instance == null) {
                            ScrollController.instance = new ScrollController();
                        }
                        int mvDist = ScrollController.instance.currentY * (SpriteLayer.intConstants[8] - coord5.height) * SpriteLayer.intConstants[4] / SpriteLayer.intConstants[13];
                        int leftPos = mvDist - World.cameraX;
                        int animCol = coord5.height;
                        int screenX = leftPos + coord5.x / SpriteLayer.intConstants[1];
                        int screenY = coord5.y / SpriteLayer.intConstants[1] - World.cameraY;
                        SpriteLayer.animationB.drawTile(animCol, screenX, screenY, SpriteLayer.intConstants[8], SpriteLayer.intConstants[0], g);
                    }
                    ++batchIdx;
                }
                break;
            }
        }
    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
        }
        spriteNameA = decodeString(new byte[]{});
        spriteNameB = decodeString(new byte[]{});
        constantsKey = decodeString(new byte[]{});
    }

    /**
     * Respawns a recycled particle with a new grid x, as the constructor does, and a new height. y
     * now starts GameView.spawnOffset above the camera instead of intConstants[4]. Width, layer
     * and depth carry over.
     */
    private void resetSprite(Coord coord) {
        if (opaqueFlag != opaqueFlag) {
        }
        coord.x = (World.cameraX - SpriteLayer.intConstants[4] + Trig.randomBelow((GameView.viewWidth + SpriteLayer.intConstants[5]) / SpriteLayer.intConstants[3]) * SpriteLayer.intConstants[3]) * SpriteLayer.intConstants[1];
        coord.y = (World.cameraY - GameView.spawnOffset + Trig.randomBelow(GameView.viewHeight / SpriteLayer.intConstants[3]) * SpriteLayer.intConstants[3]) * SpriteLayer.intConstants[1];
        if (this.type == SpriteLayer.intConstants[6]) {
            coord.height = Trig.randomBelow(SpriteLayer.intConstants[6]);
        } else {
            coord.height = Trig.randomBelow(SpriteLayer.intConstants[7]);
        }
    }
}
