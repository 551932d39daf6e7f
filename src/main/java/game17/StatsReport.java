package game17;

public class StatsReport {
    public void show() {}
}
