/*
 * Keeps a flag word per grid cell, finds a nearby clear point, loads two image sequences, and
 * plans and walks a route between numbered nodes. The grid helpers turn pixel coordinates into a
 * cell index by dividing by tileSize and stepping whole rows of mapWidth cells. navigateTo
 * searches adjacency from the current node tileId to a target and builds the route as a list of
 * node numbers whose entries may carry tag bits for special transitions. It then replays the route
 * step by step, issuing moves, tint changes or server messages and waiting until tileId catches
 * up. All state is static, and the search arrays are indexed by the same node ids as adjacency.
 */
package game23;

import javax.microedition.lcdui.Image;

public final class TileMap {
    /**
     * Exclusive right-hand limit for the x coordinate in findClearPoint, after one scan step of
     * margin is subtracted.
     */
    public static int hotY;
    /**
     * Per-node distance during navigateTo, where the constantPool[132] sentinel marks a node not
     * yet reached.
     */
    private static int[] cellTimers;
    private static String imageSuffix;
    private static String secondaryImagePrefix;
    /**
     * Number of cells in one grid row, used as the row stride when a cell index is computed from
     * pixel coordinates.
     */
    public static int mapWidth;
    public static byte moveState;
    /**
     * Target node of the current navigateTo call, compared with tileId at the end to report
     * success.
     */
    public static int moveCount;
    public static ObjectCache labelIndex;
    private static Image[] frameImages;
    public static ObjectCache secondaryBuffer;
    public static short tileId;
    // shared table of integer constants used throughout the class
    private static int[] constantPool;
    /**
     * Keeps navigateTo's replay loop running; a change from elsewhere stops the walk before its
     * next step.
     */
    public static boolean isPaused;
    /**
     * Monitor guarding isLoaded in notifyWaiters.
     */
    private static Object lock;
    private static Image[] frames;
    /**
     * Cell edge length in pixels; pixel coordinates are divided by it to get column and row.
     */
    public static byte tileSize;
    public static boolean isLoaded;
    /**
     * Predecessor of each node on the best known path, followed backwards from the target to
     * rebuild the route.
     */
    private static short[] parents;
    /**
     * For each node id, the ids of its neighbours; a neighbour's position in the array is the
     * direction passed to moveToWaypoint.
     */
    private static short[][] adjacency;
    /**
     * Marks nodes still open in navigateTo's search; a node is closed once it is picked as the
     * nearest open node.
     */
    private static boolean[] flagArray;
    private static int opaque;
    public static int mapHeight2;
    private static String imagePrefix;
    /**
     * One flag word per cell, in row-major order.
     */
    public static int[] tileFlags;

    /**
     * Clears bits in the flag word of the cell holding pixel (x, y).
     */
    public static final void clearTileFlag(int x, int y, int flag) {
        if (opaque != opaque) {
            int i3 = opaque;
        }
        // If tileSize were 16 and mapWidth 10, pixel (40, 35) would fall in row 2, column 2, so
        // index 2*10+2 = 22 is ANDed with the pooled mask.
        tileFlags[y / tileSize * mapWidth + x / tileSize] &= constantPool[153];
    }

    /**
     * Sets bits in the flag word of the cell holding pixel (x, y), using the same index arithmetic
     * as clearTileFlag.
     */
    public static final void setTileFlag(int x, int y, int flag) {
        if (opaque != opaque) {
            int i3 = opaque;
        }
        tileFlags[y / tileSize * mapWidth + x / tileSize] |= constantPool[143];
    }

