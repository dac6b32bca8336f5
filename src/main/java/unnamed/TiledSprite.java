package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shows one frame of an image cut into a grid of equal frames. Frames are numbered row by row,
 * left to right, and the image is looked up in ImageCache by path.
 */
public class TiledSprite extends Sprite implements LevelData {
        
        // === Instance Fields ===
        
        private String imageName;
        private int frameCount;
        private int[] frameX;
        private int[] frameY;
        private int frameWidth;
        private int frameHeight;
        private int[] sequence;
        private int currentFrame;
        private boolean customSequence;
        private int imageWidth;
        private int imageHeight;
        
        // === Constructors ===
        
        /**
         * Creates a new TiledSprite from an image with the given path and natural size.
         * This constructor defines the whole image to be used as a single frame.
         *
         * @param imgPath pathname of the image
         */
        public TiledSprite(final String imgPath) {
                // The image must already be in ImageCache, since this constructor reads its size
                // from there. The whole image is one frame.
                super(ImageCache.getInstance().getImage(imgPath).getWidth(), ImageCache.getInstance().getImage(imgPath).getHeight());
                imageWidth = ImageCache.getInstance().getImage(imgPath).getWidth();
                imageHeight = ImageCache.getInstance().getImage(imgPath).getHeight();
                defineFrames(imgPath, imageWidth, imageHeight, false);
        }
        
        /**
         * Creates a new TiledSprite from an image with the given path, frame width
         * and frame height.
         *
         * @param imgPath     pathname of the image
         * @param frmWidth    frame width
         * @param frmHeight   frame height
         */
        public TiledSprite(final String imgPath, final int frmWidth, final int frmHeight) {
                super(frmWidth, frmHeight);
                imageWidth = ImageCache.getInstance().getImage(imgPath).getWidth();
                imageHeight = ImageCache.getInstance().getImage(imgPath).getHeight();
                
                // The frame size must divide the image exactly. A 96x32 image with 32x32 frames
                // gives 3 frames, while 30-pixel-wide frames are rejected.
                if (frmWidth <= 0 || frmHeight <= 0
                                || imageWidth % frmWidth != 0 || imageHeight % frmHeight != 0) {
                        throw new IllegalArgumentException();
                }
                
                defineFrames(imgPath, frmWidth, frmHeight, false);
        }
        
        /**
         * Creates a new TiledSprite from an image with the given path, width and height.
         * This constructor defines the whole image to be used as a single frame
         * with a dimension other than its natural one.
         *
         * @param imgPath     pathname of the image
         * @param width       frame width
         * @param height      frame height
         * @param c           unused
         */
        public TiledSprite(final String imgPath, final int width, final int height, final boolean c) {
                super(width, height);
                // The given size stands in for the image size, so there is exactly one frame of
                // that size.
                imageWidth = width;
                imageHeight = height;
                defineFrames(imgPath, width, height, false);
        }
        
        /**
         * Creates a new TiledSprite from an image with the given path, frame size
         * and image size.
         *
         * @param imgPath       pathname of the image
         * @param width         frame width
         * @param height        frame height
         * @param loaderwidth   width of the image
         * @param loaderheight  height of the image
         * @param c             unused
         */
        public TiledSprite(final String imgPath, final int width, final int height, final int loaderwidth, final int loaderheight, final boolean c) {
            // Both sizes come from the arguments, so this constructor never reads ImageCache. The
            // image only has to be cached by the first paint.
            super(width, height);
            imageWidth = loaderwidth;
            imageHeight = loaderheight;
            
            if (width <= 0 || height <= 0
                    || loaderwidth % width != 0 || loaderheight % height != 0) {
                throw new IllegalArgumentException();
            }
            
            defineFrames(imgPath, width, height, false);
        }
        
        // === Public Methods ===
        
        /**
         * Gets the image name of this sprite.
         *
         * @return name of the image
         */
        public final String getImageName() {
                return imageName;
        }
        
        /**
         * Sets the current frame of this sprite.
         *
         * @param sequenceIndex sequence number of the frame
         */
        public final void setFrame(final int sequenceIndex) {
                // The argument is a position in the sequence, not a frame number.
                if (sequenceIndex < 0 || sequenceIndex >= sequence.length) {
                        throw new IndexOutOfBoundsException();
                }
                
                currentFrame = sequenceIndex;
        }
        
        /**
         * Gets the current frame of this sprite.
         *
         * @return sequence number of the current frame
         */
        public final int getFrame() {
                return currentFrame;
        }
        
        /**
         * Gets the number of frames of this sprite.
         *
         * @return number of frames
         */
        public final int getFrameCount() {
                // This is the sequence length, which can differ from the number of frames in the
                // image.
                return sequence.length;
        }
        
        /**
         * Paints the sprite.
         *
         * @param g context used to paint the sprite
         */
        public final void paint(final Graphics g) {
                // Rejects a null context even when the sprite is hidden.
                if (g == null) {
                        throw new NullPointerException();
                }
                
                if (!visible) {
                        return;
                }
                
                // The sequence maps the current position to a frame, whose corner is drawn at the
                // sprite's top-left.
                g.drawRegion(ImageCache.getInstance().getImage(imageName),
                                frameX[sequence[currentFrame]],
                                frameY[sequence[currentFrame]],
                                frameWidth,
                                frameHeight,
                                0,
                                x,
                                y,
                                Graphics.TOP | Graphics.LEFT);
        }
        
