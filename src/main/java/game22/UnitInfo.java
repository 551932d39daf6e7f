package game22;

/**
 * Plain record of a unit's name, category, tier, level and codes.
 */
public final class UnitInfo {
    public String name;
    public int category;
    public int tier;

    public int blendMode;
    public int level;
    public int typeCode;
}
