package vig.utility.reference.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

/**
 *          
 * DESCRIPTION:
 * Put the dialog to the center of the container.
 *
 */
public class CenterDisplay {
	/**
	 * <p>Description:Put the component to the center of parent's component.
	 * 
	 * @param child
	 * @param parent
	 *
	 */
	public static void center(Component child, Dimension parent){
		
		//get the child's dimension
		Dimension child_size = child.getSize();
		
		// Halves the caller's Dimension in place, so pass a copy if it is used again. Example:
		// parent 800x600, child 200x100 gives location (300, 250).
		parent.height = parent.height / 2;
		parent.width = parent.width / 2;
		
		child_size.height = child_size.height / 2;
		child_size.width = child_size.width / 2;
		
		int top = parent.height - child_size.height;
		int lift = parent.width - child_size.width;
		
		child.setLocation(lift, top);
	}
	
	/**
	 * <p>Description:Put the component to the center of the screen.
	 * 
	 * @param child
	 *
	 */
	public static void center(Component child){
		Toolkit toolkit = child.getToolkit();
		
		//get the screen's dimension
		Dimension parent = toolkit.getScreenSize();
		
		//get the argument's dimension
		Dimension child_size = child.getSize();
		
		// getScreenSize returns a fresh Dimension, so halving it touches nothing shared. A child
		// larger than the screen gets negative coordinates.
		parent.height = parent.height / 2;
		parent.width = parent.width / 2;
		
		child_size.height = child_size.height / 2;
		child_size.width = child_size.width / 2;
		
		int top = parent.height - child_size.height;
		int lift = parent.width - child_size.width;
		
		child.setLocation(lift, top);
	}
	
}
