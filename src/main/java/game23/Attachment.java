package game23;

public class Attachment {

}
