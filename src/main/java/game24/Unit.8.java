package game24;

/**
 * A unit with drawing state. resolveFrame both returns a frame and overwrites frameOffset and
 * bottomOffset on every return path, so the offsets it leaves belong to the frame it returned.
 */
public class Unit extends Entity {

   /**
    * This value is the index into World.unitFrames, the decimal key for the town, village and city
    * tables, and the switch key in resolveFrame. A value with no table hit and no case gets the
    * default offsets and the frame constants[80].
    */
   public  short    attackRange2;
   public  int      health;
   /**
    * resolveFrame compares this with constants[15]. An equal value selects the town table and
    * switch, ahead of flipped.
    */
   public  int      state;

   private  int     baseIndex;
   private  int     frameOffset;
   private  int     bottomOffset;
   private  short   intelligence;
   /**
    * When state does not select the town mode, false selects the village table and switch and true
    * selects the city table and switch.
    */
   private  boolean flipped;
   /**
    * Used only on a table hit, as the index into baseFrame.cells.
    */
   private  byte    order;

   /**
    * resolveFrame reads element constants[4] of this array and its bullets on every return path.
    * That element and its bullets must be non-null or the call throws. The direction is read again
    * for each comparison, with no call between the reads, so on one thread every comparison sees
    * the same value.
    */
   public   Unit2[] backSprites;

   private static int    sentinel;
   /**
    * resolveFrame indexes this array up to 289, so it needs at least 290 entries before the first
    * call. Several entries play more than one role there. constants[15] is the state value that
    * selects the town mode and also a base frameOffset. constants[46] is an excluded direction and
    * also the frame of type 113. constants[3] and constants[13] are base offsets and also
    * direction shifts. constants[0] is the starting value of both offsets and a base offset.
    * Changing one of these entries changes every role it plays.
    */
   private static int[]  constants;


