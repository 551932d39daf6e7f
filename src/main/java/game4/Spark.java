/*
 * Animates a board effect in one of two forms, each drawn and advanced once per frame and removing
 * itself from Board.objects when finished. The three-argument form is a single sprite that first
 * steps until y is no longer greater than a randomly offset originY, then homes on a target Unit
 * and is pinned to it once its timer runs out. The two-argument form is a row of points that all
 * share one y and sway side to side within a band around originX. The mode set by the constructor
 * selects the branch in draw and update, and the drawn sprite alternates with
 * GameScreen.frameCounter.
 */
package game4;

public final class Spark {
	private int x; 
	private int y;  
	private int phase;
	private int mode;
	/**
	 * Followed in the single-sprite form; a null target makes the next update remove the spark.
	 */
	private Unit target;
	private int[] xs;
	private int[] ys;
	private int[] directions;	 
	private int originX;
	private int originY;
	private int timer;			
	
	public Spark(int px, int py, Unit targetUnit) { 
		x = px;
		y = py;
		originX = px;
		// Each spark turns toward its target at a height offset from py by a random amount plus a
		// fixed amount.
		originY = py - (FastTrig.randomInt(n[0]) + n[1]);
		phase = n[2];
		mode = n[2]; 
		target = targetUnit;
	}
 
	public Spark(int px, int py) {
		phase = n[2];
		mode = n[3];
		this.originX = px;
		this.originY = py;

		// xs, ys and directions are parallel arrays with one slot per point.
		xs = new int[n[4]];
		ys = new int[n[4]];
		directions = new int[n[4]];

		timer = n[5];
		for (int i = n[6]; i < xs.length; i++) {
			xs[i] = FastTrig.randomRange(px - n[1], px + n[1]);
			ys[i] = py - n[7];
			// Points are split between two starting directions by index.
			directions[i] = (i % n[3] == 0) ? n[2] : n[8];
		}
	}

	public final void draw(ScaledGraphics g) {
		if (mode == n[2]) { 								 
			// Switches between sprites n[14] and n[15] depending on frameCounter modulo n[4].
			if (GameScreen.frameCounter % n[4] > n[3]) { 
				SpriteCache.drawFrame(g, n[14], x, y, n[6], n[9]); 
			} else {
				SpriteCache.drawFrame(g, n[15], x, y, n[6], n[9]); 
			}
		} else {
			for (int i = n[6]; i < xs.length; i++) {
				if (GameScreen.frameCounter % n[4] > n[3]) { 
					SpriteCache.drawFrame(g, n[14], xs[i], ys[i], n[6], n[9]); 
				} else {
					SpriteCache.drawFrame(g, n[15], xs[i], ys[i], n[6], n[9]);
				}
			}
		}
	}
 
	public final void update() {
		if (mode == n[2]) {   	
			if (target == null) { 
				// Removed by identity from the shared board list; the return keeps the null target
				// from being read.
				Board.objects.removeElement(this);
				return;
			} 
			if (phase == n[2]) {  
				if (y > originY) {
					y -= n[3];	  
					// The horizontal step changes with the frame count, giving a wobble while the
					// spark travels.
					x += n[2] - GameScreen.frameCounter % n[9]; 
				} else {  
					phase = n[3];	
				}
				// Reset on every frame of the first phase, so the countdown only starts once
				// homing begins.
				timer = n[10];	  
			} else { 
				timer = timer - n[2];	
				// Takes the 1/n[7] step only when far on both axes, otherwise the 1/n[12] step;
				// integer division stops an axis whose gap is smaller than the divisor, and the
				// timer branch below then places the spark.
				if (FastTrig.abs(target.posX - x) >= n[11] && FastTrig.abs(target.posY - y) >= n[11]) {
					x += (target.posX - x)/n[7];
					y += (target.posY - y)/n[7];	
				} else { 
					x += (target.posX - x)/n[12];
					y += (target.posY - y)/n[12];	 
				}
				if (timer < 0) {  
					x = target.posX;
					// Once the timer is negative, the spark follows the target's position, offset
					// by fallThreshold / n[3], until the timer drops below n[13].
					y = target.posY - target.fallThreshold / n[3];
					if (timer < n[13]) {  
						Board.objects.removeElement(this);
						return;						
					}
				} else {
					// Before the timer expires, coming within n[7] on both axes ends the spark
					// early.
					if (FastTrig.abs(target.posX - x) < n[7] && FastTrig.abs(target.posY - y) < n[7]) { 
						Board.objects.removeElement(this);
						return;
					}
				}
			}
		} else if (mode == n[3]) {
			for (int i = n[6]; i < xs.length; i++) { 
				// Every point gets the same decrement from the same starting y, so the points
				// always share one y.
				ys[i] -= GameScreen.frameCounter % n[4];
				if (directions[i] == n[8]) {
					xs[i] -= n[2];
				} else {
					xs[i] += n[2];
				}

				// The step is applied before this check, so a point can reach or pass the band
				// edge before its direction flips.
				if (xs[i] <= originX - n[1] || xs[i] >= originX + n[1]) {
					directions[i] = -directions[i];
				} 

				// Because all points share one y, they cross zero in the same frame; the loop
				// still updates the remaining points that frame.
				if (ys[i] < 0) {
					Board.objects.removeElement(this);	 
				}
			}
		}
	}

	private static int opaqueFlag;
 
	 
	private static String s;
	private static int[] n;
	static {  
		// initNumbers reads s, so initStrings must run first.
		initStrings();  
		initNumbers();
	}

	// Decodes an embedded string; returns "" when its trailing 16-bit checksum does not match.
	private static String decodeString(byte[] b) {
		int len = b.length - 2;
		byte[] d = new byte[len];
		byte[] k = new byte[] {};
		for (int i = 0; i < len; i++) {
			d[i] = (byte) (((b[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 0x0F] & 0xFF)) - (k[i & 0x0F] & 0xFF));
			d[i] = (byte) (d[i] & 0xFF);
		}
		int sum = 0;
		for (int i = 0; i < len; i++) {
			sum = (sum * 31 + (d[i] & 0xFF)) & 0xFFFF;
		}
		int storedSum = ((b[len] & 0xFF) << 8) | (b[len + 1] & 0xFF);
		if (sum != storedSum) {
			return "";
		}
		try {
			return new String(d, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initStrings() {
		byte[] data = new byte[]{};
		s = decodeString(data);
	}

	// Unpacks the decoded string into ints, four chars per value.
	private static void initNumbers() { 
		String str = s;
		int numCount = str.length() / 4;
		n = new int[numCount]; 
		for(int i = 0; i < numCount; ++i) {
			n[i] = (str.charAt(i * 4) << 24) | (str.charAt(i * 4 + 1) << 16) | (str.charAt(i * 4 + 2) << 8) | (str.charAt(i * 4 + 3));
		} 
	} 
}
