/*
 * Runs a steering projectile effect that lives in the shared Effect2.active list: launchFromTower
 * and launch build a missile and add it there, update turns it toward its Actor or ActorInfo goal
 * each tick, moves it in fixed point and removes it on arrival or timeout, and draw paints it.
 * Every tuning number comes from the static constants array, which the static initializer fills
 * first from an embedded byte blob, so constructors and ticks rely on class initialization having
 * finished. The static tier, frameSet and bullets trail are shared by all live missiles, so the
 * latest launch and the latest steering tick affect every one of them.
 */
package game7;

import java.util.Vector;

/**
 * Both constructors are private, so instances are made only through launch and launchFromTower.
 */
public final class HomingMissile extends Effect2 {
	/**
	 * Goal of a missile built by launch: update aims at its x and y and sets its active flag on
	 * arrival.
	 */
	private ActorInfo target;
	/**
	 * For stationary launches, phase times constants[4] gives the starting heading.
	 */
	private int phase;
	/**
	 * Goal of a launchFromTower missile; when non-null it also drives the accelerating steering
	 * block in update, and its showDamage is called on arrival.
	 */
	private Actor tower;
	/**
	 * origin, sourceIndex, stationary and kind are handed unchanged to tower.showDamage; kind and
	 * stationary also choose how draw paints the missile.
	 */
	private int sourceIndex;
	private int kind;
	/**
	 * Set from the active argument; when true, draw shows a looping sprite animation instead of a
	 * sheet region and does not paint the trail.
	 */
	private boolean stationary;
	/**
	 * Fixed-point velocity: speed times a trig value, shifted right by constants[0] bits.
	 */
	private int velX, velY;
	/**
	 * Trail shared by all missiles: each update appends one Actor2, ticks every entry and drops
	 * those whose frame passes constants[5].
	 */
	private static Vector bullets = new Vector();
	/**
	 * Maps a rotation segment to a frame row on the missile sheet; entries not assigned in the
	 * static block keep Java's default 0.
	 */
	private static byte[] frameTable;
	/**
	 * segment is the rotationAngles bracket last matched; mode picks the goal update tracks, zero
	 * for tower and constants[3] for target.
	 */
	private int frameIndex, segment, mode, origin;
	/**
	 * Starts at constants[1] and grows by constants[21] per steering tick while below
	 * constants[20].
	 */
	private short speed;
	/**
	 * Transform passed to drawRegion; being static, whichever missile steered last sets it for all
	 * of them.
	 */
	private static int frameSet;
	private static int[] rotationFrames;
	/**
	 * lifeTicks counts update calls; once it passes constants[16] the missile counts as arrived
	 * however far away it is.
	 */
	private int posX, posY, heading, lifeTicks;
	/**
	 * Segment boundaries that update scans as adjacent pairs to find which range contains the
	 * direction of travel.
	 */
	private static int[] rotationAngles;
	/**
	 * Filled by initConstants; every numeric threshold, sprite id and table index in this class is
	 * read from here by position.
	 */
	private static int[] constants;
	/**
	 * Result of decodeString, holding four chars per packed constant.
	 */
	private static String encodedConstants;
	private boolean active5;

	/**
	 * Speed is assigned before any setHeading call because setHeading derives velocity from it;
	 * tier was already stored in the static field by launchFromTower.
	 */
	private HomingMissile(int posX, int posY, boolean active, short tier, int kind, int origin, int index, Actor tower) {
		this.speed = (short)constants[1];
		this.active5 = constants[2] != 0;
		this.phase = constants[3];
		this.frameIndex = constants[2];
		this.mode = constants[2];
		this.posX = posX;
		this.posY = posY;
		this.stationary = active;
		this.kind = kind;
		this.origin = origin;
		this.sourceIndex = index;
		this.tower = tower;
		
		// Active launches take their heading from phase; others face constants[6] when they start
		// right of tower.posX and constants[7] otherwise, equal x included.
		if( active ){			
			setHeading( phase * constants[4] );
			this.phase += constants[3];
			if( this.phase > constants[5] )
				this.phase = constants[3];
		}else if( posX > tower.posX )
			setHeading(constants[6]);
		else
			setHeading(constants[7]);
	}

	/**
	 * Builds a missile aimed at an ActorInfo; mode becomes constants[3] for the target branch of
	 * update, and tower stays null so the accelerating steering block never runs for it.
	 */
	private HomingMissile(int posX, int posY, ActorInfo tower) {
		this.speed = (short)constants[1];
		this.active5 = constants[2] != 0;
		this.phase = constants[3];
		this.frameIndex = constants[2];
		this.mode = constants[3];
		this.posX = posX;
		this.posY = posY;
		this.target = tower;
		if( posX > tower.x )
			setHeading(constants[6]);
		else
			setHeading(constants[7]);
		
		// The final heading is constants[8] whichever side it started on, and velocity is
		// recomputed from it at speed constants[1].
		this.speed = (short)constants[1];
		this.heading = constants[8];
		// Multiplication binds tighter than >>, so speed times cosine is formed first and then
		// scaled down by constants[0] bits.
		this.velX = this.speed * TrigTables.cos(heading) >> constants[0];
		this.velY = this.speed * TrigTables.sin(heading) >> constants[0];
	}

