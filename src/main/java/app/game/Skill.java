package app.game;

// what a trigger casts: a projectile of a type, spawned beside its owner
class Skill {
  byte offset;
  byte kind;
  byte projectileType;
  byte projectileLayer;
  byte[] spawnOffset = new byte[2];
  byte lifetime;
  byte speed;
  byte facing;
}
