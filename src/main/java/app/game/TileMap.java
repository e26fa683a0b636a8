/*
 * Holds the level's tile grid as tiles[column][row], loads it with its tile images, and draws the
 * part around the camera. It also answers tile queries for actors. Actor pixels become map pixels
 * by adding Game.cameraX/cameraY and Game.offsetX/offsetY. getShapeAt yields a shape,
 * tileEdgeDistance a surface distance and classifyTile the codes 0 to 4 used in collision.
 * loadLevel must run before drawing or querying since it also sets Game.tileSize; loop counters
 * and pixel fields are scratch shared by all methods.
 */
package app.game;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class TileMap {
   TileTable tileTable = new TileTable();
   Renderer renderer = new Renderer();
   /**
    * 4 for 16-pixel tiles, otherwise 5.
    */
   int tileShift;
   byte mapWidth;
   byte mapHeight;
   byte[][] tiles;
   /**
    * Indexed by tile code; only codes present in the map, plus code 0, are loaded.
    */
   Image[] tileImages = new Image[64];
   Image backgroundImage;
   boolean hasBackground = false;
   /**
    * Whole tiles fitting the screen; drawing covers one more on each axis for partial tiles.
    */
   int viewCols = 1;
   int viewRows = 1;
   int col;
   int row;
   int tileIndex;
   int shape;
   int edgeDistance;
   int lastTile;
   int pixelX;
   int pixelY;
   int drawX;
   int drawY;
   int startDrawX;

   /**
    * Registers itself as Game.tileMap, where actors reach it.
    */
   public TileMap() {
      Game.tileMap = this;
      this.mapWidth = 0;
      this.mapHeight = 0;
   }

   /**
    * Linear scan using the shared row and col fields as counters.
    */
   public boolean containsTile(int tile) {
      for(this.row = 0; this.row < this.mapHeight; ++this.row) {
         for(this.col = 0; this.col < this.mapWidth; ++this.col) {
            if (this.tiles[this.col][this.row] == tile) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * A missing background only disables it; a tile image that fails to load leaves its slot as it
    * was.
    */
   public void loadImages() {
      try {
         this.backgroundImage = Image.createImage("/tiles/bkg.png");
         this.hasBackground = true;
      } catch (Exception ex) {
         this.hasBackground = false;
      }

      // only load images for tiles used by the current map, and tile 0, which gives the tile size
      for(this.tileIndex = 0; this.tileIndex < 64; ++this.tileIndex) {
         if (this.tileIndex == 0 || this.containsTile(this.tileIndex)) {
            try {
               this.tileImages[this.tileIndex] = Image.createImage("/tiles/til" + this.tileIndex + ".png");
            } catch (Exception ex) {
               continue;
            }
         } else {
            this.tileImages[this.tileIndex] = null;
         }
      }

      System.gc();
      // Tile 0's image must exist: its width becomes Game.tileSize, e.g. a 176-pixel screen with
      // 16-pixel tiles gives 11 columns.
      Game.tileSize = this.tileImages[0].getWidth();
      this.viewCols = Game.screenWidth / Game.tileSize;
      this.viewRows = Game.screenHeight / Game.tileSize;
      this.tileShift = 5;
      if (Game.tileSize == 16) {
         this.tileShift = 4;
      }

   }

   /**
    * Drops all tile images and the grid; loadLevel must run again before use.
    */
   public void releaseTiles() {
      for(this.tileIndex = 0; this.tileIndex < 64; ++this.tileIndex) {
         this.tileImages[this.tileIndex] = null;
      }

      this.tiles = null;
      System.gc();
   }

   /**
    * Read errors are ignored and the grid keeps what was read. Images load before the map pixel
    * size is computed, because that size needs the tile size.
    */
   public void loadLevel() {
      this.tiles = null;
      System.gc();

      try {
         DataInputStream in = new DataInputStream(this.getClass().getResourceAsStream("/data/m" + Game.levelNumber + ".a2s"));
         // header: width and height in tiles, then one column per row of bytes
         this.mapWidth = (byte)in.read();
         this.mapHeight = (byte)in.read();
         this.tiles = new byte[this.mapWidth][this.mapHeight];

         for(this.tileIndex = 0; this.tileIndex < this.mapWidth; ++this.tileIndex) {
            in.readFully(this.tiles[this.tileIndex], 0, this.mapHeight);
         }

         in.close();
      } catch (Exception ex) {
      }

      this.loadImages();
      Game.mapPixelWidth = this.mapWidth * Game.tileSize;
      Game.mapPixelHeight = this.mapHeight * Game.tileSize;
      this.renderer.prepare();
   }

   /**
    * Starts at the tile holding the camera's pixel position, offset by the remainder; e.g.
    * 16-pixel tiles and camera x 37 start at tile 2 drawn at x -5. Without a background, tile 0 is
    * drawn like any other.
    */
   public void draw(Graphics g) {
      if (this.hasBackground) {
         this.drawTilesWithBackground(g);
      } else {
         this.pixelX = Game.objects.camera.position[0] >> 4;
         this.pixelY = Game.objects.camera.position[1] >> 4;
         this.drawX = -(this.pixelX % Game.tileSize);
         this.startDrawX = -(this.pixelX % Game.tileSize);
         this.drawY = -(this.pixelY % Game.tileSize);
         this.pixelX /= Game.tileSize;
         this.pixelY /= Game.tileSize;

         for(this.row = this.pixelY; this.row < this.pixelY + this.viewRows + 1; ++this.row) {
            this.drawX = this.startDrawX;

            for(this.col = this.pixelX; this.col < this.pixelX + this.viewCols + 1; ++this.col) {
               g.drawImage(this.tileImages[this.tiles[this.col][this.row]], this.drawX, this.drawY, Graphics.TOP | Graphics.LEFT);
               this.drawX += Game.tileSize;
            }

            this.drawY += Game.tileSize;
         }

      }
   }

   /**
    * Same walk as draw, over a background image drawn first.
    */
   public void drawTilesWithBackground(Graphics g) {
      g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      this.pixelX = Game.objects.camera.position[0] >> 4;
      this.pixelY = Game.objects.camera.position[1] >> 4;
      this.drawX = -(this.pixelX % Game.tileSize);
      this.startDrawX = -(this.pixelX % Game.tileSize);
      this.drawY = -(this.pixelY % Game.tileSize);
      this.pixelX /= Game.tileSize;
      this.pixelY /= Game.tileSize;

      for(this.row = this.pixelY; this.row < this.pixelY + this.viewRows + 1; ++this.row) {
         this.drawX = this.startDrawX;

         for(this.col = this.pixelX; this.col < this.pixelX + this.viewCols + 1; ++this.col) {
            // tile 0 is transparent over the background
            if (this.tiles[this.col][this.row] != 0) {
               g.drawImage(this.tileImages[this.tiles[this.col][this.row]], this.drawX, this.drawY, Graphics.TOP | Graphics.LEFT);
            }

            this.drawX += Game.tileSize;
         }

         this.drawY += Game.tileSize;
      }

   }

   /**
    * Returns -1 outside the map, otherwise the tile's shape from tileTable, recording its code in
    * lastTile.
    */
   public int getShapeAt(int x, int y) {
      x += Game.cameraX + Game.offsetX;
      y += Game.cameraY + Game.offsetY;
      int tileX = x / Game.tileSize;
      int tileY = y / Game.tileSize;
      if (tileX >= 0 && tileX < this.mapWidth && tileY >= 0 && tileY < this.mapHeight) {
         this.lastTile = this.tiles[tileX][tileY];
         return this.tileTable.shapes[this.lastTile];
      } else {
         return -1;
      }
   }

   /**
    * True when two actor-pixel y values lie in different tile rows.
    */
   public boolean crossesTileRow(int y1, int y2) {
      return (Game.cameraY + Game.offsetY + y1) / Game.tileSize != (Game.cameraY + Game.offsetY + y2) / Game.tileSize;
   }

   // height of the tile surface relative to the point, by slope shape
   public int tileEdgeDistance(int x, int y, int shape) {
      // Result is the shape's surface row minus localY+1, so negative means the surface is above
      // the point; with 16-pixel tiles, shape 2 at local (4, 10) gives -11+4 = -7. Negative map
      // coordinates give -16, and shape 0 or unknown shapes give 0.
      int localX = (x + (Game.cameraX + Game.offsetX)) % Game.tileSize;
      if (localX >= 0) {
         int localY = (y + (Game.cameraY + Game.offsetY)) % Game.tileSize;
         if (localY >= 0) {
            ++localY;
            // pixelX is reused here to hold the tile size.
            this.pixelX = Game.tileSize;
            if (shape == 1) {
               return -localY;
            } else if (shape == 2) {
               return -localY + localX;
            } else if (shape == 3) {
               return -localY + (this.pixelX - localX);
            } else if (shape == 4) {
               return -localY + (this.pixelX - (localX >> 1));
            } else if (shape == 5) {
               return -localY + ((this.pixelX >> 1) - (localX >> 1));
            } else if (shape == 6) {
               return -localY + (localX >> 1);
            } else if (shape == 7) {
               return -localY + ((this.pixelX >> 1) + (localX >> 1));
            } else if (shape == 8) {
               return -localY;
            } else {
               return shape == 9 ? -localY + (this.pixelX >> 1) : 0;
            }
         } else {
            return -16;
         }
      } else {
         return -16;
      }
   }

   /**
    * 0 passable (empty, or at or above a slope surface); 1 solid (shape 1, outside the map, or
    * more than 6 pixels under a slope surface); 2 for 1 to 6 pixels under a slope surface. Shape 8
    * gives 3 for distances -5..0 and 4 otherwise. E.g. the -7 above gives 1, and shape 2 at local
    * (4, 8) gives -5 and so 2.
    */
   public int classifyTile(int x, int y) {
      this.shape = this.getShapeAt(x, y);
      if (this.shape == 0) {
         return 0;
      } else if (this.shape != -1 && this.shape != 1) {
         this.edgeDistance = this.tileEdgeDistance(x, y, this.shape);
         if (this.shape == 8 && (this.edgeDistance < -5 || this.edgeDistance > 0)) {
            return 4;
         } else if (this.shape == 8) {
            return 3;
         } else if (this.edgeDistance == 0) {
            return 0;
         } else if (this.edgeDistance > 0) {
            return 0;
         } else if (this.edgeDistance < -6) {
            return 1;
         } else {
            // Only distances -6..-1 reach here, and all give 2.
            return this.edgeDistance <= 0 ? 2 : 0;
         }
      } else {
         return 1;
      }
   }

   /**
    * Axis 0 tests pixel x and axis 1 pixel y against the band from -offset to +offset, widened by
    * the frame size and 32 pixels; any other axis counts as in view.
    */
   public boolean isInView(int axis, Actor actor) {
      if (axis == 0) {
         if (actor.position[0] >> 4 > Game.offsetX + Game.frames.frameImages[actor.frameSet].width + 32) {
            return false;
         } else {
            if (actor.position[0] >> 4 < -Game.offsetX - Game.frames.frameImages[actor.frameSet].width - 32) {
               return false;
            }

            return true;
         }
      } else {
         if (axis == 1) {
            if (actor.position[1] >> 4 > Game.offsetY + Game.frames.frameImages[actor.frameSet].height + 32) {
               return false;
            }

            if (actor.position[1] >> 4 < -Game.offsetY - Game.frames.frameImages[actor.frameSet].height - 32) {
               return false;
            }
         }

         return true;
      }
   }
}
