/*
 * Tests PhotoViewer reading images from files and from a loopback HTTP server, and the photo
 * features of the example's node dialog. The viewer reports to its observers with ActionEvents
 * whose command is imageUpdated or errorGetImage. The tests queue these commands and wait for each
 * one with a timeout. Image files are replaced by an atomic move, so a refresh never reads a
 * half-written file. The server and the viewer are stopped after each test.
 */
package hec.iconlocationset.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.iconlocationset.model.IconNode;
import hec.iconlocationset.model.PhotoViewerInfo;
import hec.map.LocalPt;
import hec.map.MapCanvas;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpServer;

import example.ExampleTestSupport;

/**
 * Job 18: the photo viewer reads a photo from a file or an http URL and again each refresh
 * interval, records new images, tells its observers; the Photos tab adds a photo that becomes the
 * node's icon on the map with OK, and View shows it in a viewer window whose Save writes it.
 */
class PhotoViewerTest extends ExampleTestSupport {

	HttpServer server;
	PhotoViewer viewer;

	@AfterEach
	void close() throws Exception {
		// Either field may still be null if the test ended before creating it.
		if (server != null)
			server.stop(0);
		if (viewer != null)
			viewer.done();
	}

	/**
	 * Encodes a solid w by h PNG in memory. The tests use different sizes, so the width read back
	 * tells which image the viewer has.
	 */
	static byte[] png(int w, int h, Color color) throws Exception {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	static void write(Path file, byte[] bytes) throws Exception {
		// Writes to a sibling file and moves it over the target with ATOMIC_MOVE, so the viewer
		// sees the old file or the new one, never a partial one. The sibling lies in the same
		// directory, as the atomic move needs.
		Path tmp = Files.write(file.resolveSibling("tmp.png"), bytes);
		Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
	}

	static String next(BlockingQueue<String> events) throws Exception {
		// Waits up to ten seconds for the next command and fails the test rather than hanging.
		String event = events.poll(10, TimeUnit.SECONDS);
		assertNotNull(event, "no event from the viewer");
		return event;
	}

	@Test
	void readsFileAndHttpAgainEachInterval() throws Exception {
		Path photo = workspace.resolve("photo.png");
		write(photo, png(20, 10, Color.red));
		Path records = Files.createDirectory(workspace.resolve("records"));
		BlockingQueue<String> events = new LinkedBlockingQueue<String>();
		viewer = new PhotoViewer();
		// The observer ignores the observable and keeps only the event's command string.
		viewer.addObserver((o, arg) -> events.add(((ActionEvent) arg).getActionCommand()));

		// a file URL, read again after its refresh interval (1 s); recording writes the new image
		assertEquals(0, viewer.init(null, photo.toUri().toString(), null, 1, false));
		assertEquals("imageUpdated", next(events));
		assertEquals(20, viewer.getImage().getWidth());
		long first = viewer.getLastReadTime().getTime();
		// Recording writes into a directory whose path ends in a separator. Only the image read
		// after recording starts is written, so exactly one file appears, 30 wide.
		viewer.setRecording(records + File.separator, true);
		// The 30-wide image shows that the refresh read the file again and that the last read time
		// moved forward.
		write(photo, png(30, 10, Color.blue));
		assertEquals("imageUpdated", next(events));
		assertEquals(30, viewer.getImage().getWidth());
		assertTrue(viewer.getLastReadTime().getTime() > first);
		File[] recorded = records.toFile().listFiles();
		assertEquals(1, recorded.length);
		assertEquals(30, ImageIO.read(recorded[0]).getWidth());

		// a file that is gone: the observers hear of the error, the last image stays
		viewer.setRecording("", false);
		// With the file deleted, the next refresh reports errorGetImage, and the previous image is
		// kept.
		Files.delete(photo);
		assertEquals("errorGetImage", next(events));
		assertTrue(viewer.haveImage());

		// http from a loopback server: a plain image, and a camera's multipart stream behind a password
		byte[] plain = png(12, 8, Color.green);
		byte[] part = png(16, 8, Color.yellow);
		// Port 0 lets the system pick a free port, which is read back from getAddress().
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/photo.png", x -> {
			x.sendResponseHeaders(200, plain.length);
			x.getResponseBody().write(plain);
			x.close();
		});
		// Sends one PNG part in a multipart/x-mixed-replace stream with the boundary frame, behind
		// basic authentication that accepts only u and pw.
		server.createContext("/cam", x -> {
			x.getResponseHeaders().add("Content-Type", "multipart/x-mixed-replace; boundary=frame");
			x.sendResponseHeaders(200, 0);
			OutputStream out = x.getResponseBody();
			out.write(("--frame\r\nContent-Type: image/png\r\nContent-Length: " + part.length + "\r\n\r\n").getBytes());
			out.write(part);
			out.write("\r\n--frame\r\n".getBytes());
			x.close();
		}).setAuthenticator(new BasicAuthenticator("cam") {
			public boolean checkCredentials(String user, String password) {
				return user.equals("u") && password.equals("pw");
			}
		});
		server.start();
		String host = "127.0.0.1:" + server.getAddress().getPort();
		viewer.init(null, "http://" + host + "/photo.png", null, -1, false);
		assertEquals("imageUpdated", next(events));
		assertEquals(12, viewer.getImage().getWidth());
		// The user and password in the URL answer the basic challenge. With the wrong password no
		// image arrives and errorGetImage is sent instead.
		viewer.init(null, "http://u:pw@" + host + "/cam", null, -1, false);
		assertEquals("imageUpdated", next(events));
		assertEquals(16, viewer.getImage().getWidth());
		viewer.init(null, "http://u:wrong@" + host + "/cam", null, -1, false);
		assertEquals("errorGetImage", next(events));
	}

	@Test
	void photoArrivingLateKeepsItsSize() throws Exception {
		Path photo = workspace.resolve("late.png");
		// The file does not exist yet, so showPhoto opens the viewer window empty and the refresh
		// picks the image up later.
		PhotoViewerInfo info = new PhotoViewerInfo();
		info.url = photo.toString();
		info.refreshInterval = 1;
		open(false, () -> node("Outlet").showPhoto(null, true, info));
		PhotoViewer shown = waitFor(PhotoViewer.class);
		PhotoViewerJFrame frame = (PhotoViewerJFrame) SwingUtilities.getWindowAncestor(shown);
		waitUntil(() -> frame.width > 0); // the empty window's first resize
		write(photo, png(40, 30, Color.red));
		waitUntil(shown::haveImage);
		assertEquals(40, shown.getImage().getWidth());
		assertEquals(30, shown.getImage().getHeight());
		// Once the late image arrives, the content pane takes its 40-pixel width instead of
		// keeping the empty window's size.
		waitUntil(() -> frame.getContentPane().getWidth() == 40);
		// a resize by the user stretches it
		SwingUtilities.invokeAndWait(() -> frame.setSize(frame.getWidth() + 20, frame.getHeight()));
		waitUntil(() -> shown.getImage().getWidth() == 60);
	}

	@Test
	void photosTabAddsThePhotoIconAndViewSavesIt() throws Exception {
		Path photo = workspace.resolve("camera.png");
		write(photo, png(40, 30, Color.red));
		// A one-element array lets the lambda hand the dialog back to the test.
		IconNodePropertiesDialog[] dialog = new IconNodePropertiesDialog[1];
		open(true, () -> {
			IconPropertiesPhotoImagesPanel tab = (IconPropertiesPhotoImagesPanel) propertiesTab(node("Outlet"), "Photos");
			dialog[0] = (IconNodePropertiesDialog) SwingUtilities.getWindowAncestor(tab);
			// Adds a row, puts the photo path in column 1, selects the row, marks it Show as Icon
			// and opens it with View, all before OK.
			find(tab, AbstractButton.class, "Add Row").doClick();
			tab._table.setValueAt(photo.toString(), 0, 1);
			tab._table.setRowSelectionInterval(0, 0);
			find(tab, AbstractButton.class, "Show as Icon").doClick();
			find(tab, AbstractButton.class, "View").doClick();
		});
		IconNode node = node("Outlet");
		// Nothing reaches the node before OK, so its photo list is still empty while the dialog is
		// open.
		assertTrue(node.getPhotoInfoList().isEmpty());

		// View: the photo in a viewer window; its File menu's Save writes it as a JPEG
		PhotoViewerJFrame frame = (PhotoViewerJFrame) SwingUtilities.getWindowAncestor(
				waitFor(PhotoViewer.class, PhotoViewer::haveImage));
		assertTrue(frame.isShowing());
		JMenuItem save = frame.getJMenuBar().getMenu(0).getItem(1);
		assertEquals("Save...", save.getText());
		SwingUtilities.invokeLater(save::doClick);
		// Save is given the name saved without an extension and writes saved.jpg.
		chooseFile(workspace.resolve("saved").toFile());
		waitUntil(() -> Files.exists(workspace.resolve("saved.jpg")));
		assertEquals(40, ImageIO.read(workspace.resolve("saved.jpg").toFile()).getWidth());
		// Save... and Record... cancelled with a name in the chooser write and record nothing
		for (int item = 1; item <= 2; item++) {
			// Items 1 and 2 of the File menu are Save... and Record...; cancelling them with a
			// name in the chooser must create neither cancelled.jpg nor a file or directory named
			// cancelled.
			SwingUtilities.invokeLater(frame.getJMenuBar().getMenu(0).getItem(item)::doClick);
			JFileChooser chooser = waitFor(JFileChooser.class);
			SwingUtilities.invokeAndWait(() -> {
				chooser.setSelectedFile(workspace.resolve("cancelled").toFile());
				chooser.cancelSelection();
			});
			SwingUtilities.invokeAndWait(() -> { });
			assertFalse(Files.exists(workspace.resolve("cancelled.jpg")));
			assertFalse(Files.exists(workspace.resolve("cancelled")));
		}

		// OK: the node has the photo (used when viewing, not in Setup) as its icon, drawn on the map in the Viewing mode
		SwingUtilities.invokeAndWait(() -> find(dialog[0].getContentPane(), AbstractButton.class, "OK").doClick());
		assertFalse(dialog[0].isShowing());
		PhotoViewerInfo saved = node.getPhotoInfoList().get(0);
		assertEquals(photo.toString(), saved.url);
		assertEquals("Photo 1", node.getPhotoIconName());
		assertNotEquals(IconNode.IconTypes.length - 1, node.getIconType(true));
		SwingUtilities.invokeAndWait(() -> mode(1));
		assertEquals(IconNode.IconTypes.length - 1, node.getIconType(true));
		// The photo is listed for the Viewing mode only, not for Setup.
		assertFalse(node.getPhotoNameList("Setup").contains("Photo 1"));
		assertTrue(node.getPhotoNameList("Viewing").contains("Photo 1"));
		assertTrue(example.getGlyph().getIconLocationSet().isModified());
		MapCanvas canvas = example.getFrame().getMapPanel().getMapCanvas();
		LocalPt pt = at(node);
		BufferedImage map = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
		// Repaints the canvas into an image until the pixel 15 right and 10 below the node's point
		// is the photo's red, since the photo can be drawn only after the mode switch.
		waitUntil(() -> {
			SwingUtilities.invokeAndWait(() -> canvas.paint(map.getGraphics()));
			return map.getRGB(pt.x + 15, pt.y + 10) == Color.red.getRGB();
		});
		assertEquals(Color.red.getRGB(), map.getRGB(pt.x + 15, pt.y + 10));
	}
}
