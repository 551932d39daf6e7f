package game18;

public class PingTask {

}
