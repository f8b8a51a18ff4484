/*
 * Wraps one ResourceDescriptor, picked through the SessionContainer's gHandler, and exposes its
 * total, page, size, ordering and ACL data. setRD must run first; until then the getters fall back
 * to total 0, page 1, size -1 and null ordering and ACL values. The ACL methods read the
 * descriptor's ACL array by column: column 1 is the checked flag "Y", column 2 the option letters
 * and column 3 an encoded attribute list.
 */
package vig.core.runtime;

import vig.core.SessionContainer;
import vig.core.acmanager.ACLManager;
import vig.core.util.MetaDataEncode;
import vig.core.util.StringUtil;
import vig.core.vrengine.structure.RDKeeper;
import vig.core.vrengine.structure.ResourceDescriptor;

/**
 * 通过SessionContainer获取resourceDescriptor信息
 */
public class RDContext {

	/**
	 * Stays null with the no-argument constructor, and both setRD overloads dereference it, so use
	 * the container constructor before calling setRD.
	 */
	private SessionContainer container = null;

	private ResourceDescriptor resourceDescriptor = null;

	public RDContext() {

	}


	public RDContext(SessionContainer container) {
		this.container = container;
	}


	/**
	 * Needs the container constructor. The RP index is first mapped to an RD id, and that
	 * id is then looked up in RDKeeper.
	 */
	public void setRD(int rpIndex) {
		String rdID = container.gHandler.getRDIndex(rpIndex);
		resourceDescriptor = RDKeeper.getInstance().getRD(rdID);
	}


	public void setRD(String address) {
		// The address is first turned into an RP index by gHandler, then the index overload does
		// the descriptor lookup.
		setRD(container.gHandler.getRPIndex(address, true));
	}

	public int getTotal() {
		if (resourceDescriptor == null) {
			return 0;
		} else {
			return resourceDescriptor.getTotal();
		}
	}

	/**
	 * 非Daemon时直接取total，否则按id取
	 * 
	 * @param id
	 *            String
	 * @return int
	 */
	public int getTotal(String id) {
		if (resourceDescriptor == null) {
			return 0;
		}
		// Without a container the per-id total is used, just as for a daemon handler.
		if (container != null && !container.gHandler.isDaemon()) {
			return resourceDescriptor.getTotal();
		} else {
			return resourceDescriptor.getTotal(id);
		}
	}

	public int getPage() {
		if (resourceDescriptor == null) {
			return 1;
		} else {
			return resourceDescriptor.getCursor();
		}
	}

	public int getSize() {
		if (resourceDescriptor == null) {
			return -1;
		} else {
			return resourceDescriptor.getSize();
		}
	}

	public String getOrderby() {
		if (resourceDescriptor == null) {
			return null;
		} else {
			return resourceDescriptor.getOrderBy();
		}
	}

	public String[] getACL() {
		if (resourceDescriptor == null) {
			return null;
		} else {
			// Starting from an empty array means checked rows that grant nothing yield an empty
			// result, not null.
			String authArr[] = new String[0];
			String checkedArr[] = StringUtil.getColumn(resourceDescriptor.getACLArray(), 1);
			String optionsArr[] = StringUtil.getColumn(resourceDescriptor.getACLArray(), 2);
			// With no options column, the creator (creator equal to the descriptor's uid) or a
			// system user gets every op; anyone else gets the default ops.
			if (optionsArr == null || optionsArr.length == 0) {
				if (resourceDescriptor.getCreator().equals(
						resourceDescriptor.uid)
						|| RuntimeSystem
								.isSystemUser(resourceDescriptor.getUset())) {
					return ACLManager.getAllOps();
				} else {
					return ACLManager.getDefaultOps();
				}
			} else {
				// Each checked row adds its option string one character at a time as a one-letter
				// string, so an option "rw" adds "r" and "w".
				for (int i = 0; i < optionsArr.length; i++) {
					if ((checkedArr[i].equals("Y"))
							&& (optionsArr[i] != null)) {
						for (int j = 0; j < optionsArr[i].length(); j++) {
							authArr = StringUtil.appendToDistinctArray(authArr, String.valueOf(optionsArr[i].charAt(j)));
						}
					}
				}
				return authArr;
			}
		}
	}

	public String[] getACLAttribute(char opt) {
		if (resourceDescriptor == null) {
			return null;
		} else {
			String checkedArr[] = StringUtil.getColumn(resourceDescriptor.getACLArray(), 1);
			String optionsArr[] = StringUtil.getColumn(resourceDescriptor.getACLArray(), 2);
			String aclArr[] = StringUtil.getColumn(resourceDescriptor.getACLArray(), 3);
			if (optionsArr == null || optionsArr.length == 0) {
				return null;
			} else {
				// Returns the decoded attribute list of the first checked row whose options
				// contain opt; null when no row matches or column 3 is absent.
				for (int i = 0; i < optionsArr.length; i++) {
					if ((checkedArr[i].equals("Y"))
							&& (optionsArr[i] != null)) {
						for (int j = 0; j < optionsArr[i].length(); j++) {
							if (opt == optionsArr[i].charAt(j) && aclArr != null) {
								return StringUtil.trim(MetaDataEncode.decode1DEntireArray(aclArr[i]));
							}

						}
					}
				}
				return null;
			}

		}
	}

	public String getACLConstraint(char opt) {
		if (resourceDescriptor == null) {
			return null;
		} else {
			// The constraint comes from ACLManager: it checks the integer code of opt, then
			// reports the resulting condition string.
			ACLManager aclManager = new ACLManager(resourceDescriptor);
			aclManager.authChecked(aclManager.getOptInt(opt));
			return aclManager.getCondition();
		}
	}

}
