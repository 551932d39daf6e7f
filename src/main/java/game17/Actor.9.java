/*
 * Computes, for one actor, two offset fields and an int result from its body slot and the kind of
 * tile under the slot entry at constants[4]. The single method chooses one of three lookup tables
 * from state and mirrored. It tries a configured entry keyed first by slot and then by tile kind.
 * Otherwise it falls back to a hard-coded switch of base offsets per slot, which it then nudges
 * for two tile kinds. The offsets are left in offsetX and hiddenY rather than returned, so the
 * fields and the return value of one call belong together and are replaced by the next call.
 */
package game17;

/**
 * Actor adds to Entity the per-instance state this resolution reads: a body slot, a slot array
 * whose entry at constants[4] supplies the tile kind, and the state and mirrored flags that pick a
 * table. It also holds the two offset fields the method writes. Every index and value goes through
 * the shared static constants table, so that array must be long enough for every index the method
 * reads, up to 289.
 */
public class Actor extends Entity {
	/**
	 * Serves three roles at once: index into World.pendingAllies, string key into whichever
	 * CacheEntry table is chosen, and selector of the fallback switch. The pendingAllies read
	 * happens on every call, so a value outside that array's bounds, negative included, throws
	 * before any table is consulted.
	 */
	public short bodySlot;
	/**
	 * Second output of resolveFrame2, assigned on every path through it: either from a matching
	 * entry's posY, or from a switch case's base value moved by constants[3] for some tile kinds.
	 */
	private int hiddenY;
	/**
	 * Only the element at index constants[4] is read here, and only for its tile's kind. Every
	 * call reads it, either in the child lookup or in the fallback, so that element and its tile
	 * must be non-null whenever resolveFrame2 runs.
	 */
	public Unit2[] slots;
	private static int guard;
	/**
	 * Shared int table behind every fixed value in resolveFrame2: the branch test, the slot index,
	 * the tile kinds, the base offsets, the adjustments and the return values all come from fixed
	 * indices into it. Changing one entry changes every case that reads that index.
	 */
	private static int[] constants;
	private int distMoved;
	/**
	 * First output of resolveFrame2: taken from a matching entry's posX, or from a switch case's
	 * base value reduced for some tile kinds by constants[13], constants[19] or constants[2],
	 * depending on the branch.
	 */
	private int offsetX;
	public int attackDelay;
	/**
	 * Consulted only when state differs from constants[15]: false selects villageTable and its
	 * switch, true selects cityTable and its switch.
	 */
	private boolean mirrored;
	/**
	 * Index into the parts of the Frame4 found for bodySlot. It is read only on a table hit with a
	 * non-null frame, and then it must lie within parts, since a negative byte or one past the end
	 * throws.
	 */
	private byte frameIndex6;
	private short auxIcon;
	/**
	 * Compared against constants[15]; equality sends resolveFrame2 to townTable and its switch
	 * before mirrored is ever looked at.
	 */
	public int state;

