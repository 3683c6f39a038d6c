package com.fendalio.mc.gui.console.dashboard;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Label showing an image scaled to a bar of the requested size.
 */
public class MCBarLabel extends JLabel
{
	private Image oriImage;

	public MCBarLabel(Image image, int width, int height)
	{
		super();

		oriImage = image;

		// We'll never set label text
		setText("");

		// A width of zero clears the icon instead of asking for a zero-width scaled image.
		if (width == 0)
		{
			setIcon(null);
		}
		else
		{
			ImageIcon resizedImage = new ImageIcon(image.getScaledInstance(width, height, Image.SCALE_SMOOTH));
			setIcon(resizedImage);
		}

		setHorizontalAlignment(SwingConstants.LEFT);
	}

	public void resizeIcon(int width, int height)
	{
		if (width == 0)
			setIcon(null);
		else
		{
			ImageIcon resizedImage = new ImageIcon(oriImage.getScaledInstance(width, height, Image.SCALE_SMOOTH));
			setIcon(resizedImage);
		}
	}

	/**
	 * scale must not be zero, or the division throws ArithmeticException.
	 */
	public void resizeIcon(int width, int height, int scale)
	{
		if (width == 0)
			setIcon(null);
		else
		{
			// Width is divided by scale, e.g. 250 / 10 gives 25; a width below scale would give 0,
			// so 1 is used.
			int widthRecalc = 1;  // really 0, but 0 invalid, use 1.
			if (!(width < scale)) {
				widthRecalc = width / scale;
			}

			// Build and set icon
			ImageIcon resizedImage = new ImageIcon(oriImage.getScaledInstance(widthRecalc, height, Image.SCALE_SMOOTH));
			setIcon(resizedImage);
		}
	}

}
