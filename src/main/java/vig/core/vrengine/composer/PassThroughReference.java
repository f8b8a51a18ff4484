/*
 * Walks a composer factory tree and, at each level, hands QueryFactory.getDirectReferencedPR the
 * sub-factories that cannot be passed through: their vids, sub-vid lists and reference factories.
 * It then recurses into those same sub-factories. Only the root call also passes a put-down status
 * table covering every sub-factory's WHERE, GROUP BY, HAVING and ORDER BY.
 */
package vig.core.vrengine.composer;

import java.util.ArrayList;

import vig.core.exception.VIGException;
import vig.core.util.StringUtil;
import vig.core.vrengine.query.Query;
import vig.core.vrengine.query.QueryFactory;
import vig.core.vrengine.reference.ReferenceFactory;

public class PassThroughReference {

	public static void passThroughQuery(ComposerFactory aFactory) throws VIGException {

		passThroughSubQueries(aFactory, true);
	}

	private static void passThroughSubQueries(ComposerFactory aFactory, boolean isRoot)
		throws VIGException {

		/*-------------------------------------------------
		 *  check if sub-CF is passthrough-able
		 *-------------------------------------------------*/

		String[] validSubRefVids = null;

		ArrayList subCFs = aFactory.passThroughSubCFs;
		if (subCFs != null && subCFs.size() != 0) {
			for (int i = 0; i < subCFs.size(); i++) {
				ComposerFactory subCF = (ComposerFactory) subCFs.get(i);
				if (subCF == null) {
					continue;
				}

				// Collects the vids of sub-factories that are not passthroughable; the later loops
				// use the same filter in the same order, so the arrays stay parallel.
				if (!isPassThroughable(subCF)) {					
					validSubRefVids =
						StringUtil.appendToArray(
							validSubRefVids,
							(subCF != null) ? subCF.rd.getVid() : null);
				}
			}
		}

		/*-------------------------------------------------
		 * pass through query & reference
		 *-------------------------------------------------*/

		if (aFactory == null
			|| (aFactory.passThroughSubCFs == null || aFactory.passThroughSubCFs.size() == 0)
			|| validSubRefVids == null
			|| validSubRefVids.length == 0
			|| aFactory.queryFactory == null
			|| aFactory.getQuery() == null) {
			
			return;
		}

		/* putdown Status */
		String[][] putDownStatus = null;

		if (isRoot) {
			String[][] value = null;
			if (subCFs != null && subCFs.size() != 0) {
				// One row per list position, with null sub-factories leaving null rows, so row i
				// matches passThroughSubCFs index i; passthroughable sub-factories are included
				// here.
				value = new String[subCFs.size()][];
				for (int i = 0; i < subCFs.size(); i++) {
					ComposerFactory subCF = (ComposerFactory) subCFs.get(i);
					if (subCF == null) {
						continue;
					}					

					value[i] =
						new String[] {
							(subCF != null) ? subCF.rd.getVid() : null,
							subCF.getActualPutDownWhere(),
							subCF.getPutDownGroupby(),
							subCF.getPutDownHaving(),
							subCF.getPutDownOrderby(),
							};
				}
			}

			putDownStatus = value;
		}

		/* setup other information */
		QueryFactory qf = aFactory.queryFactory;
		Query[] query = aFactory.getQuery();

		/* move sub-ref to target ref */
		String[][] queryLevelSubRefs = null;

		String[][] value = null;
		if (subCFs != null && subCFs.size() != 0) {
			ArrayList subVidsArray = new ArrayList();
			for (int i = 0; i < subCFs.size(); i++) {
				ComposerFactory subCF = (ComposerFactory) subCFs.get(i);
				if (subCF == null) {
					continue;
				}
				/* ignore passthrough able subquery */
				if (!isPassThroughable(subCF)) {
						subVidsArray.add(subCF.subVids);
				}
			}
			value = StringUtil.toArray2D(subVidsArray);
		}
		
		queryLevelSubRefs = value;

		qf.getDirectReferencedPR(
			query,
			validSubRefVids,
			queryLevelSubRefs,
			getPassThroughReferences(aFactory),
			putDownStatus);

		// Deeper calls pass isRoot false, so they send no put-down status.
		if (subCFs != null && subCFs.size() != 0) {
			for (int i = 0; i < subCFs.size(); i++) {
				ComposerFactory subCF = (ComposerFactory) subCFs.get(i);
				if (subCF == null) {
					continue;
				}				

				if (!isPassThroughable(subCF)) {
					passThroughSubQueries(subCF, false);
				}
			}
		}
	}


	private static boolean isPassThroughable(ComposerFactory subCF) {
		return ((subCF.canPassThroughedSubSQLBasicVR())
			|| (subCF.canPassThroughedSubSQLComposedVR()))
			? true
			: false;
	}


	/**
	 * Returns null for an empty list, but an empty array when every sub-factory is filtered out.
	 */
	private static ReferenceFactory[] getPassThroughReferences(ComposerFactory aFactory) {

		ArrayList subCFs = aFactory.passThroughSubCFs;
		if (subCFs != null && subCFs.size() != 0) {
			ArrayList referenceFactories = new ArrayList();
			for (int i = 0; i < subCFs.size(); i++) {
				ComposerFactory subCF = (ComposerFactory) subCFs.get(i);
				if (subCF == null) {
					continue;
				}

				if (!isPassThroughable(subCF)) {
					referenceFactories.add(subCF.getRF());
				}
			}
			ReferenceFactory[] subRFs = new ReferenceFactory[referenceFactories.size()];
			referenceFactories.toArray(subRFs);
			return subRFs;
		}
		return null;
	}
}
