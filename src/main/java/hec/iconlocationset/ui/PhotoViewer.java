/*
 * The field _reader links the background reading to the Swing side: init starts a daemon thread
 * and stores it there, and stop clears it, so a thread loops and publishes only while it is still
 * the current reader. The thread fetches and decodes off the event thread and writes the new image
 * into volatile fields. It then hands display and observer notification to the event thread with
 * invokeLater, where scaleImage, the fade timer and paint work on the scaled copy. Sizes from
 * setImageSize must be set before init to apply to a given image; done stops the thread and the
 * fade timer and drops observers and images.
 */
package hec.iconlocationset.ui;

import hec.iconlocationset.model.PhotoViewerInfo;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import rma.util.RMAIO;

/**
 * Shows one photo, read from a file (path tokens allowed) or a URL (http with user:password@ and
 * multipart camera streams), or given as an image. With a refresh interval (seconds) above zero a
 * background thread reads it again each interval unless paused; observers hear the ActionEvent
 * "imageUpdated" after each new image and "errorGetImage" when it cannot be read. While recording
 * each new image is written to a folder. The image size (setImageSize) is a factor of the photo's
 * size up to MAX_FACTOR, else pixels.
 */
public class PhotoViewer extends JComponent {

	static final Logger LOGGER = Logger.getLogger(PhotoViewer.class.getName());
	/**
	 * Sizes up to this value are factors of the photo size, larger ones are pixels; see size().
	 */
	static final double MAX_FACTOR = 10;
	/**
	 * Milliseconds, used both as connect and as read timeout of URL connections.
	 */
	static final int TIMEOUT = 10000;

	/**
	 * java.util.Observable delivers only after setChanged and clears that flag after each
	 * delivery, so every call sets it first; without this, observers would never hear the events.
	 */
	private final Observable _observable = new Observable() {
		@Override
		public void notifyObservers(Object arg) {
			setChanged();
			super.notifyObservers(arg);
		}
	};
	private Component _parent;
	private String _url;
	private int _refreshInterval;
	private boolean _fade;
	private boolean _showTime;
	private double _xSize = 1.0;
	private double _ySize = 1.0;
	/**
	 * Written by the reader thread and read on the event thread, hence volatile; this is the photo
	 * as read, unscaled.
	 */
	private volatile BufferedImage _image;
	private BufferedImage _scaledImage;
	private BufferedImage _oldImage;
	private float _alpha = 1f;
	private Timer _fadeTimer;
	private volatile Date _lastReadTime = new Date();
	private volatile boolean _paused;
	private volatile String _recordDir;
	/**
	 * The current reader thread; a loop keeps running, and its results are used, only while this
	 * still refers to that thread.
	 */
	private volatile Thread _reader;

	public PhotoViewer() {
	}

	public PhotoViewer(Component parent, PhotoViewerInfo info) {
		// The size is set before init because init may show the given image at once, scaled with
		// these factors.
		setImageSize(info.xSize, info.ySize);
		init(parent, info.url, info.bufferedImage, info.refreshInterval, info.fade);
	}

	/**
	 * Shows the image, else reads it from the url in the background; with a refresh interval above
	 * zero the url is read again each interval. Returns 0, or -1 with neither image nor url.
	 */
	public int init(Component parent, String url, BufferedImage image, int refreshInterval, boolean fade) {
		// Stops an earlier reader first, so an image it is still fetching can no longer be shown
		// after the new settings.
		stop();
		_parent = parent;
		_url = url == null ? "" : url.trim();
		_refreshInterval = refreshInterval;
		_fade = fade;
		_lastReadTime = new Date();
		if (image != null) {
			_image = image;
			showImage();
		}
		// No thread is started when there is no url, or when an image was given and nothing is to
		// be refreshed; for example no image and an empty url returns -1, an image with a url and
		// interval 0 returns 0.
		if (_url.isEmpty() || (image != null && refreshInterval <= 0)) {
			return image != null ? 0 : -1;
		}
		// With an image already shown the first read waits one interval; without one the url is
		// read at once.
		Thread reader = new Thread(() -> readLoop(image != null), "Photo " + _url);
		// A daemon thread does not keep the JVM running when the application exits.
		reader.setDaemon(true);
		_reader = reader;
		reader.start();
		return 0;
	}

