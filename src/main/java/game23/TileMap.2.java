/*
 * Reads a byte-encoded tile grid for the current tileId and looks up cells in it. It also searches
 * for clear positions near a point, draws a minimap of the scrolled background with player, actor,
 * unit and marker squares, steers the player toward a stored region, and lets threads wait on a
 * shared monitor. All state is static and shared across callers. loadTiles must run before tileAt,
 * because it sets mapWidth and glyphChars. setViewport supplies the origin and size that drawMap
 * uses.
 */
package game23;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

// Tile map state: minimap drawing, the viewport, tile lookups, free-spot searches and
// tile loading.
public final class TileMap {
    /**
     * Serves as the exclusive upper x limit for candidates in findFreeSpot; divided by
     * constants[1], it is the split point moveToWaypoint compares region edges against.
     */
    public static int hotY;
    /**
     * Outline colours for drawMap's frame loop, one per pass index.
     */
    private static int[] cellFlags;
    public static int mapWidth;
    public static ObjectCache tileSet;
    public static int selectedIndex;
    public static short tileId;
    /**
     * Number table that supplies every threshold, colour, key code and index used here; an index
     * past its length throws.
     */
    private static int[] constants;
    public static int viewHeight;
    /**
     * Monitor used by both pause methods; it must be non-null before either is called, or
     * synchronized throws.
     */
    private static Object lock;
    private static Image[] frames;
    /**
     * Horizontal scroll offset of the minimap image; actor and unit markers are clamped to the
     * range from here to here plus viewWidth.
     */
    private static int scrollX2;
    public static char[] glyphChars;
    /**
     * Set true by both pause methods just before they start waiting.
     */
    public static boolean isLoaded;
    private static short[] parents;
    public static int viewWidth;
    public static int speedY;
    /**
     * Vertical scroll offset of the minimap image, paired with scrollX2 for marker clamping.
     */
    private static int bufferSize;
    public static Image background;
    private static boolean[] flagArray;
    /**
     * One encoded grid per tileId: two unsigned header bytes (width, height) followed by one byte
     * per cell.
     */
    private static byte[][] dataBlocks;
    private static int guard;
    /**
     * Vertical bound for the free-position searches and the region checks in moveToWaypoint.
     */
    public static int mapHeight2;
    /**
     * Holds Region objects addressed by index in moveToWaypoint.
     */
    public static Vector itemList;
    /**
     * Reallocated on each successful loadTiles with one zeroed entry per element of glyphChars.
     */
    public static int[] tileFlags;
    public static int mapHeight;

    /**
     * Cells are row-major, so with mapWidth 10 the cell (3, 2) is entry 23; a negative or
     * too-large index throws and falls back to constants[152].
     */
    private static int tileAt(int x, int y) {
        if (guard != guard) {
            int copy = guard;
        }
        try {
            return glyphChars[y * mapWidth + x];
        } catch (Exception ex) {
            return constants[152];
        }
    }

