/*
 * Chooses a frame id and a pair of draw offsets for one actor, then draws the actor's cached
 * sprite layer while stepping a frame index. resolveFrame picks one of three LevelLoader tables by
 * the actor's state and mirrored flag, keyed by armorBonus and by the typeId of the unit at
 * slots[constants[4]]. A matching table entry supplies the offsets and, with the ally from
 * World.pendingAllies, the frame; otherwise a switch on armorBonus supplies built-in offsets and a
 * frame. render fetches the layer for animState, advances frameIndex5 on ticks where
 * GameCanvas.frameCounter is a multiple of constants[17], and draws. Every built-in offset and
 * frame comes from the shared static constants array, so changing one entry there changes many
 * cases at once.
 */
package game17;

// Resolves an actor's current frame and draw offsets, and draws it.
public class Actor extends RenderPanel {

	public  static int tickCounter2;
	public Tile2 sprite;
	/**
	 * Second offset written by resolveFrame, either from a table entry's y or from the built-in
	 * cases; reset to constants[0] at the start of every call, so it never carries a value over
	 * from the previous resolution.
	 */
	private int offsetY2;
	public short bodySlot;
	public String label;
	/**
	 * Drives three things in resolveFrame: the decimal-string key into each LevelLoader table, the
	 * switch case, and the index into World.pendingAllies. It must be a valid index into that
	 * array even for actors that end up on a built-in case, because the array is read before any
	 * branch.
	 */
	public short armorBonus;
	/**
	 * Frame cycle position advanced by render; it wraps at the current layer's frame count divided
	 * by constants[41] and only moves on ticks selected by GameCanvas.frameCounter.
	 */
	private int frameIndex5;
	/**
	 * The element at index constants[4] supplies the typeId that the variant lookups and every
	 * switch case compare, so that element and its info must be non-null whenever resolveFrame
	 * runs.
	 */
	public  Unit2[] slots;
	private static int guard;
	public  Unit2[] bullets;
	/**
	 * Key passed to getCachedSprite in render; a null result skips both the frame step and the
	 * draw.
	 */
	public short animState;
	/**
	 * Shared table read by index throughout: built-in offsets, frame ids, the compared type ids,
	 * the state test, the tick period and the cycle divisor all come from here. resolveFrame reads
	 * indices up to 249, so the array must hold at least 250 entries before any actor resolves.
	 */
	private static  int[] constants;
	private int offsetX2;
	public int attackDelay;
	/**
	 * Only consulted when state differs from constants[15]: false routes resolveFrame to itemLayer
	 * and the item values, true to objectLayer and the object values.
	 */
	private boolean mirrored;
	/**
	 * First of the two offsets resolveFrame writes; table hits fill it from entry.x, the built-in
	 * cases from constants, and it is reset to constants[0] at the start of every call.
	 */
	private int flagCheck;
	/**
	 * Index into the ally's cells array; read only when a table entry matched and the ally slot is
	 * non-null. Being a byte, a negative value would throw there.
	 */
	private byte frameIndex6;
	/**
	 * Compared with constants[15] first in resolveFrame; a match sends the actor to the special
	 * table regardless of mirrored.
	 */
	public  int state;
	private short actionPoints;

