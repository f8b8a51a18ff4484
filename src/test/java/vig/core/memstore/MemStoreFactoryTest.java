/*
 * Checks the in-memory write buffer: toMem holds rows per RD and key without touching the
 * database, and close builds one DataEngine that writes every held row in a single call with the
 * held write type and items. The buffer is static, so the tests use separate keys (rd1/v1, rd2/v2)
 * to stay apart; mockConstruction swaps each DataEngine built inside its try block for a mock.
 */
package vig.core.memstore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;

import vig.core.exception.DataEngineException;
import vig.core.sessioncontainer.params.WriteParams;
import vig.core.vrengine.dataengine.DataEngine;

/**
 * SessionContainer.writeMem keeps rows in MemStoreFactory; closeMem writes them in one call.
 */
public class MemStoreFactoryTest {

	@Test
	public void rowsKeptInMemoryAreWrittenOnClose() throws Exception {
		String[] items = { "sn", "name" };
		try (MockedConstruction<DataEngine> engines = mockConstruction(DataEngine.class)) {
			assertEquals(1, MemStoreFactory.toMem("rd1", "v1", new WriteParams(5, items, new String[][] { { "1", "a" } }, null)));
			assertEquals(2, MemStoreFactory.toMem("rd1", "v1", new WriteParams(5, items, new String[][] { { "2", "b" }, { "3", "c" } }, null)));
			// Items that differ from the held ones are refused with -1, and row 4 never reaches
			// the write.
			assertEquals(-1, MemStoreFactory.toMem("rd1", "v1", new WriteParams(5, new String[] { "sn" }, new String[][] { { "4" } }, null)));
			// No engine exists yet: buffering alone writes nothing.
			assertEquals(0, engines.constructed().size());

			MemStoreFactory.close("rd1", "v1");
			// The second close finds nothing held and builds no engine.
			MemStoreFactory.close("rd1", "v1");
			assertEquals(1, engines.constructed().size());
			ArgumentCaptor<WriteParams> wp = ArgumentCaptor.forClass(WriteParams.class);
			verify(engines.constructed().get(0)).write(eq("rd1"), wp.capture());
			assertEquals(5, wp.getValue().writeType);
			assertArrayEquals(items, wp.getValue().queryItems);
			assertArrayEquals(new String[][] { { "1", "a" }, { "2", "b" }, { "3", "c" } }, wp.getValue().writeValues);
		}
	}

	@Test
	public void aFailedWriteIsThrownAndItsRowsAreWrittenByTheNextClose() throws Exception {
		String[] items = { "sn" };
		// Held before any mock is in place; toMem builds no engine.
		MemStoreFactory.toMem("rd2", "v2", new WriteParams(5, items, new String[][] { { "1" } }, null));
		try (MockedConstruction<DataEngine> engines = mockConstruction(DataEngine.class,
				(engine, context) -> when(engine.write(anyString(), any(WriteParams.class))).thenReturn(-1))) {
			MemStoreFactory.close("rd2", "v2");
			fail("the failed write was not thrown");
		} catch (DataEngineException expected) {
		}
		MemStoreFactory.toMem("rd2", "v2", new WriteParams(5, items, new String[][] { { "2" } }, null));
		try (MockedConstruction<DataEngine> engines = mockConstruction(DataEngine.class)) {
			MemStoreFactory.close("rd2", "v2");
			ArgumentCaptor<WriteParams> wp = ArgumentCaptor.forClass(WriteParams.class);
			verify(engines.constructed().get(0)).write(eq("rd2"), wp.capture());
			// Row 1 survived the failed close, so the next close writes it ahead of row 2.
			assertArrayEquals(new String[][] { { "1" }, { "2" } }, wp.getValue().writeValues);
		}
	}
}
