package game4;

/** A task that plays as the player's avatar and keeps its score: kills, deaths and rank. */
public class Avatar extends GameTask {
    public int kills;
    public int deaths;
    public int rank;
    public String extraInfo;

    /** Goes to another map node and there to x, y. */
    public void moveToMap(int map, int zone, int x, int y) {
        travelTo(map, zone, x, y);
    }

    /** Sets the task up: the home point it goes back to is map node {@code map}, zone {@code zone}, x. */
    public void configure(int map, int zone, int x) {
        reset();
        this.app = map;
        this.defaultFrame = zone;
        this.colorTable = x;
    }
}
