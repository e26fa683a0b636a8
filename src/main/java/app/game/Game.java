package app.game;

// static state of the engine, shared by every part of the game
class Game {

  // engine singletons, each registered by its own constructor
  static GameMidlet midlet;
  static GameCanvas canvas;
  static TileMap tileMap;
  static Level level;
  static World objects;
  static Sprites sprites;
  static Hud frames;
  static Clock physics;
  /**
   * Unlike the others, this one is created here when the class loads.
   */
  static Screen screen = new Screen();

  // settings header (/data/game.a2s)
  static byte fps = 20;
  static byte actorCount;
  static byte itemCount;
  static byte header3, header4, header5;
  static byte[] headerFlags = new byte[4];
  static boolean headerFlagOn;
  /**
   * World uses halfWidth and halfHeight as the first view offsets, so the header must be read
   * before World is built.
   */
  static short width, height, halfWidth, halfHeight;
  static byte header14, header15, header16, header17, header18;
  static byte header19, header20, header21, header22, header23;

  // game area the canvas settled on
  static int screenWidth;
  static int screenHeight;

  // title and menus
  static int splashFrames = 10;
  static int backgroundColor = 0xFFFFFF;
  static int textColor = 0x000000;
  /**
   * Screen plays the tune only at 0, so the default 1 starts silent.
   */
  static int soundSetting = 1;
  static boolean introDone;
  static boolean menuActive;

  // run loop and state changes
  static volatile boolean quit;
  static boolean loading;
  static boolean stateChangeRequested;
  /**
   * -1 means none, for all three.
   */
  static int nextState = -1;
  static int levelNumber = -1;
  static int exitTimer = -1;
  static int frameToggle;
  static int toggleValue = 1;
  static boolean[] flags = new boolean[16];

  // keys: held now, and pressed on this frame only
  static boolean upHeld, downHeld, leftHeld, rightHeld, fireHeld, softLeftHeld, softRightHeld;
  static boolean upPressed, downPressed, leftPressed, rightPressed, firePressed, softLeftPressed, softRightPressed;

  // map and camera: camera and view are the view's top-left in the map, in pixels;
  // object positions are relative to the view's centre (offset), in 1/16 pixels
  static int tileSize = 16;
  static int mapPixelWidth;
  static int mapPixelHeight;
  static int cameraX, cameraY;
  static int viewX, viewY;
  static int offsetX, offsetY;
  static int scrollDeltaX, scrollDeltaY;

  // physics, in 1/16 pixels per frame
  static int gravity = 4;
  /**
   * 48 sixteenths is at most 3 pixels per frame.
   */
  static int maxFall = 48;
  static int walkSpeed = 24;
  static int jumpSpeed = 60;
}
