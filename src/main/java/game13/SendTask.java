package game13;

public class SendTask implements Runnable {
    public SendTask() {
    }
    public SendTask(int a0) {
    }
    public void run() {
    }
}
