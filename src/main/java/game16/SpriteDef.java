/*
 * Plain data record giving the name, kind and three tile-map indices used by Enemy.
 */
package game16;

public final class SpriteDef {
    public String imageName;
    public int kind, firstPart, secondPart, thirdPart;
    public String[][] lookupTable;

    public SpriteDef() {
    }
    public int id;
}
