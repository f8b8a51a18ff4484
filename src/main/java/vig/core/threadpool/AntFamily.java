package vig.core.threadpool;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import vig.core.exception.VIGException;
import vig.core.util.PackageUtil;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;
import vig.core.util.SystemUtil;
import vig.core.util.TimeCycle;
import vig.core.vrengine.composer.ComposerFactory;
import vig.core.vrengine.composer.RoadMap;

/**
 * Runs one AntThread one or more times. threadStates holds one slot per run: -1 while it runs,
 * then the record count it reported.
 */
public class AntFamily implements Runnable {

	private static ThreadPool threadPool = ThreadPool.getInstance();

	private boolean threadMode = true;

	//Max number of Ant-Threads, default 2 threads every family
	private int maxAntThread = 2;

	private int waitLimit = 1000;

	private int maxWaitRounds = 1000;

	//counter for generating UniqueNumber
	private int counter = 0;

	private int[] threadStates = null;

	private int total = 0;

	private String[][] expCollector = null;

	//road Map
	private String[] roadMap = null;

	//result
	private String[][] result = null;

	private ComposerFactory composerFactory = null;

	private AntThread antThread = null;

	public AntFamily(AntThread antThread) {
		this.antThread = antThread;
		this.composerFactory = this.antThread.getCF();
		// Back-links the thread so that its run reports completion to this family through
		// endAntThread.
		this.antThread.AF = this;
	}

	public void setMaxAntThread(int maxAntThread) {
		this.maxAntThread = maxAntThread;
	}

	public void setMinAntThread(int minAntThread) {
	}

	public void setThreadMode(boolean t) {
		this.threadMode = t;
	}

	public boolean getThreadMode() {
		return this.threadMode;
	}

	public int getThreadNumber() {
		if (!this.threadMode) {
			return 1;
		}
		return this.maxAntThread;
	}

	public void run() {
		//multiple thread
		if (!(!this.threadMode || maxAntThread <= 1)) {
			//create a array telling every threads' state
			this.threadStates = new int[maxAntThread];

			int loopCount = 0; //control the dead loop
			for (int i = 0; i < maxAntThread; i++) {
				//stop once the family has been finished
				if (this.peekCounter() == -1) {
					break;
				}
				//detect whether the threads in threadPool are full or idle
				if (this.threadPool.needToWait()) {
					loopCount++;
					//if the counter in waitLimit, this times will be not continue
					//and will run at now
					if ((loopCount >= waitLimit && i > 0) || loopCount >= this.maxWaitRounds) {
						this.runAt(i);
						break;
					} else {
						i--;
					}
				} else {
					//when the number of threads' total is equal to one, this program will be not
					//create so many threads to execute the tasks.
					if (maxAntThread <= 1) {
						this.runAt(i);
					} else {
						//mark the slot as running
						this.markThreadRunning(i, -1);
						//execute the task by threadPool
						threadPool.run(this.antThread);
					}
				}
			}

			if (this.threadStates != null && this.threadStates.length != 0) {
				for (int i = 0; i < this.threadStates.length; i++) {
					// Rechecks the same slot after each notifyAll from endAntThread until no slot
					// is still -1.
					synchronized (this) {
						//if the state of a thread is equal to -1
						//the current processing will go into the pool
						//for waiting those threads to be finished
						if (this.threadStates[i] <= -1) {
							i--;
							try {
								this.wait();
							} catch (InterruptedException e) {

							}
						}
					}
				}
			}
			//merger the result from all worked threads
			this.computeTotal();

		} else {
			//single thread
			this.threadStates = new int[1];
			this.runAt(0);
			this.computeTotal();
		}
	}

	private void runAt(int threadIndex) {
		this.markThreadRunning(threadIndex, -1);
		this.antThread.run();
	}

	/**
	 * Returns the current value and then increments it. Once the counter is -1 it stays -1.
	 */
	public synchronized int getCounter() {
		if (this.counter == -1) {
			return this.counter;
		}
		return this.counter++;
	}

	/**
	 * With true, the caller takes the current value and the counter is set to -1, which ends the
	 * family.
	 */
	public synchronized int getCounter(boolean isUpToPosisionSet) {
		if (!isUpToPosisionSet) {
			return this.getCounter();
		} else {
			if (this.counter == -1) {
				return this.counter;
			}
			int c = this.counter;
			this.counter = -1;
			return c;
		}

	}

	/**
	 * Only the first caller gets true, so the road map is filled or merged at most once.
	 */
	private synchronized boolean tryFinish() {
		if (this.counter == -1) {
			return false; //represent complete
		}
		this.counter = -1;
		return true; //represent first enter monitor to finish
	}

