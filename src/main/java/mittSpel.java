/*
 * Game rules for a side-view shooter, plugged into `GameMidlet` callbacks. `mode` records the last
 * horizontal facing, and it chooses both the animation frame set and the side where shots spawn.
 * `counter` counts idle callbacks since the last shot. `lives` drops on each pair collision and is
 * drawn as a bar.
 */
import app.game.Actor;
import app.game.GameMidlet;

import javax.microedition.lcdui.Graphics;

public class mittSpel extends GameMidlet {

	int mode;
	int counter;
	byte lives;
	
	/**
	 * Maps result -1 to state 0 with lives refilled, results 0, 1 and 2 to states 1, 2 and 3, and
	 * any other result to -1. Flags, mode and counter are cleared each time.
	 */
	public int getNextState() {
		clearFlags();
		mode = 0;
		counter = 0;
		if ( getResult() == -1 )
		{
			lives = 4;
			return 0;
		}
		else
			if ( getResult() == 0 )
				return 1;
		if ( getResult() == 1 )
			return 2;
		if ( getResult() == 2 )
			return 3;
		return -1;
	}

	public void drawObject(Graphics gfx, Actor o) {
		// Four lives give a 16-pixel bar inside the 18-pixel backdrop.
		o.hitPoints = lives;
		gfx.setColor(0xA00000);
		gfx.fillRect(1, 1, 18, 7);
		gfx.setColor(0xFF0000);
		gfx.fillRect(2, 2, o.hitPoints<<2, 5);
	}

	public void onObjectIdle(Actor o) {
	}
	
	public void onObjectPairCollide(Actor o1, Actor o2) {
		lives--;
		o1.speed = -16;
		// The byte angle wraps, so an `o2.angle` of 100 gives -92.
		o1.angle = (byte)(o2.angle+64);
	}

	public void onObjectDestroyed(Actor a) {
		setExitTimer(50);
	}

	/**
	 * Result -1 opens menu 10, and every other result opens menu 9.
	 */
	public void onExit() {
		if (getResult() != -1)
			openMenu(9);
		else
			openMenu(10);
	}

	public void onTouch(int event, int data) {
		if ( event == 4 && data == 1 )
			setExitTimer(25);
	}

	public void onEnter() {
		setExitTimer(50);
	}

	public boolean canHandleKey(int keys) {
		// Accepts a key only once after flag 2 is set, clearing the flag and the items.
		if ( isFlag(2) ) {
			clearFlag(2);
			clearItems();
			return true;
		}
		return false;
	}

	public void onObjectInteract(Actor who, Actor with) {
	}

	public void onNoDirectionKey(Actor a) {
		counter++;
		// After more than two idle calls with no vertical motion, shows the standing frame for the
		// current facing, frame 4 or 5.
		if ( counter>2 && a.fallSpeed==0 && a.riseSpeed==0 )
			if ( mode == 0 && a.animIndex!=4 )
				a.setFrame((byte)4);
			else
				if ( mode == 1 && a.animIndex!=5 )
					a.setFrame((byte)5);
	}
	
	public void onDirectionKey(Actor a, int direction) {

		if ( direction==1 )
			mode = 0;
		if ( direction==0 )
			mode = 1;
		if ( a.fallSpeed != 0 || a.riseSpeed != 0 )
		{
			if ( direction==1 && a.animIndex!=2 )
				a.setFrame((byte)2);
			else
				if ( direction==0 && a.animIndex!=3 )
					a.setFrame((byte)3);
			if ( direction == 2 || direction == 3 )
				if ( a.animIndex == 0 || a.animIndex == 4 )
					a.setFrame((byte)2);
				else
					if ( a.animIndex == 1 || a.animIndex == 5 )
						a.setFrame((byte)3);
		}
		else
		{
			if ( direction==1 && a.animIndex!=0 )
				a.setFrame((byte)0);
			else
				if ( direction==0 && a.animIndex!=1 )
					a.setFrame((byte)1);
		}
	}

	public void onFireKey(Actor a) {
		counter=0;
		// Shots spawn 8 pixels ahead for `mode` 0, or 7 pixels behind for `mode` 1.
		if ( mode == 0 )
			spawnObject(1, 2, (a.position[0]>>4)+8, a.position[1]>>4, 32, 64);
		else
			spawnObject(1, 3, (a.position[0]>>4)-7, a.position[1]>>4, 32, 64);
	}
	
	public void paintObject(Actor a, Graphics gfx) {
		if ( a.type == 30 )
		{
			gfx.setColor(0x000000);
			gfx.fillRect(2, 12, 25, 5);
			gfx.setColor(0xFFFF00);
			// The yellow bar is half the hit points wide, so 50 hit points fill the 25-pixel
			// frame.
			gfx.fillRect(2, 13, a.hitPoints>>1, 3);
		}
	}

	public void onStart() {
		super.onStart();
		mode = 0;
		counter = 0;
		lives = 4;
	}
	
}
