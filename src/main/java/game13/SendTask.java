package game13;

public class SendTask implements Runnable {
// GEN-BEGIN
    public SendTask() {
    }
    public SendTask(int a0) {
    }
    public void run() {
    }
// GEN-END
}
