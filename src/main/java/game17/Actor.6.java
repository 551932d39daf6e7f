/*
 * Represents an on-screen entity and, through static helpers, the local player. It draws two
 * layered sprites with their own animation counters, copies a short attribute array into slot
 * fields, and moves the player by streaming position packets before updating its own coordinates.
 * refreshSelection does most of the work: it gathers every visible marker, unit, tile and actor
 * inside the camera rectangle into attackers, then moves the selection to the entry after the
 * current one, wrapping to the start. The selection lives in nearestEnemy, nearestProjectile,
 * sprite and currentTarget, plus the static hasTarget flag. Most indices, thresholds and type
 * codes come from the constants table.
 */
package game17;

public class Actor extends RenderPanel{
	private FrameGroup owner;
	public long lastMoveTime;
	public static int tickCounter2;
	private static short animFrame2;
    /**
     * Selected Tile2; refreshSelection compares tiles against it to find where to resume and
     * assigns it when a tile is picked.
     */
    public Tile2 sprite;    
    /**
     * Set to the current time in milliseconds by isMoving once all position packets for a move
     * have been sent.
     */
    private long lastAttackTime2;
    public short bodySlot;
    public short armorBonus;
    public int actorId;
    /**
     * Destination Y written by isMoving together with posY.
     */
    public int posY2;
    /**
     * Selected Unit; equality with it marks the resume point in the unit pass of refreshSelection.
     */
    public Unit nearestProjectile;
    public PointerTracker animation;
    public Unit2[] equipmentModels;
    private short offsetY;
    public boolean active;
    public short armorSlot;
    public short attack;
    private int gapX;
    public int burst;
    /**
     * Animation step for drawCreature, wrapped on each advance so it stays below the step count.
     */
    private int turnSpeed;
    public short agility;
    private long lastAttackTime;
    public Unit2[] slots;
    public boolean dead;
    public short bootSlot;
    private static int opaqueGuard;
    public SyncVector owner2;
    private static String seventhText;
    public static boolean paused2;
    /**
     * Animation step for drawOverlay, advanced and wrapped the same way as turnSpeed.
     */
    private int animationFrame;    
    public short animState;
    /**
     * Lookup table for loop starts, array positions, thresholds and type codes; every comparison
     * in this class depends on its contents.
     */
    private static int[] constants;
    public int boardWidth;
    private static String eighthText;
    public byte direction;    
    public short baseX2;
    private static String sixthText;
    public static boolean debugDraw;
    public int attackDelay;
    public byte team;
    /**
     * Selected Marker2; refreshSelection compares markers against it and assigns it when a marker
     * is picked.
     */
    public Marker2 nearestEnemy;
    public int posY;
    public short fallSpeed;
    public boolean removed;    
    private byte phase;    
    /**
     * Slots scanned by removeEffect; the slot index, not the effect id, is what gets sent.
     */
    public Unit2[] buffs;
    public short hairSlot;
    /**
     * Receives the amount by which loaded action points exceeded the threshold in loadStats,
     * otherwise the constants[0] value.
     */
    private byte direction2;
    /**
     * Scratch list that refreshSelection empties and refills on each call past its early return;
     * it mixes Marker2, Unit, Tile2 and Actor entries in pass order.
     */
    public SyncVector attackers;
    public short armor;
    private short auxIcon;
    /**
     * Selected actor; cleared when flagged removed, set when the picked entry is a non-tile Actor.
     */
    public Actor currentTarget;
    /**
     * Static flag set from constants[3] when refreshSelection picks an entry and from constants[0]
     * when nothing is visible.
     */
    public static boolean hasTarget;
    public short hatSlot;
    public int state;
    public FrameSet activeDialog;
    private short actionPoints;
    /**
     * Read by the team filter in refreshSelection and by the level check in removeEffect.
     */
    private static Actor localPlayer;
    public String displayName;    
    public long endTime;
    public AnimationClip aiState;
    private static String ninthText;
    private static String tenthText;
    /**
     * Current position; isMoving overwrites posX and posY only after every packet is sent, while
     * refreshSelection and isInsideZone read them.
     */
    public int posX;
    
