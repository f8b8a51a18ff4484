package vig.core.vrengine.composer;

import java.util.ArrayList;
import java.util.Hashtable;

import vig.core.util.StringUtil;

/**
 * Neighbourhood of the factories of one composition graph, shared by all of them and used as
 * their lock.
 * <p>
 * Every vid of the RD graph is kept once per appearance, so a vid that appears more than once
 * (a sub VR under several parents) is multi-referenced. Its factories share one cache table
 * (ResourceUtil.getCacheTempTable(vid)): the first factory that reaches construction builds it,
 * the later ones are ignored (ignoredSubVR) and wait for it (waitNeighbors, notifyNeighbors).
 * Because that table serves parents with different conditions, it is built without any of them:
 * each parent keeps its conditions on a shared sub (passThroughVids) and the shared vid stays
 * among the vids that get no push-down.
 */
public class GraphNeighbor {
	// every vid of the graph, once per appearance
	private ArrayList vids = new ArrayList();
	// lower-case vid -> factories registered for it, the first one builds the table
	private Hashtable factories = new Hashtable();
	// factories that announced their sub vids through setIgnoreSubVR(..., false)
	private ArrayList parents = new ArrayList();
	// vids whose factories must not build their table
	private String[] ignoredVids = null;

	public GraphNeighbor(String[] vids) {
		appendVid(vids);
	}

	/**
	 * Adds more appearances, e.g. relations bound later or the subs of a replacement factory.
	 */
	public synchronized void appendVid(String[] vids) {
		for (int i = 0; vids != null && i < vids.length; i++) {
			if (!StringUtil.isNullOrEmpty(vids[i]))
				this.vids.add(vids[i]);
		}
	}

	public synchronized boolean isMultiReferenced(String vid) {
		if (StringUtil.isNullOrEmpty(vid))
			return false;
		int count = 0;
		for (int i = 0; i < vids.size(); i++) {
			if (StringUtil.isEqualIgnoreCase((String) vids.get(i), vid))
				count++;
		}
		return count > 1;
	}

	public synchronized boolean isMultiReferenced(String[] vids) {
		for (int i = 0; vids != null && i < vids.length; i++) {
			if (isMultiReferenced(vids[i]))
				return true;
		}
		return false;
	}

	/**
	 * Registers cf as a factory of vid, once. For a multi-referenced vid the first registered
	 * factory builds the shared table; every later one is ignored and waits until the first has
	 * finished. The create flag (no usable table found) does not change this: whichever factory
	 * registered first may rebuild the table.
	 */
	public synchronized void setGraphNeighbor(String vid, ComposerFactory cf, boolean create) {
		if (StringUtil.isNullOrEmpty(vid) || cf == null)
			return;
		String key = vid.toLowerCase();
		ArrayList registered = (ArrayList) factories.get(key);
		if (registered == null) {
			registered = new ArrayList();
			factories.put(key, registered);
		}
		if (registered.contains(cf))
			return;
		registered.add(cf);
		if (registered.size() == 1 || !isMultiReferenced(vid))
			return;

		ComposerFactory builder = (ComposerFactory) registered.get(0);
		cf.ignoredSubVR = true;
		cf.waitNeighbors = addDistinct(cf.waitNeighbors, builder);
		builder.notifyNeighbors = addDistinct(builder.notifyNeighbors, cf);
	}

	/**
	 * With ignore set, the factories of these vids under cf build no table in this run (their
	 * cached table is left as it is). Without it, cf is about to set up its subs: the marks of
	 * these vids are cleared, and cf keeps its conditions on the multi-referenced ones, whose
	 * shared table is built without them.
	 */
	public synchronized void setIgnoreSubVR(String[] vids, ComposerFactory cf, boolean ignore) {
		if (vids == null)
			return;
		if (ignore) {
			ignoredVids = StringUtil.appendToDistinctArray(ignoredVids, vids, true);
			for (int i = 0; cf != null && cf.subCFs != null && i < cf.subCFs.length; i++) {
				ComposerFactory subCF = cf.subCFs[i];
				if (subCF != null && subCF.rd != null && StringUtil.isElementIgnoreCase(vids, subCF.rd.getVid()))
					subCF.ignoredSubVR = true;
			}
			return;
		}
		if (cf != null && !parents.contains(cf))
			parents.add(cf);
		for (int i = 0; i < vids.length; i++) {
			ignoredVids = cutIgnoreCase(ignoredVids, vids[i]);
			if (cf != null && isMultiReferenced(vids[i]))
				cf.passThroughVids = StringUtil.appendToDistinctArray(cf.passThroughVids, vids[i], true);
		}
	}

