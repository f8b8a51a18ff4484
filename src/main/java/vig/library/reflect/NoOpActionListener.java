/*
 * An ActionListener that ignores every event and whose constructor keeps no state.
 */
package vig.library.reflect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoOpActionListener implements ActionListener {
	public NoOpActionListener() {
		Integer i = new Integer(4);
	}

	public final void actionPerformed(ActionEvent e) {
	}
}
