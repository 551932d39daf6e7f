package game7;

import javax.microedition.lcdui.Image;

public final class MapRenderer
{

    public static void loadImages()
    {
        for(int i = K[32]; i < frameImagesA.length; i++)
        {
            // Each frame path is a prefix, then the frame index, then the shared suffix in
            // imagePathLeft.
            frameImagesA[i] = MainGameCanvas.loadImage(mapStateB + i + imagePathLeft);
            frameImages[i] = MainGameCanvas.loadImage(host + i + imagePathLeft);
        }
    }

    /**
     * Waiters on lock are woken only when a redraw was flagged. The flag is reset before
     * notifying.
     */
    public static void notifyWaiters()
    {
        if(redrawPending)
        {
            redrawPending = K[2] != 0;
            synchronized(lock)
            {
                lock.notifyAll();
            }
        }
    }

    /**
     * The y coordinate is snapped to the tile grid first. On success, x and y go into
     * aresult[K[2]] and aresult[K[32]].
     */
    public static boolean findNearestFreeCell(int x, int y, int aresult[])
    {
        int i = snapToTile(y);
        if(hasTileFlag(x, i, K[1]))
        {
            aresult[K[2]] = x;
            aresult[K[32]] = i;
            return K[32] != 0;
        }
        // The search tries the cell itself, then the open tiles each way along the row, then rows
        // offset by -K[114] in both directions.
        if(findOpenTile(x, i, K[32], aresult))
            return K[32] != 0;
        if(findOpenTile(x, i, K[132], aresult))
            return K[32] != 0;
        if(findFreeCellInRow(x, i - K[114], K[132], aresult))
            return K[32] != 0;
        if(findFreeCellInRow(x, i - K[114], K[32], aresult))
            return K[32] != 0;
        else
            return K[2] != 0;
    }

    /**
     * Scans K[33] rows spaced K[114] apart, and K[5] columns per row in the given direction. Rows
     * outside the map are skipped, and so are columns within K[114] of either edge.
     */
    private static boolean findFreeCellInRow(int startX, int startY, int direction, int result[])
    {
        for(int i = K[2]; i < K[33]; i++)
        {
            int y;
            if(((y = startY + i * K[114]) < 0) || (y >= mapHeight2))
                continue;
            for(int k = K[2]; k < K[5]; k++)
            {
                int x;
                if(((x = startX + direction * k * K[114]) <= K[114]) || (x >= mapWidth2 - K[114]) || !hasTileFlag(x, y, K[1]))
                    continue;
                result[K[2]] = x;
                result[K[32]] = y;
                return K[32] != 0;
            }

        }

        return K[2] != 0;
    }

    public static boolean isDiagonalDir(int direction)
    {
        return direction == K[32] || direction == K[133] || direction == K[100] ? K[32] != 0 : K[2] != 0;
    }

