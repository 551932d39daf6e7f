/*
 * Actor keeps one character's per-frame state: position, facing, team, mount and seat flags,
 * equipment arrays, queued waypoints and attack orders. advanceFrame turns a current target or
 * projectile into an array of AttackOrder entries. When inWater is set it gathers nearby World
 * actors and objects live; otherwise it consumes the precomputed nearbyItems and pendingAllies. It
 * then passes their positions to PathFinder2.findPath. addWaypoint appends Point3 steps to
 * currentAnim. The draw methods derive pixel offsets from the riding, mounted and seated flags and
 * from the item kind in slots[constPool[4]]. relocateSlot moves an item out of buffs into
 * equipmentModels or slots, swaps any displaced item back, and refreshes the bonus fields.
 */
package game17;

public class Actor extends Entity {

  public short direction3;
  private Tile2 sprite;
  public static int tickCounter2;
  private static short animFrame2;
  public AnimState animation;
  public byte facing3;
  private int[] frameDelays;
  public short armorBonus;
  public int actorId;
  /**
   * Second anchor for area selection in advanceFrame, checked after currentTarget in the live path
   * and before it when picking the packet code.
   */
  public Unit nearestProjectile;
  public Profile profile;
  public Unit2[] equipmentModels;
  private long stateTime;
  public short agility;
  public int healthMax;
  private int gapX;
  public short hairSlot;
  public static boolean paused3;
  private long lastAttackTime;
  /**
   * Rebuilt by advanceFrame with object orders first and actor orders after them; read back to
   * build the path points.
   */
  public AttackOrder[] hitsplats;
  /**
   * Consumed by advanceFrame's non-water branch and set to null once copied into hitsplats.
   */
  public Actor[] pendingAllies;
  public Blinker clock2;
  private int frameIndex3;
  public Unit2[] slots;
  public boolean dead;
  public boolean aggressive;
  private static int stamp;
  public ItemList owner2;
  private int animIndex;
  public short attackBonus;
  public long cooldownUntil;
  public boolean mounted;
  public Unit2[] items3;
  public short animState;
  /**
   * Queue of Point3 waypoints; addWaypoint appends to it and reads its last element to choose a
   * direction code.
   */
  public ItemList currentAnim;
  public static byte[] buffer;
  /**
   * Shared int lookup used for every comparison constant, offset and index in this class, so
   * changing one entry changes behaviour everywhere it is read.
   */
  private static int[] constPool;
  private short[] animFrameTable;
  public int boardWidth;
  public byte direction;
  public int defaultTimer;
  public boolean seated;
  private int diagonalOffset;
  /**
   * Consumed like pendingAllies; the copied entries become source orders placed before the ally
   * orders.
   */
  public Unit[] nearbyItems;
  public static boolean debugMode2;
  private boolean dirty;
  public byte team;
  public int posY;
  public int animCounter;
  private int animTick;
  public int posX;
  public boolean inWater;
  public int gridRow;
  private int baseY;
  private byte phase;
  public int attackDelay;
  /**
   * Inventory array searched by findSlotByType and emptied or refilled by relocateSlot.
   */
  public Unit2[] buffs;
  public boolean blinking;
  public short bodySprite;
  private int gapY;
  public ItemList attackers;
  private int gapX2;
  private int pathIndex;
  private int gapY2;
  public short armor;
  public Actor currentTarget;
  public boolean riding;
  public int state;
  public int facing;
  public FrameSet activeDialog;
  public long endTime;
  
