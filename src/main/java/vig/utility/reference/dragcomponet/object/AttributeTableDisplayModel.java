/*
 * A read-only table model with serial number, name and type columns, whose column classes come
 * from the values in the first row.
 */
package vig.utility.reference.dragcomponet.object;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class AttributeTableDisplayModel extends DefaultTableModel
{
    public AttributeTableDisplayModel()
    {
        super();
        setColumnIdentifiers(new Object[]
                {
                        "SN", "Name", "Type"
                });
    }

    /**
     * Always false, so no cell can be edited through a table view.
     */
    public boolean isCellEditable(int row, int column)
    {
        Vector vector = dataVector.elementAt(row);
        return false;
    }

    public Class getColumnClass(int column)
    {
        // Uses the class of the first row's value, or String when there are no rows; if the lookup
        // throws, for example because that value is null, it returns null.
        try
        {
            if (getRowCount() > 0)
            {
                return getValueAt(0, column).getClass();
            }
            else
            {
                return String.class;
            }
        }

        catch (Exception exception)
        {
            return null;
        }
    }
}
