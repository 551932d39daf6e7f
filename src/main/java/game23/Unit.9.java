/*
 * Works out two int fields, countTotal and cutUnit, plus an int result for a unit, from its width,
 * its kind or flipped2 flag, and the terrain of the card in equipment slot constants[4].
 * resolveFrame2 first picks one of three GraphNode sources (stopsC, stopsA or routesB), then asks
 * it for a node keyed by the width's text and a child keyed by the terrain's text. When both are
 * found, the child's posX and posY become the pair, and the result is the board cell value or the
 * node's weight. When either is missing, a hard-coded switch on width sets a base pair and a
 * result constant, and the terrain then shifts the pair. Every number comes from the static
 * constants array, and each call that returns overwrites both fields.
 */
package game23;

/**
 * Holds the per-unit inputs that resolveFrame2 reads (width, kind, flipped2, markByte, equipment)
 * and the two int fields it writes. The method reads those inputs without any checks, so they must
 * be set before it runs.
 */
public class Unit extends EntryManager {
   /**
    * Used three ways by resolveFrame2: as an index into World.children, as the switch key in every
    * fallback table, and, through String.valueOf, as a decimal text key (width 23 becomes "23")
    * for the node sources. A value outside World.children's bounds, including any negative short,
    * throws before any table is consulted.
    */
   public short width;
   /**
    * Second output of resolveFrame2. It is set to constants[0] on entry, then replaced either by a
    * found entry's posY or by a fallback base value that terrain adjusts. The adjustment is plain
    * int arithmetic with no clamping.
    */
   private int cutUnit;
   /**
    * Only slot constants[4] is read here. Every path through resolveFrame2 reads that slot's
    * descriptor.terrain, so the array must be long enough and the slot and its descriptor must be
    * non-null. Otherwise the call throws an ArrayIndexOutOfBoundsException or a
    * NullPointerException.
    */
   public Card[] equipment;
   private static int unusedSeed;
   /**
    * Supplies every number resolveFrame2 compares, assigns or returns, read by fixed indexes up to
    * 289, so a path such as width 214 needs at least 290 entries. Changing one entry changes every
    * case that names its index at once.
    */
   private static int[] constants;
   private int cellLimit;
   /**
    * First output of resolveFrame2, paired with cutUnit. It takes a found entry's posX or a
    * fallback base value. On terrain constants[58] or constants[47] the fallback lowers it by a
    * step that depends on which branch ran.
    */
   private int countTotal;
   public int baseDamage;
   /**
    * Chooses the source when kind is not constants[15]: false uses stopsA with its own fallback
    * table, and true uses routesB. When kind equals constants[15] this flag is ignored entirely.
    */
   private boolean flipped2;
   /**
    * Index into the board's cells, read only when a node entry is found and World.children holds a
    * board for this width. Because it is a signed byte, a negative value throws
    * ArrayIndexOutOfBoundsException.
    */
   private byte markByte;
   private short ammo3;
   /**
    * Compared only with constants[15]; when the two are equal, the stopsC branch runs whatever
    * flipped2 holds.
    */
   public int kind;

