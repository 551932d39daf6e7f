package game22;

import javax.microedition.lcdui.Image;

/**
 * Static-only holder for the tile map, tile and frame images and the node graph, with a route
 * finder that walks the local player along the graph.
 */
public final class AssetTable {
  public static int[] tileFlags;
  public static short animState;
  public static int screenMode;
  private static Object lock;
  public static int mapWidth2;
  public static int mapHeight;
  private static int[] constants;
  private static short[] previous;
  private static boolean[] solidFlags;
  public static boolean flagOne;
  public static boolean flagTwo;
  public static int mapWidth3;
  public static SyncTable frameBufferB;
  public static SyncTable atlas;
  public static byte mode;
  private static short[][] frameTable;
  private static int[] distances;
  private static Image[] tileImages;
  private static Image[] frameImages;
  public static byte tileSize;

  private static int guard;

  private static String imagePrefix;

  private static String imageSuffix;
  private static String altImagePrefix;

  public static final void clearTileFlag(int x, int y, int extra) {
    if (guard != guard) {
      int ignored = guard;
    }
    // Turns pixel coordinates into a row-major cell index. For example, with tileSize 16 and
    // mapWidth2 40, (x 35, y 50) gives row 3 and column 2, so cell 3 * 40 + 2 = 122. Small
    // negative coordinates truncate toward zero and land in row or column 0.
    tileFlags[y / tileSize * mapWidth2 + x / tileSize] &= constants[153];
  }

  public static final void setTileFlag(int x, int y, int extra) {
    if (guard != guard) {
      int ignored = guard;
    }
    // Uses the same cell indexing as clearTileFlag, so both methods touch the same cell for the
    // same pixel.
    tileFlags[y / tileSize * mapWidth2 + x / tileSize] |= constants[143];
  }

  public static void loadImages() {
    if (guard != guard) {
      int ignored = guard;
    }
    // Fills both arrays at the same index, so tileImages must be at least as long as frameImages.
    // Each file name is prefix, index, suffix: index 3 loads imagePrefix + "3" + imageSuffix.
    for (int i = constants[32]; i < frameImages.length; i++) {
      frameImages[i] =
          GameCanvas.loadImage(
              new StringBuilder(imagePrefix).append(i).append(imageSuffix).toString());
      tileImages[i] =
          GameCanvas.loadImage(
              new StringBuilder(altImagePrefix)
                  .append(i)
                  .append(imageSuffix)
                  .toString());
    }
  }

  /** Wakes the threads waiting on the lock, if any are waiting. */
  public static void releaseWaiters() {
    if (guard != guard) {
      int ignored = guard;
    }
    if (flagTwo) {
      // The flag is changed before notifyAll, so threads woken from lock see the new value.
      // notifyAll needs the monitor of lock, which is why it runs inside the synchronized block.
      flagTwo = constants[2] != 0;
      synchronized (lock) {
        lock.notifyAll();
      }
      return;
    }
  }

  public static boolean findNearestTile(int x, int y, int[] result) {
    if (guard != guard) {
      int ignored = guard;
    }
    // Every probe below uses the tile-aligned y, not the caller's raw value.
    y = alignToTile(y);

    // Search order is the exact cell, then findOpenCell in each direction, then the row scans one
    // step above. The first hit wins. result gets its two slots written only on a hit.
    if (AssetTable.hasFlag(x, y, constants[1])) {
      result[constants[2]] = x;
      result[constants[32]] = y;
      return constants[32] != 0;
    }
    if (findOpenCell(x, y, constants[32], result)) {
      return constants[32] != 0;
    }
    if (AssetTable.findOpenCell(x, y, constants[132], result)) {
      return constants[32] != 0;
    }
    if (AssetTable.findInLine(x, y - constants[114], constants[132],
        result)) {
      return constants[32] != 0;
    }
    if (AssetTable.findInLine(x, y - constants[114], constants[32],
        result)) {
      return constants[32] != 0;
    }
    return constants[2] != 0;
  }

  private static boolean findInLine(int x, int y, int value,
                                    int[] result) {
    if (guard != guard) {
      int ignored = guard;
    }
    // Scans rows downward from y in steps of constants[114]. In each row it steps outward by value
    // * j * constants[114], so the sign of value picks the direction.
    for (int i = constants[2]; i < constants[33]; i++) {
      final int row = y + i * constants[114];

      // Rows outside 0 to mapHeight are skipped rather than clamped.
      if (row >= 0 && row < mapHeight) {
        for (int j = constants[2]; j < constants[5]; j++) {
          final int column = x + value * j * constants[114];

          // Columns must lie strictly more than one step inside either map edge.
          if (column > constants[114] && column < mapWidth3 - constants[114]
              && AssetTable.hasFlag(column, row, constants[1])) {
            result[constants[2]] = column;
            result[constants[32]] = row;
            return constants[32] != 0;
          }
        }
      }
    }

    return constants[2] != 0;
  }

