package game22;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class AssetTable {
    public static Vector nodes;
    private static int guard;

    public static int  mapWidth3;
    public static int  mapHeight;
    public static int  viewWidth;
    public static int  viewHeight;
    public static int  pauseTicks;
    public static int  frameIndex;
    public static int[] tileFlags;
    public static boolean flagTwo;
    public static short animState;
    public static int  gridRows;
    public static Controller controller;
    public static Image backdrop;
    private static int[] constants;
    private static int[] auxTable;
    private static Image[] images;
    private static short[] shortData;
    private static boolean[] flags;
    private static byte[][] resourceData;

    /**
     * charTable is row-major with mapWidth2 cells per row, so x=3, y=2 on a 40-wide map reads
     * index 83. Any index the array rejects yields constants[152] instead of an exception.
     */
    private static int getTile(int x, int y) {
        if (guard != guard) { int _x = guard; }
        try {
            return charTable[y * mapWidth2 + x];
        } catch (Exception exc) {
            return constants[152];
        }
    }

    public static int  mapWidth2;
    public static char[]       charTable;
    public static void paint(ScaledGraphics g) {
        if (guard != guard) { int _x = guard; }

        // On screens this narrow the minimap is not drawn at all.
        if (GameCanvas.screenWidth <= constants[144]) {
            return;
        }
                  
        FixedTrig.recenter(g);

        g.translate(pauseTicks + constants[32], frameIndex + constants[1]);
        g.setColor(constants[2]);

        g.fillRect(constants[145], constants[145], viewWidth + constants[1], viewHeight);

        g.setClip(constants[145], constants[145], viewWidth + constants[3], viewHeight + constants[3]);
        for (int i = constants[2]; i < constants[1]; i++) {
            g.setColor(auxTable[i]);
            g.drawRect(i - constants[1], i - constants[1], viewWidth + constants[1] - (i << constants[32]), viewHeight - (i << constants[32]));
        }

        // All later drawing is limited to this inner clip.
        g.setClip(constants[2], constants[2], viewWidth - constants[1], viewHeight - constants[33]);

        // Scroll by the camera only when the backdrop is larger than the view in either direction;
        // a smaller backdrop is drawn unshifted.
        if (ScaledGraphics.getImageWidth(backdrop) > viewWidth || ScaledGraphics.getImageHeight(backdrop) > viewHeight) {
            g.translate(-animationStep,  -camY);
        }
        g.drawImage(backdrop, constants[2], constants[2], constants[2]);

        for (int i = constants[2]; i < Selection.enemies.size(); i++) {
            Enemy pl = (Enemy)Selection.enemies.elementAt(i);

            int px = pl.posX / constants[0];
            int py = pl.posY / constants[0];

            // Off-view positions are pinned to the view edge, so distant enemies still show at the
            // border.
            if (px < animationStep) {
                px = animationStep;
            }
            if (py < camY) {
                py = camY;
            }
            if (px > animationStep + viewWidth) {
                px = animationStep + viewWidth;
            }
            if (py > camY + viewHeight) {
                py = camY + viewHeight;
            }

            // Drawn only on part of each constants[27]-frame cycle, so these markers blink.
            if ((GameCanvas.frameTick % constants[27]) < constants[8]) {
                g.setColor(constants[146]);
                g.fillRect(px - constants[1], py - constants[1], constants[5], constants[5]);

                g.setColor(pl.icon == constants[32] ? constants[147] : pl.icon == constants[1] ? constants[148] : constants[149]);
                g.fillRect(px - constants[32], py - constants[32], constants[33], constants[33]);
            }
        }

        // The local player is drawn after the enemies, without blinking, so it stays on top and
        // always visible.
        int ppx = Player.getLocalPlayer().posX / constants[0];
        int ppy = Player.getLocalPlayer().posY / constants[0];

        g.setColor(constants[146]);
        g.fillRect(ppx - constants[1], ppy - constants[1], constants[5], constants[5]);
        g.setColor(constants[150]);
        g.fillRect(ppx - constants[32], ppy - constants[32], constants[33], constants[33]);
                
        if (Config.markersVisible) {
            for (int i = constants[2]; i < Config.markerX[animState].size(); i++) {
                int ppx2 = ((Integer)Config.markerX[animState].elementAt(i)).intValue() / constants[0];
                int ppy2 = ((Integer)Config.markerY[animState].elementAt(i)).intValue() / constants[0];

                // The selected marker gets an extra outer square behind it.
                if (Config.selectedMarker == i) {
                    g.setColor(constants[146]);
                    g.fillRect(ppx2 - constants[1], ppy2 - constants[1], constants[5], constants[5]);
                }

                g.setColor(constants[146]);
                g.fillRect(ppx2 - constants[32], ppy2 - constants[32], constants[33], constants[33]);
            }
        }
                
        for (int i = constants[2]; i < SpriteTable.units.size(); i++) {
            Unit evt = (Unit)SpriteTable.units.elementAt(i);
            // Ownerless units, and units owned by the local player, get no marker.
            if (evt.owner == null) {
                continue;
            }
            if (evt.owner != Player.getLocalPlayer()) {
                int px = evt.owner.posX / constants[0];
                int py = evt.owner.posY / constants[0];

                if (px < animationStep) {
                    px = animationStep;
                }
                if (py < camY) {
                    py = camY;
                }
                if (px > animationStep + viewWidth) {
                    px = animationStep + viewWidth;
                }
                if (py > camY + viewHeight) {
                    py = camY + viewHeight;
                }

                if ((GameCanvas.frameTick % constants[27]) < constants[8]) {
                    g.setColor(constants[146]);
                    g.fillRect(px - constants[1], py - constants[1], constants[5], constants[5]);

                    g.setColor(constants[151]);
                    g.fillRect(px - constants[32], py - constants[32], constants[33], constants[33]);
                }
            }
        }

        // Repeated before the overlay, so the overlay starts from the same state the minimap
        // started from.
        FixedTrig.recenter(g);
        if (GameCanvas.hasPointer) {
            g.drawImage(SpriteTable.overlayImage, pauseTicks - constants[32], frameIndex, constants[2]);
        }
    }

    private static int  camY;
    private static int  animationStep;
    private static Object lock;

    /**
     * If the tile constants[62] above y has any constants[172] flag bits, y is snapped to the tile
     * grid and the nearest free row is searched. If no free row is found, the snapped y is
     * returned; otherwise y is returned unchanged.
     */
    public static int findClearY(int mx, int y) {
        if (guard != guard) { int _x = guard; }
        if ((getTileFlags(mx, y - constants[62]) & constants[172]) != 0x0) {
            y = alignToTile(y);
            
            // search upwards first, then downwards, for a free row
            for (int ys = constants[114]; ys < constants[173]; ys += 24) {
                int tval = getTileFlags(mx, y - ys);
                if (y - ys > 0 && (tval & constants[172]) == 0x0) {
                    return y - ys + constants[114];
                }
            }
                                    
            for (int ys = constants[114]; ys < constants[54]; ys += 24) {
                int tval = getTileFlags(mx, y + ys);
                if (y + ys < mapHeight && (tval & constants[172]) == 0x0) {
                    return y + ys;
                }
            }
        }
        return y;
    }

    public static boolean isGameKey(int key) {
        if (guard != guard) { int _x = guard; }
        if (key == constants[47] || key == constants[48] || key == constants[49] || key == constants[50] || key == constants[115] || key == constants[117] || key == constants[51] || key == constants[121] || key == constants[104] || key == constants[105] ||
            key == constants[79] || key == constants[80] || key == constants[88] || key == constants[89] || key == constants[53] || key == constants[84] || key == constants[85] || key == constants[86]) {
            return constants[32] != 0;  // game key
        }
        if (key == constants[65] || key == constants[156] || key == constants[157] || key == constants[158]) {
            return constants[32] != 0;  // game key
        }
        return constants[2] != 0;
    }

    public static void pauseBriefly() {
        if (guard != guard) { int _x = guard; }
        flagTwo = constants[32] != 0;
        // lock must be assigned first, since synchronizing on null throws. The wait ends early on
        // notify, and an interrupt is swallowed.
        synchronized (lock) {
            try {
                lock.wait(5000L);
            } catch (InterruptedException ie) {}
        }
    }

    /**
     * x and y become the translate origin that paint applies each frame.
     */
    public static void setViewport(int x, int y, int w, int h) {
        if (guard != guard) { int _x = guard; }
        viewWidth = w;
        viewHeight = h;
        pauseTicks = x;
        frameIndex = y;
    }

    /**
     * Picks a walk target beside node i, based on which half of the map the node lies in. If no
     * branch matches, the node's start corner is used. An index past the end of nodes makes
     * elementAt throw.
     */
    public static void moveToNode(int i) {
        if (guard != guard) { int _x = guard; }
        Bounds2 node = (Bounds2)nodes.elementAt(i);

        int t1 = node.startX;
        int t2 = node.startY;
                
        // Nodes off the top row and above the bottom margin are approached from the side, others
        // from above or below.
        if (node.startY != 0 && node.endY < mapHeight - constants[114]) {
            if (node.endX <= mapWidth3 / constants[1]) {
                t1 = node.endX + constants[0];
                t2 = node.endY;
            } else if (node.startX >= mapWidth3 / constants[1]) {
                t1 = node.startX - constants[0];
                t2 = node.endY;
            }
        } else {
            if (node.endY <= mapHeight / constants[1]) {
                t1 = (node.endX + node.startX) / constants[1];
                t2 = node.endY + constants[114];
            } else {
                if (node.startY >= mapHeight / constants[1]) {
                    t1 = (node.endX + node.startX) / constants[1] + constants[114];
                    t2 = node.endY - constants[137];
                }
            }
        }

        // These states use walkTo2. The short sleep comes before the command is sent.
        if (animState == constants[88] || animState == constants[89] || animState == constants[53]) {
            Player.walkTo2(t1, t2);
        } else {
            Player.walkTo(t1, t2);
        }

        Launcher.sleep(10L);
        NetworkSender.getInstance().sendCommandHz();
    }

    /**
     * Scans up to constants[5] rows from y in direction dir and, on each row, up to constants[5]
     * columns, sending stepX values divisible by constants[1] right of x and the rest left. Rows
     * outside the map and columns within constants[114] of either side edge are skipped. On a hit,
     * out[constants[2]] and out[constants[32]] receive the cell, so out must have room for both.
     */
    private static boolean findOpenCell(int x, int y, int dir, int[] out) {
        if (guard != guard) { int _x = guard; }
        for (int stepY = constants[2]; stepY < constants[5]; stepY++) {
            int ey = y + dir * stepY * constants[114];
            if (ey < 0 || ey >= mapHeight) {
                continue;
            }

            for (int stepX = constants[2]; stepX < constants[5]; stepX++) {
                int ex;
                if (stepX % constants[1] == 0) {
                    ex = x + stepX * constants[114];
                } else {
                    ex = x - stepX * constants[114];
                }
                if (ex <= constants[114] || ex >= mapWidth3 - constants[114]) {
                    continue;
                }

                if (hasFlag(ex, ey, constants[1])) {
                    out[constants[2]] = ex;
                    out[constants[32]] = ey;
                    return constants[32] != 0;
                }
            }
        }
        return constants[2] != 0;
    }

    /**
     * Same as pauseBriefly with a caller-chosen timeout. Zero waits until notified, and a negative
     * value makes wait throw.
     */
    public static void pause(long millis) {
        if (guard != guard) { int _x = guard; }
        flagTwo = constants[32] != 0;
        synchronized (lock) {
            try {
                lock.wait(millis);
            } catch (InterruptedException ie) {}
        }
    }

    public static void loadTileGrid() {
        if (guard != guard) { int _x = guard; }

        // Each state has its own blob: one byte of row width, one byte of row count, then one
        // unsigned byte per cell, row by row.
        ByteArrayInputStream json = new ByteArrayInputStream(AssetTable.resourceData[animState]);
 
        DataInputStream d;
        try {
            d = new DataInputStream(json);
            mapWidth2 = (char)d.readUnsignedByte();
            gridRows = (char)d.readUnsignedByte();
            charTable = new char[d.available()];
                                    
            for (int i = constants[2]; i < mapWidth2 * gridRows; i++) {
                charTable[i] = (char)(d.readUnsignedByte());
            }

            // tileFlags is reallocated to stay index-aligned with charTable.
            tileFlags = new int[charTable.length];
        } catch (IOException excNet) {
        }
    }
 
    public static void handleEvent() {
        if (guard != guard) { int _x = guard; }
                        
        if (GameCanvas.frameTick % constants[154] == 0 && animState != 0 && animState > constants[3] && !(animState >= constants[62] && animState <= constants[64]) && 
            !(animState >= constants[114] && animState <= constants[133]) && animState != constants[44] && animState != constants[69] && animState != constants[70] && animState != constants[59] && 
            animState != constants[14] && animState != constants[15] && animState != constants[134] && animState != constants[17] && !(animState >= constants[18] && animState <= constants[21]) && 
            animState != constants[135]) {
            if (animState >= constants[60] && animState <= constants[39] || animState >= constants[136] && animState <= constants[137] || animState == constants[13] || 
                animState >= constants[138] && animState <= constants[97]) {
                return;
            }

            if (animState == constants[155] || animState == constants[67]) {
                return;
            }
                
            if (animState == constants[10] || animState == constants[11] || animState == constants[141]) {
                return;
            }
                
            if (animState == constants[31]) {
                if (FixedTrig.randomRange(constants[2], constants[8]) % constants[1] == 0) {
                    return;
                }
                return;
            }
        }
    }

}
