package app.game;

import javax.microedition.lcdui.Image;

// one frame set: hotspot, animations (frame range, ticks, mode) and the frame images
class FrameSet {
  byte[] hotspot = new byte[2];
  /**
   * These four arrays run in parallel, one entry per animation.
   */
  byte[] minFrame;
  byte[] maxFrame;
  byte[] ticks;
  byte[] animMode;
  Image[] images;
  int width;
  int height;
}
