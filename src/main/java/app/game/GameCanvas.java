/*
 * Runs the game on a full-screen canvas: a worker thread loops until Game.quit is set, and the
 * system calls paint once per frame. Each loop turns the held-key flags set by keyPressed and
 * keyReleased into one-frame "pressed" flags and updates the title or the game. It then handles
 * state changes and the exit countdown. It blocks on repaint and serviceRepaints, and paint draws
 * the title, game or loading screen. canRender and stopped are shared between the two threads: the
 * loop clears canRender before each repaint and paint sets it again.
 */
package app.game;

import com.nokia.mid.ui.FullCanvas;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// full-screen canvas that runs the game loop
class GameCanvas extends FullCanvas implements Runnable {

  /**
   * gameFrame is prepared, updated and drawn on each game-mode frame, and world is drawn beneath
   * it.
   */
  Menu gameFrame = new Menu();
  TileMap world = new TileMap();
  Hud loader = new Hud();
  Clock clock = new Clock();
  Sprites sprites = new Sprites();
  World camera = new World();
  TitleScreen title = new TitleScreen();
  Input input = new Input();

  /**
   * The first paint only clears the screen and sets up clipping; every later paint draws a frame.
   */
  boolean needsInit = true;
  /**
   * Set by paint and cleared by run before each repaint, so the loop does not advance while a
   * frame is still pending.
   */
  volatile boolean canRender = true;
  /**
   * Set by pause: paint returns at once and the loop spins without updating until resume clears
   * it.
   */
  volatile boolean stopped = false;
  long now = 0, lastFrameTime = 0;

  Display display;
  Thread thread;
  GameMidlet midlet;
  /**
   * 0 shows and updates the title, 1 the game.
   */
  int mode = 0;
  Image background;

  // clipping
  int screenWidth;
  int screenHeight;
  int offsetX;
  int offsetY;
  int clipX;
  int clipY;
  int clipWidth;
  int clipHeight;

  // screen larger than the game area: centre it
  boolean centered=false;
  /**
   * Top of the loading bar, placed just above the vertical middle of the game area.
   */
  int barY=0;

  // frames each key has been held
  int upFrames=0;
  int downFrames=0;
  int leftFrames=0;
  int rightFrames=0;
  int fireFrames=0;
  int softLeftFrames=0;
  int softRightFrames=0;

  static Hashtable vservConfigHashTable;

  /**
   * The screen size is compared with Game.width and Game.height, so the game settings header must
   * already be loaded. Example: a 240-pixel-wide screen with Game.width 176 gives offsetX
   * (240-176)/2 = 32 and a clipped screenWidth of 176.
   */
  public GameCanvas(Display display) {
    // save display object
    Game.canvas=this;
    this.display = display;

    // grab screen size and compute offset and centering
    this.display.setCurrent(this);
    this.screenWidth = getWidth();
    this.screenHeight = getHeight();
    if(this.screenWidth > Game.width) {
      this.offsetX = ((this.screenWidth - Game.width) / 2);
      this.centered = true;
      this.screenWidth = Game.width;
    }
    if(this.screenHeight > Game.height) {
      this.offsetY = ((this.screenHeight - Game.height) / 2);
      this.centered = true;
      this.screenHeight = Game.height;
    }
    // Example: Game.height 208 gives barY 104-8 = 96.
    barY = (Game.height>>1)-8;
    Game.screenWidth = this.screenWidth;
    Game.screenHeight = this.screenHeight;

    // load background
    try {
      // If loading fails the exception is swallowed and background stays null.
      background = Image.createImage("/pres/hg.png");

    }
    catch(Exception ex) {}
  }
  // process input
  public void updateKeys() {
    // clear the pressed-this-frame flags
    Game.upPressed = false;
    Game.downPressed = false;
    Game.leftPressed = false;
    Game.rightPressed= false;
    Game.firePressed=false;
    Game.softLeftPressed = false;
    Game.softRightPressed = false;

    // a key counts as pressed only on the first frame it is held
    if(Game.upHeld) {
      if(upFrames == 0) Game.upPressed = true;
      upFrames++;
    }
    else upFrames = 0;
    if(Game.downHeld) {
      if(downFrames == 0) Game.downPressed = true;
      downFrames++;
    }
    else downFrames = 0;
    if(Game.leftHeld) {
      if(leftFrames == 0) Game.leftPressed = true;
      leftFrames++;
    }
    else leftFrames = 0;
    if(Game.rightHeld) {
      if(rightFrames == 0) Game.rightPressed = true;
      rightFrames++;
    }
    else rightFrames = 0;
    if(Game.fireHeld) {
      if(fireFrames == 0) Game.firePressed = true;
      fireFrames++;
    }
    else fireFrames = 0;
    if(Game.softLeftHeld) {
      if(softLeftFrames == 0) Game.softLeftPressed = true;
      softLeftFrames++;
    }
    else softLeftFrames = 0;
    if(Game.softRightHeld) {
      if(softRightFrames == 0) Game.softRightPressed = true;
      softRightFrames++;
    }
    else softRightFrames = 0;
  }

