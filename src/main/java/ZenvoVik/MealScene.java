/*
 * Plays a short eating scene and then shows what was eaten. update runs three timed phases: an
 * intro of 30 updates, an eating phase of 60 updates, and then a slide of the score board in from
 * the left. During the eating phase food icons fall into the open jaw. When eating ends, the score
 * total divided by 100 is added to GameScreen.weight. Once the board is fully on screen, paint
 * lists the points for each food with icons, finished becomes true and an "any key" prompt
 * appears. paint and update do nothing while GameScreen.active is false. release unloads the
 * scene's images.
 */
package ZenvoVik;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.AnimatedSprite;
import unnamed.BounceAnimation;
import unnamed.FontManager;
import unnamed.ImageCache;
import unnamed.Localizer;
import unnamed.LookupTables;
import unnamed.RandomUtil;
import unnamed.ScoreBoard;
import unnamed.SpriteLayer;
import unnamed.TiledSprite;
import unnamed.Viewport;

public class MealScene {
  
  private Vector dropItems;
  private SpriteLayer spriteLayer;
  private ScoreBoard scoreBoard;
  private BounceAnimation scoreEffect;
  
  private AnimatedSprite hands,
  head;
  private TiledSprite background, board, jaw;
  
  /**
   * Each frame index repeats six times, so each pose holds for six advances and the 12-entry
   * sequences alternate two poses.
   */
  private int[] handFrames = {0,0,0,0,0,0,1,1,1,1,1,1},
  headFrames = {3,3,3,3,3,3,4,4,4,4,4,4};
  
  /**
   * introTimer and eatTimer count down once per update to pace the phases, and dropTimer counts
   * the updates left until the next falling item.
   */
  private int dropTimer, introTimer = 30, eatTimer = 60, scoreX, scoreY, dropX;
  
  private boolean finished, eaten = false;
  
  public MealScene(ScoreBoard s) {
    finished = false;
    scoreBoard = s;
    scoreEffect = new BounceAnimation();
    scoreEffect.setOffset(40);
    
    ImageCache.getInstance().loadImage("/pictures/man/bg.png");
    ImageCache.getInstance().loadImage("/pictures/man/board.png");
    ImageCache.getInstance().loadImage("/pictures/man/hands.png");
    ImageCache.getInstance().loadImage("/pictures/man/head.png");
    ImageCache.getInstance().loadImage("/pictures/man/jaw.png");
    
    dropItems = new Vector();
    spriteLayer = new SpriteLayer();
    
    background = new TiledSprite("/pictures/man/bg.png");
    board = new TiledSprite("/pictures/man/board.png");
    // The hands image holds two frames side by side and the head image holds five.
    hands = new AnimatedSprite("/pictures/man/hands.png",
        ImageCache.getInstance().getImage("/pictures/man/hands.png").getWidth() / 2,
        ImageCache.getInstance().getImage("/pictures/man/hands.png").getHeight());
    head = new AnimatedSprite("/pictures/man/head.png",
        ImageCache.getInstance().getImage("/pictures/man/head.png").getWidth() / 5,
        ImageCache.getInstance().getImage("/pictures/man/head.png").getHeight());
    jaw = new TiledSprite("/pictures/man/jaw.png");
    
    jaw.setVisible(false);
    // Intro head sequence: eight entries of frame 0, then six of frame 1.
    head.setSequence(new int[] {0,0,0,0,0,0,0,0,1,1,1,1,1,1});
    hands.setSequence(new int[] {0});
    jaw.setPosition(80, 33);
    // The board starts just off the left edge and slides in after eating.
    board.setPosition(-board.getWidth(), 15);
    hands.setPosition(83, 90);
    head.setPosition(78, 13);
    scoreX = 78;
    scoreY = 135;
    // Falling items spawn starting two pixels right of the jaw's left edge.
    dropX = jaw.getX() + 2;
    
    // Add layers from top to bottom, higher means front...
    spriteLayer.add(board);
    spriteLayer.add(jaw);
    spriteLayer.add(hands);
    spriteLayer.add(head);
    spriteLayer.add(background);
  }
  