	/**
	 * The missile only starts moving on the next update pass over Effect2.active.
	 */
	public static void launch(int posX, int posY, ActorInfo tower) {
		Effect2.active.addElement(new HomingMissile(posX, posY, tower));
	}

	@Override
	public final void update() {
		// Each tick first drops one trail bullet at the current position, its Actor2 kind chosen
		// by tier band: above constants[9], then (constants[11], constants[9]], (constants[13],
		// constants[11]], (0, constants[13]]; tier zero or below adds none.
		if (tier > constants[9])
        {
			Actor2 bullet = new Actor2(posX, posY, constants[10]);
            HomingMissile.bullets.addElement(bullet);
        }
        else if (tier > constants[11] && tier <= constants[9])
        {
        	Actor2 bullet = new Actor2(posX, posY, constants[12]);
            HomingMissile.bullets.addElement(bullet);
        }
        else if (tier > constants[13] && tier <= constants[11])
        {
        	Actor2 bullet = new Actor2(posX, posY, constants[14]);
            HomingMissile.bullets.addElement(bullet);
        }
        else if (tier > 0 && tier <= constants[13])
        {
        	Actor2 bullet = new Actor2(posX, posY, constants[5]);
            HomingMissile.bullets.addElement(bullet);
        }
		// Aims at the tower's posY raised by anchorY2 shifted right by constants[3], then turns,
		// accelerates and moves the missile.
		if (this.tower != null) {
			int x = this.tower.posX - posX;
			int y = this.tower.posY - (this.tower.anchorY2 >> constants[3]) - posY;
			
			lifeTicks += constants[3];
			// Steering here runs only while outside the arrival box (either axis offset at least
			// constants[15]) and before lifeTicks passes constants[16].
			if ((TrigTables.abs(x) >= constants[15] || TrigTables.abs(y) >= constants[15]) &&
                lifeTicks <= constants[16])
            {
				int n;
                // Turns only when bearing n is within constants[4] of the heading or the squared
                // distance exceeds constants[17]; within constants[18] it snaps to n, otherwise it
                // turns by exactly constants[18], capping the turn rate per tick.
                if (Math.abs((n = TrigTables.angleOf(x, y)) - this.heading) < constants[4] || x * x + y * y > constants[17])
                {
                    if (Math.abs(n - this.heading) < constants[18])
                    {
                        this.heading = n;
                    }
                    else if (n - this.heading >= 0 && n - this.heading < constants[8] || n - this.heading < constants[19])
                    {
                        this.heading = TrigTables.normalizeAngle(this.heading + constants[18]);
                    }
                    else
                    {
                        this.heading = TrigTables.normalizeAngle(this.heading - constants[18]);
                    }
                }
                if (this.speed < constants[20])
                {
                    this.speed += constants[21];
                }
                // Velocity is rebuilt every tick from the new heading and speed, so acceleration
                // and turning take effect at once.
                this.velX = this.speed * TrigTables.cos(this.heading) >> constants[0];
                this.velY = this.speed * TrigTables.sin(this.heading) >> constants[0];
                // Addition binds tighter than >>, so the step is (offset + velocity) >>
                // constants[0]: offset 100, velX 60 and a shift of 2 give 40, a share of the
                // remaining gap plus velocity. >> rounds toward negative infinity, so -5 >> 1 is
                // -3.
                int nn = x + this.velX >> constants[0];
                this.posX += nn;
                int nnn = y + this.velY >> constants[0];
                this.posY += nnn;
                
                // pick the rotation segment that contains the direction of travel
				nnn = TrigTables.angleOf(nn, -nnn);
				// Scans adjacent pairs, endpoints inclusive; no match falls back to constants[2],
				// and a match at or past constants[15] is reset too, keeping the index inside
				// rotationFrames of that length.
				int index = constants[2];
			    while (true) {
					if (index >= HomingMissile.rotationAngles.length - constants[3]) {
						index = constants[2];
						break;
					}
					if (nnn >= HomingMissile.rotationAngles[index] && nnn <= HomingMissile.rotationAngles[index+constants[3]]) {
						if (index >= constants[15]) index = constants[2];
						break;
					}
					index++;
				}
				this.segment = index;
                // frameIndex is per missile but frameSet is static, so the last missile to steer
                // sets the transform every missile is drawn with.
                this.frameIndex = HomingMissile.frameTable[this.segment];
                HomingMissile.frameSet = HomingMissile.rotationFrames[this.segment];
            }
        }
        // If mode is neither zero nor constants[3], these keep constants[2] and the steering below
        // works from them.
        int nn = constants[2];
        int nnn = constants[2];
        if (this.mode != 0)
        {
            if (this.mode == constants[3])
            {
                // Aims constants[0] units above target.y.
                nn = this.target.x - posX;
                nnn =  this.target.y - constants[0] - posY;
                this.lifeTicks += constants[3];
                // The empty branch means keep flying; inside the box or past the tick limit,
                // target.active becomes constants[3] != 0 and the missile removes itself,
                // returning before it moves or ticks the trail.
                if ((TrigTables.abs(nn) >= constants[15] || TrigTables.abs(nnn) >= constants[15]) && this.lifeTicks <= constants[16])
                {
                }
                else
                {
                    this.target.active = constants[3] != 0;
                    Effect2.active.removeElement(this);
                    return;
                }
            }
        }
        else
        {
            // Mode zero reads tower without a null check, so a tower missile needs a non-null
            // tower here.
            nn = this.tower.posX - posX;
            nnn =  this.tower.posY - constants[0] - posY;
            this.lifeTicks += constants[3];
            // While the tower's actionState is constants[12] or constants[22], the missile also
            // jumps by the offset divided by constants[10]; integer division truncates toward
            // zero, so 7 over 2 moves 3.
            if (this.tower.actionState == constants[12] || this.tower.actionState == constants[22])
            {
                this.posX += (this.tower.posX - posX) / constants[10];
                this.posY +=  (this.tower.posY - posY) / constants[10];
            }
            if ((TrigTables.abs(nn) >= constants[15] || TrigTables.abs(nnn) >= constants[15]) && this.lifeTicks <= constants[16])
            {
            }
            else
            {
                // Arrival reports the hit to the tower with the launch data and removes the
                // missile before any further movement.
                this.tower.showDamage(this.origin, this.sourceIndex, this.stationary, this.kind);
                Effect2.active.removeElement(this);
                return;
            }
        }
		int r;
        // Same turn rule as the tower block, here applied to the offset of whichever branch ran.
        if (Math.abs((r = TrigTables.angleOf(nn, nnn)) - this.heading) < constants[4] ||
            nn * nn + nnn * nnn > constants[17])
        {
            if (Math.abs(r - this.heading) < constants[18])
            {
                this.heading = r;
            }
            else if (r - this.heading >= 0 && r - this.heading < constants[8] || r - this.heading < constants[19])
            {
                this.heading = TrigTables.normalizeAngle(this.heading + constants[18]);
            }
            else
            {
                this.heading = TrigTables.normalizeAngle(this.heading - constants[18]);
            }
        }
		// Moves by (offset + velocity) >> constants[0], the same precedence as in the tower block.
		int nm = nn + this.velX >> constants[0];
		this.posX += nm;
        this.posY += nnn + this.velY >> constants[0];
        // After removeElementAt, i-- re-checks the slot the next element shifted into, so no entry
        // is skipped.
        for( int i = constants[2] ; i < HomingMissile.bullets.size() ; i++ ){
			Actor2 ba = (Actor2)HomingMissile.bullets.elementAt(i);
            ba.tick();
            if (ba.frame > constants[5])
            {
                HomingMissile.bullets.removeElementAt(i--);
            }
        }
    }