  /**
   * Every exception inside is caught and the method simply returns, so a failure partway can leave
   * hitsplats half-filled or unchanged.
   */
  public final void advanceFrame() {
    if (stamp != stamp) {
      int i = stamp;
    }
    try {
      // The water branch gathers targets from World each call; the else branch only replays the
      // arrays queued in nearbyItems and pendingAllies.
      if (this.inWater) {
        if (this.clock2.owner.level == constPool[13])
          return; 
        // When flags match and clock2 is not flashing, blinking is set from constPool[3] != 0 and
        // the attack time is stamped.
        if (this.clock2.owner.flags == constPool[76] && !this.clock2.isFlashing()) {
          this.blinking = (constPool[3] != 0);
          this.lastAttackTime = System.currentTimeMillis();
        } 
        if (this.activeDialog != null && (this.nearestProjectile != null || (this.currentTarget != null && canAttack(this.currentTarget)))) {
          // With a GameState.owner present the dialog is started through Task.start and no targets
          // are gathered this frame.
          if (GameState.owner != null) {
            Task.start(this.activeDialog);
            return;
          } 
          isReady();
          // clock2's width and height are half-extents of a box around the anchor; with width 40
          // and a target at x=100, others qualify with posX from 60 to 140.
          int i = this.clock2.getWidth();
          int i2 = this.clock2.getHeight();
          ItemList objectTargets = new ItemList();
          ItemList actorTargets = new ItemList();
          if (this.currentTarget != null) {
            actorTargets.addElement(this.currentTarget);
            int i3;
            // The loop stops once both lists together reach clock2.order, and the current target
            // already counts; with order 3, at most two more actors join.
            for (i3 = constPool[0]; i3 < World.actors.size() && objectTargets.size() + actorTargets.size() < this.clock2.order; i3++) {
              Actor other;
              if ((other = (Actor)World.actors.elementAt(i3)).state == constPool[48] || other.state == constPool[2] || other.state == constPool[52])
                continue; 
              if (other.dead)
                continue; 
              if (other.equals(this.currentTarget))
                continue; 
              if (canAttack(other)) {
                // Besides the box, the other actor must lie on the facing side: facing
                // constPool[10] keeps posX at or below ours, facing constPool[3] keeps posX at or
                // above; other facing values add nobody.
                if (this.currentTarget.posX - i <= other.posX && other.posX <= this.currentTarget.posX + i && this.currentTarget.posY - i2 <= other.posY && other.posY <= this.currentTarget.posY + i2)
                  if ((this.facing == constPool[10] && other.posX <= this.posX) || (this.facing == constPool[3] && other.posX >= this.posX))
                    actorTargets.addElement(other);  
              } 
            } 
            // Objects only fill whatever capacity the actor pass left, since both lists share the
            // clock2.order limit.
            for (i3 = constPool[0]; i3 < World.objects.size() && objectTargets.size() + actorTargets.size() < this.clock2.order; i3++) {
              Unit unit;
              if ((unit = (Unit)World.objects.elementAt(i3)).state == constPool[3] || unit.state == 0)
                continue; 
              if (this.currentTarget.posX - i <= unit.posX && unit.posX <= this.currentTarget.posX + i && this.currentTarget.posY - i2 <= unit.posY && unit.posY <= this.currentTarget.posY + i2)
                if ((this.facing == constPool[10] && unit.posX <= this.posX) || (this.facing == constPool[3] && unit.posX >= this.posX))
                  objectTargets.addElement(unit);  
            } 
          } else if (this.nearestProjectile != null && this.nearestProjectile.state != constPool[3] && this.nearestProjectile.state != 0) {
            objectTargets.addElement(this.nearestProjectile);
            int i3;
            for (i3 = constPool[0]; i3 < World.objects.size() && objectTargets.size() + actorTargets.size() < this.clock2.order; i3++) {
              Unit unit;
              if ((unit = (Unit)World.objects.elementAt(i3)).state == constPool[3] || unit.state == 0)
                continue; 
              if (!unit.equals(this.nearestProjectile))
                if (this.nearestProjectile.posX - constPool[33] <= unit.posX && unit.posX <= this.nearestProjectile.posX + constPool[33] && this.nearestProjectile.posY - constPool[35] <= unit.posY && unit.posY <= this.nearestProjectile.posY + constPool[35])
                  objectTargets.addElement(unit);  
            } 
            for (i3 = constPool[0]; i3 < World.actors.size() && objectTargets.size() + actorTargets.size() < this.clock2.order; i3++) {
              Actor other;
              if ((other = (Actor)World.actors.elementAt(i3)).state == constPool[48] || other.state == constPool[2] || other.state == constPool[52])
                continue; 
              if (other.dead)
                continue; 
              // This team rule replaces canAttack: two different teams both within
              // constPool[4]..constPool[18], either team equal to constPool[15], both teams
              // constPool[3], or a non-negative healthMax or gridRow equal to the other's actorId.
              if ((this.team >= constPool[4] && this.team <= constPool[18] && other.team >= constPool[4] && other.team <= constPool[18] && this.team != other.team) || other.team == constPool[15] || this.team == constPool[15] || (other.team == constPool[3] && this.team == constPool[3]) || ((this.healthMax >= 0 && this.healthMax == other.actorId) || (this.gridRow >= 0 && this.gridRow == other.actorId)))
                if (this.nearestProjectile.posX - i <= other.posX && other.posX <= this.nearestProjectile.posX + i && this.nearestProjectile.posY - i2 <= other.posY && other.posY <= this.nearestProjectile.posY + i2)
                  if ((this.facing == constPool[10] && other.posX <= this.posX) || (this.facing == constPool[3] && other.posX >= this.posX))
                    actorTargets.addElement(other);  
            } 
          } 
          // Objects take indices 0 to objectTargets.size()-1 and actors follow at that offset, so
          // the first order is an object whenever any was found.
          this.hitsplats = new AttackOrder[objectTargets.size() + actorTargets.size()];
          int i4;
          for (i4 = constPool[0]; i4 < objectTargets.size(); i4++) {
            this.hitsplats[i4] = new AttackOrder();
            // The effect row is activeDialog.count - constPool[3]; a count outside World.effect's
            // range throws and ends the frame through the catch.
            this.hitsplats[i4].table = World.effect[this.activeDialog.count - constPool[3]];
            this.hitsplats[i4].source = (Unit)objectTargets.elementAt(i4);
          } 
          for (i4 = constPool[0]; i4 < actorTargets.size(); i4++) {
            this.hitsplats[i4 + objectTargets.size()] = new AttackOrder();
            this.hitsplats[i4 + objectTargets.size()].table = World.effect[this.activeDialog.count - constPool[3]];
            this.hitsplats[i4 + objectTargets.size()].target = (Actor)actorTargets.elementAt(i4);
          } 
          // The first order's position becomes the start point and later orders supply the
          // remaining points.
          if (this.hitsplats.length > constPool[3]) {
            Point point = new Point();
            if (this.hitsplats[constPool[0]].source != null) {
              point = new Point(this.hitsplats[constPool[0]].source.posX, this.hitsplats[constPool[0]].source.posY);
            } else if (this.hitsplats[constPool[0]].target != null) {
              point = new Point(this.hitsplats[constPool[0]].target.posX, this.hitsplats[constPool[0]].target.posY);
            } 
            ItemList points = new ItemList();
            int i3;
            // Collection starts at index constPool[3] and breaks after handling any index above
            // constPool[2], which caps how many points reach findPath.
            for (i3 = constPool[3]; i3 < this.hitsplats.length; i3++) {
              if (this.hitsplats[i3].source != null) {
                points.addElement(new Point(this.hitsplats[i3].source.posX, this.hitsplats[i3].source.posY));
              } else if (this.hitsplats[i3].target != null) {
                points.addElement(new Point(this.hitsplats[i3].target.posX, this.hitsplats[i3].target.posY));
              } 
              if (i3 > constPool[2])
                break; 
            } 
            PathFinder2.findPath(points, point, constPool[3] != 0, calcOffset());
          } 
          // The packet code is constPool[3] when a projectile exists, else constPool[13] for a
          // target, else constPool[0]; the projectile is tested first.
          int i5 = constPool[0];
          if (this.nearestProjectile != null) {
            i5 = constPool[3];
          } else if (this.currentTarget != null) {
            i5 = constPool[13];
          } 
          if (this.inWater)
            PacketSender.getInstance().sendCardLists(objectTargets, actorTargets, i5); 
        } 
      } else {
        // This branch still needs a dialog and an anchor, but the orders come only from the queued
        // arrays.
        if (this.activeDialog == null || (this.nearestProjectile == null && this.currentTarget == null))
          return; 
        // Each array is nulled after copying so it is used once; if both are already null,
        // hitsplats keeps its previous contents.
        if (this.nearbyItems != null && this.pendingAllies != null) {
          this.hitsplats = new AttackOrder[this.nearbyItems.length + this.pendingAllies.length];
          int i;
          for (i = constPool[0]; i < this.nearbyItems.length; i++) {
            this.hitsplats[i] = new AttackOrder();
            this.hitsplats[i].table = World.effect[this.activeDialog.count - constPool[3]];
            this.hitsplats[i].source = this.nearbyItems[i];
          } 
          for (i = constPool[0]; i < this.pendingAllies.length; i++) {
            this.hitsplats[i + this.nearbyItems.length] = new AttackOrder();
            this.hitsplats[i + this.nearbyItems.length].table = World.effect[this.activeDialog.count - constPool[3]];
            this.hitsplats[i + this.nearbyItems.length].target = this.pendingAllies[i];
          } 
          this.nearbyItems = null;
          this.pendingAllies = null;
        } else if (this.nearbyItems != null) {
          this.hitsplats = new AttackOrder[this.nearbyItems.length];
          int i;
          for (i = constPool[0]; i < this.nearbyItems.length; i++) {
            this.hitsplats[i] = new AttackOrder();
            this.hitsplats[i].table = World.effect[this.activeDialog.count - constPool[3]];
            this.hitsplats[i].source = this.nearbyItems[i];
          } 
          this.nearbyItems = null;
        } else if (this.pendingAllies != null) {
          this.hitsplats = new AttackOrder[this.pendingAllies.length];
          int i = constPool[0];
          for (i = constPool[0]; i < this.pendingAllies.length; i++) {
            this.hitsplats[i] = new AttackOrder();
            this.hitsplats[i].table = World.effect[this.activeDialog.count - constPool[3]];
            this.hitsplats[i].target = this.pendingAllies[i];
          } 
          this.pendingAllies = null;
        } 
        // The null check on the first entry guards entries never filled; a hitsplats never
        // assigned makes length throw, and the catch returns.
        if (this.hitsplats.length > constPool[3] && this.hitsplats[constPool[0]] != null) {
          Point point = new Point();
          if (this.hitsplats[constPool[0]].source != null) {
            point = new Point(this.hitsplats[constPool[0]].source.posX, this.hitsplats[constPool[0]].source.posY);
          } else if (this.hitsplats[constPool[0]].target != null) {
            point = new Point(this.hitsplats[constPool[0]].target.posX, this.hitsplats[constPool[0]].target.posY);
          } 
          ItemList points = new ItemList();
          int i;
          for (i = constPool[3]; i < this.hitsplats.length; i++) {
            if (this.hitsplats[i].source != null) {
              points.addElement(new Point(this.hitsplats[i].source.posX, this.hitsplats[i].source.posY));
            } else if (this.hitsplats[i].target != null) {
              points.addElement(new Point(this.hitsplats[i].target.posX, this.hitsplats[i].target.posY));
            } 
            if (i > constPool[2])
              break; 
          } 
          PathFinder2.findPath(points, point, constPool[3] != 0, calcOffset());
        } 
      } 
    } catch (Exception exception) {
      return;
    } 
  }
  
