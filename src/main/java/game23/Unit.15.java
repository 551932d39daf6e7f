/*
 * Chooses, for a unit, which nearby object it tracks: one slot each for an actor, a tile view,
 * another unit and a route marker, all measured from the position of Unit.getInstance().
 * selectTargets first drops an attack target that is removed or, while the shared selectionChanged
 * flag is set, dead or of kind constants[52]. Then, on frames allowed by GameScreen.frameCounter,
 * it keeps or rescans each slot against World's marker, actor, view and unit lists. A slot whose
 * current holder still sits inside its box ends the call at once through clearByState with that
 * slot's index, so later slots are not rescanned that frame; otherwise the slot with the smallest
 * recorded distance goes to clearByState. The boxes and filters also read static state in World,
 * TileMap and GameScreen.
 */
package game23;

public class Unit
        extends EntryManager {
	private Sequence target;
	private static short cachedKey;
	/**
	 * Current tile-view choice. Its tile's tileKind also switches the view and unit box between
	 * the constants[316] by constants[41] half-sizes and the constants[37] by constants[17] ones.
	 */
	public TileView sprite;
	public short facing;
	public int teamId;
	public int attackValue;
	/**
	 * Current actor choice; it is kept only while its action is neither 0 nor constants[3] and it
	 * stays inside the actor box.
	 */
	public Actor animation;
	public int bandDepth;
	/**
	 * Read on candidates and on attackTarget; a dead unit is never picked, and a dead attackTarget
	 * is dropped while selectionChanged is set.
	 */
	public boolean dead;
	private static int spareValue;
	public short edgeShort;
	public SyncVector posList;
	public static RecordParser config;
	public long endTime;
	public static boolean debugMode2;
	public Card[] weapons;
	public static byte[] buffer;
	/**
	 * Static table read throughout selectTargets for slot indices, kinds, phases, team values and
	 * box half-sizes; every index into it is fixed in the code.
	 */
	private static int[] constants;
	public static boolean debugMode3;
	public int bevelWidth;
	public int range;
	public byte team;
	/**
	 * Current route choice, recorded in slot constants[15].
	 */
	public Route closestMarker;
	public int posY;
	public int posX;
	/**
	 * Units with this set are dropped as attackTarget at the start of selectTargets and skipped in
	 * every unit scan.
	 */
	public boolean removed;
	private byte stance;
	/**
	 * Current unit choice; it is also passed to canAttack, and a true result there skips all
	 * rescanning.
	 */
	public Unit attackTarget;
	/**
	 * Read together with edgeShort on this unit, not on the candidate: unless both are 0, no unit
	 * can qualify in any unit scan.
	 */
	public short depthShort;
	/**
	 * Static, so every Unit shares one value. While it is set, selectTargets may return before any
	 * scan when a current choice is on screen; otherwise selectTargets reassigns it.
	 */
	public static boolean selectionChanged;
	public SyncVector effectList;
	public int kind;
	public long createdAt;
	public boolean attached;
	/**
	 * Read only in the second scan variant, where its team and cacheState.width decide which units
	 * count.
	 */
	private static Unit localPlayer;
	public long queueTime;
	/**
	 * Its width picks the upward padding of the actor box in selectTargets.
	 */
	public MapData cacheState;

	// Refreshes the closest candidate of each kind and passes the index of the nearest one to clearByState.
	// Slots of bestDistArray: constants[0] actor, constants[3] view, constants[13] unit, constants[15] marker.
	private void selectTargets() {
		if (spareValue != spareValue) {
			int value = spareValue;
		}
		// A removed target is cleared before anything else, so the later keep checks and scans
		// start from null for it.
		if (attackTarget != null && attackTarget.removed) {
			attackTarget = null;
		}
		// While selectionChanged is set, a dead target or one of kind constants[52] is dropped
		// too. Without the flag such a target stays until a later keep check rejects it.
		if (selectionChanged && attackTarget != null && (attackTarget.kind == constants[52] || attackTarget.dead)) {
			attackTarget = null;
		}
		// Nothing below runs on frames where frameCounter is a multiple of constants[13], or while
		// canAttack accepts the current target. With a divisor of 4, for instance, only three
		// frames in four reach the scans.
		if (GameScreen.frameCounter % constants[13] != 0 && !canAttack(attackTarget)) {
			// topPadding extends the actor box upward. It is constants[0] unless cacheState.width
			// is one of the four listed values; in that case World.phase chooses between
			// constants[0] and constants[63].
			int topPadding = constants[0];
			if (cacheState.width == 0 || cacheState.width == constants[3] || cacheState.width == constants[15] || cacheState.width == constants[2]) {
				topPadding = World.phase == constants[3] ? constants[0] : constants[63];
			}
			// Each slot starts at constants[10], which the min-scan at the end treats as nothing
			// found. Array positions other than the four named slots keep that value.
			int[] bestDistArray = new int[constants[4]];
			bestDistArray[constants[0]] = constants[10];
			bestDistArray[constants[3]] = constants[10];
			bestDistArray[constants[13]] = constants[10];
			bestDistArray[constants[15]] = constants[10];
			int[] bestDistArray2 = bestDistArray;
			// Screen box in world coordinates. It is padded by constants[17] left, right and
			// below, the bottom is reduced by World.viewBottomOffset, and the top has no padding.
			int left = World.viewLeft - constants[17];
			int right = World.viewLeft + GameScreen.screenWidth + constants[17];
			int top = World.viewTop;
			int bottom = World.viewTop + GameScreen.screenHeight - World.viewBottomOffset + constants[17];
			if (selectionChanged) {
				// If any current choice is inside the screen box, the call ends with no rescan and
				// no clearByState, and selectionChanged stays set for the next call.
				if (this.animation != null && this.animation.action != constants[3] && this.animation.action != constants[20] && this.animation.action != 0 && left <= this.animation.posX
								&& this.animation.posX <= right && top <= this.animation.posY && this.animation.posY <= bottom
						|| this.sprite != null && left <= this.sprite.posX && this.sprite.posX <= right && top <= this.sprite.posY && this.sprite.posY <= bottom
						|| this.attackTarget != null && left <= this.attackTarget.posX && this.attackTarget.posX <= right && top <= this.attackTarget.posY && this.attackTarget.posY <= bottom
						|| this.closestMarker != null && left <= this.closestMarker.originX && this.closestMarker.originX <= right && top <= this.closestMarker.originY && this.closestMarker.originY <= bottom) {
					return;
				}
				// Reached only when nothing tracked is on screen; the flag takes the value of
				// constants[0] != 0.
				selectionChanged = constants[0] != 0;
			}
			// With no marker held, a candidate must lie within constants[146] of the reference
			// position on both axes.
			if (this.closestMarker == null) {
				for (int i = constants[0]; i < World.markers.size(); ++i) {
					Route route = (Route) World.markers.elementAt(i);
					int dx = Math.abs(Unit.getInstance().posX - route.originX);
					int dy = Math.abs(Unit.getInstance().posY - route.originY);
					// Nearness is the larger of the two axis gaps, so dx 5 and dy 12 give a
					// distance of 12; every scan below measures it the same way.
					int dist = dx > dy ? dx : dy;
					if (dx <= constants[146] && dy <= constants[146] && (this.closestMarker == null || dist < bestDistArray2[constants[15]])) {
						World.getSession();
						// When World.phase is nonzero and isRouteActive() holds, only routes whose
						// template typeId is constants[59] are taken. The continue skips the
						// unconditional pick below for every other route.
						if (World.phase != 0) {
							World.getSession();
							if (World.isRouteActive()) {
								if (route.template.typeId == constants[59]) {
									this.closestMarker = World.ignoreTargets ? null : route;
									bestDistArray2[constants[15]] = dist;
								}
								continue;
							}
						}
						// With World.ignoreTargets set, the field is left null but the slot still
						// records dist, so the marker slot can win the final min-scan with no
						// marker held.
						this.closestMarker = World.ignoreTargets ? null : route;
						bestDistArray2[constants[15]] = dist;
					}
				}
			} else {
				// A held marker still inside the screen box is kept and reported at once; actors,
				// views and units are not rescanned in that call.
				if (left <= this.closestMarker.originX && this.closestMarker.originX <= right && top <= this.closestMarker.originY && this.closestMarker.originY <= bottom) {
					clearByState(constants[15]);
					return;
				}
				// Otherwise the rescan tests routes against the screen box, not the constants[146]
				// square used when no marker was held.
				this.closestMarker = null;
				for (int i = constants[0]; i < World.markers.size(); ++i) {
					Route route = (Route) World.markers.elementAt(i);
					int dx = Math.abs(Unit.getInstance().posX - route.originX);
					int dy = Math.abs(Unit.getInstance().posY - route.originY);
					int dist = dx > dy ? dx : dy;
					if (left <= route.originX && route.originX <= right && top <= route.originY && route.originY <= bottom
							&& (this.closestMarker == null || dist < bestDistArray2[constants[15]])) {
						World.getSession();
						if (World.phase != 0) {
							World.getSession();
							if (World.isRouteActive()) {
								if (route.template.typeId == constants[59]) {
									this.closestMarker = World.ignoreTargets ? null : route;
									bestDistArray2[constants[15]] = dist;
								}
								continue;
							}
						}
						this.closestMarker = World.ignoreTargets ? null : route;
						bestDistArray2[constants[15]] = dist;
					}
				}
			}
			int bestIndex;
			// Two variants follow. This first one runs unless TileMap.moveState is constants[15]
			// or TileMap.tileId is constants[308]. The second uses unpadded actor boxes, drops the
			// moveState test on views, and picks units by team against localPlayer.
			if (TileMap.moveState != constants[15] && TileMap.tileId != constants[308]) {
				// Actor box around the reference position: getTier() plus constants[17] to each
				// side, and getLayer() plus topPadding upward.
				int actorLeft = Unit.getInstance().posX - Unit.getInstance().getTier() - constants[17];
				int actorRight = Unit.getInstance().posX + Unit.getInstance().getTier() + constants[17];
				int actorTop = Unit.getInstance().posY - Unit.getInstance().getLayer() - topPadding;
				int actorBottom;
				// The downward reach is capped: if getLayer() exceeds constants[41], the bottom
				// edge becomes posY + constants[41].
				if ((actorBottom = Unit.getInstance().posY + Unit.getInstance().getLayer()) > Unit.getInstance().posY + constants[41]) {
					actorBottom = Unit.getInstance().posY + constants[41];
				}
				if (this.animation == null) {
					for (int i = constants[0]; i < World.actors.size(); ++i) {
						Actor actor = (Actor) World.actors.elementAt(i);
						int dx = Math.abs(Unit.getInstance().posX - actor.posX);
						int dy = Math.abs(Unit.getInstance().posY - actor.posY);
						int dist = dx > dy ? dx : dy;
						// An actor counts only if all of these hold: its kind is not barred for
						// the reference unit's team by the paired kind/team tests; its action is
						// neither 0 nor constants[3]; its kind is not constants[315], which this
						// variant excludes outright; and, under ignoreTargets, its direction is
						// not constants[15]. The nearest actor that passes wins.
						if ((actor.kind != constants[228] || Unit.getInstance().team != constants[4])
								&& (actor.kind != constants[78] || Unit.getInstance().team != constants[4])
								&& (actor.kind != constants[309] || Unit.getInstance().team != constants[4])
								&& (actor.kind != constants[79] || Unit.getInstance().team != constants[2])
								&& (actor.kind != constants[310] || Unit.getInstance().team != constants[2])
								&& (actor.kind != constants[311] || Unit.getInstance().team != constants[2])
								&& (actor.kind != constants[312] || Unit.getInstance().team != constants[4])
								&& (actor.kind != constants[313] || Unit.getInstance().team != constants[2])
								&& (actor.kind != constants[314] || Unit.getInstance().team != constants[18])
								&& (actor.kind != constants[315] || actor.action != constants[20] || actor.canMove())
								&& (!World.ignoreTargets || actor.direction != constants[15]) && actor.kind != constants[315] && actorLeft <= actor.posX
								&& actor.posX <= actorRight && actorTop <= actor.posY && actor.posY <= actorBottom && actor.action != 0 && actor.action != constants[3]
								&& (this.animation == null || dist < bestDistArray2[constants[0]])) {
							this.animation = actor;
							bestDistArray2[constants[0]] = dist;
						}
					}
				} else {
					// A held actor is kept while still active and inside the box. The call then
					// reports slot constants[0] and skips the view and unit scans.
					if (this.animation.action != constants[3] && this.animation.action != 0 && actorLeft <= this.animation.posX && this.animation.posX <= actorRight && actorTop <= this.animation.posY
							&& this.animation.posY <= actorBottom) {
						clearByState(constants[0]);
						return;
					}
					this.animation = null;
					for (int i = constants[0]; i < World.actors.size(); ++i) {
						Actor actor = (Actor) World.actors.elementAt(i);
						int dx = Math.abs(Unit.getInstance().posX - actor.posX);
						int dy = Math.abs(Unit.getInstance().posY - actor.posY);
						int dist = dx > dy ? dx : dy;
						// The kind/team pairs in this rescan are not the same set as in the scan
						// above: kinds constants[310], constants[79] and constants[311] are also
						// paired with team constants[18], and kinds constants[312] to
						// constants[314] are not tested.
						if ((actor.kind != constants[228] || Unit.getInstance().team != constants[4])
								&& (actor.kind != constants[310] || Unit.getInstance().team != constants[2])
								&& (actor.kind != constants[78] || Unit.getInstance().team != constants[4])
								&& (actor.kind != constants[309] || Unit.getInstance().team != constants[4])
								&& (actor.kind != constants[79] || Unit.getInstance().team != constants[2])
								&& (actor.kind != constants[311] || Unit.getInstance().team != constants[2])
								&& (actor.kind != constants[310] || Unit.getInstance().team != constants[18])
								&& (actor.kind != constants[79] || Unit.getInstance().team != constants[18])
								&& (actor.kind != constants[311] || Unit.getInstance().team != constants[18])
								&& (actor.kind != constants[315] || actor.action != constants[20] || actor.canMove())
								&& (!World.ignoreTargets || actor.direction != constants[15]) && actor.kind != constants[315] && actorLeft <= actor.posX
								&& actor.posX <= actorRight && actorTop <= actor.posY && actor.posY <= actorBottom && actor.action != 0 && actor.action != constants[3]
								&& (this.animation == null || dist < bestDistArray2[constants[0]])) {
							this.animation = actor;
							bestDistArray2[constants[0]] = dist;
						}
					}
				}
				// Shared box for views and units, with half-sizes constants[316] by constants[41].
				// It changes to constants[37] by constants[17] when the held view's tile is of
				// kind constants[54].
				int rangeLeft = Unit.getInstance().posX - constants[316];
				int rangeRight = Unit.getInstance().posX + constants[316];
				int rangeTop = Unit.getInstance().posY - constants[41];
				int rangeBottom = Unit.getInstance().posY + constants[41];
				if (this.sprite != null && this.sprite.tile.tileKind == constants[54]) {
					rangeLeft = Unit.getInstance().posX - constants[37];
					rangeRight = Unit.getInstance().posX + constants[37];
					rangeTop = Unit.getInstance().posY - constants[17];
					rangeBottom = Unit.getInstance().posY + constants[17];
				}
				if (this.sprite == null) {
					for (int i = constants[0]; i < World.views.size(); ++i) {
						TileView tileView;
						// Views of kind constants[52] are skipped, and while TileMap.moveState is
						// constants[3] no view qualifies at all.
						if ((tileView = (TileView) World.views.elementAt(i)).kind != constants[52] && TileMap.moveState != constants[3]) {
							int dx = Math.abs(Unit.getInstance().posX - tileView.posX);
							int dy = Math.abs(Unit.getInstance().posY - tileView.posY);
							int dist = dx > dy ? dx : dy;
							// The box is rebuilt for each candidate from that view's own tileKind.
							// The unit scan below reads these variables as the last examined view
							// left them.
							rangeLeft = Unit.getInstance().posX - constants[316];
							rangeRight = Unit.getInstance().posX + constants[316];
							rangeTop = Unit.getInstance().posY - constants[41];
							rangeBottom = Unit.getInstance().posY + constants[41];
							if (tileView.tile.tileKind == constants[54]) {
								rangeLeft = Unit.getInstance().posX - constants[37];
								rangeRight = Unit.getInstance().posX + constants[37];
								rangeTop = Unit.getInstance().posY - constants[17];
								rangeBottom = Unit.getInstance().posY + constants[17];
							}
							if (rangeLeft <= tileView.posX && tileView.posX <= rangeRight && rangeTop <= tileView.posY && tileView.posY <= rangeBottom
									&& (this.sprite == null || dist < bestDistArray2[constants[3]])) {
								// Under ignoreTargets in phase constants[3], the first view that
								// would be taken stops the scan instead. sprite then keeps
								// whatever view was picked before, if any.
								if (World.ignoreTargets && World.phase == constants[3]) {
									break;
								}
								this.sprite = tileView;
								bestDistArray2[constants[3]] = dist;
							}
						}
					}
				} else {
					// A held view inside the box is kept; slot constants[3] is reported and units
					// are not rescanned.
					if (rangeLeft <= this.sprite.posX && this.sprite.posX <= rangeRight && rangeTop <= this.sprite.posY && this.sprite.posY <= rangeBottom) {
						clearByState(constants[3]);
						return;
					}
					release();
					for (int i = constants[0]; i < World.views.size(); ++i) {
						TileView tileView;
						if ((tileView = (TileView) World.views.elementAt(i)).kind != constants[52] && TileMap.moveState != constants[3]) {
							int dx = Math.abs(Unit.getInstance().posX - tileView.posX);
							int dy = Math.abs(Unit.getInstance().posY - tileView.posY);
							int dist = dx > dy ? dx : dy;
							rangeLeft = Unit.getInstance().posX - constants[316];
							rangeRight = Unit.getInstance().posX + constants[316];
							rangeTop = Unit.getInstance().posY - constants[41];
							rangeBottom = Unit.getInstance().posY + constants[41];
							if (tileView.tile.tileKind == constants[54]) {
								rangeLeft = Unit.getInstance().posX - constants[37];
								rangeRight = Unit.getInstance().posX + constants[37];
								rangeTop = Unit.getInstance().posY - constants[17];
								rangeBottom = Unit.getInstance().posY + constants[17];
							}
							if (rangeLeft <= tileView.posX && tileView.posX <= rangeRight && rangeTop <= tileView.posY && tileView.posY <= rangeBottom
									&& (this.sprite == null || dist < bestDistArray2[constants[3]])) {
								if (World.ignoreTargets && World.phase == constants[3]) {
									break;
								}
								this.sprite = tileView;
								bestDistArray2[constants[3]] = dist;
							}
						}
					}
				}
				if (this.attackTarget == null) {
					for (int i = constants[0]; i < World.units.size(); ++i) {
						Unit unit;
						// A unit qualifies when it is not removed, not dead, not of kind
						// constants[52], constants[48] or constants[2], and its teamId is below
						// constants[10].
						if (!(unit = (Unit) World.units.elementAt(i)).removed && unit.kind != constants[52] && !unit.dead && unit.teamId < constants[10] && this.depthShort == 0
								&& this.edgeShort == 0 && unit.kind != constants[48] && unit.kind != constants[2]) {
							int dx = Math.abs(Unit.getInstance().posX - unit.posX);
							int dy = Math.abs(Unit.getInstance().posY - unit.posY);
							int dist = dx > dy ? dx : dy;
							if (rangeLeft <= unit.posX && unit.posX <= rangeRight && rangeTop <= unit.posY && unit.posY <= rangeBottom
									&& (this.attackTarget == null || dist < bestDistArray2[constants[13]])) {
								this.attackTarget = unit;
								bestDistArray2[constants[13]] = dist;
							}
						}
					}
				} else {
					// The held unit is kept only while it is inside the box, not of kind
					// constants[52] and not dead.
					if (rangeLeft <= this.attackTarget.posX && this.attackTarget.posX <= rangeRight && rangeTop <= this.attackTarget.posY && this.attackTarget.posY <= rangeBottom
							&& this.attackTarget.kind != constants[52] && !this.attackTarget.dead) {
						clearByState(constants[13]);
						return;
					}
					this.attackTarget = null;
					for (int i = constants[0]; i < World.units.size(); ++i) {
						Unit unit;
						// This rescan requires teamId below 0 rather than below constants[10].
						if (!(unit = (Unit) World.units.elementAt(i)).removed && unit.kind != constants[52] && !unit.dead && unit.teamId < 0 && this.depthShort == 0
								&& this.edgeShort == 0 && unit.kind != constants[48] && unit.kind != constants[2]) {
							int dx = Math.abs(Unit.getInstance().posX - unit.posX);
							int dy = Math.abs(Unit.getInstance().posY - unit.posY);
							int dist = dx > dy ? dx : dy;
							if (rangeLeft <= unit.posX && unit.posX <= rangeRight && rangeTop <= unit.posY && unit.posY <= rangeBottom
									&& (this.attackTarget == null || dist < bestDistArray2[constants[13]])) {
								this.attackTarget = unit;
								bestDistArray2[constants[13]] = dist;
							}
						}
					}
				}
				// Min-scan over all slots: the first non-empty slot seeds bestIndex, and later
				// ones replace it only when strictly smaller, so ties keep the lower index. For
				// example, actor 40, view 25, marker 30 and unit unset give the view slot. If
				// every slot holds constants[10], bestIndex stays constants[10], and that is what
				// clearByState receives.
				bestIndex = constants[10];
				for (int i = constants[0]; i < bestDistArray2.length; ++i) {
					if (bestIndex == constants[10]) {
						if (bestDistArray2[i] != constants[10]) {
							bestIndex = i;
						}
					} else if (bestDistArray2[i] < bestDistArray2[bestIndex] && bestDistArray2[i] != constants[10]) {
						bestIndex = i;
					}
				}
				// Only this variant does this: after the scans, World.refreshView() runs when
				// ignoreTargets is set in phase constants[3] and the session is not active.
				if (World.ignoreTargets && World.phase == constants[3] && !World.getSession().active) {
					World.refreshView();
				}
			} else {
				// Actor box without the constants[17] side padding used in the first variant.
				int actorLeft = Unit.getInstance().posX - Unit.getInstance().getTier();
				int actorRight = Unit.getInstance().posX + Unit.getInstance().getTier();
				int actorTop = Unit.getInstance().posY - Unit.getInstance().getLayer() - topPadding;
				int actorBottom;
				if ((actorBottom = Unit.getInstance().posY + Unit.getInstance().getLayer()) > Unit.getInstance().posY + constants[41]) {
					actorBottom = Unit.getInstance().posY + constants[41];
				}
				if (this.animation == null) {
					for (int i = constants[0]; i < World.actors.size(); ++i) {
						Actor actor = (Actor) World.actors.elementAt(i);
						int dx = Math.abs(Unit.getInstance().posX - actor.posX);
						int dy = Math.abs(Unit.getInstance().posY - actor.posY);
						int dist = dx > dy ? dx : dy;
						// Unlike the first variant, kind constants[315] is not excluded outright.
						// Such an actor is dropped only when its action is constants[20] and
						// canMove() is false.
						if ((actor.kind != constants[228] || Unit.getInstance().team != constants[4])
								&& (actor.kind != constants[310] || Unit.getInstance().team != constants[2])
								&& (actor.kind != constants[78] || Unit.getInstance().team != constants[4])
								&& (actor.kind != constants[309] || Unit.getInstance().team != constants[4])
								&& (actor.kind != constants[79] || Unit.getInstance().team != constants[2])
								&& (actor.kind != constants[311] || Unit.getInstance().team != constants[2])
								&& (actor.kind != constants[312] || Unit.getInstance().team != constants[4])
								&& (actor.kind != constants[313] || Unit.getInstance().team != constants[2])
								&& (actor.kind != constants[314] || Unit.getInstance().team != constants[18])
								&& (actor.kind != constants[315] || actor.action != constants[20] || actor.canMove())
								&& (!World.ignoreTargets || actor.direction != constants[15]) && actorLeft <= actor.posX && actor.posX <= actorRight && actorTop <= actor.posY
								&& actor.posY <= actorBottom && actor.action != 0 && actor.action != constants[3]
								&& (this.animation == null || dist < bestDistArray2[constants[0]])) {
							this.animation = actor;
							bestDistArray2[constants[0]] = dist;
						}
					}
				} else {
					// Same keep check as in the first variant; if it passes, slot constants[0] is
					// reported and the call ends.
					if (this.animation.action != constants[3] && this.animation.action != 0 && actorLeft <= this.animation.posX && this.animation.posX <= actorRight && actorTop <= this.animation.posY
							&& this.animation.posY <= actorBottom) {
						clearByState(constants[0]);
						return;
					}
					this.animation = null;
					for (int i = constants[0]; i < World.actors.size(); ++i) {
						Actor actor = (Actor) World.actors.elementAt(i);
						int dx = Math.abs(Unit.getInstance().posX - actor.posX);
						int dy = Math.abs(Unit.getInstance().posY - actor.posY);
						int dist = dx > dy ? dx : dy;
						if ((actor.kind != constants[228] || Unit.getInstance().team != constants[4])
								&& (actor.kind != constants[310] || Unit.getInstance().team != constants[2])
								&& (actor.kind != constants[78] || Unit.getInstance().team != constants[4])
								&& (actor.kind != constants[309] || Unit.getInstance().team != constants[4])
								&& (actor.kind != constants[79] || Unit.getInstance().team != constants[2])
								&& (actor.kind != constants[311] || Unit.getInstance().team != constants[2])
								&& (actor.kind != constants[312] || Unit.getInstance().team != constants[4])
								&& (actor.kind != constants[313] || Unit.getInstance().team != constants[2])
								&& (actor.kind != constants[314] || Unit.getInstance().team != constants[18])
								&& (actor.kind != constants[315] || actor.action != constants[20] || actor.canMove())
								&& (!World.ignoreTargets || actor.direction != constants[15]) && actorLeft <= actor.posX && actor.posX <= actorRight && actorTop <= actor.posY
								&& actor.posY <= actorBottom && actor.action != 0 && actor.action != constants[3]
								&& (this.animation == null || dist < bestDistArray2[constants[0]])) {
							this.animation = actor;
							bestDistArray2[constants[0]] = dist;
						}
					}
				}
				int rangeLeft = Unit.getInstance().posX - constants[316];
				int rangeRight = Unit.getInstance().posX + constants[316];
				int rangeTop = Unit.getInstance().posY - constants[41];
				int rangeBottom = Unit.getInstance().posY + constants[41];
				if (this.sprite != null && this.sprite.tile.tileKind == constants[54]) {
					rangeLeft = Unit.getInstance().posX - constants[37];
					rangeRight = Unit.getInstance().posX + constants[37];
					rangeTop = Unit.getInstance().posY - constants[17];
					rangeBottom = Unit.getInstance().posY + constants[17];
				}
				if (this.sprite == null) {
					for (int i = constants[0]; i < World.views.size(); ++i) {
						TileView tileView;
						// Views are filtered only by kind here; TileMap.moveState is not
						// consulted.
						if ((tileView = (TileView) World.views.elementAt(i)).kind != constants[52]) {
							int dx = Math.abs(Unit.getInstance().posX - tileView.posX);
							int dy = Math.abs(Unit.getInstance().posY - tileView.posY);
							int dist = dx > dy ? dx : dy;
							// The cand bounds are rebuilt for each view, so unlike the first
							// variant the range box above keeps the values chosen from the held
							// view.
							int candLeft = Unit.getInstance().posX - constants[316];
							int candRight = Unit.getInstance().posX + constants[316];
							int candTop = Unit.getInstance().posY - constants[41];
							int candBottom = Unit.getInstance().posY + constants[41];
							if (tileView.tile.tileKind == constants[54]) {
								candLeft = Unit.getInstance().posX - constants[37];
								candRight = Unit.getInstance().posX + constants[37];
								candTop = Unit.getInstance().posY - constants[17];
								candBottom = Unit.getInstance().posY + constants[17];
							}
							if (candLeft <= tileView.posX && tileView.posX <= candRight && candTop <= tileView.posY && tileView.posY <= candBottom
									&& (this.sprite == null || dist < bestDistArray2[constants[3]])) {
								if (World.ignoreTargets && World.phase == constants[3]) {
									break;
								}
								this.sprite = tileView;
								bestDistArray2[constants[3]] = dist;
							}
						}
					}
				} else {
					// A held view inside the box built from its own tileKind is kept and reported
					// at once.
					if (rangeLeft <= this.sprite.posX && this.sprite.posX <= rangeRight && rangeTop <= this.sprite.posY && this.sprite.posY <= rangeBottom) {
						clearByState(constants[3]);
						return;
					}
					release();
					for (int i = constants[0]; i < World.views.size(); ++i) {
						TileView tileView;
						if ((tileView = (TileView) World.views.elementAt(i)).kind != constants[52]) {
							int dx = Math.abs(Unit.getInstance().posX - tileView.posX);
							int dy = Math.abs(Unit.getInstance().posY - tileView.posY);
							int dist = dx > dy ? dx : dy;
							int candLeft = Unit.getInstance().posX - constants[316];
							int candRight = Unit.getInstance().posX + constants[316];
							int candTop = Unit.getInstance().posY - constants[41];
							int candBottom = Unit.getInstance().posY + constants[41];
							if (tileView.tile.tileKind == constants[54]) {
								candLeft = Unit.getInstance().posX - constants[37];
								candRight = Unit.getInstance().posX + constants[37];
								candTop = Unit.getInstance().posY - constants[17];
								candBottom = Unit.getInstance().posY + constants[17];
							}
							if (candLeft <= tileView.posX && tileView.posX <= candRight && candTop <= tileView.posY && tileView.posY <= candBottom
									&& (this.sprite == null || dist < bestDistArray2[constants[3]])) {
								if (World.ignoreTargets && World.phase == constants[3]) {
									break;
								}
								this.sprite = tileView;
								bestDistArray2[constants[3]] = dist;
							}
						}
					}
				}
				// In this variant the unit box has half-width constants[63] and half-height
				// constants[41], independent of any view.
				int unitLeft = Unit.getInstance().posX - constants[63];
				int unitRight = Unit.getInstance().posX + constants[63];
				int unitTop = Unit.getInstance().posY - constants[41];
				int unitBottom = Unit.getInstance().posY + constants[41];
				if (this.attackTarget == null) {
					for (int i = constants[0]; i < World.units.size(); ++i) {
						Unit unit;
						// Away from tile constants[308], a unit qualifies when its team differs
						// from localPlayer's and its kind is none of constants[52], constants[48]
						// and constants[2]. On that tile, if localPlayer.cacheState.width equals
						// constants[18], same-team units face a separate kind test; other widths
						// keep the other-team rule. In every case this unit's depthShort and
						// edgeShort must be 0.
						if (!(unit = (Unit) World.units.elementAt(i)).removed && (TileMap.tileId != constants[308]
								? unit.kind != constants[52] && !unit.dead && unit.team != localPlayer.team && this.depthShort == 0 && this.edgeShort == 0
								&& unit.kind != constants[48] && unit.kind != constants[2]
								: unit.kind != constants[52] && !unit.dead && this.depthShort == 0 && this.edgeShort == 0 && (localPlayer.cacheState.width == constants[18]
								? localPlayer.team == unit.team ? unit.kind == constants[48] && unit.kind == constants[2]
								: unit.kind != constants[48] && unit.kind != constants[2]
								: localPlayer.team != unit.team && unit.kind != constants[48] && unit.kind != constants[2]))) {
							int dx = Math.abs(Unit.getInstance().posX - unit.posX);
							int dy = Math.abs(Unit.getInstance().posY - unit.posY);
							int dist = dx > dy ? dx : dy;
							if (unitLeft <= unit.posX && unit.posX <= unitRight && unitTop <= unit.posY && unit.posY <= unitBottom
									&& (this.attackTarget == null || dist < bestDistArray2[constants[13]])) {
								this.attackTarget = unit;
								bestDistArray2[constants[13]] = dist;
							}
						}
					}
				} else {
					// To be kept, the held unit here must also not be of kind constants[48] or
					// constants[2], which the first variant's keep check does not require.
					if (unitLeft <= this.attackTarget.posX && this.attackTarget.posX <= unitRight && unitTop <= this.attackTarget.posY && this.attackTarget.posY <= unitBottom
							&& this.attackTarget.kind != constants[52] && !this.attackTarget.dead && this.attackTarget.kind != constants[48]
							&& this.attackTarget.kind != constants[2]) {
						clearByState(constants[13]);
						return;
					}
					this.attackTarget = null;
					for (int i = constants[0]; i < World.units.size(); ++i) {
						Unit unit;
						if (!(unit = (Unit) World.units.elementAt(i)).removed && (TileMap.tileId != constants[308]
								? unit.kind != constants[52] && !unit.dead && unit.team != localPlayer.team && this.depthShort == 0 && this.edgeShort == 0
								&& unit.kind != constants[48] && unit.kind != constants[2]
								: unit.kind != constants[52] && !unit.dead && this.depthShort == 0 && this.edgeShort == 0 && (localPlayer.cacheState.width == constants[18]
								? localPlayer.team == unit.team ? unit.kind == constants[48] && unit.kind == constants[2]
								: unit.kind != constants[48] && unit.kind != constants[2]
								: localPlayer.team != unit.team && unit.kind != constants[48] && unit.kind != constants[2]))) {
							int dx = Math.abs(Unit.getInstance().posX - unit.posX);
							int dy = Math.abs(Unit.getInstance().posY - unit.posY);
							int dist = dx > dy ? dx : dy;
							if (unitLeft <= unit.posX && unit.posX <= unitRight && unitTop <= unit.posY && unit.posY <= unitBottom
									&& (this.attackTarget == null || dist < bestDistArray2[constants[13]])) {
								this.attackTarget = unit;
								bestDistArray2[constants[13]] = dist;
							}
						}
					}
				}
				// Same min-scan as in the first variant, including the constants[10] result when
				// every slot is empty.
				bestIndex = constants[10];
				for (int i = constants[0]; i < bestDistArray2.length; ++i) {
					if (bestIndex == constants[10]) {
						if (bestDistArray2[i] != constants[10]) {
							bestIndex = i;
						}
					} else if (bestDistArray2[i] < bestDistArray2[bestIndex] && bestDistArray2[i] != constants[10]) {
						bestIndex = i;
					}
				}
			}
			// Reached only after full rescans, since every successful keep check returns before
			// this line.
			clearByState(bestIndex);
		}
	}
}
