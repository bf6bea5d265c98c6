// Stand-in for the maker's application class hec.appInterface.AppDaddy: knows the application's main frame.
package hec.appInterface;

import javax.swing.JFrame;

public class AppDaddy {

	private static volatile JFrame _frame;

	private AppDaddy() {
	}

	public static JFrame getFrame() {
		return _frame;
	}

	public static void setFrame(JFrame frame) {
		_frame = frame;
	}
}
