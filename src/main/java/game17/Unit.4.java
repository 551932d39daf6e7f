/*
 * Advances one game unit by a single step. updateAi first checks the shared sprite tables to
 * decide whether the unit may run at all. It then drives a state machine held in state: the unit
 * falls or drifts, plays timed animations, closes on a target and strikes it, or returns home. A
 * strike either calls Welcome on the anchor player, spawns AnimatedEffect2 visuals, launches
 * HomingMissile shots, or acts on level. Every threshold, frame number and effect id comes from
 * the static constants table and the SpriteDef entry selected by type. A normal step ends with
 * finishUpdate, an optional removal from World.entityList with Task.enqueue, and then applyState.
 */
package game17;

/**
 * All static fields are shared by every Unit instance, so a change to animSets, constants or
 * lastTick affects all units at once. The facing2 initializer reads constants[0] while an instance
 * is being constructed. The constants array must therefore already be assigned before the first
 * Unit is created, or construction throws a NullPointerException from that field initializer.
 */
public final class Unit extends Entity {
      /**
       * Added to deadline in both time checks of state 2, so the timed animations there end only
       * once System.currentTimeMillis() reaches deadline + lastTick. Because the field is static,
       * changing it moves the end time of every unit's timed animation at once.
       */
      private static long lastTick;
      /**
       * Per-type sprite definitions, indexed by type. updateAi reads images, data, maskRows, count
       * and depth from the selected entry. A null entry, or an entry with null images, makes the
       * run flag take constants[1] before any other check.
       */
      public static SpriteDef[] animSets;
      public static ItemList defaults;
      /**
       * Shared table of tuning values. Every numeric threshold, frame number, state value, divisor
       * and effect id in updateAi is read from it by index. Editing one entry therefore changes
       * every branch that reads that index, including the state values that decide which switch
       * case runs on the next step.
       */
      private static int[] constants;
      private static int sentinel;
      /**
       * When non-null, this player's clock2 timer decides how speed changes in state 1.
       * Player.findPlayer() is used instead only while this field is null.
       */
      public static Player defaultTarget;

      /**
       * Halved by constants[18] and used as a horizontal offset from posX for the melee effects in
       * state 3. It is added when the anchor is to the right of posX and subtracted when the
       * anchor is at or left of posX.
       */
      public int expectedCount;
      /**
       * At or below zero, and with facing different from constants[2], this forces state to
       * constants[0] before the switch. Together with closed it also decides removal at the end of
       * a step. It is refilled from getAnimation().baseCount when state 1 finds the unit outside
       * the world bounds.
       */
      public int captureCount;
      /**
       * Cursor into the data array or a maskRows row of this type's SpriteDef. Wherever the code
       * steps it forward, it resets it to constants[1] once it reaches the end of the array being
       * read.
       */
      private int frameIndex;
      /**
       * Set to constants[1] by states 2, 4, 5 and 6 and by the out-of-bounds reset; updateAi never
       * reads it.
       */
      private int actionTick;
      /**
       * Multi-use counter. In states 1 and 6 it grows each step and is added to posY, acting as a
       * vertical velocity. In states 2 and 4 it counts steps toward a timeout. In state 3 it is a
       * phase flag: 0 runs the approach-and-strike branch and constants[0] runs the return-home
       * branch.
       */
      private int animState;

      /**
       * Cooldown in steps after a tile bounce in state 1. While it is positive no new tile check
       * is made, and it drops by constants[0] on each step.
       */
      private int animTimer;

      /**
       * In updateAi this feeds delays: facing % constants[43], % constants[12] or % constants[17]
       * lengthens the timeouts of states 2 and 4. A value other than constants[2], with no
       * captures left, forces state constants[0]. Java's % keeps the sign of the left operand, so
       * a negative facing shortens those timeouts instead of lengthening them.
       */
      public short facing;
      /**
       * State 3 runs its own approach logic only while this is negative; a zero or positive value
       * hands that state's step to updateDelayed.
       */
      private short soundId;
      /**
       * Passed to HomingMissile.launch by dead units in the ranged branch. At removal, a value
       * above zero also makes the unit be passed to Task.enqueue.
       */
      public short attackType;
      /**
       * Passed to HomingMissile.launch in place of attackType when a unit that is not dead makes a
       * ranged strike.
       */
      public short launcherKind;

      /**
       * Sprite frame picked on each step. For a unit that is not dead, a value at or past
       * images.length, or a null image at that index, makes the run flag take constants[1] on the
       * next step.
       */
      private int frame;
      /**
       * Divided by constants[18] to shift on y the unit-side effects spawned for offset
       * constants[68] and offset constants[64] in state 3.
       */
      public int frameCount;
      private int extraHeight;

      /**
       * Current state-machine step, dispatched by the switch in updateAi. The literal cases 1 to 9
       * have code; any other value skips straight to finishUpdate. applyState receives the value
       * left at the end of the step.
       */
      public int state;

      /**
       * Alternative aim point: when animIndex equals constants[0], state 3 aims at level.col and
       * level.row. On close contact it sets level.enabled; otherwise it fires a homing shot at
       * level instead of hitting a player.
       */
      private Target level;
      /**
       * State 3 runs its own logic only while both this and leader are null. If either is set, the
       * step goes to followTarget.
       */
      private Player target;
      public Player owner;
      /**
       * Player this unit strikes. With animIndex 0, state 3 reads its posX and posY without a null
       * check, so it must be set whenever that branch runs. If it is null at the start of a step,
       * three types are moved to state constants[8]. A pending hit delivered before the switch
       * clears it.
       */
      private Player anchor;
      /**
       * Selects the aim point in state 3. 0 aims at the anchor's position and constants[0] at
       * level's column and row. Any other value leaves the aim at constants[1] on both axes.
       */
      private int animIndex;
      /**
       * Checked with target: any non-null leader sends state 3 to followTarget.
       */
      private Unit leader;
      /**
       * Millisecond timestamp used in state 1. Types constants[13] and constants[14] stay in state
       * 1 until more than 1200 ms have passed since this value, then take state constants[1].
       */
      private long bitPosition;
      /**
       * Combined with lastTick, gives the earliest System.currentTimeMillis() value at which the
       * timed animations of state 2 may end.
       */
      private long deadline;

      /**
       * Current position. State 1 moves it by speed and animState. State 3 steps it toward the aim
       * point or back to homeX and homeY. State 6 drops it onto homeY.
       */
      public int posX;
      public int posY;
      /**
       * Rest point. The return phase of state 3 pulls the unit back here, and state 6 lands it
       * exactly on homeY. The approach ends as soon as posX leaves the band homeX ± depth.
       */
      public int homeX;
      public int homeY;

      /**
       * Horizontal velocity in state 1, changed on some frames according to a player's clock. In
       * state 3 it is reused as an approach-step counter: once it exceeds constants[54], the
       * strike fires even if the aim point was never reached.
       */
      private int speed;

      /**
       * Horizontal side, constants[0] or constants[2], recomputed after each approach step from
       * whether posX is left of the aim point. It shifts missile launch points and is passed as a
       * byte to one spawnMirrored call.
       */
      public int facing2 = Unit.constants[0];

      /**
       * A non-null value lets updateAi run the state machine even when this type's SpriteDef depth
       * is nonzero.
       */
      private ItemList actorDef;
      /**
       * Index into animSets and the value compared with many constants entries to choose frames
       * and behaviour. It must be a valid animSets index, or the first lookup throws.
       */
      public int type;

      /**
       * Passed unchanged, together with hitRange, to anchor.Welcome and to HomingMissile.launch on
       * each strike.
       */
      public int hitPower;
      public int hitRange;

      /**
       * When set and captureCount is at or below zero, updateAi removes the unit from
       * World.entityList at the end of the step.
       */
      private boolean closed;

      /**
       * When true at the start of a step and state is not constants[12], the hit is delivered to
       * the anchor through Welcome and anchor is cleared. Each strike path in state 3 also
       * reassigns it from constants[1].
       */
      public boolean attackPending;
      /**
       * Switches many paths. It decides which run check applies, which SpriteDef arrays drive
       * frames, whether a melee hit needs close range, and whether attackType or launcherKind goes
       * to HomingMissile. It is also passed to every Welcome and launch call.
       */
      public boolean dead;
      /**
       * While true, state 3 does not move the unit, either toward the aim point or back home.
       * State 1 sets it from constants[1] on every step.
       */
      public boolean paused;

