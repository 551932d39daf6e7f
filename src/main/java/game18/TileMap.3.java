/*
 * Keeps a per-tile flag grid and a graph of linked maps, finds a free tile near a point, and moves
 * the local player across maps along a shortest route. Tile flags hold one int per tile in
 * row-major order, and findFreeTile tries the spot itself, then its row, then nearby rows.
 * travelTo runs a shortest-hop search over mapLinks in the shared scratch arrays distances,
 * previousMap and unvisited, then tags each hop with how to leave its map. It then walks the hops,
 * using exits, teleports or network requests, and sleeps until currentMapId changes. travelling
 * stays set during the walk, and releaseWait wakes threads blocked on waitLock.
 */
package game18;

import javax.microedition.lcdui.Image;

public final class TileMap {
    public static int mapWidth;
    /**
     * Scratch array for travelTo, indexed by map id: hop count from the start map, where
     * constants[132] marks a map not yet reached.
     */
    private static int[] distances;
    private static String imageSuffix;
    private static String overlayImagePrefix;
    public static int gridColumns;
    public static byte mapMode;
    public static int targetMapId;
    public static SyncTable primaryTable;
    private static Image[] tileImages;
    public static SyncTable secondaryTable;
    public static short currentMapId;
    private static int[] constants;
    public static boolean travelling;
    /**
     * Monitor used with the waiting flag; releaseWait notifies on it.
     */
    private static Object waitLock;
    private static Image[] overlayImages;
    public static byte tileSize;
    public static boolean waiting;
    /**
     * Scratch array for travelTo: the map each map was reached from, so the route can be rebuilt
     * backwards from the target; constants[132] means none.
     */
    private static short[] previousMap;
    /**
     * Adjacency lists by map id; the position of a neighbour in mapLinks[id] is the exit index
     * passed to useExit when leaving id for that neighbour.
     */
    private static short[][] mapLinks;
    /**
     * Scratch array for travelTo marking maps whose shortest distance is not yet settled; it must
     * be at least as long as mapLinks.
     */
    private static boolean[] unvisited;
    private static int guard;
    public static int mapHeight;
    private static String tileImagePrefix;
    /**
     * One int of flag bits per tile, row-major with gridColumns tiles per row.
     */
    public static int[] tileFlags;

    /**
     * Pixel coordinates map to a tile by integer division, e.g. with tileSize 16 and gridColumns
     * 10, (35, 50) gives row 3 and column 2, index 32; the AND with constants[153] clears bits,
     * while setTileFlag ORs in constants[143].
     */
    public static final void clearTileFlag(int x, int y, int extra) {
        tileFlags[y / tileSize * gridColumns + x / tileSize] &= constants[153];
    }

    public static final void setTileFlag(int x, int y, int extra) {
        tileFlags[y / tileSize * gridColumns + x / tileSize] |= constants[143];
    }

    // Scans a few rows starting at y, stepping sideways from x in the given direction.
    private static boolean findFreeTileInRows(int x, int y, int direction, int[] result) {
        // Rows start at y and advance by constants[114] each; rows outside 0..mapHeight are
        // skipped, not treated as blocking.
        for (int row = constants[2]; row < constants[33]; row++) {
            int rowY;
            if ((rowY = y + row * constants[114]) >= 0 && rowY < mapHeight) {
                for (int step = constants[2]; step < constants[5]; step++) {
                    int columnX;
                    // A candidate column must lie strictly more than constants[114] inside both
                    // side edges, so tiles at the map border are never returned.
                    if ((columnX = x + direction * step * constants[114]) > constants[114]
                            && columnX < mapWidth - constants[114]
                            && isFreeTile(columnX, rowY, constants[1])) {
                        // Coordinates go into result slot constants[2] for x and constants[32] for
                        // y, the same layout findFreeTile writes.
                        result[constants[2]] = columnX;
                        result[constants[32]] = rowY;
                        return constants[32] != 0;
                    }
                }
            }
        }
        // Reached only when no row and step gave a free tile; result is left untouched in that
        // case.
        return constants[2] != 0;
    }

