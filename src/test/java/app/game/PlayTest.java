/*
 * Plays level 0 in one emulated game shared by the class, with the level cleared so only the hero
 * and what it spawns can act. The tests run in no fixed order, so each one puts the hero at map
 * pixels itself, 223 being the floor it stands on. Each test pauses the run loop, drives frames
 * through Phone.step and lets the loop run again.
 */
package app.game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

// level 0 played: map, hero, camera, sword; and the rules they rest on
public class PlayTest {

  static Phone.Condition landed = new Phone.Condition() {
    public boolean holds() { return Phone.hero().fallSpeed == 0 && Phone.hero().riseSpeed == 0 && Phone.mapY(Phone.hero()) == 223; }
  };

  @BeforeClass
  public static void play() {
    Phone.newGame();
    Phone.waitFor(landed, "the hero on the floor");
    Phone.pause();
    Phone.clearLevel();
    Phone.resume();
  }

  @Before
  public void stand() {
    Phone.pause();
  }

  @After
  public void go() {
    Phone.resume();
  }

  /**
   * The key stays held for the caller to release, and stepUntil gives up after 500 frames.
   */
  static void walkTo(final int action, final int x) {
    Phone.hold(action);
    Phone.stepUntil(new Phone.Condition() { public boolean holds() { return action == Canvas.LEFT ? Phone.mapX(Phone.hero()) <= x : Phone.mapX(Phone.hero()) >= x; } }, "x " + x);
  }

  @Test
  public void newGameDrawsLevelZeroWithTheLivesBar() {
    assertEquals(0, Game.levelNumber);
    Image screen = Phone.screen();
    int[] pixel = new int[1];
    screen.getRGB(pixel, 0, 1, 3, 3, 1, 1);
    assertEquals(0xFF0000, pixel[0] & 0xFFFFFF);
    screen.getRGB(pixel, 0, 1, 3, Game.screenHeight - 3, 1, 1);
    assertEquals(0x806030, pixel[0] & 0xFFFFFF);
    // a map whose cells never use tile 0 loads its tiles too
    TileMap map = Game.tileMap;
    byte[][] level = map.tiles;
    map.tiles = new byte[level.length][level[0].length];
    // Each cell is raised to at least 1, so tile 0 goes unused, and loading must still settle on
    // 16-pixel tiles.
    for (int c = 0; c < level.length; c++) for (int r = 0; r < level[c].length; r++) map.tiles[c][r] = (byte)Math.max(1, level[c][r]);
    try {
      map.loadImages();
      assertEquals(16, Game.tileSize);
    } finally {
      map.tiles = level;
      map.loadImages();
    }
  }

  @Test
  public void walkFollowedByTheViewStoppedByWallsAndSlopes() {
    Phone.place(Phone.hero(), 100, 223);
    walkTo(Canvas.RIGHT, 158);
    assertEquals(0, Phone.hero().animIndex);
    // The camera keeps the hero centred: at x 158, the view's left edge is 158 minus half the
    // screen.
    assertEquals(158 - Game.screenWidth / 2, Game.cameraX);
    Phone.step(5);
    assertEquals(158, Phone.mapX(Phone.hero()));
    Phone.release(Canvas.RIGHT);
    Phone.step(4);
    assertEquals(4, Phone.hero().animIndex);
    // up the slope onto the raised floor, and down its other side
    Phone.place(Phone.hero(), 240, 223);
    walkTo(Canvas.RIGHT, 290);
    // The raised floor is one tile up: 207 is 223 minus 16.
    assertEquals(207, Phone.mapY(Phone.hero()));
    walkTo(Canvas.RIGHT, 370);
    Phone.release(Canvas.RIGHT);
    Phone.stepUntil(landed, "the floor below");
    // to the map's left edge: the view stops there
    Phone.place(Phone.hero(), 100, 223);
    walkTo(Canvas.LEFT, 20);
    Phone.release(Canvas.LEFT);
    // World.follow clamps the camera at 0, so near the left edge the hero is off centre.
    assertEquals(0, Game.cameraX);
    assertEquals(1, Phone.hero().animIndex);
  }

