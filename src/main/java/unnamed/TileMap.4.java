package unnamed;

import javax.microedition.lcdui.Image;

public final class TileMap {

    public static byte status;
    public static TileSet mapData;
    public static TileSet adjData;
    public static int[] tileFlags;
    public static int mapWidth;
    public static byte tileSize;
    public static int pixelWidth;
    public static int pixelHeight;

    private static Image[] tileImages;
    private static Image[] frameImages;
    private static String framePrefix;
    private static String altFramePrefix;
    private static String imageSuffix;

    private static short[][] adjacency;
    private static boolean[] unvisited;
    private static short[] previousNode;
    private static int[] distances;

    // Shared numeric table; filled elsewhere in the class.
    private static int[] constants;
    private static int opaqueGuard;

    public static boolean paused;
    public static boolean waiting;
    public static short animMode;
    public static int phase;

    private static Object lock;

    public static final void clearTileBit(int x, int y, int bit) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        // The cell index is row * mapWidth + column, with each coordinate divided by tileSize. For
        // example, tileSize 16, mapWidth 40 and pixel (35, 50) give cell 3 * 40 + 2 = 122. x and y
        // must be non-negative and inside the map, and tileSize must be nonzero.
        tileFlags[(y / tileSize) * mapWidth + (x / tileSize)] &= constants[153];
    }

    public static final void setTileBit(int x, int y, int bit) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        // Uses the same cell indexing as clearTileBit, but ORs a table mask in where clearTileBit
        // ANDs one.
        tileFlags[(y / tileSize) * mapWidth + (x / tileSize)] |= constants[143];
    }

    /**
     * Scans rows below y for a flagged pixel, moving outward from x in the direction of step. Rows
     * are the outer loop, so a nearer row always wins over a nearer column.
     */
    private static boolean findEdgeSpot(int x, int y, int step, int[] out) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        int probeDepth = constants[2];
        while (probeDepth < constants[33]) {
            // Rows and columns both advance in multiples of constants[114] pixels.
            int py = y + probeDepth * constants[114];
            if (py >= 0 && py < pixelHeight) {
                int col = constants[2];
                while (col < constants[5]) {
                    int px = x + step * col * constants[114];
                    // The first and last constants[114] pixels of the width are never accepted.
                    if (px > constants[114] && px < pixelWidth - constants[114] && hasFlag(px, py, constants[1])) {
                        // out must hold at least as many slots as the larger of the two index
                        // entries.
                        out[constants[2]] = px;
                        out[constants[32]] = py;
                        return constants[32] != 0;
                    }
                    col++;
                }
            }
            probeDepth++;
        }
        return constants[2] != 0;
    }

    /**
     * Both arrays are filled at the same index, so tileImages must be at least as long as
     * frameImages. File names are prefix + index + suffix.
     */
    public static void loadFrames() {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        int col = constants[32];
        while (col < frameImages.length) {
            frameImages[col] = GameCanvas.loadImage(
                    new StringBuilder(framePrefix).append(col).append(imageSuffix).toString());
            tileImages[col] = GameCanvas.loadImage(
                    new StringBuilder(altFramePrefix).append(col).append(imageSuffix).toString());
            col++;
        }
    }

    public static void wakeWaiters() {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        // Waiters are woken only if the flag is set. The flag is cleared before notifying, so a
        // woken thread sees it already reset.
        if (waiting) {
            waiting = constants[2] != 0;
            // notifyAll requires holding lock's monitor; without the synchronized block it throws
            // IllegalMonitorStateException.
            synchronized (lock) {
                lock.notifyAll();
            }
            return;
        }
    }

    /**
     * Tries candidates in a fixed priority order and returns at the first hit: the snapped point
     * itself, then findOpenSpot one way and the other, then findEdgeSpot starting one row step up,
     * in both directions.
     */
    public static boolean findSpot(int x, int y, int[] out) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        // Only y is snapped; x is used as given.
        y = snapToTile(y);
        if (hasFlag(x, y, constants[1])) {
            out[constants[2]] = x;
            out[constants[32]] = y;
            return constants[32] != 0;
        }
        if (findOpenSpot(x, y, constants[32], out)) {
            return constants[32] != 0;
        }
        if (findOpenSpot(x, y, constants[132], out)) {
            return constants[32] != 0;
        }
        if (findEdgeSpot(x, y - constants[114], constants[132], out)) {
            return constants[32] != 0;
        }
        if (findEdgeSpot(x, y - constants[114], constants[32], out)) {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }

    // ── Pathfinding ──────────────────────────────────────────────────────────

    public static boolean isSpecialNode(int node) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        // The same three node ids are also the first group gated by resourceCount in computeRoute.
        if (node != constants[32] && node != constants[133] && node != constants[100]) {
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }

    /**
     * Dijkstra search over adjacency with every edge costing the same step, followed by walking
     * the route. The start is animMode, and phase records the target. The route is walked only
     * when a path exists; otherwise the method exits without moving.
     */
    public static boolean computeRoute(int target) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        short startNode = animMode;
        phase = target;
        ItemList route;

        // Both endpoints must index adjacency. A start with no neighbours yields no route.
        if (startNode >= 0 && startNode < adjacency.length && target >= 0 && target < adjacency.length) {
            if (adjacency[startNode].length > 0) {
                Marker marker = Mob.findById(constants[2]);

                // Initialise Dijkstra state
                int s = constants[2];
                // constants[132] marks both "no distance yet" and "no predecessor", and every
                // comparison below tests for it before comparing sizes.
                while (s < unvisited.length) {
                    unvisited[s] = constants[32] != 0;
                    distances[s] = constants[132];
                    previousNode[s] = (short) constants[132];
                    s++;
                }
                distances[startNode] = constants[2];

                while (true) {
                    // The search stops as soon as the target is settled instead of exhausting the
                    // graph.
                    if (!unvisited[target]) {
                        ItemList forwardRoute = new ItemList();
                        forwardRoute.addElement(target);

                        int traceNode = target;
                        while (traceNode != startNode) {
                            // Each route entry is the predecessor node id, with packed flag bits
                            // ORed in according to the kind of node being entered.
                            int edgeFlags = previousNode[traceNode];

                            if (isPlainTile(edgeFlags)) {
                                // Axial-only edge
                                if (isPlainTile(traceNode) && traceNode != constants[109]) {
                                    int axisDir = constants[32];
                                    if (traceNode == constants[27]) axisDir = constants[32];
                                    else if (traceNode == constants[63]) axisDir = constants[1];
                                    else if (traceNode == constants[44]) axisDir = constants[33];
                                    else if (traceNode == constants[29]) axisDir = constants[3];
                                    else if (traceNode == constants[59]) axisDir = constants[5];
                                    else if (traceNode == constants[38]) axisDir = constants[6];
                                    else if (traceNode == constants[137]) axisDir = constants[7];
                                    edgeFlags = edgeFlags | constants[159] | constants[160]
                                            | axisDir << constants[56] & constants[161];
                                } else if (traceNode == constants[110]) {
                                    edgeFlags = edgeFlags | constants[159] | constants[162] | constants[163];
                                }
                            } else if (isSpecialNode(edgeFlags)) {
                                // Special-tile edge
                                if (isSpecialNode(traceNode)) {
                                    int faceDir = constants[2];
                                    if (traceNode == constants[32]) faceDir = constants[2];
                                    else if (traceNode == constants[133]) faceDir = constants[32];
                                    else if (traceNode == constants[100]) faceDir = constants[1];
                                    edgeFlags = edgeFlags | constants[159] | constants[164]
                                            | faceDir << constants[56] & constants[161];
                                } else if (marker != null && traceNode == marker.node) {
                                    int speed = Game.rangeBonus;
                                    edgeFlags = edgeFlags | constants[159] | constants[165]
                                            | speed << constants[56] & constants[161] | constants[166];
                                } else {
                                    switch (traceNode) {
                                        case 80:
                                            edgeFlags = edgeFlags | constants[159] | constants[167] | constants[125];
                                            break;
                                        case 91:
                                            edgeFlags = edgeFlags | constants[159] | constants[163] | constants[125];
                                            break;
                                        case 94:
                                            edgeFlags = edgeFlags | constants[159] | constants[163] | constants[129];
                                            break;
                                        case 98: {
                                            int bonus = Game.rangeBonus + constants[1];
                                            edgeFlags = edgeFlags | constants[159] | constants[165]
                                                    | bonus << constants[56] & constants[161];
                                            break;
                                        }
                                        case 104: {
                                            int bonus = Game.rangeBonus + constants[1];
                                            edgeFlags = edgeFlags | constants[159] | constants[165]
                                                    | bonus << constants[56] & constants[161] | constants[125];
                                            break;
                                        }
                                        case 105:
                                            edgeFlags = edgeFlags | constants[159] | constants[163] | constants[166];
                                            break;
                                        case 113: {
                                            int bonus = Game.rangeBonus + constants[33];
                                            edgeFlags = edgeFlags | constants[159] | constants[165]
                                                    | bonus << constants[56] & constants[161];
                                            break;
                                        }
                                        case 114:
                                            edgeFlags = edgeFlags | constants[159] | constants[163] | constants[130];
                                            break;
                                        case 125:
                                            edgeFlags = edgeFlags | constants[159] | constants[163] | constants[168];
                                            break;
                                        case 139:
                                            edgeFlags = edgeFlags | constants[159] | constants[162] | constants[163];
                                            break;
                                        case 157:
                                            edgeFlags = edgeFlags | constants[159] | constants[163] | constants[169];
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            // The target is added first, then one entry per hop back toward the
                            // start, so the list must be reversed before walking.
                            forwardRoute.addElement(edgeFlags);
                            traceNode = previousNode[traceNode];
                        }

                        // Reverse to get forward order
                        ItemList result = new ItemList();
                        int i = forwardRoute.size() - constants[32];
                        while (i >= 0) {
                            result.addElement(forwardRoute.elementAt(i));
                            i--;
                        }
                        route = result;
                        break;
                    }

                    // Settles the unvisited node with the smallest known distance by a linear
                    // scan, making the search quadratic in the node count.
                    int minDist = constants[132];
                    int current = constants[132];
                    int u = constants[2];
                    while (u < adjacency.length) {
                        if (unvisited[u] && distances[u] != constants[132]
                                && (distances[u] < minDist || minDist == constants[132])) {
                            minDist = distances[u];
                            current = (short) u;
                        }
                        u++;
                    }

                    // No reachable unvisited node is left, so the target cannot be reached.
                    if (current == constants[132]) {
                        route = null;
                        break;
                    }
                    unvisited[current] = constants[2] != 0;

                    boolean srcSpecial = isSpecialNode(current);
                    short[] adj = adjacency[current];

                    int v = constants[2];
                    while (v < adj.length) {
                        short neighbor = adj[v];

                        if (unvisited[neighbor]) {
                            boolean allowed;

                            // While isActiveFlag is set, some neighbour ids can be entered only
                            // when resourceCount reaches a per-node threshold.
                            if (Mob.getLocalPlayer().isActiveFlag) {
                                int res = Mob.getLocalPlayer().resourceCount;
                                if ((neighbor == constants[32] || neighbor == constants[133] || neighbor == constants[100])
                                        && res < constants[6]) {
                                    allowed = constants[2] != 0;
                                } else if ((neighbor == constants[27] || neighbor == constants[29] || neighbor == constants[137])
                                        && res < constants[63]) {
                                    allowed = constants[2] != 0;
                                } else if (neighbor == constants[59] && res < constants[170]) {
                                    allowed = constants[2] != 0;
                                } else if (neighbor == constants[38] && res < constants[69]) {
                                    allowed = constants[2] != 0;
                                } else if (neighbor == constants[63] && res < constants[59]) {
                                    allowed = constants[2] != 0;
                                } else if (neighbor == constants[7] && res < constants[4]) {
                                    allowed = constants[2] != 0;
                                } else {
                                    allowed = constants[32] != 0;
                                }
                            } else {
                                allowed = constants[32] != 0;
                            }

                            // A hop between two special nodes additionally needs resourceCount of
                            // at least constants[34].
                            if (allowed
                                    && (!srcSpecial || !isSpecialNode(neighbor)
                                            || Mob.getLocalPlayer().resourceCount >= constants[34])
                                    && (distances[neighbor] == constants[132]
                                            || distances[neighbor] > distances[current] + constants[32])) {
                                distances[neighbor] = distances[current] + constants[32];
                                previousNode[neighbor] = (short) current;
                            }
                        }
                        v++;
                    }

                    // Edges that do not appear in adjacency are added here: the marker node and
                    // the forge node from special nodes, and node constants[109] from any node
                    // while Mob.flagR is set.
                    if (srcSpecial && marker != null && unvisited[marker.node]
                            && (distances[marker.node] == constants[132]
                                    || distances[marker.node] > distances[current] + constants[32])) {
                        distances[marker.node] = distances[current] + constants[32];
                        previousNode[marker.node] = (short) current;
                    }

                    if (srcSpecial) {
                        // Game.enhanced picks which node id serves as the forge node.
                        short forgeNode = (short) (Game.enhanced ? constants[52] : constants[120]);
                        if (distances[forgeNode] == constants[132]
                                || distances[forgeNode] > distances[current] + constants[32]) {
                            distances[forgeNode] = distances[current] + constants[32];
                            previousNode[forgeNode] = (short) current;
                        }
                    }

                    if (Mob.flagR && (distances[constants[109]] == constants[132]
                            || distances[constants[109]] > distances[current] + constants[32])) {
                        distances[constants[109]] = distances[current] + constants[32];
                        previousNode[constants[109]] = (short) current;
                    }
                }
            } else {
                route = null;
            }
        } else {
            route = null;
        }

        if (route == null) {
            return constants[2] != 0;
        }

        // Walk the route edge by edge
        paused = constants[32] != 0;
        // Any exception, including an interrupted sleep, aborts the walk as a failure.
        try {
            int currentEdge = animMode;
            // The walk continues only while paused stays set and the previous hop actually landed,
            // that is, animMode still equals the last currentEdge. Clearing paused elsewhere stops
            // the walk.
            for (int step = constants[32]; step < route.size() && paused && currentEdge == animMode; step++) {
                int fromValue = ((Integer) route.elementAt(step - constants[32])).intValue();
                // The mask strips the packed flag bits, leaving the node id to move to.
                currentEdge = ((Integer) route.elementAt(step)).intValue() & constants[149];
                int needsRetry = constants[2];
                int exitIndex = constants[132];

                // A negative entry carries packed fields that are unpacked by shifts and masks
                // into a command.
                if (fromValue < 0) {
                    Game.applyCommand(fromValue >> constants[114] & constants[86],
                            fromValue >> constants[56] & constants[4],
                            fromValue >> constants[62] & constants[4]);
                } else if (fromValue >= constants[93] && fromValue <= constants[109] || currentEdge != constants[109]) {
                    if (fromValue != 0 && fromValue != constants[13] && fromValue != constants[19]) {
                        int found = constants[132];
                        for (int li = constants[2]; li < adjacency[fromValue].length; li++) {
                            if (adjacency[fromValue][li] == currentEdge) {
                                found = li;
                                break;
                            }
                        }
                        // The next node must be a listed neighbour of the current one. Otherwise
                        // the route is stale and the walk fails.
                        if (found == constants[132]) {
                            return constants[2] != 0;
                        }
                        needsRetry = constants[32];
                        exitIndex = found;
                        moveToCell(found);
                    } else {
                        TileSprite sprite;
                        if ((sprite = (TileSprite) Game.unitList.elementAt(constants[2])) != null
                                && sprite.actionState != constants[4]) {
                            Mob.moveTo(sprite.posX, sprite.posY);
                            ((Mob) Mob.getLocalPlayer()).spriteSet = sprite;
                            GameSender.getInstance().sendTarget(sprite.tileInfo.itemId);
                            GameSender.getInstance().sendFourBytes((byte) constants[2], sprite.tileInfo.itemId,
                                    constants[2], constants[2]);
                            GameSender.getInstance().sendThreeBytesF(sprite.tileInfo.itemId, constants[2], constants[2]);
                        }
                    }
                } else {
                    // This branch requires busyCount to be zero and a findEntry match. Without
                    // them it fails, after showing a notice and pausing for one second when the
                    // fallback applies.
                    if (Mob.getLocalPlayer().busyCount > 0) {
                        return constants[2] != 0;
                    }
                    Entry entry;
                    if ((entry = Alert2.findEntry(constants[171])) == null) {
                        if (Mob.fallbackEnabled && Mob.getLocalPlayer().fallbackLevel >= constants[27]) {
                            Notice.show();
                            pause(1000L);
                            return constants[2] != 0;
                        }
                        return constants[2] != 0;
                    }
                    GameSender.getInstance().sendSelect(entry.id);
                }

                long startTime = System.currentTimeMillis();
                if (animMode != currentEdge) {
                    boolean quickStep;
                    if (quickStep = isFreeKey(currentEdge)) {
                        waitFrame();
                    } else {
                        waitBriefly();
                    }
                    if (needsRetry != 0) {
                        int attempts = constants[2];
                        // Quick steps retry fewer times with a one-second wait; other steps wait
                        // three seconds between retries.
                        int maxAttempts = quickStep ? constants[1] : constants[5];
                        while (animMode != currentEdge && attempts < maxAttempts) {
                            attempts++;
                            int tick = GameCanvas.volatileTick;
                            Thread.sleep(quickStep ? 1000L : 3000L);
                            moveToCell(exitIndex);
                            if (quickStep) {
                                waitFrame();
                                continue;
                            }
                            waitBriefly();
                        }
                    }
                    // After arriving, each hop is padded so that it takes at least Alert2.minDelay
                    // milliseconds.
                    if (animMode == currentEdge) {
                        long elapsed = System.currentTimeMillis() - startTime;
                        long remaining;
                        if ((remaining = Alert2.minDelay - elapsed) > 0L) {
                            Thread.sleep(remaining);
                        }
                    }
                } else {
                    // Already on that node, so only a short pause is made before the next hop.
                    Thread.sleep(100L);
                }
            }
        } catch (Exception e) {
            return constants[2] != 0;
        }

        paused = constants[2] != 0;
        // Success means the walk actually ended on the target, not merely that the loop finished.
        if (animMode == target) {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }

}
