/*
 * Parses a FROM list, with or without a leading FROM keyword, into one decoded row per table and
 * renders it back with the table names replaced. With a FilterReferenceFactory, names found in the
 * filter's from-relation are swapped for the matching to-relation cell and the rest are kept as
 * they are. With any other filter, each name must get a non-empty result from replaceTable, or a
 * ParserException is raised. Duplicate output names are collapsed, and the FROM keyword is put
 * back only when the input had one.
 */
package vig.core.queryparser.restclause;

import vig.core.exception.ParserException;
import vig.core.exception.VIGException;
import vig.core.queryparser.Constant;
import vig.core.queryparser.FilterFactory;
import vig.core.queryparser.FilterReferenceFactory;
import vig.core.queryparser.ParserAssistant;
import vig.core.util.MetaDataEncode;
import vig.core.util.StringUtil;

public class FromItemFactory {

  /**
   * One row per listed table, as produced by ParserAssistant.decodeDatabaseAndTable; stays null
   * for a null or empty clause.
   */
  public String[][] FromTableArray = null;
  /**
   * Records that the parsed clause began with FROM, so rendering prepends Constant.From.
   */
  public boolean appendFrom = false;

  public FromItemFactory(String[] FromTableArray1) {
    this.decodeTables(FromTableArray1);
  }

  public FromItemFactory(String Clause) throws VIGException {
	// A null or empty clause leaves FromTableArray null, and getFromItemArray then returns null.
	if ((Clause == null) || Clause.equals("")) {
		return;
	}
	
    if (RestClauseParser.isStartWithFrom(Clause)) {
      appendFrom = true;
      Clause = RestClauseParser.trimFrom(Clause);
    }

    String[] fromTables = RestClauseParser.splitFromByItemDelim(Clause);
    this.decodeTables(fromTables);
  }

  private void decodeTables(String[] FromTableArray1) {
    if (FromTableArray1 == null) return;
    if (FromTableArray1.length==0) return;

    if (this.FromTableArray == null) {
      this.FromTableArray = new String[FromTableArray1.length][];
    }

    for (int i = 0; i < FromTableArray1.length; i++) {
      this.FromTableArray[i] = ParserAssistant.decodeDatabaseAndTable(FromTableArray1[i]);
    }
  }

  public String getFromItem(FilterFactory FilterExpression) throws VIGException {
    String[] result = getFromItemArray(FilterExpression);

    // The keyword is added only when the input had it and at least one table name came out.
    if (this.appendFrom && !StringUtil.isNull(result)) {
      return Constant.From + MetaDataEncode.encode1DArray(result, Constant.ItemDelimSpace, 1);
    } else {
      return MetaDataEncode.encode1DArray(result, Constant.ItemDelimSpace, 1);
    }
  }


  public String[] getFromItemArray(FilterFactory FilterExpression) throws VIGException {
  if (this.FromTableArray == null || this.FromTableArray.length ==0) return null;

    String[] result = null;
    if (FilterExpression instanceof FilterReferenceFactory) {
      String[] toElementArray = null;

      for (int i = 0; i < this.FromTableArray.length; i++) {
        String fromTable = ParserAssistant.getSelf(this.FromTableArray[i]);
        // Example: with from-relation {"t1"} and to-relation {"v1"}, "t1" becomes "v1" via
        // getIndexIgnoreCase, while "t2" is not an element and is kept as "t2".
        if (!StringUtil.isElement(FilterExpression.getFromRelation(), fromTable)) {
          toElementArray = StringUtil.appendToDistinctArray(toElementArray, fromTable);  //mostly seen
        }
        else {
          toElementArray = StringUtil.appendToDistinctArray(toElementArray,
           StringUtil.getCell(FilterExpression.getToRelation(),
           StringUtil.getIndexIgnoreCase(FilterExpression.getFromRelation(), fromTable)));
        }
      }//for

      return toElementArray;
    }

    // For any other filter every table must map to a non-empty name; the first empty mapping stops
    // rendering with an exception.
    for (int i = 0; i < this.FromTableArray.length; i++) {
      String fromTable = ParserAssistant.getSelf(this.FromTableArray[i]);
      String toElement = FilterExpression.replaceTable(fromTable);
      if ((toElement == null) || (toElement.equals(""))) {
        throw new ParserException(ParserException.VID_NO_VALIDATE, fromTable + ": 不合法！在调用FF.replaceTable('" + fromTable + "')返回null", "getFromItem()", this.getClass().getName());
      }

      result = StringUtil.appendToDistinctArray(result, toElement);
    }

    return result;
  }//getFromItemArray

}//FromItemFactory
