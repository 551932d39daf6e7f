package game13;

public class TrainTask {
// GEN-BEGIN
    public TrainTask() {
    }
    public TrainTask(int a0) {
    }
// GEN-END
}