    /**
     * Draws the sprite looked up by hairSlot at (x, y), offset by scaleByTurn(turn), and steps its
     * animation counter on some frames; nothing is drawn when the cache returns null.
     */
    public final void drawCreature(ScaledGraphics g, int x, int y, int turn) {
    	if (opaqueGuard != opaqueGuard) {
    		int guardCopy = opaqueGuard;
    	}
        Layer f;        
        
        if ((f = getCachedSprite(hairSlot, constants[0] != 0)) != null) {
            // The counter only advances on frames divisible by constants[18], so the animation
            // runs slower than the frame rate.
            if (GameCanvas.frameCounter % constants[18] == 0) {
                int i2;
                // The step count is the frame count divided by constants[41]; if that is zero, as
                // when the divisor exceeds the frame count, it falls back to constants[3] so the
                // modulo below never divides by zero.
                if ((i2 = f.frames.size() / constants[41]) == 0) {
                	i2 = constants[3];
                }
                // The modulo keeps the counter below the step count before it is stored.
                this.turnSpeed = (byte)((this.turnSpeed + constants[3]) % i2);
            }
            // The base layer is drawn first so the top layer paints over it.
            f.drawBase(g, x, y, scaleByTurn(turn), constants[0]);
            f.drawTop(g, x, y, scaleByTurn(turn), constants[0]);
        }
    }
    