        /**
         * Sets the sprite animation sequence.
         *
         * @param s sprite animation sequence
         */
        public final void setSequence(final int[] s) {
                // Null restores the default sequence 0 to frameCount - 1 and restarts at position
                // 0.
                if (s == null) {
                        currentFrame = 0;
                        customSequence = false;
                        sequence = new int[frameCount];
                        
                        for (int i = 0; i < frameCount; ++i) {
                                sequence[i] = i;
                        }
                } else {
                        if (s.length <= 0) {
                                throw new IllegalArgumentException();
                        }
                        
                        // Every entry is checked before anything changes, so a bad sequence leaves
                        // the old one in place.
                        for (int i = 0; i < s.length; ++i) {
                                if (s[i] < 0 || s[i] >= frameCount) {
                                        throw new ArrayIndexOutOfBoundsException();
                                }
                        }
                        
                        customSequence = true;
                        sequence = new int[s.length];
                        // Copied, so later changes to the caller's array, such as a LookupTables
                        // table, do not reach the sprite.
                        System.arraycopy(s, 0, sequence, 0, s.length);
                        currentFrame = 0;
                }
        }
        
        /**
         * Sets a new image to this sprite replacing the image currently used.
         *
         * @param imgPath     pathname of the new image to be displayed
         * @param frmWidth    width of each frame
         * @param frmHeight   height of each frame
         */
        public final void setImage(final String imgPath, final int frmWidth, final int frmHeight) {
                // The new image must already be in ImageCache, and the frame size must divide it
                // exactly.
                if (frmWidth <= 0 || frmHeight <= 0
                                || ImageCache.getInstance().getImage(imgPath).getWidth() % frmWidth != 0
                                || ImageCache.getInstance().getImage(imgPath).getHeight() % frmHeight != 0) {
                        throw new IllegalArgumentException();
                }
                
                final int frmCount
                                = (ImageCache.getInstance().getImage(imgPath).getWidth() / frmWidth) * (ImageCache.getInstance().getImage(imgPath).getHeight() / frmHeight);
                boolean sequenceValidForNewImage = true;
                
                // A custom sequence survives only if the new image has at least as many frames.
                // Its entries are below the old count, so they stay valid, and the current
                // position is kept too.
                if (frmCount < frameCount) {
                        sequenceValidForNewImage = false;
                        customSequence = false;
                }
                
                // The sprite is resized only when the frame size changes.
                if (frmWidth != frameWidth || frmHeight != frameHeight) {
                        setWidth(frmWidth);
                        setHeight(frmHeight);
                }
                
                // These must be set before defineFrames, which divides them into frames.
                imageWidth = ImageCache.getInstance().getImage(imgPath).getWidth();
                imageHeight = ImageCache.getInstance().getImage(imgPath).getHeight();
                defineFrames(imgPath, frmWidth, frmHeight, sequenceValidForNewImage);
        }
        
        /**
         * Applies the parameters of an effect: they become the frame sequence.
         *
         * @param params frame sequence
         */
        public final void apply(final int[] params) {
                // Same rules as setSequence, so null restores the default order.
                setSequence(params);
        }
        
        // === Private Methods ===
        
        /**
         * Define the all frames of this sprite.
         *
         * @param sequenceValidForNewImage indicates wether the old sequence is
         *                                  valid for the new frames
         */
        private void defineFrames(final String imgPath, final int frmWidth, final int frmHeight, final boolean sequenceValidForNewImage) {
                int x = 0;
                int y = 0;
                int sequenceIndex = 0;
                // A 96x64 image with 32x32 frames gives 3 x 2 = 6 frames, and frame 4 sits at (32,
                // 32).
                final int widthInFrames = imageWidth / frmWidth;
                final int heightInFrames = imageHeight / frmHeight;
                imageName = imgPath;
                frameWidth = frmWidth;
                frameHeight = frmHeight;
                frameCount = widthInFrames * heightInFrames;
                frameX = new int[frameCount];
                frameY = new int[frameCount];
                
                // Restarts at position 0 unless the old sequence is kept.
                if (!sequenceValidForNewImage) {
                        currentFrame = 0;
                }
                
                // A custom sequence is kept as is, while the default one is rebuilt for the new
                // frame count.
                if (!customSequence) {
                        sequence = new int[frameCount];
                }
                
                // Exact division keeps sequenceIndex below frameCount in this row-major walk.
                for (y = 0; y < imageHeight; y += frmHeight) {
                        for (x = 0; x < imageWidth; x += frmWidth, ++sequenceIndex) {
                                frameX[sequenceIndex] = x;
                                frameY[sequenceIndex] = y;
                                
                                if (!customSequence) {
                                        sequence[sequenceIndex] = sequenceIndex;
                                }
                        }
                }
        }
}