    public static final void drawMap(ScaledGraphics g) {
        if (guard != guard) {
            int copy = guard;
        }
        // Draws nothing unless the screen is wider than constants[144].
        if (GameScreen.screenWidth > constants[144]) {
            Trig.recenter(g);
            g.translate(speedY + constants[32], selectedIndex + constants[1]);
            g.setColor(constants[2]);
            g.fillRect(constants[145], constants[145], viewWidth + constants[1], viewHeight);
            g.setClip(constants[145], constants[145], viewWidth + constants[3], viewHeight + constants[3]);
            // Each pass draws one outline shifted by the index and narrowed by the index shifted
            // left, giving nested borders coloured from cellFlags.
            for (int index = constants[2]; index < constants[1]; index++) {
                g.setColor(cellFlags[index]);
                g.drawRect(index - constants[1], index - constants[1], viewWidth + constants[1] - (index << constants[32]),
                        viewHeight - (index << constants[32]));
            }
            g.setClip(constants[2], constants[2], viewWidth - constants[1], viewHeight - constants[33]);
            // Scroll the map image when it is larger than the view
            if (ScaledGraphics.getImageWidth(background) > viewWidth
                    || ScaledGraphics.getImageHeight(background) > viewHeight) {
                g.translate(-scrollX2, -bufferSize);
            }
            g.drawImage(background, constants[2], constants[2], constants[2]);
            for (int index = constants[2]; index < Task2.actors.size(); index++) {
                Actor actor;
                // World coordinates are divided by constants[0] to reach minimap pixels; the four
                // clamps pin an actor outside the scrolled window to the nearest edge so it stays
                // visible.
                int x = (actor = (Actor) Task2.actors.elementAt(index)).posX / constants[0];
                int y = actor.posY / constants[0];
                if (x < scrollX2) {
                    x = scrollX2;
                }
                if (y < bufferSize) {
                    y = bufferSize;
                }
                if (x > scrollX2 + viewWidth) {
                    x = scrollX2 + viewWidth;
                }
                if (y > bufferSize + viewHeight) {
                    y = bufferSize + viewHeight;
                }
                // Markers blink with the frame counter
                if (GameScreen.frameCounter % constants[27] < constants[8]) {
                    g.setColor(constants[146]);
                    g.fillRect(x - constants[1], y - constants[1], constants[5], constants[5]);
                    // The inner colour depends on direction: constants[32] and constants[1] each
                    // have their own colour, and any other value gets constants[149].
                    g.setColor(actor.direction == constants[32] ? constants[147]
                            : actor.direction == constants[1] ? constants[148] : constants[149]);
                    g.fillRect(x - constants[32], y - constants[32], constants[33], constants[33]);
                }
            }
            // The local player is drawn after the actors and without blinking, so its square is
            // always present and lies above actor squares at the same spot.
            int x = Unit.getInstance().posX / constants[0];
            int y = Unit.getInstance().posY / constants[0];
            g.setColor(constants[146]);
            g.fillRect(x - constants[1], y - constants[1], constants[5], constants[5]);
            g.setColor(constants[150]);
            g.fillRect(x - constants[32], y - constants[32], constants[33], constants[33]);
            if (Notifier.showMarkers) {
                // Markers for the current tileId come from parallel X and Y lists; the selected
                // one gets an extra outer square.
                for (int index2 = constants[2]; index2 < Notifier.markerXs[tileId].size(); index2++) {
                    int x2 = ((Integer) Notifier.markerXs[tileId].elementAt(index2)).intValue() / constants[0];
                    int y2 = ((Integer) Notifier.markerYs[tileId].elementAt(index2)).intValue() / constants[0];
                    if (Notifier.selectedMarker == index2) {
                        g.setColor(constants[146]);
                        g.fillRect(x2 - constants[1], y2 - constants[1], constants[5], constants[5]);
                    }
                    g.setColor(constants[146]);
                    g.fillRect(x2 - constants[32], y2 - constants[32], constants[33], constants[33]);
                }
            }
            for (int index3 = constants[2]; index3 < World.units.size(); index3++) {
                Unit3 unit3;
                // Skips units with no owner and the unit owned by the local player, whose square
                // is already drawn.
                if ((unit3 = (Unit3) World.units.elementAt(index3)).owner != null
                        && unit3.owner != Unit.getInstance()) {
                    int x3 = unit3.owner.posX / constants[0];
                    int y3 = unit3.owner.posY / constants[0];
                    if (x3 < scrollX2) {
                        x3 = scrollX2;
                    }
                    if (y3 < bufferSize) {
                        y3 = bufferSize;
                    }
                    if (x3 > scrollX2 + viewWidth) {
                        x3 = scrollX2 + viewWidth;
                    }
                    if (y3 > bufferSize + viewHeight) {
                        y3 = bufferSize + viewHeight;
                    }
                    if (GameScreen.frameCounter % constants[27] < constants[8]) {
                        g.setColor(constants[146]);
                        g.fillRect(x3 - constants[1], y3 - constants[1], constants[5], constants[5]);
                        g.setColor(constants[151]);
                        g.fillRect(x3 - constants[32], y3 - constants[32], constants[33], constants[33]);
                    }
                }
            }
            // Resets the translation so the overlay is placed from the viewport origin, not
            // shifted by the scroll.
            Trig.recenter(g);
            if (GameScreen.hasPointerMode) {
                g.drawImage(World.overlayImage, speedY - constants[32], selectedIndex, constants[2]);
            }
        }
    }