  public static boolean isSpecialNode(final int node) {
    if (guard != guard) {
      int ignored = guard;
    }
    if (node != constants[32] && node != constants[133] && node != constants[100]) {
      return constants[2] != 0;
    }
    return constants[32] != 0;
  }

  public static boolean findRoute(final int endX) {
    SyncVector path = null;
    int current;
    if (guard != guard) {
      int ignored = guard;
    }
    final short origin = AssetTable.animState;
    // screenMode records the requested target before validation, so it is set even when no route
    // is built.
    AssetTable.screenMode = endX;
    // A route needs origin and target inside frameTable and at least one neighbour of origin.
    if (origin < 0 || origin >= AssetTable.frameTable.length || endX < 0 || endX >= AssetTable.frameTable.length || AssetTable.frameTable[origin].length <= 0) {
      path = null;
    } else {
      final TargetInfo target = Player.findByKey(constants[2]);
      current = constants[2];
      // solidFlags marks nodes not yet settled. constants[132] is the "unreached" marker in
      // distances and previous.
      while (current < AssetTable.solidFlags.length) {
        AssetTable.solidFlags[current] = (constants[32] != 0);
        AssetTable.distances[current] = constants[132];
        AssetTable.previous[current] = (short)constants[132];
        ++current;
      }
      AssetTable.distances[origin] = constants[2];
      // Shortest-path search over the node graph until the target node is settled
      while (AssetTable.solidFlags[endX]) {
        int j = constants[132];
        int color = constants[132];
        for (int i = constants[2]; i < AssetTable.frameTable.length; ++i) {
          if (AssetTable.solidFlags[i]) {
            if (AssetTable.distances[i] != constants[132]) {
              // Unit-weight shortest path. This picks the nearest reached, unsettled node. If none
              // is reached, the target is unreachable and the method returns before flagOne is
              // touched.
              if (AssetTable.distances[i] < j || j == constants[132]) {
                j = AssetTable.distances[i];
                color = (short)i;
              }
            }
          }
        }
        if (color == constants[132])
          return constants[2] != 0;
        AssetTable.solidFlags[color] = constants[2] != 0;
        final boolean b = isSpecialNode(color);
        final short[] array2 = AssetTable.frameTable[color];
        for (int k = constants[2]; k < array2.length; ++k) {
          final short n2 = array2[k];
          int n3;
          if (AssetTable.solidFlags[n2]) {
            // While the local player is active, some neighbour ids are closed below certain
            // levels. The first group is the same three ids that isSpecialNode accepts.
            if (Player.getLocalPlayer().isActive) {
              final int level = Player.getLocalPlayer().level;
              if ((n2 == constants[32] || n2 == constants[133] || n2 == constants[100]) && level < constants[6]) {
                n3 = constants[2];
              } else if ((n2 == constants[27] || n2 == constants[29] || n2 == constants[137]) && level < constants[63]) {
                n3 = constants[2];
              } else if (n2 == constants[59] && level < constants[170]) {
                n3 = constants[2];
              } else if (n2 == constants[38] && level < constants[69]) {
                n3 = constants[2];
              } else if (n2 == constants[63] && level < constants[59]) {
                n3 = constants[2];
              } else if (n2 == constants[7] && level < constants[4]) {
                n3 = constants[2];
              } else {
                n3 = constants[32];
              }
            } else {
              n3 = constants[32];
            }
            if (n3 != 0) {
              // An edge between two special nodes also needs level constants[34] or higher.
              if (!b || !isSpecialNode(n2) || Player.getLocalPlayer().level >= constants[34]) {
                if (AssetTable.distances[n2] == constants[132] || AssetTable.distances[n2] > AssetTable.distances[color] + constants[32]) {
                  final int[] distances = AssetTable.distances;
                  final short n4 = n2;
                  final int n5 = distances[color];
                  final int n6;
                  n6 = constants[32];
                  distances[n4] = n5 + n6;
                  AssetTable.previous[n2] = (short)color;
                }
              }
            }
          }
        }
        // Leaving a special node adds extra one-step edges: to target.width when a target exists,
        // and to an exit node chosen by SpriteTable.altExit.
        if (b && target != null && AssetTable.solidFlags[target.width]) {
          if (AssetTable.distances[target.width] == constants[132] || AssetTable.distances[target.width] > AssetTable.distances[color] + constants[32]) {
            AssetTable.distances[target.width] = AssetTable.distances[color] + constants[32];
            AssetTable.previous[target.width] = (short)color;
          }
        }
        if (b) {
          short n7;
          if (SpriteTable.altExit) {
            n7 = (short)constants[52];
          } else {
            n7 = (short)constants[120];
          }
          if (AssetTable.distances[n7] == constants[132] || AssetTable.distances[n7] > AssetTable.distances[color] + constants[32]) {
            final int[] distances2 = AssetTable.distances;
            final short n8 = n7;
            final int n9 = distances2[color] + constants[32];
            distances2[n8] = n9;
            AssetTable.previous[n7] = (short)color;
          }
        }
        // With Player.flagAR, every settled node gets a one-step edge to node constants[109].
        if (Player.flagAR) {
          if (AssetTable.distances[constants[109]] == constants[132] || AssetTable.distances[constants[109]] > AssetTable.distances[color] + constants[32]) {
            AssetTable.distances[constants[109]] = AssetTable.distances[color] + constants[32];
            AssetTable.previous[constants[109]] = (short)color;
          }
        }
      }
      final SyncVector steps = new SyncVector();
      steps.addElement(endX);
      int currentIndex;
      // Walk back from the target, packing the transition info into each step
      for (current = endX; current != origin; current = AssetTable.previous[current]) {
        currentIndex = AssetTable.previous[current];
        int n10 = constants[2];
        if (isBlocked(currentIndex)) {
          if (isBlocked(current) && current != constants[109]) {
            n10 = constants[32];
            if (current == constants[27]) {
              n10 = constants[32];
            } else if (current == constants[63]) {
              n10 = constants[1];
            } else if (current == constants[44]) {
              n10 = constants[33];
            } else if (current == constants[29]) {
              n10 = constants[3];
            } else if (current == constants[59]) {
              n10 = constants[5];
            } else if (current == constants[38]) {
              n10 = constants[6];
            } else if (current == constants[137]) {
              n10 = constants[7];
            }
            currentIndex |= constants[159];
            currentIndex |= constants[160];
            // The transition code is shifted by constants[56] and masked by constants[161].
            // Execution reads it back with the matching shift.
            currentIndex |= ((n10 << constants[56]) & constants[161]);
          } else if (current == constants[110]) {
            currentIndex |= constants[159];
            currentIndex |= constants[162];
            currentIndex |= constants[163];
          }
        } else if (isSpecialNode(currentIndex)) {
          if (isSpecialNode(current)) {
            n10 = constants[2];
            if (current == constants[32]) {
              n10 = constants[2];
            } else if (current == constants[133]) {
              n10 = constants[32];
            } else if (current == constants[100]) {
              n10 = constants[1];
            }
            currentIndex |= constants[159];
            currentIndex |= constants[164];
            currentIndex |= ((n10 << constants[56]) & constants[161]);
          } else if (target != null && current == target.width) {
            n10 = SpriteTable.routeLevel;
            currentIndex |= constants[159];
            currentIndex |= constants[165];
            currentIndex |= ((n10 << constants[56]) & constants[161]);
            currentIndex |= constants[166];
          } else {
            switch (current) {
              case 104: {
                n10 = SpriteTable.routeLevel + constants[1];
                currentIndex |= constants[159];
                currentIndex |= constants[165];
                currentIndex |= ((n10 << constants[56]) & constants[161]);
                currentIndex |= constants[125];
                break;
              }
              case 113: {
                n10 = SpriteTable.routeLevel + constants[33];
                currentIndex |= constants[159];
                currentIndex |= constants[165];
                currentIndex |= ((n10 << constants[56]) & constants[161]);
                break;
              }
              case 98: {
                n10 = SpriteTable.routeLevel + constants[1];
                currentIndex |= constants[159];
                currentIndex |= constants[165];
                currentIndex |= ((n10 << constants[56]) & constants[161]);
                break;
              }
              case 105: {
                currentIndex |= constants[159];
                currentIndex |= constants[163];
                currentIndex |= constants[166];
                break;
              }
              case 80: {
                currentIndex |= constants[159];
                currentIndex |= constants[167];
                currentIndex |= constants[125];
                break;
              }
              case 125: {
                currentIndex |= constants[159];
                currentIndex |= constants[163];
                currentIndex |= constants[168];
                break;
              }
              case 157: {
                currentIndex |= constants[159];
                currentIndex |= constants[163];
                currentIndex |= constants[169];
                break;
              }
              case 94: {
                currentIndex |= constants[159];
                currentIndex |= constants[163];
                currentIndex |= constants[129];
                break;
              }
              case 91: {
                currentIndex |= constants[159];
                currentIndex |= constants[163];
                currentIndex |= constants[125];
                break;
              }
              case 114: {
                currentIndex |= constants[159];
                currentIndex |= constants[163];
                currentIndex |= constants[130];
                break;
              }
              case 139: {
                currentIndex |= constants[159];
                currentIndex |= constants[162];
                currentIndex |= constants[163];
                break;
              }
              default:
                break;
            }
          }
        }
        steps.addElement(currentIndex);
      }
      path = new SyncVector();
      // Reverses the list so the route runs from the start of the walk to the target.
      for (int j = steps.size() - constants[32]; j >= 0; --j) {
        path.addElement(steps.elementAt(j));
      }
    }
    final SyncVector route = path;
    if (route == null) {
      return constants[2] != 0;
    }
    flagOne = (constants[32] != 0);

    try {
      current = AssetTable.animState;
      // Each step expects to begin at the node reached by the previous one. The loop stops once
      // animState differs from that node, or once flagOne is cleared.
      for (int i = constants[32]; i < route.size() && flagOne && current == AssetTable.animState; i++) {
        final int n11 = (Integer) route.elementAt(i - constants[32]);
        // constants[149] strips the packed bits, leaving the next node id.
        current = ((Integer) route.elementAt(i)).intValue() & constants[149];
        int n12 = constants[2];
        int n13 = constants[132];

        // Packed entries are told apart from plain node ids by being negative. Their fields are
        // unpacked for runStepAction.
        if (n11 < 0) {
          SpriteTable.runStepAction((n11 >> constants[114]) & constants[86], (n11 >> constants[56]) & constants[4], (n11 >> constants[62]) & constants[4]);
        } else if ((n11 >= constants[93] && n11 <= constants[109]) || current != constants[109]) {
          if (n11 != 0 && n11 != constants[13] && n11 != constants[19]) {
            for (int j = constants[2];
                 j < AssetTable.frameTable[n11].length; ++j) {
              if (AssetTable.frameTable[n11][j] == current) {
                n13 = j;
                break;
              }
            }
            // The next node must be a listed neighbour of the current one. moveToNode takes its
            // position in that list, not the node id.
            if (n13 == constants[132]) {
              return constants[2] != 0;
            }
            n12 = constants[32];
            n13 = n13;
            moveToNode(n13);
          } else {
            final Monster monster = (Monster) SpriteTable.monsters.elementAt(constants[2]);
            if (monster != null && monster.actionState != constants[4]) {
              Player.walkTo(monster.posX, monster.posY);
              ((Player) Player.getLocalPlayer()).renderer = monster;
              NetworkSender.getInstance().selectTarget(monster.kind.id);
              NetworkSender.getInstance().sendThreeBytes((byte) constants[2],
                  monster.kind.id, constants[2], constants[2]);
              NetworkSender.getInstance().sendThreeValuesF(monster.kind.id,
                  constants[2], constants[2]);
            }
          }
        } else {
          if (Player.getLocalPlayer().actionLock > 0) {
            return constants[2] != 0;
          }

          // Without a message, the route stops. First, if autoRefresh is on and hit points are
          // high enough, a refresh runs with a one-second pause.
          final Message message = Settings2.getMessage(constants[171]);

          if (message == null) {
            if (Player.autoRefresh && Player.getLocalPlayer().hitPoints >= constants[27]) {
              Launcher.refreshAll();
              pause(1000L);
              return constants[2] != 0;
            }
            return constants[2] != 0;
          }
          NetworkSender.getInstance().sendByteO(message.parentId);
        }
        final long currentTimeMillis = System.currentTimeMillis();
        if (current != AssetTable.animState) {
          final boolean b;
          if (b = isGameKey(current)) {
            waitForFrame();
          } else {
            pauseBriefly();
          }
          if (n12 != 0) {
            int i2 = constants[2];

            // Retries the move while the player has not arrived: a 1 s wait per try for game-key
            // nodes, a 3 s wait otherwise.
            for (final int n17 = b ? constants[1] : constants[5]; current != AssetTable.animState && i2 < n17; ++i2) {
              final int repaintTick = GameCanvas.repaintTick;
              Thread.sleep(b ? 1000L : 3000L);
              moveToNode(n13);
              if (b) {
                waitForFrame();
              } else {
                pauseBriefly();
              }
            }
          }
          if (current == AssetTable.animState) {
            final long currentTimeMillis2 = System.currentTimeMillis();
            final long n15 = currentTimeMillis2 - currentTimeMillis;
            // Pads each arrived step to Settings2.stepDelay. For example, with a delay of 800 and
            // 300 ms already spent, it sleeps 500. It does not sleep when the step took longer.
            final long n16 = Settings2.stepDelay - n15;
            if (n16 > 0L) {
              Thread.sleep(n16);
            }
          }
        } else {
          Thread.sleep(100L);
        }
      }
    } catch (Exception e) {
      return constants[2] != 0;
    }
    flagOne = (constants[2] != 0);
    // The result depends only on whether the player finally stands on endX.
    if (AssetTable.animState == endX) {
      return constants[32] != 0;
    }
    return constants[2] != 0;
  }
}
