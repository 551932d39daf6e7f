/*
 * Stores a position as three shorts plus kind and flag bytes; each new instance takes its kind
 * from the first entry of an int table that the static initializer builds from a checksummed byte
 * array.
 */
package game24;

public final class Coordinates
{
	public short z, x, y;
	private static String packedConstants;
	public byte kind;
	public byte flag;
	private static int guard=0;
	private static int[]constants;


	public Coordinates(int x, int y, int z)
	{
		// The casts keep only the low 16 bits, so an argument of 40000 becomes -25536.
		this.z=(short)z;
		this.x=(short)x;
		this.y=(short)y;
		this.kind=(byte)constants[0];
	}


	static
	{
		// decode the packed constant table; the last two bytes hold its checksum
		String okc;
		byte grq[]={(byte)14, (byte)66, (byte)27, (byte)178, (byte)0, (byte)0};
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
		packedConstants=okc;

		// every four chars form one int
		final String v=packedConstants;
		// Integer division drops trailing chars that do not fill a group of four.
		constants=new int[v.length()/4];
		for (int i=0; i<constants.length; i++)
		{
			constants[i]=(v.charAt(i*4)<<24)| (v.charAt(i*4+1)<<16)| (v.charAt(i*4+2)<<8)|(v.charAt(i*4+3));
		}
	}
}
