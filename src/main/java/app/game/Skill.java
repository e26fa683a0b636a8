package app.game;

// what a trigger casts: a projectile of a type, spawned beside its owner; the trigger
// (0 every tick, counted against interval; 2 when the owner halts)
class Skill {
  /**
   * In the order Sprites reads them, one byte each.
   */
  byte offset;
  byte kind;
  byte projectileType;
  byte projectileLayer;
  byte[] spawnOffset = new byte[2];
  byte projectileSpeed;
  byte trigger;
  byte interval;
}
