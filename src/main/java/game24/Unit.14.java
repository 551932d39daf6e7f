package game24;

/**
 * Unit adds per-unit sprite, animation and timing state to EffectList. Almost every numeric choice
 * in this class is read from the shared constants table by index, so that table must be filled
 * before any instance method runs, and every index used below must lie within its length.
 */
public class Unit extends EffectList {
    /**
     * Shared lookup table. A null table fails on the first read, and an index past its end throws
     * ArrayIndexOutOfBoundsException from whichever method reaches it first.
     */
    private static int[] constants;
    private static int unusedStatic;
    public static int tickCounter;
    public AnimatedTile body;
    /**
     * Compared with constants[15] in pickSpriteIndex. A match selects the secondaryGroups path and
     * takes priority over flipped.
     */
    public int state;
    /**
     * Output of pickSpriteIndex, always set together with dashTimer. Each call resets both to
     * constants[0] before any lookup, so no value carries over from an earlier call.
     */
    private int currentCol;
    public int health;
    public short attackRange;
    public String label;
    /**
     * drawAnimation keeps this between zero and one less than the current frame count, then
     * narrows it to a byte. A frame count above 128 would therefore produce negative stored
     * values.
     */
    private int frameCounter;
    /**
     * pickSpriteIndex reads only element constants[4] of this array. That element and its meta
     * must be non-null whenever its mapId is compared, which happens in every fallback table case
     * and in any group lookup whose outer entry exists.
     */
    public Record[] backSprites;
    /**
     * Second output of pickSpriteIndex. It is written only there, either from a group entry's posX
     * or from the fallback tables.
     */
    private int dashTimer;
    /**
     * Selects the extraGroups path, but only when state does not equal constants[15].
     */
    private boolean flipped;
    /**
     * Used three ways in pickSpriteIndex: as an index into World.neighbours, as a decimal-string
     * key into the group maps, and as the switch selector. It must be a valid World.neighbours
     * index on every call, so a negative value throws before any other lookup.
     */
    public short altSpriteIndex;
    /**
     * Index into the cells array of the neighbours entry chosen by altSpriteIndex. When that entry
     * exists and a group match is found, this must be non-negative and below the cells length.
     */
    private byte order;
    private int baseIndex;
    /**
     * Key passed to findAnimation in drawAnimation.
     */
    public short animationId;
    public Record[] bodyLayers;

    // Picks the sprite index for this unit type and sets dashTimer and currentCol,
    // either from the matching group entry or from the built-in table.
    private int pickSpriteIndex() {
        if (unusedStatic != unusedStatic) {
            int value = unusedStatic;
        }

        // Both outputs start at constants[0]. If the mapId of backSprites[constants[4]] matches
        // none of the four ids tested in a table case, they keep this value while that case's
        // index is still returned.
        dashTimer = constants[0];
        currentCol = constants[0];
        // This read happens on every call, including calls that end in a fallback table, which
        // never use idx. So altSpriteIndex must always be in range for World.neighbours, and a
        // null element is allowed because every use of idx is null-checked.
        CellGrid idx = World.neighbours[altSpriteIndex];
        // The three branches are exclusive and are tested in this order. The constants[15] state
        // wins over flipped, and the bonus path applies only when neither holds. Each branch tries
        // its own group map first and falls back to a fixed table only when that fails.
        if (state == constants[15]) {
            MapNode entry;
            MapNode g;

            // Both keys are built with String.valueOf, so the maps must store plain decimal
            // strings, for example "7" and not "07". The child lookup runs only if the outer entry
            // exists. An entry that has no child for this mapId does not return entry.weight; it
            // drops through to the switch below.
            if ((entry = (MapNode) MapNode.secondaryGroups.get(String.valueOf(altSpriteIndex))) != null
                    && (g = (MapNode) entry.children.get(String.valueOf(backSprites[constants[4]].meta.mapId))) != null) {
                // A group match supplies both outputs directly and skips the switch entirely. The
                // table values below therefore apply only to type and mapId pairs that are absent
                // from secondaryGroups.
                dashTimer = g.posX;
                currentCol = g.posY;
                // When World.neighbours has an entry for this type, that entry decides the index
                // and entry.weight is ignored. posX and posY from the group entry are still used.
                if (idx != null) {
                    return idx.cells[order].index;
                }

                // With no neighbours entry, the group entry's weight is the result.
                return entry.weight;
            }

            // Fallback table. The returned index depends only on altSpriteIndex; the mapId changes
            // only dashTimer and currentCol. The mapId tests run first-match-wins. In every case
            // of all three tables, mapIds constants[46] and constants[77] receive identical
            // values, so editing one branch alone makes them diverge.
            switch (altSpriteIndex) {
                // Returns the same index as default, constants[54], but with its own offsets.
                // Removing this case would change dashTimer and currentCol, not the index.
                case 1:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[197];
                    }

                    return constants[54];

                // Offsets are identical to case 1; only the returned index differs.
                case 3:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[197];
                    }

                    return constants[198];

                // Types 5, 7, 10, 18, 20 and 22 share one set of offsets in this table and differ
                // only in the returned index.
                case 5:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[199];
                        currentCol = constants[140];
                    }

