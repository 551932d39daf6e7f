package game8;

/** The task queued when a walk reaches a team's tile. */
public class TeamSelector extends BaseHandler {
    public final int team;

    public TeamSelector(int team) {
        this.team = team;
    }
}
