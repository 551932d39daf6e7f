package game24;

/**
 * A unit on the map. Its four candidate targets are held in animation, body, leader and target,
 * and chooseTarget keeps or replaces them.
 */
public class Unit extends EffectList {
	public byte animPhase;
	public AnimatedTile body;
	public Record[] bodyLayers;
	public boolean blocking;
	public Monster animation;
	public boolean isSelectable;
	public int health;
	/**
	 * chooseTarget reads every index, bound and state value from this table, so the table must be
	 * filled before that runs.
	 */
	private static int[] constants;
	private static int spareValue;
	public boolean dead;
	public SpriteSet2 mapLayer;
	public int entityId;
	public int bestDistance;
	private static short typeCode;
	public int experience;
	public Unit leader;
	public Waypoint target;
	public int posX;
	public int posY;
	public long startTime2;
	public int state;
	public int buildDelay;
	public long expireTime;
	public SyncVector activeActions;
	public static byte[] byteTable;
	public short altSpriteIndex;
	public SyncVector ai;
	public static LineFormatter gameRef;
	public long lastMoveTime;
	public static boolean debugMode;
	public static boolean globalFlag;
	private FrameGroup path;
	private byte phase;
	private static Unit instance;
	/**
	 * When set, chooseTarget keeps all current targets for as long as any of them stays inside the
	 * widened view.
	 */
	public static boolean lockOnScreen;
	public short fireLevel;
	public short disabled;

