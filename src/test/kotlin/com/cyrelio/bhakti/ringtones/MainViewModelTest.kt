/*
 * Tests the view model's server calls through its LiveData: trending songs ordered by download
 * count, the category order, and a download count update that the next trending fetch reflects.
 */
package com.cyrelio.bhakti.ringtones

import androidx.lifecycle.LiveData
import com.cyrelio.bhakti.ringtones.repository.Response
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainViewModelTest : ServerTest() {

    /**
     * Captures the current value first, so only a new Success object counts as the answer, not one
     * left over from an earlier fetch. The !! fails the test if Success carries null data.
     */
    private fun <T> LiveData<Response<T>>.answer(fetch: () -> Unit): T {
        val before = value
        fetch()
        waitUntil("answer") { value !== before && value is Response.Success }
        return value!!.data!!
    }

    @Test
    fun trendingCategoriesAndDownloadCountFromServer() {
        val vm = launch().mainViewModel
        val trending = vm.trendingSongsData.answer { vm.getTrendingSongs() }
        assertEquals(13, trending.size)
        val counts = trending.map { it.song_downloads!!.toInt() }
        // Trending must already be sorted by download count, highest first.
        assertEquals(counts.sortedDescending(), counts)

        assertEquals(listOf("Shiva", "Krishna", "Ganesh", "Hanuman", "Durga"),
            vm.categoriesData.answer { vm.getCategories() }.map { it.category_name })

        // The update is sent without waiting for a result, so the test waits until the server logs
        // the request.
        vm.addSongDownloadCount("1")
        waitUntil("count sent") { server.requests.any { it.endsWith("update_download_count.php") } }
        val again = vm.trendingSongsData.answer { vm.getTrendingSongs() }
        // A fresh fetch must show song 1's count as 1521 after one update.
        assertEquals("1521", again.single { it.id == "1" }.song_downloads)
    }
}
