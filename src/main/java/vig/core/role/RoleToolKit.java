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
	 * Returns s followed by every role that descends from s, directly or through other roles. For
	 * example, with A parent of B and B parent of C, the result for A is A, B, C.
	 */
	public static String[] FindSubRole(String s, Role arole[]) {
		ArrayList arraylist = new ArrayList();
		arraylist.add(s);
		// Even on null input the result still holds s as its only entry.
		if (arole == null || s == null)
			return StringUtil.toArray(arraylist);

		boolean flag = false;
		// Full passes repeat until one adds nothing, so the order of arole does not matter.
		while (!flag) {

			flag = true;
			for (int j = 0; j < arole.length; j++) {
				String as[] = arole[j].getSuperRole();
				String s1 = arole[j].getRid();
				if (as == null || as.length == 0)
					continue;

				for (int k = 0; k < as.length; k++)
					for (int i = 0; i < arraylist.size(); i++) {
						String s2 = (String) arraylist.get(i);
						// Skipping ids already collected keeps entries unique and ends the loop
						// even when parent links form a cycle.
						if ((as[k] == null) || !as[k].equals(s2)
								|| StringUtil.isElement(StringUtil.toArray(arraylist), s1))
							continue;
						arraylist.add(s1);
						flag = false;
						// Pushing k past the end also ends the outer loop, so one role is added at
						// most once per scan.
						k = as.length;
						break;
					}

			}

		}

		return StringUtil.toArray(arraylist);
	}

	/**
	 * 找父角色，一次寻找所有的父
	 * @param s unique identification of a role
	 * @param arole Role[]
	 * @return String[]
	 */
	public static String[] FindSuperRole(String s, Role arole[]) {
		ArrayList arraylist = new ArrayList();
		arraylist.add(s);
		if (arole == null || s == null)
			return StringUtil.toArray(arraylist);

		boolean flag = false;

		while (!flag) {

			flag = true;
			// The list grows while it is scanned, so newly found parents are also scanned in the
			// same pass.
			for (int j = 0; j < arraylist.size(); j++) {
				String s1 = (String) arraylist.get(j);
				for (int k = 0; k < arole.length; k++)
					if (s1.equals(arole[k].getRid())) {
						String as[] = arole[k].getSuperRole();
						if (as == null || as.length == 0)
							continue;
						for (int i = 0; i < as.length; i++)
							if (as[i] != null
									&& !StringUtil.isElement(StringUtil
											.toArray(arraylist), as[i])) {
								arraylist.add(as[i]);
								flag = false;
							}

					}
			}

		}
		return StringUtil.toArray(arraylist);
	}

	/**
	 * 一个多父角色会被复制多次，因此count多次
	 * @param arole Role[]
	 * @return Role[]
	 */

	public static Role[] reproduceRole(Role arole[]) {
		if (arole == null)
			return null;
		ArrayList arraylist = new ArrayList();
		for (int i = 0; i < arole.length; i++)
			reproduce(arole[i], arraylist);

		Role arole1[] = new Role[arraylist.size()];
		for (int j = 0; j < arraylist.size(); j++)
			arole1[j] = (Role) arraylist.get(j);

		return arole1;
	}

	/**
	 * 
	 * @param role Role
	 * @param arraylist ArrayList
	 */

	public static void reproduce(Role role, ArrayList arraylist) {
		if (role != null) {
			String as[] = role.getSuperRole();
			if (as == null || as.length <= 1) {
				arraylist.add(role);
			} else {
				role.setSuperRole((new String[] { as[0] }));
				arraylist.add(role);
				for (int i = 1; i < as.length; i++) {
					Role role2 = RoleConstructor.persistentToRole(RoleConstructor.roleToPersistent(role));
					role2.setSuperRole((new String[] { as[i] }));
					role2.setRid((new StringBuilder(String.valueOf(role
							.getRid()))).append("_").append(i).toString());
					arraylist.add(role2);
				}

			}
		}
	}

	/**
	 * 
	 * @param arole
	 *            Role[]
	 * @return String[][]
	 */
	public static String[][] SerializeRole(Role arole[]) {
		if (arole == null || arole.length == 0)
			return null;

		String as[][] = new String[arole.length][4];
		for (int i = 0; i < arole.length; i++) {
			String as1[] = new String[4];
			as1[0] = arole[i].getRid();
			as1[1] = arole[i].getRName();
			as1[2] = MetaDataEncode.encode1DArray(arole[i].getSuperRole(), ";");

			as1[3] = MetaDataEncode.encode1DArray(getSubRole(arole[i], arole),
					";");
			as[i] = as1;
		}

		return as;
	}

	/**
	 * 找子角色，一次只找一个子
	 * @param role Role
	 * @param arole Role[]
	 * @return String[]
	 */
	public static String[] getSubRole(Role role, Role arole[]) {
		if (arole == null || role == null) {
			return null;
		} else {
			ArrayList arraylist = new ArrayList();
			for (int i = 0; i < arole.length; i++) {
				String as[] = arole[i].getSuperRole();
				if (as == null)
					continue;
				for (int j = 0; j < as.length; j++) {
					if ((as[j] != null)
							&& as[j].equals(role.getRid())) {
						arraylist.add(arole[i].getRid());
					}
				}

			}

			return StringUtil.toArray(arraylist);
		}
	}

	/**
	 * 
	 * @param arole
	 *            String[]
	 * @return String[]
	 */
	public static String[] getRNameArray(SessionContainer container, String arole[])
			throws Exception {
		return StringUtil.getColumn(getRolePairs(container, arole), 1);
	}

	/**
	 * 
	 * @param arole
	 *            String[]
	 * @return String[][]
	 */
	public static String[][] getRolePairs(SessionContainer container, String arole[]) throws VIGException {
		if (container == null) {
			return null;
		} else if (arole == null || arole.length == 0) {
			return null;
		} else {
			String as[][] = StringUtil.parallelToArray(arole, arole);
			RoleService roleservice = new RoleService(container,RuntimeUsetParser.getLoginCommunity(container.getCurrentContext()));
			Role arole1[] = roleservice.getCommunityRole();
			if (arole1 == null || arole1.length == 0)
				return as;
			for (int i = 0; i < arole.length; i++) {
				for (int j = 0; j < arole1.length; j++)
					if (arole1[j].getRid().equals(arole[i])) {
						as[i][0] = arole1[j].getRid();
						as[i][1] = arole1[j].getRName();

					}

			}

			return as;
		}
	}

	public static String[][] getUserRolePairs(SessionContainer container) throws VIGException {
		return getRolePairs(container, container.getCurrentContext().role);
	}

	/**
	 * Uses the first role in container.cid whose rName equals s. Returns null when there is none.
	 */
	public static String getRid(SessionContainer container, String s) throws VIGException {
		RoleService roleservice = new RoleService(container);
		Role arole[] = roleservice.searchRole(container.cid, "rName", s);
		if (arole == null || arole.length < 1)
			return null;
		String s1 = arole[0].getRid();
		return s1;
	}
}
