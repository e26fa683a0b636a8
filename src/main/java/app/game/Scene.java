package app.game;

import javax.microedition.lcdui.Graphics;

// draws live objects; GameMidlet.paintCurrent's default draws the items, over the actors
class Scene {

  public static void draw(Graphics g) {
    draw(g, Game.objects.items);
  }

  static void draw(Graphics g, Actor[] pool) {
    for (int i = 0; i < pool.length; i++)
      if (pool[i].state != 0) pool[i].draw(g);
  }
}
