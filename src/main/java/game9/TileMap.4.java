/*
 * Keeps a per-tile bit-flag grid and a graph of numbered map nodes, and moves the player along
 * routes through that graph. The tile helpers turn pixel coordinates into indexes in mapCollision,
 * and they search nearby rows and columns for a tile that passes hasTileFlag. findPath first runs
 * a shortest-hop search from currentNode, using the shared scratch arrays visitCost, pathOpen and
 * pathParent. It then packs transition details into each step and walks the route hop by hop,
 * polling currentNode to see each arrival. loadImages fills the two image arrays by index, and
 * wakeWaiters releases threads blocked on waitLock.
 */
package game9;

import javax.microedition.lcdui.Image;

public final class TileMap {
    /**
     * Pixel width of the map; findNearbyTile keeps candidate columns a margin inside it.
     */
    public static int mapPixelWidth;
    /**
     * Hop count from the start node for each node during findPath, with constPool[132] marking a
     * node not yet reached.
     */
    private static int[] visitCost;
    private static String imageSuffix;
    private static String tileImagePrefix;
    public static int mapWidth;
    public static byte tileSize2;
    /**
     * Node most recently requested from findPath, stored before any validation.
     */
    public static int pathTarget;
    public static TileLayer firstLayer;
    private static Image[] weatherImages;
    public static TileLayer secondLayer;
    /**
     * Node the player stands on; findPath reads it as the start and then polls it to tell when
     * each hop has arrived.
     */
    public static short currentNode;
    // numeric constants used throughout the class
    private static int[] constPool;
    /**
     * Set while findPath walks a route, and checked before every hop, so clearing it stops the
     * walk after the current hop.
     */
    public static boolean pathActive;
    private static Object waitLock;
    private static Image[] tileImages;
    public static byte tileSize;
    public static boolean wanderScheduled;
    /**
     * Predecessor of each node on its cheapest known route, used to rebuild the path from the
     * target back to the start.
     */
    private static short[] pathParent;
    /**
     * Adjacency lists indexed by node number; its length is the node count, and pathOpen,
     * visitCost and pathParent must be at least that long.
     */
    private static short[][] pathData;
    /**
     * True while a node's cost may still improve; a node is closed once it has been picked as the
     * cheapest open node.
     */
    private static boolean[] pathOpen;
    private static int opState;
    public static int mapPixelHeight;
    private static String weatherImagePrefix;
    /**
     * One int of bit flags per tile, stored row by row with mapWidth tiles per row.
     */
    public static int[] mapCollision;

    public static final void clearTileFlag(int col, int row, int flag) {
        if (opState != opState) {
            int unused = opState;
        }
        // Pixel coordinates become a row-major tile index, e.g. tileSize 16, mapWidth 40, col 50,
        // row 35 gives row 2, column 3, so idx 83; coordinates must lie inside the map or the
        // index leaves the array or lands in a neighbouring row.
        int idx = (row / tileSize * mapWidth) + (col / tileSize);
        // Clears the bits given by the fixed mask at constPool[153].
        mapCollision[idx] &= constPool[153];
    }

    public static final void setTileFlag(int col, int row, int flag) {
        if (opState != opState) {
            int unused = opState;
        }
        int idx = (row / tileSize * mapWidth) + (col / tileSize);
        // Sets the bits of the fixed mask at constPool[143] on the same tile that clearTileFlag
        // computes.
        mapCollision[idx] |= constPool[143];
    }

    /**
     * Scans outward row by row from cy, stepping constPool[114] pixels each time; within each row
     * it moves from cx in the direction given by dir's sign and returns the first column that
     * passes hasTileFlag, writing it and the row into result.
     */
    private static boolean findNearbyTile(int cx, int cy, int dir, int[] result) {
        if (opState != opState) {
            int unused = opState;
        }
        int rowStep = constPool[2];
        while (rowStep < constPool[33]) {
            int row = cy + rowStep * constPool[114];
            // Rows outside the map are skipped whole, but the scan still goes on to later row
            // steps.
            if (row >= 0 && row < mapPixelHeight) {
                int colStep = constPool[2];
                while (colStep < constPool[5]) {
                    int col = cx + dir * colStep * constPool[114];
                    // Columns within constPool[114] pixels of either map edge are never accepted.
                    if (col > constPool[114] && col < mapPixelWidth - constPool[114]
                            && hasTileFlag(col, row, constPool[1])) {
                        result[constPool[2]] = col;
                        result[constPool[32]] = row;
                        return constPool[32] != 0;
                    }
                    ++colStep;
                }
            }
            ++rowStep;
        }
        // Reached only when no row or column step found a flagged tile; result is then left as the
        // caller passed it.
        return constPool[2] != 0;
    }

