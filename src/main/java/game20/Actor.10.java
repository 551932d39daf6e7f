package game20;

/**
 * This is an Entity whose offsetX and offsetY are derived from its pose, actionState, dirty flag
 * and the mapId of one of its cells; computeOffset holds the rules.
 */
public class Actor extends Entity {

	/**
	 * currentPose selects the switch case, indexes World.pendingUnits, and, as decimal text, keys
	 * the cache tables.
	 */
	public short currentPose;
	/**
	 * offsetY and offsetX are outputs of computeOffset, and each call overwrites both. Callers
	 * must read them after the call, not before.
	 */
	private int offsetY;
	public Unit2[] cells;
	private static int opaqueCounter;
	/**
	 * This array is shared by all instances. computeOffset reads indices up to 289, so it needs at
	 * least 290 entries.
	 */
	private static int[] constants;
	private int dirState;
	private int offsetX;
	public int oHeight;
	/**
	 * When actionState is not constants[15], false selects villageTable and the second switch, and
	 * true selects cityTable and the last.
	 */
	private boolean dirty;
	/**
	 * This is the index into the pending sprite's cells, used only on a cache hit. It must be
	 * non-negative.
	 */
	private byte byteMode;
	private short animIndexY;
	/**
	 * Equality with constants[15] takes precedence over dirty in choosing the tier.
	 */
	public int actionState;

