package game;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class Config2 {
    public static int[] cellFlags;
    public static int mapWidth;
    private static byte[][] levelData;
    public static Vector cells;
    public static Image backdrop;
    private static Image[] tileImages;
    private static Object lock;
    private static int[] hitTable;
    public static char[] cellTypes;
    public static int lives;
    private static int scrollY;
    public static int cursorY;
    private static int[] constants;
    private static int scrollX;
    public static boolean waiting;
    public static int mapWidth2;
    public static SyncTable lookup;
    public static int mapHeight2;
    public static int mapHeight;
    private static short[] flags;
    private static int guardValue;
    public static int viewHeight;
    public static int viewWidth;
    public static short bottomState;

    /**
     * Any index that falls inside cellTypes is accepted, so an x past the row end reads the next
     * row. Only indexes outside the whole array fall back to constants[152].
     */
    private static int tileAt(int x, int y) {
        int a = guardValue;
        if (a != a) {
            return a;
        }
        try {
            return cellTypes[(y * mapWidth) + x];
        } catch (Exception x1) {
            return constants[152];
        }
    }

    public static final void paintMap(ScaledGraphics g) {
        int a = guardValue;
        if (a != a) {
            return;
        }
        // The map is drawn only on screens wider than constants[144]. Otherwise nothing is
        // painted, not even the touch overlay.
        if (MainCanvas.screenWidth > constants[144]) {
            MathUtil.recenter(g);
            // cursorY and lives act as the map's screen origin, and viewWidth and viewHeight as
            // its size. All four are set together by applyMove.
            g.translate(cursorY + constants[32], lives + constants[1]);
            g.setColor(constants[2]);
            g.fillRect(constants[145], constants[145], viewWidth + constants[1], viewHeight);
            g.setClip(constants[145], constants[145], viewWidth + constants[3], viewHeight + constants[3]);
            int i = constants[2];
            while (i < constants[1]) {
                g.setColor(hitTable[i]);
                g.drawRect(i - constants[1], i - constants[1], (viewWidth + constants[1]) - (i << constants[32]), viewHeight - (i << constants[32]));
                i++;
            }
            g.setClip(constants[2], constants[2], viewWidth - constants[1], viewHeight - constants[33]);
            // The scroll offset applies only when the backdrop is larger than the view. A smaller
            // backdrop is drawn unscrolled at the origin.
            if (ScaledGraphics.getImageWidth(backdrop) > viewWidth || ScaledGraphics.getImageHeight(backdrop) > viewHeight) {
                g.translate(-scrollX, -scrollY);
            }
            g.drawImage(backdrop, constants[2], constants[2], constants[2]);
            int i2 = constants[2];
            while (i2 < Selection.units.size()) {
                Creature enemy = (Creature) Selection.units.elementAt(i2);
                // World positions are divided by constants[0] to get backdrop pixels.
                int ex = enemy.posX / constants[0];
                int ey = enemy.posY / constants[0];
                // Off-view enemies are clamped onto the view edge, so they still show as a marker
                // at the border.
                if (ex < scrollX) {
                    ex = scrollX;
                }
                if (ey < scrollY) {
                    ey = scrollY;
                }
                if (ex > scrollX + viewWidth) {
                    ex = scrollX + viewWidth;
                }
                if (ey > scrollY + viewHeight) {
                    ey = scrollY + viewHeight;
                }
                // Markers blink: they are drawn only on frames whose counter remainder is below
                // constants[8].
                if (MainCanvas.frameCounter % constants[27] < constants[8]) {
                    g.setColor(constants[146]);
                    g.fillRect(ex - constants[1], ey - constants[1], constants[5], constants[5]);
                    g.setColor(enemy.offsetY == constants[32] ? constants[147] : enemy.offsetY == constants[1] ? constants[148] : constants[149]);
                    g.fillRect(ex - constants[32], ey - constants[32], constants[33], constants[33]);
                }
                i2++;
            }
            // The local player is drawn without clamping or blinking, so it vanishes when outside
            // the view.
            int pmX = Unit.getLocalPlayer().posX / constants[0];
            int pmY = Unit.getLocalPlayer().posY / constants[0];
            g.setColor(constants[146]);
            g.fillRect(pmX - constants[1], pmY - constants[1], constants[5], constants[5]);
            g.setColor(constants[150]);
            g.fillRect(pmX - constants[32], pmY - constants[32], constants[33], constants[33]);
            if (Console.waypointsVisible) {
                int i3 = constants[2];
                // Waypoint lists are indexed by bottomState. The current waypoint gets an extra
                // outer square.
                while (i3 < Console.waypointX[bottomState].size()) {
                    int ex2 = ((Integer) Console.waypointX[bottomState].elementAt(i3)).intValue() / constants[0];
                    int ey2 = ((Integer) Console.waypointY[bottomState].elementAt(i3)).intValue() / constants[0];
                    if (Console.waypointIndex == i3) {
                        g.setColor(constants[146]);
                        g.fillRect(ex2 - constants[1], ey2 - constants[1], constants[5], constants[5]);
                    }
                    g.setColor(constants[146]);
                    g.fillRect(ex2 - constants[32], ey2 - constants[32], constants[33], constants[33]);
                    i3++;
                }
            }
            int i4 = constants[2];
            while (i4 < Assets.items.size()) {
                Item4 bb = (Item4) Assets.items.elementAt(i4);
                // Items with no target are skipped, and so are items aimed at the local player,
                // whose marker is already drawn.
                if (bb.target != null && bb.target != Unit.getLocalPlayer()) {
                    int ex3 = bb.target.posX / constants[0];
                    int ey3 = bb.target.posY / constants[0];
                    if (ex3 < scrollX) {
                        ex3 = scrollX;
                    }
                    if (ey3 < scrollY) {
                        ey3 = scrollY;
                    }
                    if (ex3 > scrollX + viewWidth) {
                        ex3 = scrollX + viewWidth;
                    }
                    if (ey3 > scrollY + viewHeight) {
                        ey3 = scrollY + viewHeight;
                    }
                    if (MainCanvas.frameCounter % constants[27] < constants[8]) {
                        g.setColor(constants[146]);
                        g.fillRect(ex3 - constants[1], ey3 - constants[1], constants[5], constants[5]);
                        g.setColor(constants[151]);
                        g.fillRect(ex3 - constants[32], ey3 - constants[32], constants[33], constants[33]);
                    }
                }
                i4++;
            }
            MathUtil.recenter(g);
            if (MainCanvas.touchEnabled) {
                g.drawImage(Assets.mapOverlay, cursorY - constants[32], lives, constants[2]);
            }
        }
    }

    public static int adjustY(int x, int y) {
        int a = guardValue;
        if (a != a) {
            return a;
        }
        // Applies only when the tile above y carries a constants[172] flag. Otherwise y comes back
        // unchanged.
        if ((tileAt2(x, y - constants[62]) & constants[172]) != 0) {
            int ny = snapToTile(y);
            // This first searches upward in 24-pixel steps for an unflagged tile. Reaching row 0
            // or a flagged tile keeps y at the snapped value and goes on searching.
            for (int i = constants[114]; i < constants[173]; i += 24) {
                int tileAt2 = tileAt2(x, ny - i);
                if (ny - i <= 0 || (tileAt2 & constants[172]) != 0) {
                    y = ny;
                } else {
                    return (ny - i) + constants[114];
                }
            }
            y = ny;
            // If the upward search fails, it searches downward, but only within mapHeight2.
            for (int i2 = constants[114]; i2 < constants[54]; i2 += 24) {
                int tileAt22 = tileAt2(x, ny + i2);
                if (ny + i2 < mapHeight2 && (tileAt22 & constants[172]) == 0) {
                    return ny + i2;
                }
            }
        }
        return y;
    }

    public static boolean isBridge(int x) {
        int a = guardValue;
        return a != a ? a > 0 : (x == constants[47] || x == constants[48] || x == constants[49] || x == constants[50] || x == constants[115] || x == constants[117] || x == constants[51] || x == constants[121] || x == constants[104] || x == constants[105] || x == constants[79] || x == constants[80] || x == constants[88] || x == constants[89] || x == constants[53] || x == constants[84] || x == constants[85] || x == constants[86] || x == constants[65] || x == constants[156] || x == constants[157] || x == constants[158]) ? constants[32] != 0 : constants[2] != 0;
    }

    public static void advanceSlow() {
        int a = guardValue;
        if (a != a) {
            return;
        }
        // waiting is set but not cleared here. The wait ends on notify, after 5000 ms, or on
        // interruption, which is swallowed.
        waiting = constants[32] != 0;
        synchronized (lock) {
            try {
                lock.wait(5000);
            } catch (InterruptedException x) {
            }
        }
    }

    public static void applyMove(int dir, int dist, int step, int frame) {
        int a = guardValue;
        if (a != a) {
            return;
        }
        // This stores the layout that paintMap uses: dir and dist set the origin, step and frame
        // set the visible size.
        viewWidth = step;
        viewHeight = frame;
        cursorY = dir;
        lives = dist;
    }

    public static void focusCell(int index) {
        int a = guardValue;
        if (a != a) {
            return;
        }
        // elementAt throws if index is outside cells.
        Rect rgn = (Rect) cells.elementAt(index);
        int tx = rgn.x;
        int ty = rgn.y;
        // Regions touching the top or spanning nearly the full height get a target point above or
        // below them. Other regions get a point to their left or right. When no branch matches,
        // the region origin is used.
        if (rgn.y == 0 || rgn.height >= mapHeight2 - constants[114]) {
            if (rgn.height <= mapHeight2 / constants[1]) {
                tx = (rgn.width + rgn.x) / constants[1];
                ty = rgn.height + constants[114];
            } else if (rgn.y >= mapHeight2 / constants[1]) {
                tx = ((rgn.width + rgn.x) / constants[1]) + constants[114];
                ty = rgn.height - constants[137];
            }
        } else if (rgn.width <= mapWidth2 / constants[1]) {
            tx = rgn.width + constants[0];
            ty = rgn.height;
        } else if (rgn.x >= mapWidth2 / constants[1]) {
            tx = rgn.x - constants[0];
            ty = rgn.height;
        }
        // In these states the unit walks to the point; in all others it moves there.
        if (bottomState == constants[88] || bottomState == constants[89] || bottomState == constants[53]) {
            Unit.walkTo(tx, ty);
        } else {
            Unit.moveTo(tx, ty);
        }
        Engine.sleep(10);
        MessageSender.getInstance().sendPing();
    }

    // Searches rows stepping away from startY, and columns alternating around rowCount, for a flagged point
    private static boolean findRowPoint(int rowCount, int startY, int step, int[] out) {
        int a = guardValue;
        if (a != a) {
            return a > 0;
        }
        // This tries constants[5] rows spaced step*constants[114] apart from startY. Each row's
        // column offsets alternate sides of rowCount.
        for (int i3 = constants[2]; i3 < constants[5]; i3++) {
            int y = startY + (step * i3 * constants[114]);
            if (y >= 0 && y < mapHeight2) {
                for (int xx = constants[2]; xx < constants[5]; xx++) {
                    int x = xx % constants[1] == 0 ? rowCount + (xx * constants[114]) : rowCount - (xx * constants[114]);
                    // Columns within constants[114] of either map edge are never accepted. out
                    // must hold at least two slots.
                    if (x > constants[114] && x < mapWidth2 - constants[114] && hasFlag(x, y, constants[1])) {
                        out[constants[2]] = x;
                        out[constants[32]] = y;
                        return constants[32] != 0;
                    }
                }
            }
        }
        return constants[2] != 0;
    }

    public static void pause(long session) {
        int a = guardValue;
        if (a != a) {
            return;
        }
        waiting = constants[32] != 0;
        synchronized (lock) {
            try {
                // Object.wait(0) waits with no timeout, and a negative session throws
                // IllegalArgumentException. An interruption returns silently.
                lock.wait(session);
            } catch (InterruptedException x) {
            }
        }
    }

    public static void loadLevel() {
        int a = guardValue;
        if (a != a) {
            return;
        }
        // Level bytes are chosen by bottomState: width byte, height byte, then one type byte per
        // cell.
        ByteArrayInputStream din = new ByteArrayInputStream(levelData[bottomState]);
        try {
            DataInputStream stream = new DataInputStream(din);
            mapWidth = (char) stream.readUnsignedByte();
            mapHeight = (char) stream.readUnsignedByte();
            // cellTypes is sized by the remaining bytes, not width*height. Extra bytes leave zero
            // entries.
            cellTypes = new char[stream.available()];
            // If fewer than width*height bytes remain, the EOFException is swallowed. cellTypes
            // then stays partly filled and cellFlags keeps its previous array.
            for (int i = constants[2]; i < mapWidth * mapHeight; i++) {
                cellTypes[i] = (char) stream.readUnsignedByte();
            }
            cellFlags = new int[cellTypes.length];
        } catch (IOException x) {
        }
    }

    public static void checkEvent() {
        int a = guardValue;
        if (a != a) {
            return;
        }
        // This runs only every constants[154] frames and for bottomState values outside the
        // excluded codes and ranges.
        if (MainCanvas.frameCounter % constants[154] == 0 && bottomState != 0 && bottomState > constants[3]
                && (bottomState < constants[62] || bottomState > constants[64])
                && (bottomState < constants[114] || bottomState > constants[133])
                && bottomState != constants[44] && bottomState != constants[69] && bottomState != constants[70]
                && bottomState != constants[59] && bottomState != constants[14] && bottomState != constants[15]
                && bottomState != constants[134] && bottomState != constants[17]
                && (bottomState < constants[18] || bottomState > constants[21]) && bottomState != constants[135]) {
            if (bottomState >= constants[60] && bottomState <= constants[39]
                    || bottomState >= constants[136] && bottomState <= constants[137]
                    || bottomState == constants[13]
                    || bottomState >= constants[138] && bottomState <= constants[97]) {
                return;
            }
            if (bottomState == constants[155] || bottomState == constants[67]) {
                return;
            }
            if (bottomState == constants[10] || bottomState == constants[11] || bottomState == constants[141]) {
                return;
            }
            if (bottomState == constants[31]) {
                if (MathUtil.randomRange(constants[2], constants[8]) % constants[1] == 0) {
                    return;
                }
                return;
            }
        }
    }
}
