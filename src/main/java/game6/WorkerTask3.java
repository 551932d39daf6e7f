package game6;

public class WorkerTask3 {

}