      /**
       * Gate movement in state 3. Returning home needs both to be false, while the horizontal
       * approach step needs both to be true. State 1 sets both from constants[1] on each step.
       */
      public boolean alignedX;
      public boolean alignedY;
      /**
       * Set from constants[1] together with paused and the aligned flags in state 1; updateAi
       * never reads it.
       */
      public boolean visible;
      public boolean airborne;

      /**
       * Runs one step of the unit. The run flag is computed first. A unit that is not dead needs a
       * SpriteDef, its images array and a non-null image at frame. A dead unit needs only the
       * SpriteDef and images. In both cases, once those pass, the flag is constants[0] for a
       * nonzero state and constants[1] otherwise. Nothing else happens unless the flag is nonzero
       * and either actorDef is set or the SpriteDef depth is 0.
       */
      public final void updateAi() {
            if (sentinel != sentinel) {
                  int unusedSentinel = sentinel;
            }

            int run;
            // Each missing piece gives constants[1]: no SpriteDef, no images, frame past the
            // array, or a null image at frame. images is checked before images[frame] is read, so
            // the living branch cannot index a null array.
            if (animSets[this.type] == null) {
                  run = constants[1];
             } else if (animSets[this.type].images == null) {
                  run = constants[1];
             } else if (!dead) {
                  if (frame >= animSets[this.type].images.length) {
                        run = constants[1];
                   } else if (animSets[this.type].images[frame] == null) {
                        run = constants[1];
                   } else {
                        run = state != 0 ? constants[0] : constants[1];
                  }
             } else {
                  // A dead unit skips the frame checks, so a frame past the images array does not
                  // stop its step.
                  run = state != 0 ? constants[0] : constants[1];
            }

            if (run != 0) {
                  // Without an anchor, types constants[3], constants[4] and constants[5] are moved
                  // to state constants[8] before any state work runs. This happens before the
                  // switch, so the new state is the one dispatched in this same step.
                  if (anchor == null) {
                        if (this.type == constants[3]) {
                              state = constants[8];
                         } else if (this.type == constants[4]) {
                              state = constants[8];
                         } else if (this.type == constants[5]) {
                              state = constants[8];
                        }
                  }

                  // Without actorDef, only types whose SpriteDef depth is 0 are processed. Other
                  // types skip the whole step, including finishUpdate, the removal check and
                  // applyState.
                  if (actorDef != null || animSets[this.type].depth == 0) {
                        if (state != constants[12]) {
                              // A pending hit is delivered before any state work, then anchor is
                              // cleared so the same hit is not delivered on a later step. With no
                              // anchor, the flag is only reassigned from constants[1].
                              if (attackPending) {

                                    if (anchor != null) {
                                          anchor.Welcome(hitPower, hitRange, dead, getAnimation().offset);
                                          anchor = null;
                                    }
                                    attackPending = constants[1] != 0;
                              }
                        }
                        // Units with no captures left are pushed to state constants[0] unless
                        // facing equals constants[2]. This runs before the switch, so the case for
                        // that state executes in the same step.
                        if (captureCount <= 0 && facing != constants[2]) {
                              state = constants[0];
                        }

                        // The case labels are the literals 1 to 9, while the code assigns states
                        // from constants entries. Which case runs on the next step therefore
                        // depends on the values stored in that table.
                        switch(state) {
                              case 1:
                                    // Drifting or falling. The five flags are reassigned from
                                    // constants[1] on every step spent in this state.
                                    visible = constants[1] != 0;
                                    paused = constants[1] != 0;
                                    airborne = constants[1] != 0;
                                    alignedX = constants[1] != 0;
                                    alignedY = constants[1] != 0;

                                    // Types constants[13] and constants[14] only wait here. For
                                    // example, with bitPosition at 8900 and the clock at 10000,
                                    // the difference 1100 is not above 1200 and nothing changes.
                                    // At 10201 the difference is 1301, and the state becomes
                                    // constants[1].
                                    if (this.type == constants[13] || this.type == constants[14]) {
                                          if (System.currentTimeMillis() - this.bitPosition > 1200L) {
                                                state = constants[1];
                                          }
                                    } else {
                                          // animState acts as the vertical velocity: it gains
                                          // constants[0] each step and is then added to posY. The
                                          // change per step grows until a tile bounce or a reset
                                          // alters it.
                                          animState += constants[0];
                                          posY += animState;

                                          // The clock that drives speed belongs to defaultTarget
                                          // when it is set, otherwise to the player returned by
                                          // Player.findPlayer(). With a null clock2, or no such
                                          // player, speed is left unchanged.
                                          if (defaultTarget != null) {
                                                if (defaultTarget.clock2 != null) {
                                                      // Past constants[15] on the clock, every
                                                      // constants[16]-th frame adds constants[17] to a
                                                      // speed above constants[0] and subtracts it from a
                                                      // speed below constants[2]. Otherwise, every
                                                      // constants[18]-th frame subtracts constants[0]
                                                      // above and adds it below. A speed within those two
                                                      // limits is changed by neither branch.
                                                      if (defaultTarget.clock2.timer.elapsed > constants[15]) {
                                                            if (GameState.frameTime % constants[16] == 0) {
                                                                  if (speed > constants[0]) {
                                                                        speed += constants[17];
                                                                  } else if (speed < constants[2]) {
                                                                        speed -= constants[17];
                                                                  }
                                                            }
                                                      } else if (GameState.frameTime % constants[18] == 0) {
                                                            if (speed > constants[0]) {
                                                                  speed -= constants[0];
                                                            } else if (speed < constants[2]) {
                                                                  speed += constants[0];
                                                            }
                                                      }
                                                }
                                          } else if (Player.findPlayer() != null) {
                                                if (Player.findPlayer().clock2 != null) {
                                                      if (Player.findPlayer().clock2.timer.elapsed > constants[15]) {
                                                            if (GameState.frameTime % constants[16] == 0) {
                                                                  if (speed > constants[0]) {
                                                                        speed += constants[17];
                                                                  } else if (speed < constants[2]) {
                                                                        speed -= constants[17];
                                                                  }
                                                            }
                                                      } else if (GameState.frameTime % constants[18] == 0) {
                                                            if (speed > constants[0]) {
                                                                  speed -= constants[0];
                                                            } else if (speed < constants[2]) {
                                                                  speed += constants[0];
                                                            }
                                                      }
                                                }
                                          }

                                          // The horizontal move uses the speed value just adjusted
                                          // in this step.
                                          posX += speed;
                                          // Frame for state 1, chosen from type alone. Types that
                                          // none of these comparisons match get constants[43] when
                                          // dead and constants[18] otherwise.
                                          if (this.type == constants[19]) {
                                                frame = constants[44];
                                          } else if (this.type == constants[20]) {
                                                frame = constants[44];
                                          } else if (this.type == constants[3]) {
                                                frame = constants[46];
                                          } else if (this.type == constants[21]) {
                                                frame = constants[46];
                                          } else if (this.type == constants[6]) {
                                                frame = constants[46];
                                          } else if (this.type == constants[4]) {
                                                frame = constants[46];
                                          } else if (this.type == constants[22]) {
                                                frame = constants[46];
                                          } else if (this.type == constants[23]) {
                                                frame = constants[46];
                                          } else if (this.type == constants[24]) {
                                                frame = constants[45];
                                          } else if (this.type == constants[25]) {
                                                frame = constants[45];
                                          } else if (this.type == constants[26]) {
                                                frame = constants[45];
                                          } else if (this.type == constants[27]) {
                                                frame = constants[45];
                                          } else if (this.type == constants[28]) {
                                                frame = constants[45];
                                          } else if (this.type == constants[29]) {
                                                frame = constants[45];
                                          } else if (this.type == constants[30]) {
                                                frame = constants[45];
                                          } else if (this.type == constants[31]) {
                                                frame = constants[44];
                                          } else if (this.type == constants[32]) {
                                                frame = constants[44];
                                          } else if (this.type == constants[5]) {
                                                frame = constants[8];
                                          } else if (this.type == constants[33]) {
                                                frame = constants[12];
                                          } else if (this.type == constants[34]) {
                                                frame = constants[12];
                                          } else if (this.type == constants[35]) {
                                                frame = constants[12];
                                          } else if (this.type == constants[36]) {
                                                frame = constants[12];
                                          } else if (this.type == constants[37]) {
                                                frame = constants[12];
                                          } else if (this.type == constants[38]) {
                                                frame = constants[12];
                                          } else if (this.type == constants[39]) {
                                                frame = constants[12];
                                          } else if (this.type == constants[40]) {
                                                frame = constants[16];
                                          } else if (this.type == constants[41]) {
                                                frame = constants[17];
                                          } else if (this.type == constants[42]) {
                                                frame = constants[43];
                                          } else {
                                                frame = dead ? constants[43] : constants[18];
                                          }

                                          // left the world bounds: reset to the spawn state
                                          if (posY > World.boundsMaxY * constants[47] || posX < World.boundsMinX * constants[47] || posX > World.boundsMaxX * constants[47]) {
                                                // Only boundsMaxY is checked on the y axis, so a
                                                // small posY never triggers this reset; both x
                                                // limits are checked. The unit returns to position
                                                // constants[1] with velocity, speed and state
                                                // reassigned from constants[1], and captureCount
                                                // refilled. The return then skips the tile bounce,
                                                // finishUpdate, the removal check and applyState for
                                                // this step.
                                                animState = constants[1];
                                                speed = constants[1];
                                                posX = posY = constants[1];
                                                captureCount = getAnimation().baseCount;
                                                state = constants[1];
                                                // Types below constants[3] restart on a fixed frame.
                                                // Higher types take a frame computed by frameValue
                                                // from the current GameState.frameTime.
                                                if (this.type < constants[3]) {
                                                      frame = constants[1];
                                                } else {
                                                      frame = frameValue(GameState.frameTime);
                                                }
                                                actionTick = constants[1];
                                                return;
                                          }

                                          // The tile probe runs only when no cooldown is active. A
                                          // tile value containing every bit of constants[18] flips
                                          // the sign of the vertical velocity, or replaces it with
                                          // constants[48] if it was above constants[45]. It then
                                          // starts a cooldown of constants[49] steps.
                                          if (animTimer == 0) {
                                                if ((TileMap.tileAt(posX, posY) & constants[18]) == constants[18]) {
                                                      animState = animState > constants[45] ? constants[48] : -animState;
                                                      animTimer = constants[49];
                                                }
                                          }

                                          // The decrement follows the check in the same step, so a
                                          // cooldown set here already loses one step before the
                                          // next probe is considered.
                                          if (animTimer > 0) {
                                                animTimer -= constants[0];
                                          }
                                    }
                                    break;
                              case 2:
                                    // Timed animation. For dead units above type constants[20]
                                    // that have data, the frame cycles through data, advancing
                                    // once every constants[18] frames. A null data array leaves
                                    // the unit in this state with its frame unchanged.
                                    actionTick = constants[1];
                                    if (dead && this.type > constants[20]) {
                                          if (animSets[this.type].data != null) {
                                                animState += constants[0];
                                                if (GameState.frameTime % constants[18] == 0) {
                                                      frameIndex += constants[0];
                                                }

                                                // The wrap follows the increment and precedes the
                                                // read, so an index pushed to the end is reset
                                                // before data is read.
                                                if (frameIndex >= animSets[this.type].data.length) {
                                                      frameIndex = constants[1];
                                                }

                                                frame = animSets[this.type].data[frameIndex];
                                                // Two conditions must both hold to leave: animState
                                                // above constants[43] + facing % constants[43], and
                                                // the clock at or past deadline + lastTick. Only
                                                // then does state become constants[17] and the
                                                // counter restart from constants[1].
                                                if (animState > constants[43] + (this.facing % constants[43])) {
                                                      if (System.currentTimeMillis() - (this.deadline + lastTick) >= 0L) {
                                                            state = constants[17];
                                                            animState = constants[1];
                                                      }
                                                }
                                          }
                                    } else {
                                          // Living units, and dead units of types up to
                                          // constants[20], branch on the SpriteDef count. Counts 0
                                          // to 3 hold a type-chosen frame, 4 and 5 animate, and
                                          // any other count leaves frame and state as they were.
                                          switch(animSets[this.type].count) {
                                                case 0:
                                                case 1:
                                                case 2:
                                                case 3:
                                                      if (this.type == constants[19] || this.type == constants[20]) {
                                                            frame = constants[0];
                                                      } else if (this.type == constants[31] || this.type == constants[5]
                                                                  || this.type == constants[21] || this.type == constants[6]
                                                                  || this.type == constants[4] || this.type == constants[22]
                                                                  || this.type == constants[25] || this.type == constants[26]
                                                                  || this.type == constants[32] || this.type == constants[27]) {
                                                            frame = constants[0];
                                                      } else if (this.type == constants[3] || this.type == constants[4]) {
                                                            frame = constants[44];
                                                      } else if (this.type == constants[42]) {
                                                            frame = constants[45];
                                                      } else {
                                                            int currentType = this.type;
                                                            frame = constants[1];
                                                      }

                                                      // Same exit rule as the dead branch above, written
                                                      // as one condition, but here the counter is not
                                                      // restarted when the state changes.
                                                      animState += constants[0];
                                                      if (animState > constants[43] + (this.facing % constants[43]) && System.currentTimeMillis() - (this.deadline + lastTick) >= 0L) {
                                                            state = constants[17];
                                                      }

                                                      // A dead unit here alternates between frames
                                                      // constants[1] and constants[0], depending on
                                                      // whether frameTime % constants[50] exceeds
                                                      // constants[0]. This replaces the type frame chosen
                                                      // above.
                                                      if (dead) {
                                                            frame = GameState.frameTime % constants[50] > constants[0] ? constants[1] : constants[0];
                                                      }
                                                      break;
                                                case 4:
                                                case 5:
                                                      // Living units below type constants[3] alternate two
                                                      // frames using frameTime % constants[45]; higher
                                                      // types use attackFrame. Dead units read data at the
                                                      // current frameIndex without stepping it here.
                                                      if (!dead) {
                                                            if (this.type < constants[3]) {
                                                                  frame = GameState.frameTime % constants[45] > constants[0] ? constants[1] : constants[0];
                                                            } else {
                                                                  frame = attackFrame(GameState.frameTime);
                                                            }
                                                      } else {
                                                            frame = animSets[this.type].data[frameIndex];
                                                      }
                                                      animState += constants[0];
                                                      // Unlike counts 0 to 3, this timeout has no clock
                                                      // check and no constants[43] base: it ends once
                                                      // animState exceeds facing % constants[12].
                                                      if (animState > this.facing % constants[12]) {
                                                            state = constants[17];
                                                      }
                                                      break;
                                                default:
                                                      break;
                                          }
                                    }
                                    break;
                              case 3:
                                    // Approach and strike. The branch runs only with no leader and
                                    // no target, which otherwise send the step to followTarget,
                                    // and with a negative soundId, which otherwise sends it to
                                    // updateDelayed.
                                    if (leader == null && target == null) {
                                          if (soundId < 0) {
                                                // Dead units above type constants[20] that have
                                                // maskRows use a two-row animation and never strike
                                                // in this branch. When a row runs out, frameIndex
                                                // wraps and animState becomes constants[0],
                                                // switching to the return phase.
                                                if (dead && this.type > constants[20]) {
                                                      if (animSets[this.type].maskRows != null) {
                                                            int targetX;
                                                            int targetY;
                                                            if (animState == 0) {
                                                                  targetX = constants[1];
                                                                  targetY = constants[1];
                                                                  // Aim point from animIndex. With 0, anchor is read
                                                                  // without a null check, so an anchor must be present
                                                                  // in that case.
                                                                  if (animIndex == 0) {
                                                                        targetX = anchor.posX;
                                                                        targetY = anchor.posY;
                                                                  } else if (animIndex == constants[0]) {
                                                                        targetX = level.col;
                                                                        targetY = level.row;
                                                                  }

                                                                  if (GameState.frameTime % constants[18] == 0) {
                                                                        frameIndex += constants[0];
                                                                  }

                                                                  // Far means at least constants[51] away on x and at
                                                                  // least constants[43] on y, which selects row
                                                                  // constants[0]. Being close on either axis selects
                                                                  // row constants[1].
                                                                  if (TrigMath.abs(targetX - posX) >= constants[51] && TrigMath.abs(targetY - posY) >= constants[43]) {
                                                                        if (frameIndex >= animSets[this.type].maskRows[constants[0]].length) {
                                                                              animState = constants[0];
                                                                              frameIndex = constants[1];
                                                                        }

                                                                        frame = animSets[this.type].maskRows[constants[0]][frameIndex];
                                                                  } else {
                                                                        if (frameIndex >= animSets[this.type].maskRows[constants[1]].length) {
                                                                              frameIndex = constants[1];
                                                                              animState = constants[0];
                                                                        }

                                                                        frame = animSets[this.type].maskRows[constants[1]][frameIndex];
                                                                  }
                                                            } else if (animState == constants[0]) {
                                                                  if (animSets[this.type].count != 0) {
                                                                        if (!paused) {
                                                                              if (!alignedX && !alignedY) {
                                                                                    posX += (homeX - posX) / constants[45];
                                                                                    posY += (homeY - posY) / constants[45];
                                                                              }
                                                                        }
                                                                  }

                                                                  // Arrival is accepted when both gaps are under
                                                                  // constants[17]. State then becomes constants[18],
                                                                  // and frameIndex, animState and speed take
                                                                  // constants[1].
                                                                  if (TrigMath.abs(homeX - posX) < constants[17] && TrigMath.abs(homeY - posY) < constants[17]) {
                                                                        state = constants[18];
                                                                        frameIndex = constants[1];
                                                                        animState = constants[1];
                                                                        speed = constants[1];
                                                                  }
                                                            }
                                                      }
                                                } else {
                                                      // Generic path: the first frame is chosen by type.
                                                      // Types that use moveFrame animate from frameTime.
                                                      // Other types alternate by frameTime %
                                                      // constants[45], using constants[12] rather than
                                                      // constants[1] when count equals constants[17].
                                                      if (this.type == constants[19]) {
                                                            frame = constants[44];
                                                      } else if (this.type == constants[20]) {
                                                            frame = constants[44];
                                                      } else if (this.type == constants[21]) {
                                                            frame = constants[44];
                                                      } else if (this.type == constants[6]) {
                                                            frame = constants[44];
                                                      } else if (this.type == constants[4]) {
                                                            frame = constants[44];
                                                      } else if (this.type == constants[5]) {
                                                            frame = constants[46];
                                                      } else if (this.type == constants[22]) {
                                                            frame = constants[12];
                                                      } else if (this.type == constants[25]) {
                                                            frame = constants[12];
                                                      } else if (this.type == constants[26]) {
                                                            frame = constants[12];
                                                      } else if (this.type == constants[32]) {
                                                            frame = constants[12];
                                                      } else if (this.type == constants[31]) {
                                                            frame = constants[12];
                                                      } else if (this.type == constants[28]) {
                                                            frame = constants[12];
                                                      } else if (this.type == constants[29]) {
                                                            frame = constants[12];
                                                      } else if (this.type == constants[30]) {
                                                            frame = constants[12];
                                                      } else if (this.type == constants[7]) {
                                                            frame = constants[12];
                                                      } else if (this.type == constants[41]) {
                                                            frame = constants[45];
                                                      } else if (this.type == constants[40]) {
                                                            frame = moveFrame(GameState.frameTime);
                                                      } else if (this.type == constants[3]) {
                                                            frame = moveFrame(GameState.frameTime);
                                                      } else if (this.type == constants[5]) {
                                                            frame = moveFrame(GameState.frameTime);
                                                      } else if (this.type == constants[21]) {
                                                            frame = moveFrame(GameState.frameTime);
                                                      } else if (this.type == constants[4]) {
                                                            frame = moveFrame(GameState.frameTime);
                                                      } else if (this.type == constants[42]) {
                                                            frame = moveFrame(GameState.frameTime);
                                                      } else {
                                                            frame = GameState.frameTime % constants[45] > constants[0] ? (animSets[this.type].count == constants[17] ? constants[12] : constants[1]) : constants[0];
                                                      }

                                                      // Approach phase. The aim point is recomputed on
                                                      // every step, so a moving anchor is followed.
                                                      if (animState == 0) {
                                                            int targetX = constants[1];
                                                            int targetY = constants[1];
                                                            if (animIndex == 0) {
                                                                  targetX = anchor.posX;
                                                                  targetY = anchor.posY;
                                                            } else if (animIndex == constants[0]) {
                                                                  targetX = level.col;
                                                                  targetY = level.row;
                                                            }

                                                            // Near the aim point on x, or with a SpriteDef count
                                                            // of 0, the frame becomes the type's strike frame.
                                                            // Types not listed get constants[1] or
                                                            // constants[12], depending on whether images has
                                                            // constants[12] entries.
                                                            if (TrigMath.abs(targetX - posX) < constants[47] || TrigMath.abs(targetX - posX) < constants[17] || animSets[this.type].count == 0) {
                                                                  if (this.type == constants[3]) {
                                                                        frame = constants[44];
                                                                  } else if (this.type == constants[21]) {
                                                                        frame = constants[44];
                                                                  } else if (this.type == constants[6]) {
                                                                        frame = constants[44];
                                                                  } else if (this.type == constants[4]) {
                                                                        frame = constants[44];
                                                                  } else if (this.type == constants[5]) {
                                                                        frame = constants[46];
                                                                  } else if (this.type == constants[22]) {
                                                                        frame = constants[12];
                                                                  } else if (this.type == constants[25]) {
                                                                        frame = constants[12];
                                                                  } else if (this.type == constants[26]) {
                                                                        frame = constants[12];
                                                                  } else if (this.type == constants[32]) {
                                                                        frame = constants[12];
                                                                  } else if (this.type == constants[31]) {
                                                                        frame = constants[12];
                                                                  } else if (this.type == constants[7]) {
                                                                        frame = constants[12];
                                                                  } else if (this.type == constants[40]) {
                                                                        frame = moveFrame(GameState.frameTime);
                                                                  } else if (this.type == constants[3]) {
                                                                        frame = moveFrame(GameState.frameTime);
                                                                  } else if (this.type == constants[4]) {
                                                                        frame = moveFrame(GameState.frameTime);
                                                                  } else if (this.type == constants[42]) {
                                                                        frame = moveFrame(GameState.frameTime);
                                                                  } else {
                                                                        frame = animSets[this.type].images.length == constants[12] ? constants[1] : constants[12];
                                                                  }
                                                            }

                                                            if (dead && (TrigMath.abs(targetX - posX) < constants[51] || TrigMath.abs(targetX - posX) < constants[43] || animSets[this.type].count == 0)) {
                                                                  frame = animSets[this.type].images.length == constants[12] ? constants[1] : constants[12];
                                                            }

                                                            // For dead units the frame is set last, from
                                                            // maskRows, with frameIndex advancing by
                                                            // constants[0] every step. The far/near row choice
                                                            // matches the branch above. These units must have
                                                            // maskRows, since it is indexed here directly.
                                                            if (dead) {
                                                                  frameIndex += constants[0];
                                                                  if (TrigMath.abs(targetX - posX) >= constants[51] && TrigMath.abs(targetY - posY) >= constants[43]) {
                                                                        if (frameIndex >= animSets[this.type].maskRows[constants[0]].length) {
                                                                              frameIndex = constants[1];
                                                                        }

                                                                        frame = animSets[this.type].maskRows[constants[0]][frameIndex];
                                                                  } else {
                                                                        if (frameIndex >= animSets[this.type].maskRows[constants[1]].length) {
                                                                              frameIndex = constants[1];
                                                                        }

                                                                        frame = animSets[this.type].maskRows[constants[1]][frameIndex];
                                                                  }
                                                            }

                                                            // Reaching one of the three strike frames ends the
                                                            // approach. animState becomes constants[0], which
                                                            // also satisfies one alternative of the strike
                                                            // condition further down in this same step.
                                                            if (frame == constants[12] || frame == constants[44] || frame == constants[46]) {
                                                                  animState = constants[0];
                                                            }

                                                            // The horizontal approach step, (target - pos) /
                                                            // constants[12], applies only when count is nonzero,
                                                            // the unit is not paused, and both aligned flags are
                                                            // set.
                                                            if (animSets[this.type].count != 0) {
                                                                  if (!paused) {
                                                                        if (alignedX && alignedY) {
                                                                              posX += (targetX - posX) / constants[12];
                                                                        }
                                                                  }
                                                            }

                                                            // Leaving the band homeX ± depth on either side ends
                                                            // the approach in the same way as reaching a strike
                                                            // frame.
                                                            if (posX > homeX + animSets[this.type].depth) {
                                                                  animState = constants[0];
                                                            }

                                                            if (posX < homeX - animSets[this.type].depth) {
                                                                  animState = constants[0];
                                                            }

                                                            // Only SpriteDef counts constants[45] and
                                                            // constants[17] also close the vertical gap, by
                                                            // 1/constants[52] of it per step, while not paused.
                                                            if (animSets[this.type].count == constants[45] || animSets[this.type].count == constants[17]) {
                                                                  if (!paused) {
                                                                        posY += (targetY - posY) / constants[52];
                                                                  }
                                                            }

                                                            // speed counts approach steps here. Java's && binds
                                                            // tighter than ||, so the condition below has five
                                                            // alternatives: dead and within constants[51] by
                                                            // constants[53]; within constants[54] on both axes;
                                                            // speed above constants[54]; animState equal to
                                                            // constants[0]; or, for offsets constants[55] or
                                                            // constants[56], frameIndex at maskRows row
                                                            // constants[1] length minus constants[18].
                                                            speed += constants[0];
                                                            // close enough, timed out or at the last frame: the attack lands
                                                            if (dead && TrigMath.abs(targetX - posX) < constants[51] && TrigMath.abs(targetY - posY) < constants[53]
                                                                        || TrigMath.abs(targetX - posX) < constants[54] && TrigMath.abs(targetY - posY) < constants[54]
                                                                        || speed > constants[54] || animState == constants[0]
                                                                        || animSets != null && animSets[this.type].maskRows != null
                                                                        && frameIndex == animSets[this.type].maskRows[constants[1]].length - constants[18]
                                                                        && (getAnimation().offset == constants[55] || getAnimation().offset == constants[56])) {
                                                                  // The phase is set first, so whatever the branches
                                                                  // below do, the next step runs the return-home
                                                                  // branch.
                                                                  animState = constants[0];

                                                                  // animIndex 0 strikes the anchor player; animIndex
                                                                  // constants[0] acts on level instead.
                                                                  if (animIndex == 0) {
                                                                        // Melee contact requires a dead unit within
                                                                        // constants[51] on x and constants[53] on y. Welcome
                                                                        // is called once, and the offset from getAnimation()
                                                                        // then chooses which effects to spawn. Most offsets
                                                                        // spawn spawnFixed when the anchor is right of posX
                                                                        // and spawnMirrored with constants[2] otherwise.
                                                                        if (dead && TrigMath.abs(targetX - posX) < constants[51] && TrigMath.abs(targetY - posY) < constants[53]) {
                                                                              anchor.Welcome(hitPower, hitRange, dead, getAnimation().offset);
                                                                              attackPending = constants[1] != 0;
                                                                              if (getAnimation().offset == constants[20]) {
                                                                                    if (anchor.posX > posX) {
                                                                                          AnimatedEffect2.spawnFixed(constants[57], posX, posY, constants[0]);
                                                                                    } else {
                                                                                          AnimatedEffect2.spawnMirrored(constants[57], posX, posY, constants[0], (byte)constants[2]);
                                                                                    }
                                                                              } else if (getAnimation().offset == constants[19]) {
                                                                                    if (anchor.posX > posX) {
                                                                                          AnimatedEffect2.spawnFixed(constants[58], posX, posY, constants[0]);
                                                                                    } else {
                                                                                          AnimatedEffect2.spawnMirrored(constants[58], posX, posY, constants[0], (byte)constants[2]);
                                                                                    }
                                                                              } else if (getAnimation().offset == constants[59]) {
                                                                                    // Offset constants[59] only attaches one effect to
                                                                                    // the anchor.
                                                                                    AnimatedEffect2.spawnOnTarget(constants[60], anchor, constants[12]);
                                                                              } else if (getAnimation().offset == constants[61]) {
                                                                                    // playerHitFlag is set only when the anchor is the
                                                                                    // player returned by Player.findPlayer(), but
                                                                                    // playerHitTimer is reset in every case. Three
                                                                                    // effects are then placed at y homeY + tileSize: one
                                                                                    // at the anchor's x and one constants[63] to each
                                                                                    // side.
                                                                                    if (anchor == Player.findPlayer()) {
                                                                                          World.playerHitFlag = constants[0];
                                                                                    }

                                                                                    World.playerHitTimer = constants[1];
                                                                                    AnimatedEffect2.spawnFixed(constants[62], anchor.posX, homeY + TileMap.tileSize, constants[18]);
                                                                                    AnimatedEffect2.spawnFixed(constants[62], anchor.posX - constants[63], homeY + TileMap.tileSize, constants[18]);
                                                                                    AnimatedEffect2.spawnFixed(constants[62], anchor.posX + constants[63], homeY + TileMap.tileSize, constants[18]);
                                                                              } else if (getAnimation().offset == constants[64]) {
                                                                                    // Here flag and timer change together, and only for
                                                                                    // the findPlayer player. The unit-side effect is
                                                                                    // shifted on y by -frameCount / constants[18] +
                                                                                    // constants[17]. Three more sit at anchor.posY -
                                                                                    // anchor.height / constants[18], spaced
                                                                                    // constants[63] apart.
                                                                                    if (anchor == Player.findPlayer()) {
                                                                                          World.playerHitFlag = constants[0];
                                                                                          World.playerHitTimer = constants[1];
                                                                                    }

                                                                                    if (anchor.posX > posX) {
                                                                                          AnimatedEffect2.spawnFixed(constants[65], posX, posY - frameCount / constants[18] + constants[17], constants[0]);
                                                                                    } else {
                                                                                          AnimatedEffect2.spawnFixed(constants[66], posX, posY - frameCount / constants[18] + constants[17], constants[0]);
                                                                                    }

                                                                                    AnimatedEffect2.spawnFixed(constants[67], anchor.posX, anchor.posY - anchor.height / constants[18], constants[18]);
                                                                                    AnimatedEffect2.spawnFixed(constants[67], anchor.posX - constants[63], anchor.posY - anchor.height / constants[18], constants[18]);
                                                                                    AnimatedEffect2.spawnFixed(constants[67], anchor.posX + constants[63], anchor.posY - anchor.height / constants[18], constants[18]);
                                                                              } else if (getAnimation().offset == constants[68]) {
                                                                                    // The unit-side effect is placed expectedCount /
                                                                                    // constants[18] toward the anchor's side and shifted
                                                                                    // on y by -frameCount / constants[18] -
                                                                                    // constants[17]. A second effect is attached to the
                                                                                    // anchor.
                                                                                    if (anchor.posX > posX) {
                                                                                          AnimatedEffect2.spawnFixed(constants[69], posX + expectedCount / constants[18], posY - frameCount / constants[18] - constants[17], constants[0]);
                                                                                    } else {
                                                                                          AnimatedEffect2.spawnMirrored(constants[69], posX - expectedCount / constants[18], posY - frameCount / constants[18] - constants[17], constants[0], (byte)constants[2]);
                                                                                    }
                                                                                    AnimatedEffect2.spawnOnTarget(constants[70], anchor, constants[18]);
                                                                              } else if (getAnimation().offset == constants[71]) {
                                                                                    if (anchor == Player.findPlayer()) {
                                                                                          World.playerHitFlag = constants[0];
                                                                                          World.playerHitTimer = constants[1];
                                                                                    }

                                                                                    AnimatedEffect2.spawnOnTarget(constants[72], anchor, constants[18]);
                                                                              } else if (getAnimation().offset != constants[73] && getAnimation().offset != constants[74]) {
                                                                                    if (getAnimation().offset != constants[75] && getAnimation().offset != constants[76]) {
                                                                                          if (getAnimation().offset != constants[77] && getAnimation().offset != constants[78]) {
                                                                                                // Each matched offset spawns an effect expectedCount
                                                                                                // / constants[18] beside the unit, on the anchor's
                                                                                                // side. Some offsets also attach an effect to the
                                                                                                // anchor. An offset matching none of them spawns
                                                                                                // nothing, although Welcome has already been called
                                                                                                // above.
                                                                                                if (getAnimation().offset == constants[79]) {
                                                                                                      if (anchor.posX > posX) {
                                                                                                            AnimatedEffect2.spawnFixed(constants[80], posX + expectedCount / constants[18], posY - constants[17], constants[0]);
                                                                                                      } else {
                                                                                                            AnimatedEffect2.spawnMirrored(constants[80], posX - expectedCount / constants[18], posY - constants[17], constants[0], (byte)constants[2]);
                                                                                                      }

                                                                                                      AnimatedEffect2.spawnOnTarget(constants[72], anchor, constants[0]);
                                                                                                } else if (getAnimation().offset == constants[81] || getAnimation().offset == constants[82]) {
                                                                                                      if (anchor.posX > posX) {
                                                                                                            AnimatedEffect2.spawnFixed(constants[83], posX + expectedCount / constants[18], posY, constants[0]);
                                                                                                      } else {
                                                                                                            AnimatedEffect2.spawnMirrored(constants[83], posX - expectedCount / constants[18], posY, constants[0], (byte)constants[2]);
                                                                                                      }

                                                                                                      AnimatedEffect2.spawnOnTarget(constants[70], anchor, constants[0]);
                                                                                                } else if (getAnimation().offset == constants[56]) {
                                                                                                      if (anchor.posX > posX) {
                                                                                                            AnimatedEffect2.spawnFixed(constants[83], posX + expectedCount / constants[18], posY, constants[0]);
                                                                                                      } else {
                                                                                                            AnimatedEffect2.spawnMirrored(constants[83], posX - expectedCount / constants[18], posY, constants[0], (byte)constants[2]);
                                                                                                      }
                                                                                                } else if (getAnimation().offset == constants[55]) {
                                                                                                      if (anchor.posX > posX) {
                                                                                                            AnimatedEffect2.spawnFixed(constants[58], posX + expectedCount / constants[18], posY, constants[0]);
                                                                                                      } else {
                                                                                                            AnimatedEffect2.spawnMirrored(constants[58], posX - expectedCount / constants[18], posY, constants[0], (byte)constants[2]);
                                                                                                      }
                                                                                                } else if (getAnimation().offset == constants[84]) {
                                                                                                      if (anchor.posX > posX) {
                                                                                                            AnimatedEffect2.spawnFixed(constants[85], posX + expectedCount / constants[18], posY, constants[0]);
                                                                                                      } else {
                                                                                                            AnimatedEffect2.spawnMirrored(constants[85], posX - expectedCount / constants[18], posY, constants[0], (byte)constants[2]);
                                                                                                      }
                                                                                                } else if (getAnimation().offset == constants[86]) {
                                                                                                      if (anchor.posX > posX) {
                                                                                                            AnimatedEffect2.spawnFixed(constants[77], posX + expectedCount / constants[18], posY, constants[0]);
                                                                                                      } else {
                                                                                                            AnimatedEffect2.spawnMirrored(constants[77], posX - expectedCount / constants[18], posY, constants[0], (byte)constants[2]);
                                                                                                      }
                                                                                                } else if (getAnimation().offset == constants[87]) {
                                                                                                      if (anchor.posX > posX) {
                                                                                                            AnimatedEffect2.spawnFixed(constants[57], posX + expectedCount / constants[18], posY, constants[0]);
                                                                                                      } else {
                                                                                                            AnimatedEffect2.spawnMirrored(constants[57], posX - expectedCount / constants[18], posY, constants[0], (byte)constants[2]);
                                                                                                      }
                                                                                                } else if (getAnimation().offset == constants[88]) {
                                                                                                      if (anchor.posX > posX) {
                                                                                                            AnimatedEffect2.spawnFixed(constants[77], posX + expectedCount / constants[18], posY, constants[0]);
                                                                                                      } else {
                                                                                                            AnimatedEffect2.spawnMirrored(constants[77], posX - expectedCount / constants[18], posY, constants[0], (byte)constants[2]);
                                                                                                      }
                                                                                                } else if (getAnimation().offset == constants[89]) {
                                                                                                      // Offsets constants[89] and constants[92] add a
                                                                                                      // second effect at the anchor's position. Its last
                                                                                                      // argument is constants[0] when the anchor is to the
                                                                                                      // right and constants[2] otherwise.
                                                                                                      if (anchor.posX > posX) {
                                                                                                            AnimatedEffect2.spawnFixed(constants[90], posX + expectedCount / constants[18], posY, constants[0]);
                                                                                                            AnimatedEffect2.spawnFixed(constants[91], anchor.posX, anchor.posY, constants[0]);
                                                                                                      } else {
                                                                                                            AnimatedEffect2.spawnMirrored(constants[90], posX - expectedCount / constants[18], posY, constants[0], (byte)constants[2]);
                                                                                                            AnimatedEffect2.spawnFixed(constants[91], anchor.posX, anchor.posY, constants[2]);
                                                                                                      }
                                                                                                } else if (getAnimation().offset == constants[92]) {
                                                                                                      if (anchor.posX > posX) {
                                                                                                            AnimatedEffect2.spawnFixed(constants[90], posX + expectedCount / constants[18], posY, constants[0]);
                                                                                                            AnimatedEffect2.spawnFixed(constants[31], anchor.posX, anchor.posY, constants[0]);
                                                                                                      } else {
                                                                                                            AnimatedEffect2.spawnMirrored(constants[90], posX - expectedCount / constants[18], posY, constants[0], (byte)constants[2]);
                                                                                                            AnimatedEffect2.spawnFixed(constants[31], anchor.posX, anchor.posY, constants[2]);
                                                                                                      }
                                                                                                }
                                                                                          } else {
                                                                                                // One effect is attached to the anchor, and four
                                                                                                // more surround it. Two are raised by constants[63]
                                                                                                // at ±constants[63] on x, and two are level with it
                                                                                                // at ±constants[52].
                                                                                                if (anchor == Player.findPlayer()) {
                                                                                                      World.playerHitFlag = constants[0];
                                                                                                      World.playerHitTimer = constants[1];
                                                                                                }

                                                                                                AnimatedEffect2.spawnOnTarget(constants[93], anchor, constants[18]);
                                                                                                AnimatedEffect2.spawnFixed(constants[94], anchor.posX - constants[63], anchor.posY - constants[63], constants[0]);
                                                                                                AnimatedEffect2.spawnFixed(constants[94], anchor.posX + constants[63], anchor.posY - constants[63], constants[0]);
                                                                                                AnimatedEffect2.spawnFixed(constants[94], anchor.posX - constants[52], anchor.posY, constants[18]);
                                                                                                AnimatedEffect2.spawnFixed(constants[94], anchor.posX + constants[52], anchor.posY, constants[18]);
                                                                                          }
                                                                                    } else {
                                                                                          // The side-dependent effect is followed by one
                                                                                          // mirrored by facing2 at the unit, and then one
                                                                                          // attached to the anchor.
                                                                                          if (anchor.posX > posX) {
                                                                                                AnimatedEffect2.spawnFixed(constants[58], posX + expectedCount / constants[18], posY, constants[0]);
                                                                                          } else {
                                                                                                AnimatedEffect2.spawnMirrored(constants[58], posX - expectedCount / constants[18], posY, constants[0], (byte)constants[2]);
                                                                                          }
                                                                                          AnimatedEffect2.spawnMirrored(constants[95], posX, posY, constants[0], (byte)facing2);
                                                                                          AnimatedEffect2.spawnOnTarget(constants[72], anchor, constants[0]);
                                                                                    }
                                                                              } else {
                                                                                    // Offsets constants[73]/[74] share the hit flags and
                                                                                    // five-effect pattern of offsets constants[77]/[78].
                                                                                    if (anchor == Player.findPlayer()) {
                                                                                          World.playerHitFlag = constants[0];
                                                                                          World.playerHitTimer = constants[1];
                                                                                    }

                                                                                    AnimatedEffect2.spawnOnTarget(constants[93], anchor, constants[18]);
                                                                                    AnimatedEffect2.spawnFixed(constants[94], anchor.posX - constants[63], anchor.posY - constants[63], constants[0]);
                                                                                    AnimatedEffect2.spawnFixed(constants[94], anchor.posX + constants[63], anchor.posY - constants[63], constants[0]);
                                                                                    AnimatedEffect2.spawnFixed(constants[94], anchor.posX - constants[52], anchor.posY, constants[18]);
                                                                                    AnimatedEffect2.spawnFixed(constants[94], anchor.posX + constants[52], anchor.posY, constants[18]);
                                                                              }
                                                                        } else if (TrigMath.abs(targetX - posX) >= constants[47] || TrigMath.abs(targetY - posY) >= constants[53]) {
                                                                              // target out of reach: ranged attack
                                                                              if (dead) {
                                                                                    // Dead units pick a ranged form by offset. Offsets
                                                                                    // constants[20] and constants[19] only spawn an
                                                                                    // effect at the anchor, and Welcome is not called
                                                                                    // for them. Offsets constants[59], constants[61],
                                                                                    // constants[71] and constants[77]/[78] launch a
                                                                                    // HomingMissile carrying attackType. Most other
                                                                                    // matched offsets spawn effects on the anchor and
                                                                                    // call Welcome immediately.
                                                                                    if (getAnimation().offset == constants[20]) {
                                                                                          if (anchor.posX > posX) {
                                                                                                AnimatedEffect2.spawnFixed(constants[24], anchor.posX, anchor.posY, constants[0]);
                                                                                          } else {
                                                                                                AnimatedEffect2.spawnMirrored(constants[24], anchor.posX, anchor.posY, constants[0], (byte)constants[2]);
                                                                                          }
                                                                                    } else if (getAnimation().offset == constants[19]) {
                                                                                          if (anchor.posX > posX) {
                                                                                                AnimatedEffect2.spawnFixed(constants[4], anchor.posX, anchor.posY, constants[0]);
                                                                                          } else {
                                                                                                AnimatedEffect2.spawnMirrored(constants[4], anchor.posX, anchor.posY, constants[0], (byte)constants[2]);
                                                                                          }
                                                                                    } else if (getAnimation().offset != constants[59] && getAnimation().offset != constants[61]) {
                                                                                          if (getAnimation().offset == constants[64]) {
                                                                                                AnimatedEffect2.spawnOnTarget(constants[96], anchor, constants[18]);
                                                                                                attackPending = constants[1] != 0;
                                                                                                anchor.Welcome(hitPower, hitRange, dead, getAnimation().offset);
                                                                                          } else if (getAnimation().offset == constants[68]) {
                                                                                                if (anchor == Player.findPlayer()) {
                                                                                                      World.playerHitFlag = constants[0];
                                                                                                      World.playerHitTimer = constants[1];
                                                                                                }
                                                                                                AnimatedEffect2.spawnOnTarget(constants[97], anchor, constants[18]);
                                                                                                attackPending = constants[1] != 0;
                                                                                                anchor.Welcome(hitPower, hitRange, dead, getAnimation().offset);
                                                                                          } else if (getAnimation().offset == constants[71]) {
                                                                                                // The launch x is posX + (facing2 - constants[0]) *
                                                                                                // constants[98]. When facing2 equals constants[0],
                                                                                                // the product is zero and the missile starts exactly
                                                                                                // at posX.
                                                                                                HomingMissile.launch(posX + (facing2 - constants[0]) * constants[98], posY - constants[98], dead, attackType, getAnimation().offset, hitPower, hitRange, anchor);
                                                                                          } else if (getAnimation().offset != constants[73] && getAnimation().offset != constants[74]) {
                                                                                                if (getAnimation().offset != constants[75] && getAnimation().offset != constants[76]) {
                                                                                                      if (getAnimation().offset != constants[77] && getAnimation().offset != constants[78]) {
                                                                                                            if (getAnimation().offset == constants[79]) {
                                                                                                                  AnimatedEffect2.spawnOnTarget(constants[99], anchor, constants[18]);
                                                                                                                  attackPending = constants[1] != 0;
                                                                                                                  anchor.Welcome(hitPower, hitRange, dead, getAnimation().offset);
                                                                                                            } else if (getAnimation().offset != constants[81] && getAnimation().offset != constants[82]) {
                                                                                                                  if (getAnimation().offset == constants[56]) {
                                                                                                                        AnimatedEffect2.spawnFixed(constants[93], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.spawnFixed(constants[93], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.spawnOnTarget(constants[93], anchor, constants[0]);
                                                                                                                        attackPending = constants[1] != 0;
                                                                                                                        anchor.Welcome(hitPower, hitRange, dead, getAnimation().offset);
                                                                                                                  } else if (getAnimation().offset == constants[55]) {
                                                                                                                        AnimatedEffect2.spawnFixed(constants[100], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.spawnFixed(constants[100], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.spawnOnTarget(constants[100], anchor, constants[0]);
                                                                                                                        attackPending = constants[1] != 0;
                                                                                                                        anchor.Welcome(hitPower, hitRange, dead, getAnimation().offset);
                                                                                                                  } else if (getAnimation().offset == constants[84]) {
                                                                                                                        AnimatedEffect2.spawnFixed(constants[57], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.spawnFixed(constants[57], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.spawnOnTarget(constants[57], anchor, constants[0]);
                                                                                                                        attackPending = constants[1] != 0;
                                                                                                                        anchor.Welcome(hitPower, hitRange, dead, getAnimation().offset);
                                                                                                                  } else if (getAnimation().offset == constants[86]) {
                                                                                                                        AnimatedEffect2.spawnFixed(constants[85], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.spawnFixed(constants[85], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.spawnOnTarget(constants[85], anchor, constants[0]);
                                                                                                                        attackPending = constants[1] != 0;
                                                                                                                        anchor.Welcome(hitPower, hitRange, dead, getAnimation().offset);
                                                                                                                  } else if (getAnimation().offset == constants[87]) {
                                                                                                                        AnimatedEffect2.spawnFixed(constants[77], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.spawnFixed(constants[77], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.spawnOnTarget(constants[77], anchor, constants[0]);
                                                                                                                        attackPending = constants[1] != 0;
                                                                                                                        anchor.Welcome(hitPower, hitRange, dead, getAnimation().offset);
                                                                                                                  } else if (getAnimation().offset == constants[88]) {
                                                                                                                        AnimatedEffect2.spawnFixed(constants[58], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.spawnFixed(constants[58], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.spawnOnTarget(constants[58], anchor, constants[0]);
                                                                                                                        attackPending = constants[1] != 0;
                                                                                                                        anchor.Welcome(hitPower, hitRange, dead, getAnimation().offset);
                                                                                                                  } else if (getAnimation().offset == constants[89]) {
                                                                                                                        AnimatedEffect2.spawnFixed(constants[101], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.spawnFixed(constants[101], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.spawnOnTarget(constants[101], anchor, constants[0]);
                                                                                                                        AnimatedEffect2.spawnOnTarget(constants[91], anchor, constants[0]);
                                                                                                                        attackPending = constants[1] != 0;
                                                                                                                        anchor.Welcome(hitPower, hitRange, dead, getAnimation().offset);
                                                                                                                  } else if (getAnimation().offset == constants[92]) {
                                                                                                                        AnimatedEffect2.spawnFixed(constants[102], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.spawnFixed(constants[102], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.spawnOnTarget(constants[102], anchor, constants[0]);
                                                                                                                        AnimatedEffect2.spawnOnTarget(constants[31], anchor, constants[0]);
                                                                                                                        attackPending = constants[1] != 0;
                                                                                                                        anchor.Welcome(hitPower, hitRange, dead, getAnimation().offset);
                                                                                                                  }
                                                                                                            } else {
                                                                                                                  AnimatedEffect2.spawnOnTarget(constants[103], anchor, constants[0]);
                                                                                                                  attackPending = constants[1] != 0;
                                                                                                                  anchor.Welcome(hitPower, hitRange, dead, getAnimation().offset);
                                                                                                            }
                                                                                                      } else {
                                                                                                            HomingMissile.launch(posX + (facing2 - constants[0]) * constants[53], posY - constants[52], dead, attackType, getAnimation().offset, hitPower, hitRange, anchor);
                                                                                                      }
                                                                                                } else {
                                                                                                      // Offsets constants[75]/[76] update the hit flags
                                                                                                      // for the findPlayer player, attach one effect and
                                                                                                      // call Welcome.
                                                                                                      if (anchor == Player.findPlayer()) {
                                                                                                            World.playerHitFlag = constants[0];
                                                                                                            World.playerHitTimer = constants[1];
                                                                                                      }
                                                                                                      AnimatedEffect2.spawnOnTarget(constants[104], anchor, constants[0]);
                                                                                                      attackPending = constants[1] != 0;
                                                                                                      anchor.Welcome(hitPower, hitRange, dead, getAnimation().offset);
                                                                                                }
                                                                                          } else {
                                                                                                // Offsets constants[73]/[74] attach one effect and
                                                                                                // place two more at ±constants[52] on x beside the
                                                                                                // anchor.
                                                                                                if (anchor == Player.findPlayer()) {
                                                                                                      World.playerHitFlag = constants[0];
                                                                                                      World.playerHitTimer = constants[1];
                                                                                                }
                                                                                                AnimatedEffect2.spawnOnTarget(constants[105], anchor, constants[18]);
                                                                                                AnimatedEffect2.spawnFixed(constants[106], anchor.posX - constants[52], anchor.posY, constants[18]);
                                                                                                AnimatedEffect2.spawnFixed(constants[106], anchor.posX + constants[52], anchor.posY, constants[18]);
                                                                                                attackPending = constants[1] != 0;
                                                                                                anchor.Welcome(hitPower, hitRange, dead, getAnimation().offset);
                                                                                          }
                                                                                    } else {
                                                                                          HomingMissile.launch(posX + (facing2 - constants[0]) * constants[53], posY - constants[52], dead, attackType, getAnimation().offset, hitPower, hitRange, anchor);
                                                                                    }
                                                                              } else {
                                                                                    // Units that are not dead always launch here. They
                                                                                    // pass launcherKind instead of attackType, from posX
                                                                                    // - constants[17] with a y shift of facing2 *
                                                                                    // constants[43].
                                                                                    HomingMissile.launch(posX - constants[17], posY + facing2 * constants[43], dead, launcherKind, getAnimation().offset, hitPower, hitRange, anchor);
                                                                              }
                                                                              // Every ranged path ends with this reassignment,
                                                                              // including those that launched a missile or skipped
                                                                              // Welcome.
                                                                              attackPending = constants[1] != 0;
                                                                        } else {
                                                                              // Close to the aim point, but not a dead unit in
                                                                              // melee range: a plain Welcome with no effects
                                                                              // spawned.
                                                                              anchor.Welcome(hitPower, hitRange, dead, getAnimation().offset);
                                                                              attackPending = constants[1] != 0;
                                                                        }
                                                                  } else if (animIndex == constants[0]) {
                                                                        // Against level, close contact sets level.enabled
                                                                        // from constants[0]. Otherwise a homing shot is
                                                                        // spawned aimed at level. A dead unit adds
                                                                        // -constants[52] to the starting y.
                                                                        if (TrigMath.abs(targetX - posX) < constants[47] && TrigMath.abs(targetY - posY) < constants[53]) {
                                                                              level.enabled = constants[0] != 0;
                                                                        } else if (dead) {
                                                                              HomingMissile.spawnHoming(posX - constants[17], posY + facing2 * constants[43] - constants[52], level);
                                                                        } else {
                                                                              HomingMissile.spawnHoming(posX - constants[17], posY + facing2 * constants[43], level);
                                                                        }

                                                                        attackPending = constants[1] != 0;
                                                                  }
                                                            }

                                                            // Recomputed after the strike checks, so missile
                                                            // launch points and mirrored effects on the next
                                                            // step use the side measured at the end of this one.
                                                            facing2 = posX < targetX ? constants[0] : constants[2];
                                                      } else if (animState == constants[0]) {
                                                            // Return phase of the generic path. It uses the same
                                                            // movement and arrival rule as the branch for dead
                                                            // units with maskRows, but leaves frameIndex
                                                            // unchanged on arrival.
                                                            if (animSets[this.type].count != 0 && !paused && !alignedX && !alignedY) {
                                                                  posX += (homeX - posX) / constants[45];
                                                                  posY += (homeY - posY) / constants[45];
                                                            }

                                                            if (TrigMath.abs(homeX - posX) < constants[17] && TrigMath.abs(homeY - posY) < constants[17]) {
                                                                  state = constants[18];
                                                                  animState = constants[1];
                                                                  speed = constants[1];
                                                            }
                                                      }
                                                }
                                          } else {
                                                // A soundId of zero or more hands this state's whole
                                                // step to updateDelayed.
                                                updateDelayed();
                                          }
                                    } else {
                                          // With a leader or target present, movement and frames
                                          // come from followTarget instead of the code above.
                                          followTarget();
                                    }
                                    break;
                              case 4:
                                    // Short hold on frame constants[1]. After animState exceeds
                                    // constants[63] + facing % constants[17], posY is reduced by
                                    // constants[18], the state becomes constants[17] and the
                                    // counter restarts.
                                    actionTick = constants[1];
                                    frame = constants[1];
                                    animState += constants[0];
                                    if (animState > constants[63] + (facing % constants[17])) {
                                          posY -= constants[18];
                                          state = constants[17];
                                          animState = constants[1];
                                    }
                                    break;
                              case 5:
                                try {
                                    // Dead units advance through data once every constants[45]
                                    // frames. Any exception here, for instance from a null data
                                    // array, is swallowed so that updateState still runs.
                                    if (GameState.frameTime % constants[45] == 0 && dead) {
                                          frameIndex += constants[0];
                                          // The wrap happens only after frameIndex passes the last
                                          // index, data.length - constants[0].
                                          if (frameIndex > animSets[this.type].data.length - constants[0]) {
                                                frameIndex = constants[1];
                                          }
                                    }
                                } catch (Exception ex2) {
                                    // do nothing
                                }
                                actionTick = constants[1];
                                updateState();
                                break;
                              case 6:
                                // Drops with growing velocity, as in state 1, until posY reaches
                                // homeY. It is then set exactly to homeY so any overshoot is
                                // removed, and takes state constants[17].
                                actionTick = constants[1];
                                animState += constants[0];
                                posY += animState;
                                if (posY >= homeY) {
                                    posY = homeY;
                                    animState = constants[1];
                                    state = constants[17];
                                }
                                break;
                              case 7:
                                // Frame choice is left to chooseFrame; no counter or position
                                // changes here.
                                chooseFrame();
                                break;
                              case 8:
                                // Only the frame is set, so the unit stays in this state until
                                // code outside this switch changes state.
                                frame = constants[1];
                                break;
                            case 9:
                                // transitionFrame derives the frame from frameTime. When it
                                // returns constants[0], the unit moves to state constants[8].
                                frame = transitionFrame(GameState.frameTime);
                                if (frame == constants[0]) {
                                      state = constants[8];
                                }
                                break;
                            default:
                                break;
                        }
                        // Runs after every case, including unmatched states, but not after the
                        // out-of-bounds return in state 1.
                        finishUpdate();

                        // Removal comes before applyState, so applyState still runs for a unit
                        // removed in this step. An attackType above zero also hands the unit to
                        // Task.enqueue.
                        if (closed && captureCount <= 0) {
                              World.entityList.removeElement(this);
                              if (attackType > 0) {
                                    Task.enqueue(this);
                              }
                        }

                        // Receives the byte value of constants[0] and the state left by this step,
                        // including any change made inside the switch.
                        applyState((byte)(constants[0]), state);
                  }
            }
      }
}
