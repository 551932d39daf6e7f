package game23;

public class Controller {

}