    /**
     * Copies ten entries of attrs into slot fields by positions looked up in constants; attrs must
     * be long enough for the largest of those positions or the read throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void loadStats(short[] attrs) {
    	if (opaqueGuard != opaqueGuard) {
    		int guardCopy = opaqueGuard;
    	}        
        this.hairSlot = attrs[constants[0]];
        this.baseX2 = attrs[constants[3]];        
        this.agility = attrs[constants[13]];        
        this.hatSlot = attrs[constants[15]];
        this.animState = attrs[constants[4]];
        this.actionPoints = attrs[constants[2]];
        this.armor = attrs[constants[18]];
        this.auxIcon = attrs[constants[19]];
        this.armorSlot = attrs[constants[20]];
        this.offsetY = attrs[constants[21]];
        this.direction2 = (byte)constants[0];
        
        // Action points above the constants[330] threshold are split: the excess goes to
        // direction2 and actionPoints is reset to constants[10]. For example, a value 4 above the
        // threshold leaves direction2 at 4.
        if (this.actionPoints > constants[330]) {
            this.direction2 = (byte)(this.actionPoints - constants[330]);
            this.actionPoints = (short)constants[10];
        }
                
        StringBuilder sb = new StringBuilder(ninthText);
        sb.append(this.actorId);
        sb.append(sixthText);
        sb.append(this.displayName);
        sb.append(seventhText);
        sb.append(attrs[constants[0]]);
        sb.append(",");
        sb.append(attrs[constants[3]]);
        sb.append(",");
        sb.append(attrs[constants[13]]);
        sb.append(",");
        sb.append(attrs[constants[15]]);
        sb.append(",");
        sb.append(attrs[constants[4]]);
        sb.append(",");
        sb.append(attrs[constants[2]]);
        sb.append(",");
        sb.append(attrs[constants[18]]);
        sb.append(",");
        sb.append(attrs[constants[19]]);
        sb.append(",");
        sb.append(attrs[constants[20]]);
        sb.append(",");
        sb.append(attrs[constants[21]]);
        sb.append(eighthText);
        sb.append(this.baseX2);
        sb.append("/");
        sb.append(this.hairSlot);
        sb.append("/");
        sb.append(this.armorSlot);
        sb.append(tenthText);
        sb.append(this.bootSlot);
    }
    
    /**
     * Cycles the selection through everything visible. It rebuilds attackers, records in k the
     * index just past the currently selected entry, wraps k to the start if it runs off the end,
     * and stores the entry at k in the slot for its type. Repeated calls therefore step through
     * visible objects in pass order.
     */
    public final void refreshSelection() {
    	if (opaqueGuard != opaqueGuard) {
    		int guardCopy = opaqueGuard;
    	}
         
        // Drops a removed target before the early return, so a stale reference is cleared even
        // while a dialog or animation blocks reselection.
        if (this.currentTarget != null && this.currentTarget.removed) {
            this.currentTarget = null;
        }
        
        // No reselection while the getInstance() entity has a dialog or animation active;
        // attackers keeps its previous contents.
        if (getInstance().activeDialog != null || getInstance().animation != null) {
            return;
        }
        
        // Collect everything selectable on screen; k ends up just past the current selection
        this.attackers.removeAllElements();
        // k stays at constants[0] when the current selection is not visible, so the first entry is
        // chosen.
        int k = constants[0];
        // Visible rectangle: camera X inset by constants[17] on both sides, camera Y inset by
        // constants[17] at the top only, bottom at cameraY plus viewHeight; all bounds are
        // inclusive.
        int n = cellGrid.cameraX + constants[17];
        int n2 = cellGrid.cameraX + GameCanvas.screenWidth - constants[17];
        int n3 = cellGrid.cameraY + constants[17];
        int n4 = cellGrid.cameraY + cellGrid.viewHeight;
        
        // In this branch the passes run markers, units, tiles, actors, which is also the cycling
        // order; the else branch puts actors first and applies team rules.
        if (world.mode != constants[15] && world.cellCode != constants[308]) {
            for (int n7 = constants[0]; n7 < cellGrid.markers.size(); ++n7) {
                final Marker2 marker;
                if (!(n <= (marker = (Marker2)cellGrid.markers.elementAt(n7)).originX) || !(marker.originX <= n2) || !(n3 <= marker.originY) || !(marker.originY <= n4)) {
                    continue;
                }
                this.attackers.addElement(marker);
                // Storing the size right after the add makes k the index of the following entry.
                // For example, if the current marker is added as the second entry, k becomes 2 and
                // the third entry is picked.
                if (this.nearestEnemy == null || !marker.equals(this.nearestEnemy)) {
                    continue;
                }
                k = this.attackers.size();
            }
            for (int n8 = constants[0]; n8 < cellGrid.units.size(); ++n8) {
                final Unit unit;
                // A unit is kept only if no type/team exclusion pair matches, it is not an
                // off-screen constants[315]-type unit in state constants[20], its state is neither
                // constants[3] nor 0, and it lies inside the rectangle.
                if ((((unit = (Unit)cellGrid.units.elementAt(n8)).type != constants[228] || getInstance().team != constants[4]) && (unit.type != constants[310] || getInstance().team != constants[2]) && (unit.type != constants[78] || getInstance().team != constants[4]) && (unit.type != constants[309] || getInstance().team != constants[4]) && (unit.type != constants[79] || getInstance().team != constants[2]) && (unit.type != constants[311] || getInstance().team != constants[2]) && (unit.type != constants[312] || getInstance().team != constants[4]) && (unit.type != constants[313] || getInstance().team != constants[2]) && (unit.type != constants[314] || getInstance().team != constants[18]) && (unit.type != constants[315] || unit.state != constants[20] || unit.isOnScreen()) && unit.state != constants[3] && unit.state != 0) && n <= unit.posX && unit.posX <= n2 && n3 <= unit.posY && unit.posY <= n4) {
                    this.attackers.addElement(unit);
                    if (this.nearestProjectile == null || !unit.equals(this.nearestProjectile)) {
                        continue;
                    }
                    k = this.attackers.size();
                }
            }
            for (int n9 = constants[0]; n9 < cellGrid.tiles.size(); ++n9) {
                final Actor actor;
                // Tiles are skipped only in state constants[52] or outside the rectangle; no
                // removed or dead check applies to them.
                if ((actor = (Tile2)cellGrid.tiles.elementAt(n9)).state == constants[52] || !(n <= actor.posX) || !(actor.posX <= n2) || !(n3 <= actor.posY) || !(actor.posY <= n4)) {
                    continue;
                }
                this.attackers.addElement(actor);
                if (this.sprite == null || !actor.equals(this.sprite)) {
                    continue;
                }
                k = this.attackers.size();
            }
            for (int n6 = constants[0]; n6 < cellGrid.actors.size(); ++n6) {
                final Actor actor;
                // Actors are skipped if removed, dead or in state constants[52]; this branch
                // applies no team filter.
                if ((actor = (Actor)cellGrid.actors.elementAt(n6)).removed || actor.state == constants[52] || actor.dead || !(n <= actor.posX) || !(actor.posX <= n2) || !(n3 <= actor.posY) || !(actor.posY <= n4)) {
                    continue;
                }
                this.attackers.addElement(actor);
                if (this.currentTarget == null || !actor.equals(this.currentTarget)) {
                    continue;
                }
                k = this.attackers.size();
            }
            // With nothing visible, the marker, unit and actor slots are cleared and hasTarget
            // gets the constants[0] flag.
            if (this.attackers.size() <= 0) {
                this.nearestProjectile = null;
                clearCache();
                this.currentTarget = null;
                this.nearestEnemy = null;
                Actor.hasTarget = (constants[0] != 0);
                return;
            }
            // A past-the-end k wraps to the start, so selecting the last entry cycles back to the
            // first.
            if (k >= this.attackers.size()) {
                k = constants[0];
            }
            // The Unit test comes first. Tile2 is tested before Actor because a Tile2 is also an
            // Actor, as its assignment to Actor variables above shows, so the Actor test would
            // otherwise catch tiles.
            if (this.attackers.elementAt(k) instanceof Unit) {
                this.nearestProjectile = (Unit)this.attackers.elementAt(k);
                clearCache();
                this.currentTarget = null;
                this.nearestEnemy = null;
                Actor.hasTarget = (constants[3] != 0);
            }
            else if (this.attackers.elementAt(k) instanceof Tile2) {
                this.nearestProjectile = null;
                clearCache();
                this.sprite = (Tile2)this.attackers.elementAt(k);
                this.currentTarget = null;
                this.nearestEnemy = null;
                Actor.hasTarget = (constants[3] != 0);
            }
            else if (this.attackers.elementAt(k) instanceof Actor) {
                this.nearestProjectile = null;
                clearCache();
                this.currentTarget = (Actor)this.attackers.elementAt(k);
                this.nearestEnemy = null;
                Actor.hasTarget = (constants[3] != 0);
            }
            else if (this.attackers.elementAt(k) instanceof Marker2) {
                this.nearestProjectile = null;
                clearCache();
                this.currentTarget = null;
                this.nearestEnemy = (Marker2)this.attackers.elementAt(k);
                Actor.hasTarget = (constants[3] != 0);
            }
        }
        else {
            // Cell codes constants[78] and constants[317] take every visible actor without team
            // checks (the else branch below).
            if (world.cellCode != constants[78] && world.cellCode != constants[317]) {
                for (int n10 = constants[0]; n10 < cellGrid.actors.size(); ++n10) {
                    final Actor actor;
                    if ((actor = (Actor)cellGrid.actors.elementAt(n10)).removed || actor.state == constants[52] || actor.dead || !(n <= actor.posX) || !(actor.posX <= n2) || !(n3 <= actor.posY) || !(actor.posY <= n4)) {
                        continue;
                    }
                    // Outside cell constants[308], only actors on a different team from
                    // getInstance() are kept, and states constants[48] and constants[2] are
                    // excluded.
                    if (world.cellCode != constants[308]) {
                        if (actor.team == getInstance().team || actor.state == constants[48] || actor.state == constants[2]) {
                            continue;
                        }
                        this.attackers.addElement(actor);
                        if (this.currentTarget != null && actor.equals(this.currentTarget)) {
                            k = this.attackers.size();
                        }
                    }
                    else if (Actor.localPlayer.team == 0) {
                        this.attackers.addElement(actor);
                        if (this.currentTarget != null && actor.equals(this.currentTarget)) {
                            k = this.attackers.size();
                        }
                    }
                    else if (Actor.localPlayer.aiState.mode == constants[18]) { 
                        if (Actor.localPlayer.team == actor.team) {
                            if (actor.state == constants[48] || actor.state == constants[2]) {
                                this.attackers.addElement(actor);
                                if (this.currentTarget != null && actor.equals(this.currentTarget)) {
                                    k = this.attackers.size();
                                }
                            }
                        }
                        else if ((Actor.localPlayer.team != constants[4] || actor.team == constants[2] || actor.team == constants[18] || actor.team == constants[19]) && (Actor.localPlayer.team != constants[2] || actor.team == constants[4] || actor.team == constants[18] || actor.team == constants[19]) && (Actor.localPlayer.team != constants[18] || actor.team == constants[4] || actor.team == constants[2] || actor.team == constants[19]) && (Actor.localPlayer.team != constants[19] || actor.team == constants[4] || actor.team == constants[2] || actor.team == constants[18]) && actor.state != constants[48] && actor.state != constants[2]) {
                            this.attackers.addElement(actor);
                            if (this.currentTarget != null && actor.equals(this.currentTarget)) {
                                k = this.attackers.size();
                            }
                        }
                    }
                    else {
                        // Same opposing-team rule as above, without the teammate exception.
                        if ((Actor.localPlayer.team != constants[4] || actor.team == constants[2] || actor.team == constants[18] || actor.team == constants[19]) && (Actor.localPlayer.team != constants[2] || actor.team == constants[4] || actor.team == constants[18] || actor.team == constants[19]) && (Actor.localPlayer.team != constants[18] || actor.team == constants[4] || actor.team == constants[2] || actor.team == constants[19]) && (Actor.localPlayer.team != constants[19] || actor.team == constants[4] || actor.team == constants[2] || actor.team == constants[18]) && actor.state != constants[48] && actor.state != constants[2]) {
                            this.attackers.addElement(actor);
                            if (this.currentTarget != null && actor.equals(this.currentTarget)) {
                                k = this.attackers.size();
                            }
                        }
                    }
                }
            }
            else {
                for (int n5 = constants[0]; n5 < cellGrid.actors.size(); ++n5) {
                    final Actor actor;
                    if ((actor = (Actor)cellGrid.actors.elementAt(n5)).removed || actor.state == constants[52] || actor.dead || !(n <= actor.posX) || !(actor.posX <= n2) || !(n3 <= actor.posY) || !(actor.posY <= n4)) {
                        continue;
                    }
                    this.attackers.addElement(actor);
                    if (this.currentTarget == null || !actor.equals(this.currentTarget)) {
                        continue;
                    }
                    k = this.attackers.size();
                }
            }
            // Here markers, units and tiles follow the actors. A k set in the actor pass is
            // overwritten if the current marker, unit or tile is also visible, because k takes the
            // last match.
            for (int n11 = constants[0]; n11 < cellGrid.markers.size(); ++n11) {
                final Marker2 marker2;
                if (!(n <= (marker2 = (Marker2)cellGrid.markers.elementAt(n11)).originX) || !(marker2.originX <= n2) || !(n3 <= marker2.originY) || !(marker2.originY <= n4)) {
                    continue;
                }
                this.attackers.addElement(marker2);
                if (this.nearestEnemy == null || !marker2.equals(this.nearestEnemy)) {
                    continue;
                }
                k = this.attackers.size();
            }
            for (int n12 = constants[0]; n12 < cellGrid.units.size(); ++n12) {
                final Unit unit2;
                if ((((unit2 = (Unit)cellGrid.units.elementAt(n12)).type != constants[228] || getInstance().team != constants[4]) && (unit2.type != constants[78] || getInstance().team != constants[4]) && (unit2.type != constants[309] || getInstance().team != constants[4]) && (unit2.type != constants[310] || getInstance().team != constants[2]) && (unit2.type != constants[79] || getInstance().team != constants[2]) && (unit2.type != constants[311] || getInstance().team != constants[2]) && (unit2.type != constants[312] || getInstance().team != constants[4]) && (unit2.type != constants[313] || getInstance().team != constants[2]) && (unit2.type != constants[314] || getInstance().team != constants[18]) && (unit2.type != constants[315] || unit2.state != constants[20] || unit2.isOnScreen()) && unit2.state != constants[3] && unit2.state != 0) && n <= unit2.posX && unit2.posX <= n2 && n3 <= unit2.posY && unit2.posY <= n4) {
                    this.attackers.addElement(unit2);
                    if (this.nearestProjectile == null || !unit2.equals(this.nearestProjectile)) {
                        continue;
                    }
                    k = this.attackers.size();
                }
            }
            for (int n13 = constants[0]; n13 < cellGrid.tiles.size(); ++n13) {
                final Actor actor2;
                if ((actor2 = (Tile2)cellGrid.tiles.elementAt(n13)).state == constants[52] || !(n <= actor2.posX) || !(actor2.posX <= n2) || !(n3 <= actor2.posY) || !(actor2.posY <= n4)) {
                    continue;
                }
                this.attackers.addElement(actor2);
                if (this.sprite == null || !actor2.equals(this.sprite)) {
                    continue;
                }
                k = this.attackers.size();
            }
            // An empty list clears the slots exactly as in the first branch.
            if (this.attackers.size() <= 0) {
                this.nearestProjectile = null;
                clearCache();
                this.currentTarget = null;
                this.nearestEnemy = null;
                Actor.hasTarget = (constants[0] != 0);
                return;
            }
            if (k >= this.attackers.size()) {
                k = constants[0];
            }
            // Actor is tested first here but explicitly excludes Tile2, which gives the same split
            // as the first branch.
            if (this.attackers.elementAt(k) instanceof Actor && !(this.attackers.elementAt(k) instanceof Tile2)) {
                this.nearestProjectile = null;
                clearCache();
                this.currentTarget = (Actor)this.attackers.elementAt(k);
                this.nearestEnemy = null;
                Actor.hasTarget = (constants[3] != 0);
            }
            else if (this.attackers.elementAt(k) instanceof Tile2) {
                this.nearestProjectile = null;
                clearCache();
                this.sprite = (Tile2)this.attackers.elementAt(k);
                this.currentTarget = null;
                this.nearestEnemy = null;
                Actor.hasTarget = (constants[3] != 0);
            }
            else if (this.attackers.elementAt(k) instanceof Unit) {
                this.nearestProjectile = (Unit)this.attackers.elementAt(k);
                clearCache();
                this.currentTarget = null;
                this.nearestEnemy = null;
                Actor.hasTarget = (constants[3] != 0);
            }
            else if (this.attackers.elementAt(k) instanceof Marker2) {
                this.nearestProjectile = null;
                clearCache();
                this.currentTarget = null;
                this.nearestEnemy = (Marker2)this.attackers.elementAt(k);
                Actor.hasTarget = (constants[3] != 0);
            }
        }        
    }
    
