package unnamed;

/**
 * Implement by classes who want to synchronize calls to
 * their update methods.
 */
public interface Updatable {

    public void update();

    public void reset();

}
