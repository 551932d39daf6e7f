package game5;

public class UnitTask extends BaseTask {
    public boolean isBusy() {
        return busy;
    }
    public void setBusy(boolean value) {
        busy = value;
    }
    /** Travels to the map the step needs (as Controller's step travels through applyAction). */
    public void moveUnit(byte mapId, int zoneId, int x, int y) {
        navigateTo(mapId, zoneId, x, y);
    }
    protected void processTurn() { }
    private boolean busy;
}
