package app.game;

// one sprite type: how objects of that type look, move and react
class SpriteType {
  byte hitPoints;
  byte behavior;
  byte frameSetId;
  byte edgeMode;
  byte flags;
  /**
   * Six slots, as World arms six triggers per spawn.
   */
  byte[] triggerIds = new byte[6];
  byte outOfViewX;
  byte outOfViewY;
}
