// Stand-in for Nokia's device UI API class com.nokia.mid.ui.FullCanvas (served by no registry):
// a Canvas that takes the whole screen, with only what GameCanvas uses.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

  protected FullCanvas() {
    setFullScreenMode(true);
  }
}