  @Test
  public void jumpLandsAndLedgesFall() {
    Phone.place(Phone.hero(), 60, 223);
    Phone.stepUntil(landed, "standing");
    Phone.hold(Canvas.UP);
    Phone.step(10);
    Phone.release(Canvas.UP);
    assertTrue(Phone.mapY(Phone.hero()) < 200);
    Phone.stepUntil(landed, "landing");
    // off the edge of the pit: down onto its floor
    Phone.place(Phone.hero(), 408, 223);
    walkTo(Canvas.RIGHT, 425);
    Phone.release(Canvas.RIGHT);
    Phone.stepUntil(new Phone.Condition() { public boolean holds() { return Phone.mapY(Phone.hero()) == 239 && Phone.hero().fallSpeed == 0; } }, "the pit's floor");
  }

  @Test
  public void fireSwingsTheSwordOnTheFacingSide() {
    Phone.place(Phone.hero(), 60, 223);
    Phone.hold(Canvas.LEFT);
    Phone.step(1);
    Phone.release(Canvas.LEFT);
    Phone.hold(Canvas.FIRE);
    Phone.step(1);
    Phone.release(Canvas.FIRE);
    // spawn takes the first free item, so with none in use the sword is items[0].
    Actor sword = Game.objects.items[0];
    assertEquals(1, sword.state);
    assertEquals(1, sword.type);
    assertTrue(Phone.mapX(sword) < Phone.mapX(Phone.hero()));
    int frame = sword.frame;
    Phone.step(3);
    assertNotEquals(frame, sword.frame);
    Phone.step(5);
    assertEquals(0, sword.state);
  }

  @Test
  public void tileShapesAndSlopeHeights() {
    // x and y turn map pixels into view-centre pixels, as Phone.place does before its shift by 4,
    // so classifyTile takes whole pixels.
    int x = -Game.cameraX - Game.offsetX, y = -Game.cameraY - Game.offsetY;
    TileMap map = Game.tileMap;
    assertEquals(0, map.classifyTile(x + 40, y + 200));
    assertEquals(1, map.classifyTile(x + 40, y + 230));
    assertEquals(1, map.classifyTile(x - 20, y + 200));
    // slope up to the right in column 16, row 13: its surface falls from 15 to 0 across the tile
    assertEquals(2, map.classifyTile(x + 16 * 16 + 8, y + 13 * 16 + 10));
    assertEquals(0, map.classifyTile(x + 16 * 16 + 8, y + 13 * 16 + 2));
    assertEquals(1, map.classifyTile(x + 16 * 16 + 14, y + 13 * 16 + 15));
    assertEquals(-7 + 8, map.tileEdgeDistance(x + 16 * 16 + 8, y + 13 * 16 + 6, 3));
    assertEquals(-7 + 8, map.tileEdgeDistance(x + 8, y + 6, 2));
  }

  @Test
  public void directionTable() {
    int[] v = Game.physics.velocity;
    // Angle a sits at v[2a] and v[2a+1]: angle 32 gives floor(16 sin(π/2) + 0.5) = 16 and
    // floor(-16 cos(π/2) + 0.5) = 0, one unit right.
    assertArrayEquals(new int[] { 0, -16, 16, 0, 0, 16, -16, 0 }, new int[] { v[0], v[1], v[64], v[65], v[128], v[129], v[192], v[193] });
  }

  @Test
  public void wallsAndCeilingsBounce() {
    Actor walker = new Actor();
    // Built outside the pools, so no frame moves it and only these calls act on it.
    walker.initialize((byte)2, (byte)1, 0, 0, (byte)32, (byte)16, null);
    Phone.place(walker, 159, 223);
    walker.move();
    walker.checkCollision();
    // One step right from x 159 met a wall and turned it to face 96.
    assertEquals(96, walker.angle);
    Actor platform = new Actor();
    platform.initialize((byte)5, (byte)4, 0, 0, (byte)0, (byte)16, null);
    Phone.place(platform, 10 * 16 + 8, 14 * 16);
    platform.move();
    platform.checkCollision();
    // Moving up, the platform meets a ceiling and turns down to 64, and adding 128 before the
    // modulo keeps a negative angle in 0..127.
    assertEquals(64, (platform.angle + 128) % 128);
  }
}
