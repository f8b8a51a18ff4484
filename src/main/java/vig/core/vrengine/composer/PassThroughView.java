/*
 * Recursively gathers sub-SQL from sub-factories used as FROM or WHERE views and installs it in
 * the factory's composed query. Each child is completed before its sub-SQL is read. tryPending
 * marks a finished factory, so repeated calls return at once.
 */
package vig.core.vrengine.composer;

import vig.core.exception.VIGException;
import vig.core.util.StringUtil;
import vig.core.vrengine.query.ComposedQuery;

public class PassThroughView {

	public static void passThroughView(ComposerFactory aFactory) throws VIGException {

		if (aFactory == null) {
			return;
		}

		if (aFactory.tryPending) {
			return;
		}

		if (aFactory.subCFs == null || aFactory.subCFs.length == 0) {
			return;
		}

		String[][] fromClauseSubSQLs = null;
		String[][] whereClauseSubSQLs = null;

		/* collect the sub SQL of FROM and WHERE clause views recursively */
		for (int i = 0; i < aFactory.subCFs.length; i++) {
			ComposerFactory subCF = aFactory.subCFs[i];
			if (subCF == null) {
				continue;
			}

			/* only sub-factories used as views in FROM or WHERE clause */
			if (subCF.fromViewLevel <= 0 && subCF.whereViewLevel <= 0) {
				continue;
			}

			/* do recursive jobs */
			passThroughView(subCF);

			// Row 0 feeds the FROM list and row 1 the WHERE list; a sub-factory used in both
			// places contributes to both.
			String[][] aSubSQL = subCF.getQuerySubSQL();

			if (subCF.fromViewLevel > 0) {
				fromClauseSubSQLs =
					StringUtil.appendToArray(
						fromClauseSubSQLs,
						StringUtil.getRow(aSubSQL, 0));
			}
			if (subCF.whereViewLevel > 0) {
				whereClauseSubSQLs =
					StringUtil.appendToArray(
						whereClauseSubSQLs,
						StringUtil.getRow(aSubSQL, 1));
			}
		}

		ComposedQuery aQuery = aFactory.getComposedQuery();
		// Without a composed query tryPending stays false, so a later call redoes the collection.
		if (aQuery == null) {
			return;
		}
		/* invoke ComposedQuery.setSubSQL() */
		aQuery.setSubSQL(fromClauseSubSQLs, whereClauseSubSQLs);
		aFactory.tryPending = true;
	}
}
