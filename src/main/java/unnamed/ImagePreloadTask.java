/*
 * Loads a list of named images into the image table of an ImageCache on a background thread. A
 * first pass under the cache lock counts each name not yet in the table. A second pass creates and
 * stores each missing image, taking the lock separately for each image and sleeping briefly in
 * between so other threads can get the lock. Names are walked from last to first. When both passes
 * end, the cache's listener, if set, is invoked on this thread.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

final class ImagePreloadTask
    implements Runnable
{
    private final String[] imageNames;
    private final ImageCache imageCache;

    ImagePreloadTask(
        final ImageCache imageCache,
        final String[] imageNames)
    {
        this.imageCache = imageCache;
        this.imageNames = imageNames;
    }

    public final void run()
    {
        // First pass over the images that are not cached yet.
        synchronized(ImageCache.getLock())
        {
            int i = this.imageNames.length;
            while(--i >= 0)
            {
                if(!ImageCache.getImages(this.imageCache).containsKey(this.imageNames[i]))
                {
                    ImageCache.countImage(this.imageCache);
                }
            }
        }

        // Create the images.
        int i = this.imageNames.length;
        while(--i >= 0)
        {
            synchronized(ImageCache.getLock())
            {
                try
                {
                    // The check is repeated under the lock because the lock is released between
                    // the passes, so another thread may have stored this image since it was
                    // counted.
                    if(!ImageCache.getImages(this.imageCache).containsKey(this.imageNames[i]))
                    {
                        ImageCache.getImages(this.imageCache).put(
                            this.imageNames[i],
                            Image.createImage(this.imageNames[i]));
                    }
                }
                catch(IOException e)
                {
                    // The image is not stored; it no longer counts.
                    ImageCache.uncountImage(this.imageCache);
                    System.out.println("File not found: " + this.imageNames[i]);
                }
            }
            try
            {
                // The sleep is outside the lock, so other threads waiting on the cache can run
                // between images.
                Thread.sleep(1);
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        // This runs even if some images failed to load.
        if(ImageCache.getListener(this.imageCache) != null)
        {
            ImageCache.getListener(this.imageCache).invoke();
        }
    }
}
