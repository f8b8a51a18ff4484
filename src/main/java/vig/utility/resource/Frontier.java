/*
 * Routes create and modify requests for virtual or physical relations to a matching factory, so
 * the caller does not pick the resource kind. Each operation first resolves a manage type through
 * getCurrentManageType, which consumes the "ManageType" entry of the shared SessionContainer. It
 * then builds a VRFactory, or a PRFactory when that type is the physical-only variant. The delete,
 * reference, priority and order operations also pop an encoded table from the container and return
 * true without touching a factory when that entry is absent or empty.
 */
package vig.utility.resource;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.util.MetaDataEncode;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;

/**
 * <p>
 * Title: VIG
 * </p>
 * <p>
 * Description: Frontier类是VIG资源工厂的对外访问接口，它的作用是在不关注资源类型的情况下， 对虚拟关系及物理关系对象的新建和修改进行处理。
 * </p>
 */

public class Frontier {

	/**
	 * Session state handed to every factory built here; the no-argument constructor leaves it
	 * null, so the operations need the SessionContainer constructor.
	 */
	private SessionContainer container = null;

	public Frontier() {

	}

	public Frontier(SessionContainer sc) {
		this.container = sc;
	}

	/**
	 * The combined create type, and any stored type other than CreatePR, goes to VRFactory.
	 */
	public String CreateObject() throws VIGException {

		int type = this.getCurrentManageType(ResourceUtil.MetaManageType.CreateVRandPR);

		RelationFactory resourceManager = new VRFactory(this.container);

		if (type == ResourceUtil.MetaManageType.CreatePR) {
			resourceManager = new PRFactory(this.container);
		}

		// The factory must carry the resolved type before the call, because a stored ManageType
		// can differ from the default passed in.
		resourceManager.setManageType(type);

		String url = resourceManager.CreateObject();

		return url;

	}

	public boolean AddAttribute(String sid) throws VIGException {

		int type = this.getCurrentManageType(ResourceUtil.MetaManageType.ModifyVRandPR_ADD_ATTRI);
		RelationFactory resourceManager = new VRFactory(this.container);

		if (type == ResourceUtil.MetaManageType.ModifyPR_ADD_ATTRI) {
			resourceManager = new PRFactory(this.container);
		}

		resourceManager.setManageType(type);

		boolean flag = resourceManager.AddAttribute(sid);

		return flag;
	}

	public boolean DeleteAttribute(String sid) throws VIGException {

		boolean flag = true;
		int type = this.getCurrentManageType(ResourceUtil.MetaManageType.ModifyVRandPR_DEL_ATTRI);
		RelationFactory resourceManager = new VRFactory(this.container);

		if (type == ResourceUtil.MetaManageType.ModifyPR_DEL_ATTRI) {

			resourceManager = new PRFactory(this.container);
		}

		String attribute = null;

		String[][] DS;
		// The decoded "SnDelete" rows are combined with a one-column header row naming "sn" before
		// they are handed over.
		if ((attribute = this.container.pop("SnDelete")) != null && !attribute.equals("")) {

			String[] cacheItems = { "sn" };
			DS = StringUtil.appendToArray(cacheItems, MetaDataEncode.decode2DArray(attribute));
		} else {
			// An empty request counts as success, and the manage type is never set on the factory
			// on this path.
			return flag;
		}

		resourceManager.setManageType(type);

		flag = resourceManager.RenewAttribute(sid, DS);

		return flag;

	}

	public boolean RenewAttribute(String sid) throws VIGException {

		boolean flag = true;
		int type = this.getCurrentManageType(ResourceUtil.MetaManageType.ModifyVRandPR_RENEW_ATTRI);
		RelationFactory resourceManager = new VRFactory(this.container);

		if (type == ResourceUtil.MetaManageType.ModifyPR_RENEW_ATTRI) {
			resourceManager = new PRFactory(this.container);
		}

		resourceManager.setManageType(type);

		flag = resourceManager.RenewAttribute(sid);

		return flag;

	}

	public boolean RenewReference(String sid) throws VIGException {

		boolean flag = true;
		int type = this.getCurrentManageType(ResourceUtil.MetaManageType.ModifyVRandPR_RENEW_ATTRI);
		RelationFactory resourceManager = new VRFactory(this.container);

		if (type == ResourceUtil.MetaManageType.ModifyPR_RENEW_ATTRI) {
			resourceManager = new PRFactory(this.container);
		}

		String Reference = null;
		String[][] DS;

		if ((Reference = this.container.pop("SnReference")) != null && !Reference.equals("")) {

			String[] cacheItems = { "sn", "reference" };
			// Reference rows have two columns, matched by the header {"sn", "reference"}.
			DS = StringUtil.appendToArray(cacheItems, MetaDataEncode.decode2DArray(Reference));
		} else {
			return flag;
		}

		resourceManager.setManageType(type);

		flag = resourceManager.RenewAttribute(sid, DS);

		return flag;

	}

	public boolean RenewPriority(String sid) throws VIGException {

		boolean flag = true;
		int type = this.getCurrentManageType(ResourceUtil.MetaManageType.ModifyVRandPR_RENEW_ATTRI);
		RelationFactory resourceManager = new VRFactory(this.container);

		if (type == ResourceUtil.MetaManageType.ModifyPR_RENEW_ATTRI) {
			resourceManager = new PRFactory(this.container);
		}

		String Priority = null;
		String[][] DS;

		if ((Priority = this.container.pop("SnPriority")) != null && !Priority.equals("")) {

			String[] cacheItems = { "sn", "Priority" };
			DS = StringUtil.appendToArray(cacheItems, MetaDataEncode.decode2DArray(Priority));
		} else {
			return flag;
		}

		resourceManager.setManageType(type);

		flag = resourceManager.RenewAttribute(sid, DS);

		return flag;

	}

	public boolean RenewOrder(String sid) throws VIGException {

		boolean flag = true;
		int type = this.getCurrentManageType(ResourceUtil.MetaManageType.ModifyVRandPR_RENEW_ORDER);
		RelationFactory resourceManager = new VRFactory(this.container);

		if (type == ResourceUtil.MetaManageType.ModifyPR_RENEW_ORDER) {
			resourceManager = new PRFactory(this.container);
		}

		String Order = null;

		String[][] DS;
		// Order rows are keyed only by "sn", and this operation resolves the RENEW_ORDER manage
		// type instead of RENEW_ATTRI.
		if ((Order = this.container.pop("SnOrder")) != null && !Order.equals("")) {

			String[] cacheItems = { "sn" };
			DS = StringUtil.appendToArray(cacheItems, MetaDataEncode.decode2DArray(Order));
		} else {
			return flag;
		}

		resourceManager.setManageType(type);

		flag = resourceManager.RenewAttribute(sid, DS);

		return flag;

	}

	/**
	 * Keeps the caller's default unless the container holds a non-empty "ManageType" that
	 * StringUtil.parseInt turns into a value other than -1. For example, a stored value that
	 * parses to the PR-only create type makes CreateObject use PRFactory.
	 */
	public int getCurrentManageType(int type) {

		int compute = type;
		String manageType;
		if ((manageType = container.pop("ManageType")) != null
				&& !manageType.equals("")) {

			if (StringUtil.parseInt(manageType) != -1) {
				compute = StringUtil.parseInt(manageType);
			}

		}

		// The entry is removed whether or not it was used, so the next operation falls back to its
		// own default unless a new type is stored first.
		container.remove("ManageType");
		return compute;
	}

}