    // Shortest-path search over the node graph, then walks the found path node by node.
    public static boolean findPath(int target)
    {
        short current = animationPhase;
        levelIndex = target;
        short start = current;
        // Fails before any search when the start or target index is outside the node table, or
        // when the current node has no neighbours.
        if(current < 0 || current >= animationTable.length || target < 0 || target >= animationTable.length || animationTable[current].length <= 0)
            return K[2] != 0;
        Widget dungeon = Actor.findWidget(K[2]);
        // Every search starts from scratch. distances and shortTable must be at least as long as
        // unvisited. K[132] marks both "no distance yet" and "no predecessor".
        for(int i = K[2]; i < unvisited.length; i++)
        {
            unvisited[i] = K[32] != 0;
            distances[i] = K[132];
            shortTable[i] = (short)K[132];
        }

        distances[current] = K[2];
        SyncVector path;
        do
        {
            // The search stops as soon as the target is settled. The chain is rebuilt from the
            // target back to the start through shortTable, so it comes out in reverse order.
            if(!unvisited[target])
            {
                SyncVector syncvector;
                (syncvector = new SyncVector()).addElement(target);
                for(int movedObject = target; movedObject != start; movedObject = shortTable[movedObject])
                {
                    int cmd1;
                    // Each stored entry is the predecessor node. Transitions that need more than a
                    // cursor move get extra bits OR'ed in. The walking loop recovers the node with
                    // the K[149] mask and treats negative entries as actions.
                    if(isHazard(cmd1 = shortTable[movedObject]))
                    {
                        if(isHazard(movedObject) && movedObject != K[109])
                        {
                            int oid = K[32];
                            if(movedObject == K[27])
                                oid = K[32];
                            else
                            if(movedObject == K[63])
                                oid = K[1];
                            else
                            if(movedObject == K[44])
                                oid = K[33];
                            else
                            if(movedObject == K[29])
                                oid = K[3];
                            else
                            if(movedObject == K[59])
                                oid = K[5];
                            else
                            if(movedObject == K[38])
                                oid = K[6];
                            else
                            if(movedObject == K[137])
                                oid = K[7];
                            // The index is packed at shift K[56] under mask K[161]. The walking
                            // loop reads it back with ">> K[56] & K[4]", so these shifts and masks
                            // must stay in step.
                            cmd1 |= K[159] | K[160] | oid << K[56] & K[161];
                        } else
                        if(movedObject == K[110])
                            cmd1 |= K[159] | K[162] | K[163];
                    } else
                    if(isDiagonalDir(cmd1))
                    {
                        if(isDiagonalDir(movedObject))
                        {
                            int i1 = K[2];
                            if(movedObject == K[32])
                                i1 = K[2];
                            else
                            if(movedObject == K[133])
                                i1 = K[32];
                            else
                            if(movedObject == K[100])
                                i1 = K[1];
                            cmd1 |= K[159] | K[164] | i1 << K[56] & K[161];
                        } else
                        if(dungeon != null && movedObject == dungeon.depth)
                        {
                            int j = GameState.floorIndex;
                            cmd1 |= K[159] | K[165] | j << K[56] & K[161] | K[166];
                        } else
                        switch(movedObject)
                        {
                        default:
                            break;

                        case 80: // 'P'
                            cmd1 |= K[159] | K[167] | K[125];
                            break;

                        case 91: // '['
                            cmd1 |= K[159] | K[163] | K[125];
                            break;

                        case 94: // '^'
                            cmd1 |= K[159] | K[163] | K[129];
                            break;

                        case 98: // 'b'
                            int j1 = GameState.floorIndex + K[1];
                            cmd1 |= K[159] | K[165] | j1 << K[56] & K[161];
                            break;

                        case 104: // 'h'
                            int k1 = GameState.floorIndex + K[1];
                            cmd1 |= K[159] | K[165] | k1 << K[56] & K[161] | K[125];
                            break;

                        case 105: // 'i'
                            cmd1 |= K[159] | K[163] | K[166];
                            break;

                        case 113: // 'q'
                            int l1 = GameState.floorIndex + K[33];
                            cmd1 |= K[159] | K[165] | l1 << K[56] & K[161];
                            break;

                        case 114: // 'r'
                            cmd1 |= K[159] | K[163] | K[130];
                            break;

                        case 125: // '}'
                            cmd1 |= K[159] | K[163] | K[168];
                            break;

                        case 139: 
                            cmd1 |= K[159] | K[162] | K[163];
                            break;

                        case 157: 
                            cmd1 |= K[159] | K[163] | K[169];
                            break;
                        }
                    }
                    syncvector.addElement(cmd1);
                }

                // Reversed so the entries run from start to target. Entry i-1 is the command for
                // stepping onto entry i.
                SyncVector syncvector1 = new SyncVector();
                for(int i1 = syncvector.size() - K[32]; i1 >= 0; i1--)
                    syncvector1.addElement(syncvector.elementAt(i1));

                path = syncvector1;
                break;
            }
            // This is a linear scan for the closest open node. Unit edge weights keep it a plain
            // shortest-hop search.
            int location = K[132];  // index of nearest unvisited node
            int distance = K[132];     // distance of nearest unvisited node
            for(int j = K[2]; j < animationTable.length; j++)
                if(unvisited[j] && distances[j] != K[132] && (distances[j] < distance || distance == K[132]))
                {
                    distance = distances[j];
                    location = (short)j;
                }

            // No reachable open node is left, so the target cannot be reached.
            if(location == K[132])
                return K[2] != 0;
            unvisited[location] = K[2] != 0;
            short neighbours[];
            int k2 = (neighbours = animationTable[location]).length;
            boolean flag = isDiagonalDir(location);
            for(int j2 = K[2]; j2 < k2; j2++)
            {
                short possibleNeighbour = neighbours[j2];
                if(unvisited[possibleNeighbour])
                {
                    int reachable;
                    // While the local player is alive, some nodes are closed below a level
                    // threshold. A dead player may route through every node.
                    if(Actor.getLocalPlayer().alive)
                    {
                        int level = Actor.getLocalPlayer().level;
                        if((possibleNeighbour == K[32] || possibleNeighbour == K[133] || possibleNeighbour == K[100]) && level < K[6])
                            reachable = K[2];
                        else
                        if((possibleNeighbour == K[27] || possibleNeighbour == K[29] || possibleNeighbour == K[137]) && level < K[63])
                            reachable = K[2];
                        else
                        if(possibleNeighbour == K[59] && level < K[170])
                            reachable = K[2];
                        else
                        if(possibleNeighbour == K[38] && level < K[69])
                            reachable = K[2];
                        else
                        if(possibleNeighbour == K[63] && level < K[59])
                            reachable = K[2];
                        else
                        if(possibleNeighbour == K[7] && level < K[4])
                            reachable = K[2];
                        else
                            reachable = K[32];
                    } else
                    {
                        reachable = K[32];
                    }
                    // Stepping from one diagonal node to another also needs level K[34]. A node is
                    // relaxed only when it is unset or the new path is shorter.
                    if(reachable != 0 && (!flag || !isDiagonalDir(possibleNeighbour) || Actor.getLocalPlayer().level >= K[34]) && (distances[possibleNeighbour] == K[132] || distances[possibleNeighbour] > distances[location] + K[32]))
                    {
                        distances[possibleNeighbour] = distances[location] + K[32];
                        shortTable[possibleNeighbour] = (short)location;
                    }
                }
            }

            // Diagonal nodes get two extra edges: one to the dungeon widget's depth node, and one
            // to an exit that GameState.useAltExit selects.
            if(flag && dungeon != null && unvisited[dungeon.depth] && (distances[dungeon.depth] == K[132] || distances[dungeon.depth] > distances[location] + K[32]))
            {
                distances[dungeon.depth] = distances[location] + K[32];
                shortTable[dungeon.depth] = (short)location;
            }
            short nextLocation;
            if(flag && (distances[nextLocation = (short)(GameState.useAltExit ? K[52] : K[120])] == K[132] || distances[nextLocation] > distances[location] + K[32]))
            {
                distances[nextLocation] = distances[location] + K[32];
                shortTable[nextLocation] = (short)location;
            }
            // Node K[109] can be reached from any settled node, but only when Actor.localeRtl is
            // set.
            if(!Actor.localeRtl || distances[K[109]] != K[132] && distances[K[109]] <= distances[location] + K[32])
                continue;
            distances[K[109]] = distances[location] + K[32];
            shortTable[K[109]] = (short)location;
        } while(true);

        if(path == null)
            return K[2] != 0;
        // pathActive can be cleared elsewhere to abort the walk between steps.
        pathActive = K[32] != 0;
        try
        {
            int next = animationPhase;
            // The walk also stops once the phase differs from the node expected after the previous
            // step.
            for(int i = K[32]; i < path.size() && pathActive && next == animationPhase; i++)
            {
                int command = ((Integer)path.elementAt(i - K[32])).intValue();
                next = ((Integer)path.elementAt(i)).intValue() & K[149];
                int k2 = K[2];
                int k3 = K[132];
                if(command < 0)
                {
                    // For a negative command, the action's fields are unpacked from the bits set
                    // during path building.
                    GameState.performAction(command >> K[114] & K[86], command >> K[56] & K[4], command >> K[62] & K[4]);
                } else
                if(command >= K[93] && command <= K[109] || next != K[109])
                {
                    if(command != 0 && command != K[13] && command != K[19])
                    {
                        // The move is given as the slot of the next node within the current node's
                        // neighbour list. If the next node is not a neighbour, the walk fails.
                        int l2 = K[132];
                        for(int l3 = K[2]; l3 < animationTable[command].length; l3++)
                            if(animationTable[command][l3] == next)
                            {
                                l2 = l3;
                                break;
                            }

                        if(l2 == K[132])
                            return K[2] != 0;
                        k2 = K[32];
                        k3 = l2;
                        moveCursorToNode(l2);
                    } else
                    {
                        Bubbles bbubbles;
                        if((bbubbles = (Bubbles)GameState.bubbles.elementAt(K[2])) != null && bbubbles.state != K[4])
                        {
                            Actor.walkTo(bbubbles.tileX, bbubbles.tileY);
                            ((Actor) Actor.getLocalPlayer()).movement = bbubbles;
                            PacketSender.getInstance().sendTarget(bbubbles.tileDef.id);
                            PacketSender.getInstance().sendAction((byte)K[2], bbubbles.tileDef.id, K[2], K[2]);
                            PacketSender.getInstance().sendUse(bbubbles.tileDef.id, K[2], K[2]);
                        }
                    }
                } else
                {
                    // Reaching K[109] this way needs facing2 to be 0 or below, plus a pending
                    // K[171] task. Otherwise the walk ends with a failure result.
                    if(Actor.getLocalPlayer().facing2 > 0)
                        return K[2] != 0;
                    Task ctask;
                    if((ctask = Notifier.getTask(K[171])) == null)
                    {
                        // Before failing, blocks are refreshed when refresh is enabled and health2
                        // is at least K[27].
                        if(Actor.refreshEnabled && Actor.getLocalPlayer().health2 >= K[27])
                        {
                            Session.refreshBlocks();
                            delay(1000L);
                        }
                        return K[2] != 0;
                    }
                    PacketSender.getInstance().sendRequest(ctask.level);
                }
                long l1 = System.currentTimeMillis();
                // The phase has not changed yet. Game-key nodes wait for a redraw, and other nodes
                // wait for a signal.
                if(animationPhase != next)
                {
                    boolean flag2;
                    if(flag2 = isGameKey(next))
                        awaitRedraw();
                    else
                        waitForSignal();
                    if(k2 != 0)
                    {
                        int i3 = K[2];
                        // After a cursor move the step is retried a few times: K[1] tries 1 s
                        // apart for game keys, otherwise K[5] tries 3 s apart. Each retry issues
                        // the move again.
                        for(int j3 = flag2 ? K[1] : K[5]; animationPhase != next && i3 < j3;)
                        {
                            i3++;
                            int k11 = MainGameCanvas.volatileFrame;
                            Thread.sleep(flag2 ? 1000L : 3000L);
                            moveCursorToNode(k3);
                            if(flag2)
                                awaitRedraw();
                            else
                                waitForSignal();
                        }
                    }
                    if(animationPhase == next)
                    {
                        long l4 = System.currentTimeMillis();
                        long l5;
                        // Each step is padded to Notifier.stepDelay from its start. For example, a
                        // 500 ms delay with 200 ms already spent sleeps another 300 ms.
                        if((l5 = Notifier.stepDelay - (l4 - l1)) > 0L)
                            Thread.sleep(l5);
                    }
                } else
                {
                    Thread.sleep(100L);
                }
            }
        }
        catch(Exception _ex)
        {
            return K[2] != 0;
        }

        pathActive = K[2] != 0;
        // Success means only that the phase ended on the target, not that every step ran.
        return animationPhase == target ? K[32] != 0 : K[2] != 0;
    }