  // map keys to held flags
  public void keyPressed(int key) { 
    switch(this.getGameAction(key)) {
    case Canvas.UP: Game.upHeld = true; break;
    case Canvas.DOWN: Game.downHeld = true; break;
    case Canvas.LEFT: Game.leftHeld = true; break;
    case Canvas.RIGHT: Game.rightHeld = true; break;
    case Canvas.FIRE: Game.fireHeld = true; break;
    case 0: {
      // keys without a game action
      switch( key ) {
      case KEY_NUM2: Game.upHeld = true; break;
      case KEY_NUM4: Game.leftHeld = true; break;
      case KEY_NUM5: Game.fireHeld = true; break;
      case KEY_NUM6: Game.rightHeld = true; break;
      case KEY_NUM8: Game.downHeld = true; break;

      case -6:  Game.softLeftHeld = true; break;
      case -7:  Game.softRightHeld = true; break;
      }
    }
    }
  }

  // map keys to held flags
  public void keyReleased(int key) {  
    switch(this.getGameAction(key)) {
    case Canvas.UP: Game.upHeld = false; break;
    case Canvas.DOWN: Game.downHeld = false; break;
    case Canvas.LEFT: Game.leftHeld = false; break;
    case Canvas.RIGHT: Game.rightHeld = false; break;
    case Canvas.FIRE: Game.fireHeld = false; break;
    case 0: {
      switch( key ) {
      case KEY_NUM2: Game.upHeld = false; break;
      case KEY_NUM4: Game.leftHeld = false; break;
      case KEY_NUM5: Game.fireHeld = false; break;
      case KEY_NUM6: Game.rightHeld = false; break;
      case KEY_NUM8: Game.downHeld = false; break;
      case -6: Game.softLeftHeld = false; break;
      case -7: Game.softRightHeld = false; break;
      }
    }
    }
  }

  public void stop() {
    Game.quit=true;
  }

  public void setMidlet(GameMidlet midlet) { this.midlet = midlet; }
  public void setThread(Thread thread) { this.thread = thread; }



  /**
   * Called once per drawn frame, so Game.frameToggle alternates between 0 and Game.toggleValue.
   */
  public void toggleFrame() {
    if (Game.frameToggle==Game.toggleValue) Game.frameToggle=0; else Game.frameToggle=Game.toggleValue;
  }

  // first frame: clear the screen and set up clipping
  public void beginFrame(Graphics g) {
    if(this.centered) {

      // save old clip
      clipX = g.getClipX();
      clipY = g.getClipY();
      clipWidth = g.getClipWidth();
      clipHeight = g.getClipHeight();

      // fill background
      g.setColor(0x000000);
      g.fillRect(0,0,clipWidth,clipHeight);

      // update cliping
      g.translate(this.offsetX, this.offsetY);
      g.setClip(0, 0, Game.width, Game.height);
      clipX = 0;
      clipY = 0;
      clipWidth = Game.width;
      clipHeight = Game.height;
    }
    else {
      // get old clip
      clipX = g.getClipX();
      clipY = g.getClipY();
      clipWidth = g.getClipWidth();
      clipHeight = g.getClipHeight();

      // fill background
      g.setColor(0x000000);
      g.fillRect(0,0,clipWidth,clipHeight);
    }
    needsInit = false;

    // Restarts frame timing so the first real frame isn't measured against the startup delay.
    lastFrameTime = System.currentTimeMillis();

    canRender = true;
  }
  // frame limiter: sleeps out the rest of the frame time
  public void limitFrameRate() {
    now = System.currentTimeMillis();
    long diff = now - lastFrameTime;

    if(diff < (1000/Game.fps) && diff>0) {
      try {	thread.sleep((1000 / Game.fps) - diff);	}	catch(Exception e) {}
      now = System.currentTimeMillis();
    }

    now = System.currentTimeMillis();
    lastFrameTime = now;
  }

