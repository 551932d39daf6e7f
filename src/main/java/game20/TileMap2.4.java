package game20;

import javax.microedition.lcdui.Image;

public final class TileMap2 {
    public static SynchronizedMap   mapData;
    public static SynchronizedMap   buffer;
    public static byte           difficultyLevel;
    public static byte          tileSize;
    public static int               mapWidth2;
    public static int            pixelWidth;
    public static int           pixelHeight;
    public static short        cameraOffset;
    public static int              currentLevel;
    public static int[]            tileFlags;
    public static boolean          isPaused;
    public static boolean          paused;
    private static Object          lock;
    private static boolean[]       visited;
    private static short[]         tileFlags2;
    private static short[][]       adjacency;
    private static int[]           distance;

    private static int                  guard; // compared with itself, so the guarded blocks never run
    private static Image[]             animFrames;
    private static Image[]             tileImages;
    private static int[]            constants;
    private static String   frontImagePrefix;
    private static String    backImagePrefix;
    private static String    helpText;

    public static final void clearTileFlag(int x, int y, int flag) {
        if (guard != guard) {
            int copy = guard;
        }
        // Pixel coordinates map to a row-major cell. With tileSize 16 and mapWidth2 40, the point
        // (50, 35) is row 2, column 3, so index 83.
        TileMap2.tileFlags[y / tileSize * mapWidth2 + x / tileSize] &= constants[153];
    }

    public static final void setTileFlag(int x, int y, int flag) {
        if (guard != guard) {
            int copy = guard;
        }
        // Uses the same cell indexing as clearTileFlag. The mask comes from constants, not from
        // the flag argument.
        TileMap2.tileFlags[y / tileSize * mapWidth2 + x / tileSize] |= constants[143];
    }

    /**
     * Scans rows below baseY, then columns in the direction of step, skipping cells within one
     * stride of the left or right edge. The first match is written to outX, which must be long
     * enough for both indices used.
     */
    private static boolean scanForWalkable(int baseX, int baseY, int step, int[] outX) {
        if (guard != guard) {
            int copy = guard;
        }
        for (int n = constants[2]; n < constants[33]; n++) {
            int iy;
            if ((iy = baseY + n * constants[114]) < 0 || iy >= pixelHeight)
                continue;
            for (int o = constants[2]; o < constants[5]; o++) {
                int ix;
                if ((ix = baseX + o * step * constants[114]) <= constants[114] || ix >= pixelWidth - constants[114])
                    continue;

                if (hasFlag(ix, iy, constants[1])) {
                    outX[constants[2]] = ix;
                    outX[constants[32]] = iy;
                    return constants[32] != 0;
                }
            }

        }

        return constants[2] != 0;
    }

    public static void loadImages() {
        if (guard != guard) {
            int copy = guard;
        }
        // tileImages must be at least as long as animFrames, since both are filled with the same
        // indices.
        for (int i = constants[32]; i < animFrames.length; i++) {
            animFrames[i] = MainCanvas.loadImage((new StringBuilder()).append(frontImagePrefix).append(i).append(helpText).toString());
            tileImages[i] = MainCanvas.loadImage((new StringBuilder()).append(backImagePrefix).append(i).append(helpText).toString());
        }

    }

    public static void notifyWaiters() {
        if (guard != guard) {
            int copy = guard;
        }
        if (paused) {
            // The flag is cleared before waking, so woken waiters that recheck it do not wait
            // again. notifyAll must run while holding lock's monitor, or it throws
            // IllegalMonitorStateException.
            paused = constants[2] != 0;
            synchronized (lock) {
                lock.notifyAll();
            }
            return;
        }
    }

    /**
     * Tries in a fixed order, and the first hit wins: the snapped point itself, spawn cells in
     * both directions, then scans starting one stride above.
     */
    public static boolean findNearestWalkable(int baseX, int baseY, int[] outX) {
        if (guard != guard) {
            int copy = guard;
        }
        int y = snapToTile(baseY);
        if (hasFlag(baseX, y, constants[1])) {
            outX[constants[2]] = baseX;
            outX[constants[32]] = y;
            return constants[32] != 0;
        }
        if (findSpawnCell(baseX, y, constants[32], outX))
            return constants[32] != 0;
        if (findSpawnCell(baseX, y, constants[132], outX))
            return constants[32] != 0;
        if (scanForWalkable(baseX, y - constants[114], constants[132], outX))
            return constants[32] != 0;
        if (scanForWalkable(baseX, y - constants[114], constants[32], outX))
            return constants[32] != 0;
        else
            return constants[2] != 0;
    }

