package game24;

import javax.microedition.lcdui.Image;

// This excerpt is one portion of a larger tile map class. It covers tile flag updates, searches for
// open cells near a point, image loading, and route-following toward a target level. Members used
// here but declared elsewhere in the class:
//   public static boolean isActionKey(int tile)
//   public static void sleepBriefly()
//   public static void moveToSegment(int index)
//   private static boolean findWallSpot(int x, int y, int step, int[] out)
//   public static void waitFor(long millis)
//   public static void waitFrame()
//   public static final int alignToTile(int value)
//   public static final boolean hasFlag(int x, int y, int flag)
//   public static boolean isTriggerTile(int tile)
public final class TileMap {
    private static int guard;
    private static String imagePrefix;
    private static String imageSuffix;
    public static int tileSize;
    public static int tilesPerRow;
    private static Image[] images;
    private static Image[] altImages;
    public static SyncTable mainTable;
    public static int[] tileFlags;
    private static int[] distances;
    public static boolean waiting;
    private static boolean[] visible;
    private static short[][] neighbors;
    private static short[] prevStep;
    public static short currentIndex;
    public static int selectedLevel;
    public static SyncTable game;
    public static byte cellSize;
    public static int mapWidth;
    public static byte mapMode;
    public static boolean followingRoute;
    private static String altImagePrefix;
    private static Object waitLock;
    private static int[] constantTable;

    /**
     * Pixel coordinates become a row-major cell index. With cellSize 8 and tilesPerRow 20, x 35
     * and y 17 give column 4, row 2, index 44. There is no bounds check, so a point outside the
     * map throws ArrayIndexOutOfBoundsException.
     */
    public static final void clearTileFlag(int x, int y, int flag) {
        if (guard != guard) {
            int check = guard;
        }
        TileMap.tileFlags[(y /= TileMap.cellSize) * TileMap.tilesPerRow + (x /= TileMap.cellSize)] &= constantTable[153];
    }

    /**
     * Uses the same cell indexing as clearTileFlag, but ORs the mask in instead of ANDing it.
     */
    public static final void setTileFlag(int x, int y, int flag) {
        if (guard != guard) {
            int check = guard;
        }
        TileMap.tileFlags[(y /= TileMap.cellSize) * TileMap.tilesPerRow + (x /= TileMap.cellSize)] |= constantTable[143];
    }

    /**
     * Tries progressively wider searches and stops at the first hit, so their order sets which
     * spot wins. On success the coordinate pair is written into result. On failure result is left
     * untouched, so callers must check the return value before reading it.
     */
    public static boolean findNearestOpen(int x, int y, int[] result) {
        if (guard != guard) {
            int check = guard;
        }
        // Only y is snapped to the tile grid. x is tested as given.
        y = TileMap.alignToTile(y);
        if (TileMap.hasFlag(x, y, constantTable[1])) {
            result[constantTable[2]] = x;
            result[constantTable[32]] = y;
            return constantTable[32] != 0;
        }
        if (findWallSpot(x, y, constantTable[32], result)) {
            return constantTable[32] != 0;
        }
        if (findWallSpot(x, y, constantTable[132], result)) {
            return constantTable[32] != 0;
        }
        // Both row scans start one step above the aligned y, so the row just above the point is
        // checked before the point's own row. The two scans differ only in the horizontal
        // direction passed.
        if (scanRowsForSpot(x, y - constantTable[114], constantTable[132], result)) {
            return constantTable[32] != 0;
        }
        if (scanRowsForSpot(x, y - constantTable[114], constantTable[32], result)) {
            return constantTable[32] != 0;
        }
        return constantTable[2] != 0;
    }

    /**
     * Walks rows downward from y in steps of table entry 114. In each row it walks columns away
     * from x in the given direction. Rows outside 0 to tileSize are skipped. Columns must stay
     * more than one step inside both map edges. Only the first open cell found is written to
     * result.
     */
    private static boolean scanRowsForSpot(int x, int y, int horizontal, int[] result) {
        if (guard != guard) {
            int check = guard;
        }
        for (int i = constantTable[2]; i < constantTable[33]; i++) {
            int yi;
            if ((yi = y + i * constantTable[114]) >= 0 && yi < TileMap.tileSize) {
                for (int j = constantTable[2]; j < constantTable[5]; j++) {
                    int xi;
                    if ((xi = x + horizontal * j * constantTable[114]) > constantTable[114]
                            && xi < TileMap.mapWidth - constantTable[114]
                            && TileMap.hasFlag(xi, yi, constantTable[1])) {
                        result[constantTable[2]] = xi;
                        result[constantTable[32]] = yi;
                        return constantTable[32] != 0;
                    }
                }
            }
        }
        return constantTable[2] != 0;
    }

