package game4;

/**
 * Actor is a board sprite whose per-tick behaviour is a state machine in update(). The state field
 * selects the case. animState, frame2, velocityX and phase are reused as counters, and their
 * meaning depends on the current state.
 */
public final class Actor extends SpriteManager {
   public int facing = Actor.constants[0];
   public int damage;
   public int damageBonus;
   public int spriteWidth;
   public int spriteHeight;
   public Unit hero;
   public int state;
   public boolean dead;
   public boolean dead2;
   private boolean removeOnDeath;
   public boolean frozen;
   public int health;
   public boolean emoting;
   public boolean blocked;
   private short delay;
   private int velocityX;
   public int posX;
   public int posY;
   private int animState;
   public boolean climbing;
   private int frame;
   private int frame2;
   public boolean actionPending;
   private int phase;
   public int homeX;
   public int homeY;
   public short objectId;
   public short projectileId;
   public short altProjectileId;
   private int animIndex;
   public int typeId;
   private Unit goal;
   private Actor leader;
   public static Unit blankTile;
   private ItemData owner;
   private int cycleIndex;
   public static SyncVector defaultCursor;
   public static SpriteSet[] animSets;
   private static int[] constants;
   private static long bitField;
   private SyncVector boundTile;
   private Unit target;
   private int bufferIndex;
   private static int guard4;
   private long stateStartTime;
   private long attackStartTime;

