/*
 * Keeps, for each virtual-relation attribute SN in insertion order, a list of references whose
 * j-th entry belongs to union branch j. addReference fills the parallel lists attributes and
 * references, and every getter builds fresh arrays from them on each call. Expressions come from
 * getExpression, which puts encoded referenced attributes in place of each SNMarker, and the
 * aggregate check parses those expressions with BasicItem.
 */
package vig.core.metadata.vrmanager;

import java.util.ArrayList;

import vig.core.exception.VIGException;
import vig.core.queryparser.itemclause.BasicItem;
import vig.core.util.Encode;
import vig.core.util.MetaDataEncode;
import vig.core.util.StringUtil;

/**
 * 虚拟关系的参照对象，由VRAssistent.getVRReferenceObject按子域逐条构造。
 * 每个子域的第j条参照属于union的第j个分支，所以按子域取出的数组都以分支号为下标。
 */
public class VRReference {

	/**
	 * 子域在一个分支中的参照：参照到的关系地址rid[k]与其子域号sn[k]，以及参照表达式function，
	 * 其中第k个"_*_"代表rid[k]+sn[k]。没有rid时function是常量表达式。
	 */
	public static class Reference {
		public String[] rid;
		public String[] sn;
		public String function;
	}

	// 按加入顺序排列的子域SN，与references一一对应
	private ArrayList attributes = new ArrayList();
	// 每个子域的参照列表(Reference的ArrayList)
	private ArrayList references = new ArrayList();

	/**
	 * 为子域加入下一个分支的参照
	 * @param attributeSN 虚拟关系子域的SN
	 * @param rid 参照到的关系地址
	 * @param sn 参照到的关系的子域号，与rid对应
	 * @param function 参照表达式
	 */
	public void addReference(String attributeSN, String[] rid, String[] sn, String function){
		Reference reference = new Reference();
		// The caller's rid and sn arrays are kept as they are, not copied, so later changes the
		// caller makes to them show up here.
		reference.rid = rid;
		reference.sn = sn;
		reference.function = function;
		// indexOf compares with equals, so calls for the same SN append branches in call order:
		// adding a, b, then a again gives attributes [a, b] and references [[r1, r3], [r2]], which
		// makes r3 branch 1 of a.
		int index = attributes.indexOf(attributeSN);
		// A new SN is added to both lists together, so attributes and references keep one shared
		// index per SN.
		if(index < 0){
			attributes.add(attributeSN);
			references.add(new ArrayList());
			index = attributes.size() - 1;
		}
		((ArrayList) references.get(index)).add(reference);
	}

	/**
	 * 获取全部参照
	 * @return [子域][分支]，子域按加入顺序；没有参照时返回null
	 */
	public Reference[][] getReference(){
		if(attributes.isEmpty()) return null;
		Reference[][] result = new Reference[attributes.size()][];
		for(int i=0; i<attributes.size(); i++){
			result[i] = toReferenceArray((ArrayList) references.get(i));
		}
		return result;
	}

	/**
	 * 获取子域的参照
	 * @param sn 子域SN
	 * @return 按分支排列的参照，子域没有参照时返回null
	 */
	public Reference[] getReference(String sn){
		int index = attributes.indexOf(sn);
		if(index < 0) return null;
		return toReferenceArray((ArrayList) references.get(index));
	}

	/**
	 * 获取全部参照表达式
	 * @return [子域][分支]的参照表达式
	 */
	public String[][] getRefArray(){
		if(attributes.isEmpty()) return null;
		String[][] result = new String[attributes.size()][];
		for(int i=0; i<attributes.size(); i++){
			result[i] = getRefArray((String) attributes.get(i));
		}
		return result;
	}

	/**
	 * 获取子域在各分支的参照表达式，表达式中的参照子域写作编码后的地址加子域号
	 * @param sn 子域SN
	 * @return 按分支排列的参照表达式，子域没有参照时返回null
	 */
	public String[] getRefArray(String sn){
		Reference[] refers = getReference(sn);
		if(refers == null) return null;
		String[] result = new String[refers.length];
		for(int i=0; i<refers.length; i++){
			result[i] = getExpression(refers[i]);
		}
		return result;
	}

