/*
 * Shared test base: each test gets a fresh temporary workspace, opens the example on it through
 * open, and drives Swing with the static helpers. Work that may open a modal dialog is queued with
 * invokeLater, so the test thread stays free. The test thread then polls with waitFor for the
 * window or component to appear, up to 100 polls 100 ms apart. Everything touching components runs
 * through invokeAndWait or invokeLater. closeExample runs after each test and disposes every
 * window, so no dialog carries over into the next test.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import hec.iconlocationset.model.IconNode;
import hec.iconlocationset.ui.IconNodePropertiesDialog;
import hec.map.LocalPt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * What the tests share: the example opened on a temporary workspace and closed after each test, and
 * finding, waiting for and clicking Swing components.
 */
public abstract class ExampleTestSupport {

	/**
	 * JUnit makes a new directory for each test and removes it afterwards, so files written by one
	 * test never reach another.
	 */
	@TempDir
	protected Path workspace;
	protected IconMapExample example;

	@AfterEach
	protected void closeExample() throws Exception {
		close(example);
	}

	/** Opens the example on the workspace on the Swing thread, shows it if asked and runs then there. */
	protected void open(boolean show, Runnable then) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				// The Runnable cannot throw a checked exception, so the IOException is rethrown
				// unchecked; invokeAndWait then reports it to the caller wrapped in an
				// InvocationTargetException.
				example = IconMapExample.open(workspace.toFile());
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			if (show)
				example.getFrame().setVisible(true);
			// then runs on the Swing thread after the frame is shown, before invokeAndWait
			// returns, so its effects are visible as soon as open returns.
			then.run();
		});
	}

	protected void open(boolean show) throws Exception {
		open(show, () -> { });
	}

	/** Closes the example, if any, and every window, on the Swing thread. */
	public static void close(IconMapExample example) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			if (example != null)
				example.close();
			// Every window is disposed, including dialogs a test left open, not only the example's
			// frame.
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	/** Chooses the mode on the toolbar (0 Setup, 1 Viewing); on the Swing thread. */
	protected void mode(int index) {
		// The mode combo must be the first JComboBox found depth-first in the toolbar.
		find(example.getFrame().getToolBar(), JComboBox.class, null).setSelectedIndex(index);
	}

	protected IconNode node(String name) {
		return example.getGlyph().getIconLocationSet().findNode(name);
	}

	/** Where the node is on the map. */
	protected LocalPt at(IconNode node) {
		LocalPt pt = new LocalPt();
		// Converts the node's world point to pixel coordinates on the map panel, using the panel's
		// scale for the glyph.
		example.getFrame().getMapPanel().scale(example.getGlyph()).wp2lp(node.getLocation(), pt);
		return pt;
	}

	/** Shows the node's properties dialog (not modal) at the tab of that title and returns the tab; on the Swing thread. */
	protected Container propertiesTab(IconNode node, String title) {
		IconNodePropertiesDialog dialog = new IconNodePropertiesDialog(example.getFrame(), false, node, example.getGlyph());
		dialog.setVisible(true);
		// The tab pane must be the first component of the dialog's content pane, or this cast
		// fails.
		JTabbedPane tabs = (JTabbedPane) dialog.getContentPane().getComponent(0);
		tabs.setSelectedIndex(tabs.indexOfTab(title));
		return (Container) tabs.getSelectedComponent();
	}

	/** The components of the type in c, c first, in depth-first order. */
	public static <T> List<T> all(Component c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(c))
			found.add(type.cast(c));
		// A component that is not a Container has no children, so the recursion stops there.
		for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0])
			found.addAll(all(child, type));
		return found;
	}

	/** The first component of the type in c, a button with the text unless the text is null; else null. */
	public static <T> T find(Container c, Class<T> type, String text) {
		// With a non-null text every found object is cast to AbstractButton, so the type must then
		// be a button type.
		for (T found : all(c, type))
			if (text == null || text.equals(((AbstractButton) found).getText()))
				return found;
		return null;
	}

	/** Waits up to 10 s for a result other than null. */
	public static <T> T waitFor(Callable<T> result) throws Exception {
		// 100 polls 100 ms apart give the 10 s limit; result is called on the calling thread.
		for (int i = 0; i < 100; i++) {
			T found = result.call();
			if (found != null)
				return found;
			Thread.sleep(100);
		}
		throw new AssertionError("waited 10 s in vain");
	}

	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// The condition itself serves as the non-null result when it holds, and null keeps the
		// polling going.
		waitFor(() -> condition.call() ? condition : null);
	}

	/** Waits for a shown component of the type (a window too) that passes the test. */
	public static <T extends Component> T waitFor(Class<T> type, Predicate<T> which) throws Exception {
		return waitFor(() -> {
			// Hidden windows and hidden components are skipped, so a disposed dialog that still
			// exists is not found again.
			for (Window w : Window.getWindows())
				for (T c : w.isShowing() ? all(w, type) : List.<T>of())
					if (c.isShowing() && which.test(c))
						return c;
			return null;
		});
	}

	public static <T extends Component> T waitFor(Class<T> type) throws Exception {
		return waitFor(type, c -> true);
	}

	/** Waits for a shown button of the type with the text. */
	public static <T extends Component> T waitFor(Class<T> type, String text) throws Exception {
		// Casts each candidate to AbstractButton, so the type must be a button type.
		return waitFor(type, c -> text.equals(((AbstractButton) c).getText()));
	}

	/** Clicks the button with the text in c later, as it may open a modal dialog. */
	public static void click(Container c, String text) {
		AbstractButton button = find(c, AbstractButton.class, text);
		assertNotNull(button, text);
		// doClick is queued rather than run, so a modal dialog it opens blocks only the Swing
		// thread.
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Sends the mouse event to c on the Swing thread. */
	public static void mouse(Component c, int id, LocalPt pt, int modifiers, int button) throws Exception {
		// A single-click event that is not marked as a popup trigger, dispatched straight to c
		// instead of through the event queue.
		SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers,
				pt.x, pt.y, 1, false, button)));
	}

	/** Right-clicks c at pt and clicks the item of the popup menu later, as it may open a modal dialog. */
	public static void popup(Component c, LocalPt pt, String item) throws Exception {
		// The press carries the right-button down mask and the release carries none, as a real
		// right click does.
		mouse(c, MouseEvent.MOUSE_PRESSED, pt, InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3);
		mouse(c, MouseEvent.MOUSE_RELEASED, pt, 0, MouseEvent.BUTTON3);
		// The menu item is waited for on this thread, and only its click is queued on the Swing
		// thread.
		SwingUtilities.invokeLater(waitFor(JMenuItem.class, item)::doClick);
	}

	/** Waits for the file chooser, approves the file in it and lets the Swing thread act on it. */
	public static void chooseFile(File file) throws Exception {
		JFileChooser chooser = waitFor(JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		// An empty task that returns only after the events queued by approveSelection have run.
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** Waits for the message dialog, closes it and returns its message. */
	public static String closeMessage() throws Exception {
		JOptionPane pane = waitFor(JOptionPane.class);
		// The pane keeps its message after its window is disposed, so it is read afterwards.
		SwingUtilities.invokeAndWait(SwingUtilities.getWindowAncestor(pane)::dispose);
		return String.valueOf(pane.getMessage());
	}
}
