package game4;

import javax.microedition.lcdui.Image;

public final class TileMap {

	public static byte tileSize;
	public static int pixelWidth;
	public static int pixelHeight;
	public static int bestScore;
	public static int[] cellFlags;
	public static short cellType;
	public static byte mapMode;
	public static SyncTable mainBuffer;
	private static Image levelImages[];
	public static SyncTable backBuffer;
	private static int[] pathCost;
	private static short[] flags;
	private static boolean[] blocked;
	public static int targetNode;
	private static short[][] transitionTable;
	public static boolean musicEnabled;
	private static Image frameImages[];
	private static String encodedTextH;
	private static String encodedTextC;
	private static String encodedTextB;
	public static boolean frameWaiting;
	private static Object lock;
	private static int[] constTable;
	private static int debugFlag;

	public static final void clearCell(int x, int y, int mode)
	{
		if (debugFlag == debugFlag) {
			// Pixel coordinates become a tile row and column, and bestScore is the row stride.
			// With tileSize 16 and bestScore 20, x=35 and y=50 give row 3, column 2, so index 62.
			cellFlags[y / tileSize * bestScore + x / tileSize] &= constTable[153];
		}
	}


	public static final void setCell(int x, int y, int mode)
	{
		if (debugFlag == debugFlag) {
			// Uses the same pixel-to-cell index as clearCell but ORs the mask into the cell
			// instead of clearing it.
			cellFlags[y / tileSize * bestScore + x / tileSize] |= constTable[143];
		}
	}

	/**
	 * Scans rows starting at y in steps of constTable[114], and columns from x in direction dir.
	 * Columns must stay more than one step inside either edge. The first flagged tile found is
	 * written to ai.
	 */
	private static boolean scanForTarget(int x, int y, int dir, int[] ai)
	{
		if (debugFlag != debugFlag)
		{
			return false;
		}
		for (int pathStep = constTable[2]; pathStep < constTable[33]; pathStep++)
		{
			int targetX;
			if ((targetX = y + pathStep * constTable[114]) >= 0 && targetX < pixelHeight)
			{
				int type_id;
				for (int type_id2 = constTable[2]; type_id2 < constTable[5]; type_id2++)
				{
					if ((type_id = x + dir * type_id2 * constTable[114]) > constTable[114] && type_id < pixelWidth - constTable[114] && hasFlag(type_id, targetX, constTable[1]))
					{
						ai[constTable[2]] = type_id;
						ai[constTable[32]] = targetX;
						return constTable[32] != 0;
					}
				}
			}
		}
		return constTable[2] != 0;
	}

	public static void loadImages()
	{
		if (debugFlag != debugFlag)
		{
			return;
		}
		// Both arrays are filled by the same index, so frameImages must be at least as long as
		// levelImages.
		for (int filePath = constTable[32]; filePath < levelImages.length; filePath++)
		{
			levelImages[filePath] = GameScreen.loadImage((new StringBuilder(encodedTextH)).append(filePath).append(encodedTextB).toString());
			frameImages[filePath] = GameScreen.loadImage((new StringBuilder(encodedTextC)).append(filePath).append(encodedTextB).toString());
		}
	}

	public static void wakeWaiter()
	{
		if (debugFlag != debugFlag)
		{
			return;
		}
		if (!frameWaiting)
		{
			return;
		}
		// The flag is cleared before notifying, so later calls with nobody waiting return early.
		frameWaiting = constTable[2] != 0;
		// notifyAll must hold the monitor of lock, otherwise Java throws
		// IllegalMonitorStateException.
		synchronized (lock)
		{
			lock.notifyAll();
		}
	}

