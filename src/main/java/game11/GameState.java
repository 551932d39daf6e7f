package game11;

// The state of the current round (ScanTask): its phase, its stage, whether the server made it
// ready, and the step it is on.
public class GameState {
    public int phase;
    public int stage;
    public int ready;
    public int step;

    public void setStep(int step) {
        this.step = step;
    }
}
