/*
 * Fixes the expected behaviour of small static helpers with chosen inputs: duration text, phone
 * and name checks, coin formatting, the official-notice unread counter and the Base64 test. Each
 * test calls its helper directly and compares the result with a literal. Only the badge test needs
 * Android state, and it sets App.context before touching the counter.
 */
package com.dramevik.chat.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dramevik.chat.application.App;
import com.dramevik.chat.utils.string.security.Base64Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that screens rest on: timers, phone and name checks, coin amounts, notice badge, system messages. */
@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {

    @Test
    public void durationShowsHoursOnlyFromOneHourAndNeverGoesNegative() {
        // Worked: 65 s is 1 min 5 s, giving "01:05". 3725 s is 1 h 2 min 5 s, giving "01:02:05",
        // so the hour field appears only from 3600 upward.
        assertEquals("01:05", TimeUtils.formatDuration(65));
        assertEquals("01:02:05", TimeUtils.formatDuration(3725));
        // Negative input is shown as zero and not with a minus sign.
        assertEquals("00:00", TimeUtils.formatDuration(-3));
    }

    @Test
    public void phoneNeedsSevenToFifteenDigits() {
        // Ten digits pass. Six and sixteen sit just outside the 7 to 15 range, and an inner space
        // or a null both fail.
        assertTrue(VerificationUtils.isValidPhone("0912345678"));
        assertFalse(VerificationUtils.isValidPhone("123456"));
        assertFalse(VerificationUtils.isValidPhone("1234567890123456"));
        assertFalse(VerificationUtils.isValidPhone("09123 45678"));
        assertFalse(VerificationUtils.isValidPhone(null));
    }

    @Test
    public void namesTakeLettersDigitsAndChineseOnly() {
        assertTrue(Utility.isValidInput("Tom2张三"));
        // The empty string passes this check.
        assertTrue(Utility.isValidInput(""));
        assertFalse(Utility.isValidInput("Tom!"));
        assertFalse(Utility.isValidInput("a b"));
    }

    @Test
    public void coinsShowAtMostTwoDecimalsWithoutTrailingZeros() {
        // 50.0 and 0.10 drop their trailing zeros, and 12.345 is expected as 12.35.
        assertEquals("50", MathUtils.format(50.0));
        assertEquals("12.35", MathUtils.format(12.345));
        assertEquals("0.1", MathUtils.format(0.10));
    }

    @Test
    public void noticeBadgeCountsArrivalsUntilTheListIsRead() {
        // The counter needs App.context set before its first call.
        App.context = RuntimeEnvironment.getApplication();
        OfficialMegUtil.incrementUnread();
        OfficialMegUtil.incrementUnread();
        assertEquals(2, OfficialMegUtil.getUnreadCount());
        // markRead with 0L is expected to bring the count back to zero.
        OfficialMegUtil.markRead(0L);
        assertEquals(0, OfficialMegUtil.getUnreadCount());
    }

    @Test
    public void onlyWholeBase64GroupsCountAsBase64() {
        assertTrue(Base64Utils.isBase64("eyJ0eXBlIjoxfQ=="));
        assertEquals("{\"type\":1}", new String(Base64Utils.decode("eyJ0eXBlIjoxfQ==")));
        // Raw JSON fails, and so does "abc", whose three characters do not make a whole group of
        // four.
        assertFalse(Base64Utils.isBase64("{\"type\":1}"));
        assertFalse(Base64Utils.isBase64("abc"));
    }
}
