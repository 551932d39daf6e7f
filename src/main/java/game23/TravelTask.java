package game23;

public class TravelTask {
// GEN-BEGIN
    public TravelTask() {
    }
    public TravelTask(int a0) {
    }
// GEN-END
}
