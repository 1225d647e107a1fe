/*
 * Robolectric tests that drive MainActivity through its Compose UI and check adding, validation,
 * editing, deleting and persistence against the real Room database. Each test builds the activity
 * itself with start(), and the empty compose rule attaches to whatever activity is running.
 * Helpers find the text fields by their set-text action and a task row by its title plus its
 * "Created at: " text. Writes land asynchronously, so checks first wait with waitFor.
 */
package com.soldavia.eztodo

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.google.android.gms.ads.AdView
import com.soldavia.eztodo.data.TaskDatabase
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    // The database outlives each test in the sandbox, and rows below the screen are not composed.
    @Before
    fun emptyTheDatabase() {
        // Runs clearAllTables on another thread and joins it, because Room rejects that call on
        // the main thread.
        thread { TaskDatabase.getDatabase(RuntimeEnvironment.getApplication()).clearAllTables() }.join()
    }

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()

    /**
     * Index 0 is taken as the title field and 1 as the description.
     */
    private fun field(index: Int) = compose.onAllNodes(hasSetTextAction())[index]

    /**
     * Requiring the "Created at: " text keeps the title field, holding the same words, from
     * matching as a row.
     */
    private fun row(title: String) = hasText(title) and hasText("Created at: ", substring = true)

    private fun rowCount() = compose.onAllNodesWithText("Created at: ", substring = true).fetchSemanticsNodes().size

    /**
     * Polls up to 5000 ms until matching nodes exist, or with present false until none remain, and
     * throws on timeout.
     */
    private fun waitFor(matcher: SemanticsMatcher, present: Boolean = true) =
        compose.waitUntil(5000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() == present }

    private fun add(title: String, description: String) {
        field(0).performTextInput(title)
        field(1).performTextInput(description)
        compose.onNodeWithText("Add Task").performClick()
    }

    @Test
    fun startShowsTheScreenAndTheAdSlot() {
        val activity = start().get()
        listOf("Ez Todo", "LOW", "MEDIUM", "HIGH", "Add Task").forEach { compose.onNodeWithText(it).assertExists() }
        assertEquals(2, compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size)
        // Walks the view tree depth-first for any AdView, since the ad is a plain View outside
        // Compose semantics.
        fun hasAd(view: View): Boolean =
            view is AdView || view is ViewGroup && (0 until view.childCount).any { hasAd(view.getChildAt(it)) }
        assertTrue(hasAd(activity.window.decorView))
    }

    @Test
    fun addListsTheTaskAndClearsTheFields() {
        start()
        // The second add still expects HIGH, so the chosen priority survives the field reset.
        compose.onNodeWithText("HIGH").performClick()
        add("Buy milk", "Two litres")
        waitFor(row("Buy milk"))
        compose.onNode(row("Buy milk") and hasText("Two litres") and hasText("Priority: HIGH")).assertExists()
        field(0).assertTextEquals("")
        field(1).assertTextEquals("")
        add("Call mum", "Sunday")
        waitFor(row("Call mum") and hasText("Priority: HIGH"))
        compose.onNode(row("Buy milk")).assertExists()
    }

    @Test
    fun blankTitleOrDescriptionAddsNothing() {
        start()
        field(1).performTextInput("No title")
        compose.onNodeWithText("Add Task").performClick()
        // Clears the description so the next click has a title but no description.
        field(1).performTextReplacement("")
        field(0).performTextInput("No description")
        compose.onNodeWithText("Add Task").performClick()
        // Only now are both fields filled, so exactly one row may appear.
        field(1).performTextInput("Now both")
        compose.onNodeWithText("Add Task").performClick()
        waitFor(row("No description"))
        assertEquals(1, rowCount())
    }

    @Test
    fun editReplacesTheTappedTask() {
        start()
        add("Draft", "Old text")
        waitFor(row("Draft"))
        // Tapping a row loads it into the fields and the button turns into Update Task.
        compose.onNode(row("Draft")).performClick()
        field(0).assertTextEquals("Draft")
        field(1).assertTextEquals("Old text")
        field(0).performTextReplacement("Final")
        compose.onNodeWithText("Update Task").performClick()
        waitFor(row("Final") and hasText("Old text"))
        // The edit replaced the row rather than adding one: the old title is gone and one row
        // remains.
        compose.onNode(row("Draft")).assertDoesNotExist()
        assertEquals(1, rowCount())
        compose.onNodeWithText("Add Task").assertExists()
    }

    @Test
    fun deleteRemovesOnlyThatRow() {
        start()
        add("Remove me", "Goes")
        add("Keep me", "Stays")
        waitFor(row("Keep me"))
        // Picks only the Delete icon inside the "Remove me" row, not the other row's.
        compose.onNode(hasContentDescription("Delete") and hasAnyAncestor(row("Remove me"))).performClick()
        waitFor(row("Remove me"), present = false)
        compose.onNode(row("Keep me")).assertExists()
    }

    @Test
    fun tasksOutliveTheActivity() {
        val first = start()
        add("Stored", "On disk")
        waitFor(row("Stored"))
        // Destroying the activity clears its ViewModel, so the new activity must read the row back
        // from the database.
        first.pause().stop().destroy()
        start()
        waitFor(row("Stored"))
    }
}
