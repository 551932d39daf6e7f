package game18;

public class Attachment {

}
