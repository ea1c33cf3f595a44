/*
 * Checks that a JHOVE-style date, parsed and formatted again, keeps its UTC zone printed as Z, and
 * that text in another layout raises ParseException.
 */
package uk.ac.velmelio.cerch.soapi.utils;

import static org.junit.Assert.assertEquals;

import java.text.ParseException;

import org.junit.Test;

public class CalendarUtilitiesTest {

	@Test
	public void parsesJHOVEDateKeepingItsTimeZone() throws Exception {
		assertEquals("2008-03-14T14:13:01Z",
				CalendarUtilities.getDateAsString(CalendarUtilities.dateString2Calendar("Fri Mar 14 14:13:01 UTC 2008")));
	}

	@Test(expected = ParseException.class)
	public void rejectsOtherDateText() throws Exception {
		CalendarUtilities.dateString2Calendar("2008-03-14T14:13:01Z");
	}
}
