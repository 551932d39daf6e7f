package game20;

/**
 * Each actor holds at most one current target per kind: a Mob in animation, an AnimatedSprite in
 * stats, another Actor in followTarget and a Mover in nearestProjectile. chooseNearestTarget keeps
 * a held target while it stays in range and searches again only when it leaves.
 */
public class Actor extends SpriteLayer {
    public short facing3;
    public static TextReport dashCount;
    public boolean fastForward;
    public int actionState;
    private byte actionState2;
    public SpriteClip dataSet;
    private static int[] constants;
    public boolean dead;
    public SynchronizedVector attackers;
    public Piece[] weapons;
    public short dirX;
    public short blockedFlag;
    private FrameGroup owner;
    public int yOffset;
    public static byte[] byteBuffer;
    public boolean isDead;
    private static int stamp;
    public int tileX;
    public int tileY;
    private static Actor localPlayer;
    private static short defaultSlot;
    public int maxHealth2;
    public int bonusDamage;
    public int aggression;
    public static boolean debugFlag;
    public long spawnTime;
    public static boolean flagQ;
    public SynchronizedVector actors;
    public Mob animation;
    public Actor followTarget;
    public byte team;
    public static boolean debugFlagB;
    public int maxHealth3;
    public AnimatedSprite stats;
    public Mover nearestProjectile;
    public long lastMoveTime;
    public long lastRespawnTime;


