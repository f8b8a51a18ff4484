/*
 * Wraps one attribute model as a drag-and-drop payload with a single data flavor whose
 * representation class is AttributeModel; a drop target that asks for that flavor gets the wrapped
 * model back.
 */
package vig.utility.reference.dragcomponet.object;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import vig.utility.reference.model.AttributeModel;

//对一个属性对象进行Transferable化

public class AttributeSelection implements Transferable
{
    private AttributeModel model;

    /**
     * Flavor support is decided by equality with this flavor only; the readable name
     * "AttributeData" takes no part in that comparison.
     */
    public static final DataFlavor attributeFlavor = new DataFlavor(AttributeModel.class, "AttributeData");
    public static DataFlavor flavors[] =
            {
                    attributeFlavor
            };

    public AttributeSelection(AttributeModel model)
    {
        this.model = model;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        return flavor.equals(attributeFlavor);
    }

    public synchronized Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException
    {
        // Returns the stored model reference itself; any other flavor throws
        // UnsupportedFlavorException.
        if (isDataFlavorSupported(flavor))
            return model;
        else
            throw new UnsupportedFlavorException(attributeFlavor);
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        // Returns the shared static array, which is the same for every instance.
        return flavors;
    }
}