  /**
   * Scans buffs in order, skips empty entries, and returns the first index whose tile kind
   * matches, or constPool[10] when none does.
   */
  public final int findSlotByType(int kind) {
    if (stamp != stamp) {
      int i = stamp;
    }
    int i;
    for (i = constPool[0]; i < this.buffs.length; i++) {
      if (this.buffs[i] != null && this.buffs[i].tile.kind == kind)
        return i; 
    } 
    return constPool[10];
  }
  
  /**
   * Falls back to constPool[0] when no clock2 is attached.
   */
  public int getViewHeight() {
    if (stamp != stamp) {
      int i = stamp;
    }
    if (this.clock2 != null)
      return this.clock2.getHeight(); 
    return constPool[0];
  }
  
  /**
   * Each flag overwrites i, so seated wins over mounted, which wins over riding; the mounted value
   * also depends on the kind in slots[constPool[4]].
   */
  private int getPoseShiftX() {
    if (stamp != stamp) {
      int i = stamp;
    }
    int i = constPool[0];
    if (this.riding) {
      i = constPool[15];
      if (this.facing == constPool[3])
        i = constPool[72]; 
    } 
    if (this.mounted) {
      if (this.slots[constPool[4]].tile.kind == constPool[58]) {
        i = constPool[4];
        if (this.facing == constPool[3])
          i = constPool[139]; 
      } else {
        i = constPool[19];
        if (this.facing == constPool[3])
          i = constPool[140]; 
      } 
    } 
    if (this.seated) {
      i = constPool[3];
      if (this.facing == constPool[3])
        i = constPool[10]; 
    } 
    return i;
  }
  
