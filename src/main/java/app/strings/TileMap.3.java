package app.strings;

import javax.microedition.lcdui.Image;

public final class TileMap {
   private static int guardValue;
   public static SyncTable lookup;
   public static SyncTable secondaryScreen;
   public static short bottomState;
   public static int lastState;
   public static boolean pausedFlag;
   public static boolean sleeping;
   private static Object waitLock;
   private static boolean[] visited;
   private static int[] counterArray;
   private static short[][] adjacency;
   private static short[] flags;
   private static int[] constants;
   public static int[] cellFlags;
   private static String primaryImagePrefix;
   private static String secondaryImagePrefix;
   private static String imageSuffix;
   public static byte tileSize;
   public static int mapWidth;
   public static int mapHeight2;
   public static int mapWidth2;
   private static Image[] labelImages;
   private static Image[] tileImages;
   public static byte blockSize;

    public static final void clearCell(int x, int y, int unused) {
      if(guardValue != guardValue) {
         int guard = guardValue;
      }

      // x and y are pixels. The cell index is row-major with mapWidth cells per row. For example,
      // with tileSize 16, (40, 33) maps to 2 * mapWidth + 2. Coordinates must lie inside the map,
      // or the index leaves its row or the array.
      cellFlags[y / tileSize * mapWidth + x / tileSize] &= constants[153];
   }

    public static final void setCell(int x, int y, int unused) {
      if(guardValue != guardValue) {
         int guard = guardValue;
      }

      cellFlags[y / tileSize * mapWidth + x / tileSize] |= constants[143];
   }

    private static boolean findBlockedPoint(int x, int y, int direction, int[] out) {
      if(guardValue != guardValue) {
         int guard = guardValue;
      }

      // Rows are scanned downward from y in steps of constants[114]. Within each row the scan
      // moves horizontally in the sign of direction, skipping points within constants[114] of
      // either side edge. The first hit wins.
      for(int row = constants[2]; row < constants[33]; ++row) {
         int rowY = y + row * constants[114];
         if(rowY >= 0 && rowY < mapHeight2) {
            for(int step = constants[2]; step < constants[5]; ++step) {
               int stepX = x + direction * step * constants[114];
               if(stepX > constants[114] && stepX < mapWidth2 - constants[114] && hasFlag(stepX, rowY, constants[1])) {
                  // out must hold both the x and y slots. It is written only when a point is
                  // found.
                  out[constants[2]] = stepX;
                  out[constants[32]] = rowY;
                  return constants[32] != 0;
               }
            }
         }
      }

      return constants[2] != 0;
   }

   public static void loadImages() {
      if(guardValue != guardValue) {
         int guard = guardValue;
      }

      // The loop starts at constants[32], so lower slots keep whatever they held. tileImages must
      // be at least as long as labelImages. File names are prefix, index, then suffix.
      for(int index = constants[32]; index < labelImages.length; ++index) {
         labelImages[index] = MainCanvas.loadImage((new StringBuilder())
            .append(primaryImagePrefix).append(index).append(imageSuffix).toString());
         tileImages[index] = MainCanvas.loadImage((new StringBuilder())
            .append(secondaryImagePrefix).append(index).append(imageSuffix)
            .toString());
      }

   }

    public static void wakeWaiters() {
      if(guardValue != guardValue) {
         int guard = guardValue;
      }

      if(sleeping) {
         // The flag is cleared before notifying, so woken threads that recheck it do not wait
         // again. notifyAll must run while holding the waitLock monitor.
         sleeping = constants[2] != 0;

         synchronized(waitLock) {
            waitLock.notifyAll();
         }
      }
   }