    // unpacks four chars of the decoded string into each constant
    private static void initConstants() {
		// Integer division drops one to three trailing chars; chars 0, 0, 1, 44 pack to 256 + 44 =
		// 300. An empty string gives an empty array, and the static block's first index then
		// throws during class initialization.
		int n = (encodedConstants.length()) / 4;
		constants = new int[n];
		for( int i = 0 ; i < n ; i++ ){
			// Chars are 16-bit, so only values up to 255 stay within their own byte of the packed
			// int.
			int s = encodedConstants.charAt(i * 4) << 24 | encodedConstants.charAt(i * 4 + 1) << 16
					| encodedConstants.charAt(i * 4 + 2) << 8 | encodedConstants.charAt(i * 4 + 3);
			constants[i] = s;
		}
	}

	@Override
	public final void draw(ScaledGraphics g) {
		if( stationary ){
			// n is the position in a cycle of constants[23] frames; for the first kind one sprite
			// shows below constants[14] and another after.
			int n = MainGameCanvas.frameCounter % constants[23];
			if( kind == constants[24] ){
				if (n < constants[14])
		            SpriteCache.drawSprite(g, constants[25], posX, posY, constants[2], constants[5]);
				else
		        	SpriteCache.drawSprite(g, constants[26], posX, posY, constants[2], constants[5]);
			}else if( kind == constants[27] ){
				// The other kinds use cycles of constants[28] or constants[35] frames, split by
				// constants[14], [30], [32] and [15] into four sprite steps; n at or past
				// constants[15], or a kind matching no branch, draws nothing.
				n = MainGameCanvas.frameCounter % constants[28];
				if( n < constants[14] )
					SpriteCache.drawSprite(g, constants[29], posX, posY, constants[2], constants[5]);
				else if( n < constants[30] )
					SpriteCache.drawSprite(g, constants[31], posX, posY, constants[2], constants[5]);
				else if( n < constants[32] )
					SpriteCache.drawSprite(g, constants[29], posX, posY, constants[2], constants[5]);
				else if( n < constants[15] )
					SpriteCache.drawSprite(g, constants[33], posX, posY, constants[2], constants[5]);					
			}else if( kind == constants[34] ){
				n = MainGameCanvas.frameCounter % constants[35];
				if( n < constants[14] )
					SpriteCache.drawSprite(g, constants[36], posX, posY, constants[2], constants[5]);
				else if( n < constants[30] )
					SpriteCache.drawSprite(g, constants[37], posX, posY, constants[2], constants[5]);
				else if( n < constants[32] )
					SpriteCache.drawSprite(g, constants[38], posX, posY, constants[2], constants[5]);
				else if( n < constants[15] )
					SpriteCache.drawSprite(g, constants[39], posX, posY, constants[2], constants[5]);
			}else if( kind == constants[40] ){
				n = MainGameCanvas.frameCounter % constants[28];
				if( n < constants[14] )
					SpriteCache.drawSprite(g, constants[41], posX, posY, constants[2], constants[5]);
				else if( n < constants[30] )
					SpriteCache.drawSprite(g, constants[31], posX, posY, constants[2], constants[5]);
				else if( n < constants[32] )
					SpriteCache.drawSprite(g, constants[42], posX, posY, constants[2], constants[5]);
				else if( n < constants[15] )
					SpriteCache.drawSprite(g, constants[33], posX, posY, constants[2], constants[5]);
			}else if( kind == constants[43] || kind == constants[44] ){
				n = MainGameCanvas.frameCounter % constants[28];
				if( n < constants[14] )
					SpriteCache.drawSprite(g, constants[41], posX, posY, constants[2], constants[5]);
				else if( n < constants[30] )
					SpriteCache.drawSprite(g, constants[31], posX, posY, constants[2], constants[5]);
				else if( n < constants[32] )
					SpriteCache.drawSprite(g, constants[42], posX, posY, constants[2], constants[5]);
				else if( n < constants[15] )
					SpriteCache.drawSprite(g, constants[33], posX, posY, constants[2], constants[5]);
			}
			return;
		}
		
        // Moving missiles draw a region of GameState.missileSheet sized by tier band; only the top
        // band offsets the source by frameIndex * constants[45], so only it follows the rotation
        // frame table. Tier zero or below draws no body.
        if (tier > constants[9])
        	g.drawRegion(GameState.missileSheet, constants[2], this.frameIndex * constants[45], constants[46], constants[45], HomingMissile.frameSet, posX, posY, constants[2]);
        else if (tier > constants[11] && tier <= constants[9])
        {
        	g.drawRegion(GameState.missileSheet, constants[2], constants[2], constants[22], constants[22], HomingMissile.frameSet, posX, posY, constants[2]);
        }
        else if (tier > constants[13] && tier <= constants[11])
        {
        	g.drawRegion(GameState.missileSheet, constants[2], constants[2], constants[30], constants[30], HomingMissile.frameSet, posX, posY, constants[2]);
        }
        else
        {
        if (tier > 0 && tier <= constants[13])
        {
        	g.drawRegion(GameState.missileSheet, constants[2], constants[2], constants[30], constants[30], HomingMissile.frameSet, posX, posY, constants[2]);
        }
        }
        
        // Trail bullets are painted after the body, so they appear on top of it.
        for( int i = constants[2] ; i < bullets.size() ; i++){
			Actor2 ba = (Actor2)HomingMissile.bullets.elementAt(i);
			if( ba != null )
				ba.paint(g);
        }
    }