    /**
     * Image names are prefix + index + suffix for both tile and overlay sets, so overlayImages
     * must be at least as long as tileImages.
     */
    public static void loadImages() {
        for (int index = constants[32]; index < tileImages.length; index++) {
            tileImages[index] = MainGameCanvas.loadImage(
                    new StringBuilder(tileImagePrefix).append(index).append(imageSuffix).toString());
            overlayImages[index] = MainGameCanvas.loadImage(
                    new StringBuilder(overlayImagePrefix).append(index).append(imageSuffix).toString());
        }
    }

    /**
     * Only acts while waiting is set: it clears the flag first, then wakes all threads blocked on
     * waitLock.
     */
    public static void releaseWait() {
        if (waiting) {
            waiting = constants[2] != 0;
            synchronized (waitLock) {
                waitLock.notifyAll();
            }
            return;
        }
    }

    /**
     * Tries the exact point with y snapped to a tile, then each direction along the same row, then
     * rows starting one step above in both directions, returning the first hit with its
     * coordinates written into result.
     */
    public static boolean findFreeTile(int x, int y, int[] result) {
        int tileY = snapToTile(y);
        if (isFreeTile(x, tileY, constants[1])) {
            result[constants[2]] = x;
            result[constants[32]] = tileY;
            return constants[32] != 0;
        }
        // findFreeTileInRow is tried in direction constants[32], then constants[132], so the side
        // searched first depends on those two values.
        if (findFreeTileInRow(x, tileY, constants[32], result)) {
            return constants[32] != 0;
        }
        if (findFreeTileInRow(x, tileY, constants[132], result)) {
            return constants[32] != 0;
        }
        // Starting one constants[114] step above tileY lets the multi-row scan cover the row above
        // as well as rows below.
        if (findFreeTileInRows(x, tileY - constants[114], constants[132], result)) {
            return constants[32] != 0;
        }
        if (findFreeTileInRows(x, tileY - constants[114], constants[32], result)) {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }

    /**
     * Returns the constants[32] test for exactly three ids (constants[32], constants[133],
     * constants[100]) and the constants[2] test for every other id.
     */
    public static boolean isTownMap(int mapId) {
        if (mapId != constants[32] && mapId != constants[133] && mapId != constants[100]) {
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }

    /**
     * Plans a route from currentMapId to targetId, then walks it hop by hop; the result is whether
     * the player ends on targetId, and targetMapId is recorded even when no route exists.
     */
    public static boolean travelTo(int targetId) {
        short startId = currentMapId;
        TileMap.targetMapId = targetId;
        short origin = startId;
        SyncVector route;
        // Both ids must index mapLinks and the start map must have at least one link; otherwise
        // the route stays null and nothing is sent.
        if (startId >= 0 && startId < mapLinks.length && targetId >= 0 && targetId < mapLinks.length) {
            if (mapLinks[startId].length > 0) {
                TokenInfo token = Player.findActorById(constants[2]);
                // Resets the scratch arrays each call, because every search reuses them.
                for (int index = constants[2]; index < unvisited.length; index++) {
                    unvisited[index] = constants[32] != 0;
                    distances[index] = constants[132];
                    previousMap[index] = (short) constants[132];
                }
                // Only the start map gets a distance, so the first settled map is the start.
                distances[startId] = constants[2];
                // Shortest route over the map links; each step is encoded with how to leave the previous map.
                while (true) {
                    // The search stops as soon as the target is settled; because every hop adds
                    // the same amount, its distance is then minimal.
                    if (!unvisited[targetId]) {
                        SyncVector reversed;
                        (reversed = new SyncVector()).addElement(targetId);
                        // Walks previousMap back from the target. Each appended element is the
                        // predecessor map id ORed with bits telling how to leave it, while the
                        // target itself is stored bare. With links 5→8→12, reversed is [12,
                        // 8|bits, 5|bits].
                        for (int mapId = targetId; mapId != origin; mapId = previousMap[mapId]) {
                            int step;
                            // Shift binds tighter than & and & tighter than |, so the gate or
                            // range value is shifted by constants[56], masked by constants[161],
                            // and then ORed in.
                            if (isFieldMap(step = previousMap[mapId])) {
                                if (isFieldMap(mapId) && mapId != constants[109]) {
                                    int gate = constants[32];
                                    if (mapId == constants[27]) {
                                        gate = constants[32];
                                    } else if (mapId == constants[63]) {
                                        gate = constants[1];
                                    } else if (mapId == constants[44]) {
                                        gate = constants[33];
                                    } else if (mapId == constants[29]) {
                                        gate = constants[3];
                                    } else if (mapId == constants[59]) {
                                        gate = constants[5];
                                    } else if (mapId == constants[38]) {
                                        gate = constants[6];
                                    } else if (mapId == constants[137]) {
                                        gate = constants[7];
                                    }
                                    step = step | constants[159] | constants[160] | gate << constants[56] & constants[161];
                                } else if (mapId == constants[110]) {
                                    step = step | constants[159] | constants[162] | constants[163];
                                }
                            } else if (isTownMap(step)) {
                                // Town-to-town hops carry a gate index of 0 to 2 chosen by the
                                // destination town.
                                if (isTownMap(mapId)) {
                                    int gate = constants[2];
                                    if (mapId == constants[32]) {
                                        gate = constants[2];
                                    } else if (mapId == constants[133]) {
                                        gate = constants[32];
                                    } else if (mapId == constants[100]) {
                                        gate = constants[1];
                                    }
                                    step = step | constants[159] | constants[164] | gate << constants[56] & constants[161];
                                } else if (token != null && mapId == token.mapId) {
                                    int range = World.moveRange;
                                    step = step | constants[159] | constants[165] | range << constants[56] & constants[161]
                                            | constants[166];
                                } else {
                                    // Other destinations reached from a town get fixed bit sets
                                    // per map id; ids not listed add no bits, so the walk later
                                    // leaves by a normal exit.
                                    switch (mapId) {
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
                                                int range = World.moveRange + constants[1];
                                                step = step | constants[159] | constants[165]
                                                        | range << constants[56] & constants[161];
                                                break;
                                            }
                                        case 104:
                                            {
                                                int range = World.moveRange + constants[1];
                                                step = step | constants[159] | constants[165]
                                                        | range << constants[56] & constants[161] | constants[125];
                                                break;
                                            }
                                        case 105:
                                            step = step | constants[159] | constants[163] | constants[166];
                                            break;
                                        case 113:
                                            {
                                                int range = World.moveRange + constants[33];
                                                step = step | constants[159] | constants[165]
                                                        | range << constants[56] & constants[161];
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
                            // Maps that matched no case above are appended as a plain id.
                            reversed.addElement(step);
                        }
                        SyncVector ordered = new SyncVector();
                        // Reversal makes the list run from start to target, e.g. [5|bits, 8|bits,
                        // 12].
                        for (int index = reversed.size() - constants[32]; index >= 0; index--) {
                            ordered.addElement(reversed.elementAt(index));
                        }
                        route = ordered;
                        break;
                    }
                    // Linear scan for the unsettled reached map with the smallest distance; ties
                    // keep the lowest index.
                    int best = constants[132];
                    int nearest = constants[132];
                    for (int index = constants[2]; index < mapLinks.length; index++) {
                        if (unvisited[index] && distances[index] != constants[132]
                                && (distances[index] < best || best == constants[132])) {
                            best = distances[index];
                            nearest = (short) index;
                        }
                    }
                    // No reachable unsettled map is left, so the target cannot be reached and the
                    // route is null.
                    if (nearest == constants[132]) {
                        route = null;
                        break;
                    }
                    unvisited[nearest] = constants[2] != 0;
                    boolean town = isTownMap(nearest);
                    short[] links = mapLinks[nearest];
                    for (int index = constants[2]; index < links.length; index++) {
                        short neighbour = links[index];
                        if (unvisited[neighbour]) {
                            int allowed;
                            // With the level restriction on, some maps are not entered below set
                            // levels, and the checks run in order; without it every link is
                            // allowed.
                            if (Player.getLocalPlayer().levelRestricted) {
                                int level = Player.getLocalPlayer().level;
                                if ((neighbour == constants[32] || neighbour == constants[133] || neighbour == constants[100])
                                        && level < constants[6]) {
                                    allowed = constants[2];
                                } else if ((neighbour == constants[27] || neighbour == constants[29] || neighbour == constants[137])
                                        && level < constants[63]) {
                                    allowed = constants[2];
                                } else if (neighbour == constants[59] && level < constants[170]) {
                                    allowed = constants[2];
                                } else if (neighbour == constants[38] && level < constants[69]) {
                                    allowed = constants[2];
                                } else if (neighbour == constants[63] && level < constants[59]) {
                                    allowed = constants[2];
                                } else if (neighbour == constants[7] && level < constants[4]) {
                                    allowed = constants[2];
                                } else {
                                    allowed = constants[32];
                                }
                            } else {
                                allowed = constants[32];
                            }
                            // A hop between two towns is only taken at level constants[34] or
                            // above, and a neighbour is updated only when this path is shorter
                            // than what it already has.
                            if (allowed != 0 && (!town || !isTownMap(neighbour) || Player.getLocalPlayer().level >= constants[34])
                                    && (distances[neighbour] == constants[132] || distances[neighbour] > distances[nearest] + constants[32])) {
                                distances[neighbour] = distances[nearest] + constants[32];
                                previousMap[neighbour] = (short) nearest;
                            }
                        }
                    }
                    // From a town, the map holding the looked-up actor is treated as one extra hop
                    // away.
                    if (town && token != null && unvisited[token.mapId]
                            && (distances[token.mapId] == constants[132] || distances[token.mapId] > distances[nearest] + constants[32])) {
                        distances[token.mapId] = distances[nearest] + constants[32];
                        previousMap[token.mapId] = (short) nearest;
                    }
                    if (town) {
                        // Towns also link to one extra map, picked by World.teamFlag; unlike
                        // neighbours this edge skips the unvisited check and relies on the
                        // distance comparison alone.
                        short extraMap = (short) (World.teamFlag ? constants[52] : constants[120]);
                        if (distances[extraMap] == constants[132] || distances[extraMap] > distances[nearest] + constants[32]) {
                            distances[extraMap] = distances[nearest] + constants[32];
                            previousMap[extraMap] = (short) nearest;
                        }
                    }
                    // With teleport available, map constants[109] is one hop from every settled
                    // map.
                    if (Player.hasTeleport && (distances[constants[109]] == constants[132]
                            || distances[constants[109]] > distances[nearest] + constants[32])) {
                        distances[constants[109]] = distances[nearest] + constants[32];
                        previousMap[constants[109]] = (short) nearest;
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
            return constants[2] != 0;
        }
        // Set for the whole walk; clearing it elsewhere ends the loop before the next hop.
        travelling = constants[32] != 0;
        try {
            int nextId = currentMapId;
            // A hop starts only if the previous one landed (nextId == currentMapId), so a failed
            // transfer ends the walk early.
            for (int index = constants[32]; index < path.size() && travelling && nextId == currentMapId; index++) {
                // previous is the full encoded element and says how to leave the current map;
                // nextId takes the next element masked with constants[149].
                int previous = (Integer) path.elementAt(index - constants[32]);
                nextId = ((Integer) path.elementAt(index)).intValue() & constants[149];
                int viaExit = constants[2];
                int exitIndex = constants[132];
                // A negative element carries teleport arguments packed in bit fields, extracted by
                // shifts of constants[114], constants[56] and constants[62].
                if (previous < 0) {
                    World.teleport(previous >> constants[114] & constants[86],
                            previous >> constants[56] & constants[4],
                            previous >> constants[62] & constants[4]);
                } else if (previous >= constants[93] && previous <= constants[109] || nextId != constants[109]) {
                    // For most maps the exit index is the neighbour's position in
                    // mapLinks[previous]; if the link is missing the walk returns the constants[2]
                    // result at once.
                    if (previous != 0 && previous != constants[13] && previous != constants[19]) {
                        int found = constants[132];
                        for (int link = constants[2]; link < mapLinks[previous].length; link++) {
                            if (mapLinks[previous][link] == nextId) {
                                found = link;
                                break;
                            }
                        }
                        if (found == constants[132]) {
                            return constants[2] != 0;
                        }
                        viaExit = constants[32];
                        exitIndex = found;
                        useExit(found);
                    } else {
                        // On maps 0, constants[13] and constants[19], the player instead moves to
                        // the first listed actor, targets it and sends three messages about it,
                        // unless that slot is null or its state equals constants[4].
                        BaseActor actor;
                        if ((actor = (BaseActor) World.actorList.elementAt(constants[2])) != null && actor.state != constants[4]) {
                            Player.moveTo(actor.x, actor.y);
                            ((Player) Player.getLocalPlayer()).target = actor;
                            NetworkSender.getInstance().sendTargetId(actor.info.id);
                            NetworkSender.getInstance().sendTriple((byte) constants[2], actor.info.id, constants[2], constants[2]);
                            NetworkSender.getInstance().sendByteTriple(actor.info.id, constants[2], constants[2]);
                        }
                    }
                } else {
                    // Entering map constants[109] from outside the range needs no pending actions
                    // and the actor with id constants[171] present; otherwise the walk stops.
                    if (Player.getLocalPlayer().pendingActions > 0) {
                        return constants[2] != 0;
                    }
                    Npc npc;
                    // When that actor is missing in auto mode with enough attack power, scheduler
                    // tasks are refreshed and the thread pauses for a second before failing.
                    if ((npc = Network.lookupActor(constants[171])) == null) {
                        if (Player.autoMode && Player.getLocalPlayer().attackPower >= constants[27]) {
                            Scheduler.refreshTasks();
                            pause(1000L);
                            return constants[2] != 0;
                        }
                        return constants[2] != 0;
                    }
                    NetworkSender.getInstance().sendByteD(npc.id);
                }
                // Taken before the transfer request so the later stepDelay wait counts time
                // already spent.
                long startTime = System.currentTimeMillis();
                if (currentMapId != nextId) {
                    boolean fast;
                    // Fast transfers retry up to constants[1] times every second, others up to
                    // constants[5] times every three seconds, and retries only happen when an exit
                    // was used.
                    if (fast = isFastTransfer(nextId)) {
                        requestFastTransfer();
                    } else {
                        requestTransfer();
                    }
                    if (viaExit != 0) {
                        // Retry the exit a few times until the map change arrives.
                        int attempts = constants[2];
                        int maxAttempts = fast ? constants[1] : constants[5];
                        while (currentMapId != nextId && attempts < maxAttempts) {
                            attempts++;
                            Thread.sleep(fast ? 1000L : 3000L);
                            useExit(exitIndex);
                            if (fast) {
                                requestFastTransfer();
                                continue;
                            }
                            requestTransfer();
                        }
                    }
                    // After arrival the thread sleeps the rest of Network.stepDelay, so
                    // consecutive hops are at least that far apart.
                    if (currentMapId == nextId) {
                        long elapsed = System.currentTimeMillis() - startTime;
                        long remaining;
                        if ((remaining = Network.stepDelay - elapsed) > 0L) {
                            Thread.sleep(remaining);
                        }
                    }
                } else {
                    // The map already matches, so only a short pause precedes the next hop.
                    Thread.sleep(100L);
                }
            }
        } catch (Exception e) {
            // Restores the interrupt flag so callers can still see the interruption; any exception
            // ends travel with the constants[2] result.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            } else {
                e.printStackTrace();
            }
            return constants[2] != 0;
        } finally {
            // Clears the flag on every exit path, including early returns and exceptions.
            travelling = constants[2] != 0;
        }
        travelling = constants[2] != 0;
        // Success is judged by where the player ended up, not by whether every hop ran.
        if (currentMapId == targetId) {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }
}
