package app.game;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class VSERV_BCI_CLASS_000 {

    public MIDlet midlet;
    private Hashtable handlers = new Hashtable();
	private static boolean startInstanceAlreadyRunning;
	
    private void tick() {
	}

    public VSERV_BCI_CLASS_000( MIDlet midlet, Hashtable handlers ) {    
        this.midlet=midlet;
    }
    
    public void showAtStart() {
        // started again after pauseApp: the MIDlet resumes
        if ( startInstanceAlreadyRunning ) { ((GameMidlet)midlet).onReady(); return; }
		startInstanceAlreadyRunning = true;
		((GameMidlet)midlet).onStart();
        ((GameMidlet)midlet).onReady();
    }
    
    public void showAtEnd() {
		midlet.notifyDestroyed();
    }
    
}
