package app.game;

import java.io.InputStream;

// the shape of each tile image number (0 empty, 1 solid, 2..9 slopes, 8 one-way), from /data/tiles.a2s
class TileTable {

  /**
   * Tile numbers 0 to 63. If the file cannot be opened, every shape stays 0.
   */
  byte[] shapes = new byte[64];

  public TileTable() {
    try {
      InputStream in = getClass().getResourceAsStream("/data/tiles.a2s");
      for (int tile = 0; tile < 64; tile++)
        shapes[tile] = (byte)in.read();
      in.close();
    }
    catch (Exception e) {}
  }
}
