/*
 * Builds the range and list partition models for tables and indexes, plus the range edit model,
 * from one partition row whose bound column holds the text "100", and checks that each returns an
 * empty static definition for that partition.
 */
package com.fenvevo.dba.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** The partition rows of range- and list-partitioned tables and indexes. */
class RangeListPartitionModelTest {

	private static final Object[] TABLE_TITLES = { "NAME", "TABLESPACE", "VALUE", "INIT", "NEXT", "MAXSIZE", "PCTFREE", "PCTUSED" };
	/**
	 * The two title sets differ only in the last two columns: PCTFREE and PCTUSED for tables, FILL
	 * and SPLIT for indexes.
	 */
	private static final Object[] INDEX_TITLES = { "NAME", "TABLESPACE", "VALUE", "INIT", "NEXT", "MAXSIZE", "FILL", "SPLIT" };

	@Test
	void aPartitionWhoseBoundOrListIsTextHasNoStaticDefinitionInAnyRangeOrListModel() {
		Object[][] tableRows = { { "P1", "SYSTEM", "100", 64, 64, "", 10, 40 } };
		Object[][] indexRows = { { "P1", "SYSTEM", "100", 64, 64, "", 70, 50 } };
		assertEquals("", new RangePartitionDataTableModel(tableRows, TABLE_TITLES).getPartitionStaticDefinition("P1"));
		assertEquals("", new ListPartitionDataTableModel(tableRows, TABLE_TITLES).getPartitionStaticDefinition("P1"));
		assertEquals("", new RangePartitionDataIndexModel(indexRows, INDEX_TITLES).getPartitionStaticDefinition("P1"));
		assertEquals("", new ListPartitionDataIndexModel(indexRows, INDEX_TITLES).getPartitionStaticDefinition("P1"));

		Object[] editTitles = { "NAME", "TABLESPACE", "HIGH VALUE", "INIT", "NEXT", "MAXSIZE", "PCTFREE", "PCTUSED",
				"COLUMNNAME", "SQL", "BUFFER_POOL" };
		// The edit model takes its rows as a Vector of Vectors, with three more columns than the
		// data models.
		Vector loaded = new Vector();
		loaded.add(new Vector(Arrays.asList("P1", "SYSTEM", "100", 64, 64, 0, 10, 40, "P1", "", "DEFAULT")));
		RangePartitionEditTableModel edited = new RangePartitionEditTableModel(loaded, editTitles, new ArrayList(Arrays.asList("P1")));
		assertEquals("", edited.getPartitionStaticDefinition("P1"));
	}
}
