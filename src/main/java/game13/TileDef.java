package game13;

/**
 * Describes a sprite type: its name, type code and the layers it is drawn from.
 */
public final class TileDef {

    public String imageName;
    public int typeCode;

    public String[][] variants;

    public int firstLayerIndex;
    public int secondLayerIndex;
    public int thirdLayerIndex;
}
