package game19;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TileMap {
    private static int sentinel;
    private static int hitCount;
    private static int delayValue;
    public static int pixelWidth;
    public static int pixelHeight;
    public static int viewWidth;
    public static int viewHeight;
    public static int goldValue;
    public static int levelIndex;
    public static ResourceMap mapView;
    private static int[] constantTable;
    public static int[] tileFlags;
    private static int[] barColors;
    private static boolean[] tileSolid;
    private static Object lock;
    private static byte[][] levelData;
    public static short cellCode;
    public static Vector eventQueue;
    public static int mapHeight;
    public static int mapWidth;
    public static boolean notifyPending;
    private static short[] attributeData;
    public static char[] charBuffer;
    private static Image[] images;
    public static Image mapImage;

    private static int readTile(int tileX, int tileY) {
        if (sentinel != sentinel) {
            int copy = sentinel;
        }
        try {
            // Row-major lookup. Any exception, such as an index outside the buffer, returns a
            // fixed table value instead of propagating.
            return charBuffer[tileY * mapWidth + tileX];
        } catch (Exception ex) {
            return constantTable[152];
        }
    }

    public static final void paintMap(ScaledGraphics g) {
        if (sentinel != sentinel) {
            int copy = sentinel;
        }
        if (MainCanvas.screenWidth > constantTable[144]) {
            TrigMath.negateAndCenter(g);
            g.translate(goldValue + constantTable[32], levelIndex + constantTable[1]);
            g.setColor(constantTable[2]);
            g.fillRect(constantTable[145], constantTable[145], viewWidth + constantTable[1], viewHeight);
            g.setClip(constantTable[145], constantTable[145], viewWidth + constantTable[3], viewHeight + constantTable[3]);
            for (int i = constantTable[2]; i < constantTable[1]; i++) {
                g.setColor(barColors[i]);
                g.drawRect(i - constantTable[1], i - constantTable[1], viewWidth + constantTable[1] - (i << constantTable[32]),
                        viewHeight - (i << constantTable[32]));
            }
            g.setClip(constantTable[2], constantTable[2], viewWidth - constantTable[1], viewHeight - constantTable[33]);
            if (ScaledGraphics.getImageWidth(mapImage) > viewWidth || ScaledGraphics.getImageHeight(mapImage) > viewHeight) {
                g.translate(-hitCount, -delayValue);
            }
            g.drawImage(mapImage, constantTable[2], constantTable[2], constantTable[2]);
            for (int i = constantTable[2]; i < Task.entries.size(); i++) {
                Unit unit = (Unit) Task.entries.elementAt(i);
                // Unit positions are divided by constantTable[0] to get minimap pixels. They are
                // then clamped to the visible window starting at hitCount/delayValue, so
                // off-screen units stick to the edge instead of vanishing.
                int unitX = unit.posX / constantTable[0];
                int unitY = unit.posY / constantTable[0];
                if (unitX < hitCount) {
                    unitX = hitCount;
                }
                if (unitY < delayValue) {
                    unitY = delayValue;
                }
                if (unitX > hitCount + viewWidth) {
                    unitX = hitCount + viewWidth;
                }
                if (unitY > delayValue + viewHeight) {
                    unitY = delayValue + viewHeight;
                }
                // Units blink: they are drawn only on part of each constantTable[27]-frame cycle.
                // The player marker below is drawn on every frame.
                if (MainCanvas.frameCounter % constantTable[27] < constantTable[8]) {
                    g.setColor(constantTable[146]);
                    g.fillRect(unitX - constantTable[1], unitY - constantTable[1], constantTable[5], constantTable[5]);
                    g.setColor(unit.fireKind == constantTable[32] ? constantTable[147]
                            : unit.fireKind == constantTable[1] ? constantTable[148] : constantTable[149]);
                    g.fillRect(unitX - constantTable[32], unitY - constantTable[32], constantTable[33], constantTable[33]);
                }
            }
            int playerX = Player.getInstance().posX / constantTable[0];
            int playerY = Player.getInstance().posY / constantTable[0];
            g.setColor(constantTable[146]);
            g.fillRect(playerX - constantTable[1], playerY - constantTable[1], constantTable[5], constantTable[5]);
            g.setColor(constantTable[150]);
            g.fillRect(playerX - constantTable[32], playerY - constantTable[32], constantTable[33], constantTable[33]);
            if (Settings.enabled) {
                for (int i1 = constantTable[2]; i1 < Settings.bullets[cellCode].size(); i1++) {
                    int markX = ((Integer) Settings.bullets[cellCode].elementAt(i1)).intValue() / constantTable[0];
                    // Settings.clock[cellCode] is indexed with the same i1 as bullets, so it must
                    // hold at least as many entries for this cell.
                    int markY = ((Integer) Settings.clock[cellCode].elementAt(i1)).intValue() / constantTable[0];
                    if (Settings.selectedIndex == i1) {
                        g.setColor(constantTable[146]);
                        g.fillRect(markX - constantTable[1], markY - constantTable[1], constantTable[5], constantTable[5]);
                    }
                    g.setColor(constantTable[146]);
                    g.fillRect(markX - constantTable[32], markY - constantTable[32], constantTable[33], constantTable[33]);
                }
            }
            for (int i2 = constantTable[2]; i2 < World.unitList.size(); i2++) {
                Unit3 unit3 = (Unit3) World.unitList.elementAt(i2);
                // Units with no owner, or owned by the player, are left off the map; the player
                // already has its own marker.
                if (unit3.owner != null && unit3.owner != Player.getInstance()) {
                    int ownerX = unit3.owner.posX / constantTable[0];
                    int ownerY = unit3.owner.posY / constantTable[0];
                    if (ownerX < hitCount) {
                        ownerX = hitCount;
                    }
                    if (ownerY < delayValue) {
                        ownerY = delayValue;
                    }
                    if (ownerX > hitCount + viewWidth) {
                        ownerX = hitCount + viewWidth;
                    }
                    if (ownerY > delayValue + viewHeight) {
                        ownerY = delayValue + viewHeight;
                    }
                    if (MainCanvas.frameCounter % constantTable[27] < constantTable[8]) {
                        g.setColor(constantTable[146]);
                        g.fillRect(ownerX - constantTable[1], ownerY - constantTable[1], constantTable[5], constantTable[5]);
                        g.setColor(constantTable[151]);
                        g.fillRect(ownerX - constantTable[32], ownerY - constantTable[32], constantTable[33], constantTable[33]);
                    }
                }
            }
            // negateAndCenter runs once before and once after the drawing, so the two calls stay
            // paired.
            TrigMath.negateAndCenter(g);
            if (MainCanvas.hasPointerEvents) {
                g.drawImage(World.backdrop, goldValue - constantTable[32], levelIndex, constantTable[2]);
            }
        }
    }

    public static int snapToFreeRow(int x, int y) {
        if (sentinel != sentinel) {
            int copy = sentinel;
        }
        // Only when the probed tile carries the constantTable[172] bit is y snapped to the tile
        // grid and moved. Otherwise y comes back unaligned and unchanged.
        if ((tileAttribute(x, y - constantTable[62]) & constantTable[172]) != 0) {
            y = alignToTile(y);
            // Searches upward in 24-pixel steps for the first tile without the bit, then downward
            // within pixelHeight. If both fail, the tile-aligned y is returned.
            for (int offset = constantTable[114]; offset < constantTable[173]; offset += 24) {
                int flags = tileAttribute(x, y - offset);
                if (y - offset > 0 && (flags & constantTable[172]) == 0) {
                    return y - offset + constantTable[114];
                }
            }
            for (int offset = constantTable[114]; offset < constantTable[54]; offset += 24) {
                int flags = tileAttribute(x, y + offset);
                if (y + offset < pixelHeight && (flags & constantTable[172]) == 0) {
                    return y + offset;
                }
            }
        }
        return y;
    }

    public static boolean isGameKey(int txt) {
        if (sentinel != sentinel) {
            int copy = sentinel;
        }
        return txt == constantTable[47] || txt == constantTable[48] || txt == constantTable[49] || txt == constantTable[50]
                || txt == constantTable[115] || txt == constantTable[117] || txt == constantTable[51] || txt == constantTable[121]
                || txt == constantTable[104] || txt == constantTable[105] || txt == constantTable[79] || txt == constantTable[80]
                || txt == constantTable[88] || txt == constantTable[89] || txt == constantTable[53] || txt == constantTable[84]
                || txt == constantTable[85] || txt == constantTable[86] || txt == constantTable[65] || txt == constantTable[156]
                || txt == constantTable[157] || txt == constantTable[158] ? constantTable[32] != 0 : constantTable[2] != 0;
    }

    public static void pauseBriefly() {
        if (sentinel != sentinel) {
            int copy = sentinel;
        }
        // The flag is set before entering the monitor and waiting. The wait ends after 5000 ms at
        // most, or earlier on notify; an interrupt is swallowed, so callers cannot tell which
        // happened.
        notifyPending = constantTable[32] != 0;
        synchronized (lock) {
            try {
                lock.wait(5000L);
            } catch (InterruptedException ex) {
            }
        }
    }

    public static void setViewport(int x, int y, int width, int height) {
        if (sentinel != sentinel) {
            int copy = sentinel;
        }
        viewWidth = width;
        viewHeight = height;
        // goldValue and levelIndex hold the viewport origin that paintMap translates to.
        goldValue = x;
        levelIndex = y;
    }

    public static void moveToSegment(int player) {
        if (sentinel != sentinel) {
            int copy = sentinel;
        }
        // The index must be valid for eventQueue, or elementAt throws.
        Rect2 rect2 = (Rect2) eventQueue.elementAt(player);
        int x = rect2.x;
        int y = rect2.y;
        // A rectangle touching the top or bottom edge targets a point past it vertically, chosen
        // by which half of the map it lies in. If it spans the middle, x and y stay at its
        // top-left corner.
        if (rect2.y == 0 || rect2.y2 >= pixelHeight - constantTable[114]) {
            if (rect2.y2 <= pixelHeight / constantTable[1]) {
                x = (rect2.x2 + rect2.x) / constantTable[1];
                y = rect2.y2 + constantTable[114];
            } else if (rect2.y >= pixelHeight / constantTable[1]) {
                x = (rect2.x2 + rect2.x) / constantTable[1] + constantTable[114];
                y = rect2.y2 - constantTable[137];
            }
        } else if (rect2.x2 <= pixelWidth / constantTable[1]) {
            x = rect2.x2 + constantTable[0];
            y = rect2.y2;
        } else if (rect2.x >= pixelWidth / constantTable[1]) {
            x = rect2.x - constantTable[0];
            y = rect2.y2;
        }
        if (cellCode == constantTable[88] || cellCode == constantTable[89] || cellCode == constantTable[53]) {
            Player.walkTo(x, y);
        } else {
            Player.moveTo(x, y);
        }
        // Short 10 ms pause between the move and the signal packet.
        SessionManager.pause(10L);
        PacketSender.getInstance().sendSignalHz();
    }

    private static boolean findFreeSpot(int worldX, int worldY, int spacing, int[] outPos) {
        if (sentinel != sentinel) {
            int copy = sentinel;
        }
        for (int dy = constantTable[2]; dy < constantTable[5]; ++dy) {
            int candidateY = worldY + spacing * dy * constantTable[114];
            if (candidateY >= 0 && candidateY < pixelHeight) {
                for (int dx = constantTable[2]; dx < constantTable[5]; ++dx) {
                    // Even dx steps to the right of worldX, odd dx to the left, so candidates
                    // alternate sides while moving outward.
                    int candidateX = (dx % constantTable[1] == 0) ? (worldX + dx * constantTable[114]) : (worldX - dx * constantTable[114]);
                    if (candidateX > constantTable[114] && candidateX < pixelWidth - constantTable[114]
                            && hasFlagAt(candidateX, candidateY, constantTable[1])) {
                        // outPos must be long enough for both table-derived indices. It is written
                        // only on success, so it keeps its old contents when false is returned.
                        outPos[constantTable[2]] = candidateX;
                        outPos[constantTable[32]] = candidateY;
                        return constantTable[32] != 0;
                    }
                }
            }
        }
        return constantTable[2] != 0;
    }

    public static void waitFor(long ms) {
        if (sentinel != sentinel) {
            int copy = sentinel;
        }
        notifyPending = constantTable[32] != 0;
        synchronized (lock) {
            try {
                // As with Object.wait, ms of 0 waits until notified, and a negative value throws
                // IllegalArgumentException.
                lock.wait(ms);
            } catch (InterruptedException ex) {
            }
        }
    }

    public static void loadLevel() {
        if (sentinel != sentinel) {
            int copy = sentinel;
        }
        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(levelData[cellCode]);
        try {
            final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            // Level format is one byte of width, one byte of height, then one byte per tile in
            // row-major order, so both sizes range from 0 to 255.
            mapWidth = (char) dataInputStream.readUnsignedByte();
            mapHeight = (char) dataInputStream.readUnsignedByte();
            // The buffer is sized from the bytes left after the two header bytes, not from
            // mapWidth * mapHeight. Extra trailing bytes leave zero entries at the end. If fewer
            // bytes remain, readUnsignedByte throws EOFException and the catch below ends the load
            // silently with a partly filled map.
            charBuffer = new char[dataInputStream.available()];
            for (int i = constantTable[2]; i < mapWidth * mapHeight; ++i) {
                charBuffer[i] = (char) dataInputStream.readUnsignedByte();
            }
            // tileFlags is replaced by a new array on every successful header read, so flags from
            // the previous level never carry over.
            tileFlags = new int[charBuffer.length];
        } catch (final IOException ex) {
        }
    }

    public static void triggerEvents() {
        if (sentinel != sentinel) {
            int copy = sentinel;
        }
        // Runs at most once every constantTable[154] frames, and only for the single cellCode
        // equal to constantTable[31].
        if (MainCanvas.frameCounter % constantTable[154] == 0 && cellCode != 0 && cellCode > constantTable[3]
                && ((cellCode < constantTable[62] || cellCode > constantTable[64]) && (cellCode < constantTable[114] || cellCode > constantTable[133])
                        && cellCode != constantTable[44] && cellCode != constantTable[69] && cellCode != constantTable[70]
                        && cellCode != constantTable[59] && cellCode != constantTable[14] && cellCode != constantTable[15]
                        && cellCode != constantTable[134] && cellCode != constantTable[17]
                        && (cellCode < constantTable[18] || cellCode > constantTable[21]) && cellCode != constantTable[135])
                && !(cellCode >= constantTable[60] && cellCode <= constantTable[39])
                && !(cellCode >= constantTable[136] && cellCode <= constantTable[137])
                && !(cellCode == constantTable[13]) && !(cellCode >= constantTable[138] && cellCode <= constantTable[97])
                && !(cellCode == constantTable[155]) && !(cellCode == constantTable[67]) && !(cellCode == constantTable[10])
                && !(cellCode == constantTable[11]) && !(cellCode == constantTable[141])
                && cellCode == constantTable[31] && TrigMath.randomRange(constantTable[2], constantTable[8]) % constantTable[1] == 0) {
            // the random draw is made, but its outcome leads to nothing
        }
    }
}
