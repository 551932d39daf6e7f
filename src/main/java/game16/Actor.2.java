package game16;

/**
 * Drawable entity whose render pass draws the sprite, an optional health bar, a label and status
 * overlays. Every numeric choice is read from the shared constants table by index.
 */
public final class Actor extends DisplayList {
   private ActorController controller;
   private static ActorResource resources;
   public Unit layer;
   private Unit anchor;
   public Unit linkedActor;
   /**
    * Current state of this actor.
    */
   public int state;
   /**
    * Index into the bobbing offsets of {@link Unit#defaultBytes}.
    */
   private byte frame;
   /**
    * Current health points of the entity.
    */
   public int health;
   /**
    * Current sprite type for this entity.
    */
   public int kind;
   /**
    * Current X coordinate on screen.
    */
   public int posX;
   /**
    * Current Y coordinate on screen.
    */
   public int posY;
   public int homeX;
   public int homeY;
   /**
    * Maximum health points of the entity.
    */
   public int maxHealth;
   /**
    * Object height value.
    */
   public int height;
   /**
    * Object width value.
    */
   public int width;
   /**
    * Direction of the entity sprite.
    */
   public int facing = Actor.constants[0];
   /**
    * Index of the label drawn above the actor.
    */
   public short alternateWeapon;
   public boolean hasTarget;
   /**
    * Time of the last reset, used by the shrinking animation.
    */
   private long elapsed;
   private int animationTick;
   public boolean locked;
   public boolean walking;
   public boolean aggressive;
   /**
    * Type data of every actor kind.
    */
   public static GameData[] actorTypes;
   public boolean airborne;
   public boolean airborne2;
   public boolean collidable;
   private static int dummy;
   public static Unit focusActor;
   private Actor partner;
   private int cooldown;
   private int currentFrame;
   private int bodyHeight;
   private boolean weaponFlag;
   private int baseOffset;
   /**
    * Lookup table holding the numeric values used by this class.
    */
   private static int[] constants;
   private static byte[][] frameTable;
   private Unit backLayer;

