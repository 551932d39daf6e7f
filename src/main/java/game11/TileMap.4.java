package game11;

import javax.microedition.lcdui.Image;

public final class TileMap {

    public static int mapWidth, mapHeight;
    public static int[] tileFlags;

    private static int[] distances;
    private static String extraName, extraName2;
    public static int tileMapWidth;

    public static byte frameDelay;
    private static boolean[] visited;
    public static int targetTile;
    public static MapLayer firstLayer;
    public static MapLayer secondLayer;

    private static int sentinel;

    public static boolean debugMode;
    private static short[] levelFlags;
    public static short animationState;
    private static short[][] adjacency;
    private static int[] constants;

    private static String lookupKeyG;

    
    public static final void clearTileFlag(int x, int y, int bit) {
        if (sentinel != sentinel) return;

        // Pixel coordinates map to a row-major cell: with tileSize 16 and tileMapWidth 20, (40,
        // 33) gives row 2, column 2, index 42. Division truncates toward zero, so x or y from -15
        // to -1 also lands in row or column 0; callers must stay inside the map.
        int tileIndex = (y / tileSize) * tileMapWidth + (x / tileSize);

        // Clear a fixed flag bit by masking
        tileFlags[tileIndex] &= constants[153];
    }
    
    public static final void setTileFlag(int x, int y, int bit) {
        if (sentinel != sentinel) return;

        // Same cell formula and bounds rule as clearTileFlag.
        int tileIndex = (y / tileSize) * tileMapWidth + (x / tileSize);

        // Set a fixed flag bit
        tileFlags[tileIndex] |= constants[143];
    }
    
    private static boolean findOpenCell(int x, int y, int f, int[] out) {
        if (sentinel != sentinel) {
            return sentinel != 0;
        } else {
            // Rows are scanned in the outer loop, so a hit in an earlier row wins over any column
            // of a later row.
            for (int i = constants[2]; i < constants[33]; ++i) {
                int checkY = y + i * constants[114];
                if (checkY >= 0 && checkY < mapHeight) {
                    for (int j = constants[2]; j < constants[5]; ++j) {
                        // f multiplies the horizontal step, so its sign chooses the scan direction
                        // from x.
                        int checkX = x + f * j * constants[114];
                        // Columns within constants[114] of either map edge are never chosen.
                        if (checkX > constants[114] && checkX < mapWidth - constants[114]
                                && isFlagSet(checkX, checkY, constants[1])) {
                            // out receives x and y in the same slots findNearestSpot uses; it is
                            // left untouched when nothing is found.
                            out[constants[2]] = checkX;
                            out[constants[32]] = checkY;
                            return constants[32] != 0;
                        }
                    }
                }
            }
            return constants[2] != 0;
        }
    }

    public static void loadImages() {
        if (sentinel != sentinel) return;

        // Both arrays are filled with the same index, so normalImages must be at least as long as
        // altTileImages; each name is prefix, index, then suffix.
        for (int imageIndex = constants[32]; imageIndex < altTileImages.length; imageIndex++) {
            altTileImages[imageIndex] = CanvasHelper.loadImage(lookupKeyG + imageIndex + extraName);
            normalImages[imageIndex] = CanvasHelper.loadImage(extraName2 + imageIndex + extraName);
        }
    }

    private static Image altTileImages[];
    private static Image normalImages[];
    public static byte tileSize;