	// Picks the frame for this actor and sets flagCheck/offsetY2 from the first slot's unit type.
	// A configured entry in the matching LevelLoader table wins over the built-in values below.
	private int resolveFrame() {
		if (guard != guard) {
			int guardCopy = guard;
		}
		// Both offsets are reset before any lookup, so a typeId that matches none of the four
		// compared types in a switch case keeps constants[0] for each, and a table miss never
		// leaves stale values from an earlier call.
		flagCheck = constants[0];
		offsetY2 = constants[0];
		// Fetched once up front because all three table hits use it; an armorBonus outside the
		// array's bounds throws here even if the actor would only have used a built-in case.
		Player ai = World.pendingAllies[armorBonus];

		// Branch order matters: the state test runs before the mirrored test, so an actor in this
		// state ignores mirrored entirely and never reaches the item or object tables.
		if (state == constants[15]) {
			// Declared outside the condition because they are assigned inside it; entry is
			// definitely assigned only on the path where the layer lookup succeeded.
			LevelLoader layer;
			LevelLoader entry;

			// Both keys are decimal strings: for example armorBonus 141 with a typeId of 7 looks
			// up "141" in specialLayer, then "7" in that layer's variants. The variant lookup runs
			// only when a layer was found, and a layer without that variant falls through to the
			// switch with both offsets still at constants[0].
			if ((layer = (LevelLoader) LevelLoader.specialLayer.get(String.valueOf(armorBonus))) != null
					&& (entry = (LevelLoader) layer.variants.get(String.valueOf(slots[constants[4]].info.typeId))) != null) {
				// A table hit takes both offsets straight from the variant entry, overriding the
				// reset values and skipping every built-in case below.
				flagCheck = entry.x;
				offsetY2 = entry.y;
				// With an ally in the slot, the frame comes from that ally's cell at frameIndex6
				// instead of the layer's levelId; the entry's offsets apply either way.
				if (ai != null) {
					return ai.cells[frameIndex6].frameId;
				}
				// Without an ally the layer's own levelId is the frame id.
				return layer.levelId;
			}

			// Built-in values: each case tests the typeId against constants[46], constants[77],
			// constants[58] and constants[47] in that order and takes the first match, then
			// returns a frame fixed per case whatever the type, so an unmatched type still gets
			// that case's frame with the reset offsets.
			switch (armorBonus) {
				case 1:
					// In every case of this switch the constants[46] and constants[77] tests
					// assign the same pair, so those two types draw with identical offsets;
					// changing one branch without the other splits them.
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[4];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[4];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[56];
						offsetY2 = constants[197];
					}

					// Reached for any typeId, matched or not; case 1 shares this frame
					// constants[54] with the default branch, but the default uses different
					// offsets, for example constants[15]/constants[72] rather than
					// constants[4]/constants[139] for the first two types.
					return constants[54];
				// Case 3 uses the same offsets as case 1 for all four types and differs only in
				// returning constants[198].
				case 3:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[4];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[4];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[56];
						offsetY2 = constants[197];
					}

					return constants[198];
				// Cases 5, 7, 10, 18, 20 and 22 share offsets: constants[4]/constants[72] for the
				// first two types, constants[10]/constants[139] for constants[58],
				// constants[199]/constants[140] for constants[47]. Only the returned index
				// changes, running constants[43], then constants[200] to constants[204].
				case 5:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[4];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[4];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[199];
						offsetY2 = constants[140];
					}

