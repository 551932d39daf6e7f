/*
 * Holds one level's tile grid and the minimap as static state shared by the whole game. readLayer
 * stores raw level bytes, loadLevel unpacks the current level into tileData, and renderLevel turns
 * each tile code into bit flags in tileFlags and paints a backdrop image of the whole map.
 * drawMap, drawMap2 and render then draw the visible cells and the minimap from those flags, while
 * getTile, hasFlag, flagsAt and tileAt turn pixel or cell coordinates into row-major indices with
 * a fallback for out-of-range reads. travelTo searches mapLinks for the fewest-hop route and
 * drives the player map by map, blocking on the lock monitor until releaseWait signals or a
 * timeout passes. Every numeric setting comes from the constants table, which the static
 * initializer fills after initStrings has run.
 */
package game18;

import java.io.InputStream;

import java.util.Hashtable;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TileMap {
    public static int pixelWidth;
    /**
     * Colour table for the minimap border: render draws one outline per entry index, each in
     * offsets[index].
     */
    private static int[] offsets;
    public static int mapWidth;
    /**
     * Cells whose index, as a decimal string, is a key here get the constants[1] bits in
     * renderLevel, whatever the tileset.
     */
    public static SyncTable labels;
    public static int scoreBoost;
    public static short levelIndex;
    /**
     * Integer table unpacked by initNumbers; it supplies every threshold, bit mask, colour and
     * table index used in the class, so it must be filled before any other method runs.
     */
    private static int[] constants;
    public static int viewHeight;
    /**
     * Monitor shared by sleepBriefly, sleepMillis, waitForFrame and releaseWait; frameReady is
     * only read or written while holding it.
     */
    private static Object lock = new Object();
    private static Image[] tileImages;
    /**
     * Horizontal scroll of the minimap in backdrop pixels; updateScroll eases it toward
     * cameraTargetY, and render uses it both to shift the backdrop and to clamp markers.
     */
    private static int minX;
    /**
     * One tile code per cell in row-major order, so cell (x, y) sits at y * mapWidth + x;
     * renderLevel and the draw methods subtract constants[32] to get a sheet row.
     */
    public static char[] tileData;
    /**
     * Set just before a thread waits on lock and cleared by releaseWait, so releaseWait only
     * notifies when a waiter has registered.
     */
    public static boolean frameReady;
    private static short[] previousCell;
    public static int viewWidth;
    public static int energy;
    /**
     * Vertical counterpart of minX: updateScroll moves it toward cameraY and render clamps markers
     * between it and armorValue + viewHeight.
     */
    private static int armorValue;
    public static Image backdrop;
    private static boolean[] flags;
    /**
     * Raw level bytes indexed by level number; readLayer fills an entry and loadLevel reads the
     * entry for levelIndex.
     */
    private static byte[][] layerData;
    private static int guard;
    public static int pixelHeight;
    /**
     * Holds Zone objects; moveToNode casts the element at its index to Zone, so only Zones may be
     * stored here.
     */
    public static Vector messageQueue;
    /**
     * Bit set per cell, parallel to tileData; renderLevel ORs bits in, setTileFlag and
     * clearTileFlag change single cells, and every flag query reads it.
     */
    public static int[] tileFlags;
    public static int gridHeight;

    /**
     * Returns the raw tile code of a cell. Only the whole-array bounds are caught, so a gridX past
     * the row end reads the first cells of the next row; a fully out-of-range or unloaded grid
     * gives constants[152].
     */
    private static int tileAt(int gridX, int gridY) {
        if (guard != guard) return guard;
        try {
            return tileData[gridY * mapWidth + gridX];
        } catch (Exception exception) {
            return constants[152];
        }
    }

    // Draws the minimap: border, backdrop, and blinking markers for mobs, the local player, waypoints and peers.
    public static final void render(ScaledGraphics g) {
        if (guard != guard) return;
        // The minimap is drawn only when the screen is wider than constants[144]; on narrower
        // screens nothing at all is painted.
        if (MainGameCanvas.screenWidth > constants[144]) {
            Trig.resetOrigin(g);
            // Moves the origin to the minimap's screen position set by setView, plus fixed
            // offsets, so every later coordinate is relative to the minimap corner.
            g.translate(energy + constants[32], scoreBoost + constants[1]);
            g.setColor(constants[2]);
            g.fillRect(constants[145], constants[145], viewWidth + constants[1], viewHeight);
            g.setClip(constants[145], constants[145], viewWidth + constants[3], viewHeight + constants[3]);
            int index = constants[2];

            // Draws one outline per border colour; as index rises the offset grows by one and the
            // size shrinks by index << constants[32] on each axis, so the outlines nest inward.
            for(int color = -1; index < constants[1]; ++index) {
                color = offsets[index];
                g.setColor(color);
                g.drawRect(index - constants[1], index - constants[1], viewWidth + constants[1] - (index << constants[32]), viewHeight - (index << constants[32]));
            }

            // Clips to the inside of the border so the scrolled backdrop and markers cannot spill
            // over it.
            g.setClip(constants[2], constants[2], viewWidth - constants[1], viewHeight - constants[33]);
            // The backdrop is scrolled by minX and armorValue only when it is larger than the view
            // in either direction; a map that fits is drawn unshifted.
            if (ScaledGraphics.getImageWidth(backdrop) > viewWidth || ScaledGraphics.getImageHeight(backdrop) > viewHeight)
                g.translate(-minX, -armorValue);
            g.drawImage(backdrop, constants[2], constants[2], constants[2]);
            index = constants[2];

            // World positions are divided by constants[0] to land in backdrop pixels, then clamped
            // to the visible window, so off-screen mobs sit on the window edge; with minX 20 and
            // viewWidth 60 a marker at 100 is drawn at 80.
            for(int markerX = -1; index < BaseTask.entities.size(); ++index) {
                Mob mob = (Mob)BaseTask.entities.elementAt(index);
                markerX = mob.posX / constants[0];
                int markerY = mob.posY / constants[0];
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

                // Markers blink: they are drawn only on frames where frameCounter modulo
                // constants[27] is below constants[8].
                if (MainGameCanvas.frameCounter % constants[27] < constants[8]) {
                    g.setColor(constants[146]);
                    g.fillRect(markerX - constants[1], markerY - constants[1], constants[5], constants[5]);
                    // Each mob marker is a constants[146] outer square with an inner square
                    // coloured by mob.column; columns other than the two tested get
                    // constants[149].
                    g.setColor(mob.column == constants[32] ? constants[147] : (mob.column == constants[1] ? constants[148] : constants[149]));
                    g.fillRect(markerX - constants[32], markerY - constants[32], constants[33], constants[33]);
                }
            }

            // The local player's marker is drawn on every frame and, unlike mobs and peers, is not
            // clamped to the visible window.
            int playerX = Player.getLocalPlayer().posX / constants[0];
            int playerY = Player.getLocalPlayer().posY / constants[0];
            g.setColor(constants[146]);
            g.fillRect(playerX - constants[1], playerY - constants[1], constants[5], constants[5]);
            g.setColor(constants[150]);
            g.fillRect(playerX - constants[32], playerY - constants[32], constants[33], constants[33]);
            index = constants[2];
            int pointX;
            // Waypoints come from two parallel vectors for the current level, so markerX and
            // markerY must hold the same number of entries; the selected one gets an extra outer
            // square.
            if (Network.showMarkers) {
                for(; index < Network.markerX[levelIndex].size(); ++index) {
                    pointX = ((Integer)Network.markerX[levelIndex].elementAt(index)).intValue() / constants[0];
                    int pointY = ((Integer)Network.markerY[levelIndex].elementAt(index)).intValue() / constants[0];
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
                // Peers without a session, and the peer whose session is the local player, are
                // skipped so the player is not drawn twice.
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

            // Resets the origin before drawing the pointer overlay so it is placed in screen
            // coordinates just left of the minimap, not inside the translated area.
            Trig.resetOrigin(g);
            if (MainGameCanvas.hasPointer) g.drawImage(World.overlayImage, energy - constants[32], scoreBoost, constants[2]);
        }
    }

    // Searches upward, then downward, in steps of 24 for a row that is free at the given column.
    public static int findSafeY(int x, int y) {
        if (guard != guard) return guard;
        // Only acts when the tile constants[62] pixels above the point has any constants[172] bit;
        // otherwise y comes back unchanged and not even snapped to the grid.
        if ((getTile(x, y - constants[62]) & constants[172]) != 0) {
            y = alignDown(y);

            int tile;
            int offset;
            // Looks upward first in 24-pixel steps, skipping rows at or above the map top; a free
            // row is returned shifted down by constants[114], so with aligned y 96 and a free tile
            // at offset 48 the result is 48 + constants[114].
            for(offset = constants[114]; offset < constants[173]; offset += 24) {
                tile = getTile(x, y - offset);
                if (y - offset > 0 && (tile & constants[172]) == 0) return y - offset + constants[114];
            }

            // Only if every upward probe fails does it look downward, this time returning the free
            // row itself; if both searches fail the snapped y is returned.
            for(offset = constants[114]; offset < constants[54]; offset += 24) {
                tile = getTile(x, y + offset);
                if (y + offset < pixelHeight && (tile & constants[172]) == 0) return y + offset;
            }
        }

        return y;
    }
    public static boolean isGameKey(int key) {
        if (guard != guard) return (guard != 0);
        // Plain membership test against a fixed set of table entries. travelTo also calls it with
        // a map id to choose the shorter wait, and getCharIndex uses it as a gate before its
        // switch.
        return (key == constants[47] || key == constants[48] || key == constants[49] ||
                key == constants[50] || key == constants[115] || key == constants[117] ||
                key == constants[51] || key == constants[121] || key == constants[104] ||
                key == constants[105] || key == constants[79] || key == constants[80] ||
                key == constants[88] || key == constants[89] || key == constants[53] ||
                key == constants[84] || key == constants[85] || key == constants[86] ||
                key == constants[65] || key == constants[156] || key == constants[157] ||
                key == constants[158]) ? (constants[32] != 0) : (constants[2] != 0);
    }
    /**
     * Blocks the calling thread on lock for up to five seconds; travelTo uses it after a map
     * change when isGameKey rejects the target id.
     */
    public static void sleepBriefly() {
        if (guard != guard) {
        }

        // frameReady is set inside the monitor just before waiting. A notify on lock ends the
        // wait early, otherwise it lasts at most 5000 ms. An interrupt is swallowed.
        synchronized(lock) {
            frameReady = constants[32] != 0;
            try {
                lock.wait(5000L);
            } catch (InterruptedException ignored) { }
        }
    }
    /**
     * Stores the minimap's screen rectangle: render draws at (energy, scoreBoost) with size
     * viewWidth by viewHeight, and updateCamera centres the player within that size.
     */
    public static void setView(int x, int y, int width, int height) {
        if (guard != guard) {
        }

        viewWidth = width;
        viewHeight = height;
        energy = x;
        scoreBoost = y;
    }
    public static void moveToNode(int index) {
        if (guard != guard) return;

        // The index must be valid for messageQueue and its element must be a Zone; travelTo passes
        // the position of the next map in the current map's link list.
        Zone zone = (Zone)messageQueue.elementAt(index);
        int destX = zone.x;
        int destY = zone.y;

        // Zones touching the top (y 0) or reaching to within constants[114] of the bottom are
        // treated as top or bottom exits; the target is placed horizontally at (x + width) /
        // constants[1], just below or above the zone.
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

        // Three levels use walkTo while every other level uses moveTo to reach the computed point.
        if (levelIndex == constants[88] || levelIndex == constants[89] || levelIndex == constants[53]) {
            Player.walkTo(destX, destY);
        } else {
            Player.moveTo(destX, destY);
        }

        // The short pause lets the move start before an empty packet is sent, which pushes the new
        // position to the server.
        Scheduler.sleep(10L);
        NetworkSender.getInstance().sendEmpty();
    }

    // Scans rows from baseY in direction stepY and columns alternating around seedX; stores the first match in out.
    private static boolean findWallNear(int seedX, int baseY, int stepY, int[] out) {
        if (guard != guard) {
        }

        // Row y for step s is baseY + stepY * s * constants[114]; rows outside the map are skipped
        // but the loop continues with the next step.
        for(int step = constants[2]; step < constants[5]; step++) {
            int y;
            if ((y = baseY + stepY * step * constants[114]) >= 0 && y < pixelHeight) {
                for(int attempt = constants[2]; attempt < constants[5]; attempt++) {
                    int x;
                    // Columns alternate around seedX: even attempts go right by attempt *
                    // constants[114], odd ones go left, so attempts 0 to 3 test seedX, seedX - c,
                    // seedX + 2c and seedX - 3c. A column must keep a constants[114] margin from
                    // both map edges and have every constants[1] bit set.
                    if ((x = attempt % constants[1] == 0 ? seedX + attempt * constants[114] : seedX - attempt * constants[114]) > constants[114] && x < pixelWidth - constants[114] && hasFlag(x, y, constants[1])) {
                        // On success out receives x and y at slots constants[2] and constants[32];
                        // on failure out is left untouched.
                        out[constants[2]] = x;
                        out[constants[32]] = y;
                        return constants[32] != 0;
                    }
                }
            }
        }

        return constants[2] != 0;
    }
    /**
     * Like sleepBriefly but with the caller's timeout; by the rules of Object.wait, 0 waits until
     * notified with no time limit, and a negative value throws IllegalArgumentException, which
     * this catch does not handle.
     */
    public static void sleepMillis(long ms) {
        if (guard != guard) {
        }

        synchronized(lock) {
            frameReady = constants[32] != 0;
            try {
                lock.wait(ms);
            } catch (InterruptedException ignored) { }
        }
    }
    public static void loadLevel() {
        if (guard != guard) {
        }

        // layerData[levelIndex] must already hold the level, normally stored by readLayer.
        ByteArrayInputStream stream = new ByteArrayInputStream(layerData[levelIndex]);

        try {
            DataInputStream dataStream;
            // The first byte is the width in cells and the second the height; bytes [3, 2, then
            // six cell bytes] give a 3 by 2 grid.
            mapWidth = (char)(dataStream = new DataInputStream(stream)).readUnsignedByte();
            gridHeight = (char)dataStream.readUnsignedByte();
            // tileData is sized from every remaining byte, which may exceed width * height, but
            // only the first width * height bytes are read.
            tileData = new char[dataStream.available()];

            for(int i = constants[2]; i < mapWidth * gridHeight; i++) {
                // Too few bytes makes readUnsignedByte throw EOFException; it is swallowed,
                // leaving tileData partly filled and tileFlags still holding the previous array.
                tileData[i] = (char)dataStream.readUnsignedByte();
            }

            // A fresh zeroed flag array is needed because renderLevel only ORs bits in and never
            // clears them.
            tileFlags = new int[tileData.length];
        } catch (IOException ignored) { }
    }
    public static void playTriggerEvent() {
        if (guard != guard) {
        }

        // Acts only on frames where frameCounter is divisible by constants[154]. The level filter
        // is the exact negation of the one renderLevel uses to add the first particle effect, and
        // the first inner test repeats renderLevel's test for the second effect.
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
            // For level constants[31] a random number is drawn before returning, so that level
            // consumes one value from Trig's generator each time the outer test passes.
            if (levelIndex == constants[31]) {
                if (Trig.randomRange(constants[2], constants[8]) % constants[1] == 0) {
                    return;
                }
                return;
            }
        }
    }

  public static void renderLevel(int i) {
    if (guard != guard) {
    }
    // Pixel size is grid size times tileSize; findSafeY, findValidY and the tile searches use
    // these bounds to reject rows and columns outside the map.
    pixelHeight = gridHeight * tileSize;
    pixelWidth = mapWidth * tileSize;
    try {
      int tileIndex;
      // Derive each cell's flags from its tile character, per tileset
      for (int cell = constants[2];
           cell < mapWidth * gridHeight;
           cell++) {
        // Labelled cells get the constants[1] bits whatever the tileset, and the bits accumulate,
        // so a cell can gain several from one pass.
        if (labels != null && labels.get(String.valueOf(cell)) != null)
          tileFlags[cell] |= constants[1];
        // The argument picks the tileset; each branch tests tile codes against its own lists, and
        // a tile code can appear in several lists, so one cell may collect several different bits.
        if (i == constants[5]) {
          if (tileData[cell] == constants[6] || tileData[cell] == constants[7]
              || tileData[cell] == constants[8] || tileData[cell] == constants[9]
              || tileData[cell] == constants[10] || tileData[cell] == constants[11]
              || tileData[cell] == constants[12] || tileData[cell] == constants[13]
              || tileData[cell] == constants[14] || tileData[cell] == constants[15]
              || tileData[cell] == constants[16] || tileData[cell] == constants[17]
              || tileData[cell] == constants[18] || tileData[cell] == constants[19]
              || tileData[cell] == constants[20] || tileData[cell] == constants[21]
              || tileData[cell] == constants[22] || tileData[cell] == constants[23]
              || tileData[cell] == constants[24] || tileData[cell] == constants[25]
              || tileData[cell] == constants[26])
            tileFlags[cell] |= constants[1];
          if (tileData[cell] == constants[6] || tileData[cell] == constants[24])
            tileFlags[cell] |= constants[3];
          if (tileData[cell] == constants[7] || tileData[cell] == constants[24])
            tileFlags[cell] |= constants[8];
          if (tileData[cell] == constants[27] || tileData[cell] == constants[28])
            tileFlags[cell] |= constants[29];
          if (tileData[cell] == constants[0] || tileData[cell] == constants[30])
            tileFlags[cell] |= constants[31];
        }
        if (i == constants[3]) {
          if (tileData[cell] == constants[32] || tileData[cell] == constants[1]
              || tileData[cell] == constants[33] || tileData[cell] == constants[3]
              || tileData[cell] == constants[5] || tileData[cell] == constants[6]
              || tileData[cell] == constants[34] || tileData[cell] == constants[27]
              || tileData[cell] == constants[35] || tileData[cell] == constants[36]
              || tileData[cell] == constants[30] || tileData[cell] == constants[37]
              || tileData[cell] == constants[38] || tileData[cell] == constants[39]
              || tileData[cell] == constants[40] || tileData[cell] == constants[10])
            tileFlags[cell] |= constants[1];
          if (tileData[cell] == constants[34] || tileData[cell] == constants[28])
            tileFlags[cell] |= constants[3];
          if (tileData[cell] == constants[27] || tileData[cell] == constants[0])
            tileFlags[cell] |= constants[8];
          if (tileData[cell] == constants[30] || tileData[cell] == constants[37])
            tileFlags[cell] |= constants[41];
          if (tileData[cell] == constants[42] || tileData[cell] == constants[22]) {
            tileFlags[cell] |= constants[31];
            if (tileData[cell] == constants[23])
              tileFlags[cell] |= constants[43];
          }
        }
        if (i == constants[32]) {
          if (tileData[cell] == constants[44])
            lastTile = tileData[cell] - constants[32];
          if (tileData[cell] == constants[32] || tileData[cell] == constants[1]
              || tileData[cell] == constants[33] || tileData[cell] == constants[3]
              || tileData[cell] == constants[5] || tileData[cell] == constants[6]
              || tileData[cell] == constants[7] || tileData[cell] == constants[9]
              || tileData[cell] == constants[45] || tileData[cell] == constants[46]
              || tileData[cell] == constants[47] || tileData[cell] == constants[48]
              || tileData[cell] == constants[49] || tileData[cell] == constants[50]
              || tileData[cell] == constants[19] || tileData[cell] == constants[20]
              || tileData[cell] == constants[51] || tileData[cell] == constants[52]
              || tileData[cell] == constants[53] || tileData[cell] == constants[24]
              || tileData[cell] == constants[25] || tileData[cell] == constants[54]
              || tileData[cell] == constants[55])
            tileFlags[cell] |= constants[1];
          if (tileData[cell] == constants[1] || tileData[cell] == constants[33]
              || tileData[cell] == constants[3] || tileData[cell] == constants[5]
              || tileData[cell] == constants[6] || tileData[cell] == constants[56]
              || tileData[cell] == constants[57] || tileData[cell] == constants[44]
              || tileData[cell] == constants[58] || tileData[cell] == constants[9]
              || tileData[cell] == constants[45] || tileData[cell] == constants[59]
              || tileData[cell] == constants[60] || tileData[cell] == constants[55])
            tileFlags[cell] |= constants[43];
          if (tileData[cell] == constants[8] || tileData[cell] == constants[34]
              || tileData[cell] == constants[27] || tileData[cell] == constants[0]
              || tileData[cell] == constants[30] || tileData[cell] == constants[37]
              || tileData[cell] == constants[61])
            tileFlags[cell] |= constants[62];
          if (tileData[cell] == constants[63])
            tileFlags[cell] |= constants[29];
          if (tileData[cell] == constants[64])
            tileFlags[cell] |= constants[65];
          if (tileData[cell] == constants[45] || tileData[cell] == constants[59]
              || tileData[cell] == constants[55])
            tileFlags[cell] |= constants[3];
          if (tileData[cell] == constants[9] || tileData[cell] == constants[60]
              || tileData[cell] == constants[55])
            tileFlags[cell] |= constants[8];
          if (tileData[cell] == constants[66]) {
            tileFlags[cell] |= constants[31];
            // This reads the cell one row up. The loop walks cells in increasing order, so that
            // cell's flags are already final, and a vertical run of these tiles passes the
            // constants[43] bit down the column. In the top row there is no cell above, so the
            // check is skipped.
            if (cell >= mapWidth && (tileFlags[cell - mapWidth] & constants[43]) == constants[43])
              tileFlags[cell] |= constants[43];
          }
          if (tileData[cell] == constants[67])
            tileFlags[cell] |= constants[68];
          if (tileData[cell] == constants[7])
            tileFlags[cell] |= constants[41];
          if (tileData[cell] == constants[29] || tileData[cell] == constants[69]
              || tileData[cell] == constants[70])
            tileFlags[cell] |= constants[71];
        }
        if (i == constants[1]) {
          if (tileData[cell] == constants[44] || tileData[cell] == constants[72]
              || tileData[cell] == constants[73])
            lastTile = tileData[cell] - constants[32];
          if (tileData[cell] == constants[32] || tileData[cell] == constants[1]
              || tileData[cell] == constants[33] || tileData[cell] == constants[3]
              || tileData[cell] == constants[5] || tileData[cell] == constants[6]
              || tileData[cell] == constants[7] || tileData[cell] == constants[9]
              || tileData[cell] == constants[45] || tileData[cell] == constants[46]
              || tileData[cell] == constants[55] || tileData[cell] == constants[19]
              || tileData[cell] == constants[42] || tileData[cell] == constants[22]
              || tileData[cell] == constants[23] || tileData[cell] == constants[35]
              || tileData[cell] == constants[74] || tileData[cell] == constants[75]
              || tileData[cell] == constants[52] || tileData[cell] == constants[76]
              || tileData[cell] == constants[77] || tileData[cell] == constants[78]
              || tileData[cell] == constants[72] || tileData[cell] == constants[79]
              || tileData[cell] == constants[80] || tileData[cell] == constants[81]
              || tileData[cell] == constants[82] || tileData[cell] == constants[83]
              || tileData[cell] == constants[53] || tileData[cell] == constants[24]
              || tileData[cell] == constants[84] || tileData[cell] == constants[85]
              || tileData[cell] == constants[86] || tileData[cell] == constants[87]
              || tileData[cell] == constants[26])
            tileFlags[cell] |= constants[1];
          if (tileData[cell] == constants[32] || tileData[cell] == constants[33]
              || tileData[cell] == constants[3] || tileData[cell] == constants[5]
              || tileData[cell] == constants[6] || tileData[cell] == constants[56]
              || tileData[cell] == constants[57] || tileData[cell] == constants[44]
              || tileData[cell] == constants[58] || tileData[cell] == constants[9]
              || tileData[cell] == constants[45] || tileData[cell] == constants[59]
              || tileData[cell] == constants[60] || tileData[cell] == constants[12]
              || tileData[cell] == constants[80] || tileData[cell] == constants[73]
              || tileData[cell] == constants[82] || tileData[cell] == constants[83]
              || tileData[cell] == constants[88] || tileData[cell] == constants[89]
              || tileData[cell] == constants[53] || tileData[cell] == constants[86]
              || tileData[cell] == constants[87] || tileData[cell] == constants[26])
            tileFlags[cell] |= constants[43];
          if (tileData[cell] == constants[8] || tileData[cell] == constants[34]
              || tileData[cell] == constants[27] || tileData[cell] == constants[0]
              || tileData[cell] == constants[30] || tileData[cell] == constants[37]
              || tileData[cell] == constants[61] || tileData[cell] == constants[90])
            tileFlags[cell] |= constants[62];
          if (tileData[cell] == constants[63])
            tileFlags[cell] |= constants[29];
          if (tileData[cell] == constants[64])
            tileFlags[cell] |= constants[65];
          if (tileData[cell] == constants[55] || tileData[cell] == constants[45]
              || tileData[cell] == constants[59] || tileData[cell] == constants[86]
              || tileData[cell] == constants[26] || tileData[cell] == constants[91])
            tileFlags[cell] |= constants[3];
          if (tileData[cell] == constants[55] || tileData[cell] == constants[9]
              || tileData[cell] == constants[60] || tileData[cell] == constants[86]
              || tileData[cell] == constants[87] || tileData[cell] == constants[92])
            tileFlags[cell] |= constants[8];
          if (tileData[cell] == constants[66]) {
            tileFlags[cell] |= constants[31];
            if (cell >= mapWidth && (tileFlags[cell - mapWidth] & constants[43]) == constants[43])
              tileFlags[cell] |= constants[43];
          }
          if (tileData[cell] == constants[93]) {
            tileFlags[cell] |= constants[31];
            if (cell >= mapWidth && (tileFlags[cell - mapWidth] & constants[43]) == constants[43])
              tileFlags[cell] |= constants[43];
          }
          if (tileData[cell] == constants[67])
            tileFlags[cell] |= constants[68];
          if (tileData[cell] == constants[7])
            tileFlags[cell] |= constants[41];
          if (tileData[cell] == constants[29] || tileData[cell] == constants[69]
              || tileData[cell] == constants[70])
            tileFlags[cell] |= constants[71];
          if (tileData[cell] == constants[55] || tileData[cell] == constants[86])
            tileFlags[cell] |= constants[94];
        }
        if (i == constants[33]) {
          if (tileData[cell] == constants[0] || tileData[cell] == constants[11]
              || tileData[cell] == constants[95] || tileData[cell] == constants[53]
              || tileData[cell] == constants[65])
            lastTile = tileData[cell] - constants[32];
          // For these two codes lastTile is set to the raw code, without the constants[32] offset
          // the other matches subtract.
          if (tileData[cell] == constants[80] || tileData[cell] == constants[81])
            lastTile = tileData[cell];
          if (tileData[cell] == constants[32] || tileData[cell] == constants[1]
              || tileData[cell] == constants[33] || tileData[cell] == constants[3]
              || tileData[cell] == constants[5] || tileData[cell] == constants[6]
              || tileData[cell] == constants[7] || tileData[cell] == constants[28]
              || tileData[cell] == constants[37] || tileData[cell] == constants[63]
              || tileData[cell] == constants[38] || tileData[cell] == constants[11]
              || tileData[cell] == constants[96] || tileData[cell] == constants[97]
              || tileData[cell] == constants[98] || tileData[cell] == constants[17]
              || tileData[cell] == constants[99] || tileData[cell] == constants[100]
              || tileData[cell] == constants[75] || tileData[cell] == constants[101]
              || tileData[cell] == constants[102] || tileData[cell] == constants[103]
              || tileData[cell] == constants[47] || tileData[cell] == constants[50]
              || tileData[cell] == constants[51] || tileData[cell] == constants[52]
              || tileData[cell] == constants[104] || tileData[cell] == constants[105]
              || tileData[cell] == constants[73] || tileData[cell] == constants[83]
              || tileData[cell] == constants[24] || tileData[cell] == constants[25]
              || tileData[cell] == constants[106] || tileData[cell] == constants[84]
              || tileData[cell] == constants[85] || tileData[cell] == constants[87]
              || tileData[cell] == constants[26] || tileData[cell] == constants[91]
              || tileData[cell] == constants[107] || tileData[cell] == constants[108]
              || tileData[cell] == constants[109] || tileData[cell] == constants[110]
              || tileData[cell] == constants[111])
            tileFlags[cell] |= constants[1];
          if (tileData[cell] == constants[112] || tileData[cell] == constants[53]
              || tileData[cell] == constants[113] || tileData[cell] == constants[39]
              || tileData[cell] == constants[0] || tileData[cell] == constants[4]
              || tileData[cell] == constants[62] || tileData[cell] == constants[40]
              || tileData[cell] == constants[27] || tileData[cell] == constants[34])
            tileFlags[cell] |= constants[43];
          if (tileData[cell] == constants[58])
            tileFlags[cell] |= constants[29];
          if (tileData[cell] == constants[114])
            tileFlags[cell] |= constants[65];
          if (tileData[cell] == constants[6] || tileData[cell] == constants[4]
              || tileData[cell] == constants[11] || tileData[cell] == constants[115]
              || tileData[cell] == constants[51] || tileData[cell] == constants[104]
              || tileData[cell] == constants[73] || tileData[cell] == constants[113]
              || tileData[cell] == constants[84] || tileData[cell] == constants[109]
              || tileData[cell] == constants[116])
            tileFlags[cell] |= constants[3];
          if (tileData[cell] == constants[7] || tileData[cell] == constants[62]
              || tileData[cell] == constants[11] || tileData[cell] == constants[117]
              || tileData[cell] == constants[52] || tileData[cell] == constants[105]
              || tileData[cell] == constants[73] || tileData[cell] == constants[112]
              || tileData[cell] == constants[85] || tileData[cell] == constants[110]
              || tileData[cell] == constants[118])
            tileFlags[cell] |= constants[8];
          if (tileData[cell] == constants[119]) {
            tileFlags[cell] |= constants[31];
            if (cell >= mapWidth && (tileFlags[cell - mapWidth] & constants[43]) == constants[43])
              tileFlags[cell] |= constants[43];
          }
          if (tileData[cell] == constants[70])
            tileFlags[cell] |= constants[68];
          if (tileData[cell] == constants[63])
            tileFlags[cell] |= constants[41];
          if (tileData[cell] == constants[69] || tileData[cell] == constants[72]
              || tileData[cell] == constants[120] || tileData[cell] == constants[121]
              || tileData[cell] == constants[122] || tileData[cell] == constants[69])
            tileFlags[cell] |= constants[71];
          if (tileData[cell] == constants[11] || tileData[cell] == constants[73]
              || tileData[cell] == constants[17])
            tileFlags[cell] |= constants[94];
          if (tileData[cell] == constants[74] || tileData[cell] == constants[81]
              || tileData[cell] == constants[123])
            tileFlags[cell] |= constants[124];
          if (tileData[cell] == constants[83])
            tileFlags[cell] |= constants[125];
          if (tileData[cell] == constants[111])
            tileFlags[cell] |= constants[126];
          if (tileData[cell] == constants[127] || tileData[cell] == constants[128])
            tileFlags[cell] |= constants[129];
          if (tileData[cell] == constants[81])
            tileFlags[cell] |= constants[130];
          if (tileData[cell] == constants[123])
            tileFlags[cell] |= constants[131];
        }
      }
      // The backdrop holds the whole map at tableLength per cell, multiplied by
      // ScaledGraphics.scale for real pixels; a 40 by 30 map with tableLength 4 and scale 2 gives
      // a 320 by 240 image.
      backdrop = Image.createImage((mapWidth * tableLength
                                    * ScaledGraphics.scale),
                                   (gridHeight * tableLength
                                    * ScaledGraphics.scale));
      ScaledGraphics scaledgraphics
        = new ScaledGraphics(backdrop.getGraphics());
      // The backdrop is first filled with constants[2] so cells that are skipped below show that
      // colour and not undefined pixels.
      scaledgraphics.setColor(constants[2]);
      scaledgraphics.fillRect(constants[2], constants[2], mapWidth * tableLength,
                              gridHeight * tableLength);
      for (int x = constants[2]; x < mapWidth; x++) {
        for (int y = constants[2]; y < gridHeight; y++) {
          // Each cell copies a tableLength square from column zero of levelImage at row tileIndex;
          // cells whose index equals constants[132] are left as the fill colour. levelImage must
          // have been set by selectImages.
          if ((tileIndex = tileData[y * mapWidth + x] - constants[32]) != constants[132])
            scaledgraphics.drawRegion(levelImage, constants[2], tileIndex * tableLength,
                                      tableLength, tableLength, constants[2],
                                      x * tableLength,
                                      y * tableLength, constants[2]);
        }
      }
      // Under low memory the particle effects are not created, though the flags and backdrop are
      // already complete.
      if (MainGameCanvas.isLowMemory)
        return;
      if (levelIndex == 0 || levelIndex <= constants[3]
          || levelIndex >= constants[62] && levelIndex <= constants[64]
          || levelIndex >= constants[114] && levelIndex <= constants[133]
          || levelIndex == constants[44] || levelIndex == constants[69]
          || levelIndex == constants[70] || levelIndex == constants[59]
          || levelIndex == constants[14] || levelIndex == constants[15]
          || levelIndex == constants[134] || levelIndex == constants[17]
          || levelIndex >= constants[18] && levelIndex <= constants[21]
          || levelIndex == constants[135])
        World.effectList.addElement(new ParticleEffect((byte) constants[32],
                                                            constants[32] != 0,
                                                            constants[27]));
      // The second effect gets a random parameter between constants[139] and constants[140] for
      // the levels listed here.
      if (levelIndex >= constants[60] && levelIndex <= constants[39]
          || levelIndex >= constants[136] && levelIndex <= constants[137]
          || levelIndex == constants[13]
          || levelIndex >= constants[138] && levelIndex <= constants[97])
        World.effectList.addElement(new ParticleEffect((byte) constants[33],
                                                            constants[32] != 0,
                                                            Trig.randomRange(constants[139],
                                                                             constants[140])));
    } catch (Exception exception) {
      // Any exception in the pass, including a failed image allocation, goes to the midlet's error
      // handler instead of reaching the caller.
      GameMidlet.instance.handleError();
    }
  }
  /**
   * Size in backdrop pixels of one cell; render and updateCamera measure the minimap in these
   * units.
   */
  public static int tableLength;
  /**
   * World pixels per cell; every pixel-to-cell conversion divides by it, so it must be non-zero
   * before any lookup.
   */
  public static byte tileSize;
  /**
   * Tile sheet copied into the backdrop by renderLevel, chosen in selectImages from tileImages by
   * bonusTime.
   */
  private static Image levelImage;
  private static int lastTile;
    /**
     * Per-map hop cost in travelTo; constants[132] marks a map not yet reached.
     */
    private static int[] distances;
    private static String imageSuffix;
    private static String overlayImagePrefix;
    public static byte mapMode;
    public static int targetMapId;
    public static SyncTable primaryTable;
    public static SyncTable secondaryTable;
    public static boolean travelling;
    private static Image[] overlayImages;
    /**
     * Per-map predecessor on the best route found so far in travelTo; walking it back from the
     * target rebuilds the route.
     */
    private static short[] previousMap;
    /**
     * Links of each map id. The position of a neighbour in the list is the exit index that
     * moveToNode uses to find the matching Zone.
     */
    private static short[][] mapLinks;
    /**
     * Maps whose distance is not yet final during travelTo's search; a map leaves this set once it
     * has been picked as nearest.
     */
    private static boolean[] unvisited;
    private static String tileImagePrefix;

    /**
     * ANDs the cell's flags with the constants[153] mask. There is no bounds catch here, so a
     * point outside the grid throws ArrayIndexOutOfBoundsException, unlike getTile.
     */
    public static final void clearTileFlag(int x, int y, int extra) {
        // Pixel coordinates become a row-major cell index. With tileSize 16 and mapWidth 40, x
        // 50 and y 35 give row 2 and column 3, so index 83.
        tileFlags[y / tileSize * mapWidth + x / tileSize] &= constants[153];
    }

    /**
     * ORs constants[143] into the cell under the pixel point; drawMap draws cells with that bit as
     * a thin strip plus a tile moved down by constants[32].
     */
    public static final void setTileFlag(int x, int y, int extra) {
        tileFlags[y / tileSize * mapWidth + x / tileSize] |= constants[143];
    }

    // Scans a few rows starting at y, stepping sideways from x in the given direction.
    private static boolean findFreeTileInRows(int x, int y, int direction, int[] result) {
        // Rows run downward from y in constants[114] steps; columns move only in the given
        // direction, so direction decides which side is searched, and the same edge margin as
        // findWallNear applies.
        for (int row = constants[2]; row < constants[33]; row++) {
            int rowY;
            if ((rowY = y + row * constants[114]) >= 0 && rowY < pixelHeight) {
                for (int step = constants[2]; step < constants[5]; step++) {
                    int columnX;
                    if ((columnX = x + direction * step * constants[114]) > constants[114]
                            && columnX < pixelWidth - constants[114]
                            && hasFlag(columnX, rowY, constants[1])) {
                        // result is written only when a cell with every constants[1] bit is found.
                        result[constants[2]] = columnX;
                        result[constants[32]] = rowY;
                        return constants[32] != 0;
                    }
                }
            }
        }
        return constants[2] != 0;
    }

    public static void loadImages() {
        // Starts at index constants[32]; file names are prefix, index and suffix joined, and
        // overlayImages must be at least as long as tileImages or the loop throws.
        for (int index = constants[32]; index < tileImages.length; index++) {
            tileImages[index] = MainGameCanvas.loadImage(
                    new StringBuilder(tileImagePrefix).append(index).append(imageSuffix).toString());
            overlayImages[index] = MainGameCanvas.loadImage(
                    new StringBuilder(overlayImagePrefix).append(index).append(imageSuffix).toString());
        }
    }

    public static void releaseWait() {
        // The waiter sets frameReady and waits while holding lock, and wait releases it, so this
        // block sees true only once the waiter is inside wait and the notify cannot be lost. After
        // a timeout the flag stays true and the next call clears it with nobody waiting.
        synchronized (lock) {
            if (frameReady) {
                frameReady = constants[2] != 0;
                lock.notifyAll();
                return;
            }
        }
    }

    public static boolean findFreeTile(int x, int y, int[] result) {
        // The y is snapped to the grid first, so every probe starts on a tile boundary.
        int tileY = snapToTile(y);
        // The search order is: the snapped point itself, findWallNear in each vertical direction,
        // then findFreeTileInRows from one step higher going each way sideways; the first success
        // wins and fills result.
        if (hasFlag(x, tileY, constants[1])) {
            result[constants[2]] = x;
            result[constants[32]] = tileY;
            return constants[32] != 0;
        }
        if (findWallNear(x, tileY, constants[32], result)) {
            return constants[32] != 0;
        }
        if (findWallNear(x, tileY, constants[132], result)) {
            return constants[32] != 0;
        }
        if (findFreeTileInRows(x, tileY - constants[114], constants[132], result)) {
            return constants[32] != 0;
        }
        if (findFreeTileInRows(x, tileY - constants[114], constants[32], result)) {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }

    public static boolean isTownMap(int mapId) {
        // True only for three map ids; travelTo uses it to price town-to-town links and to add the
        // extra links leaving a town.
        if (mapId != constants[32] && mapId != constants[133] && mapId != constants[100]) {
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }

    /**
     * Finds the fewest-hop route over mapLinks from levelIndex to targetId, then follows it step
     * by step. It blocks in Thread.sleep between steps and returns whether levelIndex equals
     * targetId at the end.
     */
    public static boolean travelTo(int targetId) {
        short startId = levelIndex;
        TileMap.targetMapId = targetId;
        short origin = startId;
        SyncVector route;
        // Both ids must index mapLinks and the start map must have links; otherwise route stays
        // null and the method returns false without moving.
        if (startId >= 0 && startId < mapLinks.length && targetId >= 0 && targetId < mapLinks.length) {
            if (mapLinks[startId].length > 0) {
                // The actor with id constants[2]; when it exists its map counts as reachable in
                // one hop from any town.
                TokenInfo token = Player.findActorById(constants[2]);
                // Every run resets the search arrays, so their length must match mapLinks and
                // state from an earlier run cannot leak in.
                for (int index = constants[2]; index < unvisited.length; index++) {
                    unvisited[index] = constants[32] != 0;
                    distances[index] = constants[132];
                    previousMap[index] = (short) constants[132];
                }
                distances[startId] = constants[2];
                // Shortest route over the map links; each step is encoded with how to leave the previous map.
                while (true) {
                    // The search stops as soon as the target is settled; because every link costs
                    // the same, its distance is then minimal.
                    if (!unvisited[targetId]) {
                        SyncVector reversed;
                        (reversed = new SyncVector()).addElement(targetId);
                        for (int mapId = targetId; mapId != origin; mapId = previousMap[mapId]) {
                            int step;
                            // When the map being left and the map entered are both in isBlocked's
                            // set, except constants[109], a gate number chosen by the entered map
                            // is packed into the step.
                            if (isBlocked(step = previousMap[mapId])) {
                                if (isBlocked(mapId) && mapId != constants[109]) {
                                    int gate = constants[32];
                                    if (mapId == constants[27]) {
                                        gate = constants[32];
                                    } else if (mapId == constants[63]) {
                                        gate = constants[1];
                                    } else if (mapId == constants[44]) {
                                        gate = constants[33];
                                    } else if (mapId == constants[29]) {
                                        gate = constants[3];
                                    } else if (mapId == constants[59]) {
                                        gate = constants[5];
                                    } else if (mapId == constants[38]) {
                                        gate = constants[6];
                                    } else if (mapId == constants[137]) {
                                        gate = constants[7];
                                    }
                                    // Java precedence makes this step | constants[159] |
                                    // constants[160] | ((gate << constants[56]) & constants[161]),
                                    // so the gate is shifted into its field and masked before
                                    // joining the other bits.
                                    step = step | constants[159] | constants[160] | gate << constants[56] & constants[161];
                                } else if (mapId == constants[110]) {
                                    step = step | constants[159] | constants[162] | constants[163];
                                }
                            } else if (isTownMap(step)) {
                                if (isTownMap(mapId)) {
                                    int gate = constants[2];
                                    if (mapId == constants[32]) {
                                        gate = constants[2];
                                    } else if (mapId == constants[133]) {
                                        gate = constants[32];
                                    } else if (mapId == constants[100]) {
                                        gate = constants[1];
                                    }
                                    step = step | constants[159] | constants[164] | gate << constants[56] & constants[161];
                                } else if (token != null && mapId == token.mapId) {
                                    int range = World.moveRange;
                                    step = step | constants[159] | constants[165] | range << constants[56] & constants[161]
                                            | constants[166];
                                } else {
                                    // The case labels are literal map ids, not table entries; ids
                                    // not listed leave the step as the plain predecessor id.
                                    switch (mapId) {
                                        case 80:
                                            step = step | constants[159] | constants[167] | constants[125];
                                            break;
                                        case 91:
                                            step = step | constants[159] | constants[163] | constants[125];
                                            break;
                                        case 94:
                                            step = step | constants[159] | constants[163] | constants[129];
                                            break;
                                        case 98:
                                            {
                                                int range = World.moveRange + constants[1];
                                                step = step | constants[159] | constants[165]
                                                        | range << constants[56] & constants[161];
                                                break;
                                            }
                                        case 104:
                                            {
                                                int range = World.moveRange + constants[1];
                                                step = step | constants[159] | constants[165]
                                                        | range << constants[56] & constants[161] | constants[125];
                                                break;
                                            }
                                        case 105:
                                            step = step | constants[159] | constants[163] | constants[166];
                                            break;
                                        case 113:
                                            {
                                                int range = World.moveRange + constants[33];
                                                step = step | constants[159] | constants[165]
                                                        | range << constants[56] & constants[161];
                                                break;
                                            }
                                        case 114:
                                            step = step | constants[159] | constants[163] | constants[130];
                                            break;
                                        case 125:
                                            step = step | constants[159] | constants[163] | constants[168];
                                            break;
                                        case 139:
                                            step = step | constants[159] | constants[162] | constants[163];
                                            break;
                                        case 157:
                                            step = step | constants[159] | constants[163] | constants[169];
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            reversed.addElement(step);
                        }
                        // Reversing puts the origin first and the target last; element k then says
                        // how to leave map k toward map k + 1.
                        SyncVector ordered = new SyncVector();
                        for (int index = reversed.size() - constants[32]; index >= 0; index--) {
                            ordered.addElement(reversed.elementAt(index));
                        }
                        route = ordered;
                        break;
                    }
                    int best = constants[132];
                    int nearest = constants[132];
                    // Picks the unvisited map with the smallest known distance; the strict
                    // comparison makes ties go to the lowest index.
                    for (int index = constants[2]; index < mapLinks.length; index++) {
                        if (unvisited[index] && distances[index] != constants[132]
                                && (distances[index] < best || best == constants[132])) {
                            best = distances[index];
                            nearest = (short) index;
                        }
                    }
                    // When no reachable map remains unsettled the target cannot be reached and the
                    // route is null.
                    if (nearest == constants[132]) {
                        route = null;
                        break;
                    }
                    unvisited[nearest] = constants[2] != 0;
                    boolean town = isTownMap(nearest);
                    short[] links = mapLinks[nearest];
                    for (int index = constants[2]; index < links.length; index++) {
                        short neighbour = links[index];
                        if (unvisited[neighbour]) {
                            int allowed;
                            // With levelRestricted set, some neighbours are closed until the
                            // player's level reaches a threshold; those links are not relaxed.
                            if (Player.getLocalPlayer().levelRestricted) {
                                int level = Player.getLocalPlayer().level;
                                if ((neighbour == constants[32] || neighbour == constants[133] || neighbour == constants[100])
                                        && level < constants[6]) {
                                    allowed = constants[2];
                                } else if ((neighbour == constants[27] || neighbour == constants[29] || neighbour == constants[137])
                                        && level < constants[63]) {
                                    allowed = constants[2];
                                } else if (neighbour == constants[59] && level < constants[170]) {
                                    allowed = constants[2];
                                } else if (neighbour == constants[38] && level < constants[69]) {
                                    allowed = constants[2];
                                } else if (neighbour == constants[63] && level < constants[59]) {
                                    allowed = constants[2];
                                } else if (neighbour == constants[7] && level < constants[4]) {
                                    allowed = constants[2];
                                } else {
                                    allowed = constants[32];
                                }
                            } else {
                                allowed = constants[32];
                            }
                            // A link between two towns also needs level constants[34] or more; a
                            // neighbour's distance is improved only when the new path is shorter.
                            if (allowed != 0 && (!town || !isTownMap(neighbour) || Player.getLocalPlayer().level >= constants[34])
                                    && (distances[neighbour] == constants[132] || distances[neighbour] > distances[nearest] + constants[32])) {
                                distances[neighbour] = distances[nearest] + constants[32];
                                previousMap[neighbour] = (short) nearest;
                            }
                        }
                    }
                    // The token actor's map and the team-dependent extra map are added as extra
                    // neighbours of every settled town.
                    if (town && token != null && unvisited[token.mapId]
                            && (distances[token.mapId] == constants[132] || distances[token.mapId] > distances[nearest] + constants[32])) {
                        distances[token.mapId] = distances[nearest] + constants[32];
                        previousMap[token.mapId] = (short) nearest;
                    }
                    if (town) {
                        short extraMap = (short) (World.teamFlag ? constants[52] : constants[120]);
                        if (distances[extraMap] == constants[132] || distances[extraMap] > distances[nearest] + constants[32]) {
                            distances[extraMap] = distances[nearest] + constants[32];
                            previousMap[extraMap] = (short) nearest;
                        }
                    }
                    // With Player.hasTeleport, map constants[109] is one link away from every
                    // settled map, including the start.
                    if (Player.hasTeleport && (distances[constants[109]] == constants[132]
                            || distances[constants[109]] > distances[nearest] + constants[32])) {
                        distances[constants[109]] = distances[nearest] + constants[32];
                        previousMap[constants[109]] = (short) nearest;
                    }
                }
            } else {
                route = null;
            }
        } else {
            route = null;
        }
        SyncVector path = route;
        if (route == null) {
            return constants[2] != 0;
        }
        // travelling can be cleared from outside to stop the walk; the loop also stops when a step
        // fails to change levelIndex to the expected map.
        travelling = constants[32] != 0;
        try {
            int nextId = levelIndex;
            for (int index = constants[32]; index < path.size() && travelling && nextId == levelIndex; index++) {
                // previous is the encoded value for the map being left, with its packed bits;
                // nextId is the plain id of the map to enter after masking with constants[149].
                int previous = (Integer) path.elementAt(index - constants[32]);
                nextId = ((Integer) path.elementAt(index)).intValue() & constants[149];
                int viaExit = constants[2];
                int exitIndex = constants[132];
                // A negative encoded value is unpacked into three bit fields passed to
                // World.teleport.
                if (previous < 0) {
                    World.teleport(previous >> constants[114] & constants[86],
                            previous >> constants[56] & constants[4],
                            previous >> constants[62] & constants[4]);
                } else if (previous >= constants[93] && previous <= constants[109] || nextId != constants[109]) {
                    if (previous != 0 && previous != constants[13] && previous != constants[19]) {
                        int found = constants[132];
                        // The position of nextId in the previous map's link list is the exit index
                        // that moveToNode expects.
                        for (int link = constants[2]; link < mapLinks[previous].length; link++) {
                            if (mapLinks[previous][link] == nextId) {
                                found = link;
                                break;
                            }
                        }
                        // The next map missing from the current map's links ends the walk with
                        // false; the finally block still clears travelling.
                        if (found == constants[132]) {
                            return constants[2] != 0;
                        }
                        viaExit = constants[32];
                        exitIndex = found;
                        moveToNode(found);
                    } else {
                        Actor actor;
                        // For maps 0, constants[13] and constants[19] there is no exit Zone: the
                        // player walks to the first actor, targets it and sends three packets
                        // naming it.
                        if ((actor = (Actor) World.actorList.elementAt(constants[2])) != null && actor.state != constants[4]) {
                            Player.moveTo(actor.x, actor.y);
                            Player.getLocalPlayer().target = actor;
                            NetworkSender.getInstance().sendTargetId(actor.info.id);
                            NetworkSender.getInstance().sendTriple((byte) constants[2], actor.info.id, constants[2], constants[2]);
                            NetworkSender.getInstance().sendByteTriple(actor.info.id, constants[2], constants[2]);
                        }
                    }
                } else {
                    // Pending actions make the step fail at once and no request is sent.
                    if (Player.getLocalPlayer().pendingActions > 0) {
                        return constants[2] != 0;
                    }
                    Actor npc;
                    if ((npc = Network.lookupActor(constants[171])) == null) {
                        if (Player.autoMode && Player.getLocalPlayer().attackPower >= constants[27]) {
                            Scheduler.refreshTasks();
                            pause(1000L);
                            return constants[2] != 0;
                        }
                        return constants[2] != 0;
                    }
                    NetworkSender.getInstance().sendByteD(npc.id);
                }
                long startTime = System.currentTimeMillis();
                if (levelIndex != nextId) {
                    boolean fast;
                    // Map ids accepted by isGameKey wait up to two seconds, others up to five;
                    // releaseWait cuts either wait short.
                    if (fast = isGameKey(nextId)) {
                        waitForFrame();
                    } else {
                        sleepBriefly();
                    }
                    if (viaExit != 0) {
                        // Retry the exit a few times until the map change arrives.
                        int attempts = constants[2];
                        // A fast map gets constants[1] retries spaced one second apart, others
                        // constants[5] retries spaced three seconds apart, each repeating the same
                        // exit.
                        int maxAttempts = fast ? constants[1] : constants[5];
                        while (levelIndex != nextId && attempts < maxAttempts) {
                            attempts++;
                            Thread.sleep(fast ? 1000L : 3000L);
                            moveToNode(exitIndex);
                            if (fast) {
                                waitForFrame();
                                continue;
                            }
                            sleepBriefly();
                        }
                    }
                    if (levelIndex == nextId) {
                        long elapsed = System.currentTimeMillis() - startTime;
                        long remaining;
                        // Pads each successful step to at least Network.stepDelay; with stepDelay
                        // 3000 and 1200 ms elapsed the thread sleeps another 1800 ms.
                        if ((remaining = Network.stepDelay - elapsed) > 0L) {
                            Thread.sleep(remaining);
                        }
                    }
                } else {
                    // The map already matched, so only a short pause separates the steps.
                    Thread.sleep(100L);
                }
            }
        } catch (Exception e) {
            // Any exception, including an interrupt during Thread.sleep, ends the walk with false;
            // the finally block clears travelling for this and the other early returns.
            return constants[2] != 0;
        } finally {
            travelling = constants[2] != 0;
        }
        travelling = constants[2] != 0;
        // True only when the player ended on the requested map; a walk cut short by clearing
        // travelling returns false.
        if (levelIndex == targetId) {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }
    public static void readLayer(int layerIndex, InputStream in)
    {
        if (guard != guard)
        {
        }

        try
        {
           
            // The array grows to layerIndex + constants[27] entries and the old references are
            // copied, so earlier layers survive the resize.
            if(layerData.length <= layerIndex)
            {
                byte[][] expanded = new byte[ layerIndex+TileMap.constants[27]][];
                System.arraycopy(layerData, TileMap.constants[2], expanded, TileMap.constants[2], layerData.length);
                layerData = expanded;
            }
            
            // Reads in.available() bytes, which is the whole remaining length for a
            // ByteArrayInputStream but may be less for other streams; any failure is swallowed and
            // the entry stays null or partly read.
            layerData[layerIndex] = new byte[ in.available() ];
            new DataInputStream(in).readFully(layerData[layerIndex]);
        }
        catch(Exception e)
        {}
        return;
    }

    public static int findValidY(int x, int y)
    {
        if (guard != guard)
        {
        }

        // The point is snapped down to the grid; if that cell already has every constants[1] bit
        // it is returned unchanged.
        int aligned = alignDown(y);
        if (!hasFlag(x, aligned, TileMap.constants[1]))
        {
            // Try nearby offsets until one lies inside the map and is valid
            for (int step = TileMap.constants[2]; step < TileMap.constants[7]; step++)
            {
                int candidate;
                // Candidates start constants[137] above the snapped row and move down
                // constants[114] per step for constants[7] steps; row 0 itself is excluded by the
                // strict greater-than test.
                if ((candidate = aligned - TileMap.constants[137] + step * TileMap.constants[114]) > 0 && candidate < TileMap.pixelHeight && hasFlag(x, candidate, TileMap.constants[1]))
                {
                    return candidate;
                }
            }
        }
        return aligned;
    }

    public static final int getTile(int tx, int ty)
    {
        if (guard != guard)
        {
        }

        try
        {
            // Despite the name this returns the flag word, not the tile code. Java division
            // truncates toward zero, so a tx between -tileSize and 0 still maps to column 0.
            return TileMap.tileFlags[(ty / TileMap.tileSize * TileMap.mapWidth + tx / TileMap.tileSize)];
        }
        catch(Exception e)
        {}
        // Reached only when the index falls outside tileFlags or the grid is not loaded.
        return TileMap.constants[152];
    }

   
 


    public static final int alignDownAlt(int x)
    {
        if (guard != guard)
        {
        }

        // Truncates toward zero, so 37 becomes 32 with tileSize 16 but -5 becomes 0; a zero
        // tileSize throws ArithmeticException.
        return(x / tileSize) * tileSize;
    }

    public static final int alignDown(int x)
    {
        if (guard != guard)
        {
        }

        // Same arithmetic as alignDownAlt; findSafeY and findValidY call this one.
        return(x / tileSize) * tileSize;
    }

    public static void releaseTileSheet()
    {
        if (guard != guard)
        {
        }

        // Drops the tile sheet before collection; drawMap and drawMap2 need blankImage, so
        // selectImages must run before the next draw.
        blankImage = null;
        System.gc();
    }

    /**
     * Theme index: selectImages uses it to pick the sheets, and drawMap and drawMap2 branch on it.
     */
    public static int bonusTime;
    private static String stringKeyA;
    private static String stringKeyD;
    private static String stringKeyG;
    private static String stringKeyE;
    private static String stringKeyF;
    private static String stringKeyH;
    private static String stringKeyI;
    private static Image grassImage;
    private static Image animSheet;
    private static Image altSheet;
    private static Image bannerImage;
    private static Image doorImage;
    private static Image blankImage;
    private static String stringKeyB;
    private static String stringKeyC;
    private static String stringKeyJ;

    /**
     * updateCamera stores the horizontal minimap target in cameraTargetY and the vertical one in
     * cameraY; updateScroll uses scrollVelY and scrollAccY to move minX, and scrollDeltaX and
     * animSpeed to move armorValue.
     */
    private static int cameraTargetY, cameraY, scrollDeltaX, scrollAccY, scrollVelY, animSpeed;

    static
    {
        // Static field initializers such as lock run first in textual order, then this block;
        // initStrings must precede initNumbers because initNumbers reads stringKeyI.
        initStrings();
        initNumbers();
    }

    // Unpacks the constant table, four chars per int
    private static void initNumbers()
    {
        if (guard != guard)
        {
        }

        String decoded = stringKeyI;

        // Four chars make one int and leftover chars beyond a multiple of four are ignored.
        int numInts = decoded.length() / 4;
        constants = new int[numInts];

        for (int index = 0; index < numInts; index++)
        {
            // Big-endian packing: chars 0x00, 0x01, 0x02, 0x03 give 0x00010203, which is 66051.
            // Each char must be below 256 or its high bits overlap the next field.
            int value = ((decoded.charAt(index * 4) << 24) |
                         (decoded.charAt(index * 4 + 1) << 16) |
                         (decoded.charAt(index * 4 + 2) << 8) |
                         (decoded.charAt(index * 4 + 3)));

            constants[index] = value;
        }
    }

    private static void initStrings()
    {
        if (guard != guard)
        {
        }

           stringKeyA=decodeString(new byte[] {});
                    stringKeyD=decodeString(new byte[] {});
                    stringKeyG=decodeString(new byte[] {});
                    stringKeyE=decodeString(new byte[] {});
                    stringKeyF=decodeString(new byte[] {});
                    stringKeyH=decodeString(new byte[] {});
                    stringKeyB=decodeString(new byte[] {});
                    stringKeyC=decodeString(new byte[] {});
                    stringKeyJ=decodeString(new byte[] {});
                    // stringKeyI is the source of the constants table, so it must be assigned
                    // before initNumbers runs.
                    stringKeyI=decodeString(new byte[] {});
    }

    // Decodes an encoded string; the last two bytes hold a checksum of the decoded text
    private static String decodeString(byte[] encoded)
    {
        if (guard != guard)
        {
        }

        // The last two bytes are the stored checksum, so only the bytes before them are decoded.
        int length = encoded.length - 2;
        byte[] result = new byte[length];
        byte[] passwordBytes =
        {};

        for (int i = 0; i < length; i++)
        {
            // Each byte is XORed with (i * 13) & 0xFF and a key byte at (i * 7 + 3) & 15, then a
            // key byte at i & 15 is subtracted, all modulo 256; at i = 2 the XOR uses 26 and key
            // index 1 and the subtraction uses key index 2.
            result[i] = (byte)(
                            ((
                                 (encoded[i] & 0xFF) ^
                                 (i * 13 & 0xFF) ^
                                 (passwordBytes[ (i * 7 + 3) & 0xF] & 0xFF)
                            ) -
                             (passwordBytes[ i & 0xF] & 0xFF)
                            ) & 0xFF
                        );
        }

        int checksum = 0;
        for (int i = 0; i < length; i++)
        {
            // A 31-multiplier hash kept to 16 bits: decoded bytes [1, 2] give 31 * 1 + 2 = 33.
            checksum = ((31 * checksum) + (result[i] & 0xFF)) & 0xFFFF;
        }

        // The stored checksum is big-endian, high byte first, in the two trailing bytes.
        int storedChecksum = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);

        // On a mismatch, or a failed UTF-8 conversion below, the decoded bytes are discarded and
        // the fallback result is returned.
        if (checksum != storedChecksum)
        {
            return "";
        }

        try
        {
            return new String(result, 0, length, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    static final void loadImages2()
    {
        if (guard != guard)
        {
        }

        // Each image is loaded only while its field is null, so repeated calls load nothing new.
        if (TileMap.grassImage == null)
        {
            TileMap.grassImage = MainGameCanvas.loadImage(TileMap.stringKeyA);
        }
        if (TileMap.animSheet == null)
        {
            TileMap.animSheet = MainGameCanvas.loadImage(TileMap.stringKeyD);
        }
        if (TileMap.altSheet == null)
        {
            TileMap.altSheet = MainGameCanvas.loadImage(TileMap.stringKeyG);
        }
        if (TileMap.bannerImage == null)
        {
            TileMap.bannerImage = MainGameCanvas.loadImage(TileMap.stringKeyE);
        }
        if (doorImage == null)
        {
            doorImage = MainGameCanvas.loadImage(TileMap.stringKeyF);
        }

        System.gc();
    }

    public static void waitForFrame()
    {
        if (guard != guard)
        {
        }

        synchronized(lock)
        {
            // Same handshake as sleepBriefly with a two-second limit; travelTo uses it for maps
            // that isGameKey accepts.
            frameReady = TileMap.constants[32] != 0;
            try
            {
                lock.wait(2000L);
            }
            catch(InterruptedException e) {}
        }

        return;
    }


    public static void updateCamera()
    {
        if (guard != guard)
        {
        }

        // World positions are divided by constants[0] to get minimap coordinates of the player.
        TileMap.cameraTargetY = Player.getLocalPlayer().posX / TileMap.constants[0];
        TileMap.cameraY = Player.getLocalPlayer().posY / TileMap.constants[0];

        // Horizontally: past the right threshold the target clamps so the view's right edge meets
        // the map edge; before viewWidth / constants[1] it clamps to 0; otherwise the view is
        // offset to keep the player at that distance from the left.
        if (TileMap.cameraTargetY > (TileMap.mapWidth * TileMap.tableLength) - TileMap.viewWidth / TileMap.constants[1])
        {
            TileMap.cameraTargetY = (TileMap.mapWidth * TileMap.tableLength) - TileMap.viewWidth;
        }
        else if (TileMap.cameraTargetY < TileMap.viewWidth / TileMap.constants[1])
        {
            TileMap.cameraTargetY = TileMap.constants[2];
        }
        else
        {
            TileMap.cameraTargetY -= TileMap.viewWidth / TileMap.constants[1];
        }

        // Vertically the low clamp and offset come first and the high clamp after, so a map
        // shorter than the view ends with a negative cameraY.
        if (TileMap.cameraY < TileMap.viewHeight / TileMap.constants[1])
        {
            TileMap.cameraY = TileMap.constants[2];
        }
        else
        {
            TileMap.cameraY -= TileMap.viewHeight / TileMap.constants[1];
        }

        if (TileMap.cameraY > (TileMap.gridHeight * TileMap.tableLength) - TileMap.viewHeight)
        {
            TileMap.cameraY = (TileMap.gridHeight * TileMap.tableLength) - TileMap.viewHeight;
        }
    }

    public static void updateScroll()
    {
         if (guard != guard)
         {
         }

        // Scrolls when the map is at least as large as the view in either dimension.
        if ((TileMap.mapWidth * TileMap.tableLength >= TileMap.viewWidth) || (TileMap.gridHeight * TileMap.tableLength >= TileMap.viewHeight))
        {
            if (TileMap.armorValue != TileMap.cameraY)
            {
                // Eased scrolling in fixed point: the gap, shifted left by constants[1], is added
                // to an accumulator, the position moves by the accumulator shifted right by
                // constants[3], and masking with constants[4] keeps the leftover for later frames.
                TileMap.scrollDeltaX = (TileMap.cameraY - TileMap.armorValue) << TileMap.constants[1];

                TileMap.animSpeed += TileMap.scrollDeltaX;

                TileMap.armorValue += TileMap.animSpeed >> TileMap.constants[3];
                TileMap.animSpeed &= TileMap.constants[4];
            }

            if (TileMap.minX != TileMap.cameraTargetY)
            {
                // The same easing for minX toward cameraTargetY, with its own accumulator so the
                // two axes do not interfere.
                TileMap.scrollVelY = (TileMap.cameraTargetY - TileMap.minX) << TileMap.constants[1];

                TileMap.scrollAccY += TileMap.scrollVelY;

                TileMap.minX += TileMap.scrollAccY >> TileMap.constants[3];
                TileMap.scrollAccY &= TileMap.constants[4];
            }
        }
    }

    public static final void drawMap2(ScaledGraphics g)
    {
        if (guard != guard)
        {
        }

        // An overlay pass over the visible cell range; under low memory nothing is drawn.
        if (!(MainGameCanvas.isLowMemory))
        {
            for (int i = World.startColumn; i < World.endColumn; i++)
            {
                for (int j = World.startRow; j < World.endRow; j++)
                {
                    Image tiles;

                    // Theme constants[3] animates with doorImage, every other theme with
                    // bannerImage.
                    if (TileMap.bonusTime == TileMap.constants[3])
                    {
                        tiles = doorImage;
                    }
                    else
                    {
                        tiles = bannerImage;
                    }

                    if ((TileMap.flagsAt(i, j) & TileMap.constants[68]) == TileMap.constants[68])
                    {
                        g.drawImage(
                            grassImage, i * TileMap.tileSize, j * TileMap.tileSize, TileMap.constants[2]);
                    }

                    if ((TileMap.flagsAt(i, j) & TileMap.constants[31]) == TileMap.constants[31])
                    {
                        // The frame is (frameTime % constants[8]) >> constants[1], and each frame
                        // sits constants[114] further down the sheet.
                        g.drawRegion(tiles, TileMap.constants[2],
                                     ((MainGameCanvas.frameTime % TileMap.constants[8]) >> TileMap.constants[1])
                                     * TileMap.constants[114],
                                     TileMap.constants[114], TileMap.constants[114], TileMap.constants[2], i * TileMap.tileSize, j *
                                     TileMap.tileSize,
                                     TileMap.constants[2]);
                    }

                    // Cells with every constants[71] bit are skipped by drawMap, so this is the
                    // only pass that draws them, using their own tile code.
                    if ((TileMap.flagsAt(i, j) & TileMap.constants[71]) == TileMap.constants[71])
                    {
                        g.drawRegion(blankImage, TileMap.constants[2],
                                     (TileMap.tileData[j * TileMap.mapWidth + i] - TileMap.constants[32]) * TileMap.tileSize,
                                     TileMap.constants[114], TileMap.constants[114], TileMap.constants[2], i * TileMap.tileSize, j *
                                     TileMap.tileSize,
                                     TileMap.constants[2]);
                    }
                }
            }

            // Under these conditions the strip below the last row is filled in for each visible
            // column, rows gridHeight - constants[1] + constants[32] to + constants[3].
            if (TileMap.bonusTime != TileMap.constants[3] && MainGameCanvas.hasPointer && MainGameCanvas.isTopMenu && World.endRow >= TileMap.gridHeight - TileMap.constants[1])
            {
                for (int i = World.startColumn; i < World.endColumn; i++)
                {
                    int j = TileMap.gridHeight - TileMap.constants[1];
                    int fillLevel = TileMap.tileData[j * TileMap.mapWidth + i] - TileMap.constants[32];

                    if (
                        (TileMap.flagsAt(i, j) & TileMap.constants[29]) == TileMap.constants[29]
                    )
                    {
                        // An animated bottom cell repeats its animation in each row of the strip.
                        for (int d = TileMap.constants[32]; d <= TileMap.constants[3]; d++)
                        {
                            g.drawRegion(animSheet, TileMap.constants[2],
                                         TileMap.constants[114] *
                                         (MainGameCanvas.frameTime % TileMap.constants[3]),
                                         TileMap.constants[114], TileMap.constants[114], TileMap.constants[2], i * TileMap.tileSize,
                                         (j + d) *
                                         TileMap.tileSize, TileMap.constants[2]);
                        }
                    }
                    else
                    {
                        if (TileMap.levelIndex == TileMap.constants[31])
                        {
                            // On level constants[31] this permanently overwrites the lastTile
                            // value that renderLevel set.
                            TileMap.lastTile = TileMap.constants[89];
                        }

                        // Bottom cells with constants[1] or constants[31] bits are continued with
                        // lastTile; other cells continue their own tile, and a negative value
                        // draws nothing.
                        if (
                            (TileMap.flagsAt(i, j) & TileMap.constants[1]) == TileMap.constants[1] ||
                            (TileMap.flagsAt(i, j) & TileMap.constants[31]) == TileMap.constants[31]
                        )
                        {
                            fillLevel = TileMap.lastTile;
                        }

                        if (fillLevel >= 0)
                        {
                            for (int d = TileMap.constants[32]; d <= TileMap.constants[3]; d++)
                            {
                                g.drawRegion(blankImage, TileMap.constants[2],
                                             fillLevel * TileMap.tileSize, TileMap.constants[114], TileMap.constants[114], TileMap.constants[2],
                                             i * TileMap.tileSize,
                                             (j + d) * TileMap.tileSize, TileMap.constants[2]);
                            }
                        }
                    }
                }
            }
        }
    }

  private static Image[] spriteFrames;

  private static int adjustedX;
  private static int pendingCount;

  public static final boolean hasFlag(int x, int y, int flag) {
    if (guard != guard) {
    }
    try {
      // True only when every bit of flag is set; any out-of-range index or unloaded grid gives
      // false, unlike getTile's constants[152].
      return (tileFlags[(y / tileSize) * mapWidth + (x / tileSize)] & flag) == flag ? constants[32] != 0 : constants[2] != 0;
    } catch (Exception exception) {
      return constants[2] != 0;
    }
  }

  /**
   * Codes are mapped only when isGameKey accepts them. Rejected or unlisted codes give
   * constants[132].
   */
  public static int getCharIndex(int letter) {
    if (guard != guard) {
    }
    // Codes are first checked with isGameKey, then each listed literal maps to one table entry;
    // codes accepted but not listed fall through to constants[132].
    if (isGameKey(letter)) {
      switch (letter) {
        case 126: {
          return constants[86];
        }
        case 125: {
          return constants[85];
        }
        case 107: {
          return constants[79];
        }
        case 108: {
          return constants[80];
        }
        case 94: {
          return constants[115];
        }
        case 106: {
          return constants[105];
        }
        case 105: {
          return constants[104];
        }
        case 92: {
          return constants[49];
        }
        case 91: {
          return constants[48];
        }
        case 115: {
          return constants[53];
        }
        case 114: {
          return constants[89];
        }
        case 96: {
          return constants[51];
        }
        case 95: {
          return constants[117];
        }
        case 127: {
          return constants[65];
        }
        case 158: {
          return constants[158];
        }
        case 157: {
          return constants[157];
        }
        case 159: {
          return constants[156];
        }
      }
    }
    return constants[132];
  }

  public static boolean isWalkable() {
    if (guard != guard) {
    }
    // True for level constants[73], constants[174] and the two inclusive ranges; false for any
    // other level.
    return levelIndex == constants[73] || (levelIndex >= constants[54] && levelIndex <= constants[112]) || levelIndex == constants[174] || (levelIndex >= constants[76] && levelIndex <= constants[72]) ? constants[32] != 0 : constants[2] != 0;
  }

  public static boolean isBlocked(int type) {
    if (guard != guard) {
    }
    // The eight map ids in this set; travelTo's gate mapping covers the first seven and leaves
    // constants[109] out.
    return type == constants[27] || type == constants[63] || type == constants[44] || type == constants[29] || type == constants[59] || type == constants[38] || type == constants[137] || type == constants[109] ? constants[32] != 0 : constants[2] != 0;
  }

  /**
   * Out-of-range cells, including the row above row 0, read as constants[152] instead of throwing.
   */
  private static int flagsAt(int x, int y) {
    if (guard != guard) {
    }
    try {
      // Cell coordinates, not pixels; an x past the row end reads the next row, as in tileAt.
      return tileFlags[y * mapWidth + x];
    } catch (Exception exception) {
      return constants[152];
    }
  }

  public static final void drawMap(ScaledGraphics g) {
    if (guard != guard) {
    }
    // The main tile pass over World.firstCol to lastCol and firstRow to lastRow.
    for (int i = World.firstCol; i < World.lastCol; ++i) {
      for (int j = World.firstRow; j < World.lastRow; ++j) {
        // Stored chars are offset by constants[32], so the subtraction gives the sheet index. Entries
        // equal to constants[132] draw nothing further down.
        int entryType = tileData[j * mapWidth + i] - constants[32];
        // Cells with every constants[71] bit set are skipped entirely, whatever the theme.
        if ((flagsAt(i, j) & constants[71]) != constants[71]) {
          int column;
          if (bonusTime == constants[3]) {
            // In theme constants[3], some types above skip the cell and some pick a fixed sheet
            // row. Otherwise a cell whose entry is not constants[132] is drawn here and also falls
            // through to the generic drawing below, which now uses the tile above.
            if ((flagsAt(i, j) & constants[31]) == constants[31]) {
              // For cells flagged constants[31], the tile from the row above decides what is drawn.
              entryType = tileAt(i, j - constants[32]) - constants[32];
              if (entryType == constants[4]) {
                column = constants[63];
                g.drawRegion(blankImage, constants[2], column * tileSize, constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                continue;
              }
              if (entryType == constants[5]) {
                column = constants[7];
                g.drawRegion(blankImage, constants[2], column * tileSize, constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                continue;
              }
              if (entryType == constants[64] || entryType == constants[44] || entryType == constants[4]) {
                column = constants[63];
                g.drawRegion(blankImage, constants[2], column * tileSize, constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                continue;
              }
              if (entryType == constants[39] || entryType == constants[141] || entryType == constants[11]) {
                column = constants[13];
                g.drawRegion(blankImage, constants[2], column * tileSize, constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                continue;
              }
              if (entryType == constants[114] || entryType == constants[58] || entryType == constants[56] || entryType == constants[57] || entryType == constants[66] || entryType == constants[0] || entryType == constants[30]) {
                continue;
              }
              if (entryType != constants[132]) {
                g.drawRegion(blankImage, constants[2], entryType * tileSize, constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
              } else if (entryType == constants[132]) {
                continue;
              }
            }
          }
          // In theme constants[32], an animated cell uses a constants[3]-frame cycle.
          if (bonusTime == constants[32]) {
            if ((flagsAt(i, j) & constants[29]) == constants[29]) {
              g.drawRegion(animSheet, constants[2], (GameState.frameTime % constants[3]) * constants[114], constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
              continue;
            } else if ((flagsAt(i, j) & constants[31]) == constants[31] || (flagsAt(i, j) & constants[68]) == constants[68]) {
              // A cell flagged constants[31] or constants[68] under an animated cell repeats that
              // animation, so the effect extends one row down.
              if ((flagsAt(i, j - constants[32]) & constants[29]) == constants[29]) {
                g.drawRegion(animSheet, constants[2], (GameState.frameTime % constants[3]) * constants[114], constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                continue;
              }
              if ((flagsAt(i, j - constants[32]) & constants[43]) == constants[43]) {
                // Under a constants[43] cell a fixed region at sheet offset constants[142] is
                // drawn in place of the cell's own tile.
                g.drawRegion(blankImage, constants[2], constants[142], constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                continue;
              }
            }
          }
          if (bonusTime == constants[1]) {
            if ((flagsAt(i, j) & constants[29]) == constants[29]) {
              // Themes constants[1] and constants[33] animate at (frameTime % constants[8]) >>
              // constants[32], while the repeat below an animated cell still uses the
              // constants[3]-frame cycle.
              g.drawRegion(animSheet, constants[2], ((GameState.frameTime % constants[8]) >> constants[32]) * constants[114], constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
              continue;
            } else if (entryType == constants[63]) {
              g.drawRegion(altSheet, constants[2], ((GameState.frameTime % constants[8]) >> constants[32]) * constants[114], constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
              continue;
            } else if (entryType == constants[107]) {
              g.drawRegion(blankImage, constants[2], constants[92] * tileSize, constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
              continue;
            } else if ((flagsAt(i, j) & constants[31]) == constants[31] || (flagsAt(i, j) & constants[68]) == constants[68]) {
              if ((flagsAt(i, j - constants[32]) & constants[29]) == constants[29]) {
                g.drawRegion(animSheet, constants[2], (GameState.frameTime % constants[3]) * constants[114], constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                continue;
              }
              if ((flagsAt(i, j - constants[32]) & constants[43]) == constants[43]) {
                int m;
                // The column depends on the tile above: constants[12] gives constants[46], codes
                // below constants[127] give constants[57], and other codes give constants[81].
                if ((m = tileAt(i, j - constants[32])) == constants[12]) {
                  column = constants[46];
                } else if (m == constants[66] || m == constants[67]) {
                  // For these two types above, the choice looks further up, at row j - constants[1].
                  if ((column = tileAt(i, j - constants[1])) == constants[12]) {
                    column = constants[46];
                  } else if (column < constants[127]) {
                    column = constants[57];
                  }
                } else if (m < constants[127]) {
                  column = constants[57];
                } else {
                  column = constants[81];
                }
                // The sheet row is scaled by constants[114] here, not tileSize as in the generic
                // path.
                g.drawRegion(blankImage, constants[2], column * constants[114], constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                continue;
              }
            }
          }
          if (bonusTime == constants[33]) {
            if ((flagsAt(i, j) & constants[29]) == constants[29]) {
              g.drawRegion(animSheet, constants[2], ((GameState.frameTime % constants[8]) >> constants[32]) * constants[114], constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
              continue;
            } else if (entryType == constants[58]) {
              g.drawRegion(altSheet, constants[2], ((GameState.frameTime % constants[8]) >> constants[32]) * constants[114], constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
              continue;
            } else if ((flagsAt(i, j) & constants[31]) == constants[31] || (flagsAt(i, j) & constants[68]) == constants[68]) {
              if ((flagsAt(i, j - constants[32]) & constants[29]) == constants[29]) {
                g.drawRegion(animSheet, constants[2], (GameState.frameTime % constants[3]) * constants[114], constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                continue;
              }
              if ((flagsAt(i, j - constants[32]) & constants[43]) == constants[43]) {
                int m;
                // A constants[119] tile above is looked past to row j - constants[1]. A constants[40] tile
                // is then drawn as constants[39].
                if ((m = tileAt(i, j - constants[32])) == constants[119]) {
                  m = tileAt(i, j - constants[1]);
                }
                if (m == constants[40]) {
                  m = constants[39];
                }
                // The literal 1 strips the tile code's offset, giving the sheet row drawn for the
                // tile above.
                column = m - 1;
                g.drawRegion(blankImage, constants[2], column * constants[114], constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                continue;
              }
            }
          }
          if ((flagsAt(i, j) & constants[62]) == constants[62]) {
            // Drawn with a scroll offset relative to the camera
            pendingCount = (i * tileSize - World.cameraX - World.parallaxOrigin);
            // Shrinks the tile's distance from parallaxOrigin by (tileSize - constants[1]) /
            // tileSize, then adds the origin back. Multiplying before dividing keeps the fraction.
            // With tileSize 16 and constants[1] 2, a distance of 40 becomes 40 * 14 / 16 = 35.
            // Integer division truncates toward zero on both sides of the origin.
            adjustedX = (tileSize - constants[1]) * pendingCount / (tileSize) + World.parallaxOrigin;
            g.drawRegion(blankImage, constants[2], entryType * tileSize, constants[114], constants[114], constants[2], adjustedX + World.cameraX, j * tileSize, constants[2]);
          } else if ((flagsAt(i, j) & constants[143]) == constants[143]) {
            if (entryType != constants[132]) {
              // Drawn twice: a constants[32]-high strip at the cell top, then the full tile moved
              // down by constants[32].
              g.drawRegion(blankImage, constants[2], entryType * tileSize, constants[114], constants[32], constants[2], i * tileSize, j * tileSize, constants[2]);
              g.drawRegion(blankImage, constants[2], entryType * tileSize, constants[114], constants[114], constants[2], i * tileSize, j * tileSize + constants[32], constants[2]);
            }
          } else {
            if (entryType != constants[132]) {
              g.drawRegion(blankImage, constants[2], entryType * tileSize, constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
            }
          }
        }
      }
    }
  }

  public static boolean isFrameKey(int key) {
    if (guard != guard) {
    }
    // Inclusive range test; travelTo applies the same range to the encoded predecessor value to
    // choose travel by exit.
    return key >= constants[93] && key <= constants[109] ? constants[32] != 0 : constants[2] != 0;
  }

  public static void selectImages() {
    if (guard != guard) {
    }
    // The old sheet is released and collected before the new reference is taken.
    blankImage = null;
    System.gc();
    // bonusTime must be a valid index in both spriteFrames and tileImages; call this before
    // renderLevel, which needs levelImage, and before drawing.
    blankImage = spriteFrames[bonusTime];
    levelImage = tileImages[bonusTime];
  }
    public static void navigateTo(int mapId) {
        // The success flag from travelTo is discarded, and the call blocks for the whole walk.
        travelTo(mapId);
    }
    public static void pause(long ms) {
        try {
            // An interrupt ends the pause early and is swallowed.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }
    public static int snapToTile(int value) {
        // Unlike alignDown this guards tileSize 0 and returns the value unchanged; otherwise 37
        // with tileSize 16 gives 32.
        return tileSize == 0 ? value : value / tileSize * tileSize;
    }
    public static String currentLabel;
    public static String[] labels2;
    public static int musicTrack;
    public static Hashtable secondaryLayer;
    public static int selectedItem;
    public static String statusText;
    public static byte volumeLevel;
}
