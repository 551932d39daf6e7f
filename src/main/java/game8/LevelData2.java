/*
 * Holds a level's name, width and Level4 tile array.
 */
package game8;

public final class LevelData2 {
        public String name;
        public int width;
        public Level4[] tiles;
}