  /**
   * The layer comes from the armor value, and frameIndex3 advances once every constPool[17] canvas
   * frames.
   */
  public final void drawFrame(ScaledGraphics g, int x, int y) {
    if (stamp != stamp) {
      int i = stamp;
    }
    Layer layer;
    if ((layer = getCachedSprite(this.armor, constPool[3] != 0)) != null && layer.visible) {
      if (GameCanvas.frameCounter % constPool[17] == 0) {
        int i;
        // Frames per offset is frames.size() / offsets.length; with 12 frames and 4 offsets the
        // index cycles 0,1,2, and a quotient of 0 becomes constPool[3] so the modulo never divides
        // by zero.
        if ((i = layer.frames.size() / layer.offsets.length) == 0)
          i = constPool[3]; 
        this.frameIndex3 = (byte)((this.frameIndex3 + constPool[3]) % i);
      } 
      layer.drawLayer(g, x, y, getFrameOffset(layer.indices[this.animTick]), constPool[13]);
      layer.drawOverlayLayer(g, x, y, getFrameOffset(layer.indices[this.animTick]), constPool[13]);
    } 
  }
  
  /**
   * The final drawLayer argument is constPool[0] when facing equals constPool[3] and constPool[13]
   * otherwise, the same choice in every pose.
   */
  private void drawSprite(ScaledGraphics g) {
    if (stamp != stamp) {
      int i = stamp;
    }
    Layer layer = getCachedSprite(this.animState, constPool[0] != 0);
    int i = constPool[0];
    if (this.mounted) {
      if (this.slots[constPool[4]].tile.kind == constPool[58]) {
        // While state is constPool[3] or constPool[18] and animCounter is at most constPool[3],
        // the vertical bob is animCounter shifted left by constPool[3].
        if ((this.state == constPool[3] || this.state == constPool[18]) && this.animCounter <= constPool[3])
          i = this.animCounter << constPool[3]; 
        if (layer != null)
          layer.drawLayer(g, this.posX + getPoseShiftX(), this.posY - constPool[21] + i - getMoveDirection(), getAnimOffset(), (this.facing == constPool[3]) ? constPool[0] : constPool[13]); 
      } 
      // This is a separate if, not else-if, so a mounted actor is drawn by whichever of the two
      // kind checks matches.
      if (this.slots[constPool[4]].tile.kind == constPool[47]) {
        int j = constPool[13];
        if ((this.state == constPool[3] || this.state == constPool[18]) && this.animCounter <= constPool[3])
          i = this.animCounter << constPool[3]; 
        if (this.facing == constPool[3])
          j = constPool[73]; 
        if (layer != null)
          layer.drawLayer(g, this.posX + j + getPoseShiftX(), this.posY - constPool[53] + i - getMoveDirection(), getAnimOffset(), (this.facing == constPool[3]) ? constPool[0] : constPool[13]); 
      } 
    } else if (this.riding) {
      if (this.slots[constPool[4]].tile.kind == constPool[77]) {
        if ((this.state == constPool[3] || this.state == constPool[18]) && this.animCounter <= constPool[3])
          i = this.animCounter << constPool[3]; 
        int j = constPool[13];
        if (this.facing == constPool[3])
          j = constPool[73]; 
        if (layer != null)
          layer.drawLayer(g, this.posX + j + getPoseShiftX(), this.posY - constPool[52] + i - getMoveDirection(), getAnimOffset(), (this.facing == constPool[3]) ? constPool[0] : constPool[13]); 
      } else if (this.slots[constPool[4]].tile.kind == constPool[46]) {
        if ((this.state == constPool[3] || this.state == constPool[18]) && this.animCounter <= constPool[3])
          i = this.animCounter << constPool[3]; 
        int j = constPool[13];
        if (this.facing == constPool[3])
          j = constPool[73]; 
        if (layer != null)
          layer.drawLayer(g, this.posX + j + getPoseShiftX(), this.posY - constPool[52] + i - getMoveDirection(), getAnimOffset(), (this.facing == constPool[3]) ? constPool[0] : constPool[13]); 
      } 
    } else if (this.seated) {
      // Seated poses use the unshifted animCounter as bob and add baseY to the vertical position.
      int j = constPool[139];
      if ((this.state == constPool[3] || this.state == constPool[18]) && this.animCounter <= constPool[3])
        i = this.animCounter; 
      if (this.facing == constPool[3])
        j = constPool[4]; 
      if (layer != null)
        layer.drawLayer(g, this.posX + j + getPoseShiftX(), this.posY - constPool[30] + this.baseY + i - getMoveDirection(), getAnimOffset(), (this.facing == constPool[3]) ? constPool[0] : constPool[13]); 
    } else if (layer != null) {
      // With no pose flag set, the plain offsets diagonalOffset and gapX apply.
      layer.drawLayer(g, this.posX + this.diagonalOffset + getPoseShiftX(), this.posY - this.gapX - getMoveDirection(), getAnimOffset(), (this.facing == constPool[3]) ? constPool[0] : constPool[13]);
    } 
  }
  
