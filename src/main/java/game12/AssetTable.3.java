package game12;

import javax.microedition.lcdui.Image;

/**
 * All state here is static and shared by the tile flags, image loading, the pause lock and the
 * route search.
 */
public final class AssetTable
{
    public static int pixelWidth, pixelHeight, mapWidth2;

    // tileSize: pixels per tile
    public static byte tileSize, mode;
    public static TileSet currentLevel;
    public static TileSet secondaryRegion;

    public static boolean paused;

    /** Target node of the last route request */
    public static int gameState;
    /**
     * This is the node the player is at: the route starts here, and the walk compares against it.
     */
    public static short animState;

    public static boolean routeActive;

    /** Shortest known distance per node during the route search */
    private static int[] counters;
    /**
     * There is one flag int per tile, row-major with mapWidth2 tiles per row.
     */
    public static int[] cellFlags;
    /**
     * neighbors[n] lists the nodes one step from n. A position in this list is what moveToNode
     * receives.
     */
    private static short[][] neighbors;
    /** Previous node per node on the computed route */
    private static short[] frameData;
    /** True for nodes the route search has not visited yet */
    private static boolean[] visited;
    private static Image[] pageImages;
    private static Image[] backgroundImages;

    private static String  debugText;

    private static String  resourceNameB;

    private static String  hintText;

    private static int guardValue;

    /**
     * wakeThread notifies waiters on this monitor.
     */
    private static Object lock;
    private static int[] constants;

    public static final void clearTileFlag(int x, int y, int flag) {
        // Never true
        if (guardValue != guardValue) {
            int copy = guardValue;
        }
        // The index is row-major. For example, with tileSize 16 and mapWidth2 40, pixel (35, 50)
        // is row 3, column 2, index 122. Pixels outside the map index outside cellFlags. The mask
        // comes from the constants table, not from flag.
        cellFlags[y / tileSize * mapWidth2 + x / tileSize] &= constants[153];
    }

    public static final void setTileFlag(int x, int y, int flag) {
        if (guardValue != guardValue) {
            int copy = guardValue;
        }
        // This uses the same cell index as clearTileFlag, and the mask again comes from the
        // constants table rather than flag.
        cellFlags[y / tileSize * mapWidth2 + x / tileSize] |= constants[143];
    }

    /**
     * Rows are scanned outermost, stepping down from startY, and columns step from startX in
     * direction stepX by the same constant. The first flagged cell wins and is written to closest.
     * Rows outside the map and columns near either edge are skipped.
     */
    private static boolean findFreeCell(int startX, int startY, int stepX, int[] closest) {
        if (guardValue != guardValue) {
            int copy = guardValue;
        }
        for (int row = constants[2]; row < constants[33]; row++) {
            int py = startY + row * constants[114];
            if (py >= 0 && py < pixelHeight) {
                int px;
                for (int col = constants[2]; col < constants[5]; col++) {
                    px = startX + stepX * col * constants[114];
                    if (px > constants[114] && px < pixelWidth - constants[114]) {
                        if (cellHasFlag(px, py, constants[1])) {
                            closest[constants[2]] = px;
                            closest[constants[32]] = py;
                            return constants[32] != 0;
                        }
                    }
                }
            }
        }
        return constants[2] != 0;
    }

    public static void loadImages() {
        if (guardValue != guardValue) {
            int copy = guardValue;
        }
        // File names are prefix + index + suffix. Slots below constants[32] are not loaded.
        for (int i = constants[32]; i < pageImages.length; i++) {
            pageImages[i] = GameView.loadImage(new StringBuilder(debugText).append(i).append(hintText).toString());
            backgroundImages[i] = GameView.loadImage(new StringBuilder(resourceNameB).append(i).append(hintText).toString());
        }
    }

