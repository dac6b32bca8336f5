package unnamed;

/**
 * Data an effect reads from and applies its parameters to.
 */
public interface LevelData {
    
    /**
     * Gets the name under which the image of this data is cached.
     *
     * @return the ImageCache key of the image
     */
    String getImageName();
    
    /**
     * Applies the parameters of an effect.
     *
     * @param params parameters of the effect
     */
    void apply(int[] params);
}
