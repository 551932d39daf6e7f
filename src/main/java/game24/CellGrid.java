/*
 * Holds an array of Cell slots whose length the constructor picks from an int table that the
 * static initializer builds from a checksummed byte array. The static block runs before any
 * constructor, and the constructor only allocates the array, leaving each slot null.
 */
package game24;

public final class CellGrid
{
	private static String packedConstants;
	public Cell[] cells;
	private static int guard = 0;
	private static int[] constants;

	public CellGrid(int size)
	{
		// A size matching none of these tests leaves cells null; if two tests match, the later
		// assignment wins.
		if (size==0)
		{
			cells=new Cell[constants[0]];
		}
		if (size==constants[1])
		{
			cells=new Cell[constants[2]];
		}
		if (size==constants[3])
		{
			cells=new Cell[constants[4]];
		}
		if (size==constants[5])
		{
			cells=new Cell[constants[3]];
		}
	}


	static
	{
		// decode the packed constant table; the last two bytes hold its checksum
		String okc;
		byte grq[]={(byte)251, (byte)100, (byte)223, (byte)142, (byte)3, (byte)80, (byte)4, (byte)196, (byte)197, (byte)90, (byte)1, (byte)86, (byte)219, (byte)186, (byte)254, (byte)47, (byte)43, (byte)180, (byte)47, (byte)88, (byte)51, (byte)0, (byte)84, (byte)182, (byte)200, (byte)42};
		int hc=0, ms=grq.length-2;
		byte chr[]=new byte[ms], lst[]={};
		for (int i=0; i<ms; i++)
		{
			chr[i]=(byte)(((((grq[i]&255)^((i*13)&255))^(lst[((i*7+3)&15)]&255))-(lst[(i&15)]&255))&255);
		}
		for (int i=0; i<chr.length; i++)
		{
			// Rolling hash kept to 16 bits: bytes 1 and 2 give 1, then 1*31+2 = 33.
			hc=((hc*31)+(chr[i]&255))&65535;
		}
		hc&=65535;
		// The stored checksum is read big-endian from the last two bytes.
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
		constants=new int[v.length()/4];
		for (int i=0; i<constants.length; i++)
		{
			constants[i]=(v.charAt(i*4)<<24)| (v.charAt(i*4+1)<<16)| (v.charAt(i*4+2)<<8)|(v.charAt(i*4+3));
		}
	}
}
