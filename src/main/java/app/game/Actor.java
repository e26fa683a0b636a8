/*
 * A game object whose position is kept in fixed point with four fractional bits and whose angle
 * runs 0..127. The angle indexes a velocity table that holds two entries per angle. Each update
 * first makes a linked actor's position relative to its parent, then animates, moves, fires
 * periodic skills, resolves tile collisions against the position saved by move, and applies rising
 * or falling. It then adds the parent's position back. State 0 is inactive, 1 active and 2
 * suspended, in which only linking and view checks run; several static fields are scratch shared
 * by all actors.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

public class Actor {
   /**
    * Taken from nextId on every initialize, so a reused Actor object gets a new id and children
    * that stored its old id see the mismatch.
    */
   int id = 0;
   public byte type;
   public byte hitPoints;
   /**
    * 0 inactive, 1 active, 2 suspended; set by initialize, animation end, halt, linking and the
    * view checks.
    */
   byte state;
   public byte frame;
   public byte animIndex;
   /**
    * Countdown to the next frame change; see advanceAnimation.
    */
   public byte frameTicks;
   /**
    * Either +1 or -1; only ping-pong animations make it negative.
    */
   byte frameStep = 1;
   /**
    * Upward speed in fixed-point units per tick, reduced by Game.gravity in updateFall.
    */
   public byte riseSpeed;
   /**
    * Downward speed added in move; a negative value stops move from applying either vertical
    * speed.
    */
   public byte fallSpeed;
   /**
    * Armed skill slots; runTriggers fires a slot only when it is armed or the call is forced.
    */
   boolean[] triggered = new boolean[6];
   /**
    * Calls counted per slot for periodic trigger-0 skills.
    */
   byte[] triggerCounts = new byte[6];
   /**
    * Class from the last vertical tile probe; stays 0 when the type's edgeMode is 0.
    */
   public byte tileCode = 0;
   /**
    * Class from the last horizontal tile probe.
    */
   public byte collisionCode = 0;
   static int nextId = 0;
   public byte layer;
   // fixed-point coordinates with 4 fractional bits
   public int[] position = new int[2];
   public byte angle = 0;
   public byte facing = 0;
   public short speed;
   byte frameSet;
   Motion motion;
   static byte reserved;
   /**
    * Parent followed when the type's behavior is 1; linkOffset holds the parent's position at the
    * last sync and targetId its id at link time.
    */
   Actor linked;
   int[] linkOffset = new int[2];
   int targetId;
   /**
    * Position before the latest move, shared by all actors and read by checkCollision right after
    * move.
    */
   static int[] lastPosition = new int[2];
   /**
    * Scratch values shared across all actors and methods; they hold meaning only until the next
    * method that assigns them.
    */
   static int tileResult;
   static int moveResult;
   static int deltaX;
   static int deltaY;

   public Actor() {
      this.state = 0;
      this.motion = new Motion();
      this.motion.reset();
   }

   /**
    * Readies the actor for reuse, taking x and y as whole pixels that are shifted into fixed point
    * below. With a parent, the spawn point is moved by the parent's hotspot. For behavior-1 types
    * the parent and its current position are also recorded, so the first updateLinked makes the
    * position relative to it. Animation restarts at index 0, and all six slots are disarmed with
    * their counts cleared.
    */
   public void initialize(byte newType, byte newLayer, int x, int y, byte newAngle, byte newSpeed, Actor parent) {
      this.motion.reset();
      this.state = 1;
      this.type = newType;
      this.id = nextId++;
      this.layer = newLayer;
      this.angle = newAngle;
      this.speed = newSpeed;
      this.hitPoints = Game.sprites.types[newType].hitPoints;
      if (parent != null) {
         x -= Game.sprites.frameSets[parent.frameSet].hotspot[0];
         y -= Game.sprites.frameSets[parent.frameSet].hotspot[1];
         if (Game.sprites.types[newType].behavior == 1) {
            this.linked = parent;
            this.targetId = this.linked.id;
            this.linkOffset[0] = this.linked.position[0];
            this.linkOffset[1] = this.linked.position[1];
         } else {
            this.linked = null;
         }
      }

      this.position[0] = x << 4;
      this.position[1] = y << 4;
      this.animIndex = 0;
      this.frameSet = Game.sprites.types[this.type].frameSetId;
      this.frame = Game.sprites.frameSets[this.frameSet].minFrame[0];
      // One extra tick because advanceAnimation decrements before testing: with ticks 3 the first
      // frame lasts 4 calls, later frames 3.
      this.frameTicks = (byte)(Game.sprites.frameSets[this.frameSet].ticks[0] + 1);
      this.frameStep = 1;
      this.triggered[0] = false;
      this.triggered[1] = false;
      this.triggered[2] = false;
      this.triggered[3] = false;
      this.triggered[4] = false;
      this.triggered[5] = false;
      this.triggerCounts[0] = 0;
      this.triggerCounts[1] = 0;
      this.triggerCounts[2] = 0;
      this.triggerCounts[3] = 0;
      this.triggerCounts[4] = 0;
      this.triggerCounts[5] = 0;
      this.riseSpeed = 0;
      this.fallSpeed = 0;
   }

   /**
    * Adds the velocity entries for angle scaled by speed/16; e.g. a table value 16 with speed 32
    * adds 32 units, two pixels.
    */
   public void move() {
      lastPosition[0] = this.position[0];
      lastPosition[1] = this.position[1];
      // angles wrap into 0..127
      if(angle<0){
    	  angle+=128;
      }
      if(facing<0){
    	  facing+=128;
      }
      if(angle>127){
    	  angle-=128;
      }
      if(facing>127){
    	  facing-=128;
      }
      this.position[0] += Game.physics.velocity[angle << 1] * this.speed / 16;
      this.position[1] += Game.physics.velocity[(angle << 1) + 1] * this.speed / 16;
      // Falling takes precedence over rising.
      if (this.fallSpeed >= 0) {
         if (this.fallSpeed != 0) {
            this.position[1] += this.fallSpeed;
         } else if (this.riseSpeed != 0) {
            this.position[1] -= this.riseSpeed;
         }
      }

   }

   /**
    * Probes the map from the old position, stepping one axis at a time, so each axis is blocked
    * independently. edgeMode 0 skips every check; 1 restores the blocked coordinate, 3 restores it
    * and reflects the angle, and 2 halts the actor. Classes 0, 3 and 4 count as passable. Types
    * with flag 2 probe at head height, twice the hotspot y above the position, and horizontally
    * also near the feet.
    */
   public void checkCollision() {
      this.tileCode = 0;
      this.collisionCode = 0;
      moveResult = Game.sprites.types[this.type].edgeMode;
      if (moveResult != 0) {
         deltaX = Game.physics.velocity[this.angle << 1] * this.speed / 16;
         deltaY = Game.physics.velocity[(this.angle << 1) + 1] * this.speed / 16;
         // Types without flag 2 probe at the old x and the new y.
         if ((Game.sprites.types[this.type].flags & 2) != 2) {
            tileResult = Game.tileMap.classifyTile(lastPosition[0] >> 4, lastPosition[1] + deltaY >> 4);
            if (tileResult != 0 && tileResult != 4 && tileResult != 3) {
               if (moveResult == 1) {
                  this.position[1] = lastPosition[1];
               } else if (moveResult == 3) {
                  this.position[1] = lastPosition[1];
                  // Reflects to 192 minus angle; e.g. angle 10 gives 182, stored as byte -74,
                  // which move wraps to 54.
                  this.angle = (byte)(96 + (96 - this.angle));
               } else if (moveResult == 2) {
                  this.halt();
               }
            }

            this.tileCode = (byte)tileResult;
         } else {
            // A head hit puts the actor one pixel below its old position and turns any rise into a
            // fall of speed 1; modes 1 and 3 add nothing more here.
            tileResult = Game.tileMap.classifyTile(lastPosition[0] >> 4, (lastPosition[1] + deltaY >> 4) - (Game.sprites.frameSets[this.frameSet].hotspot[1] << 1));
            if (tileResult != 0 && tileResult != 3 && tileResult != 4) {
               lastPosition[1] += 16;
               this.position[1] = lastPosition[1];
               if (this.riseSpeed != 0) {
                  this.riseSpeed = 0;
               }

               if (this.fallSpeed == 0) {
                  this.fallSpeed = 1;
               }

               if (moveResult == 2) {
                  this.halt();
               }
            }

            this.tileCode = (byte)tileResult;
         }

         if ((Game.sprites.types[this.type].flags & 2) != 2) {
            tileResult = Game.tileMap.classifyTile(lastPosition[0] + deltaX >> 4, lastPosition[1] >> 4);
            if (tileResult != 0 && tileResult != 4 && tileResult != 3) {
               if (moveResult == 1) {
                  this.position[0] = lastPosition[0];
               } else if (moveResult == 3) {
                  this.position[0] = lastPosition[0];
                  // Reflects to 128 minus angle; e.g. 10 becomes 118.
                  this.angle = (byte)(64 + (64 - this.angle));
               } else if (moveResult == 2) {
                  this.halt();
               }
            }

            this.collisionCode = (byte)tileResult;
         } else {
            // Probe two pixels above the feet, where class 2 (the band just under a slope surface)
            // also passes, so the actor can climb slopes.
            tileResult = Game.tileMap.classifyTile(lastPosition[0] + deltaX >> 4, (lastPosition[1] >> 4) - 2);
            if (tileResult != 0 && tileResult != 2 && tileResult != 3 && tileResult != 4) {
               if (moveResult == 1) {
                  this.position[0] = lastPosition[0];
               } else if (moveResult == 3) {
                  this.position[0] = lastPosition[0];
                  this.angle = (byte)(64 + (64 - this.angle));
               } else if (moveResult == 2) {
                  this.halt();
               }
            } else {
               // Feet are clear, so the same step is checked at head height.
               tileResult = Game.tileMap.classifyTile(lastPosition[0] + deltaX >> 4, (lastPosition[1] >> 4) - (Game.sprites.frameSets[this.frameSet].hotspot[1] << 1));
               if (tileResult != 0 && tileResult != 3 && tileResult != 4) {
                  if (moveResult == 1) {
                     this.position[0] = lastPosition[0];
                  } else if (moveResult == 3) {
                     this.position[0] = lastPosition[0];
                     this.angle = (byte)(64 + (64 - this.angle));
                  } else if (moveResult == 2) {
                     this.halt();
                  }
               }
            }

            this.collisionCode = (byte)tileResult;
         }
      }

   }

   /**
    * Runs first in update. For behavior 1, the parent must still carry the linked id and not be
    * inactive. If so, the actor copies the parent's suspension or subtracts the parent's last
    * synced position; otherwise it deactivates. Behavior 2 shifts by Game.scrollDeltaX and
    * scrollDeltaY every call, even while suspended.
    */
   public void updateLinked() {
      if (Game.sprites.types[this.type].behavior == 0) {
         return;
      }

      if (Game.sprites.types[this.type].behavior == 1 && this.linked != null) {
         if (this.linked.id == this.targetId && this.linked.state != 0) {
            if (this.linked.state == 2) {
               this.state = 2;
            } else {
               this.state = 1;
               this.position[0] = this.position[0] - this.linkOffset[0];
               this.position[1] = this.position[1] - this.linkOffset[1];
            }
         } else {
            this.state = 0;
         }
      }

      if (Game.sprites.types[this.type].behavior == 2) {
         this.position[0] += Game.scrollDeltaX;
         this.position[1] += Game.scrollDeltaY;
      }

   }

   /**
    * Runs last in an active update: stores the parent's current position and adds it back,
    * carrying this tick's relative movement along. E.g. parent moved from 100 to 116 units with
    * the child 20 relative: the child ends at 136.
    */
   public void syncLinked() {
      if (Game.sprites.types[this.type].behavior == 1 && this.linked != null) {
         if (this.linked.id == this.targetId && this.linked.state != 0) {
            this.linkOffset[0] = this.linked.position[0];
            this.linkOffset[1] = this.linked.position[1];
            this.position[0] += this.linkOffset[0];
            this.position[1] += this.linkOffset[1];
         } else {
            this.state = 0;
         }
      }

   }

   /**
    * Starts the given animation index at its first frame going forward, with the same extra tick
    * as initialize.
    */
   public void setFrame(byte index) {
      this.animIndex = index;
      this.frameTicks = (byte)(Game.sprites.frameSets[this.frameSet].ticks[index] + 1);
      this.frame = Game.sprites.frameSets[this.frameSet].minFrame[index];
      this.frameStep = 1;
   }

   /**
    * animMode 0 holds the frame. When the countdown runs out the frame moves by frameStep. Past
    * maxFrame, mode 1 loops to minFrame, and mode 2 reverses from maxFrame, so the end frame shows
    * for two periods. Mode 3 deactivates the actor, and mode 4 stays on the last frame. Dropping
    * below minFrame restarts forward from minFrame.
    */
   public void advanceAnimation() {
      if (Game.sprites.frameSets[this.frameSet].animMode[this.animIndex] == 0) {
         return;
      }

      --this.frameTicks;
      if (this.frameTicks <= 0) {
         this.frameTicks = Game.sprites.frameSets[this.frameSet].ticks[this.animIndex];
         this.frame = (byte)(this.frame + this.frameStep);
         if (this.frame > Game.sprites.frameSets[this.frameSet].maxFrame[this.animIndex]) {
            if (Game.sprites.frameSets[this.frameSet].animMode[this.animIndex] == 4) {
               --this.frame;
            } else if (Game.sprites.frameSets[this.frameSet].animMode[this.animIndex] == 3) {
               this.state = 0;
            } else if (Game.sprites.frameSets[this.frameSet].animMode[this.animIndex] == 1) {
               this.frame = Game.sprites.frameSets[this.frameSet].minFrame[this.animIndex];
            } else if (Game.sprites.frameSets[this.frameSet].animMode[this.animIndex] == 2) {
               this.frame = Game.sprites.frameSets[this.frameSet].maxFrame[this.animIndex];
               this.frameStep = -1;
            }
         } else if (this.frame < Game.sprites.frameSets[this.frameSet].minFrame[this.animIndex]) {
            this.frame = Game.sprites.frameSets[this.frameSet].minFrame[this.animIndex];
            this.frameStep = 1;
         }
      }

   }

   /**
    * Fires every trigger-2 skill in any slot, armed or not, then deactivates.
    */
   public void halt() {
      this.runTriggers(2, true);
      this.state = 0;
   }

   /**
    * Spawns the projectile at this actor's pixel position plus spawnOffset, passing this as parent
    * so initialize subtracts the hotspot. The direction is offset plus angle, offset plus facing
    * for kind 4, or angleBetween for kind 2. The byte cast can turn sums above 127 negative; e.g.
    * 20 plus 120 gives -116, which move wraps to 12.
    */
   public void castSkill(Skill skill) {
      deltaX = this.position[0] >> 4;
      deltaY = this.position[1] >> 4;
      moveResult = skill.offset + this.angle;
      if (skill.kind == 4) {
         moveResult = skill.offset + this.facing;
      } else if (skill.kind == 2) {
         // aim at the first player
         moveResult = Game.physics.angleBetween(Game.objects.actors[0].position[0], Game.objects.actors[0].position[1], this.position[0], this.position[1]);
      }

      Game.objects.spawn(skill.projectileType, skill.projectileLayer, (short)(deltaX + skill.spawnOffset[0]), (short)(deltaY + skill.spawnOffset[1]), (byte)moveResult, skill.projectileSpeed,this);
   }

   /**
    * Casts the slot's skill at once, ignoring its trigger and arming; a null skill entry does
    * nothing.
    */
   public void activate(int slot) {
      if (Game.sprites.skills[Game.sprites.types[this.type].triggerIds[slot]] != null) {
         this.castSkill(Game.sprites.skills[Game.sprites.types[this.type].triggerIds[slot]]);
      }

   }

   /**
    * Scans all six slots for skills whose trigger matches. Unforced trigger 0 is periodic: the
    * count rises each call and the skill fires once it exceeds interval, so interval 3 fires on
    * every fourth call. Other triggers and forced calls fire immediately.
    */
   public void runTriggers(int trigger, boolean force) {
      for(int slot = 0; slot < 6; ++slot) {
         if ((this.triggered[slot] || force) && Game.sprites.skills[Game.sprites.types[this.type].triggerIds[slot]] != null && Game.sprites.skills[Game.sprites.types[this.type].triggerIds[slot]].trigger == trigger) {
            if (trigger == 0 && !force) {
               ++this.triggerCounts[slot];
               if (this.triggerCounts[slot] > Game.sprites.skills[Game.sprites.types[this.type].triggerIds[slot]].interval) {
                  this.triggerCounts[slot] = 0;
                  this.castSkill(Game.sprites.skills[Game.sprites.types[this.type].triggerIds[slot]]);
               }
            } else {
               this.castSkill(Game.sprites.skills[Game.sprites.types[this.type].triggerIds[slot]]);
            }
         }
      }

   }

   /**
    * If the point two pixels below is neither empty nor class 4, the actor lands: y drops its
    * fraction and moves by the surface distance. E.g. flat shape 1 at local y 5 moves up 6 pixels,
    * to just above the tile. Otherwise fallSpeed grows by Game.gravity and, once 64 or more, is
    * set to Game.maxFall.
    */
   public void snapToGround() {
      deltaX = this.position[0] >> 4;
      deltaY = this.position[1] >> 4;
      tileResult = Game.tileMap.classifyTile(deltaX, deltaY + 2);
      if (tileResult != 0 && tileResult != 4) {
         tileResult = Game.tileMap.classifyTile(deltaX, deltaY);
         // Shape 0 is passed, which gives distance 0 when the local coordinates are not negative,
         // so only the fraction is dropped.
         if (tileResult == 4) {
            this.fallSpeed = 0;
            this.position[1] -= this.position[1] & 15;
            this.position[1] += Game.tileMap.tileEdgeDistance(deltaX, deltaY, 0) << 4;
         } else {
            this.fallSpeed = 0;
            tileResult = Game.tileMap.getShapeAt(deltaX, deltaY);
            this.position[1] -= this.position[1] & 15;
            this.position[1] += Game.tileMap.tileEdgeDistance(deltaX, deltaY, tileResult) << 4;
         }
      } else {
         if (this.fallSpeed >= 0) {
            this.fallSpeed = (byte)(this.fallSpeed + Game.gravity);
         }

         if (this.fallSpeed >= 64) {
            this.fallSpeed = (byte)Game.maxFall;
         }
      }

   }

   /**
    * Gravity types that are not rising snap or fall. A rising actor cancels any fall and loses
    * Game.gravity per call; e.g. riseSpeed 10 with gravity 3 goes 7, 4, 1, then clamps to 0 and
    * starts falling at 1.
    */
   public void updateFall() {
      if ((Game.sprites.types[this.type].flags & 2) == 2 && this.riseSpeed == 0) {
         this.snapToGround();
      } else if (this.riseSpeed != 0) {
         if (this.fallSpeed > 0) {
            this.fallSpeed = 0;
         }

         this.riseSpeed -= Game.gravity;
         if (this.riseSpeed <= 0) {
            this.riseSpeed = 0;
            this.fallSpeed = 1;
         }
      }

   }

   /**
    * For each axis, mode 1 deactivates an actor that leaves the view, and mode 2 suspends it and
    * resumes it once back. A horizontal miss returns before the vertical test, and inactive actors
    * are never revived.
    */
   public void checkTransitions() {
      if (this.state == 0) {
         return;
      }
      if (!Game.tileMap.isInView(0, this)) {
         if (Game.sprites.types[this.type].outOfViewX == 1) {
            this.state = 0;
         } else if (Game.sprites.types[this.type].outOfViewX == 2) {
            this.state = 2;
         }
         return;
      }
      if (Game.sprites.types[this.type].outOfViewX == 2) {
         this.state = 1;
      }
      if (!Game.tileMap.isInView(1, this)) {
         if (Game.sprites.types[this.type].outOfViewY == 1) {
            this.state = 0;
         } else if (Game.sprites.types[this.type].outOfViewY == 2) {
            this.state = 2;
         }
         return;
      }
      if (Game.sprites.types[this.type].outOfViewY == 2) {
         this.state = 1;
      }
   }

   /**
    * Order matters: updateLinked must come first to make coordinates parent-relative, and
    * checkCollision must follow move, which saves lastPosition. syncLinked then restores absolute
    * coordinates.
    */
   public void update() {
      this.updateLinked();
      if (this.state == 1) {
         this.advanceAnimation();
         this.move();
         this.runTriggers(0, false);
         this.checkCollision();
         this.updateFall();
         this.syncLinked();
      }

      this.checkTransitions();
   }

   /**
    * paintObject runs for every drawn actor; types with flag 1 skip the sprite, which otherwise is
    * centred at the pixel position minus hotspot plus Game.offsetX/offsetY.
    */
   public void draw(Graphics g) {
      Game.midlet.paintObject(this, g);
      if ((Game.sprites.types[this.type].flags & 1) == 0) {
         g.drawImage(Game.frames.frameImages[this.frameSet].images[this.frame], (this.position[0] >> 4) - Game.sprites.frameSets[this.frameSet].hotspot[0] + Game.offsetX, (this.position[1] >> 4) - Game.sprites.frameSets[this.frameSet].hotspot[1] + Game.offsetY, Graphics.HCENTER | Graphics.VCENTER);
      }

   }

   /**
    * Resolves overlap from pixel edges in platform: top, bottom, left and right for this actor,
    * and other-prefixed edges for the other. Flag-8 types shift by the full vertical overlap and
    * step one pixel sideways when the edge overlap is under 8 pixels, or when tops are equal; they
    * then drop fractions. Other types move only when the overlap is at most 4 pixels (64 units),
    * trying vertical before horizontal.
    */
   public void separate(Platform platform, boolean fromTop, Actor other) {
      if ((platform.types[this.type].flags & 8) == 8) {
         if (fromTop) {
            if (platform.top < platform.otherTop) {
               this.position[1] = this.position[1] - (platform.bottom - platform.otherTop << 4);
               if (platform.left < platform.otherLeft && platform.right - platform.otherLeft < 8) {
                  this.position[0] -= 16;
               }

               if (platform.left > platform.otherLeft && platform.otherRight - platform.left < 8) {
                  this.position[0] += 16;
               }

               if (this.fallSpeed > 0) {
                  this.fallSpeed = 0;
               }
            } else if (platform.top == platform.otherTop) {
               if (platform.left <= platform.otherLeft) {
                  this.position[0] -= 16;
               } else {
                  this.position[0] += 16;
               }
            }
         } else if (platform.otherTop < platform.top) {
            this.position[1] = this.position[1] - (platform.otherBottom - platform.top << 4);
            if (platform.left < platform.otherLeft && platform.right - platform.otherLeft < 8) {
               this.position[0] += 16;
            }

            if (platform.left > platform.otherLeft && platform.otherRight - platform.left < 8) {
               this.position[0] -= 16;
            }

            if (this.fallSpeed > 0) {
               this.fallSpeed = 0;
            }
         } else if (platform.top == platform.otherTop) {
            if (platform.otherLeft <= platform.left) {
               this.position[0] -= 16;
            } else {
               this.position[0] += 16;
            }
         }

         // drop the fractional part
         this.position[0] -= this.position[0] & 15;
         this.position[1] -= this.position[1] & 15;
      } else {
         if (platform.top < platform.otherTop) {
            // E.g. bottom 40 and otherTop 37: overlap 3, deltaY -48, in range, so the actor rises
            // 2 pixels and stops falling.
            deltaY = -(platform.bottom - platform.otherTop) << 4;
            if (deltaY >= -64 && deltaY <= 64) {
               this.position[1] = this.position[1] - (platform.bottom - platform.otherTop - 1 << 4);
               if (this.fallSpeed > 0) {
                  this.fallSpeed = 0;
               }

               return;
            }
         } else {
            // Moving down ends any rise and starts a fall of speed 1.
            deltaY = platform.otherBottom - platform.top << 4;
            if (deltaY >= -64 && deltaY <= 64) {
               this.position[1] = this.position[1] + (platform.otherBottom - platform.top << 4);
               if (this.riseSpeed != 0) {
                  this.riseSpeed = 0;
                  if (this.fallSpeed == 0) {
                     this.fallSpeed = 1;
                  }
               }

               return;
            }
         }

         if (platform.left < platform.otherLeft) {
            deltaX = -(platform.right - platform.otherLeft) << 4;
            if (deltaX >= -64 && deltaX <= 64) {
               this.position[0] = this.position[0] - (platform.right - platform.otherLeft << 4);
            }
         } else {
            deltaX = platform.otherRight - platform.left << 4;
            if (deltaX >= -64 && deltaX <= 64) {
               this.position[0] = this.position[0] + (platform.otherRight - platform.left << 4);
            }
         }
      }

   }

   /**
    * For gravity types, moves this actor's pixel y onto other's when it is at most 8 pixels below,
    * keeping the fraction and ending any fall. Any position above passes too; e.g. 100 against 95
    * moves up 5, 90 against 95 moves down 5.
    */
   public void alignWith(Actor other) {
      if ((Game.sprites.types[this.type].flags & 2) != 2) {
         return;
      }

      deltaY = (this.position[1] >> 4) - (other.position[1] >> 4);
      if (deltaY > 8) {
         return;
      }

      this.position[1] -= deltaY << 4;
      if (this.fallSpeed >= 0) {
         this.fallSpeed = 0;
      }

   }
}
