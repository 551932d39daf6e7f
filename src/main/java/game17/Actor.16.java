/*
 * Each call picks which kind of target an actor should engage next. It finds the nearest candidate
 * among World.markers, World.units, World.tiles and World.actors, caching each in nearestEnemy,
 * nearestProjectile, sprite and currentTarget. The slot whose distance is smallest goes to
 * releaseByMode. Distances are Chebyshev (the larger of |dx| and |dy|), measured from
 * getInstance(), and kept in a small array with constants[10] marking an empty slot. Categories
 * are visited in a fixed order: markers, units, tiles, actors. If a cached choice is still within
 * range, releaseByMode gets that slot at once and the later categories are skipped. The search
 * reads static state in World, TileMap, GameCanvas and this class, so its result depends on those
 * being set up before it runs.
 */
package game17;

public class Actor extends Entity {
  private FrameGroup owner;
  private static short tick;
  /**
   * Cached tile candidate; its distance goes into slot constants[3]. Its tileType.kind also
   * decides which box size the tile range check starts from.
   */
  public Tile2 sprite;
  public short armorBonus;
  public int actorId;
  public int attackDelay;
  /**
   * Cached unit candidate, tracked in distance slot constants[0]. It is kept across calls while
   * its state stays outside {0, constants[3]} and it remains inside the unit search box.
   */
  public Unit nearestProjectile;
  public int aimTarget;
  public boolean dead;
  private static int opaqueKey;
  /**
   * A nonzero knockback on this actor blocks every actor candidate in both actor searches, because
   * the test reads this field rather than the candidate's.
   */
  public short knockback;
  public SyncVector animQueue;
  public static GameState gameState;
  public long actionTime;
  public static boolean debugDraw;
  public Unit2[] items3;
  public static byte[] resourceData;
  /**
   * Shared table supplying every threshold, slot index, state code and type code used by the
   * search; the method never uses literal numbers for these.
   */
  private static int[] constants;
  public static boolean autoMode;
  public int burst;
  public int kind;
  public byte team;
  /**
   * Cached marker candidate, tracked in distance slot constants[15]. It is kept while its origin
   * stays inside the padded view rectangle.
   */
  public Marker2 nearestEnemy;
  public int posY;
  public int posX;
  public boolean removed;
  private byte phase;
  /**
   * Cached actor candidate, tracked in distance slot constants[13]. It is dropped up front when
   * removed, and also when hasTarget is set and the target is dead or in state constants[52].
   */
  public Actor currentTarget;
  /**
   * As with knockback, a nonzero dashStep on this actor stops any other actor from being accepted
   * as currentTarget.
   */
  public short dashStep;
  /**
   * When set, updateTarget returns without searching as long as any cached candidate is on screen.
   * Otherwise it is reassigned from constants[0] and the search goes ahead.
   */
  public static boolean hasTarget;
  public SyncVector owner2;
  public int state;
  public long moveTime;
  public boolean attacking;
  /**
   * Team reference for the actor search in the second branch: candidates are compared against
   * localPlayer.team and localPlayer.aiState.duration, not against this actor's fields.
   */
  private static Actor localPlayer;
  public long hitTime;
  public Animation2 aiState;

