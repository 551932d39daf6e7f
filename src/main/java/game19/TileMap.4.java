package game19;

import javax.microedition.lcdui.Image;

/**
 * Tile map state, cell flags and path finding for walking between tiles.
 */
public final class TileMap {

    private static int sentinel;

    // Cell size used to index the flag grid.
    public static byte tileSize;

    public static byte auto_walk_step_id;

    public static MapLayer primaryLayer;

    public static MapLayer secondaryLayer;

    // Pooled numeric constants.
    private static int[] numbers;

    public static int map_w;

    public static int map_h;

    // Row stride of the flag grid.
    public static int tile_w;

    /**
     * One entry per cell, row-major with stride tile_w.
     */
    public static int[] flags;

    public static final void clearCellFlag(int x, int y, int frame) {
        if (sentinel != sentinel) {
            int unused = sentinel;
        }
        // Pixel coordinates map to a row-major cell. With tileSize 16 and tile_w 40, x=35 and y=50
        // give index 3*40+2 = 122. Keeps only the bits in the numbers[153] mask.
        TileMap.flags[(y / TileMap.tileSize) * TileMap.tile_w + (x / TileMap.tileSize)] &= numbers[153];
    }

    public static final void setCellFlag(int x, int y, int frame) {
        if (sentinel != sentinel) {
            int unused = sentinel;
        }
        // Same cell index as clearCellFlag; ORs in the numbers[143] bits.
        TileMap.flags[(y / TileMap.tileSize) * TileMap.tile_w + (x / TileMap.tileSize)] |= numbers[143];
    }

    private static boolean findLine(int x, int y, int var3, int[] result) {
        if (sentinel != sentinel) {
            int unused = sentinel;
        }
        // Rows are tried in steps of numbers[114] from y. For each row, columns move further out
        // on the side given by the sign of var3, and the first flagged cell wins.
        for (int i = numbers[2]; i < numbers[33]; ++i) {
            int iy;
            if ((iy = y + i * numbers[114]) >= 0 && iy < TileMap.map_h) {
                for (int j = numbers[2]; j < numbers[5]; ++j) {
                    int ix;
                    // Columns within numbers[114] of either map edge are never chosen.
                    if ((ix = x + var3 * j * numbers[114]) > numbers[114] && ix < TileMap.map_w - numbers[114] && hasFlagAt(ix, iy,
                            numbers[1])) {
                        result[numbers[2]] = ix;
                        result[numbers[32]] = iy;
                        return numbers[32] != 0;
                    }
                }
            }
        }
        return numbers[2] != 0;
    }

    public static void loadImages() {
        if (sentinel != sentinel) {
            int unused = sentinel;
        }
        // Slots below numbers[32] are never loaded. mImages must be at least as long as mtImages.
        for (int i = numbers[32]; i < TileMap.mtImages.length; ++i) {
            TileMap.mtImages[i] = MainCanvas.loadImage(TileMap.mtPath + i + TileMap.imageSuffix);
            TileMap.mImages[i] = MainCanvas.loadImage(TileMap.mPath + i + TileMap.imageSuffix);
        }
    }

    public static void signalWaiters() {
        if (sentinel != sentinel) {
            int unused = sentinel;
        }
        if (TileMap.notifyPending) {
            // The flag is cleared before notifying, so one pending request wakes the waiters once.
            TileMap.notifyPending = numbers[2] != 0;
            synchronized (TileMap.lock) {
                // notifyAll requires the monitor to be held, otherwise it throws
                // IllegalMonitorStateException.
                TileMap.lock.notifyAll();
            }
        }
    }

