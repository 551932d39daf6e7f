package game4;

/**
 * Holds the name, type code, part indices and frame table of a sprite kind.
 */
public final class SpriteInfo
{
    public String imageKey;
    public int typeCode;
    public int firstPartIndex;
    public int secondPartIndex;
    public int thirdPartIndex;
    public String[][] frameTable;

    public SpriteInfo()
    {
    }
    public int iD;
}
