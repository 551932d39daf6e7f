package game23;

public class Workspace {

}
