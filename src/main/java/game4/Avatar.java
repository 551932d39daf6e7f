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
}
