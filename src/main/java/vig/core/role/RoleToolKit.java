package vig.core.role;

import java.util.ArrayList;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.runtime.RuntimeUsetParser;
import vig.core.util.MetaDataEncode;
import vig.core.util.StringUtil;

/**
 * Static helpers over role arrays. Each role's superRole lists the ids of its parent roles.
 */
public class RoleToolKit {

	public RoleToolKit() {
	}

	/**
	 * Returns rid followed by every role that descends from rid, directly or through other roles. For
	 * example, with A parent of B and B parent of C, the result for A is A, B, C.
	 */
	public static String[] FindSubRole(String rid, Role roles[]) {
		ArrayList rids = new ArrayList();
		rids.add(rid);
		// Even on null input the result still holds rid as its only entry.
		if (roles == null || rid == null)
			return StringUtil.toArray(rids);

		boolean done = false;
		// Full passes repeat until one adds nothing, so the order of roles does not matter.
		while (!done) {

			done = true;
			for (int j = 0; j < roles.length; j++) {
				String parents[] = roles[j].getSuperRole();
				String childRid = roles[j].getRid();
				if (parents == null || parents.length == 0)
					continue;

				for (int k = 0; k < parents.length; k++)
					for (int i = 0; i < rids.size(); i++) {
						String listedRid = (String) rids.get(i);
						// Skipping ids already collected keeps entries unique and ends the loop
						// even when parent links form a cycle.
						if ((parents[k] == null) || !parents[k].equals(listedRid)
								|| StringUtil.isElement(StringUtil.toArray(rids), childRid))
							continue;
						rids.add(childRid);
						done = false;
						// Pushing k past the end also ends the outer loop, so one role is added at
						// most once per scan.
						k = parents.length;
						break;
					}

			}

		}

		return StringUtil.toArray(rids);
	}

	/**
	 * 找父角色，一次寻找所有的父
	 * @param rid unique identification of a role
	 * @param roles Role[]
	 * @return String[]
	 */
	public static String[] FindSuperRole(String rid, Role roles[]) {
		ArrayList rids = new ArrayList();
		rids.add(rid);
		if (roles == null || rid == null)
			return StringUtil.toArray(rids);

		boolean done = false;

		while (!done) {

			done = true;
			// The list grows while it is scanned, so newly found parents are also scanned in the
			// same pass.
			for (int j = 0; j < rids.size(); j++) {
				String listedRid = (String) rids.get(j);
				for (int k = 0; k < roles.length; k++)
					if (listedRid.equals(roles[k].getRid())) {
						String parents[] = roles[k].getSuperRole();
						if (parents == null || parents.length == 0)
							continue;
						for (int i = 0; i < parents.length; i++)
							if (parents[i] != null
									&& !StringUtil.isElement(StringUtil
											.toArray(rids), parents[i])) {
								rids.add(parents[i]);
								done = false;
							}

					}
			}

		}
		return StringUtil.toArray(rids);
	}

	/**
	 * 一个多父角色会被复制多次，因此count多次
	 * @param roles Role[]
	 * @return Role[]
	 */

	public static Role[] reproduceRole(Role roles[]) {
		if (roles == null)
			return null;
		ArrayList copies = new ArrayList();
		for (int i = 0; i < roles.length; i++)
			reproduce(roles[i], copies);

		Role result[] = new Role[copies.size()];
		for (int j = 0; j < copies.size(); j++)
			result[j] = (Role) copies.get(j);

		return result;
	}

	/**
	 * 
	 * @param role Role
	 * @param copies ArrayList
	 */

	public static void reproduce(Role role, ArrayList copies) {
		if (role != null) {
			String parents[] = role.getSuperRole();
			if (parents == null || parents.length <= 1) {
				copies.add(role);
			} else {
				role.setSuperRole((new String[] { parents[0] }));
				copies.add(role);
				for (int i = 1; i < parents.length; i++) {
					Role copy = RoleConstructor.persistentToRole(RoleConstructor.roleToPersistent(role));
					copy.setSuperRole((new String[] { parents[i] }));
					copy.setRid((new StringBuilder(String.valueOf(role
							.getRid()))).append("_").append(i).toString());
					copies.add(copy);
				}

			}
		}
	}

	/**
	 * 
	 * @param roles
	 *            Role[]
	 * @return String[][]
	 */
	public static String[][] SerializeRole(Role roles[]) {
		if (roles == null || roles.length == 0)
			return null;

		String rows[][] = new String[roles.length][4];
		for (int i = 0; i < roles.length; i++) {
			String row[] = new String[4];
			row[0] = roles[i].getRid();
			row[1] = roles[i].getRName();
			row[2] = MetaDataEncode.encode1DArray(roles[i].getSuperRole(), ";");

			row[3] = MetaDataEncode.encode1DArray(getSubRole(roles[i], roles),
					";");
			rows[i] = row;
		}

		return rows;
	}

	/**
	 * 找子角色，一次只找一个子
	 * @param role Role
	 * @param roles Role[]
	 * @return String[]
	 */
	public static String[] getSubRole(Role role, Role roles[]) {
		if (roles == null || role == null) {
			return null;
		} else {
			ArrayList subRids = new ArrayList();
			for (int i = 0; i < roles.length; i++) {
				String parents[] = roles[i].getSuperRole();
				if (parents == null)
					continue;
				for (int j = 0; j < parents.length; j++) {
					if ((parents[j] != null)
							&& parents[j].equals(role.getRid())) {
						subRids.add(roles[i].getRid());
					}
				}

			}

			return StringUtil.toArray(subRids);
		}
	}

	/**
	 * 
	 * @param rids
	 *            String[]
	 * @return String[]
	 */
	public static String[] getRNameArray(SessionContainer container, String rids[])
			throws Exception {
		return StringUtil.getColumn(getRolePairs(container, rids), 1);
	}

	/**
	 * 
	 * @param rids
	 *            String[]
	 * @return String[][]
	 */
	public static String[][] getRolePairs(SessionContainer container, String rids[]) throws VIGException {
		if (container == null) {
			return null;
		} else if (rids == null || rids.length == 0) {
			return null;
		} else {
			String pairs[][] = StringUtil.parallelToArray(rids, rids);
			RoleService roleservice = new RoleService(container,RuntimeUsetParser.getLoginCommunity(container.getCurrentContext()));
			Role roles[] = roleservice.getCommunityRole();
			if (roles == null || roles.length == 0)
				return pairs;
			for (int i = 0; i < rids.length; i++) {
				for (int j = 0; j < roles.length; j++)
					if (roles[j].getRid().equals(rids[i])) {
						pairs[i][0] = roles[j].getRid();
						pairs[i][1] = roles[j].getRName();

					}

			}

			return pairs;
		}
	}

	public static String[][] getUserRolePairs(SessionContainer container) throws VIGException {
		return getRolePairs(container, container.getCurrentContext().role);
	}

	/**
	 * Uses the first role in container.cid whose rName equals roleName. Returns null when there is none.
	 */
	public static String getRid(SessionContainer container, String roleName) throws VIGException {
		RoleService roleservice = new RoleService(container);
		Role roles[] = roleservice.searchRole(container.cid, "rName", roleName);
		if (roles == null || roles.length < 1)
			return null;
		return roles[0].getRid();
	}
}
