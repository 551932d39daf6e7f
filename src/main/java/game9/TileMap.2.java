/*
 * Holds the map of the current node and works with it. loadTiles unpacks a row-major grid of tile
 * bytes from mapData[currentNode], and tileAt reads that grid. render draws a framed minimap image
 * with blinking markers for actors, the player, waypoints and units. The other methods search map
 * coordinates for an open position, step a unit toward a waypoint, or wait on a shared lock. All
 * state is static, so setViewport and loadTiles must run before render and tileAt give useful
 * results.
 */
package game9;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TileMap {
    public static int mapWidth2;
    private static int[] frameColors;
    public static int mapWidth;
    public static SyncHashtable table;
    public static int offsetY;
    public static short currentNode;
    /**
     * Lookup table for every numeric constant below; its entries are read by index only, so an
     * index must stay within its length.
     */
    private static int[] consts;
    public static int viewHeight;
    private static Object lock;
    private static int animPhase;
    /**
     * Row-major grid of mapWidth * mapHeight tile codes, rebuilt by loadTiles whenever the node
     * changes.
     */
    public static char[] tiles;
    public static boolean notifyPending;
    private static short[] shortValues;
    public static int viewWidth;
    public static int offsetX;
    /**
     * Together with animPhase, the vertical scroll of the map image inside the viewport; markers
     * are clamped to the window these two define.
     */
    private static int scrollY;
    public static Image mapImage;
    private static boolean[] flags;
    /**
     * One encoded map per node, indexed by currentNode: a width byte, a height byte, then one byte
     * per tile.
     */
    private static byte[][] mapData;
    private static int guard;
    public static int mapHeight2;
    public static Vector waypoints;
    public static int[] tileValues;
    public static int mapHeight;

    /**
     * Index is y * mapWidth + x, so with mapWidth 10, (3, 2) reads tiles[23]; an index past either
     * end of the array, or a null grid, throws and yields consts[152] instead.
     */
    private static int tileAt(int x, int y) {
            if (guard != guard) {
                    // junk: unreachable (never true)
            }
        try {
            return tiles[y * mapWidth + x];
        } catch (Exception _ex) {
            return consts[152];
        }
    }

    /**
     * Draws nothing unless the screen is wider than consts[144]; every drawing step below depends
     * on the translate set up first.
     */
    public static final void render(ScaledGraphics gg) {
            if (guard != guard) {
                    // junk: unreachable (never true)
            }
        if (MainCanvas.screenWidth > consts[144]) {
            Trig.recenter(gg);
            gg.translate(offsetX + consts[32], offsetY + consts[1]);
            gg.setColor(consts[2]);
            gg.fillRect(consts[145], consts[145], viewWidth + consts[1],  viewHeight);
            gg.setClip(consts[145], consts[145], viewWidth + consts[3], viewHeight + consts[3]);
            // Each pass draws one rectangle from frameColors, and each later one is shrunk by the
            // shifted border value, so the frame reads as nested outlines.
            for (int border = consts[2]; border < consts[1]; border++) {
                gg.setColor(frameColors[border]);
                gg.drawRect(border - consts[1],border - consts[1], viewWidth + consts[1] - (border << consts[32]), viewHeight - (border << consts[32]));
            }
            gg.setClip(consts[2],consts[2], viewWidth - consts[1], viewHeight - consts[33]);
            // The image is shifted by the scroll offsets only when it is larger than the viewport;
            // a smaller map is drawn unshifted at the origin.
            if (ScaledGraphics.getImageWidth(mapImage) > viewWidth || ScaledGraphics.getImageHeight(mapImage) > viewHeight) {
                gg.translate(-animPhase, -scrollY);
            }
            gg.drawImage(mapImage,consts[2], consts[2],consts[2]);
            Actor act;
            int idx;
            // actor markers, clamped to the visible area and blinking
            for (idx = consts[2]; idx < BaseTask.actors.size(); idx++) {
                act = (Actor) BaseTask.actors.elementAt(idx);
                // World positions are divided by consts[0] to get map-image pixels; the four
                // clamps below pin off-screen actors to the nearest edge of the visible window
                // instead of hiding them.
                int x2 = act.posX / consts[0];
                int y2 = act.posY / consts[0];
                if (x2 < animPhase) {
                    x2 = animPhase;
                }
                if (y2 < scrollY) {
                    y2 = scrollY;
                }
                if (x2 > animPhase + viewWidth) {
                    x2 = animPhase + viewWidth;
                }
                if (y2 > scrollY + viewHeight) {
                    y2 = scrollY + viewHeight;
                }
                {
                    // Markers show for the part of each consts[27]-frame cycle where the remainder
                    // is below consts[8], which makes them blink.
                    boolean blinkOn = MainCanvas.frameCounter % consts[27] < consts[8];
                    if (blinkOn) {
                        gg.setColor(consts[146]);
                        // A square of size consts[5] is drawn in consts[146], then a smaller
                        // consts[33] square is drawn over it, leaving an outline around a fill
                        // colour.
                        gg.fillRect(x2- consts[1], y2 - consts[1], consts[5], consts[5]);
                        ScaledGraphics target = gg;
                        
                        int color;
                        // The fill colour follows act.status: consts[32] and consts[1] each have
                        // their own colour, and any other status falls back to consts[149].
                        if (act.status == consts[32]) {
                            color = consts[147];
                        } else if (act.status == consts[1]) {
                            color = consts[148];
                        } else {
                            color = consts[149];
                        }

                        target.setColor(color);
                        gg.fillRect(x2 - consts[32], y2 - consts[32], consts[33], consts[33]);
                    }
                }
            }
            // The player marker is neither clamped nor blinking, so it is drawn on every frame at
            // its unscaled-down position.
            int x3 = Unit.getInstance().locX / consts[0];
            int y3 = Unit.getInstance().locY / consts[0];
            gg.setColor(consts[146]);
            gg.fillRect(x3 - consts[1], y3 - consts[1], consts[5], consts[5]);
            gg.setColor(consts[150]);
            gg.fillRect(x3 - consts[32], y3 - consts[32], consts[33], consts[33]);
            {
                boolean showWaypoints = Console.showWaypoints;
                if (showWaypoints) {
                    // The waypoint lists come from Console and are picked by currentNode; the
                    // selected index gets an extra outer square.
                    for (idx = consts[2]; idx < Console.waypointX[currentNode].size(); idx++) {
                        int x4 = ((Integer) Console.waypointX[currentNode].elementAt(idx)).intValue()/consts[0];
                        int y4 = ((Integer) Console.waypointY[currentNode].elementAt(idx)).intValue()/consts[0];
                        {
                            boolean selected = Console.selectedWaypoint == idx;
                            if (selected) {
                                gg.setColor(consts[146]);
                                gg.fillRect(x4 - consts[1],y4 - consts[1],consts[5], consts[5]);
                            }
                        }
                        gg.setColor(consts[146]);
                        gg.fillRect(x4 - consts[32], y4 - consts[32], consts[33], consts[33]);
                    }
                }
            }
            Item3 tag;
            for (idx = consts[2]; idx < World.units.size(); idx++) {
                tag = (Item3) World.units.elementAt(idx);
                // Units with no zone are skipped, and so is the player's own zone, which already
                // has its marker above.
                if (tag.zone != null && tag.zone != Unit.getInstance()) {
                    int x5 = tag.zone.locX / consts[0];
                    int y5 = tag.zone.locY / consts[0];
                    if (x5 < animPhase) {
                        x5 = animPhase;
                    }
                    if (y5 < scrollY) {
                        y5 = scrollY;
                    }
                    if (x5 > animPhase + viewWidth) {
                        x5 = animPhase + viewWidth;
                    }
                    if (y5 > scrollY + viewHeight) {
                        y5 = scrollY + viewHeight;
                    }
                    {
                        boolean blinkOn = MainCanvas.frameCounter % consts[27] < consts[8];
                        if (blinkOn) {
                            gg.setColor(consts[146]);
                            gg.fillRect(x5 - consts[1], y5 - consts[1], consts[5], consts[5]);
                            gg.setColor(consts[151]);
                            gg.fillRect(x5 - consts[32], y5 - consts[32], consts[33], consts[33]);
                        }
                    }
                }
            }
            // The recenter call resets the translation before the touch overlay is drawn in screen
            // space at the viewport origin.
            Trig.recenter(gg);
            if (MainCanvas.touchSupported) {
                gg.drawImage(World.mapOverlay, offsetX - consts[32], offsetY, consts[2]);
            }
        }
    }

    public static int snapToWalkable(int x, int y) {
        if (guard != guard) {
            ;
        }

        // The search runs only when the flag bits consts[172] are set at consts[62] above y;
        // otherwise y comes back unchanged.
        if ((getTileFlags2(x, y - consts[62]) & consts[172]) != 0) {
            y = alignToTile(y);

            // search upwards first, then downwards, for a free row
            for (int offset = consts[114]; offset < consts[173]; offset += 24) {
                int tileFlags = getTileFlags2(x, y - offset);
                if (y - offset > 0 && (tileFlags & consts[172]) == 0) {
                    return y - offset + consts[114];
                }
            }

            // Downward offsets are tried only after every upward one fails. If none is inside
            // mapHeight2 and clear, the aligned y is returned.
            for (int offset = consts[114]; offset < consts[54]; offset += 24) {
                int tileFlags = getTileFlags2(x, y + offset);
                if (y + offset < mapHeight2 && (tileFlags & consts[172]) == 0) {
                    return y + offset;
                }
            }
        }

        return y;
    }

    public static boolean isWalkable(int id) {
        if (guard != guard) {
            ;
        }

        // An id in this set yields consts[32] != 0 and any other id yields consts[2] != 0.
        // Membership is plain equality, so the order of the tests does not matter.
        if (id == consts[47] || id == consts[48] || id == consts[49] || id == consts[50] || id == consts[115] || id == consts[117] || id == consts[51] || id == consts[121] || id == consts[104] || id == consts[105] || id == consts[79] || id == consts[80] || id == consts[88] || id == consts[89] || id == consts[53]|| id == consts[84] || id == consts[85] || id == consts[86] || id == consts[65] || id == consts[156] || id == consts[157] || id == consts[158]) {
            return  consts[32] != 0;
        } else {
            return  consts[2] != 0;
        }
    }

    public static void waitBriefly() {
        if (guard != guard) {
            ;
        }

        // The flag is raised before the lock is taken, so it is already set by the time the thread
        // waits. The wait ends on a notify on lock or after the fixed timeout, and an interruption
        // is ignored.
        notifyPending =  consts[32] != 0;
        synchronized(lock) {
            try {
                lock.wait(5000L);
            } catch (InterruptedException ignored) {
                ;
            }

        }
    }

    /**
     * Stores the screen origin and size that render uses for its translate, its clip and its
     * marker clamping; it must be called before render draws anything sensible.
     */
    public static void setViewport(int x, int y, int width, int height) {
        if (guard != guard) {
            ;
        }

        viewWidth = width;
        viewHeight = height;
        offsetX = x;
        offsetY = y;
    }

    public static void moveToWaypoint(int index) {
        if (guard != guard) {
            ;
        }

        // The index must be valid for waypoints. The target starts at the rectangle's top-left and
        // is moved beside it depending on which map edge it lies on.
        Rect rect = (Rect)waypoints.elementAt(index);
        int targetX = rect.left;
        int targetY = rect.top;
        // If the rectangle is away from the top and bottom edges, the target is put on the side
        // facing the map centre. When the rectangle spans the horizontal midpoint, neither branch
        // matches and the top-left is kept.
        if (rect.top != 0 && rect.bottom < mapHeight2 - consts[114]) {
            if (rect.right <= mapWidth2 / consts[1]) {
                targetX = rect.right + consts[0];
                targetY = rect.bottom;
            } else if (rect.left >= mapWidth2 / consts[1]) {
                targetX = rect.left - consts[0];
                targetY = rect.bottom;
            }
        } else if (rect.bottom <= mapHeight2 / consts[1]) {
            targetX = (rect.right + rect.left) / consts[1];
            targetY = rect.bottom + consts[114];
        } else if (rect.top >= mapHeight2 / consts[1]) {
            targetX = (rect.right + rect.left) / consts[1] + consts[114];
            targetY = rect.bottom - consts[137];
        }

        // Three nodes move the cursor rather than the unit. In every case a short pause follows,
        // then a signal packet.
        if (currentNode != consts[88] && currentNode != consts[89] && currentNode != consts[53]) {
            Unit.moveTo(targetX, targetY);
        } else {
            Unit.moveCursorTo(targetX, targetY);
        }

        Runtime.sleepFor(10L);
        PacketSender.getInstance().sendSignal();
    }

    private static boolean findOpenTile(int x, int y, int direction, int[] result) {
        if (guard != guard) {
            ;
        }

        // Scans up to consts[5] rows, stepping consts[114] in the given direction, and skips rows
        // outside 0..mapHeight2.
        for (int row = consts[2]; row < consts[5]; row++) {
            int ty;
            if ((ty = y + direction * row * consts[114]) >= 0 && ty < mapHeight2) {
                // alternate right and left of the start column
                for (int col = consts[2]; col < consts[5]; col++) {
                    // Columns where col % consts[1] is zero step right of x and the rest step
                    // left, each by col * consts[114]; col 0 tests x itself.
                    int tx = col % consts[1] == 0 ? x + col * consts[114] : x - col * consts[114];
                    // A column is accepted only if it lies strictly inside a consts[114] margin
                    // and carries flag consts[1]. result is written only on success, so on failure
                    // it keeps its old contents.
                    if (tx > consts[114] && tx < mapWidth2 - consts[114] && hasTileFlag(tx, ty, consts[1])) {
                        result[consts[2]] = tx;
                        result[consts[32]] = ty;
                        return  consts[32] != 0;
                    }
                }
            }
        }

        return  consts[2] != 0;
    }

    /**
     * Same handshake as waitBriefly, but the caller chooses the timeout.
     */
    public static void waitFor(long timeout) {
        if (guard != guard) {
            ;
        }

        notifyPending =  consts[32] != 0;
        synchronized(lock) {
            try {
                lock.wait(timeout);
            } catch (InterruptedException ignored) {
                ;
            }

        }
    }

    public static void loadTiles() {
        if (guard != guard) {
            ;
        }

        // Reads the header and tiles for the current node; currentNode must index an entry of
        // mapData.
        ByteArrayInputStream stream = new ByteArrayInputStream(mapData[currentNode]);

        try {
            DataInputStream in = new DataInputStream(stream);
            mapWidth = (char)in.readUnsignedByte();
             mapHeight = (char)in.readUnsignedByte();
             // The grid is sized by the bytes left after the header, not by width * height, so
             // extra bytes leave trailing zero tiles.
             tiles = new char[in.available()];

            // If the data is shorter than width * height, readUnsignedByte throws EOFException
            // partway through. The catch then leaves the grid partly filled and tileValues not
            // reallocated.
            for (int i = consts[2]; i < mapWidth * mapHeight; i++) {
                tiles[i] = (char)in.readUnsignedByte();
            }

             tileValues = new int[tiles.length];
        } catch (IOException e) {
            ;
        }
    }

    public static void spawnEvents() {
        if (guard != guard) {
            ;
        }

        {
            done: {
                boolean even;
                roll: {
                    // The whole test runs only on frames divisible by consts[154], and the long
                    // chain excludes many node ids and ranges. A node that passes this test
                    // returns at once unless it is consts[31].
                    if (MainCanvas.frameCounter % consts[154] == 0 && currentNode != 0 && currentNode > consts[3] && (currentNode < consts[62] || currentNode > consts[64]) && (currentNode < consts[114] || currentNode > consts[133]) && currentNode != consts[44] && currentNode != consts[69] && currentNode != consts[70] && currentNode != consts[59]&& currentNode != consts[14] && currentNode != consts[15] && currentNode != consts[134] && currentNode != consts[17] && (currentNode < consts[18] || currentNode > consts[21]) && currentNode != consts[135] && (currentNode < consts[60] || currentNode > consts[39]) && (currentNode < consts[136] || currentNode > consts[137]) && currentNode != consts[13] && (currentNode < consts[138] || currentNode > consts[97]) && currentNode != consts[155] && currentNode != consts[67] && currentNode != consts[10] && currentNode != consts[11] && currentNode != consts[141]) {
                        if (currentNode != consts[31]) {
                            return;
                        }

                        // The roll is even or odd, and an odd roll returns through the check
                        // below. A failed frame or node test uses break done, which skips that
                        // check and falls through to the end.
                        even = Trig.randomRange(consts[2], consts[8]) % consts[1] == 0;
                        break roll;
                    }
                    break done;
                }

                if (!even) {
                    return;
                }
            }
        }
    }

}