    public static boolean findTarget(int x, int y, int[] result) {
        if (sentinel != sentinel) {
            int unused = sentinel;
        }
        // y is snapped to the tile grid before any lookup.
        y = alignToTile(y);
        if (hasFlagAt(x, y, numbers[1])) {
            result[numbers[2]] = x;
            result[numbers[32]] = y;
            return numbers[32] != 0;
        } else {
            // The fallbacks run in this order and the first hit wins. result is written only when
            // a cell is found.
            if (findNearby(x, y, numbers[32], result)) {
                return numbers[32] != 0;
            }
            if (findNearby(x, y, numbers[132], result)) {
                return numbers[32] != 0;
            }
            if (findLine(x, y - numbers[114], numbers[132], result)) {
                return numbers[32] != 0;
            }
            if (findLine(x, y - numbers[114], numbers[32], result)) {
                return numbers[32] != 0;
            }
            return numbers[2] != 0;
        }
    }

    public static boolean isHazard(int id) {
        if (sentinel != sentinel) {
            int unused = sentinel;
        }
        if (id == numbers[32] || id == numbers[133] || id == numbers[100]) {
            return numbers[32] != 0;
        }
        return numbers[2] != 0;
    }

    public static boolean navigateTo(int goal) {
        if (sentinel != sentinel) {
            int unused = sentinel;
        }
        short start = TileMap.currentTileId;
        // Recorded even when no path is found.
        TileMap.stateIndex = goal;
        SyncVector result;
        // Both ends must be valid tile ids and the start must have neighbors. Otherwise this
        // returns false before continue_walk is set.
        if (start >= 0 && start < TileMap.m_data.length && goal >= 0 && goal < TileMap.m_data.length) {
            if (TileMap.m_data[start].length > 0) {
                RecordHeader npc = Actor.findEntryById(numbers[2]);
                // visited, costs and parents must be at least as long as m_data.
                for (int i = numbers[2]; i < TileMap.visited.length; ++i) {
                    TileMap.visited[i] = numbers[32] != 0;
                    TileMap.costs[i] = numbers[132];
                    TileMap.parents[i] = (short) numbers[132];
                }
                TileMap.costs[start] = numbers[2];
                // Shortest path search; visited[] stays true until a tile is settled.
                while (true) {
                    if (!TileMap.visited[goal]) {
                        // Each entry is the tile stepped from, with action bits added for special transitions.
                        SyncVector fpath;
                        (fpath = new SyncVector()).addElement(goal);
                        // Follows parents back from the goal, so fpath holds the goal first and
                        // the start last; each stored entry is a parent tile, tagged by how it
                        // leads into current.
                        for (int current = goal; current != start; current = TileMap.parents[current]) {
                            int nextN;
                            if (isHazardTile(nextN = TileMap.parents[current])) {
                                if (isHazardTile(current) && current != numbers[109]) {
                                    int step = numbers[32];
                                    if (current == numbers[27]) {
                                        step = numbers[32];
                                    } else if (current == numbers[63]) {
                                        step = numbers[1];
                                    } else if (current == numbers[44]) {
                                        step = numbers[33];
                                    } else if (current == numbers[29]) {
                                        step = numbers[3];
                                    } else if (current == numbers[59]) {
                                        step = numbers[5];
                                    } else if (current == numbers[38]) {
                                        step = numbers[6];
                                    } else if (current == numbers[137]) {
                                        step = numbers[7];
                                    }
                                    // Shift binds tighter than &, and & tighter than |, so step is
                                    // shifted, masked to the numbers[161] field and then merged
                                    // with the tile id and flag bits.
                                    nextN = nextN | numbers[159] | numbers[160] | step << numbers[56] & numbers[161];
                                } else if (current == numbers[110]) {
                                    nextN = nextN | numbers[159] | numbers[162] | numbers[163];
                                }
                            } else if (isHazard(nextN)) {
                                if (isHazard(current)) {
                                    int step = numbers[2];
                                    if (current == numbers[32]) {
                                        step = numbers[2];
                                    } else if (current == numbers[133]) {
                                        step = numbers[32];
                                    } else if (current == numbers[100]) {
                                        step = numbers[1];
                                    }
                                    nextN = nextN | numbers[159] | numbers[164] | step << numbers[56] & numbers[161];
                                } else if (npc != null && current == npc.count) {
                                    nextN = nextN | numbers[159] | numbers[165] | World.floorIndex << numbers[56] & numbers[161]
                                            | numbers[166];
                                } else if (current == 80) {
                                    nextN = nextN | numbers[159] | numbers[167] | numbers[125];
                                } else if (current == 114) {
                                    nextN = nextN | numbers[159] | numbers[163] | numbers[130];
                                } else if (current == 94) {
                                    nextN = nextN | numbers[159] | numbers[163] | numbers[129];
                                } else if (current == 105) {
                                    nextN = nextN | numbers[159] | numbers[163] | numbers[166];
                                } else if (current == 139) {
                                    nextN = nextN | numbers[159] | numbers[162] | numbers[163];
                                } else if (current == 91) {
                                    nextN = nextN | numbers[159] | numbers[163] | numbers[125];
                                } else if (current == 125) {
                                    nextN = nextN | numbers[159] | numbers[163] | numbers[168];
                                } else if (current == 157) {
                                    nextN = nextN | numbers[159] | numbers[163] | numbers[169];
                                } else if (current == 104) {
                                    int step = World.floorIndex + numbers[1];
                                    nextN = nextN | numbers[159] | numbers[165] | step << numbers[56] & numbers[161] | numbers[125];
                                } else if (current == 98) {
                                    int step = World.floorIndex + numbers[1];
                                    nextN = nextN | numbers[159] | numbers[165] | step << numbers[56] & numbers[161];
                                } else if (current == 113) {
                                    int step = World.floorIndex + numbers[33];
                                    nextN = nextN | numbers[159] | numbers[165] | step << numbers[56] & numbers[161];
                                }
                            }
                            fpath.addElement(nextN);
                        }
                        SyncVector rpath = new SyncVector();
                        // Reversed so the list runs from start to goal and each pair (i-1, i) is
                        // one step.
                        for (int i = fpath.size() - numbers[32]; i >= 0; --i) {
                            rpath.addElement(fpath.elementAt(i));
                        }
                        result = rpath;
                        break;
                    }
                    int bestCost = numbers[132];
                    int bestNode = numbers[132];
                    for (int i = numbers[2]; i < TileMap.m_data.length; ++i) {
                        // Linear scan for the cheapest unsettled tile with a known cost, which
                        // makes each search quadratic in the tile count. numbers[132] marks an
                        // unknown cost or parent.
                        if (TileMap.visited[i] && TileMap.costs[i] != numbers[132] && (TileMap.costs[i] < bestCost || bestCost == numbers[132])) {
                            bestCost = TileMap.costs[i];
                            bestNode = (short) i;
                        }
                    }
                    // No unsettled tile has a known cost, so the goal cannot be reached.
                    if (bestNode == numbers[132]) {
                        result = null;
                        break;
                    }
                    TileMap.visited[bestNode] = numbers[2] != 0;
                    boolean sourceHz = isHazard(bestNode);
                    short[] neighbors = TileMap.m_data[bestNode];
                    for (int i = numbers[2]; i < neighbors.length; ++i) {
                        short neighbor;
                        if (TileMap.visited[neighbor = neighbors[i]]) {
                            int visitAllow;
                            // While the actor is alive, some tiles are closed below a level
                            // threshold. When it is not alive, every neighbor is open.
                            if (Actor.getInstance().alive) {
                                int level = Actor.getInstance().level;
                                if ((neighbor == numbers[32] || neighbor == numbers[133] || neighbor == numbers[100]) && level < numbers[6]) {
                                    visitAllow = numbers[2];
                                } else if ((neighbor == numbers[27] || neighbor == numbers[29] || neighbor == numbers[137]) && level < numbers[63]) {
                                    visitAllow = numbers[2];
                                } else if (neighbor == numbers[59] && level < numbers[170]) {
                                    visitAllow = numbers[2];
                                } else if (neighbor == numbers[38] && level < numbers[69]) {
                                    visitAllow = numbers[2];
                                } else if (neighbor == numbers[63] && level < numbers[59]) {
                                    visitAllow = numbers[2];
                                } else if (neighbor == numbers[7] && level < numbers[4]) {
                                    visitAllow = numbers[2];
                                } else {
                                    visitAllow = numbers[32];
                                }
                            } else {
                                visitAllow = numbers[32];
                            }
                            if (visitAllow != 0) {
                                // A move from one hazard tile to another needs a level of at least
                                // numbers[34].
                                if (!sourceHz || !isHazard(neighbor) || Actor.getInstance().level >= numbers[34]) {
                                    if (TileMap.costs[neighbor] == numbers[132] || TileMap.costs[neighbor] > TileMap.costs[bestNode] + numbers[32]) {
                                        // Every step adds the same fixed cost, so the search
                                        // minimises the number of steps.
                                        TileMap.costs[neighbor] = TileMap.costs[bestNode] + numbers[32];
                                        TileMap.parents[neighbor] = (short) bestNode;
                                    }
                                }
                            }
                        }
                    }
                    // Hazard tiles get edges that are not in m_data: one to the npc's tile and one
                    // to the gate below. The walk reaches these through action bits or the portal
                    // branch, not through a segment move.
                    if (sourceHz && npc != null && TileMap.visited[npc.count]) {
                        if (TileMap.costs[npc.count] == numbers[132] || TileMap.costs[npc.count] > TileMap.costs[bestNode] + numbers[32]) {
                            TileMap.costs[npc.count] = TileMap.costs[bestNode] + numbers[32];
                            TileMap.parents[npc.count] = (short) bestNode;
                        }
                    }
                    if (sourceHz) {
                        short gate;
                        // altExit picks which gate tile the hazard tiles connect to.
                        if (World.altExit) {
                            gate = (short) numbers[52];
                        } else {
                            gate = (short) numbers[120];
                        }
                        if (TileMap.costs[gate] == numbers[132] || TileMap.costs[gate] > TileMap.costs[bestNode] + numbers[32]) {
                            TileMap.costs[gate] = TileMap.costs[bestNode] + numbers[32];
                            TileMap.parents[gate] = (short) bestNode;
                        }
                    }
                    // While featureREnabled is set, every settled tile gains an edge to
                    // numbers[109].
                    if (Actor.featureREnabled && (TileMap.costs[numbers[109]] == numbers[132] || TileMap.costs[numbers[109]] > TileMap.costs[bestNode] + numbers[32])) {
                        TileMap.costs[numbers[109]] = TileMap.costs[bestNode] + numbers[32];
                        TileMap.parents[numbers[109]] = (short) bestNode;
                    }
                }
            } else {
                result = null;
            }
        } else {
            result = null;
        }
        if (result == null) {
            return numbers[2] != 0;
        }
        continue_walk = numbers[32] != 0;
        try {
            int curr = TileMap.currentTileId;
            // The walk stops once continue_walk is cleared elsewhere, or once the previous step
            // did not end on its target tile, because curr still holds that target.
            for (int i = numbers[32]; i < result.size() && continue_walk && curr == TileMap.currentTileId; ++i) {
                int prevIndex = (Integer) result.elementAt(i - numbers[32]);
                // Masking with numbers[149] strips the action bits, leaving the tile id to walk
                // to.
                curr = ((Integer) result.elementAt(i)).intValue() & numbers[149];
                int retries = numbers[2];
                int IdleIndex = numbers[132];
                if (prevIndex < 0) {
                    // Entries carrying action bits are negative; the three fields are unpacked
                    // with shifts and masks matching the ones used when the path was built.
                    World.applyPathAction(prevIndex >> numbers[114] & numbers[86], prevIndex >> numbers[56] & numbers[4],
                            prevIndex >> numbers[62] & numbers[4]);
                } else if (prevIndex >= numbers[93] && prevIndex <= numbers[109] || curr != numbers[109]) {
                    // Tiles 0, numbers[13] and numbers[19] are left through the first board piece
                    // instead of a segment move.
                    if (prevIndex != 0 && prevIndex != numbers[13] && prevIndex != numbers[19]) {
                        int found = numbers[132];
                        // The position of curr in prevIndex's neighbor list is the segment index
                        // for moveToSegment. A step that is not a direct neighbor ends the walk.
                        for (int canMove = numbers[2]; canMove < TileMap.m_data[prevIndex].length; ++canMove) {
                            if (TileMap.m_data[prevIndex][canMove] == curr) {
                                found = canMove;
                                break;
                            }
                        }
                        if (found == numbers[132]) {
                            return numbers[2] != 0;
                        }
                        retries = numbers[32];
                        IdleIndex = found;
                        moveToSegment(found);
                    } else {
                        BoardPiece piece;
                        if ((piece = (BoardPiece) World.boardPieces.elementAt(numbers[2])) != null && piece.state != numbers[4]) {
                            Actor.moveTo(piece.x, piece.y);
                            ((Actor) Actor.getInstance()).renderer = piece;
                            PacketSender.getInstance().sendSelect(piece.type.id);
                            PacketSender.getInstance().sendThreeBytes((byte) numbers[2], piece.type.id, numbers[2], numbers[2]);
                            PacketSender.getInstance().sendPieceAction(piece.type.id, numbers[2], numbers[2]);
                        }
                    }
                } else {
                    // A portal step is only taken when direction is not positive.
                    if (Actor.getInstance().direction > 0) {
                        return numbers[2] != 0;
                    }
                    Portal portal;
                    if ((portal = Settings.getPortal(numbers[171])) == null) {
                        if (Actor.reloadEnabled && Actor.getInstance().cooldown2 >= numbers[27]) {
                            SessionManager.reloadAll();
                            waitFor(1000L);
                            return numbers[2] != 0;
                        }
                        return numbers[2] != 0;
                    }
                    PacketSender.getInstance().sendByteO(portal.depth);
                }
                long stepStart = System.currentTimeMillis();
                if (TileMap.currentTileId != curr) {
                    boolean quick;
                    if (quick = isQuickMove(curr)) {
                        waitForFrame();
                    } else {
                        pauseBriefly();
                    }
                    // Only segment moves are retried. Quick moves get up to numbers[1] tries one
                    // second apart, others numbers[5] tries three seconds apart, and each try
                    // re-issues the same segment.
                    if (retries != 0) {
                        int attempts = numbers[2];
                        int maxAttempts = quick ? numbers[1] : numbers[5];
                        while (TileMap.currentTileId != curr && attempts < maxAttempts) {
                            ++attempts;
                            int frameDelay = MainCanvas.frameDelay;
                            Thread.sleep(quick ? 1000L : 3000L);
                            moveToSegment(IdleIndex);
                            if (quick) {
                                waitForFrame();
                            } else {
                                pauseBriefly();
                            }
                        }
                    }
                    if (TileMap.currentTileId == curr) {
                        long elapsed = System.currentTimeMillis() - stepStart;
                        long remaining;
                        // Pads each completed step to Settings.stepDelay. A step that took 300 ms
                        // with a delay of 800 ms sleeps another 500 ms.
                        if ((remaining = Settings.stepDelay - elapsed) > 0L) {
                            Thread.sleep(remaining);
                        }
                    }
                } else {
                    // Already on the tile, so there is only a short pause before the next step.
                    Thread.sleep(100L);
                }
            }
        } catch (Exception e) {
            return numbers[2] != 0;
        }
        continue_walk = numbers[2] != 0;
        // Success means standing on the goal, not just finishing the loop.
        if (TileMap.currentTileId == goal) {
            return numbers[32] != 0;
        }
        return numbers[2] != 0;
    }

    public static short currentTileId;

    private static int[] costs;
    private static short[] parents;
    /**
     * Neighbor lists indexed by tile id; a tile's position in a list is the segment passed to
     * moveToSegment.
     */
    private static short[][] m_data;
    private static boolean[] visited;
    private static Image[] mtImages;

    // Target tile of the current walk.
    public static int stateIndex;
    private static Image[] mImages;
    private static String imageSuffix;
    private static String mtPath;
    private static String mPath;

    /**
     * Can be cleared from outside to stop a walk between steps.
     */
    public static boolean continue_walk;
    private static Object lock;
    public static boolean notifyPending;

}
