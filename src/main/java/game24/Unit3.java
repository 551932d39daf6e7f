/*
 * Describes a named unit with a kind, health, mana and a link to a Unit, kept in World.members.
 * The first constructor sets that link at creation: the local player instance when the ids match,
 * otherwise a World lookup. clearLocation and refreshLocations later walk World.members to drop or
 * redo those links. Kind codes go through an int table that the static initializer builds.
 */
package game24;

public final class Unit3
{
	public String name;
	public int uid;
	public short kind;
	public boolean active;
	public int health;
	public int mana;
	public Unit location;
	private static String u;
	private static int rl=0;
	private static int[]k;

	public Unit3(int uid, byte kind, String name, boolean active)
	{
		this.uid=uid;
		this.active=active;

		// Kind codes 0 to 6 map to table entries; any other code leaves kind at 0.
		switch (kind)
		{
			case 0:this.kind=(short)k[0];break;
			case 1:this.kind=(short)k[1];break;
			case 2:this.kind=(short)k[2];break;
			case 3:this.kind=(short)k[3];break;
			case 4:this.kind=(short)k[4];break;
			case 5:this.kind=(short)k[5];break;
			case 6:this.kind=(short)k[6];break;
		}
		this.name=name;

		if (uid==Unit.getInstance().entityId)
		{
			this.location=Unit.getInstance();
			return;
		}
		this.location=World.findUnitById(uid);
	}
	public static void clearLocation(final int itemId)
	{
		// The scan starts at table entry 7 and casts each member to Unit3; only the first member
		// with a matching uid is cleared.
		for (int i=k[7]; i<World.members.size(); i++)
		{
			Unit3 x;
			if ((x=(Unit3)World.members.elementAt(i)).uid==itemId)
			{
				x.location=null;
				return;
			}
		}
	}
// re-resolve the location of every unit other than the local player
public static void refreshLocations()
{
	for (int i=k[7]; i<World.members.size(); i++)
	{
		Unit3 x;
		if ((x=(Unit3)World.members.elementAt(i)).uid!=Unit.getInstance().entityId)
		{
			// The local player is skipped, so its link stays as the constructor set it.
			x.location=World.findUnitById(x.uid);
		}
	}
}
	/**
	 * Leaves uid at 0, active false and location null.
	 */
	public Unit3(byte kind, int health, String name, int mana)
	{

		switch (kind)
		{
			case 0:this.kind=(short)k[0];break;
			case 1:this.kind=(short)k[1];break;
			case 2:this.kind=(short)k[2];break;
			case 3:this.kind=(short)k[3];break;
			case 4:this.kind=(short)k[4];break;
			case 5:this.kind=(short)k[5];break;
			case 6:this.kind=(short)k[6];break;
		}
		this.name=name;
		this.health=health;
		this.mana=mana;
	}


	static
	{
		// decode the packed constant table; the last two bytes hold its checksum
		String okc;
		byte grq[]={};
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