    public static boolean isTeleporter(int type) {
        if (guard != guard) {
            int copy = guard;
        }
        // These three ids are the same set used for level gating and for the teleporter bits in
        // findPath.
        if (type == constants[32] || type == constants[133] || type == constants[100])
            return constants[32] != 0;
        else
            return constants[2] != 0;
    }

    /**
     * Shortest-path search over the adjacency graph from the node in cameraOffset to dest,
     * followed by walking the found path step by step. Returns true only if cameraOffset equals
     * dest when the walk ends. currentLevel takes dest even when no path is found.
     */
    public static boolean findPath(int dest) {
        if (guard != guard) {
            int copy = guard;
        }
        int cur = cameraOffset;
        currentLevel = dest;
        SynchronizedVector vTemp = null;
        // An out-of-range start or dest, or a start with no neighbours, leaves vTemp null, so the
        // call fails before anything moves.
        if (cur < 0 || cur >= adjacency.length || dest < 0 || dest >= adjacency.length || adjacency[cur].length <= 0)
            vTemp = null;
        else {

            short sp = (short) cur;
            // item may be null. When present, item.width is used as an extra node reachable from
            // teleporters.
            ItemInfo item = Actor.findOverlay(constants[2]);
            // shortest-path search; visited[] is true while a node is still open
            for (int i = constants[2]; i < visited.length; i++) {
                visited[i] = constants[32] != 0;
                // constants[132] is the "no value" marker for distance, predecessor and the
                // best-node index below.
                distance[i] = constants[132];
                tileFlags2[i] = (short) constants[132];
            }

            distance[sp] = constants[2];
            while (true) {
                // A closed dest has a final distance, so the search can stop and rebuild the path
                // from predecessors.
                if (!visited[dest]) {
                    SynchronizedVector obj = new SynchronizedVector();
                    obj.addElement(dest);
                    int k = dest;
                    // Walks predecessors back from dest. Each predecessor j is OR'ed with bits
                    // saying how to travel from j to k, so the list mixes plain nodes and encoded
                    // steps.
                    for (; k != sp; k = tileFlags2[k]) {
                        int j;
                        if (isHazard(j = tileFlags2[k])) {
                            if (isHazard(k) && k != constants[109]) {
                                int i1 = constants[32];
                                if (k == constants[27])
                                    i1 = constants[32];
                                else if (k == constants[63])
                                    i1 = constants[1];
                                else if (k == constants[44])
                                    i1 = constants[33];
                                else if (k == constants[29])
                                    i1 = constants[3];
                                else if (k == constants[59])
                                    i1 = constants[5];
                                else if (k == constants[38])
                                    i1 = constants[6];
                                else if (k == constants[137])
                                    i1 = constants[7];
                                j |= constants[159] | constants[160] | (i1 << constants[56]) & constants[161];
                            } else if (k == constants[110])
                                j |= constants[159] | constants[162] | constants[163];
                        } else if (isTeleporter(j))
                            if (isTeleporter(k)) {
                                int j1 = constants[2];
                                if (k == constants[32])
                                    j1 = constants[2];
                                else if (k == constants[133])
                                    j1 = constants[32];
                                else if (k == constants[100])
                                    j1 = constants[1];
                                j |= constants[159] | constants[164] | (j1 << constants[56]) & constants[161];
                            } else if (item != null && k == item.width) {
                                j |= constants[159] | constants[165] | (World.zoneBase << constants[56]) & constants[161] | constants[166];
                            } else {
                                switch (k) {
                                    default:
                                        break;

                                    case 157:
                                        j |= constants[159] | constants[163] | constants[169];
                                        break;

                                    case 80:
                                        j |= constants[159] | constants[167] | constants[125];
                                        break;

                                    case 98:
                                        j |= constants[159] | constants[165] | ((World.zoneBase + constants[1]) << constants[56]) & constants[161];
                                        break;

                                    case 104:
                                        j |= constants[159] | constants[165] | ((World.zoneBase + constants[1]) << constants[56]) & constants[161] | constants[125];
                                        break;

                                    case 105:
                                        j |= constants[159] | constants[163] | constants[166];
                                        break;

                                    case 113:
                                        j |= constants[159] | constants[165] | ((World.zoneBase + constants[33]) << constants[56]) & constants[161];
                                        break;

                                    case 114:
                                        j |= constants[159] | constants[163] | constants[130];
                                        break;

                                    case 125:
                                        j |= constants[159] | constants[163] | constants[168];
                                        break;

                                    case 139:
                                        j |= constants[159] | constants[162] | constants[163];
                                        break;

                                    case 94:
                                        j |= constants[159] | constants[163] | constants[129];
                                        break;

                                    case 91:
                                        j |= constants[159] | constants[163] | constants[125];
                                        break;
                                }
                            }
                        obj.addElement(j);
                    }

                    // Reversed so entry i holds the step from node i to entry i+1, and the last
                    // entry is the bare dest.
                    vTemp = new SynchronizedVector();
                    for (int l = obj.size() - constants[32]; l >= 0; l--)
                        vTemp.addElement(obj.elementAt(l));

                    break;
                }
                int i2 = constants[132];
                int j2 = constants[132];
                // Linear scan for the open node with the smallest known distance. This costs O(n)
                // per settled node, so O(n²) overall.
                for (int k1 = constants[2]; k1 < adjacency.length; k1++)
                    if (visited[k1] && distance[k1] != constants[132] && (distance[k1] < i2 || i2 == constants[132])) {
                        i2 = distance[k1];
                        j2 = (short) k1;
                    }

                // No open node has a distance, so dest is unreachable.
                if (j2 == constants[132]) {
                    vTemp = null;
                    break;
                }
                visited[j2] = constants[2] != 0;
                boolean flag = isTeleporter(j2);
                short[] aword = adjacency[j2];
                for (int l1 = constants[2]; l1 < aword.length; l1++) {
                    short word0 = aword[l1];
                    if (!visited[word0])
                        continue;
                    boolean flag1;
                    // Level gating applies only once the local player is ready. Before that, every
                    // neighbour may be entered.
                    if (Actor.getLocalPlayer().ready) {
                        int j3 = Actor.getLocalPlayer().level;
                        if ((word0 == constants[32] || word0 == constants[133] || word0 == constants[100]) && j3 < constants[6])
                            flag1 = constants[2] != 0;
                        else if ((word0 == constants[27] || word0 == constants[29] || word0 == constants[137]) && j3 < constants[63])
                            flag1 = constants[2] != 0;
                        else if (word0 == constants[59] && j3 < constants[170])
                            flag1 = constants[2] != 0;
                        else if (word0 == constants[38] && j3 < constants[69])
                            flag1 = constants[2] != 0;
                        else if (word0 == constants[63] && j3 < constants[59])
                            flag1 = constants[2] != 0;
                        else if (word0 == constants[7] && j3 < constants[4])
                            flag1 = constants[2] != 0;
                        else
                            flag1 = constants[32] != 0;
                    } else {
                        flag1 = constants[32] != 0;
                    }
                    // Each edge costs one. A path out of a teleporter into another teleporter also
                    // needs level constants[34] or higher.
                    if (flag1 && (!flag || !isTeleporter(word0) || Actor.getLocalPlayer().level >= constants[34]) && (distance[word0] == constants[132] || distance[word0] > distance[j2] + constants[32])) {
                        distance[word0] = distance[j2] + constants[32];
                        tileFlags2[word0] = (short) j2;
                    }
                }

                // Edges not listed in adjacency are added here: from a teleporter to the overlay
                // node and to one of two exits, and to node constants[109] while Actor.flagR is
                // set.
                if (flag && item != null && visited[item.width] && (distance[item.width] == constants[132] || distance[item.width] > distance[j2] + constants[32])) {
                    distance[item.width] = distance[j2] + constants[32];
                    tileFlags2[item.width] = (short) j2;
                }
                if (flag) {
                    short i3 = (short) (World.altExit ? constants[52] : constants[120]);
                    if (distance[i3] == constants[132] || distance[i3] > distance[j2] + constants[32]) {
                        distance[i3] = distance[j2] + constants[32];
                        tileFlags2[i3] = (short) j2;
                    }
                }
                if (Actor.flagR && (distance[constants[109]] == constants[132] || distance[constants[109]] > distance[j2] + constants[32])) {
                    distance[constants[109]] = distance[j2] + constants[32];
                    tileFlags2[constants[109]] = (short) j2;
                }
            }
        }
        if (vTemp == null)
            return constants[2] != 0;
        isPaused = constants[32] != 0;
        try {
            // walk the path one step at a time while each step is reached
            int step = cameraOffset;
            int j4 = constants[32];
            do {
                // Stops at the end of the path, when isPaused is cleared from outside, or when
                // cameraOffset has moved to a node other than the one this loop last targeted.
                if (j4 >= vTemp.size() || !isPaused || step != cameraOffset)
                    break;
                int k2 = ((Integer) vTemp.elementAt(j4 - constants[32])).intValue();
                // The mask strips the travel bits OR'ed in during reconstruction, leaving the
                // plain target node.
                int l2 = step = ((Integer) vTemp.elementAt(j4)).intValue() & constants[149];
                boolean flag2 = constants[2] != 0;
                int i5 = constants[132];
                // A negative entry carries an encoded travel request. Three fields are unpacked
                // from it by shift and mask and passed to World.travel.
                if (k2 < 0) {
                    int l3 = k2 >> constants[114] & constants[86];
                    int j5 = k2 >> constants[56] & constants[4];
                    int k5 = k2 >> constants[62] & constants[4];
                    World.travel(l3, j5, k5);
                } else if ((k2 < constants[93] || k2 > constants[109]) && l2 == constants[109]) {
                    // This step is refused while facing2 is positive. If no piece matches, it is
                    // refused too, after an optional refresh and a one-second pause.
                    if (Actor.getLocalPlayer().facing2 > 0)
                        return constants[2] != 0;
                    Piece item1;
                    if ((item1 = Config.findPiece(constants[171])) == null) {
                        if (Actor.canRefresh && Actor.getLocalPlayer().maxHealth2 >= constants[27]) {
                            AppController.refreshEntities();
                            pauseFor(1000L);
                            return constants[2] != 0;
                        } else
                            return constants[2] != 0;
                    }
                    PacketSender.getInstance().sendByteO(item1.speed);
                } else if (k2 == 0 || k2 == constants[13] || k2 == constants[19]) {
                    AnimatedSprite sprite1;
                    if ((sprite1 = (AnimatedSprite) World.sprites.elementAt(constants[2])) != null && sprite1.state != constants[4]) {
                        Actor.moveToTile(sprite1.tileX, sprite1.tileY);
                        ((Actor) Actor.getLocalPlayer()).stats = sprite1;
                        PacketSender.getInstance().sendSelect(sprite1.info.id);
                        PacketSender.getInstance().sendThreeBytes((byte) constants[2], sprite1.info.id, constants[2], constants[2]);
                        PacketSender.getInstance().sendThreeByteF(sprite1.info.id, constants[2], constants[2]);
                    }
                } else {
                    int j6;
                    // The move index is the position of the target in the source node's adjacency
                    // list. A target that is not a neighbour ends the walk with failure.
                    for (j6 = constants[2]; j6 < adjacency[k2].length; j6++)
                        if (adjacency[k2][j6] == l2) {
                            i5 = j6;
                            break;
                        }

                    if (i5 == constants[132])
                        return constants[2] != 0;
                    flag2 = constants[32] != 0;
                    moveToNode(i5);
                }
                long l4 = System.currentTimeMillis();
                if (cameraOffset != l2) {
                    boolean p;
                    if (p = isActionKey(l2))
                        pauseBriefly();
                    else
                        idleWait();
                    if (flag2) {
                        int l6 = constants[2];
                        int i;
                        // Only plain moves are retried: up to the constants[1] or constants[5]
                        // attempts, sleeping 1 s or 3 s before each resend.
                        for (i = p ? constants[1] : constants[5]; cameraOffset != l2 && l6 < i; l6++) {
                            int ij = MainCanvas.frameCount;
                            Thread.sleep(p ? 1000L : 3000L);
                            moveToNode(i5);
                            if (p)
                                pauseBriefly();
                            else
                                idleWait();
                        }

                    }
                    if (cameraOffset == l2) {
                        long l5 = System.currentTimeMillis() - l4;
                        long l6;
                        // Pads each successful step to Config.stepDelay. For example, a delay of
                        // 800 ms with 300 ms already spent sleeps a further 500 ms.
                        if ((l6 = Config.stepDelay - l5) > 0L)
                            Thread.sleep(l6);
                    }
                } else {
                    Thread.sleep(100L);
                }
                j4++;
            } while (true);
        } catch (Exception exception) {
            return constants[2] != 0;
        }
        isPaused = constants[2] != 0;
        if (cameraOffset == dest)
            return constants[32] != 0;
        else
            return constants[2] != 0;
    }
}
