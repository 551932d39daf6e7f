package game13;

/*
 * A triplet of integers representing object position
 */
public final class Position
{
	public int x;
	public int y;
	public int z;

	public Position(int posX, int posY, int posZ, int ignored)
	{
		this.x = posX;
		this.y = posY;
		this.z = posZ;
	}
	
	public Position(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
}
