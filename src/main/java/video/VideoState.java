package video;

/**
 * Plain holder of seven independent public flags.
 */
public class VideoState {
    public boolean flagOne;
    public boolean flagTwo;
    public boolean flagThree;
    public boolean flagFour;
    public boolean flagFive;
    public boolean flagSix;
    public boolean flagSeven;
}
