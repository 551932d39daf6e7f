package game21;

public final class LevelInfo
{
	public int type;
	public int group;
	public String label;
}
