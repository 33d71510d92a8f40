/*
 * Tools.getSubString returns the text between a start marker and the next end marker after it: ""
 * when the markers are adjacent, null when no end marker follows.
 */
package com.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	@Test
	public void subStringBetweenMarkers() {
		assertEquals("b", Tools.getSubString("a<b>c", "<", ">"));
		assertEquals("b", Tools.getSubString("|b|c", "|", "|"));
		assertEquals("", Tools.getSubString("abab", "ab", "ab"));
		assertNull(Tools.getSubString("|b", "|", "|"));
	}
}
