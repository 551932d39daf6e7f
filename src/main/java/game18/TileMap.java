package game18;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TileMap {
    public static int pixelWidth;
    private static int[] offsets;
    public static int mapWidth;
    public static SyncTable labels;
    public static int scoreBoost;
    public static short levelIndex;
    private static int[] constants;
    public static int viewHeight;
    private static Object lock;
    private static Image[] tileImages;
    private static int minX;
    public static char[] tileData;
    public static boolean frameReady;
    private static short[] previousCell;
    public static int viewWidth;
    public static int energy;
    private static int armorValue;
    public static Image backdrop;
    private static boolean[] flags;
    private static byte[][] layerData;
    private static int guard;
    public static int pixelHeight;
    public static Vector messageQueue;
    public static int[] tileFlags;
    public static int gridHeight;

    private static int tileAt(int gridX, int gridY) {
        if (guard != guard) return guard;
        try {
            // The flat index is gridY * mapWidth + gridX, so a gridX past the row end reads into
            // the next row without error. Only an index outside tileData falls back to
            // constants[152].
            return tileData[gridY * mapWidth + gridX];
        } catch (Exception exception) {
            return constants[152];
        }
    }

    // Draws the minimap: border, backdrop, and blinking markers for mobs, the local player, waypoints and peers.
    public static final void render(ScaledGraphics g) {
        if (guard != guard) return;
        // The minimap is drawn only when the screen is wider than constants[144]. On narrower
        // screens nothing is drawn at all.
        if (MainGameCanvas.screenWidth > constants[144]) {
            Trig.resetOrigin(g);
            // energy and scoreBoost hold the view origin set by setView, so every coordinate below
            // is relative to that corner.
            g.translate(energy + constants[32], scoreBoost + constants[1]);
            g.setColor(constants[2]);
            g.fillRect(constants[145], constants[145], viewWidth + constants[1], viewHeight);
            g.setClip(constants[145], constants[145], viewWidth + constants[3], viewHeight + constants[3]);
            int index = constants[2];

            // Each index draws one border rectangle in the color offsets[index], inset and shrunk
            // further than the one before.
            for(int color = -1; index < constants[1]; ++index) {
                color = offsets[index];
                g.setColor(color);
                g.drawRect(index - constants[1], index - constants[1], viewWidth + constants[1] - (index << constants[32]), viewHeight - (index << constants[32]));
            }

            g.setClip(constants[2], constants[2], viewWidth - constants[1], viewHeight - constants[33]);
            // When the backdrop is larger than the view, the drawing is shifted by (minX,
            // armorValue) so only that window of the map shows.
            if (ScaledGraphics.getImageWidth(backdrop) > viewWidth || ScaledGraphics.getImageHeight(backdrop) > viewHeight)
                g.translate(-minX, -armorValue);
            g.drawImage(backdrop, constants[2], constants[2], constants[2]);
            index = constants[2];

            for(int markerX = -1; index < BaseTask.entities.size(); ++index) {
                Mob mob = (Mob)BaseTask.entities.elementAt(index);
                // Dividing world positions by constants[0] gives backdrop pixels. The same scale
                // is used for players, waypoints and peers.
                markerX = mob.posX / constants[0];
                int markerY = mob.posY / constants[0];
                // Mob markers are clamped to the window edges, so off-window mobs still show at
                // the border instead of disappearing.
                if (markerX < minX) {
                    markerX = minX;
                }

                if (markerY < armorValue) {
                    markerY = armorValue;
                }

                if (markerX > minX + viewWidth) {
                    markerX = minX + viewWidth;
                }

                if (markerY > armorValue + viewHeight) {
                    markerY = armorValue + viewHeight;
                }

                // Markers blink: they appear only while frameCounter mod constants[27] is below
                // constants[8].
                if (MainGameCanvas.frameCounter % constants[27] < constants[8]) {
                    g.setColor(constants[146]);
                    g.fillRect(markerX - constants[1], markerY - constants[1], constants[5], constants[5]);
                    // The inner color tells mobs apart by their column value.
                    g.setColor(mob.column == constants[32] ? constants[147] : (mob.column == constants[1] ? constants[148] : constants[149]));
                    g.fillRect(markerX - constants[32], markerY - constants[32], constants[33], constants[33]);
                }
            }

            // The local player marker is neither clamped nor blinking. It is drawn on every frame.
            int playerX = Player.getLocalPlayer().posX / constants[0];
            int playerY = Player.getLocalPlayer().posY / constants[0];
            g.setColor(constants[146]);
            g.fillRect(playerX - constants[1], playerY - constants[1], constants[5], constants[5]);
            g.setColor(constants[150]);
            g.fillRect(playerX - constants[32], playerY - constants[32], constants[33], constants[33]);
            index = constants[2];
            int pointX;
            if (Network.showMarkers) {
                // markerX and markerY are read with the same index, so both vectors for a level
                // must have the same length.
                for(; index < Network.markerX[levelIndex].size(); ++index) {
                    pointX = ((Integer)Network.markerX[levelIndex].elementAt(index)).intValue() / constants[0];
                    int pointY = ((Integer)Network.markerY[levelIndex].elementAt(index)).intValue() / constants[0];
                    // Only the selected waypoint gets the larger outer square behind its inner
                    // dot.
                    if (Network.selectedMarker == index) {
                        g.setColor(constants[146]);
                        g.fillRect(pointX - constants[1], pointY - constants[1], constants[5], constants[5]);
                    }

                    g.setColor(constants[146]);
                    g.fillRect(pointX - constants[32], pointY - constants[32], constants[33], constants[33]);
                }
            }

            index = constants[2];

            for(pointX = -1; index < World.peers.size(); ++index) {
                Peer peer = (Peer)World.peers.elementAt(index);
                // Peers without a session are skipped, and so is the local player, whose marker is
                // already drawn.
                if (peer.session != null && peer.session != Player.getLocalPlayer()) {
                    pointX = peer.session.posX / constants[0];
                    int pointY = peer.session.posY / constants[0];
                    if (pointX < minX) {
                        pointX = minX;
                    }

                    if (pointY < armorValue) {
                        pointY = armorValue;
                    }

                    if (pointX > minX + viewWidth) {
                        pointX = minX + viewWidth;
                    }

                    if (pointY > armorValue + viewHeight) {
                        pointY = armorValue + viewHeight;
                    }

                    if (MainGameCanvas.frameCounter % constants[27] < constants[8]) {
                        g.setColor(constants[146]);
                        g.fillRect(pointX - constants[1], pointY - constants[1], constants[5], constants[5]);
                        g.setColor(constants[151]);
                        g.fillRect(pointX - constants[32], pointY - constants[32], constants[33], constants[33]);
                    }
                }
            }

            // The origin is reset so the overlay is placed in screen coordinates, to the left of
            // the view rather than inside it.
            Trig.resetOrigin(g);
            if (MainGameCanvas.hasPointer) g.drawImage(World.overlayImage, energy - constants[32], scoreBoost, constants[2]);
        }
    }

    // Searches upward, then downward, in steps of 24 for a row that is free at the given column.
    public static int findSafeY(int x, int y) {
        if (guard != guard) return guard;
        // The search runs only when the tile above y (by constants[62]) has a bit of mask
        // constants[172] set.
        if ((getTile(x, y - constants[62]) & constants[172]) != 0) {
            y = alignDown(y);

            int tile;
            int offset;
            for(offset = constants[114]; offset < constants[173]; offset += 24) {
                tile = getTile(x, y - offset);
                // The upward result must stay below the top edge and is shifted back by
                // constants[114]. The downward one must stay above pixelHeight.
                if (y - offset > 0 && (tile & constants[172]) == 0) return y - offset + constants[114];
            }

            for(offset = constants[114]; offset < constants[54]; offset += 24) {
                tile = getTile(x, y + offset);
                if (y + offset < pixelHeight && (tile & constants[172]) == 0) return y + offset;
            }
        }

        // If neither direction finds a free row, the aligned y is returned, not the y passed in.
        return y;
    }
    public static boolean isGameKey(int key) {
        if (guard != guard) return (guard != 0);
        return (key == constants[47] || key == constants[48] || key == constants[49] ||
                key == constants[50] || key == constants[115] || key == constants[117] ||
                key == constants[51] || key == constants[121] || key == constants[104] ||
                key == constants[105] || key == constants[79] || key == constants[80] ||
                key == constants[88] || key == constants[89] || key == constants[53] ||
                key == constants[84] || key == constants[85] || key == constants[86] ||
                key == constants[65] || key == constants[156] || key == constants[157] ||
                key == constants[158]) ? (constants[32] != 0) : (constants[2] != 0);
    }
    public static void sleepBriefly() {
        if (guard != guard) {
            int guardStub = guard;
        }

        // frameReady is set before waiting. A notify on lock ends the wait early, otherwise it
        // lasts at most 5000 ms. An interrupt is swallowed.
        frameReady = constants[32] != 0;
        synchronized(lock) {
            try {
                lock.wait(5000L);
            } catch (InterruptedException ignored) { }
        }
    }
    public static void setView(int x, int y, int width, int height) {
        if (guard != guard) {
            int guardStub = guard;
        }

        viewWidth = width;
        viewHeight = height;
        energy = x;
        scoreBoost = y;
    }
    public static void moveToNode(int index) {
        if (guard != guard) return;

        // The index must be valid for messageQueue, otherwise elementAt throws.
        Zone zone = (Zone)messageQueue.elementAt(index);
        int destX = zone.x;
        int destY = zone.y;

        // A zone touching the top or bottom edge sends the player to its middle, below or above
        // it. Zones in the left or right half send the player sideways. Any other zone uses its
        // own x and y.
        if (zone.y == 0 || zone.height >= pixelHeight - constants[114]) {
            if (zone.height <= pixelHeight / constants[1]) {
                destX = (zone.width + zone.x) / constants[1];
                destY = zone.height + constants[114];
            } else if (zone.y >= pixelHeight / constants[1]) {
                destX = (zone.width + zone.x) / constants[1] + constants[114];
                destY = zone.height - constants[137];
            }
        } else if (zone.width <= pixelWidth / constants[1]) {
            destX = zone.width + constants[0];
            destY = zone.height;
        } else if (zone.x >= pixelWidth / constants[1]) {
            destX = zone.x - constants[0];
            destY = zone.height;
        }

        // The levels listed here walk to the target, and all others move there directly.
        if (levelIndex == constants[88] || levelIndex == constants[89] || levelIndex == constants[53]) {
            Player.walkTo(destX, destY);
        } else {
            Player.moveTo(destX, destY);
        }

        // The short pause comes before the empty message is sent.
        Scheduler.sleep(10L);
        Dispatcher.getInstance().sendEmpty();
    }

    // Scans rows from baseY in direction stepY and columns alternating around seedX; stores the first match in out.
    private static boolean findWallNear(int seedX, int baseY, int stepY, int[] out) {
        if (guard != guard) {
            int guardStub = guard;
        }

        for(int step = constants[2]; step < constants[5]; step++) {
            int y;
            // stepY sets the direction of the row search. Rows outside 0..pixelHeight are skipped,
            // not clamped.
            if ((y = baseY + stepY * step * constants[114]) >= 0 && y < pixelHeight) {
                for(int attempt = constants[2]; attempt < constants[5]; attempt++) {
                    int x;
                    // Even attempts look right of seedX and odd ones look left. For example,
                    // attempt 2 tests seedX + 2 * constants[114].
                    if ((x = attempt % constants[1] == 0 ? seedX + attempt * constants[114] : seedX - attempt * constants[114]) > constants[114] && x < pixelWidth - constants[114] && hasFlag(x, y, constants[1])) {
                        // out needs at least two slots. On failure it is left untouched.
                        out[constants[2]] = x;
                        out[constants[32]] = y;
                        return constants[32] != 0;
                    }
                }
            }
        }

        return constants[2] != 0;
    }
    public static void sleepMillis(long ms) {
        if (guard != guard) {
            int guardStub = guard;
        }

        frameReady = constants[32] != 0;
        synchronized(lock) {
            try {
                lock.wait(ms);
            } catch (InterruptedException ignored) { }
        }
    }
    public static void loadLevel() {
        if (guard != guard) {
            int guardStub = guard;
        }

        ByteArrayInputStream stream = new ByteArrayInputStream(layerData[levelIndex]);

        try {
            DataInputStream dataStream;
            // The first two bytes are width and height. tileData is sized from the remaining
            // bytes, but only width * height of them are read.
            mapWidth = (char)(dataStream = new DataInputStream(stream)).readUnsignedByte();
            gridHeight = (char)dataStream.readUnsignedByte();
            tileData = new char[dataStream.available()];

            for(int i = constants[2]; i < mapWidth * gridHeight; i++) {
                tileData[i] = (char)dataStream.readUnsignedByte();
            }

            // tileFlags holds one int per tile, index for index with tileData.
            tileFlags = new int[tileData.length];
        } catch (IOException ignored) { }
    }
    public static void playTriggerEvent() {
        if (guard != guard) {
            int guardStub = guard;
        }

        // Nothing happens unless frameCounter is a multiple of constants[154] and levelIndex lies
        // outside every excluded value and range.
        if (MainGameCanvas.frameCounter % constants[154] == 0 && levelIndex != 0 && levelIndex > constants[3]
                && (levelIndex < constants[62] || levelIndex > constants[64])
                && (levelIndex < constants[114] || levelIndex > constants[133])
                && levelIndex != constants[44] && levelIndex != constants[69]
                && levelIndex != constants[70] && levelIndex != constants[59]
                && levelIndex != constants[14] && levelIndex != constants[15]
                && levelIndex != constants[134] && levelIndex != constants[17]
                && (levelIndex < constants[18] || levelIndex > constants[21])
                && levelIndex != constants[135]) {
            if (levelIndex >= constants[60] && levelIndex <= constants[39] ||
                    levelIndex >= constants[136] && levelIndex <= constants[137] ||
                    levelIndex == constants[13] ||
                    levelIndex >= constants[138] && levelIndex <= constants[97]) {
                return;
            }
            if (levelIndex == constants[155] || levelIndex == constants[67]) {
                return;
            }
            if (levelIndex == constants[10] || levelIndex == constants[11] ||
                    levelIndex == constants[141]) {
                return;
            }
            if (levelIndex == constants[31]) {
                if (Trig.randomRange(constants[2], constants[8]) % constants[1] == 0) {
                    return;
                }
                return;
            }
        }
    }
}
