/*
 * Walks one application run from launch to exit through the title screen's states, each test
 * picking up where the previous one stopped, so NAME_ASCENDING ordering is required. It checks the
 * splash length, the sound prompt, the title waiting for a key, main menu cursor wrapping, the
 * options and help screens, and that Exit ends both the run loop and the midlet.
 */
package app.game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

// start, the screens before the game, exit; one game run, the steps in order
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

  static TitleScreen title() {
    return Phone.canvas.title;
  }

  /**
   * Polls the title screen's state until it matches; the text names the wait.
   */
  static void waitState(final int state) {
    Phone.waitFor(new Phone.Condition() { public boolean holds() { return title().state == state; } }, "title state " + state);
  }

  @Test
  public void t1_splashForItsFrames() {
    Phone.start();
    // Right after start the title is in its splash state, and it stays there until the count
    // reaches three times splashFrames.
    assertEquals(6, title().state);
    waitState(1);
    assertEquals(Game.splashFrames * 3, title().count);
  }

  @Test
  public void t2_soundPromptSetsTheSetting() {
    // Down then Fire picks the prompt's second choice, which must set the sound setting to 1.
    Phone.press(Canvas.DOWN);
    Phone.press(Canvas.FIRE);
    waitState(4);
    assertEquals(1, Game.soundSetting);
  }

  @Test
  public void t3_titleWaitsForAKeyThenMainMenuWraps() {
    // Ten frames with no key must leave the title in state 4.
    Phone.frames(10);
    assertEquals(4, title().state);
    Phone.press(-6);
    waitState(0);
    assertTrue(Game.introDone);
    Phone.press(Canvas.UP);
    // Up from the first entry wraps to index 3, and Down from there wraps back to 0.
    assertEquals(3, Input.cursor);
    Phone.press(Canvas.DOWN);
    assertEquals(0, Input.cursor);
  }

  @Test
  public void t4_optionsSoundBackAndHelp() {
    Phone.press(Canvas.DOWN);
    Phone.press(Canvas.FIRE);
    waitState(2);
    Phone.press(Canvas.FIRE);
    waitState(5);
    // On: the tune is asked for; without a sound device the media error is caught
    Phone.press(Canvas.FIRE);
    waitState(0);
    assertEquals(0, Game.soundSetting);
    // Options, Sound, Back: the setting stays
    Phone.press(Canvas.DOWN);
    Phone.press(Canvas.FIRE);
    Phone.press(Canvas.FIRE);
    waitState(5);
    Phone.press(Canvas.UP);
    Phone.press(Canvas.FIRE);
    waitState(0);
    assertEquals(0, Game.soundSetting);
    // Help: any key back
    Phone.press(Canvas.DOWN);
    Phone.press(Canvas.DOWN);
    Phone.press(Canvas.FIRE);
    waitState(3);
    Phone.press(Canvas.LEFT);
    waitState(0);
    // The run loop thread must still be alive after all the menu screens.
    assertTrue(Phone.canvas.thread.isAlive());
  }

  @Test
  public void t5_exitEndsTheMidlet() throws Exception {
    GameMidlet game = Game.midlet;
    Phone.press(Canvas.UP);
    Phone.press(Canvas.FIRE);
    // Exit from the main menu must end the canvas thread, set Game.quit, and leave the bridge with
    // a different current midlet.
    Phone.waitFor(new Phone.Condition() { public boolean holds() { return !Phone.canvas.thread.isAlive(); } }, "the run loop to end");
    assertTrue(Game.quit);
    assertNotSame(game, MIDletBridge.getCurrentMIDlet());
  }
}
