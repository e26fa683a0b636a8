package app.game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// the menus: the title's menus (static side) and the in-game menus (current, send, update, draw)
class Input {

  /**
   * Indexed by menu number. 6 to 8 have no texts: poll answers them as text menus without reading
   * texts, but drawMenu reads them.
   */
  static String[][] texts = {
    { "New game", "Options", "Help", "Exit" },
    { "Press a key" },
    { "Sound", "Back" },
    { "Left/right: walk", "Up: jump", "Fire: sword", "Left soft key: menu", "Any key: back" },
    { "Continue", "Quit to title" },
    { "On", "Off", "Back" },
    null, null, null,
    { "Game over" },
    { "You won" }
  };

  /**
   * One cursor for every menu; send and a choice both put it back to 0.
   */
  static int cursor;

  // the open in-game menu, -1 none
  int current = -1;

  // menus 1, 3, 9 and 10 are text: any key answers 0
  static boolean isText(int menu) {
    // Any number above 5 counts, so 6 to 8 as well.
    return menu == 1 || menu == 3 || menu > 5;
  }

  public static void reset() {
    cursor = 0;
  }

  // moves the cursor (wrapping at the ends); the chosen item, or -1
  public static int poll(int menu) {
    if (isText(menu)) {
      // The left soft key does not answer a text menu.
      if (Game.firePressed || Game.upPressed || Game.downPressed || Game.leftPressed || Game.rightPressed || Game.softRightPressed)
        return 0;
      return -1;
    }
    int count = texts[menu].length;
    // Adding count - 1 keeps the value non-negative: in a 4-item menu, up from 0 gives 3.
    if (Game.upPressed) cursor = (cursor + count - 1) % count;
    if (Game.downPressed) cursor = (cursor + 1) % count;
    if (Game.firePressed) {
      int chosen = cursor;
      cursor = 0;
      return chosen;
    }
    return -1;
  }

  public static void drawMenu(Graphics g, int menu) {
    int line = Font.getDefaultFont().getHeight();
    // Centres the list: 4 lines of 15 pixels on a 160-pixel screen start at y 50.
    int y = (Game.screenHeight - texts[menu].length * line) >> 1;
    g.setColor(0x000040);
    g.fillRect(8, y - 4, Game.screenWidth - 16, texts[menu].length * line + 8);
    for (int i = 0; i < texts[menu].length; i++) {
      // Text menus highlight no line.
      g.setColor(!isText(menu) && i == cursor ? 0xFFFF00 : 0xFFFFFF);
      g.drawString(texts[menu][i], Game.screenWidth >> 1, y + i * line, Graphics.TOP | Graphics.HCENTER);
    }
  }

  public void send(int menu) {
    current = menu;
    cursor = 0;
  }

  // runs the open menu: 1 while one is open
  public int update(int menu) {
    if (menu == -1) menu = current;
    // 0 tells the caller that no menu is open, so the game frame runs.
    if (menu == -1) return 0;
    int chosen = poll(menu);
    if (chosen != -1) {
      // quit to title: the run loop's exit countdown ends at once
      if (menu == 4 && chosen == 1) Game.exitTimer = 0;
      current = -1;
    }
    // Also 1 on the frame a choice closes the menu, so that frame is still skipped.
    return 1;
  }

  public void draw(Graphics g, int menu) {
    if (menu == -1) menu = current;
    if (menu == -1) return;
    drawMenu(g, menu);
  }
}
