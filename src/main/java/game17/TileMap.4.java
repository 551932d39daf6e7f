/*
 * Keeps a grid of per-tile bit flags and a graph of map nodes, and moves the player along a
 * shortest route through that graph. Pixel coordinates become row-major indexes into tileFlags.
 * The search helpers scan nearby tiles for a set flag and report the first hit through a two-slot
 * out array. navigateToTarget searches links outward from the current node cellCode, tags each hop
 * with packed step data, then walks the route by issuing moves and packets and sleeping until
 * cellCode reaches each hop. All state is static and shared, and most constants are read from the
 * numbers table, so that table and the arrays must be filled before any method runs.
 */
package game17;

import javax.microedition.lcdui.Image;

public final class TileMap {

    /**
     * Per-node flag for the route search: set for every node when a search starts, and cleared
     * once that node's distance is final.
     */
    private static boolean[] unvisited;
    /**
     * Predecessor of each node on the best route found so far. It is written during relaxation and
     * walked back from the target to build the route, and it is reset to the sentinel numbers[132]
     * for every node at the start of each search.
     */
    private static short[]   pageSizes;
    /**
     * Best known distance from the origin for each node. The value numbers[132] marks a node not
     * yet reached.
     */
    private static int[]     distances;
    /**
     * Adjacency lists: links[n] holds the neighbor ids of node n. A neighbor's position in that
     * list is the direction index later passed to focusRoute.
     */
    private static short[][] links;

    /**
     * Node the player currently occupies. It is the search origin, and the walk polls it to detect
     * arrival at each hop.
     */
    public  static short cellCode;
    private static int   guard;
    /**
     * Constant table read in place of literals. Code refers to entries by fixed index, so entries
     * must not be reordered.
     */
    private static int[] numbers;

    private static Image[]       backgrounds;
    private static String        imageSuffix;
    private static Image[]       pageImages;
    public  static int           mapWidth;
    public  static int           pixelWidth;
    public  static byte          tileSize;
    public  static int           pixelHeight;
    private static String        pagePathPrefix;
    public  static int           currentLevel;
    /**
     * One int of bit flags per tile, stored row by row with mapWidth tiles per row.
     */
    public  static int[]         tileFlags;
    private static String        iconPathPrefix;
    public  static byte          mode;
    private static Object        lock;
    /**
     * Set while a route walk runs. The walk loop stops before the next hop once this is cleared.
     */
    public  static boolean       paused;
    public  static SyncHashtable attrs;
    public  static SyncHashtable textCache;

    /**
     * Maps the pixel point to its tile and ANDs that tile's flags with the mask numbers[153]. With
     * tileSize 16 and mapWidth 40, pixel (50, 35) falls in row 35/16 = 2 and column 50/16 = 3,
     * giving index 2*40+3 = 83. The caller must keep the point on the map.
     */
    public static final void clearTileBit(int x, int y, int bit) {
        if (guard != guard) {
            int guardCopy = guard;
        }
        tileFlags[(y / tileSize) * mapWidth + x / tileSize] = tileFlags[(y / tileSize) * mapWidth + x / tileSize] & numbers[153];
    }

    /**
     * Uses the same tile index as clearTileBit, but ORs the mask numbers[143] into the tile's
     * flags.
     */
    public static final void setTileBit(int x, int y, int bit) {
        if (guard != guard) {
            int guardCopy = guard;
        }
        tileFlags[(y / tileSize) * mapWidth + x / tileSize] = tileFlags[(y / tileSize) * mapWidth + x / tileSize] | numbers[143];
    }

