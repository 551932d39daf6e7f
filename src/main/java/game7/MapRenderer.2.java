package game7;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class MapRenderer {
    public static int worldWidth;
    private static int[] borderColors;
    public static int mapColumns;
    public static TileSet tileSet;
    public static int viewY;
    public static short animationPhase;
    private static int[] constants;
    public static int viewHeight;
    private static Object signalLock;
    private static Image[] images;
    private static int scrollX;
    public static char[] tiles;
    public static boolean waiting;
    private static short[] shortData;
    public static int viewWidth;
    public static int viewX;
    private static int scrollY;
    public static Image minimapImage;
    private static boolean[] flags;
    private static byte[][] mapData;
    // Opaque predicate value; the blocks guarded by "guard != guard" never run
    private static int guard;
    public static int worldHeight;
    public static Vector zones;
    public static int[] tileMarks;
    public static int mapRows;

    /**
     * Returns the tile at column x, row y, or a fallback value when out of range.
     */
    private static int tileAt(int x, int y) {
        if (guard != guard) {
            int i2 = guard;
        }
        try {
            // Row-major index: with mapColumns 40, x 3 and y 2 read index 83. An x past the row
            // end reads the start of the next row. Only an index outside the array, or a null
            // array, takes the fallback.
            return tiles[y * mapColumns + x];
        } catch (Exception e) {
            return constants[152];
        }
    }

    /**
     * Draws the minimap: its frame, the map image, unit markers, the local
     * player, the current area's marked points, other peers' targets and the cursor.
     */
    public static final void render2(Graphics2 g) {
        if (guard != guard) {
            int i = guard;
        }
        if (GameState.lives > constants[144]) {
            // Resets the transform so the translations below start from the origin and don't add
            // up across frames.
            MathUtil.recenterVector(g);
            g.translate(viewX + constants[32], viewY + constants[1]);

            g.setColor(constants[2]);
            g.fillRect(constants[145], constants[145], viewWidth + constants[1], viewHeight);

            // Border rectangle
            g.setClip(constants[145], constants[145],
                    viewWidth + constants[3], viewHeight + constants[3]);
            for (int ri = constants[2]; ri < constants[1]; ri++) {
                // borderColors needs an entry for every ri in the loop range.
                g.setColor(borderColors[ri]);
                g.drawRect(ri - constants[1], ri - constants[1],
                        viewWidth + constants[1] - (ri << constants[32]),
                        viewHeight - (ri << constants[32]));
            }

            // Clip inset for map content
            g.setClip(constants[2], constants[2],
                    viewWidth - constants[1], viewHeight - constants[33]);

            // Apply scroll offset if the map is larger than the viewport
            if (Graphics2.getImageWidth(minimapImage) > viewWidth
                    || Graphics2.getImageHeight(minimapImage) > viewHeight) {
                // The clip is set before this translate, so it stays in viewport coordinates while
                // the image and markers shift by the scroll.
                g.translate(-scrollX, -scrollY);
            }

            g.drawImage(minimapImage, constants[2], constants[2], constants[2]);

            // Draw minimap unit markers
            for (int si = constants[2]; si < UnitRegistry.units.size(); si++) {
                Unit unit = (Unit) UnitRegistry.units.elementAt(si);
                int drawX = unit.posX / constants[0];
                int drawY = unit.posY / constants[0];

                // Clamping to the scrolled window pins off-screen units to its edge instead of
                // dropping them.
                if (drawX < scrollX) {
                    drawX = scrollX;
                }
                if (drawY < scrollY) {
                    drawY = scrollY;
                }
                if (drawX > scrollX + viewWidth) {
                    drawX = scrollX + viewWidth;
                }
                if (drawY > scrollY + viewHeight) {
                    drawY = scrollY + viewHeight;
                }

                // Blink effect: draw only during part of each frame cycle
                if (GameState.frameTime % constants[27] < constants[8]) {
                    g.setColor(constants[146]);
                    // Outer square first, then a smaller coloured square on top, so the first
                    // reads as an outline.
                    g.fillRect(drawX - constants[1], drawY - constants[1],
                            constants[5], constants[5]);
                    g.setColor(unit.iconType == constants[32]
                            ? constants[147]
                            : unit.iconType == constants[1]
                                    ? constants[148]
                                    : constants[149]);
                    g.fillRect(drawX - constants[32], drawY - constants[32],
                            constants[33], constants[33]);
                }
            }

            // Draw local player marker
            int playerTileCol = Player.getLocalPlayer().posX / constants[0];
            int playerTileRow = Player.getLocalPlayer().posY / constants[0];
            g.setColor(constants[146]);
            g.fillRect(playerTileCol - constants[1], playerTileRow - constants[1],
                    constants[5], constants[5]);
            g.setColor(constants[150]);
            g.fillRect(playerTileCol - constants[32], playerTileRow - constants[32],
                    constants[33], constants[33]);

            // Draw the marked points of the current area
            if (Settings2.markersEnabled) {
                // markerX and markerY for the area are read by the same index, so both lists must
                // be the same length.
                for (int pi = constants[2]; pi < Settings2.markerX[animationPhase].size(); pi++) {
                    int px = ((Integer) Settings2.markerX[animationPhase].elementAt(pi)).intValue() / constants[0];
                    int py = ((Integer) Settings2.markerY[animationPhase].elementAt(pi)).intValue() / constants[0];

                    // Only the selected point gets the outer square; the others get just the inner
                    // one.
                    if (Settings2.selectedMarker == pi) {
                        g.setColor(constants[146]);
                        g.fillRect(px - constants[1], py - constants[1],
                                constants[5], constants[5]);
                    }

                    g.setColor(constants[146]);
                    g.fillRect(px - constants[32], py - constants[32],
                            constants[33], constants[33]);
                }
            }

            // Draw the targets of other peers
            for (int ui = constants[2]; ui < World.items.size(); ui++) {
                Peer peer = (Peer) World.items.elementAt(ui);
                // The local player is skipped here because it is drawn separately above.
                if (peer.target != null && peer.target != Player.getLocalPlayer()) {
                    int npcX = peer.target.posX / constants[0];
                    int npcY = peer.target.posY / constants[0];

                    if (npcX < scrollX) {
                        npcX = scrollX;
                    }
                    if (npcY < scrollY) {
                        npcY = scrollY;
                    }
                    if (npcX > scrollX + viewWidth) {
                        npcX = scrollX + viewWidth;
                    }
                    if (npcY > scrollY + viewHeight) {
                        npcY = scrollY + viewHeight;
                    }

                    if (GameState.frameTime % constants[27] < constants[8]) {
                        g.setColor(constants[146]);
                        g.fillRect(npcX - constants[1], npcY - constants[1],
                                constants[5], constants[5]);
                        g.setColor(constants[151]);
                        g.fillRect(npcX - constants[32], npcY - constants[32],
                                constants[33], constants[33]);
                    }
                }
            }

            // Undoes the view and scroll translations, so the cursor is placed in screen
            // coordinates from viewX and viewY.
            MathUtil.recenterVector(g);

            // Draw pointer cursor
            if (GameState.hasPointer) {
                g.drawImage(World.cursorImage, viewX - constants[32], viewY, constants[2]);
            }
        }
    }

    /**
     * Finds a free walkable Y coordinate near the given world position.
     */
    public static int findFreeY(int x, int y) {
        if (guard != guard) {
            int i2 = guard;
        }
        // The search only runs when the tile above the point has the flag set. Otherwise y comes
        // back unchanged and not snapped.
        if ((getTileId(x, y - constants[62]) & constants[172]) != 0) {
            y = snapToTile(y);
            for (int i3 = constants[114]; i3 < constants[173]; i3 += 24) {
                int tile = getTileId(x, y - i3);
                if (y - i3 > 0 && (tile & constants[172]) == 0) {
                    // Upward hits return shifted back down by constants[114]. Downward hits return
                    // the probed y as is.
                    return y - i3 + constants[114];
                }
            }
            for (int i4 = constants[114]; i4 < constants[54]; i4 += 24) {
                int tile2 = getTileId(x, y + i4);
                if (y + i4 < worldHeight && (tile2 & constants[172]) == 0) {
                    return y + i4;
                }
            }
        }
        // With no free tile in either direction, the snapped y is returned.
        return y;
    }

    /**
     * Returns true if the given code is one of the listed values.
     */
    public static boolean isGameKey(int keyCode) {
        if (guard != guard) {
            int i1 = guard;
        }
        // A code equal to any one entry takes the second return. A new key has to be added to this
        // chain.
        if (keyCode != constants[47] && keyCode != constants[48] && keyCode != constants[49] && keyCode != constants[50]
                && keyCode != constants[115] && keyCode != constants[117] && keyCode != constants[51] && keyCode != constants[121]
                && keyCode != constants[104] && keyCode != constants[105] && keyCode != constants[79] && keyCode != constants[80]
                && keyCode != constants[88] && keyCode != constants[89] && keyCode != constants[53] && keyCode != constants[84]
                && keyCode != constants[85] && keyCode != constants[86] && keyCode != constants[65] && keyCode != constants[156]
                && keyCode != constants[157] && keyCode != constants[158]) {
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }

    /**
     * Waits until signalled, with a 5-second timeout.
     */
    public static void waitForSignal() {
        if (guard != guard) {
            int i = guard;
        }
        // The flag is set before the lock is taken and is never cleared here. The wait returns on
        // notify, on timeout or on a spurious wakeup, and an interrupt is swallowed with its
        // status cleared.
        waiting = constants[32] != 0;
        synchronized (signalLock) {
            try {
                signalLock.wait(5000L);
            } catch (InterruptedException e) { }
        }
    }

    /**
     * Sets the viewport region.
     *
     * @param x      Left
     * @param y      Top
     * @param width  Width
     * @param height Height
     */
    public static void setViewport(int x, int y, int width, int height) {
        if (guard != guard) {
            int i = guard;
        }
        // No checks are made; render2 uses these values for the frame, the clip and the marker
        // clamping.
        viewWidth = width;
        viewHeight = height;
        viewX = x;
        viewY = y;
    }

    /**
     * Moves the player towards an edge point of the given zone.
     */
    public static void moveCursorToNode(int nodeIndex) {
        if (guard != guard) {
            int i1 = guard;
        }
        // nodeIndex must be within zones, or elementAt throws ArrayIndexOutOfBoundsException.
        Zone zone = (Zone) zones.elementAt(nodeIndex);
        int moveX = zone.x;
        int moveY = zone.y;

        // zone.width and zone.height are used here as coordinates: they are compared with world
        // sizes and averaged with x.
        if (zone.y != 0 && zone.height < worldHeight - constants[114]) {
            if (zone.width <= worldWidth / constants[1]) {
                moveX = zone.width + constants[0];
                moveY = zone.height;
            } else if (zone.x >= worldWidth / constants[1]) {
                moveX = zone.x - constants[0];
                moveY = zone.height;
            }
        } else if (zone.height <= worldHeight / constants[1]) {
            // The midpoint of x and width, placed constants[114] past height.
            moveX = (zone.width + zone.x) / constants[1];
            moveY = zone.height + constants[114];
        } else if (zone.y >= worldHeight / constants[1]) {
            moveX = (zone.width + zone.x) / constants[1] + constants[114];
            moveY = zone.height - constants[137];
        }

        // The listed phases set a destination; all others walk.
        if (animationPhase != constants[88]
                && animationPhase != constants[89]
                && animationPhase != constants[53]) {
            Player.walkTo(moveX, moveY);
        } else {
            Player.setDestination(moveX, moveY);
        }

        // The 10 ms pause separates the move from the action packet sent after it.
        Session.sleepMs(10L);
        PacketSender.getInstance().sendSimpleActionHz();
    }

    /**
     * Searches for a free tile near (x, y), stepping along Y by the given
     * direction and alternating left and right along X.
     *
     * @param x          Start X
     * @param y          Start Y
     * @param direction  Sign of the Y step
     * @param result     On success, filled with {foundX, foundY}
     * @return           true if a free tile was found
     */
    private static boolean findOpenTile(int x, int y, int direction, int[] result) {
        if (guard != guard) {
            int i3 = guard;
        }
        for (int step = constants[2]; step < constants[5]; step++) {
            int testY = y + direction * step * constants[114];
            if (testY >= 0 && testY < worldHeight) {
                for (int jitter = constants[2]; jitter < constants[5]; jitter++) {
                    // Jitter values divisible by constants[1] step right and the rest step left,
                    // so the probe spreads to both sides of x.
                    int testX = jitter % constants[1] == 0
                            ? x + jitter * constants[114]
                            : x - jitter * constants[114];

                    // Both x bounds exclude a margin of constants[114] from the world edges.
                    if (testX > constants[114]
                            && testX < worldWidth - constants[114]
                            && hasTileFlag(testX, testY, constants[1])) {
                        // result needs room for indices constants[2] and constants[32]. It is
                        // written only on success and left untouched when false is returned.
                        result[constants[2]] = testX;
                        result[constants[32]] = testY;
                        return constants[32] != 0;
                    }
                }
            }
        }
        return constants[2] != 0;
    }

    /**
     * Waits until signalled or until the given milliseconds elapse.
     */
    public static void waitMillis(long ms) {
        if (guard != guard) {
            int i = guard;
        }
        waiting = constants[32] != 0;
        synchronized (signalLock) {
            try {
                // Per Object.wait, 0 waits with no timeout and a negative value throws
                // IllegalArgumentException.
                signalLock.wait(ms);
            } catch (InterruptedException e) { }
        }
    }

    /**
     * Loads the tile map of the current area from its packed data.
     */
    public static void loadLevel() {
        if (guard != guard) {
            int i = guard;
        }
        // animationPhase picks the area's packed data and must be a valid index into mapData.
        ByteArrayInputStream baos = new ByteArrayInputStream(mapData[animationPhase]);
        try {
            DataInputStream in = new DataInputStream(baos);
            // The first two bytes are the column and row counts, read unsigned, so each lies in
            // 0..255.
            mapColumns = (char) in.readUnsignedByte();
            mapRows = (char) in.readUnsignedByte();
            // The array is sized by the bytes left after the two header bytes, while the loop
            // reads exactly mapColumns * mapRows of them. Any extra entries stay zero.
            tiles = new char[in.available()];
            // If the data holds fewer than mapColumns * mapRows tile bytes, readUnsignedByte
            // throws EOFException. The catch then leaves mapColumns and mapRows set, tiles partly
            // filled and tileMarks unchanged.
            for (int i3 = constants[2]; i3 < mapColumns * mapRows; i3++) {
                tiles[i3] = (char) in.readUnsignedByte();
            }
            // One mark per tile, recreated on every load, so marks never carry over between areas.
            tileMarks = new int[tiles.length];
            return;
        } catch (IOException e) {
            return;
        }
    }

    /**
     * Periodic check of the current area.
     */
    public static void handleTileEvent() {
        if (guard != guard) {
            int i = guard;
        }
        // Runs only on frames where frameTime is a multiple of constants[154], and only outside
        // the excluded phases.
        if (GameState.frameTime % constants[154] == 0
                && animationPhase != 0
                && animationPhase > constants[3]
                && (animationPhase < constants[62] || animationPhase > constants[64])
                && (animationPhase < constants[114] || animationPhase > constants[133])
                && animationPhase != constants[44]
                && animationPhase != constants[69]
                && animationPhase != constants[70]
                && animationPhase != constants[59]
                && animationPhase != constants[14]
                && animationPhase != constants[15]
                && animationPhase != constants[134]
                && animationPhase != constants[17]
                && (animationPhase < constants[18] || animationPhase > constants[21])
                && animationPhase != constants[135]) {

            if (animationPhase >= constants[60] && animationPhase <= constants[39]
                    || animationPhase >= constants[136] && animationPhase <= constants[137]
                    || animationPhase == constants[13]
                    || animationPhase >= constants[138] && animationPhase <= constants[97]) {
                return;
            }
            if (animationPhase == constants[155]
                    || animationPhase == constants[67]) {
                return;
            }
            if (animationPhase == constants[10]
                    || animationPhase == constants[11]
                    || animationPhase == constants[141]) {
                return;
            }
            if (animationPhase == constants[31]) {
                if (MathUtil.randomInRange(constants[2], constants[8]) % constants[1] == 0) {
                    return;
                }
                return;
            }
        }
    }
}
