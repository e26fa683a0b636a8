package app.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// one game frame: the hero's keys, every object, the placements coming into view, the camera, the contacts
class Menu {

  Platform events = new Platform();

  // the hero's keys: walk, jump when on the ground, the game's hooks
  public void prepare() {
    Actor hero = Game.objects.actors[0];
    // Only a live hero (state 1) takes keys.
    if (hero.state != 1) return;
    // hurt: knocked back for 8 frames, the keys wait
    if (hero.motion.hurtTicks > 0 && --hero.motion.hurtTicks > 32) return;
    // Zeroed every frame, so the hero stops as soon as no walk key is held.
    hero.speed = 0;
    if (Game.leftHeld || Game.rightHeld) {
      // If both are held, left wins.
      hero.angle = (byte)(Game.leftHeld ? 96 : 32);
      hero.speed = (short)Game.walkSpeed;
      Game.midlet.onDirectionKey(hero, Game.leftHeld ? 0 : 1);
    }
    if (Game.upHeld) {
      // Jumps only when it is neither falling nor rising.
      if (hero.fallSpeed == 0 && hero.riseSpeed == 0) hero.riseSpeed = (byte)Game.jumpSpeed;
      Game.midlet.onDirectionKey(hero, 2);
    }
    if (Game.downHeld) Game.midlet.onDirectionKey(hero, 3);
    if (!Game.leftHeld && !Game.rightHeld && !Game.upHeld && !Game.downHeld) Game.midlet.onNoDirectionKey(hero);
    // The game's canHandleKey gets the first claim on fire.
    if (Game.firePressed && !Game.midlet.canHandleKey(Canvas.FIRE)) Game.midlet.onFireKey(hero);
  }

  public void update() {
    run(Game.objects.actors);
    run(Game.objects.items);
    Actor hero = Game.objects.actors[0];
    Game.midlet.onTouch(hero.tileCode, hero.collisionCode);
    // the level ends when the hero reaches the map's last column, unless the game is already ending
    if (hero.state == 1 && Game.exitTimer < 0 && (hero.position[0] >> 4) + Game.cameraX + Game.offsetX >= Game.mapPixelWidth - Game.tileSize)
      Game.midlet.requestStateChange();
    // Placements come in after the objects have moved, and before the camera follows.
    Game.level.spawnInView();
    // Last, so the scroll also moves the objects just spawned.
    Game.objects.follow();
  }

  static void run(Actor[] pool) {
    for (int i = 0; i < pool.length; i++) {
      // Free slots (state 0) are skipped; the hook chosen depends on the state update left.
      if (pool[i].state == 0) continue;
      pool[i].update();
      if (pool[i].state == 1) Game.midlet.onObjectUpdate(pool[i]);
      else if (pool[i].state == 2) Game.midlet.onObjectIdle(pool[i]);
    }
  }

  // the actors; Scene.draw draws the items
  public void draw(Graphics g) {
    Scene.draw(g, Game.objects.actors);
  }
}
