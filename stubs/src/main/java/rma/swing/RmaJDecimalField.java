// Stand-in for the maker's Swing library class rma.swing.RmaJDecimalField: a text field that takes
// only a decimal number (sign, digits, grouping commas, point, exponent).
package rma.swing;

import java.util.regex.Pattern;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class RmaJDecimalField extends JTextField {

	/** Also matches a number still being typed, such as "-" or "1.5e". */
	private static final Pattern DECIMAL = Pattern.compile("[-+]?[0-9,]*\\.?[0-9]*([eE][-+]?[0-9]*)?");

	public RmaJDecimalField() {
		super();
		((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
			@Override
			public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
					throws BadLocationException {
				replace(fb, offset, 0, text, attr);
			}

			@Override
			public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
					throws BadLocationException {
				String old = fb.getDocument().getText(0, fb.getDocument().getLength());
				String next = old.substring(0, offset) + (text == null ? "" : text) + old.substring(offset + length);
				if (DECIMAL.matcher(next.trim()).matches()) {
					fb.replace(offset, length, text, attrs);
				}
			}
		});
	}
}
