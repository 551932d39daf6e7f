package game23;

public class StatusInfo {

}
