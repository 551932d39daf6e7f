package game8;

public class Worker {
}