   // Picks the frame for this unit's type and sets the draw offsets; a matching entry in the
   // lookup table for the current mode overrides the built-in per-type values.
   private int resolveFrame() {
      if (sentinel != sentinel) {
         int i = sentinel;
      }
      // Every path that returns sets both offsets again. This value remains only if a later step
      // throws before the offsets are reassigned, for example an attackRange2 outside
      // World.unitFrames or a missing backSprites entry.
      frameOffset = bottomOffset = constants[0];
      // This is read before the mode is known and used only on a table hit. An attackRange2 that
      // is negative or not below the array length throws here in every mode, even for a type the
      // switch below would have handled.
      Frame4 baseFrame = World.unitFrames[attackRange2];

      // The state test comes before flipped. A unit whose state equals constants[15] always takes
      // the town table and switch, whatever flipped holds.
      if (state == constants[15]) {
         CacheEntry entry;
         CacheEntry child;

         // The table only wins when both lookup levels hit. The outer key is attackRange2 in
         // decimal (23 becomes "23"). The inner key is the direction of
         // backSprites[constants[4]].bullets, also in decimal. A type with a table entry but no
         // child for the current direction falls through to the built-in switch below. On a hit,
         // posX and posY are used as they are and the switch's per-direction shifts are never
         // added, because the child is already chosen per direction.
         if ((entry = (CacheEntry) CacheEntry.townTable.get(String.valueOf(attackRange2))) != null &&
             (child = (CacheEntry) entry.children.get(String.valueOf(backSprites[constants[4]].bullets.direction))) != null) {
            frameOffset = child.posX;
            bottomOffset = child.posY;
            if (baseFrame != null) {
               // On a table hit the cell body from World.unitFrames takes precedence over the
               // table's own level. order must be a valid index into baseFrame.cells; since it is
               // a byte it may be negative, and a negative order throws here after the offsets are
               // already set from the child.
               return baseFrame.cells[order].body;
            }
            // This line is reached only when World.unitFrames holds null for this type. The
            // table's level then serves as the frame.
            return entry.level;
         }

         // The frame each type returns is the same in all three switches: type 11 always gives
         // constants[250] and type 214 always constants[289]. Only the base offsets, and in the
         // village switch the direction shifts, depend on the mode. The returned frames run one
         // index per case from constants[250] to constants[289], so 40 cases use 40 consecutive
         // entries. Type 2 and type 113 sit outside that run.
         switch (attackRange2) {
            case 2:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[72];

               // The excluded directions are tested first. A direction equal to constants[46] or
               // constants[77] therefore keeps the base offsets even if it also equals
               // constants[58] or constants[47]. A direction matching none of the four also keeps
               // the base offsets.
               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               // Type 2 returns constants[80], the same frame as the default for unlisted types.
               // In this mode only its base offsets (constants[0], constants[72]) set it apart
               // from the default (constants[13], constants[74]).
               return constants[80];

            // Each case ends in its own return. A case without one would run into the next case,
            // whose assignments overwrite both offsets, and the method would return that next
            // type's frame.
            case 11:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[250];

            case 23:
               // Example: type 23 facing constants[47] ends with frameOffset = constants[3] -
               // constants[19] and bottomOffset = constants[139] - constants[3], and returns
               // constants[251].
               frameOffset = constants[3];                    // fixed base offsets
               bottomOffset = constants[139];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[251];

            case 24:
               frameOffset = constants[3];                    // fixed base offsets
               bottomOffset = constants[139];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[252];

            case 25:
               // constants[15] is also the value state is compared with to enter this mode. Types
               // 140, 161, 179 and 182 use it as their base frameOffset too, so they move along
               // with any change to the mode test value.
               frameOffset = constants[15];                   // fixed base offsets
               bottomOffset = constants[139];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[253];

            case 26:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[254];

            case 27:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[255];

            case 28:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[256];

            case 112:
               frameOffset = constants[3];                    // fixed base offsets
               bottomOffset = constants[139];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[257];

            case 113:
               frameOffset = constants[10];                   // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               // Type 113 returns constants[46], the same entry the direction test just above
               // treats as an excluded direction. Changing that entry changes both this frame and
               // which direction keeps the base offsets. The village and city switches do the same
               // for type 113.
               return constants[46];

            case 124:
               frameOffset = constants[3];                    // fixed base offsets
               bottomOffset = constants[139];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[258];

            case 125:
               frameOffset = constants[10];                   // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[259];

            case 126:
               frameOffset = constants[10];                   // fixed base offsets
               bottomOffset = constants[139];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[260];

            case 127:
               frameOffset = constants[10];                   // fixed base offsets
               bottomOffset = constants[139];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[261];

            case 137:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[262];

            case 138:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[263];

            case 139:
               // The base frameOffset equals the shift for the constants[58] direction. That
               // direction therefore leaves frameOffset at exactly 0 (constants[13] -
               // constants[13]) and bottomOffset at constants[74] + constants[3].
               frameOffset = constants[13];                   // fixed base offsets
               bottomOffset = constants[74];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[264];

            case 140:
               frameOffset = constants[15];                   // fixed base offsets
               bottomOffset = constants[139];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[265];

            case 146:
               frameOffset = constants[3];                    // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[266];

            case 147:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[139];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[267];

            case 148:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[139];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[268];

            case 149:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[139];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[269];

            case 150:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[139];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[270];

            case 151:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[139];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[271];

            case 152:
               frameOffset = constants[3];                    // fixed base offsets
               bottomOffset = constants[139];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[272];

            case 153:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[273];

            case 158:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[274];

            case 159:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[275];

            case 160:
               // This has the same frameOffset base as type 139, so the constants[58] direction
               // also gives frameOffset 0 here. bottomOffset becomes constants[73] + constants[3].
               frameOffset = constants[13];                   // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[276];

            case 161:
               frameOffset = constants[15];                   // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[277];

            case 162:
               frameOffset = constants[74];                   // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[278];

            case 163:
               frameOffset = constants[72];                   // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[279];

            case 179:
               frameOffset = constants[15];                   // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[280];

            case 182:
               frameOffset = constants[15];                   // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[281];

            case 185:
               frameOffset = constants[139];                  // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[282];

            case 188:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[283];

            case 205:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[284];

            case 210:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[74];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[285];

            case 211:
               frameOffset = constants[10];                   // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[286];

            case 212:
               frameOffset = constants[73];                   // fixed base offsets
               // Both base offsets use the same entry, constants[73]. After a constants[47] shift
               // they differ by constants[19] - constants[3] in favour of bottomOffset.
               bottomOffset = constants[73];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[287];

            case 213:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[288];

            case 214:
               frameOffset = constants[3];                    // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[289];

         }

         // Default offsets for any other type
         frameOffset = constants[13];
         bottomOffset = constants[74];
         // The default base frameOffset and the constants[58] shift are both constants[13], so
         // that direction ends with frameOffset 0. With constants[47] it ends at constants[13] -
         // constants[19], and bottomOffset at constants[74] - constants[3].
         if (backSprites[constants[4]].bullets.direction != constants[46] &&
             backSprites[constants[4]].bullets.direction != constants[77]) {
            if (backSprites[constants[4]].bullets.direction == constants[58]) {
               frameOffset -= constants[13];
               bottomOffset += constants[3];
            } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
               frameOffset -= constants[19];
               bottomOffset -= constants[3];
            }
         }
         return constants[80];
      }

