/*
 * Draws a level banner centred at the top of the screen, with a small animated marker sitting on
 * the banner's top edge and the localized "level N" text drawn over the banner. The constructor
 * loads both images and lays out the sprites. After that, paint is called once per frame, and
 * release drops the sprites and unloads the images.
 */
package ZenvoVik;

import javax.microedition.lcdui.Graphics;

import unnamed.AnimatedSprite;
import unnamed.FontManager;
import unnamed.GameConfig;
import unnamed.ImageCache;
import unnamed.Localizer;
import unnamed.TiledSprite;
import unnamed.Viewport;

final class LevelIndicator {

  private AnimatedSprite parSprite;
  private TiledSprite levelSprite;
  
  private int animPeriod = 5;
  private int frameCounter;
  
  public LevelIndicator() {
    // Both images are unloaded before they are loaded, so the loads below follow the removal of
    // any earlier cache entry for these paths.
    releaseImages();
    
    ImageCache.getInstance().loadImage("/pictures/level.png");
    ImageCache.getInstance().loadImage("/pictures/par.png");
    levelSprite = new TiledSprite("/pictures/level.png");
    levelSprite.setPosition(
        Viewport.getInstance().getScreenWidth() / 2 - (levelSprite.getWidth() / 2),
        GameConfig.topMargin);
    // The marker image holds three frames side by side, so one frame is a third of its width.
    parSprite = new AnimatedSprite("/pictures/par.png",
        ImageCache.getInstance().getImage("/pictures/par.png").getWidth() / 3,
        ImageCache.getInstance().getImage("/pictures/par.png").getHeight());
    // Centres the marker over the banner and puts its bottom edge on the banner's top; e.g. banner
    // x 40, width 80 and marker width 20 give xPar 40 + 40 - 10 = 70.
    int xPar = levelSprite.getX() + (levelSprite.getWidth() / 2) - (parSprite.getWidth() / 2);
    int yPar = levelSprite.getY() - parSprite.getHeight();
    parSprite.setPosition(xPar, yPar);
  }
  
  private static void releaseImages() {
    ImageCache.getInstance().unloadImage("/pictures/level.png");
    ImageCache.getInstance().unloadImage("/pictures/par.png");
  }
  
  public final void release() {
    levelSprite = null;
    parSprite = null;
    releaseImages();
  }
  
  public final void paint(Graphics g, int currentLevel) {
    levelSprite.paint(g);
    parSprite.paint(g);
    // With animPeriod 5 the marker advances on paints 0, 5, 10 and so on, so each frame shows for
    // five paints.
    if(frameCounter % animPeriod == 0)
      parSprite.advance();
    frameCounter++;
    // Centres the text on the banner using the measured width of the same string that is drawn
    // below.
    int textX = levelSprite.getX() + (levelSprite.getWidth() / 2) 
    - (FontManager.getInstance().stringWidth(Localizer.getString("level") + " " + currentLevel) / 2);
    FontManager.getInstance().drawString(
        g,
        Localizer.getString("level") + " " + currentLevel,
        textX,
        levelSprite.getY());
  }
  
}
