/*
 * Cuts each frame set's strip into frames once Sprites has read the sets; frameImages is that same
 * array, so the images land on Sprites' frame sets.
 */
package app.game;

import javax.microedition.lcdui.Image;

// the frame images: each frame set's strip /sprites/f<N>.png cut into its frames
class Hud {

  FrameSet[] frameImages;

  public Hud() {
    Game.frames = this;
  }

  public void load() {
    frameImages = Game.sprites.frameSets;
    for (int set = 0; set < frameImages.length; set++) {
      FrameSet f = frameImages[set];
      try {
        Image strip = Image.createImage("/sprites/f" + set + ".png");
        // A 100-pixel strip of 16-pixel frames gives 6 frames.
        f.images = new Image[strip.getWidth() / f.width];
        for (int i = 0; i < f.images.length; i++)
          f.images[i] = Image.createImage(strip, i * f.width, 0, f.width, f.height, 0);
      }
      catch (Exception e) {}
    }
  }
}
