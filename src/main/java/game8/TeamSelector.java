package game8;

public class TeamSelector {
    public TeamSelector(int p0) {
    }
}
