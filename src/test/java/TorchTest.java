/*
 * Drives the torch MIDlet through the emulator's headless host and checks two outputs: the text
 * DeviceControl prints to standard output, captured per key press, and pixels of an image the
 * canvas paints into. start launches the MIDlet, waits for its canvas and sends System.out to a
 * buffer, and restore gives it back after each test. press and soft feed keys and commands, paint
 * runs a command and a paint on the event thread and waits for the image, and pixel, centre and
 * ramp read colours from that image.
 */
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.*;
import javax.microedition.midlet.MIDlet;

import org.junit.*;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.*;

/* Each test starts the torch in the emulator's headless host; the DeviceControl stand-in prints
   what the lights do, and the canvas paints into an image. */
public class TorchTest
{
    /**
     * Kept so restore can put back the real standard output after each test.
     */
    PrintStream console = System.out;
    ByteArrayOutputStream lights = new ByteArrayOutputStream();
    MIDlet midlet;
    HelloCanvas canvas;
    /**
     * Volatile because the event thread writes it while the test thread polls it in paint.
     */
    volatile Image screen;

    @Before
    public void start() throws Exception
    {
        Headless.main(new String[] {"--appclassloader", "system", "torch"});
        midlet = MIDletBridge.getCurrentMIDlet();
        // Polls up to 250 times at 20 ms, about 5 seconds; if no canvas appears in time, canvas
        // stays null.
        for (int n = 0; n < 250 && canvas == null; n++) {
            canvas = (HelloCanvas) Display.getDisplay(midlet).getCurrent();
            Thread.sleep(20);
        }
        // Redirected only after startup, so launch output stays out of the buffer; autoflush makes
        // each println land at once.
        System.setOut(new PrintStream(lights, true));
    }

    @After
    public void restore()
    {
        System.setOut(console);
    }

    String press(int action)
    {
        // Cleared first, so the result is only what this press printed; an empty string means the
        // lights were not touched.
        lights.reset();
        // keyPressed takes device key codes, so the game action is mapped to one first.
        canvas.keyPressed(canvas.getKeyCode(action));
        return lights.toString();
    }

    void soft(Command command)
    {
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(command, canvas);
    }

    /* Gives the command, if any, and paints in one turn of the emulator's event thread, so the
       emulator's own repaint comes after this paint. */
    Image paint(final Command command) throws Exception
    {
        // Cleared so the wait loop below sees only this call's image.
        screen = null;
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run()
            {
                if (command != null) {
                    soft(command);
                }
                Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
                canvas.paint(image.getGraphics());
                screen = image;
            }
        });
        // Gives up after about 5 seconds and then returns null.
        for (int n = 0; n < 250 && screen == null; n++) {
            Thread.sleep(20);
        }
        return screen;
    }

    static int pixel(Image image, int x, int y)
    {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Masks off alpha so colours compare as 0xRRGGBB.
        return rgb[0] & 0xFFFFFF;
    }

    static int centre(Image image)
    {
        return pixel(image, image.getWidth() / 2, image.getHeight() / 2);
    }

    /* The ramp's lines, counted along its bottom row: one for each 10 of brightness. */
    static int ramp(Image image)
    {
        int lines = 0;
        for (int x = 0; x < 20; x++) {
            // Only exactly black pixels on row 13 count; at brightness 100 the 20 columns hold 10
            // of them.
            lines += pixel(image, x, 13) == 0 ? 1 : 0;
        }
        return lines;
    }

    @Test
    public void startShowsTheCanvasWhiteWithTheFullRamp() throws Exception
    {
        Image image = paint(null);
        assertEquals(0xFFFFFF, centre(image));
        assertEquals(10, ramp(image));
    }

    @Test
    public void brightnessStepsByTenWithinTenToHundredWhileOn()
    {
        assertEquals("", press(Canvas.RIGHT));
        // Starting at 100, RIGHT printed nothing; each LEFT prints 90, 80, … 10, and one more LEFT
        // at 10 prints nothing.
        for (int level = 90; level >= 10; level -= 10) {
            assertEquals("DeviceControl: light 0 level " + level + "\n", press(Canvas.LEFT));
        }
        assertEquals("", press(Canvas.LEFT));
        press(Canvas.FIRE);
        assertEquals("", press(Canvas.RIGHT) + press(Canvas.LEFT));
    }

    @Test
    public void fireSwitchesOffAndBackOnAtTheKeptLevel()
    {
        press(Canvas.LEFT);
        // LEFT set 90; FIRE prints 0, then the second FIRE restores 90.
        assertEquals("DeviceControl: light 0 level 0\n", press(Canvas.FIRE));
        assertEquals("DeviceControl: light 0 level 90\n", press(Canvas.FIRE));
    }

    @Test
    public void upFlashesTheLights()
    {
        assertEquals("DeviceControl: flash 50 ms\n", press(Canvas.UP));
    }

    @Test
    public void downCyclesWhiteYellowGreenCyanWhite() throws Exception
    {
        int[] colours = {0xFFFF00, 0x00FF00, 0x00FFFF, 0xFFFFFF};
        for (int n = 0; n < colours.length; n++) {
            press(Canvas.DOWN);
            assertEquals(colours[n], centre(paint(null)));
        }
    }

    @Test
    public void aKeyWithNoGameActionChangesNothing() throws Exception
    {
        canvas.keyPressed(Canvas.KEY_STAR);
        assertEquals("", lights.toString());
        Image image = paint(null);
        assertEquals(0xFFFFFF, centre(image));
        assertEquals(10, ramp(image));
    }

    @Test
    public void helpShowsTheAboutPictureCentredOnWhiteForOnePaint() throws Exception
    {
        press(Canvas.DOWN);
        Image help = paint(canvas.cmdAbout);
        assertEquals(0x808080, centre(help));
        assertEquals(0xFFFFFF, pixel(help, 0, 0));
        assertEquals(0, ramp(help));
        // The next paint is the yellow canvas with the full ramp again.
        Image next = paint(null);
        assertEquals(0xFFFF00, centre(next));
        assertEquals(10, ramp(next));
    }

    @Test
    public void exitEndsTheMidlet()
    {
        soft(canvas.cmdEnd);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
