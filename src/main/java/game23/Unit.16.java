/*
 * Works out where a unit's sprite sits and which frame it shows, then steps and draws its
 * animation. resolveFrame picks one of three offset tables: the special table when kind equals
 * pool[15], otherwise the upright or flipped table depending on flipped2. It looks the table up by
 * facing5 and then by the map id of cards[pool[4]]. On a hit it copies that entry's position into
 * anchorX/anchorY; on a miss it falls back to a built-in switch on facing5 that sets the anchors
 * for four known map ids. draw gets a sprite for animId, advances animTick once every pool[17]
 * ticks of World.frameCounter, wrapping it by a count taken from the sprite's accessories, and
 * draws the sprite. Both methods read the static pool array at indices up to 249, so it must
 * already be filled with at least 250 entries.
 */
package game23;

public class Unit extends EntryManager {

    public static int globalValue;
    public Owner owner;
    /**
     * Vertical anchor offset. resolveFrame first resets it to pool[0], then may overwrite it from
     * a table entry or from a switch branch; the value stays on the instance between calls.
     */
    private int anchorY;
    public short variant;
    public String label;
    /**
     * Used three ways in resolveFrame: as a direct index into Assets.frameSets, so a negative
     * value or one past the array's end throws; as a decimal string key into the offset tables;
     * and as the switch selector for the built-in offsets.
     */
    public short facing5;
    /**
     * Stepped in draw and wrapped by a count derived from the current sprite. It is cast through
     * byte when stored, so it only holds values from -128 to 127 even though it is declared int.
     */
    private int animTick;
    /**
     * resolveFrame reads cards[pool[4]].descriptor.mapId on every path that reaches a map test, so
     * the array, that element and its descriptor must be present before resolveFrame is called.
     */
    public Card[] cards;
    private static int guard;
    public Card[] extraCards;
    /**
     * Passed to acquire in draw to pick the sprite. If it maps to nothing, draw does nothing for
     * that call.
     */
    public short animId;
    // shared table of integer constants
    private static int[] pool;
    private int timer;
    public int depth;
    /**
     * Only consulted when kind differs from pool[15]. Then false selects uprightTable with its own
     * switch, and true selects flippedTable with the switch at the end of resolveFrame.
     */
    private boolean flipped2;
    /**
     * Horizontal anchor offset, handled the same way as anchorY: reset to pool[0] at the start of
     * resolveFrame, then set from a table entry or from a switch branch.
     */
    private int anchorX;
    /**
     * A byte index into frameSet.cells. It is read only when a table lookup hits and
     * Assets.frameSets[facing5] is non-null; a negative byte or one past the cells array throws
     * there.
     */
    private byte cellIndex;
    /**
     * Compared with pool[15] before flipped2 is looked at, so a matching kind always uses the
     * special table and its switch, whatever flipped2 holds.
     */
    public int kind;
    private short code;

