package app.game;

import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;

// the game started in MicroEmulator's headless phone, keys given as the canvas gets them
class Phone {

  static GameCanvas canvas;

  interface Condition {
    boolean holds();
  }

  static void start() {
    Headless.main(new String[] { "--usesystemclassloader", "mittSpel" });
    waitFor(new Condition() { public boolean holds() { return Game.canvas != null && Game.canvas.thread != null; } }, "the game canvas");
    canvas = Game.canvas;
  }

  static void hold(int action) {
    canvas.keyPressed(code(action));
  }

  static void release(int action) {
    canvas.keyReleased(code(action));
  }

  static int code(int action) {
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
      Thread.sleep(count * 1000L / Game.fps);
    }
    catch (InterruptedException e) {}
  }

  static void waitFor(Condition condition, String what) {
    long end = System.currentTimeMillis() + 15000;
    while (!condition.holds()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("waited in vain for " + what);
      frames(1);
    }
  }
}
