/*
 * Binds the relations referenced by a factory's VR, so that union branches the VR index cannot
 * answer are served through bound sub-descriptors. It then registers those relations with the
 * factory, its reference factory and its graph neighbour.
 */
package vig.core.vrengine.composer;

import vig.core.exception.VIGException;
import vig.core.sessioncontainer.params.BindParams;
import vig.core.util.StringUtil;
import vig.core.vrengine.bind.Bind;
import vig.core.vrengine.reference.ReferenceFactory;

public class RealComposer {
	
	public static void realBind(ComposerFactory cf) throws VIGException {
		if(!VDBOPT.shouldRealBind(cf.rd.isUnion(), cf.rd.isBigVR())) return;

		String[] licianBind = null;
		
		// Big VRs skip collection, so the list stays null and the method returns below.
		if(!cf.rd.isBigVR()){
			ReferenceFactory referenceFactory = new ReferenceFactory(cf.rd.getVR());
			for(int i = 0; i < referenceFactory.getUnionLength(); i ++){
				String[] referencedRelations = referenceFactory.getAllReferencedRelation(i);
				if(StringUtil.isNull(referencedRelations)) continue;
				
				// The push-down WHERE is narrowed to this union branch before each relation is
				// tested against the VR index.
				String unionWhere = referenceFactory.filterWhereClause(i, cf.pushDownQuery.getPushDownWhere());
				
				// all relations of the union branch are bound once any of them cannot use a VR index
				boolean needBind = false;
				for(int j = 0; j < referencedRelations.length; j ++){
					if(!VRIndexScheduler.scheduleOnVRIndex(referencedRelations[j], unionWhere)){
						needBind = true;
						break;
					}
				}
				
				if(needBind) licianBind = StringUtil.appendToArray(licianBind, referencedRelations);
			}
		}

		if(licianBind == null || licianBind.length == 0) return;
		
		for(int i = 0; i < licianBind.length; i ++){	
			String reference = licianBind[i];
			BindParams bindParams = cf.rd.getBindParams();
			// The BindParams taken from the descriptor is retargeted to each relation in turn, and
			// each bind result is added as a sub-descriptor index.
			bindParams.setVid(reference);
			Bind bind = new Bind();
			String vr2ApRd = bind.bind(bindParams);

			cf.rd.addSubRDIndex(vr2ApRd);
		}
		
		cf.getAppendToken(licianBind);

		if(cf.getRF() != null) cf.getRF().setRealReference(licianBind);
		if(cf.graphNeighbor != null) cf.graphNeighbor.appendVid(licianBind);
	}
	
	public static void main(String[] args){

	}

}
