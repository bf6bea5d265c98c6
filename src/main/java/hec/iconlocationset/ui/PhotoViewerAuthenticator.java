package hec.iconlocationset.ui;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Supplies a fixed user name and password for connection requests.
 */
class PhotoViewerAuthenticator extends Authenticator {
	String userName;
	String password;
	final PhotoViewer viewer;

	/**
	 * @param viewer
	 *            the owning photo viewer
	 * @param userName
	 *            the user name used for authentication
	 * @param password
	 *            the password used for authentication
	 */
	public PhotoViewerAuthenticator(PhotoViewer viewer, String userName,
			String password) {
		super();
		this.viewer = viewer;
		this.userName = userName;
		this.password = password;
	}

	@Override
	public PasswordAuthentication getPasswordAuthentication() {
		// password must be non-null by the time a request arrives. Each call builds a new char
		// array from it.
		return new PasswordAuthentication(userName, password.toCharArray());
	}
}