    /**
     * Same stepping and drawing as drawCreature, but the sprite comes from agility, the counter is
     * animationFrame, and the layer offset comes from offsetByBase(turn).
     */
    public final void drawOverlay(ScaledGraphics g, int x, int y, int turn) {
    	if (opaqueGuard != opaqueGuard) {
    		int guardCopy = opaqueGuard;
    	}
        Layer f;        
        
        if ((f = getCachedSprite(this.agility, constants[0] != 0)) != null) {
            if (GameCanvas.frameCounter % constants[18] == 0) {
                int i3;
                if ((i3 = f.frames.size() / constants[41]) == 0) {
                	i3 = constants[3];
                }
                this.animationFrame = (byte)((this.animationFrame + constants[3]) % i3);
            }
            f.drawBase(g, x, y, offsetByBase(turn), constants[0]);
            f.drawTop(g, x, y, offsetByBase(turn), constants[0]);
        }
    }
    
    /**
     * Moves the getInstance() entity to (x, y) by sending positions, then updates its local
     * coordinates. A coordinate equal to constants[10] means keep the current one.
     */
    public static boolean isMoving(int x, int y) {
    	if (opaqueGuard != opaqueGuard) {
    		int guardCopy = opaqueGuard;
    	}     	
        // While paused, or when already at the target, nothing is sent and the not-moved result is
        // returned.
        if (isPaused()) {
            return constants[0] != 0;
        }
        final Actor instance = getInstance();
        if (x == constants[10]) {
            x = instance.posX;
        }
        if (y == constants[10]) {
            y = instance.posY;
        }
        if (x == instance.posX && y == instance.posY) {
            return constants[0] != 0;
        }
        int n = instance.posX;
        // If the tile at y minus constants[53] has flag constants[61], intermediate steps start
        // from the snapped tile row minus constants[1]; otherwise they start from the target y.
        int n3 = (world.hasTileFlag(x, y - constants[53], constants[61]) ? (world.snapToTile(y) - constants[1]) : y);
        // Send intermediate positions 50 apart on the way to the target
        if (x > n) {
            while (true) {
                n += 50;
                // For example, from posX 100 to x 230 it sends x 150 and 200, then stops at 250
                // because that passes 230; the target itself is sent after the loop.
                if (n >= x) {
                    break;
                }
                // Each intermediate y comes from findFreeY at that x, starting from n3.
                int stepY = world.findFreeY(n, n3);
                PacketSender.getInstance().sendPosition(n, stepY);
            }
        }
        else {
            while (true) {
                n -= 50;
                if (n <= x) {
                    break;
                }
                int stepY = world.findFreeY(n, n3);
                PacketSender.getInstance().sendPosition(n, stepY);
            }
        }
        // The final position is sent twice with a 5 ms sleep between, and the local fields change
        // only after both sends.
        PacketSender.getInstance().sendPosition(x, y);
        AppController.sleepFor(5L);
        PacketSender.getInstance().sendPosition(x, y);

        instance.lastAttackTime2 = System.currentTimeMillis();
        instance.boardWidth = x;
        instance.posX = x;
        instance.posY2 = y;
        instance.posY = y;
        return constants[3] != 0;
    }
    
