package game12;

public class Downloader {
}