  /**
   * Encodes the step into a direction code j and a horizontal sign i (constPool[3] for rightward,
   * constPool[10] for leftward, else constPool[0]) before queuing it.
   */
  public final void addWaypoint(int targetX, int targetY) {
    if (stamp != stamp) {
      int i = stamp;
    }
    int i = constPool[0];
    int j = constPool[0];
    int k = targetX - this.posX;
    int m = targetY - this.posY;
    // A zero delta queues a standing step with code constPool[3].
    if (k == 0 && m == 0) {
      j = constPool[3];
    } else if (m == 0) {
      j = constPool[13];
      if (this.currentAnim.size() > 0) {
        Point3 point3;
        point3 = null;
        try {
          // A failure reading the last element is ignored, leaving point3 null so the default
          // horizontal code stays.
          point3 = (Point3)this.currentAnim.lastElement();
        } catch (Exception exception) {}
        // A horizontal step whose previous waypoint sits on a tile with flag constPool[61], with
        // its y inside the tile beyond constPool[20], gets code constPool[17] instead of
        // constPool[13].
        if (point3 != null && TileMap.hasTileFlag(point3.x, point3.y, constPool[61]) && point3.y % TileMap.tileSize > constPool[20])
          j = constPool[17]; 
      } 
      if (k > 0)
        i = constPool[3]; 
      if (k < 0)
        i = constPool[10]; 
    } else if (m != 0) {
      // Any vertical change picks the code from the sign of m: negative gives constPool[15],
      // positive gives constPool[4].
      if (m < 0)
        j = constPool[15]; 
      if (m > 0)
        j = constPool[4]; 
      if (k < 0)
        i = constPool[10]; 
      if (k > 0)
        i = constPool[3]; 
    } 
    // posX plus the delta is just targetX, so the waypoint stores the requested target.
    int n = this.posX + k;
    int i1 = this.posY + m;
    this.currentAnim.addElement(new Point3(n, i1, j, i));
    // Setting state to constPool[18] marks the actor as moving, which the draw offsets also test.
    this.state = constPool[18];
  }
  
