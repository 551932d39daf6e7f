package game11;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TileMap {

    public static int mapWidth;
    public static int heightInTiles;
    public static int viewWidth;
    public static int viewHeight;
    private static byte[][] blobs;
    private static short[] shortTable;
    private static boolean[] flagTable;
    public static short animState;
    public static int[] tileFlags;
    private static int sentinel;
    public static int mapWidth2;
    public static int mapHeight;
    public static int scrollOffset;
    public static int highScore;
    public static Vector messageQueue;
    public static SyncTable cache;
    public static Image backdrop;
    private static Image[] altTileImages;
    private static int cursorRow;
    private static int lastFrame;
    public static boolean notifyPending;
    private static Object lock;
    public static char[] charTable;
    private static int[] constants;
    private static int[] bandColors;

    private static int tileAt(int col, int row) {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        try {
            // Row-major lookup: a col outside 0..mapWidth-1 reads from a neighbouring row, and
            // only an index outside the whole array falls through to the catch.
            return charTable[row * mapWidth + col];
        }
        catch (Exception e) {
            // Any failure, including a null charTable before loadTiles has run, yields the
            // fallback tile id instead of throwing.
            return constants[152];
        }
    }

    // Draws the map view with markers for creatures, the hero, route points and peers.
    public static final void paint(ScaledGraphics g) {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        // Nothing is drawn on screens no wider than this threshold.
        if (ScreenBase.screenWidth > constants[144]) {
            TrigTables.centerOnOrigin(g);
            g.translate(TileMap.highScore + constants[32], TileMap.scrollOffset + constants[1]);
            g.setColor(constants[2]);
            g.fillRect(constants[145], constants[145], TileMap.viewWidth + constants[1], TileMap.viewHeight);
            g.setClip(constants[145], constants[145], TileMap.viewWidth + constants[3], TileMap.viewHeight + constants[3]);
            for (int band = constants[2]; band < constants[1]; ++band) {
                g.setColor(bandColors[band]);
                g.drawRect(band - constants[1], band - constants[1], TileMap.viewWidth + constants[1] - (band << constants[32]), TileMap.viewHeight - (band << constants[32]));
            }
            // The clip keeps markers pinned to the view edge inside the frame drawn above.
            g.setClip(constants[2], constants[2], TileMap.viewWidth - constants[1], TileMap.viewHeight - constants[33]);
            // The backdrop is shifted by the scroll position only when it is larger than the view;
            // a smaller one is drawn at the origin.
            if (ScaledGraphics.getImageWidth(TileMap.backdrop) > TileMap.viewWidth || ScaledGraphics.getImageHeight(TileMap.backdrop) > TileMap.viewHeight) {
                g.translate(-lastFrame, -cursorRow);
            }
            g.drawImage(TileMap.backdrop, constants[2], constants[2], constants[2]);
            for (int i = constants[2]; i < Selection.creatures.size(); ++i) {
                Creature creature = (Creature) Selection.creatures.elementAt(i);
                int drawX = creature.posX / constants[0];
                int drawY = creature.posY / constants[0];
                // Off-view creatures are clamped to the nearest view edge so they stay visible as
                // edge markers.
                if (drawX < lastFrame) {
                    drawX = lastFrame;
                }
                if (drawY < cursorRow) {
                    drawY = cursorRow;
                }
                if (drawX > lastFrame + TileMap.viewWidth) {
                    drawX = lastFrame + TileMap.viewWidth;
                }
                if (drawY > cursorRow + TileMap.viewHeight) {
                    drawY = cursorRow + TileMap.viewHeight;
                }
                // Creature markers blink: they show only for part of each frameTick cycle.
                if (ScreenBase.frameTick % constants[27] < constants[8]) {
                    g.setColor(constants[146]);
                    g.fillRect(drawX - constants[1], drawY - constants[1], constants[5], constants[5]);
                    g.setColor(creature.badge == constants[32] ? constants[147] : (creature.badge == constants[1] ? constants[148] : constants[149]));
                    g.fillRect(drawX - constants[32], drawY - constants[32], constants[33], constants[33]);
                }
            }
            // The hero marker is drawn on every frame and does not blink.
            int heroX = Actor.getInstance().posX / constants[0];
            int heroY = Actor.getInstance().posY / constants[0];
            g.setColor(constants[146]);
            g.fillRect(heroX - constants[1], heroY - constants[1], constants[5], constants[5]);
            g.setColor(constants[150]);
            g.fillRect(heroX - constants[32], heroY - constants[32], constants[33], constants[33]);
            if (Settings2.markersVisible) {
                for (int b = constants[2]; b < Settings2.bullets[animState].size(); ++b) {
                    int bulletX = ((Integer) Settings2.bullets[animState].elementAt(b)).intValue() / constants[0];
                    int bulletY = ((Integer) Settings2.clock[animState].elementAt(b)).intValue() / constants[0];
                    if (Settings2.selectedMarker == b) {
                        g.setColor(constants[146]);
                        g.fillRect(bulletX - constants[1], bulletY - constants[1], constants[5], constants[5]);
                    }
                    g.setColor(constants[146]);
                    g.fillRect(bulletX - constants[32], bulletY - constants[32], constants[33], constants[33]);
                }
            }
            for (int p = constants[2]; p < Level2.peers.size(); ++p) {
                Peer peer = (Peer) Level2.peers.elementAt(p);
                // Peers bound to the hero are skipped so the hero is not drawn twice.
                if (peer.zone == null || peer.zone == Actor.getInstance()) continue;
                int shotX = peer.zone.posX / constants[0];
                int shotY = peer.zone.posY / constants[0];
                if (shotX < lastFrame) {
                    shotX = lastFrame;
                }
                if (shotY < cursorRow) {
                    shotY = cursorRow;
                }
                if (shotX > lastFrame + TileMap.viewWidth) {
                    shotX = lastFrame + TileMap.viewWidth;
                }
                if (shotY > cursorRow + TileMap.viewHeight) {
                    shotY = cursorRow + TileMap.viewHeight;
                }
                if (ScreenBase.frameTick % constants[27] >= constants[8]) continue;
                g.setColor(constants[146]);
                g.fillRect(shotX - constants[1], shotY - constants[1], constants[5], constants[5]);
                g.setColor(constants[151]);
                g.fillRect(shotX - constants[32], shotY - constants[32], constants[33], constants[33]);
            }
            // Resets the translation so the touch overlay is placed in screen coordinates.
            TrigTables.centerOnOrigin(g);
            if (ScreenBase.touchMode) {
                g.drawImage(Level2.touchOverlay, TileMap.highScore - constants[32], TileMap.scrollOffset, constants[2]);
            }
        }
    }

    // Moves y out of a blocked tile, searching upwards first and then downwards.
    public static int findFreeY(int x, int y) {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        // The search runs only when the tile above the point carries one of the blocking flag
        // bits.
        if ((TileMap.tileFlagAt(x, y - constants[62]) & constants[172]) != 0) {
            // y is snapped first; if no free spot is found, this snapped y, not the caller's y, is
            // returned.
            y = TileMap.snapToTile(y);
            for (int padding = constants[114]; padding < constants[173]; padding += 24) {
                int flags = TileMap.tileFlagAt(x, y - padding);
                // Candidates at or above the top edge are skipped.
                if (y - padding <= 0 || (flags & constants[172]) != 0) continue;
                return y - padding + constants[114];
            }
            for (int padding = constants[114]; padding < constants[54]; padding += 24) {
                int flags = TileMap.tileFlagAt(x, y + padding);
                // Candidates at or below mapHeight are skipped.
                if (y + padding >= TileMap.mapHeight || (flags & constants[172]) != 0) continue;
                return y + padding;
            }
        }
        return y;
    }

    public static boolean isSolidTile2(int id) {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        if (id == constants[47] || id == constants[48] || id == constants[49] || id == constants[50] || id == constants[115] || id == constants[117] || id == constants[51] || id == constants[121] || id == constants[104] || id == constants[105] || id == constants[79] || id == constants[80] || id == constants[88] || id == constants[89] || id == constants[53] || id == constants[84] || id == constants[85] || id == constants[86] || id == constants[65] || id == constants[156] || id == constants[157] || id == constants[158]) {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }

    public static void pause() {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        // Set before waiting so the notifying side can tell a waiter is present.
        TileMap.notifyPending = constants[32] != 0;
        synchronized (TileMap.lock) {
            try {
                // Waits at most 5 s; an interrupt or notify ends the wait early, and the interrupt
                // is swallowed.
                TileMap.lock.wait(5000L);
            }
            catch (InterruptedException x) {
            }
        }
    }

    public static void setView(int x, int y, int width, int height) {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        TileMap.viewWidth = width;
        TileMap.viewHeight = height;
        // highScore and scrollOffset hold the view's screen origin that paint translates to.
        TileMap.highScore = x;
        TileMap.scrollOffset = y;
    }

    public static void moveToNode(int nodeIndex) {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        // nodeIndex must be within messageQueue, or elementAt throws.
        Rect r = (Rect) TileMap.messageQueue.elementAt(nodeIndex);
        // Default target is the rect's right/bottom corner, kept when no branch below matches.
        int targetX = r.right;
        int targetY = r.bottom;
        if (r.bottom != 0 && r.top < TileMap.mapHeight - constants[114]) {
            // A rect in the left half is approached from just inside its left edge, one in the
            // right half from just inside its right edge.
            if (r.left <= TileMap.mapWidth2 / constants[1]) {
                targetX = r.left + constants[0];
                targetY = r.top;
            } else if (r.right >= TileMap.mapWidth2 / constants[1]) {
                targetX = r.right - constants[0];
                targetY = r.top;
            }
        } else if (r.top <= TileMap.mapHeight / constants[1]) {
            targetX = (r.left + r.right) / constants[1];
            targetY = r.top + constants[114];
        } else if (r.bottom >= TileMap.mapHeight / constants[1]) {
            targetX = (r.left + r.right) / constants[1] + constants[114];
            targetY = r.top - constants[137];
        }
        if (TileMap.animState == constants[88] || TileMap.animState == constants[89] || TileMap.animState == constants[53]) {
            Actor.walkTo(targetX, targetY);
        } else {
            Actor.scrollTo(targetX, targetY);
        }
        // Gives the movement a moment before the ping is sent.
        GameRuntime.sleepFor(10L);
        ServerCommands.getInstance().sendPing();
    }

    private static boolean findFreeSpot(int startX, int startY, int startDepth, int[] result) {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        for (int depth = constants[2]; depth < constants[5]; ++depth) {
            int x;
            // startDepth sets the vertical step and its sign; depth 0 tests the starting row
            // itself.
            int y = startY + startDepth * depth * constants[114];
            if (y < 0 || y >= TileMap.mapHeight) continue;
            for (int dir = constants[2]; dir < constants[5]; ++dir) {
                // Even dir steps right, odd dir steps left, so the scan alternates sides while
                // widening.
                x = dir % constants[1] == 0 ? startX + dir * constants[114] : startX - dir * constants[114];
                // Spots too near either horizontal edge are rejected.
                if (x <= constants[114] || x >= TileMap.mapWidth2 - constants[114] || !TileMap.isFlagSet(x, y, constants[1])) continue;
                // result must hold at least two slots; it is left untouched when no spot is found.
                result[constants[2]] = x;
                result[constants[32]] = y;
                return constants[32] != 0;
            }
        }
        return constants[2] != 0;
    }

    public static void pauseFor(long ms) {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        TileMap.notifyPending = constants[32] != 0;
        synchronized (TileMap.lock) {
            try {
                // With ms of 0 this waits until notified; a negative ms throws
                // IllegalArgumentException.
                TileMap.lock.wait(ms);
            }
            catch (InterruptedException x) {
            }
        }
    }

    public static void loadTiles() {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(blobs[animState]);
        try {
            DataInputStream dis = new DataInputStream(bais);
            // The first two bytes are the map size in tiles; each tile id that follows is one
            // unsigned byte (0..255).
            mapWidth = (char) dis.readUnsignedByte();
            heightInTiles = (char) dis.readUnsignedByte();
            // Sized from the bytes left in the blob, so the table may be longer than mapWidth *
            // heightInTiles; only that many entries are filled.
            charTable = new char[dis.available()];
            // A blob shorter than its stated size ends in an EOFException, which is caught,
            // leaving the table partly filled and tileFlags not rebuilt.
            for (int i = constants[2]; i < mapWidth * heightInTiles; ++i) {
                TileMap.charTable[i] = (char) dis.readUnsignedByte();
            }
            // tileFlags parallels charTable index for index.
            TileMap.tileFlags = new int[charTable.length];
        }
        catch (IOException ex) {
        }
    }

    public static void checkEvent() {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        // Checked only on every constants[154]-th frame.
        if (ScreenBase.frameTick % constants[154] == 0 && TileMap.animState != 0 && TileMap.animState > constants[3] && (TileMap.animState < constants[62] || TileMap.animState > constants[64]) && (TileMap.animState < constants[114] || TileMap.animState > constants[133]) && TileMap.animState != constants[44] && TileMap.animState != constants[69] && TileMap.animState != constants[70] && TileMap.animState != constants[59] && TileMap.animState != constants[14] && TileMap.animState != constants[15] && TileMap.animState != constants[134] && TileMap.animState != constants[17] && (TileMap.animState < constants[18] || TileMap.animState > constants[21]) && TileMap.animState != constants[135]) {
            if (TileMap.animState >= constants[60] && TileMap.animState <= constants[39] || TileMap.animState >= constants[136] && TileMap.animState <= constants[137] || TileMap.animState == constants[13] || TileMap.animState >= constants[138] && TileMap.animState <= constants[97]) {
                return;
            }
            if (TileMap.animState == constants[155] || TileMap.animState == constants[67]) {
                return;
            }
            if (TileMap.animState == constants[10] || TileMap.animState == constants[11] || TileMap.animState == constants[141]) {
                return;
            }
            if (TileMap.animState == constants[31]) {
                if (TrigTables.randomRange(constants[2], constants[8]) % constants[1] == 0) {
                    return;
                }
                return;
            }
        }
    }
}