    /**
     * Finds the first non-null buff slot whose tile id is n and whose requiredLevel does not
     * exceed localPlayer.level, then sends that slot index. It returns the constants[3] flag on
     * success and the constants[0] flag when buffs is null or no slot matches.
     */
    public final boolean removeEffect(int n) {
    	if (opaqueGuard != opaqueGuard) {
    		int guardCopy = opaqueGuard;
    	}     	
        if (this.buffs == null) {
             return constants[0] != 0;
        }
        for (int i = constants[0]; i < this.buffs.length; ++i) {
            if (this.buffs[i] != null && this.buffs[i].tile.id == n && this.buffs[i].tile.requiredLevel <= localPlayer.level) {
                PacketSender.getInstance().sendSlot(i);
                return constants[3] != 0;
            }
        }
        return constants[0] != 0;
    }
    
    /**
     * Tests the own position against each ShortRect in world.events, treating width and height as
     * inclusive right and bottom edges; for example, x 10 with width 60 covers posX 10 through 60.
     * It stops at the first hit.
     */
    private boolean isInsideZone() {
    	if (opaqueGuard != opaqueGuard) {
    		int guardCopy = opaqueGuard;
    	}
        for (int size = world.events.size(), i = constants[0]; i < size; i = (byte)(i + constants[3])) {
            ShortRect r;
            if (posX >= (r = (ShortRect)world.events.elementAt(i)).x && posX <= r.width && posY >= r.y && posY <= r.height) {
                return constants[3] != 0;
            }
        }
        return constants[0] != 0;
    }
    