    private static int guard;
    private static int distances[];
    private static boolean unvisited[];
    private static short shortTable[];
    public static boolean pathActive;
    public static boolean redrawPending;
    private static String imagePathLeft;
    private static int K[];

    public static void setTileFlag(int tileX, int tileY, int flag)
    {
        // The inputs are pixel coordinates, turned into tile indices here. tileFlags is row-major
        // with mapWidth tiles per row.
        tileX /= tileSize;
        tileY /= tileSize;
        tileFlags[tileX + tileY * mapWidth] |= K[143];
    }

    public static void clearTileFlag(int tileX, int tileY, int flag)
    {
        // The inputs are pixel coordinates, and this uses the same row-major indexing as
        // setTileFlag.
        tileX /= tileSize;
        tileY /= tileSize;
        tileFlags[tileX + tileY * mapWidth] &= K[153];
    }

    public static byte animationSpeed;
    private static Object lock;
    public static short animationPhase;
    private static String host;
    public static int mapHeight2;
    public static int mapWidth;
    public static int mapWidth2;
    public static byte tileSize;
    private static short animationTable[][];
    private static String mapStateB;
    public static int tileFlags[];
    public static MapSection sectionA;
    public static MapSection sectionB;

    public static int levelIndex;
    private static Image frameImages[];
    private static Image frameImagesA[];
}
