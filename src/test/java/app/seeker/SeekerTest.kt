/*
 * Tests an approximate seeker's bitrate and seek points, and a seeker built from an ID3 MLLT
 * frame.
 */
package app.seeker

import androidx.media3.common.C
import androidx.media3.extractor.SeekPoint
import androidx.media3.extractor.metadata.id3.MlltFrame
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SeekerTest {
    @Test
    fun approximateBitrateAndPoints() {
        val s = ApproximateSeeker(1_000_000, 100, 125_100)
        assertEquals(1_000_000, s.bitrate) // 125_000 bytes over one second
        s.addPoint(500_000, 60_000)
        s.addPoint(550_000, 70_000) // within 100 ms of a known point: skipped
        assertEquals(500_000, s.getTimeUs(60_000))
        assertEquals(500_000, s.getTimeUs(70_000))
    }

    @Test
    fun mlltSeekerInterpolates() {
        // Each reference step spans 1000 bytes and 100 ms from position 500, so two steps last 200
        // ms.
        val s = MlltSeeker.create(500, MlltFrame(1, 1000, 100, intArrayOf(0, 0), intArrayOf(0, 0)), C.TIME_UNSET)
        assertEquals(200_000, s.durationUs)
        // Position 1000 lies 500 bytes into the first step, which is half of 100 ms.
        assertEquals(50_000, s.getTimeUs(1000))
        // 150 ms is half-way into the second step: 500 + 1000 + 500 = 2000.
        assertEquals(SeekPoint(150_000, 2000), s.getSeekPoints(150_000).first)
    }
}