  /**
   * Draws the sprite id at index constPool[4] of buildTypeTable's result, shifted left by
   * constPool[13]; nothing is drawn when the table is null.
   */
  public final void drawOverlay(ScaledGraphics g, int x, int y) {
    if (stamp != stamp) {
      int i = stamp;
    }
    int[] table;
    if ((table = buildTypeTable()) != null)
      SpriteCache.drawSpriteAt(g, table[constPool[4]], x - constPool[13], y, constPool[0], constPool[80]); 
  }
  
  /**
   * The frame is a column plus animIndex times the row stride constPool[41]; unmounted actors and
   * those in states constPool[3] or constPool[18] use animCounter, others use
   * animFrameTable[pathIndex].
   */
  private int getDrawOffset() {
    if (stamp != stamp) {
      int i = stamp;
    }
    if (!this.mounted && !this.riding && !this.seated)
      return this.animCounter + this.animIndex * constPool[41]; 
    if (this.state == constPool[3] || this.state == constPool[18])
      return this.animCounter + this.animIndex * constPool[41]; 
    return this.animFrameTable[this.pathIndex] + this.animIndex * constPool[41];
  }
  
  /**
   * Linear search of owner2, casting each element to Blinker, returning the first whose owner
   * equals the stage or null.
   */
  public final Blinker findNodeByKey(Stage stage) {
    if (stamp != stamp) {
      int i = stamp;
    }
    for (int i = constPool[0]; i < this.owner2.size(); i++) {
      Blinker blinker;
      if ((blinker = (Blinker)this.owner2.elementAt(i)).owner.equals(stage))
        return blinker; 
    } 
    return null;
  }
  
