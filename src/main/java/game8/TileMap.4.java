package game8;

import javax.microedition.lcdui.Image;

public final class TileMap
{
    private static boolean inOpenSet[];
    private static short parents[];
    private static int costs[];
    private static short neighbors[][];

    public static byte tileSize;

    public static int mapWidth;
    public static int mapPixelWidth;
    public static int height2;
    /**
     * Row-major per-tile flags indexed from pixel coordinates. For example, tileSize 16, mapWidth
     * 20, x 40, y 35 gives row 2, column 2, index 42.
     */
    public static int[] tileFlags;

    public static ObjectCache tileSet;
    public static ObjectCache backDisplay;

    private static String framePrefix;
    private static Image[] frameImages;
    private static String tilePrefix;
    private static Image[] tileImages;
    private static String imageSuffix;

    public static int gameMode;
    private static int[] constants;
    public static short animPhase;
    public static boolean searching;
    public static byte moveDelay;
    public static boolean loadPending;

    private static Object lock;

    private static int guard;

    public static final void clearTileFlag(int x, int y, int ignored)
    {
        if(guard != guard)
        {
            int guardCopy = guard;
        }
        // The third argument is ignored. Division truncates toward zero, so x from -tileSize+1 to
        // -1 still maps to column 0.
        tileFlags[y / tileSize * mapWidth + x / tileSize] &= constants[153];
    }

    public static final void setTileFlag(int x, int y, int ignored)
    {
        if(guard != guard)
        {
            int guardCopy = guard;
        }
        // Same pixel-to-tile indexing as clearTileFlag, but ORs bits in rather than masking them
        // out.
        tileFlags[y / tileSize * mapWidth + x / tileSize] |= constants[143];
    }

    /**
     * Scans rows from y in steps of constants[114] and columns outward in direction. The first
     * flagged tile writes x to result[constants[2]] and y to result[constants[32]].
     */
    private static boolean findNearbyTile(int x, int y, int direction, int result[])
    {
        if(guard != guard)
        {
            int guardCopy = guard;
        }
        for(int row = constants[2]; row < constants[33]; row++)
        {
            int tileY;
            if((tileY = y + row * constants[114]) >= 0 && tileY < height2)
            {
                for(int col = constants[2]; col < constants[5]; col++)
                {
                    int tileX;
                    // Columns within constants[114] pixels of either map edge are never chosen.
                    if((tileX = x + direction * col * constants[114]) > constants[114] && tileX < mapPixelWidth - constants[114]
                            && hasTileFlag(tileX, tileY, constants[1]))
                    {
                        result[constants[2]] = tileX;
                        result[constants[32]] = tileY;
                        return constants[32] != 0;
                    }
                }
            }
        }
        return constants[2] != 0;
    }

    public static void loadImages()
    {
        if(guard != guard)
        {
            int guardCopy = guard;
        }
        for(int index = constants[32]; index < frameImages.length; index++)
        {
            // tileImages must be at least as long as frameImages, since both use this index. Each
            // name is prefix, decimal index, suffix.
            frameImages[index] = Resources.loadImage(new StringBuilder(framePrefix).append(index).append(imageSuffix).toString());
            tileImages[index] = Resources.loadImage(new StringBuilder(tilePrefix).append(index).append(imageSuffix).toString());
        }
    }

    public static void wakeWaiters()
    {
        if(guard != guard)
        {
            int guardCopy = guard;
        }
        if(loadPending)
        {
            // The flag is cleared before notifyAll. Waiters re-acquiring the lock then see it
            // cleared through the monitor's ordering.
            loadPending = constants[2] != 0;
            synchronized(lock)
            {
                lock.notifyAll();
            }
            return;
        }
    }

