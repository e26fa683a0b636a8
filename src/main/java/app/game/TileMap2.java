package app.game;

// the placements' index over 128-pixel cells: cells[col + row*width] = {first placement, count};
// the placements are stored sorted by cell
class TileMap2 {

  int width;
  int height;
  int[][] cells;

  public void reset() {
    // The +1 covers a partial last cell: 300 pixels give 2 + 1 = 3 cells.
    width = (Game.mapPixelWidth >> 7) + 1;
    height = (Game.mapPixelHeight >> 7) + 1;
    cells = new int[width * height][2];
    Tile[] tiles = Game.level.tiles;
    for (int i = 0; tiles != null && i < tiles.length; i++) {
      int[] cell = cells[(tiles[i].position[0] >> 7) + (tiles[i].position[1] >> 7) * width];
      // Records the first index of each cell, which is right only while placements are sorted by
      // cell.
      if (cell[1]++ == 0)
        cell[0] = i;
    }
  }

  public void release() {
    cells = null;
  }
}