					// Trace: state equals constants[15], specialLayer has no entry for "5", and
					// the typeId equals constants[47]; offsets become constants[199] and
					// constants[140] and the method returns constants[43].
					return constants[43];
				case 7:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[4];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[4];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[199];
						offsetY2 = constants[140];
					}

					return constants[200];
				case 10:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[4];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[4];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[199];
						offsetY2 = constants[140];
					}

					return constants[201];
				case 18:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[4];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[4];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[199];
						offsetY2 = constants[140];
					}

					return constants[202];
				case 20:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[4];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[4];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[199];
						offsetY2 = constants[140];
					}

					return constants[203];
				case 22:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[4];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[4];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[199];
						offsetY2 = constants[140];
					}

					return constants[204];
				// Cases 29 and 32 give the first two types constants[3]/constants[72],
				// constants[58] constants[72] for both offsets, and constants[47]
				// constants[205]/constants[197]; they return constants[206] and constants[207].
				case 29:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[3];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[3];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[72];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[205];
						offsetY2 = constants[197];
					}

					return constants[206];
				case 32:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[3];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[3];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[72];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[205];
						offsetY2 = constants[197];
					}

					return constants[207];
				// Cases 34, 36, 38 and 42 share offsets, constants[15]/constants[72] for the first
				// two types, constants[10]/constants[139] for constants[58] and
				// constants[56]/constants[140] for constants[47], and return constants[208] to
				// constants[211] in that order.
				case 34:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[15];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[15];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[56];
						offsetY2 = constants[140];
					}

					return constants[208];
				case 36:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[15];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[15];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[56];
						offsetY2 = constants[140];
					}

					return constants[209];
				case 38:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[15];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[15];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[56];
						offsetY2 = constants[140];
					}

					return constants[210];
				case 42:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[15];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[15];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[56];
						offsetY2 = constants[140];
					}

					return constants[211];
				// Case 94 assigns constants[0] explicitly as the first offset of the first two
				// types, so its result does not depend on the reset at the top; constants[58] gets
				// constants[139] for both offsets.
				case 94:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[139];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[212];
						offsetY2 = constants[140];
					}

					return constants[213];
				// Case 141 gives the first two types constants[15]/constants[139], matches cases
				// 34 to 42 for constants[58], and uses constants[199]/constants[140] for
				// constants[47] as cases 5 to 22 do.
				case 141:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[15];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[15];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[199];
						offsetY2 = constants[140];
					}

					return constants[214];
				// Case 154 is the only case in this switch whose second offset is constants[0] for
				// three of the four types; constants[47] gets constants[215]/constants[72], and
				// the frame is constants[216].
				case 154:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[72];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[72];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[56];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[215];
						offsetY2 = constants[72];
					}

					return constants[216];
				// Case 156 mixes patterns: constants[3]/constants[72] for the first two types as
				// in cases 29 and 32, constants[139]/constants[72] for constants[58] and
				// constants[55]/constants[140] for constants[47].
				case 156:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[3];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[3];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[139];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[55];
						offsetY2 = constants[140];
					}

					return constants[217];
				// Cases 157, 173, 180 and 183 share offsets, constants[4]/constants[139] for the
				// first two types, constants[10]/constants[139] for constants[58] and
				// constants[56]/constants[140] for constants[47], and return constants[218] to
				// constants[221].
				case 157:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[4];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[4];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[56];
						offsetY2 = constants[140];
					}

					return constants[218];
				case 173:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[4];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[4];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[56];
						offsetY2 = constants[140];
					}

					return constants[219];
				case 180:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[4];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[4];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[56];
						offsetY2 = constants[140];
					}

					return constants[220];
				case 183:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[4];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[4];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[56];
						offsetY2 = constants[140];
					}

					return constants[221];
				// Cases 186 and 189 are the only ones in this switch whose second offsets come
				// from constants[73] and constants[74]; they return constants[223] and
				// constants[224].
				case 186:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[72];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[72];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[197];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[222];
						offsetY2 = constants[74];
					}

					return constants[223];
				case 189:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[72];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[72];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[197];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[222];
						offsetY2 = constants[74];
					}

					return constants[224];
				// Cases 197, 199 and 206 share offsets, constants[10]/constants[139] for the first
				// two types, constants[74]/constants[139] for constants[58] and
				// constants[55]/constants[197] for constants[47], and return constants[225] to
				// constants[227].
				case 197:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[74];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[55];
						offsetY2 = constants[197];
					}

					return constants[225];
				case 199:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[74];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[55];
						offsetY2 = constants[197];
					}

					return constants[226];
				case 206:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[74];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[55];
						offsetY2 = constants[197];
					}

					return constants[227];
				// Any armorBonus without its own case lands here; adding a new case above takes
				// that value out of this branch and changes both its offsets and possibly its
				// frame.
				default:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[15];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[15];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[0];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[140];
						offsetY2 = constants[197];
					}

					return constants[54];
			}
		}

		// Reached only when state differs from constants[15]: an unmirrored actor uses the item
		// table and item values below, a mirrored one skips to the object table.
		if (!mirrored) {
			LevelLoader layer;
			LevelLoader entry;

			// Same two-step decimal-string lookup as the special table, against itemLayer; a layer
			// without the typeId's variant falls through to the item switch.
			if ((layer = (LevelLoader) LevelLoader.itemLayer.get(String.valueOf(armorBonus))) != null
					&& (entry = (LevelLoader) layer.variants.get(String.valueOf(slots[constants[4]].info.typeId))) != null) {
				flagCheck = entry.x;
				offsetY2 = entry.y;
				if (ai != null) {
					// Same ally override as the special table: the ally's cell at frameIndex6
					// replaces levelId, while the entry's offsets are kept.
					return ai.cells[frameIndex6].frameId;
				}
				return layer.levelId;
			}

			// Item values follow the same first-match order of the four type tests; in every case
			// the constants[46] and constants[77] branches again assign one shared pair.
			switch (armorBonus) {
				case 1:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[13];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[13];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[0];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[74];
						offsetY2 = constants[73];
					}

					// Case 1 gives the first two types constants[13]/constants[10], constants[58]
					// constants[0] for both offsets and constants[47] constants[74]/constants[73];
					// the default branch repeats these exactly.
					return constants[21];
				// Case 3 gives the first two types constants[0]/constants[72], constants[58] the
				// pair constants[0]/constants[10] and constants[47] constants[74]/constants[72],
				// returning constants[31].
				case 3:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[74];
						offsetY2 = constants[72];
					}

					return constants[31];
				// Cases 5, 7, 10, 18, 20 and 22 share offsets: constants[0]/constants[73] for the
				// first two types, constants[10] for both offsets of constants[58],
				// constants[197]/constants[73] for constants[47]. Their returns are constants[40],
				// constants[228] to constants[231], and constants[106].
				case 5:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[197];
						offsetY2 = constants[73];
					}

					return constants[40];
				case 7:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[197];
						offsetY2 = constants[73];
					}

					return constants[228];
				case 10:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[197];
						offsetY2 = constants[73];
					}

					return constants[229];
				case 18:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[197];
						offsetY2 = constants[73];
					}

					return constants[230];
				case 20:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[197];
						offsetY2 = constants[73];
					}

					return constants[231];
				// Trace: unmirrored, not in the special state, itemLayer has no entry for "22",
				// typeId equals constants[58]; both offsets become constants[10] and the frame is
				// constants[106].
				case 22:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[197];
						offsetY2 = constants[73];
					}

					return constants[106];
				// Cases 29 and 32 match cases 34 to 94 for the first three types and differ only
				// for constants[47], which gets constants[197] rather than constants[74] as its
				// first offset.
				case 29:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[197];
						offsetY2 = constants[73];
					}

					return constants[232];
				case 32:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[197];
						offsetY2 = constants[73];
					}

					return constants[233];
				// Cases 34, 36, 38, 42 and 94 share offsets, constants[0]/constants[73],
				// constants[0]/constants[10] and constants[74]/constants[73], and return
				// constants[234] to constants[238] in that order.
				case 34:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[74];
						offsetY2 = constants[73];
					}

					return constants[234];
				case 36:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[74];
						offsetY2 = constants[73];
					}

					return constants[235];
				case 38:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[74];
						offsetY2 = constants[73];
					}

					return constants[236];
				case 42:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[74];
						offsetY2 = constants[73];
					}

					return constants[237];
				case 94:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[74];
						offsetY2 = constants[73];
					}

					return constants[238];
				// Case 141 gives the first two types constants[73]/constants[10], constants[58]
				// constants[72]/constants[0] and constants[47] constants[140]/constants[10].
				case 141:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[73];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[73];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[72];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[140];
						offsetY2 = constants[10];
					}

					return constants[239];
				// In case 154 the first two types get constants[0] for both offsets, the same
				// values the reset gave, while constants[58] gets constants[0]/constants[3].
				case 154:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[0];
						offsetY2 = constants[3];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[72];
						offsetY2 = constants[10];
					}

					return constants[240];
				// Case 156 gives the first two types constants[15]/constants[73], constants[58]
				// constants[0]/constants[13] and constants[47] constants[72]/constants[0].
				case 156:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[15];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[15];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[0];
						offsetY2 = constants[13];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[72];
						offsetY2 = constants[0];
					}

					return constants[241];
				// Cases 157, 173, 180 and 183 share offsets, constants[0]/constants[10],
				// constants[10]/constants[10] and constants[197]/constants[73], and return
				// constants[242] to constants[245].
				case 157:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[197];
						offsetY2 = constants[73];
					}

					return constants[242];
				case 173:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[197];
						offsetY2 = constants[73];
					}

					return constants[243];
				case 180:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[197];
						offsetY2 = constants[73];
					}

					return constants[244];
				case 183:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[197];
						offsetY2 = constants[73];
					}

					return constants[245];
				// Cases 186 and 189 share offsets and both return constants[246], so an actor
				// moving between these two armorBonus values keeps the same item frame and
				// offsets.
				case 186:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[73];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[56];
						offsetY2 = constants[73];
					}

					return constants[246];
				case 189:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[73];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[56];
						offsetY2 = constants[73];
					}

					return constants[246];
				// Cases 197 and 199 share offsets, constants[72]/constants[0],
				// constants[139]/constants[0] and constants[74]/constants[10]; case 206 differs
				// only in giving constants[47] constants[199] as its first offset.
				case 197:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[72];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[72];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[139];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[74];
						offsetY2 = constants[10];
					}

					return constants[247];
				case 199:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[72];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[72];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[139];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[74];
						offsetY2 = constants[10];
					}

					return constants[248];
				case 206:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[72];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[72];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[139];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[199];
						offsetY2 = constants[10];
					}

					return constants[249];
				// The item default repeats case 1 exactly, offsets and frame constants[21] alike,
				// so an unlisted armorBonus draws like case 1.
				default:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[13];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[13];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[0];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[74];
						offsetY2 = constants[73];
					}

					return constants[21];
			}
		}

		// Mirrored actors outside the special state end here; this path always returns, either
		// from the object table or from the switch below.
		LevelLoader layer;
		LevelLoader entry;

		// Lookup against objectLayer with the same decimal-string keys; a missing layer or variant
		// leaves the built-in switch to decide.
		if ((layer = (LevelLoader) LevelLoader.objectLayer.get(String.valueOf(armorBonus))) != null
				&& (entry = (LevelLoader) layer.variants.get(String.valueOf(slots[constants[4]].info.typeId))) != null) {
			flagCheck = entry.x;
			offsetY2 = entry.y;
			// Same ally override as the other two tables, reading the cell at frameIndex6.
			if (ai != null) {
				return ai.cells[frameIndex6].frameId;
			}
			return layer.levelId;
		}

		// For every case and the default, this switch returns the same frame as the special-state
		// switch and ends with the same offsets, so a change meant for both paths has to be made
		// in both places.
		switch (armorBonus) {
			case 1:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[15];
					offsetY2 = constants[72];
					flagCheck = constants[4];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[15];
					offsetY2 = constants[72];
					flagCheck = constants[4];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[56];
					offsetY2 = constants[197];
				}

				return constants[54];
			case 3:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[4];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[4];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[56];
					offsetY2 = constants[197];
				}

				// Case 3 ends with the same offsets as case 1 and returns constants[198].
				return constants[198];
			// Trace: mirrored, not in the special state, objectLayer has no entry for "5", typeId
			// equals constants[46]; offsets become constants[4] and constants[72], and the frame
			// is constants[43].
			case 5:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[4];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[4];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[199];
					offsetY2 = constants[140];
				}

				return constants[43];
			case 7:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[4];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[4];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[199];
					offsetY2 = constants[140];
				}

				return constants[200];
			case 10:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[4];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[4];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[199];
					offsetY2 = constants[140];
				}

				return constants[201];
			case 18:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[4];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[4];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[199];
					offsetY2 = constants[140];
				}

				return constants[202];
			case 20:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[4];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[4];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[199];
					offsetY2 = constants[140];
				}

				return constants[203];
			case 22:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[4];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[4];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[199];
					offsetY2 = constants[140];
				}

				return constants[204];
			// Cases 29 and 32 use constants[3] as the first offset of the first two types and
			// constants[72] for both offsets of constants[58], returning constants[206] and
			// constants[207].
			case 29:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[3];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[3];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[72];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[205];
					offsetY2 = constants[197];
				}

				return constants[206];
			case 32:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[3];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[3];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[72];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[205];
					offsetY2 = constants[197];
				}

				return constants[207];
			case 34:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[15];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[15];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[56];
					offsetY2 = constants[140];
				}

				// Trace for case 34: a typeId equal to constants[58] gives
				// constants[10]/constants[139], and the frame is constants[208] whatever the type.
				return constants[208];
			case 36:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[15];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[15];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[56];
					offsetY2 = constants[140];
				}

				return constants[209];
			case 38:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[15];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[15];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[56];
					offsetY2 = constants[140];
				}

				return constants[210];
			case 42:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[15];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[15];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[56];
					offsetY2 = constants[140];
				}

				return constants[211];
			case 94:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[0];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[0];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[139];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[212];
					offsetY2 = constants[140];
				}

				return constants[213];
			case 141:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[15];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[15];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[199];
					offsetY2 = constants[140];
				}

				return constants[214];
			// As in the special switch, case 154 is the only one here whose second offset is
			// constants[0] for three of the four types.
			case 154:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[72];
					offsetY2 = constants[0];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[72];
					offsetY2 = constants[0];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[56];
					offsetY2 = constants[0];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[215];
					offsetY2 = constants[72];
				}

				return constants[216];
			case 156:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[3];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[3];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[139];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[55];
					offsetY2 = constants[140];
				}

				return constants[217];
			case 157:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[4];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[4];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[56];
					offsetY2 = constants[140];
				}

				return constants[218];
			case 173:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[4];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[4];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[56];
					offsetY2 = constants[140];
				}

				return constants[219];
			case 180:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[4];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[4];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[56];
					offsetY2 = constants[140];
				}

				return constants[220];
			case 183:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[4];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[4];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[56];
					offsetY2 = constants[140];
				}

				return constants[221];
			// Unlike the item switch, cases 186 and 189 here return different frames,
			// constants[223] and constants[224], though their offsets match.
			case 186:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[72];
					offsetY2 = constants[73];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[72];
					offsetY2 = constants[73];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[197];
					offsetY2 = constants[73];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[222];
					offsetY2 = constants[74];
				}

				return constants[223];
			case 189:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[72];
					offsetY2 = constants[73];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[72];
					offsetY2 = constants[73];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[197];
					offsetY2 = constants[73];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[222];
					offsetY2 = constants[74];
				}

				return constants[224];
			case 197:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[74];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[55];
					offsetY2 = constants[197];
				}

				return constants[225];
			case 199:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[74];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[55];
					offsetY2 = constants[197];
				}

				return constants[226];
			case 206:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[74];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[55];
					offsetY2 = constants[197];
				}

				return constants[227];
			// Unlisted armorBonus values get constants[54], the same frame as case 1, but with
			// their own offsets, constants[15]/constants[72] for the first two types.
			default:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[15];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[15];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[0];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[140];
					offsetY2 = constants[197];
				}

				return constants[54];
		}
	}

	/**
	 * Draws at i, j the layer cached for animState, passing k through drawArgument; frameIndex5 is
	 * advanced before the draw on stepping ticks, and the draw runs on every call that finds a
	 * layer.
	 */
	public final void render(ScaledGraphics caller, int i, int j, int k) {
		if (guard != guard) {
			int guardCopy = guard;
		}
		BeautyLayer layer;
		// The comparison constants[0] != 0 turns that table entry into the boolean getCachedSprite
		// takes; a null layer means nothing is drawn and frameIndex5 is left unchanged.
		if ((layer = this.getCachedSprite(this.animState, constants[0] != 0)) != null) {
			// periodically step the frame counter, wrapping at the layer's frame count
			if (GameCanvas.frameCounter % constants[17] == 0) {
				int i2;
				// The cycle length is the frame count divided by constants[41] with integer
				// division, so a layer with fewer frames than that divisor yields 0.
				if ((i2 = layer.frames.size() / constants[41]) == 0) {
					// A zero length would make the % below throw ArithmeticException, so
					// constants[3] is used as the length instead.
					i2 = constants[3];
				}

				// The new index is (frameIndex5 + constants[3]) % length; with a length of 4, an
				// index of 3 and a step of 1 this is (3 + 1) % 4 = 0, back to the start of the
				// cycle.
				this.frameIndex5 = (byte) ((this.frameIndex5 + constants[3]) % i2);
			}

			// constants[0] is passed as the final argument on every call; frameIndex5 is not
			// passed here directly.
			layer.draw(caller, i, j, this.drawArgument(k), constants[0]);
		}
	}
}
