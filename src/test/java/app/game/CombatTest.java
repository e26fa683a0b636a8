/*
 * Plays level 0 in one emulated game shared by the whole class, so the tests run in name order: t1
 * needs the placements untouched, and t6 ends the game. Each test pauses the run loop, makes its
 * own frames through Phone.step, and lets the loop run again afterwards.
 */
package app.game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// level objects, skills, contacts, lives, game over; the game over comes last
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CombatTest {

  @BeforeClass
  public static void play() {
    Phone.newGame();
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
   * Spawned objects land in items, so both pools are counted, live ones only.
   */
  static int count(int type) {
    int count = 0;
    for (int i = 0; i < Game.objects.actors.length; i++)
      if (Game.objects.actors[i].state != 0 && Game.objects.actors[i].type == type) count++;
    for (int i = 0; i < Game.objects.items.length; i++)
      if (Game.objects.items[i].state != 0 && Game.objects.items[i].type == type) count++;
    return count;
  }

  @Test
  public void t1_objectsComeInOnceAsTheViewReachesThem() {
    final Tile turret = Game.level.tiles[1];
    assertEquals(3, turret.kind);
    assertEquals(0, count(3));
    Phone.place(Phone.hero(), 260, 223);
    // The turret spawns once the view reaches its placement, and that marks the placement's kind
    // -1.
    Phone.stepUntil(new Phone.Condition() { public boolean holds() { return turret.kind == -1; } }, "the turret");
    assertEquals(1, count(3));
    Game.level.spawnInView();
    assertEquals(1, count(3));
    // the walker walks and animates
    Actor walker = Game.objects.actors[1];
    assertEquals(2, walker.type);
    int x = Phone.mapX(walker), frame = walker.frame;
    Phone.step(6);
    assertNotEquals(x, Phone.mapX(walker));
    assertNotEquals(frame, walker.frame);
  }

  @Test
  public void t2_shotsOnATimerAimedAtTheHeroCostALife() {
    // Every placement is marked spawned and actors 1 onward are freed, so only the objects the
    // test makes can act.
    Phone.clearLevel();
    Phone.place(Phone.hero(), 100, 223);
    Phone.step(2);
    int lives = Phone.lives();
    Actor turret = Phone.spawn(3, 1, 150, 223, 64);
    // No shot after 40 frames and one on the 41st pins the turret's timer.
    Phone.step(40);
    assertEquals(0, count(4));
    Phone.step(1);
    assertEquals(1, count(4));
    Actor shot = Game.objects.items[0];
    assertEquals(Game.physics.angleBetween(Phone.hero().position[0], Phone.hero().position[1], turret.position[0], turret.position[1]), shot.angle);
    // The hero is left of the turret, and 96 points left.
    assertEquals(96, shot.angle);
    // Platform.touch sets the hero's hurtTicks to 40 when it touches a layer-1 object, and it hits
    // that object as well.
    Phone.stepUntil(new Phone.Condition() { public boolean holds() { return Phone.hero().motion.hurtTicks > 0; } }, "the hit");
    assertEquals(lives - 1, Phone.lives());
    assertEquals(0, shot.state);
    assertEquals(-16, Phone.hero().speed);
  }

  @Test
  public void t3_aWalkersBodyCostsALifeAndTheSwordDefeatsIt() {
    Phone.clearLevel();
    // Contacts hurt only while hurtTicks is 0, and each frame takes one off, so 60 frames clear
    // what t2 left.
    Phone.step(60);
    Phone.place(Phone.hero(), 60, 223);
    Actor walker = Phone.spawn(2, 1, 100, 223, 96);
    int lives = Phone.lives();
    Phone.stepUntil(new Phone.Condition() { public boolean holds() { return Phone.hero().motion.hurtTicks > 0; } }, "the walker's touch");
    assertEquals(lives - 1, Phone.lives());
    // The touch also hit the walker, which took one of its points.
    assertEquals(2, walker.hitPoints);
    // sword hits until its hit points run out: it halts and its halt skill puffs
    Phone.step(40);
    walker.speed = 0;
    for (int hits = 0; walker.state == 1; hits++) {
      assertTrue(hits < 2);
      Phone.place(Phone.hero(), Phone.mapX(walker) - 20, 223);
      Phone.hold(Canvas.RIGHT);
      Phone.step(1);
      Phone.release(Canvas.RIGHT);
      Phone.hold(Canvas.FIRE);
      Phone.step(2);
      Phone.release(Canvas.FIRE);
      Phone.step(8);
    }
    // The halted walker's halt-trigger skill leaves exactly one type-6 object.
    assertEquals(1, count(6));
  }

  @Test
  public void t4_theBossBarShrinksAsItIsHit() {
    Phone.clearLevel();
    Phone.place(Phone.hero(), 60, 223);
    Actor boss = Phone.spawn(30, 1, 80, 223, 32);
    Phone.hold(Canvas.FIRE);
    Phone.step(2);
    Phone.release(Canvas.FIRE);
    assertEquals(15, boss.hitPoints);
    javax.microedition.lcdui.Image screen = Phone.screen();
    int[] bar = new int[2];
    // These are pixels (8,14) and (9,14): at 15 hit points the filled bar ends between them.
    screen.getRGB(bar, 0, 2, 8, 14, 2, 1);
    assertEquals(0xFFFF00, bar[0] & 0xFFFFFF);
    assertEquals(0x000000, bar[1] & 0xFFFFFF);
  }

  @Test
  public void t5_aSolidPlatformPushesAndCarries() {
    Phone.clearLevel();
    Phone.place(Phone.hero(), 50, 223);
    Actor platform = Phone.spawn(5, 4, 80, 214, 32);
    platform.speed = 0;
    Phone.hold(Canvas.RIGHT);
    Phone.step(20);
    Phone.release(Canvas.RIGHT);
    // With 8 pixels from the hero's centre to its edge and 16 for the platform, the hero stops
    // within 4 pixels of the platform's left edge.
    assertTrue(Phone.mapX(Phone.hero()) + 8 <= Phone.mapX(platform) - 16 + 4);
    // dropped on it from above: it stands on its top
    Phone.place(Phone.hero(), 80, 200);
    Phone.step(20);
    assertEquals(214, Phone.mapY(Phone.hero()));
  }

  @Test
  public void t6_theLastLifeEndsInGameOverThenTheTitleThenAFreshStart() {
    Phone.clearLevel();
    while (Phone.lives() > 0) {
      Phone.place(Phone.hero(), 100, 223);
      Phone.spawn(4, 1, 100, 215, 0);
      // 45 frames outlast the 40 of hurtTicks, so the next shot can hurt again.
      Phone.step(45);
    }
    // Phone.lives copied 0 lives into the hero's hit points, so the next contact pass halts the
    // hero.
    Phone.step(1);
    assertEquals(0, Phone.hero().state);
    Phone.resume();
    Phone.waitFor(new Phone.Condition() { public boolean holds() { return Phone.canvas.input.current == 9; } }, "game over");
    Phone.press(Canvas.FIRE);
    Phone.waitFor(new Phone.Condition() { public boolean holds() { return Phone.canvas.mode == 0 && Phone.canvas.title.state == 0; } }, "the title");
    Phone.press(Canvas.FIRE);
    Phone.waitPlaying();
    Phone.pause();
    assertEquals(0, Game.levelNumber);
    assertEquals(4, Phone.lives());
    // Reloading undid clearLevel: placement 1 is a turret again, and the hero has 4 lives.
    assertEquals(3, Game.level.tiles[1].kind);
  }
}
