package game9;

public final class Placement
{

	public int tileIndex;
	public int offsetX;
	public int offsetY;

	public Placement()
	{
	}
}
