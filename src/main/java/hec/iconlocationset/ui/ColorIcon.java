/*
 * Icon that fills a rectangle with one color at the size given to its constructor and carries a
 * text label; toString returns that text so combos and labels can show the color name.
 */
package hec.iconlocationset.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ImageIcon;

public class ColorIcon extends ImageIcon{

	public Color _color;
	public String _text;
	int _width, _height;
	final ColorEditorTablePanel panel;
	
	public ColorIcon(ColorEditorTablePanel panel, String text, Color color, int width, int height) {
		super();
		this.panel = panel;
		_text = text;
		_color = color;
		_width = width;
		_height = height;
	}

	/**
	 * Only the fill is drawn, with no border or text.
	 */
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		g.setColor(_color);
		g.fillRect(x,y, _width, _height);
	}
	
	public String getText()
	{
		return _text;
	}
	public String toString()
	{
		return getText();
	}
	public int getIconWidth()
	{
		return _width;
	}
	public int getIconHeight()
	{
		return _height;
	}
}
