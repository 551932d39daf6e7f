package game15;

import javax.microedition.lcdui.Image;

public final class Actor extends DisplayList {

	public int posX,posY;
	public int homeX,homeY;
	public int kind;
	public int stage;
	private byte direction;
	private MenuItem animator;
	public int facing=constants[0];
	public int health;
	public short phase;
	private long lastFrameTime;
	private int frameCounter;
	public int count;
	private int bufferIndex;
	private Unit target;
	public Unit carried;

	public boolean airborne;
	public boolean canWalk;
	public boolean enabled;
	public boolean active;
	private boolean dirty;
	public boolean hasSelectionRing;
	public boolean dealtDamage;
	public boolean dead;
	private static Hotspot defaultContext;
	private int animIndex2;
	private int animReset;
	private Actor parent;
	private byte hitMode;
	public short columnShort;
	private static int[] constants;
	public short category;
	public int state;
	private int frame;
	public boolean hasBadge;
	private Unit goal;
	private int animIndex;
	public static Sprites[] templates;
	private int capacity;
	private static int debugFlag;
	public static Unit defaultPixel;
	private int flag;
	private byte status;
	private static long lastTick;
	private short shortFlag;
	private SyncVector helper;
	public static SyncVector levelInfo;
	private static byte[][] rowTable;
	private static byte[][] extraFrameData;


	private int animStep;
	/**
	 * Draws only parts whose tileFlags entry is 0; paintFront draws the rest, so a frame is split
	 * into two layers.
	 */
	private void paintFrame(ScaledGraphics g2d) {
		try{
			TileSpriteData actor = getType().actors[frame];
			for (int i = constants[1]; i < actor.spriteY.length; i++) {
				int type = actor.tileFlags[i];
				if(type==0){
					Sprites sprites = getType();
					byte tileIndex = actor.tileData[i];
					TileRect tile = sprites.tiles[tileIndex];
					int tx = tile.x, ty = tile.y, tw = tile.speed, th = tile.kind;
					// spriteY supplies the horizontal offset and spriteX the vertical one.
					int rx = actor.spriteY[i], ry = actor.spriteX[i];
					// These clamps keep the source rectangle inside the first image. Any exception
					// still ends the whole frame silently, skipping the remaining parts.
					if(tx>getType().images[constants[1]].getWidth()) tx=constants[1];
					if(ty>getType().images[constants[1]].getHeight()) ty=constants[1];
					if(tx+tw>getType().images[constants[1]].getWidth()) tw=getType().images[constants[1]].getWidth()-tx;
					if(ty+th>getType().images[constants[1]].getHeight()) th=getType().images[constants[1]].getHeight()-ty;
					int aKey = constants[1];
					if (actor.spriteFrames[i] == constants[0]) {
						aKey = constants[18];
					}
					// mirror the part when the actor faces the other way
					if (facing == constants[0]) {
						if (aKey == constants[18]) {
							aKey = constants[1];
							// Shifting by the part width keeps a flipped part over the same span
							// it covers unflipped.
							rx += tw;
						} else {
							aKey = constants[18];
							rx = -(rx + tw);
						}
					}
					g2d.drawRegion(getType().images[constants[1]], tx, ty, tw, th, aKey, posX + rx, posY + ry, constants[1]);
				}
			}
		}catch(Exception ex){}
	}
public Actor(short phase,boolean hasBadge,boolean airborne,boolean hasSelectionRing,boolean enabled,boolean canWalk, int kind, int stage, int health, int rIndex, int count,short srcX,short srcY,byte state,byte rowNum,boolean dead,boolean dirty) {
        super();
		  flag=constants[0];
		  frameCounter=constants[1];
		  animIndex2=constants[1];
		  this.hasBadge=hasBadge;
		  this.airborne=airborne;
		  this.hasSelectionRing=hasSelectionRing;
		  this.enabled=enabled;
		  this.canWalk=canWalk;
		  status=(byte)constants[2];
	      category=(short)rIndex;
		  helper = new SyncVector();
	      dealtDamage=constants[0]!=0;
		  active=constants[1]!=0;
		  this.stage=stage;
		  this.phase=phase;
		  this.kind=kind;
		  this.health=health;
	      lastFrameTime=0;
	      posX=homeX=srcX;
	      posY=homeY=srcY;
	      // These kinds start in state constants[8], ignoring the state argument.
	      if (kind == constants[3] || kind == constants[4]||
	    	  kind == constants[5] || kind == constants[6]||
	    	  kind == constants[7]) {
	        this.state = constants[8];
	      } else {
	        this.state = state;
	      }
	      this.count = count;
	      this.columnShort = rowNum;
	      this.dead = dead;
	      if (kind == constants[7]) {
	        // Each actor of kind constants[7] adds a new Hotspot above its home and becomes
	        // Hotspot.current, so the last one built wins.
	        defaultContext = new Hotspot(homeX, homeY - constants[9]);
	        levelInfo.addElement(defaultContext);
	        Hotspot.current = this;
	      }
	      
	      // load the images of this kind on first use
	      if (templates[kind].images == null) {
	        // Installing the array before sending the request means each kind is requested only
	        // once.
	        templates[kind].images = new Image[constants[1]];
	        PacketSender.getInstance().sendJumpShort(kind);
	      }
	      
	      // lastTick is static, so every new actor re-rolls it for all actors.
	      lastTick = Trig.randomRange(constants[10], constants[11]);
		  this.dirty=dirty;
	    }
	// integer distance between two points, square root by Newton iteration
	public static int distance(int mx, int my, int ax, int ay) {
		int dx=mx-ax;
		int dy=my-ay;
		int distance;

		int ddst = dx * dx + dy * dy;
		// A squared sum that is zero or negative, including one that wrapped past int range,
		// returns without iterating.
		if (ddst <= 0) { return constants[1]; }
		int x = (ddst+constants[0]) / constants[18];
		
		do
		{
			distance = x;
			x = x / constants[18] + ddst/ ( x << constants[0] );
		} while (Math.abs(distance - x) > constants[0]);
		return x;
	}
	private static byte[][] altFrameData;



