/*
 * A two-column table model for field name and mapping; a table view cannot edit its cells, but
 * code can set them to string or null values.
 */
package vig.utility.reference.dragcomponet.object;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

public class ItemTableDisplayModel extends DefaultTableModel
{
    public ItemTableDisplayModel()
    {
        super();
        setColumnIdentifiers(new Object[]
                {
                        "字段名称", "映射"
                });
    }

    public boolean isCellEditable(int row, int column)
    {
        // Always false, so a table view never starts an editor; setValueAt below still changes
        // cells when it is called directly.
        Vector vector = dataVector.elementAt(row);
        return false;
    }

    public void setValueAt(Object obj, int row, int col)
    {
        // Rows or columns out of range and any non-String value are ignored, with no error and no
        // event.
        if (row < getRowCount() && col < getColumnCount())
        {
            if ((obj == null) || (obj instanceof String))
            {
                Vector vector = dataVector.elementAt(row);
                vector.setElementAt(obj, col);
                if (col == 2)
                {
                    if (obj == null)
                        vector.setElementAt(new String(""), 2);
                    else
                        vector.setElementAt(String.valueOf(obj), 2);
                }
                // Notifies listeners of a change to this single cell, so views repaint just that
                // cell.
                fireTableChanged(new TableModelEvent(this, row, row, col));
            }
        }
    }

    public Class getColumnClass(int column)
    {
        // Uses the class of the first row's value, or String when the table is empty, and returns
        // null when the lookup throws.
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