   /**
    * Runs one tick. Nothing happens unless the anim set can draw this actor and either boundTile
    * is set or the anim set's height is 0. After the state switch, animation, optional removal and
    * sprite ticking run in that order.
    */
   public final void update() {
      // Opaque guard; the comparison never holds.
      if(guard4 != guard4) {
         int guardCopy = guard4;
      }

      // ready gets constants[1] in every case where the actor cannot be drawn: no anim set, no
      // images, or (only when dead2 is false) a frame index out of range or an empty image slot.
      // Otherwise a zero state also gives constants[1]. The body below runs only when ready is
      // non-zero.
      int ready;
      if(animSets[this.typeId] == null) {
         ready = constants[1];
      } else if(animSets[this.typeId].images == null) {
         // Actors with dead2 set skip the frame bounds check, so their frame index is not
         // validated against images here.
         ready = constants[1];
      } else if(!this.dead2) {
         if(this.frame >= animSets[this.typeId].images.length) {
            ready = constants[1];
         } else if(animSets[this.typeId].images[this.frame] == null) {
            ready = constants[1];
         } else {
            ready = this.state != 0 ? constants[0] : constants[1];
         }
      } else {
         ready = this.state != 0 ? constants[0] : constants[1];
      }

      if(ready != 0) {
         // This runs before the switch on every tick. While goal is null, these three types cannot
         // stay in any state other than constants[8].
         if(this.goal == null && (this.typeId == constants[3] || this.typeId == constants[4] || this.typeId == constants[5])) {
            this.state = constants[8];
         }

         if(this.boundTile != null || animSets[this.typeId].height == 0) {
            // A pending action is delivered before the state logic, unless state is constants[12].
            // Clearing goal makes sure the same hit is not delivered twice. actionPending is
            // cleared even when there was no goal.
            if(this.state != constants[12] && this.actionPending) {
               if(this.goal != null) {
                  this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                  this.goal = null;
               }

               this.actionPending = constants[1] != 0;
            }

            // This also runs every tick, so a non-positive health overrides whatever state was set
            // before. The only exception is the objectId equal to constants[2].
            if(this.health <= 0 && this.objectId != constants[2]) {
               this.state = constants[0];
            }

            switch(this.state) {
            case 1:
               // Entering case 1 clears all movement and pose flags. This is why later cases can
               // rely on them starting false.
               this.dead = constants[1] != 0;
               this.blocked = constants[1] != 0;
               this.emoting = constants[1] != 0;
               this.climbing = constants[1] != 0;
               this.frozen = constants[1] != 0;
               // Types constants[13] and constants[14] skip the whole fall and bounce path. They
               // only wait for the timeout at the end of this case.
               if(this.typeId != constants[13] && this.typeId != constants[14]) {
                  // animState acts as vertical speed here. It grows by constants[0] each tick and
                  // is then added to posY. For example, starting from 0 with a step s, three ticks
                  // move posY by s + 2s + 3s = 6s.
                  this.animState += constants[0];
                  this.posY += this.animState;
                  // The horizontal drift reads blankTile's clock when blankTile exists. If
                  // blankTile is set but its clock is null, velocityX is left alone and the local
                  // player's clock is not consulted.
                  if(blankTile != null) {
                     if(blankTile.clock != null) {
                        // Above level constants[15], velocityX is pushed by constants[17] every
                        // constants[16]th frame. At or below that level it is pulled back by
                        // constants[0] every constants[18]th frame. Velocities from constants[2]
                        // to constants[0] inclusive are never changed.
                        if(blankTile.clock.state.level > constants[15]) {
                           if(GameScreen.frameCounter % constants[16] == 0) {
                              if(this.velocityX > constants[0]) {
                                 this.velocityX += constants[17];
                              } else if(this.velocityX < constants[2]) {
                                 this.velocityX -= constants[17];
                              }
                           }
                        } else if(GameScreen.frameCounter % constants[18] == 0) {
                           if(this.velocityX > constants[0]) {
                              this.velocityX -= constants[0];
                           } else if(this.velocityX < constants[2]) {
                              this.velocityX += constants[0];
                           }
                        }
                     }
                  } else if(Unit.getLocalPlayer() != null && Unit.getLocalPlayer().clock != null) {
                     if(Unit.getLocalPlayer().clock.state.level > constants[15]) {
                        if(GameScreen.frameCounter % constants[16] == 0) {
                           if(this.velocityX > constants[0]) {
                              this.velocityX += constants[17];
                           } else if(this.velocityX < constants[2]) {
                              this.velocityX -= constants[17];
                           }
                        }
                     } else if(GameScreen.frameCounter % constants[18] == 0) {
                        if(this.velocityX > constants[0]) {
                           this.velocityX -= constants[0];
                        } else if(this.velocityX < constants[2]) {
                           this.velocityX += constants[0];
                        }
                     }
                  }

                  this.posX += this.velocityX;
                  // The falling frame is chosen by type. The first matching test wins, and dead2
                  // matters only for types that match none of them.
                  if(this.typeId != constants[19] && this.typeId != constants[20]) {
                     if(this.typeId != constants[3] && this.typeId != constants[21] && this.typeId != constants[6] && this.typeId != constants[4] && this.typeId != constants[22] && this.typeId != constants[23]) {
                        if(this.typeId != constants[24] && this.typeId != constants[25] && this.typeId != constants[26] && this.typeId != constants[27] && this.typeId != constants[28] && this.typeId != constants[29] && this.typeId != constants[30]) {
                           if(this.typeId != constants[31] && this.typeId != constants[32]) {
                              if(this.typeId == constants[5]) {
                                 this.frame = constants[8];
                              } else if(this.typeId != constants[33] && this.typeId != constants[34] && this.typeId != constants[35] && this.typeId != constants[36] && this.typeId != constants[37] && this.typeId != constants[38] && this.typeId != constants[39]) {
                                 if(this.typeId == constants[40]) {
                                    this.frame = constants[16];
                                 } else if(this.typeId == constants[41]) {
                                    this.frame = constants[17];
                                 } else if(this.typeId == constants[42]) {
                                    this.frame = constants[43];
                                 } else {
                                    this.frame = this.dead2 ? constants[43] : constants[18];
                                 }
                              } else {
                                 this.frame = constants[12];
                              }
                           } else {
                              this.frame = constants[44];
                           }
                        } else {
                           this.frame = constants[45];
                        }
                     } else {
                        this.frame = constants[46];
                     }
                  } else {
                     this.frame = constants[44];
                  }

                  // Only the bottom, left and right board edges are tested, each scaled by
                  // constants[47]. A posY above the board is still treated as inside.
                  if(this.posY <= Board.boundBottom * constants[47] && this.posX >= Board.boundLeft * constants[47] && this.posX <= Board.boundRight * constants[47]) {
                     // Bounce off a flagged tile only when phase is 0. phase then counts down from
                     // constants[49], so the same tile cannot bounce the actor again on the
                     // following ticks.
                     if(this.phase == 0 && (TileMap.getTileFlags(this.posX, this.posY) & constants[18]) == constants[18]) {
                        // A fall speed above constants[45] is replaced by the fixed value
                        // constants[48]. Slower falls simply reverse direction.
                        this.animState = this.animState > constants[45] ? constants[48] : -this.animState;
                        this.phase = constants[49];
                     }

                     if(this.phase > 0) {
                        this.phase -= constants[0];
                     }
                     // Leaving the case here means the timeout below is never reached for the
                     // types handled by this branch.
                     break;
                  }

                  // Left the board: reset to the initial state.
                  this.animState = constants[1];
                  this.velocityX = constants[1];
                  this.posX = this.posY = constants[1];
                  // Health is refilled from the anim set's length, which is the same source a
                  // fresh actor would use.
                  this.health = this.getAnimSet().length;
                  this.state = constants[1];
                  if(this.typeId < constants[3]) {
                     this.frame = constants[1];
                  } else {
                     // Types from constants[3] upwards take a frame derived from the frame counter
                     // instead of constants[1].
                     this.frame = this.readAltData(GameScreen.frameCounter);
                  }

                  this.bufferIndex = constants[1];
                  // Returning here skips updateAnimation, the death removal check and tickSprites
                  // for this tick, so the reset pose first appears on the next tick.
                  return;
               }

               // This timeout is reached only for types constants[13] and constants[14]. Every
               // other type breaks or returns above.
               if(System.currentTimeMillis() - this.stateStartTime > 1200L) {
                  this.state = constants[1];
               }
               break;
            case 2:
               // bufferIndex is cleared on entry to most states. Only states 1, 3, 7, 8 and 9
               // leave it as it is, apart from the off-board reset.
               this.bufferIndex = constants[1];
               // Animated dead2 actors cycle frame2 through pixels, advancing one step every
               // constants[18]th frame and wrapping to constants[1]. If pixels is null, nothing
               // moves and the state does not change.
               if(this.dead2 && this.typeId > constants[20]) {
                  if(animSets[this.typeId].pixels != null) {
                     this.animState += constants[0];
                     if(GameScreen.frameCounter % constants[18] == 0) {
                        this.frame2 += constants[0];
                     }

                     if(this.frame2 >= animSets[this.typeId].pixels.length) {
                        this.frame2 = constants[1];
                     }

                     this.frame = animSets[this.typeId].pixels[this.frame2];
                     // Two gates must both pass before leaving for state constants[17]. First, a
                     // tick count that is staggered per actor by objectId: with a divisor of 10,
                     // objectId 23 needs more than 13 ticks. Second, at least bitField
                     // milliseconds since attackStartTime. The time test is written as a
                     // difference against zero so it compares elapsed time directly.
                     if(this.animState > constants[43] + this.objectId % constants[43] && System.currentTimeMillis() - (this.attackStartTime + bitField) >= 0L) {
                        this.state = constants[17];
                        this.animState = constants[1];
                     }
                  }
                  break;
               }

               // Anim sets whose width is outside 0 to 5 do nothing here. Such an actor stays in
               // this state.
               switch(animSets[this.typeId].width) {
               case 0:
               case 1:
               case 2:
               case 3:
                  if(this.typeId != constants[19] && this.typeId != constants[20]) {
                     // First match wins here as well. Note that constants[4] appears in both this
                     // list and the next, so the inner test only ever sees types that are not
                     // constants[4].
                     if(this.typeId != constants[31] && this.typeId != constants[5] && this.typeId != constants[21] && this.typeId != constants[6] && this.typeId != constants[4] && this.typeId != constants[22] && this.typeId != constants[25] && this.typeId != constants[26] && this.typeId != constants[32] && this.typeId != constants[27]) {
                        if(this.typeId != constants[3] && this.typeId != constants[4]) {
                           if(this.typeId == constants[42]) {
                              this.frame = constants[45];
                           } else {
                              int currentType = this.typeId;
                              this.frame = constants[1];
                           }
                        } else {
                           this.frame = constants[44];
                        }
                     } else {
                        this.frame = constants[0];
                     }
                  } else {
                     this.frame = constants[0];
                  }

                  this.animState += constants[0];
                  if(this.animState > constants[43] + this.objectId % constants[43] && System.currentTimeMillis() - (this.attackStartTime + bitField) >= 0L) {
                     this.state = constants[17];
                  }

                  if(this.dead2) {
                     // For dead2, the chosen frame is replaced by a blink between constants[1] and
                     // constants[0]. The blink follows the frame counter modulo constants[50].
                     this.frame = GameScreen.frameCounter % constants[50] > constants[0] ? constants[1] : constants[0];
                  }
                  break;
               case 4:
               case 5:
                  if(!this.dead2) {
                     if(this.typeId < constants[3]) {
                        this.frame = GameScreen.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
                     } else {
                        this.frame = this.lookupData(GameScreen.frameCounter);
                     }
                  } else {
                     this.frame = animSets[this.typeId].pixels[this.frame2];
                  }

                  this.animState += constants[0];
                  // Widths 4 and 5 leave after a short per-actor count, with no time gate. A
                  // negative objectId makes the remainder negative, which shortens the wait.
                  if(this.animState > this.objectId % constants[12]) {
                     this.state = constants[17];
                  }
                  break;
               default:
                  break;
               }
               break;
            case 3:
               // Case 3 runs its own logic only when the actor has neither leader nor target.
               // Otherwise updateLinked takes over, and while delay is not negative updateCharging
               // does.
               if(this.leader == null && this.target == null) {
                  if(this.delay < 0) {
                     // In this branch animState 0 is the outward phase and animState constants[0]
                     // is the return home. Anything else does nothing.
                     if(this.dead2 && this.typeId > constants[20]) {
                        if(animSets[this.typeId].maskRows != null) {
                           if(this.animState == 0) {
                              int targetX = constants[1];
                              int targetY = constants[1];
                              // animIndex picks the target: goal's position for 0, or the owner's
                              // sizeX and sizeY for constants[0]. Any other index leaves the
                              // target at constants[1]. goal must be non-null when animIndex is 0.
                              if(this.animIndex == 0) {
                                 targetX = this.goal.posX;
                                 targetY = this.goal.posY;
                              } else if(this.animIndex == constants[0]) {
                                 targetX = this.owner.sizeX;
                                 targetY = this.owner.sizeY;
                              }

                              if(GameScreen.frameCounter % constants[18] == 0) {
                                 this.frame2 += constants[0];
                              }

                              // Mask row constants[0] is used while the target is far on both
                              // axes, otherwise row constants[1]. Finishing a full pass of either
                              // row ends the outward phase.
                              if(FastTrig.abs(targetX - this.posX) >= constants[51] && FastTrig.abs(targetY - this.posY) >= constants[43]) {
                                 if(this.frame2 >= animSets[this.typeId].maskRows[constants[0]].length) {
                                    this.animState = constants[0];
                                    this.frame2 = constants[1];
                                 }

                                 this.frame = animSets[this.typeId].maskRows[constants[0]][this.frame2];
                                 break;
                              }

                              if(this.frame2 >= animSets[this.typeId].maskRows[constants[1]].length) {
                                 this.animState = constants[0];
                                 this.frame2 = constants[1];
                              }

                              this.frame = animSets[this.typeId].maskRows[constants[1]][this.frame2];
                              break;
                           }

                           if(this.animState == constants[0]) {
                              if(animSets[this.typeId].width != 0 && !this.blocked && !this.climbing && !this.frozen) {
                                 // The actor moves home by a fraction 1/constants[45] of the gap
                                 // each tick. Because of integer division the step drops to zero
                                 // once the gap is smaller than the divisor. With a divisor of 4,
                                 // a gap of 10 shrinks 8, 6, 5, 4, 3 and then stays at 3.
                                 this.posX += (this.homeX - this.posX) / constants[45];
                                 this.posY += (this.homeY - this.posY) / constants[45];
                              }

                              // Arrival needs both axes within constants[17]. If movement is
                              // disallowed, or the step has already reached zero outside that
                              // window, the actor never leaves this phase.
                              if(FastTrig.abs(this.homeX - this.posX) < constants[17] && FastTrig.abs(this.homeY - this.posY) < constants[17]) {
                                 // Reaching home moves to state constants[18] with the phase
                                 // counters cleared, so the next attack starts from the outward
                                 // phase.
                                 this.state = constants[18];
                                 this.frame2 = constants[1];
                                 this.animState = constants[1];
                                 this.velocityX = constants[1];
                              }
                           }
                        }
                        break;
                     }

                     // These are the idle frames while approaching, chosen by type. The first
                     // match wins.
                     if(this.typeId != constants[19] && this.typeId != constants[20]) {
                        if(this.typeId != constants[21] && this.typeId != constants[6] && this.typeId != constants[4]) {
                           if(this.typeId == constants[5]) {
                              this.frame = constants[46];
                           } else if(this.typeId != constants[22] && this.typeId != constants[25] && this.typeId != constants[26] && this.typeId != constants[32] && this.typeId != constants[31] && this.typeId != constants[28] && this.typeId != constants[29] && this.typeId != constants[30] && this.typeId != constants[7]) {
                              if(this.typeId == constants[41]) {
                                 this.frame = constants[45];
                              } else if(this.typeId != constants[40] && this.typeId != constants[3] && this.typeId != constants[5] && this.typeId != constants[21] && this.typeId != constants[4] && this.typeId != constants[42]) {
                                 // Two-frame flicker from the frame counter. Width constants[17]
                                 // uses constants[12] as the second frame instead of constants[1].
                                 this.frame = GameScreen.frameCounter % constants[45] > constants[0] ? (animSets[this.typeId].width == constants[17] ? constants[12] : constants[1]) : constants[0];
                              } else {
                                 this.frame = this.pickConstant(GameScreen.frameCounter);
                              }
                           } else {
                              this.frame = constants[12];
                           }
                        } else {
                           this.frame = constants[44];
                        }
                     } else {
                        this.frame = constants[44];
                     }

                     if(this.animState == 0) {
                        int targetX = constants[1];
                        int targetY = constants[1];
                        if(this.animIndex == 0) {
                           targetX = this.goal.posX;
                           targetY = this.goal.posY;
                        } else if(this.animIndex == constants[0]) {
                           targetX = this.owner.sizeX;
                           targetY = this.owner.sizeY;
                        }

                        // Near the target the frame switches to the strike pose. The two X tests
                        // are joined by OR, so the larger of the two thresholds decides.
                        if(FastTrig.abs(targetX - this.posX) < constants[47] || FastTrig.abs(targetX - this.posX) < constants[17] || animSets[this.typeId].width == 0) {
                           if(this.typeId != constants[3] && this.typeId != constants[21] && this.typeId != constants[6] && this.typeId != constants[4]) {
                              if(this.typeId == constants[5]) {
                                 this.frame = constants[46];
                              } else if(this.typeId != constants[22] && this.typeId != constants[25] && this.typeId != constants[26] && this.typeId != constants[32] && this.typeId != constants[31] && this.typeId != constants[7]) {
                                 if(this.typeId == constants[40] || this.typeId == constants[3] || this.typeId == constants[4] || this.typeId == constants[42]) {
                                    this.frame = this.pickConstant(GameScreen.frameCounter);
                                 } else if(animSets[this.typeId].images.length == constants[12]) {
                                    this.frame = constants[1];
                                 } else {
                                    this.frame = constants[12];
                                 }
                              } else {
                                 this.frame = constants[12];
                              }
                           } else {
                              this.frame = constants[44];
                           }
                        }

                        if(this.dead2 && (FastTrig.abs(targetX - this.posX) < constants[51] || FastTrig.abs(targetX - this.posX) < constants[43] || animSets[this.typeId].width == 0)) {
                           this.frame = animSets[this.typeId].images.length == constants[12] ? constants[1] : constants[12];
                        }

                        // Dead2 actors reach this point only when typeId is at most constants[20],
                        // since higher types break out above. For these actors maskRows must not
                        // be null.
                        if(this.dead2) {
                           this.frame2 += constants[0];
                           if(FastTrig.abs(targetX - this.posX) >= constants[51] && FastTrig.abs(targetY - this.posY) >= constants[43]) {
                              if(this.frame2 >= animSets[this.typeId].maskRows[constants[0]].length) {
                                 this.frame2 = constants[1];
                              }

                              this.frame = animSets[this.typeId].maskRows[constants[0]][this.frame2];
                           } else {
                              if(this.frame2 >= animSets[this.typeId].maskRows[constants[1]].length) {
                                 this.frame2 = constants[1];
                              }

                              this.frame = animSets[this.typeId].maskRows[constants[1]][this.frame2];
                           }
                        }

                        // Showing any of the strike frames ends the outward phase, and the hit
                        // below is resolved on this same tick.
                        if(this.frame == constants[12] || this.frame == constants[44] || this.frame == constants[46]) {
                           this.animState = constants[0];
                        }

                        if(animSets[this.typeId].width != 0 && !this.blocked && this.climbing && this.frozen) {
                           this.posX += (targetX - this.posX) / constants[12];
                        }

                        // Straying more than the anim set's height from homeX on either side also
                        // ends the outward phase. This acts as a leash.
                        if(this.posX > this.homeX + animSets[this.typeId].height) {
                           this.animState = constants[0];
                        }

                        if(this.posX < this.homeX - animSets[this.typeId].height) {
                           this.animState = constants[0];
                        }

                        // Only widths constants[45] and constants[17] follow the target
                        // vertically, moving by 1/constants[52] of the gap per tick.
                        if((animSets[this.typeId].width == constants[45] || animSets[this.typeId].width == constants[17]) && !this.blocked) {
                           this.posY += (targetY - this.posY) / constants[52];
                        }

                        // During the outward phase velocityX counts ticks. Exceeding constants[54]
                        // forces the strike, so an unreachable target cannot stall the actor.
                        this.velocityX += constants[0];
                        // The strike fires on any of these: dead2 close range, plain close range,
                        // the tick limit, an already finished phase, or the last frames of mask
                        // row constants[1] for two specific anim set ids. && binds tighter than
                        // ||, so the animSets group is a single alternative.
                        if(this.dead2 && FastTrig.abs(targetX - this.posX) < constants[51] && FastTrig.abs(targetY - this.posY) < constants[53]
                              || FastTrig.abs(targetX - this.posX) < constants[54] && FastTrig.abs(targetY - this.posY) < constants[54]
                              || this.velocityX > constants[54] || this.animState == constants[0] || animSets != null
                              && animSets[this.typeId].maskRows != null
                              && this.frame2 == animSets[this.typeId].maskRows[constants[1]].length - constants[18]
                              && (this.getAnimSet().id == constants[55] || this.getAnimSet().id == constants[56])) {
                           // Setting animState here makes the next tick start the return home
                           // whatever happens below.
                           this.animState = constants[0];
                           if(this.animIndex == 0) {
                              // Dead2 at close range hits immediately. The anim set id then only
                              // selects which effects to show.
                              if(this.dead2 && FastTrig.abs(targetX - this.posX) < constants[51] && FastTrig.abs(targetY - this.posY) < constants[53]) {
                                 this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                 this.actionPending = constants[1] != 0;
                                 if(this.getAnimSet().id == constants[20]) {
                                    // The two spawn calls differ only in the extra byte argument
                                    // constants[2]. A goal at exactly the same x takes the second
                                    // form.
                                    if(this.goal.posX > this.posX) {
                                       TimedEffect.spawnAt(constants[57], this.posX, this.posY, constants[0]);
                                    } else {
                                       TimedEffect.spawn(constants[57], this.posX, this.posY, constants[0], (byte)constants[2]);
                                    }
                                 } else if(this.getAnimSet().id == constants[19]) {
                                    if(this.goal.posX > this.posX) {
                                       TimedEffect.spawnAt(constants[58], this.posX, this.posY, constants[0]);
                                    } else {
                                       TimedEffect.spawn(constants[58], this.posX, this.posY, constants[0], (byte)constants[2]);
                                    }
                                 } else if(this.getAnimSet().id == constants[59]) {
                                    TimedEffect.spawnAttached(constants[60], this.goal, constants[12]);
                                 } else if(this.getAnimSet().id == constants[61]) {
                                    // Hit flash is set only when the local player is hit. In this
                                    // branch the flash timer is reset for any goal.
                                    if(this.goal == Unit.getLocalPlayer()) {
                                       Board.hitFlash = constants[0];
                                    }

                                    Board.hitFlashTimer = constants[1];
                                    TimedEffect.spawnAt(constants[62], this.goal.posX, this.homeY + TileMap.groundOffset, constants[18]);
                                    TimedEffect.spawnAt(constants[62], this.goal.posX - constants[63], this.homeY + TileMap.groundOffset, constants[18]);
                                    TimedEffect.spawnAt(constants[62], this.goal.posX + constants[63], this.homeY + TileMap.groundOffset, constants[18]);
                                 } else if(this.getAnimSet().id == constants[64]) {
                                    if(this.goal == Unit.getLocalPlayer()) {
                                       Board.hitFlash = constants[0];
                                       Board.hitFlashTimer = constants[1];
                                    }

                                    if(this.goal.posX > this.posX) {
                                       TimedEffect.spawnAt(constants[65], this.posX, this.posY - this.spriteHeight / constants[18] + constants[17], constants[0]);
                                    } else {
                                       TimedEffect.spawnAt(constants[66], this.posX, this.posY - this.spriteHeight / constants[18] + constants[17], constants[0]);
                                    }

                                    TimedEffect.spawnAt(constants[67], this.goal.posX, this.goal.posY - this.goal.fallThreshold / constants[18], constants[18]);
                                    TimedEffect.spawnAt(constants[67], this.goal.posX - constants[63], this.goal.posY - this.goal.fallThreshold / constants[18], constants[18]);
                                    TimedEffect.spawnAt(constants[67], this.goal.posX + constants[63], this.goal.posY - this.goal.fallThreshold / constants[18], constants[18]);
                                 } else if(this.getAnimSet().id == constants[68]) {
                                    if(this.goal.posX > this.posX) {
                                       TimedEffect.spawnAt(constants[69], this.posX + this.spriteWidth / constants[18], this.posY - this.spriteHeight / constants[18] - constants[17], constants[0]);
                                    } else {
                                       TimedEffect.spawn(constants[69], this.posX - this.spriteWidth / constants[18], this.posY - this.spriteHeight / constants[18] - constants[17], constants[0], (byte)constants[2]);
                                    }

                                    TimedEffect.spawnAttached(constants[70], this.goal, constants[18]);
                                 } else if(this.getAnimSet().id == constants[71]) {
                                    if(this.goal == Unit.getLocalPlayer()) {
                                       Board.hitFlash = constants[0];
                                       Board.hitFlashTimer = constants[1];
                                    }

                                    TimedEffect.spawnAttached(constants[72], this.goal, constants[18]);
                                 } else if(this.getAnimSet().id != constants[73] && this.getAnimSet().id != constants[74]) {
                                    if(this.getAnimSet().id != constants[75] && this.getAnimSet().id != constants[76]) {
                                       if(this.getAnimSet().id != constants[77] && this.getAnimSet().id != constants[78]) {
                                          if(this.getAnimSet().id == constants[79]) {
                                             if(this.goal.posX > this.posX) {
                                                TimedEffect.spawnAt(constants[80], this.posX + this.spriteWidth / constants[18], this.posY - constants[17], constants[0]);
                                             } else {
                                                TimedEffect.spawn(constants[80], this.posX - this.spriteWidth / constants[18], this.posY - constants[17], constants[0], (byte)constants[2]);
                                             }

                                             TimedEffect.spawnAttached(constants[72], this.goal, constants[0]);
                                          } else if(this.getAnimSet().id != constants[81] && this.getAnimSet().id != constants[82]) {
                                             if(this.getAnimSet().id == constants[56]) {
                                                if(this.goal.posX > this.posX) {
                                                   TimedEffect.spawnAt(constants[83], this.posX + this.spriteWidth / constants[18], this.posY, constants[0]);
                                                } else {
                                                   TimedEffect.spawn(constants[83], this.posX - this.spriteWidth / constants[18], this.posY, constants[0], (byte)constants[2]);
                                                }
                                             } else if(this.getAnimSet().id == constants[55]) {
                                                if(this.goal.posX > this.posX) {
                                                   TimedEffect.spawnAt(constants[58], this.posX + this.spriteWidth / constants[18], this.posY, constants[0]);
                                                } else {
                                                   TimedEffect.spawn(constants[58], this.posX - this.spriteWidth / constants[18], this.posY, constants[0], (byte)constants[2]);
                                                }
                                             } else if(this.getAnimSet().id == constants[84]) {
                                                if(this.goal.posX > this.posX) {
                                                   TimedEffect.spawnAt(constants[85], this.posX + this.spriteWidth / constants[18], this.posY, constants[0]);
                                                } else {
                                                   TimedEffect.spawn(constants[85], this.posX - this.spriteWidth / constants[18], this.posY, constants[0], (byte)constants[2]);
                                                }
                                             } else if(this.getAnimSet().id == constants[86]) {
                                                if(this.goal.posX > this.posX) {
                                                   TimedEffect.spawnAt(constants[77], this.posX + this.spriteWidth / constants[18], this.posY, constants[0]);
                                                } else {
                                                   TimedEffect.spawn(constants[77], this.posX - this.spriteWidth / constants[18], this.posY, constants[0], (byte)constants[2]);
                                                }
                                             } else if(this.getAnimSet().id == constants[87]) {
                                                if(this.goal.posX > this.posX) {
                                                   TimedEffect.spawnAt(constants[57], this.posX + this.spriteWidth / constants[18], this.posY, constants[0]);
                                                } else {
                                                   TimedEffect.spawn(constants[57], this.posX - this.spriteWidth / constants[18], this.posY, constants[0], (byte)constants[2]);
                                                }
                                             } else if(this.getAnimSet().id == constants[88]) {
                                                if(this.goal.posX > this.posX) {
                                                   TimedEffect.spawnAt(constants[77], this.posX + this.spriteWidth / constants[18], this.posY, constants[0]);
                                                } else {
                                                   TimedEffect.spawn(constants[77], this.posX - this.spriteWidth / constants[18], this.posY, constants[0], (byte)constants[2]);
                                                }
                                             } else if(this.getAnimSet().id == constants[89]) {
                                                if(this.goal.posX > this.posX) {
                                                   TimedEffect.spawnAt(constants[90], this.posX + this.spriteWidth / constants[18], this.posY, constants[0]);
                                                   TimedEffect.spawnAt(constants[91], this.goal.posX, this.goal.posY, constants[0]);
                                                } else {
                                                   TimedEffect.spawn(constants[90], this.posX - this.spriteWidth / constants[18], this.posY, constants[0], (byte)constants[2]);
                                                   TimedEffect.spawnAt(constants[91], this.goal.posX, this.goal.posY, constants[2]);
                                                }
                                             } else if(this.getAnimSet().id == constants[92]) {
                                                if(this.goal.posX > this.posX) {
                                                   TimedEffect.spawnAt(constants[90], this.posX + this.spriteWidth / constants[18], this.posY, constants[0]);
                                                   TimedEffect.spawnAt(constants[31], this.goal.posX, this.goal.posY, constants[0]);
                                                } else {
                                                   TimedEffect.spawn(constants[90], this.posX - this.spriteWidth / constants[18], this.posY, constants[0], (byte)constants[2]);
                                                   TimedEffect.spawnAt(constants[31], this.goal.posX, this.goal.posY, constants[2]);
                                                }
                                             }
                                          } else {
                                             if(this.goal.posX > this.posX) {
                                                TimedEffect.spawnAt(constants[83], this.posX + this.spriteWidth / constants[18], this.posY, constants[0]);
                                             } else {
                                                TimedEffect.spawn(constants[83], this.posX - this.spriteWidth / constants[18], this.posY, constants[0], (byte)constants[2]);
                                             }

                                             TimedEffect.spawnAttached(constants[70], this.goal, constants[0]);
                                          }
                                       } else {
                                          if(this.goal == Unit.getLocalPlayer()) {
                                             Board.hitFlash = constants[0];
                                             Board.hitFlashTimer = constants[1];
                                          }

                                          TimedEffect.spawnAttached(constants[93], this.goal, constants[18]);
                                          TimedEffect.spawnAt(constants[94], this.goal.posX - constants[63], this.goal.posY - constants[63], constants[0]);
                                          TimedEffect.spawnAt(constants[94], this.goal.posX + constants[63], this.goal.posY - constants[63], constants[0]);
                                          TimedEffect.spawnAt(constants[94], this.goal.posX - constants[52], this.goal.posY, constants[18]);
                                          TimedEffect.spawnAt(constants[94], this.goal.posX + constants[52], this.goal.posY, constants[18]);
                                       }
                                    } else {
                                       if(this.goal.posX > this.posX) {
                                          TimedEffect.spawnAt(constants[58], this.posX + this.spriteWidth / constants[18], this.posY, constants[0]);
                                       } else {
                                          TimedEffect.spawn(constants[58], this.posX - this.spriteWidth / constants[18], this.posY, constants[0], (byte)constants[2]);
                                       }

                                       TimedEffect.spawn(constants[95], this.posX, this.posY, constants[0], (byte)this.facing);
                                       TimedEffect.spawnAttached(constants[72], this.goal, constants[0]);
                                    }
                                 } else {
                                    if(this.goal == Unit.getLocalPlayer()) {
                                       Board.hitFlash = constants[0];
                                       Board.hitFlashTimer = constants[1];
                                    }

                                    TimedEffect.spawnAttached(constants[93], this.goal, constants[18]);
                                    TimedEffect.spawnAt(constants[94], this.goal.posX - constants[63], this.goal.posY - constants[63], constants[0]);
                                    TimedEffect.spawnAt(constants[94], this.goal.posX + constants[63], this.goal.posY - constants[63], constants[0]);
                                    TimedEffect.spawnAt(constants[94], this.goal.posX - constants[52], this.goal.posY, constants[18]);
                                    TimedEffect.spawnAt(constants[94], this.goal.posX + constants[52], this.goal.posY, constants[18]);
                                 }
                              } else if(FastTrig.abs(targetX - this.posX) >= constants[47] || FastTrig.abs(targetY - this.posY) >= constants[53]) {
                                 if(this.dead2) {
                                    if(this.getAnimSet().id == constants[20]) {
                                       if(this.goal.posX > this.posX) {
                                          TimedEffect.spawnAt(constants[24], this.goal.posX, this.goal.posY, constants[0]);
                                       } else {
                                          TimedEffect.spawn(constants[24], this.goal.posX, this.goal.posY, constants[0], (byte)constants[2]);
                                       }
                                    } else if(this.getAnimSet().id == constants[19]) {
                                       if(this.goal.posX > this.posX) {
                                          TimedEffect.spawnAt(constants[4], this.goal.posX, this.goal.posY, constants[0]);
                                       } else {
                                          TimedEffect.spawn(constants[4], this.goal.posX, this.goal.posY, constants[0], (byte)constants[2]);
                                       }
                                    } else if(this.getAnimSet().id != constants[59] && this.getAnimSet().id != constants[61]) {
                                       if(this.getAnimSet().id == constants[64]) {
                                          TimedEffect.spawnAttached(constants[96], this.goal, constants[18]);
                                          this.actionPending = constants[1] != 0;
                                          this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                       } else if(this.getAnimSet().id == constants[68]) {
                                          if(this.goal == Unit.getLocalPlayer()) {
                                             Board.hitFlash = constants[0];
                                             Board.hitFlashTimer = constants[1];
                                          }

                                          TimedEffect.spawnAttached(constants[97], this.goal, constants[18]);
                                          this.actionPending = constants[1] != 0;
                                          this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                       } else if(this.getAnimSet().id == constants[71]) {
                                          // The missile carries damage and goal, so no hit is
                                          // applied here. The damage arrives when the missile
                                          // lands.
                                          HomingMissile2.launchAtTarget(this.posX + (this.facing - constants[0]) * constants[98], this.posY - constants[98], this.dead2, this.projectileId, this.getAnimSet().id, this.damage, this.damageBonus, this.goal);
                                       } else if(this.getAnimSet().id != constants[73] && this.getAnimSet().id != constants[74]) {
                                          if(this.getAnimSet().id != constants[75] && this.getAnimSet().id != constants[76]) {
                                             if(this.getAnimSet().id != constants[77] && this.getAnimSet().id != constants[78]) {
                                                if(this.getAnimSet().id == constants[79]) {
                                                   TimedEffect.spawnAttached(constants[99], this.goal, constants[18]);
                                                   this.actionPending = constants[1] != 0;
                                                   this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                                } else if(this.getAnimSet().id != constants[81] && this.getAnimSet().id != constants[82]) {
                                                   if(this.getAnimSet().id == constants[56]) {
                                                      TimedEffect.spawnAt(constants[93], this.goal.posX + constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAt(constants[93], this.goal.posX - constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAttached(constants[93], this.goal, constants[0]);
                                                      this.actionPending = constants[1] != 0;
                                                      this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                                   } else if(this.getAnimSet().id == constants[55]) {
                                                      TimedEffect.spawnAt(constants[100], this.goal.posX + constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAt(constants[100], this.goal.posX - constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAttached(constants[100], this.goal, constants[0]);
                                                      this.actionPending = constants[1] != 0;
                                                      this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                                   } else if(this.getAnimSet().id == constants[84]) {
                                                      TimedEffect.spawnAt(constants[57], this.goal.posX + constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAt(constants[57], this.goal.posX - constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAttached(constants[57], this.goal, constants[0]);
                                                      this.actionPending = constants[1] != 0;
                                                      this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                                   } else if(this.getAnimSet().id == constants[86]) {
                                                      TimedEffect.spawnAt(constants[85], this.goal.posX + constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAt(constants[85], this.goal.posX - constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAttached(constants[85], this.goal, constants[0]);
                                                      this.actionPending = constants[1] != 0;
                                                      this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                                   } else if(this.getAnimSet().id == constants[87]) {
                                                      TimedEffect.spawnAt(constants[77], this.goal.posX + constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAt(constants[77], this.goal.posX - constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAttached(constants[77], this.goal, constants[0]);
                                                      this.actionPending = constants[1] != 0;
                                                      this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                                   } else if(this.getAnimSet().id == constants[88]) {
                                                      TimedEffect.spawnAt(constants[58], this.goal.posX + constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAt(constants[58], this.goal.posX - constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAttached(constants[58], this.goal, constants[0]);
                                                      this.actionPending = constants[1] != 0;
                                                      this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                                   } else if(this.getAnimSet().id == constants[89]) {
                                                      TimedEffect.spawnAt(constants[101], this.goal.posX + constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAt(constants[101], this.goal.posX - constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAttached(constants[101], this.goal, constants[0]);
                                                      TimedEffect.spawnAttached(constants[91], this.goal, constants[0]);
                                                      this.actionPending = constants[1] != 0;
                                                      this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                                   } else if(this.getAnimSet().id == constants[92]) {
                                                      TimedEffect.spawnAt(constants[102], this.goal.posX + constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAt(constants[102], this.goal.posX - constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAttached(constants[102], this.goal, constants[0]);
                                                      TimedEffect.spawnAttached(constants[31], this.goal, constants[0]);
                                                      this.actionPending = constants[1] != 0;
                                                      this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                                   }
                                                } else {
                                                   TimedEffect.spawnAttached(constants[103], this.goal, constants[0]);
                                                   this.actionPending = constants[1] != 0;
                                                   this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                                }
                                             } else {
                                                HomingMissile2.launchAtTarget(this.posX + (this.facing - constants[0]) * constants[53], this.posY - constants[52], this.dead2, this.projectileId, this.getAnimSet().id, this.damage, this.damageBonus, this.goal);
                                             }
                                          } else {
                                             if(this.goal == Unit.getLocalPlayer()) {
                                                Board.hitFlash = constants[0];
                                                Board.hitFlashTimer = constants[1];
                                             }

                                             TimedEffect.spawnAttached(constants[104], this.goal, constants[0]);
                                             this.actionPending = constants[1] != 0;
                                             this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                          }
                                       } else {
                                          if(this.goal == Unit.getLocalPlayer()) {
                                             Board.hitFlash = constants[0];
                                             Board.hitFlashTimer = constants[1];
                                          }

                                          TimedEffect.spawnAttached(constants[105], this.goal, constants[18]);
                                          TimedEffect.spawnAt(constants[106], this.goal.posX - constants[52], this.goal.posY, constants[18]);
                                          TimedEffect.spawnAt(constants[106], this.goal.posX + constants[52], this.goal.posY, constants[18]);
                                          this.actionPending = constants[1] != 0;
                                          this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                       }
                                    } else {
                                       HomingMissile2.launchAtTarget(this.posX + (this.facing - constants[0]) * constants[53], this.posY - constants[52], this.dead2, this.projectileId, this.getAnimSet().id, this.damage, this.damageBonus, this.goal);
                                    }
                                 } else {
                                    HomingMissile2.launchAtTarget(this.posX - constants[17], this.posY + this.facing * constants[43], this.dead2, this.altProjectileId, this.getAnimSet().id, this.damage, this.damageBonus, this.goal);
                                 }

                                 // The pending action is cleared on every ranged path, whether or
                                 // not a hit was applied directly.
                                 this.actionPending = constants[1] != 0;
                              } else {
                                 // In mid range without dead2 the hit lands directly, without any
                                 // effect.
                                 this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                 this.actionPending = constants[1] != 0;
                              }
                           } else if(this.animIndex == constants[0]) {
                              // The item target is enabled when close. Otherwise a missile is
                              // launched at it, aimed constants[52] higher for dead2.
                              if(FastTrig.abs(targetX - this.posX) < constants[47] && FastTrig.abs(targetY - this.posY) < constants[53]) {
                                 this.owner.enabled = constants[0] != 0;
                              } else if(this.dead2) {
                                 HomingMissile2.launchAtItem(this.posX - constants[17], this.posY + this.facing * constants[43] - constants[52], this.owner);
                              } else {
                                 HomingMissile2.launchAtItem(this.posX - constants[17], this.posY + this.facing * constants[43], this.owner);
                              }

                              this.actionPending = constants[1] != 0;
                           }
                        }

                        // Facing is updated after the strike, so effects above use the previous
                        // tick's facing. Equal x gives constants[2].
                        this.facing = this.posX < targetX ? constants[0] : constants[2];
                        break;
                     }

                     // The return home for non-dead2 actors. This mirrors the dead2 return above
                     // but does not clear frame2.
                     if(this.animState == constants[0]) {
                        if(animSets[this.typeId].width != 0 && !this.blocked && !this.climbing && !this.frozen) {
                           this.posX += (this.homeX - this.posX) / constants[45];
                           this.posY += (this.homeY - this.posY) / constants[45];
                        }

                        if(FastTrig.abs(this.homeX - this.posX) < constants[17] && FastTrig.abs(this.homeY - this.posY) < constants[17]) {
                           this.state = constants[18];
                           this.animState = constants[1];
                           this.velocityX = constants[1];
                        }
                     }
                     break;
                  }

                  this.updateCharging();
                  break;
               }

               this.updateLinked();
               break;
            case 4:
               this.bufferIndex = constants[1];
               this.frame = constants[1];
               this.animState += constants[0];
               // After a per-actor wait the actor is lifted by constants[18] and moves on to state
               // constants[17].
               if(this.animState > constants[63] + this.objectId % constants[17]) {
                  this.posY -= constants[18];
                  this.state = constants[17];
                  this.animState = constants[1];
               }
               break;
            case 5:
               try {
                  // frame2 advances only for dead2 actors, and only every constants[45]th frame.
                  // It wraps once it passes the last pixel index. updateFollow runs regardless.
                  if(GameScreen.frameCounter % constants[45] == 0 && this.dead2) {
                     this.frame2 += constants[0];
                     if(this.frame2 > animSets[this.typeId].pixels.length - constants[0]) {
                        this.frame2 = constants[1];
                     }
                  }
               } catch (Exception ignored) {
                  // Missing pixel data leaves the frame unchanged.
               }

               this.bufferIndex = constants[1];
               this.updateFollow();
               break;
            case 6:
               this.bufferIndex = constants[1];
               this.animState += constants[0];
               // Fall with accumulating speed, then snap exactly to homeY so the actor never ends
               // up below it.
               this.posY += this.animState;
               if(this.posY >= this.homeY) {
                  this.posY = this.homeY;
                  this.animState = constants[1];
                  this.state = constants[17];
               }
               break;
            case 7:
               this.updateState();
               break;
            case 8:
               this.frame = constants[1];
               break;
            case 9:
               // When the looked-up frame equals constants[0], the sequence is finished and the
               // state becomes constants[8].
               this.frame = this.lookupFrame(GameScreen.frameCounter);
               if(this.frame == constants[0]) {
                  this.state = constants[8];
               }
               break;
            default:
               break;
            }

            this.updateAnimation();
            // Removal happens after the animation update for this tick. GameTask.release is called
            // only for actors with a positive projectileId.
            if(this.removeOnDeath && this.health <= 0) {
               Board.actors.removeElement(this);
               if(this.projectileId > 0) {
                  GameTask.release(this);
               }
            }

            // tickSprites receives the state as it stands after this tick's transitions.
            this.tickSprites((byte)constants[0], this.state);
         }
      }
   }
}
