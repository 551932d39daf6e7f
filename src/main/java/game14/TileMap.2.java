package game14;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TileMap {
    private static short[] frameData;
    public static int viewWidth;
    public static int viewHeight;
    public static char[] tiles;
    public static int mapWidth;
    public static int mapHeight;
    public static short animState;
    public static boolean paused;
    private static Image[] tileImages;
    public static Image backgroundImage;
    private static Object lock;
    private static boolean[] blocked;
    public static TileSet labelIndex;
    public static Vector eventQueue;
    private static int[] segmentIds;
    public static int[] flags;
    public static int levelIndex;
    public static int mapHeight2;
    private static byte[][] levelData;
    private static int[] constantTable;
    private static int guardValue;
    public static int healthPoints;
    public static int bonusPoints;
    private static int currentX;
    private static int currentY;

    private static int tileAt(int x, int y) {
        if (guardValue != guardValue) {
            int guardVal = guardValue;
        }
        try {
            return tiles[y * mapWidth + x];
        } catch (Exception ex) {
            // Only an index outside the array falls back to this value. An x past the row end that
            // is still inside the array reads from the next row.
            return constantTable[152];
        }
    }

    public static final void render(ScaledGraphics g) {
        if (guardValue != guardValue) {
            int guardVal = guardValue;
        }
        // The whole map panel is skipped on narrow screens.
        if (GameScreen.screenWidth > constantTable[144]) {
            Trig.recenter(g);
            g.translate(healthPoints + constantTable[32], bonusPoints + constantTable[1]);
            g.setColor(constantTable[2]);
            g.fillRect(constantTable[145], constantTable[145], viewWidth + constantTable[1], viewHeight);
            g.setClip(constantTable[145], constantTable[145], viewWidth + constantTable[3], viewHeight + constantTable[3]);
            for (int seg = constantTable[2]; seg < constantTable[1]; seg++) {
                g.setColor(segmentIds[seg]);
                g.drawRect(seg - constantTable[1], seg - constantTable[1], viewWidth + constantTable[1] - (seg << constantTable[32]),
                        viewHeight - (seg << constantTable[32]));
            }
            g.setClip(constantTable[2], constantTable[2], viewWidth - constantTable[1], viewHeight - constantTable[33]);
            // The background scrolls only when it is larger than the view. A smaller image stays
            // fixed at the panel origin.
            if (ScaledGraphics.getImageWidth(backgroundImage) > viewWidth || ScaledGraphics.getImageHeight(backgroundImage) > viewHeight) {
                g.translate(-currentX, -currentY);
            }
            g.drawImage(backgroundImage, constantTable[2], constantTable[2], constantTable[2]);
            // Markers are clamped to the visible area and drawn only on blinking frames
            for (int sel = constantTable[2]; sel < Selection.creatures.size(); sel++) {
                Creature2 creature;
                // Creature positions are divided by the same factor as the other markers so all
                // markers share one scale.
                int sx = (creature = (Creature2) Selection.creatures.elementAt(sel)).posX / constantTable[0];
                int sy = creature.posY / constantTable[0];
                if (sx < currentX) {
                    sx = currentX;
                }
                if (sy < currentY) {
                    sy = currentY;
                }
                if (sx > currentX + viewWidth) {
                    sx = currentX + viewWidth;
                }
                if (sy > currentY + viewHeight) {
                    sy = currentY + viewHeight;
                }
                if (GameScreen.frameTick % constantTable[27] < constantTable[8]) {
                    g.setColor(constantTable[146]);
                    g.fillRect(sx - constantTable[1], sy - constantTable[1], constantTable[5], constantTable[5]);
                    g.setColor(creature.projectileType == constantTable[32] ? constantTable[147]
                            : creature.projectileType == constantTable[1] ? constantTable[148] : constantTable[149]);
                    g.fillRect(sx - constantTable[32], sy - constantTable[32], constantTable[33], constantTable[33]);
                }
            }
            // The unit's own marker is drawn every frame and is not clamped, unlike the blinking
            // creature and item markers.
            int px = Unit.getInstance().posX / constantTable[0];
            int py = Unit.getInstance().posY / constantTable[0];
            g.setColor(constantTable[146]);
            g.fillRect(px - constantTable[1], py - constantTable[1], constantTable[5], constantTable[5]);
            g.setColor(constantTable[150]);
            g.fillRect(px - constantTable[32], py - constantTable[32], constantTable[33], constantTable[33]);
            if (Settings2.markersVisible) {
                // Markers come from the lists for the current animState.
                for (int slot = constantTable[2]; slot < Settings2.markerX[animState].size(); slot++) {
                    int hx = ((Integer) Settings2.markerX[animState].elementAt(slot)).intValue() / constantTable[0];
                    int hy = ((Integer) Settings2.markerY[animState].elementAt(slot)).intValue() / constantTable[0];
                    if (Settings2.selectedMarker == slot) {
                        g.setColor(constantTable[146]);
                        g.fillRect(hx - constantTable[1], hy - constantTable[1], constantTable[5], constantTable[5]);
                    }
                    g.setColor(constantTable[146]);
                    g.fillRect(hx - constantTable[32], hy - constantTable[32], constantTable[33], constantTable[33]);
                }
            }
            for (int idx = constantTable[2]; idx < World.items.size(); idx++) {
                Item3 item;
                // Items whose region is the unit itself are skipped, since the unit marker already
                // covers that spot.
                if ((item = (Item3) World.items.elementAt(idx)).region != null && item.region != Unit.getInstance()) {
                    int ox = item.region.posX / constantTable[0];
                    int oy = item.region.posY / constantTable[0];
                    if (ox < currentX) {
                        ox = currentX;
                    }
                    if (oy < currentY) {
                        oy = currentY;
                    }
                    if (ox > currentX + viewWidth) {
                        ox = currentX + viewWidth;
                    }
                    if (oy > currentY + viewHeight) {
                        oy = currentY + viewHeight;
                    }
                    if (GameScreen.frameTick % constantTable[27] < constantTable[8]) {
                        g.setColor(constantTable[146]);
                        g.fillRect(ox - constantTable[1], oy - constantTable[1], constantTable[5], constantTable[5]);
                        g.setColor(constantTable[151]);
                        g.fillRect(ox - constantTable[32], oy - constantTable[32], constantTable[33], constantTable[33]);
                    }
                }
            }
            Trig.recenter(g);
            if (GameScreen.overlayVisible) {
                g.drawImage(World.overlayImage, healthPoints - constantTable[32], bonusPoints, constantTable[2]);
            }
        }
    }

    public static int findFreeY(int x, int y) {
        if (guardValue != guardValue) {
            int guardVal = guardValue;
        }
        // y is moved only when the tile at this offset above y has one of the tested bits.
        // Otherwise y is returned as given, without snapping.
        if ((tileIdAt(x, y - constantTable[62]) & constantTable[172]) != 0) {
            y = snapToTile(y);
            // The scan goes upward in 24-unit steps first, then downward, and the first clear tile
            // wins. If none is found, the snapped y is returned.
            for (int step = constantTable[114]; step < constantTable[173]; step += 24) {
                int id = tileIdAt(x, y - step);
                // The y - step > 0 test keeps the upward scan inside the top of the map.
                if (y - step > 0 && (id & constantTable[172]) == 0) {
                    return y - step + constantTable[114];
                }
            }
            for (int step = constantTable[114]; step < constantTable[54]; step += 24) {
                int id = tileIdAt(x, y + step);
                // The y + step < mapHeight2 test keeps the downward scan inside the bottom of the
                // map.
                if (y + step < mapHeight2 && (id & constantTable[172]) == 0) {
                    return y + step;
                }
            }
        }
        return y;
    }

    public static boolean isBlockingTile(int id) {
        if (guardValue != guardValue) {
            int guardVal = guardValue;
        }
        // Only membership in this fixed list of ids decides the result.
        if (id != constantTable[47] && id != constantTable[48] && id != constantTable[49] && id != constantTable[50]
                && id != constantTable[115] && id != constantTable[117] && id != constantTable[51] && id != constantTable[121]
                && id != constantTable[104] && id != constantTable[105] && id != constantTable[79] && id != constantTable[80]
                && id != constantTable[88] && id != constantTable[89] && id != constantTable[53] && id != constantTable[84]
                && id != constantTable[85] && id != constantTable[86] && id != constantTable[65] && id != constantTable[156]
                && id != constantTable[157] && id != constantTable[158]) {
            return constantTable[2] != 0;
        }
        return constantTable[32] != 0;
    }

    public static void waitForFrame() {
        if (guardValue != guardValue) {
            int guardVal = guardValue;
        }
        // paused is set before blocking and is not cleared on return.
        paused = constantTable[32] != 0;
        synchronized (lock) {
            try {
                // The five second bound lets the caller resume even if no notify ever arrives. An
                // interrupt ends the wait early and is not reported.
                lock.wait(5000L);
            } catch (InterruptedException ex) {
            }
        }
    }

    public static void setViewport(int x, int y, int width, int height) {
        if (guardValue != guardValue) {
            int guardVal = guardValue;
        }
        viewWidth = width;
        viewHeight = height;
        // render uses these two values as the panel's drawing offset.
        healthPoints = x;
        bonusPoints = y;
    }

    public static void moveToNode(int index) {
        if (guardValue != guardValue) {
            int guardVal = guardValue;
        }
        Bounds bounds;
        int tileX = (bounds = (Bounds) eventQueue.elementAt(index)).x;
        int tileY = bounds.y;
        // width and height are compared here against map coordinates as far-edge positions, not as
        // extents.
        if (bounds.y != 0 && bounds.height < mapHeight2 - constantTable[114]) {
            if (bounds.width <= levelIndex / constantTable[1]) {
                tileX = bounds.width + constantTable[0];
                tileY = bounds.height;
            } else if (bounds.x >= levelIndex / constantTable[1]) {
                tileX = bounds.x - constantTable[0];
                tileY = bounds.height;
            }
        } else if (bounds.height <= mapHeight2 / constantTable[1]) {
            tileX = (bounds.width + bounds.x) / constantTable[1];
            tileY = bounds.height + constantTable[114];
        } else if (bounds.y >= mapHeight2 / constantTable[1]) {
            tileX = (bounds.width + bounds.x) / constantTable[1] + constantTable[114];
            tileY = bounds.height - constantTable[137];
        }
        // The kind of move depends only on animState, not on the target.
        if (animState != constantTable[88] && animState != constantTable[89] && animState != constantTable[53]) {
            Unit.moveTo(tileX, tileY);
        } else {
            Unit.walkTo(tileX, tileY);
        }
        RuntimeState.sleepQuietly(10L);
        ServerSender.getInstance().sendSimple();
    }

    private static boolean findNearbyTile(int x, int y, int step, int[] out) {
        if (guardValue != guardValue) {
            int guardVal = guardValue;
        }
        // Rows run from y in the direction of step's sign. The first flagged tile is written to
        // out[0] and out[1], so out needs at least two slots. When nothing matches, out is left
        // untouched.
        for (int row = constantTable[2]; row < constantTable[5]; row++) {
            int rowY;
            if ((rowY = y + step * row * constantTable[114]) >= 0 && rowY < mapHeight2) {
                for (int col = constantTable[2]; col < constantTable[5]; col++) {
                    int colX;
                    // Alternate right and left of x on even and odd columns
                    if ((colX = col % constantTable[1] == 0 ? x + col * constantTable[114] : x - col * constantTable[114])
                            > constantTable[114] && colX < levelIndex - constantTable[114] && hasFlagAt(colX, rowY, constantTable[1])) {
                        out[constantTable[2]] = colX;
                        out[constantTable[32]] = rowY;
                        return constantTable[32] != 0;
                    }
                }
            }
        }
        return constantTable[2] != 0;
    }

    public static void waitMillis(long millis) {
        if (guardValue != guardValue) {
            int guardVal = guardValue;
        }
        paused = constantTable[32] != 0;
        synchronized (lock) {
            try {
                // A zero timeout waits for a notify with no time limit, and a negative one throws
                // IllegalArgumentException. An interrupt ends the wait early and is not reported.
                lock.wait(millis);
            } catch (InterruptedException ex) {
            }
        }
    }

    public static void loadLevel() {
        if (guardValue != guardValue) {
            int guardVal = guardValue;
        }
        ByteArrayInputStream byteStream = new ByteArrayInputStream(TileMap.levelData[animState]);
        try {
            DataInputStream input;
            // Width and height are one unsigned byte each, so both lie in 0 to 255.
            mapWidth = (char) (input = new DataInputStream(byteStream)).readUnsignedByte();
            mapHeight = (char) input.readUnsignedByte();
            // The array is sized by every byte left after the two header bytes, which can be more
            // than width times height. Only the first width times height entries are filled, so a
            // 20 by 15 map reads 300 tiles and any extra entries stay zero.
            tiles = new char[input.available()];
            for (int idx = constantTable[2]; idx < mapWidth * mapHeight; idx++) {
                tiles[idx] = (char) input.readUnsignedByte();
            }
            flags = new int[tiles.length];
            return;
        } catch (IOException ex) {
            return;
        }
    }

    public static void handleTileEvent() {
        if (guardValue != guardValue) {
            int guardVal = guardValue;
        }
        if (GameScreen.frameTick % constantTable[154] == 0 && animState != 0 && animState > constantTable[3]
                && (animState < constantTable[62] || animState > constantTable[64]) && (animState < constantTable[114] || animState > constantTable[133])
                && animState != constantTable[44] && animState != constantTable[69] && animState != constantTable[70] && animState != constantTable[59]
                && animState != constantTable[14] && animState != constantTable[15] && animState != constantTable[134] && animState != constantTable[17]
                && (animState < constantTable[18] || animState > constantTable[21]) && animState != constantTable[135]) {
            if (animState >= constantTable[60] && animState <= constantTable[39] || animState >= constantTable[136] && animState <= constantTable[137]
                    || animState == constantTable[13] || animState >= constantTable[138] && animState <= constantTable[97]) {
                return;
            }
            if (animState == constantTable[155] || animState == constantTable[67]) {
                return;
            }
            if (animState == constantTable[10] || animState == constantTable[11] || animState == constantTable[141]) {
                return;
            }
            if (animState == constantTable[31]) {
                if (Trig.randomRange(constantTable[2], constantTable[8]) % constantTable[1] == 0) {
                    return;
                }
                return;
            }
        }
    }
}