  protected void paint(Graphics g) {
    if (this.stopped) return;

    if (needsInit) {
      beginFrame(g);
    } 
    
    else {

      // The translation and clip are applied again on every paint, so later frames are drawn at
      // the same offset as the first.
      if(this.centered) {
        g.translate(this.offsetX, this.offsetY);
        g.setClip(0, 0, Game.width, Game.height);
      }

      // RENDER TOGGLE
      toggleFrame();

      limitFrameRate();

      if (!Game.loading)
      {
      if(mode == 1) {
        // display the game
        world.draw(g);
        gameFrame.draw(g);

        Game.midlet.paintCurrent(g);

        Game.midlet.drawObject(g,Game.objects.actors[0]);
      }
      else if(mode == 0) {
        // show title!
        title.paint(g);
      }
      input.draw(g,-1);

      }
 else {
    // Draw scanning lines and logo
    g.setColor(0x000000);
    g.fillRect(0,0,Game.width,Game.height);
    g.setColor(0x008000);
    g.fillRect(0,barY,Game.width,10);
    g.setColor(0x00a000);
    g.fillRect(0,barY+1,Game.width,8);
    g.setColor(0x00c400);
    g.fillRect(0,barY+2,Game.width,6);
    g.setColor(0x00e000);
    g.fillRect(0,barY+3,Game.width,4);
    g.setColor(0x00ff00);
    g.fillRect(0,barY+4,Game.width,2);
    g.drawImage(background,Game.width>>1,barY-12,Graphics.HCENTER|Graphics.TOP);
 }
   }

    // Lets the game loop run its next update once this frame has been drawn.
    canRender = true;
  }

  /**
   * The 1200 ms sleep gives the canvas time to become current before the loop starts.
   */
  public void run() {
    // wait for canvas to get ready to render
    try {	thread.sleep(1200);	}	catch(Exception e) {}
    lastFrameTime = System.currentTimeMillis();
    canRender = true;


    while(!Game.quit) {

      if (stopped) continue;
      // can't render yet
      if ( !canRender ) continue;

      updateKeys();

      if(mode == 1) {
        // Soft-left with no menu open opens menu 4 and consumes the press, so the same frame does
        // not also act on fire.
        if(Game.softLeftPressed) if(input.current == -1){
          Game.softLeftPressed=false;
          Game.firePressed=false;

          this.input.send(4);
        }

        // While input.update reports 1 a menu is active, and game updates, state changes and the
        // exit countdown are all skipped.
        if( input.update( -1 ) == 1 ) Game.menuActive = true;
        else Game.menuActive = false;

        if(!Game.menuActive) {
          // game
          gameFrame.prepare();
          gameFrame.update();
          gameFrame.events.update();

        }
      }
      // TITLE
      else if(mode == 0) {
        // On the title screen soft-left also counts as fire.
        if(Game.softLeftPressed) Game.firePressed = true;
        // show title
        if(title.update()) {
          Game.nextState = -1;
          Game.stateChangeRequested = true;
        }
      }

      if(!Game.menuActive) {
      if(Game.stateChangeRequested) {
        // ask dynamic midlet what next state should be
        Game.nextState = Game.midlet.getNextState();
        if(Game.nextState == -1) {
          // no transition
          Game.midlet.onEnter();
          Game.stateChangeRequested = false;
        }
        else {
          // Loading is set and a repaint is forced so paint draws the loading screen before the
          // blocking enterGame call; mode becomes 1 only afterwards.
          Game.loading=true;

          // draw the loading screen before switching
          canRender = false;
          repaint();
          serviceRepaints();

          Game.objects.enterGame();
          mode = 1;

          Game.loading=false;

          Game.stateChangeRequested = false;
        }
      }
      // Example: setExitTimer(2) counts to 1, then to 0 and calls onExit. On the next frame it
      // reaches -1 and returns to the title, so the reset comes one frame after onExit.
      if(Game.exitTimer >= 0) {
        Game.exitTimer--;
        if(Game.exitTimer == 0) Game.midlet.onExit();
        // countdown over: back to the title
        if(Game.exitTimer < 0) {
          title.reset();
          Game.objects.leaveGame();
          Game.loading=false;
          mode = 0;
          this.input.current = -1;
        }
      }
      }

      // serviceRepaints blocks until paint has run, so each loop iteration yields at most one
      // drawn frame.
      canRender = false;
      repaint();
      serviceRepaints();
      System.gc();
    }
    // hand over to the exit screen
    try {
      // Runs after Game.quit ends the loop: the canvas is removed from the display and an exit
      // screen is shown for the midlet, configured from a fresh table.
      display.setCurrent(null);
      runGc();
      this.vservConfigHashTable=new Hashtable();
        this.vservConfigHashTable.put("appId_end", "YOUR_APP_ID");
        this.vservConfigHashTable.put("showAt", "both");
        this.vservConfigHashTable.put("categoryId", "18");
        this.vservConfigHashTable.put("viewMandatory_end", "true");
        new VSERV_BCI_CLASS_000(this.midlet, this.vservConfigHashTable).showAtEnd();
        return;
    } catch (Exception x) {}
  } // run

  public void resume() {
    canRender = true;
    stopped = false;
  }

  public void pause() {
    stopped = true;
  }

  public void runGc() {
    System.gc();
  }
}
