package vig.utility.monitor.history;

import static org.junit.Assert.assertEquals;

import org.jfree.data.xy.XYDataset;
import org.junit.Test;

/**
 * The history series of the charts: one time series per figure, and averages per interval.
 */
public class HistoryDataTest {

	@Test
	public void eachFigureIsATimeSeriesOfTheChart() {
		String[][] rows = { { "time", "cpu", "memory" }, { "20240101120000", "10", "20" },
				{ "20240101120010", "30", "25" }, { "20240101120020", "15", "40" } };

		XYDataset series = new HistoryData(rows, 10000, "load").makeJFreeChart().getXYPlot().getDataset();

		assertEquals(2, series.getSeriesCount());
		assertEquals(3, series.getItemCount(1));
		assertEquals(40.0, series.getYValue(1, 2), 0);
	}

	@Test
	public void averagesPerIntervalKeepTheRowThatOpensAnIntervalAndTheLastInterval() {
		String[][] rows = { { "time", "cpu", "memory" }, { "20240101120000", "1", "10" },
				{ "20240101120030", "3", "30" }, { "20240101120100", "5", "50" }, { "20240101120130", "7", "70" },
				{ "20240101120200", "9", "90" } };
		HistoryData history = new HistoryData(rows, 100, "load");

		history.standardTreat(rows);

		XYDataset series = history.makeJFreeChart().getXYPlot().getDataset();
		assertEquals(2, series.getSeriesCount());
		assertEquals(3, series.getItemCount(1));
		assertEquals(20.0, series.getYValue(1, 0), 0);
		assertEquals(60.0, series.getYValue(1, 1), 0);
		assertEquals(90.0, series.getYValue(1, 2), 0);
	}

	// HistoryServlet's rows of the monitor resource (id is the time yyyyMMddHHmmss): the header stays,
	// a minute's interval (100) averages the first two, and the chart takes the result
	@Test
	public void monitorRowsBecomeTheAveragesOfTheChart() {
		String[][] read = { { "id", "cpurate" }, { "20261217035300", "10" }, { "20261217035330", "20" },
				{ "20261217035400", "40" } };
		HistoryData history = new HistoryData(read, 100, "cpurate");

		history.standardTreat(read);

		XYDataset series = history.makeJFreeChart().getXYPlot().getDataset();
		assertEquals(2, series.getItemCount(0));
		assertEquals(15.0, series.getYValue(0, 0), 0);
		assertEquals(40.0, series.getYValue(0, 1), 0);
	}
}
