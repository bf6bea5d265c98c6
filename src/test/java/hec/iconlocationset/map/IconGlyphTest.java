/*
 * Drives the example application's map through synthetic AWT mouse events, and checks how
 * IconGlyph reacts. The glyph, map panel and canvas are fetched anew before each test after the
 * example opens, and every event is followed by waiting for the repaint, so that selection and
 * node positions are settled before they are read. The single test is an ordered scenario: the
 * node added by Ctrl-click is the one later moved and deleted, so the steps cannot be reordered or
 * split.
 */
package hec.iconlocationset.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.iconlocationset.model.IconNode;
import hec.map.LocalPt;
import hec.map.MapCanvas;
import hec.map.MapPanel;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import example.ExampleTestSupport;

/**
 * Jobs 1-4 and 6 on the example's map: the icons are painted; a click selects, shift-click adds;
 * Ctrl-click adds a node in Setup mode only; popup Move then drag moves it; popup Delete, answered
 * Yes, removes it.
 */
class IconGlyphTest extends ExampleTestSupport {

	/**
	 * The glyph that owns the icon set and the selection, as well as the map panel and the canvas
	 * that receive events, are refreshed for each test.
	 */
	IconGlyph glyph;
	MapPanel panel;
	MapCanvas canvas;

	@BeforeEach
	void openExample() throws Exception {
		open(true);
		panel = example.getFrame().getMapPanel();
		canvas = panel.getMapCanvas();
		glyph = example.getGlyph();
		assertNotNull(glyph);
		// Clicks only reach the glyph when the panel's mouse adapter is the icon-set adapter.
		assertTrue(panel.getMapMouseAdapter() instanceof IconSetMouseAdapter);
		// Waits for the first paint so that node screen positions are final before any click is
		// placed on them.
		panel.waitforPaintComplete();
	}

	void click(LocalPt pt, int modifiers) throws Exception {
		// A press carries BUTTON1_DOWN_MASK and the release does not, matching what AWT reports
		// for a real click.
		mouse(canvas, MouseEvent.MOUSE_PRESSED, pt, modifiers | InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
		mouse(canvas, MouseEvent.MOUSE_RELEASED, pt, modifiers, MouseEvent.BUTTON1);
		panel.waitforPaintComplete();
	}

	@Test
	void showSelectAddMoveDelete() throws Exception {
		// job 1: the icons are painted at their nodes (the dot is drawn by the glyph itself)
		BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
		// Paints on the event thread into an offscreen image. A non-white pixel at the Rain node
		// shows that something was drawn there.
		SwingUtilities.invokeAndWait(() -> canvas.paint(image.getGraphics()));
		LocalPt rain = at(node("Rain"));
		assertNotEquals(Color.white.getRGB(), image.getRGB(rain.x, rain.y));
		LocalPt gage2 = at(node("Gage 2"));
		// The example starts with six nodes, and later counts are checked against this.
		assertEquals(6, glyph.getIconLocationSet().getIconNodes().size());

		// job 2: a click selects the node, shift-click adds another, a click on nothing clears
		click(gage2, 0);
		assertEquals(List.of(node("Gage 2")), glyph.getSelectedObjects());
		click(at(node("Dam")), InputEvent.SHIFT_DOWN_MASK);
		assertEquals(List.of(node("Gage 2"), node("Dam")), glyph.getSelectedObjects());
		// A point 120 by 90 pixels away from Gage 2 on which no node lies. It is reused for
		// clearing the selection, adding a node and dragging.
		LocalPt empty = new LocalPt(gage2.x + 120, gage2.y + 90);
		click(empty, 0);
		assertTrue(glyph.getSelectedObjects().isEmpty());

		// job 3: Ctrl-click adds a node in Setup mode, not in the viewing mode
		SwingUtilities.invokeAndWait(() -> mode(1));
		click(empty, InputEvent.CTRL_DOWN_MASK);
		assertEquals(6, glyph.getIconLocationSet().getIconNodes().size());
		SwingUtilities.invokeAndWait(() -> mode(0));
		click(empty, InputEvent.CTRL_DOWN_MASK);
		List<IconNode> nodes = glyph.getIconLocationSet().getIconNodes();
		assertEquals(7, nodes.size());
		// The new node is appended last, becomes the only selection, and lands within one pixel of
		// the click after the screen-to-world round trip.
		IconNode added = nodes.get(6);
		assertEquals(List.of(added), glyph.getSelectedObjects());
		assertEquals(empty.x, at(added).x, 1);
		assertEquals(empty.y, at(added).y, 1);

		// job 4: popup Move, then drag the node
		popup(canvas, at(added), "Move");
		// Lets the Move action from the popup take effect before the drag begins.
		Thread.sleep(300);
		LocalPt to = new LocalPt(empty.x - 60, empty.y + 40);
		// The press lands on the node itself, since it sits at the empty point. Two drag steps
		// then follow, ending at 60 pixels left and 40 down.
		mouse(canvas, MouseEvent.MOUSE_PRESSED, empty, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
		mouse(canvas, MouseEvent.MOUSE_DRAGGED, new LocalPt(empty.x - 30, empty.y + 20), InputEvent.BUTTON1_DOWN_MASK, MouseEvent.NOBUTTON);
		mouse(canvas, MouseEvent.MOUSE_DRAGGED, to, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.NOBUTTON);
		mouse(canvas, MouseEvent.MOUSE_RELEASED, to, 0, MouseEvent.BUTTON1);
		panel.waitforPaintComplete();
		assertEquals(to.x, at(added).x, 1);
		assertEquals(to.y, at(added).y, 1);
		// Moving the node marks the icon set as modified.
		assertTrue(glyph.getIconLocationSet().isModified());

		// job 6: popup Delete, answered Yes
		popup(canvas, at(added), "Delete");
		// Delete asks for confirmation in a dialog. Yes is clicked on the event thread, after
		// which the node is gone, the count is back to 6 and the selection is empty.
		AbstractButton yes = waitFor(AbstractButton.class, "Yes");
		assertTrue(SwingUtilities.getWindowAncestor(yes) instanceof JDialog);
		SwingUtilities.invokeAndWait(yes::doClick);
		panel.waitforPaintComplete();
		assertEquals(6, glyph.getIconLocationSet().getIconNodes().size());
		assertFalse(glyph.getIconLocationSet().getIconNodes().contains(added));
		assertTrue(glyph.getSelectedObjects().isEmpty());
	}
}