   /**
    * Computes countTotal, cutUnit and an int result, choosing among three sources by kind and
    * flipped2. Each branch first tries a two-level node match, keyed by the width text and then
    * the terrain text, and uses its switch on width only when that fails. On a match the result is
    * the board cell value if a board exists, otherwise the node's weight. On a miss the result is
    * a constant picked by width alone, and a given width returns the same constants index in all
    * three branches.
    */
   private int resolveFrame2() {
      // always false: a value never differs from itself
      if(unusedSeed != unusedSeed) {
         int seed = unusedSeed;
      }

      // Both outputs start at constants[0]. Every path that returns overwrites them, so this value
      // survives only when a later step throws, for instance a width outside World.children on the
      // next line or a missing equipment slot.
      this.countTotal = this.cutUnit = constants[0];
      // Fetched once before branching but used only when a node entry is found. A null board sends
      // that path to the node's weight instead of a cell value, and the fallback switches never
      // read it.
      Board board = World.children[this.width];
      // kind decides first: a value equal to constants[15] takes stopsC whatever flipped2 holds.
      // Otherwise flipped2 false takes stopsA and true takes routesB.
      if(this.kind == constants[15]) {
         GraphNode node;
         // The width's decimal text is the first key. Because the tests are nested, a null here
         // and a null child below both fall through to the switch, the same outcome the other two
         // branches get from their combined && test.
         if((node = (GraphNode)GraphNode.stopsC.a(String.valueOf(this.width))) != null) {
            GraphNode entry;
            // The terrain's String.valueOf text keys the second level in node.children. When it is
            // found, the pair comes straight from entry.posX and entry.posY and no terrain
            // adjustment is applied.
            if((entry = (GraphNode)node.children.a(String.valueOf(this.equipment[constants[4]].descriptor.terrain))) != null) {
               this.countTotal = entry.posX;
               this.cutUnit = entry.posY;
               // The result is taken from the board at index markByte when World.children holds a
               // board for this width. The node's weight is returned only when that slot is null.
               if(board != null) {
                  return board.cells[this.markByte].value;
               }

               return node.weight;
            }
         }

         // Fallback for the stopsC branch: each case sets a base pair and picks the result by
         // width alone, and terrain then shifts the pair. Example: width 23 with terrain equal to
         // constants[47], and not to constants[46] or constants[77], gives countTotal =
         // constants[3] - constants[19], cutUnit = constants[139] - constants[3], and the result
         // constants[251].
         switch(this.width) {
         // Base pair constants[0], constants[72], shared with 11, 26, 27, 28, 137, 138, 153, 159,
         // 188, 205 and 213. It returns constants[80], the same index as default, though default's
         // base pair differs. In the routesB table, width 2 takes default's pair instead.
         case 2:
            this.countTotal = constants[0];
            this.cutUnit = constants[72];
            // Terrain equal to constants[46] or constants[77] keeps the base pair even if it also
            // equals constants[58] or constants[47]. Any other terrain that matches neither
            // constants[58] nor constants[47] also leaves the pair alone. This guard and these
            // steps repeat unchanged in every case of this switch.
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               // Terrain constants[58] moves the pair by -constants[13] on countTotal and
               // +constants[3] on cutUnit. Terrain constants[47] moves it by -constants[19] and
               // -constants[3]. The stopsA table uses different steps.
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[80];
         // Width 11 shares width 2's base pair but returns constants[250]. That starts a run in
         // which each listed width, in ascending order, returns its own index from 250 to 289. In
         // the stopsA table this width starts from constants[73], constants[10].
         case 11:
            this.countTotal = constants[0];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[250];
         // Width 23 opens the constants[3], constants[139] group with 24, 112, 124 and 152. With
         // terrain constants[58], countTotal = constants[3] - constants[13] and cutUnit =
         // constants[139] + constants[3], and the result is constants[251].
         case 23:
            this.countTotal = constants[3];
            this.cutUnit = constants[139];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[251];
         // Same base pair and steps as 23. Two units that differ only in width 23 versus 24 get
         // equal fields here and differ only in the returned constants[252].
         case 24:
            this.countTotal = constants[3];
            this.cutUnit = constants[139];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[252];
         // Width 25 shares constants[15], constants[139] with 140. constants[15] is also the entry
         // kind is compared with to enter this branch, but here it is only a starting value for
         // countTotal.
         case 25:
            this.countTotal = constants[15];
            this.cutUnit = constants[139];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[253];
         // Width 26 takes the common constants[0], constants[72] pair. With terrain constants[47]
         // it ends at constants[0] - constants[19] and constants[72] - constants[3], and returns
         // constants[254].
         case 26:
            this.countTotal = constants[0];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[254];
         // Width 27 repeats width 26's pair and steps; only the result, constants[255], tells them
         // apart.
         case 27:
            this.countTotal = constants[0];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[255];
         // Width 28 also uses constants[0], constants[72]. With terrain constants[46] or
         // constants[77], the pair stays unchanged and the result is constants[256].
         case 28:
            this.countTotal = constants[0];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[256];
         // Width 112 belongs to the constants[3], constants[139] group; its result,
         // constants[257], continues the run after width 28.
         case 112:
            this.countTotal = constants[3];
            this.cutUnit = constants[139];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[257];
         // Width 113 is the only case whose result, constants[46], lies outside constants[80] and
         // the 250–289 run. constants[46] is the same index the terrain guard uses to skip
         // adjustment. The base pair constants[10], constants[72] is shared with 125 and 211.
         case 113:
            this.countTotal = constants[10];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[46];
         // Width 124 joins 23, 24, 112 and 152 on constants[3], constants[139]. The run resumes at
         // constants[258] after width 113's exception.
         case 124:
            this.countTotal = constants[3];
            this.cutUnit = constants[139];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[258];
         // Width 125 starts like 113 and 211 from constants[10], constants[72]. In the stopsA
         // table it joins the constants[10], constants[73] group instead.
         case 125:
            this.countTotal = constants[10];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[259];
         // Widths 126 and 127 share constants[10], constants[139] here. With terrain
         // constants[58], countTotal becomes constants[10] - constants[13] and cutUnit becomes
         // constants[139] + constants[3].
         case 126:
            this.countTotal = constants[10];
            this.cutUnit = constants[139];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[260];
         // Width 127 mirrors 126's pair and returns constants[261]. In the stopsA table the two
         // differ, with 127 taking constants[72], constants[73].
         case 127:
            this.countTotal = constants[10];
            this.cutUnit = constants[139];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[261];
         // Width 137 uses the common constants[0], constants[72] pair, as does 138 next. The two
         // differ only in returning constants[262] versus constants[263].
         case 137:
            this.countTotal = constants[0];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[262];
         // Width 138 matches 137 apart from its result, constants[263].
         case 138:
            this.countTotal = constants[0];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[263];
         // Width 139 starts from constants[13], constants[74], the same pair as default, yet
         // returns constants[264] rather than default's constants[80]. With terrain constants[58],
         // countTotal becomes constants[13] - constants[13], which is zero whatever that entry
         // holds.
         case 139:
            this.countTotal = constants[13];
            this.cutUnit = constants[74];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[264];
         // Width 140 shares constants[15], constants[139] with 25 and returns constants[265].
         case 140:
            this.countTotal = constants[15];
            this.cutUnit = constants[139];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[265];
         // Widths 146 and 214 share constants[3], constants[72] here. In the stopsA table both
         // start from constants[10], constants[10].
         case 146:
            this.countTotal = constants[3];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[266];
         // Widths 147, 149 and 151 all start from constants[73], constants[139]. With terrain
         // constants[47] the pair becomes constants[73] - constants[19] and constants[139] -
         // constants[3].
         case 147:
            this.countTotal = constants[73];
            this.cutUnit = constants[139];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[267];
         // Widths 148 and 150 share constants[0], constants[139]; this one returns constants[268].
         case 148:
            this.countTotal = constants[0];
            this.cutUnit = constants[139];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[268];
         // Width 149 repeats 147's pair and returns constants[269].
         case 149:
            this.countTotal = constants[73];
            this.cutUnit = constants[139];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[269];
         // Width 150 repeats 148's pair and returns constants[270].
         case 150:
            this.countTotal = constants[0];
            this.cutUnit = constants[139];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[270];
         // Width 151 closes the constants[73], constants[139] group and returns constants[271].
         case 151:
            this.countTotal = constants[73];
            this.cutUnit = constants[139];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[271];
         // Width 152 is the last of the constants[3], constants[139] group and returns
         // constants[272].
         case 152:
            this.countTotal = constants[3];
            this.cutUnit = constants[139];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[272];
         // Width 153 goes back to the common constants[0], constants[72] pair and returns
         // constants[273].
         case 153:
            this.countTotal = constants[0];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[273];
         // Width 158 alone starts from constants[73], constants[72]. In the stopsA table its pair
         // is constants[139], constants[10].
         case 158:
            this.countTotal = constants[73];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[274];
         // Width 159 uses constants[0], constants[72] and returns constants[275].
         case 159:
            this.countTotal = constants[0];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[275];
         // Width 160 alone uses constants[13], constants[73]. As with 139 and default, terrain
         // constants[58] takes countTotal to exactly zero, while cutUnit becomes constants[73] +
         // constants[3].
         case 160:
            this.countTotal = constants[13];
            this.cutUnit = constants[73];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[276];
         // Widths 161, 179 and 182 share constants[15], constants[72]; this one returns
         // constants[277].
         case 161:
            this.countTotal = constants[15];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[277];
         // Width 162 alone starts countTotal from constants[74], the index that 139, 210 and
         // default use for cutUnit, and returns constants[278].
         case 162:
            this.countTotal = constants[74];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[278];
         // Width 163 alone uses constants[72], constants[73] and returns constants[279].
         case 163:
            this.countTotal = constants[72];
            this.cutUnit = constants[73];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[279];
         // Width 179 repeats 161's pair and returns constants[280].
         case 179:
            this.countTotal = constants[15];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[280];
         // Width 182 repeats 161's pair and returns constants[281].
         case 182:
            this.countTotal = constants[15];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[281];
         // Width 185 alone starts countTotal from constants[139]. With terrain constants[47] the
         // pair becomes constants[139] - constants[19] and constants[72] - constants[3], and the
         // result is constants[282].
         case 185:
            this.countTotal = constants[139];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[282];
         // Width 188 uses constants[0], constants[72] and returns constants[283].
         case 188:
            this.countTotal = constants[0];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[283];
         // Width 205 uses constants[0], constants[72] and returns constants[284].
         case 205:
            this.countTotal = constants[0];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[284];
         // Width 210 alone uses constants[0], constants[74] and returns constants[285].
         case 210:
            this.countTotal = constants[0];
            this.cutUnit = constants[74];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[285];
         // Width 211 shares constants[10], constants[72] with 113 and 125 and returns
         // constants[286].
         case 211:
            this.countTotal = constants[10];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[286];
         // Width 212 sets both fields from constants[73] before the terrain step. With terrain
         // constants[58] they diverge to constants[73] - constants[13] and constants[73] +
         // constants[3].
         case 212:
            this.countTotal = constants[73];
            this.cutUnit = constants[73];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[287];
         // Width 213 uses constants[0], constants[72] and returns constants[288].
         case 213:
            this.countTotal = constants[0];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[288];
         // Width 214 shares constants[3], constants[72] with 146 and gives the highest result
         // index, constants[289].
         case 214:
            this.countTotal = constants[3];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[289];
         // Any width not listed that passed the World.children index lands here with
         // constants[13], constants[74] and returns constants[80], like width 2. With terrain
         // constants[58], countTotal becomes constants[13] - constants[13], which is always zero.
         default:
            this.countTotal = constants[13];
            this.cutUnit = constants[74];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[80];
         }
      } else if(!this.flipped2) {
         GraphNode entry;
         GraphNode node;
         // The short-circuit && skips the terrain key when no width node exists. Either kind of
         // miss goes to the switch below, which reads the terrain anyway, so the equipment slot
         // must still be valid.
         if((node = (GraphNode)GraphNode.stopsA.a(String.valueOf(this.width))) != null && (entry = (GraphNode)node.children.a(String.valueOf(this.equipment[constants[4]].descriptor.terrain))) != null) {
            this.countTotal = entry.posX;
            this.cutUnit = entry.posY;
            // As in the other branches, a board at this width wins over the node's weight, with
            // markByte choosing the cell.
            if(board != null) {
               return board.cells[this.markByte].value;
            } else {
               return node.weight;
            }
         } else {
            // Fallback for the stopsA branch: same widths and the same result index per width as
            // the other tables, but different base pairs. Most widths share constants[73],
            // constants[10] or constants[10], constants[73] here, where the other tables lean on
            // constants[0], constants[72] and constants[3], constants[139].
            switch(this.width) {
            // Width 2 takes the same pair as default, constants[10], constants[72], so the two
            // give identical fields and both return constants[80]. With terrain constants[58],
            // countTotal stays constants[10] and cutUnit becomes constants[72] + constants[3].
            case 2:
               this.countTotal = constants[10];
               this.cutUnit = constants[72];
               // Terrain constants[46] or constants[77] again skips any change. Unlike the other
               // tables, terrain constants[58] here moves only cutUnit, by +constants[3], and
               // constants[47] lowers countTotal by constants[2] instead of constants[19]. Every
               // case in this switch repeats these steps.
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[80];
            // Width 11 starts from constants[73], constants[10], shared with 26, 27, 28, 137, 138,
            // 153, 159, 188 and 205. The result constants[250] matches width 11 in the other
            // branches.
            case 11:
               this.countTotal = constants[73];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[250];
            // Width 23 heads the constants[10], constants[73] group with 24, 112, 124, 125, 126
            // and 152. With terrain constants[47], countTotal = constants[10] - constants[2] and
            // cutUnit = constants[73] - constants[3], and the result is constants[251].
            case 23:
               this.countTotal = constants[10];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[251];
            // Width 24 repeats 23's pair and returns constants[252].
            case 24:
               this.countTotal = constants[10];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[252];
            // Widths 25 and 140 share constants[3], constants[73] here; this one returns
            // constants[253].
            case 25:
               this.countTotal = constants[3];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[253];
            // Width 26 uses constants[73], constants[10] and returns constants[254].
            case 26:
               this.countTotal = constants[73];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[254];
            // Width 27 matches 26 apart from returning constants[255].
            case 27:
               this.countTotal = constants[73];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[255];
            // Width 28 matches 26 apart from returning constants[256].
            case 28:
               this.countTotal = constants[73];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[256];
            // Width 112 uses constants[10], constants[73] and returns constants[257].
            case 112:
               this.countTotal = constants[10];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[257];
            // Width 113 shares constants[72], constants[10] with 211. As in every branch, it
            // returns constants[46] rather than an index in the 250–289 run.
            case 113:
               this.countTotal = constants[72];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[46];
            // Width 124 uses constants[10], constants[73] and returns constants[258].
            case 124:
               this.countTotal = constants[10];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[258];
            // Width 125 joins the constants[10], constants[73] group here, unlike the other two
            // tables where it pairs with 113 and 211. It returns constants[259].
            case 125:
               this.countTotal = constants[10];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[259];
            // Width 126 uses constants[10], constants[73] and returns constants[260].
            case 126:
               this.countTotal = constants[10];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[260];
            // Width 127 alone uses constants[72], constants[73], parting from 126. With terrain
            // constants[58] only cutUnit moves, to constants[73] + constants[3].
            case 127:
               this.countTotal = constants[72];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[261];
            // Width 137 uses constants[73], constants[10] and returns constants[262].
            case 137:
               this.countTotal = constants[73];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[262];
            // Width 138 matches 137 apart from returning constants[263].
            case 138:
               this.countTotal = constants[73];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[263];
            // Width 139 alone uses constants[0], constants[72], the pair most widths take in the
            // other two tables, and returns constants[264].
            case 139:
               this.countTotal = constants[0];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[264];
            // Width 140 shares constants[3], constants[73] with 25 and returns constants[265].
            case 140:
               this.countTotal = constants[3];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[265];
            // Widths 146 and 214 start both fields from constants[10]. Terrain constants[47] makes
            // them constants[10] - constants[2] and constants[10] - constants[3].
            case 146:
               this.countTotal = constants[10];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[266];
            // Widths 147, 149 and 151 share constants[139], constants[73]; this one returns
            // constants[267].
            case 147:
               this.countTotal = constants[139];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[267];
            // Widths 148 and 150 set both fields from constants[73]; this one returns
            // constants[268].
            case 148:
               this.countTotal = constants[73];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[268];
            // Width 149 repeats 147's pair and returns constants[269].
            case 149:
               this.countTotal = constants[139];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[269];
            // Width 150 repeats 148's pair and returns constants[270].
            case 150:
               this.countTotal = constants[73];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[270];
            // Width 151 repeats 147's pair and returns constants[271].
            case 151:
               this.countTotal = constants[139];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[271];
            // Width 152 uses constants[10], constants[73] and returns constants[272].
            case 152:
               this.countTotal = constants[10];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[272];
            // Width 153 uses constants[73], constants[10] and returns constants[273].
            case 153:
               this.countTotal = constants[73];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[273];
            // Width 158 alone uses constants[139], constants[10] and returns constants[274].
            case 158:
               this.countTotal = constants[139];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[274];
            // Width 159 uses constants[73], constants[10] and returns constants[275].
            case 159:
               this.countTotal = constants[73];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[275];
            // Width 160 starts both fields from constants[0], the same value the method assigns on
            // entry. With terrain other than constants[58] or constants[47], the fields end equal
            // to their entry values. It returns constants[276].
            case 160:
               this.countTotal = constants[0];
               this.cutUnit = constants[0];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[276];
            // Widths 161, 179 and 182 share constants[3], constants[10]; this one returns
            // constants[277].
            case 161:
               this.countTotal = constants[3];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[277];
            // Width 162 alone starts countTotal from constants[140], an index no other case reads,
            // and returns constants[278].
            case 162:
               this.countTotal = constants[140];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[278];
            // Width 163 alone uses constants[74], constants[0]. With terrain constants[58],
            // cutUnit becomes constants[0] + constants[3], and the result is constants[279].
            case 163:
               this.countTotal = constants[74];
               this.cutUnit = constants[0];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[279];
            // Width 179 repeats 161's pair and returns constants[280].
            case 179:
               this.countTotal = constants[3];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[280];
            // Width 182 repeats 161's pair and returns constants[281].
            case 182:
               this.countTotal = constants[3];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[281];
            // Width 185 alone starts countTotal from constants[197], an index read nowhere else in
            // this method, and returns constants[282].
            case 185:
               this.countTotal = constants[197];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[282];
            // Width 188 uses constants[73], constants[10] and returns constants[283].
            case 188:
               this.countTotal = constants[73];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[283];
            // Width 205 uses constants[73], constants[10] and returns constants[284].
            case 205:
               this.countTotal = constants[73];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[284];
            // Width 210 alone uses constants[73], constants[72] and returns constants[285].
            case 210:
               this.countTotal = constants[73];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[285];
            // Width 211 shares constants[72], constants[10] with 113 and returns constants[286].
            case 211:
               this.countTotal = constants[72];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[286];
            // Width 212 alone uses constants[139], constants[0] and returns constants[287].
            case 212:
               this.countTotal = constants[139];
               this.cutUnit = constants[0];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[287];
            // Width 213 stands alone here with constants[0], constants[10], while in the other two
            // tables it shares a pair with 11, 26 and the rest of that group. It returns
            // constants[288].
            case 213:
               this.countTotal = constants[0];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[288];
            // Width 214 repeats 146's pair, with both fields from constants[10], and returns
            // constants[289].
            case 214:
               this.countTotal = constants[10];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[289];
            // Unlisted widths get constants[10], constants[72], the same as width 2, and return
            // constants[80]. With terrain constants[47], countTotal = constants[10] - constants[2]
            // and cutUnit = constants[72] - constants[3].
            default:
               this.countTotal = constants[10];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[80];
            }
         }
      } else {
         // Reached when kind differs from constants[15] and flipped2 is true. routesB supplies the
         // node, and the fallback below repeats the stopsC table's pairs, results and terrain
         // steps for every width except 2.
         GraphNode entry;
         GraphNode node;
         // Same two-key test as the stopsA branch: a missing width node skips the terrain key, and
         // any miss drops into the switch, which still reads the terrain.
         if((node = (GraphNode)GraphNode.routesB.a(String.valueOf(this.width))) != null && (entry = (GraphNode)node.children.a(String.valueOf(this.equipment[constants[4]].descriptor.terrain))) != null) {
            this.countTotal = entry.posX;
            this.cutUnit = entry.posY;
            // A board at this width again wins over the node's weight, with markByte as the cell
            // index.
            if(board != null) {
               return board.cells[this.markByte].value;
            } else {
               return node.weight;
            }
         } else {
            // Fallback for the routesB branch. A width other than 2 gives exactly the fields and
            // result it would give in the stopsC table, so an edit to one of those tables must be
            // mirrored in the other to keep them aligned.
            switch(this.width) {
            // Width 2 drops the stopsC table's constants[0], constants[72] and takes default's
            // constants[13], constants[74]. It is the only width whose pair differs between the
            // routesB and stopsC tables, and it still returns constants[80].
            case 2:
               this.countTotal = constants[13];
               this.cutUnit = constants[74];
               // Same guard and steps as the stopsC table: -constants[13] and +constants[3] for
               // constants[58], -constants[19] and -constants[3] for constants[47]. With terrain
               // constants[58], width 2 here ends with countTotal at zero.
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[80];
            // Matches width 11 in the stopsC table: constants[0], constants[72], result
            // constants[250].
            case 11:
               this.countTotal = constants[0];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[250];
            // Matches width 23 in the stopsC table: constants[3], constants[139], result
            // constants[251].
            case 23:
               this.countTotal = constants[3];
               this.cutUnit = constants[139];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[251];
            // Matches width 24 in the stopsC table: constants[3], constants[139], result
            // constants[252].
            case 24:
               this.countTotal = constants[3];
               this.cutUnit = constants[139];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[252];
            // Matches width 25 in the stopsC table: constants[15], constants[139], result
            // constants[253].
            case 25:
               this.countTotal = constants[15];
               this.cutUnit = constants[139];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[253];
            // Matches width 26 in the stopsC table: constants[0], constants[72], result
            // constants[254].
            case 26:
               this.countTotal = constants[0];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[254];
            // Matches width 27 in the stopsC table: constants[0], constants[72], result
            // constants[255].
            case 27:
               this.countTotal = constants[0];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[255];
            // Matches width 28 in the stopsC table: constants[0], constants[72], result
            // constants[256].
            case 28:
               this.countTotal = constants[0];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[256];
            // Matches width 112 in the stopsC table: constants[3], constants[139], result
            // constants[257].
            case 112:
               this.countTotal = constants[3];
               this.cutUnit = constants[139];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[257];
            // Matches width 113 in the stopsC table, including the result constants[46] that lies
            // outside the 250–289 run.
            case 113:
               this.countTotal = constants[10];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[46];
            // Matches width 124 in the stopsC table: constants[3], constants[139], result
            // constants[258].
            case 124:
               this.countTotal = constants[3];
               this.cutUnit = constants[139];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[258];
            // Matches width 125 in the stopsC table: constants[10], constants[72], result
            // constants[259].
            case 125:
               this.countTotal = constants[10];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[259];
            // Matches width 126 in the stopsC table: constants[10], constants[139], result
            // constants[260].
            case 126:
               this.countTotal = constants[10];
               this.cutUnit = constants[139];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[260];
            // Matches width 127 in the stopsC table: constants[10], constants[139], result
            // constants[261].
            case 127:
               this.countTotal = constants[10];
               this.cutUnit = constants[139];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[261];
            // Matches width 137 in the stopsC table: constants[0], constants[72], result
            // constants[262].
            case 137:
               this.countTotal = constants[0];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[262];
            // Matches width 138 in the stopsC table: constants[0], constants[72], result
            // constants[263].
            case 138:
               this.countTotal = constants[0];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[263];
            // Matches width 139 in the stopsC table: default's pair constants[13], constants[74],
            // but result constants[264].
            case 139:
               this.countTotal = constants[13];
               this.cutUnit = constants[74];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[264];
            // Matches width 140 in the stopsC table: constants[15], constants[139], result
            // constants[265].
            case 140:
               this.countTotal = constants[15];
               this.cutUnit = constants[139];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[265];
            // Matches width 146 in the stopsC table: constants[3], constants[72], result
            // constants[266].
            case 146:
               this.countTotal = constants[3];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[266];
            // Matches width 147 in the stopsC table: constants[73], constants[139], result
            // constants[267].
            case 147:
               this.countTotal = constants[73];
               this.cutUnit = constants[139];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[267];
            // Matches width 148 in the stopsC table: constants[0], constants[139], result
            // constants[268].
            case 148:
               this.countTotal = constants[0];
               this.cutUnit = constants[139];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[268];
            // Matches width 149 in the stopsC table: constants[73], constants[139], result
            // constants[269].
            case 149:
               this.countTotal = constants[73];
               this.cutUnit = constants[139];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[269];
            // Matches width 150 in the stopsC table: constants[0], constants[139], result
            // constants[270].
            case 150:
               this.countTotal = constants[0];
               this.cutUnit = constants[139];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[270];
            // Matches width 151 in the stopsC table: constants[73], constants[139], result
            // constants[271].
            case 151:
               this.countTotal = constants[73];
               this.cutUnit = constants[139];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[271];
            // Matches width 152 in the stopsC table: constants[3], constants[139], result
            // constants[272].
            case 152:
               this.countTotal = constants[3];
               this.cutUnit = constants[139];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[272];
            // Matches width 153 in the stopsC table: constants[0], constants[72], result
            // constants[273].
            case 153:
               this.countTotal = constants[0];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[273];
            // Matches width 158 in the stopsC table: constants[73], constants[72], result
            // constants[274].
            case 158:
               this.countTotal = constants[73];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[274];
            // Matches width 159 in the stopsC table: constants[0], constants[72], result
            // constants[275].
            case 159:
               this.countTotal = constants[0];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[275];
            // Matches width 160 in the stopsC table: constants[13], constants[73], so terrain
            // constants[58] again zeroes countTotal.
            case 160:
               this.countTotal = constants[13];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[276];
            // Matches width 161 in the stopsC table: constants[15], constants[72], result
            // constants[277].
            case 161:
               this.countTotal = constants[15];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[277];
            // Matches width 162 in the stopsC table: constants[74], constants[72], result
            // constants[278].
            case 162:
               this.countTotal = constants[74];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[278];
            // Matches width 163 in the stopsC table: constants[72], constants[73], result
            // constants[279].
            case 163:
               this.countTotal = constants[72];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[279];
            // Matches width 179 in the stopsC table: constants[15], constants[72], result
            // constants[280].
            case 179:
               this.countTotal = constants[15];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[280];
            // Matches width 182 in the stopsC table: constants[15], constants[72], result
            // constants[281].
            case 182:
               this.countTotal = constants[15];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[281];
            // Matches width 185 in the stopsC table: constants[139], constants[72], result
            // constants[282].
            case 185:
               this.countTotal = constants[139];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[282];
            // Matches width 188 in the stopsC table: constants[0], constants[72], result
            // constants[283].
            case 188:
               this.countTotal = constants[0];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[283];
            // Matches width 205 in the stopsC table: constants[0], constants[72], result
            // constants[284].
            case 205:
               this.countTotal = constants[0];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[284];
            // Matches width 210 in the stopsC table: constants[0], constants[74], result
            // constants[285].
            case 210:
               this.countTotal = constants[0];
               this.cutUnit = constants[74];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[285];
            // Matches width 211 in the stopsC table: constants[10], constants[72], result
            // constants[286].
            case 211:
               this.countTotal = constants[10];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[286];
            // Matches width 212 in the stopsC table: both fields from constants[73], result
            // constants[287].
            case 212:
               this.countTotal = constants[73];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[287];
            // Matches width 213 in the stopsC table: constants[0], constants[72], result
            // constants[288].
            case 213:
               this.countTotal = constants[0];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[288];
            // Matches width 214 in the stopsC table: constants[3], constants[72], result
            // constants[289].
            case 214:
               this.countTotal = constants[3];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[289];
            // Unlisted widths get constants[13], constants[74] and return constants[80], as in the
            // stopsC table. Width 2 now lands on the same pair and result, so widths 2 and default
            // give identical fields here.
            default:
               this.countTotal = constants[13];
               this.cutUnit = constants[74];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[80];
            }
         }
      }
   }

}
