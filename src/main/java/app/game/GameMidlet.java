/*
 * Serves as the midlet base for a game: on a first start it reads a settings header into the
 * shared Game fields, builds the canvas, and starts the canvas loop on its own thread. A later
 * call after a pause only resumes the canvas. Its public methods let subclass code reach shared
 * flags and objects, open menus and set the exit timer. Its empty callbacks, such as getNextState,
 * onEnter and onExit, are overridden to give each game its behaviour.
 */
package app.game;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public abstract class GameMidlet extends MIDlet
{
  String[] credits;
  GameCanvas canvas;
  Display display;
  Thread gameThread;

  /**
   * Set by pauseApp and cleared by onStart or a resume, it decides whether onReady builds
   * everything anew or only resumes.
   */
  boolean paused;
  /**
   * Loop index shared by the clearing methods instead of a local variable.
   */
  int counter;

  public void onReady() 
  {
    Game.midlet = this;

    if (!paused)
    {
      try
      {
        // read the game settings header
        InputStream stream=this.getClass().getResourceAsStream("/data/game.a2s");
        // Each header value is read as one byte and cast to byte, so values above 127 become
        // negative.
        Game.fps=(byte)stream.read();
        Game.actorCount=(byte)stream.read();
        Game.itemCount=(byte)stream.read();
        Game.header3=(byte)stream.read();
        Game.header4=(byte)stream.read();
        Game.header5=(byte)stream.read();
        Game.headerFlags[0]=(byte)stream.read();
        Game.headerFlags[1]=(byte)stream.read();
        Game.headerFlags[2]=(byte)stream.read();
        Game.headerFlags[3]=(byte)stream.read();
        // screen size as unsigned big-endian shorts
        short hi,low;
        hi=(byte)stream.read();
        low=(byte)stream.read();
        if (hi<0) hi+=256;
        if (low<0) low+=256;
        Game.width=(short)((hi<<8)+low);
        hi=(byte)stream.read();
        low=(byte)stream.read();
        if (hi<0) hi+=256;
        if (low<0) low+=256;
        Game.height=(short)((hi<<8)+low);
        Game.halfWidth=(short)(Game.width>>1);
        Game.halfHeight=(short)(Game.height>>1);

        Game.header14=(byte)stream.read();
        Game.header15=(byte)stream.read();
        Game.header16=(byte)stream.read();
        Game.header17=(byte)stream.read();
        Game.header18=(byte)stream.read();
        Game.header19=(byte)stream.read();
        Game.header20=(byte)stream.read();
        Game.header21=(byte)stream.read();
        Game.header22=(byte)stream.read();
        Game.header23=(byte)stream.read();

        stream.close();
      }

      catch(Exception e)
      {
      }

      // If the header could not be read, the fields not yet read keep their earlier values and the
      // game still starts.
      if (Game.headerFlags[0]!=0) Game.headerFlagOn=true;

      display=Display.getDisplay(this);
      // The canvas is built after the header is read, because its constructor centres the screen
      // using Game.width and Game.height.
      canvas=new GameCanvas(display);

      display.setCurrent(canvas);

      // The midlet and thread are handed to the canvas before the thread starts, because run uses
      // both.
      canvas.setMidlet(this);
      gameThread=new Thread(canvas);
      canvas.setThread(gameThread);

      gameThread.setPriority(Thread.MAX_PRIORITY);

      gameThread.start();
    }
    else
    {
       canvas.resume();
       paused=false;
    }

  }

  public void pauseApp()
  {
    canvas.pause();
    paused=true;
  }

  public void destroyApp(boolean unconditional) throws MIDletStateChangeException
  {
    // The canvas loop sees Game.quit, leaves its loop and shows the exit screen.
    Game.quit=true;
  }

  public void clearFlags()
  {
    for (counter=0;counter<Game.flags.length;++counter)
    {
      Game.flags[counter]=false;
    }
  }

  public void setFlag(int flag)
  {
    Game.flags[flag]=true;
  }

  public void clearFlag(int flag)
  {
    Game.flags[flag]=false;
  }

  public boolean isFlag(int flag)
  {
    return Game.flags[flag];
  }

  public void spawnObject(int type, int layer, int x, int y, int dir, int speed)
  {
    // Every spawn passes actors[0] as its last argument, narrowing each value to the byte or short
    // the object pool takes.
    Game.objects.spawn((byte)type,(byte)layer,(short)x,(short)y,(byte)dir,(byte)speed,Game.objects.actors[0]);
  }

  /**
   * Sets state to 0 for every actor and item of that type, scanning only the first actorCount and
   * itemCount entries.
   */
  public void clearItemsOfKind(int type)
  {
    for (counter=0;counter<Game.actorCount;++counter)
    {
      if (Game.objects.actors[counter].type==type)
       {
         Game.objects.actors[counter].state=0;
       }
    }
    for (counter=0;counter<Game.itemCount;++counter)
    {
      if (Game.objects.items[counter].type==type)
      {
        Game.objects.items[counter].state=0;
      }
    }
  }

  public void clearAllObjects()
  {
   for (counter=0;counter<Game.actorCount;++counter)
   {
     Game.objects.actors[counter].state=0;
   }
   for (counter=0;counter<Game.itemCount;++counter)
   {
     Game.objects.items[counter].state=0;
   }
 }

  public void clearItems()
  {
    for (counter=0;counter<Game.itemCount;++counter)
    {
      Game.objects.items[counter].state=0;
    }
  }


  // PUBLIC API
  public void openMenu(int menu) { canvas.input.send(menu); }
  /**
   * Returns the last state chosen by the canvas loop, which is -1 when no transition was made.
   */
  public int getResult() { return Game.nextState; }
  public void setExitTimer(int frames) { Game.exitTimer=frames; }
  public int getLevel() { return Game.levelNumber; }

  public void requestStateChange() { Game.stateChangeRequested=true; }
  /**
   * Returning -1 makes the canvas call onEnter with no loading; any other value loads the game and
   * switches to game mode.
   */
  public int getNextState() { return -1; }
  public void onEnter() { }
  public void onExit() { }
  public void drawObject(Graphics g,Actor o) { }
  public void onTouch(int tileCode,int collisionCode) { }
  public void onSpawn(Actor o) { }
  public void onObjectUpdate(Actor o) { }
  public void onDirectionKey(Actor o,int direction) { }
  public void onNoDirectionKey(Actor o) { }
  public void onFireKey(Actor o) { }
  public void onObjectPairCollide(Actor a,Actor b) { }
  public void onObjectDestroyed(Actor o) { }
  public void onObjectInteract(Actor e,Actor f) { }
  public void onObjectIdle(Actor o) { }
  public boolean canHandleKey(int key) { return true; }
  /**
   * Drawn each game frame after the map and frame, and before drawObject is called for actors[0].
   */
  public void paintCurrent(Graphics g) 
  {
     Scene.draw(g);
  }
  public void paintObject(Actor o, Graphics g) { }

  public void onStart() 
  {
    String[] l_credits={"--------------------\n",
    "CREDITS:\n",
    "(C)2005 Brightfield Games\n",
    "Game Powered By the [Brightfield II Engine]\n",
    "- Engine Design:               Erik Holm\n",
    "- Engine Programming:          Erik Holm\n",
    "- Engine Presentation Design:  Nils Holm\n",
    "--------------------\n"
    };

    // Clearing paused here makes the next onReady take the first-start path.
    credits=l_credits;
    paused=false;
  }

    static Hashtable vservConfigHashTable;
    /**
     * Only shows the start screen, configured from a fresh table; it does not build the canvas or
     * start the game thread.
     */
    protected void startApp() {
        this.vservConfigHashTable=new Hashtable();
        this.vservConfigHashTable.put("showAt", "both");
        this.vservConfigHashTable.put("appId_start", "YOUR_APP_ID");
        this.vservConfigHashTable.put("categoryId", "18");
        this.vservConfigHashTable.put("viewMandatory_start", "true");
        new VSERV_BCI_CLASS_000(this, this.vservConfigHashTable).showAtStart();
    }

}
