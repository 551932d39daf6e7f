/*
 * Holds a point with step, cost and limit fields; limit, and x and y in the no-argument
 * constructor, start at the first entry of an int table that the static initializer builds.
 */
package game24;

public final class Point
{
	public int x, y, limit=k[0], dx, dy, cost;
	private static String u;
	private static int rl=0;
	private static int[]k;




	public Point()
	{
		x=k[0];
		y=k[0];
	}

	/**
	 * Sets only x and y; dx, dy and cost stay 0, while limit still takes the table's first entry
	 * from its field initializer.
	 */
	public Point(int x, int y)
	{
		this.x=x;
		this.y=y;
	}

	static
	{
		// decode the packed constant table; the last two bytes hold its checksum
		String okc;
		byte grq[]={(byte)17, (byte)188, (byte)89, (byte)26, (byte)0, (byte)0};
		int hc=0, ms=grq.length-2;
		byte chr[]=new byte[ms], lst[]={};
		for (int i=0; i<ms; i++)
		{
			chr[i]=(byte)(((((grq[i]&255)^((i*13)&255))^(lst[((i*7+3)&15)]&255))-(lst[(i&15)]&255))&255);
		}
		for (int i=0; i<chr.length; i++)
		{
			hc=((hc*31)+(chr[i]&255))&65535;
		}
		hc&=65535;
		if (hc==(((grq[ms]&255)<<8)|(grq[ms+1]&255)))
		{
			try
			{
				okc=new String(chr,0,ms,"UTF-8");
			} catch (Exception ex)
			{
				okc="";
			}
		} else
		{
			okc="";
		}
		u=okc;

		// every four chars form one int
		final String v=u;
		k=new int[v.length()/4];
		for (int i=0; i<k.length; i++)
		{
			k[i]=(v.charAt(i*4)<<24)| (v.charAt(i*4+1)<<16)| (v.charAt(i*4+2)<<8)|(v.charAt(i*4+3));
		}
	}
}