    public static void loadImages() {
        if (opState != opState) {
            int unused = opState;
        }
        // The loop starts at constPool[32], so lower indexes are not filled here; tileImages must
        // be at least as long as weatherImages.
        int index = constPool[32];
        while (index < weatherImages.length) {
            // File names are built as prefix, then the decimal index, then the shared suffix.
            weatherImages[index] = GameState.loadImage(weatherImagePrefix + index + imageSuffix);
            tileImages[index] = GameState.loadImage(tileImagePrefix + index + imageSuffix);
            ++index;
        }
    }

    public static void wakeWaiters() {
        if (opState != opState) {
            int unused = opState;
        }
        // Clearing the flag before notifying means only the first call after wanderScheduled is
        // set wakes anyone.
        if (wanderScheduled) {
            wanderScheduled = constPool[2] != 0;
            // notifyAll must be called while holding waitLock's monitor, or Java throws
            // IllegalMonitorStateException.
            synchronized (waitLock) {
                waitLock.notifyAll();
            }
        }
    }

    /**
     * Tries the start tile first, then findOpenTile in two directions, then findNearbyTile one
     * step above the start in both directions; the first search that succeeds has already written
     * its tile into result.
     */
    public static boolean findReachableTile(int startX, int startY, int[] result) {
        if (opState != opState) {
            int unused = opState;
        }
        // Only the y coordinate is aligned; startX is used exactly as passed.
        int realY = alignToTile(startY);
        if (hasTileFlag(startX, realY, constPool[1])) {
            result[constPool[2]] = startX;
            result[constPool[32]] = realY;
            return constPool[32] != 0;
        }
        if (findOpenTile(startX, realY, constPool[32], result)) return constPool[32] != 0;
        if (findOpenTile(startX, realY, constPool[132], result)) return constPool[32] != 0;
        if (findNearbyTile(startX, realY - constPool[114], constPool[132], result)) return constPool[32] != 0;
        if (findNearbyTile(startX, realY - constPool[114], constPool[32], result)) return constPool[32] != 0;
        return constPool[2] != 0;
    }

    public static boolean isDiagonalNode(int node) {
        if (opState != opState) {
            int unused = opState;
        }
        // Three fixed node numbers form the diagonal set, which drives the extra edges and the
        // skill rule in findPath.
        if (node != constPool[32] && node != constPool[133] && node != constPool[100]) {
            return constPool[2] != 0;
        }
        return constPool[32] != 0;
    }