  /**
   * An item passing isTileKindRange goes to equipmentModels at its tile slot; one passing
   * isTimeInRange goes to slots; otherwise nothing changes.
   */
  public final void relocateSlot(int index) {
    if (stamp != stamp) {
      int i = stamp;
    }
    Unit2 item;
    if ((item = this.buffs[index]).isTileKindRange()) {
      item.selected = (constPool[3] != 0);
      item.state = constPool[2];
      // A displaced item is swapped back into the vacated buffs index with width set to that
      // index; without one, buffs[index] stays null.
      Unit2 displaced = this.equipmentModels[item.tile.slot];
      this.buffs[index] = null;
      if (displaced != null) {
        displaced.state = constPool[15];
        this.equipmentModels[item.tile.slot] = null;
        displaced.width = index;
        this.buffs[index] = displaced;
      } 
      // width now records the equipment slot the item occupies.
      item.width = item.tile.slot;
      this.equipmentModels[item.width] = item;
      int i;
      // Only equipped items overwrite their bonus field, keyed by tile slot; fields for empty
      // slots keep their earlier values.
      for (i = constPool[0]; i < this.equipmentModels.length; i++) {
        Unit2 equipped;
        if ((equipped = this.equipmentModels[i]) != null) {
          if (equipped.tile.slot == constPool[3]) {
            this.attackBonus = equipped.tile.value;
          } else if (equipped.tile.slot == constPool[13]) {
            this.armorBonus = equipped.tile.value;
          } else if (equipped.tile.slot == constPool[18]) {
            this.direction3 = equipped.tile.value;
          } 
        } 
      } 
    } else if (item.isTimeInRange()) {
      item.selected = (constPool[3] != 0);
      item.state = constPool[31];
      this.buffs[index] = null;
      int i;
      for (i = constPool[0]; i < this.slots.length; i++) {
        int j;
        // The target slot index is tile.slot minus constPool[32]; the loop only stops on the
        // matching index.
        if ((j = item.tile.slot - constPool[32]) == i) {
          Unit2 displaced = null;
          if ((displaced = this.slots[j]) != null) {
            displaced.state = constPool[31];
            this.slots[j] = null;
            displaced.width = index;
            this.buffs[index] = displaced;
          } 
          // width stores the raw tile.slot, not the shifted index j used for the array.
          item.width = item.tile.slot;
          this.slots[j] = item;
          break;
        } 
      } 
    } 
  }
}
