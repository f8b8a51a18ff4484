/*
 * Reshapes a two-dimensional sheet of strings so that its columns match a chosen set of
 * attributes, and builds field definitions (name, type code and default length) for the columns.
 * MatchEntry picks and names columns either from "index;name" descriptors or by position from a
 * name list, removes the other columns, then sets or prepends the header row. getAttributeSet
 * builds one definition per type code, with lengths from getDefaultLength.
 */
package vig.utility.upload;

import vig.core.util.MetaDataEncode;
import vig.core.util.StringUtil;
import vig.utility.util.StringHandle;

public class ExcelHandle {

  /**
   * 数据成组
   * @param fieldSet String[] 域集合
   * @param outRel String[] 虚关系
   * @param allString String[][] 返回的所有指标值和指标名
   * @param type int
   * @return String[][]
   */
  public static String[][] MatchEntry(String[] fieldSet, String[] outRel, String[][] allString, int
                                      type) {
    String[] US_ATTRIBUTE;
    String[] attributeName = null;
    int[] matchIndex = new int[0];
    int temp;
    int k;
    if (fieldSet != null) { //如果输入的格式为字段名和类型的formart
      // Names are placed at their column index, so once the nulls are cut they follow sheet order
      // whatever the order of fieldSet: with 4 columns and {"2;b", "0;a"} the names become [a,
      // null, b, null] and then [a, b], and matchIndex is [2, 0].
      attributeName = new String[allString[0].length];
      matchIndex = new int[fieldSet.length];
      for (k = 0; k < fieldSet.length; k++) {
        //获取excel表的指标名
        US_ATTRIBUTE = MetaDataEncode.decode1DArray(fieldSet[k],
            ";");
        temp = StringHandle.parseInt(US_ATTRIBUTE[0]); //列序号
        attributeName[temp] = US_ATTRIBUTE[1]; //attributeName[] 指标名

        matchIndex[k] = temp;
      }
      //保留的列按excel列序排列，指标名亦同
      attributeName = StringUtil.cutFromArray(attributeName, (String) null);
    }
    else { //默认格式
      // Default format: names from outRel go to the leading columns, up to the shorter of the two
      // lengths, and the remaining columns are dropped below.
      int colLength = allString[0].length; //excel表的列数
      if (outRel == null) {
        return null;
      }
      if (outRel != null && outRel.length < colLength) {
        colLength = outRel.length; //selected attribute
      }
      attributeName = new String[colLength];
      matchIndex = new int[colLength];
      for (k = 0; k < colLength; k++) {
        attributeName[k] = outRel[k];
        matchIndex[k] = k;
      }
    }

    // Columns whose index is not in matchIndex are cut; in the example above, column 3 and then
    // column 1 are removed, leaving columns 0 and 2 in line with [a, b].
    if (matchIndex.length != allString[0].length) { //如果选择的指标与excel的指标个数不一致
      for (int i = allString[0].length - 1; i >= 0; i--) { //循环 excel的指标个数，从后往前，删列不改变前面列的序号
        boolean result = false;
        for (int j = 0; j < matchIndex.length; j++) {
          if (i == matchIndex[j]) {
            result = true;
          }
        }
        if (!result) {
          allString = StringUtil.cutColumn(allString, i);
        }
      }
    }

    // A positive type treats row 0 as the sheet's own header and overwrites it with the names;
    // otherwise the names are prepended as a new first row.
    if (type > 0) {
      allString[0] = attributeName;
    }
    else {
      allString = StringUtil.appendToArray(attributeName, allString);
    }
    return allString;
  }

  /**
   * 根据数据类型和数据长度转换为字段类型的数据格式
   * @param fieldSet String[]
   * @param dataLength int[]
   * @param dataTypeValue int[]
   * @return String[][]
   */

  public static String[][] getAttributeSet(String[] fieldSet,
                                           int[] dataLength,
                                           int[] dataTypeValue) {
    // dataTypeValue sets the number of rows, so dataLength, and fieldSet when it is not null, must
    // be at least as long.
    int totalAttribute = dataTypeValue.length; //数据类型的个数
    String[][] value_set = new String[totalAttribute][3];
    for (int i = 0; i < totalAttribute; i++) {

      //如果属性名为空，则提供缺省属性名
      if (fieldSet == null || fieldSet[i] == null ||
          fieldSet[i].trim().equals("")) {
        // A blank name becomes 字段 followed by the 1-based position, so the third one becomes 字段3.
        value_set[i][0] = "字段" + (i + 1);
      }
      else {
        value_set[i][0] = fieldSet[i]; //属性名
      }

      int type = dataTypeValue[i]; //数据类型

      value_set[i][1] = String.valueOf(type);

      //确定此type的缺省长度。
      int defaultSize = getDefaultLength(dataLength[i]); //获取缺省的数据长度

      value_set[i][2] = String.valueOf(defaultSize);

    }
    return value_set;

  }

  /**
   * 获取属性的缺省长度
   * @param dataLength int 数据长度
   * @return int  属性的缺省长度
   */
  public static int getDefaultLength(int dataLength) {
    int defaultLength = 0;

    // Shorter lengths get larger multipliers: below 50 it is ×5, below 100 ×4, below 200 ×3, below
    // 400 ×2, and otherwise ×1. So 30 gives 150, 60 gives 240, 150 gives 450, 300 gives 600, and
    // 500 stays 500.
    if (dataLength < 50) {
      defaultLength = dataLength * 5;
    }
    else if (dataLength < 100) {
      defaultLength = dataLength << 2;
    }
    else if (dataLength < 200) {
      defaultLength = dataLength * 3;
    }
    else if (dataLength < 400) {
      defaultLength = dataLength << 1;
    }
    else {
      defaultLength = dataLength;
    }
    return defaultLength;

  }
}