      // This is reached only when state differs from constants[15]. A unit that is not flipped
      // uses the village table and switch.
      if (!flipped) {
         CacheEntry entry;
         CacheEntry child;

         // This is the same two-level lookup as the town table, against the village table. A hit
         // skips the village-specific direction shifts below.
         if ((entry = (CacheEntry) CacheEntry.villageTable.get(String.valueOf(attackRange2))) != null &&
             (child = (CacheEntry) entry.children.get(String.valueOf(backSprites[constants[4]].bullets.direction))) != null) {
            frameOffset = child.posX;
            bottomOffset = child.posY;
            if (baseFrame != null) {
               return baseFrame.cells[order].body;
            }
            return entry.level;
         }

         // Direction shifts in this switch differ from the town and city switches. For the
         // constants[58] direction only bottomOffset moves, by adding constants[3], and
         // frameOffset stays at its base. For the constants[47] direction frameOffset loses
         // constants[2], not constants[19]. The base offsets also differ per type from the other
         // two modes.
         switch (attackRange2) {

            case 2:
               frameOffset = constants[10];                   // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               // The offsets and frame here equal the village default below (constants[10],
               // constants[72], constants[80]). Type 2 therefore resolves the same as an unlisted
               // type in this mode.
               return constants[80];

            case 11:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[250];

            case 23:
               // Example: type 23 facing constants[58] keeps frameOffset at constants[10] and ends
               // with bottomOffset = constants[73] + constants[3]. Facing constants[47] it ends at
               // constants[10] - constants[2] and constants[73] - constants[3].
               frameOffset = constants[10];                   // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[251];

            case 24:
               frameOffset = constants[10];                   // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[252];

            case 25:
               frameOffset = constants[3];                    // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[253];

            case 26:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[254];

            case 27:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[255];

            case 28:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[256];

            case 112:
               frameOffset = constants[10];                   // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[257];

            case 113:
               frameOffset = constants[72];                   // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               // As in the town switch, type 113 returns constants[46], the entry the direction
               // test above excludes.
               return constants[46];

            case 124:
               frameOffset = constants[10];                   // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[258];

            case 125:
               frameOffset = constants[10];                   // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[259];

            case 126:
               frameOffset = constants[10];                   // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[260];

            case 127:
               frameOffset = constants[72];                   // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[261];

            case 137:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[262];

            case 138:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[263];

            case 139:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[264];

            case 140:
               frameOffset = constants[3];                    // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[265];

            case 146:
               frameOffset = constants[10];                   // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[266];

            case 147:
               frameOffset = constants[139];                  // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[267];

            case 148:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[268];

            case 149:
               frameOffset = constants[139];                  // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[269];

            case 150:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[270];

            case 151:
               frameOffset = constants[139];                  // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[271];

            case 152:
               frameOffset = constants[10];                   // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[272];

            case 153:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[273];

            case 158:
               frameOffset = constants[139];                  // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[274];

            case 159:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[275];

            case 160:
               // Both base offsets equal the starting value set at the top of the method
               // (constants[0]). Only the direction shifts move them for this type.
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[0];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[276];

            case 161:
               frameOffset = constants[3];                    // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[277];

            case 162:
               frameOffset = constants[140];                  // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[278];

            case 163:
               frameOffset = constants[74];                   // fixed base offsets
               bottomOffset = constants[0];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[279];

            case 179:
               frameOffset = constants[3];                    // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[280];

            case 182:
               frameOffset = constants[3];                    // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[281];

            case 185:
               frameOffset = constants[197];                  // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[282];

            case 188:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[283];

            case 205:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[284];

            case 210:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[285];

            case 211:
               frameOffset = constants[72];                   // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[286];

            case 212:
               frameOffset = constants[139];                  // fixed base offsets
               bottomOffset = constants[0];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[287];

            case 213:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[288];

            case 214:
               frameOffset = constants[10];                   // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
                  if (backSprites[constants[4]].bullets.direction == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[289];

         }

         // Default offsets for any other type
         frameOffset = constants[10];
         bottomOffset = constants[72];
         // This uses the village shifts: no frameOffset change for constants[58], and constants[2]
         // rather than constants[19] for constants[47].
         if (backSprites[constants[4]].bullets.direction != constants[46] &&
             backSprites[constants[4]].bullets.direction != constants[77]) {
            if (backSprites[constants[4]].bullets.direction == constants[58]) {
               bottomOffset += constants[3];
            } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
               frameOffset -= constants[2];
               bottomOffset -= constants[3];
            }
         }
         return constants[80];
      }

