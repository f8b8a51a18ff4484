/*
 * Looks up physical relations and their sets through the session container, scoped to the current
 * context's community or to the current user. The SessionContainer constructor captures the
 * context id, user community and user id once, so later queries use those captured values.
 */
package vig.utility.resource;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.metadata.prmanager.PRSet;
import vig.core.metadata.prmanager.PhysicalRelation;
import vig.core.runtime.RuntimeUsetParser;
import vig.core.sessioncontainer.Uset;
import vig.core.util.ResourceUtil;
import vig.core.util.SQLUtil;

/**
 * <p>
 * Title: VIG
 * </p>
 * 
 * <p>
 * Description: PRKeeper主要负责对物理关系管理器里面的物理关系的查找。
 * </p>
 */

public class PRKeeper {

	private SessionContainer session = null;

	private int resourceType = ResourceUtil.ResourceType.PHYSICSRELATION;

	private String contextId = null;

	private String userCommunity = null;

	private String userId = null;

	private Uset context = null;

	public PRKeeper() {

	}

	public PRKeeper(SessionContainer sc) {
		this.session = sc;
		context = session.getCurrentContext();
		contextId = context.cid;
		userCommunity = RuntimeUsetParser.getUserCommunity(context);
		userId = RuntimeUsetParser.getUserId(context);
	}

	public PRSet[] getCommunityPRSet(String condition) throws VIGException {
		return getCommunityPRSet(contextId, condition);
	}

	public PRSet[] getCommunityPRSet(String community, String condition)
			throws VIGException {

		// Restricts results to sids that start with the community code, for example community
		// "00002" gives sid like "00002%", and ANDs this with the caller's condition.
		String sqlLike = SQLUtil.composeSQL("sid",
				community + "%", "like", 0);
		condition = SQLUtil.andCondition(condition, sqlLike);

		Object[] temp = session.getObject(ResourceUtil.ResourceType.PHYSICSRELATIONSET,
				community, condition);

		return ObjectConvertor.toPRSet(temp);
	}

	public PRSet[] getSelfPRSet() throws VIGException {
		// Own sets are those whose creator equals the captured user id, searched in the user's
		// community rather than under the context id.
		String condition = SQLUtil.composeSQL(
				"creator", userId,
				"=", 0);
		return ObjectConvertor.toPRSet(session.getObject(
				ResourceUtil.ResourceType.PHYSICSRELATIONSET, userCommunity, condition));
	}

	public String[][] getPRSetArray(PRSet[] prsets) throws VIGException {

		String[][] prview = null;

		if (prsets == null) {
			return null;
		}

		// Each row is [sid, alias, ""] with an empty third column; null input gives null.
		prview = new String[prsets.length][3];

		for (int i = 0; i < prsets.length; i++) {
			prview[i][0] = prsets[i].sid;
			prview[i][1] = prsets[i].alias;
			prview[i][2] = "";
		}

		return prview;
	}

	public PhysicalRelation[] getCommunityPR(String condition)
			throws VIGException {
		return getCommunityPR(contextId, condition);
	}

	public PhysicalRelation[] getCommunityPR(String community, String condition)
			throws VIGException {
		// Unlike the set query, no sid prefix filter is added, so only the caller's condition
		// applies.
		Object[] temp = session.getObject(resourceType, community, condition);
		return ObjectConvertor.toPR(temp);
	}

}
