package app.game;

// readies a loaded map for drawing: TileMap.draw draws one column and one row past the view,
// so the map gets a border of empty tiles on its right and bottom
class Renderer {

  public void prepare() {
    TileMap map = Game.tileMap;
    // The extra column and row stay 0 because new byte arrays are zeroed.
    byte[][] tiles = new byte[map.mapWidth + 1][map.mapHeight + 1];
    for (int col = 0; col < map.mapWidth; col++)
      System.arraycopy(map.tiles[col], 0, tiles[col], 0, map.mapHeight);
    map.tiles = tiles;
  }
}
