import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A two-frame image at a position: frame 0 is the normal look and frame 1
 * the focused one. {@link #state} picks the frame that draw shows.
 */
public class Sprite {
    public int x;
    public int y;
    public int width;
    public int height;
    public Image[] frames;
    public int state;

    /**
     * The size is taken from the first image; the second may be null and set
     * later through {@link #frames}.
     */
    public Sprite(int x, int y, Image normal, Image focused) {
        this.x = x;
        this.y = y;
        width = normal.getWidth();
        height = normal.getHeight();
        frames = new Image[]{normal, focused};
    }

    /**
     * Loads both frames from the given resource paths.
     */
    public Sprite(int x, int y, String normalPath, String focusedPath) throws IOException {
        this(x, y, Image.createImage(normalPath), Image.createImage(focusedPath));
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void draw(Graphics graphics) {
        graphics.drawImage(frames[state], x, y, Graphics.TOP | Graphics.LEFT);
    }
}
