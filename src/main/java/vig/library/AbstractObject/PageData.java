/*
 * Holds one page of results together with paging figures. Page counts and neighbouring page
 * numbers are computed from totalRow, pageSize and currentPage when their getters are called, not
 * when values are set.
 */
package vig.library.AbstractObject;

import java.util.ArrayList;
import java.util.List;

public class PageData
{

    private List list = new ArrayList();

    private int totalRow = 0;

    private int pageSize = 0;

    private int currentPage = 0;

    private int totalPages = 0;

    private int previousPage = 0;

    private int nextPage = 0;

    public PageData()
    {
    }

    /**
     * A current page of 0 is treated as page 1 and stored that way.
     */
    public int getCurrentPage()
    {
	if (currentPage == 0)
	{
	    currentPage = 1;
	}
	return currentPage;
    }

    public List getList()
    {
	return list;
    }

    public int getNextPage()
    {
	// Uses totalPages as last computed by getTotlePages or set by setTotlePages; otherwise it is 0
	// and the result is 0. Example: currentPage 3 with 3 total pages returns 3.
	nextPage = currentPage + 1;
	if (nextPage > totalPages)
	{
	    nextPage = totalPages;
	}
	return nextPage;
    }

    public int getPageSize()
    {
	return pageSize;
    }

    public int getPreviousePage()
    {
	// Never returns less than 1, so page 1 and page 0 both give 1.
	previousPage = 1;
	if (currentPage > 1)
	{
	    previousPage = currentPage - 1;
	}
	return previousPage;
    }

    public int getTotlePages()
    {
	// Rounds up: 25 rows with pageSize 10 give 25/10 = 2, and since 25 > 20 the result is 3. A
	// pageSize of 0 throws ArithmeticException.
	totalPages = totalRow / pageSize;
	if (totalRow > totalPages * pageSize)
	{
	    totalPages++;
	}
	return totalPages;
    }

    public int getTotleRow()
    {
	return totalRow;
    }

    public void setCurrentPage(int currentPage)
    {
	this.currentPage = currentPage;
	if (this.currentPage == 0)
	{
	    this.currentPage++;
	}
    }

    public void setList(List list)
    {
	this.list = list;
    }

    public void setNextPage(int nextPage)
    {
	this.nextPage = nextPage;
    }

    public void setPageSize(int pageSize)
    {
	this.pageSize = pageSize;
    }

    public void setPreviousePage(int previousPage)
    {
	this.previousPage = previousPage;
    }

    public void setTotlePages(int totlePages)
    {
	this.totalPages = totlePages;
    }

    public void setTotleRow(int totleRow)
    {
	this.totalRow = totleRow;
    }
}
