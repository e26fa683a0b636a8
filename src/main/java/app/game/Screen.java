package app.game;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

// the title tune, played or stopped as Game.soundSetting says (0 on, 1 off)
class Screen {

  Player tune;

  public void update() {
    // Any media failure leaves the tune as it is, with no error.
    try {
      if (Game.soundSetting == 0) {
        // Made once and kept; stop does not free it, so a later start reuses it.
        if (tune == null) {
          tune = Manager.createPlayer(getClass().getResourceAsStream("/pres/title.mid"), "audio/midi");
          // -1 loops without end.
          tune.setLoopCount(-1);
        }
        tune.start();
      }
      else if (tune != null) {
        tune.stop();
      }
    }
    catch (Exception e) {}
  }
}