    /**
     * Must run after speed is set, since velocity is derived from it; velocity uses the same >>
     * constants[0] scaling as update.
     */
    private void setHeading(int heading) {
    	this.heading = heading;
        this.velX = this.speed * TrigTables.cos(heading) >> constants[0];
        this.velY = this.speed * TrigTables.sin(heading) >> constants[0];
    }

    private static int tier;
	
	/**
	 * Storing tier in the static field before construction changes the bullet kind and sprite band
	 * for every missile alive, not only the new one.
	 */
	public static void launchFromTower(int posX, int posY, boolean active, short tier, int kind, int origin, int index, Actor tower) {
		HomingMissile.tier = tier;
		Effect2.active.addElement(new HomingMissile(posX, posY, active, tier, kind, origin, index, tower));
    }
	
	static {
    	// Order matters: initEncodedBytes fills encodedConstants, initConstants reads it, and
    	// every table below indexes constants.
    	initEncodedBytes();
        initConstants();
        frameSet = constants[2];
        
    	// Each assignment writes a value taken from constants at an index taken from constants, so
    	// the table's layout depends wholly on the decoded values.
    	frameTable = new byte[constants[47]];
        HomingMissile.frameTable[constants[2]] = (byte) (constants[2] & 0xff);
        HomingMissile.frameTable[constants[3]] = (byte) (constants[3] & 0xff); 
        HomingMissile.frameTable[constants[10]] = (byte)(constants[10] & 0xff);
        HomingMissile.frameTable[constants[5]] = (byte)(constants[3] & 0xff);
        HomingMissile.frameTable[constants[14]] = (byte)( constants[2] & 0xff);
        HomingMissile.frameTable[constants[12]] = (byte)(constants[3] & 0xff);
        HomingMissile.frameTable[constants[48]] = (byte)(constants[10] & 0xff);
        HomingMissile.frameTable[constants[23]] = (byte)(constants[3] & 0xff);
        HomingMissile.frameTable[constants[30]] = (byte)( constants[2] & 0xff);
        HomingMissile.frameTable[constants[49]] = (byte)( constants[3] & 0xff);
        HomingMissile.frameTable[constants[0]] = (byte)(constants[10] & 0xff);
        HomingMissile.frameTable[constants[50]] = (byte)(constants[3] & 0xff);
        HomingMissile.frameTable[constants[32]] = (byte)(constants[2] & 0xff);
        HomingMissile.frameTable[constants[51]] = (byte)(constants[3] & 0xff);
        HomingMissile.frameTable[constants[22]] = (byte)(constants[10] & 0xff);
        HomingMissile.frameTable[constants[18]] = (byte)(constants[3] & 0xff);
        HomingMissile.frameTable[constants[15]] = (byte)(constants[2] & 0xff); 
        HomingMissile.frameTable[constants[35]] = (byte)(constants[3] & 0xff);
        HomingMissile.frameTable[constants[52]] = (byte)(constants[10] & 0xff);
        HomingMissile.frameTable[constants[53]] = (byte)(constants[3] & 0xff);
        HomingMissile.frameTable[constants[28]] = (byte)( constants[2] & 0xff);
        HomingMissile.frameTable[constants[54]] = (byte)(constants[3] & 0xff);
        HomingMissile.frameTable[constants[55]] = (byte)(constants[10] & 0xff);
        HomingMissile.frameTable[constants[45]] = (byte)( constants[3] & 0xff);
        HomingMissile.frameTable[constants[56]] = (byte)( constants[2] & 0xff);

        
    	// Length constants[15] matches the clamp in update that resets any segment at or past
    	// constants[15].
    	rotationFrames = new int[constants[15]];
        HomingMissile.rotationFrames[constants[2]] = constants[2];
        HomingMissile.rotationFrames[constants[3]] = constants[2];
        HomingMissile.rotationFrames[constants[10]] = constants[2];
        HomingMissile.rotationFrames[constants[5]] = constants[23];
        HomingMissile.rotationFrames[constants[14]] = constants[48];
        HomingMissile.rotationFrames[constants[12]] = constants[48];
        HomingMissile.rotationFrames[constants[48]] = constants[48];
        HomingMissile.rotationFrames[constants[23]] = constants[10];
        HomingMissile.rotationFrames[constants[30]] = constants[10];
        HomingMissile.rotationFrames[constants[49]] = constants[5];
        HomingMissile.rotationFrames[constants[0]] = constants[5];
        HomingMissile.rotationFrames[constants[50]] = constants[14];
        HomingMissile.rotationFrames[constants[32]] = constants[12];
        HomingMissile.rotationFrames[constants[51]] = constants[12];
        HomingMissile.rotationFrames[constants[22]] = constants[12];
        HomingMissile.rotationFrames[constants[18]] = constants[3];

    	// update reads entries up to index length - constants[3], pairing each with the next as a
    	// range.
    	HomingMissile.rotationAngles = new int[constants[52]];
        HomingMissile.rotationAngles[constants[2]] = constants[2];
        HomingMissile.rotationAngles[constants[3]] = constants[18];
        HomingMissile.rotationAngles[constants[10]] = constants[57];
        HomingMissile.rotationAngles[constants[5]] = constants[58];
        HomingMissile.rotationAngles[constants[14]] = constants[59];
        HomingMissile.rotationAngles[constants[12]] = constants[60];
        HomingMissile.rotationAngles[constants[48]] = constants[61];
        HomingMissile.rotationAngles[constants[23]] = constants[62];
        HomingMissile.rotationAngles[constants[30]] = constants[63];
        HomingMissile.rotationAngles[constants[49]] = constants[64];
        HomingMissile.rotationAngles[constants[0]] = constants[65];
        HomingMissile.rotationAngles[constants[50]] = constants[66];
        HomingMissile.rotationAngles[constants[32]] = constants[67];
        HomingMissile.rotationAngles[constants[51]] = constants[68];
        HomingMissile.rotationAngles[constants[22]] = constants[69];
        HomingMissile.rotationAngles[constants[18]] = constants[70];
        HomingMissile.rotationAngles[constants[15]] = constants[71];
        HomingMissile.rotationAngles[constants[35]] = constants[72];

    }
	
