package game22;

public class Controller {
}