    /**
     * Checks candidate points in a grid and returns the first one whose hasTileFlag test with
     * numbers[1] passes. Rows are offset from y by row times numbers[114]. Columns are offset from
     * x by col times numbers[114] times step, so the sign of step picks the horizontal direction.
     * Rows outside the pixel height are skipped, as are columns within numbers[114] pixels of
     * either side. The first match in row order writes its x and y to out and returns the
     * numbers[32] flag. With no match, out is untouched and the numbers[2] flag is returned.
     */
    private static boolean searchTileInRange(int x, int y, int step, int[] out) {
        if (guard != guard) {
            int guardCopy = guard;
        }
        for (int row = numbers[2]; row < numbers[33]; row++) {
            int py = y + row * numbers[114];
            if (py < 0 || py >= pixelHeight) {
                continue;
            }
            for (int col = numbers[2]; col < numbers[5]; col++) {
                int px = x + step * col * numbers[114];
                if (px <= numbers[114] || px >= pixelWidth - numbers[114] || !hasTileFlag(px, py, numbers[1])) {
                    continue;
                }
                out[numbers[2]] = px;
                out[numbers[32]] = py;
                return numbers[32] != 0;
            }
        }
        return numbers[2] != 0;
    }

    /**
     * Loads one page image and one background for each index, both named prefix + index +
     * imageSuffix. For example, index 3 reads pagePathPrefix + "3" + imageSuffix. The loop starts
     * at numbers[32] and leaves lower slots as they were, and backgrounds must be at least as long
     * as pageImages.
     */
    public static void loadPageImages() {
        if (guard != guard) {
            int guardCopy = guard;
        }
        for (int i = numbers[32]; i < pageImages.length; i++) {
            pageImages[i] = GameCanvas.loadImage(pagePathPrefix + i + imageSuffix);
            backgrounds[i] = GameCanvas.loadImage(iconPathPrefix + i + imageSuffix);
        }
    }

    /**
     * Does nothing unless frameReady is set. The flag is cleared first so a second call does not
     * notify again. notifyAll needs the monitor held, hence the synchronized block.
     */
    public static void wakeLoaderThread() {
        if (guard != guard) {
            int guardCopy = guard;
        }
        synchronized (lock) {
            if (!frameReady) {
                return;
            }
            frameReady = numbers[2] != 0;
            lock.notifyAll();
        }
    }

    /**
     * Finds a tile near (x, y) whose hasTileFlag test with numbers[1] passes, and writes its pixel
     * position to out[numbers[2]] and out[numbers[32]]. The strategies run in a fixed order and
     * the first success returns at once, so an earlier strategy wins even when a later one would
     * find a closer tile.
     */
    public static boolean findOpenTile(int x, int y, int[] out) {
        if (guard != guard) {
            int guardCopy = guard;
        }
        int cellY = snapToTile(y);
        // Try the target tile itself first.
        if (hasTileFlag(x, cellY, numbers[1])) {
            out[numbers[2]] = x;
            out[numbers[32]] = cellY;
            return numbers[32] != 0;
        }
        // Next, findOpenCell is tried with step numbers[32], then with numbers[132]. On a hit, the
        // numbers[32] flag is returned without writing out here.
        if (findOpenCell(x, cellY, numbers[32], out)) {
            return numbers[32] != 0;
        }
        if (findOpenCell(x, cellY, numbers[132], out)) {
            return numbers[32] != 0;
        }
        // Search the rows starting one tile higher, in both horizontal directions.
        int startY = cellY - numbers[114];
        // Direction numbers[132] is searched before numbers[32], and each call writes out only
        // when it finds a tile.
        if (searchTileInRange(x, startY, numbers[132], out)) {
            return numbers[32] != 0;
        }
        if (searchTileInRange(x, startY, numbers[32], out)) {
            return numbers[32] != 0;
        }
        // Reached only when all five attempts fail.
        return numbers[2] != 0;
    }

    /**
     * Matches exactly three table ids: numbers[32], numbers[133] and numbers[100]. The route
     * search applies this test to node ids to mark bridge nodes.
     */
    public static boolean isBridgeTile(int type) {
        if (guard != guard) {
            int guardCopy = guard;
        }
        if (type != numbers[32] && type != numbers[133] && type != numbers[100]) {
            return numbers[2] != 0;
        }
        return numbers[32] != 0;
    }