    /**
     * Scans a block of points below fromY, row by row, moving sideways from x in the direction
     * whose sign picks left or right. The first point that stays inside the horizontal margins and
     * passes hasFlag is written to out, which needs room for both pooled slots.
     */
    private static boolean findClearPoint(int x, int fromY, int direction, int[] out) {
        if (opaque != opaque) {
            int i3 = opaque;
        }
        for (int r = constantPool[2]; r < constantPool[33]; r++) {
            int ly;
            // Rows outside 0..mapHeight2 are skipped rather than clamped.
            if ((ly = fromY + r * constantPool[114]) >= 0 && ly < mapHeight2) {
                for (int c = constantPool[2]; c < constantPool[5]; c++) {
                    int rx;
                    // With a step of s, column c = 2 gives rx = x + 2s*direction, so a negative
                    // direction scans to the left.
                    if ((rx = x + direction * c * constantPool[114]) > constantPool[114]
                            && rx < hotY - constantPool[114]
                            && hasFlag(rx, ly, constantPool[1])) {
                        // The x coordinate goes into slot constantPool[2] and y into slot
                        // constantPool[32], the same layout findFreeTile uses.
                        out[constantPool[2]] = rx;
                        out[constantPool[32]] = ly;
                        return constantPool[32] != 0;
                    }
                }
            }
        }
        // Reached only when every row and column in the block failed; out is left untouched.
        return constantPool[2] != 0;
    }

    /**
     * Fills both image arrays from the same index range, so frames must be at least as long as
     * frameImages.
     */
    public static void loadImages() {
        if (opaque != opaque) {
            int i = opaque;
        }
        for (int i = constantPool[32]; i < frameImages.length; i++) {
            // The index is inserted between prefix and suffix: index 3 loads imagePrefix, then
            // "3", then imageSuffix.
            frameImages[i] = GameScreen.loadImage(imagePrefix + i + imageSuffix);
            frames[i] = GameScreen.loadImage(secondaryImagePrefix + i + imageSuffix);
        }
    }

    /**
     * Under lock, resets isLoaded and wakes every thread waiting on lock, but only when isLoaded
     * was set.
     */
    public static void notifyWaiters() {
        if (opaque != opaque) {
            int i = opaque;
        }
        synchronized (lock) {
            if (isLoaded) {
                isLoaded = constantPool[2] != 0;
                lock.notifyAll();
            }
        }
    }

    /**
     * Looks for a free point near (x, y) and writes it to out. It tries progressively wider
     * searches and stops at the first that succeeds.
     */
    public static boolean findFreeTile(int x, int y, int[] out) {
        if (opaque != opaque) {
            int i2 = opaque;
        }
        // y is snapped first, so every later probe starts from the aligned row.
        y = alignToCell(y);
        // The exact point is accepted as is when it already has the flag.
        if (hasFlag(x, y, constantPool[1])) {
            out[constantPool[2]] = x;
            out[constantPool[32]] = y;
            return constantPool[32] != 0;
        }
        // Next, findFreeSpot is tried once in each of two directions.
        if (findFreeSpot(x, y, constantPool[32], out))
            return constantPool[32] != 0;
        if (findFreeSpot(x, y, constantPool[132], out))
            return constantPool[32] != 0;
        // Last come two findClearPoint scans that start one step above the aligned y, covering the
        // pooled direction values in the opposite order to the findFreeSpot calls.
        if (findClearPoint(x, y - constantPool[114], constantPool[132], out))
            return constantPool[32] != 0;
        if (findClearPoint(x, y - constantPool[114], constantPool[32], out))
            return constantPool[32] != 0;
        // No search found a point, and out may hold nothing new.
        return constantPool[2] != 0;
    }

    /**
     * Tests whether id is one of the three pooled node ids at constantPool indexes 32, 133 and
     * 100.
     */
    public static boolean isSpecialTile2(int id) {
        if (opaque != opaque) {
            int i1 = opaque;
        }
        if (id != constantPool[32] && id != constantPool[133] && id != constantPool[100]) {
            return constantPool[2] != 0;
        }
        return constantPool[32] != 0;
    }

