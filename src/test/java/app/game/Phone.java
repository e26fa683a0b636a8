package app.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

// the game started in MicroEmulator's headless phone, keys given as the canvas gets them
class Phone {

  static GameCanvas canvas;

  interface Condition {
    boolean holds();
  }

  static void start() {
    // With the system class loader, Game's statics are the same ones the tests read.
    Headless.main(new String[] { "--usesystemclassloader", "mittSpel" });
    // Waits until the canvas exists and its thread has started.
    waitFor(new Condition() { public boolean holds() { return Game.canvas != null && Game.canvas.thread != null; } }, "the game canvas");
    canvas = Game.canvas;
  }

  // from the start through the sound prompt and the title to New game: level 0 is played
  static void newGame() {
    start();
    waitFor(new Condition() { public boolean holds() { return canvas.title.state == 1; } }, "the sound prompt");
    press(Canvas.DOWN);
    press(Canvas.FIRE);
    press(Canvas.FIRE);
    // Each press spans five frames of real time, so the loop sees both the hold and the release.
    press(Canvas.FIRE);
    waitPlaying();
  }

  static void waitPlaying() {
    // Playing: canvas mode 1, no load under way, the hero alive.
    waitFor(new Condition() { public boolean holds() { return canvas.mode == 1 && !Game.loading && Game.objects.actors[0].state == 1; } }, "a level");
  }

  static Actor hero() {
    return Game.objects.actors[0];
  }

  // map pixel of an object's position
  static int mapX(Actor a) {
    // The inverse of place.
    return (a.position[0] >> 4) + Game.cameraX + Game.offsetX;
  }

  static int mapY(Actor a) {
    return (a.position[1] >> 4) + Game.cameraY + Game.offsetY;
  }

  // the run loop stands still while a test works on the engine directly
  static void pause() {
    canvas.pause();
    // Three frames of real time, so the loop's current frame can finish.
    frames(3);
  }

  static void resume() {
    canvas.resume();
  }

  // game frames as the run loop makes them, while the loop stands still
  static void step(int count) {
    for (int i = 0; i < count; i++) {
      canvas.updateKeys();
      // The run loop's order: keys, then the menu; the game frame runs only when no menu is open.
      if (canvas.input.update(-1) != 1) {
        canvas.gameFrame.prepare();
        canvas.gameFrame.update();
        canvas.gameFrame.events.update();
      }
    }
  }

  static void stepUntil(Condition condition, String what) {
    for (int i = 0; !condition.holds(); i++) {
      // Gives up after 500 frames.
      if (i == 500) throw new AssertionError("stepped in vain to " + what);
      step(1);
    }
  }

  // the screen as the canvas paints it, while the loop stands still
  static Image screen() {
    Image screen = Image.createImage(Game.screenWidth, Game.screenHeight);
    canvas.canRender = false;
    canvas.stopped = false;
    canvas.paint(screen.getGraphics());
    canvas.stopped = true;
    return screen;
  }

  // the level without its other objects
  static void clearLevel() {
    // Kind -1 marks every placement as spawned, so none comes in.
    for (int i = 0; i < Game.level.tiles.length; i++) Game.level.tiles[i].kind = -1;
    // From 1: the hero stays.
    for (int i = 1; i < Game.objects.actors.length; i++) Game.objects.actors[i].state = 0;
    Game.midlet.clearItems();
  }

  // a level object spawned at a map pixel, as placements are
  static Actor spawn(int type, int layer, int x, int y, int direction) {
    Game.objects.spawn((byte)type, (byte)layer, (short)(x - Game.cameraX - Game.offsetX), (short)(y - Game.cameraY - Game.offsetY), (byte)direction, (byte)16, null);
    // After clearLevel the only live actor of this type is the new one. If there is none, the
    // index runs below 0 and throws.
    for (int i = Game.objects.actors.length - 1; ; i--)
      if (Game.objects.actors[i].state == 1 && Game.objects.actors[i].type == type) return Game.objects.actors[i];
  }

  // the hero's lives, as the game copies them into its hit points when it draws
  static int lives() {
    // Drawing copies the lives into hitPoints; a 1x1 image is enough.
    Game.midlet.drawObject(Image.createImage(1, 1).getGraphics(), hero());
    return hero().hitPoints;
  }

  // puts an object at a map pixel
  static void place(Actor a, int x, int y) {
    // From map pixel to view-centred 1/16 pixels: x 100 with camera 0 and offset 88 gives (100 -
    // 88) * 16 = 192.
    a.position[0] = (x - Game.cameraX - Game.offsetX) << 4;
    a.position[1] = (y - Game.cameraY - Game.offsetY) << 4;
  }

  static void hold(int action) {
    canvas.keyPressed(code(action));
  }

  static void release(int action) {
    canvas.keyReleased(code(action));
  }

  static int code(int action) {
    // Negative codes pass as they are; game actions become this phone's key code.
    return action < 0 ? action : canvas.getKeyCode(action);
  }

  // a short press: held for a few frames
  static void press(int action) {
    hold(action);
    frames(3);
    release(action);
    frames(2);
  }

  static void frames(int count) {
    try {
      // One frame is 1000 / fps ms: 50 at 20 fps.
      Thread.sleep(count * 1000L / Game.fps);
    }
    catch (InterruptedException e) {}
  }

  static void waitFor(Condition condition, String what) {
    // 15 seconds of real time.
    long end = System.currentTimeMillis() + 15000;
    while (!condition.holds()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("waited in vain for " + what);
      frames(1);
    }
  }
}