      // This is reached only when state differs from constants[15] and flipped is true. Such a
      // unit uses the city table and switch.
      CacheEntry entry;
      CacheEntry child;

      // This is the same two-level lookup against the city table. A partial hit, with the type
      // found but no child for the direction, falls through to the switch below.
      if ((entry = (CacheEntry) CacheEntry.cityTable.get(String.valueOf(attackRange2))) != null &&
          (child = (CacheEntry) entry.children.get(String.valueOf(backSprites[constants[4]].bullets.direction))) != null) {
         frameOffset = child.posX;
         bottomOffset = child.posY;
         if (baseFrame != null) {
            return baseFrame.cells[order].body;
         }
         // This is the fallback frame when World.unitFrames holds null for this type.
         return entry.level;
      }

      // Apart from type 2, every case here has the same base offsets, direction shifts and
      // returned frame as the matching case in the town switch above, and the default below
      // matches the town default. A change meant for both modes has to be made in both switches.
      switch (attackRange2) {

         case 2:
            // The offsets and frame here equal the city default below, so type 2 resolves the same
            // as an unlisted type in this mode. With the constants[58] direction frameOffset comes
            // out 0. The town switch differs here: its type 2 starts from constants[0] and
            // constants[72].
            frameOffset = constants[13];                   // fixed base offsets
            bottomOffset = constants[74];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[80];

         case 11:
            frameOffset = constants[0];                    // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[250];

         case 23:
            frameOffset = constants[3];                    // fixed base offsets
            bottomOffset = constants[139];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[251];

         case 24:
            frameOffset = constants[3];                    // fixed base offsets
            bottomOffset = constants[139];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[252];

         case 25:
            // Example: type 25 facing constants[58] ends with frameOffset = constants[15] -
            // constants[13] and bottomOffset = constants[139] + constants[3], and returns
            // constants[253] as in the other modes.
            frameOffset = constants[15];                   // fixed base offsets
            bottomOffset = constants[139];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[253];

         case 26:
            frameOffset = constants[0];                    // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[254];

         case 27:
            frameOffset = constants[0];                    // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[255];

         case 28:
            frameOffset = constants[0];                    // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[256];

         case 112:
            frameOffset = constants[3];                    // fixed base offsets
            bottomOffset = constants[139];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[257];

         case 113:
            frameOffset = constants[10];                   // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            // Type 113 again returns constants[46], shared with the excluded direction in the test
            // above.
            return constants[46];

         case 124:
            frameOffset = constants[3];                    // fixed base offsets
            bottomOffset = constants[139];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[258];

         case 125:
            frameOffset = constants[10];                   // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[259];

         case 126:
            frameOffset = constants[10];                   // fixed base offsets
            bottomOffset = constants[139];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[260];

         case 127:
            frameOffset = constants[10];                   // fixed base offsets
            bottomOffset = constants[139];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[261];

         case 137:
            frameOffset = constants[0];                    // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[262];

         case 138:
            frameOffset = constants[0];                    // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[263];

         case 139:
            frameOffset = constants[13];                   // fixed base offsets
            bottomOffset = constants[74];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[264];

         case 140:
            frameOffset = constants[15];                   // fixed base offsets
            bottomOffset = constants[139];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[265];

         case 146:
            frameOffset = constants[3];                    // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[266];

         case 147:
            frameOffset = constants[73];                   // fixed base offsets
            bottomOffset = constants[139];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[267];

         case 148:
            frameOffset = constants[0];                    // fixed base offsets
            bottomOffset = constants[139];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[268];

         case 149:
            frameOffset = constants[73];                   // fixed base offsets
            bottomOffset = constants[139];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[269];

         case 150:
            frameOffset = constants[0];                    // fixed base offsets
            bottomOffset = constants[139];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[270];

         case 151:
            frameOffset = constants[73];                   // fixed base offsets
            bottomOffset = constants[139];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[271];

         case 152:
            frameOffset = constants[3];                    // fixed base offsets
            bottomOffset = constants[139];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[272];

         case 153:
            frameOffset = constants[0];                    // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[273];

         case 158:
            frameOffset = constants[73];                   // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[274];

         case 159:
            frameOffset = constants[0];                    // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[275];

         case 160:
            frameOffset = constants[13];                   // fixed base offsets
            bottomOffset = constants[73];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[276];

         case 161:
            frameOffset = constants[15];                   // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[277];

         case 162:
            frameOffset = constants[74];                   // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[278];

         case 163:
            frameOffset = constants[72];                   // fixed base offsets
            bottomOffset = constants[73];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[279];

         case 179:
            frameOffset = constants[15];                   // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[280];

         case 182:
            frameOffset = constants[15];                   // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[281];

         case 185:
            frameOffset = constants[139];                  // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[282];

         case 188:
            frameOffset = constants[0];                    // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[283];

         case 205:
            frameOffset = constants[0];                    // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[284];

         case 210:
            frameOffset = constants[0];                    // fixed base offsets
            bottomOffset = constants[74];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[285];

         case 211:
            frameOffset = constants[10];                   // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[286];

         case 212:
            frameOffset = constants[73];                   // fixed base offsets
            bottomOffset = constants[73];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[287];

         case 213:
            frameOffset = constants[0];                    // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[288];

         case 214:
            frameOffset = constants[3];                    // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].bullets.direction != constants[46] && backSprites[constants[4]].bullets.direction != constants[77]) {
               if (backSprites[constants[4]].bullets.direction == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[289];

      }

      // Default offsets for any other type
      frameOffset = constants[13];
      bottomOffset = constants[74];
      // This default matches the town default: base constants[13] and constants[74], the same
      // shifts, and frame constants[80].
      if (backSprites[constants[4]].bullets.direction != constants[46] &&
          backSprites[constants[4]].bullets.direction != constants[77]) {
         if (backSprites[constants[4]].bullets.direction == constants[58]) {
            frameOffset -= constants[13];
            bottomOffset += constants[3];
         } else if (backSprites[constants[4]].bullets.direction == constants[47]) {
            frameOffset -= constants[19];
            bottomOffset -= constants[3];
         }
      }
      return constants[80];
   }

}