  /**
   * Moves each falling item down a random step and drops it from the list and the layer once it
   * reaches the jaw's top. The loop runs backwards so removing an element does not skip the one
   * after it.
   */
  private void removeFinishedItems() {
    TiledSprite item;
    // Remove empty bottles...
    for(int i = dropItems.size() - 1; i >= 0; i--) {
      item = (TiledSprite) dropItems.elementAt(i);
      item.move(0, RandomUtil.nextInt(10, 16));
      if(item.getY() >= jaw.getY()) {
        dropItems.removeElement(item);
        spriteLayer.remove(item);
      }
    }
  }
  
  public final boolean isFinished() {
    return finished;
  }
  
  public final void release() {
    spriteLayer.removeAll();
    dropItems.removeAllElements();
    scoreEffect = null;
    spriteLayer = null;
    dropItems = null;
    scoreBoard = null;
    background = board = null;
    hands = head = null;
    ImageCache.getInstance().unloadImage("/pictures/man/bg.png");
    ImageCache.getInstance().unloadImage("/pictures/man/board.png");
    ImageCache.getInstance().unloadImage("/pictures/man/hands.png");
    ImageCache.getInstance().unloadImage("/pictures/man/head.png");
    ImageCache.getInstance().unloadImage("/pictures/man/jaw.png");
  }
  
  public final void paint(Graphics g) {
    // Nothing is drawn while the game screen is inactive.
    if(!GameScreen.active) return;
    
    spriteLayer.paint(g, 0, 0);
    // The board rows are drawn only once the board has fully slid in, which update makes happen at
    // x = 0.
    if(board.getX() >= 0) {
    
    // Hellish painting...
    int instep = board.getY() + 10;
    // Row pitch is the height of the objects image plus one pixel; icons are square tiles of that
    // height. For example, a height of 16 puts rows 17 pixels apart.
    int slen = ImageCache.getInstance().getImage("/pictures/objects.png").getHeight() + 1;
    // Icons are built only when the list is empty, so the six rows are created once and reused on
    // later paints.
    if(dropItems.isEmpty())
      for(int i = 0; i < 6; i++) {
        TiledSprite item;
        (item = new TiledSprite("/pictures/objects.png",
            ImageCache.getInstance().getImage("/pictures/objects.png").getHeight(),
            ImageCache.getInstance().getImage("/pictures/objects.png").getHeight()))
            .setSequence(new int[] {LookupTables.FOODS_6[i]});
            item.setPosition(5, instep + (slen * i));
            dropItems.addElement(item);
            spriteLayer.add(item);
            spriteLayer.insert(item, 0);
      }

    FontManager.getInstance().setFont(FontManager.getInstance().getFont("SansSerif13b"));
    // Right-aligns the values 3 pixels inside the board's right edge, using the width of
    // "0000kcal" as a fixed column; e.g. board x 0, width 120 and text width 60 give 57.
    int alignx = board.getX() + board.getWidth()
    - FontManager.getInstance().stringWidth("0000kcal") - 3;
    FontManager.getInstance().drawString(g, scoreBoard.getPoints("BOTTLE") + "kcal",
        alignx, instep);
    FontManager.getInstance().drawString(g, scoreBoard.getPoints("APPLE") + "kcal",
        alignx, instep += slen);
    FontManager.getInstance().drawString(g, scoreBoard.getPoints("BANAN") + "kcal",
        alignx, instep += slen);
    FontManager.getInstance().drawString(g, scoreBoard.getPoints("FISH") + "kcal",
        alignx, instep += slen);
    FontManager.getInstance().drawString(g, scoreBoard.getPoints("RUSTY_CAN") + "kcal",
        alignx, instep += slen);
    FontManager.getInstance().drawString(g, scoreBoard.getPoints("RUINED_CAN") + "kcal",
        alignx, instep += slen);
    
    // Integer division turns the total into whole kg, so 250 shows as "+2 kg".
    FontManager.getInstance().drawString(g, "+" + (scoreBoard.getTotal() / 100) + " kg",
        alignx, instep += slen);

    FontManager.getInstance().setFont(FontManager.getInstance().getFont("lao"));
    }
    
    if(finished) {
      FontManager.getInstance().setFont(FontManager.getInstance().getFont("lao"));
      // Centres the prompt horizontally and places it 1.2 text heights above the bottom; e.g.
      // screen height 320 and text height 10 give y 308.
      FontManager.getInstance().drawString(g, Localizer.getString("anykey"),
          Viewport.getInstance().getScreenWidth() / 2 - FontManager.getInstance().stringWidth(Localizer.getString("anykey")) / 2,
          Viewport.getInstance().getScreenHeight() - FontManager.getInstance().stringHeight(Localizer.getString("anykey")) * 6 / 5);
    }
    
    FontManager.getInstance().setFont(FontManager.getInstance().getFont("digital14"));
    // The x position is shifted left by the width of (100 + total/100) printed as a number.
    FontManager.getInstance().drawString(g, GameScreen.weight + "",
        scoreX - FontManager.getInstance().stringWidth((100 + (scoreBoard.getTotal() / 100)) + ""),
        scoreY);
    
    FontManager.getInstance().setFont(FontManager.getInstance().getFont("lao"));
    scoreEffect.paint(g, "digital14", "lao");
  }
  
