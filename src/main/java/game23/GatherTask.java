package game23;

public class GatherTask extends Task2 {

}
