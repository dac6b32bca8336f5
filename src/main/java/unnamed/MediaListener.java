package unnamed;

/**
 * Told by the MediaPlayer when the playing clip reaches its end.
 */
public interface MediaListener
{
    /**
     * @param looping whether the clip is played again from its start
     */
    public void onEnd(boolean looping);
}