	public final void paintFront(ScaledGraphics g2d, int x, int y) {
		try{
			// The animation steps only on every constants[18]th game frame, and never while state
			// equals constants[12]; frameCounter wraps to the start of the palette, which maps it
			// to a frame index.
			if (GameScreen.frameCounter % constants[18] == 0 && state != constants[12]) {
				frameCounter+=constants[0];
				if(frameCounter>getType().palette.length-constants[0]) frameCounter=constants[1];
				frame=getType().palette[frameCounter];
		        }
			TileSpriteData actor = getType().actors[frame];
			for (int i = constants[1]; i < actor.spriteY.length; i++) {
				int type = actor.tileFlags[i];
				if(type!=0){
					Sprites sprites = getType();
					byte tileIndex = actor.tileData[i];
					TileRect tile = sprites.tiles[tileIndex];
					int tx = tile.x, ty = tile.y, tw = tile.speed, th = tile.kind;
					int rx = actor.spriteY[i], ry = actor.spriteX[i];
					if(tx>getType().images[constants[1]].getWidth()) tx=constants[1];
					if(ty>getType().images[constants[1]].getHeight()) ty=constants[1];
					if(tx+tw>getType().images[constants[1]].getWidth()) tw=getType().images[constants[1]].getWidth()-tx;
					if(ty+th>getType().images[constants[1]].getHeight()) th=getType().images[constants[1]].getHeight()-ty;
					// Front parts are always drawn mirrored about the given x, whatever the
					// actor's facing.
					g2d.drawRegion(getType().images[constants[1]], tx, ty, tw, th, constants[18], x + -(rx + tw), y + ry, constants[1]);
				}
			}
		}catch(Exception ex){}
	}

	public final void paintBack(ScaledGraphics g2d, int x, int y) {
		try{
			TileSpriteData actor = getType().actors[frame];
			for (int i = constants[1]; i < actor.spriteY.length; i++) {
				int type = actor.tileFlags[i];
				if(type==0){
					Sprites sprites = getType();
					byte tileIndex = actor.tileData[i];
					TileRect tile = sprites.tiles[tileIndex];
					int tx = tile.x, ty = tile.y, tw = tile.speed, th = tile.kind;
					int rx = actor.spriteY[i], ry = actor.spriteX[i];
					if(tx>getType().images[constants[1]].getWidth()) tx=constants[1];
					if(ty>getType().images[constants[1]].getHeight()) ty=constants[1];
					if(tx+tw>getType().images[constants[1]].getWidth()) tw=getType().images[constants[1]].getWidth()-tx;
					if(ty+th>getType().images[constants[1]].getHeight()) th=getType().images[constants[1]].getHeight()-ty;
					g2d.drawRegion(getType().images[constants[1]], tx, ty, tw, th, constants[18], x + -(rx + tw), y + ry, constants[1]);
				}
			}
		}catch(Exception ex){}
	}