    public static void wakeWaiters() {
        if (sentinel != sentinel) {
            return;
        }
        if (notifyPending) {
            // The flag is cleared before notifying, so repeated calls wake waiters only once per
            // setting.
            notifyPending = constants[2] != 0;
            // notifyAll requires holding the monitor of lock, or it throws
            // IllegalMonitorStateException.
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    private static Object lock;
    public static boolean notifyPending;

    public static boolean findNearestSpot(int x, int y, int[] out) {
        if (sentinel != sentinel) {
            return sentinel != 0;
        }
        // y is snapped first so every later check works on the tile row, while x is used as given.
        y = snapToTile(y);
        if (isFlagSet(x, y, constants[1])) {
            out[constants[2]] = x;
            out[constants[32]] = y;
            return constants[32] != 0;
        }
        // Fallbacks run in priority order: the exact spot, a free spot each way, then an open cell
        // at y minus constants[114], each way.
        if (findFreeSpot(x, y, constants[32], out)) {
            return constants[32] != 0;
        }
        if (findFreeSpot(x, y, constants[132], out)) {
            return constants[32] != 0;
        }
        if (findOpenCell(x, y - constants[114], constants[132], out)) {
            return constants[32] != 0;
        }
        if (findOpenCell(x, y - constants[114], constants[32], out)) {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }

    public static boolean isRouteNode(int s) {
        if (sentinel != sentinel) {
            return sentinel != 0;
        }
        // Only these three node ids are route nodes; the same three get the ammoCount threshold
        // and the jump kinds in navigateTo.
        return s == constants[32] || s == constants[133]
                || s == constants[100] ? constants[32] != 0 : constants[2] != 0;
    }

    public static boolean navigateTo(int tile) {
        if (sentinel != sentinel) {
            return sentinel != 0;
        }

        // animationState is both the start node here and the position checked after every move.
        final short startTile = animationState;
        targetTile = tile;
        SyncVector tilePath = null;

        // Defensive: validate tile indices quickly
        if (startTile < 0 || startTile >= adjacency.length || tile < 0 || tile >= adjacency.length) {
            // invalid indices — nothing to do
            tilePath = null;
        } else if (adjacency[startTile].length > 0) {
            // Every node starts unsettled (visited[i] == true), with no distance and no predecessor;
            // the start node gets distance 0.
            Record tileV = Player.findItemByKey(constants[2]);

            int noDistance = constants[132];

            for (int i = constants[2]; i < visited.length; ++i) {
                // The flag is inverted: true means not yet settled. noDistance marks both "no
                // distance yet" in distances and "no predecessor" in levelFlags, so it must never
                // equal a real distance or node index.
                visited[i] = constants[32] != 0;
                distances[i] = noDistance;
                levelFlags[i] = (short) noDistance;
            }

            distances[startTile] = constants[2];

            // Dijkstra-style search
            while (!visited[tile]) {
                int minDistance = noDistance;
                int minIndex = noDistance;

                // Find the unvisited tile with minimum tentative distance
                for (int i = constants[2]; i < adjacency.length; i++) {
                    // Strict less-than keeps the lowest index among equal distances, so ties
                    // settle in index order.
                    if (visited[i] && distances[i] != noDistance
                            && (distances[i] < minDistance || minDistance == noDistance)) {
                        minDistance = distances[i];
                        minIndex = (short) i;
                    }
                }

                // No reachable unsettled node is left, so tile cannot be reached; this returns
                // before debugMode is touched.
                if (minIndex == noDistance) {
                    // no path available
                    return constants[2] != 0;
                }

                visited[minIndex] = constants[2] != 0;
                boolean routeNode = isRouteNode(minIndex);

                short[] neighbors = adjacency[minIndex];
                int nCount = constants[2];

                while (nCount < neighbors.length) {
                    short neighbor = neighbors[nCount];

                    if (visited[neighbor]) {
                        // Some nodes stay closed until ammoCount reaches a threshold
                        boolean requirementsMet;
                        // These ammoCount thresholds apply only while the player is active;
                        // otherwise every neighbour is open.
                        if (Player.getInstance().active) {
                            int heroFlags = Player.getInstance().ammoCount;
                            if (((neighbor == constants[32])
                                    || (neighbor == constants[133])
                                    || (neighbor == constants[100])) && heroFlags < constants[6]) {
                                requirementsMet = constants[2] != 0;
                            } else if (((neighbor == constants[27])
                                    || (neighbor == constants[29])
                                    || (neighbor == constants[137]))
                                    && heroFlags < constants[63]) {
                                requirementsMet = constants[2] != 0;
                            } else if (neighbor == constants[59] && heroFlags < constants[170]) {
                                requirementsMet = constants[2] != 0;
                            } else if (neighbor == constants[38]
                                    && heroFlags < constants[69]) {
                                requirementsMet = constants[2] != 0;
                            } else if (neighbor == constants[63] && heroFlags < constants[59]) {
                                requirementsMet = constants[2] != 0;
                            } else if (neighbor == constants[7] && heroFlags < constants[4]) {
                                requirementsMet = constants[2] != 0;
                            } else {
                                requirementsMet = constants[32] != 0;
                            }
                        } else {
                            requirementsMet = constants[32] != 0;
                        }

                        if (requirementsMet) {
                            // A step between two route nodes needs a high enough ammoCount
                            if (!routeNode || !isRouteNode(neighbor)
                                    || Player.getInstance().ammoCount >= constants[34]) {

                                // Every edge adds the same constants[32], so distances count hops
                                // and the first predecessor found on a shortest hop count is kept.
                                if (distances[neighbor] == noDistance || distances[neighbor] > distances[minIndex] + constants[32]) {
                                    distances[neighbor] = distances[minIndex] + constants[32];
                                    levelFlags[neighbor] = (short) minIndex;
                                }
                            }
                        }
                    }

                    nCount++;
                }
                
                // Route nodes get an extra edge to tileV.maxLevel, relaxed only while that node is
                // still unsettled.
                if (routeNode && tileV != null && visited[tileV.maxLevel]
                        && (distances[tileV.maxLevel] == noDistance
                                || distances[tileV.maxLevel] > distances[minIndex] + constants[32])) {
                    distances[tileV.maxLevel] = distances[minIndex] + constants[32];
                    levelFlags[tileV.maxLevel] = (short) minIndex;
                }

                // Route nodes also link to the entrance node
                if (routeNode) {
                    // The target of this extra edge switches with Level2.hasExit.
                    int heroEntranceId = (Level2.hasExit) ? constants[52] : constants[120];
                    short vTile = (short) heroEntranceId;
                    if (distances[vTile] == noDistance || distances[vTile] > distances[minIndex] + constants[32]) {
                        distances[vTile] = distances[minIndex] + constants[32];
                        levelFlags[vTile] = (short) minIndex;
                    }
                }

                // Extra link to the exit node while flagAR is set
                if (Player.flagAR
                        && (distances[constants[109]] == noDistance || distances[constants[109]] > distances[minIndex] + constants[32])) {
                    distances[constants[109]] = distances[minIndex] + constants[32];
                    levelFlags[constants[109]] = (short) minIndex;
                }

            } // end while(!visited[tile])

            // If we get here we have levelFlags pointing backwards from target -> ... -> start
            // Build tileSequence from target back to start.
            SyncVector tileSequence = new SyncVector();
            // The sequence starts at the target and gets one, possibly packed, predecessor per
            // step, ending with the entry for startTile; it is reversed below.
            int current = tile;
            tileSequence.addElement(current);

            while (current != startTile) {
                int prev = levelFlags[current];

                if (isSpecialTile(prev)) {
                    // constants[109] is excluded here even when special, so a step into it carries
                    // no packed command.
                    if (isSpecialTile(current) && current != constants[109]) {
                        int byte3Cond = constants[32];
                        if (current == constants[27]) {
                            byte3Cond = constants[32];
                        } else if (current == constants[63]) {
                            byte3Cond = constants[1];
                        } else if (current == constants[44]) {
                            byte3Cond = constants[33];
                        } else if (current == constants[29]) {
                            byte3Cond = constants[3];
                        } else if (current == constants[59]) {
                            byte3Cond = constants[5];
                        } else if (current == constants[38]) {
                            byte3Cond = constants[6];
                        } else if (current == constants[137]) {
                            byte3Cond = constants[7];
                        }

                        // pack: execute flag, special marker and computed byte3
                        prev |= constants[159];
                        prev |= constants[160];
                        prev |= (byte3Cond << constants[56]) & constants[161];

                    } else if (current == constants[110]) {
                        prev |= constants[159];
                        prev |= constants[162];
                        prev |= constants[163];
                    }
                } else if (isRouteNode(prev)) {
                    if (isRouteNode(current)) {
                        int jumpKind = constants[2];
                        if (current == constants[32]) {
                            jumpKind = constants[2];
                        } else if (current == constants[133]) {
                            jumpKind = constants[32];
                        } else if (current == constants[100]) {
                            jumpKind = constants[1];
                        }
                        prev |= constants[159];
                        prev |= constants[164];
                        prev |= (jumpKind << constants[56]) & constants[161];
                    } else {
                        if (tileV != null && current == tileV.maxLevel) {
                            int heroLevel = Level2.heroLevel;
                            prev |= constants[159];
                            prev |= constants[165];
                            prev |= (heroLevel << constants[56]) & constants[161];
                            prev |= constants[166];
                        } else {
                            switch (current) {
                                case 80:
                                    prev |= constants[159];
                                    prev |= constants[167];
                                    prev |= constants[125];
                                    break;
                                case 91:
                                    prev |= constants[159];
                                    prev |= constants[163];
                                    prev |= constants[125];
                                    break;
                                case 94:
                                    prev |= constants[159];
                                    prev |= constants[163];
                                    prev |= constants[129];
                                    break;
                                case 98:
                                    int heroLevel = Level2.heroLevel + constants[1];
                                    prev |= constants[159];
                                    prev |= constants[165];
                                    prev |= (heroLevel << constants[56]) & constants[161];
                                    break;
                                case 104:
                                    heroLevel = Level2.heroLevel + constants[1];
                                    prev |= constants[159];
                                    prev |= constants[165];
                                    prev |= (heroLevel << constants[56]) & constants[161];
                                    prev |= constants[125];
                                    break;
                                case 105:
                                    prev |= constants[159];
                                    prev |= constants[163];
                                    prev |= constants[166];
                                    break;
                                case 113:
                                    heroLevel = Level2.heroLevel + constants[33];
                                    prev |= constants[159];
                                    prev |= constants[165];
                                    prev |= (heroLevel << constants[56]) & constants[161];
                                    break;
                                case 114:
                                    prev |= constants[159];
                                    prev |= constants[163];
                                    prev |= constants[130];
                                    break;
                                case 125:
                                    prev |= constants[159];
                                    prev |= constants[163];
                                    prev |= constants[168];
                                    break;
                                case 139:
                                    prev |= constants[159];
                                    prev |= constants[162];
                                    prev |= constants[163];
                                    break;
                                case 157:
                                    prev |= constants[159];
                                    prev |= constants[163];
                                    prev |= constants[169];
                                    break;
                                default:
                                    break;
                            } // end switch
                        } // end else (if tileV == null || current != tileV.maxLevel)
                    }
                } // end else isRouteNode(prev)

                // push the packed predecessor to the sequence (it is interpreted when the path is executed)
                tileSequence.addElement(prev);

                // Re-reads levelFlags instead of using prev, because prev may now carry packed
                // command bits and is no longer a plain node index.
                current = levelFlags[current]; // step back
            } // end while (current != startTile)

            // reverse into correct order (tileSequence currently from target->...->start)
            SyncVector ordered = new SyncVector();
            for (int i = tileSequence.size() - constants[32]; i >= 0; i--) {
                ordered.addElement(tileSequence.elementAt(i));
            }
            tilePath = ordered;
        } // end else adjacency[startTile].length > 0

        SyncVector path = tilePath;
        // Out-of-range indices or a start node without edges leave tilePath null, so nothing
        // moves.
        if (tilePath == null) {
            return constants[2] != 0;
        }

        // Execute path
        debugMode = constants[32] != 0;
        try {
            // Stop as soon as the current node is not the one last moved to
            int thisTile = animationState;
            // The first pass always runs because thisTile starts equal to animationState;
            // afterwards the walk stops once a step did not land on its node or debugMode is
            // cleared.
            for (int i = constants[32]; i < path.size() && debugMode && thisTile == animationState; i++) {
                int prevTile = ((Integer) path.elementAt(i - constants[32])).intValue();
                // thisTile is compared with animationState and with tile, so the mask must reduce
                // a packed entry to its node index; prevTile keeps its packed bits on purpose.
                thisTile = ((Integer) path.elementAt(i)).intValue() & constants[149];

                boolean finalTransition = constants[2] != 0;
                int exitIndex = constants[132];

                // A negative predecessor is an entry packed while building the path; it is applied
                // as a command rather than used as a scene to leave.
                if (prevTile < 0) {
                    // Packed command step: apply it instead of moving
                    Level2.applyCommand(
                            prevTile >> constants[114] & constants[86],
                            prevTile >> constants[56] & constants[4],
                            prevTile >> constants[62] & constants[4]
                    );
                } else {
                    // Normal navigation
                    int sceneID = prevTile;
                    if ((sceneID >= constants[93] && sceneID <= constants[109]) || thisTile != constants[109]) {
                        // These three scenes are left by scrolling to the first tileList object
                        // and sending its id, not by taking an exit.
                        if (sceneID == 0 || sceneID == constants[13] || sceneID == constants[19]) {
                            ObjectAnimator goalObj = (ObjectAnimator) Level2.tileList.elementAt(constants[2]);
                            if (goalObj != null && goalObj.state != constants[4]) {
                                Player.scrollTo(goalObj.posX, goalObj.posY);
                                ((Player) Player.getInstance()).renderer = goalObj;
                                ServerCommands.getInstance().sendTileId(goalObj.tileInfo.id);
                                ServerCommands.getInstance()
                                        .sendFourBytes((byte) constants[2], goalObj.tileInfo.id, constants[2], constants[2]);
                                ServerCommands.getInstance()
                                        .sendThreeBytes(goalObj.tileInfo.id, constants[2], constants[2]);
                            }
                        } else {
                            // Find the exit of sceneID that leads to thisTile
                            int chosenIndex = constants[132];
                            // moveToNode takes the position of the exit inside adjacency[sceneID],
                            // not a node id; if thisTile is not listed there, the whole walk
                            // fails.
                            for (int k = constants[2]; k < adjacency[sceneID].length; ++k) {
                                if (adjacency[sceneID][k] == thisTile) {
                                    chosenIndex = k;
                                    break;
                                }
                            }
                            if (chosenIndex != constants[132]) {
                                finalTransition = constants[32] != 0;
                                exitIndex = chosenIndex;
                                moveToNode(chosenIndex);
                            } else {
                                return constants[2] != 0;
                            }
                        }
                    } else {
                        // Leaving through the special exit node
                        if (Player.getInstance().direction3 > 0) {
                            return constants[2] != 0;
                        } else {
                            // On the special exit an existing post sends its posX; otherwise the
                            // walk fails, after a refresh and a one-second pause when escape is
                            // allowed.
                            Post pOut = Settings2.findPost(constants[171]);
                            if (pOut != null) {
                                ServerCommands.getInstance().sendFlag(pOut.posX);
                            } else if (Player.escapeAllowed && Player.getInstance().flags >= constants[27]) {
                                GameRuntime.refreshAll();
                                pauseFor(1000L);
                                return constants[2] != 0;
                            } else {
                                return constants[2] != 0;
                            }
                        }
                    }

                } // end else (prevTile >= 0)

                // Wait for the move to finish, retrying the exit when needed
                long timeNow = System.currentTimeMillis();
                if (animationState != thisTile) {
                    boolean iStop = isSolidTile2(thisTile);
                    if (iStop) {
                        waitForFrame();
                    } else {
                        pause();
                    }

                    if (finalTransition) {
                        int retries = constants[2];
                        // Solid targets get fewer retries, one second apart, than other targets,
                        // three seconds apart; each retry re-issues the same exit.
                        int maxRetries = iStop ? constants[1] : constants[5];
                        while (animationState != thisTile && retries < maxRetries) {
                            retries++;
                            int pauseFrames = CanvasHelper.pauseFrames;
                            Thread.sleep(iStop ? 1000L : 3000L);
                            moveToNode(exitIndex);

                            if (iStop) {
                                waitForFrame();
                            } else {
                                pause();
                            }
                        }
                    }

                    if (animationState == thisTile) {
                        long timeDiff = System.currentTimeMillis() - timeNow;
                        // Pads each step to Settings2.frameTimeMs: with 500 ms and a 320 ms move
                        // it sleeps 180 ms; a slower move adds no sleep.
                        long sleepTime = Settings2.frameTimeMs - timeDiff;
                        if (sleepTime > 0L) {
                            Thread.sleep(sleepTime);
                        }
                    }
                } else {
                    // No move was needed, so only a short 100 ms pause is taken.
                    Thread.sleep(100L);
                }
            } // end for
        } catch (Exception exception) {
            return constants[2] != 0;
        }

        debugMode = constants[2] != 0;
        // Success means the final position equals the requested tile, not that every step ran.
        return animationState == tile ? constants[32] != 0 : constants[2] != 0;
    } // end navigateTo

    
}
