/*
 * Reads every sprite type, frame set and skill from one byte stream in that order, each section
 * led by a one-byte count, so none holds more than 255 entries. Any exception, such as a missing
 * resource, ends the reading silently and keeps what was read so far.
 */
package app.game;

import java.io.InputStream;

// the sprite definitions, read from /data/sprites.a2s
class Sprites {

  SpriteType[] types;
  FrameSet[] frameSets;
  Skill[] skills;

  public Sprites() {
    Game.sprites = this;
    try {
      InputStream in = getClass().getResourceAsStream("/data/sprites.a2s");
      int count, i, j;
      // Each type takes 13 bytes: five fields, six trigger ids and two out-of-view bytes.
      types = new SpriteType[in.read()];
      for (i = 0; i < types.length; i++) {
        SpriteType t = types[i] = new SpriteType();
        // The cast to byte makes values above 127 negative, so 200 becomes -56.
        t.hitPoints = (byte)in.read();
        t.behavior = (byte)in.read();
        t.frameSetId = (byte)in.read();
        t.edgeMode = (byte)in.read();
        t.flags = (byte)in.read();
        for (j = 0; j < 6; j++)
          t.triggerIds[j] = (byte)in.read();
        t.outOfViewX = (byte)in.read();
        t.outOfViewY = (byte)in.read();
      }
      frameSets = new FrameSet[in.read()];
      for (i = 0; i < frameSets.length; i++) {
        FrameSet f = frameSets[i] = new FrameSet();
        f.hotspot[0] = (byte)in.read();
        f.hotspot[1] = (byte)in.read();
        // Width and height stay unsigned, 0 to 255.
        f.width = in.read();
        f.height = in.read();
        count = in.read();
        f.minFrame = new byte[count];
        f.maxFrame = new byte[count];
        f.ticks = new byte[count];
        f.animMode = new byte[count];
        for (j = 0; j < count; j++) {
          f.minFrame[j] = (byte)in.read();
          f.maxFrame[j] = (byte)in.read();
          f.ticks[j] = (byte)in.read();
          f.animMode[j] = (byte)in.read();
        }
      }
      // skill 0 is "no skill"
      skills = new Skill[in.read() + 1];
      // Starting at 1 leaves skills[0] null, so 3 stored skills give 4 slots and take 27 bytes.
      for (i = 1; i < skills.length; i++) {
        Skill s = skills[i] = new Skill();
        s.offset = (byte)in.read();
        s.kind = (byte)in.read();
        s.projectileType = (byte)in.read();
        s.projectileLayer = (byte)in.read();
        s.spawnOffset[0] = (byte)in.read();
        s.spawnOffset[1] = (byte)in.read();
        s.projectileSpeed = (byte)in.read();
        s.trigger = (byte)in.read();
        s.interval = (byte)in.read();
      }
      in.close();
    }
    catch (Exception e) {}
  }
}
