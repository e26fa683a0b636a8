package app.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * States: 6 splash countdown, 1 splash with sound menu, 4 press-fire title, 0 main menu, 2 and 5
 * sound menus, 3 the remaining menu.
 */
public class TitleScreen {

	Image titleImage;
	Image splashImage;
	int index;
	int state;
	int count;

	public TitleScreen() {
		state = 6;
		count = 0;
		try {
			titleImage = Image.createImage("/pres/title.png");
		} catch (Exception e) { titleImage = null; }
		try {
			splashImage = Image.createImage("/pres/splash.png");
		} catch (Exception e) { splashImage = null; state=1; }
	}

	/**
	 * Reloads the title image because starting a game releases it.
	 */
	public void reset() {
		Input.reset();
		state = 4;
		try {
			titleImage = Image.createImage("/pres/title.png");
		} catch (Exception e) { titleImage = null; }
	}

	public void paint(Graphics gfx) {

		if ( state == 6 || state == 1 )
		{
			gfx.setColor(Game.backgroundColor);
			gfx.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
			if ( splashImage != null )
				gfx.drawImage(splashImage, Game.screenWidth>>1, Game.screenHeight>>1, Graphics.HCENTER|Graphics.VCENTER);
			else
			{
				gfx.setColor(Game.textColor);
				gfx.drawString("Bluefin Studio", Game.screenWidth>>1, 2, Graphics.TOP|Graphics.HCENTER);
			}
		}
		else
		{
			gfx.setColor(0x000000);
			gfx.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
			if ( titleImage != null )
				gfx.drawImage(titleImage, 0, 0, Graphics.TOP|Graphics.LEFT);
			else
			{
				gfx.setColor(Game.backgroundColor);
				gfx.drawString("Shadow Sword", Game.screenWidth>>1, 2, Graphics.TOP|Graphics.HCENTER);
			}
		}

		if ( state==0 )
			Input.drawMenu(gfx, 0);
		else
			if ( state==2 )
				Input.drawMenu(gfx, 2);
			else
				if ( state==5 )
					Input.drawMenu(gfx, 5);
				else
					if ( state==3 )
						Input.drawMenu(gfx, 3);
					else
						if ( state==5 || state==1 )
							Input.drawMenu(gfx, 5);
						else
							if ( state==4 && count>25 )
								Input.drawMenu(gfx, 1);
	}

	/**
	 * Returns true only when the first main-menu entry is picked.
	 */
	public boolean update() {

		if ( state == 0 )
		{
			if ((index = Input.poll(0)) != -1 )
			{
				if ( index == 0 )
				{
					titleImage = null;
					System.gc();
					return true;
				}
				if ( index == 1 )
					state = 2;
				if ( index == 2 )
					state = 3;
				if ( index == 3 )
					Game.quit = true;
			}
		}
		else
			if ( state == 2 )
			{
				if ((index = Input.poll(2)) != -1 )
				{
					if ( index == 0 )
						state = 5;
					if ( index == 1 )
						state = 0;
				}
			}
			else
				if ( state == 5 )
				{
					if ((index = Input.poll(5)) != -1 )
					{
						// Entry 2 keeps the current sound setting and skips the screen refresh.
						if ( index == 0 )
							Game.soundSetting = 0;
						if ( index == 1 )
							Game.soundSetting = 1;
						if ( index != 2 )
							Game.screen.update();
						state = 0;
					}
				}
				else
					if ( state == 3 )
					{
						if ((index = Input.poll(3)) != -1 )
							state = 0;
					}
					else
						if ( state == 6 )
						{
							count++;
							// count is not cleared when the splash ends; the wrap at 50 in state 4
							// brings it back into range.
							if ( count == Game.splashFrames*3l )
								state = 1;
						}
						else
							if ( state == 1 )
							{
								if ((index = Input.poll(5)) != -1 )
								{
									if ( index == 0 )
										Game.soundSetting = 0;
									if ( index == 1 )
										Game.soundSetting = 1;
									if ( index != 2 )
										Game.screen.update();
									splashImage = null;
									state=4;
								}
							}
							else
								if ( state==4 )
								{
									if ( Game.firePressed )
										Game.introDone = true;
									// introDone persists, so after reset() the title goes straight
									// to the menu.
									if ( Game.introDone )
										state=0;

									count++;
									if ( count>=50 )
										count = 0;
								}

		return false;
	}
}
