package app.game;

// one object placement of a level: type (kind, -1 once spawned), layer, map position,
// direction, the flag it waits for (imageIndex, 0 none) and its clip action
class Tile {
  byte kind;
  byte layer;
  short[] offset = new short[2];
  byte direction;
  byte imageIndex;
  byte action;
}
