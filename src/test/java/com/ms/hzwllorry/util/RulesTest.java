/*
 * Robolectric tests of single rules. The ID card check returns an empty string for a valid number
 * and a non-empty message otherwise. The time-ago text is worked out against a fixed now. Backup
 * phones may be mobile or fixed-line. An update is wanted only for a version code above
 * HZLLApplication.VERSION_CODE.
 */
package com.ms.hzwllorry.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ms.hzwllorry.HZLLApplication;
import com.ms.hzwllorry.update.UpdateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The rules the jobs rest on: ID numbers, time ago, backup phones, the update check. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void idNumberNeedsLengthBirthDateAndCheckCharacter() {
		assertEquals("", IDcard.checkIdCard("11010519491231002X"));
		// The three failures are: too short at 16 characters, month 13 in the birth date, and a
		// valid date whose last character does not match.
		assertNotEquals("", IDcard.checkIdCard("1101051949123100"));
		assertNotEquals("", IDcard.checkIdCard("110105194913310028"));
		assertNotEquals("", IDcard.checkIdCard("110105194912310021"));
	}

	@Test
	public void timeAgoGoesFromJustNowToTheDate() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now = format.parse("2026-12-17 12:00:00");
		// The examples, measured from 12:00:00, are: 30 seconds gives 刚刚, 5 minutes gives 5分钟前, 3
		// hours gives 3小时前 and 2 days gives 2天前. At 77 days back only the date part is shown.
		assertEquals("刚刚", DateTimeUtil.getPaseTime("2026-12-17 11:59:30", now));
		assertEquals("5分钟前", DateTimeUtil.getPaseTime("2026-12-17 11:55:00", now));
		assertEquals("3小时前", DateTimeUtil.getPaseTime("2026-12-17 09:00:00", now));
		assertEquals("2天前", DateTimeUtil.getPaseTime("2026-12-15 12:00:00", now));
		assertEquals("2026-10-01", DateTimeUtil.getPaseTime("2026-10-01 08:00:00", now));
	}

	@Test
	public void backupPhoneTakesMobileOrFixedLine() {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(EdtValidate.isBeiyongNumber(context, "0571-88888888"));
		assertTrue(EdtValidate.isBeiyongNumber(context, "13700000000"));
		// Five digits is neither a mobile number nor a fixed line.
		assertFalse(EdtValidate.isBeiyongNumber(context, "12345"));
	}

	@Test
	public void updateOnlyForAHigherVersionCode() {
		String current = String.valueOf(HZLLApplication.VERSION_CODE);
		// Only VERSION_CODE+1 asks for an update. An equal, empty or null code does not.
		assertTrue(UpdateUtil.isUpdateCheckVerCode(String.valueOf(HZLLApplication.VERSION_CODE + 1)));
		assertFalse(UpdateUtil.isUpdateCheckVerCode(current));
		assertFalse(UpdateUtil.isUpdateCheckVerCode(""));
		assertFalse(UpdateUtil.isUpdateCheckVerCode(null));
	}
}