    /**
     * Plans a route from tileId to target, then walks it. Returns the success flag only if tileId
     * equals target when the walk ends; a failed plan, a missing link, a refused step or any
     * exception returns the failure flag.
     */
    public static boolean navigateTo(int target) {
        if (opaque != opaque) {
            int i = opaque;
        }
        short currentId = tileId;
        // Stored before planning so the final check compares against the requested target.
        moveCount = target;
        short startId = currentId;
        SyncVector syncVector1;
        // Both ends must be valid node ids, and the start must have at least one neighbour, or the
        // route is null.
        if (currentId >= 0 && currentId < adjacency.length && target >= 0 && target < adjacency.length) {
            if (adjacency[currentId].length > 0) {
                // This item's height field names an extra node reachable from special tiles and
                // tagged specially on the route.
                Item3 anchorItem = Unit.findById(constantPool[2]);
                // Resets the search: every node is open with the sentinel distance and no parent.
                for (int k = constantPool[2]; k < flagArray.length; k++) {
                    flagArray[k] = constantPool[32] != 0;
                    cellTimers[k] = constantPool[132];
                    parents[k] = (short) constantPool[132];
                }
                // Only the start gets a real distance, so it is the first node picked.
                cellTimers[currentId] = constantPool[2];
                while (true) {
                    // The target is closed, so its distance is final. If target equals the start,
                    // the route is just the target itself.
                    if (!flagArray[target]) {
                        // target reached: walk the parent links back and tag each step with its transition kind
                        SyncVector syncVector2 = new SyncVector();
                        syncVector2.addElement(target);
                        // Each step appends the parent r, possibly ORed with tag bits that
                        // describe the move from r into n.
                        for (int n = target; n != startId; n = parents[n]) {
                            int r = parents[n];
                            if (isEmptyTile(r)) {
                                // A move between two empty-type tiles other than node
                                // constantPool[109] takes a direction code picked from the
                                // destination node and packed into a shifted, masked field.
                                if (isEmptyTile(n) && n != constantPool[109]) {
                                    int dirBit = constantPool[32];
                                    if (n == constantPool[27]) {
                                        dirBit = constantPool[32];
                                    } else if (n == constantPool[63]) {
                                        dirBit = constantPool[1];
                                    } else if (n == constantPool[44]) {
                                        dirBit = constantPool[33];
                                    } else if (n == constantPool[29]) {
                                        dirBit = constantPool[3];
                                    } else if (n == constantPool[59]) {
                                        dirBit = constantPool[5];
                                    } else if (n == constantPool[38]) {
                                        dirBit = constantPool[6];
                                    } else if (n == constantPool[137]) {
                                        dirBit = constantPool[7];
                                    }
                                    r = r | constantPool[159] | constantPool[160]
                                            | dirBit << constantPool[56] & constantPool[161];
                                } else if (n == constantPool[110]) {
                                    r = r | constantPool[159] | constantPool[162] | constantPool[163];
                                }
                            } else if (isSpecialTile2(r)) {
                                if (isSpecialTile2(n)) {
                                    int dirBit = constantPool[2];
                                    if (n == constantPool[32]) {
                                        dirBit = constantPool[2];
                                    } else if (n == constantPool[133]) {
                                        dirBit = constantPool[32];
                                    } else if (n == constantPool[100]) {
                                        dirBit = constantPool[1];
                                    }
                                    r = r | constantPool[159] | constantPool[164]
                                            | dirBit << constantPool[56] & constantPool[161];
                                } else if (anchorItem != null && n == anchorItem.height) {
                                    int stage = World.stage;
                                    r = r | constantPool[159] | constantPool[165]
                                            | stage << constantPool[56] & constantPool[161] | constantPool[166];
                                } else {
                                    // Destinations not listed by the switch keep r untagged, so
                                    // replay treats them as ordinary moves.
                                    switch (n) {
                                        case 80:
                                            r = r | constantPool[159] | constantPool[167] | constantPool[125];
                                            break;
                                        case 91:
                                            r = r | constantPool[159] | constantPool[163] | constantPool[125];
                                            break;
                                        case 94:
                                            r = r | constantPool[159] | constantPool[163] | constantPool[129];
                                            break;
                                        case 98:
                                            {
                                                // These cases pack World.stage plus a pooled offset
                                                // into the same field used for direction codes.
                                                int stage = World.stage + constantPool[1];
                                                r = r | constantPool[159] | constantPool[165]
                                                        | stage << constantPool[56] & constantPool[161];
                                                break;
                                            }
                                        case 104:
                                            {
                                                int stage = World.stage + constantPool[1];
                                                r = r | constantPool[159] | constantPool[165]
                                                        | stage << constantPool[56] & constantPool[161]
                                                        | constantPool[125];
                                                break;
                                            }
                                        case 105:
                                            r = r | constantPool[159] | constantPool[163] | constantPool[166];
                                            break;
                                        case 113:
                                            {
                                                int stage = World.stage + constantPool[33];
                                                r = r | constantPool[159] | constantPool[165]
                                                        | stage << constantPool[56] & constantPool[161];
                                                break;
                                            }
                                        case 114:
                                            r = r | constantPool[159] | constantPool[163] | constantPool[130];
                                            break;
                                        case 125:
                                            r = r | constantPool[159] | constantPool[163] | constantPool[168];
                                            break;
                                        case 139:
                                            r = r | constantPool[159] | constantPool[162] | constantPool[163];
                                            break;
                                        case 157:
                                            r = r | constantPool[159] | constantPool[163] | constantPool[169];
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            syncVector2.addElement(r);
                        }
                        // The list was built from target back to start, so it is reversed to run
                        // from start to target.
                        SyncVector syncVector3 = new SyncVector();
                        for (int i = syncVector2.size() - constantPool[32]; i >= 0; i--) {
                            syncVector3.addElement(syncVector2.elementAt(i));
                        }
                        syncVector1 = syncVector3;
                        break;
                    }
                    // pick the unvisited node with the smallest known distance
                    int y = constantPool[132];
                    // y holds the best distance seen and y1 its node; the sentinel in y means
                    // nothing has been chosen yet.
                    int y1 = constantPool[132];
                    for (int y2 = constantPool[2]; y2 < adjacency.length; y2++) {
                        if (flagArray[y2] && cellTimers[y2] != constantPool[132]
                                && (cellTimers[y2] < y || y == constantPool[132])) {
                            y = cellTimers[y2];
                            y1 = (short) y2;
                        }
                    }
                    // Every open node is still unreached, so the target cannot be reached and the
                    // route is null.
                    if (y1 == constantPool[132]) {
                        syncVector1 = null;
                        break;
                    }
                    flagArray[y1] = constantPool[2] != 0;
                    // Closed special tiles get the extra edges relaxed after the neighbour loop.
                    boolean specialTile = isSpecialTile2(y1);
                    short[] arrayOfShort = adjacency[y1];
                    for (int m = constantPool[2]; m < arrayOfShort.length; m++) {
                        short p = arrayOfShort[m];
                        if (flagArray[p]) {
                            int passable;
                            // While the unit is locked, some destinations need anchorNum to reach
                            // a pooled threshold before they count as passable.
                            if (Unit.getInstance().locked) {
                                int level = Unit.getInstance().anchorNum;
                                if ((p == constantPool[32] || p == constantPool[133] || p == constantPool[100])
                                        && level < constantPool[6]) {
                                    passable = constantPool[2];
                                } else if ((p == constantPool[27] || p == constantPool[29] || p == constantPool[137])
                                        && level < constantPool[63]) {
                                    passable = constantPool[2];
                                } else if (p == constantPool[59] && level < constantPool[170]) {
                                    passable = constantPool[2];
                                } else if (p == constantPool[38] && level < constantPool[69]) {
                                    passable = constantPool[2];
                                } else if (p == constantPool[63] && level < constantPool[59]) {
                                    passable = constantPool[2];
                                } else if (p == constantPool[7] && level < constantPool[4]) {
                                    passable = constantPool[2];
                                } else {
                                    passable = constantPool[32];
                                }
                            } else {
                                passable = constantPool[32];
                            }
                            // An edge is taken only if passable. A move from one special tile to
                            // another also needs anchorNum of at least constantPool[34], and the
                            // new distance must beat the neighbour's current one.
                            if (passable != 0
                                    && (!specialTile || !isSpecialTile2(p)
                                            || Unit.getInstance().anchorNum >= constantPool[34])
                                    && (cellTimers[p] == constantPool[132]
                                            || cellTimers[p] > cellTimers[y1] + constantPool[32])) {
                                cellTimers[p] = cellTimers[y1] + constantPool[32];
                                parents[p] = (short) y1;
                            }
                        }
                    }
                    // From a special tile, the anchor item's node is also reachable at one step,
                    // even though it is not listed in adjacency.
                    if (specialTile && anchorItem != null && flagArray[anchorItem.height]
                            && (cellTimers[anchorItem.height] == constantPool[132]
                                    || cellTimers[anchorItem.height] > cellTimers[y1] + constantPool[32])) {
                        cellTimers[anchorItem.height] = cellTimers[y1] + constantPool[32];
                        parents[anchorItem.height] = (short) y1;
                    }
                    // Special tiles also link to one of two pooled nodes, chosen by World.useAlt.
                    if (specialTile) {
                        short u = (short) (World.useAlt ? constantPool[52] : constantPool[120]);
                        if (cellTimers[u] == constantPool[132] || cellTimers[u] > cellTimers[y1] + constantPool[32]) {
                            cellTimers[u] = cellTimers[y1] + constantPool[32];
                            parents[u] = (short) y1;
                        }
                    }
                    // When Unit.wrapEdges is set, node constantPool[109] is one step from every
                    // closed node.
                    if (Unit.wrapEdges && (cellTimers[constantPool[109]] == constantPool[132]
                            || cellTimers[constantPool[109]] > cellTimers[y1] + constantPool[32])) {
                        cellTimers[constantPool[109]] = cellTimers[y1] + constantPool[32];
                        parents[constantPool[109]] = (short) y1;
                    }
                }
            } else {
                syncVector1 = null;
            }
        } else {
            syncVector1 = null;
        }
        SyncVector syncVector = syncVector1;
        if (syncVector1 == null)
            return constantPool[2] != 0;
        // Stays set for the walk. The loop checks it and that tileId matches the node just aimed
        // at, so a missed step ends the walk.
        isPaused = constantPool[32] != 0;
        try {
            int n = tileId;
            for (int i = constantPool[32]; i < syncVector.size() && isPaused && n == tileId; i++) {
                // p is the previous entry with its tag bits intact, and n is the next node with
                // the bits masked off by constantPool[149].
                int p = (Integer) syncVector.elementAt(i - constantPool[32]);
                n = ((Integer) syncVector.elementAt(i)).intValue() & constantPool[149];
                int v = constantPool[2];
                int nextDirId = constantPool[132];
                // A negative entry is read as tagged. Three fields are unpacked by shift and mask
                // and handed to World.applyTint, and no move is issued.
                if (p < 0) {
                    int idx = p >> constantPool[114] & constantPool[86];
                    int color = p >> constantPool[56] & constantPool[4];
                    int rate = p >> constantPool[62] & constantPool[4];
                    World.applyTint(idx, color, rate);
                } else if (p >= constantPool[93] && p <= constantPool[109] || n != constantPool[109]) {
                    // The direction is n's position in adjacency[p]; if n is not a neighbour the
                    // walk fails.
                    if (p != 0 && p != constantPool[13] && p != constantPool[19]) {
                        int nextDir = constantPool[132];
                        for (int j = constantPool[2]; j < adjacency[p].length; j++) {
                            if (adjacency[p][j] == n) {
                                nextDir = j;
                                break;
                            }
                        }
                        if (nextDir == constantPool[132])
                            return constantPool[2] != 0;
                        v = constantPool[32];
                        nextDirId = nextDir;
                        moveToWaypoint(nextDir);
                    } else {
                        Tile tile;
                        // From nodes 0, constantPool[13] or constantPool[19], the unit instead
                        // jumps to the first tile view's position and the tile id is sent to the
                        // server in three messages.
                        if ((tile = (Tile) World.tileViews.elementAt(constantPool[2])) != null
                                && tile.kind != constantPool[4]) {
                            Unit.moveTo(tile.posX, tile.posY);
                            ((Unit) Unit.getInstance()).sprite = tile;
                            ServerSender.getInstance().sendTileId(tile.tile.id);
                            ServerSender.getInstance().sendFourBytes((byte) constantPool[2], tile.tile.id,
                                    constantPool[2], constantPool[2]);
                            ServerSender.getInstance().sendThreeBytes(tile.tile.id, constantPool[2], constantPool[2]);
                        }
                    }
                } else {
                    // Moving into node constantPool[109] needs facing2 of zero and a card found
                    // under a pooled key. Without the card the walk fails, after a refresh and a
                    // one-second pause when the ready and damage conditions hold.
                    if (Unit.getInstance().facing2 > 0)
                        return constantPool[2] != 0;
                    Card card;
                    if ((card = Notifier.findCard(constantPool[171])) == null) {
                        if (Unit.ready && Unit.getInstance().baseDamage >= constantPool[27]) {
                            Engine.refreshAll();
                            pauseFor(1000L);
                            return constantPool[2] != 0;
                        }
                        return constantPool[2] != 0;
                    }
                    ServerSender.getInstance().sendByteO(card.slot);
                }
                // Start time of this step, used to pad the step to Notifier.frameMillis once
                // arrival is seen.
                long t = System.currentTimeMillis();
                if (tileId != n) {
                    boolean moved2;
                    // The wait style depends on isActionKey(n), and it also sets the retry count
                    // and sleep length below.
                    if (moved2 = isActionKey(n))
                        waitForFrame();
                    else
                        pauseBriefly();
                    if (v != 0) {
                        int k = constantPool[2];
                        // Only steps that issued a moveToWaypoint are retried: constantPool[1]
                        // times with one-second sleeps, or constantPool[5] times with three-second
                        // sleeps.
                        int maxTries = moved2 ? constantPool[1] : constantPool[5];
                        // retry the move a few times until the position changes
                        while (tileId != n && k < maxTries) {
                            k++;
                            int lastFrameTime = GameScreen.lastFrameTime;
                            Thread.sleep(moved2 ? 1000L : 3000L);
                            moveToWaypoint(nextDirId);
                            if (moved2) {
                                waitForFrame();
                                continue;
                            }
                            pauseBriefly();
                        }
                    }
                    // If the step took less than frameMillis, the rest is slept so steps keep a
                    // steady pace.
                    if (tileId == n) {
                        long elapsed = System.currentTimeMillis() - t;
                        long f;
                        if ((f = Notifier.frameMillis - elapsed) > 0L)
                            Thread.sleep(f);
                    }
                } else {
                    // Already at n, as after a tint entry, so only a short pause is taken.
                    Thread.sleep(100L);
                }
            }
        } catch (Exception exception) {
            // Interrupted sleeps and failed casts or lookups all end the walk as a failure, and
            // isPaused is not reset on this path.
            return constantPool[2] != 0;
        }
        // Reset on every normal exit from the replay loop.
        isPaused = constantPool[2] != 0;
        // Success means the unit ended on the target stored in moveCount, not just that the route
        // was fully replayed.
        if (tileId == moveCount) {
            return constantPool[32] != 0;
        }
        return constantPool[2] != 0;
    }
}
