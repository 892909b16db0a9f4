/*
 * Checks that DeclarationsDialog.breakSeconds splits a count of seconds into days, hours, minutes
 * and seconds, from zero up to three whole days. For example, 90061 is 86400 + 3600 + 60 + 1,
 * which gives one of each, and 86399 is one second short of a day.
 */
package co.ralmeria.ioc.Dialogs;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountdownTest {
    @Test
    public void remainingSecondsSplitIntoDaysHoursMinutesSeconds() {
        DeclarationsDialog dialog = new DeclarationsDialog();
        assertArrayEquals(new int[]{0, 0, 0, 0}, dialog.breakSeconds(0));
        assertArrayEquals(new int[]{0, 0, 0, 59}, dialog.breakSeconds(59));
        assertArrayEquals(new int[]{0, 0, 1, 0}, dialog.breakSeconds(60));
        assertArrayEquals(new int[]{0, 1, 0, 0}, dialog.breakSeconds(3600));
        assertArrayEquals(new int[]{0, 23, 59, 59}, dialog.breakSeconds(86399));
        assertArrayEquals(new int[]{1, 1, 1, 1}, dialog.breakSeconds(90061));
        assertArrayEquals(new int[]{3, 0, 0, 0}, dialog.breakSeconds(259200));
    }
}