    /**
     * Finds a shortest route from cellCode to target and walks it. It returns the numbers[32] flag
     * only when the player ends on target. Every hop costs numbers[32], so distance counts hops.
     * currentLevel is set to target before any check, even when no route exists.
     */
    public static boolean navigateToTarget(int target) {
        if (guard != guard) {
            int guardCopy = guard;
        }
        int originNode = cellCode;
        currentLevel = target;
        int routeStart = originNode;
        SyncVector result = null;
        // Both ids must index links. If either is out of range, or the origin has no neighbors, no
        // search runs, result stays null and the failure flag is returned.
        boolean validNodes = originNode >= 0 && originNode < links.length
                          && target     >= 0 && target     < links.length;

        if (validNodes && links[originNode].length > 0) {
            // Item of group numbers[2], if any. Its maxValue node gets an extra edge from every
            // bridge and its own step tag.
            ItemInfo bridgeObj = Actor.findByGroup(numbers[2]);
            // Initialize Dijkstra state.
            for (int i = numbers[2]; i < unvisited.length; i++) {
                unvisited[i] = numbers[32] != 0;
                distances[i] = numbers[132];
                pageSizes[i] = (short) numbers[132];
            }
            distances[originNode] = numbers[2];
            while (true) {
                // Once the target is settled, its predecessor chain in pageSizes is final.
                if (!unvisited[target]) {
                    // Walk back from the target, tagging each entry with the way that step is taken.
                    SyncVector path = new SyncVector();
                    path.addElement((Object) new Integer(target));
                    // pageSizes[node] is the node left just before node, so each pushed entry is
                    // that predecessor, tagged with how the hop into node is made. For origin → A
                    // → target, the list becomes: target, then A tagged for A→target, then origin
                    // tagged for origin→A. When target is the origin, nothing follows it.
                    for (int node = target; node != routeStart; node = pageSizes[node]) {
                        int entry = pageSizes[node];
                        // A transit-to-transit hop packs a code chosen by the destination node,
                        // shifted by numbers[56] and masked by numbers[161]. For destination
                        // numbers[44], the code numbers[33] is stored as (numbers[33] <<
                        // numbers[56]) & numbers[161]. Destinations not listed keep code
                        // numbers[32].
                        if (isTransitNode(entry)) {
                            if (isTransitNode(node) && node != numbers[109]) {
                                int code = numbers[32];
                                if (node == numbers[27]) {
                                    code = numbers[32];
                                } else if (node == numbers[63]) {
                                    code = numbers[1];
                                } else if (node == numbers[44]) {
                                    code = numbers[33];
                                } else if (node == numbers[29]) {
                                    code = numbers[3];
                                } else if (node == numbers[59]) {
                                    code = numbers[5];
                                } else if (node == numbers[38]) {
                                    code = numbers[6];
                                } else if (node == numbers[137]) {
                                    code = numbers[7];
                                }
                                entry = entry | numbers[159] | numbers[160] | ((code << numbers[56]) & numbers[161]);
                            } else if (node == numbers[110]) {
                                entry = entry | numbers[159] | numbers[162] | numbers[163];
                            }
                        } else if (isBridgeTile(entry)) {
                            if (isBridgeTile(node)) {
                                int code = numbers[2];
                                if (node == numbers[32]) {
                                    code = numbers[2];
                                } else if (node == numbers[133]) {
                                    code = numbers[32];
                                } else if (node == numbers[100]) {
                                    code = numbers[1];
                                }
                                entry = entry | numbers[159] | numbers[164] | ((code << numbers[56]) & numbers[161]);
                            } else if (bridgeObj != null && node == bridgeObj.maxValue) {
                                int area = World.areaIndex;
                                entry = entry | numbers[159] | numbers[165] | ((area << numbers[56]) & numbers[161])
                                        | numbers[166];
                            } else {
                                // Destinations missing from this switch, like hops that are
                                // neither transit nor bridge, are pushed as the plain predecessor
                                // id.
                                switch (node) {
                                    case 80:
                                        entry = entry | numbers[159] | numbers[167] | numbers[125];
                                        break;
                                    case 91:
                                        entry = entry | numbers[159] | numbers[163] | numbers[125];
                                        break;
                                    case 94:
                                        entry = entry | numbers[159] | numbers[163] | numbers[129];
                                        break;
                                    case 98: {
                                        // These cases pack an offset of World.areaIndex read while
                                        // the route is built, not when the hop is walked.
                                        int code = World.areaIndex + numbers[1];
                                        entry = entry | numbers[159] | numbers[165]
                                                | ((code << numbers[56]) & numbers[161]);
                                        break;
                                    }
                                    case 104: {
                                        int code = World.areaIndex + numbers[1];
                                        entry = entry | numbers[159] | numbers[165]
                                                | ((code << numbers[56]) & numbers[161]) | numbers[125];
                                        break;
                                    }
                                    case 105:
                                        entry = entry | numbers[159] | numbers[163] | numbers[166];
                                        break;
                                    case 113: {
                                        int code = World.areaIndex + numbers[33];
                                        entry = entry | numbers[159] | numbers[165]
                                                | ((code << numbers[56]) & numbers[161]);
                                        break;
                                    }
                                    case 114:
                                        entry = entry | numbers[159] | numbers[163] | numbers[130];
                                        break;
                                    case 125:
                                        entry = entry | numbers[159] | numbers[163] | numbers[168];
                                        break;
                                    case 139:
                                        entry = entry | numbers[159] | numbers[162] | numbers[163];
                                        break;
                                    case 157:
                                        entry = entry | numbers[159] | numbers[163] | numbers[169];
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        path.addElement(new Integer(entry));
                    }
                    // Reverse so the route runs from the origin to the target.
                    SyncVector reversed = new SyncVector();
                    // Copies the list back to front, so index 0 holds the origin's entry and the
                    // last element is the untagged target.
                    for (int k = path.size() - numbers[32]; k >= 0; k--) {
                        reversed.addElement(path.elementAt(k));
                    }
                    result = reversed;
                    break;
                }
                // Find the unvisited node with the smallest known distance.
                int minDist = numbers[132];
                int current = numbers[132];
                for (int n = numbers[2]; n < links.length; n++) {
                    if (unvisited[n] && distances[n] != numbers[132]) {
                        if (distances[n] < minDist || minDist == numbers[132]) {
                            minDist = distances[n];
                            current = (short) n;
                        }
                    }
                }
                // No reached node remains unvisited, so target cannot be reached under the current
                // gates. The search ends with result null.
                if (current == numbers[132]) {
                    result = null;
                    break;
                }
                unvisited[current] = numbers[2] != 0;
                // Whether the expanded node is a bridge controls the extra edges added after the
                // neighbor loop.
                boolean prevIsBridge = isBridgeTile(current);
                short[] neighbors = links[current];
                for (int n = numbers[2]; n < neighbors.length; n++) {
                    short neighbor = neighbors[n];
                    if (!unvisited[neighbor]) {
                        continue;
                    }
                    // Skill gate.
                    boolean passable;
                    // Gates apply only while the actor is alive. Each listed neighbor id needs
                    // skillLevel at or above its table threshold; for example, with skill below
                    // numbers[6], none of the three bridge ids can be entered. A dead actor passes
                    // every gate.
                    if (Actor.getInstance().alive) {
                        int skill = Actor.getInstance().skillLevel;
                        if ((neighbor == numbers[32] || neighbor == numbers[133] || neighbor == numbers[100])
                                && skill < numbers[6]) {
                            passable = numbers[2] != 0;
                        } else if ((neighbor == numbers[27] || neighbor == numbers[29] || neighbor == numbers[137])
                                && skill < numbers[63]) {
                            passable = numbers[2] != 0;
                        } else if (neighbor == numbers[59] && skill < numbers[170]) {
                            passable = numbers[2] != 0;
                        } else if (neighbor == numbers[38] && skill < numbers[69]) {
                            passable = numbers[2] != 0;
                        } else if (neighbor == numbers[63] && skill < numbers[59]) {
                            passable = numbers[2] != 0;
                        } else if (neighbor == numbers[7] && skill < numbers[4]) {
                            passable = numbers[2] != 0;
                        } else {
                            passable = numbers[32] != 0;
                        }
                    } else {
                        passable = numbers[32] != 0;
                    }
                    if (!passable) {
                        continue;
                    }
                    // Bridge-to-bridge steps need a minimum skill level.
                    if (prevIsBridge && isBridgeTile(neighbor) && Actor.getInstance().skillLevel < numbers[34]) {
                        continue;
                    }
                    // Relax edge: current → neighbor.
                    if (distances[neighbor] == numbers[132] || distances[neighbor] > distances[current] + numbers[32]) {
                        distances[neighbor] = distances[current] + numbers[32];
                        pageSizes[neighbor] = (short) current;
                    }
                }
                // From a bridge, the group item's node is reachable too.
                if (prevIsBridge && bridgeObj != null && unvisited[bridgeObj.maxValue]
                        && (distances[bridgeObj.maxValue] == numbers[132]
                        || distances[bridgeObj.maxValue] > distances[current] + numbers[32])) {
                    distances[bridgeObj.maxValue] = distances[current] + numbers[32];
                    pageSizes[bridgeObj.maxValue] = (short) current;
                }
                // From a bridge, one of two fixed nodes is reachable too.
                if (prevIsBridge) {
                    // World.altGate picks whether numbers[52] or numbers[120] gets this edge.
                    short hMapNode = (short) (World.altGate ? numbers[52] : numbers[120]);
                    if (distances[hMapNode] == numbers[132]
                            || distances[hMapNode] > distances[current] + numbers[32]) {
                        distances[hMapNode] = distances[current] + numbers[32];
                        pageSizes[hMapNode] = (short) current;
                    }
                }
                // Shortcut node reachable from anywhere while the flag is set.
                if (Actor.stable
                        && (distances[numbers[109]] == numbers[132]
                            || distances[numbers[109]] > distances[current] + numbers[32])) {
                    distances[numbers[109]] = distances[current] + numbers[32];
                    pageSizes[numbers[109]] = (short) current;
                }
            }
        }
        SyncVector route = result;
        if (route == null) {
            return numbers[2] != 0;
        }

        // Walk the route.
        paused = numbers[32] != 0;

        try {
            int toNode = cellCode;
            // Each pass moves from route[step-1] to route[step]. The loop also stops when the
            // previous hop's target was not reached, because toNode must equal cellCode to
            // continue. The first check passes because toNode starts as cellCode.
            for (int step = numbers[32]; step < route.size() && paused && toNode == cellCode; step++) {
                int fromNode = ((Integer) route.elementAt(step - numbers[32])).intValue();
                // Masking with numbers[149] drops the tag bits to recover the destination id,
                // while fromNode keeps its tags.
                toNode = ((Integer) route.elementAt(step)).intValue() & numbers[149];

                boolean decoded  = numbers[2] != 0;
                int     retryDir = numbers[132];

                // A negative entry carries packed tag bits. Its three fields are unpacked with
                // shifts numbers[114], numbers[56] and numbers[62] and masks numbers[86] and
                // numbers[4], then handed to World.applyStep instead of a direction move.
                if (fromNode < 0) {
                    World.applyStep(
                        fromNode >> numbers[114] & numbers[86],
                        fromNode >> numbers[56] & numbers[4],
                        fromNode >> numbers[62] & numbers[4]
                    );
                } else if ((fromNode < numbers[93] || fromNode > numbers[109]) && toNode == numbers[109]) {
                    // Stepping onto the shortcut node needs a unit to be found first.
                    if (Actor.getInstance().direction > 0) {
                        // This hop is refused while the actor's direction is positive.
                        return numbers[2] != 0;
                    }
                    // The hop needs the unit found for numbers[171], whose width is sent as a
                    // single byte. With no unit the walk fails; before failing,
                    // AppController.refreshAll is called and the thread waits one second when
                    // autoRespawn is on and attackDelay is at least numbers[27].
                    Unit2 mount = Settings2.findUnit(numbers[171]);
                    if (mount == null) {
                        if (Actor.autoRespawn && Actor.getInstance().attackDelay >= numbers[27]) {
                            AppController.refreshAll();
                            pauseFor(1000L);
                            return numbers[2] != 0;
                        }
                        return numbers[2] != 0;
                    }
                    PacketSender.getInstance().sendByteO(mount.width);

                } else if (fromNode == 0 || fromNode == numbers[13] || fromNode == numbers[19]) {
                    // Leave through the first exit tile.
                    Tile2 exit = (Tile2) World.exitTiles.elementAt(numbers[2]);
                    // The actor is moved only when the exit's state differs from numbers[4]: it
                    // moves onto the exit, takes the exit as its sprite, and three packets are
                    // sent carrying the exit's type id. Otherwise the walk just waits for cellCode
                    // to change.
                    if (exit != null && exit.state != numbers[4]) {
                        Actor.isMoving(exit.posX, exit.posY);
                        ((Actor) Actor.getInstance()).sprite = exit;
                        PacketSender.getInstance().sendTypeId(exit.tileType.typeId);
                        PacketSender.getInstance().sendThreeBytes(
                                (byte) numbers[2],
                                exit.tileType.typeId,
                                numbers[2],
                                numbers[2]
                        );
                        PacketSender.getInstance().sendThreeByteValues(exit.tileType.typeId, numbers[2], numbers[2]);
                    }
                } else {
                    // Normal step — find the direction from the neighbor table.
                    int dirIdx = numbers[132];
                    for (int i = numbers[2]; i < links[fromNode].length; i++) {
                        if (links[fromNode][i] == toNode) {
                            dirIdx = i;
                            break;
                        }
                    }
                    if (dirIdx == numbers[132]) {
                        return numbers[2] != 0;
                    }
                    decoded  = numbers[32] != 0;
                    retryDir = dirIdx;
                    focusRoute(dirIdx);
                }

                // Wait until the current node becomes the step's target.
                long stepStart = System.currentTimeMillis();

                // A hop that has already landed gets only a 100 ms pause.
                if (cellCode != toNode) {
                    // isPlainKey sets both the wait style and the retry budget. A true result
                    // means awaitFrame with up to numbers[1] retries one second apart. A false
                    // result means pauseBriefly with up to numbers[5] retries three seconds apart.
                    boolean isLand = isPlainKey(toNode);

                    if (isLand) {
                        awaitFrame();
                    } else {
                        pauseBriefly();
                    }

                    // Retry a direction step a limited number of times.
                    if (decoded) {
                        int retry = numbers[2];
                        int maxRetries = isLand ? numbers[1] : numbers[5];

                        while (cellCode != toNode && retry < maxRetries) {
                            retry++;
                            int dummy = GameCanvas.tickCount;
                            Thread.sleep(isLand ? 1000L : 3000L);

                            focusRoute(retryDir);

                            if (isLand) {
                                awaitFrame();
                            } else {
                                pauseBriefly();
                            }
                        }
                    }

                    // Once arrived, keep each step at least the configured delay long.
                    if (cellCode == toNode) {
                        // Pads each hop to Settings2.stepDelay, counting any retries. With an 800
                        // ms delay and 300 ms already spent, the thread sleeps 500 ms; a hop that
                        // took longer gets no extra wait.
                        long elapsed = System.currentTimeMillis() - stepStart;
                        long remaining = Settings2.stepDelay - elapsed;
                        if (remaining > 0L) {
                            Thread.sleep(remaining);
                        }
                    }

                } else {
                    // Already there: short pause only.
                    Thread.sleep(100L);
                }
            }
        } catch (Exception e) {
            // Any exception ends the walk with the failure flag, including an interrupted sleep or
            // a route element that is not an Integer.
            return numbers[2] != 0;
        }
        paused = numbers[2] != 0;
        // Success depends only on where the player ends, not on every hop having been walked. If
        // paused is cleared mid-walk but cellCode equals target, this still returns success.
        if (cellCode == target) {
            return numbers[32] != 0;
        }
        return numbers[2] != 0;
    }

}
