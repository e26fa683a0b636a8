package app.game;

// the object pools and the camera: actors[0] is the hero, items hold what objects spawn
// (shots, swords); camera is the camera actor, its position the view's top-left in the map
class World {

  Actor[] actors;
  Actor[] items;
  Actor camera = new Actor();

  public World() {
    Game.objects = this;
    // Positions are relative to the view's centre, so the offsets are half the game area.
    Game.offsetX = Game.halfWidth;
    Game.offsetY = Game.halfHeight;
    // Pool sizes come from the header; actors needs at least one slot, for the hero.
    actors = new Actor[Game.actorCount];
    items = new Actor[Game.itemCount];
    for (int i = 0; i < actors.length; i++) actors[i] = new Actor();
    for (int i = 0; i < items.length; i++) items[i] = new Actor();
  }

  // placements go to the first free actor after the hero, spawned objects (with a parent) to the items
  public void spawn(byte type, byte layer, short x, short y, byte angle, byte speed, Actor parent) {
    Actor[] pool = parent == null ? actors : items;
    // Actor slot 0 is kept for the hero, and items start at 0. With no free slot the spawn is
    // dropped and no hook runs.
    for (int i = parent == null ? 1 : 0; i < pool.length; i++) {
      if (pool[i].state == 0) {
        pool[i].initialize(type, layer, x, y, angle, speed, parent);
        // its triggers are armed from the start
        for (int slot = 0; slot < 6; slot++) pool[i].triggered[slot] = true;
        Game.midlet.onSpawn(pool[i]);
        return;
      }
    }
  }

  // loads the level Game.nextState: map, placements, hero
  public void enterGame() {
    // The old level is cleared before the new one loads.
    leaveGame();
    Game.levelNumber = Game.nextState;
    // Frame images load only once, on the first level.
    if (Game.frames.frameImages == null) Game.frames.load();
    Game.tileMap.loadLevel();
    new Level().load();
    Game.cameraX = 0;
    Game.cameraY = 0;
    // Two tiles in from the map's top-left, expressed relative to the view centre with the camera
    // at 0.
    actors[0].initialize((byte)0, (byte)0, Game.tileSize * 2 - Game.offsetX, Game.tileSize * 2 - Game.offsetY, (byte)0, (byte)0, null);
    // Follows at once, so the camera is on the hero before the first frame.
    follow();
  }

  public void leaveGame() {
    Game.midlet.clearAllObjects();
    if (Game.level != null) Game.level.unload();
    Game.level = null;
    Game.tileMap.releaseTiles();
  }

  // the camera keeps the hero in the view's centre, inside the map; every object moves by the scroll
  public void follow() {
    // The camera left that centres the hero, kept between 0 and map width minus screen width. A
    // map narrower than the screen gives 0.
    int dx = clamp(Game.cameraX + (actors[0].position[0] >> 4), Game.mapPixelWidth - Game.screenWidth) - Game.cameraX;
    int dy = clamp(Game.cameraY + (actors[0].position[1] >> 4), Game.mapPixelHeight - Game.screenHeight) - Game.cameraY;
    // Objects move against the camera by the same amount in 1/16 pixels, so their map spots stay
    // put.
    shift(actors, dx << 4, dy << 4);
    shift(items, dx << 4, dy << 4);
    Game.scrollDeltaX = dx << 4;
    Game.scrollDeltaY = dy << 4;
    Game.viewX = Game.cameraX += dx;
    Game.viewY = Game.cameraY += dy;
    // The camera actor holds the view's top-left in 1/16 pixels.
    camera.position[0] = Game.cameraX << 4;
    camera.position[1] = Game.cameraY << 4;
  }

  static int clamp(int value, int max) {
    return Math.max(0, Math.min(value, max));
  }

  static void shift(Actor[] pool, int dx, int dy) {
    for (int i = 0; i < pool.length; i++) {
      pool[i].position[0] -= dx;
      pool[i].position[1] -= dy;
      // linkOffset moves with the positions, so it stays in the same frame of reference.
      pool[i].linkOffset[0] -= dx;
      pool[i].linkOffset[1] -= dy;
    }
  }
}
