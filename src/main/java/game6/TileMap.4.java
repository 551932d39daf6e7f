package game6;

import javax.microedition.lcdui.Image;

public final class TileMap {
    private static String framePrefix;
    private static String altFramePrefix;
    private static String dialogLabel;
    public static byte tileSize;
    private static Image[] cachedImages;
    private static Image[] tileImages;
    public static short animState;
    public static StringCache navigationB;
    public static StringCache camera;
    public static boolean searching;
    private static int[] distances;
    private static short[] previousNode;
    private static int[] constants;
    private static boolean[] enabledFlags;
    private static short[][] adjacency;
    public static int configIndex;
    private static Object lock;
    public static byte pathSpeed;
    public static boolean frameWaiting;
    public static int pixelWidth;
    public static int pixelHeight;
    public static int mapWidth;
    public static int[] tileFlags;
    private static int guard;

    public static final void clearTileFlag(int x, int y, int flag) {
        if (guard != guard) {
            int unused = guard;
        }
        // Pixel coordinates map to a row-major cell index: y / tileSize * mapWidth + x / tileSize.
        // With tileSize 16 and mapWidth 20, pixel (40, 35) is cell 2 * 20 + 2 = 42. A negative or
        // off-map coordinate indexes outside tileFlags.
        tileFlags[y / tileSize * mapWidth + x / tileSize] &= constants[153];
    }

    public static final void setTileFlag(int x, int y, int flag) {
        if (guard != guard) {
            int unused = guard;
        }
        // The cell index is computed the same way as in clearTileFlag, so both methods always
        // touch the same cell for the same pixel.
        tileFlags[y / tileSize * mapWidth + x / tileSize] |= constants[143];
    }

    /**
     * Scans row offsets from y and, within each row, columns in the given direction. Cells within
     * one step of the left or right edge are skipped. On a match, out receives the cell's x and y
     * and the method returns true.
     */
    private static boolean findFreeTileNear(int x, int y, int direction, int[] out) {
        if (guard != guard) {
            int unused = guard;
        }
        for (int row = constants[2]; row < constants[33]; row++) {
            int cellY;
            if ((cellY = y + row * constants[114]) >= 0 && cellY < pixelHeight) {
                for (int step = constants[2]; step < constants[5]; step++) {
                    int cellX;
                    if ((cellX = x + direction * step * constants[114]) > constants[114]
                            && cellX < pixelWidth - constants[114]
                            && hasTileFlag(cellX, cellY, constants[1])) {
                        out[constants[2]] = cellX;
                        out[constants[32]] = cellY;
                        return constants[32] != 0;
                    }
                }
            }
        }
        return constants[2] != 0;
    }

    public static void loadFrameImages() {
        if (guard != guard) {
            int unused = guard;
        }
        // Both arrays are filled in step, so tileImages must be at least as long as cachedImages.
        // The file name is the prefix, then the index, then dialogLabel.
        for (int i = constants[32]; i < cachedImages.length; i++) {
            cachedImages[i] = GameCanvas.loadImage(framePrefix + i + dialogLabel);
            tileImages[i] = GameCanvas.loadImage(altFramePrefix + i + dialogLabel);
        }
    }

