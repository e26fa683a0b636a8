package app.game;

// one object placement of a level: type (kind, -1 once spawned), layer, map position,
// direction, the flag it waits for (0 none) and its clip action
class Tile {
  byte kind;
  byte layer;
  /**
   * Map pixels: TileMap2 shifts them by 7 into 128-pixel cells.
   */
  short[] position = new short[2];
  byte direction;
  byte flag;
  byte action;
}
