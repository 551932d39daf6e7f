package game8;

public class TeamSelector extends BaseHandler {
    public TeamSelector(int p0) {
    }
}
