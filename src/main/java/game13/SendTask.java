package game13;

public class SendTask {
// GEN-BEGIN
    public SendTask() {
    }
    public SendTask(int a0) {
    }
// GEN-END
}
