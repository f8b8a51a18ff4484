/*
 * Holds the SQL text each panel runs, grouped by panel in nested interfaces, so every constant is
 * implicitly public, static and final. The panels read row 1 of each result they use. The SYS.V_$
 * names are Oracle's dynamic performance views, so the connecting user needs access to them.
 */
package vig.core.monitor.db;

public interface SQLCommand {
	interface serverProcess {
		/**
		 * Returns two columns, which ServProcPanel reads as allocated and then used PGA bytes.
		 */
		String PGA_TARGET_USED = "select sum(p.PGA_ALLOC_MEM), sum(p.PGA_USED_MEM) from SYS.V_$PROCESS p";
		String DEDICATED = "select count(v.SERVER) from SYS.V_$SESSION v where v.SERVER='DEDICATED'";
		String SHARED = "select count(*) from SYS.V_$SHARED_SERVER";
		String DISPATCHER = "select count(*) from SYS.V_$DISPATCHER";
		String JOB_QUEUE = "select count(*) from DBA_JOBS";
	}
	
	interface session {
		String TOTAL_USER = "select count(*) from SYS.V_$SESSION";
		String ACTIVE_USER = "select count(*) from SYS.V_$SESSION v where v.STATUS='ACTIVE'";
	}
	
	interface host {
		String TOTAL_CPU_USAGE = "select VALUE from SYS.V_$SYSSTAT where NAME='CPU used by this session'";
		String MEMORY_FREE = "select VALUE from SYS.V_$SGA where NAME='Variable Size'";
	}
	
	interface sga {
		String CURRENT_SIZE = "";
		String BUFFER_CACHE = "select BYTES from SYS.V_$SGAINFO where NAME='Buffer Cache Size'";
		String REDO_BUFFER = "select VALUE from SYS.V_$SGA where NAME='Redo Buffers'";
		String SHARED_POOL = "select BYTES from SYS.V_$SGAINFO where NAME='Shared Pool Size'";
		String JAVA_POOL = "select BYTES from SYS.V_$SGAINFO where NAME='Java Pool Size'";
		String LARGE_POOL = "select BYTES from SYS.V_$SGAINFO where NAME='Large Pool Size'";
		/**
		 * Returns several rows, in no fixed order.
		 */
		String SHARED_LARGE_BUFFER = "select CURRENT_SIZE from SYS.V_$SGA_DYNAMIC_COMPONENTS";
	}
	
	interface diskStorage {
		String DF_TABLESPACE_COUNT = "select count(distinct TABLESPACE_NAME) from SYS.DBA_EXTENTS";
		String DF_TABLESPACE_USED = "select sum(BYTES) from SYS.DBA_EXTENTS";
		String DF_TABLESPACE_FREE = "select sum(BYTES) from SYS.DBA_FREE_SPACE";
		/**
		 * Picks the GROUP# of the log group whose status is CURRENT; DiskStoragePanel reads row 1
		 * of it.
		 */
		String RL_GROUP = "select GROUP# from SYS.V_$LOG where STATUS='CURRENT'";
		String RL_SIZE = "select sum(BYTES) from SYS.V_$LOG";
	}
}
