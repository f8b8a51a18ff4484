package vig.utility.reference.dragcomponet.object;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.JMenuItem;

/**
 * The menu item is itself the transferred data. For the one supported flavor, getTransferData
 * returns this same instance.
 */
public class MyTransferableMenuItem
    extends JMenuItem
    implements Transferable {

  public String Label;
  //behavior
  public boolean ExportLine = true;
  /**
   * Represents MyMenuItem objects. Only a flavor equal to this constant is accepted.
   */
  final static public DataFlavor LableFlavor=
          new DataFlavor(MyMenuItem.class,"mymenuitem");

  public static DataFlavor flavors[] = {
      LableFlavor};

  public MyTransferableMenuItem(String s) {
    super(s);
    Label = s;
  }

  //DataFlavor[] getTransferDataFlavors()
  //  Returns an array of DataFlavor objects indicating the flavors the
  //  data can be provided in.
  public java.awt.datatransfer.DataFlavor[] getTransferDataFlavors() {
    return flavors;
  }

  //getTransferData(DataFlavor flavor)
  //  Returns an object which represents the data to be transferred.
  public synchronized Object getTransferData(DataFlavor df) throws
      UnsupportedFlavorException {
    if (isDataFlavorSupported(df))
      return this;
    else {
      // Any other flavor ends here. df must not be null, because isDataFlavorSupported calls
      // df.equals on it.
      throw new UnsupportedFlavorException(LableFlavor);
    }
  }

  //isDataFlavorSupported(DataFlavor flavor)
  //  Returns whether or not the spepcified data flavor is supported for
  //  this object.
  public boolean isDataFlavorSupported(DataFlavor df) {
    return (df.equals(LableFlavor));
  }
}
