/*
 * Base class that maps an object's public fields to and from a two-row string array, with field
 * names in row 0 and values as strings in row 1. toPairs reads the fields by reflection.
 * toAbstractObject creates a new instance of the runtime class and calls each setter whose name
 * equals "set" plus a column name, ignoring case, converting the cell to the setter's parameter
 * type. Subclasses need public fields for writing, and matching public setters plus a public
 * no-argument constructor for reading.
 */
package vig.library.AbstractObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;

import vig.core.exception.ReflectException;
import vig.core.exception.VIGException;
import vig.core.util.StringUtil;

public abstract class AbstractObject
{

    /**
     * Cache for getAttributes and getValues; filled on first use and refreshed by each
     * getValues call, so later field changes show in getValues.
     */
    private String[][] pairs = null;

    /**
     * The names come from the cached pairs, which are filled only when empty; names do not change
     * between calls, so the cache is safe for them.
     */
    public String[] getAttributes() throws VIGException
    {

	if (pairs == null)
	{
	    pairs = toPairs();
	}
	return pairs[0];
    }

    public String[] getValues() throws VIGException
    {

	pairs = toPairs();
	return pairs[1];
    }

    public String[][] toPairs() throws VIGException
    {
	try
	{
	    // The Java reflection API gives no fixed order for getFields, so column order is whatever
	    // the JVM returns, for every object of the class.
	    Field[] fields = this.getClass().getFields();
	    String[][] pairs = new String[2][fields.length];

	    for (int i = 0; i < fields.length; i++)
	    {
		pairs[0][i] = fields[i].getName();
		// Null fields stay null; others become String.valueOf, so an Integer 5 becomes "5".
		pairs[1][i] = (fields[i].get(this) == null) ? null : String
			.valueOf(fields[i].get(this));
	    }
	    return pairs;
	} catch (Exception e)
	{
	    throw new ReflectException(ReflectException.FIELD_REFLECT_EXCEPTION,
		    e.getMessage(), "AbstractObject.toPairs()", this.getClass()
			    .getName());
	}
    }

    public AbstractObject toAbstractObject(String[][] pairs)
	    throws VIGException
    {

	try
	{

	    Object objectRef = Class.forName(this.getClass().getName())
		    .newInstance();

	    Method[] methods = objectRef.getClass().getMethods();

	    for (int i = 0; i < methods.length; i++)
	    {

		// Every public method, inherited ones included, whose name begins with "set" in any case
		// is checked against every column. For example, column userId matches setUserId and also
		// setUSERID.
		if (StringUtil.isEqualIgnoreCase("set", StringUtil
			.getSubString(methods[i].getName(), 0, 3)))
		{
		    for (int j = 0; j < pairs[0].length; j++)
		    {
			if (StringUtil.isEqualIgnoreCase("set"
				+ StringUtil.getCell(pairs, 0, j), methods[i]
				.getName()))
			{
			    Object[] objectList = null;
			    Class[] classList = methods[i].getParameterTypes();
			    String parameterType = (classList.length > 0) ? classList[0]
				    .getName()
				    : null;
			    String param = StringUtil.getCell(pairs, 1, j);

			    if (!StringUtil.isNullOrEmpty(parameterType))
			    {
				objectList = new Object[1];

				// Null or empty cells are not converted.
				if (!StringUtil.isNullOrEmpty(param))
				{
				    // Class.getName returns "int" for the primitive and "java.lang.Integer" for
				    // the wrapper, and the branches check both forms. Text that does not parse as
				    // a number throws, which ends up as a ReflectException; for booleans, any text
				    // other than "true" in some case gives false.
				    if (parameterType.equals("int")
					    || parameterType.equals("Integer")
					    || parameterType
						    .equals("java.lang.int")
					    || parameterType
						    .equals("java.lang.Integer"))
				    {

					objectList[0] = new Integer(param);

				    } else if (parameterType.equals("float")
					    || parameterType.equals("Float")
					    || parameterType
						    .equals("java.lang.float")
					    || parameterType
						    .equals("java.lang.Float"))
				    {

					objectList[0] = new Float(param);

				    } else if (parameterType.equals("double")
					    || parameterType.equals("Double")
					    || parameterType
						    .equals("java.lang.double")
					    || parameterType
						    .equals("java.lang.Double"))
				    {

					objectList[0] = new Double(param);

				    } else if (parameterType.equals("boolean")
					    || parameterType.equals("Boolean")
					    || parameterType
						    .equals("java.lang.boolean")
					    || parameterType
						    .equals("java.lang.Boolean"))
				    {

					objectList[0] = new Boolean(param);

				    } else if (parameterType
					    .equals("BigDecimal")
					    || parameterType
						    .equals("java.math.BigDecimal"))
				    {

					objectList[0] = new BigDecimal(param);

				    } else
				    {
					// Parameter types not listed above receive the raw cell string.
					objectList[0] = param;
				    }

				} else if (classList[0].isPrimitive())
				{
				    // Null or empty cells leave primitive fields at their defaults.
				    continue;
				} else
				{
				    // A null or empty cell is passed as it is (null or "") only to a parameter
				    // that accepts a String; any other object parameter gets null.
				    objectList[0] = (classList[0]
					    .isAssignableFrom(String.class)) ? param
					    : null;
				}
			    }
			    // For a setter with no parameters objectList stays null, and invoke calls it with
			    // no arguments.
			    methods[i].invoke(objectRef, objectList);
			}
		    }
		}
	    }
	    return (AbstractObject) objectRef;
	} catch (Exception e)
	{
	    throw new ReflectException(
		    ReflectException.METHOD_REFLECT_EXCEPTION, e
			    .getMessage(), "AbstractObject.toAbstractObject()",
		    this.getClass().getName());
	}
    }
}
