package app.game;

// contacts between live objects, by their boxes in pixels: this one (left, top, right, bottom)
// and the other (otherLeft, otherTop, otherRight, otherBottom)
class Platform {

  SpriteType[] types;
  int left, top, right, bottom;
  int otherLeft, otherTop, otherRight, otherBottom;

  public void update() {
    types = Game.sprites.types;
    Actor hero = Game.objects.actors[0];
    // A hero at 0 hit points or fewer is ended before this frame's contacts.
    if (hero.state == 1 && hero.hitPoints <= 0) {
      Game.midlet.onObjectDestroyed(hero);
      hero.halt();
    }
    Actor[] actors = Game.objects.actors, items = Game.objects.items;
    // Every unordered pair across both pools once, actors taking indices before items.
    for (int i = 0; i < actors.length + items.length; i++) {
      for (int j = i + 1; j < actors.length + items.length; j++) {
        Actor a = i < actors.length ? actors[i] : items[i - actors.length];
        Actor b = j < actors.length ? actors[j] : items[j - actors.length];
        if (a.state != 1 || b.state != 1 || !touching(a, b)) continue;
        touch(a, b);
        // The first touch may halt either object or move a, so test again. The second touching
        // call also sets the boxes again with the roles swapped, which touch reads.
        if (a.state == 1 && b.state == 1 && touching(b, a)) touch(b, a);
      }
    }
  }

  // sets both boxes; true when they overlap
  boolean touching(Actor self, Actor other) {
    FrameSet f = Game.sprites.frameSets[self.frameSet];
    // Centred on the position after the hotspot shift: width 16, hotspot 0 and x 100 give 92 to
    // 108.
    left = (self.position[0] >> 4) - f.hotspot[0] - (f.width >> 1);
    top = (self.position[1] >> 4) - f.hotspot[1] - (f.height >> 1);
    right = left + f.width;
    bottom = top + f.height;
    f = Game.sprites.frameSets[other.frameSet];
    otherLeft = (other.position[0] >> 4) - f.hotspot[0] - (f.width >> 1);
    otherTop = (other.position[1] >> 4) - f.hotspot[1] - (f.height >> 1);
    otherRight = otherLeft + f.width;
    otherBottom = otherTop + f.height;
    // Strict: boxes that only share an edge do not touch.
    return left < otherRight && otherLeft < right && top < otherBottom && otherTop < bottom;
  }

  // what b does to a: a solid b pushes a out (a stands on it), a harmful b hurts a
  void touch(Actor a, Actor b) {
    if ((types[b.type].flags & 8) == 8) {
      // Reads the boxes the last touching call set, so touching(a, b) must come just before.
      boolean fromTop = top < otherTop;
      a.separate(this, fromTop, b);
      if (fromTop) a.alignWith(b);
    }
    if (a == Game.objects.actors[0]) {
      if (b.layer == 1) {
        if (a.motion.hurtTicks == 0) {
          // 40 frames before the hero can be hurt again.
          a.motion.hurtTicks = 40;
          Game.midlet.onObjectPairCollide(a, b);
          // The harmful object also loses a hit point.
          hit(b);
        }
      }
      else if (b.layer > 3) {
        Game.midlet.onObjectInteract(a, b);
      }
    }
    else if (a.layer == 1 && (b.layer == 2 || b.layer == 3)) {
      hit(a);
      hit(b);
    }
  }

  // one hit point less; at 0 the object halts
  static void hit(Actor a) {
    // Pre-decrement: an object already at 0 goes negative and halts again.
    if (--a.hitPoints <= 0) a.halt();
  }
}
