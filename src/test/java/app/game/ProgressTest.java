/*
 * Drives one running game through the Phone helper and checks play in sequence: the in-game menu
 * freezing and resuming movement, quitting to the title and starting over, pausing through the
 * midlet, a flag that lets Fire act on objects, and clearing levels until the final menu. The game
 * is started once, and every test continues from the static Game state the previous one left, so
 * the t1 to t4 name prefixes and NAME_ASCENDING ordering are what keep the steps valid.
 */
package app.game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// the in-game menu, pause and resume, the game's hooks, levels to the end; in this order
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProgressTest {

  /**
   * Runs once before all tests; nothing restarts the game afterwards, so later tests rely on this
   * single session.
   */
  @BeforeClass
  public static void play() {
    Phone.newGame();
  }

  static void waitMenu(final int menu) {
    // Polls until the input's current menu id equals the one given; the text labels the wait for
    // Phone.waitFor.
    Phone.waitFor(new Phone.Condition() { public boolean holds() { return Phone.canvas.input.current == menu; } }, "menu " + menu);
  }

  @Test
  public void t1_theInGameMenuStopsTheLevelContinuesOrQuits() {
    Phone.press(-6);
    waitMenu(4);
    assertTrue(Game.menuActive);
    // Position is captured while the menu is up, so holding Right for ten frames must leave both
    // coordinates unchanged.
    int x = Phone.hero().position[0], y = Phone.hero().position[1];
    Phone.hold(Canvas.RIGHT);
    Phone.frames(10);
    Phone.release(Canvas.RIGHT);
    assertEquals(x, Phone.hero().position[0]);
    assertEquals(y, Phone.hero().position[1]);
    Phone.press(Canvas.FIRE);
    waitMenu(-1);
    Phone.hold(Canvas.RIGHT);
    Phone.frames(10);
    Phone.release(Canvas.RIGHT);
    // Once the menu is closed, the same ten frames of Right must move the hero right of the
    // captured x.
    assertTrue(Phone.hero().position[0] > x);
    // quit to the title; New game starts level 0 afresh
    Phone.press(-6);
    waitMenu(4);
    Phone.press(Canvas.DOWN);
    Phone.press(Canvas.FIRE);
    // The title is reached only when the canvas is in mode 0 and the title screen is back in state
    // 0.
    Phone.waitFor(new Phone.Condition() { public boolean holds() { return Phone.canvas.mode == 0 && Phone.canvas.title.state == 0; } }, "the title");
    Phone.press(Canvas.FIRE);
    Phone.waitPlaying();
    assertEquals(0, Game.levelNumber);
    // Checking a tile kind of level 0 confirms the map was loaded fresh rather than kept from the
    // quit game.
    assertEquals(3, Game.level.tiles[1].kind);
  }

  @Test
  public void t2_pauseStopsTheCanvasAndStartAppResumesIt() {
    Game.midlet.pauseApp();
    Phone.frames(3);
    int y = Phone.hero().position[1];
    Phone.press(Canvas.UP);
    // While paused, Up leaves the vertical position where it was.
    assertEquals(y, Phone.hero().position[1]);
    Game.midlet.startApp();
    Phone.press(Canvas.UP);
    // After startApp, Up must start a jump, seen as a nonzero rise or fall speed.
    Phone.waitFor(new Phone.Condition() { public boolean holds() { return Phone.hero().riseSpeed != 0 || Phone.hero().fallSpeed != 0; } }, "the jump after resuming");
  }

  @Test
  public void t3_aFlagLetsTheGameTakeTheFireKey() {
    Phone.pause();
    Phone.clearLevel();
    Phone.spawn(3, 1, 100, 223, 64);
    // Forty-one frames bring the spawned object to state 1 before the flag is tried.
    Phone.step(41);
    assertEquals(1, Game.objects.items[0].state);
    // With flag 2 set, one frame of Fire must clear the flag and reset every object's state to 0.
    Game.midlet.setFlag(2);
    Phone.hold(Canvas.FIRE);
    Phone.step(1);
    Phone.release(Canvas.FIRE);
    assertFalse(Game.midlet.isFlag(2));
    for (int i = 0; i < Game.objects.items.length; i++)
      assertEquals(0, Game.objects.items[i].state);
    Phone.resume();
  }

  @Test
  public void t4_levelsFollowEachOtherToTheWin() {
    for (int level = 1; level <= 4; level++) {
      Phone.pause();
      Phone.clearLevel();
      // The hero is put ten pixels inside the map's right edge, so resuming finishes the emptied
      // level.
      Phone.place(Phone.hero(), Game.mapPixelWidth - 10, 223);
      Phone.resume();
      // The fourth cleared level has no successor, so the loop stops and the end menu is awaited
      // instead.
      if (level == 4) break;
      final int next = level;
      // Level number, the midlet's level and the loading flag must all agree before the next level
      // is cleared.
      Phone.waitFor(new Phone.Condition() { public boolean holds() { return Game.levelNumber == next && Game.midlet.getLevel() == next && !Game.loading; } }, "level " + level);
      Phone.waitPlaying();
    }
    waitMenu(10);
    Phone.press(Canvas.FIRE);
    Phone.waitFor(new Phone.Condition() { public boolean holds() { return Phone.canvas.mode == 0; } }, "the title");
  }
}
