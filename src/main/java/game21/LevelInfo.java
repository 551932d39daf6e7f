package game21;

public final class LevelInfo
{
	public int type;
	public int group;
	public String label;

    // Members that callers in the package use.
    public int kind;
    public int version;
}