	/**
	 * Does nothing while Navigator2 is busy. Each width match below overrides the frame chosen
	 * from dead.
	 */
	private void updateState() {
		if(!Navigator2.isBusy()){
			frame = dead?(getType().width==constants[92]?constants[16]:(getType().width==constants[89]?constants[16]:(getType().width==constants[71]?constants[45]:(getType().width==constants[79]?constants[54]:constants[43])))):constants[18];
			if (getType().width == constants[19] ||getType().width == constants[20]) {
				frame = constants[12];
			} else if (getType().width == constants[75]) {
				frame = constants[111];
			} else if (getType().width == constants[107] || getType().width == constants[33] || getType().width == constants[108] || getType().width == constants[109] || getType().width == constants[110]) {
				frame = constants[12];
			} else if (getType().width == constants[3]||getType().width == constants[21] || getType().width == constants[6] || getType().width == constants[4] || getType().width == constants[22]) {
				frame = constants[46];
			} else if ((getType().width == constants[31] || getType().width == constants[32])) {
				frame = constants[44];
			} else if (getType().width == constants[25] || getType().width == constants[24] || getType().width == constants[27] || getType().width == constants[7]) {
				frame = constants[45];
			} else if (getType().width == constants[42]) {
				frame = constants[43];
			} else if (getType().width == constants[26]) {
				frame = constants[17];
			} else if (getType().width == constants[5]) {
				frame = constants[8];
		        }
			// bufferIndex counts down once per call; reset() refills it.
			bufferIndex -= constants[0];
			if (bufferIndex > 0) {
				if (templates[kind].kind != 0) {
					if (posX > homeX - templates[kind].flags) {
						templates[kind].getClass();
						return;
		            }
		          }
		        } else {
		          // Runs only after the countdown is exhausted, and always clears carried
		          // afterwards.
		          if ((carried != null && active) ||
		        		  (health == 0)) {
		            state = constants[0];
		            capacity = (carried.facingSign << constants[12]);
		            animReset = constants[112];
		            animStep = constants[1];
		          } else {
		            state = constants[17];
		            if (carried != null) {
		              facing = -carried.facingSign;
		              // Closer than constants[47] horizontally to the carried unit selects state
		              // constants[18] instead.
		              if (Trig.absolute(posX - carried.posX) < constants[47]) {
		                    state = constants[18];
			          }
			        }
		            int zero=constants[1];
		            animStep = zero;
		            capacity = zero;
		            animReset = zero;
		            bufferIndex = constants[1];
		          }
		          carried = null;
		        }
			}
	}
	private int frameAt(int index) {
		try{
		// The index wraps with a modulo. Rows start at kind constants[3], and any failure yields
		// constants[1].
		int i=index%rowTable[kind - constants[3]].length;
		return rowTable[kind - constants[3]][i];
		}catch(Exception ex){}
			
		return constants[1];
	}
	/**
	 * Only actors with health left are reset.
	 */
	public final void reset() {
		if (health > 0) {
			bufferIndex = constants[45];
			state = constants[46];
		}
	}



