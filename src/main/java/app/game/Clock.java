package app.game;

// the direction table: 128 angles (0 up, 32 right, 64 down, 96 left), x then y, 16 = one unit
class Clock {

  /**
   * Two ints per angle, so angle a sits at a*2. Floor of value plus 0.5 rounds to the nearest
   * whole. The y is negated because screen y grows downward: angle 0 gives 0, -16.
   */
  int[] velocity = new int[256];

  public Clock() {
    Game.physics = this;
    for (int angle = 0; angle < 128; angle++) {
      double r = angle * Math.PI / 64;
      velocity[angle << 1] = (int)Math.floor(16 * Math.sin(r) + 0.5);
      velocity[(angle << 1) + 1] = (int)Math.floor(-16 * Math.cos(r) + 0.5);
    }
  }

  // the angle from point 2 towards point 1: the direction that goes most along it
  public int angleBetween(int x1, int y1, int x2, int y2) {
    int best = 0;
    double bestDot = -Double.MAX_VALUE;
    for (int angle = 0; angle < 128; angle++) {
      double r = angle * Math.PI / 64;
      // The dot product with the vector from point 2 to point 1, with y flipped as in the table.
      // The strict > keeps the lower angle on ties, and equal points give 0.
      double dot = Math.sin(r) * (x1 - x2) - Math.cos(r) * (y1 - y2);
      if (dot > bestDot) {
        bestDot = dot;
        best = angle;
      }
    }
    return best;
  }
}
