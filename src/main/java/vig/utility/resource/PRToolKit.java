/*
 * Helpers around one physical relation: fetching it by sid, reading attribute tables from it,
 * finding its database location and turning attribute tables into display text with yes/no labels
 * and view links. Instance methods share a one-entry cache of the last relation fetched, so
 * repeated calls with the same sid query the session only once.
 */
package vig.utility.resource;

import vig.core.SessionContainer;
import vig.core.construct.ResourceConstruct;
import vig.core.exception.VIGException;
import vig.core.metadata.prmanager.PRAssistent;
import vig.core.metadata.prmanager.PRConstructor;
import vig.core.metadata.prmanager.PhysicalRelation;
import vig.core.util.Encode;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;
import vig.utility.util.StringHandle;

/**
 * <p>
 * Title: VIG
 * </p>
 * <p>
 * Description: PRToolKit类封装了关于物理关系属性集的一些方法，它的作用是可以方便处理物理关系的生成或处理。
 * </p>
 */

public class PRToolKit {

	private SessionContainer session = null;

	private PhysicalRelation cachedPR = null;

	public PRToolKit() {

	}

	public PRToolKit(SessionContainer sc) {
		this.session = sc;
	}

	public PhysicalRelation getPR(String encode) throws VIGException {

		// 先查看缓存中是否存在物理关系，不存在再查询

		if (cachedPR == null || !encode.equals(cachedPR.sid)) {

			// The community searched is cell 0 of the decoded sid, and the sid itself is the
			// condition; only the first match is kept. A miss returns null and leaves the earlier
			// cached relation in place.
			String community = StringUtil.getCell(Encode.decode(encode), 0);
			PhysicalRelation[] prs = ObjectConvertor.toPR(session.getObject(
					ResourceUtil.ResourceType.PHYSICSRELATION, community, encode));

			if (prs == null || prs.length < 1) {
				return null;
			}

			this.cachedPR = prs[0];
		}

		return cachedPR;
	}

	// 把Physical Relation中的attribute对象的具体信息(name,precision,primarykey...)
	// 封装为String[][]形式
	public static String[][] getPRAttribute(PhysicalRelation pr) {

		return PRConstructor.encodeAttributes(pr.getAttributes());
	}

	public String[][] getPRAttributeSet(String encode,
			String[] attributeAlias) throws VIGException {

		PhysicalRelation pr = getPR(encode);

		return getPRAttributeSet(pr, attributeAlias);

	}

	public String[] getPRAttributeSet(String encode, String alias)
			throws VIGException {

		// Asks for a single alias and returns column 0 of the result, which holds that alias's
		// values.
		String[][] temp = getPRAttributeSet(encode, new String[] { alias });

		return StringUtil.getColumn(temp, 0);

	}

	public String getPRAttributeSet(String encode, String alias, int column)
			throws VIGException {

		String[] temp = getPRAttributeSet(encode, alias);

		// An index out of range throws ArrayIndexOutOfBoundsException.
		return temp[column];

	}

	public String[][] getPRAttributeSet(PhysicalRelation pr,
			String[] attributeAlias) {

		PRAssistent prassist = new PRAssistent(pr);

		return prassist.getPRAttributeSet(attributeAlias);

	}

	public String[] getPRLocality(String cellsid) throws VIGException {

		PhysicalRelation pr = getPR(cellsid);

		PRAssistent prassist = new PRAssistent(pr);

		return prassist.getPRDatabase();

	}

	public static String getPRHref(String encode, String PRAlias) {

		String href = "../resource/VR_view.jsp";

		// A string with neither encode flag is returned unchanged; a local-source flag links to
		// the PR view page, otherwise the VR view page is used.
		if (!Encode.isEncode(encode, Encode.resourceFlag)
				&& !Encode.isEncode(encode, Encode.localsourceFlag)) {
			return encode;
		}

		if (Encode.isEncode(encode, Encode.localsourceFlag)) {
			href = "../resource/PR_view.jsp";
		}

		StringBuilder sb = new StringBuilder();
		sb.append("<a href=\"").append(href).append("?systemaddress=").append(
				encode).append("\">").append(PRAlias).append("</a>");

		return sb.toString();
	}

	public static String[][] ChinesedAttribute(PhysicalRelation pr) {

		String[] AttributeAlias = ResourceConstruct.PhysicalRelationAttributeAlias;
		String[][] attribute = null;
		// Column j is read through PhysicalRelationAttributeAlias[j], so the encoded columns are
		// taken in that alias order; a relation without attributes gives null.
		if ((attribute = PRConstructor.encodeAttributes(pr.getAttributes())) != null
				&& attribute.length != 0) {

			/** 英文字段转换为中文字段 */
			for (int j = 0; j < attribute[0].length; j++) {

				// 字段类型的转换
				if (AttributeAlias[j].equalsIgnoreCase("type")) {

					for (int i = 0; i < attribute.length; i++) {
						attribute[i][j] = ResourceUtil
								.getDisPlayAttributeType(StringHandle
										.parseInt(attribute[i][j]));
					}

					// 判断字段是否唯一，是否为主键，是否为外键
				} else if (AttributeAlias[j].equalsIgnoreCase("unique")
						|| AttributeAlias[j].equalsIgnoreCase("primaryKey")
						|| AttributeAlias[j].equalsIgnoreCase("foreignKey")) {

					for (int i = 0; i < attribute.length; i++) {
						// Only the exact string "1" maps to yes ("是"); every other value becomes
						// no ("否").
						if (attribute[i][j].equals("1")) {
							attribute[i][j] = "是";
						} else {
							attribute[i][j] = "否";
						}
					}

				}
				// 把被引用字段转换为链接
				else if (AttributeAlias[j]
						.equalsIgnoreCase("referencedBy")) {

					for (int i = 0; i < attribute.length; i++) {
						if (attribute[i][j] != null && !attribute[i][j].equals("")) {
							try {

								String resAddress = null;
								// The link targets the sn taken out of the reference and keeps the
								// full reference as link text; any exception leaves the cell's raw
								// value.
								resAddress = Encode.takeOutSn(attribute[i][j]);
								String href = PRToolKit.getPRHref(resAddress,
										attribute[i][j]);

								attribute[i][j] = href;

							} catch (Exception e) {
							}

						}
					}
				}

			}
			return attribute;
		}

		return null;
	}
}
