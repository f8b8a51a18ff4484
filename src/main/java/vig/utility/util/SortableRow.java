/*
 * Wraps one row of string cells so rows sort by a chosen column, compared as text, so "10" comes
 * before "9"; the sort column stays 0 until setSortColumn is called.
 */
package vig.utility.util;

final class SortableRow implements Comparable
{
    private String[] values;
    private int sortColumn;

    public SortableRow(String[] values)
    {
        this.values = values;
    }

    public final String[] getValues()
    {
        return values;
    }

    public final void setSortColumn(int sortColumn)
    {
        this.sortColumn = sortColumn;
    }

    public final int compareTo(Object other)
    {
        SortableRow otherRow = (SortableRow) other;
        int curResult = values[sortColumn].compareTo(otherRow.values[sortColumn]);
        // on a tie, fall back to the first column
        if(curResult==0)
        	curResult=values[0].compareTo(otherRow.values[0]);
        return curResult;
    }

}