	/**
	 * With animReset 0 the actor chases goal, or else parent, or else the point (constants[1],
	 * constants[1]). With animReset constants[0] it walks home.
	 */
	private void animate() {
		if (animReset == 0) {
			int x = constants[1], y = constants[1];

			if (parent != null) {
				x = parent.posX;
		        y = parent.posY;
				}
			if (goal != null) {
				x = goal.posX;
				y = goal.posY;
				}
			animIndex = direction;
			facing = ((posX >= x) ? constants[1] : constants[0]);
			if (dead) {
				animIndex2 += constants[0];
				if (animIndex2 >= templates[kind].cols[animIndex].length) {
		            animIndex2 = constants[1];
		            state = constants[18];
		            parent = null;
		            goal = null;
		            animReset = constants[1];
			            capacity = constants[1];
		          }

		          // The hit effect spawns once, when the column reaches its length minus
		          // constants[18].
		          if (animIndex2 == templates[kind].cols[animIndex].length - constants[18]) {
		            if (hitMode == 0) {
		              FrameAnimation.spawnAt(shortFlag == constants[2] ? constants[144] : shortFlag, x, y,
		                  constants[0], (byte)(facing == 0? constants[2] : constants[0]));
		            } else if (hitMode == constants[0]) {
		              if (shortFlag >= 0) {
		                AnimEffect.spawn(shortFlag, x, y,
		                    (byte)constants[0], (short) constants[2], facing == 0? constants[2] : constants[0]);
		              }
		            }
		          }
				frame = templates[kind].cols[direction][animIndex2];
				}
			if (templates[kind].kind != 0) {
				boolean wait=!airborne&&enabled&&canWalk;
				if (wait) {
					// Integer division moves a fraction of the gap, so the actor stops short once
					// the gap is smaller than the divisor.
					posX += ((x - posX) / constants[12]);
				}
			}
			// Leaving homeX plus or minus the template's flags switches to the return phase.
			if (posX > homeX + templates[kind].flags) {
	            animReset = constants[0];
			}
			if (posX < homeX - templates[kind].flags) {
				animReset = constants[0];
	        }
			} else if (animReset == constants[0]) {
				if (templates[kind].kind != 0) {
					// The return step applies only when airborne, enabled and canWalk are all
					// false.
					boolean wait=!airborne&&!enabled&&!canWalk;
					if(wait){
						posX += ((homeX - posX) / constants[45]);
						posY += ((homeY - posY) / constants[45]);
		        }
		      }
				// Home counts as reached when both axes are within constants[17]. This ends the
				// cycle.
				if ((Trig.absolute(homeX - posX) < constants[17]) &&
		            (Trig.absolute(homeY - posY) < constants[17])) {
					state = constants[18];
					animIndex2 =constants[1];
					animReset =constants[1];
					capacity =constants[1];
					}
		      }
		}

	/**
	 * Keeps the last matching actor in World.actors, not the first.
	 */
	public static  Actor findActive() {
		Actor t = null;
		for (int i = constants[1]; i < World.actors.size(); i++) {
			if ((((Actor)World.actors.elementAt(i)).state != 0 &&
					((Actor)World.actors.elementAt(i)).state != constants[0] &&
					((Actor)World.actors.elementAt(i)).health > 0 &&
							((Actor)World.actors.elementAt(i)).category != constants[12])) {
				t = (Actor)World.actors.elementAt(i);
			}
	    }
		if ((!t.dead) && (t.category != constants[12])) {
			ActionBase.select(t);
		}
		return t;
	}	
	/**
	 * Clears the animation phase and picks the starting column from kind, taking the first branch
	 * that matches.
	 */
	public final void setTarget(Unit unit) {
		dealtDamage = constants[0]!=0;
		target = unit;
		animReset = constants[1];
		capacity = constants[1];
		state = constants[12];
		if (kind == constants[19] || kind ==constants[20]) {
			animIndex2 = constants[1];
		} else if (kind == constants[3] ||kind ==constants[21] || kind == constants[6] || kind == constants[4]) {
			animIndex2 = constants[44];
		} else if (kind == constants[107] || kind == constants[108] || kind == constants[109] || kind == constants[110]) {
			animIndex2 = constants[18];
		} else if (kind == constants[5]) {
			animIndex2 = constants[46];
		} else if (kind == constants[25] || kind == constants[27] || kind == constants[28] || kind == constants[30] || kind == constants[29]) {
			animIndex2 = constants[12];
		} else if (kind == constants[26] || kind == constants[33] || kind == constants[41]) {
			animIndex2 = constants[45];
		} else if (kind == constants[40] || kind ==constants[3] || kind ==constants[5] || kind ==constants[21] || kind ==constants[4] || kind == constants[42]) {
			animIndex2 = mapFrameIndex(GameScreen.frameCounter);
		} else {
			animIndex2 = constants[1];
		}
		animIndex = constants[1];
	}
}
