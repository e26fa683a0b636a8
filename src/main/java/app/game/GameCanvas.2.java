package app.game;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class GameCanvas extends Canvas implements Runnable, CommandListener, PlayerListener {

    public MIDlet midlet;
    private Hashtable handlers = new Hashtable();
	private static boolean startInstanceAlreadyRunning;
	
    private void tick() {
	}

    public GameCanvas( MIDlet midlet, Hashtable handlers ) {    
        this.midlet=midlet;
    }
    
    public void showAtStart() {
        if ( startInstanceAlreadyRunning ) return;
		startInstanceAlreadyRunning = true;
		((GameMidlet)midlet).onStart();
        ((GameMidlet)midlet).onReady();
    }
    
    public void showAtEnd() {
		midlet.notifyDestroyed();
    }
    
}
