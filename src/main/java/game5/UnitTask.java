package game5;

public class UnitTask extends BaseTask {
    public boolean isBusy() {
        return busy;
    }
    public void setBusy(boolean arg0) {
        busy = arg0;
    }
    /** Travels to the map the step needs (as Controller's step travels through applyAction). */
    public void moveUnit(byte arg0, int arg1, int arg2, int arg3) {
        navigateTo(arg0, arg1, arg2, arg3);
    }
    protected void processTurn() { }
    private boolean busy;
}
