package game12;

/** The automatic task that brings the team's unit of one kind. */
public class TeamEntity extends BaseTask {
    public int itemId;

    public TeamEntity(int itemId) {
        this.itemId = itemId;
    }
}