	/**
	 * Sets offsetX and offsetY for the current pose, first from the cached tables and
	 * else from the built-in defaults, and returns the value that goes with the pose.
	 */
	private int computeOffset() {
		if (opaqueCounter != opaqueCounter)
		{
			int value = opaqueCounter;
		}
		// Both offsets start at constants[0]. Every return path below assigns them again, so these
		// starting values remain only if a later step throws.
		offsetY = constants[0];
		offsetX = offsetY;
		
		Frame4 sprite;
		// currentPose indexes World.pendingUnits directly, so it must lie within that array; a
		// negative short throws here before any table is consulted. A null slot is allowed,
		// because sprite only feeds the return value on a cache hit and the switches never read
		// it.
		sprite = World.pendingUnits[(int) this.currentPose];
		
		CacheEntry poseEntry2;
		CacheEntry factionEntry2;
		
		// The tiers are tried in a fixed order. actionState equal to constants[15] selects
		// townTable and the first switch, whatever dirty is. Otherwise a clean actor uses
		// villageTable and the second switch, and a dirty one uses cityTable and the last. Every
		// branch of each tier returns, so exactly one tier runs per call.
		if (actionState == constants[15]) {
			// The cache lookup has two levels. The pose key is the decimal text of currentPose, so
			// pose 23 looks up "23". The child key is the String.valueOf form of the mapId read
			// from cells[constants[4]]. Both levels must hit; a pose entry with no child for this
			// mapId falls through to the switch.
			if ((poseEntry2 = (CacheEntry) CacheEntry.townTable.get(String.valueOf(this.currentPose))) != null) {
				// cells[constants[4]] and its bullets must be non-null. The switch below reads the
				// same field for every pose, so a null there throws on this path whether or not
				// the cache hits.
				if ((factionEntry2 = (CacheEntry) poseEntry2.children.get(String.valueOf(this.cells[constants[4]].bullets.mapId))) != null) {
					// A cache hit replaces both offsets outright. The mapId shift used by the
					// switch is never applied on top of posX and posY.
					offsetX = factionEntry2.posX;
					offsetY = factionEntry2.posY;
					if (sprite != null) {
						// When a sprite is present, the return value comes from its cell at
						// byteMode and not from the cache. byteMode is a byte, so it must be
						// non-negative and below sprite.cells.length, or the indexing throws.
						return sprite.cells[byteMode].value;
					}
					// Without a sprite the value comes from the pose entry, not the child. Every
					// mapId under one pose therefore returns the same level.
					return poseEntry2.level;
				}
			}
			
			// Each pose returns the same value from all three switches; only the offsets depend on
			// the tier. Pose 2 and the default return constants[80], and pose 113 returns
			// constants[46]. Every other pose takes the next index in ascending order, from pose
			// 11 with constants[250] up to pose 214 with constants[289], skipping 113.
			switch ((int)this.currentPose) {
			// Pose 2 starts from constants[0] and constants[72], unlike the default in this switch
			// and unlike pose 2 in the last switch. It still returns constants[80], like the
			// default.
			case 2:
				offsetX = constants[0];
				offsetY = constants[72];
				// The mapId shift is the same for every case in this switch and the last. A mapId
				// equal to constants[46] or constants[77] keeps the base offsets. constants[58]
				// subtracts constants[13] from X and adds constants[3] to Y. constants[47]
				// subtracts constants[19] from X and constants[3] from Y. Any other mapId keeps
				// the base. The outer test runs first, so if constants[58] or constants[47] shares
				// a value with constants[46] or constants[77], no shift is applied; constants[58]
				// is tested before constants[47].
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[80];
			case 11:
				offsetX = constants[0];
				offsetY = constants[72];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[250];
			// Worked example: with mapId equal to constants[58], pose 23 ends with offsetX =
			// constants[3] - constants[13] and offsetY = constants[139] + constants[3], and
			// returns constants[251].
			case 23:
				offsetX = constants[3];
				offsetY = constants[139];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[251];
			// Poses 23 and 24 share their offsets here and differ only in what they return.
			// Merging the two cases would lose that difference.
			case 24:
				offsetX = constants[3];
				offsetY = constants[139];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[252];
			case 25:
				offsetX = constants[15];
				offsetY = constants[139];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[253];
			case 26:
				offsetX = constants[0];
				offsetY = constants[72];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[254];
			case 27:
				offsetX = constants[0];
				offsetY = constants[72];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[255];
			case 28:
				offsetX = constants[0];
				offsetY = constants[72];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[256];
			case 112:
				offsetX = constants[3];
				offsetY = constants[139];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[257];
			case 113:
				offsetX = constants[10];
				offsetY = constants[72];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				// This pose returns constants[46], the same entry the mapId test compares against,
				// rather than a value from the constants[250] run.
				return constants[46];
			case 124:
				offsetX = constants[3];
				offsetY = constants[139];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[258];
			case 125:
				offsetX = constants[10];
				offsetY = constants[72];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[259];
			case 126:
				offsetX = constants[10];
				offsetY = constants[139];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[260];
			case 127:
				offsetX = constants[10];
				offsetY = constants[139];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[261];
			case 137:
				offsetX = constants[0];
				offsetY = constants[72];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[262];
			case 138:
				offsetX = constants[0];
				offsetY = constants[72];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[263];
			// Pose 139 uses the same offsets as the default branch but returns constants[264]
			// instead of constants[80].
			case 139:
				offsetX = constants[13];
				offsetY = constants[74];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[264];
			case 140:
				offsetX = constants[15];
				offsetY = constants[139];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[265];
			case 146:
				offsetX = constants[3];
				offsetY = constants[72];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[266];
			case 147:
				offsetX = constants[73];
				offsetY = constants[139];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[267];
			case 148:
				offsetX = constants[0];
				offsetY = constants[139];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[268];
			case 149:
				offsetX = constants[73];
				offsetY = constants[139];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[269];
			case 150:
				offsetX = constants[0];
				offsetY = constants[139];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[270];
			case 151:
				offsetX = constants[73];
				offsetY = constants[139];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[271];
			case 152:
				offsetX = constants[3];
				offsetY = constants[139];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[272];
			case 153:
				offsetX = constants[0];
				offsetY = constants[72];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[273];
			case 158:
				offsetX = constants[73];
				offsetY = constants[72];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[274];
			case 159:
				offsetX = constants[0];
				offsetY = constants[72];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[275];
			case 160:
				offsetX = constants[13];
				offsetY = constants[73];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[276];
			case 161:
				offsetX = constants[15];
				offsetY = constants[72];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[277];
			case 162:
				offsetX = constants[74];
				offsetY = constants[72];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[278];
			// Worked example: with mapId equal to constants[47], pose 163 ends with offsetX =
			// constants[72] - constants[19] and offsetY = constants[73] - constants[3], and
			// returns constants[279].
			case 163:
				offsetX = constants[72];
				offsetY = constants[73];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[279];
			case 179:
				offsetX = constants[15];
				offsetY = constants[72];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[280];
			case 182:
				offsetX = constants[15];
				offsetY = constants[72];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[281];
			case 185:
				offsetX = constants[139];
				offsetY = constants[72];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[282];
			case 188:
				offsetX = constants[0];
				offsetY = constants[72];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[283];
			case 205:
				offsetX = constants[0];
				offsetY = constants[72];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[284];
			case 210:
				offsetX = constants[0];
				offsetY = constants[74];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[285];
			case 211:
				offsetX = constants[10];
				offsetY = constants[72];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[286];
			case 212:
				offsetX = constants[73];
				offsetY = constants[73];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[287];
			case 213:
				offsetX = constants[0];
				offsetY = constants[72];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[288];
			case 214:
				offsetX = constants[3];
				offsetY = constants[72];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[289];
			// Poses not listed above start from constants[13] and constants[74] and return
			// constants[80], which is the value pose 2 also returns.
			default:
				offsetX = constants[13];
				offsetY = constants[74];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[80];
			}
			
		}
		
		// This is reached only when actionState differs from constants[15]. dirty is read but
		// never changed in this method.
		if (!this.dirty)
		{
			// This has the same lookup shape as townTable above, keyed the same way. A hit returns
			// before the switch, and a miss at either level falls into it.
			if ((poseEntry2 = (CacheEntry) CacheEntry.villageTable.get(String.valueOf(this.currentPose))) != null) {
				if ((factionEntry2 = (CacheEntry) poseEntry2.children.get(String.valueOf(this.cells[constants[4]].bullets.mapId))) != null) {
					offsetX = factionEntry2.posX;
					offsetY = factionEntry2.posY;
					if (sprite != null) {
						return sprite.cells[byteMode].value;
					}
					return poseEntry2.level;
				}
			}	
			
			// This switch shifts differently from the other two. A mapId of constants[58] moves
			// only Y, by constants[3]. constants[47] subtracts constants[2] from X rather than
			// constants[19]. The Y shifts match the other tables.
			switch ((int)this.currentPose) {
			case 2:
				offsetX = constants[10];
				offsetY = constants[72];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[80];
			case 11:
				offsetX = constants[73];
				offsetY = constants[10];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[250];
			// Worked example: with mapId equal to constants[47], pose 23 in this tier ends with
			// offsetX = constants[10] - constants[2] and offsetY = constants[73] - constants[3].
			// With constants[58], only offsetY changes, to constants[73] + constants[3].
			case 23:
				offsetX = constants[10];
				offsetY = constants[73];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[251];
			case 24:
				offsetX = constants[10];
				offsetY = constants[73];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[252];
			case 25:
				offsetX = constants[3];
				offsetY = constants[73];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[253];
			case 26:
				offsetX = constants[73];
				offsetY = constants[10];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[254];
			case 27:
				offsetX = constants[73];
				offsetY = constants[10];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[255];
			case 28:
				offsetX = constants[73];
				offsetY = constants[10];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[256];
			case 112:
				offsetX = constants[10];
				offsetY = constants[73];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[257];
			case 113:
				offsetX = constants[72];
				offsetY = constants[10];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[46];
			case 124:
				offsetX = constants[10];
				offsetY = constants[73];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[258];
			case 125:
				offsetX = constants[10];
				offsetY = constants[73];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[259];
			case 126:
				offsetX = constants[10];
				offsetY = constants[73];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[260];
			case 127:
				offsetX = constants[72];
				offsetY = constants[73];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[261];
			case 137:
				offsetX = constants[73];
				offsetY = constants[10];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[262];
			case 138:
				offsetX = constants[73];
				offsetY = constants[10];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[263];
			case 139:
				offsetX = constants[0];
				offsetY = constants[72];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[264];
			case 140:
				offsetX = constants[3];
				offsetY = constants[73];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[265];
			case 146:
				offsetX = constants[10];
				offsetY = constants[10];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[266];
			case 147:
				offsetX = constants[139];
				offsetY = constants[73];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[267];
			case 148:
				offsetX = constants[73];
				offsetY = constants[73];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[268];
			case 149:
				offsetX = constants[139];
				offsetY = constants[73];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[269];
			case 150:
				offsetX = constants[73];
				offsetY = constants[73];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[270];
			case 151:
				offsetX = constants[139];
				offsetY = constants[73];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[271];
			case 152:
				offsetX = constants[10];
				offsetY = constants[73];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[272];
			case 153:
				offsetX = constants[73];
				offsetY = constants[10];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[273];
			case 158:
				offsetX = constants[139];
				offsetY = constants[10];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[274];
			case 159:
				offsetX = constants[73];
				offsetY = constants[10];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[275];
			// Both offsets start from constants[0] here, the same value assigned at method entry;
			// the mapId shift still applies afterwards.
			case 160:
				offsetX = constants[0];
				offsetY = constants[0];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[276];
			case 161:
				offsetX = constants[3];
				offsetY = constants[10];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[277];
			case 162:
				offsetX = constants[140];
				offsetY = constants[10];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[278];
			case 163:
				offsetX = constants[74];
				offsetY = constants[0];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[279];
			case 179:
				offsetX = constants[3];
				offsetY = constants[10];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[280];
			case 182:
				offsetX = constants[3];
				offsetY = constants[10];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[281];
			// constants[197] is read only by this case.
			case 185:
				offsetX = constants[197];
				offsetY = constants[10];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[282];
			case 188:
				offsetX = constants[73];
				offsetY = constants[10];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[283];
			case 205:
				offsetX = constants[73];
				offsetY = constants[10];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[284];
			case 210:
				offsetX = constants[73];
				offsetY = constants[72];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[285];
			case 211:
				offsetX = constants[72];
				offsetY = constants[10];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[286];
			case 212:
				offsetX = constants[139];
				offsetY = constants[0];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[287];
			case 213:
				offsetX = constants[0];
				offsetY = constants[10];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[288];
			case 214:
				offsetX = constants[10];
				offsetY = constants[10];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[289];
			// Pose 2 above sets the same offsets and returns the same value as this default, so
			// dropping that case would not change the result.
			default:
				offsetX = constants[10];
				offsetY = constants[72];
				if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
					if (this.cells[constants[4]].bullets.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[80];
			}
		}
		
		CacheEntry poseEntry3;
		CacheEntry factionEntry3;

		// This is the final tier: only dirty actors whose actionState differs from constants[15]
		// get here. The pose and mapId keys follow the same two-level rule as the other tables.
		if ((poseEntry3 = (CacheEntry) CacheEntry.cityTable.get(String.valueOf(this.currentPose))) != null)
		{
			if ((factionEntry3 = (CacheEntry) poseEntry3.children.get(String.valueOf(this.cells[constants[4]].bullets.mapId))) != null)
			{
				offsetX = factionEntry3.posX;
				offsetY = factionEntry3.posY;
				if (sprite != null) {
					return sprite.cells[byteMode].value;
				}
				// A miss at this point always ends in the switch below. That switch has a default
				// and every case returns, so the method never runs past it.
				return poseEntry3.level;
			}
		}

		// This switch matches the first one case for case except pose 2, which here takes the
		// default's offsets. Editing one of the two switches leaves the other unchanged, so a pose
		// changed in only one will get different offsets depending on actionState. It is reached
		// only when actionState is not constants[15] and dirty is true.
		switch ((int)this.currentPose) {
		// In this switch pose 2 sets the same offsets and return value as the default branch. In
		// the first switch it does not: there it starts from constants[0] and constants[72].
		case 2:
			offsetX = constants[13];
			offsetY = constants[74];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[80];
		case 11:
			offsetX = constants[0];
			offsetY = constants[72];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[250];
		case 23:
			offsetX = constants[3];
			offsetY = constants[139];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[251];
		case 24:
			offsetX = constants[3];
			offsetY = constants[139];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[252];
		case 25:
			offsetX = constants[15];
			offsetY = constants[139];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[253];
		case 26:
			offsetX = constants[0];
			offsetY = constants[72];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[254];
		case 27:
			offsetX = constants[0];
			offsetY = constants[72];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[255];
		case 28:
			offsetX = constants[0];
			offsetY = constants[72];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[256];
		case 112:
			offsetX = constants[3];
			offsetY = constants[139];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[257];
		case 113:
			offsetX = constants[10];
			offsetY = constants[72];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[46];
		case 124:
			offsetX = constants[3];
			offsetY = constants[139];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[258];
		case 125:
			offsetX = constants[10];
			offsetY = constants[72];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[259];
		case 126:
			offsetX = constants[10];
			offsetY = constants[139];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[260];
		case 127:
			offsetX = constants[10];
			offsetY = constants[139];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[261];
		case 137:
			offsetX = constants[0];
			offsetY = constants[72];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[262];
		case 138:
			offsetX = constants[0];
			offsetY = constants[72];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[263];
		// As in the first switch, pose 139 matches the default offsets but returns constants[264].
		case 139:
			offsetX = constants[13];
			offsetY = constants[74];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[264];
		case 140:
			offsetX = constants[15];
			offsetY = constants[139];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[265];
		case 146:
			offsetX = constants[3];
			offsetY = constants[72];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[266];
		case 147:
			offsetX = constants[73];
			offsetY = constants[139];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[267];
		case 148:
			offsetX = constants[0];
			offsetY = constants[139];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[268];
		case 149:
			offsetX = constants[73];
			offsetY = constants[139];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[269];
		case 150:
			offsetX = constants[0];
			offsetY = constants[139];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[270];
		case 151:
			offsetX = constants[73];
			offsetY = constants[139];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[271];
		case 152:
			offsetX = constants[3];
			offsetY = constants[139];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[272];
		case 153:
			offsetX = constants[0];
			offsetY = constants[72];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[273];
		case 158:
			offsetX = constants[73];
			offsetY = constants[72];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[274];
		case 159:
			offsetX = constants[0];
			offsetY = constants[72];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[275];
		case 160:
			offsetX = constants[13];
			offsetY = constants[73];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[276];
		case 161:
			offsetX = constants[15];
			offsetY = constants[72];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[277];
		case 162:
			offsetX = constants[74];
			offsetY = constants[72];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[278];
		case 163:
			offsetX = constants[72];
			offsetY = constants[73];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[279];
		case 179:
			offsetX = constants[15];
			offsetY = constants[72];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[280];
		case 182:
			offsetX = constants[15];
			offsetY = constants[72];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[281];
		case 185:
			offsetX = constants[139];
			offsetY = constants[72];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[282];
		case 188:
			offsetX = constants[0];
			offsetY = constants[72];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[283];
		case 205:
			offsetX = constants[0];
			offsetY = constants[72];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[284];
		// Worked example: with mapId equal to constants[77], no shift applies, so pose 210 ends
		// with offsetX = constants[0] and offsetY = constants[74], and returns constants[285].
		case 210:
			offsetX = constants[0];
			offsetY = constants[74];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[285];
		case 211:
			offsetX = constants[10];
			offsetY = constants[72];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[286];
		case 212:
			offsetX = constants[73];
			offsetY = constants[73];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[287];
		case 213:
			offsetX = constants[0];
			offsetY = constants[72];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[288];
		case 214:
			offsetX = constants[3];
			offsetY = constants[72];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[289];
		// This default is the same as pose 2 in this switch, in both offsets and return value.
		default:
			offsetX = constants[13];
			offsetY = constants[74];
			if (this.cells[constants[4]].bullets.mapId != constants[46] && this.cells[constants[4]].bullets.mapId != constants[77]) {
				if (this.cells[constants[4]].bullets.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].bullets.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[80];
		}
	}
}