	/**
	 * Looks for the nearest waypoint, monster, tile and unit around the player and selects the
	 * closest of them.
	 */
	private void chooseTarget() {
		if (Unit.spareValue != Unit.spareValue) {
			final int unused = Unit.spareValue;
		}
		// A blocking unit never stays as leader. With the screen lock on, a dead one or one in
		// state constants[52] is dropped as well.
		if (this.leader != null && this.leader.blocking) {
			this.leader = null;
		}
		if (Unit.lockOnScreen && this.leader != null && (this.leader.state == Unit.constants[52] || this.leader.dead)) {
			this.leader = null;
		}
		// The search is skipped on every frame whose counter is a multiple of constants[13], and
		// while isHostile accepts the current leader. constants[13] must be nonzero or the modulo
		// throws.
		if (GameScreen.frameCounter % Unit.constants[13] == 0 || this.isHostile(this.leader)) {
			return;
		}
		// n is extra reach above the player for the monster box. It depends on mapLayer.size and
		// World.mode.
		int n = Unit.constants[0];
		if (this.mapLayer.size == 0 || this.mapLayer.size == Unit.constants[3]
				|| this.mapLayer.size == Unit.constants[15] || this.mapLayer.size == Unit.constants[2]) {
			if (World.mode != Unit.constants[3]) {
				n = Unit.constants[63];
			} else {
				n = Unit.constants[0];
			}
		}
		// Best distance found so far for each kind of target
		final int[] array = new int[Unit.constants[4]];
		// constants[10] marks a slot with no candidate; the choice at the end ignores slots that
		// still hold it.
		array[Unit.constants[0]] = Unit.constants[10];
		array[Unit.constants[3]] = Unit.constants[10];
		array[Unit.constants[13]] = Unit.constants[10];
		array[Unit.constants[15]] = Unit.constants[10];
		// The view is widened by constants[17] on the left, right and bottom but not above, and
		// the bottom edge leaves out the HUD. With viewY 0, screenHeight 320 and hudHeight 40, the
		// bottom edge is 280 plus constants[17].
		int n8 = World.viewX - Unit.constants[17];
		int n9 = World.viewX + GameScreen.screenWidth + Unit.constants[17];
		int n10 = World.viewY;
		int n11 = World.viewY + GameScreen.screenHeight - World.hudHeight + Unit.constants[17];
		// While the lock is on, all four current targets are kept as long as any one of them still
		// lies inside the widened view. Only when none does is the lock lifted and the search run.
		if (Unit.lockOnScreen) {
			if ((this.animation == null || this.animation.state == Unit.constants[3]
					|| this.animation.state == Unit.constants[20] || this.animation.state == 0
					|| (n8 > this.animation.posX || this.animation.posX > n9 || n10 > this.animation.posY
							|| this.animation.posY > n11))
					&& (this.body == null || n8 > this.body.posX || this.body.posX > n9 || n10 > this.body.posY
							|| this.body.posY > n11)
					&& (this.leader == null || n8 > this.leader.posX || this.leader.posX > n9
							|| n10 > this.leader.posY || this.leader.posY > n11)
					&& (this.target == null || n8 > this.target.originX || this.target.originX > n9
							|| n10 > this.target.originY || this.target.originY > n11)) {
				Unit.lockOnScreen = ((Unit.constants[0] != 0) ? true : false);
			} else {
				return;
			}
		}
		if (this.target == null) {
			// All distances and boxes in this method are measured from Unit.getInstance(), not
			// from this unit.
			for (int i = Unit.constants[0]; i < World.waypoints.size(); ++i) {
				final Waypoint waypoint = (Waypoint) World.waypoints.elementAt(i);
				final int abs = Math.abs(Unit.getInstance().posX - waypoint.originX);
				final int abs2 = Math.abs(Unit.getInstance().posY - waypoint.originY);
				// Distance is the larger of the two axis gaps, so a waypoint 3 across and 7 down
				// counts as 7, and a box with equal limits on both axes is a square.
				final int n12 = (abs > abs2) ? abs : abs2;
				// A new waypoint must lie within constants[146] of the player on both axes and be
				// strictly nearer than the best so far, so the earlier of two equally near
				// waypoints is kept.
				if (abs <= Unit.constants[146] && abs2 <= Unit.constants[146]
						&& (this.target == null || n12 < array[Unit.constants[15]])) {
					World.getControl();
					// While World is in a non-zero mode and busy, only waypoints whose meta.code
					// equals constants[59] are considered, and the rest are skipped.
					if (World.mode != 0) {
						World.getControl();
						if (World.isBusy()) {
							if (waypoint.meta.code == Unit.constants[59]) {
								if (World.autoMode) {
									this.target = null;
								} else {
									this.target = waypoint;
								}
								array[Unit.constants[15]] = n12;
							}
							continue;
						}
					}
					// In autoMode no waypoint is held, yet the slot still records the distance, so
					// the waypoint slot can win the final choice while target stays null.
					if (World.autoMode) {
						this.target = null;
					} else {
						this.target = waypoint;
					}
					array[Unit.constants[15]] = n12;
				}
			}
		} else {
			// A held waypoint still inside the widened view wins outright, and the method returns
			// without looking at monsters, tiles or units. releaseSprites gets the index of the
			// winning slot.
			if (n8 <= this.target.originX && this.target.originX <= n9 && n10 <= this.target.originY
					&& this.target.originY <= n11) {
				this.releaseSprites(Unit.constants[15]);
				return;
			}
			// Once the held waypoint leaves the view, the replacement search uses the view
			// rectangle rather than the constants[146] radius.
			this.target = null;
			for (int j = Unit.constants[0]; j < World.waypoints.size(); ++j) {
				final Waypoint waypoint2 = (Waypoint) World.waypoints.elementAt(j);
				final int abs3 = Math.abs(Unit.getInstance().posX - waypoint2.originX);
				final int abs4 = Math.abs(Unit.getInstance().posY - waypoint2.originY);
				final int n13 = (abs3 > abs4) ? abs3 : abs4;
				if (n8 <= waypoint2.originX && waypoint2.originX <= n9 && n10 <= waypoint2.originY
						&& waypoint2.originY <= n11 && (this.target == null || n13 < array[Unit.constants[15]])) {
					World.getControl();
					if (World.mode != 0) {
						World.getControl();
						if (World.isBusy()) {
							if (waypoint2.meta.code == Unit.constants[59]) {
								if (World.autoMode) {
									this.target = null;
								} else {
									this.target = waypoint2;
								}
								array[Unit.constants[15]] = n13;
							}
							continue;
						}
					}
					if (World.autoMode) {
						this.target = null;
					} else {
						this.target = waypoint2;
					}
					array[Unit.constants[15]] = n13;
				}
			}
		}
		// Two variants of the monster, tile and unit search follow. This one widens the monster
		// box by constants[17] on each side, skips tiles when soundVolume is constants[3], and may
		// clear the world target before release.
		if (TileMap.soundVolume != Unit.constants[15]
				&& TileMap.currentIndex != Unit.constants[308]) {
			final int n26 = Unit.getInstance().posX - Unit.getInstance().getProgress()
					- Unit.constants[17];
			final int n27 = Unit.getInstance().posX + Unit.getInstance().getProgress()
					+ Unit.constants[17];
			// The box reaches getMapHeight() plus n above the player but at most constants[41]
			// below. With posY 200, getMapHeight() 80 and constants[41] 50, the range runs from
			// 120 minus n to 250.
			final int n28 = Unit.getInstance().posY - Unit.getInstance().getMapHeight() - n;
			int n29 = Unit.getInstance().posY + Unit.getInstance().getMapHeight();
			if (n29 > Unit.getInstance().posY + Unit.constants[41]) {
				n29 = Unit.getInstance().posY + Unit.constants[41];
			}
			if (this.animation == null) {
				for (int k = Unit.constants[0]; k < World.monsters.size(); ++k) {
					final Monster monster = (Monster) World.monsters.elementAt(k);
					final int abs5 = Math.abs(Unit.getInstance().posX - monster.posX);
					final int abs6 = Math.abs(Unit.getInstance().posY - monster.posY);
					final int n14 = (abs5 > abs6) ? abs5 : abs6;
					// A monster is rejected when its kind is paired below with the player's
					// current animPhase, when it has kind constants[315] at all in this variant,
					// when it has faction constants[15] in autoMode, or when its state is 0 or
					// constants[3].
					if ((monster.kind != Unit.constants[228]
							|| Unit.getInstance().animPhase != Unit.constants[4])
							&& (monster.kind != Unit.constants[78]
									|| Unit.getInstance().animPhase != Unit.constants[4])
							&& (monster.kind != Unit.constants[309]
									|| Unit.getInstance().animPhase != Unit.constants[4])
							&& (monster.kind != Unit.constants[79]
									|| Unit.getInstance().animPhase != Unit.constants[2])
							&& (monster.kind != Unit.constants[310]
									|| Unit.getInstance().animPhase != Unit.constants[2])
							&& (monster.kind != Unit.constants[311]
									|| Unit.getInstance().animPhase != Unit.constants[2])
							&& (monster.kind != Unit.constants[312]
									|| Unit.getInstance().animPhase != Unit.constants[4])
							&& (monster.kind != Unit.constants[313]
									|| Unit.getInstance().animPhase != Unit.constants[2])
							&& (monster.kind != Unit.constants[314]
									|| Unit.getInstance().animPhase != Unit.constants[18])
							&& (monster.kind != Unit.constants[315]
									|| monster.state != Unit.constants[20]
									|| monster.isValidPosition())
							&& (!World.autoMode || monster.faction != Unit.constants[15])
							&& monster.kind != Unit.constants[315] && n26 <= monster.posX
							&& monster.posX <= n27 && n28 <= monster.posY
							&& monster.posY <= n29 && monster.state != 0
							&& monster.state != Unit.constants[3] && (this.animation == null
									|| n14 < array[Unit.constants[0]])) {
						this.animation = monster;
						array[Unit.constants[0]] = n14;
					}
				}
			} else {
				// A held monster that is still active and inside the box wins at once and ends the
				// search.
				if (this.animation.state != Unit.constants[3] && this.animation.state != 0
						&& n26 <= this.animation.posX && this.animation.posX <= n27
						&& n28 <= this.animation.posY && this.animation.posY <= n29) {
					this.releaseSprites(Unit.constants[0]);
					return;
				}
				this.animation = null;
				for (int l = Unit.constants[0]; l < World.monsters.size(); ++l) {
					final Monster monster2 = (Monster) World.monsters.elementAt(l);
					final int abs7 = Math.abs(Unit.getInstance().posX - monster2.posX);
					final int abs8 = Math.abs(Unit.getInstance().posY - monster2.posY);
					final int n15 = (abs7 > abs8) ? abs7 : abs8;
					if ((monster2.kind != Unit.constants[228]
							|| Unit.getInstance().animPhase != Unit.constants[4])
							&& (monster2.kind != Unit.constants[310]
									|| Unit.getInstance().animPhase != Unit.constants[2])
							&& (monster2.kind != Unit.constants[78]
									|| Unit.getInstance().animPhase != Unit.constants[4])
							&& (monster2.kind != Unit.constants[309]
									|| Unit.getInstance().animPhase != Unit.constants[4])
							&& (monster2.kind != Unit.constants[79]
									|| Unit.getInstance().animPhase != Unit.constants[2])
							&& (monster2.kind != Unit.constants[311]
									|| Unit.getInstance().animPhase != Unit.constants[2])
							&& (monster2.kind != Unit.constants[310]
									|| Unit.getInstance().animPhase != Unit.constants[18])
							&& (monster2.kind != Unit.constants[79]
									|| Unit.getInstance().animPhase != Unit.constants[18])
							&& (monster2.kind != Unit.constants[311]
									|| Unit.getInstance().animPhase != Unit.constants[18])
							&& (monster2.kind != Unit.constants[315]
									|| monster2.state != Unit.constants[20]
									|| monster2.isValidPosition())
							&& (!World.autoMode || monster2.faction != Unit.constants[15])
							&& monster2.kind != Unit.constants[315] && n26 <= monster2.posX
							&& monster2.posX <= n27 && n28 <= monster2.posY
							&& monster2.posY <= n29 && monster2.state != 0
							&& monster2.state != Unit.constants[3] && (this.animation == null
									|| n15 < array[Unit.constants[0]])) {
						this.animation = monster2;
						array[Unit.constants[0]] = n15;
					}
				}
			}
			int n34 = Unit.getInstance().posX - Unit.constants[316];
			int n35 = Unit.getInstance().posX + Unit.constants[316];
			int n36 = Unit.getInstance().posY - Unit.constants[41];
			int n37 = Unit.getInstance().posY + Unit.constants[41];
			// Tiles use a box of constants[316] by constants[41] around the player, or
			// constants[37] by constants[17] for typeId constants[54]. The held tile is tested
			// against the box for its own type.
			if (this.body != null && this.body.type.typeId == Unit.constants[54]) {
				n34 = Unit.getInstance().posX - Unit.constants[37];
				n35 = Unit.getInstance().posX + Unit.constants[37];
				n36 = Unit.getInstance().posY - Unit.constants[17];
				n37 = Unit.getInstance().posY + Unit.constants[17];
			}
			if (this.body == null) {
				for (int n16 = Unit.constants[0]; n16 < World.animatedTiles
						.size(); ++n16) {
					final AnimatedTile tile = (AnimatedTile) World.animatedTiles.elementAt(n16);
					if (tile.state != Unit.constants[52]
							&& TileMap.soundVolume != Unit.constants[3]) {
						final int abs9 = Math.abs(Unit.getInstance().posX - tile.posX);
						final int abs10 = Math.abs(Unit.getInstance().posY - tile.posY);
						final int n17 = (abs9 > abs10) ? abs9 : abs10;
						n34 = Unit.getInstance().posX - Unit.constants[316];
						n35 = Unit.getInstance().posX + Unit.constants[316];
						n36 = Unit.getInstance().posY - Unit.constants[41];
						n37 = Unit.getInstance().posY + Unit.constants[41];
						if (tile.type.typeId == Unit.constants[54]) {
							n34 = Unit.getInstance().posX - Unit.constants[37];
							n35 = Unit.getInstance().posX + Unit.constants[37];
							n36 = Unit.getInstance().posY - Unit.constants[17];
							n37 = Unit.getInstance().posY + Unit.constants[17];
						}
						if (n34 <= tile.posX && tile.posX <= n35 && n36 <= tile.posY
								&& tile.posY <= n37 && (this.body == null
										|| n17 < array[Unit.constants[3]])) {
							// In autoMode with mode constants[3], the first tile that qualifies
							// ends the scan without being stored.
							if (World.autoMode && World.mode == Unit.constants[3]) {
								break;
							}
							this.body = tile;
							array[Unit.constants[3]] = n17;
						}
					}
				}
			} else {
				// A held tile still inside its box wins and ends the search.
				if (n34 <= this.body.posX && this.body.posX <= n35 && n36 <= this.body.posY
						&& this.body.posY <= n37) {
					this.releaseSprites(Unit.constants[3]);
					return;
				}
				this.releaseCache();
				for (int n18 = Unit.constants[0]; n18 < World.animatedTiles
						.size(); ++n18) {
					final AnimatedTile tile2 = (AnimatedTile) World.animatedTiles.elementAt(n18);
					if (tile2.state != Unit.constants[52]
							&& TileMap.soundVolume != Unit.constants[3]) {
						final int abs11 = Math.abs(Unit.getInstance().posX - tile2.posX);
						final int abs12 = Math.abs(Unit.getInstance().posY - tile2.posY);
						final int n19 = (abs11 > abs12) ? abs11 : abs12;
						n34 = Unit.getInstance().posX - Unit.constants[316];
						n35 = Unit.getInstance().posX + Unit.constants[316];
						n36 = Unit.getInstance().posY - Unit.constants[41];
						n37 = Unit.getInstance().posY + Unit.constants[41];
						if (tile2.type.typeId == Unit.constants[54]) {
							n34 = Unit.getInstance().posX - Unit.constants[37];
							n35 = Unit.getInstance().posX + Unit.constants[37];
							n36 = Unit.getInstance().posY - Unit.constants[17];
							n37 = Unit.getInstance().posY + Unit.constants[17];
						}
						if (n34 <= tile2.posX && tile2.posX <= n35 && n36 <= tile2.posY
								&& tile2.posY <= n37 && (this.body == null
										|| n19 < array[Unit.constants[3]])) {
							if (World.autoMode && World.mode == Unit.constants[3]) {
								break;
							}
							this.body = tile2;
							array[Unit.constants[3]] = n19;
						}
					}
				}
			}
			if (this.leader == null) {
				for (int n20 = Unit.constants[0]; n20 < World.units.size(); ++n20) {
					final Unit leader = (Unit) World.units.elementAt(n20);
					// No unit is taken while this unit's fireLevel or disabled is nonzero, since
					// both are checked for every candidate.
					if (!leader.blocking && leader.state != Unit.constants[52] && !leader.dead
							&& leader.health < Unit.constants[10] && this.fireLevel == 0 && this.disabled == 0
							&& leader.state != Unit.constants[48] && leader.state != Unit.constants[2]) {
						final int abs13 = Math.abs(Unit.getInstance().posX - leader.posX);
						final int abs14 = Math.abs(Unit.getInstance().posY - leader.posY);
						final int n21 = (abs13 > abs14) ? abs13 : abs14;
						// n34..n37 are not reset after the tile scan, so when that scan ran they
						// still hold the box of the last tile examined, and the unit box here
						// depends on whether that tile had typeId constants[54].
						if (n34 <= leader.posX && leader.posX <= n35 && n36 <= leader.posY
								&& leader.posY <= n37 && (this.leader == null
										|| n21 < array[Unit.constants[13]])) {
							this.leader = leader;
							array[Unit.constants[13]] = n21;
						}
					}
				}
			} else {
				// A held unit is kept only while it is inside the box and is neither dead nor in
				// state constants[52].
				if (n34 <= this.leader.posX && this.leader.posX <= n35 && n36 <= this.leader.posY
						&& this.leader.posY <= n37 && this.leader.state != Unit.constants[52]
						&& !this.leader.dead) {
					this.releaseSprites(Unit.constants[13]);
					return;
				}
				this.leader = null;
				for (int n22 = Unit.constants[0]; n22 < World.units.size(); ++n22) {
					final Unit leader2 = (Unit) World.units.elementAt(n22);
					if (!leader2.blocking && leader2.state != Unit.constants[52] && !leader2.dead
							&& leader2.health < 0 && this.fireLevel == 0 && this.disabled == 0
							&& leader2.state != Unit.constants[48] && leader2.state != Unit.constants[2]) {
						final int abs15 = Math.abs(Unit.getInstance().posX - leader2.posX);
						final int abs16 = Math.abs(Unit.getInstance().posY - leader2.posY);
						final int n23 = (abs15 > abs16) ? abs15 : abs16;
						if (n34 <= leader2.posX && leader2.posX <= n35 && n36 <= leader2.posY
								&& leader2.posY <= n37 && (this.leader == null
										|| n23 < array[Unit.constants[13]])) {
							this.leader = leader2;
							array[Unit.constants[13]] = n23;
						}
					}
				}
			}
			int n24 = Unit.constants[10];
			// Picks the slot with the smallest recorded distance and skips slots still at
			// constants[10]. The strict < keeps the lower slot on a tie, and when no slot was
			// filled releaseSprites receives constants[10] itself.
			for (int n25 = Unit.constants[0]; n25 < array.length; ++n25) {
				if (n24 == Unit.constants[10]) {
					if (array[n25] != Unit.constants[10]) {
						n24 = n25;
					}
				} else if (array[n25] < array[n24] && array[n25] != Unit.constants[10]) {
					n24 = n25;
				}
			}
			// Only this variant clears the world target, and only in autoMode with mode
			// constants[3] while control is not locked.
			if (World.autoMode && World.mode == Unit.constants[3]
					&& !World.getControl().locked) {
				World.clearTarget();
			}
			this.releaseSprites(n24);
		} else {
			// This variant adds no constants[17] margin to the monster box. A monster of kind
			// constants[315] is excluded only when its state is constants[20] and isValidPosition
			// fails.
			final int n26 = Unit.getInstance().posX - Unit.getInstance().getProgress();
			final int n27 = Unit.getInstance().posX + Unit.getInstance().getProgress();
			final int n28 = Unit.getInstance().posY - Unit.getInstance().getMapHeight() - n;
			int n29 = Unit.getInstance().posY + Unit.getInstance().getMapHeight();
			if (n29 > Unit.getInstance().posY + Unit.constants[41]) {
				n29 = Unit.getInstance().posY + Unit.constants[41];
			}
			if (this.animation == null) {
				for (int n30 = Unit.constants[0]; n30 < World.monsters
						.size(); ++n30) {
					final Monster animation = (Monster) World.monsters.elementAt(n30);
					final int abs17 = Math.abs(Unit.getInstance().posX - animation.posX);
					final int abs18 = Math.abs(Unit.getInstance().posY - animation.posY);
					final int n31 = (abs17 > abs18) ? abs17 : abs18;
					if ((animation.kind != Unit.constants[228]
							|| Unit.getInstance().animPhase != Unit.constants[4])
							&& (animation.kind != Unit.constants[310]
									|| Unit.getInstance().animPhase != Unit.constants[2])
							&& (animation.kind != Unit.constants[78]
									|| Unit.getInstance().animPhase != Unit.constants[4])
							&& (animation.kind != Unit.constants[309]
									|| Unit.getInstance().animPhase != Unit.constants[4])
							&& (animation.kind != Unit.constants[79]
									|| Unit.getInstance().animPhase != Unit.constants[2])
							&& (animation.kind != Unit.constants[311]
									|| Unit.getInstance().animPhase != Unit.constants[2])
							&& (animation.kind != Unit.constants[312]
									|| Unit.getInstance().animPhase != Unit.constants[4])
							&& (animation.kind != Unit.constants[313]
									|| Unit.getInstance().animPhase != Unit.constants[2])
							&& (animation.kind != Unit.constants[314]
									|| Unit.getInstance().animPhase != Unit.constants[18])
							&& (animation.kind != Unit.constants[315]
									|| animation.state != Unit.constants[20]
									|| animation.isValidPosition())
							&& (!World.autoMode || animation.faction != Unit.constants[15])
							&& n26 <= animation.posX && animation.posX <= n27
							&& n28 <= animation.posY && animation.posY <= n29 && animation.state != 0
							&& animation.state != Unit.constants[3] && (this.animation == null
									|| n31 < array[Unit.constants[0]])) {
						this.animation = animation;
						array[Unit.constants[0]] = n31;
					}
				}
			} else {
				if (this.animation.state != Unit.constants[3] && this.animation.state != 0
						&& n26 <= this.animation.posX && this.animation.posX <= n27
						&& n28 <= this.animation.posY && this.animation.posY <= n29) {
					this.releaseSprites(Unit.constants[0]);
					return;
				}
				this.animation = null;
				for (int n32 = Unit.constants[0]; n32 < World.monsters
						.size(); ++n32) {
					final Monster animation2 = (Monster) World.monsters.elementAt(n32);
					final int abs19 = Math.abs(Unit.getInstance().posX - animation2.posX);
					final int abs20 = Math.abs(Unit.getInstance().posY - animation2.posY);
					final int n33 = (abs19 > abs20) ? abs19 : abs20;
					if ((animation2.kind != Unit.constants[228]
							|| Unit.getInstance().animPhase != Unit.constants[4])
							&& (animation2.kind != Unit.constants[310]
									|| Unit.getInstance().animPhase != Unit.constants[2])
							&& (animation2.kind != Unit.constants[78]
									|| Unit.getInstance().animPhase != Unit.constants[4])
							&& (animation2.kind != Unit.constants[309]
									|| Unit.getInstance().animPhase != Unit.constants[4])
							&& (animation2.kind != Unit.constants[79]
									|| Unit.getInstance().animPhase != Unit.constants[2])
							&& (animation2.kind != Unit.constants[311]
									|| Unit.getInstance().animPhase != Unit.constants[2])
							&& (animation2.kind != Unit.constants[312]
									|| Unit.getInstance().animPhase != Unit.constants[4])
							&& (animation2.kind != Unit.constants[313]
									|| Unit.getInstance().animPhase != Unit.constants[2])
							&& (animation2.kind != Unit.constants[314]
									|| Unit.getInstance().animPhase != Unit.constants[18])
							&& (animation2.kind != Unit.constants[315]
									|| animation2.state != Unit.constants[20]
									|| animation2.isValidPosition())
							&& (!World.autoMode || animation2.faction != Unit.constants[15])
							&& n26 <= animation2.posX && animation2.posX <= n27
							&& n28 <= animation2.posY && animation2.posY <= n29 && animation2.state != 0
							&& animation2.state != Unit.constants[3] && (this.animation == null
									|| n33 < array[Unit.constants[0]])) {
						this.animation = animation2;
						array[Unit.constants[0]] = n33;
					}
				}
			}
			int n34 = Unit.getInstance().posX - Unit.constants[316];
			int n35 = Unit.getInstance().posX + Unit.constants[316];
			int n36 = Unit.getInstance().posY - Unit.constants[41];
			int n37 = Unit.getInstance().posY + Unit.constants[41];
			if (this.body != null && this.body.type.typeId == Unit.constants[54]) {
				n34 = Unit.getInstance().posX - Unit.constants[37];
				n35 = Unit.getInstance().posX + Unit.constants[37];
				n36 = Unit.getInstance().posY - Unit.constants[17];
				n37 = Unit.getInstance().posY + Unit.constants[17];
			}
			if (this.body == null) {
				for (int n38 = Unit.constants[0]; n38 < World.animatedTiles
						.size(); ++n38) {
					final AnimatedTile tile = (AnimatedTile) World.animatedTiles.elementAt(n38);
					// Unlike the other variant, tiles are considered here whatever the
					// soundVolume. The box is held in separate locals, so the unit box below does
					// not depend on the tiles.
					if (tile.state != Unit.constants[52]) {
						final int abs21 = Math.abs(Unit.getInstance().posX - tile.posX);
						final int abs22 = Math.abs(Unit.getInstance().posY - tile.posY);
						final int n39 = (abs21 > abs22) ? abs21 : abs22;
						int n40 = Unit.getInstance().posX - Unit.constants[316];
						int n41 = Unit.getInstance().posX + Unit.constants[316];
						int n42 = Unit.getInstance().posY - Unit.constants[41];
						int n43 = Unit.getInstance().posY + Unit.constants[41];
						if (tile.type.typeId == Unit.constants[54]) {
							n40 = Unit.getInstance().posX - Unit.constants[37];
							n41 = Unit.getInstance().posX + Unit.constants[37];
							n42 = Unit.getInstance().posY - Unit.constants[17];
							n43 = Unit.getInstance().posY + Unit.constants[17];
						}
						if (n40 <= tile.posX && tile.posX <= n41 && n42 <= tile.posY
								&& tile.posY <= n43 && (this.body == null
										|| n39 < array[Unit.constants[3]])) {
							if (World.autoMode && World.mode == Unit.constants[3]) {
								break;
							}
							this.body = tile;
							array[Unit.constants[3]] = n39;
						}
					}
				}
			} else {
				if (n34 <= this.body.posX && this.body.posX <= n35 && n36 <= this.body.posY
						&& this.body.posY <= n37) {
					this.releaseSprites(Unit.constants[3]);
					return;
				}
				this.releaseCache();
				for (int n48 = Unit.constants[0]; n48 < World.animatedTiles
						.size(); ++n48) {
					final AnimatedTile tile2 = (AnimatedTile) World.animatedTiles.elementAt(n48);
					if (tile2.state != Unit.constants[52]) {
						final int abs23 = Math.abs(Unit.getInstance().posX - tile2.posX);
						final int abs24 = Math.abs(Unit.getInstance().posY - tile2.posY);
						final int n49 = (abs23 > abs24) ? abs23 : abs24;
						int n50 = Unit.getInstance().posX - Unit.constants[316];
						int n51 = Unit.getInstance().posX + Unit.constants[316];
						int n52 = Unit.getInstance().posY - Unit.constants[41];
						int n53 = Unit.getInstance().posY + Unit.constants[41];
						if (tile2.type.typeId == Unit.constants[54]) {
							n50 = Unit.getInstance().posX - Unit.constants[37];
							n51 = Unit.getInstance().posX + Unit.constants[37];
							n52 = Unit.getInstance().posY - Unit.constants[17];
							n53 = Unit.getInstance().posY + Unit.constants[17];
						}
						if (n50 <= tile2.posX && tile2.posX <= n51 && n52 <= tile2.posY
								&& tile2.posY <= n53 && (this.body == null
										|| n49 < array[Unit.constants[3]])) {
							if (World.autoMode && World.mode == Unit.constants[3]) {
								break;
							}
							this.body = tile2;
							array[Unit.constants[3]] = n49;
						}
					}
				}
			}
			// Units here use a fixed box of constants[63] by constants[41] around the player.
			final int n58 = Unit.getInstance().posX - Unit.constants[63];
			final int n59 = Unit.getInstance().posX + Unit.constants[63];
			final int n60 = Unit.getInstance().posY - Unit.constants[41];
			final int n61 = Unit.getInstance().posY + Unit.constants[41];
			if (this.leader == null) {
				for (int n62 = Unit.constants[0]; n62 < World.units.size(); ++n62) {
					final Unit leader3 = (Unit) World.units.elementAt(n62);
					// Away from currentIndex constants[308], a unit must have a different
					// animPhase from the player's. At that index, the rule also depends on whether
					// the player's mapLayer.size equals constants[18].
					if (!leader3.blocking && (TileMap.currentIndex != Unit.constants[308]
							? leader3.state != Unit.constants[52] && !leader3.dead
									&& leader3.animPhase != Unit.instance.animPhase && this.fireLevel == 0
									&& this.disabled == 0 && leader3.state != Unit.constants[48]
									&& leader3.state != Unit.constants[2]
							: leader3.state != Unit.constants[52] && !leader3.dead && this.fireLevel == 0
									&& this.disabled == 0 && (Unit.instance.mapLayer.size == Unit.constants[18]
											? Unit.instance.animPhase == leader3.animPhase
													? leader3.state == Unit.constants[48]
															&& leader3.state == Unit.constants[2]
													: leader3.state != Unit.constants[48]
															&& leader3.state != Unit.constants[2]
											: Unit.instance.animPhase != leader3.animPhase
													&& leader3.state != Unit.constants[48]
													&& leader3.state != Unit.constants[2]))) {
						final int abs25 = Math.abs(Unit.getInstance().posX - leader3.posX);
						final int abs26 = Math.abs(Unit.getInstance().posY - leader3.posY);
						final int n63 = (abs25 > abs26) ? abs25 : abs26;
						if (n58 <= leader3.posX && leader3.posX <= n59 && n60 <= leader3.posY
								&& leader3.posY <= n61 && (this.leader == null
										|| n63 < array[Unit.constants[13]])) {
							this.leader = leader3;
							array[Unit.constants[13]] = n63;
						}
					}
				}
			} else {
				// In this variant a held unit is also dropped when its state is constants[48] or
				// constants[2].
				if (n58 <= this.leader.posX && this.leader.posX <= n59 && n60 <= this.leader.posY
						&& this.leader.posY <= n61 && this.leader.state != Unit.constants[52]
						&& !this.leader.dead && this.leader.state != Unit.constants[48]
						&& this.leader.state != Unit.constants[2]) {
					this.releaseSprites(Unit.constants[13]);
					return;
				}
				this.leader = null;
				for (int n64 = Unit.constants[0]; n64 < World.units.size(); ++n64) {
					final Unit leader4 = (Unit) World.units.elementAt(n64);
					if (!leader4.blocking && (TileMap.currentIndex != Unit.constants[308]
							? leader4.state != Unit.constants[52] && !leader4.dead
									&& leader4.animPhase != Unit.instance.animPhase && this.fireLevel == 0
									&& this.disabled == 0 && leader4.state != Unit.constants[48]
									&& leader4.state != Unit.constants[2]
							: leader4.state != Unit.constants[52] && !leader4.dead && this.fireLevel == 0
									&& this.disabled == 0 && (Unit.instance.mapLayer.size == Unit.constants[18]
											? Unit.instance.animPhase == leader4.animPhase
													? leader4.state == Unit.constants[48]
															&& leader4.state == Unit.constants[2]
													: leader4.state != Unit.constants[48]
															&& leader4.state != Unit.constants[2]
											: Unit.instance.animPhase != leader4.animPhase
													&& leader4.state != Unit.constants[48]
													&& leader4.state != Unit.constants[2]))) {
						final int abs27 = Math.abs(Unit.getInstance().posX - leader4.posX);
						final int abs28 = Math.abs(Unit.getInstance().posY - leader4.posY);
						final int n65 = (abs27 > abs28) ? abs27 : abs28;
						if (n58 <= leader4.posX && leader4.posX <= n59 && n60 <= leader4.posY
								&& leader4.posY <= n61 && (this.leader == null
										|| n65 < array[Unit.constants[13]])) {
							this.leader = leader4;
							array[Unit.constants[13]] = n65;
						}
					}
				}
			}
			int n66 = Unit.constants[10];
			// Same choice as in the other variant: the smallest filled slot wins, the lower slot
			// wins a tie, and constants[10] is passed when nothing was found.
			for (int n67 = Unit.constants[0]; n67 < array.length; ++n67) {
				if (n66 == Unit.constants[10]) {
					if (array[n67] != Unit.constants[10]) {
						n66 = n67;
					}
				} else if (array[n67] < array[n66] && array[n67] != Unit.constants[10]) {
					n66 = n67;
				}
			}
			this.releaseSprites(n66);
		}
	}

}
