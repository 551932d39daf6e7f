package game5;

/** The camp's probe of one player (Camp submits it to the engine through Game.submit). */
public class ProbeTask extends BaseTask {
    public final int playerId;

    public ProbeTask(int playerId) {
        this.playerId = playerId;
    }
}