	void readLoop(boolean wait) {
		Thread me = Thread.currentThread();
		try {
			while (_reader == me) {
				if (wait) {
					// Seconds to milliseconds in long arithmetic; an interval of 0 or less never
					// gets here twice, as the loop returns after its first read.
					Thread.sleep(_refreshInterval * 1000L);
				}
				wait = true;
				// While paused the loop keeps its timing but skips the read; the second check
				// drops a read when stop ran during the sleep.
				if (!_paused && _reader == me) {
					read(me);
				}
				if (_refreshInterval <= 0) {
					return;
				}
			}
		} catch (InterruptedException e) {
			// stopped
		}
	}

	void read(Thread me) {
		String command = "imageUpdated";
		try {
			BufferedImage image = readImage(RMAIO.parsePathName(_url));
			// stop or a new init during a slow download replaced this thread; its image is thrown
			// away.
			if (_reader != me) {
				return;
			}
			_image = image;
			_lastReadTime = new Date();
			String dir = _recordDir;
			if (dir != null) {
				// The file name is the read time as yyyyMMdd_HHmmss, so two reads in the same
				// second write the same file; quality 100 and sizes -1 keep the full image size.
				resizeAndWrite(dir + new SimpleDateFormat("yyyyMMdd_HHmmss").format(_lastReadTime) + ".jpg", 100, -1., -1.);
			}
		} catch (Exception e) {
			LOGGER.log(Level.FINE, "Cannot read the photo " + _url, e);
			command = "errorGetImage";
		}
		final String c = command;
		// Display and notification run on the event thread; the token is checked again because
		// stop may run between this call and the task.
		SwingUtilities.invokeLater(() -> {
			if (_reader == me) {
				if (c.equals("imageUpdated")) {
					showImage();
				}
				_observable.notifyObservers(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, c));
			}
		});
	}

	BufferedImage readImage(String url) throws Exception {
		BufferedImage image;
		if (!url.matches("[A-Za-z][A-Za-z0-9+.-]+:.*")) {
			image = ImageIO.read(new File(url));
		} else {
			URL u = new URL(url);
			URLConnection c = u.openConnection();
			c.setConnectTimeout(TIMEOUT);
			c.setReadTimeout(TIMEOUT);
			c.setUseCaches(false);
			if (c instanceof HttpURLConnection && u.getUserInfo() != null) {
				// The limit of 2 keeps any further colons in the password; without a colon the
				// password is empty.
				String[] user = u.getUserInfo().split(":", 2);
				((HttpURLConnection) c).setAuthenticator(new PhotoViewerAuthenticator(this, user[0], user.length > 1 ? user[1] : ""));
			}
			try (InputStream in = c.getInputStream()) {
				String type = c.getContentType();
				// A multipart response is a continuous stream of pictures, so only its first part
				// is read; other responses are decoded whole.
				image = type != null && type.startsWith("multipart/") ? readPart(new LineInputReader(this, in)) : ImageIO.read(in);
			}
		}
		// ImageIO.read returns null when no reader knows the format, which becomes a failure here.
		if (image == null) {
			throw new IOException("Not an image: " + url);
		}
		return image;
	}

	/**
	 * The first image of a multipart stream (a camera's server push): the part's headers up to
	 * the blank line, then its Content-Length bytes.
	 */
	BufferedImage readPart(LineInputReader reader) throws Exception {
		int length = -1;
		boolean headers = false;
		String line;
		// Lines are read until the first blank line after a header line; the boundary line and
		// blank lines before the headers are skipped. Example: "--frame", "Content-Type:
		// image/jpeg", "Content-Length: 5120", "" gives a length of 5120.
		while ((line = reader.readLine()) != null && !(headers && line.isEmpty())) {
			headers |= line.indexOf(':') > 0;
			if (line.toLowerCase().startsWith("content-length:")) {
				// 15 is the length of "content-length:"; a value that is not a number throws and
				// the read counts as failed.
				length = Integer.parseInt(line.substring(15).trim());
			}
		}
		if (length < 0) {
			// Without Content-Length the decoder reads the rest of the stream.
			return ImageIO.read(reader.getInputStream());
		}
		byte[] bytes = new byte[length];
		// readFully throws when the stream ends before all length bytes arrive.
		new DataInputStream(reader.getInputStream()).readFully(bytes);
		return ImageIO.read(new ByteArrayInputStream(bytes));
	}

	/**
	 * A new image: scaled (fading in when asked), and the window fitted to the first one.
	 */
	void showImage() {
		// Taken before scaling, since scaleImage sets _scaledImage.
		boolean first = _scaledImage == null;
		scaleImage(_fade);
		if (first) {
			// Only the first image packs the window; later images leave the window size as it is.
			setFrameSize();
		}
	}

	public boolean haveImage() {
		return _scaledImage != null;
	}

	/**
	 * The image as shown; null before the first one.
	 */
	public BufferedImage getImage() {
		return _scaledImage;
	}

	public Date getLastReadTime() {
		return _lastReadTime;
	}

	public void setImageSize(double xSize, double ySize) {
		_xSize = xSize;
		_ySize = ySize;
	}

	static int size(double size, int imageSize) {
		// Example: size(2, 300) gives 600 pixels, size(150, 300) gives 150 pixels, and size(0,
		// 300) gives 1, the smallest size allowed.
		return Math.max(1, (int) Math.round(size > MAX_FACTOR ? size : imageSize * size));
	}

	/**
	 * Scales the image to the image size and sizes this component to it; with fade the new image
	 * fades in over the one shown before.
	 */
	public void scaleImage(boolean fade) {
		BufferedImage image = _image;
		if (image == null) {
			return;
		}
		BufferedImage old = _scaledImage;
		_scaledImage = scaled(image, size(_xSize, image.getWidth()), size(_ySize, image.getHeight()), BufferedImage.TYPE_INT_ARGB);
		// The first image has nothing to fade from and appears at once.
		if (fade && old != null) {
			_oldImage = old;
			_alpha = 0f;
			if (_fadeTimer == null) {
				// The timer is made once and reused; every 50 ms alpha rises by 0.1, so a fade
				// takes about ten ticks, half a second, then the old image is dropped.
				_fadeTimer = new Timer(50, e -> {
					_alpha = Math.min(1f, _alpha + 0.1f);
					if (_alpha >= 1f) {
						_fadeTimer.stop();
						_oldImage = null;
					}
					repaintAll();
				});
			}
			// restart also begins again from alpha 0 when a fade is still running.
			_fadeTimer.restart();
		}
		Dimension d = new Dimension(_scaledImage.getWidth(), _scaledImage.getHeight());
		setPreferredSize(d);
		setSize(d);
		repaintAll();
	}

	static BufferedImage scaled(BufferedImage image, int w, int h, int type) {
		BufferedImage scaled = new BufferedImage(w, h, type);
		Graphics2D g = scaled.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		// Transparent parts of the photo are drawn over white.
		g.drawImage(image, 0, 0, w, h, Color.white, null);
		g.dispose();
		return scaled;
	}

	/**
	 * The image fills w by h pixels, now and after each refresh; before a photo is shown it keeps
	 * its size, as the window is fitted to it when it comes.
	 */
	public void resizeImage(int w, int h) {
		if (_scaledImage == null) {
			return;
		}
		// Values of 10 or less are taken as factors by size(), so resizeImage(8, 6) scales by 8
		// and 6 instead of making an 8 by 6 pixel image.
		setImageSize(w, h);
		scaleImage(false);
	}

	/**
	 * Fits the window holding this viewer to the image.
	 */
	public void setFrameSize() {
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window != null && _scaledImage != null) {
			window.pack();
		}
	}

	void repaintAll() {
		repaint();
		if (_parent != null) {
			// The parent is repainted too, for views that draw the image through paint(g, x, y).
			_parent.repaint();
		}
	}

	public void showTime(boolean showTime) {
		_showTime = showTime;
	}

	public void setPaused(boolean paused) {
		_paused = paused;
	}

	/**
	 * While recording each new image is written to dirName (ending in a separator) as a JPEG named
	 * by its read time.
	 */
	public void setRecording(String dirName, boolean recording) {
		// read takes this value once per image, so a change applies from the next image on.
		_recordDir = recording ? dirName : null;
	}

	/**
	 * Writes the image as read, scaled to the sizes (negative: its own size), as a JPEG of the
	 * quality (percent). False when there is no image or it cannot be written.
	 */
	public boolean resizeAndWrite(String fileName, int quality, double xSize, double ySize) {
		BufferedImage image = _image;
		if (image == null) {
			return false;
		}
		// Negative sizes keep the photo's own width or height; others go through size(), so 0.5
		// halves and 640 gives 640 pixels.
		int w = xSize < 0 ? image.getWidth() : size(xSize, image.getWidth());
		int h = ySize < 0 ? image.getHeight() : size(ySize, image.getHeight());
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		// Percent to the 0 to 1 range of ImageIO: 100 gives 1.0, 75 gives 0.75.
		param.setCompressionQuality(quality / 100f);
		try (OutputStream os = new FileOutputStream(fileName); ImageOutputStream out = ImageIO.createImageOutputStream(os)) {
			writer.setOutput(out);
			// JPEG has no alpha, so an RGB copy is written, with transparent parts white from
			// scaled().
			writer.write(null, new IIOImage(scaled(image, w, h, BufferedImage.TYPE_INT_RGB), null, null), param);
			return true;
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "Cannot write " + fileName, e);
			return false;
		} finally {
			// The writer is disposed on success and on failure alike.
			writer.dispose();
		}
	}

	public void addObserver(Observer o) {
		_observable.addObserver(o);
	}

	public void removeObserver(Observer o) {
		_observable.deleteObserver(o);
	}

	/**
	 * The observable that tells the observers; null when there are none.
	 */
	public Observable getObservable() {
		return _observable.countObservers() > 0 ? _observable : null;
	}

	@Override
	protected void paintComponent(Graphics g) {
		paint(g, 0, 0);
	}

	/**
	 * Draws the image with its top left at x, y, and the time of the last read when shown.
	 */
	public void paint(Graphics g, int x, int y) {
		BufferedImage image = _scaledImage;
		if (image == null) {
			return;
		}
		// A copy of the Graphics, so the composite set below does not carry over to the caller's
		// drawing.
		Graphics2D g2 = (Graphics2D) g.create();
		BufferedImage old = _oldImage;
		// During a fade the old image is drawn opaque and the new one over it with the rising
		// alpha.
		if (old != null) {
			g2.drawImage(old, x, y, null);
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, _alpha));
		}
		g2.drawImage(image, x, y, null);
		if (_showTime) {
			String time = new SimpleDateFormat("dd MMM yyyy HH:mm:ss").format(_lastReadTime);
			int h = g2.getFontMetrics().getHeight();
			// The time box is drawn opaque even during a fade: a black box at the bottom left, 2
			// pixels wider than the text on each side.
			g2.setComposite(AlphaComposite.SrcOver);
			g2.setColor(Color.black);
			g2.fillRect(x, y + image.getHeight() - h, g2.getFontMetrics().stringWidth(time) + 4, h);
			g2.setColor(Color.white);
			g2.drawString(time, x + 2, y + image.getHeight() - g2.getFontMetrics().getDescent());
		}
		g2.dispose();
	}

	public void stop() {
		Thread reader = _reader;
		// Clearing the token ends the loop and blocks the pending display; interrupt only wakes a
		// sleeping thread, while a read in progress runs on and its result is dropped.
		_reader = null;
		if (reader != null) {
			reader.interrupt();
		}
	}

	/**
	 * Stops reading and lets go of the observers and images.
	 */
	public void done() {
		stop();
		if (_fadeTimer != null) {
			_fadeTimer.stop();
		}
		// Observers are removed so they no longer hear events from this viewer.
		_observable.deleteObservers();
		_image = null;
		_scaledImage = null;
		_oldImage = null;
	}
}