    /**
     * Tries the snapped spot, then open spots in one direction then the other, then nearby tiles
     * one step up each way. The first hit wins and fills result.
     */
    public static boolean findPlacement(int x, int y, int result[])
    {
        if(guard != guard)
        {
            int guardCopy = guard;
        }
        // Only y is snapped to the tile grid; x is used as given.
        int alignedY = alignToTile(y);
        if(hasTileFlag(x, alignedY, constants[1]))
        {
            result[constants[2]] = x;
            result[constants[32]] = alignedY;
            return constants[32] != 0;
        }
        if(findOpenSpot(x, alignedY, constants[32], result))
        {
            return constants[32] != 0;
        }
        if(findOpenSpot(x, alignedY, constants[132], result))
        {
            return constants[32] != 0;
        }
        if(findNearbyTile(x, alignedY - constants[114], constants[132], result))
        {
            return constants[32] != 0;
        }
        if(findNearbyTile(x, alignedY - constants[114], constants[32], result))
        {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }

    /**
     * True only for three node ids. The search treats links between them specially.
     */
    public static boolean isSpecialTile(int node)
    {
        if(guard != guard)
        {
            int guardCopy = guard;
        }
        if(node != constants[32] && node != constants[133] && node != constants[100])
        {
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }

    // Finds the shortest route from the current node to the target node, then walks it step by step.
    public static boolean navigateTo(int target)
    {
        if(guard != guard)
        {
            int guardCopy = guard;
        }
        short start = animPhase;
        // gameMode is set before the search, even when it fails. The final success test compares
        // the reached node against it.
        gameMode = target;
        short origin = start;
        ItemList path;
        // A start or target outside the graph, or a start with no links, gives no path. The method
        // then fails without touching searching.
        if(start >= 0 && start < neighbors.length && target >= 0 && target < neighbors.length)
        {
            if(neighbors[start].length > 0)
            {
                Enemy enemy = Creature.findById(constants[2]);
                // All search state is static, so every call resets every node first. Two searches
                // at once would overwrite each other.
                for(int n = constants[2]; n < inOpenSet.length; n++)
                {
                    inOpenSet[n] = constants[32] != 0;
                    costs[n] = constants[132];
                    parents[n] = (short)constants[132];
                }
                costs[start] = constants[2];
                while(true)
                {
                    // With every edge costing one, a node's cost is final once it leaves the open
                    // set. The search stops as soon as the target is settled, not when all nodes
                    // are done.
                    if(!inOpenSet[target])
                    {
                        // Walk back from the target, packing transition flags into each step.
                        ItemList reversed;
                        (reversed = new ItemList()).addElement(target);
                        // Walks parent links back to the start. If target equals start the loop
                        // never runs and the path is only the target.
                        for(int node = target; node != origin; node = parents[node])
                        {
                            int step;
                            // A step entry is the parent node id with transition flags ORed in
                            // when both ends are listed or special.
                            if(isListedTile(step = parents[node]))
                            {
                                if(isListedTile(node) && node != constants[109])
                                {
                                    int gate = constants[32];
                                    if(node == constants[27])
                                    {
                                        gate = constants[32];
                                    } else
                                    if(node == constants[63])
                                    {
                                        gate = constants[1];
                                    } else
                                    if(node == constants[44])
                                    {
                                        gate = constants[33];
                                    } else
                                    if(node == constants[29])
                                    {
                                        gate = constants[3];
                                    } else
                                    if(node == constants[59])
                                    {
                                        gate = constants[5];
                                    } else
                                    if(node == constants[38])
                                    {
                                        gate = constants[6];
                                    } else
                                    if(node == constants[137])
                                    {
                                        gate = constants[7];
                                    }
                                    // Java precedence makes this (gate << constants[56]) &
                                    // constants[161], and that masked field is then ORed in.
                                    // Regrouping it would let the shifted value spill into the
                                    // flag bits.
                                    step = step | constants[159] | constants[160] | gate << constants[56] & constants[161];
                                } else
                                if(node == constants[110])
                                {
                                    step = step | constants[159] | constants[162] | constants[163];
                                }
                            } else
                            if(isSpecialTile(step))
                            {
                                if(isSpecialTile(node))
                                {
                                    int kind = constants[2];
                                    if(node == constants[32])
                                    {
                                        kind = constants[2];
                                    } else
                                    if(node == constants[133])
                                    {
                                        kind = constants[32];
                                    } else
                                    if(node == constants[100])
                                    {
                                        kind = constants[1];
                                    }
                                    step = step | constants[159] | constants[164] | kind << constants[56] & constants[161];
                                } else
                                if(enemy != null && node == enemy.clan)
                                {
                                    int zone = World.currentZone;
                                    step = step | constants[159] | constants[165] | zone << constants[56] & constants[161]
                                            | constants[166];
                                } else
                                {
                                    switch(node)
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
                                            int zone = World.currentZone + constants[1];
                                            step = step | constants[159] | constants[165]
                                                    | zone << constants[56] & constants[161];
                                            break;
                                        }

                                    case 104:
                                        {
                                            int zone = World.currentZone + constants[1];
                                            step = step | constants[159] | constants[165]
                                                    | zone << constants[56] & constants[161] | constants[125];
                                            break;
                                        }

                                    case 105:
                                        step = step | constants[159] | constants[163] | constants[166];
                                        break;

                                    case 113:
                                        {
                                            int zone = World.currentZone + constants[33];
                                            step = step | constants[159] | constants[165]
                                                    | zone << constants[56] & constants[161];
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
                            // The list holds the target first, then each parent, flagged where
                            // needed.
                            reversed.addElement(step);
                        }
                        ItemList ordered = new ItemList();
                        // Entries were collected target-first. Copying them backwards gives a
                        // start-first list for the walk below.
                        for(int n = reversed.size() - constants[32]; n >= 0; n--)
                        {
                            ordered.addElement(reversed.elementAt(n));
                        }
                        path = ordered;
                        break;
                    }
                    // The lowest-cost open node is found by a linear scan, so each search is
                    // quadratic in node count. The strict < keeps the lowest index on ties.
                    int best = constants[132];
                    int bestNode = constants[132];
                    for(int n = constants[2]; n < neighbors.length; n++)
                    {
                        if(inOpenSet[n] && costs[n] != constants[132] && (costs[n] < best || best == constants[132]))
                        {
                            best = costs[n];
                            bestNode = (short)n;
                        }
                    }
                    // No open node has a cost, so the target cannot be reached from the start.
                    if(bestNode == constants[132])
                    {
                        path = null;
                        break;
                    }
                    inOpenSet[bestNode] = constants[2] != 0;
                    boolean special = isSpecialTile(bestNode);
                    short links[] = neighbors[bestNode];
                    for(int n = constants[2]; n < links.length; n++)
                    {
                        short next = links[n];
                        if(inOpenSet[next])
                        {
                            int allowed;
                            // With levelGated set, listed destination nodes stay closed until
                            // attacking2 reaches their threshold. Other nodes stay open.
                            if(Creature.getInstance().levelGated)
                            {
                                int level = Creature.getInstance().attacking2;
                                if((next == constants[32] || next == constants[133] || next == constants[100])
                                        && level < constants[6])
                                {
                                    allowed = constants[2];
                                } else
                                if((next == constants[27] || next == constants[29] || next == constants[137])
                                        && level < constants[63])
                                {
                                    allowed = constants[2];
                                } else
                                if(next == constants[59] && level < constants[170])
                                {
                                    allowed = constants[2];
                                } else
                                if(next == constants[38] && level < constants[69])
                                {
                                    allowed = constants[2];
                                } else
                                if(next == constants[63] && level < constants[59])
                                {
                                    allowed = constants[2];
                                } else
                                if(next == constants[7] && level < constants[4])
                                {
                                    allowed = constants[2];
                                } else
                                {
                                    allowed = constants[32];
                                }
                            } else
                            {
                                allowed = constants[32];
                            }
                            // An edge between two special nodes also needs attacking2 of at least
                            // constants[34], whether or not level gating is on.
                            if(allowed != 0 && (!special || !isSpecialTile(next) || Creature.getInstance().attacking2 >= constants[34])
                                    && (costs[next] == constants[132] || costs[next] > costs[bestNode] + constants[32]))
                            {
                                int[] costArray = costs;
                                costArray[next] = costArray[bestNode] + constants[32];
                                parents[next] = (short)bestNode;
                            }
                        }
                    }
                    // From a special node, extra links reach enemy.clan and an exit node chosen by
                    // World.nightMode. These are not in neighbors, so the walk finds them through
                    // the flagged steps instead.
                    if(special && enemy != null && inOpenSet[enemy.clan]
                            && (costs[enemy.clan] == constants[132] || costs[enemy.clan] > costs[bestNode] + constants[32]))
                    {
                        costs[enemy.clan] = costs[bestNode] + constants[32];
                        parents[enemy.clan] = (short)bestNode;
                    }
                    if(special)
                    {
                        short exitNode = (short)(World.nightMode ? constants[52] : constants[120]);
                        if(costs[exitNode] == constants[132] || costs[exitNode] > costs[bestNode] + constants[32])
                        {
                            int[] costArray = costs;
                            costArray[exitNode] = costArray[bestNode] + constants[32];
                            parents[exitNode] = (short)bestNode;
                        }
                    }
                    // With beepEnabled, node constants[109] is reachable from every settled node
                    // at one step's cost.
                    if(Creature.beepEnabled && (costs[constants[109]] == constants[132]
                            || costs[constants[109]] > costs[bestNode] + constants[32]))
                    {
                        costs[constants[109]] = costs[bestNode] + constants[32];
                        parents[constants[109]] = (short)bestNode;
                    }
                }
            } else
            {
                path = null;
            }
        } else
        {
            path = null;
        }
        ItemList steps = path;
        if(path == null)
        {
            return constants[2] != 0;
        }
        // Stays set while steps run, so clearing it elsewhere stops the walk.
        searching = constants[32] != 0;
        finished:
        {
            failed:
            {
                try
                {
                    int next = animPhase;
                    // The walk stops early if searching is cleared elsewhere, or if animPhase is
                    // no longer the node the previous step moved to.
                    for(int n = constants[32]; n < steps.size() && searching && next == animPhase; n++)
                    {
                        // The previous entry is used unmasked: a non-negative entry indexes
                        // neighbors, so it must be a plain node id. next is masked with
                        // constants[149] to strip packed flags.
                        int current = (Integer)steps.elementAt(n - constants[32]);
                        next = ((Integer)steps.elementAt(n)).intValue() & constants[149];
                        int moved = constants[2];
                        int linkIndex = constants[132];
                        if(current < 0)
                        {
                            // A negative entry is an effect step, split into three fields by
                            // shifts constants[114], constants[56] and constants[62]. The flags
                            // packed during the path build must keep this layout.
                            World.applyEffect(current >> constants[114] & constants[86],
                                    current >> constants[56] & constants[4],
                                    current >> constants[62] & constants[4]);
                        } else
                        if(current >= constants[93] && current <= constants[109] || next != constants[109])
                        {
                            // For node 0, constants[13] and constants[19] there is no link lookup.
                            // The first unit is selected and orders are sent for it instead.
                            if(current != 0 && current != constants[13] && current != constants[19])
                            {
                                int found = constants[132];
                                for(int k = constants[2]; k < neighbors[current].length; k++)
                                {
                                    if(neighbors[current][k] == next)
                                    {
                                        found = k;
                                        break;
                                    }
                                }
                                // If next is not linked from the current node the walk fails. This
                                // and the other early returns leave searching set; only the normal
                                // end clears it.
                                if(found == constants[132])
                                {
                                    return constants[2] != 0;
                                }
                                moved = constants[32];
                                linkIndex = found;
                                moveToNode(found);
                            } else
                            {
                                AnimatedTile unit;
                                if((unit = (AnimatedTile)World.units.elementAt(constants[2])) != null && unit.actionState != constants[4])
                                {
                                    Creature.moveTo(unit.x, unit.y);
                                    ((Creature)Creature.getInstance()).selectedUnit = unit;
                                    MessagePacketSender.getInstance().setTarget(unit.info.infoId);
                                    MessagePacketSender.getInstance().sendOrder((byte)constants[2], unit.info.infoId, constants[2], constants[2]);
                                    MessagePacketSender.getInstance().sendMove(unit.info.infoId, constants[2], constants[2]);
                                }
                            }
                        } else
                        {
                            // This step enters constants[109] from a node outside
                            // constants[93]..constants[109]. It needs direction3 <= 0 and a
                            // reminder for constants[171]; without both the walk fails.
                            if(Creature.getInstance().direction3 > 0)
                            {
                                return constants[2] != 0;
                            }
                            Reminder reminder;
                            if((reminder = Session.findReminder(constants[171])) == null)
                            {
                                if(Creature.stopOnIdle && Creature.getInstance().rank >= constants[27])
                                {
                                    SessionManager.refreshAll();
                                    sleepFor(1000L);
                                    return constants[2] != 0;
                                }
                                break failed;
                            }
                            MessagePacketSender.getInstance().sendColorIndex(reminder.colorIndex);
                        }
                        // After a move, the loop waits until animPhase becomes next before taking
                        // the following step.
                        long startTime = System.currentTimeMillis();
                        if(animPhase != next)
                        {
                            boolean solid;
                            if(solid = isSolid(next))
                            {
                                waitFrame();
                            } else
                            {
                                sleepBriefly();
                            }
                            // Retries happen only after a link move. Solid nodes get up to
                            // constants[1] tries with 1 s sleeps, others up to constants[5] tries
                            // with 3 s sleeps.
                            if(moved != 0)
                            {
                                int attempts = constants[2];
                                int maxAttempts = solid ? constants[1] : constants[5];
                                while(animPhase != next && attempts < maxAttempts)
                                {
                                    attempts++;
                                    int counter = Resources.moveCounter;
                                    Thread.sleep(solid ? 1000L : 3000L);
                                    moveToNode(linkIndex);
                                    if(solid)
                                    {
                                        waitFrame();
                                        continue;
                                    }
                                    sleepBriefly();
                                }
                            }
                            // Each arrived step is padded to Session.frameDelay. For example, a
                            // frameDelay of 500 with 120 ms elapsed sleeps another 380 ms.
                            if(animPhase == next)
                            {
                                long elapsed = System.currentTimeMillis() - startTime;
                                long remaining;
                                if((remaining = Session.frameDelay - elapsed) > 0L)
                                {
                                    Thread.sleep(remaining);
                                }
                            }
                        } else
                        {
                            // Already on the next node: a short pause instead of waiting.
                            Thread.sleep(100L);
                        }
                    }
                    break finished;
                }
                catch(Exception exception)
                {
                    return constants[2] != 0;
                }
            }
            return constants[2] != 0;
        }
        searching = constants[2] != 0;
        // Success means the current node equals gameMode, which is static and may be changed by
        // another caller during the walk.
        if(animPhase == gameMode)
        {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }
}