	private synchronized int peekCounter() {
		return this.counter;
	}

	public void endThread(PackageUtil packageUtil) {
		if (!this.tryFinish()) {
			return;
		}
		if (packageUtil != null) {
			if (ResourceUtil.Virtual_Database_Engine.RoadMap) {
				String[] localRoadMap = packageUtil.getRoadMap();
				if (this.roadMap == null || this.roadMap.length == 0) {
					this.fillRoadMap(localRoadMap);
				} else {
					RoadMap map = RoadMap.toObject(this.roadMap);
					RoadMap remoteMap = RoadMap.toObject(localRoadMap);
					// The remote map's SQL is placed before the existing map's SQL.
					map.preAppendSQL(remoteMap.getSQL());
					this.fillRoadMap(map.to2String());
				}
			}
		}
	}

	//called by thread At the end of processing
	public void endThread(String[] backRoadMap) {
		if (!this.tryFinish()) {
			return;
		}
		if (ResourceUtil.Virtual_Database_Engine.RoadMap) {

			this.fillRoadMap(backRoadMap);
		}
	}

	private void markThreadRunning(int threadIndex, int value) {
		if (this.threadStates == null) {
			return;
		}
		if (threadIndex >= 0 && threadIndex <= this.threadStates.length - 1) {
			this.threadStates[threadIndex] = value;
		}

	}

	//called by thread to notification the
	//family when processing end
	public synchronized void endAntThread(int Ant_Dump_Record) {
		if (this.threadStates == null) {
			this.notifyAll();
			return;
		}
		if (Ant_Dump_Record < 0) {
			Ant_Dump_Record = 0;
		}
		for (int i = 0; i < this.threadStates.length; i++) {
			if (this.threadStates[i] <= -1) {
				this.threadStates[i] = Ant_Dump_Record;
				break;
			}
		}
		//inform current thread pool to process
		this.notifyAll();
	}

	/**
	 * Slots still at -1 are left out. This replaces any total accumulated by isUpToLeastDataSet
	 * during the run.
	 */
	private void computeTotal() {
		this.total = 0;
		for (int i = 0; i < this.threadStates.length; i++) {
			if (this.threadStates[i] > -1) {
				this.total += this.threadStates[i];
			}
		}
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	//for minimum data set
	public void isUpToLeastDataSet(int t) {
		if (this.composerFactory == null)
			return;
		if (t <= 0)
			return;
		if (this.composerFactory.getHasUpToLeastDataSet())
			return;

		this.total += t;
		int leastDataSet = this.composerFactory.getLeastDataSet();
		if (this.total >= leastDataSet) {
			this.composerFactory.setHasUpToLeastDataSet();
		}
	}

	public boolean isTerminated() {
		if (this.composerFactory == null)
			return false;
		return this.composerFactory.isTerminated();
	}

	//merger the expCollector back to page
	public synchronized void fillExpCollector(Exception exception) {

		String msg = exception.getMessage();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintWriter pw = new PrintWriter(baos, true);
		exception.printStackTrace(pw);
		String ip = SystemUtil.getLocalIP();
		String[] ex = new String[3];
		ex[0] = ip;
		ex[1] = msg;
		ex[2] = baos.toString();

		this.expCollector = StringUtil.appendToArray(this.expCollector, ex);
	}

	public synchronized void fillExpCollector(String[][] e) {
		this.expCollector = StringUtil.appendToArray(this.expCollector, e);
	}

	public synchronized void setResult(String[][] r) {
		this.result = StringUtil.appendToArray(this.result, r, 1);
	}

	public boolean isPassThroughData() {
		if (this.composerFactory == null)
			return false;
		return this.composerFactory.isPassThroughDataMode() ? true : false;
	}

	public synchronized void setNotPassThroughData() throws VIGException {
		if (this.composerFactory == null)
			return;
		this.composerFactory.resetNotPassThroughDataMode();
	}

	public void fillRoadMap(String[] roadMap) {
		this.roadMap = roadMap;
	}

	public String[][] getExpCollector() {
		return this.expCollector;
	}

	public String[][] getResult() {
		return this.result;
	}

	/**
	 * Returns null when no road map was filled. Otherwise the map is stamped with the factory's
	 * vid and the elapsed time.
	 */
	public String[] getRoadMap(long during) {
		if (this.roadMap == null || this.roadMap.length == 0) {
			return null;
		}
		String vid = null;
		if (this.composerFactory != null) {
			vid = this.composerFactory.rd.getVid();
		}
		RoadMap map = RoadMap.toObject(this.roadMap);
		map.setVid(vid);
		map.setDuringTime(TimeCycle.getDuringTime(during));
		return map.to2String();
	}
}
