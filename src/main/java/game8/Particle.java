/*
 * Effect points driven by World, which removes them from World.objects when they finish. The
 * three-argument constructor sets mode to numTable[2] and makes one point that climbs to a random
 * height and then homes on a Creature target. The two-argument constructor sets mode to
 * numTable[3] and makes a group of points in parallel arrays that drift upward while bouncing
 * sideways around startX. Each update call advances one step. draw alternates between two cached
 * images using GameView.frameCounter.
 */
package game8;

public final class Particle {
	private static String constantsText;
	private static int[] numTable;
	private static int guardFlag;
	private int mode;
	private int floorY;
	private int startX;
	private int x;
	private int y;
	private int[] xs;
	private int[] ys;
	private int[] dirs;
	
	private int timer;
	private int phase;
	private Creature target;
	

	static { initConstants(); initNumbers(); }
	public Particle(int x,int y,
			Creature target)
	{
		this.x=x;
		this.y=y;
		this.startX=x;
		// The stop line sits above the start: y minus the sum of Trig.randomBelow(numTable[0]) and
		// numTable[1].
		floorY=y-(Trig.randomBelow(numTable[0])+numTable[1]);
		phase=numTable[2];
		mode=numTable[2];
		this.target=target;
	}
	
	public Particle(int startX,int floorY)
	{
		phase=numTable[2];
		mode=numTable[3];
		this.startX=startX;
		this.floorY=floorY;
		// Three parallel arrays of numTable[4] entries; index i across all three describes one
		// point.
		xs=new int[numTable[4]];
		ys=new int[numTable[4]];
		dirs=new int[numTable[4]];
		timer=numTable[5];
		for (int i=numTable[6];i<xs.length;i++)
		{
			xs[i]=Trig.randomRange(startX-numTable[1],startX+numTable[1]);
			ys[i]=floorY-numTable[7];
			// Every numTable[3]-th point starts with direction numTable[2] and the rest with
			// numTable[8]. update moves a point left when its direction equals numTable[8] and
			// right otherwise.
			dirs[i]=(i%numTable[3]==0)?numTable[2]:numTable[8];
		}
	}
	
	/**绘制*/
	public final void draw(ScaledGraphics g) {
		if(guardFlag!=guardFlag) {
			int m;
			m = guardFlag;
		}
		if (mode==numTable[2])
		{
			// frameCounter modulo numTable[4] above numTable[3] selects image numTable[14],
			// otherwise numTable[15], so the sprite flips as the counter advances.
			if ((GameView.frameCounter%numTable[4]>numTable[3]))
				ImageCache2.drawCached(g,numTable[14],x,y,numTable[6],numTable[9]);
			else
				ImageCache2.drawCached(g,numTable[15],x,y,numTable[6],numTable[9]);
		}
		else
		{
			for (int i=numTable[6];i<xs.length;i++)
			{
				if ((GameView.frameCounter%numTable[4]>numTable[3]))
				{
					ImageCache2.drawCached(g,numTable[14],xs[i],ys[i],numTable[6],numTable[9]);
				}
				else
				{
					ImageCache2.drawCached(g,numTable[15],xs[i],ys[i],numTable[6],numTable[9]);
				}
			}
		}
	}


	/**更新逻辑*/
	public final void update() {
		if(guardFlag!=guardFlag) {
			int m;
			m = guardFlag;
		}
		if (mode==numTable[2])
		{
			// A point whose target is null removes itself at once and does not move.
			if (target==null)
			{
				World.objects.removeElement(this);
				return;
			}
			if (phase==numTable[2])
			{
				// Rising phase: y drops by numTable[3] per call and x wobbles by numTable[2] minus
				// frameCounter%numTable[9]. timer is reset on each of these calls, so homing
				// starts with a full timer.
				if (y>floorY)
				{
					y-= numTable[3];
					x+= numTable[2]-GameView.frameCounter%numTable[9];
				}
				else
				{
					phase=numTable[3];
				}
				timer=numTable[10];
			}
			else
			{
				timer-= numTable[2];
				// Far on both axes gives a step of gap/numTable[7]; otherwise gap/numTable[12].
				// For example, a gap of 40 with a divisor of 4 moves 10, and integer division lets
				// small gaps round to zero.
				if ((Trig.absValue (target.posX-x)>= numTable[11])
				&&(Trig.absValue (target.posY-y)>= numTable[11]))
				{
					x+=(target.posX-x)/ numTable[7];
					y+=(target.posY-y)/ numTable[7];
				}
				 else
				{              
                    x+=(target.posX-x)/ numTable[12];
                    y+=(target.posY-y)/ numTable[12];       
				}
				// Once timer goes negative the point snaps onto the target, offset upward by
				// barOffset/numTable[3]. It stays pinned there until timer falls below
				// numTable[13], then it removes itself.
				if (timer<0)
				{
					x=target.posX;
					y=target.posY-target.barOffset/numTable[3];
					if (timer<numTable[13])
					{
						World.objects.removeElement(this);
						return;
					}
				}
				else if ((Trig.absValue(target.posX-x)< numTable[7])
					&&(Trig. absValue (target.posY-y)< numTable[7]))
				{
					World.objects.removeElement(this);
					return;
				}
			}
		}
		else if(mode==numTable[3])
		{
			for (int i=numTable[6];i<xs.length;i++)
			{
				// Rise speed varies with frameCounter%numTable[4] rather than being constant.
				ys[i]-=GameView.frameCounter%numTable[4];
				if (dirs[i]== numTable[8]) xs[i]-= numTable[2];
				else xs[i]+= numTable[2];
				// Reverses direction at either edge of the band startX±numTable[1].
				if ((xs[i]<=startX- numTable[1])
					||(xs[i]>=startX+ numTable[1]))
					dirs[i]=-dirs[i];
				// Removal does not break the loop, so later points still move in this call and
				// removeElement can run more than once.
				if (ys[i]<0) World.objects.removeElement(this);
			}
		}
	}

	private static void initNumbers(){
		if(guardFlag!=guardFlag) {
			int m;
			m = guardFlag;
		}
		String s=constantsText;
		int n=s.length()/4;
		numTable=new int[n];
		for(int i=0;i<n;i++)
			numTable[i]=(s.charAt(i*4)<<24)|(s.charAt(i*4+1)<<16)|(s.charAt(i*4+2)<<8)|s.charAt(i*4+3);
	}

	private static void initConstants(){
		if(guardFlag!=guardFlag) {
			int m;
			m = guardFlag;
		}
		byte[] b=new byte[]{  };
		constantsText=decodeString(b);
	}

	private static String decodeString(byte[] b){
		if(guardFlag!=guardFlag) {
			int m;
			m = guardFlag;
		}
		int n=b.length-2;
		byte[] out=new byte[n];
		byte[] key=new byte[]{  };
		for(int i=0;i<n;i++)
			out[i]=(byte)(((b[i]&0xff)^((i*13)&0xff)^(key[((i*7)+3)&0x0f]&0xff))-(key[(i)&0x0f]&0xff));
		int checksum=0;
		for(int i=0;i<n;i++)
			checksum=((checksum*31)+(out[i]&0xff))&0xffff;
		if(checksum!=((b[n]&0xff)<<8|(b[n+1]&0xff)))
			return "";
		try{ return new String(out,0,n,"UTF-8"); }catch(Exception e){ return ""; }
	}
}