	/**
	 * First tries the snapped tile itself, then findFreeTile in two directions, then scanForTarget
	 * one step above in two directions. The first success fills type.
	 */
	public static boolean findPath(int gridX, int gridY, int[] type)
	{
		if (debugFlag != debugFlag)
		{
			return false;
		}
		int targetX = snapToTile(gridY);
		if (hasFlag(gridX, targetX, constTable[1]))
		{
			type[constTable[2]] = gridX;
			type[constTable[32]] = targetX;
			return constTable[32] != 0;
		}
		if(findFreeTile(gridX, targetX, constTable[32], type)) return constTable[32] != 0;
		if(findFreeTile(gridX, targetX, constTable[132], type)) return constTable[32] != 0;
		if(scanForTarget(gridX, targetX - constTable[114], constTable[132], type)) return constTable[32] != 0;
		if(scanForTarget(gridX, targetX - constTable[114], constTable[32], type)) return constTable[32] != 0;
		return constTable[2] != 0;
	}

	/**
	 * These are the same three node ids that get level limits in followPath and entry levels when
	 * steps are encoded.
	 */
	public static boolean isBlocking(int tileType)
	{
		if (debugFlag != debugFlag)
		{
			return false;
		}
		if (tileType == constTable[32]
            || tileType == constTable[133]
            || tileType == constTable[100]) {
            return constTable[32] != 0;
        }
		return constTable[2] != 0;
	}

