/*
 * Data holder for a level's title, objects, names, image id, kind, size and id.
 */
package game22;

public final class LevelData2 {
    public String title;
    public Actor[] objects;
    public String[] names;
    public int imageId;
    public byte kind;
    public int width;
    public int height;

    public LevelData2() {
        super();
    }

    public int id;
}
