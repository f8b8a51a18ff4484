/*
 * Runs a tree of ComposerFactory objects. The dispatch step walks down from the root and submits
 * the highest factories whose pre-check passes, plus any childless factory it reaches, and
 * executeSuper submits a parent only after all its children report finished. Each submission
 * merges the children's road maps into the parent and hands the parent to a one-member AntFamily.
 * Non-try submissions are recorded, so a factory runs at most once per scheduler.
 * executeQueryGraph blocks on this scheduler's monitor until waitFamily, which runs when the root
 * itself is submitted, calls notify.
 */
package vig.core.vrengine.composer;

import vig.core.exception.VIGException;
import vig.core.util.StringUtil;
import vig.core.vrengine.composer.antthread.AntFamily;

public class QueryGraphScheduler {

	private ComposerFactory composerFactory = null;
	
	private String[] executedFactories = null;
	
	private QueryGraphScheduler(ComposerFactory composerFactory){
		this.composerFactory = composerFactory;
	}
	
	/**
	 * Each call builds a new scheduler, so the record of executed factories is not shared between
	 * calls.
	 */
	public static QueryGraphScheduler getInstance(ComposerFactory composerFactory) {
		return new QueryGraphScheduler(composerFactory);
	}
	
	public synchronized void executeQueryGraph(boolean tryMode) throws VIGException {
		if(this.composerFactory == null) return;
		
		this.dispatchFactory(this.composerFactory, tryMode);
	
		boolean finishWaiting = this.composerFactory.getFinishWaiting();
		
		if(tryMode){
			finishWaiting = finishWaiting || this.composerFactory.getTryFinishWaiting();
		}
		
		// There is no wait when the root's finish flag, or its try-finish flag in try mode, is
		// already set after dispatch.
		if(this.composerFactory == null || finishWaiting) return;
		
		try{
			this.wait();
		}catch(InterruptedException e){
			System.out.println("QueryGraphScheduler: executeQueryGraph() happened exception");
		}
	}
	
	private void dispatchFactory(ComposerFactory cf, boolean tryMode) throws VIGException {
		if(cf == null) return;
		
		// In try mode the try pre-check result replaces the regular one.
		boolean composable = cf.executeGraphPreCheck();
		
		if(tryMode) composable = cf.tryExecuteGraphPreCheck();
		
		if(composable == true){
			if(tryMode) cf.setBottomUpTryHaveChecked(true);
			else cf.setBottomUpHaveChecked(true);
			
			this.submitFactory(cf, tryMode);
			return;
		}
		
		if(cf.subCFs != null && cf.subCFs.length > 0){
			for(int i = 0; i < cf.subCFs.length; i ++){
				ComposerFactory subCF = cf.subCFs[i];
				if(subCF == null) continue;
				
				if(tryMode) cf.initSubCFMode(subCF, true);
				else cf.initSubCFMode(subCF);
				this.dispatchFactory(subCF, tryMode);
			}
		}
		else{
			this.submitFactory(cf, tryMode);
			return;
		}
	}
	
	public void executeSuper(ComposerFactory cf, boolean tryMode){
		if(cf == null) return;
		
		if(cf.subCFs != null && cf.subCFs.length > 0){
			for(int i = 0; i < cf.subCFs.length; i ++){
				ComposerFactory subCF = cf.subCFs[i];
				if(subCF == null) continue;
				
				boolean finishWaiting = subCF.getFinishWaiting();
				if(tryMode) finishWaiting = finishWaiting || subCF.getTryFinishWaiting();
				
				// One unfinished non-null child makes this return without submitting the parent.
				if(!finishWaiting) return;
			}
			
			this.submitFactory(cf, tryMode);
		}
		else return;
	}
	
	private void submitFactory(ComposerFactory cf, boolean tryMode){
		// The key joins toString, the identity hash and the vid, so distinct objects with equal
		// text stay separate; try-mode submissions skip this check.
		if(!tryMode && this.checkAndSetExecuted(cf.toString() + System.identityHashCode(cf) + cf.rd.getVid())) return;
		
		if(!tryMode && cf.subCFs != null && cf.subCFs.length > 0){
			String[][] roadmap = null;
			String[][] expCollector = null;
			for(int i = 0; i < cf.subCFs.length; i ++){
				ComposerFactory subCF = cf.subCFs[i];
				if(subCF == null) continue;
				// Rows of all non-null children are concatenated in child order and appended to
				// the parent before it runs.
				roadmap = StringUtil.appendToArray(roadmap, subCF.getRoadMap(true));
				expCollector = StringUtil.appendToArray(expCollector, subCF.getExpCollector());
			}
			cf.appendPackage(roadmap, expCollector);
		}
		
		AntFamily antFamily = new AntFamily(1);
		antFamily.setQueryGraphScheduler(this);
		antFamily.setThreadMode(cf.getThreadMode());
		if(tryMode){
			antFamily.setTryExecuteConstructGraph(true);
			cf.antFamily = antFamily;
		}
		antFamily.add(cf, 0);
		
		// Only the root blocks here, until its family ends; other factories return once they are
		// added.
		if(this.composerFactory != null){
			if(this.composerFactory.equals(cf)){
				this.waitFamily(antFamily, tryMode);
				return;
			}
		}
	}
	
	private synchronized void waitFamily(AntFamily antFamily, boolean tryMode){
		if(tryMode == true) antFamily.waitTryEnd();
		else antFamily.waitEnd();
		
		this.notify();
	}
	
	private synchronized boolean checkAndSetExecuted(String cfIdentify){
		if(StringUtil.isElement(this.executedFactories, cfIdentify)){
			System.out.println("QueryGraphScheduler: checkAndSetExecuted() CF=" + cfIdentify + " have been executed, will not execute again!");
			return true;
		}
		else{
			this.executedFactories = StringUtil.appendToArray(this.executedFactories, cfIdentify);
			return false;
		}
	}
	
}