    public static boolean findAdjacentPoint(int x, int y, int[] out) {
      if(guardValue != guardValue) {
         int guard = guardValue;
      }

      // y is snapped first so every check below uses a tile-aligned row. The order of the checks
      // sets the preference: the exact point, the row searches in both directions, then the scans
      // starting one step above.
      y = snapToTile(y);
      if(hasFlag(x, y, constants[1])) {
         out[constants[2]] = x;
         out[constants[32]] = y;
         return constants[32] != 0;
      } else if(findRowPoint(x, y, constants[32], out)) {
         return constants[32] != 0;
      } else if(findRowPoint(x, y, constants[132], out)) {
         return constants[32] != 0;
      } else if(findBlockedPoint(x, y - constants[114], constants[132], out)) {
         return constants[32] != 0;
      } else if(findBlockedPoint(x, y - constants[114], constants[32], out)) {
         return constants[32] != 0;
      } else {
         return constants[2] != 0;
      }
   }

    public static boolean isSpecialCell(int node) {
      if(guardValue != guardValue) {
         int guard = guardValue;
      }

      // Only these three node ids count as special. The search uses them for stock checks and
      // extra edges.
      if(node == constants[32] || node == constants[133] || node == constants[100]) {
         return constants[32] != 0;
      } else {
         return constants[2] != 0;
      }
   }