	// decodes the byte blob; the last two bytes hold a 16-bit checksum of the result
	private static String decodeString(byte[] bytes) {
		// Output length is the input length less the two trailing checksum bytes; each output byte
		// is computed from its position and the matching input byte.
		int i, n = bytes.length - 2, a = 0;
        byte[] bb = new byte[n];
        byte[] b2 = new byte[]{};
        for( i = 0 ; i < n ; i++ ){
        	a = i * 13;
        	int b = i * 7 + 3;
        	int c = bytes[i] & 0xff;
        	int d = b2[b & 0xf] & 0xff;
        	int e = b2[i & 0xf] & 0xff;
        	bb[i] = (byte)( ((c ^ (a & 0xff) ^ d) - e) & 0xff );
        }
        // The checksum is k * 31 + byte kept to 16 bits: bytes 1 and 2 give 1 then 33, matched
        // only by trailing bytes 0 and 33, read big-endian on the next line. A mismatch returns
        // the empty string.
        int k = 0;
        for( i = 0 ; i < n ; i++ )
        	k = (k * 31 + (bb[i] & 0xff)) & 0xffff;
        int k2 = (bytes[n] & 0xff) << 8 | bytes[n + 1] & 0xff;
        if( k != k2 )
        	return "";
        try{
        	// The catch covers the checked exception a charset name can raise; its fallback is the
        	// empty string as well.
        	return new String(bb, 0, n, "UTF-8");
        }catch(Exception e){}
        return "";
	}
	private static void initEncodedBytes() {
		final int s = 0;
		// s is zero, so every index is used as written; 310 bytes leave 308 payload bytes, enough
		// for at most 77 packed constants.
		byte[] bytes = new byte[310];
		bytes[s + 0] = 92;
        bytes[s + 1] = -37;
        bytes[s + 2] = -93;
        bytes[s + 3] = 100;
        bytes[s + 4] = 7;
        bytes[s + 5] = -113;
        bytes[s + 6] = 114;
        bytes[s + 7] = 39;
        bytes[s + 8] = 105;
        bytes[s + 9] = 62;
        bytes[s + 10] = -90;
        bytes[s + 11] = -97;
        bytes[s + 12] = -33;
        bytes[s + 13] = 80;
        bytes[s + 14] = -68;
        bytes[s + 15] = -52;
        bytes[s + 16] = -116;
        bytes[s + 17] = 11;
        bytes[s + 18] = 83;
        bytes[s + 19] = 100;
        bytes[s + 20] = 55;
        bytes[s + 21] = -33;
        bytes[s + 22] = 35;
        bytes[s + 23] = 88;
        bytes[s + 24] = 57;
        bytes[s + 25] = 14;
        bytes[s + 26] = 118;
        bytes[s + 27] = -112;
        bytes[s + 28] = -33;
        bytes[s + 29] = -128;
        bytes[s + 30] = -116;
        bytes[s + 31] = -100;
        bytes[s + 32] = -88;
        bytes[s + 33] = 123;
        bytes[s + 34] = 3;
        bytes[s + 35] = -118;
        bytes[s + 36] = 33;
        bytes[s + 37] = -13;
        bytes[s + 38] = -45;
        bytes[s + 39] = -121;
        bytes[s + 40] = 9;
        bytes[s + 41] = 50;
        bytes[s + 42] = 6;
        bytes[s + 43] = 63;
        bytes[s + 44] = 127;
        bytes[s + 45] = -66;
        bytes[s + 46] = 92;
        bytes[s + 47] = 111;
        bytes[s + 48] = 44;
        bytes[s + 49] = 121;
        bytes[s + 50] = 51;
        bytes[s + 51] = -38;
        bytes[s + 52] = -105;
        bytes[s + 53] = 114;
        bytes[s + 54] = -125;
        bytes[s + 55] = -73;
        bytes[s + 56] = -39;
        bytes[s + 57] = -116;
        bytes[s + 58] = -42;
        bytes[s + 59] = -17;
        bytes[s + 60] = 79;
        bytes[s + 61] = -20;
        bytes[s + 62] = 44;
        bytes[s + 63] = 63;
        bytes[s + 64] = 28;
        bytes[s + 65] = 107;
        bytes[s + 66] = -29;
        bytes[s + 67] = 42;
        bytes[s + 68] = 71;
        bytes[s + 69] = 11;
        bytes[s + 70] = -77;
        bytes[s + 71] = -25;
        bytes[s + 72] = -71;
        bytes[s + 73] = -2;
        bytes[s + 74] = -26;
        bytes[s + 75] = -33;
        bytes[s + 76] = -97;
        bytes[s + 77] = 1;
        bytes[s + 78] = -61;
        bytes[s + 79] = -50;
        bytes[s + 80] = -77;
        bytes[s + 81] = -116;
        bytes[s + 82] = -50;
        bytes[s + 83] = 57;
        bytes[s + 84] = 11;
        bytes[s + 85] = -97;
        bytes[s + 86] = 99;
        bytes[s + 87] = -9;
        bytes[s + 88] = 121;
        bytes[s + 89] = -50;
        bytes[s + 90] = -74;
        bytes[s + 91] = -109;
        bytes[s + 92] = -17;
        bytes[s + 93] = 64;
        bytes[s + 94] = -52;
        bytes[s + 95] = -33;
        bytes[s + 96] = -114;
        bytes[s + 97] = 59;
        bytes[s + 98] = 67;
        bytes[s + 99] = 74;
        bytes[s + 100] = 28;
        bytes[s + 101] = -17;
        bytes[s + 102] = 19;
        bytes[s + 103] = 71;
        bytes[s + 104] = -57;
        bytes[s + 105] = 30;
        bytes[s + 106] = 70;
        bytes[s + 107] = 98;
        bytes[s + 108] = 34;
        bytes[s + 109] = 112;
        bytes[s + 110] = -100;
        bytes[s + 111] = -88;
        bytes[s + 112] = -53;
        bytes[s + 113] = 107;
        bytes[s + 114] = 115;
        bytes[s + 115] = -102;
        bytes[s + 116] = 64;
        bytes[s + 117] = 63;
        bytes[s + 118] = -61;
        bytes[s + 119] = 119;
        bytes[s + 120] = 53;
        bytes[s + 121] = 110;
        bytes[s + 122] = 22;
        bytes[s + 123] = 50;
        bytes[s + 124] = -94;
        bytes[s + 125] = -96;
        bytes[s + 126] = 108;
        bytes[s + 127] = 127;
        bytes[s + 128] = -28;
        bytes[s + 129] = 91;
        bytes[s + 130] = 35;
        bytes[s + 131] = -17;
        bytes[s + 132] = -29;
        bytes[s + 133] = 15;
        bytes[s + 134] = -13;
        bytes[s + 135] = -89;
        bytes[s + 136] = -3;
        bytes[s + 137] = -66;
        bytes[s + 138] = 38;
        bytes[s + 139] = 2;
        bytes[s + 140] = -15;
        bytes[s + 141] = -48;
        bytes[s + 142] = 60;
        bytes[s + 143] = 79;
        bytes[s + 144] = -128;
        bytes[s + 145] = -117;
        bytes[s + 146] = -45;
        bytes[s + 147] = 58;
        bytes[s + 148] = -122;
        bytes[s + 149] = 95;
        bytes[s + 150] = -93;
        bytes[s + 151] = -38;
        bytes[s + 152] = 48;
        bytes[s + 153] = -114;
        bytes[s + 154] = -10;
        bytes[s + 155] = -46;
        bytes[s + 156] = 23;
        bytes[s + 158] = 12;
        bytes[s + 159] = 24;
        bytes[s + 160] = -11;
        bytes[s + 161] = -5;
        bytes[s + 162] = -125;
        bytes[s + 163] = 15;
        bytes[s + 164] = -23;
        bytes[s + 165] = -81;
        bytes[s + 166] = 83;
        bytes[s + 167] = 7;
        bytes[s + 168] = 87;
        bytes[s + 169] = 73;
        bytes[s + 170] = -122;
        bytes[s + 171] = -65;
        bytes[s + 172] = -16;
        bytes[s + 173] = 126;
        bytes[s + 174] = 19;
        bytes[s + 175] = -17;
        bytes[s + 176] = -84;
        bytes[s + 177] = 38;
        bytes[s + 178] = -15;
        bytes[s + 179] = -17;
        bytes[s + 180] = 23;
        bytes[s + 181] = -1;
        bytes[s + 182] = 3;
        bytes[s + 183] = 121;
        bytes[s + 184] = -55;
        bytes[s + 185] = 46;
        bytes[s + 186] = 86;
        bytes[s + 187] = 111;
        bytes[s + 188] = 13;
        bytes[s + 189] = -51;
        bytes[s + 190] = -84;
        bytes[s + 191] = -65;
        bytes[s + 192] = -100;
        bytes[s + 193] = -28;
        bytes[s + 194] = 99;
        bytes[s + 195] = -86;
        bytes[s + 196] = -57;
        bytes[s + 197] = -88;
        bytes[s + 198] = 51;
        bytes[s + 199] = 103;
        bytes[s + 200] = 41;
        bytes[s + 201] = 103;
        bytes[s + 202] = 102;
        bytes[s + 203] = 95;
        bytes[s + 204] = 31;
        bytes[s + 205] = -102;
        bytes[s + 206] = 124;
        bytes[s + 207] = -113;
        bytes[s + 208] = -52;
        bytes[s + 209] = 66;
        bytes[s + 210] = 19;
        bytes[s + 211] = -6;
        bytes[s + 212] = -9;
        bytes[s + 213] = 20;
        bytes[s + 214] = -29;
        bytes[s + 215] = -105;
        bytes[s + 216] = -7;
        bytes[s + 217] = 91;
        bytes[s + 218] = 54;
        bytes[s + 219] = 15;
        bytes[s + 220] = 111;
        bytes[s + 221] = -34;
        bytes[s + 222] = 76;
        bytes[s + 223] = 95;
        bytes[s + 224] = 60;
        bytes[s + 225] = 72;
        bytes[s + 226] = -61;
        bytes[s + 227] = -54;
        bytes[s + 228] = -89;
        bytes[s + 229] = 18;
        bytes[s + 230] = -109;
        bytes[s + 231] = -57;
        bytes[s + 232] = -55;
        bytes[s + 233] = -124;
        bytes[s + 234] = -58;
        bytes[s + 235] = -1;
        bytes[s + 236] = -65;
        bytes[s + 237] = -24;
        bytes[s + 238] = 28;
        bytes[s + 239] = 47;
        bytes[s + 240] = 108;
        bytes[s + 241] = 6;
        bytes[s + 242] = -13;
        bytes[s + 243] = 26;
        bytes[s + 244] = 87;
        bytes[s + 245] = -29;
        bytes[s + 246] = 67;
        bytes[s + 247] = -9;
        bytes[s + 248] = -103;
        bytes[s + 249] = -71;
        bytes[s + 250] = -106;
        bytes[s + 251] = -81;
        bytes[s + 252] = -113;
        bytes[s + 253] = -41;
        bytes[s + 254] = -20;
        bytes[s + 255] = -1;
        bytes[s + 256] = 92;
        bytes[s + 257] = 92;
        bytes[s + 258] = -93;
        bytes[s + 259] = 106;
        bytes[s + 260] = 7;
        bytes[s + 261] = 77;
        bytes[s + 262] = 1;
        bytes[s + 263] = 39;
        bytes[s + 264] = 105;
        bytes[s + 265] = 62;
        bytes[s + 266] = 96;
        bytes[s + 267] = 34;
        bytes[s + 268] = -33;
        bytes[s + 269] = 80;
        bytes[s + 270] = -68;
        bytes[s + 271] = 10;
        bytes[s + 272] = 51;
        bytes[s + 273] = 11;
        bytes[s + 274] = 83;
        bytes[s + 275] = -70;
        bytes[s + 276] = -16;
        bytes[s + 277] = 38;
        bytes[s + 278] = 35;
        bytes[s + 279] = 87;
        bytes[s + 280] = 57;
        bytes[s + 281] = -63;
        bytes[s + 282] = -98;
        bytes[s + 283] = 79;
        bytes[s + 284] = 47;
        bytes[s + 285] = -128;
        bytes[s + 286] = -77;
        bytes[s + 287] = 94;
        bytes[s + 288] = -4;
        bytes[s + 289] = 123;

        bytes[s + 291] = -105;
        bytes[s + 292] = -25;
        bytes[s + 293] = 47;
        bytes[s + 294] = -46;
        bytes[s + 295] = 120;
        bytes[s + 296] = 9;
        bytes[s + 297] = 94;
        bytes[s + 298] = 7;
        bytes[s + 299] = 97;
        bytes[s + 300] = 127;
        bytes[s + 301] = -80;
        bytes[s + 302] = 93;
        bytes[s + 303] = -60;
        bytes[s + 304] = 44;
        bytes[s + 305] = -85;
        bytes[s + 306] = 48;
        bytes[s + 307] = 44;
        bytes[s + 308] = 23;
        bytes[s + 309] = 68;
        // The result becomes encodedConstants, which initConstants unpacks next in the static
        // block.
        encodedConstants = decodeString(bytes);
	}
}