	/**
	 * 获取参照到的关系与子域的组合
	 * @return [子域][分支][k] = {rid[k], sn[k]}，没有rid的参照为null
	 */
	public String[][][][] getRefPair(){
		if(attributes.isEmpty()) return null;
		Reference[][] reference = getReference();
		String[][][][] result = new String[reference.length][][][];
		for(int i=0; i<reference.length; i++){
			result[i] = new String[reference[i].length][][];
			for(int j=0; j<reference[i].length; j++){
				Reference refer = reference[i][j];
				// A branch whose reference has no rid keeps a null slot, so callers must allow
				// null [attribute][branch] entries.
				if(refer == null || refer.rid == null) continue;
				result[i][j] = new String[refer.rid.length][];
				for(int k=0; k<refer.rid.length; k++){
					// For rid {r0, r1} and sn {s0, s1} the branch becomes {{r0, s0}, {r1, s1}}.
					result[i][j][k] = new String[]{refer.rid[k], StringUtil.getCell(refer.sn, k)};
				}
			}
		}
		return result;
	}

	/**
	 * 获取虚拟关系子域的编码SN与参照表达式
	 * @param vrEncode 虚拟关系的地址
	 * @return [][0] = 子域的编码SN，[][1...] = 各分支的参照表达式
	 */
	public String[][] getSNandRef(String vrEncode){
		if(attributes.isEmpty()) return null;
		String[][] result = new String[attributes.size()][];
		for(int i=0; i<attributes.size(); i++){
			String sn = (String) attributes.get(i);
			result[i] = StringUtil.appendToArray(new String[]{Encode.encodeAttribute(vrEncode, sn)}, getRefArray(sn));
		}
		return result;
	}

	/**
	 * 检查是否有子域的参照表达式含聚集函数
	 * @return 检查结果
	 */
	public boolean getAggregateFunction(){
		for(int i=0; i<attributes.size(); i++){
			if(getAggregateFunction((String) attributes.get(i))){
				return true;
			}
		}
		return false;
	}

	/**
	 * 检查子域在任一分支的参照表达式是否含聚集函数
	 * @param sn 子域SN
	 * @return 检查结果
	 */
	public boolean getAggregateFunction(String sn){
		String[] expressions = getRefArray(sn);
		for(int i=0; expressions!=null && i<expressions.length; i++){
			// Empty expressions are skipped, and one that BasicItem cannot parse counts as
			// non-aggregate, so the scan moves on to the next branch instead of failing.
			if(StringUtil.isNullOrEmpty(expressions[i])) continue;
			try{
				if(new BasicItem(expressions[i]).isAggregateItem()){
					return true;
				}
			}catch(VIGException e){
				continue;
			}
		}
		return false;
	}

	private static Reference[] toReferenceArray(ArrayList list){
		return (Reference[]) list.toArray(new Reference[list.size()]);
	}

	/**
	 * 把function中的第k个"_*_"换成rid[k]+sn[k]；function为空时参照就是第一个参照子域。
	 */
	private static String getExpression(Reference refer){
		if(refer == null) return null;
		// With no rid there is nothing to substitute, and function, possibly null, is returned as
		// it stands.
		if(refer.rid == null || refer.rid.length == 0){
			return refer.function;
		}
		if(StringUtil.isNullOrEmpty(refer.function)){
			return Encode.encodeAttribute(refer.rid[0], StringUtil.getCell(refer.sn, 0));
		}
		StringBuffer expression = new StringBuffer();
		String marker = MetaDataEncode.SNMarker;
		int from = 0;
		int k = 0;
		int at;
		// With function A(M)+M, where M is the marker, rid {r0, r1} and sn {s0, s1}, the loop
		// yields A(E0)+E1, E0 and E1 being the encodings of r0/s0 and r1/s1.
		while((at = refer.function.indexOf(marker, from)) >= 0){
			expression.append(refer.function.substring(from, at));
			// A marker with no matching rid, or with a null rid, is copied back as the marker,
			// while k still advances so later markers keep their positions.
			if(k < refer.rid.length && refer.rid[k] != null){
				expression.append(Encode.encodeAttribute(refer.rid[k], StringUtil.getCell(refer.sn, k)));
			}else{
				expression.append(marker);
			}
			k++;
			from = at + marker.length();
		}
		expression.append(refer.function.substring(from));
		return expression.toString();
	}
}