    public static boolean moveToNode(int goalNode) {
      if(guardValue != guardValue) {
         int guard = guardValue;
      }

      short startNode = bottomState;
      lastState = goalNode;

      SyncVector var3;
      // Start and goal must both index adjacency. The node id is stored in short[] predecessors,
      // so ids must fit in a short. lastState is recorded even when the search fails.
      if(startNode >= 0 && startNode < adjacency.length && goalNode >= 0 && goalNode < adjacency.length) {
         if(adjacency[startNode].length > 0) {
            SpriteAnimator spriteRef = Unit.findById(constants[2]);

            // visited, counterArray and flags must be at least adjacency.length long. All nodes
            // start open with no cost and no predecessor, and only the start gets cost zero.
            for(int i = constants[2]; i < visited.length; ++i) {
               visited[i] = constants[32] != 0;
               counterArray[i] = constants[132];
               flags[i] = (short)constants[132];
            }

            counterArray[startNode] = constants[2];

            // shortest path search; visited[] marks nodes still open, flags[] holds each node's predecessor
            while(true) {
               // The search stops once the goal is closed. If the start equals the goal, the path
               // holds only the goal and the walk loop below does no steps.
               if(!visited[goalNode]) {
                  // walk back from the goal, tagging each step with the action needed to take it
                  SyncVector pathFlags = new SyncVector();
                  pathFlags.addElement(goalNode);

                  // Each predecessor is tagged with bits that depend on both ends of the step. The
                  // goal is added first with no bits, so after reversal only the last entry is a
                  // bare node id.
                  for(int node = goalNode; node != startNode; node = flags[node]) {
                     int pathRef = flags[node];
                     if(isBlockedTile(pathRef)) {
                        if(isBlockedTile(node) && node != constants[109]) {
                           int extraBits = constants[32];
                           if(node == constants[27]) {
                              extraBits = constants[32];
                           } else if(node == constants[63]) {
                              extraBits = constants[1];
                           } else if(node == constants[44]) {
                              extraBits = constants[33];
                           } else if(node == constants[29]) {
                              extraBits = constants[3];
                           } else if(node == constants[59]) {
                              extraBits = constants[5];
                           } else if(node == constants[38]) {
                              extraBits = constants[6];
                           } else if(node == constants[137]) {
                              extraBits = constants[7];
                           }

                           // Operator precedence packs this as (extraBits << constants[56]) &
                           // constants[161], then ORs that field with the flag bits. The same
                           // shape is used for every rank or variant field below.
                           pathRef |= constants[159] | constants[160] | extraBits << constants[56] & constants[161];
                        } else if(node == constants[110]) {
                           pathRef |= constants[159] | constants[162] | constants[163];
                        }
                     } else if(isSpecialCell(pathRef)) {
                        if(isSpecialCell(node)) {
                           int specialBits = constants[2];
                           if(node == constants[32]) {
                              specialBits = constants[2];
                           } else if(node == constants[133]) {
                              specialBits = constants[32];
                           } else if(node == constants[100]) {
                              specialBits = constants[1];
                           }

                           pathRef |= constants[159] | constants[164] | specialBits << constants[56] & constants[161];
                        } else if(spriteRef != null && node == spriteRef.maxValue) {
                           int rank = Assets.heroRank;
                           pathRef |= constants[159] | constants[165] | rank << constants[56] & constants[161] | constants[166];
                        } else {
                           switch(node) {
                           case 80:
                              pathRef |= constants[159] | constants[167] | constants[125];
                              break;
                           case 91:
                              pathRef |= constants[159] | constants[163] | constants[125];
                              break;
                           case 94:
                              pathRef |= constants[159] | constants[163] | constants[129];
                              break;
                           case 98: {
                              int rank = Assets.heroRank + constants[1];
                              pathRef |= constants[159] | constants[165] | rank << constants[56] & constants[161];
                              break;
                           }
                           case 104: {
                              int rank = Assets.heroRank + constants[1];
                              pathRef |= constants[159] | constants[165] | rank << constants[56] & constants[161] | constants[125];
                              break;
                           }
                           case 105:
                              pathRef |= constants[159] | constants[163] | constants[166];
                              break;
                           case 113: {
                              int rank = Assets.heroRank + constants[33];
                              pathRef |= constants[159] | constants[165] | rank << constants[56] & constants[161];
                              break;
                           }
                           case 114:
                              pathRef |= constants[159] | constants[163] | constants[130];
                              break;
                           case 125:
                              pathRef |= constants[159] | constants[163] | constants[168];
                              break;
                           case 139:
                              pathRef |= constants[159] | constants[162] | constants[163];
                              break;
                           case 157:
                              pathRef |= constants[159] | constants[163] | constants[169];
                              break;
                           default:
                              break;
                           }
                        }
                     }

                     pathFlags.addElement(pathRef);
                  }

                  SyncVector reversed = new SyncVector();

                  // The walk back produced goal-to-start order. Reversing gives start first, so
                  // entry i describes how to move from node i to node i + 1.
                  for(int index = pathFlags.size() - constants[32]; index >= 0; --index) {
                     reversed.addElement(pathFlags.elementAt(index));
                  }

                  var3 = reversed;
                  break;
               }

               int nextCost = constants[132];
               int bestIndex = constants[132];

               for(int node = constants[2]; node < adjacency.length; ++node) {
                  // This is a linear scan for the cheapest open node, so each search costs O(n²)
                  // in the node count. constants[132] marks both "no cost yet" and "no node
                  // chosen".
                  if(visited[node] && counterArray[node] != constants[132] && (counterArray[node] < nextCost || nextCost == constants[132])) {
                     nextCost = counterArray[node];
                     bestIndex = (short)node;
                  }
               }

               // No open node is reachable any more, so the goal cannot be reached under the stock
               // limits.
               if(bestIndex == constants[132]) {
                  var3 = null;
                  break;
               }

               visited[bestIndex] = constants[2] != 0;
               boolean currentSpecial = isSpecialCell(bestIndex);
               short[] pending = adjacency[bestIndex];

               for(int ix = constants[2]; ix < pending.length; ++ix) {
                  short next = pending[ix];
                  if(visited[next]) {
                     boolean canVisitSpecial;
                     if(Unit.getLocalPlayer().active) {
                        int resources = Unit.getLocalPlayer().stockCount;
                        if((next == constants[32] || next == constants[133] || next == constants[100]) && resources < constants[6]) {
                           canVisitSpecial = constants[2] != 0;
                        } else if((next == constants[27] || next == constants[29] || next == constants[137]) && resources < constants[63]) {
                           canVisitSpecial = constants[2] != 0;
                        } else if(next == constants[59] && resources < constants[170]) {
                           canVisitSpecial = constants[2] != 0;
                        } else if(next == constants[38] && resources < constants[69]) {
                           canVisitSpecial = constants[2] != 0;
                        } else if(next == constants[63] && resources < constants[59]) {
                           canVisitSpecial = constants[2] != 0;
                        } else if(next == constants[7] && resources < constants[4]) {
                           canVisitSpecial = constants[2] != 0;
                        } else {
                           canVisitSpecial = constants[32] != 0;
                        }
                     } else {
                        canVisitSpecial = constants[32] != 0;
                     }

                     // A step is relaxed only if the player's stock allows entering the target.
                     // Moving from one special cell to another also needs stockCount >=
                     // constants[34]. Every edge costs one.
                     if(canVisitSpecial && (!currentSpecial || !isSpecialCell(next) || Unit.getLocalPlayer().stockCount >= constants[34])
                           && (counterArray[next] == constants[132] || counterArray[next] > counterArray[bestIndex] + constants[32])) {
                        counterArray[next] = counterArray[bestIndex] + constants[32];
                        flags[next] = (short)bestIndex;
                     }
                  }
               }

               // Special cells get extra edges that are not in adjacency: to spriteRef.maxValue,
               // to a node chosen by Assets.flipped, and, when Unit.enableR is set, from any node
               // to constants[109].
               if(currentSpecial && spriteRef != null && visited[spriteRef.maxValue] && (counterArray[spriteRef.maxValue] == constants[132] || counterArray[spriteRef.maxValue] > counterArray[bestIndex] + constants[32])) {
                  counterArray[spriteRef.maxValue] = counterArray[bestIndex] + constants[32];
                  flags[spriteRef.maxValue] = (short)bestIndex;
               }

               if(currentSpecial) {
                  short otherNode = (short)(Assets.flipped ? constants[52] : constants[120]);

                  if(counterArray[otherNode] == constants[132] || counterArray[otherNode] > counterArray[bestIndex] + constants[32]) {
                     counterArray[otherNode] = counterArray[bestIndex] + constants[32];
                     flags[otherNode] = (short)bestIndex;
                  }
               }

               if(Unit.enableR && (counterArray[constants[109]] == constants[132] || counterArray[constants[109]] > counterArray[bestIndex] + constants[32])) {
                  counterArray[constants[109]] = counterArray[bestIndex] + constants[32];
                  flags[constants[109]] = (short)bestIndex;
               }
            }
         } else {
            var3 = null;
         }
      } else {
         var3 = null;
      }

      SyncVector path = var3;
      if(var3 == null) {
         return constants[2] != 0;
      } else {
         pausedFlag = constants[32] != 0;

         try {
            int targetNode = bottomState;

            // The walk keeps going only while pausedFlag stays set and the previous step actually
            // arrived. Clearing pausedFlag elsewhere stops it after the current step. Early
            // returns inside the try leave pausedFlag set.
            for(int stepIndex = constants[32]; stepIndex < path.size() && pausedFlag && targetNode == bottomState; ++stepIndex) {
               int prevEncoded = ((Integer)path.elementAt(stepIndex - constants[32])).intValue();
               // Each path entry encodes a node plus the action bits for leaving it. Masking with
               // constants[149] recovers the plain node id of the step's target.
               targetNode = ((Integer)path.elementAt(stepIndex)).intValue() & constants[149];
               boolean playWalkSound = constants[2] != 0;
               int retryEdge = constants[132];
               if(prevEncoded < 0) {
                  // A negative entry carries action bits set during the walk back. Its three
                  // shifted fields are unpacked here and handed to Assets.applyEncoded, and no
                  // edge lookup is done.
                  Assets.applyEncoded(prevEncoded >> constants[114] & constants[86],
                        prevEncoded >> constants[56] & constants[4],
                        prevEncoded >> constants[62] & constants[4]);
               } else if(prevEncoded >= constants[93] && prevEncoded <= constants[109] || targetNode != constants[109]) {
                  if(prevEncoded != 0 && prevEncoded != constants[13] && prevEncoded != constants[19]) {
                     int edgeIndex = constants[132];

                     for(int edge = constants[2]; edge < adjacency[prevEncoded].length; ++edge) {
                        if(adjacency[prevEncoded][edge] == targetNode) {
                           edgeIndex = edge;
                           break;
                        }
                     }

                     // The target is not a neighbour of the previous node in adjacency, so the
                     // walk is abandoned.
                     if(edgeIndex == constants[132]) {
                        return constants[2] != 0;
                     }

                     playWalkSound = constants[32] != 0;
                     retryEdge = edgeIndex;
                     focusCell(edgeIndex);
                  } else {
                     Creature2 enemy;
                     // These nodes move toward the first creature instead of following an edge. If
                     // Assets.creatures is empty, elementAt throws, and the catch below returns
                     // false.
                     if((enemy = (Creature2)Assets.creatures.elementAt(constants[2])) != null && enemy.state != constants[4]) {
                        Unit.moveTo(enemy.posX, enemy.posY);
                        ((Unit)Unit.getLocalPlayer()).animator = enemy;
                        MessageSender.getInstance().sendTarget(enemy.info.id);
                        MessageSender.getInstance().sendMoveCommand((byte)constants[2], enemy.info.id, constants[2], constants[2]);
                        MessageSender.getInstance().sendByteCoords(enemy.info.id, constants[2], constants[2]);
                     }
                  }
               } else {
                  // This branch runs only when the target is constants[109] and the previous node
                  // lies outside the constants[93]..constants[109] range.
                  if(Unit.getLocalPlayer().facing > 0) {
                     return constants[2] != 0;
                  }

                  Post post;
                  if((post = Console.findPost(constants[171])) == null) {
                     if(Unit.devMode && Unit.getLocalPlayer().baseHeight >= constants[27]) {
                        Engine.refreshAll();
                        pause(1000L);
                        return constants[2] != 0;
                     }

                     return constants[2] != 0;
                  }

                  MessageSender.getInstance().sendDismiss(post.votes);
               }

               long stepStart = System.currentTimeMillis();
               if(bottomState != targetNode) {
                  boolean bridgeMode = isBridge(targetNode);
                  if(bridgeMode) {
                     advanceFast();
                  } else {
                     advanceSlow();
                  }

                  if(playWalkSound) {
                     int retries = constants[2];
                     // Bridge steps retry up to constants[1] times with 1 s waits, and other steps
                     // up to constants[5] times with 3 s waits. Each retry refocuses the same edge
                     // before advancing again.
                     int maxRetries = bridgeMode ? constants[1] : constants[5];

                     while(bottomState != targetNode && retries < maxRetries) {
                        ++retries;
                        int frameReady = MainCanvas.frameReady;
                        Thread.sleep(bridgeMode ? 1000L : 3000L);
                        focusCell(retryEdge);
                        if(bridgeMode) {
                           advanceFast();
                        } else {
                           advanceSlow();
                        }
                     }
                  }

                  if(bottomState == targetNode) {
                     long utilMs = System.currentTimeMillis() - stepStart;
                     // This pads each step to at least Console.minFrameMs. For example, with 500
                     // ms and a step that took 120 ms, it sleeps 380 ms.
                     long remainingMs = Console.minFrameMs - utilMs;
                     if(remainingMs > 0L) {
                        Thread.sleep(remainingMs);
                     }
                  }
               } else {
                  Thread.sleep(100L);
               }
            }
         } catch (Exception e) {
            return constants[2] != 0;
         }

         pausedFlag = constants[2] != 0;
         // The result is true only if the unit ended on the goal, whatever the reason the walk
         // loop ended.
         return bottomState == goalNode ? constants[32] != 0 : constants[2] != 0;
      }
   }
}
