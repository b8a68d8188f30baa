/*
 * MIDlet entry point: it builds the one canvas at construction and shows it each time startApp
 * runs, including after a pause.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class torch extends MIDlet
{    
    HelloCanvas helloCanvas;
   
    public torch() 
    {        
        helloCanvas = new HelloCanvas(this);             
    }
    
    public void startApp()
    {        
        Display.getDisplay(this).setCurrent(helloCanvas);
    }
    
    public void pauseApp() 
    {
    }
    
    public void destroyApp(boolean unconditional)
    {
    } 
}
