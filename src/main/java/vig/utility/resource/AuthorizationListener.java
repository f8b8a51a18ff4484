/*
 * Action listener that keeps the RelationAuthorization passed to its constructor and receives
 * button action events from AWT.
 */
package vig.utility.resource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * @AuthorizationListener 按钮事件监听
 */
final class AuthorizationListener implements ActionListener{

	private RelationAuthorization authorization = null;
	
	/**
	 * Package-private, so only classes in this package can create one; the argument is stored as
	 * given, null included.
	 */
	AuthorizationListener(RelationAuthorization authorization){
		this.authorization = authorization;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public final void actionPerformed(ActionEvent e) {
	}

}