  /**
   * Advances one tick: intro countdown, then the eating countdown, then the board slide once eaten
   * is set.
   */
  public final void update() {
    if(!GameScreen.active) return;
    
    if(introTimer > 0) {
      // During the intro the head is kept off its last frame by setting it back one.
      if(head.getFrame() >= head.getFrameCount() - 1)
        head.setFrame(head.getFrameCount() - 2);
      
      introTimer--;
      // When the intro ends, the head switches to a single fixed frame.
      if(introTimer == 0)
        head.setSequence(new int[] {2});
    }
    else if(eatTimer > 0) {
      if(eatTimer >= 20) {// bottles are falling only in first amount of animation...
        // Drops happen while eatTimer runs from 60 down to 20, which is 41 updates; the last 19
        // updates let items already falling reach the jaw.
        if(dropTimer > 0)
          dropTimer--;
        else {
          // Waits a random number of updates before the next drop.
          dropTimer = RandomUtil.nextInt(1, 6);
          TiledSprite item;
          (item = new TiledSprite("/pictures/objects.png",
              ImageCache.getInstance().getImage("/pictures/objects.png").getHeight(),
              ImageCache.getInstance().getImage("/pictures/objects.png").getHeight()))
              .setSequence(new int[] {RandomUtil.pick(LookupTables.FOODS_6)});
              // Spawns at a random x in the first quarter of the jaw's width and just above the
              // top edge, so the item enters from off screen.
              item.setPosition(RandomUtil.nextInt(dropX, dropX + jaw.getWidth() / 4), -item.getHeight());
              dropItems.addElement(item);
              spriteLayer.add(item);
              spriteLayer.insert(item, 0);
              spriteLayer.insert(jaw, 0);
        }
      }
      
      // OPEN THE MOUTH !!!
      jaw.setVisible(true);
      eatTimer--;
      // On the last eating tick the chewing sequences start and the jaw hides. The weight grows by
      // total/100 and a popup shows it; for example, a total of 350 gives "+3".
      if(eatTimer == 0) {
        head.setSequence(headFrames);
        hands.setSequence(handFrames);
        jaw.setVisible(false);
        eaten = true;
        GameScreen.weight += scoreBoard.getTotal() / 100;
        scoreEffect.show("+" + (scoreBoard.getTotal() / 100), scoreX, scoreY);
      }
      
      removeFinishedItems();
    }
    
    scoreEffect.update();
    scoreEffect.hide();
    
    hands.advance();
    head.advance();
    
    
    // The board moves 10 pixels per update. It is then snapped to x 0, which covers widths that
    // are not multiples of 10: a width of 125 reaches +5 and is pulled back to 0.
    if(eaten) {
      if(board.getX() < 0)
        board.move(10,0);
      else {
        // Set end loc.
        board.setPosition(0, board.getY());
        finished = true;
      }
    }
  }
  
  /*
   * Blends two RGB colors, weighting the first by p out of t.
   */
  public static int blendColor(int a, int b, int p, int t) {
    // Each channel is (a·p + b·(t−p)) / t. For example, red 0xFF0000 and blue 0x0000FF with p 1
    // and t 4 give 0x3F00BF. p = t returns a, p = 0 returns b, and t must be nonzero. Bits above
    // 24 are dropped.
    int r = ((((a >> 16)&0xFF) * p) + (((b >> 16)&0xFF) * (t-p))) / t;
    int g = ((((a >>  8)&0xFF) * p) + (((b >>  8)&0xFF) * (t-p))) / t;
    int bl= (((a&0xFF) * p) + ((b&0xFF) * (t-p))) / t;
    return (r << 16) | (g << 8) | bl;
  }
  
  private MealScene(){}
}
