// Stand-in for the ad SDK's launcher (an ad service, not rebuilt): it shows no ad; at the start it hands on
// to the MIDlet's own set-up and start (again to its start after pauseApp), at the end to notifyDestroyed.
package app.game;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class VSERV_BCI_CLASS_000 {

    public MIDlet midlet;
    private Hashtable handlers = new Hashtable();
	/**
	 * Static, so it outlives the instance: any later showAtStart only resumes.
	 */
	private static boolean startInstanceAlreadyRunning;
	
    private void tick() {
	}

    public VSERV_BCI_CLASS_000( MIDlet midlet, Hashtable handlers ) {    
        this.midlet=midlet;
    }
    
    public void showAtStart() {
        // started again after pauseApp: the MIDlet resumes
        if ( startInstanceAlreadyRunning ) { ((GameMidlet)midlet).onReady(); return; }
		// Set before onStart, so set-up runs once per run of the program.
		startInstanceAlreadyRunning = true;
		((GameMidlet)midlet).onStart();
        ((GameMidlet)midlet).onReady();
    }
    
    public void showAtEnd() {
		// Ends the MIDlet at once, with nothing shown.
		midlet.notifyDestroyed();
    }
    
}