    /**
     * Returns y unchanged when the probe above it has no constants[172] bits. Otherwise it snaps y
     * and scans upward, then downward, in steps of 24 from constants[114], returning the first
     * clear height. If nothing clear is found, it returns the snapped y.
     */
    public static int findFreeY(int x, int y) {
        if (guard != guard) {
            int copy = guard;
        }
        if ((tileIdAt(x, y - constants[62]) & constants[172]) != 0) {
            y = alignToCell(y);
            // Search upwards first, then downwards
            for (int step = constants[114]; step < constants[173]; step += 24) {
                int flags = tileIdAt(x, y - step);
                // The y - step > 0 test stops the upward scan at the map top; the downward scan is
                // bounded by mapHeight2 instead.
                if (y - step > 0 && (flags & constants[172]) == 0) {
                    return y - step + constants[114];
                }
            }
            for (int step = constants[114]; step < constants[54]; step += 24) {
                int flags = tileIdAt(x, y + step);
                if (y + step < mapHeight2 && (flags & constants[172]) == 0) {
                    return y + step;
                }
            }
        }
        return y;
    }

    public static boolean isActionKey(int key) {
        if (guard != guard) {
            int copy = guard;
        }
        // Returns constants[32] != 0 for any of the 22 listed codes and constants[2] != 0 for
        // every other key.
        if (key != constants[47] && key != constants[48] && key != constants[49] && key != constants[50]
                && key != constants[115] && key != constants[117] && key != constants[51] && key != constants[121]
                && key != constants[104] && key != constants[105] && key != constants[79] && key != constants[80]
                && key != constants[88] && key != constants[89] && key != constants[53] && key != constants[84]
                && key != constants[85] && key != constants[86] && key != constants[65] && key != constants[156]
                && key != constants[157] && key != constants[158]) {
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }

    public static void pauseBriefly() {
        if (guard != guard) {
            int copy = guard;
        }
        synchronized (lock) {
            isLoaded = constants[32] != 0;
            try {
                // The wait ends after 5000 ms or earlier when another thread notifies on lock; an
                // interrupt is swallowed and simply ends the wait.
                lock.wait(5000L);
            } catch (InterruptedException ex) {}
        }
    }

    public static void setViewport(int x, int y, int width, int height) {
        if (guard != guard) {
            int copy = guard;
        }
        TileMap.viewWidth = width;
        TileMap.viewHeight = height;
        // The viewport origin is kept in speedY and selectedIndex, which drawMap passes to
        // translate.
        TileMap.speedY = x;
        TileMap.selectedIndex = y;
    }

    public static void moveToWaypoint(int index) {
        if (guard != guard) {
            int copy = guard;
        }
        Region region;
        // The default target is the region's right/bottom corner. Vector.elementAt throws for an
        // index outside itemList.
        int tx = (region = (Region) itemList.elementAt(index)).right;
        int ty = region.bottom;
        // For regions with a nonzero bottom and a top above mapHeight2 - constants[114], the
        // target moves inside whichever side edge lies toward the split point. Other regions are
        // targeted at their horizontal middle, offset from the top.
        if (region.bottom != 0 && region.top < mapHeight2 - constants[114]) {
            if (region.left <= hotY / constants[1]) {
                tx = region.left + constants[0];
                ty = region.top;
            } else if (region.right >= hotY / constants[1]) {
                tx = region.right - constants[0];
                ty = region.top;
            }
        } else if (region.top <= mapHeight2 / constants[1]) {
            tx = (region.left + region.right) / constants[1];
            ty = region.top + constants[114];
        } else if (region.bottom >= mapHeight2 / constants[1]) {
            tx = (region.left + region.right) / constants[1] + constants[114];
            ty = region.top - constants[137];
        }
        // Three tileId values move the cursor instead of the unit.
        if (tileId != constants[88] && tileId != constants[89] && tileId != constants[53]) {
            Unit.moveTo(tx, ty);
        } else {
            Unit.moveCursorTo(tx, ty);
        }
        // The short sleep before sendUpdate lets the move take effect before the update is sent.
        Engine.sleep(10L);
        ServerSender.getInstance().sendUpdate();
    }

    /**
     * Scans a constants[5]-by-constants[5] grid of candidates and writes the first one that passes
     * hasFlag into result. The caller must supply an array large enough for indices constants[2]
     * and constants[32]. Returns false without touching result if no candidate passes.
     */
    private static boolean findFreeSpot(int x, int y, int stride, int[] result) {
        if (guard != guard) {
            int copy = guard;
        }
        for (int row = constants[2]; row < constants[5]; row++) {
            int ty;
            // The sign of stride chooses whether rows step down or up; rows falling outside
            // 0..mapHeight2 are skipped, not clamped.
            if ((ty = y + stride * row * constants[114]) >= 0 && ty < mapHeight2) {
                for (int col = constants[2]; col < constants[5]; col++) {
                    int tx;
                    // Alternate right and left of the start column
                    if ((tx = col % constants[1] == 0 ? x + col * constants[114] : x - col * constants[114])
                            > constants[114] && tx < hotY - constants[114] && hasFlag(tx, ty, constants[1])) {
                        result[constants[2]] = tx;
                        result[constants[32]] = ty;
                        return constants[32] != 0;
                    }
                }
            }
        }
        return constants[2] != 0;
    }

    public static void pauseFor(long millis) {
        if (guard != guard) {
            int copy = guard;
        }
        synchronized (lock) {
            isLoaded = constants[32] != 0;
            try {
                // Per Object.wait, 0 waits until notified and a negative value throws
                // IllegalArgumentException.
                lock.wait(millis);
            } catch (InterruptedException ex) {}
        }
    }

    public static void loadTiles() {
        if (guard != guard) {
            int copy = guard;
        }
        // tileId indexes dataBlocks directly; an out-of-range id throws an exception that the
        // IOException handler does not catch.
        ByteArrayInputStream bytes = new ByteArrayInputStream(TileMap.dataBlocks[tileId]);
        try {
            DataInputStream dataStream;
            mapWidth = (char) (dataStream = new DataInputStream(bytes)).readUnsignedByte();
            mapHeight = (char) dataStream.readUnsignedByte();
            // For a ByteArrayInputStream, available() is the exact count of bytes left, so the
            // array fits the whole body; entries beyond width*height stay zero.
            glyphChars = new char[dataStream.available()];
            for (int index = constants[2]; index < mapWidth * mapHeight; index++) {
                // A body shorter than width*height throws EOFException mid-loop. glyphChars is
                // then left partly filled, and tileFlags keeps its previous array.
                glyphChars[index] = (char) dataStream.readUnsignedByte();
            }
            tileFlags = new int[glyphChars.length];
            return;
        } catch (IOException ex) {
            return;
        }
    }

    public static void handleTileEvent() {
        if (guard != guard) {
            int copy = guard;
        }
        // The checks run only on frames where frameCounter is a multiple of constants[154], and
        // only for a nonzero tileId above constants[3] that is outside every range and single id
        // listed.
        if (GameScreen.frameCounter % constants[154] == 0 && tileId != 0 && tileId > constants[3]
                && (tileId < constants[62] || tileId > constants[64]) && (tileId < constants[114] || tileId > constants[133])
                && tileId != constants[44] && tileId != constants[69] && tileId != constants[70] && tileId != constants[59]
                && tileId != constants[14] && tileId != constants[15] && tileId != constants[134] && tileId != constants[17]
                && (tileId < constants[18] || tileId > constants[21]) && tileId != constants[135]) {
            if (tileId >= constants[60] && tileId <= constants[39] || tileId >= constants[136] && tileId <= constants[137]
                    || tileId == constants[13] || tileId >= constants[138] && tileId <= constants[97]) {
                return;
            }
            if (tileId == constants[155] || tileId == constants[67]) {
                return;
            }
            if (tileId == constants[10] || tileId == constants[11] || tileId == constants[141]) {
                return;
            }
            if (tileId == constants[31]) {
                if (Trig.randomRange(constants[2], constants[8]) % constants[1] == 0) {
                    return;
                }
                return;
            }
        }
    }
}