    // Picks the nearest projectile, mob, sprite or player in range as the current target.
    private void chooseNearestTarget() {
	if(stamp != stamp) {
	    int stampCopy = stamp;
	}
	// A follow target flagged isDead is dropped first, so neither canAttack nor the keep-checks
	// below ever see it.
	if(followTarget != null && followTarget.isDead) {
	    followTarget = null;
	}
	if(flagQ) {
	    // With flagQ set, a follow target in action state constants[52] or marked dead is dropped
	    // too. The player searches skip the same two cases.
	    if(followTarget != null && (followTarget.actionState == constants[52] || followTarget.dead)) {
		followTarget = null;
	    }
	}
	// The search runs only on frames where frameCounter is not a multiple of constants[13] and the
	// follow target cannot be attacked. constants[13] must be nonzero or the modulus throws. On
	// skipped frames no layer is cleared.
	if(MainCanvas.frameCounter % constants[13] != 0 && !canAttack(followTarget)) {
	    // This is the extra reach above the local player for the mob box. It grows to
	    // constants[63] only for the listed frameDelay values, and only while the world phase is
	    // not constants[3].
	    int extraTop = constants[0];
	    if(dataSet.frameDelay == 0 || dataSet.frameDelay == constants[3] || dataSet.frameDelay == constants[15] || dataSet.frameDelay == constants[2]) {
		if(World.phase != constants[3]) {
		    extraTop = constants[63];
		} else {
		    extraTop = constants[0];
		}
	    }
	    // best distance found so far for each kind of target
	    int[] initialDistances = new int[constants[4]];
	    // Every slot starts at constants[10], which the final pass reads as "nothing found". Slots
	    // constants[0], [3], [13] and [15] hold mob, sprite, player and projectile distances, and
	    // each must be below constants[4].
	    initialDistances[constants[0]] = constants[10];
	    initialDistances[constants[3]] = constants[10];
	    initialDistances[constants[13]] = constants[10];
	    initialDistances[constants[15]] = constants[10];
	    int[] distances = initialDistances;
	    // This is the screen rectangle in world coordinates. It is padded by constants[17] on the
	    // left, right and bottom. The top is not padded, and the HUD height is taken off the
	    // bottom.
	    int viewLeft = World.viewLeft - constants[17];
	    int viewRight = World.viewLeft + MainCanvas.screenWidth + constants[17];
	    int viewTop = World.viewTop;
	    int viewBottom = World.viewTop + MainCanvas.screenHeight - World.hudHeight + constants[17];
	    if(flagQ) {
		// While flagQ is set, any held target still on screen ends the call with no layer change.
		// flagQ is cleared only when none of them is visible.
		if(animation != null && (animation.state != constants[3] && animation.state != constants[20] && animation.state != 0) && (viewLeft <= animation.posX && animation.posX <= viewRight && viewTop <= animation.posY && animation.posY <= viewBottom) || stats != null && viewLeft <= stats.tileX && stats.tileX <= viewRight && viewTop <= stats.tileY && stats.tileY <= viewBottom || followTarget != null && viewLeft <= followTarget.tileX && followTarget.tileX <= viewRight && viewTop <= followTarget.tileY && followTarget.tileY <= viewBottom || nearestProjectile != null && viewLeft <= nearestProjectile.originX && nearestProjectile.originX <= viewRight && viewTop <= nearestProjectile.originY && nearestProjectile.originY <= viewBottom) {
		    return;
		}

		flagQ = constants[0] != 0;
	    }
	    // Projectiles are searched only when none is held. A held one is handled in the else
	    // branch.
	    if(nearestProjectile == null) {
		for(int index = constants[0]; index < World.projectiles.size(); ++index) {
		    Mover projectile = (Mover)World.projectiles.elementAt(index);
		    // Distance is measured from the local player, not from this actor, as the larger of
		    // the two axis gaps. For example, dx 3 and dy 5 give 5.
		    int dx = Math.abs(getLocalPlayer().tileX - projectile.originX);
		    int dy = Math.abs(getLocalPlayer().tileY - projectile.originY);
		    int distance = dx > dy?dx:dy;
		    // A candidate must lie within constants[146] of the local player on both axes. It must
		    // also be strictly nearer than the best so far, so among equally near projectiles the
		    // first one wins.
		    if(dx <= constants[146] && dy <= constants[146] && (nearestProjectile == null || distance < distances[constants[15]])) {
			World.getStatus();
			// In auto mode with a nonzero phase, only projectiles of kind constants[59] are taken.
			// Other kinds are skipped by the continue rather than falling through to the general
			// case below.
			if(World.phase != 0) {
			    World.getStatus();
			    if(World.isAutoMode()) {
				if(projectile.data.kind == constants[59]) {
				    if(World.pvpEnabled) {
					nearestProjectile = null;
				    } else {
					nearestProjectile = projectile;
				    }

				    distances[constants[15]] = distance;
				}
				continue;
			    }
			}

			if(World.pvpEnabled) {
			    nearestProjectile = null;
			} else {
			    nearestProjectile = projectile;
			}

			distances[constants[15]] = distance;
		    }
		}
	    } else {
		// A held projectile still on screen is kept. Its layer is cleared and the call returns
		// before mobs, sprites or players are looked at.
		if(viewLeft <= nearestProjectile.originX && nearestProjectile.originX <= viewRight && viewTop <= nearestProjectile.originY && nearestProjectile.originY <= viewBottom) {
		    this.clearLayers(constants[15]);
		    return;
		}

		nearestProjectile = null;

		// The re-search bounds candidates by the screen rectangle, not by the constants[146] box
		// used when nothing was held.
		for(int index = constants[0]; index < World.projectiles.size(); ++index) {
		    Mover projectile = (Mover)World.projectiles.elementAt(index);
		    int dx = Math.abs(getLocalPlayer().tileX - projectile.originX);
		    int dy = Math.abs(getLocalPlayer().tileY - projectile.originY);
		    int distance = dx > dy?dx:dy;
		    if(viewLeft <= projectile.originX && projectile.originX <= viewRight && viewTop <= projectile.originY && projectile.originY <= viewBottom && (nearestProjectile == null || distance < distances[constants[15]])) {
			World.getStatus();
			if(World.phase != 0) {
			    World.getStatus();
			    if(World.isAutoMode()) {
				if(projectile.data.kind == constants[59]) {
				    if(World.pvpEnabled) {
					nearestProjectile = null;
				    } else {
					nearestProjectile = projectile;
				    }

				    distances[constants[15]] = distance;
				}
				continue;
			    }
			}

			if(World.pvpEnabled) {
			    nearestProjectile = null;
			} else {
			    nearestProjectile = projectile;
			}

			distances[constants[15]] = distance;
		    }
		}
	    }

	    int nearestKind;
	    // There are two near-identical search paths. This one pads the mob box by constants[17]
	    // horizontally and bars mob type constants[315] outright. It also requires difficultyLevel
	    // other than constants[3] for sprites and picks players by aggression. The other path
	    // picks players by team.
	    if(TileMap2.difficultyLevel != constants[15] && TileMap2.cameraOffset != constants[308]) {
		int left = getLocalPlayer().tileX - getLocalPlayer().getHeight() - constants[17];
		int right = getLocalPlayer().tileX + getLocalPlayer().getHeight() + constants[17];
		int top = getLocalPlayer().tileY - getLocalPlayer().getWorldHeight() - extraTop;
		int bottom = getLocalPlayer().tileY + getLocalPlayer().getWorldHeight();
		// The box below the local player is capped at constants[41], whatever getWorldHeight
		// returns.
		if(bottom > getLocalPlayer().tileY + constants[41]) {
		    bottom = getLocalPlayer().tileY + constants[41];
		}

		if(this.animation == null) {
		    for(int index = constants[0]; index < World.mobs.size(); ++index) {
			Mob mob = (Mob)World.mobs.elementAt(index);
			int dx = Math.abs(getLocalPlayer().tileX - mob.posX);
			int dy = Math.abs(getLocalPlayer().tileY - mob.posY);
			int distance = dx > dy?dx:dy;
			// Some mob types are skipped when the local player is on particular teams. Mobs in
			// state 0 or constants[3] are never taken. With PvP on, mobs with iconType
			// constants[15] are skipped.
			if((mob.typeId != constants[228] || getLocalPlayer().team != constants[4]) && (mob.typeId != constants[78] || getLocalPlayer().team != constants[4]) && (mob.typeId != constants[309] || getLocalPlayer().team != constants[4]) && (mob.typeId != constants[79] || getLocalPlayer().team != constants[2]) && (mob.typeId != constants[310] || getLocalPlayer().team != constants[2]) && (mob.typeId != constants[311] || getLocalPlayer().team != constants[2]) && (mob.typeId != constants[312] || getLocalPlayer().team != constants[4]) && (mob.typeId != constants[313] || getLocalPlayer().team != constants[2]) && (mob.typeId != constants[314] || getLocalPlayer().team != constants[18]) && (mob.typeId != constants[315] || mob.state != constants[20] || mob.isBlocked()) && (!World.pvpEnabled || mob.iconType != constants[15]) && mob.typeId != constants[315] && left <= mob.posX && mob.posX <= right && top <= mob.posY && mob.posY <= bottom && mob.state != 0 && mob.state != constants[3] && (this.animation == null || distance < distances[constants[0]])) {
			    animation = mob;
			    distances[constants[0]] = distance;
			}
		    }
		} else if(this.animation.state != constants[3] && this.animation.state != 0 && left <= this.animation.posX && this.animation.posX <= right && top <= this.animation.posY && this.animation.posY <= bottom) {
		    // Keeping a held mob returns here, so sprites, players and the nearest-kind pass are
		    // all skipped. The order mob, sprite, player therefore decides which kept target wins.
		    this.clearLayers(constants[0]);
		    return;
		} else {
		    this.animation = null;

		    for(int index = constants[0]; index < World.mobs.size(); ++index) {
			Mob mob = (Mob)World.mobs.elementAt(index);
			int dx = Math.abs(getLocalPlayer().tileX - mob.posX);
			int dy = Math.abs(getLocalPlayer().tileY - mob.posY);
			int distance = dx > dy?dx:dy;
			if((mob.typeId != constants[228] || getLocalPlayer().team != constants[4]) && (mob.typeId != constants[310] || getLocalPlayer().team != constants[2]) && (mob.typeId != constants[78] || getLocalPlayer().team != constants[4]) && (mob.typeId != constants[309] || getLocalPlayer().team != constants[4]) && (mob.typeId != constants[79] || getLocalPlayer().team != constants[2]) && (mob.typeId != constants[311] || getLocalPlayer().team != constants[2]) && (mob.typeId != constants[310] || getLocalPlayer().team != constants[18]) && (mob.typeId != constants[79] || getLocalPlayer().team != constants[18]) && (mob.typeId != constants[311] || getLocalPlayer().team != constants[18]) && (mob.typeId != constants[315] || mob.state != constants[20] || mob.isBlocked()) && (!World.pvpEnabled || mob.iconType != constants[15]) && mob.typeId != constants[315] && left <= mob.posX && mob.posX <= right && top <= mob.posY && mob.posY <= bottom && mob.state != 0 && mob.state != constants[3] && (this.animation == null || distance < distances[constants[0]])) {
			    this.animation = mob;
			    distances[constants[0]] = distance;
			}
		    }
		}

		// The sprite box is ±constants[316] by ±constants[41], or ±constants[37] by ±constants[17]
		// for iconKind constants[54]. It is preset from the held sprite, so the keep-check uses
		// that sprite's own size.
		int spriteLeft = getLocalPlayer().tileX - constants[316];
		int spriteRight = getLocalPlayer().tileX + constants[316];
		int spriteTop = getLocalPlayer().tileY - constants[41];
		int spriteBottom = getLocalPlayer().tileY + constants[41];
		if(this.stats != null && this.stats.info.iconKind == constants[54]) {
		    spriteLeft = getLocalPlayer().tileX - constants[37];
		    spriteRight = getLocalPlayer().tileX + constants[37];
		    spriteTop = getLocalPlayer().tileY - constants[17];
		    spriteBottom = getLocalPlayer().tileY + constants[17];
		}

		if(this.stats == null) {
		    for(int index = constants[0]; index < World.sprites.size(); ++index) {
			AnimatedSprite sprite = (AnimatedSprite)World.sprites.elementAt(index);
			if(sprite.actionState != constants[52] && TileMap2.difficultyLevel != constants[3]) {
			    int dx = Math.abs(getLocalPlayer().tileX - sprite.tileX);
			    int dy = Math.abs(getLocalPlayer().tileY - sprite.tileY);
			    int distance = dx > dy?dx:dy;
			    // The box is rebuilt for each candidate, so every sprite is tested against the
			    // size for its own iconKind.
			    spriteLeft = getLocalPlayer().tileX - constants[316];
			    spriteRight = getLocalPlayer().tileX + constants[316];
			    spriteTop = getLocalPlayer().tileY - constants[41];
			    spriteBottom = getLocalPlayer().tileY + constants[41];
			    if(sprite.info.iconKind == constants[54]) {
				spriteLeft = getLocalPlayer().tileX - constants[37];
				spriteRight = getLocalPlayer().tileX + constants[37];
				spriteTop = getLocalPlayer().tileY - constants[17];
				spriteBottom = getLocalPlayer().tileY + constants[17];
			    }

			    if(spriteLeft <= sprite.tileX && sprite.tileX <= spriteRight && spriteTop <= sprite.tileY && sprite.tileY <= spriteBottom && (this.stats == null || distance < distances[constants[3]])) {
				// In PvP during phase constants[3], the first sprite in range ends the search
				// without being taken. World.advance then runs below if the status is not
				// finished.
				if(World.pvpEnabled && World.phase == constants[3]) {
				    break;
				}

				this.stats = sprite;
				distances[constants[3]] = distance;
			    }
			}
		    }
		} else if(spriteLeft <= this.stats.tileX && this.stats.tileX <= spriteRight && spriteTop <= this.stats.tileY && this.stats.tileY <= spriteBottom) {
		    this.clearLayers(constants[3]);
		    return;
		} else {
		    this.release();

		    for(int index = constants[0]; index < World.sprites.size(); ++index) {
			AnimatedSprite sprite = (AnimatedSprite)World.sprites.elementAt(index);
			if(sprite.actionState != constants[52] && TileMap2.difficultyLevel != constants[3]) {
			    int dx = Math.abs(getLocalPlayer().tileX - sprite.tileX);
			    int dy = Math.abs(getLocalPlayer().tileY - sprite.tileY);
			    int distance = dx > dy?dx:dy;
			    spriteLeft = getLocalPlayer().tileX - constants[316];
			    spriteRight = getLocalPlayer().tileX + constants[316];
			    spriteTop = getLocalPlayer().tileY - constants[41];
			    spriteBottom = getLocalPlayer().tileY + constants[41];
			    if(sprite.info.iconKind == constants[54]) {
				spriteLeft = getLocalPlayer().tileX - constants[37];
				spriteRight = getLocalPlayer().tileX + constants[37];
				spriteTop = getLocalPlayer().tileY - constants[17];
				spriteBottom = getLocalPlayer().tileY + constants[17];
			    }

			    if(spriteLeft <= sprite.tileX && sprite.tileX <= spriteRight && spriteTop <= sprite.tileY && sprite.tileY <= spriteBottom && (this.stats == null || distance < distances[constants[3]])) {
				if(World.pvpEnabled && World.phase == constants[3]) {
				    break;
				}

				this.stats = sprite;
				distances[constants[3]] = distance;
			    }
			}
		    }
		}

		// players are searched within the bounds left by the sprite search
		if(this.followTarget == null) {
		    for(int index = constants[0]; index < World.players.size(); ++index) {
			Actor player = (Actor)World.players.elementAt(index);
			// The filter also tests this actor's own dirX and blockedFlag. While either is
			// nonzero, no player is picked.
			if(!player.isDead && player.actionState != constants[52] && !player.dead && player.aggression < constants[10] && this.dirX == 0 && this.blockedFlag == 0 && player.actionState != constants[48] && player.actionState != constants[2]) {
			    int dx = Math.abs(getLocalPlayer().tileX - player.tileX);
			    int dy = Math.abs(getLocalPlayer().tileY - player.tileY);
			    int distance = dx > dy?dx:dy;
			    if(spriteLeft <= player.tileX && player.tileX <= spriteRight && spriteTop <= player.tileY && player.tileY <= spriteBottom && (this.followTarget == null || distance < distances[constants[13]])) {
				this.followTarget = player;
				distances[constants[13]] = distance;
			    }
			}
		    }
		} else if(spriteLeft <= this.followTarget.tileX && this.followTarget.tileX <= spriteRight && spriteTop <= this.followTarget.tileY && this.followTarget.tileY <= spriteBottom && this.followTarget.actionState != constants[52] && !this.followTarget.dead) {
		    // A held player is kept only while inside the box left by the sprite search, not in
		    // action state constants[52] and not dead.
		    this.clearLayers(constants[13]);
		    return;
		} else {
		    this.followTarget = null;

		    for(int index = constants[0]; index < World.players.size(); ++index) {
			Actor player = (Actor)World.players.elementAt(index);
			if(!player.isDead && player.actionState != constants[52] && !player.dead && player.aggression < 0 && this.dirX == 0 && this.blockedFlag == 0 && player.actionState != constants[48] && player.actionState != constants[2]) {
			    int dx = Math.abs(getLocalPlayer().tileX - player.tileX);
			    int dy = Math.abs(getLocalPlayer().tileY - player.tileY);
			    int distance = dx > dy?dx:dy;
			    if(spriteLeft <= player.tileX && player.tileX <= spriteRight && spriteTop <= player.tileY && player.tileY <= spriteBottom && (this.followTarget == null || distance < distances[constants[13]])) {
				this.followTarget = player;
				distances[constants[13]] = distance;
			    }
			}
		    }
		}

		// This pass picks the kind with the smallest recorded distance and skips sentinel slots.
		// The strict comparison gives ties to the lower index, so slots {sentinel, 4, 4, 9} give
		// index 1. If every slot is the sentinel, nearestKind stays constants[10].
		nearestKind = constants[10];

		for(int kind = constants[0]; kind < distances.length; ++kind) {
		    if(nearestKind == constants[10]) {
			if(distances[kind] != constants[10]) {
			    nearestKind = kind;
			}
		    } else if(distances[kind] < distances[nearestKind] && distances[kind] != constants[10]) {
			nearestKind = kind;
		    }
		}

		// This pairs with the break in the sprite search. In PvP during phase constants[3], the
		// world advances once per search while its status is not finished.
		if(World.pvpEnabled && World.phase == constants[3] && !World.getStatus().finished) {
		    World.advance();
		}
	    } else {
		// This path has no constants[17] padding on the mob box and does not bar mob type
		// constants[315] outright.
		int left = getLocalPlayer().tileX - getLocalPlayer().getHeight();
		int right = getLocalPlayer().tileX + getLocalPlayer().getHeight();
		int top = getLocalPlayer().tileY - getLocalPlayer().getWorldHeight() - extraTop;
		int bottom = getLocalPlayer().tileY + getLocalPlayer().getWorldHeight();
		if(bottom > getLocalPlayer().tileY + constants[41]) {
		    bottom = getLocalPlayer().tileY + constants[41];
		}

		if(this.animation == null) {
		    for(int index = constants[0]; index < World.mobs.size(); ++index) {
			Mob mob = (Mob)World.mobs.elementAt(index);
			int dx = Math.abs(getLocalPlayer().tileX - mob.posX);
			int dy = Math.abs(getLocalPlayer().tileY - mob.posY);
			int distance = dx > dy?dx:dy;
			if((mob.typeId != constants[228] || getLocalPlayer().team != constants[4]) && (mob.typeId != constants[310] || getLocalPlayer().team != constants[2]) && (mob.typeId != constants[78] || getLocalPlayer().team != constants[4]) && (mob.typeId != constants[309] || getLocalPlayer().team != constants[4]) && (mob.typeId != constants[79] || getLocalPlayer().team != constants[2]) && (mob.typeId != constants[311] || getLocalPlayer().team != constants[2]) && (mob.typeId != constants[312] || getLocalPlayer().team != constants[4]) && (mob.typeId != constants[313] || getLocalPlayer().team != constants[2]) && (mob.typeId != constants[314] || getLocalPlayer().team != constants[18]) && (mob.typeId != constants[315] || mob.state != constants[20] || mob.isBlocked()) && (!World.pvpEnabled || mob.iconType != constants[15]) && left <= mob.posX && mob.posX <= right && top <= mob.posY && mob.posY <= bottom && mob.state != 0 && mob.state != constants[3] && (this.animation == null || distance < distances[constants[0]])) {
			    animation = mob;
			    distances[constants[0]] = distance;
			}
		    }
		} else if(this.animation.state != constants[3] && this.animation.state != 0 && left <= this.animation.posX && this.animation.posX <= right && top <= this.animation.posY && this.animation.posY <= bottom) {
		    this.clearLayers(constants[0]);
		    return;
		} else {
		    this.animation = null;

		    for(int index = constants[0]; index < World.mobs.size(); ++index) {
			Mob mob = (Mob)World.mobs.elementAt(index);
			int dx = Math.abs(getLocalPlayer().tileX - mob.posX);
			int dy = Math.abs(getLocalPlayer().tileY - mob.posY);
			int distance = dx > dy?dx:dy;
			if((mob.typeId != constants[228] || getLocalPlayer().team != constants[4]) && (mob.typeId != constants[310] || getLocalPlayer().team != constants[2]) && (mob.typeId != constants[78] || getLocalPlayer().team != constants[4]) && (mob.typeId != constants[309] || getLocalPlayer().team != constants[4]) && (mob.typeId != constants[79] || getLocalPlayer().team != constants[2]) && (mob.typeId != constants[311] || getLocalPlayer().team != constants[2]) && (mob.typeId != constants[312] || getLocalPlayer().team != constants[4]) && (mob.typeId != constants[313] || getLocalPlayer().team != constants[2]) && (mob.typeId != constants[314] || getLocalPlayer().team != constants[18]) && (mob.typeId != constants[315] || mob.state != constants[20] || mob.isBlocked()) && (!World.pvpEnabled || mob.iconType != constants[15]) && left <= mob.posX && mob.posX <= right && top <= mob.posY && mob.posY <= bottom && mob.state != 0 && mob.state != constants[3] && (this.animation == null || distance < distances[constants[0]])) {
			    this.animation = mob;
			    distances[constants[0]] = distance;
			}
		    }
		}

		int spriteLeft = getLocalPlayer().tileX - constants[316];
		int spriteRight = getLocalPlayer().tileX + constants[316];
		int spriteTop = getLocalPlayer().tileY - constants[41];
		int spriteBottom = getLocalPlayer().tileY + constants[41];
		if(this.stats != null && this.stats.info.iconKind == constants[54]) {
		    spriteLeft = getLocalPlayer().tileX - constants[37];
		    spriteRight = getLocalPlayer().tileX + constants[37];
		    spriteTop = getLocalPlayer().tileY - constants[17];
		    spriteBottom = getLocalPlayer().tileY + constants[17];
		}

		if(this.stats == null) {
		    for(int index = constants[0]; index < World.sprites.size(); ++index) {
			AnimatedSprite sprite = (AnimatedSprite)World.sprites.elementAt(index);
			if(sprite.actionState != constants[52]) {
			    int dx = Math.abs(getLocalPlayer().tileX - sprite.tileX);
			    int dy = Math.abs(getLocalPlayer().tileY - sprite.tileY);
			    int distance = dx > dy?dx:dy;
			    int rangeLeft = getLocalPlayer().tileX - constants[316];
			    int rangeRight = getLocalPlayer().tileX + constants[316];
			    int rangeTop = getLocalPlayer().tileY - constants[41];
			    int rangeBottom = getLocalPlayer().tileY + constants[41];
			    if(sprite.info.iconKind == constants[54]) {
				rangeLeft = getLocalPlayer().tileX - constants[37];
				rangeRight = getLocalPlayer().tileX + constants[37];
				rangeTop = getLocalPlayer().tileY - constants[17];
				rangeBottom = getLocalPlayer().tileY + constants[17];
			    }

			    if(rangeLeft <= sprite.tileX && sprite.tileX <= rangeRight && rangeTop <= sprite.tileY && sprite.tileY <= rangeBottom && (this.stats == null || distance < distances[constants[3]])) {
				if(World.pvpEnabled && World.phase == constants[3]) {
				    break;
				}

				this.stats = sprite;
				distances[constants[3]] = distance;
			    }
			}
		    }
		} else if(spriteLeft <= this.stats.tileX && this.stats.tileX <= spriteRight && spriteTop <= this.stats.tileY && this.stats.tileY <= spriteBottom) {
		    this.clearLayers(constants[3]);
		    return;
		} else {
		    this.release();

		    for(int index = constants[0]; index < World.sprites.size(); ++index) {
			AnimatedSprite sprite = (AnimatedSprite)World.sprites.elementAt(index);
			if(sprite.actionState != constants[52]) {
			    int dx = Math.abs(getLocalPlayer().tileX - sprite.tileX);
			    int dy = Math.abs(getLocalPlayer().tileY - sprite.tileY);
			    int distance = dx > dy?dx:dy;
			    int rangeLeft = getLocalPlayer().tileX - constants[316];
			    int rangeRight = getLocalPlayer().tileX + constants[316];
			    int rangeTop = getLocalPlayer().tileY - constants[41];
			    int rangeBottom = getLocalPlayer().tileY + constants[41];
			    if(sprite.info.iconKind == constants[54]) {
				rangeLeft = getLocalPlayer().tileX - constants[37];
				rangeRight = getLocalPlayer().tileX + constants[37];
				rangeTop = getLocalPlayer().tileY - constants[17];
				rangeBottom = getLocalPlayer().tileY + constants[17];
			    }

			    if(rangeLeft <= sprite.tileX && sprite.tileX <= rangeRight && rangeTop <= sprite.tileY && sprite.tileY <= rangeBottom && (this.stats == null || distance < distances[constants[3]])) {
				if(World.pvpEnabled && World.phase == constants[3]) {
				    break;
				}

				this.stats = sprite;
				distances[constants[3]] = distance;
			    }
			}
		    }
		}

		// Players here use their own box of ±constants[63] by ±constants[41], independent of the
		// sprite box.
		int playerLeft = getLocalPlayer().tileX - constants[63];
		int playerRight = getLocalPlayer().tileX + constants[63];
		int playerTop = getLocalPlayer().tileY - constants[41];
		int playerBottom = getLocalPlayer().tileY + constants[41];
		if(this.followTarget == null) {
		    for(int index = constants[0]; index < World.players.size(); ++index) {
			Actor player = (Actor)World.players.elementAt(index);
			// When cameraOffset differs from constants[308], only players on another team qualify.
			// Otherwise the rule branches on whether the local player's frameDelay is
			// constants[18].
			if(!player.isDead && (TileMap2.cameraOffset != constants[308]?player.actionState != constants[52] && !player.dead && player.team != localPlayer.team && this.dirX == 0 && this.blockedFlag == 0 && player.actionState != constants[48] && player.actionState != constants[2]:player.actionState != constants[52] && !player.dead && this.dirX == 0 && this.blockedFlag == 0 && (localPlayer.dataSet.frameDelay == constants[18]?localPlayer.team == player.team?player.actionState == constants[48] && player.actionState == constants[2]:player.actionState != constants[48] && player.actionState != constants[2]:localPlayer.team != player.team && player.actionState != constants[48] && player.actionState != constants[2]))) {
			    int dx = Math.abs(getLocalPlayer().tileX - player.tileX);
			    int dy = Math.abs(getLocalPlayer().tileY - player.tileY);
			    int distance = dx > dy?dx:dy;
			    if(playerLeft <= player.tileX && player.tileX <= playerRight && playerTop <= player.tileY && player.tileY <= playerBottom && (this.followTarget == null || distance < distances[constants[13]])) {
				this.followTarget = player;
				distances[constants[13]] = distance;
			    }
			}
		    }
		} else if(playerLeft <= this.followTarget.tileX && this.followTarget.tileX <= playerRight && playerTop <= this.followTarget.tileY && this.followTarget.tileY <= playerBottom && this.followTarget.actionState != constants[52] && !this.followTarget.dead && this.followTarget.actionState != constants[48] && this.followTarget.actionState != constants[2]) {
		    this.clearLayers(constants[13]);
		    return;
		} else {
		    this.followTarget = null;

		    for(int index = constants[0]; index < World.players.size(); ++index) {
			Actor player = (Actor)World.players.elementAt(index);
			if(!player.isDead && (TileMap2.cameraOffset != constants[308]?player.actionState != constants[52] && !player.dead && player.team != localPlayer.team && this.dirX == 0 && this.blockedFlag == 0 && player.actionState != constants[48] && player.actionState != constants[2]:player.actionState != constants[52] && !player.dead && this.dirX == 0 && this.blockedFlag == 0 && (localPlayer.dataSet.frameDelay == constants[18]?localPlayer.team == player.team?player.actionState == constants[48] && player.actionState == constants[2]:player.actionState != constants[48] && player.actionState != constants[2]:localPlayer.team != player.team && player.actionState != constants[48] && player.actionState != constants[2]))) {
			    int dx = Math.abs(getLocalPlayer().tileX - player.tileX);
			    int dy = Math.abs(getLocalPlayer().tileY - player.tileY);
			    int distance = dx > dy?dx:dy;
			    if(playerLeft <= player.tileX && player.tileX <= playerRight && playerTop <= player.tileY && player.tileY <= playerBottom && (this.followTarget == null || distance < distances[constants[13]])) {
				this.followTarget = player;
				distances[constants[13]] = distance;
			    }
			}
		    }
		}

		nearestKind = constants[10];

		for(int kind = constants[0]; kind < distances.length; ++kind) {
		    if(nearestKind == constants[10]) {
			if(distances[kind] != constants[10]) {
			    nearestKind = kind;
			}
		    } else if(distances[kind] < distances[nearestKind] && distances[kind] != constants[10]) {
			nearestKind = kind;
		    }
		}
	    }

	    // This is reached only when no held target was kept. It clears the layer of the winning
	    // kind, or passes constants[10] when nothing was found.
	    this.clearLayers(nearestKind);
	}
    }
}
