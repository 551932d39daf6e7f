package game8;

public class ColorTable {
    public static Zz.ColorTable_bgColors_e[] bgColors;
    public static Zz.ColorTable_layerIds_e[] layerIds;
}