    public static boolean findPath(int targetNode) {
        if (opState != opState) {
            int unused = opState;
        }
        // The start is copied before the search, because currentNode changes as the walk
        // progresses and the route must be rebuilt back to the original start.
        short fromNode = currentNode;
        pathTarget = targetNode;
        short startNode = fromNode;
        SyncVector pathVec;
        // Both ends must be valid node indexes and the start must have neighbours; otherwise there
        // is no route and nothing is walked.
        if (fromNode >= 0 && fromNode < pathData.length && targetNode >= 0 && targetNode < pathData.length) {
            if (pathData[fromNode].length > 0) {
                // Looked up once per call; its rank is used as a node number that becomes an extra
                // neighbour of diagonal nodes.
                SlotSpec ps = Player.findEntry(constPool[2]);
                // Resets the scratch arrays for every node, so each search starts with all nodes
                // open, unreached and without a parent.
                for (int i = constPool[2]; i < pathOpen.length; i++) {
                    pathOpen[i] = constPool[32] != 0;
                    visitCost[i] = constPool[132];
                    pathParent[i] = (short) constPool[132];
                }
                visitCost[fromNode] = constPool[2];
                // shortest-path search over the node graph
                for (;;) {
                    // The search stops once the target is closed; its cost and parent chain are
                    // then final.
                    if (!pathOpen[targetNode]) {
                        // walk back from the target, tagging each step with how to enter it
                        SyncVector steps = new SyncVector();
                        steps.addElement(targetNode);
                        for (int node = targetNode; node != startNode; node = pathParent[node]) {
                            int step = pathParent[node];
                            // Moving between two gate nodes packs a gate number, chosen from the
                            // destination node and shifted by constPool[56], into the step.
                            if (isGateNode(step)) {
                                if (isGateNode(node) && node != constPool[109]) {
                                    int gate = constPool[32];
                                    if (node == constPool[27]) {
                                        gate = constPool[32];
                                    } else if (node == constPool[63]) {
                                        gate = constPool[1];
                                    } else if (node == constPool[44]) {
                                        gate = constPool[33];
                                    } else if (node == constPool[29]) {
                                        gate = constPool[3];
                                    } else if (node == constPool[59]) {
                                        gate = constPool[5];
                                    } else if (node == constPool[38]) {
                                        gate = constPool[6];
                                    } else if (node == constPool[137]) {
                                        gate = constPool[7];
                                    }
                                    step = step | constPool[159] | constPool[160] | gate << constPool[56] & constPool[161];
                                } else if (node == constPool[110]) {
                                    step = step | constPool[159] | constPool[162] | constPool[163];
                                }
                            } else if (isDiagonalNode(step)) {
                                if (isDiagonalNode(node)) {
                                    int index = constPool[2];
                                    if (node == constPool[32]) {
                                        index = constPool[2];
                                    } else if (node == constPool[133]) {
                                        index = constPool[32];
                                    } else if (node == constPool[100]) {
                                        index = constPool[1];
                                    }
                                    step = step | constPool[159] | constPool[164] | index << constPool[56] & constPool[161];
                                } else if (ps != null && node == ps.rank) {
                                    int region = World.regionIndex;
                                    step = step | constPool[159] | constPool[165] | region << constPool[56] & constPool[161]
                                            | constPool[166];
                                } else {
                                    switch (node) {
                                        case 80:
                                            step = step | constPool[159] | constPool[167] | constPool[125];
                                            break;
                                        case 91:
                                            step = step | constPool[159] | constPool[163] | constPool[125];
                                            break;
                                        case 94:
                                            step = step | constPool[159] | constPool[163] | constPool[129];
                                            break;
                                        case 98: {
                                            // Cases 98, 104 and 113 pack a region number offset
                                            // from World.regionIndex rather than a fixed constant.
                                            int region = World.regionIndex + constPool[1];
                                            step = step | constPool[159] | constPool[165]
                                                    | region << constPool[56] & constPool[161];
                                            break;
                                        }
                                        case 104: {
                                            int region = World.regionIndex + constPool[1];
                                            step = step | constPool[159] | constPool[165]
                                                    | region << constPool[56] & constPool[161] | constPool[125];
                                            break;
                                        }
                                        case 105:
                                            step = step | constPool[159] | constPool[163] | constPool[166];
                                            break;
                                        case 113: {
                                            int region = World.regionIndex + constPool[33];
                                            step = step | constPool[159] | constPool[165]
                                                    | region << constPool[56] & constPool[161];
                                            break;
                                        }
                                        case 114:
                                            step = step | constPool[159] | constPool[163] | constPool[130];
                                            break;
                                        case 125:
                                            step = step | constPool[159] | constPool[163] | constPool[168];
                                            break;
                                        case 139:
                                            step = step | constPool[159] | constPool[162] | constPool[163];
                                            break;
                                        case 157:
                                            step = step | constPool[159] | constPool[163] | constPool[169];
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            steps.addElement(step);
                        }
                        // Entries were collected from the target back toward the start, so they
                        // are reversed to run from the start to the target.
                        SyncVector reversed = new SyncVector();
                        for (int i = steps.size() - constPool[32]; i >= 0; i--) {
                            reversed.addElement(steps.elementAt(i));
                        }
                        pathVec = reversed;
                        break;
                    }
                    // A linear scan picks the open, reached node with the lowest cost; every edge
                    // adds the same constPool[32], so costs count hops.
                    int minCost = constPool[132];
                    int minIdx = constPool[132];
                    for (int i = constPool[2]; i < pathData.length; i++) {
                        if (pathOpen[i] && visitCost[i] != constPool[132]
                                && (visitCost[i] < minCost || minCost == constPool[132])) {
                            minCost = visitCost[i];
                            minIdx = (short) i;
                        }
                    }
                    // No open node has been reached, so the target cannot be reached either.
                    if (minIdx == constPool[132]) {
                        pathVec = null;
                        break;
                    }
                    pathOpen[minIdx] = constPool[2] != 0;
                    boolean diag = isDiagonalNode(minIdx);
                    short[] neighbors = pathData[minIdx];
                    for (int n = constPool[2]; n < neighbors.length; n++) {
                        short neighbor = neighbors[n];
                        if (pathOpen[neighbor]) {
                            boolean isAllowedFound;
                            // While the player is enabled, some destination nodes are barred below
                            // a skillLevel threshold set for each node.
                            if (Player.getInstance().enabled) {
                                int lvl = Player.getInstance().skillLevel;
                                if ((neighbor == constPool[32] || neighbor == constPool[133] || neighbor == constPool[100])
                                        && lvl < constPool[6]) {
                                    isAllowedFound = constPool[2] != 0;
                                } else if ((neighbor == constPool[27] || neighbor == constPool[29] || neighbor == constPool[137])
                                        && lvl < constPool[63]) {
                                    isAllowedFound = constPool[2] != 0;
                                } else if (neighbor == constPool[59] && lvl < constPool[170]) {
                                    isAllowedFound = constPool[2] != 0;
                                } else if (neighbor == constPool[38] && lvl < constPool[69]) {
                                    isAllowedFound = constPool[2] != 0;
                                } else if (neighbor == constPool[63] && lvl < constPool[59]) {
                                    isAllowedFound = constPool[2] != 0;
                                } else if (neighbor == constPool[7] && lvl < constPool[4]) {
                                    isAllowedFound = constPool[2] != 0;
                                } else {
                                    isAllowedFound = constPool[32] != 0;
                                }
                            } else {
                                isAllowedFound = constPool[32] != 0;
                            }
                            // A hop from one diagonal node to another also needs skillLevel of at
                            // least constPool[34]; an edge is taken only if it lowers the
                            // neighbour's cost.
                            if (isAllowedFound
                                    && (!diag || !isDiagonalNode(neighbor) || Player.getInstance().skillLevel >= constPool[34])
                                    && (visitCost[neighbor] == constPool[132]
                                            || visitCost[neighbor] > visitCost[minIdx] + constPool[32])) {
                                visitCost[neighbor] = visitCost[minIdx] + constPool[32];
                                pathParent[neighbor] = (short) minIdx;
                            }
                        }
                    }
                    // Edges not listed in pathData are added from a diagonal node to ps.rank, and
                    // to a node picked by World.daytime.
                    if (diag && ps != null && pathOpen[ps.rank]
                            && (visitCost[ps.rank] == constPool[132] || visitCost[ps.rank] > visitCost[minIdx] + constPool[32])) {
                        visitCost[ps.rank] = visitCost[minIdx] + constPool[32];
                        pathParent[ps.rank] = (short) minIdx;
                    }
                    if (diag) {
                        short specialNode = (short) (World.daytime ? constPool[52] : constPool[120]);
                        if (visitCost[specialNode] == constPool[132]
                                || visitCost[specialNode] > visitCost[minIdx] + constPool[32]) {
                            visitCost[specialNode] = visitCost[minIdx] + constPool[32];
                            pathParent[specialNode] = (short) minIdx;
                        }
                    }
                    // When Player.routeUnlocked is set, every closed node gets an edge to node
                    // constPool[109].
                    if (Player.routeUnlocked && (visitCost[constPool[109]] == constPool[132]
                            || visitCost[constPool[109]] > visitCost[minIdx] + constPool[32])) {
                        visitCost[constPool[109]] = visitCost[minIdx] + constPool[32];
                        pathParent[constPool[109]] = (short) minIdx;
                    }
                }
            } else {
                pathVec = null;
            }
        } else {
            pathVec = null;
        }
        SyncVector path = pathVec;
        if (pathVec == null) {
            return constPool[2] != 0;
        }
        pathActive = constPool[32] != 0;
        try {
            int nextNode = currentNode;
            // Element i-1 is the packed "from" step and element i, masked by constPool[149], is
            // the next node; the loop ends when pathActive is cleared or the previous hop did not
            // arrive.
            for (int i = constPool[32]; i < path.size() && pathActive && nextNode == currentNode; i++) {
                int step = (Integer) path.elementAt(i - constPool[32]);
                nextNode = ((Integer) path.elementAt(i)).intValue() & constPool[149];
                boolean usedWaypoint = constPool[2] != 0;
                int waypointIndex = constPool[132];
                // A negative step carries packed bits, which are unpacked by shifts into three
                // fields for World.walkTo.
                if (step < 0) {
                    World.walkTo(step >> constPool[114] & constPool[86],
                            step >> constPool[56] & constPool[4],
                            step >> constPool[62] & constPool[4]);
                } else if (step >= constPool[93] && step <= constPool[109] || nextNode != constPool[109]) {
                    // Steps 0, constPool[13] and constPool[19] engage the first entity in
                    // World.entity instead of following a waypoint.
                    if (step != 0 && step != constPool[13] && step != constPool[19]) {
                        int link = constPool[132];
                        // Finds which neighbour slot of the step node leads to nextNode, since
                        // moveToWaypoint takes that slot index; if no slot matches, the walk
                        // stops.
                        for (int k = constPool[2]; k < pathData[step].length; k++) {
                            if (pathData[step][k] == nextNode) {
                                link = k;
                                break;
                            }
                        }
                        if (link == constPool[132]) {
                            return constPool[2] != 0;
                        }
                        usedWaypoint = constPool[32] != 0;
                        waypointIndex = link;
                        moveToWaypoint(link);
                    } else {
                        Creature creature;
                        if ((creature = (Creature) World.entity.elementAt(constPool[2])) != null
                                && creature.state != constPool[4]) {
                            Player.moveTo(creature.x, creature.y);
                            ((Player) Player.getInstance()).targetCreature = creature;
                            PacketSender.getInstance().sendId(creature.packetInfo.id);
                            PacketSender.getInstance().sendThreeBytes((byte) constPool[2], creature.packetInfo.id,
                                    constPool[2], constPool[2]);
                            PacketSender.getInstance().sendTargetInfo(creature.packetInfo.id, constPool[2], constPool[2]);
                        }
                    }
                } else {
                    // This branch is the hop into node constPool[109] from outside the step range;
                    // it needs the player unlocked and a message from Settings2.findMessage, whose
                    // level is sent as an item use.
                    if (Player.getInstance().lockCount > 0) {
                        return constPool[2] != 0;
                    }
                    Message message;
                    if ((message = Settings2.findMessage(constPool[171])) == null) {
                        // Before giving up without the message, it refreshes and waits a second
                        // when autoMove is on and barrier is high enough.
                        if (Player.autoMove && Player.getInstance().barrier >= constPool[27]) {
                            GameRuntime.refresh();
                            waitFor(1000L);
                            return constPool[2] != 0;
                        }
                        return constPool[2] != 0;
                    }
                    PacketSender.getInstance().sendItemUse(message.level);
                }

                long startTime = System.currentTimeMillis();
                if (currentNode != nextNode) {
                    boolean walkable;
                    // Whether the next node counts as walkable picks the wait style, and also the
                    // retry count and interval used below.
                    if (walkable = isWalkable(nextNode)) {
                        waitFrame();
                    } else {
                        waitBriefly();
                    }

                    if (usedWaypoint) {
                        int tries = constPool[2];
                        // Waypoint hops are retried: up to constPool[1] times at 1-second
                        // intervals when walkable, otherwise up to constPool[5] times at 3-second
                        // intervals.
                        int maxTries = walkable ? constPool[1] : constPool[5];
                        while (currentNode != nextNode && tries < maxTries) {
                            tries++;
                            int tick = GameState.volatileTick;
                            Thread.sleep(walkable ? 1000L : 3000L);
                            moveToWaypoint(waypointIndex);
                            if (walkable) {
                                waitFrame();
                                continue;
                            }
                            waitBriefly();
                        }
                    }

                    if (currentNode == nextNode) {
                        // After arrival, pads each hop to at least Settings2.timeoutMs, e.g. 2000
                        // ms with 1200 ms elapsed sleeps 800 ms.
                        long elapsed = System.currentTimeMillis() - startTime;
                        long remaining;
                        if ((remaining = Settings2.timeoutMs - elapsed) > 0L) {
                            Thread.sleep(remaining);
                        }
                    }
                } else {
                    // The node already matches, so a short pause stands in for the move.
                    Thread.sleep(100L);
                }
            }
        } catch (Exception e) {
            return constPool[2] != 0;
        }
        pathActive = constPool[2] != 0;
        // Success depends only on the player ending at the target, so a walk that stopped early
        // reports failure even though a route was found.
        if (currentNode == targetNode) {
            return constPool[32] != 0;
        }
        return constPool[2] != 0;
    }
}
