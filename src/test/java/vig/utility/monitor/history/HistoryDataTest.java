package vig.utility.monitor.history;

import static org.junit.Assert.assertArrayEquals;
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
		String[][] averages = new String[3][2];

		new HistoryData(averages, 1000, "cpu").standardTreat(
				new String[][] { { "1000", "1" }, { "1500", "3" }, { "2100", "5" }, { "2500", "7" }, { "3200", "9" } });

		assertArrayEquals(new String[][] { { "1000", "2.0" }, { "2100", "6.0" }, { "3200", "9.0" } }, averages);
	}

	// HistoryServlet's rows of the monitor resource (id is the time yyyyMMddHHmmss): the header stays,
	// a minute's interval (100) averages the first two, and the chart takes the result
	@Test
	public void monitorRowsBecomeTheAveragesOfTheChart() {
		String[][] read = { { "id", "cpurate" }, { "20261217035300", "10" }, { "20261217035330", "20" },
				{ "20261217035400", "40" } };

		String[][] history = HistoryServlet.toHistory(read, 100);

		assertArrayEquals(new String[][] { { "id", "cpurate" }, { "20261217035300", "15.0" },
				{ "20261217035400", "40.0" } }, history);
		assertEquals(2, new HistoryData(history, 100, "cpurate").makeJFreeChart().getXYPlot().getDataset()
				.getItemCount(0));
	}
}