                    return constants[43];

                case 7:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[199];
                        currentCol = constants[140];
                    }

                    return constants[200];

                case 10:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[199];
                        currentCol = constants[140];
                    }

                    return constants[201];

                case 18:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[199];
                        currentCol = constants[140];
                    }

                    return constants[202];

                case 20:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[199];
                        currentCol = constants[140];
                    }

                    return constants[203];

                case 22:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[199];
                        currentCol = constants[140];
                    }

                    return constants[204];

                // Types 29 and 32 share offsets. For mapId constants[58], both outputs take the
                // same value, constants[72].
                case 29:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[3];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[3];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[72];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[205];
                        currentCol = constants[197];
                    }

                    return constants[206];

                case 32:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[3];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[3];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[72];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[205];
                        currentCol = constants[197];
                    }

                    return constants[207];

                // Types 34, 36, 38 and 42 share offsets in this table.
                case 34:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[208];

                case 36:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[209];

                case 38:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[210];

                case 42:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[211];

                // For mapIds constants[46] and constants[77], dashTimer is set to constants[0],
                // the same value it was reset to at the top.
                case 94:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[139];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[212];
                        currentCol = constants[140];
                    }

                    return constants[213];

                // Unlike its neighbours in the table, this type sets currentCol to constants[139]
                // for the first three mapIds.
                case 141:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[15];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[15];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[199];
                        currentCol = constants[140];
                    }

                    return constants[214];

                // This is the only type in this table whose currentCol becomes constants[0] for
                // the first three mapIds.
                case 154:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[72];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[72];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[56];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[215];
                        currentCol = constants[72];
                    }

                    return constants[216];

                case 156:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[3];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[3];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[139];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[55];
                        currentCol = constants[140];
                    }

                    return constants[217];

                // Types 157, 173, 180 and 183 share offsets in this table.
                case 157:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[218];

                case 173:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[219];

                case 180:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[220];

                case 183:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[221];

                // Types 186 and 189 share offsets. They are the only types in this table that use
                // constants[73] and constants[74] for currentCol.
                case 186:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[72];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[72];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[222];
                        currentCol = constants[74];
                    }

                    return constants[223];

                case 189:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[72];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[72];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[222];
                        currentCol = constants[74];
                    }

                    return constants[224];

                // Types 197, 199 and 206 share offsets in this table.
                case 197:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[74];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[55];
                        currentCol = constants[197];
                    }

                    return constants[225];

                case 199:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[74];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[55];
                        currentCol = constants[197];
                    }

                    return constants[226];

                case 206:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[74];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[55];
                        currentCol = constants[197];
                    }

                    return constants[227];

                // Any type without its own case that got past the neighbours read ends here. It
                // returns index constants[54], the same as type 1.
                default:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[0];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[140];
                        currentCol = constants[197];
                    }

                    return constants[54];
            }

        } else if (flipped) {
            // Reached only when state is not constants[15]. The structure is the same as the first
            // branch, but lookups go to extraGroups.
            MapNode entry;
            MapNode g;

            // The same key rules apply here. Both keys are decimal strings, the child lookup runs
            // only after an entry is found, and a missing child falls through to the table.
            if ((entry = (MapNode) MapNode.extraGroups.get(String.valueOf(altSpriteIndex))) != null
                    && (g = (MapNode) entry.children.get(String.valueOf(backSprites[constants[4]].meta.mapId))) != null) {
                dashTimer = g.posX;
                currentCol = g.posY;
                // As in the first branch, a neighbours entry takes precedence over the group
                // entry's weight.
                if (idx != null) {
                    return idx.cells[order].index;
                }

                return entry.weight;
            }

            // For every type and mapId, this table ends with the same dashTimer, currentCol and
            // index as the table in the first branch. On the fallback path, flipped therefore
            // changes only which group map is consulted first. An edit to one of these two tables
            // does not carry over to the other.
            switch (altSpriteIndex) {
                case 1:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[197];
                    }

                    return constants[54];

                case 3:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[197];
                    }

                    return constants[198];

                case 5:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[199];
                        currentCol = constants[140];
                    }

                    return constants[43];

                case 7:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[199];
                        currentCol = constants[140];
                    }

                    return constants[200];

                case 10:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[199];
                        currentCol = constants[140];
                    }

                    return constants[201];

                case 18:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[199];
                        currentCol = constants[140];
                    }

                    return constants[202];

                case 20:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[199];
                        currentCol = constants[140];
                    }

                    return constants[203];

                case 22:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[199];
                        currentCol = constants[140];
                    }

                    return constants[204];

                case 29:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[3];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[3];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[72];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[205];
                        currentCol = constants[197];
                    }

                    return constants[206];

                case 32:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[3];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[3];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[72];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[205];
                        currentCol = constants[197];
                    }

                    return constants[207];

                case 34:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[208];

                case 36:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[209];

                case 38:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[210];

                case 42:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[211];

                case 94:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[139];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[212];
                        currentCol = constants[140];
                    }

                    return constants[213];

                case 141:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[15];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[15];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[199];
                        currentCol = constants[140];
                    }

                    return constants[214];

                case 154:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[72];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[72];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[56];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[215];
                        currentCol = constants[72];
                    }

                    return constants[216];

                case 156:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[3];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[3];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[139];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[55];
                        currentCol = constants[140];
                    }

                    return constants[217];

                case 157:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[218];

                case 173:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[219];

                case 180:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[220];

                case 183:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[221];

                case 186:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[72];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[72];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[222];
                        currentCol = constants[74];
                    }

                    return constants[223];

                case 189:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[72];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[72];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[222];
                        currentCol = constants[74];
                    }

                    return constants[224];

                case 197:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[74];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[55];
                        currentCol = constants[197];
                    }

                    return constants[225];

                case 199:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[74];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[55];
                        currentCol = constants[197];
                    }

                    return constants[226];

                case 206:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[74];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[55];
                        currentCol = constants[197];
                    }

                    return constants[227];

                // Types without their own case return constants[54], matching type 1, as in the
                // first table.
                default:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[0];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[140];
                        currentCol = constants[197];
                    }

                    return constants[54];
            }

        } else {
            // Bonus path, taken when state is not constants[15] and flipped is false.
            MapNode entry;
            MapNode g;

            // Same lookup rules again, this time against bonusGroups.
            if ((entry = (MapNode) MapNode.bonusGroups.get(String.valueOf(altSpriteIndex))) != null
                    && (g = (MapNode) entry.children.get(String.valueOf(backSprites[constants[4]].meta.mapId))) != null) {
                dashTimer = g.posX;
                currentCol = g.posY;
                if (idx != null) {
                    return idx.cells[order].index;
                }

                return entry.weight;
            }

            // This table has its own indices and offsets, separate from the two tables above.
            // Changes there do not apply here.
            switch (altSpriteIndex) {
                // Type 1 produces exactly the same offsets and index as default in this table.
                case 1:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[13];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[13];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[0];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[74];
                        currentCol = constants[73];
                    }

                    return constants[21];

                // Unlike the first two tables, type 3 here has offsets of its own rather than type
                // 1's.
                case 3:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[74];
                        currentCol = constants[72];
                    }

                    return constants[31];

                // Types 5, 7, 10, 18, 20 and 22 share offsets in this table as well.
                case 5:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    }

                    return constants[40];

                case 7:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    }

                    return constants[228];

                case 10:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    }

                    return constants[229];

                case 18:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    }

                    return constants[230];

                case 20:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    }

                    return constants[231];

                case 22:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    }

                    return constants[106];

                // Types 29 and 32 share offsets. They differ from types 34 to 94 only in dashTimer
                // for mapId constants[47], which is constants[197] here and constants[74] there.
                case 29:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    }

                    return constants[232];

                case 32:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    }

                    return constants[233];

                // Types 34, 36, 38, 42 and 94 share offsets here. Type 94 is grouped with them
                // only in this table.
                case 34:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[74];
                        currentCol = constants[73];
                    }

                    return constants[234];

                case 36:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[74];
                        currentCol = constants[73];
                    }

                    return constants[235];

                case 38:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[74];
                        currentCol = constants[73];
                    }

                    return constants[236];

                case 42:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[74];
                        currentCol = constants[73];
                    }

                    return constants[237];

                case 94:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[74];
                        currentCol = constants[73];
                    }

                    return constants[238];

                // For the first two mapIds this type uses constants[73] as dashTimer, unlike the
                // surrounding cases.
                case 141:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[73];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[73];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[72];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[140];
                        currentCol = constants[10];
                    }

                    return constants[239];

                // For mapIds constants[46] and constants[77], both outputs stay at the
                // constants[0] starting value.
                case 154:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[0];
                        currentCol = constants[3];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[72];
                        currentCol = constants[10];
                    }

                    return constants[240];

                case 156:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[15];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[15];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[0];
                        currentCol = constants[13];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[72];
                        currentCol = constants[0];
                    }

                    return constants[241];

                // Types 157, 173, 180 and 183 share offsets in this table.
                case 157:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    }

                    return constants[242];

                case 173:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    }

                    return constants[243];

                case 180:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    }

                    return constants[244];

                case 183:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    }

                    return constants[245];

                // Types 186 and 189 share offsets in this table.
                case 186:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[73];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[73];
                    }

                    return constants[246];

                case 189:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[73];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[73];
                    }

                    return constants[246];

                // Types 197 and 199 share offsets. Type 206 differs only for mapId constants[47],
                // where dashTimer is constants[199] instead of constants[74].
                case 197:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[72];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[72];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[139];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[74];
                        currentCol = constants[10];
                    }

                    return constants[247];

                case 199:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[72];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[72];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[139];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[74];
                        currentCol = constants[10];
                    }

                    return constants[248];

                case 206:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[72];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[72];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[139];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[199];
                        currentCol = constants[10];
                    }

                    return constants[249];

                // Types without their own case get the same offsets and index, constants[21], as
                // type 1 in this table.
                default:
                    if (backSprites[constants[4]].meta.mapId == constants[46]) {
                        dashTimer = constants[13];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[77]) {
                        dashTimer = constants[13];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.mapId == constants[58]) {
                        dashTimer = constants[0];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.mapId == constants[47]) {
                        dashTimer = constants[74];
                        currentCol = constants[73];
                    }

                    return constants[21];
            }

        }
    }

    // Advances the frame counter every few ticks, then draws the current animation.
    public final void drawAnimation(Surface surface, int x, int y, int mode) {
        if (unusedStatic != unusedStatic) {
            int value = unusedStatic;
        }

        Animation animation;
        // When findAnimation returns null, nothing is drawn and frameCounter does not move. The
        // second argument is constants[0] compared with zero.
        if ((animation = findAnimation(animationId, constants[0] != 0)) != null) {
            // The counter steps only on ticks that are multiples of constants[17]. If this method
            // runs more than once during such a tick, it steps once per call.
            if (GameLoop.tick % constants[17] == 0) {
                int frameCount;
                // Integer division drops any remainder, so a frames list shorter than
                // constants[41] yields zero here.
                if ((frameCount = animation.frames.size() / constants[41]) == 0) {
                    // A zero count is replaced, so the modulo below never divides by the zero just
                    // computed, which would throw ArithmeticException.
                    frameCount = constants[3];
                }
                // The counter plus the step is taken modulo frameCount; for example, counter 4,
                // step 2 and count 5 give 1. A counter left larger by a longer animation returns
                // to range on its next step. The byte cast limits correct results to counts of 128
                // or less.
                frameCounter = (byte) ((frameCounter + constants[3]) % frameCount);
            }
            // Drawing happens on every call, whether or not the counter stepped on this tick.
            animation.draw(surface, x, y, drawMode(mode), constants[0]);
        }
    }

}