    /**
     * The last two bytes of block hold a big-endian checksum and the rest is transformed into
     * plain. A 16-bit rolling hash of plain must equal the checksum, otherwise an empty string is
     * returned.
     */
    private static String decodeString148(byte[] block) {
    	if (opaqueGuard != opaqueGuard) {
    		int guardCopy = opaqueGuard;
    	} 	
        // block needs at least two bytes; a shorter one makes the array size negative and throws
        // NegativeArraySizeException.
        final int rawLen = block.length - 2;         
        byte[] plain = new byte[rawLen];
        byte[] salt = new byte[]{};

        for (int i = 0; i < rawLen; i++) {
            plain[i] = (byte)((((block[i] & 0xff) ^ ((i * 13) & 0xff) ^ (salt[((i * 7) + 3) & 0xf] & 0xff)) - (salt[i & 0xf] & 0xff)) & 0xff);
        }

        int hash = 0;

        // Rolling hash masked to 16 bits; for example, plain bytes 1 and 2 give 0*31+1 = 1, then
        // 1*31+2 = 33.
        for (int i = 0; i < rawLen; i++) {
            hash = ((hash * 31) + (plain[i] & 0xff)) & 0xffff;
        }

        // High byte first: bytes 0x01 and 0x21 read as 0x0121, which is 289.
        int checksumLo = ((block[rawLen] & 0xff) << 8)
                       | (block[rawLen + 1] & 0xff);

        if (hash != checksumLo) {
        	return "";
        }

        try {
            // Decoded as UTF-8; the checked exception for an unsupported charset name is caught
            // and also yields an empty string.
            return new String(plain, 0, rawLen, "UTF-8");
        }
        catch (Exception ex) {
        	return "";
        }
    }
}