   /**
    * Renders the actor on-screen together with its status bar and effects.
    *
    * @param l the ScaledGraphics object for drawing.
    */
   public final void render(ScaledGraphics l) {
      // never true
      if (dummy != dummy) {
         int a = dummy;
      }

      // When isBusy() is false the actor draws nothing at all: no sprite, bar, label or overlays.
      if (isBusy()) {
         int y = posY;
         if (kind == constants[114] || kind == constants[115] || kind == constants[116] || kind == constants[117]) {
            // Only these four kinds advance the bob index; other kinds keep their current frame.
            // frame is a byte, so += narrows silently.
            frame += constants[0];

            if (frame > Unit.defaultBytes.length - constants[0]) {
               frame = (byte) constants[1];
            }
         }

         // A negative frame skips the bobbing offset, so y stays at posY.
         if (frame >= 0) {
            y += Unit.defaultBytes[frame];
         }

         GameData bs = actorTypes[kind];

         // Non-aggressive actors take their size from the first type image, and only when it is
         // still zero, so a preset size is kept. Aggressive actors have both dimensions
         // overwritten on every call.
         if (!aggressive) {
            if (width == 0) {
               width = ScaledGraphics.getImageWidth(bs.images[constants[1]]);
            }

            if (height == 0) {
               height = ScaledGraphics.getImageHeight(bs.images[constants[1]]);
            }

            fillRect(l, posX, y, constants[1]);
         } else {
            width = constants[63];
            height = constants[63];

            fillRect(l, posX, y, constants[1]);
         }

         // Any exception while drawing the sprite or label is swallowed. The health bar and
         // overlays below are still drawn.
         try {
            // The transform follows facing, except for kind constants[119], which always uses
            // constants[1].
            int flag = facing > 0 ? constants[1] : constants[18];

            if (kind == constants[119]) {
               flag = constants[1];
            }

            // The timed shrink branch runs only for kinds constants[13] and constants[14] while
            // state equals constants[0].
            if ((kind != constants[13] && kind != constants[14]) || state != constants[0]) {
               if (aggressive) {
                  if (getType().layers != null) {
                     // Kinds below constants[113] draw the current pose as it is. Higher kinds
                     // advance a pose chain first.
                     if (kind < constants[113]) {
                        // Índice da cadeia de poses
                        TileData fl = getType().layers[currentFrame];

                        // The tile arrays are parallel and indexed by j. heights[j] is used as the
                        // X offset and widths[j] as the Y offset.
                        for (int j = constants[1]; j < fl.heights.length; j++) {
                           Motion aw = getType().animations[fl.tileIds[j]];

                           // For facing <= 0 the X offset is subtracted, and a different anchor
                           // mirrors the pose about posX.
                           if (facing > 0) {
                              l.drawRegion(getType().images[constants[1]], aw.x, aw.y, aw.speed, aw.phase, constants[1], posX + fl.heights[j], y + fl.widths[j] - constants[0], constants[52]);
                           } else {
                              l.drawRegion(getType().images[constants[1]], aw.x, aw.y, aw.speed, aw.phase, constants[18], posX - fl.heights[j], y + fl.widths[j] - constants[0], constants[47]);
                           }
                        }
                     } else {
                        try {
                           // The pose advances once every constants[18] frames and stays frozen
                           // while state is constants[12]. bodyHeight indexes pixels, and the
                           // value read there indexes layers.
                           if ((GameScreen.frameCounter % constants[18]) == 0 && state != constants[12]) {
                              bodyHeight += constants[0];

                              if (bodyHeight > getType().pixels.length - constants[0]) {
                                 bodyHeight = constants[1];
                              }

                              currentFrame = getType().pixels[bodyHeight];
                           }

                           // Índice da cadeia de poses
                           TileData fl = getType().layers[currentFrame];

                           for (int k = constants[1]; k < fl.heights.length; k++) {
                              // Tiles whose flag is zero are skipped.
                              if (fl.flags[k] != 0) {
                                 Motion aw = getType().animations[fl.tileIds[k]];

                                 int srcX = aw.x;
                                 int srcY = aw.y;
                                 int srcWidth = aw.speed;
                                 int srcHeight = aw.phase;
                                 int offsetX = fl.heights[k];
                                 int offsetY = fl.widths[k];

                                 // keep the source region inside the image
                                 if (srcX > getType().images[constants[1]].getWidth()) {
                                    // Origins are clamped before the sizes, so a reset origin is
                                    // measured against the full image width and height.
                                    srcX = constants[1];
                                 }

                                 if (srcY > getType().images[constants[1]].getHeight()) {
                                    srcY = constants[1];
                                 }

                                 if (srcX + srcWidth > getType().images[constants[1]].getWidth()) {
                                    srcWidth = getType().images[constants[1]].getWidth() - srcX;
                                 }

                                 if (srcY + srcHeight > getType().images[constants[1]].getHeight()) {
                                    srcHeight = getType().images[constants[1]].getHeight() - srcY;
                                 }

                                 int transform = fl.scripts[k] == constants[0] ? constants[18] : constants[1];

                                 // When facing equals constants[0], each tile is mirrored about
                                 // posX. In the else branch a tile spanning offsetX 4 with
                                 // srcWidth 10, i.e. 4..14, moves to -14..-4.
                                 if (facing == constants[0]) {
                                    if (transform == constants[18]) {
                                       transform = constants[1];
                                       offsetX += srcWidth;
                                    } else {
                                       transform = constants[18];
                                       offsetX = -(offsetX + srcWidth);
                                    }
                                 }

                                 l.drawRegion(getType().images[constants[1]], srcX, srcY, srcWidth, srcHeight, transform, posX + offsetX, posY + offsetY, constants[1]);
                              }
                           }
                        } catch (Exception e) {
                           // ignore exception
                        }

                        // Reached even if tile drawing failed, because the inner catch swallows
                        // the error.
                        drawFrame(l);
                     }
                  }
               } else {
                  if (kind == constants[3] && state != constants[8]) {
                     l.drawRegion(bs.images[currentFrame], constants[1], constants[1], ScaledGraphics.getImageWidth(bs.images[currentFrame]), ScaledGraphics.getImageHeight(bs.images[currentFrame]), flag, posX, y, RenderSettings.defaultAnchor);
                  } else {
                     l.drawRegion(bs.images[currentFrame], constants[1], constants[1], ScaledGraphics.getImageWidth(bs.images[currentFrame]), ScaledGraphics.getImageHeight(bs.images[currentFrame]), flag, posX, y, RenderSettings.defaultAnchor);
                  }
               }
            } else {
               // elapsed is set by reset(). The sprite is full height for the first 400 ms, then
               // reduced in two steps, and not drawn at all after 1200 ms.
               long now = System.currentTimeMillis();

               // the sprite shrinks over time after the reset
               if (now - elapsed < 400L) {
                  l.drawRegion(bs.images[currentFrame], constants[1], constants[1], ScaledGraphics.getImageWidth(bs.images[currentFrame]), ScaledGraphics.getImageHeight(bs.images[currentFrame]), flag, posX, y, RenderSettings.defaultAnchor);
               } else if (now - elapsed < 800L) {
                  // Multiplying before dividing keeps the scaled height from truncating early.
                  l.drawRegion(bs.images[currentFrame], constants[1], constants[1], ScaledGraphics.getImageWidth(bs.images[currentFrame]), constants[12] * ScaledGraphics.getImageHeight(bs.images[currentFrame]) / constants[17], flag, posX, y, RenderSettings.defaultAnchor);
               } else if (now - elapsed < 1200L) {
                  l.drawRegion(bs.images[currentFrame], constants[1], constants[1], ScaledGraphics.getImageWidth(bs.images[currentFrame]), ScaledGraphics.getImageHeight(bs.images[currentFrame]) / constants[12], flag, posX, y, RenderSettings.defaultAnchor);
               }

               // The phase of frameCounter modulo constants[8] picks the overlay frame. Thresholds
               // are tested in the written order, and phases at or past constants[44] draw no
               // overlay.
               if ((GameScreen.frameCounter % constants[8]) < constants[18]) {
                  SpriteCache2.drawFrameSimple(l, constants[120], posX, y, constants[1], RenderSettings.defaultAnchor);
               } else if ((GameScreen.frameCounter % constants[8]) < constants[45]) {
                  SpriteCache2.drawFrameSimple(l, constants[121], posX, y, constants[1], RenderSettings.defaultAnchor);
               } else if ((GameScreen.frameCounter % constants[8]) < constants[44]) {
                  SpriteCache2.drawFrameSimple(l, constants[122], posX, y, constants[1], RenderSettings.defaultAnchor);
               }
            }

            // desenha label
            drawLabel(l, posX, y, constants[1]);

         } catch (Exception e) {
            // ignore exception
         }

         // y2 starts at the bobbed y and is raised only for kinds constants[73] and constants[79].
         int y2 = y;

         // The bar is drawn only for the actor that equals Unit's currentAnim, and not while state
         // equals constants[0]. Otherwise only the label and markers follow.
         if (Unit.getInstance().currentAnim != null && Unit.getInstance().currentAnim.equals(this) && state != constants[0]) {
            if (aggressive) {
               // maxhealth is lifted to at least health, so the percentage never exceeds 100. The
               // 100L product is computed in long. For example, health 30 with maxHealth 40 gives
               // 75.
               int maxhealth = this.maxHealth;

               if (maxhealth < health) {
                  maxhealth = health;
               }

               // Calcula % de vida que o objeto possui
               int progbar = (int) (health * 100L / maxhealth);

               // largura base da barra
               int barWidth = this.width;

               // altura base da barra
               int barHeight = constants[45];

               // Inside this branch aggressive is already true, so the taller, widened bar always
               // applies here.
               if (alternateWeapon == constants[0] || alternateWeapon == constants[18] || alternateWeapon == constants[12] || aggressive) {
                  barHeight = constants[44];
                  barWidth += barWidth / constants[18];
               }

               // inclui margem lateral da barra
               barWidth += 2;

               // calcula largura conforme % de vida
               int actualwidth = barWidth * progbar / constants[9];

               // limita largura minima da barra de status
               if (actualwidth < constants[18]) {
                  actualwidth = constants[18];
               }

               if (kind == constants[73] || kind == constants[79]) {
                  y2 = y - constants[52];
               }

               if (kind != constants[57] && kind != constants[85]) {
                  // desenha objeto que serve de fundo para a barra de status
                  l.setColor(constants[123]);
                  // Background, fill and border share one left edge centred on posX. The fill
                  // therefore shrinks from the right as health drops.
                  l.fillRect(posX - barWidth / constants[18] - constants[0], y2 - height - constants[54], barWidth, barHeight);

                  // desenha barra de status
                  l.setColor(getSpriteDirection());
                  l.fillRect(posX - barWidth / constants[18] - constants[0], y2 - height - constants[54], actualwidth, barHeight);

                  // desenha borda da barra
                  l.setColor(constants[1]);
                  l.drawRect(posX - barWidth / constants[18] - constants[0], y2 - height - constants[54], barWidth, barHeight);
               } else {
                  // These two kinds replace the bar with a sprite frame.
                  SpriteCache2.drawFrameSimple(l, constants[124], posX, y2 - height, constants[1], constants[125]);
               }
            } else {
               int maxhealth = this.maxHealth;

               if (maxhealth < health) {
                  maxhealth = health;
               }

               // Calcula % de vida que o objeto possui
               int progbar = (int) (health * 100L / maxhealth);

               // largura base da barra
               int barWidth = this.width;

               // Kinds above constants[56] start from a reduced bar width.
               if (kind > constants[56]) {
                  barWidth = this.width / constants[18];
               }

               // altura base da barra
               int barHeight = constants[45];

               if (alternateWeapon == constants[0] || alternateWeapon == constants[18] || alternateWeapon == constants[12] || aggressive) {
                  barHeight = constants[44];
                  barWidth += barWidth / constants[18];
               }

               // inclui margem lateral da barra
               barWidth += 2;

               // calcula largura conforme % de vida
               int actualwidth = barWidth * progbar / constants[9];

               // limita largura minima da barra de status
               if (actualwidth < constants[18]) {
                  actualwidth = constants[18];
               }

               if (kind == constants[73] || kind == constants[79]) {
                  y2 = y - constants[52];
               }

               if (kind != constants[57] && kind != constants[85]) {
                  // desenha objeto que serve de fundo para a barra de status
                  l.setColor(constants[123]);
                  l.fillRect(posX - barWidth / constants[18] - constants[0], y2 - height - constants[54], barWidth, barHeight);

                  // desenha barra de status
                  l.setColor(getSpriteDirection());
                  l.fillRect(posX - barWidth / constants[18] - constants[0], y2 - height - constants[54], actualwidth, barHeight);

                  // desenha borda da barra
                  l.setColor(constants[1]);
                  l.drawRect(posX - barWidth / constants[18] - constants[0], y2 - height - constants[54], barWidth, barHeight);
               } else {
                  SpriteCache2.drawFrameSimple(l, constants[124], posX, y2 - height, constants[1], constants[125]);
               }
            }

            // With a bar shown, the label and marker sit higher (constants[126] and
            // constants[128]) than without one (constants[52] and constants[129]).
            if (alternateWeapon > 0) {
               // Only three label indices draw text. Any other positive index draws none but still
               // moves the collidable marker to the label offset.
               if (alternateWeapon == constants[0]) {
                  BitmapFont.fontTitle.drawOutlinedText(l, EncodedStrings.labels[alternateWeapon], posX, y2 - height - constants[126], constants[18], BitmapFont.fontStatus);
               } else if (alternateWeapon == constants[18]) {
                  BitmapFont.fontTitle.drawOutlinedText(l, EncodedStrings.labels[alternateWeapon], posX, y2 - height - constants[126], constants[18], BitmapFont.fontStatus);
               } else if (alternateWeapon == constants[12]) {
                  BitmapFont.fontMenu.drawOutlinedText(l, EncodedStrings.labels[alternateWeapon], posX, y2 - height - constants[126], constants[18], BitmapFont.fontStatus);
               }

               if (collidable) {
                  SpriteCache2.drawFrameSimple(l, constants[127], posX, y2 - height - constants[128], constants[1], constants[125]);
               }
            } else if (collidable) {
               SpriteCache2.drawFrameSimple(l, constants[127], posX, y2 - height - constants[53], constants[1], constants[125]);
            }
         } else if (alternateWeapon > 0) {
            if (alternateWeapon == constants[0]) {
               BitmapFont.fontTitle.drawOutlinedText(l, EncodedStrings.labels[alternateWeapon], posX, y - height - constants[52], constants[18], BitmapFont.fontStatus);
            } else if (alternateWeapon == constants[18]) {
               BitmapFont.fontTitle.drawOutlinedText(l, EncodedStrings.labels[alternateWeapon], posX, y - height - constants[52], constants[18], BitmapFont.fontStatus);
            } else if (alternateWeapon == constants[12]) {
               BitmapFont.fontMenu.drawOutlinedText(l, EncodedStrings.labels[alternateWeapon], posX, y - height - constants[52], constants[18], BitmapFont.fontStatus);
            }

            if (collidable) {
               SpriteCache2.drawFrameSimple(l, constants[127], posX, y - height - constants[129], constants[1], constants[125]);
            }
         } else if (collidable) {
            SpriteCache2.drawFrameSimple(l, constants[127], posX, y - height - constants[17], constants[1], constants[125]);
         }

         if (locked) {
            // Alternates between two lock frames on successive frameCounter phases.
            if ((GameScreen.frameCounter % constants[18]) == 0) {
               SpriteCache2.drawFrameSimple(l, constants[130], posX, y - height / constants[18], constants[1], constants[12]);
            } else {
               SpriteCache2.drawFrameSimple(l, constants[131], posX, y - height / constants[18], constants[1], constants[12]);
            }
         }

         if (walking) {
            SpriteCache2.drawFrameSimple(l, constants[132], posX, y, constants[1], constants[125]);
         }

         if (airborne) {
            // Phases are paired onto three frames. Any phase not listed draws nothing.
            int blink = GameScreen.frameCounter % constants[44];

            if ((blink == 0) || (blink == constants[0])) {
               SpriteCache2.drawFrameSimple(l, constants[135], posX, y - height - constants[17], constants[1], constants[12]);
            } else if ((blink == constants[18]) || (blink == constants[12])) {
               SpriteCache2.drawFrameSimple(l, constants[134], posX, y - height - constants[17], constants[1], constants[12]);
            } else if ((blink == constants[45]) || (blink == constants[17])) {
               SpriteCache2.drawFrameSimple(l, constants[133], posX, y - height - constants[17], constants[1], constants[12]);
            }
         }

         if (airborne2) {
            // Each phase selects one of four frames and one of four positions around the actor, so
            // the effect circles the sprite.
            int fx = GameScreen.frameCounter % constants[49];

            if (fx == 0) {
               SpriteCache2.drawFrameSimple(l, constants[136], posX - this.width / constants[18], y - height + (height / constants[45]), constants[1], constants[12]);
            } else if (fx == constants[0]) {
               SpriteCache2.drawFrameSimple(l, constants[137], posX - this.width / constants[18], y - height + (height / constants[45]), constants[1], constants[12]);
            } else if (fx == constants[18]) {
               SpriteCache2.drawFrameSimple(l, constants[138], posX - this.width / constants[18], y - height + (height / constants[45]), constants[1], constants[12]);
            } else if (fx == constants[12]) {
               SpriteCache2.drawFrameSimple(l, constants[139], posX - this.width / constants[18], y - height + (height / constants[45]), constants[1], constants[12]);
            } else if (fx == constants[45]) {
               SpriteCache2.drawFrameSimple(l, constants[136], posX + this.width / constants[18], y - height, constants[1], constants[12]);
            } else if (fx == constants[17]) {
               SpriteCache2.drawFrameSimple(l, constants[137], posX + this.width / constants[18], y - height, constants[1], constants[12]);
            } else if (fx == constants[44]) {
               SpriteCache2.drawFrameSimple(l, constants[138], posX + this.width / constants[18], y - height, constants[1], constants[12]);
            } else if (fx == constants[46]) {
               SpriteCache2.drawFrameSimple(l, constants[139], posX + this.width / constants[18], y - height, constants[1], constants[12]);
            } else if (fx == constants[8]) {
               SpriteCache2.drawFrameSimple(l, constants[136], posX - this.width / constants[18], y, constants[1], constants[12]);
            } else if (fx == constants[16]) {
               SpriteCache2.drawFrameSimple(l, constants[137], posX - this.width / constants[18], y, constants[1], constants[12]);
            } else if (fx == constants[43]) {
               SpriteCache2.drawFrameSimple(l, constants[138], posX - this.width / constants[18], y, constants[1], constants[12]);
            } else if (fx == constants[140]) {
               SpriteCache2.drawFrameSimple(l, constants[139], posX - this.width / constants[18], y, constants[1], constants[12]);
            } else if (fx == constants[54]) {
               SpriteCache2.drawFrameSimple(l, constants[136], posX + this.width / constants[18], y - height / constants[45], constants[1], constants[12]);
            } else if (fx == constants[111]) {
               SpriteCache2.drawFrameSimple(l, constants[137], posX + this.width / constants[18], y - height / constants[45], constants[1], constants[12]);
            } else if (fx == constants[118]) {
               SpriteCache2.drawFrameSimple(l, constants[138], posX + this.width / constants[18], y - height / constants[45], constants[1], constants[12]);
            } else if (fx == constants[53]) {
               SpriteCache2.drawFrameSimple(l, constants[139], posX + this.width / constants[18], y - height / constants[45], constants[1], constants[12]);
            }
         }
      }
   }

   /**
    * Resets the health, timer and state of the actor.
    */
   public final void reset() {
      // never true
      if (dummy != dummy) {
         int a = dummy;
      }

      // Health is cleared in both branches. With a linked actor only health, the shrink timer and
      // hasTarget change.
      this.health = constants[1];
      // Starts the shrink timer that render measures against.
      elapsed = System.currentTimeMillis();

      if (linkedActor != null) {
         hasTarget = constants[0] != 0;
      } else {
         hasTarget = constants[0] != 0;
         health = constants[1];
         state = constants[0];
         animationTick = constants[112];
         // Unary minus binds tighter than <<, so this is (-facing) << constants[18]. With a shift
         // of 3, facing 1 gives -8.
         baseOffset = -facing << constants[18];
         cooldown = constants[1];
      }
   }

}