    public static void wakeThread() {
        if (guardValue != guardValue) {
            int copy = guardValue;
        }
        // The flag is cleared before notifyAll so a woken waiter sees it cleared. notifyAll needs
        // the lock's monitor held.
        if (paused) {
            paused = constants[2] != 0;
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    /**
     * y is snapped first. The point itself is tried, then findOpenTile in two directions, then
     * findFreeCell from one step above in two directions. The first success fills target.
     */
    public static boolean findTarget(int x, int y, int[] target) {
        if (guardValue != guardValue) {
            int copy = guardValue;
        }
        y = snapToGrid(y);
        if (cellHasFlag(x, y, constants[1])) {
            target[constants[2]] = x;
            target[constants[32]] = y;
            return constants[32] != 0;
        }
        if (findOpenTile(x, y, constants[32], target)) {
            return constants[32] != 0;
        }
        if (findOpenTile(x, y, constants[132], target)) {
            return constants[32] != 0;
        }
        if (findFreeCell(x, y - constants[114], constants[132], target)) {
            return constants[32] != 0;
        }
        if (findFreeCell(x, y - constants[114], constants[32], target)) {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }

    public static boolean isBridgeTile(int nodeId) {
        if (guardValue != guardValue) {
            int copy = guardValue;
        }
        // This is true only for these three node ids.
        if (nodeId != constants[32] && nodeId != constants[133] && nodeId != constants[100]) {
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }

    /**
     * Calculates a route between the current node and targetNode
     * using Dijkstra's shortest-path algorithm, then walks along it.
     *
     * @param targetNode - Target node to go to.
     * @return True if the target node was reached, otherwise false.
     */
    public static boolean computeRoute(int targetNode)
    {
        if (guardValue != guardValue)
        {
            int copy = guardValue;
        }

        // Start position
        short S = animState;

        // The requested target is recorded even when the search fails.
        gameState = targetNode;

        SyncVector path;

        // Both nodes must be valid indices and the start must have at least one edge. Otherwise no
        // search runs.
        if (S >= 0
                && S < neighbors.length
                && targetNode >= 0
                && targetNode < neighbors.length
                && neighbors[S].length > 0)
        {
            // The previous node of each node on the path
            short[] P = frameData;

            // The graph
            short[][] G = neighbors;

            // Unknown distance
            final int U = constants[132];

            // Unvisited set
            final boolean[] Q = visited;

            // Shortest distances
            final int[] D = counters;

            // This may be null. Its maxLength is used as a node id reachable from any bridge node.
            ItemInfo weaponInfoS = Actor.findById(constants[2]);

            // Set distances to unknown
            for (int i = constants[2]; i < Q.length; ++i)
            {
                // Unvisited node
                Q[i] = constants[32] != 0;

                // Distance unknown
                D[i] = U;

                // No previous node in path
                P[i] = (short) U;
            }

            // Distance from source to source is zero
            D[S] = constants[2];

            // This is Dijkstra with a linear scan for the minimum, so it costs O(n²) in the node
            // count. Every edge costs one, so D ends up as a hop count. The loop ends only when
            // the target is visited or no reachable unvisited node remains.
            while (true)
            {
                // Target visited: build the path back from the target
                if (!Q[targetNode])
                {
                    SyncVector reversed = new SyncVector();
                    reversed.addElement(targetNode);
                    // The back-walk relies on every node on the chain having P set. P[S] stays U,
                    // which is why the loop stops at S.
                    for (int node = targetNode; node != S; node = P[node])
                    {
                        // Each step holds the previous node; high bits describe the kind of move
                        int step;
                        // Each step starts as the previous node id, and the flag bits ORed in
                        // describe the move into node. The walk later treats a negative step as a
                        // portal and recovers node ids with the constants[149] mask, so node ids
                        // must fit inside that mask.
                        if (isBonusTile(step = P[node]))
                        {
                            if (isBonusTile(node) && node != constants[109])
                            {
                                int level = constants[32];
                                if (node == constants[27])
                                {
                                    level = constants[32];
                                } else if (node == constants[63])
                                {
                                    level = constants[1];
                                } else if (node == constants[44])
                                {
                                    level = constants[33];
                                } else if (node == constants[29])
                                {
                                    level = constants[3];
                                } else if (node == constants[59])
                                {
                                    level = constants[5];
                                } else if (node == constants[38])
                                {
                                    level = constants[6];
                                } else if (node == constants[137])
                                {
                                    level = constants[7];
                                }
                                // Java precedence makes this step | a | b | ((level <<
                                // constants[56]) & constants[161]), because << binds tighter than
                                // &, and & binds tighter than |. The masked level therefore cannot
                                // spill into the other flag bits.
                                step = step | constants[159] | constants[160] | level << constants[56] & constants[161];
                            } else if (node == constants[110])
                            {
                                step = step | constants[159] | constants[162] | constants[163];
                            }
                        } else if (isBridgeTile(step))
                        {
                            if (isBridgeTile(node))
                            {
                                int level = constants[2];
                                if (node == constants[32])
                                {
                                    level = constants[2];
                                } else if (node == constants[133])
                                {
                                    level = constants[32];
                                } else if (node == constants[100])
                                {
                                    level = constants[1];
                                }
                                step = step | constants[159] | constants[164] | level << constants[56] & constants[161];
                            } else if (weaponInfoS != null && node == weaponInfoS.maxLength)
                            {
                                // The stage is read while the path is built, not when the move is
                                // made.
                                int stage = World.stage;
                                step = step | constants[159] | constants[165] | stage << constants[56] & constants[161]
                                        | constants[166];
                            } else
                            {
                                // These case labels compare against literal node ids rather than
                                // the constants table.
                                switch (node)
                                {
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
                                        int stage = World.stage + constants[1];
                                        step = step | constants[159] | constants[165]
                                                | stage << constants[56] & constants[161];
                                        break;
                                    }
                                    case 104:
                                    {
                                        int stage = World.stage + constants[1];
                                        step = step | constants[159] | constants[165]
                                                | stage << constants[56] & constants[161] | constants[125];
                                        break;
                                    }
                                    case 105:
                                        step = step | constants[159] | constants[163] | constants[166];
                                        break;
                                    case 113:
                                    {
                                        int stage = World.stage + constants[33];
                                        step = step | constants[159] | constants[165]
                                                | stage << constants[56] & constants[161];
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

                    // Put the steps in walking order
                    SyncVector ordered = new SyncVector();
                    // Reversing puts the source's step first and the plain target id last. Each
                    // element's flags therefore describe the move to the element after it.
                    for (int i = reversed.size() - constants[32]; i >= 0; i--)
                    {
                        ordered.addElement(reversed.elementAt(i));
                    }
                    path = ordered;
                    break;
                }

                // Keep track of node with the shortest distance so far
                int minimum = U;
                int current = U;

                // Loop through unvisited nodes
                for (int i = constants[2]; i < G.length; i++)
                {
                    // The D[i] != U test skips nodes not yet reached, and minimum == U accepts the
                    // first candidate. On equal distances the lowest index wins.
                    if (Q[i] && D[i] != U && (D[i] < minimum || minimum == U))
                    {
                        minimum = D[i];
                        current = (short) i;
                    }
                }

                // Target is not reachable from source
                if (current == U)
                {
                    path = null;
                    break;
                }

                // Mark node visited
                Q[current] = constants[2] != 0;
                boolean bridge = isBridgeTile(current);
                short[] edges = G[current];

                // Loop through neighbouring unvisited nodes
                for (int i = constants[2]; i < edges.length; i++)
                {
                    short k = edges[i];

                    // Check neighbour is unvisited
                    if (Q[k])
                    {
                        boolean activeDistance;
                        // Token minimums only apply when the local player's useAltFont is set.
                        // Otherwise every unvisited neighbour may be relaxed.
                        if (Actor.getLocalPlayer().useAltFont)
                        {
                            int tokenCount = Actor.getLocalPlayer().tokenCount;

                            // Some nodes need a minimum token count
                            if ((k == constants[32] || k == constants[133] || k == constants[100]) && tokenCount < constants[6])
                            {
                                activeDistance = constants[2] != 0;
                            } else if ((k == constants[27] || k == constants[29] || k == constants[137]) && tokenCount < constants[63])
                            {
                                activeDistance = constants[2] != 0;
                            } else if (k == constants[59] && tokenCount < constants[170])
                            {
                                activeDistance = constants[2] != 0;
                            } else if (k == constants[38] && tokenCount < constants[69])
                            {
                                activeDistance = constants[2] != 0;
                            } else if (k == constants[63] && tokenCount < constants[59])
                            {
                                activeDistance = constants[2] != 0;
                            } else if (k == constants[7] && tokenCount < constants[4])
                            {
                                activeDistance = constants[2] != 0;
                            } else
                            {
                                activeDistance = constants[32] != 0;
                            }
                        } else
                        {
                            activeDistance = constants[32] != 0;
                        }

                        if (activeDistance)
                        {
                            // A move between two bridge nodes also needs at least constants[34]
                            // tokens, whatever useAltFont says.
                            if (bridge && isBridgeTile(k))
                            {
                                if (Actor.getLocalPlayer().tokenCount < constants[34])
                                    activeDistance = constants[2] != 0;
                            }
                        }

                        // New possible distance
                        if (activeDistance &&
                                (D[k] == U || D[k] > D[current] + constants[32]))
                        {
                            D[k] = D[current] + constants[32];
                            P[k] = (short) current;
                        }
                    }
                }

                // This is an extra edge from any bridge node to weaponInfoS.maxLength that is not
                // in neighbors and skips the token checks.
                if (
                        bridge

                        && weaponInfoS != null

                        // End tile not visited yet
                        && Q[weaponInfoS.maxLength]

                        // Not seen yet, or shorter than the known distance
                        && (D[weaponInfoS.maxLength] == U || D[weaponInfoS.maxLength] > D[current] + constants[32])
                )
                {
                    D[weaponInfoS.maxLength] = D[current] + constants[32];
                    P[weaponInfoS.maxLength] = (short) current;
                }

                // From a bridge the exit node can be reached directly
                if (bridge)
                {
                    // No visited check is needed here: a node visited earlier has a distance no
                    // larger than D[current], so the comparison below never changes it.
                    final short lastCellmcp = (short) (World.altExit ? constants[52] : constants[120]);
                    if (D[lastCellmcp] == U || D[lastCellmcp] > D[current] + constants[32])
                    {
                        D[lastCellmcp] = D[current] + constants[32];
                        P[lastCellmcp] = (short) current;
                    }
                }

                // When the flag is set, this end node is reachable from every node
                if (Actor.flagR &&
                        (D[constants[109]] == U || D[constants[109]] > D[current] + constants[32]))
                {
                    D[constants[109]] = D[current] + constants[32];
                    P[constants[109]] = (short) (current);
                }
            }
        } else
        {
            path = null;
        }

        SyncVector found = path;
        if (path == null)
        {
            // Failure
            return constants[2] != 0;
        }

        // routeActive is set only once a path exists. An invalid start or an unreachable target
        // returns false without touching it.
        routeActive = constants[32] != 0;
        try
        {
            // Start from source node
            int lastNode = animState;

            // Counting starts at 1 because each pass reads the previous element as from. The walk
            // stops when routeActive is cleared elsewhere or when animState no longer matches the
            // node last moved to.
            for (int i = constants[32];
                 i < found.size() && routeActive && lastNode == animState;
                 ++i)
            {
                // Step data of the node to move from
                int from = ((Integer) found.elementAt(i - constants[32])).intValue();

                // Node to move to
                lastNode = ((Integer) found.elementAt(i)).intValue() & constants[149];

                // No extra move wait by default
                boolean mcpExtraWait = constants[2] != 0;

                int j = constants[132];

                // A negative step is handled as a portal: x, y and a third value are unpacked from
                // its bit fields and passed to World.teleport.
                if (from < 0)
                {
                    int pX = (from >> constants[114]) & constants[86];
                    int pY = (from >> constants[56]) & constants[4];

                    // this is portal.
                    World.teleport(pX, pY, (from >> constants[62]) & constants[4]);
                } else if (from >= constants[93] && from <= constants[109] || lastNode != constants[109])
                {
                    // Here from is a plain node id. The move is sent as the position of lastNode
                    // within neighbors[from], which is what moveToNode expects.
                    if (from != 0 && from != constants[13] && from != constants[19])
                    {
                        // Find the index of the next node among the neighbours of the current one
                        int index = constants[132];
                        for (int k = constants[2]; k < neighbors[from].length; ++k)
                        {
                            if (neighbors[from][k] == lastNode)
                            {
                                index = k;
                                break;
                            }
                        }

                        // Check the next node is a neighbour
                        if (index == constants[132])
                        {
                            // Failure
                            return constants[2] != 0;
                        }

                        mcpExtraWait = constants[32] != 0;
                        j = index;
                        moveToNode(index);
                    } else
                    {
                        // This branch only looks at the first crate. An empty crates vector
                        // throws, the catch turns that into false, and a crate whose state equals
                        // constants[4] is skipped.
                        Piece crate;
                        if ((crate = (Piece) World.crates.elementAt(constants[2])) != null
                                && crate.state != constants[4])
                        {
                            Actor.moveTo(crate.posX, crate.posY);

                            ((Actor) Actor.getLocalPlayer()).sprite = crate;

                            NetSender.getInstance().claimItem(crate.def.id);

                            NetSender.getInstance().sendPickup((byte) constants[2], crate.def.id,
                                    constants[2], constants[2]);

                            NetSender.getInstance().sendUpdate(crate.def.id,
                                    constants[2], constants[2]);
                        }
                    }
                } else
                {
                    // This branch handles moves into node constants[109] from outside the
                    // constants[93]..constants[109] range. The walk aborts when the player's
                    // direction is positive or when Notifier has no matching item.
                    if (Actor.getLocalPlayer().direction > 0)
                    {
                        return constants[2] != 0;
                    }

                    Track track;
                    if ((track = Notifier.findItem(constants[171])) == null)
                    {
                        if (Actor.flyFallback && Actor.getLocalPlayer().baseRow >= constants[27])
                        {
                            EntityManager.refreshEntities();
                            // This waits before reporting failure.
                            pauseFor(1000L);
                            return constants[2] != 0;
                        }

                        return constants[2] != 0;
                    }
                    NetSender.getInstance().useItem(track.index);
                }

                // Milliseconds at the start of the move
                long startMs = System.currentTimeMillis();

                // When already on lastNode, the loop only sleeps 100 ms before the next step.
                if (animState != lastNode)
                {
                    boolean mcp = isMovementKey(lastNode);

                    if (mcp)
                    {
                        pauseWait();
                    } else
                    {
                        pauseBriefly();
                    }

                    // Retry the move a few times while the node has not changed
                    if (mcpExtraWait)
                    {
                        int count = constants[2];
                        // Retries only happen for neighbour moves. With mcp set there are up to
                        // constants[1] retries 1 s apart; otherwise up to constants[5] retries 3 s
                        // apart.
                        int max = mcp ? constants[1] : constants[5];
                        while (animState != lastNode && count < max)
                        {
                            ++count;

                            int randomValue = GameView.randomValue;

                            // An InterruptedException from sleep is caught below, and the route
                            // then returns false.
                            Thread.sleep(mcp ? 1000L : 3000L);

                            moveToNode(j);
                            if (mcp)
                            {
                                pauseWait();
                                continue;
                            }
                            pauseBriefly();
                        }
                    }

                    // Wait out the rest of the move time
                    if (animState == lastNode)
                    {
                        // This pads the whole move to Notifier.moveDelay ms. For example, with
                        // moveDelay 1500 and 400 ms elapsed it sleeps 1100 ms, and it skips the
                        // sleep once the delay is already exceeded.
                        long elapsedMs = System.currentTimeMillis() - startMs;
                        long waitMs;
                        if ((waitMs = Notifier.moveDelay - elapsedMs) > 0L)
                        {
                            Thread.sleep(waitMs);
                        }
                    }
                } else
                {
                    Thread.sleep(100L);
                }
            }
        } catch (Exception e)
        {
            // Failure at this stage
            return constants[2] != 0;
        }

        // routeActive is cleared only on this normal exit, not on the early returns inside the
        // walk.
        routeActive = constants[2] != 0;
        // Success is judged by the final position, not by reaching the end of the path, since the
        // walk can stop early.
        return animState == targetNode;
    }
}
