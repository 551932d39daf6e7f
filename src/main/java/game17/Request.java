package game17;

public class Request {
}