  /**
   * Rebuilds the four cached candidates in order (marker, unit, tile, actor) and finishes by
   * calling releaseByMode with the winning slot index. Any early return that keeps a still-valid
   * cached candidate passes that candidate's slot instead, so the later categories are not
   * rescanned on that call.
   */
  private void updateTarget() {
    if (opaqueKey != opaqueKey) {
      int ignored = opaqueKey;
    }
    // Dropped before any other test, so a removed actor never reaches canAttack or any of the
    // range checks below.
    if (currentTarget != null && currentTarget.removed) {
      currentTarget = null;
    }

    if (hasTarget && currentTarget != null
        && (currentTarget.state == Actor.constants[52] || currentTarget.dead)) {
      currentTarget = null;
    }

    // Throttle: on frames where frameCounter is a multiple of constants[13], no search is done. No
    // search is done either while canAttack accepts the current target (possibly null). In both
    // cases releaseByMode is not called.
    if (GameCanvas.frameCounter % Actor.constants[13] == 0 || canAttack(currentTarget)) {
      return;
    }

    int heightTmp;
    // Extra upward reach added to minY in the unit search. It is constants[63] only when
    // aiState.duration is 0, constants[3], constants[15] or constants[2] and World.gameMode
    // differs from constants[3]; otherwise it is constants[0].
    if (aiState.duration == 0
        || aiState.duration == Actor.constants[3]
        || aiState.duration == Actor.constants[15]
        || aiState.duration == Actor.constants[2]) {
      if (World.gameMode != Actor.constants[3]) {
        heightTmp = Actor.constants[63];
      } else {
        heightTmp = Actor.constants[0];
      }

    } else {
      heightTmp = Actor.constants[0];
    }

    // closest distance found per target kind; constants[10] marks a kind with no candidate
    int[] distArray = new int[Actor.constants[4]];
    // Each slot starts at the empty marker so that, after the searches, a category with no
    // accepted candidate is skipped by the selection loop.
    distArray[Actor.constants[0]] = Actor.constants[10];
    distArray[Actor.constants[3]] = Actor.constants[10];
    distArray[Actor.constants[13]] = Actor.constants[10];
    distArray[Actor.constants[15]] = Actor.constants[10];

    // Screen-space view rectangle: widened by constants[17] on the left, right and bottom, not
    // extended upward. The bottom edge also subtracts World.hudHeight, so anything behind the HUD
    // counts as out of view.
    int viewLeft = World.viewX - Actor.constants[17];
    int viewRight = World.viewX + GameCanvas.screenWidth + Actor.constants[17];
    int viewTop = World.viewY;
    int viewBottom = World.viewY + GameCanvas.screenHeight - World.hudHeight
                         + Actor.constants[17];

    if (hasTarget) {
      // If any one of the four cached candidates is inside the view rectangle, the whole method
      // stops here and leaves every cache as it is. The unit only counts when its state is outside
      // {constants[3], constants[20], 0}.
      if (nearestProjectile != null
          && nearestProjectile.state != Actor.constants[3]
          && nearestProjectile.state != Actor.constants[20]
          && nearestProjectile.state != 0
          && viewLeft <= nearestProjectile.posX
          && nearestProjectile.posX <= viewRight
          && viewTop <= nearestProjectile.posY
          && nearestProjectile.posY <= viewBottom
          || sprite != null
          && viewLeft <= sprite.posX
          && sprite.posX <= viewRight
          && viewTop <= sprite.posY
          && sprite.posY <= viewBottom
          || currentTarget != null
          && viewLeft <= currentTarget.posX
          && currentTarget.posX <= viewRight
          && viewTop <= currentTarget.posY
          && currentTarget.posY <= viewBottom
          || nearestEnemy != null
          && viewLeft <= nearestEnemy.originX
          && nearestEnemy.originX <= viewRight
          && viewTop <= nearestEnemy.originY
          && nearestEnemy.originY <= viewBottom) {
        return;
      }
      // Reached only when nothing cached is visible; hasTarget takes the truth of constants[0] !=
      // 0 and the full search continues.
      hasTarget = Actor.constants[0] != 0;
    }

    // With no cached marker, markers are accepted within constants[146] of the reference actor on
    // both axes, keeping the closest. Ties keep the earlier marker in World.markers because the
    // comparison is strict.
    if (nearestEnemy == null) {
      for (int index = Actor.constants[0]; index < World.markers.size(); index++) {
        Marker2 zone = (Marker2)World.markers.elementAt(index);
        // Reference point is getInstance() rather than this object's own posX/posY; every distance
        // and box in the method uses that same point.
        int dx = Math.abs(getInstance().posX - zone.originX);
        int dy = Math.abs(getInstance().posY - zone.originY);
        int dist = dx > dy ? dx : dy;
        if (dx <= Actor.constants[146] && dy <= Actor.constants[146]
            && (nearestEnemy == null || dist < distArray[Actor.constants[15]])) {
          World.prepare();
          // When gameMode is nonzero and World.isReady() holds, only markers whose tile.kind
          // equals constants[59] are taken and others are skipped by continue. When not ready, any
          // marker passing the range test is taken.
          if (World.gameMode != 0) {
            World.prepare();
            if (World.isReady()) {
              if (zone.tile.kind == Actor.constants[59]) {
                // Under World.lockTargets the field is set to null but the slot distance is still
                // recorded. Because nearestEnemy stays null, each later passing marker is admitted
                // and overwrites that distance.
                nearestEnemy = World.lockTargets ? null : zone;
                distArray[Actor.constants[15]] = dist;
              }
              continue;
            }
          }

          nearestEnemy = World.lockTargets ? null : zone;
          distArray[Actor.constants[15]] = dist;
        }
      }
    } else {
      // A cached marker still inside the view rectangle wins outright: slot constants[15] is
      // released and no unit, tile or actor search runs this call.
      if (viewLeft <= nearestEnemy.originX && nearestEnemy.originX <= viewRight
          && viewTop <= nearestEnemy.originY && nearestEnemy.originY <= viewBottom) {
        releaseByMode(Actor.constants[15]);
        return;
      }
      nearestEnemy = null;
      // Rescan after the cached marker left view. The accept test now uses the view rectangle
      // instead of the constants[146] box around the reference actor.
      for (int index = Actor.constants[0]; index < World.markers.size(); index++) {
        Marker2 zone = (Marker2)World.markers.elementAt(index);
        int dx = Math.abs(getInstance().posX - zone.originX);
        int dy = Math.abs(getInstance().posY - zone.originY);
        int dist = dx > dy ? dx : dy;
        if (viewLeft <= zone.originX
            && zone.originX <= viewRight
            && viewTop <= zone.originY
            && zone.originY <= viewBottom
            && (nearestEnemy == null || dist < distArray[Actor.constants[15]])) {
          World.prepare();
          if (World.gameMode != 0) {
            World.prepare();
            if (World.isReady()) {
              if (zone.tile.kind == Actor.constants[59]) {
                nearestEnemy = World.lockTargets ? null : zone;
                distArray[Actor.constants[15]] = dist;
              }
              continue;
            }
          }

          nearestEnemy = World.lockTargets ? null : zone;
          distArray[Actor.constants[15]] = dist;
        }
      }
    }

    int bestIndex;
    // Two search variants follow. This one, used unless TileMap.mode is constants[15] or
    // TileMap.cellCode is constants[308], pads the unit box sideways by constants[17] and uses the
    // tile-box bounds for actors. The else branch uses its own actor box and team rules.
    if (TileMap.mode != Actor.constants[15] && TileMap.cellCode != Actor.constants[308]) {
      // Unit search box: horizontal half-width getLevel() plus constants[17]; vertically from
      // getViewHeight() plus heightTmp above to getViewHeight() below.
      int minX = getInstance().posX - getInstance().getLevel() - Actor.constants[17];
      int maxX = getInstance().posX + getInstance().getLevel() + Actor.constants[17];
      int minY = getInstance().posY - getInstance().getViewHeight() - heightTmp;
      int maxY = getInstance().posY + getInstance().getViewHeight();
      // Caps the downward reach at constants[41]. For example, with the reference actor at y=100,
      // a view height giving maxY=180 and constants[41]=50, maxY becomes 150.
      if (maxY > getInstance().posY + Actor.constants[41]) {
        maxY = getInstance().posY + Actor.constants[41];
      }

      if (nearestProjectile == null) {
        for (int arraySize = Actor.constants[0]; arraySize < World.units.size(); ++arraySize) {
          Unit unit = (Unit)World.units.elementAt(arraySize);
          int dx = Math.abs(getInstance().posX - unit.posX);
          int dy = Math.abs(getInstance().posY - unit.posY);
          int dist = dx > dy ? dx : dy;
          // Each paired clause excludes one unit type only when the reference actor's team equals
          // the listed constant. Type constants[315] is excluded outright by the later plain test,
          // and under lockTargets units with attackType constants[15] are excluded.
          if ((unit.type != Actor.constants[228] || getInstance().team != Actor.constants[4])
              && (unit.type != Actor.constants[78]
              || getInstance().team != Actor.constants[4])
              && (unit.type != Actor.constants[309]
              || getInstance().team != Actor.constants[4])
              && (unit.type != Actor.constants[79]
              || getInstance().team != Actor.constants[2])
              && (unit.type != Actor.constants[310]
              || getInstance().team != Actor.constants[2])
              && (unit.type != Actor.constants[311]
              || getInstance().team != Actor.constants[2])
              && (unit.type != Actor.constants[312]
              || getInstance().team != Actor.constants[4])
              && (unit.type != Actor.constants[313]
              || getInstance().team != Actor.constants[2])
              && (unit.type != Actor.constants[314]
              || getInstance().team != Actor.constants[18])
              && (unit.type != Actor.constants[315]
              || unit.state != Actor.constants[20] || unit.isOnScreen())
              && (!World.lockTargets || unit.attackType != Actor.constants[15])
              && unit.type != Actor.constants[315]
              && minX <= unit.posX
              && unit.posX <= maxX
              && minY <= unit.posY
              && unit.posY <= maxY
              && unit.state != 0
              && unit.state != Actor.constants[3]
              && (nearestProjectile == null || dist < distArray[Actor.constants[0]])) {
            nearestProjectile = unit;
            distArray[Actor.constants[0]] = dist;
          }
        }
      } else {
        // A cached unit still alive (state outside 0 and constants[3]) and inside the box wins;
        // slot constants[0] is released and tiles and actors are not examined.
        if (nearestProjectile.state != Actor.constants[3]
            && nearestProjectile.state != 0
            && minX <= nearestProjectile.posX
            && nearestProjectile.posX <= maxX
            && minY <= nearestProjectile.posY
            && nearestProjectile.posY <= maxY) {
          releaseByMode(Actor.constants[0]);
          return;
        }
        nearestProjectile = null;
        for (int arraySize = Actor.constants[0]; arraySize < World.units.size(); ++arraySize) {
          Unit unit = (Unit)World.units.elementAt(arraySize);
          int dx = Math.abs(getInstance().posX - unit.posX);
          int dy = Math.abs(getInstance().posY - unit.posY);
          int dist = dx > dy ? dx : dy;
          if ((unit.type != Actor.constants[228] || getInstance().team != Actor.constants[4])
              && (unit.type != Actor.constants[310]
              || getInstance().team != Actor.constants[2])
              && (unit.type != Actor.constants[78]
              || getInstance().team != Actor.constants[4])
              && (unit.type != Actor.constants[309]
              || getInstance().team != Actor.constants[4])
              && (unit.type != Actor.constants[79]
              || getInstance().team != Actor.constants[2])
              && (unit.type != Actor.constants[311]
              || getInstance().team != Actor.constants[2])
              && (unit.type != Actor.constants[310]
              || getInstance().team != Actor.constants[18])
              && (unit.type != Actor.constants[79]
              || getInstance().team != Actor.constants[18])
              && (unit.type != Actor.constants[311]
              || getInstance().team != Actor.constants[18])
              && (unit.type != Actor.constants[315]
              || unit.state != Actor.constants[20] || unit.isOnScreen())
              && (!World.lockTargets || unit.attackType != Actor.constants[15])
              && unit.type != Actor.constants[315]
              && minX <= unit.posX
              && unit.posX <= maxX
              && minY <= unit.posY
              && unit.posY <= maxY
              && unit.state != 0
              && unit.state != Actor.constants[3]
              && (nearestProjectile == null || dist < distArray[Actor.constants[0]])) {
            nearestProjectile = unit;
            distArray[Actor.constants[0]] = dist;
          }
        }
      }

      // Tile box defaults to half-sizes constants[316] by constants[41]. It switches to
      // constants[37] by constants[17] when the cached tile's kind is constants[54]. The loops
      // below recompute it per tile, so afterwards it holds the bounds of the last tile examined.
      int targetSpriteLeft = getInstance().posX - Actor.constants[316];
      int targetSpriteRight = getInstance().posX + Actor.constants[316];
      int targetSpriteTop = getInstance().posY - Actor.constants[41];
      int targetSpriteBottom = getInstance().posY + Actor.constants[41];
      if (sprite != null && sprite.tileType.kind == Actor.constants[54]) {
        targetSpriteLeft = getInstance().posX - Actor.constants[37];
        targetSpriteRight = getInstance().posX + Actor.constants[37];
        targetSpriteTop = getInstance().posY - Actor.constants[17];
        targetSpriteBottom = getInstance().posY + Actor.constants[17];
      }

      if (sprite == null) {
        for (int arraySize = Actor.constants[0]; arraySize < World.tiles.size(); ++arraySize) {
          Tile2 spriteTmp = (Tile2)World.tiles.elementAt(arraySize);
          // When TileMap.mode equals constants[3], no tile passes this test, so sprite stays null
          // and slot constants[3] keeps the empty marker.
          if (spriteTmp.state != Actor.constants[52] && TileMap.mode != Actor.constants[3]) {
            int dx = Math.abs(getInstance().posX - spriteTmp.posX);
            int dy = Math.abs(getInstance().posY - spriteTmp.posY);
            int dist = dx > dy ? dx : dy;
            targetSpriteLeft = getInstance().posX - Actor.constants[316];
            targetSpriteRight = getInstance().posX + Actor.constants[316];
            targetSpriteTop = getInstance().posY - Actor.constants[41];
            targetSpriteBottom = getInstance().posY + Actor.constants[41];
            if (spriteTmp.tileType.kind == Actor.constants[54]) {
              targetSpriteLeft = getInstance().posX - Actor.constants[37];
              targetSpriteRight = getInstance().posX + Actor.constants[37];
              targetSpriteTop = getInstance().posY - Actor.constants[17];
              targetSpriteBottom = getInstance().posY + Actor.constants[17];
            }
            if (targetSpriteLeft <= spriteTmp.posX
                && spriteTmp.posX <= targetSpriteRight
                && targetSpriteTop <= spriteTmp.posY
                && spriteTmp.posY <= targetSpriteBottom
                && (sprite == null || dist < distArray[Actor.constants[3]])) {
              // Under lockTargets in gameMode constants[3], the scan stops at the first tile that
              // would have been accepted, leaving sprite and its slot unchanged.
              if (World.lockTargets && World.gameMode == Actor.constants[3]) {
                break;
              }

              sprite = spriteTmp;
              distArray[Actor.constants[3]] = dist;
            }
          }
        }
      } else {
        // Checked with the box chosen from the cached tile's own kind; if it still fits, slot
        // constants[3] is released and the actor search is skipped.
        if (targetSpriteLeft <= sprite.posX
            && sprite.posX <= targetSpriteRight
            && targetSpriteTop <= sprite.posY
            && sprite.posY <= targetSpriteBottom) {
          releaseByMode(Actor.constants[3]);
          return;
        }

        // clearCache runs before rescanning tiles. The rescan's accept test still reads sprite, so
        // the outcome depends on what clearCache leaves there.
        clearCache();
        for (int arraySize = Actor.constants[0]; arraySize < World.tiles.size(); ++arraySize) {
          Tile2 spriteTmp1 = (Tile2)World.tiles.elementAt(arraySize);
          if (spriteTmp1.state != Actor.constants[52]
              && TileMap.mode != Actor.constants[3]) {
            int dx = Math.abs(getInstance().posX - spriteTmp1.posX);
            int dy = Math.abs(getInstance().posY - spriteTmp1.posY);
            int dist = dx > dy ? dx : dy;
            targetSpriteLeft = getInstance().posX - Actor.constants[316];
            targetSpriteRight = getInstance().posX + Actor.constants[316];
            targetSpriteTop = getInstance().posY - Actor.constants[41];
            targetSpriteBottom = getInstance().posY + Actor.constants[41];
            if (spriteTmp1.tileType.kind == Actor.constants[54]) {
              targetSpriteLeft = getInstance().posX - Actor.constants[37];
              targetSpriteRight = getInstance().posX + Actor.constants[37];
              targetSpriteTop = getInstance().posY - Actor.constants[17];
              targetSpriteBottom = getInstance().posY + Actor.constants[17];
            }
            if (targetSpriteLeft <= spriteTmp1.posX
                && spriteTmp1.posX <= targetSpriteRight
                && targetSpriteTop <= spriteTmp1.posY
                && spriteTmp1.posY <= targetSpriteBottom
                && (sprite == null || dist < distArray[Actor.constants[3]])) {
              if (World.lockTargets
                  && World.gameMode == Actor.constants[3]) {
                break;
              }

              sprite = spriteTmp1;
              distArray[Actor.constants[3]] = dist;
            }
          }
        }
      }

      // Actor candidates must be live (not removed, not dead, state outside constants[52],
      // constants[48] and constants[2]) and have actorId below constants[10]. The box is the
      // targetSprite bounds left over from the tile search.
      if (currentTarget == null) {
        for (int arraySize = Actor.constants[0]; arraySize < World.actors.size(); ++arraySize) {
          Actor candidate = (Actor)World.actors.elementAt(arraySize);
          if (!candidate.removed
              && candidate.state != Actor.constants[52]
              && !candidate.dead
              && candidate.actorId < Actor.constants[10]
              && dashStep == 0
              && knockback == 0
              && candidate.state != Actor.constants[48]
              && candidate.state != Actor.constants[2]) {
            int dx = Math.abs(getInstance().posX - candidate.posX);
            int dy = Math.abs(getInstance().posY - candidate.posY);
            int dist = dx > dy ? dx : dy;
            if (targetSpriteLeft <= candidate.posX
                && candidate.posX <= targetSpriteRight
                && targetSpriteTop <= candidate.posY
                && candidate.posY <= targetSpriteBottom
                && (currentTarget == null
                || dist < distArray[Actor.constants[13]])) {
              currentTarget = candidate;
              distArray[Actor.constants[13]] = dist;
            }
          }
        }
      } else {
        // The cached actor is kept only while inside the box, not dead and not in state
        // constants[52]; keeping it releases slot constants[13].
        if (targetSpriteLeft <= currentTarget.posX
            && currentTarget.posX <= targetSpriteRight
            && targetSpriteTop <= currentTarget.posY
            && currentTarget.posY <= targetSpriteBottom
            && currentTarget.state != Actor.constants[52]
            && !currentTarget.dead) {
          releaseByMode(Actor.constants[13]);
          return;
        }

        currentTarget = null;
        for (int arraySize = Actor.constants[0]; arraySize < World.actors.size(); ++arraySize) {
          Actor candidate = (Actor)World.actors.elementAt(arraySize);
          // The rescan admits only candidates with negative actorId, a narrower test than the
          // first scan's actorId < constants[10] when that constant is positive.
          if (!candidate.removed
              && candidate.state != Actor.constants[52]
              && !candidate.dead
              && candidate.actorId < 0
              && dashStep == 0
              && knockback == 0
              && candidate.state != Actor.constants[48]
              && candidate.state != Actor.constants[2]) {
            int dx = Math.abs(getInstance().posX - candidate.posX);
            int dy = Math.abs(getInstance().posY - candidate.posY);
            int dist = dx > dy ? dx : dy;
            if (targetSpriteLeft <= candidate.posX
                && candidate.posX <= targetSpriteRight
                && targetSpriteTop <= candidate.posY
                && candidate.posY <= targetSpriteBottom
                && (currentTarget == null
                || dist < distArray[Actor.constants[13]])) {
              currentTarget = candidate;
              distArray[Actor.constants[13]] = dist;
            }
          }
        }
      }

      // Selects the slot with the smallest recorded distance, skipping empty ones. With slots
      // holding empty, 40, 25 and empty in array order, bestIndex moves to the second slot, then
      // the third. Equal distances keep the earlier slot. If all are empty, bestIndex stays
      // constants[10].
      bestIndex = Actor.constants[10];

      for (int slot = Actor.constants[0]; slot < distArray.length; ++slot) {
        if (bestIndex == Actor.constants[10]) {
          if (distArray[slot] != Actor.constants[10]) {
            bestIndex = slot;
          }
        } else if (distArray[slot] < distArray[bestIndex]
            && distArray[slot] != Actor.constants[10]) {
          bestIndex = slot;
        }
      }

      // After selection, under lockTargets in gameMode constants[3], World.clearSelection runs
      // whenever World.prepare() returns an object that is not dirty.
      if (World.lockTargets && World.gameMode == Actor.constants[3]
          && !World.prepare().dirty) {
        World.clearSelection();
      }
    } else {
      // Second variant: same vertical limits as the first, but the horizontal half-width is just
      // getLevel() with no constants[17] padding.
      int minX = getInstance().posX - getInstance().getLevel();
      int maxX = getInstance().posX + getInstance().getLevel();
      int minY = getInstance().posY - getInstance().getViewHeight() - heightTmp;
      int maxY = getInstance().posY + getInstance().getViewHeight();
      if (maxY > getInstance().posY + Actor.constants[41]) {
        maxY = getInstance().posY + Actor.constants[41];
      }

      if (nearestProjectile == null) {
        for (int index = Actor.constants[0]; index < World.units.size(); ++index) {
          Unit unit = (Unit)World.units.elementAt(index);
          int dx = Math.abs(getInstance().posX - unit.posX);
          int dy = Math.abs(getInstance().posY - unit.posY);
          int dist = dx > dy ? dx : dy;
          // Same exclusion rules as the first variant's initial unit scan, except that type
          // constants[315] is not excluded outright here. It is still rejected when its state is
          // constants[20] and it is off screen.
          if ((unit.type != Actor.constants[228] || getInstance().team != Actor.constants[4])
              && (unit.type != Actor.constants[310]
              || getInstance().team != Actor.constants[2])
              && (unit.type != Actor.constants[78]
              || getInstance().team != Actor.constants[4])
              && (unit.type != Actor.constants[309]
              || getInstance().team != Actor.constants[4])
              && (unit.type != Actor.constants[79]
              || getInstance().team != Actor.constants[2])
              && (unit.type != Actor.constants[311]
              || getInstance().team != Actor.constants[2])
              && (unit.type != Actor.constants[312]
              || getInstance().team != Actor.constants[4])
              && (unit.type != Actor.constants[313]
              || getInstance().team != Actor.constants[2])
              && (unit.type != Actor.constants[314]
              || getInstance().team != Actor.constants[18])
              && (unit.type != Actor.constants[315]
              || unit.state != Actor.constants[20] || unit.isOnScreen())
              && (!World.lockTargets || unit.attackType != Actor.constants[15])
              && minX <= unit.posX
              && unit.posX <= maxX
              && minY <= unit.posY
              && unit.posY <= maxY
              && unit.state != 0
              && unit.state != Actor.constants[3]
              && (nearestProjectile == null || dist < distArray[Actor.constants[0]])) {
            nearestProjectile = unit;
            distArray[Actor.constants[0]] = dist;
          }
        }
      } else {
        // A cached unit still alive and in the box releases slot constants[0] and ends the call
        // before tiles and actors are scanned.
        if (nearestProjectile.state != Actor.constants[3]
            && nearestProjectile.state != 0
            && minX <= nearestProjectile.posX
            && nearestProjectile.posX <= maxX
            && minY <= nearestProjectile.posY
            && nearestProjectile.posY <= maxY) {
          releaseByMode(Actor.constants[0]);
          return;
        }
        nearestProjectile = null;
        for (int index = Actor.constants[0]; index < World.units.size(); ++index) {
          Unit unit = (Unit)World.units.elementAt(index);
          int dx = Math.abs(getInstance().posX - unit.posX);
          int dy = Math.abs(getInstance().posY - unit.posY);
          int dist = dx > dy ? dx : dy;
          if ((unit.type != Actor.constants[228] || getInstance().team != Actor.constants[4])
              && (unit.type != Actor.constants[310]
              || getInstance().team != Actor.constants[2])
              && (unit.type != Actor.constants[78]
              || getInstance().team != Actor.constants[4])
              && (unit.type != Actor.constants[309]
              || getInstance().team != Actor.constants[4])
              && (unit.type != Actor.constants[79]
              || getInstance().team != Actor.constants[2])
              && (unit.type != Actor.constants[311]
              || getInstance().team != Actor.constants[2])
              && (unit.type != Actor.constants[312]
              || getInstance().team != Actor.constants[4])
              && (unit.type != Actor.constants[313]
              || getInstance().team != Actor.constants[2])
              && (unit.type != Actor.constants[314]
              || getInstance().team != Actor.constants[18])
              && (unit.type != Actor.constants[315]
              || unit.state != Actor.constants[20] || unit.isOnScreen())
              && (!World.lockTargets || unit.attackType != Actor.constants[15])
              && minX <= unit.posX
              && unit.posX <= maxX
              && minY <= unit.posY
              && unit.posY <= maxY
              && unit.state != 0
              && unit.state != Actor.constants[3]
              && (nearestProjectile == null || dist < distArray[Actor.constants[0]])) {
            nearestProjectile = unit;
            distArray[Actor.constants[0]] = dist;
          }
        }
      }

      int targetSpriteLeft = getInstance().posX - Actor.constants[316];
      int targetSpriteRight = getInstance().posX + Actor.constants[316];
      int targetSpriteTop = getInstance().posY - Actor.constants[41];
      int targetSpriteBottom = getInstance().posY + Actor.constants[41];
      if (sprite != null && sprite.tileType.kind == Actor.constants[54]) {
        targetSpriteLeft = getInstance().posX - Actor.constants[37];
        targetSpriteRight = getInstance().posX + Actor.constants[37];
        targetSpriteTop = getInstance().posY - Actor.constants[17];
        targetSpriteBottom = getInstance().posY + Actor.constants[17];
      }

      if (sprite == null) {
        for (int index = Actor.constants[0]; index < World.tiles.size(); ++index) {
          Tile2 tile = (Tile2)World.tiles.elementAt(index);
          // Unlike the first variant, no TileMap.mode filter applies here, so every tile not in
          // state constants[52] is a candidate.
          if (tile.state != Actor.constants[52]) {
            int dx = Math.abs(getInstance().posX - tile.posX);
            int dy = Math.abs(getInstance().posY - tile.posY);
            int dist = dx > dy ? dx : dy;
            // Per-tile bounds use separate variables here, so targetSprite bounds computed from
            // the cached tile are not disturbed by the loop.
            int tileLeft = getInstance().posX - Actor.constants[316];
            int tileRight = getInstance().posX + Actor.constants[316];
            int tileTop = getInstance().posY - Actor.constants[41];
            int tileBottom = getInstance().posY + Actor.constants[41];
            if (tile.tileType.kind == Actor.constants[54]) {
              tileLeft = getInstance().posX - Actor.constants[37];
              tileRight = getInstance().posX + Actor.constants[37];
              tileTop = getInstance().posY - Actor.constants[17];
              tileBottom = getInstance().posY + Actor.constants[17];
            }
            if (tileLeft <= tile.posX
                && tile.posX <= tileRight
                && tileTop <= tile.posY
                && tile.posY <= tileBottom
                && (sprite == null || dist < distArray[Actor.constants[3]])) {
              if (World.lockTargets && World.gameMode == Actor.constants[3]) {
                break;
              }

              sprite = tile;
              distArray[Actor.constants[3]] = dist;
            }
          }
        }
      } else {
        // A cached tile still inside its kind-specific box releases slot constants[3] and skips
        // the actor search.
        if (targetSpriteLeft <= sprite.posX
            && sprite.posX <= targetSpriteRight
            && targetSpriteTop <= sprite.posY
            && sprite.posY <= targetSpriteBottom) {
          releaseByMode(Actor.constants[3]);
          return;
        }

        clearCache();
        for (int index = Actor.constants[0]; index < World.tiles.size(); ++index) {
          Tile2 tile = (Tile2)World.tiles.elementAt(index);
          if (tile.state != Actor.constants[52]) {
            int dx = Math.abs(getInstance().posX - tile.posX);
            int dy = Math.abs(getInstance().posY - tile.posY);
            int dist = dx > dy ? dx : dy;
            int tileLeft = getInstance().posX - Actor.constants[316];
            int tileRight = getInstance().posX + Actor.constants[316];
            int tileTop = getInstance().posY - Actor.constants[41];
            int tileBottom = getInstance().posY + Actor.constants[41];
            if (tile.tileType.kind == Actor.constants[54]) {
              tileLeft = getInstance().posX - Actor.constants[37];
              tileRight = getInstance().posX + Actor.constants[37];
              tileTop = getInstance().posY - Actor.constants[17];
              tileBottom = getInstance().posY + Actor.constants[17];
            }
            if (tileLeft <= tile.posX
                && tile.posX <= tileRight
                && tileTop <= tile.posY
                && tile.posY <= tileBottom
                && (sprite == null || dist < distArray[Actor.constants[3]])) {
              if (World.lockTargets && World.gameMode == Actor.constants[3]) {
                break;
              }

              sprite = tile;
              distArray[Actor.constants[3]] = dist;
            }
          }
        }
      }

      // Actor box for this variant: half-width constants[63] and half-height constants[41],
      // independent of the tile box.
      int actorLeft = getInstance().posX - Actor.constants[63];
      int actorRight = getInstance().posX + Actor.constants[63];
      int actorTop = getInstance().posY - Actor.constants[41];
      int actorBottom = getInstance().posY + Actor.constants[41];
      if (currentTarget == null) {
        for (int index = Actor.constants[0]; index < World.actors.size(); ++index) {
          Actor candidate = (Actor)World.actors.elementAt(index);
          // When cellCode is not constants[308], candidates must be alive and on a different team
          // from localPlayer. Otherwise the rule depends on localPlayer.aiState.duration: at
          // constants[18], same-team candidates are held to the state tests shown and other-team
          // ones must avoid constants[48] and constants[2]; at other values, only other-team
          // candidates pass.
          if (!candidate.removed
              && (TileMap.cellCode != Actor.constants[308]
              ? candidate.state != Actor.constants[52]
              && !candidate.dead
              && candidate.team != localPlayer.team
              && dashStep == 0
              && knockback == 0
              && candidate.state != Actor.constants[48]
              && candidate.state != Actor.constants[2]
              : candidate.state != Actor.constants[52]
              && !candidate.dead
              && dashStep == 0
              && knockback == 0
              && (localPlayer.aiState.duration == Actor.constants[18]
              ? localPlayer.team == candidate.team
              ? candidate.state == Actor.constants[48]
              && candidate.state == Actor.constants[2]
              : candidate.state != Actor.constants[48]
              && candidate.state != Actor.constants[2]
              : localPlayer.team != candidate.team
              && candidate.state != Actor.constants[48]
              && candidate.state != Actor.constants[2]))) {
            int dx = Math.abs(getInstance().posX - candidate.posX);
            int dy = Math.abs(getInstance().posY - candidate.posY);
            int dist = dx > dy ? dx : dy;
            if (actorLeft <= candidate.posX
                && candidate.posX <= actorRight
                && actorTop <= candidate.posY
                && candidate.posY <= actorBottom
                && (currentTarget == null
                || dist < distArray[Actor.constants[13]])) {
              currentTarget = candidate;
              distArray[Actor.constants[13]] = dist;
            }
          }
        }
      } else {
        // The cached actor survives only if it is in the box, alive, and in none of the states
        // constants[52], constants[48] or constants[2]. Team is not rechecked.
        if (actorLeft <= currentTarget.posX
            && currentTarget.posX <= actorRight
            && actorTop <= currentTarget.posY
            && currentTarget.posY <= actorBottom
            && currentTarget.state != Actor.constants[52]
            && !currentTarget.dead
            && currentTarget.state != Actor.constants[48]
            && currentTarget.state != Actor.constants[2]) {
          releaseByMode(Actor.constants[13]);
          return;
        }
        currentTarget = null;
        for (int index = Actor.constants[0]; index < World.actors.size(); ++index) {
          Actor candidate = (Actor)World.actors.elementAt(index);
          if (!candidate.removed
              && (TileMap.cellCode != Actor.constants[308]
              ? candidate.state != Actor.constants[52]
              && !candidate.dead
              && candidate.team != localPlayer.team
              && dashStep == 0
              && knockback == 0
              && candidate.state != Actor.constants[48]
              && candidate.state != Actor.constants[2]
              : candidate.state != Actor.constants[52]
              && !candidate.dead
              && dashStep == 0
              && knockback == 0
              && (localPlayer.aiState.duration == Actor.constants[18]
              ? localPlayer.team == candidate.team
              ? candidate.state == Actor.constants[48]
              && candidate.state == Actor.constants[2]
              : candidate.state != Actor.constants[48]
              && candidate.state != Actor.constants[2]
              : localPlayer.team != candidate.team
              && candidate.state != Actor.constants[48]
              && candidate.state != Actor.constants[2]))) {
            int dx = Math.abs(getInstance().posX - candidate.posX);
            int dy = Math.abs(getInstance().posY - candidate.posY);
            int dist = dx > dy ? dx : dy;
            if (actorLeft <= candidate.posX
                && candidate.posX <= actorRight
                && actorTop <= candidate.posY
                && candidate.posY <= actorBottom
                && (currentTarget == null
                || dist < distArray[Actor.constants[13]])) {
              currentTarget = candidate;
              distArray[Actor.constants[13]] = dist;
            }
          }
        }
      }

      // Same minimum search as the first variant: the first non-empty slot seeds bestIndex and
      // strictly smaller distances replace it.
      bestIndex = Actor.constants[10];

      for (int slot = Actor.constants[0]; slot < distArray.length; ++slot) {
        if (bestIndex == Actor.constants[10]) {
          if (distArray[slot] != Actor.constants[10]) {
            bestIndex = slot;
          }
        } else if (distArray[slot] < distArray[bestIndex]
            && distArray[slot] != Actor.constants[10]) {
          bestIndex = slot;
        }
      }
    }

    // Hands the winning slot, or constants[10] when every category came up empty, to
    // releaseByMode. Only runs when no early return fired above.
    releaseByMode(bestIndex);
  }
}