    public static void stopWorker() {
        if (guard != guard) {
            int unused = guard;
        }
        if (frameWaiting) {
            // The flag is cleared before notifyAll, so a woken waiter sees it already cleared.
            // notifyAll must run while holding lock.
            frameWaiting = constants[2] != 0;
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    /**
     * Tries, in order: the snapped position itself, findFreeCell in one direction and then the
     * other, then findFreeTileNear one scan step above in both directions. The first hit fills
     * out.
     */
    public static boolean findFreeTile(int x, int y, int[] out) {
        if (guard != guard) {
            int unused = guard;
        }
        int snappedY = snapToTile(y);
        if (hasTileFlag(x, snappedY, constants[1])) {
            out[constants[2]] = x;
            out[constants[32]] = snappedY;
            return constants[32] != 0;
        }
        if (findFreeCell(x, snappedY, constants[32], out)) {
            return constants[32] != 0;
        }
        if (findFreeCell(x, snappedY, constants[132], out)) {
            return constants[32] != 0;
        }
        if (findFreeTileNear(x, snappedY - constants[114], constants[132], out)) {
            return constants[32] != 0;
        }
        if (findFreeTileNear(x, snappedY - constants[114], constants[32], out)) {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }

    public static boolean isGateTile(int node) {
        if (guard != guard) {
            int unused = guard;
        }
        // Only these three node ids count as gates.
        if (node != constants[32] && node != constants[133] && node != constants[100]) {
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }

    // Finds the shortest route from the current node to the target over the adjacency graph,
    // then walks it step by step until the target is reached or the walk is cancelled.
    public static boolean navigateTo(int target) {
        if (guard != guard) {
            int unused = guard;
        }
        // configIndex records the target even when no path is found.
        short start = animState;
        configIndex = target;
        short from = start;
        SyncedList path;
        // An out-of-range start or target, or a start with no neighbours, yields no path. The
        // method then returns false without setting searching.
        if (start >= 0 && start < adjacency.length && target >= 0 && target < adjacency.length) {
            if (adjacency[start].length > 0) {
                // The link is looked up once before the search. When it is null, the edges and
                // flags that depend on it are skipped.
                NodeLink link = Unit.findWithId(constants[2]);
                // Every node starts unsettled, with the sentinel as its distance and predecessor.
                for (int i = constants[2]; i < enabledFlags.length; i++) {
                    enabledFlags[i] = constants[32] != 0;
                    distances[i] = constants[132];
                    previousNode[i] = (short) constants[132];
                }
                distances[start] = constants[2];
                while (true) {
                    if (!enabledFlags[target]) {
                        // Collect the route backwards; each entry may carry transition flags in its high bits.
                        SyncedList backward = new SyncedList();
                        backward.addElement(target);
                        for (int node = target; node != from; node = previousNode[node]) {
                            int step = previousNode[node];
                            if (isHazardTile(step)) {
                                if (isHazardTile(node) && node != constants[109]) {
                                    int level = constants[32];
                                    if (node == constants[27]) {
                                        level = constants[32];
                                    } else if (node == constants[63]) {
                                        level = constants[1];
                                    } else if (node == constants[44]) {
                                        level = constants[33];
                                    } else if (node == constants[29]) {
                                        level = constants[3];
                                    } else if (node == constants[59]) {
                                        level = constants[5];
                                    } else if (node == constants[38]) {
                                        level = constants[6];
                                    } else if (node == constants[137]) {
                                        level = constants[7];
                                    }
                                    // Shift binds tighter than &, and & binds tighter than |, so
                                    // this is (level << constants[56]) & constants[161], OR-ed
                                    // into the node. The walk later recovers the field with the
                                    // matching shift and mask.
                                    step = step | constants[159] | constants[160] | level << constants[56] & constants[161];
                                } else if (node == constants[110]) {
                                    step = step | constants[159] | constants[162] | constants[163];
                                }
                            } else if (isGateTile(step)) {
                                if (isGateTile(node)) {
                                    int level = constants[2];
                                    if (node == constants[32]) {
                                        level = constants[2];
                                    } else if (node == constants[133]) {
                                        level = constants[32];
                                    } else if (node == constants[100]) {
                                        level = constants[1];
                                    }
                                    step = step | constants[159] | constants[164] | level << constants[56] & constants[161];
                                } else if (link != null && node == link.maxValue) {
                                    // hazardLevel is read while the route is built, not when the
                                    // step is walked.
                                    int hazardLevel = GameState.hazardLevel;
                                    step = step | constants[159] | constants[165]
                                            | hazardLevel << constants[56] & constants[161] | constants[166];
                                } else {
                                    switch (node) {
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
                                                int level = GameState.hazardLevel + constants[1];
                                                step = step | constants[159] | constants[165]
                                                        | level << constants[56] & constants[161];
                                                break;
                                            }
                                        case 104:
                                            {
                                                int level = GameState.hazardLevel + constants[1];
                                                step = step | constants[159] | constants[165]
                                                        | level << constants[56] & constants[161] | constants[125];
                                                break;
                                            }
                                        case 105:
                                            step = step | constants[159] | constants[163] | constants[166];
                                            break;
                                        case 113:
                                            {
                                                int level = GameState.hazardLevel + constants[33];
                                                step = step | constants[159] | constants[165]
                                                        | level << constants[56] & constants[161];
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
                            backward.addElement(step);
                        }
                        SyncedList forward = new SyncedList();
                        // The backward list runs target first and start last, so it is copied in
                        // reverse. Each entry then carries the flags for the move out of it toward
                        // the next entry.
                        for (int i = backward.size() - constants[32]; i >= 0; i--) {
                            forward.addElement(backward.elementAt(i));
                        }
                        path = forward;
                        break;
                    }
                    // This linear scan picks the unsettled node with the smallest known distance,
                    // so each round costs O(nodes). The sentinel marks a node not yet reached and
                    // is never chosen.
                    int bestDistance = constants[132];
                    int best = constants[132];
                    for (int node = constants[2]; node < adjacency.length; node++) {
                        if (enabledFlags[node] && distances[node] != constants[132]
                                && (distances[node] < bestDistance || bestDistance == constants[132])) {
                            bestDistance = distances[node];
                            best = (short) node;
                        }
                    }
                    // The only unsettled nodes left are unreachable, so the target cannot be
                    // reached and no path is produced.
                    if (best == constants[132]) {
                        path = null;
                        break;
                    }
                    // The node is marked settled before relaxing. Its distance is final, and the
                    // enabledFlags test below keeps it from being updated again.
                    enabledFlags[best] = constants[2] != 0;
                    boolean gate = isGateTile(best);
                    short[] neighbours = adjacency[best];
                    for (int k = constants[2]; k < neighbours.length; k++) {
                        short neighbour = neighbours[k];
                        if (enabledFlags[neighbour]) {
                            int passable;
                            // When the unit is boosted, some neighbours are skipped while
                            // remainingSteps is below a per-node threshold. They can still be
                            // reached through the extra edges below.
                            if (Unit.instance().boosted) {
                                int remaining = Unit.instance().remainingSteps;
                                if ((neighbour == constants[32] || neighbour == constants[133] || neighbour == constants[100])
                                        && remaining < constants[6]) {
                                    passable = constants[2];
                                } else if ((neighbour == constants[27] || neighbour == constants[29] || neighbour == constants[137])
                                        && remaining < constants[63]) {
                                    passable = constants[2];
                                } else if (neighbour == constants[59] && remaining < constants[170]) {
                                    passable = constants[2];
                                } else if (neighbour == constants[38] && remaining < constants[69]) {
                                    passable = constants[2];
                                } else if (neighbour == constants[63] && remaining < constants[59]) {
                                    passable = constants[2];
                                } else if (neighbour == constants[7] && remaining < constants[4]) {
                                    passable = constants[2];
                                } else {
                                    passable = constants[32];
                                }
                            } else {
                                passable = constants[32];
                            }
                            // Every edge costs 1. A move between two gate nodes is taken only when
                            // remainingSteps meets the threshold.
                            if (passable != 0 && (!gate || !isGateTile(neighbour) || Unit.instance().remainingSteps >= constants[34])
                                    && (distances[neighbour] == constants[132] || distances[neighbour] > distances[best] + constants[32])) {
                                // This local shares the static array; it only shortens the name.
                                int[] distances = TileMap.distances;
                                distances[neighbour] = distances[best] + constants[32];
                                previousNode[neighbour] = (short) best;
                            }
                        }
                    }
                    // A gate node also has an implicit edge to the node held by link, when link
                    // exists.
                    if (gate && link != null && enabledFlags[link.maxValue]
                            && (distances[link.maxValue] == constants[132] || distances[link.maxValue] > distances[best] + constants[32])) {
                        distances[link.maxValue] = distances[best] + constants[32];
                        previousNode[link.maxValue] = (short) best;
                    }
                    if (gate) {
                        // A gate also links to one of two exit nodes, chosen by
                        // GameState.mirrored.
                        short exit = (short) (GameState.mirrored ? constants[52] : constants[120]);
                        if (distances[exit] == constants[132] || distances[exit] > distances[best] + constants[32]) {
                            int[] distances = TileMap.distances;
                            distances[exit] = distances[best] + constants[32];
                            previousNode[exit] = (short) best;
                        }
                    }
                    // While featureREnabled is set, node constants[109] counts as adjacent to
                    // every settled node.
                    if (Unit.featureREnabled && (distances[constants[109]] == constants[132]
                            || distances[constants[109]] > distances[best] + constants[32])) {
                        distances[constants[109]] = distances[best] + constants[32];
                        previousNode[constants[109]] = (short) best;
                    }
                }
            } else {
                path = null;
            }
        } else {
            path = null;
        }
        SyncedList route = path;
        if (path == null) {
            return constants[2] != 0;
        }
        searching = constants[32] != 0;
        finished: {
            aborted: {
                try {
                    int node = animState;
                    // The walk continues only while searching stays set and each step has actually
                    // reached the expected node. Any drift ends the loop, and the result then
                    // depends on whether animState equals target.
                    for (int k = constants[32]; k < route.size() && searching && node == animState; k++) {
                        int previous = (Integer) route.elementAt(k - constants[32]);
                        // The mask strips the transition flags so node is a plain index into the
                        // graph arrays.
                        node = ((Integer) route.elementAt(k)).intValue() & constants[149];
                        int waitForMove = constants[2];
                        int exitDirection = constants[132];
                        // Only flagged entries are negative. Their packed fields are decoded and
                        // handed to applyEvent instead of making a move.
                        if (previous < 0) {
                            GameState.applyEvent(previous >> constants[114] & constants[86],
                                    previous >> constants[56] & constants[4],
                                    previous >> constants[62] & constants[4]);
                        } else if (previous >= constants[93] && previous <= constants[109] || node != constants[109]) {
                            // For an ordinary move, the exit direction is the position of node in
                            // the adjacency list of previous. If node is not listed there, the
                            // walk stops with false.
                            if (previous != 0 && previous != constants[13] && previous != constants[19]) {
                                int exitIndex = constants[132];
                                for (int e = constants[2]; e < adjacency[previous].length; e++) {
                                    if (adjacency[previous][e] == node) {
                                        exitIndex = e;
                                        break;
                                    }
                                }
                                if (exitIndex == constants[132]) {
                                    return constants[2] != 0;
                                }
                                waitForMove = constants[32];
                                exitDirection = exitIndex;
                                moveCursorTo(exitIndex);
                            } else {
                                // At these nodes the walk makes no move. It targets the first
                                // entry of unitList and sends the three requests, unless that
                                // entry is null or its actionState equals constants[4].
                                MobSprite sprite;
                                if ((sprite = (MobSprite) GameState.unitList.elementAt(constants[2])) != null
                                        && sprite.actionState != constants[4]) {
                                    Unit.moveTo(sprite.posX, sprite.posY);
                                    ((Unit) Unit.instance()).skin = sprite;
                                    PacketSender.getInstance().sendIdRequest(sprite.type.spriteId);
                                    PacketSender.getInstance().sendFourBytes((byte) constants[2], sprite.type.spriteId, constants[2], constants[2]);
                                    PacketSender.getInstance().sendThreeBytes(sprite.type.spriteId, constants[2], constants[2]);
                                }
                            }
                        } else {
                            // A non-zero pendingCount stops the walk with false.
                            if (Unit.instance().pendingCount > 0) {
                                return constants[2] != 0;
                            }
                            Unit2 unit;
                            if ((unit = Settings.findUnit(constants[171])) == null) {
                                // With no unit found, the walk either refreshes, waits up to a
                                // second and returns false, or leaves through the aborted block,
                                // which also returns false.
                                if (Unit.canWait && Unit.instance().baseY >= constants[27]) {
                                    GameEngine.refreshEntries();
                                    waitTimeout(1000L);
                                    return constants[2] != 0;
                                }
                                break aborted;
                            }
                            PacketSender.getInstance().sendByteRequestG(unit.slot);
                        }
                        long startTime = System.currentTimeMillis();
                        if (animState != node) {
                            boolean plain;
                            if (plain = isPlainKey(node)) {
                                pauseBriefly2();
                            } else {
                                pauseBriefly();
                            }
                            // The move is retried up to maxTries times, sleeping 1 s between tries
                            // for plain keys and 3 s otherwise.
                            if (waitForMove != 0) {
                                int tries = constants[2];
                                int maxTries = plain ? constants[1] : constants[5];
                                while (animState != node && tries < maxTries) {
                                    tries++;
                                    int frame = GameCanvas.frameCounter;
                                    Thread.sleep(plain ? 1000L : 3000L);
                                    moveCursorTo(exitDirection);
                                    if (plain) {
                                        pauseBriefly2();
                                        continue;
                                    }
                                    pauseBriefly();
                                }
                            }
                            // Each successful step is padded to Settings.frameDelay. With a
                            // frameDelay of 2000 and 700 ms elapsed, the walk sleeps 1300 ms more.
                            if (animState == node) {
                                long elapsed = System.currentTimeMillis() - startTime;
                                long remaining;
                                if ((remaining = Settings.frameDelay - elapsed) > 0L) {
                                    Thread.sleep(remaining);
                                }
                            }
                        } else {
                            Thread.sleep(100L);
                        }
                    }
                    break finished;
                } catch (Exception e) {
                    return constants[2] != 0;
                }
            }
            return constants[2] != 0;
        }
        // This point is reached only after the loop ends without an early return.
        searching = constants[2] != 0;
        if (animState == target) {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }
}
