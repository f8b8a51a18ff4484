/*
 * Extends AbstractArray to read and write AbstractObject instances instead of raw string arrays.
 * Writes turn objects into a two-row array of attribute names and values, and each further object
 * in a list adds one value row before a single array write. Reads choose columns from a template
 * object and build one new object per result row. An optional AbstractConstructor maps objects to
 * their persistent form before writes and back after reads.
 */
package vig.library.AbstractObject;

import java.util.ArrayList;
import java.util.List;

import vig.core.exception.VIGException;
import vig.core.sessioncontainer.ResultData;
import vig.core.util.StringUtil;

public class AbstractDAO extends AbstractArray
{

    private AbstractObject templateObject = null;

    private AbstractObject constructorObject = null;

    private AbstractConstructor abstractConstructor = null;

    public void setEnv(String _appName, String _cid, String _tablename,
	    AbstractObject _templateObject) throws VIGException
    {

	this.appName = _appName;
	this.cid = _cid;
	this.tablename = _tablename;
	this.templateObject = _templateObject;

	init();
    }

    /**
     * When a converter is set, getObject uses constructorObject instead of templateObject as the
     * read template, so both arguments should be given together.
     */
    public void setAbstractConstructorInstance(
	    AbstractObject _constructorObject,
	    AbstractConstructor _abstractConstructor)
    {
	this.constructorObject = _constructorObject;
	this.abstractConstructor = _abstractConstructor;
    }

    public boolean insertObject(AbstractObject object) throws VIGException
    {
	return insertObject(object, false);
    }

    public boolean insertObject(AbstractObject object, boolean mem) throws VIGException
    {
	// A null object returns false without any write.
	if (object == null)
	{
	    return false;
	}

	if (abstractConstructor != null)
	{
	    object = abstractConstructor.toPersistent(object);
	}

	return insertObject(object.toPairs(), mem);
    }

    public boolean insertObject(List list) throws VIGException
    {
	return insertObject(list, false);
    }

    /**
     * Only the first object supplies the header row of names; later objects add just their values,
     * so all objects must expose the same public fields in the same order. Example: two objects
     * with fields id and name give {{id,name},{1,a},{2,b}}.
     */
    public boolean insertObject(List list, boolean mem) throws VIGException
    {
	// A null or empty list returns false without any write.
	if (list == null || list.size() == 0)
	{
	    return false;
	}

	String[][] pairs = null;
	for (int i = 0; i < list.size(); i++)
	{

	    AbstractObject object = (AbstractObject) list.get(i);

	    if (abstractConstructor != null)
	    {
		object = abstractConstructor.toPersistent(object);
	    }

	    if (i == 0)
	    {
		pairs = object.toPairs();
	    } else
	    {
		pairs = StringUtil.appendToArray(pairs, object.getValues());
	    }
	}

	return insertObject(pairs, mem);
    }

    public List getObject() throws VIGException
    {
	return getObject(null, null, null, null, null, 1, -1);
    }

    public List getObject(String where) throws VIGException
    {
	return getObject(null, where, null, null, null, 1, -1);
    }

    public List getObject(String where, String orderBy) throws VIGException
    {
	return getObject(null, where, null, null, orderBy, 1, -1);
    }

    public List getObject(String where, String groupBy, String having)
	    throws VIGException
    {
	return getObject(null, where, groupBy, having, null, 1, -1);
    }

    public List getObject(String[] desiredKeys, String where)
	    throws VIGException
    {
	return getObject(desiredKeys, where, null, null, null, 1, -1);
    }

    public List getObject(String[] desiredKeys, String where, String orderBy,
	    int startPos, int RecordNumber) throws VIGException
    {
	return getObject(desiredKeys, where, null, null, orderBy, startPos,
		RecordNumber);
    }

    public List getObject(String[] desiredKeys, String where, String groupBy,
	    String Having, String OrderBy, int startPos, int RecordNumber)
	    throws VIGException
    {
	// The template supplies the default column list and the class of the objects built from each
	// row.
	AbstractObject objectTemp = templateObject;

	if (abstractConstructor != null)
	{
	    objectTemp = constructorObject;
	}

	if (desiredKeys == null || desiredKeys.length == 0)
	{
	    desiredKeys = objectTemp.getAttributes();

	}

	ResultData resultData = SC.readResult(rd,
		desiredKeys, where, groupBy, Having, OrderBy, false, startPos,
		RecordNumber);
	String[][] result = (resultData != null) ? resultData.getRtnValue()
		: null;
	total = (resultData != null) ? resultData.getTotal() : 0;

	// Row 0 of the result holds column names, so a null or empty result gives null, while a result
	// with only the header row gives an empty list.
	if (result == null || result.length < 1)
	{
	    return null;
	}

	List list = new ArrayList();
	for (int i = 1; i < result.length; i++)
	{

	    // Each data row is joined with the header row into a two-row array, and toAbstractObject
	    // builds a new instance of the template's class from it.
	    objectTemp = objectTemp.toAbstractObject(StringUtil
		    .appendTo2DArray(result[0], result[i]));

	    AbstractObject resultObject = objectTemp;
	    if (abstractConstructor != null)
	    {
		// The converter is given the freshly built persistent object and returns the object added
		// to the list.
		resultObject = abstractConstructor.toObject(objectTemp);
	    }

	    list.add(resultObject);
	}

	return list;
    }

    /**
     * Pairs are built as in the list insert, and the same where clause applies to the whole array.
     */
    public int updateObject(List list,String where) throws VIGException
    {
	if (list == null || list.size() == 0)
	{
	    return 0;
	}

	String[][] pairs = null;
	for (int i = 0; i < list.size(); i++)
	{

	    AbstractObject object = (AbstractObject) list.get(i);

	    if (abstractConstructor != null)
	    {
		object = abstractConstructor.toPersistent(object);
	    }

	    if (i == 0)
	    {
		pairs = object.toPairs();
	    } else
	    {
		pairs = StringUtil.appendToArray(pairs, object.getValues());
	    }
	}

	if (pairs == null || pairs.length == 0)
	{
	    return 0;
	}

	return updateObject(pairs,where);
    }

    public int updateObject(AbstractObject object,String where) throws VIGException
    {
	if (object == null)
	{
	    return 0;
	}

	if (abstractConstructor != null)
	{
	    object = abstractConstructor.toPersistent(object);
	}

	String[][] pairs = null;
	// An object with no public fields yields an empty value row and returns 0 without updating.
	if ((pairs = object.toPairs()) == null || pairs.length == 0)
	{
	    return 0;
	}
	return updateObject(pairs,where);
    }
}
