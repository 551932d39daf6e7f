package game12;

/** Asks for the data of a level's difficulty once the route has reached the level. */
public class Downloader implements Runnable {
    public int difficulty;
    public boolean force;

    public Downloader(int difficulty, boolean force) {
        this.difficulty = difficulty;
        this.force = force;
    }

    public void run() {
        NetSender.getInstance().sendRequest(difficulty);
    }
}