	/**
	 * From the vids that get no push-down, cuts those that need not stay there: a vid stays
	 * only while its table is shared, i.e. it is multi-referenced in the graph or referenced by
	 * several union members of one parent.
	 */
	public synchronized String[] cutMultiReferencedIgnoreVR(String[] vids) {
		String[] kept = null;
		for (int i = 0; vids != null && i < vids.length; i++) {
			if (isShared(vids[i]))
				kept = StringUtil.appendToArray(kept, vids[i]);
		}
		return kept;
	}

	/**
	 * After the subs ran: of the vids whose conditions the parent keeps, a pass-through sub may
	 * leave the list unless its table or SQL is shared (see cutMultiReferencedIgnoreVR) or it was
	 * ignored. The vids that are no pass-through subs stay as they are.
	 */
	public synchronized String[] cutMultiReferencedPassThroughIgnoreVR(String[] vids, String[] passThroughSubVids) {
		String[] kept = null;
		for (int i = 0; vids != null && i < vids.length; i++) {
			if (StringUtil.isElementIgnoreCase(passThroughSubVids, vids[i]) && !isShared(vids[i])
					&& !StringUtil.isElementIgnoreCase(ignoredVids, vids[i]))
				continue;
			kept = StringUtil.appendToArray(kept, vids[i]);
		}
		return kept;
	}

	/**
	 * True when the shared table of a multi-referenced vid was already created in this run by one
	 * of its factories, so it must be neither dropped nor created again.
	 */
	public synchronized boolean isNeighborHaveCreateTempTable(String vid) {
		if (!isMultiReferenced(vid))
			return false;
		ArrayList registered = (ArrayList) factories.get(vid.toLowerCase());
		for (int i = 0; registered != null && i < registered.size(); i++) {
			if (((ComposerFactory) registered.get(i)).getHaveCreateTempTable())
				return true;
		}
		return false;
	}

	/**
	 * newCF takes the place of oldCF (a re-run on a replica): its registrations, its neighbours
	 * on both sides, its ignore mark and its neighbour push-down where.
	 */
	public synchronized void resetGraphNeighbor(ComposerFactory oldCF, ComposerFactory newCF) {
		if (oldCF == null || newCF == null)
			return;
		ArrayList all = new ArrayList(parents);
		for (java.util.Enumeration e = factories.elements(); e.hasMoreElements();) {
			ArrayList registered = (ArrayList) e.nextElement();
			replace(registered, oldCF, newCF);
			all.addAll(registered);
		}
		replace(parents, oldCF, newCF);
		for (int i = 0; i < all.size(); i++) {
			ComposerFactory cf = (ComposerFactory) all.get(i);
			replace(cf.waitNeighbors, oldCF, newCF);
			replace(cf.notifyNeighbors, oldCF, newCF);
		}
		newCF.waitNeighbors = oldCF.waitNeighbors;
		newCF.notifyNeighbors = oldCF.notifyNeighbors;
		newCF.ignoredSubVR = oldCF.ignoredSubVR;
		newCF.neighborPushDownWhere = oldCF.neighborPushDownWhere;
	}

	private boolean isShared(String vid) {
		if (isMultiReferenced(vid))
			return true;
		for (int i = 0; i < parents.size(); i++) {
			ComposerFactory parent = (ComposerFactory) parents.get(i);
			if (parent.pushDownEngine != null && parent.pushDownEngine.isUnionMultipleReferenced(vid)
					&& StringUtil.isElementIgnoreCase(parent.subVids, vid))
				return true;
		}
		return false;
	}

	private static ArrayList addDistinct(ArrayList list, ComposerFactory cf) {
		if (list == null)
			list = new ArrayList();
		if (!list.contains(cf))
			list.add(cf);
		return list;
	}

	private static void replace(ArrayList list, ComposerFactory oldCF, ComposerFactory newCF) {
		if (list == null)
			return;
		int index = list.indexOf(oldCF);
		if (index < 0)
			return;
		if (list.contains(newCF))
			list.remove(index);
		else
			list.set(index, newCF);
	}

	private static String[] cutIgnoreCase(String[] vids, String vid) {
		String[] kept = null;
		for (int i = 0; vids != null && i < vids.length; i++) {
			if (!StringUtil.isEqualIgnoreCase(vids[i], vid))
				kept = StringUtil.appendToArray(kept, vids[i]);
		}
		return kept;
	}
}