    // Picks the frame for this unit and sets the anchor offsets; a table entry for the
    // type and map wins over the built-in values.
    private int resolveFrame() {
        // never true
        if (guard != guard) {
            int value = guard;
        }
        // Both anchors are reset before any branch. When a switch case finds that mapId equals
        // none of the four compared values, the anchors stay at pool[0] instead of keeping offsets
        // from an earlier call, while the case still returns its own value.
        anchorX = pool[0];
        anchorY = pool[0];
        // Read before any branch, so facing5 must be a valid index into Assets.frameSets even on
        // paths that never use the result. A null slot is allowed; it only changes what a table
        // hit returns.
        FrameSet frameSet = Assets.frameSets[facing5];

        // This check comes first, so kind takes priority over flipped2. Example: kind equal to
        // pool[15] with flipped2 true still goes through specialTable and the switch below, never
        // through flippedTable.
        if (kind == pool[15]) {
            // Keys are decimal strings. For facing5 = 7 the lookup key is "7". The cast assumes
            // the table stores FrameOffset values; any other value type throws ClassCastException.
            FrameOffset entry = (FrameOffset) FrameOffset.specialTable.get(String.valueOf(facing5));
            if (entry != null) {
                // Second-level lookup keyed by the map id as a string. If facing5 has an entry but
                // this map has none, control falls through to the switch. The entry's own fields
                // are then ignored, and the built-in offsets apply in full.
                FrameOffset mapEntry = (FrameOffset) entry.byMap.get(String.valueOf(cards[pool[4]].descriptor.mapId));
                if (mapEntry != null) {
                    // Only mapEntry's position is taken from the map-level entry. Its weight is
                    // never read here.
                    anchorX = mapEntry.posX;
                    anchorY = mapEntry.posY;
                    // On a hit, a non-null frame set supplies the frame from the cell at
                    // cellIndex. Without one, the outer facing entry's weight is returned. In both
                    // cases the anchors come from mapEntry.
                    if (frameSet != null) return frameSet.cells[cellIndex].frame;
                    return entry.weight;
                }
            }
            // Built-in offsets used when the table misses. Each case tests mapId against pool[46],
            // pool[77], pool[58] and pool[47] in that order and stops at the first match. The
            // pool[46] and pool[77] branches always assign identical offsets. Assets.frameSets is
            // ignored on this path. Example: facing5 = 34 with mapId == pool[58] gives anchorX =
            // pool[10], anchorY = pool[139] and returns pool[208].
            switch (facing5) {
                // Offsets are (pool[4], pool[139]) for the first two maps, (pool[10], pool[139])
                // for pool[58] and (pool[56], pool[197]) for pool[47]. Case 3 repeats these
                // exactly.
                case 1:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[4];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[4];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[10];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[56];
                        anchorY = pool[197];
                    }
                    return pool[54];
                // Same offsets as case 1 in every branch. Only the returned value, pool[198],
                // differs.
                case 3:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[4];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[4];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[10];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[56];
                        anchorY = pool[197];
                    }
                    return pool[198];
                // Starts a group of facing values (5, 7, 10, 18, 20, 22) that all assign the same
                // offsets and differ only in their return index. Unlike case 1, the first two maps
                // use pool[72] for anchorY, and pool[47] uses (pool[199], pool[140]).
                case 5:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[4];
                        anchorY = pool[72];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[4];
                        anchorY = pool[72];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[10];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[199];
                        anchorY = pool[140];
                    }
                    return pool[43];
                // Offsets identical to case 5; returns pool[200].
                case 7:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[4];
                        anchorY = pool[72];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[4];
                        anchorY = pool[72];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[10];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[199];
                        anchorY = pool[140];
                    }
                    return pool[200];
                // Offsets identical to case 5; returns pool[201].
                case 10:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[4];
                        anchorY = pool[72];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[4];
                        anchorY = pool[72];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[10];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[199];
                        anchorY = pool[140];
                    }
                    return pool[201];
                // Offsets identical to case 5; returns pool[202].
                case 18:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[4];
                        anchorY = pool[72];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[4];
                        anchorY = pool[72];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[10];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[199];
                        anchorY = pool[140];
                    }
                    return pool[202];
                // Offsets identical to case 5; returns pool[203].
                case 20:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[4];
                        anchorY = pool[72];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[4];
                        anchorY = pool[72];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[10];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[199];
                        anchorY = pool[140];
                    }
                    return pool[203];
                // Offsets identical to case 5; returns pool[204].
                case 22:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[4];
                        anchorY = pool[72];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[4];
                        anchorY = pool[72];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[10];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[199];
                        anchorY = pool[140];
                    }
                    return pool[204];
                // Cases 29 and 32 share offsets. The first two maps use pool[3] for anchorX,
                // pool[58] puts both anchors at pool[72], and pool[47] uses (pool[205],
                // pool[197]).
                case 29:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[3];
                        anchorY = pool[72];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[3];
                        anchorY = pool[72];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[72];
                        anchorY = pool[72];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[205];
                        anchorY = pool[197];
                    }
                    return pool[206];
                // Same offsets as case 29; returns pool[207].
                case 32:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[3];
                        anchorY = pool[72];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[3];
                        anchorY = pool[72];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[72];
                        anchorY = pool[72];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[205];
                        anchorY = pool[197];
                    }
                    return pool[207];
                // Starts the group 34, 36, 38 and 42, all with the same offsets: (pool[15],
                // pool[72]) for the first two maps, (pool[10], pool[139]) for pool[58] and
                // (pool[56], pool[140]) for pool[47]. These first-two-map values equal those of
                // the fallback after the switch, but the other two maps differ.
                case 34:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[15];
                        anchorY = pool[72];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[15];
                        anchorY = pool[72];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[10];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[56];
                        anchorY = pool[140];
                    }
                    return pool[208];
                // Offsets identical to case 34; returns pool[209].
                case 36:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[15];
                        anchorY = pool[72];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[15];
                        anchorY = pool[72];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[10];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[56];
                        anchorY = pool[140];
                    }
                    return pool[209];
                // Offsets identical to case 34; returns pool[210].
                case 38:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[15];
                        anchorY = pool[72];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[15];
                        anchorY = pool[72];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[10];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[56];
                        anchorY = pool[140];
                    }
                    return pool[210];
                // Offsets identical to case 34; returns pool[211].
                case 42:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[15];
                        anchorY = pool[72];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[15];
                        anchorY = pool[72];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[10];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[56];
                        anchorY = pool[140];
                    }
                    return pool[211];
                // Offsets shared with no other case in this switch. The first two maps put anchorX
                // at pool[0], which is also the reset value, so only anchorY changes for them.
                case 94:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[0];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[0];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[139];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[212];
                        anchorY = pool[140];
                    }
                    return pool[213];
                // Shared with no other case. Its pool[47] offsets match those of case 5, while the
                // first two maps use pool[15] with pool[139].
                case 141:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[15];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[15];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[10];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[199];
                        anchorY = pool[140];
                    }
                    return pool[214];
                // Every branch here leaves anchorY at pool[0] except the pool[47] branch, which
                // sets anchorY to pool[72]. The anchorX values come from pool[72], pool[56] and
                // pool[215].
                case 154:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[72];
                        anchorY = pool[0];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[72];
                        anchorY = pool[0];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[56];
                        anchorY = pool[0];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[215];
                        anchorY = pool[72];
                    }
                    return pool[216];
                // Shared with no other case. pool[58] gives (pool[139], pool[72]) and pool[47]
                // gives (pool[55], pool[140]).
                case 156:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[3];
                        anchorY = pool[72];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[3];
                        anchorY = pool[72];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[139];
                        anchorY = pool[72];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[55];
                        anchorY = pool[140];
                    }
                    return pool[217];
                // Starts the group 157, 173, 180 and 183. It matches case 1 except that pool[47]
                // sets anchorY to pool[140] rather than pool[197], so merging it with case 1 would
                // move that one offset.
                case 157:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[4];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[4];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[10];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[56];
                        anchorY = pool[140];
                    }
                    return pool[218];
                // Offsets identical to case 157; returns pool[219].
                case 173:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[4];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[4];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[10];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[56];
                        anchorY = pool[140];
                    }
                    return pool[219];
                // Offsets identical to case 157; returns pool[220].
                case 180:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[4];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[4];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[10];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[56];
                        anchorY = pool[140];
                    }
                    return pool[220];
                // Offsets identical to case 157; returns pool[221].
                case 183:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[4];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[4];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[10];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[56];
                        anchorY = pool[140];
                    }
                    return pool[221];
                // Cases 186 and 189 share offsets and are the only ones in this switch using
                // pool[73] and pool[74] as anchorY values.
                case 186:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[72];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[72];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[197];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[222];
                        anchorY = pool[74];
                    }
                    return pool[223];
                // Offsets identical to case 186; returns pool[224].
                case 189:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[72];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[72];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[197];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[222];
                        anchorY = pool[74];
                    }
                    return pool[224];
                // Starts the group 197, 199 and 206, which share offsets: (pool[10], pool[139])
                // for the first two maps, (pool[74], pool[139]) for pool[58] and (pool[55],
                // pool[197]) for pool[47].
                case 197:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[10];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[10];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[74];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[55];
                        anchorY = pool[197];
                    }
                    return pool[225];
                // Offsets identical to case 197; returns pool[226].
                case 199:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[10];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[10];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[74];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[55];
                        anchorY = pool[197];
                    }
                    return pool[226];
                // Offsets identical to case 197; returns pool[227].
                case 206:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[10];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[10];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[74];
                        anchorY = pool[139];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[55];
                        anchorY = pool[197];
                    }
                    return pool[227];
            }
            // Reached by every facing5 value not listed above. It returns the same pool[54] as
            // case 1 but with different offsets. Example: facing5 = 2 with mapId == pool[47] sets
            // anchorX = pool[140] and anchorY = pool[197], then returns pool[54].
            if (cards[pool[4]].descriptor.mapId == pool[46]) {
                anchorX = pool[15];
                anchorY = pool[72];
            } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                anchorX = pool[15];
                anchorY = pool[72];
            } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                anchorX = pool[0];
                anchorY = pool[139];
            } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                anchorX = pool[140];
                anchorY = pool[197];
            }
            return pool[54];
        }

        // Reached only when kind differs from pool[15]. flipped2 false selects the upright data;
        // true skips this whole block and goes to the flipped table.
        if (!flipped2) {
            // Same two-level string lookup as the special branch, with the same fall-through when
            // either level has no entry.
            FrameOffset entry = (FrameOffset) FrameOffset.uprightTable.get(String.valueOf(facing5));
            if (entry != null) {
                FrameOffset mapEntry = (FrameOffset) entry.byMap.get(String.valueOf(cards[pool[4]].descriptor.mapId));
                if (mapEntry != null) {
                    anchorX = mapEntry.posX;
                    anchorY = mapEntry.posY;
                    // Same hit rule as before: the frame set cell when Assets.frameSets[facing5]
                    // exists, else the facing entry's weight.
                    if (frameSet != null) return frameSet.cells[cellIndex].frame;
                    return entry.weight;
                }
            }
            // Upright built-in offsets. It lists the same facing5 values as the other two
            // switches, but the offsets and return indices are its own. The same four map ids are
            // tested in the same order, and unmatched maps keep the pool[0] reset.
            switch (facing5) {
                // Case 1 assigns exactly what the fallback after this switch assigns and returns
                // the same pool[21]. Changing either one alone makes facing5 = 1 behave
                // differently from unlisted facing values.
                case 1:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[13];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[13];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[0];
                        anchorY = pool[0];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[74];
                        anchorY = pool[73];
                    }
                    return pool[21];
                // Shared with no other case. It is the only upright case whose pool[47] branch
                // sets anchorY to pool[72].
                case 3:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[0];
                        anchorY = pool[72];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[0];
                        anchorY = pool[72];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[0];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[74];
                        anchorY = pool[72];
                    }
                    return pool[31];
                // Starts the group 5, 7, 10, 18, 20 and 22 with shared offsets: (pool[0],
                // pool[73]) for the first two maps, (pool[10], pool[10]) for pool[58] and
                // (pool[197], pool[73]) for pool[47].
                case 5:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[0];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[0];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[10];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[197];
                        anchorY = pool[73];
                    }
                    return pool[40];
                // Offsets identical to case 5; returns pool[228].
                case 7:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[0];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[0];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[10];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[197];
                        anchorY = pool[73];
                    }
                    return pool[228];
                // Offsets identical to case 5; returns pool[229].
                case 10:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[0];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[0];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[10];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[197];
                        anchorY = pool[73];
                    }
                    return pool[229];
                // Offsets identical to case 5; returns pool[230].
                case 18:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[0];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[0];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[10];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[197];
                        anchorY = pool[73];
                    }
                    return pool[230];
                // Offsets identical to case 5; returns pool[231].
                case 20:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[0];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[0];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[10];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[197];
                        anchorY = pool[73];
                    }
                    return pool[231];
                // Offsets identical to case 5. The return is pool[106] rather than the next index
                // after case 20's pool[231].
                case 22:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[0];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[0];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[10];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[197];
                        anchorY = pool[73];
                    }
                    return pool[106];
                // Cases 29 and 32 differ from the case 5 group only in the pool[58] branch, where
                // anchorX is pool[0] instead of pool[10].
                case 29:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[0];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[0];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[0];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[197];
                        anchorY = pool[73];
                    }
                    return pool[232];
                // Offsets identical to case 29; returns pool[233].
                case 32:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[0];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[0];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[0];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[197];
                        anchorY = pool[73];
                    }
                    return pool[233];
                // Starts the group 34, 36, 38, 42 and 94. These differ from case 29 only in the
                // pool[47] branch, whose anchorX is pool[74] instead of pool[197].
                case 34:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[0];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[0];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[0];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[74];
                        anchorY = pool[73];
                    }
                    return pool[234];
                // Offsets identical to case 34; returns pool[235].
                case 36:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[0];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[0];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[0];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[74];
                        anchorY = pool[73];
                    }
                    return pool[235];
                // Offsets identical to case 34; returns pool[236].
                case 38:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[0];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[0];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[0];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[74];
                        anchorY = pool[73];
                    }
                    return pool[236];
                // Offsets identical to case 34; returns pool[237].
                case 42:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[0];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[0];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[0];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[74];
                        anchorY = pool[73];
                    }
                    return pool[237];
                // Offsets identical to case 34. In this switch case 94 joins that group, while in
                // the other two switches it stands alone.
                case 94:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[0];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[0];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[0];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[74];
                        anchorY = pool[73];
                    }
                    return pool[238];
                // Shared with no other upright case. Here the first two maps use pool[73] for
                // anchorX.
                case 141:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[73];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[73];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[72];
                        anchorY = pool[0];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[140];
                        anchorY = pool[10];
                    }
                    return pool[239];
                // The first two maps set both anchors to pool[0], the same as the reset, so for
                // them this case changes nothing but the return value pool[240].
                case 154:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[0];
                        anchorY = pool[0];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[0];
                        anchorY = pool[0];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[0];
                        anchorY = pool[3];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[72];
                        anchorY = pool[10];
                    }
                    return pool[240];
                // Shared with no other upright case. pool[58] uses pool[13] for anchorY, and
                // pool[47] sets anchorY to pool[0].
                case 156:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[15];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[15];
                        anchorY = pool[73];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[0];
                        anchorY = pool[13];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[72];
                        anchorY = pool[0];
                    }
                    return pool[241];
                // Starts the group 157, 173, 180 and 183: (pool[0], pool[10]) for the first two
                // maps, (pool[10], pool[10]) for pool[58] and (pool[197], pool[73]) for pool[47].
                case 157:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[0];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[0];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[10];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[197];
                        anchorY = pool[73];
                    }
                    return pool[242];
                // Offsets identical to case 157; returns pool[243].
                case 173:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[0];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[0];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[10];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[197];
                        anchorY = pool[73];
                    }
                    return pool[243];
                // Offsets identical to case 157; returns pool[244].
                case 180:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[0];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[0];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[10];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[197];
                        anchorY = pool[73];
                    }
                    return pool[244];
                // Offsets identical to case 157; returns pool[245].
                case 183:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[0];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[0];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[10];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[197];
                        anchorY = pool[73];
                    }
                    return pool[245];
                // Cases 186 and 189 match in every branch and both return pool[246], so in the
                // upright path these two facings give the same frame and anchors.
                case 186:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[0];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[0];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[73];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[56];
                        anchorY = pool[73];
                    }
                    return pool[246];
                // Identical to case 186, return value included.
                case 189:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[0];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[0];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[73];
                        anchorY = pool[10];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[56];
                        anchorY = pool[73];
                    }
                    return pool[246];
                // Cases 197 and 199 share all offsets. Case 206 matches them except that its
                // pool[47] anchorX is pool[199] instead of pool[74].
                case 197:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[72];
                        anchorY = pool[0];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[72];
                        anchorY = pool[0];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[139];
                        anchorY = pool[0];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[74];
                        anchorY = pool[10];
                    }
                    return pool[247];
                // Offsets identical to case 197; returns pool[248].
                case 199:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[72];
                        anchorY = pool[0];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[72];
                        anchorY = pool[0];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[139];
                        anchorY = pool[0];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[74];
                        anchorY = pool[10];
                    }
                    return pool[248];
                // Differs from case 197 only in the pool[47] anchorX. Its return, pool[249], is
                // the highest pool index read in this class.
                case 206:
                    if (cards[pool[4]].descriptor.mapId == pool[46]) {
                        anchorX = pool[72];
                        anchorY = pool[0];
                    } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                        anchorX = pool[72];
                        anchorY = pool[0];
                    } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                        anchorX = pool[139];
                        anchorY = pool[0];
                    } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                        anchorX = pool[199];
                        anchorY = pool[10];
                    }
                    return pool[249];
            }
            // Fallback for unlisted facing5 values in the upright path. It repeats case 1 exactly,
            // return pool[21] included.
            if (cards[pool[4]].descriptor.mapId == pool[46]) {
                anchorX = pool[13];
                anchorY = pool[10];
            } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                anchorX = pool[13];
                anchorY = pool[10];
            } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                anchorX = pool[0];
                anchorY = pool[0];
            } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                anchorX = pool[74];
                anchorY = pool[73];
            }
            return pool[21];
        }

        // Reached only when kind differs from pool[15] and flipped2 is true. The two-level lookup
        // and hit rule are the same as in the other branches, but the data comes from
        // flippedTable.
        FrameOffset entry = (FrameOffset) FrameOffset.flippedTable.get(String.valueOf(facing5));
        if (entry != null) {
            FrameOffset mapEntry = (FrameOffset) entry.byMap.get(String.valueOf(cards[pool[4]].descriptor.mapId));
            if (mapEntry != null) {
                anchorX = mapEntry.posX;
                anchorY = mapEntry.posY;
                // Same hit rule as the other two tables: the frame set cell when present,
                // otherwise the facing entry's weight.
                if (frameSet != null) return frameSet.cells[cellIndex].frame;
                return entry.weight;
            }
        }

        // Every case of this switch, and the fallback after it, ends with the same anchors and
        // return value as the matching case in the kind branch's switch. Flipped and special units
        // therefore differ only through their tables. Editing one of these two switches without
        // the other makes them diverge.
        switch (facing5) {
            // In the first two branches the second pair of assignments overwrites the first, so
            // the offsets that take effect are (pool[4], pool[139]), the same as case 1 of the
            // kind branch.
            case 1:
                if (cards[pool[4]].descriptor.mapId == pool[46]) {
                    anchorX = pool[15];
                    anchorY = pool[72];
                    anchorX = pool[4];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                    anchorX = pool[15];
                    anchorY = pool[72];
                    anchorX = pool[4];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                    anchorX = pool[10];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                    anchorX = pool[56];
                    anchorY = pool[197];
                }
                return pool[54];
            // Matches case 3 of the kind branch: case 1's offsets with return pool[198].
            case 3:
                if (cards[pool[4]].descriptor.mapId == pool[46]) {
                    anchorX = pool[4];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                    anchorX = pool[4];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                    anchorX = pool[10];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                    anchorX = pool[56];
                    anchorY = pool[197];
                }
                return pool[198];
            // Start of the 5, 7, 10, 18, 20 and 22 group, with the same offsets and returns as in
            // the kind branch.
            case 5:
                if (cards[pool[4]].descriptor.mapId == pool[46]) {
                    anchorX = pool[4];
                    anchorY = pool[72];
                } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                    anchorX = pool[4];
                    anchorY = pool[72];
                } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                    anchorX = pool[10];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                    anchorX = pool[199];
                    anchorY = pool[140];
                }
                return pool[43];
            case 7:
                if (cards[pool[4]].descriptor.mapId == pool[46]) {
                    anchorX = pool[4];
                    anchorY = pool[72];
                } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                    anchorX = pool[4];
                    anchorY = pool[72];
                } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                    anchorX = pool[10];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                    anchorX = pool[199];
                    anchorY = pool[140];
                }
                return pool[200];
            case 10:
                if (cards[pool[4]].descriptor.mapId == pool[46]) {
                    anchorX = pool[4];
                    anchorY = pool[72];
                } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                    anchorX = pool[4];
                    anchorY = pool[72];
                } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                    anchorX = pool[10];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                    anchorX = pool[199];
                    anchorY = pool[140];
                }
                return pool[201];
            case 18:
                if (cards[pool[4]].descriptor.mapId == pool[46]) {
                    anchorX = pool[4];
                    anchorY = pool[72];
                } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                    anchorX = pool[4];
                    anchorY = pool[72];
                } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                    anchorX = pool[10];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                    anchorX = pool[199];
                    anchorY = pool[140];
                }
                return pool[202];
            case 20:
                if (cards[pool[4]].descriptor.mapId == pool[46]) {
                    anchorX = pool[4];
                    anchorY = pool[72];
                } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                    anchorX = pool[4];
                    anchorY = pool[72];
                } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                    anchorX = pool[10];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                    anchorX = pool[199];
                    anchorY = pool[140];
                }
                return pool[203];
            case 22:
                if (cards[pool[4]].descriptor.mapId == pool[46]) {
                    anchorX = pool[4];
                    anchorY = pool[72];
                } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                    anchorX = pool[4];
                    anchorY = pool[72];
                } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                    anchorX = pool[10];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                    anchorX = pool[199];
                    anchorY = pool[140];
                }
                return pool[204];
            // Cases 29 and 32, matching the kind branch with returns pool[206] and pool[207].
            case 29:
                if (cards[pool[4]].descriptor.mapId == pool[46]) {
                    anchorX = pool[3];
                    anchorY = pool[72];
                } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                    anchorX = pool[3];
                    anchorY = pool[72];
                } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                    anchorX = pool[72];
                    anchorY = pool[72];
                } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                    anchorX = pool[205];
                    anchorY = pool[197];
                }
                return pool[206];
            case 32:
                if (cards[pool[4]].descriptor.mapId == pool[46]) {
                    anchorX = pool[3];
                    anchorY = pool[72];
                } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                    anchorX = pool[3];
                    anchorY = pool[72];
                } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                    anchorX = pool[72];
                    anchorY = pool[72];
                } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                    anchorX = pool[205];
                    anchorY = pool[197];
                }
                return pool[207];
            // The 34, 36, 38 and 42 group, matching the kind branch with returns pool[208] through
            // pool[211].
            case 34:
                if (cards[pool[4]].descriptor.mapId == pool[46]) {
                    anchorX = pool[15];
                    anchorY = pool[72];
                } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                    anchorX = pool[15];
                    anchorY = pool[72];
                } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                    anchorX = pool[10];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                    anchorX = pool[56];
                    anchorY = pool[140];
                }
                return pool[208];
            case 36:
                if (cards[pool[4]].descriptor.mapId == pool[46]) {
                    anchorX = pool[15];
                    anchorY = pool[72];
                } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                    anchorX = pool[15];
                    anchorY = pool[72];
                } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                    anchorX = pool[10];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                    anchorX = pool[56];
                    anchorY = pool[140];
                }
                return pool[209];
            case 38:
                if (cards[pool[4]].descriptor.mapId == pool[46]) {
                    anchorX = pool[15];
                    anchorY = pool[72];
                } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                    anchorX = pool[15];
                    anchorY = pool[72];
                } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                    anchorX = pool[10];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                    anchorX = pool[56];
                    anchorY = pool[140];
                }
                return pool[210];
            case 42:
                if (cards[pool[4]].descriptor.mapId == pool[46]) {
                    anchorX = pool[15];
                    anchorY = pool[72];
                } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                    anchorX = pool[15];
                    anchorY = pool[72];
                } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                    anchorX = pool[10];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                    anchorX = pool[56];
                    anchorY = pool[140];
                }
                return pool[211];
            // Stands alone, as in the kind branch, returning pool[213].
            case 94:
                if (cards[pool[4]].descriptor.mapId == pool[46]) {
                    anchorX = pool[0];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                    anchorX = pool[0];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                    anchorX = pool[139];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                    anchorX = pool[212];
                    anchorY = pool[140];
                }
                return pool[213];
            case 141:
                if (cards[pool[4]].descriptor.mapId == pool[46]) {
                    anchorX = pool[15];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                    anchorX = pool[15];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                    anchorX = pool[10];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                    anchorX = pool[199];
                    anchorY = pool[140];
                }
                return pool[214];
            // As in the kind branch, anchorY stays at pool[0] for all but the pool[47] map.
            case 154:
                if (cards[pool[4]].descriptor.mapId == pool[46]) {
                    anchorX = pool[72];
                    anchorY = pool[0];
                } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                    anchorX = pool[72];
                    anchorY = pool[0];
                } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                    anchorX = pool[56];
                    anchorY = pool[0];
                } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                    anchorX = pool[215];
                    anchorY = pool[72];
                }
                return pool[216];
            case 156:
                if (cards[pool[4]].descriptor.mapId == pool[46]) {
                    anchorX = pool[3];
                    anchorY = pool[72];
                } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                    anchorX = pool[3];
                    anchorY = pool[72];
                } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                    anchorX = pool[139];
                    anchorY = pool[72];
                } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                    anchorX = pool[55];
                    anchorY = pool[140];
                }
                return pool[217];
            // The 157, 173, 180 and 183 group. It differs from case 1 only by pool[140] as the
            // pool[47] anchorY.
            case 157:
                if (cards[pool[4]].descriptor.mapId == pool[46]) {
                    anchorX = pool[4];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                    anchorX = pool[4];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                    anchorX = pool[10];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                    anchorX = pool[56];
                    anchorY = pool[140];
                }
                return pool[218];
            case 173:
                if (cards[pool[4]].descriptor.mapId == pool[46]) {
                    anchorX = pool[4];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                    anchorX = pool[4];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                    anchorX = pool[10];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                    anchorX = pool[56];
                    anchorY = pool[140];
                }
                return pool[219];
            case 180:
                if (cards[pool[4]].descriptor.mapId == pool[46]) {
                    anchorX = pool[4];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                    anchorX = pool[4];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                    anchorX = pool[10];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                    anchorX = pool[56];
                    anchorY = pool[140];
                }
                return pool[220];
            case 183:
                if (cards[pool[4]].descriptor.mapId == pool[46]) {
                    anchorX = pool[4];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                    anchorX = pool[4];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                    anchorX = pool[10];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                    anchorX = pool[56];
                    anchorY = pool[140];
                }
                return pool[221];
            // Cases 186 and 189 share offsets and return pool[223] and pool[224]. Unlike the
            // upright switch, their return values differ here.
            case 186:
                if (cards[pool[4]].descriptor.mapId == pool[46]) {
                    anchorX = pool[72];
                    anchorY = pool[73];
                } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                    anchorX = pool[72];
                    anchorY = pool[73];
                } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                    anchorX = pool[197];
                    anchorY = pool[73];
                } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                    anchorX = pool[222];
                    anchorY = pool[74];
                }
                return pool[223];
            case 189:
                if (cards[pool[4]].descriptor.mapId == pool[46]) {
                    anchorX = pool[72];
                    anchorY = pool[73];
                } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                    anchorX = pool[72];
                    anchorY = pool[73];
                } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                    anchorX = pool[197];
                    anchorY = pool[73];
                } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                    anchorX = pool[222];
                    anchorY = pool[74];
                }
                return pool[224];
            // The 197, 199 and 206 group, all sharing offsets, with returns pool[225] through
            // pool[227].
            case 197:
                if (cards[pool[4]].descriptor.mapId == pool[46]) {
                    anchorX = pool[10];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                    anchorX = pool[10];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                    anchorX = pool[74];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                    anchorX = pool[55];
                    anchorY = pool[197];
                }
                return pool[225];
            case 199:
                if (cards[pool[4]].descriptor.mapId == pool[46]) {
                    anchorX = pool[10];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                    anchorX = pool[10];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                    anchorX = pool[74];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                    anchorX = pool[55];
                    anchorY = pool[197];
                }
                return pool[226];
            case 206:
                if (cards[pool[4]].descriptor.mapId == pool[46]) {
                    anchorX = pool[10];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
                    anchorX = pool[10];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
                    anchorX = pool[74];
                    anchorY = pool[139];
                } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
                    anchorX = pool[55];
                    anchorY = pool[197];
                }
                return pool[227];
        }
        // Fallback for unlisted facing5 values in the flipped path. It equals the kind branch
        // fallback, including the pool[54] return that case 1 also uses.
        if (cards[pool[4]].descriptor.mapId == pool[46]) {
            anchorX = pool[15];
            anchorY = pool[72];
        } else if (cards[pool[4]].descriptor.mapId == pool[77]) {
            anchorX = pool[15];
            anchorY = pool[72];
        } else if (cards[pool[4]].descriptor.mapId == pool[58]) {
            anchorX = pool[0];
            anchorY = pool[139];
        } else if (cards[pool[4]].descriptor.mapId == pool[47]) {
            anchorX = pool[140];
            anchorY = pool[197];
        }
        return pool[54];
    }

    // Advances the animation tick every few frames and draws the unit's sprite.
    public final void draw(ScaledGraphics graphics, int cx, int cy, int frameIndex) {
        // never true
        if (guard != guard) {
            int value = guard;
        }
        Sprite sprite;

        // The flag passed to acquire is the boolean pool[0] != 0. When acquire returns null, this
        // call draws nothing and animTick is not advanced, so the animation pauses until a sprite
        // is available.
        if ((sprite = acquire(animId, pool[0] != 0)) != null) {
            // The tick steps only on frames where World.frameCounter is a multiple of pool[17]; a
            // zero there throws ArithmeticException. The test runs on every draw call, so drawing
            // the same unit twice while the counter holds a matching value steps it twice.
            if (World.frameCounter % pool[17] == 0) {
                int count;
                // Integer division drops any remainder. For example, 7 accessories with a divisor
                // of 3 give a count of 2, and the seventh entry plays no part in the wrap.
                if ((count = sprite.accessories.size() / pool[41]) == 0) {
                    // Used when the sprite has fewer accessories than pool[41], which makes the
                    // quotient 0. It keeps the modulo below from dividing by zero, as long as
                    // pool[3] is itself nonzero.
                    count = pool[3];
                }

                // Adds the step pool[3] and wraps by count. For example, if animTick + pool[3]
                // came to 5 with count 4, the tick becomes 1. The byte cast then limits the stored
                // value to -128..127, so a count above 128 can store a negative tick.
                animTick = (byte) ((animTick + pool[3]) % count);
            }
            // Drawn on every call that got a sprite, whether or not the tick moved this frame. The
            // x-offset comes from offsetX(frameIndex), and pool[0] is passed as the last argument.
            sprite.draw(graphics, cx, cy, offsetX(frameIndex), pool[0]);
        }
    }
}
