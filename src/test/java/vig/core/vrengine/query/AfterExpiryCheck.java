package vig.core.vrengine.query;

import vig.core.exception.VIGException;
import vig.core.sessioncontainer.params.ReadParams;
import vig.core.sessioncontainer.params.WriteParams;
import vig.core.vrengine.structure.RDFactory;
import vig.core.vrengine.structure.ResourceDescriptor;

/**
 * For tests whose data path stops at the expiry check in QueryConstructor.getQuery, which drops the
 * query's referenced relations: the query DataEngine goes on with right after the check.
 */
public class AfterExpiryCheck {

	/**
	 * The engine's basic query for rd, with what the check removed put back; then QueryConstructor's
	 * local-source step (getComposedPRQuery), as getBasicQuery goes on.
	 */
	public static Query query(ResourceDescriptor rd) throws VIGException {
		QueryFactory qf = new QueryFactory(rd);
		Query q = qf.getBasicQuery();
		q.setReferencedRelation(qf.QC.RF.getReferencedRelation(0));
		return qf.getComposedPRQuery(new ComposedQuery(new Query[] { q }, null)).getConstructQuery()[0];
	}

	/**
	 * The same for a read (read) or a write (write) of the bound descriptor shared, on a copy of it.
	 */
	public static Query query(ResourceDescriptor shared, ReadParams read, WriteParams write) throws VIGException {
		ResourceDescriptor rd = (ResourceDescriptor) shared.clone();
		if (read != null)
			new RDFactory(rd).setReadParams(read);
		else
			new RDFactory(rd).setWriteParams(write);
		return query(rd);
	}
}