	/**
	 * This is Dijkstra over transitionTable, and every edge costs constTable[32]. The lowest-cost
	 * node is found by a linear scan, so each call is quadratic in the node count. Returns true
	 * only if cellType equals targetCell once walking ends.
	 */
	public static boolean followPath(int targetCell)
	{
		if (debugFlag != debugFlag)
		{
			return false;
		}
		short startNode = cellType;
		targetNode = targetCell;
		SyncVector pathSteps = null;
		short localStartNode = startNode;
		// Both ends are range-checked before any indexing. An empty transition list for the start
		// node also fails at once.
		if (startNode < 0 || startNode >= transitionTable.length || targetCell < 0 || targetCell >= transitionTable.length)
			return (constTable[2] != 0);
		if (transitionTable[localStartNode].length <= 0)
			return (constTable[2] != 0);

        // May be null; the player.maxLevel edge and step encoding are then skipped.
        RecordInfo player = Unit.findById(constTable[2]);

        // These arrays are reset on every call. They must be at least as long as transitionTable,
        // since neighbour ids index them directly. pathCost uses constTable[132] to mean
        // unreached, and flags holds the predecessor.
        for (int k = constTable[2]; k < blocked.length; k++) {
            blocked[k] = (constTable[32] != 0);
            pathCost[k] = constTable[132];
            flags[k] = (short)constTable[132];
        }

        pathCost[localStartNode] = constTable[2];

        // blocked[] marks nodes not yet settled; loop until the target is settled
        while(blocked[targetCell]) {
            // Find unprocessed node with lowest cost
            int lowestCost = constTable[132];
            int bestNode = constTable[132];
            for (int i = constTable[2]; i < transitionTable.length; i++) {
                if (blocked[i] && (pathCost[i] != constTable[132])) {
                    // While no node has been chosen, the first reached node is taken regardless of
                    // cost.
                    if (pathCost[i] < lowestCost || lowestCost == constTable[132]) {
                        lowestCost = pathCost[i];
                        bestNode = (short)i;
                    }
                }
            }

            // No unsettled node is reachable, so the target stays unsettled and no path is built.
            if (bestNode == constTable[132]) {
                // No path found
                break;
            }

            blocked[bestNode] = constTable[2] != 0;
            boolean isCurrentNodeBlocking = isBlocking(bestNode);

            short[] transitions = transitionTable[bestNode];
            for (int i = constTable[2]; i < transitions.length; i++) {
                short neighbor = transitions[i];
                if (blocked[neighbor]) {
                    boolean allowed = constTable[32] != 0;

                    // Level limits on neighbours apply only when the local player is hostile.
                    if (Unit.getLocalPlayer().isHostile) {
                        // Some nodes need a minimum level
	                    int level = Unit.getLocalPlayer().level;
                        if ((neighbor == constTable[32] || neighbor == constTable[133] || neighbor == constTable[100]) && level < constTable[6]) {
                            allowed = constTable[2] != 0;
                        } else if ((neighbor == constTable[27] || neighbor == constTable[29] || neighbor == constTable[137]) && level < constTable[63]) {
                            allowed = constTable[2] != 0;
                        } else if (neighbor == constTable[59] && level < constTable[170]) {
                            allowed = constTable[2] != 0;
                        } else if (neighbor == constTable[38] && level < constTable[69]) {
                            allowed = constTable[2] != 0;
                        } else if (neighbor == constTable[63] && level < constTable[59]) {
                            allowed = constTable[2] != 0;
                        } else if (neighbor == constTable[7] && level < constTable[4]) {
                            allowed = constTable[2] != 0;
                        } else {
                            allowed = constTable[32] != 0;
                        }
                    }

                    // Moving from one blocking node to another also needs the level threshold
                    // constTable[34].
                    if (allowed && (!isCurrentNodeBlocking || !isBlocking(neighbor) || Unit.getLocalPlayer().level >= constTable[34])) {
                        // relax
                        if (pathCost[neighbor] == constTable[132] || pathCost[neighbor] > pathCost[bestNode] + constTable[32]) {
                            pathCost[neighbor] = pathCost[bestNode] + constTable[32];
                            flags[neighbor] = (short)bestNode;
                        }
                    }
                }
            }

            // Extra edges not in transitionTable: a blocking node also leads to player.maxLevel,
            // but only when that player was found.
            if (isCurrentNodeBlocking && player != null) {
                if (blocked[player.maxLevel]) {
                    if (pathCost[player.maxLevel] == constTable[132] || pathCost[player.maxLevel] > pathCost[bestNode] + constTable[32]) {
                        pathCost[player.maxLevel] = pathCost[bestNode] + constTable[32];
                        flags[player.maxLevel] = (short)bestNode;
                    }
                }
            }

            if (isCurrentNodeBlocking) {
                // Board.useAltGate picks which of two gate nodes a blocking node also leads to.
                short to = (short)(Board.useAltGate ? constTable[52] : constTable[120]);
                if (pathCost[to] == constTable[132] || pathCost[to] > pathCost[bestNode] + constTable[32]) {
                    pathCost[to] = pathCost[bestNode] + constTable[32];
                    flags[to] = (short)bestNode;
                }
            }

            // When featureUpsilon is set, every settled node also leads to node constTable[109].
            if(Unit.featureUpsilon) {
                if(pathCost[constTable[109]] == constTable[132] || pathCost[constTable[109]] > pathCost[bestNode] + constTable[32]) {
                    pathCost[constTable[109]] = pathCost[bestNode] + constTable[32];
                    flags[constTable[109]] = (short)bestNode;
                }
            }
        }

        if (!blocked[targetCell]) {
            pathSteps = new SyncVector();
            pathSteps.addElement(targetCell);
            // Walk back from the target; each step stores the previous node plus travel flags
            for (int cur = targetCell; cur != localStartNode; cur = flags[cur]) {
                int prev;

                if (isGateNode(prev = flags[cur])) {
                    if (isGateNode(cur) && cur != constTable[109]) {
                        int offset = constTable[32];
                        if (cur == constTable[27]) {
                            offset = constTable[32];
                        } else if (cur == constTable[63]) {
                            offset = constTable[1];
                        } else if (cur == constTable[44]) {
                            offset = constTable[33];
                        } else if (cur == constTable[29]) {
                            offset = constTable[3];
                        } else if (cur == constTable[59]) {
                            offset = constTable[5];
                        } else if (cur == constTable[38]) {
                            offset = constTable[6];
                        } else if (cur == constTable[137]) {
                            offset = constTable[7];
                        }
                        // Java precedence applies here: << binds before &, and & before |. So
                        // (offset << constTable[56]) & constTable[161] is formed first and then
                        // ORed in with the rest.
                        prev = prev | constTable[159] | constTable[160] | offset << constTable[56] & constTable[161];
                    } else if (cur == constTable[110]) {
                        prev = prev | constTable[159] | constTable[162] | constTable[163];
                    }
                }
                else if(isBlocking(prev)) {
                    if (isBlocking(cur)) {
                        int entryLevel = constTable[2];
                        if(cur == constTable[32]) {
                            entryLevel = constTable[2];
                        } else if (cur == constTable[133]) {
                            entryLevel = constTable[32];
                        } else if (cur == constTable[100]) {
                            entryLevel = constTable[1];
                        }
                        prev = prev | constTable[159] | constTable[164] | entryLevel << constTable[56] & constTable[161];
                    } else if (player != null && cur == player.maxLevel) {
                        int currentLevel = Board.currentLevel;
                        prev = prev | constTable[159] | constTable[165] | currentLevel << constTable[56] & constTable[161]
                                | constTable[166];
                    } else {
		                switch(cur) {
			                case 80:
								prev = prev | constTable[159] | constTable[167] | constTable[125];
			                break;

			                case 91:
								prev = prev | constTable[159] | constTable[163] | constTable[125];
			                break;

			                case 94:
				                prev = prev | constTable[159] | constTable[163] | constTable[129];
			                break;

			                case 98:
			                {
				                int entryLevel = Board.currentLevel + constTable[1];
								prev = prev | constTable[159] | constTable[165] | entryLevel << constTable[56] & constTable[161];
			                break;
			                }

				            case 104:
				            {
								int entryLevel = Board.currentLevel + constTable[1];
								prev = prev | constTable[159] | constTable[165] | entryLevel << constTable[56] & constTable[161] | constTable[125];
				            break;
				            }

			                case 105:
								prev = prev | constTable[159] | constTable[163] | constTable[166];
			                break;

				            case 113:
				            {
				                int entryLevel = Board.currentLevel + constTable[33];
								prev = prev | constTable[159] | constTable[165] | entryLevel << constTable[56] & constTable[161];
				            break;
				            }

			                case 114:
								prev = prev | constTable[159] | constTable[163] | constTable[130];
			                break;

				            case 125:
				                prev = prev | constTable[159] | constTable[163] | constTable[168];
				                break;

				            case 139:
								prev = prev | constTable[159] | constTable[162] | constTable[163];
								break;

			                case 157:
								prev = prev | constTable[159] | constTable[163] | constTable[169];
			                break;

			                default:
			                break;
			            }
		            }
                }

                pathSteps.addElement(prev);
            }

            // Reverse path
            SyncVector pathStepsReverse = new SyncVector();
            // Reverses the list so the start node comes first and the target last; the execution
            // loop depends on that order.
            for (int i = pathSteps.size()-constTable[32]; i >= 0; i--) {
                pathStepsReverse.addElement(pathSteps.elementAt(i));
            }

            pathSteps = pathStepsReverse;
        }

		if (pathSteps == null) {
            return (constTable[2] != 0);
        }

        // Perform path steps
        musicEnabled = constTable[32] != 0;
        try
	    {
			int nextNodeToGoTo = cellType;
			// The loop starts at the second entry because each pass moves from entry pathIter-1 to
			// entry pathIter. It stops when musicEnabled is cleared or the previous move did not
			// land on its node. nextNodeToGoTo starts as cellType so the first pass always runs.
			for (int pathIter=constTable[32]; pathIter<pathSteps.size() && musicEnabled && nextNodeToGoTo == cellType; pathIter++) {
                int currentNode = ((Integer) pathSteps.elementAt(pathIter - constTable[32])).intValue();
                // The mask strips the flag bits and leaves the node id. currentNode stays unmasked
                // so its flags can be read below.
                nextNodeToGoTo = ((Integer) pathSteps.elementAt(pathIter)).intValue() & constTable[149];

                boolean retryMove = constTable[2] != 0;
                int direction = constTable[132];

	            if(currentNode < 0)
	            {
		            // A negative entry is an encoded step. Its three fields sit at shifts
		            // constTable[114], constTable[56] and constTable[62], and they are passed to
		            // Board.warpTo.
		            int entryX = (currentNode >> constTable[114]) & constTable[86];
		            int entryY = (currentNode >> constTable[56]) & constTable[4];
		            int level = (currentNode >> constTable[62]) & constTable[4];

		            Board.warpTo(entryX, entryY, level);
				}
	            else if (currentNode >= constTable[93] && currentNode <= constTable[109] || nextNodeToGoTo != constTable[109])
	            {
		            // Nodes 0, constTable[13] and constTable[19] are left through the first sprite
		            // instead of through a transition index.
		            if (currentNode != 0 && currentNode != constTable[13] && currentNode != constTable[19]) {
	                    int j = constTable[132];
	                    for (int i = constTable[2]; i < transitionTable[currentNode].length; i++) {
	                        if (transitionTable[currentNode][i] == nextNodeToGoTo) {
	                            j = i;
	                            break;
	                        }
	                    }
	                    // The next node is not a neighbour of the current one, so the walk is
	                    // abandoned.
	                    if (j == constTable[132]) {
	                        return constTable[2] != 0;
	                    }

	                    retryMove = constTable[32] != 0;
	                    direction = j;
		                moveCursorTo(j);
	                } else {
		                Sprite4 cs;
	                    if ((cs = (Sprite4) Board.sprites.elementAt(constTable[2])) != null && cs.state != constTable[4]) {
                            Unit.moveTo(cs.posX, cs.posY);
                            ((Unit)Unit.getLocalPlayer()).sprite = cs;
                            PacketSender.getInstance().sendSpriteId(cs.spriteInfo.iD);
                            PacketSender.getInstance().sendFourBytes((byte)constTable[2], cs.spriteInfo.iD, constTable[2], constTable[2]);
                            PacketSender.getInstance().sendThreeBytesF(cs.spriteInfo.iD, constTable[2], constTable[2]);
	                    }
	                }
	            }
		        else
		        {
			        // Moving to node constTable[109] from outside the range
			        // constTable[93]..constTable[109] is refused while the player's direction is
			        // positive.
			        if(Unit.getLocalPlayer().direction > 0)
			        {
				        return constTable[2] != 0;
			        }

			        Post upsilonGate;
					if((upsilonGate = GameState.findPost(constTable[171])) == null)
					{
				        // With no post found, the world may be reset and the walk ends after a
				        // one-second pause.
				        if(Unit.resetAllowed && Unit.getLocalPlayer().baseHeight >= constTable[27])
				        {
							GameEngine.resetWorld();
					        pause(1000L);
					        return (constTable[2] != 0);
						}
				        return constTable[2] != 0;
					}

					PacketSender.getInstance().sendByteO(upsilonGate.weight);
		        }

	            long movementTick = System.currentTimeMillis();
                if (cellType != nextNodeToGoTo) {
                    boolean isDoor;
					if(isDoor = isGameKey(nextNodeToGoTo))
					{
						waitForRedraw();
					}
					else
					{
						pauseBriefly();
					}

					// Repeat the move a few times while the node has not been reached
					if (retryMove)
					{
		                int relocationTries = constTable[2];
		                // Door moves are retried up to constTable[1] times at 1 s intervals. Other
		                // moves are retried up to constTable[5] times at 3 s intervals.
		                int maxTries = isDoor ? constTable[1] : constTable[5];
	                    while (cellType != nextNodeToGoTo && relocationTries < maxTries)
	                    {
	                        relocationTries++;
						    int rv = GameScreen.frameCount;
							Thread.sleep(isDoor ? 1000L : 3000L);

							moveCursorTo(direction);

		                    if(isDoor)
		                    {
			                    waitForRedraw();
			                    continue;
		                    }
		                    pauseBriefly();
	                    }
					}

                    // Pads each successful step to GameState.moveDelay. With a delay of 600 ms and
                    // a move that took 250 ms, it sleeps another 350 ms.
                    if(cellType == nextNodeToGoTo) {
                        long delta = System.currentTimeMillis() - movementTick;
                        long toSleep = GameState.moveDelay - delta;
                        if (toSleep > 0L) {
                            Thread.sleep(toSleep);
                        }
                    }
                } else {
                    // The player is already on the node, so it only pauses briefly.
                    Thread.sleep(100L);
                }
            }
        } catch (Exception e) {
            return constTable[2] != 0;
        }
        musicEnabled = (constTable[2] != 0);

        if (cellType == targetCell) {
            return (constTable[32] != 0);
        }
        return (constTable[2] != 0);
	}

}
