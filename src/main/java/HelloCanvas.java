/*
 * Full-screen torch canvas: it fills the display with a chosen colour, draws a small brightness
 * gauge, and maps game keys to DeviceControl light calls for brightness, on/off and flash. The
 * Help command sets a flag so the next paint shows a centred image once, and Exit asks the owning
 * MIDlet to end.
 */
import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HelloCanvas extends Canvas implements CommandListener  
{    
    /**
     * Loaded in the constructor and left null if loading fails, in which case the help screen is
     * plain white.
     */
    static Image image = null;    
    
    /**
     * Brightness level, kept between 10 and 100 in steps of 10; it is kept while the light is off
     * so FIRE can restore it.
     */
    int lum = 100; 
    String lum2 = "";
    /**
     * 1 while the light is on; LEFT and RIGHT do nothing while it is 0.
     */
    int OnOff = 1;
    int i = 0;
    /**
     * Set to 1 by Help and cleared by paint after one frame.
     */
    int About = 0;
    
    /**
     * Read once in the constructor; a later size change is not picked up.
     */
    int nScreenWidth, nScreenHeight;
    
    /**
     * Current background colour, stepped by DOWN through four combinations.
     */
    int R = 255;
    int G = 255;
    int B = 255;
           
    Command cmdEnd;       
    Command cmdAbout;
    torch torch; 

    public HelloCanvas(torch midlet) {    
        torch = midlet;
        
        cmdAbout = new Command("Help", Command.SCREEN , 1);
        cmdEnd = new Command("Exit", Command.EXIT , 2);        
        addCommand(cmdEnd);
        addCommand(cmdAbout);
        setCommandListener(this);
        
        nScreenWidth  = getWidth();
        nScreenHeight = getHeight();
        
        /* Loading image in the file "/about.png" */
        try{
        image = Image.createImage("/about.png");
        } catch (Exception e) { image = null; }
    }    
    
    public void paint(Graphics g) 
    { 
        if (About == 0)
        {
            g.setColor(R, G, B);
            g.fillRect( 0,  0, nScreenWidth, nScreenHeight);

            g.setColor(0x000000); /* Black */
            
            // Example: lum 70 gives seven bars at x 7 down to 1, each from y 13 up to 12 - x, so
            // the bar at x 7 reaches y 5 and the gauge grows with brightness.
            i = lum / 10;
            
            while (i > 0) 
            {
                g.drawLine( i , 13, i , 12 - i);
                --i;
            }
        }
        else 
        {
            g.setColor(0xFFFFFF);   /* white */ 
            g.fillRect( 0,  0, nScreenWidth, nScreenHeight);
            
            if(image != null) 
            { 
                g.drawImage(image, nScreenWidth / 2, nScreenHeight / 2, 
                        Graphics.VCENTER | Graphics.HCENTER);
            }
            // Clearing here makes the help screen last only until the next repaint.
            About = 0;
        }
    }    
    
    protected void keyPressed(int keyCode) 
    {
        // Keys are matched by game action, so the device's own arrow and fire keys drive the
        // torch.
        switch (getGameAction(keyCode)) 
        {
            case UP:           
                    DeviceControl.flashLights(50);            
                break;
            case LEFT:
                    // The lower bound keeps this key from dimming below 10.
                    if(lum > 10 && OnOff ==1)  {        
                        lum -= 10; 
                        DeviceControl.setLights(0, lum);
                    }
                break;
            case RIGHT:
                    if(lum < 100 && OnOff == 1)  {        
                        lum += 10; 
                        DeviceControl.setLights(0, lum);
                    }
                break;
            case DOWN:
                    /* Cycle background: white -> yellow -> green -> cyan -> white */
                    if(R == 255 && G == 255 && B == 255) {    
                        R = 255; G = 255; B = 0;
                    } 
                    else if(R == 255 && G == 255 && B == 0) {  
                        R = 0; G = 255; B = 0;  
                    }
                    else if(R == 0 && G == 255 && B == 0) {  
                        R = 0; G = 255; B = 255;   
                    }
                    else if(R == 0 && G == 255 && B == 255) {  
                        R = 255; G = 255; B = 255;  
                    }  
                break;
            case FIRE:               
                    if(OnOff == 1){
                        // Level 0 switches the light off; lum is left as it was for switching back
                        // on.
                        DeviceControl.setLights(0, 0);
                        OnOff = 0;                    
                    } 
                    else {
                        DeviceControl.setLights(0, lum);
                        OnOff = 1;
                    }
                break;
            // Unmapped keys return here and skip the repaint.
            default:
                return;
        }
        repaint();
    }          
    
    public void commandAction(Command c, Displayable s) 
    {
        if (c == cmdEnd) 
        {           
            // notifyDestroyed ends the MIDlet without destroyApp being called on this path.
            torch.notifyDestroyed();   
        }
        
        if( c == cmdAbout )
        {
            About = 1;
            repaint();
        }
    }             
}
