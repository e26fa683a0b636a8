package app.game;

// an object's motion state beside its position: the frames left of a knock-back
class Motion {

  /**
   * Set to 40 by a harmful contact; the hero can be hurt only while it is 0.
   */
  int hurtTicks;

  public void reset() {
    hurtTicks = 0;
  }
}
