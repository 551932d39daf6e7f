package game12;

public class WorkerTask {
}