	/**
	 * Returns an int chosen per body slot and sets offsetX and hiddenY as a side effect. Each
	 * branch tries its table first. On a match for both slot and tile kind, the offsets come from
	 * that entry and the result is the pendingAllies frame part's value, or the slot entry's level
	 * when there is no frame. Without a match, a switch supplies base offsets and a return value
	 * that depends only on bodySlot and is identical across all three branches.
	 */
	private int resolveFrame2() {
		if (guard != guard) {}
		offsetX = hiddenY = constants[0];
		// Fetched before the branch choice and used only on a table hit, yet read on every call,
		// so bodySlot must index pendingAllies even when the fallback switch decides. A null
		// element is allowed and just routes a table hit to root.level.
		Frame4 frame = World.pendingAllies[bodySlot];
		// Branch order matters: a state equal to constants[15] wins regardless of mirrored, so a
		// mirrored actor in that state still uses townTable and the town offsets.
		if (state == constants[15])	{
			CacheEntry root = null;
			CacheEntry prop = null;
			// a configured entry for this slot and tile kind takes precedence over the defaults below
			if ((root = (CacheEntry) CacheEntry.townTable.get(String.valueOf(bodySlot))) != null) {
				// A root entry alone is not enough. Without a child keyed by the current tile kind
				// as a string, control falls through to the switch, so a slot can be configured
				// for some tile kinds and use the defaults on the rest.
				if ((prop = (CacheEntry) root.children.get(String.valueOf(slots[constants[4]].tile.kind))) != null) {
					// On a hit, the entry's posX and posY replace the offsets outright; none of
					// the tile-kind adjustments from the switch are applied on this path.
					offsetX = prop.posX;
					hiddenY = prop.posY;
					// The frame takes priority for the return value: a non-null pendingAllies
					// frame yields its part at frameIndex6. Only when that frame is missing does
					// root.level decide, which is the level of the slot entry, not of the
					// tile-kind child.
					if (frame != null) {
						return frame.parts[frameIndex6].value;
					} else {
						return root.level;
					}
				}
			}
			// Fallback used when no configured entry matched. Each case sets a base offset pair,
			// runs the same tile-kind adjustment and returns a fixed constants entry; the cases
			// differ only in the two base indices and the returned index. Every slot listed here
			// is also listed in the other two switches with the same return index.
			switch (bodySlot) {
				// Slot 2 shares the constants[0], constants[72] base with slots 11, 26 to 28, 137,
				// 138, 153, 159, 188, 205 and 213. Unlike them, it returns constants[80] like the
				// default rather than an entry of its own.
				case 2: {
					offsetX = constants[0];
					hiddenY = constants[72];
					// Tile adjustment, repeated unchanged in every case of this switch. Kinds
					// constants[46] and constants[77] keep the base, and since this test runs
					// first they win even if they also equal a later kind. For slot 2 on a
					// constants[58] tile the result is offsetX = constants[0] - constants[13] and
					// hiddenY = constants[72] + constants[3]. On a constants[47] tile it is
					// constants[0] - constants[19] and constants[72] - constants[3]. Any other
					// kind leaves the base untouched.
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					// constants[80] is returned by slot 2 and by the default case in each of the
					// three switches, so the return value alone cannot tell slot 2 from an
					// unlisted slot.
					return constants[80];
				}
				// Slot 11 uses the same base pair as slot 2, so it ends at identical offsets on
				// every tile kind; only its return, constants[250], differs.
				case 11: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[250];
				}
				// Slot 112 starts at constants[3], constants[139], the pair shared with 23, 24,
				// 124 and 152. On a constants[47] tile it ends at constants[3] - constants[19] and
				// constants[139] - constants[3], and it returns constants[257] whatever the tile.
				case 112: {
					offsetX = constants[3];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[257];
				}
				// Slots 23 to 28 return consecutive entries constants[251] to constants[256] in
				// this and the other two switches. Here their bases split three ways: 23 and 24 on
				// constants[3], constants[139]; 25 on constants[15], constants[139]; and 26 to 28
				// on constants[0], constants[72].
				case 23: {
					offsetX = constants[3];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[251];
				}
				case 24: {
					offsetX = constants[3];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[252];
				}
				// Slot 25 shares its base only with slot 140. A constants[58] tile moves it to
				// constants[15] - constants[13] and constants[139] + constants[3].
				case 25: {
					offsetX = constants[15];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[253];
				}
				case 26: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[254];
				}
				case 27: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[255];
				}
				case 28: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[256];
				}
				// Slot 113 returns constants[46], the same entry the adjustment test uses to
				// exclude a tile kind, so changing that value changes both the exclusion and this
				// slot's result. Its base pair is shared with 125 and 211.
				case 113: {
					offsetX = constants[10];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[46];
				}
				// Slots 124 to 127 return constants[258] to constants[261] in every branch. Here
				// 124 sits on the constants[3], constants[139] pair, 125 on constants[10],
				// constants[72], and 126 and 127 on constants[10], constants[139].
				case 124: {
					offsetX = constants[3];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[258];
				}
				case 125: {
					offsetX = constants[10];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[259];
				}
				case 126: {
					offsetX = constants[10];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[260];
				}
				case 127: {
					offsetX = constants[10];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[261];
				}
				// Slots 137 to 140 return constants[262] to constants[265]. Slots 137 and 138 use
				// the common constants[0], constants[72] base, so on a constants[47] tile both end
				// at constants[0] - constants[19] and constants[72] - constants[3].
				case 137: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[262];
				}
				case 138: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[263];
				}
				// Slot 139 starts from constants[13], constants[74], the same base as the default
				// case. On a constants[58] tile its offsetX becomes constants[13] - constants[13],
				// which is zero whatever that entry holds. Only its return, constants[264] against
				// constants[80], separates it from an unlisted slot.
				case 139: {
					offsetX = constants[13];
					hiddenY = constants[74];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[264];
				}
				// Slot 140 matches slot 25 on every tile kind and differs only in returning
				// constants[265].
				case 140: {
					offsetX = constants[15];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[265];
				}
				// Slots 146 to 153 return constants[266] to constants[273] in order. Their bases
				// vary: 146 on constants[3], constants[72]; 147, 149 and 151 on constants[73],
				// constants[139]; 148 and 150 on constants[0], constants[139]; 152 on
				// constants[3], constants[139]; 153 on constants[0], constants[72].
				case 146: {
					offsetX = constants[3];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[266];
				}
				// On a constants[58] tile, slot 147 ends at constants[73] - constants[13] and
				// constants[139] + constants[3]. Slots 149 and 151 give the same offsets, so only
				// the return separates the three.
				case 147: {
					offsetX = constants[73];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[267];
				}
				// Slots 148 and 150 share constants[0], constants[139]; on an unadjusted kind such
				// as constants[77] they keep exactly that pair.
				case 148: {
					offsetX = constants[0];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[268];
				}
				case 149: {
					offsetX = constants[73];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[269];
				}
				case 150: {
					offsetX = constants[0];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[270];
				}
				case 151: {
					offsetX = constants[73];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[271];
				}
				case 152: {
					offsetX = constants[3];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[272];
				}
				case 153: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[273];
				}
				// Slots 158 to 163 return constants[274] to constants[279]. Slot 158 is the only
				// case in this switch on constants[73], constants[72].
				case 158: {
					offsetX = constants[73];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[274];
				}
				case 159: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[275];
				}
				// Slot 160 starts at constants[13], so on a constants[58] tile its offsetX becomes
				// constants[13] - constants[13], zero, while hiddenY becomes constants[73] +
				// constants[3].
				case 160: {
					offsetX = constants[13];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[276];
				}
				// Slots 161, 179 and 182 share constants[15], constants[72]; they differ only in
				// returning constants[277], constants[280] and constants[281].
				case 161: {
					offsetX = constants[15];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[277];
				}
				// Slot 162 is the only case here whose offsetX base is constants[74], an index
				// that 139, 210 and the default use for hiddenY.
				case 162: {
					offsetX = constants[74];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[278];
				}
				// Slot 163 takes offsetX from constants[72] and hiddenY from constants[73], the
				// reverse of the roles those indices play in most other cases here.
				case 163: {
					offsetX = constants[72];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[279];
				}
				case 179: {
					offsetX = constants[15];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[280];
				}
				case 182: {
					offsetX = constants[15];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[281];
				}
				// Slot 185 takes its offsetX base from constants[139], which several other cases
				// here use for hiddenY. A constants[47] tile gives constants[139] - constants[19]
				// and constants[72] - constants[3], and the slot returns constants[282].
				case 185: {
					offsetX = constants[139];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[282];
				}
				case 188: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[283];
				}
				case 205: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[284];
				}
				// Slot 210 pairs constants[0] with constants[74]. Slots 210 to 214 return
				// constants[285] to constants[289], the highest index read anywhere in this class.
				case 210: {
					offsetX = constants[0];
					hiddenY = constants[74];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[285];
				}
				// Slot 211 shares constants[10], constants[72] with slots 113 and 125 and so lands
				// on the same offsets as they do for any tile kind.
				case 211: {
					offsetX = constants[10];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[286];
				}
				// Slot 212 uses constants[73] for both offsets, so on any tile kind the adjustment
				// ignores, offsetX and hiddenY come out equal.
				case 212: {
					offsetX = constants[73];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[287];
				}
				case 213: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[288];
				}
				// Slots 214 and 146 share constants[3], constants[72]. Slot 214 returns
				// constants[289], the last of the consecutive per-slot returns.
				case 214: {
					offsetX = constants[3];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[289];
				}
				// Every slot not listed lands here with the constants[13], constants[74] base. On
				// a constants[58] tile offsetX becomes zero, since constants[13] is subtracted
				// from itself, and hiddenY becomes constants[74] + constants[3]; the result is
				// constants[80].
				default: {
					offsetX = constants[13];
					hiddenY = constants[74];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[80];
				}
			}
		} else if (!mirrored) {
			CacheEntry root = null;
			CacheEntry prop = null;
			// Same two-level lookup as in the town branch, but against villageTable; a hit here
			// skips the village defaults entirely.
			if ((root = (CacheEntry) CacheEntry.villageTable.get(String.valueOf(bodySlot))) != null) {
				if ((prop = (CacheEntry) root.children.get(String.valueOf(slots[constants[4]].tile.kind))) != null) {
					offsetX = prop.posX;
					hiddenY = prop.posY;
					// As in the other branches, a frame for this slot decides the result ahead of
					// the village entry's level.
					if (frame != null) {
						return frame.parts[frameIndex6].value;
					} else {
						return root.level;
					}
				}
			}
			// Village fallback. Its returns match the town switch case for case; only the base
			// pairs and the adjustment differ.
			switch (bodySlot) {
				// In this switch, slot 2 has the same base as the default case, constants[10],
				// constants[72], and the same return, so it behaves exactly like an unlisted slot.
				case 2: {
					offsetX = constants[10];
					hiddenY = constants[72];
					// Village adjustment: the same two kinds are excluded first. A constants[58]
					// tile only raises hiddenY by constants[3] and leaves offsetX at its base. A
					// constants[47] tile subtracts constants[2] from offsetX instead of
					// constants[19]. For slot 2 on a constants[47] tile that gives constants[10] -
					// constants[2] and constants[72] - constants[3].
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[80];
				}
				// Slots 11, 26 to 28, 137, 138, 153, 159, 188 and 205 all start at constants[73],
				// constants[10] here. On any one tile kind they land on identical offsets and
				// differ only in what they return.
				case 11: {
					offsetX = constants[73];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[250];
				}
				// Slot 113 takes constants[72] for offsetX here, the index the town switch uses
				// for its hiddenY; slot 211 shares this pair. It still returns constants[46].
				case 113: {
					offsetX = constants[72];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[46];
				}
				// Slots 23, 24, 112, 124, 125, 126 and 152 share constants[10], constants[73]. On
				// a constants[58] tile each keeps offsetX at constants[10] and moves hiddenY to
				// constants[73] + constants[3].
				case 23: {
					offsetX = constants[10];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[251];
				}
				case 24: {
					offsetX = constants[10];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[252];
				}
				// Slots 25 and 140 share constants[3], constants[73], just as they share a base in
				// the other two switches.
				case 25: {
					offsetX = constants[3];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[253];
				}
				case 26: {
					offsetX = constants[73];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[254];
				}
				case 27: {
					offsetX = constants[73];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[255];
				}
				case 28: {
					offsetX = constants[73];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[256];
				}
				case 112: {
					offsetX = constants[10];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[257];
				}
				case 124: {
					offsetX = constants[10];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[258];
				}
				case 125: {
					offsetX = constants[10];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[259];
				}
				case 126: {
					offsetX = constants[10];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[260];
				}
				// Slot 127 differs from its neighbours 124 to 126 by taking its offsetX base from
				// constants[72]; hiddenY still starts from constants[73].
				case 127: {
					offsetX = constants[72];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[261];
				}
				case 137: {
					offsetX = constants[73];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[262];
				}
				case 138: {
					offsetX = constants[73];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[263];
				}
				// Slot 139 starts at constants[0], constants[72], a pair no other village case
				// uses. A constants[47] tile gives constants[0] - constants[2] and constants[72] -
				// constants[3].
				case 139: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[264];
				}
				case 140: {
					offsetX = constants[3];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[265];
				}
				// Slots 146 and 214 use constants[10] for both offsets, so on an unadjusted tile
				// kind the two offsets come out equal; slots 148 and 150 do the same with
				// constants[73].
				case 146: {
					offsetX = constants[10];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[266];
				}
				// Slots 147, 149 and 151 start at constants[139], constants[73], which is the town
				// pair for these slots with its two indices swapped.
				case 147: {
					offsetX = constants[139];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[267];
				}
				case 148: {
					offsetX = constants[73];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[268];
				}
				case 149: {
					offsetX = constants[139];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[269];
				}
				case 150: {
					offsetX = constants[73];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[270];
				}
				case 151: {
					offsetX = constants[139];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[271];
				}
				case 152: {
					offsetX = constants[10];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[272];
				}
				case 153: {
					offsetX = constants[73];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[273];
				}
				// Slot 158 starts at constants[139], constants[10]; no other village case uses
				// that pair.
				case 158: {
					offsetX = constants[139];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[274];
				}
				case 159: {
					offsetX = constants[73];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[275];
				}
				// Slot 160 uses constants[0] for both offsets. On a constants[58] tile it ends at
				// constants[0] and constants[0] + constants[3]; on a constants[47] tile it ends at
				// constants[0] - constants[2] and constants[0] - constants[3].
				case 160: {
					offsetX = constants[0];
					hiddenY = constants[0];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[276];
				}
				// Slots 161, 179 and 182 share constants[3], constants[10] here, just as they
				// share a base in the town switch.
				case 161: {
					offsetX = constants[3];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[277];
				}
				// Slot 162 is the only case in the class that reads constants[140].
				case 162: {
					offsetX = constants[140];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[278];
				}
				// Slot 163 starts at constants[74], constants[0]; slot 212 also takes hiddenY from
				// constants[0], but its offsetX comes from constants[139].
				case 163: {
					offsetX = constants[74];
					hiddenY = constants[0];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[279];
				}
				case 179: {
					offsetX = constants[3];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[280];
				}
				case 182: {
					offsetX = constants[3];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[281];
				}
				// Slot 185 is the only case in the class that reads constants[197].
				case 185: {
					offsetX = constants[197];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[282];
				}
				case 188: {
					offsetX = constants[73];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[283];
				}
				case 205: {
					offsetX = constants[73];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[284];
				}
				// Slot 210 starts at constants[73], constants[72], a pair unique in this switch,
				// and returns constants[285].
				case 210: {
					offsetX = constants[73];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[285];
				}
				case 211: {
					offsetX = constants[72];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[286];
				}
				case 212: {
					offsetX = constants[139];
					hiddenY = constants[0];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[287];
				}
				// Slot 213 keeps constants[0] for offsetX, as in the town switch, but starts
				// hiddenY from constants[10].
				case 213: {
					offsetX = constants[0];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[288];
				}
				case 214: {
					offsetX = constants[10];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[289];
				}
				// Unlisted slots start at constants[10], constants[72] and return constants[80].
				// On a constants[58] tile that becomes constants[10] and constants[72] +
				// constants[3].
				default: {
					offsetX = constants[10];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[80];
				}
			}
		} else {
			// Reached only when state differs from constants[15] and mirrored is true.
			CacheEntry root = null;
			CacheEntry prop = null;
			// cityTable is keyed the same way as the other two tables; a hit here bypasses the
			// city defaults.
			if ((root = (CacheEntry) CacheEntry.cityTable.get(String.valueOf(bodySlot))) != null) {
				if ((prop = (CacheEntry) root.children.get(String.valueOf(slots[constants[4]].tile.kind))) != null) {
					offsetX = prop.posX;
					hiddenY = prop.posY;
					if (frame != null) {
						return frame.parts[frameIndex6].value;
					} else {
						return root.level;
					}
				}
			}
			// City fallback. Case for case it repeats the town switch, with the same base pairs,
			// the same adjustment using constants[13] and constants[19], and the same returns,
			// except for slot 2. Editing a town case without the matching case here makes the two
			// branches diverge.
			switch (bodySlot) {
				// Slot 2 here takes the default's constants[13], constants[74] base and
				// constants[80] return, so in the city branch it cannot be told from an unlisted
				// slot, whereas the town branch gives it constants[0], constants[72].
				case 2: {
					offsetX = constants[13];
					hiddenY = constants[74];
					// City adjustment, identical to the town one: on a constants[58] tile slot 2
					// ends at constants[13] - constants[13], which is zero, and constants[74] +
					// constants[3].
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[80];
				}
				// Slot 11 shares constants[0], constants[72] with 26 to 28, 137, 138, 153, 159,
				// 188, 205 and 213. On a constants[47] tile each ends at constants[0] -
				// constants[19] and constants[72] - constants[3].
				case 11: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[250];
				}
				// As in the other branches, slot 113 returns constants[46], the same entry that
				// marks one of the tile kinds left unadjusted, so the two cannot be changed
				// independently.
				case 113: {
					offsetX = constants[10];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[46];
				}
				// Slots 23, 24, 112, 124 and 152 share constants[3], constants[139]; on a kind the
				// adjustment ignores, such as constants[77], they keep exactly that pair.
				case 23: {
					offsetX = constants[3];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[251];
				}
				case 24: {
					offsetX = constants[3];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[252];
				}
				// Slots 25 and 140 both start at constants[15], constants[139] and are told apart
				// only by returning constants[253] or constants[265].
				case 25: {
					offsetX = constants[15];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[253];
				}
				case 26: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[254];
				}
				case 27: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[255];
				}
				case 28: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[256];
				}
				case 112: {
					offsetX = constants[3];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[257];
				}
				case 124: {
					offsetX = constants[3];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[258];
				}
				case 125: {
					offsetX = constants[10];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[259];
				}
				// Slots 126 and 127 share constants[10], constants[139]. On a constants[58] tile
				// both reach constants[10] - constants[13] and constants[139] + constants[3].
				case 126: {
					offsetX = constants[10];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[260];
				}
				case 127: {
					offsetX = constants[10];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[261];
				}
				case 137: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[262];
				}
				case 138: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[263];
				}
				// Slot 139 shares the default's base here, as in the town branch, and in this
				// switch slot 2 does too, so these three paths set identical offsets for any tile
				// kind.
				case 139: {
					offsetX = constants[13];
					hiddenY = constants[74];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[264];
				}
				case 140: {
					offsetX = constants[15];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[265];
				}
				case 146: {
					offsetX = constants[3];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[266];
				}
				// Slots 147, 149 and 151 use constants[73], constants[139], which is the village
				// pair for these slots with its indices swapped back.
				case 147: {
					offsetX = constants[73];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[267];
				}
				// Slots 148 and 150 share constants[0], constants[139] and return constants[268]
				// and constants[270].
				case 148: {
					offsetX = constants[0];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[268];
				}
				case 149: {
					offsetX = constants[73];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[269];
				}
				case 150: {
					offsetX = constants[0];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[270];
				}
				case 151: {
					offsetX = constants[73];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[271];
				}
				case 152: {
					offsetX = constants[3];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[272];
				}
				case 153: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[273];
				}
				case 158: {
					offsetX = constants[73];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[274];
				}
				case 159: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[275];
				}
				// On a constants[58] tile, slot 160 ends with offsetX at zero, since constants[13]
				// is subtracted from itself, and hiddenY at constants[73] + constants[3].
				case 160: {
					offsetX = constants[13];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[276];
				}
				case 161: {
					offsetX = constants[15];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[277];
				}
				// Slot 162 draws its offsetX base from constants[74], the index that slot 139 and
				// the default use for hiddenY.
				case 162: {
					offsetX = constants[74];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[278];
				}
				case 163: {
					offsetX = constants[72];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[279];
				}
				case 179: {
					offsetX = constants[15];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[280];
				}
				case 182: {
					offsetX = constants[15];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[281];
				}
				// On a constants[58] tile, slot 185 ends at constants[139] - constants[13] and
				// constants[72] + constants[3], and it returns constants[282].
				case 185: {
					offsetX = constants[139];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[282];
				}
				case 188: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[283];
				}
				case 205: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[284];
				}
				// Slot 210 is the only case in this switch pairing constants[0] with
				// constants[74].
				case 210: {
					offsetX = constants[0];
					hiddenY = constants[74];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[285];
				}
				case 211: {
					offsetX = constants[10];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[286];
				}
				// Slot 212 takes both offsets from constants[73], so on an unadjusted kind they
				// are equal. On a constants[47] tile they become constants[73] - constants[19] and
				// constants[73] - constants[3].
				case 212: {
					offsetX = constants[73];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[287];
				}
				case 213: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[288];
				}
				// Slots 214 and 146 share constants[3], constants[72]; slot 214 returns
				// constants[289], the last of the consecutive per-slot returns.
				case 214: {
					offsetX = constants[3];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[289];
				}
				// Unlisted slots in the city branch get the same base, adjustment and
				// constants[80] return as in the town branch, so the two branches agree for them
				// on every tile kind.
				default: {
					offsetX = constants[13];
					hiddenY = constants[74];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[80];
				}
			}
		}
	}
}
