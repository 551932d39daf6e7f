package game14;

public class WorkerTask2 {
}