    /**
     * These three ids are also the first level gate in moveToTarget, so the two lists must stay in
     * sync.
     */
    public static boolean isDoorTile(int tile) {
        if (guard != guard) {
            int check = guard;
        }
        if (tile == constantTable[32] || tile == constantTable[133] || tile == constantTable[100]) {
            return constantTable[32] != 0;
        }
        return constantTable[2] != 0;
    }

    /**
     * Records the target in selectedLevel before any validation, so even a rejected call leaves it
     * set. Returns true only if currentIndex equals targetIndex once the route has been followed.
     */
    public static boolean moveToTarget(int targetIndex) {
        if (guard != guard) {
            int check = guard;
        }
        short startIndex = TileMap.currentIndex;
        TileMap.selectedLevel = targetIndex;
        short start = startIndex;
        SyncVector route;
        // Both ends must be valid node indices, and the start must have at least one link.
        // Otherwise no search is run.
        if (startIndex >= 0 && startIndex < TileMap.neighbors.length && targetIndex >= 0
                && targetIndex < TileMap.neighbors.length) {
            if (TileMap.neighbors[startIndex].length > 0) {
                // Fetched once. Its bottom node acts as an extra edge out of door nodes during the
                // search and gets its own encoding when the path is built.
                Waypoint record = Unit.findById(constantTable[2]);
                // In this search visible means not yet settled. Entry 132 marks both an unreached
                // distance and a missing predecessor. The loop runs over visible.length, so
                // distances and prevStep must be at least that long.
                for (int n = constantTable[2]; n < TileMap.visible.length; n++) {
                    TileMap.visible[n] = constantTable[32] != 0;
                    TileMap.distances[n] = constantTable[132];
                    TileMap.prevStep[n] = (short) constantTable[132];
                }
                TileMap.distances[startIndex] = constantTable[2];
                // Shortest-path search over the node graph; the path is built back from the target once it is settled.
                while (true) {
                    if (!TileMap.visible[targetIndex]) {
                        SyncVector target = new SyncVector();
                        target.addElement(targetIndex);
                        // Walks predecessors from the target back to the start. The start's own
                        // prevStep is never read. Each stored element is a predecessor index,
                        // possibly ORed with flag bits and a value shifted by entry 56 and masked
                        // by entry 161. The follow loop treats a negative element as an encoded
                        // travel step and masks the others with entry 149, so the node index must
                        // survive in the low bits.
                        for (int current = targetIndex; current != start; current = TileMap.prevStep[current]) {
                            int previousIndex;
                            if (TileMap.isTriggerTile(previousIndex = TileMap.prevStep[current])) {
                                if (TileMap.isTriggerTile(current) && current != constantTable[109]) {
                                    int value = constantTable[32];
                                    if (current == constantTable[27]) {
                                        value = constantTable[32];
                                    } else if (current == constantTable[63]) {
                                        value = constantTable[1];
                                    } else if (current == constantTable[44]) {
                                        value = constantTable[33];
                                    } else if (current == constantTable[29]) {
                                        value = constantTable[3];
                                    } else if (current == constantTable[59]) {
                                        value = constantTable[5];
                                    } else if (current == constantTable[38]) {
                                        value = constantTable[6];
                                    } else if (current == constantTable[137]) {
                                        value = constantTable[7];
                                    }
                                    previousIndex = previousIndex | constantTable[159] | constantTable[160]
                                            | value << constantTable[56] & constantTable[161];
                                } else if (current == constantTable[110]) {
                                    previousIndex = previousIndex | constantTable[159] | constantTable[162] | constantTable[163];
                                }
                            } else if (TileMap.isDoorTile(previousIndex)) {
                                if (TileMap.isDoorTile(current)) {
                                    int value = constantTable[2];
                                    if (current == constantTable[32]) {
                                        value = constantTable[2];
                                    } else if (current == constantTable[133]) {
                                        value = constantTable[32];
                                    } else if (current == constantTable[100]) {
                                        value = constantTable[1];
                                    }
                                    previousIndex = previousIndex | constantTable[159] | constantTable[164]
                                            | value << constantTable[56] & constantTable[161];
                                } else if (record != null && current == record.bottom) {
                                    previousIndex = previousIndex | constantTable[159] | constantTable[165]
                                            | World.areaIndex << constantTable[56] & constantTable[161] | constantTable[166];
                                } else {
                                    switch (current) {
                                        case 80:
                                            previousIndex = previousIndex | constantTable[159] | constantTable[167] | constantTable[125];
                                            break;
                                        case 91:
                                            previousIndex = previousIndex | constantTable[159] | constantTable[163] | constantTable[125];
                                            break;
                                        case 94:
                                            previousIndex = previousIndex | constantTable[159] | constantTable[163] | constantTable[129];
                                            break;
                                        case 98:
                                            previousIndex = previousIndex | constantTable[159] | constantTable[165]
                                                    | World.areaIndex + constantTable[1] << constantTable[56] & constantTable[161];
                                            break;
                                        case 104:
                                            previousIndex = previousIndex | constantTable[159] | constantTable[165]
                                                    | World.areaIndex + constantTable[1] << constantTable[56] & constantTable[161]
                                                    | constantTable[125];
                                            break;
                                        case 105:
                                            previousIndex = previousIndex | constantTable[159] | constantTable[163] | constantTable[166];
                                            break;
                                        case 113:
                                            previousIndex = previousIndex | constantTable[159] | constantTable[165]
                                                    | World.areaIndex + constantTable[33] << constantTable[56] & constantTable[161];
                                            break;
                                        case 114:
                                            previousIndex = previousIndex | constantTable[159] | constantTable[163] | constantTable[130];
                                            break;
                                        case 125:
                                            previousIndex = previousIndex | constantTable[159] | constantTable[163] | constantTable[168];
                                            break;
                                        case 139:
                                            previousIndex = previousIndex | constantTable[159] | constantTable[162] | constantTable[163];
                                            break;
                                        case 157:
                                            previousIndex = previousIndex | constantTable[159] | constantTable[163] | constantTable[169];
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            target.addElement(previousIndex);
                        }
                        // Reversed so the path runs from start to target. The final element is the
                        // bare target index.
                        SyncVector reversed = new SyncVector();
                        for (int n = target.size() - constantTable[32]; n >= 0; n--) {
                            reversed.addElement(target.elementAt(n));
                        }
                        route = reversed;
                        break;
                    }
                    int best = constantTable[132];
                    int nearest = constantTable[132];
                    // Linear scan for the closest unsettled node. The strict comparison makes ties
                    // go to the lowest index. Every edge costs one, so nodes settle in
                    // breadth-first order.
                    for (int n = constantTable[2]; n < TileMap.neighbors.length; n++) {
                        if (TileMap.visible[n] && TileMap.distances[n] != constantTable[132]
                                && (TileMap.distances[n] < best || best == constantTable[132])) {
                            best = TileMap.distances[n];
                            nearest = (short) n;
                        }
                    }
                    // No unsettled node is reachable, so the target cannot be reached and the
                    // route is null.
                    if (nearest == constantTable[132]) {
                        route = null;
                        break;
                    }
                    TileMap.visible[nearest] = constantTable[2] != 0;
                    boolean fromDoor = TileMap.isDoorTile(nearest);
                    short[] links = TileMap.neighbors[nearest];
                    for (int n = constantTable[2]; n < links.length; n++) {
                        short next = links[n];
                        if (TileMap.visible[next]) {
                            int allowed;
                            // When gating is on, some nodes are closed below a given player level.
                            // Gated nodes are skipped as if they had no link.
                            if (Unit.getInstance().levelGated) {
                                int level = Unit.getInstance().level;
                                if ((next == constantTable[32] || next == constantTable[133] || next == constantTable[100])
                                        && level < constantTable[6]) {
                                    allowed = constantTable[2];
                                } else if ((next == constantTable[27] || next == constantTable[29] || next == constantTable[137])
                                        && level < constantTable[63]) {
                                    allowed = constantTable[2];
                                } else if (next == constantTable[59] && level < constantTable[170]) {
                                    allowed = constantTable[2];
                                } else if (next == constantTable[38] && level < constantTable[69]) {
                                    allowed = constantTable[2];
                                } else if (next == constantTable[63] && level < constantTable[59]) {
                                    allowed = constantTable[2];
                                } else if (next == constantTable[7] && level < constantTable[4]) {
                                    allowed = constantTable[2];
                                } else {
                                    allowed = constantTable[32];
                                }
                            } else {
                                allowed = constantTable[32];
                            }
                            // A hop from one door node to another also needs a minimum level,
                            // whether or not gating is on.
                            if (allowed != 0 && (!fromDoor || !TileMap.isDoorTile(next) || Unit.getInstance().level >= constantTable[34])
                                    && (TileMap.distances[next] == constantTable[132]
                                            || TileMap.distances[next] > TileMap.distances[nearest] + constantTable[32])) {
                                TileMap.distances[next] = TileMap.distances[nearest] + constantTable[32];
                                TileMap.prevStep[next] = (short) nearest;
                            }
                        }
                    }
                    // Door nodes get extra edges that are not in neighbors. These go to the
                    // record's bottom node and to one of two exit nodes, picked by
                    // World.useAlternateExit.
                    if (fromDoor && record != null && TileMap.visible[record.bottom]
                            && (TileMap.distances[record.bottom] == constantTable[132]
                                    || TileMap.distances[record.bottom] > TileMap.distances[nearest] + constantTable[32])) {
                        TileMap.distances[record.bottom] = TileMap.distances[nearest] + constantTable[32];
                        TileMap.prevStep[record.bottom] = (short) nearest;
                    }
                    if (fromDoor) {
                        short exit = (short) (World.useAlternateExit ? constantTable[52] : constantTable[120]);
                        if (TileMap.distances[exit] == constantTable[132]
                                || TileMap.distances[exit] > TileMap.distances[nearest] + constantTable[32]) {
                            TileMap.distances[exit] = TileMap.distances[nearest] + constantTable[32];
                            TileMap.prevStep[exit] = (short) nearest;
                        }
                    }
                    // While the shortcut is enabled, node 109 counts as one step from every
                    // settled node.
                    if (Unit.shortcutEnabled && (TileMap.distances[constantTable[109]] == constantTable[132]
                            || TileMap.distances[constantTable[109]] > TileMap.distances[nearest] + constantTable[32])) {
                        TileMap.distances[constantTable[109]] = TileMap.distances[nearest] + constantTable[32];
                        TileMap.prevStep[constantTable[109]] = (short) nearest;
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
            return constantTable[2] != 0;
        }
        // Another thread may clear followingRoute to stop the walk. The loop also stops as soon as
        // the unit is not on the node the previous step aimed for.
        TileMap.followingRoute = constantTable[32] != 0;
        try {
            int next = TileMap.currentIndex;
            for (int step = constantTable[32]; step < path.size() && TileMap.followingRoute && next == TileMap.currentIndex; step++) {
                int from = (Integer) path.elementAt(step - constantTable[32]);
                next = ((Integer) path.elementAt(step)).intValue() & constantTable[149];
                int moved = constantTable[2];
                int segment = constantTable[132];
                // A negative element carries three packed fields for World.travelTo, not a plain
                // node index.
                if (from < 0) {
                    World.travelTo(from >> constantTable[114] & constantTable[86],
                            from >> constantTable[56] & constantTable[4],
                            from >> constantTable[62] & constantTable[4]);
                } else if (from >= constantTable[93] && from <= constantTable[109] || next != constantTable[109]) {
                    if (from != 0 && from != constantTable[13] && from != constantTable[19]) {
                        int found = constantTable[132];
                        for (int n = constantTable[2]; n < TileMap.neighbors[from].length; n++) {
                            if (TileMap.neighbors[from][n] == next) {
                                found = n;
                                break;
                            }
                        }
                        // The route asks for a link that neighbors does not hold, so the walk
                        // gives up.
                        if (found == constantTable[132]) {
                            return constantTable[2] != 0;
                        }
                        moved = constantTable[32];
                        segment = found;
                        TileMap.moveToSegment(found);
                    } else {
                        // Only the first animated tile is used. It is skipped when its state
                        // equals entry 4.
                        AnimatedTile tile;
                        if ((tile = (AnimatedTile) World.animatedTiles.elementAt(constantTable[2])) != null
                                && tile.state != constantTable[4]) {
                            Unit.teleportTo(tile.tileX, tile.tileY);
                            ((Unit) Unit.getInstance()).body = tile;
                            MessageSender.getInstance().sendSelect(tile.owner.id);
                            MessageSender.getInstance().sendAction((byte) constantTable[2], tile.owner.id, constantTable[2], constantTable[2]);
                            MessageSender.getInstance().sendFollow(tile.owner.id, constantTable[2], constantTable[2]);
                        }
                    }
                } else {
                    // Entering the shortcut node from outside the 93 to 109 range needs an idle
                    // unit and a usable item. Without either, the call returns false.
                    if (Unit.getInstance().busyCounter > 0) {
                        return constantTable[2] != 0;
                    }
                    ItemEntry entry;
                    if ((entry = Notifier.findEntry(constantTable[171])) == null) {
                        // With no item, it may refresh entities and wait one second before
                        // failing, so a later call can succeed.
                        if (Unit.autoRespawn && Unit.getInstance().health >= constantTable[27]) {
                            Bootstrap.refreshEntities();
                            TileMap.waitFor(1000L);
                            return constantTable[2] != 0;
                        }
                        return constantTable[2] != 0;
                    }
                    MessageSender.getInstance().sendUse(entry.depth);
                }
                long startTime = System.currentTimeMillis();
                if (TileMap.currentIndex != next) {
                    boolean actionKey;
                    if (actionKey = TileMap.isActionKey(next)) {
                        TileMap.waitFrame();
                    } else {
                        TileMap.sleepBriefly();
                    }
                    if (moved != 0) {
                        int attempts = constantTable[2];
                        // Link moves are reissued until arrival. Action-key nodes get fewer
                        // retries with one-second pauses; other nodes get three-second pauses.
                        int maxAttempts = actionKey ? constantTable[1] : constantTable[5];
                        while (TileMap.currentIndex != next && attempts < maxAttempts) {
                            attempts++;
                            int frame = GameScreen.frameSeq;
                            Thread.sleep(actionKey ? 1000L : 3000L);
                            TileMap.moveToSegment(segment);
                            if (actionKey) {
                                TileMap.waitFrame();
                                continue;
                            }
                            TileMap.sleepBriefly();
                        }
                    }
                    // Pads each step to at least Notifier.stepDelay ms. With a delay of 1500 and
                    // 400 ms already spent, it sleeps 1100.
                    if (TileMap.currentIndex == next) {
                        long elapsed = System.currentTimeMillis() - startTime;
                        long remaining;
                        if ((remaining = Notifier.stepDelay - elapsed) > 0L) {
                            Thread.sleep(remaining);
                        }
                    }
                } else {
                    Thread.sleep(100L);
                }
            }
        } catch (Exception e) {
            return constantTable[2] != 0;
        }
        TileMap.followingRoute = constantTable[2] != 0;
        if (TileMap.currentIndex == targetIndex) {
            return constantTable[32] != 0;
        }
        return constantTable[2] != 0;
    }

    /**
     * Starts at the index held in entry 32, not at 0. Both arrays are filled for every index, so
     * altImages must be at least as long as images. Names are prefix, index, suffix: a prefix "t",
     * index 3 and suffix ".png" give "t3.png".
     */
    public static void loadImages() {
        if (guard != guard) {
            int check = guard;
        }
        for (int n = constantTable[32]; n < TileMap.images.length; n++) {
            TileMap.images[n] = GameScreen.loadImage(new StringBuilder(TileMap.imagePrefix).append(n).append(TileMap.imageSuffix).toString());
            TileMap.altImages[n] = GameScreen.loadImage(new StringBuilder(TileMap.altImagePrefix).append(n).append(TileMap.imageSuffix).toString());
        }
    }

    public static void notifyWaiters() {
        if (guard != guard) {
            int check = guard;
        }
        // The flag is cleared before waking, so repeated calls do nothing until a waiter sets it
        // again. notifyAll must run while holding waitLock's monitor, or it throws
        // IllegalMonitorStateException.
        if (TileMap.waiting) {
            TileMap.waiting = constantTable[2] != 0;
            synchronized (TileMap.waitLock) {
                TileMap.waitLock.notifyAll();
            }
            return;
        }
    }
}
